package com.zalrerio.cynodex.video.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

/** Pages of the video feed: one prepared view per video, shown in list order. */
class DouYinAdapter(private var mViews: List<View>) : PagerAdapter() {

    fun setmViews(views: List<View>) {
        mViews = views
    }

    override fun getCount(): Int = mViews.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = mViews[position]
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    // The list is refilled in place, so every page is rebuilt on notifyDataSetChanged.
    override fun getItemPosition(item: Any): Int = POSITION_NONE
}
