/*
 * Shows a paged, filterable list of brand entries, with a side drawer of filter grids, a sort
 * popup, search, share, publish and detail screens. Two requests feed it: getTypeData loads the
 * filter and sort options into the drawer adapters and typeData, and getData loads one page of
 * brands using the current page and filter fields. Every filter change, sort pick, clear or
 * pull-to-refresh resets page to 1 and calls getData again, and the load-more listener advances
 * page while it is below allSize. Filter state lives in plain fields that the click handlers write
 * and getData reads, and initUi must create the drawer adapters before any request or tap reaches
 * them.
 */
package com.zalrerio.cynodex.brandtojoin

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.lidroid.xutils.util.LogUtils
import com.net.DisposableUtil
import com.net.TaskObserver
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.TitleBarBaseActivity
import com.zalrerio.cynodex.brandtojoin.adapter.AdvantageServiceAdapter
import com.zalrerio.cynodex.brandtojoin.adapter.BrandSortAdapter
import com.zalrerio.cynodex.brandtojoin.adapter.BrandToJoinAdapter
import com.zalrerio.cynodex.brandtojoin.adapter.InvestmentAamountAdapter
import com.zalrerio.cynodex.brandtojoin.adapter.MainProjectAdapter
import com.zalrerio.cynodex.brandtojoin.bean.BrandListBean
import com.zalrerio.cynodex.brandtojoin.bean.BrandTypeDataBean
import com.zalrerio.cynodex.dialog_pop.PopupWindow_share
import com.zalrerio.cynodex.http.HttpHandler
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.utils.BaseDialogUtils
import com.zalrerio.cynodex.utils.ShareUtil
import com.zalrerio.cynodex.widget.GridDividerItemDecoration
import com.zalrerio.cynodex.widget.RecyclerLoadMoreView
import com.zalrerio.cynodex.widget.VpSwipeRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

/**
 * 品牌加盟列表
 */
class BrandToJoinLstActivity : TitleBarBaseActivity() {

    /**
     * Empty-state view, inflated once in initUi and attached as the list adapter's empty view when
     * page 1 comes back with no rows.
     */
    private var mReloadView: View? = null
    /**
     * Created on first use; initUi configures it and attaches it to brand_recycler.
     */
    private val mAdapter: BrandToJoinAdapter by lazy { BrandToJoinAdapter() }

    /**
     * Assigned in initShareDialog, which runs before the share button gets its listener, so the
     * later !! use finds it set.
     */
    private var popupWindow_share: PopupWindow_share? = null
    /**
     * Holds the last successful getTypeData response; while it is null the sort button fetches
     * types instead of opening the sort popup.
     */
    private var typeData: BrandTypeDataBean? = null
    /**
     * Handle of the latest list request, replaced on each getData subscription.
     */
    private var mDisposable: Disposable? = null
    /**
     * Handle of the latest type-options request, kept for onDestroy.
     */
    private var mTypeDisposable: Disposable? = null
    /**
     * One-based page number sent to the server; the load-more listener increments it, and every
     * filter change resets it to 1.
     */
    private var page = 1
    /**
     * total_page from the most recent list response; load-more only fetches while page is below
     * it.
     */
    private var allSize = 0
    /**
     * Selected sort order sent to the server, taken from the picked OrderListBean.order; 0 is what
     * the clear button restores.
     */
    private var sort_value = 0
    //主营
    private var mainProject_value = ""

    /**
     * Rebuilt each time showSortDialog runs, so it stays null until the popup is first opened.
     */
    private var sortAdapter: BrandSortAdapter? = null
    //主营
    private var mainProjectAdapter: MainProjectAdapter? = null

    //投资额
    private var investment_value = ""
    /**
     * Drives the investment grid, whose single selection is kept in investment_value.
     */
    private var investmentAdapter: InvestmentAamountAdapter? = null

    //优势服务
    private var service_value = ""
    /**
     * Its items carry a state flag, 1 meaning selected, which the confirm button reads to build
     * service_value.
     */
    private var advantageServiceAdapter: AdvantageServiceAdapter? = null


    /**
     * Layout holding the drawer, the filter grids and the swipe-refreshable brand list.
     */
    override fun getContentViewLayoutId() = R.layout.activity_brand_to_join_lst

    /**
     * Returns false, so the base activity's title bar is not used; this layout has its own back,
     * search and share buttons.
     */
    override fun initTitleBar() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initUi()
    }

    private fun initUi() {
        // The share URL comes from the launching Intent's "share_url" extra and is captured by the
        // share popup's click handler.
        val share_url = intent.getStringExtra("share_url")
        initShareDialog(share_url)
        findViewById<ImageView>(R.id.back_new_brand).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.brand_search).setOnClickListener {
            startActivity(Intent(this, BrandToJoinSearchActivity::class.java))
        }
       //分享
        findViewById<ImageView>(R.id.share_new_brand).setOnClickListener {
            popupWindow_share!!.showAtLocation(it, Gravity.CENTER, 0, 0)
        }

       //排序
        findViewById<LinearLayout>(R.id.brand_px).setOnClickListener {
            // When type options have not arrived yet, because the first request is pending or
            // failed, the tap starts getTypeData again instead of opening the popup, and a later
            // tap opens it once the data is stored.
            typeData?.let {
                showSortDialog()
                findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
            } ?: run {
                getTypeData()
            }
        }
        //清空
        findViewById<LinearLayout>(R.id.brand_qb).setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
            // Clearing resets all four filters to their defaults, refreshes each grid's selection,
            // and reloads from page 1.
            sort_value = 0
            // the sort adapter only exists once the sort dialog has been shown
            sortAdapter?.setCheckeddId(sort_value)

            investment_value = ""
            // Relies on initUi having already created the investment, main-project and service
            // adapters, which happens before any tap can arrive.
            investmentAdapter!!.setCheckedValues(investment_value)

            mainProject_value = ""
            mainProjectAdapter!!.setCheckedValues(mainProject_value)

            service_value = ""
            if (advantageServiceAdapter!!.data.isNotEmpty()) {
                advantageServiceAdapter!!.data.forEach {
                    it.state = 0
                }
            }
            advantageServiceAdapter!!.notifyDataSetChanged()
            page = 1
            getData()
        }

        //筛选
        findViewById<LinearLayout>(R.id.brand_gd).setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(Gravity.RIGHT)
        }

        // Investment and main-project values are stored as soon as a cell is tapped, so confirming
        // only has to collect the service selections. For example, checked ids 3 and 7 build
        // "3,7,", and the substring drops the trailing comma, leaving "3,7".
        findViewById<Button>(R.id.btn_sure_lease).setOnClickListener {
            val sb = StringBuffer()
            if (advantageServiceAdapter!!.data.isNotEmpty()) {
                advantageServiceAdapter!!.data.forEach {
                    if (it.state == 1) {
                        sb.append(it.id + ",")
                    }
                }
            }
            if (sb.isNotEmpty()) {
                service_value = sb.substring(0, sb.length - 1)
            } else {
                service_value = ""
            }
            page = 1
            getData()
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
        }

        //立即发布
        findViewById<RelativeLayout>(R.id.brand_publish).setOnClickListener {
            if (!isLogin()) {
                showLoginDialog()
            } else {
                startActivity(Intent(this, BrandPublishActivity::class.java))
            }
        }


        //主营项目
        findViewById<RecyclerView>(R.id.main_project_recycler).layoutManager =
                object : GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false) {
                    // Three-column grid with vertical scrolling turned off, so it does not take
                    // vertical drags itself.
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
        mainProjectAdapter = MainProjectAdapter(R.layout.item_industry_new2);
        findViewById<RecyclerView>(R.id.main_project_recycler).addItemDecoration(GridDividerItemDecoration(25, 3));
        findViewById<RecyclerView>(R.id.main_project_recycler).adapter = mainProjectAdapter;
        mainProjectAdapter!!.setOnItemClickListener { adapter, _, position ->
            val data = adapter.getItem(position) as BrandTypeDataBean.ProjectListsBean
            // Stores the project name, not an id, and tapping the same cell again keeps it
            // selected, unlike the investment grid, which toggles.
            mainProject_value = data.project_name
            mainProjectAdapter!!.setCheckedValues(mainProject_value)
        }

        //投资金额
        findViewById<RecyclerView>(R.id.investment_amount_recycler).layoutManager =
                object : GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
        investmentAdapter = InvestmentAamountAdapter(R.layout.item_industry_new2)
        findViewById<RecyclerView>(R.id.investment_amount_recycler).addItemDecoration(GridDividerItemDecoration(25, 3));
        findViewById<RecyclerView>(R.id.investment_amount_recycler).adapter = investmentAdapter
        investmentAdapter!!.setOnItemClickListener { adapter, _, position ->
            val data = adapter.getItem(position) as BrandTypeDataBean.InvestmentListsBean
            // Toggles the tapped entry: tapping the selected one clears investment_value to "",
            // and tapping any other stores its id as the single choice.
            if (data.state == 1) {
                data.state = 0
                investment_value = ""
            } else {
                data.state = 1
                investment_value = data.id
            }
            investmentAdapter!!.setCheckedValues(investment_value)
        }

        //优势服务
        findViewById<RecyclerView>(R.id.advantage_service_recycler).layoutManager =
                object : GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
        advantageServiceAdapter = AdvantageServiceAdapter(R.layout.item_industry_new2)
        findViewById<RecyclerView>(R.id.advantage_service_recycler).addItemDecoration(GridDividerItemDecoration(25, 3));
        findViewById<RecyclerView>(R.id.advantage_service_recycler).adapter = advantageServiceAdapter
        // Flips the tapped service's state when an entry in the list has the same id, then hands
        // the same list back to the adapter so the grid shows the new marks.
        advantageServiceAdapter!!.setOnItemClickListener { adapter, _, position ->
            val list = advantageServiceAdapter!!.data
            val data = adapter.getItem(position) as BrandTypeDataBean.ServiceListsBean
            for (i in list.indices) {
                if (data.id == list[i].id) {
                    if (data.state == 1) {
                        data.state = 0
                    } else {
                        data.state = 1
                    }
                }
            }
            advantageServiceAdapter!!.setNewData(list)
        }

        findViewById<VpSwipeRefreshLayout>(R.id.barnd_swipe).setColorSchemeColors(resources.getColor(R.color.progressbar_color))
        // Pull-to-refresh reloads page 1 with the current filters; getData's callbacks stop the
        // spinner.
        findViewById<VpSwipeRefreshLayout>(R.id.barnd_swipe).setOnRefreshListener { page = 1;getData() }
        findViewById<RecyclerView>(R.id.brand_recycler).layoutManager = LinearLayoutManager(this)
        // Inflated against the list's parent with attachToRoot false, so it gets layout params
        // without being added there; the adapter displays it later as its empty view.
        mReloadView = LayoutInflater.from(this).inflate(R.layout.layout_empty_centent, (findViewById<RecyclerView>(R.id.brand_recycler).parent) as ViewGroup, false)
        mReloadView!!.findViewById<View>(R.id.tv_empty_list).visibility = View.VISIBLE
        mAdapter.setLoadMoreView(RecyclerLoadMoreView())
        mAdapter.setOnLoadMoreListener {
            // With allSize 3, scrolling past page 2 raises page to 3 and fetches it; at page 3
            // nothing more is requested.
            if (page < allSize) {
                page++
                getData()
            }
        }
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val lm = adapter.getItem(position) as BrandListBean.ListsBean?
            if (lm != null)
                // Opens the detail screen with the tapped entry's id as the "id" extra.
                startActivity(Intent(this, BrandDetailsActivity::class.java).putExtra("id", lm.id))
        }

        mAdapter.setOnItemChildClickListener { adapter, _, position ->
            if (!isLogin()) {
                showLoginDialog()
            } else {
                val lm = adapter.getItem(position) as BrandListBean.ListsBean?
                if (lm != null)
                    // Child-view taps need a login; the whole ListsBean is passed as the "data"
                    // extra through the Serializable cast.
                    startActivity(Intent(this, BrandOnlineConsultingActivity::class.java).putExtra("data", lm as Serializable))
            }
        }
        findViewById<RecyclerView>(R.id.brand_recycler).adapter = mAdapter
        // Both requests start together. Each shows the loading dialog and keeps its own
        // handle.
        getTypeData()
        getData()
    }


    /**
     * Share popup rows 0 and 1 both call shareWebPageToWechat, passing the row number as the first
     * argument; row 2 shares to QQ; any other row only dismisses the popup.
     */
    private fun initShareDialog(share_url: String) {
        popupWindow_share = PopupWindow_share(this, AdapterView.OnItemClickListener { _, _, position, _ ->
            when (position) {
                0 //分享到微信
                -> ShareUtil.getInstance(this).shareWebPageToWechat(0, share_url, "品牌加盟", "品牌加盟")
                1        //分享到微信
                -> ShareUtil.getInstance(this).shareWebPageToWechat(1, share_url, "品牌加盟", "品牌加盟")
                2       //分享到QQ
                -> ShareUtil.getInstance(this).shareToQQ(this, "品牌加盟", "品牌加盟", share_url)
            }
            popupWindow_share!!.dismiss()
        })
    }

    /**
     * Hands both request handles to DisposableUtil.dispose when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        DisposableUtil.dispose(mDisposable)
        DisposableUtil.dispose(mTypeDisposable)
    }

    /**
     * The request runs on an io thread and its callbacks arrive on the main thread, so they can
     * touch adapters directly.
     */
    private fun getTypeData() {
        val userCache = UserCache.getInstance(this)
        HttpHandler.api
                .getBrandTypeData(userCache.industryId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<BrandTypeDataBean>() {

                    override fun onSubscribe(d: Disposable) {
                        mTypeDisposable = d
                        showLoadingDialog()
                    }

                    override fun onSuccess(value: BrandTypeDataBean) {
                        // Storing typeData is what allows the sort button to open the popup from
                        // now on.
                        typeData = value
                        // Each option list is pushed only when present, so a missing list leaves
                        // that grid's earlier contents in place.
                        value.investment_lists?.let {
                            investmentAdapter!!.setNewData(value.investment_lists)
                        }
                        value.project_lists?.let {
                            mainProjectAdapter!!.setNewData(value.project_lists)
                        }
                        value.service_lists?.let {
                            advantageServiceAdapter!!.setNewData(value.service_lists)
                        }
                        dismissLoadingDialog()
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * Builds a fresh popup and sort adapter on every call, anchored at the sort button; it is only
     * called once typeData is set, which the !! below relies on.
     */
    private fun showSortDialog() {
        val contentView = layoutInflater.inflate(R.layout.one_recyclerview, null)
        val popupWindow = BaseDialogUtils.getPopWindowDialogForView(this, findViewById<LinearLayout>(R.id.brand_px), contentView, Gravity.BOTTOM, null)
        val recyclerView = contentView.findViewById<View>(R.id.one_recycler) as RecyclerView
        contentView.findViewById<View>(R.id.view_4d).setOnClickListener {
            popupWindow.dismiss()
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        sortAdapter = BrandSortAdapter(R.layout.dialog_area_province)
        recyclerView.adapter = sortAdapter
        // Preselects the current sort_value among the server's order options.
        sortAdapter!!.setCheckedData(sort_value, typeData!!.order_list)
        sortAdapter!!.setOnItemClickListener { adapter, _, position ->
            val data = adapter.getItem(position) as BrandTypeDataBean.OrderListBean?
            if (data != null) {
                // Choosing an order closes the popup and reloads from page 1 with the new sort
                // value.
                sort_value = data.order
                sortAdapter!!.setCheckeddId(sort_value)
                popupWindow.dismiss()
                page = 1
                getData()
            }
        }
    }


    /**
     * Sends the user, token, page, industry and all four filter values; each call replaces the
     * previous subscription, as noted in onSubscribe.
     */
    private fun getData() {
        val userCache = UserCache.getInstance(this)
        LogUtils.d("json:::" + mainProject_value)
        HttpHandler.api
                .getBrandListData(userCache.userId,
                        userCache.token,
                        page,
                        userCache.industryId,
                        "",
                        sort_value,
                        investment_value,
                        mainProject_value,
                        service_value)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<BrandListBean>() {

                    override fun onSubscribe(d: Disposable) {
                        // Each request cancels and replaces the previous one, so `onDestroy`
                        // disposes whichever subscription started last.
                        DisposableUtil.dispose(mDisposable)
                        mDisposable = d
                        showLoadingDialog()
                    }

                    override fun onSuccess(value: BrandListBean) {
                        // Saves total_page before branching, so the load-more listener compares
                        // against the newest count.
                        allSize = value.total_page
                        dismissLoadingDialog()
                        // Rows on page 1 replace the list, and rows on later pages are appended at
                        // the end. When page equals total_page the footer shows the end, otherwise
                        // it allows another load.
                        if (allSize > 0 && value.lists != null && value.lists.size > 0) {
                            if (page == 1) {
                                mAdapter.setNewData(value.lists)
                            } else {
                                if (value.lists != null && value.lists.size > 0) {
                                    mAdapter.addData(mAdapter.data.size, value.lists)
                                }
                            }
                            if (page == allSize) {
                                mAdapter.loadMoreEnd()
                            } else {
                                mAdapter.loadMoreComplete()
                            }
                        } else {
                            // No rows on page 1 clears the list and shows the empty view; no rows
                            // on a later page just ends load-more.
                            if (page == 1) {
                                mAdapter.setNewData(ArrayList())
                                mAdapter.emptyView = mReloadView
                            } else {
                                mAdapter.loadMoreEnd()
                            }
                        }

                        // Stops the pull-to-refresh spinner whatever the result, since this same
                        // call serves refreshes as well.
                        findViewById<VpSwipeRefreshLayout>(R.id.barnd_swipe).isRefreshing = false
                    }

                    // The failure message from the observer is shown as a toast, and the loading
                    // dialog is dismissed.
                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                        // On failure, the load-more footer shows its failed state and `page` is
                        // rolled back so a retry fetches the same page.
                        if (page > 1) page--
                        mAdapter.loadMoreFail()
                        findViewById<VpSwipeRefreshLayout>(R.id.barnd_swipe).isRefreshing = false
                    }
                })
    }
}
