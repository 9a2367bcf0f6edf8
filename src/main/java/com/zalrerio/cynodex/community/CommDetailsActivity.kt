/*
 * Shows one community topic with its comments. onCreate reads the topic id, wires views in initUi,
 * then fetches the topic and the first comment page in parallel. When the topic arrives, it is
 * stored in data, and setUiText fills the header and loads the rewritten HTML body into a WebView.
 * That WebView's clients send links to WebViewActivity and move fullscreen video onto the decor
 * view. Likes, favourites and comment posts are RxJava requests that show a loading dialog on
 * subscribe, join mDisposables for onDestroy, and patch visible views on success. Comments are
 * paged through page, allSize and rateOrder.
 */
package com.zalrerio.cynodex.community

import android.app.AlertDialog
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.lidroid.xutils.util.LogUtils
import com.net.BaseBean
import com.net.DisposableUtil
import com.net.TaskObserver
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.cynodex.mvp.demo.data.bean.Favbean
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.TitleBarBaseActivity
import com.zalrerio.cynodex.community.adapter.CommDetailsRateAdapter
import com.zalrerio.cynodex.community.bean.CommDetailsBean
import com.zalrerio.cynodex.community.bean.CommDetailsRateLstBean
import com.zalrerio.cynodex.community.fragment.CommDetailsFragment
import com.zalrerio.cynodex.dialog_pop.PopupWindow_share
import com.zalrerio.cynodex.http.HttpHandler
import com.zalrerio.cynodex.login.Activity_login
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.utils.BaseDialogUtils
import com.zalrerio.cynodex.utils.GlideUtils
import com.zalrerio.cynodex.utils.MyLog
import com.zalrerio.cynodex.utils.ShareUtil
import com.zalrerio.cynodex.utils.ViewUtils
import com.zalrerio.cynodex.widget.CircleImageView
import com.zalrerio.cynodex.widget.RecyclerLoadMoreView
import com.zhy.autolayout.utils.AutoUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.jsoup.Jsoup
import org.wordpress.android.editor.EditorFragmentAbstract

class CommDetailsActivity : TitleBarBaseActivity() {
    /**
     * Non-null only while a web video is shown fullscreen; showCustomView uses it to refuse a
     * second fullscreen view, and hideCustomView uses it to know there is one to remove.
     */
    private var customView: View? = null//自定义view用来播放视频
    /**
     * The FullscreenHolder added to the decor view while fullscreen, kept so hideCustomView can
     * remove exactly that container.
     */
    private var fullscreenContainer: FrameLayout? = null//全屏的容器
    /**
     * Callback received in onShowCustomView; hideCustomView tells it the fullscreen view is gone.
     */
    private var customViewCallback: IX5WebChromeClient.CustomViewCallback? = null//自定义回调接口
    /**
     * The topic loaded by getData, null until that request succeeds; the click handlers check it
     * and call getData again instead of acting while it is null.
     */
    private var data: CommDetailsBean? = null
    private var popupWindow_share: PopupWindow_share? = null
    /**
     * 1-based comment page to request next; reset to 1 on reorder or after posting, so the adapter
     * list is replaced rather than appended.
     */
    private var page = 1
    /**
     * Page count taken from max_page of the last comment response, not an item count; loading more
     * stops once page reaches it.
     */
    private var allSize: Int = 0
    private var pjAdapter: CommDetailsRateAdapter? = null
    private var commId: String = ""
    /**
     * Empty view shown when a comment response has no items; tapping it opens the comment dialog.
     */
    private var mReloadView: View? = null
    /**
     * Comment order sent to the server: 1 by time, 2 by popularity, as set in showRateDialog.
     */
    private var rateOrder: Int = 1
    /**
     * Local like count, seeded from topic_like in setUiText and moved by one on each toggle, so
     * the label updates without refetching the topic.
     */
    private var likeNum: Int = 0
    private var mDisposable: Disposable? = null
    private val mDisposables = CompositeDisposable()
    /**
     * Set in onAttachFragment when an editor fragment attaches.
     */
    private var fragment: CommDetailsFragment? = null

    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_comm_details
    }

    override fun initTitleBar(): Boolean {
        return false
    }

    /**
     * initUi has to run before the two requests, because their callbacks use pjAdapter with !! and
     * the views it wires. getData and getCommentsData start without waiting for each other, and
     * each one shows the loading dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The caller must pass commId; getData and every getCommentsData page use it.
        commId = intent.getStringExtra("commId")
        initUi()
        getData()
        getCommentsData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // mDisposable holds only the most recently started request; mDisposables holds them all.
        DisposableUtil.dispose(mDisposable)
        mDisposables.dispose()
    }

    /**
     * Toggles the like on the loaded topic. The server returns the new state in is_like, and the
     * counter moves by one from likeNum. For example, topic_like "10" gives likeNum 10; a response
     * with is_like 1 shows 11 and the orange icon, and the next toggle back shows 10.
     */
    private fun doCommDetailsLike() {
        HttpHandler.api.postComm_topic_like(UserCache.getInstance(this).userId,
                UserCache.getInstance(this).token, data!!.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<Favbean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        mDisposables.add(d)
                        showLoadingDialog()
                    }

                    override fun onSuccess(t: Favbean) {
                        dismissLoadingDialog()
                        // Any status other than 200 only dismisses the dialog and leaves the views
                        // unchanged.
                        if (t.status == 200) {
                            if (t.data.is_like == 1) {
                                likeNum++
                                findViewById<TextView>(R.id.comm_details_zan).text = "已赞"
                                findViewById<ImageView>(R.id.comm_details_like_num_img).setImageDrawable(resources.getDrawable(R.drawable.icon_video_collection_orang_x))
                            } else {
                                likeNum--
                                findViewById<ImageView>(R.id.comm_details_like_num_img).setImageDrawable(resources.getDrawable(R.drawable.icon_video_collection_x))
                                findViewById<TextView>(R.id.comm_details_zan).text = "赞一下"
                            }
                            findViewById<TextView>(R.id.comm_details_like_num).text = likeNum.toString()
                        }
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }

                })
    }

    /**
     * Toggles a like on one comment, using the row views the item click handler looked up. The
     * caller parses the count from goods_point; it moves by one according to is_fav, is shown, and
     * is written back into the item, so the next tap starts from the new value. For example,
     * goods_point "5" with is_fav 1 becomes "6".
     */
    private fun doRateLike(item: CommDetailsRateLstBean.RateListsBean, imgLike: ImageView,
                           likeNumView: TextView, rateLikeNum: Int) {
        var itemRateLikeNum = rateLikeNum
        HttpHandler.api.postCommDetailsPoints(UserCache.getInstance(this).userId,
                UserCache.getInstance(this).token, item.rate_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<Favbean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        mDisposables.add(d)
                        showLoadingDialog()
                    }

                    override fun onSuccess(t: Favbean) {
                        dismissLoadingDialog()
                        if (t.status == 200) {
                            if (t.data.is_fav == 1) {
                                itemRateLikeNum++
                                imgLike.setImageResource(R.drawable.icon_video_collection_orang_x)
                            } else {
                                itemRateLikeNum--
                                imgLike.setImageResource(R.drawable.icon_video_collection_x)
                            }
                            likeNumView.text = itemRateLikeNum.toString()
                            item.goods_point = itemRateLikeNum.toString()
                        }
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }

                })
    }

    /**
     * Fills the header from data. It runs only from getData's success, after data is set, and ends
     * by loading the topic body into the WebView. likeNum is reset here from topic_like, which has
     * to be an integer string.
     */
    private fun setUiText() {
        findViewById<TextView>(R.id.comm_details_title).text = data!!.topic_title
        findViewById<TextView>(R.id.comm_details_ll).text = "浏览" + data!!.topic_hits + " ·  " + data!!.create_time
        GlideUtils.loadCircleHeadImg(this, data!!.mid_avatar, findViewById<CircleImageView>(R.id.comm_details_head))
        findViewById<TextView>(R.id.comm_details_name).text = data!!.user_name
        if (data!!.is_fav == 1) {
            findViewById<TextView>(R.id.comm_details_sc).text = "已收藏"
        } else {
            findViewById<TextView>(R.id.comm_details_sc).text = "收藏"
        }

        if (data!!.is_like == 1) {
            findViewById<TextView>(R.id.comm_details_zan).text = "已赞"
        } else {
            findViewById<TextView>(R.id.comm_details_zan).text = "赞一下"
        }
        findViewById<TextView>(R.id.comm_details_like_num).text = data!!.topic_like
        likeNum = data!!.topic_like.toInt()
        if (data != null && data!!.is_like == 1) {
            findViewById<ImageView>(R.id.comm_details_like_num_img).setImageDrawable(resources.getDrawable(R.drawable.icon_video_collection_orang_x))
        } else {
            findViewById<ImageView>(R.id.comm_details_like_num_img).setImageDrawable(resources.getDrawable(R.drawable.icon_video_collection_x))
        }

        initWebView(data!!.topic_content)
    }

    /**
     * Configures the WebView and loads the body through getNewContent. The SDK check forces
     * software layers on KitKat and older. The HTML is passed as a string, so the WebView does not
     * fetch the body itself.
     */
    private fun initWebView(content: String) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            findViewById<WebView>(R.id.comm_details_web).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        val webSettings = findViewById<WebView>(R.id.comm_details_web).settings
        findViewById<WebView>(R.id.comm_details_web).isVerticalScrollBarEnabled = false

        //隐藏缩放按钮
        webSettings.displayZoomControls = false
        //自适应屏幕, 设为true 把图片放大适应屏幕
        webSettings.loadWithOverviewMode = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        //设置编码格式
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.textSize = WebSettings.TextSize.NORMAL

        findViewById<WebView>(R.id.comm_details_web).webViewClient = MyWebViewClient()
        findViewById<WebView>(R.id.comm_details_web).webChromeClient = MyWebChromeClient()
        LogUtils.d("json_html_$content")
        findViewById<WebView>(R.id.comm_details_web).loadDataWithBaseURL(null, getNewContent(content), "text/html", "utf-8", null)
    }

    /**
     * Match-parent params shared by both addView calls in showCustomView, so the video fills the
     * holder and the holder fills the window.
     */
    protected val COVER_SCREEN_PARAMS = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT)

    /**
     * Routes fullscreen video to showCustomView and hideCustomView, answers geolocation prompts
     * with a dialog, and turns page alerts into toasts or a login screen.
     */
    inner class MyWebChromeClient : WebChromeClient() {
        // Returns an empty full-size frame used as the loading view while a video goes fullscreen.
        override fun getVideoLoadingProgressView(): View {//video 全屏需要此方法

            val frameLayout = FrameLayout(this@CommDetailsActivity)
            frameLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return frameLayout
        }

        override fun onShowCustomView(view: View?, callback: IX5WebChromeClient.CustomViewCallback?) {
            // Both arguments are asserted non-null and passed on unchanged.
            showCustomView(view!!, callback!!)
        }

        override fun onHideCustomView() {
            hideCustomView()
        }

        override fun onReceivedTitle(webView: WebView?, s: String?) {
            super.onReceivedTitle(webView, s)
            // The page title becomes the activity title.
            title = s
        }

        override fun onGeolocationPermissionsShowPrompt(s: String, geolocationPermissionsCallback: GeolocationPermissionsCallback) {
            // Every outcome answers the callback, including cancelling the dialog; the third
            // argument is false, so the choice is not remembered for the origin.
            AlertDialog.Builder(this@CommDetailsActivity)
                    .setMessage("是否允许获取您的位置信息？")
                    .setPositiveButton("允许") { _, _ -> geolocationPermissionsCallback.invoke(s, true, false) }
                    .setNegativeButton("拒绝") { _, _ -> geolocationPermissionsCallback.invoke(s, false, false) }
                    .setOnCancelListener { geolocationPermissionsCallback.invoke(s, false, false) }
                    .show()
        }

        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            MyLog.e("===onJsAlert===message===" + message!!)
            // The alert is confirmed at once so the page's script carries on; the message is then
            // used only to choose the native response.
            result!!.confirm()
            // The page signals a missing login with the message "401"; any other text is shown as
            // a toast.
            if (message == "401") {
                showToast("请登录")
                startActivityForResult(Intent(this@CommDetailsActivity, Activity_login::class.java), 9999)
            } else {
                showToast(message)
            }
            return true
        }
    }

    /**
     * 视频播放全屏
     */
    private fun showCustomView(view: View, callback: IX5WebChromeClient.CustomViewCallback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // Only one fullscreen view is allowed at a time: a second request is closed at once
            // through its own callback, and the first one stays.
            callback.onCustomViewHidden()
            return
        }
        // The video goes into a black holder on top of the decor view rather than inside the
        // layout, so it covers the whole window. The status bar is then hidden, and the callback
        // is kept for hideCustomView.
        val decor = window.decorView as FrameLayout
        fullscreenContainer = CommDetailsActivity.FullscreenHolder(this)
        fullscreenContainer!!.addView(view, COVER_SCREEN_PARAMS)
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS)
        customView = view
        setStatusBarVisibility(false)
        customViewCallback = callback
    }

    /**
     * Rewrites the topic HTML so every img and video gets width 100% and height auto, which scales
     * it to the screen. Jsoup wraps the text in a full html/head/body document, which is why plain
     * "<head>", "<body>" and "</body>" exist for the string replacements. A style block goes into
     * head, and the body content is wrapped in one paragraph that breaks long words and sets the
     * line height.
     */
    fun getNewContent(text: String): String {

        val doc = Jsoup.parse(text)
        val elements = doc.getElementsByTag("img")

        for (element in elements) {
            element.attr("width", "100%").attr("height", "auto")
        }


        // The first document is serialized and parsed again; videos are resized in this second
        // document, and its text is what gets returned.
        val doc2 = Jsoup.parse(doc.toString())
        val elements2 = doc2.getElementsByTag("video")
        for (element in elements2) {
            element.attr("width", "100%").attr("height", "auto")
        }


        // The style hides the download button in the video controls, clips the controls enclosure,
        // and widens the controls panel 30px past the video, so that extra part falls outside the
        // clipped area.
        return doc2.toString().replace("<head>", "<head>\n" +
                "<style>\n" +
                "video::-internal-media-controls-download-button { display:none; } " +
                "video::-webkit-media-controls-enclosure { overflow:hidden; } " +
                "video::-webkit-media-controls-panel { width: calc(100% + 30px); }\n" +
                "</style>")
                .replace("<body>", "<body><p style=\"word-break:break-all; padding:1px;line-height:25px;\">")
                .replace("</body>", "</p></body>")
    }

    /**
     * Keeps link taps out of this WebView. A URL containing "http" anywhere opens WebViewActivity
     * with it as the url extra, and every URL returns true, so this WebView itself never
     * navigates.
     */
    inner class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url!!.indexOf("http") > -1) {
                startActivity(Intent(this@CommDetailsActivity, WebViewActivity::class.java)
                        .putExtra("url", url))
            }
            return true
        }

        override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler, sslError: SslError?) {
            // A certificate error cancels that load instead of proceeding.
            sslErrorHandler.cancel()
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            // Delegates to the parent's URL-string overload, passing the request's URL.
            return super.shouldInterceptRequest(view, request.url.toString())
        }
    }


    /**
     * 隐藏视频全屏
     */
    private fun hideCustomView() {
        // Does nothing when no video is fullscreen. Otherwise it reverses showCustomView: it shows
        // the status bar, removes the holder from the decor view and clears the state. It then
        // tells the saved callback the view is hidden, which relies on showCustomView having
        // stored it.
        if (customView == null) {
            return
        }

        setStatusBarVisibility(true)
        val decor = window.decorView as FrameLayout
        decor.removeView(fullscreenContainer)
        fullscreenContainer = null
        customView = null
        customViewCallback!!.onCustomViewHidden()
        // The detail WebView is made visible again after leaving fullscreen.
        findViewById<WebView>(R.id.comm_details_web).visibility = View.VISIBLE
    }

    /**
     * 全屏容器界面
     */
    class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {

        /**
         * Black background behind the video while fullscreen.
         */
        init {
            setBackgroundColor(ctx.resources.getColor(android.R.color.black))
        }

        override fun onTouchEvent(evt: MotionEvent): Boolean {
            // Consumes every touch, so taps in the fullscreen area never reach the views
            // underneath.
            return true
        }

    }

    /**
     * setFlags with FLAG_FULLSCREEN as the mask changes only that bit: passing 0 clears it and
     * shows the status bar, while passing the flag sets it and hides the bar.
     */
    private fun setStatusBarVisibility(visible: Boolean) {
        val flag = if (visible) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun onBackPressed() {
        // Back first walks the WebView's history; only when it has none does the activity close.
        if (findViewById<WebView>(R.id.comm_details_web).canGoBack()) {
            findViewById<WebView>(R.id.comm_details_web).goBack()
        } else
            super.onBackPressed()
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        // Only editor fragments are kept; other attached fragments are ignored.
        if (fragment is EditorFragmentAbstract) {
            this.fragment = fragment as CommDetailsFragment
        }
    }

    /**
     * Posts a new comment on the loaded topic, with the text converted by ViewUtils.stringToUtf8.
     * On success the list is reset to page 1 and fetched again, which replaces the adapter data,
     * so the new comment appears wherever the server orders it.
     */
    private fun postConnDetailsRate(text: String) {
        HttpHandler.api.postCommDetailsRate(
                UserCache.getInstance(this).userId,
                UserCache.getInstance(this).token,
                data!!.id,
                "",
                ViewUtils.stringToUtf8(text),
                ""
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<BaseBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        mDisposables.add(d)
                        showLoadingDialog()
                    }

                    override fun onSuccess(t: BaseBean) {
                        page = 1
                        dismissLoadingDialog()
                        getCommentsData()
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }

                })
    }

    /**
     * Toggles the favourite on the loaded topic; the label follows is_fav from the response.
     */
    private fun postCommDetailsColl() {
        HttpHandler.api.postCommDetailsColl(UserCache.getInstance(this).userId,
                UserCache.getInstance(this).token, data!!.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<Favbean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        mDisposables.add(d)
                        showLoadingDialog()
                    }

                    override fun onSuccess(t: Favbean) {
                        dismissLoadingDialog()
                        if (t.data.is_fav == 1) {
                            findViewById<TextView>(R.id.comm_details_sc).text = "已收藏"
                        } else {
                            findViewById<TextView>(R.id.comm_details_sc).text = "收藏"
                        }
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }

                })
    }

    /**
     * Fetches the comment page given by page, in the order rateOrder. A first page replaces the
     * adapter data, and later pages are appended. Once page equals max_page the adapter shows its
     * end state; otherwise it allows another load. With max_page 3, scrolling to the bottom twice
     * requests pages 2 and 3, and the third response ends loading.
     */
    private fun getCommentsData() {
        HttpHandler.api.getCommDetailsRate(UserCache.getInstance(this@CommDetailsActivity).userId,
                UserCache.getInstance(this@CommDetailsActivity).token, commId, rateOrder, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<CommDetailsRateLstBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        mDisposables.add(d)
                        showLoadingDialog()
                    }

                    override fun onSuccess(t: CommDetailsRateLstBean) {
                        dismissLoadingDialog()
                        // allSize is the page count, which the scroll listener checks to decide
                        // whether another page exists.
                        allSize = t.max_page
                        dismissLoadingDialog()
                        // The total count label is refreshed from every response, even an empty
                        // one.
                        findViewById<TextView>(R.id.comm_details_rate_num).text = "${t.topic_rate_count} 个评论"
                        // When there are no pages or no items, the list is cleared and the reload
                        // view is shown; this also happens when a later page comes back empty.
                        if (allSize > 0 && t.rate_lists != null && t.rate_lists.size > 0) {
                            if (page == 1) {
                                pjAdapter!!.setNewData(t.rate_lists)
                            } else {
                                pjAdapter!!.addData(pjAdapter!!.data.size, t.rate_lists)
                            }
                            if (page == allSize) {
                                pjAdapter!!.loadMoreEnd()
                            } else {
                                pjAdapter!!.loadMoreComplete()
                            }
                        } else {
                            pjAdapter!!.setNewData(ArrayList())
                            pjAdapter!!.emptyView = mReloadView
                        }
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        // A failed page is stepped back, so the next bottom scroll requests it
                        // again. For example, if page 2 fails, page returns to 1, and the next
                        // scroll asks for 2 again.
                        if (page > 1) page--
                        pjAdapter!!.loadMoreFail()
                        dismissLoadingDialog()
                    }

                })
    }

    /**
     * Loads the topic itself. Success stores it in data and fills the UI; failure leaves data
     * null, so the click handlers retry this call on their next tap.
     */
    private fun getData() {
        HttpHandler.api.getCommDetails(UserCache.getInstance(this).userId,
                UserCache.getInstance(this).token, commId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<CommDetailsBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        mDisposables.add(d)
                        showLoadingDialog()
                    }

                    override fun onSuccess(t: CommDetailsBean) {
                        dismissLoadingDialog()
                        data = t
                        setUiText()
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }

                })

    }

    /**
     * Wires every click handler, the comment list, its load-more trigger and the share popup; this
     * must run before any request callback touches pjAdapter or the popup.
     */
    private fun initUi() {
        findViewById<RelativeLayout>(R.id.comm_details_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.comm_details_search).setOnClickListener { startActivity(Intent(this@CommDetailsActivity, CommSearchActivity::class.java).putExtra(CommSearchActivity.FORM_TYPE_KEY, CommSearchActivity.FORM_TYPE_COMM)) }
        // Sharing needs the topic, so a tap before it has loaded refetches it instead of showing
        // the popup.
        findViewById<LinearLayout>(R.id.comm_details_right).setOnClickListener {
            if (data == null) {
                getData()
                return@setOnClickListener
            }
            popupWindow_share!!.showAtLocation(findViewById<LinearLayout>(R.id.comm_details_right), Gravity.CENTER, 0, 0)
        }
        // Both like buttons run the same checks. If the user is not logged in, the login dialog is
        // shown; if the topic is not loaded, it is refetched; otherwise the like is toggled.
        findViewById<RelativeLayout>(R.id.comm_details_zyx_linear).setOnClickListener {
            if (!isLogin) {
                showLoginDialog()
                return@setOnClickListener
            }
            if (data == null) {
                getData()
                return@setOnClickListener
            }
            doCommDetailsLike()
        }
        findViewById<LinearLayout>(R.id.comm_zyx_top).setOnClickListener {
            if (!isLogin) {
                showLoginDialog()
                return@setOnClickListener
            }
            if (data == null) {
                getData()
                return@setOnClickListener
            }
            doCommDetailsLike()
        }
        // The favourite button follows the same login and loaded checks before toggling.
        findViewById<TextView>(R.id.comm_details_sc).setOnClickListener {
            if (!isLogin) {
                showLoginDialog()
                return@setOnClickListener
            }
            if (data == null) {
                getData()
                return@setOnClickListener
            }
            postCommDetailsColl()
        }
        // Writing a comment follows the same checks, then opens the comment dialog.
        findViewById<LinearLayout>(R.id.comm_details_pl).setOnClickListener {
            if (!isLogin) {
                showLoginDialog()
                return@setOnClickListener
            }
            if (data == null) {
                getData()
                return@setOnClickListener
            }
            showCommentDialog()
        }

        findViewById<TextView>(R.id.comm_details_order).setOnClickListener {
            showRateDialog()
        }

        // The list cannot scroll by itself, so it lays out inside the outer NestedScrollView; all
        // scrolling, including the load-more check below, comes from that outer view.
        findViewById<RecyclerView>(R.id.comm_details_recycler).layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        pjAdapter = CommDetailsRateAdapter(R.layout.item_comm_details_rate)
        findViewById<RecyclerView>(R.id.comm_details_recycler).adapter = pjAdapter
        // Inflated against the list's parent for its layout params but not attached;
        // getCommentsData sets it as the empty view.
        mReloadView = LayoutInflater.from(this).inflate(R.layout.layout_empty_company, findViewById<RecyclerView>(R.id.comm_details_recycler).parent as ViewGroup, false)
        // Tapping the empty view is another way into the comment dialog, with the same checks.
        mReloadView!!.setOnClickListener {
            if (!isLogin) {
                showLoginDialog()
                return@setOnClickListener
            }
            if (data == null) {
                getData()
                return@setOnClickListener
            }
            showCommentDialog()
        }
        //Like
        pjAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            if (!isLogin) {
                showLoginDialog()
            } else {
                // The row views are looked up by position at tap time and passed to doRateLike,
                // which updates them directly instead of rebinding the row. goods_point must be an
                // integer string.
                val item = adapter.getItem(position) as CommDetailsRateLstBean.RateListsBean
                val imgLike = adapter.getViewByPosition(findViewById(R.id.comm_details_recycler), position, R.id.img_like) as ImageView
                val likeNumView = adapter.getViewByPosition(findViewById(R.id.comm_details_recycler), position, R.id.likeNum) as TextView
                val rateLikeNum = Integer.parseInt(item.goods_point)
                doRateLike(item, imgLike, likeNumView, rateLikeNum)
            }
        }

        pjAdapter!!.setLoadMoreView(RecyclerLoadMoreView())
        val neste_details_scroll = findViewById<NestedScrollView>(R.id.neste_details_scroll)
        neste_details_scroll.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // True when the outer view is scrolled exactly to the bottom, since the child's
                // height minus the viewport height is the largest scrollY. A new page is requested
                // only while page is below the page count.
                if (scrollY == v!!.getChildAt(0).measuredHeight - v.measuredHeight) {
                    if (page < allSize) {
                        page++
                        getCommentsData()
                    }
                }
            }
        })
        //分享
        popupWindow_share = PopupWindow_share(this@CommDetailsActivity, AdapterView.OnItemClickListener { adapterView, view, i, l ->
            when (i) {
                // Items 0 and 1 call the same share method with target 0 or 1, and item 2 calls
                // the other share method with the topic title, content and url. The popup is then
                // dismissed whichever item was chosen.
                0 -> ShareUtil.getInstance(this@CommDetailsActivity).shareWebPageToWechat(0, data!!.url, data!!.topic_title, data!!.topic_content)
                1 -> ShareUtil.getInstance(this@CommDetailsActivity).shareWebPageToWechat(1, data!!.url, data!!.topic_title, data!!.topic_content)
                2 -> {
                    ShareUtil.getInstance(this@CommDetailsActivity).shareToQQ(this@CommDetailsActivity, data!!.topic_title, data!!.topic_content, data!!.url)
                }
            }
            //dissMissPop
            popupWindow_share!!.dismiss()
        })

    }

    /**
     * Bottom dialog for choosing the comment order. Either choice sets rateOrder (1 time, 2
     * popularity), resets page to 1 so the reload replaces the list, updates the order label and
     * closes the dialog.
     */
    private fun showRateDialog() {
        val views = layoutInflater.inflate(R.layout.dialog_item_selector_media, null)
        views.findViewById<TextView>(R.id.dialog_selector_media_img).setText("按时间")
        views.findViewById<TextView>(R.id.dialog_selector_media_video).setText("按热度")
        // AutoUtils.auto scales the inflated views before the dialog is built around them.
        AutoUtils.auto(views)
        val page_dialog = BaseDialogUtils.getTopOrBottomDialog(this@CommDetailsActivity, views, Gravity.BOTTOM)
        views.findViewById<View>(R.id.dialog_selector_media_img).setOnClickListener {
            rateOrder = 1
            page = 1
            getCommentsData()
            findViewById<TextView>(R.id.comm_details_order).setText("按时间")
            page_dialog.dismiss()
        }
        views.findViewById<View>(R.id.dialog_selector_media_video).setOnClickListener {
            rateOrder = 2
            page = 1
            getCommentsData()
            findViewById<TextView>(R.id.comm_details_order).setText("按热度")
            page_dialog.dismiss()
        }
        page_dialog.show()

    }

    /**
     * Bottom dialog for writing a comment. An empty field shows a toast and keeps the dialog open;
     * otherwise the dialog closes and the text is posted.
     */
    private fun showCommentDialog() {
        val v = layoutInflater.inflate(R.layout.dialog_reply_to_comment, null)
        val postDialog = BaseDialogUtils.getTopOrBottomDialog(this, v, Gravity.BOTTOM)
        val mEdittext = v.findViewById<View>(R.id.dialog_ed) as EditText
        v.findViewById<View>(R.id.dialog_post).setOnClickListener {
            if (ViewUtils.isEdValueisNull(mEdittext)) {
                showToast("请输入评论内容")
            } else {
                postDialog.dismiss()
                postConnDetailsRate(ViewUtils.getEdValue(mEdittext))
            }
        }
        postDialog.show()
        // Focus and the soft keyboard are requested 100 ms after show, once the dialog's view is
        // attached.
        mEdittext.postDelayed({
            mEdittext.setFocusable(true)
            mEdittext.setFocusableInTouchMode(true)
            showInputMethod(mEdittext)
        }, 100)
    }
}
