/*
 * Feeds a list with one row per product attribute, writing the attribute's name and value into two
 * text views. Data arrives through setData, which stores the reference without notifying the list.
 * getCount treats a null list as empty. A row is inflated from item_cd_product_attribute only when
 * no recycled view is given.
 */
package com.zalrerio.cynodex.shopping_mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_goods_attrs;

import java.util.List;

/**
 * 商品详情：产品参数, one "name  value" row per attribute.
 */
public class Adapter_cd_product_attribute extends BaseAdapter {
    private List<Entity_goods_attrs> list;
    private LayoutInflater li;

    public Adapter_cd_product_attribute(Context context) {
        li = LayoutInflater.from(context);
    }

    public void setData(List<Entity_goods_attrs> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // Gives zero rows while no list is set, so getItem and getView are not reached with a null
        // list.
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
            convertView = li.inflate(R.layout.item_cd_product_attribute, parent, false);
        }
        // Both text views are set on every call, so a recycled row never keeps the previous
        // attribute's name or value.
        Entity_goods_attrs attr = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(attr.getAttr_name());
        ((TextView) convertView.findViewById(R.id.tv_value)).setText(attr.getAttr_value());
        return convertView;
    }
}
