/*
 * Adapter for the related-shops list on a brand details page, binding a thumbnail, a title and an
 * investment text to each row.
 */
package com.zalrerio.cynodex.brandtojoin.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.brandtojoin.bean.BrandDetailsBean
import com.zalrerio.cynodex.utils.GlideUtils
import com.zhy.autolayout.utils.AutoUtils

class BrandDetailsAboutAdapter : BaseQuickAdapter<BrandDetailsBean.SendShopBean, BaseViewHolder>(R.layout.item_brand_details_about) {

    override fun convert(helper: BaseViewHolder, item: BrandDetailsBean.SendShopBean) {
        val imageView = helper.getView<ImageView>(R.id.iv_thumb)
        GlideUtils.load(mContext, item.cp_thumb, imageView)
        helper.setText(m.xin.com.cynodex.R.id.tv_name, item.cp_title)
        helper.setText(R.id.tv_money, item.investment)
    }

    /**
     * Scales the freshly inflated row with AutoUtils before the holder wraps it, so the sizing is
     * done once per created view rather than on every bind.
     */
    override fun createBaseViewHolder(view: View?): BaseViewHolder {
        AutoUtils.auto(view)
        return super.createBaseViewHolder(view)
    }
}
