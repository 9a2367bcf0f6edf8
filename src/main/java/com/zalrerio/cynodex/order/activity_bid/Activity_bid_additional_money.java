/*
 * Screen for paying an added bounty on a bid order. `init` reads the order fields from the
 * launching intent and posts the add-money request. Its reply fills the payable amount, the trade
 * number and the order info list, then queries the account balance. If the balance covers the
 * amount, the balance-payment panel is shown and a check runs for whether a pay password exists.
 * Taps are ignored until the payable amount has arrived. Payment then goes through the
 * financial-payment screen, Alipay (reported to `mHandler`) or balance payment (reported to
 * `_MyHandler`).
 */
package com.zalrerio.cynodex.order.activity_bid;

import alipay.PayResult;
import alipay.PayUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.activity.Activity_invite_financial_payment;
import com.zalrerio.cynodex.order.adapter.Adapter_time;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <Pre>
 * Description：
 * 投标追加赏金
 * </Pre>
 */

public class Activity_bid_additional_money extends BaseFragmentActivity {
    private String order_no = "";
    public static final String ORDER_NO = "ORDER_NO";
    private String add_money = "";
    public static final String ADD_MONEY = "ADD_MONEY";
    private String order_name = "";
    public static final String ORDER_NAME = "ORDER_NAME";
    private String order_total = "";
    public static final String ORDER_TOTAL = "ORDER_TOTAL";
    private String unpaid_amount = "";
    public static final String UNPAID_AMOUNT = "UNPAID_AMOUNT";
    private String amount_paid = "";
    public static final String AMOUNT_PAID = "AMOUNT_PAID";

    /**
     * Empty until the add-money reply arrives; `myOnClick` uses emptiness as its "not ready"
     * signal, and case 93 parses it as a number.
     */
    private String sum_payable = "";
    @ViewInject(R.id.tv_down_payment)
    private TextView tv_down_payment;//金额
    @ViewInject(R.id.mlv_time)
    private MyListView mlv_time;
    @ViewInject(R.id.et_payment_code)
    private EditText et_payment_code;
    @ViewInject(R.id.fl_invite_financial_payment)
    private FrameLayout fl_invite_financial_payment;
    @ViewInject(R.id.fl_alipay)
    private FrameLayout fl_alipay;
    @ViewInject(R.id.fl_wechat_payment)
    private FrameLayout fl_wechat_payment;
    @ViewInject(R.id.tv_account_balance)
    private TextView tv_account_balance;//余额
    @ViewInject(R.id.btn_balance_paid)
    private Button btn_balance_paid;//余额支付
    @ViewInject(R.id.tv_payment_code)
    private TextView tv_payment_code;
    @ViewInject(R.id.ll_balance_paid)
    private LinearLayout ll_balance_paid;
    @ViewInject(R.id.view)
    private View view;
    @ViewInject(R.id.tv_payment)
    private TextView tv_payment;
    private String out_trade_no = "";
    private List<String> list = new ArrayList<>();
    /**
     * Receives `HttpUtil` replies keyed by `msg.what`: 0 for add-money, 93 for balance, 94 for the
     * pay-password check and 82 for balance payment.
     */
    private MyHandler _MyHandler = new MyHandler(Activity_bid_additional_money.this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case do_add_money:
                    JSONObject result = (JSONObject) msg.obj;
                    JSONObject data = result.optJSONObject("data");
                    sum_payable = data.optString("price");
                    out_trade_no = data.optString("out_trade_no");
                    String create_time = data.optString("create_time");
                    // Each add-money reply appends two lines, so the list grows by two every time
                    // this case runs.
                    list.add("订单编号：" + order_no);
                    list.add("下单时间：" + create_time);
                    tv_down_payment.setText(sum_payable + "元");
                    mlv_time.setAdapter(new Adapter_time(Activity_bid_additional_money.this, list));//订单信息
                    // The balance query is sent only after `sum_payable` is set, because case 93
                    // compares the balance against it.
                    HttpUtil.getInstance(Activity_bid_additional_money.this).get_balance(_MyHandler);
                    // The result is marked OK as soon as the order is created, so the caller sees
                    // `RESULT_OK` even if the user leaves without paying.
                    setResult(RESULT_OK);
                    break;
                case 94:
                    // 是否已设置支付密码
                    JSONObject result2 = (JSONObject) msg.obj;
                    boolean is_set_paypass = result2.optJSONObject("data").optBoolean("is_set_paypass");
                    // With no pay password, the field stops taking focus and becomes a button that
                    // leads to setting one; `onActivityResult` reverses this.
                    if (!is_set_paypass) {
                        et_payment_code.setFocusable(false);
                        tv_payment_code.setText("设置支付密码");
                        et_payment_code.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showToast(getString(R.string.pay_password_is_not_set));
                                Tools.intentPaymentCode(Activity_bid_additional_money.this, tv_payment_code);
                            }
                        });
                    }
                    break;
                case 93:
                    // 账户余额
                    JSONObject result1 = (JSONObject) msg.obj;
                    JSONObject data1 = result1.optJSONObject("data");
                    String balance = data1.optString("balance");
                    // Both strings are parsed as doubles; for example, a balance of "50.00"
                    // against a payable "30" gives 50 >= 30, so the balance panel is revealed. A
                    // smaller balance leaves the panel untouched.
                    if (Double.parseDouble(balance) >= Double.parseDouble(sum_payable)) {
                        tv_account_balance.setText("账户余额：￥" + balance);
                        ll_balance_paid.setVisibility(View.VISIBLE);
                        view.setVisibility(View.VISIBLE);
                        tv_payment.setText("其他支付方式:");
                        // The password check is made only when balance payment is offered, since
                        // only that path needs the password.
                        HttpUtil.getInstance(Activity_bid_additional_money.this).check_pay_pass(_MyHandler);
                    }
                    break;
                case 82:
                    // 余额支付完成
                    showToast("支付成功");
                    // `RESULT_OK` tells the launching activity the bounty was paid before this
                    // screen closes.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    };

    /**
     * A constant `final` field, so it can serve both as the request's `what` value and as a switch
     * case label in `_MyHandler`.
     */
    private final int do_add_money = 0;

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("追加赏金");
        tb_ib_right.setVisibility(View.GONE);
        order_no = getIntent().getStringExtra(ORDER_NO);
        add_money = getIntent().getStringExtra(ADD_MONEY);
        order_name = getIntent().getStringExtra(ORDER_NAME);
        order_total = getIntent().getStringExtra(ORDER_TOTAL);
        unpaid_amount = getIntent().getStringExtra(UNPAID_AMOUNT);
        amount_paid = getIntent().getStringExtra(AMOUNT_PAID);

        // Fires on every entry; the UI stays inert until its reply reaches case 0.
        do_add_money();//进入页面 执行网络请求
    }

    @OnClick({R.id.fl_invite_financial_payment, R.id.fl_alipay, R.id.fl_wechat_payment, R.id.btn_balance_paid, R.id.tv_payment_code})
    private void myOnClick(View v) {
        // Blocks every payment action until the server has supplied the amount and trade number.
        if ("".equals(sum_payable)) {
            return;
        }
        switch (v.getId()) {
            case R.id.fl_invite_financial_payment:
                // The `list` field is always created as an `ArrayList`, so this cast holds; the
                // payable amount and order info are forwarded to the other payment screen.
                Activity_invite_financial_payment.intent(Activity_bid_additional_money.this, order_no, out_trade_no, order_total, unpaid_amount, amount_paid, sum_payable,(ArrayList<String>) list);
                break;
            case R.id.fl_alipay:
                // The amount is passed in yuan together with the server's trade number; Alipay's
                // outcome comes back to `mHandler`.
                PayUtils.alipayPay(order_name, sum_payable, out_trade_no,
                        "\"http://pay.paynotify.example/Xdb/Pay/app_notify_url\"", Activity_bid_additional_money.this, mHandler);//单位（元）
                break;
            case R.id.fl_wechat_payment:
                break;
            case R.id.btn_balance_paid:
                String trim = et_payment_code.getText().toString();
                // Empty input is rejected with a toast; otherwise the text is sent as entered with
                // the trade number, and success arrives as case 82.
                if ("".equals(trim)) {
                    showToast("请输入支付密码");
                    return;
                }
                HttpUtil.getInstance(Activity_bid_additional_money.this).balance_paid(_MyHandler, out_trade_no, trim);
                break;
            case R.id.tv_payment_code:
                Tools.intentPaymentCode(Activity_bid_additional_money.this, tv_payment_code);
                break;
        }
    }

    /**
     * 执行 请求
     */
    private void do_add_money() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_no", order_no);
        params.addBodyParameter("add_money", add_money);

        // User id and token are path segments of the URL. The reply is delivered to `_MyHandler`
        // under `what` 0.
        HttpUtil.getInstance(Activity_bid_additional_money.this).post("Xdb/Orderdesignbid/do_add_money/user_id/" + UserCache.getInstance(Activity_bid_additional_money.this).getUserId()
                + "/token/" + UserCache.getInstance(Activity_bid_additional_money.this).getToken(), params, true, do_add_money, _MyHandler);
    }

    /**
     * Starts this screen with request code 0, so the caller's `onActivityResult` receives the
     * `RESULT_OK` set here.
     */
    public static void intent(Activity mActivity, String order_no,
                              String add_money, String order_name, String order_total, String unpaid_amount, String amount_paid) {
        Intent intent = new Intent(mActivity, Activity_bid_additional_money.class);
        intent.putExtra(ORDER_NO, order_no);
        intent.putExtra(ADD_MONEY, add_money);
        intent.putExtra(ORDER_NAME, order_name);
        intent.putExtra(ORDER_TOTAL, order_total);
        intent.putExtra(UNPAID_AMOUNT, unpaid_amount);
        intent.putExtra(AMOUNT_PAID, amount_paid);
        mActivity.startActivityForResult(intent, 0);
    }

    /**
     * Handles the Alipay result, delivered with `what` 1 and a raw result string parsed by
     * `PayResult`.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult pay = new PayResult((String) msg.obj);

                    String strRet = pay.getResult();
                    String resultStatus = pay.getResultStatus();

                    // Status "9000" (success) and "8000" (still processing) both close the screen
                    // with `RESULT_OK`, so a pending payment is reported like a paid one.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("订单支付成功");
                        setResult(RESULT_OK);
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        showToast("正在处理中");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // "6001" leaves the screen open without a toast, "6002" reports a network
                        // error, and any other status shows a generic failure.
                        if (TextUtils.equals(resultStatus, "6001")) {
                            // "用户中途取消"
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            showToast("网络连接出错");
                        } else {
                            showToast("订单支付失败");
                        }
                    }
                }
                break;

                default:
                    break;
            }
        }

        ;
    };

    /**
     * @Name: onActivityResult
     * @Description: 接收支付密码设置页面返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any screen returning `RESULT_OK` turns the field
        // back into a normal password input and swaps the link text to the forgot-password label.
        if (resultCode == RESULT_OK) {
            et_payment_code.setFocusable(true);
            et_payment_code.setFocusableInTouchMode(true);
            et_payment_code.setOnClickListener(null);
            tv_payment_code.setText("忘记支付密码？");
        }
    }

    @Override
    public int getLayout() {
        // Layout supplying the views bound through `@ViewInject`.
        return R.layout.activity_bid_additional_money;
    }

}
