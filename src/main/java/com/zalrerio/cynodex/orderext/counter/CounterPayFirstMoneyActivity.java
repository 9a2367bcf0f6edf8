/*
 * Screen where the buyer enters a pay password and confirms receipt, with the first payment amount
 * shown. init reads the OrderDetail passed in the intent, fills the views through updateUI and
 * asks the server whether a pay password is set. If it is not, the handler locks the password
 * field and routes taps to the password-setup screen, and onActivityResult unlocks the field when
 * that screen returns OK. Tapping confirm opens a MoneyDialog with the amount; its button calls
 * confirmPassword, which posts the order number and typed password through
 * CounterOrderExtController.requestConfirmPay.
 */
package com.zalrerio.cynodex.orderext.counter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.orderext.dataobject.OrderDetail;
import com.zalrerio.cynodex.orderext.dataobject.OrderInfo;
import com.zalrerio.cynodex.orderext.dialog.MoneyDialog;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.utils.Tools;

import org.json.JSONObject;

/*
确定首付款
 */
public class CounterPayFirstMoneyActivity extends BaseFragmentActivity {

    @ViewInject(R.id.tv_order_no)
    private TextView orderNo;

    @ViewInject(R.id.tv_release_time)
    private TextView releaseTime;

    @ViewInject(R.id.deposit_first_money_time)
    private TextView depositFirstMoneyTime;

    @ViewInject(R.id.deposit_last_money_time)
    private TextView depositLastMoneyTime;

    @ViewInject(R.id.take_delivery_time)
    private TextView takeDeliveryTime;

    @ViewInject(R.id.tv_seller)
    private TextView sellerName;

    @ViewInject(R.id.tv_address)
    private TextView address;

    @ViewInject(R.id.et_payment_code)
    private EditText et_payment_code;

    @ViewInject(R.id.tv_order_total)
    private TextView orderTotal;

    @ViewInject(R.id.tv_unpaid_amount)
    private TextView orderUnpaidAmount;

    @ViewInject(R.id.tv_paid_amount)
    private TextView orderPaidAmount;

    @ViewInject(R.id.tv_sum_payable)
    private TextView orderSumAmount;

    @ViewInject(R.id.btn_confirm_deliver)
    private Button confirmDeliveryBtn;//确定收货按钮

    @ViewInject(R.id.tv_favorable)
    private TextView tv_favorable;//优惠金额


    @ViewInject(R.id.tv_payment_code)
    private TextView tv_payment_code;//设置支付密码


    /**
     * Stays null when the intent carries no "orderDetail" extra; updateUI then returns early, so
     * no views are filled and neither click listener is attached.
     */
    private OrderDetail orderDetail = null;

    /**
     * Captured when the confirm button is tapped, not when the dialog is confirmed, so
     * confirmPassword sends the text as it was at the first tap.
     */
    private String pwd="";

    /**
     * Kept in a field so the dialog's own button listener can reach it and dismiss it.
     */
    private MoneyDialog dialog = null;
    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("确认收货");
        tb_ib_right.setVisibility(View.GONE);
        if (getIntent() != null) {
            orderDetail = (OrderDetail) getIntent().getSerializableExtra("orderDetail");
        }

        updateUI();
        // Runs even when orderDetail is null; its reply comes back to the handler below under
        // message code 94.
        HttpUtil.getInstance(CounterPayFirstMoneyActivity.this).check_pay_pass(hander);



    }

    public void updateUI() {
        if (orderDetail == null) {
            return;
        }

        OrderInfo order = orderDetail.order_info;
        orderTotal.setText(order.total_price);

        orderUnpaidAmount.setText(order.none_pay_price);

        orderPaidAmount.setText(order.pay_price);

        //服务商优惠金额
        if(order.discount>0){
            String favorable = "<font color='#333333'>(优惠</font><font color='#fc566a'>"+StrUtil.keepTwoDecimalPlaces(order.discount)+"</font><font color='#333333'>元)</font>";
            tv_favorable.setText(Html.fromHtml(favorable));
        }


        // The first entry of the pay list is both the amount shown on screen and the amount shown
        // in the confirm dialog; the listener below captures this local.
        String pay_price =  order.trusteeship_and_pay_price.pay.get(0);
        orderSumAmount.setText(pay_price);

        orderNo.setText("订单编号：" + order.order_no);
        releaseTime.setText("发布时间：" + order.create_time);
        // Reads indices 3 and 5 of schedule_record, so the list needs at least six entries;
        // otherwise an IndexOutOfBoundsException escapes from init.
        depositFirstMoneyTime.setText("托管首款时间：" + orderDetail.schedule_record.get(3).finish_time);
        depositLastMoneyTime.setText("托管尾款时间：" + orderDetail.schedule_record.get(5).finish_time);
        takeDeliveryTime.setVisibility(View.GONE);
        sellerName.setText("服务商：" + orderDetail.company.name);
        address.setText("收货地址：" + orderDetail.agreement.party_a_address);

        confirmDeliveryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwd=et_payment_code.getText().toString();
                // Only an empty field is rejected; a password made of spaces is still sent to the
                // server.
                if("".equals(pwd)){
                    showToast("请输入支付密码");
                    return;
                }

                dialog = new MoneyDialog(CounterPayFirstMoneyActivity.this, "确认完成收货", "确认收货后,服务商将收到订单的首款", pay_price+"元", "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the request starts, and nothing here
                        // blocks a second tap on the confirm button while the request is pending.
                        dialog.dismiss();
                        confirmPassword();
                    }
                });
                dialog.show();
            }
        });
        tv_payment_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label view is passed along with the activity, presumably so the setup screen
                // can be opened for a result that reaches onActivityResult.
                Tools.intentPaymentCode(CounterPayFirstMoneyActivity.this,tv_payment_code);
            }
        });

    }


    //确定支付密码
    public void confirmPassword() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_no", orderDetail.order_info.order_no);
        params.addBodyParameter("pay_pass", pwd);
        CounterOrderExtController.getInstance().requestConfirmPay(CounterPayFirstMoneyActivity.this, hander, params);
    }



    private MyHandler hander = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any exception from reading the reply, such as a missing "data" object, is caught and
            // printed, so a bad response leaves the screen as it was.
            try {
                switch (msg.what) {
                    case 5://确定收货
                        setResult(Activity.RESULT_OK, null);
                        finish();
                        break;
                    case 94://判断密码是否设置
                        JSONObject json = (JSONObject) msg.obj;
                        JSONObject jobject = json.optJSONObject("data");
                        // A missing or false "is_set_paypass" locks the field. Making it
                        // unfocusable keeps the keyboard from opening, and a tap shows a toast and
                        // sends the user to set a password instead.
                        if (!jobject.optBoolean("is_set_paypass")) {
                            et_payment_code.setFocusable(false);
                            tv_payment_code.setText("设置支付密码");
                            et_payment_code.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showToast(getString(R.string.pay_password_is_not_set));
                                    Tools.intentPaymentCode(CounterPayFirstMoneyActivity.this,tv_payment_code);
                                }
                            });

                        }
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any child activity that returns RESULT_OK unlocks the
        // field and restores the forgot-password label.
        if(resultCode== Activity.RESULT_OK){
            et_payment_code.setFocusable(true);
            et_payment_code.setFocusableInTouchMode(true);
            et_payment_code.setOnClickListener(null);
            tv_payment_code.setText("忘记支付密码？");
        }
    }

    @Override
    public int getLayout() {
        return R.layout.orderext_activity_pay_first_money;
    }

}
