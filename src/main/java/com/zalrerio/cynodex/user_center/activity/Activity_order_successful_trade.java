/*
 * Shows a completed-trade screen built from activity_order_successful_trade. xUtils injects its
 * scroll view, image, text and rating views plus two buttons into the annotated fields, and init
 * only sets the toolbar title and hides the toolbar's right image button.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;

/**
 * 成交
 */
public class Activity_order_successful_trade extends BaseFragmentActivity {

    @ViewInject(R.id.sv)
    private ScrollView sv;

    /**
     * Groups numbered 0 to 2 and a service-provider-recommend group each have an image, a text and
     * a rating bar sharing the same id suffix.
     */
    @ViewInject(R.id.iv0)
    private ImageView iv0;
    @ViewInject(R.id.iv1)
    private ImageView iv1;
    @ViewInject(R.id.iv2)
    private ImageView iv2;
    @ViewInject(R.id.iv_service_provider_recommend)
    private ImageView iv_service_provider_recommend;

    @ViewInject(R.id.tv0)
    private TextView tv0;
    @ViewInject(R.id.tv1)
    private TextView tv1;
    @ViewInject(R.id.tv2)
    private TextView tv2;
    @ViewInject(R.id.tv_service_provider_recommend)
    private TextView tv_service_provider_recommend;


    @ViewInject(R.id.rb0)
    private RatingBar rb0;
    @ViewInject(R.id.rb1)
    private RatingBar rb1;
    @ViewInject(R.id.rb2)
    private RatingBar rb2;
    @ViewInject(R.id.rb_service_provider_recommend)
    private RatingBar rb_service_provider_recommend;

    @ViewInject(R.id.btn_order)
    private Button btn_order;

    @ViewInject(R.id.btn_evaluate)
    private Button btn_evaluate;


    @Override
    public void init(Bundle savedInstanceState) {

        tb_tv.setText("我的订单");
        tb_ib_right.setVisibility(View.GONE);

    }

    @OnClick({R.id.btn_evaluate, R.id.btn_order})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_evaluate:
                break;

            case R.id.btn_order:

                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_order_successful_trade;
    }
}
