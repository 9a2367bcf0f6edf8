/*
 * Shows an order's progress schedule from the serialized OrderDetail in the "orderDetail" extra.
 * The screen shows a confirmed or unconfirmed label, the start and end times, and one ItemView
 * entry per progress chart step. The chat button opens Activity_dialog with the company's name and
 * real_company_id, and the confirm button closes the screen with result code 100.
 */
package com.zalrerio.cynodex.orderext;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.orderext.dataobject.NameValue;
import com.zalrerio.cynodex.orderext.dataobject.OrderDetail;
import com.zalrerio.cynodex.orderext.dataobject.ProgressChart;
import com.zalrerio.cynodex.orderext.ui.DoubleButtonView;
import com.zalrerio.cynodex.orderext.ui.ItemObject;
import com.zalrerio.cynodex.orderext.ui.ItemView;
import com.zalrerio.cynodex.user_chat.activity.Activity_dialog;

import java.util.ArrayList;

public class ScheduleActivity extends BaseFragmentActivity{

	@ViewInject(R.id.double_button)
	DoubleButtonView doubleButtonView;
	
	@ViewInject(R.id.listview_schedule)	// 项目进度
	ItemView scheduleList;
	
	@ViewInject(R.id.name_start_time)
	TextView startTimeName;
	
	@ViewInject(R.id.value_start_time)
	TextView startTimeValue;
	
	@ViewInject(R.id.name_end_time)
	TextView endTimeName;
	
	@ViewInject(R.id.value_end_time)
	TextView endTimeValue;
	
	@ViewInject(R.id.tv_order_status)
	TextView orderStatus;
	
	OrderDetail orderDetail;
	int mOrderStatus;

	@Override
	public int getLayout() {
		return R.layout.orderext_activity_schedule;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		tb_tv.setText("进度表");
		tb_ib_right.setVisibility(View.GONE);
		if(getIntent()!=null){
			orderDetail = (OrderDetail) getIntent().getSerializableExtra("orderDetail");
			
			if(orderDetail!=null){
				// Only a schedule value of 3 shows the unconfirmed label; every other value, such
				// as 1 or 2, shows the confirmed label.
				mOrderStatus = orderDetail.order_info.schedule;
				if(mOrderStatus==3){
					orderStatus.setText("未确认");
				} else {
					orderStatus.setText("已确认");
				}
				
				// The time list is read by position. Entry 0 supplies the start name and value and
				// entry 1 supplies the end, and each name is followed by ": ".
				ArrayList<NameValue> timeList = orderDetail.agreement_progress_chart_time_info;
				startTimeName.setText(timeList.get(0).name + ": ");
				startTimeValue.setText(timeList.get(0).value);
				
				endTimeName.setText(timeList.get(1).name + ": ");
				endTimeValue.setText(timeList.get(1).value);
				
				ArrayList<ProgressChart> progChartList = orderDetail.progress_chart;
				
				ArrayList<ItemObject> dataList = new ArrayList<ItemObject>();
	        	// Steps keep their list order, and each one becomes an ItemObject built from its
	        	// progress_name and predict_time.
	        	for (int i = 0 ;i<progChartList.size();i++) {
	        		ProgressChart progChart = progChartList.get(i);
	        		ItemObject itemobject = new ItemObject(progChart.progress_name, progChart.predict_time);
	        		dataList.add(itemobject);
	    		}
	        	
	        	scheduleList.setData(dataList);
			}
		}
		
		// Unlike the price screen, these buttons are set up even when no detail arrived.
		doubleButtonView.setBtnLeftText("发起在线聊天");
		doubleButtonView.setBtnRightText("确认进度表");
		doubleButtonView.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity_dialog.intent(ScheduleActivity.this, orderDetail.company.name, orderDetail.company.real_company_id);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(100, new Intent());
				finish();
			}
		});
	}
}
