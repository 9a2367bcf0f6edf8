/*
 * Lists products matching a search keyword in a pull-to-refresh grid, with sort tabs and a sliding
 * left menu built from a fragment. Every load goes through index(), which posts the keyword with
 * the current page p, the sort order and type_id. The results come back in _MyHandler. Sort-tab
 * clicks and pull-down reset p to 1, so the list is replaced. Pull-up keeps p, which the handler
 * has moved to the next page, so results are appended until max_page is passed. p, type_id and
 * menu are public, so code outside this class can change the query or open the menu before calling
 * index().
 */
package com.zalrerio.cynodex.shopping_mall.activity;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseSlidingFragmentActivity;
import com.zalrerio.cynodex.shopping_mall.adapter.Adapter_commodity;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_commodity;
import com.zalrerio.cynodex.shopping_mall.fragment.Fragment_menu_left_search_commodity;
import com.zalrerio.cynodex.utils.DateUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.ToastUtil;
import com.zalrerio.cynodex.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*搜索商品列表*/
public class Activity_search_commodity extends BaseSlidingFragmentActivity {
    @ViewInject(R.id.tv_search_empty)
    private TextView tv_search_empty;
    @ViewInject(R.id.ptr)
    private PullToRefreshGridView ptr;
    @ViewInject(R.id.tv_default)
    private TextView tv_default;
    @ViewInject(R.id.tv_sales_volume)
    private TextView tv_sales_volume;
    @ViewInject(m.xin.com.cynodex.R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_good_reputation)
    private TextView tv_good_reputation;
    private static final String KEYWORD = "KEYWORD";
    private List<Entity_commodity> list = new ArrayList<>();
    private Adapter_commodity adapter;
    private String keyword = "";

    /**
     * The sliding menu set up by initMenuLeft. The toolbar's left button opens it.
     */
    public SlidingMenu menu;

    /**
     * The page the next index() call asks for. After each response it becomes the returned page
     * plus one, so it always points one page past the last one loaded.
     */
    public int p = 1;
    /**
     * Last page reported by the server, -1 before the first response. Pull-up loads more only
     * while it is at least p.
     */
    private int max_page = -1;
    private int order = 0;//默认0，销量2，价格降序3，升序4，好评6

    public int type_id = 0;
    /**
     * Records which gesture started the load, so the handler stamps the time on the header
     * (pull-down) or footer (pull-up) loading layout.
     */
    private boolean isUp = false;

    public static void intent(Context from, String keyword) {
        Intent intent = new Intent(from, Activity_search_commodity.class);
        intent.putExtra(KEYWORD, keyword);
        from.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_search_commodity;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tb_ib_left1.setVisibility(View.VISIBLE);
        tb_tv_search.setVisibility(View.VISIBLE);
        tb_ib_right.setVisibility(View.GONE);
        keyword = getIntent().getStringExtra(KEYWORD);
        tb_tv_search.setText(keyword);
        tv_default.setSelected(true);
        initMenuLeft();
        initListPage();
        index();
    }

    @OnClick({R.id.tb_ib_left1, R.id.tb_tv_search, R.id.tv_default, R.id.tv_sales_volume, R.id.tv_price, R.id.tv_good_reputation})
    @SuppressLint("NewApi")
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.tb_ib_left1:
                menu.showMenu();
                break;
            case R.id.tb_tv_search:
                // Tapping the search text closes this screen instead of editing the keyword here.
                finish();
                break;
            case R.id.tv_default://默认
                // Each tab reloads only when it is not already selected, except price, which flips
                // direction on every tap.
                if (!tv_default.isSelected()) {
                    tv_default.setSelected(true);
                    tv_sales_volume.setSelected(false);
                    tv_price.setSelected(false);
                    tv_good_reputation.setSelected(false);
                    p = 1;
                    order = 0;
                    index();
                }
                break;
            case R.id.tv_sales_volume://销量
                if (!tv_sales_volume.isSelected()) {
                    tv_default.setSelected(false);
                    tv_sales_volume.setSelected(true);
                    tv_price.setSelected(false);
                    tv_good_reputation.setSelected(false);
                    p = 1;
                    order = 2;
                    index();
                }
                break;
            case m.xin.com.cynodex.R.id.tv_price://降序3，升序4
                if (!tv_price.isSelected()) {
                    tv_default.setSelected(false);
                    tv_sales_volume.setSelected(false);
                    tv_price.setSelected(true);
                    tv_good_reputation.setSelected(false);
                    // The activated flag holds the price direction. On first selection, not
                    // activated gives ascending (4) and activated gives descending (3). Each tap
                    // while selected flips it: not activated moves to 3 and sets it, activated
                    // moves to 4 and clears it. So the taps go 4, 3, 4, and the direction is kept
                    // after switching to another tab and back.
                    if (!tv_price.isActivated()) {
                        order = 4;
                    } else {
                        order = 3;
                    }
                } else {
                    if (!tv_price.isActivated()) {
                        order = 3;
                        tv_price.setActivated(true);
                    } else {
                        order = 4;
                        tv_price.setActivated(false);
                    }
                }
                p = 1;
                index();
                break;
            case R.id.tv_good_reputation://好评点赞
                if (!tv_good_reputation.isSelected()) {
                    tv_default.setSelected(false);
                    tv_sales_volume.setSelected(false);
                    tv_price.setSelected(false);
                    tv_good_reputation.setSelected(true);
                    p = 1;
                    order = 6;
                    index();
                }
                break;
        }
    }

    private void initMenuLeft() {
        Fragment_menu_left_search_commodity menu_left = new Fragment_menu_left_search_commodity();
        setBehindContentView(R.layout.left_menu_frame);
        // Places the left menu fragment in the behind view's frame, which setBehindContentView
        // must inflate first.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.id_left_menu_frame, menu_left).commit();
        // 实例化滑动菜单对象
        menu = getSlidingMenu();
        // 设置左侧滑动菜单
        menu.setMode(SlidingMenu.LEFT);
        // 设置触摸屏幕的模式
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // 设置渐入渐出效果的值0~1
        menu.setFadeDegree(0.7f);
    }

    /**
     * Message code for the search response, handed to HttpUtil.post and matched in _MyHandler.
     */
    private final int index = 0;

    private void initListPage() {
        ptr.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新");
        ptr.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在刷新…");// 刷新时
        ptr.getLoadingLayoutProxy(false, true).setReleaseLabel("松开刷新");// 上拉达到一定距离时，显示的提示
        adapter = new Adapter_commodity(this);
        ptr.setAdapter(adapter);
        ptr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes list directly, which matches the adapter because the
                // adapter is given the same list.
                Tools.goToGoodsDetails(Activity_search_commodity.this, list.get(position));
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
                // Example: a response with page 2 and max_page 3 sets p to 3, so this pull loads
                // page 3. After that p is 4, which is greater than 3, so the toast shows instead.
                if (max_page >= p) {
                    index();
                } else {
                    ToastUtil.show(Activity_search_commodity.this, "暂无更多数据");
                    // 99 matches no case in the handler, but the handler calls onRefreshComplete
                    // for every message, which stops the footer spinner.
                    _MyHandler.sendEmptyMessage(99);
                }
            }
        });
    }

    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs before the switch, so the refresh indicator stops for success, error and the
            // plain stop message alike.
            ptr.onRefreshComplete();
            switch (msg.what) {
                case index:
                    if (!isUp) {
                        ptr.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最近更新:" + DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
                    } else {
                        ptr.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("最近更新:" + DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
                    }
                    JSONObject data = ((JSONObject) msg.obj).optJSONObject("data");
                    List<Entity_commodity> items = JSON.parseArray(data.optJSONArray("items").toString(), Entity_commodity.class);
                    // p still holds the requested page at this point, since it is moved forward
                    // only below. A first-page response clears the old results, and later pages
                    // append.
                    if (p == 1) {
                        list.clear();
                    }
                    list.addAll(items);
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    // Advances to the next page, which pull-up checks against max_page.
                    p = data.optInt("page") + 1;
                    max_page = data.optInt("max_page");
                    // The empty view is set only when the merged list has no items, for example a
                    // first page with no matches.
                    if(list.size()<1){
                        ptr.setEmptyView(getEmptyView((TextView) findViewById(R.id.tv_empty_list), R.drawable.search_empty,"目前没有相关商品"));
                    }
                    break;
                case HttpUtil.RESET_INDUSTRY:
                    ToastUtil.show(Activity_search_commodity.this, msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * The keyword goes in the body, while page, sort order and type_id are path segments. Callers
     * set p and order before calling.
     */
    public void index() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("keyword", keyword);
        HttpUtil.getInstance(Activity_search_commodity.this).post("Mall/Goods/index/p/" + p + "/order/" + order + "/type_id/" + type_id, params, true, index, _MyHandler);
    }
}
