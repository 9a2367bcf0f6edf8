/*
 * Binds goods to home rows: Glide loads the thumbnail into the image, and three text views show
 * the excerpt, the minimum price and the market price.
 */
package com.zalrerio.cynodex.adapter

import android.app.Activity
import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.bean.TypeClass

class CommodityAdapter(activity: Activity):BaseQuickAdapter<TypeClass.GoodsListsBean,BaseViewHolder>(R.layout.item_commodity_home){
        private val context=activity
    override fun convert(helper: BaseViewHolder?, item: TypeClass.GoodsListsBean?) {
        val iv:ImageView?=helper?.getView(R.id.iv)
        Glide.with(context).load(item?.goods_thumb).into(iv)
        // Each setText returns the holder, so the three calls chain; the market price gets a yuan
        // sign in front, and for a null item the text becomes that sign followed by null.
        helper?.setText(m.xin.com.cynodex.R.id.tv_name,item?.goods_excerpt)?.setText(m.xin.com.cynodex.R.id.tv_price,item?.goods_min_price)?.setText(R.id.tv_quantity,"￥"+item?.goods_market_price)

        val tvquantity=helper?.getView<TextView>(R.id.tv_quantity)
        // Strike-through is added to the existing paint flags, so the market price appears
        // crossed out and the other flags are kept.
        tvquantity?.apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
    }
}
