/*
 * Shows one design-hire order, fetched by its order number, and drives the customer's next step on
 * it. init wires the adapters, dialogs and listeners, then index() posts the order request.
 * _MyHandler receives the reply, parses it into entity and calls setSchedule, setTime,
 * setDoubleBtn, setMoney, setTabs and one section filler, all keyed on the order's schedule value.
 * The two bottom buttons go through myOnClick to further requests or screens, and most successful
 * replies call index() again so the page rebuilds from fresh data. The tab strip layout_od_tab is
 * moved between fl_tab0 and fl_tab1 as the scroll view scrolls.
 */
package com.zalrerio.cynodex.order.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.adapter.Adapter_thumbnail;
import com.zalrerio.cynodex.home.activity.Activity_company_home;
import com.zalrerio.cynodex.home_page.entity.Entity_accessory;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.OrderConstant;
import com.zalrerio.cynodex.order.activity_bid.Activity_bid_hosting_bounty;
import com.zalrerio.cynodex.order.adapter.Adapter_addition_originality;
import com.zalrerio.cynodex.order.adapter.Adapter_designs;
import com.zalrerio.cynodex.order.adapter.Adapter_questionnaire;
import com.zalrerio.cynodex.order.dialog.Dialog_hosting_bounty;
import com.zalrerio.cynodex.order.dialog.Dialog_ios;
import com.zalrerio.cynodex.order.entity.Entity_design;
import com.zalrerio.cynodex.order.entity.Entity_design_employ_order_details;
import com.zalrerio.cynodex.order.entity.Entity_designs;
import com.zalrerio.cynodex.order.entity.Entity_order_evaluate;
import com.zalrerio.cynodex.order.entity.Entity_order_info;
import com.zalrerio.cynodex.order.entity.Entity_time;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_invoice_info;
import com.zalrerio.cynodex.shopping_mall.dialog.Dialog_remind;
import com.zalrerio.cynodex.user_center.adapter.Adapter_od_addition_voice;
import com.zalrerio.cynodex.user_center.adapter.Adapter_od_tab;
import com.zalrerio.cynodex.user_center.adapter.Adapter_schedule;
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

import org.json.JSONObject;

// 设计雇佣订单详情
@SuppressLint("HandlerLeak")
public class Activity_design_employ_order_details extends BaseFragmentActivity implements PullableScrollView.OnScrollListener{

	@ViewInject(R.id.btn_copy) private Button btn_copy;
	@ViewInject(R.id.tv_order_status)		private TextView tv_order_status;
	@ViewInject(R.id.hlv_schedule)			private HorizontalListView hlv_schedule;
	@ViewInject(R.id.tv_demand)				private TextView tv_demand;
	@ViewInject(R.id.tv_company)			private TextView tv_company;
	@ViewInject(R.id.tv_bills_type)			private TextView tv_bills_type;
	
	/**
	 * The money block is hidden for schedules 1–2 and filled by setMoney from schedule 3 on.
	 */
	@ViewInject(R.id.ll_money)				private LinearLayout ll_money;
	@ViewInject(R.id.tv_demand_price)		private TextView tv_demand_price;
	@ViewInject(R.id.tv_favorable)			private TextView tv_favorable;
	@ViewInject(R.id.tv_order_total)		private TextView tv_order_total;
	
	/**
	 * ll_demand_price, tv_unconfirmed and ll_unpaid_amount form the variant shown when the demand
	 * price and the total differ before schedule 5. ll_unpaid_amount1 is shown in every other
	 * case. Both unpaid text views always get the same number.
	 */
	@ViewInject(R.id.ll_unpaid_amount)			private LinearLayout ll_unpaid_amount;
	@ViewInject(R.id.ll_demand_price)			private LinearLayout ll_demand_price;
	@ViewInject(R.id.tv_unconfirmed)			private TextView tv_unconfirmed;
	@ViewInject(R.id.tv_unpaid_amount)			private TextView tv_unpaid_amount;
	@ViewInject(R.id.tv_paid_amount)			private TextView tv_paid_amount;
	@ViewInject(R.id.ll_unpaid_amount1)			private LinearLayout ll_unpaid_amount1;
	@ViewInject(R.id.tv_unpaid_amount1)			private TextView tv_unpaid_amount1;
	
	/**
	 * Only pull-down refresh is used; the load-more callback is empty.
	 */
	@ViewInject(R.id.ptrl)		private PullToRefreshLayout ptrl;
	@ViewInject(R.id.psv)		private PullableScrollView psv;
	/**
	 * layout_od_tab sits in one of these two frames at a time; onScroll and the layout listener in
	 * setListener move it between them.
	 */
	@ViewInject(R.id.fl_tab0)	private FrameLayout fl_tab0;
	@ViewInject(R.id.fl_tab1)	private FrameLayout fl_tab1;
	@ViewInject(R.id.ths_tab)	private ODTabHorizontalScrollView ths_tab;
	@ViewInject(R.id.iv_pre)	private ImageView iv_pre;
	@ViewInject(R.id.iv_next)	private ImageView iv_next;
	
	/**
	 * setDemand, setQuestionnaire, setDesigns and setEvaluate each show one of these sections and
	 * hide the others. The questionnaire section is mlv_questionnaire itself.
	 */
	@ViewInject(R.id.layout_od_tab)			private LinearLayout layout_od_tab;
	@ViewInject(R.id.layout_od_demand)		private LinearLayout layout_od_demand;
	@ViewInject(R.id.layout_od_designs)		private LinearLayout layout_od_designs;
	@ViewInject(R.id.layout_od_evaluate)	private RelativeLayout layout_od_evaluate;
	
	@ViewInject(R.id.tv_shop_area)						private TextView tv_shop_area;
	@ViewInject(R.id.tv_service_type)					private TextView tv_service_type;
	@ViewInject(R.id.tv_display_quantity_or_exhibition_time0)
													private TextView tv_display_quantity_or_exhibition_time0;
	@ViewInject(R.id.tv_display_quantity_or_exhibition_time)
													private TextView tv_display_quantity_or_exhibition_time;
	@ViewInject(R.id.tv_bid)							private TextView tv_bid;
	@ViewInject(R.id.mgv_plan)							private MyGridView mgv_plan;
	@ViewInject(R.id.mgv_addition_picture)				private MyGridView mgv_addition_picture;
	@ViewInject(R.id.mgv_addition_voice)				private MyGridView mgv_addition_voice;
	@ViewInject(R.id.mgv_addition_originality)			private MyGridView mgv_addition_originality;
	@ViewInject(R.id.tv_detail)							private TextView tv_detail;
	private Adapter_thumbnail adapter_plan;// 平面图
	private Adapter_thumbnail adapter_addition_picture;// 附加图片
	private Adapter_od_addition_voice adapter_addition_voice;// 附加语音 
	private Adapter_addition_originality adapter_addition_originality;// 案例
	
	@ViewInject(R.id.mlv_questionnaire)		private MyListView mlv_questionnaire;
	
	@ViewInject(R.id.mlv_designs)		private MyListView mlv_designs;
	
	@ViewInject(R.id.tv_comprehensive_assessment)		private TextView tv_comprehensive_assessment;
	@ViewInject(R.id.rb)								private RatingBar rb;
	@ViewInject(R.id.tv_evaluate_create_time)			private TextView tv_evaluate_create_time;
	@ViewInject(R.id.tv_evaluation_content)				private TextView tv_evaluation_content;
	@ViewInject(R.id.ll_additional_evaluation)			private LinearLayout ll_additional_evaluation;
	@ViewInject(R.id.tv_ae_content)						private TextView tv_ae_content;
	@ViewInject(R.id.tv_ae_time)						private TextView tv_ae_time;

	@ViewInject(R.id.mgv_evaluation_image)				private MyGridView mgv_evaluation_image;
	@ViewInject(R.id.mgv_ae_image)						private MyGridView mgv_ae_image;
	
	private Adapter_thumbnail adapter_evaluation_image;
	private Adapter_thumbnail adapter_ae_image;
	
	/**
	 * Each reply row is made visible only when its evaluation has a non-empty reply.
	 */
	@ViewInject(R.id.rl_reply0)	private RelativeLayout rl_reply0;	@ViewInject(R.id.tv_reply0)		private TextView tv_reply0;
	@ViewInject(R.id.rl_reply1)	private RelativeLayout rl_reply1;	@ViewInject(R.id.tv_reply1)		private TextView tv_reply1;
	
	/**
	 * Shared placeholder message, used by the questionnaire, designs and evaluation sections when
	 * they have nothing to list.
	 */
	@ViewInject(R.id.tv_prompt)			private TextView tv_prompt;
	
	@ViewInject(R.id.fl_company)			private FrameLayout fl_company;
	@ViewInject(R.id.fl_contact_seller)		private FrameLayout fl_contact_seller;
	@ViewInject(R.id.btn0)					private Button btn0;
	@ViewInject(R.id.btn1)					private Button btn1;
	
	@ViewInject(R.id.tv_order_number)			private TextView tv_order_number;
	@ViewInject(R.id.tv_release_time)			private TextView tv_release_time;
	@ViewInject(R.id.tv_order_type)				private TextView tv_order_type;
	@ViewInject(R.id.tv_demand_affirm_time)		private TextView tv_demand_affirm_time;
	@ViewInject(R.id.tv_payment_time)			private TextView tv_payment_time;
	@ViewInject(R.id.tv_designs_affirm_time)	private TextView tv_designs_affirm_time;
	@ViewInject(R.id.tv_evaluate_time)			private TextView tv_evaluate_time;
	@ViewInject(R.id.tv_order_complete_time)	private TextView tv_order_complete_time;
	
	/**
	 * Hidden in init and made visible for schedules 3–4 by both setSchedule and setDoubleBtn.
	 */
	@ViewInject(R.id.rl_invoice_info)		private RelativeLayout rl_invoice_info;
	
	/**
	 * Called once from init, after the adapters and tab list exist and before the first index()
	 * request.
	 */
	private void setListener(){
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// The flag tells _MyHandler to close the refresh indicator on the next message it
				// handles, whichever request that message answers.
				isPullToRefresh = true;
				index();
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {}
		});
		
		psv.setOnScrollListener(this);
		
		ths_tab.setOnItemClickListener(new ODTabHorizontalScrollView.OnItemClickListener() {
			
			@Override
			public void click(int position) {
				// Dispatch goes by label text, so these strings must match exactly what setTabs
				// adds.
				String str = tabs.get(position);
				if ("需求".equals(str)) {
					setDemand();
				} else if ("设计调查问卷".equals(str)) {
					setQuestionnaire();
				} else if ("设计稿".equals(str)) {
					setDesigns();
				} else if ("评价".equals(str)) {
					setEvaluate();
				}
			}
		});
		
		// 标签栏回到原位置时放回 fl_tab0
		fl_tab0.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {			
			@Override
			public void onGlobalLayout() {
				// On each layout pass, the strip goes back into fl_tab0 when fl_tab0's screen top
				// lies below the scroll view's top and above its starting position tab_y. Both
				// reference values are filled in onWindowFocusChanged. Until then they are 0, and
				// the condition cannot hold.
				fl_tab0.getLocationOnScreen(locations_tab);
				if (locations_tab[1] > locations_msv[1] && locations_tab[1] < tab_y) {
					// The parent check skips the move when the strip is already in fl_tab0.
					// Otherwise it would be removed and re-added for nothing.
					if (layout_od_tab.getParent() != fl_tab0) {
						fl_tab1.removeView(layout_od_tab);
						fl_tab0.addView(layout_od_tab);
					}
				}
			}
		});
		
		mlv_designs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// While is_refund is 1 or 2, which setDoubleBtn shows as refund in progress, taps
				// on design rows are ignored.
				switch (entity.getOrder_info().getIs_refund()) {
				case 1:
				case 2:
					return;
				default:break;
				}
				
				// Position indexes list_designs as built by setDesigns, so the first row may be a
				// named header row. Only rows with an empty name react. Type 5 rows open a
				// download of their first item, if one exists. Other rows open the designs list
				// for that group.
				Entity_designs entity_designs = list_designs.get(position);
				if ("".equals(entity_designs.getName())) {
					if (entity_designs.getType() == 5) {
						if (entity_designs.getItem_list().size() > 0) {
							Entity_design entity_design = entity_designs.getItem_list().get(0);
							Activity_file_download_notification.intent(context, entity_design.getUrl(), entity_design.getName());
						}	
					} else {
						Activity_hire_designs_list.intent(Activity_design_employ_order_details.this,
								order_no, entity_designs);
					}
				}
			}
		});
	}
	
	@OnClick({
			R.id.fl_company,
			R.id.fl_contact_seller,
			R.id.btn0,
			R.id.btn1,
			R.id.btn_copy,
			R.id.rl_invoice_info
	})
	@SuppressLint("NewApi")
	private void myOnClick(View v) {
		// Every tap is ignored until the first index() reply has set entity.
		if (entity == null) {
			return;
		}
		
		Entity_order_info entity_order_info = entity.getOrder_info();
		// The button branches follow the same schedule cases as the labels written in
		// setDoubleBtn. A change to one switch needs the matching change in the other.
		switch (v.getId()) {
		case R.id.fl_company:// 进入公司主页
			Activity_company_home.intent(context, entity.getCompany().getId());
			break;
		case R.id.fl_contact_seller:// 联系服务商
			Activity_dialog.intent(context, entity.getCompany().getName(),
					entity.getCompany().getReal_company_id());
			break;
		// Schedules 1–4 close the order through the confirmation dialog. For 5–13, is_refund 0
		// opens a refund request and 1 or 2 opens the refund negotiation screen. Schedules 14–15
		// do nothing, since setDoubleBtn hides btn0 there.
		case R.id.btn0:
			switch (entity_order_info.getSchedule()) {
			case 1:// 待确认需求
			case 2:
			case 3:// 待托管赏金
			case 4:
				if (dialog_close_order != null) {
					dialog_close_order.show();
				}
				break;
			case 5:// 服务商工作
			case 6:// 确认设计稿
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
				switch (entity_order_info.getIs_refund()) {
				case 0:
					Activity_apply_refund.intent(this, order_no, 0);
					break;
				case 1:
				case 2:
					Activity_consult_refund.intent(this, order_no);
					break;
				}
				break;
			case 14:
			case 15:
				break;
			// At schedule 16, btn0 carries the continue-hire label when it is visible.
			case 16:
				// 继续雇佣
				Activity_continue_hire.intent(this, order_no, entity.getCompany());
				break;
			case 99:// 已完成
				// With exactly one evaluation btn0 reads continue hire. With more than one it is
				// hidden, so no action is needed here.
				if (entity.getRate_info() == null) {
					return;
				}
				if (entity.getRate_info().size() == 1) {// 已评价
					Activity_continue_hire.intent(this, order_no, entity.getCompany());
				}
				break;
			}
			break;
		case R.id.btn1:
			switch (entity_order_info.getSchedule()) {
			case 1:
				// A questionnaire that has been uploaded asks for confirmation. Otherwise a
				// reminder goes out, matching the label chosen in setDoubleBtn.
				if (entity.getQuestionnaire() != null && entity.getQuestionnaire().size() >= 1) {
					dialog_confirm_questionnaire.show();
				} else {
					remindSupplier();
				}
				break;
			case 2:
				// 提醒服务商
				remindSupplier();
				break;
			case 3:
				// The two prices parsed in setMoney are compared for exact equality. When they are
				// equal, comfirm_hire_price runs, and its reply then triggers trusteeship. When
				// they differ, the bounty dialog first shows both amounts. setMoney builds that
				// dialog only when the prices differ before schedule 5, hence the null check.
				if (demand_price == total_price) {
					comfirm_hire_price();
				} else {
					if (dialog_hosting_bounty != null) {
						dialog_hosting_bounty.show();
					}
				}
				break;
			case 4:
				if (demand_price == total_price) {
					// Schedule 4 skips the price confirmation and requests trusteeship directly.
					trusteeship();
				} else {
					if (dialog_hosting_bounty != null) {
						dialog_hosting_bounty.show();
					}
				}
				break;
			case 5:
				remindSupplier();
				break;
			case 6:
				// Schedules 6, 8, 10 and 12 share these steps. With no designs nothing happens. If
				// the first design has is_comfirm 2, a reminder goes out. Otherwise the first row
				// of list_designs opens when it is an unnamed, non-type-5 group. setDesigns adds
				// no header row at these schedules, so that row is the server's first design.
				List<Entity_designs> list_designs = entity.getDesigns();
				if (list_designs == null || list_designs.size() < 1) {/* 未上传 */ break; }
				if (entity.getDesigns().get(0).getIs_comfirm() == 2) {
					remindSupplier(); break;
				}
				if (this.list_designs.size() > 0) {
					Entity_designs entity_designs = this.list_designs.get(0);
					if ("".equals(entity_designs.getName()) && entity_designs.getType() != 5) {
						Activity_hire_designs_list.intent(this, order_no, entity_designs);
					}
				}
				break;
			case 7:
				remindSupplier();
				break;
			case 8:
				// Same steps as schedule 6.
				List<Entity_designs> list_designs2 = entity.getDesigns();
				if (list_designs2 == null || list_designs2.size() < 1) {
					/* 未上传 */
					break;
				}
				
				if (entity.getDesigns().get(0).getIs_comfirm() == 2) {
					remindSupplier(); break;
				}
				
				if (this.list_designs.size() > 0) {
					Entity_designs entity_designs = this.list_designs.get(0);
					if ("".equals(entity_designs.getName()) && entity_designs.getType() != 5) {
						Activity_hire_designs_list.intent(this, order_no, entity_designs);
					}
				}
				break;
			case 9:
				remindSupplier();
				break;
			case 10:
				List<Entity_designs> list_designs3 = entity.getDesigns();
				if (list_designs3 == null || list_designs3.size() < 1) {
					/* 未上传 */
					break;
				}
				
				if (entity.getDesigns().get(0).getIs_comfirm() == 2) {
					remindSupplier(); break;
				}
				
				if (this.list_designs.size() > 0) {
					Entity_designs entity_designs = this.list_designs.get(0);
					if ("".equals(entity_designs.getName()) && entity_designs.getType() != 5) {
						Activity_hire_designs_list.intent(this, order_no, entity_designs);
					}
				}
				break;
			case 11:
				remindSupplier();
				break;
			case 12:
				List<Entity_designs> list_designs4 = entity.getDesigns();
				if (list_designs4 == null || list_designs4.size() < 1) {
					/* 未上传 */
					break;
				}
				
				if (entity.getDesigns().get(0).getIs_comfirm() == 2) {
					remindSupplier(); break;
				}
				
				if (this.list_designs.size() > 0) {
					Entity_designs entity_designs = this.list_designs.get(0);
					if ("".equals(entity_designs.getName()) && entity_designs.getType() != 5) {
						Activity_hire_designs_list.intent(this, order_no, entity_designs);
					}
				}
				break;
			case 13:
				remindSupplier();
				break;
			case 14:
				if (entity == null || entity.getDesigns() == null || entity.getDesigns().size() < 1) {
					break;
				}
				
				// Passes the first design's id to the acceptance screen; schedule 15 passes 0
				// instead.
				gotoAcceptancePayment(entity.getDesigns().get(0).getId());
				break;
			case 15:
				// 验收并付款
				gotoAcceptancePayment(0);
				break;
			case 16:
				// 评价
				if (entity.getCompany() == null || entity.getSchedule_record() == null) {
					return;
				}
				// The evaluation screen receives the finish time of schedule_record entry 14.
				Activity_xdb_evaluate.intent(this, order_no, entity.getCompany(),
						entity.getSchedule_record().get(14).getFinish_time());
				break;
			case 99:
				if (entity.getCompany() == null) {
					return;
				}
				
				if (entity.getRate_info() == null) {
					return;
				}
				
				// One evaluation means btn1 reads additional evaluation and opens that screen with
				// it. More than one means btn1 reads continue hire.
				if (entity.getRate_info().size() == 1) {
					Activity_xdb_additional_evaluation.intent(this, order_no, entity.getRate_info().get(0));
				} else if (entity.getRate_info() != null && entity.getRate_info().size() > 1) {
					Activity_continue_hire.intent(this, order_no, entity.getCompany());
				}
				break;
			}
			break;
		case R.id.rl_invoice_info:
			Activity_invoice_info.intent(this, 2, order_no, 0);
			break;
		case R.id.btn_copy:
			if (entity != null && entity.getOrder_info() != null) {
				// Copies the order number as plain text through the platform clipboard service and
				// confirms with a toast.
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(entity.getOrder_info().getOrder_no());
				showToast("订单号复制成功！");
			}
			break;
		}
	}
	
	/**
	 * The dialogs are built once in init. Each confirm callback sends its request and then
	 * dismisses the dialog; _MyHandler handles the reply.
	 */
	private Dialog_ios dialog_close_order;// 关闭订单
	private Dialog_ios dialog_confirm_questionnaire;// 确认设计问卷
	private Dialog_hosting_bounty dialog_hosting_bounty;// 托管赏金
	/**
	 * The four design confirmation dialogs each pass a different request code to confirmDesigns.
	 * That code selects the success toast in _MyHandler.
	 */
	private Dialog_ios dialog_confirm_plan;// 确认平面图
	private Dialog_ios dialog_confirm_effect_picture;// 确认效果图
	private Dialog_ios dialog_confirm_order_picture;// 确认下单图
	private Dialog_ios dialog_confirm_construction_picture;// 确认施工图
	private Dialog_remind dialog_remind_supplier;
	@Override
	public void init(Bundle savedInstanceState) {
		// The setup order matters. Adapters must be attached before index() can deliver data, and
		// setListener relies on the adapters and the tab list. order_no comes from the extra
		// written by intent().
		context = this;
		tb_tv.setText("订单详情");
		tb_ib_right.setVisibility(View.GONE);
		rl_invoice_info.setVisibility(View.GONE);
		
		// Draws the demand price struck through. setMoney shows it only beside a total that
		// differs from it.
		tv_demand_price.setPaintFlags(tv_demand_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		
		order_no = getIntent().getStringExtra(ORDER_NO);
		
		// The tab adapter holds the same tabs list that setTabs later fills, so refreshing the
		// adapter is enough to show new tabs.
		adapter_od_tab = new Adapter_od_tab(this); adapter_od_tab.setData(tabs); ths_tab.setAdapter(adapter_od_tab); ths_tab.setImageView(iv_pre, iv_next);
		
		adapter_plan = new Adapter_thumbnail(context); mgv_plan.setAdapter(adapter_plan);
		adapter_addition_picture = new Adapter_thumbnail(context); mgv_addition_picture.setAdapter(adapter_addition_picture);
		adapter_addition_voice = new Adapter_od_addition_voice(context); mgv_addition_voice.setAdapter(adapter_addition_voice);
		adapter_addition_originality = new Adapter_addition_originality(context); mgv_addition_originality.setAdapter(adapter_addition_originality);
		
		adapter_questionnaire = new Adapter_questionnaire(context); mlv_questionnaire.setAdapter(adapter_questionnaire);
		
		adapter_designs = new Adapter_designs(context); mlv_designs.setAdapter(adapter_designs);
		
		adapter_evaluation_image = new Adapter_thumbnail(context); mgv_evaluation_image.setAdapter(adapter_evaluation_image);
		adapter_ae_image = new Adapter_thumbnail(context); mgv_ae_image.setAdapter(adapter_ae_image);
		
		// Scrolls the page to the top once the message queue reaches this posted runnable.
		_MyHandler.post(runnable);
		
		dialog_close_order = new Dialog_ios(context, "确认关闭订单？",
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The reply comes back as HttpUtil.close_order, which _MyHandler answers
						// with a toast and a reload.
						HttpUtil.getInstance(context).close_order(_MyHandler, order_no);
						dialog_close_order.dismiss();
					}
				});
		
		dialog_confirm_questionnaire = new Dialog_ios(context, "是否确认该设计调查问卷？",
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						comfirm_questionnaire();
						dialog_confirm_questionnaire.dismiss();
					}
				});
		
		dialog_confirm_plan = new Dialog_ios(context, "是否确认该平面图？",
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						confirmDesigns(msg_confirm_plan);
						dialog_confirm_plan.dismiss();
					}
				});
		
		dialog_confirm_effect_picture = new Dialog_ios(context, "是否确认该效果图？",
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						confirmDesigns(msg_effect_picture);
						dialog_confirm_effect_picture.dismiss();
					}
				});
		
		dialog_confirm_order_picture = new Dialog_ios(context, "是否确认该下单图？",
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						confirmDesigns(msg_order_picture);
						dialog_confirm_order_picture.dismiss();
					}
				});
		
		dialog_confirm_construction_picture = new Dialog_ios(context, "是否确认该施工图？",
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						confirmDesigns(msg_construction_picture);
						dialog_confirm_construction_picture.dismiss();
					}
				});
		
		// Informational only; the add_message reply shows it, and its button just closes it.
		dialog_remind_supplier = new Dialog_remind(context, "提醒服务商",
				"您的提醒已发送成功，服务商将收到平台发送的站内信或短信提醒", "确认", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog_remind_supplier.dismiss();
					}
				});
		
		setListener();
		
		index();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Pauses the voice playback of the demand section when the screen loses the foreground.
		// onDestroy releases the player.
		adapter_addition_voice.mediaManager.pause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		adapter_addition_voice.mediaManager.release();
	}
	
	/**
	 * Filled by getLocationOnScreen, where index 1 is the y coordinate. tab_y keeps fl_tab0's y
	 * from the moment the window gained focus. It is the upper limit used by the layout listener.
	 */
	final int[] locations_msv = new int[2];
	final int[] locations_tab = new int[2];
	private int tab_y;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Positions are read only on gaining focus, when the views have been laid out on screen.
		if (hasFocus) {
			psv.getLocationOnScreen(locations_msv);
			fl_tab0.getLocationOnScreen(locations_tab);
			
			tab_y = locations_tab[1];
		}
	}

	@Override
	public void onScroll(int scrollY) {
		// Once scrolled past fl_tab0's top, the strip moves into fl_tab1; scrolling back returns
		// it. Example: with fl_tab0.getTop() at 600, scrollY 601 moves the strip and 600 brings it
		// back.
		if (scrollY > fl_tab0.getTop()) {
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
	
	/* 下单付款 */
	private void setMoney() {
		// The three prices arrive as strings and are parsed here; a non-numeric string throws
		// NumberFormatException. demand_price, total_price and discount stay in fields for
		// myOnClick and gotoAcceptancePayment.
		demand_price = Double.parseDouble(entity.getOrder_info().getDemand_price());
		total_price = Double.parseDouble(entity.getOrder_info().getTotal_price());
		double paid_price = Double.parseDouble(entity.getOrder_info().getPay_price());
		discount = entity.getOrder_info().getDiscount();
		
		tv_demand_price.setText(StrUtil.keepTwoDecimalPlaces(demand_price));
		tv_order_total.setText(StrUtil.keepTwoDecimalPlaces(total_price));
		// Unpaid is total minus discount minus paid. A total of 1000, discount 50 and 300 paid
		// give 650.
		tv_unpaid_amount.setText(StrUtil.keepTwoDecimalPlaces(total_price - discount - paid_price));
		tv_unpaid_amount1.setText(StrUtil.keepTwoDecimalPlaces(total_price - discount - paid_price));
		tv_paid_amount.setText(StrUtil.keepTwoDecimalPlaces(paid_price));
		
		// Equal prices show only the plain unpaid row. Unequal prices before schedule 5 show the
		// demand price, the unconfirmed mark and the other unpaid row. They also build the bounty
		// dialog, whose confirm runs comfirm_hire_price at schedule 3 and trusteeship otherwise.
		if (demand_price == total_price) {
			ll_demand_price.setVisibility(View.GONE);
			tv_unconfirmed.setVisibility(View.GONE);
			ll_unpaid_amount1.setVisibility(View.VISIBLE);
			ll_unpaid_amount.setVisibility(View.GONE);
		} else {
			if (entity.getOrder_info().getSchedule() < 5) {
				ll_demand_price.setVisibility(View.VISIBLE);
				tv_unconfirmed.setVisibility(View.VISIBLE);
				ll_unpaid_amount1.setVisibility(View.GONE);
				ll_unpaid_amount.setVisibility(View.VISIBLE);
				dialog_hosting_bounty = new Dialog_hosting_bounty(context,
						StrUtil.keepTwoDecimalPlaces(demand_price),
						StrUtil.keepTwoDecimalPlaces(total_price), new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (entity.getOrder_info().getSchedule() == 3) {
									comfirm_hire_price();
								} else {
									trusteeship();
								}
								dialog_hosting_bounty.dismiss();
							}
						});
			} else {
				ll_demand_price.setVisibility(View.GONE);
				tv_unconfirmed.setVisibility(View.GONE);
				ll_unpaid_amount1.setVisibility(View.VISIBLE);
				ll_unpaid_amount.setVisibility(View.GONE);
			}
		}
		
		// A positive discount is written as HTML, with the amount in #fc566a between grey
		// bracketed text. With discount 0 the label is not touched.
		if (discount > 0) {
			String value = "<font color='#333333'>(优惠</font><font color='#fc566a'>"
					+ StrUtil.keepTwoDecimalPlaces(discount) + "</font><font color='#333333'>元)</font>";
			tv_favorable.setText(Html.fromHtml(value));
		}
	}
	
	/* 流程 */
	private void setSchedule() {
		// Maps the schedule to a status text and a step index 1–7 in the design-hire step list.
		// For example, schedule 9 falls in 6–13 and shows step 4. A new adapter is built on each
		// call. For values outside these cases, setData is not called and the status text is left
		// as it was.
		Adapter_schedule adapter_schedule = new Adapter_schedule(context);
		int schedule = entity.getOrder_info().getSchedule();
		switch (schedule) {
		case 1:
		case 2:
			tv_order_status.setText("待确认需求");
			adapter_schedule.setData(OrderConstant.getDesignEmploySchedule(), 1); break;
		case 3:
		case 4:
			tv_order_status.setText("待托管赏金");
			adapter_schedule.setData(OrderConstant.getDesignEmploySchedule(), 2);
			rl_invoice_info.setVisibility(View.VISIBLE);
			break;
		case 5:
			tv_order_status.setText("服务商工作");
			adapter_schedule.setData(OrderConstant.getDesignEmploySchedule(), 3); break;
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
			tv_order_status.setText("确认设计稿");
			adapter_schedule.setData(OrderConstant.getDesignEmploySchedule(), 4); break;
		case 14:
		case 15:
			tv_order_status.setText("验收并付款");
			adapter_schedule.setData(OrderConstant.getDesignEmploySchedule(), 5); break;
		case 16:
			tv_order_status.setText("待评价");
			adapter_schedule.setData(OrderConstant.getDesignEmploySchedule(), 6); break;
		case 99:
			tv_order_status.setText("已完成");
			adapter_schedule.setData(OrderConstant.getDesignEmploySchedule(), 7); break;
		}
		hlv_schedule.setAdapter(adapter_schedule);
	}
	
	/**
	 * Rebuilds tabs in place. Status 1 gives two tabs, 2 adds the designs tab and 3 adds
	 * evaluation. The last tab is marked selected, matching the section that _MyHandler opens
	 * right after; status 2 selects index 2, the designs tab.
	 */
	private void setTabs(int status) {
		tabs.clear();
		switch (status) {
		case 1:
			tabs.add("需求");
			tabs.add("设计调查问卷"); 
			break;
		case 2:
			tabs.add("需求");
			tabs.add("设计调查问卷"); 
			tabs.add("设计稿"); 
			break;
		case 3:
			tabs.add("需求");
			tabs.add("设计调查问卷"); 
			tabs.add("设计稿"); 
			tabs.add("评价"); 
			break;
		}
		
		// 刷新
		adapter_od_tab.setSelected(tabs.size() - 1);
		adapter_od_tab.notifyDataSetChanged();
	}
	
	/**
	 * Reached only through a tab tap, since _MyHandler never opens this section directly.
	 */
	private void setDemand() {
		mlv_questionnaire.setVisibility(View.GONE);
		tv_prompt.setVisibility(View.GONE);
		layout_od_designs.setVisibility(View.GONE);
		layout_od_evaluate.setVisibility(View.GONE);
		
		tv_shop_area.setText(entity.getDemand().getArea() + "平方米");
		// Server type 1 labels the row as display quantity and 6 as exhibition time. Other values
		// leave both labels unchanged.
		switch (entity.getOrder_info().getServer_type()) {
		case 1:// 设计装修
			tv_service_type.setText("设计装修");
			tv_display_quantity_or_exhibition_time0.setText("陈列量：    ");
			tv_display_quantity_or_exhibition_time.setText(entity.getDemand().getAmount());
			break;
		case 6:// 展示展览
			tv_service_type.setText("展示展览");
			tv_display_quantity_or_exhibition_time0.setText("参展时间：");
			tv_display_quantity_or_exhibition_time.setText(entity.getDemand().getExhibition_time());
			break;
		}
		
		tv_bid.setText(entity.getDemand().getPrice() + "元");
		adapter_plan.setData(entity.getDemand().getPhotos());
		adapter_plan.notifyDataSetChanged();
		tv_detail.setText(entity.getDemand().getDetail());
		
		adapter_addition_picture.setData(entity.getDemand().getAttachment_photos());
		adapter_addition_picture.notifyDataSetChanged();
		
		// Durations come as one comma-separated string, paired by index with the voice URL list.
		// "12,30" gives two entries: 12 with URL 0 and 30 with URL 1. An empty string skips this
		// block and leaves the voice adapter as it was.
		if (!"".equals(entity.getDemand().getAttachment_voices_time())) {
			String[] durations = entity.getDemand().getAttachment_voices_time().split(",");
			List<Entity_accessory> list = new ArrayList<Entity_accessory>();
			for (int i = 0; i < durations.length; i++) {
				Entity_accessory entity_accessory = new Entity_accessory();
				entity_accessory.setRecordTime(Integer.parseInt(durations[i]));
				entity_accessory.setUrl(entity.getDemand().getAttachment_voices().get(i));
				list.add(entity_accessory);
			}
			adapter_addition_voice.setData(list);
			adapter_addition_voice.notifyDataSetChanged();
		}
		
		adapter_addition_originality.setData(entity.getDemand().getCase_list());
		adapter_addition_originality.notifyDataSetChanged();
		
		layout_od_demand.setVisibility(View.VISIBLE);
	}
	
	private Adapter_questionnaire adapter_questionnaire;
	/**
	 * Shows either the uploaded questionnaire list or a waiting prompt through tv_prompt, after
	 * hiding the other sections.
	 */
	private void setQuestionnaire() {
		layout_od_demand.setVisibility(View.GONE);
		layout_od_designs.setVisibility(View.GONE);
		layout_od_evaluate.setVisibility(View.GONE);
		
		if (entity.getQuestionnaire() == null || entity.getQuestionnaire().size() < 1) {
			tv_prompt.setText("服务商还未上传设计调查问卷，请等待服务商上传。");
			tv_prompt.setVisibility(View.VISIBLE);
			mlv_questionnaire.setVisibility(View.GONE);
		} else {
			adapter_questionnaire.setData(entity.getQuestionnaire());
			adapter_questionnaire.notifyDataSetChanged();
			tv_prompt.setVisibility(View.GONE);
			mlv_questionnaire.setVisibility(View.VISIBLE);
		}
	}
	
	private Adapter_designs adapter_designs;
	private List<Entity_designs> list_designs = new ArrayList<Entity_designs>();
	/**
	 * At schedules 7, 9, 11 and 13, a named header row goes in before the server's designs. Row
	 * taps act only on rows with an empty name, so the header is inert. list_designs is cleared
	 * and refilled on each call, and myOnClick reads it.
	 */
	private void setDesigns() {
		layout_od_demand.setVisibility(View.GONE);
		mlv_questionnaire.setVisibility(View.GONE);
		layout_od_evaluate.setVisibility(View.GONE);
		
		if (entity.getDesigns() == null || entity.getDesigns().size() < 1) {
			tv_prompt.setText("服务商还未上传稿件，请等待服务商上传。");
			tv_prompt.setVisibility(View.VISIBLE);
			layout_od_designs.setVisibility(View.GONE);
		} else {
			list_designs.clear();
			Entity_designs entity_designs = new Entity_designs();
			int schedule = entity.getOrder_info().getSchedule();
			switch (schedule) {
			case 7:
				entity_designs.setName("效果图");
				list_designs.add(entity_designs);
				break;
			case 9:
				entity_designs.setName("下单图");
				list_designs.add(entity_designs);
				break;
			case 11:
				entity_designs.setName("施工图");
				list_designs.add(entity_designs);
				break;
			case 13:
				entity_designs.setName("完整设计稿");
				list_designs.add(entity_designs);
				break;
			}
			list_designs.addAll(entity.getDesigns());
			adapter_designs.setData(list_designs);
			adapter_designs.notifyDataSetChanged();
			tv_prompt.setVisibility(View.GONE);
			layout_od_designs.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Entry 0 of rate_info is the first evaluation and entry 1, if present, the additional one.
	 * Further entries are not shown.
	 */
	private void setEvaluate() {
		layout_od_demand.setVisibility(View.GONE);
		mlv_questionnaire.setVisibility(View.GONE);
		layout_od_designs.setVisibility(View.GONE);
		
		List<Entity_order_evaluate> list = entity.getRate_info();
		
		if (list == null || list.size() < 1) {
			tv_prompt.setText("请对服务商进行评价。");
			tv_prompt.setVisibility(View.VISIBLE);
			layout_od_evaluate.setVisibility(View.GONE);
		} else {
			tv_prompt.setVisibility(View.GONE);
			layout_od_evaluate.setVisibility(View.VISIBLE);
			
			Entity_order_evaluate entity_order_evaluate = list.get(0);
			// Rate 1, 2 and 3 map to good, neutral and bad overall labels; other values leave the
			// label unchanged.
			switch (entity_order_evaluate.getRate()) {
			case 1: tv_comprehensive_assessment.setText("综合评价：好评"); break;
			case 2: tv_comprehensive_assessment.setText("综合评价：中评"); break;
			case 3: tv_comprehensive_assessment.setText("综合评价：差评"); break;
			}
			// The star rating is the mean of three scores: 5, 4 and 3 give 4.0.
			float rating = (entity_order_evaluate.getAttitude() + entity_order_evaluate.getQuality() + entity_order_evaluate.getSpeed()) / 3.0F;
			rb.setRating(rating);
			tv_evaluate_create_time.setText(entity_order_evaluate.getCreate_time());
			tv_evaluation_content.setText(entity_order_evaluate.getContent());
			// A grid whose evaluation has no photos is hidden.
			if (entity_order_evaluate.getPhotos().size() > 0) {
				adapter_evaluation_image.setData(entity_order_evaluate.getPhotos());
				adapter_evaluation_image.notifyDataSetChanged();
			} else {
				mgv_evaluation_image.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(entity_order_evaluate.getReply())) {
				tv_reply0.setText(entity_order_evaluate.getReply());
				rl_reply0.setVisibility(View.VISIBLE);
			}
			
			if (list.size() > 1) {
				ll_additional_evaluation.setVisibility(View.VISIBLE);
				Entity_order_evaluate entity_order_evaluate2 = list.get(1);
				tv_ae_content.setText(entity_order_evaluate2.getContent());
				tv_ae_time.setText("追加评价   " + entity_order_evaluate2.getCreate_time());
				if (entity_order_evaluate2.getPhotos().size() > 0) {
					adapter_ae_image.setData(entity_order_evaluate2.getPhotos());
					adapter_ae_image.notifyDataSetChanged();
				} else {
					mgv_ae_image.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(entity_order_evaluate2.getReply())) {
					tv_reply1.setText(entity_order_evaluate2.getReply());
					rl_reply1.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * Which time lines appear depends on the schedule. Each reads a fixed index of
	 * schedule_record: entry 2 for demand confirmation, 3 for payment, 11 for design confirmation
	 * and 15 for both evaluation and completion. The list must therefore reach the highest index
	 * the current schedule uses.
	 */
	private void setTime() {
		tv_order_number.setText("订单编号：" + entity.getOrder_info().getOrder_no());
		tv_release_time.setText("下单时间：" + entity.getOrder_info().getCreate_time());
		// Mode 1 is labelled hire and mode 2 bid; other modes leave the text unchanged.
		switch (entity.getOrder_info().getMode()) {
		case 1:	tv_order_type.setText("订单类型：雇佣"); break;
		case 2:	tv_order_type.setText("订单类型：招标"); break;
		}
		
		List<Entity_time> schedule_record = entity.getSchedule_record();
		int schedule = entity.getOrder_info().getSchedule();
		switch (schedule) {
		case 1:
		case 2:
		case 3:
			tv_demand_affirm_time.setVisibility(View.GONE);
			tv_payment_time.setVisibility(View.GONE);
			tv_designs_affirm_time.setVisibility(View.GONE);
			tv_evaluate_time.setVisibility(View.GONE);
			tv_order_complete_time.setVisibility(View.GONE);
			break;
		case 4:
			tv_demand_affirm_time.setVisibility(View.VISIBLE);
			tv_payment_time.setVisibility(View.GONE);
			tv_designs_affirm_time.setVisibility(View.GONE);
			tv_evaluate_time.setVisibility(View.GONE);
			tv_order_complete_time.setVisibility(View.GONE);
			
			tv_demand_affirm_time.setText("需求确认时间：" + schedule_record.get(2).getFinish_time());
			break;
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
			tv_demand_affirm_time.setVisibility(View.VISIBLE);
			tv_payment_time.setVisibility(View.VISIBLE);
			tv_designs_affirm_time.setVisibility(View.GONE);
			tv_evaluate_time.setVisibility(View.GONE);
			tv_order_complete_time.setVisibility(View.GONE);
			
			tv_demand_affirm_time.setText("需求确认时间：" + schedule_record.get(2).getFinish_time());
			tv_payment_time.setText("付款时间：" + schedule_record.get(3).getFinish_time());
			break;
		case 13:
		case 14:
		case 15:
		case 16:
			tv_demand_affirm_time.setVisibility(View.VISIBLE);
			tv_payment_time.setVisibility(View.VISIBLE);
			tv_designs_affirm_time.setVisibility(View.VISIBLE);
			tv_evaluate_time.setVisibility(View.GONE);
			tv_order_complete_time.setVisibility(View.GONE);
			
			tv_demand_affirm_time.setText("需求确认时间：" + schedule_record.get(2).getFinish_time());
			tv_payment_time.setText("付款时间：" + schedule_record.get(3).getFinish_time());
			tv_designs_affirm_time.setText("设计稿确认时间：" + schedule_record.get(11).getFinish_time());
			break;
		case 99:
			tv_demand_affirm_time.setVisibility(View.VISIBLE);
			tv_payment_time.setVisibility(View.VISIBLE);
			tv_designs_affirm_time.setVisibility(View.VISIBLE);
			tv_evaluate_time.setVisibility(View.VISIBLE);
			tv_order_complete_time.setVisibility(View.VISIBLE);
			
			tv_demand_affirm_time.setText("需求确认时间：" + schedule_record.get(2).getFinish_time());
			tv_payment_time.setText("付款时间：" + schedule_record.get(3).getFinish_time());
			tv_designs_affirm_time.setText("设计稿确认时间：" + schedule_record.get(11).getFinish_time());
			tv_evaluate_time.setText("评价时间：" + schedule_record.get(15).getFinish_time());
			tv_order_complete_time.setText("订单完成时间：" + schedule_record.get(15).getFinish_time());
			break;
		}
	}
	
	private void setDoubleBtn() {
		// Both buttons start visible because an earlier load may have hidden them.
		btn0.setVisibility(View.VISIBLE);
		btn1.setVisibility(View.VISIBLE);
		
		int schedule = entity.getOrder_info().getSchedule();
		switch (schedule) {
		case 1:
			btn0.setText("关闭订单");
			if (entity.getQuestionnaire() == null || entity.getQuestionnaire().size() < 1) {
				btn1.setText("提醒服务商");
			} else {
				btn1.setText("确认设计问卷");
			}
			break;
		case 2:
			btn0.setText("关闭订单");
			btn1.setText("提醒服务商");
			break;
		case 3:
		case 4:
			btn0.setText("关闭订单");
			btn1.setText("托管赏金");
			rl_invoice_info.setVisibility(View.VISIBLE);
			break;
		case 5:
			btn0.setText("申请退款");
			btn1.setText("提醒服务商");
			break;
		case 6:
			btn0.setText("申请退款");
			// At schedules 6, 8, 10 and 12, is_comfirm 2 on the first design gives the reminder
			// label; otherwise the matching confirm label is used.
			if (entity.getDesigns().get(0).getIs_comfirm() == 2) {
				btn1.setText("提醒服务商");
			} else {
				btn1.setText("确认平面图");
			}
			break;
		case 7:
			btn0.setText("申请退款");
			btn1.setText("提醒服务商");
			break;
		case 8:
			btn0.setText("申请退款");
			if (entity.getDesigns().get(0).getIs_comfirm() == 2) {
				btn1.setText("提醒服务商");
			} else {
				btn1.setText("确认效果图");
			}
			break;
		case 9:
			btn0.setText("申请退款");
			btn1.setText("提醒服务商");
			break;
		case 10:
			btn0.setText("申请退款");
			if (entity.getDesigns().get(0).getIs_comfirm() == 2) {
				btn1.setText("提醒服务商");
			} else {
				btn1.setText("确认下单图");
			}
			break;
		case 11:
			btn0.setText("申请退款");
			btn1.setText("提醒服务商");
			break;
		case 12:
			btn0.setText("申请退款");
			if (entity.getDesigns().get(0).getIs_comfirm() == 2) {
				btn1.setText("提醒服务商");
			} else {
				btn1.setText("确认施工图");
			}
			break;
		case 13:
			btn0.setText("申请退款");
			btn1.setText("提醒服务商");
			break;
		case 14:
		case 15:
			// 验收并付款
			btn0.setVisibility(View.GONE);
			btn1.setText("验收并付款");
			break;
		case 16:
			// btn0 offers continue hire unless the order was already continued (is_continued 1) or
			// the company has is_one_design 1.
			if (entity.getOrder_info().getIs_continued() == 1) {
				btn0.setVisibility(View.GONE);
			} else {
				if (entity.getCompany().getIs_one_design() != 1) {
					btn0.setText("继续雇佣");
				} else {
					btn0.setVisibility(View.GONE);
				}
			}
			btn1.setText("评价");
			break;
		case 99:
			// With null rate_info both buttons stay visible with whatever text they last had.
			if (entity.getRate_info() == null) {
				break;
			}
			
			if (entity.getRate_info().size() == 1) {
				if (entity.getOrder_info().getIs_continued() == 1) {
					btn0.setVisibility(View.GONE);
				} else {
					if (entity.getCompany().getIs_one_design() != 1) {
						btn0.setText("继续雇佣");
					} else {
						btn0.setVisibility(View.GONE);
					}
				}
				btn1.setText("追加评价");
			} else if (entity.getRate_info().size() > 1) {
				btn0.setVisibility(View.GONE);
				if (entity.getOrder_info().getIs_continued() == 1) {
					btn1.setVisibility(View.GONE);
				} else {
					if (entity.getCompany().getIs_one_design() != 1) {
						btn1.setText("继续雇佣");
					} else {
						btn1.setVisibility(View.GONE);
					}
				}
			}
			break;
		}
		
		// A refund state of 1 or 2 overrides the labels above: btn0 shows refund progress and btn1
		// is hidden. The status check in _MyHandler runs later and can still hide both buttons.
		switch (entity.getOrder_info().getIs_refund()) {
		case 0: break;
		case 1:
		case 2:
			btn0.setText("查看退款进度");
			btn1.setVisibility(View.GONE);break;
		}
	}
	
	/**
	 * Opens the payment screen for a trusteeship reply. The local demand_price holds the order's
	 * total price string. unpaid_amount is total minus pay price written as a double string, so
	 * "1000" and "300" give "700.0". The summary lines list the payment number, creation time and
	 * company name.
	 */
	private void gotoHostingBounty(String out_trade_no, String bonus) {
		Entity_order_info entity_order_info = entity.getOrder_info();
		String order_name = entity_order_info.getOrder_name();
		String demand_price = entity_order_info.getTotal_price();
		String hire_price = entity_order_info.getPay_price();
		String unpaid_amount = "" + (Double.parseDouble(demand_price) - Double.parseDouble(hire_price));
		List<String> list = new ArrayList<String>();
		list.add("支付编号：" + out_trade_no);
		list.add("下单时间：" + entity_order_info.getCreate_time());
		list.add("服务商：" + entity.getCompany().getName());
		Activity_bid_hosting_bounty.intent(this,
				order_no, order_name, "托管赏金", demand_price, unpaid_amount, hire_price, bonus,
				out_trade_no, (ArrayList<String>) list);
	}
	
	/**
	 * Takes the total and discount from the fields set in setMoney, and the payment and
	 * confirmation times from schedule_record entries 3 and 11.
	 */
	private void gotoAcceptancePayment(int design_id) {
		Entity_order_info entity_order_info = entity.getOrder_info();
		String order_total = StrUtil.keepTwoDecimalPlaces(total_price);
		String release_time = entity_order_info.getCreate_time();
		String payment_time = entity.getSchedule_record().get(3).getFinish_time();
		String affirm_time = entity.getSchedule_record().get(11).getFinish_time();
		String company_name = entity.getCompany().getName();
		Activity_acceptance_payment.intent(this,
				order_no, order_total, discount, release_time, payment_time, affirm_time, company_name, design_id);
	}
	
	/**
	 * Request codes double as msg.what values in _MyHandler. They, HttpUtil.close_order and
	 * HttpUtil.add_message must stay distinct, or the switch there will not compile.
	 */
	private final int index = 0;
	/**
	 * Posts order_no to the details endpoint, with the cached user id and token in the path. The
	 * reply arrives in _MyHandler under code index.
	 */
	private void index() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("order_no", order_no);
		HttpUtil
				.getInstance(this)
				.post("Xdb/Orderdesignhire/index/user_id/" + UserCache.getInstance(this).getUserId()
						+ "/token/" + UserCache.getInstance(this).getToken(),
						params, true, index, _MyHandler);
	}
	
	private final int comfirm_questionnaire = 1;
	/**
	 * On success _MyHandler shows a toast and reloads the order.
	 */
	private void comfirm_questionnaire() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("order_no", order_no);
		HttpUtil
				.getInstance(this)
				.post("Xdb/Orderdesignhire/comfirm_questionnaire/user_id/" + UserCache.getInstance(this).getUserId()
						+ "/token/" + UserCache.getInstance(this).getToken(),
						params, true, comfirm_questionnaire, _MyHandler);
	}

	private final int comfirm_hire_price = 2;
	/**
	 * A reply with this code makes _MyHandler call trusteeship(), chaining price confirmation into
	 * the trusteeship request.
	 */
	private void comfirm_hire_price() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("order_no", order_no);
		HttpUtil
				.getInstance(this)
				.post("Xdb/Orderdesignhire/comfirm_hire_price/user_id/" + UserCache.getInstance(this).getUserId()
						+ "/token/" + UserCache.getInstance(this).getToken(),
						params, true, comfirm_hire_price, _MyHandler);
	}

	private final int trusteeship = 3;
	/**
	 * The reply carries data.trusteeship with out_trade_no and price, which _MyHandler passes to
	 * gotoHostingBounty.
	 */
	private void trusteeship() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("order_no", order_no);
		HttpUtil
				.getInstance(this)
				.post("Xdb/Orderdesignhire/trusteeship/user_id/" + UserCache.getInstance(this).getUserId()
						+ "/token/" + UserCache.getInstance(this).getToken(),
						params, true, trusteeship, _MyHandler);
	}
	
	private final int msg_confirm_plan = 4;
	private final int msg_effect_picture = 5;
	private final int msg_order_picture = 6;
	private final int msg_construction_picture = 7;
	/**
	 * Confirms the first design in entity.getDesigns() with the given code. _MyHandler has a
	 * success case for each of codes 4–7.
	 */
	private void confirmDesigns(int type) {
		HttpUtil
				.getInstance(context)
				.comfirm_designs(_MyHandler, order_no, entity.getDesigns().get(0).getId(), type);
	}
	
	/**
	 * A reply with code HttpUtil.add_message shows dialog_remind_supplier.
	 */
	private void remindSupplier() {
		/* 提醒服务商 */
		HttpUtil.getInstance(context).add_message(_MyHandler, order_no);
	}
	
	private Adapter_od_tab adapter_od_tab;
	private List<String> tabs = new ArrayList<String>();
	private MyHandler _MyHandler = new MyHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			// Every message first ends a pending pull-to-refresh, so the indicator closes on
			// whichever reply comes next.
			if (isPullToRefresh) {
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED); 
				isPullToRefresh = false;
			}
			
			super.handleMessage(msg);
			JSONObject object;
			switch (msg.what) {
			case index:
				object = (JSONObject) msg.obj;
				object = object.optJSONObject("data");
				// entity is replaced as a whole. The header, steps, times and buttons are filled
				// before the schedule picks the money block, tabs and visible section.
				entity = JSON.parseObject(object.toString(), Entity_design_employ_order_details.class);
				
				tv_demand.setText(entity.getOrder_info().getOrder_name());
				tv_company.setText(entity.getCompany().getName());
				Tools.setShopLevel(context, tv_company, entity.getCompany().getShop_level());
				
				setSchedule();
				setTime();
				setDoubleBtn();
				
				// An empty bill type means no invoice; otherwise the type and title are joined
				// with a dash.
				if (TextUtils.isEmpty(entity.getBills().bill_type_text)) {
					tv_bills_type.setText("不开发票");
				} else {
					tv_bills_type.setText(entity.getBills().bill_type_text + "-" + entity.getBills().title);
				}
				
				// Schedules 1–2 hide the money block and 3–4 show it, both with the questionnaire
				// section. Schedules 5–15 open the designs section, and 16 and 99 the evaluation
				// section.
				switch (entity.getOrder_info().getSchedule()) {
				case 1:// 待确认需求
				case 2:
					ll_money.setVisibility(View.GONE);
					setTabs(1);
					setQuestionnaire();
					break;
				case 3:// 待托管赏金
				case 4:
					ll_money.setVisibility(View.VISIBLE);
					setMoney();
					setTabs(1);
					setQuestionnaire();
					break;
				case 5:// 服务商工作
				case 6:// 确认设计稿
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:// 验收并付款
				case 15:
					ll_money.setVisibility(View.VISIBLE);
					setMoney();
					setTabs(2);
					setDesigns();
					break;
				case 16:
					ll_money.setVisibility(View.VISIBLE);
					setMoney();
					setTabs(3);
					setEvaluate();
					break;
				case 99:
					ll_money.setVisibility(View.VISIBLE);
					setMoney();
					setTabs(3);
					setEvaluate();
					break;
				}
				
				// Status 11 replaces the status text with the closed label and hides both buttons,
				// after everything else has been set.
				if (entity.getOrder_info().getStatus() == 11) {
					tv_order_status.setText("交易关闭");
					btn0.setVisibility(View.GONE);
					btn1.setVisibility(View.GONE);
				}
				_MyHandler.post(runnable);
				break;
			case comfirm_questionnaire:
				showToast("确认设计问卷成功");
				index();
				break;
			case comfirm_hire_price:
				trusteeship();
				break;
			case trusteeship:
				object = (JSONObject) msg.obj;
				object = object.optJSONObject("data");
				// The reply's data object holds a trusteeship object, which supplies the payment
				// number and price.
				object = object.optJSONObject("trusteeship");
				gotoHostingBounty(object.optString("out_trade_no"), object.optString("price"));
				break;
			case msg_confirm_plan:
				showToast("确认平面图成功");
				index();
				break;
			case msg_effect_picture:
				showToast("确认效果图成功");
				index();
				break;
			case msg_order_picture:
				showToast("确认下单图成功");
				index();
				break;
			case msg_construction_picture:
				showToast("确认施工图成功");
				index();
				break;
			case HttpUtil.close_order:
				showToast("关闭订单成功");
				index();
				break;
			case HttpUtil.add_message:
				if (dialog_remind_supplier != null) {
					dialog_remind_supplier.show();
				}
				break;
			}
		}
	};
	
	/**
	 * Shared by init and the details reply to scroll the page back to the top.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			psv.smoothScrollTo(0, 0);
		}
	};
	
	/**
	 * Parsed in setMoney and 0 until the first reply. myOnClick compares demand_price and
	 * total_price for exact equality.
	 */
	private double demand_price = 0, total_price = 0, discount = 0;
	
    /**
     * Set by the pull-down listener and cleared by _MyHandler after it closes the indicator.
     */
    private boolean isPullToRefresh;
	private static final String ORDER_NO = "ORDER_NO";
	private String order_no = "";
	private Context context;
	private Entity_design_employ_order_details entity;
	@SuppressWarnings("deprecation")
	public static void intent(Context context, String order_no) {
		Intent intent = new Intent(context, Activity_design_employ_order_details.class);
		intent.putExtra(ORDER_NO, order_no);
		context.startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result of RESULT_OK reloads the order; other results are ignored.
		if (resultCode == RESULT_OK) {index();}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_design_employ_order_details;
	}

}
