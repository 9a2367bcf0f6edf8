/*
 * Phone-number change form whose submit button becomes clickable only when the phone field holds
 * exactly 11 characters and the code field is not empty. The activity is its own TextWatcher for
 * both fields, so each edit re-checks both conditions and also toggles the clear icon. The code
 * button starts a countdown on SendValidateButton, and submit shows a success toast and closes.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.widget.SendValidateButton;

public class Activity_modify_phone extends
		BaseFragmentActivity implements TextWatcher {

	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.et_verification_code)
	private EditText et_verification_code;
	@ViewInject(R.id.iv)
	private ImageView iv;
	@ViewInject(R.id.btn)
	private Button btn;
	@ViewInject(R.id.svb_testgetcode)
	private SendValidateButton svb_testgetcode;

	@Override
	public void init(Bundle savedInstanceState) {
		tb_tv.setText("修改手机号");
		tb_ib_right.setVisibility(View.GONE);
		// Starts out non-clickable until the watcher finds valid input.
		btn.setClickable(false);
		et_phone.addTextChangedListener(this);
		et_verification_code.addTextChangedListener(this);
	}

	@OnClick({ R.id.iv, R.id.svb_testgetcode, R.id.btn })
	private void myOnClick(View view) {
		switch (view.getId()) {
		case R.id.svb_testgetcode:
			svb_testgetcode.startTickWork();
			break;
		case R.id.iv:
			et_phone.setText("");
			break;
		case R.id.btn:
			showToast("绑定手机号修改成功");
			finish();
			break;
		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_modify_phone;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (et_phone.getText().toString().length() > 0) {
			iv.setVisibility(View.VISIBLE);
		} else {
			iv.setVisibility(View.GONE);
		}
		// For example, an 11-character number with a 1-character code turns the button active;
		// deleting one digit makes it gray and non-clickable again.
		if (et_phone.getText().toString().length() == 11 && et_verification_code.getText().toString().length() > 0) {
			btn.setClickable(true);
			btn.setBackgroundResource(R.drawable.selector_btn_bg);
			btn.setTextColor(getResources().getColorStateList(R.color.selector_btn_text_color));
		} else {
			// Clickability and look change together, so the gray style always marks a disabled
			// button.
			btn.setClickable(false);
			btn.setBackgroundResource(R.drawable.shape_btn_bg_gray);
			btn.setTextColor(Color.WHITE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
