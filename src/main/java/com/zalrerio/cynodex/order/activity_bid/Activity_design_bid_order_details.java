/*
 * Shows one design-bid order to its buyer. It loads the order by number, parses the reply into the
 * shared entity field, and from it fills the progress bar, money summary, timeline, invoice line
 * and bottom buttons. The order's schedule stage then decides which tabs exist and which section
 * is shown. Every request goes through HttpUtil with _MyHandler as the callback, and handleMessage
 * dispatches on msg.what. Actions that change the order call index() again on success, so the
 * whole page is rebuilt from fresh data. A tab strip is moved between two frames as the scroll
 * view scrolls.
 */
package com.zalrerio.cynodex.order.activity_bid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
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
import com.zalrerio.cynodex.order.activity.Activity_apply_refund;
import com.zalrerio.cynodex.order.activity.Activity_consult_refund;
import com.zalrerio.cynodex.order.activity.Activity_continue_hire;
import com.zalrerio.cynodex.order.activity.Activity_file_download_notification;
import com.zalrerio.cynodex.order.activity.Activity_xdb_additional_evaluation;
import com.zalrerio.cynodex.order.activity.Activity_xdb_evaluate;
import com.zalrerio.cynodex.order.adapter.Adapter_addition_originality;
import com.zalrerio.cynodex.order.adapter.Adapter_bid;
import com.zalrerio.cynodex.order.adapter.Adapter_designs;
import com.zalrerio.cynodex.order.adapter.Adapter_payment_method;
import com.zalrerio.cynodex.order.adapter.Adapter_service_provider_recommend;
import com.zalrerio.cynodex.order.adapter.Adapter_time;
import com.zalrerio.cynodex.order.dialog.Dialog_additional_money;
import com.zalrerio.cynodex.order.dialog.Dialog_additional_money_record;
import com.zalrerio.cynodex.order.dialog.Dialog_ios;
import com.zalrerio.cynodex.order.entity.Entity_design;
import com.zalrerio.cynodex.order.entity.Entity_design_bid_order_details;
import com.zalrerio.cynodex.order.entity.Entity_designs;
import com.zalrerio.cynodex.order.entity.Entity_order_evaluate;
import com.zalrerio.cynodex.order.entity.Entity_order_info;
import com.zalrerio.cynodex.order.entity.Entity_payment_method;
import com.zalrerio.cynodex.order.entity.Entity_service_provider_recommend;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的订单 设计标 订单详情
 */
public class Activity_design_bid_order_details extends BaseFragmentActivity implements PullableScrollView.OnScrollListener {

    @ViewInject(R.id.ptrl) private PullToRefreshLayout ptrl;
    @ViewInject(R.id.psv) private PullableScrollView psv;//刷新滚动视图
    @ViewInject(R.id.layout_od_tab) private LinearLayout layout_od_tab;
    @ViewInject(R.id.ths_tab) private ODTabHorizontalScrollView ths_tab;//横着滚动的tab
    @ViewInject(R.id.iv_pre) private ImageView iv_pre;//选中的tab向左滚动时显示的图片
    @ViewInject(R.id.iv_next) private ImageView iv_next;//选中的tab向右滚动时显示的图片
    @ViewInject(R.id.hlv_schedule) private HorizontalListView hlv_schedule;//横着滚动的进度条
    @ViewInject(R.id.tv_order_status) private TextView tv_order_status;//当前进度
    @ViewInject(R.id.tv_company) private TextView tv_company;
    @ViewInject(R.id.fl_company) private FrameLayout fl_company;
    @ViewInject(R.id.ll_company) private LinearLayout ll_company;
    @ViewInject(R.id.ll_money) private LinearLayout ll_money;
    @ViewInject(R.id.ll_additional_money) private LinearLayout ll_additional_money;
    @ViewInject(R.id.fl_contact_seller) private FrameLayout fl_contact_seller;
    @ViewInject(R.id.fl_tab0) private FrameLayout fl_tab0;
    @ViewInject(R.id.fl_tab1) private FrameLayout fl_tab1;
    @ViewInject(R.id.rl_invoice_info) private RelativeLayout rl_invoice_info;
    @ViewInject(R.id.btn0) private Button btn0;
    @ViewInject(R.id.btn1) private Button btn1;
    @ViewInject(R.id.btn2) private Button btn2;
    @ViewInject(R.id.tv_prompt) private TextView tv_prompt;//提示文字
    @ViewInject(R.id.tv_order_total) private TextView tv_order_total;//订单总金额
    @ViewInject(R.id.tv_unpaid_amount) private TextView tv_unpaid_amount;//未支付
    @ViewInject(R.id.tv_paid_amount) private TextView tv_paid_amount;//已支付
    @ViewInject(R.id.tv_release_order_amount) private TextView tv_release_order_amount;//发标金额
    @ViewInject(R.id.tv_additional_money) private TextView tv_additional_money;//追加赏金
    @ViewInject(R.id.mlv_time) private MyListView mlv_time;//时间列表
    /**
     * Holds the same tabs list object that setTabs clears and refills, so a notify after setTabs
     * is enough to redraw the strip.
     */
    private Adapter_od_tab adapter_od_tab;
    private Adapter_thumbnail adapter_plan;
    private Adapter_thumbnail adapter_addition_picture;
    private Adapter_od_addition_voice adapter_addition_voice;
    private Adapter_addition_originality adapter_addition_originality;
    private Dialog_additional_money dialog_additional_money;
    private Dialog_additional_money_record dialog_additional_money_record;
    private Adapter_payment_method adapter_payment_method;
    private Adapter_bid adapter_bid;
    @ViewInject(R.id.tv_bills_type) private TextView tv_bills_type;//发票
    @ViewInject(R.id.tv_deadline) private TextView tv_deadline;//截止时间
    @ViewInject(R.id.mlv_payment_method) private MyListView mlv_payment_method;//付款方式
    @ViewInject(R.id.mlv_bid) private MyListView mlv_bid;//投标列表
    @ViewInject(R.id.mgv_plan) private MyGridView mgv_plan;//平面图
    @ViewInject(R.id.mgv_addition_picture) private MyGridView mgv_addition_picture;//相似图片
    @ViewInject(R.id.mgv_addition_voice) private MyGridView mgv_addition_voice;//语音描述
    @ViewInject(R.id.mgv_addition_originality) private MyGridView mgv_addition_originality;//原创想法
    @ViewInject(R.id.tv_detail) private TextView tv_detail;//文本描述
    @ViewInject(R.id.tv_demand) private TextView tv_demand;//需求名称
    @ViewInject(R.id.tv_service_type) private TextView tv_service_type;//服务类型
    @ViewInject(R.id.tv_display_quantity_or_exhibition_time0) private TextView tv_display_quantity_or_exhibition_time0;//陈列量或展会时间
    @ViewInject(R.id.tv_display_quantity_or_exhibition_time) private TextView tv_display_quantity_or_exhibition_time;//陈列量或展会时间
    @ViewInject(R.id.tv_shop_area) private TextView tv_shop_area;//门店面积
    @ViewInject(R.id.tv_bid) private TextView tv_bid;//需求价格
    @ViewInject(R.id.mlv_designs) private MyListView mlv_designs;//设计稿列表
    @ViewInject(R.id.mlv_service_provider_recommend) private MyListView mlv_service_provider_recommend;//推荐服务商列表
    @ViewInject(R.id.layout_od_designs) private LinearLayout layout_od_designs;//设计稿布局
    @ViewInject(R.id.layout_od_demand) private LinearLayout layout_od_demand;//需求布局
    @ViewInject(R.id.layout_od_payment_method) private LinearLayout layout_od_payment_method;//付款方式布局
    @ViewInject(R.id.mgv_evaluation_image) private MyGridView mgv_evaluation_image;//评价图片
    @ViewInject(R.id.mgv_ae_image) private MyGridView mgv_ae_image;//追评图片
    @ViewInject(R.id.btn_copy) private Button btn_copy;
    @ViewInject(R.id.rb) private RatingBar rb;
    @ViewInject(R.id.tv_comprehensive_assessment) private TextView tv_comprehensive_assessment;//综合评价
    @ViewInject(R.id.tv_evaluate_create_time) private TextView tv_evaluate_create_time;//评价时间
    @ViewInject(R.id.tv_evaluation_content) private TextView tv_evaluation_content;//评价内容
    @ViewInject(R.id.layout_od_evaluate) private RelativeLayout layout_od_evaluate;//评价布局
    @ViewInject(R.id.tv_reply0) private TextView tv_reply0;//评价回复
    @ViewInject(R.id.rl_reply0) private RelativeLayout rl_reply0;
    @ViewInject(R.id.ll_additional_evaluation) private LinearLayout ll_additional_evaluation;//追加评价布局
    @ViewInject(R.id.tv_ae_time) private TextView tv_ae_time;//追评时间
    @ViewInject(R.id.tv_ae_content) private TextView tv_ae_content;//追评内容
    @ViewInject(R.id.tv_reply1) private TextView tv_reply1;//追评回复
    @ViewInject(R.id.rl_reply1) private RelativeLayout rl_reply1;
    private Adapter_designs adapter_designs;
    private Adapter_thumbnail adapter_evaluation_image;
    private Adapter_thumbnail adapter_ae_image;
    private Adapter_service_provider_recommend adapter_service_provider_recommend;
    /**
     * The one LayoutParams instance taken from btn0 in init. setDoubleBtn changes its width and
     * applies it to both btn0 and btn1, so the two buttons always share the same width.
     */
    private LinearLayout.LayoutParams params;
    /**
     * Read from the launching intent in init. Every request on this screen uses it as the order
     * key.
     */
    private String order_no = "";//订单编号
    private Dialog_remind dialog_remind_supplier;
    private Dialog_ios dialog_close_order;//关闭订单
    private Dialog_ios dialog_confirm_payment_method;//确认付款项
    private Dialog_ios dialog_confirm_production_drawing;//确认施工图
    private Context context;
    /**
     * Set only by pull-to-refresh. The next message of any kind that reaches _MyHandler ends the
     * refresh animation and clears it.
     */
    private boolean isPullToRefresh;
    /**
     * Key under which intent() stores the order number and init reads it back.
     */
    private static final String ORDER_NO = "ORDER_NO";
    /**
     * Tab titles in display order. The tab click handler dispatches on these strings, not on
     * positions.
     */
    private List<String> tabs = new ArrayList<>();
    /**
     * Screen position of the scroll view, written in onWindowFocusChanged; index 1 is the y value.
     */
    final int[] locations_msv = new int[2];
    /**
     * Screen position of fl_tab0, rewritten on every focus gain and every global layout pass.
     */
    final int[] locations_tab = new int[2];
    /**
     * y of fl_tab0 at the first focus gain, kept afterwards as the strip's home position; 0 means
     * not yet measured.
     */
    private int tab_y;
    /**
     * Parsed order details. It stays null until the first index reply arrives, and each later
     * reply replaces it whole.
     */
    private Entity_design_bid_order_details entity;
    /**
     * Order total, written by setMoney on each reload. The stage 3/4 additional-money dialog reads
     * it after setMoney has run in the same reply.
     */
    private double total_price = 0;
    /**
     * Stage split that the confirm dialog validates and sends. Only the no-recharge-list branch of
     * setPaymentMethod replaces it.
     */
    private List<Entity_payment_method> payment_methods = new ArrayList<>();
    /**
     * Rows shown in the designs list, which may include a header row that setDesigns adds ahead of
     * the server's designs. Click positions index into this list.
     */
    private List<Entity_designs> list_designs = new ArrayList<>();
    /**
     * Recommended providers from the position_shop reply, passed straight to their adapter.
     */
    private List<Entity_service_provider_recommend> list_service_provider_recommend;

    /**
     * Launches this screen for one order, storing the number under ORDER_NO for init to read.
     */
    public static void intent(Context context, String order_no) {
        Intent intent = new Intent(context, Activity_design_bid_order_details.class);
        intent.putExtra(ORDER_NO, order_no);
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_design_bid_order_details;
    }

    /**
     * Wires adapters and dialogs before any data exists, then starts the two requests whose
     * replies fill the page. The click paths that need entity wait for the index reply.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        // Captured before setDoubleBtn ever runs, so it starts from btn0's layout-file parameters.
        params = (LinearLayout.LayoutParams) btn0.getLayoutParams();
        context = this;
        tb_tv.setText("订单详情");
        tb_ib_right.setVisibility(View.GONE);
        rl_invoice_info.setVisibility(View.GONE);
        // Intent.getStringExtra returns null when the extra is absent, and that value would then
        // go into every request.
        order_no = getIntent().getStringExtra(ORDER_NO);
        adapter_od_tab = new Adapter_od_tab(this);
        adapter_od_tab.setData(tabs);
        ths_tab.setAdapter(adapter_od_tab);
        ths_tab.setImageView(iv_pre, iv_next);
        adapter_plan = new Adapter_thumbnail(context);
        mgv_plan.setAdapter(adapter_plan);
        adapter_addition_picture = new Adapter_thumbnail(context);
        mgv_addition_picture.setAdapter(adapter_addition_picture);
        adapter_addition_voice = new Adapter_od_addition_voice(context);
        mgv_addition_voice.setAdapter(adapter_addition_voice);
        adapter_addition_originality = new Adapter_addition_originality(context);
        mgv_addition_originality.setAdapter(adapter_addition_originality);
        adapter_payment_method = new Adapter_payment_method(context);
        mlv_payment_method.setAdapter(adapter_payment_method);
        adapter_bid = new Adapter_bid(context);
        mlv_bid.setAdapter(adapter_bid);
        adapter_designs = new Adapter_designs(context);
        mlv_designs.setAdapter(adapter_designs);
        adapter_evaluation_image = new Adapter_thumbnail(context);
        mgv_evaluation_image.setAdapter(adapter_evaluation_image);
        adapter_ae_image = new Adapter_thumbnail(context);
        mgv_ae_image.setAdapter(adapter_ae_image);
        adapter_service_provider_recommend = new Adapter_service_provider_recommend(this);
        mlv_service_provider_recommend.setAdapter(adapter_service_provider_recommend);
        // Posted to the handler's queue rather than run now, so the scroll to the top happens
        // after the current layout work.
        _MyHandler.post(runnable);
        // Sends the close request. Its reply comes back as HttpUtil.close_order and triggers a
        // toast and a reload.
        dialog_close_order = new Dialog_ios(context, "确认关闭订单？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpUtil.getInstance(context).close_order(_MyHandler, order_no);
                dialog_close_order.dismiss();
            }
        });
        dialog_confirm_payment_method = new Dialog_ios(context
                , "是否确认该付款方式？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fifth entry's percentage must be exactly 100 before the first four entries
                // go to confirm_pay_percent. The dialog is dismissed either way.
                if (payment_methods.get(4).getPay_percent() != 100) {
                    showToast("付款比例合计不为100%，请重新设置付款方式");
                } else confirm_pay_percent(payment_methods);
                dialog_confirm_payment_method.dismiss();
            }
        });
        dialog_confirm_production_drawing = new Dialog_ios(context
                , "确认施工图后，请等待服务商上传完整设计稿，并完成验收后支付剩余款项。", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the confirmation for the first design. Its reply code
                // confirm_production_drawing triggers a toast and a reload.
                confirm_production_drawing();
                dialog_confirm_production_drawing.dismiss();
            }
        });
        // Only an acknowledgement. It is shown when the add_message reply arrives, and its button
        // just closes it.
        dialog_remind_supplier = new Dialog_remind(context, "提醒服务商"
                , "您的提醒已发送成功，服务商将收到平台发送的站内信或短信提醒", "确认"
                , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_remind_supplier.dismiss();
            }
        });
        // Built up front because setMoney hands it the additional-money record whenever the order
        // has any.
        dialog_additional_money_record = new Dialog_additional_money_record(this);
        // The listeners must exist before the replies arrive. index() and position_shop() are both
        // asynchronous, so their replies may come in either order.
        setListener();
        index();
        position_shop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The voice adapter owns the playback object. Pausing here stops audio while the screen is
        // hidden.
        adapter_addition_voice.mediaManager.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the voice adapter's player once the activity is gone. After this no other code in
        // this class uses it.
        adapter_addition_voice.mediaManager.release();
    }

    private void setListener() {
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // index() rebuilds the page. The flag makes the handler end the pull animation
                // when the reply, or any other message, arrives.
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
            public void click(int i) {
                // The section is chosen by tab text, so the order of tabs from setTabs does not
                // matter here. The btn1 label is switched between "set" and "confirm" payment
                // method, because for stage 1 myOnClick reads that label to decide between opening
                // the payment tab and showing the confirm dialog.
                String tab_name = tabs.get(i);
                if ("需求".equals(tab_name)) {
                    setDemand();
                    if ("确认付款方式".equals(btn1.getText().toString())) btn1.setText("设置付款方式");
                } else if ("付款方式".equals(tab_name)) {
                    setPaymentMethod();
                    if ("设置付款方式".equals(btn1.getText().toString())) btn1.setText("确认付款方式");
                } else if ("投标".equals(tab_name)) setBid();
                else if ("设计稿".equals(tab_name)) setDesigns();
                else if ("评价".equals(tab_name)) setEvaluate();
            }
        });
        fl_tab0.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Moves the strip back into fl_tab0 when fl_tab0 sits below the scroll view's top
                // but above its first measured y. Example: scroll view top 200, tab_y 800, fl_tab0
                // now at 500 gives a move back. The parent check avoids removing and re-adding a
                // strip that is already there.
                fl_tab0.getLocationOnScreen(locations_tab);
                if (locations_tab[1] > locations_msv[1] && locations_tab[1] < tab_y && layout_od_tab.getParent() != fl_tab0) {
                    fl_tab1.removeView(layout_od_tab);
                    fl_tab0.addView(layout_od_tab);
                }
            }
        });
        mlv_bid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While is_refund is 1 or 2, bid rows do nothing. Otherwise the row position
                // indexes bidding_list, the same list that setBid gives to adapter_bid.
                switch (entity.getOrder_info().getIs_refund()) {
                    case 1:
                    case 2:
                        break;
                    default:
                        Activity_bid_details.intent(Activity_design_bid_order_details.this
                                , order_no, entity.getBidding_list().get(position));
                        break;
                }
            }
        });
        mlv_designs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are ignored during a refund (is_refund 1 or 2). Only rows whose name is
                // exactly the empty string react, so the named header rows from setDesigns are
                // skipped. Type 5 opens a download of the first item's file and does nothing when
                // item_list is empty. Any other type opens the design list screen for that entry.
                switch (entity.getOrder_info().getIs_refund()) {
                    case 1:
                    case 2:
                        break;
                    default:
                        Entity_designs entity_designs = list_designs.get(position);
                        if ("".equals(entity_designs.getName())) {
                            if (entity_designs.getType() == 5) {
                                if (entity_designs.getItem_list().size() > 0) {
                                    Entity_design entity_design = entity_designs.getItem_list().get(0);
                                    Activity_file_download_notification.intent(context, entity_design.getUrl(), entity_design.getName());
                                }
                            } else Activity_bid_designs_list.intent(Activity_design_bid_order_details.this, entity, entity_designs);
                        }
                        break;
                }
            }
        });
    }

    @SuppressLint("NewApi")
    @OnClick({R.id.btn0, R.id.btn1, R.id.btn2, R.id.fl_contact_seller, R.id.tv_additional_money
            , R.id.fl_company, R.id.btn_copy, R.id.rl_invoice_info})
    private void myOnClick(View v) {
        // Every branch reads entity, so clicks before the first index reply are dropped.
        if (null == entity) return;
        switch (v.getId()) {
            case R.id.btn0:
                // btn0's action follows the label setDoubleBtn gave it. Stages 1–2 close the
                // order. Stages 3–11 start a refund when is_refund is 0, or open the refund in
                // progress when it is 1 or 2. Stage 13 continues the hire. Stage 99 continues the
                // hire only when exactly one rating exists.
                switch (entity.getOrder_info().getSchedule()) {
                    case 1:
                    case 2:
                        if (dialog_close_order != null) dialog_close_order.show();
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        switch (entity.getOrder_info().getIs_refund()) {
                            case 0:
                                Activity_apply_refund.intent(this, order_no, 0);
                                break;
                            case 1:
                            case 2:
                                Activity_consult_refund.intent(this, order_no);
                                break;
                        }
                        break;
                    case 13:
                        Activity_continue_hire.intent(this, order_no, entity.getCompany());
                        break;
                    case 99:
                        if (null != entity.getRate_info() && entity.getRate_info().size() == 1)
                            Activity_continue_hire.intent(this, order_no, entity.getCompany());
                        break;
                }
                break;
            case R.id.btn1:
                switch (entity.getOrder_info().getSchedule()) {
                    case 1:
                        // Stage 1 takes two taps. The first tap, while the label reads "set
                        // payment method", relabels the button and selects tab 1, which setTabs(1)
                        // made the payment tab. Later taps open the confirm dialog, but only when
                        // more than three payment entries are loaded.
                        if ("设置付款方式".equals(btn1.getText().toString())) {
                            btn1.setText("确认付款方式");
                            adapter_od_tab.setSelected(1);
                            adapter_od_tab.notifyDataSetChanged();
                            setPaymentMethod();
                        } else if (payment_methods.size() > 3) dialog_confirm_payment_method.show();
                        break;
                    case 2:
                        // Stages 2, 6, 8 and 10 ask the server for an escrow payment. The
                        // trusteeship reply carries the trade number and price to
                        // gotoHostingBounty.
                        trusteeship();
                        break;
                    case 3:
                        // Stages 3 and 4 label this button as refreshing bids, so it only reloads
                        // the order.
                        index();
                        break;
                    case 4:
                        index();
                        break;
                    case 5:
                        // Stages 5, 7, 9 and 11 expect 1, 2, 3 and 4 uploaded designs. With the
                        // expected count, is_comfirm 2 on the first design means "remind the
                        // provider"; any other value confirms that design. A different count also
                        // reminds. Example: stage 9 with 3 designs and is_comfirm 1 opens the
                        // confirm screen for designs[0].
                        if (null != entity.getDesigns() && entity.getDesigns().size() == 1) {
                            if (entity.getDesigns().get(0).getIs_comfirm() == 2) remindSupplier();
                            else {
                                gotoConfirmDesigns(entity.getDesigns().get(0).getId());
                            }
                        } else remindSupplier();
                        break;
                    case 6:
                        trusteeship();
                        break;
                    case 7:
                        if (null != entity.getDesigns() && entity.getDesigns().size() == 2) {
                            if (entity.getDesigns().get(0).getIs_comfirm() == 2) remindSupplier();
                            else gotoConfirmDesigns(entity.getDesigns().get(0).getId());
                        } else remindSupplier();
                        break;
                    case 8:
                        trusteeship();
                        break;
                    case 9:
                        if (null != entity.getDesigns() && entity.getDesigns().size() == 3) {
                            if (entity.getDesigns().get(0).getIs_comfirm() == 2) remindSupplier();
                            else gotoConfirmDesigns(entity.getDesigns().get(0).getId());
                        } else remindSupplier();
                        break;
                    case 10:
                        trusteeship();
                        break;
                    case 11:
                        if (null != entity.getDesigns() && entity.getDesigns().size() == 4) {
                            // Stage 11 confirms through the dialog and a direct request instead of
                            // the confirm-designs screen.
                            if (entity.getDesigns().get(0).getIs_comfirm() == 2) remindSupplier();
                            else dialog_confirm_production_drawing.show();
                        } else remindSupplier();
                        break;
                    case 12:
                        // Stage 12 goes to acceptance only when the fifth design has arrived;
                        // otherwise it reminds the provider.
                        if (null != entity.getDesigns() && entity.getDesigns().size() == 5) {
                            gotoConfirmDesigns(entity.getDesigns().get(0).getId());
                        } else remindSupplier();
                        break;
                    case 13:
                        if (null != entity.getCompany() && null != entity.getSchedule_record()) {
                            // Stage 13 evaluates and passes the finish time stored at index 11 of
                            // schedule_record.
                            Entity_time entity_time = entity.getSchedule_record().get(11);
                            Activity_xdb_evaluate.intent(this, order_no, entity.getCompany(), entity_time.getFinish_time());
                        }
                        break;
                    case 99:
                        if (null == entity.getCompany()) break;
                        // After completion, exactly one rating means the button offers an
                        // additional review. More than one rating means it offers continued
                        // hiring, matching the labels from setDoubleBtn.
                        if (null != entity.getRate_info() && entity.getRate_info().size() == 1)
                            Activity_xdb_additional_evaluation.intent(this
                                    , order_no, entity.getRate_info().get(0));
                        else if (null != entity.getRate_info() && entity.getRate_info().size() > 1)
                            Activity_continue_hire.intent(this, order_no, entity.getCompany());
                        break;
                }
                break;
            case R.id.btn2:
                // The dialog exists only after a stage 3/4 reply with fewer than 3 additions. The
                // count check repeats that limit, which is also when setDoubleBtn greys the
                // button.
                if (dialog_additional_money != null && entity.getOrder_info().getAdd_money_nums() < 3)
                    dialog_additional_money.show();
                break;
            case R.id.fl_contact_seller:
                Activity_dialog.intent(context, entity.getCompany().getName()
                        , entity.getCompany().getReal_company_id());
                break;
            case R.id.fl_company:
                Activity_company_home.intent(context, entity.getCompany().getId());
                break;
            case R.id.btn_copy:
                // Copies the order number from the loaded order rather than the intent value.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(entity.getOrder_info().getOrder_no());
                showToast("订单号复制成功！");
                break;
            case R.id.rl_invoice_info:
                // This row is made visible only at stage 10 by setDoubleBtn.
                Activity_invoice_info.intent(this, 2, order_no, 0);
                break;
            case R.id.tv_additional_money:
                if (null != dialog_additional_money_record) dialog_additional_money_record.show();
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Focus is the first point where on-screen positions are reliable. tab_y keeps only
            // the first nonzero reading, so later focus changes after scrolling do not move the
            // home position.
            psv.getLocationOnScreen(locations_msv);
            fl_tab0.getLocationOnScreen(locations_tab);
            if (tab_y == 0) tab_y = locations_tab[1];
        }
    }

    @Override
    public void onScroll(int i) {
        // Once the reported value passes fl_tab0's top within its parent, the strip moves into
        // fl_tab1; scrolling back returns it. Each move checks the current parent first, because
        // adding a view that still has a parent throws.
        if (i > fl_tab0.getTop()) {
            if (layout_od_tab.getParent() != fl_tab1) {
                fl_tab0.removeView(layout_od_tab);
                fl_tab1.addView(layout_od_tab);
            }
        } else if (layout_od_tab.getParent() != fl_tab0) {
            fl_tab1.removeView(layout_od_tab);
            fl_tab0.addView(layout_od_tab);
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Resets the scroll after each rebuild so the reloaded page starts at the top.
            psv.smoothScrollTo(0, 0);
        }
    };

    private void setMoney() {
        // The server sends money as strings. Unpaid is total minus paid, formatted to two
        // decimals; for example total "5000" and pay "1500" give an unpaid value of 3500 shown
        // through keepTwoDecimalPlaces. Writing the field here lets the later stage 3/4 branch
        // hand the total to the additional-money dialog.
        total_price = Double.parseDouble(entity.getOrder_info().getTotal_price());
        double paid_amount = Double.parseDouble(entity.getOrder_info().getPay_price());
        String unpaid_amount = StrUtil.keepTwoDecimalPlaces(total_price - paid_amount);
        String order_total = StrUtil.keepTwoDecimalPlaces(total_price);
        tv_order_total.setText(order_total + "");
        tv_unpaid_amount.setText(unpaid_amount + "");
        tv_paid_amount.setText(StrUtil.keepTwoDecimalPlaces(paid_amount) + "");
        ll_money.setVisibility(View.VISIBLE);
        // The release-amount and additional-money row appears only after at least one addition.
        // The record dialog gets the added, paid-added, recharge and record data here for the link
        // below to open.
        if (entity.getOrder_info().getAdd_money_nums() > 0) {
            tv_release_order_amount.setText(entity.getOrder_info().getDemand_price());
            tv_additional_money.setText(entity.getOrder_info().getAdd_money() + "元");
            tv_additional_money.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            ll_additional_money.setVisibility(View.VISIBLE);
            dialog_additional_money_record.setData(entity.getOrder_info().getAdd_money()
                    , entity.getOrder_info().getPayed_add_money()
                    , entity.getRecharge_lists(), entity.getAdd_money_record());
        }
    }

    private void setSchedule() {
        List<String> schedule = OrderConstant.getDesignBidSchedule();
        // The stage number is used directly as an index into the label list, so stage 5 shows
        // schedule.get(5). Stage 99 is not an index, so it gets a fixed "trade succeeded" label.
        if (entity.getOrder_info().getSchedule() != 99)
            tv_order_status.setText(schedule.get(entity.getOrder_info().getSchedule()));
        else tv_order_status.setText("交易成功");
        // A new adapter is built on each reload and is given the current stage along with the
        // labels.
        Adapter_schedule adapter_schedule = new Adapter_schedule(context);
        adapter_schedule.setData(schedule, entity.getOrder_info().getSchedule());
        hlv_schedule.setAdapter(adapter_schedule);
    }

    /**
     * Each level shows a prefix of the same tab order: 1 gives demand and payment, 2 adds bids, 3
     * adds designs and 4 adds evaluation. The last tab is selected to match the section the caller
     * shows next. Any other value leaves the list empty and selects -1.
     */
    private void setTabs(int index) {
        tabs.clear();
        switch (index) {
            case 4:
                tabs.add("需求");
                tabs.add("付款方式");
                tabs.add("投标");
                tabs.add("设计稿");
                tabs.add("评价");
                break;
            case 3:
                tabs.add("需求");
                tabs.add("付款方式");
                tabs.add("投标");
                tabs.add("设计稿");
                break;
            case 2:
                tabs.add("需求");
                tabs.add("付款方式");
                tabs.add("投标");
                break;
            case 1:
                tabs.add("需求");
                tabs.add("付款方式");
                break;
        }
        adapter_od_tab.setSelected(tabs.size() - 1);
        adapter_od_tab.notifyDataSetChanged();
    }

    private void setDemand() {
        // Like the other section builders, it hides every other section first, so only one section
        // is visible at a time.
        layout_od_payment_method.setVisibility(View.GONE);
        tv_prompt.setVisibility(View.GONE);
        mlv_bid.setVisibility(View.GONE);
        layout_od_designs.setVisibility(View.GONE);
        layout_od_evaluate.setVisibility(View.GONE);
        tv_shop_area.setText(entity.getDemand().getArea() + "平方米");
        // Service type 1 shows display quantity and type 6 shows exhibition time. Other types
        // leave whatever text these views already had.
        switch (entity.getOrder_info().getServer_type()) {
            case 1://设计装修
                tv_service_type.setText("设计装修");
                tv_display_quantity_or_exhibition_time0.setText("陈列量：    ");
                tv_display_quantity_or_exhibition_time.setText(entity.getDemand().getAmount());
                break;
            case 6://展示展览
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
        // The voice lengths come as one comma-separated string, each paired with the voice URL at
        // the same index; for example "12,30" gives two entries, 12 with attachment_voices[0] and
        // 30 with attachment_voices[1]. An empty string skips the block and leaves the adapter's
        // earlier data.
        if (!"".equals(entity.getDemand().getAttachment_voices_time())) {
            String[] record_time = entity.getDemand().getAttachment_voices_time().split(",");
            List<Entity_accessory> list = new ArrayList<>();
            for (int i = 0; i < record_time.length; i++) {
                Entity_accessory entity_accessory = new Entity_accessory();
                entity_accessory.setRecordTime(Integer.parseInt(record_time[i]));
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

    private void setPaymentMethod() {
        layout_od_demand.setVisibility(View.GONE);
        tv_prompt.setVisibility(View.GONE);
        mlv_bid.setVisibility(View.GONE);
        layout_od_designs.setVisibility(View.GONE);
        layout_od_evaluate.setVisibility(View.GONE);
        // This local total shadows the field of the same name; the field is not touched here.
        double total_price = Double.parseDouble(entity.getOrder_info().getTotal_price());
        // Without server recharge lists, a default split for the total comes from OrderConstant
        // and becomes payment_methods. Otherwise the server list is shown. A four-entry list gets
        // a fifth total row at 100% and the full price. The row is appended to the entity's own
        // list, so a second call sees five entries and does not append again.
        if (null == entity.getRecharge_lists() || entity.getRecharge_lists().size() <= 0) {
            payment_methods = OrderConstant.getPaymentMethod(total_price);
            adapter_payment_method.setData(payment_methods, total_price, false);
        } else {
            Entity_payment_method entity_payment_method = new Entity_payment_method();
            entity_payment_method.setIdentify("合计");
            entity_payment_method.setPay_percent(100);
            entity_payment_method.setPrice(total_price);
            if (entity.getRecharge_lists().size() == 4)
                entity.getRecharge_lists().add(entity_payment_method);
            adapter_payment_method.setData(entity.getRecharge_lists(), total_price, true);
        }
        adapter_payment_method.notifyDataSetChanged();
        layout_od_payment_method.setVisibility(View.VISIBLE);
    }

    private void setBid() {
        layout_od_demand.setVisibility(View.GONE);
        layout_od_payment_method.setVisibility(View.GONE);
        layout_od_designs.setVisibility(View.GONE);
        layout_od_evaluate.setVisibility(View.GONE);
        // With no bids, a prompt asking to refresh later takes the list's place.
        if (null != entity.getBidding_list() && entity.getBidding_list().size() > 0) {
            adapter_bid.setData(entity.getBidding_list());
            adapter_bid.notifyDataSetChanged();
            tv_prompt.setVisibility(View.GONE);
            mlv_bid.setVisibility(View.VISIBLE);
        } else {
            tv_prompt.setText("还没有服务商投标，请稍后刷新查看。");
            tv_prompt.setVisibility(View.VISIBLE);
            mlv_bid.setVisibility(View.GONE);
        }
    }

    private void setDesigns() {
        layout_od_demand.setVisibility(View.GONE);
        layout_od_payment_method.setVisibility(View.GONE);
        mlv_bid.setVisibility(View.GONE);
        layout_od_evaluate.setVisibility(View.GONE);
        // At stages 11, 9, 7 and 12, when the design count shows the next draft is still missing
        // (3, 2, 1 and 4 designs), a header row naming that draft goes first; for example stage 9
        // with 2 designs adds an order-drawing header. The server's designs follow in their own
        // order. With no designs, a waiting prompt is shown instead.
        if (null != entity.getDesigns() && entity.getDesigns().size() >= 1) {
            list_designs.clear();
            Entity_designs entity_designs = new Entity_designs();
            switch (entity.getOrder_info().getSchedule()) {
                case 11:
                    if (entity.getDesigns().size() == 3) {
                        entity_designs.setName("施工图");
                        list_designs.add(entity_designs);
                    }
                    break;
                case 9:
                    if (entity.getDesigns().size() == 2) {
                        entity_designs.setName("下单图");
                        list_designs.add(entity_designs);
                    }
                    break;
                case 7:
                    if (entity.getDesigns().size() == 1) {
                        entity_designs.setName("效果图");
                        list_designs.add(entity_designs);
                    }
                    break;
                case 12:
                    if (entity.getDesigns().size() == 4) {
                        entity_designs.setName("完整设计稿");
                        list_designs.add(entity_designs);
                    }
                    break;
            }
            list_designs.addAll(entity.getDesigns());
            adapter_designs.setData(list_designs);
            adapter_designs.notifyDataSetChanged();
            tv_prompt.setVisibility(View.GONE);
            layout_od_designs.setVisibility(View.VISIBLE);
        } else {
            tv_prompt.setText("服务商还未上传稿件，请等待服务商上传。");
            tv_prompt.setVisibility(View.VISIBLE);
            layout_od_designs.setVisibility(View.GONE);
        }
    }

    private void setEvaluate() {
        layout_od_demand.setVisibility(View.GONE);
        layout_od_payment_method.setVisibility(View.GONE);
        mlv_bid.setVisibility(View.GONE);
        layout_od_designs.setVisibility(View.GONE);
        // The first rating is the main review and a second one is the follow-up. With none, the
        // prompt asks the buyer to review.
        List<Entity_order_evaluate> rate_info = entity.getRate_info();
        if (null == rate_info || rate_info.size() < 1) {
            tv_prompt.setText("请对服务商进行评价。");
            tv_prompt.setVisibility(View.VISIBLE);
            layout_od_evaluate.setVisibility(View.GONE);
        } else {
            tv_prompt.setVisibility(View.GONE);
            layout_od_evaluate.setVisibility(View.VISIBLE);
            Entity_order_evaluate evaluate = rate_info.get(0);
            // Rate 1, 2 and 3 are good, neutral and poor. Other values leave the label unchanged.
            switch (evaluate.getRate()) {
                case 1://好评
                    tv_comprehensive_assessment.setText("综合评价：好评");
                    break;
                case 2://中评
                    tv_comprehensive_assessment.setText("综合评价：中评");
                    break;
                case 3://差评
                    tv_comprehensive_assessment.setText("综合评价：差评");
                    break;
            }
            // The cast applies to the integer sum, so the division is done in floating point;
            // attitude 5, quality 4 and speed 4 give 13/3 ≈ 4.33 stars.
            float score = (float) (evaluate.getAttitude() + evaluate.getQuality() + evaluate.getSpeed()) / 3;
            rb.setRating(score);
            tv_evaluate_create_time.setText(evaluate.getCreate_time());
            tv_evaluation_content.setText(evaluate.getContent());
            // An empty photo list hides the grid instead of filling the adapter.
            if (evaluate.getPhotos().size() > 0) {
                adapter_evaluation_image.setData(evaluate.getPhotos());
                adapter_evaluation_image.notifyDataSetChanged();
            } else mgv_evaluation_image.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(evaluate.getReply())) {
                tv_reply0.setText(evaluate.getReply());
                rl_reply0.setVisibility(View.VISIBLE);
            }
            // The follow-up block is filled only when a second rating exists, from rate_info[1].
            if (rate_info.size() > 1) {
                ll_additional_evaluation.setVisibility(View.VISIBLE);
                Entity_order_evaluate additional_evaluation = rate_info.get(1);
                tv_ae_content.setText(additional_evaluation.getContent());
                tv_ae_time.setText("追加评价   " + additional_evaluation.getCreate_time());
                if (additional_evaluation.getPhotos().size() > 0) {
                    adapter_ae_image.setData(additional_evaluation.getPhotos());
                    adapter_ae_image.notifyDataSetChanged();
                } else mgv_ae_image.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(additional_evaluation.getReply())) {
                    tv_reply1.setText(additional_evaluation.getReply());
                    rl_reply1.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setTime() {
        // Lines start with order number and creation time. The stage then picks schedule_record
        // entries by fixed index: 1 for the floor plan, 5 for effect drawings, 7 for order
        // drawings and 9 for construction drawings, plus 10–12 at completion. For example stage 8
        // adds indices 1 and 5. Stages 1 and 2 add nothing more.
        List<String> strings = new ArrayList<>();
        strings.add("订单编号：" + entity.getOrder_info().getOrder_no());
        strings.add("下单时间：" + entity.getOrder_info().getCreate_time());
        List<Entity_time> list = entity.getSchedule_record();
        switch (entity.getOrder_info().getSchedule()) {
            case 13:
                strings.add("平面图赏金托管时间：" + list.get(1).getFinish_time());
                strings.add("效果图赏金托管时间：" + list.get(5).getFinish_time());
                strings.add("下单图赏金托管时间：" + list.get(7).getFinish_time());
                strings.add("确认设计稿时间：" + list.get(11).getFinish_time());
                break;
            case 12:
                strings.add("平面图赏金托管时间：" + list.get(1).getFinish_time());
                strings.add("效果图赏金托管时间：" + list.get(5).getFinish_time());
                strings.add("下单图赏金托管时间：" + list.get(7).getFinish_time());
                strings.add("施工图赏金托管时间：" + list.get(9).getFinish_time());
                break;
            case 11:
                strings.add("平面图赏金托管时间：" + list.get(1).getFinish_time());
                strings.add("效果图赏金托管时间：" + list.get(5).getFinish_time());
                strings.add("下单图赏金托管时间：" + list.get(7).getFinish_time());
                strings.add("施工图赏金托管时间：" + list.get(9).getFinish_time());
                break;
            case 10:
                strings.add("平面图赏金托管时间：" + list.get(1).getFinish_time());
                strings.add("效果图赏金托管时间：" + list.get(5).getFinish_time());
                strings.add("下单图赏金托管时间：" + list.get(7).getFinish_time());
                break;
            case 9:
                strings.add("平面图赏金托管时间：" + list.get(1).getFinish_time());
                strings.add("效果图赏金托管时间：" + list.get(5).getFinish_time());
                strings.add("下单图赏金托管时间：" + list.get(7).getFinish_time());
                break;
            case 8:
                strings.add("平面图赏金托管时间：" + list.get(1).getFinish_time());
                strings.add("效果图赏金托管时间：" + list.get(5).getFinish_time());
                break;
            case 7:
                strings.add("平面图赏金托管时间：" + list.get(1).getFinish_time());
                strings.add("效果图赏金托管时间：" + list.get(5).getFinish_time());
                break;
            case 6:
                strings.add("平面图赏金托管时间：" + list.get(1).getFinish_time());
                break;
            case 5:
                strings.add("平面图赏金托管时间：" + list.get(1).getFinish_time());
                break;
            case 4:
                strings.add("平面图赏金托管时间：" + list.get(1).getFinish_time());
                break;
            case 3:
                strings.add("平面图赏金托管时间：" + list.get(1).getFinish_time());
                break;
            case 99://完成
                strings.add("平面图赏金托管时间：" + list.get(1).getFinish_time());
                strings.add("效果图赏金托管时间：" + list.get(5).getFinish_time());
                strings.add("下单图赏金托管时间：" + list.get(7).getFinish_time());
                strings.add("设计稿确认时间：" + list.get(10).getFinish_time());
                strings.add("订单完成时间：" + list.get(11).getFinish_time());
                strings.add("评价时间：" + list.get(12).getFinish_time());
                break;
        }
        // Mode 1 is labelled hire and mode 2 tender. Other modes add no line.
        switch (entity.getOrder_info().getMode()) {
            case 1:
                strings.add("订单类型：雇佣");
                break;
            case 2:
                strings.add("订单类型：招标");
                break;
        }
        Adapter_time adapter_time = new Adapter_time(context, strings);
        mlv_time.setAdapter(adapter_time);
    }

    private void setDoubleBtn() {
        // The width is 13.5 times the margin dimension in pixels; for example a margin of 10px
        // gives 135px. Because params is shared, both buttons get it. The colours and visibility
        // are reset here first, so restyling left by an earlier stage 3/4 load does not carry
        // over.
        params.width = (int) (13.5 * getResources().getDimension(R.dimen.margin));
        btn0.setLayoutParams(params);
        btn1.setLayoutParams(params);
        btn1.setBackgroundResource(R.drawable.selector_btn_bg);
        btn1.setTextColor(getResources().getColorStateList(R.color.selector_btn_text_color));
        btn0.setVisibility(View.VISIBLE);
        btn1.setVisibility(View.VISIBLE);
        btn2.setVisibility(View.GONE);
        switch (entity.getOrder_info().getSchedule()) {
            case 1:
                btn0.setText("关闭订单");
                btn1.setText("确认付款方式");
                break;
            case 2:
                btn0.setText("关闭订单");
                btn1.setText("托管平面图赏金");
                break;
            // Stages 3 and 4 show a single restyled refresh button plus btn2 for additional
            // rewards. The grey background at three or more additions matches the limit checked
            // before the dialog opens.
            case 3:
            case 4:
                btn0.setVisibility(View.GONE);
                btn1.setText("刷新投标");
                btn1.setBackgroundResource(R.drawable.shape_pd_et_bg);
                btn1.setTextColor(getResources().getColor(R.color.font_color_6));
                btn2.setVisibility(View.VISIBLE);
                if (entity.getOrder_info().getAdd_money_nums() > 2)
                    btn2.setBackgroundResource(R.drawable.shape_btn_bg_gray);
                break;
            case 5:
                btn0.setText("申请退款");
                // Stages 5, 7, 9 and 11 use the same count-and-is_comfirm test as myOnClick, so
                // each label names exactly the action a tap will take.
                if (null != entity.getDesigns() && entity.getDesigns().size() == 1) {
                    if (entity.getDesigns().get(0).getIs_comfirm() == 2) btn1.setText("提醒服务商");
                    else btn1.setText("确认平面图");
                } else btn1.setText("提醒服务商");
                break;
            case 6:
                btn0.setText("申请退款");
                btn1.setText("托管效果图赏金");
                break;
            case 7:
                btn0.setText("申请退款");
                if (null != entity.getDesigns() && entity.getDesigns().size() == 2) {
                    if (entity.getDesigns().get(0).getIs_comfirm() == 2) btn1.setText("提醒服务商");
                    else btn1.setText("确认效果图");
                } else btn1.setText("提醒服务商");
                break;
            case 8:
                btn0.setText("申请退款");
                btn1.setText("托管下单图赏金");
                break;
            case 9:
                btn0.setText("申请退款");
                if (null != entity.getDesigns() && entity.getDesigns().size() == 3) {
                    if (entity.getDesigns().get(0).getIs_comfirm() == 2) btn1.setText("提醒服务商");
                    else btn1.setText("确认下单图");
                } else btn1.setText("提醒服务商");
                break;
            case 10:
                btn0.setText("申请退款");
                btn1.setText("托管施工图赏金");
                // Stage 10 reveals the invoice row. Only init hides it, so it stays visible after
                // a reload at a later stage.
                rl_invoice_info.setVisibility(View.VISIBLE);
                break;
            case 11:
                btn0.setText("申请退款");
                if (null != entity.getDesigns() && entity.getDesigns().size() == 4) {
                    if (entity.getDesigns().get(0).getIs_comfirm() == 2) btn1.setText("提醒服务商");
                    else btn1.setText("确认施工图");
                } else btn1.setText("提醒服务商");
                break;
            case 12:
                btn0.setVisibility(View.GONE);
                if (null != entity.getDesigns() && entity.getDesigns().size() == 5) {
                    btn1.setText("验收");
                } else btn1.setText("提醒服务商");
                break;
            case 13:
                // is_continued 1 hides the continue-hire button, whose handler would otherwise
                // open that screen.
                if (entity.getOrder_info().getIs_continued() == 1) btn0.setVisibility(View.GONE);
                else btn0.setText("继续雇佣");
                btn1.setText("评价");
                break;
            case 99:
                // With a single rating, btn1 offers a follow-up review. With more, btn0 is hidden
                // and btn1 becomes continue-hire unless is_continued is 1.
                if (null != entity.getRate_info() && entity.getRate_info().size() == 1) {
                    if (entity.getOrder_info().getIs_continued() == 1) btn0.setVisibility(View.GONE);
                    else btn0.setText("继续雇佣");
                    btn1.setText("追加评价");
                } else if (null != entity.getRate_info() && entity.getRate_info().size() > 1) {
                    btn0.setVisibility(View.GONE);
                    if (entity.getOrder_info().getIs_continued() == 1) btn1.setVisibility(View.GONE);
                    else btn1.setText("继续雇佣");
                }
                break;
        }
        // Runs after the stage labels so a refund overrides them: btn0 becomes "view refund
        // progress" at the shared width and btn1 is hidden. At stages 3–11 myOnClick sends that
        // tap to the refund consultation screen.
        switch (entity.getOrder_info().getIs_refund()) {
            case 1:
            case 2:
                params.width = (int) (13.5 * getResources().getDimension(R.dimen.margin));
                btn0.setLayoutParams(params);
                btn0.setText("查看退款进度");
                btn1.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * total_price here is the price from the trusteeship reply, not the order total. subtract is
     * built by concatenating a double, so 5000 minus 1500 gives "3500.0". The stage picks the
     * description and the earlier escrow times: stage 10 lists indices 1, 5 and 7 plus the
     * provider, and stage 2 adds only the description.
     */
    private void gotoHostingBounty(String out_trade_no, String total_price) {
        Entity_order_info order_info = entity.getOrder_info();
        String order_name = order_info.getOrder_name();
        String total = order_info.getTotal_price();
        String pay = order_info.getPay_price();
        // Unlike setMoney, this string is not formatted to two decimals.
        String subtract = (Double.parseDouble(total) - Double.parseDouble(pay)) + "";
        List<String> list = new ArrayList<>();
        list.add("支付编号：" + out_trade_no);
        list.add("下单时间：" + order_info.getCreate_time());
        String hosting_desc = "";
        switch (entity.getOrder_info().getSchedule()) {
            case 10:
                hosting_desc = "托管施工图赏金";
                list.add("平面图赏金托管时间：" + entity.getSchedule_record().get(1).getFinish_time());
                list.add("效果图赏金托管时间：" + entity.getSchedule_record().get(5).getFinish_time());
                list.add("下单图赏金托管时间：" + entity.getSchedule_record().get(7).getFinish_time());
                list.add("服务商：" + entity.getCompany().getName());
                break;
            case 8:
                hosting_desc = "托管下单图赏金";
                list.add("平面图赏金托管时间：" + entity.getSchedule_record().get(1).getFinish_time());
                list.add("效果图赏金托管时间：" + entity.getSchedule_record().get(5).getFinish_time());
                list.add("服务商：" + entity.getCompany().getName());
                break;
            case 6:
                hosting_desc = "托管效果图赏金";
                list.add("平面图赏金托管时间：" + entity.getSchedule_record().get(1).getFinish_time());
                list.add("服务商：" + entity.getCompany().getName());
                break;
            case 2:
                hosting_desc = "托管平面图赏金";
                break;
        }
        Activity_bid_hosting_bounty.intent(this, order_no, order_name, hosting_desc, total, subtract, pay, total_price, out_trade_no, (ArrayList<String>) list);
    }

    /**
     * payTotal is the recharge entry for the stage being confirmed: 5→0, 7→1, 9→2, 12→3. For
     * example, at stage 7 it is recharge_lists[1]'s price with two decimals. The stage read at the
     * start is passed on with it.
     */
    private void gotoConfirmDesigns(int design_id) {
        Entity_order_info order_info = entity.getOrder_info();
        int schedule = order_info.getSchedule();
        String total = order_info.getTotal_price();
        String pay = order_info.getPay_price();
        String subtract = (Double.parseDouble(total) - Double.parseDouble(pay)) + "";
        List<String> list = new ArrayList<>();
        list.add("订单编号：" + order_no);
        list.add("下单时间：" + order_info.getCreate_time());
        String payTotal = "";
        switch (entity.getOrder_info().getSchedule()) {
            case 12:
                payTotal = StrUtil.keepTwoDecimalPlaces(entity.getRecharge_lists().get(3).getPrice());
                list.add("平面图赏金托管时间：" + entity.getSchedule_record().get(1).getFinish_time());
                list.add("效果图赏金托管时间：" + entity.getSchedule_record().get(5).getFinish_time());
                list.add("下单图赏金托管时间：" + entity.getSchedule_record().get(7).getFinish_time());
                list.add("施工图赏金托管时间：" + entity.getSchedule_record().get(9).getFinish_time());
                list.add("服务商：" + entity.getCompany().getName());
                break;
            case 9:
                payTotal = StrUtil.keepTwoDecimalPlaces(entity.getRecharge_lists().get(2).getPrice());
                list.add("平面图赏金托管时间：" + entity.getSchedule_record().get(1).getFinish_time());
                list.add("效果图赏金托管时间：" + entity.getSchedule_record().get(5).getFinish_time());
                list.add("下单图赏金托管时间：" + entity.getSchedule_record().get(7).getFinish_time());
                list.add("服务商：" + entity.getCompany().getName());
                break;
            case 7:
                payTotal = StrUtil.keepTwoDecimalPlaces(entity.getRecharge_lists().get(1).getPrice());
                list.add("平面图赏金托管时间：" + entity.getSchedule_record().get(1).getFinish_time());
                list.add("效果图赏金托管时间：" + entity.getSchedule_record().get(5).getFinish_time());
                list.add("服务商：" + entity.getCompany().getName());
                break;
            case 5:
                payTotal = StrUtil.keepTwoDecimalPlaces(entity.getRecharge_lists().get(0).getPrice());
                list.add("平面图赏金托管时间：" + entity.getSchedule_record().get(1).getFinish_time());
                list.add("服务商：" + entity.getCompany().getName());
                break;
        }
        Activity_confirm_designs.intent(this, schedule, order_no, total, subtract, pay, (ArrayList<String>) list, design_id, payTotal);
    }

    //订单详情
    private void index() {
        // User id and token go in the URL path and order_no in the body. The reply arrives with
        // what = index, which rebuilds the page.
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_no", order_no);
        HttpUtil.getInstance(this).post("Xdb/Orderdesignbid/index/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken(), params, true, index, _MyHandler);
    }

    //确认付款比例
    private void confirm_pay_percent(List<Entity_payment_method> methods) {
        // Sends the first four entries in fixed order as plane, sketch, drafts and constructions,
        // each with its percent and price.
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_no", order_no);
        params.addBodyParameter("pay_plane_percent", methods.get(0).getPay_percent() + "");
        params.addBodyParameter("pay_plane_price", methods.get(0).getPrice() + "");
        params.addBodyParameter("pay_sketch_percent", methods.get(1).getPay_percent() + "");
        params.addBodyParameter("pay_sketch_price", methods.get(1).getPrice() + "");
        params.addBodyParameter("pay_drafts_percent", methods.get(2).getPay_percent() + "");
        params.addBodyParameter("pay_drafts_price", methods.get(2).getPrice() + "");
        params.addBodyParameter("pay_constructions_percent", methods.get(3).getPay_percent() + "");
        params.addBodyParameter("pay_constructions_price", methods.get(3).getPrice() + "");
        HttpUtil.getInstance(this).post("Xdb/Orderdesignbid/confirm_pay_percent/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken(), params, true, confirm_pay_percent, _MyHandler);
    }

    //托管赏金
    private void trusteeship() {
        // The reply's data.trusteeship object carries the trade number and price used for the
        // escrow screen.
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_no", order_no);
        HttpUtil.getInstance(this).post("Xdb/Orderdesignbid/trusteeship/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken(), params, true, trusteeship, _MyHandler);
    }

    //确认施工图
    private void confirm_production_drawing() {
        // Confirms the first design, the same element myOnClick checked before showing the dialog.
        HttpUtil.getInstance(context).comfirm_designs(_MyHandler, order_no, entity.getDesigns().get(0).getId(), confirm_production_drawing);
    }

    //提醒服务商
    private void remindSupplier() {
        // The reply code HttpUtil.add_message shows the reminder acknowledgement.
        HttpUtil.getInstance(context).add_message(_MyHandler, order_no);
    }

    //推荐服务商
    private void position_shop() {
        // Sent without parameters. The data array of the reply fills the recommended-provider
        // list.
        HttpUtil.getInstance(this).get("xdb/companylist/position_shop", null, true, position_shop, _MyHandler);
    }

    /**
     * Codes that this class passes to HttpUtil and reads back as msg.what. As constants in one
     * switch, the class would not compile if any equalled HttpUtil.close_order or
     * HttpUtil.add_message.
     */
    private final int index = 0;
    private final int confirm_pay_percent = 1;
    private final int trusteeship = 2;
    private final int confirm_production_drawing = 3;
    private final int position_shop = 4;
    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            // Any reply, not only index, ends a pending pull-to-refresh.
            if (isPullToRefresh) {
                ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                isPullToRefresh = false;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case index:
                    // The data object replaces entity. The builders below run in a set order:
                    // setMoney must precede the stage switch because the stage 3/4 dialog uses the
                    // total_price it writes.
                    JSONObject object = ((JSONObject) msg.obj).optJSONObject("data");
                    entity = JSON.parseObject(object.toString(), Entity_design_bid_order_details.class);
                    tv_demand.setText(entity.getOrder_info().getOrder_name());
                    setSchedule();
                    setMoney();
                    setTime();
                    setDoubleBtn();
                    // An empty bill type text means no invoice; otherwise type and title are shown
                    // joined by a dash.
                    if (TextUtils.isEmpty(entity.getBills().bill_type_text))
                        tv_bills_type.setText("不开发票");
                    else
                        tv_bills_type.setText(entity.getBills().bill_type_text + "-" + entity.getBills().title);
                    // The stage sets the tabs and the section shown. Stages 1–2 show payment
                    // (stage 1 also hides the money row). Stages 3–4 show bids. Stages 5–12 show
                    // the provider and designs. Stages 13 and 99 show the provider and the
                    // evaluation.
                    switch (entity.getOrder_info().getSchedule()) {
                        case 1:
                            ll_money.setVisibility(View.GONE);
                            setTabs(1);
                            setPaymentMethod();
                            break;
                        case 99://完成
                        case 13:
                            tv_company.setText(entity.getCompany().getName());
                            Tools.setShopLevel(context, tv_company, entity.getCompany().getShop_level());
                            ll_company.setVisibility(View.VISIBLE);
                            setTabs(4);
                            setEvaluate();
                            break;
                        case 2:
                            setTabs(1);
                            setPaymentMethod();
                            break;
                        case 3:
                        case 4:
                            setTabs(2);
                            setBid();
                            // The dialog is rebuilt on every stage 3/4 load with the next addition
                            // number; for example one earlier addition makes this the second. With
                            // 3 or more it is not rebuilt.
                            if (entity.getOrder_info().getAdd_money_nums() < 3) {
                                dialog_additional_money = new Dialog_additional_money(context);
                                dialog_additional_money.setData(total_price
                                        , entity.getOrder_info().getAdd_money_nums() + 1
                                        , entity.getRecharge_lists(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        double money = dialog_additional_money.getAdditionalMoney();
                                        // An amount of 0 means no acceptable value was entered.
                                        // Otherwise the payment screen opens with the amount at
                                        // two decimals and the order's current totals.
                                        if (money == 0)
                                            showToast("请输入符合条件的追加赏金");
                                        else {
                                            Entity_order_info order_info = entity.getOrder_info();
                                            String order_name = order_info.getOrder_name();
                                            String total_price = order_info.getTotal_price();
                                            String pay = order_info.getPay_price();
                                            String subtract = (Double.parseDouble(total_price) - Double.parseDouble(pay)) + "";
                                            Activity_bid_additional_money.intent((Activity) context, order_no
                                                    , StrUtil.keepTwoDecimalPlaces(money), order_name
                                                    , total_price, subtract, pay);
                                            dialog_additional_money.dismiss();
                                        }
                                    }
                                });
                            }
                            break;
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                            tv_company.setText(entity.getCompany().getName());
                            Tools.setShopLevel(context, tv_company, entity.getCompany().getShop_level());
                            ll_company.setVisibility(View.VISIBLE);
                            setTabs(3);
                            setDesigns();
                            break;
                    }
                    // Status 11 is handled after the stage logic so its closed label and hidden
                    // buttons win over anything set above.
                    if (entity.getOrder_info().getStatus() == 11) {
                        tv_order_status.setText("交易关闭");
                        btn0.setVisibility(View.GONE);
                        btn1.setVisibility(View.GONE);
                    }
                    // Queued after the rebuild so the scroll-to-top follows the new layout.
                    _MyHandler.post(runnable);
                    break;
                case confirm_pay_percent:
                    showToast("确认付款方式成功");
                    index();
                    break;
                case trusteeship:
                    JSONObject json = (JSONObject) msg.obj;
                    // The trade number and price come from data.trusteeship of the reply.
                    json = json.optJSONObject("data").optJSONObject("trusteeship");
                    gotoHostingBounty(json.optString("out_trade_no"), json.optString("price"));
                    break;
                case confirm_production_drawing:
                    showToast("确认施工图成功");
                    index();
                    break;
                case position_shop:
                    JSONObject object1 = (JSONObject) msg.obj;
                    // data is read as an array and parsed element by element into provider
                    // entities.
                    JSONArray array = object1.optJSONArray("data");
                    list_service_provider_recommend = JSON.parseArray(array.toString(), Entity_service_provider_recommend.class);
                    adapter_service_provider_recommend.setData(list_service_provider_recommend);
                    adapter_service_provider_recommend.notifyDataSetChanged();
                    break;
                case HttpUtil.close_order:
                    showToast("关闭订单成功");
                    index();
                    break;
                case HttpUtil.add_message:
                    if (null != dialog_remind_supplier) dialog_remind_supplier.show();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any screen returning RESULT_OK triggers a full reload, whatever the request code.
        if (resultCode == RESULT_OK) index();
    }
}
