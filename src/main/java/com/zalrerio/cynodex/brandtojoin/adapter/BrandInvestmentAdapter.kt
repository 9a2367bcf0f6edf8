/*
 * Single-choice adapter for investment ranges: the row whose id equals checkedId is highlighted
 * and every other row is drawn plain. When checkedId is null or empty, no row is highlighted.
 */
package com.zalrerio.cynodex.brandtojoin.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ta.utdid2.android.utils.StringUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.brandtojoin.bean.BrandProvinceBean

class BrandInvestmentAdapter(layoutResId: Int) : BaseQuickAdapter<BrandProvinceBean.InvestmentListsBean, BaseViewHolder>(layoutResId) {
    /**
     * Id of the selected investment row; a plain string compared against each item's id.
     */
    var checkedId: String? = null

    override fun convert(holder: BaseViewHolder, data: BrandProvinceBean.InvestmentListsBean) {
        val cb_province = holder.getView<TextView>(R.id.cb_province)
        cb_province.text = data.investment
        if (!StringUtils.isEmpty(checkedId)) {
            // Equal ids are the only match; a selected id that no longer appears in the list
            // leaves every row plain.
            if (checkedId == data.id) {
                cb_province.setBackgroundDrawable(cb_province.context.resources.getDrawable(R.drawable.shape__border_check))
                cb_province.setTextColor(cb_province.context.resources.getColor(R.color.btn_bg0))
            } else {
                cb_province.setBackgroundDrawable(cb_province.context.resources.getDrawable(R.drawable.radius_5_btn_viewline_bg))
                cb_province.setTextColor(cb_province.context.resources.getColor(R.color.font_color_6))
            }
        } else {
            cb_province.setBackgroundDrawable(cb_province.context.resources.getDrawable(R.drawable.radius_5_btn_viewline_bg))
            cb_province.setTextColor(cb_province.context.resources.getColor(R.color.font_color_6))
        }
    }

    /**
     * Sets the selection before swapping in the new data, so the fresh rows are bound with the new
     * choice.
     */
    fun setCheckedValues(list: List<BrandProvinceBean.InvestmentListsBean>, investmentId: String) {
        checkedId = investmentId
        setNewData(list)
    }

    /**
     * Changes only the selection and redraws every row against the current data.
     */
    fun setCheckedValues(investmentId: String) {
        checkedId = investmentId
        notifyDataSetChanged()
    }
}
