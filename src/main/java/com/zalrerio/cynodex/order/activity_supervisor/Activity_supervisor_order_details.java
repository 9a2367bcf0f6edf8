/*
 * Shows one supervision order's details and lets the buyer act on it at each stage. init wires the
 * adapters and dialogs, then index() requests the detail; the _MyHandler detail branch parses it
 * into entity and fills the status, schedule, money, company, tabs, tab content, time list and the
 * two action buttons. Button clicks read the last entry of entity's tab list (the current stage)
 * to choose an action. Each action either opens another screen or sends a request whose reply
 * returns through _MyHandler, and most replies end by calling index() again so the screen reloads.
 * A tab row moves between fl_tab0 and fl_tab1 as the scroll view moves.
 */
package com.zalrerio.cynodex.order.activity_supervisor;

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
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.adapter.Adapter_thumbnail;
import com.zalrerio.cynodex.home_page.activity.Activity_supervisor_individual_page;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.activity.Activity_apply_refund;
import com.zalrerio.cynodex.order.activity.Activity_consult_refund;
import com.zalrerio.cynodex.order.activity.Activity_xdb_additional_evaluation;
import com.zalrerio.cynodex.order.activity.Activity_xdb_evaluate;
import com.zalrerio.cynodex.order.adapter.Adapter_demand;
import com.zalrerio.cynodex.order.adapter.Adapter_order_schedule;
import com.zalrerio.cynodex.order.adapter.Adapter_order_time;
import com.zalrerio.cynodex.order.adapter.Adapter_supervisor_diary;
import com.zalrerio.cynodex.order.dialog.Dialog_ios;
import com.zalrerio.cynodex.order.dialog.Dialog_termination_order;
import com.zalrerio.cynodex.order.entity.Entity_order_company;
import com.zalrerio.cynodex.order.entity.Entity_order_evaluate;
import com.zalrerio.cynodex.order.entity2.Entity_order_demand;
import com.zalrerio.cynodex.order.entity2.Entity_order_money_info;
import com.zalrerio.cynodex.order.entity2.Entity_order_tab;
import com.zalrerio.cynodex.order.entity2.Entity_supervisor_diary;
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

public class Activity_supervisor_order_details extends BaseFragmentActivity implements PullableScrollView.OnScrollListener {
    /**
     * Message codes of the two-step end-hire flow; they are passed as the what value of the
     * requests so _MyHandler can route the replies.
     */
    private final int stop_hire = 0;
    private final int do_stop_hire = 1;
    /**
     * Intent extra key shared by intent(), which writes it, and init, which reads it.
     */
    private static final String ORDER_NO = "ORDER_NO";
    private String order_no = "";
    private Context context;

    @ViewInject(R.id.ths_tab)
    private ODTabHorizontalScrollView ths_tab;
    @ViewInject(R.id.layout_od_tab)
    private LinearLayout layout_od_tab;
    @ViewInject(R.id.mgv_demand)
    private MyGridView mgv_demand;
    @ViewInject(R.id.mlv_supervisor_diary)
    private MyListView mlv_supervisor_diary;
    @ViewInject(R.id.layout_od_supervisor_diary)
    private LinearLayout layout_od_supervisor_diary;
    @ViewInject(R.id.iv_pre)
    private ImageView iv_pre;
    @ViewInject(R.id.iv_next)
    private ImageView iv_next;
    @ViewInject(R.id.ptrl)
    private PullToRefreshLayout ptrl;
    @ViewInject(R.id.tv_prompt)
    private TextView tv_prompt;
    @ViewInject(R.id.psv)
    private PullableScrollView psv;
    @ViewInject(R.id.rl_reply0)
    private RelativeLayout rl_reply0;
    @ViewInject(R.id.tv_reply0)
    private TextView tv_reply0;
    @ViewInject(R.id.rl_reply1)
    private RelativeLayout rl_reply1;
    @ViewInject(R.id.tv_reply1)
    private TextView tv_reply1;

    @ViewInject(R.id.fl_tab0)
    private FrameLayout fl_tab0;
    @ViewInject(R.id.fl_tab1)
    private FrameLayout fl_tab1;
    /**
     * Screen y of fl_tab0 recorded when the window first gains focus; the layout listener compares
     * against it.
     */
    private int tab_y;
    /**
     * Reusable buffers for getLocationOnScreen: one for the scroll view and one for fl_tab0. Index
     * 1 holds the y coordinate.
     */
    final int[] locations_msv = new int[2];
    final int[] locations_tab = new int[2];

    @ViewInject(R.id.tv_demand)
    private TextView tv_demand;
    @ViewInject(R.id.tv_order_status)
    private TextView tv_order_status;
    @ViewInject(R.id.hlv_schedule)
    private HorizontalListView hlv_schedule;
    @ViewInject(R.id.tv_order_total)
    private TextView tv_order_total;
    @ViewInject(R.id.tv_unpaid_amount)
    private TextView tv_unpaid_amount;
    @ViewInject(R.id.tv_paid_amount)
    private TextView tv_paid_amount;
    @ViewInject(R.id.tv_favorable)
    private TextView tv_favorable;
    @ViewInject(R.id.fl_company)
    private FrameLayout fl_company;
    @ViewInject(R.id.tv_company)
    private TextView tv_company;
    @ViewInject(m.xin.com.cynodex.R.id.ll_company)
    private LinearLayout ll_company;
    @ViewInject(R.id.mlv_time)
    private MyListView mlv_time;

    @ViewInject(R.id.layout_od_evaluate)
    private RelativeLayout layout_od_evaluate;
    @ViewInject(R.id.tv_evaluation_content)
    private TextView tv_evaluation_content;
    @ViewInject(R.id.mgv_evaluation_image)
    private MyGridView mgv_evaluation_image;
    @ViewInject(R.id.tv_evaluate_create_time)
    private TextView tv_evaluate_create_time;
    @ViewInject(R.id.ll_additional_evaluation)
    private LinearLayout ll_additional_evaluation;
    @ViewInject(R.id.tv_ae_content)
    private TextView tv_ae_content;
    @ViewInject(R.id.mgv_ae_image)
    private MyGridView mgv_ae_image;
    @ViewInject(R.id.tv_ae_time)
    private TextView tv_ae_time;
    @ViewInject(R.id.rb)
    private RatingBar rb;
    @ViewInject(R.id.fl_contact_seller)
    private FrameLayout fl_contact_seller;
    @ViewInject(R.id.tv_bills_type)
    private TextView tv_bills_type;
    @ViewInject(R.id.rl_invoice_info)
    private RelativeLayout rl_invoice_info;
    @ViewInject(R.id.tv_comprehensive_assessment)
    private TextView tv_comprehensive_assessment;

    @ViewInject(R.id.btn0)
    private Button btn0;
    @ViewInject(R.id.btn1)
    private Button btn1;
    @ViewInject(R.id.btn_copy)
    private Button btn_copy;

    private List<Entity_order_tab> list_order_tab;
    private List<Entity_order_demand> list_demand;
    private List<Entity_supervisor_diary> list_supervisor_diary;
    private List<Entity_order_evaluate> list_order_evaluate;
    private Adapter_od_tab adapter_od_tab;
    private Adapter_demand adapter_demand;
    private Adapter_supervisor_diary adapter_supervisor_diary;
    private Adapter_thumbnail adapter_evaluation_image, adapter_ae_image;

    private Adapter_order_time adapter_order_time;
    /**
     * Tab names backing adapter_od_tab; the list keeps its identity and is refilled in place by
     * setTabs so the adapter sees the changes.
     */
    private List<String> tabs = new ArrayList<>();
    /**
     * Raw tab_data array from the last detail reply; positions 0, 1 and 2 hold the demand, diary
     * and evaluation data read by the three tab setters.
     */
    private JSONArray tab_data;
    /**
     * Set by a pull-down so the next handled message ends the refresh animation.
     */
    private boolean isPullToRefresh;

    /**
     * Parsed detail; it stays null until the first detail reply, and myOnClick does nothing while
     * it is null.
     */
    private Entity_xdb_order_details entity;

    private Dialog_termination_order dialog_termination_order;
    private Dialog_ios dialog_cancel_order;
    private Dialog_remind dialog_remind_supplier;

    /**
     * hire_days from the end-hire preview reply, sent back unchanged by do_stop_hire.
     */
    private String runing_hour = "";

    @Override
    public int getLayout() {
        return R.layout.activity_supervisor_order_details;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        context = this;
        // Order-details title; the right toolbar button is not used on this screen.
        tb_tv.setText("订单详情");
        tb_ib_right.setVisibility(View.GONE);
        // Null if the activity was started without the extra; intent() always supplies it.
        order_no = getIntent().getStringExtra(ORDER_NO);
        // Hidden until setDoubleBtn finds the order at stage 12.
        rl_invoice_info.setVisibility(View.GONE);
        adapter_od_tab = new Adapter_od_tab(this);
        adapter_od_tab.setData(tabs);
        ths_tab.setAdapter(adapter_od_tab);
        ths_tab.setImageView(iv_pre, iv_next);
        adapter_demand = new Adapter_demand(context);
        mgv_demand.setAdapter(adapter_demand);
        adapter_supervisor_diary = new Adapter_supervisor_diary(context);
        mlv_supervisor_diary.setAdapter(adapter_supervisor_diary);
        adapter_evaluation_image = new Adapter_thumbnail(context);
        mgv_evaluation_image.setAdapter(adapter_evaluation_image);
        adapter_ae_image = new Adapter_thumbnail(context);
        mgv_ae_image.setAdapter(adapter_ae_image);
        adapter_order_time = new Adapter_order_time(context);
        mlv_time.setAdapter(adapter_order_time);
        // Posting the scroll-to-top runs it after the current layout pass, so it does not act on
        // an unmeasured view.
        _MyHandler.post(runnable);

        // Confirming sends close_order; the handler reply shows a toast and reloads the detail.
        dialog_cancel_order = new Dialog_ios(context, "确认取消订单？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpUtil.getInstance(context).close_order(_MyHandler, order_no);
                dialog_cancel_order.dismiss();
            }
        });
        // Built once and shown only when the add_message reply arrives, so it confirms a reminder
        // that was actually sent.
        dialog_remind_supplier = new Dialog_remind(context, "提醒服务商", "您的提醒已发送成功，服务商将收到平台发送的站内信或短信提醒", "确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_remind_supplier.dismiss();
            }
        });

        setListener();
        // First detail request; every screen field is filled from its reply.
        index();
    }


    private void setListener() {
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Flag the load as a refresh so the reply closes the pull-to-refresh header;
                // load-more is left empty.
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
                // Positions follow list_order_tab, which setTabs filled in the same order as the
                // tab names. Tab ids 12, 13 and 99 select demand, diary and evaluation content.
                int tab_id = list_order_tab.get(position).getTab_id();
                switch (tab_id) {
                    case 12:
                        setDemand();
                        break;
                    case 13:
                        setSupervisorDiary();
                        break;
                    case 99:
                        setEvaluate();
                        break;
                }
            }
        });
        fl_tab0.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Puts the tab row back into fl_tab0 when fl_tab0 lies below the scroll view's top
                // but above its resting position. For example, with the scroll view at 200, tab_y
                // at 800 and fl_tab0 now at 500, 200 < 500 < 800 holds, so the row moves back.
                // Before the first focus tab_y is 0 and the check cannot pass.
                fl_tab0.getLocationOnScreen(locations_tab);
                if (locations_tab[1] > locations_msv[1] && locations_tab[1] < tab_y) {
                    // The parent check stops the row from being removed and re-added on every
                    // layout pass.
                    if (layout_od_tab.getParent() != fl_tab0) {
                        fl_tab1.removeView(layout_od_tab);
                        fl_tab0.addView(layout_od_tab);
                    }
                }
            }
        });
        mlv_supervisor_diary.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map to list_supervisor_diary by position, because the same list was given
                // to the diary adapter.
                Activity_supervisor_diary.intent(context, list_supervisor_diary.get(position));
            }
        });
    }

    @OnClick({R.id.btn0, R.id.btn1, R.id.fl_company, R.id.fl_contact_seller, R.id.btn_copy, R.id.rl_invoice_info})
    @SuppressLint("NewApi")
    private void myOnClick(View v) {
        // Clicks before the first detail reply are ignored, because every branch reads entity.
        if (entity != null) {
            switch (v.getId()) {
                case R.id.btn_copy:
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(order_no); //将内容放入粘贴管理器
                    showToast("订单号复制成功！");
                    break;
                case R.id.btn0:
                    List<Entity_order_tab> entity_order_tab_list0 = entity.getTab_data();
                    // The last tab is the current stage; its tab_id and status pick the action and
                    // match the labels setDoubleBtn gave btn0.
                    Entity_order_tab entity_order_tab_btn0 = entity_order_tab_list0.get(entity_order_tab_list0.size() - 1);
                    int tab_id0 = entity_order_tab_btn0.getTab_id();
                    switch (tab_id0) {
                        case 12:
                            //取消订单
                            dialog_cancel_order.show();
                            break;
                        case 13:
                            // Inside stage 13 the actions must mirror the labels set in
                            // setDoubleBtn: status 1 means refund, and statuses 2 and 3 mean
                            // ending the hire unless a refund is pending.
                            switch (entity_order_tab_btn0.getStatus()) {
                                case 1:
                                    //申请退款
                                    switch (entity.getIs_refund()) {
                                        case 0:
                                            Activity_apply_refund.intent(this, order_no, 0);
                                            break;
                                        case 1:
                                        case 2:
                                            Activity_consult_refund.intent(this, order_no);
                                            break;
                                    }
                                    break;
                                case 2:
                                case 3:
                                    if (entity.getIs_refund() == 1 || entity.getIs_refund() == 2) {
                                        Activity_consult_refund.intent(this, order_no);
                                    } else {
                                        // Only asks for the end-hire preview; the hire ends after
                                        // the user confirms the dialog built from the reply.
                                        stop_hire();
                                    }
                                    break;
                            }
                            break;
                        case 99:
                            switch (entity_order_tab_btn0.getStatus()) {

                            }
                            break;
                    }


                    break;
                case R.id.btn1:
                    List<Entity_order_tab> entity_order_tab_list1 = entity.getTab_data();
                    // Same stage lookup as btn0, mapped to the labels setDoubleBtn gave btn1.
                    Entity_order_tab entity_order_tab_btn1 = entity_order_tab_list1.get(entity_order_tab_list1.size() - 1);
                    int tab_id1 = entity_order_tab_btn1.getTab_id();
                    switch (tab_id1) {
                        case 12:
                            //托管赏金
                            Activity_hosting_bounty.intent(this, order_no);
                            break;
                        case 13:
                            switch (entity_order_tab_btn1.getStatus()) {
                                case 1:
                                case 2:
                                case 3:
                                    //提醒服务商
                                    remindSupplier();
                                    break;
                                case 4:
                                    //验收并付款
                                    Activity_acceptance.intent(this, order_no, "验收完成后，订单款项将支付给服务商。");
                                    break;
                            }
                            break;
                        case 99:
                            switch (entity_order_tab_btn1.getStatus()) {
                                case 1:
                                    //评价
                                    Activity_xdb_evaluate.intent(this, order_no, entity.getCompany_info(), entity.getOrder_schedule_list().get(3).getFinish_time());
                                    break;
                                case 2:
                                    //追加评价
                                    Activity_xdb_additional_evaluation.intent(this, order_no, list_order_evaluate.get(0));
                                    break;
                            }
                            break;
                    }
                    break;
                case R.id.fl_company:
                    Activity_supervisor_individual_page.intent(context, entity.getCompany_info().getId());
                    break;
                case R.id.fl_contact_seller:
                    Activity_dialog.intent(context, entity.getCompany_info().getName(), entity.getCompany_info().getReal_company_id());
                    break;
                case R.id.rl_invoice_info:
                    // The invoice row is made visible only at stage 12, so it can be tapped only
                    // then.
                    Activity_invoice_info.intent(this, 2, order_no, 0);
                    break;
            }
        }
    }

    /**
     * Scrolls back to the top; it is posted after init and after each detail reply so reloaded
     * content starts at the top.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            psv.smoothScrollTo(0, 0);
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Positions are valid only once the window has focus and the views are laid out. tab_y
        // keeps fl_tab0's starting screen y for the layout listener.
        if (hasFocus) {
            psv.getLocationOnScreen(locations_msv);
            fl_tab0.getLocationOnScreen(locations_tab);
            tab_y = locations_tab[1];
        }
    }

    @Override
    public void onScroll(int y) {
        // Moves the tab row into fl_tab1 once the scroll passes fl_tab0's top, and back when the
        // scroll is above it. The parent checks avoid detaching and re-attaching on every scroll
        // event.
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
        // A new adapter each time, fed the schedule list and the current step index from the
        // detail.
        Adapter_order_schedule adapter_order_schedule = new Adapter_order_schedule(context);
        adapter_order_schedule.setData(entity.getOrder_schedule_list(), entity.getCur_schedule());
        hlv_schedule.setAdapter(adapter_order_schedule);
    }

    private void setMoney() {
        Entity_order_money_info money_info = entity.getOrder_money_info();
        // The discount note is written only when the discount is above 0; otherwise tv_favorable
        // keeps its earlier text.
        double discount = entity.getOrder_money_info().getDiscount();
        tv_order_total.setText(money_info.getTotal_price());
        tv_unpaid_amount.setText(money_info.getNone_pay());
        tv_paid_amount.setText(money_info.getPay_price());
        if (discount > 0) {
            // Builds colored HTML so only the amount, formatted by StrUtil to two decimals, stands
            // out from the text around it.
            String str = "<font color='#333333'>(优惠</font>" +
                    "<font color='#fc566a'>" + StrUtil.keepTwoDecimalPlaces(discount) + "</font>" +
                    "<font color='#333333'>元)</font>";
            tv_favorable.setText(Html.fromHtml(str));
        }
    }

    private void setCompany() {
        Entity_order_company company_info = entity.getCompany_info();
        tv_company.setText(company_info.getName());
        // Tools applies the shop-level display to the same company name view.
        Tools.setShopLevel(context, tv_company, company_info.getShop_level());
    }

    private void setTabs() {
        // Refills the shared tabs list in place, then selects the last tab because the last entry
        // is the order's current stage.
        tabs.clear();
        list_order_tab = entity.getTab_data();
        for (int i = 0; i < list_order_tab.size(); i++) {
            tabs.add(list_order_tab.get(i).getName());
        }
        adapter_od_tab.setSelected(list_order_tab.size() - 1);
        adapter_od_tab.notifyDataSetChanged();
    }

    private void setDemand() {
        tv_prompt.setVisibility(View.GONE);
        layout_od_supervisor_diary.setVisibility(View.GONE);
        layout_od_evaluate.setVisibility(View.GONE);

        // Demand data is read from position 0 of tab_data, so this needs the handler to have
        // stored tab_data first.
        list_demand = JSON.parseArray(tab_data.optJSONObject(0).optJSONArray("data").toString(), Entity_order_demand.class);
        adapter_demand.setData(list_demand);
        adapter_demand.notifyDataSetChanged();
        mgv_demand.setVisibility(View.VISIBLE);
    }

    private void setSupervisorDiary() {
        mgv_demand.setVisibility(View.GONE);
        layout_od_evaluate.setVisibility(View.GONE);

        // Diary data comes from position 1 of tab_data; a null or empty list shows a prompt that
        // the provider has not yet submitted the day's diary.
        list_supervisor_diary = JSON.parseArray(tab_data.optJSONObject(1).optJSONArray("data").toString(), Entity_supervisor_diary.class);
        if (list_supervisor_diary == null || list_supervisor_diary.size() < 1) {
            tv_prompt.setText("服务商还未提交当天的监理日记，请等待服务商提交。");
            tv_prompt.setVisibility(View.VISIBLE);
            layout_od_supervisor_diary.setVisibility(View.GONE);
        } else {
            tv_prompt.setVisibility(View.GONE);
            layout_od_supervisor_diary.setVisibility(View.VISIBLE);
            adapter_supervisor_diary.setData(list_supervisor_diary);
            adapter_supervisor_diary.notifyDataSetChanged();
        }
    }

    private void setEvaluate() {
        mgv_demand.setVisibility(View.GONE);
        layout_od_supervisor_diary.setVisibility(View.GONE);

        // Evaluation data comes from position 2 of tab_data; a null or empty list shows a prompt
        // asking the user to rate the provider.
        list_order_evaluate = JSON.parseArray(tab_data.optJSONObject(2).optJSONArray("data").toString(), Entity_order_evaluate.class);
        if (list_order_evaluate == null || list_order_evaluate.size() < 1) {
            tv_prompt.setText("请对服务商进行评价。");
            tv_prompt.setVisibility(View.VISIBLE);
            layout_od_evaluate.setVisibility(View.GONE);
        } else {
            tv_prompt.setVisibility(View.GONE);
            layout_od_evaluate.setVisibility(View.VISIBLE);
            Entity_order_evaluate evaluate = list_order_evaluate.get(0);
            // Rate 1, 2 and 3 map to good, neutral and poor overall labels; any other value leaves
            // the label unchanged.
            switch (evaluate.getRate()) {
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
            // Star rating is the mean of the three scores, cast to float before dividing. For
            // example, 5, 4 and 4 give 13 / 3, about 4.33.
            float rating = (float) (evaluate.getAttitude() + evaluate.getQuality() + evaluate.getSpeed()) / 3;
            rb.setRating(rating);
            tv_evaluate_create_time.setText(evaluate.getCreate_time());
            tv_evaluation_content.setText(evaluate.getContent());
            if (evaluate.getPhotos().size() > 0) {
                adapter_evaluation_image.setData(evaluate.getPhotos());
                adapter_evaluation_image.notifyDataSetChanged();
            } else {
                mgv_evaluation_image.setVisibility(View.GONE);
            }
            // Reply rows are shown only when the provider's reply text is non-empty.
            if (!TextUtils.isEmpty(evaluate.getReply())) {
                tv_reply0.setText(evaluate.getReply());
                rl_reply0.setVisibility(View.VISIBLE);
            }
            // A second entry in the list is the follow-up evaluation, shown with its own images
            // and reply.
            if (list_order_evaluate.size() > 1) {
                ll_additional_evaluation.setVisibility(View.VISIBLE);
                Entity_order_evaluate additional_evaluate = list_order_evaluate.get(1);
                tv_ae_content.setText(additional_evaluate.getContent());
                tv_ae_time.setText("追加评价"+"   "+additional_evaluate.getCreate_time());
                if (additional_evaluate.getPhotos().size() > 0) {
                    adapter_ae_image.setData(additional_evaluate.getPhotos());
                    adapter_ae_image.notifyDataSetChanged();
                } else {
                    mgv_ae_image.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(additional_evaluate.getReply())) {
                    tv_reply1.setText(additional_evaluate.getReply());
                    rl_reply1.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setTime() {
        // Fills the time list from the order_info part of the detail.
        adapter_order_time.setData(entity.getOrder_info());
        adapter_order_time.notifyDataSetChanged();
    }

    private void setDoubleBtn() {
        // Both buttons start visible each call, and each case then relabels or hides them for the
        // current stage and status.
        btn0.setVisibility(View.VISIBLE);
        btn1.setVisibility(View.VISIBLE);
        List<Entity_order_tab> entity_order_tab_list = entity.getTab_data();
        Entity_order_tab entity_order_tab = entity_order_tab_list.get(entity_order_tab_list.size() - 1);
        int tab_id = entity_order_tab.getTab_id();
        switch (tab_id) {
            case 12:
                btn0.setText("取消订单");
                btn1.setText("托管赏金");
                // The invoice row is shown only at stage 12.
                rl_invoice_info.setVisibility(View.VISIBLE);
                break;
            case 13:
                switch (entity_order_tab.getStatus()) {
                    case 1:
                        btn0.setText("申请退款");
                        btn1.setText("提醒服务商");
                        break;
                    case 2:
                    case 3:
                        btn0.setText("终止雇佣");
                        btn1.setText("提醒服务商");
                        break;
                    case 4:
                        btn0.setVisibility(View.GONE);
                        btn1.setText("验收并付款");
                        break;
                }
                break;
            case 99:
                switch (entity_order_tab.getStatus()) {
                    case 1:
                        btn0.setVisibility(View.GONE);
                        btn1.setText("评价");
                        break;
                    case 2:
                        btn0.setVisibility(View.GONE);
                        btn1.setText("追加评价");
                        break;
                    case 3:
                        btn0.setVisibility(View.GONE);
                        btn1.setVisibility(View.GONE);
                        break;
                }
                break;
        }
        // Runs after the stage switch, so an open refund (is_refund 1 or 2) overrides any stage
        // label on btn0 and hides btn1.
        switch (entity.getIs_refund()) {
            case 1:
            case 2:
                btn0.setText("查看退款进度");
                btn1.setVisibility(View.GONE);
                break;
        }
    }

    private void index() {
        // Detail request; the reply arrives in _MyHandler under HttpUtil.detail and rebuilds the
        // whole screen.
        HttpUtil.getInstance(this).detail(_MyHandler, order_no);
    }

    private void remindSupplier() {
        // Reminder request; the add_message reply shows the confirmation dialog.
        HttpUtil.getInstance(context).add_message(_MyHandler, order_no);
    }

    private void stop_hire() {
        // First step of ending the hire: a GET with user id, token and order number in the path.
        // Its reply, under the stop_hire code, carries the figures for the confirmation dialog.
        HttpUtil.getInstance(this).get("Xdb/Order/stop_hire/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken() + "/order_no/" + order_no, null, true, stop_hire, _MyHandler);
    }

    private void do_stop_hire() {
        // Second step: posts the order number and the hire_days saved from the preview reply, so
        // it must follow a stop_hire reply.
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_no", order_no);
        params.addBodyParameter("hire_days", runing_hour);
        HttpUtil.getInstance(this).post("Xdb/Order/do_stop_hire/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken(), params, true, do_stop_hire, _MyHandler);
    }

    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            // Ends the refresh animation on whatever message comes back first after a pull.
            if (isPullToRefresh) {
                ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                isPullToRefresh = false;
            }
            super.handleMessage(msg);
            JSONObject jo;
            switch (msg.what) {
                case HttpUtil.detail:
                    jo = (JSONObject) msg.obj;
                    jo = jo.optJSONObject("data");
                    // The data object is parsed into entity and kept as jo so tab_data can be read
                    // from it below.
                    entity = JSON.parseObject(jo.toString(), Entity_xdb_order_details.class);

                    tv_demand.setText(entity.getOrder_name());
                    tv_order_status.setText(entity.getOrder_status_name());
                    setSchedule();
                    setMoney();
                    setCompany();
                    setTabs();
                    // Must be stored before the tab setters below, which read tab_data by
                    // position.
                    tab_data = jo.optJSONArray("tab_data");
                    // An empty bill type shows the no-invoice label; otherwise the text is the
                    // bill type, a dash and the invoice title.
                    if (TextUtils.isEmpty(entity.getBills().bill_type_text)) {
                        tv_bills_type.setText("不开发票");
                    } else {
                        tv_bills_type.setText(entity.getBills().bill_type_text + "-" + entity.getBills().title);
                    }
                    // The tab count picks the content shown: one tab shows demand, two show the
                    // diary and three show the evaluation. This matches the current stage being
                    // the last tab.
                    if (entity.getTab_data().size() == 1) {
                        setDemand();
                    }
                    if (entity.getTab_data().size() == 2) {
                        setSupervisorDiary();
                    }
                    if (entity.getTab_data().size() == 3) {
                        setEvaluate();
                    }
                    setTime();
                    setDoubleBtn();

                    // Status 11 (closed) and 999 (terminated) override the status text and hide
                    // both buttons. They come after setDoubleBtn so they take precedence over its
                    // labels.
                    if (entity.getStatus() == 11) {
                        tv_order_status.setText("交易关闭");
                        btn0.setVisibility(View.GONE);
                        btn1.setVisibility(View.GONE);
                    }
                    if (entity.getStatus() == 999) {
                        tv_order_status.setText("订单终止");
                        btn0.setVisibility(View.GONE);
                        btn1.setVisibility(View.GONE);
                    }

                    _MyHandler.post(runnable);
                    break;
                case HttpUtil.close_order:
                    showToast("取消订单成功");
                    // Reload so the buttons and status reflect the closed order.
                    index();
                    break;
                case HttpUtil.add_message:
                    if (dialog_remind_supplier != null) {
                        dialog_remind_supplier.show();
                    }
                    break;
                case stop_hire:
                    //确认终止雇佣
                    jo = (JSONObject) msg.obj;
                    jo = jo.optJSONObject("data");
                    // Saved for do_stop_hire; the other fields only fill the confirmation dialog,
                    // with the period shown as start to end in parentheses.
                    runing_hour = jo.optString("hire_days");
                    String runing_time = "( " + jo.optString("start_time") + " 至 " + jo.optString("end_time") + " )";
                    String hire_price = jo.optString("hire_price");
                    String total_price = jo.optString("total_price");
                    String pay_money = jo.optString("pay_money");
                    String refund_money = jo.optString("refund_money");
                    // A new dialog is built for each preview reply so it shows the latest figures;
                    // confirming sends do_stop_hire and closes it.
                    dialog_termination_order = new Dialog_termination_order(Activity_supervisor_order_details.this, runing_hour, runing_time, hire_price, total_price, pay_money, refund_money, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            do_stop_hire();
                            dialog_termination_order.dismiss();
                        }
                    });
                    dialog_termination_order.show();
                    break;
                case do_stop_hire:
                    showToast("终止订单成功");
                    // Reload after the hire ends so the new status and buttons appear.
                    index();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child screen that finishes with RESULT_OK reloads the detail, whatever the request
        // code.
        switch (resultCode) {
            case RESULT_OK:
                index();
                break;
        }
    }

    /**
     * Entry point for other screens: puts the order number under ORDER_NO, where init reads it.
     */
    public static void intent(Context context, String order_no) {
        Intent intent = new Intent(context, Activity_supervisor_order_details.class);
        intent.putExtra(ORDER_NO, order_no);
        context.startActivity(intent);
    }

}
