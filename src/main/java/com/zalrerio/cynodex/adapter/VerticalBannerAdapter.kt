package com.zalrerio.cynodex.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.taobao.library.BaseBannerAdapter
import com.taobao.library.VerticalBannerView
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.bean.TypeClass

/**
 * The headlines of the old home page's vertical banner: two tagged titles an item; a tap opens
 * the item's page in H5HomeActivity, like the page's other links.
 */
class VerticalBannerAdapter(datas: List<TypeClass.MsgListsBean>?, private val activity: Activity?) :
        BaseBannerAdapter<TypeClass.MsgListsBean>(datas) {

    override fun getView(parent: VerticalBannerView): View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_vertical_banner, parent, false)

    override fun setItem(view: View, data: TypeClass.MsgListsBean) {
        view.findViewById<TextView>(R.id.vb_tag1)!!.text = data.tag1
        view.findViewById<TextView>(R.id.vb_title1)!!.text = data.title1
        view.findViewById<TextView>(R.id.vb_tag2)!!.text = data.tag2
        view.findViewById<TextView>(R.id.vb_title2)!!.text = data.title2
        view.setOnClickListener {
            activity?.startActivity(Intent().setClassName(activity, "com.zalrerio.cynodex.activity.H5HomeActivity")
                    .putExtra("url", data.url))
        }
    }
}
