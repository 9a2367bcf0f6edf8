/*
 * Shows attribute groups as rows, each holding its own GridView of value chips that is driven by
 * an anonymous adapter built fresh on every bind. Taps write is_checked on the shared value
 * entities, so the caller reads the choice from the list given to setData. showChip is shared with
 * Adapter_Service_Area, so both draw chips the same way.
 */
package com.zalrerio.cynodex.user_center.service_join.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.user_center.service_join.entity.Entity_shop_category;
import com.zalrerio.cynodex.user_center.service_join.entity.Entity_shop_service_style;

import java.util.List;

/**
 * The attribute groups of a shop (type 0) or a case (type 1): each row is a group name and its
 * values as chips; a tap checks a value, one per group unless the group is multi-select.
 * canChoose false makes them read-only.
 */
public class Adapter_Service_Type extends BaseAdapter {
	public boolean canChoose = true;
	private Context context;
	private List<Entity_shop_service_style> list;

	public Adapter_Service_Type(Context context, int type) {
		this.context = context;
	}

	/**
	 * Does not redraw by itself; call notifyDataSetChanged after it.
	 */
	public void setData(List<Entity_shop_service_style> list) {
		this.list = list;
	}

	/** Draws a chip: green with white text when checked, white with dark text otherwise. */
	static void showChip(TextView tv, String text, boolean checked) {
		tv.setText(text);
		tv.setBackgroundResource(checked ? R.drawable.shape_menu_right_item_green : R.drawable.shape_menu_right_item_white);
		// The unchecked text colour is parsed from its hex string on each call.
		tv.setTextColor(checked ? Color.WHITE : Color.parseColor("#333333"));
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
			v = LayoutInflater.from(context).inflate(R.layout.item_service_style, parent, false);
		}
		final Entity_shop_service_style style = list.get(position);
		((TextView) v.findViewById(R.id.tv_name)).setText(style.attr_name);
		((GridView) v.findViewById(R.id.mgv)).setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// style.values must be non-null; an empty list gives an empty grid.
				return style.values.size();
			}

			@Override
			public Object getItem(int i) {
				return style.values.get(i);
			}

			@Override
			public long getItemId(int i) {
				return i;
			}

			@Override
			public View getView(int i, View cell, ViewGroup grid) {
				if (cell == null) {
					cell = LayoutInflater.from(context).inflate(R.layout.item_menu_right_mgv, grid, false);
				}
				final Entity_shop_category value = style.values.get(i);
				TextView tv = (TextView) cell.findViewById(R.id.tv);
				showChip(tv, value.getAttr_value(), value.isIs_checked());
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Read-only mode ignores taps but still draws the checked state.
						if (!canChoose) return;
						boolean checked = !value.isIs_checked();
						// In a single-select group every value is cleared before the tapped one is
						// checked: values [A on, B off] become [A off, B on] after a tap on B.
						// Tapping a checked value only unchecks it, so a group can end with
						// nothing chosen.
						if (checked && style.is_multi_select != 1) {
							for (Entity_shop_category other : style.values) {
								other.setIs_checked(false);
							}
						}
						value.setIs_checked(checked);
						// This call resolves to the inner grid adapter, so only this group's grid
						// is redrawn.
						notifyDataSetChanged();
					}
				});
				return cell;
			}
		});
		return v;
	}
}
