package com.zalrerio.cynodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.entity.Entity_ad;
import com.zalrerio.cynodex.utils.GlideUtils;

import java.util.List;

/**
 * A grid of ads (the mall's design services, lighting and display props): each its picture over
 * its name. The other ad grids of the home and mall pages are this adapter too.
 */
public class Adapter_mall_home_sale extends BaseAdapter {
    private final Context context;
    private List<Entity_ad> list;

    public Adapter_mall_home_sale(Context context) {
        this.context = context;
    }

    public void setData(List<Entity_ad> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ad_grid, parent, false);
        }
        Entity_ad ad = list.get(position);
        GlideUtils.load(context, ad.getPhoto(), (ImageView) convertView.findViewById(R.id.iv_pic));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(ad.name);
        return convertView;
    }
}
