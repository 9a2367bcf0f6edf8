/*
 * Binds Entity_company items to shop rows. Each row shows a logo, a name, a service, a turnover
 * line, a trade count and a praise rate, which appears both as text and on a RatingBar. Data
 * arrives through setData. getView reuses row views through a ViewHolder kept in each row's tag
 * and sets every field on each bind, so recycled rows show only the current entry.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.home_page.entity.Entity_company;
import com.zalrerio.cynodex.utils.ImageUtil;

import java.util.List;

/**
 * 描述：项目主页公司列表
 */
public class Adapter_list_page_company extends BaseAdapter {

    /**
     * Held by reference; null until setData runs, and getCount then reports zero rows.
     */
    private List<Entity_company> list;
    private Context context;
    private LayoutInflater li;
    private ViewHolder vh;
    public Adapter_list_page_company(Context context) {
        this.context=context;
        li=LayoutInflater.from(context);
    }

    /**
     * Does not notify the view; the caller must call notifyDataSetChanged after it.
     */
    public void setData(List<Entity_company> list) {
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
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflation and view lookups happen only when no recycled view is offered; otherwise the
        // holder stored in the tag is reused.
        if (convertView==null) {
            vh=new ViewHolder();
            convertView= li.inflate(R.layout.item_lp_company,null);
            vh.iv = (ImageView) convertView.findViewById(R.id.iv);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            vh.tv_main_business = (TextView) convertView.findViewById(R.id.tv_main_business);
            vh.tv_turnover = (TextView) convertView.findViewById(R.id.tv_turnover);
            vh.tv_trading_volume=(TextView)convertView.findViewById(R.id.tv_trading_volume);
            vh.tv_feedback_rate = (TextView) convertView.findViewById(R.id.tv_feedback_rate);
            vh.rb=(RatingBar)convertView.findViewById(R.id.rb);

            convertView.setTag(vh);
        } else {
            vh= (ViewHolder)convertView.getTag();
        }

        Entity_company entity=list.get(position);
        ImageUtil.showImage(context,entity.getLogo(),vh.iv);
        vh.tv_name.setText(entity.getShop_name());
        vh.tv_main_business.setText(entity.getService_name());
        // The sum is placed between a fixed prefix and a unit suffix by concatenation, with no
        // number formatting, so it appears as the value's own string form.
        vh.tv_turnover.setText("近两个月成交："+entity.getSum()+"万元");
        vh.tv_trading_volume.setText(entity.getStroke()+"笔");
        // Prepending an empty string turns the rate into text; if the value were an int, passing
        // it bare would pick setText's resource-id overload. The same value then becomes the
        // RatingBar's rating.
        vh.tv_feedback_rate.setText(""+entity.getRate_praise());
        vh.rb.setRating(entity.getRate_praise());

        return convertView;
    }


    private class ViewHolder {

        ImageView        iv;
        TextView         tv_name;
        TextView         tv_main_business;
        TextView         tv_turnover;
        TextView         tv_trading_volume;
        TextView         tv_feedback_rate;
        RatingBar        rb;

    }

}
