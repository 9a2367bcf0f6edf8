/*
 * Binds Entity_my_shipping_address records to rows showing recipient name, mobile, address, a
 * default tag and a selection marker. The caller sets the list with setData, and rows are recycled
 * through a ViewHolder stored in each view's tag. The address comes from a single address field
 * when it has text, otherwise from its regional parts joined together.
 */
package com.zalrerio.cynodex.shopping_mall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.user_center.entity.Entity_my_shipping_address;

import java.util.List;

/**
 * 选择配送地址 adapter
 */

public class Adapter_choose_shipping_address extends BaseAdapter {

    private Context context;
    private LayoutInflater li;
    private List<Entity_my_shipping_address> list;
    /**
     * Reassigned on each getView call; it is only meaningful while one row is being bound.
     */
    private ViewHolder vh;

    public Adapter_choose_shipping_address(Context context) {
        this.context = context;
        this.li = LayoutInflater.from(context);
    }

    public void setData(List<Entity_my_shipping_address> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so nothing is bound before setData supplies data.
        return null == list ? 0 : list.size();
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
        if (null == convertView) {
            vh = new ViewHolder();
            // Inflated without a parent, so root layout_* attributes from the item layout are not
            // applied.
            convertView = li.inflate(R.layout.item_choose_shipping_address, null);

            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            vh.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            vh.tv_default = (TextView) convertView.findViewById(R.id.tv_default);
            vh.tv_shipping_address = (TextView) convertView.findViewById(R.id.tv_shipping_address);
            vh.iv = (ImageView) convertView.findViewById(R.id.iv);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        Entity_my_shipping_address entity = list.get(position);

        vh.tv_name.setText(entity.getName());
        vh.tv_phone.setText(entity.getMobile());
        // TextUtils.isEmpty treats null and "" alike, so either falls back to province + city +
        // area + detail, concatenated with no separators.
        if (!TextUtils.isEmpty((entity.getAddress()))) {
            vh.tv_shipping_address.setText(entity.getAddress());
        } else {
            vh.tv_shipping_address.setText(entity.getProvince() + entity.getCity() + entity.getArea() + entity.getDetail());
        }

        // INVISIBLE keeps the marker's space, so row text does not shift when selection changes.
        if (entity.isSelected()) {
            vh.iv.setVisibility(View.VISIBLE);
        } else {
            vh.iv.setVisibility(View.INVISIBLE);
        }
        // Any value other than 1 clears the text, so a recycled row never keeps a previous row's
        // default tag.
        if (entity.getIs_default()==1){
            vh.tv_default.setText("[默认]");
        }else{
            vh.tv_default.setText("");
        }

        return convertView;
    }


    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        TextView tv_name;
        TextView tv_phone;
        TextView tv_shipping_address;
        TextView tv_default;
        ImageView iv;
    }

}
