/*
 * Shows the bounty to hold in escrow for an order and takes payment by account balance, Alipay, or
 * an invitation for another payer. init posts to_trusteeship with the order number, and the reply
 * fills the amounts, coupon choice, hosting-time list and payable sum, and shows balance payment
 * when the balance covers it. A chosen coupon that is not yet bound is first sent with pre_handle
 * after payment records the method; message 72 then locks the coupon and continues with that
 * method. Message 82 and the Alipay results in mHandler end the screen with RESULT_OK.
 */
package com.zalrerio.cynodex.order.activity_supervisor;

import alipay.PayResult;
import alipay.PayUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.dialog_pop.PopupWindow_coupon;
import com.zalrerio.cynodex.entity.Entity_coupon;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.adapter.Adapter_order_time;
import com.zalrerio.cynodex.order.entity2.Entity_hosting_bounty;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.InputMethodUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.MyListView;

import java.util.List;

import org.json.JSONObject;

/**
 * <p>描述：托管赏金界面</p>
 */
public class Activity_hosting_bounty extends BaseFragmentActivity {
    /**
     * Intent extra key written by intent() and read in init.
     */
    private static final String ORDER_NO = "ORDER_NO";

    @ViewInject(R.id.sv)
    private ScrollView sv;
    @ViewInject(R.id.tv_special_offer)
    //使用优惠券
    private TextView tv_special_offer;
    @ViewInject(R.id.tv_order_total)
    //订单金额
    private TextView tv_order_total;
    //优惠XX元
    @ViewInject(R.id.tv_favorable)
    private TextView tv_favorable;
    //已支付金额(￥XXXX元)
    @ViewInject(R.id.tv_amount_paid)
    private TextView tv_amount_paid;
    //未支付金额
    @ViewInject(R.id.tv_unpaid_amount)
    private TextView tv_unpaid_amount;
    //实际交款
    @ViewInject(R.id.tv_sum_payable)
    private TextView tv_sum_payable;
    //账户余额
    @ViewInject(R.id.tv_account_balance)
    private TextView tv_account_balance;
    //支付密码/忘记密码
    @ViewInject(R.id.tv_payment_code)
    private TextView tv_payment_code;
    @ViewInject(R.id.et_payment_code)
    private EditText et_payment_code;
    @ViewInject(R.id.mlv_time)
    //托管时间列表
    private MyListView mlv_time;
    //使用优惠券布局
    @ViewInject(R.id.ll_special_offer)
    private LinearLayout ll_special_offer;
    //账户余额支付view
    @ViewInject(R.id.ll_balance_paid)
    private LinearLayout ll_balance_paid;
    @ViewInject(R.id.btn_balance_paid)
    //账户余额立即支付
    private Button btn_balance_paid;
    @ViewInject(R.id.view)
    private View view;
    //支付宝支付FrameLayout
    @ViewInject(R.id.fl_alipay)
    private FrameLayout fl_alipay;
    //微信支付FrameLayout
    @ViewInject(R.id.fl_wechat_payment)
    private FrameLayout fl_wechat_payment;
    //邀请代付FrameLayout
    @ViewInject(R.id.fl_invite_financial_payment)
    private FrameLayout fl_invite_financial_payment;
    //支付方式标题
    @ViewInject(R.id.tv_payment)
    private TextView tv_payment;

    /**
     * Parsed server data; null until the first reply, which is why myOnClick ignores taps before
     * then.
     */
    private Entity_hosting_bounty entity;
    private PopupWindow_coupon popupWindow_coupon;
    /**
     * Coupon list from the reply; the popup callback indexes into it by position, so it must be
     * the list the popup was built with.
     */
    private List<Entity_coupon> list_coupon;
    /**
     * Request code for to_trusteeship, matched against msg.what in _MyHandler.
     */
    private final int to_trusteeship = 0;
    private String order_no = "";
    /**
     * The coupon currently applied; it starts as a freshly built Entity_coupon, and its id and
     * discount decide whether pre_handle is needed and what is subtracted from the price.
     */
    private Entity_coupon entity_coupon = new Entity_coupon();
    /**
     * Set to 1 for balance or 2 for Alipay right before pre_handle, so the message 72 case knows
     * which payment to continue.
     */
    private int payment;
    /**
     * Price minus coupon discount as formatted by StrUtil.keepTwoDecimalPlaces; shown as the
     * payable sum, compared with the balance, and passed to Alipay and the invite screen.
     */
    private String actual_payment = "";//实际支付
    private String pay_pass = "";
    /**
     * True once the coupon counts as bound, either because the reply marked one is_used or after
     * message 72; while true, payments skip pre_handle.
     */
    private boolean isBindingCoupon;
    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case to_trusteeship:
                    JSONObject js = ((JSONObject) msg.obj).optJSONObject("data");
                    entity = JSON.parseObject(js.toString(), Entity_hosting_bounty.class);

                    list_coupon = entity.getCoupon_lists();
                    // Coupon handling runs only for more than one entry; with one or none,
                    // ll_special_offer stays as laid out and entity_coupon keeps its initial
                    // value.
                    if (list_coupon.size() > 1) {
                        //可使用优惠券 小于等于1默认无优惠券
                        for (int i = 0; i < list_coupon.size(); i++) {
                            if (list_coupon.get(i).is_used == 1) {
                                //已绑定优惠券
                                isBindingCoupon = true;
                                selectCoupon(list_coupon.get(i));
                                break;
                            }
                        }
                        // With no bound coupon, a down arrow is drawn right of the label and
                        // tapping the label opens the picker popup.
                        if (!isBindingCoupon) {
                            //未绑定优惠券
                            Drawable drawableTop = getResources().getDrawable(R.drawable.icon_arrows_down_smallest);
                            // setCompoundDrawables draws nothing without bounds, so they are set
                            // to the drawable's minimum size.
                            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                            tv_special_offer.setCompoundDrawables(null, null, drawableTop, null);

                            //优惠券弹窗
                            popupWindow_coupon = new PopupWindow_coupon(
                                    Activity_hosting_bounty.this,
                                    list_coupon,
                                    new android.widget.AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Picking a coupon recomputes the payable sum, then
                                            // rechecks whether the balance now covers it.
                                            selectCoupon(list_coupon.get(position));
                                            setBalancePayment();
                                        }
                                    });
                            tv_special_offer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Closes the soft keyboard before showing the popup centered
                                    // over the scroll view.
                                    InputMethodUtil.closeInputMethod(Activity_hosting_bounty.this);
                                    popupWindow_coupon.showAtLocation(sv, Gravity.CENTER, 0, 0);
                                }
                            });
                        }

                        ll_special_offer.setVisibility(View.VISIBLE);
                    }
                    tv_order_total.setText(entity.getOrder_money_info().getTotal_price());//订单总金额
                    tv_unpaid_amount.setText(entity.getOrder_money_info().getNone_pay());//未支付金额
                    tv_amount_paid.setText(entity.getOrder_money_info().getPay_price());//已支付金额

                    // For example, price "100" with a discount of 20 gives 80 before formatting.
                    // With no coupon selected the initial coupon's discount is subtracted; a
                    // non-numeric price makes Double.parseDouble throw here.
                    actual_payment = StrUtil.keepTwoDecimalPlaces(Double.parseDouble(entity.getPrice()) - entity_coupon.discount);
                    tv_sum_payable.setText(actual_payment);//实际付款

                    mlv_time.setAdapter(new Adapter_order_time(Activity_hosting_bounty.this, entity.getTrusteeship_info()));

                    // Runs after actual_payment is set, because its check compares the balance
                    // against that value.
                    setBalancePayment();

                    sv.smoothScrollTo(0, 0);
                    // Keeps the hosting-time list from taking focus.
                    mlv_time.setFocusable(false);
                    break;
                case 72://预支付

                    // From here the coupon is locked: the arrow and picker listener are removed,
                    // then the payment chosen earlier proceeds; a payment value other than 1 or 2
                    // does nothing further.
                    isBindingCoupon = true;
                    tv_special_offer.setCompoundDrawables(null, null, null, null);//去掉右侧drawable
                    tv_special_offer.setOnClickListener(null);//解绑onclick事件
                    switch (payment) {
                        case 1://余额支付
                            // Uses the password captured when the balance button was pressed.
                            HttpUtil.getInstance(Activity_hosting_bounty.this).balance_paid(_MyHandler, entity.getOut_trade_no(), pay_pass);
                            break;
                        case 2://支付宝支付
                            // Alipay reports its result through mHandler, not _MyHandler.
                            PayUtils.alipayPay(
                                    entity.getOrder_name(),
                                    actual_payment,
                                    entity.getOut_trade_no(),
                                    "\"http://pay.vendor.example/Xdb/Pay/app_notify_url\"",
                                    Activity_hosting_bounty.this,
                                    mHandler);
                            break;
                    }
                    break;
                case 82://余额支付 OK
                    // Balance payment ends the screen with RESULT_OK for the caller.
                    showToast("订单支付成功");
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        }
    };

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("托管赏金");
        tb_ib_right.setVisibility(View.GONE);

        order_no = getIntent().getStringExtra(ORDER_NO);

        to_trusteeship();
    }

    @OnClick({
            R.id.tv_payment_code,//支付密码/忘记密码
            R.id.btn_balance_paid,//余额支付
            R.id.fl_alipay,//支付宝支付
            R.id.fl_wechat_payment,//微信支付
            R.id.fl_invite_financial_payment,//邀请代付
    })
    private void myOnClick(View v) {
        // Taps arriving before the first reply is parsed are ignored, since the payment branches
        // read entity.
        if (entity == null) return;
        switch (v.getId()) {
            case R.id.btn_balance_paid://账户余额支付
                pay_pass = et_payment_code.getText().toString();
                if ("".equals(pay_pass)) {
                    showToast("请输入支付密码");
                } else {
                    // A coupon with a nonzero id that is not bound goes through pre_handle first
                    // with payment set to 1; otherwise the balance is charged directly with
                    // out_trade_no and the password.
                    if (entity_coupon.id != 0 && !isBindingCoupon) {
                        HttpUtil.getInstance(Activity_hosting_bounty.this).pre_handle(_MyHandler, order_no, entity.getOut_trade_no(), entity_coupon);
                        payment = 1;
                    } else
                        HttpUtil.getInstance(Activity_hosting_bounty.this).balance_paid(_MyHandler, entity.getOut_trade_no(), pay_pass);
                }
                break;
            case R.id.fl_alipay:
                // Same rule for Alipay: an unbound coupon goes through pre_handle with payment set
                // to 2, otherwise Alipay starts at once with actual_payment.
                if (entity_coupon.id != 0 && !isBindingCoupon) {
                    HttpUtil.getInstance(Activity_hosting_bounty.this).pre_handle(_MyHandler, order_no, entity.getOut_trade_no(), entity_coupon);
                    payment = 2;
                } else {
                    PayUtils.alipayPay(
                            entity.getOrder_name(),
                            actual_payment,
                            entity.getOut_trade_no(),
                            "\"http://pay.vendor.example/Xdb/Pay/app_notify_url\"",
                            Activity_hosting_bounty.this,
                            mHandler);
                }
                break;
            case R.id.fl_invite_financial_payment:
                // Hands the order number, the parsed entity and the current payable sum to the
                // invite screen.
                Activity_invite_financial_payment.intent(Activity_hosting_bounty.this, order_no, entity, actual_payment);
                break;
            case R.id.tv_payment_code:
                Tools.intentPaymentCode(this, tv_payment_code);
                break;
        }
    }

    /**
     * 优惠券选择
     */
    private void selectCoupon(Entity_coupon entity_coupon) {
        // Replaces the current coupon, so later payments and message 72 use this one.
        this.entity_coupon = entity_coupon;
        tv_special_offer.setText(entity_coupon.name);

        actual_payment = StrUtil.keepTwoDecimalPlaces(Double.parseDouble(entity.getPrice()) - entity_coupon.discount);
        tv_sum_payable.setText(actual_payment);//actual_price 实际支付

        // A zero discount clears the label; otherwise, for example, 20 is formatted and wrapped in
        // grey and red font tags around "(优惠…元)".
        if (entity_coupon.discount == 0) {//优惠金额
            tv_favorable.setText("");
        } else {//优惠xx元
            String favorable = "<font color='#333333'>(优惠</font>" +
                    "<font color='#fc566a'>" + StrUtil.keepTwoDecimalPlaces(entity_coupon.discount) + "</font>" +
                    "<font color='#333333'>元)</font>";
            tv_favorable.setText(Html.fromHtml(favorable));
        }
    }

    /**
     * 绑定账户余额支付
     */
    private void setBalancePayment() {
        //余额大于等于实际支付时显示余额支付

        if (ll_balance_paid.getVisibility() == View.VISIBLE) return;//已绑定
        // The early return above keeps the balance view shown once visible. Example: balance
        // "50.00" against a sum of "80.00" keeps it hidden; a coupon dropping the sum to "45.00"
        // shows it on the next call.
        if (Double.parseDouble(entity.getBalance()) >= Double.parseDouble(actual_payment)) {
            tv_account_balance.setText("账户余额：￥" + entity.getBalance());
            ll_balance_paid.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            tv_payment.setText("其他支付方式:");
            // A zero has_pay_pass makes the field unfocusable and routes taps to password setup,
            // which onActivityResult undoes.
            if (entity.getHas_pay_pass() == 0) {//未设置支付密码
                et_payment_code.setFocusable(false);
                tv_payment_code.setText("设置支付密码");
                et_payment_code.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showToast(getString(R.string.pay_password_is_not_set));
                        Tools.intentPaymentCode(Activity_hosting_bounty.this, tv_payment_code);
                    }
                });
            }
        }
    }

    /**
     * Posts the order number with the user id and token in the path; the reply arrives under the
     * to_trusteeship code.
     */
    private void to_trusteeship() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_no", order_no);
        HttpUtil.getInstance(this)
                .post("Xdb/Order/to_trusteeship/user_id/"
                                + UserCache.getInstance(this).getUserId()
                                + "/token/"
                                + UserCache.getInstance(this).getToken(),
                        params, true, to_trusteeship, _MyHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK return, from password setup or another screen started for a result, makes
        // the field editable and relabels the link as forgot password.
        if (resultCode == Activity.RESULT_OK) {
            et_payment_code.setFocusable(true);
            et_payment_code.setFocusableInTouchMode(true);
            et_payment_code.setOnClickListener(null);
            tv_payment_code.setText("忘记支付密码？");
        }
    }

    /**
     * @param activity activity
     * @param order_no 订单号
     */
    public static void intent(Activity activity, String order_no) {
        // Started for a result with request code 0, so the caller sees RESULT_OK after payment.
        Intent intent = new Intent(activity, Activity_hosting_bounty.class);
        intent.putExtra(ORDER_NO, order_no);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_bid_hosting_bounty;
    }

    /**
     * Receives Alipay results as message 1 with the raw result string in obj, parsed by PayResult.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Status 9000 and 8000 both close with RESULT_OK, though 8000 means still
                    // processing. 6001 shows nothing and keeps the screen open, 6002 shows a
                    // network error, and any other status shows payment failed.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showToast("订单支付成功");
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        showToast("正在处理中");
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "6001")) {
                            //用户取消支付，不提示
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            if (TextUtils.equals(resultStatus, "6002")) {
                                showToast("网络连接出错");
                            } else {
                                showToast("订单支付失败");
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

}
