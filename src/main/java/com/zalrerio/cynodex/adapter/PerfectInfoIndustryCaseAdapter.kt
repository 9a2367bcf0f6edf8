/*
 * Binds one case tile, made of the logo loaded through GlideUtils, a delete button and a status
 * label. The mode from setIsRevise must be set before binding: it hides delete in modes "1" and
 * "2" and shows it for any other value. The click on delete is registered in every mode, so the
 * owning adapter always receives it. The label is hidden for status "1" and shown with its own
 * text for "2" and "3".
 */
package com.zalrerio.cynodex.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.bean.PerfectBean
import com.zalrerio.cynodex.utils.GlideUtils

class PerfectInfoIndustryCaseAdapter : BaseQuickAdapter<PerfectBean.DataBean.NewCompanyBean.CaseListsArrBean, BaseViewHolder>(R.layout.item_industry_case2) {

    private lateinit var isRevise: String

    override fun convert(helper: BaseViewHolder?, item: PerfectBean.DataBean.NewCompanyBean.CaseListsArrBean?) {

        val imageView = helper?.getView<ImageView>(R.id.iv_case)

        GlideUtils.load(mContext, item?.case_logo, imageView)

        val index = helper!!.layoutPosition

        val lastPosition = data.size - 1

        helper.addOnClickListener(R.id.delete)
        when (isRevise) {
            "1" -> {
                helper.setVisible(R.id.delete, false)
            }
            "2" -> {
                helper.setVisible(R.id.delete, false)
            }
            else -> {
                helper.setVisible(R.id.delete, true)
            }
        }

        // Only statuses "1", "2" and "3" touch the label, and any other value, null included,
        // changes neither its visibility nor its text.
        when (item?.case_status) {
            "1" -> {
                helper.getView<TextView>(R.id.state)?.visibility = View.GONE
            }
            "2" -> {
                helper.getView<TextView>(R.id.state)?.visibility = View.VISIBLE
                helper.getView<TextView>(R.id.state)?.text = "通过"
            }
            "3" -> {
                helper.getView<TextView>(R.id.state)?.visibility = View.VISIBLE
                helper.getView<TextView>(R.id.state)?.text = "驳回"
            }
        }
    }

    fun setIsRevise(revise: String) {
        this.isRevise = revise
    }
}
