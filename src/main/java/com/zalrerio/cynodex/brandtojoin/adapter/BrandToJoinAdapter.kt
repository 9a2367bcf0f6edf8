/*
 * Binds each brand list entry. It loads the thumbnail through GlideUtils and fills in title,
 * industry, store count, investment and application count. The entry's cp_service strings appear
 * as a four-column grid driven by a fresh BrandToJoinItemAdapter. A click on brand_zx is
 * registered as a child click, and AutoUtils scales each row as its holder is created.
 */
package com.zalrerio.cynodex.brandtojoin.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.brandtojoin.bean.BrandListBean
import com.zalrerio.cynodex.utils.GlideUtils
import com.zhy.autolayout.utils.AutoUtils

/**
 * 品牌列表条目
 */
class BrandToJoinAdapter : BaseQuickAdapter<BrandListBean.ListsBean, BaseViewHolder>(R.layout.item_brand_list) {


    override fun convert(helper: BaseViewHolder, item: BrandListBean.ListsBean) {

        val view = helper.getView<ImageView>(R.id.brand_item_img)
        GlideUtils.load(mContext, item.cp_thumb, view)
        helper.setText(R.id.brand_item_title, item.cp_title)
        // Industry and store count get fixed Chinese label prefixes, while investment and
        // application count are shown as they come.
        helper.setText(R.id.brand_item_sshy, "所属行业：" + item.industry_name)
        helper.setText(R.id.brand_item_mdsl, "门店数量：" + item.cpy_opa_num)
        helper.setText(R.id.brand_item_tzed, item.investment)
        helper.setText(m.xin.com.cynodex.R.id.brand_item_ysjjm, item.cpy_apply_num)

        // Rows are recycled, so the nested grid is rebuilt on every bind. The else branch clears
        // its adapter so an entry without services does not show tags left over from an earlier
        // brand.
        if (!item.cp_service.isEmpty()) {

            val recycler = helper.getView<RecyclerView>(m.xin.com.cynodex.R.id.brand_item_recycler)
            // Four service tags per grid row.
            val layoutManager = GridLayoutManager(mContext, 4)
            // 是否自动测量子View
            layoutManager.isAutoMeasureEnabled = true
            if (recycler != null) {
                recycler.layoutManager = layoutManager
            }
            // A new nested adapter is made per bind and holds only this entry's services.
            var adapter = BrandToJoinItemAdapter()
            recycler.adapter = adapter
            adapter.setNewData(item.cp_service)
        } else {
            helper.getView<RecyclerView>(m.xin.com.cynodex.R.id.brand_item_recycler)?.adapter = null
        }

        // Clicks on brand_zx reach the host through the adapter's child-click listener, together
        // with this row's position.
        helper.addOnClickListener(R.id.brand_zx)
    }

    /**
     * AutoUtils.auto adjusts the inflated view's sizes before the base class wraps it in a holder.
     */
    override fun createBaseViewHolder(view: View?): BaseViewHolder {
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view)
    }
}
