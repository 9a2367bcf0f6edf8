/*
 * Builds every HTTP request to the shop API from a single shared xUtils client and reports each
 * outcome to the caller's Handler as a Message. The endpoint helpers only assemble a relative path
 * or body parameters, often with the cached user id and token, and then call get or post. Those
 * calls go to send (getNoToast is a near copy), which prefixes BASE_URL, checks connectivity and
 * optionally shows a loading dialog. It then maps the JSON "status" field to a message code. The
 * client, its cookie store and the last Context passed to getInstance live in static fields that
 * every call shares, so getInstance must run before any request.
 */
package com.zalrerio.cynodex.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.zalrerio.cynodex.entity.Entity_coupon;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.widget.Dialog_Loading;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A process-wide request helper whose state is held entirely in static fields, so every instance
 * and every caller share one client, one cookie list and one Context.
 */
public class HttpUtil {

	/**
	 * Every relative path given to send and getNoToast is appended to this base, for example
	 * "Mall/GoodsType/index" becomes BASE_URL followed by that path.
	 */
	public static final String BASE_URL = "https://api.shopapp.example/";// 服务器
	public static final String XDB_ORDER_URL = "https://m.shopapp.example/";// 新点宝订单页面地址
	public static final String CHATTING_URL = "wss://chat.shopapp.example:7272";// 聊天地址
	public static final String EXTENSION_URL = "https://www.shopapp.example/";// 推广页面地址
	/**
	 * These negative codes go into Message.what for outcomes other than success, so they cannot
	 * collide with the positive request codes below, which a caller gets back only on status 200.
	 */
	public static final int NETWORK_BROKEN = -1;// 网络断开广播what
	public static final int FAILURE = -2;// http请求返回数据status失败
	public static final int RELOGIN = -3;// 用户id和token错误，需要重新获取
	public static final int RESET_INDUSTRY = -4;// 重新选择经营行业

	/**
	 * Request codes that the endpoint helpers pass as "what"; a handler gets the same number back
	 * in msg.what when the server answers with status 200.
	 */
	public static final int set_goods_on = 71;
	public static final int pre_handle = 72;
	public static final int get_order_coupon = 73;
	public static final int get_reason_list = 75;
	public static final int get_designs_with_old_list = 76;
	public static final int add = 77;
	public static final int get_url = 78;
	public static final int add_mall_message = 79;
	public static final int delay_recive_time = 80;
	public static final int pay_balance = 81;
	public static final int balance_paid = 82;
	public static final int detail = 83;
	public static final int get_attributes_company = 84;
	public static final int get_attributes_case = 85;
	public static final int categorys_company = 86;
	public static final int categorys_case = 87;
	public static final int get_version_number = 88;
	public static final int close_order = 89;
	public static final int add_message = 90;
	public static final int delete = 91;
	public static final int cancel_order = 92;
	public static final int get_balance = 93;
	public static final int check_pay_pass = 94;
	public static final int upload_single = 95;
	public static final int get_pro_city_area = 96;
	public static final int case_classification = 97;
	public static final int commodity_classification = 98;
	public static final int sendsmscode = 99;

	/**
	 * Holds the last "name=value;" string built by getCookie(int); no other method here writes it.
	 */
	public static String cookies_value;
	public static CookieStore cs;
	public static CookieManager manager;

	/**
	 * Set by the constructor and read by every request method, so a request made before
	 * getInstance has run finds them null.
	 */
	private static DefaultHttpClient dhc;
	private static List<Cookie> cookies;
	private static HttpUtils http;
	/**
	 * Overwritten on every getInstance call, even when the singleton already exists, so requests,
	 * toasts and dialogs use whichever Context was passed most recently.
	 */
	private static Context context;
	private static HttpUtil httpUtil = null;

	/**
	 * Uses double-checked locking so that only one instance is created, but it assigns the context
	 * before the check on every call. Callers therefore refresh the shared Context simply by
	 * calling this method before a request.
	 */
	public static HttpUtil getInstance(Context c) {
		context = c;
		if (httpUtil == null) {
			synchronized (HttpUtil.class) {
				if (httpUtil == null) {
					httpUtil = new HttpUtil();
				}
			}
		}
		return httpUtil;
	}

	/**
	 * Each call rebuilds the static client and cookie fields, so constructing this class directly
	 * replaces the state that all existing users share.
	 */
	public HttpUtil() {
		http = new HttpUtils();
		// A cache expiry of 0 keeps xUtils from serving a cached response for GET requests, so
		// each call reaches the server.
		http.configCurrentHttpCacheExpiry(0);
		// The cookie store is taken from the underlying Apache client and registered back with
		// xUtils, so cookies set by one response are sent with later requests.
		dhc = (DefaultHttpClient) http.getHttpClient();
		cs = dhc.getCookieStore();
		cookies = cs.getCookies();
		http.configCookieStore(cs);
		//WebView 手动同步 cookie
		manager = CookieManager.getInstance();
		LogUtils.d("json::cookies"+cookies.toString());
	}

	/**
	 * Formats the cookie at the given index as "name=value;". An index at or past the end returns
	 * an empty string; for example, with one cookie stored, position 1 yields "".
	 */
	public String getCookie(int position) {
		if (cookies.size() <= position) {
			return "";
		}
		cookies_value = cookies.get(position).getName() + "="
				+ cookies.get(position).getValue() + ";";
		return cookies_value;
	}
	//把 cookie 值传递给 WebView
	public void setCookies(String url) {
		// Only the cookie at index 1 is handed to the WebView CookieManager, and only when at
		// least two cookies exist, so with zero or one cookie nothing is set.
		if(cookies!=null && cookies.size()>1){
			HttpUtil.manager.setCookie(url, getCookie(1));
		}
	}

	public void setCookie(String cookie) {
		RequestParams rp = new RequestParams();
		rp.addHeader("Cookie", cookie);
	}

	/**
	 * Joins every cookie whose name and value are both non-empty into one header-style string. For
	 * example, cookies a=1 and b with an empty value give "a=1;".
	 */
	public String getCookie() {
		StringBuffer cookie = new StringBuffer();
		for (int i = 0, size = cookies.size(); i < size; i++) {
			Cookie c = cookies.get(i);
			String name = c.getName();
			String value = c.getValue();
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
				cookie.append(name + "=");
				cookie.append(value + ";");
			}
		}
		return cookie.toString();
	}

	// get方法有tips
	public void get(final String url, final RequestParams params,
			final boolean show_dialog, final int what, final Handler handler) {
		// Delegates to send, so unlike getNoToast it also shows the server's "info" text as a
		// toast when the status is 401.
		send(HttpRequest.HttpMethod.GET, url, params, show_dialog, what, handler);
	}

	// get方法无tips
	public void getNoToast(final String url, final RequestParams params,
			final boolean show_dialog, final int what, final Handler handler) {
		// token 不写入日志
		MyLog.e("URL:" + BASE_URL + url.replaceAll("/token/[^/]*", "/token/***"));
		// With no Context set, the request is dropped without any message to the handler.
		if (context == null) {
			return;
		}
		final Message msg = new Message();
		// When offline, the handler still gets a NETWORK_BROKEN message and a toast appears, but
		// no dialog is created and no request is sent. A null handler would therefore fail here.
		if (!StrUtil.getInstance().isNetworkAvailable(context)) {
			msg.what = NETWORK_BROKEN;
			msg.obj = "当前网络不可用，请检查您的网络设置";
			handler.sendMessage(msg);
			ToastUtil.show(context, "当前网络不可用，请检查您的网络设置");
			return;
		}
		// The dialog is created before the request but shown only in onStart, and it is dismissed
		// after the handler has been given the message.
		final Dialog_Loading dialog;
		if (show_dialog) {
			dialog = new Dialog_Loading(context);
		} else {
			dialog = null;
		}

		// The Message is created once per request and filled in by whichever callback runs, so
		// each request sends exactly one message unless both callbacks fire.
		http.send(HttpRequest.HttpMethod.GET, BASE_URL + url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						JSONObject data;
						try {
							data = new JSONObject(arg0.result);
							MyLog.e("onSuccess:" + data.toString());
							// A missing or non-numeric "status" reads as 0 through optInt and
							// falls to the default branch.
							int status = data.optInt("status");
							String info = data.optString("info");
							// Unlike send, the 401 branch here sets RELOGIN without showing a
							// toast; every other branch behaves the same as in send.
							switch (status) {
							case 200:// 成功
								msg.what = what;
								msg.obj = data;
								break;
							case 404:// 失败
								msg.what = FAILURE;
								msg.obj = info;
								if (!"".equals(info)) {
									ToastUtil.show(context, info);
								}
								break;
							case 401:// 用户id和token错误，需要重新获取
								msg.what = RELOGIN;
								msg.obj = info;
								break;
							case 405:// 重新选择经营行业
								msg.what = RESET_INDUSTRY;
								msg.obj = info;
								break;
							// An unlisted status, for example 500 or a missing field, leaves
							// msg.what at 0 and msg.obj null, and that empty message is still sent
							// to the handler.
							default:
								break;
							}
						} catch (JSONException e1) {
							msg.what = FAILURE;
							msg.obj = "JSON解析异常";
							ToastUtil.show(context, "JSON解析异常");
						}
						// The handler is notified before the dialog is dismissed. Dismissal errors
						// are swallowed, so a dialog whose window is already gone cannot break the
						// callback.
						handler.sendMessage(msg);
						if (dialog != null && dialog.isShowing()) {
							try {
								dialog.dismiss();
							} catch (Exception e) {
							}
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (!TextUtils.isEmpty(arg1)) {
							MyLog.e("onFailure:" + arg1);
						} else {
							MyLog.e("onFailure:null");
						}
						msg.what = FAILURE;
						msg.obj = "网络异常，请重试";
						handler.sendMessage(msg);
						if (dialog != null && dialog.isShowing()) {
							try {
								dialog.dismiss();
							} catch (Exception e) {
							}
						}
						// The toast shows the same fixed network-error text that was just placed
						// in msg.obj.
						ToastUtil.show(context, msg.obj + "");
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {
						// The cast means that whenever show_dialog is true the shared Context must
						// be an Activity. The isFinishing check stops the dialog from being shown
						// on an Activity that is closing.
						if (show_dialog && context != null && dialog != null
								&& !dialog.isShowing()
								&& !((Activity) context).isFinishing()) {
							try {
								dialog.show();
							} catch (Exception e) {
								MyLog.e("===网络请求加载框show异常===" + e.getMessage());
							}
						}
					}
				});
	}

	// post方法一
	public void post(final String url, final RequestParams params,
			final boolean show_dialog, final int what, final Handler handler) {
		// Sends the parameters as a POST with the same status handling as GET.
		send(HttpRequest.HttpMethod.POST, url, params, show_dialog, what, handler);
	}

	// post方法二
	public void post(final String url, String json,
			final boolean show_dialog, final int what, final Handler handler) {
		MyLog.e("json:" + json);
		try {
			RequestParams  params = new RequestParams(); 
			// The raw JSON string becomes the whole request body, encoded as UTF-8; no content
			// type is set on the entity here.
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			send(HttpRequest.HttpMethod.POST, url, params, show_dialog, what, handler);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}
	// get和post方法
	public void send(final HttpRequest.HttpMethod method, final String url,
					 final RequestParams params, final boolean show_dialog, final int what,
					 final Handler handler) {
		// token 不写入日志
		MyLog.e("URL:" + BASE_URL + url.replaceAll("/token/[^/]*", "/token/***"));
		// The shared path for GET and POST. Its checks and status mapping match getNoToast, apart
		// from the extra toast on status 401.
		if (context == null) {
			return;
		}
		final Message msg = new Message();
		if (!StrUtil.getInstance().isNetworkAvailable(context)) {
			msg.what = NETWORK_BROKEN;
			msg.obj = "当前网络不可用，请检查您的网络设置";
			handler.sendMessage(msg);
			ToastUtil.show(context, "当前网络不可用，请检查您的网络设置");
			return;
		}
		final Dialog_Loading dialog;
		if (show_dialog) {
			dialog = new Dialog_Loading(context);
		} else {
			dialog = null;
		}
		// Logs the cookie list that was obtained from the store when the instance was built, just
		// before every request.
		LogUtils.d("json::cookies"+cookies.toString());
		http.send(method, BASE_URL + url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						JSONObject data;
						try {
							data = new JSONObject(arg0.result);
							MyLog.e("onSuccess:" + data.toString());
							int status = data.optInt("status");
							String info = data.optString("info");
							switch (status) {
							case 200:// 成功
								msg.what = what;
								msg.obj = data;
								break;
							case 404:// 失败
								msg.what = FAILURE;
								msg.obj = info;
								if (!"".equals(info)) {
									ToastUtil.show(context, info);
								}
								break;
							// Besides setting RELOGIN, this shows the server's non-empty "info"
							// text, which getNoToast does not.
							case 401:// 用户id和token错误，需要重新获取
								msg.what = RELOGIN;
								msg.obj = info;
								if (!"".equals(info)) {
									ToastUtil.show(context, info);
								}
								break;
							case 405:// 重新选择经营行业
								msg.what = RESET_INDUSTRY;
								msg.obj = info;
								break;
							default:
								break;
							}
						} catch (JSONException e1) {
							msg.what = FAILURE;
							msg.obj = "JSON解析异常";
							ToastUtil.show(context, "JSON解析异常");
						}
						// Exactly one message per callback reaches the handler: the status-mapped
						// one on success, or FAILURE from onFailure.
						handler.sendMessage(msg);
						if (dialog != null && dialog.isShowing()) {
							try {
								dialog.dismiss();
							} catch (Exception e) {
							}
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (!TextUtils.isEmpty(arg1)) {
							MyLog.e("onFailure:" + arg1);
						} else {
							MyLog.e("onFailure:null");
						}
						msg.what = FAILURE;
						msg.obj = "网络异常，请重试";
						handler.sendMessage(msg);
						if (dialog != null && dialog.isShowing()) {
							try {
								dialog.dismiss();
							} catch (Exception e) {
							}
						}
						ToastUtil.show(context, msg.obj + "");
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {
						// The same guard as in getNoToast. The dialog is shown only if it exists,
						// is not already showing and the Activity is still alive.
						if (show_dialog && context != null && dialog != null
								&& !dialog.isShowing()
								&& !((Activity) context).isFinishing()) {
							try {
								dialog.show();
							} catch (Exception e) {
								MyLog.e("===网络请求加载框show异常===" + e.getMessage());
							}
						}
					}
				});
	}

	/**
	 * 获取验证码
	 * @param phoneNumber  手机号码
	 * @param verifyCode   已验证的验证码
	 */
	public void sendsmscode(String phoneNumber, String verifyCode, final Handler handler){
		// With no verify code, the request is signed with the current Unix time in seconds and the
		// MD5 of a fixed prefix joined to that time. For a time t the path ends "/str/" +
		// MD5(prefix + t) + "/time/" + t.
		if (TextUtils.isEmpty(verifyCode)){
			long time = System.currentTimeMillis()/1000;
			String str = "SMS_SIGN_SALT"+time;
			String md5Str = Tools.getMD5Str(str);
			String url = "Providers/Public/sendsmscode/mobile/"+phoneNumber+"/str/"+md5Str+"/time/"+time;
			get(url,null,true,sendsmscode,handler);
		}else{
			// With a verify code, no time or hash is sent; the code goes directly into the path.
			String url = "Providers/Public/sendsmscode/mobile/"+phoneNumber+"/verify/"+verifyCode;
			get(url,null,true,sendsmscode,handler);
		}
	}

	/**
	 * 获取商品分类
	 */
	public void commodity_classification(final Handler handler){
		String url = "Mall/GoodsType/index";
		get(url,null,true,commodity_classification,handler);
	}

	/**
	 * 获取案例分类
	 * @param handler
	 */
	public void case_classification(final Handler handler){
		String url = "Xdb/Category/get_list";
		get(url,null,true,case_classification,handler);
	}

	/**
	 * 获取省市区
	 */
	public void get_pro_city_area(final Handler handler){
		String url = "Mall/MallAddress/get_pro_city_area";
		get(url,null,true,get_pro_city_area,handler);
	}

	/**
	 * 文件上传
	 */
	public void upload_single(final Handler handler,String path){
		// Uploads the file as multipart field "file" and puts the user id and token in the path,
		// so UserCache must already hold a logged-in user.
		RequestParams params = new RequestParams();
		params.addBodyParameter("file",new File(path));
		String url = "Upload/Index/upload_single/user_id/"+UserCache.getInstance(context).getUserId()+"/token/"+UserCache.getInstance(context).getToken();
		post(url,params,true,upload_single,handler);
	}
	/**
	 * Sends the file under the field name "description" rather than "file", without a dialog, and
	 * reports success with the upload_single code.
	 */
	public void upload_single2(final Handler handler,String path){
		RequestParams params = new RequestParams();
		params.addBodyParameter("description",new File(path));
		String url = "Upload/Index/upload_single/user_id/"+UserCache.getInstance(context).getUserId()+"/token/"+UserCache.getInstance(context).getToken();
		post(url,params,false,upload_single,handler);
	}
	/**
	 * 文件上传
	 */
	public void upload_single(final Handler handler,String path,int need_name){
		// Like the two-argument version, but also sends need_name as a string form field ahead of
		// the file.
		RequestParams params = new RequestParams();
		params.addBodyParameter("need_name", ""+need_name);
		params.addBodyParameter("file",new File(path));
		String url = "Upload/Index/upload_single/user_id/"+UserCache.getInstance(context).getUserId()+"/token/"+UserCache.getInstance(context).getToken();
		post(url,params,true,upload_single,handler);
	}

	/**
	 * Lets the caller choose the success code, so several uploads on one screen can be told apart
	 * in the handler.
	 */
	public void upload_single(final Handler handler,String path,int need_name,int what){
		RequestParams params = new RequestParams();
		params.addBodyParameter("need_name", ""+need_name);
		params.addBodyParameter("file",new File(path));
		String url = "Upload/Index/upload_single/user_id/"+UserCache.getInstance(context).getUserId()+"/token/"+UserCache.getInstance(context).getToken();
		post(url,params,true,what,handler);
	}

	/**
	 * The same request as the four-argument upload but without the loading dialog, so the Context
	 * here does not have to be an Activity.
	 */
	public void upload_single_no_dialog(final Handler handler,String path,int need_name,int what){
		RequestParams params = new RequestParams();
		params.addBodyParameter("need_name", ""+need_name);
		params.addBodyParameter("file",new File(path));
		String url = "Upload/Index/upload_single/user_id/"+UserCache.getInstance(context).getUserId()+"/token/"+UserCache.getInstance(context).getToken();
		post(url,params,false,what,handler);
	}

	/**
	 * 是否设置支付密码
	 * @param handler
	 */
	public void check_pay_pass(final Handler handler){
		String url = "User/Mallorder/check_pay_pass/user_id/"+UserCache.getInstance(context).getUserId()+"/token/"+UserCache.getInstance(context).getToken();
		get(url,null,true,check_pay_pass,handler);
	}

	/**
	 * 余额查询
	 * @param handler
	 */
	public void get_balance(final Handler handler){
		String url = "User/User/get_balance/user_id/"+UserCache.getInstance(context).getUserId()+"/token/"+UserCache.getInstance(context).getToken();
		get(url,null,true,get_balance,handler);
	}

	/**
	 * VIP设计师接单
	 */
	public void comfirm_designs(Handler handler, String order_no, int designs_id, int what) {
		// The order number and designer id go in the POST body while the credentials go in the
		// path; success is reported with the caller's own code.
		RequestParams params = new RequestParams();
		params.addBodyParameter("order_no", order_no);
		params.addBodyParameter("designs_id", designs_id + "");
		String url = "Xdb/Orderdesignhire/comfirm_designs/user_id/"+UserCache.getInstance(context).getUserId()+"/token/"+UserCache.getInstance(context).getToken();
		post(url,params,true,what,handler);
	}

	/**
	 * 生成官方客服一对一服务订单
	 * @param handler
	 * @param what
     * @param mobile //手机号码
     * @param introduce //文字介绍
     * @param audio_url //语音（服务器）
     * @param audio_alt//语音（文字预览）
     * @param subscription//预约时间
     * @param goods_id
     */
	public void getOrder(final Handler handler, int what,String mobile,String introduce,String audio_url,String audio_alt,String subscription,String goods_id){
		// Unlike most helpers, user_id and token travel as body fields instead of path segments,
		// and the URL carries no credentials.
		String url = "Xdb/Kfhelp/add_kf_help";
		RequestParams params = new RequestParams();
		UserCache userCache = UserCache.getInstance(context);
		params.addBodyParameter("mobile",mobile);
		params.addBodyParameter("introduce",introduce);
		params.addBodyParameter("audio_url",audio_url);
		params.addBodyParameter("audio_alt", audio_alt);
		params.addBodyParameter("subscription", subscription);
		params.addBodyParameter("goods_id", goods_id);
		params.addBodyParameter("user_id", userCache.getUserId()+"");
		params.addBodyParameter("token", userCache.getToken());
		post(url, params, true, what, handler);
	}

	/**
	 * 取消订单
	 * @param handler
	 * @param id
     */
	public void cancel_order(final Handler handler,int id) {
		// The order id is appended after the token in the path, for example ".../token/<t>/id/12"
		// for id 12.
		String url = "User/Mallorder/close_trade/user_id/"+UserCache.getInstance(context).getUserId()+"/token/"+UserCache.getInstance(context).getToken()+"/id/"+id;
		get(url,null,true,cancel_order,handler);
	}

	/**
	 * 删除订单
	 * @param handler
	 * @param id
	 */
	public void delete(final Handler handler,int id) {
		String url = "User/Mallorder/delete/user_id/"+UserCache.getInstance(context).getUserId()+"/token/"+UserCache.getInstance(context).getToken()+"/id/"+id;
		get(url,null,true,delete,handler);
	}

	/**
	 * 加入消息列表（新点宝）
	 * @param handler
	 * @param order_no
     */
	public void add_message(final Handler handler, String order_no) {
		String url = "Message/Index/add_message/user_id/"+UserCache.getInstance(context).getUserId()+"/token/"+UserCache.getInstance(context).getToken()+"/order_no/"+order_no;
		get(url,null,true,add_message,handler);
	}

	/**
	 * 关闭订单
	 * @param handler
	 * @param order_no
     */
	public void close_order(final Handler handler, String order_no) {
		String url = "Xdb/Order/close_order/user_id/"+UserCache.getInstance(context).getUserId()+"/token/"+UserCache.getInstance(context).getToken()+"/order_no/"+order_no;
		get(url,null,true,close_order,handler);
	}

	/**
	 * 获取版本号
	 * @param handler
     */
	public void get_version_number(final Handler handler) {
		// Runs without a dialog and with a fixed app type in the path, so it does not need an
		// Activity as the Context.
		String url = "Home/Appversion/index/type/ADDXDB";
		get(url,null,false,get_version_number,handler);
	}
	/**
	 * 获取新点宝 案例分类
	 */
	public void categorys_case(final Handler handler){
		String url = "Xdb/caseList/categorys";
		get(url,null,false,categorys_case,handler);
	}
	/**
	 * 获取新点宝 公司分类
	 */
	public void categorys_company(final Handler handler){
		String url = "Xdb/companylist/categorys";
		get(url,null,true,categorys_company,handler);
	}
	/**
	 * 获取案例筛选分类
	 */
	public void get_attributes_case(final Handler handler, final int cat_id){
		String url = "Xdb/Category/get_attributes/cat_id/"+cat_id;
		get(url,null,true,get_attributes_case,handler);
	}
	/**
	 * 获取公司筛选分类
	 * */
	public void get_attributes_company(final Handler handler, final int cat_id){
		// Builds the company-attributes path from the category id, for example cat_id 5 gives
		// "xdb/companylist/get_attributes/cat_id/5".
		String url = "xdb/companylist/get_attributes/cat_id/"+cat_id;
		get(url,null,true,get_attributes_company,handler);
	}
	/**
	 * 查看订单详情
	 */
	public void detail(final Handler handler, String order_no){
		String url = "Xdb/Order/detail/user_id/"+UserCache.getInstance(context).getUserId()+"/token/"+UserCache.getInstance(context).getToken()+"/order_no/"+order_no;
		get(url,null,true,detail,handler);
	}
	/**
	 * 余额支付（新点宝）
	 */
	public void balance_paid(final Handler handler,String out_trade_no,String pay_pass){
		// The trade number and payment password are sent as POST body fields, so they stay out of
		// the logged URL.
		String url = "Xdb/Order/balance_paid/user_id/"+UserCache.getInstance(context).getUserId()+"/token/"+UserCache.getInstance(context).getToken();
		RequestParams params = new RequestParams();
		params.addBodyParameter("out_trade_no",out_trade_no);
		params.addBodyParameter("pay_pass",pay_pass);
		post(url, params, true, balance_paid, handler);
	}
	/**
	 * 余额支付（商城）
	 */
	public void pay_balance(Handler handler, String out_trade_no, String money, String pay_pass) {
		// Same credential scheme as balance_paid but for mall orders, and it also sends the amount
		// as a string.
		String url = "Mall/Mallorder/pay_balance/user_id/"+UserCache.getInstance(context).getUserId()+"/token/"+UserCache.getInstance(context).getToken();
		RequestParams params = new RequestParams();
		params.addBodyParameter("out_trade_no",out_trade_no);
		params.addBodyParameter("money", money);
		params.addBodyParameter("pay_pass",pay_pass);
		post(url, params, true, pay_balance, handler);
	}
	/**
	 * 延长收货
	 * @param handler
	 * @param order_no
     */
	public void delay_recive_time(final Handler handler, String order_no) {
		String url = "User/Mallorder/delay_recive_time/user_id/"+UserCache.getInstance(context).getUserId()+"/token/"+UserCache.getInstance(context).getToken()+"/order_no/"+order_no;
		get(url,null,true,delay_recive_time,handler);
	}
	/**
	 * 加入消息列表
	 */
	public void add_mall_message(Handler handler, String order_no) {
		String url = "Message/Index/add_mall_message/user_id/"+UserCache.getInstance(context).getUserId()+"/token/"+UserCache.getInstance(context).getToken()+"/order_no/"+order_no;
		get(url,null,true,add_mall_message,handler);
	}
	/**
	 * 获取跳转URL地址
	 */
	public void get_url(Handler handler, int type, int opt){
		// Only type 2 passes type and opt to the server. Any other type is sent as type 1 and opt
		// is ignored, for example get_url(h, 3, 7) requests ".../type/1".
		if (type == 2){
			String url = "Util/Url/get_url/server/1/type/"+type+"/opt/"+opt;
			get(url,null,true,get_url,handler);
		}else{
			String url = "Util/Url/get_url/server/1/type/1";
			get(url,null,true,get_url,handler);
		}
	}
	/**
	 * 提交需求，发布订单
	 * @param company_id 大于0时提交
	 * @param mode
	 * @param area 区域
	 * @param is_auto true 时 server_type=1，false 时 server_type=6 并提交 exhibition_time
	 * @param exhibition_time 发布时间，当is_auto=false时生效
	 * @param detail 文字描述
	 * @param price 参考预算
	 * @param photos
	 * @param attachment_photos
	 * @param attachment_voices 真人语音url
	 * @param attachment_voices_time
	 * @param case_ids
	 */
	public void add(Handler handler,int company_id, int mode, String area, Boolean is_auto,String exhibition_time,String detail, String price, String photos, String attachment_photos, String attachment_voices,String attachment_voices_time,String case_ids){
		String url = "Xdb/Demand/add/user_id/"+UserCache.getInstance(context).getUserId()+"/token/"+UserCache.getInstance(context).getToken();
		RequestParams params = new RequestParams();
		// company_id is sent only when positive, so 0 or a negative value leaves the field out of
		// the body.
		if (company_id>0){
			params.addBodyParameter("company_id",company_id+"");
		}
		// category is always sent as "2", whatever the caller passes.
		params.addBodyParameter("category",2+"");
		params.addBodyParameter("mode",mode+"");
		params.addBodyParameter("area",area);
		// is_auto is a boxed Boolean, so a null value throws NullPointerException on unboxing.
		// When it is false, server_type becomes "6" and exhibition_time is added; when true,
		// server_type is "1".
		if (is_auto){
			params.addBodyParameter("server_type", "1");
		}else {
			params.addBodyParameter("server_type", "6");
			params.addBodyParameter("exhibition_time", exhibition_time);
		}
		params.addBodyParameter("detail",detail);
		params.addBodyParameter("price",price);
		params.addBodyParameter("photos",photos);
		params.addBodyParameter("attachment_photos",attachment_photos);
		params.addBodyParameter("attachment_voices",attachment_voices);
		params.addBodyParameter("attachment_voices_time",attachment_voices_time);
		params.addBodyParameter("case_ids",case_ids);
		post(url, params, true, add, handler);
	}



	/**
	 * 获取包含老设计师的设计师列表
	 * @param handler
	 * @param designs_id
     */
	public void get_designs_with_old_list(Handler handler, int designs_id) {
		String url = "Xdb/Order/get_designs_with_old_list/user_id/"+UserCache.getInstance(context).getUserId()+"/token/"+UserCache.getInstance(context).getToken()+"/designs_id/"+designs_id;
		get(url,null,true,get_designs_with_old_list,handler);
	}
	/**
	 * 获取指定文案
	 */
	public void get_content(Handler handler,String type,int what) {
		String url = "Xdb/Ad/get_content/identify/"+type;
		get(url,null,false,what,handler);
	}
	/**
	 *获取退款原因列表
	 */
	public void get_reason_list(Handler handler, int cur_status) {
		String url = "Xdb/Refund/get_reason_list/type/"+cur_status;
		get(url,null,true,get_reason_list,handler);
	}
	/**
	 *选择行业时提交当前行业数据   id:行业id
	 */
	public void set_cur_industry(Handler handler, int id,int what, boolean show_diaolgo) {
		// Sends only the industry id, without a user id or token, and the caller chooses both the
		// success code and whether a dialog appears.
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id+"");
		String url = "Util/Industry/set_cur_industry";
		post(url,params,show_diaolgo,what,handler);
	}

	/**
	 * 查询订单可用的优惠（新点宝）
	 * @param handler
	 * @param order_no
     */
	public void get_order_coupon(Handler handler, String order_no) {
		String url = "Xdb/Coupon/get_order_coupon/user_id/"+UserCache.getInstance(context).getUserId()+"/token/"+UserCache.getInstance(context).getToken()+"/order_type/2/order_no/"+order_no;
		get(url, null, true, get_order_coupon, handler);
	}

	/**
	 * entity_coupon must be non-null because its id and type become discount_id and discount_type.
	 * order_type is always "2", matching the order_type/2 path segment in get_order_coupon.
	 */
	public void pre_handle(Handler handler, String order_no, String out_trade_no, Entity_coupon entity_coupon) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("out_trade_no",out_trade_no);
		params.addBodyParameter("discount_id",entity_coupon.id+"");
		params.addBodyParameter("discount_type",entity_coupon.type);
		params.addBodyParameter("order_no", order_no);
		params.addBodyParameter("order_type",2+"");
		String url = "Xdb/Coupon/pre_handle/user_id/"+UserCache.getInstance(context).getUserId()+"/token/"+UserCache.getInstance(context).getToken();
		post(url,params,true,pre_handle,handler);
	}
	/**
	 * 参加活动
	 */
	public void set_goods_on(Handler handler, int goods_id ,String activity_date) {
		// The goods id and activity date are put straight into the path without encoding, so a
		// date containing "/" would change the segments.
		String url = "mall/activity/set_goods_on/user_id/"+UserCache.getInstance(context).getUserId()+"/token/"+UserCache.getInstance(context).getToken()+"/goods_id/"+goods_id+"/activity_date/"+activity_date;
		get(url,null,true,set_goods_on,handler);
	}
}
