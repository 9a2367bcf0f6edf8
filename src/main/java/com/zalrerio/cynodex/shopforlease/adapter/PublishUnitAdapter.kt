/*
 * Shows a list of strings in item_tv and colours the one equal to the stored id with btn_bg0 and
 * the rest with font_color_6. Both setCheckedId overloads store the id and then redraw the list.
 */
package com.zalrerio.cynodex.shopforlease.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R

class PublishUnitAdapter( layoutResId: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {

    /**
     * Holds the selected value; a null id passed to setCheckedId is stored as an empty string.
     */
    private var id=""
    override fun convert(helper: BaseViewHolder, item: String) {
        val tv = helper.getView<TextView>( R.id.item_tv)
        tv.text = item
        if (item==id){
            tv.setTextColor(mContext.resources.getColor(R.color.btn_bg0))
        }else{
            tv.setTextColor(mContext.resources.getColor(R.color.font_color_6))
        }
    }
    /**
     * Replaces the data and the selection together, so the new rows are drawn with the new id in a
     * single refresh.
     */
    fun setCheckedId(id:String?,lst:List<String>) {
        this.id=id?:""
        setNewData(lst)
    }
    fun setCheckedId(id:String?) {
        this.id=id?:""
        notifyDataSetChanged()
    }
}
