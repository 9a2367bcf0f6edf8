/*
 * Shows a logistics tracking web page whose address arrives in the URL intent extra, using the
 * com.tencent.smtt WebView. The WebViewClient rejects pages with certificate errors and shows an
 * error layout when loading fails, and the WebChromeClient drives the progress bar. isError is
 * shared by both clients and the retry click, and it decides whether the error layout may hide
 * when loading finishes. Tapping the error layout reloads only when the network is available.
 */
package com.zalrerio.cynodex.shopping_mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.utils.MyLog;
import com.zalrerio.cynodex.utils.StrUtil;

public class Activity_logistics_details_web extends BaseFragmentActivity {

    @ViewInject(R.id.wv)
    private WebView wv;
    @ViewInject(R.id.ll_h5_error)
    private LinearLayout ll_h5_error;
    @ViewInject(R.id.pb)
    private ProgressBar pb;
    /**
     * Set by onReceivedError and cleared on retry; while it is true, reaching 100% progress leaves
     * the error layout visible.
     */
    private boolean isError;

    /**
     * Intent extra key for the page address; intent() fills it and init loads it.
     */
    public static final String URL = "URL";

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("物流详情");
        tb_ib_right.setVisibility(View.GONE);
        wv.setHorizontalScrollBarEnabled(false);//水平不显示
        wv.setVerticalScrollBarEnabled(false); //垂直不显示
        WebSettings webSettings = wv.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Wide viewport and overview mode are enabled only above API 17.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
        }
        // Pages loaded over HTTPS may not pull in HTTP resources. The constant comes from
        // android.webkit but is passed to this SDK's settings.
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                // 证书无效时不加载页面
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                MyLog.e("===onReceivedError===" + i);
                super.onReceivedError(webView, i, s, s1);
                ll_h5_error.setVisibility(View.VISIBLE);
                isError = true;
            }
        });
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                MyLog.e("===onProgressChanged===" + "newProgress===" + newProgress);
                super.onProgressChanged(webView, newProgress);
                pb.setProgress(newProgress);
                // Example: a failed load sets isError, so when progress hits 100 the bar hides but
                // the error layout stays. After a retry clears isError, the next 100 hides it.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                    if (!isError)
                        ll_h5_error.setVisibility(View.GONE);
                } else {
                    pb.setVisibility(View.VISIBLE);
                }
            }
        });
        wv.loadUrl(getIntent().getStringExtra(URL));
        ll_h5_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StrUtil.getInstance().isNetworkAvailable(Activity_logistics_details_web.this)) {
                    // isError is cleared right after the reload is requested, so the reload's own
                    // progress can hide the error layout unless it fails again.
                    wv.reload();
                    isError = false;
                } else {
                    showToast("网络不给力");
                }
            }
        });
    }

    public static void intent(Context context, String url) {
        Intent intent = new Intent(context, Activity_logistics_details_web.class);
        intent.putExtra(URL,url);
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_logistics_details_web;
    }
}
