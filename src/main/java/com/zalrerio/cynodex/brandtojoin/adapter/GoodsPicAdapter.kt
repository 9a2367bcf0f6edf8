/*
 * Displays a list of image addresses, loading each one through GlideUtils into the iv ImageView of
 * item_brand_details_goods_img. Each view is passed through AutoUtils when its holder is created,
 * so the images follow the scaled layout.
 */
package com.zalrerio.cynodex.brandtojoin.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.utils.GlideUtils
import com.zhy.autolayout.utils.AutoUtils

class GoodsPicAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_brand_details_goods_img) {

    /**
     * The item string is handed unchanged to GlideUtils as the image source.
     */
    override fun convert(helper: BaseViewHolder, item: String) {

        val view = helper.getView<ImageView>(R.id.iv)
        GlideUtils.load(mContext, item, view)
    }

    override fun createBaseViewHolder(view: View?): BaseViewHolder {
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view)
    }

}
