/*
 * Adapter for province tags that draws each province as selected or unselected from its own state
 * field. It uses the same border and colour pair as the investment and service tags.
 */
package com.zalrerio.cynodex.brandtojoin.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.brandtojoin.bean.BrandProvinceBean

class BrandProvinceAdapter(layoutResId: Int) : BaseQuickAdapter<BrandProvinceBean.ProvinceListsBean, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, data: BrandProvinceBean.ProvinceListsBean) {
        val cb_province = holder.getView<TextView>(R.id.cb_province)
        cb_province.text = data.province
        // Only state 1 is drawn as selected. Resources come from the cell's own context, so the
        // row does not depend on the adapter's context field.
        if (data.state == 1) {
            cb_province.setBackgroundDrawable(cb_province.context.resources.getDrawable(R.drawable.shape__border_check))
            cb_province.setTextColor(cb_province.context.resources.getColor(R.color.btn_bg0))
        } else {
            cb_province.setBackgroundDrawable(cb_province.context.resources.getDrawable(R.drawable.radius_5_btn_viewline_bg))
            cb_province.setTextColor(cb_province.context.resources.getColor(R.color.font_color_6))
        }
    }
}
