/*
 * Shows each service string of a brand as one text cell in the grid inside a brand row. AutoUtils
 * is applied as each cell's holder is created.
 */
package com.zalrerio.cynodex.brandtojoin.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zhy.autolayout.utils.AutoUtils

/**
 * 品牌列表条目 下的cp_service条目
 */
class BrandToJoinItemAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_brand_service) {

    override fun convert(helper: BaseViewHolder, item: String) {

        helper.setText(R.id.tv, item)

    }

    /**
     * Scales the cell layout through AutoUtils before the base class builds the holder.
     */
    override fun createBaseViewHolder(view: View?): BaseViewHolder {
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view)
    }


}
