/*
 * Lets the user write and post a comment on a new shop. The left title text cancels and the right
 * title text posts. Cancel or back leaves at once when the input is empty, and otherwise asks for
 * confirmation in a dialog. Posting sends the shop id and the text, and the reply sets RESULT_OK
 * and finishes.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.dialog.Dialog_ios;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;

/**
 * 每日新店-评论
 */
public class Activity_daily_store_write_evaluate extends BaseFragmentActivity {

    @ViewInject(R.id.et_input_evaluate)
    private EditText et_input_evaluate;   //输入评论

    /**
     * Built once in init(); after the user confirms it is set to null, so later show calls are
     * skipped.
     */
    private Dialog_ios dialog_ios = null;
    private int new_shop_id;
    /**
     * Handler message code for the post reply.
     */
    private static final int ADD_RATE_INDEX = 0;

    @Override
    public int getLayout() {
        return R.layout.activity_daily_store_write_evaluate;
    }

    @Override public void init(Bundle savedInstanceState) {
        tb_tv_left.setText("取消");
        tb_ib_left.setVisibility(View.GONE);
        tb_tv_left.setTextColor(getResources().getColor(R.color.font_color_9));
        tb_tv.setText("发表评论");
        tb_ib_right.setVisibility(View.GONE);
        tb_tv_right.setText("发表");
        tb_tv_right.setTextColor(getResources().getColor(R.color.font_color_9));
        // Uses the key "new_shop_id" and falls back to 0 when the extra is absent.
        new_shop_id = getIntent().getIntExtra("new_shop_id", 0);
        if (dialog_ios == null) {
            dialog_ios = new Dialog_ios(this, "编辑未完成，是否退出？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm click dismisses the dialog, clears the field and closes the
                    // screen.
                    if (dialog_ios != null) {
                        dialog_ios.dismiss();
                        dialog_ios = null;
                        finish();
                    }
                }
            });
        }
    }

    @OnClick(value = {R.id.tb_tv_left, R.id.tb_tv_right})
    private void myOnclick(View v) {
        // The text is not trimmed, so input of only spaces counts as non-empty for both buttons.
        String evaluate_content = et_input_evaluate.getText().toString();
        switch (v.getId()) {
            case R.id.tb_tv_left:
                if (TextUtils.isEmpty(evaluate_content)) {
                    finish();
                } else {
                    if (dialog_ios != null)
                        dialog_ios.show();
                }
                break;
            case R.id.tb_tv_right:
                if (TextUtils.isEmpty(evaluate_content)) {
                    showToast("评论不能为空哦");
                    return;
                }
                // Posts the untrimmed text; the handler closes the screen on the reply.
                add_rate(new_shop_id, et_input_evaluate.getText().toString());
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the cancel text. Returning true consumes the key, so the default back
        // action does not also close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TextUtils.isEmpty(et_input_evaluate.getText().toString())) {
                finish();
            } else {
                if (dialog_ios != null)
                    dialog_ios.show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Post reply: the caller receives RESULT_OK.
                case ADD_RATE_INDEX:
                    setResult(RESULT_OK, new Intent());
                    finish();
                    break;
            }
        }
    };

    //评论
    private void add_rate(int shop_id, String content) {
        RequestParams params = new RequestParams();
        // Form body with the shop id as text and the comment content; the reply arrives as
        // ADD_RATE_INDEX.
        params.addBodyParameter("new_shops_id", "" + shop_id);
        params.addBodyParameter("content", content);
        HttpUtil.getInstance(this).post("Xdb/Newshops/add_rate/user_id/" + UserCache.getInstance(this).getUserId()
                        + "/token/" + UserCache.getInstance(this).getToken(),
                params,
                true,
                ADD_RATE_INDEX,
                _MyHandler);
    }
}
