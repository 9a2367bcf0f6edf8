/*
 * Final acceptance screen for an order. It fills in amounts, times, the seller and the address
 * from the OrderDetail passed in the intent, then lets the user confirm payment of the remaining
 * amount with a payment password. On start it also asks whether a payment password is set. If none
 * is, the password field is locked, tapping it leads to setting one, and a RESULT_OK return
 * unlocks it. Confirming shows a money dialog and posts the order number and password to the
 * construction or counter controller, chosen by schedule. MSG_CONFIRM_PAY then returns RESULT_OK
 * and closes the screen.
 */
package com.zalrerio.cynodex.orderext;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.orderext.construction.ConstructionOrderExtController;
import com.zalrerio.cynodex.orderext.counter.CounterOrderExtController;
import com.zalrerio.cynodex.orderext.dataobject.OrderDetail;
import com.zalrerio.cynodex.orderext.dataobject.OrderInfo;
import com.zalrerio.cynodex.orderext.dialog.MoneyDialog;
import com.zalrerio.cynodex.orderext.dialog.MoneyDialog2;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.utils.Tools;

import org.json.JSONObject;

public class PaySecondMoneyActivity extends BaseFragmentActivity {

	private OrderDetail orderDetail = null;
	@ViewInject(R.id.tv_order_total)
	private TextView orderTotal;// 订单总额
	@ViewInject(R.id.tv_unpaid_amount)
	private TextView orderUnpaidAmount;// 未付款额
	@ViewInject(R.id.tv_paid_amount)
	private TextView orderPaidAmount;// 已付款额
	@ViewInject(R.id.tv_sum_payable)
	private TextView orderSumAmount;// 应付款额
	@ViewInject(R.id.tv_favorable)
	private TextView tv_favorable;// 优惠
	@ViewInject(R.id.tv_order_no)
	private TextView orderNo;// 订单编号
	@ViewInject(R.id.tv_release_time)
	private TextView releaseTime;// 发布时间
	@ViewInject(R.id.deposit_first_money_time)
	private TextView depositFirstMoneyTime;// 托管首款时间
	@ViewInject(R.id.deposit_last_money_time)
	private TextView depositLastMoneyTime;// 托管尾款时间
	@ViewInject(R.id.tv_seller)
	private TextView sellerName;// 商家名称
	@ViewInject(R.id.tv_address)
	private TextView address;// 地址
	@ViewInject(R.id.pay_desc)
	private TextView payDesc;// 支付描述
	@ViewInject(R.id.btn_pay)
	private Button btnPay;// 确认完成按钮

	@ViewInject(R.id.wrapper_address)
	private LinearLayout wrapper_address;// 包含地址的LineaLAyout

	@ViewInject(R.id.tv_payment_code)
	private TextView tv_payment_code;

	@ViewInject(R.id.et_payment_code)
	private EditText et_payment_code;

	private MoneyDialog dialog = null;
	private MoneyDialog2 dialog2 = null;

	private MyHandler hander = new MyHandler(this) {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// MSG_CONFIRM_PAY follows a successful confirm request, and the screen hands RESULT_OK
			// back to its caller.
			case OrderExtConstant.MSG_CONFIRM_PAY:
				setResult(RESULT_OK);
				finish();
				break;
			// Message 94 answers the check_pay_pass request made in init. When data.is_set_paypass
			// is false, the field stops taking focus, and a tap on it shows a toast and opens
			// password setup instead.
			case 94: // 是否设置交易密码
				JSONObject json = (JSONObject) msg.obj;
				JSONObject dataJson = json.optJSONObject("data");
				boolean is_set_pass = dataJson.optBoolean("is_set_paypass");
				if (is_set_pass == false) {
					et_payment_code.setFocusable(false);
					tv_payment_code.setText("设置支付密码");
					et_payment_code.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showToast(getString(R.string.pay_password_is_not_set));
							Tools.intentPaymentCode(PaySecondMoneyActivity.this, tv_payment_code);
						}
					});
				}
			}

		};
	};
	
	@Override
	public void init(Bundle savedInstanceState) {
		tb_tv.setText("确认验收");
		tb_ib_right.setVisibility(View.GONE);

		if (getIntent() != null) {
			orderDetail = (OrderDetail) getIntent().getSerializableExtra("orderDetail");
		}

		// The password check is requested after the screen is filled; its answer arrives later as
		// message 94.
		updateUI();
		HttpUtil.getInstance(PaySecondMoneyActivity.this).check_pay_pass(hander);
	}

	public void updateUI() {
		// Without an OrderDetail extra nothing is bound, not even the pay button, so the screen
		// stays inert.
		if (orderDetail == null) {
			return;
		}
		final OrderInfo orderInfo = orderDetail.order_info;
		orderTotal.setText(orderInfo.total_price);
		orderUnpaidAmount.setText(orderInfo.none_pay_price);
		orderPaidAmount.setText(orderInfo.pay_price);

		/*
		 * 优惠
		 */
		if (orderInfo.discount > 0) {
			// The discount is shown only when it is positive. It is built as HTML with the amount
			// in a highlight color between grey bracket text.
			String discount = "<font color='#333333'>(优惠</font><font color='#fc566a'>" + StrUtil.keepTwoDecimalPlaces(orderInfo.discount)
					+ "</font><font color='#333333'>元)</font>";
			tv_favorable.setText(Html.fromHtml(discount));
		}

		// Index 1 of the pay list is taken as the amount due now, so that list needs at least two
		// entries. The same value is shown in both confirm dialogs.
		final String toPayPrice = orderInfo.trusteeship_and_pay_price.pay.get(1);
		orderSumAmount.setText(toPayPrice);
		orderNo.setText("订单编号：" + orderInfo.order_no);
		releaseTime.setText("发布时间：" + orderInfo.create_time);
		// Schedule records 3 and 5 supply the escrow times for the first and last payments, so at
		// least six records are expected.
		depositFirstMoneyTime.setText("托管首款时间：" + orderDetail.schedule_record.get(3).finish_time);
		depositLastMoneyTime.setText("托管尾款时间：" + orderDetail.schedule_record.get(5).finish_time);
		sellerName.setText("服务商：" + orderDetail.company.name);

		// Service type 3 (construction) hides the address row. Other types show party A's address
		// from the agreement, and the "" prefix turns a null address into the text "null" instead
		// of throwing.
		if (orderDetail.order_info.server_type == 3) {
			// 施工订单
			wrapper_address.setVisibility(View.GONE);
		} else {
			wrapper_address.setVisibility(View.VISIBLE);
			address.setText("" + orderDetail.agreement.party_a_address);
		}

		// Schedule 9 changes the consent text here and also selects the controller in
		// requestConfirmPay.
		if (orderDetail.order_info.schedule == 9) {
			payDesc.setText("我已确认现场完工且质量达标,同意支付相应款项予服务商");
		}

		btnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Construction orders get MoneyDialog2 with just the amount, and other orders get
				// a titled dialog about the final payment. Both read the password field only when
				// the user confirms.
				if (orderDetail.order_info.server_type == 3) {
					dialog2 = new MoneyDialog2(PaySecondMoneyActivity.this, toPayPrice, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog2.dismiss();
							requestConfirmPay(et_payment_code.getText().toString());
						}
					});
					dialog2.show();
				} else {
					dialog = new MoneyDialog(PaySecondMoneyActivity.this, "确认完成验收", "确认验收完成后,服务商将收到订单的尾款", toPayPrice + "元",
							"确认完成验收", new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									dialog.dismiss();
									requestConfirmPay(et_payment_code.getText().toString());
								}
							});
					dialog.show();
				}

			}
		});

		tv_payment_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.intentPaymentCode(PaySecondMoneyActivity.this, tv_payment_code);
			}
		});
	}

	/**
	 * The password is sent exactly as typed. Schedule 9 routes the request to the construction
	 * controller and any other schedule to the counter controller, and both report back to hander.
	 */
	public void requestConfirmPay(String payPass) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("order_no", orderDetail.order_info.order_no);
		
		params.addBodyParameter("pay_pass", payPass);
		if (orderDetail.order_info.schedule == 9) {
			ConstructionOrderExtController.getInstance().requestConfirmPay(PaySecondMoneyActivity.this, hander, params);
		} else {
			CounterOrderExtController.getInstance().requestConfirmPay(PaySecondMoneyActivity.this, hander, params);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK, whatever the request code, is treated as the password now being set. The
		// field becomes editable again, its click redirect is removed, and the label switches to a
		// forgotten-password prompt.
		if (resultCode == RESULT_OK) {
			et_payment_code.setFocusable(true);// 输入框会获得焦点
			et_payment_code.setFocusableInTouchMode(true);// 设置成可以获取焦点
			et_payment_code.setOnClickListener(null);

			tv_payment_code.setText("忘记支付密码？");
		}
	}

	@Override
	public int getLayout() {
		return R.layout.orderext_activity_pay_second_money;
	}
}
