/*
 * Shows the signed-in user's orders. On every resume it requests the order list, with the user id
 * and token as URL path segments, and the response arrives on _MyHandler. The handler fills the
 * adapter, then either shows an empty view and hides the ll_want_mm banner, or shows the banner.
 * Only after the first list response does it also request the in-progress order, and it opens that
 * order's detail screen when the order number is non-empty.
 */
package com.zalrerio.cynodex.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home.activity.directory.Activity_mm_help_new;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.adapter.Adapter_xdb_order_list;
import com.zalrerio.cynodex.order.entity.Entity_design_employ_order;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能:订单列表界面
 */
public class Activity_cynodex_order_list extends BaseFragmentActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_cynodex_order_list;
    }

    @ViewInject(R.id.ptr)
    private PullToRefreshListView ptr;
    /**
     * These ids come from the m.xin.com.cynodex R class, not this app's R class.
     */
    @ViewInject(m.xin.com.cynodex.R.id.ll_want_mm)
    private LinearLayout ll_want_mm;

    private Adapter_xdb_order_list adapter;

    private List<Entity_design_employ_order> list = new ArrayList<>();

    /**
     * Cleared after the first list response, so later resumes reload the list without asking for
     * the in-progress order again. This keeps the screen from jumping to the detail screen each
     * time the user comes back.
     */
    private boolean isFirst = true;

    /**
     * 初始化界面操作
     *
     * @param savedInstanceState
     */
    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("我的订单");
        tb_ib_right.setVisibility(View.GONE);

        adapter = new Adapter_xdb_order_list(this);
        ptr.setAdapter(adapter);
    }

    /**
     * The close button only hides the banner until the next list response that has orders, because
     * that response sets the banner visible again. The tip and want ids both open the same help
     * screen.
     */
    @OnClick({m.xin.com.cynodex.R.id.ib_close, R.id.tv_tip, m.xin.com.cynodex.R.id.tv_want})
    private void myOnClick(View view) {
        switch (view.getId()) {
            case m.xin.com.cynodex.R.id.ib_close:
                ll_want_mm.setVisibility(View.GONE);
                break;
            case R.id.tv_tip:
            case m.xin.com.cynodex.R.id.tv_want:
                Activity_mm_help_new.intent(Activity_cynodex_order_list.this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list each time the screen comes back to the foreground, not
        // just when it is created.
        get_list();
    }

    /**
     * 获取列表
     */
    private void get_list() {
        HttpUtil.getInstance(this).get("Xdb/Order/get_list/user_id/" + UserCache.getInstance(this).getUserId() +
                "/token/" + UserCache.getInstance(this).getToken(), null, true, get_list, _MyHandler);
    }

    /**
     * 获取进行中的订单
     */
    private void get_order_going() {
        HttpUtil.getInstance(this).get("Xdb/Order/get_order_going/user_id/" + UserCache.getInstance(this).getUserId() +
                "/token/" + UserCache.getInstance(this).getToken(), null, true, get_order_going, _MyHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 9999, any result other than RESULT_OK closes this screen as well.
        switch (requestCode) {
            case 9999:
                if (resultCode != RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    /**
     * Both requests report to the same handler, and these what-codes tell their responses apart.
     */
    private final int get_list = 0, get_order_going = 1;
    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case get_list:
                    // The list response is expected to carry an array under data.order.
                    JSONArray jsonarray_get_list = ((JSONObject) msg.obj).optJSONObject("data").optJSONArray("order");
                    // The list field is replaced by a new parsed list each time, and the adapter
                    // is given that new instance.
                    list = JSON.parseArray(jsonarray_get_list.toString(), Entity_design_employ_order.class);
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();

                    if (list.size() < 1) {
                        ptr.setEmptyView(getEmptyView((TextView) findViewById(R.id.tv_empty_list), R.drawable.search_empty, "暂无订单~"));
                        ll_want_mm.setVisibility(View.GONE);
                    } else {
                        ll_want_mm.setVisibility(View.VISIBLE);
                    }
                    if (isFirst) {
                        get_order_going();
                        isFirst = false;
                    }
                    break;
                case get_order_going:
                    // The in-progress response carries a single order object directly under data.
                    Entity_design_employ_order entity_order = JSON.parseObject(((JSONObject) msg.obj).optJSONObject("data").toString(), Entity_design_employ_order.class);
                    // With an empty order number, no detail screen is opened.
                    if (!"".equals(entity_order.getOrder_no())) {
                        Tools.goToOrderDetail(Activity_cynodex_order_list.this, entity_order);
                    }
                    break;
            }
        }
    };

}
