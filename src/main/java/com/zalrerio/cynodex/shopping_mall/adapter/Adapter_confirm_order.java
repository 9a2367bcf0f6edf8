/*
 * Backs the order confirmation list with one row per Entity_shopping_cart, each row listing its
 * commodities through a nested adapter inside a MyListView, along with freight, a buyer-message
 * field, a coupon row and a total. Edits to the message are written back into the cart entity
 * through a per-row TextWatcher, and index keeps focus on the message field being typed in across
 * rebinds. Choosing a coupon in the row's popup stores it on the entity, calls
 * notifyDataSetChanged so the total is recomputed, and posts the coupon on the default EventBus.
 * setData must run before the list view binds rows; entities need a non-null coupon object and
 * coupon list.
 */
package com.zalrerio.cynodex.shopping_mall.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.entity.Entity_coupon;
import com.zalrerio.cynodex.mall.Activity_commodity_details;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_shop_details;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_commodity;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_shopping_cart;
import com.zalrerio.cynodex.shopping_mall.popup_window.PopupWindow_shipping_discount;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.widget.MyListView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 确认订单 adapter
 */

public class Adapter_confirm_order extends BaseAdapter {

    private Context context;
    private LayoutInflater li;
    private List<Entity_shopping_cart> list;
    private ViewHolder vh;
    /**
     * Position of the row whose message field last got a finger-up touch; -1 means none. It lets a
     * rebind put focus back on that field.
     */
    private int index = -1;
    /**
     * Stored by setOnDiscountListener.
     */
    OnDiscountlistener onDiscountlistener;

    public Adapter_confirm_order(Context context) {
        this.context = context;
        this.li = LayoutInflater.from(context);
    }

    public void setOnDiscountListener(OnDiscountlistener onDiscountlistener){
        this.onDiscountlistener=onDiscountlistener;
    }

    public void setData(List<Entity_shopping_cart> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            vh = new ViewHolder();
            convertView = li.inflate(R.layout.item_confirm_order, null);

            vh.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            vh.mlv = (MyListView) convertView.findViewById(R.id.mlv);
            vh.ll_shipping_method = (LinearLayout) convertView.findViewById(R.id.ll_shipping_method);
            vh.tv_shipping_method = (TextView) convertView.findViewById(R.id.tv_shipping_method);
            vh.et_buyer_message = (EditText) convertView.findViewById(R.id.et_buyer_message);
            vh.tv_quantity = (TextView) convertView.findViewById(R.id.tv_quantity);
            vh.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
            vh.ll_discount = (LinearLayout) convertView.findViewById(R.id.ll_discount);
            vh.tv_discount = (TextView) convertView.findViewById(R.id.tv_discount);
            // One nested adapter per inflated row; it stays with the recycled view and only its
            // data is swapped on each bind.
            vh.adapter = new Adapter();

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // the listeners below must use this row's holder, not the shared field
        final ViewHolder holder = vh;

        final Entity_shopping_cart entity = list.get(position);
        // The popup is built on every bind with this position's coupon list, so a reused view
        // never offers another shop's coupons.
        final PopupWindow_shipping_discount pw = new PopupWindow_shipping_discount(context, entity.getCoupon_lists());
        vh.pw = pw;

        vh.tv_shop_name.setText(entity.getShop_name());
        vh.tv_shop_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list at click time, so the shop opened is the one at this position in
                // the current list.
                Activity_shop_details.intent(context, list.get(position).getShop_id());
            }
        });
        vh.adapter.setData(entity.getItems());
        // Setting the adapter again after setData makes the nested list re-read the new items.
        vh.mlv.setAdapter(vh.adapter);
        vh.mlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                // posi indexes the nested list; the outer position picks the cart whose items it
                // shows.
                Activity_commodity_details.intent(context, list.get(position).getItems().get(posi).getId());
            }
        });

        // Freight goes through StrUtil.keepTwoDecimalPlaces before the yuan suffix is added.
        vh.tv_shipping_method.setText("公路物流：" + StrUtil.keepTwoDecimalPlaces(entity.getTotal_freight()) + "元");
        // Counts item entries, not units: two entries with quantities 3 and 1 show 2.
        vh.tv_quantity.setText("共" + entity.getItems().size() + "件商品      合计:");
        // Total shown is total_money minus the chosen coupon's discount; for example 120.0 with a
        // 20.0 coupon passes 100.0 to the formatter.
        vh.tv_total.setText(StrUtil.keepTwoDecimalPlaces(entity.getTotal_money()-entity.getEntity_coupon().discount));
        // Detaches the watcher from the previous binding before setText; otherwise setText would
        // fire it and write this entity's message into the row that view showed before.
        vh.et_buyer_message.removeTextChangedListener(vh.watcher);
        vh.et_buyer_message.setText(entity.getMessage());
        vh.tv_discount.setText(entity.getEntity_coupon().name);

        // Returning false leaves the EditText's own touch handling intact; the listener only
        // records which row is being edited.
        vh.et_buyer_message.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    index = position;
                }
                return false;
            }
        });
        // The new watcher captures this position, so typing updates only this cart's message.
        vh.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                list.get(position).setMessage(s.toString());
            }
        };
        vh.et_buyer_message.addTextChangedListener(vh.watcher);
        // After notifyDataSetChanged or recycling rebinds rows, focus goes back to the field the
        // user was editing.
        if (index == position) {
            vh.et_buyer_message.requestFocus();
        }
        // The coupon row appears only with two or more coupons; one or zero hide it.
        if (list.get(position).getCoupon_lists().size() > 1) {
            vh.ll_discount.setVisibility(View.VISIBLE);
        } else {
            vh.ll_discount.setVisibility(View.GONE);
        }
        vh.ll_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.pw.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });
        // Choosing a coupon updates the entity, closes this bind's popup, refreshes every row so
        // the total at the subtraction above uses the new discount, and posts the coupon to
        // EventBus subscribers.
        vh.pw.setOnItemChooseListener(new PopupWindow_shipping_discount.OnItemChooseListener() {
            @Override
            public void onItemChoose(Entity_coupon entity_coupon) {
                list.get(position).setEntity_coupon(entity_coupon);
                pw.dismiss();
                notifyDataSetChanged();
                EventBus.getDefault().post(entity_coupon);
            }
        });

        return convertView;
    }

    /**
     * Inner adapter for one shop's commodity list; it uses the outer inflater and context and only
     * binds rows, with no click handling of its own.
     */
    private class Adapter extends BaseAdapter {

        private List<Entity_commodity> list;
        /**
         * Shadows the outer holder field; it belongs to this nested adapter's rows alone.
         */
        private ViewHolder vh;

        public void setData(List<Entity_commodity> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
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
                convertView = li.inflate(R.layout.item_confirm_order_mlv, null);

                vh.iv = (ImageView) convertView.findViewById(R.id.iv);
                vh.tv_tg_ys = (TextView) convertView.findViewById(R.id.tv_tg_ys);
                vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                vh.tv_specification = (TextView) convertView.findViewById(R.id.tv_specification);
                vh.tv_tgj_dj = (TextView) convertView.findViewById(R.id.tv_tgj_dj);
                vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                vh.tv_quantity = (TextView) convertView.findViewById(R.id.tv_quantity);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            Entity_commodity entity = list.get(position);

            ImageUtil.showImage(context, entity.getGoods_thumb(), vh.iv);
            // This spaced title survives only when the mode is outside 0–2; each handled case
            // below overwrites it.
            vh.tv_title.setText(" " + entity.getGoods_title());
            // Only the exact empty string blanks the field; any other value gets the specification
            // label.
            if ("".equals(entity.getGoods_spec_str())) {
                vh.tv_specification.setText("");
            } else {
                vh.tv_specification.setText("规格：" + entity.getGoods_spec_str());
            }

            vh.tv_quantity.setText("x" + entity.getGoods_nums());

            // Mode 0 removes the badge background with resource 0 and uses the plain title; modes
            // 1 and 2 set a coloured badge and pad the title with spaces.
            switch (entity.getIs_group_booking()) {
                case 0:
                    vh.tv_tg_ys.setText("");
                    vh.tv_tg_ys.setBackgroundResource(0);
                    vh.tv_title.setText(entity.getGoods_title());
                    vh.tv_tgj_dj.setText("");
                    vh.tv_price.setText(entity.getGoods_mall_price());
                    break;
                case 1://团购
                    vh.tv_tg_ys.setText("团购");
                    vh.tv_tg_ys.setBackgroundResource(R.drawable.shape_rounded_rectangle_red);
                    vh.tv_title.setText("         " + entity.getGoods_title());
                    vh.tv_tgj_dj.setText("团购价：");
                    vh.tv_price.setText(entity.getGroup_booking_price());
                    break;
                case 2:
                    vh.tv_tg_ys.setText("预售");
                    vh.tv_tg_ys.setBackgroundResource(R.drawable.shape_rounded_rectangle_green);
                    vh.tv_title.setText("         " + entity.getGoods_title());
                    vh.tv_tgj_dj.setText("订金：");
                    // Pre-sale rows show the deposit amount in the price field, not the
                    // group-booking price.
                    vh.tv_price.setText( entity.getBooking_money());
                    break;
            }

            return convertView;
        }

        /**
         * Caches the nested row's views; filled once per inflation and read back from the tag on
         * reuse.
         */
        private class ViewHolder {
            ImageView iv;
            TextView tv_tg_ys, tv_title, tv_specification, tv_tgj_dj, tv_price, tv_quantity;
        }
    }

    /**
     * Besides the views, each row's holder owns the nested adapter, which lives as long as the
     * reused view, and the coupon popup of its current binding.
     */
    private class ViewHolder {
        EditText et_buyer_message;
        TextWatcher watcher;
        TextView tv_shop_name, tv_shipping_method, tv_quantity, tv_total, tv_discount;
        LinearLayout ll_shipping_method, ll_discount;
        MyListView mlv;
        Adapter adapter;
        PopupWindow_shipping_discount pw;
    }

    /**
     * Callback contract whose implementation setOnDiscountListener stores.
     */
    public interface OnDiscountlistener{
        void discount_price(double price);//优惠券抵扣价格
        void itemChoose(int position);
    }
}
