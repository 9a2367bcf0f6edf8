/*
 * Fills a grid with one cell per share target, taking the icon from the entity's iconId resource
 * and the label from its title. Data arrives through setData without notifying the grid, and a
 * null list counts as empty.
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
import com.zalrerio.cynodex.user_center.entity.Entity_share;

import java.util.List;

/**
 * The share targets (icon and name) of the invite screen's grid.
 */
public class Adapter_share extends BaseAdapter {
	private LayoutInflater li;
	private List<Entity_share> list;

	public Adapter_share(Context context) {
		li = LayoutInflater.from(context);
	}

	public void setData(List<Entity_share> list) {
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
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = li.inflate(R.layout.item_share_platform, parent, false);
		}
		// The entity's fields are read directly. Both the icon and the label are set on every
		// call, so a recycled cell shows only the current target.
		Entity_share entity = list.get(position);
		((ImageView) v.findViewById(R.id.iv)).setImageResource(entity.iconId);
		((TextView) v.findViewById(R.id.tv)).setText(entity.title);
		return v;
	}
}
