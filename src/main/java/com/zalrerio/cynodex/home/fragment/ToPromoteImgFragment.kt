/*
 * Shows one design item's creatives as a paged two-column staggered grid with pull-to-refresh and
 * load-more. initUi wires the adapter, layout and listeners, then makes the first getData call.
 * The observer in getData updates the adapter, the page counter and the refresh spinner. The page,
 * allSize and loadFirst fields are shared by those listeners and the observer. Refresh resets page
 * to 1, load-more advances it, and a failure rolls it back. data must be set through newInstance
 * before the view is created, because getData dereferences it with !!.
 */
package com.zalrerio.cynodex.home.fragment

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jude.easyrecyclerview.decoration.SpaceDecoration
import com.net.DisposableUtil
import com.net.TaskObserver
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.BaseFragment
import com.zalrerio.cynodex.home.activity.PromoteCreativityDetailsActivity
import com.zalrerio.cynodex.home.activity.ToPromoteCreativityActivity
import com.zalrerio.cynodex.home.adapter.ToPromoteImgAdapter
import com.zalrerio.cynodex.home.bean.DesignItemBean
import com.zalrerio.cynodex.home.bean.ToPromoteCreativityLstBean
import com.zalrerio.cynodex.http.HttpHandler
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.utils.DensityUtil
import com.zalrerio.cynodex.widget.RecyclerLoadMoreView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_to_promote_creativity.*

class ToPromoteImgFragment : BaseFragment() {

    // Design item whose id filters the request; getData throws if it is still null.
    private var data: DesignItemBean.ListBean? = null
    // Total page count from the last successful response, which bounds load-more.
    private var allSize = 0
    private var page = 1
    private var mDisposable: Disposable? = null
    private var mAdapter: ToPromoteImgAdapter? = null
    private var activity: ToPromoteCreativityActivity? = null
    // Stays true only until the first request subscribes, so the loading dialog appears once;
    // refresh and load-more clear it before requesting.
    private var loadFirst = true
    // Inflated without being attached, and used as the adapter's empty view only when page 1 comes
    // back empty.
    private var mReloadView: View? = null

    fun newInstance(data: DesignItemBean.ListBean): ToPromoteImgFragment {
        return ToPromoteImgFragment().apply {
            this.data = data
        }
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_to_promote_creativity
    }

    override fun onViewCreated(view: View) {
        // The host must be a ToPromoteCreativityActivity, since the observer calls its
        // loading-dialog methods.
        activity = getActivity() as ToPromoteCreativityActivity?
        initUi()
    }

    private fun initUi() {
        mAdapter = ToPromoteImgAdapter(R.layout.item_design_new)
        val inflater = LayoutInflater.from(activity)
        mReloadView = inflater.inflate(R.layout.layout_empty_case, design_recycler.parent as ViewGroup, false)

        mAdapter?.setLoadMoreView(RecyclerLoadMoreView())
        mAdapter?.setOnLoadMoreListener {
            // Advances only while pages remain: with allSize 3, load-more fetches pages 2 and 3
            // and then stops.
            if (page < allSize) {
                page++
                loadFirst = false
                getData()
            }
        }

        // Opens the detail screen with the tapped item's id as the "id" extra; null items are
        // ignored.
        mAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val itemData = adapter.getItem(position) as ToPromoteCreativityLstBean.ListsBean?
            if (itemData != null) {
                startActivity(Intent(activity, PromoteCreativityDetailsActivity::class.java).putExtra("id", itemData.id))
            }
        }

        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Automatic gap handling is off, so the scroll listener below recomputes span assignments
        // on each scroll-state change.
        staggeredGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        design_recycler.layoutManager = staggeredGridLayoutManager

        design_recycler.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                staggeredGridLayoutManager.invalidateSpanAssignments()
            }
        })
        design_recycler.addItemDecoration(SpaceDecoration(DensityUtil.dp2px(activity, 10F)))
        design_recycler.setRefreshingColorResources(R.color.progressbar_color)
        // Pull-to-refresh restarts from page 1, so onSuccess replaces the list instead of
        // appending to it.
        design_recycler.setRefreshListener {
            page = 1
            loadFirst = false
            getData()
        }

        design_recycler.adapter = mAdapter

        getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        DisposableUtil.dispose(mDisposable)
    }

    /**
     * 分页获取创意列表
     */
    private fun getData() {
        // Requests 10 items per page; the network work runs on the io scheduler and results arrive
        // on the main thread.
        HttpHandler.api.getDesignData(UserCache.getInstance(activity).userId, UserCache.getInstance(activity).token,
                        page, 10, data!!.id, UserCache.getInstance(activity).industryId
                ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<ToPromoteCreativityLstBean>() {
                    override fun onSubscribe(d: Disposable) {
                        // Only the latest subscription is kept, and it is disposed in onDestroy.
                        mDisposable = d
                        if (loadFirst) {
                            activity!!.showLoadingDialog()
                            loadFirst = false
                        }
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        activity!!.dismissLoadingDialog()
                        mAdapter?.loadMoreFail()
                        // Rolls back the page that failed, so the next load-more retries it: page
                        // 3 fails, page becomes 2, and the next load-more asks for 3 again.
                        if (page > 1) {
                            page--
                        }

                        design_recycler.setRefreshing(false)
                    }

                    override fun onSuccess(value: ToPromoteCreativityLstBean) {
                        // Updated before any branch, so the load-more guard uses the newest total.
                        allSize = value.total_page
                        activity!!.dismissLoadingDialog()

                        if (allSize > 0 && value.lists != null && value.lists.size > 0) {
                            // Page 1 (initial load or refresh) replaces the list; later pages are
                            // appended after the current last item.
                            if (page == 1) {
                                mAdapter?.setNewData(value.lists)
                                mAdapter?.notifyDataSetChanged()
                            } else {
                                mAdapter?.addData(mAdapter!!.data.size, value.lists)
                            }

                            // Reaching the last page tells the adapter that no more data exists,
                            // which stops further load-more calls.
                            if (page == allSize) {
                                mAdapter?.loadMoreEnd()
                            } else {
                                mAdapter?.loadMoreComplete()
                            }

                        } else if (page > 1) {
                            mAdapter?.loadMoreEnd()
                        } else {
                            // A first-page response with no pages or no items replaces the
                            // list with the empty view.
                            mAdapter?.setNewData(arrayListOf())
                            mAdapter?.setEmptyView(mReloadView)
                        }

                        // Runs on both success and failure, so the refresh spinner always stops.
                        design_recycler.setRefreshing(false)
                    }
                })
    }
}
