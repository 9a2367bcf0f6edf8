/*
 * Account settings screen that sends each row tap to another screen and asks for confirmation
 * before logging out. init builds the logout hint dialog once. Its listener clears the cached
 * user, returns RESULT_CANCELED and finishes. finish is overridden so that a dialog still on
 * screen is dismissed whenever the activity closes, including on that logout path.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.Activity_retrieve_password;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.me.activity.Activity_account_data;
import com.zalrerio.cynodex.shopping_mall.dialog.Dialog_hint;

/**
 * 名称：账户设置
 */

public class Activity_account_setting extends BaseFragmentActivity {
    @ViewInject(R.id.tv_account_data)
    private TextView tv_account_data;
    @ViewInject(R.id.tv_shipping_address)
    private TextView tv_shipping_address;
    @ViewInject(R.id.tv_modify_phone)
    private TextView tv_modify_phone;
    @ViewInject(R.id.tv_change_password)
    private TextView tv_change_password;
    @ViewInject(R.id.btn)
    private Button btn;

    private Dialog_hint dialog_logout;//退出登录

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("账户设置");
        tb_ib_right.setVisibility(View.GONE);

        // The row tap only shows this dialog; logout itself runs only when the dialog's listener
        // fires.
        dialog_logout = new Dialog_hint(this, "退出当前账户", new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                UserCache.getInstance(Activity_account_setting.this).loginout();
                // A caller that opened this screen for a result receives RESULT_CANCELED with an
                // empty Intent after logout.
                Activity_account_setting.this.setResult(RESULT_CANCELED,new Intent());
                Activity_account_setting.this.finish();
            }
        });
    }

    @OnClick({R.id.tv_account_data, R.id.tv_shipping_address, R.id.tv_modify_phone, R.id.tv_change_password, R.id.btn})
    private void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_account_data:
                startActivity(new Intent(this, Activity_account_data.class));
                break;
            case R.id.tv_shipping_address:
                startActivity(new Intent(this, Activity_my_shipping_address.class));
                break;
            case R.id.tv_modify_phone:
                // Goes through Activity_testgetcode's static intent helper with 0 instead of
                // building the Intent here.
                Activity_testgetcode.intent(this,0);
                break;
            case R.id.tv_change_password://修改登录密码
                // Reuses the password retrieval screen, passing the extra "state" set to 1 for
                // this entry.
                startActivity(new Intent(this, Activity_retrieve_password.class).putExtra("state",1));
                break;
            case R.id.btn:
                dialog_logout.show();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // A dialog still showing when the activity ends would leak its window, so it is closed
        // here. This also covers finish being called from inside the dialog's own listener.
        if(dialog_logout.isShowing())
            dialog_logout.dismiss();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_account_setting;
    }
}
