/*
 * Shows a list of case pictures, loading each item's url into the row image through GlideUtils
 * with the adapter's own context.
 */
package com.zalrerio.cynodex.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.bean.CasePicsArr
import com.zalrerio.cynodex.utils.GlideUtils

class CaseImgAdapter:BaseQuickAdapter<CasePicsArr,BaseViewHolder>(R.layout.item_case_detail){
    override fun convert(helper: BaseViewHolder?, item: CasePicsArr?) {
        val img:ImageView?=helper?.getView(R.id.img)
        GlideUtils.load(mContext,item?.url,img)
    }
}
