/*
 * Supplies banner slide views to a pager-style widget through BaseAdapter, making a full-size
 * ImageView for each slot and loading each slide's photo with Glide. When setInfiniteLoop turns
 * looping on, getCount reports Integer.MAX_VALUE and getPosition maps each virtual position back
 * into the list by modulo. Views are recycled through a ViewHolder kept in the view's tag. The
 * holder also keeps the pending Glide target, so a reused view's old load can be cleared before a
 * new one starts. Once the bitmap arrives, the view height is resized to keep the image's aspect
 * ratio at screen width, and taps are passed to the registered OnItemClickListener.
 */
package com.zalrerio.cynodex.home.adapter

import android.content.Context
import android.graphics.Bitmap
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.signature.StringSignature
import com.zalrerio.cynodex.home.bean.HomeIndexBean

/**
 * 复写适配器
 */
class ImagePagerAdapter(private val context: Context, private val imageIdList: List<HomeIndexBean.DataBeanX.DetailBean.SliderListsBean>) : BaseAdapter() {
    /**
     * Item count taken once in init; getPosition wraps virtual positions by it.
     */
    private var size: Int = 0
    /**
     * 是否是无限循环
     *
     * @return
     */
    fun isInfiniteLoop(): Boolean {
        return this.isInfiniteLoop
    }

    private var isInfiniteLoop: Boolean = false

    override fun getCount(): Int {
        return if (isInfiniteLoop) Integer.MAX_VALUE else imageIdList.size
    }

    /**
     * get really position
     *
     * @param position
     * @return
     */
    private fun getPosition(position: Int): Int {
        // With three slides, virtual position 7 maps to 7 % 3 = 1; without looping the position is
        // used unchanged.
        return if (isInfiniteLoop) position % size else position
    }

    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    private var itemlistener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.itemlistener = onItemClickListener
    }

    override fun getView(position: Int, convertView: View?, container: ViewGroup): View {
        var convertView = convertView
        val holder: ViewHolder
        if (convertView == null) {
            holder = ViewHolder()
            holder.imageView = ImageView(context)
            convertView = holder.imageView
            holder.imageView!!.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            holder.imageView!!.scaleType = ImageView.ScaleType.FIT_XY
            convertView!!.tag = holder

        } else {
            holder = convertView.tag as ViewHolder
        }
        val glide = Glide.with(context)
        // A recycled view may still have a load in flight for an earlier position; clearing it
        // stops that bitmap from landing in this view later.
        holder.target?.let { Glide.clear(it) }
        // The time-based signature gives every call a new cache key, so Glide does not reuse an
        // earlier cached result for this request.
        holder.target = glide.load(imageIdList[getPosition(position)].photo).asBitmap().signature(StringSignature(System.currentTimeMillis().toString())).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {

                val width = resource.width
                val height = resource.height

                // Height follows the bitmap's aspect ratio at full screen width: an 800x400 bitmap
                // on a 1080-pixel-wide screen gives 400 / 800 * 1080 = 540.
                val scaleHeight = (height.toFloat() / width * getScreenWidth(context)).toInt()

                val layoutParams = holder.imageView!!.layoutParams
                layoutParams.height = scaleHeight
                holder.imageView!!.scaleType = ImageView.ScaleType.FIT_XY
                holder.imageView!!.setImageBitmap(resource)
                holder.imageView!!.layoutParams = layoutParams
            }
        })

        // The listener receives the slide bean and its wrapped list index, not the virtual pager
        // position.
        holder.imageView!!.setOnClickListener { itemlistener?.onItemClickListener(imageIdList[getPosition(position)], getPosition(position)) }
        return convertView
    }


    /**
     * if set to infinite loop
     *
     * @param isInfiniteLoop
     * @return
     */
    fun setInfiniteLoop(isInfiniteLoop: Boolean): ImagePagerAdapter {
        this.isInfiniteLoop = isInfiniteLoop
        // Returns the adapter itself so the call can be chained.
        return this
    }

    private class ViewHolder {
        internal var imageView: ImageView? = null
        internal var target: SimpleTarget<Bitmap>? = null
    }

    /**
     * Runs after the property initializers above, so size ends up as the list's length.
     */
    init {
        size = imageIdList.size
        isInfiniteLoop = false
    }

    interface OnItemClickListener {
        fun onItemClickListener(obj: Any, position: Int)
    }

    companion object {

        fun getScreenWidth(context: Context): Int {
            val resources = context.resources
            val dm: DisplayMetrics = resources.displayMetrics
            return dm.widthPixels
        }
    }

}
