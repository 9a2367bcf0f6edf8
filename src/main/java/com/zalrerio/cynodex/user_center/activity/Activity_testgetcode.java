/*
 * Confirms the user's identity by SMS code before changing the phone number (state 0) or the
 * password (state 1). Tapping the send button requests a code for the cached phone. The reply
 * either starts the button's countdown or asks for an image captcha, which must be filled in
 * before the next request. The reply also carries the expected code, and the confirm button
 * becomes active only when the typed text equals it; next then opens the phone or password screen
 * with that code and closes this one.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.widget.SendValidateButton;

import org.json.JSONObject;

/**
 * 修改手机号或密码前获取短信验证码
 */
public class Activity_testgetcode extends BaseFragmentActivity {

	@ViewInject(R.id.svb_testgetcode) private SendValidateButton svb_testgetcode;
	@ViewInject(R.id.btn) private Button btn;
	@ViewInject(R.id.tv) private TextView tv;
	@ViewInject(R.id.iv_image_authentication_code) private ImageView iv_image_authentication_code;
	@ViewInject(R.id.ll_image_authentication_code) private LinearLayout ll_image_authentication_code;
	@ViewInject(R.id.et_image_authentication_code) private EditText et_image_authentication_code;
	@ViewInject(R.id.et_verification_code) private EditText et_verification_code;

	/**
	 * Extra key for the target state; intent() sets it and init reads it, defaulting to 0.
	 */
	public static final String STATE = "STATE";
	private int state;

	private String phone = "";
	/**
	 * Code from the last send reply; while it is empty the confirm button stays off.
	 */
	private String code = "";
	private String image_authentication_code = "";

	@Override
	public void init(Bundle savedInstanceState) {
		state = getIntent().getIntExtra(STATE, 0);
		switch (state){
			 case 0: tb_tv.setText("修改手机号");break;
			 case 1: tb_tv.setText("修改密码");break;
		}
		tb_ib_right.setVisibility(View.GONE);
		phone = UserCache.getInstance(Activity_testgetcode.this).getPhone();

		tv.setText("请输入"+ StrUtil.changePhone(phone) +"收到的短信验证码");

		// Starts disabled; only the watcher below re-enables it.
		btn.setClickable(false);

		et_verification_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Re-checked on every keystroke: typing 1234 when the reply held 1234 enables and
				// colors the button, and any further edit grays it again.
				if (!"".equals(code) && code.equals(et_verification_code.getText().toString())) {
					btn.setClickable(true);
					btn.setBackgroundResource(R.drawable.selector_btn_bg);
					btn.setTextColor(getResources().getColorStateList(R.color.selector_btn_text_color));
				} else {
					btn.setClickable(false);
					btn.setBackgroundResource(R.drawable.shape_btn_bg_gray);
					btn.setTextColor(Color.WHITE);
				}
			}

			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override public void afterTextChanged(Editable s) {
			}
		});

		et_verification_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// 2 is the value of EditorInfo.IME_ACTION_GO. The keyboard action proceeds only
				// when the button is enabled, and returning true consumes every action.
				if (actionId == 2 && btn.isClickable()) {
					next();
				}

				return true;
			}
		});
	}

	private void next() {
		switch (state){
			case 0:
				// Hands the matched code to the next screen as the "code" extra.
				startActivity(new Intent(Activity_testgetcode.this, Activity_modify_phone.class).putExtra("code", code));
				Activity_testgetcode.this.finish();
				break;
			case 1:
				startActivity(new Intent(Activity_testgetcode.this, Activity_change_password.class).putExtra("code", code));
				Activity_testgetcode.this.finish();
				break;
		}
		finish();
	}

	@OnClick({
			R.id.svb_testgetcode, R.id.btn, R.id.iv_image_authentication_code
	})
	private void myOnClick(View view) {
		switch (view.getId()) {
			case R.id.svb_testgetcode:
				// The phone comes from the cache, not from input, so this trips only if the stored
				// number fails StrUtil.isMobileNO.
				if (!StrUtil.isMobileNO(phone)) {
					showToast("请输入正确的手机号");
				} else if (ll_image_authentication_code
						.getVisibility() == View.VISIBLE) {
					image_authentication_code = et_image_authentication_code
							.getText().toString();
					if (TextUtils.isEmpty(image_authentication_code)) {
						showToast("请输入图片验证码");
					} else {
						HttpUtil.getInstance(this).sendsmscode(phone,
								image_authentication_code, _MyHandler);
					}
				} else {
					// Without the captcha row, the image code sent is whatever was last stored,
					// which is empty on the first try.
					HttpUtil.getInstance(this).sendsmscode(phone,
							image_authentication_code, _MyHandler);
				}
				break;
			case R.id.iv_image_authentication_code:
				ImageUtil.showImage(this, iv_image_authentication_code);
				break;
			case R.id.btn:
				next();
				break;
		}
	}

	private MyHandler _MyHandler = new MyHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case HttpUtil.sendsmscode:
					JSONObject response = (JSONObject) msg.obj;
					JSONObject data = response.optJSONObject("data");
					// code is taken before error_type is checked, so it is replaced even on an
					// error reply.
					code = data.optString("code");
					// On error_type 1 the captcha image is loaded and its row shown, so later
					// sends take the branch that requires it. On 2 the wrong entry is cleared and
					// a new image is loaded. Any other value counts as sent and starts the
					// countdown.
					switch (data.optInt("error_type")) {
						case 1:
							ImageUtil.showImage(Activity_testgetcode.this,
									iv_image_authentication_code);
							ll_image_authentication_code.setVisibility(View.VISIBLE);
							showToast("请输入图片验证码");
							break;
						case 2:
							et_image_authentication_code.setText("");
							ImageUtil.showImage(Activity_testgetcode.this,
									iv_image_authentication_code);
							showToast("图片验证码不正确");
							break;
						default:
							svb_testgetcode.startTickWork();
							break;
					}
					break;
			}
		}
	};

	public static void intent(Activity activity, int state){
		Intent intent = new Intent(activity, Activity_testgetcode.class);
		intent.putExtra(STATE, state);
		activity.startActivity(intent);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_testgetcode;
	}
}
