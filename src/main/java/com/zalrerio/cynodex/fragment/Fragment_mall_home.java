/*
 * Builds the mall home screen: a pull-to-refresh scroll view holding an ad slider, a category
 * grid, a daily-special strip with a countdown, and several sections that each pair a banner image
 * with a grid or image slots. onFirstUserVisible, which also runs on pull-to-refresh, sends one
 * HTTP request per section, each tagged with its own integer request code. Responses reach the
 * shared _MyHandler, which switches on message.what to find the section, parses the "data" payload
 * with fastjson, stores the result in that section's list or banner field, and updates the
 * matching adapter or image. Click handlers later read those same fields, so what a click sees
 * depends on which responses have already arrived.
 */
package com.zalrerio.cynodex.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_main;
import com.zalrerio.cynodex.adapter.Adapter_feature_market;
import com.zalrerio.cynodex.adapter.Adapter_home_category;
import com.zalrerio.cynodex.adapter.Adapter_mall_home_new;
import com.zalrerio.cynodex.adapter.Adapter_mall_home_sale;
import com.zalrerio.cynodex.adapter.Adapter_mall_hone_sale_new;
import com.zalrerio.cynodex.entity.Entity_ad;
import com.zalrerio.cynodex.entity.Entity_home_category;
import com.zalrerio.cynodex.entity.Entity_home_daily_special;
import com.zalrerio.cynodex.fragment.base.LazyFragment;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_commodity_list;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_daily_special;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_fashion_new;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_shopping_cart;
import com.zalrerio.cynodex.user_center.activity.Activity_message_center;
import com.zalrerio.cynodex.utils.DateUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.widget.AdViewPager;
import com.zalrerio.cynodex.widget.HorizontalListView;
import com.zalrerio.cynodex.widget.MyGridView;
import com.zalrerio.cynodex.widget.RushBuyCountDownTimerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商城首页
 */
public class Fragment_mall_home extends LazyFragment {
    /**
     * Set in onCreateView by casting the host activity, so this fragment must be hosted by
     * Activity_main; it opens the side menu and refreshes the main activity's left mall menu on
     * pull-to-refresh.
     */
    private Activity_main activity_main;// 主Activity
    /**
     * Title-bar left button: onCreateView swaps its icon, and myOnClick uses it to open the side
     * menu.
     */
    @ViewInject(R.id.tb_ib_left)
    public ImageButton tb_ib_left;
    @ViewInject(m.xin.com.cynodex.R.id.tb_ib_right)
    private ImageButton tb_ib_right;
    @ViewInject(R.id.tb_ib_right1)
    private ImageButton tb_ib_right1;
    @ViewInject(R.id.tb_tv)
    private TextView tb_tv;
    /**
     * Scroll container for the whole page; every handler message ends its refresh state, whatever
     * request code the message carries.
     */
    @ViewInject(R.id.ptr)
    private PullToRefreshScrollView ptr;
    @ViewInject(R.id.advp)
    private AdViewPager advp;
    /**
     * Replaced wholesale by the slider response and handed as-is to advp, so a pager click
     * position indexes this list in display order.
     */
    private List<Entity_ad> list_ad = new ArrayList<>();

    @ViewInject(R.id.tv_count_down)
    private RushBuyCountDownTimerView tv_count_down;
    @ViewInject(R.id.hlv_sale)
    private HorizontalListView hlv_sale;
    /**
     * Adapter for the horizontal daily-special strip; it receives list_daily_special only when
     * that list is non-empty.
     */
    private Adapter_mall_hone_sale_new adapter_mall_hone_sale_new;
    private List<Entity_home_daily_special> list_daily_special = new ArrayList<Entity_home_daily_special>();
    /**
     * Daily-special activity id from the special-list response. It stays 0 until that response
     * arrives, and both the strip items and the section header navigate only when it is positive.
     */
    private int activity_id = 0;
    @ViewInject(R.id.mgv_classify)
    private MyGridView mgv_classify;
    private Adapter_home_category adapter_home_category;
    /**
     * Stays null until the categorys response arrives; onClassifyItemClick indexes it by grid
     * position.
     */
    private List<Entity_home_category> list_home_category;

    @ViewInject(R.id.iv_new)
    private ImageView iv_new;
    @ViewInject(R.id.mgv_new)
    private MyGridView mgv_new;
    private Adapter_mall_home_new adapter_mall_home_new;
    /**
     * Grid data for the new-product section. entity_new holds element 0 of the new-product banner
     * response and is what the header image iv_new passes to adIntent.
     */
    private List<Entity_ad> list_new = new ArrayList<Entity_ad>();
    private Entity_ad entity_new;

    /**
     * Five single-image slots, each backed by one Entity_ad. The large one comes from the
     * app_single_banner response and the four smaller ones from the left1 to left4 responses, each
     * keeping only element 0 of its payload.
     */
    @ViewInject(R.id.iv_monomer_ark)// 单品-没客方舟
    private ImageView iv_monomer_ark;
    private Entity_ad entity_monomer_ark;
    @ViewInject(R.id.iv_monomer_ark1)// 单品-没客方舟-左1
    private ImageView iv_monomer_ark1;
    private Entity_ad entity_monomer_ark1;
    @ViewInject(R.id.iv_monomer_ark2)// 单品-没客方舟-左2
    private ImageView iv_monomer_ark2;
    private Entity_ad entity_monomer_ark2;
    @ViewInject(R.id.iv_monomer_ark3)// 单品-没客方舟-左3
    private ImageView iv_monomer_ark3;
    private Entity_ad entity_monomer_ark3;
    @ViewInject(R.id.iv_monomer_ark4)// 单品-没客方舟-左4
    private ImageView iv_monomer_ark4;
    private Entity_ad entity_monomer_ark4;

    /**
     * Banner image and grid for the design-services section: the banner entity comes from the
     * designcreativity banner response, the grid list from the lists response.
     */
    @ViewInject(R.id.iv_creative_design_services)// 单品-创意设计服务
    private ImageView iv_creative_design_services;
    @ViewInject(R.id.mgv_creative_design_services)
    private MyGridView mgv_creative_design_services;
    private Adapter_mall_home_sale adapter_mall_home_creative_design_services;
    private List<Entity_ad> list_creative_design_services = new ArrayList<Entity_ad>();
    private Entity_ad entity_creative_design_services;

    /**
     * Banner image and grid for the lighting section, filled by the light banner and light lists
     * responses in the same way.
     */
    @ViewInject(R.id.iv_lighting)// 单品-灯光柜地台
    private ImageView iv_lighting;
    @ViewInject(R.id.mgv_lighting)
    private MyGridView mgv_lighting;
    private Adapter_mall_home_sale adapter_mall_home_lighting;
    private List<Entity_ad> list_lighting = new ArrayList<Entity_ad>();
    private Entity_ad entity_lighting;

    /**
     * Container for the whole display-props section. onResume shows it only under the same
     * industry test that gates its requests in onFirstUserVisible.
     */
    @ViewInject(R.id.ll_display_props)// 单品-展示道具
    private LinearLayout ll_display_props;
    @ViewInject(R.id.iv_display_props)
    private ImageView iv_display_props;
    @ViewInject(R.id.mgv_display_props)
    private MyGridView mgv_display_props;
    private Adapter_mall_home_new adapter_mall_home_display_props;
    private List<Entity_ad> list_display_props = new ArrayList<Entity_ad>();
    private Entity_ad entity_display_props;

    /**
     * Hidden when the special-list response has no goods, shown otherwise.
     */
    @ViewInject(R.id.ll_daily_special)// 当日特卖
    private LinearLayout ll_daily_special;

    /**
     * Banner image and grid for the feature-market section, filled by the market banner and market
     * lists responses.
     */
    @ViewInject(R.id.iv_feature_market)// 单品-特色超市
    private ImageView iv_feature_market;
    @ViewInject(R.id.mgv_feature_market)
    private MyGridView mgv_feature_market;
    private Adapter_feature_market adapter_feature_market;
    private Entity_ad entity_feature_market;
    private List<Entity_ad> list_feature_market = new ArrayList<Entity_ad>();

    /**
     * Each of these constants is sent as the request code and comes back as message.what in
     * _MyHandler, whose switch cases use these names. No two may share a value.
     */
    private final int app_shop_index_slider = 1;// 主页顶部广告幻灯片
    private final int app_special_banner = 2;// 当日特卖-横幅
    private final int app_special_lists = 3;// 当日特卖-商品列表
    private final int app_new_banner = 4;// 新品推介-横幅
    private final int app_new_lists = 5;// 新品推介-商品列表

    private final int app_light_banner = 6;// 单品-灯光柜地台-横幅
    private final int app_light_lists = 7;// 单品-灯光柜地台-商品列表
    private final int app_prop_banner = 8;// 单品-展示道具-横幅
    private final int app_prop_lists = 9;// 单品-展示道具-商品列表
    private final int app_single_banner = 10;// 单品-没客方舟-横幅
    private final int app_single_list_left1 = 11;// 单品-没客方舟左1-商品列表
    private final int app_single_list_left2 = 12;// 单品-没客方舟左2-商品列表
    private final int app_single_list3 = 13;// 单品-没客方舟左3-商品列表
    private final int app_single_list4 = 14;// 单品-没客方舟左4-商品列表
    private final int app_market_banner = 15;// 特色超市-横幅
    private final int app_market_lists = 16;// 特色超市-商品列表
    private final int app_designcreativity_banner = 17;// 创意设计服务-横幅
    private final int app_designcreativity_lists = 18;// 创意设计服务-商品列表
    /**
     * The category request uses 0, apart from the 1 to 18 content codes. Its payload is an object
     * holding a "categorys" array, not a plain data array, so it needs its own handler branch.
     */
    private final int categorys = 0;// 首页装修分类

    private SimpleDateFormat formatter;// 时间格式
    private Date curDate;// 当前时间

    @SuppressLint("SimpleDateFormat")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A ClassCastException is thrown here if the host is any activity other than
        // Activity_main.
        activity_main = (Activity_main) getActivity();
        View rootView = inflater.inflate(R.layout.fragment_mall_home, container, false);
        // Must run before any annotated field is used, since every line below dereferences
        // injected views.
        ViewUtils.inject(this, rootView);
        tb_ib_left.setImageResource(R.drawable.icon_screening);
        // Made visible here; myOnClick opens Activity_shopping_cart from it.
        tb_ib_right1.setVisibility(View.VISIBLE);
        tb_tv.setText("商城");

        adapter_home_category = new Adapter_home_category(getActivity());
        mgv_classify.setAdapter(adapter_home_category);

        adapter_mall_hone_sale_new = new Adapter_mall_hone_sale_new(getActivity());
        hlv_sale.setAdapter(adapter_mall_hone_sale_new);

        adapter_mall_home_new = new Adapter_mall_home_new(getActivity());
        mgv_new.setAdapter(adapter_mall_home_new);

        adapter_mall_home_creative_design_services = new Adapter_mall_home_sale(getActivity());
        mgv_creative_design_services.setAdapter(adapter_mall_home_creative_design_services);

        adapter_mall_home_lighting = new Adapter_mall_home_sale(getActivity());
        mgv_lighting.setAdapter(adapter_mall_home_lighting);

        adapter_mall_home_display_props = new Adapter_mall_home_new(getActivity());
        mgv_display_props.setAdapter(adapter_mall_home_display_props);

        adapter_feature_market = new Adapter_feature_market(getActivity());
        mgv_feature_market.setAdapter(adapter_feature_market);

        // Starts the page scrolled to the top.
        ptr.getRefreshableView().smoothScrollTo(0, 0);
        setListener();

        return rootView;
    }

    /**
     * Registers the listeners the xUtils annotations do not cover: refresh, ad pager clicks and
     * item clicks on six lists. Each grid listener looks up its Entity_ad by position in the list
     * the handler last stored for that section. That list is the same object handed to the
     * adapter's setData, so rows and lookups stay aligned.
     */
    private void setListener() {
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull re-runs the whole first-visible load, re-requesting every section, and
                // also asks the main activity's left mall menu to reload.
                onFirstUserVisible();
                activity_main.fragment_menu_left_mall.refresh();
            }
        });
        advp.setOnAdItemClickListener(new AdViewPager.OnAdItemClickListener() {

            @Override
            public void onAdItemClick(int position) {
                Entity_ad entity_ad = list_ad.get(position);
                adIntent(entity_ad);
            }
        });
        hlv_sale.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every strip item opens the same screen, so the clicked position is ignored.
                // Nothing happens until a positive activity_id has arrived.
                if (activity_id > 0) {
                    Activity_daily_special.intent(getActivity(), activity_id);
                }
            }
        });
        mgv_new.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Entity_ad entity_ad = list_new.get(position);
                adIntent(entity_ad);
            }
        });
        mgv_creative_design_services.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Entity_ad entity_ad = list_creative_design_services.get(position);
                adIntent(entity_ad);
            }
        });
        mgv_lighting.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Entity_ad entity_ad = list_lighting.get(position);
                adIntent(entity_ad);
            }
        });
        mgv_display_props.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Entity_ad entity_ad = list_display_props.get(position);
                adIntent(entity_ad);
            }
        });
        mgv_feature_market.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Entity_ad entity_ad = list_feature_market.get(position);
                adIntent(entity_ad);
            }
        });
    }

    /**
     * xUtils binds this method to each id listed in the annotation. Each image case forwards the
     * Entity_ad that the matching banner response stored; a field whose response has not yet
     * arrived still holds null.
     */
    @OnClick({
            R.id.tb_ib_left, m.xin.com.cynodex.R.id.tb_ib_right, R.id.tb_ib_right1, R.id.rl_dialy_special, R.id.iv_new,
            R.id.iv_monomer_ark, R.id.iv_monomer_ark1, R.id.iv_monomer_ark2, R.id.iv_monomer_ark3,// 左1，左2，左3
            R.id.iv_monomer_ark4, R.id.iv_creative_design_services, R.id.iv_lighting, R.id.iv_display_props,
            R.id.iv_feature_market})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.tb_ib_left:
                // Opens the sliding menu owned by the main activity.
                activity_main.menu.showMenu();
                break;
            case m.xin.com.cynodex.R.id.tb_ib_right:
                startActivity(new Intent(getActivity(), Activity_message_center.class));
                break;
            case R.id.tb_ib_right1:
                startActivity(new Intent(getActivity(), Activity_shopping_cart.class));
                break;
            // Same guard as the strip items: no navigation while activity_id is 0.
            case R.id.rl_dialy_special:
                if (activity_id > 0) {
                    Activity_daily_special.intent(getActivity(), activity_id);
                }
                break;
            case R.id.iv_new:
                adIntent(entity_new);
                break;
            case R.id.iv_monomer_ark:// 单品-没客方舟大图
                adIntent(entity_monomer_ark);
                break;
            case R.id.iv_monomer_ark1:// 单品-没客方舟左1
                adIntent(entity_monomer_ark1);
                break;
            case R.id.iv_monomer_ark2:// 单品-没客方舟左2
                adIntent(entity_monomer_ark2);
                break;
            case R.id.iv_monomer_ark3:// 单品-没客方舟左3
                adIntent(entity_monomer_ark3);
                break;
            case R.id.iv_monomer_ark4:// 单品-没客方舟左4
                adIntent(entity_monomer_ark4);
                break;
            case R.id.iv_creative_design_services:// 单品-创意设计服务
                adIntent(entity_creative_design_services);
                break;
            case R.id.iv_lighting:// 单品-灯光柜地台
                adIntent(entity_lighting);
                break;
            case R.id.iv_display_props:// 单品-展示道具
                adIntent(entity_display_props);
                break;
            case R.id.iv_feature_market:// 单品-特色超市
                adIntent(entity_feature_market);
                break;
            default:
                break;
        }
    }

    /**
     * Picks the destination by category name. The one literal name checked opens
     * Activity_fashion_new; every other category opens Activity_commodity_list with its cat_id,
     * name and order, plus true.
     */
    @OnItemClick(R.id.mgv_classify)
    private void onClassifyItemClick(AdapterView<?> parent, View view, int position, long id) {
        Entity_home_category entity_home_category = list_home_category.get(position);
        if (entity_home_category.name.equals("时尚新品")) {
            startActivity(new Intent(getActivity(), Activity_fashion_new.class));
        } else {
            Activity_commodity_list.intent(getActivity(), entity_home_category.cat_id, entity_home_category.name,
                    entity_home_category.order, true);
        }
    }

    /**
     * Single handler for every home request: what carries the request code and obj the response
     * JSONObject. Because onRefreshComplete runs for every message, the pull indicator closes when
     * the first response comes back, not the last.
     */
    private MyHandler _MyHandler = new MyHandler(getActivity()) {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            ptr.onRefreshComplete();
            switch (message.what) {
                case app_shop_index_slider:
                    // ja is declared in this first case and reused by the later cases, because all
                    // cases of a switch share one block scope.
                    JSONArray ja = ((JSONObject) message.obj).optJSONArray("data");
                    list_ad = JSON.parseArray(ja.toString(), Entity_ad.class);
                    advp.setImagesUrl(list_ad);
                    break;
                case app_special_lists:// 当天特卖
                    // Unlike the content payloads, this data is an object holding goods_list, a
                    // time object with activity_status and remaining_time, and activity_id.
                    JSONObject jo = ((JSONObject) message.obj).optJSONObject("data");
                    JSONArray ja_daily_special = jo.optJSONArray("goods_list");

                    JSONObject jo_time = jo.optJSONObject("time");
                    int activity_status = jo_time.optInt("activity_status");// 0：未开启，1：正在进行中

                    String remaining_time = jo_time.optString("remaining_time");// 剩余时间
                    // activity_id is stored before the emptiness check, so it is updated even when
                    // the section ends up hidden.
                    activity_id = jo.optInt("activity_id");
                    list_daily_special = JSON.parseArray(ja_daily_special.toString(), Entity_home_daily_special.class);
                    // With no goods the whole section is hidden, and the countdown and strip
                    // adapter keep whatever they last showed.
                    if (list_daily_special.size() < 1) {
                        ll_daily_special.setVisibility(View.GONE);
                    } else {
                        ll_daily_special.setVisibility(View.VISIBLE);
                        // Status 0 gives a black time background and 1 a red one. Any other value
                        // leaves the background as it was, but the countdown still starts.
                        switch (activity_status) {
                            case 0:// 0：未开启，
                                tv_count_down.setTimeBackground(R.drawable.icon_color_lump_black);
                                break;
                            case 1:// 1：正在进行中
                                tv_count_down.setTimeBackground(R.drawable.icon_color_lump_red);
                                break;
                            default:
                                break;
                        }
                        // DateUtil.countDown drives the countdown view from the remaining_time
                        // string taken above.
                        DateUtil.countDown(tv_count_down, remaining_time, new RushBuyCountDownTimerView.OnCountDownFinishListener() {

                            @Override
                            public void OnCountDownFinish() {
                            }
                        });

                        adapter_mall_hone_sale_new.setData(list_daily_special);
                        adapter_mall_hone_sale_new.notifyDataSetChanged();

                    }
                    break;
                // Banner cases keep only the first element. For a data array of three ads, index 0
                // becomes entity_new and is shown in iv_new; an empty array leaves the previous
                // banner and entity in place.
                case app_new_banner:// 新品推介-横幅
                    ja = ((JSONObject) message.obj).optJSONArray("data");
                    List<Entity_ad> list_new_banner = JSON.parseArray(ja.toString(), Entity_ad.class);
                    if (list_new_banner.size() > 0) {
                        entity_new = list_new_banner.get(0);
                        ImageUtil.showImage(getActivity(), entity_new.getPhoto(), iv_new);
                    }
                    break;
                // List cases replace the section's list field and pass that same list to the
                // adapter, so click lookups by position match the rows shown.
                case app_new_lists:// 新品推介-商品列表
                    ja = ((JSONObject) message.obj).optJSONArray("data");
                    list_new = JSON.parseArray(ja.toString(), Entity_ad.class);
                    adapter_mall_home_new.setData(list_new);
                    adapter_mall_home_new.notifyDataSetChanged();
                    break;
                // Same first-element rule as the new-product banner, filling entity_lighting and
                // iv_lighting.
                case app_light_banner:// 单品-灯光柜地台-横幅
                    ja = ((JSONObject) message.obj).optJSONArray("data");
                    List<Entity_ad> list_lighting_banner = JSON.parseArray(ja.toString(), Entity_ad.class);
                    if (list_lighting_banner.size() > 0) {
                        entity_lighting = list_lighting_banner.get(0);
                        ImageUtil.showImage(getActivity(), entity_lighting.getPhoto(), iv_lighting);
                    }
                    break;
                case app_light_lists:// 单品-灯光柜地台-商品列表
                    ja = ((JSONObject) message.obj).optJSONArray("data");
                    list_lighting = JSON.parseArray(ja.toString(), Entity_ad.class);
                    adapter_mall_home_lighting.setData(list_lighting);
                    adapter_mall_home_lighting.notifyDataSetChanged();
                    break;
                // Same first-element rule, filling the display-props header entity and image.
                case app_prop_banner:// 单品-展示道具-横幅
                    ja = ((JSONObject) message.obj).optJSONArray("data");
                    List<Entity_ad> list_display_props_banner = JSON.parseArray(ja.toString(), Entity_ad.class);
                    if (list_display_props_banner.size() > 0) {
                        entity_display_props = list_display_props_banner.get(0);
                        ImageUtil.showImage(getActivity(), entity_display_props.getPhoto(), iv_display_props);
                    }
                    break;
                case app_prop_lists:// 单品-展示道具-商品列表
                    ja = ((JSONObject) message.obj).optJSONArray("data");
                    list_display_props = JSON.parseArray(ja.toString(), Entity_ad.class);
                    adapter_mall_home_display_props.setData(list_display_props);
                    adapter_mall_home_display_props.notifyDataSetChanged();
                    break;
                // Fills the large image slot from element 0; the four smaller slots are filled by
                // the next four cases.
                case app_single_banner:// 单品-没客方舟-横幅
                    ja = ((JSONObject) message.obj).optJSONArray("data");
                    List<Entity_ad> list_single_banner = JSON.parseArray(ja.toString(), Entity_ad.class);
                    if (list_single_banner.size() > 0) {
                        entity_monomer_ark = list_single_banner.get(0);
                        ImageUtil.showImage(getActivity(), entity_monomer_ark.getPhoto(), iv_monomer_ark);
                    }
                    break;
                // The left1 to left4 responses use list request codes but are handled like
                // banners: each keeps only element 0 for its single image slot.
                case app_single_list_left1:// 单品-没客方舟-左1
                    ja = ((JSONObject) message.obj).optJSONArray("data");
                    List<Entity_ad> list_monomer_ark = JSON.parseArray(ja.toString(), Entity_ad.class);
                    if (list_monomer_ark.size() > 0) {
                        entity_monomer_ark1 = list_monomer_ark.get(0);
                        ImageUtil.showImage(getActivity(), entity_monomer_ark1.getPhoto(), iv_monomer_ark1);
                    }
                    break;
                case app_single_list_left2:// 单品-没客方舟左2
                    ja = ((JSONObject) message.obj).optJSONArray("data");
                    // list_monomer_ark was declared in the left1 case; this case and the next two
                    // only reassign it, relying on the shared switch scope.
                    list_monomer_ark = JSON.parseArray(ja.toString(), Entity_ad.class);
                    if (list_monomer_ark.size() > 0) {
                        entity_monomer_ark2 = list_monomer_ark.get(0);
                        ImageUtil.showImage(getActivity(), entity_monomer_ark2.getPhoto(), iv_monomer_ark2);
                    }
                    break;
                case app_single_list3:// 单品-没客方舟左3
                    ja = ((JSONObject) message.obj).optJSONArray("data");
                    list_monomer_ark = JSON.parseArray(ja.toString(), Entity_ad.class);
                    if (list_monomer_ark.size() > 0) {
                        entity_monomer_ark3 = list_monomer_ark.get(0);
                        ImageUtil.showImage(getActivity(), entity_monomer_ark3.getPhoto(), iv_monomer_ark3);
                    }
                    break;
                case app_single_list4:// 单品-没客方舟左4
                    ja = ((JSONObject) message.obj).optJSONArray("data");
                    list_monomer_ark = JSON.parseArray(ja.toString(), Entity_ad.class);
                    if (list_monomer_ark.size() > 0) {
                        entity_monomer_ark4 = list_monomer_ark.get(0);
                        ImageUtil.showImage(getActivity(), entity_monomer_ark4.getPhoto(), iv_monomer_ark4);
                    }
                    break;

                // Same first-element rule, filling the feature-market header entity and image.
                case app_market_banner:// 特色超市-横幅
                    ja = ((JSONObject) message.obj).optJSONArray("data");
                    List<Entity_ad> list_market_banner = JSON.parseArray(ja.toString(), Entity_ad.class);
                    if (list_market_banner.size() > 0) {
                        entity_feature_market = list_market_banner.get(0);
                        ImageUtil.showImage(getActivity(), entity_feature_market.getPhoto(), iv_feature_market);
                    }
                    break;
                // Grid list for the feature market; the click listener in setListener indexes this
                // field.
                case app_market_lists:// 特色超市-商品列表
                    ja = ((JSONObject) message.obj).optJSONArray("data");
                    list_feature_market = JSON.parseArray(ja.toString(), Entity_ad.class);
                    adapter_feature_market.setData(list_feature_market);
                    adapter_feature_market.notifyDataSetChanged();
                    break;
                // Same first-element rule, filling the design-services header entity and image.
                case app_designcreativity_banner:// 创意设计服务-横幅
                    ja = ((JSONObject) message.obj).optJSONArray("data");
                    List<Entity_ad> list_creative_design_services_banner = JSON.parseArray(ja.toString(),
                            Entity_ad.class);
                    if (list_creative_design_services_banner.size() > 0) {
                        entity_creative_design_services = list_creative_design_services_banner.get(0);
                        ImageUtil.showImage(getActivity(), entity_creative_design_services.getPhoto(),
                                iv_creative_design_services);
                    }
                    break;
                case app_designcreativity_lists:// 创意设计服务
                    ja = ((JSONObject) message.obj).optJSONArray("data");
                    list_creative_design_services = JSON.parseArray(ja.toString(), Entity_ad.class);
                    adapter_mall_home_creative_design_services.setData(list_creative_design_services);
                    adapter_mall_home_creative_design_services.notifyDataSetChanged();
                    break;
                // The category array sits one level deeper, under data.categorys. Assigning
                // list_home_category here is what makes category clicks resolvable.
                case categorys:// 首页装修分类
                    JSONObject jo_categorys = ((JSONObject) message.obj).optJSONObject("data");
                    list_home_category = JSON.parseArray(jo_categorys.optJSONArray("categorys").toString(),
                            Entity_home_category.class);
                    adapter_home_category.setData(list_home_category);
                    adapter_home_category.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    private void adIntent(Entity_ad entity_ad) {
    }

    /**
     * Requests the content block for one position id. requestCode is the value _MyHandler later
     * switches on, and each call site passes the constant whose name matches the position id
     * string.
     */
    private void get_content(String position_id, int requestCode) {
        HttpUtil.getInstance(getActivity()).get_content(_MyHandler, position_id, requestCode);
    }

    /**
     * Fetches the home categories with request code 0 on the shared handler.
     */
    private void categorys() {
        HttpUtil.getInstance(getActivity()).get("mall/index/categorys", null, true, categorys, _MyHandler);
    }

    /**
     * 当天特卖
     */
    private void get_daily_special() {
        // Tagged with app_special_lists, so its response takes the daily-special branch of the
        // handler.
        HttpUtil.getInstance(getActivity()).get("mall/activity/every_day_special_ad", null, true, app_special_lists,
                _MyHandler);
    }

    /**
     * Sends every home-page request in a row without waiting between them. Each handler case
     * touches only its own section, so the code here does not depend on the order in which
     * responses return. The pull-to-refresh listener also calls this.
     */
    @Override
    public void onFirstUserVisible() {
        if (getActivity() == null) {// 在销毁fragment的时候getActivity()为null
            return;
        }
        get_content("app_shop_index_slider", app_shop_index_slider);
        categorys();
        get_daily_special();
        get_content("app_new_banner", app_new_banner);// 新品推介-横幅
        get_content("app_new_lists", app_new_lists);// 新品推介-商品列表
        get_content("app_light_banner", app_light_banner);// 单品-灯光柜地台-横幅
        get_content("app_light_lists", app_light_lists);// 单品-灯光柜地台-商品列表

        // The display-props requests go out only for one industry name. onResume applies the same
        // test to the section's visibility, so other industries neither load nor show it.
        if ("眼镜".equals(Activity_main.industry_name)) {// 展示道具
            get_content("app_prop_banner", app_prop_banner);// 单品-展示道具-横幅
            get_content("app_prop_lists", app_prop_lists);// 单品-展示道具-商品列表
        }
        // The large image first, then the four smaller slots, each with its own position id and
        // request code.
        get_content("app_single_banner", app_single_banner);// 单品-没客方舟-横幅
        get_content("app_single_list_left1", app_single_list_left1);// 单品-没客方舟左1-商品列表
        get_content("app_single_list_left2", app_single_list_left2);// 单品-没客方舟左2-商品列表
        get_content("app_single_list3", app_single_list3);// 单品-没客方舟左3-商品列表
        get_content("app_single_list4", app_single_list4);// 单品-没客方舟左4-商品列表
        // Feature-market banner and grid requests, answered by the market cases of the handler.
        get_content("app_market_banner", app_market_banner);// 特色超市-横幅
        get_content("app_market_lists", app_market_lists);// 特色超市-商品列表
        // Design-services banner and grid requests, the last two of the sections loaded here.
        get_content("app_designcreativity_banner", app_designcreativity_banner);// 创意设计服务-横幅
        get_content("app_designcreativity_lists", app_designcreativity_lists);// 创意设计服务-商品列表
    }

    /**
     * Re-runs the industry test on every resume, so section visibility follows the current
     * Activity_main.industry_name. The section's data still loads only when onFirstUserVisible
     * runs again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if ("眼镜".equals(Activity_main.industry_name)) {
            ll_display_props.setVisibility(View.VISIBLE);
        } else {
            ll_display_props.setVisibility(View.GONE);
        }
    }
}
