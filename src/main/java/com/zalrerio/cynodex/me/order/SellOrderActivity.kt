/*
 * Shows a seller's orders in status tabs, loaded page by page from the server, with per-row
 * actions to open, delete or ship an order. Tab clicks, pull-to-refresh, onResume and each
 * successful action set page back to 1 and call getSellData. getSellData reads the shared status
 * and page fields, so callers set both before calling it. On page 1 it replaces the adapter's
 * rows, on later pages it appends them, and it drives the load-more footer from the server's
 * total_page. Requests run on the io scheduler and report back on the main thread. Each one
 * overwrites mDisposable, so onDestroy can dispose only the latest request and the current list
 * request.
 */
package com.zalrerio.cynodex.me.order

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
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
import com.zalrerio.cynodex.home.activity.directory.Activity_mm_help_new
import com.zalrerio.cynodex.http.HttpHandler
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.me.order.adapter.SellOrderAdapter
import com.zalrerio.cynodex.me.order.adapter.StrAdapter
import com.zalrerio.cynodex.me.order.bean.ListBean
import com.zalrerio.cynodex.me.order.bean.OrderLstBean
import com.zalrerio.cynodex.shopping_mall.activity.Activity_shop_details
import com.zalrerio.cynodex.shopping_mall.activity.Activity_shop_order_details
import com.zalrerio.cynodex.shopping_mall.activity.Activity_shop_view_evaluation
import com.zalrerio.cynodex.user_center.activity.Activity_payment_security
import com.zalrerio.cynodex.utils.AnimShakeUtil
import com.zalrerio.cynodex.utils.BaseDialogUtils
import com.zalrerio.cynodex.utils.ViewUtils
import com.zalrerio.cynodex.widget.RecyclerLoadMoreView
import com.zalrerio.cynodex.widget.VpSwipeRefreshLayout

import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SellOrderActivity : TitleBarBaseActivity() {
    /**
     * Company names for the shipping picker, fetched on first use and reused afterwards. The fetch
     * clears and refills it, so it only ever holds the latest server list.
     */
    private var logisticLst = mutableListOf<String>()

    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_shop_order_list
    }

    override fun initTitleBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText("我的订单")
        initUi()
    }


    /**
     * Page number for the next list request, starting at 1. Load-more raises it, a failed later
     * page lowers it again, and every reload sets it back to 1.
     */
    var page = 1
    /**
     * Holds the last response's total_page, not a row count. Load-more only fires while page is
     * below it; for example, with total_page 3 the pages run 1, 2, 3 and then stop.
     */
    private var allSize: Int = 0
    /**
     * Status code sent with each list request. The tabs set 0, 1, 2, 3, 5 and 4 in on-screen
     * order, so the last two tabs' codes are swapped relative to their position.
     */
    private var status: Int = 0
    /**
     * Created once in initUi and then used through !!, so initUi must run before any callback that
     * touches it.
     */
    private var mAdapter: SellOrderAdapter? = null
    /**
     * Makes getSellData show the loading dialog only on the very first list request. Later tab
     * switches and refreshes rely on the swipe spinner or the footer instead.
     */
    private var loadFirst = true
    /**
     * Empty-state view that a page-1 response with no rows hands to the adapter.
     */
    private var mReloadView: View? = null
    /**
     * Wires the tabs, pull-to-refresh, paging and row actions to the list. It starts no request
     * itself; the first load comes from onResume, which runs after onCreate.
     */
    private fun initUi() {
        findViewById<TextView>(R.id.tv_want).setOnClickListener {
            startActivity(Intent(this, Activity_mm_help_new::class.java))
        }
        findViewById<ImageButton>(R.id.ib_close).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_want_mm).visibility = View.GONE
        }
        // Every tab listener follows the same order of steps. It highlights its own label and
        // underline, greys out and hides the other five, sets status, resets page to 1, and
        // reloads.
        findViewById<RelativeLayout>(R.id.order_qb).setOnClickListener {
            setBaseTextColor(R.color.lightorange, findViewById<TextView>(R.id.order_qb_tv))
            findViewById<View>(R.id.order_qb_view).visibility = View.VISIBLE
            setBaseTextColor(R.color.font_color_6, findViewById<TextView>(R.id.order_dfk_tv), findViewById<TextView>(R.id.order_dfh_tv), findViewById<TextView>(R.id.order_dsh_tv), findViewById<TextView>(R.id.order_dpj_tv), findViewById<TextView>(R.id.order_tk_tv))
            setBaseViewGone(findViewById<View>(R.id.order_dfk_view), findViewById<View>(R.id.order_dfh_view), findViewById<View>(R.id.order_dsh_view), findViewById<View>(R.id.order_dpj_view), findViewById<View>(R.id.order_tk_view))
            status = 0
            page = 1
            getSellData()
        }
        findViewById<RelativeLayout>(R.id.order_dfk).setOnClickListener {
            setBaseTextColor(R.color.lightorange, findViewById<TextView>(R.id.order_dfk_tv))
            findViewById<View>(R.id.order_dfk_view).visibility = View.VISIBLE
            setBaseTextColor(R.color.font_color_6, findViewById<TextView>(R.id.order_qb_tv), findViewById<TextView>(R.id.order_dfh_tv), findViewById<TextView>(R.id.order_dsh_tv), findViewById<TextView>(R.id.order_dpj_tv), findViewById<TextView>(R.id.order_tk_tv))
            setBaseViewGone(findViewById<View>(R.id.order_qb_view), findViewById<View>(R.id.order_dfh_view), findViewById<View>(R.id.order_dsh_view), findViewById<View>(R.id.order_dpj_view), findViewById<View>(R.id.order_tk_view))
            status = 1
            page = 1
            getSellData()
        }
        findViewById<RelativeLayout>(R.id.order_dfh).setOnClickListener {
            setBaseTextColor(R.color.lightorange, findViewById<TextView>(R.id.order_dfh_tv))
            findViewById<View>(R.id.order_dfh_view).visibility = View.VISIBLE
            setBaseTextColor(R.color.font_color_6, findViewById<TextView>(R.id.order_qb_tv), findViewById<TextView>(R.id.order_dfk_tv), findViewById<TextView>(R.id.order_dsh_tv), findViewById<TextView>(R.id.order_dpj_tv), findViewById<TextView>(R.id.order_tk_tv))
            setBaseViewGone(findViewById<View>(R.id.order_qb_view), findViewById<View>(R.id.order_dfk_view), findViewById<View>(R.id.order_dsh_view), findViewById<View>(R.id.order_dpj_view), findViewById<View>(R.id.order_tk_view))
            status = 2
            page = 1
            getSellData()
        }
        findViewById<RelativeLayout>(R.id.order_dsh).setOnClickListener {
            setBaseTextColor(R.color.lightorange, findViewById<TextView>(R.id.order_dsh_tv))
            findViewById<View>(R.id.order_dsh_view).visibility = View.VISIBLE
            setBaseTextColor(R.color.font_color_6, findViewById<TextView>(R.id.order_qb_tv), findViewById<TextView>(R.id.order_dfk_tv), findViewById<TextView>(R.id.order_dfh_tv), findViewById<TextView>(R.id.order_dpj_tv), findViewById<TextView>(R.id.order_tk_tv))
            setBaseViewGone(findViewById<View>(R.id.order_qb_view), findViewById<View>(R.id.order_dfk_view), findViewById<View>(R.id.order_dfh_view), findViewById<View>(R.id.order_dpj_view), findViewById<View>(R.id.order_tk_view))
            status = 3
            page = 1
            getSellData()
        }
        findViewById<RelativeLayout>(R.id.order_dpj).setOnClickListener {
            setBaseTextColor(R.color.lightorange, findViewById<TextView>(R.id.order_dpj_tv))
            findViewById<View>(R.id.order_dpj_view).visibility = View.VISIBLE
            setBaseTextColor(R.color.font_color_6, findViewById<TextView>(R.id.order_qb_tv), findViewById<TextView>(R.id.order_dfk_tv), findViewById<TextView>(R.id.order_dfh_tv), findViewById<TextView>(R.id.order_dsh_tv), findViewById<TextView>(R.id.order_tk_tv))
            setBaseViewGone(findViewById<View>(R.id.order_qb_view), findViewById<View>(R.id.order_dfk_view), findViewById<View>(R.id.order_dfh_view), findViewById<View>(R.id.order_dsh_view), findViewById<View>(R.id.order_tk_view))
            status = 5
            page = 1
            getSellData()
        }
        // The last tab's listener sits on its TextView, not on a RelativeLayout, so only a tap on
        // the label itself switches to that tab.
        findViewById<TextView>(R.id.order_tk_tv).setOnClickListener {
            setBaseTextColor(R.color.lightorange, findViewById<TextView>(R.id.order_tk_tv))
            findViewById<View>(R.id.order_tk_view).visibility = View.VISIBLE
            setBaseTextColor(R.color.font_color_6, findViewById<TextView>(R.id.order_qb_tv), findViewById<TextView>(R.id.order_dfk_tv), findViewById<TextView>(R.id.order_dfh_tv), findViewById<TextView>(R.id.order_dsh_tv), findViewById<TextView>(R.id.order_dpj_tv))
            setBaseViewGone(findViewById<View>(R.id.order_qb_view), findViewById<View>(R.id.order_dfk_view), findViewById<View>(R.id.order_dfh_view), findViewById<View>(R.id.order_dsh_view), findViewById<View>(R.id.order_dpj_view))
            status = 4
            page = 1
            getSellData()
        }
        findViewById<VpSwipeRefreshLayout>(R.id.order_swipe).setColorSchemeColors(resources.getColor(R.color.progressbar_color))
        // A pull reloads page 1 of the current status tab. The spinner is stopped in both
        // getSellData callbacks.
        findViewById<VpSwipeRefreshLayout>(R.id.order_swipe).setOnRefreshListener {
            page = 1
            getSellData()
        }
        findViewById<RecyclerView>(R.id.order_recycler).layoutManager = LinearLayoutManager(this@SellOrderActivity)
        mAdapter = SellOrderAdapter()
        // Inflated with the list's parent so it gets proper layout params. Passing false means it
        // is not added there; it only appears once set as the adapter's empty view.
        mReloadView = LayoutInflater.from(this@SellOrderActivity).inflate(R.layout.layout_empty_centent, findViewById<RecyclerView>(R.id.order_recycler).parent as ViewGroup, false)
        mReloadView!!.findViewById<View>(R.id.tv_empty_list).visibility = View.VISIBLE
        mAdapter!!.setLoadMoreView(RecyclerLoadMoreView())
        mAdapter!!.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // When page has already reached total_page, nothing is requested. Page 1 with
            // total_page 2 asks for page 2, but page 2 with total_page 2 asks for nothing more.
            if (page < allSize) {
                page++
                getSellData()
            }
        })
        // Any tap on a row opens its order details. The order id is parsed with toInt, so it must
        // be a decimal integer string.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as OrderLstBean.OrderListBean
            item?.let {
                Activity_shop_order_details.intent(this@SellOrderActivity, it.id.toInt(), true)

            }
        }
        // Child buttons behave differently depending on the row's order_status. Codes that no
        // branch names do nothing.
        mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as OrderLstBean.OrderListBean
            item?.let {
                when (view.id) {
                    // btn0 acts only for status 99, where it opens the evaluation screen by order
                    // number.
                    R.id.btn0 -> when (it.order_status) {
                        99 -> {
                            //                        查看评价
                            Activity_shop_view_evaluation.intent(this@SellOrderActivity, it.order_no)
                        }
                    }
                    // btn1 asks to delete the order. For 96 and 97 it does so only while
                    // is_refund_over is not 1; for 98 and 99 it always does.
                    R.id.btn1 -> when (it.order_status) {
                        96 -> if (it.is_refund_over.toInt() == 1) {
                        } else {
                            deleteOrder(it.id)
                        }
                        97 -> if (it.is_refund_over.toInt() == 1) {
                        } else {
                            deleteOrder(it.id)
                        }
                        98 -> {
                            deleteOrder(it.id)
                        }
                        99 -> {
                            deleteOrder(it.id)
                        }
                    }
                    // btn3 does the opposite of btn1 for 96 and 97: it opens the details only when
                    // is_refund_over is 1. For status 2 it starts the shipping dialog.
                    R.id.btn3 -> when (it.order_status) {
                        96 -> if (it.is_refund_over.toInt() == 1) {
                            Activity_shop_order_details.intent(this@SellOrderActivity, it.id.toInt(), true)
                        } else {
                        }
                        97 -> if (it.is_refund_over.toInt() == 1) {
                            Activity_shop_order_details.intent(this@SellOrderActivity, it.id.toInt(), true)
                        } else {
                        }
                        2 -> {
                            //                        发货
                            showTheDeliveryDialog(it)
                        }
                    }
                    // Tapping the shop name opens that shop, parsing shop_id with toInt.
                    R.id.tv_shop_name -> {
                        Activity_shop_details.intent(this@SellOrderActivity, it.shop_id.toInt())
                    }

                }

            }
        }
        // The adapter is attached only after all listeners are set, so no row can be shown before
        // its click handling exists.
        findViewById<RecyclerView>(R.id.order_recycler).adapter = mAdapter

    }

    /**
     * Fetches the logistics companies and, when the list is not empty, reopens the picker. An
     * empty result does not call the picker, so the picker and this fetch cannot loop into each
     * other.
     */
    private fun getlogisticsData(textView: TextView) {
        HttpHandler.api.getLogistics(UserCache.getInstance(this).userId, UserCache.getInstance(this).token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(object : TaskObserver<ListBean>() {
                    // Sets mDisposable to this request, replacing any earlier one, so onDestroy no
                    // longer disposes the earlier request.
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        showLoadingDialog()
                    }

                    // The loading dialog is dismissed before the picker opens, so the picker is
                    // not shown under it.
                    override fun onSuccess(value: ListBean) {
                        dismissLoadingDialog()
                        logisticLst.clear()
                        logisticLst.addAll(value.list)
                        if (logisticLst.isNotEmpty()) {
                            showLogisticsCompanyDialog(textView)
                        }
                    }

                    // On failure the cached list stays as it was, and the picker is not opened.
                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    //    选择物流公司，列表为空时先加载
    private fun showLogisticsCompanyDialog(textView: TextView) {
        // Each call inflates a new bottom dialog and a new adapter over the same cached list.
        if (logisticLst.isNotEmpty()) {
            val view = layoutInflater.inflate(R.layout.dialog_recyclerview, null)
            val topOrBottomDialog = BaseDialogUtils.getTopOrBottomDialog(this@SellOrderActivity, view, Gravity.BOTTOM)
            view.findViewById<View>(R.id.title_layout).visibility = View.GONE
            (view.findViewById<View>(R.id.dialog_recycler) as RecyclerView).apply {
                layoutManager = LinearLayoutManager(this@SellOrderActivity)
                val mAdapter = StrAdapter(R.layout.item_textview)
                adapter = mAdapter
                mAdapter.setNewData(logisticLst)
                // Choosing a company writes its name into the caller's TextView. The delivery
                // dialog later reads that TextView as the chosen carrier.
                mAdapter.setOnItemClickListener { adapter, view, position ->
                    val item = adapter.getItem(position) as String
                    item?.let { it1 ->
                        textView.text = it1
                    }
                    topOrBottomDialog.dismiss()
                }
            }
            topOrBottomDialog.show()
        } else {
            // The fetch calls back into this method only after filling the list, so the second
            // pass takes the branch above.
            getlogisticsData(textView)
        }
    }

    /**
     * Has an empty body, and nothing in this class calls it.
     */
    private fun showReturnTheGoodsDialog() {}

    //    发货
    private fun showTheDeliveryDialog(item: OrderLstBean.OrderListBean) {
        // Builds the shipping form for one order: a carrier chosen through the picker and a
        // tracking number typed by the user.
        val dialog = BaseDialogUtils.getDialog(this@SellOrderActivity, LayoutInflater.from(this@SellOrderActivity).inflate(R.layout.dialog_order_thedelivery, null))
        val tv_trefund = dialog.findViewById<View>(R.id.tv_refund) as TextView
        val ed_trefund = dialog.findViewById<View>(R.id.ed_trefund) as EditText
        // Passing the form's own TextView lets the picker fill in the carrier field directly.
        tv_trefund.setOnClickListener {
            showLogisticsCompanyDialog(tv_trefund)

        }
        dialog.findViewById<TextView>(R.id.sure).text = "确定"
        dialog.findViewById<View>(R.id.cancel).setOnClickListener {
            dialog.dismiss()
        }
        // Both fields are checked before any request is sent. On a failed check the dialog stays
        // open, so the user can correct the input.
        dialog.findViewById<View>(R.id.sure).setOnClickListener {
            if (StringUtils.isEmpty(ViewUtils.getTvValue(tv_trefund))) {
                showToast("请选择物流")
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(ViewUtils.getEdValue(ed_trefund))) {
                showToast("请输入物流单号")
                return@setOnClickListener
            }
            // Sends the order id, the chosen carrier text and the tracking number. Both field
            // values are read again here, at send time.
            HttpHandler.api.sendGoods(UserCache.getInstance(this@SellOrderActivity).userId
                    , UserCache.getInstance(this@SellOrderActivity).token
                    , item.id, ViewUtils.getTvValue(tv_trefund), ViewUtils.getEdValue(ed_trefund))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribe(object : TaskObserver<BaseBean>() {
                        override fun onSubscribe(d: Disposable) {
                            mDisposable = d
                            showLoadingDialog()
                        }

                        // On success the server's info message is shown and page 1 is reloaded, so
                        // the shipped order's new status appears.
                        override fun onSuccess(value: BaseBean) {
                            dismissLoadingDialog()
                            page = 1
                            showToast(value.info)
                            getSellData()
                        }

                        override fun onFailure(failureMessage: String, statue: Int) {
                            showToast(failureMessage)
                            dismissLoadingDialog()
                        }
                    })
            // The dialog closes right after the request is started, before any response. On
            // failure the entered values are lost, and the user has to reopen the dialog.
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Loads the current status tab at the current page. Callers set page first: 1 to replace the
     * list, a higher number to append.
     */
    fun getSellData() {
        // Cancels any list request still running, so a slower answer for an earlier tab or page
        // cannot overwrite newer results.
        DisposableUtil.dispose(sellDisposable)
        // The userId and token come from UserCache at each call, so a changed login takes effect
        // on the next request.
        HttpHandler.api.getMerchantOrderDataToSell(2, UserCache.getInstance(this@SellOrderActivity).userId
                , UserCache.getInstance(this@SellOrderActivity).token, status, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(object : TaskObserver<OrderLstBean>() {
                    // Stores the handle in both fields: sellDisposable lets the next getSellData
                    // cancel this request, and mDisposable lets onDestroy dispose it.
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        sellDisposable = d
                        // The loadFirst flag is cleared at subscription, so a failed first request
                        // still never shows the dialog again.
                        if (loadFirst) {
                            showLoadingDialog()
                            loadFirst = false
                        }
                    }

                    // allSize is updated before the branches below so that load-more checks the
                    // newest page count.
                    override fun onSuccess(value: OrderLstBean) {
                        allSize = value.total_page
                        dismissLoadingDialog()
                        // A result counts as empty when total_page is 0 or less, or when the list
                        // is null or has no rows.
                        if (allSize <= 0 || value.order_list == null || value.order_list.size <= 0) {
                            // An empty page 1 clears the rows and shows the empty view. An empty
                            // later page just ends the footer, so the rows already shown stay.
                            if (page == 1) {
                                mAdapter!!.setNewData(ArrayList())
                                mAdapter!!.emptyView = mReloadView
                            } else {
                                mAdapter!!.loadMoreEnd()
                            }
                        } else {
                            // Page 1 replaces the rows, which also drops stale rows from another
                            // tab. Later pages append after the current last row.
                            if (page == 1) {
                                mAdapter!!.setNewData(value.order_list)
                            } else {
                                value.order_list?.let {
                                    if (it.size > 0) {
                                        mAdapter!!.addData(mAdapter!!.data.size, it)
                                    }
                                }
                            }

                            // The footer ends exactly when page equals total_page. For example,
                            // with total_page 3, pages 1 and 2 complete the footer and page 3 ends
                            // it.
                            if (page == allSize) {
                                mAdapter!!.loadMoreEnd()
                            } else {
                                mAdapter!!.loadMoreComplete()
                            }
                        }
                        (findViewById<VpSwipeRefreshLayout>(R.id.order_swipe)).isRefreshing = false
                    }

                    // The rows already shown stay in place. Only the footer switches to its failed
                    // state and the swipe spinner stops.
                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                        // Lets the footer offer a retry of the same page. page is stepped back
                        // here, so the retry requests that page again.
                        if (page > 1) {
                            page--
                        }
                        mAdapter!!.loadMoreFail()
                        (findViewById<VpSwipeRefreshLayout>(R.id.order_swipe)).isRefreshing = false
                    }
                })

    }

    /**
     * Reloads page 1 every time the screen comes back into view, including the first time after
     * onCreate. Changes made on screens opened from here therefore show on return.
     */
    override fun onResume() {
        super.onResume()
        page = 1
        getSellData()
    }

    /**
     * Sends the order id under the current user's id and token. On success it reloads page 1. The
     * to_user_id parameter is not sent.
     */
    private fun remindorder(orderId: String, to_user_id: String) {
        val api = HttpHandler.api
        val from_user_id = UserCache.getInstance(this@SellOrderActivity).userId
        val token = UserCache.getInstance(this@SellOrderActivity).token
        api.remindorder(from_user_id, token, orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(object : TaskObserver<BaseBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        showLoadingDialog()
                    }

                    // Unlike the shipping request, success shows no toast here; it only reloads
                    // page 1.
                    override fun onSuccess(value: BaseBean) {
                        dismissLoadingDialog()
                        page = 1
                        getSellData()
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * Confirms receipt of an order, sending the user's payment password along with the order id.
     * On success it reloads page 1.
     */
    private fun confirmTheGoods(orderId: String, payPassword: String) {
        val api = HttpHandler.api
        val userId = UserCache.getInstance(this@SellOrderActivity).userId
        val token = UserCache.getInstance(this@SellOrderActivity).token
        // The password is sent exactly as typed; it is neither checked nor changed here.
        api.confirmTheGoods(userId, token, orderId, payPassword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(object : TaskObserver<BaseBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        showLoadingDialog()
                    }

                    override fun onSuccess(value: BaseBean) {
                        dismissLoadingDialog()
                        page = 1
                        getSellData()
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * Asks for confirmation first and sends the cancel request only when the user taps the confirm
     * button. This request takes orderId first, unlike deleteOrder, which takes it last.
     */
    private fun cancleOrder(orderId: String) {
        val view = LayoutInflater.from(this@SellOrderActivity).inflate(R.layout.dialog_twobtn_cancel, null)
        val dialog = BaseDialogUtils.getDialog(this@SellOrderActivity, view)
        view!!.findViewById<TextView>(R.id.dialog_message).text = "确认取消订单?"
        dialog.findViewById<TextView>(R.id.sure).text = "确定"
        dialog.findViewById<View>(R.id.cancel).setOnClickListener {
            dialog.dismiss()
        }
        // The dialog closes right after the request starts, so the loading dialog from onSubscribe
        // shows on its own while the request runs.
        dialog.findViewById<View>(R.id.sure).setOnClickListener {
            val api = HttpHandler.api
            api.cancleOrder(orderId, UserCache.getInstance(this@SellOrderActivity).userId
                    , UserCache.getInstance(this@SellOrderActivity).token)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribe(object : TaskObserver<BaseBean>() {
                        override fun onSubscribe(d: Disposable) {
                            mDisposable = d
                            showLoadingDialog()
                        }

                        // The list reloads on page 1 of the current tab, so the cancelled order
                        // moves to its new status.
                        override fun onSuccess(value: BaseBean) {
                            dismissLoadingDialog()
                            page = 1
                            getSellData()
                        }

                        override fun onFailure(failureMessage: String, statue: Int) {
                            showToast(failureMessage)
                            dismissLoadingDialog()
                        }
                    })
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Shows a confirm dialog and deletes the order only when the user taps the confirm button.
     * Cancelling just closes the dialog.
     */
    private fun deleteOrder(orderId: String) {
        val view = LayoutInflater.from(this@SellOrderActivity).inflate(R.layout.dialog_twobtn_cancel, null)
        val dialog = BaseDialogUtils.getDialog(this@SellOrderActivity, view)
        view!!.findViewById<TextView>(R.id.dialog_message).text = "确认删除订单?"
        dialog.findViewById<TextView>(R.id.sure).text = "确定"
        dialog.findViewById<View>(R.id.cancel).setOnClickListener {
            dialog.dismiss()
        }
        // Each confirm tap sends one request and then closes the dialog, so one dialog can send at
        // most one request.
        dialog.findViewById<View>(R.id.sure).setOnClickListener {
            HttpHandler.api.deleteOrder(UserCache.getInstance(this@SellOrderActivity).userId
                    , UserCache.getInstance(this@SellOrderActivity).token, orderId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribe(object : TaskObserver<BaseBean>() {
                        override fun onSubscribe(d: Disposable) {
                            mDisposable = d
                            showLoadingDialog()
                        }

                        // Success shows no message; reloading page 1 is what removes the deleted
                        // order from the list.
                        override fun onSuccess(value: BaseBean) {
                            dismissLoadingDialog()
                            page = 1
                            getSellData()
                        }

                        override fun onFailure(failureMessage: String, statue: Int) {
                            showToast(failureMessage)
                            dismissLoadingDialog()
                        }
                    })
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Has an empty body, and nothing in this class calls it.
     */
    private fun showRefundDialog() {}

    /**
     * Asks for the payment password and passes it, with the order id, to confirmTheGoods.
     */
    private fun showPayPassDialog(id: String) {
        val v = layoutInflater.inflate(R.layout.dialog_pay_password, null)
        val dialog = BaseDialogUtils.getDialog(this@SellOrderActivity, v)
        val passEd = dialog.findViewById<View>(R.id.et_payment_code) as EditText
        // The link to the payment security screen closes this dialog, so the user has to reopen it
        // after setting a password.
        dialog.findViewById<View>(R.id.tv_payment_code).setOnClickListener {
            Activity_payment_security.intent(this@SellOrderActivity, 2)
            dialog.dismiss()
        }
        // An empty password shakes the field and keeps the dialog open. Any other input is sent
        // once and the dialog closes.
        dialog.findViewById<View>(R.id.btn_balance_paid).setOnClickListener {
            if (StringUtils.isEmpty(ViewUtils.getEdValue(passEd))) {
                showToast("请输入支付密码")
                AnimShakeUtil.shake(passEd)
                return@setOnClickListener
            }
            confirmTheGoods(id, ViewUtils.getEdValue(passEd))
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Handle of the most recent request of any kind. Each onSubscribe overwrites it, so only the
     * latest one is disposed in onDestroy.
     */
    var mDisposable: Disposable? = null
    /**
     * Handle of the list request still running. getSellData uses it to cancel the previous load
     * before starting a new one.
     */
    private var sellDisposable: Disposable? = null
    /**
     * Disposes the last stored request and the current list request so their callbacks do not
     * reach a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        DisposableUtil.dispose(mDisposable)
        DisposableUtil.dispose(sellDisposable)
    }


}
