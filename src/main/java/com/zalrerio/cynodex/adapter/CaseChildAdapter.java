package com.zalrerio.cynodex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * The case pages of the provider's case list, one fragment per industry. A state adapter, so that
 * a new adapter made on reload shows its own new fragments.
 */
public class CaseChildAdapter extends FragmentStatePagerAdapter {
    private final List<? extends Fragment> fragments;

    public CaseChildAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
