/*
 * Shows bid pictures as image rows, and tapping a row opens the thumbnail viewer. The viewer
 * receives the adapter's whole list and the tapped position, so it can page through every picture
 * starting from the one tapped. The list comes from the two-argument constructor or from setData.
 */
package com.zalrerio.cynodex.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.order.activity_bid.Activity_view_bid_thumbnail;
import com.zalrerio.cynodex.order.entity.Entity_bid_picture;
import com.zalrerio.cynodex.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class Adapter_bd_drawing extends BaseAdapter {

    private Context context;
    private LayoutInflater li;
    private List<Entity_bid_picture> list;
    private ViewHolder vh;


    public Adapter_bd_drawing(Context context) {
        this.context = context;
        this.li = LayoutInflater.from(context);
    }

    public Adapter_bd_drawing(Context context, List<Entity_bid_picture> list) {
        this.context = context;
        this.li = LayoutInflater.from(context);
        this.list = list;
    }

    public void setData(List<Entity_bid_picture> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list, as left by the one-argument constructor until setData is called, gives zero
        // rows.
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
            vh = new ViewHolder();
            convertView = li.inflate(R.layout.item_bd_drawing, null);
            vh.iv = (ImageView) convertView.findViewById(R.id.iv);
            convertView.setTag(vh);
        } else
            vh = (ViewHolder) convertView.getTag();
        ImageUtil.showImage(context, list.get(position).getUrl(), vh.iv);

        // A new listener is attached on each bind, so a recycled row opens the viewer at its
        // current position rather than the position it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the list given to the constructor or setData to be an ArrayList
                // at runtime; any other List type throws ClassCastException when tapped.
                Activity_view_bid_thumbnail.intent(context, (ArrayList<Entity_bid_picture>) list, position);
            }
        });

        return convertView;
    }


    private class ViewHolder {
        ImageView iv;
    }

}
