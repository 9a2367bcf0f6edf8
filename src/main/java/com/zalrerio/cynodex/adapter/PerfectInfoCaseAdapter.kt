/*
 * Shows one row per project, and each row holds a nested four-column grid of its cases driven by
 * PerfectInfoIndustryCaseAdapter. The mode given to setIsRevise is passed on to every inner
 * adapter, so it must be set before rows bind. A delete tap in an inner grid removes that case
 * from the grid and mirrors the change into the outer data. Once a project's grid is empty, its
 * whole row is dropped.
 */
package com.zalrerio.cynodex.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.bean.PerfectInfoLstBean
import com.zalrerio.cynodex.widget.SpacesItemDecoration

class PerfectInfoCaseAdapter : BaseQuickAdapter<PerfectInfoLstBean, BaseViewHolder>(R.layout.item_case) {

    private lateinit var isRevise: String

    override fun convert(helper: BaseViewHolder?, item: PerfectInfoLstBean?) {

        helper?.setText(m.xin.com.cynodex.R.id.industry_name, item?.project_name)

        val recyclerView = helper?.getView<RecyclerView>(R.id.recycleView_case)!!

        val decoration = SpacesItemDecoration(-1)

        // Row views are recycled, so the tag marks a view that already carries the spacing
        // decoration; without this check each rebind would add one more decoration and the spacing
        // would grow.
        if (recyclerView.getTag(R.id.recycleView_case) == null) {
            recyclerView.addItemDecoration(decoration)
            recyclerView.setTag(R.id.recycleView_case, decoration)
        }

        val layoutManager = GridLayoutManager(mContext, 4)

        // Auto-measure lets the nested grid size itself to its content inside the scrolling outer
        // row.
        layoutManager.setAutoMeasureEnabled(true)

        recyclerView.layoutManager = layoutManager

        val adapter = PerfectInfoIndustryCaseAdapter()

        recyclerView.adapter = adapter

        adapter.setIsRevise(isRevise)

        adapter.addData(item!!.list)

        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {

                when (view?.id) {
                    R.id.delete -> {
                        // In modes "1" and "2" a delete tap changes nothing, and the inner adapter
                        // also hides the button in those modes.
                        when(isRevise){
                            "1","2"->{
                            }
                            else->{
                                adapter!!.remove(position)
                                adapter.notifyDataSetChanged()
                                if (adapter.data.size == 0) {
                                    this@PerfectInfoCaseAdapter.data.remove(item!!)
                                    this@PerfectInfoCaseAdapter.notifyDataSetChanged()
                                } else {
                                    // Otherwise the case at the same position is removed from the
                                    // list of every outer project whose name matches, so the outer
                                    // data follows the grid.
                                    for (bean in this@PerfectInfoCaseAdapter.data) {
                                        if (bean.project_name == item!!.project_name) {
                                            bean.list.removeAt(position)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    fun setIsRevise(revise: String) {
        this.isRevise = revise
    }
}
