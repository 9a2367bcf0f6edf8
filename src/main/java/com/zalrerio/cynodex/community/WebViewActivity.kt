/*
 * Shows the page named by the "url" extra in a Tencent X5 WebView. onCreate sets rendering, user
 * agent and layout options first and only then loads the URL, so the first request already uses
 * these settings.
 */
package com.zalrerio.cynodex.community

import android.os.Build
import android.os.Bundle
import android.view.View

import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.TitleBarBaseActivity

import kotlinx.android.synthetic.main.activity_webview.*

class WebViewActivity : TitleBarBaseActivity() {

    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_webview
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On KitKat and older, this view is drawn by software rendering instead of a hardware
        // layer.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            web.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        val settings: WebSettings = web.settings
        web.setVerticalScrollBarEnabled(false);
        var userAgent = settings.userAgentString;
        // The marker is appended to the default agent with no separating space, so every request
        // from this view carries it.
        userAgent += "XDBADD"
        settings.userAgentString = userAgent
        settings.displayZoomControls = false
        settings.useWideViewPort = true
        // Lays the page out at its viewport width, then zooms out so that width fits the screen.
        settings.loadWithOverviewMode = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings.defaultTextEncodingName = "utf-8"
        web.loadUrl(intent.getStringExtra("url"))
    }

    override fun initTitleBar(): Boolean {
        return false
    }

}
