/*
 * Lists the cases of one industry and lets the user tick several of them and delete them. The host
 * must call setIndustryId before the view exists, because onViewCreated fetches the list at once.
 * A matching DeleteBean event turns on delete mode. Checkbox taps collect ids in deleteCases, and
 * the delete text sends them. A successful delete refetches the list, which also ends delete mode.
 */
package com.zalrerio.cynodex.serviceProvider

import com.zalrerio.cynodex.base.requireView
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.cynodex.mvp.demo.data.http.HttpUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.adapter.CaseListAdapter
import com.zalrerio.cynodex.adapter.DividerItemDecoration
import com.zalrerio.cynodex.bean.CaseLists
import com.zalrerio.cynodex.bean.Data5
import com.zalrerio.cynodex.bean.DeleteBean
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.utils.ToastUtil

import de.greenrobot.event.EventBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class CaseFragment : Fragment() {
    private lateinit var  adapter:CaseListAdapter
    /**
     * This page's index. It is 0 until setPagerPos runs, and DeleteBean events carrying any other
     * position are ignored.
     */
    private var pagePosition = 0
    private lateinit var  sp:UserCache
    /**
     * Because this is lateinit, initData reading it before setIndustryId throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var industryId: String
    /**
     * Holds the ids of the ticked cases in tick order, and is cleared after a successful delete.
     */
    private var deleteCases:MutableList<String> = ArrayList()
    private val disposables = CompositeDisposable()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy. EventBus finds onEventMainThread by its name and
        // calls it on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_case, container, false)

    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sp = UserCache.getInstance(activity)
        initView()
        initData()

    }

    fun onEventMainThread(data:DeleteBean) {
        // An event whose position is 1 does nothing on a page whose pagePosition is 0.
        if (pagePosition == data.position){
            adapter.setVisible(data.delete)
            // The delete text appears whatever data.delete holds, and it is hidden again only when
            // the list reloads.
            requireView().findViewById<TextView>(R.id.tv_delete).visibility = View.VISIBLE
        }
    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.tv_delete).setOnClickListener{
            doDelete()
        }
        requireView().findViewById<RecyclerView>(R.id.recycleView).layoutManager= LinearLayoutManager(this.activity)
        requireView().findViewById<RecyclerView>(R.id.recycleView).addItemDecoration(DividerItemDecoration(
            activity,
            1
        ))
        adapter= CaseListAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycleView).adapter=adapter
        // Opens CaseDetailActivity with the tapped case's id under the "id" extra that it reads.
        adapter.setOnItemClickListener { adapter, view, position ->
                val itemEntity = adapter.getItem(position) as CaseLists
                startActivity(Intent(activity,CaseDetailActivity::class.java).putExtra("id",itemEntity.id))
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.cb_delete) {
                // The checkbox state after the tap decides the change: checked adds the id, and
                // unchecked removes its first occurrence.
                var cb: CheckBox = adapter.getViewByPosition(
                    requireView().findViewById(
                        R.id.recycleView
                    ), position, R.id.cb_delete
                ) as CheckBox
                val itemEntity = adapter.getItem(position) as CaseLists
                if (cb.isChecked) {
                    deleteCases.add(itemEntity.id)
                } else {
                    deleteCases.remove(itemEntity.id)
                }
            }
        }
    }

    private fun doDelete() {
        // The ids are joined with commas and the trailing comma is cut, so ["3","7"] builds "3,7,"
        // and sends "3,7". When nothing is ticked, only a toast appears and no request is made.
        if (deleteCases.size>0){
            var sb = StringBuffer()
            for (case in deleteCases){
                sb.append("$case,")
            }
            caseDelete(sb.substring(0,sb.length-1))
        }else{
            ToastUtil.show(activity,"请选择要删除的案例")
        }

    }

    private fun caseDelete(caseid: String) {
        disposables.add(HttpUtils.api.caseDelete(sp.userId,sp.token,caseid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            // Any status other than 200 keeps the ticked ids for a retry. Errors are only logged.
            if (it.status == 200) {
                deleteCases.clear()
                initData()
            }
        }, { throwable -> Log.e("CaseFragment", throwable.toString()) }))
    }

    private fun initData() {
        disposables.add(HttpUtils.api.getCaseList(sp.userId,sp.token,industryId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            if (it.status == 200) {
                getCaseListSuccess(it.data)
            }
        }, { throwable -> Log.e("CaseFragment", throwable.toString()) }))
    }

    private fun getCaseListSuccess(data: Data5) {
        val casesList = data.case_lists
        // Old rows are cleared first, so an empty result leaves no stale cases behind.
        adapter.data.clear()
        // Both branches end delete mode by calling setVisible(false) and hiding the delete text.
        if (casesList.isEmpty()){
            requireView().findViewById<LinearLayout>(R.id.list_entity_case_fragment).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recycleView).visibility = View.GONE
            adapter.setVisible(false)
            requireView().findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
        }else{
            requireView().findViewById<LinearLayout>(R.id.list_entity_case_fragment).visibility = View.GONE
            adapter.setNewData(casesList)
            adapter.setVisible(false)
            requireView().findViewById<RecyclerView>(R.id.recycleView).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        // clear, unlike dispose, keeps the composite usable, so a recreated view can add new
        // requests to it.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun setPagerPos(position: Int) {
        this.pagePosition = position
    }
    fun setIndustryId(id:String) {
        this.industryId = id
    }
}
