/*
 * Shows a full-screen popup that lists goods categories, with each row enabled or disabled
 * according to its isSelected flag. Row taps go straight to the AdapterView.OnItemClickListener
 * passed in by the caller, so the caller handles the choice and any dismissal. A tap on the
 * background layout dismisses the popup. The adapter keeps no list of its own and reads the public
 * list field on every call.
 */
package com.zalrerio.cynodex.shopping_mall.popup_window;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_shop_goods_type;

import java.util.List;

public class PopupWindow_shop_goods_type extends PopupWindow implements View.OnClickListener {
	private Context context;
	public List<Entity_shop_goods_type> list;

	public PopupWindow_shop_goods_type(Context context, List<Entity_shop_goods_type> list, AdapterView.OnItemClickListener listener) {
		this.context = context;
		this.list = list;
		View view = View.inflate(context, R.layout.popupwindow_shop_goods_type, null);
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
		ListView lv = (ListView) view.findViewById(m.xin.com.cynodex.R.id.lv);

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
		lv.setAdapter(new Adapter());
		// getItemId returns the position, so both the position and the id the caller receives
		// equal the index in list.
		lv.setOnItemClickListener(listener);
		rl.setOnClickListener(this);
	}
	
	private class Adapter extends BaseAdapter {
		private LayoutInflater li = LayoutInflater.from(context);
		private ViewHolder vh;

		@Override
		public int getCount() {
			// A null list shows no rows.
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

		/**
		 * The row holder comes from the view tag when a row is recycled, so findViewById only runs
		 * for new rows.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = li.inflate(R.layout.popmenu_item, null);
				vh.tv = (TextView) convertView.findViewById(R.id.textView);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			Entity_shop_goods_type entity_shop_goods_type = list.get(position);
			vh.tv.setText(entity_shop_goods_type.name);
			// Both states are always set because a recycled row keeps the enabled state of the
			// category it showed before.
			if (entity_shop_goods_type.isSelected) {
				vh.tv.setEnabled(true);
			} else {
				vh.tv.setEnabled(false);
			}
			return convertView;
		}

		private class ViewHolder {
			private TextView tv;
		}

	}

	/**
	 * Only the background layout is registered, so only it closes the popup here.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
	}

}
