/*
 * Shows case results for a keyword in a pull-to-refresh grid, loaded page by page and sortable in
 * one of three orders. The keyword comes from the KEYWORD extra set by intent(). index() builds
 * the request from p, order and the encoded keyword. Its reply reaches _MyHandler under the
 * message code index, which parses data.list, appends or replaces rows, and updates p and
 * max_page. Pull-down, pull-up and a change of sort button each reset or advance p and call
 * index() again, so p and order must be set before each call.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home_page.adapter.Adapter_list_page_case;
import com.zalrerio.cynodex.home_page.entity.Entity_case;
import com.zalrerio.cynodex.utils.DateUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 案例搜索结果页面
 */
public class Activity_search_case extends BaseFragmentActivity {

    @ViewInject(R.id.rg)
    private RadioGroup rg;
    @ViewInject(R.id.ptr)
    private PullToRefreshGridView ptr;
    @ViewInject(R.id.tv_search_empty)
    private TextView tv_search_empty;
    /**
     * Message code for the case-list request. index() passes it to HttpUtil, and the handler
     * parses only messages that carry it.
     */
    private final int index = 0;

    private String keyword = "";
    private boolean isUp = false;
    private int p = 1;
    /**
     * Takes the value of total_pages from the server. Starting at -1 makes a pull-up before the
     * first reply report that there is no more data.
     */
    private int max_page = -1;
    /**
     * Sort mode sent in the URL, from 0 to 2, set by the radio buttons.
     */
    private int order = 0;
    private final static String KEYWORD = "keyword";
    private Adapter_list_page_case adapter;
    private List<Entity_case> list = new ArrayList<Entity_case>();
    public static SlidingMenu menu;

    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Called for every message, so the 99 sent on an exhausted pull-up only ends the
            // refresh animation.
            ptr.onRefreshComplete();
            if (msg.what == index) {
                if (!isUp) {
                    ptr.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                            "最近更新:" + DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
                } else {
                    ptr.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
                            "最近更新:" + DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
                }
                JSONObject data = ((JSONObject) msg.obj).optJSONObject("data");
                List<Entity_case> list_p = JSON.parseArray(data.optJSONArray("list").toString(), Entity_case.class);
                // Here p is still the page just requested, so a first-page reply replaces the
                // rows, whether it came from a pull-down or a sort change.
                if (p == 1) {
                    list.clear();
                }
                list.addAll(list_p);
                adapter.setData(list);
                adapter.notifyDataSetChanged();
                // A reply for page 1 sets p to 2. Pull-up keeps loading while total_pages >= p.
                p = data.optInt("page") + 1;
                max_page = data.optInt("total_pages");
                if (list.size() < 1) {
                    ptr.setEmptyView(getEmptyView((TextView) findViewById(R.id.tv_empty_list), R.drawable.search_empty,
                            "目前没有相关案例"));
                }
            }
        }
    };

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv_search.setVisibility(View.VISIBLE);
        tb_ib_right.setVisibility(View.GONE);
        keyword = getIntent().getStringExtra(KEYWORD);
        // The title bar's search text shows the keyword. Tapping it closes this screen, as handled
        // in myOnClick.
        tb_tv_search.setText(keyword);
        initMenuLeft();
        initListPage();
        index();
    }

    private void initListPage() {
        ptr.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新");
        ptr.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在刷新…");
        ptr.getLoadingLayoutProxy(false, true).setReleaseLabel("松开刷新");
        adapter = new Adapter_list_page_case(this);
        ptr.setAdapter(adapter);
        ptr.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions index list directly, with no header offset.
                Activity_case_home.intent(Activity_search_case.this, list.get(position).getId());
            }
        });
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                isUp = false;
                p = 1;
                index();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                isUp = true;
                if (max_page >= p) {
                    index();
                } else {
                    ToastUtil.show(Activity_search_case.this, "暂无更多数据");
                    _MyHandler.sendEmptyMessage(99);
                }
            }
        });
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Resets the page even for an unlisted id, which then fetches nothing.
                p = 1;
                switch (checkedId) {
                case R.id.rb0:
                    p = 1;
                    order = 0;
                    index();
                    break;
                case R.id.rb1:
                    p = 1;
                    order = 1;
                    index();
                    break;
                case R.id.rb2:
                    p = 1;
                    order = 2;
                    index();
                    break;
                default:
                    break;
                }
            }
        });

    }

    private void initMenuLeft() {
    }

    @OnClick({ R.id.tb_tv_search, R.id.tb_ib_left1 })
    private void myOnClick(View view) {
        switch (view.getId()) {
        case R.id.tb_tv_search:
            // Finishing returns to whatever screen started this one.
            finish();
            break;
        case R.id.tb_ib_left1:
            menu.showMenu();
            break;
        }
    }

    private void index() {
        // The keyword is percent-encoded as a single path segment. For example, "a b" with p 1 and
        // order 2 becomes Xdb/CaseList/index/p/1/order/2/keyword/a%20b. A slash in the keyword is
        // encoded too, so it cannot split the path.
        HttpUtil.getInstance(this).get("Xdb/CaseList/index/p/" + p + "/order/" + order + "/keyword/" + Uri.encode(keyword), null,
                true, index, _MyHandler);
    }
	
	public static void intent(Context context, String keyword) {
		Intent intent = new Intent(context, Activity_search_case.class);
		intent.putExtra(KEYWORD, keyword);
		context.startActivity(intent);
	}

    @Override
    public int getLayout() {
        return R.layout.activity_search_case;
    }
}
