/*
 * Binds industry items to category cells sized four across the screen, with the icon loaded by
 * Glide and the name as text.
 */
package com.zalrerio.cynodex.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.bean.TypeClass
import com.zalrerio.cynodex.utils.Tools

class IndustryAdapter(mContext: Activity?) :
        BaseQuickAdapter<TypeClass.IndustryListsBean, BaseViewHolder>(R.layout.item_home_category) {
    private val ctx=mContext

    override fun convert(helper: BaseViewHolder?, item: TypeClass.IndustryListsBean?) {
        val layout: LinearLayout? =helper?.getView(R.id.ll_cate)

        // ctx is the constructor's activity; the cell width is (screen width - 20dp)/4, so on a
        // 720px screen where dp2px returns 40 each cell is (720-40)/4 = 170px.
        val width=(Tools.getScreenWidth(ctx) - Tools.dp2px(ctx, 20f))/4
        var params = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
        layout?.layoutParams=params

        val iv:ImageView?=helper?.getView(R.id.iv)
        Glide.with(mContext).load(item?.industry_icon).into(iv)
        helper?.setText(R.id.tv,item?.industry_name)
    }
}
