/*
 * Lets the user request a withdrawal of their balance to a bank card. init fetches the account
 * information and asks HttpUtil whether a payment password is set. Both responses, the SMS-code
 * response and the submission response all reach _MyHandler and are told apart by msg.what. The
 * account response fills the balance fields, computes canWithdraw, and prefills and locks the
 * saved card fields, while the new-card button toggles between those saved values and empty
 * editable fields. Submitting checks the inputs in order against canWithdraw and against the SMS
 * code kept from the earlier code request, then posts the form; a successful post closes the
 * screen.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.user_center.entity.Entity_withdraw_deposit;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.SendValidateButton;

import org.json.JSONObject;

/**
 * 提现
 * 
 */
public class Activity_withdraw_deposit extends BaseFragmentActivity {

	@ViewInject(R.id.et_balance)
	// 余额
	private EditText et_balance;
	@ViewInject(R.id.et_cannot_withdraw)
	// 不可提现
	private EditText et_cannot_withdraw;
	@ViewInject(R.id.et_can_withdraw)
	// 可提现余额
	private EditText et_can_withdraw;
	@ViewInject(R.id.et_account_name)
	// 开户名
	private EditText et_account_name;
	@ViewInject(R.id.et_opening_bank)
	// 开户行
	private EditText et_opening_bank;
	@ViewInject(R.id.et_card_no)
	// 银行卡号
	private EditText et_card_no;
	@ViewInject(R.id.et_confirm_card_no)
	// 确认 银行卡号
	private EditText et_confirm_card_no;
	@ViewInject(R.id.ll_confirm_card_no)
	private LinearLayout ll_confirm_card_no;
	@ViewInject(R.id.btn_new_card)
	// 新卡
	private Button btn_new_card;
	@ViewInject(R.id.et_code)
	// 验证码
	private EditText et_code;

	@ViewInject(R.id.svb_testgetcode)
	// 获取验证码
	private SendValidateButton svb_testgetcode;

	@ViewInject(R.id.tv_payment_code)
	// 设置支付密码
	private TextView tv_payment_code;

	@ViewInject(R.id.et_payment_code)
	// 支付密码
	private EditText et_payment_code;

	@ViewInject(R.id.et_withdrawal_amount)
	// 提现金额
	private EditText et_withdrawal_amount;

	/**
	 * Account information from the deposit response; the cancel branch of the new-card button
	 * reads the saved card back from it, so that response must have arrived first.
	 */
	private Entity_withdraw_deposit entity;// 用户账户信息
	/**
	 * Balance minus frozen balance, computed in the account response; it stays 0 until then, which
	 * makes submit stop at its first check.
	 */
	private double canWithdraw;// 可提现余额
	/**
	 * SMS code taken from the sendsmscode response; submit compares the typed code with it.
	 */
	private String code = "";

	private boolean isNew = true;// 新卡

	@Override
	public int getLayout() {
		return R.layout.activity_withdraw_deposit;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		tb_tv.setText("提现");
		tb_ib_right.setVisibility(View.GONE);

		Tools.setPricePoint(et_withdrawal_amount);
		deposit();

		// The answer arrives under HttpUtil.check_pay_pass and decides whether the
		// payment-password field can be typed into.
		HttpUtil.getInstance(this).check_pay_pass(_MyHandler);
	}

	@OnClick({ R.id.btn, R.id.btn_new_card, R.id.tv_payment_code, R.id.svb_testgetcode })
	private void myOnClick(View v) {
		String card_no = et_card_no.getText().toString();// 银行卡号
		String confirm_card_no = et_confirm_card_no.getText().toString();// 确认银行 卡号
		String openingBank = et_opening_bank.getText().toString();// 开户行
		String accountName = et_account_name.getText().toString();// 开户名
		// This local shadows the field of the same name, so the check below uses this.code for the
		// stored SMS code.
		String code = et_code.getText().toString();// 验证码
		String paymentCode = et_payment_code.getText().toString();// 支付密码
		String withdrawalAmount = et_withdrawal_amount.getText().toString();// 提现金额
		switch (v.getId()) {
		case R.id.btn_new_card:
			// The button's own text holds the toggle state: 新卡 switches to entering a new card, 取消
			// restores the saved one.
			String newCard = btn_new_card.getText().toString();
			if ("新卡".equals(newCard)) {
				btn_new_card.setText("取消");
				// Passing an empty string makes each field editable again, as setEditText does.
				setEditText(et_card_no, "");
				setEditText(et_confirm_card_no, "");
				ll_confirm_card_no.setVisibility(View.VISIBLE);
				setEditText(et_opening_bank, "");
				setEditText(et_account_name, "");
				isNew = true;
			} else if ("取消".equals(newCard)) {
				btn_new_card.setText("新卡");
				// Restores the saved card from entity and hides the confirmation row; both card
				// fields get the same number, so the later equality check passes.
				setEditText(et_card_no, entity.getBank_card_num());
				setEditText(et_confirm_card_no, entity.getBank_card_num());
				ll_confirm_card_no.setVisibility(View.GONE);
				setEditText(et_opening_bank, entity.getBank_name());
				setEditText(et_account_name, entity.getBank_account());
				isNew = false;
			}
			break;
		case R.id.btn:
			// Checks run in this order, and the first failure shows a toast and stops the submit.
			if (canWithdraw <= 0) {
				showToast("可提现余额不足");
				return;
			}

			if ("".equals(card_no)) {
				showToast("请输入银行卡号");
				return;
			}

			if (!card_no.equals(confirm_card_no)) {
				showToast("确认 银行卡号和银行卡号不一致");
				return;
			}

			if ("".equals(openingBank)) {
				showToast("请输入开户行");
				return;
			}

			if ("".equals(accountName)) {
				showToast("请输入开户名");
				return;
			}

			// The typed code must equal the one returned by the last code request.
			if ("".equals(code) || !code.equals(this.code)) {
				showToast("请输入正确的短信验证码");
				return;
			}

			if ("".equals(paymentCode)) {
				showToast("请输入支付密码");
				return;
			}

			if ("".equals(withdrawalAmount)) {
				showToast("请输入提现金额");
				return;
			}

			// Zero is rejected separately from the upper bound; with canWithdraw 70.0, an entry of
			// 80 fails the next check and 50 passes.
			if (Double.parseDouble(withdrawalAmount) == 0) {
				showToast("提现余额不能为0");
				return;
			}

			if (Double.parseDouble(withdrawalAmount) > canWithdraw) {
				showToast("输入金额超过可提现余额");
				return;
			}
			double newPrice = Double.parseDouble(withdrawalAmount);
			// The amount is sent as the double's string form, so an entry of 50 is posted as 50.0.
			do_deposit(card_no, confirm_card_no, openingBank, accountName, code, paymentCode,
					newPrice + "");
			break;
		case R.id.svb_testgetcode:
			String phone = UserCache.getInstance(this).getPhone();
			// The reply arrives as HttpUtil.sendsmscode, and the handler stores the code and
			// starts the button's countdown.
			HttpUtil.getInstance(this).sendsmscode(phone, "", _MyHandler);
			break;
		case R.id.tv_payment_code:
			Tools.intentPaymentCode(this, tv_payment_code);
			break;
		}
	}

	@SuppressLint("NewApi")
	private void setEditText(EditText et, String str) {
		et.setText(str);
		if ("".equals(str)) {
			et.setBackgroundResource(R.drawable.shape_pd_et_bg);
			et.setFocusable(true);
			et.setFocusableInTouchMode(true);
		} else {
			et.setBackground(null);
			et.setFocusable(false);
		}
	}

	// 获取用户账户信息
	private void deposit() {
		// The response returns under message code deposit and fills the form.
		HttpUtil.getInstance(this).get(
				"user/purse/deposit/" + "user_id/" + UserCache.getInstance(this).getUserId() + "/"
						+ "token/" + UserCache.getInstance(this).getToken(), null, true, deposit,
				_MyHandler);
	}

	/**
	 * Message code for the account-information response.
	 */
	private final int deposit = 0;

	// 提交提现申请
	private void do_deposit(String card_no, String confirm_card_no, String openingBank,
			String accountName, String code, String paymentCode, String newPrice) {

		// Builds the POST body from the values already checked in myOnClick; the amount goes under
		// crash.
		RequestParams params = new RequestParams();
		params.addBodyParameter("bank_card_num", card_no);
		params.addBodyParameter("re_bank_card_num", confirm_card_no);
		params.addBodyParameter("bank_name", openingBank);
		params.addBodyParameter("bank_account", accountName);
		params.addBodyParameter("sms_code", code);
		params.addBodyParameter("pay_pass", paymentCode);
		params.addBodyParameter("crash", newPrice);

		HttpUtil.getInstance(this).post(
				"user/purse/do_deposit/" + "user_id/" + UserCache.getInstance(this).getUserId()
						+ "/" + "token/" + UserCache.getInstance(this).getToken(), params, true,
				do_deposit, _MyHandler);
	}

	/**
	 * Message code for the withdrawal submission response.
	 */
	private final int do_deposit = 1;

	private MyHandler _MyHandler = new MyHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each branch that reads data expects msg.obj to be a JSONObject holding a data
			// object.
			JSONObject json = null;
			switch (msg.what) {
			case HttpUtil.check_pay_pass:// 是否已设置支付密码
				json = ((JSONObject) msg.obj).optJSONObject("data");
				// Without a payment password, the field is locked and tapping it sends the user to
				// set one; onActivityResult undoes this.
				if (!json.optBoolean("is_set_paypass")) {
					et_payment_code.setFocusable(false);
					tv_payment_code.setText("设置支付密码");
					et_payment_code.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							showToast(getString(R.string.pay_password_is_not_set));
							Tools.intentPaymentCode(Activity_withdraw_deposit.this,
									tv_payment_code);
						}
					});
				}
				break;

			case do_deposit:
				showToast("提现申请成功，1-3个工作日内到账，请您注意查收！");
				Activity_withdraw_deposit.this.finish();
				break;
			case HttpUtil.sendsmscode:// 短信验证码
				json = ((JSONObject) msg.obj).optJSONObject("data");
				code = json.optString("code");
				svb_testgetcode.startTickWork();
				break;
			case deposit:
				json = ((JSONObject) msg.obj).optJSONObject("data");
				entity = JSON.parseObject(json.toString(), Entity_withdraw_deposit.class);
				et_balance.setText("￥" + entity.getBalance());
				et_cannot_withdraw.setText("￥" + entity.getFreeze_balance() + "（此部分为保证金）");
				// For example, balance 100.00 and freeze_balance 30.00 give canWithdraw 70.0,
				// which is shown through StrUtil.keepTwoDecimalPlaces.
				canWithdraw = Double.parseDouble(entity.getBalance())
						- Double.parseDouble(entity.getFreeze_balance());
				et_can_withdraw.setText("￥" + StrUtil.keepTwoDecimalPlaces(canWithdraw));

				setEditText(et_card_no, entity.getBank_card_num());
				setEditText(et_confirm_card_no, entity.getBank_card_num());
				setEditText(et_opening_bank, entity.getBank_name());
				setEditText(et_account_name, entity.getBank_account());
				// When a card is saved, the confirmation row is hidden and the new-card button is
				// shown; otherwise setEditText has left the card fields empty and editable.
				if (!"".equals(entity.getBank_card_num())) {
					ll_confirm_card_no.setVisibility(View.GONE);
					btn_new_card.setVisibility(View.VISIBLE);
					isNew = false;
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request that returns RESULT_OK unlocks the payment-password field and drops the
		// redirect listener set when no password existed.
		if (resultCode == Activity.RESULT_OK) {
			et_payment_code.setFocusable(true);
			et_payment_code.setFocusableInTouchMode(true);
			et_payment_code.setOnClickListener(null);
			tv_payment_code.setText("忘记支付密码？");
		}
	}
}
