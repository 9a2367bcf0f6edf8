/*
 * Lets a signed-in user change the login password. Both password fields share one text watcher
 * that keeps the cached strings and the submit button's state current. Tapping the button, or
 * pressing Done on the keyboard, posts the old and new passwords to the server through HttpUtil
 * with this activity's handler. When the handler gets the success code it logs the user out, opens
 * the main activity and closes this screen. A checkbox switches both fields between hidden and
 * visible text.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_main;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;

public class Activity_change_password extends BaseFragmentActivity implements TextWatcher {

    @ViewInject(R.id.et_current_password)
    private EditText et_current_password;
    @ViewInject(R.id.et_new_password)
    private EditText et_new_password;
    @ViewInject(R.id.cb)
    private CheckBox cb;
    @ViewInject(R.id.iv_current_password)
    private ImageView iv_current_password;
    @ViewInject(R.id.iv_new_password)
    private ImageView iv_new_password;
    @ViewInject(R.id.btn)
    private Button btn;

    /**
     * Copies of the two fields' text, refreshed on every change in either field, so both submit
     * paths send what is currently typed.
     */
    private String current_password = "";
    private String new_password = "";
    /**
     * Only a message whose what equals edit_password, the same code given to HttpUtil.post,
     * triggers the toast, logout and jump to the main activity, so the user must sign in again
     * with the new password.
     */
    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == edit_password) {
                showToast("登录密码修改成功，请重新登录");
                UserCache.getInstance(Activity_change_password.this).loginout();
                startActivity(new Intent(Activity_change_password.this, Activity_main.class));
                finish();
            }
        }
    };
    /**
     * Request code shared by the post and the handler check; as a final int set to a constant, the
     * handler declared above can already use it.
     */
    private final int edit_password = 0;

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("修改密码");

        tb_ib_right.setVisibility(View.GONE);
        // The button starts disabled, and onTextChanged is the only place that turns it on.
        btn.setClickable(false);

        et_current_password.addTextChangedListener(this);
        et_new_password.addTextChangedListener(this);
        // Done submits only while the button is enabled, so it obeys the same checks as the
        // button; returning true marks every action as handled.
        et_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {//判断是否是“DONE”键
                    if (btn.isClickable()) {
                        edit_password(UserCache.getInstance(Activity_change_password.this).getPhone(), current_password, new_password, getIntent().getStringExtra("code"));
                    }
                }
                return true;
            }
        });

        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked shows both passwords as plain text and unchecked masks them again; the
                // two fields always switch together.
                if (b) {
                    et_current_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    et_new_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    et_current_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et_new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so the focused field gets its
                // cursor put back after its last character.
                if (et_current_password.isFocused()) {
                    Editable etext = et_current_password.getText();
                    Selection.setSelection(etext, etext.length());
                }
                if (et_new_password.isFocused()) {
                    Editable etext = et_new_password.getText();
                    Selection.setSelection(etext, etext.length());
                }
            }
        });

    }

    @OnClick({R.id.iv_current_password, R.id.iv_new_password, R.id.btn})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_current_password:
                et_current_password.setText("");
                break;
            case R.id.iv_new_password:
                et_new_password.setText("");
                break;
            case R.id.btn://修改密码
                // The phone number comes from UserCache and the SMS code from the launching
                // intent's "code" extra.
                edit_password(UserCache.getInstance(Activity_change_password.this).getPhone(), current_password, new_password, getIntent().getStringExtra("code"));
                break;

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This watcher serves both fields, so every change rechecks both, and each clear icon
        // shows only while its field has text.
        if (et_current_password.getText().toString().length() > 0) {
            iv_current_password.setVisibility(View.VISIBLE);
        } else {
            iv_current_password.setVisibility(View.GONE);
        }
        if (et_new_password.getText().toString().length() > 0) {
            iv_new_password.setVisibility(View.VISIBLE);
        } else {
            iv_new_password.setVisibility(View.GONE);
        }
        current_password = et_current_password.getText().toString();
        new_password = et_new_password.getText().toString();
        // Enabled only when the typed current password equals the cached one and the new one has 6
        // to 20 characters: length 5 fails 5 > 5, 20 passes 20 < 21, 21 fails.
        if (current_password.equals(UserCache.getInstance(this).getPassword()) && new_password.length() > 5 && new_password.length() < 21) {
            btn.setClickable(true);
            btn.setBackgroundResource(R.drawable.selector_btn_bg);
            btn.setTextColor(getResources().getColorStateList(R.color.selector_btn_text_color));
        } else {
            btn.setClickable(false);
            btn.setBackgroundResource(R.drawable.shape_btn_bg_gray);
            btn.setTextColor(0xffffffff);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_change_password;
    }

    /**
     * 修改登录密码
     */
    private void edit_password(String user_login, String user_pass, String new_pass, String sms_code) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_login", user_login);
        params.addBodyParameter("user_pass", user_pass);
        params.addBodyParameter("new_pass", new_pass);
        params.addBodyParameter("sms_code", sms_code);
        HttpUtil.getInstance(this).post("Providers/Public/edit_password", params, true, edit_password, _MyHandler);
    }


}
