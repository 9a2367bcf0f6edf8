/*
 * Coupon list adapter that fills each row with the shop logo, shop name, validity text and
 * discount amount. It then restyles the right-hand panel by status: unused, used or expired. Each
 * row owns a BadgeView attached to its right panel; the badge is created once when the row is
 * inflated, reused when the row is recycled, and shown or hidden by the status switch. A non-zero
 * shop_id marks a merchant coupon and zero marks a platform coupon.
 */
package com.zalrerio.cynodex.user_center.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.entity.Entity_discount_msg;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.widget.BadgeView;

import java.util.List;

public class Adapter_my_coupon extends BaseAdapter {
	private Context context;
	private List<Entity_discount_msg> list;
	private LayoutInflater li;
	/**
	 * Holder of the row being bound; reassigned on every getView call.
	 */
	private viewHolder vh;

	public Adapter_my_coupon(Context context) {
		this.context = context;
		li = LayoutInflater.from(context);
	}

	public void setData(List<Entity_discount_msg> list) {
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
		if (convertView == null) {
			vh = new viewHolder();
			convertView = li.inflate(R.layout.item_my_coupon, null);
			vh.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vh.tv_money_symbol = (TextView) convertView.findViewById(R.id.tv_money_symbol);
			vh.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			vh.tv_full_use = (TextView) convertView.findViewById(R.id.tv_full_use);
			vh.ll_right_bg = (LinearLayout) convertView.findViewById(R.id.ll_right_bg);
			// The badge is created once per inflated row and anchored to the right panel, so
			// recycled rows keep using it. It is configured with position 2 and margin -10.
			vh.badgeView = new BadgeView(context, vh.ll_right_bg);
			vh.badgeView.setBadgePosition(2);
			vh.badgeView.setBadgeMargin(-10);
			convertView.setTag(vh);
		} else {
			vh = (viewHolder) convertView.getTag();
		}

		Entity_discount_msg entity = list.get(position);
		ImageUtil.showImage(context, entity.shop_logo, vh.iv_icon);
		vh.tv_title.setText(entity.shop_name);
		vh.tv_time.setText(entity.valid_date);
		vh.tv_money.setText(entity.discount);

		// Status 1 is unused, 2 is used and 3 is expired. Each case sets the background and text
		// colours itself, because a recycled row may still carry another status's styling. Any
		// other status skips the switch and keeps whatever styling the view last had.
		switch (entity.status) {
		case 1: // 未使用
			vh.badgeView.hide();
			vh.tv_full_use.setText(entity.conditions);
			// A non-zero shop_id gives a merchant coupon, with a yellow background and black text;
			// 0 gives a platform coupon, with a red background and white text. In both cases
			// tv_full_use shows the coupon's conditions.
			if (entity.shop_id != 0) {
				vh.ll_right_bg.setBackgroundResource(R.drawable.bg_merchant_coupons_yellow);
				vh.tv_money_symbol.setTextColor(Color.parseColor("#000000"));
				vh.tv_money.setTextColor(Color.parseColor("#000000"));
				vh.tv_full_use.setTextColor(Color.parseColor("#000000"));
			} else {
				vh.ll_right_bg.setBackgroundResource(R.drawable.bg_platform_coupons_red);
				vh.tv_money_symbol.setTextColor(Color.parseColor("#FFFFFF"));
				vh.tv_money.setTextColor(Color.parseColor("#FFFFFF"));
				vh.tv_full_use.setTextColor(Color.parseColor("#FFFFFF"));
			}
			break;
		case 2:// 已使用
			// Used coupons show the badge and the grey panel, and replace the conditions text with
			// 已使用.
			vh.badgeView.show();
			vh.ll_right_bg.setBackgroundResource(R.drawable.bg_coupon_gray);
			vh.tv_money_symbol.setTextColor(Color.parseColor("#FFFFFF"));
			vh.tv_money.setTextColor(Color.parseColor("#FFFFFF"));
			vh.tv_full_use.setTextColor(Color.parseColor("#FFFFFF"));
			vh.tv_full_use.setText("已使用");
			break;
		case 3:// 已过期
			// Sets the badge background by merchant (non-zero shop_id) or platform, then hides the
			// badge; the grey panel and the 已过期 label mark the coupon as expired.
			if(entity.shop_id != 0){
				vh.badgeView.setBackgroundResource(R.drawable.bg_merchant_coupons_yellow_use);
			}else{
				vh.badgeView.setBackgroundResource(R.drawable.bg_platform_coupons_red_use);
			}
			vh.badgeView.hide();
			vh.ll_right_bg.setBackgroundResource(R.drawable.bg_coupon_gray);
			vh.tv_money_symbol.setTextColor(Color.parseColor("#FFFFFF"));
			vh.tv_money.setTextColor(Color.parseColor("#FFFFFF"));
			vh.tv_full_use.setTextColor(Color.parseColor("#FFFFFF"));
			vh.tv_full_use.setText("已过期");
			break;
		}

		return convertView;
	}

	/**
	 * Views cached per row through setTag, including the row's own BadgeView.
	 */
	static class viewHolder {
		ImageView iv_icon;
		TextView tv_title;
		TextView tv_time;
		TextView tv_money_symbol;
		TextView tv_money;
		TextView tv_full_use;
		LinearLayout ll_right_bg;
		BadgeView badgeView;
	}
}
