/*
 * Picks the industry the app works in, and also acts as the launch screen with a splash image or
 * guide pages. init forwards straight to Activity_main when an industry name is already cached and
 * this is not a switch. Otherwise it shows either four local guide pages (first launch) or a
 * downloaded splash and guide (later launches), and a countdown Runnable then calls enterHome. In
 * parallel it sends a whole-industry request; that reply makes updateAllData fetch the banner,
 * category grid, daily stores and recommendations. Every HTTP reply goes to _MyHandler, which
 * switches on the action code. Choosing a category or searching sends set_cur_industry, and its
 * reply saves the choice to UserCache and Activity_main's static fields, then finishes.
 */
package com.zalrerio.cynodex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.adapter.Adapter_home_daily_store;
import com.zalrerio.cynodex.adapter.Adapter_recommend_to_you;
import com.zalrerio.cynodex.dialog_pop.Dialog_find_new_version;
import com.zalrerio.cynodex.dialog_pop.Dialog_free_login;
import com.zalrerio.cynodex.dialog_pop.PopupWindow_red_packet;
import com.zalrerio.cynodex.entity.Entity_ad;
import com.zalrerio.cynodex.entity.Entity_article;
import com.zalrerio.cynodex.entity.Entity_daily_store;
import com.zalrerio.cynodex.entity.Entity_home_category;
import com.zalrerio.cynodex.home.activity.Activity_daily_store;
import com.zalrerio.cynodex.home.activity.Activity_daily_store_detail;
import com.zalrerio.cynodex.home.activity.directory.Activity_mm_help_new;
import com.zalrerio.cynodex.home_page.activity.Activity_all_industry_child;
import com.zalrerio.cynodex.home_page.activity.Activity_project_details;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.user_center.activity.Activity_share_xdb;
import com.zalrerio.cynodex.user_center.activity.Activity_xdb_extension_h5;
import com.zalrerio.cynodex.utils.BadgeUtil;
import com.zalrerio.cynodex.utils.BitmapHelp;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.AdViewPager;
import com.zalrerio.cynodex.widget.GridViewViewPager;
import com.zalrerio.cynodex.widget.MyImgScroll;
import com.zalrerio.cynodex.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全部行业
 */
public class Activity_all_industry extends BaseFragmentActivity {
    @ViewInject(R.id.mis_guide)
    private MyImgScroll mis_guide;// 导航页的MyImgScroll
    private List<View> views_guide = new ArrayList<>();// 导航页的图片集合
    /**
     * Set on the first countdown tick. onPageSelected checks it, so reaching the last guide page
     * starts the countdown only once.
     */
    private boolean isRun;
    /**
     * Read from UserCache only when not switching. When true, init uses the local guide pages,
     * case 99 skips building pages, and enterHome shows the red packet popup.
     */
    private boolean is_first;
    /**
     * Intent extra. When true, init skips the cached-industry redirect and the splash or guide,
     * and the set_cur_industry reply finishes without starting Activity_main.
     */
    private boolean is_switchover;
    @ViewInject(R.id.advp)
    private AdViewPager advp;// banner广告
    @ViewInject(R.id.gvvp)
    private GridViewViewPager gvvp;// 行业分页
    @ViewInject(R.id.mlv_daily_store)
    private MyListView mlv_daily_store;// 今日好店
    @ViewInject(R.id.mlv_recommend_to_you)
    private MyListView mlv_recommend_to_you;// 为你推荐
    @ViewInject(R.id.ptr)
    private PullToRefreshScrollView ptr;
    /**
     * Inner ScrollView of ptr, fetched in init before setListener runs, because the touch listener
     * and the scroll poll read its scroll offset.
     */
    private ScrollView sv;
    @ViewInject(m.xin.com.cynodex.R.id.ll_search)
    private LinearLayout ll_search;
    @ViewInject(R.id.tv_find_ind_tip)
    private TextView tv_find_ind_tip;// 寻找你的行业
    @ViewInject(R.id.et_input_industry)
    private EditText et_input_industry;// 请输入您从事的行业
    @ViewInject(R.id.iv_message)
    private ImageView iv_message;// 帮助
    @ViewInject(R.id.divider_daily_store)
    private View divider_daily_store;// 分割线
    @ViewInject(R.id.rl_daily_store)
    private RelativeLayout rl_daily_store;// 今日好店
    @ViewInject(R.id.btn_enter)
    private Button btn_enter;// 进入
    @ViewInject(R.id.ib)
    private ImageButton ib;// 启动图
    @ViewInject(R.id.ll_dot)
    private LinearLayout ll_dot;// 点
    private List<Entity_ad> list_ad = new ArrayList<>();// 广告的集合
    private List<Entity_article> list_recommend_to_you = new ArrayList<>();// 为你推荐数据集合
    private Adapter_recommend_to_you adapter_recommend_to_you;
    private List<Entity_daily_store> list_daily_store;// 今日好店
    private Adapter_home_daily_store adapter_home_daily_store;
    /**
     * isDown and downY anchor each drag. The first ACTION_MOVE stores its Y and clears isDown, and
     * ACTION_UP sets isDown again for the next gesture.
     */
    private boolean isDown = true;
    private float downY;
    @ViewInject(R.id.ll_bottom)
    private LinearLayout ll_bottom;
    private PopupWindow_red_packet popupWindow_red_packet;// 红包弹窗
    private List<Entity_home_category> list_home_category;
    /**
     * Shared between the grid click or search reply that fills it and the set_cur_industry reply
     * that saves it, so it must not be replaced while that request is pending.
     */
    private Entity_home_category entity_home_category = new Entity_home_category();
    private Dialog_find_new_version dialog_find_new_version;// 发现新版
    /**
     * Set by enterHome so that a -2 reply arriving afterwards does not enter home a second time.
     */
    private boolean isEnterHome;

    @Override
    public int getLayout() {
        return R.layout.activity_all_industry;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Without the extra this is a normal launch. With a saved industry name the picker and
        // splash are skipped entirely, and return stops the rest of init.
        is_switchover = getIntent().getBooleanExtra("is_switchover", false);
        if (!is_switchover && !TextUtils.isEmpty((String) UserCache.getInstance(this).getObject("industry_name"))) {
            startActivity(new Intent(this, Activity_main.class));
            finish();
            return;
        }
        dialog_find_new_version = new Dialog_find_new_version(this, false);
        dialog_find_new_version.showDialog();
        tb_rl.setVisibility(View.GONE);
        ll_search.setBackgroundColor(getResources().getColor(R.color.white));
        // Alpha 0 makes the search bar background transparent while the page sits at the top.
        // mutate keeps the alpha change from spreading to other users of the same drawable state.
        ll_search.getBackground().mutate().setAlpha(0);
        if (!is_switchover) {
            is_first = UserCache.getInstance(this).getIsFirst();
            if (is_first) {
                BadgeUtil.resetBadgeCount(this, R.drawable.kdb_icon);
                initGuidancePage();
                mis_guide.start(this, views_guide, 0, null, 0, 0, 0, 0);
                mis_guide.setVisibility(View.VISIBLE);
                mis_guide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // Reaching the last guide page starts a three-tick countdown, so home is
                        // entered about 1200 ms after that page is shown.
                        if (position == views_guide.size() - 1 && !isRun) {
                            recLen = 3;
                            runnable.run();
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } else {
                ib.setBackgroundResource(R.drawable.kdb_guide0);
                ib.setVisibility(View.VISIBLE);
                if (StrUtil.getInstance().isNetworkAvailable(this)) {
                    // Waits 300 ms off the main thread and checks the network again before
                    // requesting the loading ad with action 99, which case 99 handles.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (StrUtil.getInstance().isNetworkAvailable(Activity_all_industry.this)) {
                                HttpUtil.getInstance(Activity_all_industry.this).get_content(_MyHandler, "app_loadingad_android", 99);
                            }
                        }
                    }.start();
                } else {
                    // Offline there is no ad to wait for, so the splash gets the default
                    // three-tick countdown.
                    recLen = 3;
                    runnable.run();
                }
            }
        }
        adapter_home_daily_store = new Adapter_home_daily_store(this);
        mlv_daily_store.setAdapter(adapter_home_daily_store);
        adapter_recommend_to_you = new Adapter_recommend_to_you(this);
        mlv_recommend_to_you.setAdapter(adapter_recommend_to_you);
        sv = ptr.getRefreshableView();
        sv.smoothScrollTo(0, 0);
        // Keeping the embedded lists unfocusable stops them from taking focus inside the scroll
        // view.
        mlv_daily_store.setFocusable(false);
        mlv_recommend_to_you.setFocusable(false);
        setListener();
        // Requests the whole-industry setting with id 0. Its set_whole_industry reply calls
        // updateAllData, so every content block loads only after this request succeeds.
        HttpUtil.getInstance(this).set_cur_industry(_MyHandler, 0, set_whole_industry, false);
    }

    /*** 底部按钮和帮助单击事件 */
    @OnClick({R.id.fl_bottom_left, R.id.fl_bottom_right, R.id.iv_message})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.fl_bottom_left:
                startActivity(new Intent(this, Activity_share_xdb.class));
                break;
            case R.id.fl_bottom_right:
            // The bottom-right button and the help icon fall through to the same help screen.
            case R.id.iv_message:
                startActivity(new Intent(this, Activity_mm_help_new.class));
                break;
        }
    }

    /**
     * Scroll offset in dp, refreshed by every touch event and by the post-release scroll poll, and
     * read by setTitleBar.
     */
    private int scrollY_dp;

    private void setTitleBar() {
        // The search bar fades in over the first AD_HEIGHT_DP dp of scrolling. If AD_HEIGHT_DP
        // were 200, a scroll of 100 dp gives 127 here, and the input box gets 127 + 153 = 280,
        // capped to 255.
        int alpha = (int) (scrollY_dp * 1f / Activity_main.AD_HEIGHT_DP * 255);
        alpha = alpha > 255 ? 255 : alpha;
        ll_search.getBackground().mutate().setAlpha(alpha);
        alpha = (int) (scrollY_dp * 1f / Activity_main.AD_HEIGHT_DP * 255) + 153;
        alpha = alpha > 255 ? 255 : alpha;
        et_input_industry.getBackground().mutate().setAlpha(alpha);
        // Below half the banner height the bar is over the banner, so white text and icons are
        // used. Past that point it switches to gray or green on the filled background.
        if (scrollY_dp < Activity_main.AD_HEIGHT_DP * 0.5f) {
            tv_find_ind_tip.setTextColor(getResources().getColor(R.color.white));
            et_input_industry.setBackgroundResource(R.drawable.shape_home_title_bg0);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_magnifying_glass_search_white);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            et_input_industry.setCompoundDrawables(drawable, null, null, null);
            et_input_industry.setHintTextColor(getResources().getColor(R.color.white));
            iv_message.setImageResource(R.drawable.icon_phone_help_white);
        } else {
            tv_find_ind_tip.setTextColor(getResources().getColor(R.color.title_font));
            et_input_industry.setBackgroundResource(R.drawable.shape_home_title_bg1);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_magnifying_glass_search_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            et_input_industry.setCompoundDrawables(drawable, null, null, null);
            et_input_industry.setHintTextColor(getResources().getColor(R.color.font_color_9));
            iv_message.setImageResource(R.drawable.icon_phone_help_green);
        }
    }

    /**
     * Last scroll offset seen. The post-release poll compares against it to tell whether a fling
     * is still moving.
     */
    private int lastScrollY;

    private void setListener() {
        // 上拉下拉方法
        sv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event, not only moves, updates the scroll offset and re-tints the
                // title bar.
                lastScrollY = sv.getScrollY();
                scrollY_dp = Tools.px2dp(Activity_all_industry.this, sv.getScrollY());
                setTitleBar();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (isDown) {
                            downY = event.getY();
                            isDown = false;
                        }
                        if (event.getY() - downY > Activity_main.SLIDE_DISTANCE) {// 向下滑动100个位置
                            ll_search.setVisibility(View.VISIBLE);
                            ll_bottom.setVisibility(View.VISIBLE);
                        }
                        if (event.getY() - downY < -Activity_main.SLIDE_DISTANCE) {// 向上滑动100个位置
                            // Bars are hidden only after the content has scrolled past 316 dp, so
                            // they stay visible near the top even on an upward drag.
                            if (scrollY_dp > 316) {
                                ll_search.setVisibility(View.GONE);
                                ll_bottom.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        isDown = true;
                        // After release the view may keep flinging, so message 0 is sent 20 ms
                        // later to start following the scroll until it stops.
                        handler.sendMessageDelayed(handler.obtainMessage(0), 20);
                        break;
                }
                // Returning false lets the scroll view still process the touch itself.
                return false;
            }
        });
        et_input_industry.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action triggers a search. Returning true consumes every
                // editor action, including the others.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String string = et_input_industry.getText().toString().trim();
                    if (TextUtils.isEmpty(string)) {
                        showToast("请输入搜索内容");
                    } else {
                        industry_search(string);
                    }
                }
                return true;
            }
        });
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-to-refresh repeats the whole-industry request, and its reply reloads all
                // four blocks. _MyHandler ends the refresh indicator on any reply.
                HttpUtil.getInstance(Activity_all_industry.this).set_cur_industry(_MyHandler, 0, set_whole_industry, false);
            }
        });
        advp.setOnAdItemClickListener(new AdViewPager.OnAdItemClickListener() {
            @Override
            public void onAdItemClick(int position) {
            }
        });
        // 为您推荐
        mlv_recommend_to_you.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes into the list last set by the position_for_you reply, which is
                // the same list given to the adapter.
                Activity_project_details.intent(Activity_all_industry.this, list_recommend_to_you.get(position));
            }
        });
        rl_daily_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_all_industry.this, Activity_daily_store.class));
            }
        });
        mlv_daily_store.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the store detail by the id of the store at that position in
                // list_daily_store, which the DAILY_STORE reply fills.
                Activity_daily_store_detail.intent(Activity_all_industry.this, list_daily_store.get(position).id);
            }
        });
    }

    /**
     * 四个接口全部刷新
     */
    private void updateAllData() {
        // Each call sends its own request with its own action code, so the replies can arrive in
        // any order and each updates only its own block.
        get_content("app_slider", slider);// 滑块
        get_industry();
        get_daily_store();
        position_for_you();
    }

    /**
     * Countdown ticks before enterHome. It is set to 3 by the guide and offline paths and to the
     * last ad's content value by case 99, and keeps its current value if parsing fails.
     */
    private int recLen = 1;
    /**
     * All of these codes share one switch in _MyHandler, together with 99, -2 and
     * HttpUtil.get_version_number, so each must stay distinct from the others.
     */
    private final int set_whole_industry = 5;// 切换至全行业
    private final int set_cur_industry = 6;// 切换位某个行业
    // 内容id
    private final int slider = 0;
    private final int ALL_INDUSTRY_INDEX = 1;
    private final int DAILY_STORE = 2;
    private final int position_for_you = 3;
    private final int INDUSTRY_SEARCH = 4;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // While the offset keeps changing, this re-posts itself every 5 ms.
                    // obtainMessage() leaves what at 0, so the message lands back in this case,
                    // and polling stops once two readings match.
                    int scrollY = sv.getScrollY();
                    if (lastScrollY != scrollY) {
                        lastScrollY = scrollY;
                        handler.sendMessageDelayed(handler.obtainMessage(), 5);
                    }
                    scrollY_dp = Tools.px2dp(Activity_all_industry.this, sv.getScrollY());
                    setTitleBar();
                    break;
            }
        }
    };
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isRun = true;
            // Each run reschedules itself for 600 ms later and then counts down one tick. Home is
            // entered on the tick where recLen reaches 0 or below, and enterHome removes the
            // pending callback. For example, with recLen 3 and a direct run() at t=0 the count
            // goes 2, then 1 at 600 ms, then 0 at 1200 ms.
            handler.postDelayed(this, 600);
            recLen--;
            if (recLen <= 0) {
                enterHome();
            }
        }
    };

    /**
     * Receives the replies of every request in this class. msg.obj is read as a JSONObject whose
     * data member holds the payload.
     */
    private MyHandler _MyHandler = new MyHandler(this) {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Called for every reply, so a refresh started by pulling always ends whichever
            // request answers first.
            ptr.onRefreshComplete();
            JSONObject object;
            JSONArray array;
            switch (msg.what) {
                case -2:
                    // A reply with what -2 enters home directly, so the splash does not hang
                    // waiting for an ad.
                    if (!isEnterHome) {
                        enterHome();
                    }
                    break;

                case slider:// 滑块
                    array = ((JSONObject) msg.obj).optJSONArray("data");
                    // Replaces list_ad with the parsed array and hands it to the banner.
                    list_ad = JSON.parseArray(array.toString(), Entity_ad.class);
                    advp.setImagesUrl(list_ad);
                    break;
                case ALL_INDUSTRY_INDEX:// 所有行业首页
                    array = ((JSONObject) msg.obj).optJSONArray("data");
                    list_home_category = JSON.parseArray(array.toString(), Entity_home_category.class);
                    gvvp.show(Activity_all_industry.this, 2, 5, list_home_category, 0, ll_dot, new GridViewViewPager.OnGridViewItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            entity_home_category = list_home_category.get(position);
                            // A category with id 0 opens the child industry screen. Any other id
                            // is sent as the chosen industry, and its reply comes back as
                            // set_cur_industry.
                            if (entity_home_category.id == 0) {
                                startActivity(new Intent(Activity_all_industry.this, Activity_all_industry_child.class));
                            } else {
                                HttpUtil.getInstance(Activity_all_industry.this).set_cur_industry(_MyHandler, entity_home_category.id, set_cur_industry, true);
                            }
                        }
                    });
                    break;
                case DAILY_STORE:// 每日好店
                    object = ((JSONObject) msg.obj).optJSONObject("data");
                    array = object.optJSONArray("lists");
                    int is_show = object.optInt("is_show");
                    // The daily store header, divider and list are shown only when is_show is 1.
                    // Any other value hides all three and leaves the old list data in place.
                    if (is_show == 1) {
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
                    break;
                case position_for_you:// 为您推荐
                    array = ((JSONObject) msg.obj).optJSONArray("data");
                    list_recommend_to_you = JSON.parseArray(array.toString(), Entity_article.class);
                    adapter_recommend_to_you.setData(list_recommend_to_you);
                    adapter_recommend_to_you.notifyDataSetChanged();
                    break;
                case INDUSTRY_SEARCH:
                    object = ((JSONObject) msg.obj).optJSONObject("data");
                    // The search result fills a new entity in the shared field that the
                    // set_cur_industry reply saves, so the request can go out right after.
                    entity_home_category = new Entity_home_category();
                    entity_home_category.id = object.optInt("id");
                    entity_home_category.industry_name = object.optString("industry_name");
                    HttpUtil.getInstance(Activity_all_industry.this).set_cur_industry(_MyHandler, entity_home_category.id, set_cur_industry, true);
                    break;
                case set_whole_industry:// 切换至全行业
                    updateAllData();
                    break;
                case set_cur_industry:
                    // Saves the choice in UserCache, which init checks on the next launch, and
                    // mirrors it into Activity_main's static fields. The child industry id and
                    // name are reset to 0 and empty.
                    UserCache.getInstance(Activity_all_industry.this).setIndustryId(entity_home_category.id);
                    UserCache.getInstance(Activity_all_industry.this).saveObject("industry_name", entity_home_category.industry_name);
                    Activity_main.industry_name = entity_home_category.industry_name;
                    Activity_main.industry_id = entity_home_category.id;
                    Activity_main.industry_child_id = 0;
                    Activity_main.industry_child_name = "";
                    Activity_main.isChooseAllIndustry = true;
                    Activity_main.isSetIndustry = true;
                    // When switching, the screen that opened this one is already underneath, so
                    // this activity only finishes.
                    if (!is_switchover) {
                        Intent intent = new Intent(Activity_all_industry.this, Activity_main.class);
                        startActivity(intent);
                    }
                    finish();
                    break;
                case HttpUtil.get_version_number:// 免登录提示
                    // The free-login dialog appears only when the server sets is_imessage to 1 and
                    // no phone number is cached.
                    if (((JSONObject) msg.obj).optJSONObject("data").optInt("is_imessage") == 1
                            && UserCache.getInstance(Activity_all_industry.this).getPhone().isEmpty()) {
                        new Dialog_free_login(Activity_all_industry.this).show();
                    }
                    break;
                case 99:// 获得图片广告
                    List<Entity_ad> list = JSON.parseArray(((JSONObject) msg.obj).optJSONArray("data").toString(), Entity_ad.class);
                    if (list.size() > 0) {
                        // On first launch the ad images are only loaded into views that are never
                        // added to views_guide, so the guide stays the four local pages.
                        if (is_first) {
                            for (int i = 0; i < list.size(); i++) {
                                ImageView img = new ImageView(Activity_all_industry.this);
                                BitmapHelp.getBitmapUtils(Activity_all_industry.this).display(img, list.get(i).getPhoto());
                            }
                        } else {
                            int size = list.size();
                            for (int i = 0; i < size; i++) {
                                ImageView img = new ImageView(Activity_all_industry.this);
                                img.setScaleType(ImageView.ScaleType.FIT_XY);
                                // Every item but the last becomes a plain guide page. The last
                                // item also controls the countdown.
                                if (i < size - 1) {
                                    BitmapHelp.getBitmapUtils(Activity_all_industry.this).display(img, list.get(i).getPhoto());
                                } else {
                                    try {
                                        // The last item's content sets the tick count. For content
                                        // "5" the countdown goes 4, 3, 2, 1, 0 and enters home at
                                        // 2400 ms. Non-numeric content leaves recLen unchanged.
                                        recLen = Integer.parseInt(list.get(i).getContent());
                                    } catch (Exception e) {
                                    }
                                    BitmapHelp.getBitmapUtils(Activity_all_industry.this).display(img, list.get(i).getPhoto(), new BitmapLoadCallBack<ImageView>() {
                                        @Override
                                        public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                                            // Once the last image arrives, the static splash gives
                                            // way to the guide and the countdown starts. On
                                            // failure the countdown starts anyway with the splash
                                            // still showing.
                                            imageView.setImageBitmap(bitmap);
                                            ib.setVisibility(View.GONE);
                                            mis_guide.setVisibility(View.VISIBLE);
                                            runnable.run();
                                        }

                                        @Override
                                        public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
                                            runnable.run();
                                        }
                                    });
                                }
                                views_guide.add(img);
                            }
                            // Starts the guide with the downloaded pages. This runs before the
                            // last image's callback fires, so the pages are in place when the
                            // guide becomes visible.
                            mis_guide.start(Activity_all_industry.this, views_guide, 0, null, 0, 0, 0, 0);
                        }
                    } else {
                        // An empty ad list falls back to the default three-tick countdown.
                        recLen = 3;
                        runnable.run();
                    }
                    break;
            }
        }
    };

    /**
     * Builds the four local guide pages in order. onPageSelected treats the fourth, index 3, as
     * the last page that starts the countdown.
     */
    private void initGuidancePage() {
        ImageView img1 = new ImageView(this);
        img1.setScaleType(ImageView.ScaleType.FIT_XY);
        img1.setImageResource(R.drawable.kdb_guide1);
        views_guide.add(img1);
        ImageView img2 = new ImageView(this);
        img2.setScaleType(ImageView.ScaleType.FIT_XY);
        img2.setImageResource(R.drawable.kdb_guide2);
        views_guide.add(img2);
        ImageView img3 = new ImageView(this);
        img3.setScaleType(ImageView.ScaleType.FIT_XY);
        img3.setImageResource(R.drawable.kdb_guide3);
        views_guide.add(img3);
        ImageView img4 = new ImageView(this);
        img4.setScaleType(ImageView.ScaleType.FIT_XY);
        img4.setImageResource(R.drawable.kdb_guide4);
        views_guide.add(img4);
    }

    /**
     * Ends the splash or guide from any path: countdown, -2 reply or failed image. removeCallbacks
     * stops any pending tick.
     */
    private void enterHome() {
        isEnterHome = true;
        mis_guide.setVisibility(View.GONE);
        ib.setVisibility(View.GONE);
        btn_enter.setVisibility(View.GONE);
        handler.removeCallbacks(runnable);
        if (is_first) {
            popupWindow_red_packet = new PopupWindow_red_packet(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Activity_all_industry.this, Activity_xdb_extension_h5.class));
                    popupWindow_red_packet.dismiss();
                }
            });
            popupWindow_red_packet.showAtLocation(ptr, Gravity.CENTER, 0, 0);
            // Clearing the flag means later launches take the splash and ad path instead of the
            // guide and popup.
            UserCache.getInstance(this).setIsFirst(false);
        }
        // The reply is handled by the HttpUtil.get_version_number case, which may show the
        // free-login dialog.
        HttpUtil.getInstance(this).get_version_number(_MyHandler);
    }

    // 行业搜索
    private void industry_search(String keyword) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("keyword", keyword);
        // Posts the keyword. The INDUSTRY_SEARCH reply turns the match into the current industry
        // through a second request.
        HttpUtil.getInstance(this).post("Util/Industry/industry_search", params, true, INDUSTRY_SEARCH, _MyHandler);
    }

    private void get_content(String key, int action) {
        HttpUtil.getInstance(this).get_content(_MyHandler, key, action);
    }

    // 全部行业首页
    private void get_industry() {
        HttpUtil.getInstance(this).get("Util/Industry/get_industry_index", null, false, ALL_INDUSTRY_INDEX, _MyHandler);
    }

    // 每日好店
    private void get_daily_store() {
        HttpUtil.getInstance(this).get("Xdb/Newshops/new_shop_days", null, false, DAILY_STORE, _MyHandler);
    }

    // 为你推荐
    private void position_for_you() {
        HttpUtil.getInstance(this).get("xdb/index/position_for_you", null, false, position_for_you, _MyHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the daily store block is reloaded.
        if (resultCode == RESULT_OK) {
            get_daily_store();
        }
    }

    private long exitTime = 0;

    /**
     * 监听back键盘事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted and super is not called for it, so the activity is never closed by
        // back. exit decides what happens instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 再按一次退出程序
     */
    public void exit() {
        // The first press shows a toast and stores the time. A second press within 2000 ms, such
        // as one at 1500 ms, moves the whole task to the background. A press at 2500 ms only shows
        // the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次返回键退出" + getResources().getString(R.string.app_name),
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing queued messages and callbacks stops the countdown and the scroll poll from
        // running after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        _MyHandler.removeCallbacksAndMessages(null);
        handler = null;
        runnable = null;
        _MyHandler = null;
        dialog_find_new_version = null;
        System.gc();
    }
}
