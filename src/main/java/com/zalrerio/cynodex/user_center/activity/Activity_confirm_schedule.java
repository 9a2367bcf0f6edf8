/*
 * Shows the order progress screen. init sets the title, hides tb_ib_right, binds one adapter to
 * each of two lists inside a scroll view, then scrolls to the top.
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
import com.zalrerio.cynodex.user_center.adapter.Adapter_alteration_explain;
import com.zalrerio.cynodex.user_center.adapter.Adapter_confirm_schedule;
import com.zalrerio.cynodex.widget.MyListView;

/**确认进度表
 *
 */
public class Activity_confirm_schedule extends BaseFragmentActivity {

    @ViewInject(R.id.sv)
    private ScrollView sv;
    @ViewInject(R.id.tv_demand)
    private TextView tv_demand;
    @ViewInject(R.id.tv_money)
    private TextView tv_money;
    @ViewInject(R.id.mlv_track_progress)
    private MyListView mlv_track_progress;
    @ViewInject(R.id.mlv_alteration_explain)
    private MyListView mlv_alteration_explain;
    @ViewInject(R.id.btn)
    private Button btn;


    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("我的订单");

        tb_ib_right.setVisibility(View.GONE);

        // Each adapter is built from the activity alone, so the lists show whatever those adapters
        // supply, with no data passed from this screen.
        mlv_track_progress.setAdapter(new Adapter_confirm_schedule(this));

        mlv_alteration_explain.setAdapter(new Adapter_alteration_explain(this));

        //滚动到顶部
        sv.smoothScrollTo(0, 0);
        // The lists are made non-focusable so they don't take focus inside the ScrollView and pull
        // it away from the top position set above.
        mlv_track_progress.setFocusable(false);
        mlv_alteration_explain.setFocusable(false);
    }


    @OnClick({R.id.btn})
    private void myOnClick(View v) {
        switch (v.getId()) {

        }
    }


    @Override
    public int getLayout() {
        return R.layout.activity_confirm_schedule;
    }
}
