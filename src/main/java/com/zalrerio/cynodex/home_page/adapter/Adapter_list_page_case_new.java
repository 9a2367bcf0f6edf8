/*
 * Binds case list items into cards that show a case image, a title and a circular company logo.
 * The case image is loaded by Glide as a full-size bitmap into a custom target. That target sets
 * the ImageView to half the screen width, with a height that keeps the image's aspect ratio, and
 * then scales the bitmap to that size through zoomImg. Each load's target is stored on the
 * ImageView as a tag, so the next bind of the same view can cancel it first. getScreenWidth
 * supplies the width used in the sizing.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.bean.NewCaseLstBean;
import com.zalrerio.cynodex.utils.GlideUtils;

public class Adapter_list_page_case_new extends BaseQuickAdapter<NewCaseLstBean.CaseListsBean,BaseViewHolder>{
    public Adapter_list_page_case_new(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewCaseLstBean.CaseListsBean item) {
        final ImageView mImageView = (ImageView) helper.getView(R.id.ivImage);
        // A recycled ImageView may still have a load running for its previous item; clearing that
        // target stops its callbacks from putting the old image into the new row.
        Object previousTarget = mImageView.getTag(R.id.ivImage);
        if (previousTarget instanceof Target) {
            Glide.clear((Target<?>) previousTarget);
        }
        // SIZE_ORIGINAL asks Glide for the bitmap at its own dimensions, so all sizing happens in
        // onResourceReady.
        Target<Bitmap> target = Glide.with(mContext).load( item.getCase_logo()).asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // A failed load falls back to pic_thumbnail, while the loading drawable covers the
                // time the request runs.
                mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pic_thumbnail));
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.loading));
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                // The cast requires the ImageView's parent in the item layout to be a
                // LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
                //获取imageView的宽
                int imageViewWidth = getScreenWidth(mContext)/2;
                //获取imageView的高
                float sy = (float) resource.getHeight() / (float) resource.getWidth();
                // Example: on a screen 1080 px wide, an 800x600 bitmap gives a width of 540, sy of
                // 0.75 and a height of (int)(0.75 * 1080 / 2.0) = 405. Halving in float here means
                // an odd screen width is not truncated before the multiplication.
                int imageViewHeight = (int) (sy * getScreenWidth(mContext) / 2.0F);
                layoutParams.height = imageViewHeight;
                layoutParams.width=imageViewWidth;
                mImageView.setLayoutParams(layoutParams);
                Bitmap bb=zoomImg(resource,layoutParams.width,layoutParams.height);
                mImageView.setImageBitmap(bb);
            }
        });
        // Saved under the key R.id.ivImage for the cancellation at the next bind of this view.
        mImageView.setTag(R.id.ivImage, target);
    ImageView  imageViewLogo = (ImageView)helper.getView(R.id.logo);
        helper.setText(R.id.desc,item.getCase_title());
        GlideUtils.loadCircle(mContext,item.getCompany_logo(),imageViewLogo);

    }

    /**
     * 缩放图片
     */

    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // With the 800x600 bitmap and the 540x405 target both factors are 0.675; the two differ
        // only when the target's aspect ratio differs from the bitmap's.
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // The filter flag passed to createBitmap smooths the scaled pixels.
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * 获取屏幕宽度
     */
   public static  int getScreenWidth(Context context) {
        // Queries the window manager for the default display's width in pixels; each call asks
        // again rather than caching.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

}
