/*
 * Shows a list of discount coupons in which each row holds both a shop-coupon layout and a
 * platform-coupon layout, and getView reveals one of them by coupon_type. A coupon can be claimed
 * only while is_geted is 0 and surplus_amount is not 0. In that state its claim button passes the
 * row position to the registered OnItemReceiveListener. The adapter itself changes no data when a
 * coupon is claimed.
 */
package com.zalrerio.cynodex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.entity.Entity_discount_msg;

import java.util.List;

public class Adapter_discount_msg extends BaseAdapter {
	private Context context;
	private LayoutInflater li;
	/**
	 * Held by reference and read on every bind. getCount treats null as empty, but getItem and
	 * getView assume a list is present.
	 */
	private List<Entity_discount_msg> list;
	/**
	 * Holder of the row being bound, reassigned in each getView call.
	 */
	private viewHolder vh;
	OnItemReceiveListener onItemReceiveListener;

	public void setOnItemReceiveListener(OnItemReceiveListener onItemReceiveListener) {
		this.onItemReceiveListener = onItemReceiveListener;
	}

	/**
	 * Receives the position of the row whose claim button was tapped.
	 */
	public interface OnItemReceiveListener {
		public void onItemReceive(int index);
	}

	public Adapter_discount_msg(Context context) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Entity_discount_msg entity_discount_msg = list.get(position);
		if (convertView == null) {
			convertView = li.inflate(R.layout.item_discount_msg, null);
			vh = new viewHolder();
			vh.ll_coupon_shop = (LinearLayout) convertView.findViewById(R.id.ll_coupon_shop);
			vh.ll_coupon_plat = (LinearLayout) convertView.findViewById(R.id.ll_coupon_plat);

			vh.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vh.tv_receive = (TextView) convertView.findViewById(R.id.tv_receive);
			// Captures the layout's own text colour before any bind changes it, so a recycled row
			// that was greyed out can get its normal colour back.
			vh.tv_receive_color = vh.tv_receive.getCurrentTextColor();

			vh.tv_money_plat = (TextView) convertView.findViewById(R.id.tv_money_plat);
			vh.tv_title_plat = (TextView) convertView.findViewById(R.id.tv_title_plat);
			vh.tv_content_plat = (TextView) convertView.findViewById(R.id.tv_content_plat);
			vh.tv_time_plat = (TextView) convertView.findViewById(R.id.tv_time_plat);
			vh.tv_receive_plat = (TextView) convertView.findViewById(R.id.tv_receive_plat);
			convertView.setTag(vh);
		} else {
			vh = (viewHolder) convertView.getTag();
		}
		// Any coupon_type other than 1 falls to the platform layout. Every branch sets text,
		// colours, background and enabled state, because recycled rows keep whatever the previous
		// item set.
		if (entity_discount_msg.coupon_type == 1) {//商家优惠券
			vh.ll_coupon_shop.setVisibility(View.VISIBLE);
			vh.ll_coupon_plat.setVisibility(View.GONE);
			if (entity_discount_msg.is_geted == 0)//未领取
			{
				vh.tv_receive.setText("领\n\n取");
				vh.tv_receive.setTextColor(vh.tv_receive_color);
				vh.tv_receive.setBackgroundColor(Color.parseColor("#FFFFFF"));
				vh.tv_receive.setEnabled(true);
				// A new listener is set on each bind so that it captures this row's final
				// position, not the position the recycled view last showed.
				vh.tv_receive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onItemReceiveListener != null)
							onItemReceiveListener.onItemReceive(position);
					}
				});
				// Checked after the claimable setup, so a sold-out coupon overrides it. For
				// example, is_geted 0 with surplus_amount 0 shows the sold-out label, grey and
				// disabled.
				if (entity_discount_msg.surplus_amount == 0)//抢完
				{
					vh.tv_receive.setText("已\n抢\n完");
					vh.tv_receive.setTextColor(Color.parseColor("#ffffff"));
					vh.tv_receive.setBackgroundColor(Color.parseColor("#cccccc"));
					vh.tv_receive.setEnabled(false);
				}
			} else {
				// The already-claimed state sets no listener. Any listener left from an earlier
				// bind stays attached, but the disabled button ignores taps.
				vh.tv_receive.setText("已\n\n领");
				vh.tv_receive.setTextColor(Color.parseColor("#ffffff"));
				vh.tv_receive.setBackgroundColor(Color.parseColor("#cccccc"));
				vh.tv_receive.setEnabled(false);
			}
			vh.tv_money.setText(entity_discount_msg.discount);
			vh.tv_title.setText(entity_discount_msg.name);
			vh.tv_content.setText(entity_discount_msg.conditions);
			vh.tv_time.setText(entity_discount_msg.valid_date);
		} else//平台优惠券
		{
			// Platform coupons follow the same three states, with their own labels and a fixed
			// text colour instead of the saved one.
			vh.ll_coupon_shop.setVisibility(View.GONE);
			vh.ll_coupon_plat.setVisibility(View.VISIBLE);
			if (entity_discount_msg.is_geted == 0)//未领取
			{
				vh.tv_receive_plat.setText("免费\n领取");
				vh.tv_receive_plat.setTextColor(Color.parseColor("#D83A66"));
				vh.tv_receive_plat.setBackgroundColor(Color.parseColor("#FFFFFF"));
				vh.tv_receive_plat.setEnabled(true);
				vh.tv_receive_plat.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onItemReceiveListener != null)
							onItemReceiveListener.onItemReceive(position);
					}
				});
				if (entity_discount_msg.surplus_amount == 0)//抢完
				{
					vh.tv_receive_plat.setText("已经\n抢完");
					vh.tv_receive_plat.setTextColor(Color.parseColor("#ffffff"));
					vh.tv_receive_plat.setBackgroundColor(Color.parseColor("#cccccc"));
					vh.tv_receive_plat.setEnabled(false);
				}
			} else {
				vh.tv_receive_plat.setText("已经\n领取");
				vh.tv_receive_plat.setTextColor(Color.parseColor("#ffffff"));
				vh.tv_receive_plat.setBackgroundColor(Color.parseColor("#cccccc"));
				vh.tv_receive_plat.setEnabled(false);
			}
			vh.tv_money_plat.setText(entity_discount_msg.discount);
			vh.tv_title_plat.setText(entity_discount_msg.name);
			vh.tv_content_plat.setText(entity_discount_msg.conditions);
			vh.tv_time_plat.setText(entity_discount_msg.valid_date);
		}
		return convertView;
	}

	/**
	 * Keeps the views of both layouts, since each row inflates both and shows only one.
	 */
	private class viewHolder {
		LinearLayout ll_coupon_shop;
		TextView tv_title;
		TextView tv_receive;
		int tv_receive_color;
		TextView tv_money;
		TextView tv_content;
		TextView tv_time;

		LinearLayout ll_coupon_plat;
		TextView tv_title_plat;
		TextView tv_receive_plat;
		TextView tv_money_plat;
		TextView tv_content_plat;
		TextView tv_time_plat;
	}
}
