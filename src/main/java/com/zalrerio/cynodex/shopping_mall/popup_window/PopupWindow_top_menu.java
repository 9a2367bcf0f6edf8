/*
 * Shows a small popup menu with three fixed entries, each an icon and a label, which the
 * constructor builds into list_menu. Choosing an entry starts the activity for that position and
 * then dismisses the popup. The second entry also finishes the hosting context, so the context
 * passed in must be an Activity. The adapter reads list_menu on every call.
 */
package com.zalrerio.cynodex.shopping_mall.popup_window;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_main;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_daily_my_special;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_menu;
import com.zalrerio.cynodex.user_center.activity.Activity_message_center;

import java.util.ArrayList;
import java.util.List;

public class PopupWindow_top_menu extends PopupWindow implements View.OnClickListener {
	private Context context;
	/**
	 * A working variable reused while the menu is built; afterwards it holds the last entry.
	 */
	private Entity_menu entity_menu;
	public List<Entity_menu> list_menu;

	public PopupWindow_top_menu(Context context) {
		this.context = context;
		// The order of the adds fixes positions 0 to 2, which the switch in onItemClick matches by
		// number, so reordering entries means changing both places.
		list_menu = new ArrayList<>();

		entity_menu = new Entity_menu();
		entity_menu.icon_id = R.drawable.icon_message_gray;
		entity_menu.menu = "消息";
		list_menu.add(entity_menu);

		entity_menu = new Entity_menu();
		entity_menu.icon_id = R.drawable.icon_home_gray;
		entity_menu.menu = "主页";
		list_menu.add(entity_menu);

		entity_menu = new Entity_menu();
		entity_menu.icon_id = R.drawable.icon_remind_gray;
		entity_menu.menu = "我的天天特价";
		list_menu.add(entity_menu);

		View view = View.inflate(context, R.layout.popupwindow_shop_menu, null);
		ListView lv = (ListView) view.findViewById(m.xin.com.cynodex.R.id.lv);

		// 设置外部可点击
		this.setOutsideTouchable(true);
		// 设置宽高
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setContentView(view);
		this.update();// 刷新状态
		lv.setAdapter(new Adapter());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 opens the message centre, position 1 returns to the main activity,
				// and position 2 opens the daily special page. Any other position only dismisses.
				switch (position) {
				case 0:
					context.startActivity(new Intent(context, Activity_message_center.class));
					break;
				case 1:
					context.startActivity(new Intent(context, Activity_main.class));
					((Activity)context).finish();
					break;
				case 2:
					context.startActivity(new Intent(context, Activity_daily_my_special.class));
					break;
				}
				// Runs for every position, so the menu closes after any choice.
				dismiss();
			}
		});
	}

	private class Adapter extends BaseAdapter {
		private LayoutInflater li = LayoutInflater.from(context);
		private ViewHolder vh;

		@Override
		public int getCount() {
			return list_menu == null ? 0 : list_menu.size();
		}

		@Override
		public Object getItem(int position) {
			return list_menu.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = li.inflate(R.layout.popmenu_item_icon, null);
				vh.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				vh.tv_menu = (TextView) convertView.findViewById(R.id.tv_menu);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Each row is fully rebound, so a recycled row shows the icon and label of its own
			// entry.
			Entity_menu entity_menu = list_menu.get(position);
			vh.iv_icon.setBackgroundResource(entity_menu.icon_id);
			vh.tv_menu.setText(entity_menu.menu);
			return convertView;
		}

		private class ViewHolder {
			private ImageView iv_icon;
			private TextView tv_menu;
		}

	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
