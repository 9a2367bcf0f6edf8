/*
 * Binds home industry items to category rows: Glide loads the industry icon using the adapter's
 * context, and the industry name is set as the row text.
 */
package com.zalrerio.cynodex.adapter

import android.app.Activity
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.home.bean.HomeIndexBean

class HomeIndustryAdapter(mContext: Activity?) :
        BaseQuickAdapter<HomeIndexBean.DataBeanX.DetailBean.IndustryListsBean, BaseViewHolder>(R.layout.item_category) {


    override fun convert(helper: BaseViewHolder?, item: HomeIndexBean.DataBeanX.DetailBean.IndustryListsBean?) {
        val iv:ImageView?=helper?.getView(R.id.iv)
        Glide.with(mContext).load(item?.industry_icon).into(iv)
        helper?.setText(R.id.tv,item?.industry_name)
    }
}
