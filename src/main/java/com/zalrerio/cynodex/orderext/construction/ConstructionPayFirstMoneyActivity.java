/*
 * Screen where the buyer confirms a construction progress step by entering a payment password and
 * paying the amount due. init reads the OrderDetail passed in the intent, fills the labels in
 * updateUI and asks the server whether a payment password is set; hander handles that reply and
 * the payment reply. Pressing the confirm button stores the typed password in pay_pass and shows a
 * MoneyDialog with the amount. The dialog's button sends the order number and pay_pass through
 * ConstructionOrderExtController.requestConfirmPay, and the screen closes with RESULT_OK when
 * hander receives message 5.
 */
package com.zalrerio.cynodex.orderext.construction;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.orderext.dataobject.OrderDetail;
import com.zalrerio.cynodex.orderext.dataobject.OrderInfo;
import com.zalrerio.cynodex.orderext.dialog.MoneyDialog;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.utils.Tools;

import org.json.JSONObject;

public class ConstructionPayFirstMoneyActivity extends BaseFragmentActivity{
	@ViewInject(R.id.tv_order_no)
	private TextView orderNo;
	@ViewInject(R.id.tv_seller)
	private TextView sellerName;
	@ViewInject(R.id.tv_release_time)
	private TextView releaseTime;
	@ViewInject(R.id.deposit_first_money_time)
	private TextView depositFirstMoneyTime;
	@ViewInject(R.id.deposit_last_money_time)
	private TextView depositLastMoneyTime;
	@ViewInject(R.id.tv_order_total)
	private TextView orderTotal;//合同总额
	@ViewInject(R.id.tv_paid_amount)
	private TextView orderPaidAmount;
	@ViewInject(R.id.tv_unpaid_amount)
	private TextView orderUnpaidAmount;
	@ViewInject(R.id.tv_sum_payable)
	private TextView orderSumAmount;//合计应付
	@ViewInject(R.id.btn_confirm_deliver)
	private Button confirmDeliveryBtn;
	@ViewInject(R.id.tv_favorable)
	private TextView tv_favorable;
	@ViewInject(R.id.et_payment_code)
	private EditText et_payment_code;
	@ViewInject(R.id.tv_payment_code)
	private TextView tv_payment_code;
	private OrderDetail orderDetail=null;
	private MoneyDialog dialog=null;
	/**
	 * Filled when the confirm button is pressed and read later by requestConfirmPay, so the
	 * request sends the password as typed when the dialog opened.
	 */
	private String pay_pass="";
	private MyHandler hander=new MyHandler(this){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any exception while reading a reply is caught and printed, so a malformed JSON reply
			// leaves the screen open instead of crashing it.
			try{
				switch (msg.what) {
				case 5:
					// RESULT_OK lets the calling schedule screen, whose onActivityResult closes on
					// RESULT_OK, close as well.
					setResult(RESULT_OK);
					finish();
					break;
				case 94:
					JSONObject json=(JSONObject)msg.obj;
					JSONObject data=json.optJSONObject("data");
					// This local boolean is separate from the pay_pass field that holds the typed
					// password.
					boolean pay_pass=data.optBoolean("is_set_paypass");//是否设置过支付密码  true为是 false为否
					// With no password set, the edit text stops taking focus and a tap sends the
					// user to set one; onActivityResult reverses this once setup returns
					// RESULT_OK.
					if(!pay_pass){
						//没有设置过支付密码
						et_payment_code.setFocusable(false);
						tv_payment_code.setText("设置支付密码");
						et_payment_code.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								showToast(getString(R.string.pay_password_is_not_set));
								Tools.intentPaymentCode(ConstructionPayFirstMoneyActivity.this, tv_payment_code);
							}
						});
					}
					break;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	
	
	@Override
	public void init(Bundle savedInstanceState) {
		tb_tv.setText("确认进度");
		tb_ib_right.setVisibility(View.GONE);
		if(getIntent()!=null){
			orderDetail=(OrderDetail)getIntent().getSerializableExtra("orderDetail");
		}
		updateUI();
		
		// Runs after updateUI, so the password check can change a field that is already shown; its
		// reply is handled in hander.
		HttpUtil.getInstance(this).check_pay_pass(hander);
	}
	
	public void updateUI(){
		// Without a detail nothing is filled in and neither button listener is attached.
		if(orderDetail==null) return;
		OrderInfo order_info = orderDetail.order_info;
		orderTotal.setText(order_info.total_price);
		orderUnpaidAmount.setText(order_info.none_pay_price);
		orderPaidAmount.setText(order_info.pay_price);
		
		// The discount label appears only for a positive discount, with the number in red between
		// grey text.
		if(order_info.discount>0){
			String str="<font color='#333333'>(优惠</font>" +
					"<font color='#fc566a'>"+StrUtil.keepTwoDecimalPlaces(order_info.discount)+"</font>" +
					"<font color='#333333'>元)</font>";
			tv_favorable.setText(Html.fromHtml(str));
		}
		// The first entry of the pay list is both the total payable shown here and the amount in
		// the confirmation dialog; it is final so the click listener can capture it.
		final String toPayPrice=order_info.trusteeship_and_pay_price.pay.get(0);
		orderSumAmount.setText(toPayPrice);
		
		orderNo.setText("订单编号："+order_info.order_no);
		releaseTime.setText("发布时间："+order_info.create_time);
		// Assumes schedule_record has at least four entries; index 5 is read only when schedule is
		// 7 or higher, and below 7 the last-payment row is hidden.
		depositFirstMoneyTime.setText("托管首款时间："+orderDetail.schedule_record.get(3).finish_time);
		
		if(orderDetail.order_info.schedule<7){//不显示尾款 隐藏掉
			depositLastMoneyTime.setVisibility(View.GONE);
		}else{
			depositLastMoneyTime.setVisibility(View.VISIBLE);
			depositLastMoneyTime.setText("托管尾款时间："+orderDetail.schedule_record.get(5).finish_time);
		}
		sellerName.setText("服务商："+orderDetail.company.name);
		
		confirmDeliveryBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The password is read at click time, and an empty entry stops with a toast before
				// any dialog or request.
				pay_pass=et_payment_code.getText().toString();
				if("".equals(pay_pass)){
					showToast("请输入支付密码");
					return;
				}
				dialog = new MoneyDialog(ConstructionPayFirstMoneyActivity.this, "确认顶地进度完工", "确认顶地进度后,服务商将收到订单的部分款项",  toPayPrice+"元", "确认顶地完工进度", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The dialog closes before the request is sent; the result arrives later
						// through hander.
						dialog.dismiss();
						requestConfirmPay();
					}
				});
				dialog.show();
			}
		});
		tv_payment_code.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Tools.intentPaymentCode(ConstructionPayFirstMoneyActivity.this, tv_payment_code);
			}
		});
	}

	
	/**
	 * 提交支付密码，确认付款
	 */
	public void requestConfirmPay(){
		RequestParams params=new RequestParams();
		params.addBodyParameter("order_no",orderDetail.order_info.order_no);
		params.addBodyParameter("pay_pass", pay_pass);
		ConstructionOrderExtController.getInstance().requestConfirmPay(this,hander,params);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK counts and requestCode is ignored: focus comes back, the redirect
		// listener is removed and the label offers the forgotten-password flow.
		if(resultCode==RESULT_OK){
			//支付密码设置成功后
			et_payment_code.setFocusable(true);
			et_payment_code.setFocusableInTouchMode(true);
			et_payment_code.setOnClickListener(null);
			tv_payment_code.setText("忘记支付密码？");
		}
	}
	
	@Override
	public int getLayout() {
		return R.layout.orderext_activity_confirm_half_complete;
	}
}
