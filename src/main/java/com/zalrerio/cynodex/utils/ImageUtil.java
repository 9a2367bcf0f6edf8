/*
 * Loads images into views with Glide, using overloads that differ by caller type, target view, the
 * placeholder and error images, and an optional listener. Overloads taking a plain Context tie the
 * request to the application context, so it is not tied to any screen's lifecycle. Overloads
 * taking an Activity tie it to that activity and return without doing anything once it is
 * finishing. Every URL load caches on disk with DiskCacheStrategy.ALL. The last overload fetches a
 * captcha image from a fixed endpoint, sending the HTTP helper's cookie and bypassing every cache.
 */
package com.zalrerio.cynodex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaderFactory;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.king.photo.zoom.PhotoView;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.widget.RoundImageView;

public class ImageUtil {


    /**
     * 根据URL显示图片
     *
     * @param context
     * @param url
     * @param view
     */
    public static void showImage(final Context context, String url, final ImageView view) {
        // FIT_XY stretches whatever drawable the view shows to its bounds and ignores aspect
        // ratio, so the placeholder and error images are stretched too.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        // Binding to the application context keeps the request running when the calling screen
        // stops; it is neither paused nor cleared with that screen.
        Glide.with(context.getApplicationContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.pic_thumbnail)
                .error(R.drawable.pic_thumbnail)
                .dontAnimate()
                .into(view);
    }

    /**
     * 根据URL显示图片
     *
     * @param context
     * @param url
     * @param view
     */
    public static void showImage(final Activity context, String url, final ImageView view) {
        // A finishing activity gets no load and no change to the view, not even the scale type.
        if (context.isFinishing()) {return;}
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.pic_thumbnail)
                .error(R.drawable.pic_thumbnail)
                .dontAnimate()
                .into(view);
    }

    /**
     * 根据URL显示图片
     *
     * @param context
     * @param url
     * @param view
     */
    public static void showImage(final Context context, String url, final PhotoView view) {
        // The PhotoView overloads leave the scale type alone, so the zoom view keeps the scaling
        // it manages itself.
        Glide.with(context.getApplicationContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.pic_thumbnail)
                .error(R.drawable.pic_thumbnail)
                .dontAnimate()
                .into(view);
    }

    /**
     * 根据URL显示图片
     *
     * @param context
     * @param url
     * @param view
     */
    public static void showImage(final Activity context, String url, final PhotoView view) {
        if (context.isFinishing()) {return;}
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.pic_thumbnail)
                .error(R.drawable.pic_thumbnail)
                .dontAnimate()
                .into(view);
    }

    /**
     * 根据URL显示图片
     *
     * @param context
     * @param url
     * @param view
     */
    public static void showImage(final Context context, String url, final ImageView view, int placeholder, int error) {
        // Here placeholder and error are drawable resource ids chosen by the caller, in place of
        // the shared thumbnail used by the overloads above.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context.getApplicationContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder)
                .error(error)
                .dontAnimate()
                .into(view);
    }

    /**
     * 根据URL显示图片
     *
     * @param context
     * @param url
     * @param view
     */
    public static void showImage(final Activity context, String url, final ImageView view, int placeholder, int error) {
        // Same early return as the other Activity overloads.
        if (context.isFinishing()) {return;}
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder)
                .error(error)
                .dontAnimate()
                .into(view);
    }

    /**
     * 根据URL显示图片
     *
     * @param context
     * @param url
     * @param view
     */
    public static void showImage(final Context context, final String url, final RoundImageView view, int placeholder, final int error) {
        // The bitmap goes to a view target, so Glide ties the request to the view and a later
        // load into the same view cancels this one.
        Glide.with(context.getApplicationContext())
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder)
                .error(error)
                .into(new BitmapImageViewTarget(view) {
                    // The super call is skipped, so the bitmap goes straight onto the view with
                    // setImageBitmap and the target runs no transition.
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        view.setImageBitmap(resource);
                    }
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // The error resource is also set on the view by hand.
                        view.setImageResource(error);
                    }
                });
    }

    /**
     * 根据URL显示图片
     *
     * @param context
     * @param url
     * @param view
     */
    public static void showImage(final Activity context, final String url, final RoundImageView view, int placeholder, final int error) {
        // The whole request sits under this check, so a finishing activity starts no load.
        if (!context.isFinishing()) {
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeholder)
                    .error(error)
                    .into(new BitmapImageViewTarget(view) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            view.setImageBitmap(resource);
                        }
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            view.setImageResource(error);
                        }
                    });
        }
    }

    /**
     * 根据URL显示图片
     *
     * @param context
     * @param url
     * @param view
     */
    public static void showImage(final Context context, String url, final ImageView view, RequestListener<String, GlideDrawable> listener) {
        // Glide calls the listener before it sets the result or error drawable; if the listener
        // returns true, Glide does not set it.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context.getApplicationContext())
                .load(url)
                .listener(listener)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.pic_thumbnail)
                .error(R.drawable.pic_thumbnail)
                .dontAnimate()
                .into(view);
    }

    /**
     * 根据URL显示图片
     *
     * @param context
     * @param url
     * @param view
     */
    public static void showImage(final Activity context, String url, final ImageView view, RequestListener<String, GlideDrawable> listener) {
        // The scale type is only changed when the activity is not finishing.
        if (!context.isFinishing()) {
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context)
                    .load(url)
                    .listener(listener)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.pic_thumbnail)
                    .error(R.drawable.pic_thumbnail)
                    .dontAnimate()
                    .into(view);
        }
    }

    /**
     * 显示验证码图片
     *
     * @param context
     * @param imageView
     */
    public static void showImage(final Activity context, ImageView imageView) {
        // Shows the server's check-code image for the current session.
        if (!context.isFinishing()) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The header is lazy: buildHeader runs when Glide makes the request, so the cookie
            // held at load time is sent, not the one held when this method was called.
            GlideUrl url = new GlideUrl("https://api.example/Util/Checkcode/index",
                    new LazyHeaders.Builder()
                            .addHeader("Cookie", new LazyHeaderFactory() {
                                @Override
                                public String buildHeader() {
                                    return HttpUtil.getInstance(context).getCookie();
                                }
                            })
                            .build());
            // With both the memory and the disk cache skipped, each call goes to the network and
            // the view gets a newly fetched image rather than the previous one.
            Glide.with(context)
                    .load(url)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate()
                    .into(imageView);
        }
    }

}
