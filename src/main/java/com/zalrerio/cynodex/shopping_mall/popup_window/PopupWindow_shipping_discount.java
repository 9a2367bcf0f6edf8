/*
 * Shows a full-screen popup that lists coupons. Tapping a coupon makes it the only selected one,
 * redraws the list and passes the coupon to the listener set through setOnItemChooseListener. The
 * constructor inflates the layout, applies the popup settings and binds the given list to the
 * inner adapter. The adapter keeps the caller's list reference, so the isSelected flags it changes
 * land on the caller's own entities. Tapping the background layout or the button dismisses the
 * popup.
 */
package com.zalrerio.cynodex.shopping_mall.popup_window;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.entity.Entity_coupon;
import com.zalrerio.cynodex.shopping_mall.adapter.Adapter_confirm_order;

import java.util.List;

public class PopupWindow_shipping_discount extends PopupWindow implements View.OnClickListener {
	private Context            context;
	private Adapter_confirm_order adapter_confirm_order;
	public void setParentAdapter(Adapter_confirm_order adapter_confirm_order) {
		this.adapter_confirm_order = adapter_confirm_order;
	}
	public PopupWindow_shipping_discount(Context context, List<Entity_coupon> list) {
		this.context = context;
		View view = View.inflate(context, R.layout.popupwindow_shipping_method, null);
		TextView     tv_title = (TextView) view.findViewById(R.id.tv_title);
		RelativeLayout rl      = (RelativeLayout) view.findViewById(R.id.rl);
		ListView     lv      = (ListView) view.findViewById(m.xin.com.cynodex.R.id.lv);
		Button       btn     = (Button) view.findViewById(R.id.btn);
		tv_title.setText("店铺优惠");
		// 设置外部可点击
		this.setOutsideTouchable(true);
		// 设置宽高
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setContentView(view);
		this.update();// 刷新状态
		Adapter adapter = new Adapter();
		adapter.setData(list);
		lv.setAdapter(adapter);
		lv.setSelected(true);
		rl.setOnClickListener(this);
		btn.setOnClickListener(this);
	}
	/**
	 * Reads the list given through setData and the outer context. It uses no state of its own
	 * beyond the current row holder.
	 */
	private class Adapter extends BaseAdapter {
		private LayoutInflater    li       = LayoutInflater.from(context);
		private List<Entity_coupon> list;
		private ViewHolder        vh;
		public void setData(List<Entity_coupon> list) {
			this.list = list;
		}
		@Override public int getCount() {
			// A null list shows no rows instead of failing.
			return list == null ? 0 : list.size();
		}
		@Override public Object getItem(int position) {
			return list.get(position);
		}
		@Override public long getItemId(int position) {
			return position;
		}
		/**
		 * Reuses rows through the ViewHolder stored as the view tag. The vh field is overwritten
		 * on every call, so it only refers to the row being bound within this call.
		 */
		@Override public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = li.inflate(R.layout.item_shipping_method, null);
				vh.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			final Entity_coupon entity = list.get(position);
			vh.tv.setText(entity.name);
			// Both branches set the icon and the colour because a recycled row still carries
			// whatever the previous coupon set on it.
			if (entity.isSelected) {
				Drawable drawable = context.getResources().getDrawable(R.drawable.icon_check);
				vh.tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				vh.tv.setTextColor(context.getResources().getColor(R.color.btn_bg1));
			} else {
				vh.tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				vh.tv.setTextColor(context.getResources().getColor(R.color.font_color_6));
			}
			// A new listener is attached on each bind, capturing this row's position and entity.
			vh.tv.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// Single selection: with three coupons and index 1 tapped, the flags become
					// false, true, false.
					for (int i = 0; i < list.size(); i++) {
						if (i == position) {
							list.get(i).isSelected = true;
						} else {
							list.get(i).isSelected = false;
						}
					}
					// The redraw removes the check icon from the row that was selected before.
					notifyDataSetChanged();
					// The listener runs after the flags are updated, so the caller already sees
					// the new selection.
					onItemChooseListener.onItemChoose(entity);
				}
			});
			return convertView;
		}
		private class ViewHolder{
			TextView tv;
		}
	}
	/**
	 * Serves both the background layout and the button; either one closes the popup.
	 */
	@Override public void onClick(View v) {
		dismiss();
	}
	public interface OnItemChooseListener{
		void onItemChoose(Entity_coupon coupon);
	}
	OnItemChooseListener onItemChooseListener;
	public void setOnItemChooseListener(OnItemChooseListener onItemChooseListener) {
		this.onItemChooseListener = onItemChooseListener;
	}
}
