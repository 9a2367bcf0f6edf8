/*
 * Feeds a picture grid for an evaluation, showing each attached image followed by an add tile
 * until the list holds max entries. getCount adds one trailing slot unless the list is full.
 * getView draws btn_add in the slot whose position equals the list size. Every other slot loads
 * the entry's local file path when it is set, or else its URL.
 */
package com.zalrerio.cynodex.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.home_page.entity.Entity_accessory;
import com.zalrerio.cynodex.utils.ImageUtil;

import java.util.List;

/** 评价图片展示适配器 */
public class Adapter_evaluate_picture extends BaseAdapter {
    /**
     * Largest number of pictures; once the list size equals it, no add tile is counted.
     */
    private int max;
    private List<Entity_accessory> list;
    private Context context;
    private LayoutInflater li;
    private ViewHolder vh;

    public Adapter_evaluate_picture(Context context, int max) {
        this.context = context;
        this.max = max;
        li = LayoutInflater.from(context);
    }

    public Adapter_evaluate_picture(Context context, int max, List<Entity_accessory> list) {
        this.context = context;
        this.max = max;
        li = LayoutInflater.from(context);
        this.list = list;
    }

    public void setData(List<Entity_accessory> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // With a null list there is no add tile either; an empty list from setData gives a count
        // of 1, the add tile alone.
        if (list == null) {
            return 0;
        }
        // E.g. with max 9, three images give a count of 4 (three pictures plus the add tile) and
        // nine images give 9.
        if (list.size() == max) {
            return max;
        }
        return list.size() + 1;
    }

    /**
     * The add slot's position equals list.size(), so it has no item here; callers must check
     * position against the list size first.
     */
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
            vh = new ViewHolder();
            convertView = li.inflate(R.layout.item_ch_evaluate_mgv, null);
            vh.iv = (ImageView) convertView.findViewById(R.id.iv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Only the trailing add slot can have a position equal to the list size.
        if (position == list.size()) {
            vh.iv.setImageResource(R.drawable.btn_add);
            if (position == max) {
                vh.iv.setVisibility(View.GONE);
            }
        } else {
            Entity_accessory entity = list.get(position);
            // A non-empty local file path takes precedence over the entry's URL.
            if (entity.getFilePath() != null && !"".equals(entity.getFilePath())) {
                ImageUtil.showImage(context, entity.getFilePath(), vh.iv);
            } else {
                ImageUtil.showImage(context, entity.getUrl(), vh.iv);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView iv;
    }
}
