/*
 * Shows the details of one bid order and lets the user manage the enlisted bids. index() requests
 * the order by number, and every server reply comes back through _MyHandler. On a detail reply the
 * handler parses the order into entity and refills the schedule, the tabs, the demand grid or the
 * enlist list, the timeline and the two bottom buttons. Button taps, enlist swipes and the cancel
 * dialog post requests whose success cases call index() again. The tab bar layout_od_tab is moved
 * between fl_tab0 and fl_tab1 as the scroll view moves, based on scroll offsets and on screen
 * coordinates recorded when the window gains focus.
 */
package com.zalrerio.cynodex.order.activity_measure_shop;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.PullableScrollView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.roamer.slidelistview.SlideListView;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.dialog_pop.MyDialog;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.adapter.Adapter_demand;
import com.zalrerio.cynodex.order.adapter.Adapter_enlist_slide;
import com.zalrerio.cynodex.order.adapter.Adapter_order_schedule;
import com.zalrerio.cynodex.order.adapter.Adapter_order_time;
import com.zalrerio.cynodex.order.dialog.Dialog_ios;
import com.zalrerio.cynodex.order.entity2.Entity_order_demand;
import com.zalrerio.cynodex.order.entity2.Entity_order_enlist;
import com.zalrerio.cynodex.order.entity2.Entity_order_tab;
import com.zalrerio.cynodex.order.entity2.Entity_xdb_order_details;
import com.zalrerio.cynodex.user_center.adapter.Adapter_od_tab;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.widget.HorizontalListView;
import com.zalrerio.cynodex.widget.MyGridView;
import com.zalrerio.cynodex.widget.MyListView;
import com.zalrerio.cynodex.widget.MySlideListView;
import com.zalrerio.cynodex.widget.ODTabHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_measure_shop_bid_order_details extends
		BaseFragmentActivity implements PullableScrollView.OnScrollListener {
	@ViewInject(R.id.fl_tab0)
	private FrameLayout fl_tab0;
	@ViewInject(R.id.fl_tab1)
	private FrameLayout fl_tab1;
	@ViewInject(R.id.psv)
	private PullableScrollView psv;

	/**
	 * Screen y of fl_tab0 recorded in onWindowFocusChanged; the layout listener uses it as the
	 * upper bound for moving the tab bar back. It stays 0 until the window first gains focus.
	 */
	private int tab_y;
	final int[] locations_msv = new int[2];// 用于记录psv在屏幕中的x，y坐标。
	final int[] locations_tab = new int[2];// 用于记录fl_tab0在屏幕中的x，y坐标。

	/**
	 * Scrolls psv back to the top; it is posted once from init and again after each detail reply,
	 * because filling the views can leave the scroll position elsewhere.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			psv.smoothScrollTo(0, 0);
		}
	};
	private MyHandler _MyHandler = new MyHandler(this) {
		public void handleMessage(Message msg) {
			// This runs before the switch, so a pending pull-to-refresh is finished by whichever
			// reply arrives first, including codes that fall to default.
			if (isPullToRefresh) {
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				isPullToRefresh = false;
			}
			super.handleMessage(msg);

			JSONObject jsonObject;
			switch (msg.what) {
			// Reply code 0 is the action value sent by enlist_action; onRightClick sends action 0
			// for an enlisted item whose status is 1.
			case 0:// 撤销竞标
				showToast("撤销成功");
				index();
				break;
			// Reply code 1 is action 1, sent for an item whose status is 0.
			case 1:// 应征
				showToast("应征成功");
				index();
				break;
			case enlist_confirm: // 确认应征成功
				showToast("确认应征成功");
				index();
				break;
			case HttpUtil.detail:// 订单详情
				jsonObject = (JSONObject) msg.obj;
				jsonObject = jsonObject.optJSONObject("data");
				// entity is replaced on every detail reply; myOnClick ignores taps while it is
				// still null, before the first reply.
				entity = JSON.parseObject(jsonObject.toString(),
						Entity_xdb_order_details.class);

				tv_demand.setText(entity.getOrder_name());
				tv_order_status.setText(entity.getOrder_status_name());
				
				setSchedule();// 设置进度
				setTabs();// 设置订单tab
				// tab_data must be set before setDemand or setEnlist, which read its elements 0
				// and 1. setEnlist must also run before setDoubleBtn, which counts items in the
				// list_enlist it fills.
				tab_data = jsonObject.optJSONArray("tab_data");
				// One tab means only demand confirmation exists, and two tabs mean enlist
				// management. For any other count neither view is refilled here, so they keep
				// their previous content.
				if (entity.getTab_data().size() == 1) {// 需求确认
					setDemand();
				}
				if (entity.getTab_data().size() == 2) {// 应征管理
					setEnlist();
				}
				setTime(); // 订单各环节时间
				setDoubleBtn();// 左右两个按钮

				// Status 11 is checked after setDoubleBtn, so its status text and hidden buttons
				// override what that method set.
				if (entity.getStatus() == 11) {
					tv_order_status.setText("交易关闭");
					btn0.setVisibility(View.GONE);
					btn1.setVisibility(View.GONE);
				}
				_MyHandler.post(runnable);// 滚动回顶部
				break;
			case HttpUtil.close_order:// 取消订单
				showToast("关闭订单成功");
				index(); 
				break;
			default:
				break;
			}
		}

	};
	private JSONArray tab_data;// 选项卡
	private boolean isPullToRefresh;
	/**
	 * Starts this screen for an order; the number travels under the ORDER_NO extra and is read
	 * back in init.
	 */
	public static void intent(Context context, String order_no) {
		Intent intent = new Intent(context,
				Activity_measure_shop_bid_order_details.class);
		intent.putExtra(ORDER_NO, order_no);
		context.startActivity(intent);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_measure_shop_bid_order_details;
	}

	@ViewInject(R.id.iv_pre)
	private ImageView iv_pre;
	@ViewInject(R.id.iv_next)
	private ImageView iv_next;
	@ViewInject(R.id.tv_prompt)
	private TextView tv_prompt;
	@ViewInject(R.id.ptrl)
	private PullToRefreshLayout ptrl;
	@ViewInject(R.id.tv_order_status)
	private TextView tv_order_status;
	@ViewInject(R.id.hlv_schedule)
	private HorizontalListView hlv_schedule;
	@ViewInject(R.id.ths_tab)
	private ODTabHorizontalScrollView ths_tab;
	@ViewInject(R.id.tv_demand)
	private TextView tv_demand;
	@ViewInject(R.id.tv_deadline)
	private TextView tv_deadline;
	@ViewInject(R.id.mgv_demand)
	private MyGridView mgv_demand;
	@ViewInject(R.id.mslv_enlist)
	private MySlideListView mslv_enlist;
	@ViewInject(R.id.mlv_time)
	private MyListView mlv_time; // 没有点击事件
	@ViewInject(R.id.btn0)
	private Button btn0;
	@ViewInject(R.id.btn1)
	private Button btn1;
	@ViewInject(R.id.layout_od_tab)
	private LinearLayout layout_od_tab;
	@ViewInject(R.id.btn_copy)
	private Button btn_copy;
	/**
	 * Preference key passed to UserCache that records whether the swipe hint for the enlist list
	 * was dismissed.
	 */
	private final String hintIsShow = "hintIsShow_enlist";
	private Dialog_ios dialog_cancel_order;// 取消订单
	private MyDialog dialog_confirm_enlist;// 确认应征
	private static final String ORDER_NO = "ORDER_NO";
	private String order_no = "";
	private List<String> tabs = new ArrayList<String>();
	private Adapter_od_tab adapter_od_tab;
	private List<Entity_order_tab> list_order_tab;
	private Adapter_demand adapter_demand;
	private List<Entity_order_demand> list_demand = new ArrayList<Entity_order_demand>();
	private Adapter_enlist_slide adapter_enlist_slide;
	private List<Entity_order_enlist> list_enlist = new ArrayList<Entity_order_enlist>();
	private Adapter_order_time adapter_order_time;
	private Entity_xdb_order_details entity;
	private Context context;
	/**
	 * Used as the reply code for enlist_confirm() and as its case label in the handler.
	 */
	private final int enlist_confirm = 2;

	@Override
	public void init(Bundle savedInstanceState) {
		context = this;

		tb_tv.setText("订单详情");
		tb_ib_right.setVisibility(View.GONE);
		order_no = getIntent().getStringExtra(ORDER_NO);

		adapter_od_tab = new Adapter_od_tab(this);
		adapter_od_tab.setData(tabs);
		ths_tab.setAdapter(adapter_od_tab);
		ths_tab.setImageView(iv_pre, iv_next);

		adapter_demand = new Adapter_demand(context);
		mgv_demand.setAdapter(adapter_demand);

		// Swiping an item toggles it: status 0 sends action 1, status 1 sends action 0, and any
		// other status does nothing. The action value also becomes the reply code handled in the
		// handler.
		adapter_enlist_slide = new Adapter_enlist_slide(context,
				new Adapter_enlist_slide.OnRightClickListener() {
					@Override
					public void onRightClick(int position) {
						switch (list_enlist.get(position).getStatus()) {
						case 0:
							enlist_action(list_enlist.get(position)
									.getEnlist_id(), 1);
							break;
						case 1:
							enlist_action(list_enlist.get(position)
									.getEnlist_id(), 0);
							break;
						default:
							break;
						}
					}
				});
		mslv_enlist.setAdapter(adapter_enlist_slide);

		adapter_order_time = new Adapter_order_time(context);
		mlv_time.setAdapter(adapter_order_time);

		_MyHandler.post(runnable);

		// 取消订单
		dialog_cancel_order = new Dialog_ios(context, "确认取消订单？", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reply arrives as HttpUtil.close_order, which shows a toast and reloads the
				// order.
				HttpUtil.getInstance(context).close_order(_MyHandler, order_no);
				dialog_cancel_order.dismiss();
			}
		});

		setListener();
		index();
	}

	private void setListener() {
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// The flag tells the handler to call refreshFinish on the next reply it receives.
				isPullToRefresh = true;
				index();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			}
		});
		psv.setOnScrollListener(this);

		ths_tab.setOnItemClickListener(new ODTabHorizontalScrollView.OnItemClickListener() {
			@Override
			public void click(int position) {

				// Reads list_order_tab, which setTabs fills on the first detail reply. Tab id 12
				// shows the demand grid and id 16 shows the enlist list.
				switch (list_order_tab.get(position).getTab_id()) {
				case 12:// 需求确认
					setDemand();
					break;
				case 16:// 应征管理
					setEnlist();

					break;
				default:
					break;
				}
			}
		});

		// 布局变化时，若fl_tab0回到psv顶部与初始位置之间，则把layout_od_tab从fl_tab1移回fl_tab0
		fl_tab0.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The bar moves back only when fl_tab0 lies below psv's top and above its
						// first recorded y, and only if it is not already there. For example, with
						// psv at 100, tab_y 400 and fl_tab0 now at 250, it moves back.
						fl_tab0.getLocationOnScreen(locations_tab);// 获取在屏幕上的绝对坐标
						if (locations_tab[1] > locations_msv[1]
								&& locations_tab[1] < tab_y
								&& layout_od_tab.getParent() != fl_tab0) {
							fl_tab1.removeView(layout_od_tab);
							fl_tab0.addView(layout_od_tab);
						}
					}
				});
	}

	@OnClick({ R.id.btn0, R.id.btn1, R.id.btn_copy })
	@SuppressLint("NewApi")
	private void myOnClick(View v) {
		// Nothing works until a detail reply has set entity, because every branch needs order data
		// or state.
		if (entity == null) {  
			return;
		}

		switch (v.getId()) {
		case R.id.btn_copy:// 复制
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			clipboard.setText(order_no);
			showToast("订单号复制成功！");
			break;
		case R.id.btn0:
			if (dialog_cancel_order != null) {
				dialog_cancel_order.show();
			}
			break;
		case R.id.btn1:
			// What btn1 does depends on the last tab, following the same branching setDoubleBtn
			// uses to label it.
			List<Entity_order_tab> tab_data2 = entity.getTab_data();
			Entity_order_tab last_tab2 = tab_data2.get(tab_data2.size() - 1);
			switch (last_tab2.getTab_id()) {
			case 12:// 需求确认
				index();
				break;
			case 16:// 应征管理
				switch (last_tab2.getStatus()) {
				case 1:
					index();
					break;
				case 2:
					// Counts the items with status 1 so the dialog can show the count. For
					// example, statuses 1, 0, 1 give "2家". If the count is zero, the button just
					// reloads.
					int status_1_number = 0;
					for (int i = 0; i < list_enlist.size(); i++) {
						if (list_enlist.get(i).getStatus() == 1) {
							status_1_number++;
						}
					}
					if (status_1_number > 0) {
						View v2 = LayoutInflater.from(this).inflate(
								R.layout.dialog_confirm_enlist, null);
						TextView tv_quantity = (TextView) v2
								.findViewById(R.id.tv_quantity);
						tv_quantity.setText(status_1_number + "家");

						dialog_confirm_enlist = new MyDialog(context, "确认应征",
								v2, "再看看", null, null, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										enlist_confirm();
										dialog_confirm_enlist.dismiss();
									}
								});
						dialog_confirm_enlist.show();
					} else {
						index();
					}
					break;
				case 3:
					btn0.setVisibility(View.GONE);
					btn1.setVisibility(View.GONE);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// 获得焦点时记录psv和fl_tab0的初始坐标
		if (hasFocus) {
			psv.getLocationOnScreen(locations_msv);
			fl_tab0.getLocationOnScreen(locations_tab);
			tab_y = locations_tab[1];
		}
	}

	@Override
	public void onScroll(int y) {
		if (y > fl_tab0.getTop()) {
			if (layout_od_tab.getParent() != fl_tab1) {
				fl_tab0.removeView(layout_od_tab);
				fl_tab1.addView(layout_od_tab);
			}
		} else {
			if (layout_od_tab.getParent() != fl_tab0) {
				fl_tab1.removeView(layout_od_tab);
				fl_tab0.addView(layout_od_tab);
			}
		}
	}

	private void setSchedule() {
		// A new schedule adapter is created on each detail reply instead of updating the existing
		// one.
		Adapter_order_schedule adapter_order_schedule = new Adapter_order_schedule(
				context);
		adapter_order_schedule.setData(entity.getOrder_schedule_list(),
				entity.getCur_schedule());
		hlv_schedule.setAdapter(adapter_order_schedule);
	}

	private void setTabs() {
		tabs.clear();
		list_order_tab = entity.getTab_data();
		for (int i = 0; i < list_order_tab.size(); i++) {
			tabs.add(list_order_tab.get(i).getName());
		}
		// Selects the last tab, matching the content the handler chooses by tab count.
		adapter_od_tab.setSelected(list_order_tab.size() - 1);
		adapter_od_tab.notifyDataSetChanged();
	}

	// 模板：不同选项卡显示的内容
	private void setDemand() {
		tv_prompt.setVisibility(View.GONE);
		mslv_enlist.setVisibility(View.GONE);

		// Parses the "data" array of tab_data element 0 into demand entries for the grid.
		list_demand = JSON
				.parseArray(tab_data.optJSONObject(0).optJSONArray("data")
						.toString(), Entity_order_demand.class);
		adapter_demand.setData(list_demand);
		adapter_demand.notifyDataSetChanged();
		mgv_demand.setVisibility(View.VISIBLE);
	}

	private void setEnlist() {
		mgv_demand.setVisibility(View.GONE);

		// Reads tab_data element 1, so the order needs at least two tabs. The handler calls this
		// only for exactly two, and a tab click calls it for tab id 16.
		list_enlist = JSON
				.parseArray(
						tab_data.optJSONObject(1).optJSONArray("data")
						.toString(),
				Entity_order_enlist.class);
		// A null or empty list shows tv_prompt instead. The list view is not hidden here, so any
		// earlier list stays on screen.
		if (list_enlist != null && list_enlist.size() >= 1) {
			tv_prompt.setVisibility(View.GONE);
			adapter_enlist_slide.setData(list_enlist);
			adapter_enlist_slide.notifyDataSetChanged();
			mslv_enlist.setVisibility(View.VISIBLE);

			List<Entity_order_tab> tab_data2 = entity.getTab_data();
			Entity_order_tab last_tab2 = tab_data2.get(tab_data2.size() - 1);
			// The swipe hint appears only while the last tab is enlist management with status 2.
			// Tapping it hides it and stores the flag, so later loads skip it.
			if (last_tab2.getTab_id() == 16 && last_tab2.getStatus() == 2) {
				if (UserCache.getInstance(context).getHintIsShow(hintIsShow)) {
					iv_swipetip.setVisibility(View.GONE);
				} else {
					iv_swipetip.setBackgroundResource(R.drawable.icon_enlist_hint);
					iv_swipetip.setVisibility(View.VISIBLE);
					iv_swipetip.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							iv_swipetip.setVisibility(View.GONE);
							UserCache.getInstance(context).setHintIsShow(
									hintIsShow);
						}
					});
				}
			}
		} else {
			tv_prompt.setVisibility(View.VISIBLE);
		}
	}

	private void setTime() {
		adapter_order_time.setData(entity.getOrder_info());
		adapter_order_time.notifyDataSetChanged();
	}

	/**
	 * Labels btn1 from the last tab. Tab 12, or tab 16 with status 1, shows "刷新投标". Tab 16 with
	 * status 2 shows "确认应征" when any enlist item has status 1. Status 3 hides both buttons.
	 */
	private void setDoubleBtn() {
		List<Entity_order_tab> tab_data2 = entity.getTab_data();
		Entity_order_tab last_tab2 = tab_data2.get(tab_data2.size() - 1);
		switch (last_tab2.getTab_id()) {
		case 12:// 需求确认
			btn1.setText("刷新投标");
			break;
		case 16:// 应征管理
			switch (last_tab2.getStatus()) {
			case 1:
				btn1.setText("刷新投标");
				break;
			case 2:
				// 判断是否有状态为1的项，有则显示确认应征按钮，没有则显示刷新投标按钮
				boolean e_status_has_1 = false;
				for (int i = 0; i < list_enlist.size(); i++) {
					if (list_enlist.get(i).getStatus() == 1) {
						e_status_has_1 = true;
						break;
					}
				}
				if (e_status_has_1) {
					btn1.setText("确认应征");
				} else {
					btn1.setText("刷新投标");
				}
				break;
			case 3:
				btn0.setVisibility(View.GONE);
				btn1.setVisibility(View.GONE);
				// 不能往里滑
				mslv_enlist.setSlideMode(SlideListView.SlideMode.NONE);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Every reload goes through here; the reply is handled under HttpUtil.detail.
	 */
	private void index() {
		HttpUtil.getInstance(this).detail(_MyHandler, order_no);
	}

	/**
	 * Sends the user id and token in the URL path and uses the action value as the reply code.
	 * Action 0 returns as handler case 0 and action 1 as case 1.
	 */
	private void enlist_action(int enlist_id, int action) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("order_no", order_no);
		params.addBodyParameter("enlist_id", enlist_id + "");
		params.addBodyParameter("action", action + "");
		HttpUtil.getInstance(this).post(
				"Xdb/Order/enlist_action/user_id/"
						+ UserCache.getInstance(this).getUserId() + "/token/"
						+ UserCache.getInstance(this).getToken(), params, true,
				action, _MyHandler);
	}

	/**
	 * Confirms the enlisted choices for the whole order; only order_no is sent, and the reply code
	 * is the enlist_confirm constant.
	 */
	private void enlist_confirm() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("order_no", order_no);
		HttpUtil.getInstance(this).post(
				"Xdb/Order/enlist_confirm/user_id/"
						+ UserCache.getInstance(this).getUserId() + "/token/"
						+ UserCache.getInstance(this).getToken(), params, true,
				enlist_confirm, _MyHandler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any screen that returns RESULT_OK causes the order to be reloaded, whatever the request
		// code.
		if (resultCode == RESULT_OK) {
			index();
		}
	}
}
