package com.zalrerio.cynodex.home_page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

import java.util.List;

/**
 * The sub-industry grid of the industry chosen in the list: one name per cell.
 */
public class Adapter_all_industry_child extends BaseAdapter {

    private List<String> list;
    private LayoutInflater li;

    public Adapter_all_industry_child(Context context) {
        li = LayoutInflater.from(context);
    }

    /**
     * Does not refresh the grid. The caller must call notifyDataSetChanged after setting data.
     */
    public void setData(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = li.inflate(R.layout.item_all_industry_child, null);
        }
        ((TextView) convertView.findViewById(R.id.tv)).setText(list.get(position));
        return convertView;
    }
}
