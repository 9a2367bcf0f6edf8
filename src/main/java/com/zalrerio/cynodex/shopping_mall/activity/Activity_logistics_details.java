/*
 * Sets up the logistics details screen: it titles the bar, hides the right button and attaches a
 * tracking adapter to a list nested inside a scroll view.
 */
package com.zalrerio.cynodex.shopping_mall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.user_center.adapter.Adapter_od_logistics_tracking;
import com.zalrerio.cynodex.widget.MyListView;

/**
 * description：物流详情
 */

public class Activity_logistics_details extends BaseFragmentActivity {

    @ViewInject(R.id.mlv_logistics_tracking)
    private MyListView mlv_logistics_tracking;
    @ViewInject(R.id.iv_logistics_company)
    private ImageView iv_logistics_company;
    @ViewInject(R.id.tv_logistics_company)
    private TextView tv_logistics_company;
    @ViewInject(R.id.tv_logistic_status)
    private TextView tv_logistic_status;
    @ViewInject(R.id.tv_waybill_number)
    private TextView tv_waybill_number;
    @ViewInject(R.id.sv)
    private ScrollView sv;
    @ViewInject(R.id.btn)
    private Button btn;

    /**
     * Feeds the nested MyListView; created in init with this activity as context.
     */
    private Adapter_od_logistics_tracking adapter_od_logistics_tracking;

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("物流详情");
        tb_ib_right.setVisibility(View.GONE);
        adapter_od_logistics_tracking = new Adapter_od_logistics_tracking(Activity_logistics_details.this);
        mlv_logistics_tracking.setAdapter(adapter_od_logistics_tracking);
        // The list sits inside a ScrollView. Scrolling to the top and making the list
        // non-focusable stop the list from taking focus and pulling the scroll position down to
        // itself when it lays out.
        sv.smoothScrollTo(0,0);
        mlv_logistics_tracking.setFocusable(false);
    }

    @OnClick({R.id.btn})
    private void myOnClick(View v){
        switch (v.getId()){
            case R.id.btn:

                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_logistics_details;
    }
}
