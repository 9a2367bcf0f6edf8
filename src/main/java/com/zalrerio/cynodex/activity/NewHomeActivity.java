/*
 * Opens a mall home screen with a left sliding menu and a bottom tab bar. Except for the mall tab,
 * every tab closes this screen and hands a URL back to the caller, built on
 * H5HomeActivity.BASE_URL. init reports the industry id cached in UserCache through HttpUtil. It
 * then reuses or adds the mall fragment in the container and wires the tab clicks to onClick. The
 * left menu is set up in the same way as the company list screen: it reuses a restored fragment,
 * or adds one and shows it.
 */
package com.zalrerio.cynodex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.zalrerio.cynodex.activity.base.BaseSlidingFragmentActivity;
import com.zalrerio.cynodex.fragment.HomeFragment;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.mall.fragment.Fragment_mall_home_new;
import com.zalrerio.cynodex.mall.fragment.Fragment_menu_left_mall;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;

import m.xin.com.cynodex.R;

/**
 * 新店宝侧栏首页
 */
public class NewHomeActivity extends BaseSlidingFragmentActivity implements View.OnClickListener {
    public static final int HOME = 0x01;
    public static final int MALL = 0x02;
    private HomeFragment homeFragment;
    private Fragment_mall_home_new mallFragment;
    public Fragment_menu_left_mall fragment_menu_left_mall;
    public SlidingMenu menu;
    private int type = 1;
    /**
     * Every URL handed back by onClick is built on this copied base.
     */
    private String BASE_URL = H5HomeActivity.BASE_URL;
    private ImageView home;
    private ImageView mall;

    @Override
    public void init(Bundle savedInstanceState) {

        super.init(savedInstanceState);

        //添加左侧widget
        initLeftMenu();
        setindestry();
        //首页
        tb_rl.setVisibility(View.GONE);
        mall = (ImageView) findViewById(R.id.mall);
        // The home tab's id comes from another package's R class, and onClick matches it against
        // that same class.
        home = (ImageView) findViewById(com.taobao.library.R.id.home);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        type = getIntent().getIntExtra("type", 1);
        // Reuses a mall fragment restored into the container instead of adding a second one.
        if (getSupportFragmentManager().findFragmentById(com.zalrerio.cynodex.R.id.container) instanceof Fragment_mall_home_new) {
            mallFragment = (Fragment_mall_home_new) getSupportFragmentManager().findFragmentById(com.zalrerio.cynodex.R.id.container);
        } else {
            mallFragment = new Fragment_mall_home_new();
            transaction.add(com.zalrerio.cynodex.R.id.container, mallFragment);
        }
        // The mall tab starts drawn with its selected (fill) icon; hideFragment swaps it for
        // tab_buying_checked.
        mall.setImageResource(com.zalrerio.cynodex.R.drawable.tab_buying_fill);
        transaction.commit();


        findViewById(R.id.mine).setOnClickListener(this);
        findViewById(com.taobao.library.R.id.home).setOnClickListener(this);
        findViewById(R.id.community).setOnClickListener(this);
        findViewById(com.zalrerio.cynodex.R.id.pulish).setOnClickListener(this);
        findViewById(R.id.mall).setOnClickListener(this);

    }

    /**
     * Sends the industry id cached in UserCache, with the other arguments passed exactly as
     * written.
     */
    private void setindestry() {
        int industryId = UserCache.getInstance(this).getIndustryId();
        // The response is delivered to _MyHandler.
        HttpUtil.getInstance(this).set_cur_industry(_MyHandler, industryId, 0, false);
    }

    @SuppressLint("HandlerLeak")
    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Must run before anything uses menu, because this is where menu is assigned. It also places
     * the left mall menu fragment through setMenuSelection.
     */
    private void initLeftMenu() {
        //初始化左侧栏
        // set the Behind View
        setBehindContentView(com.zalrerio.cynodex.R.layout.left_menu_frame);
        // customize the SlidingMenu
        menu = getSlidingMenu();
        //设置左滑
        menu.setMode(SlidingMenu.LEFT);
        // 设置触摸屏幕的模式
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        //设置滑动菜单视图的宽度
        menu.setBehindOffsetRes(com.zalrerio.cynodex.R.dimen.slidingmenu_offset);
        //设置渐入渐出效果的值
        menu.setFadeDegree(0.7f);
        setMenuSelection();

    }

    /**
     * 设置左侧菜单内容
     */
    private void setMenuSelection() {
        // 开启Fragment事务
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Recovers a left menu fragment restored after recreation, so that it is shown rather than
        // added twice.
        if (fragment_menu_left_mall == null && getSupportFragmentManager().findFragmentById(com.zalrerio.cynodex.R.id.id_left_menu_frame) instanceof Fragment_menu_left_mall) {
            fragment_menu_left_mall = (Fragment_menu_left_mall) getSupportFragmentManager().findFragmentById(com.zalrerio.cynodex.R.id.id_left_menu_frame);
        }
        //判断用户Fragment是否空，如果没有，则创建
        if (fragment_menu_left_mall == null) {
            //实例化商家页面Fragment
            fragment_menu_left_mall = new Fragment_menu_left_mall();
            //将商家页面添加到左侧菜单
            transaction.add(com.zalrerio.cynodex.R.id.id_left_menu_frame, fragment_menu_left_mall);
        } else {
            //显示商家页面
            transaction.show(fragment_menu_left_mall);
        }

        // 事务提交
        transaction.commitAllowingStateLoss();
    }

    @Override
    public int getLayout() {
        return com.zalrerio.cynodex.R.layout.activity_mall;
    }

    @Override
    public void onClick(View v) {
        // For every tab, hideFragment runs first and resets both tab icons to their checked
        // drawables; the mall case then puts back the fill icon.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragment(transaction);
        switch (v.getId()) {
            case com.zalrerio.cynodex.R.id.pulish:
                Intent intent = new Intent();
                intent.putExtra("url", BASE_URL + "/Xdb/Community/publish.html");
                // Result code 0 is the value of RESULT_CANCELED, so the caller has to read the
                // "url" extra rather than rely on the code.
                setResult(0, intent);
                finish();
                break;
            case R.id.mall:
                // Staying on the mall tab only restores its fill icon; no screen is closed and no
                // URL is returned.
                mall.setImageResource(com.zalrerio.cynodex.R.drawable.tab_buying_fill);
                break;
            case R.id.mine:
                intent = new Intent();
                intent.putExtra("url", BASE_URL + "/User/User/index.html");
                setResult(0, intent);
                finish();
                break;
            case com.taobao.library.R.id.home:
                intent = new Intent();
                // Home returns the bare base URL with no path appended.
                intent.putExtra("url", BASE_URL);
                setResult(0, intent);
                finish();
                break;
            case R.id.community:
                intent = new Intent();
                intent.putExtra("url", BASE_URL + "/Xdb/Community/index.html");
                setResult(0, intent);
                finish();
                break;

        }
    }

    /**
     * 隐藏所有Fragment
     *
     * @param transaction
     */
    private void hideFragment(FragmentTransaction transaction) {
        // 如果此Fragment不为空，就将它隐藏起来
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        // The mall fragment is added or restored in init, so after init this field always holds
        // it.
        if (mallFragment != null) {
            transaction.hide(mallFragment);
        }
        mall.setImageResource(com.zalrerio.cynodex.R.drawable.tab_buying_checked);
        home.setImageResource(com.zalrerio.cynodex.R.drawable.tab_home_checked);
    }
}
