/*
 * Lists the coupons that belong to one shop, whose id arrives as an intent extra, and lets the
 * user claim them. init fetches the list, and _MyHandler receives both the list reply and the
 * claim reply. The list reply replaces the data and toggles between the list and an empty-state
 * text. A successful claim refetches the whole list, and so does a RESULT_OK return for request
 * 9999.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.adapter.Adapter_discount_msg;
import com.zalrerio.cynodex.entity.Entity_discount_msg;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 监理个人-优惠券
 */
public class Activity_coupon_supervisor extends BaseFragmentActivity {
    @ViewInject(R.id.lv_sup_coupon)
    private ListView lv_sup_coupon;
    @ViewInject(R.id.tv_search_empty)
    private TextView tv_search_empty;
    private Adapter_discount_msg adapter_coupon;
    private List<Entity_discount_msg> list_coupon;
    /**
     * Request codes echoed back as msg.what so the handler can tell a list reply from a claim
     * reply.
     */
    private static final int GET_COUPON_SUPERVISOR_INDEX=0;//获取监理优惠券列表
    private static final int GET_RECEIVE_COUPON_INDEX=1;//领取优惠券
    private int shop_id;
    @Override
    public void init(Bundle savedInstanceState) {
        tb_ib_right.setVisibility(View.GONE);
        tb_tv.setText("监理个人优惠券");
        // shop_id falls back to 0 when the extra is absent, and that 0 is sent in the request path
        // as is.
        shop_id = getIntent().getIntExtra("shop_id",0);
        list_coupon = new ArrayList<>();
        adapter_coupon = new Adapter_discount_msg(Activity_coupon_supervisor.this);
        lv_sup_coupon.setAdapter(adapter_coupon);
        get_coupon_supervisor_list(shop_id);
        setListener();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_coupon_supervisor;
    }

    private void setListener() {
        adapter_coupon.setOnItemReceiveListener(new Adapter_discount_msg.OnItemReceiveListener() {
            @Override
            public void onItemReceive(int position) {
                // list_coupon is read at tap time, so after the handler swaps in a new list the
                // position still indexes the current data.
                receive_coupon(list_coupon.get(position).id);
            }
        });
    }
    /**
     * One request returns every coupon for the shop; there is no paging.
     */
    private void get_coupon_supervisor_list(int shop_id) {
        HttpUtil.getInstance(this).get(
                "xdb/supervision/get_coupon_list/shop_id/"+shop_id+
                        "/user_id/" + UserCache.getInstance(this).getUserId()+
                        "/token/" + UserCache.getInstance(this).getToken(),
                null, true, GET_COUPON_SUPERVISOR_INDEX, _MyHandler);
    }
    //领取优惠券
    private void receive_coupon(int coupon_id) {
        HttpUtil.getInstance(this).get(
                "Xdb/Coupon/receive_coupon/coupon_id/" + coupon_id +
                        "/user_id/" + UserCache.getInstance(this).getUserId() +
                        "/token/" + UserCache.getInstance(this).getToken(), null, true, GET_RECEIVE_COUPON_INDEX, _MyHandler);
    }

    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_COUPON_SUPERVISOR_INDEX:
                    JSONObject data0 = ((JSONObject) msg.obj).optJSONObject("data");
                    JSONArray coupon_lists = data0.optJSONArray("coupon_lists");

                    // The parsed list replaces list_coupon rather than adding to it, and the
                    // adapter is given the new list.
                    list_coupon = JSON.parseArray(coupon_lists.toString()
                            , Entity_discount_msg.class);
                    adapter_coupon.setData(list_coupon);
                    adapter_coupon.notifyDataSetChanged();
                    // The list and the empty text are shown in turn, so exactly one of them is
                    // visible after each reply.
                    if (list_coupon.size() < 1) {
                        lv_sup_coupon.setVisibility(View.GONE);
                        tv_search_empty.setVisibility(View.VISIBLE);
                    }else{
                        lv_sup_coupon.setVisibility(View.VISIBLE);
                        tv_search_empty.setVisibility(View.GONE);
                    }
                    break;
                case GET_RECEIVE_COUPON_INDEX:
                    showToast("领取成功");
                    // Reloads the full list after a claim.
                    get_coupon_supervisor_list(shop_id);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the result is RESULT_OK for request code 9999; clearing first drops
        // the old rows before the reply arrives.
        if (resultCode == RESULT_OK && requestCode == 9999) {
            list_coupon.clear();
            get_coupon_supervisor_list(shop_id);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Convenience launcher; shop_id is the only extra init reads.
     */
    public static void intent(Context context, int shop_id){
        Intent intent = new Intent(context,Activity_coupon_supervisor.class);
        intent.putExtra("shop_id",shop_id);
        context.startActivity(intent);
    }
}
