/*
 * Adapter that shows each service as a tag-style text cell and draws it as selected or unselected
 * from the item's own state field. Each bind sets the label from service_name, then picks a
 * background and text colour pair from the state value.
 */
package com.zalrerio.cynodex.brandtojoin.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.brandtojoin.bean.BrandTypeDataBean

class AdvantageServiceAdapter(layoutResId: Int) : BaseQuickAdapter<BrandTypeDataBean.ServiceListsBean, BaseViewHolder>(layoutResId) {
    private var id: String? = null

    /**
     * Stores the given id and redraws every row; the look of each row comes from the item's state.
     */
    fun setCheckedValues(id: String) {
        this.id = id
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, data: BrandTypeDataBean.ServiceListsBean) {
        val cb_province = holder.getView<TextView>(R.id.cb_province)
        cb_province.text = data.service_name
        // Only state 1 counts as selected; any other value, including 0, gets the plain border and
        // grey text.
        if (data.state==1) {
            cb_province.setBackgroundDrawable(mContext.resources.getDrawable(R.drawable.shape__border_check))
            cb_province.setTextColor(mContext.resources.getColor(R.color.btn_bg0))
        } else {
            cb_province.setBackgroundDrawable(mContext.resources.getDrawable(R.drawable.radius_5_btn_viewline_bg))
            cb_province.setTextColor(mContext.resources.getColor(R.color.font_color_6))
        }
    }
}
