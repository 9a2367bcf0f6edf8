/*
 * First wallet screen: it sets the title, hides the toolbar's right button, and its only button
 * opens Activity_my_bank_card1.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;

public class Activity_my_bank_card0 extends BaseFragmentActivity {
    @ViewInject(R.id.btn)
    private Button btn;

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("我的钱包");
        tb_ib_right.setVisibility(View.GONE);
    }

    @OnClick({R.id.btn})
    private void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn:
                // Opens the next step on top of this screen, which stays in the back stack.
                startActivity(new Intent(this, Activity_my_bank_card1.class));
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_bank_card0;
    }
}
