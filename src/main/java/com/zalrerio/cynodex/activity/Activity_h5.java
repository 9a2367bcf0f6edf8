/*
 * Shows the page named by the URL intent extra in a Tencent X5 WebView and turns navigation URLs
 * whose fragment is a JSON object into native actions such as opening screens, copying text,
 * starting a payment or closing the activity. init reads the URL and calls initWebView, which
 * configures the view and installs MyWebViewClient and MyWebChromeClient. Before requests and
 * ordinary navigations, syncCookie writes the cached user's identity and location as cookies for
 * matching hosts. File-upload callbacks are parked in fields until onActivityResult delivers the
 * picked or captured image. mHandler receives payment and pay-password results and uses
 * order_detail_url, which the payment action stores.
 */
package com.zalrerio.cynodex.activity;

import alipay.PayResult;
import alipay.PayUtils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home.activity.Activity_company_home;
import com.zalrerio.cynodex.login.Activity_login;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.activity.Activity_cynodex_order_list;
import com.zalrerio.cynodex.user_center.activity.Activity_message_center;
import com.zalrerio.cynodex.user_center.activity.Activity_payment_security;
import com.zalrerio.cynodex.user_chat.activity.Activity_dialog;
import com.zalrerio.cynodex.utils.FileUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyLog;
import com.zalrerio.cynodex.utils.StrUtil;

import java.io.File;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_h5 extends BaseFragmentActivity {

	@ViewInject(R.id.ll_h5_error)
	private LinearLayout ll_h5_error;

	@ViewInject(R.id.pb)
	private ProgressBar pb;

	@ViewInject(R.id.wv)
	private WebView wv;

	/**
	 * Intent extra key, written by intent() and read back in init.
	 */
	private static final String URL = "URL";
	private String url;

	/**
	 * Set by onReceivedError and cleared by a successful retry tap, so that onProgressChanged
	 * reaching 100 does not hide the error layout after a failed load.
	 */
	private boolean isError;

	/**
	 * Makes syncCookie wipe the whole cookie store only on its first call for a matching host in
	 * this activity instance; later calls only overwrite the user cookies.
	 */
	private volatile boolean cookiesCleared;

	/**
	 * At most one upload request is pending at a time: the single-Uri callback serves the older
	 * openFileChooser path and the array callback serves onShowFileChooser, and each is nulled
	 * once it has received a value.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mUploadMessageAboveL;

	/**
	 * Request code for the image chooser, kept apart from 9999, which onActivityResult uses for
	 * the login screen.
	 */
	private final int FILE_CHOOSER_RESULT_CODE = 1;

	/**
	 * Path the camera intent was told to write to; onActivityResult reads it when an OK result
	 * arrives with no data intent.
	 */
	private String mCameraFilePath;

	@Override
	public int getLayout() {
		return R.layout.activity_h5;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// On KitKat and lower this hands the application's window manager to the WebView's static
		// config callback, and onDestroy passes null to undo it.
		setConfigCallback((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
		tb_ib_right.setVisibility(View.GONE);
		tb_rl.setVisibility(View.GONE);

		url = getIntent().getStringExtra(URL);
		initWebView();

		// Retry only reloads when the network is available, and resets isError so the next 100%
		// progress can hide the error layout again.
		ll_h5_error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StrUtil.getInstance().isNetworkAvailable(Activity_h5.this)) {
					wv.reload();
					isError = false;
				} else {
					showToast("网络不给力");
				}
			}
		});
	}

	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	private void initWebView() {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);// android4.4禁用硬件加速
		}
		wv.setHorizontalScrollBarEnabled(false);
		wv.setVerticalScrollBarEnabled(false);

		WebSettings settings = wv.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// Wide viewport and overview mode are applied only above Jelly Bean MR1; the layout
		// algorithm and the other settings apply on every version.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
		}
		// The mixed-content constant comes from android.webkit but is passed to the X5 settings,
		// so HTTP resources inside HTTPS pages are refused.
		settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setJavaScriptEnabled(true);
		wv.setWebViewClient(new MyWebViewClient());
		wv.setWebChromeClient(new MyWebChromeClient());

		wv.loadUrl(url);
	}

	/**
	 * Hands any download URL to whatever app handles ACTION_VIEW for it instead of downloading
	 * inside the activity.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	public class MyWebViewClient extends WebViewClient {
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Every SSL error cancels the load without a prompt, so the page fails and
			// onReceivedError can show the error layout.
			handler.cancel();
		}

		@Nullable
		@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			// Writes cookies for each requested resource URL before it loads, then returns the
			// superclass's response, so the request itself is left unchanged.
			String url = request.getUrl().toString();
			syncCookie(Activity_h5.this, url);

			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			MyLog.e("===shouldOverrideUrlLoading===url===" + url);

			// Action URLs carry JSON after the first '#': split("#")[1] takes the text up to any
			// second '#', so "page.html#{\"type\":13}" opens the order list. Malformed JSON, a
			// missing "type" or an unlisted type falls through to a normal load below.
			if (url.indexOf("#") > 0) {
				try {
					JSONObject jsonObject = new JSONObject(url.split("#")[1]);
					int type = jsonObject.getInt("type");

					if (type == 1) {
						Uri uri = Uri.parse(jsonObject.getString("url"));
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);

						return true;
					} else if (type == 3) {
						Activity_dialog.intent(Activity_h5.this, jsonObject.getString("name"), jsonObject.getInt("company_id"));

						return true;
					} else if (type == 11) {
						// Starts the payment SDK with the order fields and a fixed notify URL, and
						// passes mHandler so that its case 1 can handle the result;
						// order_detail_url is kept for the page to load afterwards.
						PayUtils.alipayPay(jsonObject.getString("order_name"), jsonObject.getString("actual_payment"),
								jsonObject.getString("out_trade_no"), "\"http://pay.shop.example/notify/app_notify_url\"",
								Activity_h5.this, mHandler);

						order_detail_url = jsonObject.getString("order_detail_url");

						return true;
					} else if (type == 12) {
						startActivity(new Intent(Activity_h5.this, Activity_message_center.class));

						return true;
					} else if (type == 13) {
						startActivity(new Intent(Activity_h5.this, Activity_cynodex_order_list.class));

						return true;
					} else if (type == 14) {
						Activity_company_home.intent(Activity_h5.this, jsonObject.getInt("company_id"));

						return true;
					} else if (type == 15) {
						ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						cm.setText(jsonObject.getString("copy_text"));

						showToast("复制成功！");

						return true;
					} else if (type == 16) {
						// Asks the server about the payment password, and mHandler routes the
						// reply by its message code.
						HttpUtil.getInstance(Activity_h5.this).check_pay_pass(mHandler);

						return true;
					} else if (type == 99) {
						Activity_h5.this.finish();

						return true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Every URL that is not handled as an action is reloaded here with fresh cookies;
			// returning true stops the WebView from loading it a second time.
			syncCookie(Activity_h5.this, url);
			wv.loadUrl(url);

			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			MyLog.e("===onPageStarted===url===" + url);
			super.onPageStarted(view, url, favicon);

			HttpUtil.getInstance(Activity_h5.this).setCookies(url);
		}

		@SuppressLint("NewApi")
		@Override
		public void onPageFinished(WebView view, String url) {
			MyLog.e("===onPageFinished===url===" + url);
			super.onPageFinished(view, url);

			// Runs the same fragment dispatch for action URLs that finish loading in the view;
			// after each action goBack returns from the action URL to the previous page, except
			// type 99, which closes the activity.
			if (url.indexOf("#") > 0) {
				try {
					JSONObject jsonObject = new JSONObject(url.split("#")[1]);
					int type = jsonObject.getInt("type");

					if (type == 1) {
						Uri uri = Uri.parse(jsonObject.getString("url"));
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);

						wv.goBack();
					} else if (type == 3) {
						Activity_dialog.intent(Activity_h5.this, jsonObject.getString("name"), jsonObject.getInt("company_id"));
						wv.goBack();
					} else if (type == 11) {
						PayUtils.alipayPay(jsonObject.getString("order_name"), jsonObject.getString("actual_payment"),
								jsonObject.getString("out_trade_no"), "\"http://pay.shop.example/notify/app_notify_url\"",
								Activity_h5.this, mHandler);

						order_detail_url = jsonObject.getString("order_detail_url");

						wv.goBack();
					} else if (type == 12) {
						startActivity(new Intent(Activity_h5.this, Activity_message_center.class));
						wv.goBack();
					} else if (type == 13) {
						startActivity(new Intent(Activity_h5.this, Activity_cynodex_order_list.class));
						wv.goBack();
					} else if (type == 14) {
						Activity_company_home.intent(Activity_h5.this, jsonObject.getInt("company_id"));
						wv.goBack();
					} else if (type == 15) {
						ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						cm.setText(jsonObject.getString("copy_text"));

						showToast("复制成功！");
						wv.goBack();
					} else if (type == 16) {
						HttpUtil.getInstance(Activity_h5.this).check_pay_pass(mHandler);
						wv.goBack();
					} else if (type == 99) {
                        Activity_h5.this.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			MyLog.e("===onReceivedError===" + errorCode);
			super.onReceivedError(view, errorCode, description, failingUrl);

			// The error layout stays visible until a retry succeeds, because onProgressChanged
			// hides it only while isError is false.
			ll_h5_error.setVisibility(View.VISIBLE);

			isError = true;
		}
	}

	public class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			MyLog.e("===onProgressChanged===newProgress===" + newProgress);
			super.onProgressChanged(view, newProgress);

			pb.setProgress(newProgress);

			// At 100 the progress bar is hidden, and the error layout is hidden only if no error
			// was reported for this load.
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
			MyLog.e("===onJsAlert===message===" + message);
			// The alert is confirmed at once, so the page's alert() returns with no dialog shown;
			// the text "401" opens login with request code 9999, and any other text becomes a
			// toast.
			result.confirm();

			if (message.equals("401")) {
				showToast("请登录");
				startActivityForResult(new Intent(Activity_h5.this, Activity_login.class), 9999);
			} else {
				showToast(message);
			}
			return true;
		}

		// For Android < 3.0
		public void openFileChooser(ValueCallback<Uri> valueCallback) {
			MyLog.e("===For Android < 3.0===openFileChooser===url===" + wv.getUrl());

			openFileChooser(valueCallback, "");
		}

		// For Android 3.0+
		public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
			MyLog.e("===For Android 3.0+===openFileChooser===url===" + wv.getUrl());

			// A request made while another is pending returns early, leaving the earlier callback
			// in place and opening no chooser.
			if (mUploadMessage != null) {
				return;
			}
			mUploadMessage = valueCallback;
			startActivityForResult(createDefaultOpenableIntent(), FILE_CHOOSER_RESULT_CODE);
		}

		// For Android 4.1.1
		@Override
		public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
			MyLog.e("===For Android > 4.1.1===openFileChooser===url===" + wv.getUrl());

			// Ignores capture and delegates with an empty accept type, so all three legacy entry
			// points end in the same two-argument method.
			openFileChooser(valueCallback, "");
		}

		// For Android >= 5.0
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			MyLog.e("===For Android >= 5.0===onShowFileChooser===url===" + webView.getUrl());

			// Stores the array callback and reuses the legacy path with a null single callback, so
			// mUploadMessage stays null and only the array callback is completed; returning true
			// tells the WebView a result will be delivered.
			mUploadMessageAboveL = filePathCallback;
			openFileChooser(null, "");

			return true;
		}
	}

	/**
	 * The chooser's main intent picks an existing image through GET_CONTENT, and the camera
	 * capture is added as an extra initial choice.
	 */
	private Intent createDefaultOpenableIntent() {
		// Chooser offering the camera or picking an existing image.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");

		Intent chooser = createChooserIntent(createCameraIntent());
		chooser.putExtra(Intent.EXTRA_INTENT, i);
		return chooser;
	}

	private Intent createChooserIntent(Intent... intents) {
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
		chooser.putExtra(Intent.EXTRA_TITLE, "请选择");

		return chooser;
	}

	private Intent createCameraIntent() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// If the folder can't be created, the camera intent gets no output extra and
		// mCameraFilePath keeps its previous value.
		if (FileUtil.createFolder(FileUtil.IMAGE_PATH)) {
			// Example: a capture at millis 1700000000000 is written as image_1700000000000.jpg
			// inside IMAGE_PATH.
			mCameraFilePath = FileUtil.IMAGE_PATH + "image_" + String.valueOf(System.currentTimeMillis()) + ".jpg";

			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
		}

		return intent;
	}

	@JavascriptInterface
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// After a successful login, the page's reload_after_login function is called with the
		// cached user id and token as string arguments.
		if (requestCode == 9999) {
			if (resultCode == RESULT_OK) {
				wv.loadUrl("javascript:reload_after_login('" +
						UserCache.getInstance(this).getUserId() +
						"','" + UserCache.getInstance(this).getToken() + "')");
			}
		} else if (requestCode == FILE_CHOOSER_RESULT_CODE) {
			// Nothing is pending, so the chooser result has no callback to deliver to.
			if (null == mUploadMessage && null == mUploadMessageAboveL) {
				return;
			}

			// A chooser result counts only when it is OK and carries an intent; an OK result with
			// no intent is treated as a camera capture written to mCameraFilePath.
			Uri result = intent != null && resultCode == Activity.RESULT_OK ? intent.getData() : null;
			if (result == null && intent == null && resultCode == Activity.RESULT_OK) {
				MyLog.e("===mCameraFilePath===" + mCameraFilePath);

				File cameraFile = new File(mCameraFilePath);
				// The captured file is added to the gallery and given to whichever callback is
				// pending, the array one first; if the file is missing, control falls through and
				// a null result is delivered.
				if (cameraFile.exists()) {
					Uri uri = Uri.fromFile(cameraFile);
					// Broadcast to the media scanner that we have a new photo
					// so it will be added into the gallery for the user.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

					if (mUploadMessageAboveL != null) {
						Uri[] results = new Uri[] { uri };

						mUploadMessageAboveL.onReceiveValue(results);
						mUploadMessageAboveL = null;
					} else if (mUploadMessage != null) {
						mUploadMessage.onReceiveValue(uri);
						mUploadMessage = null;
					}

					return;
				}
			}

			// Cancelled or picked-content results end here, and a null value is still delivered so
			// the WebView can close its pending file request.
			if (mUploadMessageAboveL != null) {
				onActivityResultAboveL(requestCode, resultCode, intent);
			} else if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
		if (requestCode != FILE_CHOOSER_RESULT_CODE || mUploadMessageAboveL == null) {
			return;
		}

		// Multi-select ClipData fills the array first, but a non-null data string replaces it with
		// a single entry; a cancelled result or a missing intent delivers null.
		Uri[] results = null;
		if (resultCode == Activity.RESULT_OK) {
			if (intent != null) {
				String dataString = intent.getDataString();
				ClipData clipData = intent.getClipData();
				if (clipData != null) {
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						results[i] = item.getUri();
					}
				}

				if (dataString != null) {
					results = new Uri[] { Uri.parse(dataString) };
				}
			}
		}

		mUploadMessageAboveL.onReceiveValue(results);
		mUploadMessageAboveL = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first and closes the activity only when there is no
		// earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (wv.canGoBack()) {
				wv.goBack();
			} else {
				finish();
			}

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void syncCookie(Context context, String url) {
		try {
			// URLs on other hosts return here, leaving the cookie store untouched.
			if (!isCookieHost(url)) {
				return;
			}
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			if (!cookiesCleared) {
				cookiesCleared = true;
				cookieManager.removeSessionCookie();// 移除
				cookieManager.removeAllCookie();
			}
			UserCache userCache = UserCache.getInstance(context);

			StringBuilder builder = new StringBuilder();
			// Only USER_ID gets an explicit domain, chosen by whether the URL contains the fixed
			// IP and port; the other cookies carry only path=/ and bind to the URL's own host.
			builder.append(String.format("USER_ID=%s", userCache.getUserId()));

			if (url.indexOf("203.0.113.10:84") > -1) {
				builder.append(String.format(";domain=%s", "203.0.113.10"));
			} else {
				builder.append(String.format(";domain=%s", "m.shop.example"));
			}

			builder.append(String.format(";path=%s", "/"));
			String userCookie = builder.toString();

			String nameCookie = String.format("name=%s", userCache.getPhone());
			nameCookie += String.format(";path=%s", "/");
			String tokenCookie = String.format("token=%s", userCache.getToken());
			tokenCookie += String.format(";path=%s", "/");
			String usernameCookie = String.format("username=%s", userCache.getPhone());
			usernameCookie += String.format(";path=%s", "/");
			String industryCookie = String.format("industry_cat=%s", userCache.getIndustryId());
			industryCookie += String.format(";path=%s", "/");
			String latCookie = String.format("lat=%s", userCache.getlat());
			latCookie += String.format(";path=%s", "/");
			String lngCookie = String.format("lng=%s", userCache.getlng());
			lngCookie += String.format(";path=%s", "/");

			cookieManager.setCookie(url, userCookie);
			cookieManager.setCookie(url, nameCookie);
			cookieManager.setCookie(url, tokenCookie);
			cookieManager.setCookie(url, usernameCookie);
			cookieManager.setCookie(url, industryCookie);
			cookieManager.setCookie(url, latCookie);
			cookieManager.setCookie(url, lngCookie);

			// Cookies are persisted with CookieSyncManager.sync before Lollipop and with flush
			// from Lollipop on.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				CookieSyncManager.getInstance().sync();
			} else {
				CookieManager.getInstance().flush();
			}
		} catch (Exception e) {
			Log.e("TAG", e.toString());
		}
	}

	/**
	 * The host is compared in lower case and matches the configured domain or any subdomain of it;
	 * the fixed IP matches only with an explicit port 84, because a URL without a port gives -1.
	 */
	private static boolean isCookieHost(String url) {
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase();
		if (host.equals("m.shop.example") || host.endsWith(".m.shop.example")) {
			return true;
		}
		return host.equals("203.0.113.10") && uri.getPort() == 84;
	}

	@Override
	protected void onDestroy() {
		// The reflective window manager reference is cleared before the superclass call, then the
		// WebView's history and children are cleared and it is destroyed and nulled.
		setConfigCallback(null);
		super.onDestroy();

		if (wv != null) {
			wv.clearHistory();
			wv.removeAllViews();
			wv.destroy();
			wv = null;
		}
	}

	/**
	 * Launcher for this screen, which stores the URL under the URL extra key that init reads.
	 */
	public static void intent(Activity activity, String url) {
		Intent intent = new Intent(activity, Activity_h5.class);
		intent.putExtra(URL, url);
		activity.startActivity(intent);
	}

	// Up to KitKat, sets the window manager held by the WebView's static config callback through reflection.
	public void setConfigCallback(WindowManager windowManager) {
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			return ;
		}

		// Walks the declared-field chain mWebViewCore, mBrowserFrame and the static
		// sConfigCallback, and then sets mWindowManager on that callback object; a null callback
		// or any reflection failure leaves everything unchanged.
		try {
			Field field = WebView.class.getDeclaredField("mWebViewCore");
			field = field.getType().getDeclaredField("mBrowserFrame");
			field = field.getType().getDeclaredField("sConfigCallback");
			field.setAccessible(true);
			Object configCallback = field.get(null);

			if (null == configCallback) {
				return;
			}

			field = field.getType().getDeclaredField("mWindowManager");
			field.setAccessible(true);
			field.set(configCallback, windowManager);
		} catch (Exception e) {
		}
	}

	/**
	 * Set by type 11 actions and read by mHandler after payment; when it is empty, the activity
	 * finishes instead of loading an order page.
	 */
	private String order_detail_url;
	/**
	 * Created with the no-argument constructor while the activity is being constructed, so
	 * messages run on that thread's looper; msg.what 1 carries a payment result string and 94
	 * carries a JSONObject.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					PayResult result = new PayResult((String) msg.obj);
					String resultInfo = result.getResult();
					String resultStatus = result.getResultStatus();

					// Statuses 9000 and 8000 each show their own toast and then load the order
					// page or finish; 6001 shows nothing, 6002 shows a network toast, and any
					// other status shows a failure toast.
					if (TextUtils.equals(resultStatus, "9000")) {
						showToast("支付成功");

						if (TextUtils.isEmpty(order_detail_url)) {
							Activity_h5.this.finish();
						} else {
							wv.loadUrl(order_detail_url);
						}
					} else if (TextUtils.equals(resultStatus, "8000")) {
						showToast("正在处理中");

						if (TextUtils.isEmpty(order_detail_url)) {
							Activity_h5.this.finish();
						} else {
							wv.loadUrl(order_detail_url);
						}
					} else {
						if (TextUtils.equals(resultStatus, "6001")) {

						} else if (TextUtils.equals(resultStatus, "6002")) {
							showToast("网络连接出错");
						} else {
							showToast("订单支付失败");
						}
					}

					break;
				case 94:
					JSONObject jsonObject = (JSONObject) msg.obj;
					// optBoolean returns false when is_set_paypass is missing, so the security
					// screen then opens with argument 0, the same as when the flag is false.
					if (!jsonObject.optJSONObject("data").optBoolean("is_set_paypass")) {
						Activity_payment_security.intent(Activity_h5.this, 0);

					} else {
						Activity_payment_security.intent(Activity_h5.this, 1);

					}
					break;
			}
		}
	};
}
