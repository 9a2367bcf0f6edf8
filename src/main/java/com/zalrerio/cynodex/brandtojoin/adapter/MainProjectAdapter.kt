/*
 * Shows main projects as selectable chips, highlighting the one whose project_name equals
 * checkedId with the checked border and btn_bg0 text. setCheckedValues stores the name and redraws
 * all rows. A null or empty selection leaves every chip in the default style.
 */
package com.zalrerio.cynodex.brandtojoin.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ta.utdid2.android.utils.StringUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.brandtojoin.bean.BrandTypeDataBean

class MainProjectAdapter(layoutResId: Int) : BaseQuickAdapter<BrandTypeDataBean.ProjectListsBean, BaseViewHolder>(layoutResId) {
    /**
     * Publicly settable, but assigning it directly does not refresh the list. setCheckedValues
     * both stores the value and redraws.
     */
    var checkedId: String? = null

    fun setCheckedValues(id: String) {
        this.checkedId = id
        notifyDataSetChanged()

    }

    override fun convert(holder: BaseViewHolder, data: BrandTypeDataBean.ProjectListsBean) {
        val view = holder.getView<TextView>(R.id.cb_province)
        view.text = data.project_name
        if (!StringUtils.isEmpty(checkedId)) {

            // Matches by project_name rather than an id, so two projects with the same name would
            // both be highlighted.
            if (checkedId == data.project_name) {
                view.setBackgroundDrawable(view.context.resources.getDrawable(R.drawable.shape__border_check))
                view.setTextColor(view.context.resources.getColor(R.color.btn_bg0))
            } else {
                view.setBackgroundDrawable(view.context.resources.getDrawable(R.drawable.radius_5_btn_viewline_bg))
                view.setTextColor(view.context.resources.getColor(R.color.font_color_6))
            }
        } else {
            view.setBackgroundDrawable(view.context.resources.getDrawable(R.drawable.radius_5_btn_viewline_bg))
            view.setTextColor(view.context.resources.getColor(R.color.font_color_6))
        }
    }

}
