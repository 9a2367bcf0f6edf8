/*
 * Lists related goods on the new-shop detail screen; each row shows a thumbnail, title, minimum
 * price and sold count from one Entity_commodity. The list can be given in the constructor or
 * later through setData. Until then, or while it is null, the list shows no rows. Row views are
 * recycled through a ViewHolder stored in each row's tag.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_commodity;
import com.zalrerio.cynodex.utils.ImageUtil;

import java.util.List;

/**
 * 类描述：新店详情-相关商品
 */
public class Adapter_new_shop_about_commodity extends BaseAdapter {
	private Context context;
	private LayoutInflater li;
	private List<Entity_commodity> list;
	/**
	 * Holder for the row currently being bound; it is reassigned on every getView call.
	 */
	private ViewHolder vh;

	public Adapter_new_shop_about_commodity(Context context) {
		this.context = context;
		this.li = LayoutInflater.from(context);
	}

	public Adapter_new_shop_about_commodity(Context context, List<Entity_commodity> list) {
		this.context = context;
		this.li = LayoutInflater.from(context);
		this.list = list;
	}

	public void setData(List<Entity_commodity> list) {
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
		// On first use the row is inflated and its views are looked up once; recycled rows get the
		// same views back from the tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = li.inflate(R.layout.item_commodity, null);
			vh.iv = (ImageView) convertView.findViewById(R.id.iv);
			vh.iv_sale = (ImageView) convertView.findViewById(R.id.iv_sale);
			vh.iv_recommend = (ImageView) convertView.findViewById(R.id.iv_recommend);
			vh.iv_new = (ImageView) convertView.findViewById(R.id.iv_new);
			// tv_name and tv_price are resolved through m.xin.com.cynodex.R, not the imported
			// R; the ids must exist in that class.
			vh.tv_name = (TextView) convertView.findViewById(m.xin.com.cynodex.R.id.tv_name);
			vh.tv_price = (TextView) convertView.findViewById(m.xin.com.cynodex.R.id.tv_price);
			vh.tv_quantity = (TextView) convertView.findViewById(R.id.tv_quantity);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Entity_commodity commodity = list.get(position);
		// ImageUtil loads this position's thumbnail into the row's image view, replacing whatever
		// a recycled row showed before.
		ImageUtil.showImage(context, commodity.getGoods_thumb(), vh.iv);
		vh.tv_name.setText(commodity.getGoods_title());
		vh.tv_price.setText(commodity.getGoods_min_price());
		// The sales count is prefixed with 已售, so a count of 12 shows as 已售12.
		vh.tv_quantity.setText("已售" + commodity.getGoods_sales_nums());
		return convertView;
	}

	private class ViewHolder {
		ImageView iv, iv_sale, iv_recommend, iv_new;
		TextView tv_name, tv_price, tv_quantity;
	}
}
