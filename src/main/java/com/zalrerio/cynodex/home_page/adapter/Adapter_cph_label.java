/*
 * Feeds a grid of text labels from a list of strings. The cell at the stored position is painted
 * in the btn_bg0 colour with white text, and every other cell is white with font_color_3 text.
 * setData and setSelected only store their argument and nothing here redraws, so the caller has to
 * notify the adapter after either. getCount reads 0 while no list is set.
 */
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
 * The creative pocket's label grid; the label at the selected position is highlighted.
 */
public class Adapter_cph_label extends BaseAdapter {

    private List<String> list;
    private Context context;
    private LayoutInflater li;
    /**
     * Starts at 0, so the first label is highlighted until setSelected runs; a value outside the
     * list, such as -1, highlights none.
     */
    private int selected;

    public Adapter_cph_label(Context context) {
        this.context = context;
        li = LayoutInflater.from(context);
    }

    public void setData(List<String> list) {
        this.list = list;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Reads the list directly, so it expects a list to be set and a position below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = li.inflate(R.layout.item_cph_label, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv);
        tv.setText(list.get(position));
        // Both states set background and colour, so a recycled cell never keeps the other one.
        if (position == selected) {
            tv.setBackgroundColor(context.getResources().getColor(R.color.btn_bg0));
            tv.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            tv.setBackgroundColor(context.getResources().getColor(R.color.white));
            tv.setTextColor(context.getResources().getColor(R.color.font_color_3));
        }
        return convertView;
    }
}
