/*
 * Lists rent sort options as rows with a marker view and marks the row whose numeric id equals the
 * stored selection. setCheckedData loads a new list with its selection, and setCheckeddId moves
 * the mark within the current list by rebinding all rows.
 */
package com.zalrerio.cynodex.shopforlease.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.shopforlease.bean.LeaseMenuDataBean.RentSortBean

class LeaseFlAdapter(layoutResId: Int) : BaseQuickAdapter<RentSortBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: RentSortBean) {
        helper.setText(R.id.item_province, item.sort)

        // Both branches give the row layout a white background, so only the marker view and the
        // text colour set the chosen row apart.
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
     * Starts at 0, so until a setter runs only an option whose id is 0 is marked.
     */
    private var id=0

    fun setCheckeddId(id: Int) {
        this.id = id
        notifyDataSetChanged()
    }

    fun setCheckedData(id: Int, list: List<RentSortBean>) {
        this.id = id
        setNewData(list)
    }

}
