/*
 * Shows a paged list of questions in a swipe-to-refresh RecyclerView inside HomeActivity. getData
 * fetches each page using the user's cached id, token and industry plus the fragment's order
 * value. Page 1 replaces the adapter's data, later pages are appended, and the server's max page
 * decides when load-more stops. A swipe, a refreshData call, or an EventBus event of type 5 or 7
 * resets page to 1 and fetches again. A child click on a row opens a confirm dialog, and
 * confirming calls the delete endpoint and reloads page 1 when the status is 200.
 */
package com.zalrerio.cynodex.community.fragment

import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.eventbus.BaseEvent
import com.eventbus.BaseJsonEvent
import com.lidroid.xutils.util.LogUtils
import com.net.BaseBean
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
import com.zalrerio.cynodex.utils.BaseDialogUtils
import com.zalrerio.cynodex.widget.RecyclerLoadMoreView
import com.zalrerio.cynodex.widget.VpSwipeRefreshLayout
import com.zhy.autolayout.utils.AutoUtils

import de.greenrobot.event.EventBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class QueMyQueFragment : BaseFragment() {
    /**
     * Passed both to the adapter's setStatue and to getQueLst. It stays 4 unless newInstance sets
     * it before initUi runs.
     */
    private var order = 4
    /**
     * Holds max_page from the last accepted response. Load-more only asks for another page while
     * page is below it: with allSize 3, page 3 sends nothing.
     */
    private var allSize: Int = 0
    private var page = 1
    private var mContext: HomeActivity? = null
    private var mAdapter: QueAdapter? = null
    private var mReloadView: View? = null
    private var mDisposable: Disposable? = null
    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_que_hot
    }

    override fun onViewCreated(view: View) {
        EventBus.getDefault().register(this)
        // The cast and the later mContext!! calls for the loading dialog require the host activity
        // to be a HomeActivity.
        mContext = activity as HomeActivity?
        initUi()
    }

    /**
     * EventBus calls this on the main thread because of the method name. Only a BaseJsonEvent of
     * type 5 or 7 reloads from page 1, and every other event is ignored.
     */
    fun onEventMainThread(evnet: BaseEvent?) {
        if (evnet is BaseJsonEvent) {
            if (evnet.eventType == 5 || evnet.eventType == 7) {
                refreshData()
            }
        }
    }

    private fun initUi() {
        view!!.findViewById<VpSwipeRefreshLayout>(R.id.que_hot_swipe).setColorSchemeColors(resources
                .getColor(R.color.progressbar_color))
        view!!.findViewById<VpSwipeRefreshLayout>(R.id.que_hot_swipe).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                page = 1
                getData()
            }
        })
        view!!.findViewById<RecyclerView>(R.id.que_recycler).layoutManager = LinearLayoutManager(activity)
        mAdapter = QueAdapter(R.layout.list_item_que)
        mAdapter!!.setStatue(order)
        var inflater = LayoutInflater.from(activity);
        // The parent is passed only for layout params (attachToRoot is false). The view is shown
        // as the adapter's empty view when page 1 comes back empty.
        mReloadView = inflater.inflate(R.layout.layout_empty_centent, view!!.findViewById<RecyclerView>(R.id.que_recycler).parent as ViewGroup, false);
        mReloadView!!.findViewById<View>(R.id.tv_empty_list).visibility = View.VISIBLE
        mAdapter!!.setLoadMoreView(RecyclerLoadMoreView())
        mAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // For example, with allSize 2 and page 1, page becomes 2 and one more request goes
                // out. At page 2 nothing happens.
                if (page < allSize) {
                    page++
                    getData()
                }
            }
        })
        mAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                var bean = adapter.getItem(position) as CommQueLstBean.ListsBean
                // The details screen always gets order 1, not this fragment's order.
                startActivity(Intent(activity, QueDetailsActivity::class.java).putExtra("queId",bean.id).putExtra("order",1))
            }

        })
        mAdapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val bean = adapter!!.getItem(position) as CommQueLstBean.ListsBean
                // A click on any child view of a row opens the delete dialog for that row's
                // question id.
                showDeleteDialog(bean.id)
            }


        })
        view!!.findViewById<RecyclerView>(R.id.que_recycler).adapter = mAdapter
        getData()
    }

    /**
     * 删除
     */
    private fun showDeleteDialog(id: String) {
        // The dialog_qd button deletes and then dismisses. The dialog_qx button only dismisses.
        var inflater = LayoutInflater.from(activity)
        val dialogView = inflater.inflate(R.layout.dialog_msg, null)
        AutoUtils.auto(dialogView)
        var showDialog = BaseDialogUtils.getDialog(activity, dialogView)
        dialogView.findViewById<TextView>(R.id.dialog_qd).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                deleteitem(id)
                showDialog.dismiss()
            }

        })
        dialogView.findViewById<TextView>(R.id.dialog_qx).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                showDialog.dismiss()
            }

        })
        showDialog.show()
    }

    private fun deleteitem(id: String) {
        val instance = UserCache.getInstance(activity)
        LogUtils.d("json:::id::" + id + "userid::" + instance.userId)
        // The request runs on the io scheduler and results come back on the main thread, so the
        // callbacks can touch the dialog and the list.
        HttpHandler.api.deleteQueItem(instance.userId, instance.token, id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<BaseBean>() {
                    override fun onSubscribe(d: Disposable) {
                        // This field holds only the most recent request, from either this call or
                        // getData, so onDestroyView disposes just that one.
                        mDisposable = d
                        mContext!!.showLoadingDialog()
                    }

                    override fun onSuccess(value: BaseBean) {
                        mContext!!.dismissLoadingDialog()
                        // Only status 200 reloads page 1. Any other status leaves the list as it
                        // was, with only the loading dialog hidden.
                        if (value.status == 200) {
                            page = 1
                            getData()
                        }
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        // A failed delete only hides the loading dialog and shows nothing to the
                        // user.
                        mContext!!.dismissLoadingDialog()


                    }

                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the register call in onViewCreated, so a recreated view registers once again.
        EventBus.getDefault().unregister(this)
        DisposableUtil.dispose(mDisposable)
    }

    private fun getData() {
        val instance = UserCache.getInstance(activity)
        // The page is captured when the request is sent, so the callbacks can compare it with page
        // when the response arrives.
        val reqPage = page
        HttpHandler.api.getQueLst(instance.userId, instance.token, order, "", instance.industryId.toString(), "", reqPage).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<CommQueLstBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                    }

                    override fun onSuccess(value: CommQueLstBean) {
                        // A response for a page that is no longer current is dropped.
                        if (reqPage != page) {
                            return
                        }
                        allSize = value.getMax_page()
                        // The response counts as empty when max_page is 0 or lists is null or
                        // empty.
                        if (allSize > 0&&value.lists!=null&&value.lists.size>0) {
                            if (page == 1) {
                                mAdapter!!.setNewData(value.lists)
                            } else {
                                if (value.lists != null && value.lists.size > 0) {
                                    mAdapter!!.addData(mAdapter!!.data.size, value.lists)
                                }

                            }
                            // With max_page 2, page 1 calls loadMoreComplete so more can load, and
                            // page 2 calls loadMoreEnd to stop further requests.
                            if (page == allSize) {
                                mAdapter!!.loadMoreEnd()
                            } else {
                                mAdapter!!.loadMoreComplete()

                            }
                        } else {
                            // An empty first page clears the list and shows mReloadView. An empty
                            // later page only ends load-more.
                            if(page==1) {
                                mAdapter!!.setNewData(ArrayList())
                                mAdapter!!.setEmptyView(mReloadView)
                            }else{
                                mAdapter!!.loadMoreEnd()
                            }
                        }
                        // Stops the swipe spinner after every accepted response, whether the list
                        // filled or came back empty.
                        view!!.findViewById<VpSwipeRefreshLayout>(R.id.que_hot_swipe).isRefreshing = false
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        // The page goes back so that the retry asks for the same page.
                        if (reqPage > 1 && reqPage == page) {
                            page--
                        }
                        // Marks load-more as failed so the adapter can offer a retry, which calls
                        // onLoadMoreRequested again.
                        mAdapter!!.loadMoreFail()
                        view!!.findViewById<VpSwipeRefreshLayout>(R.id.que_hot_swipe).isRefreshing = false
                    }

                })


    }

    /**
     * Declared as a member rather than in a companion object, so it is called on an existing
     * instance. It sets order on the new fragment, which has to happen before that fragment's
     * initUi reads it.
     */
    fun newInstance(order: Int): QueMyQueFragment {
        var questionFrag = QueMyQueFragment()
        questionFrag.order = order
        return questionFrag
    }

    /**
     * Public entry for other screens, doing the same reset to page 1 as a swipe refresh.
     */
    public fun refreshData() {
        page = 1
        getData()
    }

}
