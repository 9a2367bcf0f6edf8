/*
 * Shows a web page whose title and address come from intent extras, with a progress bar and a
 * retry layout for load errors. A URL fragment can act as a command: a numeric fragment opens the
 * case home screen with that number, and kf_help opens the help screen. Both
 * shouldOverrideUrlLoading and onPageFinished run this dispatch. Other links load in the same
 * WebView, and cookies are set through HttpUtil each time a page starts loading.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home.activity.directory.Activity_mm_help_new;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyLog;
import com.zalrerio.cynodex.utils.StrUtil;

/**
 * 快速询问
 */
public class Activity_rapid_inquiry extends BaseFragmentActivity {

	/**
	 * Extra keys written by intent() and read back in init.
	 */
	private static final String TITLE = "TITLE";
	private static final String URL = "URL";

	@ViewInject(R.id.wv)
	private WebView wv;
	@ViewInject(R.id.ll_h5_error)
	private LinearLayout ll_h5_error;
	@ViewInject(R.id.pb)
	private ProgressBar pb;
	private boolean isError;//H5加载出错

	@Override
	public void init(Bundle savedInstanceState) {

		tb_tv.setText(getIntent().getStringExtra(TITLE));

		tb_ib_right.setVisibility(View.GONE);

		wv.setHorizontalScrollBarEnabled(false);//水平不显示
		wv.setVerticalScrollBarEnabled(false); //垂直不显示

		WebSettings webSettings = wv.getSettings();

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

		wv.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Unlike the project detail screen, a "#" at index 0 also counts. Everything after
				// the first "#" is the command, so "page#12" gives "12" and opens case 12.
				if (url.indexOf("#") > -1) {
					url = url.substring(url.indexOf("#") + 1, url.length());
					if (!TextUtils.isEmpty(url)) {
						if (StrUtil.getInstance().isStrNum(url)) {
							Activity_case_home.intent(Activity_rapid_inquiry.this, Integer.parseInt(url));
							return true;
						} else if (url.equals("kf_help")) {
							Activity_mm_help_new.intent(Activity_rapid_inquiry.this);
							return true;
						}
					}
				}

				// 不需要在本地应用浏览器跳转网页的。
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap bitmap) {
				super.onPageStarted(view, url, bitmap);
				pb.setVisibility(View.VISIBLE);

				// Cookies are set for each page as it starts loading, including pages reached by
				// redirect.
				HttpUtil.getInstance(Activity_rapid_inquiry.this).setCookies(url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Repeats the command dispatch when a page finishes on a command fragment. No
				// history step is taken here before acting.
				if (url.indexOf("#") > -1) {
					url = url.substring(url.indexOf("#") + 1, url.length());
					if (!TextUtils.isEmpty(url)) {
						if (StrUtil.getInstance().isStrNum(url)) {
							Activity_case_home.intent(Activity_rapid_inquiry.this, Integer.parseInt(url));
						} else if (url.equals("kf_help")) {
							Activity_mm_help_new.intent(Activity_rapid_inquiry.this);
						}
					}
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				MyLog.e("===onReceivedError===" + errorCode);
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Stays visible past progress 100 until a retry clears isError.
				ll_h5_error.setVisibility(View.VISIBLE);
				isError = true;
			}
		});

		wv.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				pb.setProgress(newProgress);

				// At 100 the bar is hidden, and the error layout is hidden only if this load
				// recorded no error.
				if (newProgress == 100) {
					pb.setVisibility(View.GONE);
					if (!isError) {
						ll_h5_error.setVisibility(View.GONE);
					}
				} else {
					pb.setVisibility(View.VISIBLE);
				}
			}
		});

		// The page loads only once, here, with the URL extra.
		wv.loadUrl(getIntent().getStringExtra(URL));

		ll_h5_error.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page reloads only when the network check passes. Otherwise a toast is shown
				// and the error layout stays.
				if (StrUtil.getInstance().isNetworkAvailable(Activity_rapid_inquiry.this)) {
					wv.reload();
					isError = false;
				} else {
					showToast("网络不给力");
				}
			}
		});
	}

	@Override
	public int getLayout() {
		return R.layout.activity_rapid_inquiry;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed after the activity's own teardown.
		wv.destroy();
	}

	/**
	 * 跳转至
	 */
	public static void intent(Context context, String title, String url) {
		Intent intent = new Intent(context, Activity_rapid_inquiry.class);
		intent.putExtra(TITLE, title);
		intent.putExtra(URL, url);
		context.startActivity(intent);
	}
}
