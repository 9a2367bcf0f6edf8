/*
 * Shows the progress chart of one construction order and offers two action buttons whose labels
 * and actions depend on the order's schedule value. init reads the OrderDetail from the intent and
 * fills the three time rows from agreement_progress_chart_time_info. It builds ItemObjects from
 * progress_chart for ConfirmProgressView and records in isFirstPay whether the second chart entry
 * has a finish time. handleOrderStatus sets the button labels for schedules 4 to 8 and hides the
 * buttons otherwise, and both click handlers act on the same mOrderStatus. Results go back to the
 * caller as 104 when a payment must be hosted, or RESULT_OK after the payment screen succeeds.
 */
package com.zalrerio.cynodex.orderext.construction;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.orderext.OrderExtConstant;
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

/**
 * 订单施工进度页面、单订单中的施工管理
 * 依次是进度所有步骤、进度状态、操作按钮
 */
public class ConstructionSchedule2Activity extends BaseFragmentActivity {
	@ViewInject(R.id.listview_schedule)
	private ConfirmProgressView scheduleList;
	@ViewInject(R.id.double_button2)
	private DoubleButtonView doubleButton;

	@ViewInject(R.id.tv_order_status)
	private TextView orderStatus;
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
	
	private OrderDetail orderDetail;
	/**
	 * Copy of order_info.schedule that drives the status label, the button labels and both click
	 * handlers.
	 */
	private int mOrderStatus;

	/**
	 * Must be set before handleOrderStatus runs, because the schedule-6 label and action both
	 * depend on it.
	 */
	boolean isFirstPay = false;

	@Override
	public void init(Bundle savedInstanceState) {
		tb_tv.setText("进度表");
		tb_ib_right.setVisibility(View.GONE);

		if (getIntent() != null) {
			orderDetail = (OrderDetail) getIntent().getSerializableExtra("orderDetail");
			mOrderStatus = orderDetail.order_info.schedule;
			// Only schedule 3 shows "unconfirmed"; every other value shows "confirmed".
			if(mOrderStatus==3){
				orderStatus.setText("未确认");
			}else{
				orderStatus.setText("已确认");
			}
			if (orderDetail != null) {
				ArrayList<NameValue> infoArray = orderDetail.agreement_progress_chart_time_info;

				// Expects at least three entries, used in order as start, end and confirmation
				// time rows.
				startTimeName.setText(infoArray.get(0).name + ": ");
				startTimeValue.setText(infoArray.get(0).value);
				endTimeName.setText(infoArray.get(1).name + ": ");
				endTimeValue.setText(infoArray.get(1).value);
				confirmTimeName.setText(infoArray.get(2).name + ": ");
				confirmTimeValue.setText(infoArray.get(2).value);

				ArrayList<ItemObject> mData = new ArrayList<ItemObject>();
				ArrayList<ProgressChart> array = orderDetail.progress_chart;
				for (int i = 0; i < array.size(); i++) {
					ProgressChart itemData = array.get(i);
					// Entry 1 is the first-payment step: a non-empty finish_time sets isFirstPay,
					// while an empty or null one leaves it false.
					if(i==1){//托管首款
						if(!TextUtils.isEmpty(itemData.finish_time)){
							isFirstPay = true;
						}
					}
					mData.add(new ItemObject(itemData.progress_name, itemData.predict_time, itemData.finish_time));
				}
				scheduleList.setData(mData);// 绑定数据集
			}
		}

		doubleButton.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleButtonLeft();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleButtonRight();
			}
		});
		// Called after the chart loop so that isFirstPay is already known when the schedule-6
		// label is chosen.
		handleOrderStatus(mOrderStatus);

	}
	public void requestAddMessage(){
		// The reply comes back to hander as HttpUtil.add_message, which shows the reminder-sent
		// dialog.
		HttpUtil.getInstance(this).add_message(hander,orderDetail.order_info.order_no);
	}
	/**
	 * 处理左下角按钮
	 */
	public void handleButtonLeft() {
		// Every schedule from 4 to 8 opens a chat with the service company; other values do
		// nothing, and their buttons are hidden anyway.
		switch (mOrderStatus) {
		case 4:
			Activity_dialog.intent(this,orderDetail.company.name ,orderDetail.company.real_company_id);
			break;
		case 5:
			Activity_dialog.intent(this,orderDetail.company.name ,orderDetail.company.real_company_id);
			break;
		case 6:
			Activity_dialog.intent(this,orderDetail.company.name ,orderDetail.company.real_company_id);
			break;
		case 7:
			Activity_dialog.intent(this,orderDetail.company.name ,orderDetail.company.real_company_id);
			break;
		case 8:
			Activity_dialog.intent(this,orderDetail.company.name ,orderDetail.company.real_company_id);
			break;
		default:
			break;
		}
	}

	/**
	 * 处理右下角按钮
	 */
	public void handleButtonRight() {
		switch (mOrderStatus) {
		case 4:// 托管首款
			// Both payment-hosting steps, schedules 4 and 7, return result code 104 to the caller
			// and close this screen.
			this.setResult(104);
			this.finish();
			break;
		case 5:// 提醒服务商
			requestAddMessage();
			break;
		case 6:// 确认进度 或 提醒服务商
			// Once the first payment is hosted, the payment screen opens with this order; before
			// that the button only reminds the provider, matching the label chosen in
			// handleOrderStatus.
			if(this.isFirstPay){
				Intent intent=new Intent(this,ConstructionPayFirstMoneyActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("orderDetail", orderDetail);
				intent.putExtra("orderStatus", 6);
				intent.putExtras(bundle);
				startActivityForResult(intent,OrderExtConstant.REQUEST_CODE_CONFIRM_HALF_COMPLETE);
			}else{
				requestAddMessage();
			}
			break;
		case 7:// 托管尾款
			this.setResult(104);
			this.finish();
			break;
		case 8:// 提醒服务商
			requestAddMessage();
			break;
		default:
			break;
		}
	}
	
	public void handleOrderStatus(int schedule){
		switch(schedule){
		case 4:
			doubleButton.setBtnLeftText("发起在线聊天");
			doubleButton.setBtnRightText("托管首款");
			break;
		case 5:
			doubleButton.setBtnLeftText("发起在线聊天");
			doubleButton.setBtnRightText("提醒服务商");
			break;
		case 6:
			doubleButton.setBtnLeftText("发起在线聊天");
			if(isFirstPay){
				doubleButton.setBtnRightText("确认进度");
			}else{
				doubleButton.setBtnRightText("提醒服务商");
			}
			break;
		case 7:
			doubleButton.setBtnLeftText("发起在线聊天");
			doubleButton.setBtnRightText("托管尾款");
			break;
		case 8:
			doubleButton.setBtnLeftText("发起在线聊天");
			doubleButton.setBtnRightText("提醒服务商");
			break;
		default:
			// Hiding the buttons for any other schedule means the default branches of the click
			// handlers are not reached through taps.
			doubleButton.setVisibility(View.GONE);
			break;
			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK from the payment screen is passed on to this screen's caller, which also
		// closes this screen; other results leave it open.
		if(resultCode==RESULT_OK){
			setResult(RESULT_OK, null);
			finish();
		}
	}
	
	@Override
	public int getLayout() {
		return R.layout.orderext_activity_schedule2;
	}
	private Dialog_remind dialog1;
	private MyHandler hander=new MyHandler(this){
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case HttpUtil.add_message://添加提醒
					// The dialog is kept in a field so its own button listener can dismiss it; the
					// dialog does nothing else.
					dialog1=new Dialog_remind(ConstructionSchedule2Activity.this,"提醒服务商", "您的提醒已发送成功,服务商将收到平台发送的站内信或短信提醒","确认",new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog1.dismiss();
						}
					});
					dialog1.show();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
}
