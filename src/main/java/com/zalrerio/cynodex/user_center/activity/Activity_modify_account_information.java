/*
 * Edits one account field, the nickname when state is 0 and the email when state is 1; intent()
 * starts it for a result and uses the state as the request code. init fills the field with the
 * current value and sets the title and the "already in use" hint for that mode. The toolbar's
 * right text or the keyboard Done action calls save, which validates the input and posts it. When
 * the handler gets the success code it shows a toast, attaches the new text to the launching
 * intent, returns it with RESULT_OK and finishes.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.StrUtil;

public class Activity_modify_account_information extends BaseFragmentActivity {


    public static final String CONTENT = "CONTENT";
    public static final String STATE = "STATE";
    /**
     * Message code for the edit request; the handler's only case.
     */
    private final int account_info_edit = 0x0;
    @ViewInject(R.id.tv)
    private TextView tv;
    @ViewInject(R.id.iv)
    private ImageView iv;
    @ViewInject(R.id.et)
    private EditText et;
    /**
     * 0 means nickname and 1 means email; any other value leaves the title unset and makes save do
     * nothing.
     */
    private int state;
    private String content;

    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case account_info_edit:
                    showToast("修改成功");
                    // The launching intent is reused as the result data, so whatever extras the
                    // caller put on it are returned along with the edited text.
                    getIntent().putExtra("", et.getText().toString());
                    setResult(RESULT_OK, getIntent());
                    finish();
                    break;
            }
        }
    };

    @Override
    public void init(Bundle savedInstanceState) {
        // A missing extra defaults to 0, so the screen opens in nickname mode.
        state = getIntent().getIntExtra(STATE, 0);
        content = getIntent().getStringExtra(CONTENT);
        switch (state) {
            case 0:
                tb_tv.setText("修改昵称");
                tv.setText("您输入的昵称已经被使用，请重新输入");
                break;
            case 1:
                tb_tv.setText("修改邮箱");
                tv.setText("您输入的邮箱已经被使用，请重新输入");
                break;
        }
        tb_ib_right.setVisibility(View.GONE);
        tb_tv_right.setText("保存");
        et.setText(content);
        // For a non-empty prefill the clear icon is shown and the cursor is moved to the end so
        // that typing appends.
        if (!"".equals(content)) {
            iv.setVisibility(View.VISIBLE);
            Editable etext = et.getText();
            Selection.setSelection(etext, etext.length());
        }
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the field has text; clearing it through iv fires
                // this watcher and hides the icon again.
                if (et.getText().toString().length() > 0) {
                    iv.setVisibility(View.VISIBLE);
                } else {
                    iv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    save();
                }
                // Returning true consumes every editor action, not only Done.
                return true;
            }
        });
    }

    private void save() {
        // content is overwritten with the current text because account_info_edit reads the field
        // rather than the EditText.
        content = et.getText().toString();
        switch (state) {
            case 0:
                // A nickname only has to be non-empty; an email must pass StrUtil.isEmail.
                if (!"".equals(content)) {
                    account_info_edit();
                } else {
                    showToast("请输入昵称");
                }
                break;
            case 1:
                if (StrUtil.isEmail(et.getText().toString())) {
                    account_info_edit();
                } else {
                    showToast("请输入正确的邮箱");
                }
                break;
        }

    }

    @OnClick({R.id.tb_tv_right, R.id.iv})
    private void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.tb_tv_right:
                save();
                break;
            case R.id.iv:
                et.setText("");
                break;
        }
    }

    public static void intent(Activity activity, int state, String content) {
        Intent intent = new Intent(activity, Activity_modify_account_information.class);
        intent.putExtra(STATE, state);
        intent.putExtra(CONTENT, content);
        // The request code equals state, so the caller's onActivityResult can tell whether the
        // nickname (0) or the email (1) changed.
        activity.startActivityForResult(intent, state);
    }

    private void account_info_edit() {
        RequestParams params = new RequestParams();
        switch (state) {
            case 0:
                params.addBodyParameter("user_nicename", content);
                break;
            case 1:
                params.addBodyParameter("user_email", content);
                break;
        }
        // The body parameter name depends on state; the reply comes back to _MyHandler under
        // account_info_edit.
        HttpUtil.getInstance(this).post("User/User/account_info_edit/user_id/" + UserCache.getInstance(this).getUserId()
                + "/token/" + UserCache.getInstance(this).getToken(), params, true, account_info_edit, _MyHandler);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_modify_account_information;
    }
}
