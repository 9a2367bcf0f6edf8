/*
 * Loads each string in the list through GlideUtils into the iv ImageView of
 * item_new_case_details_img. Unlike GoodsPicAdapter, it applies no AutoUtils scaling to created
 * holders.
 */
package com.zalrerio.cynodex.brandtojoin.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.utils.GlideUtils

/**
 *图片item
 */
class ImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_new_case_details_img) {

    override fun convert(helper: BaseViewHolder, item: String) {

        val view = helper.getView<ImageView>(R.id.iv)
        GlideUtils.load(mContext, item, view)
    }
}
