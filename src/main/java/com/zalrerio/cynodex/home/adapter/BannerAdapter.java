/*
 * Pager adapter for the home banner that makes a new ImageFragment for each page and can show more
 * pages than there are images. getCount returns the fixed COUNT_BANNER while the list has items,
 * and getItem wraps the page index over the list, so the images repeat in order. setNewData swaps
 * the list, and because getItemPosition returns POSITION_NONE, every page is rebuilt.
 */
package com.zalrerio.cynodex.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalrerio.cynodex.home.bean.HomeIndexBean;
import com.zalrerio.cynodex.home.fragment.ImageFragment;

import java.util.List;

public class BannerAdapter extends FragmentStatePagerAdapter {

    private FragmentManager fm;
    private List<HomeIndexBean.DataBeanX.DetailBean.SliderListsBean> imageLst;
    private int COUNT_BANNER;

    public BannerAdapter(FragmentManager fm, List<HomeIndexBean.DataBeanX.DetailBean.SliderListsBean> imageLst, int COUNT_BANNE) {
        super(fm);
        this.fm = fm;
        this.imageLst = imageLst;
        this.COUNT_BANNER = COUNT_BANNE;
    }

    @Override
    public Fragment getItem(int position) {
        ImageFragment fragment = new ImageFragment();
        // For example, with 3 images, page 7 shows image 7 % 3 = 1, which is also the index passed
        // to the fragment.
        int pos = position % imageLst.size();
        fragment.changeImg(imageLst.get(pos), pos);
        return fragment;
    }

    @Override
    public int getCount() {
        // An empty list gives 0 pages, so the pager has no page to request and the modulo in
        // getItem is not reached.
        return imageLst.size() > 0 ? COUNT_BANNER : 0;
    }

    public void setNewData(List<HomeIndexBean.DataBeanX.DetailBean.SliderListsBean> data) {
        this.imageLst = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
