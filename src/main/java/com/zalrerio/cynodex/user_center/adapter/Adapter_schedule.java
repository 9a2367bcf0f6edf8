/*
 * Renders an ordered list of step names as a progress track, marking steps before the current one
 * as done, the current one as in progress and later ones as pending. setData supplies the names
 * and the index of the current step together. getView compares each position with that index to
 * pick the badge text, the badge background and the colours. A connector view below each step is
 * hidden on the last row.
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

public class Adapter_schedule extends BaseAdapter {
	private List<String> list;
	private Context context;
	private LayoutInflater li;

	public Adapter_schedule(Context context) {
		this.context = context;
		li = LayoutInflater.from(context);
	}

	private ViewHolder vh;
	/**
	 * Zero-based index of the current step; it stays 1 until setData gives another value.
	 */
	private int schedule = 1;

	public void setData(List<String> list, int schedule) {
		this.list = list;
		this.schedule = schedule;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (null == v) {
			vh = new ViewHolder();
			v = li.inflate(R.layout.item_schedule, null);
			vh.tv_no = (TextView) v.findViewById(R.id.tv_no);
			vh.tv_name = (TextView) v.findViewById(R.id.tv_name);
			vh.view = (View) v.findViewById(R.id.view);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		if (position == getCount() - 1) {
			vh.view.setVisibility(View.GONE);
		} else {
			vh.view.setVisibility(View.VISIBLE);
		}
		vh.tv_name.setText(list.get(position));
		// For schedule 2 with four names, rows 0 and 1 get the complete icon and no number, row 2
		// shows "3" on the pie icon, and row 3 shows "4" on the condition icon in font_color_9.
		// Only done rows colour their connector with title_font.
		if (position < schedule) {
			vh.tv_no.setText("");
			vh.tv_no.setBackgroundResource(R.drawable.icon_complete);
			vh.tv_name.setTextColor(context.getResources().getColor(R.color.title_font));
			vh.view.setBackgroundColor(context.getResources().getColor(R.color.title_font));
		} else if (position == schedule) {
			vh.tv_no.setText((position + 1) + "");
			vh.tv_no.setBackgroundResource(R.drawable.icon_pie);
			vh.tv_name.setTextColor(context.getResources().getColor(R.color.title_font));
			vh.view.setBackgroundColor(context.getResources().getColor(R.color.e8e8e8));
		} else {
			vh.tv_no.setText((position + 1) + "");
			vh.tv_no.setBackgroundResource(R.drawable.icon_condition);
			vh.tv_name.setTextColor(context.getResources().getColor(R.color.font_color_9));
			vh.view.setBackgroundColor(context.getResources().getColor(R.color.e8e8e8));
		}
		return v;
	}

	private class ViewHolder {
		TextView tv_no;
		TextView tv_name;
		View view;
	}
}
