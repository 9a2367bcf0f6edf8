/*
 * Binds the review rows of a question's detail view: round avatar, nickname, time, review text and
 * like count. It also sets a like icon whose look follows the item's is_fav flag and which reports
 * taps as a child click.
 */
package com.zalrerio.cynodex.community.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.community.bean.QueDetailsBean
import com.zalrerio.cynodex.utils.GlideUtils

/**
 * 问逗 详情 点评 的adapter
 */
class QueDetailsRateAdapter(layoutResId: Int) :
        BaseQuickAdapter<QueDetailsBean.RateListsBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: QueDetailsBean.RateListsBean) {
        val img_userHead = helper.getView<ImageView>(R.id.img_userHead)  //头像
        GlideUtils.loadCircleHeadImg(mContext, item.user_head_thumb, img_userHead)

        helper.setText(R.id.name, item.user_nick_name) //名称
        helper.setText(R.id.time, item.create_time) //时间
        helper.setText(R.id.content, item.rate_content) //点评
        helper.setText(R.id.likeNum, item.rate_points_count) //点赞数量
        // Only an is_fav value of 1 shows the orange icon; 0 or any other value shows the plain
        // one.
        if (item.is_fav == 1) {
            helper.setImageResource(R.id.img_like, R.drawable.icon_video_collection_orang_x)
        } else {
            helper.setImageResource(R.id.img_like, R.drawable.icon_video_collection_x)
        }
        helper.addOnClickListener(R.id.img_like)
    }

}
