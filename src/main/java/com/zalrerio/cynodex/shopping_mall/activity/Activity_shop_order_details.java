/*
 * Shows one mall order, in buyer or seller form by the isSell extra. view() requests the order
 * under message code 0. _MyHandler parses the reply into entity, fills the fields, the item list
 * and two recommendation grids, and sets the state label and the text and visibility of btn0, btn1
 * and btn2. It picks them from is_group_booking with status, or from booking_status for presale
 * orders. myOnClick walks the same switch trees to pick each button's action, so both must change
 * together. Order actions send requests whose success reloads through view(), while
 * entity_shop_pay, reject_info, agreed_refund and logisticLst carry state from a click to its
 * reply.
 */
package com.zalrerio.cynodex.shopping_mall.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.net.BaseBean;
import com.net.TaskObserver;
import com.ta.utdid2.android.utils.StringUtils;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.http.HttpHandler;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.mall.Activity_commodity_details;
import com.zalrerio.cynodex.me.order.adapter.StrAdapter;
import com.zalrerio.cynodex.me.order.bean.ListBean;
import com.zalrerio.cynodex.shopping_mall.adapter.Adapter_commodity;
import com.zalrerio.cynodex.shopping_mall.adapter.Adapter_shop_order_details;
import com.zalrerio.cynodex.shopping_mall.dialog.Dialog_hint;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_commodity;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_refund_returns;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_shop_order;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_shop_pay;
import com.zalrerio.cynodex.user_chat.activity.Activity_dialog;
import com.zalrerio.cynodex.utils.AnimShakeUtil;
import com.zalrerio.cynodex.utils.BaseDialogUtils;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.RegexUtils;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.utils.ToastUtil;
import com.zalrerio.cynodex.utils.ViewUtils;
import com.zalrerio.cynodex.widget.MyGridView;
import com.zalrerio.cynodex.widget.MyListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Started through intent(), which supplies the order id and the seller flag; setup is done in
 * init(), which must build the adapters and dialogs before the first reply reaches _MyHandler.
 */
public class Activity_shop_order_details extends BaseFragmentActivity {

    /**
     * Order state text, rewritten on every detail reply from is_group_booking plus status or
     * booking_status; a code with no case keeps whatever the previous reply left.
     */
    @ViewInject(R.id.tv_state)
    private TextView tv_state;
    @ViewInject(R.id.tv_consignee)
    private TextView tv_consignee;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_shipping_address)
    private TextView tv_shipping_address;
    /**
     * Tapping it opens the dialer with the shop's phone number from entity; the tap is ignored
     * until the first detail reply has arrived.
     */
    @ViewInject(R.id.fl_call)
    private FrameLayout fl_call;
    @ViewInject(R.id.tv_shop_name)
    private TextView tv_shop_name;
    @ViewInject(R.id.fl_shop_name)
    private FrameLayout fl_shop_name;
    @ViewInject(R.id.fl_contact_seller)
    private FrameLayout fl_contact_seller;
    /**
     * Item rows of the order; a row tap opens the goods page only when that item's is_valid is 1,
     * and rows also raise the refund and confirm-receipt callbacks through the adapter.
     */
    @ViewInject(R.id.mlv)
    private MyListView mlv;
    @ViewInject(R.id.tv_freight)
    private TextView tv_freight;
    @ViewInject(R.id.tv_actually_paid)
    private TextView tv_actually_paid;
    @ViewInject(R.id.tv_order_number)
    private TextView tv_order_number;
    @ViewInject(R.id.btn_copy)
    private Button btn_copy;
    @ViewInject(R.id.tv_creation_time)
    private TextView tv_creation_time;
    /**
     * btn0, btn1 and btn2 are the three order action buttons: their text and visibility come from
     * the detail reply, and myOnClick decides what a tap does from the same state codes, not from
     * the text shown.
     */
    @ViewInject(R.id.btn0)
    private Button btn0;
    @ViewInject(R.id.btn1)
    private Button btn1;
    @ViewInject(R.id.btn2)
    private Button btn2;
    /**
     * Grid of goods bought together; its click handler indexes list_buy_same_time, so that list
     * and the adapter data must be the same list.
     */
    @ViewInject(R.id.mgv_commodity_buy_same_time)
    private MyGridView mgv_commodity_buy_same_time;
    /**
     * Grid of goods the user may want; its click handler indexes list_want_buy by position in the
     * same way.
     */
    @ViewInject(R.id.mgv_commodity_want_buy)
    private MyGridView mgv_commodity_want_buy;
    /**
     * Shown or hidden per order state in _MyHandler; several branches leave it untouched, so its
     * visibility can carry over from the previous load.
     */
    @ViewInject(R.id.order_details_layout)
    private LinearLayout order_details_layout;
    /**
     * Presale block with the deposit and final payment lines; it is made visible only when
     * is_group_booking is 2.
     */
    @ViewInject(R.id.ll_presell)
    private LinearLayout ll_presell;
    /**
     * 认购金额
     */
    @ViewInject(R.id.tv_subscription)
    private TextView tv_subscription;
    /**
     * 尾款
     */
    @ViewInject(R.id.tv_final_payment)
    private TextView tv_final_payment;
    /**
     * Outer scroll view, moved to the top in init.
     */
    @ViewInject(R.id.sv)
    private ScrollView sv;

    /**
     * Confirmation dialogs created in init; their confirm buttons read entity.getId(), which is
     * reachable only because myOnClick returns early while entity is null.
     */
    private Dialog_hint dialog_cancel_order;
    private Dialog_hint dialog_delete_order; // 删除订单

    /**
     * Extra keys written by intent() and read back in init; both ends use these constants, so
     * changing a value keeps them in step.
     */
    private static final String ID = "ID";
    private static final String ISSEll = "ISSELL";
    /**
     * Order id from the ID extra, 0 when the extra is absent; appended as-is to the view() request
     * path.
     */
    private int id;

    /**
     * Last parsed order, null until the first detail reply; every click in myOnClick is dropped
     * while it is null.
     */
    private Entity_shop_order entity;
    /**
     * One payment holder kept for the activity's lifetime. A btn2 pay branch writes the order
     * fields and asks for the balance, then the code 93 reply adds the balance and hands the
     * object to Activity_pay; a field set by one branch and not by another keeps its old value.
     */
    private Entity_shop_pay entity_shop_pay = new Entity_shop_pay();

    private Adapter_shop_order_details adapter_shop_order_details;
    /**
     * 一起购买的商品
     */
    private List<Entity_commodity> list_buy_same_time;
    private Adapter_commodity adapter_buy_same_time;
    /**
     * 您可能想买
     */
    private List<Entity_commodity> list_want_buy;
    private Adapter_commodity adapter_want_buy;

    private Context context;
    /**
     * Warning icon drawn left of the final payment line for booking_status 1 and 3; init gives it
     * bounds because setCompoundDrawables draws using the drawable's own bounds.
     */
    private Drawable drawable;

    /**
     * Seller view flag from the ISSELL extra, false by default; it changes button labels and
     * actions and is passed on to the item adapter.
     */
    private boolean isSell = false;
    /**
     * Message codes for the reject_info reply; they share one switch with 0, 93 and the HttpUtil
     * codes, so a clash would be a duplicate case label and fail to compile.
     */
    private final int reject_refund = 1010; // 退款

    private final int reject_goods = 1011; // 退货退款

    /**
     * Item picked in the adapter's refund callback; both refund sheets send its reject_id on
     * submit.
     */
    private Entity_commodity reject_info;

    /**
     * "2" while rb_man is checked and "1" while rb_lady is checked; each sheet resets it to "2" on
     * opening, the radio listeners overwrite it, and the value is sent unchanged.
     */
    private String agreed_refund = "2";
    /**
     * Courier names cached after the first fetch; the picker reuses them as long as the list is
     * non-empty.
     */
    private List<String> logisticLst = new ArrayList<>();

    /**
     * Created while the activity is constructed on the main thread, so messages run on the main
     * looper and may touch views directly. Each request hands this handler and a code to HttpUtil,
     * and the switch below routes on msg.what.
     */
    private Handler _MyHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 订单详情
                    // Marks the result OK on each detail reply, so a caller waiting for a result
                    // sees OK once any load has come through.
                    setResult(Activity.RESULT_OK);
                    JSONObject json = (JSONObject) msg.obj;
                    // The data object holds order plus the buy_same_time and want_buy arrays read
                    // at the end of this case.
                    json = json.optJSONObject("data");
                    entity = JSON.parseObject(json.optJSONObject("order").toString(), Entity_shop_order.class);
                    tv_consignee.setText("收货人：" + entity.getTaker_name());
                    tv_phone.setText(entity.getTaker_tel());
                    tv_shipping_address.setText("收货地址：" + entity.getTaker_address());
                    tv_shop_name.setText(entity.getShop_name());
                    // The adapter also gets isSell, so its rows can differ between buyer and
                    // seller.
                    adapter_shop_order_details.setData(entity.getItems(), isSell);
                    adapter_shop_order_details.notifyDataSetChanged();
                    tv_freight.setText("￥" + entity.getTotal_freight());
                    // With a discount, the paid amount is total_money minus discount. For example,
                    // total "100" and discount 12.5 give 87.5 in red, then the discount 12.5 after
                    // ￥, each first passed through keepTwoDecimalPlaces. total_money is a string
                    // parsed here, so a non-numeric value throws NumberFormatException.
                    if (entity.getDiscount() > 0) {
                        String s1 = "<font color='#fc566a'>"
                                + StrUtil.keepTwoDecimalPlaces(Double.parseDouble(entity.getTotal_money()) - entity.getDiscount())
                                + "</font>";
                        String s2 = "<font color='#fc566a'>￥" + StrUtil.keepTwoDecimalPlaces(entity.getDiscount()) + "</font>";
                        tv_actually_paid
                                .setText(Html.fromHtml(
                                        s1 + "<font color='#666666'>(优惠</font>" + s2 + "<font color='#666666'>)</font>"));
                    } else {
                        // With a discount of 0 or below, total_money is shown as the raw string,
                        // with no ￥ prefix.
                        tv_actually_paid.setText(entity.getTotal_money());
                    }
                    tv_order_number.setText("订单编号：" + entity.getOrder_no());
                    tv_creation_time.setText("创建时间：" + entity.getCreate_time());

                    // 按钮样式
                    btn2.setBackgroundResource(R.drawable.selector_btn_bg);
                    // btn2's style is reset on each load because presale booking_status 3 turns it
                    // gray; without the reset the gray look would stay after the order moves to
                    // another state.
                    btn2.setTextColor(context.getResources().getColorStateList(R.color.selector_btn_text_color));

                    // Values 0 and 1 share the status-based tree, and 2 is presale driven by
                    // booking_status; any other value changes neither the label nor the buttons,
                    // leaving what the previous reply set.
                    switch (entity.getIs_group_booking()) {
                        case 0:
                        case 1:
                            ll_presell.setVisibility(View.GONE);
                            // Status 4 and values outside 1 to 10 have no case here, so the label
                            // and buttons stay as before.
                            switch (entity.getStatus()) {
                                case 1: // 待付款
                                    tv_state.setText("待付款");
                                    // The seller view of an unpaid order hides the action area and
                                    // all three buttons, so none of them can be tapped.
                                    if (isSell) {
                                        order_details_layout.setVisibility(View.GONE);
                                        btn0.setVisibility(View.GONE);
                                        btn1.setVisibility(View.GONE);
                                        btn2.setVisibility(View.GONE);
                                    } else {
                                        order_details_layout.setVisibility(View.VISIBLE);
                                        btn0.setVisibility(View.VISIBLE);
                                        btn1.setVisibility(View.VISIBLE);
                                        btn2.setVisibility(View.VISIBLE);
                                        btn0.setText("联系卖家");
                                        btn1.setText("取消订单");
                                        btn2.setText("立即付款");
                                    }
                                    break;
                                case 2: // 已付款
                                    // Only 0 or 1 reach this inner switch, so it splits plain
                                    // orders from group-buy orders still waiting for the group to
                                    // fill.
                                    switch (entity.getIs_group_booking()) {
                                        case 0: // 否
                                            tv_state.setText("待发货");
                                            order_details_layout.setVisibility(View.VISIBLE);
                                            btn0.setVisibility(View.GONE);
                                            btn1.setVisibility(View.GONE);
                                            btn2.setVisibility(View.VISIBLE);
                                            if (isSell) {
                                                btn2.setText("确认发货");
                                            } else {
                                                btn2.setText("提醒发货");
                                            }
                                            break;
                                        // The group-buy case leaves order_details_layout as the
                                        // previous load set it.
                                        case 1: // 是
                                            tv_state.setText("已付款，待成团");
                                            btn0.setVisibility(View.GONE);
                                            btn1.setVisibility(View.GONE);
                                            btn2.setVisibility(View.VISIBLE);
                                            btn2.setText("联系卖家");
                                            break;
                                    }
                                    break;
                                case 3: // 已发货
                                    // The seller view only changes the label and hides the layout;
                                    // the buttons keep their earlier state.
                                    if (isSell) {
                                        tv_state.setText("待收货");
                                        order_details_layout.setVisibility(View.GONE);
                                    } else {
                                        order_details_layout.setVisibility(View.VISIBLE);
                                        tv_state.setText("已发货");
                                        btn0.setVisibility(View.VISIBLE);
                                        btn1.setVisibility(View.GONE);
                                        btn2.setVisibility(View.VISIBLE);
                                        btn0.setText("延长收货");
                                        // btn1 gets the logistics label but stays hidden; btn1
                                        // with status 3 in myOnClick opens logistics if it is
                                        // shown.
                                        btn1.setText("查看物流");
                                        btn2.setText("确认收货");
                                    }
                                    break;
                                case 5: // 交易成功
                                    tv_state.setText("交易成功");
                                    order_details_layout.setVisibility(View.GONE);
                                    btn2.setVisibility(View.VISIBLE);
                                    btn0.setVisibility(View.GONE);
                                    btn1.setVisibility(View.GONE);
                                    if (isSell) {
                                        btn2.setText("查看评价");
                                    } else {
                                        btn1.setText("查看物流");
                                        btn2.setText("评价");
                                    }
                                    break;
                                // For evaluated orders the seller gets btn1 as view evaluation,
                                // with btn0 and btn2 left as before. The buyer gets btn1 as add
                                // evaluation while additional_comment is 0, otherwise as view
                                // evaluation.
                                case 6: // 交易成功（已评价）
                                    order_details_layout.setVisibility(View.VISIBLE);
                                    tv_state.setText("交易成功");
                                    btn1.setVisibility(View.VISIBLE);
                                    if (isSell) {
                                        btn1.setText("查看评价");
                                    } else {
                                        if (entity.getAdditional_comment() == 0) {
                                            btn0.setVisibility(View.GONE);
                                            btn2.setVisibility(View.GONE);
                                            btn0.setText("查看物流");
                                            btn1.setText("追加评价");
                                        } else {
                                            tv_state.setText("交易成功");
                                            btn0.setVisibility(View.GONE);
                                            btn1.setVisibility(View.VISIBLE);
                                            btn2.setVisibility(View.GONE);
                                            btn0.setText("查看物流");
                                            btn1.setText("查看评价");
                                        }
                                    }
                                    break;
                                case 7: // 交易关闭
                                    order_details_layout.setVisibility(View.VISIBLE);
                                    tv_state.setText("交易关闭");
                                    btn0.setVisibility(View.VISIBLE);
                                    btn1.setVisibility(View.GONE);
                                    btn2.setVisibility(View.GONE);
                                    btn0.setText("删除订单");
                                    break;
                                case 8: // 团购失败
                                    order_details_layout.setVisibility(View.VISIBLE);
                                    tv_state.setText("团购失败，交易关闭");
                                    btn0.setVisibility(View.GONE);
                                    btn1.setVisibility(View.GONE);
                                    btn2.setVisibility(View.VISIBLE);
                                    btn2.setText("退款去向");
                                    break;
                                case 9: // 未发货
                                    tv_state.setText("未发货");
                                    btn0.setVisibility(View.GONE);
                                    btn1.setVisibility(View.GONE);
                                    btn2.setVisibility(View.VISIBLE);
                                    btn2.setText("联系卖家");
                                    break;
                                case 10: // 待发货
                                    tv_state.setText("待发货");
                                    order_details_layout.setVisibility(View.VISIBLE);
                                    btn0.setVisibility(View.GONE);
                                    btn1.setVisibility(View.GONE);
                                    btn2.setVisibility(View.VISIBLE);
                                    if (isSell) {
                                        btn2.setText("确认发货");
                                    } else {
                                        btn2.setText("提醒发货");
                                    }
                                    break;
                            }
                            break;
                        // Presale orders show the deposit and the final amount. The final line's
                        // icon is cleared first, so only states 1 and 3, which swap the amount for
                        // the payment deadline, show the warning icon.
                        case 2:// 预售
                            ll_presell.setVisibility(View.VISIBLE);
                            tv_subscription.setText("￥" + entity.getBooking_money());
                            tv_final_payment.setText("￥" + entity.getSecond_money());
                            tv_final_payment.setCompoundDrawables(null, null, null, null);
                            order_details_layout.setVisibility(View.VISIBLE);
                            switch (entity.getBooking_status()) {
                                case 1:// 待付订金
                                    tv_state.setText("待付订金");
                                    // The final amount text is replaced by the deadline from
                                    // group_booking_end_time.
                                    tv_final_payment.setText("付款时间为" + entity.getGroup_booking_end_time());
                                    tv_final_payment.setCompoundDrawables(drawable, null, null, null);
                                    btn0.setVisibility(View.VISIBLE);
                                    btn1.setVisibility(View.VISIBLE);
                                    btn2.setVisibility(View.VISIBLE);
                                    btn0.setText("联系卖家");
                                    btn1.setText("取消订单");
                                    btn2.setText("支付订金");
                                    break;
                                case 2:// 交易关闭
                                    tv_state.setText("交易关闭");
                                    btn0.setVisibility(View.VISIBLE);
                                    btn1.setVisibility(View.GONE);
                                    btn2.setVisibility(View.GONE);
                                    btn0.setText("删除订单");
                                    break;
                                case 3:// 待支付尾款
                                    tv_state.setText("待付尾款");
                                    tv_final_payment.setText("付款时间为" + entity.getGroup_booking_end_time());
                                    tv_final_payment.setCompoundDrawables(drawable, null, null, null);
                                    btn0.setVisibility(View.GONE);
                                    btn1.setVisibility(View.VISIBLE);
                                    btn2.setVisibility(View.VISIBLE);
                                    btn1.setText("联系卖家");
                                    btn2.setText("支付尾款");
                                    // State 3 grays btn2; btn2 has no booking_status 3 branch in
                                    // myOnClick, so a tap there does nothing.
                                    btn2.setBackgroundResource(R.drawable.shape_btn_bg_gray);
                                    btn2.setTextColor(Color.parseColor("#ffffff"));
                                    break;
                                case 4:// 待付尾款
                                    tv_state.setText("待付尾款");
                                    btn0.setVisibility(View.GONE);
                                    btn1.setVisibility(View.VISIBLE);
                                    btn2.setVisibility(View.VISIBLE);
                                    btn1.setText("联系卖家");
                                    btn2.setText("支付尾款");
                                    break;
                                case 5:// 已付尾款
                                    tv_state.setText("已付尾款");
                                    btn0.setVisibility(View.GONE);
                                    btn1.setVisibility(View.GONE);
                                    btn2.setVisibility(View.VISIBLE);
                                    btn2.setText("联系卖家");
                                    break;
                                case 6:// 支付超时，交易关闭
                                    tv_state.setText("支付超时，交易关闭");
                                    btn0.setVisibility(View.VISIBLE);
                                    btn1.setVisibility(View.GONE);
                                    btn2.setVisibility(View.GONE);
                                    btn0.setText("删除订单");
                                    break;
                                case 7:// 预售失败，交易关闭
                                    tv_state.setText("预售失败，交易关闭");
                                    btn0.setVisibility(View.GONE);
                                    btn1.setVisibility(View.GONE);
                                    btn2.setVisibility(View.VISIBLE);
                                    btn2.setText("退款去向");
                                    break;
                                case 8:// 待发货
                                    tv_state.setText("待发货");
                                    btn0.setVisibility(View.GONE);
                                    btn1.setVisibility(View.GONE);
                                    btn2.setVisibility(View.VISIBLE);
                                    if (isSell) {
                                        btn2.setText("确认发货");
                                    } else {
                                        btn2.setText("提醒发货");
                                    }
                                    break;
                                case 9:// 未发货
                                    tv_state.setText("未发货");
                                    btn0.setVisibility(View.GONE);
                                    btn1.setVisibility(View.GONE);
                                    btn2.setVisibility(View.VISIBLE);
                                    btn2.setText("联系卖家");
                                    break;
                                case 10:// 待收货
                                    // booking_status 10 is labeled as shipped; btn1's logistics
                                    // text is set while btn1 stays hidden.
                                    tv_state.setText("已发货");
                                    btn0.setVisibility(View.VISIBLE);
                                    btn1.setVisibility(View.GONE);
                                    btn2.setVisibility(View.VISIBLE);
                                    btn0.setText("延长收货");
                                    btn1.setText("查看物流");
                                    btn2.setText("确认收货");
                                    break;
                                case 11:// 待评价
                                    tv_state.setText("交易成功");
                                    btn0.setVisibility(View.GONE);
                                    btn1.setVisibility(View.GONE);
                                    btn2.setVisibility(View.VISIBLE);
                                    btn1.setText("查看物流");
                                    btn2.setText("评价");
                                    break;
                                case 12:// 交易成功
                                    // additional_comment 0 means no follow-up review yet, so btn1
                                    // offers one; otherwise it views the review. btn0 gets text
                                    // but stays hidden.
                                    if (entity.getAdditional_comment() == 0) {  // 未追加评价
                                        tv_state.setText("交易成功");
                                        btn0.setVisibility(View.GONE);
                                        btn1.setVisibility(View.VISIBLE);
                                        btn2.setVisibility(View.GONE);
                                        btn0.setText("查看物流");
                                        btn1.setText("追加评价");
                                    } else {
                                        tv_state.setText("交易成功");
                                        btn0.setVisibility(View.GONE);
                                        btn1.setVisibility(View.VISIBLE);
                                        btn2.setVisibility(View.GONE);
                                        btn0.setText("查看物流");
                                        btn1.setText("查看评价");
                                    }
                                    break;
                            }
                            break;
                    }
                    // Both grids are refilled on each load; the parsed lists are kept in fields
                    // because the grid click handlers look items up in them by position.
                    list_buy_same_time = JSON.parseArray(json.optJSONArray("buy_same_time").toString(), Entity_commodity.class);
                    adapter_buy_same_time.setData(list_buy_same_time);
                    adapter_buy_same_time.notifyDataSetChanged();
                    list_want_buy = JSON.parseArray(json.optJSONArray("want_buy").toString(), Entity_commodity.class);
                    adapter_want_buy.setData(list_want_buy);
                    adapter_want_buy.notifyDataSetChanged();
                    break;
                // Replies to remind-shipping, extend-receipt and delete only show a toast, except
                // delete, which also closes the screen because the order is gone.
                case HttpUtil.add_mall_message:
                    ToastUtil.show(context, "提醒卖家发货成功");
                    break;
                case HttpUtil.delay_recive_time:
                    ToastUtil.show(context, "延长收货成功");
                    break;
                case HttpUtil.delete:
                    ToastUtil.show(context, "删除订单成功");
                    finish();
                    break;
                // A successful cancel reloads, so the closed state and its buttons appear.
                case HttpUtil.cancel_order:
                    ToastUtil.show(context, "取消订单成功");
                    view();
                    break;
                // Reply to get_balance: the balance is added to entity_shop_pay, which the btn2
                // branch filled before the request, and the payment screen opens with it. The cast
                // holds because context is this activity.
                case 93: // 余额
                    JSONObject obj = (JSONObject) msg.obj;
                    obj = obj.optJSONObject("data");
                    entity_shop_pay.setBalance(obj.optString("balance"));
                    Activity_pay.intent((Activity) context, entity_shop_pay);
                    break;
                // Reply to getRejectInfo for a money-only refund; the data is parsed into the
                // refund entity, and the sheet opens only if parsing gave a non-null object.
                case reject_refund:
                    JSONObject fundingInfo = (JSONObject) msg.obj;
                    fundingInfo = fundingInfo.optJSONObject("data");
                    Entity_refund_returns entity_refundFunds = JSON.parseObject(fundingInfo.toString(), Entity_refund_returns.class);
                    if (entity_refundFunds != null) {
                        showMoneyRefund(entity_refundFunds);
                    }
                    break;
                // The same step for the return-and-refund sheet, with data read inline.
                case reject_goods:
                    Entity_refund_returns entity_refund_returns2 = JSON
                            .parseObject(((JSONObject) msg.obj).optJSONObject("data").toString(), Entity_refund_returns.class);
                    if (entity_refund_returns2 != null) {
                        showGoodsRefund(entity_refund_returns2);
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback; this
            // plain Handler doesn't override it, so nothing more happens.
            return false;
        }
    });

    /**
     * 退款
     */
    private void showMoneyRefund(Entity_refund_returns entity_refund_returns) {
        // Money-only refund sheet: the goods-return fields are hidden, and agreed_refund is reset
        // to "2" to match the 同意 button the dialog shows checked.
        agreed_refund = "2";
        // Both refund sheets inflate the same dialog_refund layout as a bottom dialog; a fresh
        // view and dialog are built on each call.
        View view = getLayoutInflater().inflate(R.layout.dialog_refund, null);
        final Dialog zxDialog = BaseDialogUtils.getTopOrBottomDialog(this, view, Gravity.BOTTOM);
        view.findViewById(R.id.refund_goods_layout).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.refund_tkyy)).setText(entity_refund_returns.getReason());
        final EditText refund_tkje = (EditText) view.findViewById(R.id.refund_tkje); // 退款金额
        final EditText refund_bz = (EditText) view.findViewById(R.id.refund_bz); // 备注
        // The radio listeners write the shared agreed_refund field; since it was reset before they
        // exist, the value sent is "2" unless rb_lady ends up checked.
        RadioButton rb_man = (RadioButton) view.findViewById(R.id.rb_man);
        RadioButton rb_lady = (RadioButton) view.findViewById(R.id.rb_lady);
        rb_lady.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    agreed_refund = "1";
                }
            }
        });
        rb_man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    agreed_refund = "2";
                }
            }
        });
        view.findViewById(R.id.case_ljzx).setOnClickListener(new View.OnClickListener() {// 立即咨询
            @Override
            public void onClick(View v) {
                // The amount may be left empty; only a non-empty amount must pass
                // RegexUtils.isMoneyNumber, and a failing one shakes the field and stops the
                // submit.
                if (!StringUtils.isEmpty(ViewUtils.getEdValue(refund_tkje))
                        && !RegexUtils.isMoneyNumber(ViewUtils.getEdValue(refund_tkje))) {
                    showToast("请输入正确金额");
                    AnimShakeUtil.shake(refund_tkje);
                    return;
                }
                UserCache instance = UserCache.getInstance(Activity_shop_order_details.this);
                // Sends the user id and token, the reject_id of the item held in reject_info, the
                // agree flag, the amount and the note. The request runs on the io scheduler and
                // the callbacks run on the main thread, so they can touch views.
                HttpHandler.INSTANCE.getApi().refund_moeny(instance.getUserId(), instance.getToken(),
                        reject_info.getReject_id(), agreed_refund, ViewUtils.getEdValue(refund_tkje), ViewUtils.getEdValue(refund_bz))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io()).subscribe(new TaskObserver<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // On success the sheet closes and view() reloads the order; on failure the
                        // sheet stays open with a toast so the user can retry.
                        dismissLoadingDialog();
                        zxDialog.dismiss();
                        view();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        showToast(msg);
                        dismissLoadingDialog();
                    }
                });
            }
        });
        // The close icon dismisses the sheet without sending anything.
        view.findViewById(R.id.delete_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zxDialog.dismiss();
            }
        });
        zxDialog.show();
    }

    /**
     * 退货退款弹框
     */
    private void showGoodsRefund(Entity_refund_returns entity_refund_returns) {
        // Same reset as in the money sheet, so a choice made in an earlier sheet doesn't carry
        // into this one.
        agreed_refund = "2";
        View view = getLayoutInflater().inflate(R.layout.dialog_refund, null);
        final Dialog zxDialog = BaseDialogUtils.getTopOrBottomDialog(this, view, Gravity.BOTTOM);
        // The goods-return variant shows the consignee block, whose three fields are required on
        // submit.
        view.findViewById(R.id.refund_goods_layout).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.refund_tkyy)).setText(entity_refund_returns.getReason());
        final EditText refund_tkje = (EditText) view.findViewById(R.id.refund_tkje); // 退款金额
        final EditText refund_bz = (EditText) view.findViewById(R.id.refund_bz); // 备注
        final EditText refund_shrmc = (EditText) view.findViewById(R.id.refund_shrmc); // 收货人姓名
        final EditText refund_shrdz = (EditText) view.findViewById(R.id.refund_shrdz); // 收货人地址
        final EditText refund_shrlxfs = (EditText) view.findViewById(R.id.refund_shrlxfs); // 收货人联系方式
        RadioButton rb_man = (RadioButton) view.findViewById(R.id.rb_man);
        RadioButton rb_lady = (RadioButton) view.findViewById(R.id.rb_lady);
        rb_lady.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    agreed_refund = "1";
                }
            }
        });
        rb_man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    agreed_refund = "2";
                }
            }
        });
        view.findViewById(R.id.case_ljzx).setOnClickListener(new View.OnClickListener() {// 立即咨询
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(ViewUtils.getEdValue(refund_tkje))
                        && !RegexUtils.isMoneyNumber(ViewUtils.getEdValue(refund_tkje))) {
                    showToast("请输入正确金额");
                    AnimShakeUtil.shake(refund_tkje);
                    return;
                }
                // Required fields are checked in the order name, address, contact; the first empty
                // one is toasted and shaken, and the rest aren't checked.
                if (StringUtils.isEmpty(ViewUtils.getEdValue(refund_shrmc))) {
                    showToast("收货人不能为空");
                    AnimShakeUtil.shake(refund_shrmc);
                    return;
                }
                if (StringUtils.isEmpty(ViewUtils.getEdValue(refund_shrdz))) {
                    showToast("收货人地址不能为空");
                    AnimShakeUtil.shake(refund_shrdz);
                    return;
                }
                if (StringUtils.isEmpty(ViewUtils.getEdValue(refund_shrlxfs))) {
                    showToast("收货人联系方式不能为空");
                    AnimShakeUtil.shake(refund_shrlxfs);
                    return;
                }

                UserCache instance = UserCache.getInstance(Activity_shop_order_details.this);
                // After the amount and note, the consignee values are passed in the order address,
                // name, contact.
                HttpHandler.INSTANCE.getApi().refund_goods(instance.getUserId(), instance.getToken(), reject_info.getReject_id(),
                        agreed_refund, ViewUtils.getEdValue(refund_tkje), ViewUtils.getEdValue(refund_bz),
                        ViewUtils.getEdValue(refund_shrdz), ViewUtils.getEdValue(refund_shrmc), ViewUtils.getEdValue(refund_shrlxfs))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io()).subscribe(new TaskObserver<BaseBean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                showLoadingDialog();
                            }

                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                dismissLoadingDialog();
                                zxDialog.dismiss();
                                view();
                            }

                            @Override
                            public void onFailure(String msg, int code) {
                                showToast(msg);
                                dismissLoadingDialog();
                            }
                        });
            }
        });
        view.findViewById(R.id.delete_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zxDialog.dismiss();
            }
        });
        zxDialog.show();
    }

    /**
     * 退货退款子订单信息
     */
    private void getRejectInfo(Entity_commodity entity, int what) {
        // what is handed to HttpUtil as the message code, so the reply reaches _MyHandler under
        // reject_refund or reject_goods, and that code picks which dialog opens.
        HttpUtil.getInstance(this).get("User/Mallorder/reject_info/" + "user_id/" + UserCache.getInstance(this).getUserId() + "/token/"
                + UserCache.getInstance(this).getToken() + "/reject_id/" + entity.getReject_id(), null, true, what, _MyHandler);
    }

    /**
     * 确认收货
     */
    private void showConfirmTheGoods(Entity_commodity entity) {
        // Confirms receipt for one item raised by the adapter; the item's reject_id goes as a
        // string, and success reloads the order.
        HttpHandler.INSTANCE.getApi().ConfirmTheGoods(UserCache.getInstance(this).getUserId(),
                UserCache.getInstance(this).getToken(), entity.getReject_id() + "").observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new TaskObserver<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        dismissLoadingDialog();
                        view();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        showToast(msg);
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_shop_order_details;
    }

    /**
     * Reads the extras, builds adapters and dialogs, wires listeners, and only then calls view();
     * this order matters because the detail reply calls setData on the adapters.
     */
    @Override
    public void init(Bundle _Bundle) {
        context = this;
        tb_tv.setText("订单详情");
        tb_ib_right.setVisibility(View.GONE);

        // Missing extras give id 0 and the buyer view.
        id = getIntent().getIntExtra(ID, 0);
        isSell = getIntent().getBooleanExtra(ISSEll, false);
        // Bounds are set to the icon's minimum size so setCompoundDrawables has a size to draw it
        // at.
        drawable = context.getResources().getDrawable(R.drawable.icon_warning_24);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        adapter_shop_order_details = new Adapter_shop_order_details(this);
        mlv.setAdapter(adapter_shop_order_details);
        // Adapter callback for refund actions. reject_info is stored first so the sheet's submit
        // knows the item; type 1 fetches a money-only refund, type 2 a return, and any other type
        // only stores the item.
        adapter_shop_order_details.setOnItemclick(new Adapter_shop_order_details.onItemclick() {
            @Override
            public void onChekedItemclick(Entity_commodity entity, int type) {
                reject_info = entity;
                switch (type) {
                    case 1:
                        getRejectInfo(entity, reject_refund);
                        break;
                    case 2:
                        getRejectInfo(entity, reject_goods);
                        break;
                }

            }

        });
        // 确认收货
        adapter_shop_order_details.confirmTheGoodsListener(new Adapter_shop_order_details.ConfirmTheGoods() {
            @Override
            public void onConfirmTheGoodsItemclick(Entity_commodity entity) {
                showConfirmTheGoods(entity);
            }
        });
        // Both recommendation grids use Adapter_commodity; their data arrives with the detail
        // reply.
        adapter_buy_same_time = new Adapter_commodity(context);
        mgv_commodity_buy_same_time.setAdapter(adapter_buy_same_time);
        adapter_want_buy = new Adapter_commodity(context);
        mgv_commodity_want_buy.setAdapter(adapter_want_buy);
        // The scroll view starts at the top, and the nested list and grids are made non-focusable
        // so they don't take focus.
        sv.smoothScrollTo(0, 0);
        mlv.setFocusable(false);
        mgv_commodity_buy_same_time.setFocusable(false);
        mgv_commodity_want_buy.setFocusable(false);

        // The cancel and delete confirmations send entity.getId(); their replies come back as
        // HttpUtil.cancel_order and HttpUtil.delete, which reload or close the screen.
        dialog_cancel_order = new Dialog_hint(this, "这么好的宝贝，确定不要了？", new View.OnClickListener() {// 取消订单
            @Override
            public void onClick(View view) {
                HttpUtil.getInstance(context).cancel_order(_MyHandler, entity.getId());
                dialog_cancel_order.dismiss();
            }
        });
        dialog_delete_order = new Dialog_hint(this, "确认删除订单？", new View.OnClickListener() {// 删除订单
            @Override
            public void onClick(View view) {
                HttpUtil.getInstance(context).delete(_MyHandler, entity.getId());
                dialog_delete_order.dismiss();
            }
        });

        // Listeners are set before the first load; the item handlers read entity and the lists
        // only when a row is tapped, and rows exist only once data is loaded.
        setListener();
        view();
    }

    private void setListener() {
        mlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes entity.getItems(), the same list handed to the adapter, so row positions
                // match. is_valid 0 shows a toast, 1 opens the goods page, and any other value
                // does nothing.
                switch (entity.getItems().get(position).getIs_valid()) {//商品是否有效
                    case 0://失效
                        showToast("该商品已失效！");
                        break;
                    case 1://有效
                        Activity_commodity_details.intent(context, entity.getItems().get(position).getId());
                        break;
                }
            }
        });
        mgv_commodity_buy_same_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position looks up the field list that was passed to this grid's adapter.
                Activity_commodity_details.intent(context, list_buy_same_time.get(position).getId());
            }
        });
        mgv_commodity_want_buy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Activity_commodity_details.intent(context, list_want_buy.get(position).getId());
            }
        });
    }

    /**
     * xUtils binds these seven view ids to this method; the lint suppression silences API-level
     * warnings here.
     */
    @OnClick({R.id.fl_call, R.id.fl_shop_name, R.id.fl_contact_seller, R.id.btn_copy, R.id.btn0, R.id.btn1, R.id.btn2})
    @SuppressLint("NewApi")
    private void myOnClick(View view) {
        // Taps before the first detail reply are dropped because every branch below reads entity.
        if (entity == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.fl_call:
                // ACTION_DIAL only fills the number into the dialer; the user still places the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + entity.getShop_tel());
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.fl_shop_name:
                // The shop page opens only for a positive shop_id.
                if(entity.getShop_id()>0) {
                    Activity_shop_details.intent(this, entity.getShop_id());
                }
                break;
            case R.id.fl_contact_seller:
                Activity_dialog.intent(this, entity.getShop_name(), entity.getCompany_id());
                break;
            case R.id.btn_copy:
                // Copies only when order_no isn't the empty string.
                if (!"".equals(entity.getOrder_no())) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(entity.getOrder_no());
                    showToast("订单号复制成功！");
                }
                break;
            case R.id.btn0:
                // btn0 actions follow the labels from _MyHandler. For example, status 3 shows 延长收货
                // and here calls delay_recive_time with the order number, whose reply shows a
                // toast; status 7 opens the delete confirmation.
                switch (entity.getIs_group_booking()) {
                    case 0:
                    case 1:
                        switch (entity.getStatus()) {
                            case 1: // 待付款
                                Activity_dialog.intent(context, entity.getShop_name(), entity.getCompany_id());// 联系卖家
                                break;
                            case 3://已发货，待收货
                                HttpUtil.getInstance(context).delay_recive_time(_MyHandler, entity.getOrder_no());// 延长收货
                                break;
                            case 6://交易成功
                                Activity_logistics_details_web.intent(context, entity.getLogistics_url());// 查看物流
                                break;
                            case 7: // 交易关闭
                                dialog_delete_order.show();
                                break;
                        }
                        break;
                    case 2://预售
                        // Presale btn0: state 1 chats with the seller, 2 and 6 offer deletion, 10
                        // extends receipt, and 12 opens logistics; other booking states do
                        // nothing.
                        switch (entity.getBooking_status()) {
                            case 1:// 待付订金
                                Activity_dialog.intent(context, entity.getShop_name(), entity.getCompany_id());
                                break;
                            case 2:// 交易关闭
                                dialog_delete_order.show();
                                break;
                            case 6:// 支付超时，交易关闭
                                dialog_delete_order.show();
                                break;
                            case 10:// 待收货
                                HttpUtil.getInstance(context).delay_recive_time(_MyHandler, entity.getOrder_no());// 延长收货
                                break;
                            case 12:// 交易成功
                                Activity_logistics_details_web.intent(context, entity.getLogistics_url());// 查看物流
                                break;
                        }
                        break;
                }

                break;
            case R.id.btn1:
                // btn1 for plain and group orders: status 1 cancels, 3 and 5 open logistics, and 6
                // chooses between adding and viewing an evaluation.
                switch (entity.getIs_group_booking()) {
                    case 0:
                    case 1:
                        switch (entity.getStatus()) {
                            case 1: // 待付款
                            dialog_cancel_order.show();// 取消订单
                            break;
                        case 3://已发货
                        case 5://交易成功
                            Activity_logistics_details_web.intent(context, entity.getLogistics_url());// 查看物流
                            break;
                        case 6://交易成功（已评价）
                            // Sellers go to view evaluation whatever additional_comment is; buyers
                            // add one while it is 0.
                            if (!isSell && entity.getAdditional_comment() == 0) {
                                Activity_shop_additional_evaluation.intent((Activity) context, entity.getOrder_no());//追加评价
                            } else {
                                Activity_shop_view_evaluation.intent(context, entity.getOrder_no());//查看评价
                            }
                            break;
                    }
                        break;
                    case 2://预售
                        // Presale btn1: state 1 cancels, 3 and 4 chat with the seller, 10 and 11
                        // open logistics, and 12 adds or views an evaluation by
                        // additional_comment.
                        switch (entity.getBooking_status()) {
                            case 1:// 待付订金
                                dialog_cancel_order.show();// 取消订单
                                break;
                            case 3:// 待支付尾款
                            case 4:// 待付尾款
                                Activity_dialog.intent(context, entity.getShop_name(), entity.getCompany_id());// 联系卖家
                                break;
                            case 10:// 待收货
                            case 11:// 待评价
                                Activity_logistics_details_web.intent(context, entity.getLogistics_url());// 查看物流
                                break;
                            case 12:// 交易成功
                                if (entity.getAdditional_comment() == 0) {// 未追加评价
                                    Activity_shop_additional_evaluation.intent((Activity) context, entity.getOrder_no());// 追加评价
                                } else {
                                    Activity_shop_view_evaluation.intent(context, entity.getOrder_no());// 查看评价
                                }

                                break;
                        }
                        break;
                }


                break;
            case R.id.btn2:
                // Pay branches of btn2 fill entity_shop_pay and request the balance; the payment
                // screen opens only when the code 93 reply reaches _MyHandler, so these fields
                // must be set before the request.
                switch (entity.getIs_group_booking()) {
                    case 0:
                    case 1:
                        switch (entity.getStatus()) {
                            case 1: // 待付款
                                // subject joins item titles with "/": titles A, B, C give "A/B/C",
                                // one item gives its title alone, and no items give "".
                                StringBuilder subject = new StringBuilder();
                                for (int i = 0; i < entity.getItems().size(); i++) {
                                    if (i != 0) {
                                        subject.append("/");
                                    }
                                    subject.append(entity.getItems().get(i).getGoods_title());
                                }
                                entity_shop_pay.setOrder_all_money(entity.getTotal_money());// 金额
                                entity_shop_pay.setSubject(subject.toString());// 商品名字
                                entity_shop_pay.setConfirm_time(entity.getCreate_time());// 提交时间
                                entity_shop_pay.setOut_trade_no(entity.getOrder_no());// 订单号
                                entity_shop_pay.setOrder_all_discount(entity.getDiscount()+"");// 优惠额度
                                HttpUtil.getInstance(context).get_balance(_MyHandler);// 立即付款
                                break;
                            case 3://已发货，待收货
                                Activity_confirm_receiving.intent((Activity) context, entity);//确认收货
                                break;
                            // Paid, awaiting shipment: for a plain order a seller enters courier
                            // and tracking number while a buyer asks for a reminder; for a
                            // group-buy order still filling, it opens the seller chat.
                            case 2:// 待发货
                                switch (entity.getIs_group_booking()) {
                                    case 0:
                                        if (isSell) {
                                            showTheDeliveryDialog(entity.getId() + "");
                                        } else {
                                            HttpUtil.getInstance(context).add_mall_message(_MyHandler, entity.getOrder_no());// 替你提醒商家发货
                                        }
                                        break;
                                    case 1:// 待成团
                                        Activity_dialog.intent(context, entity.getShop_name(), entity.getCompany_id());// 联系卖家
                                        break;
                                }
                                break;
                            case 5:// 交易成功
                                if (isSell) {
                                    Activity_shop_view_evaluation.intent(context, entity.getOrder_no());// 查看评价
                                } else {
                                    Activity_shop_evaluate.intent((Activity) context, entity.getItems() ,entity.getOrder_no());// 评价（待评价）
                                }
                                break;
                            case 8:// 团购失败
                                // Opens the refund destination page, with 0 for a failed group buy
                                // here and 1 for a failed presale below.
                                Activity_refund_success.intent(context, 0);
                                break;
                            case 9:// 未发货
                                Activity_dialog.intent(context, entity.getShop_name(), entity.getCompany_id());
                                break;
                            case 10:// 待发货
                                if (isSell) {
                                    showTheDeliveryDialog(entity.getId() + "");
                                } else {
                                    HttpUtil.getInstance(context).add_mall_message(_MyHandler, entity.getOrder_no());// 替你提醒商家发货
                                }
                                break;
                        }
                        break;
                    case 2://预售
                        switch (entity.getBooking_status()) {
                            case 1:// 待付订金
                                // Deposit payment uses first_order_no and pay_status 1, plus the
                                // deposit amount.
                                StringBuilder subject = new StringBuilder();
                                for (int i = 0; i < entity.getItems().size(); i++) {
                                    if (i != 0) {
                                        subject.append("/");
                                    }
                                    subject.append(entity.getItems().get(i).getGoods_title());
                                }
                                entity_shop_pay.setOrder_all_money(entity.getTotal_money());// 金额
                                entity_shop_pay.setSubject(subject.toString());// 商品名字
                                entity_shop_pay.setConfirm_time(entity.getCreate_time());// 提交时间
                                entity_shop_pay.setOut_trade_no(entity.getFirst_order_no());// 订单号
                                entity_shop_pay.setOrder_all_discount(entity.getDiscount()+"");// 优惠额度
                                entity_shop_pay.setPay_status(1);
                                entity_shop_pay.setBooking_money(entity.getBooking_money());// 订金
                                HttpUtil.getInstance(context).get_balance(_MyHandler);// 立即付款
                                break;
                            case 4:// 待付尾款
                                // Final payment uses second_order_no and pay_status 2, and adds
                                // the final amount and the freight.
                                StringBuilder subject1 = new StringBuilder();
                                for (int i = 0; i < entity.getItems().size(); i++) {
                                    if (i != 0) {
                                        subject1.append("/");
                                    }
                                    subject1.append(entity.getItems().get(i).getGoods_title());
                                }
                                entity_shop_pay.setOrder_all_money(entity.getTotal_money());// 金额
                                entity_shop_pay.setSubject(subject1.toString());// 商品名字
                                entity_shop_pay.setConfirm_time(entity.getCreate_time());// 提交时间
                                entity_shop_pay.setOut_trade_no(entity.getSecond_order_no());// 订单号
                                entity_shop_pay.setOrder_all_discount(entity.getDiscount()+"");// 优惠额度
                                entity_shop_pay.setPay_status(2);
                                entity_shop_pay.setBooking_money(entity.getBooking_money());// 订金
                                entity_shop_pay.setSecond_money(entity.getSecond_money());// 尾款
                                entity_shop_pay.setFreight(entity.getTotal_freight());// 运费
                                HttpUtil.getInstance(context).get_balance(_MyHandler);// 立即付款
                                break;
                            case 5:// 已付尾款
                            case 9:// 未发货
                                Activity_dialog.intent(context, entity.getShop_name(), entity.getCompany_id());// 联系卖家
                                break;
                            case 7:// 预售失败，交易关闭
                                Activity_refund_success.intent(context, 1);
                                break;
                            case 8:// 待发货
                                if (isSell) {
                                    showTheDeliveryDialog(entity.getId() + "");
                                } else {
                                    HttpUtil.getInstance(context).add_mall_message(_MyHandler, entity.getOrder_no());// 替你提醒商家发货
                                }

                                break;
                            case 10:// 待收货
                                Activity_confirm_receiving.intent((Activity) context, entity);//确认收货
                                break;
                            case 11:// 待评价
                                Activity_shop_evaluate.intent((Activity) context, entity.getItems(), entity.getOrder_no());// 评价（待评价）
                                break;
                        }
                        break;
                }

                break;
        }
    }

    /**
     * 销售端确认发货弹框
     */
    private void showTheDeliveryDialog(final String id) {
        // Seller shipping dialog for the given order id; its views are looked up on the dialog
        // that BaseDialogUtils.getDialog returns.
        View dialog_layout = getLayoutInflater().inflate(R.layout.dialog_order_thedelivery, null);
        final Dialog messageDialog = BaseDialogUtils.getDialog(this, dialog_layout);

        final TextView tv_trefund = (TextView) messageDialog.findViewById(R.id.tv_refund);
        final EditText ed_trefund = (EditText) messageDialog.findViewById(R.id.ed_trefund);
        // Tapping the courier field opens the picker, which writes the chosen name into this view.
        tv_trefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogisticsCompanyDialog(tv_trefund);
            }
        });
        ((TextView) messageDialog.findViewById(R.id.sure)).setText("确定");
        messageDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Courier and tracking number are both required; an empty one shows a toast and
                // keeps the dialog open.
                if (StringUtils.isEmpty(ViewUtils.getTvValue(tv_trefund))) {
                    showToast("请选择物流");
                    return;
                }
                if (StringUtils.isEmpty(ViewUtils.getEdValue(ed_trefund))) {

                    showToast("请输入物流单号");
                    return;
                }
                // Sends the order id, courier name and tracking number; success toasts the
                // server's info and reloads the order.
                HttpHandler.INSTANCE.getApi()
                        .sendGoods(UserCache.getInstance(Activity_shop_order_details.this).getUserId(),
                                UserCache.getInstance(Activity_shop_order_details.this).getToken(), id,
                                ViewUtils.getTvValue(tv_trefund), ViewUtils.getEdValue(ed_trefund))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io()).subscribe(new TaskObserver<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        dismissLoadingDialog();
                        showToast(baseBean.getInfo());
                        view();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        showToast(msg);
                        dismissLoadingDialog();
                    }
                });
                // Dismissed right after the request is sent, without waiting for it, so a failure
                // only shows a toast and the dialog must be reopened.
                messageDialog.dismiss();
            }
        });

        messageDialog.show();
    }

    /**
     * 物流公司选择弹框
     */
    private void showLogisticsCompanyDialog(TextView textView) {
        // A non-empty cache shows the bottom picker at once; an empty cache fetches through
        // getlogisticsData, whose success fills the cache and calls this method again.
        if (logisticLst.size() > 0) {
            View contentView = getLayoutInflater().inflate(R.layout.dialog_recyclerview, null);
            final Dialog dialog = BaseDialogUtils.getTopOrBottomDialog(this, contentView, Gravity.BOTTOM);
            contentView.findViewById(R.id.title_layout).setVisibility(View.GONE);
            RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.dialog_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            StrAdapter adapter = new StrAdapter(R.layout.item_textview);
            recyclerView.setAdapter(adapter);
            adapter.setNewData(logisticLst);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A null item leaves the text as it was; the picker closes either way.
                    String item = (String) adapter.getItem(position);
                    if (item != null) {
                        textView.setText(item);
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            getlogisticsData(textView);
        }
    }

    /**
     * On success the whole cache is replaced by the fetched list before the picker reopens; on
     * failure the cache is unchanged and a toast is shown.
     */
    private void getlogisticsData(TextView textView) {
        HttpHandler.INSTANCE.getApi().getLogistics(UserCache.getInstance(this).getUserId(), UserCache.getInstance(this).getToken())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new TaskObserver<ListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ListBean listBean) {
                        dismissLoadingDialog();
                        logisticLst.clear();
                        logisticLst.addAll(listBean.getList());
                        showLogisticsCompanyDialog(textView);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        showToast(msg);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Detail request under message code 0, so the reply lands in the first case of _MyHandler. It
     * runs at start, after cancel, refund, confirm-receipt and shipping succeed, and on OK results
     * from opened screens.
     */
    private void view() {
        HttpUtil.getInstance(this).get(
                "User/Mallorder/view/" + "user_id/" + UserCache.getInstance(this).getUserId() + "/token/"
                        + UserCache.getInstance(this).getToken() + "/id/" + id, null, true, 0, _MyHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9999 reloads on OK and closes this screen on any other result; other
        // request codes reload only on OK.
        switch (requestCode) {
            case 9999:
                if (resultCode == Activity.RESULT_OK) {
                    view();
                } else {
                    finish();
                }
                break;
            default:
                if (resultCode == Activity.RESULT_OK) {
                    view();
                }
                break;
        }
    }

    /**
     * Starts the screen with the order id and seller flag stored under the keys that init reads.
     */
    public static void intent(Context context, int id, boolean isSell) {
        Intent intent = new Intent(context, Activity_shop_order_details.class);
        intent.putExtra(ID, id);
        intent.putExtra(ISSEll, isSell);
        context.startActivity(intent);
    }

}
