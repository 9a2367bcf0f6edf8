/*
 * Shows image URLs as a grid of thumbnails loaded by GlideUtils. A tap on a thumbnail starts the
 * viewer activity with a copy of the whole list and the tapped position, so the viewer can page
 * through every picture starting from that one.
 */
package com.zalrerio.cynodex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of picture thumbnails (URLs); a tap opens the picture viewer (Activity_view_thumbnail)
 * on all of them, at the tapped one.
 */
public class Adapter_thumbnail extends BaseAdapter {
    /**
     * The viewer is named by its full class name and started with setClassName, so this string
     * must match that activity's package and class exactly.
     */
    static final String VIEWER = "com.zalrerio.cynodex.activity.Activity_view_thumbnail";

    private final Context context;
    private List<String> list;

    public Adapter_thumbnail(Context context) {
        this(context, null);
    }

    public Adapter_thumbnail(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list without notifying the adapter; the caller must refresh the view.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_thumbnail, parent, false);
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_thumbnail);
        GlideUtils.load(context, list.get(position), iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras Activity_view_thumbnail.intent(context, list, position) puts.
                Intent intent = new Intent().setClassName(context, VIEWER);
                // ArrayList is Serializable, so the copy goes in as a Serializable extra; because
                // it is a copy, later changes to this adapter's list do not reach the viewer.
                intent.putExtra("List<String>", new ArrayList<>(list));
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
