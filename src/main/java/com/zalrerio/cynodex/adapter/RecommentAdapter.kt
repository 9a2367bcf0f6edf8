/*
 * Binds recommended posts. Glide loads post_thumb into the row image using the Context given at
 * construction, and the title, excerpt, source and date fill the text views.
 */
package com.zalrerio.cynodex.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.bean.TypeClass

class RecommentAdapter(activity: Context) : BaseQuickAdapter<TypeClass.CommendListsBean, BaseViewHolder>(R.layout.item_recommend_to_you) {

    private val context: Context = activity

    override fun convert(helper: BaseViewHolder?, item: TypeClass.CommendListsBean?) {
        val imageView = helper?.getView<ImageView>(R.id.iv)

        Glide.with(context).load(item?.post_thumb).into(imageView)

        // setText returns the holder, so the four fields are set in one chain; the safe calls skip
        // it only when helper is null.
        helper?.setText(R.id.tv_title,item?.post_title)?.setText(R.id.tv_abstract,item?.post_excerpt)?.setText(R.id.tv_author,item?.post_source)?.setText(R.id.tv_time,item?.post_date)
    }
}
