/*
 * Turns a list into ViewPager pages. instantiateItem asks the subclass's getView for the item's
 * view, adds it to the container and returns that same view as the page key. isViewFromObject then
 * matches that key by identity, and destroyItem removes it from the container.
 */
package com.mivadex;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A ViewPager adapter over a list: each page is the view getView builds for its item.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {
    protected final Context mContext;
    protected final List<T> mData;

    public BasePagerAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    public abstract View getView(ViewGroup container, T item, int position);

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of reading the
        // list.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, mData.get(position), position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
