/*
 * Shows a paged community feed in a RecyclerView, with pull-to-refresh, load-more, optional
 * question header rows and inline video autoplay. getData requests the page held in page for the
 * fragment's order. On page 1 its success handler rebuilds the headers and replaces the rows; on
 * later pages it appends rows, and it ends load-more once page reaches max_page. Pull-to-refresh,
 * refreshData and matching EventBus events reset page to 1 before loading, while the load-more
 * listener advances it. When scrolling settles, the first fully visible video starts; a video
 * whose row leaves the window stops unless it is full screen.
 */
package com.zalrerio.cynodex.community.fragment

import com.zalrerio.cynodex.base.requireView
import android.content.Intent
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dueeeke.videoplayer.player.IjkVideoView
import com.dueeeke.videoplayer.player.VideoViewManager
import com.eventbus.BaseEvent
import com.eventbus.BaseJsonEvent
import com.lidroid.xutils.util.LogUtils
import com.net.DisposableUtil
import com.net.TaskObserver
import com.ta.utdid2.android.utils.StringUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.BaseFragment
import com.zalrerio.cynodex.community.CommDetailsActivity
import com.zalrerio.cynodex.community.QueDetailsActivity
import com.zalrerio.cynodex.community.adapter.CommunityLstAdapter
import com.zalrerio.cynodex.community.bean.CommLstBean
import com.zalrerio.cynodex.home.HomeActivity
import com.zalrerio.cynodex.http.HttpHandler
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.utils.GlideUtils
import com.zalrerio.cynodex.utils.ViewUtils
import com.zalrerio.cynodex.widget.RecyclerLoadMoreView
import com.zalrerio.cynodex.widget.VpSwipeRefreshLayout
import com.zhy.autolayout.utils.AutoUtils

import de.greenrobot.event.EventBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CommHotFragment : BaseFragment() {
    /**
     * Sent with every list request; it defaults to 1 and is set through newInstance.
     */
    private var order: Int = 1
    private lateinit var mAdapter: CommunityLstAdapter
    private lateinit var mReloadView: View
    private var mDisposable: Disposable? = null
    private var mContext: HomeActivity? = null
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Holds max_page from the last successful response, which caps load-more: with allSize 3,
     * pages 1 to 3 are fetched and page 3 ends loading.
     */
    private var allSize = 0
    /**
     * One-based page index used by the next getData call.
     */
    private var page = 1
    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_comm_hot
    }

    override fun onViewCreated(view: View) {
        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this)
        // The fragment must be hosted by HomeActivity: a different host makes the cast throw, and
        // initUi dereferences mContext with !!.
        mContext = activity as HomeActivity?
        initUi()
        initRecyclerView()
        getData()
    }

    /**
     * EventBus dispatches to this method by its name on the main thread; only BaseJsonEvent with
     * type 4 or 7 reloads from page 1, and other events are ignored.
     */
    fun onEventMainThread(evnet: BaseEvent) {
        if (evnet is BaseJsonEvent) {
            if (evnet.eventType == 4 || evnet.eventType == 7) {
                LogUtils.d("刷新_社区-热点")
                refreshData()
            }
        }
    }

    /**
     * 动态添加头view
     */
    private fun addHeadView(doubtList: List<CommLstBean.DoubtListBean>) {
        // Clearing first keeps repeated page-1 loads from stacking duplicate headers.
        mAdapter.removeAllHeaderView()
        for(i in 0..(doubtList.size-1)) {
            val headView = requireActivity().layoutInflater.inflate(R.layout.item_que_head, null)
            val headImg = headView.findViewById<ImageView>(R.id.comm_head_img)
            val headName = headView.findViewById<TextView>(R.id.comm_head_name)
            val headLl = headView.findViewById<TextView>(R.id.comm_head_ll)
            val headHd = headView.findViewById<TextView>(R.id.comm_head_hd)
            val headContent = headView.findViewById<TextView>(R.id.comm_head_content)
            GlideUtils.loadCircleHeadImg(requireActivity(), doubtList[i].mid_avatar, headImg)
            headName.text = doubtList[i].user_name
            headLl.text = "浏览"+doubtList[i].topic_hits.toString()
            headHd.text = "回答"+doubtList[i].topic_rate_count.toString()
            headContent.text = ViewUtils.utf8ToString(doubtList[i].doubt)
            val line = headView.findViewById<View>(R.id.item_que_line)
            headView.setOnClickListener {
                // Each listener captures its own index, so a header opens its own question, always
                // with order 1 rather than the fragment's order.
                startActivity(Intent(requireActivity(), QueDetailsActivity::class.java).putExtra("queId", doubtList[i].id).putExtra("order",1))
            }
            // Only the last header shows its divider; with three questions, only index 2 shows it.
            if(i == doubtList.size-1){
                line.visibility = View.VISIBLE
            }else{
                line.visibility = View.GONE
            }
            AutoUtils.auto(headView)
            mAdapter.addHeaderView(headView)
        }
        requireView().findViewById<RecyclerView>(R.id.hot_recycler).adapter = mAdapter
    }

    private fun initUi() {
        requireView().findViewById<VpSwipeRefreshLayout>(R.id.comm_swipe).setColorSchemeColors(
                mContext!!.resources.getColor(R.color.progressbar_color)
        )
        requireView().findViewById<VpSwipeRefreshLayout>(R.id.comm_swipe).setOnRefreshListener {
            page = 1
            getData()
        }
    }

    /**
     * 热点recyclerview
     */
    private fun initRecyclerView() {
        layoutManager = LinearLayoutManager(requireActivity())
        layoutManager.setSmoothScrollbarEnabled(true)
        layoutManager.setAutoMeasureEnabled(true)
        requireView().findViewById<RecyclerView>(R.id.hot_recycler).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.hot_recycler).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.hot_recycler).isNestedScrollingEnabled = false
        mAdapter = CommunityLstAdapter(R.layout.item_video_auto_play)
        // Inflated with the RecyclerView's parent only for layout params and not attached; it
        // becomes the adapter's empty view when page 1 returns no rows.
        mReloadView = LayoutInflater.from(requireActivity()).inflate(
                R.layout.layout_empty_centent,
                requireView().findViewById<RecyclerView>(R.id.hot_recycler).parent as ViewGroup,
                false)
        mReloadView.findViewById<View>(R.id.tv_empty_list).visibility = View.VISIBLE
        //上拉加载更多
        mAdapter.setLoadMoreView(RecyclerLoadMoreView())
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // page < allSize stops further requests once the last page is loaded, so a
                // load-more trigger on page 3 of 3 does nothing here.
                if (page < allSize) {
                    page += 1
                    getData()
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.hot_recycler).adapter = mAdapter
        //item点击
        mAdapter.onItemClickListener =  object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The cast holds because only community_list entries are ever put into the
                // adapter's data.
                val item:CommLstBean.CommunityListBean = adapter!!.getItem(position) as CommLstBean.CommunityListBean
                startActivity(Intent(requireActivity(), CommDetailsActivity::class.java).putExtra("commId", (item).id))
            }
        }
        requireView().findViewById<RecyclerView>(R.id.hot_recycler).addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener{
            override fun onChildViewDetachedFromWindow(view: View) {
                // Nullable because a row may not contain a video player.
                val videoView: IjkVideoView? = view.findViewById(R.id.video_player)
                videoView?.let {
                    // A full-screen player keeps playing even after its row scrolls off.
                    if (!it.isFullScreen){
                        it.stopPlayback()
                    }
                }
            }

            override fun onChildViewAttachedToWindow(view: View) {
            }

        })
        requireView().findViewById<RecyclerView>(R.id.hot_recycler).addOnScrollListener(object :RecyclerView.OnScrollListener(){
            //同时播放的视频第一个的位置
            internal var firstVisibleItem: Int = 0
            //同时播放的视频第最后一个的位置
            internal var lastVisibleItem:Int = 0
            //同时播放的视频条数
            internal var visibleCount:Int = 0
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Autoplay runs only when scrolling stops, so no player starts during a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    autoPlayVideo(recyclerView)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                // This is the last child index rather than a count: positions 3 to 6 give 3, and
                // the autoplay loop then covers child indices up to 3, which is four children.
                visibleCount = lastVisibleItem - firstVisibleItem
            }

            // getChildAt works on on-screen child order, not adapter positions. For example, with
            // two headers and firstVisibleItem 1, firstPosition is 1: child 0 is the second header
            // and child 1 is the first feed row.
            private fun autoPlayVideo(view: RecyclerView?) {
                // skip the header children while they are still on screen
                var firstPosition = mAdapter.headerLayoutCount - firstVisibleItem
                // Once the first visible adapter position is at or past the header rows, the scan
                // starts from child index 0.
                if (firstPosition < 0){
                    firstPosition = 0
                }
                (firstPosition..visibleCount).forEach { i ->
                    val child = view?.getChildAt(i)
                    val videoView:IjkVideoView? = child?.let { it.findViewById<View>(R.id.video_player) as? IjkVideoView }
                    videoView?.let {
                        if (videoView.visibility == View.VISIBLE) {
                            val rect = Rect()
                            videoView.getLocalVisibleRect(rect)
                            val videoHeight = videoView.height
                            // A video counts as fully visible only when its local visible rect
                            // runs from 0 to its full height. Only the first such video starts;
                            // the return stops the scan.
                            if (rect.top == 0 && rect.bottom == videoHeight){
                                videoView.start()
                                return@autoPlayVideo
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * 刷新完成后重新播放视频
     */
    private fun playVideoToFirst(){
        // Posting defers the lookup until after the layout pass that follows setNewData, so the
        // rows exist as children.
        requireView().findViewById<RecyclerView>(R.id.hot_recycler).post {
            // Child index equal to the header count is the first feed row only while the list is
            // scrolled to the top with every header on screen.
            val firstRow = requireView().findViewById<RecyclerView>(R.id.hot_recycler).getChildAt(mAdapter.headerLayoutCount)
            firstRow?.let {
                val videoView:IjkVideoView? = it.findViewById(R.id.video_player)
                videoView?.let {
                    if (videoView.visibility == View.VISIBLE) {
                        videoView.start()
                    }
                }
            }
        }
    }

    private fun getData() {
        // The previous request's Disposable is passed to DisposableUtil.dispose before a new
        // request starts.
        DisposableUtil.dispose(mDisposable)
        val userCache = UserCache.getInstance(requireActivity())
        LogUtils.d("刷新_社区_热点_行业id ="+userCache.industryId)
        HttpHandler.api
                .getCommHomeLst(userCache.userId, userCache.token, "", order,userCache.industryId.toString(), page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<CommLstBean>() {
                    override fun onSubscribe(d: Disposable) {
                        // Only the most recent request's Disposable is kept; onDestroyView
                        // disposes that one.
                        mDisposable = d
                    }

                    override fun onSuccess(value: CommLstBean) {
                        allSize = value.max_page
                        // Headers change only on page 1; later pages leave them as they are.
                        if (value.doubt_list != null && value.doubt_list.size > 0 && page == 1) {
                            //添加热门头部
                            addHeadView(value.doubt_list)
                        } else if (page == 1) {
                            mAdapter.removeAllHeaderView()
                        }
                        // A response with max_page 0 or an empty community_list takes the no-data
                        // branch.
                        if (allSize > 0 && value.community_list != null && value.community_list.size > 0) {
                            if (page == 1) {
                                // The shared player is released before the rows are replaced, so a
                                // video from the old list does not keep playing.
                                VideoViewManager.instance().releaseVideoPlayer()
                                mAdapter.setNewData(value.community_list)

                                // Autoplay after a refresh is attempted only when the first item
                                // has a topic_url.
                                if (!StringUtils.isEmpty(value.community_list[0].topic_url)) {
                                    playVideoToFirst()
                                }

                            } else {
                                if(value.community_list != null && value.community_list.size > 0) {
                                    mAdapter.addData(mAdapter.data.size, value.community_list)
                                }
                            }
                            // Reaching the last page, for example page 3 when allSize is 3, ends
                            // load-more; otherwise the adapter may trigger it again.
                            if (page == allSize) {
                                mAdapter.loadMoreEnd()
                            } else {
                                mAdapter.loadMoreComplete()
                            }
                        } else {
                            // An empty first page clears the rows and shows the empty view; an
                            // empty later page just ends load-more.
                            if (page == 1){
                                mAdapter.setNewData(ArrayList())
                                mAdapter.emptyView = mReloadView
                            }else{
                                mAdapter.loadMoreEnd()
                            }
                        }
                        // The spinner is stopped in every success branch.
                        requireView().findViewById<VpSwipeRefreshLayout>(R.id.comm_swipe).isRefreshing = false

                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast("网络连接失败,请检查网络!!")
                        // Marks load-more as failed so the adapter can offer a retry, and stops
                        // the refresh spinner either way; page steps back so the retry asks for
                        // the same page.
                        if (page > 1) page--
                        mAdapter.loadMoreFail()
                        requireView().findViewById<VpSwipeRefreshLayout>(R.id.comm_swipe).isRefreshing = false

                    }
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The in-flight request is handed to DisposableUtil.dispose so its callbacks, which use
        // requireView, should not run after the view is gone.
        DisposableUtil.dispose(mDisposable)
        EventBus.getDefault().unregister(this)
        // The shared player is released so a video does not keep playing after the view is
        // destroyed.
        VideoViewManager.instance().releaseVideoPlayer()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Returns a new fragment whose requests use the given order; the receiver itself is left
     * unchanged.
     */
    fun newInstance(order: Int): CommHotFragment {
        val commHotFragment: CommHotFragment = CommHotFragment()
        commHotFragment.order = order
        return commHotFragment
    }

    /**
     * Entry point for the EventBus handler; resetting page makes the reload take the page-1
     * branches.
     */
    fun refreshData() {
        page = 1
        getData()
    }
}
