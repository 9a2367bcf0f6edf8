/*
 * Lists the industries handed in by the calling AddCaseActivity, one per row with dividers.
 * Tapping one sends that industry's child list, name and id back through ctx.setIndustry and then
 * closes the dialog. The layout must be set in onCreate before initView, because the synthetic
 * recycleView lookup needs the inflated content.
 */
package com.zalrerio.cynodex.widget

import android.app.Dialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.adapter.DialogIndustryAdapter
import com.zalrerio.cynodex.adapter.DividerItemDecoration
import com.zalrerio.cynodex.bean.PerfectBean
import com.zalrerio.cynodex.serviceProvider.AddCaseActivity

import kotlinx.android.synthetic.main.dialog_industry.*

class AddCaseIndustryDialog(context: AddCaseActivity, private val industryLists: List<PerfectBean.DataBean.IndustryListsBean>) : Dialog(context) {
    // The dialog keeps the constructor argument typed as AddCaseActivity because the inherited
    // context is only a Context, and setIndustry needs the activity type.
    private val ctx : AddCaseActivity
    init {
        ctx = context
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_industry)
        initView()
    }

    private fun initView() {
        recycleView.layoutManager = LinearLayoutManager(ctx)
        recycleView.addItemDecoration(DividerItemDecoration(ctx, LinearLayoutManager.VERTICAL))
        val adapter = DialogIndustryAdapter()
        recycleView.adapter = adapter
        // The adapter gets only industryLists, so the cast in the click handler below always meets
        // an IndustryListsBean.
        adapter.addData(industryLists)
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean: PerfectBean.DataBean.IndustryListsBean = adapter.getItem(position) as PerfectBean.DataBean.IndustryListsBean
            val industry_name: String = bean.industry_name
            val id: String = bean.id
            val child_industry: List<PerfectBean.DataBean.IndustryListsBean.ChildIndustryBean> = bean.child_industry
            // The activity is called before dismiss, so it receives the selection while the dialog
            // is still showing.
            ctx.setIndustry(child_industry, industry_name, id)
            dismiss()
        }
    }
}
