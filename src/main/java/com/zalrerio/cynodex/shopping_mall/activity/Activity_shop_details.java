/*
 * Shows one shop: header details, a paged grid of its goods and a list of its coupons. Every load
 * goes through index(), which sends the shop id, category filter (type_id), sort mode (order) and
 * page (p). The radio tabs, the sales-ranking button, the category popup and pull-to-refresh
 * change these fields before calling it. Each reply in _MyHandler fills the header, adds or
 * replaces goods, updates paging and, on the coupon tab, shows coupons. The category popup is
 * built from the first reply, so the category button and highlighting do nothing before it
 * arrives.
 */
package com.zalrerio.cynodex.shopping_mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.adapter.Adapter_discount_msg;
import com.zalrerio.cynodex.entity.Entity_discount_msg;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.mall.Activity_commodity_details;
import com.zalrerio.cynodex.shopping_mall.adapter.Adapter_commodity;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_commodity;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_shop_goods_type;
import com.zalrerio.cynodex.shopping_mall.popup_window.PopupWindow_shop_goods_type;
import com.zalrerio.cynodex.user_center.activity.Activity_message_center;
import com.zalrerio.cynodex.user_chat.activity.Activity_dialog;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.ToastUtil;
import com.zalrerio.cynodex.widget.MyGridView;
import com.zalrerio.cynodex.widget.MyListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 店铺-店铺详情
 */
public class Activity_shop_details extends BaseFragmentActivity {
    /**
     * Intent extra key for the shop id; intent() writes it and init() reads it, with 0 when it is
     * absent.
     */
    private static final String ID = "ID";
    @ViewInject(R.id.ptr)
    private PullToRefreshScrollView ptr;
    @ViewInject(R.id.iv)
    private ImageView iv;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.iv_logo)
    private ImageView iv_logo;
    @ViewInject(R.id.rb)
    private RatingBar rb;
    @ViewInject(R.id.tv_grade)
    private TextView tv_grade;
    @ViewInject(R.id.tv_contact_seller)
    private TextView tv_contact_seller;
    @ViewInject(R.id.rg)
    private RadioGroup rg;
    @ViewInject(R.id.rb0)
    private RadioButton rb0;
    @ViewInject(R.id.rb1)
    private RadioButton rb1;
    @ViewInject(R.id.rb2)
    private RadioButton rb2;
    @ViewInject(R.id.rb3)
    private RadioButton rb3;
    @ViewInject(R.id.tv_empty)
    private TextView tv_empty;
    @ViewInject(R.id.mgv_commodity)
    private MyGridView mgv_commodity;
    @ViewInject(R.id.mlv_discount)
    private MyListView mlv_discount;
    @ViewInject(R.id.tv_sales_ranking)
    private TextView tv_sales_ranking;
    @ViewInject(R.id.tv_category)
    private TextView tv_category;
    private List<Entity_commodity> list;
    private List<Entity_discount_msg> list_discount_msg;
    private List<Entity_shop_goods_type> list_shop_goods_type;
    private Adapter_commodity adapter;
    private Adapter_discount_msg adapter_discount_msg;
    private PopupWindow_shop_goods_type popupWindow_shop_goods_type;
    /**
     * Next page to request; it starts at 1 and the index reply sets it to the page it returned
     * plus one.
     */
    private int p = 1;
    private int id;
    /**
     * Category filter for index(); 0 means no category, and each tab change or sales-ranking click
     * resets it to 0.
     */
    private int type_id;
    /**
     * Sort mode sent to the server: tabs rb0, rb1 and rb3 set 0, rb2 sets 2, and the sales-ranking
     * button sets 1.
     */
    private int order;
    /**
     * company_id and shop_name come from the latest index reply and are passed on when the user
     * contacts the seller.
     */
    private int company_id;
    /**
     * Last page number from the server; at -1 no reply has come yet, so pull-up only shows the
     * no-more toast.
     */
    private int max_page = -1;
    private String shop_name;

    @Override
    public int getLayout() {
        return R.layout.activity_shop_details;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("店铺详情");
        tb_ib_right1.setVisibility(View.VISIBLE);

        id = getIntent().getIntExtra(ID, 0);
        adapter = new Adapter_commodity(this);
        mgv_commodity.setAdapter(adapter);
        // Scrolls the refreshable view to the top when the screen opens.
        ptr.getRefreshableView().smoothScrollTo(0, 0);
        mgv_commodity.setFocusable(false);
        adapter_discount_msg = new Adapter_discount_msg(this);
        mlv_discount.setAdapter(adapter_discount_msg);
        mlv_discount.setFocusable(false);

        setListener();
        index();
    }

    private void setListener() {
        rg.setOnCheckedChangeListener(onCheckedChangeListener);

        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                p = 1;
                index();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // With page=1 and max_page=3 in the last reply, p is 2, so pages 2 and 3 load, and
                // after page 3 p becomes 4 and the toast shows.
                if (max_page >= p) {
                    index();
                } else {
                    ToastUtil.show(Activity_shop_details.this, "暂无更多数据");
                    // What 99 is for is an empty message: the handler calls
                    // ptr.onRefreshComplete() for every message before its switch, and 99 matches
                    // no case, so it only stops the refresh animation.
                    _MyHandler.sendEmptyMessage(99);
                }
            }
        });

        mgv_commodity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the goods list last passed to the adapter.
                Activity_commodity_details.intent(Activity_shop_details.this, list.get(position).getId());
            }
        });

        adapter_discount_msg.setOnItemReceiveListener(new Adapter_discount_msg.OnItemReceiveListener() {
            @Override
            public void onItemReceive(int position) {
                receive_coupon(list_discount_msg.get(position).id);
            }
        });
    }

    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                // rb0 and rb1 set the same order and layout, so their loads differ only in which
                // tab is marked.
                case R.id.rb0:
                    order = 0;
                    ptr.setMode(PullToRefreshBase.Mode.BOTH);
                    mgv_commodity.setVisibility(View.VISIBLE);
                    mlv_discount.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.GONE);
                    break;
                case R.id.rb1:
                    order = 0;
                    ptr.setMode(PullToRefreshBase.Mode.BOTH);
                    mgv_commodity.setVisibility(View.VISIBLE);
                    mlv_discount.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.GONE);
                    break;
                case R.id.rb2:
                    order = 2;
                    ptr.setMode(PullToRefreshBase.Mode.BOTH);
                    mgv_commodity.setVisibility(View.VISIBLE);
                    mlv_discount.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.GONE);
                    break;
                // The coupon tab allows only pull-down, so no paging happens there. Which of the
                // list, grid or empty text shows is set when the reply arrives.
                case R.id.rb3:
                    order = 0;
                    ptr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    break;
            }
            // Any tab change drops the category filter and clears its highlight (-1 matches no
            // row), and loads from page 1.
            type_id = 0;
            p = 1;
            index();
            setCommodityClassification(-1);
        }
    };

    @OnClick({R.id.tb_ib_right1, R.id.tb_ib_right, R.id.tv_sales_ranking, R.id.tv_category, R.id.tv_contact_seller})
    private void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.tb_ib_right:
                startActivity(new Intent(this, Activity_message_center.class));
                break;
            case R.id.tb_ib_right1:
                startActivity(new Intent(this, Activity_shopping_cart.class));
                break;
            case R.id.tv_sales_ranking:
                // Clicking again while already sorted by sales does nothing.
                if (order != 1) {
                    order = 1;
                    type_id = 0;
                    p = 1;
                    index();

                    // The listener is removed while rb1 is checked so onCheckedChanged does not
                    // run, which would reset order to 0 and load a second time.
                    rg.setOnCheckedChangeListener(null);
                    rb1.setChecked(true);
                    rg.setOnCheckedChangeListener(onCheckedChangeListener);

                    setCommodityClassification(-1);
                }
                break;
            case R.id.tv_category:
                // The popup exists only after the first index reply creates it.
                if (popupWindow_shop_goods_type != null) {
                    popupWindow_shop_goods_type.showAtLocation(tv_category, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.tv_contact_seller:
                Activity_dialog.intent(this, shop_name, company_id);
                break;
        }
    }

    /**
     * Marks only row pos as selected, so -1 clears every row. Does nothing before the popup
     * exists.
     */
    private void setCommodityClassification(int pos) {
        if (popupWindow_shop_goods_type == null) {
            return;
        }
        for (int i = 0; i < popupWindow_shop_goods_type.list.size(); i++) {
            if (pos == i) {
                popupWindow_shop_goods_type.list.get(pos).isSelected = true;
            } else {
                popupWindow_shop_goods_type.list.get(i).isSelected = false;
            }
        }
    }

    private void index() {
        // The reply arrives in the index branch of _MyHandler. Sending 0 for type_id asks for all
        // categories.
        HttpUtil.getInstance(this).get("Mall/Mallshop/index/id/" + id + "/type_id/" + type_id + "/order/" + order + "/p/" + p + "/user_id/" +
                UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken(), null, true, index, _MyHandler);
    }

    private void receive_coupon(int coupon_id) {
        // On success the handler reloads the shop from page 1 so the coupon list and counts
        // refresh.
        HttpUtil.getInstance(this).get("Xdb/Coupon/receive_coupon/coupon_id/" + coupon_id + "/user_id/" +
                UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken(),
                null, true, receive_coupon, _MyHandler);
    }

    public static void intent(Context context, int id) {
        Intent intent = new Intent(context, Activity_shop_details.class);
        intent.putExtra(ID, id);
        context.startActivity(intent);
    }

    /**
     * Message codes handed to HttpUtil and matched in the handler's switch.
     */
    private final int index = 0, receive_coupon = 1;
    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stops any pull animation whatever the message, including the empty message 99 sent
            // when there are no more pages.
            ptr.onRefreshComplete();
            switch (msg.what) {
                case index:
                    JSONObject dataJO = ((JSONObject) msg.obj).optJSONObject("data");

                    ImageUtil.showImage(Activity_shop_details.this, dataJO.optString("top_pic"), iv);
                    ImageUtil.showImage(Activity_shop_details.this, dataJO.optString("logo"), iv_logo);
                    shop_name = dataJO.optString("shop_name");
                    tv_name.setText(shop_name);
                    // Both the rating bar and the grade text take star_avg, one as a number and
                    // one as the raw string.
                    rb.setRating((float) dataJO.optDouble("star_avg"));
                    tv_grade.setText(dataJO.optString("star_avg"));
                    rb1.setText(dataJO.optString("total_nums") + "\n全部商品");
                    rb2.setText(dataJO.optString("lastest_total_nums") + "\n最新发布");

                    company_id = dataJO.optInt("company_id");

                    JSONArray array = dataJO.optJSONArray("goods_list");
                    List<Entity_commodity> goods = JSON.parseArray(array.toString(), Entity_commodity.class);
                    // Page 1 replaces the goods and later pages are added after them.
                    if (p == 1) {
                        list = goods;
                    } else {
                        list.addAll(goods);
                    }
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    // p becomes the next page to ask for, which pull-up loads while max_page >= p.
                    p = dataJO.optInt("page") + 1;
                    max_page = dataJO.optInt("max_page");

                    JSONArray array1 = dataJO.optJSONArray("shop_goods_type_list");
                    list_shop_goods_type = JSON.parseArray(array1.toString(), Entity_shop_goods_type.class);
                    if (popupWindow_shop_goods_type == null) {
                        // Built once, from the first reply's type list. Its click handler reads
                        // list_shop_goods_type, which each later reply replaces.
                        popupWindow_shop_goods_type = new PopupWindow_shop_goods_type(Activity_shop_details.this, list_shop_goods_type, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Keeps the current order and switches to rb0 with the listener
                                // removed, since onCheckedChanged would set type_id back to 0 and
                                // load again.
                                type_id = list_shop_goods_type.get(position).id;
                                rg.setOnCheckedChangeListener(null);
                                rb0.setChecked(true);
                                rg.setOnCheckedChangeListener(onCheckedChangeListener);
                                p = 1;
                                index();

                                // Position marks that row as selected and clears the others.
                                setCommodityClassification(position);

                                popupWindow_shop_goods_type.dismiss();
                            }
                        });
                    }

                    JSONArray array2 = dataJO.optJSONArray("coupon_lists");
                    list_discount_msg = JSON.parseArray(array2.toString(), Entity_discount_msg.class);
                    rb3.setText(dataJO.optString("coupon_count") + "\n优惠信息");
                    // The coupon list is shown only on the coupon tab; any other tab shows the
                    // goods grid. Empty coupons show the empty text instead.
                    if (rb3.isChecked()) {
                        if (list_discount_msg.size() > 0) {
                            mgv_commodity.setVisibility(View.GONE);
                            tv_empty.setVisibility(View.GONE);
                            mlv_discount.setVisibility(View.VISIBLE);
                        } else {
                            mgv_commodity.setVisibility(View.GONE);
                            tv_empty.setVisibility(View.VISIBLE);
                            mlv_discount.setVisibility(View.GONE);
                        }
                        adapter_discount_msg.setData(list_discount_msg);
                        adapter_discount_msg.notifyDataSetChanged();
                    } else {
                        mgv_commodity.setVisibility(View.VISIBLE);
                        tv_empty.setVisibility(View.GONE);
                        mlv_discount.setVisibility(View.GONE);
                    }
                    break;
                case receive_coupon:
                    showToast("领取成功");

                    // Resets to unfiltered page 1 with order 0, which is also the coupon tab's
                    // order, and reloads.
                    p = 1;
                    order = 0;
                    type_id = 0;
                    index();
                    break;
            }
        }
    };
}
