/*
 * Shows a paged list of promotion text items for one design category in a swipe-to-refresh
 * RecyclerView, fetching ten items per page through the shared HTTP API. initUi wires
 * pull-to-refresh to reset the page to 1 and load-more to advance it, and both then call getData.
 * getData's observer replaces or appends the adapter's data and then ends or completes load-more.
 * The listeners and the observer share page, allSize and loadFirst, and data must be set through
 * newInstance before the view is created, since getData reads data!!.id.
 */
package com.zalrerio.cynodex.home.fragment

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lidroid.xutils.util.LogUtils
import com.net.DisposableUtil
import com.net.TaskObserver
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.BaseFragment
import com.zalrerio.cynodex.home.activity.ToPromoteCreativityActivity
import com.zalrerio.cynodex.home.adapter.ToPromoteTvAdapter
import com.zalrerio.cynodex.home.bean.DesignItemBean
import com.zalrerio.cynodex.home.bean.ToPromoteCreativityLstBean
import com.zalrerio.cynodex.http.HttpHandler
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.widget.RecyclerLoadMoreView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_to_promote_tv.*

class ToPromoteTvFragment:BaseFragment() {
    private var activity: ToPromoteCreativityActivity?=null
    private var data: DesignItemBean.ListBean?=null
    // One-based page to request: refresh resets it to 1, load-more increments it, and a failed
    // load-more steps it back.
    private var page=1
    private var mAdapter: ToPromoteTvAdapter?=null
    // True only until the first request subscribes, so the loading dialog appears for the initial
    // load but not for a refresh or load-more.
    private var loadFirst=true
    // Inflated against the recycler's parent without attaching it, then set as the adapter's empty
    // view when page 1 returns nothing.
    private var mReloadView: View?=null

    // Returns a new fragment carrying the given category; it does not change the fragment it is
    // called on.
    fun newInstance(data: DesignItemBean.ListBean):ToPromoteTvFragment{
        val deloFragment= ToPromoteTvFragment()
        deloFragment.data=data
        return deloFragment
    }

    override fun onViewCreated(view: View) {
        // The host must be ToPromoteCreativityActivity, because later code dereferences activity
        // with !!.
        activity= getActivity() as ToPromoteCreativityActivity?
        initUi()
    }

    private fun initUi() {
        swipe.setColorSchemeColors(activity!!.resources.getColor(R.color.progressbar_color))
        swipe.setOnRefreshListener(object: SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                LogUtils.d("json:::广告词")
                page=1
                // Cleared so the refresh relies on the swipe spinner rather than the loading
                // dialog.
                loadFirst=false
                getData()
            }
        })
        design_tv_recycler.layoutManager= LinearLayoutManager(activity)
        mAdapter= ToPromoteTvAdapter(R.layout.textview)
        mReloadView =
            LayoutInflater.from(activity).inflate(R.layout.layout_empty_case, design_tv_recycler.parent as ViewGroup, false)
        mAdapter!!.setLoadMoreView(RecyclerLoadMoreView())
        mAdapter!!.setOnLoadMoreListener(object:BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // allSize is the total_page from the last response, so no request is made before
                // the first response arrives or once the last page is loaded; for example, with
                // allSize 3 and page 3 nothing is requested.
                if (page<allSize){
                    page++
                    loadFirst=false
                    getData()
                }
            }
        })
        design_tv_recycler.adapter=mAdapter
        getData()
    }

    // Total page count from the latest successful response; it stays 0 until one arrives.
    private var allSize=0
    private var mDisposable: Disposable?=null
    override fun onDestroy() {
        super.onDestroy()
        // Disposes only the most recent request, because each new subscription overwrites
        // mDisposable.
        DisposableUtil.dispose(mDisposable)
    }
    private fun getData() {
        // The arguments are user id, token, page, page size 10, category id and industry id.
        HttpHandler.api.getDesignData(UserCache.getInstance(activity).getUserId(),
                UserCache.getInstance(activity).getToken(),
                page,10,data!!.id,UserCache.getInstance(activity).getIndustryId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object:TaskObserver<ToPromoteCreativityLstBean>(){
                    override fun onSubscribe(d: Disposable) {
                        mDisposable=d
                        if (loadFirst){
                            activity!!.showLoadingDialog()
                            loadFirst=false
                        }
                    }

                    override fun onSuccess(value: ToPromoteCreativityLstBean) {
                        allSize=value.total_page
                        activity!!.dismissLoadingDialog()
                        // On page 1, a zero page count or an empty or null list shows the
                        // empty-case view; a later page like that ends load-more.
                        if (allSize>0&&value.lists!=null&&value.lists.size>0){
                            if (page==1){
                                // Page 1, whether from the first load or a refresh, replaces the
                                // whole list.
                                mAdapter!!.setNewData(value.lists)
                                mAdapter!!.notifyDataSetChanged()
                            }else{
                                // Later pages are appended after the current last item.
                                mAdapter!!.addData(mAdapter!!.data.size,value.lists)
                            }
                            // With allSize 3, page 3 marks the end so load-more stops, while page
                            // 2 only completes this load.
                            if (page==allSize){
                                mAdapter!!.loadMoreEnd()
                            }else{
                                mAdapter!!.loadMoreComplete()
                            }
                        }else if (page>1){
                            mAdapter!!.loadMoreEnd()
                        }else{
                            mAdapter!!.setNewData(ArrayList())
                            mAdapter!!.emptyView = mReloadView
                        }
                        // Stops the refresh spinner whatever branch ran.
                        swipe.isRefreshing = false
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        activity!!.dismissLoadingDialog()
                        // Rolls back so the next load-more asks for the same page again; for
                        // example, a failed page 3 resets page to 2, and the retry increments it
                        // back to 3.
                        if (page>1) page--
                        mAdapter!!.loadMoreFail()
                        swipe.isRefreshing = false
                    }

                })
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_to_promote_tv
    }
}
