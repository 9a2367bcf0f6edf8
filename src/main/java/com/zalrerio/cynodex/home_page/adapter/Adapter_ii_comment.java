package com.zalrerio.cynodex.home_page.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 行业资讯的评论 (industry news comments): Activity_industry_information hands it no rows, so the list shows none.
 */
public class Adapter_ii_comment extends BaseAdapter {

    public Adapter_ii_comment(Context context) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
