/*
 * Binds industry rows to a checkbox that shows the industry name and is checked when is_checked is
 * 1, and passes checkbox taps to the adapter's child-click listener. setIsRevise must be called
 * before any row binds, because convert reads the lateinit mode and would otherwise throw
 * UninitializedPropertyAccessException.
 */
package com.zalrerio.cynodex.adapter

import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.bean.PerfectBean

class IndustryPerctInfoAdapter : BaseQuickAdapter<PerfectBean.DataBean.IndustryListsBean, BaseViewHolder>(R.layout.item_industry) {


    private lateinit var isRevise: String

    override fun convert(helper: BaseViewHolder?, item: PerfectBean.DataBean.IndustryListsBean?) {

        helper?.setText(R.id.cb_province, item?.industry_name)

        val checkBox = helper!!.getView<CheckBox>(R.id.cb_province)

        if (item!!.is_checked == 1){
            checkBox.isChecked = true
        }else{
            checkBox.isChecked = false
        }

        helper.addOnClickListener(R.id.cb_province)

        // Modes "1" and "2" lock the checkbox, so a tap neither toggles it nor reaches the click
        // listener registered above.
        if (isRevise.isNotEmpty()){
            when(isRevise){
                "1","2"->{
                    checkBox.isFocusable = false
                    checkBox.isClickable = false
                    checkBox.isFocusableInTouchMode = false
                }
            }
        }
    }

    fun setIsRevise(revise: String) {
        this.isRevise = revise
    }
}
