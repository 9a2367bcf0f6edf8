/*
 * Renders each city of a province as a text row and gives the row whose cityid equals the stored
 * selection the highlight colour, all others the normal text colour. setCheckedData replaces the
 * city list and its selection in one step, whereas setCheckedId rebinds the current list so only
 * the highlight moves.
 */
package com.zalrerio.cynodex.shopforlease.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.shopforlease.bean.AreaDataBean.ProvinceLstBean.CityListBean

class CityAdapter : BaseQuickAdapter<CityListBean, BaseViewHolder>(R.layout.dialog_area_city) {
    private var checkedCity: String = ""
    override fun convert(helper: BaseViewHolder, item: CityListBean) {
        if (checkedCity == item.cityid) {
            helper.setTextColor(R.id.item_city, mContext.resources.getColor(R.color.btn_bg0))
        } else {
            helper.setTextColor(R.id.item_city, mContext.resources.getColor(R.color.font_color_3))
        }
        helper.setText(R.id.item_city, item.city)
    }

    /**
     * The selection is stored before setNewData so the rows rebound for the new list already
     * compare against the new cityid.
     */
    fun setCheckedData(checkedCity: String, city_list: List<CityListBean>) {
        this.checkedCity = checkedCity
        setNewData(city_list)
    }

    fun setCheckedId(checkedCity: String) {
        this.checkedCity = checkedCity
        notifyDataSetChanged()
    }

}
