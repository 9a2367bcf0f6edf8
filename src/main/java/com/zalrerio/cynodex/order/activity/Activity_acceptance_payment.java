/*
 * Shows the read-only details of a design order and lets the user accept the work and release
 * payment with a pay password. The static intent method starts the screen for a result, and init
 * reads the extras back and fills the views. Pressing submit with a password opens a confirm
 * dialog. If a design id was passed, its design is confirmed first, and the handler then sends the
 * final confirm-and-pay request; otherwise that request is sent directly. Success returns
 * RESULT_OK to the caller. A pay-password check also runs at start and, if no password is set,
 * sends taps on the password field to the set-password screen.
 */
package com.zalrerio.cynodex.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.shopping_mall.dialog.Dialog_remind;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.utils.Tools;

import org.json.JSONObject;

/**
 * 验收并付款
 */

public class Activity_acceptance_payment extends BaseFragmentActivity {
    @ViewInject(R.id.sv)
    private ScrollView sv;                            //主布局滚动视图
    @ViewInject(R.id.view_sum_payable)
    private View view_sum_payable;                    //合计应付布局上方的View
    @ViewInject(R.id.ll_sum_payable)
    private LinearLayout ll_sum_payable;            //合计应付布局
    @ViewInject(R.id.tv_order_number)
    private TextView tv_order_number;                //订单编号
    @ViewInject(R.id.tv_release_time)
    private TextView tv_release_time;                //发布时间
    @ViewInject(R.id.tv_payment_time)
    private TextView tv_payment_time;                //付款时间
    @ViewInject(R.id.tv_designs_affirm_time)
    private TextView tv_designs_affirm_time;        //设计稿确认时间
    @ViewInject(R.id.tv_seller)
    private TextView tv_seller;                        //服务商
    @ViewInject(R.id.tv_order_total)
    private TextView tv_order_total;                //订单总价
    @ViewInject(R.id.tv_favorable)
    private TextView tv_favorable;                    //优惠布局
    @ViewInject(R.id.tv_paid_amount)
    private TextView tv_paid_amount;                //已付款
    @ViewInject(R.id.tv_unpaid_amount)
    private TextView tv_unpaid_amount;                //未付款
    @ViewInject(R.id.tv_sum_payable)
    private TextView tv_sum_payable;                //合计应付
    @ViewInject(R.id.et_payment_code)
    private EditText et_payment_code;                //支付密码
    @ViewInject(R.id.tv_payment_code)
    private TextView tv_payment_code;                //忘记支付密码
    @ViewInject(R.id.btn)
    private Button btn;                                //提交
    private Dialog_remind dialog;

    @Override
    public int getLayout() {
        return R.layout.activity_acceptance_payment;
    }

    /**
     * Extra keys shared by the intent method, which writes them, and init, which reads them.
     */
    private static final String ORDER_NO = "ORDER_NO";//订单号
    private static final String ORDER_TOTAL = "ORDER_TOTAL";//订单总价
    private static final String DISCOUNT = "DISCOUNT";//优惠金额
    private static final String RELEASE_TIME = "RELEASE_TIME";//发布时间
    private static final String PAYMENT_TIME = "PAYMENT_TIME";
    private static final String AFFIRM_TIME = "AFFIRM_TIME";
    private static final String SELLER = "SELLER";//服务商
    private static final String DESIGNS_ID = "DESIGNS_ID";//设计稿id

    private String order_no = "";//订单号
    private String order_total = "";//订单总价
    /**
     * Defaults to 0 when the extra is absent, and then no discount text is shown.
     */
    private double discount;//优惠
    private String release_time = "";
    private String payment_time = "";
    private String affirm_time = "";
    private String seller = "";
    /**
     * 0 means there is no design to confirm before payment.
     */
    private int designs_id;
    //用于请求
    private String pay_pass = "";
    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("验收并付款");
        tb_ib_right.setVisibility(View.GONE);
        //隐藏合计应付
        view_sum_payable.setVisibility(View.GONE);
        ll_sum_payable.setVisibility(View.GONE);
        tv_payment_time.setVisibility(View.VISIBLE);
        order_no = getIntent().getStringExtra(ORDER_NO);
        order_total = getIntent().getStringExtra(ORDER_TOTAL);
        discount = getIntent().getDoubleExtra(DISCOUNT, 0);
        release_time = getIntent().getStringExtra(RELEASE_TIME);
        payment_time = getIntent().getStringExtra(PAYMENT_TIME);
        affirm_time = getIntent().getStringExtra(AFFIRM_TIME);
        seller = getIntent().getStringExtra(SELLER);
        designs_id = getIntent().getIntExtra(DESIGNS_ID, 0);
        tv_order_total.setText(order_total);
        tv_unpaid_amount.setText("0.00");
        // order_total must be a numeric string, because Double.parseDouble fails on null or on
        // text. For "1000" and a discount of 50, the paid amount shows 950.00.
        tv_paid_amount.setText(StrUtil.keepTwoDecimalPlaces(Double.parseDouble(order_total) - discount));
        if (discount > 0) {
            String html = "<font color='#333333'>(优惠</font><font color='#fc566a'>"
                    + StrUtil.keepTwoDecimalPlaces(discount) + "</font><font color='#333333'>元)</font>";
            tv_favorable.setText(Html.fromHtml(html));
        }
        tv_sum_payable.setText("0.00");
        tv_order_number.setText("订单编号：" + order_no);
        tv_release_time.setText("发布时间：" + release_time);
        tv_payment_time.setText("付款时间：" + payment_time);
        tv_designs_affirm_time.setText("设计稿确认时间：" + affirm_time);
        tv_seller.setText("服务商：" + seller);
        dialog = new Dialog_remind(this, "确认完成验收", "设计稿验收完成后，订单款项将支付给服务商。", "确认完成验收", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirms the design first. Its reply, handled under comfirm_designs, then runs
                // the final payment, so the two requests always go in that order.
                if (designs_id != 0) {
                    HttpUtil.getInstance(Activity_acceptance_payment.this).comfirm_designs(myHandler, order_no, designs_id, comfirm_designs);
                } else {
                    final_comfirm_and_pay();
                }
                dialog.dismiss();
            }
        });
        //检查是否设置了支付密码
        HttpUtil.getInstance(this).check_pay_pass(myHandler);
    }

    @OnClick({R.id.btn, R.id.tv_payment_code})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                pay_pass = et_payment_code.getText().toString();
                // An empty password only shows a toast; the dialog opens only when some text was
                // entered.
                if ("".equals(pay_pass)) {
                    showToast("请输入支付密码");
                } else {
                    dialog.show();
                }
                break;
            case R.id.tv_payment_code:
                Tools.intentPaymentCode(this, tv_payment_code);
                break;
        }
    }

    /**
     * These request codes come back as msg.what and are switched on in the handler, so they must
     * stay distinct from each other and from 94.
     */
    private final int comfirm_designs = 0;
    private final int final_comfirm_and_pay = 1;
    private MyHandler myHandler = new MyHandler(this) {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case comfirm_designs:
                    // Clearing the id makes a later confirm go straight to the final payment
                    // instead of confirming the design again.
                    designs_id = 0;
                    final_comfirm_and_pay();
                    break;
                case final_comfirm_and_pay:
                    showToast("完成验收");
                    // Lets the screen that started this one, with request code 0, know that
                    // acceptance finished.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 94://是否设置了支付密码的结果
                    JSONObject object = (JSONObject) msg.obj;
                    object = object.optJSONObject("data");
                    // With no pay password set, the field can't take focus and any tap opens the
                    // set-password screen instead.
                    if (!object.optBoolean("is_set_paypass")) {//未设置支付密码
                        et_payment_code.setFocusable(false);
                        tv_payment_code.setText("设置支付密码");
                        et_payment_code.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showToast(getString(R.string.pay_password_is_not_set));
                                Tools.intentPaymentCode(Activity_acceptance_payment.this, tv_payment_code);
                            }
                        });
                    }
                    break;
            }
        }
    };

    /**
     * Posts the order number and the password captured at submit. The user id and token are placed
     * in the URL path, and the reply is routed to the handler as final_comfirm_and_pay.
     */
    private void final_comfirm_and_pay() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_no", order_no);//1. order_no:string,订单号 2. pay_pass:string,支付密码
        params.addBodyParameter("pay_pass", pay_pass);
        HttpUtil.getInstance(this).post("Xdb/Orderdesignhire/final_comfirm_and_pay/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken(),

                params, true, final_comfirm_and_pay, myHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful result, whatever its request code, is taken to mean that a password now
        // exists, so the field becomes editable again and the link shows the forgot-password text.
        if (resultCode == RESULT_OK) {
            et_payment_code.setFocusable(true);
            et_payment_code.setFocusableInTouchMode(true);
            et_payment_code.setOnClickListener(null);
            tv_payment_code.setText("忘记支付密码？");
        }
    }

    /**
     * All extras are written under the keys that init reads. designs_id 0 skips the design
     * confirmation step.
     */
    public static void intent(Activity activity, String order_no, String order_total, double discount, String release_time,
                              String payment_time, String affirm_time, String seller, int designs_id) {
        Intent intent = new Intent(activity, Activity_acceptance_payment.class);
        intent.putExtra(ORDER_NO, order_no);
        intent.putExtra(ORDER_TOTAL, order_total);
        intent.putExtra(DISCOUNT, discount);
        intent.putExtra(RELEASE_TIME, release_time);
        intent.putExtra(PAYMENT_TIME, payment_time);
        intent.putExtra(AFFIRM_TIME, affirm_time);
        intent.putExtra(SELLER, seller);
        intent.putExtra(DESIGNS_ID, designs_id);
        activity.startActivityForResult(intent, 0);
    }
}
