/*
 * Shows the given industries in a four-column grid. One tap posts an Industry event on the default
 * EventBus and stores the chosen id and name in UserCache, then closes the dialog. The id and name
 * are held in fields that only the click handler fills, just before setIndustry reads them.
 */
package com.zalrerio.cynodex.widget

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager

import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.adapter.IndustryAdapter
import com.zalrerio.cynodex.bean.Industry
import com.zalrerio.cynodex.bean.TypeClass
import com.zalrerio.cynodex.login.UserCache

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.industry_dialog.*

class IndustryDialog(private val mContext: Activity?, private val list: List<TypeClass.IndustryListsBean>) : AlertDialog(mContext){
    private lateinit var adapter: IndustryAdapter
    // Both lateinit fields are unset until an item is clicked, and reading them earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var id_2: String
    private lateinit var name: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.industry_dialog)
        initRecycleView()
    }

    private fun initRecycleView() {
        // With four columns, ten industries fill three rows, the last holding two.
        recyclerView.layoutManager = GridLayoutManager(mContext, 4)
        adapter = IndustryAdapter(mContext)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean: TypeClass.IndustryListsBean = adapter.getItem(position) as TypeClass.IndustryListsBean
            id_2 = bean.id
            name = bean.industry_name
            setIndustry(id_2)
            dismiss()
        }
        adapter.addData(list)
    }

    private fun setIndustry(s: String) {
        // The id must parse as a decimal integer. Otherwise parseInt throws NumberFormatException
        // before any event is posted or any cache value is written.
        EventBus.getDefault().post(Industry(Integer.parseInt(s),name))
        // The cache is written after the event is posted, so subscribers that read UserCache right
        // away may still see the previous industry.
        UserCache.getInstance(mContext).industryId = (Integer.parseInt(s))
        UserCache.getInstance(mContext).indstryName = (name)
    }


}
