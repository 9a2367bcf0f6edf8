/*
 * Binds Entity_commodity order lines to list rows showing a thumbnail, title, current price,
 * struck-through market price, spec and quantity. The item's group-booking flag chooses between a
 * plain row and a row tagged as group-buy or presale; tagged rows take their current price from
 * the group-booking price. The list comes from either constructor or setData, and rows are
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
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_commodity;
import com.zalrerio.cynodex.utils.ImageUtil;

import java.util.List;

public class Adapter_order_commodity extends BaseAdapter {
    private Context context;
    private LayoutInflater li;
    private List<Entity_commodity> list;

    /**
     * Shared field that only holds the holder of the row being bound in the current getView call.
     */
    private ViewHolder vh;

    public Adapter_order_commodity(Context context) {
        this.context = context;
        li = LayoutInflater.from(context);
    }

    /**
     * Lets the caller supply the list up front instead of calling setData afterwards.
     */
    public Adapter_order_commodity(Context context, List<Entity_commodity> list) {
        this.context = context;
        li = LayoutInflater.from(context);
        this.list = list;
    }

    public void setData(List<Entity_commodity> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return (list == null) ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View convertView = view;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = li.inflate(R.layout.item_shop_order_list_mlv, null);
            vh.iv = convertView.findViewById(R.id.iv);
            vh.tv_tg_ys = convertView.findViewById(R.id.tv_tg_ys);
            vh.tv_title = convertView.findViewById(R.id.tv_title);
            vh.tv_current_price = convertView.findViewById(R.id.tv_current_price);
            vh.tv_original_price = convertView.findViewById(R.id.tv_original_price);
            vh.tv_specification = convertView.findViewById(R.id.tv_specification);
            vh.tv_quantity = convertView.findViewById(R.id.tv_quantity);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Applied on every bind; OR-ing the flag is idempotent, so recycled rows keep a single
        // strike-through.
        vh.tv_original_price.setPaintFlags(vh.tv_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        Entity_commodity entity = list.get(i);
        ImageUtil.showImage(context, entity.getGoods_thumb(), vh.iv);
        // The value 0 gives a plain row, 1 gives the group-buy tag (团购) and 2 the presale tag
        // (预售). Any other value leaves the tag, title and current price as the recycled row had
        // them.
        switch (entity.getIs_group_booking()) {
            case 0:
                vh.tv_tg_ys.setText("");
                // A background resource of 0 removes the tag's background, so a recycled row loses
                // the red or green shape from a previous tagged item.
                vh.tv_tg_ys.setBackgroundResource(0);
                vh.tv_title.setText(entity.getGoods_title());
                vh.tv_current_price.setText("￥" + entity.getGoods_mall_price());
                break;
            case 1:
                vh.tv_tg_ys.setText("团购");
                vh.tv_tg_ys.setBackgroundResource(R.drawable.shape_rounded_rectangle_red);
                // The title is indented by nine spaces only in rows that show the tag; case 0 sets
                // the bare title.
                vh.tv_title.setText("         " + entity.getGoods_title());
                vh.tv_current_price.setText("￥" + entity.getGroup_booking_price());
                break;
            case 2:
                vh.tv_tg_ys.setText("预售");
                vh.tv_tg_ys.setBackgroundResource(R.drawable.shape_rounded_rectangle_green);
                vh.tv_title.setText("         " + entity.getGoods_title());
                // Presale rows also show getGroup_booking_price as the current price, the same as
                // group-buy rows.
                vh.tv_current_price.setText("￥" + entity.getGroup_booking_price());
                break;
        }
        vh.tv_original_price.setText("￥" + entity.getGoods_market_price());
        // A null or empty spec clears the field so a recycled row does not keep the old spec;
        // otherwise 规格： (spec) is prefixed.
        if (TextUtils.isEmpty(entity.getGoods_spec_str())) {
            vh.tv_specification.setText("");
        } else {
            vh.tv_specification.setText("规格：" + entity.getGoods_spec_str());
        }
        // Quantity is shown as a multiplier, for example goods_nums 3 becomes x3.
        vh.tv_quantity.setText("x" + entity.getGoods_nums());
        return convertView;
    }

    private class ViewHolder {
        ImageView iv;
        TextView tv_tg_ys;//团购预售标签
        TextView tv_title;
        TextView tv_current_price;//现价
        TextView tv_original_price;//原价
        TextView tv_specification;//规格
        TextView tv_quantity;//数量
    }
}
