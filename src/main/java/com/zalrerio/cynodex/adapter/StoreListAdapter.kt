/*
 * Binds shop list rows. Glide loads dot_thumb into the icon using the constructor's Context, and
 * the title, favourite count, rate count and hit count fill the text views.
 */
package com.zalrerio.cynodex.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.bean.TypeClass

class StoreListAdapter(private val context: Context) : BaseQuickAdapter<TypeClass.ShopListsBean, BaseViewHolder>(R.layout.item_storelist) {

    override fun convert(helper: BaseViewHolder?, item: TypeClass.ShopListsBean?) {
        val imageView = helper?.getView<ImageView>(R.id.iv_icon)

        Glide.with(context).load(item?.dot_thumb).into(imageView)

        // The rate and hit counts get a fixed text prefix through string templates, so a null item
        // or count shows as the text null.
        helper?.setText(R.id.tv_title,item?.dot_title)?.setText(R.id.tv_heart,item?.dot_fav_count)?.setText(R.id.tv_evaluate,"评论${item?.dot_rate_count}")?.setText(R.id.tv_browse,"浏览${item?.dot_hits_count}")
    }
}
