/*
 * Shows the official WeChat screen from activity_official_wechat, whose image xUtils injects into
 * iv; init only titles the toolbar and hides its right image button.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;

/**
 * 官方微信
 */
public class Activity_official_wechat extends BaseFragmentActivity {

    @ViewInject(R.id.iv)
    private ImageView iv;

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("官方微信");
        tb_ib_right.setVisibility(View.GONE);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_official_wechat;
    }
}
