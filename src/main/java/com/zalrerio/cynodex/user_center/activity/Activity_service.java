/*
 * Lists the user's service messages of one type, page by page, in a pull-to-refresh list, and
 * opens the matching detail screen when one is tapped. init reads the title and type extras, wires
 * pull-down to reload page 1 and pull-up to load the next page, then starts the first request.
 * getServiceDetail sends the page held in p, and the handler replaces or appends the rows and
 * stores the next page and max_page from the reply. goToMsgDetail is static so other screens can
 * route a message the same way, and returning to the screen reloads page 1 unless it is closing.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_h5;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home.activity.Activity_daily_store_detail;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.mall.Activity_commodity_details;
import com.zalrerio.cynodex.order.activity.Activity_design_employ_order_details;
import com.zalrerio.cynodex.order.activity_bid.Activity_design_bid_order_details;
import com.zalrerio.cynodex.order.activity_marketing_plan.Activity_marketing_plan_order_details;
import com.zalrerio.cynodex.order.activity_supervisor.Activity_supervisor_order_details;
import com.zalrerio.cynodex.orderext.construction.ConstructionOrderExtActivity;
import com.zalrerio.cynodex.orderext.counter.CounterOrderExtActivity;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_shop_order_details;
import com.zalrerio.cynodex.user_center.adapter.Adapter_service;
import com.zalrerio.cynodex.user_center.entity.Entity_message_center_service;
import com.zalrerio.cynodex.user_center.service_join.activity.Activity_service_category;
import com.zalrerio.cynodex.utils.DateUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 服务消息
 *
 */
public class Activity_service extends BaseFragmentActivity {
	private List<Entity_message_center_service> list = new ArrayList<Entity_message_center_service>();
	@ViewInject(R.id.ptr_sysMsg) private PullToRefreshListView ptr_sysMsg;//下拉刷新的ListView
	@ViewInject(R.id.ll_no_serviceMsg) private LinearLayout ll_no_serviceMsg;//暂时无服务消息的提示
	@ViewInject(R.id.tv_noMsgTips) private TextView tv_noMsgTips;//服务消息的提示
	private Adapter_service adapter;

	/**
	 * True while the last refresh came from a pull-up; it only decides which loading label gets
	 * the update time.
	 */
	private boolean isUp = false;
	/**
	 * Page to request next; 1 means a fresh load, so the handler clears list before adding rows.
	 */
	private int p = 1;
	/**
	 * Last page the server reports; -1 until the first reply, so an early pull-up only shows the
	 * no-more toast.
	 */
	private int max_page = -1;

	private String type = "";
	/**
	 * Set once the screen is closing because of the 9999 result, so onRestart skips its reload.
	 */
	private boolean isFinish;

	private static final int HANDLER_FLAG = 0X1;
	private MyHandler _mHandler = new MyHandler(this) {
		@Override public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Runs for every message, including the empty 99 sent when no pages remain, so the
			// refresh spinner always stops.
			ptr_sysMsg.onRefreshComplete();

			if (msg.what == HANDLER_FLAG) {
				JSONObject response = (JSONObject) msg.obj;
				JSONObject data = response.optJSONObject("data");
				List<Entity_message_center_service> items = JSON.parseArray(data.optJSONArray("msg_lists").toString(), Entity_message_center_service.class);
				if (p == 1) {
					list.clear();
				}
				list.addAll(items);
				if (adapter == null) {
					adapter = new Adapter_service(Activity_service.this);
					adapter.setData(list);
					ptr_sysMsg.setAdapter(adapter);
				} else {
					adapter.setData(list);
					adapter.notifyDataSetChanged();
				}
				// The next page is one past the page the server says it returned: a reply for page
				// 2 with max_page 3 sets p to 3, a later pull-up loads page 3 (3 >= 3), and after
				// that p is 4 and a pull-up only shows the no-more toast.
				p = data.optInt("page") + 1;
				max_page = data.optInt("max_page");

				// An empty list swaps the list view for the no-messages hint.
				if (list.size() == 0) {
					ptr_sysMsg.setVisibility(View.GONE);
					ll_no_serviceMsg.setVisibility(View.VISIBLE);
					tv_noMsgTips.setText("您目前没有该类消息");
				}

				String label;
				if (!isUp) {// 设置下拉刷新文本
					label = "最近更新:" + DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm");
					ptr_sysMsg.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
				} else {// 设置上拉刷新文本
					label = "最近更新:" + DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm");
					ptr_sysMsg.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
				}
			}
		}
	};

	/**
	 * 跳转到消息详情
	 */
	public static void goToMsgDetail(Activity activity, Entity_message_center_service msg){
		// Routes by data_from: case 1 opens a web page when order2_url is set, and otherwise picks
		// an order screen by category, then server_type, then mode. Cases 2, 5 and 7 parse data_id
		// as an int, so a non-numeric id throws NumberFormatException. Case 4 and unknown values
		// do nothing.
		switch (msg.getData_from()) {
			case 1:
				if (!TextUtils.isEmpty(msg.getOrder2_url())) {
					Activity_h5.intent(activity, msg.getOrder2_url());
				}else {
					switch (msg.getCategory()) {
						case 2:
							switch (msg.getServer_type()) {
								case 1:
								case 6:
									// Only modes 1 and 2 open a screen; any other mode for server
									// types 1 and 6 does nothing.
									switch (msg.getMode()) {
										case 1:
											Activity_design_employ_order_details.intent(activity, msg.getData_id());
											break;
										case 2:
											Activity_design_bid_order_details.intent(activity, msg.getData_id());
											break;
									}
									break;
								case 2:
									CounterOrderExtActivity.intent(activity, msg.getData_id());
									break;
								case 3:
									ConstructionOrderExtActivity.intent(activity, msg.getData_id());
									break;
							}
							break;
						case 5:
							Activity_supervisor_order_details.intent(activity, msg.getData_id());
							break;
						case 6:
							Activity_marketing_plan_order_details.intent(activity, msg.getData_id());
							break;
					}
				}
				break;
			case 2:
				Activity_shop_order_details.intent(activity, Integer.parseInt(msg.getData_id()), false);
				break;
			case 3:
				activity.startActivity(new Intent(activity, Activity_service_category.class));
				break;
			case 4:
				break;
			case 5:
				Activity_daily_store_detail.intentByMsgId(activity, Integer.parseInt(msg.getData_id()), msg.getId());
				break;
			case 6:
				Activity_withdrawal_detail.intent(activity, msg.getId());
				break;
			case 7:
				Activity_commodity_details.intent(activity, Integer.parseInt(msg.getData_id()), msg.getId());
				break;
		}
	}

	@Override
	public void init(Bundle savedInstanceState) {
		String name = getIntent().getExtras().getString("name");
		tb_tv.setText(name);
		tb_ib_right.setVisibility(View.GONE);

		type = getIntent().getExtras().getString("type");

		//设置上拉刷新文本
		ptr_sysMsg.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新");
		ptr_sysMsg.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在刷新…");
		ptr_sysMsg.getLoadingLayoutProxy(false, true).setReleaseLabel("松开刷新");

		ptr_sysMsg.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts from page 1.
				isUp = false;
				p = 1;
				getServiceDetail();
			}

			@Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isUp = true;
				// p already points past the last loaded page, so this fetches only while pages
				// remain.
				if (max_page >= p) {
					getServiceDetail();
				} else {
					ToastUtil.show(Activity_service.this, "暂无更多消息！");
					_mHandler.sendEmptyMessage(99);
				}
			}
		});
		ptr_sysMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

				// The refreshable list counts its header row in index, so subtracting one gives
				// the matching entry in list.
				Entity_message_center_service msg = list.get(index - 1);
				goToMsgDetail(Activity_service.this, msg);
			}
		});

		getServiceDetail();
	}

	/**
	 * 网络请求：获取服务消息
	 */
	private void getServiceDetail() {
		// The path carries the user id, token, type and the current p, so callers set p before
		// calling.
		HttpUtil.getInstance(this).get("user/message/lists/" + "user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken()
				+ "/type/" + type + "/p/" + p, null, true, HANDLER_FLAG, _mHandler);
	}

	@Override public int getLayout() {
		return R.layout.activity_service;
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Closes when that request returns without RESULT_OK; isFinish stops onRestart from firing
		// a reload in the meantime.
		if (requestCode == 9999 && resultCode != RESULT_OK) {
			isFinish = true;
			finish();
		}
	}

	@Override
	protected void onRestart() {
		// Coming back to the screen reloads page 1, which replaces the rows.
		if(!isFinish){
			isUp = false;
			p = 1;
			getServiceDetail();
		}

		super.onRestart();
	}
}
