/*
 * Fills each store row with the thumbnail, title, and like, view and comment counts of the item at
 * its position. Inflated rows are reused through a holder stored in the view tag.
 */
package com.zalrerio.cynodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.entity.Entity_daily_store;
import com.zalrerio.cynodex.utils.ImageUtil;

import java.util.List;

public class Adapter_home_daily_store extends BaseAdapter {
	private Context context;
	private List<Entity_daily_store> list;
	/**
	 * Item of the row being bound, replaced on every getView call.
	 */
	private Entity_daily_store entity;
	private viewHolder vh;
	private LayoutInflater li;

	public Adapter_home_daily_store(Context context) {
		super();
		this.context = context;
		li = LayoutInflater.from(context);
	}

	public void setData(List<Entity_daily_store> list) {
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh row looks up its views. A recycled row reuses the holder stored in its tag.
		if (convertView == null) {
			vh = new viewHolder();
			convertView = li.inflate(R.layout.item_home_daily_store, null);
			vh.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_heart = (TextView) convertView.findViewById(R.id.tv_heart);
			vh.tv_browse = (TextView) convertView.findViewById(R.id.tv_browse);
			vh.tv_evaluate = (TextView) convertView.findViewById(R.id.tv_evaluate);
			convertView.setTag(vh);
		} else {
			vh = (viewHolder) convertView.getTag();
		}
		entity = list.get(position);
		ImageUtil.showImage(context, entity.thumb, vh.iv_icon);
		vh.tv_title.setText(entity.title);
		// The browse and comment counts get a text prefix through string concatenation, so any
		// value type prints.
		vh.tv_browse.setText("浏览 " + entity.attention_count);
		vh.tv_evaluate.setText("评论 " + entity.rate_count);
		vh.tv_heart.setText(entity.like_count);
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	static class viewHolder {
		ImageView iv_icon;
		TextView tv_title, tv_heart, tv_browse, tv_evaluate;
	}
}
