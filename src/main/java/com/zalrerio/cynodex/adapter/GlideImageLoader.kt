/*
 * Lets the banner widget load its images through Glide, passing the context, path and target view
 * straight through.
 */
package com.zalrerio.cynodex.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

class GlideImageLoader : ImageLoader(){

    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        Glide.with(context).load(path).into(imageView)
    }

}
