/*
 * Shows a paged list of articles in a pull-to-refresh list, fetched from the
 * "content/posts/boss_wish/p/" endpoint. init sets the title and the footer labels, attaches the
 * adapter, wires the refresh listener and requests page 1. After that, a pull down asks for page 1
 * again, and a pull up asks for the next page while one remains. Replies come back through
 * _MyHandler. It ends the refresh animation, stamps the time on the header or footer, merges the
 * parsed articles into list, and updates p and max_page, which the next pull up reads.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.adapter.Adapter_industry_leaders_blessings;
import com.zalrerio.cynodex.entity.Entity_article;
import com.zalrerio.cynodex.utils.DateUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 行业大佬们的祝福列表页
 */
public class Activity_industry_leaders_blessings extends BaseFragmentActivity {

    @ViewInject(R.id.ptr)
    public PullToRefreshListView ptr;

    /**
     * Records which end started the current load, so the timestamp goes to the header or the
     * footer; it is cleared once a reply is handled.
     */
    private boolean isUp = false;
    /**
     * Page to request next: 1 after a pull down, otherwise the server's "page" plus one.
     */
    private int p = 1;
    /**
     * Last page reported by the server; -1 until the first reply, so a pull up before then gets
     * the no-more toast.
     */
    private int max_page = -1;
    private Adapter_industry_leaders_blessings adapter;
    private List<Entity_article> list = new ArrayList<>();
    /**
     * Request code passed to HttpUtil and matched against msg.what in the handler.
     */
    private final int boss_wish = 0;

    @Override
    public void init(Bundle savedInstanceState) {

        tb_tv.setText("行业大佬们的祝福");
        tb_ib_right.setVisibility(View.GONE);

        ptr.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新");
        ptr.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在刷新…");
        ptr.getLoadingLayoutProxy(false, true).setReleaseLabel("松开刷新");

        adapter = new Adapter_industry_leaders_blessings(Activity_industry_leaders_blessings.this);
        ptr.setAdapter(adapter);
        setListener();

        boss_wish();
    }

    private void setListener() {
        // 下拉刷新与上拉加载
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isUp = false;
                p = 1;
                boss_wish();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isUp = true;
                // Example: after page 2 of 3, p is 3 and 3 >= 3, so the load goes ahead; after
                // page 3, p is 4 and the toast shows.
                if (max_page >= p) {
                    boss_wish();
                } else {
                    ToastUtil.show(Activity_industry_leaders_blessings.this, "暂无更多数据");
                    // The handler calls onRefreshComplete for every message, so 99 (not boss_wish)
                    // only stops the footer spinner and leaves the data alone.
                    _MyHandler.sendEmptyMessage(99);
                }
            }
        });
    }

    private void boss_wish() {
        HttpUtil.getInstance(Activity_industry_leaders_blessings.this)
                .get("content/posts/boss_wish/p/" + p, null, true, boss_wish, _MyHandler);
    }

    private MyHandler _MyHandler = new MyHandler(this) {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ptr.onRefreshComplete();
            if (msg.what == boss_wish) {
                if (!isUp) {
                    ptr.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                            "最近更新:" + DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
                } else {
                    ptr.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
                            "最近更新:" + DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
                }
                isUp = false;
                JSONObject jo = (JSONObject) msg.obj;
                JSONObject jo_data = jo.optJSONObject("data");
                List<Entity_article> tempList = JSON.parseArray(jo_data.optJSONArray("lists").toString(),
                        Entity_article.class);
                // p still holds the page just requested, so a page-1 reply replaces the list and
                // later pages are appended.
                if (p == 1) {
                    list.clear();
                }
                list.addAll(tempList);
                adapter.setData(list);
                adapter.notifyDataSetChanged();
                p = jo_data.optInt("page") + 1;
                max_page = jo_data.optInt("max_page");
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_industry_leaders_blessings;
    }
}
