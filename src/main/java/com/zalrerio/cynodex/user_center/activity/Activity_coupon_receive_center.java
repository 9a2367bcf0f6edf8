/*
 * Shows a coupon center with two tabs, a shop list and a platform list, each a pull-to-refresh
 * list with its own page counter, page limit and backing list. init requests page 1 of both lists
 * at once. Every reply reaches _MyHandler, which tells the requests apart by msg.what. Pull-down
 * reloads from page 1, and pull-up asks for the next page only while one remains. Tapping receive
 * on a row claims that coupon by id, and on success the visible tab reloads from its first page.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.adapter.Adapter_discount_msg;
import com.zalrerio.cynodex.entity.Entity_discount_msg;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.utils.DateUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 优惠券广场
 */
public class Activity_coupon_receive_center extends BaseFragmentActivity {
    /**
     * Request codes passed to HttpUtil and returned as msg.what; together with receive_coupon (2)
     * the three request kinds have distinct values, so the handler can route each reply.
     */
    private static final int GET_SHOP_INDEX = 0;//获取店铺优惠券列表index
    private static final int GET_PLATFORM_INDEX = 1;//获取平台优惠券列表index
    @ViewInject(R.id.rg)
    public RadioGroup rg;
    @ViewInject(R.id.ptr_shop)
    private PullToRefreshListView ptr_shop;
    @ViewInject(R.id.ptr_platform)
    private PullToRefreshListView ptr_platform;
    @ViewInject(R.id.rb0)
    private RadioButton rb0;
    /**
     * Backing lists handed to the adapters with setData; pages are appended to them, and row
     * positions from the adapters index into them, so they must match what each list shows.
     */
    private List<Entity_discount_msg> list_ui_shop_coupon;
    private List<Entity_discount_msg> list_ui_platform_coupon;
    private Adapter_discount_msg adapter_shop, adapter_plat;
    /**
     * True when the pending request came from a pull-up, so the handler stamps the footer's
     * last-updated label instead of the header's.
     */
    private boolean isUp_shop = false, isUp_plat = false;
    @ViewInject(R.id.rb1)
    private RadioButton rb1;
    /**
     * Next page to request: starts at 1, is reset to 1 on pull-down, and is set by the handler to
     * the returned page plus one.
     */
    private int p_shop = 1;
    private int p_plat = 1;
    /**
     * These stay -1 until a reply arrives, so a pull-up before the first list loads takes the
     * no-more branch.
     */
    private int max_page_shop=-1, max_page_plat=-1;



    @OnClick({R.id.tb_ib_left})
    private void myOnClick(View v) {
        if (v.getId() == R.id.tb_ib_left) {
            // RESULT_OK is set on both the title-bar back button and the back key, so the caller
            // gets the same result either way.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tb_ib_right.setVisibility(View.GONE);
        tb_tv.setText("领券中心");
        ptr_shop.setVisibility(View.VISIBLE);
        ptr_platform.setVisibility(View.GONE);
        list_ui_shop_coupon = new ArrayList<>();
        list_ui_platform_coupon = new ArrayList<>();
        adapter_shop = new Adapter_discount_msg(Activity_coupon_receive_center.this);
        adapter_plat = new Adapter_discount_msg(Activity_coupon_receive_center.this);
        ptr_shop.setAdapter(adapter_shop);
        ptr_platform.setAdapter(adapter_plat);
        get_shop_list();
        get_platform_list();
        setListener();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_coupon_square;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            setResult(RESULT_OK);
            finish();
            // For the back key the superclass is not called, so finish() is the only handling.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
    private void setListener() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching tabs only swaps visibility; each list keeps its loaded data and page
                // counter.
                switch (checkedId) {
                    case R.id.rb0:
                        ptr_shop.setVisibility(View.VISIBLE);
                        ptr_platform.setVisibility(View.GONE);

                        break;
                    case R.id.rb1:
                        ptr_shop.setVisibility(View.GONE);
                        ptr_platform.setVisibility(View.VISIBLE);

                        break;
                }
            }
        });
        ptr_shop.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Setting page 1 makes the handler clear the shop list before adding the reply,
                // instead of appending.
                isUp_shop = false;
                p_shop = 1;
                get_shop_list();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isUp_shop = true;
                // Example: after page 1 comes back with max_page 3, p_shop is 2, so a pull-up
                // fetches. After page 3, p_shop is 4 > 3, so the toast shows instead.
                if(max_page_shop>=p_shop){
                    get_shop_list();
                }else{
                    ToastUtil.show(Activity_coupon_receive_center.this, "暂无更多优惠券！");
                    // Code 99 matches no case in the handler, but the handler first completes the
                    // refresh on both lists, which stops the pull-up indicator.
                    _MyHandler.sendEmptyMessage(99);
                }
            }
        });
        ptr_platform.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isUp_plat = false;
                p_plat = 1;
                get_platform_list();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isUp_plat = true;
                if(max_page_plat>=p_plat){
                    get_platform_list();
                }else{
                    ToastUtil.show(Activity_coupon_receive_center.this, "暂无更多优惠券！");
                    _MyHandler.sendEmptyMessage(99);
                }
            }
        });
        adapter_shop.setOnItemReceiveListener(new Adapter_discount_msg.OnItemReceiveListener() {
            @Override
            public void onItemReceive(int position) {
                // The row position maps to the coupon id through the same list the adapter was
                // given.
                receive_coupon(list_ui_shop_coupon.get(position).id);
            }
        });
        adapter_plat.setOnItemReceiveListener(new Adapter_discount_msg.OnItemReceiveListener() {
            @Override
            public void onItemReceive(int position) {
                receive_coupon(list_ui_platform_coupon.get(position).id);
            }
        });
    }

    /**
     * Requests page p_shop with coupon_type 1; the reply returns as GET_SHOP_INDEX. The user id
     * and token are taken from UserCache on each call.
     */
    private void get_shop_list() {
        HttpUtil.getInstance(this).get(
                "Xdb/Coupon/coupon_square/p/" + p_shop + "/coupon_type/" + 1 +
                        "/user_id/" + UserCache.getInstance(this).getUserId() +
                        "/token/" + UserCache.getInstance(this).getToken(),
                null, true, GET_SHOP_INDEX, _MyHandler);
    }

    /**
     * Same request as the shop list but with coupon_type 2 and p_plat, answered as
     * GET_PLATFORM_INDEX.
     */
    private void get_platform_list() {
        HttpUtil.getInstance(this).get(
                "Xdb/Coupon/coupon_square/p/" + p_plat + "/coupon_type/" + 2 +
                        "/user_id/" + UserCache.getInstance(this).getUserId() +
                        "/token/" + UserCache.getInstance(this).getToken(),
                null, true, GET_PLATFORM_INDEX, _MyHandler);
    }

    //领取优惠券
    private final int receive_coupon = 2;

    /**
     * Claims one coupon by id; success comes back as the receive_coupon code.
     */
    private void receive_coupon(int coupon_id) {
        HttpUtil.getInstance(this).get(
                "Xdb/Coupon/receive_coupon/coupon_id/" + coupon_id +
                        "/user_id/" + UserCache.getInstance(this).getUserId() +
                        "/token/" + UserCache.getInstance(this).getToken(), null, true, receive_coupon, _MyHandler);
    }

    /**
     * Runs on every reply, including code 99. It ends the refresh animation on both lists before
     * switching on the request code.
     */
    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ptr_shop.onRefreshComplete();
            ptr_platform.onRefreshComplete();
            switch (msg.what) {
                case GET_SHOP_INDEX://获取店铺优惠券列表
                    if (!isUp_shop)
                        ptr_shop.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最近更新:" +
                                DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
                    else
                        ptr_shop.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("最近更新:" +
                                DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
                    // The reply's data object carries the lists array, parsed into entities with
                    // fastjson, plus page and max_page, which drive the paging.
                    JSONObject data0 = ((JSONObject) msg.obj).optJSONObject("data");
                    List<Entity_discount_msg> list_entity0 = JSON.parseArray(data0.optJSONArray("lists").toString()
                            , Entity_discount_msg.class);
                    // Only a page-1 reply replaces the list; later pages are appended.
                    if (p_shop == 1)
                        list_ui_shop_coupon.clear();
                    list_ui_shop_coupon.addAll(list_entity0);
                    adapter_shop.setData(list_ui_shop_coupon);
                    adapter_shop.notifyDataSetChanged();
                    // Example: a reply with page 2 and max_page 2 leaves p_shop at 3, so the next
                    // pull-up shows "no more" instead of fetching.
                    p_shop = data0.optInt("page") + 1;
                    max_page_shop=data0.optInt("max_page");

                    // The empty view is only attached when the merged list has no rows.
                    if (list_ui_shop_coupon.size() < 1) {
                        ptr_shop.setEmptyView(getEmptyView((TextView) findViewById(R.id.tv_empty_list),
                                R.drawable.search_empty, "暂无店铺优惠券~"));
                    }
                    break;
                case GET_PLATFORM_INDEX://获取平台优惠券列表
                    if (!isUp_plat)
                        ptr_platform.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最近更新:" +
                                DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
                    else
                        ptr_platform.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("最近更新:" +
                                DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
                    // Same parsing and paging as the shop case, applied to the platform list and
                    // its counters.
                    JSONObject data1 = ((JSONObject) msg.obj).optJSONObject("data");
                    List<Entity_discount_msg> list_entity1 = JSON.parseArray(data1.optJSONArray("lists").toString()
                            , Entity_discount_msg.class);
                    if (p_plat == 1) {
                        list_ui_platform_coupon.clear();
                    }
                    list_ui_platform_coupon.addAll(list_entity1);
                    adapter_plat.setData(list_ui_platform_coupon);
                    adapter_plat.notifyDataSetChanged();
                    p_plat = data1.optInt("page") + 1;
                    max_page_plat=data1.optInt("max_page");
                    if (list_ui_platform_coupon.size() < 1) {
                        ptr_platform.setEmptyView(getEmptyView((TextView) findViewById(R.id.tv_empty_list),
                                R.drawable.search_empty, "暂无平台优惠券~"));
                    }
                    break;
                // After a successful claim, only the tab that is checked is reloaded from page 1,
                // so its list is rebuilt from fresh data.
                case receive_coupon:
                    showToast("领取成功");
                    if (rb0.isChecked()) {
                        p_shop=1;
                        get_shop_list();
                    } else {
                        p_plat=1;
                        get_platform_list();
                    }
                    break;
            }
        }
    };
}
