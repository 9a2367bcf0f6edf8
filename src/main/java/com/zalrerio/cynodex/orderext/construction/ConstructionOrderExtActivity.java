/*
 * Shows the detail screen of one construction hire order and moves it through numbered stages 1 to
 * 10, with 99 for a finished order. init reads the order number from the launching Intent, builds
 * the stage strip and the tab strip, and calls requestOrderStatus. The reply comes back as a
 * message to hander, which stores the parsed OrderDetail and calls updateUI. updateUI then calls
 * handleOrderStatus, which picks the status text, the visible tabs, the tab content and the button
 * labels. Button clicks branch on mOrderStatus or on the current button label to open a follow-up
 * screen or send a request, and results from those screens arrive in onActivityResult, which sends
 * a confirm request or reloads the detail. orderDetail, mOrderStatus and isFirstPay are written by
 * the reload path and read by the click handlers, while layout_od_tab is moved between fl_tab0 and
 * fl_tab1 as psv scrolls.
 */
package com.zalrerio.cynodex.orderext.construction;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.PullableScrollView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.adapter.Adapter_thumbnail;
import com.zalrerio.cynodex.home.activity.Activity_company_home;
import com.zalrerio.cynodex.order.activity.Activity_apply_refund;
import com.zalrerio.cynodex.order.activity.Activity_consult_refund;
import com.zalrerio.cynodex.order.activity.Activity_xdb_additional_evaluation;
import com.zalrerio.cynodex.order.activity.Activity_xdb_evaluate;
import com.zalrerio.cynodex.order.activity_bid.Activity_bid_hosting_bounty;
import com.zalrerio.cynodex.order.dialog.Dialog_ios;
import com.zalrerio.cynodex.order.entity.Entity_order_company;
import com.zalrerio.cynodex.order.entity.Entity_order_evaluate;
import com.zalrerio.cynodex.orderext.Activity_agreement_h5;
import com.zalrerio.cynodex.orderext.Adapter_designs;
import com.zalrerio.cynodex.orderext.AssembleListActivity;
import com.zalrerio.cynodex.orderext.OrderExtConstant;
import com.zalrerio.cynodex.orderext.PriceActivity;
import com.zalrerio.cynodex.orderext.ScheduleActivity;
import com.zalrerio.cynodex.orderext.after_sale.activity.Activity_apply_after_sale;
import com.zalrerio.cynodex.orderext.after_sale.activity.Activity_consult_after_sale;
import com.zalrerio.cynodex.orderext.dataobject.Company;
import com.zalrerio.cynodex.orderext.dataobject.OrderDetail;
import com.zalrerio.cynodex.orderext.dataobject.OrderInfo;
import com.zalrerio.cynodex.orderext.dataobject.PriceSheet;
import com.zalrerio.cynodex.orderext.ui.AgreementItemList;
import com.zalrerio.cynodex.orderext.ui.DoubleButtonView;
import com.zalrerio.cynodex.orderext.ui.ItemObject;
import com.zalrerio.cynodex.orderext.ui.OrderScheduleAdapter;
import com.zalrerio.cynodex.orderext.ui.OrderScheduleView;
import com.zalrerio.cynodex.orderext.ui.PriceListAdapter;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_invoice_info;
import com.zalrerio.cynodex.shopping_mall.dialog.Dialog_remind;
import com.zalrerio.cynodex.user_center.adapter.Adapter_od_tab;
import com.zalrerio.cynodex.user_chat.activity.Activity_dialog;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.MyLog;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.MyGridView;
import com.zalrerio.cynodex.widget.MyListView;
import com.zalrerio.cynodex.widget.ODTabHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the scroll listener so that onScroll receives psv's scroll offset once setListener
 * registers it.
 */
public class ConstructionOrderExtActivity extends BaseFragmentActivity implements PullableScrollView.OnScrollListener {
	@ViewInject(R.id.psv)
	private PullableScrollView psv;
	@ViewInject(R.id.ptrl)
	private PullToRefreshLayout ptrl;
	@ViewInject(R.id.layout_od_tab)
	private LinearLayout layout_od_tab;

	@ViewInject(R.id.tab_content)
	private LinearLayout tabContent;

	/**
	 * Horizontal tab strip; init gives it adapter_od_tab and the iv_pre and iv_next images.
	 */
	@ViewInject(R.id.ths_tab)
	private ODTabHorizontalScrollView ths_tab;

	@ViewInject(R.id.iv_pre)
	private ImageView iv_pre;


	@ViewInject(R.id.iv_next)
	private ImageView iv_next;

	/**
	 * Gets the tabs list in init; setTabs refills that list and then calls notifyDataSetChanged on
	 * this adapter to redraw the strip.
	 */
	private Adapter_od_tab adapter_od_tab;

	/**
	 * One of two hosts for layout_od_tab: fl_tab0 holds it in its place inside the content, and
	 * onScroll moves it to fl_tab1 once psv has scrolled past fl_tab0's top.
	 */
	@ViewInject(R.id.fl_tab0)
	private FrameLayout fl_tab0;
	@ViewInject(R.id.fl_tab1)
	private FrameLayout fl_tab1;

	/**
	 * Screen y of fl_tab0, recorded in onWindowFocusChanged; the layout listener moves the tab
	 * strip back only while fl_tab0 sits above this y and below psv's top.
	 */
	private int tab_y;
	/**
	 * Bottom bar with left, right and single buttons. handleOrderStatus sets its labels, and
	 * handleButtonLeft chooses its action from the left label text, so the labels also carry
	 * state.
	 */
	@ViewInject(R.id.double_button)
	private DoubleButtonView doubleButton;

	@ViewInject(R.id.tv_order_total)
	private TextView tv_order_total;
	@ViewInject(R.id.tv_paid_amount)
	private TextView tv_paid_amount;
	@ViewInject(R.id.tv_favorable)
	private TextView tv_favorable;
	@ViewInject(R.id.tv_unpaid_amount)
	private TextView tv_unpaid_amount;
	@ViewInject(R.id.tv_company)
	private TextView tv_company;
	@ViewInject(R.id.tv_deadline)
	private TextView tv_deadline;

	/**
	 * Shown only after the order passes the first deposit stage; second_Money is shown only after
	 * the final deposit stage, see updateUI.
	 */
	@ViewInject(R.id.first_money)
	private TextView first_money;
	@ViewInject(R.id.second_money)
	private TextView second_Money;
	@ViewInject(R.id.order_no)
	private TextView order_no;
	@ViewInject(R.id.order_time)
	private TextView order_time;

	@ViewInject(R.id.btn_copy)
	private Button btn_copy;

    @ViewInject(R.id.order_info_copy_wrapper)
    private RelativeLayout orderInfoCopy;

	@ViewInject(R.id.order_schedule)
	private OrderScheduleView orderSchedule;

    @ViewInject(R.id.rl_invoice_info)
    private RelativeLayout rl_invoice_info;

	@ViewInject(R.id.fl_company)
	private FrameLayout companyLayout;

	@ViewInject(R.id.fl_contact_seller)
	private FrameLayout contactSeller;

    @ViewInject(R.id.tv_bills_type)
    private TextView tv_bills_type;

	@ViewInject(R.id.order_status)
	private TextView txtOrderStatus;

	@ViewInject(R.id.order_title)
	private TextView txtOrderTitle;

	private LayoutInflater inflater;

	/**
	 * Created in init only when an order number is present; handleButtonLeft checks it for null
	 * before showing it.
	 */
	private Dialog_ios dialog_close_order;
	/**
	 * Kept in a field so that the OK listener built inside the handler can dismiss the dialog it
	 * belongs to.
	 */
	private Dialog_remind dialog1=null;

	/**
	 * Names of the tabs now shown. The tab click listener maps a tapped index back to a name
	 * through this list, so its order must match what the adapter draws.
	 */
	private List<String> tabs = new ArrayList<String>();

	/**
	 * Posted to hander after init and after each detail load to scroll psv back to the top.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			psv.smoothScrollTo(0, 0);
		}
	};

	/**
	 * Holds the schedule value of the last loaded detail. The right-button switch, the trusteeship
	 * reply and the tab status texts all branch on it. The click handlers return while orderDetail
	 * is null, so they do not act on the starting value of 1.
	 */
	private int mOrderStatus = 1;
	/**
	 * Order number from the launching Intent. init stops before wiring the buttons or sending a
	 * request when it is null, and every request sends it as order_no.
	 */
	private String mOrderNo=null;
	private OrderScheduleAdapter orderScheduleAdapter;
	/**
	 * The last parsed detail, read back from the controller singleton after it is stored there;
	 * null until the first load succeeds.
	 */
	private OrderDetail orderDetail = null;

	public static final String KEY_ORDER_NO = "orderNo";

	/**
	 * Receives every network reply for this screen. msg.what selects the reply type, and for the
	 * detail and trusteeship replies msg.obj carries the JSON response.
	 */
	private MyHandler hander = new MyHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			// Ends the pull-to-refresh animation on the first message of any type after a pull,
			// before that message is examined, then clears the flag.
			if (isPullToRefresh) {
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				isPullToRefresh = false;
			}
			super.handleMessage(msg);
			// Every failure inside the switch is caught here with a toast. For example, a missing
			// "data" object or a short schedule_record list leaves the screen as it was.
			try {
				switch (msg.what) {
				case OrderExtConstant.MSG_ORDER_DETAIL:
					JSONObject obj = (JSONObject) msg.obj;
					JSONObject object=obj.optJSONObject("data");
					MyLog.e(object.toString());

					// fastjson maps the "data" object onto OrderDetail fields by name.
					OrderDetail detail = JSON.parseObject(object.toString(), OrderDetail.class);

					// The detail is stored on the controller singleton and read back from it, so
					// this screen works with the value the controller returns.
					ConstructionOrderExtController.getInstance().setOrderDetail(detail);
					 ConstructionOrderExtActivity.this.orderDetail = ConstructionOrderExtController.getInstance().getOrderDetail();
					updateUI();

					// 执行滚动
					hander.post(runnable);
					break;
				// Each confirm reply only starts a reload; the schedule the server then returns
				// decides what the screen shows.
				case OrderExtConstant.MSG_CONFIRM_ORDER_PRICE:
					requestOrderStatus();
					break;
				case OrderExtConstant.MSG_CONFIRM_ORDER_AGREEMENT:
					requestOrderStatus();
					break;
				case OrderExtConstant.MSG_CONFIRM_ORDER_PROGRESS:
					requestOrderStatus();
					break;
				// Reply to requestTrusteeshipMoney. The server's out_trade_no and price go to the
				// payment screen together with the order's totals.
				case OrderExtConstant.MSG_TRUSTEESHIP_MONEY:
					JSONObject obj22 = (JSONObject) msg.obj;
					JSONObject object1=obj22.optJSONObject("data");
					String nonceStr = object1.getString("out_trade_no");
					String payment_money = object1.getString("price");
					// Any status other than 7 is labelled as the first deposit, e.g. stage 4 gives
					// 托管首款.
					String deposit = mOrderStatus == 7 ? "托管尾款" : "托管首款";
					OrderInfo info = orderDetail.order_info;
					String orderID = info.order_name;
					String total_price = info.total_price;
					String pay_price = info.pay_price;
					String none_pay_price = info.none_pay_price;
					// Summary lines for the payment screen; for a status other than 4 or 7 the
					// list stays empty.
					ArrayList<String> orderInfos = new ArrayList<String>();
					// 如果当前状态是托管首款
					if (mOrderStatus == 4) {
						orderInfos.add("订单编号：" + info.order_no);
						orderInfos.add("下单时间：" + info.create_time);
						orderInfos.add("  服务商：" + orderDetail.company.name);
					} else if (mOrderStatus == 7) {
						// At the final deposit stage the summary also carries the first deposit
						// time, read from schedule_record index 3 as updateUI does; a list with
						// three or fewer records throws into the catch below.
						orderInfos.add("订单编号：" + info.order_no);
						orderInfos.add("下单时间：" + info.create_time);
						// 首款托管时间
						orderInfos.add("首款托管时间：" + orderDetail.schedule_record.get(3).finish_time);
						orderInfos.add("  服务商：" + orderDetail.company.name);
					}

					// Opens the payment screen with mOrderNo and the values gathered above.
					Activity_bid_hosting_bounty.intent(ConstructionOrderExtActivity.this,mOrderNo, orderID, deposit, total_price, none_pay_price, pay_price, payment_money, nonceStr, orderInfos);
					break;
				case OrderExtConstant.MSG_CONFIRM_PAY:
					requestOrderStatus();
					break;
				// Reply to the close request sent from dialog_close_order; the reload lets order
				// status 11 hide the bottom bar.
				case HttpUtil.close_order:
					showToast("关闭订单成功");
					requestOrderStatus();
					break;
				// Reply to requestAddMessge: a confirmation dialog whose only button dismisses it.
				case HttpUtil.add_message:

					dialog1=new Dialog_remind(ConstructionOrderExtActivity.this,"提醒服务商",
							"您的提醒已发送成功,服务商将收到平台发送的站内信或短信提醒",
							"确认",new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog1.dismiss();
						}
					});
					dialog1.show();
					break;

				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("解析内容错误");
			}
		}
	};

	@Override
	public int getLayout() {
		return R.layout.orderext_activity_counter_order_detail;
	}

	@Override
	public void init(Bundle bundle) {
		tb_tv.setText("订单详情");
		tb_ib_right.setVisibility(View.GONE);
		inflater = LayoutInflater.from(this);
		// Stage names indexed by schedule value 0 to 10; updateUI highlights position schedule + 1
		// and scrolls to position schedule.
		ArrayList<String> list = new ArrayList<>();
		list.add("继续雇佣");// 0
		list.add("确认报价");// 1
		list.add("签订协议");// 2
		list.add("确认进度表");// 3
		list.add("托管首款");// 4
		list.add("进场");// 5
		list.add("顶地完工");// 6
		list.add("托管尾款");// 7
		list.add("现场完工");// 8
		list.add("验收");// 9
		list.add("评价");// 10
		orderScheduleAdapter = new OrderScheduleAdapter(this);
		orderScheduleAdapter.setData(list);
		orderSchedule.setAdapter(orderScheduleAdapter);

		adapter_od_tab = new Adapter_od_tab(this);
		adapter_od_tab.setData(tabs);
		ths_tab.setAdapter(adapter_od_tab);
		ths_tab.setImageView(iv_pre, iv_next);
		// 执行滚动
		hander.post(runnable);

		// With no order number, whether the extra or the Intent is missing, the screen keeps only
		// the empty strips and sends no request.
		if (getIntent() != null) {
			mOrderNo = getIntent().getStringExtra(KEY_ORDER_NO);
		}
		if(mOrderNo == null) {
			return;
		}
		// Confirming sends the close request through HttpUtil; the reply reaches hander as
		// close_order.
		dialog_close_order = new Dialog_ios(this, "确认关闭订单？", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpUtil.getInstance(ConstructionOrderExtActivity.this).close_order(hander, mOrderNo);
				dialog_close_order.dismiss();
			}
		});

		// Default left label; handleOrderStatus relabels the buttons once the detail arrives.
		doubleButton.setBtnLeftText("关闭订单");
		// Left and right clicks go to handleButtonLeft and handleButtonRight, which both ignore
		// clicks until the first detail has loaded.
		doubleButton.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleButtonLeft();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleButtonRight();
			}
		});

		doubleButton.setBtnRightText("提醒服务商");
		// The single button opens the refund progress screen through handleButtonSingle when
		// is_refund is 1 or 2.
		doubleButton.setSingleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleButtonSingle();
			}
		});
		// setListener wires pull-to-refresh, scrolling, tab taps and the tab layout listener
		// before the first request is sent.
		setListener();
		requestOrderStatus();
	}


	/**
	 * Chooses the action from the left button's current label, not from the status;
	 * handleOrderStatus sets that label. For example, stage 5 with an empty finish time on the
	 * first progress item shows 申请退款, which opens the refund screen.
	 */
	public void handleButtonLeft(){
		if (orderDetail == null) {
			return;
		}

		if("关闭订单".equals(doubleButton.getBtnLeftText())){
			if (dialog_close_order != null) {
				dialog_close_order.show();
			}
		} else if("申请退款".equals(doubleButton.getBtnLeftText())){
			Activity_apply_refund.intent(this, mOrderNo, 0);
		} else if("申请售后".equals(doubleButton.getBtnLeftText())){
			Activity_apply_after_sale.intent(this, mOrderNo, 0);
		} else if("查看售后进度".equals(doubleButton.getBtnLeftText())){
			// The after-sale progress screen needs the company name and real_company_id from the
			// loaded detail.
			Activity_consult_after_sale.intent(this, mOrderNo,orderDetail.company.name,orderDetail.company.real_company_id);
		}

	}
	//处理单按钮
	public void handleButtonSingle(){
		// Only refund states 1 and 2 open the refund progress screen; any other is_refund value
		// does nothing.
		if (orderDetail == null) {
			return;
		}

		switch(orderDetail.order_info.is_refund){
			case 1:
			case 2:
				Activity_consult_refund.intent(this, mOrderNo);
				break;
		}
	}

	/**
	 * Dispatches on mOrderStatus, the schedule of the last load. Where the data for a stage is
	 * missing it falls back to requestAddMessge, which matches the 提醒服务商 label handleOrderStatus
	 * sets in that case.
	 */
	public void handleButtonRight(){
		if(orderDetail == null) {
			return;
		}
		switch(mOrderStatus){
			case 99:    // 订单结束，追评
				// The additional evaluation opens only when exactly one rating exists, the same
				// test that sets the 追评 label.
				if(orderDetail.rate_info != null && orderDetail.rate_info.size() == 1) {
					Activity_xdb_additional_evaluation.intent(this, orderDetail.order_info.order_no, orderDetail.rate_info.get(0));
				}
				break;
			case 1: {   // 确认报价
				// With price sheets present, PriceActivity opens with the whole detail, and
				// onActivityResult handles its result; with none, the provider is reminded
				// instead.
				if(orderDetail.price_sheet_list != null && orderDetail.price_sheet_list.size() > 0) {
					Intent intent = new Intent(ConstructionOrderExtActivity.this, PriceActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("orderDetail", orderDetail);
					intent.putExtras(bundle);
					startActivityForResult(intent, 0);
				} else {
					requestAddMessge();
				}
				}
				break;

			case 2:
				// Without an agreement the user can only remind the provider; otherwise the
				// agreement page opens with its url and the company.
				if(orderDetail.agreement == null) {
					requestAddMessge();
				} else {
					// 查看协议

					Activity_agreement_h5.intent(this, orderDetail.agreement.url, orderDetail.company);

				}
				break;
			case 3:
				// An empty or missing progress chart leaves nothing to confirm yet, and the return
				// skips the launch below.
				if(orderDetail.progress_chart == null || orderDetail.progress_chart.size() == 0) {
					requestAddMessge();
					return;
				}

				Intent intent = new Intent(ConstructionOrderExtActivity.this, ScheduleActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("orderDetail", orderDetail);
				intent.putExtras(bundle);
				// Request code 100. onActivityResult branches on result codes, and a result code
				// of 100 sends requestConfirmOrderProgress.
				startActivityForResult(intent, 100);
				break;

			// Stage 5 offers only a reminder to the provider.
			case 5:
				requestAddMessge();

				break;


			// Stages 4 and 7 both ask the server for a trade number; the MSG_TRUSTEESHIP_MONEY
			// reply then opens the payment screen from the handler.
			case 4:
				// 托管首款

				requestTrusteeshipMoney();

				break;
			case 6:// 顶地完工
				// 判断首款是否托管成功

				if(isFirstPay) {
                    // isFirstPay is set in handleOrderStatus at stage 6 when the second progress
                    // item has a finish time. Only then does the confirm screen open, with
                    // orderStatus 6 and REQUEST_CODE_CONFIRM_HALF_COMPLETE; otherwise the provider
                    // is reminded.
                    Intent intent5 = new Intent(this, ConstructionPayFirstMoneyActivity.class);
					Bundle bundle2 = new Bundle();
					bundle2.putSerializable("orderDetail", orderDetail);
					intent5.putExtra("orderStatus", 6);
					intent5.putExtras(bundle2);
					startActivityForResult(intent5, OrderExtConstant.REQUEST_CODE_CONFIRM_HALF_COMPLETE);
				} else {
					requestAddMessge();
				}
				break;


			// Acceptance opens AssembleListActivity only when a check sheet exists; with none, the
			// provider is reminded and the return skips the launch.
			case 9:// 验收
				// 判断当前有没有验收单
				if(orderDetail.check_sheet == null) {
					requestAddMessge();
					return;
				}
				Intent intent1 = new Intent(this, AssembleListActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putSerializable("orderDetail", orderDetail);
				intent1.putExtras(bundle1);
				startActivityForResult(intent1, 0);
				break;
			case 7:
				// 支付阶段尾款
				requestTrusteeshipMoney();
				break;
			case 8:
				// 现场完工提醒
				requestAddMessge();

				break;
			// company.id is a string parsed with Integer.parseInt here, so it must hold a decimal
			// integer for the evaluation screen to open.
			case 10:// 订单评价
				Entity_order_company company = new Entity_order_company();
				company.setId(Integer.parseInt(orderDetail.company.id));
				company.setName(orderDetail.company.name);
				company.setLogo(orderDetail.company.logo);
				// With no rating yet, the evaluation screen opens and receives the finish time
				// from schedule_record index 8. An existing rating leaves the click with no
				// effect.
				if (orderDetail.rate_info==null || orderDetail.rate_info.size() < 1){
					// 当前还没有评价信息
					Activity_xdb_evaluate.intent(this, orderDetail.order_info.order_no, company, orderDetail.schedule_record.get(8).finish_time);
				} else {
					// 当前已经评价过
					return;
				}

				break;
		}
	}


	// 提醒服务商
	public void requestAddMessge() {
		// The reply arrives at hander as HttpUtil.add_message and shows the reminder dialog.
		HttpUtil.getInstance(this).add_message(hander, mOrderNo);
	}

	// 请求装修订单详情
	public void requestOrderStatus(){
			// Reloads the detail. It is called from init, pull-to-refresh, each confirm reply, the
			// close reply and the RESULT_OK and 102 results.
			RequestParams params = new RequestParams();
			params.addBodyParameter("order_no", mOrderNo);
		ConstructionOrderExtController.getInstance().requestOrderDetail(this,hander,params);
	}

	//请求确认报价
	public void requestConfirmOrderPrice(){
		// Sent when a child screen returns result code 103.
		RequestParams params = new RequestParams();
		params.addBodyParameter("order_no", mOrderNo);
		ConstructionOrderExtController.getInstance().requestConfirmOrderPrice(this,hander,params);
	}
	//请求确认协议数据
	public void requestConfirmOrderAgreement(){
		// Sent when a child screen returns result code 106.
		RequestParams params = new RequestParams();
		params.addBodyParameter("order_no", mOrderNo);
		ConstructionOrderExtController.getInstance().requestConfirmOrderAgreement(this,hander,params);
	}

	//请求确认进度表
	public void requestConfirmOrderProgress(){
		// Sent when a child screen returns result code 100.
		RequestParams params = new RequestParams();
		params.addBodyParameter("order_no", mOrderNo);
		ConstructionOrderExtController.getInstance().requestConfirmOrderProgress(this,hander,params);
	}

	//托管首款,托管尾款
	public void requestTrusteeshipMoney(){
		// Sent by the right button at stages 4 and 7 and when a child screen returns result code
		// 104.
		RequestParams params = new RequestParams();
		params.addBodyParameter("order_no", mOrderNo);
		ConstructionOrderExtController.getInstance().requestTrusteeshipMoney(this,hander,params);
	}

	// UI更新
	@SuppressWarnings("deprecation")
	public void updateUI() {
		// Checks for null first, then fills the header, the amounts, the company and the order
		// info, and calls handleOrderStatus last. Everything after the first check runs inside one
		// try, so a failure part way keeps the fields already set and skips the rest, including
		// the button labels.
		if(orderDetail == null) {
			Toast.makeText(this, "订单详情为空", Toast.LENGTH_SHORT).show();
			return;
		}
		OrderInfo order_info = orderDetail.order_info;
		try {
			if (order_info == null) {
				Toast.makeText(this, "订单详情为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// 校验订单类型
			if (order_info.mode != OrderExtConstant.MODE_HIRE || order_info.server_type != OrderExtConstant.SERVER_TYPE_CONSTRUCTION) {
				Toast.makeText(this, "订单类型有误", Toast.LENGTH_SHORT).show();
				return;
			}
			// The stage strip marks position schedule + 1 and scrolls to schedule, e.g. schedule 3
			// gives position 4 and selection 3.
			orderScheduleAdapter.setCurPosition(order_info.schedule + 1);
			orderScheduleAdapter.notifyDataSetChanged();
			orderSchedule.setSelection(order_info.schedule);

			double dis = order_info.discount;
			// handleOrderStatus sets mOrderStatus again to the same value.
			mOrderStatus = order_info.schedule;
			txtOrderTitle.setText(order_info.order_name);
			tv_order_total.setText(order_info.total_price);
			tv_unpaid_amount.setText(order_info.none_pay_price);
			tv_paid_amount.setText(order_info.pay_price);

			// 优惠金额
			if (dis > 0) {
				String tmpMoney = "<font color='#333333'>(优惠</font>" + "<font color='#fc566a'>"
						+ StrUtil.keepTwoDecimalPlaces(dis) + "</font>" + "<font color='#333333'>元)</font>";
				tv_favorable.setText(Html.fromHtml(tmpMoney));
			}
			final Company tmpCompany = orderDetail.company;
			if (tmpCompany != null) {
				tv_company.setText(tmpCompany.name);
				Tools.setShopLevel(ConstructionOrderExtActivity.this, tv_company, tmpCompany.shop_level);
				// The listener keeps tmpCompany from this load and parses its id with
				// Integer.parseInt only when clicked.
				companyLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Activity_company_home.intent(ConstructionOrderExtActivity.this, Integer.parseInt(tmpCompany.id));
					}
				});
			}

			// Reads orderDetail at click time, so it uses the company from the latest load.
			contactSeller.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (orderDetail.company == null) {
						return;
					}
					Activity_dialog.intent(ConstructionOrderExtActivity.this, orderDetail.company.name, orderDetail.company.real_company_id);
				}
			});

            // Copies the trimmed order number through the text-only ClipboardManager.setText call.
            btn_copy.setOnClickListener(new View.OnClickListener() {
               @SuppressLint("NewApi")
				@Override
                public void onClick(View v) {
                   // 获取系统剪贴板
                   ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                   // 将文本内容放到系统剪贴板里。
                   clipboard.setText(orderDetail.order_info.order_no.trim());
                   Toast.makeText(ConstructionOrderExtActivity.this, "订单号复制成功", Toast.LENGTH_SHORT).show();
                }
            });

			// The order number and time views are looked up again with findViewById, then shown
			// and filled.
			order_no = (TextView)findViewById(R.id.order_no);
			order_no.setVisibility(View.VISIBLE);
			order_no.setText("订单编号:  "+orderDetail.order_info.order_no);
			order_time = (TextView)findViewById(R.id.order_time);
			order_time.setVisibility(View.VISIBLE);
			order_time.setText("下单时间:  "+orderDetail.order_info.create_time);
			// Deposit times come from schedule_record: index 3 once schedule is above 4, and index
			// 6 once it is above 6. For example, schedule 7 shows both lines.
			if(orderDetail.order_info.schedule>4){//托管首款
				first_money.setVisibility(View.VISIBLE);
				first_money.setText("托管首款:  "+orderDetail.schedule_record.get(3).finish_time);
			}
			if(orderDetail.order_info.schedule>6){//托管尾款
				second_Money.setVisibility(View.VISIBLE);
				second_Money.setText("托管尾款:  "+orderDetail.schedule_record.get(6).finish_time);
			}

			// Runs last so that the tabs and buttons reflect this load.
			handleOrderStatus(order_info.schedule);

		} catch (Exception e) {
		    e.printStackTrace();
			Toast.makeText(this, "解析内容错误", Toast.LENGTH_SHORT).show();
		}
	}

	// 订单状态处理
	public void handleOrderStatus(int status) {
		// Maps a schedule value to the status text, the tab list, the tab content and the button
		// labels. A value with no case, such as 0, only rebuilds the tabs, shows the bar and gets
		// the closed and refund checks at the end.
		if(orderDetail == null) {
			return;
		}
		// The tabs are rebuilt before the switch, so the content shown below goes with the last
		// tab, which setTabs selects.
		mOrderStatus = status;
		// 设置订单标签状态
		setTabs(status);

		// The bar and the invoice row are reset on every load; only stage 4 shows the invoice row
		// again, and stage 99 or status 11 can hide the bar.
		doubleButton.setVisibility(View.VISIBLE);
		rl_invoice_info.setVisibility(View.GONE);
		// A label not set in a case keeps its value from init or from an earlier load, such as the
		// left label at stages 1 to 4.
		switch (status){
			case 99: //结束
				adapter_od_tab.notifyDataSetChanged();
				ths_tab.smoothScrollTo(100, 100);
				showRateTabContent();
				txtOrderStatus.setText("订单结束");
				// Exactly one rating means no additional evaluation yet, so after-sale and 追评 are
				// offered; zero or two ratings hide the whole bar.
				if(orderDetail.rate_info != null && orderDetail.rate_info.size() == 1) {
					doubleButton.setBtnLeftText("申请售后");
					doubleButton.setBtnRightText("追评");
				} else {
					doubleButton.setVisibility(View.GONE);
				}
				break;
			case 1://确认报价

					adapter_od_tab.notifyDataSetChanged();
					showPriceTabContent();
					txtOrderStatus.setText("确认报价");
					if(orderDetail.price_sheet_list!=null && orderDetail.price_sheet_list.size()>0){
						doubleButton.setBtnRightText("确认报价");
					}else{
						doubleButton.setBtnRightText("提醒服务商");
					}
				break;
			case 2:
				adapter_od_tab.notifyDataSetChanged();
				showAgreementTabContent();
				txtOrderStatus.setText("签订协议");
				if(orderDetail.agreement == null) {
					doubleButton.setBtnRightText("提醒服务商");
				} else {
					doubleButton.setBtnRightText("查看协议");
				}
				break;
			case 3:// 确认进度表
				adapter_od_tab.notifyDataSetChanged();
				showProgressTabContent();
				txtOrderStatus.setText("确认进度表");
				if(orderDetail.progress_chart == null || orderDetail.progress_chart.size() == 0) {
					doubleButton.setBtnRightText("提醒服务商");
				} else {
					doubleButton.setBtnRightText("同意进度表");
				}

				break;
			case 5:// 施工
				adapter_od_tab.notifyDataSetChanged();
				showProgressTabContent();
				txtOrderStatus.setText("人员材料进场");

                // The finish time of the first progress item decides between refund and
                // after-sale: an empty string shows 申请退款, anything else shows 申请售后.
                if("".equals(orderDetail.progress_chart.get(0).finish_time)){
                    doubleButton.setBtnLeftText("申请退款");
                }else{
                    doubleButton.setBtnLeftText("申请售后");
                }
				doubleButton.setBtnRightText("提醒服务商");
				break;
			case 4:// 托管首款
				adapter_od_tab.notifyDataSetChanged();
				showProgressTabContent();
				txtOrderStatus.setText("托管首款");
				doubleButton.setBtnRightText("托管首款");
                rl_invoice_info.setVisibility(View.VISIBLE);
                // Reads orderDetail.bills directly. An empty bill_type_text shows 不开发票; otherwise
                // the type and the title are joined by a dash.
                if (TextUtils.isEmpty(orderDetail.bills.bill_type_text)) {
                    tv_bills_type.setText("不开发票");
                } else{
                    tv_bills_type.setText(orderDetail.bills.bill_type_text+"-" +orderDetail.bills.title);
                }

                rl_invoice_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the invoice screen for this order with the fixed arguments 2 and
                        // 0.
                        Activity_invoice_info.intent(ConstructionOrderExtActivity.this, 2, orderDetail.order_info.order_no, 0);
                    }
                });
				break;
			case 6:// 顶地完工
				adapter_od_tab.notifyDataSetChanged();
				showProgressTabContent();
				txtOrderStatus.setText("顶地完工");
				// isFirstPay becomes true when the second progress item has a finish time. Nothing
				// in this file sets it back to false, so once set it stays true for later loads of
				// this screen.
				if(!TextUtils.isEmpty(orderDetail.progress_chart.get(1).finish_time)) {
					isFirstPay = true;
				}
                doubleButton.setBtnLeftText("申请售后");
				if(isFirstPay) {
					doubleButton.setBtnRightText("确认进度");
				} else {
					doubleButton.setBtnRightText("提醒服务商");
				}
				break;
			case 7:
				// 托管尾款
				adapter_od_tab.notifyDataSetChanged();
				showProgressTabContent();
				txtOrderStatus.setText("托管尾款");
                doubleButton.setBtnLeftText("申请售后");
				doubleButton.setBtnRightText("托管尾款");
				break;
			case 8:
				adapter_od_tab.notifyDataSetChanged();
				showProgressTabContent();
				txtOrderStatus.setText("现场完工");
                doubleButton.setBtnLeftText("申请售后");
				doubleButton.setBtnRightText("提醒服务商");
				break;
			case 9: // 验收
				adapter_od_tab.notifyDataSetChanged();
				showAssembleTabContent();
				txtOrderStatus.setText("验收");
				// Both branches offer after-sale; only the right label depends on whether a check
				// sheet exists.
				if (orderDetail.check_sheet==null) {
                    doubleButton.setBtnLeftText("申请售后");
					doubleButton.setBtnRightText("提醒服务商");
				} else {
                    doubleButton.setBtnLeftText("申请售后");
					doubleButton.setBtnRightText("确认验收");
				}
				break;
			case 10:// 评价
				adapter_od_tab.notifyDataSetChanged();
				showRateTabContent();
				txtOrderStatus.setText("评价");
				// When a rating is present, neither label is changed here.
				if(orderDetail.rate_info == null || orderDetail.rate_info.size() < 1) {
                    doubleButton.setBtnLeftText("申请售后");
					doubleButton.setBtnRightText("评价");
				}
				break;
		}
		// 交易关闭
		if(orderDetail.order_info.status == 11) {
			txtOrderStatus.setText("交易关闭");
			doubleButton.setVisibility(View.GONE);
		} else {
			// Resets to setSingleBtn(0) first. is_refund 1 or 2 then switches to the single
			// refund-progress button, and 3 relabels the left button so handleButtonLeft opens the
			// after-sale progress screen.
			doubleButton.setSingleBtn(0);
            switch (orderDetail.order_info.is_refund){
                case 1:
                case 2:
                    doubleButton.setSingleBtn(1);
                    doubleButton.setSingleText("查看退款进度");
                    break;
                case 3:
                    doubleButton.setBtnLeftText("查看售后进度");
                    break;
            }
		}
	}

	// 设置标签切换
	public void setTabs(int status) {
		// Rebuilds tabs in place: 设计稿 first when p_order_no is "0", then the tabs for the stage.
		// For example, stage 9 on such an order gives five tabs.
		tabs.clear();
		// 只有第一订单才有设计稿
		if("0".equals(orderDetail.order_info.p_order_no)) {
			tabs.add("设计稿");
		}
		switch (status){
			case 6:// 顶地完工
			    tabs.add("报价");
			    tabs.add("协议");
			    tabs.add("进度表");

			    break;
			case 1://确认报价
			    tabs.add("报价");
			    break;
			case 2:
			    tabs.add("报价");
			    tabs.add("协议");
			    break;
			case 3:// 确认进度表
			    tabs.add("报价");
			    tabs.add("协议");
			    tabs.add("进度表");
			    break;
			case 5:// 施工
			    tabs.add("报价");
			    tabs.add("协议");
			    tabs.add("进度表");
			    break;
			case 4:// 支付首款
			    tabs.add("报价");
				tabs.add("协议");
				tabs.add("进度表");
			    break;

				case 7://支付阶段尾款
				tabs.add("报价");
				tabs.add("协议");
				tabs.add("进度表");
				break;

			case 8://现场完工
			    tabs.add("报价");
			    tabs.add("协议");
			    tabs.add("进度表");
			    break;
				case 9: //验收
			    tabs.add("报价");
			    tabs.add("协议");
			    tabs.add("进度表");
				tabs.add("验收");
			    break;
			case 10:// 订单评价
			    tabs.add("报价");
			    tabs.add("协议");
			    tabs.add("进度表");
			    tabs.add("验收");
				tabs.add("评价");
			    break;
			case 99://订单结束
				tabs.add("报价");
				tabs.add("协议");
				tabs.add("进度表");
				tabs.add("验收");
				tabs.add("评价");
				break;
		}

		// Selects the last tab, e.g. index 4 (验收) in the five-tab example. For a status with no
		// case and no design tab the list is empty and the index is -1.
		adapter_od_tab.setSelected(tabs.size()-1);
		adapter_od_tab.notifyDataSetChanged();
	}

	// 设计稿标签内容
	private void showDesignTabContent() {
		// Replaces the tab content only when at least one design exists; otherwise the previous
		// tab's content stays.
		if (orderDetail != null && orderDetail.designs.size() >= 1) {
			tabContent.removeAllViews();
			View view = inflater.inflate(R.layout.include_od_designs, null);
			LinearLayout llTop = (LinearLayout) view.findViewById(m.xin.com.cynodex.R.id.ll_top);
			MyListView mlvDesigns = (MyListView) view.findViewById(R.id.mlv_designs);
			// The ll_top header of the included layout is hidden on this screen.
			llTop.setVisibility(View.GONE);
			Adapter_designs adapter_designs = new Adapter_designs(this);
			adapter_designs.setData(orderDetail.designs);
			mlvDesigns.setAdapter(adapter_designs);
			tabContent.addView(view);
		}
	}

	// 报价标签内容
	private void showPriceTabContent() {
		// Like the other tab builders, this clears tabContent and adds either a filled layout or a
		// default placeholder; the guard at the top leaves the old content in place.
		if (orderDetail == null || orderDetail.order_info == null) {
			return;
		}
		tabContent.removeAllViews();
		if (orderDetail.price_sheet_list != null && orderDetail.price_sheet_list.size() > 0) {
			View view = inflater.inflate(R.layout.orderext_tab_price, null);
			MyListView priceList = (MyListView) view.findViewById(R.id.price_list);
			ArrayList<PriceSheet> price_sheet_list = orderDetail.price_sheet_list;
			ArrayList<ItemObject> items = new ArrayList<ItemObject>();
			// Each sheet becomes one row holding its total price, version and status as text, in
			// list order.
			for (int i = 0; i < price_sheet_list.size(); i++) {
				PriceSheet sheet = price_sheet_list.get(i);
				items.add(new ItemObject(sheet.total_price, sheet.version, "" + sheet.status));
			}
			PriceListAdapter adapter = new PriceListAdapter(this);
			adapter.setData(items);
			priceList.setAdapter(adapter);
			// Any row opens PriceActivity with the whole detail; the tapped position is not used.
			priceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					Intent intent = new Intent(ConstructionOrderExtActivity.this, PriceActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("orderDetail", orderDetail);
					intent.putExtras(bundle);
					startActivityForResult(intent, 0);
				}
			});
			tabContent.addView(view);
		} else {
			View view = inflater.inflate(R.layout.orderext_tab_price_default, null);
			tabContent.addView(view);
		}
	}

	// 协议标签内容
	public void showAgreementTabContent() {
		if (orderDetail == null || orderDetail.order_info == null) {
			return;
		}
		tabContent.removeAllViews();
		if (orderDetail.agreement == null) {
			View view = inflater.inflate(R.layout.orderext_tab_agreement_default, null);
			tabContent.addView(view);
		} else {
			View view = inflater.inflate(R.layout.orderext_tab_agreement, null);
			TextView tvStatus = (TextView) view.findViewById(R.id.tv_status);
			((TextView) view.findViewById(m.xin.com.cynodex.R.id.tv_name)).setText("现场工程交易协议");
			((RelativeLayout) view.findViewById(R.id.item_wrapper)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Activity_agreement_h5.intent(ConstructionOrderExtActivity.this, orderDetail.agreement.url, orderDetail.company);
				}
			});
			// 未确认 shows only while the order is at stage 2; any other stage shows 已确认.
			if (mOrderStatus == 2) {
				tvStatus.setText("未确认");
			} else {
				tvStatus.setText("已确认");
			}
			// Agreement items are listed only when present; each row and the wrapper open the same
			// agreement page.
			if (orderDetail.agreement.agreement_items != null && orderDetail.agreement.agreement_items.size() > 0) {
				AgreementItemList itemList = (AgreementItemList) view.findViewById(R.id.agreement_item_list);
				itemList.setData(orderDetail.agreement.agreement_items);
				itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						Activity_agreement_h5.intent(ConstructionOrderExtActivity.this, orderDetail.agreement.url, orderDetail.company);
					}
				});
			}
			tabContent.addView(view);
		}
	}

	// 进度表标签内容
	private void showProgressTabContent() {
		if (orderDetail == null || orderDetail.order_info == null) {
			return;
		}
		tabContent.removeAllViews();
		// A missing or empty progress chart gets the default placeholder instead.
		if (orderDetail.progress_chart != null && orderDetail.progress_chart.size() != 0) {
			View view = inflater.inflate(R.layout.orderext_tab_progress, null);
			TextView tvStatus = (TextView) view.findViewById(R.id.tv_status);
			TextView tvName = (TextView) view.findViewById(m.xin.com.cynodex.R.id.tv_name);
			TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
			// 最后一项未查看时显示提示
			if (orderDetail.progress_chart.get(orderDetail.progress_chart.size() - 1).is_view == 0) {
				tvTip.setVisibility(View.VISIBLE);
			} else {
				tvTip.setVisibility(View.INVISIBLE);
			}
			tvName.setText("现场工程进度表");
			((RelativeLayout) view.findViewById(R.id.item_wrapper)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// At stage 3 the chart still needs confirming, so ScheduleActivity opens;
					// other stages open ConstructionSchedule2Activity. Both use request code 100.
					if (mOrderStatus == 3) {
						Intent intent = new Intent(ConstructionOrderExtActivity.this, ScheduleActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("orderDetail", orderDetail);
						intent.putExtras(bundle);
						startActivityForResult(intent, 100);
					} else {
						Intent intent = new Intent(ConstructionOrderExtActivity.this, ConstructionSchedule2Activity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("orderDetail", orderDetail);
						intent.putExtras(bundle);
						startActivityForResult(intent, 100);
					}
				}
			});
			// Matches the click branch: 未确认 only at stage 3, 已确认 otherwise.
			if (mOrderStatus == 3) {
				tvStatus.setText("未确认");
			} else {
				tvStatus.setText("已确认");
			}
			tabContent.addView(view);
		} else {
			View view = inflater.inflate(R.layout.orderext_tab_progress_default, null);
			tabContent.addView(view);
		}
	}

	// 验收标签内容
	private void showAssembleTabContent() {
		if (orderDetail == null || orderDetail.order_info == null) {
			return;
		}
		tabContent.removeAllViews();
		if (orderDetail.check_sheet == null) {
			View view = inflater.inflate(R.layout.orderext_tab_default_assemble, null);
			tabContent.addView(view);
		} else {
			View view = inflater.inflate(R.layout.orderext_tab_assemble, null);
			TextView tvStatus = (TextView) view.findViewById(R.id.tv_status);
			((TextView) view.findViewById(m.xin.com.cynodex.R.id.tv_name)).setText(orderDetail.check_sheet.sheet_name);
			((RelativeLayout) view.findViewById(R.id.item_wrapper)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checks check_sheet again at click time, because a later load may have
					// replaced orderDetail.
					if (orderDetail.check_sheet != null) {
						Intent intent = new Intent(ConstructionOrderExtActivity.this, AssembleListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("orderDetail", orderDetail);
						intent.putExtras(bundle);
						startActivityForResult(intent, 0);
					} else {
						Toast.makeText(ConstructionOrderExtActivity.this, "验收单为空", Toast.LENGTH_SHORT).show();
					}
				}
			});
			// 待确认 shows only at stage 9; later stages show 已确认.
			if (mOrderStatus == 9) {
				tvStatus.setText("待确认");
			} else {
				tvStatus.setText("已确认");
			}
			tabContent.addView(view);
		}
	}

	// 评价标签内容
	private void showRateTabContent() {
		if (orderDetail == null || orderDetail.order_info == null) {
			return;
		}
		tabContent.removeAllViews();
		// The first rating is the main review; a second rating, if present, is shown as the
		// additional review.
		if (orderDetail.rate_info != null && orderDetail.rate_info.size() > 0) {
			View view = inflater.inflate(R.layout.orderext_tab_rate, null);
			TextView tvAssessment = (TextView) view.findViewById(R.id.tv_comprehensive_assessment);
			RatingBar rb = (RatingBar) view.findViewById(R.id.rb);
			TextView tvCreateTime = (TextView) view.findViewById(R.id.tv_evaluate_create_time);
			TextView tvContent = (TextView) view.findViewById(R.id.tv_evaluation_content);
			MyGridView mgvImage = (MyGridView) view.findViewById(R.id.mgv_evaluation_image);
			LinearLayout llAdditional = (LinearLayout) view.findViewById(R.id.ll_additional_evaluation);
			TextView tvAeTime = (TextView) view.findViewById(R.id.tv_ae_time);
			TextView tvAeContent = (TextView) view.findViewById(R.id.tv_ae_content);
			MyGridView mgvAeImage = (MyGridView) view.findViewById(R.id.mgv_ae_image);
			RelativeLayout rlReply0 = (RelativeLayout) view.findViewById(R.id.rl_reply0);
			TextView tvReply0 = (TextView) view.findViewById(R.id.tv_reply0);
			RelativeLayout rlReply1 = (RelativeLayout) view.findViewById(R.id.rl_reply1);
			TextView tvReply1 = (TextView) view.findViewById(R.id.tv_reply1);
			List<Entity_order_evaluate> rateInfo = orderDetail.rate_info;
			Entity_order_evaluate evaluate = rateInfo.get(0);
			// Rates 1, 2 and 3 map to good, neutral and bad; any other value leaves the text as
			// inflated.
			switch (evaluate.getRate()) {
				case 1:
					tvAssessment.setText("综合评价：好评");
					break;
				case 2:
					tvAssessment.setText("综合评价：中评");
					break;
				case 3:
					tvAssessment.setText("综合评价：差评");
					break;
			}
			// The stars show the mean of attitude, quality and speed with float division, e.g. 5,
			// 4 and 3 give 4.0.
			rb.setRating((evaluate.getAttitude() + evaluate.getQuality() + evaluate.getSpeed()) / 3.0F);
			tvCreateTime.setText(evaluate.getCreate_time());
			tvContent.setText(evaluate.getContent());
			// An empty photo list hides the image grid instead of giving it an adapter.
			if (evaluate.getPhotos().size() > 0) {
				mgvImage.setAdapter(new Adapter_thumbnail(this, evaluate.getPhotos()));
			} else {
				mgvImage.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(evaluate.getReply())) {
				tvReply0.setText(evaluate.getReply());
				rlReply0.setVisibility(View.VISIBLE);
			}
			// 追加评价
			if (rateInfo.size() > 1) {
				// Only the second entry is shown as the additional review; any later entries are
				// not displayed.
				llAdditional.setVisibility(View.VISIBLE);
				Entity_order_evaluate additional = rateInfo.get(1);
				tvAeContent.setText(additional.getContent());
				tvAeTime.setText("追加评价   " + additional.getCreate_time());
				if (additional.getPhotos().size() > 0) {
					mgvAeImage.setAdapter(new Adapter_thumbnail(this, additional.getPhotos()));
				} else {
					mgvAeImage.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(additional.getReply())) {
					tvReply1.setText(additional.getReply());
					rlReply1.setVisibility(View.VISIBLE);
				}
			}
			tabContent.addView(view);
		} else {
			View view = inflater.inflate(R.layout.orderext_tab_rate_default, null);
			tabContent.addView(view);
		}
	}

	/**
	 * Registers four listeners: pull-to-refresh, psv scrolling, tab taps and a global layout
	 * listener on fl_tab0.
	 */
	private void setListener() {
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// The flag makes the handler end the refresh animation on the next reply.
				isPullToRefresh = true;
				requestOrderStatus();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			}
		});

		psv.setOnScrollListener(this);

		// Maps the tapped index to its name through tabs. 验收 and 评价 are tested in a separate if
		// chain; since the names differ, at most one builder runs.
		ths_tab.setOnItemClickListener(new ODTabHorizontalScrollView.OnItemClickListener() {
			@Override
			public void click(int index) {
				String name = tabs.get(index);
				if ("设计稿".equals(name)) {
					showDesignTabContent();
				} else if ("报价".equals(name)) {
				    showPriceTabContent();
				} else if ("协议".equals(name)) {
					showAgreementTabContent();
				} else if ("进度表".equals(name)) {
					showProgressTabContent();
				}
				if ("验收".equals(name)) {
					showAssembleTabContent();
				} else if ("评价".equals(name)) {
					showRateTabContent();
				}
			}
		});

		// On each layout pass, moves the tab strip back into fl_tab0 when fl_tab0 lies below psv's
		// top and above its y recorded at focus. While tab_y is still 0 and fl_tab0 is at a
		// positive y, the test cannot pass.
		fl_tab0.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				fl_tab0.getLocationOnScreen(locations_tab);
				if (locations_tab[1] > locations_msv[1] && locations_tab[1] < tab_y) {
					if (layout_od_tab.getParent() == fl_tab0) {
						return;
					}
					fl_tab1.removeView(layout_od_tab);
					fl_tab0.addView(layout_od_tab);
				}
			}
		});
	}

	// 顶部加载显示处理
	private boolean isPullToRefresh;
	/**
	 * Moves the tab strip into fl_tab1 once psv has scrolled past fl_tab0's top, and back into
	 * fl_tab0 otherwise. The parent checks make repeated calls do nothing, and removeView must run
	 * before addView because a view can have only one parent.
	 */
	@Override
	public void onScroll(int y) {
		if (y > fl_tab0.getTop()) {
			if (layout_od_tab.getParent() == fl_tab1) {
				return;
			}
			fl_tab0.removeView(layout_od_tab);
			fl_tab1.addView(layout_od_tab);

		} else {
			if (layout_od_tab.getParent() == fl_tab0) {
				return;
			}
			fl_tab1.removeView(layout_od_tab);
			fl_tab0.addView(layout_od_tab);
		}
	}

	/**
	 * Looks only at the result code, never at the request code. 100 confirms the progress chart,
	 * RESULT_OK and 102 reload, 103 confirms the price, 104 asks for the trusteeship payment, and
	 * 106 confirms the agreement. The 100 test is a separate if before the chain.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 100) {
			// 确认进度表
			requestConfirmOrderProgress();
		}

		if(resultCode == RESULT_OK){
			requestOrderStatus();
		} else if(resultCode == 103){
			// 确认报价
			requestConfirmOrderPrice();
		} else if(resultCode == 104) {
			// 托管成功
			requestTrusteeshipMoney();
		} else if(resultCode == 102) {
			requestOrderStatus();
		} else if (resultCode == 106) {
		    // 确认合同
            requestConfirmOrderAgreement();
        }
	}

	/**
	 * 跳转命令
	 * 
	 * @param context
	 * @param orderNo
	 */
	public static void intent(Context context, String orderNo) {
		// Other screens start this one here; the order number goes into the KEY_ORDER_NO extra
		// that init reads.
		Intent intent = new Intent(context, ConstructionOrderExtActivity.class);
		intent.putExtra(KEY_ORDER_NO, orderNo);
		context.startActivity(intent);
	}

	/**
	 * Records whether the stage-6 check found a finish time on the second progress item;
	 * handleButtonRight reads it at stage 6.
	 */
	boolean isFirstPay = false;

	// 相关参数
	final int[] locations_msv = new int[2];
	/**
	 * Screen positions filled by getLocationOnScreen, x at index 0 and y at index 1; the layout
	 * listener compares the y values.
	 */
	final int[] locations_tab = new int[2];

	/**
	 * Each time the window gains focus, records the screen positions of psv and fl_tab0; tab_y
	 * becomes fl_tab0's y at that moment, the limit the layout listener uses.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			psv.getLocationOnScreen(locations_msv);
			fl_tab0.getLocationOnScreen(locations_tab);

			tab_y = locations_tab[1];
		}
	}
}
