package com.zalrerio.cynodex.user_center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

import java.util.List;

/**
 * The section tabs of an order's detail screen (demand, quotation, agreement ...); the selected
 * one is drawn highlighted and underlined (item_od_tab follows the view's selected state).
 */
public class Adapter_od_tab extends BaseAdapter {
	private LayoutInflater li;
	private List<String> list;
	private int selected;

	public Adapter_od_tab(Context context) {
		li = LayoutInflater.from(context);
	}

	public void setData(List<String> list) {
		this.list = list;
	}

	public void setSelected(int selected) {
		this.selected = selected;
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
			v = li.inflate(R.layout.item_od_tab, parent, false);
		}
		((TextView) v.findViewById(R.id.tv)).setText(list.get(position));
		// colours and underline follow the selected state, which the tab strip also sets on a tap
		v.setSelected(position == selected);
		return v;
	}
}
