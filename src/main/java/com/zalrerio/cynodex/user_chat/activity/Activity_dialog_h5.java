/*
 * Opens a screen titled with a company name, asks the server for a chat page URL for that company,
 * and shows the page in a WebView. The static intent method packs the name and id as extras, and
 * init reads them back, enables JavaScript and posts the request with the cached user id and token
 * in the path. The reply comes back on _mHandler tagged HANDLER_FLAG, and the handler loads the
 * URL from its data field. finish destroys the WebView.
 */
package com.zalrerio.cynodex.user_chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_dialog_h5 extends BaseFragmentActivity {

    private static final int HANDLER_FLAG = 0x0;
    /**
     * The extra keys written by intent() and read in init must stay the same.
     */
    private static final String COMPANY_ID = "COMPANY_ID";
    private static final String COMPANY_NAME = "COMPANY_NAME";

    @ViewInject(R.id.wv_chatting)
    private WebView wv_chatting;

    @Override
    public int getLayout() {
        return R.layout.activity_dialog_h5;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText(getIntent().getStringExtra(COMPANY_NAME));
        tb_ib_right.setVisibility(View.GONE);
        WebSettings mWebSettings = wv_chatting.getSettings();
        mWebSettings.setJavaScriptEnabled(true);               //设置支持javascript
        // If the extra is absent, id defaults to 0 and is still posted.
        getChattingUi(getIntent().getIntExtra(COMPANY_ID, 0));
    }

    private void getChattingUi(int id){
        RequestParams params=new RequestParams();
        params.addBodyParameter("company_id", id + "");
        // The handler below expects the reply as a JSONObject in msg.obj, tagged with
        // HANDLER_FLAG.
        HttpUtil.getInstance(this).post(
                "User/Message/get_chat_url/" +
                        "user_id/" + UserCache.getInstance(this).getUserId() + "/" +
                        "token/" + UserCache.getInstance(this).getToken(),
                params,true, HANDLER_FLAG,_mHandler);
    }

    private MyHandler _mHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only HANDLER_FLAG, the code passed to the post in getChattingUi, is handled.
            if (msg.what == HANDLER_FLAG) {
                try {
                    // If there is no data key, a JSONException is only printed and no page is
                    // loaded.
                    final String webUrl = ((JSONObject) msg.obj).get("data").toString();
                    wv_chatting.loadUrl(webUrl);
                    //拦截页面跳转，始终在WebView内加载聊天页
                    wv_chatting.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Returning true marks the navigation as handled, so the requested url
                            // itself is never opened.
                            view.loadUrl(webUrl);
                            return true;
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        // The view is destroyed after super.finish(), and only if it was injected.
        if (wv_chatting != null) {
            wv_chatting.destroy();
        }
    }

    public static void intent(Context mContext, String companyName, int companyID) {
        Intent intent = new Intent(mContext, Activity_dialog_h5.class);
        intent.putExtra(COMPANY_NAME, companyName);
        intent.putExtra(COMPANY_ID, companyID);
        mContext.startActivity(intent);
    }
}
