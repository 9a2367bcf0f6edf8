package com.zalrerio.cynodex.message

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.eventbus.BaseEvent
import com.hitomi.cslibrary.CrazyShadow
import com.lidroid.xutils.util.LogUtils
import com.net.TaskObserver
import com.ta.utdid2.android.utils.StringUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.TitleBarBaseActivity
import com.zalrerio.cynodex.community.CommDetailsActivity
import com.zalrerio.cynodex.community.QueDetailsActivity
import com.zalrerio.cynodex.community.WebViewActivity
import com.zalrerio.cynodex.home.activity.Activity_company_home
import com.zalrerio.cynodex.http.HttpHandler
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.message.adapter.MessageCenterAdapter
import com.zalrerio.cynodex.message.bean.MessageLstBean
import com.zalrerio.cynodex.utils.DisplayUtils
import com.zalrerio.cynodex.widget.RecyclerLoadMoreView
import com.zalrerio.cynodex.widget.VpSwipeRefreshLayout

import de.greenrobot.event.EventBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

/**
 * Lists messages in three categories (type 1, 2 or 3), paged from page 1, with unread counts per
 * category shown on the tabs.
 */
class MessageCenterActivity : TitleBarBaseActivity() {

    private var mDisposable: Disposable? = null
    var page = 1
    /**
     * Holds the server's max_page, a page count rather than an item count.
     */
    var allSize = 0
    /**
     * The loading dialog shows only on the first request after this flag is set; swipe, tab and
     * load-more requests rely on other progress indicators.
     */
    var loadFirst = true
    private var type = 1

    private var mReloadView: View? = null
    private var mAdapter: MessageCenterAdapter? = null

    override fun initTitleBar(): Boolean {
        return false
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_message_center2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initUi()
    }

    /**
     * The first load happens here rather than in onCreate, and every return to this screen resets
     * to category 1, page 1.
     */
    override fun onResume() {
        super.onResume()
        type = 1
        page = 1
        getData()
    }

    private fun initUi() {
        findViewById<VpSwipeRefreshLayout>(R.id.msg_swipe).setColorSchemeColors(resources.getColor(R.color.progressbar_color))
        // Refresh keeps the current category and restarts from page 1.
        findViewById<VpSwipeRefreshLayout>(R.id.msg_swipe).setOnRefreshListener {
            page = 1;
            getData()
        }

        findViewById<ImageView>(R.id.msg_back).setOnClickListener {
            finish()
        }

        // Each tab switches category and restarts paging, so page never carries over between
        // categories.
        findViewById<LinearLayout>(R.id.msg_hd).setOnClickListener {
            type = 1;
            page = 1;
            getData()
        }

        findViewById<LinearLayout>(R.id.msg_fwtz).setOnClickListener {
            type = 2;
            page = 1;
            getData()
        }
        findViewById<LinearLayout>(R.id.msg_ptxx).setOnClickListener {
            type = 3;
            page = 1;
            getData()
        }

        var builder = CrazyShadow.Builder()
        builder.setContext(this@MessageCenterActivity)
                .setDirection(4096)
                .setShadowRadius(DisplayUtils.dip2px(this@MessageCenterActivity, 5f))
                .setCorner(DisplayUtils.dip2px(this@MessageCenterActivity, 5f))
                .setBackground(Color.parseColor("#FFFFFF"))
                .setImpl("drawer")
                .action(findViewById<View>(R.id.msg_tab_layout))

        findViewById<RecyclerView>(R.id.msg_recycler).layoutManager = LinearLayoutManager(this@MessageCenterActivity)
        mAdapter = MessageCenterAdapter(R.layout.item_msg_center)
        // Inflated with the list's parent for layout params but not attached; the adapter shows it
        // only when page 1 comes back empty.
        mReloadView = LayoutInflater.from(this@MessageCenterActivity).inflate(R.layout.layout_empty_centent, findViewById<RecyclerView>(R.id.msg_recycler).parent as ViewGroup, false)
        mReloadView!!.findViewById<View>(R.id.tv_empty_list).visibility = View.VISIBLE
        mAdapter!!.setLoadMoreView(RecyclerLoadMoreView())
        // Page is advanced before the request, so onSuccess compares against the page just
        // fetched.
        mAdapter!!.setOnLoadMoreListener {
            if (page < allSize) {
                page += 1
                getData()
            }
        }
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as MessageLstBean.ListBean
            LogUtils.d("json:::::消息状态 " + bean.message_status)
            // message_status must be a numeric string here.
            if (Integer.parseInt(bean.message_status) == 1) {
                EventBus.getDefault().post(BaseEvent(8))
            }
            // Type 1 opens a target chosen by data_from, and other data_from values do nothing;
            // types 2 and 3 open the details screen.
            when (bean.message_type) {
                1 -> {
                    if (!StringUtils.isEmpty(bean.data_from)) {
                        when (Integer.parseInt(bean.data_from)) {
                            9 -> startActivity(Intent(this@MessageCenterActivity, CommDetailsActivity::class.java).putExtra("commId", bean.goods_id))

                            // goods_id must parse as an Int for this target.
                            10-> Activity_company_home.intent(this@MessageCenterActivity,bean.goods_id.toInt())

                            18-> startActivity(Intent(this@MessageCenterActivity, QueDetailsActivity::class.java).putExtra("queId", bean.goods_id))

                            11 -> startActivity(Intent(this@MessageCenterActivity, WebViewActivity::class.java).putExtra("url", bean.url))

                        }
                    }
                }

                // request code 667: reload the list when returning from the details screen
                2 -> startActivityForResult(Intent(this@MessageCenterActivity, MessageDetailsActivity::class.java).putExtra("data", bean as Serializable), 667)

                3 -> startActivityForResult(Intent(this@MessageCenterActivity, MessageDetailsActivity::class.java).putExtra("data", bean as Serializable), 667)

            }
        }

        findViewById<RecyclerView>(R.id.msg_recycler).adapter = mAdapter

    }

    private fun getData() {
        HttpHandler.api.getMessageLst(UserCache.getInstance(this@MessageCenterActivity).userId,
                UserCache.getInstance(this@MessageCenterActivity).token, type, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<MessageLstBean>() {

                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        if (loadFirst) {
                            showLoadingDialog()
                            loadFirst = false
                        }
                    }

                    override fun onSuccess(value: MessageLstBean) {
                        allSize = value.max_page
                        dismissLoadingDialog()
                        findViewById<VpSwipeRefreshLayout>(R.id.msg_swipe).isRefreshing = false

                        val num = value.unread_num
                        if (num != null) {
                            findViewById<TextView>(R.id.msg_num_tv).text = num.sum.toString() + "条未读消息"
                            setMsgNum(num.interaction, findViewById<TextView>(R.id.msg_hd_tv))
                            setMsgNum(num.service, findViewById<TextView>(R.id.msg_fwtz_tv))
                            setMsgNum(num.platform, findViewById<TextView>(R.id.msg_ptxx_tv))
                        }

                        val list = value.list
                        // page 1 replaces the list and later pages append; an empty page falls to
                        // the else branch.
                        if (allSize > 0 && list != null && list.size > 0) {
                            if (page == 1) {
                                mAdapter!!.setNewData(list)
                            } else {
                                if (list != null && list.size > 0) {
                                    mAdapter!!.addData(mAdapter!!.data.size, list)
                                }
                            }

                            // With max_page 3, pages 1 and 2 allow another load-more and page 3
                            // ends it.
                            if (page == allSize) {
                                mAdapter!!.loadMoreEnd();
                            } else {
                                mAdapter!!.loadMoreComplete()
                            }
                        } else {
                            // An empty page 1 clears stale rows from the previous category and
                            // shows the empty view; an empty later page just ends paging.
                            if (page == 1) {
                                mAdapter!!.setNewData(ArrayList<MessageLstBean.ListBean>())
                                mAdapter!!.setEmptyView(mReloadView)
                            } else {
                                mAdapter!!.loadMoreEnd();
                            }

                        }

                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        findViewById<VpSwipeRefreshLayout>(R.id.msg_swipe).isRefreshing = false;
                        // The toast below shows at once, and logout and finish run 2 seconds
                        // later.
                        if (statue == 401) {//token过期
                            findViewById<RecyclerView>(R.id.msg_recycler).postDelayed({
                                UserCache.getInstance(this@MessageCenterActivity).loginout()
                                finish()
                            }, 2000)

                        }
                        showToast(failureMessage)
                        dismissLoadingDialog()
                        // Marks load-more as failed so the user can retry the same page; page
                        // steps back as it was already advanced.
                        if (page > 1) page--
                        mAdapter!!.loadMoreFail()

                    }

                })
    }

    /**
     * Hides the badge for an empty string or "0", and caps the display, so "7" shows 7 and "120"
     * shows "···". A non-empty value must be numeric.
     */
    fun setMsgNum(msgNum: String, msgView: TextView) {
        if (StringUtils.isEmpty(msgNum) || msgNum.equals("0")){
            msgView.visibility = View.GONE
        } else {
            msgView.visibility = View.VISIBLE
            if (Integer.parseInt(msgNum) >= 100){
                msgView.text = "···"
            }else{
                msgView.text = msgNum
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d("json::返回刷新 " + requestCode)
        // The details screen returns an Intent only after its status post succeeded; result code
        // is not checked.
        if (data == null) return

        if (requestCode == 667) {
            page = 1
            // Lets the reload after returning from details show the loading dialog again.
            loadFirst = true
            getData()
        }
    }


}
