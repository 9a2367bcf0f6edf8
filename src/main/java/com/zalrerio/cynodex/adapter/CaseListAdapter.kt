/*
 * Lists cases with their logo and description, and can show a delete overlay with a check box on
 * each row. setVisible sets one shared flag and redraws all rows, so convert then either shows the
 * overlay with the box reset to unchecked or hides it.
 */
package com.zalrerio.cynodex.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.bean.CaseLists
import com.zalrerio.cynodex.utils.GlideUtils

class CaseListAdapter:BaseQuickAdapter<CaseLists,BaseViewHolder>(R.layout.item_case_list){
    private var helpers: BaseViewHolder?=null

    private var isDelete=false
    override fun convert(helper: BaseViewHolder?, item: CaseLists?) {
        if (helper!=null){
            helpers=helper
        }
        val img:ImageView?=helper?.getView(R.id.img)
        GlideUtils.load(mContext,item?.case_logo,img)
        helper?.setText(R.id.tv,item?.case_desc)

        helper?.addOnClickListener(R.id.cb_delete)

        val rlDelete:RelativeLayout? =helper?.getView(R.id.rl_delete)
        val cbDelete=helper?.getView<CheckBox>(R.id.cb_delete)
        // Each rebind in delete mode unchecks the box, so a check made on screen does not survive
        // a redraw.
        if (isDelete){
            rlDelete!!.visibility=View.VISIBLE
            cbDelete!!.isChecked=false
        }else{
            rlDelete!!.visibility=View.GONE
        }
    }

    /**
     * Turning delete mode on or off always redraws the whole list.
     */
    fun setVisible(delete:Boolean){
        this.isDelete=delete
        notifyDataSetChanged()
    }
}
