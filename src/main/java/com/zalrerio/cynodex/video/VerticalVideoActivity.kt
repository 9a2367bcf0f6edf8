/*
 * Shows a full-screen vertical pager of videos that are fetched page by page from the server, and
 * plays one video at a time in a single reused IjkVideoView. initData loads one page of the list
 * for industry_id. Page 1 replaces mList and rebuilds the pages through initVideoPlayerFirst,
 * while later pages are appended through initVideoPlayerMore; both inflate one view per new item
 * in addVideoItemView. startPlay moves the shared player into the container of the page at
 * mCurrentItem, and the pager listener from getImageData fetches the next page at the last item
 * and restarts playback when scrolling settles on another page. Each page wires like, comment and
 * share actions to HTTP calls whose results update that page's counters, and a bottom dialog lists
 * comments page by page. A right-hand drawer lists industries, and picking one reloads from page
 * 1.
 */
package com.zalrerio.cynodex.video

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dueeeke.videoplayer.player.IjkVideoView
import com.dueeeke.videoplayer.player.PlayerConfig
import com.eventbus.BaseEvent
import com.eventbus.BaseJsonEvent
import com.lidroid.xutils.util.LogUtils
import com.net.BaseBean
import com.net.DisposableUtil
import com.net.TaskObserver
import com.ta.utdid2.android.utils.StringUtils
import com.tencent.tauth.Tencent
import com.cynodex.mvp.demo.data.bean.Favbean
import com.cynodex.mvp.demo.data.bean.RateList
import com.cynodex.mvp.demo.data.bean.Rates
import com.cynodex.mvp.demo.data.bean.baseBean
import com.cynodex.mvp.demo.data.bean.industry
import com.cynodex.mvp.demo.data.bean.industryData
import com.zalrerio.cynodex.MyApplication
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.adapter.FilterIndustryAdapter
import com.zalrerio.cynodex.base.TitleBarBaseActivity
import com.zalrerio.cynodex.bean.VideoLstBean
import com.zalrerio.cynodex.dialog_pop.PopupWindow_share
import com.zalrerio.cynodex.http.HttpHandler
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.utils.AnimShakeUtil
import com.zalrerio.cynodex.utils.BaseDialogUtils
import com.zalrerio.cynodex.utils.GlideUtils
import com.zalrerio.cynodex.utils.ShareUtil
import com.zalrerio.cynodex.utils.ToastUtil
import com.zalrerio.cynodex.utils.ViewUtils
import com.zalrerio.cynodex.video.adapter.DouYinAdapter
import com.zalrerio.cynodex.video.adapter.VideoRateListAdapter
import com.zalrerio.cynodex.widget.CircleImageView
import com.zalrerio.cynodex.widget.RecyclerLoadMoreView
import com.zhy.autolayout.utils.AutoUtils

import de.greenrobot.event.EventBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale
import java.util.Scanner

import kotlinx.android.synthetic.main.activity_vertical_video.*

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "UNCHECKED_CAST")
class VerticalVideoActivity : TitleBarBaseActivity() {
    // Index of the page the player was last started on; onPageScrollStateChanged compares it with
    // mCurrentItem so it does not restart the video already playing.
    private var mPlayingPosition: Int = 0
    // The single player instance, created once in initVideoPlayerFirst and then moved between the
    // containers of the pages.
    private var mIjkVideoView: IjkVideoView? = null
    private var mCover: ImageView? = null
    private var position: Int = 0
    private var mDouYinController: DouYinController? = null
    private var mDouYinAdapter: DouYinAdapter? = null
    // Tracks whether the drawer is open so that onBackPressed closes the drawer instead of leaving
    // the activity.
    private var isOpenMenu: Boolean = false
    // Total number of video list pages from the last list response; onPageSelected stops
    // requesting more once page reaches it.
    private var max_page: Int = 0
    private var adapter: FilterIndustryAdapter? = null
    // Holds only the most recent subscription from any request in this class, because every
    // onSubscribe overwrites it; onDestroy disposes whatever it holds last.
    private var mDisposable: Disposable? = null
    private val mDisposables = CompositeDisposable()
    // Pager index of the selected page; it indexes both mList and mViews, which addVideoItemView
    // keeps at the same length.
    private var mCurrentItem: Int = 0
    private val mList = mutableListOf<VideoLstBean.ListsBean>()
    private var max_cursor: Long = 0
    // Page count of the comment list from the last initRateList response; it limits load-more in
    // the comment dialog.
    private var allSize = 0
    // Like count shared by all pages. addVideoItemView sets it per item while binding labels,
    // startPlay re-seeds it from the playing item, and doLike changes it.
    private var favNum: Int = 0
    private var mReloadView: View? = null
    // One inflated page view per entry of mList, passed to DouYinAdapter as the pager's pages.
    private val mViews = arrayListOf<View>()
    private var popView: Dialog? = null
    private var rateListAdapter: VideoRateListAdapter? = null
    private var popComment: TextView? = null
    // Item last started by startPlay; the share-success handler reads its share_num and video_id.
    private var mItem: VideoLstBean.ListsBean? = null
    private var shareWindows: PopupWindow_share? = null
    private var editComment: EditText? = null
    // Comment count shared by all pages, kept the same way as favNum; initRateList also overwrites
    // it with the server's count.
    private var commentNum: Int = 0
    private var edit_post: TextView? = null
    // Video whose comments the dialog shows; showPopWindow sets it, and initRateList requires it
    // to be non-null.
    private var video_id: String? = null
    // 1-based page of the video list. It is incremented before a request and decremented when a
    // later-page request fails.
    private var page = 1
    private var comment_page: Int = 1
    private var share_view: TextView? = null
    // One-shot flag: only the reload after an industry pick shows the loading dialog, and
    // onSubscribe clears the flag right after showing it.
    private var isShowLoadingDialog: Boolean = false


    override fun initTitleBar(): Boolean {
        return false
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_vertical_video
    }

    private var industry_id: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置全屏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) //保持屏幕常亮
        // Registration lets onEventMainThread receive share events; onDestroy unregisters before
        // the activity goes away.
        EventBus.getDefault().register(this)

        // The flag is set at once, before onDrawerOpened fires, so a back press during the opening
        // animation closes the drawer.
        vertical_img.setOnClickListener {
            isOpenMenu = true
            video_drawerLayout.openDrawer(Gravity.RIGHT)
        }
        iv_back_home.setOnClickListener {
            onBackPressed()
        }
        video_drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerOpened(drawerView: View) {
                isOpenMenu = true
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

            }

            override fun onDrawerClosed(drawerView: View) {
                isOpenMenu = false
            }

            override fun onDrawerStateChanged(newState: Int) {

            }
        })
        // initUi must run before getIndustryData, whose success handler adds to the adapter with
        // !!. industry_id must be read before initData because the list request sends it.
        initUi()
        industry_id = UserCache.getInstance(this).industryId
        initData()
        getIndustryData()
    }

    private fun initUi() {
        adapter = FilterIndustryAdapter()
        video_hy.layoutManager = GridLayoutManager(this, 3)
        video_hy.adapter = adapter
        // Picking an industry restarts paging at 1 with a loading dialog; the page-1 result then
        // clears mList and mViews and rebuilds the pager from index 0.
        adapter?.setOnItemClickListener { adapter, view, i ->
           val data =  adapter.getItem(i) as industryData
            page = 1
            industry_id = data.id.toInt()
            isShowLoadingDialog = true
            initData()
            video_drawerLayout.closeDrawers()
        }
    }

    // Loads the industry list for the drawer. On status 200 it appends the data to the grid
    // adapter; any other status only dismisses the dialog.
    private fun getIndustryData() {
        val api = HttpHandler.api
        api.industry.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<industry>() {
                    override fun onSubscribe(d: Disposable) {
                        // Every request overwrites this field; this request is also kept in
                        // mDisposables, which onDestroy disposes.
                        mDisposable = d
                        mDisposables.add(d)
                        showLoadingDialog()
                    }


                    override fun onSuccess(it: industry) {
                        dismissLoadingDialog()
                        if (it.status == 200) {
                            val data = it.data
                            adapter!!.addData(data)
                        }
                    }


                    override fun onFailure(failureMessage: String?, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }


                })
    }


    // On the first call this creates the looping player and its controller; on later calls it
    // releases the player and detaches it from its FrameLayout. Only that second branch assigns
    // currint to position, so on first creation position keeps its current value, which starts at
    // 0. With isAddView false, as after a share, no pages are inflated and the pager is only
    // rebound and replayed.
    private fun initVideoPlayerFirst(currint: Int, isAddView: Boolean) {
        if (mIjkVideoView != null && mDouYinController != null) {
            position = currint
            mIjkVideoView?.release()
            val parent = mIjkVideoView?.parent
            parent?.let {
                if (it is FrameLayout) it.removeView(mIjkVideoView)
            }
        } else {
            mIjkVideoView = IjkVideoView(this)
            val config = PlayerConfig.Builder()
                    .setLooping()
                    .build()
            mIjkVideoView?.setPlayerConfig(config)
            mDouYinController = DouYinController(this)
            mIjkVideoView?.setVideoController(mDouYinController!!)
        }
        max_cursor = mList.size.toLong()
        mCurrentItem = position
        getImageData(isAddView)
    }

    private fun startPlay() {
        if (mList.size < mCurrentItem) {
            return
        }
        // The page view at the same index as the list item holds the FrameLayout the player is
        // placed into and the cover image.
        val view = mViews[mCurrentItem]
        val mContainer = view.findViewById<FrameLayout>(R.id.container)
        mCover = view.findViewById(R.id.cover_img)
        mDouYinController!!.setSelect(false)
        // Copies the page's cover into the controller's thumbnail so the controller shows the same
        // image as the page.
        if (mCover?.drawable != null) {
            val thumb = mDouYinController!!.thumb
            thumb.setImageDrawable(mCover!!.drawable)
        }
        // A View can have only one parent, and Android throws IllegalStateException on addView
        // otherwise, so the player's old container is emptied first.
        if (mIjkVideoView?.parent != null) {
            val parent = mIjkVideoView!!.parent as ViewGroup
            parent.removeAllViews()
        }
        mItem = mList[mCurrentItem]
        // Re-seeds favNum and commentNum from the playing item, because addVideoItemView leaves
        // them holding the counts of the last item it inflated.
        favNum =  mList[mCurrentItem].video_fav.toInt()
        commentNum = mList[mCurrentItem].video_rate_count.toInt()
        mContainer.addView(mIjkVideoView)
        mIjkVideoView?.setUrl(mList[mCurrentItem].video_url)
        mIjkVideoView?.setScreenScale(0)
        mIjkVideoView?.start()
        // Recording the played index lets the idle scroll state that lands on this same page skip
        // a restart.
        mPlayingPosition = mCurrentItem
    }

    // Pausing keeps the player's position so that onResume can continue it, and the controller's
    // play icon is hidden while paused.
    override fun onPause() {
        super.onPause()
        mIjkVideoView?.pause()
        mDouYinController?.ivPlay?.visibility = View.GONE
    }

    // EventBus of this package delivers methods with this name on the main thread. Only JSON
    // events of type 3 report a share to the server.
    fun onEventMainThread(evnet: BaseEvent) {
        if (evnet is BaseJsonEvent) {
            if (evnet.getEventType() == 3) {
                post_Video_Share_Success()
            }
        }
    }

    // Reports MyApplication.share_video_id, which share() sets when a target is tapped. On success
    // it adds one to mItem's share count and writes it to every mList entry with the same
    // video_id. The raw number goes on the current page's label, and the player restarts on the
    // same page without inflating new pages.
    private fun post_Video_Share_Success() {
        val api = HttpHandler.api
        api.post_Video_Share_Success(MyApplication.share_video_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<BaseBean>() {

                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                    }

                    override fun onSuccess(bean: BaseBean) {
                        val share_num = mItem!!.share_num.toInt() + 1
                        if (mList.size > 0 && mItem != null) {
                            // The loop updates every matching entry, so a video that appears more
                            // than once in the list stays consistent.
                            for (bean in mList) {
                                if (bean.video_id == mItem!!.video_id) {
                                    bean.share_num = share_num.toString()
                                }
                            }
                        }
                        mViews[mCurrentItem].findViewById<TextView>(R.id.share_num).text = share_num.toString()
                        initVideoPlayerFirst(mCurrentItem, false)
                        shareWindows?.dismiss()
                    }

                    override fun onFailure(failureMessage: String?, statue: Int) {
                        dismissLoadingDialog()
                    }
                })
    }

    override fun onResume() {
        super.onResume()
        mIjkVideoView?.resume()
        mDouYinController?.setSelect(true)
    }

    // Unregisters first so no event reaches a finishing activity, then disposes the pending
    // requests and releases the player before the base class tears down.
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        DisposableUtil.dispose(mDisposable)
        mDisposables.dispose()
        mIjkVideoView?.release()
        super.onDestroy()
    }

    // The first call creates the pager adapter; later calls swap in mViews and notify. Each call
    // installs a new page-change listener, which replaces the previous one.
    fun getImageData(addView: Boolean) {
        if (addView) addVideoItemView()
        if (mDouYinAdapter == null) {
            mDouYinAdapter = DouYinAdapter(mViews)
            verticalviewpager.adapter = mDouYinAdapter
        } else {
            mDouYinAdapter!!.setmViews(mViews)
            mDouYinAdapter!!.notifyDataSetChanged()
        }
        if (position != -1)
            verticalviewpager.currentItem = position
        verticalviewpager.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                mCurrentItem = position
                // Pausing on selection stops the old video while the swipe settles; the actual
                // switch waits for the idle state below.
                mIjkVideoView!!.pause()
                // When more pages exist and the last item is selected, the next page is requested.
                // Example: max_page 3, page 1 and 10 items, so selecting index 9 moves page to 2
                // and calls initData.
                if (max_page > page) {
                    if (mCurrentItem == mList.size - 1) {
                        page++
                        initData()
                    }
                }
            }

            // Only when the pager comes to rest on a page other than the playing one does it
            // release and detach the player and start the new page.
            override fun onPageScrollStateChanged(state: Int) {
                if (mPlayingPosition == mCurrentItem) return
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mIjkVideoView!!.release()
                    val parent = mIjkVideoView!!.parent
                    parent?.let {
                        if (it is FrameLayout) it.removeView(mIjkVideoView)
                    }
                    startPlay()
                }
            }
        })
        // Posting defers startPlay to a later main-thread message, after the adapter change and
        // current-item update made above.
        verticalviewpager.post { startPlay() }
    }

    // Forwards results to the Tencent SDK with the QQ share listener; handleResultData is also
    // called for request code 10100 with the listed result codes.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val qqShareListener = ShareUtil.getInstance(this).qqShareListener()
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener) //腾讯分享
        if (requestCode == 10100 && (resultCode == 10103 || resultCode == 10104 || resultCode == 11103))
            Tencent.handleResultData(data, qqShareListener) //腾讯分享
    }

    private fun shareCallBack() {

    }

    // Clears share_video_id and sets it only when a target is tapped, so the id reported later
    // belongs to the item last tapped. Targets 0 and 1 send share_content to WeChat with first
    // arguments 0 and 1, and target 2 sends video_url to QQ.
    private fun share(item: VideoLstBean.ListsBean, share_num: TextView) {
        //清空videoID
        MyApplication.share_video_id = ""
        share_view = share_num
        shareWindows = PopupWindow_share(this, AdapterView.OnItemClickListener { parent, view, position, id ->
            MyApplication.share_video_id = item.video_id

            when (position) {
                0 -> {
                    ShareUtil.getInstance(this).shareWebPageToWechat(0, item.share_content, item.video_title, item.video_desc)
                }

                1 -> {
                    ShareUtil.getInstance(this).shareWebPageToWechat(1, item.share_content, item.video_title, item.video_desc)
                }
                2 -> {
                    ShareUtil.getInstance(this).shareToQQ(this@VerticalVideoActivity, item.video_title, item.video_desc, item.video_url)
                }
                else -> {
                }
            }
        })
        shareWindows?.showAtLocation(video_relative, Gravity.BOTTOM, 0, 0)
    }

    /**
     * 点赞
     */
    private fun doLike(item: VideoLstBean.ListsBean, praise_num: TextView, video_praise_img: ImageView) {
        val api = HttpHandler.api
        api.doLike(item.video_id, UserCache.getInstance(this).userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<Favbean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                    }

                    override fun onSuccess(value: Favbean) {
                        if (value.status == 200) {
                            val isFav = value.data.is_fav
                            if (isFav == 1) {
                                favNum = favNum + 1
                                video_praise_img.setImageDrawable(resources.getDrawable(R.drawable.icon_video_collection_orang))

                            } else if (isFav == 0) {
                                favNum = favNum - 1
                                video_praise_img.setImageDrawable(resources.getDrawable(R.drawable.icon_video_collection_white))

                            }
                            praise_num.text = stringValueFromNumber(favNum.toString())
                            item.video_fav = favNum.toString()
                        } else {
                            showToast(value.info)
                        }
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    // Sends the trimmed text from the page's own input, converted by ViewUtils.stringToUtf8, with
    // "0" in both the third and fifth arguments, as doComment does for top-level comments. On
    // success it clears the input and puts the raw incremented commentNum on the page label.
    private fun sendComment(item: VideoLstBean.ListsBean, edit_input: EditText, comment: TextView) {
        val content = edit_input.text.trim().toString()
        val api = HttpHandler.api
        api.comment(UserCache.getInstance(this).userId,
                item.video_id, "0", ViewUtils.stringToUtf8(content), "0")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(object : TaskObserver<baseBean.baseBean_2>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        showLoadingDialog()
                    }

                    override fun onSuccess(value: baseBean.baseBean_2) {
                         dismissLoadingDialog()
                        if (value.status == 200) {
                            showToast("评论成功")
                            edit_input.setText("")
                            commentNum = commentNum + 1
                            comment.text = commentNum.toString()
                        } else {
                            showToast("评论失败")
                        }
                    }

                    override fun onFailure(failureMessage: String?, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    // Requests list page `page` for industry_id with the cached user id and token, and the
    // subscription also goes into mDisposables. An empty or null list leaves mList, mViews and
    // page unchanged, but max_page is still updated.
    private fun initData() {
        val userCache = UserCache.getInstance(this)
        val api = HttpHandler.api
        api.getVideoList(page, industry_id, userCache.userId, userCache.token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<VideoLstBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        mDisposables.add(d)
                        if (isShowLoadingDialog) {
                            showLoadingDialog()
                            isShowLoadingDialog = false
                        }
                    }

                    override fun onSuccess(value: VideoLstBean) {
                        dismissLoadingDialog()
                        max_page = value.max_page
                        if (value.lists != null && value.lists.size > 0) {
                            if (page == 1) {
                                // Clearing mViews is required because addVideoItemView only
                                // inflates pages for items beyond mViews.size; without this, new
                                // page-1 items would keep the old pages.
                                mList.clear()
                                mList.addAll(value.lists)
                                if (mViews.size > 0) {
                                    mViews.clear()
                                }
                                initVideoPlayerFirst(0, true)
                            } else {
                                // Later pages are appended at the end, so existing pages and the
                                // pager's index stay valid.
                                mList.addAll(mList.size,value.lists)
                                initVideoPlayerMore()
                            }
                        }
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        // Stepping page back on failure means that reaching the last item again
                        // retries the same page.
                        if (page > 1) page--
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * 添加布局
     */
    private fun addVideoItemView() {
        // Appends one page to mViews for each item in mList that has no page yet, so existing
        // pages are kept.
        for (item in mList.drop(mViews.size)) {
            // Inflating with a null parent means the root's layout_* attributes are not applied to
            // the page view.
            val view = LayoutInflater.from(this).inflate(R.layout.view_video_item, null)
            // mCover is set to each new page's cover so Glide can load into it; after the loop it
            // points at the last inflated page until startPlay reassigns it.
            mCover = view.findViewById(R.id.cover_img)
            AutoUtils.autoSize(view)
            val userHead = view.findViewById<CircleImageView>(R.id.userHead)
            val userName = view.findViewById<TextView>(R.id.userName)
            val title = view.findViewById<TextView>(R.id.tv_title)
            val comment = view.findViewById<TextView>(R.id.comment)
            val share_num = view.findViewById<TextView>(R.id.share_num)
            //发表评论
            val edit_input = view.findViewById<EditText>(R.id.edit_input)
            //点赞
            val collection = view.findViewById<TextView>(R.id.collection)
            val praise_num = view.findViewById<TextView>(R.id.praise_num)
            val video_praise_img = view.findViewById<ImageView>(R.id.video_praise_img)
            //评论
            val video_comment_img = view.findViewById<ImageView>(R.id.video_comment_img)
            //分享
            val video_share_img = view.findViewById<ImageView>(R.id.video_share_img)
            //用户头像
            if (item.user_head_thumb.isNotEmpty()) {
                GlideUtils.loadCircleHeadImg(this@VerticalVideoActivity, item.user_head_thumb, userHead)
            }
            if (item.video_thumb.isNotEmpty()) {
                Glide.with(this)
                        .load(item.video_thumb)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(R.drawable.pic_thumbnail)
                        .into(mCover!!)
            }
            userName.text = item.user_nick_name
            title.text = item.video_title
            // The send action checks login and then a non-blank trimmed text before sending, and
            // hides the keyboard in all three cases. Returning false leaves the action unconsumed.
            edit_input.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    //发表评论
                    if (!isLogin()) {
                        showLoginDialog()
                    } else if (StringUtils.isEmpty(edit_input.text.trim().toString())) {
                        AnimShakeUtil.shake(edit_input)
                        showToast("请输入评论内容")
                    } else {
                        sendComment(item, edit_input, comment)
                    }
                    //隐藏小键盘
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
                false
            }
            //点赞数
            if (item.is_fav == 1) {
                video_praise_img.setImageDrawable(resources.getDrawable(R.drawable.icon_video_collection_orang))
            }
            // favNum and commentNum are activity-wide, so each item's labels are set from them
            // within this iteration, below, before the next item overwrites them.
            favNum = item.video_fav.toInt()

            //分享数
            share_num.text = stringValueFromNumber(item.share_num)


            //评论数
            commentNum =  item.video_rate_count.toInt()
            // The comment label and the comment icon both open the comment dialog after a login
            // check; the like pair calls doLike the same way, while sharing needs no login.
            comment.setOnClickListener {
                if (!isLogin()) {
                    showLoginDialog()
                } else {
                    showPopWindow(item, comment)
                }
            }
            video_comment_img.setOnClickListener {
                if (!isLogin()) {
                    showLoginDialog()
                } else {

                    showPopWindow(item, comment)

                }
            }
            comment.text = stringValueFromNumber(commentNum.toString())
            praise_num.text = stringValueFromNumber(favNum.toString())
            video_praise_img.setOnClickListener {
                if (!isLogin()) {
                    showLoginDialog()
                } else {
                    doLike(item, praise_num, video_praise_img)
                }
            }
            praise_num.setOnClickListener {
                if (!isLogin()) {
                    showLoginDialog()
                } else {
                    doLike(item, praise_num, video_praise_img)
                }
            }
            share_num.setOnClickListener {
                share(item, share_num)
            }
            video_share_img.setOnClickListener {
                share(item, share_num)
            }
            mViews.add(view)
        }
    }


    /**
     * 转换数字
     */
    private fun stringValueFromNumber(number: String): String {
        val scan = Scanner(number)
        val nextLong = scan.nextLong()
        return if (nextLong < 10000) {
            nextLong.toString() + ""
        } else {
            val cnPrice = nextLong.toDouble() / 10000
            val cnDecmial = DecimalFormat("#.00", DecimalFormatSymbols(Locale.US))
            val parseDouble = java.lang.Double.parseDouble(cnDecmial.format(cnPrice))
            val instance = NumberFormat.getInstance()
            instance.format(parseDouble).toString() + "万"
        }

    }

    /**
     * 评论弹框
     */
    private fun showPopWindow(item: VideoLstBean.ListsBean, comment: TextView) {
        video_id = item.video_id
        comment_page = 1
        val parent = layoutInflater.inflate(R.layout.pop_videocomment, null)
        popView = BaseDialogUtils.getTopOrBottomDialog(this, parent, Gravity.BOTTOM)
        AutoUtils.autoSize(parent)
        initPopView(parent, item, comment)
        initRateList()
        popView?.show()
    }

    // Binds the dialog's views into popComment, editComment and edit_post, which doComment and
    // initRateList later update, and sets up the comment list with load-more and row like
    // handling.
    private fun initPopView(view: View, item: VideoLstBean.ListsBean, comment: TextView) {
        popComment = view.findViewById(R.id.tv_comment)
        editComment = view.findViewById(R.id.edit_comment)
        edit_post = view.findViewById(R.id.popSend)
        editComment?.setFocusable(true)

        val popDelete: ImageView? = view.findViewById(R.id.pop_delete)
        popDelete?.let {
            popDelete.setOnClickListener { popView?.dismiss() }
        }
        // The send button's background and text color switch between two styles depending on
        // whether the input is empty.
        editComment!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (StringUtils.isEmpty(s.toString())) {
                    edit_post!!.background = ContextCompat.getDrawable(this@VerticalVideoActivity, R.drawable.radius_25_search)
                    edit_post!!.setTextColor(ContextCompat.getColor(this@VerticalVideoActivity, R.color.font_color_9))
                } else {
                    edit_post!!.background = ContextCompat.getDrawable(this@VerticalVideoActivity, R.drawable.shape_comment_bg_send)
                    edit_post!!.setTextColor(ContextCompat.getColor(this@VerticalVideoActivity, R.color.white))
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        val popSend = view.findViewById<TextView>(R.id.popSend)

        // A non-blank trimmed comment is sent through doComment with "0" in both the third and
        // fifth arguments; blank input only shakes the field and shows a toast.
        popSend?.let {
            popSend.setOnClickListener {
                val str = editComment!!.text.trim().toString()
                if (StringUtils.isEmpty(str)) {
                    AnimShakeUtil.shake(editComment)
                    showToast("请输入评论内容")
                } else {
                    LogUtils.d("json:::::" + ViewUtils.stringToUtf8(str))
                    val id = UserCache.getInstance(this).userId

                    doComment(
                            id,
                            item.video_id,
                            "0",
                            ViewUtils.stringToUtf8(str),
                            "0",
                            comment)
                }
            }
        }
        val commentsRV = view.findViewById<RecyclerView>(m.xin.com.cynodex.R.id.recyclerView)
        commentsRV.layoutManager = LinearLayoutManager(this)
        //初始化评论和回复列表
        rateListAdapter = VideoRateListAdapter(this)
        commentsRV.adapter = rateListAdapter
        // The empty view is inflated against the RecyclerView's parent without attaching, so its
        // layout params resolve; initRateList shows it when page 1 has no comments.
        mReloadView = LayoutInflater.from(this).inflate(R.layout.layout_empty_centent, commentsRV.parent as ViewGroup, false)
        mReloadView?.let {
            val emptyTvList = mReloadView!!.findViewById<View>(R.id.tv_empty_list)
            emptyTvList?.let {
                emptyTvList.visibility = View.VISIBLE
            }
        }
        rateListAdapter!!.setLoadMoreView(RecyclerLoadMoreView())
        rateListAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // More comments are requested only while comment_page is below allSize. Example:
                // with allSize 3, pages 2 and 3 load and then requests stop.
                if (comment_page < allSize) {
                    comment_page++
                    initRateList()
                }
            }
        }
        )
        rateListAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
            }
        }
        )
        // A child click on a comment row is handled as a like: the row's icon and count views and
        // its current goods_point go to doRateLike.
        rateListAdapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                val item = adapter.getItem(position) as Rates
                //点赞
                val img_like = adapter.getViewByPosition(commentsRV, position, R.id.img_like) as ImageView
                val likeNum = adapter.getViewByPosition(commentsRV, position, R.id.likeNum) as TextView
                var rateLikeNum = item.goods_point.toInt()
                doRateLike(item, img_like, likeNum, rateLikeNum)
            }
        }
        )
    }

    /**
     * 点赞
     *
     */
    private fun doRateLike(item: Rates, img_like: ImageView, likeNum: TextView, rateLikeNum: Int) {
        var rateLikeNum = rateLikeNum
        val api = HttpHandler.api
        api.doRateLike(item.rate_id, UserCache.getInstance(this).userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(object : TaskObserver<Favbean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        showLoadingDialog()
                    }

                    override fun onSuccess(it: Favbean) {
                        dismissLoadingDialog()
                        if (it.status == 200) {
                            if (it.data.is_fav == 1) {
                                rateLikeNum++
                                img_like.setImageResource(R.drawable.icon_video_collection_orang_x)
                            } else {
                                rateLikeNum--
                                img_like.setImageResource(R.drawable.icon_video_collection_x)
                            }
                            likeNum.text = rateLikeNum.toString()
                            item.goods_point = rateLikeNum.toString()
                        }
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    // On success it clears the dialog input, adds one to commentNum and formats it onto both the
    // page's label and the dialog header. It then reloads comment page 1 so the new comment
    // appears, and that response replaces commentNum with the server's count.
    private fun doComment(
            user_id: Int, video_id: String, rate_id: String, content: String,
            reply_user_id: String,
            comment: TextView) {
        val api = HttpHandler.api
        api.comment(user_id, video_id, rate_id, content, reply_user_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(object : TaskObserver<baseBean.baseBean_2>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        showLoadingDialog()
                    }

                    override fun onSuccess(it: baseBean.baseBean_2) {
                        dismissLoadingDialog()
                        if (it.status == 200) {
                            showToast("评论成功")
                            editComment!!.setText("")
                            commentNum = commentNum + 1
                            comment.setText(stringValueFromNumber(commentNum.toString()))
                            popComment?.setText(stringValueFromNumber(commentNum.toString()) + "条评论")
                            comment_page = 1
                            initRateList()
                        } else {
                            showToast("评论失败")
                        }
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })

    }

    /**
     * 获取视频下的评论列表
     */
    private fun initRateList() {
        val api = HttpHandler.api
        api.getVideoRateList(video_id!!, UserCache.getInstance(this).userId, comment_page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(object : TaskObserver<RateList>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                    }

                    override fun onSuccess(it: RateList) {
                        if (it.status == 200) {
                            popComment?.setText(it.data.video_rate_count + "条评论")
                            commentNum = it.data.video_rate_count.toInt()
                            allSize = it.data.max_page
                            dismissLoadingDialog()
                            if (allSize > 0 && it.data.rate_lists != null && !it.data.rate_lists.isEmpty()) {
                                //设置第一页的数据
                                if (comment_page == 1) {
                                    rateListAdapter!!.setNewData(it.data.rate_lists)
                                } else {
                                    if (it.data.rate_lists != null && !it.data.rate_lists.isEmpty()) {
                                        //从上次的最后一个位置开始添加
                                        rateListAdapter!!.addData(rateListAdapter!!.data.size, it.data.rate_lists)
                                    }
                                }
                                //设置结束符
                                if (comment_page == allSize) {
                                    rateListAdapter!!.loadMoreEnd()
                                } else {
                                    rateListAdapter!!.loadMoreComplete()
                                }
                            } else {
                                if (comment_page == 1) {
                                    val mRates = arrayListOf<Any>()
                                    // The empty ArrayList<Any> is cast to the adapter's element
                                    // type; with no elements the unchecked cast, suppressed at
                                    // class level, cannot fail.
                                    rateListAdapter!!.setNewData(mRates as MutableList<Rates?>?)
                                    rateListAdapter!!.setEmptyView(mReloadView)
                                } else {
                                    rateListAdapter!!.loadMoreEnd()
                                }
                            }
                        }
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                    }
                })
    }


    /**
     * 添加布局
     */
    private fun initVideoPlayerMore() {
        // Only pages for the newly appended items are added. The pager's current index is kept
        // because position is not reset here.
        addVideoItemView()
        mDouYinAdapter!!.setmViews(mViews)
        mDouYinAdapter!!.notifyDataSetChanged()
    }

    // Back first closes an open drawer; onDrawerClosed then clears isOpenMenu, so the next back
    // press leaves the activity.
    override fun onBackPressed() {
        if (isOpenMenu) {
            video_drawerLayout.closeDrawers()
        } else {
            super.onBackPressed()
        }

    }

}
