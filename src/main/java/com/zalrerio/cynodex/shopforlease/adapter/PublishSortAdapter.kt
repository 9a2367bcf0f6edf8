/*
 * Lists rent sort options. The option whose id matches the stored id is drawn in btn_bg0, and the
 * rest are drawn in font_color_6.
 */
package com.zalrerio.cynodex.shopforlease.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.shopforlease.bean.PublishCheckedItem

class PublishSortAdapter(layoutResId: Int) : BaseQuickAdapter<PublishCheckedItem.RentSortBean, BaseViewHolder>(layoutResId) {

    private var id: String = ""

    override fun convert(helper: BaseViewHolder, item: PublishCheckedItem.RentSortBean) {
        val view = helper.getView<TextView>(R.id.item_tv)
        view.setText(item.sort)
        if (item.id == id) {
            view.setTextColor(mContext.resources.getColor(R.color.btn_bg0))
        } else {
            view.setTextColor(mContext.resources.getColor(R.color.font_color_6))
        }
    }

    /**
     * The id is stored before setNewData, so the first bind of the new list already uses it.
     */
    fun setCheckedId(id: String, lst: List<PublishCheckedItem.RentSortBean>) {
        this.id = id
        setNewData(lst)
    }

    /**
     * Changes only the highlight, over the existing data.
     */
    fun setCheckedId(id: String) {
        this.id = id
        notifyDataSetChanged()
    }
}
