/*
 * Shows a paged community feed in a RecyclerView inside a swipe-refresh layout, with question
 * entries added as header views above the list and list items that can hold a video player.
 * getData asks the server for one page using the current page, order and the cached user's
 * industry; a page-1 result replaces the headers and list, while later pages are appended.
 * Pull-to-refresh, refreshData and EventBus events of type 4 or 7 reset page to 1 before fetching,
 * and the load-more listener advances page while it is below the server's max_page. Scroll
 * listeners start the first fully visible video when scrolling stops and stop videos that leave
 * the screen unless they are full screen. onDestroyView unregisters from EventBus, disposes the
 * latest request and releases the shared video player.
 */
package com.zalrerio.cynodex.community.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MenuItem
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

class CommNewFragment : BaseFragment() {
    /**
     * 1-based page of the current or next request; reset to 1 by every refresh path and moved back
     * by one when a load-more request fails.
     */
    private var page = 1
    /**
     * max_page from the latest response; load-more only asks for another page while page is below
     * it.
     */
    private var allSize: Int = 0
    private var mContext: HomeActivity? = null
    private var layoutManager: LinearLayoutManager? = null
    private var mAdapter: CommunityLstAdapter? = null
    private var mReloadView: View? = null
    private var mDisposable: Disposable? = null
    /**
     * Passed unchanged to getCommHomeLst; defaults to 1 unless newInstance or the "order" argument
     * sets it.
     */
    private var order: Int = 1

    override fun getContentViewLayoutId(): Int = R.layout.fragment_comm_new

    override fun onViewCreated(view: View) {
        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this)
        // The argument wins over the field; with no arguments, or no "order" key, the current
        // field value is kept.
        order = arguments?.getInt("order", order) ?: order
        mContext = activity as HomeActivity?
        initUi()
        initRecyclerView()
    }

    /**
     * Runs on the main thread through EventBus's onEventMainThread naming; every event other than
     * a BaseJsonEvent of type 4 or 7 is ignored.
     */
    fun onEventMainThread(evnet: BaseEvent) {
        if (evnet is BaseJsonEvent) {
            if ((evnet).eventType == 4 || (evnet).eventType == 7) {
                refreshData()
            }
        }
    }

    /**
     * 添加头部问题
     */
    @SuppressLint("SetTextI18n")
    private fun addHeadView(doubtList: MutableList<CommLstBean.DoubtListBean>) {
        // Clearing first keeps repeated page-1 loads from stacking a second copy of the headers.
        mAdapter!!.removeAllHeaderView()
        for (i in 0 until doubtList.size) {
            // Inflated without a parent, so AutoUtils.auto below scales the view before it becomes
            // a header.
            val itemView = activity.layoutInflater.inflate(R.layout.item_que_head, null)
            val mHeadImg = itemView.findViewById<ImageView>(R.id.comm_head_img)
            val mHeadNameText = itemView.findViewById<TextView>(R.id.comm_head_name)
            val mHeadNumText = itemView.findViewById<TextView>(R.id.comm_head_ll)
            val mHeadAnswerNum = itemView.findViewById<TextView>(R.id.comm_head_hd)
            val mHeadContentText = itemView.findViewById<TextView>(R.id.comm_head_content)
            GlideUtils.loadCircleHeadImg(activity, doubtList[i].mid_avatar, mHeadImg)
            mHeadNameText.text = doubtList[i].user_name
            mHeadNumText.text = "浏览" + doubtList[i].topic_hits
            mHeadAnswerNum.text = "回答" + doubtList[i].topic_rate_count
            mHeadContentText.text = ViewUtils.utf8ToString(doubtList[i].doubt)
            val mLine = itemView.findViewById<View>(R.id.item_que_line)
            // The listener captures i, so each header opens QueDetailsActivity for its own
            // question, always with order 1 rather than this fragment's order.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    startActivity(Intent(activity, QueDetailsActivity::class.java)
                            .putExtra("queId", doubtList[i].id)
                            .putExtra("order", 1))
                }

            })
            // Only the last header shows its divider, separating the question block from the list
            // below it.
            if (i == doubtList.size - 1) {
                mLine.visibility = View.VISIBLE
            } else {
                mLine.visibility = View.GONE
            }
            AutoUtils.auto(itemView)
            mAdapter?.addHeaderView(itemView)
        }
        // Setting the same adapter again makes the RecyclerView drop its current child views and
        // lay out every row anew, headers included.
        view!!.findViewById<RecyclerView>(R.id.hot_recycler).adapter = mAdapter
    }

    private fun initUi() {
        view!!.findViewById<VpSwipeRefreshLayout>(R.id.comm_swipe)
                .setColorSchemeColors(mContext!!.resources.getColor(R.color.progressbar_color))
        // A pull resets paging to the first page, which also replaces the headers and cancels any
        // request still in flight.
        view!!.findViewById<VpSwipeRefreshLayout>(R.id.comm_swipe)
                .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                    override fun onRefresh() {
                        page = 1
                        this@CommNewFragment.getData()
                    }

                })
    }

    private fun initRecyclerView() {
        layoutManager = LinearLayoutManager(activity)
        layoutManager!!.isSmoothScrollbarEnabled = true
        layoutManager!!.isAutoMeasureEnabled = true
        view!!.findViewById<RecyclerView>(R.id.hot_recycler).layoutManager = layoutManager
        // The list never hosts nested scrolling, so its parent layout handles scrolling gestures.
        view!!.findViewById<RecyclerView>(R.id.hot_recycler).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.hot_recycler).isNestedScrollingEnabled = false
        mAdapter = CommunityLstAdapter(R.layout.item_video_auto_play)
        // Inflated against the RecyclerView's parent for layout params but not attached; getData
        // installs it as the empty view only when page 1 returns no items.
        mReloadView = LayoutInflater.from(activity)
                .inflate(R.layout.layout_empty_centent, view!!.findViewById<RecyclerView>(R.id.hot_recycler).parent as ViewGroup, false)
        mReloadView!!.findViewById<View>(R.id.tv_empty_list).visibility = View.VISIBLE
        mAdapter!!.setLoadMoreView(RecyclerLoadMoreView())
        mAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Example: with page 3 and max_page 3 no request is made; normally loadMoreEnd has
                // already stopped the footer at that point.
                if (page < allSize) {
                    page += 1
                    getData()
                }
            }
        })
        view!!.findViewById<RecyclerView>(R.id.hot_recycler).adapter = mAdapter
        mAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Opens CommDetailsActivity with the clicked entry's id.
                val bean = adapter.getItem(position) as CommLstBean.CommunityListBean
                if (bean != null) {
                    startActivity(Intent(activity, CommDetailsActivity::class.java)
                            .putExtra("commId", bean.id))
                }
            }

        })
        view!!.findViewById<RecyclerView>(R.id.hot_recycler).addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {

            }

            // 移出屏幕且非全屏时停止播放
            override fun onChildViewDetachedFromWindow(view: View) {
                // Rows without a video_player are skipped, and a player in full screen keeps
                // playing after its row scrolls away.
                if (view.findViewById<View>(R.id.video_player) != null) {
                    val videoView = view.findViewById<View>(R.id.video_player) as IjkVideoView
                    if (!videoView.isFullScreen) {
                        videoView.stopPlayback()
                    }
                }
            }
        })
        view!!.findViewById<RecyclerView>(R.id.hot_recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Refreshed on each scroll event so autoPlayVideo works from the latest visible range.
            internal var firstVisibleItem: Int = 0
            internal var lastVisibleItem: Int = 0
            internal var visibleCount: Int = 0      //总共可见的item个

            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Autoplay waits for scrolling to settle, so a fling does not start each video it
                // passes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                firstVisibleItem = layoutManager!!.findFirstVisibleItemPosition()
                lastVisibleItem = layoutManager!!.findLastVisibleItemPosition()
                visibleCount = lastVisibleItem - firstVisibleItem
            }

            // 播放第一个完整可见的视频
            private fun autoPlayVideo(view: RecyclerView?) {
                var i = 0
                // While headers are still on screen they fill the first children, so the scan
                // starts after the visible ones; once the first visible position is at or past
                // the headers it starts at child 0.
                if (firstVisibleItem >= mAdapter?.headerLayoutCount!!) {
                    i = 0
                } else {
                    i = mAdapter?.headerLayoutCount!! - firstVisibleItem
                }
                // visibleCount is last minus first visible position, so with positions 3 to 6 on
                // screen it is 3 and children with index 0 to 3 are checked.
                while (i <= visibleCount) {
                    // getChildAt takes an index among the currently attached children, not an
                    // adapter position.
                    val child = view?.getChildAt(i)
                    if (child != null) {
                        val videoView = child.findViewById<View>(R.id.video_player) as? IjkVideoView
                        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
                            val rect = Rect()
                            videoView.getLocalVisibleRect(rect)
                            val videoHeight = videoView.getHeight()
                            // Fully visible means the visible rect spans the whole height; with a
                            // 400-pixel player, 0 to 400 starts it, while 50 to 400 (top clipped)
                            // is skipped.
                            if (rect.top === 0 && rect.bottom === videoHeight) {
                                videoView.start()
                                // Returning after the first start means at most one video is
                                // started per idle state.
                                return
                            }
                        }
                    }

                    i++
                }
            }
        })
        // Initial load of page 1 once the list is set up.
        getData()
    }

    private fun playVideoToFirst() {
        // Posted so the lookup runs after the next layout pass; child index headerLayoutCount is
        // the first list row only while the list is scrolled to the top.
        view!!.findViewById<RecyclerView>(R.id.hot_recycler).post(object : Runnable {
            override fun run() {
                val view = view!!.findViewById<RecyclerView>(R.id.hot_recycler).getChildAt(mAdapter?.headerLayoutCount!!)
                if (view?.findViewById<View>(R.id.video_player) != null) {

                    val videoView = view.findViewById<View>(R.id.video_player) as IjkVideoView
                    if (videoView.getVisibility() === View.VISIBLE) {
                        videoView.start()
                    }

                }
            }
        })
    }


    /**
     * Builds a new fragment with order both on the field and in the arguments; onViewCreated reads
     * the argument, which is kept when the system recreates the fragment.
     */
    fun newInstance(order: Int): CommNewFragment {
        val newFragment = CommNewFragment()
        newFragment.order = order
        val args = Bundle()
        args.putInt("order", order)
        newFragment.arguments = args
        return newFragment
    }

    fun refreshData() {
        page = 1
        getData()
    }

    /**
     * The request runs on the io scheduler and delivers on the main thread; only the latest
     * disposable is kept for onDestroyView to cancel.
     */
    private fun getData() {
        val cache = UserCache.getInstance(activity)
        LogUtils.d("刷新_社区_最新_行业id =" + cache.industryId)
        // Captures the page this request is for, since page can change through refresh or
        // load-more before the response arrives.
        val reqPage = page
        if (reqPage == 1) {
            // A first-page request cancels the previous one so a stale response cannot overwrite
            // the refreshed list; load-more requests cancel nothing.
            DisposableUtil.dispose(mDisposable)
        }
        HttpHandler.api
                .getCommHomeLst(cache.userId, cache.token, "", order, "" + cache.industryId, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<CommLstBean>() {
                    override fun onSuccess(value: CommLstBean) {
                        // Updated from each successful response, so the load-more limit follows
                        // the server's latest count.
                        allSize = value.max_page
                        if (reqPage == 1) {
                            if (value.doubt_list != null && value.doubt_list.size > 0) {
                                addHeadView(value.doubt_list)
                            } else {
                                mAdapter!!.removeAllHeaderView()
                            }
                        }
                        // With items: page 1 releases the current player and replaces the list,
                        // later pages append after the current data; e.g. with max_page 3 the
                        // third page calls loadMoreEnd and pages 1 and 2 call loadMoreComplete.
                        if (allSize > 0 && value.community_list != null && value.community_list.size > 0) {
                            if (reqPage == 1) {
                                VideoViewManager.instance().releaseVideoPlayer()
                                mAdapter!!.setNewData(value.community_list)
                            } else if (value.community_list != null && value.community_list.size > 0) {
                                mAdapter!!.addData(mAdapter!!.data.size, value.community_list)
                            }
                            if (reqPage == allSize) {
                                mAdapter!!.loadMoreEnd()
                            } else {
                                mAdapter!!.loadMoreComplete()
                            }
                        } else {
                            // No items: page 1 shows an empty list with the reload view, a later
                            // page just ends loading.
                            if (reqPage == 1) {
                                mAdapter!!.setNewData(ArrayList())
                                mAdapter!!.emptyView = mReloadView
                            } else {
                                mAdapter!!.loadMoreEnd()
                            }
                        }
                        // The refresh spinner is cleared on both success and failure.
                        view!!.findViewById<VpSwipeRefreshLayout>(R.id.comm_swipe).isRefreshing = false
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        // The footer switches to its failed state so the user can trigger the load
                        // again; the page goes back so that load asks for the same page.
                        if (reqPage > 1 && page == reqPage) {
                            page = reqPage - 1
                        }
                        mAdapter!!.loadMoreFail()
                        view!!.findViewById<VpSwipeRefreshLayout>(R.id.comm_swipe).isRefreshing = false
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Only the most recent subscription is kept, so an older load-more request
                        // can no longer be disposed here.
                        mDisposable = d
                    }

                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        DisposableUtil.dispose(mDisposable)
        // The player is shared through the VideoViewManager singleton, so it is released when this
        // view goes away.
        VideoViewManager.instance().releaseVideoPlayer()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button finishes the hosting activity; the item is still passed to the
        // superclass afterwards.
        if (item.itemId == android.R.id.home) {
            activity.finish()
        }
        return super.onOptionsItemSelected(item)
    }

}
