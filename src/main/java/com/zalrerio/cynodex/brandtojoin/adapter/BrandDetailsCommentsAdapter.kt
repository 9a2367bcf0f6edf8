/*
 * Adapter for brand comments that binds the author's avatar, name, text, time and like state, and
 * nests a second RecyclerView for replies. At most three replies are shown at first, and the
 * hidden count goes to the nested adapter. A tap on its "more" child swaps in the full reply list.
 * Like and reply taps are forwarded as child clicks to whoever listens on this adapter.
 */
package com.zalrerio.cynodex.brandtojoin.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ta.utdid2.android.utils.StringUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.brandtojoin.bean.BrandDetailsBean
import com.zalrerio.cynodex.utils.GlideUtils

class BrandDetailsCommentsAdapter : BaseQuickAdapter<BrandDetailsBean.ListsBean, BaseViewHolder>(R.layout.item_new_company_comments) {
    override fun convert(holder: BaseViewHolder, data: BrandDetailsBean.ListsBean) {
        val head_iv = holder.getView<ImageView>(R.id.head_iv)
        val comments_zan = holder.getView<ImageView>(R.id.comments_zan)
        val comments_zan_tv = holder.getView<TextView>(R.id.comments_zan_tv)
        val recyclerview = holder.getView<RecyclerView>(R.id.comments_recycler)

        GlideUtils.loadCircleHeadImg(mContext, data.mid_avatar, head_iv)
        holder.setText(R.id.comments_name, data.user_name)
        holder.setText(R.id.comments_desc, data.rate_content)
        holder.setText(R.id.comments_time, data.create_time)

        // A new layout manager and reply adapter are built on every bind, so no reply state
        // carries over when a recycled row shows another comment.
        recyclerview.layoutManager = LinearLayoutManager(mContext)
        val adapter = BrandDetailsCommentsDetailsAdapter(R.layout.item_new_comments_details)
        // Number of replies left out of the first view; it stays 0 when three or fewer replies
        // exist.
        var remain = 0
        if (data.reply_lists != null) {
            var list = ArrayList<BrandDetailsBean.ListsBean.ReplyListsBean>()
            // Example: 5 replies gives list = replies 0..2 and remain = 5 - 3 = 2; with 3 replies
            // the whole list is used and remain stays 0.
            if (data.reply_lists.size > 3) {
                for (i in data.reply_lists.indices) {
                    if (i < 3) {
                        list.add(data.reply_lists[i])
                    }
                }
                remain = data.reply_lists.size - list.size
                adapter.setNewData(list)
            } else {
                adapter.setNewData(data.reply_lists)
            }
            // An empty but non-null reply list lands in the else branch and hides the nested list,
            // the same as a null list.
            if (data.reply_lists != null && data.reply_lists.size > 0) {
                recyclerview.visibility = View.VISIBLE
                val reply_lists = data.reply_lists
                // The comment author's id and the hidden count reach the reply adapter before it
                // is attached.
                adapter.setUserId(data.user_id, remain)
                recyclerview.adapter = adapter
                // Tapping the "more" child replaces the trimmed list with every reply of this
                // comment.
                adapter.setOnItemChildClickListener { _, view, _ ->
                    if (view.id == R.id.comments_d_more) {
                        adapter.setNewData(reply_lists)
                    }
                }
            } else {
                adapter.setNewData(ArrayList())
                recyclerview.visibility = View.GONE
            }
        } else {
            adapter.setNewData(ArrayList())
            recyclerview.visibility = View.GONE
        }

        // is_fav 0 shows the grey like icon; any other value shows the red one.
        if (data.is_fav == 0) {
            comments_zan.setImageDrawable(mContext.resources.getDrawable(R.drawable.icon_give_a_like_gray))
        } else {
            comments_zan.setImageDrawable(mContext.resources.getDrawable(R.drawable.icon_give_a_like_red))
        }

        // An empty count or the text "0" shows the placeholder label in grey instead of a number.
        if (!StringUtils.isEmpty(data.point_count) && data.point_count != "0") {
            comments_zan_tv.text = data.point_count
            comments_zan_tv.setTextColor(mContext.resources.getColor(R.color.zan_color))
        } else {
            comments_zan_tv.text = "点赞"
            comments_zan_tv.setTextColor(mContext.resources.getColor(R.color.font_color_9))
        }
        // Registers the like row and the reply button as child click targets, so the outer
        // screen's item-child click listener receives them.
        holder.addOnClickListener(R.id.comments_zan_linear)
        holder.addOnClickListener(R.id.comments_hf)
    }
}
