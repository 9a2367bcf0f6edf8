/*
 * Shows services as chips styled by each item's own state field rather than by a selection held in
 * the adapter. To toggle a chip, the caller must change that item's state and then notify the
 * adapter.
 */
package com.zalrerio.cynodex.brandtojoin.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.brandtojoin.bean.BrandPublishTypeBean

class PreferredServiceAdapter(layoutResId: Int) : BaseQuickAdapter<BrandPublishTypeBean.ServiceListsBean, BaseViewHolder>(layoutResId) {


    override fun convert(holder: BaseViewHolder, data: BrandPublishTypeBean.ServiceListsBean) {
        val view = holder.getView<TextView>(R.id.cb_province)
        view.text = data.service_name

        // Only state 1 renders as checked. Any other value, such as 0, uses the plain border and
        // font_color_6.
        if (data.state == 1) {
            view.setBackgroundDrawable(view.context.resources.getDrawable(R.drawable.shape__border_check))
            view.setTextColor(view.context.resources.getColor(R.color.btn_bg0))
        } else {
            view.setBackgroundDrawable(view.context.resources.getDrawable(R.drawable.radius_5_btn_viewline_bg))
            view.setTextColor(view.context.resources.getColor(R.color.font_color_6))
        }

    }

}
