/*
 * Shows a list of city areas as rows with a marker view, and draws the row whose areaid equals the
 * stored selection as chosen. Callers either replace the whole list with a selection through
 * setCheckedCityAredData or move only the highlight with setCheckedCityAredId, which rebinds every
 * row.
 */
package com.zalrerio.cynodex.shopforlease.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.shopforlease.bean.AreaLstBean.AreaListBean

class CityAreaAdapter(layoutResId: Int) : BaseQuickAdapter<AreaListBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: AreaListBean) {
        helper.setText(R.id.item_province, item.area)

        // The matched row shows the marker, takes the highlight text colour and a transparent
        // background; every other row hides the marker and turns white. Each branch sets all three
        // properties so a recycled row carries nothing over from its previous item.
        if (cityareaId == item.areaid) {
            helper.setVisible(R.id.item_province_view, true)
            helper.setTextColor(R.id.item_province, mContext.resources.getColor(R.color.btn_bg0))
            helper.setBackgroundColor(R.id.item_province_layout,mContext.resources.getColor(R.color.transparent))
        }else{
            helper.setVisible(R.id.item_province_view, false)
            helper.setTextColor(R.id.item_province, mContext.resources.getColor(R.color.font_color_3))
            helper.setBackgroundColor(R.id.item_province_layout,mContext.resources.getColor(R.color.white))
        }
    }

    private var cityareaId:String = ""

    fun setCheckedCityAredId(cityareaId: String) {
        this.cityareaId = cityareaId
        notifyDataSetChanged()
    }

    fun setCheckedCityAredData(cityareaId: String, list: List<AreaListBean>) {
        this.cityareaId = cityareaId
        setNewData(list)
    }

}
