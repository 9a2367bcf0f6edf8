package com.zalrerio.cynodex.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A pager of fragments with a row of dots, the current page's dot marked (like MyImgScroll's).
 */
public class FragmentViewPager extends ViewPager {

    public FragmentViewPager(Context context) {
        super(context);
    }

    public FragmentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param ovalLayout       the dot row, or null
     * @param ovalLayoutId     layout of one dot
     * @param ovalLayoutItemId the view in it that shows the state
     * @param focusedId        background of the current page's dot
     * @param normalId         background of the other dots
     */
    public void init(FragmentManager fm, final List<Fragment> fragments, final LinearLayout ovalLayout,
                     int ovalLayoutId, final int ovalLayoutItemId, final int focusedId, final int normalId) {
        setAdapter(new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        if (ovalLayout == null) {
            return;
        }
        ovalLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < fragments.size(); i++) {
            View dot = inflater.inflate(ovalLayoutId, ovalLayout, false);
            dot.findViewById(ovalLayoutItemId).setBackgroundResource(i == getCurrentItem() ? focusedId : normalId);
            ovalLayout.addView(dot);
        }
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < ovalLayout.getChildCount(); i++) {
                    ovalLayout.getChildAt(i).findViewById(ovalLayoutItemId)
                            .setBackgroundResource(i == position ? focusedId : normalId);
                }
            }
        });
    }
}
