/*
 * Shows a list of cases as rows, each with a thumbnail and a title. The list starts empty and is
 * swapped in through setData. getView reuses recycled rows and fills the image through
 * GlideUtils.load and the title from the case.
 */
package com.zalrerio.cynodex.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.home_page.entity.Entity_case;
import com.zalrerio.cynodex.utils.GlideUtils;

import java.util.List;

/** 原创想法: the cases a demand refers to, picture and title. */
public class Adapter_addition_originality extends BaseAdapter {
    private final Context context;
    /**
     * Null until setData, which getCount treats as zero rows.
     */
    private List<Entity_case> list;

    public Adapter_addition_originality(Context context) {
        this.context = context;
    }

    /** Call notifyDataSetChanged afterwards. */
    public void setData(List<Entity_case> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list lets the adapter be attached before any data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Relies on position being below getCount, which the list view keeps to.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id; the position serves, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered, with parent for layout params but not
        // attached.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_addition_originality, parent, false);
        }
        Entity_case item = list.get(position);
        // The thumb URL and the row's image view are handed to GlideUtils.load, so every reused
        // row gets its picture replaced.
        GlideUtils.load(context, item.getThumb(), (ImageView) convertView.findViewById(R.id.iv));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getCase_title());
        return convertView;
    }
}
