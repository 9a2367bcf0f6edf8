/*
 * Shows a paged, pull-to-refresh list of questions fetched with a sort value `order` (3 unless
 * newInstance sets it) and opens a question's detail screen on tap. onViewCreated registers for
 * EventBus events and builds the list through initUi, which also fetches page 1. Pull-to-refresh
 * and certain bus events reset page to 1, while the adapter's load-more callback advances it.
 * Every fetch goes through getData, whose callbacks replace, append or end the list based on page
 * and the server's max_page, kept in allSize. onDestroyView unregisters from the bus and hands the
 * pending request to DisposableUtil, so page, allSize and mDisposable are shared by all these
 * paths.
 */
package com.zalrerio.cynodex.community.fragment

import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.eventbus.BaseEvent
import com.eventbus.BaseJsonEvent
import com.net.DisposableUtil
import com.net.TaskObserver
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.BaseFragment
import com.zalrerio.cynodex.community.QueDetailsActivity
import com.zalrerio.cynodex.community.adapter.QueAdapter
import com.zalrerio.cynodex.community.bean.CommQueLstBean
import com.zalrerio.cynodex.home.HomeActivity
import com.zalrerio.cynodex.http.HttpHandler
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.widget.RecyclerLoadMoreView

import de.greenrobot.event.EventBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_que_hot.*

/**
 * Description ：问吧＋按发布排序
 */

class QueReleaseFragment : BaseFragment(){
    // Current 1-based page; getData always requests this value, so callers set it first.
    private var page: Int = 1
    // Total pages from the last successful reply; while it is 0, load-more requests nothing.
    private var allSize: Int = 0
    // Only the latest request is kept; onSubscribe hands the previous one to
    // DisposableUtil.dispose before storing the new one.
    private var mDisposable: Disposable? = null
    private var mContext: HomeActivity? = null
    private var mAdapter: QueAdapter? = null
    private var mReloadView: View? = null

    // Sort value sent with every request and passed on to the detail screen.
    private var order : Int =3

    override fun getContentViewLayoutId(): Int = R.layout.fragment_que_hot

    override fun onViewCreated(view: View) {
        EventBus.getDefault().register(this)
        // The cast throws if the host activity is not a HomeActivity.
        mContext = activity as HomeActivity
        initUi()
    }

    // EventBus calls this on the main thread; only a BaseJsonEvent of type 5 or 7 reloads from
    // page 1, and any other event is ignored.
    fun onEventMainThread(evnet: BaseEvent) {
        if (evnet is BaseJsonEvent) {
            if (evnet.eventType == 5 ||
                    evnet.eventType == 7) {
                refreshData()
            }
        }
    }

    private fun initUi() {
        //刷新
        que_hot_swipe.setColorSchemeColors(resources.getColor(R.color.progressbar_color)) //图标颜色
        que_hot_swipe.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                page = 1
                getData()
            }
        })

        que_recycler.layoutManager = LinearLayoutManager(activity)
        mAdapter = QueAdapter(R.layout.list_item_que)
        var mLayoutInflater = LayoutInflater.from(activity)
        // The parent supplies only layout params; attachToRoot is false so the adapter can later
        // place this view as its empty view.
        mReloadView = mLayoutInflater.inflate(R.layout.layout_empty_centent, que_recycler.getParent() as ViewGroup, false)
        mReloadView!!.findViewById<View>(R.id.tv_empty_list).visibility = View.VISIBLE
        mAdapter!!.setLoadMoreView(RecyclerLoadMoreView())
        mAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Example: with allSize 3 and page 2, page becomes 3 and is fetched; at page 3
                // nothing is requested.
                if (page < allSize) {
                    page++
                    getData()
                }
            }
        })
        mAdapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                val item = adapter.getItem(i)
                // The cast throws if an item is not a ListsBean; the item's id becomes the queId
                // extra.
                val bean = item as CommQueLstBean.ListsBean
                bean?.run {
                    this@QueReleaseFragment.startActivity(
                            Intent(activity, QueDetailsActivity::class.java)
                                    .putExtra("queId", item.id)
                                    .putExtra("order", this@QueReleaseFragment.order)
                    )
                }
            }
        }
        que_recycler.adapter = mAdapter
        getData()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // The request callbacks use que_hot_swipe and the adapter, so the pending request is
        // handed off as the view goes away.
        DisposableUtil.dispose(mDisposable)
    }

    // Sends the user id, token and industry id from UserCache with order and page; observeOn
    // delivers the results on the main thread.
    private fun getData() {
        val instance = UserCache.getInstance(activity)
        HttpHandler.api.getQueLst(instance.userId,instance.token,
                order, "", instance.industryId.toString(), "",page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<CommQueLstBean>() {
                    override fun onSubscribe(d: Disposable) {
                        DisposableUtil.dispose(mDisposable)
                        mDisposable = d
                    }

                    override fun onSuccess(value: CommQueLstBean) {
                        allSize = value.max_page
                        // A reply counts as empty when max_page is 0 or lists is null or has no
                        // items.
                        if (allSize > 0 && value.lists != null && value.lists.size > 0){
                            // Page 1 replaces the list, so a refresh drops old items; later pages
                            // are appended at the end.
                            if (page == 1) {
                                mAdapter!!.setNewData(value.lists)
                            } else if (value.lists != null && value.lists.size > 0) {
                                mAdapter!!.addData(mAdapter!!.data.size, value.lists)
                            }
                            // Example: with max_page 3, page 3 ends load-more, while page 2 only
                            // completes it so the footer can ask again.
                            if (page == allSize) {
                                mAdapter!!.loadMoreEnd()
                            } else {
                                mAdapter!!.loadMoreComplete()
                            }
                        } else {
                            // An empty first page clears the list and shows the empty view; an
                            // empty later page stops load-more.
                            if (page == 1) {
                                mAdapter!!.setNewData(ArrayList())
                                mAdapter!!.setEmptyView(mReloadView)
                            } else {
                                mAdapter!!.loadMoreEnd()
                            }
                        }
                        // Stops the refresh spinner whichever branch ran.
                        que_hot_swipe.isRefreshing = false
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        // Steps page back so the footer retry asks for the same page again.
                        if (page > 1) {
                            page--
                        }
                        mAdapter!!.loadMoreFail()
                        que_hot_swipe.isRefreshing = false
                    }
                })
    }

    fun newInstance(order : Int) : QueReleaseFragment{
        val queReleaseFragment = QueReleaseFragment()
        queReleaseFragment.order = order
        return queReleaseFragment
    }
    fun refreshData() {
        page =1
        getData()
    }
}
