/*
 * Password recovery or change screen: a phone number, an SMS code and a password entered twice are
 * checked locally, then posted to the forgot_password endpoint. The intent's `state` extra picks
 * the title and whether the top-right login label is set up. Requesting an SMS code stores the
 * server-returned code in `code`, and `forgot_password()` compares the typed code against it, so a
 * code must be requested first. Network replies come back through `_MyHandler`, which handles the
 * SMS reply (captcha prompts, countdown, the sent notice) and the final success.
 */
package com.zalrerio.cynodex.login;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.utils.AnimShakeUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.widget.SendValidateButton;

import org.json.JSONObject;

/**
 * 忘记密码或者修改密码页面
 */
public class Activity_retrieve_password extends BaseFragmentActivity implements
		TextWatcher {
	@ViewInject(R.id.sv)
	private ScrollView sv;
	@ViewInject(R.id.et_user_name)
	private EditText et_user_name;
	@ViewInject(R.id.svb_testgetcode)
	private SendValidateButton svb_testgetcode;
	@ViewInject(R.id.et_verification_code)
	private EditText et_verification_code;
	@ViewInject(R.id.et_password)
	private EditText et_password;
	@ViewInject(R.id.et_password1)
	private EditText et_password1;
	@ViewInject(R.id.iv_user_name)
	private ImageView iv_user_name;
	@ViewInject(R.id.iv_password)
	private ImageView iv_password;
	@ViewInject(R.id.iv_password1)
	private ImageView iv_password1;
	@ViewInject(R.id.btn_affirm)
	private Button btn_affirm;
	@ViewInject(R.id.tv_sent)
	private TextView tv_sent;
	@ViewInject(R.id.iv_image_authentication_code)
	private ImageView iv_image_authentication_code;
	@ViewInject(R.id.et_image_authentication_code)
	private EditText et_image_authentication_code;
	@ViewInject(R.id.ll_image_authentication_code)
	private LinearLayout ll_image_authentication_code;
	private String phone = "";
	private String password = "";
	/**
	 * Empty until an SMS reply arrives; while empty, `forgot_password()` rejects every typed code.
	 */
	private String code = "";
	/**
	 * Sent as is while the captcha row is hidden, and re-read from its input once the row is
	 * shown.
	 */
	private String image_authentication_code = "";

	@Override
	public int getLayout() {
		return R.layout.activity_retrieve_password;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// state 为 0 时为忘记密码，否则为修改密码
		if (getIntent().getIntExtra("state", 0) == 0) {
			tb_tv.setText("忘记密码");
			// The right icon is hidden in both modes, but only the forgot mode turns the right
			// label into a login link.
			tb_ib_right.setVisibility(View.GONE);
			tb_tv_right.setTextColor(getResources().getColor(
					R.color.font_color_6));
			tb_tv_right.setText("登录");
		} else {
			tb_tv.setText("修改密码");
			tb_ib_right.setVisibility(View.GONE);
		}
		tb_ib_left.setImageResource(R.drawable.nav_icon_leftarrow);
		et_user_name.addTextChangedListener(this);
		// One shared watcher handles all three fields; unlike registration, this screen has no
		// strength bars to update.
		et_password.addTextChangedListener(this);
		et_password1.addTextChangedListener(this);
		et_password1.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					forgot_password();
				}
				// Consumes every editor action; only DONE submits.
				return true;
			}
		});
	}

	@OnClick({ R.id.tb_tv_right, R.id.iv_user_name, R.id.svb_testgetcode,
			R.id.iv_password, R.id.iv_password1,
			R.id.iv_image_authentication_code, R.id.btn_affirm })
	private void myOnClick(View v) {
		switch (v.getId()) {
		case R.id.tb_tv_right:// 登录
			finish();
			break;
		case R.id.iv_user_name:// 清空账号
			et_user_name.setText("");
			break;
		case R.id.iv_password:// 清空密码
			et_password.setText("");
			break;
		case R.id.iv_password1:// 清空确认密码
			et_password1.setText("");
			break;
		case R.id.svb_testgetcode:// 获取验证码
			phone = et_user_name.getText().toString();
			if (!StrUtil.isMobileNO(phone)) {
				showToast("请输入正确的手机号");
				return;
			}

			// The captcha is required only after a reply with error_type 1 made its row visible.
			if (ll_image_authentication_code.getVisibility() != View.VISIBLE) {
				HttpUtil.getInstance(Activity_retrieve_password.this).sendsmscode(phone,
						image_authentication_code, _MyHandler);
			} else {
				image_authentication_code = et_image_authentication_code.getText().toString();
				// An empty captcha stops the request locally, so no SMS call is made.
				if (TextUtils.isEmpty(image_authentication_code)) {
					showToast("请输入图片验证码");
					return;
				}
				HttpUtil.getInstance(Activity_retrieve_password.this).sendsmscode(phone,
						image_authentication_code, _MyHandler);
			}

			break;
		case R.id.iv_image_authentication_code:// 刷新图片验证码
			ImageUtil.showImage(this, iv_image_authentication_code);
			break;
		case R.id.btn_affirm:// 确定
			forgot_password();
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each clear icon follows its own field, visible only while that field is non-empty.
		if (et_user_name.getText().toString().length() > 0) {
			iv_user_name.setVisibility(View.VISIBLE);
		} else {
			iv_user_name.setVisibility(View.GONE);
		}
		if (et_password.getText().toString().length() > 0) {
			iv_password.setVisibility(View.VISIBLE);
		} else {
			iv_password.setVisibility(View.GONE);
		}
		if (et_password1.getText().toString().length() > 0) {
			iv_password1.setVisibility(View.VISIBLE);
		} else {
			iv_password1.setVisibility(View.GONE);
		}
	}

	/**
	 * 忘记密码--设置密码
	 */
	private void forgot_password() {
		// Checks run in order; the first failure shows a toast and shakes only the field that
		// failed.
		phone = et_user_name.getText().toString();
		String verification_code = et_verification_code.getText().toString();
		password = et_password.getText().toString();
		String repassword = et_password1.getText().toString();
		if (!StrUtil.isMobileNO(phone)) {
			showToast("请输入正确的手机号");
			AnimShakeUtil.shake(et_user_name);
		} else if ("".equals(code) || !verification_code.equals(code)) {
			showToast("请输入正确的验证码");
			AnimShakeUtil.shake(et_verification_code);
		} else if (password.length() < 6 || password.length() > 20) {
			showToast("请输入6~20位密码");
			AnimShakeUtil.shake(et_password);
		} else if (!repassword.equals(password)) {
			showToast("两次输入的密码不一致");
			AnimShakeUtil.shake(et_password1);
		} else {// 网络操作
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_login", phone);
			params.addBodyParameter("user_pass", password);
			params.addBodyParameter("repassword", repassword);
			params.addBodyParameter("sms_code", verification_code);
			HttpUtil.getInstance(Activity_retrieve_password.this).post(
					"Providers/Public/forgot_password", params, true,
					forgot_password, _MyHandler);
		}
	}

	/**
	 * Reply tag for the password post; it must not clash with `HttpUtil.sendsmscode` in the switch
	 * below.
	 */
	private final int forgot_password = 1;

	private MyHandler _MyHandler = new MyHandler(Activity_retrieve_password.this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case forgot_password:// 忘记密码
				Activity_retrieve_password.this.showToast("密码修改成功");
				Activity_retrieve_password.this.finish();
				break;
			case HttpUtil.sendsmscode:// 获取短信验证码
				JSONObject data = ((JSONObject) msg.obj).optJSONObject("data");
				code = data.optString("code");// 短信接口返回的验证码
				// The sent notice is hidden on every SMS reply and shown again only when the
				// countdown starts.
				tv_sent.setVisibility(View.GONE);
				// A missing error_type reads as 0 and falls to the default branch.
				int flag = data.optInt("error_type");
				switch (flag) {
				case 1:// 请输入图片验证码
					ImageUtil.showImage(Activity_retrieve_password.this, iv_image_authentication_code);
					ll_image_authentication_code.setVisibility(View.VISIBLE);
					Activity_retrieve_password.this.showToast("请输入图片验证码");
					break;
				case 2:// 图片验证码不正确
					// Clears the wrong captcha and loads a fresh image so the next request uses
					// the new one.
					et_image_authentication_code.setText("");
					ImageUtil.showImage(Activity_retrieve_password.this, iv_image_authentication_code);
					Activity_retrieve_password.this.showToast("图片验证码不正确");
					break;
				default:
					// The countdown and the sent notice start only when the reply reports neither
					// captcha error.
					svb_testgetcode.startTickWork();
					tv_sent.setVisibility(View.VISIBLE);
					break;
				}
				break;
			}

		}
	};
}
