/*
 * Feeds a grid with one cell per design, showing the design's name and loading its picture through
 * GlideUtils. Each bind attaches a fresh click listener that copies the whole list into an
 * ArrayList. The listener starts the viewer by class name, passing the copy and the tapped
 * position.
 */
package com.zalrerio.cynodex.orderext;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.order.entity.Entity_design;
import com.zalrerio.cynodex.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The files of one design group, picture and name; a tap opens them in Activity_view_designs at
 * the tapped one.
 */
public class Adapter_designs_thumbnail extends BaseAdapter {
    /**
     * Must match the viewer's fully qualified class name, since the component is resolved from
     * this string at start time.
     */
    static final String VIEWER = "com.zalrerio.cynodex.order.activity.Activity_view_designs";

    /**
     * Used to start the viewer without FLAG_ACTIVITY_NEW_TASK, so it should be an Activity
     * context.
     */
    private final Context context;
    private final List<Entity_design> list;

    public Adapter_designs_thumbnail(Context context, List<Entity_design> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid rather than an exception.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Assumes a non-null list and 0 <= position < getCount().
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycles the cell when one is offered and inflates only when none is.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_designs_list_mgv, parent, false);
        }
        Entity_design design = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(design.getName());
        GlideUtils.load(context, design.getUrl(), (ImageView) convertView.findViewById(R.id.iv));
        // The listener is replaced on every bind, so a recycled cell never keeps the position of
        // its previous row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras Activity_view_designs.intent(context, list, position) puts.
                Intent intent = new Intent().setClassName(context, VIEWER);
                // The copy is an ArrayList, which putExtra accepts as Serializable whatever List
                // type the adapter was given.
                intent.putExtra("Entity_design", new ArrayList<>(list));
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
