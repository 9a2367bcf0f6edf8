/*
 * Shows a pull-to-refresh list of recommended articles that are fetched from the server one page
 * at a time. Each request built by recommend_to_you() carries the current page number p, and its
 * reply reaches _MyHandler under the message code recommend_to_you. The handler parses the JSON
 * page, appends it to list_recommend_to_you and hands the list to the adapter. It then advances p
 * and records max_page, which the pull-up listener checks before asking for another page.
 * Pull-down resets p to 1, so the next reply replaces the list instead of extending it.
 */
package com.zalrerio.cynodex.home_page.activity;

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
import com.zalrerio.cynodex.adapter.Adapter_recommend_to_you;
import com.zalrerio.cynodex.entity.Entity_article;
import com.zalrerio.cynodex.utils.DateUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 为你推荐
 */
public class Activity_recommend_to_you extends BaseFragmentActivity {

    @ViewInject(R.id.ptr)
    private PullToRefreshListView ptr;
    @ViewInject(R.id.tv_empty_list)
    private TextView tv_empty_list;
    private Adapter_recommend_to_you adapter_recommend_to_you;
    /**
     * True while the current load came from a pull-up, so the handler stamps the footer instead of
     * the header with the update time.
     */
    private boolean isUp = false;
    
    /**
     * Next page to request. The handler sets it to the served page plus one, so a reply for page 2
     * leaves p at 3.
     */
    private int p = 1;
    /**
     * Last page reported by the server. It stays -1 until the first reply, so a pull-up before
     * then takes the no-more branch because -1 >= 1 is false.
     */
    private int max_page = -1;
    private final static int recommend_to_you = 0;
    private List<Entity_article> list_recommend_to_you = new ArrayList<Entity_article>();

    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message, including the 99 sent when no pages remain, so the pull-up
            // spinner stops even though nothing is parsed.
            ptr.onRefreshComplete();
            if (msg.what == recommend_to_you) {
                JSONObject data = ((JSONObject) msg.obj).optJSONObject("data");
                List<Entity_article> list = JSON.parseArray(data.optJSONArray("position_data").toString(),
                        Entity_article.class);
                // Here p still holds the page just requested, so only a reply for the first page
                // clears the old rows before appending.
                if (p == 1) {
                    list_recommend_to_you.clear();
                }
                list_recommend_to_you.addAll(list);
                adapter_recommend_to_you.setData(list_recommend_to_you);
                adapter_recommend_to_you.notifyDataSetChanged();
                p = data.optInt("page") + 1;
                max_page = data.optInt("max_page");
                
                if (!isUp) {
                    ptr.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                            "最近更新:" + DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
                } else {
                    ptr.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
                            "最近更新:" + DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
                }
                if (list_recommend_to_you.size() < 1) {
                    ptr.setEmptyView(getEmptyView(tv_empty_list, R.drawable.search_empty, "为你推荐持续更新中，敬请期待..."));
                }
            }
        }
    };

    @Override
    public void init(Bundle savedInstanceState) {
        tb_ib_right.setVisibility(View.GONE);
        tb_tv.setText("为你推荐");
        ptr.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新");
        ptr.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在刷新…");
        ptr.getLoadingLayoutProxy(false, true).setReleaseLabel("松开刷新");
        adapter_recommend_to_you = new Adapter_recommend_to_you(this);
        ptr.setAdapter(adapter_recommend_to_you);
        setListener();
        recommend_to_you();
    }
    
    private void setListener(){
    	ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isUp = false;
                p = 1;
                recommend_to_you();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isUp = true;
                // With max_page 5, pages 2 to 5 are fetched. Once page 5 is served, p becomes 6
                // and the toast shows instead.
                if (max_page >= p) {
                    recommend_to_you();
                } else {
                    ToastUtil.show(Activity_recommend_to_you.this, "暂无更多为你推荐！");
                    _MyHandler.sendEmptyMessage(99);
                }
            }
        });
    	ptr.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one ahead of list_recommend_to_you, so position 1 opens
                // the first article.
                Activity_project_details.intent(Activity_recommend_to_you.this, list_recommend_to_you.get(position - 1));
            }
        });
    }

    private void recommend_to_you() {
        HttpUtil.getInstance(Activity_recommend_to_you.this).get("xdb/index/position_for_you_in_paging/p/" + p, null, true,
                recommend_to_you, _MyHandler);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_recommend_to_you;
    }

}
