/*
 * Second wallet step with fields for name, identity card, card number and phone, an agreement
 * checkbox and a link to the service agreement. Its button opens Activity_my_bank_card2. No
 * entered value is put on that intent, so the next step receives nothing from this form.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;

public class Activity_my_bank_card1 extends
        BaseFragmentActivity {

    @ViewInject(R.id.btn)
    private Button btn;
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_identity_card)
    private EditText et_identity_card;
    @ViewInject(R.id.et_card_number)
    private EditText et_card_number;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.tv_service_agreement)
    private TextView tv_service_agreement;
    @ViewInject(R.id.cb)
    private CheckBox cb;

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("我的钱包");
        tb_ib_right.setVisibility(View.GONE);
        // The checkbox listener has an empty body, so checking the box changes nothing else on
        // this screen.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
    }

    /**
     * Both the button and the agreement link go through this one handler, which switches on the
     * view id.
     */
    @OnClick({R.id.btn, R.id.tv_service_agreement})
    private void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn:
                startActivity(new Intent(this, Activity_my_bank_card2.class));
                break;
            // A click on the agreement link reaches this case and does nothing further.
            case R.id.tv_service_agreement:
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_bank_card1;
    }
}
