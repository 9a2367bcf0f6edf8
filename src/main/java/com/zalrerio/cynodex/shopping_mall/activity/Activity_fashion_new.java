/*
 * Shows new fashion products as a tab strip over a ViewPager, with one page per category returned
 * by the server. init sets up the title bar, starts the category request and creates the top-right
 * popup menu. When the reply reaches _MyHandler, the categories are parsed and one
 * Fragment_fashion_list is built per category with its cat_id as argument; only after that is the
 * tab indicator bound to the pager. Tab taps move the pager, and the two title-bar buttons open
 * the shopping cart or the popup menu.
 */
package com.zalrerio.cynodex.shopping_mall.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_fashion_new_category;
import com.zalrerio.cynodex.shopping_mall.fragment.Fragment_fashion_list;
import com.zalrerio.cynodex.shopping_mall.popup_window.PopupWindow_top_menu;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_fashion_new extends BaseFragmentActivity {

    /**
     * Request code that tags the category request so handleMessage can recognise its reply.
     */
    private static final int GET_FASHION_LIST_INDEX = 0;

    @ViewInject(R.id.iv_ad)
    private ImageView iv_ad;
    @ViewInject(R.id.tpi)
    private TabPageIndicator tpi;
    @ViewInject(R.id.vp)
    private ViewPager vp;
    private Fragment_fashion_list fragment;
    /**
     * Fragments kept in the same order as list_category, so position i in getItem and getPageTitle
     * refers to the same category.
     */
    private List<Fragment> list_fragment = new ArrayList<>();
    private List<Entity_fashion_new_category> list_category;
    private Entity_fashion_new_category entity;
    private PopupWindow_top_menu pop_top_menu;

    private FragmentPagerAdapter mAdapter;

    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == GET_FASHION_LIST_INDEX) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                // Expects the categories under data.categorys; the parsed list replaces the empty
                // one set in init.
                JSONArray categoryArr = jsonObject.optJSONObject("data").optJSONArray("categorys");
                list_category = JSON.parseArray(categoryArr.toString(), Entity_fashion_new_category.class);
                initViewPager();
                // Called after initViewPager, so the indicator is attached to a pager that already
                // has its adapter and page titles.
                setTabPagerIndicator(vp);
            }
        }
    };

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("时尚新品");
        tb_ib_right1.setVisibility(View.VISIBLE);
        tb_ib_right.setImageResource(R.drawable.icon_top_menu);
        tb_ib_right.setPadding(20,0,40,0);
        list_category = new ArrayList<>();
        entity = new Entity_fashion_new_category();

        get_fashion_list();
        setListener();

        // 右上角弹出菜单
        pop_top_menu = new PopupWindow_top_menu(Activity_fashion_new.this);
    }

    private void setListener() {
        // Tapping a tab switches the pager to the same position.
        tpi.setOnTabSelectListener(new TabPageIndicator.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vp.setCurrentItem(position);
            }
        });
    }

    @OnClick({R.id.tb_ib_right1, R.id.tb_ib_right})
    @SuppressLint("NewApi")
    private void MyOnclick(View view) {
        switch (view.getId()) {
            case R.id.tb_ib_right:
                // Drops the menu below the title bar, aligned right. This four-argument
                // showAsDropDown overload is an API 19 call, which is why the NewApi lint check is
                // suppressed.
                pop_top_menu.showAsDropDown(findViewById(R.id.tb_rl),0,0,Gravity.RIGHT);
                break;
            case R.id.tb_ib_right1:
                startActivity(new Intent(Activity_fashion_new.this, Activity_shopping_cart.class));
                break;
        }
    }

    private void setTabPagerIndicator(ViewPager viewPage) {
        tpi.setViewPager(viewPage);
        viewPage.setCurrentItem(0);
        tpi.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_EXPAND_SAME);//游标进度的动画
        tpi.setDividerColor(Color.parseColor("#ffffff"));//游标分割线的颜色
        tpi.setDividerPadding(Tools.dp2px(Activity_fashion_new.this, 0));//游标分割线的间距
        tpi.setIndicatorColor(Color.parseColor("#ffffff"));//游标的颜色
        tpi.setTextColorSelected(Color.parseColor("#ffffff"));
        tpi.setTextColor(Color.parseColor("#666666"));
        tpi.setTextSize(Tools.dp2px(Activity_fashion_new.this, 12));
        tpi.setUnderlineHeight(0);
    }

    private void initViewPager() {
        for (int i = 0; i < list_category.size(); i++) {
            fragment = new Fragment_fashion_list();
            Bundle bundle = new Bundle();
            // Each page learns its category only through the catId argument in its Bundle.
            bundle.putInt("catId", list_category.get(i).cat_id);
            fragment.setArguments(bundle);
            list_fragment.add(fragment);
        }

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return list_category.size();
            }

            @Override
            public Fragment getItem(int position) {
                return list_fragment.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return list_category.get(position).name;
            }
        };
        vp.setAdapter(mAdapter);
        // Lets every category page stay alive while swiping, so pages are not recreated when they
        // move off screen.
        vp.setOffscreenPageLimit(list_category.size());
    }

    private void get_fashion_list() {
        // Fetched once from init; the reply is handled under GET_FASHION_LIST_INDEX.
        HttpUtil.getInstance(Activity_fashion_new.this).get("mall/activity/fashion_product",null,true,GET_FASHION_LIST_INDEX,_MyHandler);

    }

    @Override
    public int getLayout() {
        return R.layout.activity_fashion_new;
    }
}
