/*
 * Hosts an agreement page in an embedded WebView, hiding the title bar and loading the URL that
 * intent() passed in. A URL whose fragment is order_detail closes this page, and chat_online opens
 * a chat with the passed Company. The same check runs in shouldOverrideUrlLoading and
 * onPageFinished, so a fragment on the first loaded URL is also acted on. A load error shows an
 * error panel; tapping it reloads when the network is up, and the isError flag keeps the panel
 * visible after progress reaches 100. JavaScript alerts become toasts, and the message 401 sends
 * the user to login.
 */
package com.zalrerio.cynodex.orderext;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.Activity_login;
import com.zalrerio.cynodex.orderext.dataobject.Company;
import com.zalrerio.cynodex.user_chat.activity.Activity_dialog;
import com.zalrerio.cynodex.utils.MyLog;
import com.zalrerio.cynodex.utils.StrUtil;

/**
 * 打开协议的h5页面的activity
 */
public class Activity_agreement_h5 extends BaseFragmentActivity {
    /**
     * Intent extra key for the page address; intent() and init() must use the same key.
     */
    private static final String URL = "URL";

    @ViewInject(R.id.ll_h5_error)
    private LinearLayout ll_h5_error;

    @ViewInject(R.id.wv)
    private WebView wv;
    @ViewInject(R.id.pb)
    private ProgressBar pb;
    /**
     * Set by onReceivedError and cleared on retry; checked when progress reaches 100 so that a
     * failed load does not hide its own error panel.
     */
    private boolean isError;
    private Company company;

    @Override
    public void init(Bundle savedInstanceState) {
        // RESULT_OK is set first, so the caller gets it however this page is left.
        setResult(RESULT_OK);
        // Both chat_online handlers read company.name and company.real_company_id, so callers must
        // pass a Company whenever the page can link to chat.
        company = (Company) getIntent().getSerializableExtra("Company");
        tb_rl.setVisibility(View.GONE);
        wv.setHorizontalScrollBarEnabled(false);//水平不显示
        wv.setVerticalScrollBarEnabled(false); //垂直不显示

        WebSettings webSetting = wv.getSettings();
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//不自动改变字体大小
        // Wide viewport plus overview mode scale the page to the screen width on API levels above
        // 17.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1)//适配
        {
            webSetting.setUseWideViewPort(true);
            webSetting.setLoadWithOverviewMode(true);
        }
        // Blocks plain HTTP subresources on HTTPS pages.
        webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);//不加载缓存
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel();// 证书有误时不继续加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //判断网页是否包含了 #，这是声明跳转活动的参数
                if (url.indexOf("#") > -1) {
                    //取得是哪个跳转活动的标识
                    String urlFragment = url.substring(url.indexOf("#") + 1, url.length());
                    //如果是订单详情，就结束当前页面，加载上一级想要的订单详情页面
                    if ("order_detail".equals(urlFragment)) {
                        finish();
                        // Returning true stops the WebView from loading that URL; every other URL
                        // falls through to false and loads normally.
                        return true;
                    } else if ("chat_online".equals(urlFragment)) {
                        Activity_dialog.intent(Activity_agreement_h5.this, company.name, company.real_company_id);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The fragment check is repeated here because a page reached without
                // shouldOverrideUrlLoading, such as the initial loadUrl, still needs the redirect.
                MyLog.e("url============" + url);
                //判断网页是否包含了 #，这是声明跳转活动的参数
                if (url.indexOf("#") > -1) {
                    //取得是哪个跳转活动的标识
                    String urlFragment = url.substring(url.indexOf("#") + 1, url.length());
                    //如果是订单详情，就结束当前页面，加载上一级想要的订单详情页面
                    if ("order_detail".equals(urlFragment)) {
                        finish();
                    } else if ("chat_online".equals(urlFragment)) {
                        Activity_dialog.intent(Activity_agreement_h5.this, company.name, company.real_company_id);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                MyLog.e("===onReceivedError===" + errorCode);

                super.onReceivedError(view, errorCode, description, failingUrl);
                ll_h5_error.setVisibility(View.VISIBLE);
                isError = true;
            }
        });

        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                pb.setProgress(newProgress);
                // Reaching 100 hides the bar, and it clears the error panel only if no error was
                // recorded during this load.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                    if (!isError)
                        ll_h5_error.setVisibility(View.GONE);
                } else
                    pb.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                // The alert is confirmed first so the page's script is released before this
                // activity may close.
                result.confirm();
                // 401 表示登录失效
                if (message.equals("401")) {
                    showToast("登录已失效，请重新登录");
                    // finish() runs right after login is launched, so the user does not come back
                    // to this expired page.
                    startActivityForResult(new Intent(Activity_agreement_h5.this, Activity_login.class), 9999);
                    finish();
                } else {
                    showToast(message);
                }
                return true;
            }

        });

        //设置下载监听
        wv.setDownloadListener(new MyWebViewDownLoadListener());

        // Loading happens after the clients are installed so their callbacks also cover the first
        // load.
        wv.loadUrl(getIntent().getStringExtra(URL));
        ll_h5_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否有网络
                if (StrUtil.getInstance().isNetworkAvailable(Activity_agreement_h5.this)) {
                    wv.reload();
                    isError = false;
                } else {
                    showToast("网络不给力");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wv.destroy();
    }

    public static void intent(Activity context, String url, Company company) {
        Intent intent = new Intent(context, Activity_agreement_h5.class);
        intent.putExtra(URL, url);
        intent.putExtra("Company", company);
        // The caller receives RESULT_OK with request code 0, since init() set that result up
        // front.
        context.startActivityForResult(intent, 0);
    }


    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads are handed to whatever app handles ACTION_VIEW for the URL; startActivity
            // throws ActivityNotFoundException if no app does.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @Override
    public int getLayout() {
        // The layout named activity_rapid_inquiry is reused, so it must contain ll_h5_error, wv
        // and pb for the injected fields.
        return R.layout.activity_rapid_inquiry;
    }
}
