/*
 * Adapter for a grid of industries that loads each industry icon with Glide and shows its name
 * under it.
 */
package com.zalrerio.cynodex.brandtojoin.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.brandtojoin.bean.InudstryListBean

class BrandIndustryAdapter : BaseQuickAdapter<InudstryListBean.InudstryListItem, BaseViewHolder>(R.layout
        .item_category) {
    override fun convert(helper: BaseViewHolder, item: InudstryListBean.InudstryListItem) {
        val iv = helper.getView<ImageView>(R.id.iv)
        // The icon comes straight from the item's industry_icon source; no placeholder image is
        // set here.
        Glide.with(mContext).load(item.industry_icon).into(iv)
        helper.setText(R.id.tv, item.industry_name)
    }
}
