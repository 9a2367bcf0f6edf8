/*
 * Presents the wallet menu: four entries open their screens directly, while payment security first
 * asks the server whether a pay password exists. When that answer reaches the handler under
 * HttpUtil.check_pay_pass, it opens Activity_payment_security in set mode (0) or change mode (1).
 */
package com.zalrerio.cynodex.user_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;

import org.json.JSONObject;

public class Activity_my_wallet extends BaseFragmentActivity {

    @ViewInject(R.id.tv_my_bank_card)
    private TextView tv_my_bank_card;//我的银行卡
    @ViewInject(R.id.tv_with_drawal)
    private TextView tv_with_drawal;//提现
    @ViewInject(R.id.tv_payment_security)
    private TextView tv_payment_security;//支付安全
    @ViewInject(R.id.tv_trading_record)
    private TextView tv_trading_record;//交易记录

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("我的钱包");
        tb_ib_right.setVisibility(View.GONE);
    }

    /**
     * One method serves all five entries, branching on the clicked view's id.
     */
    @OnClick({R.id.tv_my_bank_card, R.id.tv_coupon, R.id.tv_with_drawal, R.id.tv_payment_security, R.id.tv_trading_record})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_my_bank_card://我的银行卡

                startActivity(new Intent(this, Activity_my_bankcard.class));
                break;
            case R.id.tv_coupon://优惠券
                startActivity(new Intent(this, Activity_my_coupon.class));
                break;

            case R.id.tv_with_drawal://提现

                startActivity(new Intent(this, Activity_with_drawal.class));
                break;
            case R.id.tv_payment_security://支付安全
                // No screen opens here; the handler picks the mode once the check_pay_pass
                // response arrives.
                HttpUtil.getInstance(this).check_pay_pass(_MyHandler);
                break;
            case R.id.tv_trading_record://交易记录

                startActivity(new Intent(this, Activity_trading_record.class));

                break;
        }
    }

    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //验证支付密码
                case HttpUtil.check_pay_pass:
                    JSONObject object = (JSONObject) msg.obj;
                    // The flag sits inside the data object; a missing or false is_set_paypass
                    // opens set mode.
                    object = object.optJSONObject("data");
                    // is_set_paypass: true已设置, false未设置
                    if (!object.optBoolean("is_set_paypass")) {
                        Activity_payment_security.intent(Activity_my_wallet.this, 0);
                    } else {
                        Activity_payment_security.intent(Activity_my_wallet.this, 1);
                    }
                    break;


            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_my_wallet;
    }
}
