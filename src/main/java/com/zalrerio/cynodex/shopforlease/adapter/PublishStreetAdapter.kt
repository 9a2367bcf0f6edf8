/*
 * Binds street rows by shortname only. Unlike the province, city and area adapters, it keeps no
 * selected ID, so every row looks the same.
 */
package com.zalrerio.cynodex.shopforlease.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.shopforlease.bean.StreetBean
import com.zhy.autolayout.utils.AutoUtils

class PublishStreetAdapter(layoutResId: Int) : BaseQuickAdapter<StreetBean.StreetItem, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: StreetBean.StreetItem) {
        val nameView = helper.getView<View>(R.id.item_tv) as TextView
        val arrowView = helper.getView<View>(R.id.item_iv) as ImageView
        nameView.setText(item.shortname)
        // The arrow is hidden unconditionally, so the arrow in the item layout never appears for
        // streets.
        arrowView.visibility = View.GONE
    }

    override fun createBaseViewHolder(view: View?): BaseViewHolder {
        AutoUtils.auto(view)
        return super.createBaseViewHolder(view)
    }
}
