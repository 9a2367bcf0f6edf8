/*
 * Progress-schedule screen for an order whose first payment is being held. init takes the
 * OrderDetail from the intent, shows the confirmation state and three time rows, turns
 * progress_chart into ItemObject rows for ConfirmProgressView, and labels the two buttons through
 * handleOrderStatus. The labels and both click handlers all switch on mOrderStatus, so they must
 * stay in step: statuses 4, 5, 6 and 9 show the buttons and any other status hides them. Reminder
 * taps call HttpUtil.add_message, and the handler shows a success dialog on reply; the other
 * right-button cases return result 104 to the caller.
 */
package com.zalrerio.cynodex.orderext.counter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.orderext.dataobject.NameValue;
import com.zalrerio.cynodex.orderext.dataobject.OrderDetail;
import com.zalrerio.cynodex.orderext.dataobject.ProgressChart;
import com.zalrerio.cynodex.orderext.ui.ConfirmProgressView;
import com.zalrerio.cynodex.orderext.ui.DoubleButtonView;
import com.zalrerio.cynodex.orderext.ui.ItemObject;
import com.zalrerio.cynodex.shopping_mall.dialog.Dialog_remind;
import com.zalrerio.cynodex.user_chat.activity.Activity_dialog;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;

import java.util.ArrayList;

/*
托管首款时的进度页面
 */
public class CounterSchedule2Activity extends BaseFragmentActivity {

    @ViewInject(R.id.listview_schedule)
    private ConfirmProgressView scheduleList;

    @ViewInject(R.id.tv_order_status)
    private TextView orderStatus;

    @ViewInject(R.id.double_button2)
    private DoubleButtonView doubleButton;

    @ViewInject(R.id.start_time_name)
    private TextView startTimeName;

    @ViewInject(R.id.start_time_value)
    private TextView startTimeValue;

    @ViewInject(R.id.end_time_name)
    private TextView endTimeName;

    @ViewInject(R.id.end_time_value)
    private TextView endTimeValue;

    @ViewInject(R.id.confirm_time_name)
    private TextView confirmTimeName;

    @ViewInject(R.id.confirm_time_value)
    private TextView confirmTimeValue;

    /**
     * Copied once from order_info.schedule in init and never refreshed, so the buttons reflect the
     * status at launch.
     */
    private int mOrderStatus;

    private OrderDetail orderDetail;

    private Dialog_remind dialog1;
    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("进度表");
        tb_ib_right.setVisibility(View.GONE);
        if (getIntent() != null) {
            orderDetail = (OrderDetail) getIntent().getSerializableExtra("orderDetail");
            mOrderStatus = orderDetail.order_info.schedule;
            // Only 3 counts as unconfirmed; every other value, including the button statuses 4, 5,
            // 6 and 9, shows "已确认".
            if (mOrderStatus == 3) {//未确认
                orderStatus.setText("未确认");
            } else {
                orderStatus.setText("已确认");
            }
            if (orderDetail != null) {
                // Needs at least three entries: index 0 fills the start row, 1 the end row and 2
                // the confirm row.
                ArrayList<NameValue> times = orderDetail.agreement_progress_chart_time_info;
                startTimeName.setText(times.get(0).name + ": ");
                startTimeValue.setText(times.get(0).value);
                endTimeName.setText(times.get(1).name + ": ");
                endTimeValue.setText(times.get(1).value);
                confirmTimeName.setText(times.get(2).name + ": ");
                confirmTimeValue.setText(times.get(2).value);
            }
            ArrayList<ProgressChart> progress_chart = orderDetail.progress_chart;
            ArrayList<ItemObject> list = new ArrayList<ItemObject>();
            // Keeps the server's order of progress_chart; an empty list gives an empty schedule
            // view.
            for (int i = 0; i < progress_chart.size(); i++) {
                ProgressChart item = progress_chart.get(i);
                ItemObject object = new ItemObject(item.progress_name, item.predict_time, item.finish_time);
                list.add(object);
            }
            scheduleList.setData(list);
        }
        doubleButton.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlerButtonLeft();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleButtonRight();
            }
        });

        // If the intent was null, mOrderStatus is still 0, so the default branch hides the
        // buttons.
        handleOrderStatus(mOrderStatus);//按状态设置按钮

    }


    public void handlerButtonLeft() {

        int schedule = mOrderStatus;
        // All four statuses open the same chat with the company's name and real_company_id; any
        // other status does nothing, and in that case the buttons are hidden anyway.
        switch (schedule) {
            case 4://托管首款未支付
                Activity_dialog.intent(CounterSchedule2Activity.this, orderDetail.company.name, orderDetail.company.real_company_id);
                break;
            case 5:
                Activity_dialog.intent(CounterSchedule2Activity.this, orderDetail.company.name, orderDetail.company.real_company_id);
                break;
            case 6:
                Activity_dialog.intent(CounterSchedule2Activity.this, orderDetail.company.name, orderDetail.company.real_company_id);
                break;
            case 9:
                Activity_dialog.intent(CounterSchedule2Activity.this, orderDetail.company.name, orderDetail.company.real_company_id);
                break;
        }
    }

    public void requestAddMessage(){
        HttpUtil.getInstance(CounterSchedule2Activity.this).add_message(hander, orderDetail.order_info.order_no);
    }

    public void handleButtonRight() {

        int schedule = mOrderStatus;
        switch (schedule) {
            case 4://托管首款未支付
                // Hands the custom result code 104 back to the caller and closes; the caller
                // decides what to open next, and status 6 does the same.
                setResult(104);
                finish();
                break;
            case 5:
                // Sends the same request as requestAddMessage, which status 9 uses, so both
                // reminder cases reach the add_message branch of the handler.
                HttpUtil.getInstance(CounterSchedule2Activity.this).add_message(hander, orderDetail.order_info.order_no);
                break;
            case 6:
                setResult(104);
                finish();

                break;
            case 9:  //待收首款还未确认,，请服务商确认(付款码，点提醒服务商)
                requestAddMessage();
                break;
        }
    }

    public void handleOrderStatus(int status) {
        switch (status) {
            case 4://托管首款未支付
                doubleButton.setBtnLeftText("发起在线聊天");
                doubleButton.setBtnRightText("托管首款");
                break;
            case 5:
                doubleButton.setBtnLeftText("发起在线聊天");
                doubleButton.setBtnRightText("提醒服务商");
                break;
            case 6:
                doubleButton.setBtnLeftText("发起在线聊天");
                doubleButton.setBtnRightText("托管尾款");
                break;
            case 9:  //待收首款还未确认,，请服务商确认(付款码，点提醒服务商)
                doubleButton.setBtnLeftText("发起在线聊天");
                doubleButton.setBtnRightText("提醒服务商");
                break;
            default:
                // Hiding the whole view removes both buttons, so neither click handler can run for
                // unlisted statuses.
                doubleButton.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child activity that returns RESULT_OK closes this screen too and passes RESULT_OK up
        // to its own caller, whatever the request code.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, null);
            finish();
        }
    }


    private MyHandler hander = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            // Unlike the handler on the pay-first-money screen, this one does not call
            // super.handleMessage, and every message code other than add_message is ignored.
            try {
                switch (msg.what) {

                    case HttpUtil.add_message:   //请求添加给服务商
                        // The dialog is stored in a field so its button listener can dismiss it;
                        // each reply replaces the reference with a new dialog.
                        dialog1 = new Dialog_remind(CounterSchedule2Activity.this,"提醒服务商",
                                        "您的提醒已发送成功,服务商将收到平台发送的站内信或短信提醒",
                                "确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                            }
                        });
                        dialog1.show();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };



    @Override
    public int getLayout() {
        // The layout must contain every id injected above, or those fields stay null and init
        // fails on first use.
        return R.layout.orderext_activity_schedule2;
    }
}
