/*
 * Binds a list of Entity_commodity items to list rows, each row showing a thumbnail, a title, a
 * price and a sales count. The caller hands the list in through setData. getView inflates
 * item_ch_product only when no recycled view is offered and keeps its child views in a ViewHolder
 * stored as the view's tag, so later binds skip the lookups.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_commodity;
import com.zalrerio.cynodex.utils.ImageUtil;

import java.util.List;

/**
 * 描述：首页主页服务产品
 */
public class Adapter_ch_product extends BaseAdapter {

    /**
     * Held by reference and null until setData runs; getCount reports zero rows while it is null.
     */
    private List<Entity_commodity> list;
    private Context context;
    private LayoutInflater li;
    /**
     * Holder of the row being bound right now; each getView call overwrites it, so it only has
     * meaning inside one call.
     */
    private ViewHolder vh;
    public Adapter_ch_product(Context context) {
        this.context=context;
        li=LayoutInflater.from(context);
    }

    /**
     * Only stores the reference; the caller must call notifyDataSetChanged afterwards for rows on
     * screen to be redrawn.
     */
    public void setData(List<Entity_commodity> list) {
        this.list=list;
    }


    @Override
    public int getCount() {
        return list==null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView==null) {
            vh=new ViewHolder();
            convertView= li.inflate(R.layout.item_ch_product,null);
            vh.iv = (ImageView) convertView.findViewById(R.id.iv);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            vh.tv_quantity = (TextView) convertView.findViewById(R.id.tv_quantity);

            convertView.setTag(vh);
        } else {
            vh= (ViewHolder) convertView.getTag();
        }

        Entity_commodity entity=list.get(position);
        ImageUtil.showImage(context,entity.getGoods_thumb(),vh.iv);
        vh.tv_name.setText(entity.getGoods_title());
        // String concatenation turns the price into text after the currency sign.
        vh.tv_price.setText("￥"+entity.getGoods_mall_price());
        vh.tv_quantity.setText("已售"+entity.getGoods_sales_nums());

        return convertView;
    }


    private class ViewHolder {

        ImageView iv;
        TextView tv_name;
        TextView tv_price;
        TextView tv_quantity;

    }

}
