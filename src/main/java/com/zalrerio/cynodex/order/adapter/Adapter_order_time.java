/*
 * Lists order info entries as "name：value" text rows. The list can come from the constructor or
 * later through setData. Rows reuse the item_order_time layout and only set its tv_time text.
 */
package com.zalrerio.cynodex.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.order.entity2.Entity_order_info;

import java.util.List;

/** 订单时间: one "name：value" line per entry of an order's order_info or trusteeship_info. */
public class Adapter_order_time extends BaseAdapter {
    /**
     * Made once from the context in the constructor, then used for every row.
     */
    private final LayoutInflater li;
    private List<Entity_order_info> list;

    public Adapter_order_time(Context context) {
        // Starts with no list, so getCount is 0 until setData is called.
        this(context, null);
    }

    public Adapter_order_time(Context context, List<Entity_order_info> list) {
        this.li = LayoutInflater.from(context);
        this.list = list;
    }

    /** Call notifyDataSetChanged afterwards. */
    public void setData(List<Entity_order_info> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id because entries have no key of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = li.inflate(R.layout.item_order_time, parent, false);
        }
        // Relies on position being within getCount, which the list view keeps to.
        Entity_order_info info = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(info.getName() + "：" + info.getValue());
        return convertView;
    }
}
