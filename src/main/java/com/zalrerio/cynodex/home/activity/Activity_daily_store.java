/*
 * Lists daily new shops in a pull-to-refresh list paged by p. Each onResume and each pull-down
 * reload page 1, while pull-up asks for the next page only while max_page allows it. Requests go
 * through HttpUtil with NEW_SHOPS_INDEX as the reply code. The handler parses the "data" object,
 * replaces or extends list_daily_store, and then moves p and max_page forward from the response.
 */
package com.zalrerio.cynodex.home.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.adapter.Adapter_home_daily_store;
import com.zalrerio.cynodex.entity.Entity_daily_store;
import com.zalrerio.cynodex.utils.DateUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Activity_daily_store extends BaseFragmentActivity {

    @ViewInject(R.id.ptr)
    private PullToRefreshListView ptr;
    @ViewInject(R.id.tv_empty)
    private TextView tv_empty;

    /**
     * Reply code passed to HttpUtil and matched in handleMessage to recognise the shop list
     * response.
     */
    private static final int NEW_SHOPS_INDEX = 0;

    /**
     * True after a pull-up; picks which loading layout, top or bottom, gets the last-updated
     * label.
     */
    private boolean isUp = false;
    /**
     * Next page to request; the handler sets it to the returned page plus one.
     */
    private int p = 1;
    /**
     * Stays -1 until the first response arrives.
     */
    private int max_page = -1;

    private List<Entity_daily_store> list_daily_store = new ArrayList<Entity_daily_store>();
    private Adapter_home_daily_store adapter_daily_store;

    @Override
    public int getLayout() {
        return R.layout.activity_daily_store;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        tb_ib_right.setVisibility(View.GONE);
        tb_tv.setText("每日新店");

        list_daily_store = new ArrayList<Entity_daily_store>();
        adapter_daily_store = new Adapter_home_daily_store(this);
        ptr.setAdapter(adapter_daily_store);
        ptr.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新");
        ptr.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在刷新…");
        ptr.getLoadingLayoutProxy(false, true).setReleaseLabel("松开刷新");

        setListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        p = 1;
        get_newShops();
    }

    private void setListener() {
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isUp = false;
                p = 1;
                get_newShops();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isUp = true;
                // Example: after page 2 of 3 arrives, p is 3 and 3 >= 3 sends a request; after
                // page 3, p is 4, so a toast shows instead.
                if (max_page >= p) {
                    get_newShops();
                } else {
                    ToastUtil.show(Activity_daily_store.this, "暂无更多新店！");
                    // Code 99 matches no case, but handleMessage calls onRefreshComplete first,
                    // which ends the pull-up spinner.
                    _MyHandler.sendEmptyMessage(99);
                }
            }
        });
        ptr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Offset by one for the header row the pull-to-refresh ListView keeps at position
                // 0.
                Activity_daily_store_detail.intent(Activity_daily_store.this, list_daily_store.get(position - 1).id);
            }
        });
    }

    private void get_newShops() {
        HttpUtil.getInstance(this).get("Xdb/Newshops/index/p/" + p, null, true, NEW_SHOPS_INDEX, _MyHandler);
    }

    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Done before the switch so every message, including code 99, stops the refresh
            // indicator.
            ptr.onRefreshComplete();
            switch (msg.what) {
                case NEW_SHOPS_INDEX:
                    JSONObject data = ((JSONObject) msg.obj).optJSONObject("data");
                    List<Entity_daily_store> dataList = JSON.parseArray(data.optJSONArray("lists").toString(), Entity_daily_store.class);
                    // p still holds the requested page here, so only a page 1 reply clears the old
                    // items.
                    if (p == 1) list_daily_store.clear();
                    list_daily_store.addAll(dataList);
                    adapter_daily_store.setData(list_daily_store);
                    adapter_daily_store.notifyDataSetChanged();
                    p = data.optInt("page") + 1;
                    max_page = data.optInt("max_page");
                    if (!isUp) {
                        ptr.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最近更新:" + DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
                    } else {
                        ptr.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("最近更新:" + DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
                    }
                    // Visibility follows the size of the accumulated list, not only this response.
                    if (list_daily_store.size() > 0) {
                        ptr.setVisibility(View.VISIBLE);
                        tv_empty.setVisibility(View.GONE);
                    } else {
                        ptr.setVisibility(View.GONE);
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

}
