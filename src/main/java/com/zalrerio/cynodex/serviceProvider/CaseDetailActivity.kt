/*
 * Shows one case, whose id arrives in the launching Intent. initData sends that id with the cached
 * user id and token on an IO thread, and setView fills the screen on the main thread. onDestroy
 * disposes the request.
 */
package com.zalrerio.cynodex.serviceProvider

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cynodex.mvp.demo.data.http.HttpUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.adapter.CaseImgAdapter
import com.zalrerio.cynodex.bean.Data6
import com.zalrerio.cynodex.login.UserCache

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CaseDetailActivity : AppCompatActivity() {

    private lateinit var  sp:UserCache
    /**
     * Kept so onDestroy can dispose the request and stop a late response from reaching the views
     * of a finished activity.
     */
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_case_detail)
        sp = UserCache.getInstance(this)
        initData()
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }


    private fun initData() {
        // The caller must put the case id under the "id" extra, as CaseFragment's item click does.
        var id = intent.getStringExtra("id")
        disposable = HttpUtils.api.getCaseDetail(sp.userId,sp.token,id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            // Only status 200 fills the screen; other statuses and request errors leave the layout
            // as it was inflated.
            if (it.status == 200) {
                setView(it.data)
            }
        }, {
        })
    }

    private fun setView(data: Data6) {
        findViewById<TextView>(R.id.tv_name).setText(data.case_title)
        // Every optional field follows the same rule: an empty string hides its whole row,
        // otherwise the text is set and the row is made visible.
        if (data.case_addr.isNotEmpty()){
            findViewById<TextView>(R.id.tv_addr).setText(data.case_addr)
            findViewById<LinearLayout>(R.id.tv_addr_layout).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.tv_addr_layout).visibility = View.GONE
        }
        if (data.case_area.isNotEmpty()){
            // Area and price get a unit appended, so an area of "120" shows as "120m²".
            findViewById<TextView>(R.id.tv_area).setText(data.case_area+"m²")
            findViewById<LinearLayout>(R.id.tv_area_layout).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.tv_area_layout).visibility = View.GONE
        }
        if (data.case_price.isNotEmpty()){
            findViewById<LinearLayout>(R.id.tv_price_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_price).setText(data.case_price+"元")
        }else{
            findViewById<LinearLayout>(R.id.tv_price_layout).visibility = View.GONE
        }
        if (data.case_desc.isNotEmpty()){
            findViewById<LinearLayout>(R.id.tv_desc_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_desc).setText(data.case_desc)
        }else{
            findViewById<LinearLayout>(R.id.tv_desc_layout).visibility = View.GONE
        }
        val mData = data.case_pics_arr
        // A new CaseImgAdapter is built on each call and given the whole case_pics_arr in a
        // vertical list.
        findViewById<RecyclerView>(R.id.recycleView).layoutManager= LinearLayoutManager(this)
        val adapter = CaseImgAdapter()
        adapter.addData(mData)
        findViewById<RecyclerView>(R.id.recycleView).adapter=adapter
    }
}
