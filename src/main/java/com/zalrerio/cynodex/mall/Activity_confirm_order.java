/*
 * Order confirmation screen, opened through intent() with a JSON string that holds the user's
 * addresses, a default invoice and the cart grouped by shop. init fills the address block, invoice
 * label, shop list, total and item count from that JSON. Coupon events arriving over EventBus
 * recompute the displayed total. The address and invoice rows start picker screens whose results
 * come back through onActivityResult. The settlement button builds the order JSON and posts it;
 * the handler then opens the payment screen and closes this one with RESULT_OK.
 */
package com.zalrerio.cynodex.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.entity.Entity_coupon;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_choose_shipping_address;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_invoice_info;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_pay;
import com.zalrerio.cynodex.shopping_mall.adapter.Adapter_confirm_order;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_bills;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_shop_pay;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_shopping_cart;
import com.zalrerio.cynodex.user_center.entity.Entity_my_shipping_address;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.widget.MyListView;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_confirm_order extends BaseFragmentActivity {
    /**
     * Intent extra key under which the caller passes the order JSON string.
     */
    private static final String DATA = "DATA";

    @Override
    public int getLayout() {
        return R.layout.activity_confirm_order;
    }

    @ViewInject(R.id.fl_add_address)
    private FrameLayout fl_add_address;

    @ViewInject(R.id.fl_shipping_address)
    private FrameLayout fl_shipping_address;

    @ViewInject(R.id.rl_have_shipping_address)
    private RelativeLayout rl_have_shipping_address;

    @ViewInject(R.id.mlv)
    private MyListView mlv;

    @ViewInject(R.id.tv_consignee)
    private TextView tv_consignee;

    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;

    @ViewInject(R.id.tv_shipping_address)
    private TextView tv_shipping_address;

    @ViewInject(R.id.tv_bills_type)
    private TextView tv_bills_type;

    @ViewInject(R.id.tv_total)
    private TextView tv_total;

    @ViewInject(R.id.btn_settlement)
    private Button btn_settlement;

    @ViewInject(R.id.sv)
    private ScrollView sv;

    @ViewInject(R.id.rl_invoice_info)
    private RelativeLayout rl_invoice_info;

    /**
     * Currently selected shipping address; null means none is chosen, and settlement is refused
     * until one is.
     */
    private Entity_my_shipping_address entity;

    /**
     * Sum of every shop's total_money without coupons, built up once in init.
     */
    private double total = 0;
    /**
     * Number of items across all shops, shown on the settlement button.
     */
    private int quantity = 0;

    private Adapter_confirm_order adapter;

    private List<Entity_shopping_cart> list;

    /**
     * Request codes that onActivityResult uses to tell the address picker's result from the
     * invoice picker's.
     */
    private static final int requestCode_Activity_choose_shipping_address = 0;
    private static final int requestCode_Activity_choose_bills_type = 1;

    /**
     * Invoice id sent with the order; it starts from the "bills" object in the intent JSON and is
     * replaced by the invoice picker's result.
     */
    private String bills_id;
    private double discount_total;

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("确认订单");
        tb_ib_right.setVisibility(View.GONE);
        EventBus.getDefault().register(this);

        try {
            // Expects the DATA extra to contain "address_list", "bills" and "shop_arr"; if the
            // string cannot be parsed, the rest of this setup is skipped.
            JSONObject data = new JSONObject(getIntent().getStringExtra(DATA));

            List<Entity_my_shipping_address> list_address = JSON.parseArray(data.optJSONArray("address_list").toString(), Entity_my_shipping_address.class);
            Entity_bills bills = JSON.parseObject(data.optJSONObject("bills").toString(), Entity_bills.class);

            bills_id = bills.id;

            // With no saved address, only the add-address prompt is shown; otherwise the first
            // address in the list becomes the default.
            if (list_address.size() < 1) {
                fl_add_address.setVisibility(View.VISIBLE);
                rl_have_shipping_address.setVisibility(View.GONE);
            } else {
                entity = list_address.get(0);

                tv_consignee.setText("收货人：" + entity.getName());
                tv_phone.setText(entity.getMobile());
                tv_shipping_address.setText("收货地址：" + entity.getProvince() + entity.getCity() + entity.getArea() + entity.getDetail());
            }

            // A bill with no id means no invoice has been chosen, shown as the no-invoice label.
            if (bills.id == null) {
                tv_bills_type.setText("不开发票");
            } else {
                tv_bills_type.setText(bills.bill_type_text + "-" + bills.title);
            }

            list = JSON.parseArray(data.optJSONArray("shop_arr").toString(), Entity_shopping_cart.class);

            adapter = new Adapter_confirm_order(this);
            adapter.setData(list);

            mlv.setAdapter(adapter);

            // Example: two shops totalling 100.0 and 50.5 with 3 and 1 items give a total of 150.5
            // and the button text "结算(4)".
            for (int i = 0; i < list.size(); i++) {
                total += list.get(i).getTotal_money();
                quantity += list.get(i).getItems().size();
            }

            tv_total.setText(StrUtil.keepTwoDecimalPlaces(total));
            btn_settlement.setText("结算(" + quantity + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Scrolls back to the top after the list has been filled in.
        sv.smoothScrollTo(0, 0);
    }

    /**
     * Called on the main thread for each posted coupon. The event's own discount only picks the
     * branch: 0 shows the plain sum, otherwise each shop's own coupon is subtracted.
     */
    public void onEventMainThread(Entity_coupon event) {
        discount_total = 0;

        if (event.discount == 0) {
            for (int i = 0; i < list.size(); i++) {
                discount_total += list.get(i).getTotal_money();
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                // Example: shops at 100 and 50, where only the first has a coupon of 10, give 90 +
                // 50 = 140.
                discount_total += list.get(i).getTotal_money() - (list.get(i).getEntity_coupon() == null ? 0 : list.get(i).getEntity_coupon().discount);
            }
        }
        tv_total.setText(StrUtil.keepTwoDecimalPlaces(discount_total));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in init, so no coupon events are delivered after the screen is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }


    @OnClick({R.id.rl_invoice_info, R.id.fl_shipping_address, R.id.btn_settlement})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.rl_invoice_info:
                Activity_invoice_info.intent(this, 1, "", requestCode_Activity_choose_bills_type);
                break;
            case R.id.fl_shipping_address:
                // Passes the current address, which may be null, so the picker can show the
                // existing choice.
                Activity_choose_shipping_address.intent(this, entity, 0, requestCode_Activity_choose_shipping_address);
                break;
            case R.id.btn_settlement:

                // Without a shipping address the order is not built or sent.
                if (entity == null) {
                    showToast("请添加收货地址");
                } else {
                    createJSON();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Builds the order request: the receiver's address, name and phone, the full shop list as
     * "shop", and the invoice id.
     */
    private void createJSON() {
        JSONObject object = new JSONObject();

        try {
            object.put("taker_address", entity.getProvince() + entity.getCity() + entity.getArea() + entity.getDetail());
            object.put("taker_name", entity.getName());
            object.put("taker_tel", entity.getMobile());

            // Copies each shop's chosen coupon into its discount, discount_id and discount_type
            // fields so the fastjson serialization below carries them in the "shop" array; shops
            // without a coupon keep whatever values they already hold.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getEntity_coupon() != null) {
                    list.get(i).setDiscount(list.get(i).getEntity_coupon().discount);
                    list.get(i).setDiscount_id(list.get(i).getEntity_coupon().id);
                    list.get(i).setDiscount_type(list.get(i).getEntity_coupon().type);
                }
            }

            object.put("shop", new JSONArray(JSON.toJSONString(list)));
            object.put("bills_id", bills_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        submitOrder(object.toString());
    }

    /**
     * Message code that ties the POST below to its case in _MyHandler.
     */
    private final int submitOrder = 0;

    private void submitOrder(String data) {
        // The user id and token from UserCache are put into the URL path, and the order JSON is
        // sent as the body.
        HttpUtil.getInstance(this).post("Mall/Mallorder/pay/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken(), data, true, submitOrder, _MyHandler);
    }

    /**
     * Started for a result, so the calling screen learns through RESULT_OK that an order was
     * placed.
     */
    public static void intent(Activity activity, String data, int requestCode) {
        Intent intent = new Intent(activity, Activity_confirm_order.class);
        intent.putExtra(DATA, data);
        activity.startActivityForResult(intent, requestCode);
    }

    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case submitOrder:
                    JSONObject data = ((JSONObject) msg.obj).optJSONObject("data");

                    // The result is set before finish so the caller receives RESULT_OK.
                    setResult(RESULT_OK);

                    Entity_shop_pay entity_shop_pay = JSON.parseObject(data.toString(), Entity_shop_pay.class);

                    // Only the first item of the first shop is checked; a group-booking value of 2
                    // sets the pay status to 1 before the payment screen opens.
                    if (list.get(0).getItems().get(0).getIs_group_booking() == 2) {
                        entity_shop_pay.setPay_status(1);
                    }

                    Activity_pay.intent(Activity_confirm_order.this, entity_shop_pay);

                    // Closes this screen so going back from payment does not return to an order
                    // that was already submitted.
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Updates the address or invoice section from whichever picker returned; any result other than
     * RESULT_OK leaves the current state as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case requestCode_Activity_choose_shipping_address:
                if (resultCode == RESULT_OK) {
                    entity = (Entity_my_shipping_address) data.getSerializableExtra("Entity_my_shipping_address");
                    // A null address or one with an empty address string is treated as no address,
                    // bringing the add-address prompt back.
                    if (entity == null) {
                        fl_add_address.setVisibility(View.VISIBLE);
                        rl_have_shipping_address.setVisibility(View.GONE);
                    } else if ("".equals(entity.getAddress())) {
                        fl_add_address.setVisibility(View.VISIBLE);
                        rl_have_shipping_address.setVisibility(View.GONE);
                    } else {
                        fl_add_address.setVisibility(View.GONE);
                        rl_have_shipping_address.setVisibility(View.VISIBLE);

                        tv_consignee.setText("收货人：" + entity.getName());
                        tv_phone.setText(entity.getMobile());
                        tv_shipping_address.setText("收货地址：" + entity.getProvince() + entity.getCity() + entity.getArea() + entity.getDetail());
                    }

                }
                break;
            case requestCode_Activity_choose_bills_type:
                if (resultCode == RESULT_OK) {
                    String bills_type = data.getExtras().getString("bills_type");
                    // The invoice id is overwritten with whatever the picker returned, and that
                    // value goes into the next order request.
                    bills_id = data.getStringExtra("bills_id");

                    String bills_content = data.getExtras().getString("bills_content");

                    // An empty invoice type means the user chose no invoice.
                    if (TextUtils.isEmpty(bills_type)) {
                        tv_bills_type.setText("不开发票");
                    } else {
                        tv_bills_type.setText(bills_type + "-" + bills_content);
                    }
                }
                break;

            default:
                break;
        }

    }

}
