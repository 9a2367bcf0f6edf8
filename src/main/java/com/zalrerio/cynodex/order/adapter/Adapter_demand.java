/*
 * Lists an order's demand fields as name and value rows, where each field holds either text or a
 * set of photos. The field type decides which of the two value views is visible. Both views live
 * in one layout, so any row can be recycled for any field, and every bind has to set both
 * visibilities.
 */
package com.zalrerio.cynodex.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.adapter.Adapter_thumbnail;
import com.zalrerio.cynodex.order.entity2.Entity_order_demand;
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.List;

public class Adapter_demand extends BaseAdapter {

    private Context context;
    private LayoutInflater li;
    private List<Entity_order_demand> list;
    private ViewHolder vh;

    public Adapter_demand(Context context) {
        this.context = context;
        this.li = LayoutInflater.from(context);
    }

    public Adapter_demand(Context context, List<Entity_order_demand> list) {
        this.context = context;
        this.li = LayoutInflater.from(context);
        this.list = list;
    }

    public void setData(List<Entity_order_demand> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // Zero rows while no list is set, as after the one-argument constructor.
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
            convertView = li.inflate(R.layout.item_demand, null);
            vh.tv_name = (TextView) convertView.findViewById(m.xin.com.cynodex.R.id.tv_name);
            vh.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
            vh.mgv = (MyGridView) convertView.findViewById(R.id.mgv);
            convertView.setTag(vh);
        } else
            vh = (ViewHolder) convertView.getTag();
        Entity_order_demand data = list.get(position);
        // The name is followed by a full-width colon that separates the label from its value.
        vh.tv_name.setText(data.getName() + "：");
        // Type 1 is a text value and type 2 is a photo grid; each branch hides the other view, so
        // a recycled row shows only one. Any other type leaves the value views as the recycled row
        // had them.
        switch (data.getType()) {
            case 1:
                vh.tv_value.setText(data.getValue());
                vh.tv_value.setVisibility(View.VISIBLE);
                vh.mgv.setVisibility(View.GONE);
                break;
            case 2:
                // A new thumbnail adapter is built on each bind from this field's photos,
                // replacing any grid content left from a recycled row.
                vh.mgv.setAdapter(new Adapter_thumbnail(context, data.getPhotos()));
                vh.tv_value.setVisibility(View.GONE);
                vh.mgv.setVisibility(View.VISIBLE);
                break;
        }
        return convertView;
    }


    private class ViewHolder {
        TextView tv_name,
                tv_value;

        MyGridView mgv;
    }

}
