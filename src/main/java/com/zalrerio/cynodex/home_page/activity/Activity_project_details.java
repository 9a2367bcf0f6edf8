/*
 * Shows a topic article in an X5 WebView and lets the page drive the app through URL fragments,
 * JavaScript alerts and a script bridge named project. init configures the WebView, its clients
 * and the share popup, and onResume loads the article's post_url. User cookies are written only
 * for URLs on the article's own host, both when a page navigates and when a main frame is
 * requested. A load error shows a retry layout, and isError keeps that layout visible after
 * progress reaches 100. onDestroy clears a static callback on old Android versions and then tears
 * the WebView down.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tauth.Tencent;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.dialog_pop.PopupWindow_share;
import com.zalrerio.cynodex.entity.Entity_article;
import com.zalrerio.cynodex.login.Activity_login;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.user_center.activity.Activity_message_center;
import com.zalrerio.cynodex.utils.MyLog;
import com.zalrerio.cynodex.utils.ShareUtil;
import com.zalrerio.cynodex.utils.StrUtil;

import java.lang.reflect.Field;

/**
 * Title:        专题详情
 */
public class Activity_project_details extends BaseFragmentActivity {

	/**
	 * Set by onReceivedError and cleared by the retry tap and by onResume. When progress reaches
	 * 100, this flag decides whether the error layout stays visible.
	 */
	private boolean isError;//H5加载出错

	@ViewInject(R.id.ll_h5_error)
	private LinearLayout ll_h5_error;
	@ViewInject(R.id.wv)
	private WebView wv;
	@ViewInject(R.id.pb)
	private ProgressBar pb;
	/**
	 * Shown from the toolbar share button and from the fenxiang URL command. Its item listener
	 * reads entity.
	 */
	private PopupWindow_share mPopupWindowShare;// 分享PopupWindow
	/**
	 * Read from the intent extra. Its post_url is the page loaded on each resume, the host that
	 * cookies are limited to, and the link that is shared.
	 */
	private Entity_article entity;

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	public void init(Bundle savedInstanceState) {

		tb_tv.setText("专题详情");
		tb_rl.setVisibility(View.GONE);
		tb_ib_right.setImageResource(R.drawable.icon_share_green);

		// The key must match the one written by intent(). If the extra is missing, entity is null,
		// and isArticleHost then refuses every URL.
		entity = (Entity_article) getIntent().getSerializableExtra("Entity_article");

		wv.setHorizontalScrollBarEnabled(false);//水平不显示
		wv.setVerticalScrollBarEnabled(false); //垂直不显示

		WebSettings webSettings = wv.getSettings();

		//添加User-Agent信息
		String ua = webSettings.getUserAgentString() + "XDBADD";
		// The marker is appended straight onto the default user agent with no separator.
		webSettings.setUserAgentString(ua);

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Android 4.3以上
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
		}

		//解决Android https怎么处理
		webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);

		webSettings.setJavaScriptEnabled(true);// 允许JS
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存

		// Page scripts reach this activity object under the name project.
		wv.addJavascriptInterface(this, "project");// 注册JAVA SCRIPT端调用的：project

		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load instead of proceeding with it.
				handler.cancel();
			}

			@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
			@Nullable
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
				String url = request.getUrl().toString();
				// Cookies are synced only for main-frame requests, so subresource requests do not
				// rewrite them.
				if (request.isForMainFrame()) {
					syncCookie(Activity_project_details.this, url);
				}
				// Hands the request to the default handling by URL, so the response is never
				// replaced here.
				return super.shouldInterceptRequest(webView, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				LogUtils.d("json_url::shouldOverrideUrlLoading::" + url);

				// 通过url来交互，适用于跳转页面
				if (url.indexOf("#") > 0 && url.split("#").length >= 2) {
					String otherUrl = url.split("#")[1];
					LogUtils.d("json_url::" + otherUrl);
					// 返回
					if ("bkdsl".equals(otherUrl)) {
						finish();
						return true;
					}
					// 分享
					else if ("fenxiang".equals(otherUrl)) {
						mPopupWindowShare.showAtLocation(wv, Gravity.CENTER, 0, 0);
						return true;
					}
					// 消息中心
					else if ("xxzx".equals(otherUrl)) {
						startActivity(new Intent(Activity_project_details.this, Activity_message_center.class));
						return true;
					}
				}

				//同步cookie
				syncCookie(Activity_project_details.this, url);
				//必须使用当前的WebView来加载网页
				wv.loadUrl(url);
				// wv.loadUrl has already started the load, so returning true stops the WebView
				// from handling the URL a second time.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				LogUtils.d("json_url::onPageFinished::" + url);

				// 通过url来交互，适用于跳转页面
				if (url.indexOf("#") > 0 && url.split("#").length >= 2) {
					String otherUrl = url.split("#")[1];
					LogUtils.d("json_url::" + otherUrl);
					// 返回
					if ("bkdsl".equals(otherUrl)) {
						finish();
					}
					// 分享
					else if ("fenxiang".equals(otherUrl)) {
						wv.goBack();
						mPopupWindowShare.showAtLocation(wv, Gravity.CENTER, 0, 0);
					}
					// 消息中心
					else if ("xxzx".equals(otherUrl)) {
						wv.goBack();
						startActivity(new Intent(Activity_project_details.this, Activity_message_center.class));
					}
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				MyLog.e("===onReceivedError===" + errorCode);
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The layout stays visible until a retry succeeds, because the progress handler
				// hides it only while isError is false.
				ll_h5_error.setVisibility(View.VISIBLE);
				isError = true;
			}
		});

		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				MyLog.e("===onProgressChanged===newProgress===" + newProgress);
				super.onProgressChanged(view, newProgress);
				pb.setProgress(newProgress);

				// At 100 the bar is hidden. The error layout is hidden only if no error was
				// recorded during this load.
				if (newProgress == 100) {
					pb.setVisibility(View.GONE);
					if (!isError) {
						ll_h5_error.setVisibility(View.GONE);
					}
				} else {
					pb.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				// The alert is confirmed at once and true is returned, so no page dialog is ever
				// shown, only a toast.
				result.confirm();
				// The text "401" sends the user to the login screen. Any other text is shown as a
				// toast.
				if (message.equals("401")) {
					showToast("登录已失效，请重新登录");
					startActivity(new Intent(Activity_project_details.this, Activity_login.class));
				} else {
					showToast(message);
				}
				return true;
			}
		});

		mPopupWindowShare = new PopupWindow_share(this, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 shares to a WeChat friend and 1 to WeChat Moments, both with the same
				// call and scene 0 or 1. Position 2 shares to QQ. Any other position does nothing.
				switch (position) {
					case 0:
						// 微信好友
						ShareUtil.getInstance(getApplicationContext()).shareWebPageToWechat(
								0, entity.post_url, entity.post_title, entity.post_excerpt);
						break;
					case 1:
						// 微信朋友圈
						ShareUtil.getInstance(getApplicationContext()).shareWebPageToWechat(
								1, entity.post_url, entity.post_title, entity.post_excerpt);
						break;
					case 2:
						// QQ
						ShareUtil.getInstance(getApplicationContext()).shareToQQ(Activity_project_details.this,
								entity.post_title, entity.post_excerpt, entity.post_url);
						break;
				}
			}
		});

		ll_h5_error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page reloads only when the network check passes, and isError is cleared so
				// the next progress of 100 can hide the layout.
				if (StrUtil.getInstance().isNetworkAvailable(Activity_project_details.this)) {
					wv.reload();
					isError = false;
				} else {
					showToast("网络不给力");
				}
			}
		});
	}

	// 将用户信息写入WebView的cookie
	private void syncCookie(Context context, String url) {
		try {
			// Cookies go only to the article's host, so other sites never receive the user id or
			// token.
			if (!isArticleHost(url)) {
				return;
			}
			// The sync manager must exist before CookieSyncManager.getInstance is called in the
			// sync step below.
			CookieSyncManager.createInstance(context);
			com.tencent.smtt.sdk.CookieManager cookieManager = com.tencent.smtt.sdk.CookieManager.getInstance();

			cookieManager.setAcceptCookie(true);

			// 传cookies
			UserCache userCache = UserCache.getInstance(context);

			// Each cookie is name=value with path /, for example "USER_ID=42;path=/". The name and
			// username cookies both carry the phone number.
			String cookieUSER_ID = String.format("%s=%s", "USER_ID", userCache.getUserId()) + String.format(";path=%s", "/");
			String cookiename = String.format("%s=%s", "name", userCache.getPhone()) + String.format(";path=%s", "/");
			String cookieToken = String.format("%s=%s", "token", userCache.getToken()) + String.format(";path=%s", "/");
			String cookieUsername = String.format("%s=%s", "username", userCache.getPhone()) + String.format(";path=%s", "/");
			String cookieIndustryCat = String.format("%s=%s", "industry_cat", userCache.getIndustryId()) + String.format(";path=%s", "/");

			cookieManager.setCookie(url, cookieUSER_ID); //拼好的cookie都加在这里，一个一个加
			cookieManager.setCookie(url, cookiename);
			cookieManager.setCookie(url, cookieToken);
			cookieManager.setCookie(url, cookieUsername);
			cookieManager.setCookie(url, cookieIndustryCat);

			// Below Lollipop the cookies are pushed with CookieSyncManager.sync. From Lollipop on,
			// CookieManager.flush is used instead.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				CookieSyncManager.getInstance().sync();

			} else {
				CookieManager.getInstance().flush();
			}
		} catch (Exception e) {
			// Any exception is only logged, so navigation goes on without cookies.
			Log.e("TAG", e.toString());
		}
	}

	// 仅向专题页面所在的主机写入用户cookie
	private boolean isArticleHost(String url) {
		// A null URL, a null entity or a null post_url all mean no cookies are written.
		if (url == null || entity == null || entity.post_url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String articleHost = Uri.parse(entity.post_url).getHost();
		return host != null && articleHost != null && host.equalsIgnoreCase(articleHost);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_project_details;
	}

	@OnClick({R.id.tb_ib_right})
	private void myOnClick(View v) {

		switch (v.getId()) {

			case R.id.tb_ib_right:
				mPopupWindowShare.showAtLocation(v, Gravity.CENTER, 0, 0);
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Every resume reloads post_url from the start, so returning from the message centre shows
		// the article again. The error flag is reset for the new load.
		wv.loadUrl(entity.post_url); // 资讯

		isError = false;
	}

	@Override
	protected void onDestroy() {
		// The static callback is cleared before the activity and its WebView are torn down.
		setConfigCallback(null);
		super.onDestroy();
		// 先移除webview中的子控件，再将webview销毁
		if (wv != null) {
			wv.clearHistory();
			wv.removeAllViews();
			wv.destroy();
			// Setting wv to null makes the guard in onKeyDown skip the WebView once it is
			// destroyed.
			wv = null;
		}
	}

	/**
	 * 点击返回上一页面而不是退出浏览器
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the WebView's history first. The activity closes only when there is no
		// page to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv != null && wv.canGoBack()) {
			wv.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/*  
	 * 重写onActivityResult
	 * 增加QQ分享回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ share results reach the QQ SDK through ShareUtil's listener.
		Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtil.getInstance(this).qqShareListener());
	}

	/**
	 * 跳转至
	 */
	public static void intent(Context context, Entity_article entity) {
		Intent intent = new Intent(context, Activity_project_details.class);
		intent.putExtra("Entity_article", entity);
		context.startActivity(intent);
	}

	/**
	 * webview关闭时候的内存泄漏
	 * 只有4.4及其以下才需要处理
	 */
	public void setConfigCallback(WindowManager windowManager) {
		// Only API 19 and below go on to the reflection.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			return;
		}
		try {
			// Walks the WebView's mWebViewCore to its mBrowserFrame, then to the static
			// sConfigCallback on that field's type.
			Field field = WebView.class.getDeclaredField("mWebViewCore");
			field = field.getType().getDeclaredField("mBrowserFrame");
			field = field.getType().getDeclaredField("sConfigCallback");
			field.setAccessible(true);

			// A static field is read with a null receiver. If the callback was never created,
			// there is nothing to clear.
			Object configCallback = field.get(null);

			if (null == configCallback) {
				return;
			}

			field = field.getType().getDeclaredField("mWindowManager");
			field.setAccessible(true);
			// Any reflection failure is ignored, so teardown continues.
			field.set(configCallback, windowManager);
		} catch (Exception e) {

		}
	}
}
