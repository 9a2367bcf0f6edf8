/*
 * Feeds a grid with one cell per commitment. setData swaps in the list, getCount reports its size,
 * and getView writes each entry's name into the cell's text view. A cell is inflated only when no
 * recycled view is passed in, and reused after that.
 */
package com.zalrerio.cynodex.shopping_mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_service_note;

import java.util.List;

/**
 * 商品详情：售后保障 grid, one commitment per cell.
 */
public class Adapter_cd_commitment extends BaseAdapter {
    private List<Entity_service_note> list;
    private LayoutInflater li;

    public Adapter_cd_commitment(Context context) {
        li = LayoutInflater.from(context);
    }

    /**
     * Only stores the reference and does not notify observers, so the caller must call
     * notifyDataSetChanged to redraw the grid.
     */
    public void setData(List<Entity_service_note> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid can be attached before any data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getView do not check for a null list; the grid reaches them only when
        // getCount is above zero.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = li.inflate(R.layout.item_cd_commitment, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv)).setText(list.get(position).getName());
        return convertView;
    }
}
