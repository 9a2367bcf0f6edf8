/*
 * Lists design groups, one row per group, each with a type label and a grid of thumbnails for that
 * group's items. setData only replaces the list reference, so the caller must call
 * notifyDataSetChanged for the list to redraw. With no data set, getCount returns 0.
 */
package com.zalrerio.cynodex.orderext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.order.entity.Entity_designs;
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.List;

public class Adapter_designs extends BaseAdapter {
    private Context context;
    private List<Entity_designs> list;
    private ViewHolder vh;
    private LayoutInflater li;

    public Adapter_designs(Context context) {
        this.context = context;
        li = LayoutInflater.from(context);
    }

    public void setData(List<Entity_designs> list) {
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
            vh = new ViewHolder();
            convertView = li.inflate(R.layout.item_showcase_site_designs, null);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            vh.mgv = (MyGridView) convertView.findViewById(R.id.mgv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Types 1 to 4 choose a label. Any other type sets no text, so the row keeps the label its
        // recycled view last showed.
        switch (list.get(position).getType()) {
            case 1:
                vh.tv_name.setText("平面图：");
                break;
            case 2:
                vh.tv_name.setText("效果图：");
                break;
            case 3:
                vh.tv_name.setText("下单图：");
                break;
            case 4:
                vh.tv_name.setText("施工图：");

                break;
        }
        // A new thumbnail adapter is built on every bind, because a recycled row can show a
        // different group's items.
        vh.mgv.setAdapter(new Adapter_designs_thumbnail(context,
                list.get(position).getItem_list()));
        return convertView;
    }

    private class ViewHolder {
        TextView tv_name;
        MyGridView mgv;
    }


}
