/*
 * Shows the user's mall cart, grouped into Entity_shopping_cart entries whose items are
 * Entity_commodity, and lets the user select, delete and check out items. index() loads the cart;
 * its reply in _MyHandler replaces list, feeds the adapter and runs update(), which recomputes the
 * selected total and count and syncs the two select-all boxes. Selection changes come either from
 * the adapter callback, which calls update(), or from cb0 and cb1 through onCheckedChanged; total
 * and settlementAmount are shared by these paths and by the delete button. Deletion and checkout
 * build their requests from the checked items, and a successful delete or order result reloads the
 * cart through index().
 */
package com.zalrerio.cynodex.shopping_mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.mall.Activity_confirm_order;
import com.zalrerio.cynodex.shopping_mall.adapter.Adapter_shopping_cart;
import com.zalrerio.cynodex.shopping_mall.dialog.Dialog_hint;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_commodity;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_shopping_cart;
import com.zalrerio.cynodex.user_center.activity.Activity_message_center;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.InputMethodUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城购物车
 */
public class Activity_shopping_cart extends BaseFragmentActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Request code for the order confirmation screen; a RESULT_OK coming back reloads the cart.
     */
    private static final int requestCode_Activity_confirm_order = 0;
    @ViewInject(R.id.ll_complete)
    private LinearLayout ll_complete;
    @ViewInject(R.id.cb0)
    private CheckBox cb0;
    @ViewInject(R.id.cb1)
    private CheckBox cb1;
    @ViewInject(R.id.tv_total)
    private TextView tv_total;
    @ViewInject(R.id.btn_settlement)
    private Button btn_settlement;
    @ViewInject(R.id.rl_edit)
    private RelativeLayout rl_edit;
    @ViewInject(R.id.btn_delete)
    private Button btn_delete;
    @ViewInject(R.id.btn_collect)
    private Button btn_collect;
    @ViewInject(m.xin.com.cynodex.R.id.lv)
    private ListView lv;
    private Adapter_shopping_cart adapter_shopping_cart;
    private List<Entity_shopping_cart> list = new ArrayList<>();
    private Dialog_hint dialog_hint_delete;


    @Override
    public int getLayout() {
        return R.layout.activity_shopping_cart;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("购物车");
        tb_tv_right1.setVisibility(View.VISIBLE);

        // Joins the checked cart_item_ids with a trailing comma, so ids 15 and 16 give "15,16,",
        // and passes them to del_goods before closing the dialog.
        dialog_hint_delete = new Dialog_hint(this, "确认删除商品？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < list.get(i).getItems().size(); j++) {
                        if (list.get(i).getItems().get(j).isChecked()) {
                            //拼接CARTS_ID
                            sb.append(list.get(i).getItems().get(j).getCart_item_id() + ",");
                        }
                    }
                }

                del_goods(sb.toString());

                dialog_hint_delete.dismiss();
            }
        });

        // The adapter calls back after changing an item's selection, so the total, the count and
        // the select-all boxes are recomputed.
        adapter_shopping_cart = new Adapter_shopping_cart(this, new Adapter_shopping_cart.CallBack() {
            @Override
            public void callBack() {
                update();
            }
        });
        lv.setAdapter(adapter_shopping_cart);

        // Both boxes share this activity as their listener, so either one acts as select-all.
        cb0.setOnCheckedChangeListener(this);
        cb1.setOnCheckedChangeListener(this);

        //首次请求
        index();
    }


    //全选的监听
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both sums are reset first; when isChecked is false the loop only clears the flags,
        // leaving them at zero. Example: items priced "12.50" with quantity 2 and "3" with
        // quantity 1 give a total of 28.0 and a count of 2.
        total = 0;
        settlementAmount = 0;
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setChecked(isChecked);
            for (int j = 0; j < list.get(i).getItems().size(); j++) {
                list.get(i).getItems().get(j).setChecked(isChecked);
                if (isChecked == true) {
                    //计算所有商品的总价 和 数量
                    total += Double.parseDouble(list.get(i).getItems().get(j).getGoods_mall_price()) * list.get(i).getItems().get(j).getGoods_nums();
                    // Counts checked line items, not units, so a line with quantity 2 adds 1.
                    ++settlementAmount;
                }
            }
        }
        adapter_shopping_cart.notifyDataSetChanged();
        tv_total.setText("￥" + StrUtil.keepTwoDecimalPlaces(total));
        btn_settlement.setText("结算(" + settlementAmount + ")");
    }

    @OnClick({R.id.btn_collect, R.id.btn_delete, R.id.btn_settlement, R.id.tb_tv_right1, m.xin.com.cynodex.R.id.tb_ib_right})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case m.xin.com.cynodex.R.id.tb_ib_right:
                Intent intent = new Intent(this, Activity_message_center.class);
                startActivity(intent);
                break;
            case R.id.tb_tv_right1:
                InputMethodUtil.closeInputMethod(this);
                String str_right = tb_tv_right1.getText().toString();
                // The mode is read from the title button's current text: "编辑" enters edit mode and
                // "完成" leaves it, swapping the bottom bars and setting the edit flags on every
                // shop and item.
                if ("编辑".equals(str_right)) {
                    tb_tv_right1.setText("完成");
                    ll_complete.setVisibility(View.GONE);
                    rl_edit.setVisibility(View.VISIBLE);

                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setHideEdit(true);
                        list.get(i).setEditORComplete("完成");
                        for (int j = 0; j < list.get(i).getItems().size(); j++) {
                            list.get(i).getItems().get(j).setEdit(true);
                        }
                    }
                } else if ("完成".equals(str_right)) {
                    tb_tv_right1.setText("编辑");
                    ll_complete.setVisibility(View.VISIBLE);
                    rl_edit.setVisibility(View.GONE);

                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setHideEdit(false);
                        list.get(i).setEditORComplete("编辑");
                        for (int j = 0; j < list.get(i).getItems().size(); j++) {
                            list.get(i).getItems().get(j).setEdit(false);
                        }
                    }
                }
                adapter_shopping_cart.notifyDataSetChanged();
                break;
            case R.id.btn_settlement:
                try {
                    JSONArray ja = new JSONArray();
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < list.get(i).getItems().size(); j++) {
                            // Only checked items are sent, each as its goods id, its cart item id
                            // under itemId, and its quantity.
                            if (list.get(i).getItems().get(j).isChecked()) {
                                JSONObject jo = new JSONObject();
                                Entity_commodity entity_commodity = list.get(i).getItems().get(j);
                                jo.put("goodsId", entity_commodity.getId());
                                jo.put("itemId", entity_commodity.getCart_item_id());
                                jo.put("num", entity_commodity.getGoods_nums());
                                ja.put(jo);
                            }
                        }
                    }
                    if (ja.length() < 1) {
                        showToast("您还没有选择商品");
                    } else {
                        confirmOrder(ja.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_delete:
                // Relies on settlementAmount as last computed by update or onCheckedChanged
                // instead of rescanning the list.
                if (settlementAmount < 1) {
                    showToast("请先选中商品");
                } else {
                    dialog_hint_delete.show();
                }
                break;
        }
    }

    /**
     * Sum of price times quantity over the checked items, with each price parsed from a string.
     */
    private double total = 0;
    private int settlementAmount;  //选中的商品总数
    //重新计算选中商品的总价id，总数量，以及成品的总数量是否等于选中的，以及全选的选中与否
    private int item_count;

    private void update() {
        total = 0;
        settlementAmount = 0;
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getItems().size(); j++) {
                if (list.get(i).getItems().get(j).isChecked()) {
                    //计算选中商品的总价 和 数量
                    total += Double.parseDouble(list.get(i).getItems().get(j).getGoods_mall_price()) * list.get(i).getItems().get(j).getGoods_nums();
                    ++settlementAmount;
                }
            }
        }
        tv_total.setText("￥" + StrUtil.keepTwoDecimalPlaces(total));
        btn_settlement.setText("结算(" + settlementAmount + ")");

        if (item_count == 0 || settlementAmount != item_count) {
            // The listeners are detached while the boxes are cleared; otherwise onCheckedChanged
            // would fire with false and uncheck every item.
            cb0.setOnCheckedChangeListener(null);
            cb1.setOnCheckedChangeListener(null);
            cb0.setChecked(false);
            cb1.setChecked(false);
            cb0.setOnCheckedChangeListener(this);
            cb1.setOnCheckedChangeListener(this);
        } else {
            // The listeners stay attached here, so a box that turns true runs onCheckedChanged,
            // which checks every item and recomputes the same total.
            cb0.setChecked(true);
            cb1.setChecked(true);
        }
    }

    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case index: {
                    JSONObject main = (JSONObject) msg.obj;
                    JSONObject data = main.optJSONObject("data");

                    item_count = data.optInt("item_count");
                    // Looks the title view up by id again before writing the count into it, for
                    // example "购物车(3)".
                    tb_tv = (TextView) findViewById(R.id.tb_tv);
                    tb_tv.setText("购物车(" + item_count + ")");

                    JSONArray cart_items_lists = data.optJSONArray("cart_items_lists");
                    // The reply replaces the list; update runs after the adapter is fed so that
                    // the totals match the new list, and then edit mode is reset with the totals
                    // bar visible.
                    list = JSON.parseArray(cart_items_lists.toString(), Entity_shopping_cart.class);
                    adapter_shopping_cart.setData(list);
                    adapter_shopping_cart.notifyDataSetChanged();

                    update();

                    tb_tv_right1.setText("编辑");
                    ll_complete.setVisibility(View.VISIBLE);
                    rl_edit.setVisibility(View.GONE);
                    break;
                }
                case del_goods: {
                    showToast("删除成功");
                    // After a delete the cart is reloaded instead of being changed locally, so the
                    // list, the count and the totals all come from the server reply.
                    index();
                    break;
                }
                case confirmOrder: {
                    JSONObject main = (JSONObject) msg.obj;
                    JSONObject data = main.optJSONObject("data");
                    // The confirmation reply's data object is forwarded as a string to the confirm
                    // screen under request code 0.
                    Activity_confirm_order.intent(Activity_shopping_cart.this, data.toString(), requestCode_Activity_confirm_order);
                    break;
                }
            }

        }
    };
    /**
     * Message codes 0, 1 and 2 (the last defined as confirmOrder) tell the handler which request a
     * reply answers.
     */
    private final int index = 0;
    private final int del_goods = 1;

    private void index() {
        HttpUtil.getInstance(this).get("Mall/Mallcart/index" +
                "/user_id/" + UserCache.getInstance(this).getUserId() +
                "/token/" + UserCache.getInstance(this).getToken()
                , null, true, index, _MyHandler);
    }

    private void del_goods(String cartIds) {
        // The joined cart ids travel as a single path segment.
        HttpUtil.getInstance(this).get("Mall/Mallcart/del_goods" +
                "/user_id/" + UserCache.getInstance(this).getUserId() +
                "/token/" + UserCache.getInstance(this).getToken() +
                "/cart_ids/" + cartIds
                , null, true, del_goods, _MyHandler);
    }


    private final int confirmOrder = 2;

    private void confirmOrder(String itemsJson) {
        // itemsJson is the array built in myOnClick, posted as the request body.
        HttpUtil.getInstance(this).post("Mall/Mallorder/index" +
                "/user_id/" + UserCache.getInstance(this).getUserId() +
                "/token/" + UserCache.getInstance(this).getToken()
                , itemsJson, true, confirmOrder, _MyHandler);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case requestCode_Activity_confirm_order:
                if (resultCode == RESULT_OK) {
                    index();
                }
                break;
            // For request 9999, RESULT_OK reloads the cart and any other result closes it.
            case 9999:
                if (resultCode == RESULT_OK) {
                    index();
                } else {
                    finish();
                }
                break;
        }
    }
}
