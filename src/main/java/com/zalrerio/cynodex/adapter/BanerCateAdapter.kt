/*
 * Binds entry items to category cells sized four across the screen, with the name as text and the
 * picture loaded by Glide.
 */
package com.zalrerio.cynodex.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.bean.TypeClass
import com.zalrerio.cynodex.utils.Tools

class BanerCateAdapter(context:Context) :BaseQuickAdapter<TypeClass.EntryListsBean,BaseViewHolder>(R.layout.item_home_category){
    private val ctx=context
    override fun convert(helper: BaseViewHolder?, item: TypeClass.EntryListsBean?) {

        val layout: LinearLayout? =helper?.getView(R.id.ll_cate)

        // A quarter of the screen after 20dp of margin; with a 1080px screen and dp2px returning
        // 60, each cell is (1080-60)/4 = 255px.
        val width=(Tools.getScreenWidth(ctx) - Tools.dp2px(ctx, 20f))/4
        var params = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
        layout?.layoutParams=params

        helper?.setText(R.id.tv, item?.name)
        val iv: ImageView? =helper?.getView(R.id.iv)
        Glide.with(ctx).load(item?.pic).into(iv)
    }
}
