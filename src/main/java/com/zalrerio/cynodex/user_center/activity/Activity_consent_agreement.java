/*
 * Shows an order agreement screen. init sets the title, hides tb_ib_right, and binds a
 * project-phase list and a thumbnail grid inside a scroll view, then scrolls to the top. Of the
 * two buttons, btn1 confirms with a toast and closes the screen.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.adapter.Adapter_thumbnail;
import com.zalrerio.cynodex.user_center.adapter.Adapter_project_phase;
import com.zalrerio.cynodex.widget.MyGridView;
import com.zalrerio.cynodex.widget.MyListView;

public class Activity_consent_agreement extends BaseFragmentActivity {


    /**
     * These text views are injected from the layout but init never sets them, so they show the
     * text the layout defines.
     */
    @ViewInject(R.id.tv_total_money)
    private TextView tv_total_money;
    @ViewInject(R.id.tv_total_rmb)
    private TextView tv_total_rmb;
    @ViewInject(R.id.tv_logistics)
    private TextView tv_logistics;
    @ViewInject(R.id.tv_completion_time)
    private TextView tv_completion_time;
    @ViewInject(R.id.tv_start_time)
    private TextView tv_start_time;
    @ViewInject(R.id.tv_deadline)
    private TextView tv_deadline;
    @ViewInject(R.id.tv_consignee)
    private TextView tv_consignee;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_shipping_address)
    private TextView tv_shipping_address;
    @ViewInject(R.id.mlv)
    private MyListView mlv;
    @ViewInject(R.id.mgv)
    private MyGridView mgv;
    @ViewInject(R.id.sv)
    private ScrollView sv;
    @ViewInject(R.id.btn0)
    private Button btn0;
    @ViewInject(R.id.btn1)
    private Button btn1;


    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("我的订单");

        tb_ib_right.setVisibility(View.GONE);

        mlv.setAdapter(new Adapter_project_phase(this));


        mgv.setAdapter(new Adapter_thumbnail(this));

        //滚动到顶部
        sv.smoothScrollTo(0, 0);
        // The list and grid are made non-focusable so they don't take focus inside the ScrollView
        // and move it from the top.
        mlv.setFocusable(false);
        mgv.setFocusable(false);
    }


    @OnClick({R.id.btn0, R.id.btn1})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn0:


                break;
            case R.id.btn1:
                // Confirming only shows a success toast and finishes; no request is sent from this
                // screen.
                showToast("同意协议成功");
                finish();
                break;
        }
    }


    @Override
    public int getLayout() {
        return R.layout.activity_consent_agreement;
    }
}
