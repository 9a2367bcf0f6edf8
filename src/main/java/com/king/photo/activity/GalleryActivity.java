/*
 * Pages through Bimp.tempSelectBitmap full screen on a black pager. Each page is a zoomable
 * PhotoView, built when the pager needs it and removed when the pager drops it. The start page
 * comes from the "ID" extra, or 0 when it is absent, and a single tap on any page finishes the
 * activity.
 */
package com.king.photo.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.king.photo.util.Bimp;
import com.king.photo.zoom.PhotoView;
import com.king.photo.zoom.PhotoViewAttacher;

/**
 * The picked pictures (Bimp.tempSelectBitmap) full screen, one a page, from the one at extra "ID";
 * they zoom, and a tap closes.
 */
public class GalleryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count is the list's size whenever the pager asks.
                return Bimp.tempSelectBitmap.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView view = new PhotoView(GalleryActivity.this);
                // On first use getBitmap decodes the file shrunk to about 256 px and keeps it on
                // the item.
                view.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
                view.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        finish();
                    }
                });
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The page view itself is the key, which isViewFromObject compares by identity.
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        // Set after the adapter so the pager has pages to move to; the pager clamps an index
        // beyond the last page.
        pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
    }
}
