/*
 * Shows the signed-in user's own daily-special goods in a pull-to-refresh list, one server page at
 * a time. Every request goes through HttpUtil with _MyHandler as the callback. The message code
 * decides what the handler does: a list response is merged into the list, while a reminder toggle
 * triggers a fresh first-page load. Pull-down resets p to 1, and pull-up only asks for more while
 * max_page is at least p. Item clicks and reminder taps index into the shared list, so it has to
 * stay in step with what the adapter shows.
 */
package com.zalrerio.cynodex.shopping_mall.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.zalrerio.cynodex.user_center.activity.Activity_message_center;
import com.zalrerio.cynodex.utils.DateUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Activity_daily_my_special extends BaseFragmentActivity {

	/**
	 * 设置提醒
	 */
	private static final int REMIND_OR_CANCLE_INDEX = 1;
	/**
	 * 商品列表ID
	 */
	private static final int GET_GOODS_ON_INDEX = 0;

	@ViewInject(R.id.rl_top_tip)
	private RelativeLayout rl_top_tip;
	@ViewInject(R.id.tv_top_tip)
	private TextView tv_top_tip;
	@ViewInject(R.id.ptr)
	private PullToRefreshListView ptr;

	private List<Entity_daily_special> list = new ArrayList<Entity_daily_special>();

	private Adapter_daily_special adapter;
	/**
	 * True while a pull-up load is running; the handler uses it to pick which loading layout gets
	 * the last-updated label.
	 */
	private boolean isUp = false;
	/**
	 * Next page to request. Each list response sets it to the returned page plus one, and every
	 * full reload resets it to 1; a response arriving while it is 1 replaces the list instead of
	 * appending.
	 */
	private int p = 1;
	/**
	 * Starts at -1, so a pull-up before any response always takes the "no more" branch, since -1
	 * >= 1 is false.
	 */
	private int max_page = -1;

	@SuppressLint("NewApi")
	@OnClick({ R.id.tb_ib_right, R.id.tb_ib_right1, })
	private void MyOnclick(android.view.View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tb_ib_right:
			intent = new Intent(this, Activity_message_center.class);
			startActivity(intent);
			break;
		case R.id.tb_ib_right1:
			intent = new Intent(this, Activity_shopping_cart.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_daily_my_special;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		tb_tv.setText("我的天天特价");
		tb_ib_right1.setVisibility(View.VISIBLE);
		adapter = new Adapter_daily_special(this);
		ptr.setAdapter(adapter);
		setListener();
		get_goods_on_list();
	}

	private void setListener() {
		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isUp = false;
				p = 1;
				get_goods_on_list();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isUp = true;
				// Example: after page 2 of 3 arrives, p is 3 and max_page is 3, so another page is
				// fetched; after page 3, p is 4 and the toast shows instead.
				if (max_page >= p) {
					get_goods_on_list();
				} else {
					// The empty message 99 that follows matches no case in the handler, but the
					// handler ends the refresh before its switch, so the spinner still stops.
					ToastUtil.show(Activity_daily_my_special.this, "暂无更多特价商品！");
					// 仅用于结束刷新状态
					_MyHandler.sendEmptyMessage(99);
				}
			}
		});

		ptr.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions are one higher than list indices here, so position 1 opens list
				// entry 0. Each entry's own activity_date is passed along.
				Activity_commodity_details.intent(Activity_daily_my_special.this, list.get(position - 1).goods_id,
						list.get(position - 1).activity_date);
			}
		});

		adapter.setOnItemRemindListener(new Adapter_daily_special.OnItemRemindListener() {

			@Override
			public void remind(int index) {
				// The reminder response comes back as REMIND_OR_CANCLE_INDEX, which reloads page 1
				// so the adapter shows the changed state.
				set_goods_on(list.get(index).goods_id, list.get(index).activity_date);
			}
		});
	}

	private MyHandler _MyHandler = new MyHandler(this) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs before the switch so every message, including code 99 and reminder replies,
			// ends the pull animation.
			ptr.onRefreshComplete();
			switch (msg.what) {
			case GET_GOODS_ON_INDEX:
				if (!isUp) {
					ptr.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最近更新:"
							+ DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
				} else {
					ptr.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("最近更新:"
							+ DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
				}
				JSONObject data = ((JSONObject) msg.obj).optJSONObject("data");
				List<Entity_daily_special> jsonList = JSON.parseArray(data.optJSONArray("goods_list").toString(),
						Entity_daily_special.class);
				if (p == 1) {
					list.clear();
				}
				list.addAll(jsonList);

				adapter.setData(list);
				// Always passes status 0 here, whereas the public daily-special screen passes the
				// server's activity_status.
				adapter.setStatus(0);
				adapter.notifyDataSetChanged();
				// Example: a response for page 1 sets p to 2, so the next pull-up asks for page 2.
				p = data.optInt("page") + 1;
				max_page = data.optInt("max_page");

				// When no goods remain, the empty view is shown and the top tip is hidden;
				// otherwise the tip is shown.
				if (list.size() < 1) {
					ptr.setEmptyView(getEmptyView((TextView) findViewById(R.id.tv_empty_list), R.drawable.search_empty,
							"暂无商品~"));
					rl_top_tip.setVisibility(View.GONE);
				} else {
					rl_top_tip.setVisibility(View.VISIBLE);
				}
				break;
			case REMIND_OR_CANCLE_INDEX:
				// Resets paging so the reload replaces the list instead of appending a stale page.
				p = 1;
				get_goods_on_list();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 获取我的天天特价商品列表
	 */
	private void get_goods_on_list() {
		// Sends the page, user id and token as path segments; the reply reaches _MyHandler with
		// GET_GOODS_ON_INDEX.
		HttpUtil.getInstance(this).get(
				"mall/activity/my_goods_on_list/p/" + p + "/user_id/" + UserCache.getInstance(this).getUserId()
						+ "/token/" + UserCache.getInstance(this).getToken(), null, true, GET_GOODS_ON_INDEX,
				_MyHandler);
	}

	/**
	 * 设置提醒
	 * 
	 * @param goods_id
	 */
	private void set_goods_on(int goods_id, String activity_date) {
		// Toggles the reminder for one item, using that item's own activity_date; the reply uses
		// REMIND_OR_CANCLE_INDEX.
		HttpUtil.getInstance(this).get("mall/activity/set_goods_on/activity_date/" + activity_date + "/goods_id/"
				+ goods_id + "/user_id/" + UserCache.getInstance(this).getUserId() + "/token/"
				+ UserCache.getInstance(this).getToken(), null, true, REMIND_OR_CANCLE_INDEX, _MyHandler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request code 9999, a successful result reloads from page 1, and any other result
		// closes this screen.
		if (requestCode == 9999) {
			if (resultCode == RESULT_OK) {
				p = 1;
				get_goods_on_list();
			} else {
				finish();
			}
		}
	}

}
