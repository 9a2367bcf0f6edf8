/*
 * Binds each child industry's name as the label of the row's cb_province view and sets nothing
 * else on the row.
 */
package com.zalrerio.cynodex.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.bean.PerfectBean

class ChildIndustryAdapter :BaseQuickAdapter<PerfectBean.DataBean.IndustryListsBean.ChildIndustryBean,BaseViewHolder>(R.layout.item_industry_child){
    override fun convert(helper: BaseViewHolder?, item: PerfectBean.DataBean.IndustryListsBean.ChildIndustryBean?) {
        helper?.setText(R.id.cb_province,item?.industry_name)
    }
}
