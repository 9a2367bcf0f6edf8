/*
 * Lists sale goods with a picture, a title, the discount price and the mall price struck through.
 * The item at each position is bound into a reused row holder.
 */
package com.zalrerio.cynodex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.entity.Entity_home_daily_special;
import com.zalrerio.cynodex.utils.ImageUtil;

import java.util.List;

public class Adapter_mall_hone_sale_new extends BaseAdapter{
	private Context context;
	private LayoutInflater li;
	private List<Entity_home_daily_special> list;
	private ViewHolder vh;
	/**
	 * Item being bound, overwritten on each getView call.
	 */
	private Entity_home_daily_special entity;
	public Adapter_mall_hone_sale_new(Context context) {
		this.context = context;
		li = LayoutInflater.from(context);
	}
	
	public void setData(List<Entity_home_daily_special> list){
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list == null? 0 : list.size();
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
		// Views are looked up only when a row is first inflated. Recycled rows take the holder
		// from their tag.
		if(convertView == null){
			vh = new ViewHolder();
			convertView = li.inflate(R.layout.item_mall_home_sale_new, null);
			vh.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			// The holder field tv_pice holds the view with id tv_price.
			vh.tv_pice = (TextView) convertView.findViewById(R.id.tv_price);
			vh.tv_price_original = (TextView) convertView.findViewById(R.id.tv_price_original);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		entity = list.get(position);
		ImageUtil.showImage(context, entity.goods_thumb, vh.iv_pic);
		vh.tv_name.setText(entity.goods_title);
		// The discount price text is set as given, with no currency sign, unlike the original
		// price below.
		vh.tv_pice.setText(entity.goods_discount_price);
		// The strike-through flag is added to the existing paint flags, so other flags on
		// this paint are kept. It runs on every bind with the same value.
		vh.tv_price_original.setPaintFlags(vh.tv_price_original.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// The original price gets a yen sign and a space in front. For example, a goods_mall_price
		// of 99 shows as ¥ 99.
		vh.tv_price_original.setText("¥ "+entity.goods_mall_price);
		
		return convertView;
	}
	/**
	 * Static, so each holder keeps no reference to the adapter.
	 */
	static class ViewHolder{
		ImageView iv_pic;
		TextView tv_name,tv_price_original, tv_pice;
	}
}
