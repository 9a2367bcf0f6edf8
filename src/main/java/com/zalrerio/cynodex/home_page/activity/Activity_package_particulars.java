/*
 * Shows a package details screen: an image carousel built from three fixed image addresses, with
 * the list from Adapter_pp_package_particular below. InitViewPager fills views before mis.start,
 * and the page listener and arrow clicks use its size as the page bound. Paging hides the back
 * arrow on the first page and the next arrow on the last. Unlike the home screen, list rows have
 * no click handling.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home_page.adapter.Adapter_pp_package_particular;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.widget.MyImgScroll;
import com.zalrerio.cynodex.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class Activity_package_particulars extends BaseFragmentActivity {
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
    private Adapter_pp_package_particular adapter;
    @ViewInject(R.id.tv_preferential_price)
    private TextView tv_preferential_price;
    @ViewInject(R.id.btn_buy)
    private Button btn_buy;


    @Override
    public int getLayout() {
        return R.layout.activity_package_particulars;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("营销策划鉴赏");

        strings = new ArrayList<>();
        // Three fixed image addresses, so the carousel has three pages.
        strings.add("http://img2.imgtn.bdimg.com/it/u=2199763593,4070991891&fm=21&gp=0.jpg");
        strings.add("http://img1.3lian.com/img2008/06/019/ych.jpg");
        strings.add("http://img2.imgtn.bdimg.com/it/u=2888323273,139567297&fm=21&gp=0.jpg");
        InitViewPager(strings);
        mis.start(this, views, 0, null, 0, 0, 0, 0);

        // The adapter is kept in a field, while the list only receives it through setAdapter.
        adapter = new Adapter_pp_package_particular(Activity_package_particulars.this);
        mlv.setAdapter(adapter);
        // Scrolls to the top and stops the list from taking focus, so the page opens at the
        // carousel and not at the list.
        sv.smoothScrollTo(0, 0);
        mlv.setFocusable(false);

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
            //向前的箭头
            case R.id.iv_last:
                // Moves one page only while inside 0 to views.size() - 1; taps past either end are
                // ignored.
                if (mis.getCurrentItem() > 0) {
                    mis.setCurrentItem(mis.getCurrentItem() - 1);
                }
                break;

            //向后的箭头
            case R.id.iv_next:
                if (mis.getCurrentItem() < views.size() - 1) {
                    mis.setCurrentItem(mis.getCurrentItem() + 1);
                }
                break;
        }
    }

    /**
     * One FIT_XY ImageView per address, loaded through ImageUtil, each with an empty click
     * listener that does nothing.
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
