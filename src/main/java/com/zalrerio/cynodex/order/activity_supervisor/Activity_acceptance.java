/*
 * Shows the money summary for an order and lets the user confirm acceptance with their payment
 * password. init reads the order number and dialog text from the launching Intent, builds the
 * confirmation dialog and posts to_pay. The reply fills the amounts, discount, hosting-time list
 * and tip. Pressing the button checks that a password was typed and opens the dialog, whose
 * confirm button posts comfirm_pay; a successful reply returns RESULT_OK and closes. Without a
 * payment password the field routes to password setup until onActivityResult enables it again.
 */
package com.zalrerio.cynodex.order.activity_supervisor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.adapter.Adapter_order_time;
import com.zalrerio.cynodex.order.entity2.Entity_acceptance;
import com.zalrerio.cynodex.shopping_mall.dialog.Dialog_remind;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.MyListView;

import org.json.JSONObject;

/**
 * <p>描述：监理验收并付款界面</p>
 */
public class Activity_acceptance extends BaseFragmentActivity {
    /**
     * Intent extra keys shared by intent() and init(); if one side changes, init reads null for
     * the order number or dialog text.
     */
    private static final String ORDER_NO = "ORDER_NO";
    private static final String DIALOG_CONTENT = "DIALOG_CONTENT";

    @ViewInject(R.id.sv)
    private ScrollView sv;
    @ViewInject(R.id.tv_order_total) //订单金额
    private TextView tv_order_total;
    @ViewInject(R.id.tv_favorable) //优惠XX元
    private TextView tv_favorable;
    @ViewInject(R.id.tv_amount_paid) //已支付金额(￥XXXX元)
    private TextView tv_amount_paid;
    @ViewInject(R.id.tv_unpaid_amount)//未支付金额
    private TextView tv_unpaid_amount;
    @ViewInject(R.id.mlv_time) //托管时间列表
    private MyListView mlv_time;
    @ViewInject(R.id.tv_remind) //提示信息
    private TextView tv_remind;
    @ViewInject(R.id.tv_payment_code) //支付密码/忘记密码
    private TextView tv_payment_code;
    @ViewInject(R.id.et_payment_code) //支付密码输入框
    private EditText et_payment_code;
    @ViewInject(R.id.btn)
    private Button btn;

    private Dialog_remind dialog;

    /**
     * Request codes passed to HttpUtil.post and matched against msg.what in _MyHandler, so each
     * reply reaches its own case; the two values must stay distinct.
     */
    private final int to_pay = 0;
    private final int comfirm_pay = 1;

    /**
     * Taken from the Intent in init and sent as order_no by both requests.
     */
    private String order_no = "";
    private Entity_acceptance entity;
    /**
     * Captured from the input field when the button is pressed and sent later by comfirm_pay, so
     * the password confirmed is the one typed before the dialog opened.
     */
    private String pay_pass = "";

    /**
     * Receives server replies; super.handleMessage runs first, then the case is picked by the
     * request code given to post.
     */
    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case to_pay:
                    // The reply's "data" member is parsed into Entity_acceptance with fastjson,
                    // and every view filled below reads from that entity.
                    JSONObject js = ((JSONObject) msg.obj).optJSONObject("data");
                    entity = JSON.parseObject(js.toString(), Entity_acceptance.class);

                    tv_order_total.setText(entity.getOrder_money_info().getTotal_price());//订单总金额
                    tv_unpaid_amount.setText(entity.getOrder_money_info().getNone_pay());//未支付金额
                    tv_amount_paid.setText(entity.getOrder_money_info().getPay_price());//已支付金额

                    double discount = entity.getOrder_money_info().getDiscount();
                    // The discount label is set only for a positive discount. For example, 12.5
                    // goes through StrUtil.keepTwoDecimalPlaces and is wrapped in grey and red
                    // font tags, which Html.fromHtml turns into colored text. A zero or negative
                    // discount leaves the label as laid out.
                    if (discount > 0) {
                        //(优惠XX元)
                        String favorable = "<font color='#333333'>(优惠</font>" +
                                "<font color='#fc566a'>" + StrUtil.keepTwoDecimalPlaces(discount) + "</font>" +
                                "<font color='#333333'>元)</font>";
                        tv_favorable.setText(Html.fromHtml(favorable));
                    }

                    mlv_time.setAdapter(new Adapter_order_time(Activity_acceptance.this, entity.getTrusteeship_info()));

                    tv_remind.setText(entity.getPay_tip());

                    // A zero has_pay_pass makes the field unfocusable, so a tap reaches this
                    // listener, which shows a toast and opens password setup; onActivityResult
                    // undoes all three changes.
                    if (entity.getHas_pay_pass() == 0) {//未设置支付密码
                        et_payment_code.setFocusable(false);
                        tv_payment_code.setText("设置支付密码");
                        et_payment_code.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showToast(getString(R.string.pay_password_is_not_set));
                                Tools.intentPaymentCode(Activity_acceptance.this, tv_payment_code);
                            }
                        });
                    }

                    // Scrolls back to the top once all views are filled.
                    sv.smoothScrollTo(0, 0);
                    break;
                case comfirm_pay:
                    // Reached on the comfirm_pay reply; RESULT_OK tells the caller, which started
                    // this screen for a result, that acceptance finished.
                    showToast("验收成功");
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        }
    };

    /**
     * @param activity activity
     * @param order_no 订单号
     */
    public static void intent(Activity activity, String order_no, String dialog_content) {
        // Started for a result with request code 0, so the caller's onActivityResult sees
        // RESULT_OK after a successful confirmation.
        Intent intent = new Intent(activity, Activity_acceptance.class);
        intent.putExtra(ORDER_NO, order_no);
        intent.putExtra(DIALOG_CONTENT, dialog_content);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_confirm_designs;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("验收并付款");
        tb_ib_right.setVisibility(View.GONE);
        btn.setText("完成验收");
        // Must be read before to_pay() at the end of init, which sends it.
        order_no = getIntent().getStringExtra(ORDER_NO);

        // Built once per screen; its confirm listener sends comfirm_pay and then dismisses, and
        // its body text comes from the launching Intent.
        dialog = new Dialog_remind(
                this,
                "确认完成验收",
                getIntent().getStringExtra(DIALOG_CONTENT),
                "确认完成验收",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        comfirm_pay();
                        dialog.dismiss();
                    }
                });

        to_pay();
    }

    @OnClick({R.id.tv_payment_code, R.id.btn})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                // An empty password only shows a toast; otherwise the dialog opens and nothing is
                // sent until its confirm button is pressed.
                pay_pass = et_payment_code.getText().toString();
                if ("".equals(pay_pass)) {
                    showToast("请输入支付密码");
                } else {
                    dialog.show();
                }
                break;
            case R.id.tv_payment_code:
                // Opens the payment password screen, whose result comes back through
                // onActivityResult.
                Tools.intentPaymentCode(this, tv_payment_code);
                break;
        }
    }

    /**
     * The path carries the user id and token from UserCache; passing to_pay as the request code
     * routes the reply to that handler case.
     */
    private void to_pay() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_no", order_no);
        HttpUtil.getInstance(this)
                .post("Xdb/Order/to_pay/user_id/"
                                + UserCache.getInstance(this).getUserId()
                                + "/token/"
                                + UserCache.getInstance(this).getToken(),
                        params, true, to_pay, _MyHandler);
    }

    private void comfirm_pay() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_no", order_no);
        // Sends the password captured at button press, not the field's current text.
        params.addBodyParameter("pay_pass", pay_pass);
        HttpUtil.getInstance(this)
                .post("Xdb/Order/comfirm_pay/user_id/"
                                + UserCache.getInstance(this).getUserId()
                                + "/token/"
                                + UserCache.getInstance(this).getToken(),
                        params, true, comfirm_pay, _MyHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK return, whatever the request code, makes the field editable, removes the
        // setup listener and relabels the link as forgot password.
        if (resultCode == Activity.RESULT_OK) {
            et_payment_code.setFocusable(true);
            et_payment_code.setFocusableInTouchMode(true);
            et_payment_code.setOnClickListener(null);
            tv_payment_code.setText("忘记支付密码？");
        }
    }
}
