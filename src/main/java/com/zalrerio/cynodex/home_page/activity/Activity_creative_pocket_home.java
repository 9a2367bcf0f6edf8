/*
 * Shows the user's creative pocket: a grid of tag labels above a pull-to-refresh grid of cases
 * that the server returns page by page. Loading starts with the tag list, and the handler for that
 * response adds "全部" and then asks for the first page of cases. Tapping a label, pulling down and
 * pulling up each set the shared paging fields (attr_value, p, isUp) and call index(). _MyHandler
 * then applies each response back onto those same fields and the two adapters. Tapping a case
 * opens its detail screen.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home_page.adapter.Adapter_cph_label;
import com.zalrerio.cynodex.home_page.adapter.Adapter_cph_originality;
import com.zalrerio.cynodex.home_page.entity.Entity_case;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.utils.DateUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.ToastUtil;
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能：创意袋首页
 */
public class Activity_creative_pocket_home extends BaseFragmentActivity {

    @ViewInject(R.id.mgv)
    private MyGridView mgv;

    @ViewInject(R.id.ptr)
    private PullToRefreshGridView ptr;

    @ViewInject(R.id.tv_search_empty)
    private TextView tv_search_empty;

    private Adapter_cph_label adapter_cph_label;

    private List<String> labels = new ArrayList<String>();

    /**
     * Position of the tapped label; the label adapter receives it only when an index response is
     * handled, so the highlight moves once the new cases arrive.
     */
    private int selected = 0;

    /**
     * Request codes: HttpUtil is given these, and they come back as msg.what, where _MyHandler's
     * switch uses them to choose the parser.
     */
    private final int get_list = 0;//标签

    private final int index = 1;//文件列表

    /**
     * Holds the next page to request. After each index response it becomes the server's page plus
     * one, and it is set back to 1 to restart the list.
     */
    private int p = 1;//分页数

    /**
     * Stays -1 until the first index response, so a pull-up before any page has loaded goes
     * straight to the no-more-data toast (-1 >= 1 is false).
     */
    private int max_page = -1;//最大页数

    /**
     * Decides whether the last-updated text is written to the header or to the footer when the
     * response arrives.
     */
    private boolean isUp = false;//是否是上拉

    private Adapter_cph_originality adapter;

    /**
     * An empty string means all tags; the index URL then ends with an empty attr_value segment.
     */
    private String attr_value = "";//文件列表所需标签

    /**
     * Cases shown in the grid. A page-1 response replaces it, later pages append to it, and row
     * clicks index into it by position.
     */
    private List<Entity_case> list = new ArrayList<Entity_case>();

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("创意口袋");
        tb_ib_right.setVisibility(View.GONE);

        // Only the pull-up (footer) loading layout gets custom texts here.
        ptr.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_up));
        ptr.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        ptr.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.loosen));

        adapter_cph_label = new Adapter_cph_label(Activity_creative_pocket_home.this);
        mgv.setAdapter(adapter_cph_label);

        adapter = new Adapter_cph_originality(this);
        ptr.setAdapter(adapter);

        setListener();
        // Only the labels are fetched here; the first page of cases is requested from the labels
        // response.
        get_list();
    }

    private void setListener() {
        mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // The "全部" label maps to an empty filter, and any other label is sent unchanged.
                // Setting p to 1 makes the response clear the old cases.
                attr_value = labels.get(position);
                if ("全部".equals(attr_value))
                    attr_value = "";
                p = 1;
                index();
                // Set after the request is sent; _MyHandler reads it only when the index response
                // is handled.
                selected = position;
            }
        });

        ptr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // Opens the detail screen for the tapped case, looked up by position in list.
                Activity_case_home.intent(Activity_creative_pocket_home.this,list.get(position).getId());
            }
        });

        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                isUp = false;
                // Pull-down restarts at page 1, so the response replaces list instead of appending
                // to it.
                p = 1;
                index();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                isUp = true;
                // Example: after the server answers page 2 with max_page 3, p is 3 and this
                // pull-up loads page 3; after that p is 4 and the toast shows.
                if (max_page >= p) {
                    index();
                } else {
                    ToastUtil.show(Activity_creative_pocket_home.this, "暂无更多数据");
                    // Message 99 matches no case in the switch, but handleMessage still calls
                    // onRefreshComplete, which stops the pull-up spinner.
                    _MyHandler.sendEmptyMessage(99);
                }
            }
        });
    }

    private void get_list() {
        // The user id and token from UserCache go into the URL path; the response returns to
        // _MyHandler tagged get_list.
        HttpUtil.getInstance(Activity_creative_pocket_home.this).get
                ("xdb/creativepocket/get_list/user_id/" + UserCache.getInstance(Activity_creative_pocket_home.this).getUserId()
                        +"/token/"+
                        UserCache.getInstance(Activity_creative_pocket_home.this).getToken(),
                        null, true, get_list, _MyHandler);
    }

    private void index() {
        // Reads p and attr_value at call time, so callers must set them before calling.
        HttpUtil.getInstance(Activity_creative_pocket_home.this).get
                ("xdb/creativepocket/index/user_id/" + UserCache.getInstance(Activity_creative_pocket_home.this).getUserId() +
                        "/token/" + UserCache.getInstance(Activity_creative_pocket_home.this).getToken() + "/p/" + p +
                        "/attr_value/" + attr_value,
                        null, true, index, _MyHandler);
    }


    private MyHandler _MyHandler = new MyHandler(Activity_creative_pocket_home.this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message, including 99, so any pending refresh animation ends.
            ptr.onRefreshComplete();
            switch (msg.what) {
                case get_list:
                    List<String> labels_temp = JSON.parseArray(((JSONObject) msg.obj).
                            optJSONArray("data").toString(), String.class);
                    // Clearing before adding "全部" keeps a reload from duplicating labels and keeps
                    // "全部" at position 0.
                    labels.clear();
                    labels.add("全部");
                    labels.addAll(labels_temp);
                    adapter_cph_label.setData(labels);
                    adapter_cph_label.notifyDataSetChanged();
                    // Chains the first case request after the labels, using whatever p and
                    // attr_value hold at that moment.
                    index();
                    break;
                case index:
                    adapter_cph_label.setSelected(selected);
                    adapter_cph_label.notifyDataSetChanged();
                    if (!isUp) {
                        ptr.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最近更新:" +
                                DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
                    } else {
                        ptr.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("最近更新:" +
                                DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
                    }
                    // Expects data.creativepocket as an array and data.page and data.max_page as
                    // integers.
                    JSONObject object = ((JSONObject) msg.obj).optJSONObject("data");
                    List<Entity_case> case_temp = JSON.parseArray(object.optJSONArray("creativepocket").toString(), Entity_case.class);
                    if (p == 1) {
                        list.clear();
                    }
                    list.addAll(case_temp);
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    // The server's page plus one becomes the next page to request, for example
                    // page 2 gives p 3.
                    p = object.optInt("page");
                    p++;
                    max_page = object.optInt("max_page");

                    // The empty view replaces the grid only when no cases are held at all; the
                    // return skips showing the grid again.
                    if (list.size() < 1) {
                        tv_search_empty.setVisibility(View.VISIBLE);
                        ptr.setVisibility(View.GONE);
                        return;
                    }
                    tv_search_empty.setVisibility(View.GONE);
                    ptr.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 9999:
                //成功返回时刷新列表，否则关闭
                if (resultCode == RESULT_OK) {
                    p = 1;
                    get_list();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_creative_pocket_home;
    }
}
