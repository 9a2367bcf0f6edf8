/*
 * Shows one measure-shop order, fetched by the order number passed in through the start intent,
 * and lets the user act on it. `init` attaches empty adapters and dialogs and then calls `index()`
 * to request the details. `_MyHandler` parses the response into `entity`, keeps the raw `tab_data`
 * JSON for per-tab content, and fills every section. The last tab's id (12, 17 or 99) and its
 * status choose both the content section and the labels of the two bottom buttons. `myOnClick`
 * repeats that same choice to decide what each button does. While the page scrolls, the tab strip
 * moves between an in-content frame and a pinned frame so it stays visible.
 */
package com.zalrerio.cynodex.order.activity_measure_shop;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.activity.Activity_apply_refund;
import com.zalrerio.cynodex.order.activity.Activity_consult_refund;
import com.zalrerio.cynodex.order.activity.Activity_xdb_additional_evaluation;
import com.zalrerio.cynodex.order.activity.Activity_xdb_evaluate;
import com.zalrerio.cynodex.order.activity_supervisor.Activity_acceptance;
import com.zalrerio.cynodex.order.activity_supervisor.Activity_hosting_bounty;
import com.zalrerio.cynodex.order.adapter.Adapter_demand;
import com.zalrerio.cynodex.order.adapter.Adapter_order_schedule;
import com.zalrerio.cynodex.order.adapter.Adapter_order_time;
import com.zalrerio.cynodex.order.dialog.Dialog_ios;
import com.zalrerio.cynodex.order.entity.Entity_order_company;
import com.zalrerio.cynodex.order.entity.Entity_order_evaluate;
import com.zalrerio.cynodex.order.entity2.Entity_order_demand;
import com.zalrerio.cynodex.order.entity2.Entity_order_measure_shop;
import com.zalrerio.cynodex.order.entity2.Entity_order_money_info;
import com.zalrerio.cynodex.order.entity2.Entity_order_tab;
import com.zalrerio.cynodex.order.entity2.Entity_xdb_order_details;
import com.zalrerio.cynodex.shopping_mall.dialog.Dialog_remind;
import com.zalrerio.cynodex.user_center.adapter.Adapter_od_tab;
import com.zalrerio.cynodex.user_chat.activity.Activity_dialog;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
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
 * Implements the scroll listener so that `onScroll` can pin or unpin the tab strip as the scroll
 * offset changes.
 */
public class Activity_measure_shop_employ_order_details extends BaseFragmentActivity implements PullableScrollView.OnScrollListener {
    /**
     * Intent extra key that `intent()` writes and `init` reads back; it is private, so other
     * screens open this one only through `intent()`.
     */
    private final static String ORDER_NO = "ORDER_NO";

    /**
     * A pull sets `isPullToRefresh`, so the handler can close the refresh spinner when the next
     * response arrives.
     */
    @ViewInject(R.id.ptrl)
    private PullToRefreshLayout ptrl;//下拉刷新
    /**
     * Its items come from the shared `tabs` list, and a click passes the item index, which is
     * mapped to a tab id in `setListener`.
     */
    @ViewInject(R.id.ths_tab)
    private ODTabHorizontalScrollView ths_tab;
    @ViewInject(R.id.tv_demand)
    private TextView tv_demand;
    @ViewInject(R.id.tv_order_status)
    private TextView tv_order_status;
    //目前进度
    @ViewInject(R.id.hlv_schedule)
    private HorizontalListView hlv_schedule;
    //报价
    @ViewInject(R.id.tv_offer)
    private TextView tv_offer;
    //公司
    @ViewInject(m.xin.com.cynodex.R.id.ll_company)
    private LinearLayout ll_company;
    @ViewInject(R.id.tv_company)
    private TextView tv_company;
    @ViewInject(R.id.fl_company)
    private FrameLayout fl_company;
    //时间线
    @ViewInject(R.id.mlv_time)
    private MyListView mlv_time;
    @ViewInject(R.id.btn_copy)
    private Button btn_copy;
    //tab标签
    @ViewInject(R.id.tv_prompt)
    private TextView tv_prompt;
    /**
     * The one tab strip view; it is moved between `fl_tab0` (its place inside the scrolled
     * content) and `fl_tab1` (the pinned holder) by `onScroll` and the layout listener.
     */
    @ViewInject(R.id.layout_od_tab)
    private LinearLayout layout_od_tab;
    @ViewInject(R.id.iv_pre)
    private ImageView iv_pre;
    @ViewInject(R.id.iv_next)
    private ImageView iv_next;
    //需求
    @ViewInject(R.id.mgv_demand)
    private MyGridView mgv_demand;
    @ViewInject(R.id.layout_od_measure_shop)
    private LinearLayout layout_od_measure_shop;
    @ViewInject(R.id.tv_appointment_time)
    private TextView tv_appointment_time;
    @ViewInject(R.id.iv_confirm)
    private ImageView iv_confirm;
    //量店图
    @ViewInject(R.id.ll_drawing)
    private LinearLayout ll_drawing;
    @ViewInject(R.id.mgv_drawing)
    private MyGridView mgv_drawing;
    //联系电话
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_lxdh)
    private TextView tv_lxdh;
    //评价
    @ViewInject(R.id.layout_od_evaluate)
    private RelativeLayout layout_od_evaluate;
    @ViewInject(R.id.tv_comprehensive_assessment)
    private TextView tv_comprehensive_assessment;
    @ViewInject(R.id.rb)
    private RatingBar rb;
    @ViewInject(R.id.tv_evaluate_create_time)
    private TextView tv_evaluate_create_time;
    @ViewInject(R.id.tv_evaluation_content)
    private TextView tv_evaluation_content;
    @ViewInject(R.id.mgv_evaluation_image)
    private MyGridView mgv_evaluation_image;
    @ViewInject(R.id.rl_reply0)
    private RelativeLayout rl_reply0;
    @ViewInject(R.id.tv_reply0)
    private TextView tv_reply0;
    //追加评论
    @ViewInject(R.id.tv_reply1)
    private TextView tv_reply1;
    @ViewInject(R.id.ll_additional_evaluation)
    private LinearLayout ll_additional_evaluation;
    @ViewInject(R.id.tv_ae_time)
    private TextView tv_ae_time;
    @ViewInject(R.id.tv_ae_content)
    private TextView tv_ae_content;
    @ViewInject(R.id.mgv_ae_image)
    private MyGridView mgv_ae_image;
    @ViewInject(R.id.rl_reply1)
    private RelativeLayout rl_reply1;
    //两个浮动按钮
    @ViewInject(R.id.btn0)
    private Button btn0;
    @ViewInject(R.id.btn1)
    private Button btn1;
    //滚动
    @ViewInject(R.id.psv)
    private PullableScrollView psv;
    /**
     * Placeholder inside the scrolling content whose top offset is the threshold for pinning the
     * tab strip.
     */
    @ViewInject(R.id.fl_tab0)
    private FrameLayout fl_tab0;
    /**
     * Holder outside the scrolled content that keeps the tab strip visible once the user scrolls
     * past `fl_tab0`.
     */
    @ViewInject(R.id.fl_tab1)
    private FrameLayout fl_tab1;
    @ViewInject(R.id.tv_deadline)
    private TextView tv_deadline;
    @ViewInject(R.id.fl_contact_seller)
    private FrameLayout fl_contact_seller;

    private Context context;
    /**
     * Stays null until the first detail response arrives; `myOnClick` ignores every click until
     * then.
     */
    private Entity_xdb_order_details entity;
//tab
    private JSONArray tab_data;
    private List<Entity_order_tab> list_order_tab;
    private Adapter_od_tab adapter_od_tab;
    /**
     * The same list instance is handed to the tab adapter in `init`; `setTabs` clears and refills
     * it in place, so a notify is enough to show the new names.
     */
    private List<String> tabs = new ArrayList<>();
    /**
     * Screen y of `fl_tab0` recorded in `onWindowFocusChanged`; the layout listener uses it as the
     * upper bound for moving the strip back into the content.
     */
    private int tab_y;
    //    需求
    private List<Entity_order_demand> list_demand;
    private Adapter_demand adapter_demand;
    //    量店
    private Adapter_thumbnail adapter_drawing;
    //  评价
    private List<Entity_order_evaluate> list_order_evaluate;
    private Adapter_thumbnail adapter_evaluation_image;
    private Adapter_thumbnail adapter_ae_image;
    //    时间
    private Adapter_order_time adapter_order_time;

    //bottom
    private Dialog_ios dialog_cancel_order;
    //    提醒
    private Dialog_remind dialog_remind_supplier;

    //pull to refresh
    private boolean isPullToRefresh;
    /**
     * Read from the intent in `init` and sent with every request this screen makes: details,
     * close, remind and time confirm.
     */
    private String order_no = "";

    /**
     * Screen coordinates filled by `getLocationOnScreen`; index 1 holds the y value. Both arrays
     * stay zero until the window first gains focus.
     */
    final int[] locations_msv = new int[2];
    final int[] locations_tab = new int[2];

    /**
     * Scrolls the content back to the top. It is posted rather than run directly, so it runs after
     * the pending layout of freshly filled sections.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            psv.smoothScrollTo(0, 0);
        }
    };


    @Override
    public int getLayout() {
        return R.layout.activity_measure_shop_employ_order_details;
    }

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

        adapter_drawing = new Adapter_thumbnail(context);
        mgv_drawing.setAdapter(adapter_drawing);

        adapter_evaluation_image = new Adapter_thumbnail(context);
        mgv_evaluation_image.setAdapter(adapter_evaluation_image);

        adapter_ae_image = new Adapter_thumbnail(context);
        mgv_ae_image.setAdapter(adapter_ae_image);

        adapter_order_time = new Adapter_order_time(context);
        mlv_time.setAdapter(adapter_order_time);

        // Posting through the handler queue delays the scroll until after the first layout pass.
        _MyHandler.post(runnable);


        // The confirm action sends `close_order`; its reply arrives in the handler as
        // `HttpUtil.close_order`, which shows a toast and reloads the details.
        dialog_cancel_order = new Dialog_ios(context, "确认取消订单？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpUtil.getInstance(context).close_order(_MyHandler, order_no);
                dialog_cancel_order.dismiss();
            }
        });
        // Shown only when an `add_message` reply arrives; its button just closes it.
        dialog_remind_supplier = new Dialog_remind(context, "提醒服务商", "您的提醒已发送成功，服务商将收到平台发送的站内信或短信提醒", "确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_remind_supplier.dismiss();
            }
        });
        setListener();
        index();
    }

    /**
     * Entry point for other screens: it puts the order number under `ORDER_NO` and starts this
     * activity.
     */
    public static void intent(Context context, String order_no) {
        Intent intent = new Intent(context, Activity_measure_shop_employ_order_details.class);
        intent.putExtra(Activity_measure_shop_employ_order_details.ORDER_NO, order_no);
        context.startActivity(intent);
    }

    private void setListener() {
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The flag is set before the request, so the handler ends the refresh animation on
                // whichever message comes back next.
                isPullToRefresh = true;
                index();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        psv.setOnScrollListener(this);
        // Tab ids map to sections: 12 is demand, 17 is measure shop and 99 is evaluation; any
        // other id does nothing. The index is looked up in `list_order_tab`, which `setTabs` sets
        // from the last response.
        ths_tab.setOnItemClickListener(new ODTabHorizontalScrollView.OnItemClickListener() {
            @Override
            public void click(int index) {
                switch (list_order_tab.get(index).getTab_id()) {
                    case 12:
                        setDemand();
                        break;
                    case 17:
                        //量店
                        setMeasureShop();
                        break;
                    case 99:
                        setEvaluate();
                        break;
                }
            }
        });
        // After each layout pass, if `fl_tab0` is below the scroll view's top and above its
        // recorded y, it is back in view, so the strip returns to it. Example: scroll top 200 and
        // `tab_y` 600; `fl_tab0` now at 400 passes both checks and gets the strip back. Before
        // focus, `tab_y` is 0, so the check fails.
        fl_tab0.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fl_tab0.getLocationOnScreen(locations_tab);
                if (locations_tab[1] > locations_msv[1] && locations_tab[1]<tab_y) {
                    if (layout_od_tab.getParent() != fl_tab0) {
                        fl_tab1.removeView(layout_od_tab);
                        fl_tab0.addView(layout_od_tab);
                    }
                }
            }
        });
    }

    /**
     * Message code used as `what` for the confirm-time POST; the handler's matching case shows a
     * toast and reloads.
     */
    private final int measure_time_confirm = 0;

    /**
     * Every branch reads `entity` or data derived from it, so the null guard blocks clicks made
     * before the first response.
     */
    @OnClick({R.id.tv_phone, R.id.btn0, R.id.btn1, R.id.btn_copy, R.id.fl_company, R.id.fl_contact_seller})
    @SuppressLint("NewApi")
    private void myOnClick(View mView) {
        if (entity == null) return;
        switch (mView.getId()) {
            case R.id.tv_phone: {
                // Dials whatever `tv_phone` currently shows; `setMeasureShop` and `setEvaluate`
                // write the measure-shop phone number into it.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + tv_phone.getText().toString()));
                startActivity(intent);
            }
            break;
            case R.id.btn0:
                // The last tab is the order's current stage, the same rule `setDoubleBtn` used to
                // write the labels, so the action matches the visible text.
                List<Entity_order_tab> tab_data = entity.getTab_data();
                Entity_order_tab entity_order_tab = tab_data.get(tab_data.size() - 1);
                switch (entity_order_tab.getTab_id()) {
                    case 12://取消订单
                        dialog_cancel_order.show();
                        break;
                    case 17://量店
                        // For stage 17 the action follows the label rather than the status,
                        // because the refund override in `setDoubleBtn` can replace the status
                        // label. Example: with `is_refund` 1, the label reads "查看退款进度" and opens
                        // the refund progress screen whatever the status is.
                        String text = btn0.getText().toString();
                        if ("申请退款".equals(text)) {
                            Activity_apply_refund.intent(this, order_no, 0);
                        } else if ("查看退款进度".equals(text)) {
                            Activity_consult_refund.intent(this, order_no);
                        } else if ("再协商".equals(text)) {
                            remindSupplier();
                        }
                        break;
                    case 99:
                        switch (entity_order_tab.getStatus()) {
                            case 1://评价
                                // Passes the finish time of the fourth schedule entry (index 3),
                                // so evaluating requires a schedule list with at least four
                                // entries.
                                Activity_xdb_evaluate.intent(this, order_no, entity.getCompany_info(), entity.getOrder_schedule_list().get(3).getFinish_time());
                                break;
                            case 2://追加评价
                                // Passes the first existing evaluation, which `setEvaluate` stored
                                // in `list_order_evaluate`.
                                Activity_xdb_additional_evaluation.intent(this, order_no, list_order_evaluate.get(0));
                                break;
                        }
                        break;
                }
                break;
            case R.id.btn1:
                tab_data = entity.getTab_data();
                entity_order_tab = tab_data.get(tab_data.size() - 1);
                switch (entity_order_tab.getTab_id()) {
                    case 12://托管赏金
                        Activity_hosting_bounty.intent(this, order_no);
                        break;
                    case 17://量店
                        // Status 3 has no case here: `setDoubleBtn` gives btn1 a gray background
                        // in that state, and a click does nothing.
                        switch (entity_order_tab.getStatus()) {
                            case 1:
                                remindSupplier();
                                break;
                            case 2:
                                measure_time_confirm();
                                break;
                            case 4://验收
                                Activity_acceptance.intent(this, order_no, "验收完成后，订单款项将支付给服务商。");
                                break;

                        }
                        break;
                    case 99:
                        // Starts a new order with the same company, using the id from
                        // `company_info`.
                        Activity_continue_order.intent(context, entity.getCompany_info().getId());
                        break;
                }
                break;
            case R.id.btn_copy:
                // Copies the order number, not the text shown on screen, to the clipboard.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(order_no);
                showToast("订单号复制成功！");
                break;
            case R.id.fl_company:
                Activity_company_home.intent(context, entity.getCompany_info().getId());
                break;
            case R.id.fl_contact_seller:
                Activity_dialog.intent(context, entity.getCompany_info().getName(), entity.getCompany_info().getReal_company_id());
                break;
        }
    }

    /**
     * Each message first ends a pending pull-to-refresh, then goes through the base handler, and
     * is then dispatched by `what`. Every reply that changes the order leads back to `index()`.
     */
    private MyHandler _MyHandler = new MyHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            if (isPullToRefresh) {
                ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                isPullToRefresh = false;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case measure_time_confirm:
                    showToast("确认预约量店时间成功");
                    index();
                    break;
                case HttpUtil.detail:
                    // The payload sits under "data"; the same object is parsed into `entity` and
                    // also mined below for the raw `tab_data` array.
                    JSONObject data = ((JSONObject) msg.obj).optJSONObject("data");
                    // After parsing, the number of tabs picks the section to show, i.e. the latest
                    // stage. Example: tabs 12 and 17 give size 2, so `setMeasureShop` reads
                    // `tab_data` index 1. `tab_data` is assigned before these calls because the
                    // setters read it.
                    entity = JSON.parseObject(data.toString(), Entity_xdb_order_details.class);
                    tv_demand.setText(entity.getOrder_name());
                    tv_order_status.setText(entity.getOrder_status_name());
//                    目前进度
                    setSchedule();
//                    报价
                    setMoney();
//                    公司
                    setCompany();
//                    Tab
                    setTabs();
//                    右边根据数据显示
                    tab_data = data.optJSONArray("tab_data");
//                    需求
                    if (entity.getTab_data().size() == 1) setDemand();
//                    量店
                    if (entity.getTab_data().size() == 2) setMeasureShop();
//                    评价
                    if (entity.getTab_data().size() == 3) setEvaluate();
//                    时间
                    setTime();
//                    底部的按钮
                    setDoubleBtn();
                    // Status 11 overrides the status text and hides both buttons. It has to run
                    // after `setDoubleBtn`, which makes both buttons visible again.
                    if (entity.getStatus() == 11) {
                        tv_order_status.setText("交易关闭");
                        btn0.setVisibility(View.GONE);
                        btn1.setVisibility(View.GONE);
                    }
                    // Scrolls back to the top once the refilled sections have been laid out.
                    _MyHandler.post(runnable);
                    break;
                // The reply for a supplier reminder, sent either from btn0 "再协商" or from btn1 in
                // stage 17 status 1, only shows the confirmation dialog.
                case HttpUtil.add_message:
                    if (dialog_remind_supplier != null) {
                        dialog_remind_supplier.show();
                    }
                    break;
                // After a successful close, the details are reloaded so the status and buttons
                // reflect the closed order.
                case HttpUtil.close_order:
                    showToast("取消订单成功");
                    index();
                    break;
            }
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            psv.getLocationOnScreen(locations_msv);
            fl_tab0.getLocationOnScreen(locations_tab);
            tab_y=locations_tab[1];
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

    /**
     * A new adapter is built on every response, with `cur_schedule` so that the current step can
     * be marked.
     */
    private void setSchedule() {
        Adapter_order_schedule adapter_order_schedule = new Adapter_order_schedule(context);
        adapter_order_schedule.setData(entity.getOrder_schedule_list(), entity.getCur_schedule());
        hlv_schedule.setAdapter(adapter_order_schedule);
    }

    /**
     * Shows `total_price` from the money info as given.
     */
    private void setMoney() {
        Entity_order_money_info order_money_info = entity.getOrder_money_info();
        tv_offer.setText(order_money_info.getTotal_price());
    }

    /**
     * Passes the text view with the shop level so `Tools` can decorate the company name according
     * to the level.
     */
    private void setCompany() {
        Entity_order_company entity_order_company = entity.getCompany_info();
        tv_company.setText(entity_order_company.getName());
        Tools.setShopLevel(context, tv_company, entity_order_company.getShop_level());
    }

    /**
     * Selects the last tab, the current stage, so the highlighted tab matches the section picked
     * in the handler.
     */
    private void setTabs() {
        tabs.clear();
        list_order_tab = entity.getTab_data();
        for (int i = 0; i < list_order_tab.size(); i++) {
            tabs.add(list_order_tab.get(i).getName());
        }
        adapter_od_tab.setSelected(list_order_tab.size() - 1);
        adapter_od_tab.notifyDataSetChanged();
    }

    /**
     * Hides the other two sections and the prompt, then parses the "data" array of tab 0 into
     * demand items.
     */
    private void setDemand() {
        tv_prompt.setVisibility(View.GONE);
        layout_od_measure_shop.setVisibility(View.GONE);
        layout_od_evaluate.setVisibility(View.GONE);
        list_demand = JSON.parseArray(tab_data.optJSONObject(0).optJSONArray("data").toString(), Entity_order_demand.class);
        adapter_demand.setData(list_demand);
        adapter_demand.notifyDataSetChanged();
        mgv_demand.setVisibility(View.VISIBLE);
    }

    private Entity_order_measure_shop entity_order_measure_shop;

    /**
     * Reads the "data" object of tab 1, so at least two tabs must be present. The phone row is
     * shown only when "tel" is non-empty; otherwise `tv_phone` keeps its previous text.
     */
    private void setMeasureShop() {
        mgv_demand.setVisibility(View.GONE);
        layout_od_evaluate.setVisibility(View.GONE);
        entity_order_measure_shop = JSON.parseObject(tab_data.optJSONObject(1).optJSONObject("data").toString(), Entity_order_measure_shop.class);
        if (!TextUtils.isEmpty(entity_order_measure_shop.getTel())) {
            tv_lxdh.setVisibility(View.VISIBLE);
            tv_phone.setText(entity_order_measure_shop.getTel());
        }
        // The status comes from the parsed entity's tab 1. Status 1 shows only the prompt; status
        // 2 shows the time; status 3 adds the confirm mark; status 4 also shows the drawing grid
        // from `pics`. Any other value leaves the views as they were.
        switch (entity.getTab_data().get(1).getStatus()) {
            case 1:
                layout_od_measure_shop.setVisibility(View.GONE);
                tv_prompt.setText("服务商还未提交量店时间。");
                tv_prompt.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_prompt.setVisibility(View.GONE);
                tv_appointment_time.setText(entity_order_measure_shop.getMeasure_time());
                layout_od_measure_shop.setVisibility(View.VISIBLE);
                break;
            case 3:
                tv_prompt.setVisibility(View.GONE);
                tv_appointment_time.setText(entity_order_measure_shop.getMeasure_time());
                iv_confirm.setVisibility(View.VISIBLE);
                layout_od_measure_shop.setVisibility(View.VISIBLE);
                break;
            case 4:
                tv_prompt.setVisibility(View.GONE);
                tv_appointment_time.setText(entity_order_measure_shop.getMeasure_time());
                iv_confirm.setVisibility(View.VISIBLE);
                adapter_drawing.setData(entity_order_measure_shop.getPics());
                adapter_drawing.notifyDataSetChanged();
                ll_drawing.setVisibility(View.VISIBLE);
                layout_od_measure_shop.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Also fills the phone number from tab 1 before reading the evaluations in tab 2, so this
     * section needs all three tabs.
     */
    private void setEvaluate() {
        entity_order_measure_shop = JSON.parseObject(tab_data.optJSONObject(1).optJSONObject("data").toString(), Entity_order_measure_shop.class);
        if (!TextUtils.isEmpty(entity_order_measure_shop.getTel())) {
            tv_lxdh.setVisibility(View.VISIBLE);
            tv_phone.setText(entity_order_measure_shop.getTel());
        }
        mgv_demand.setVisibility(View.GONE);
        layout_od_measure_shop.setVisibility(View.GONE);
        list_order_evaluate = JSON.parseArray(tab_data.optJSONObject(2).optJSONArray("data").toString(), Entity_order_evaluate.class);
        // No evaluation yet: a prompt asks the user to rate, and btn0 reads "评价" from
        // `setDoubleBtn`.
        if (list_order_evaluate == null || list_order_evaluate.size() < 1) {
            tv_prompt.setText("请对服务商进行评价。");
            tv_prompt.setVisibility(View.VISIBLE);
            layout_od_evaluate.setVisibility(View.GONE);
        } else {
            tv_prompt.setVisibility(View.GONE);
            layout_od_evaluate.setVisibility(View.VISIBLE);
            Entity_order_evaluate entity_evaluate = list_order_evaluate.get(0);
            // Rate 1, 2 or 3 sets the overall verdict text; any other value leaves the previous
            // text.
            switch (entity_evaluate.getRate()) {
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
            // The stars show the mean of three sub-scores. Dividing by 3f keeps the fraction: 5, 4
            // and 4 give 4.33 rather than 4.
            float rating = (entity_evaluate.getAttitude() + entity_evaluate.getQuality() + entity_evaluate.getSpeed()) / 3f;
            rb.setRating(rating);
            tv_evaluate_create_time.setText(entity_evaluate.getCreate_time());
            tv_evaluation_content.setText(entity_evaluate.getContent());
            // An empty photo list hides the grid, so an evaluation without photos leaves no blank
            // space.
            if (entity_evaluate.getPhotos().size() > 0) {
                adapter_evaluation_image.setData(entity_evaluate.getPhotos());
                adapter_evaluation_image.notifyDataSetChanged();
            } else {
                mgv_evaluation_image.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(entity_evaluate.getReply())) {
                tv_reply0.setText(entity_evaluate.getReply());
                rl_reply0.setVisibility(View.VISIBLE);
            }
            // A second list entry is treated as the additional evaluation and fills its own block,
            // including an optional reply.
            if (list_order_evaluate.size() > 1) {
                ll_additional_evaluation.setVisibility(View.VISIBLE);
                Entity_order_evaluate entity_evaluate_additional = list_order_evaluate.get(1);
                tv_ae_content.setText(entity_evaluate_additional.getContent());
                tv_ae_time.setText("追加评价   " + entity_evaluate_additional.getCreate_time());
                if (entity_evaluate_additional.getPhotos().size() > 0) {
                    adapter_ae_image.setData(entity_evaluate_additional.getPhotos());
                    adapter_ae_image.notifyDataSetChanged();
                } else {
                    mgv_ae_image.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(entity_evaluate_additional.getReply())) {
                    tv_reply1.setText(entity_evaluate_additional.getReply());
                    rl_reply1.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Feeds the order's time entries to the list adapter created in `init`.
     */
    private void setTime() {
        adapter_order_time.setData(entity.getOrder_info());
        adapter_order_time.notifyDataSetChanged();
    }

    /**
     * The same buttons are reused on every reload, so the background and visibility are reset
     * before the last tab's id and status choose the labels.
     */
    private void setDoubleBtn() {
        btn1.setBackgroundResource(R.drawable.selector_btn_bg);
        btn0.setVisibility(View.VISIBLE);
        btn1.setVisibility(View.VISIBLE);
        List<Entity_order_tab> tab_data = entity.getTab_data();
        Entity_order_tab entity_order_tab = tab_data.get(tab_data.size() - 1);
        switch (entity_order_tab.getTab_id()) {
            case 12:
                btn0.setText("取消订单");
                btn1.setText("托管赏金");
                break;
            case 17:
                switch (entity_order_tab.getStatus()) {
                    case 1:
                        btn0.setText("申请退款");
                        btn1.setText("提醒服务商");
                        break;
                    case 2:
                        btn0.setText("再协商");
                        btn1.setText("确认时间");
                        break;
                    case 3:
                        btn0.setText("申请退款");
                        btn1.setText("验收");
                        // Status 3 keeps the label "验收" but greys the button; `myOnClick` has no
                        // status 3 case, so a click does nothing.
                        btn1.setBackgroundResource(R.drawable.shape_btn_bg_gray);
                        break;
                    case 4:
                        btn0.setText("申请退款");
                        btn1.setText("验收");
                        break;
                }
                break;
            case 99:
                switch (entity_order_tab.getStatus()) {
                    case 1:
                        btn0.setText("评价");
                        btn1.setText("继续订单");
                        break;
                    case 2:
                        btn0.setText("追加评价");
                        btn1.setText("继续订单");
                        break;
                    case 3:
                        btn0.setVisibility(View.GONE);
                        btn1.setText("继续订单");
                        break;
                }
                break;
        }
        // Refund states 1 and 2 override whatever was set above: btn0 becomes the refund-progress
        // entry and btn1 is hidden.
        switch (entity.getIs_refund()) {
            case 1:
            case 2:
                btn0.setText("查看退款进度");
                btn1.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * Requests the order details; the reply reaches `_MyHandler` with `what` equal to
     * `HttpUtil.detail`.
     */
    private void index() {
        HttpUtil.getInstance(this).detail(_MyHandler, order_no);
    }

    /**
     * Sends the reminder request; a successful reply opens `dialog_remind_supplier`.
     */
    private void remindSupplier() {
        HttpUtil.getInstance(context).add_message(_MyHandler, order_no);
    }
    /**
     * The user id and token go in the URL path and the order number in the body; the reply is
     * delivered to `_MyHandler` with `what` equal to `measure_time_confirm` (0).
     */
    private void measure_time_confirm() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_no", order_no);
        HttpUtil.getInstance(this).post("Xdb/Order/measure_time_confirm/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken(), params, true, measure_time_confirm, _MyHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            index();
        }
    }
}
