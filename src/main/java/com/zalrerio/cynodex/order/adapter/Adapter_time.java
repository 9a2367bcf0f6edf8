/*
 * Shows a fixed list of strings, one per row, in the item_order_time layout. The list is set once
 * at construction and never replaced.
 */
package com.zalrerio.cynodex.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

import java.util.List;

/** 订单信息: one line of text per row (order number, times, provider ...). */
public class Adapter_time extends BaseAdapter {
    private final LayoutInflater li;
    /**
     * Final and set once; to show other lines, build a new adapter or change this same list and
     * call notifyDataSetChanged.
     */
    private final List<String> list;

    public Adapter_time(Context context, List<String> list) {
        this.li = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // Null gives an empty list rather than an error.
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
            // Shares the row layout with Adapter_order_time, so a change to item_order_time
            // affects both lists.
            convertView = li.inflate(R.layout.item_order_time, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(list.get(position));
        return convertView;
    }
}
