/*
 * A login dialog with two modes, SMS code and account password, toggled by a text link that swaps
 * the visible input layouts and flips isMobileLogin. The send-code button checks the phone and
 * requests an SMS, and login_quick checks the fields for the current mode and posts to the
 * matching endpoint; both responses arrive on _MyHandler. A login with status 200 stores the user
 * id, token and phone in UserCache, clears the inputs, posts BaseEvent(7) on EventBus and
 * dismisses; the send-code response starts the button's countdown.
 */
package com.zalrerio.cynodex.dialog_pop;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.eventbus.BaseEvent;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zalrerio.cynodex.MyApplication;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.login.Activity_retrieve_password;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.utils.AnimShakeUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.utils.ToastUtil;
import com.zalrerio.cynodex.widget.SendValidateButton;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class Dialog_free_login extends Dialog {
	private Activity mContext;
	/**
	 * Refreshed from the input on each send-code and login attempt; the handler saves this value
	 * on success, so it is the phone from the latest attempt.
	 */
	private String phone="";
	private EditText et_user_phone,et_code,et_password;
	private SendValidateButton svb_testgetcode; //发送验证码
	private TextView dialog_login_qh,dialog_lgoin_wjmm;
	private LinearLayout login_mobile_layout,login_password_layout;
	private Button btn;
	
	public Dialog_free_login(Activity context) {
		super(context,R.style.Dialog);
		mContext=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back press and outside touches close it, as well as the close icon.
		setCancelable(true); 
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_free_login);
		et_user_phone= (EditText) findViewById(R.id.et_user_phone);
		et_code= (EditText) findViewById(R.id.et_code);
		svb_testgetcode=(SendValidateButton) findViewById(R.id.svb_testgetcode);
		dialog_login_qh= (TextView) findViewById(R.id.dialog_login_qh);
		dialog_lgoin_wjmm= (TextView) findViewById(R.id.dialog_lgoin_wjmm);
		svb_testgetcode.setmEnableColor(mContext.getResources().getColor(R.color.btn_bg0));
		login_mobile_layout= (LinearLayout) findViewById(R.id.login_mobile_layout);
		login_password_layout= (LinearLayout) findViewById(R.id.login_password_layout);
		et_password= (EditText) findViewById(R.id.et_password);
		btn= (Button) findViewById(R.id.btn);
		
		findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		//发送验证码
		svb_testgetcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the phone format is checked before the SMS request, which passes null as
				// its second argument.
				phone=et_user_phone.getText().toString();
				//判断手机号码是否正确
				if(!StrUtil.isMobileNO(phone)){
					ToastUtil.show(mContext, "请输入正确的手机号");
					AnimShakeUtil.shake(et_user_phone);
					return;
				}
				//发验证码接口
				HttpUtil.getInstance(mContext).sendsmscode(phone, null, _MyHandler);
			}
		});
		
		//登录
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				login_quick();				
			}
		});
		
		//切换登录方式
		dialog_login_qh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isMobileLogin true means the SMS layout is showing; the link text names the mode
				// it switches to.
				if(isMobileLogin){
					dialog_login_qh.setText("短信验证码登录");
					login_mobile_layout.setVisibility(View.GONE);
					login_password_layout.setVisibility(View.VISIBLE);
					isMobileLogin=false;
				}else{
					dialog_login_qh.setText("账号密码登录");
					login_mobile_layout.setVisibility(View.VISIBLE);
					login_password_layout.setVisibility(View.GONE);
					isMobileLogin=true;
				}
			}
		});
		//忘记密码
		dialog_lgoin_wjmm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the retrieve-password screen with extra "state" set to 1; this dialog
				// stays open underneath.
				mContext.startActivity(new Intent(mContext,Activity_retrieve_password.class).putExtra("state", 1));
			}
		});
	}
	
	
	private void requestPermisson(){
		RxPermissions rxPermissions = new RxPermissions(mContext);
		rxPermissions.request(Manifest.permission.READ_PHONE_STATE)
				.subscribe(new Observer<Boolean>() {
					@Override
					public void onSubscribe(Disposable d) {

					}
					@Override
					public void onNext(Boolean agree) {
						if(!agree){
							info="手机状态获取失败";
							Code=404;
						}
					}
					@Override
					public void onError(Throwable e) {

					}
					@Override
					public void onComplete() {

					}
				});
	}
	private String info;
	private int Code;
	/**
	 * Clears all three inputs so a reopened dialog shows no previous credentials.
	 */
	private void setEntityView(){
		et_user_phone.setText("");
		et_code.setText("");
		et_password.setText("");
	}
	private boolean isMobileLogin=true; //分两种登录方式，手机快捷登录，和账号密码登录
	/**
	 * The what code passed to post, which the handler matches to route the login response.
	 */
	private final int login=0; //登录
	private void login_quick(){
		
		// Inputs are read fresh on each press; the phone rule applies to both modes, since it is
		// also sent as user_login in password mode.
		phone=et_user_phone.getText().toString();
		String code=et_code.getText().toString();
		String password=et_password.getText().toString();
		
		//判断手机号码是否正确
		if(!StrUtil.isMobileNO(phone)){
			ToastUtil.show(mContext, "请输入正确的手机号");
			AnimShakeUtil.shake(et_user_phone);
			return;
		}
		
		if(isMobileLogin){ //手机快速登录
			// Only emptiness is checked; whether the code is right is left to the server.
			if(TextUtils.isEmpty(code)){
				ToastUtil.show(mContext, "请输入正确的验证码");
				AnimShakeUtil.shake(et_code);
				return;
			}	
			//网络请求登陆
			RequestParams params=new RequestParams();
			params.addBodyParameter("mobile", phone);
			params.addBodyParameter("sms_code", code);
			// device_code is sent empty in both modes, along with the JPush registration id.
			params.addBodyParameter("device_code", "");
			params.addBodyParameter("plateform", "Android");
			params.addBodyParameter("channel", MyApplication.CHANNEL_ID);
			params.addBodyParameter("RegistrationID", JPushInterface.getRegistrationID(mContext));
			// The result comes back to _MyHandler as a message whose what equals login.
			HttpUtil.getInstance(mContext).post("Providers/Public/new_login", params, true, login, _MyHandler);
		}else{ //账号密码登录
			// Example: 5 or 21 characters are rejected, 6 through 20 accepted; isEmpty also covers
			// a null string.
			if(TextUtils.isEmpty(password)||password.length()<6||password.length()>20){
				ToastUtil.show(mContext, "请输入6~20位密码");
				AnimShakeUtil.shake(et_password);
				return;
			}	
			//网络请求登陆
			RequestParams params=new RequestParams();
			params.addBodyParameter("user_login", phone);
			params.addBodyParameter("user_pass", password);
			params.addBodyParameter("device_code", "");
			params.addBodyParameter("plateform", "Android");
			params.addBodyParameter("RegistrationID", JPushInterface.getRegistrationID(mContext));
			HttpUtil.getInstance(mContext).post("Providers/Public/login", params, true, login, _MyHandler);
		}
	}
	/**
	 * Handles both the login and send-code responses; msg.obj is the parsed JSONObject.
	 */
	private MyHandler _MyHandler = new MyHandler(mContext) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case login: // 登录
				JSONObject json = (JSONObject) msg.obj;
					LogUtils.d("json:::" + json.toString());
					// Any other status is ignored here and no message is shown.
					if (json.optInt("status") == 200) { //登录成功
						JSONObject data=json.optJSONObject("data");
						int user_id=data.optInt("id");
						String user_token=data.optString("token");

						//保存用户id
						UserCache.getInstance(mContext).setUserId(user_id);
						//保存登录信息
						UserCache.getInstance(mContext).setToken(user_token);
						UserCache.getInstance(mContext).setPhone(phone);
						setEntityView(); //重置view
						// Posted after UserCache is written, so subscribers reading the cache see
						// the new id and token.
						EventBus.getDefault().post(new BaseEvent(7)); //发送更新消息
						dismiss();
					} 
				break;
				//发验证码
			case HttpUtil.sendsmscode:
				// The countdown starts once the SMS request returns, without checking a status;
				// the case then falls into default's break.
				svb_testgetcode.startTickWork();
			default:
				break;
			}
		}
	};
}
