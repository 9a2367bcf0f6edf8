/*
 * Binds province rows for a list with one highlighted entry, chosen by ID. The caller passes the
 * list at construction and later calls setCheckedId to move the highlight.
 */
package com.zalrerio.cynodex.shopforlease.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.shopforlease.bean.AreaDataBean

class ProvinceAdapter(layoutResId: Int, data: List<AreaDataBean.ProvinceLstBean>?) : BaseQuickAdapter<AreaDataBean.ProvinceLstBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Province ID of the highlighted row, compared with each item's provinceid during binding.
     */
    private var checkedId: String = ""

    override fun convert(helper: BaseViewHolder, item: AreaDataBean.ProvinceLstBean) {
        // Each branch sets the indicator, the text colour and the background, so a recycled row
        // never keeps another row's selected look.
        if (checkedId == item.provinceid) {
            helper.setVisible(R.id.item_province_view, true)
            helper.setTextColor(R.id.item_province, mContext.resources.getColor(R.color.btn_bg0))
            helper.setBackgroundColor(R.id.item_province_layout, mContext.resources.getColor(R.color.transparent))
        } else {
            helper.setVisible(R.id.item_province_view, false)
            helper.setTextColor(R.id.item_province, mContext.resources.getColor(R.color.font_color_3))
            helper.setBackgroundColor(R.id.item_province_layout, mContext.resources.getColor(R.color.white))
        }
        helper.setText(R.id.item_province, item.province)

    }

    fun setCheckedId(checkedId: String) {
        this.checkedId = checkedId
        notifyDataSetChanged()
    }
}
