/*
 * Shows a list of area entities as toggle chips and writes taps straight back into those entities'
 * is_checked flags, so the caller reads the choices from the same list it passed to setData.
 * setAllSelect and setInvertSelect change every entry and then redraw.
 */
package com.zalrerio.cynodex.user_center.service_join.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.user_center.service_join.entity.Entity_shop_industry_area;

import java.util.List;

/**
 * The service areas of a shop as chips that toggle on tap; canChoose false makes them read-only.
 */
public class Adapter_Service_Area extends BaseAdapter {
	/**
	 * Read at tap time, so changing it takes effect on the next tap without rebuilding any views.
	 */
	public boolean canChoose = true;
	private Context context;
	private List<Entity_shop_industry_area> list;

	public Adapter_Service_Area(Context context) {
		this.context = context;
	}

	/**
	 * Does not redraw by itself, so call notifyDataSetChanged after replacing the list;
	 * setAllSelect and setInvertSelect need a non-null list set here first.
	 */
	public void setData(List<Entity_shop_industry_area> list) {
		this.list = list;
	}

	public void setAllSelect(boolean checked) {
		for (Entity_shop_industry_area area : list) {
			area.setIs_checked(checked);
		}
		notifyDataSetChanged();
	}

	public void setInvertSelect() {
		for (Entity_shop_industry_area area : list) {
			// Flips each entry; for example, checked states [on, off] become [off, on].
			area.setIs_checked(!area.isIs_checked());
		}
		notifyDataSetChanged();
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
			v = LayoutInflater.from(context).inflate(R.layout.item_menu_right_mgv, parent, false);
		}
		final Entity_shop_industry_area area = list.get(position);
		TextView tv = (TextView) v.findViewById(R.id.tv);
		Adapter_Service_Type.showChip(tv, area.getName(), area.isIs_checked());
		// Set on every bind, because a recycled view would otherwise keep the listener of an older
		// entry.
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (canChoose) {
					area.setIs_checked(!area.isIs_checked());
					notifyDataSetChanged();
				}
			}
		});
		return v;
	}
}
