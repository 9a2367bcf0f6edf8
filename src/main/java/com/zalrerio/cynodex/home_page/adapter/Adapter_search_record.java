package com.zalrerio.cynodex.home_page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索记录: the saved search keywords, then a last row that clears the history.
 */
public class Adapter_search_record extends BaseAdapter {

    private List<String> records = new ArrayList<String>();
    private LayoutInflater li;

    public Adapter_search_record(Context context) {
        li = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return records.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < records.size() ? records.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = li.inflate(R.layout.item_search_record, null);
        }
        ((TextView) convertView.findViewById(R.id.tv)).setText(
                position < records.size() ? records.get(position) : "清除搜索历史");
        return convertView;
    }
}
