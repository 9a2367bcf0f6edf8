/*
 * Login screen with two modes: phone plus SMS code (quick) and phone plus password (account). init
 * prefills cached credentials, attaches one TextWatcher to four fields and lets a radio group swap
 * the two panels, while isQuickLogin records the mode. Both login methods validate the input, then
 * post it with the device id and push registration id. Replies arrive in _MyHandler keyed by
 * msg.what. On success the id, token, phone and password go to UserCache, the activity returns
 * RESULT_OK and finishes. The SMS request and the service agreement lookup use the same handler.
 */
package com.zalrerio.cynodex.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.MyApplication;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home_page.activity.Activity_rapid_inquiry;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.MyLog;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.SendValidateButton;

import org.json.JSONObject;

/**
 *  登录页面
 */
public class Activity_login extends BaseFragmentActivity implements TextWatcher {

	@ViewInject(R.id.et_user_phone)private EditText et_user_phone;
	@ViewInject(R.id.et_code)private EditText et_code;
	@ViewInject(R.id.et_user_name)private EditText et_user_name;
	@ViewInject(R.id.et_password)private EditText et_password;
	@ViewInject(R.id.btn_login)private Button btn_login;
	@ViewInject(R.id.iv_clear_phone)private ImageView iv_clear_phone;
	@ViewInject(R.id.iv_clear_code)private ImageView iv_clear_code;
	@ViewInject(R.id.iv_user_name)private ImageView iv_user_name;
	@ViewInject(R.id.iv_password)private ImageView iv_password;
	@ViewInject(R.id.svb_testgetcode)private SendValidateButton svb_testgetcode;
	@ViewInject(R.id.tv_forget_password)private TextView tv_forget_password;
	@ViewInject(R.id.rg)private RadioGroup rg;
	@ViewInject(R.id.rb0)private RadioButton rb0;
	@ViewInject(R.id.rb1)private RadioButton rb1;
	@ViewInject(R.id.sv)private ScrollView sv;
	@ViewInject(R.id.ll_account_login)private LinearLayout ll_account_login;
	@ViewInject(R.id.ll_phone_login)private LinearLayout ll_phone_login;

	/**
	 * Starts true to match the phone panel that init shows by default. It is changed only by the
	 * radio group and decides which login the keyboard GO action runs.
	 */
	private boolean isQuickLogin = true;
	/**
	 * Overwritten by each login attempt and each code request, so the handler saves the phone from
	 * the most recent of these.
	 */
	private String phone = "";
	private String code = "";

	@Override
	public int getLayout() {
		return R.layout.activity_login;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		tb_ib_right.setVisibility(View.GONE);
		tb_tv_right.setTextColor(getResources().getColor(R.color.font_color_6));
		tb_tv_right.setText("注册");
		tb_tv_right.setVisibility(View.GONE);
		tb_tv.setText("登录");

		// Cached values are used only when they are not empty strings, as checked below.
		password = UserCache.getInstance(this).getPassword();
		phone =UserCache.getInstance(this).getPhone();
		// The cached phone fills both the SMS panel's phone field and the account panel's
		// user-name field, so either mode starts with it.
		if(!"".equals(phone)){
			et_user_phone.setText(phone);
			et_user_name.setText(phone);
			iv_clear_phone.setVisibility(View.VISIBLE);
			iv_user_name.setVisibility(View.VISIBLE);
			// isQuickLogin is true at this point, so the cursor lands at the end of the SMS
			// panel's phone field.
			if(isQuickLogin){
				Selection.setSelection(et_user_phone.getText(), et_user_phone.getText().length());
			}else{
				Selection.setSelection(et_user_name.getText(), et_user_name.getText().length());
			}
		}
		if(!"".equals(password)){
			et_password.setText(password);
			iv_password.setVisibility(View.VISIBLE);
		}
		
		// All four fields share this watcher. onTextChanged re-checks every field instead of the
		// one that changed.
		et_user_phone.addTextChangedListener(this);
		et_code.addTextChangedListener(this);
		et_user_name.addTextChangedListener(this);
		et_password.addTextChangedListener(this);

		// GO on the password field starts the login for the current mode.
		et_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_GO){
					if(isQuickLogin){
						login_quick();
					}else{
						login_account();
					}
				}
				// Returns true for every action id, so the keyboard's default handling never runs
				// for this field.
				return true;
			}
		});

		//切换快速登录和账号登录
		rb0.setBackgroundColor(getResources().getColor(R.color.btn_bg0));//默认设置快捷登录为选中状态
		ll_phone_login.setVisibility(View.VISIBLE);
		ll_account_login.setVisibility(View.GONE);
		// Each branch updates both button backgrounds, the mode flag and both panels together,
		// keeping them consistent.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId){
					case R.id.rb0:
						rb0.setBackgroundColor(getResources().getColor(R.color.btn_bg0));
						rb1.setBackgroundColor(getResources().getColor(R.color.white));
						isQuickLogin = true;
						ll_phone_login.setVisibility(View.VISIBLE);
						ll_account_login.setVisibility(View.GONE);
						break;
					case R.id.rb1:
						rb1.setBackgroundColor(getResources().getColor(R.color.btn_bg0));
						rb0.setBackgroundColor(getResources().getColor(R.color.white));
						isQuickLogin = false;
						ll_phone_login.setVisibility(View.GONE);
						ll_account_login.setVisibility(View.VISIBLE);
						// Puts the cursor after any prefilled phone and focuses the field when the
						// account mode is shown.
						et_user_name.setSelection(et_user_name.getText().toString().length());
						et_user_name.requestFocus();
						break;
				}
			}
		});
	}
	
	private MyHandler _MyHandler = new MyHandler(this){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The login constant is the what value given to both login posts, so one case handles
			// both modes.
			case login://登录成功
				// Expects a data object in the reply. optInt gives 0 and optString gives an empty
				// string if id or token is absent.
				JSONObject data = ( (JSONObject)msg.obj ).optJSONObject("data");
				int id= data.optInt("id");
				String token = data.optString("token");
				UserCache.getInstance(Activity_login.this).setUserId(id);
				UserCache.getInstance(Activity_login.this).setToken(token);
				UserCache.getInstance(Activity_login.this).setPhone(phone);
				// After a quick login, password still holds the value loaded from the cache or
				// from the last account-login attempt.
				UserCache.getInstance(Activity_login.this).setPassword(password);
				// RESULT_OK lets the activity that started this screen know the login succeeded.
				Activity_login.this.setResult(Activity.RESULT_OK);
				finish();
				break;
			// The reply's data string is a URL that opens with the agreement title.
			case HttpUtil.get_url://服务协议
				String url = ( (JSONObject)msg.obj ).optString("data");
				Activity_rapid_inquiry.intent(Activity_login.this, "示例应用服务协议", url);
				break;
			// The countdown starts only when this reply arrives, not when the button is tapped.
			case HttpUtil.sendsmscode://开始验证码倒计时
				svb_testgetcode.startTickWork();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * xUtils injection routes clicks on every listed id to this one method, which switches on the
	 * view id.
	 */
	@OnClick({//快速登录 密码登录 忘记密码 获取验证码 注册 协议
		R.id.btn_login_code,R.id.btn_login,R.id.tv_forget_password,R.id.svb_testgetcode,R.id.tb_tv_right,R.id.tv_agree,
		R.id.iv_clear_phone,R.id.iv_clear_code,R.id.iv_user_name,R.id.iv_password
		})
	private void myOnClick(View v){
		switch (v.getId()) {
		case R.id.btn_login_code://短信验证码登录
			login_quick();
			break;
		case R.id.btn_login://用户密码登录
			login_account();
			break;
		case R.id.tv_forget_password:
			startActivity( new Intent(Activity_login.this, Activity_retrieve_password.class) );
			break;
		// The phone field is copied into phone before validation, even when the number is then
		// rejected.
		case R.id.svb_testgetcode:
			phone = et_user_phone.getText().toString();
			if (!StrUtil.isMobileNO(phone)) {
				showToast("请输入正确的手机号");
				return;
			}
			HttpUtil.getInstance(this).sendsmscode(phone, null, _MyHandler);
			break;
		case R.id.tb_tv_right:
			startActivity( new Intent(Activity_login.this, Activity_register.class) );
			break;
		case R.id.tv_agree://服务协议
			HttpUtil.getInstance(this).get_url(_MyHandler,2,1);
			break;
		// Clearing a field fires the watcher, which then hides that field's clear icon.
		case R.id.iv_clear_phone:
			et_user_phone.setText("");
			break;
		case R.id.iv_clear_code:
			et_code.setText("");
			break;
		case R.id.iv_user_name:
			et_user_name.setText("");
			break;
		case R.id.iv_password:
			et_password.setText("");
			break;
		default:
			break;
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
		
	}
	/**
	 * Shows a field's clear icon when it has at least one character and hides it when it is empty.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(et_user_phone.getText().toString().length() > 0){
			iv_clear_phone.setVisibility(View.VISIBLE);
		}else{
			iv_clear_phone.setVisibility(View.GONE);
		}
		if(et_code.getText().toString().length() > 0){
			iv_clear_code.setVisibility(View.VISIBLE);
		}else{
			iv_clear_code.setVisibility(View.GONE);
		}
		if(et_user_name.getText().toString().length() > 0){
			iv_user_name.setVisibility(View.VISIBLE);
		}else{
			iv_user_name.setVisibility(View.GONE);
		}
		if(et_password.getText().toString().length() > 0){
			iv_password.setVisibility(View.VISIBLE);
		}else{
			iv_password.setVisibility(View.GONE);
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	/**
	 * Shared with the handler, which stores it in UserCache after a successful login.
	 */
	private String password="";
	/**
	 * A constant used both as the request id for posts and as the handler case label.
	 */
	final private int login=0;

	/**
	 * 用户名 密码 登录
	 */
	private void login_account(){
		// In account mode the user-name field must hold a mobile number.
		phone = et_user_name.getText().toString();
		password = et_password.getText().toString();
		if (!StrUtil.isMobileNO(phone)) {
			showToast("请输入正确的手机号");
			return;
		} else  if ( password.length() < 6 || password.length() > 20 ){
			showToast("请输入6~20位密码");
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_login", phone);
		params.addBodyParameter("user_pass", password);
		params.addBodyParameter("device_code", Tools.getDeviceId(this));
		params.addBodyParameter("plateform", "Android");
		MyLog.e("=========JPushInterface.getRegistrationID(this)======"+JPushInterface.getRegistrationID(this));
		params.addBodyParameter("RegistrationID", JPushInterface.getRegistrationID(this));
		// Uses what = login, so the reply is handled by the login case in _MyHandler.
		HttpUtil.getInstance(this).post("Providers/Public/login", params, true, login, _MyHandler);
	}

	/**
	 * 快速登录
	 */
	private void login_quick(){
		phone = et_user_phone.getText().toString();
		// This local hides the code field. The field itself stays empty.
		String code = et_code.getText().toString();
		if (!StrUtil.isMobileNO(phone)) {
			showToast("请输入正确的手机号");
			return;
		} else if ( TextUtils.isEmpty(code) ){
			showToast("请输入正确的验证码");
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", phone);
		params.addBodyParameter("sms_code", code);
		params.addBodyParameter("device_code", Tools.getDeviceId(this));
		params.addBodyParameter("plateform", "Android");
		// Only the quick login sends the channel id, and it uses a different endpoint from the
		// account login.
		params.addBodyParameter("channel", MyApplication.CHANNEL_ID);
		MyLog.e("=========JPushInterface.getRegistrationID(this)======"+JPushInterface.getRegistrationID(this));
		params.addBodyParameter("RegistrationID", JPushInterface.getRegistrationID(this));
		HttpUtil.getInstance(this).post("Providers/Public/new_login", params, true, login, _MyHandler);
	}
}
