/*
 * Lists the daily-special goods of one activity, letting the user switch between today's and
 * tomorrow's sale through a radio group, and shows a countdown supplied by the server. The
 * activity id comes in the launching Intent, built by the static intent helper. activity_date
 * holds the selected day, and together with page counter p it builds every list request. init does
 * not fetch anything; onResume loads page 1, so the list is fetched on first show and again each
 * time the screen returns to the front. Responses come back through _MyHandler, which merges
 * pages, passes the activity status to the adapter and restarts the countdown; reminder toggles
 * trigger a first-page reload.
 */
package com.zalrerio.cynodex.shopping_mall.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.mall.Activity_commodity_details;
import com.zalrerio.cynodex.shopping_mall.adapter.Adapter_daily_special;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_daily_special;
import com.zalrerio.cynodex.shopping_mall.popup_window.PopupWindow_top_menu;
import com.zalrerio.cynodex.utils.DateUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.ToastUtil;
import com.zalrerio.cynodex.widget.RushBuyCountDownTimerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 天天特价
 * 
 */
public class Activity_daily_special extends BaseFragmentActivity {
	/**
	 * 设置提醒
	 */
	private static final int REMIND_OR_CANCLE_INDEX = 1;
	/**
	 * 商品列表ID
	 */
	private static final int GET_GOODS_LIST_INDEX = 0;
	/**
	 * Read from the "activity_id" extra, with 0 if the extra is missing, and sent unchanged on
	 * every list request.
	 */
	private int activity_id;
	/**
	 * 活动日期
	 */
	private String activity_date;

	@ViewInject(R.id.rl_count_down_time)
	private RelativeLayout rl_count_down_time;
	@ViewInject(R.id.tv_count_down)
	private RushBuyCountDownTimerView tv_count_down;
	@ViewInject(R.id.tv_panic_time)
	private TextView tv_panic_time;
	@ViewInject(R.id.tv_panic_buying)
	private TextView tv_panic_buying;

	@ViewInject(R.id.rg)
	private RadioGroup rg;
	/**
	 * 今天
	 */
	@ViewInject(R.id.rb_today)
	private RadioButton rb_today;
	/**
	 * 明天
	 */
	@ViewInject(R.id.rb_tomorrow)
	private RadioButton rb_tomorrow;
	@ViewInject(R.id.ptr)
	private PullToRefreshListView ptr;

	/**
	 * Created in init; the tb_ib_right button drops it below the toolbar.
	 */
	private PopupWindow_top_menu pop_top_menu;

	private List<Entity_daily_special> list;
	private Adapter_daily_special adapter;

	private boolean isUp = false;
	/**
	 * Next page to fetch, taken from each response as page plus one. It is reset to 1 on resume,
	 * on a day switch, on pull-down and after a reminder toggle.
	 */
	private int p = 1;
	/**
	 * -1 until the first response, so an early pull-up falls into the "no more" branch.
	 */
	private int max_page = -1;

	@SuppressLint("NewApi")
	@OnClick({ R.id.tb_ib_right1, R.id.tb_ib_right, })
	private void MyOnclick(android.view.View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tb_ib_right1:
			intent = new Intent(this, Activity_shopping_cart.class);
			startActivity(intent);
			break;
		case R.id.tb_ib_right:
			pop_top_menu.showAsDropDown(findViewById(R.id.tb_rl), 0, 0, Gravity.RIGHT);
			break;
		default:
			break;
		}
	}

	/**
	 * Starts this screen for the given activity, storing the id under the key that init reads
	 * back.
	 */
	public static void intent(Context context, int activity_id) {
		Intent intent = new Intent(context, Activity_daily_special.class);
		intent.putExtra("activity_id", activity_id);
		context.startActivity(intent);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_daily_special;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		tb_tv.setText("天天特价");
		tb_ib_right1.setVisibility(View.VISIBLE);
		tb_ib_right.setImageResource(R.drawable.icon_top_menu);
		tb_ib_right.setPadding(20, 0, 40, 0);

		activity_id = getIntent().getIntExtra("activity_id", 0);
		// Defaults to today, matching the bold rb_today styling set in setListener.
		activity_date = DateUtil.getTodayDate();

		tv_panic_time.setTextColor(Color.parseColor("#666666"));
		tv_panic_time.setText("");
		tv_panic_buying.setText("10:00抢购中");

		rb_today.setText("今天");
		rb_tomorrow.setText(DateUtil.getTomoDate(2));

		// Created here, before onResume issues the first request whose response fills it.
		list = new ArrayList<Entity_daily_special>();
		adapter = new Adapter_daily_special(this);
		ptr.setAdapter(adapter);
		pop_top_menu = new PopupWindow_top_menu(this);

		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after init, so this is also the first load; returning from details
		// refreshes reminder states.
		p = 1;
		get_daily_special_goods_list(activity_id, activity_date);
	}

	private void setListener() {
		// Sets the initial bold state by hand, because the listener only fires on later changes.
		rb_today.setTypeface(null, Typeface.BOLD);
		rb_tomorrow.setTypeface(null, Typeface.NORMAL);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each branch restyles the day labels and countdown header, then resets p and
				// activity_date and reloads, so pages from the other day are never appended.
				switch (checkedId) {
				case R.id.rb_today:
					rb_today.setTypeface(null, Typeface.BOLD);
					rb_tomorrow.setTypeface(null, Typeface.NORMAL);

					tv_panic_time.setTextColor(Color.parseColor("#666666"));
					tv_panic_time.setText("");
					tv_panic_buying.setText("10:00抢购中");
					tv_count_down.setTimeBackground(R.drawable.icon_color_lump_red);

					p = 1;
					activity_date = DateUtil.getTodayDate();
					get_daily_special_goods_list(activity_id, activity_date);
					break;
				case R.id.rb_tomorrow:
					rb_today.setTypeface(null, Typeface.NORMAL);
					rb_tomorrow.setTypeface(null, Typeface.BOLD);

					tv_panic_time.setTextColor(Color.parseColor("#FE5073"));
					tv_panic_time.setText("10:00");
					tv_panic_buying.setText("距离开抢还有");
					tv_count_down.setTimeBackground(R.drawable.icon_color_lump_black);

					p = 1;
					// This is the date the requests are sent with, while the radio label uses
					// getTomoDate(2).
					activity_date = DateUtil.getTomoDate(1);
					get_daily_special_goods_list(activity_id, activity_date);

					break;

				default:
					break;
				}
			}
		});

		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isUp = false;
				p = 1;
				get_daily_special_goods_list(activity_id, activity_date);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isUp = true;
				// Same paging guard as the pull-down reset: example, with p 4 and max_page 3, no
				// request is sent.
				if (max_page >= p) {
					get_daily_special_goods_list(activity_id, activity_date);
				} else {
					// Message 99 has no case in the handler, but the handler's unconditional
					// onRefreshComplete stops the spinner.
					ToastUtil.show(Activity_daily_special.this, "暂无更多特价商品！");
					// 仅用于结束刷新状态
					_MyHandler.sendEmptyMessage(99);
				}
			}
		});

		ptr.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the details for the currently selected day, not a date stored on the item,
				// with positions one above list indices.
				Activity_commodity_details.intent(Activity_daily_special.this, list.get(position - 1).goods_id,
						activity_date);
			}
		});

		adapter.setOnItemRemindListener(new Adapter_daily_special.OnItemRemindListener() {

			@Override
			public void remind(int index) {
				// The reply reloads page 1 of the same day through REMIND_OR_CANCLE_INDEX.
				set_goods_on(list.get(index).goods_id, activity_date);
			}
		});
	}

	private MyHandler _MyHandler = new MyHandler(this) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Placed before the switch so every message ends the pull animation.
			ptr.onRefreshComplete();
			switch (msg.what) {
			case GET_GOODS_LIST_INDEX:
				if (!isUp) {
					ptr.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最近更新:"
							+ DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
				} else {
					ptr.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("最近更新:"
							+ DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
				}
				JSONObject data = ((JSONObject) msg.obj).optJSONObject("data");
				JSONArray goodsjson = data.optJSONArray("goods_list");
				// The "time" object supplies activity_status for the adapter and remaining_time
				// for the countdown.
				JSONObject timejson = data.optJSONObject("time");
				int status = timejson.optInt("activity_status");
				String time = timejson.optString("remaining_time");
				// The countdown restarts on every list response, including appended pull-up pages.
				DateUtil.countDown(tv_count_down, time, new RushBuyCountDownTimerView.OnCountDownFinishListener() {

					@Override
					public void OnCountDownFinish() {
						// 倒计时完成后没有任何操作
					}
				});

				List<Entity_daily_special> jsonList = JSON.parseArray(goodsjson.toString(),
						Entity_daily_special.class);
				// A response arriving while p is 1 replaces the list; later pages append to it.
				if (p == 1) {
					list.clear();
				}
				list.addAll(jsonList);

				adapter.setData(list);
				// Unlike the user's own list, the status comes from the server, so the adapter can
				// render items by sale phase.
				adapter.setStatus(status);
				adapter.notifyDataSetChanged();
				// Example: a response for page 2 sets p to 3; max_page then bounds further
				// pull-ups.
				p = data.optInt("page") + 1;
				max_page = data.optInt("max_page");

				// With no goods, shows the empty view and hides the countdown block.
				if (list.size() < 1) {
					ptr.setEmptyView(getEmptyView((TextView) findViewById(R.id.tv_empty_list), R.drawable.search_empty,
							"暂无相关特价商品~"));
					rl_count_down_time.setVisibility(View.GONE);
				} else {
					rl_count_down_time.setVisibility(View.VISIBLE);
				}
				break;
			case REMIND_OR_CANCLE_INDEX:
				// Reloads from page 1 of the same activity and day to show the toggled reminder.
				p = 1;
				get_daily_special_goods_list(activity_id, activity_date);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 获取天天特价商品列表
	 */
	private void get_daily_special_goods_list(int activity_id, String activity_date) {
		// Sends the activity id, day, page, user id and token as path segments; the reply reaches
		// _MyHandler with GET_GOODS_LIST_INDEX.
		HttpUtil.getInstance(this).get(
				"mall/activity/every_day_goods_list/activity_id/" + activity_id + "/activity_date/" + activity_date
						+ "/p/" + p + "/user_id/" + UserCache.getInstance(this).getUserId() + "/token/"
						+ UserCache.getInstance(this).getToken(), null, true, GET_GOODS_LIST_INDEX, _MyHandler);
	}

	/**
	 * 设置提醒
	 * 
	 * @param goods_id
	 */
	private void set_goods_on(int goods_id, String activity_date) {
		// Toggles the reminder for one item on the given day; the reply uses
		// REMIND_OR_CANCLE_INDEX.
		HttpUtil.getInstance(this).get("mall/activity/set_goods_on/goods_id/" + goods_id + "/activity_date/"
				+ activity_date + "/user_id/" + UserCache.getInstance(this).getUserId() + "/token/"
				+ UserCache.getInstance(this).getToken(), null, true, REMIND_OR_CANCLE_INDEX, _MyHandler);
	}

}
