package com.zalrerio.cynodex.widget;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;
import com.zalrerio.cynodex.R;

import java.io.File;

/**
 * The image picker's loader: shows a picked picture (a file path, or a URL for pictures already
 * uploaded) with Glide, cropped to the cell.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Object source = path != null && path.startsWith("http") ? path : new File(path == null ? "" : path);
        Glide.with(activity)
                .load(source)
                .placeholder(R.drawable.ic_default_image)
                .error(R.drawable.ic_default_image)
                .centerCrop()
                .into(imageView);
    }
}
