/*
 * Shows the about page. init fills the title and both version labels from one lookup of the app's
 * version name and builds the version-check dialog once. Clicks on the bound views, wired by
 * xUtils annotations, either open that dialog or start Activity_official_wechat.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.dialog_pop.Dialog_find_new_version;
import com.zalrerio.cynodex.utils.Tools;

/**
 * 名称：关于我们
 */

public class Activity_about_us extends BaseFragmentActivity {
    @ViewInject(R.id.tv_app_name)
    private TextView tv_app_name;
    @ViewInject(R.id.ll_checkver)//检查版本
    private LinearLayout ll_checkver;
    @ViewInject(R.id.tv_versions)
    private TextView tv_versions;
    @ViewInject(R.id.tv_official_wechat)
    private TextView tv_official_wechat;//我们公司官方微信
    @ViewInject(R.id.tv_like_us)
    private TextView tv_like_us;//给我们评分

    /**
     * Starts as an empty string rather than null until init replaces it with the real version
     * name.
     */
    private String versionName = "";
    private Dialog_find_new_version dialog_find_new_version;//检查到新版本

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("关于我们");
        tb_ib_right.setVisibility(View.GONE);

        // Read once here so both labels below always show the same value.
        versionName = Tools.getVersionName(this);

        tv_app_name.setText("新店宝" + versionName);
        tv_versions.setText("版本" + versionName);
        // Built once in init, so repeated taps on the check row reuse this single dialog instance.
        dialog_find_new_version = new Dialog_find_new_version(this,true);
    }

    /**
     * xUtils sends clicks on these three ids here. An id added to the annotation also needs a case
     * in the switch below, or its click is ignored.
     */
    @OnClick({R.id.tv_official_wechat, R.id.ll_checkver, R.id.tv_like_us})
    private void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_checkver:
                dialog_find_new_version.showDialog();
                break;
            case R.id.tv_official_wechat:
                startActivity(new Intent(this,Activity_official_wechat.class));
                break;
            case R.id.tv_like_us:
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_about_us;
    }
}
