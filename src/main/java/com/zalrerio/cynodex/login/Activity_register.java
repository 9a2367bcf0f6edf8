/*
 * Registration screen: a phone number, an SMS code, a password entered twice and a ticked
 * agreement box are checked locally, then posted to the register endpoint. Requesting an SMS code
 * stores the code from the server's reply in `code`, and `register()` compares the typed code
 * against it, so a code must be requested before registering can pass. When the server answers
 * with error_type 1, an image captcha row is shown, and later SMS requests must include the typed
 * captcha. All network replies come back through `_MyHandler` and are sorted by `msg.what`.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.MyApplication;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home_page.activity.Activity_rapid_inquiry;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.SendValidateButton;

import org.json.JSONObject;

/**
 * 注册页面
 */
public class Activity_register extends BaseFragmentActivity implements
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
	@ViewInject(R.id.v_low)
	private View v_low;
	@ViewInject(R.id.v_middle)
	private View v_middle;
	@ViewInject(R.id.v_high)
	private View v_high;
	@ViewInject(R.id.btn_register)
	private Button btn_register;
	@ViewInject(R.id.tv_service_agreement)
	private TextView tv_service_agreement;
	@ViewInject(R.id.cb)
	private CheckBox cb;
	@ViewInject(R.id.iv_image_authentication_code)
	private ImageView iv_image_authentication_code;
	@ViewInject(R.id.et_image_authentication_code)
	private EditText et_image_authentication_code;
	@ViewInject(R.id.ll_image_authentication_code)
	private LinearLayout ll_image_authentication_code;
	private String phone = "";
	private String password = "";
	/**
	 * Holds the code from the last SMS reply; it stays empty until a reply arrives, and while
	 * empty `register()` always rejects the verification code.
	 */
	private String code = "";
	/**
	 * Stays empty while the captcha row is hidden; it is re-read from the input only once that row
	 * is visible.
	 */
	private String image_authentication_code = "";

	@Override
	public int getLayout() {
		return R.layout.activity_register;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		tb_ib_left.setImageResource(R.drawable.nav_icon_leftarrow);
		tb_ib_right.setVisibility(View.GONE);
		tb_tv_right.setTextColor(getResources().getColor(R.color.font_color_6));
		tb_tv_right.setText("登录");
		// One watcher serves all three fields, so `onTextChanged` cannot tell which field changed
		// and refreshes everything.
		et_user_name.addTextChangedListener(this);
		et_password.addTextChangedListener(this);
		et_password1.addTextChangedListener(this);
		et_password1.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					register();
				}
				// Returns true for every action, so the keyboard's default handling never runs for
				// this field; only DONE triggers registration.
				return true;
			}
		});
	}

	@OnClick({ R.id.tb_tv_right, R.id.iv_user_name, R.id.svb_testgetcode,
			R.id.iv_password, R.id.iv_password1, R.id.tv_service_agreement,
			R.id.iv_image_authentication_code, R.id.btn_register })
	private void myOnClick(View v) {
		switch (v.getId()) {
		// Closes this screen instead of opening a login screen.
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

			// A hidden captcha row means the server has not asked for one yet, so the stored value
			// (empty at first) is sent as is.
			if (ll_image_authentication_code.getVisibility() != View.VISIBLE) {
				HttpUtil.getInstance(Activity_register.this).sendsmscode(phone,
						image_authentication_code, _MyHandler);
			} else {
				// The row only becomes visible after a reply with error_type 1, and from then on
				// every request needs a non-empty captcha.
				image_authentication_code = et_image_authentication_code.getText().toString();
				if (TextUtils.isEmpty(image_authentication_code)) {
					showToast("请输入图片验证码");
					return;
				}
				HttpUtil.getInstance(Activity_register.this).sendsmscode(phone,
						image_authentication_code, _MyHandler);
			}

			break;
		case R.id.iv_image_authentication_code:// 刷新图片验证码
			ImageUtil.showImage(this, iv_image_authentication_code);
			break;
		case R.id.btn_register:// 注册
			register();
			break;
		case R.id.tv_service_agreement:// 新店宝服务协议
			// The reply arrives as `HttpUtil.get_url` and its `data` string is opened as the
			// agreement page.
			HttpUtil.getInstance(Activity_register.this).get_url(_MyHandler, 2, 1);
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
		// Each clear icon is shown only while its field has text, for example typing one character
		// into the phone field shows `iv_user_name`.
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
		// Strength levels 0–3 light up that many bars in order low, middle, high; any other return
		// value leaves the bars unchanged.
		switch (StrUtil.passwordStrengthJudgment(et_password.getText()
				.toString())) {
		case 0:
			v_low.setVisibility(View.INVISIBLE);
			v_middle.setVisibility(View.INVISIBLE);
			v_high.setVisibility(View.INVISIBLE);
			break;
		case 1:
			v_low.setVisibility(View.VISIBLE);
			v_middle.setVisibility(View.INVISIBLE);
			v_high.setVisibility(View.INVISIBLE);
			break;
		case 2:
			v_low.setVisibility(View.VISIBLE);
			v_middle.setVisibility(View.VISIBLE);
			v_high.setVisibility(View.INVISIBLE);
			break;
		case 3:
			v_low.setVisibility(View.VISIBLE);
			v_middle.setVisibility(View.VISIBLE);
			v_high.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * 注册
	 */
	private void register() {
		// Checks run in order and only the first failure is shown, so a bad phone number hides all
		// later errors.
		phone = et_user_name.getText().toString();
		String verification_code = et_verification_code.getText().toString();
		password = et_password.getText().toString();
		String repassword = et_password1.getText().toString();
		if (!StrUtil.isMobileNO(phone)) {
			showToast("请输入正确的手机号");
		} else if ("".equals(code) || !verification_code.equals(code)) {
			showToast("请输入正确的验证码");
		} else if (password.length() < 6 || password.length() > 20) {
			showToast("请输入6~20位密码");
		} else if (!repassword.equals(password)) {
			showToast("两次输入的密码不一致");
		} else if (!cb.isChecked()) {
			showToast("请先阅读并接受《新店宝服务协议》");
		} else {// 网络操作
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_login", phone);
			params.addBodyParameter("user_pass", password);
			params.addBodyParameter("repassword", repassword);
			params.addBodyParameter("sms_code", verification_code);
			// Unlike password recovery, registration also sends channel, platform and device
			// identifiers.
			params.addBodyParameter("channel", MyApplication.CHANNEL_ID);
			params.addBodyParameter("plateform", "Android");
			params.addBodyParameter("device_code", Tools.getDeviceId(this));
			HttpUtil.getInstance(Activity_register.this).post(
					"Providers/Public/register", params, true, register,
					_MyHandler);
		}
	}

	/**
	 * Tags the register reply in `_MyHandler`; it must differ from HttpUtil's message codes
	 * because duplicate case labels do not compile.
	 */
	private final int register = 1;

	private MyHandler _MyHandler = new MyHandler(Activity_register.this) {
		@Override
		public void handleMessage(Message msg) {
			// Base handling runs first for every message, before the cases below.
			super.handleMessage(msg);
			switch (msg.what) {
			// Reaching this case means the post came back under the `register` tag, so the screen
			// closes after the toast.
			case register:// 注册
				Activity_register.this.showToast("注册成功");
				Activity_register.this.finish();
				break;
			case HttpUtil.sendsmscode:// 获取短信验证码
				// The SMS code is stored whatever the error_type is, so a reply that asks for a
				// captcha also replaces `code`.
				JSONObject data = ((JSONObject) msg.obj).optJSONObject("data");
				code = data.optString("code");// 短信接口返回的验证码
				// `optInt` yields 0 when the key is missing, which falls to the default branch and
				// starts the resend countdown.
				int flag = data.optInt("error_type");
				switch (flag) {
				case 1:// 请输入图片验证码
					ImageUtil.showImage(Activity_register.this, iv_image_authentication_code);
					ll_image_authentication_code.setVisibility(View.VISIBLE);
					Activity_register.this.showToast("请输入图片验证码");
					break;
				// A wrong captcha clears the input and loads a new image, so the user has to enter
				// the new one.
				case 2:// 图片验证码不正确
					et_image_authentication_code.setText("");
					ImageUtil.showImage(Activity_register.this, iv_image_authentication_code);
					Activity_register.this.showToast("图片验证码不正确");
					break;
				default:
					svb_testgetcode.startTickWork();
					break;
				}
				break;
			case HttpUtil.get_url:// 新店宝服务协议
				// Here `data` is the whole reply object, and its `data` field is read as a string
				// URL.
				data = (JSONObject) msg.obj;
				String url = data.optString("data");
				Activity_rapid_inquiry.intent(Activity_register.this, "新店宝服务协议", url);
				break;
			}

		}
	};
}
