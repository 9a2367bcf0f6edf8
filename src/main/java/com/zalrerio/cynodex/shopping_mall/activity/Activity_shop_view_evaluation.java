/*
 * Shows, read-only, the reviews already posted for one order. init hides the layout's extra view
 * and button, binds an empty adapter and calls view(). view() requests the order's comments with
 * the user id, token and order number in the path. The reply comes back to _MyHandler under
 * msg_view, where its comment_lists array is parsed by fastjson into Entity_commodity objects and
 * handed to the adapter.
 */
package com.zalrerio.cynodex.shopping_mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.shopping_mall.adapter.Adapter_shop_view_evaluation;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_commodity;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商城——查看评价
 */
public class Activity_shop_view_evaluation extends BaseFragmentActivity {

    private static final String ORDER_NO = "ORDER_NO";
    @ViewInject(m.xin.com.cynodex.R.id.lv)
    private ListView lv;
    @ViewInject(R.id.view)
    private View view;
    @ViewInject(R.id.btn)
    private Button btn;
    private Adapter_shop_view_evaluation adapter;
    private String order_no = "";
    private List<Entity_commodity> list = new ArrayList<>();

    @Override
    public int getLayout() {
        // The additional-evaluation layout is reused here; init hides its view and button so
        // nothing can be submitted from this screen.
        return R.layout.activity_shop_additional_evaluation;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("查看评价");
        tb_ib_right.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        btn.setVisibility(View.GONE);
        order_no = getIntent().getStringExtra(ORDER_NO);

        adapter = new Adapter_shop_view_evaluation(this);
        lv.setAdapter(adapter);

        view();
    }


    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msg_view: {
                    JSONObject main = (JSONObject) msg.obj;
                    JSONObject data = main.optJSONObject("data");

                    JSONArray comment_lists = data.optJSONArray("comment_lists");
                    // The parsed list replaces the field outright, so it has to be passed to the
                    // adapter again before refreshing.
                    list = JSON.parseArray(comment_lists.toString(), Entity_commodity.class);
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };
    /**
     * Message code tying the request in view() to its handler branch.
     */
    private final int msg_view = 0;

    private void view() {
        HttpUtil.getInstance(this).get("user/mallcomments/view" +
                "/user_id/" + UserCache.getInstance(this).getUserId() +
                "/token/" + UserCache.getInstance(this).getToken() +
                "/order_no/" + order_no
                , null, true, msg_view, _MyHandler);
    }

    public static void intent(Context context, String order_no) {
        Intent intent = new Intent(context, Activity_shop_view_evaluation.class);
        intent.putExtra(ORDER_NO, order_no);
        // Started without a result, since this screen changes nothing.
        context.startActivity(intent);
    }

}
