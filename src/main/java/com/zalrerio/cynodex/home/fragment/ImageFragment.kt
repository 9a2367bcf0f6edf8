/*
 * Shows one banner slide: changeImg stores the slide data, and onCreateView inflates the layout
 * and displays the slide's photo with ImageUtil.
 */
package com.zalrerio.cynodex.home.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.home.bean.HomeIndexBean
import com.zalrerio.cynodex.utils.ImageUtil

/**
 * 轮播图的单页
 */
class ImageFragment : Fragment() {

    private var mImageView: ImageView? = null
    private var bannerData: HomeIndexBean.DataBeanX.DetailBean.SliderListsBean? = null
    private var position: Int = 0


    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.fragment_image, container, false)


        mImageView = view.findViewById(R.id.imageView1) as ImageView

        // The image is shown only if changeImg ran before the view was created; a later call
        // updates the fields but not the displayed image.
        if (bannerData!=null) {
            // A null photo is passed on as an empty string.
            ImageUtil.showImage(activity, if (bannerData?.photo == null) "" else bannerData?.photo!!, mImageView)
        }

        return view
    }

    fun changeImg(bannerData: HomeIndexBean.DataBeanX.DetailBean.SliderListsBean,position: Int){
        this.bannerData = bannerData
        this.position = position
    }

}
