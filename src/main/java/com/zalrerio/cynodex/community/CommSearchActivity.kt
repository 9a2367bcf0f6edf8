/*
 * Searches either community posts or questions, picked by an Intent extra, and shows the paged
 * results in one RecyclerView with pull-to-refresh and load-more. The Enter key and the search
 * button both copy the text field into search_content, reset page to 1 and call getData or
 * getQueData. Each of those cancels the previous request, fetches one page, then replaces or
 * appends adapter data and reports the load-more state as end, complete or failed. The two modes
 * share page, allSize, order, loadFirst and mDisposable. In post mode, page-1 responses also
 * rebuild question header rows, and scroll listeners start or stop list videos through
 * IjkVideoView and VideoViewManager.
 */
package com.zalrerio.cynodex.community

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dueeeke.videoplayer.player.IjkVideoView
import com.dueeeke.videoplayer.player.VideoViewManager
import com.net.DisposableUtil
import com.net.TaskObserver
import com.ta.utdid2.android.utils.StringUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.TitleBarBaseActivity
import com.zalrerio.cynodex.community.adapter.CommunityLstAdapter
import com.zalrerio.cynodex.community.adapter.QueAdapter
import com.zalrerio.cynodex.community.bean.CommLstBean
import com.zalrerio.cynodex.community.bean.CommQueLstBean
import com.zalrerio.cynodex.http.HttpHandler
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.utils.GlideUtils
import com.zalrerio.cynodex.utils.ViewUtils
import com.zalrerio.cynodex.widget.RecyclerLoadMoreView
import com.zalrerio.cynodex.widget.VpSwipeRefreshLayout
import com.zhy.autolayout.utils.AutoUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class CommSearchActivity : TitleBarBaseActivity() {


    /**
     * Intent key and values that choose the mode; only FORM_TYPE_COMM gives post mode, and any
     * other value, including a missing extra, falls into question mode.
     */
    companion object {
        val FORM_TYPE_KEY="comm_que_type"
        val FORM_TYPE_COMM="comm"
        val FORM_TYPE_QUE="que"
    }

    /**
     * One-based page last requested. Refresh and search reset it to 1, load-more increments it,
     * and a failed request rolls it back.
     */
    private var page = 1
    /**
     * max_page from the latest response. Load-more advances only while page is below it, so with
     * max_page 3 at most pages 1, 2 and 3 are requested.
     */
    private var allSize = 0
    /**
     * Read from the Intent extra "order" with default 1, passed unchanged to both list requests
     * and to question details opened from header rows.
     */
    private var order = 1
    /**
     * Shared by both modes, so the loading dialog appears only for the first request this activity
     * subscribes to. Later fetches rely on the swipe spinner or the load-more footer.
     */
    private var loadFirst = true
    /**
     * The single in-flight request. Each fetch disposes it first, so a slow response for an older
     * query or page is not delivered to the adapter after a newer request starts.
     */
    private var mDisposable: Disposable? = null
    private var formType:String?=null
    /**
     * Kept as a field because the scroll listener reads first and last visible positions from it;
     * it is only created in post mode.
     */
    private var layoutManager: LinearLayoutManager? = null

    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_comm_search
    }

    override fun initTitleBar(): Boolean {
        return false
    }

    private var mAdapter: CommunityLstAdapter? = null
    private var mQueAdapter: QueAdapter? = null
    /**
     * Empty-state view, inflated against the list's parent for layout params but not attached. It
     * becomes the adapter's empty view when page 1 returns nothing.
     */
    private var mReloadView: View? = null
    /**
     * Updated only when a search is submitted, so refresh and load-more reuse the last submitted
     * text rather than whatever is currently typed.
     */
    private var search_content: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be read before initUi, which chooses the adapter and the fetch method from it.
        formType=intent.getStringExtra(FORM_TYPE_KEY)
        order =intent.getIntExtra("order",1)
        // No request is made here; the list stays empty until the user pulls to refresh or submits
        // a search.
        initUi()
    }

    /**
     * Question-mode setup: plain list layout, QueAdapter, empty view, load-more paging and item
     * clicks.
     */
    private fun initQue(){
        findViewById<RecyclerView>(R.id.search_recycler).layoutManager = LinearLayoutManager(this)
        mQueAdapter = QueAdapter(R.layout.list_item_que)
        val inflater = LayoutInflater.from(this)
        mReloadView = inflater.inflate(R.layout.layout_empty_centent, findViewById<RecyclerView>(R.id.search_recycler).parent as ViewGroup, false)
        mReloadView!!.findViewById<View>(R.id.tv_empty_list).visibility = View.VISIBLE
        mQueAdapter!!.setLoadMoreView(RecyclerLoadMoreView())
        mQueAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // Only advances while pages remain. At the last page no request is made, and
                // getQueData has already called loadMoreEnd for it.
                if (page < allSize) {
                    page += 1
                    getQueData()
                }
            }
        })
        mQueAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // QueAdapter items are question entries, so the clicked item is cast to
                // CommQueLstBean.ListsBean.
                val bean = adapter.getItem(position) as CommQueLstBean.ListsBean
                if (bean != null) {
                    // Question clicks from the list pass only "queId", while header rows in post
                    // mode also pass "order".
                    startActivity(Intent(this@CommSearchActivity,QueDetailsActivity::class.java).putExtra("queId",bean.id))
                }
            }
        })

        findViewById<RecyclerView>(R.id.search_recycler).adapter=mQueAdapter
    }

    /**
     * Requests page `page` of questions matching search_content and order, with the user id, token
     * and industry id from UserCache.
     */
    private fun getQueData() {
        DisposableUtil.dispose(mDisposable)
        val userCache=UserCache.getInstance(this@CommSearchActivity)
        // Network work runs on the io scheduler and callbacks arrive on the main thread, so they
        // can touch the adapter and views directly.
        HttpHandler.api.getQueLst(userCache.userId,userCache.token,order,search_content,userCache.industryId.toString(),"",page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<CommQueLstBean>(){
                    override fun onSubscribe(d: Disposable) {
                        // Stored so the next fetch or onDestroy can cancel this request.
                        this@CommSearchActivity.mDisposable=d
                        if (loadFirst){
                            this@CommSearchActivity.showLoadingDialog()
                            loadFirst=false
                        }
                    }

                    override fun onSuccess(value: CommQueLstBean) {
                        this@CommSearchActivity.allSize=value.max_page
                        this@CommSearchActivity.dismissLoadingDialog()
                        // A page counts as data only when max_page is positive and the list is
                        // non-empty. Page 1 replaces the adapter contents and later pages append
                        // at the end.
                        if (allSize > 0 && value.lists != null && value.lists.size > 0) {
                            if (page == 1) {
                                this@CommSearchActivity.mQueAdapter!!.setNewData(value.lists)
                            } else {
                                if (value.lists != null && value.lists.size > 0) {
                                    mQueAdapter!!.addData(mQueAdapter!!.data.size, value.lists)
                                }
                            }

                            // For example, with max_page 3, page 3 calls loadMoreEnd so the footer
                            // stops asking, while page 2 calls loadMoreComplete so scrolling can
                            // load page 3.
                            if (page == allSize) {
                                this@CommSearchActivity.mQueAdapter!!.loadMoreEnd()
                            } else {
                                this@CommSearchActivity.mQueAdapter!!.loadMoreComplete()
                            }

                        } else {
                            // An empty first page clears old results and shows the empty view. An
                            // empty later page just ends load-more.
                            if (page == 1) {
                                this@CommSearchActivity.mQueAdapter!!.setNewData(ArrayList())
                                this@CommSearchActivity.mQueAdapter!!.setEmptyView(mReloadView)
                            } else {
                                this@CommSearchActivity.mQueAdapter!!.loadMoreEnd()
                            }
                        }

                        // Stops the swipe spinner after every success, whether the fetch came from
                        // a pull, a search or load-more.
                        findViewById<VpSwipeRefreshLayout>(R.id.search_swipe).isRefreshing=false
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        this@CommSearchActivity.dismissLoadingDialog()
                        // Rolling back lets the retry ask for the same page. For example,
                        // load-more moves page from 2 to 3, the request fails, page returns to 2,
                        // and the next load-more requests 3 again. Page 1 never goes below 1.
                        if (page > 1) {
                            page -= 1
                        }
                        this@CommSearchActivity.mQueAdapter!!.loadMoreFail()
                        this@CommSearchActivity.findViewById<VpSwipeRefreshLayout>(R.id.search_swipe).isRefreshing=false
                    }

                })
    }

    /**
     * Wires the back button, swipe refresh and both search inputs, and builds the adapter for the
     * chosen mode.
     */
    private fun initUi() {
        findViewById<RelativeLayout>(R.id.comm_back).setOnClickListener { finish() }
        findViewById<VpSwipeRefreshLayout>(R.id.search_swipe).setColorSchemeColors(resources.getColor(R.color.progressbar_color))
        findViewById<VpSwipeRefreshLayout>(R.id.search_swipe).setOnRefreshListener(object:SwipeRefreshLayout.OnRefreshListener{
            // Refresh restarts at page 1 with the last submitted search text.
            override fun onRefresh() {
                page=1
                if (formType==FORM_TYPE_COMM){
                    getData()
                }else{
                    getQueData()
                }
            }
        })
        if (formType==FORM_TYPE_COMM){
            initRecyclerView()
        }else{
            initQue()
        }


        findViewById<EditText>(R.id.comm_search).setOnKeyListener(object : View.OnKeyListener{
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                // Only ACTION_DOWN of Enter is handled, so one key press triggers one search.
                // Returning true consumes the event, and every other key is passed on.
                if (keyCode==KeyEvent.KEYCODE_ENTER&&event.action==KeyEvent.ACTION_DOWN){
                    search_content= ViewUtils.getEdValue(this@CommSearchActivity.findViewById<EditText>(R.id.comm_search))
                    page=1
                    if (formType==FORM_TYPE_COMM){
                        getData()
                    }else{
                        getQueData()
                    }
                    return true
                }
                return false
            }

        })

        // Same steps as the Enter key: read the field, reset to page 1 and fetch for the current
        // mode.
        findViewById<Button>(R.id.search_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                search_content=ViewUtils.getEdValue(this@CommSearchActivity.findViewById<EditText>(R.id.comm_search))
                page=1
                if (formType==FORM_TYPE_COMM){
                    getData()
                }else{
                    getQueData()
                }
            }

        })

    }

    override fun onBackPressed() {
        // The press is offered to VideoViewManager first, and the activity only handles it when
        // the manager does not consume it.
        if (!VideoViewManager.instance().onBackPressed()) {
            super.onBackPressed()
        }
    }

    /**
     * Turns each question summary into a header row showing avatar, user name, hit count, rate
     * count and decoded question text, then adds it above the post list.
     */
    private fun addHeadView(doubtList: List<CommLstBean.DoubtListBean>) {
        for (i in doubtList.indices) {
            val view = layoutInflater.inflate(R.layout.item_que_head, null)
            val headImg = view.findViewById<View>(R.id.comm_head_img) as ImageView
            val headName = view.findViewById<View>(R.id.comm_head_name) as TextView
            val headLl = view.findViewById<View>(R.id.comm_head_ll) as TextView
            val headHd = view.findViewById<View>(R.id.comm_head_hd) as TextView
            val headContent = view.findViewById<View>(R.id.comm_head_content) as TextView
            GlideUtils.loadCircleHeadImg(this@CommSearchActivity, doubtList[i].mid_avatar, headImg)
            headName.text = doubtList[i].user_name
            headLl.text = doubtList[i].topic_hits.toString()+""
            headHd.text = doubtList[i].topic_rate_count.toString()+""
            headContent.text = ViewUtils.utf8ToString(doubtList[i].doubt)

            val line = view.findViewById<View>(R.id.item_que_line)
            // Each row's click opens that question's details with its id and the current order.
            view.setOnClickListener{ startActivity(Intent(this@CommSearchActivity, QueDetailsActivity::class.java).putExtra("queId", doubtList[i].id).putExtra("order",order)) }

            // Only the last header shows its divider. For example, with 3 headers the line is
            // visible only for i = 2.
            if (i == doubtList.size - 1) {
                line.visibility = View.VISIBLE
            } else {
                line.visibility = View.GONE
            }
            AutoUtils.auto(view)
            // mAdapter exists only in post mode, which is the only mode that calls this method.
            if (mAdapter != null) {
                mAdapter!!.addHeaderView(view)
            }
        }

        findViewById<RecyclerView>(R.id.search_recycler).adapter = mAdapter
    }

    /**
     * Post-mode setup: list layout, CommunityLstAdapter, empty view, paging, item clicks, and the
     * listeners that stop and autoplay videos.
     */
    private fun initRecyclerView() {
        layoutManager = LinearLayoutManager(this)
        layoutManager!!.setSmoothScrollbarEnabled(true)
        layoutManager!!.setAutoMeasureEnabled(true)
        findViewById<RecyclerView>(R.id.search_recycler).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.search_recycler).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.search_recycler).isNestedScrollingEnabled = false
        mAdapter = CommunityLstAdapter(R.layout.item_video_auto_play)
        val inflater = LayoutInflater.from(this)
        mReloadView = inflater.inflate(R.layout.layout_empty_centent, findViewById<RecyclerView>(R.id.search_recycler).parent as ViewGroup, false)
        mReloadView!!.findViewById<View>(R.id.tv_empty_list).visibility = View.VISIBLE
        mAdapter!!.setLoadMoreView(RecyclerLoadMoreView())

        mAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Same paging rule as question mode: page advances only while it is below
                // max_page.
                if (page < allSize) {
                    page += 1

                    getData()
                }
            }
        })

        findViewById<RecyclerView>(R.id.search_recycler).adapter = mAdapter

        //列表项的单击事件
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as CommLstBean.CommunityListBean
            if (bean != null) {
                // Post clicks open CommDetailsActivity with the post id under "commId".
                startActivity(Intent(this@CommSearchActivity, CommDetailsActivity::class.java).putExtra("commId", bean.id))
            }
        }

        findViewById<RecyclerView>(R.id.search_recycler).addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            // When a row with a player scrolls off screen, its playback stops unless that player
            // is in full screen.
            override fun onChildViewDetachedFromWindow(view: View) {
                if (view.findViewById<View>(R.id.video_player) != null) {
                    val ijkVideoView = view.findViewById<View>(R.id.video_player) as IjkVideoView
                    if (ijkVideoView != null && !ijkVideoView.isFullScreen) {
                        ijkVideoView.stopPlayback()
                    }
                }
            }

            override fun onChildViewAttachedToWindow(view: View) {

            }
        })

        // onScrolled records the visible range on every scroll, and autoPlayVideo uses it once
        // scrolling settles.
        findViewById<RecyclerView>(R.id.search_recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            internal var firstVisibleItem: Int = 0
            internal var lastVisibleItem: Int = 0
            internal var visibleCount: Int = 0

            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 停止滑动，自动播放视频
                    autoPlayVideo(recyclerView)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 拿到第一个可见Item的Position
                firstVisibleItem = layoutManager!!.findFirstVisibleItemPosition()
                // 拿到最后一个可见的Item的position
                lastVisibleItem = layoutManager!!.findLastVisibleItemPosition()
                // This is a count. For example, first 2 and last 5 give 4, and the autoplay loop
                // scans child indexes below it.
                visibleCount = lastVisibleItem - firstVisibleItem + 1
            }

            /**
             * 自动播放视频
             */
            private fun autoPlayVideo(view: RecyclerView?) {
                var i: Int
                // getChildAt indexes on-screen children, not adapter positions. While headers are
                // on screen, scanning starts after them. Once the first visible position reaches
                // the header count, it starts at child 0.
                i=mAdapter?.headerLayoutCount!!
                if (firstVisibleItem >= i){
                    i=0
                }

                while(i < visibleCount) {
                    if (view?.getChildAt(i) == null){
                        i++
                        continue
                    }
                    val child= view!!.getChildAt(i)
                    // Header rows have no player, so the safe cast gives null and those rows are
                    // skipped.
                    val ijkVideoView = child!!.findViewById<View>(R.id.video_player) as? IjkVideoView
                    if (ijkVideoView != null && ijkVideoView.visibility == View.VISIBLE) {
                        val rect = Rect()
                        ijkVideoView.getLocalVisibleRect(rect)
                        val videoHeight = ijkVideoView.height
                        // A player counts as fully visible only if its visible rect spans its
                        // whole height. For example, a 300px player with its top 40px cut off
                        // gives rect.top 40 and is skipped. Only the first match is started.
                        if (rect.top == 0 && rect.bottom == videoHeight) {
                            //检测是可视状态则播放视频
                            ijkVideoView.start()
                            return
                        }
                    }
                    i++
                }
            }
        })


    }


    /**
     * Starts the video in the first post row after the headers. The work is posted so it runs
     * after the RecyclerView lays out the new data; with 2 headers on screen it reads child 2.
     */
    private fun playVideoToFirst(){
        findViewById<RecyclerView>(R.id.search_recycler).post(object : Runnable{
            override fun run() {
                val child=findViewById<RecyclerView>(R.id.search_recycler).getChildAt(mAdapter?.headerLayoutCount!!)
                var ijkVideoView:IjkVideoView?=null
                if (child?.findViewById<View>(R.id.video_player)!=null){
                    ijkVideoView= child!!.findViewById<View>(R.id.video_player) as IjkVideoView
                    if (ijkVideoView != null && ijkVideoView.visibility == View.VISIBLE) {
                        ijkVideoView.start()
                    }
                }
            }

        })

    }

    /**
     * Post-mode counterpart of getQueData, using the same paging, dialog and rollback rules, and
     * it also rebuilds question headers on page 1.
     */
    private fun getData() {
        DisposableUtil.dispose(mDisposable)
        val userCache=UserCache.getInstance(this@CommSearchActivity)
        HttpHandler.api.getCommHomeLst(userCache.userId, userCache.token, search_content, order,userCache.industryId.toString(), page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<CommLstBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        if (loadFirst) {
                            this@CommSearchActivity.showLoadingDialog()
                            loadFirst = false
                        }
                    }

                    // Failure rolls page back so the same page is requested again on retry, and
                    // the footer shows the load-more failure.
                    override fun onFailure(failureMessage: String, statue: Int) {
                        this@CommSearchActivity.dismissLoadingDialog()
                        if (page > 1) {
                            page -= 1
                        }
                        this@CommSearchActivity.mAdapter!!.loadMoreFail()
                        this@CommSearchActivity.findViewById<VpSwipeRefreshLayout>(R.id.search_swipe).setRefreshing(false)
                    }

                    override fun onSuccess(value: CommLstBean) {
                        allSize = value.max_page
                        this@CommSearchActivity.dismissLoadingDialog()
                        // Headers are cleared on every first page, so header questions from an
                        // earlier search do not stay when the new result has none.
                        if (page == 1) {
                            mAdapter!!.removeAllHeaderView()
                        }
                        if (value.doubt_list != null && value.doubt_list.size > 0) {
                            if (page == 1) {
                                addHeadView(value.doubt_list)
                            }
                        }
                        if (allSize > 0 && value.community_list != null && value.community_list.size > 0) {
                            if (page == 1) {
                                mAdapter!!.setNewData(value.community_list)
                                // Autoplay runs only for a fresh first page whose first post has a
                                // non-empty topic_url.
                                if (!StringUtils.isEmpty(value.community_list[0].topic_url)){
                                    //播放第一条
                                    playVideoToFirst()
                                }
                            } else {
                                if (value.community_list != null && value.community_list.size > 0) {
                                    mAdapter!!.addData(mAdapter!!.data.size, value.community_list)
                                }
                            }
                            // Same end test as question mode: reaching max_page ends load-more,
                            // otherwise the footer is reset for the next page.
                            if (page == allSize) {
                                this@CommSearchActivity.mAdapter!!.loadMoreEnd()
                            } else {
                                this@CommSearchActivity.mAdapter!!.loadMoreComplete()
                            }
                        } else {
                            // An empty first page clears old posts and shows the empty view; an
                            // empty later page only ends load-more.
                            if (page == 1) {
                                this@CommSearchActivity.mAdapter!!.setNewData(ArrayList())
                                this@CommSearchActivity.mAdapter!!.setEmptyView(mReloadView)
                            } else {
                                this@CommSearchActivity.mAdapter!!.loadMoreEnd()
                            }
                        }
                        this@CommSearchActivity.findViewById<VpSwipeRefreshLayout>(R.id.search_swipe).setRefreshing(false)
                    }

                })
    }

    override fun onPause() {
        super.onPause()
        // Stops any playing list video when the activity leaves the foreground.
        VideoViewManager.instance().stopPlayback()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the pending list request and releases the shared player when the activity is
        // destroyed.
        DisposableUtil.dispose(mDisposable)
        VideoViewManager.instance().releaseVideoPlayer()
    }


}
