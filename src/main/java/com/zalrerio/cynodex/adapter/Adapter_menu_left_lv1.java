/*
 * Lists categories by name, drawing selected ones in the accent colour and the rest in #333333.
 * Selection is each item's isSelected flag, which this adapter reads but never changes; whoever
 * owns the list sets it.
 */
package com.zalrerio.cynodex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.entity.Entity_classification;

import java.util.List;

/**
 * The second-level goods categories of the left mall menu: their names, the selected one in the
 * accent colour.
 */
public class Adapter_menu_left_lv1 extends BaseAdapter {
    private final Context context;
    private List<Entity_classification> list;

    public Adapter_menu_left_lv1(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged; the caller refreshes the view.
     */
    public void setData(List<Entity_classification> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text_choice, parent, false);
        }
        Entity_classification item = list.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        name.setText(item.getName());
        // A colour is set on every bind, whether or not the item is selected, because a recycled
        // row may still carry the colour of a previously selected item.
        name.setTextColor(item.isSelected() ? context.getResources().getColor(R.color.btn_bg0) : Color.parseColor("#333333"));
        return convertView;
    }
}
