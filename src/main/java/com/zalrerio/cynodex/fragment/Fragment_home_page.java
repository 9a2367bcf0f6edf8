/*
 * Runs an Android home-screen fragment that fills several grids and lists from server replies and
 * restyles its title bar as the user scrolls. onFirstUserVisible is the entry point. Until
 * Activity_main.isSetIndustry is true, it only asks the server to set the current industry, and
 * that reply calls it again to send nine content requests, each tagged with its own message code.
 * Every reply arrives on _MyHandler, which ends the pull-to-refresh, parses the JSON with fastjson
 * into entity lists and hands them to the matching adapters. A touch listener and a short polling
 * handler share the scroll fields, convert the scroll to dp and call setTitleBar.
 */
package com.zalrerio.cynodex.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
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
import com.zalrerio.cynodex.adapter.Adapter_home_category;
import com.zalrerio.cynodex.adapter.Adapter_home_commodity;
import com.zalrerio.cynodex.adapter.Adapter_home_daily_store;
import com.zalrerio.cynodex.adapter.Adapter_home_page_new_build;
import com.zalrerio.cynodex.adapter.Adapter_home_sale;
import com.zalrerio.cynodex.adapter.Adapter_industry_leaders_blessings;
import com.zalrerio.cynodex.adapter.Adapter_recommend_to_you;
import com.zalrerio.cynodex.entity.Entity_ad;
import com.zalrerio.cynodex.entity.Entity_article;
import com.zalrerio.cynodex.entity.Entity_daily_store;
import com.zalrerio.cynodex.entity.Entity_home_category;
import com.zalrerio.cynodex.entity.Entity_xdb_sideslip_left_category;
import com.zalrerio.cynodex.fragment.base.LazyFragment;
import com.zalrerio.cynodex.home.activity.Activity_case_list;
import com.zalrerio.cynodex.home.activity.Activity_daily_store;
import com.zalrerio.cynodex.home.activity.Activity_daily_store_detail;
import com.zalrerio.cynodex.home.activity.directory.Activity_select_service;
import com.zalrerio.cynodex.home_page.activity.Activity_creative_pocket_home;
import com.zalrerio.cynodex.home_page.activity.Activity_industry_leaders_blessings;
import com.zalrerio.cynodex.home_page.activity.Activity_project_details;
import com.zalrerio.cynodex.home_page.activity.Activity_rapid_inquiry;
import com.zalrerio.cynodex.home_page.activity.Activity_recommend_to_you;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.activity.Activity_cynodex_order_list;
import com.zalrerio.cynodex.user_center.activity.Activity_message_center;
import com.zalrerio.cynodex.user_center.service_join.activity.Activity_new_design;
import com.zalrerio.cynodex.user_center.service_join.activity.Activity_service_category;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.MyLog;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.AdViewPager;
import com.zalrerio.cynodex.widget.MyGridView;
import com.zalrerio.cynodex.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Overrides LazyFragment's onFirstUserVisible hook for the full load and its onUserVisible hook
 * for a lighter refresh of the title, the daily store and the user info.
 */
public class Fragment_home_page extends LazyFragment {

    /**
     * These fields are filled by ViewUtils.inject in onCreateView and are null until then. Three
     * of the IDs come from m.xin.com.cynodex.R rather than this package's R, so those IDs must
     * exist in that resource class.
     */
    @ViewInject(R.id.tb_ib_left)
    public ImageButton tb_ib_left;
    @ViewInject(m.xin.com.cynodex.R.id.tb_ib_right)
    private ImageButton tb_ib_right;
    @ViewInject(m.xin.com.cynodex.R.id.tb_type)
    private TextView tb_type;
    @ViewInject(R.id.tb_tv)
    private TextView tb_tv;
    @ViewInject(R.id.advp)
    private AdViewPager advp;
    @ViewInject(R.id.mgv_classify)
    private MyGridView mgv_classify;
    @ViewInject(R.id.mgv_case_appreciate)
    private MyGridView mgv_case_appreciate;
    @ViewInject(R.id.mgv_sale)
    private MyGridView mgv_sale;
    @ViewInject(R.id.mgv_fashion_product)
    private MyGridView mgv_fashion_product;
    @ViewInject(R.id.ll_industry_leaders_blessings)
    private LinearLayout ll_industry_leaders_blessings;
    @ViewInject(R.id.mlv_industry_leaders_blessings)
    private MyListView mlv_industry_leaders_blessings;
    @ViewInject(R.id.ll_industry_leaders_blessings_more)
    private LinearLayout ll_industry_leaders_blessings_more;
    @ViewInject(R.id.divider_daily_store)
    private View divider_daily_store;
    @ViewInject(R.id.rl_daily_store)
    private RelativeLayout rl_daily_store;
    @ViewInject(R.id.mlv_daily_store)
    private MyListView mlv_daily_store;
    @ViewInject(R.id.mlv_recommend_to_you)
    private MyListView mlv_recommend_to_you;
    @ViewInject(R.id.tb_rl)
    public RelativeLayout tb_rl;
    @ViewInject(R.id.fl_title_bg)
    private FrameLayout fl_title_bg;
    /**
     * The ScrollView inside this pull-to-refresh wrapper becomes sv in setListener, and its scroll
     * offset drives the title bar.
     */
    @ViewInject(R.id.ptr)
    private PullToRefreshScrollView ptr;
    @ViewInject(R.id.ib_publish_demand)
    public ImageButton ib_publish_demand;

    /**
     * The lists start empty and are replaced by new objects on each reply. Because each new list
     * is also handed to its adapter, click handlers that index the list by position match what the
     * adapter shows.
     */
    private List<Entity_ad> list_ad = new ArrayList<>();
    private List<Entity_ad> list_new_build = new ArrayList<>();
    private Adapter_home_page_new_build adapter_home_page_new_build;
    private Adapter_recommend_to_you adapter_recommend_to_you;
    private List<Entity_article> list_recommend_to_you = new ArrayList<>();
    private List<Entity_ad> list_sale = new ArrayList<>();
    private Adapter_home_sale adapter_sale;

    private List<Entity_ad> list_fashion_product = new ArrayList<>();

    private Adapter_home_commodity adapter_fashion_product;
    /**
     * Stays null until the categorys reply arrives. onClassifyItemClick reads it by position,
     * which lines up with the grid because the same list is given to adapter_home_category.
     */
    private List<Entity_home_category> list_home_category;
    private Adapter_home_category adapter_home_category;
    /**
     * These values are the message codes that tag each request and select the branch in
     * _MyHandler. They must stay distinct compile-time constants because that switch uses them as
     * case labels.
     */
    private final int slider = 0;
    private final int new_shop = 1;
    private final int android_special = 2;
    private final int android_newgoods = 3;
    private final int categorys = 4;
    private final int boss_wish_index = 5;
    private final int DAILY_STORE = 6;
    private final int position_for_you = 7;
    private final int set_cur_industry = 8;
    /**
     * Caches the help-center URL. While it is empty, a type 6 category click fetches the URL first
     * and opens the page only when the reply arrives.
     */
    private String help_url = "";

    private List<Entity_article> list_industry_leaders_blessings;
    private Adapter_industry_leaders_blessings adapter_industry_leaders_blessings;
    private List<Entity_daily_store> list_daily_store;
    private Adapter_home_daily_store adapter_home_daily_store;

    /**
     * Holds the last scroll offset in pixels. The polling handler compares against it to tell when
     * a fling has stopped.
     */
    private int lastScrollY;
    private ScrollView sv;
    /**
     * Holds the scroll offset converted to dp. Both setTitleBar and the hide threshold in the
     * touch listener compare against it.
     */
    private int scrollY_dp;
    /**
     * Latches true after ACTION_UP, so the next ACTION_MOVE records a fresh start point.
     * ACTION_DOWN is never handled, so the first move of a drag acts as its start.
     */
    private boolean isDown = true;

    /**
     * Holds the Y coordinate of the first move of the current drag. Later moves are measured from
     * it against SLIDE_DISTANCE.
     */
    private float downY;
    private Activity_main activity_main;
    /**
     * Keeps tracking the scroll after the finger lifts. Each tick re-reads the offset and
     * reschedules itself every 5 ms while the offset keeps changing, so the title bar follows a
     * fling until it settles. The tick that finds no change stops the loop but still updates the
     * title bar once more.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                int scrollY = sv.getScrollY();
                if (lastScrollY != scrollY) {
                    lastScrollY = scrollY;
                    // obtainMessage() with no arguments gives what 0, so the rescheduled message
                    // passes the check above.
                    handler.sendMessageDelayed(handler.obtainMessage(), 5);
                }
                scrollY_dp = Tools.px2dp(activity_main, sv.getScrollY());
                setTitleBar();
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This cast requires the fragment to be hosted by Activity_main. Many later calls reach
        // into that activity's fields.
        activity_main = (Activity_main) getActivity();
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        ViewUtils.inject(this, view);
        tb_tv.setText(Activity_main.industry_name);
        // The title bar starts fully transparent. setTitleBar raises its alpha as the page
        // scrolls. mutate() keeps the alpha change from spreading to other users of the same
        // drawable.
        tb_rl.setBackgroundColor(getResources().getColor(R.color.white));
        tb_rl.getBackground().mutate().setAlpha(0);

        adapter_home_category = new Adapter_home_category(getActivity(), true);
        mgv_classify.setAdapter(adapter_home_category);

        adapter_industry_leaders_blessings = new Adapter_industry_leaders_blessings(getActivity());
        mlv_industry_leaders_blessings.setAdapter(adapter_industry_leaders_blessings);

        adapter_home_daily_store = new Adapter_home_daily_store(getActivity());
        mlv_daily_store.setAdapter(adapter_home_daily_store);

        adapter_home_page_new_build = new Adapter_home_page_new_build(getActivity());
        mgv_case_appreciate.setAdapter(adapter_home_page_new_build);

        adapter_recommend_to_you = new Adapter_recommend_to_you(getActivity());
        mlv_recommend_to_you.setAdapter(adapter_recommend_to_you);

        adapter_sale = new Adapter_home_sale(getActivity());
        mgv_sale.setAdapter(adapter_sale);

        adapter_fashion_product = new Adapter_home_commodity(getActivity());
        mgv_fashion_product.setAdapter(adapter_fashion_product);
        // Turning off focus on the nested grids and lists stops them from taking focus when their
        // data loads. Together with this scroll to the top, that keeps the ScrollView from jumping
        // down to them.
        ptr.getRefreshableView().smoothScrollTo(0, 0);
        mgv_classify.setFocusable(false);
        mlv_daily_store.setFocusable(false);
        mgv_case_appreciate.setFocusable(false);
        mlv_recommend_to_you.setFocusable(false);
        mgv_sale.setFocusable(false);
        mgv_fashion_product.setFocusable(false);
        setListener();
        return view;
    }

    // Fades the title bar in and switches to dark icons as the page scrolls down
    private void setTitleBar() {
        // The bar's alpha grows linearly from 0 at the top to 255 once the scroll reaches
        // Activity_main.AD_HEIGHT_DP. For example, half that height gives 0.5 × 255 = 127.
        int alpha = (int) (scrollY_dp * 1.0f / (Activity_main.AD_HEIGHT_DP * 1.0f) * 255);
        if (alpha > 255) {
            alpha = 255;
        }
        tb_rl.getBackground().mutate().setAlpha(alpha);

        // The frame background starts at 153 instead of 0. Half the ad height gives 127 + 153 =
        // 280, which is clamped to 255. Full opacity is reached at 40% of AD_HEIGHT_DP, where 102
        // + 153 = 255.
        int bgAlpha = (int) (scrollY_dp * 1.0f / (Activity_main.AD_HEIGHT_DP * 1.0f) * 255) + 153;
        if (bgAlpha > 255) {
            bgAlpha = 255;
        }
        fl_title_bg.getBackground().mutate().setAlpha(bgAlpha);

        // Below 108 dp the title uses white icons and text over the image. From 108 dp on, it
        // switches to dark icons and text.
        if (scrollY_dp < 108) {
            tb_ib_left.setImageResource(R.drawable.icon_screening_white);
            fl_title_bg.setBackgroundResource(R.drawable.shape_home_title_bg0);
            tb_tv.setTextColor(getResources().getColor(R.color.white));
            tb_type.setTextColor(getResources().getColor(R.color.white));
            Drawable drawable = getResources().getDrawable(R.drawable.icon_down_solid_small_white);
            // setCompoundDrawables draws using the drawable's own bounds. Without setBounds the
            // arrow would have zero size and not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tb_type.setCompoundDrawables(null, null, drawable, null);
            tb_ib_right.setImageResource(R.drawable.icon_message_white);
        } else {
            tb_ib_left.setImageResource(R.drawable.icon_screening);
            fl_title_bg.setBackgroundResource(R.drawable.shape_home_title_bg1);
            tb_tv.setTextColor(getResources().getColor(R.color.title_font));
            tb_type.setTextColor(getResources().getColor(R.color.font_color_6));
            Drawable drawable = getResources().getDrawable(R.drawable.icon_down_solid_small);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tb_type.setCompoundDrawables(null, null, drawable, null);
            tb_ib_right.setImageResource(R.drawable.icon_message);
        }
    }

    private void setListener() {
        // Caches the inner ScrollView, which the touch listener and the polling handler then read.
        sv = ptr.getRefreshableView();
        sv.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event, whatever its action, refreshes the scroll fields and the
                // title bar before the drag logic runs.
                lastScrollY = sv.getScrollY();
                scrollY_dp = Tools.px2dp(activity_main, sv.getScrollY());
                setTitleBar();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        isDown = true;
                        // When the finger lifts, a what-0 message starts the polling loop 20 ms
                        // later. The ScrollView may still be flinging, and the loop follows it.
                        handler.sendMessageDelayed(handler.obtainMessage(0), 20);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isDown) {
                            downY = event.getY();
                            isDown = false;
                        }
                        // If the finger has moved down by more than SLIDE_DISTANCE since downY,
                        // the publish button, the title bar and the activity's rg are shown. For
                        // example, with downY at 400, any Y above 400 + SLIDE_DISTANCE shows them.
                        if (event.getY() - downY > Activity_main.SLIDE_DISTANCE) {
                            ib_publish_demand.setVisibility(View.VISIBLE);
                            tb_rl.setVisibility(View.VISIBLE);
                            activity_main.rg.setVisibility(View.VISIBLE);
                        }
                        if (event.getY() - downY < -Activity_main.SLIDE_DISTANCE) {
                            // If the finger has moved up by more than SLIDE_DISTANCE, the same
                            // three views are hidden, but only once the page is scrolled past 316
                            // dp. Near the top they stay visible.
                            if (scrollY_dp > 316) {
                                ib_publish_demand.setVisibility(View.GONE);
                                tb_rl.setVisibility(View.GONE);
                                activity_main.rg.setVisibility(View.GONE);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls
                // normally.
                return false;
            }
        });

        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pulling to refresh reruns the full load, or the industry step first if it is
                // still pending, and also refreshes the activity's left menu fragment.
                onFirstUserVisible();
                activity_main.fragment_menu_left_home.refresh();
            }
        });
        advp.setOnAdItemClickListener(new AdViewPager.OnAdItemClickListener() {
            @Override
            public void onAdItemClick(int position) {
            }
        });
        mlv_daily_store.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list_daily_store is only shown, and so only clickable, after a DAILY_STORE reply
                // with is_show 1 has filled it.
                Activity_daily_store_detail.intent(getActivity(), list_daily_store.get(position).id);
            }
        });
        mgv_case_appreciate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        mlv_recommend_to_you.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The article object itself is passed to the details screen, taken from the list
                // the adapter is showing.
                Activity_project_details.intent(getActivity(), list_recommend_to_you.get(position));
            }
        });
        mgv_sale.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        mgv_fashion_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * xUtils routes clicks on all seven listed IDs to this method, and the switch dispatches on
     * the view ID.
     */
    @OnClick({R.id.rl_daily_store, R.id.fl_title_bg, R.id.ll_industry_leaders_blessings_more, R.id.rl_recommend_to_you, R.id.ib_publish_demand, m.xin.com.cynodex.R.id.tb_ib_right, R.id.tb_ib_left})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.rl_daily_store:
                startActivity(new Intent(getActivity(), Activity_daily_store.class));
                break;
            case R.id.fl_title_bg:
                // Asks the server to set industry 0. The reply goes to the activity's handler
                // under its set_whole_industry code, not to this fragment's _MyHandler.
                HttpUtil.getInstance(getActivity()).set_cur_industry(activity_main._MyHandler, 0, activity_main.set_whole_industry, true);
                break;
            case R.id.ll_industry_leaders_blessings_more:
                startActivity(new Intent(getActivity(), Activity_industry_leaders_blessings.class));
                break;
            case R.id.rl_recommend_to_you:
                startActivity(new Intent(getActivity(), Activity_recommend_to_you.class));
                break;
            case R.id.ib_publish_demand:
                startActivity(new Intent(getActivity(), Activity_select_service.class));
                break;
            case m.xin.com.cynodex.R.id.tb_ib_right:
                startActivity(new Intent(getActivity(), Activity_message_center.class));
                break;
            case R.id.tb_ib_left:
                // The left button opens the activity's side menu rather than starting a new
                // screen.
                activity_main.menu.showMenu();
                break;
        }
    }

    @OnItemClick(R.id.mgv_classify)
    private void onClassifyItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The category's numeric type picks the action. Types outside 1 to 9 do nothing.
        Entity_home_category entity_home_category = list_home_category.get(position);
        switch (entity_home_category.type) {
            case 1:
            case 2:
                // Types 1 and 2 copy the category's fields into the side-menu category entity that
                // Activity_case_list takes.
                Entity_xdb_sideslip_left_category entity_xdb_sideslip_left_category = new Entity_xdb_sideslip_left_category();
                entity_xdb_sideslip_left_category.cat_id = entity_home_category.cat_id;
                entity_xdb_sideslip_left_category.name = entity_home_category.name;
                entity_xdb_sideslip_left_category.type = entity_home_category.type;
                entity_xdb_sideslip_left_category.attr_value = entity_home_category.attr_value;
                entity_xdb_sideslip_left_category.attr_id = entity_home_category.attr_id;
                entity_xdb_sideslip_left_category.attr_str = entity_home_category.attr_str;
                Activity_case_list.intent(getActivity(), entity_xdb_sideslip_left_category);
                break;
            case 3:
                // Type 3 points the company list fragment at category 5 with no attribute filter
                // and checks the rb1 radio button.
                activity_main.fragment_company_list.cat_id = 5;
                activity_main.fragment_company_list.attr_str = "";
                // The company category and company list reload only when fragment_menu_right_case
                // is non-null. Otherwise only the two fields above are set.
                if (activity_main.fragment_menu_right_case != null) {
                    activity_main.fragment_menu_left_company.getCategory();
                    activity_main.fragment_company_list.onFirstUserVisible();
                }
                ((RadioButton) getActivity().findViewById(R.id.rb1)).setChecked(true);
                break;
            case 4:
                ((RadioButton) getActivity().findViewById(R.id.rb3)).setChecked(true);
                break;
            case 5:
                startActivity(new Intent(getActivity(), Activity_creative_pocket_home.class));
                break;
            case 6:
                // Uses the cached URL when one exists. Otherwise it requests it, and the
                // HttpUtil.get_url branch of _MyHandler stores the URL and opens the page.
                if (!TextUtils.isEmpty(help_url)) {
                    Activity_rapid_inquiry.intent(getActivity(), "帮助中心", help_url);
                } else {
                    HttpUtil.getInstance(getActivity()).get_url(_MyHandler, 1, 0);
                }
                break;
            case 7:
                Activity_rapid_inquiry.intent(getActivity(), "快速询价", entity_home_category.url);
                break;
            case 8:
                startActivity(new Intent(getActivity(), Activity_cynodex_order_list.class));
                break;

            case 9:
                // isServer comes from the latest GET_USER_INFO reply and is 0 until one arrives.
                // In that case the first branch opens the new-design screen with a "settingMsg"
                // extra.
                if (isServer == 0) {
                    Intent intent = new Intent(getActivity(), Activity_new_design.class);
                    intent.putExtra("settingMsg", "入驻信息");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), Activity_service_category.class));
                }
                break;
        }
    }

    /**
     * Fetches a content block by key. The reply comes back on _MyHandler under the given what
     * code.
     */
    private void get_content(String key, int what) {
        HttpUtil.getInstance(getActivity()).get_content(_MyHandler, key, what);
    }

    private void categorys() {
        // Each of these helpers sends one GET request whose reply reaches _MyHandler tagged with
        // the matching code constant.
        HttpUtil.getInstance(getActivity()).get("xdb/index/categorys", null, false, categorys, _MyHandler);
    }

    private void boss_wish_index() {
        HttpUtil.getInstance(getActivity()).get("content/posts/boss_wish_index", null, false, boss_wish_index, _MyHandler);
    }

    private void get_daily_store() {
        HttpUtil.getInstance(getActivity()).get("Xdb/Newshops/new_shop_days", null, false, DAILY_STORE, _MyHandler);
    }

    private void position_for_you() {
        HttpUtil.getInstance(getActivity()).get("xdb/index/position_for_you", null, false, position_for_you, _MyHandler);
    }

    /**
     * Set from the is_server field of each GET_USER_INFO reply, and read by category type 9.
     */
    private int isServer;
    /**
     * Uses 9 so it does not clash with the codes 0 to 8 above, since it shares their switch.
     */
    private static final int GET_USER_INFO = 9;

    private void get_user_info() {
        // Builds the request path from the cached user ID and token, and uses the no-toast request
        // variant.
        HttpUtil.getInstance(getActivity()).getNoToast("User/User/index/user_id/" + UserCache.getInstance(getActivity()).getUserId() + "/token/" + UserCache.getInstance(getActivity()).getToken(), null, true, GET_USER_INFO, _MyHandler);
    }

    /**
     * Receives every reply sent by this fragment's requests and dispatches on msg.what. msg.obj is
     * expected to be the parsed JSONObject of the reply.
     */
    private MyHandler _MyHandler = new MyHandler(getActivity()) {
        @Override
        public void handleMessage(Message msg) {
            // Every reply ends the refresh indicator, so it stops when the first of the parallel
            // requests returns, not the last.
            ptr.onRefreshComplete();
            switch (msg.what) {
                case slider: {
                    JSONObject json = (JSONObject) msg.obj;
                    JSONArray array = json.optJSONArray("data");
                    // Most branches read the top-level "data" array and convert it to entities
                    // through its string form with fastjson.
                    list_ad = JSON.parseArray(array.toString(), Entity_ad.class);
                    advp.setImagesUrl(list_ad);
                }
                break;

                case new_shop: {
                    JSONObject json = (JSONObject) msg.obj;
                    JSONArray array = json.optJSONArray("data");
                    list_new_build = JSON.parseArray(array.toString(), Entity_ad.class);
                    adapter_home_page_new_build.setData(list_new_build);
                    adapter_home_page_new_build.notifyDataSetChanged();
                }
                break;

                case android_special: {
                    JSONObject json = (JSONObject) msg.obj;
                    JSONArray array = json.optJSONArray("data");
                    list_sale = JSON.parseArray(array.toString(), Entity_ad.class);
                    adapter_sale.setData(list_sale);
                    adapter_sale.notifyDataSetChanged();
                }
                break;

                case android_newgoods: {
                    JSONObject json = (JSONObject) msg.obj;
                    JSONArray array = json.optJSONArray("data");
                    list_fashion_product = JSON.parseArray(array.toString(), Entity_ad.class);
                    adapter_fashion_product.setData(list_fashion_product);
                    adapter_fashion_product.notifyDataSetChanged();
                }
                break;
                case categorys: {

                    JSONObject json = (JSONObject) msg.obj;
                    JSONObject data = json.optJSONObject("data");
                    JSONArray array = data.optJSONArray("categorys");
                    // The categories sit one level deeper, under data.categorys, unlike the other
                    // replies.
                    list_home_category = JSON.parseArray(array.toString(), Entity_home_category.class);
                    adapter_home_category.setData(list_home_category);
                    adapter_home_category.notifyDataSetChanged();
                }
                break;
                case boss_wish_index: {
                    JSONObject json = (JSONObject) msg.obj;
                    JSONArray array = json.optJSONArray("data");
                    list_industry_leaders_blessings = JSON.parseArray(array.toString(), Entity_article.class);
                    // An empty list hides the whole section instead of showing an empty list.
                    if (list_industry_leaders_blessings.size() < 1) {
                        ll_industry_leaders_blessings.setVisibility(View.GONE);
                    } else {
                        adapter_industry_leaders_blessings.setData(list_industry_leaders_blessings);
                        adapter_industry_leaders_blessings.notifyDataSetChanged();
                        ll_industry_leaders_blessings.setVisibility(View.VISIBLE);
                    }
                }
                break;
                case DAILY_STORE: {
                    JSONObject json = (JSONObject) msg.obj;
                    JSONObject data = json.optJSONObject("data");
                    JSONArray array = data.optJSONArray("lists");
                    // Only is_show equal to 1 shows the divider, header and list and loads their
                    // data. Any other value hides all three and leaves list_daily_store as it was.
                    if (data.optInt("is_show") == 1) {
                        divider_daily_store.setVisibility(View.VISIBLE);
                        rl_daily_store.setVisibility(View.VISIBLE);
                        mlv_daily_store.setVisibility(View.VISIBLE);
                        list_daily_store = JSON.parseArray(array.toString(), Entity_daily_store.class);
                        adapter_home_daily_store.setData(list_daily_store);
                        adapter_home_daily_store.notifyDataSetChanged();
                    } else {
                        divider_daily_store.setVisibility(View.GONE);
                        rl_daily_store.setVisibility(View.GONE);
                        mlv_daily_store.setVisibility(View.GONE);
                    }
                }
                break;
                case position_for_you: {
                    JSONObject json = (JSONObject) msg.obj;
                    JSONArray array = json.optJSONArray("data");
                    list_recommend_to_you = JSON.parseArray(array.toString(), Entity_article.class);
                    adapter_recommend_to_you.setData(list_recommend_to_you);
                    adapter_recommend_to_you.notifyDataSetChanged();
                }
                break;
                case set_cur_industry:
                    // Second half of the two-step load. Setting the static flag makes the call
                    // below take the full-load branch, so this branch runs only once per flag
                    // reset.
                    Activity_main.isSetIndustry = true;
                    onFirstUserVisible();
                    break;

                // help center url requested through get_url
                case HttpUtil.get_url:
                    // The URL is kept in help_url so later type 6 clicks open it at once without
                    // another request.
                    JSONObject obj = (JSONObject) msg.obj;
                    help_url = obj.optString("data");
                    Activity_rapid_inquiry.intent(getActivity(), "帮助中心", help_url);
                    break;

                case GET_USER_INFO:
                    JSONObject json = (JSONObject) msg.obj;
                    json = json.optJSONObject("data");
                    // The same reply also feeds the message badge count on the right title button.
                    isServer = json.optInt("is_server");
                    activity_main.showBadgeView(tb_ib_right, json.optInt("msg_count"));
                    break;
            }
        }
    };

    @Override
    public void onFirstUserVisible() {
        // Guards calls that arrive while the fragment is detached, such as a late refresh or
        // industry reply, because every request needs the activity.
        if (getActivity() == null) {
            return;
        }
        // While the industry is not set, only the set_cur_industry request is sent. Its reply
        // re-enters this method with the flag set.
        if (!Activity_main.isSetIndustry) {
            MyLog.e("===Activity_main.industry_id===" + Activity_main.industry_id);
            HttpUtil.getInstance(getActivity()).set_cur_industry(_MyHandler, Activity_main.industry_id, set_cur_industry, false);
        } else {
            // The nine requests run in parallel, and their replies may arrive in any order, each
            // handled by its own branch.
            get_content("app_slider", slider);
            categorys();
            boss_wish_index();
            get_daily_store();
            get_content("app_new_shop", new_shop);
            position_for_you();
            get_content("android_special", android_special);
            get_content("android_newgoods", android_newgoods);
            get_user_info();
        }
    }

    @Override
    public void onUserVisible() {
        // Each later visit re-reads the industry name, then refreshes only the daily store and the
        // user info, leaving the other sections as loaded.
        tb_tv.setText(Activity_main.industry_name);
        get_daily_store();
        get_user_info();
    }
}
