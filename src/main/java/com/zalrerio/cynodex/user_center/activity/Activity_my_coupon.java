/*
 * Shows the signed-in user's coupons as a paged, pull-to-refresh list with three filter dropdowns
 * (usable range, platform and sort order). Every load goes through get_coupon, which requests one
 * page with the current filter ids and page number, and the handler's response branch parses the
 * coupons and the three menu lists from the reply. The first response that arrives while
 * isMainContent is still false builds the dropdowns and only then wires the listeners, because
 * setListener dereferences the dropdown views. Filter picks, pulls and a successful return from
 * the coupon centre reset or advance the shared fields p, isUp and isMainContent before calling
 * get_coupon again.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.entity.Entity_category;
import com.zalrerio.cynodex.entity.Entity_discount_msg;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.user_center.adapter.Adapter_my_coupon;
import com.zalrerio.cynodex.utils.DateUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.ToastUtil;
import com.zalrerio.cynodex.widget.ExpandTabView;
import com.zalrerio.cynodex.widget.ViewCommon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：我的优惠券
 */
public class Activity_my_coupon extends BaseFragmentActivity {
    @ViewInject(R.id.etv_coupon)
    private ExpandTabView etv_coupon;
    @ViewInject(R.id.ll_search_empty)
    private LinearLayout ll_search_empty;
    @ViewInject(R.id.ptr)
    private PullToRefreshListView ptr;
    private Adapter_my_coupon adapter_my_coupon;
    /**
     * Menu entries for the three dropdowns, replaced by each response; the selection listeners
     * index into whichever lists were parsed last.
     */
    private List<Entity_category> list_menu1, list_menu2, list_menu3;
    /**
     * Accumulated coupons across loaded pages, cleared only when a page-1 response arrives.
     */
    private List<Entity_discount_msg> list_my_coupon;
    private ArrayList<View> mViewArray;
    private ArrayList<String> mTextArray;
    private ViewCommon viewFirst = null;
    private ViewCommon viewTwo = null;
    private ViewCommon viewThree = null;
    /**
     * Both constants are 0, so every coupon request and its response use message code 0.
     */
    private static final int GET_COUPON_INDEX = 0;
    private static final int REFRESH_INDEX = 0;
    /**
     * isUp picks whether the header or footer "last updated" label is set; isMainContent stays
     * false until a reload is triggered by a filter, pull or return, so that only an earlier
     * response builds the dropdowns.
     */
    private boolean isUp = false, isMainContent = false;
    /**
     * p is the next page to request, max_page the server's last page (-1 before any reply); the
     * three ids are the current filter choices, 0 on first load.
     */
    private int p = 1, max_page = -1, usable_range_id = 0, platform_id = 0,
            order_id = 0;

    /**
     * Sets the title bar and empty collections, then issues the first unfiltered page-1 request;
     * the dropdowns and listeners come later from its response.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        tb_ib_right.setVisibility(View.GONE);
        tb_tv.setText("我的优惠券");
        tb_tv_right.setVisibility(View.VISIBLE);
        tb_tv_right.setText("领券");

        adapter_my_coupon = new Adapter_my_coupon(this);
        mViewArray = new ArrayList<>();
        mTextArray = new ArrayList<>();
        list_menu1 = new ArrayList<>();
        list_menu2 = new ArrayList<>();
        list_menu3 = new ArrayList<>();
        list_my_coupon = new ArrayList<>();

        ptr.setAdapter(adapter_my_coupon);
        get_coupon(usable_range_id, platform_id, order_id);
    }

    /**
     * The button and the title-bar action both open the coupon centre for request code 0 and close
     * any open dropdown.
     */
    @OnClick({R.id.btn, R.id.tb_tv_right})
    public void MyOnclick(View v) {
        switch (v.getId()) {
            case R.id.btn:
            case R.id.tb_tv_right:
                startActivityForResult(new Intent(this, Activity_coupon_receive_center.class), 0);
                etv_coupon.onPressBack();
                break;
        }
    }

    /**
     * Must run only after viewFirst, viewTwo and viewThree exist, so it is called solely from the
     * response handler.
     */
    private void setListener() {
        viewFirst.setOnSelectListener(new ViewCommon.OnSelectListener() {

            @Override
            public void getValue(int position, String showText) {
                etv_coupon.onPressBack();
                // Each filter choice stores its id, resets to page 1 so the list is cleared on
                // reply, and reloads with all three current filters.
                usable_range_id = list_menu1.get(position).getId();
                isMainContent = true;
                p = 1;
                get_coupon(usable_range_id, platform_id, order_id);
            }
        });

        viewTwo.setOnSelectListener(new ViewCommon.OnSelectListener() {

            @Override
            public void getValue(int position, String showText) {
                etv_coupon.onPressBack();
                platform_id = list_menu2.get(position).getId();
                isMainContent = true;
                p = 1;
                get_coupon(usable_range_id, platform_id, order_id);
            }
        });

        viewThree.setOnSelectListener(new ViewCommon.OnSelectListener() {

            @Override
            public void getValue(int position, String showText) {
                etv_coupon.onPressBack();
                order_id = list_menu3.get(position).getId();
                isMainContent = true;
                p = 1;

                get_coupon(usable_range_id, platform_id, order_id);
            }
        });

        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                isMainContent = true;
                isUp = false;
                p = 1;

                get_coupon(usable_range_id, platform_id, order_id);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                isMainContent = true;
                isUp = true;

                // Loads only while the next page is within max_page; e.g. after a reply with page
                // 2 and max_page 3, p is 3 and loads, but after page 3 p is 4 and the toast shows.
                if (max_page >= p) {
                    get_coupon(usable_range_id, platform_id, order_id);
                } else {
                    ToastUtil.show(Activity_my_coupon.this, "暂无更多优惠券！");
                    // Code 99 matches no case in the handler, so it only stops the refresh
                    // animation.
                    _MyHandler.sendEmptyMessage(REFRESH_INDEX + 99);
                }
            }
        });
    }

    private MyHandler _MyHandler = new MyHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message, so the pull indicator is dismissed whether or not a coupon
            // page is handled.
            ptr.onRefreshComplete();
            switch (msg.what) {
                case GET_COUPON_INDEX + REFRESH_INDEX:
                    if (!isUp) {
                        ptr.getLoadingLayoutProxy(true, false)
                                .setLastUpdatedLabel(
                                        "最近更新:"
                                                + DateUtil
                                                .getInstance()
                                                .getNowTime(
                                                        "yyyy年MM月dd日 HH:mm"));
                    } else {
                        ptr.getLoadingLayoutProxy(false, true)
                                .setLastUpdatedLabel(
                                        "最近更新:"
                                                + DateUtil
                                                .getInstance()
                                                .getNowTime(
                                                        "yyyy年MM月dd日 HH:mm"));
                    }
                    // Expects msg.obj to be the parsed reply object; the coupons, menus and paging
                    // fields all come from its "data" object.
                    JSONObject jsonObject = ((JSONObject) msg.obj)
                            .optJSONObject("data");
                    List<Entity_discount_msg> list_temp = JSON.parseArray(
                            jsonObject.optJSONArray("lists").toString(),
                            Entity_discount_msg.class);
                    JSONArray menu1_array = jsonObject
                            .optJSONArray("usable_range");
                    JSONArray menu2_array = jsonObject.optJSONArray("platform");
                    JSONArray menu3_array = jsonObject
                            .optJSONArray("order_item");

                    list_menu1 = JSON.parseArray(menu1_array.toString(),
                            Entity_category.class);
                    list_menu2 = JSON.parseArray(menu2_array.toString(),
                            Entity_category.class);
                    list_menu3 = JSON.parseArray(menu3_array.toString(),
                            Entity_category.class);

                    // Runs once the dropdowns are missing from the first load; the null checks
                    // keep existing views, and setListener follows so listeners attach only after
                    // the views are built.
                    if (!isMainContent) {
                        if (viewFirst == null) {
                            viewFirst = new ViewCommon(
                                    Activity_my_coupon.this, "使用范围", list_menu1);
                        }
                        if (viewTwo == null) {
                            viewTwo = new ViewCommon(Activity_my_coupon.this,
                                    "使用平台", list_menu2);
                        }
                        if (viewThree == null) {
                            viewThree = new ViewCommon(Activity_my_coupon.this,
                                    "排序项目", list_menu3);
                        }
                        mViewArray.add(viewFirst);
                        mViewArray.add(viewTwo);
                        mViewArray.add(viewThree);
                        mTextArray.add("使用范围");
                        mTextArray.add("使用平台");
                        mTextArray.add("排序项目");
                        etv_coupon.setValue(mTextArray, mViewArray);
                        etv_coupon.setTitle(viewFirst.getShowText(), 0);
                        etv_coupon.setTitle(viewTwo.getShowText(), 1);
                        etv_coupon.setTitle(viewThree.getShowText(), 2);

                        setListener();
                    }

                    // A page-1 reply replaces the list; later pages append to it.
                    if (p == 1)
                        list_my_coupon.clear();
                    list_my_coupon.addAll(list_temp);
                    adapter_my_coupon.setData(list_my_coupon);
                    adapter_my_coupon.notifyDataSetChanged();

                    // The next request asks for the page after the one the server reports, and
                    // max_page bounds pull-up loading.
                    p = jsonObject.optInt("page") + 1;
                    max_page = jsonObject.optInt("max_page");

                    // An empty accumulated list hides the list view and shows the empty-state
                    // layout instead.
                    if (list_my_coupon.size() < 1) {
                        ptr.setVisibility(View.GONE);
                        ll_search_empty.setVisibility(View.VISIBLE);
                    } else {
                        ptr.setVisibility(View.VISIBLE);
                        ll_search_empty.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * Code 0 is the coupon centre: a successful return reloads page 1 without rebuilding the
     * dropdowns. For code 9999 a success reloads page 1 and any other result closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    p = 1;
                    isMainContent = true;
                    get_coupon(usable_range_id, platform_id, order_id);
                }
                break;

            case 9999:
                if (resultCode == RESULT_OK) {
                    p = 1;
                    get_coupon(usable_range_id, platform_id, order_id);
                } else {
                    finish();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The filter ids, current page, user id and token go in as path segments; the reply is
     * delivered to _MyHandler with message code 0. The parameters shadow the fields of the same
     * names.
     */
    private void get_coupon(int usable_range_id, int platform_id, int order_id) {
        HttpUtil.getInstance(this).get(
                "Xdb/Coupon/index" + "/usable_range/"
                        + usable_range_id + "/platform/" + platform_id
                        + "/order/" + order_id + "/p/" + p + "/user_id/"
                        + UserCache.getInstance(this).getUserId() + "/token/"
                        + UserCache.getInstance(this).getToken(), null, true,
                GET_COUPON_INDEX + REFRESH_INDEX, _MyHandler);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_coupon;
    }
}
