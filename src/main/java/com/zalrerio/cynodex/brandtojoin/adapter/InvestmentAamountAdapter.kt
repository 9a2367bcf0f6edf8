/*
 * Shows investment ranges as selectable chips. The chip whose id matches checkedId gets the
 * checked border and btn_bg0 text, and all others get the plain border with font_color_6. The
 * selection is a single id string set through setCheckedValues, which redraws every row.
 */
package com.zalrerio.cynodex.brandtojoin.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ta.utdid2.android.utils.StringUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.brandtojoin.bean.BrandTypeDataBean

class InvestmentAamountAdapter(layoutResId: Int) :
        BaseQuickAdapter<BrandTypeDataBean.InvestmentListsBean, BaseViewHolder>(layoutResId) {
    /**
     * Readable by callers but changed only through setCheckedValues. A null or empty value means
     * nothing is selected.
     */
    var checkedId: String? = null
        private set

    fun setCheckedValues(id: String) {
        this.checkedId = id
        notifyDataSetChanged()

    }

    override fun convert(holder: BaseViewHolder, data: BrandTypeDataBean.InvestmentListsBean) {
        val view = holder.getView<TextView>(R.id.cb_province)
        view.text = data.investment
        // A null or empty selection skips the comparison, so every chip gets the default style.
        if (!StringUtils.isEmpty(checkedId)) {

            // Matches by id string: for example, checkedId "2" highlights only the row whose id is
            // "2".
            if (checkedId == data.id) {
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
