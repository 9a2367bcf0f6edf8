/*
 * Binds a list of shipping-address entities to list rows, each showing a name, a mobile number, an
 * address line and a default marker. The caller passes the list to setData and then refreshes the
 * list view. getCount reports zero while no list is set, so getItem and getView are only reached
 * once a list exists. getView reuses rows through a tagged ViewHolder, so it sets every bound
 * field on each call.
 */
package com.zalrerio.cynodex.user_center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.user_center.entity.Entity_my_shipping_address;

import java.util.List;

public class Adapter_my_shipping_address extends BaseAdapter {
	private List<Entity_my_shipping_address> list;
	private Context context;
	private LayoutInflater li;

	public Adapter_my_shipping_address(Context context) {
		this.context = context;
		li = LayoutInflater.from(context);
	}

	/**
	 * Holds the holder for the row being bound; it is reassigned on every getView call and never
	 * read across calls.
	 */
	private ViewHolder vh;

	/**
	 * Only swaps the reference; nothing is redrawn until the caller notifies the list view.
	 */
	public void setData(List<Entity_my_shipping_address> list) {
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
		if (null == v) {
			vh = new ViewHolder();
			v = li.inflate(R.layout.item_my_shipping_address, null);
			vh.tv_name = (TextView) v.findViewById(R.id.tv_name);
			vh.tv_phone = (TextView) v.findViewById(R.id.tv_phone);
			vh.tv_default = (TextView) v.findViewById(R.id.tv_default);
			vh.tv_shipping_address = (TextView) v.findViewById(R.id.tv_shipping_address);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		Entity_my_shipping_address entity_my_shipping_address = list.get(position);
		vh.tv_name.setText(entity_my_shipping_address.getName());
		vh.tv_phone.setText(entity_my_shipping_address.getMobile());
		// A non-empty address string wins; otherwise the four parts are joined with no separator,
		// so province "P", city "C", area "A" and detail "D" show as "PCAD".
		if (!TextUtils.isEmpty(entity_my_shipping_address.getAddress())) {
			vh.tv_shipping_address.setText(entity_my_shipping_address.getAddress());
		} else {
			vh.tv_shipping_address.setText(entity_my_shipping_address.getProvince() + entity_my_shipping_address.getCity() + entity_my_shipping_address.getArea() + entity_my_shipping_address.getDetail());
		}
		// Only is_default equal to 1 gets the marker text; any other value clears the text, which
		// a recycled row would otherwise keep.
		if (entity_my_shipping_address.getIs_default() == 1) {
			vh.tv_default.setText("[默认]");
		} else {
			vh.tv_default.setText("");
		}
		return v;
	}

	private class ViewHolder {
		TextView tv_name;
		TextView tv_phone;
		TextView tv_default;
		TextView tv_shipping_address;
	}
}
