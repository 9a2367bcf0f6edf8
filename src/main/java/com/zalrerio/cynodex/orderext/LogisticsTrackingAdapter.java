/*
 * Renders a list of tracking entries, one row per Track showing its content and its time. Every
 * row shows two connector views except the last, where both are hidden so the line stops at the
 * final entry. setData must supply a non-null list before the list view asks for its count.
 */
package com.zalrerio.cynodex.orderext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.orderext.dataobject.Track;

import java.util.List;

public class LogisticsTrackingAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater li;
	private List<Track> list;
	private ViewHolder vh;

	public LogisticsTrackingAdapter(Context context) {
		this.context = context;
		li = LayoutInflater.from(context);
	}

	public void setData(List<Track> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// Unlike getView's callers might expect, there is no null guard here, so setData must have
		// been given a non-null list first.
		return list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = li.inflate(R.layout.item_od_logistics_tracking, null);
			vh.iv = (ImageView) convertView.findViewById(R.id.iv);
			vh.view = (View) convertView.findViewById(R.id.view);
			vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vh.view_dashed = (View) convertView.findViewById(R.id.view_dashed);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		Track track = list.get(position);
		// Both connectors are made visible first, because a recycled row may have been the last
		// row and still have them hidden.
		vh.view.setVisibility(View.VISIBLE);
		vh.view_dashed.setVisibility(View.VISIBLE);
		vh.tv_content.setText(track.track_content);
		vh.tv_time.setText(track.track_time);
		// With 4 tracks, only position 3 hides the connectors.
		if(position == getCount() - 1){
			vh.view.setVisibility(View.GONE);
			vh.view_dashed.setVisibility(View.GONE);
		}
		

		return convertView;
	}

	private class ViewHolder {
		ImageView iv;
		TextView tv_time;
		TextView tv_content;
		View view;
		View view_dashed;
	}
}
