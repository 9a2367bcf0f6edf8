/*
 * Lists rent type options as rows with a marker view and marks the row whose numeric id equals the
 * stored selection. setCheckedData swaps in a new list with its selection; setCheckeddId only
 * changes which row is marked and rebinds the current list.
 */
package com.zalrerio.cynodex.shopforlease.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.shopforlease.bean.LeaseMenuDataBean.RentTypeBean

class LeaseLxAdapter(layoutResId: Int) : BaseQuickAdapter<RentTypeBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: RentTypeBean) {
        helper.setText(R.id.item_province, item.type)

        // The background is white either way, so the chosen row differs only by its visible marker
        // and highlight text colour.
        if (id == item.id) {
            helper.setVisible(R.id.item_province_view, true)
            helper.setTextColor(R.id.item_province, mContext.resources.getColor(R.color.btn_bg0))
            helper.setBackgroundColor(R.id.item_province_layout,mContext.resources.getColor(R.color.white))
        }else{
            helper.setVisible(R.id.item_province_view, false)
            helper.setTextColor(R.id.item_province, mContext.resources.getColor(R.color.font_color_3))
            helper.setBackgroundColor(R.id.item_province_layout,mContext.resources.getColor(R.color.white))
        }
    }

    /**
     * Initial value 0 means that before any setter call only an option with id 0 is marked.
     */
    private var id=0

    fun setCheckeddId(id: Int) {
        this.id = id
        notifyDataSetChanged()
    }

    fun setCheckedData(id: Int, list: List<RentTypeBean>) {
        this.id = id
        setNewData(list)
    }

}
