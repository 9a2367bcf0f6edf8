/*
 * Shows a paged community feed in a RecyclerView, with question headers above the rows and inline
 * videos that start themselves. Pull-to-refresh, load-more, EventBus events and a finished delete
 * all go through getData, which reads the shared page and order fields. getData then fills the
 * adapter from the response and records max_page in allSize. onViewCreated registers for events
 * and builds the list. onDestroyView unregisters, disposes the pending request and releases the
 * player.
 */
package com.zalrerio.cynodex.community.fragment

import android.app.Dialog
import android.content.Intent
import android.graphics.Rect
import android.support.v4.widget.SwipeRefreshLayout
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
import com.net.BaseBean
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
import com.zalrerio.cynodex.utils.BaseDialogUtils
import com.zalrerio.cynodex.utils.GlideUtils
import com.zalrerio.cynodex.utils.ViewUtils
import com.zalrerio.cynodex.widget.RecyclerLoadMoreView
import com.zalrerio.cynodex.widget.VpSwipeRefreshLayout
import com.zhy.autolayout.utils.AutoUtils

import de.greenrobot.event.EventBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 社区首页列表
 */
class CommPostFragment : BaseFragment() {
    /**
     * Set from the hosting activity in onViewCreated and used only to read the refresh colour in
     * initUi.
     */
    private var mContext: HomeActivity? = null
    /**
     * Holds max_page from the last successful response; load-more advances only while page is
     * below it, and page equal to it marks the end of the list.
     */
    private var allSize: Int = 0
    private var mAdapter: CommunityLstAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * One-based page index sent with each request; refresh, events and a finished delete reset it
     * to 1, load-more raises it, and a failed later page lowers it again.
     */
    private var page = 1
    /**
     * Sent as the order parameter of the list request and handed to the adapter through setStatue;
     * an event of type 6 replaces it.
     */
    private var order: Int = 3
    /**
     * Shared by getData and deleteitem, and disposed at the start of getData and in onDestroyView.
     */
    private var mDisposable: Disposable? = null
    /**
     * Inflated once in initRecyclerView and set as the adapter's empty view whenever page 1 comes
     * back with no rows.
     */
    private var mReloadView: View? = null

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_comm_post
    }

    /**
     * greenrobot EventBus delivers events to this method on the main thread. Types 4 and 7 reload
     * page 1. Type 6 with a value switches the order and reloads page 1, and type 6 without a
     * value clears the list. Any other event is ignored.
     */
    fun onEventMainThread(evnet: BaseEvent) {
        if (evnet is BaseJsonEvent) {
            if (evnet!!.eventType == 4 || evnet!!.eventType == 7) {
                refreshData()
            } else if (evnet.eventType == 6) {
                if (evnet.`object` != null) {
                    page = 1
                    // The cast throws if the event carries anything other than an Int.
                    order = evnet.`object` as Int
                    // The adapter gets the new order before the reload, so the new rows are bound
                    // with it.
                    mAdapter!!.setStatue(order)
                    getData()
                } else {
                    setEntityData()
                }
            }
        }
    }

    /**
     * The activity must be read before initUi, which takes a colour from it, and initRecyclerView
     * creates the mAdapter that the other methods use.
     */
    override fun onViewCreated(view: View) {
        EventBus.getDefault().register(this)
        mContext = activity as HomeActivity?
        initUi()
        initRecyclerView()
    }

    /**
     * Removes any old headers first, so repeated page-1 loads do not stack them, then adds one
     * header per question. For three questions, headers 0, 1 and 2 are added, and only header 2
     * shows its divider line. Tapping a header opens QueDetailsActivity with that question's id
     * and order 1.
     */
    private fun addHeadView(doubtList: List<CommLstBean.DoubtListBean>) {
        mAdapter!!.removeAllHeaderView()
        for (i in 0 until doubtList.size) {
            val view: View = activity.layoutInflater.inflate(R.layout.item_que_head, null)
            val imgHead: ImageView = view.findViewById(R.id.comm_head_img)
            val nameView: TextView = view.findViewById(R.id.comm_head_name)
            val llView: TextView = view.findViewById(R.id.comm_head_ll)
            val hdView: TextView = view.findViewById(R.id.comm_head_hd)
            val contentView: TextView = view.findViewById(R.id.comm_head_content)
            GlideUtils.loadCircleHeadImg(activity, doubtList[i].mid_avatar, imgHead)
            nameView.text = doubtList[i].user_name
            // The labels are the Chinese words for views and answers, followed by the counts.
            llView.text = "浏览" + doubtList[i].topic_hits
            hdView.text = "回答" + doubtList[i].topic_rate_count
            contentView.text = ViewUtils.utf8ToString(doubtList[i].doubt)
            val lineView: View = view.findViewById(R.id.item_que_line)
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    startActivity(Intent(activity, QueDetailsActivity::class.java)
                            .putExtra("queId", doubtList[i].id)
                            .putExtra("order", 1))
                }
            })
            // Only the last header shows the divider, which separates the header block from the
            // rows below it.
            lineView.visibility = if (i == doubtList.size - 1) View.VISIBLE else View.GONE
            AutoUtils.auto(view)
            mAdapter?.addHeaderView(view)
        }
        view.findViewById<RecyclerView>(R.id.hot_recycler).adapter = mAdapter
    }

    private fun initUi() {
        // Pull-to-refresh always goes back to page 1 and keeps the current order.
        view.findViewById<VpSwipeRefreshLayout>(R.id.comm_swipe).setColorSchemeColors(mContext!!.resources.getColor(R.color.progressbar_color))
        view.findViewById<VpSwipeRefreshLayout>(R.id.comm_swipe).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                page = 1
                getData()
            }
        })
    }

    /**
     * Builds the list, its adapter, the click handlers, the load-more hook, and the scroll and
     * detach hooks that start and stop inline video.
     */
    private fun initRecyclerView() {
        layoutManager = LinearLayoutManager(activity)
        layoutManager!!.setSmoothScrollbarEnabled(true)
        layoutManager!!.setAutoMeasureEnabled(true)
        view.findViewById<RecyclerView>(R.id.hot_recycler).layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.hot_recycler).setHasFixedSize(true)
        view.findViewById<RecyclerView>(R.id.hot_recycler).isNestedScrollingEnabled = false
        mAdapter = CommunityLstAdapter(R.layout.item_video_auto_play)
        mAdapter!!.setStatue(order)
        // The list's parent is passed so the empty view gets matching layout params, but it is not
        // attached here; the adapter shows it later through setEmptyView.
        mReloadView = LayoutInflater.from(activity).inflate(R.layout.layout_empty_centent, view.findViewById<RecyclerView>(R.id.hot_recycler).parent as ViewGroup, false)
        mReloadView!!.findViewById<View>(R.id.tv_empty_list).visibility = View.VISIBLE
        mAdapter!!.setLoadMoreView(RecyclerLoadMoreView())
        mAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // With allSize 5, page 4 becomes 5 and is requested, and at page 5 nothing more is
                // requested.
                if (page < allSize) {
                    page ++
                    getData()
                }
            }
        })
        view.findViewById<RecyclerView>(R.id.hot_recycler).adapter = mAdapter
        mAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                // A row tap opens CommDetailsActivity with that row's id.
                val bean: CommLstBean.CommunityListBean = adapter.getItem(i) as CommLstBean.CommunityListBean
                if (bean != null) {
                    startActivity(Intent(activity, CommDetailsActivity::class.java).putExtra("commId", bean.id))
                }
            }
        })
        // Every child click the adapter reports asks to confirm deleting that row.
        mAdapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                val bean: CommLstBean.CommunityListBean = adapter.getItem(i) as CommLstBean.CommunityListBean
                if (bean != null) {
                    val id: String = bean.id
                    showDeleteDialog(id)
                }
            }
        })
        // A row that scrolls off screen has its video stopped unless it is in fullscreen, so
        // fullscreen playback goes on while the list moves.
        view.findViewById<RecyclerView>(R.id.hot_recycler).addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewDetachedFromWindow(view: View) {
                if (view.findViewById<View>(R.id.video_player) != null) {
                    val videoView: IjkVideoView = view.findViewById(R.id.video_player)
                    if (videoView == null) {
                        return
                    }
                    if (!videoView.isFullScreen) {
                        videoView!!.stopPlayback()
                    }
                }

            }

            override fun onChildViewAttachedToWindow(view: View) {
            }
        })
        view.findViewById<RecyclerView>(R.id.hot_recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Refreshed on each scroll step and read by autoPlayVideo once scrolling stops.
            internal var firstVisibleItem: Int = 0
            internal var lastVisibleItem: Int = 0
            internal var visibleCount: Int = 0

            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Videos are checked only when the list comes to rest, not during a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView)
                }

            }

            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                firstVisibleItem = layoutManager!!.findFirstVisibleItemPosition()
                lastVisibleItem = layoutManager!!.findLastVisibleItemPosition()
                // This is one less than the number of visible rows. For example, first 2 and last
                // 5 give 3, and autoPlayVideo checks children 0 to 3.
                visibleCount = lastVisibleItem - firstVisibleItem
            }

            // The position is a child index among attached rows, not an adapter position. Only the
            // first video that is fully on screen is started, and rows up to visibleCount are
            // checked.
            private fun autoPlayVideo(view: RecyclerView?) {
                // 从头部之后开始查找，已滚过头部时从第一个子视图开始
                var position: Int = mAdapter?.headerLayoutCount!! - firstVisibleItem
                // With one header and firstVisibleItem 0, the search starts at child 1 and skips
                // the header. With firstVisibleItem 3, the value is -2, which is clamped to 0
                // because the header has scrolled off.
                if (position < 0) {
                    position = 0
                }
                while (position <= visibleCount) {
                    // Missing children are skipped, so the loop keeps going when fewer rows are
                    // attached than visibleCount allows.
                    if (view?.getChildAt(position) == null) {
                        position++
                        continue
                    }
                    val childAt: View? = view!!.getChildAt(position)
                    val videoView: IjkVideoView? = childAt!!.findViewById<View>(R.id.video_player) as? IjkVideoView
                    if (videoView != null && videoView.visibility == View.VISIBLE) {
                        val rect: Rect = Rect()
                        videoView.getLocalVisibleRect(rect)
                        val height: Int = videoView.height
                        // The whole video must be inside the visible rect. For a height of 400, a
                        // rect from 0 to 400 starts playback, but one from 0 to 250 is clipped and
                        // is skipped.
                        if (rect.top == 0 && rect.bottom == height) {
                            videoView.start()
                            // Stopping here means only one video plays at a time.
                            break
                        }
                    }
                    position++
                }
            }
        })
    }

    /**
     * 删除确认对话框
     *
     * @param id
     */
    private fun showDeleteDialog(id: String) {
        // Confirming runs deleteitem and closes the dialog, and cancelling only closes it.
        val view: View = LayoutInflater.from(activity).inflate(R.layout.dialog_msg, null)
        AutoUtils.auto(view)
        val dialog: Dialog = BaseDialogUtils.getDialog(activity, view)
        view.findViewById<TextView>(R.id.dialog_qd).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                deleteitem(id)
                dialog.dismiss()
            }
        })
        view.findViewById<TextView>(R.id.dialog_qx).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Sends the row id with the cached user id and token, and on status 200 reloads page 1, so the
     * deleted row drops out of the list; a failure leaves the list as it is.
     */
    private fun deleteitem(id: String) {
        val userCache: UserCache = UserCache.getInstance(activity)
        LogUtils.d("json:::id::" + id + "userid::" + userCache.userId)
        // The request runs on the io scheduler, and its callbacks run on the main thread, where
        // the adapter may be touched.
        HttpHandler.api.deleteCommItem(userCache.userId, userCache.token, id).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<BaseBean>() {
                    override fun onSubscribe(d: Disposable) {
                        // Only the latest subscription is kept, and onDestroyView disposes just
                        // that one.
                        mDisposable = d
                    }

                    override fun onSuccess(value: BaseBean) {
                        if (value.status == 200) {
                            page = 1
                            getData()
                        }
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                    }
                })
    }

    /**
     * Posting waits until the list has laid out its children. The child index equals the header
     * count, which is the first row after the headers when the list is at the top.
     */
    private fun playVideoToFirst() {
        view.findViewById<RecyclerView>(R.id.hot_recycler).post(object : Runnable {
            override fun run() {
                val childAt: View? = view.findViewById<RecyclerView>(R.id.hot_recycler).getChildAt(mAdapter?.headerLayoutCount!!)
                if (childAt?.findViewById<View>(R.id.video_player) != null) {
                    val videoView: IjkVideoView = childAt!!.findViewById<View>(R.id.video_player) as IjkVideoView
                    if (videoView != null && videoView.visibility == View.VISIBLE) {
                        videoView.start()
                    }
                }
            }
        })
    }

    /**
     * 获取列表数据
     */
    private fun getData() {
        // Disposing the earlier request first stops a late response for an old page or order from
        // overwriting the new results.
        DisposableUtil.dispose(mDisposable)
        val userCache: UserCache = UserCache.getInstance(activity)
        // The order and page fields are read when the request is built, and the industry id is
        // sent as a string.
        HttpHandler.api.getCommHomeLst(userCache.userId, userCache.token, "", order, userCache.industryId.toString(), page).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<CommLstBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                    }
                    override fun onSuccess(value: CommLstBean) {
                        allSize = value.max_page
                        // Headers are rebuilt only for page 1, and page 1 with no questions
                        // removes them.
                        if (value.doubt_list != null && value.doubt_list.size > 0 && page == 1) {
                            val doubtList: MutableList<CommLstBean.DoubtListBean> = value.doubt_list
                            addHeadView(doubtList)
                        } else if (page == 1) {
                            mAdapter!!.removeAllHeaderView()
                        }
                        // When allSize is above 0, page 1 replaces the rows and later pages
                        // append. With allSize 3, page 3 ends load-more and pages 1 and 2 leave it
                        // open.
                        if (allSize > 0) {
                            if (value.community_list != null && value.community_list.size > 0) {
                                if (page == 1) {
                                    // The shared player is released before the rows are replaced,
                                    // so no video keeps playing for a row that is gone.
                                    VideoViewManager.instance().releaseVideoPlayer()
                                    mAdapter!!.setNewData(value.community_list)
                                } else {
                                    if (value.community_list != null && value.community_list.size > 0) {
                                        // Inserting at the current data size appends the new page
                                        // after the existing rows.
                                        mAdapter!!.addData(mAdapter!!.data.size, value.community_list)
                                    }
                                }
                                if (page == allSize) {
                                    mAdapter!!.loadMoreEnd()
                                } else {
                                    mAdapter!!.loadMoreComplete()
                                }
                            } else {
                                // An empty page 1 clears the rows and shows the empty view, and an
                                // empty later page ends load-more.
                                if (page == 1) {
                                    mAdapter!!.setNewData(ArrayList<CommLstBean.CommunityListBean>())
                                    mAdapter!!.setEmptyView(mReloadView)
                                } else {
                                    mAdapter!!.loadMoreEnd()
                                }
                            }
                        } else {
                            if (page == 1) {
                                mAdapter!!.setNewData(ArrayList<CommLstBean.CommunityListBean>())
                                mAdapter!!.setEmptyView(mReloadView)
                            } else {
                                mAdapter!!.loadMoreEnd()
                            }
                        }
                        // Each success path ends by hiding the refresh spinner.
                        view.findViewById<VpSwipeRefreshLayout>(R.id.comm_swipe).isRefreshing = false
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        // A failed later page steps page back, so a retry requests it again, and
                        // the footer shows the retry state.
                        if (page > 1) {
                            page--
                        }
                        // The load-more footer switches to its failed state on every failure,
                        // including page 1.
                        mAdapter!!.loadMoreFail()
                        view.findViewById<VpSwipeRefreshLayout>(R.id.comm_swipe).isRefreshing = false
                    }
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the register in onViewCreated. The player is released here too, so video
        // does not outlive the view.
        EventBus.getDefault().unregister(this)
        DisposableUtil.dispose(mDisposable)
        VideoViewManager.instance().releaseVideoPlayer()
    }

    /**
     * Adds nothing beyond the base class.
     */
    override fun onPause() {
        super.onPause()
    }

    /**
     * Declared as an instance member, so it needs an existing fragment to call it on. It sets
     * order on the new fragment before its list is built, so setStatue and the first request use
     * that order.
     */
    fun newInstance(order: Int): CommPostFragment {
        val fragment: CommPostFragment = CommPostFragment()
        fragment.order = order

        return fragment
    }

    /**
     * 刷新
     */
    fun refreshData() {
        // Keeps the current order and reloads from the first page; event types 4 and 7 call this.
        page = 1
        getData()
    }

    /**
     * 清空列表
     */
    fun setEntityData() {
        // Does nothing while the adapter is null, and otherwise clears the rows.
        if (mAdapter != null) {
            mAdapter!!.setNewData(null)
        }
    }
}
