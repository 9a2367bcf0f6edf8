/*
 * Fills a fixed set of six package cards from item_ph_package. The row count, the items and the
 * content do not depend on the list given to setData. getView only looks up the views and strikes
 * through the original price. Views are recycled through a ViewHolder stored in the tag.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

import java.util.List;

public class Adapter_ph_package extends BaseAdapter{

	private Context context;
	private LayoutInflater li;
	private List<String> list;
	private ViewHolder vh;

	public Adapter_ph_package(Context context) {
		this.context = context;
		this.li = LayoutInflater.from(context);
	}

	public void setData(List<String> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// Always six rows, whether the list is missing or has a different size.
		return 6;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers can't get data through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up once per inflated row and taken from the tag after that.
		if(convertView==null){
			vh = new ViewHolder();
			convertView = li.inflate(R.layout.item_ph_package, null);
			vh.iv = (ImageView) convertView.findViewById(R.id.iv);
			// tv_name is resolved through m.xin.com.cynodex.R; the other ids use the imported
			// R.
			vh.tv_name = (TextView) convertView.findViewById(m.xin.com.cynodex.R.id.tv_name);
			vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			vh.tv_original_price = (TextView) convertView.findViewById(R.id.tv_original_price);
			vh.tv_preferential_price = (TextView) convertView.findViewById(R.id.tv_preferential_price);
			vh.tv_commodity_quantity = (TextView) convertView.findViewById(R.id.tv_commodity_quantity);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		// The strike-through flag is added to the existing paint flags, so the others are kept. The
		// other fields keep the layout's text.
		vh.tv_original_price.setPaintFlags(vh.tv_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		return convertView;
	}


	private class ViewHolder{
		ImageView iv;
		TextView tv_name;
		TextView tv_content;
		TextView tv_original_price;
		TextView tv_preferential_price;
		TextView tv_commodity_quantity;
	}
}
