/*
 * Binds Entity_fashion_new goods to list rows showing a thumbnail, title, introduction, mall price
 * and a struck-through market price. A badge appears for recommended items, and an update-date
 * strip appears only when an activity date is present. Items come from setData and rows are
 * recycled through the holder kept in each view's tag.
 */
package com.zalrerio.cynodex.shopping_mall.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_fashion_new;
import com.zalrerio.cynodex.utils.ImageUtil;

import java.util.List;

public class Adapter_fashion_new extends BaseAdapter {
    private Context context;
    private LayoutInflater li;
    private List<Entity_fashion_new> list;

    /**
     * Shared fields that only hold the item and holder of the row being bound in the current
     * getView call.
     */
    private Entity_fashion_new entity;
    private viewHolder vh;

    public Adapter_fashion_new(Context context) {
        this.context = context;
        li = LayoutInflater.from(context);
    }

    /**
     * Stores the reference only; the caller must call notifyDataSetChanged for the list view to
     * show the new data.
     */
    public void setData(List<Entity_fashion_new> list) {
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
        // A new row is inflated and its views looked up once; a recycled row reads the same holder
        // back from its tag.
        if (convertView == null) {
            vh = new viewHolder();
            convertView = li.inflate(R.layout.item_fashion_new, null);
            vh.iv_recommend = convertView.findViewById(R.id.iv_recommend);
            vh.iv_goods = convertView.findViewById(R.id.iv_goods);
            vh.tv_title = convertView.findViewById(R.id.tv_title);
            vh.tv_content = convertView.findViewById(R.id.tv_content);
            vh.tv_price = convertView.findViewById(R.id.tv_price);
            vh.tv_price_original = convertView.findViewById(R.id.tv_price_original);
            vh.ll_activity_date = convertView.findViewById(R.id.ll_activity_date);
            vh.tv_update_time = convertView.findViewById(R.id.tv_update_time);
            convertView.setTag(vh);
        } else {
            vh = (viewHolder) convertView.getTag();
        }


        entity = list.get(position);
        ImageUtil.showImage(context, entity.goods_thumb, vh.iv_goods);
        vh.tv_title.setText(entity.goods_title);
        vh.tv_content.setText(entity.introduce);
        // Concatenating with an empty string always passes a CharSequence, so setText never treats
        // a numeric price as a string resource id.
        vh.tv_price.setText("" + entity.goods_mall_price);
        // OR-ing the strike-through flag into the current flags keeps the other paint flags, and
        // applying it again on recycled rows has no further effect.
        vh.tv_price_original.setPaintFlags(vh.tv_price_original.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        vh.tv_price_original.setText("¥" + entity.goods_market_price);

        // Only 0 hides the recommendation badge; any other value shows it. Both branches set
        // visibility, so a recycled row never keeps the previous item's badge.
        if (entity.is_recommended == 0) {
            vh.iv_recommend.setVisibility(View.GONE);
        } else {
            vh.iv_recommend.setVisibility(View.VISIBLE);
        }

        // TextUtils.isEmpty is true for both null and the empty string, and both hide the date
        // strip. A non-empty date is shown with 更新 (updated) appended.
        if (TextUtils.isEmpty(entity.activity_date)) {
            vh.ll_activity_date.setVisibility(View.GONE);
        } else {
            vh.ll_activity_date.setVisibility(View.VISIBLE);
            vh.tv_update_time.setText(entity.activity_date + "更新");
        }


        return convertView;
    }

    /**
     * Holder stored in each row's tag so lookups happen only when a row is first inflated.
     */
    static class viewHolder {
        ImageView iv_recommend;
        ImageView iv_goods;
        TextView tv_title;
        TextView tv_content;
        TextView tv_price;
        TextView tv_price_original;
        LinearLayout ll_activity_date;
        TextView tv_update_time;
    }
}
