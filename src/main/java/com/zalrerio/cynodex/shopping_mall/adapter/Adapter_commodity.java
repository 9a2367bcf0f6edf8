/*
 * Binds Entity_commodity records to product rows showing a thumbnail loaded through ImageUtil, the
 * title, a sales count and a price. The sale mode from getIs_group_booking decides the badge text
 * and colour, which price is shown, and whether the deposit block appears: 0 gives the mall price
 * and no badge, 1 a group-booking badge and price, 2 a pre-sale badge, group-booking price and a
 * visible booking amount. The list comes from the second constructor or setData, and rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.zalrerio.cynodex.shopping_mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_commodity;
import com.zalrerio.cynodex.utils.ImageUtil;

import java.util.List;

/**
 * 商品 adapter
 */

public class Adapter_commodity extends BaseAdapter {

    private Context context;
    private LayoutInflater li;
    private List<Entity_commodity> list;
    /**
     * Shared holder, reset on every getView call to the holder of the row being bound.
     */
    private ViewHolder vh;

    public Adapter_commodity(Context context) {
        this.context = context;
        this.li = LayoutInflater.from(context);
    }

    /**
     * Takes the list up front, so the adapter can be attached without a separate setData call.
     */
    public Adapter_commodity(Context context, List<Entity_commodity> list) {
        this.context = context;
        this.li = LayoutInflater.from(context);
        this.list = list;
    }

    public void setData(List<Entity_commodity> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields no rows, so getItem and getView are not reached until a list is set.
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
            convertView = li.inflate(R.layout.item_commodity, null);

            vh.iv = (ImageView) convertView.findViewById(R.id.iv);
            vh.iv_sale = (ImageView) convertView.findViewById(R.id.iv_sale);
            vh.iv_recommend = (ImageView) convertView.findViewById(R.id.iv_recommend);
            vh.iv_new = (ImageView) convertView.findViewById(R.id.iv_new);
            vh.tv_tg_ys = (TextView) convertView.findViewById(R.id.tv_tg_ys);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            vh.tv_quantity = (TextView) convertView.findViewById(R.id.tv_quantity);
            vh.ll_subscription = (LinearLayout) convertView.findViewById(R.id.ll_subscription);
            vh.tv_subscription = (TextView) convertView.findViewById(R.id.tv_subscription);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        Entity_commodity entity = list.get(position);

        // The image is requested on every bind, so a recycled row is pointed at this entity's
        // thumbnail.
        ImageUtil.showImage(context, entity.getGoods_thumb(), vh.iv);
        vh.tv_name.setText(entity.getGoods_title());


        // The sales count is appended directly after the label, with no unit or formatting.
        vh.tv_quantity.setText("已售" + entity.getGoods_sales_nums());

        // Only modes 0, 1 and 2 are handled; any other value leaves the badge, price and deposit
        // block as the recycled row last had them.
        switch (entity.getIs_group_booking()) {
            case 0:
                vh.tv_tg_ys.setText("");
                vh.tv_price.setText(entity.getGoods_mall_price());
                // The deposit block is hidden for both modes 0 and 1 and shown only in mode 2, so
                // reuse across modes cannot leave it visible.
                vh.ll_subscription.setVisibility(View.GONE);
                break;
            case 1://团购
                // group_booking_show chooses the badge: 0 marks a group buy not yet open, 1 an
                // open one; other values keep the previous badge text.
                switch (entity.getGroup_booking_show()) {
                    case 0:
                        vh.tv_tg_ys.setText("【待开团】");
                        break;
                    case 1:
                        vh.tv_tg_ys.setText("【团购】");
                        break;
                }
                // The colour is set after the badge text, so it applies to either label.
                vh.tv_tg_ys.setTextColor(context.getResources().getColor(R.color.btn_bg0));
                vh.tv_price.setText(entity.getGroup_booking_price());
                vh.ll_subscription.setVisibility(View.GONE);
                break;
            case 2:
                // Same 0/1 switch as the group-buy case, now choosing between pending and active
                // pre-sale labels.
                switch (entity.getGroup_booking_show()) {
                    case 0:
                        vh.tv_tg_ys.setText("【待预售】");
                        break;
                    case 1:
                        vh.tv_tg_ys.setText("【预售】");
                        break;
                }
                vh.tv_tg_ys.setTextColor(context.getResources().getColor(R.color.title_font));
                vh.tv_price.setText(entity.getGroup_booking_price());
                // Pre-sale rows show the group-booking price plus the booking amount in the
                // deposit block.
                vh.tv_subscription.setText(entity.getBooking_money());
                vh.ll_subscription.setVisibility(View.VISIBLE);
                break;
        }

        return convertView;
    }


    /**
     * Holds every child view of the row so rebinding skips view lookups.
     */
    private class ViewHolder {
        ImageView iv, iv_sale, iv_recommend, iv_new;
        TextView tv_tg_ys, tv_name, tv_price, tv_quantity,tv_subscription;
        LinearLayout ll_subscription;
    }
}
