/*
 * Shows provinces as check boxes and keeps the checked adapter positions in a SparseBooleanArray,
 * which outlives view recycling. convert attaches a listener that writes to the array and then
 * restores the box state from it, while setChecked swaps in an outside array and redraws every
 * row.
 */
package com.zalrerio.cynodex.adapter

import android.util.SparseBooleanArray
import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.bean.PerfectBean

class AreaAdapter:BaseQuickAdapter<PerfectBean.DataBean.ProvinceListsBean,BaseViewHolder>(R.layout.item_area){
    private var mChecks: SparseBooleanArray = SparseBooleanArray()

    override fun convert(helper: BaseViewHolder?, item: PerfectBean.DataBean.ProvinceListsBean?) {
        val position = helper?.position as Int

        val cbProvince: CheckBox =helper!!.getView(R.id.cb_province)
        cbProvince.tag = position
        // The position is read back from the tag rather than captured, so a recycled box reports
        // the row it shows now.
        cbProvince?.setOnCheckedChangeListener { buttonView, isChecked ->
            val position = buttonView.tag as Int
            if (isChecked) {
                mChecks.put(position, true)
            } else {
                mChecks.delete(position)
            }
        }

        // The listener is already attached, so this call can fire it, but it only writes back the
        // value it just read.
        helper?.setChecked(R.id.cb_province, mChecks.get(position, false))

        helper?.setText(R.id.cb_province, item?.province)

        helper?.addOnClickListener(R.id.cb_province)
    }

    fun setChecked(list: SparseBooleanArray) {
        this.mChecks = list
        notifyDataSetChanged()
    }
}
