/*
 * Renders a shopping cart as a list of shops, each shop row holding a nested list of that shop's
 * items, and keeps the cart entities and the server quantities in step with what the user taps.
 * The outer adapter binds a shop row and hands its position to an inner adapter, which binds the
 * items of that shop from the same shared list. Check-box and edit toggles change the entities in
 * that list, then redraw through notifyDataSetChanged and fire CallBack so the host can react.
 * Quantity edits are clamped between one and stock and sent to the server through change_nums.
 */
package com.zalrerio.cynodex.shopping_mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.mall.Activity_commodity_details;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_shop_details;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_commodity;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_shopping_cart;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.InputMethodUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.ToastUtil;
import com.zalrerio.cynodex.widget.MyListView;

import java.util.List;

public class Adapter_shopping_cart extends BaseAdapter {
    private Context context;
    private LayoutInflater li;
    /**
     * One holder reference shared by every call to getView, reassigned on each call to the holder
     * of the row being bound.
     */
    private ViewHolder vh;
    private List<Entity_shopping_cart> list;
    /**
     * Host hook fired after any change to check state or quantities.
     */
    private CallBack callBack;

    public interface CallBack {
        void callBack();
    }

    /**
     * The context must be an Activity, because it is cast for MyHandler; a plain Context throws
     * ClassCastException here.
     */
    public Adapter_shopping_cart(Context context, CallBack callBack) {
        this.context = context;
        li = LayoutInflater.from(context);
        this.callBack = callBack;
        // The handler gets the change_nums code as its what value, and its switch takes no action
        // for that code.
        _MyHandler = new MyHandler((Activity) context) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case change_nums:
                        break;
                }
            }
        };
    }

    /**
     * Stores the reference without copying, so the click handlers below change the caller's
     * entities in place; call notifyDataSetChanged afterwards to redraw.
     */
    public void setData(List<Entity_shopping_cart> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView can be attached before setData.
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
        // Rows are recycled: each new row gets its own holder and its own inner adapter, which
        // later bindings reuse through the view tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = li.inflate(R.layout.item_shopping_cart, null);
            vh.iv_is_checked = (ImageView) convertView.findViewById(R.id.iv_is_checked);
            vh.fl_shop_name = (FrameLayout) convertView.findViewById(R.id.fl_shop_name);
            vh.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            vh.ll_edit = (LinearLayout) convertView.findViewById(R.id.ll_edit);
            vh.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
            vh.mlv = (MyListView) convertView.findViewById(R.id.mlv);
            vh.adapter = new Adapter();
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final Entity_shopping_cart shopping_cart = list.get(position);
        if (shopping_cart.isHideEdit()) vh.ll_edit.setVisibility(View.INVISIBLE);
        else vh.ll_edit.setVisibility(View.VISIBLE);
        if (shopping_cart.isChecked()) vh.iv_is_checked.setImageResource(R.drawable.icon_check_box_fill);
        else vh.iv_is_checked.setImageResource(R.drawable.icon_check_box);
        vh.tv_shop_name.setText(shopping_cart.getShop_name());
        vh.tv_edit.setText(shopping_cart.getEditORComplete());
        // The inner adapter reads items through this shop index, so it must be set before the
        // adapter is attached on the next line.
        vh.adapter.setNum(position);
        vh.mlv.setAdapter(vh.adapter);
        // The listeners are created again on every bind and capture this position, so a click
        // always acts on the shop currently shown in the row.
        vh.iv_is_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting a shop pushes the same flag down to every item. For example, a shop
                // with items [checked, unchecked] that is unchecked becomes checked with both
                // items checked.
                boolean flag = !list.get(position).isChecked();
                list.get(position).setChecked(flag);
                for (int i = 0; i < list.get(position).getItems().size(); i++) {
                    list.get(position).getItems().get(i).setChecked(flag);
                }
                notifyDataSetChanged();
                callBack.callBack();
            }
        });
        // Switches the shop between its two label values and sets every item's edit flag to match.
        // A label that equals neither value is left unchanged.
        vh.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the soft keyboard first, so a quantity field being edited is not left
                // open while the rows are rebuilt.
                InputMethodUtil.closeInputMethod(context);
                Entity_shopping_cart shopping_cart
                        = list.get(position);
                List<Entity_commodity> commodities = shopping_cart.getItems();
                if ("编辑".equals(shopping_cart.getEditORComplete())) {
                    shopping_cart.setEditORComplete("完成");
                    for (int i = 0; i < commodities.size(); i++) {
                        commodities.get(i).setEdit(true);
                    }
                } else if ("完成".equals(shopping_cart.getEditORComplete())) {
                    shopping_cart.setEditORComplete("编辑");
                    for (int i = 0; i < commodities.size(); i++) {
                        commodities.get(i).setEdit(false);
                    }
                }
                notifyDataSetChanged();
            }
        });
        // Tapping the shop name opens that shop's details by its id.
        vh.fl_shop_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_shop_details.intent(context, list.get(position).getShop_id());
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_is_checked;
        FrameLayout fl_shop_name;
        TextView tv_shop_name;
        LinearLayout ll_edit;
        TextView tv_edit;
        MyListView mlv;
        Adapter adapter;
    }

    /**
     * Lists the items of one shop, chosen by num from the outer list; it shares list, li and
     * context with the outer adapter.
     */
    private class Adapter extends BaseAdapter {
        private int num;

        public void setNum(int num) {
            this.num = num;
        }

        @Override
        public int getCount() {
            // Returns zero when the outer list is null or empty, or when the chosen shop has no
            // items list.
            return list == null || list.size() < 1 ? 0 : list.get(num).getItems() == null ? 0 : list.get(num).getItems().size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(num).getItems().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Position of the quantity field last touched, or -1 before any touch; it survives
         * rebuilds so that focus can be restored.
         */
        private int index = -1;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new view on every call, ignoring convertView, so the listeners below are
            // never attached twice to one field.
            View view = li.inflate(R.layout.item_shopping_cart_mlv, null);
            final ImageView iv_is_checked = (ImageView) view.findViewById(R.id.iv_is_checked);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            RelativeLayout rl_complete = (RelativeLayout) view.findViewById(R.id.rl_complete);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_specification = (TextView) view.findViewById(R.id.tv_specification);
            TextView tv_price = (TextView) view.findViewById(m.xin.com.cynodex.R.id.tv_price);
            TextView tv_quantity = (TextView) view.findViewById(R.id.tv_quantity);
            LinearLayout ll_edit = (LinearLayout) view.findViewById(R.id.ll_edit);
            ImageButton ib_subtract = (ImageButton) view.findViewById(R.id.ib_subtract);
            final EditText et_quantity = (EditText) view.findViewById(R.id.et_quantity);
            ImageButton ib_add = (ImageButton) view.findViewById(R.id.ib_add);
            TextView tv_specification1 = (TextView) view.findViewById(R.id.tv_specification1);
            final Entity_commodity commodity = list.get(num).getItems().get(position);
            // In edit mode the read-only block with the quantity label is hidden and the stepper
            // is shown; otherwise the reverse.
            if (commodity.isEdit()) {
                rl_complete.setVisibility(View.GONE);
                ll_edit.setVisibility(View.VISIBLE);
            } else {
                rl_complete.setVisibility(View.VISIBLE);
                ll_edit.setVisibility(View.GONE);
            }
            if (commodity.isChecked())
                iv_is_checked.setImageResource(R.drawable.icon_check_box_fill);
            else iv_is_checked.setImageResource(R.drawable.icon_check_box);
            ImageUtil.showImage(context, commodity.getGoods_thumb(), iv);
            tv_title.setText(commodity.getGoods_title());
            // An empty spec string clears both spec labels, so a label never shows only the
            // prefix.
            if ("".equals(commodity.getGoods_spec_str())) {
                tv_specification.setText("");
                tv_specification1.setText("");
            } else {
                tv_specification.setText("规格：" + commodity.getGoods_spec_str());
                tv_specification1.setText("规格：" + commodity.getGoods_spec_str());
            }
            tv_price.setText(commodity.getGoods_mall_price());
            tv_quantity.setText("x" + commodity.getGoods_nums());
            et_quantity.setText(commodity.getGoods_nums() + "");
            // After toggling one item, the shop is checked only if every item is. For example,
            // [true, false, true] stops at index 1 with false. An empty list leaves the flag true.
            iv_is_checked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commodity.setChecked(!commodity.isChecked());
                    boolean flag = true;
                    for (int i = 0; i < list.get(num).getItems().size(); i++) {
                        flag = list.get(num).getItems().get(i).isChecked();
                        if (!flag) break;
                    }
                    list.get(num).setChecked(flag);
                    refresh();
                    callBack.callBack();
                }
            });
            ib_subtract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodUtil.closeInputMethod(context);
                    // The quantity never drops below one: at one, a toast is shown and no request
                    // is sent.
                    if (commodity.getGoods_nums() > 1) {
                        commodity.setGoods_nums(commodity.getGoods_nums() - 1);
                        refreshEditText(et_quantity, commodity.getGoods_nums());
                        callBack.callBack();
                        change_nums(commodity.getCart_item_id(), commodity.getGoods_nums());
                    } else ToastUtil.show(context, "再减少就没啦");
                }
            });
            // The quantity never rises above stock: for example, with stock 5 and quantity 5, a
            // toast is shown and nothing changes.
            ib_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodUtil.closeInputMethod(context);
                    if (commodity.getGoods_nums() < commodity.getStock()) {
                        commodity.setGoods_nums(commodity.getGoods_nums() + 1);
                        refreshEditText(et_quantity, commodity.getGoods_nums());
                        callBack.callBack();
                        change_nums(commodity.getCart_item_id(), commodity.getGoods_nums());
                    } else ToastUtil.show(context, "不能购买更多哦");
                }
            });
            // Returning false lets the EditText keep its normal touch handling; only the touched
            // position is recorded.
            et_quantity.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        index = position;
                    }
                    return false;
                }
            });
            // setText in refreshEditText, including the initial text set during binding, also
            // fires this watcher, so each programmatic update runs the clamping again and sends
            // another request.
            et_quantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the field resets the quantity to one instead of leaving it empty.
                    if (s.toString() == null || "".equals(s.toString())) {
                        commodity.setGoods_nums(1);
                        refreshEditText(et_quantity, commodity.getGoods_nums());
                        ToastUtil.show(context, "删了就没了哦");
                    } else {
                        boolean overStock;
                        // Text that is too long to parse as an int throws NumberFormatException,
                        // which is treated as over stock. For example, stock 5 with input 9 or
                        // input 99999999999 both become 5.
                        try {
                            overStock = Integer.parseInt(s.toString()) > commodity.getStock();
                        } catch (NumberFormatException e) {
                            overStock = true;
                        }
                        if (overStock) {
                            commodity.setGoods_nums(commodity.getStock());
                            refreshEditText(et_quantity, commodity.getGoods_nums());
                            ToastUtil.show(context, "超过购买数量");
                        } else {
                            commodity.setGoods_nums(Integer.parseInt(s.toString()));
                        }
                    }
                    // Runs on every branch, so the host and the server see the quantity left after
                    // any clamping.
                    callBack.callBack();
                    change_nums(commodity.getCart_item_id(), commodity.getGoods_nums());
                }
            });
            // Restores focus to the field last touched, because a rebuild replaces all item views
            // with new ones.
            if (index != -1) {
                if (index == position) {
                    et_quantity.requestFocus();
                }
            }
            // The thumbnail and the read-only block both open the item's detail page by its id.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity_commodity_details.intent(context, commodity.getId());
                }
            });
            rl_complete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity_commodity_details.intent(context, commodity.getId());
                }
            });
            return view;
        }
    }

    /**
     * Redraws the outer list, and through it every shop row and nested item list.
     */
    private void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Moves the cursor to the end of the new text, so typing continues after the digits and not
     * before them.
     */
    private void refreshEditText(EditText et_quantity, int quantity) {
        et_quantity.setText(quantity + "");
        Editable editable = et_quantity.getText();
        Selection.setSelection(editable, editable.length());
    }

    //修改购物车商品数量
    private void change_nums(int id, int nums) {
        // Sends the user id, token, cart item id and new count as path segments of a GET request,
        // passing change_nums as the message code and _MyHandler as the handler.
        HttpUtil.getInstance(context).get("Mall/Mallcart/change_nums/user_id/" +
                        UserCache.getInstance(context).getUserId() + "/token/" + UserCache.getInstance(context).getToken() + "/id/" +
                        id + "/nums/" + nums, null,
                true, change_nums, _MyHandler);
    }

    private MyHandler _MyHandler;
    /**
     * Message code shared by the request and the handler's switch.
     */
    private final int change_nums = 0;
}
