/*
 * Shows a paged, sortable list of companies that match a search keyword passed in the launching
 * Intent. init reads the keyword, sets up the pull-to-refresh list and the sort radio group, then
 * calls index(). index() sends a GET request whose reply comes back to _MyHandler under what ==
 * index. The handler merges each page into list, which the adapter and the item click listener
 * share, and updates p and max_page from the reply. A pull-down or a sort change resets p to 1 so
 * the next reply replaces the list, while a pull-up asks for the next page only while p does not
 * exceed max_page.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home.activity.Activity_company_home;
import com.zalrerio.cynodex.home_page.adapter.Adapter_list_page_company;
import com.zalrerio.cynodex.home_page.entity.Entity_company;
import com.zalrerio.cynodex.utils.DateUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * desc:搜索
 */
public class Activity_search_company extends BaseFragmentActivity {

    private static final String KEYWORD = "keyword";                                                         //关键词
    public static SlidingMenu menu;                                                                   //菜单
    private String keyword = "";                                                                            //关键词
    @ViewInject(R.id.ptr)
    private PullToRefreshListView ptr;
    /**
     * Final with a constant initializer, so it is a compile-time constant and can be both the
     * request code passed to HttpUtil and the case label in the handler.
     */
    private final int index = 0;                                                                          //获取列表
    /**
     * Next page to request; the handler sets it to the reply's page plus one, so after page 1
     * arrives p is 2.
     */
    private int p = 1;                                                                                      //页数
    /**
     * Stays -1 until the first reply, so a pull-up before then fails max_page >= p (-1 >= 1) and
     * shows the no-more-data toast.
     */
    private int max_page = -1;                                                                            //总页数
    /**
     * Chooses whether the header (pull-down) or footer (pull-up) loading layout gets the
     * last-updated label.
     */
    private boolean isUp = false;                                                                         //判断是上拉还是下拉
    private int order = 0;                                                                                //排序方式
    private Adapter_list_page_company adapter;                                                 //内容适配器
    private List<Entity_company> list = new ArrayList<Entity_company>();                //内容集合
    private MyHandler _MyHandler = new MyHandler(this) {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs before the switch, so every message stops the refresh spinner, including 99,
            // which has no case.
            ptr.onRefreshComplete();
            switch (msg.what) {

                case index://列表

                    if (!isUp) {
                        ptr.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最近更新:" + DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
                    } else {
                        ptr.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("最近更新:" + DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
                    }
                    // Expects msg.obj to be a JSONObject whose "data" object holds a "company"
                    // array plus "page" and "max_page" ints.
                    JSONObject data = ((JSONObject) msg.obj).optJSONObject("data");
                    List<Entity_company> lis = JSON.parseArray(data.optJSONArray("company").toString(), Entity_company.class);

                    // p is updated only after this check, so p == 1 here means page 1 was
                    // requested and the old rows are replaced rather than appended.
                    if (p == 1) {
                        list.clear();
                    }
                    list.addAll(lis);
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    // Example: a reply with page 3 sets p to 4; with max_page 3 the next pull-up
                    // gets the toast instead of a request.
                    p = data.optInt("page") + 1;
                    max_page = data.optInt("max_page");

                    // The empty view is set only when the merged list has no rows.
                    if (list.size() < 1) {
                        ptr.setEmptyView(getEmptyView((TextView) findViewById(R.id.tv_empty_list), R.drawable.search_empty, "服务商持续入驻中，敬请期待..."));
                    }

                    break;
            }
        }
    };

    @ViewInject(R.id.tv_search_empty)
    private TextView tv_search_empty;
    @ViewInject(R.id.rg)
    private RadioGroup rg;

    @Override
    public int getLayout() {
        return R.layout.activity_search_company;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        tb_tv_search.setVisibility(View.VISIBLE);
        tb_ib_right.setVisibility(View.GONE);
        keyword = getIntent().getStringExtra(KEYWORD);
        tb_tv_search.setText(keyword);
        initMenuLeft();
        //初始化列表
        initListPage();
        // First request uses p = 1 and order = 0, so it is the first page in the default order.
        index();
    }

    /**
     * ************************************************************************搜索列表内容************************************************************************
     */

    private void initListPage() {

        // These labels go to the footer layout (false, true), which is the pull-up side.
        ptr.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新");
        ptr.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在刷新…");
        ptr.getLoadingLayoutProxy(false, true).setReleaseLabel("松开刷新");
        adapter = new Adapter_list_page_company(Activity_search_company.this);
        ptr.setAdapter(adapter);

        ptr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is offset by one because the first row is the list header, so tapping
                // position 1 opens list.get(0).
                Activity_company_home.intent(Activity_search_company.this, list.get(position - 1).getId());
            }
        });
        //上拉下啦刷新事件
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                isUp = false;
                // Resetting to page 1 makes the handler clear list before adding the reply.
                p = 1;
                index();
            }

            //上拉加载
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isUp = true;
                // Example: max_page 3 and p 3 loads page 3; at p 4 the else branch runs.
                if (max_page >= p) {
                    index();
                } else {
                    ToastUtil.show(Activity_search_company.this, "暂无更多数据");
                    // What 99 matches no case in the handler, so it only ends the pull-up spinner.
                    _MyHandler.sendEmptyMessage(99);
                }
            }


        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each sort change restarts at page 1 so the reply replaces the rows. Each button
                // sends a fixed order value: rb0 sends 0, rb3 sends 1, rb2 sends 2 and rb1 sends
                // 4.
                p = 1;
                switch (checkedId) {

                    case R.id.rb0:
                        p = 1;
                        order = 0;
                        index();
                        break;
                    case R.id.rb3:
                        p = 1;
                        order = 1;
                        index();
                        break;
                    case R.id.rb2:
                        p = 1;
                        order = 2;
                        index();
                        break;
                    case R.id.rb1:
                        p = 1;
                        order = 4;
                        index();
                        break;


                }
            }
        });

    }

    /**
     * desc:事件触发
     */
    @OnClick({R.id.tb_tv_search, R.id.tb_ib_left1})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.tb_tv_search:
                // Tapping the search text closes this screen and returns to the one that opened
                // it.
                finish();
                break;

            case R.id.tb_ib_left1:
                menu.showMenu();
                break;
        }
    }

    /**
     * ************************************************************************网络请求************************************************************************
     */

    private void index() {
        // The keyword is percent-encoded into the path. index (0) is passed with the handler,
        // and case index handles the list reply.
        HttpUtil.getInstance(this).get("xdb/companylist/lists/p/" + p + "/order/" + order + "/keyword/" + Uri.encode(keyword), null, true, index, _MyHandler);
    }

    /**
     * *********************************************************************实现类的其他方法*******************************************************************
     */

    public static void intent(Context context, String keyword) {

        // The keyword travels under KEYWORD, which init reads back with getStringExtra.
        Intent intent = new Intent(context, Activity_search_company.class);
        intent.putExtra(KEYWORD, keyword);
        context.startActivity(intent);
    }

    /**
     * desc:加载左侧栏内容
     */
    private void initMenuLeft() {

    }


}
