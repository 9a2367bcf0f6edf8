package com.zalrerio.cynodex.serviceProvider

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.lzy.imagepicker.bean.ImageItem
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.utils.GlideUtils
import com.zalrerio.cynodex.utils.ImagePickerUtils

/**
 * Grid of the pictures chosen for a case or a provider's certificates, with an add cell at the end
 * while fewer than maxImgCount are chosen. A click hands the position, or
 * ImagePickerUtils.IMAGE_ITEM_ADD for the add cell, to the listener.
 */
class ImagePickerAdapter(private val mContext: Context, data: List<ImageItem>, private var maxImgCount: Int) :
        RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder>() {
    private var mData: MutableList<ImageItem> = ArrayList()
    private var listener: OnRecyclerViewItemClickListener? = null
    private var isAdded = false

    /** The chosen pictures, without the add cell. */
    val images: List<ImageItem>
        get() = if (isAdded) ArrayList(mData.subList(0, mData.size - 1)) else ArrayList(mData)

    init {
        setImages(data)
    }

    fun setImages(data: List<ImageItem>) {
        mData = ArrayList(data)
        isAdded = mData.size < maxImgCount
        if (isAdded) mData.add(ImageItem())
        notifyDataSetChanged()
    }

    /** Changes the most pictures the grid takes; the add cell follows from the current pictures. */
    fun setmaxImgCount(maxImgCount: Int) {
        this.maxImgCount = maxImgCount
        setImages(images)
    }

    fun setOnItemClickListener(listener: OnRecyclerViewItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedPicViewHolder =
            SelectedPicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_publish_image, parent, false))

    override fun onBindViewHolder(holder: SelectedPicViewHolder, position: Int) = holder.bind(position)

    override fun getItemCount(): Int = mData.size

    interface OnRecyclerViewItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    inner class SelectedPicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private var clickPosition = 0
        private val ivImg = itemView.findViewById<ImageView>(R.id.iv_img)
        private val ivDelete = itemView.findViewById<ImageView>(R.id.delete)

        fun bind(position: Int) {
            itemView.setOnClickListener(this)
            if (isAdded && position == itemCount - 1) {
                ivImg.setImageResource(R.drawable.icon_add_64)
                ivDelete.visibility = View.GONE
                clickPosition = ImagePickerUtils.IMAGE_ITEM_ADD
            } else {
                GlideUtils.load(mContext, mData[position].path, ivImg)
                ivDelete.visibility = View.VISIBLE
                clickPosition = position
            }
        }

        override fun onClick(v: View) {
            listener?.onItemClick(v, clickPosition)
        }
    }
}
