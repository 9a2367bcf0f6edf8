/*
 * Binds LeaseDetailsBean.ListBean entries to the item_shop_lease row. The logo is loaded through
 * GlideUtils into item_lease_img, and the title, region, money and creation time fill the matching
 * text views. Each new view holder is first scaled by AutoUtils and then built by the base class.
 */
package com.zalrerio.cynodex.shopforlease.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.shopforlease.bean.LeaseDetailsBean
import com.zalrerio.cynodex.utils.GlideUtils
import com.zhy.autolayout.utils.AutoUtils

/**
 * 店面租赁
 */
class ShopForLeaseDetailsAdapter( data: List<LeaseDetailsBean.ListBean>) :BaseQuickAdapter<LeaseDetailsBean.ListBean,BaseViewHolder>(R.layout.item_shop_lease,data){

    override fun convert(helper: BaseViewHolder, item: LeaseDetailsBean.ListBean) {
        val iv = helper.getView<ImageView>( R.id.item_lease_img)
        GlideUtils.load(mContext,item.rent_logo,iv)
        helper.setText( R.id.item_lease_title,item.rent_title)
        helper.setText( R.id.item_lease_address,item.rent_region)
        helper.setText( R.id.item_lease_money,item.rent_money)
        helper.setText( R.id.item_lease_time,item.create_time)
    }

    /**
     * Scales the inflated view once, when its holder is created, so recycled rows keep their
     * scaled sizes and convert only has to set content.
     */
    override fun createBaseViewHolder(view: View?): BaseViewHolder {
        AutoUtils.auto(view)
        return super.createBaseViewHolder(view)
    }
}
