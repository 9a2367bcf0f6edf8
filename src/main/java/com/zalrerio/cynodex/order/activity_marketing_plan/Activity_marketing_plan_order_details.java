/*
 * Shows the details of one order, named by the ORDER_NO extra. init binds the adapters and calls
 * index(), which asks HttpUtil for the detail. The shared handler parses the reply into entity and
 * into the raw tab_data array, then fills the progress bar, money, company, tabs, the section for
 * the current stage, the order times and the two action buttons. The last tab entry, the designs
 * count and the refund flag together decide both the labels set in setDoubleBtn and the actions in
 * myOnClick, so those two methods must be changed together. Cancelling, pull-to-refresh and
 * returning from another screen with RESULT_OK all reload through index().
 */
package com.zalrerio.cynodex.order.activity_marketing_plan;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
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

import com.alibaba.fastjson.JSON;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.PullableScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.adapter.Adapter_thumbnail;
import com.zalrerio.cynodex.home.activity.Activity_company_home;
import com.zalrerio.cynodex.order.activity.Activity_apply_refund;
import com.zalrerio.cynodex.order.activity.Activity_consult_refund;
import com.zalrerio.cynodex.order.activity.Activity_file_download_notification;
import com.zalrerio.cynodex.order.activity.Activity_xdb_additional_evaluation;
import com.zalrerio.cynodex.order.activity.Activity_xdb_evaluate;
import com.zalrerio.cynodex.order.activity_supervisor.Activity_acceptance;
import com.zalrerio.cynodex.order.activity_supervisor.Activity_hosting_bounty;
import com.zalrerio.cynodex.order.adapter.Adapter_demand;
import com.zalrerio.cynodex.order.adapter.Adapter_designs;
import com.zalrerio.cynodex.order.adapter.Adapter_order_schedule;
import com.zalrerio.cynodex.order.adapter.Adapter_order_time;
import com.zalrerio.cynodex.order.dialog.Dialog_ios;
import com.zalrerio.cynodex.order.entity.Entity_design;
import com.zalrerio.cynodex.order.entity.Entity_designs;
import com.zalrerio.cynodex.order.entity.Entity_order_company;
import com.zalrerio.cynodex.order.entity.Entity_order_evaluate;
import com.zalrerio.cynodex.order.entity2.Entity_order_demand;
import com.zalrerio.cynodex.order.entity2.Entity_order_money_info;
import com.zalrerio.cynodex.order.entity2.Entity_order_schedule;
import com.zalrerio.cynodex.order.entity2.Entity_order_tab;
import com.zalrerio.cynodex.order.entity2.Entity_xdb_order_details;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_invoice_info;
import com.zalrerio.cynodex.shopping_mall.dialog.Dialog_remind;
import com.zalrerio.cynodex.user_center.adapter.Adapter_od_tab;
import com.zalrerio.cynodex.user_chat.activity.Activity_dialog;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.HorizontalListView;
import com.zalrerio.cynodex.widget.MyGridView;
import com.zalrerio.cynodex.widget.MyListView;
import com.zalrerio.cynodex.widget.ODTabHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推广方案订单详情
 */

public class Activity_marketing_plan_order_details extends BaseFragmentActivity implements PullableScrollView.OnScrollListener {

	/**
	 * Extra key written by intent() and read back in init(), so both sides must use this same
	 * constant.
	 */
	private static final String ORDER_NO = "ORDER_NO";

	@ViewInject(R.id.ptrl) private PullToRefreshLayout ptrl;
	@ViewInject(R.id.psv) private PullableScrollView psv;
	private Context context;
	/**
	 * Its confirm button sends close_order; the reply comes back to the handler as
	 * HttpUtil.close_order, which shows a toast and reloads the order.
	 */
	private Dialog_ios dialog_cancel_order;// 取消订单弹窗
	/**
	 * Shown only when the add_message reply reaches the handler, not when the request is sent.
	 */
	private Dialog_remind dialog_remind_supplier;// 提醒服务商弹窗

	@ViewInject(R.id.tv_demand) private TextView tv_demand;// 需求
	@ViewInject(R.id.tv_order_status) private TextView tv_order_status;// 订单状态

	@ViewInject(R.id.hlv_schedule) private HorizontalListView hlv_schedule;// 进度条

	@ViewInject(R.id.tv_order_total) private TextView tv_order_total;// 金额信息
	@ViewInject(R.id.tv_unpaid_amount) private TextView tv_unpaid_amount;// 金额信息
	@ViewInject(R.id.tv_paid_amount) private TextView tv_paid_amount;// 金额信息
	@ViewInject(R.id.tv_favorable) private TextView tv_favorable;// 金额信息
	@ViewInject(R.id.fl_company) private FrameLayout fl_company;// 公司点击事件
	@ViewInject(m.xin.com.cynodex.R.id.ll_company) private LinearLayout ll_company;
	@ViewInject(R.id.tv_company) private TextView tv_company;// 公司
	@ViewInject(R.id.fl_contact_seller) private FrameLayout fl_contact_seller;// 联系卖家

	@ViewInject(R.id.rl_invoice_info) private RelativeLayout rl_invoice_info;// 发票信息
	@ViewInject(R.id.tv_bills_type) private TextView tv_bills_type;// 发票类型

	/**
	 * fl_tab0 is the tab strip's home frame inside the scrolling content and fl_tab1 is the pinned
	 * frame; layout_od_tab is moved between them, so it has one of them as parent at a time.
	 */
	@ViewInject(R.id.fl_tab0) private FrameLayout fl_tab0;
	@ViewInject(R.id.fl_tab1) private FrameLayout fl_tab1;
	@ViewInject(R.id.layout_od_tab) private LinearLayout layout_od_tab;
	@ViewInject(R.id.ths_tab) private ODTabHorizontalScrollView ths_tab;// tab
	@ViewInject(R.id.iv_pre) private ImageView iv_pre;// 左
	@ViewInject(R.id.iv_next) private ImageView iv_next;// 右
	private Adapter_od_tab adapter_od_tab;// tab适配器

	@ViewInject(R.id.tv_prompt) private TextView tv_prompt;// 提示
	@ViewInject(R.id.mlv_demand) private MyListView mlv_demand;// 需求
	private Adapter_demand adapter_demand;

	@ViewInject(R.id.layout_od_designs) private LinearLayout layout_od_designs;
	@ViewInject(R.id.mlv_designs) private MyListView mlv_designs;// 设计稿
	private Adapter_designs adapter_designs;


	@ViewInject(R.id.layout_od_evaluate) private RelativeLayout layout_od_evaluate;
	@ViewInject(R.id.rb) private RatingBar rb;//星数
	@ViewInject(R.id.tv_evaluate_create_time) private TextView tv_evaluate_create_time;
	@ViewInject(R.id.tv_evaluation_content) private TextView tv_evaluation_content;
	@ViewInject(R.id.mgv_evaluation_image) private MyGridView mgv_evaluation_image;
	private Adapter_thumbnail adapter_evaluation_image;
	@ViewInject(R.id.rl_reply0) private RelativeLayout rl_reply0;
	@ViewInject(R.id.tv_reply0) private TextView tv_reply0;

	@ViewInject(R.id.ll_additional_evaluation) private LinearLayout ll_additional_evaluation;
	@ViewInject(R.id.tv_ae_time) private TextView tv_ae_time;
	@ViewInject(R.id.tv_ae_content) private TextView tv_ae_content;
	@ViewInject(R.id.mgv_ae_image) private MyGridView mgv_ae_image;
	private Adapter_thumbnail adapter_ae_image;

	@ViewInject(R.id.rl_reply1) private RelativeLayout rl_reply1;
	@ViewInject(R.id.tv_reply1) private TextView tv_reply1;

	// 订单时间
	@ViewInject(R.id.mlv_time) private MyListView mlv_time;
	private Adapter_order_time adapter_order_time;// 订单时间适配器

	@ViewInject(R.id.tv_comprehensive_assessment) private TextView tv_comprehensive_assessment;// 综合评价


	@ViewInject(R.id.ll_money) private LinearLayout ll_money;
	@ViewInject(R.id.btn0) private Button btn0;
	@ViewInject(R.id.btn1) private Button btn1;
	@ViewInject(R.id.btn_copy) private Button btn_copy;

	/**
	 * Screen y of fl_tab0, captured whenever the window gains focus; the global-layout listener
	 * uses it as the upper bound for moving the strip back home.
	 */
	private int tab_y;
	/**
	 * Replaced in init by the ORDER_NO extra, which is null when the starting intent carries no
	 * such extra.
	 */
	private String order_no = "";
	/**
	 * Set by pull-to-refresh so the next handler message ends the refresh animation; the handler
	 * clears it again.
	 */
	private boolean isPullToRefresh;
	/**
	 * Null until the first detail reply is parsed; myOnClick returns at once while it is null.
	 */
	private Entity_xdb_order_details entity;
	private List<String> tabs = new ArrayList<>();
	/**
	 * Parsed from tab_data element 1 in setDesigns. Its size of 0, 1 or 2 drives the stage-15
	 * button labels and actions; null, when setDesigns has not run, is handled like an empty list.
	 */
	private List<Entity_designs> list_designs;
	private List<Entity_order_demand> list_demand;
	/**
	 * The same list as entity.getTab_data(), kept so a click position in the tab strip maps to a
	 * tab id.
	 */
	private List<Entity_order_tab> list_order_tab;
	/**
	 * Set by setEvaluate to the first evaluation and passed on to the additional-evaluation
	 * screen.
	 */
	private Entity_order_evaluate entity_order_evaluate;
	/**
	 * Reused buffers for getLocationOnScreen; index 1 holds the y coordinate that the floating-tab
	 * checks compare.
	 */
	final int[] locations_msv = new int[2];
	final int[] locations_tab = new int[2];

	/**
	 * Raw JSON of the tab list. setDemand, setDesigns and setEvaluate read elements 0, 1 and 2 by
	 * position, so they depend on the server's order of tabs.
	 */
	private JSONArray tab_data;

	@Override
	public void init(Bundle savedInstanceState) {
		context = this;
		tb_tv.setText("订单详情");
		tb_ib_right.setVisibility(View.GONE);
		order_no = getIntent().getStringExtra(ORDER_NO);
		rl_invoice_info.setVisibility(View.GONE);

		adapter_od_tab = new Adapter_od_tab(this);
		// The tabs list is shared by reference; setTabs refills this same list and notifies,
		// without calling setData again.
		adapter_od_tab.setData(tabs);
		ths_tab.setAdapter(adapter_od_tab);
		ths_tab.setImageView(iv_pre, iv_next);

		adapter_demand = new Adapter_demand(context);
		mlv_demand.setAdapter(adapter_demand);

		adapter_designs = new Adapter_designs(context);
		mlv_designs.setAdapter(adapter_designs);

		adapter_evaluation_image = new Adapter_thumbnail(context);
		mgv_evaluation_image.setAdapter(adapter_evaluation_image);

		adapter_ae_image = new Adapter_thumbnail(context);
		mgv_ae_image.setAdapter(adapter_ae_image);

		adapter_order_time = new Adapter_order_time(context);
		mlv_time.setAdapter(adapter_order_time);

		// Posted so the scroll view starts at the top; the handler posts the same runnable after
		// each reload.
		_MyHandler.post(runnable);

		dialog_cancel_order = new Dialog_ios(context, "确认取消订单？", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The handler reloads the order when the close reply arrives.
				HttpUtil.getInstance(context).close_order(_MyHandler, order_no);
				dialog_cancel_order.dismiss();
			}
		});

		dialog_remind_supplier = new Dialog_remind(context, "提醒服务商", "您的提醒已发送成功，服务商将收到平台发送的站内信或短信提醒",
				"确认", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_remind_supplier.dismiss();
			}
		});

		// Listeners are attached before the first request so the first reply's views already
		// respond to taps and scrolling.
		setListener();
		index();
	}

	private void setListener() {
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Refresh reuses the normal load path; the flag only tells the handler to finish
				// the pull animation.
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
				// The strip position equals the index in list_order_tab, because setTabs added the
				// names in that order; ids other than 14, 15 and 99 do nothing.
				int tab_id = list_order_tab.get(position).getTab_id();
				switch (tab_id) {
					case 14:
						setDemand();
						break;
					case 15:
						setDesigns();
						break;
					case 99:
						setEvaluate();
						break;
				}
			}
		});
		// Brings the strip back to fl_tab0 when the home frame's screen y lies strictly between
		// the scroll view's top and tab_y, unless it is already there. For example, with the
		// scroll view top at 200 and tab_y at 800, a home frame now at 500 takes the strip back.
		fl_tab0.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				fl_tab0.getLocationOnScreen(locations_tab);
				if (locations_tab[1] > locations_msv[1] && locations_tab[1] < tab_y && layout_od_tab.getParent() != fl_tab0) {
					fl_tab1.removeView(layout_od_tab);
					fl_tab0.addView(layout_od_tab);
				}
			}
		});

		// 设计稿的点击事件
		mlv_designs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Values 1 and 2 are the refund states named in myOnClick, and a tap does nothing
				// in both.
				int is_refund_work = entity.getIs_refund();
				// 已有退款申请，点击无效
				switch (is_refund_work) {
					case 1:
						return;
					case 2:
						return;
					default:
						// Reads list_designs1, the adapter's own list, because setDesigns may
						// prepend a row and positions must match what is shown.
						Entity_designs entity_designs = list_designs1.get(position);
						// Only entries whose name is an empty string go on to the type switch; any
						// other name, including the row prepended in setDesigns, does nothing.
						if ("".equals(entity_designs.getName())){
							//判断类型
							switch (entity_designs.getType()) {
								case 6:// 设计稿组
									Activity_marketing_plan_designs_list.intent(Activity_marketing_plan_order_details.this,order_no, entity_designs.getId());
									break;
								case 7:// 完整设计稿
									// A complete-design entry opens the download screen only when
									// it has at least one item, and then only for its first item.
									if (entity_designs.getItem_list().size() > 0) {
										Entity_design entity_design = entity_designs.getItem_list().get(0);
										Activity_file_download_notification.intent(context, entity_design.getUrl(),entity_design.getName());
									}
									break;
							}
						}
						return;
				}
			}
		});




	}

	/**
	 * Backing list for adapter_designs, cleared and rebuilt by setDesigns; it holds one more row
	 * than list_designs when the header row is prepended.
	 */
	private List<Entity_designs> list_designs1 = new ArrayList<>();

	/**
	 * Bound through xUtils annotations. Each button reads the current stage from the last tab
	 * entry, just as setDoubleBtn does, so a label and its action come from the same data.
	 */
	@OnClick({R.id.btn0, R.id.btn1, R.id.btn_copy, R.id.fl_company, R.id.fl_contact_seller, R.id.rl_invoice_info})
	@SuppressLint("NewApi")
	private void myOnClick(View view) {
		if (entity == null) return;
		switch (view.getId()) {
			case R.id.btn0:// 取消订单 / 申请退款
				List<Entity_order_tab> tab_data = entity.getTab_data();
				// The last tab entry is the current stage: 14, 15 or 99.
				Entity_order_tab entity_order_tab = tab_data.get(tab_data.size() - 1);
				switch (entity_order_tab.getTab_id()) {
					case 14:// 需求提交成功
						dialog_cancel_order.show();
						break;
					case 15:// 服务商上传设计稿成功
						// The refund route is reached only with fewer than two designs; with two,
						// setDoubleBtn hides btn0.
						if (list_designs == null || list_designs.size() < 2) {// 设计稿为0个或1个，可退款
							// While a refund is pending (1 or 2), both choices open the refund
							// consultation screen instead of a new application.
							switch (entity.getIs_refund()) {
								case 0:// 申请退款
									Activity_apply_refund.intent(this, order_no, 0);
									break;
								case 1:// 申请退款中
									Activity_consult_refund.intent(this, order_no);
									break;
								case 2:// 退款
									Activity_consult_refund.intent(this, order_no);
									break;
							}
						}else if (list_designs.size() == 2){// 设计稿上传完成，不可退款
						}
						break;
					case 99:// 开始评价之后
						switch (entity_order_tab.getStatus()) {
							case 1:// 去评价

								break;
							case 2:// 追加评价

								break;
							case 3:// 查看评价

								break;
						}
						break;
				}
				break;
			case R.id.btn1:// 托管赏金 / 确认设计稿 / 验收并付款
				List<Entity_order_tab> tab_data1 = entity.getTab_data();
				Entity_order_tab entity_order_tab1 = tab_data1.get(tab_data1.size() - 1);
				switch (entity_order_tab1.getTab_id()) {
					case 14:// 需求提交成功
						Activity_hosting_bounty.intent(this, order_no);
						break;
					case 15:
						// Matches the stage-15 labels in setDoubleBtn. No design reminds the
						// supplier, one unconfirmed design opens the design list for confirming,
						// one confirmed design reminds again, and two designs open acceptance.
						if (list_designs == null || list_designs.size() < 1) {// 请服务商上传设计稿
							remindSupplier();
						}else if (list_designs.size() == 1){// 服务商已上传设计稿
							if (list_designs.get(0).getIs_comfirm() == 0) {// 确认设计稿
								Activity_marketing_plan_designs_list.intent(this, order_no, list_designs.get(0).getId());
							}else {// 提醒服务商上传原稿
								remindSupplier();
							}
						}else if (list_designs.size() == 2){// 设计稿上传完成
							Activity_acceptance.intent(this, order_no, "设计稿验收完成后，订单款项将支付给服务商。");
						}
						break;
					case 99:// 开始评价之后
						switch (entity_order_tab1.getStatus()) {
							case 1:// 去评价
								// The finish time for the evaluation screen comes from the fourth
								// schedule entry (index 3), passed together with the company info.
								Entity_order_schedule entity_order_schedule = entity.getOrder_schedule_list().get(3);
								Activity_xdb_evaluate.intent(this, order_no, entity.getCompany_info(), entity_order_schedule.getFinish_time());
								break;
							case 2:// 追加评价
								Activity_xdb_additional_evaluation.intent(this, order_no, entity_order_evaluate);
								break;
							case 3:// 查看评价

								break;
						}
						break;
				}
				break;
			case R.id.btn_copy:
				// Puts the order number on the clipboard as plain text.
				ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				cmb.setText(order_no);
				showToast("订单号复制成功！");
				break;
			case R.id.fl_company:// 公司
				// The company page uses the company id, while chat below uses getReal_company_id.
				Activity_company_home.intent(context, entity.getCompany_info().getId());
				break;
			case R.id.fl_contact_seller:// 联系卖家
				Activity_dialog.intent(context, entity.getCompany_info().getName(), entity.getCompany_info().getReal_company_id());
				break;
			case R.id.rl_invoice_info:
				Activity_invoice_info.intent(this, 2, order_no, 0);
				break;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			psv.getLocationOnScreen(locations_msv);
			fl_tab0.getLocationOnScreen(locations_tab);
			tab_y = locations_tab[1];
		}
	}

	@Override
	public void onScroll(int t) {
		// 设置悬浮的tab
		if (t > fl_tab0.getTop()) {// 超出一定距离时，tab固定在指定位置
			if (layout_od_tab.getParent() != fl_tab1){
				fl_tab0.removeView(layout_od_tab);
				fl_tab1.addView(layout_od_tab);
			}
		} else {// 小于一定距离时，tab回到初始位置
			if (layout_od_tab.getParent() != fl_tab0) {
				fl_tab1.removeView(layout_od_tab);
				fl_tab0.addView(layout_od_tab);
			}
		}
	}

	// 设置进度条
	private void setSchedule() {
		// A new adapter is built on each reload, with the current stage passed alongside the
		// schedule list.
		Adapter_order_schedule adapter_order_schedule = new Adapter_order_schedule(context);
		adapter_order_schedule.setData(entity.getOrder_schedule_list(), entity.getCur_schedule());
		hlv_schedule.setAdapter(adapter_order_schedule);
	}

	// 设置合计、未支付、已支付
	private void setMoney() {
		Entity_order_money_info order_money_info = entity.getOrder_money_info();
		double discount = entity.getOrder_money_info().getDiscount();
		tv_order_total.setText(order_money_info.getTotal_price());
		tv_unpaid_amount.setText(order_money_info.getNone_pay());
		tv_paid_amount.setText(order_money_info.getPay_price());
		if (discount > 0.00){// 有优惠时设置
			// The amount goes through StrUtil.keepTwoDecimalPlaces and is coloured #fc566a between
			// brackets in #333333, rendered with Html.fromHtml.
			String format = "<font color='#333333'>(优惠</font>"
					+ "<font color='#fc566a'>" + StrUtil.keepTwoDecimalPlaces(discount)
					+  "</font>"
					+ "<font color='#333333'>元)</font>";
			tv_favorable.setText(Html.fromHtml(format));
		}
	}

	// 设置公司
	private void setCompany() {
		Entity_order_company company_info = entity.getCompany_info();
		tv_company.setText(company_info.getName());
		// Tools.setShopLevel takes tv_company itself, so it works on the same view that shows the
		// name.
		Tools.setShopLevel(context, tv_company, company_info.getShop_level());
	}

	// 设置tabs
	private void setTabs() {
		// Refills the shared tabs list in place and selects the last tab, the current stage; with
		// three tabs, index 2 is selected.
		tabs.clear();
		list_order_tab = entity.getTab_data();
		for (int i = 0; i < list_order_tab.size(); i++) {
			tabs.add(list_order_tab.get(i).getName());
		}
		adapter_od_tab.setSelected(list_order_tab.size() -1);
		adapter_od_tab.notifyDataSetChanged();
	}

	// 设置需求
	private void setDemand() {
		// Hides the prompt and the other two sections, then shows the demand list parsed from
		// tab_data element 0's "data" array.
		tv_prompt.setVisibility(View.GONE);
		layout_od_designs.setVisibility(View.GONE);
		layout_od_evaluate.setVisibility(View.GONE);
		list_demand = JSON.parseArray(tab_data.optJSONObject(0).optJSONArray("data").toString(), Entity_order_demand.class);
		adapter_demand.setData(list_demand);
		adapter_demand.notifyDataSetChanged();
		mlv_demand.setVisibility(View.VISIBLE);
	}

	// 设置设计稿
	private void setDesigns() {
		// Element 1's "data" array supplies the designs. An empty or null result shows the waiting
		// prompt instead of the list.
		mlv_demand.setVisibility(View.GONE);
		layout_od_evaluate.setVisibility(View.GONE);
		list_designs = JSON.parseArray(tab_data.optJSONObject(1).optJSONArray("data").toString(), Entity_designs.class);
		if (list_designs == null || list_designs.size() < 1) {// 服务商还未上传稿件，请等待服务商上传。
			tv_prompt.setText("服务商还未上传稿件，请等待服务商上传。");
			tv_prompt.setVisibility(View.VISIBLE);
			layout_od_designs.setVisibility(View.GONE);
		} else {
			list_designs1.clear();
			// For exactly one confirmed design, a named header row goes first; the adapter then
			// shows two rows, the header and the design.
			if (list_designs.size() == 1 && list_designs.get(0).getIs_comfirm() == 1) {
				Entity_designs entity_designs = new Entity_designs();
				entity_designs.setName("完整设计稿");
				list_designs1.add(entity_designs);
			}
			list_designs1.addAll(list_designs);
			adapter_designs.setData(list_designs1);
			adapter_designs.notifyDataSetChanged();
			tv_prompt.setVisibility(View.GONE);
			layout_od_designs.setVisibility(View.VISIBLE);
		}
	}

	// 设置评价
	private void setEvaluate() {
		// Element 2's "data" array holds the evaluations: item 0 is the main one and item 1, when
		// present, the additional one.
		mlv_demand.setVisibility(View.GONE);
		layout_od_designs.setVisibility(View.GONE);
		List<Entity_order_evaluate> list = JSON.parseArray(tab_data.optJSONObject(2).optJSONArray("data").toString(), Entity_order_evaluate.class);
		if (list == null || list.size() < 1) {
			tv_prompt.setText("请对服务商进行评价。");
			tv_prompt.setVisibility(View.VISIBLE);
			layout_od_evaluate.setVisibility(View.GONE);
		} else {
			tv_prompt.setVisibility(View.GONE);
			layout_od_evaluate.setVisibility(View.VISIBLE);
			entity_order_evaluate = list.get(0);
			// Rates 1, 2 and 3 set the good, neutral and poor labels; any other value leaves the
			// previous text.
			switch (entity_order_evaluate.getRate()){
				case 1:
					tv_comprehensive_assessment.setText("综合评价：好评");
					break;
				case 2:
					tv_comprehensive_assessment.setText("综合评价：中评");
					break;
				case 3:
					tv_comprehensive_assessment.setText("综合评价：差评");
					break;
			}
			// Mean of the three scores, divided by 3.0F so the fraction is kept; 5, 4 and 4 give
			// about 4.33 stars.
			float average = (entity_order_evaluate.getAttitude() + entity_order_evaluate.getQuality() + entity_order_evaluate.getSpeed())/3.0F;
			rb.setRating(average);
			tv_evaluate_create_time.setText(entity_order_evaluate.getCreate_time());
			tv_evaluation_content.setText(entity_order_evaluate.getContent());
			// A photo grid that has no images is hidden rather than cleared.
			if (entity_order_evaluate.getPhotos().size() > 0) {
				adapter_evaluation_image.setData(entity_order_evaluate.getPhotos());
				adapter_evaluation_image.notifyDataSetChanged();
			}else {
				mgv_evaluation_image.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(entity_order_evaluate.getReply())){// 有回复时设置
				tv_reply0.setText(entity_order_evaluate.getReply());
				rl_reply0.setVisibility(View.VISIBLE);
			}

			// A second list item fills the additional-evaluation block, with the same image and
			// reply handling as the main one.
			if (list.size() > 1) {// 有追加评价时设置
				ll_additional_evaluation.setVisibility(View.VISIBLE);
				Entity_order_evaluate entity_evaluation = list.get(1);
				tv_ae_content.setText(entity_evaluation.getContent());
				tv_ae_time.setText("追加评价   " + entity_evaluation.getCreate_time());
				if (entity_evaluation.getPhotos().size() > 0){
					adapter_ae_image.setData(entity_evaluation.getPhotos());
					adapter_ae_image.notifyDataSetChanged();
				}else {
					mgv_ae_image.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(entity_evaluation.getReply())){// 有回复时设置
					tv_reply1.setText(entity_evaluation.getReply());
					rl_reply1.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	// 设置时间
	private void setTime() {
		// Fills the order time list from entity.getOrder_info().
		adapter_order_time.setData(entity.getOrder_info());
		adapter_order_time.notifyDataSetChanged();
	}

	// 设置两个btn
	private void setDoubleBtn() {
		// Both buttons are made visible first, so each reload starts from a clean state before the
		// stage hides what it does not need.
		btn0.setVisibility(View.VISIBLE);
		btn1.setVisibility(View.VISIBLE);
		List<Entity_order_tab> tab_data = entity.getTab_data();
		Entity_order_tab entity_order_tab = tab_data.get(tab_data.size() - 1);
		switch (entity_order_tab.getTab_id()) {
			case 14:// 需求提交成功
				btn0.setText("取消订单");
				btn1.setText("托管赏金");
				rl_invoice_info.setVisibility(View.VISIBLE);
				break;
			case 15:// 服务商上传设计稿成功
				// The stage-15 labels follow the designs count parsed in setDesigns, so setDesigns
				// must already have run for this reload.
				if (list_designs == null || list_designs.size() < 1) {// 未上传设计稿
					btn0.setText("申请退款");
					btn1.setText("提醒服务商");
				}else if (list_designs.size() == 1){// 已上传设计稿
					btn0.setText("申请退款");
					if (list_designs.get(0).getIs_comfirm() == 0) {// 确认设计稿
						btn1.setText("确认设计稿");
					}else {// 提醒服务商上传原稿
						btn1.setText("提醒服务商");
					}
				}else if (list_designs.size() == 2){// 设计稿上传完成
					btn0.setVisibility(View.GONE);
					btn1.setText("验收并付款");
				}
				break;
			case 99:// 开始评价之后
				switch (entity_order_tab.getStatus()) {
					case 1:// 去评价
						btn0.setVisibility(View.GONE);
						btn1.setText("评价");
						break;
					case 2:// 追加评价
						btn0.setVisibility(View.GONE);
						btn1.setText("追加评价");
						break;
					case 3:// 查看评价
						btn0.setVisibility(View.GONE);
						btn1.setVisibility(View.GONE);
						break;
				}
				break;
		}
		// Runs after the stage switch, so a pending refund wins. For example, stage 14 with
		// is_refund 1 leaves btn0 reading 查看退款进度 and hides btn1.
		switch (entity.getIs_refund()) {
			case 1:// 申请退款中
				btn0.setText("查看退款进度");
				btn1.setVisibility(View.GONE);
				break;
			case 2:// 退款
				btn0.setText("查看退款进度");
				btn1.setVisibility(View.GONE);
				break;
		}
	}

	private MyHandler _MyHandler = new MyHandler(this) {
		// Every message ends a pending pull-to-refresh first, so the animation stops whatever
		// reply arrives.
		@Override
		public void handleMessage(Message msg) {
			if (isPullToRefresh) {
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				isPullToRefresh = false;
			}
			super.handleMessage(msg);
			switch (msg.what) {
				case HttpUtil.detail:// 订单详情
					JSONObject data = ((JSONObject) msg.obj).optJSONObject("data");
					// The parsed entity replaces the previous one; all setters below read it.
					entity = JSON.parseObject(data.toString(), Entity_xdb_order_details.class);
					tv_demand.setText(entity.getOrder_name());
					tv_order_status.setText(entity.getOrder_status_name());
					setSchedule();
					setMoney();
					setCompany();
					setTabs();
					// An empty bill type shows 不开发票; otherwise the bill type and title are joined
					// with a hyphen.
					if (TextUtils.isEmpty(entity.getBills().bill_type_text)) {
						tv_bills_type.setText("不开发票");
					}else {
						tv_bills_type.setText(entity.getBills().bill_type_text + "-" +  entity.getBills().title);
					}
					// 需求数据解析
					tab_data = data.optJSONArray("tab_data");

					// The number of tabs picks the section shown: 1 shows demand, 2 designs, 3
					// evaluation, and any other count shows none.
					if (entity.getTab_data().size() == 1) {// 需求提交成功
						setDemand();
					}
					if (entity.getTab_data().size() == 2) {// 服务商上传设计稿成功
						setDesigns();
					}
					if (entity.getTab_data().size() == 3) {// 开始评价之后
						setEvaluate();
					}


					setTime();
					// Called after the section setters, because stage 15 reads list_designs, which
					// setDesigns fills.
					setDoubleBtn();
					// Status 11 overrides what setDoubleBtn chose: it shows 交易关闭 and hides both
					// buttons.
					if (entity.getStatus() == 11) {
						tv_order_status.setText("交易关闭");
						btn0.setVisibility(View.GONE);
						btn1.setVisibility(View.GONE);
					}
					// Scrolls back to the top after the views are refilled.
					_MyHandler.post(runnable);
					break;
				case HttpUtil.close_order:// 取消订单
					showToast("取消订单成功");
					// Reloads the order so the page reflects the closed state.
					index();
					break;
				case HttpUtil.add_message:// 提醒服务商
					// The confirmation dialog opens only after the server accepts the reminder.
					if (dialog_remind_supplier != null) dialog_remind_supplier.show();
					break;
			}
		}
	};

	private Runnable runnable = new Runnable() {
		public void run() {
			// Smooth scroll to offset 0, used on start and after every detail reply.
			psv.smoothScrollTo(0, 0);
		}
	};

	/**
	 * The one path for loading the detail; the reply arrives in the handler as HttpUtil.detail.
	 */
	private void index() {
		HttpUtil.getInstance(this).detail(_MyHandler, order_no);
	}

	// 提醒服务商
	private void remindSupplier() {
		// The reply arrives as HttpUtil.add_message, which opens the reminder dialog.
		HttpUtil.getInstance(context).add_message(_MyHandler, order_no);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK)
			index();
	}

	/**
	 * Starts this screen for the given order number through the ORDER_NO extra.
	 */
	public static void intent(Context context, String order_no) {
		Intent intent = new Intent(context, Activity_marketing_plan_order_details.class);
		intent.putExtra(ORDER_NO, order_no);
		context.startActivity(intent);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_marketing_plan_order_details;
	}

}
