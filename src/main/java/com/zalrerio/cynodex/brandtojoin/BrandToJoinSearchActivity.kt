/*
 * Drives a search screen for brand listings that switches between a keyword panel, holding history
 * and hot chips, and a paged, pull-to-refresh result list. On creation, initUi wires the views and
 * starts requests for the history and hot keywords. A search stores its term in searchContent and
 * resets page to 1, and getData then fetches that page. Refresh and load-more reuse the stored
 * term and the page, allSize and historyLst fields shared between the callbacks. Every request
 * goes through the same RxJava pattern: the network call runs on the io scheduler, results arrive
 * on the main thread, and each Disposable is collected in mDisposables so onDestroy can cancel it.
 */
package com.zalrerio.cynodex.brandtojoin

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.net.BaseBean
import com.net.DisposableUtil
import com.net.TaskObserver
import com.ta.utdid2.android.utils.StringUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.TitleBarBaseActivity
import com.zalrerio.cynodex.brandtojoin.adapter.BrandToJoinAdapter
import com.zalrerio.cynodex.brandtojoin.bean.BrandListBean
import com.zalrerio.cynodex.brandtojoin.bean.BrandSearchHistoryBean
import com.zalrerio.cynodex.brandtojoin.bean.BrandSearchHotBean
import com.zalrerio.cynodex.http.HttpHandler
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.utils.ViewUtils
import com.zalrerio.cynodex.widget.FlowLayout
import com.zalrerio.cynodex.widget.RecyclerLoadMoreView
import com.zalrerio.cynodex.widget.VpSwipeRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 *品牌入驻页面搜索页面
 */
class BrandToJoinSearchActivity : TitleBarBaseActivity() {
    /**
     * 数据
     */
    private var historyLst = mutableListOf<BrandSearchHistoryBean.HistoryBean>()
    /**
     * Created in initUi and used with !! everywhere else, so every method that touches it must run
     * after initUi.
     */
    private var mAdapter: BrandToJoinAdapter? = null
    /**
     * 总页数
     */
    private var allSize: Int = 0
    /**
     * 当前页数
     */
    private var page = 1
    /**
     * 缺省页面view
     */
    private var mReloadView: View? = null
    /**
     * Each request's onSubscribe overwrites this field, so it holds only the most
     * recently started request.
     */
    private var mDisposable: Disposable? = null
    /**
     * Collects the Disposable of every request this screen starts, including those already
     * finished, so onDestroy can cancel any still pending in one call.
     */
    private val mDisposables = CompositeDisposable()
    /**
     * Holds only the current list request; getData disposes it before replacing it, so an older
     * page or search cannot deliver results after a newer one has started.
     */
    private var mListDisposable: Disposable? = null
    /**
     * 搜索内容
     */
    private var searchContent = ""

    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_brand_to_join_search
    }

    override fun initTitleBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initUi()
    }

    /**
     * The history panel is shown first, so the results container stays GONE until a list request
     * succeeds. The history and hot keyword requests are started only after the adapter is
     * attached.
     */
    private fun initUi() {
        showHistoryLayout(true)
        findViewById<ImageView>(R.id.brand_search_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.brand_search_seach).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Reads the EditText at click time, so the term searched is whatever is in the box
                // now, including text filled in by tapping a chip.
                startSearch(ViewUtils.getEdValue(findViewById(R.id.brand_search)))
            }

        })
        //删除历史
        findViewById<ImageButton>(R.id.brand_sub).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                deleteHistory()
            }

        })
        //换一批
        findViewById<TextView>(R.id.brand_search_hyp).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Requests the hot keyword list again and rebuilds its chips; only the hot panel
                // is refreshed, the history panel is left as it is.
                getNearData()
            }
        })
        findViewById<EditText>(R.id.brand_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Returns to the keyword panel when the box holds only whitespace. Typing real text
            // never hides that panel; only a successful list request does.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                var str = p0.toString()
                //去掉首尾空白后为空则显示历史搜索
                if (str.isEmpty() || (str[0] <= ' ' || str[str.length - 1] <= ' ')) {
                    var start = 0
                    var end = str.length - 1
                    var isSeekStart = true
                    // Scans forward for the first character above a space, then backward from the
                    // end. For "  ab " start stops at 2, end moves from 4 to 3, and the kept text
                    // is "ab". For "   " start reaches 3 and passes end=2, the result is empty,
                    // and history is shown.
                    while (start <= end) {
                        val pan = if (isSeekStart) str[start] else str[end]
                        if (isSeekStart) {
                            if (pan > ' ') {
                                isSeekStart = false
                            } else {
                                start++
                            }
                        } else {
                            if (pan <= ' ') {
                                end--
                            } else {
                                break
                            }
                        }
                    }
                    str = str.subSequence(start, end + 1).toString()
                    if (StringUtils.isEmpty(str)) {
                        showHistoryLayout(true)
                    }
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })

        //设置下拉刷新颜色
        findViewById<VpSwipeRefreshLayout>(R.id.lease_swipe).setColorSchemeColors(resources.getColor(R.color.progressbar_color))
        //设置下拉
        findViewById<VpSwipeRefreshLayout>(R.id.lease_swipe).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Pulling down always reloads from page 1 with the last stored searchContent;
                // onSuccess then replaces the adapter data rather than appending to it.
                page = 1
                getData()
            }

        })
        findViewById<RecyclerView>(R.id.lease_recycler).layoutManager = LinearLayoutManager(this)
        mAdapter = BrandToJoinAdapter()
        //缺省页面
        mReloadView = LayoutInflater.from(this).inflate(R.layout.layout_empty_centent, findViewById<RecyclerView>(R.id.lease_recycler).parent as ViewGroup, false)
        // Shown as the adapter's empty view only when page 1 comes back with no items.
        mReloadView!!.findViewById<View>(R.id.tv_empty_list).visibility = View.VISIBLE

        mAdapter!!.setLoadMoreView(RecyclerLoadMoreView())
        mAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                    override fun onLoadMoreRequested() {
                        // Asks for the next page only while more exist. With allSize=3 and page=2,
                        // page becomes 3 and is fetched; at page=3 nothing is requested. getData's
                        // failure path steps page back if the request fails.
                        if (page < allSize) {
                            page++
                            getData()
                        }
                    }
                })
        //点击事件
        mAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Opens the details screen, passing only the item's id under the "id" extra.
                val item = adapter!!.getItem(position) as BrandListBean.ListsBean
                if (item != null) {
                    startActivity(Intent(this@BrandToJoinSearchActivity, BrandDetailsActivity::class.java).putExtra("id", item.id))
                }
            }
        })
        //item 里边点击事件
        mAdapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Child clicks inside an item need a logged-in user; otherwise a login dialog is
                // shown and nothing opens.
                if (!isLogin()) {
                    showLoginDialog()
                    return
                }
                val item = adapter!!.getItem(position) as BrandListBean.ListsBean
                // Passes the whole item under the "data" extra, unlike the row click, which passes
                // only the id.
                startActivity(Intent(this@BrandToJoinSearchActivity, BrandOnlineConsultingActivity::class.java).putExtra("data", item))
            }
        })
        findViewById<RecyclerView>(R.id.lease_recycler).adapter = mAdapter
        getHistoryData()
        getNearData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing mDisposables cancels every request still pending, so no callback touches views
        // after the activity is destroyed.
        DisposableUtil.dispose(mDisposable)
        mDisposables.dispose()
    }

    /**
     * 最近搜获数据
     */
    private fun getNearData() {
        // Queried by the cached industry id, with no user credentials.
        HttpHandler.api.getBrandHotSearchData(UserCache.getInstance(this).industryId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<BrandSearchHotBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        mDisposables.add(d)
                        showLoadingDialog()
                    }

                    override fun onSuccess(value: BrandSearchHotBean) {
                        dismissLoadingDialog()
                        initNearSearch(value.list)
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }

                })
    }

    /**
     * 获取历史搜索数据
     */
    private fun getHistoryData() {
        // Sends the cached user id and token, so the history returned belongs to the current user.
        HttpHandler.api.getBrandHistorySearchData(UserCache.getInstance(this).userId, UserCache.getInstance(this).token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<BrandSearchHistoryBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        mDisposables.add(d)
                        showLoadingDialog()
                    }

                    override fun onSuccess(value: BrandSearchHistoryBean) {
                        dismissLoadingDialog()
                        // A null list leaves historyLst unchanged, but the chips are still rebuilt
                        // from whatever historyLst already holds.
                        if (value.list != null) {
                            historyLst.clear()
                            historyLst.addAll(value.list)
                        }
                        initHistoryLst(historyLst)
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }

                })
    }


    /**
     * @param isShow 是否显示历史搜索布局
     */
    private fun showHistoryLayout(isShow: Boolean) {
        // The keyword panel and the results container are always set to opposite visibilities.
        if (isShow) {
            findViewById<LinearLayout>(R.id.tablabel_layout).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.recycler_layout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.tablabel_layout).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.recycler_layout).visibility = View.VISIBLE
        }
    }

    /**
     *历史搜索
     */
    private fun initHistoryLst(hisLst: MutableList<BrandSearchHistoryBean.HistoryBean>?) {
        if (hisLst != null && hisLst.size > 0) {
            if (findViewById<FlowLayout>(R.id.history_lable).childCount > 0) {
                findViewById<FlowLayout>(R.id.history_lable).removeAllViews()
            }
            findViewById<LinearLayout>(R.id.history_linear).visibility = View.VISIBLE
            for (i in 0 until hisLst!!.size) {
                val tv = LayoutInflater.from(this).inflate(R.layout.flowlayout_textview, findViewById<FlowLayout>(R.id.history_lable), false) as TextView
                tv.text = hisLst[i].keyword
                // Captured as a separate val in each loop iteration, so each chip's listener keeps
                // its own keyword.
                val content = hisLst[i].keyword
                tv.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        findViewById<EditText>(R.id.brand_search).setText(content)
                    }

                })
                findViewById<FlowLayout>(R.id.history_lable).addView(tv)
            }
        } else {
            findViewById<LinearLayout>(R.id.history_linear).visibility = View.GONE
        }
    }

    /**
     * 最近搜索
     */
    private fun initNearSearch(nearLst: MutableList<BrandSearchHotBean.HotBean>?) {
        if (nearLst != null && nearLst.size > 0) {
            if (findViewById<FlowLayout>(R.id.hot_lable).childCount > 0) {
                findViewById<FlowLayout>(R.id.hot_lable).removeAllViews()
            }
            findViewById<LinearLayout>(R.id.near_search_layout).visibility = View.VISIBLE
            for (i in 0 until nearLst!!.size) {
                val tv = LayoutInflater.from(this).inflate(R.layout.flowlayout_textview, findViewById<FlowLayout>(R.id.hot_lable), false) as TextView
                tv.text = nearLst[i].keyword
                val content = nearLst[i].keyword
                tv.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        findViewById<EditText>(R.id.brand_search).setText(content)
                    }

                })
                findViewById<FlowLayout>(R.id.hot_lable).addView(tv)
            }
        } else {
            findViewById<LinearLayout>(R.id.near_search_layout).visibility = View.GONE
        }
    }

    private fun getData() {
        val userCache = UserCache.getInstance(this)
        // Sends the current page and searchContent; the remaining filter arguments are fixed at 0
        // and empty strings.
        HttpHandler.api.getBrandListData(userCache.userId, userCache.token, page, userCache.industryId, searchContent, 0, "", "", "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<BrandListBean>() {
                    override fun onSubscribe(d: Disposable) {
                        // Cancels the previous list request before tracking this one, so only the
                        // latest page or search can update the list.
                        DisposableUtil.dispose(mListDisposable)
                        mListDisposable = d
                        mDisposable = d
                        mDisposables.add(d)
                        showLoadingDialog()
                    }

                    override fun onSuccess(value: BrandListBean) {
                        // total_page is stored before any checks, so a later load-more compares
                        // page against the count from the most recent response.
                        allSize = value.total_page
                        dismissLoadingDialog()
                        showHistoryLayout(false)
                        // Page 1 replaces the adapter data and later pages are appended. With
                        // allSize=2, page 2 loads its items and calls loadMoreEnd, which stops
                        // further load-more requests.
                        if (allSize > 0 && value != null && value.lists != null && value.lists.size > 0) {
                            if (page == 1) {
                                mAdapter!!.setNewData(value!!.lists)
                            } else if (value != null && value.lists != null && value.lists.size > 0) {
                                mAdapter!!.addData(mAdapter!!.data.size, value.lists)
                            }
                            if (page == allSize) {
                                mAdapter!!.loadMoreEnd()
                            } else {
                                mAdapter!!.loadMoreComplete()
                            }
                        } else {
                            // An empty page 1 clears old results and shows mReloadView; an empty
                            // later page ends load-more and keeps the rows already shown.
                            if (page == 1) {
                                mAdapter!!.setNewData(mutableListOf())
                                mAdapter!!.setEmptyView(mReloadView)
                            } else {
                                mAdapter!!.loadMoreEnd()
                            }
                        }
                        // Runs on both the refresh path and the search path so the swipe spinner
                        // never stays visible after a response.
                        findViewById<VpSwipeRefreshLayout>(R.id.lease_swipe).isRefreshing = false
                        //添加历史列表
                        val history = BrandSearchHistoryBean.HistoryBean()
                        // Every successful list request records the term it used, including
                        // refreshes and later pages; contains relies on HistoryBean's equals to
                        // decide whether the term is already in the list.
                        history.keyword = searchContent
                        if (!historyLst.contains(history)) {
                            // Inserted at index 0 so the newest term shows first, and the chips
                            // are rebuilt only when the list actually changed.
                            historyLst.add(0, history)
                            initHistoryLst(historyLst)
                        }


                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                        // Marks the load-more footer as failed so the page can be retried. page
                        // was incremented before the request, so it is stepped back here.
                        if (page > 1) {
                            // Only pages above 1 are stepped back, so a failed refresh or first
                            // search leaves page at 1.
                            page--
                        }
                        mAdapter!!.loadMoreFail()
                        findViewById<VpSwipeRefreshLayout>(R.id.lease_swipe).isRefreshing = false
                    }

                })
    }

    /**
     * Clears the history on the server first. Only on success are the local list and the chips
     * emptied and the section hidden; on failure everything stays as it was.
     */
    private fun deleteHistory() {
        val userCache = UserCache.getInstance(this)
        HttpHandler.api.deleteBrandHistoryData(userCache.userId, userCache.token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<BaseBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        mDisposables.add(d)
                        showLoadingDialog()
                    }

                    override fun onSuccess(value: BaseBean) {
                        dismissLoadingDialog()
                        findViewById<LinearLayout>(R.id.history_linear).visibility = View.GONE
                        findViewById<FlowLayout>(R.id.history_lable).removeAllViews()
                        historyLst.clear()
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }

                })
    }

    /**
     * 开始搜索
     */
    private fun startSearch(content: String) {
        // A non-empty term becomes the stored searchContent that refresh and load-more reuse
        // later, and page is reset so results start from the first page.
        if (!StringUtils.isEmpty(content)) {
            searchContent = content
            page = 1
            getData()
        } else {
            showToast("请输入搜索内容")
        }
    }
}
