/*
 * Shows industries as selectable labels: the one whose id equals checkedValue gets the checked
 * border and color, and every other row is drawn with the gray border and font_color_3.
 */
package com.zalrerio.cynodex.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cynodex.mvp.demo.data.bean.industryData
import com.zalrerio.cynodex.R

class FilterIndustryAdapter(): BaseQuickAdapter<industryData, BaseViewHolder>(R.layout.item_industry_new) {
    private var checkedValue = ""

    override fun convert(helper: BaseViewHolder?, item: industryData?) {
        val cbProvince = helper?.getView<TextView>(R.id.cb_province)

        cbProvince?.setText(item?.industry_name)

        if (item?.id==checkedValue) {
            cbProvince?.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape__border_check))
            cbProvince?.setTextColor(mContext.getResources().getColor(R.color.btn_bg0))
        } else {
            cbProvince?.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape__border_gray))
            cbProvince?.setTextColor(mContext.getResources().getColor(R.color.font_color_3))
        }
    }


    /**
     * Only stores the id and does not notify the adapter, so rows keep their old look until the
     * caller triggers a redraw.
     */
    fun setCheckedValue(checkedValue:String){
        this.checkedValue=checkedValue
    }
}
