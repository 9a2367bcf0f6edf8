/*
 * Shows the service-type menu and routes taps on its four images to their screens. The help image
 * opens its screen through Activity_mm_help_new.intent without a login check. The store-measuring,
 * design and quote images each need isLogin() to be true; otherwise they show the login dialog and
 * start nothing.
 */
package com.zalrerio.cynodex.home.activity.directory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.base.TitleBarBaseActivity;

public class Activity_select_service extends TitleBarBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("选择服务类型");
    }

    @OnClick({R.id.iv_mm_help, R.id.iv_measure_shop, R.id.iv_design, R.id.iv_to_quote})
    private void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_mm_help:
                Activity_mm_help_new.intent(this);
                break;
            case R.id.iv_measure_shop:
                if (!isLogin()) {
                    showLoginDialog();
                    return;
                }
                startActivity(new Intent(this, Activity_Amount_store.class));
                break;
            case R.id.iv_design:
                if (!isLogin()) {
                    showLoginDialog();
                    return;
                }
                startActivity(new Intent(this, Activity_design.class));
                break;
            case R.id.iv_to_quote:
                if (!isLogin()) {
                    showLoginDialog();
                    return;
                }
                startActivity(new Intent(this, Activity_To_quote.class));
                break;
        }
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_select_service;
    }

    @Override
    public boolean initTitleBar() {
        return true;
    }
}
