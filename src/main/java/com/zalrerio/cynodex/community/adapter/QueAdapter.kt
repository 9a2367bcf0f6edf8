/*
 * Binds community question rows with a round avatar, the name, decoded question text, hit and
 * answer counts, and a delete control whose visibility depends on the mode set through setStatue.
 */
package com.zalrerio.cynodex.community.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.community.bean.CommQueLstBean
import com.zalrerio.cynodex.utils.GlideUtils
import com.zalrerio.cynodex.utils.ViewUtils
import com.zhy.autolayout.utils.AutoUtils

/**
 * 社区问题列表adapter
 */
class QueAdapter(layoutResId: Int) : BaseQuickAdapter<CommQueLstBean.ListsBean, BaseViewHolder>(layoutResId) {
    /**
     * Here only the value 4 shows the delete control; 3 and every other value hide it.
     */
    private var order = 0

    override fun convert(helper: BaseViewHolder, item: CommQueLstBean.ListsBean) {
        val img = helper.getView<ImageView>(R.id.que_img)

        GlideUtils.loadCircleHeadImg(mContext, item.mid_avatar, img)
        helper.setText(R.id.que_name, item.user_name)
        helper.setText(R.id.que_content, ViewUtils.utf8ToString(item.doubt))
        helper.setText(R.id.que_ll, "浏览" + item.topic_hits)
        helper.setText(R.id.que_hd, "回答" + item.topic_rate_count)
        if (order == 4) {
            helper.setVisible(R.id.que_delete, true)
        } else {
            helper.setVisible(R.id.que_delete, false)
        }

        // The child click is registered on every bind, whatever the mode.
        helper.addOnClickListener(R.id.que_delete)
    }

    /**
     * Runs AutoUtils.auto once on each newly created row view before wrapping it, not on every
     * bind.
     */
    override fun createBaseViewHolder(view: View): BaseViewHolder {
        AutoUtils.auto(view)
        return super.createBaseViewHolder(view)
    }

    fun setStatue(order: Int) {
        this.order = order
    }
}
