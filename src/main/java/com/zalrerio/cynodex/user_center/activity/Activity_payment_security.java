/*
 * Sets, changes or recovers the user's pay password; the mode comes from the STATE extra (0, 1 or
 * 2, default 0) and affects only the title and hint. The user first requests an SMS code for the
 * cached phone number; the server's reply carries the code, which is kept in code, and may ask for
 * an image captcha first. On confirm, the typed SMS code is checked against that stored code, then
 * the password length, the match with the repeat and the agreement box, before pay_pass posts
 * them. A msg_pay_pass reply shows a toast, returns RESULT_OK and closes.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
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
 * 设置/修改支付密码
 *
 * @see Activity_my_wallet#myOnClick(View)
 */
public class Activity_payment_security extends BaseFragmentActivity {

    @ViewInject(R.id.tv_binding_phone)
    private TextView tv_binding_phone;//绑定手机
    @ViewInject(R.id.svb_testgetcode)
    private SendValidateButton svb_testgetcode;  //  获取验证码的那个钮
    @ViewInject(R.id.et_verification_code)
    private EditText et_verification_code;// 输入验证码

    /**
     * Hidden until a send-code reply has error_type 1; its visibility decides whether the next
     * send reads the captcha input.
     */
    @ViewInject(R.id.ll_image_authentication_code)
    private LinearLayout ll_image_authentication_code;
    @ViewInject(R.id.et_image_authentication_code)
    private EditText et_image_authentication_code;///图片验证码输入框
    @ViewInject(R.id.iv_image_authentication_code)
    private ImageView iv_image_authentication_code;///图片验证码图片

    @ViewInject(R.id.et_payment_code)
    private EditText et_payment_code;

    @ViewInject(R.id.et_verify_password)
    private EditText et_verify_password;//验证密码

    @ViewInject(R.id.tv_hint)
    private TextView tv_hint;
    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;

    /**
     * Cached phone number, set in init and used for both the masked label and the SMS request.
     */
    private String phone = "";
    /**
     * SMS code from the latest send reply; confirm compares the typed code with it and pay_pass
     * submits it.
     */
    private String code = "";
    /**
     * Last captcha text read from the input box; sends made while the captcha row is hidden pass
     * this stored value without rereading the box.
     */
    private String image_authentication_code = "";

    @Override
    public void init(Bundle savedInstanceState) {
        tb_ib_right.setVisibility(View.GONE);
        int state = getIntent().getIntExtra(STATE, 0);
        switch (state) {
            // msg_pay_pass is 0, so this label handles state 0, which is also the default when the
            // extra is absent.
            case msg_pay_pass:
                tb_tv.setText("设置支付密码");
                break;

            case 1:
                tb_tv.setText("修改支付密码");
                tv_hint.setText("您的支付密码已设置");
                break;

            case 2:
                tb_tv.setText("找回支付密码");
                tv_hint.setText("您正在找回支付密码");
                break;
        }
        phone = UserCache.getInstance(this).getPhone();
        tv_binding_phone.setText("绑定手机：" + StrUtil.phoneReplaceAsterisk(phone));
    }

    @OnClick({R.id.btn_confirm, R.id.svb_testgetcode, R.id.iv_image_authentication_code})
    private void myOnClick(View v) {
        switch (v.getId()) {

            case R.id.iv_image_authentication_code:
                ImageUtil.showImage(this, iv_image_authentication_code);
                break;
            case R.id.svb_testgetcode:
                // The cached phone is validated before any request, since this screen has no field
                // for typing it.
                if (!StrUtil.isMobileNO(phone)) {
                    showToast("请输入正确的手机号");
                } else {

                    if (ll_image_authentication_code.getVisibility() != View.VISIBLE) {
                        HttpUtil.getInstance(this).sendsmscode(phone, image_authentication_code, _MyHandler);
                    } else {
                        // With the captcha row shown, the box is read fresh on each tap and an
                        // empty entry blocks the request.
                        image_authentication_code = et_image_authentication_code.getText().toString();
                        if (TextUtils.isEmpty(image_authentication_code)) {
                            showToast("请输入图片验证码");
                        } else {
                            //带图片验证码发送短信验证码
                            HttpUtil.getInstance(this).sendsmscode(phone, image_authentication_code, _MyHandler);
                        }
                    }


                }
                break;
            case R.id.btn_confirm:

                String verification_code = et_verification_code.getText().toString();
                String payment_code = et_payment_code.getText().toString();
                String str_verify_password = et_verify_password.getText().toString();

                // Fails while no code has come back yet (code still empty) or when the typed code
                // differs from it.
                if ("".equals(code) || !verification_code.equals(code)) {
                    showToast("请输入正确的验证码");
                } else if (payment_code.length() >= 6 && payment_code.length() <= 20) {
                    if (!str_verify_password.equals(payment_code)) {
                        showToast("两次输入的支付密码不一致");
                    } else {
                        if (!cb.isChecked()) {
                            //没有接受服务协议
                            showToast("请先阅读并接受《服务协议》");
                        } else {
                            //完成
                            pay_pass(payment_code,str_verify_password);
                        }
                    }
                } else {
                    showToast("请输入6~20位支付密码");
                }
                break;
        }
    }

    @ViewInject(R.id.tv_service_agreement)
    private TextView tv_service_agreement;
    @ViewInject(R.id.cb)
    private CheckBox cb;

    /**
     * 提交支付密码
     */
    private void pay_pass(String pay_pass,String re_pay_pass) {
        // Both entries and the stored SMS code go as body parameters; the user id and token go in
        // the path, and the reply comes back under msg_pay_pass.
        RequestParams params = new RequestParams();
        params.addBodyParameter("pay_pass",pay_pass);
        params.addBodyParameter("re_pay_pass",re_pay_pass);
        params.addBodyParameter("code",code);
        HttpUtil.getInstance(this).post("User/Securitycenter/pay_pass/user_id/" +
                        UserCache.getInstance(this).getUserId() +
                        "/token/" + UserCache.getInstance(this).getToken(), params, true, msg_pay_pass,
                _MyHandler);
    }
    /**
     * Serves as the request's message code and, being 0, as the set-mode label in init.
     */
    private static final int msg_pay_pass = 0;

    @Override
    public int getLayout() {
        return R.layout.activity_payment_security;
    }

    /**
     * Extra key that intent() writes and init reads for the mode.
     */
    private static final String STATE = "STATE";


    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Branches on message code: msg_pay_pass from pay_pass and HttpUtil.sendsmscode from
            // the SMS request.
            switch (msg.what) {

                case msg_pay_pass://设置成功
                    showToast("设置成功！");
                    // RESULT_OK lets the caller that started this screen for a result react to the
                    // saved password.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case HttpUtil.sendsmscode://发送短信验证码
                    JSONObject object = (JSONObject) msg.obj;
                    object = object.optJSONObject("data");
                    // Overwrites code with each reply, so confirm checks against the most recent
                    // one.
                    code = object.optString("code");
                    // error_type: 1需要输入图片验证码，2图片验证码不正确
                    int error_type = object.optInt("error_type");

                    switch (error_type) {
                        case 1:

                            // Loads a captcha image and reveals its row, so the next tap on the
                            // send button reads and requires the typed captcha.
                            ImageUtil.showImage(Activity_payment_security.this, iv_image_authentication_code);
                            ll_image_authentication_code.setVisibility(View.VISIBLE);

                            showToast("请输入图片验证码");
                            break;
                        case 2:

                            // Clears the rejected entry and loads a new image, leaving the row's
                            // visibility unchanged.
                            et_image_authentication_code.setText("");
                            ImageUtil.showImage(Activity_payment_security.this, iv_image_authentication_code);
                            showToast("图片验证码不正确");

                            break;

                        default:
                            // Any other error_type, including 0 when the key is absent, starts the
                            // send button's countdown.
                            svb_testgetcode.startTickWork();
                            break;
                    }


                    break;
            }
        }
    };

    /**
     * @param context
     * @param state   用户状态(0设置支付密码，1修改支付密码，2找回支付密码)
     */
    public static void intent(Activity context, int state) {
        Intent intent = new Intent(context, Activity_payment_security.class);
        intent.putExtra(STATE, state);
        // Started for a result with request code 0, so the caller receives RESULT_OK after a
        // successful save.
        context.startActivityForResult(intent, 0);
    }
}
