/*
 * Shows a marketing-package home screen: an image carousel built from three fixed image addresses,
 * with a package list below. InitViewPager must run before mis.start because it fills views, which
 * the carousel, the page listener and the arrow clicks all use for bounds. Tapping a list row
 * opens Activity_package_particulars. The arrow buttons move one page at a time and hide at the
 * ends.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home_page.adapter.Adapter_ph_package;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.widget.MyImgScroll;
import com.zalrerio.cynodex.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class Activity_package_home extends BaseFragmentActivity {
    @ViewInject(R.id.mis)
    private MyImgScroll mis;
    @ViewInject(R.id.iv_last)
    private ImageView iv_last;
    @ViewInject(R.id.iv_next)
    private ImageView iv_next;
    private List<View> views;
    private List<String> strings;
    @ViewInject(R.id.mlv)
    private MyListView mlv;
    @ViewInject(R.id.sv)
    private ScrollView sv;

    @Override
    public int getLayout() {
        return R.layout.activity_package_home;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("营销策划鉴赏");

        // Fixed image addresses; each becomes one page, so the carousel has three pages.
        strings = new ArrayList<>();
        strings.add("http://img2.imgtn.bdimg.com/it/u=2199763593,4070991891&fm=21&gp=0.jpg");
        strings.add("http://img1.3lian.com/img2008/06/019/ych.jpg");
        strings.add("http://img2.imgtn.bdimg.com/it/u=2888323273,139567297&fm=21&gp=0.jpg");
        InitViewPager(strings);
        mis.start(this, views, 0, null, 0, 0, 0, 0);

        mlv.setAdapter(new Adapter_ph_package(Activity_package_home.this));
        // Scrolls the outer ScrollView to the top and keeps the list from taking focus, so the
        // list does not pull the view down away from the carousel.
        sv.smoothScrollTo(0, 0);
        mlv.setFocusable(false);

        mlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the same details screen; no position or id is passed on.
                startActivity(new Intent(Activity_package_home.this, Activity_package_particulars.class));
            }
        });

        mis.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position > 0) {
                    iv_last.setVisibility(View.VISIBLE);
                } else {
                    iv_last.setVisibility(View.GONE);
                }

                if (position < views.size() - 1) {
                    iv_next.setVisibility(View.VISIBLE);
                } else {
                    iv_next.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.iv_last, R.id.iv_next})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_last:
                // The bounds checks keep the index within 0 to views.size() - 1; a tap at either
                // end does nothing.
                if (mis.getCurrentItem() > 0) {
                    mis.setCurrentItem(mis.getCurrentItem() - 1);
                }
                break;

            case R.id.iv_next:
                if (mis.getCurrentItem() < views.size() - 1) {
                    mis.setCurrentItem(mis.getCurrentItem() + 1);
                }
                break;
        }
    }

    /**
     * Builds one ImageView per address, stretched with FIT_XY and loaded through ImageUtil. Each
     * view gets an empty click listener, so taps are caught without any action.
     */
    private void InitViewPager(List<String> strings) {
        views = new ArrayList<>();
        for (int i = 0; i < strings.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            ImageUtil.showImage(this, strings.get(i), imageView);
            views.add(imageView);
        }
    }
}
