/*
 * Lists decoration orders page by page, filtered by three tabs that each set a numeric state, with
 * swipe-to-refresh and load-more. Tab clicks, refresh, load-more and setup all go through getData,
 * which cancels the previous Rx request and fetches page for the current state and is_provider.
 * The success handler replaces the adapter data on page 1 and appends on later pages. It uses
 * total_page to tell the adapter whether more pages remain. page, state and allSize are mutable
 * fields shared by getData and its callbacks.
 */
package com.zalrerio.cynodex.me.order

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.net.DisposableUtil
import com.net.TaskObserver
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.TitleBarBaseActivity
import com.zalrerio.cynodex.http.HttpHandler
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.me.order.adapter.DecorateAdapter
import com.zalrerio.cynodex.me.order.bean.DecorateLstBean
import com.zalrerio.cynodex.widget.RecyclerLoadMoreView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_decorate.*

/**
 * 我的订单 装修
 */
class DecorateOrderActivity : TitleBarBaseActivity() {
    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_decorate
    }
    override fun initTitleBar(): Boolean {
        return true
    }

    // Order filter sent with each request; the tabs set it to 0, 3 or 4.
    private var state = 0

    // 1-based page to request; allSize holds total_page from the last successful response.
    private var page = 1
    private var allSize = 0
    private var mAdapter: DecorateAdapter? = null
    private var mReloadView: View? = null
    // Shows the loading dialog only for the first request, not for tab switches, refreshes or
    // later pages.
    private var loadFirst = true
    private var mDisposable: Disposable?=null
    private var is_provider = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText("我的订单")
        // Defaults to 1; the same value goes to the adapter and to every request.
        is_provider = intent.getIntExtra("is_provider", 1)
        initUi()
    }

    private fun initUi() {
        // Each tab highlights its own label and underline and greys the other two. It restarts at
        // page 1 so the new filter does not continue the old page count.
        decorate_qb.setOnClickListener {
            setBaseTextColor(R.color.lightorange, decorate_qb_tv)
            decorate_qb_view.visibility = View.VISIBLE
            setBaseTextColor(R.color.font_color_6, decorate_ycj_tv, decorate_ygb_tv)
            setBaseViewGone(decorate_ycj_view, decorate_ygb_view)
            state = 0
            page = 1
            getData()
        }
        decorate_ycj.setOnClickListener {
            setBaseTextColor(R.color.lightorange, decorate_ycj_tv)
            decorate_ycj_view.visibility = View.VISIBLE
            setBaseTextColor(R.color.font_color_6, decorate_qb_tv, decorate_ygb_tv)
            setBaseViewGone(decorate_qb_view, decorate_ygb_view)
            state = 3
            page = 1
            getData()
        }
        decorate_ygb.setOnClickListener {
            setBaseTextColor(R.color.lightorange, decorate_ygb_tv)
            decorate_ygb_view.visibility = View.VISIBLE
            setBaseTextColor(R.color.font_color_6, decorate_ycj_tv, decorate_qb_tv)
            setBaseViewGone(decorate_ycj_view, decorate_qb_view)
            state = 4
            page = 1
            getData()
        }
        decorate_swipe.setColorSchemeColors(resources.getColor(R.color.progressbar_color))
        decorate_swipe.setOnRefreshListener {
            page = 1
            getData()
        }
        var context=this
        decorate_recycler.layoutManager= LinearLayoutManager(context)
        mAdapter = DecorateAdapter(R.layout.item_decorate_order)
        var mLayoutInflater = LayoutInflater.from(context)
        // Inflated against the recycler's parent for layout params but not attached; it appears
        // only as the empty view when page 1 comes back empty.
        mReloadView = mLayoutInflater.inflate(R.layout.layout_empty_centent, decorate_recycler.parent as ViewGroup,false)
        mReloadView!!.findViewById<View>(R.id.tv_empty_list).setVisibility(View.VISIBLE)

        mAdapter!!.setLoadMoreView(RecyclerLoadMoreView())
        mAdapter!!.setIs_provider(is_provider)
        // Requests the next page only while page is below total_page; with total_page 3 and page
        // 3, nothing is fetched.
        mAdapter!!.setOnLoadMoreListener {
            if (page < allSize) {
                page++
                getData()
            }
        }
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
        }
        decorate_recycler.adapter = mAdapter
        getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        DisposableUtil.dispose(mDisposable)
    }

    private fun getData() {
        // Cancels any request still in flight, so a slower earlier response cannot overwrite the
        // list for a newer tab or page.
        DisposableUtil.dispose(mDisposable)
        dismissLoadingDialog()
        // The call runs on the io scheduler and its callbacks run on the main thread, where the
        // views and adapter are touched.
        HttpHandler.api.getDecorateOrderLst(UserCache.getInstance(this).userId, UserCache.getInstance(this).token, is_provider, state, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<DecorateLstBean>() {
                    override fun onSubscribe(d: Disposable) {
                        // This is replaced on every request after the previous one is disposed,
                        // so onDestroy disposes the only live call.
                        mDisposable=d
                        if (loadFirst) {
                            showLoadingDialog()
                            loadFirst=false
                        }
                    }
                    override fun onSuccess(value: DecorateLstBean) {
                        allSize = value.total_page
                        dismissLoadingDialog()
                        // A page has data only if total_page is positive and the list is
                        // non-empty. Otherwise, page 1 clears the list and shows the empty view,
                        // and later pages just end load-more.
                        if (allSize > 0 && value.order_lists != null && value.order_lists.size > 0) {
                            if (page == 1) {
                                mAdapter!!.setNewData(value.order_lists)
                            } else {
                                if (value.order_lists == null || value.order_lists.size <= 0) {
                                } else {
                                    mAdapter!!.addData(mAdapter!!.data.size, value.order_lists)
                                }
                            }
                            // The last page stops further load-more; with total_page 2, loading
                            // page 2 calls loadMoreEnd.
                            if (page == allSize)
                                mAdapter!!.loadMoreEnd()
                            else
                                mAdapter!!.loadMoreComplete()
                        } else {
                            if (page == 1) {
                                mAdapter!!.setNewData(ArrayList())
                                mAdapter!!.setEmptyView(mReloadView)
                            } else {
                                mAdapter!!.loadMoreEnd()
                            }
                        }
                        decorate_swipe.isRefreshing = false
                    }
                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                        mAdapter!!.loadMoreFail()
                        // Rolls page back after a failed load-more so the next attempt asks for
                        // the same page: if page 3 fails, page becomes 2, and the next load-more
                        // requests 3 again.
                        if (page > 1) page--
                        decorate_swipe.isRefreshing = false
                    }
                })
    }


}
