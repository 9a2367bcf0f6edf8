/*
 * Supplies two rows inflated from the stage template layout, each with phase, time, payment
 * proportion and payment amount views. The count is fixed at two and getItem returns null. getView
 * binds only the time view, giving it no compound drawables and a fixed date text, so the other
 * views keep the layout's content.
 */
package com.zalrerio.cynodex.user_center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

import java.util.List;

public class Adapter_project_phase extends BaseAdapter {
	private Context context;
	private LayoutInflater li;
	private List<String> list;

	public Adapter_project_phase(Context context) {
		this.context = context;
		li = LayoutInflater.from(context);
	}

	private ViewHolder vh;

	public void setData(List<String> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (null == v) {
			vh = new ViewHolder();
			v = li.inflate(R.layout.item_stage_template, null);
			vh.tv_project_phase = (TextView) v.findViewById(R.id.tv_project_phase);
			vh.tv_time = (TextView) v.findViewById(R.id.tv_time);
			vh.tv_payment_proportion = (TextView) v.findViewById(R.id.tv_payment_proportion);
			vh.tv_payment_amount = (TextView) v.findViewById(R.id.tv_payment_amount);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		// Passing null for all four sides removes any drawable the layout set on the time view.
		vh.tv_time.setCompoundDrawables(null, null, null, null);
		vh.tv_time.setText("2015-09-10");
		return v;
	}

	private class ViewHolder {
		TextView tv_project_phase;
		TextView tv_time;
		TextView tv_payment_proportion;
		TextView tv_payment_amount;
	}
}
