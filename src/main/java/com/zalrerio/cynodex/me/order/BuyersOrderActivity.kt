/*
 * Shows the signed-in user's orders as a paged list filtered by status, and sends each row's
 * buttons to the matching order action. A row of tabs picks a status code, and every list load
 * goes through getBuyersData. getBuyersData requests that status and page, then replaces the
 * adapter data for page 1 or appends to it for later pages; total_page from the response caps how
 * far load-more may go. Cancel, delete, refund and delay reset page to 1 and reload after success,
 * while the other actions open another screen or only show a toast. Every RxJava request here
 * subscribes on io, delivers on the main thread and is added to one CompositeDisposable that
 * onDestroy disposes.
 */
package com.zalrerio.cynodex.me.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.net.BaseBean
import com.net.DisposableUtil
import com.net.TaskObserver
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.TitleBarBaseActivity
import com.zalrerio.cynodex.home.activity.directory.Activity_mm_help_new
import com.zalrerio.cynodex.http.HttpHandler
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.me.order.adapter.BuyersOrderAdapter
import com.zalrerio.cynodex.me.order.adapter.RefundWhyAdapter
import com.zalrerio.cynodex.me.order.bean.BlanceBean
import com.zalrerio.cynodex.me.order.bean.OrderLstBean
import com.zalrerio.cynodex.me.order.bean.RefundWhyBean
import com.zalrerio.cynodex.shopping_mall.activity.Activity_confirm_receiving
import com.zalrerio.cynodex.shopping_mall.activity.Activity_pay
import com.zalrerio.cynodex.shopping_mall.activity.Activity_shop_additional_evaluation
import com.zalrerio.cynodex.shopping_mall.activity.Activity_shop_details
import com.zalrerio.cynodex.shopping_mall.activity.Activity_shop_evaluate
import com.zalrerio.cynodex.shopping_mall.activity.Activity_shop_order_details
import com.zalrerio.cynodex.shopping_mall.entity.Entity_commodity
import com.zalrerio.cynodex.shopping_mall.entity.Entity_shop_order
import com.zalrerio.cynodex.shopping_mall.entity.Entity_shop_pay
import com.zalrerio.cynodex.utils.BaseDialogUtils
import com.zalrerio.cynodex.utils.HttpUtil
import com.zalrerio.cynodex.utils.ViewUtils
import com.zalrerio.cynodex.widget.RecyclerLoadMoreView
import com.zalrerio.cynodex.widget.VpSwipeRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class BuyersOrderActivity : TitleBarBaseActivity() {

    /**
     * Created in initUi during onCreate, so the !! dereferences in the request callbacks depend on
     * initUi having run before any request starts.
     */
    private var mAdapter: BuyersOrderAdapter? = null
    internal var mDisposable: Disposable? = null
    /**
     * Collects every Rx subscription made in this activity. After onDestroy disposes it, RxJava's
     * CompositeDisposable disposes any disposable added later straight away, so a request
     * subscribed after that point is cancelled as soon as onSubscribe adds it.
     */
    private val mDisposables = CompositeDisposable()
    /**
     * Holds only the current list request, so getBuyersData can cancel it before starting another.
     * Without it, a slow response for an earlier tab or page could arrive after a newer one and
     * overwrite the list.
     */
    private var listDisposable: Disposable? = null
    private var mReloadView: View? = null
    /**
     * Status filter sent with each list request. In the order the tabs are wired in initUi, they
     * set 0, 1, 2, 3, 5 and 4. Pull-to-refresh and load-more keep whatever value is current.
     */
    private var status = 0
    /**
     * Total page count from the last successful list response, and load-more only advances page
     * while page is below it. Example: total_page 3 lets page go 1, 2, 3, and the response for
     * page 3 calls loadMoreEnd.
     */
    private var allSize: Int = 0

    /**
     * 1-based index of the last requested list page. Every reset sets it back to 1 before calling
     * getBuyersData, so page 1 means replace the adapter data and any higher page means append to
     * it.
     */
    internal var page = 1
    /**
     * Message code that view(String) passes to HttpUtil.get and that myHandler compares with
     * message.what. It shares its name with the view(String) method, which is why the item-child
     * listener calls that method through this@BuyersOrderActivity.
     */
    private var view: Int = 0
    /**
     * Lets only the first list request of this activity show the loading dialog; later list loads
     * show no loading dialog.
     */
    private var loadFirst = true
    /**
     * Refund reasons cached after the first non-empty fetch, so opening the reason picker again
     * reuses them without another request.
     */
    private var refundData: MutableList<RefundWhyBean.RefundWhyItem> = ArrayList()
    /**
     * Built during construction of the activity on the main thread, so the callback runs on the
     * main thread's looper.
     */
    private val myHandler = Handler(object : Handler.Callback {
        override fun handleMessage(message: Message): Boolean {
            // Handles only messages whose what equals the view field. It reads data.order from the
            // JSONObject, parses it into Entity_shop_order with fastjson and opens the
            // confirm-receiving screen with it.
            if (message.what == view) {
                // RESULT_OK is set before parsing, so the caller of this activity gets it once the
                // confirm-receipt response arrives, even when parsing yields no bean.
                setResult(Activity.RESULT_OK)
                val obj = message.obj as JSONObject
                val `object` = obj.optJSONObject("data").optJSONObject("order")
                val bean = JSON.parseObject(`object`.toString(), Entity_shop_order::class.java)
                if (bean != null) {
                    Activity_confirm_receiving.intent(this@BuyersOrderActivity, bean)
                }
            }
            // Returning false lets the Handler go on to its own handleMessage, which does nothing
            // on a plain Handler.
            return false
        }
    })


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText("我的订单")
        // initUi only wires views and listeners and requests no data; the first list load comes
        // from onResume.
        initUi()
    }

    private fun initUi() {
        findViewById<TextView>(R.id.tv_want).setOnClickListener { startActivity(Intent(this@BuyersOrderActivity, Activity_mm_help_new::class.java)) }
        findViewById<ImageButton>(R.id.ib_close).setOnClickListener { findViewById<LinearLayout>(R.id.ll_want_mm).visibility = View.GONE }
        // Each of the six tabs repeats the same steps. It highlights its own label and shows its
        // underline, greys the other five labels and hides their underlines, then sets status,
        // resets page to 1 and reloads. Adding a tab means adding its label and underline to every
        // other tab's lists as well.
        findViewById<RelativeLayout>(R.id.order_qb).setOnClickListener {
            setBaseTextColor(R.color.lightorange, findViewById<TextView>(R.id.order_qb_tv))
            findViewById<View>(R.id.order_qb_view).visibility = View.VISIBLE
            setBaseTextColor(R.color.font_color_6, findViewById<TextView>(R.id.order_dfk_tv), findViewById<TextView>(R.id.order_dfh_tv), findViewById<TextView>(R.id.order_dsh_tv), findViewById<TextView>(R.id.order_dpj_tv), findViewById<TextView>(R.id.order_tk_tv))
            setBaseViewGone(findViewById<View>(R.id.order_dfk_view), findViewById<View>(R.id.order_dfh_view), findViewById<View>(R.id.order_dsh_view), findViewById<View>(R.id.order_dpj_view), findViewById<View>(R.id.order_tk_view))
            status = 0
            page = 1
            getBuyersData()
        }
        findViewById<RelativeLayout>(R.id.order_dfk).setOnClickListener {
            setBaseTextColor(R.color.lightorange, findViewById<TextView>(R.id.order_dfk_tv))
            findViewById<View>(R.id.order_dfk_view).visibility = View.VISIBLE
            setBaseTextColor(R.color.font_color_6, findViewById<TextView>(R.id.order_qb_tv), findViewById<TextView>(R.id.order_dfh_tv), findViewById<TextView>(R.id.order_dsh_tv), findViewById<TextView>(R.id.order_dpj_tv), findViewById<TextView>(R.id.order_tk_tv))
            setBaseViewGone(findViewById<View>(R.id.order_qb_view), findViewById<View>(R.id.order_dfh_view), findViewById<View>(R.id.order_dsh_view), findViewById<View>(R.id.order_dpj_view), findViewById<View>(R.id.order_tk_view))
            status = 1
            page = 1
            getBuyersData()
        }
        findViewById<RelativeLayout>(R.id.order_dfh).setOnClickListener {
            setBaseTextColor(R.color.lightorange, findViewById<TextView>(R.id.order_dfh_tv))
            findViewById<View>(R.id.order_dfh_view).visibility = View.VISIBLE
            setBaseTextColor(R.color.font_color_6, findViewById<TextView>(R.id.order_qb_tv), findViewById<TextView>(R.id.order_dfk_tv), findViewById<TextView>(R.id.order_dsh_tv), findViewById<TextView>(R.id.order_dpj_tv), findViewById<TextView>(R.id.order_tk_tv))
            setBaseViewGone(findViewById<View>(R.id.order_qb_view), findViewById<View>(R.id.order_dfk_view), findViewById<View>(R.id.order_dsh_view), findViewById<View>(R.id.order_dpj_view), findViewById<View>(R.id.order_tk_view))
            status = 2
            page = 1
            getBuyersData()
        }
        findViewById<RelativeLayout>(R.id.order_dsh).setOnClickListener {
            setBaseTextColor(R.color.lightorange, findViewById<TextView>(R.id.order_dsh_tv))
            findViewById<View>(R.id.order_dsh_view).visibility = View.VISIBLE
            setBaseTextColor(R.color.font_color_6, findViewById<TextView>(R.id.order_qb_tv), findViewById<TextView>(R.id.order_dfk_tv), findViewById<TextView>(R.id.order_dfh_tv), findViewById<TextView>(R.id.order_dpj_tv), findViewById<TextView>(R.id.order_tk_tv))
            setBaseViewGone(findViewById<View>(R.id.order_qb_view), findViewById<View>(R.id.order_dfk_view), findViewById<View>(R.id.order_dfh_view), findViewById<View>(R.id.order_dpj_view), findViewById<View>(R.id.order_tk_view))
            status = 3
            page = 1
            getBuyersData()
        }
        findViewById<RelativeLayout>(R.id.order_dpj).setOnClickListener {
            setBaseTextColor(R.color.lightorange, findViewById<TextView>(R.id.order_dpj_tv))
            findViewById<View>(R.id.order_dpj_view).visibility = View.VISIBLE
            setBaseTextColor(R.color.font_color_6, findViewById<TextView>(R.id.order_qb_tv), findViewById<TextView>(R.id.order_dfk_tv), findViewById<TextView>(R.id.order_dfh_tv), findViewById<TextView>(R.id.order_dsh_tv), findViewById<TextView>(R.id.order_tk_tv))
            setBaseViewGone(findViewById<View>(R.id.order_qb_view), findViewById<View>(R.id.order_dfk_view), findViewById<View>(R.id.order_dfh_view), findViewById<View>(R.id.order_dsh_view), findViewById<View>(R.id.order_tk_view))
            // This tab sends status 5 and the next one sends 4, so status values do not follow the
            // order the tabs are wired in.
            status = 5
            page = 1
            getBuyersData()
        }
        // This tab's listener is attached to the label TextView itself, whereas the other five are
        // attached to their RelativeLayout containers.
        findViewById<TextView>(R.id.order_tk_tv).setOnClickListener {
            setBaseTextColor(R.color.lightorange, findViewById<TextView>(R.id.order_tk_tv))
            findViewById<View>(R.id.order_tk_view).visibility = View.VISIBLE
            setBaseTextColor(R.color.font_color_6, findViewById<TextView>(R.id.order_qb_tv), findViewById<TextView>(R.id.order_dfk_tv), findViewById<TextView>(R.id.order_dfh_tv), findViewById<TextView>(R.id.order_dsh_tv), findViewById<TextView>(R.id.order_dpj_tv))
            setBaseViewGone(findViewById<View>(R.id.order_qb_view), findViewById<View>(R.id.order_dfk_view), findViewById<View>(R.id.order_dfh_view), findViewById<View>(R.id.order_dsh_view), findViewById<View>(R.id.order_dpj_view))
            status = 4
            page = 1
            getBuyersData()
        }
        findViewById<VpSwipeRefreshLayout>(R.id.order_swipe).setColorSchemeColors(resources.getColor(R.color.progressbar_color))
        // Pull-to-refresh keeps the current tab's status and only resets page. Both the success
        // and the failure callbacks of getBuyersData stop the spinner.
        findViewById<VpSwipeRefreshLayout>(R.id.order_swipe).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                page = 1
                getBuyersData()
            }
        })
        findViewById<RecyclerView>(R.id.order_recycler).setLayoutManager(LinearLayoutManager(this))
        mAdapter = BuyersOrderAdapter()
        val inflater = LayoutInflater.from(this)
        // Inflated against the recycler's parent only to get the right layout params, without
        // attaching it. It becomes the adapter's empty view when page 1 comes back empty.
        mReloadView = inflater.inflate(R.layout.layout_empty_centent, findViewById<RecyclerView>(R.id.order_recycler).parent as ViewGroup, false)
        mReloadView!!.findViewById<View>(R.id.tv_empty_list).visibility = View.VISIBLE
        mAdapter!!.setLoadMoreView(RecyclerLoadMoreView())
        mAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            // Once page has reached allSize, nothing is requested, because the response for that
            // page already called loadMoreEnd.
            override fun onLoadMoreRequested() {
                if (page < allSize) {
                    // Example: with allSize 4 and page 2, this requests page 3; if that request
                    // fails, getBuyersData brings page back to 2.
                    page++
                    getBuyersData()
                }
            }
        })
        mAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            // The cast requires every adapter item to be an OrderLstBean.OrderListBean. bean.id is
            // a String here, and toInt throws NumberFormatException if it is not a decimal
            // integer.
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                val bean = adapter.getItem(i) as OrderLstBean.OrderListBean
                if (bean != null) {
                    Activity_shop_order_details.intent(this@BuyersOrderActivity, bean.id.toInt(), false)
                }
            }
        })
        mAdapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            // Clicks are dispatched on both the clicked view id and the order's order_status, and
            // pairs not listed do nothing. For status 1, for instance, btn1 cancels the order and
            // btn3 fetches the balance and opens payment.
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                val bean = adapter.getItem(i) as OrderLstBean.OrderListBean
                if (bean != null) {
                    when (view.id) {
                        // btn0 acts only for status 99, and it opens additional evaluation by
                        // order number.
                        R.id.btn0 -> if (bean.order_status == 99) {
                            Activity_shop_additional_evaluation.intent(this@BuyersOrderActivity, bean.order_no)
                        }
                        // Cancel and delete take the order id, but the delay request takes
                        // order_no. Statuses 96 and 97 only open the detail screen.
                        R.id.btn1 -> when (bean.order_status) {
                            1 -> cancleOrder(bean.id)
                            3 -> delayRecivetime(bean.order_no)
                            98 -> deleteOrder(bean.id)
                            99 -> deleteOrder(bean.id)
                            96 -> Activity_shop_order_details.intent(this@BuyersOrderActivity, bean.id.toInt(), false)
                            97 -> Activity_shop_order_details.intent(this@BuyersOrderActivity, bean.id.toInt(), false)
                        }
                        R.id.btn2 -> when (bean.order_status) {
                            2 -> Activity_shop_order_details.intent(this@BuyersOrderActivity, bean.id.toInt(), false)
                            // Converts each order item into an Entity_commodity for the evaluate
                            // screen, copying fields and converting several with toInt. If every
                            // item is skipped, the list is empty and the evaluate screen still
                            // opens.
                            5 -> {
                                val commoditys = ArrayList<Entity_commodity>()
                                for (item in bean.items) {
                                    if (item.reject_is_agree != 2) {// reject_is_agree 为 2 的商品不参与评价
                                        val commodity = Entity_commodity()
                                        commodity.id = item.id.toInt()
                                        commodity.goods_title = item.goods_title
                                        commodity.goods_thumb = item.goods_thumb
                                        commodity.goods_mall_price = item.goods_mall_price
                                        commodity.goods_market_price = item.goods_market_price
                                        commodity.goods_nums = item.goods_nums.toInt()
                                        commodity.status = item.statusS.toInt()
                                        commodity.is_group_booking = item.is_group_booking.toInt()
                                        commodity.item_id = item.item_id.toInt()
                                        commodity.goods_spec_str = item.goods_spec_str
                                        commodity.reject_status = item.reject_status
                                        commodity.booking_status = item.booking_status
                                        commoditys.add(commodity)
                                    }
                                }
                                Activity_shop_evaluate.intent(this@BuyersOrderActivity, commoditys, bean.order_no)
                            }
                        }
                        R.id.btn3 -> when (bean.order_status) {
                            1 -> getBlance(bean)
                            2 -> remindorder(bean.order_no)
                            // The qualified call is needed because the listener's parameter view:
                            // View hides the activity's view method here.
                            3 -> this@BuyersOrderActivity.view(bean.id)
                            5 -> Activity_shop_order_details.intent(this@BuyersOrderActivity, bean.id.toInt(), false)
                        }
                        // tv_shop_name opens the shop screen whatever the order_status is.
                        R.id.tv_shop_name -> {
                            Activity_shop_details.intent(this@BuyersOrderActivity, bean.shop_id.toInt())
                        }
                    }
                }
            }
        })
        // The adapter is attached to the RecyclerView only after its load-more view and all its
        // listeners are set.
        findViewById<RecyclerView>(R.id.order_recycler).adapter = mAdapter
    }

    /**
     * Runs after onCreate and each time the screen comes back to the foreground. It always reloads
     * page 1 of the current status, so changes made on screens opened from here appear on return,
     * and load-more progress is dropped each time.
     */
    override fun onResume() {
        super.onResume()
        page = 1
        getBuyersData()
    }

    /**
     * Opens the refund form for one order. Tapping tv_refund opens the reason picker, which writes
     * the chosen reason into that TextView. Confirming sends the order id, a fixed 1 and the value
     * ViewUtils.getTvValue reads from that TextView.
     */
    private fun showRefundDialog(item: OrderLstBean.OrderListBean) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_order_refund, null)
        val dialog = BaseDialogUtils.getDialog(this, view)
        val tvTrefund = dialog.findViewById<View>(R.id.tv_refund) as TextView
        tvTrefund.setOnClickListener { showRefundWhyDialog(tvTrefund) }
        (dialog.findViewById<View>(R.id.sure) as TextView).text = "确定"
        dialog.findViewById<View>(R.id.cancel).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.sure).setOnClickListener {
            HttpHandler.api.orderLstRefund(UserCache.getInstance(this@BuyersOrderActivity).userId, UserCache.getInstance(this@BuyersOrderActivity).token, item.id, 1, ViewUtils.getTvValue(tvTrefund))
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
                            page = 1
                            showToast(value.info)
                            getBuyersData()
                        }

                        override fun onFailure(failureMessage: String, statue: Int) {
                            showToast(failureMessage)
                            dismissLoadingDialog()
                        }
                    })
            // The form closes right after subscribing, without waiting for the response; the
            // loading dialog covers the request.
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Fetches refund reasons and, only when the list is non-empty, replaces the cache and reopens
     * the picker. An empty list or a failure leaves the cache empty, so showRefundWhyDialog does
     * not call back here in a loop.
     */
    private fun getRefundWhyData(tv: TextView) {
        HttpHandler.api.refundWhyData(UserCache.getInstance(this).userId, UserCache.getInstance(this).token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<RefundWhyBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        mDisposables.add(d)
                        showLoadingDialog()
                    }

                    override fun onSuccess(value: RefundWhyBean) {
                        dismissLoadingDialog()
                        if (value.list.isNotEmpty()) {
                            refundData.clear()
                            refundData.addAll(value.list)
                            showRefundWhyDialog(tv)
                        }
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * 退款理由
     */
    private fun showRefundWhyDialog(tv: TextView) {
        // With an empty cache the sheet is not built. The reasons are fetched first, and this
        // method runs again from the fetch's success callback.
        if (refundData.isNotEmpty()) {
            val view = layoutInflater.inflate(R.layout.dialog_recyclerview, null)
            val dialog = BaseDialogUtils.getTopOrBottomDialog(this, view, Gravity.BOTTOM)
            val recyclerView = view.findViewById<View>(R.id.dialog_recycler) as RecyclerView
            recyclerView.layoutManager = LinearLayoutManager(this)
            val whyAdapter = RefundWhyAdapter(R.layout.item_textview)
            recyclerView.adapter = whyAdapter
            whyAdapter.setNewData(refundData)
            whyAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                    val bean = adapter.getItem(i) as RefundWhyBean.RefundWhyItem
                    if (bean != null) {
                        // The picked reason replaces the TextView's text, then the sheet closes.
                        tv.text = bean.reason
                    }
                    dialog.dismiss()
                }
            }
            dialog.show()
        } else {
            getRefundWhyData(tv)
        }
    }

    /**
     * 获取订单信息后进入确认收货
     */
    private fun view(s: String) {
        // Builds the request path from the user id, token and order id as segments and sends it
        // through HttpUtil rather than the Rx API. It passes myHandler and the view code that
        // myHandler's what check matches, so no Rx callback or disposable is involved.
        HttpUtil.getInstance(this).get("User/Mallorder/view/user_id/" + UserCache.getInstance(this).userId + "/token/" + UserCache.getInstance(this).token + "/id/" + s, null, true, view, myHandler)
    }

    /**
     * Fetches the user's balance for one order. On success it fills the payment entity from the
     * order's own fields plus that balance and opens the payment screen.
     */
    private fun getBlance(data: OrderLstBean.OrderListBean) {
        HttpHandler.api.getBlance(UserCache.getInstance(this).userId, UserCache.getInstance(this).token, data.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<BlanceBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        mDisposables.add(d)
                        showLoadingDialog()
                    }

                    override fun onSuccess(value: BlanceBean) {
                        dismissLoadingDialog()
                        val body: StringBuilder
                        val size = data.items.size
                        body = StringBuilder()
                        // Joins item titles with "/": items titled A, B and C give "A/B/C", one
                        // item gives just its title, and no items give an empty subject.
                        for (i in 0 until size) {
                            if (i != 0) {
                                body.append("/")
                            }
                            body.append(data.items[i].goods_title)
                        }
                        val entity = Entity_shop_pay()
                        entity.order_all_money = data.total_money
                        entity.subject = body.toString()
                        entity.confirm_time = data.create_time
                        entity.out_trade_no = data.order_no
                        // order_all_discount is stored as the string form of discount, while
                        // order_all_money is copied as is.
                        entity.order_all_discount = data.discount.toString() + ""
                        entity.balance = value.balance
                        Activity_pay.intent(this@BuyersOrderActivity, entity)
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * 延长收货
     */
    private fun delayRecivetime(orderId: String) {
        HttpHandler.api.delayRecivetime(UserCache.getInstance(this).userId, UserCache.getInstance(this).token, orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<BaseBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        mDisposables.add(d)
                        showLoadingDialog()
                    }

                    // On success the list reloads from page 1, so the order shows its updated
                    // state.
                    override fun onSuccess(value: BaseBean) {
                        dismissLoadingDialog()
                        showToast(value.info)
                        page = 1
                        getBuyersData()
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * 通知卖家
     */
    private fun remindorder(orderNumber: String) {
        HttpHandler.api.remindorder(UserCache.getInstance(this).userId, UserCache.getInstance(this).token, orderNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<BaseBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        mDisposables.add(d)
                        showLoadingDialog()
                    }

                    // On success only the server's info message is shown, and the list is not
                    // reloaded.
                    override fun onSuccess(value: BaseBean) {
                        dismissLoadingDialog()
                        showToast(value.info)
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * Asks for confirmation first, and the request starts only from the sure button. cancleOrder
     * puts the order id first and the user id and token after it, the reverse of deleteOrder's
     * argument order.
     */
    private fun cancleOrder(orderId: String) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_twobtn_cancel, null)
        val dialog = BaseDialogUtils.getDialog(this, view)
        (view.findViewById<View>(R.id.dialog_message) as TextView).text = "确认取消订单?"
        (dialog.findViewById<View>(R.id.sure) as TextView).text = "确定"
        dialog.findViewById<View>(R.id.cancel).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.sure).setOnClickListener {
            HttpHandler.api.cancleOrder(orderId, UserCache.getInstance(this@BuyersOrderActivity).userId, UserCache.getInstance(this@BuyersOrderActivity).token)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : TaskObserver<BaseBean>() {
                        override fun onSubscribe(d: Disposable) {
                            mDisposable = d
                            mDisposables.add(d)
                            showLoadingDialog()
                        }

                        // Unlike refund and delay, success shows no toast; reloading from page 1
                        // reflects the change.
                        override fun onSuccess(value: BaseBean) {
                            dismissLoadingDialog()
                            page = 1
                            getBuyersData()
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
     * Uses the same two-button layout as cancel with a different message. The request starts only
     * on confirm, and success reloads page 1.
     */
    private fun deleteOrder(orderId: String) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_twobtn_cancel, null)
        val dialog = BaseDialogUtils.getDialog(this, view)
        (view.findViewById<View>(R.id.dialog_message) as TextView).text = "确认删除订单?"
        (dialog.findViewById<View>(R.id.sure) as TextView).text = "确定"
        dialog.findViewById<View>(R.id.cancel).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.sure).setOnClickListener {
            HttpHandler.api.deleteOrder(UserCache.getInstance(this@BuyersOrderActivity).userId, UserCache.getInstance(this@BuyersOrderActivity).token, orderId)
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
                            page = 1
                            getBuyersData()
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

    override fun onDestroy() {
        super.onDestroy()
        // mDisposable holds only the request that subscribed most recently, because each
        // onSubscribe overwrites it. mDisposables holds every request, and all are disposed here.
        DisposableUtil.dispose(mDisposable)
        mDisposables.dispose()
    }

    internal fun getBuyersData() {
        // Cancels the previous list request so that only the newest status and page can update the
        // adapter. The old disposable stays in mDisposables, and disposing it again has no effect.
        DisposableUtil.dispose(listDisposable)
        // subscribeOn(io) applies wherever it sits in the chain, and observeOn(mainThread) puts
        // every callback on the main thread, so the callbacks can touch the adapter and views
        // directly.
        HttpHandler.api.getMerchantOrderData(UserCache.getInstance(this).userId, UserCache.getInstance(this).token, status, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<OrderLstBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        mDisposables.add(d)
                        listDisposable = d
                        if (loadFirst) {
                            showLoadingDialog()
                            loadFirst = false
                        }
                    }

                    override fun onSuccess(value: OrderLstBean) {
                        allSize = value.total_page
                        dismissLoadingDialog()
                        // Data counts only when total_page is positive and order_list is
                        // non-empty. Example: total_page 3 with page 3 and items appends them and
                        // ends load-more. total_page 0 on page 1 clears the list and shows
                        // mReloadView.
                        if (allSize > 0 && value.order_list != null && value.order_list.size > 0) {
                            if (page == 1) {
                                mAdapter!!.setNewData(value.order_list)
                            } else {
                                if (value.order_list != null && value.order_list.size > 0) {
                                    // Inserting at the current data size appends the new page
                                    // after the rows already shown.
                                    mAdapter!!.addData(mAdapter!!.data.size, value.order_list)
                                }
                            }
                            if (page == allSize) {
                                mAdapter!!.loadMoreEnd()
                            } else {
                                mAdapter!!.loadMoreComplete()
                            }
                        } else {
                            // An empty later page only ends load-more and keeps the rows already
                            // loaded.
                            if (page == 1) {
                                mAdapter!!.setNewData(ArrayList())
                                mAdapter!!.setEmptyView(mReloadView)
                            } else {
                                mAdapter!!.loadMoreEnd()
                            }
                        }
                        findViewById<VpSwipeRefreshLayout>(R.id.order_swipe).isRefreshing = false
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                        // loadMoreFail shows the footer's retry state. page is rolled back, since
                        // it was already incremented before the request.
                        if (page > 1) {
                            // A failed page-1 load keeps page at 1 and leaves the previously shown
                            // rows in place.
                            page--
                        }
                        mAdapter!!.loadMoreFail()
                        findViewById<VpSwipeRefreshLayout>(R.id.order_swipe).isRefreshing = false
                    }
                })
    }

    /**
     * Returns activity_shop_order_list to the base class; the tab, swipe and recycler ids looked
     * up in initUi refer to views in this screen's layout.
     */
    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_shop_order_list
    }

    override fun initTitleBar(): Boolean {
        return true
    }
}
