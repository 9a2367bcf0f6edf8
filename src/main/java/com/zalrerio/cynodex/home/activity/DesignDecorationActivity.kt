/*
 * Shows a paged, two-column staggered list of case items beneath a header of shortcut entries,
 * with a share menu in the title bar. onCreate builds the share popup from the "share_url" extra,
 * then initUi wires the header, adapter, load-more, scroll and refresh listeners before the first
 * getData call. getData requests the page held in page, and its observer either replaces or
 * appends the adapter's items, sets the load-more footer state and stops the refresh spinner. The
 * fields page, allSize and loadFirst are shared by the refresh, load-more and response handlers,
 * so each request depends on what earlier handlers left there.
 */
package com.zalrerio.cynodex.home.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.net.DisposableUtil
import com.net.TaskObserver
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.TitleBarBaseActivity
import com.zalrerio.cynodex.bean.NewCaseLstBean
import com.zalrerio.cynodex.dialog_pop.PopupWindow_share
import com.zalrerio.cynodex.home.activity.directory.Activity_To_quote
import com.zalrerio.cynodex.home.activity.directory.Activity_select_service
import com.zalrerio.cynodex.home_page.adapter.Adapter_list_page_case_new
import com.zalrerio.cynodex.http.HttpHandler
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.utils.DensityUtil
import com.zalrerio.cynodex.utils.ShareUtil
import com.zalrerio.cynodex.widget.GridStaggDividerItemDecoration
import com.zalrerio.cynodex.widget.RecyclerLoadMoreView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_design_decoration.*

class DesignDecorationActivity: TitleBarBaseActivity() {
    private var mAdapter: Adapter_list_page_case_new? = null
    private var mReloadView: View? = null
    private var mDisposable: Disposable? = null
    private var popupWindow_share: PopupWindow_share? = null
    // 1-based number of the page last requested; refresh resets it to 1, load-more raises it and a
    // failed request lowers it again.
    private var page = 1
    // total_pages from the last successful response; load-more only fires while page is below it,
    // e.g. with 3 pages a request is made from page 2 but not from page 3.
    private var allSize = 0
    // True only until the first onSubscribe, so the blocking loading dialog appears for the
    // initial load alone; refresh and load-more also clear it.
    private var loadFirst = true

    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_design_decoration
    }

    override fun initTitleBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText("设计装修")
        setDesignDecoration(R.drawable.icon_to_yzx, object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(Intent(this@DesignDecorationActivity, Activity_select_service::class.java))
            }

        })

        rightButtonFirst.visibility = View.VISIBLE
        rightButtonFirst.setImageDrawable(resources.getDrawable(R.drawable.icon_share))

        rightButtonFirst.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // popupWindow_share is created by initShareDialog later in onCreate, before any
                // tap can reach this listener, which the !! relies on.
                popupWindow_share!!.showAtLocation(view, Gravity.CENTER, 0, 0)
            }

        })
        // initShareDialog takes a non-null String, so the launching Intent is expected to carry
        // "share_url".
        val shareUrl = intent.getStringExtra("share_url")
        initShareDialog(shareUrl)
        initUi()
    }

    private fun initShareDialog(shareUrl: String) {
        popupWindow_share = PopupWindow_share(this, object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Positions 0 and 1 pass that value as the first argument to shareWebPageToWechat
                // and position 2 shares to QQ; any other position shares nothing but still
                // dismisses the popup.
                when (position) {
                    0 -> ShareUtil.getInstance(this@DesignDecorationActivity).shareWebPageToWechat(0, shareUrl, "设计装修", "设计装修")
                    1 -> ShareUtil.getInstance(this@DesignDecorationActivity).shareWebPageToWechat(1, shareUrl, "设计装修", "设计装修")
                    2 -> ShareUtil.getInstance(this@DesignDecorationActivity).shareToQQ(this@DesignDecorationActivity, "设计装修", "设计装修", shareUrl)
                }
                popupWindow_share!!.dismiss()
            }
        })
    }


    private fun initUi() {
        mAdapter = Adapter_list_page_case_new(R.layout.item_lp_case_new)
        // Inflated against the recycler's parent with attachToRoot false so layout params resolve
        // without attaching it; the adapter takes it as a header at addHeaderView.
        val mHeadView = layoutInflater.inflate(R.layout.design_decoration_head, dd_recycler.parent as ViewGroup, false)
        mHeadView.findViewById<View>(R.id.dd_znbj).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Only this header entry checks login; a guest gets the login dialog instead of
                // the next screen.
                if (!isLogin()) {
                    showLoginDialog()
                    return
                }
                startActivity(Intent(this@DesignDecorationActivity, Activity_To_quote::class.java))
            }

        })
        mHeadView.findViewById<View>(R.id.dd_sjtk).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(Intent(this@DesignDecorationActivity, Activity_daily_store::class.java))
            }
        })
        mHeadView.findViewById<View>(R.id.dd_zxgs).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(Intent(this@DesignDecorationActivity, NewCompanyLstActivity::class.java))
            }
        })
        mHeadView.findViewById<View>(R.id.dd_jcal_gd).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(Intent(this@DesignDecorationActivity, Activity_case_list::class.java))
            }
        })
        mAdapter!!.addHeaderView(mHeadView)


        // Inflated once and reused as the adapter's empty view whenever page 1 comes back with no
        // items.
        mReloadView = with(LayoutInflater.from(this)) {
            this.inflate(R.layout.layout_empty_case, dd_recycler.parent as ViewGroup, false)
        }

        mAdapter!!.setLoadMoreView(RecyclerLoadMoreView())
        mAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Stops requests past the last known page; allSize is 0 until a request succeeds,
                // so nothing loads more before then.
                if (page < allSize) {
                    page++
                    loadFirst = false
                    getData()
                }
            }
        })

        mAdapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                // The cast result is nullable and a null item opens nothing; otherwise the bean's
                // id is passed under the "data" extra.
                val bean = adapter.getItem(i) as NewCaseLstBean.CaseListsBean?
                if (bean != null) {
                    startActivity(Intent(this@DesignDecorationActivity, Activity_case_detailsActivity::class.java).putExtra("data", bean.id))
                }
            }
        }

        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With gap handling off the layout manager does not move items on its own, so gaps are
        // cleared by invalidating span assignments in the scroll listener below.
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        dd_recycler.layoutManager = manager

        dd_recycler.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                manager.invalidateSpanAssignments() //防止第一行到顶部有空白区域
            }
        })
        // 10 dp of spacing converted to pixels for the current screen density.
        val divider = GridStaggDividerItemDecoration(DensityUtil.dp2px(this, 10f))
        dd_recycler.addItemDecoration(divider)
        dd_recycler.setRefreshingColorResources(R.color.progressbar_color)
        dd_recycler.setRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resetting to page 1 makes the success handler replace the list rather than
                // append to it.
                page = 1
                loadFirst = false
                getData()
            }
        })
        dd_recycler.setAdapter(mAdapter)
        // loadFirst is still true here, so this first request shows the loading dialog.
        getData()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the current request stops its observer from reaching views of a destroyed
        // activity.
        DisposableUtil.dispose(mDisposable)
    }

    private fun getData() {
        // Only page varies between calls; industryId is turned into a String by concatenation.
        // Work runs on the io scheduler and the callbacks on the main thread.
        HttpHandler.api.getNewCaseLst("",page,0,0,""+ UserCache.getInstance(this).industryId)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<NewCaseLstBean>() {
                    override fun onSubscribe(d: Disposable) {
                        // Each request overwrites this, so onDestroy disposes only the latest one.
                        mDisposable = d
                        if (loadFirst) {
                            showLoadingDialog()
                            loadFirst = false
                        }
                    }

                    override fun onSuccess(value: NewCaseLstBean) {
                        // Stored before the item check, so the load-more guard uses the newest
                        // count even when this page is empty.
                        allSize = value.total_pages
                        dismissLoadingDialog()
                        // A first page with zero pages or no items replaces the whole list with an
                        // empty one and shows mReloadView; such a later page ends load-more.
                        if (allSize > 0 && (value.case_lists != null && value.case_lists.size > 0)) {
                            if (page == 1) {
                               // Page 1, from the first load or a pull-to-refresh, replaces
                               // whatever the list held.
                               mAdapter!!.setNewData(value.case_lists)
                               mAdapter!!.notifyDataSetChanged()
                            } else {
                                // Inserting at the current size appends the new page after the
                                // existing items.
                                mAdapter!!.addData(mAdapter!!.data.size, value.case_lists)
                            }

                            // With 3 pages, page 3 ends load-more and shows the end footer, while
                            // page 2 completes so the next scroll to the bottom requests page 3.
                            if (page == allSize) {
                                mAdapter!!.loadMoreEnd()
                            } else {
                                mAdapter!!.loadMoreComplete()
                            }
                        } else if (page == 1) {
                           // Clearing the data first lets the empty view show even after a refresh
                           // that found nothing.
                           mAdapter!!.setNewData(ArrayList())
                           mAdapter!!.setEmptyView(mReloadView)
                        } else {
                            mAdapter!!.loadMoreEnd()
                        }

                        // Every success branch ends here, so a pull-to-refresh spinner always
                        // stops.
                        dd_recycler.setRefreshing(false)
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        // Called even when no dialog was shown, as for refresh and load-more
                        // requests.
                        dismissLoadingDialog()
                        // Marks the footer as failed and steps page back so a retry requests the
                        // same page again.
                        if (page > 1) {
                            // For example, a failed page 3 leaves page at 2, so the next load-more
                            // raises it to 3 again; a failed page 1 stays at 1.
                            page--
                        }
                        mAdapter!!.loadMoreFail()
                        dd_recycler.setRefreshing(false)
                    }
                })
    }
}
