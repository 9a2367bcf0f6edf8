/*
 * Shows an order's schedule screen. The list is filled by Adapter_order_schedule, the reminder
 * text is hidden and the schedule block is shown. The button opens the agreement dialog, whose two
 * buttons both just dismiss it.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home_page.adapter.Adapter_order_schedule;
import com.zalrerio.cynodex.home_page.dialog.Dialog_service_providers_by_agreement;
import com.zalrerio.cynodex.widget.MyListView;

public class Activity_order_schedule extends BaseFragmentActivity {
    @ViewInject(R.id.sv)
    private ScrollView sv;
    @ViewInject(R.id.mlv)
    private MyListView mlv;
    @ViewInject(R.id.btn)
    private Button btn;
    @ViewInject(R.id.tv_tips)
    private TextView tv_tips;
    private Dialog_service_providers_by_agreement dialog_service_providers_by_agreement;
    @ViewInject(R.id.tv_completion_time)
    private TextView tv_completion_time;
    @ViewInject(R.id.ll_schedule)
    private LinearLayout ll_schedule;
    @ViewInject(R.id.tv_deadline)
    private TextView tv_deadline;
    @ViewInject(R.id.tv_remind)
    private TextView tv_remind;
    @ViewInject(R.id.tv_start_time)
    private TextView tv_start_time;

    @Override
    public int getLayout() {
        return R.layout.activity_order_schedule;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("我的订单");

        // The adapter gets only the activity, so its rows come from the adapter itself and not
        // from this screen.
        mlv.setAdapter(new Adapter_order_schedule(this));

        // Visibility is set here in code, so the reminder stays hidden and the schedule block
        // shown whatever the layout states.
        tv_remind.setVisibility(View.GONE);
        ll_schedule.setVisibility(View.VISIBLE);

        // Both listeners only dismiss, so neither dialog button leads to any further action.
        dialog_service_providers_by_agreement = new Dialog_service_providers_by_agreement(Activity_order_schedule.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_service_providers_by_agreement.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_service_providers_by_agreement.dismiss();
            }
        });
    }

    /**
     * tv_completion_time is bound here but has no case in the switch, so tapping it does nothing.
     */
    @OnClick({R.id.tv_completion_time, R.id.btn})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                dialog_service_providers_by_agreement.show();
                break;
        }
    }
}
