/*
 * Renders each area of one city as a text row and colours the row whose areaid equals the stored
 * selection with the highlight colour, every other row with the normal text colour. setCheckedData
 * swaps in a new area list together with its selection, while setCheckedId only moves the
 * highlight across the list already shown.
 */
package com.zalrerio.cynodex.shopforlease.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.shopforlease.bean.AreaDataBean.ProvinceLstBean.CityListBean.AreaListBean

class AreaAdapter : BaseQuickAdapter<AreaListBean, BaseViewHolder>(R.layout.dialog_area_city) {
    private var checkedArea: String = ""
    override fun convert(helper: BaseViewHolder, item: AreaListBean) {
        // Plain string equality on areaid; both branches set the colour, so a recycled row never
        // keeps the previous item's highlight.
        if (checkedArea == item.areaid) {
            helper.setTextColor(R.id.item_city, mContext.resources.getColor(R.color.btn_bg0))
        } else {
            helper.setTextColor(R.id.item_city, mContext.resources.getColor(R.color.font_color_3))
        }
        helper.setText(R.id.item_city, item.area)
    }

    fun setCheckedData(checkedArea: String, area_list: List<AreaListBean>) {
        this.checkedArea = checkedArea
        setNewData(area_list)
    }

    fun setCheckedId(checkedArea: String) {
        this.checkedArea = checkedArea
        notifyDataSetChanged()
    }

}
