/*
 * Shows the detail screen for one order, identified by the order number passed in the intent, and
 * walks the buyer through a numbered sequence of steps. init builds the step strip, the tab bar
 * and the two-button footer, then requests the order detail. The reply reaches the MyHandler,
 * which parses it with fastjson into an OrderDetail, stores it in the CounterOrderExtController
 * singleton and calls updateUI. updateUI fills the header and hands the schedule value to
 * handleOrderStatus, which picks the tabs, the tab content and the button labels. Button clicks
 * and sub-activity results send further requests, and each confirm reply reloads the detail so the
 * whole screen is rebuilt from the new state.
 */
package com.zalrerio.cynodex.orderext.counter;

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
import android.view.View.OnClickListener;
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
import com.zalrerio.cynodex.activity.Activity_view_thumbnail;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.adapter.Adapter_thumbnail;
import com.zalrerio.cynodex.home.activity.Activity_company_home;
import com.zalrerio.cynodex.order.activity.Activity_apply_refund;
import com.zalrerio.cynodex.order.activity.Activity_consult_refund;
import com.zalrerio.cynodex.order.activity.Activity_file_download_notification;
import com.zalrerio.cynodex.order.activity.Activity_xdb_additional_evaluation;
import com.zalrerio.cynodex.order.activity.Activity_xdb_evaluate;
import com.zalrerio.cynodex.order.activity_bid.Activity_bid_hosting_bounty;
import com.zalrerio.cynodex.order.dialog.Dialog_ios;
import com.zalrerio.cynodex.order.entity.Entity_order_company;
import com.zalrerio.cynodex.order.entity.Entity_order_evaluate;
import com.zalrerio.cynodex.orderext.Activity_agreement_h5;
import com.zalrerio.cynodex.orderext.Adapter_designs;
import com.zalrerio.cynodex.orderext.AssembleListActivity;
import com.zalrerio.cynodex.orderext.LogisticsTrackingAdapter;
import com.zalrerio.cynodex.orderext.OrderExtConstant;
import com.zalrerio.cynodex.orderext.PriceActivity;
import com.zalrerio.cynodex.orderext.ScheduleActivity;
import com.zalrerio.cynodex.orderext.after_sale.activity.Activity_apply_after_sale;
import com.zalrerio.cynodex.orderext.after_sale.activity.Activity_consult_after_sale;
import com.zalrerio.cynodex.orderext.dataobject.Company;
import com.zalrerio.cynodex.orderext.dataobject.Logistic;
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
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.MyGridView;
import com.zalrerio.cynodex.widget.MyListView;
import com.zalrerio.cynodex.widget.ODTabHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements PullableScrollView.OnScrollListener so that psv reports scroll offsets to onScroll,
 * which moves the tab bar between its in-content slot and its pinned slot.
 */
public class CounterOrderExtActivity extends BaseFragmentActivity implements PullableScrollView.OnScrollListener {
    // 订单详情
    @ViewInject(R.id.order_title)
    private TextView txtOrderTitle;

    /**
     * Step strip whose adapter receives the step labels in init; updateUI moves its highlight and
     * its selection to the current schedule value on every reload.
     */
    @ViewInject(R.id.order_schedule)
    private OrderScheduleView orderSchedule;

    /**
     * Horizontal tab strip whose adapter is bound to the shared tabs list, so setTabs changes what
     * it shows by mutating that list and notifying the adapter.
     */
    @ViewInject(R.id.ths_tab)
    private ODTabHorizontalScrollView ths_tab;

    /**
     * Tab bar container that is reparented between fl_tab0 and fl_tab1; every move removes it from
     * one frame before adding it to the other, because a view may have only one parent at a time.
     */
    @ViewInject(R.id.layout_od_tab)
    private LinearLayout layout_od_tab;

    /**
     * Status caption set per step in handleOrderStatus and overwritten when the order is closed.
     */
    @ViewInject(R.id.order_status)
    private TextView txtOrderStatus;
    //底部的按钮
    @ViewInject(R.id.double_button)
    private DoubleButtonView doubleButton;
    //订单进度
    private OrderScheduleAdapter orderScheduleAdapter;

    /**
     * Scroll view that reports scroll offsets to onScroll and is scrolled back to the top by
     * runnable after each detail load.
     */
    @ViewInject(R.id.psv)
    private PullableScrollView psv;

    /**
     * Shows the company name, with a shop-level decoration applied by Tools.setShopLevel, once
     * company data is present.
     */
    @ViewInject(R.id.tv_company)
    private TextView tv_company;
    //联系卖家
    @ViewInject(R.id.fl_contact_seller)
    private FrameLayout contactSeller;
    //tab_content
    @ViewInject(R.id.tab_content)
    private LinearLayout tabContent;
    //商家
    @ViewInject(R.id.fl_company)
    private FrameLayout companyLayout;

    /**
     * Arrow image handed with iv_pre to ths_tab.setImageView in init.
     */
    @ViewInject(R.id.iv_next)
    private ImageView iv_next;

    /**
     * Arrow image handed with iv_next to ths_tab.setImageView in init.
     */
    @ViewInject(R.id.iv_pre)
    private ImageView iv_pre;

    // 订单status时间
    @ViewInject(R.id.order_no)
    private TextView order_no;

    /**
     * Looked up again with findViewById in updateUI, then made visible and filled with the
     * creation time.
     */
    @ViewInject(R.id.order_time)
    private TextView order_time;

    /**
     * Visible only once the schedule is past 4; shows the finish time of schedule_record index 3.
     */
    @ViewInject(R.id.first_money)
    private TextView first_money;

    /**
     * Visible only once the schedule is past 6; shows the finish time of schedule_record index 5.
     */
    @ViewInject(R.id.second_money)
    private TextView second_Money;

    /**
     * Visible only once the schedule is past 7; shows the finish time of schedule_record index 6.
     */
    @ViewInject(R.id.delivery_time)
    private TextView delivery_time;

    /**
     * Visible only once the schedule is past 8; shows the finish time of schedule_record index 7.
     */
    @ViewInject(R.id.take_delivery_time)
    private TextView take_delivery_time;
    /*支付状态*/
    @ViewInject(R.id.tv_order_total)
    private TextView tv_order_total;

    /**
     * Filled from order_info.none_pay_price exactly as the server sends it, without formatting.
     */
    @ViewInject(R.id.tv_unpaid_amount)
    private TextView tv_unpaid_amount;

    /**
     * Filled from order_info.pay_price exactly as the server sends it.
     */
    @ViewInject(R.id.tv_paid_amount)
    private TextView tv_paid_amount;

    /**
     * Gets a colored HTML discount text only when the discount is positive; otherwise it is left
     * as it was.
     */
    @ViewInject(R.id.tv_favorable)
    private TextView tv_favorable;

    @ViewInject(R.id.tv_deadline)
    private TextView tv_deadline;

    //底部订单信息
    @ViewInject(R.id.btn_copy)
    private Button btn_copy;
    //订单体
    @ViewInject(R.id.order_info_copy_wrapper)
    private RelativeLayout orderInfoCopy;
    //tab0
    @ViewInject(R.id.fl_tab0)
    private FrameLayout fl_tab0;
    //tab1
    @ViewInject(R.id.fl_tab1)
    private FrameLayout fl_tab1;
    //pulltorefreshscrollview

    @ViewInject(R.id.ptrl)
    private PullToRefreshLayout ptrl;

    //发票
    @ViewInject(R.id.rl_invoice_info)
    private RelativeLayout rl_invoice_info;

    /**
     * Shows the invoice choice, and only in step 4, where rl_invoice_info is made visible.
     */
    @ViewInject(R.id.tv_bills_type)
    private TextView tv_bills_type;

    /**
     * Screen Y of fl_tab0, captured when the window gains focus; the global layout listener moves
     * the tab bar back into fl_tab0 only while fl_tab0 lies between the scroll view's top and this
     * Y.
     */
    private int tab_y;

    // 布局加载器
    private LayoutInflater inflater;
    // 标签页

    private List<String> tabs = new ArrayList<String>();
    // 关闭订单对话框
    private Dialog_ios dialog_close_order;
    //dialog1
    private Dialog_remind dialog1 = null;
    //订单号
    private String mOrderNo = null;
    /**
     * Intent extra key written by intent() and read in init; without it init returns early and no
     * request is made.
     */
    public static final String KEY_ORDER_NO = "orderNo";
    /*向上滚动(smoothScrollTo需要一定的延迟执行)*/
    private Runnable runnable = new Runnable() {
        // Posted through hander instead of run directly, so the scroll happens after the current
        // message, including any tab content that updateUI just rebuilt, has been handled.
        @Override
        public void run() {
            // Scrolls psv back to the top, so every load or refresh of the detail starts at the
            // order header.
            psv.smoothScrollTo(0, 0);
        }
    };
    /*订单状态*/
    private int mOrderStatus = 1;

    /*订单*/
    private OrderDetail orderDetail = null;
    //AdapterODTab
    private Adapter_od_tab adapter_od_tab;

    /*订单Handler*/
    private MyHandler hander = new MyHandler(this) {
        // Receives all network replies for this screen; msg.what selects the action. A pending
        // pull-to-refresh is finished first, so the refresh indicator stops even when the reply
        // cannot be parsed.
        @Override
        public void handleMessage(Message msg) {
            if (isPullToRefresh) {
                // 下拉刷新
                ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                // Cleared here, so the next reply of any kind does not finish the refresh again.
                isPullToRefresh = false;
            }
            super.handleMessage(msg);

            // Any failure while parsing or rendering, such as a missing "data" object, a null
            // field or a schedule_record list that is too short, falls into the catch and shows a
            // parse-error toast instead of crashing.
            try {
                switch (msg.what) {
                    case OrderExtConstant.MSG_ORDER_DETAIL:
                        // msg.obj is cast to org.json's JSONObject; its "data" object is turned
                        // back into a string so that fastjson can bind it to OrderDetail.
                        JSONObject obj = (JSONObject) msg.obj;
                        String detailObj = obj.optJSONObject("data").toString();
                        OrderDetail detail = JSON.parseObject(detailObj, OrderDetail.class);
                        // The parsed detail is stored in the controller singleton and read back
                        // from there, so the field and the controller hold the same instance.
                        CounterOrderExtController.getInstance().setOrderDetail(detail);
                        orderDetail = CounterOrderExtController.getInstance().getOrderDetail();
                        updateUI();
                        // Queues the scroll to the top after updateUI, so both a first load and a
                        // pull-to-refresh end at the top of the page.
                        hander.post(runnable);
                        break;
                    // Each of the three confirm replies (price, agreement, progress) only reloads
                    // the detail; the new schedule then drives the whole UI through updateUI.
                    case OrderExtConstant.MSG_CONFIRM_ORDER_PRICE:
                        requestOrderStatus();
                        break;
                    case OrderExtConstant.MSG_CONFIRM_ORDER_AGREEMENT:
                        requestOrderStatus();
                        break;
                    case OrderExtConstant.MSG_CONFIRM_ORDER_PROGRESS:
                        requestOrderStatus();
                        break;
                    // Trusteeship reply: "data" supplies out_trade_no and the price to pay;
                    // getString throws if either is missing, which ends in the parse-error toast.
                    case OrderExtConstant.MSG_TRUSTEESHIP_MONEY:
                        JSONObject object=(JSONObject) msg.obj;
                        JSONObject obj1 = object.optJSONObject("data");
                        String out_trade_no = obj1.getString("out_trade_no");
                        String tmpPrice = obj1.getString("price");
                        {
                            // Order-side amounts (total, already paid, still unpaid) are taken
                            // from the current detail, so this branch depends on orderDetail
                            // having been loaded earlier.
                            OrderInfo orderInfo = orderDetail.order_info;
                            String orderName = orderInfo.order_name;
                            String hostingName = "托管首款";
                            // The label defaults to the first-payment text and switches to the
                            // final-payment text only in step 6.
                            if (mOrderStatus == 6) {
                                hostingName = "托管尾款";
                            }
                            String totalPrice = orderInfo.total_price;
                            String payPrice = orderInfo.pay_price;
                            String price = orderInfo.none_pay_price;
                            // Summary lines for the payment screen; for any step other than 4 or 6
                            // the list stays empty.
                            ArrayList<String> data = new ArrayList<>();
                            if (mOrderStatus == 4) {
                                data.add("订单编号：" + orderInfo.order_no);
                                data.add("下单时间：" + orderInfo.create_time);
                                data.add("    服务商：" + orderDetail.company.name);
                            } else if (mOrderStatus == 6) {
                                data.add("订单编号：" + orderInfo.order_no);
                                data.add("下单时间：" + orderInfo.create_time);
                                // schedule_record is read at index status minus 1: index 3 holds
                                // step 4, the first payment, whose finish time is shown while
                                // paying the final amount in step 6.
                                data.add("首款托管时间："+orderDetail.schedule_record.get(3).finish_time);
                                data.add("    服务商：" + orderDetail.company.name);
                            }
                            // Opens the payment screen with the order figures plus the server's
                            // price and trade number; that screen is launched with plain
                            // startActivity-style helper, so no result comes back here from it.
                            Activity_bid_hosting_bounty.intent(CounterOrderExtActivity.this, mOrderNo, orderName, hostingName, totalPrice, price, payPrice, tmpPrice, out_trade_no, data);
                        }
                        break;

                    // Codes defined in HttpUtil rather than OrderExtConstant are matched in this
                    // nested switch; unknown codes are ignored.
                    default:
                        switch (msg.what) {
                            // After the order is closed, the reload brings back status 11, which
                            // handleOrderStatus shows as a closed trade with the footer hidden.
                            case HttpUtil.close_order:
                                showToast("关闭订单成功");
                                requestOrderStatus();
                                break;
                            // The reminder dialog is kept in the dialog1 field so that its own
                            // confirm listener can reach it to dismiss it.
                            case HttpUtil.add_message:
                                dialog1 = new Dialog_remind(CounterOrderExtActivity.this, "提醒服务商", "您的提醒已发送成功,服务商将收到平台发送的站内信或短信提醒", "确认", new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog1.dismiss();
                                    }
                                });
                                dialog1.show();
                                break;
                            default:
                                break;
                        }
                        break;
                }
            } catch (Exception e) {
                // Logs the stack trace and shows the same parse-error text that updateUI uses.
                e.printStackTrace();
                showToast("解析内容错误");
            }
        }
    };
    /**
     * Set by the pull-to-refresh listener before it reloads; read and cleared by the next handled
     * message.
     */
    private boolean isPullToRefresh;

    @Override
    public int getLayout() {
        return R.layout.orderext_activity_counter_order_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("订单详情");
        tb_ib_right.setVisibility(View.GONE);

        inflater = LayoutInflater.from(this);
        {
            // The label's index equals the schedule value used everywhere else: index 1 is price
            // confirmation, 4 the first payment, 6 the final payment, 10 acceptance and 11 the
            // review.
            ArrayList<String> data = new ArrayList<String>();
            data.add("继续雇佣");
            data.add("确认报价");
            data.add("签订协议");
            data.add("确认进度表");
            data.add("托管首款");
            data.add("服务商生产");
            data.add("托管尾款");
            data.add("服务商发货");
            data.add("确认收货");
            data.add("上门装配");
            data.add("验收");
            data.add("评价");
            orderScheduleAdapter = new OrderScheduleAdapter(this);
            orderScheduleAdapter.setData(data);
            orderSchedule.setAdapter(orderScheduleAdapter);
        }

        // The adapter shares the tabs list instance, so setTabs must keep clearing and refilling
        // that list rather than replacing it.
        adapter_od_tab = new Adapter_od_tab(this);
        adapter_od_tab.setData(tabs);
        ths_tab.setAdapter(adapter_od_tab);
        ths_tab.setImageView(iv_pre, iv_next);
        // 滚动到顶部
        hander.post(runnable);

        // 订单编号获取
        if (getIntent() != null) {
            Intent intent = getIntent();
            // Order number used in every request body and passed to each sub-activity.
            mOrderNo = intent.getStringExtra(KEY_ORDER_NO);
        }
        // With no order number the screen shows only its empty layout: no close dialog, no footer
        // listeners and no pull-to-refresh listener.
        if (mOrderNo == null)
            return;


        // 关闭订单
        dialog_close_order = new Dialog_ios(this, "确认关闭订单？", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the close request and dismisses the dialog at once; the handler reacts to
                // HttpUtil.close_order with a toast and a reload.
                HttpUtil.getInstance(CounterOrderExtActivity.this).close_order(hander, mOrderNo);
                dialog_close_order.dismiss();
            }
        });
        // handleButtonLeft dispatches on this text, so this initial label routes the left button
        // to the close dialog until handleOrderStatus relabels it.
        doubleButton.setBtnLeftText("关闭订单");
        // The first listener serves the left button, the second the right; both read state only
        // when clicked, so they follow later status changes.
        doubleButton.setListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleButtonLeft();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleButtonRight();
            }
        });
        // Placeholder right label; handleOrderStatus sets the real one after the detail arrives.
        doubleButton.setBtnRightText("提醒服务商");
        // Listener for the single button that handleOrderStatus shows while a refund is in
        // progress.
        doubleButton.setSingleListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                handleButtonSingle();
            }
        });

        // Listeners are installed before the first request so that a pull-to-refresh can start at
        // once.
        setListener();
        requestOrderStatus();
    }

    /**
     * Chooses the action from the left button's current text, not from the status; the labels
     * checked here must match those set in init and handleOrderStatus, and any other text does
     * nothing.
     */
    public void handleButtonLeft() {
        if (orderDetail == null)
            return;

        // "关闭订单" is the label set in init and never set again in this class, so after the first
        // relabel the close dialog can no longer be reached.
        if ("关闭订单".equals(doubleButton.getBtnLeftText())) {
            // 关闭订单
            if (dialog_close_order != null)
                dialog_close_order.show();
        } else if ("申请退款".equals(doubleButton.getBtnLeftText())) {
            // 申请退款
            Activity_apply_refund.intent(this, mOrderNo, 0);
        } else if ("申请售后".equals(doubleButton.getBtnLeftText())) {
            // 申请售后
            Activity_apply_after_sale.intent(this, mOrderNo, 0);
        } else if ("查看售后进度".equals(doubleButton.getBtnLeftText())) {
            // 查看售后进度
            Activity_consult_after_sale.intent(this, mOrderNo, orderDetail.company.name, orderDetail.company.real_company_id);
        }
    }

    /**
     * Opens the refund-progress screen for is_refund 1 or 2, the same values for which
     * handleOrderStatus shows the single button; other values do nothing.
     */
    public void handleButtonSingle() {
        // 查看退款进度
        switch (orderDetail.order_info.is_refund) {
            case 1:
            case 2:
            {
                Activity_consult_refund.intent(this, mOrderNo);
            }
            break;
        }
    }

    /**
     * Chooses the action from mOrderStatus. In each step that waits for data from the service
     * provider, the button sends a reminder (requestAddMessge) while that data is missing, which
     * matches the reminder label handleOrderStatus shows in the same case.
     */
    public void handleButtonRight() {

        switch (mOrderStatus) {
            case 1:// 确定报价
                // No price sheet yet: remind the service provider; otherwise open the price screen
                // with the whole detail as a Serializable extra.
                if (orderDetail.price_sheet_list == null || orderDetail.price_sheet_list.size() <= 0) {
                    requestAddMessge();
                } else {
                    Intent intent = new Intent(CounterOrderExtActivity.this, PriceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderDetail", orderDetail);
                    intent.putExtras(bundle);
                    // Request code 0; onActivityResult looks only at resultCode, so the request
                    // code has no effect on what follows.
                    startActivityForResult(intent, 0);
                }
                break;
            case 2:// 签订协议
                // A null agreement means the service provider has not uploaded one, so the button
                // reminds them instead.
                if (orderDetail.agreement == null)
                    requestAddMessge();
                else
                    Activity_agreement_h5.intent(this, orderDetail.agreement.url, orderDetail.company);
                break;
            case 3:// 确认进度表
                // An empty or missing progress chart also falls back to a reminder.
                if (orderDetail.progress_chart == null || orderDetail.progress_chart.size() == 0)
                    requestAddMessge();
                else {
                    Intent intent = new Intent(CounterOrderExtActivity.this, ScheduleActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderDetail", orderDetail);
                    intent.putExtras(bundle);
                    // Request code 100 is also used by the progress tab; the reply is read from
                    // resultCode, where 100 triggers requestConfirmOrderProgress.
                    startActivityForResult(intent, 100);
                }
                break;
            case 4:// 托管首款
                // Step 4 asks the server for payment data; the MSG_TRUSTEESHIP_MONEY reply then
                // opens the payment screen with the first-payment label.
                requestTrusteeshipMoney();
                break;
            case 5:// 服务商生产
                // Steps 5, 7 and 9 are the service provider's own work, so the right button only
                // sends a reminder.
                requestAddMessge();
                break;
            case 6:// 托管尾款
                // Step 6 uses the same request as step 4; the handler tells them apart by
                // mOrderStatus and labels the payment as the final one.
                requestTrusteeshipMoney();
                break;
            case 7:// 服务商发货
                requestAddMessge();
                break;
            case 8:// 确认收货
                // Delivery can be confirmed only after logistics data exists; the delivery screen
                // also receives orderStatus 8 as an extra.
                if (orderDetail.logistics == null) {
                    requestAddMessge();
                } else {
                    Intent intent = new Intent(CounterOrderExtActivity.this, CounterPayFirstMoneyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderDetail", orderDetail);
                    intent.putExtra("orderStatus", 8);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, OrderExtConstant.REQUEST_CODE_CONFIRM_DELIVERY);
                }
                break;
            case 9:// 上门装配
                requestAddMessge();
                break;
            case 10:// 验收
                // Acceptance opens the check-sheet list only when a check sheet exists.
                if (orderDetail.check_sheet == null) {
                    requestAddMessge();
                } else {
                    Intent intent = new Intent(CounterOrderExtActivity.this, AssembleListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderDetail", orderDetail);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0);
                }
                break;
            case 11:// 评价
                // Builds the company entity the review screen expects; Integer.parseInt throws
                // NumberFormatException for a non-numeric company id, and nothing here catches it.
                Entity_order_company orderCompany = new Entity_order_company();
                orderCompany.setId(Integer.parseInt(orderDetail.company.id));
                orderCompany.setName(orderDetail.company.name);
                orderCompany.setLogo(orderDetail.company.logo);
                // Opens the review screen only when no review exists, passing the finish time at
                // schedule_record index 9, which is step 10, acceptance.
                if (orderDetail.rate_info == null || orderDetail.rate_info.size() < 1)
                    Activity_xdb_evaluate.intent(CounterOrderExtActivity.this, orderDetail.order_info.order_no, orderCompany, orderDetail.schedule_record.get(9).finish_time);
                break;
            case 99://评价（订单结束）
                // Exactly one review means no follow-up review has been written yet; with two
                // entries the button does nothing.
                if (orderDetail.rate_info != null && orderDetail.rate_info.size() == 1) {
                    Activity_xdb_additional_evaluation.intent(this, orderDetail.order_info.order_no, orderDetail.rate_info.get(0));
                }
                break;
            default:
                break;
        }
    }

    // 提醒服务商
    public void requestAddMessge() {
        // Sends the reminder for this order; the reply code HttpUtil.add_message makes the handler
        // show the confirmation dialog.
        HttpUtil.getInstance(this).add_message(hander, mOrderNo);
    }

    /* Http访问 */
    // 订单状态
    public void requestOrderStatus() {
        // Every request sends only order_no as a body parameter; the reply arrives as
        // MSG_ORDER_DETAIL and leads to updateUI.
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_no", mOrderNo);
        CounterOrderExtController.getInstance().requestOrderDetail(CounterOrderExtActivity.this, hander, params);
    }

    // 确认报价
    public void requestConfirmOrderPrice() {
        // Started by result code 103; its reply, MSG_CONFIRM_ORDER_PRICE, reloads the detail.
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_no", mOrderNo);
        CounterOrderExtController.getInstance().requestConfirmOrderPrice(CounterOrderExtActivity.this, hander, params);
    }

    // 确认协议
    public void requestConfirmOrderAgreement() {
        // Started by result code 106; its reply, MSG_CONFIRM_ORDER_AGREEMENT, reloads the detail.
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_no", mOrderNo);
        CounterOrderExtController.getInstance().requestConfirmOrderAgreement(CounterOrderExtActivity.this, hander, params);
    }

    // 确认进度表
    public void requestConfirmOrderProgress() {
        // Started by result code 100; its reply, MSG_CONFIRM_ORDER_PROGRESS, reloads the detail.
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_no", mOrderNo);
        CounterOrderExtController.getInstance().requestConfirmOrderProgress(CounterOrderExtActivity.this, hander, params);
    }

    /**
     * 托管款项（首款或尾款）
     */
    public void requestTrusteeshipMoney() {
        // Used directly in steps 4 and 6 and by result code 104; the reply carries out_trade_no
        // and price.
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_no", mOrderNo);
        CounterOrderExtController.getInstance().requestTrusteeshipMoney(CounterOrderExtActivity.this, hander, params);
    }


    /**
     * 更改订单信息
     */
    public void updateUI() {
        // Runs after every load; each check stops with a toast before any view is changed, so a
        // rejected reply leaves the previous screen as it was.
        if (orderDetail == null) {
            Toast.makeText(this, "订单详情为空", Toast.LENGTH_SHORT).show();
            return;
        }
        final OrderInfo order_info = orderDetail.order_info;
        try {
            if (order_info == null) {
                Toast.makeText(this, "订单详情为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only orders in hire mode with the counter server type are shown here; any other
            // combination is rejected with a toast.
            if (order_info.mode != OrderExtConstant.MODE_HIRE || order_info.server_type != OrderExtConstant.SERVER_TYPE_COUNTER) {
                Toast.makeText(this, "订单类型有误", Toast.LENGTH_SHORT).show();
                return;
            }
            // The strip gets schedule + 1 as its current position but is selected at schedule; for
            // schedule 3 that is current position 4 and selection 3.
            orderScheduleAdapter.setCurPosition(order_info.schedule + 1);
            orderScheduleAdapter.notifyDataSetChanged();
            orderSchedule.setSelection(order_info.schedule);
            double tmpDiscount = order_info.discount;
            // mOrderStatus is set here and again in handleOrderStatus, so button handling follows
            // the latest reply.
            mOrderStatus = order_info.schedule;
            txtOrderTitle.setText(order_info.order_name);
            tv_order_total.setText(order_info.total_price);
            tv_unpaid_amount.setText(order_info.none_pay_price);
            tv_paid_amount.setText(order_info.pay_price);
            // A discount of 0 or less adds no text, so tv_favorable keeps its layout default or
            // its text from an earlier load.
            if (tmpDiscount > 0.0) {
                // The HTML wraps the amount in a highlight color between gray brackets;
                // StrUtil.keepTwoDecimalPlaces formats the number.
                String strDiscount = "<font color='#333333'>(优惠</font><font color='#fc566a'>" + StrUtil.keepTwoDecimalPlaces(tmpDiscount) + "</font><font color='#333333'>元)</font>";
                tv_favorable.setText(Html.fromHtml(strDiscount));
            }
            final Company tmpCompany = orderDetail.company;
            // Without company data, neither the name nor the click target of the company row is
            // set.
            if (tmpCompany != null) {
                tv_company.setText(tmpCompany.name);
                Tools.setShopLevel(this, tv_company, tmpCompany.shop_level);
                companyLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity_company_home.intent(CounterOrderExtActivity.this, Integer.parseInt(tmpCompany.id));
                    }
                });
            }
            // Reads orderDetail.company when clicked rather than when bound, so the chat opens
            // with the latest detail.
            contactSeller.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity_dialog.intent(CounterOrderExtActivity.this, orderDetail.company.name, orderDetail.company.real_company_id);
                }
            });
            // Copies the trimmed order number to the clipboard through the deprecated
            // android.content.ClipboardManager.setText, hence the suppressions.
            btn_copy.setOnClickListener(new OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                @SuppressLint("NewApi")
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cm.setText(orderDetail.order_info.order_no.trim());

                    Toast.makeText(CounterOrderExtActivity.this, "订单号复制成功", Toast.LENGTH_SHORT).show();
                }
            });
            order_no = (TextView) findViewById(R.id.order_no);
            order_no.setVisibility(View.VISIBLE);
            order_no.setText("订单编号:  " + orderDetail.order_info.order_no);
            order_time = (TextView) findViewById(R.id.order_time);
            order_time.setVisibility(View.VISIBLE);
            order_time.setText("下单时间:  " + orderDetail.order_info.create_time);


            // Timestamps appear step by step, each read at index status minus 1: schedule 7 shows
            // the first and final payment times, while the delivery time needs a schedule above 7.
            if (orderDetail.order_info.schedule > 4) {
                first_money.setVisibility(View.VISIBLE);
                first_money.setText("托管首款:  " + orderDetail.schedule_record.get(3).finish_time);
            }
            if (orderDetail.order_info.schedule > 6) {
                second_Money.setVisibility(View.VISIBLE);
                second_Money.setText("托管尾款:  " + orderDetail.schedule_record.get(5).finish_time);
            }
            if (orderDetail.order_info.schedule > 7) {
                delivery_time.setVisibility(View.VISIBLE);
                delivery_time.setText("发货时间:  " + orderDetail.schedule_record.get(6).finish_time);
            }
            if (orderDetail.order_info.schedule > 8) {
                take_delivery_time.setVisibility(View.VISIBLE);
                take_delivery_time.setText("收货时间:  " + orderDetail.schedule_record.get(7).finish_time);
            }
            // Rendering by step is delegated after the header, so a failure inside it also ends in
            // this catch.
            handleOrderStatus(order_info.schedule);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "解析内容错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 处理订单状态
     */
    public void handleOrderStatus(int status) {
        // Also sets mOrderStatus, builds the tabs, picks the tab content and labels the footer; it
        // is reached from updateUI once the detail has passed its checks.
        if (orderDetail == null)
            return;

        mOrderStatus = status;
        // 启动tab
        setTabs(status);
        // Footer visibility and the invoice row are reset on every call, because an earlier status
        // may have hidden the footer or shown the invoice row.
        doubleButton.setVisibility(View.VISIBLE);
        rl_invoice_info.setVisibility(View.GONE);
        switch (status) {

            case 1:// 确定报价
                // Each case refreshes the tab adapter and shows the tab of its own step, so the
                // content matches the last tab, the one setTabs selects.
                adapter_od_tab.notifyDataSetChanged();
                showPriceTabContent();
                txtOrderStatus.setText("确认报价");
                // The right label follows the same emptiness test that handleButtonRight uses, so
                // what the button says and what it does stay in step.
                if (orderDetail.price_sheet_list == null || orderDetail.price_sheet_list.size() <= 0) {
                    doubleButton.setBtnRightText("提醒服务商");
                } else {
                    doubleButton.setBtnRightText("确认报价");
                }
                break;
            case 2:// 签订协议
                adapter_od_tab.notifyDataSetChanged();
                showAgreementTabContent();
                txtOrderStatus.setText("签订协议");
                if (orderDetail.agreement == null)
                    doubleButton.setBtnRightText("提醒服务商");
                else
                    doubleButton.setBtnRightText("查看协议");
                break;
            case 3:// 确认进度表
                adapter_od_tab.notifyDataSetChanged();
                showProgressTabContent();
                txtOrderStatus.setText("确认进度表");
                if (orderDetail.progress_chart == null || orderDetail.progress_chart.size() == 0)
                    doubleButton.setBtnRightText("提醒服务商");
                else
                    doubleButton.setBtnRightText("同意进度表");
                break;
            case 4:// 托管首款
                adapter_od_tab.notifyDataSetChanged();
                showProgressTabContent();
                txtOrderStatus.setText("托管首款");
                doubleButton.setBtnRightText("托管首款");
                rl_invoice_info.setVisibility(View.VISIBLE);
                // Reads orderDetail.bills without a null check; an empty bill_type_text shows the
                // no-invoice text, otherwise the type and title joined by a dash.
                if (TextUtils.isEmpty(orderDetail.bills.bill_type_text)) {
                    tv_bills_type.setText("不开发票");
                } else {
                    tv_bills_type.setText(orderDetail.bills.bill_type_text + "-" + orderDetail.bills.title);
                }
                rl_invoice_info.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the invoice screen with the order number; the 2 and 0 arguments
                        // are passed through as they are.
                        Activity_invoice_info.intent(CounterOrderExtActivity.this, 2, orderDetail.order_info.order_no, 0);
                    }
                });
                break;
            case 5:// 服务商生产
                adapter_od_tab.notifyDataSetChanged();
                showProgressTabContent();
                txtOrderStatus.setText("服务商生产");
                // An empty finish time on the first progress chart entry offers a refund on the
                // left button; any other value offers after-sales instead.
                if ("".equals(orderDetail.progress_chart.get(0).finish_time)) {
                    doubleButton.setBtnLeftText("申请退款");
                } else {
                    doubleButton.setBtnLeftText("申请售后");
                }
                doubleButton.setBtnRightText("提醒服务商");
                break;
            case 6:// 托管尾款
                adapter_od_tab.notifyDataSetChanged();
                showProgressTabContent();
                txtOrderStatus.setText("托管尾款");
                doubleButton.setBtnLeftText("申请售后");
                doubleButton.setBtnRightText("托管尾款");
                break;
            case 7:// 服务商发货
                adapter_od_tab.notifyDataSetChanged();
                showDeliverTabContent();
                txtOrderStatus.setText("服务商发货");
                doubleButton.setBtnLeftText("申请售后");
                doubleButton.setBtnRightText("提醒服务商");
                break;
            case 8:// 确认收货
                adapter_od_tab.notifyDataSetChanged();
                showDeliverTabContent();
                txtOrderStatus.setText("确认收货");
                doubleButton.setBtnLeftText("申请售后");
                doubleButton.setBtnRightText("确认收货");
                break;
            case 9:// 上门装配
                adapter_od_tab.notifyDataSetChanged();
                showDeliverTabContent();
                txtOrderStatus.setText("上门装配");
                doubleButton.setBtnLeftText("申请售后");
                doubleButton.setBtnRightText("提醒服务商");
                break;
            case 10:// 验收
                adapter_od_tab.notifyDataSetChanged();
                showAssembleTabContent();
                txtOrderStatus.setText("验收");
                if (orderDetail.check_sheet == null) {
                    doubleButton.setBtnLeftText("申请售后");
                    doubleButton.setBtnRightText("提醒服务商");
                } else {
                    doubleButton.setBtnLeftText("申请售后");
                    doubleButton.setBtnRightText("确认验收");
                }
                break;
            case 11:// 评价
                adapter_od_tab.notifyDataSetChanged();
                showRateTabContent();
                txtOrderStatus.setText("评价");
                if (orderDetail.rate_info == null || orderDetail.rate_info.size() < 1) {
                    doubleButton.setBtnLeftText("申请售后");
                    doubleButton.setBtnRightText("评价");
                }
                break;
            case 99:// 评价（订单结束）
                adapter_od_tab.notifyDataSetChanged();
                // Scrolls the tab strip toward its end, where the review tab is added last for
                // status 99.
                ths_tab.smoothScrollTo(100, 100);
                showRateTabContent();
                txtOrderStatus.setText("订单结束");
                // With exactly one review a follow-up review is offered; otherwise the footer is
                // hidden entirely.
                if (orderDetail.rate_info != null && orderDetail.rate_info.size() == 1) {
                    doubleButton.setBtnLeftText("申请售后");
                    doubleButton.setBtnRightText("追评");
                } else
                    doubleButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // 订单状态
        if (orderDetail.order_info.status == 11) {
            // Order status 11 overrides whatever the step switch set: the caption shows a closed
            // trade and the footer is hidden.
            txtOrderStatus.setText("交易关闭");
            doubleButton.setVisibility(View.GONE);
        } else {
            // 退款
            doubleButton.setSingleBtn(0);
            // The single button is hidden first and shown again only for is_refund 1 or 2;
            // is_refund 3 relabels the left button to after-sales progress, which handleButtonLeft
            // then routes.
            switch (orderDetail.order_info.is_refund) {
                case 1:
                case 2:
                {
                    doubleButton.setSingleBtn(1);
                    doubleButton.setSingleText("查看退款进度");
                }
                break;
                case 3:// 查看售后进度
                    doubleButton.setBtnLeftText("查看售后进度");
                    break;

            }
        }
    }

    // 启动tab
    public void setTabs(int status) {
        // Rebuilds the shared list in place; the design tab is put first only when p_order_no
        // equals "0".
        tabs.clear();
        if ("0".equals(orderDetail.order_info.p_order_no))
            tabs.add("设计稿");

        // Tabs build up with the steps: price from step 1, agreement from 2, progress from 3,
        // logistics from 7, acceptance from 10 and review from 11 and 99; other values add no step
        // tab.
        switch (status) {
            case 1:// 确定报价
                tabs.add("报价");
                break;
            case 2:// 签订协议
                tabs.add("报价");
                tabs.add("协议");
                break;
            case 3:// 确认进度表
                tabs.add("报价");
                tabs.add("协议");
                tabs.add("进度表");
                break;
            case 4:// 托管首款
                tabs.add("报价");
                tabs.add("协议");
                tabs.add("进度表");
                break;
            case 5:// 服务商生产
                tabs.add("报价");
                tabs.add("协议");
                tabs.add("进度表");
                break;
            case 6:// 托管尾款
                tabs.add("报价");
                tabs.add("协议");
                tabs.add("进度表");
                break;
            case 7:// 服务商发货
                tabs.add("报价");
                tabs.add("协议");
                tabs.add("进度表");
                tabs.add("物流");
                break;
            case 8:// 确认收货
                tabs.add("报价");
                tabs.add("协议");
                tabs.add("进度表");
                tabs.add("物流");
                break;
            case 9:// 上门装配
                tabs.add("报价");
                tabs.add("协议");
                tabs.add("进度表");
                tabs.add("物流");
                break;
            case 10:// 验收
                tabs.add("报价");
                tabs.add("协议");
                tabs.add("进度表");
                tabs.add("物流");
                tabs.add("验收");
                break;
            case 11:// 评价
                tabs.add("报价");
                tabs.add("协议");
                tabs.add("进度表");
                tabs.add("物流");
                tabs.add("验收");
                tabs.add("评价");
                break;
            case 99:// 评价（订单结束）
                tabs.add("报价");
                tabs.add("协议");
                tabs.add("进度表");
                tabs.add("物流");
                tabs.add("验收");
                tabs.add("评价");
                break;
        }

        // Selects the last tab, the one for the current step; with an empty list this passes -1 to
        // the adapter.
        adapter_od_tab.setSelected(tabs.size() - 1);
        adapter_od_tab.notifyDataSetChanged();
    }

    // 设计稿
    private void showDesignTabContent() {
        // Reached only by tapping the design tab; returns when there is no detail or no design,
        // leaving the current content in place.
        if (orderDetail == null || orderDetail.designs.size() < 1)
            return;

        tabContent.removeAllViews();

        // 设计稿
        View designView = inflater.inflate(R.layout.include_od_designs, null);
        LinearLayout topView = (LinearLayout) designView.findViewById(m.xin.com.cynodex.R.id.ll_top);
        MyListView mlv_design = (MyListView) designView.findViewById(R.id.mlv_designs);
        // The top section of the shared design layout is hidden on this screen.
        topView.setVisibility(View.GONE);
        Adapter_designs adtDesigns = new Adapter_designs(this);
        adtDesigns.setData(orderDetail.designs);
        mlv_design.setAdapter(adtDesigns);

        tabContent.addView(designView);
    }

    /**
     * Rebuilds tabContent either with a placeholder layout, when there is no price sheet, or with
     * a list of price sheet versions.
     */
    private void showPriceTabContent() {
        if (orderDetail == null || orderDetail.order_info == null) {
            return;
        }

        if (orderDetail.price_sheet_list == null || orderDetail.price_sheet_list.size() <= 0) {
            tabContent.removeAllViews();
            View priceView = inflater.inflate(R.layout.orderext_tab_price_default, null);
            tabContent.addView(priceView);
        } else {
            if (orderDetail.price_sheet_list == null || orderDetail.price_sheet_list.size() <= 0) {
                return;
            }
            tabContent.removeAllViews();
            View priceView = inflater.inflate(R.layout.orderext_tab_price, null);
            MyListView priceList = (MyListView) priceView.findViewById(R.id.price_list);
            final ArrayList<PriceSheet> price_sheet_list = orderDetail.price_sheet_list;
            // Each price sheet becomes a row built from its total price, its version and its
            // status turned into a string.
            ArrayList<ItemObject> list = new ArrayList<>();
            for (int i = 0; i < price_sheet_list.size(); i++) {
                PriceSheet priceSheet = price_sheet_list.get(i);
                ItemObject itemObject = new ItemObject(priceSheet.total_price, priceSheet.version, "" + priceSheet.status);
                list.add(itemObject);
            }
            PriceListAdapter adapter = new PriceListAdapter(this);
            adapter.setData(list);
            priceList.setAdapter(adapter);
            // Any row opens the same price screen with the whole detail; the tapped position is
            // not used.
            priceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(CounterOrderExtActivity.this, PriceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderDetail", orderDetail);
                    intent.putExtras(bundle);
                    CounterOrderExtActivity.this.startActivityForResult(intent, 0);
                }
            });

            tabContent.addView(priceView);
        }

    }

    // 协议
    public void showAgreementTabContent() {
        // Shows a placeholder when no agreement exists; otherwise a single agreement row whose
        // taps open the agreement page.
        if (orderDetail == null || orderDetail.order_info == null)
            return;

        if (orderDetail.agreement == null) {
            tabContent.removeAllViews();
            View agreementView = inflater.inflate(R.layout.orderext_tab_agreement_default, null);
            tabContent.addView(agreementView);
        } else {
            tabContent.removeAllViews();
            View agreementView = inflater.inflate(R.layout.orderext_tab_agreement, null);
            TextView tvStatus = (TextView) agreementView.findViewById(R.id.tv_status);
            TextView tvName = (TextView) agreementView.findViewById(m.xin.com.cynodex.R.id.tv_name);
            tvName.setText("展柜生产交易协议");
            RelativeLayout layoutItemWrapper = (RelativeLayout) agreementView.findViewById(R.id.item_wrapper);
            layoutItemWrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity_agreement_h5.intent(CounterOrderExtActivity.this, orderDetail.agreement.url, orderDetail.company);
                }
            });

            // Step 2 is the agreement step, so there the agreement shows as unconfirmed; at any
            // other step it shows as confirmed.
            if (mOrderStatus == 2) {
                tvStatus.setText("未确认");
            } else {
                tvStatus.setText("已确认");
            }
            // Agreement items are listed only when present, and each of them opens the same
            // agreement URL.
            if (orderDetail.agreement.agreement_items != null && orderDetail.agreement.agreement_items.size() > 0) {
                AgreementItemList alvContent = (AgreementItemList) agreementView.findViewById(R.id.agreement_item_list);
                alvContent.setData(orderDetail.agreement.agreement_items);
                alvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Activity_agreement_h5.intent(CounterOrderExtActivity.this, orderDetail.agreement.url, orderDetail.company);
                    }
                });
            }
            tabContent.addView(agreementView);
        }

    }

    // 进度表
    private void showProgressTabContent() {
        // Shows a placeholder when the progress chart is missing or empty; otherwise a single row
        // that opens a schedule screen.
        if (orderDetail == null || orderDetail.order_info == null)
            return;

        if (orderDetail.progress_chart == null || orderDetail.progress_chart.size() == 0) {
            tabContent.removeAllViews();
            View progressView = inflater.inflate(R.layout.orderext_tab_progress_default, null);
            tabContent.addView(progressView);

        } else {
            tabContent.removeAllViews();
            View progressView = inflater.inflate(R.layout.orderext_tab_progress, null);
            TextView tvStatus = (TextView) progressView.findViewById(R.id.tv_status);
            RelativeLayout layoutItemWrapper = (RelativeLayout) progressView.findViewById(R.id.item_wrapper);
            TextView tvTip = (TextView) progressView.findViewById(R.id.tv_tip);
            // The tip is shown while the first chart entry has is_view 0, and otherwise hidden
            // while keeping its space.
            if (orderDetail.progress_chart.get(0).is_view == 0) {
                tvTip.setVisibility(View.VISIBLE);
            } else {
                tvTip.setVisibility(View.INVISIBLE);
            }
            layoutItemWrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In step 3 the row opens the confirmation schedule screen; at other steps it
                    // opens CounterSchedule2Activity. Both use request code 100.
                    if (mOrderStatus == 3) {
                        Intent intent = new Intent(CounterOrderExtActivity.this, ScheduleActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("orderDetail", orderDetail);
                        intent.putExtras(bundle);
                        CounterOrderExtActivity.this.startActivityForResult(intent, 100);
                    } else {
                        Intent intent = new Intent(CounterOrderExtActivity.this, CounterSchedule2Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("orderDetail", orderDetail);
                        intent.putExtras(bundle);
                        CounterOrderExtActivity.this.startActivityForResult(intent, 100);
                    }
                }
            });

            // Step 3 is the one in which the chart awaits confirmation.
            if (mOrderStatus == 3) {
                tvStatus.setText("未确认");
            } else {
                tvStatus.setText("已确认");
            }

            tabContent.addView(progressView);
        }
    }

    // 物流
    private void showDeliverTabContent() {
        // Shows a placeholder when there is no logistics data; otherwise the inventory file, the
        // carrier, the waybill number and the tracking list.
        if (orderDetail == null || orderDetail.order_info == null)
            return;

        if (orderDetail.logistics == null) {
            tabContent.removeAllViews();
            View logisticView = inflater.inflate(R.layout.orderext_tab_logistics_default, null);
            tabContent.addView(logisticView);
        } else {
            tabContent.removeAllViews();
            final Logistic logistic = orderDetail.logistics;
            // 物流详情
            View logisticView = inflater.inflate(R.layout.orderext_tab_logistics, null);
            TextView inventory_name = (TextView) logisticView.findViewById(R.id.inventory_name);
            inventory_name.setText(logistic.inventory_name);
            TextView inventory_url = (TextView) logisticView.findViewById(R.id.inventory_url);
            inventory_url.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A file name ending in "png" opens the image viewer on the file URL; any
                    // other name, including null, goes to the download screen.
                    if (logistic.inventory_name != null && logistic.inventory_name.endsWith("png")) {
                        ArrayList<String> tmpUrls = new ArrayList<>();
                        tmpUrls.add(logistic.inventory_url);
                        Activity_view_thumbnail.intent(CounterOrderExtActivity.this, tmpUrls, 0, "文件预览");
                        return;
                    }
                    Activity_file_download_notification.intent(CounterOrderExtActivity.this, logistic.inventory_url, logistic.inventory_name);
                }
            });
            TextView tvLogisticsCompany = (TextView) logisticView.findViewById(R.id.tv_logistics_company);
            tvLogisticsCompany.setText(logistic.logistics_company);
            TextView tvWaybillNumber = (TextView) logisticView.findViewById(R.id.tv_waybill_number);
            tvWaybillNumber.setText("运单编号：" + logistic.logistics_no);

            MyListView mlv_logistics_tracking = (MyListView) logisticView.findViewById(R.id.mlv_logistics_tracking);
            LogisticsTrackingAdapter adapter = new LogisticsTrackingAdapter(this);
            // track_list is passed to the adapter as received.
            adapter.setData(logistic.track_list);
            mlv_logistics_tracking.setAdapter(adapter);

            tabContent.addView(logisticView);
        }
    }

    // 验收
    private void showAssembleTabContent() {
        // Clears the container before either branch, then shows a placeholder or the check sheet
        // row.
        if (orderDetail == null || orderDetail.order_info == null)
            return;
        tabContent.removeAllViews();

        if (orderDetail.check_sheet == null) {
            View assemblyView = inflater.inflate(R.layout.orderext_tab_default_assemble, null);
            tabContent.addView(assemblyView);
        } else {
            View assemblyView = inflater.inflate(R.layout.orderext_tab_assemble, null);
            TextView tvStatus = (TextView) assemblyView.findViewById(R.id.tv_status);
            TextView tvName = (TextView) assemblyView.findViewById(m.xin.com.cynodex.R.id.tv_name);
            tvName.setText(orderDetail.check_sheet.sheet_name);
            RelativeLayout layoutItemWrapper = (RelativeLayout) assemblyView.findViewById(R.id.item_wrapper);
            layoutItemWrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // check_sheet is checked again when the row is tapped, so a reload that
                    // removed it shows a toast instead of opening the list.
                    if (orderDetail.check_sheet != null) {
                        Intent intent = new Intent(CounterOrderExtActivity.this, AssembleListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("orderDetail", orderDetail);
                        intent.putExtras(bundle);
                        CounterOrderExtActivity.this.startActivityForResult(intent, 0);
                    } else
                        Toast.makeText(CounterOrderExtActivity.this, "验收单为空", Toast.LENGTH_SHORT).show();
                }
            });

            // Step 10 is the one in which the check sheet awaits confirmation.
            if (mOrderStatus == 10) {
                tvStatus.setText("待确认");
            } else {
                tvStatus.setText("已确认");
            }
            tabContent.addView(assemblyView);
        }
    }

    /**
     * Shows a placeholder when there are no reviews; otherwise the first review and, if a second
     * entry exists, the follow-up review.
     */
    private void showRateTabContent() {
        if (orderDetail == null || orderDetail.order_info == null) {
            return;
        }
        if (orderDetail.rate_info == null || orderDetail.rate_info.size() <= 0) {
            tabContent.removeAllViews();
            View rateDefaultView = inflater.inflate(R.layout.orderext_tab_rate_default, null);
            tabContent.addView(rateDefaultView);
        } else {
            tabContent.removeAllViews();
            // 评价
            View evaluateView = inflater.inflate(R.layout.orderext_tab_rate, null);
            TextView tvComprehensiveAssessment = (TextView) evaluateView.findViewById(R.id.tv_comprehensive_assessment);

            RatingBar rb = (RatingBar) evaluateView.findViewById(R.id.rb);
            TextView tvEvaluateCreateTime = (TextView) evaluateView.findViewById(R.id.tv_evaluate_create_time);
            TextView tvEvaluationContent = (TextView) evaluateView.findViewById(R.id.tv_evaluation_content);
            MyGridView mgvEvaluationImage = (MyGridView) evaluateView.findViewById(R.id.mgv_evaluation_image);
            LinearLayout llAdditionalEvaluation = (LinearLayout) evaluateView.findViewById(R.id.ll_additional_evaluation);
            TextView tvAeTime = (TextView) evaluateView.findViewById(R.id.tv_ae_time);
            TextView tvAeContent = (TextView) evaluateView.findViewById(R.id.tv_ae_content);
            MyGridView mgvAeImage = (MyGridView) evaluateView.findViewById(R.id.mgv_ae_image);
            RelativeLayout rlReply0 = (RelativeLayout) evaluateView.findViewById(R.id.rl_reply0);
            TextView tvReply0 = (TextView) evaluateView.findViewById(R.id.tv_reply0);
            RelativeLayout rlReply1 = (RelativeLayout) evaluateView.findViewById(R.id.rl_reply1);
            TextView tvReply1 = (TextView) evaluateView.findViewById(R.id.tv_reply1);

            List<Entity_order_evaluate> rateInfo = orderDetail.rate_info;

            // Entry 0 is the original review; entry 1, if present, is treated as the follow-up.
            Entity_order_evaluate evaluate0 = rateInfo.get(0);
            // 综合评价
            switch (evaluate0.getRate()) {
                case 1://好评
                    tvComprehensiveAssessment.setText("综合评价：好评");
                    break;
                case 2://中评
                    tvComprehensiveAssessment.setText("综合评价：中评");
                    break;
                case 3://差评
                    tvComprehensiveAssessment.setText("综合评价：差评");
                    break;
            }
            // 评分
            float rating = (evaluate0.getAttitude() + evaluate0.getQuality() + evaluate0.getSpeed()) / 3f;
            rb.setRating(rating);
            // 评论时间
            tvEvaluateCreateTime.setText(evaluate0.getCreate_time());
            // 评论内容
            tvEvaluationContent.setText(evaluate0.getContent());

            // 评论图片
            if (evaluate0.getPhotos().size() > 0) {
                Adapter_thumbnail adtPhotos0 = new Adapter_thumbnail(this, evaluate0.getPhotos());
                mgvEvaluationImage.setAdapter(adtPhotos0);
            } else
                mgvEvaluationImage.setVisibility(View.GONE);
            // 商家回复
            if (!TextUtils.isEmpty(evaluate0.getReply())) {
                tvReply0.setText(evaluate0.getReply());
                rlReply0.setVisibility(View.VISIBLE);
            }
            // A second entry shows the follow-up block with its own time, content, photos and
            // reply.
            if (rateInfo.size() > 1) { // 追加评论
                llAdditionalEvaluation.setVisibility(View.VISIBLE);
                Entity_order_evaluate evaluate1 = rateInfo.get(1);
                // 评论内容
                tvAeContent.setText(evaluate1.getContent());
                // 评论时间
                tvAeTime.setText("追加评价" + "   " + evaluate1.getCreate_time());
                // 评论图片
                if (evaluate1.getPhotos().size() > 0) {
                    Adapter_thumbnail adtPhotos1 = new Adapter_thumbnail(this, evaluate1.getPhotos());
                    mgvAeImage.setAdapter(adtPhotos1);
                } else
                    mgvAeImage.setVisibility(View.GONE);
                // 商家回复
                if (!TextUtils.isEmpty(evaluate1.getReply())) {
                    tvReply1.setText(evaluate1.getReply());
                    rlReply1.setVisibility(View.VISIBLE);
                }
            }
            // 添加至容器
            tabContent.addView(evaluateView);
        }
    }

    /*设置监听*/
    private void setListener() {
        // Pull-to-refresh raises the flag and reloads; the handler finishes the refresh on the
        // next message. Load-more does nothing.
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                isPullToRefresh = true;
                requestOrderStatus();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        // Scroll offsets go to onScroll, which pins or unpins the tab bar.
        psv.setOnScrollListener(this);
        ths_tab.setOnItemClickListener(new ODTabHorizontalScrollView.OnItemClickListener() {
            @Override
            public void click(int position) {
                // Content is chosen by the tab's text, so these strings must match exactly those
                // added in setTabs.
                String tabTxt = tabs.get(position);
                if ("设计稿".equals(tabTxt)) {
                    showDesignTabContent();
                } else if ("报价".equals(tabTxt)) {
                    showPriceTabContent();
                } else if ("协议".equals(tabTxt)) {
                    showAgreementTabContent();
                } else if ("进度表".equals(tabTxt)) {
                    showProgressTabContent();
                } else if ("物流".equals(tabTxt)) {
                    showDeliverTabContent();
                } else if ("验收".equals(tabTxt)) {
                    showAssembleTabContent();
                } else if ("评价".equals(tabTxt)) {
                    showRateTabContent();
                }
            }
        });
        // Runs after every layout pass. If fl_tab0 sits below the scroll view's top and above its
        // first recorded Y, the bar is put back into fl_tab0 when it is not already there.
        fl_tab0.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fl_tab0.getLocationOnScreen(locations_tab);
                // Example: psv top at 200 and tab_y at 800; fl_tab0 now at 500 lies between them,
                // so the bar goes back into fl_tab0.
                if (locations_tab[1] > locations_msv[1] && locations_tab[1] < tab_y) {
                    if (layout_od_tab.getParent() != fl_tab0) {
                        fl_tab1.removeView(layout_od_tab);
                        fl_tab0.addView(layout_od_tab);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts on resultCode only. Code 100 confirms the progress on its own check; the else-if
        // chain then reloads on RESULT_OK or 102, confirms the price on 103, requests the payment
        // data on 104 and confirms the agreement on 106.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100)
            requestConfirmOrderProgress();
        if (resultCode == RESULT_OK) {
            //更新订单状态
            requestOrderStatus();
        } else if (resultCode == 103) {
            //报价
            requestConfirmOrderPrice();
        } else if (resultCode == 104) {
            //托管款项
            requestTrusteeshipMoney();
        } else if (resultCode == 102) {
            //更新订单状态
            requestOrderStatus();
        } else if (resultCode == 106) {
            //协议
            requestConfirmOrderAgreement();
        }
    }

    /**
     * Reused buffers for getLocationOnScreen; index 1 holds the Y that the layout listener
     * compares.
     */
    final int[] locations_msv = new int[2];
    final int[] locations_tab = new int[2];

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
        if (t > fl_tab0.getTop()) {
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
     * Helper that starts this screen for the given order number under KEY_ORDER_NO.
     */
    public static void intent(Context context, String orderNo) {
        Intent intent = new Intent(context, CounterOrderExtActivity.class);
        intent.putExtra(KEY_ORDER_NO, orderNo);
        context.startActivity(intent);
    }

}
