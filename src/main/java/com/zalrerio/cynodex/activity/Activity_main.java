/*
 * Runs the app's main screen: a five-page ViewPager kept in step with a bottom RadioGroup, plus a
 * SlidingMenu whose left content switches with the tab and which gains a right menu on the company
 * tab. On start it may show a splash first: four local guide pages on a first run, or a downloaded
 * loading-ad sequence with a countdown driven by runnable. enterHome ends the splash, enables the
 * menu, and fires the reminder and version requests. All network replies come back through
 * _MyHandler keyed by msg.what. Static industry fields and one-shot flags carry state that
 * onResume applies.
 */
package com.zalrerio.cynodex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tendcloud.tenddata.TCAgent;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.dialog_pop.Dialog_find_new_version;
import com.zalrerio.cynodex.dialog_pop.Dialog_free_login;
import com.zalrerio.cynodex.dialog_pop.Dialog_msg_remind;
import com.zalrerio.cynodex.dialog_pop.PopupWindow_red_packet;
import com.zalrerio.cynodex.entity.Entity_ad;
import com.zalrerio.cynodex.fragment.Fragment_discover;
import com.zalrerio.cynodex.fragment.Fragment_home_page;
import com.zalrerio.cynodex.fragment.Fragment_menu_left_case;
import com.zalrerio.cynodex.fragment.Fragment_menu_left_company;
import com.zalrerio.cynodex.fragment.Fragment_menu_right_case;
import com.zalrerio.cynodex.fragment.Fragment_user_center_new;
import com.zalrerio.cynodex.home_page.fragment.Fragment_company_list;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.mall.fragment.Fragment_mall_home_new;
import com.zalrerio.cynodex.mall.fragment.Fragment_menu_left_mall;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_shopping_cart;
import com.zalrerio.cynodex.user_center.activity.Activity_message_center;
import com.zalrerio.cynodex.user_center.activity.Activity_service;
import com.zalrerio.cynodex.user_center.activity.Activity_xdb_extension_h5;
import com.zalrerio.cynodex.user_center.entity.Entity_message_center_service;
import com.zalrerio.cynodex.utils.BitmapHelp;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.widget.MyImgScroll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主界面
 * It hosts the company list tab and its side menus, whose fragments reach their host as a
 * CompanyListActivity (fragment_company_list, menu, the left and right case menus).
 */

public class Activity_main extends CompanyListActivity {
    public static final String HINT_IS_SHOW = "hint_is_show";
    /**
     * Static, so it outlives this instance; onDestroy sets it back to false.
     */
    public static boolean isSetIndustry;
    public static final String INDUSTRY_NAME = "industry_name";
    /**
     * Current industry shared through statics; init reloads id and name from UserCache, and
     * onResume shows the name when the all-industry flag is set.
     */
    public static int industry_id;
    public static String industry_name = "";
    public static String industry_child_name = "";
    public static int industry_child_id;
    /**
     * One-shot flag: onResume checks it, clears it at once, then refreshes the home, mall and
     * company views for the new industry.
     */
    public static boolean isChooseAllIndustry;
    /**
     * One-shot flag: onResume clears it and checks rb1, which moves to the company tab through the
     * group listener.
     */
    public static boolean isShowCompany;
    public static final int SLIDE_DISTANCE = 100;
    public static final int AD_HEIGHT_DP = 216;
    @ViewInject(R.id.rg)
    public RadioGroup rg;
    private Fragment_home_page fragment_home_page;
    public Fragment_discover fragment_discover;
    private Fragment_mall_home_new fragment_mall_home_new;
    @ViewInject(R.id.rb0)
    private RadioButton rb0;
    @ViewInject(R.id.rb1)
    private RadioButton rb1;
    @ViewInject(R.id.rb2)
    private RadioButton rb2;
    @ViewInject(R.id.rb3)
    private RadioButton rb3;
    @ViewInject(R.id.rb4)
    private RadioButton rb4;
    @ViewInject(R.id.vp)
    private ViewPager vp;
    /**
     * Image pages handed to mis_guide, either the four guide images or the downloaded ad images;
     * the last index marks the final guide page.
     */
    private List<View> views = new ArrayList<>();
    /**
     * Order must match rb0..rb4 and the switch cases in both listeners, because page index and tab
     * button are mapped by position.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;
    public Fragment_menu_left_company fragment_menu_left_home;
    public Fragment_menu_left_mall fragment_menu_left_mall;
    /**
     * Set by enterHome so the what == -2 reply does not run enterHome a second time.
     */
    private boolean isEnterHome;
    /**
     * Set on the first countdown tick and never cleared here; it stops a return to the last guide
     * page from starting a second tick chain, which would count down twice as fast.
     */
    private boolean isRun;
    @ViewInject(R.id.ib)
    private ImageButton ib;
    @ViewInject(R.id.mis_guide)
    private MyImgScroll mis_guide;
    @ViewInject(R.id.btn_enter)
    private Button btn_enter;
    /**
     * First-run flag read from UserCache in init; enterHome sets it to false in the cache after
     * showing the red packet popup.
     */
    private boolean is_first;
    private PopupWindow_red_packet popupWindow_red_packet;
    /**
     * Start tab index taken from the "page" intent extra, 0 when absent.
     */
    private int page;

    private Dialog_find_new_version dialog_find_new_version;
    private Dialog_msg_remind dialog_msg_remind;
    /**
     * Holds the last parsed reminder list; the dialog's item click indexes into it by position.
     */
    private List<Entity_message_center_service> list_msg_remind = new ArrayList<>();

    /**
     * Page name for the analytics session opened in init and closed in onDestroy.
     */
    private final String pageName = "shouye";
    /**
     * Time of the last back press that showed the exit toast; 0 means the first press always shows
     * the toast.
     */
    private long exitTime = 0;
    /**
     * Countdown ticks left before enterHome; each tick is 600 ms apart, and the tick that brings
     * it to 0 enters home.
     */
    private int recLen = 1;//跳过倒计时

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isSetIndustry= false;
        // Closes the analytics page session that init opens under the same pageName.
        TCAgent.onPageEnd(this, pageName);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        //设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, content is laid out under a transparent status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        page = getIntent().getIntExtra("page", 0);
        // Industry id and name come from the user cache; the name becomes the company tab title
        // below.
        industry_id = UserCache.getInstance(this).getIndustryId();
        industry_name = (String) UserCache.getInstance(this).getObject(INDUSTRY_NAME);
        // The superclass title views are toggled before and after initLeftMenu; tb_rl is hidden
        // while the splash may be showing.
        tb_type.setVisibility(View.VISIBLE);
        //初始化左侧菜单
        initLeftMenu();
        tb_rl.setVisibility(View.GONE);

        // The splash runs only when an industry is set and the all-industry flag is off. Otherwise
        // enterHome is not called from here, so the reminder and version requests wait for another
        // path that calls it.
        if (!isChooseAllIndustry && !TextUtils.isEmpty(industry_name)) {
            is_first = UserCache.getInstance(this).getIsFirst();
            if (is_first) {
                initGuidancePage();
                mis_guide.start(this, views, 0, null, 0, 0, 0, 0);
                mis_guide.setVisibility(View.VISIBLE);
                mis_guide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // With four guide images, selecting index 3 shows the enter button and
                        // starts an automatic entry. With recLen 3, the ticks at 0, 600 and 1200
                        // ms give 2, 1 and 0, so home is entered after about 1.2 s unless the
                        // button is pressed first.
                        if (i == views.size() - 1) {
                            btn_enter.setVisibility(View.VISIBLE);
                            if (!isRun) {
                                recLen = 3;
                                runnable.run();
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });

            } else {
                // Not a first run: a static placeholder covers the screen while the loading ad is
                // fetched.
                ib.setBackgroundResource(R.drawable.guide0);
                ib.setVisibility(View.VISIBLE);
                if (StrUtil.getInstance().isNetworkAvailable(this)) {
                    // The background thread waits 300 ms and checks the network again before
                    // requesting the ad. The reply is delivered to _MyHandler with what 0, so the
                    // UI work happens there.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (StrUtil.getInstance().isNetworkAvailable(Activity_main.this)) {
                                HttpUtil.getInstance(Activity_main.this).get_content(_MyHandler, "app_loadingad_android", 0);
                            }
                        }
                    }.start();
                } else {
                    // With no network there is no ad, so a 3-tick countdown enters home after
                    // about 1.2 s.
                    recLen = 3;
                    runnable.run();
                }
            }
        }

        TCAgent.onPageStart(this, pageName);

        // Must exist before any GET_MSG_REMIND reply arrives, because that case reads its
        // isDownloadDialog flag.
        dialog_find_new_version = new Dialog_find_new_version(this, false);
        dialog_find_new_version.showDialog();
        tb_tv.setText(industry_name);
        tb_ib_left.setImageResource(R.drawable.icon_screening);
        //初始化底部按钮
        initViewPager();
        // Any button check set off by this page change happens before the group listener below is
        // attached, so the per-tab toolbar setup in that listener does not run for the start page.
        vp.setCurrentItem(page);

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Title views are looked up again on every tab change instead of reusing the
                // superclass references.
                tb_tv = (TextView) findViewById(R.id.tb_tv);
                tb_type = (TextView) findViewById(m.xin.com.cynodex.R.id.tb_type);
                tb_ib_left = (ImageButton) findViewById(R.id.tb_ib_left);
                tb_ib_right1 = (ImageButton) findViewById(R.id.tb_ib_right1);
                tb_ib_right = (ImageButton) findViewById(m.xin.com.cynodex.R.id.tb_ib_right);
                rg.setVisibility(View.VISIBLE);
                switch (i) {
                    case R.id.rb0:
                        tb_tv.setText(industry_name);
                        tb_type.setVisibility(View.VISIBLE);
                        tb_ib_left.setVisibility(View.VISIBLE);
                        tb_ib_right1.setVisibility(View.GONE);
                        tb_ib_right.setImageResource(R.drawable.icon_message);
                        tb_ib_right.setVisibility(View.VISIBLE);
                        vp.setCurrentItem(0);
                        // Home tab: left menu only, and opened by edge swipe; setMenuSelection(0)
                        // shows the company menu fragment.
                        menu.setMode(SlidingMenu.LEFT);
                        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
                        setMenuSelection(0);
                        fragment_home_page.ib_publish_demand.setVisibility(View.VISIBLE);
                        fragment_home_page.tb_rl.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb1:
                        tb_tv.setText("找服务商");
                        tb_type.setVisibility(View.GONE);
                        tb_ib_left.setVisibility(View.VISIBLE);
                        tb_ib_right1.setVisibility(View.GONE);
                        tb_ib_right.setImageResource(R.drawable.icon_more);
                        tb_ib_right.setVisibility(View.VISIBLE);
                        vp.setCurrentItem(1);
                        // The right menu is enabled only when the superclass flag allows it. The
                        // secondary layout and its fragment are created once, on the first visit,
                        // and later visits reuse them.
                        if(isShowRightSideslip) {
                            menu.setMode(SlidingMenu.LEFT_RIGHT);
                        }else {
                            menu.setMode(SlidingMenu.LEFT);
                        }
                        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
                        if (fragment_menu_right_case == null){
                            menu.setSecondaryMenu(R.layout.right_menu_frame);
                            fragment_menu_right_case= new Fragment_menu_right_case();
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.id_right_menu_frame, fragment_menu_right_case)
                                    .commitAllowingStateLoss();
                        }
                        setMenuSelection(1);
                        // The company list's title bar may not be inflated yet on the first
                        // switch, hence the null check.
                        if (fragment_company_list.tb_rl != null){
                            fragment_company_list.tb_rl.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.rb2:
                        tb_tv.setText("发现");
                        vp.setCurrentItem(2);
                        // Discover and "my" tabs turn off menu swipes but leave the left menu
                        // content and mode as they were.
                        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                        fragment_discover.tb_rl.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb3:
                        tb_tv.setText("商城");
                        tb_type.setVisibility(View.GONE);
                        tb_ib_left.setVisibility(View.VISIBLE);
                        // Only the mall tab shows the second right button, which opens the
                        // shopping cart.
                        tb_ib_right1.setVisibility(View.VISIBLE);
                        tb_ib_right.setImageResource(R.drawable.icon_message);
                        tb_ib_right.setVisibility(View.VISIBLE);
                        vp.setCurrentItem(3);
                        menu.setMode(SlidingMenu.LEFT);
                        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
                        setMenuSelection(2);
                        fragment_mall_home_new.tb_rl.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb4:
                        tb_tv.setText("我的");
                        tb_type.setVisibility(View.GONE);
                        tb_ib_left.setVisibility(View.GONE);
                        tb_ib_right1.setVisibility(View.GONE);
                        tb_ib_right.setVisibility(View.GONE);
                        vp.setCurrentItem(4);
                        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-finds the title views, then applies the one-shot flags set while this screen was in
        // the background.
        tb_tv = (TextView) findViewById(R.id.tb_tv);
        tb_type = (TextView) findViewById(m.xin.com.cynodex.R.id.tb_type);
        if (isShowCompany) {
            isShowCompany = false;
            rb1.setChecked(true);
        }
        if (isChooseAllIndustry) {
            isChooseAllIndustry = false;
            tb_tv.setText(industry_name);
            fragment_home_page.onFirstUserVisible();
            fragment_mall_home_new.onFirstUserVisible();
            if (fragment_menu_left_mall != null) {
                fragment_menu_left_mall.refresh();
            }
            if (industry_child_id > 0) {
                // Builds the child-industry filter as "id:name", e.g. 12 and "X" give "12:X". The
                // list reloads only if the right menu exists, meaning the company tab was opened
                // before; rb1 is then checked either way.
                fragment_company_list.attr_str = industry_child_id + ":" + industry_child_name;
                if (fragment_menu_right_case != null) {
                    fragment_company_list.cat_id = 2;
                    fragment_company_list.onFirstUserVisible();
                    fragment_menu_left_company.getCategory();
                }
                rb1.setChecked(true);
            } else {
                // No child industry: the filter is cleared and cat_id reset to 2, and the list and
                // category menu reload only when the company tab's menus already exist.
                tb_type.setVisibility(View.VISIBLE);
                fragment_company_list.cat_id = 2;
                fragment_company_list.attr_str = "";
                if (fragment_menu_right_case != null) {
                    if (fragment_company_list != null) {
                        fragment_company_list.onFirstUserVisible();
                    }
                    if (fragment_menu_left_company != null) {
                        fragment_menu_left_company.getCategory();
                    }
                }
            }
        }
    }

    //初始化底部按钮
    private void initViewPager() {
        // Creates the five tab fragments once, keeping references so other methods can reach their
        // views directly.
        fragment_home_page = new Fragment_home_page();
        fragment_company_list = new Fragment_company_list();
        fragment_discover = new Fragment_discover();
        fragment_mall_home_new = new Fragment_mall_home_new();
        Fragment_user_center_new fragment_user_center = new Fragment_user_center_new();
        mFragments.add(fragment_home_page);
        mFragments.add(fragment_company_list);
        mFragments.add(fragment_discover);
        mFragments.add(fragment_mall_home_new);
        mFragments.add(fragment_user_center);
        // The adapter serves the stored instances by position, so getItem never builds new
        // fragments.
        mAdapter = new FragmentPagerAdapter(Activity_main.this.getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        vp.setAdapter(mAdapter);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Swiping pages checks the matching button, which runs the group listener; that
                // listener calls setCurrentItem on the page already showing.
                switch (i) {
                    case 0:
                        rb0.setChecked(true);
                        break;
                    case 1:
                        rb1.setChecked(true);
                        break;
                    case 2:
                        rb2.setChecked(true);
                        break;
                    case 3:
                        rb3.setChecked(true);
                        break;
                    case 4:
                        rb4.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // A limit of 5 with five pages keeps every fragment's view alive, so the tb_rl and button
        // fields used by the tab listener stay inflated once created.
        vp.setOffscreenPageLimit(5);
    }

    // 初始化左侧菜单
    private void initLeftMenu() {
        setBehindContentView(R.layout.left_menu_frame);
        // menu is a superclass field. Touch starts disabled so the splash cannot be swiped aside;
        // enterHome and the tab listener enable edge swipes.
        menu = getSlidingMenu();
        // 仅左侧滑动
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // 设置渐入渐出效果的值
        menu.setFadeDegree(0.7f);
        // Adds the home-tab left menu fragment up front.
        setMenuSelection(0);
    }

    /**
     * 菜单选择
     *
     * @param index 左侧菜单序号
     */
    private void setMenuSelection(int index) {
        // All three left menus share one container. Each call hides every one that exists, then
        // adds the chosen one on first use or shows it, all in a single transaction.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 隐藏所有Fragment
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (fragment_menu_left_home == null) {
                    // 如果未被创建添加一个到activity
                    fragment_menu_left_home = new Fragment_menu_left_company();
                    transaction.add(R.id.id_left_menu_frame, fragment_menu_left_home);
                } else {
                    // 如果已添加显示出来即可
                    transaction.show(fragment_menu_left_home);
                }
                break;
            case 1:
                if (fragment_menu_left_company == null) {
                    // 如果未被创建添加一个到activity
                    fragment_menu_left_company = new Fragment_menu_left_case();
                    transaction.add(R.id.id_left_menu_frame, fragment_menu_left_company);
                } else {
                    // 如果已添加显示出来即可
                    transaction.show(fragment_menu_left_company);
                }
                break;
            case 2:
                if (fragment_menu_left_mall == null) {
                    // 如果未被创建添加一个到activity
                    fragment_menu_left_mall = new Fragment_menu_left_mall();
                    transaction.add(R.id.id_left_menu_frame, fragment_menu_left_mall);
                } else {
                    // 如果已添加显示出来即可
                    transaction.show(fragment_menu_left_mall);
                }
                break;
        }
        // Commits allowing state loss, so it does not throw when called after the activity state
        // has been saved.
        transaction.commitAllowingStateLoss();
    }

    /*
     * 隐藏所有Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (fragment_menu_left_home != null) {
            transaction.hide(fragment_menu_left_home);
        }
        if (fragment_menu_left_company != null) {
            transaction.hide(fragment_menu_left_company);
        }
        if (fragment_menu_left_mall != null) {
            transaction.hide(fragment_menu_left_mall);
        }
    }

    /**
     * Compile-time constant used as the what value for the industry request and as a case label in
     * _MyHandler. Together with 0, -2, 100 and HttpUtil.get_version_number it must stay unique, or
     * the switch will not compile.
     */
    public final int set_whole_industry = 99;

    @OnClick({R.id.btn_enter, R.id.tb_ib_left, m.xin.com.cynodex.R.id.tb_ib_right, R.id.tb_ib_right1, R.id.tb_tv, m.xin.com.cynodex.R.id.tb_type})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enter:
                enterHome();
                break;
            case R.id.tb_ib_left:
                menu.showMenu();
                break;
            case m.xin.com.cynodex.R.id.tb_ib_right:
                // On the company tab this button shows the "more" icon and opens the right menu;
                // on other tabs it opens the message center.
                if (vp.getCurrentItem() == 1) {
                    menu.showSecondaryMenu();
                } else {
                    startActivity(new Intent(this, Activity_message_center.class));
                }
                break;
            case R.id.tb_ib_right1:
                startActivity(new Intent(this, Activity_shopping_cart.class));
                break;
            case R.id.tb_tv:
            case m.xin.com.cynodex.R.id.tb_type:
                // Tapping the title asks the server to set the current industry only when the
                // industry label is visible. The reply (what 99) opens the industry picker.
                if (tb_type.getVisibility() == View.VISIBLE) {
                    HttpUtil.getInstance(this).set_cur_industry(_MyHandler, 0, set_whole_industry, true);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super.onKeyDown. With the menu closed it goes to the double-press
        // exit; with the menu open nothing is done here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!getSlidingMenu().isMenuShowing()) {
                exit();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // Two presses within 2000 ms exit. For example, a press at t shows the toast and stores t;
        // another at t+1500 moves the task to the background, while one at t+2500 shows the toast
        // again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次返回键退出" + getResources().getString(R.string.app_name),
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            // Moves the task to the background instead of finishing, so the activity and its
            // fragments stay alive.
            moveTaskToBack(true);
        }
    }

    /**
     * Builds the four first-run guide pages in display order; the fourth becomes the last index
     * checked by the guide page listener.
     */
    private void initGuidancePage() {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.guide1);
        views.add(imageView);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.guide2);
        views.add(imageView);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.guide3);
        views.add(imageView);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.guide4);
        views.add(imageView);
    }

    private void enterHome() {
        // Ends the splash by any path: button, countdown, or what -2. It hides the splash views
        // and removes pending ticks so the self-reposting runnable stops.
        isEnterHome = true;
        mis_guide.setVisibility(View.GONE);
        ib.setVisibility(View.GONE);
        btn_enter.setVisibility(View.GONE);
        handler.removeCallbacks(runnable);
        tb_rl.setVisibility(View.GONE);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        // The red packet popup shows only on the first run, and the flag is saved as false so it
        // appears once.
        if (is_first) {
            popupWindow_red_packet = new PopupWindow_red_packet(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Activity_main.this, Activity_xdb_extension_h5.class));
                    popupWindow_red_packet.dismiss();
                }
            });
            popupWindow_red_packet.showAtLocation(vp, Gravity.CENTER, 0, 0);
            UserCache.getInstance(this).setIsFirst(false);
        }
        // Starts the reminder request (reply what 100) and the version request; their replies are
        // handled in _MyHandler.
        msg_remind();
        HttpUtil.getInstance(this).get_version_number(_MyHandler);
    }

    private Handler handler = new Handler();
    /**
     * Each run first re-posts itself for 600 ms later, then decrements recLen; enterHome removes
     * the pending post. Calling run() directly counts as the first tick at once.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isRun = true;
            handler.postDelayed(this, 600);
            recLen--;
            if (recLen == 0) {
                enterHome();
            }
        }
    };

    /**
     * Handles every reply this screen requests, switching on msg.what; it runs on the thread of
     * the handler's looper, so UI changes are made here.
     */
    public MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Loading ad reply: the "data" array is parsed into Entity_ad items. An empty
                    // list falls back to a 3-tick countdown.
                    JSONArray JsonArray = ((JSONObject) msg.obj).optJSONArray("data");
                    List<Entity_ad> ads = JSON.parseArray(JsonArray.toString(), Entity_ad.class);
                    if (ads.size() > 0) {
                        if (is_first) {
                            for (int i = 0; i < ads.size(); i++) {
                                ImageView imageView = new ImageView(Activity_main.this);
                                BitmapHelp.getBitmapUtils(Activity_main.this).display(imageView, ads.get(i).getPhoto());
                            }
                        } else {
                            int size = ads.size();
                            for (int i = 0; i < size; i++) {
                                ImageView imageView = new ImageView(Activity_main.this);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                // Every ad except the last is just loaded into its image. The last
                                // ad's content gives the countdown length, and its load callback
                                // starts the countdown.
                                if (i < size - 1) {
                                    BitmapHelp.getBitmapUtils(Activity_main.this).display(imageView, ads.get(i).getPhoto());
                                } else {
                                    try {
                                        // Countdown length from the last ad's content, at least 1.
                                        // For example "5" gives 5 ticks, about 2.4 s; "0" becomes
                                        // 1 and enters home on the first tick; text that does not
                                        // parse gives 3.
                                        recLen = Math.max(1, Integer.parseInt(ads.get(i).getContent()));
                                    } catch (Exception e) {
                                        recLen = 3;
                                    }
                                    // The splash switches from the placeholder to the ad pager
                                    // only once the last image has loaded; a failed load still
                                    // starts the countdown, so the splash cannot stay up.
                                    BitmapHelp.getBitmapUtils(Activity_main.this).display(imageView, ads.get(i).getPhoto(), new BitmapLoadCallBack<ImageView>() {
                                        @Override
                                        public void onLoadCompleted(ImageView imageView, String url, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                                            imageView.setImageBitmap(bitmap);
                                            ib.setVisibility(View.GONE);
                                            mis_guide.setVisibility(View.VISIBLE);
                                            runnable.run();
                                        }

                                        @Override
                                        public void onLoadFailed(ImageView imageView, String url, Drawable drawable) {
                                            runnable.run();
                                        }
                                    });
                                }
                                // All ad images, including the last, go into views before the
                                // pager starts.
                                views.add(imageView);
                            }
                            mis_guide.start(Activity_main.this, views, 0, null, 0, 0, 0, 0);
                        }
                    } else {
                        recLen = 3;
                        runnable.run();
                    }
                    break;
                case -2:
                    // A reply with what -2 enters home at once unless it has already happened.
                    if (!isEnterHome) {
                        enterHome();
                    }
                    break;
                case HttpUtil.get_version_number:
                    JSONObject object = (JSONObject) msg.obj;
                    // When the version reply's data has is_imessage equal to 1 and no phone number
                    // is cached, the quick-login dialog is shown.
                    if (object.optJSONObject("data").optInt("is_imessage") == 1) {
                        if (UserCache.getInstance(Activity_main.this).getPhone().isEmpty()) {
                            new Dialog_free_login(Activity_main.this).show();
                        }
                    }
                    break;
                // Reply to the title tap: opens the industry list in switch-over mode.
                case set_whole_industry:
                    Intent intent = new Intent(Activity_main.this, Activity_all_industry.class);
                    intent.putExtra("is_switchover", true);
                    startActivity(intent);
                    break;
                case GET_MSG_REMIND:
                    JSONArray array = ((JSONObject) msg.obj).optJSONArray("data");
                    list_msg_remind = JSON.parseArray(array.toString(), Entity_message_center_service.class);
                    // A reminder dialog opens only if the list is not empty, no update download
                    // dialog is showing, and no reminder dialog is already up.
                    if (list_msg_remind.size() > 0 && !dialog_find_new_version.isDownloadDialog && dialog_msg_remind == null) {
                        dialog_msg_remind = new Dialog_msg_remind(Activity_main.this,
                                list_msg_remind, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Activity_service.goToMsgDetail(Activity_main.this, list_msg_remind.get(position));
                                if (dialog_msg_remind != null && dialog_msg_remind.isShowing()) {
                                    dialog_msg_remind.dismiss();
                                    // Clearing the field after the dismiss lets a later reminder
                                    // reply show a new dialog.
                                    dialog_msg_remind = null;
                                }
                            }
                        });
                        dialog_msg_remind.show();
                    }
                    break;
            }
        }
    };
    /**
     * Also a compile-time constant, so it can be a case label in _MyHandler even though it is
     * declared below it.
     */
    private final int GET_MSG_REMIND = 100;

    private void msg_remind() {
        // Builds the reminder request path from the cached user id and token; the reply comes back
        // to _MyHandler as GET_MSG_REMIND.
        HttpUtil.getInstance(this).get("user/message/popups/is_server/1" +
                "/user_id/" + UserCache.getInstance(this).getUserId() +
                "/token/" + UserCache.getInstance(this).getToken(), null, true, GET_MSG_REMIND, _MyHandler);
    }

    @Override
    public int getLayout() {
        // Layout inflated by the superclass; it must contain every view the @ViewInject and
        // @OnClick ids above refer to.
        return R.layout.activity_main;
    }

}
