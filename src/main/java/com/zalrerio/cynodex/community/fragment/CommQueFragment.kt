/*
 * Shows community questions in a list that loads more pages as the user scrolls and reloads on
 * swipe. getData fetches the current page, running the request on an io thread and handling the
 * answer on the main thread. page and allSize hold the current position and the server's page
 * count, and the load-more listener compares them before asking for the next page. Page 1 replaces
 * the list and later pages append; a failed page steps page back so the next load retries it.
 * onDestroyView disposes the latest subscription so its answer does not reach views that are gone.
 */
package com.zalrerio.cynodex.community.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.net.DisposableUtil
import com.net.TaskObserver
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.community.adapter.QueAdapter
import com.zalrerio.cynodex.community.bean.CommQueLstBean
import com.zalrerio.cynodex.http.HttpHandler
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.widget.RecyclerLoadMoreView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_que_hot.*

/**
 * The questions of the community tab's question entry, those matching keyword (all when empty),
 * paged as the list scrolls; a question opens its details. It stands on the plain support Fragment
 * and names the details screen by class name, so it builds without the base classes of the tab.
 */
class CommQueFragment : Fragment() {
    // Set by newInstance on the fragment it builds; otherwise it keeps its initial value.
    private var keyword = ""
    private var mAdapter: QueAdapter? = null
    private var page = 1
    // The max_page of the last successful answer; 0 until then, so 1 < 0 fails and no load-more
    // request fires before the first answer.
    private var allSize = 0
    // Each onSubscribe overwrites it, so it holds only the newest request.
    private var mDisposable: Disposable? = null

    // attachToRoot is false because the fragment manager adds the returned view to container
    // itself.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_que_hot, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A pull resets to page 1, so the answer replaces the list instead of being appended to
        // it.
        que_hot_swipe.setOnRefreshListener {
            page = 1
            getData()
        }
        que_recycler.layoutManager = LinearLayoutManager(activity)
        mAdapter = QueAdapter(R.layout.list_item_que)
        mAdapter!!.setLoadMoreView(RecyclerLoadMoreView())
        mAdapter!!.setOnLoadMoreListener {
            // E.g. with allSize 3, at page 2 this fetches page 3; at page 3 nothing is requested.
            if (page < allSize) {
                page++
                getData()
            }
        }
        // The cast holds because getData feeds the adapter only CommQueLstBean.ListsBean rows.
        mAdapter!!.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as CommQueLstBean.ListsBean
            // Opens the details screen by class name, passing the question id and an order extra
            // fixed at 1.
            startActivity(Intent().setClassName(requireContext(), "com.zalrerio.cynodex.community.QueDetailsActivity")
                    .putExtra("queId", bean.id).putExtra("order", 1))
        }
        que_recycler.adapter = mAdapter
        // Runs after the adapter is set, since the callbacks dereference mAdapter!! and would
        // throw on null.
        getData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing the newest request keeps its callbacks from touching the synthetic views after
        // they are destroyed.
        DisposableUtil.dispose(mDisposable)
    }

    private fun getData() {
        val user = UserCache.getInstance(activity)
        // Sends the cached user id, token and industry id (as text), the keyword and the page,
        // with the other arguments fixed as written; subscribeOn runs the call on Schedulers.io
        // while observeOn delivers the callbacks on the main thread.
        HttpHandler.api.getQueLst(user.userId, user.token, 1, keyword, user.industryId.toString(), "", page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<CommQueLstBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                    }

                    override fun onSuccess(value: CommQueLstBean) {
                        // Stored before the page check, so the loadMoreEnd test below uses this
                        // answer's count.
                        allSize = value.max_page
                        // A null list counts as an empty page.
                        val lists = value.lists ?: ArrayList()
                        if (page == 1) {
                            mAdapter!!.setNewData(lists)
                            // An empty first page shows the empty layout, inflated against the
                            // recycler's parent for layout params but not attached, since the
                            // adapter places it.
                            if (lists.isEmpty()) mAdapter!!.setEmptyView(LayoutInflater.from(activity)
                                    .inflate(R.layout.layout_empty_centent, que_recycler.parent as ViewGroup, false))
                        } else {
                            mAdapter!!.addData(lists)
                        }
                        // E.g. max_page 1 after page 1, or max_page 0, both reach loadMoreEnd;
                        // max_page 3 after page 1 calls loadMoreComplete so scrolling can load
                        // again.
                        if (page >= allSize) mAdapter!!.loadMoreEnd() else mAdapter!!.loadMoreComplete()
                        que_hot_swipe.isRefreshing = false
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        // E.g. page 3 fails, page goes back to 2, and the next scroll requests 3
                        // again; a failed page 1 stays at 1.
                        if (page > 1) page--
                        mAdapter!!.loadMoreFail()
                        que_hot_swipe.isRefreshing = false
                    }
                })
    }

    // Builds a new fragment and sets its keyword field directly; the fragment it is called on is
    // left unchanged.
    fun newInstance(keyword: String): CommQueFragment {
        val fragment = CommQueFragment()
        fragment.keyword = keyword
        return fragment
    }
}
