/*
 * Binds LeaseLstItemBean.ListBean entries to the same item_shop_lease row as the details adapter,
 * with the logo going through GlideUtils and the title, region, money and time going into text
 * views. It starts with no data, so rows appear only after the caller supplies a list.
 */
package com.zalrerio.cynodex.shopforlease.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.shopforlease.bean.LeaseLstItemBean
import com.zalrerio.cynodex.utils.GlideUtils
import com.zhy.autolayout.utils.AutoUtils

/**
 * 店面租赁
 */
class ShopForLeaseLstAdapter() :BaseQuickAdapter<LeaseLstItemBean.ListBean,BaseViewHolder>(R.layout.item_shop_lease){

    override fun convert(helper: BaseViewHolder, item: LeaseLstItemBean.ListBean) {
        val iv = helper.getView<ImageView>( R.id.item_lease_img)
        GlideUtils.load(mContext,item.rent_logo,iv)
        helper.setText( R.id.item_lease_title,item.rent_title)
        helper.setText( R.id.item_lease_address,item.rent_region)
        helper.setText( R.id.item_lease_money,item.rent_money)
        helper.setText( R.id.item_lease_time,item.create_time)
    }

    /**
     * Applies AutoUtils scaling once, when a holder is created, before the base class wraps the
     * view.
     */
    override fun createBaseViewHolder(view: View?): BaseViewHolder {
        AutoUtils.auto(view)
        return super.createBaseViewHolder(view)
    }
}
