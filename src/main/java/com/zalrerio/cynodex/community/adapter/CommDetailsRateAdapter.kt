/*
 * Binds each comment row: the round avatar, nickname, time, decoded comment text and like count.
 * The like icon depends on is_fav. Taps on that icon go to the adapter's child-click listener.
 */
package com.zalrerio.cynodex.community.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.community.bean.CommDetailsRateLstBean
import com.zalrerio.cynodex.utils.GlideUtils
import com.zalrerio.cynodex.utils.ViewUtils

/**
 *视频右评论列表adapter
 */
class CommDetailsRateAdapter(layoutResId: Int) : BaseQuickAdapter<CommDetailsRateLstBean.RateListsBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: CommDetailsRateLstBean.RateListsBean) {
        GlideUtils.loadCircleHeadImg(mContext, item.user_head_thumb, helper.getView<ImageView>(R.id.img_userHead))
        helper.setText(R.id.name, item.user_nick_name)
        helper.setText(R.id.time, item.create_time)
        // The comment text is stored encoded and is decoded with ViewUtils.utf8ToString.
        // EditorQueActivity encodes question text with stringToUtf8.
        helper.setText(R.id.content, ViewUtils.utf8ToString( item.rate_content))
        helper.setText(R.id.likeNum,item.goods_point)
        // Only is_fav equal to 1 shows the orange icon. Any other value, such as 0, shows the
        // plain one.
        if (item.is_fav==1){
            //已收藏
            helper.setImageResource(R.id.img_like,R.drawable.icon_video_collection_orang_x)
        }else{
            //未收藏
            helper.setImageResource(R.id.img_like,R.drawable.icon_video_collection_x)
        }
        // Registering the id sends taps on the icon to the child-click listener, not the row's
        // item-click listener.
        helper.addOnClickListener(R.id.img_like)
    }
}
