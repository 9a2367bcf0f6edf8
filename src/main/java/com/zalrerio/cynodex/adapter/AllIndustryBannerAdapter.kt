/*
 * Binds industry entry items to category cells, fitting five cells across the screen, with the
 * name as text and the picture loaded by Glide.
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

class AllIndustryBannerAdapter(context:Context) :BaseQuickAdapter<TypeClass.EntryListsBean,BaseViewHolder>(R.layout.item_home_category){
    private val ctx=context
    override fun convert(helper: BaseViewHolder?, item: TypeClass.EntryListsBean?) {

        val layout: LinearLayout? =helper?.getView(R.id.ll_cate)

        // Five equal widths from the screen minus 20dp; with a 1080px screen and dp2px returning
        // 60, each cell is (1080-60)/5 = 204px, and integer division drops any remainder.
        val widths=(Tools.getScreenWidth(ctx) - Tools.dp2px(ctx, 20f))/5
        var params = LinearLayout.LayoutParams(widths, LinearLayout.LayoutParams.WRAP_CONTENT)
        layout?.layoutParams=params

        helper?.setText(R.id.tv, item?.name)

        val img: ImageView? =helper?.getView(R.id.iv)
        Glide.with(ctx).load(item?.pic).into(img)
    }
}
