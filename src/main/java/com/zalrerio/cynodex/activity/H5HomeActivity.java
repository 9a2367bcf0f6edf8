/*
 * Hosts the app's H5 pages in a com.tencent.smtt WebView and turns page navigation into native
 * actions. init picks BASE_URL, configures the WebView, writes session cookies for the app's host
 * and loads the "url" extra with a Referer header. shouldOverrideUrlLoading, and then
 * onPageFinished, inspect fixed paths, tel: links and the text after '#'. From these they open
 * native screens, share panels, payments or the clipboard; onPageFinished usually steps the page
 * back afterwards. Results come back through onActivityResult, the handler fields and an EventBus
 * refresh. Fields such as shareurl, title, descrip, order_detail_url and web_curr_url hold state
 * shared across these callbacks.
 */
package com.zalrerio.cynodex.activity;

import alipay.PayResult;
import alipay.PayUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.eventbus.BaseEvent;
import com.eventbus.BaseJsonEvent;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.utdid2.android.utils.StringUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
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
import com.zalrerio.cynodex.community.CommDetailsActivity;
import com.zalrerio.cynodex.community.QueDetailsActivity;
import com.zalrerio.cynodex.dialog_pop.Dialog_free_login;
import com.zalrerio.cynodex.dialog_pop.PopupWindow_share;
import com.zalrerio.cynodex.entity.Entity_home_category;
import com.zalrerio.cynodex.entity.Entity_xdb_sideslip_left_category;
import com.zalrerio.cynodex.home.activity.Activity_case_detailsActivity;
import com.zalrerio.cynodex.home.activity.Activity_case_list;
import com.zalrerio.cynodex.home.activity.Activity_company_home;
import com.zalrerio.cynodex.home.activity.Activity_daily_store;
import com.zalrerio.cynodex.home.activity.Activity_daily_store_detail;
import com.zalrerio.cynodex.home.activity.NewCompanyLstActivity;
import com.zalrerio.cynodex.home.activity.directory.Activity_To_quote;
import com.zalrerio.cynodex.home.activity.directory.Activity_mm_help_new;
import com.zalrerio.cynodex.home.activity.directory.Activity_select_service;
import com.zalrerio.cynodex.home_page.activity.Activity_creative_pocket_home;
import com.zalrerio.cynodex.login.Activity_login;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.me.order.BuyersOrderActivity;
import com.zalrerio.cynodex.message.MessageCenterActivity;
import com.zalrerio.cynodex.order.activity.Activity_cynodex_order_list;
import com.zalrerio.cynodex.serviceProvider.CaseListActivity;
import com.zalrerio.cynodex.serviceProvider.PerfectInfoActivity;
import com.zalrerio.cynodex.serviceProvider.RequestActivity;
import com.zalrerio.cynodex.serviceProvider.SettingActivity;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_commodity_list;
import com.zalrerio.cynodex.user_center.activity.Activity_about_us;
import com.zalrerio.cynodex.user_center.activity.Activity_account_setting;
import com.zalrerio.cynodex.user_center.activity.Activity_help_center;
import com.zalrerio.cynodex.user_center.activity.Activity_message_center;
import com.zalrerio.cynodex.user_center.activity.Activity_my_coupon;
import com.zalrerio.cynodex.user_center.activity.Activity_my_wallet;
import com.zalrerio.cynodex.user_center.activity.Activity_payment_security;
import com.zalrerio.cynodex.user_center.activity.Activity_share_xdb;
import com.zalrerio.cynodex.user_chat.activity.Activity_dialog;
import com.zalrerio.cynodex.utils.AndroidToJs;
import com.zalrerio.cynodex.utils.FileUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.MyLog;
import com.zalrerio.cynodex.utils.ShareUtil;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.utils.ToastUtil;
import com.zalrerio.cynodex.utils.ViewUtils;
import com.zalrerio.cynodex.video.VerticalVideoActivity;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * init, the base-class hook this class overrides, sets everything up. onDestroy tears it down and
 * has to mirror init: it unregisters from EventBus and clears the config callback that init set.
 */
public class H5HomeActivity extends BaseFragmentActivity {

    /**
     * Assigned on every init and read by isAppHost and by the path checks in
     * shouldOverrideUrlLoading. Being static, it is shared by all instances. It stays null until
     * the first init, and until then isAppHost returns false, so no cookies are written.
     */
    public static String BASE_URL;
    /**
     * Message code with a case in _MyHandler; that case reads the data object but keeps nothing
     * from it.
     */
    private static final int GET_USER_INFO = 9;
    /**
     * Extra key under which the static intent helper stores the address.
     */
    private static final String URL = "URL";
    /**
     * Doubles as the code passed to HttpUtil.set_cur_industry and the matching case in _MyHandler,
     * which does nothing with the reply.
     */
    private static final int set_cur_industry = 6;
    /**
     * The page host. onDestroy destroys it and sets it to null, so nothing may use it after that.
     */
    @ViewInject(R.id.wv1)
    private WebView wv;
    /**
     * Load progress. onProgressChanged sets its value and hides it once the value reaches 100.
     */
    @ViewInject(R.id.pb1)
    private ProgressBar pb;
    /**
     * Error panel. onReceivedError shows it and a tap on it retries. It is hidden at 100% progress
     * only while isError is false.
     */
    @ViewInject(R.id.ll_h5_error)
    private LinearLayout ll_h5_error;
    /**
     * Pending callback from onShowFileChooser. onActivityResult answers it with a Uri array and
     * then clears it.
     */
    private ValueCallback<Uri[]> mUploadMessageAboveL;
    /**
     * Pending callback from the older openFileChooser overloads. While it is non-null, the
     * two-argument openFileChooser opens no new chooser; onActivityResult clears it after
     * answering.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Only read in this class. Its id feeds the set_cur_industry route, and its category fields
     * are copied into the object passed to Activity_case_list.
     */
    private Entity_home_category entity_home_category = new Entity_home_category();

    /**
     * Starts Activity_h5, not this activity, with the address stored under the URL key.
     */
    public static void intent(Context context, String url) {
        Intent intent = new Intent(context, Activity_h5.class);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    /**
     * Set by onReceivedError and reset only by a retry tap. Because of this, a page that finishes
     * loading after an error keeps the error panel on screen.
     */
    private boolean isError;

    @Override
    public int getLayout() {
        return R.layout.activity_h5_home;
    }

    /**
     * Start address, read from the "url" extra. A null or empty value makes syncCookie return
     * early, because isAppHost rejects it.
     */
    private String web_url;

    /**
     * Order matters. BASE_URL is assigned before initWebView, because initWebView calls
     * syncCookie, which compares the start address's host with BASE_URL. The EventBus registration
     * made here is undone in onDestroy.
     */
    @Override
    public void init(Bundle savedInstanceState) {

        // Passes the application-wide WindowManager, not the activity's, to setConfigCallback.
        // That method only acts on API 19 and below, and onDestroy passes null to undo it.
        WindowManager mPhoneWindowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        setConfigCallback(mPhoneWindowManager);

        // Registers this activity so onEventMainThread receives events. onDestroy unregisters it.
        EventBus.getDefault().register(H5HomeActivity.this);

        LogUtils.d("json:::" + "H5HomeActivity");

        // Hides the toolbar and its right button inherited from BaseFragmentActivity; nothing in
        // this class shows them again.
        tb_ib_right.setVisibility(View.GONE);
        tb_rl.setVisibility(View.GONE);
        web_url = getIntent().getStringExtra("url");
        if ("https://appapis.shop.example/".equals("https://appapis.shop.example/")) {
            BASE_URL = "https://m.shop.example";
        } else {
            BASE_URL = "http://203.0.113.5:84";
        }
        initWebView();
        // Sends the cached industry id to the server once per creation of the activity.
        initDustry();
        ll_h5_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry reloads only when a network is available. Clearing isError lets the next
                // 100% progress hide the error panel.
                if (StrUtil.getInstance().isNetworkAvailable(H5HomeActivity.this)) {
                    wv.reload();
                    isError = false;
                } else {
                    showToast("网络不给力");
                }
            }
        });
    }

    /**
     * 设置用户选择行业 方面后续接口直接获取该行业数据
     */
    private void initDustry() {
        // The cached industry id and a trailing true are handed to HttpUtil, with set_cur_industry
        // as the message code for _MyHandler, whose case for it is empty.
        HttpUtil.getInstance(this).set_cur_industry(_MyHandler, UserCache.getInstance(this).getIndustryId(), set_cur_industry, true);
    }

    /**
     * Configures the WebView, then writes cookies and loads web_url. The JavaScript interfaces and
     * both clients are attached before the load, so the first page already has them.
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebView() {
        // Clears the stored home-dialog time once ViewUtils.calculateTimeByMin accepts it against
        // the current time with a window of 1440 (one day, counted in minutes). After that,
        // syncCookie reports inquiry_ingress=0. An unparsable stored time only prints a stack
        // trace and stays in place.
        if (!StringUtils.isEmpty(UserCache.getInstance(this).getHome_dialog())) {
            try {
                if (ViewUtils.calculateTimeByMin(UserCache.getInstance(this).getHome_dialog(), ViewUtils.getSystemTime(), 1440)) {
                    //一天弹框一次
                    UserCache.getInstance(this).setHome_dialog("");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // On API 19 and below the WebView is drawn with a software layer instead of hardware
        // acceleration.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        wv.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        wv.setVerticalScrollBarEnabled(false); //垂直不显示滚动条
        WebSettings webSettings = wv.getSettings();
        String userAgentString = webSettings.getUserAgentString();
        // Appends XDBADD straight after the stock user agent, with no separator. Every request
        // from this WebView then carries the marker.
        webSettings.setUserAgentString(userAgentString + "XDBADD");

        // A wide viewport together with overview mode makes a page that declares a wider layout
        // start zoomed out to the screen width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        webSettings.setDefaultTextEncodingName("utf-8");// 编码
        // Every load bypasses the HTTP cache and goes to the network, even though app cache, DOM
        // storage and database storage are enabled below.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);

        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setBlockNetworkImage(false);
        // An https page may not load http subresources; they are blocked rather than fetched.
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        //定位数据库的存储地址
        String cacheDirPath = getApplicationContext().getDir(
                "database", Context.MODE_PRIVATE).getPath();
        // Geolocation permissions are kept under the app's private "database" directory, which
        // getDir creates if it is missing.
        webSettings.setGeolocationDatabasePath(cacheDirPath);

        //设置webviwe支持多窗口,有些js在webivew中打不开子窗口,得设置这个属性.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //定义一个接口，让 JS 可以调用 Java 的方法
        //参数1，定义给JS解析的方法(类)，参数2，定义JS解析的名称
        wv.addJavascriptInterface(new AndroidToJs(this), "JsToAndroid");
        // java_obj is the name the scripts injected in onPageFinished call into. Renaming it here
        // means changing those script strings too.
        wv.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
        // Navigation routing lives in MyWebViewClient. Video, progress, alerts, geolocation and
        // file choosing live in MyWebChromeClient.
        wv.setWebViewClient(new MyWebViewClient());
        wv.setWebChromeClient(new MyWebChromeClient());
        // Cookies are written before the first load, so the first request already carries USER_ID,
        // token and the other session values.
        syncCookie(this, web_url);
        loadUrl(web_url);
    }

    /**
     * 分享面板
     */
    private PopupWindow_share popupWindow_share;

    /**
     * Builds a new share panel on every call and centres it over the WebView. The listener reads
     * shareurl, title and descrip when an item is tapped, not when the panel is built. Positions 0
     * and 1 call shareWebPageToWechat with that index, position 2 calls shareToQQ, and any tap
     * dismisses the panel.
     */
    private void showShareDialog() {
        popupWindow_share = new PopupWindow_share(
                this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:
                        ShareUtil.getInstance(H5HomeActivity.this).shareWebPageToWechat(0, shareurl, title, descrip);
                        break;
                    case 1:
                        ShareUtil.getInstance(H5HomeActivity.this).shareWebPageToWechat(1, shareurl, title, descrip);
                        break;
                    case 2:
                        ShareUtil.getInstance(H5HomeActivity.this).shareToQQ(H5HomeActivity.this, title, descrip, shareurl);
                        break;
                    default:
                        break;
                }
                popupWindow_share.dismiss();
            }
        });
        popupWindow_share.showAtLocation(wv, Gravity.CENTER, 0, 0);
    }

    /**
     * Share target. Written by shareUrl payloads and by every plain '#' keyword route, which
     * stores the part of the URL before the first '#'.
     */
    private String shareurl;//分享链接
    /**
     * Share title. onReceivedTitle overwrites it with each page title, and a shareUrl payload
     * replaces it again.
     */
    private String title;//分享标题
    /**
     * Share text. It starts as an empty string rather than null. showDescription overwrites it
     * with the page's keywords meta, and shareUrl payloads overwrite it too.
     */
    private String descrip = "";//分享文案


    //接收接口返回数据
    @SuppressLint("HandlerLeak")
    private MyHandler _MyHandler = new MyHandler(this) {
        // Replies from HttpUtil for this activity. In the get_version_number case, the free-login
        // dialog appears only when data.is_imessage equals 1 and the cached phone is empty.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case set_cur_industry:
                    break;
                case GET_USER_INFO:
                    ((JSONObject) msg.obj).optJSONObject("data");
                    break;
                case HttpUtil.get_version_number:
                    JSONObject jsb_is_imessage = (JSONObject) msg.obj;
                    // optInt yields 0 when is_imessage is missing or not numeric, so such a reply
                    // never shows the dialog.
                    int is_imessage = jsb_is_imessage.optJSONObject("data").optInt("is_imessage");
                    if (1 == (is_imessage)) {
                        if (UserCache.getInstance(H5HomeActivity.this).getPhone().isEmpty()) {
                            // Created lazily once and then reused, so repeated taps on the login
                            // path show the same dialog instance again.
                            if (dialog_free_login == null) {
                                dialog_free_login = new Dialog_free_login(H5HomeActivity.this);
                            }
                            dialog_free_login.show();
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Created on first need by _MyHandler and kept for the rest of the activity's life.
     */
    private Dialog_free_login dialog_free_login;

    /**
     * Asks for CALL_PHONE through RxPermissions. When granted, the tel: link is passed unchanged
     * to callPhone; a refusal shows a toast. Subscription, errors and completion are ignored.
     */
    private void requesPermisson(final String url) {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(Manifest.permission.CALL_PHONE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    callPhone(url);
                } else {
                    ToastUtil.showToast("您已拒绝拨号权限，暂无法使用拨号功能");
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

    /**
     * Opens the dialer with the tel: link as its data, so tel:123456 shows that number pre-filled.
     * ACTION_DIAL does not place the call on its own.
     */
    private void callPhone(String tel) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        Uri data = Uri.parse(tel);
        intent.setData(data);
        startActivity(intent);
    }

    //同步刷新同步webview cookie
    private void syncCookie(Context context, String newUrl) {
        // Writes six session cookies for newUrl, each in the form name=value;path=/; a user id of
        // 42 gives "USER_ID=42;path=/". name and username both carry the cached phone. Nothing is
        // written for URLs outside the app's host. Any exception, including an unparsable stored
        // time, is logged. The date check runs before the first setCookie, so such a failure
        // writes no cookie at all.
        if (!isAppHost(newUrl)) {
            return;
        }
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            UserCache userCache = UserCache.getInstance(context);
            String USER_ID = String.format("USER_ID=%s", userCache.getUserId())+String.format(";path=%s","/");
            String name = String.format("name=%s", userCache.getPhone())+String.format(";path=%s","/");
            String token = String.format("token=%s", userCache.getToken())+String.format(";path=%s","/");
            String username = String.format("username=%s", userCache.getPhone())+String.format(";path=%s","/");
            String industry_cat = String.format("industry_cat=%s", userCache.getIndustryId())+String.format(";path=%s","/");
            StringBuilder builder = new StringBuilder();
            // inquiry_ingress is 1 only while a stored home-dialog time is within the one-day
            // window. An expired time is cleared and gives 0, and so does having no stored time.
            // The time is stored by the inquiry_ingress=1 fragment route.
            if (!StringUtils.isEmpty(UserCache.getInstance(this).getHome_dialog())) {
                if (ViewUtils.calculateTimeByMin(UserCache.getInstance(this).getHome_dialog(), ViewUtils.getSystemTime(), 1440)) {
                    //一天弹框一次
                    builder.append(String.format("inquiry_ingress=%s", 0));
                    UserCache.getInstance(this).setHome_dialog("");
                } else {
                    builder.append(String.format("inquiry_ingress=%s", 1));
                }
            } else {
                builder.append(String.format("inquiry_ingress=%s", 0));
            }
            String inquiry_ingress = builder.append(String.format(";path=%s","/")).toString();

            cookieManager.setCookie(newUrl, USER_ID);
            cookieManager.setCookie(newUrl, name);
            cookieManager.setCookie(newUrl, token);
            cookieManager.setCookie(newUrl, username);
            cookieManager.setCookie(newUrl, industry_cat);
            cookieManager.setCookie(newUrl, inquiry_ingress);
            // Persists the cookies with CookieSyncManager.sync before Lollipop and with
            // CookieManager.flush from Lollipop on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
        } catch (Exception e) {
            Log.e("TAG", e.toString());
        }
    }

    //判断链接是否属于本应用H5站点
    private boolean isAppHost(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(BASE_URL)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String baseHost = Uri.parse(BASE_URL).getHost();
        return host != null && baseHost != null && host.equalsIgnoreCase(baseHost);
    }

    //全屏容器界面
    static class FullscreenHolder extends FrameLayout {
        /**
         * Black wrapper that holds the fullscreen video view on top of the decor view.
         */
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        /**
         * Returning true consumes every touch that reaches the holder, so nothing beneath it
         * receives one.
         */
        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    /**
     * One shared MATCH_PARENT params object, used both for the video inside the holder and for the
     * holder inside the decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Non-null exactly while fullscreen video is showing. showCustomView, hideCustomView and
     * onKeyDown use it as their guard.
     */
    private View customView;
    /**
     * The holder added to the decor view, kept so that hideCustomView can remove it.
     */
    private FrameLayout fullscreenContainer;
    /**
     * The player's callback, told once the fullscreen view has been removed.
     */
    private IX5WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * 视频播放全屏
     **/
    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        getWindow().getDecorView();
        // Adding the holder to the decor view places the video above the whole activity layout,
        // including the WebView.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);

        // State is recorded and the status bar hidden only after the views are attached;
        // hideCustomView reverses these steps.
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * 隐藏视频全屏
     */
    private void hideCustomView() {
        // Returns early when no fullscreen video is showing, so a second call does nothing.
        if (customView == null) {
            return;
        }

        // Restores the status bar, removes the holder and clears both fields. Only then is the
        // player told through its callback, and the WebView is made visible last.
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        wv.setVisibility(View.VISIBLE);
    }

    /**
     * 全屏时隐藏状态栏
     *
     * @param visible true表示显示，false表示隐藏
     */
    private void setStatusBarVisibility(boolean visible) {
        // With FLAG_FULLSCREEN as the mask, passing 0 clears that flag and passing FLAG_FULLSCREEN
        // sets it, leaving all other window flags as they were.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Routes the WebView's browser-interface events to this activity: fullscreen video, page
     * titles, geolocation prompts, progress, alerts and file choosing.
     */
    public class MyWebChromeClient extends WebChromeClient {
        //播放网络视频时全屏会被调用的方法
        @Override
        public View getVideoLoadingProgressView() {
            // Returns an empty full-size frame, so nothing is drawn while a video buffers.
            FrameLayout frameLayout = new FrameLayout(H5HomeActivity.this);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        //视频播放相关的方法
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            showCustomView(view, customViewCallback);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {//动态获取title标题
            super.onReceivedTitle(webView, title);
            // Each new page title becomes the share title.
            H5HomeActivity.this.title = title;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
            // The prompt cannot be dismissed without a choice. The third argument of invoke is
            // false, so the choice is not retained and the same origin is asked again next time.
            new AlertDialog.Builder(H5HomeActivity.this)
                    .setMessage(origin + " 请求获取您的位置")
                    .setCancelable(false)
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
        }

        //视频播放相关的方法 结束

        @Override
        public void onProgressChanged(WebView webView, int i) {
            // Below 100 the bar is shown with the value. At 100 it is hidden, and the error panel
            // is hidden too unless onReceivedError has flagged the load.
            super.onProgressChanged(webView, i);
            pb.setProgress(i);
            if (i == 100) {
                pb.setVisibility(View.GONE);
                if (!isError) {
                    ll_h5_error.setVisibility(View.GONE);
                }
            } else {
                pb.setVisibility(View.VISIBLE);
            }
        }

        //扩展js拦截
        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
            // Confirms the alert first so the page's alert() returns at once, and returning true
            // suppresses the WebView's own dialog. The message "401" opens the login screen with
            // request code 9999; a successful login there leads onActivityResult to call
            // reload_after_login. Any other message becomes a toast.
            MyLog.e("===onJsAlert===message===" + message);
            jsResult.confirm();
            if (message.equals("401")) {
                showToast("请登录");
                startActivityForResult(new Intent(H5HomeActivity.this, Activity_login.class), 9999);
            } else {
                showToast(message);
            }
            return true;
        }

        // For Android < 3.0
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            // Oldest overload. It forwards to the two-argument version with an empty accept type,
            // and that version does the real work.
            MyLog.e("===For Android < 3.0===openFileChooser===url===" + wv.getUrl());
            openFileChooser(valueCallback, "");
        }

        // For Android 3.0+
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            MyLog.e("===For Android 3.0+===openFileChooser===url===" + wv.getUrl());
            // If a legacy request is still pending, this call returns without opening a chooser.
            // onActivityResult clears the field once it has answered.
            if (mUploadMessage != null){
                return;
            }
            mUploadMessage = valueCallback;
            Intent i = createDefaultOpenableIntent();
            H5HomeActivity.this.startActivityForResult(i, FILE_CHOOSER_RESULT_CODE);//回调onActivityResult
        }

        // For Android 4.1.1
        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            // Forwards to the two-argument version; capture is ignored.
            MyLog.e("===For Android > 4.1.1===openFileChooser===url===" + wv.getUrl());
            openFileChooser(valueCallback, "");
        }

        // For Android 5.0+
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Keeps the array callback, then reuses the legacy path with a null callback, which
            // opens the same chooser. The accept types in fileChooserParams are never read.
            // Returning true tells the WebView an answer will come, here through onActivityResult.
            MyLog.e("===For Android >= 5.0===onShowFileChooser===url===" + webView.getUrl());
            mUploadMessageAboveL = filePathCallback;
            String[] acceptTypes = {""};
            openFileChooser(null, acceptTypes[0]);
            return true;
        }
    }

    /**
     * Target file of the latest camera intent. It is rewritten each time createCameraIntent
     * manages to create the folder, and read when the camera returns without data.
     */
    private String mCameraFilePath;//拍照获取图片路径记录

    private Intent createDefaultOpenableIntent() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent chooser = createChooserIntent(createCameraIntent());
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        return chooser;
    }

    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        // The varargs arrive as an Intent[], the form that EXTRA_INITIAL_INTENTS expects; the
        // chooser title is fixed.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "请选择");
        return chooser;
    }

    //调用相机拍照
    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The output path is set only if FileUtil.IMAGE_PATH exists or can be created. The name is
        // image_ followed by the current milliseconds and .jpg, so each capture gets a new file.
        // With EXTRA_OUTPUT set, the camera writes to that file and the result can come back
        // without data; onActivityResult handles that case.
        if (FileUtil.createFolder(FileUtil.IMAGE_PATH)) {//创建图片缓存目录
            mCameraFilePath = FileUtil.IMAGE_PATH + "image_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
        }
        return cameraIntent;
    }

    /**
     * Request code for the picker. onActivityResultAboveL checks the same value again.
     */
    private final int FILE_CHOOSER_RESULT_CODE = 1;

    @JavascriptInterface
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three request codes are handled: 9999 from the login screen, FILE_CHOOSER_RESULT_CODE
        // from the picker and 663 from the mall screen. Other codes are ignored.
        switch (requestCode) {
            case 9999:
                if (resultCode == RESULT_OK) {
                    // After a successful login, calls the page function reload_after_login with
                    // the cached id and token as quoted strings. User id 42 and token abc give
                    // javascript:reload_after_login('42','abc').
                    wv.loadUrl("javascript:reload_after_login(" + "'" + UserCache.getInstance(this).getUserId() + "'" + ","
                            + "'" + UserCache.getInstance(this).getToken() + "'" + ")");
                }
                break;
            case FILE_CHOOSER_RESULT_CODE:
                // A picker result with no pending callback is ignored.
                if (mUploadMessage == null && mUploadMessageAboveL == null){
                    break;
                }
                // result holds the returned Uri only for RESULT_OK with data; a cancel yields
                // null. That null is still delivered below, so the pending callback is answered
                // and cleared.
                Uri result = (data != null && resultCode == RESULT_OK) ? data.getData() : null;
                //如果是拍照则result和data为null,如果在安卓4.4系统上,相册选择也是这两个值
                if (result == null && data == null && resultCode == RESULT_OK) {
                    // The file at mCameraFilePath is used only if it exists. Its single Uri goes
                    // to whichever callback is pending, and the case ends there. If the file is
                    // missing, control falls through to the general delivery below with a null
                    // result.
                    MyLog.e("===mCameraFilePath===" + mCameraFilePath);
                    File cameraFile = new File(mCameraFilePath);
                    if (cameraFile.exists()) {
                        Uri uri = Uri.fromFile(cameraFile);
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        H5HomeActivity.this.sendBroadcast(intent);//即时刷新通知图库,防止个别手机在文件数据没刷新完时就去加载图片
                        if (mUploadMessageAboveL != null) {
                            mUploadMessageAboveL.onReceiveValue(new Uri[]{uri});
                            mUploadMessageAboveL = null;
                        } else if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(uri);
                            mUploadMessage = null;
                        }
                        break;
                    }
                }
                // General delivery. The array callback gets its Uris from onActivityResultAboveL;
                // otherwise the legacy callback gets result. Either way the field is set to null,
                // which lets openFileChooser accept the next request.
                if (mUploadMessageAboveL != null) {
                    onActivityResultAboveL(requestCode, resultCode, data);
                } else if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
                break;
            case 663:
                if (data == null) {
                    break;
                }
                // The mall screen may return a url extra, loaded here with a Referer header. When
                // no data intent comes back, the page stays as it is.
                loadUrl(data.getStringExtra("url"));
                break;
            default:
                break;
        }
    }

    @TargetApi(21)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Turns the picker result into the Uri array the newer callback expects. The array stays
        // null unless the result is RESULT_OK with an intent. It holds one entry per ClipData item
        // for multi-select, and a single entry from the data string, which replaces the ClipData
        // list when both are present. The callback always receives the value and is then cleared.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || mUploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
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
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        mUploadMessageAboveL.onReceiveValue(results);
        mUploadMessageAboveL = null;
    }

    //带Referer请求头加载页面
    private void loadUrl(String url) {
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", url);
        wv.loadUrl(url, extraHeaders);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes fullscreen video, then steps back through web history, and finishes
        // the activity only when there is no history left. Back is always consumed; other keys go
        // to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (customView != null) {
                hideCustomView();
                return true;
            }
            if (wv.canGoBack()) {
                wv.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Detail page to open after payment. The type 11 route sets it right after the payment call
     * returns, and mPayHandler reads it for status 9000 or 8000, where an empty value finishes the
     * activity instead.
     */
    private String order_detail_url;
    /**
     * Handler passed to PayUtils.alipayPay and HttpUtil.check_pay_pass. Case 1 parses the string
     * in msg.obj into a PayResult and branches on its status. Case 94 opens the payment-security
     * screen with 0 when no pay password is set and with 1 when one is.
     */
    @SuppressLint("HandlerLeak")
    private Handler mPayHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    // 9000 and 8000 end in the same place: the order detail page if one is known,
                    // otherwise the activity closes. 6001 does nothing visible, 6002 and every
                    // other code show a toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showToast("支付成功");
                        if (TextUtils.isEmpty(order_detail_url)) {
                            finish();
                            return;
                        }
                        loadUrl(order_detail_url);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showToast("正在处理中");
                        if (TextUtils.isEmpty(order_detail_url)) {
                            finish();
                            return;
                        }
                        loadUrl(order_detail_url);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showToast("网络连接出错");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showToast("订单支付失败");
                    }
                }
                break;
                case 94:
                    JSONObject jsb = (JSONObject) msg.obj;
                    // optBoolean gives false when the flag is missing, so a missing flag is
                    // treated like no password and opens the 0 variant.
                    boolean is_set_paypass = jsb.optJSONObject("data").optBoolean("is_set_paypass");
                    if (!is_set_paypass) {
                        //判断用户是否有支付密码的接口，点击添加跳转到设置页，否则设置修改跳转到设置页
                        Activity_payment_security.intent(H5HomeActivity.this, 0);
                    } else {
                        Activity_payment_security.intent(H5HomeActivity.this, 1);
                    }
                    break;
                default:
                    break;

            }
        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showToast("支付成功");
                        if (TextUtils.isEmpty(order_detail_url)) {
                            finish();
                            return;
                        }
                        loadUrl(order_detail_url);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showToast("正在处理中");
                        if (TextUtils.isEmpty(order_detail_url)) {
                            finish();
                            return;
                        }
                        loadUrl(order_detail_url);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showToast("网络连接出错");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showToast("订单支付失败");
                    }
                }
                break;
                case 94:
                    JSONObject jsb = (JSONObject) msg.obj;
                    boolean is_set_paypass = jsb.optJSONObject("data").optBoolean("is_set_paypass");
                    if (!is_set_paypass) {
                        //判断用户是否有支付密码的接口，点击添加跳转到设置页，否则设置修改跳转到设置页
                        Activity_payment_security.intent(H5HomeActivity.this, 0);
                    } else {
                        Activity_payment_security.intent(H5HomeActivity.this, 1);
                    }
                    break;
                default:
                    break;

            }
        }
    };

    //自定义WebViewClient处理交互事件  控制页面内跳转
    private String web_curr_url;

    /**
     * Routes navigation. shouldOverrideUrlLoading records each URL it sees in web_curr_url, which
     * the refresh event reloads later. When no navigation has been intercepted yet, that event
     * falls back to the WebView's current URL.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //证书校验失败时停止加载
            handler.cancel();
        }

        /**
         * Every request is served the default way, through the String overload of super; no
         * response is replaced.
         */
        @Nullable
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            if (url == null && "".equals(url)) {
                syncCookie(H5HomeActivity.this, url);
            }
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Returns true when the URL was handled natively and must not load, and false to let the
         * load continue. Checks run in order: fixed BASE_URL paths, tel: links through the
         * CALL_PHONE request, then the text after a '#' that is not the first character. The paths
         * are matched by containment, so query strings still match. Every URL not handled reaches
         * the bottom, where cookies are synced before it loads.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Recorded before any routing, so even handled URLs become the target of the refresh
            // event.
            web_curr_url = url;
            MyLog.e("===shouldOverrideUrlLoading===url===" + url);
            if (url.indexOf(BASE_URL + "/User/User/login.html") > -1) {
                // The login page is not opened. The app asks HttpUtil for version data, and
                // _MyHandler decides whether to show the free-login dialog.
                HttpUtil.getInstance(H5HomeActivity.this).get_version_number(_MyHandler);
                return true;
            } else if (url.indexOf(BASE_URL + "/User/Message/index.html") > -1) {
                startActivity(new Intent(H5HomeActivity.this, MessageCenterActivity.class));
                return true;
            } else if (url.indexOf(BASE_URL + "/Xdb/Decoration/creative_pocket_index.html") > -1) {
                startActivity(new Intent(H5HomeActivity.this, Activity_creative_pocket_home.class));
                return true;
            } else if (url.indexOf(BASE_URL + "/Xdb/Newcompany/enter.html") > -1) {
                startActivity(new Intent(H5HomeActivity.this, SettingActivity.class));
                return true;
            } else if (url.startsWith("tel:")) {
                //拨号网页
                requesPermisson(url);
                return true;
            } else if (url.indexOf("#") > 0) {

                String[] arr = url.split("#");
                // Fragment forms, tried in order: shareUrl= followed by JSON, any JSON object, and
                // finally a plain keyword.
                if (arr[1].indexOf("shareUrl=") > -1) {
                    String[] temp = arr[1].split("shareUrl=");
                    try {
                        if (temp[1].indexOf("%22") > -1) {
                            temp[1] = temp[1].replaceAll("%22", "\"");
                        }
                        JSONObject jsonObject = new JSONObject(temp[1]);
                        shareurl = jsonObject.getString("url");
                        title = jsonObject.getString("title").isEmpty() ? "邀请好友" : jsonObject.getString("title");
                        descrip = jsonObject.getString("desc").isEmpty() ? "邀请好友" : jsonObject.getString("desc");
                        // This branch does not return, so after the panel opens the URL still
                        // reaches the sync-and-load path at the bottom.
                        showShareDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (arr[1].indexOf("{") > -1) {
                    try {
                        // The JSON must hold an int type. 1 opens url outside the app, 3 opens
                        // chat with name and company_id, and 99 closes this activity. Types 11 to
                        // 16 are handled in the switch. Any other type, or a missing key, falls
                        // through to loading the URL.
                        JSONObject json = new JSONObject(arr[1]);
                        int type = json.getInt("type");
                        if (type == 1) {
                            Uri uri = Uri.parse(json.getString("url"));
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            return true;
                        }
                        if (type == 3) {
                            Activity_dialog.intent(H5HomeActivity.this, json.getString("name"), json.getInt("company_id"));
                            return true;
                        }
                        if (type == 99) {
                            finish();
                            return true;
                        }
                        switch (type) {
                            case 11:
                                // Starts payment with the order fields and a notify URL wrapped in
                                // literal double quotes, and passes mPayHandler as the handler.
                                // order_detail_url is stored after the call returns.
                                PayUtils.alipayPay(json.getString("order_name"), json.getString("actual_payment"), json.getString("out_trade_no"), "\"http://pay.shop.example/Xdb/Pay2/app_notify_url\"", H5HomeActivity.this, mPayHandler);
                                order_detail_url = json.getString("order_detail_url");
                                return true;
                            case 12:
                                //跳转消息中心
                                startActivity(new Intent(H5HomeActivity.this, Activity_message_center.class));
                                return true;
                            case 13:
                                //订单列表
                                startActivity(new Intent(H5HomeActivity.this, Activity_cynodex_order_list.class));
                                return true;
                            case 14:
                                Activity_company_home.intent(H5HomeActivity.this, json.getInt("company_id"));
                                return true;

                            // copy_text replaces the clipboard's plain text. A missing key throws
                            // before the toast, so nothing is copied or shown.
                            case 15:
                                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(json.getString("copy_text"));
                                showToast("复制成功！");
                                return true;
                            // Only asks HttpUtil whether a pay password exists, passing
                            // mPayHandler, whose case 94 reads a data.is_set_paypass reply.
                            case 16:
                                //点击新建设置支付密码，判断是否具有支付密码
                                HttpUtil.getInstance(H5HomeActivity.this).check_pay_pass(mPayHandler);
                                return true;
                            default:
                                break;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (arr.length >= 2) {
                    // Plain keyword. par_tem is the text between the first and second '#', and
                    // shareurl becomes the text before the first '#'. A later fenxiang share
                    // therefore uses the page address without its fragment.
                    String par_tem = url.split("#")[1];
                    shareurl = url.split("#")[0];
                    // Matched by containment: #mallcategoryid=12 splits on '=' to 12 and opens the
                    // commodity list for category 12.
                    if (par_tem.indexOf("mallcategoryid") != -1) {
                        String[] par_ar = par_tem.split("=");
                        String s_id = par_ar[1];
                        Activity_commodity_list.intent(H5HomeActivity.this, Integer.parseInt(s_id), "");
                        return true;
                    } else {
                        LogUtils.d("json::::" + par_tem);
                    }
                    // The id is the piece after the first underscore. #sqxq_305 opens
                    // CommDetailsActivity with commId 305, and #wdxq_77 opens QueDetailsActivity
                    // with queId 77 and order 1.
                    if (par_tem.indexOf("sqxq_") > -1) {
                        String[] temp_id = par_tem.split("_");
                        startActivity(new Intent(H5HomeActivity.this
                                , CommDetailsActivity.class)
                                .putExtra("commId", temp_id[1]));
                        return true;
                    } else if (par_tem.indexOf("wdxq_") > -1) {
                        if (par_tem.indexOf("_") > -1) {
                            String[] temp_id = par_tem.split("_");
                            startActivity(new Intent(H5HomeActivity.this
                                    , QueDetailsActivity.class)
                                    .putExtra("queId", temp_id[1])
                                    .putExtra("order", 1));
                            return true;
                        }
                    }
                    // Exact keyword matches. Most cases open a native screen and return true.
                    // sqlb, allanli, useranli, xdblm, provider_enter, xspadd and companyid= return
                    // true with no action, which drops the navigation. mine and
                    // User/Message/index.html sync cookies and return false, so the page loads as
                    // well.
                    switch (par_tem) {

                        case "videolist": {
                            startActivity(new Intent(H5HomeActivity.this
                                    , VerticalVideoActivity.class));
                            return true;
                        }
                        case "sqlb"://社区列表

                            return true;
                        case "set_cur_industry": {
                            // Sends entity_home_category.id, not the cached industry id that
                            // initDustry sends.
                            HttpUtil.getInstance(H5HomeActivity.this).set_cur_industry(_MyHandler, entity_home_category.id, set_cur_industry, true);
                            return true;
                        }
                        case "anlilist": {//案例列表
                            // Copies six category fields into the type that Activity_case_list
                            // takes.
                            Entity_xdb_sideslip_left_category entity_xdb_sideslip_left_category = new Entity_xdb_sideslip_left_category();

                            entity_xdb_sideslip_left_category.cat_id = entity_home_category.cat_id;
                            entity_xdb_sideslip_left_category.name = entity_home_category.name;
                            entity_xdb_sideslip_left_category.type = entity_home_category.type;
                            entity_xdb_sideslip_left_category.attr_value = entity_home_category.attr_value;
                            entity_xdb_sideslip_left_category.attr_id = entity_home_category.attr_id;
                            entity_xdb_sideslip_left_category.attr_str = entity_home_category.attr_str;

                            Activity_case_list.intent(H5HomeActivity.this, entity_xdb_sideslip_left_category);

                            return true;
                        }
                        case "allanli":

                            return true;
                        case "useranli":
                            return true;
                        // Started for result 663, so onActivityResult loads any url that
                        // NewHomeActivity returns.
                        case "mallindex": {
                            //商城首页
                            startActivityForResult(new Intent(H5HomeActivity.this, NewHomeActivity.class).putExtra("type", 2), 663);
                            return true;
                        }
                        case "mallorder": {
                            //商城带跳转型订单
                            startActivity(new Intent(H5HomeActivity.this, BuyersOrderActivity.class));
                            return true;
                        }
                        case "msg_center":
                            //跳转消息中心
                            startActivity(new Intent(H5HomeActivity.this, MessageCenterActivity.class));
                            return true;
                        case "share_xdb":
                            startActivity(new Intent(H5HomeActivity.this, Activity_share_xdb.class));
                            return true;
                        case "xdblm":

                            return true;
                        case "my_wallit":
                            startActivity(new Intent(H5HomeActivity.this, Activity_my_wallet.class));
                            return true;
                        case "help_center":
                            startActivity(new Intent(H5HomeActivity.this, Activity_help_center.class));
                            return true;
                        case "chaungyikoudai":
                            startActivity(new Intent(H5HomeActivity.this, Activity_creative_pocket_home.class));
                            return true;
                        case "aboutus":
                            startActivity(new Intent(H5HomeActivity.this, Activity_about_us.class));
                            return true;
                        case "provider_enter":

                            return true;

                        case "setting":
                            startActivity(new Intent(H5HomeActivity.this, Activity_account_setting.class));
                            return true;
                        case "coupon":
                            startActivity(new Intent(H5HomeActivity.this, Activity_my_coupon.class));
                            return true;
                        case "xspadd":

                            return true;
                        case "fenxiang":
                            // Bottom-anchored share panel. It reads shareurl, title and descrip at
                            // tap time, and shareurl was just set to the address before '#'.
                            PopupWindow_share popupWindow_share = new PopupWindow_share(H5HomeActivity.this, new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    switch (i) {
                                        case 0:
                                            ShareUtil.getInstance(getApplicationContext()).shareWebPageToWechat(0, shareurl, title, descrip);
                                            break;
                                        case 1:
                                            ShareUtil.getInstance(getApplicationContext()).shareWebPageToWechat(1, shareurl, title, descrip);
                                            break;
                                        case 2:
                                            ShareUtil.getInstance(getApplicationContext()).shareToQQ(H5HomeActivity.this, title, descrip, shareurl);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                            popupWindow_share.showAtLocation(wv, Gravity.BOTTOM, 0, 0);
                            return true;
                        case "User/Message/index.html":
                            startActivity(new Intent(H5HomeActivity.this, MessageCenterActivity.class));
                            // Opens the message center and steps the WebView back, yet returns
                            // false, so after the cookie sync the WebView also loads this URL.
                            wv.goBack();
                            syncCookie(H5HomeActivity.this, url);
                            return false;

                        case "companylist":

                            startActivity(new Intent(H5HomeActivity.this, CompanyListActivity.class));
                            return true;
                        case "companyid=":

                            return true;
                        case "kfbbm":

                            startActivity(new Intent(H5HomeActivity.this, Activity_mm_help_new.class));
                            return true;
                        case "yzx":

                            startActivity(new Intent(H5HomeActivity.this, Activity_select_service.class));
                            return true;
                        case "mfbj":

                            startActivity(new Intent(H5HomeActivity.this, Activity_To_quote.class));
                            return true;
                        case "rzxx1":

                            // rzxx1 and rzxx2 open RequestActivity with the same extras except
                            // type, which is 1 or 2.
                            startActivity(new Intent(H5HomeActivity.this, RequestActivity.class).putExtra("state", 3).putExtra("type", 1).putExtra("isRevise", "2"));
                            return true;

                        case "rzxx2":

                            startActivity(new Intent(H5HomeActivity.this, RequestActivity.class).putExtra("state", 3).putExtra("type", 2).putExtra("isRevise", "2"));
                            return true;
                        case "algl":
                            startActivity(new Intent(H5HomeActivity.this, CaseListActivity.class));
                            return true;
                        case "dpgl1":
                            // dpgl1 and dpgl2 likewise differ only in the type extra passed to
                            // PerfectInfoActivity.
                            startActivity(new Intent(H5HomeActivity.this, PerfectInfoActivity.class)
                                    .putExtra("isRevise", "2")
                                    .putExtra("type", 1));
                            return true;
                        case "dpgl2":
                            startActivity(new Intent(H5HomeActivity.this, PerfectInfoActivity.class)
                                    .putExtra("isRevise", "2")
                                    .putExtra("type", 2));
                            return true;

                        case "mrxd":

                            startActivity(new Intent(H5HomeActivity.this, Activity_daily_store.class));
                            return true;
                        case "gslb":

                            startActivity(new Intent(H5HomeActivity.this, NewCompanyLstActivity.class));
                            return true;
                        case "allb":

                            startActivity(new Intent(H5HomeActivity.this, Activity_case_list.class));
                            return true;
                        case "alxq":
                            startActivity(new Intent(H5HomeActivity.this, Activity_case_list.class));
                            return true;
                        case "mine":

                            // mine is not handled natively: cookies are refreshed and the page
                            // loads.
                            syncCookie(H5HomeActivity.this, url);
                            return false;
                        case "inquiry_ingress=1":
                            // Stores the current time as the home-dialog time and breaks instead
                            // of returning. Control then reaches the bottom, where syncCookie
                            // already reports inquiry_ingress=1 for this very URL. The cookie
                            // stays 1 until the one-day window passes.
                            UserCache.getInstance(H5HomeActivity.this).setHome_dialog(ViewUtils.getSystemTime());
                            break;

                    }
                    // Id routes by prefix. #alxq=88 splits into exactly two parts and opens case
                    // details with data 88, and #mrxd=5 opens the daily store detail for 5. An
                    // empty id such as alxq= splits into one part, so the URL loads normally.
                    if (par_tem.indexOf("alxq=") > -1) {
                        String[] temp_id = par_tem.split("=");
                        if (temp_id.length == 2) {
                            startActivity(new Intent(H5HomeActivity.this
                                    , Activity_case_detailsActivity.class)
                                    .putExtra("data", temp_id[1]));
                            return true;
                        }
                    } else if (par_tem.indexOf("mrxd=") > -1) {
                        String[] temp_id = par_tem.split("=");
                        if (temp_id.length == 2) {
                            Activity_daily_store_detail.intent(H5HomeActivity.this, Integer.valueOf(temp_id[1]));
                            return true;
                        }
                    }

                }
            }

            // Unhandled URLs get fresh cookies for their host before the WebView loads them.
            syncCookie(H5HomeActivity.this, url);
            return false;// false: 未处理，继续加载网页
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            // Logs the start address and keeps the default behaviour.
            MyLog.e("===onPageStarted===url===" + url);
            super.onPageStarted(webView, url, bitmap);
        }

        @SuppressLint("NewApi")
        @Override
        public void onPageFinished(WebView webView, String url) {
            // After each page finishes, the page is asked through java_obj for its html markup and
            // its keywords meta. The URL's fragment is then routed again, so routes also fire for
            // addresses that never passed through shouldOverrideUrlLoading, such as the first
            // loadUrl.
            LogUtils.e("url..." + "onPageFinished." + url);
            webView.loadUrl("javascript:window.java_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
            // If the page has no keywords meta, querySelector returns null and the script throws
            // inside the page, so showDescription is not called and descrip keeps its old value.
            webView.loadUrl("javascript:window.java_obj.showDescription(document.querySelector('meta[name=\"keywords\"]').getAttribute('content'));");
            super.onPageFinished(webView, url);
            // Same three fragment forms as in shouldOverrideUrlLoading, but most keyword routes
            // also call wv.goBack() after opening their screen. Unlike there, sqxq_ and wdxq_ do
            // not return, nothing here syncs cookies, and mine does nothing.
            if (url.indexOf("#") > 0) {

                String[] arr = url.split("#");
                if (arr[1].indexOf("shareUrl=") > -1) {
                    String[] temp = arr[1].split("shareUrl=");
                    try {
                        if (temp[1].indexOf("%22") > -1) {
                            temp[1] = temp[1].replaceAll("%22", "\"");
                        }
                        JSONObject jsonObject = new JSONObject(temp[1]);
                        shareurl = jsonObject.getString("url");
                        title = jsonObject.getString("title").isEmpty() ? "邀请好友" : jsonObject.getString("title");
                        descrip = jsonObject.getString("desc").isEmpty() ? "邀请好友" : jsonObject.getString("desc");
                        LogUtils.d("json::" + shareurl + title + descrip);
                        showShareDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (arr[1].indexOf("{") > -1) {
                    try {
                        JSONObject json = new JSONObject(arr[1]);
                        int type = json.getInt("type");
                        if (type == 1) {
                            Uri uri = Uri.parse(json.getString("url"));
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            return;
                        }
                        if (type == 3) {
                            Activity_dialog.intent(H5HomeActivity.this, json.getString("name"), json.getInt("company_id"));
                            return;
                        }
                        if (type == 99) {
                            finish();
                            return;
                        }
                        switch (type) {
                            case 11:
                                PayUtils.alipayPay(json.getString("order_name"), json.getString("actual_payment"), json.getString("out_trade_no"), "\"http://pay.shop.example/Xdb/Pay2/app_notify_url\"", H5HomeActivity.this, mPayHandler);
                                order_detail_url = json.getString("order_detail_url");
                                return;
                            case 12:
                                //跳转消息中心
                                startActivity(new Intent(H5HomeActivity.this, Activity_message_center.class));
                                return;
                            case 13:
                                //订单列表
                                startActivity(new Intent(H5HomeActivity.this, Activity_cynodex_order_list.class));
                                return;
                            case 14:
                                Activity_company_home.intent(H5HomeActivity.this, json.getInt("company_id"));
                                return;

                            case 15:
                                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(json.getString("copy_text"));
                                showToast("复制成功！");
                                return;
                            case 16:
                                //点击新建设置支付密码，判断是否具有支付密码
                                HttpUtil.getInstance(H5HomeActivity.this).check_pay_pass(mPayHandler);
                                return;
                            default:
                                break;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (arr.length >= 2) {
                    // par_tem and shareurl are derived exactly as in shouldOverrideUrlLoading.
                    String par_tem = url.split("#")[1];
                    shareurl = url.split("#")[0];
                    // Here the category route also steps the page back.
                    if (par_tem.indexOf("mallcategoryid") != -1) {
                        String[] par_ar = par_tem.split("=");
                        String s_id = par_ar[1];
                        Activity_commodity_list.intent(H5HomeActivity.this, Integer.parseInt(s_id), "");
                        wv.goBack();
                        return;
                    } else {
                        LogUtils.d("json::::" + par_tem);
                    }
                    // These open their detail screens and carry on to the switch and the prefix
                    // checks, instead of returning as in shouldOverrideUrlLoading.
                    if (par_tem.indexOf("sqxq_") > -1) {
                        String[] temp_id = par_tem.split("_");
                        startActivity(new Intent(H5HomeActivity.this
                                , CommDetailsActivity.class)
                                .putExtra("commId", temp_id[1]));
                    } else if (par_tem.indexOf("wdxq_") > -1) {
                        if (par_tem.indexOf("_") > -1) {
                            String[] temp_id = par_tem.split("_");
                            startActivity(new Intent(H5HomeActivity.this
                                    , QueDetailsActivity.class)
                                    .putExtra("queId", temp_id[1])
                                    .putExtra("order", 1));
                        }
                    }
                    // Most cases open their screen and then call goBack. allanli, useranli,
                    // provider_enter, companyid= and mine return without doing anything, while
                    // sqlb, xdblm and xspadd only step back.
                    switch (par_tem) {
                        case "videolist": {
                            startActivity(new Intent(H5HomeActivity.this
                                    , VerticalVideoActivity.class));
                            wv.goBack();
                            return;
                        }
                        case "sqxq_":
                            if (par_tem.indexOf("_") > -1) {
                                String[] temp_id = par_tem.split("_");
                                startActivity(new Intent(H5HomeActivity.this
                                        , CommDetailsActivity.class)
                                        .putExtra("commId", temp_id[1]));
                            }
                            return;
                        case "sqlb"://社区列表

                            wv.goBack();
                            return;
                        case "wdxq_":
                            if (par_tem.indexOf("_") > -1) {
                                String[] temp_id = par_tem.split("_");
                                startActivity(new Intent(H5HomeActivity.this
                                        , QueDetailsActivity.class)
                                        .putExtra("queId", temp_id[1])
                                        .putExtra("order", 1));
                            }
                            return;
                        case "set_cur_industry": {
                            HttpUtil.getInstance(H5HomeActivity.this).set_cur_industry(_MyHandler, entity_home_category.id, set_cur_industry, true);
                            wv.goBack();
                            return;
                        }
                        case "anlilist": {//案例列表
                            Entity_xdb_sideslip_left_category entity_xdb_sideslip_left_category = new Entity_xdb_sideslip_left_category();

                            entity_xdb_sideslip_left_category.cat_id = entity_home_category.cat_id;
                            entity_xdb_sideslip_left_category.name = entity_home_category.name;
                            entity_xdb_sideslip_left_category.type = entity_home_category.type;
                            entity_xdb_sideslip_left_category.attr_value = entity_home_category.attr_value;
                            entity_xdb_sideslip_left_category.attr_id = entity_home_category.attr_id;
                            entity_xdb_sideslip_left_category.attr_str = entity_home_category.attr_str;

                            Activity_case_list.intent(H5HomeActivity.this, entity_xdb_sideslip_left_category);
                            wv.goBack();
                            return;
                        }
                        case "allanli":
                            return;
                        case "useranli":
                            return;
                        case "mallindex": {
                            // Started for result 663 again, so a url returned by NewHomeActivity
                            // is loaded by onActivityResult.
                            startActivityForResult(new Intent(H5HomeActivity.this, NewHomeActivity.class).putExtra("type", 2), 663);
                            wv.goBack();
                            return;
                        }
                        case "mallorder": {
                            //商城带跳转型订单
                            startActivity(new Intent(H5HomeActivity.this, BuyersOrderActivity.class));
                            wv.goBack();
                            return;
                        }
                        case "msg_center":
                            startActivity(new Intent(H5HomeActivity.this, MessageCenterActivity.class));
                            wv.goBack();
                            return;
                        case "share_xdb":
                            startActivity(new Intent(H5HomeActivity.this, Activity_share_xdb.class));
                            wv.goBack();
                            return;
                        case "xdblm":
                            wv.goBack();
                            return;
                        case "my_wallit":
                            startActivity(new Intent(H5HomeActivity.this, Activity_my_wallet.class));
                            wv.goBack();
                            return;
                        case "help_center":
                            startActivity(new Intent(H5HomeActivity.this, Activity_help_center.class));
                            wv.goBack();
                            return;
                        case "chaungyikoudai":
                            startActivity(new Intent(H5HomeActivity.this, Activity_creative_pocket_home.class));
                            wv.goBack();
                            return;
                        case "aboutus":
                            startActivity(new Intent(H5HomeActivity.this, Activity_about_us.class));
                            wv.goBack();
                            return;
                        case "provider_enter":
                            return;

                        case "setting":
                            startActivity(new Intent(H5HomeActivity.this, Activity_account_setting.class));
                            wv.goBack();
                            return;
                        case "coupon":
                            startActivity(new Intent(H5HomeActivity.this, Activity_my_coupon.class));
                            wv.goBack();
                            return;
                        case "xspadd":

                            wv.goBack();
                            return;

                        // The panel opens and the WebView steps back straight away; the listener
                        // still reads the share fields at tap time.
                        case "fenxiang":
                            new PopupWindow_share(H5HomeActivity.this, new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    switch (i) {
                                        case 0:
                                            ShareUtil.getInstance(getApplicationContext()).shareWebPageToWechat(0, shareurl, title, descrip);
                                            break;
                                        case 1:
                                            ShareUtil.getInstance(getApplicationContext()).shareWebPageToWechat(1, shareurl, title, descrip);
                                            break;
                                        case 2:
                                            ShareUtil.getInstance(getApplicationContext()).shareToQQ(H5HomeActivity.this, title, descrip, shareurl);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }).showAtLocation(wv, Gravity.BOTTOM, 0, 0);
                            wv.goBack();
                            return;
                        // Here the message route steps back and returns, without the extra load
                        // done in shouldOverrideUrlLoading.
                        case "User/Message/index.html":
                            startActivity(new Intent(H5HomeActivity.this, MessageCenterActivity.class));
                            wv.goBack();
                            return;

                        case "companylist":

                            startActivity(new Intent(H5HomeActivity.this, CompanyListActivity.class));
                            wv.goBack();
                            return;
                        case "companyid=":

                            return;
                        case "kfbbm":
                            startActivity(new Intent(H5HomeActivity.this, Activity_mm_help_new.class));
                            wv.goBack();
                            return;
                        case "yzx":
                            startActivity(new Intent(H5HomeActivity.this, Activity_select_service.class));
                            wv.goBack();
                            return;
                        case "mfbj":
                            startActivity(new Intent(H5HomeActivity.this, Activity_To_quote.class));
                            wv.goBack();
                            return;
                        case "rzxx1":
                            startActivity(new Intent(H5HomeActivity.this, RequestActivity.class).putExtra("state", 3).putExtra("type", 1).putExtra("isRevise", "2"));
                            wv.goBack();
                            return;

                        case "rzxx2":
                            startActivity(new Intent(H5HomeActivity.this, RequestActivity.class).putExtra("state", 3).putExtra("type", 2).putExtra("isRevise", "2"));
                            wv.goBack();
                            return;
                        case "algl":
                            startActivity(new Intent(H5HomeActivity.this, CaseListActivity.class));
                            wv.goBack();
                            return;
                        case "dpgl1":
                            startActivity(new Intent(H5HomeActivity.this, PerfectInfoActivity.class)
                                    .putExtra("isRevise", "2")
                                    .putExtra("type", 1));
                            wv.goBack();
                            return;
                        case "dpgl2":
                            startActivity(new Intent(H5HomeActivity.this, PerfectInfoActivity.class)
                                    .putExtra("isRevise", "2")
                                    .putExtra("type", 2));
                            wv.goBack();
                            return;

                        case "mrxd":

                            startActivity(new Intent(H5HomeActivity.this, Activity_daily_store.class));
                            wv.goBack();
                            return;
                        case "gslb":
                            startActivity(new Intent(H5HomeActivity.this, NewCompanyLstActivity.class));
                            wv.goBack();
                            return;
                        case "allb":
                            startActivity(new Intent(H5HomeActivity.this, Activity_case_list.class));
                            wv.goBack();
                            return;
                        case "mine":
                            return;
                        case "inquiry_ingress=1":
                            // Same timestamp store as in shouldOverrideUrlLoading. This method
                            // does not sync cookies, so the effect shows on the next syncCookie
                            // call.
                            UserCache.getInstance(H5HomeActivity.this).setHome_dialog(ViewUtils.getSystemTime());
                            break;

                    }
                    // Same id parsing as in shouldOverrideUrlLoading, but the WebView is not
                    // stepped back.
                    if (par_tem.indexOf("alxq=") > -1) {

                        String[] temp_id = par_tem.split("=");
                        if (temp_id.length == 2) {
                            startActivity(new Intent(H5HomeActivity.this
                                    , Activity_case_detailsActivity.class)
                                    .putExtra("data", temp_id[1]));
                        }

                    } else if (par_tem.indexOf("mrxd=") > -1) {
                        String[] temp_id = par_tem.split("=");
                        if (temp_id.length == 2) {
                            Activity_daily_store_detail.intent(H5HomeActivity.this, Integer.valueOf(temp_id[1]));
                        }
                    }
                }
            }

        }


        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            MyLog.e("===onReceivedError===" + i);
            super.onReceivedError(webView, i, s, s1);
            // Any reported load error shows the error panel and sets isError, which keeps the
            // panel up until a retry.
            ll_h5_error.setVisibility(View.VISIBLE);
            isError = true;
        }
    }

    public final class InJavaScriptLocalObj {

        @JavascriptInterface
        public void showSource(String html) {
        }

        /**
         * The keywords of the finished page become the share text, replacing whatever descrip
         * held.
         */
        @JavascriptInterface
        public void showDescription(String text) {
            //页面keywords作为分享文案
            descrip = text;
        }
    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Undoes init in reverse. The config callback's window manager is cleared and EventBus is
     * unregistered. The WebView's history, child views and native resources are then released
     * before the field is nulled.
     */
    @Override
    protected void onDestroy() {
        // 防止H5HomeActivity泄露
        setConfigCallback(null);

        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (wv != null) {
            wv.clearHistory();
            wv.removeAllViews();
            wv.destroy();
            wv = null;
        }
    }

    /**
     * Runs only on API 19 and below. Through reflection on WebView it walks the declared fields
     * mWebViewCore and mBrowserFrame to the static sConfigCallback. When that static is set, it
     * writes windowManager into the callback's mWindowManager field. init passes the application
     * WindowManager and onDestroy passes null. A missing field or any other exception is
     * swallowed, and the call then does nothing.
     */
    public void setConfigCallback(WindowManager windowManager) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            return;
        }

        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            Object sConfigCallback = field.get(null);

            if (sConfigCallback == null) {
                return;
            }

            field = field.getType().getDeclaredField("mWindowManager");
            field.setAccessible(true);
            field.set(sConfigCallback, windowManager);
        } catch (Exception e) {
        }
    }

    /**
     * EventBus calls this on the main thread because of its method name. Only a BaseJsonEvent of
     * type 7 acts.
     */
    public void onEventMainThread(BaseEvent event) {
        // 刷新当前页面
        if (event instanceof BaseJsonEvent && event.getEventType() == 7) {
            // The page reloaded is the last URL seen by shouldOverrideUrlLoading, or the current
            // page when none has been seen. Cookies are re-synced first, and wv.loadUrl is used
            // directly, so this reload carries no Referer header.
            if (web_curr_url == null) {
                web_curr_url = wv.getUrl();
            }
            syncCookie(this, web_curr_url);
            wv.loadUrl(web_curr_url);
        }
    }
}
