/*
 * Renders a grid of services whose look follows each item's isSelected flag. The adapter holds the
 * caller's list itself, so toggling a service's selection outside and then calling
 * notifyDataSetChanged redraws it. Each row sets text, selected state, background and text colour
 * every time.
 */
package com.zalrerio.cynodex.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.home_page.entity.Entity_company_service;

import java.util.List;

/** 详细需求: a grid of services; a selected one is drawn filled. */
public class Adapter_detail_demand extends BaseAdapter {
    private final Context context;
    /**
     * Same reference the caller passed; no copy is made, so changes to the caller's list show
     * here.
     */
    private final List<Entity_company_service> list;

    public Adapter_detail_demand(Context context, List<Entity_company_service> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid rather than a crash.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_detail_demand, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_name);
        Entity_company_service service = list.get(position);
        tv.setText(service.getName());
        // Sets the view's selected state as well as the colours, so selector drawables or
        // accessibility see the same choice.
        tv.setSelected(service.isSelected());
        // Both branches always set a colour; since rows are recycled, skipping the unselected case
        // would leave an old highlighted colour. For example, a selected item gets background
        // title_font and text white, an unselected one e8e8e8 and font_color_3.
        tv.setBackgroundColor(context.getResources().getColor(service.isSelected() ? R.color.title_font : R.color.e8e8e8));
        tv.setTextColor(context.getResources().getColor(service.isSelected() ? R.color.white : R.color.font_color_3));
        return convertView;
    }
}
