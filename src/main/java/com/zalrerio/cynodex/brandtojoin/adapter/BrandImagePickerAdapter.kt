/*
 * Grid adapter for picking brand images that holds the chosen images plus, while under the limit,
 * one extra placeholder cell used as the "add" button. setImages copies the list and decides
 * whether the placeholder is appended; the images getter strips it again. Each holder reports
 * clicks through the item listener and deletions through the delete listener.
 */
package com.zalrerio.cynodex.brandtojoin.adapter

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
 * mContext must be an Activity, since bind casts it to one when loading images.
 */
class BrandImagePickerAdapter(private val mContext: Context, images: List<ImageItem>,
                              private val maxImgCount: Int) : RecyclerView.Adapter<BrandImagePickerAdapter.SelectedPicViewHolder>() {


    private val mInflater: LayoutInflater
    private var mData: MutableList<ImageItem>? = null
    /**
     * True when the last element of mData is the empty placeholder rather than a real image.
     */
    private var isAdded: Boolean = false
    private var listener: OnRecyclerViewItemClickListener? = null
    private var deleteListener: DeleteImageListener? = null

    /**
     * Returns a copy without the placeholder when one is present; otherwise it returns the backing
     * list itself.
     */
    val images: List<ImageItem>?
        get() = if (isAdded) ArrayList(mData!!.subList(0, mData!!.size - 1)) else mData

    init {
        mInflater = LayoutInflater.from(mContext)
        setImages(images)
    }

    /**
     * itemCount here is already the copied list's size. Example: maxImgCount 9 with 3 images gives
     * 4 cells, the last being "add"; with 9 images no placeholder is added and isAdded is false.
     */
    fun setImages(data: List<ImageItem>) {
        mData = ArrayList(data)
        if (itemCount < maxImgCount) {
            mData!!.add(ImageItem())
            isAdded = true
        } else {
            isAdded = false
        }
        notifyDataSetChanged()
    }

    fun setOnDeleteImageListener(deleteListener: DeleteImageListener) {
        this.deleteListener = deleteListener
    }

    fun setOnItemClickListener(listener: OnRecyclerViewItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedPicViewHolder {
        val view = mInflater.inflate(R.layout.list_item_publish_image_brand, parent, false)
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

    /**
     * Receives the ImageItem itself, not its position, so the listener must find and remove it in
     * its own data.
     */
    interface DeleteImageListener {
        fun setOnDeleteImageListener(item: ImageItem)
    }

    inner class SelectedPicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private val iv_img: ImageView = itemView.findViewById(R.id.iv_img) as ImageView
        private val iv_delete: ImageView = itemView.findViewById(R.id.delete) as ImageView
        /**
         * Position reported on item click: the real index, or ImagePickerUtils.IMAGE_ITEM_ADD for
         * the placeholder cell.
         */
        private var clickPosition: Int = 0

        init {
            AutoUtils.auto(itemView)
        }

        fun bind(position: Int) {
            itemView.setOnClickListener(this)
            val item = mData!![position]
            // The placeholder is always the last cell when isAdded is true, so it gets the add
            // icon and a hidden delete button.
            if (isAdded && position == itemCount - 1) {
                iv_img.setImageResource(R.drawable.pic_add_merchandise)
                iv_delete.visibility = View.GONE
                clickPosition = ImagePickerUtils.IMAGE_ITEM_ADD
            } else {
                ImagePicker.getInstance().getImageLoader().displayImage(mContext as Activity, item.path, iv_img, 0, 0)
                iv_delete.visibility = View.VISIBLE
                clickPosition = position
                // The delete handler captures this bind's item, so a rebind after a list change
                // points it at the new item.
                iv_delete.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (deleteListener != null) {
                            deleteListener!!.setOnDeleteImageListener(item)
                        }

                    }
                })
            }
        }

        /**
         * Both real images and the add cell go through this handler, told apart only by
         * clickPosition.
         */
        override fun onClick(v: View) {
            if (listener != null) {
                listener!!.onItemClick(v, clickPosition)
            }
        }
    }
}
