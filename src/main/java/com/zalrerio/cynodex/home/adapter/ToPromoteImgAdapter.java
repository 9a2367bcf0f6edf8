/*
 * Binds a creative-content list in which image items show a picture sized to half the screen
 * width, keeping the source's aspect ratio. Each bind first cancels any Glide load left on the
 * recycled ImageView. For data_type "1" it then starts a full-size bitmap load and stores that
 * target as the view's tag, so the next bind can find and clear it. When the bitmap arrives, the
 * view's layout params are resized and zoomImg rescales the bitmap to that exact size.
 */
package com.zalrerio.cynodex.home.adapter;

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
import com.zalrerio.cynodex.home.bean.ToPromoteCreativityLstBean;

public class ToPromoteImgAdapter extends BaseQuickAdapter<ToPromoteCreativityLstBean.ListsBean, BaseViewHolder> {
    public ToPromoteImgAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ToPromoteCreativityLstBean.ListsBean item) {
        // Rows of any other type hide the image layout and load no image.
        Object previous = helper.getView(R.id.ivImage).getTag(R.id.ivImage);
        // Clearing the earlier target stops a slow load for a previous item from landing in this
        // recycled row.
        if (previous instanceof Target) {
            Glide.clear((Target<?>) previous);
        }
        if (item.getData_type().equals("1")) {//图片
            helper.setVisible(R.id.item_desin_img_layout, true);
            final ImageView mImageView = helper.getView(R.id.ivImage);
            // The returned target is kept under the ImageView's own id as the tag key, which is
            // where the check above looks for it.
            mImageView.setTag(R.id.ivImage, Glide.with(mContext)
                    .load(item.getContent())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        // A failed load shows the pic_thumbnail drawable, and while the load is
                        // running the loading drawable is shown.
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pic_thumbnail));
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.loading));
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            LinearLayout.LayoutParams paramNew = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
                            // Width is half the screen and height keeps the source ratio. An
                            // 800x600 bitmap on a 1080-pixel-wide screen gives 540 wide and 600 /
                            // 800 * 1080 / 2 = 405 high.
                            paramNew.height = (int) ((float) resource.getHeight() / resource.getWidth() * getScreenWidth(mContext) / 2.0F);
                            paramNew.width = getScreenWidth(mContext) / 2;
                            mImageView.setLayoutParams(paramNew);
                            // The bitmap is rescaled to the same size so it fills the resized view
                            // exactly.
                            Bitmap bitmap = zoomImg(resource, paramNew.width, paramNew.height);
                            mImageView.setImageBitmap(bitmap);
                        }
                    }));
        } else {
            helper.setGone(R.id.item_desin_img_layout, false);
        }
    }

    /**
     * Scales width and height separately, so the result is exactly newWidth by newHeight even if
     * the ratio changes. For example, 800x600 to 540x405 scales both by 0.675. The final true
     * argument turns on filtering for the scaled copy.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * Reads the default display's width in pixels through the WindowManager service. The image
     * callback above calls it twice for each loaded image.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;  //获取宽度
    }
}
