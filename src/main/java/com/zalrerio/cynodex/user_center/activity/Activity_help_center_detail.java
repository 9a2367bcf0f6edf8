/*
 * Displays one help post: the title from the intent goes into the toolbar, cut with an ellipsis
 * after 10 ems, and the HTML content is loaded into a WebView once setWebView has configured it.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;

public class Activity_help_center_detail extends BaseFragmentActivity{

	@ViewInject(R.id.wv_detail)
	private WebView wv_detail;
	/**
	 * Put in front of the content so every img is stretched to the view width.
	 */
	private final String FLUID_IMAGE = "<style type=\"text/css\"> img {width:100%;} </style>";
	private String post_title = "", post_content = "";
	
	@Override
	public int getLayout() {
		return R.layout.activity_help_center_detail;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		post_title = getIntent().getStringExtra("post_title");
		post_content = getIntent().getStringExtra("post_content");
		tb_tv.setText(post_title);
		tb_ib_right.setVisibility(View.GONE);
		tb_tv.setEllipsize(TextUtils.TruncateAt.END);
		tb_tv.setMaxEms(10);
		setWebView();
		// With a null base URL, relative links in the content have no page to resolve against; the
		// string is treated as UTF-8 HTML.
		wv_detail.loadDataWithBaseURL(null, FLUID_IMAGE + post_content,
				"text/html", "utf-8", null);
	}
	
	/**
	 * 根据版本设置webView
	 */
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void setWebView(){
		wv_detail.setHorizontalScrollBarEnabled(false);
		wv_detail.setVerticalScrollBarEnabled(false);
		WebSettings settings = wv_detail.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Wide viewport and overview mode are only turned on above API 17 (JELLY_BEAN_MR1), so
		// from API 18.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
		}
		settings.setJavaScriptEnabled(true);
	}
}
