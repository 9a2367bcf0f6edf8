/*
 * Shows an order's payment summary and lets the user pay it from account balance, through the
 * alipay PayUtils call, or by whichever other handler the layout wires up. init reads the
 * Entity_shop_pay extra, works out the amount to charge, fills the labels, and shows balance
 * payment only when the balance covers that amount. Results come back on two handlers: _MyHandler
 * for HttpUtil calls and mHandler for Alipay. On success, both call setResult(RESULT_OK), open
 * Activity_pay_success with the same entity, and finish.
 */
package com.zalrerio.cynodex.shopping_mall.activity;

import alipay.PayResult;
import alipay.PayUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_shop_pay;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.utils.Tools;

import org.json.JSONObject;

public class Activity_pay extends BaseFragmentActivity {

	@ViewInject(R.id.tv_trading_name)
	private TextView tv_trading_name;
	@ViewInject(R.id.tv_creation_time)
	private TextView tv_creation_time;
	@ViewInject(R.id.tv_order_number)
	private TextView tv_order_number;
	@ViewInject(R.id.tv_total_money)
	private TextView tv_total_money;

	@ViewInject(R.id.view)
	private View view;

	@ViewInject(R.id.ll_balance_paid)
	private LinearLayout ll_balance_paid;
	@ViewInject(R.id.tv_account_balance)
	private TextView tv_account_balance;
	@ViewInject(R.id.et_payment_code)
	private EditText et_payment_code;
	@ViewInject(R.id.tv_payment_code)
	private TextView tv_payment_code;
	@ViewInject(R.id.btn_balance_paid)
	private Button btn_balance_paid;
	@ViewInject(R.id.tv_payment)
	private TextView tv_payment;
	@ViewInject(R.id.fl_alipay)
	private FrameLayout fl_alipay;
	@ViewInject(R.id.fl_wechat_payment)
	private FrameLayout fl_wechat_payment;
	@ViewInject(R.id.tv_dingjin)
	private TextView tv_dingjin;
	@ViewInject(R.id.tv_subscription)
	private TextView tv_subscription;
	@ViewInject(R.id.ll_subscription)
	private LinearLayout ll_subscription;
	@ViewInject(R.id.tv_final_payment)
	private TextView tv_final_payment;

	@ViewInject(R.id.sv)
	private ScrollView sv;

	private String order_all_money = "";// 总额
	private String subject = "";// 标题
	private String confirm_time = "";// 创建时间
	private String out_trade_no = "";// 订单号
	private String balance = "";// 账户余额
	/**
	 * The amount actually charged. It is the total minus any positive discount, replaced by the
	 * booking or second-stage money when pay_status is 1 or 2. It is used for the balance check
	 * and passed to both pay_balance and alipayPay.
	 */
	private String actual_pay_money = "";
	private String discount = "";

	private Entity_shop_pay entity;

	/**
	 * Receives callbacks for the HttpUtil requests issued here. In case 94 the message carries a
	 * JSON object whose data.is_set_paypass flag is read. Case 81 is handled as a successful
	 * payment.
	 */
	private MyHandler _MyHandler = new MyHandler(this) {
		// 处理HTTP回调
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject obj = null;
			switch (msg.what) {
			case 94:
				obj = (JSONObject) msg.obj;
				JSONObject data = obj.optJSONObject("data");
				// With no payment password set, the field is made unfocusable so nothing can be
				// typed. Tapping it instead shows a toast and opens the payment-code screen.
				// onActivityResult reverses this.
				if (!data.optBoolean("is_set_paypass")) {
					et_payment_code.setFocusable(false);
					tv_payment_code.setText("设置支付密码");
					et_payment_code.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showToast(getString(R.string.pay_password_is_not_set));
							Tools.intentPaymentCode(Activity_pay.this,
									tv_payment_code);
						}
					});
				}
				break;
			// The same steps as Alipay status 9000: RESULT_OK for whoever started this screen,
			// then the success screen, then finish.
			case 81:
				showToast("订单支付成功");
				setResult(RESULT_OK);
				Activity_pay_success.intent(Activity_pay.this, entity);
				finish();
				break;
			}
		}
	};
	
	/**
	 * Uses request code 0. The entity is stored under its simple class name, the same key that
	 * init reads back.
	 */
	public static void intent(Activity activity, Entity_shop_pay entity) {
		Intent intent = new Intent(activity, Activity_pay.class);
		intent.putExtra(Entity_shop_pay.class.getSimpleName(), entity);
		activity.startActivityForResult(intent, 0);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_pay;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		tb_tv.setText("我的订单");
		tb_ib_right.setVisibility(View.GONE);

		entity = (Entity_shop_pay) getIntent().getSerializableExtra(Entity_shop_pay.class.getSimpleName());
		order_all_money = entity.getOrder_all_money();
		subject = entity.getSubject();
		confirm_time = entity.getConfirm_time();
		out_trade_no = entity.getOut_trade_no();
		balance = entity.getBalance();
		discount = entity.getOrder_all_discount();
		// A discount counts only when it is non-empty and above zero. For example, total "100"
		// with discount "15.5" gives 84.5, formatted by keepTwoDecimalPlaces, shown in red with
		// the discount in brackets.
		if (!TextUtils.isEmpty(discount)) {
			if (Double.parseDouble(discount) > 0) {
				actual_pay_money = StrUtil.keepTwoDecimalPlaces(Double
						.parseDouble(order_all_money)
						- Double.parseDouble(discount));
				String str1 = "<font color='#fc566a'>￥" + actual_pay_money
						+ "</font>";
				String str2 = "<font color='#fc566a'>￥" + discount + "</font>";
				tv_total_money.setText(Html.fromHtml(str1
						+ "<font color='#666666'>(优惠</font>" + str2
						+ "<font color='#666666'>)</font>"));
			} else {
				actual_pay_money = order_all_money;
				tv_total_money.setText("￥" + actual_pay_money);
			}
		} else {
			actual_pay_money = order_all_money;
			tv_total_money.setText("￥" + actual_pay_money);
		}
		// This runs after the discount step, so it overrides actual_pay_money while tv_total_money
		// keeps the discounted total. Status 1 charges the booking money. Status 2 charges the
		// second money and shows it with freight.
		switch (entity.getPay_status()) {
		case 1:
			actual_pay_money = entity.getBooking_money();
			tv_subscription.setText("￥" + entity.getBooking_money());
			ll_subscription.setVisibility(View.VISIBLE);
			break;
		case 2:
			actual_pay_money = entity.getSecond_money();
			tv_dingjin.setText("已付订金：");
			tv_subscription.setText("￥" + entity.getBooking_money());
			String str1 = "<font color='#333333'>支付尾款(含运费￥</font>"
					+ "<font color='#fc566a'>" + entity.getFreight() + "</font>"
					+ "<font color='#333333'>)：</font>"
					+ "<font color='#fc566a'>￥" + entity.getSecond_money()
					+ "</font>";
			tv_final_payment.setText(Html.fromHtml(str1));
			ll_subscription.setVisibility(View.VISIBLE);
			tv_final_payment.setVisibility(View.VISIBLE);
			break;
		}
		tv_trading_name.setText("交易名称：" + subject);
		tv_creation_time.setText("创建时间：" + confirm_time);
		tv_order_number.setText("交  易  号：" + out_trade_no);
		tv_account_balance.setText("账户余额：￥" + balance);
		// Despite its name, this holds the parsed account balance. For example, balance "50"
		// against actual_pay_money "84.50" fails the test, so the balance panel is not made
		// visible and no password check is sent.
		double dou_actual_pay_money = Double.parseDouble(balance);
		// 余额足够时才显示余额支付
		if (dou_actual_pay_money >= Double.parseDouble(actual_pay_money)) {
			ll_balance_paid.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			tv_payment.setText("其他支付方式：");
			// The password-status request goes out only when balance payment is offered. Its reply
			// arrives as case 94 of _MyHandler.
			HttpUtil.getInstance(Activity_pay.this).check_pay_pass(_MyHandler);
		}
	}

	@OnClick({ R.id.tv_payment_code, R.id.btn_balance_paid, R.id.fl_alipay, R.id.fl_wechat_payment })
	private void myOnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_payment_code:
			Tools.intentPaymentCode(Activity_pay.this, tv_payment_code);
			break;
		// Balance payment needs a non-empty password. It then sends the order number, the amount
		// computed in init, and the password, and the reply goes to _MyHandler.
		case R.id.btn_balance_paid:
			String pay_pass = et_payment_code.getText().toString();
			if ("".equals(pay_pass))
				showToast("请输入支付密码");
			else
				HttpUtil.getInstance(Activity_pay.this).pay_balance(_MyHandler,
						out_trade_no, actual_pay_money, pay_pass);
			break;
		// The payment result is delivered to mHandler as message 1.
		case R.id.fl_alipay:
			PayUtils.alipayPay(subject, actual_pay_money, out_trade_no,
					"\"http://pay.shop.example/Mall/Pay/app_notify_url\"", this,
					mHandler);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK result, whatever the request code, makes the password field typeable again
		// and removes the redirect click listener set in case 94.
		if (resultCode == RESULT_OK) {
			et_payment_code.setFocusable(true);
			et_payment_code.setFocusableInTouchMode(true);
			et_payment_code.setOnClickListener(null);
			tv_payment_code.setText("忘记支付密码？");
		}
	}

	// 支付宝
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// Only message 1 is handled. Its obj is the raw Alipay result string, which
				// PayResult parses to get the status code.
				PayResult payResult = new PayResult((String) msg.obj);

				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					showToast("订单支付成功");
					setResult(RESULT_OK);
					Activity_pay_success.intent(Activity_pay.this, entity);
					finish();
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						// The pending path finishes without setResult, so the caller receives the
						// default cancelled result instead of RESULT_OK.
						showToast("正在处理中");
						finish();
					} else if (TextUtils.equals(resultStatus, "6001")) {
						// 不提示
					} else if (TextUtils.equals(resultStatus, "6002")) {
						showToast("网络连接出错");
					} else {
						// 其他值判断为支付失败
						showToast("订单支付失败");
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};
}
