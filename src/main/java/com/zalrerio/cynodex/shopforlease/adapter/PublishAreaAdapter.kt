/*
 * Binds area rows for the area level of an address picker, with a highlight for the selected ID
 * and a drill-down arrow. The constructor takes only the layout, so the rows are filled later
 * through the base adapter.
 */
package com.zalrerio.cynodex.shopforlease.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.shopforlease.bean.AddressBean
import com.zhy.autolayout.utils.AutoUtils

class PublishAreaAdapter(layoutResId: Int) : BaseQuickAdapter<AddressBean.ProvinceBean.CityListBean.AreaListBean, BaseViewHolder>(layoutResId) {

    private var checkedId: String = ""

    override fun convert(helper: BaseViewHolder, item: AddressBean.ProvinceBean.CityListBean.AreaListBean) {
        val nameView = helper.getView<View>(R.id.item_tv) as TextView
        val arrowView = helper.getView<View>(R.id.item_iv) as ImageView
        nameView.setText(item.area)
        // Text colour is set in both branches so that recycled holders lose an old highlight. An
        // item whose areaid equals checkedId is drawn in btn_bg0.
        if (checkedId == item.areaid) {
            nameView.setTextColor(mContext.resources.getColor(R.color.btn_bg0))
        } else {
            nameView.setTextColor(mContext.resources.getColor(R.color.font_color_3))
        }
        // The arrow shows only when area_has_child is exactly 1, and any other value hides it.
        if (item.area_has_child == 1) {
            arrowView.visibility = View.VISIBLE
        } else {
            arrowView.visibility = View.GONE
        }
    }

    fun setCheckedId(checkedId: String) {
        this.checkedId = checkedId
        notifyDataSetChanged()
    }

    override fun createBaseViewHolder(view: View?): BaseViewHolder {
        AutoUtils.auto(view)
        return super.createBaseViewHolder(view)
    }
}
