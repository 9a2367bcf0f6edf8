/*
 * Shows each Rates entry as an item_pop_comment row with the author's nick name, time, text, like
 * count and like icon, plus a circular avatar loaded through GlideUtils. The like icon is
 * registered as a child click target, so taps on it reach the adapter's child click listener and
 * not the row click.
 */
package com.zalrerio.cynodex.video.adapter

import android.content.Context
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cynodex.mvp.demo.data.bean.Rates
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.utils.GlideUtils
import com.zalrerio.cynodex.utils.ViewUtils

class VideoRateListAdapter(private val context: Context) :
        BaseQuickAdapter<Rates?, BaseViewHolder?>(R.layout.item_pop_comment) {

    /**
     * Every call is null-safe: a null helper sets nothing, and a null item gives null texts and
     * the unliked icon.
     */
    override fun convert(helper: BaseViewHolder?, item: Rates?) {
        helper?.setText(R.id.name, item?.user_nick_name)
                ?.setText(R.id.time, item?.create_time)
                ?.setText(R.id.content, ViewUtils.utf8ToString(item?.rate_content))
                ?.setText(R.id.likeNum, item?.goods_point)
        // The liked icon is set only when is_fav is 1; any other value shows the unliked icon.
        if (item?.is_fav==1) {
            helper?.setImageResource(R.id.img_like, R.drawable.icon_video_collection_orang_x)
        } else {
            helper?.setImageResource(R.id.img_like, R.drawable.icon_video_collection_x)
        }
        val view: ImageView? = helper?.getView(R.id.img_userHead)
        // The avatar is requested only for a non-null item, and the view passed on may itself be
        // null.
        if (item != null) {
            GlideUtils.loadCircleHeadImg(context, item.user_head_thumb, view)
        }

        // This runs on every bind, so recycled rows keep img_like clickable.
        helper?.addOnClickListener(R.id.img_like)
    }
}
