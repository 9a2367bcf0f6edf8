/*
 * Wraps Glide loads so that each one uses the default picture as placeholder and error image. The
 * round variants add CircleTransform, which crops the decoded bitmap to its centred square and
 * paints it through a bitmap shader as a circle. loadCircleHeadImg makes exactly the loadCircle
 * call.
 */
package com.zalrerio.cynodex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zalrerio.cynodex.R;

/**
 * Loads the code's image urls into image views through Glide.
 */
public class GlideUtils {

    public static void load(Context context, String url, ImageView imageView) {
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(url).placeholder(R.drawable.ic_default_image)
                .error(R.drawable.ic_default_image).into(imageView);
    }

    /** The image cut to a circle. */
    public static void loadCircle(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new CircleTransform(context))
                .placeholder(R.drawable.ic_default_image).error(R.drawable.ic_default_image).into(imageView);
    }

    /** A round head picture; the default picture while loading or without one. */
    public static void loadCircleHeadImg(Context context, String url, ImageView imageView) {
        loadCircle(context, url, imageView);
    }

    /**
     * Makes a square bitmap whose side is the source's shorter side, with the picture drawn as a
     * circle inside it.
     */
    static class CircleTransform extends BitmapTransformation {
        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // E.g. a 300x200 image gives side 200, cropped from x=50, y=0.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            Bitmap square = Bitmap.createBitmap(toTransform, (toTransform.getWidth() - size) / 2,
                    (toTransform.getHeight() - size) / 2, size, size);
            // A pooled bitmap of that size is reused when there is one; the result ignores
            // outWidth and outHeight.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(square, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide keys its cache by this id, so changing what transform draws also needs a new
            // id.
            return "GlideUtils.CircleTransform";
        }
    }
}
