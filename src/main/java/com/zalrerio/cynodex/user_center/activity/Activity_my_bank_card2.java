/*
 * Last wallet step: the code button starts the countdown on SendValidateButton, and the confirm
 * button opens Activity_main. The code field is not read before moving on.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_main;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.widget.SendValidateButton;

public class Activity_my_bank_card2 extends
        BaseFragmentActivity {

    @ViewInject(R.id.btn)
    private Button btn;
    @ViewInject(R.id.et_verification_code)
    private EditText et_verification_code;
    @ViewInject(R.id.svb_testgetcode)
    private SendValidateButton svb_testgetcode;

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("我的钱包");
        tb_ib_right.setVisibility(View.GONE);
    }

    @OnClick({R.id.svb_testgetcode, R.id.btn})
    private void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.svb_testgetcode:
                svb_testgetcode.startTickWork();
                break;
            case R.id.btn:
                // No flags are set and finish is not called here, so how the wallet screens leave
                // the back stack depends on how Activity_main is declared.
                startActivity(new Intent(this, Activity_main.class));
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_bank_card2;
    }
}
