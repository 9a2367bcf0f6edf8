/*
 * Shows picked images for a publish form and appends a blank ImageItem as an add tile while fewer
 * than maxImgCount images are held. setImages rebuilds the list and the placeholder flag. bind
 * draws either the add tile or the picture. Clicks reach one listener, which gets either a
 * position or ImagePickerUtils.IMAGE_ITEM_ADD, and images strips the placeholder again.
 */
package com.zalrerio.cynodex.shopforlease.adapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.utils.ImagePickerUtils
import com.zhy.autolayout.utils.AutoUtils

/**
 * 用于发布页面选择图片的Adapter
 */
class PublishImagePickerAdapter(private val mContext: Context, data: List<ImageItem>, private val maxImgCount: Int) : RecyclerView.Adapter<PublishImagePickerAdapter.SelectedPicViewHolder>() {
    private var mData: MutableList<ImageItem>? = null
    private val mInflater: LayoutInflater
    private var listener: OnRecyclerViewItemClickListener? = null//将点击item事件通过接口传递到Activity或者Fragment
    /**
     * True when the last entry of mData is the placeholder tile rather than a real image.
     */
    private var isAdded: Boolean = false

    val images: List<ImageItem>?
        get() = if (isAdded) ArrayList(mData!!.subList(0, mData!!.size - 1)) else mData

    init {


        mInflater = LayoutInflater.from(mContext)
        setImages(data)
    }

    fun setImages(data: List<ImageItem>?) {
        this.mData = ArrayList(data)
        // itemCount is mData's size at this point. With a limit of 9, eight images get a
        // placeholder, making 9 entries, while nine images get none.
        if (itemCount < maxImgCount) {
            mData!!.add(ImageItem())
            isAdded = true
        } else {
            isAdded = false
        }
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnRecyclerViewItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedPicViewHolder {
        val view = mInflater.inflate(R.layout.list_item_publish_image, parent, false)
        return SelectedPicViewHolder(view)
    }

    override fun onBindViewHolder(holder: SelectedPicViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return mData!!.size
    }

    interface OnRecyclerViewItemClickListener {
        fun onItemClick(view: View, position: Int)
    }


    inner class SelectedPicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private var clickPosition: Int = 0
        private val iv_img: ImageView
        private val iv_delete: ImageView

        init {
            iv_img = itemView.findViewById<View>(R.id.iv_img) as ImageView
            iv_delete = itemView.findViewById<View>(R.id.delete) as ImageView
            AutoUtils.auto(itemView)
        }

        fun bind(position: Int) {
            itemView.setOnClickListener(this)
            val item = mData!![position]

            // The placeholder is the last position only when isAdded is true. Its click reports
            // IMAGE_ITEM_ADD so the listener can tell it apart from a real index.
            if (isAdded && position == itemCount - 1) {
                iv_img.setImageResource(R.drawable.icon_add_64)
                iv_delete.visibility = View.GONE
                clickPosition = ImagePickerUtils.IMAGE_ITEM_ADD
            } else {
                // mContext must be an Activity for this cast to succeed.
                ImagePicker.getInstance().getImageLoader().displayImage(mContext as Activity, item.path, iv_img, 0, 0)
                iv_delete.visibility = View.VISIBLE
                clickPosition = position
            }
        }

        override fun onClick(v: View) {
            if (listener != null) {
                listener!!.onItemClick(v, clickPosition)
            }
        }
    }
}
