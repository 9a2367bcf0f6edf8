/*
 * Shows the bounty-payment screen for one order and offers ways to pay it. init copies five intent
 * extras into fields, fills the labels and asks for the account balance. The balance reply (what
 * 93 in _MyHandler) shows the balance-payment block only when the balance covers the order total,
 * and then requests the payment-password status (what 94). An Alipay tap goes through PayUtils,
 * and mHandler turns the returned status into a toast, finishing with RESULT_OK on success or
 * pending. The invite-finance tap opens Activity_invite_financial_payment for a result, and a
 * RESULT_OK return re-checks the password status.
 */
package com.zalrerio.cynodex.order.activity;

import alipay.PayResult;
import alipay.PayUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.Tools;

import org.json.JSONObject;

/**
 * 托管赏金
 * 
 */
public class Activity_hosting_bounty extends BaseFragmentActivity
{

	@ViewInject(R.id.tv_account_balance)
	private TextView tv_account_balance;
	@ViewInject(R.id.tv_payment)
	private TextView tv_payment;
	@ViewInject(R.id.fl_wechat_payment)
	private FrameLayout fl_wechat_payment;
	@ViewInject(R.id.fl_alipay)
	private FrameLayout fl_alipay;
	@ViewInject(R.id.view)
	private View view;
	@ViewInject(R.id.btn_balance_paid)
	private Button btn_balance_paid;
	@ViewInject(R.id.tv_sum_payable)
	private TextView tv_sum_payable;
	@ViewInject(R.id.ll_balance_paid)
	private LinearLayout ll_balance_paid;
	@ViewInject(R.id.et_payment_code)
	private EditText et_payment_code;
	@ViewInject(R.id.tv_payment_code)
	private TextView tv_payment_code;
	@ViewInject(R.id.fl_invite_financial_payment)
	private FrameLayout fl_invite_financial_payment;
	@ViewInject(R.id.sv)
	private ScrollView sv;
	@ViewInject(R.id.tv_unpaid_amount)
	private TextView tv_unpaid_amount;
	@ViewInject(R.id.tv_paid_amount)
	private TextView tv_paid_amount;
	@ViewInject(R.id.tv_order_total)
	private TextView tv_order_total;
	@ViewInject(R.id.tv_order_number)
	private TextView tv_order_number;
	@ViewInject(R.id.tv_release_time)
	private TextView tv_release_time;
	@ViewInject(R.id.tv_seller)
	private TextView tv_seller;

	/**
	 * Intent extra keys a caller must fill. getStringExtra yields null for any key left out, and
	 * the field then holds null instead of its "" default.
	 */
	public static final String ORDER_ALL_MONEY = "ORDER_ALL_MONEY";
	public static final String OUT_TRADE_NO = "OUT_TRADE_NO";
	public static final String CONFIRM_TIME = "CONFIRM_TIME";
	public static final String SELLER = "SELLER";
	public static final String ORDER_NAME = "ORDER_NAME";
	private String order_all_money = "";
	private String out_trade_no = "";
	private String confirm_time = "";
	private String seller = "";
	private String order_name = "";

	@Override
	public int getLayout()
	{
		return R.layout.activity_hosting_bounty;
	}

	@Override
	public void init(Bundle savedInstanceState)
	{
		tb_tv.setText("托管赏金");
		tb_ib_right.setVisibility(View.GONE);
		// order_all_money fills the total, unpaid and payable labels, and is parsed as a double
		// when the balance reply arrives, so it must be a numeric string.
		order_all_money = getIntent().getStringExtra(ORDER_ALL_MONEY);
		out_trade_no = getIntent().getStringExtra(OUT_TRADE_NO);
		confirm_time = getIntent().getStringExtra(CONFIRM_TIME);
		order_name = getIntent().getStringExtra(ORDER_NAME);
		seller = getIntent().getStringExtra(SELLER);
		tv_order_total.setText(order_all_money);
		tv_unpaid_amount.setText(order_all_money);
		tv_sum_payable.setText(order_all_money);
		tv_order_number.setText("订单编号：" + out_trade_no);
		tv_release_time.setText("发布时间：" + confirm_time);
		tv_seller.setText("服务商：" + seller);
		// _MyHandler handles the reply to this request; its case 93 reads the balance field from
		// it.
		HttpUtil.getInstance(this).get_balance(_MyHandler);
	}

	@OnClick({ R.id.btn_balance_paid, R.id.fl_invite_financial_payment, R.id.fl_wechat_payment, R.id.tv_payment_code, R.id.fl_alipay })
	private void myOnClick(View view)
	{
		switch (view.getId())
		{
			case R.id.tv_payment_code:
				Tools.intentPaymentCode(this, tv_payment_code);
				break;
			case R.id.fl_wechat_payment:
				break;
			case R.id.fl_alipay:
				// The payment result comes back later on mHandler, not as the return value of this
				// call.
				PayUtils.alipayPay(order_name, order_all_money, out_trade_no, "\"http://pay.shop.example/Xdb/Pay/app_notify_url\"", Activity_hosting_bounty.this, mHandler);
				break;
			case R.id.btn_balance_paid:
				break;
			// The order total fills the total, unpaid and payable slots of the next screen. That
			// screen is started for a result, so its RESULT_OK return triggers onActivityResult
			// here.
			case R.id.fl_invite_financial_payment:
				// This screen has no order number, and nothing is counted as paid yet.
				Activity_invite_financial_payment.intent(this, null, out_trade_no, order_all_money, order_all_money, "0", order_all_money, null);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any result other than RESULT_OK leaves the screen unchanged. RESULT_OK refreshes the
		// password status, whose reply is handled under case 94.
		if (resultCode == RESULT_OK)
			HttpUtil.getInstance(this).check_pay_pass(_MyHandler);
	}

	/**
	 * Receives the HTTP replies by msg.what. 93 carries the balance and 94 the payment-password
	 * status. Both read the "data" object from the JSONObject in msg.obj.
	 */
	private MyHandler _MyHandler = new MyHandler(this)
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			JSONObject data;
			switch (msg.what)
			{
				case 94:// 支付密码
					// When no payment password is set, the code input stops taking focus and the
					// link is relabelled. A tap on tv_payment_code then passes that label to
					// Tools.intentPaymentCode.
					if (!((JSONObject) msg.obj).optJSONObject("data").optBoolean("is_set_paypass"))
					{
						et_payment_code.setFocusable(false);
						tv_payment_code.setText("设置支付密码");
					}
					break;
				case 93:
					data = ((JSONObject) msg.obj).optJSONObject("data");
					double balance = Double.parseDouble(data.optString("balance"));//余额
					// Both values are compared as doubles. For example, balance "120.00" against a
					// total of "100" passes and shows the balance block. A balance exactly equal
					// to the total also passes.
					if (balance >= Double.parseDouble(order_all_money))
					{
						ll_balance_paid.setVisibility(View.VISIBLE);
						view.setVisibility(View.VISIBLE);
						tv_payment.setText("其他支付方式:");
						// The password status is requested only once the balance suffices, so case
						// 94 follows case 93 on this path.
						HttpUtil.getInstance(Activity_hosting_bounty.this).check_pay_pass(_MyHandler);
					}
					break;

			}
		}
	};
	// 支付宝支付回调业务处理
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Only messages with what 1 are handled here. Their obj must be the result String that
			// PayResult parses.
			switch (msg.what)
			{
				case 1:
				{
					PayResult payResult = new PayResult((String) msg.obj);
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000"))
					{
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
						showToast("订单支付成功");
						// 9000 and 8000 both return RESULT_OK to the caller and close the screen.
						// 6001 closes nothing and shows nothing.
						setResult(RESULT_OK);
						finish();

					} else if (TextUtils.equals(resultStatus, "8000"))
					{
						// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
						showToast("正在处理中");
						setResult(RESULT_OK);
						finish();
					} else if (TextUtils.equals(resultStatus, "6001"))
					{
						// 用户取消支付，不提示
					} else if (TextUtils.equals(resultStatus, "6002"))
					{
						// 网络连接出错
						showToast("网络连接出错");
					} else
					{
						// 其他值就可以判断为支付失败
						showToast("订单支付失败");
					}
					break;
				}
			}
		}

	};
}
