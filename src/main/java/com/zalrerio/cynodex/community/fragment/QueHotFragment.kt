/*
 * Shows a question list that the server's getQueLst call returns page by page, sorted by the order
 * value set through newInstance. initUi wires swipe refresh, load-more and item clicks to a shared
 * page counter. getData then fetches the current page, and onSuccess either replaces or appends
 * the adapter's rows. allSize, taken from each response's max_page, caps how far load-more may go.
 * A response whose page no longer matches the counter is dropped, so a refresh made during a
 * load-more wins.
 */
package com.zalrerio.cynodex.community.fragment

import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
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

import kotlinx.android.synthetic.main.fragment_que_hot.*

class QueHotFragment : BaseFragment() {
    // Adapter, empty view and subscription are created in initUi and released in onDestroyView.
    private var mAdapter: QueAdapter? = null
    // One-based page being shown or requested; refresh resets it to 1 and load-more raises it.
    private var page = 1
    private var order = 1
    // Last max_page from the server, 0 until the first response, so load-more does nothing before
    // then.
    private var allSize = 0
    private var mReloadView: View? = null
    private var mDisposable: Disposable? = null

    private var mContext: HomeActivity? = null

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_que_hot
    }

    override fun onViewCreated(view: View) {
        // Registered here and unregistered in onDestroyView, so events reach onEventMainThread
        // only while the view exists.
        EventBus.getDefault().register(this)
        mContext = activity as HomeActivity
        initUi()
    }

    fun onEventMainThread(evnet: BaseEvent) {
        // Types 5 and 7 reload from page 1; any other event is ignored.
        if (evnet is BaseJsonEvent && (evnet.getEventType() == 5 || evnet.getEventType() == 7) ) {
            refreshData()
        }
    }

    private fun initUi() {
        que_hot_swipe.setColorSchemeColors(resources.getColor(R.color.progressbar_color))
        que_hot_swipe.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                page = 1
                getData()
            }
        })

        que_recycler.layoutManager = LinearLayoutManager(activity)
        mAdapter = QueAdapter(R.layout.list_item_que)
        // Inflated against the recycler's parent for layout params but not attached; the adapter
        // shows it only when page 1 comes back empty.
        mReloadView = LayoutInflater.from(activity).inflate(R.layout.layout_empty_centent, que_recycler.parent as ViewGroup, false)
        mReloadView!!.findViewById<View>(R.id.tv_empty_list).visibility = View.VISIBLE
        mAdapter!!.setLoadMoreView(RecyclerLoadMoreView())
        mAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // With max_page 3 and page 2, page becomes 3 and is fetched; at page 3 nothing
                // more is requested.
                if (page < allSize) {
                    page++
                    getData()
                }
            }
        })
        mAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                val bean = adapter.getItem(position) as CommQueLstBean.ListsBean
                if (bean != null) {
                    // The fragment's order goes along with the question id.
                    startActivity(Intent(activity, QueDetailsActivity::class.java)
                            .putExtra("queId", bean.id)
                            .putExtra("order", order))
                }
            }
        })
        que_recycler.adapter = mAdapter

        getData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        DisposableUtil.dispose(mDisposable)
    }

    private fun getData() {
        val userInfo = UserCache.getInstance(activity)
        // Captured so the callbacks can tell whether page changed while the request was in flight,
        // for example a refresh resetting 3 to 1.
        val requestPage = page
        // The request runs on the io scheduler and its callbacks on the main thread, so adapter
        // and swipe updates happen there.
        HttpHandler
                .api
                .getQueLst(userInfo.getUserId()
                        ,userInfo.getToken()
                        ,order
                        ,""
                        ,userInfo.getIndustryId().toString()
                        ,""
                        ,page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<CommQueLstBean>(){
                    override fun onSuccess(value: CommQueLstBean) {
                        if (requestPage != page) {
                            return
                        }
                        allSize = value.max_page
                        // Rows are shown only when max_page and lists are both non-empty;
                        // otherwise page 1 becomes an empty list with the empty view, and later
                        // pages just end loading.
                        if (allSize > 0 && value.lists != null && value.lists.size > 0) {
                            if (page == 1) {
                                mAdapter!!.setNewData(value.lists)
                            } else {
                                if (value.lists != null && value.lists.size > 0) {
                                    mAdapter!!.addData(mAdapter!!.data.size, value.lists)
                                }
                            }

                            // Reaching the last page stops the load-more footer; earlier pages
                            // leave it ready for the next request.
                            if (page == allSize) {
                                mAdapter!!.loadMoreEnd()
                            } else {
                                mAdapter!!.loadMoreComplete()
                            }
                        } else {
                            if (page == 1) {
                                mAdapter!!.setNewData(ArrayList())
                                mAdapter!!.setEmptyView(mReloadView)
                            } else {
                                mAdapter!!.loadMoreEnd()
                            }
                        }

                        // Skipped for stale responses, which return early above.
                        que_hot_swipe.isRefreshing = false
                    }

                    // If a refresh has already reset page to 1, requestPage no longer matches and
                    // page is left alone; a failure on page 1 lowers nothing.
                    override fun onFailure(failureMessage: String, statue: Int) {
                        // The page goes back so that the retry asks for the same page.
                        if (requestPage > 1 && requestPage == page) {
                            page--
                        }
                        mAdapter!!.loadMoreFail()
                        que_hot_swipe.isRefreshing = false
                    }

                    // Only the latest request's subscription is kept, and onDestroyView disposes it.
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                    }

                })
    }

    // Builds a separate fragment with the given order; no state of this instance is read.
    fun newInstance(order: Int): QueHotFragment {
        val fragment = QueHotFragment()
        fragment.order = order
        return fragment
    }

    // Same as a swipe refresh, and the path the event handler uses.
    fun refreshData() {
        page = 1
        getData()
    }
}
