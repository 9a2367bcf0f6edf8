/*
 * Renders a list of category entries and highlights the one whose order equals the stored id: its
 * indicator view is shown and its text uses btn_bg0. Callers change the selection in one of two
 * ways. setCheckeddId redraws the existing rows. setCheckedData sets the selection and replaces
 * the list in one step.
 */
package com.zalrerio.cynodex.brandtojoin.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.brandtojoin.bean.BrandTypeDataBean

/**
 * 分类 adapter
 */
class BrandSortAdapter(layoutResId: Int) :
        BaseQuickAdapter<BrandTypeDataBean.OrderListBean, BaseViewHolder>(layoutResId) {

    /**
     * Selected order value that each item's order is compared against. It starts at 0, so an item
     * whose order is 0 shows as selected until a selection is made.
     */
    private var id: Int = 0

    override fun convert(helper: BaseViewHolder, item: BrandTypeDataBean.OrderListBean) {
        helper.setText(R.id.item_province, item.name)
        // Example: with id 3, only the row whose order is 3 gets the visible indicator and btn_bg0
        // text. Every other row hides the indicator and uses font_color_3.
        if (id == item.order){
            helper.setVisible(R.id.item_province_view, true)
            helper.setTextColor(R.id.item_province, mContext.resources.getColor(R.color.btn_bg0))
            helper.setBackgroundColor(R.id.item_province_layout, mContext.resources.getColor(R.color.white))
        }else{
            helper.setVisible(R.id.item_province_view, false)
            helper.setTextColor(R.id.item_province, mContext.resources.getColor(R.color.font_color_3))
            helper.setBackgroundColor(R.id.item_province_layout, mContext.resources.getColor(R.color.white))
        }
    }

    fun setCheckeddId(id: Int){
        this.id = id
        notifyDataSetChanged()
    }

    /**
     * The id is assigned before setNewData, so rows bound from the new list already see the new
     * selection.
     */
    fun setCheckedData(id: Int, list: MutableList<BrandTypeDataBean.OrderListBean>) {
        this.id = id
        setNewData(list)
    }

}
