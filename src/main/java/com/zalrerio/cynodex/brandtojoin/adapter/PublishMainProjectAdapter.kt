/*
 * Renders project chips for the publish screen, styled from each item's state field, with
 * drawables and colors resolved through mContext. setCheckedValues stores an id and triggers a
 * full redraw, but convert reads only state.
 */
package com.zalrerio.cynodex.brandtojoin.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.brandtojoin.bean.BrandPublishTypeBean

class PublishMainProjectAdapter(layoutResId: Int) : BaseQuickAdapter<BrandPublishTypeBean.ProjectListsBean, BaseViewHolder>(layoutResId) {

    private var id: String? = null

    fun setCheckedValues(id: String) {
        this.id = id
        notifyDataSetChanged()

    }

    override fun convert(holder: BaseViewHolder, data: BrandPublishTypeBean.ProjectListsBean) {
        val view = holder.getView<TextView>(R.id.cb_province)
        view.text = data.project_name

        // Example: an item with state 1 gets shape__border_check and btn_bg0 text, and one with
        // state 0 gets radius_5_btn_viewline_bg and font_color_6.
        if (data.state == 1) {
            view.setBackgroundDrawable(mContext.resources.getDrawable(R.drawable.shape__border_check))
            view.setTextColor(mContext.resources.getColor(R.color.btn_bg0))
        } else {
            view.setBackgroundDrawable(mContext.resources.getDrawable(R.drawable.radius_5_btn_viewline_bg))
            view.setTextColor(mContext.resources.getColor(R.color.font_color_6))
        }
    }
}
