/*
 * Draws a fixed column of six logistics-tracking rows, each with an icon, a content view and a
 * time view. getView binds no item text. It only shows the connecting line and the dashed line on
 * every row but the last, so the column ends at the final entry. Rows are reused through a tagged
 * ViewHolder.
 */
package com.zalrerio.cynodex.user_center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

import java.util.List;

public class Adapter_od_logistics_tracking extends BaseAdapter {
	private List<String> list;
	private Context context;
	private LayoutInflater li;

	public Adapter_od_logistics_tracking(Context context) {
		this.context = context;
		li = LayoutInflater.from(context);
	}

	private ViewHolder vh;

	public void setData(List<String> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// The row count is fixed at six whatever list setData received, and getItem returns null
		// for every position.
		return 6;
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
			v = li.inflate(R.layout.item_od_logistics_tracking, null);
			vh.iv = (ImageView) v.findViewById(R.id.iv);
			vh.view = (View) v.findViewById(R.id.view);
			vh.tv_content = (TextView) v.findViewById(R.id.tv_content);
			vh.tv_time = (TextView) v.findViewById(R.id.tv_time);
			vh.view_dashed = (View) v.findViewById(R.id.view_dashed);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		// With six rows, position 5 hides both connectors. Both branches set visibility because a
		// recycled row may carry either state.
		if (position == getCount() - 1) {
			vh.view.setVisibility(View.GONE);
			vh.view_dashed.setVisibility(View.GONE);
		} else {
			vh.view.setVisibility(View.VISIBLE);
			vh.view_dashed.setVisibility(View.VISIBLE);
		}
		return v;
	}

	private class ViewHolder {
		ImageView iv;
		View view;
		TextView tv_content;
		TextView tv_time;
		View view_dashed;
	}
}
