/*
 * Binds each recommended post to a row layout through BaseQuickAdapter, filling the title,
 * excerpt, source and date text and loading the post thumbnail into the R.id.iv image with
 * GlideUtils.
 */
package com.zalrerio.cynodex.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.home.bean.HomeIndexBean
import com.zalrerio.cynodex.utils.GlideUtils

class RecommentToYouAdapter(layoutResId: Int) : BaseQuickAdapter<HomeIndexBean.DataBeanX.DetailBean.PositionListsBean, BaseViewHolder>(layoutResId) {

    /**
     * Called by BaseQuickAdapter for each row it binds; mContext is the context held by that base
     * class.
     */
    override fun convert(helper: BaseViewHolder, item: HomeIndexBean.DataBeanX.DetailBean.PositionListsBean) {
        val iv: ImageView = helper.getView(R.id.iv)
        helper.setText(R.id.tv_title,item.post_title)
        helper.setText(R.id.tv_abstract,item.post_excerpt)
        GlideUtils.load(mContext, item.post_thumb, iv)
        helper.setText(R.id.tv_author,item.post_source)
        helper.setText(R.id.tv_time,item.post_date)
    }


}
