/*
 * Lists top-level industries for a dialog, binding only each industry's name to the row's
 * tv_industry text view.
 */
package com.zalrerio.cynodex.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.bean.PerfectBean

class DialogIndustryAdapter: BaseQuickAdapter<PerfectBean.DataBean.IndustryListsBean,BaseViewHolder>(R.layout.item_industry_dialog){
    override fun convert(helper: BaseViewHolder?, item: PerfectBean.DataBean.IndustryListsBean?) {
        helper?.setText(m.xin.com.cynodex.R.id.tv_industry,item?.industry_name)
    }
}
