/*
 * Binds home entry items to grid cells, with a picture loaded by Glide and the name shown in the
 * font_color_3 color.
 */
package com.zalrerio.cynodex.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.home.bean.HomeIndexBean
import com.zhy.autolayout.utils.AutoUtils

class HomeEntryAdapter(mContext: Activity?) :
        BaseQuickAdapter<HomeIndexBean.DataBeanX.DetailBean.EntryListsBean, BaseViewHolder>(R.layout.item_home_grid_item) {

    override fun convert(helper: BaseViewHolder?, item: HomeIndexBean.DataBeanX.DetailBean.EntryListsBean?) {
        val iv:ImageView?=helper?.getView(R.id.iv)
        Glide.with(mContext).load(item?.pic).into(iv)
        helper?.setText(R.id.tv,item?.name)
        helper?.setTextColor(R.id.tv,mContext.resources.getColor(R.color.font_color_3))
    }

    /**
     * Each new row view goes through AutoUtils.auto before its holder is made, so its sizes are
     * adjusted once at creation and not on every bind.
     */
    override fun createBaseViewHolder(view: View?): BaseViewHolder {
        AutoUtils.auto(view)
        return super.createBaseViewHolder(view)

    }
}
