package com.zalrerio.cynodex.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.zalrerio.cynodex.entity.Entity_ad;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad banner: one picture per ad (its photo), turning every four seconds, with a dot per ad at
 * the bottom. A tap reports the ad's position in the list.
 */
public class AdViewPager extends FrameLayout {
    static final int SCROLL_TIME = 4000;

    public interface OnAdItemClickListener {
        void onAdItemClick(int position);
    }

    private final MyImgScroll pager;
    private final LinearLayout dots;
    private OnAdItemClickListener onAdItemClickListener;

    public AdViewPager(Context context) {
        this(context, null);
    }

    public AdViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new MyImgScroll(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setGravity(Gravity.CENTER);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        dots.setPadding(0, pad, 0, pad);
        addView(dots, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new MyImgScroll.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
        pager.setOnSingleTouchListener(new MyImgScroll.OnSingleTouchListener() {
            @Override
            public void onSingleTouch(View v) {
                if (onAdItemClickListener != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 0) {
                    onAdItemClickListener.onAdItemClick(pager.getCurrentItem());
                }
            }
        });
    }

    public void setOnAdItemClickListener(OnAdItemClickListener onAdItemClickListener) {
        this.onAdItemClickListener = onAdItemClickListener;
    }

    /** Shows the ads' photos, in list order. */
    public void setImagesUrl(List<Entity_ad> ads) {
        List<View> views = new ArrayList<>();
        for (Entity_ad ad : ads) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext().getApplicationContext()).load(ad.getPhoto()).into(iv);
            views.add(iv);
        }
        dots.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < views.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (6 * density), (int) (6 * density));
            lp.setMargins((int) (3 * density), 0, (int) (3 * density), 0);
            dots.addView(dot, lp);
        }
        pager.start(null, views, SCROLL_TIME, null, 0, 0, 0, 0);
        showDot(0);
    }

    private void showDot(int position) {
        dots.setVisibility(dots.getChildCount() > 1 ? VISIBLE : GONE);
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            dots.getChildAt(i).setBackgroundDrawable(dot);
        }
    }
}
