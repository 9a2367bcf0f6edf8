/*
 * Shows the company list fragment in the main container, with a case menu on the left and another
 * on the right as sliding menus. init first builds the left menu through initLeftMenu, which also
 * assigns menu, so that must happen before anything else touches menu. Next it reuses a list
 * fragment restored into the container or adds its own. It then widens the sliding mode to both
 * sides when isShowRightSideslip is set, switches to edge touch, and attaches the right menu.
 * setMenuSelection runs in both steps, adding the left fragment once and only showing it
 * afterwards.
 */
package com.zalrerio.cynodex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseSlidingFragmentActivity;
import com.zalrerio.cynodex.fragment.Fragment_menu_left_case;
import com.zalrerio.cynodex.fragment.Fragment_menu_right_case;
import com.zalrerio.cynodex.home_page.fragment.Fragment_company_list;

/**
 * 公司列表（带侧滑菜单）
 */
public class CompanyListActivity extends BaseSlidingFragmentActivity {
    /**
     * Created with the activity and added to R.id.container in init, unless init finds a restored
     * one there, which then replaces this instance.
     */
    public Fragment_company_list fragment_company_list = new Fragment_company_list();
    /**
     * Filled by setMenuSelection, either from a fragment already in the left frame or by creating
     * a new one.
     */
    public Fragment_menu_left_case fragment_menu_left_company;
    public Fragment_menu_right_case fragment_menu_right_case;
    /**
     * Read only in init; nothing in this class sets it false, so the LEFT_RIGHT branch is the one
     * that runs here.
     */
    public boolean isShowRightSideslip = true;

    public SlidingMenu menu;


    @Override
    public void init(Bundle savedInstanceState) {

        super.init(savedInstanceState);

        //添加左侧widget
        initLeftMenu();
        //隐藏标题栏
        tb_rl.setVisibility(View.GONE);
        // After recreation the fragment manager may already hold a restored list fragment in the
        // container; reusing it avoids stacking a second one on top.
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof Fragment_company_list) {
            fragment_company_list = (Fragment_company_list) getSupportFragmentManager().findFragmentById(R.id.container);
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, fragment_company_list);
            transaction.commit();
        }

        if (isShowRightSideslip) {
            menu.setMode(SlidingMenu.LEFT_RIGHT);
        } else {
            menu.setMode(SlidingMenu.LEFT);
        }
        // Replaces TOUCHMODE_NONE from initLeftMenu, so the menus now open by swiping from the
        // screen margin.
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);


        // On first init this field is null, so a new right fragment is created. Using replace
        // rather than add means a fragment restored into that frame is swapped out instead of
        // doubled.
        if (fragment_menu_right_case == null) {
            menu.setSecondaryMenu(R.layout.right_menu_frame);
            fragment_menu_right_case = new Fragment_menu_right_case();
            getSupportFragmentManager().beginTransaction().replace(R.id.id_right_menu_frame, fragment_menu_right_case).commitAllowingStateLoss();
        }
        // This is the second call to setMenuSelection, since initLeftMenu already made one; the
        // left fragment field is now set, so this call only issues a show.
        setMenuSelection();


        // The list fragment's tb_rl can still be null when its view has not been created yet, for
        // example right after the add above is committed.
        if (fragment_company_list.tb_rl != null) {
            fragment_company_list.tb_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run before init uses menu, because this is where menu is assigned from getSlidingMenu.
     */
    private void initLeftMenu() {
        //初始化左侧栏
        // set the Behind View
        setBehindContentView(R.layout.left_menu_frame);
        // customize the SlidingMenu
        menu = getSlidingMenu();
        //设置左滑
        menu.setMode(SlidingMenu.LEFT);
        // 设置触摸屏幕的模式
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        //设置滑动菜单视图的宽度
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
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
        // Recovers a left menu fragment restored after recreation, so that it is shown instead of
        // a duplicate being added.
        if (fragment_menu_left_company == null && getSupportFragmentManager().findFragmentById(R.id.id_left_menu_frame) instanceof Fragment_menu_left_case) {
            fragment_menu_left_company = (Fragment_menu_left_case) getSupportFragmentManager().findFragmentById(R.id.id_left_menu_frame);
        }
        //判断用户Fragment是否空，如果没有，则创建
        if (fragment_menu_left_company == null) {
            //实例化商家页面Fragment
            fragment_menu_left_company = new Fragment_menu_left_case();
            //将商家页面添加到左侧菜单
            transaction.add(R.id.id_left_menu_frame, fragment_menu_left_company);
        } else {
            //显示商家页面
            transaction.show(fragment_menu_left_company);
        }

        // 事务提交
        transaction.commitAllowingStateLoss();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_company_list;
    }

}
