/*
 * Shows a schedule-approval screen with one list, filled by Adapter_consent_schedule, inside a
 * scroll view; its button confirms with a success toast and closes the activity.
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
import com.zalrerio.cynodex.user_center.adapter.Adapter_consent_schedule;
import com.zalrerio.cynodex.widget.MyListView;

/**进度表同意
 *
 */
public class Activity_consent_schedule extends BaseFragmentActivity {


    @ViewInject(R.id.sv)
    private ScrollView sv;
    @ViewInject(R.id.tv_demand)
    private TextView tv_demand;
    @ViewInject(R.id.tv_money)
    private TextView tv_money;
    @ViewInject(R.id.mlv)
    private MyListView mlv;
    @ViewInject(R.id.btn)
    private Button btn;


    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("我的订单");

        tb_ib_right.setVisibility(View.GONE);

        mlv.setAdapter(new Adapter_consent_schedule(this));
        //滚动到顶部
        sv.smoothScrollTo(0, 0);
        // Made non-focusable after the scroll to the top so the list doesn't take focus and move
        // the ScrollView.
        mlv.setFocusable(false);
    }


    @OnClick({R.id.btn})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                // Agreeing only shows the toast and finishes; nothing is sent, and no result is
                // set for the caller.
                showToast("进度表同意成功");
                finish();
                break;
        }
    }


    @Override
    public int getLayout() {
        return R.layout.activity_consent_schedule;
    }
}
