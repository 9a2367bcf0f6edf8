/*
 * Shows the subcategories of one parent category as pager tabs. init() reads the parent id and
 * title, then sends two requests whose replies are handled independently. The classification reply
 * resets the title bar from the entry whose id matches. The children reply gets a "全部" entry with
 * the parent id prepended, then one fragment per entry is built and the pager and tab indicator
 * are wired. Tapping a tab moves the pager to the same position.
 */
package com.zalrerio.cynodex.shopping_mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.entity.Entity_category;
import com.zalrerio.cynodex.entity.Entity_classification;
import com.zalrerio.cynodex.shopping_mall.fragment.Fragment_commodity_category;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.TabPageIndicator;
import com.zalrerio.cynodex.widget.TabPageIndicator.IndicatorMode;
import com.zalrerio.cynodex.widget.TabPageIndicator.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_commodity_category extends BaseFragmentActivity {
	/**
	 * TITLE is read in init(), but intent() here puts only ID, so for that launch path the title
	 * comes from the classification reply.
	 */
	public static final String ID = "ID";
	public static final String TITLE = "TITLE";

	/**
	 * 请求index
	 */
	private final static int GET_GOODS_LIST_INDEX = 0;

	@ViewInject(R.id.tpi)
	private TabPageIndicator tpi;
	@ViewInject(R.id.vp)
	private ViewPager vp;

	private Fragment_commodity_category fragment;
	private List<Fragment> list_fragment = new ArrayList<Fragment>();
	private FragmentPagerAdapter mAdapter;
	
	public int content_id;//二级类目的父id
	public String title;//标题
	/**
	 * Starts empty and is replaced by the parsed children list once the reply arrives.
	 */
	private List<Entity_category> list_category;
	private List<Entity_classification> list_title;

	@Override
	public int getLayout() {
		return R.layout.activity_fashion_new_2;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		tb_ib_right.setVisibility(View.GONE);
		content_id = getIntent().getIntExtra(ID, 0);
		title=getIntent().getStringExtra(TITLE);
		tb_tv.setText(title);

		list_category = new ArrayList<Entity_category>();
		// Two independent requests; either reply may come first, because each case touches
		// different fields.
		get_title();
		get_second_category();
		setListener();
	}

	private void setListener() {
		tpi.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				vp.setCurrentItem(position);
			}
		});
	}

	/**
	 * Called after initViewPager, so the pager already has its adapter when it is handed to the
	 * indicator.
	 */
	private void setTabPagerIndicator(ViewPager pager) {
		tpi.setViewPager(pager);
		pager.setCurrentItem(0);
		tpi.setIndicatorMode(IndicatorMode.MODE_NOWEIGHT_EXPAND_SAME);
		tpi.setDividerColor(Color.parseColor("#ffffff"));
		tpi.setDividerPadding(Tools.dp2px(this, 0));
		tpi.setIndicatorColor(Color.parseColor("#ffffff"));
		tpi.setTextColorSelected(Color.parseColor("#ffffff"));
		tpi.setTextColor(Color.parseColor("#666666"));
		tpi.setTextSize(Tools.dp2px(this, 12));
		tpi.setUnderlineHeight(0);
	}

	/**
	 * 初始化Viewpager
	 */
	private void initViewPager() {
		// One fragment per category, keyed by that category's id. Index 0 is the prepended "全部"
		// entry, so its fragment gets the parent id.
		for (int i = 0; i < list_category.size(); i++) {
			fragment = new Fragment_commodity_category(
					list_category.get(i).getId());
			list_fragment.add(fragment);
		}
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return list_category.size();
			}

			@Override
			public Fragment getItem(int position_fra) {
				return list_fragment.get(position_fra);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return list_category.get(position).getName();
			}
		};
		vp.setAdapter(mAdapter);
		// Setting the offscreen limit to the page count keeps every page's fragment alive once
		// loaded. With 5 categories, the limit is 5.
		vp.setOffscreenPageLimit(list_category.size());
	}

	/**
	 * 获取二级类目
	 */
	private void get_second_category() {
		HttpUtil.getInstance(this).get(
				"Mall/GoodsType/getTypeChild/parentid/" + content_id, null,
				true, GET_GOODS_LIST_INDEX, _MyHandler);
	}
	
	/**
	 * 获取标题
	 */
	private void get_title() {
		HttpUtil.getInstance(this).commodity_classification(_MyHandler);
	}

	private MyHandler _MyHandler = new MyHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HttpUtil.commodity_classification:// 商品分类（标题）
				JSONObject json0 = (JSONObject) msg.obj;
				JSONArray array0 = json0.optJSONArray("data");

				list_title = JSON.parseArray(array0.toString(),
						Entity_classification.class);
				// Every entry is checked, so if several ids match content_id, the last one sets
				// the title.
				for (int i = 0; i < list_title.size(); i++) {
					if(list_title.get(i).getId()==content_id){
						tb_tv.setText(list_title.get(i).getName());
					}
				}
				break;
			case GET_GOODS_LIST_INDEX:
				JSONObject json1 = (JSONObject) msg.obj;
				JSONArray array1 = json1.optJSONArray("data");
				list_category = JSON.parseArray(array1.toString(),
						Entity_category.class);
				
				// Prepends an "全部" tab that uses the parent id itself. Three children therefore
				// become four tabs, with "全部" first.
				Entity_category category=new Entity_category();
				category.setId(content_id);
				category.setName("全部");
				list_category.add(0, category);
				
				initViewPager();
				setTabPagerIndicator(vp);
				break;
			}
		}
	};

	/**
	 * Launches this screen for a parent category id, stored under ID.
	 */
	public static void intent(Activity activity, int id) {
		Intent intent = new Intent(activity, Activity_commodity_category.class);
		intent.putExtra(ID, id);
		activity.startActivity(intent);
	}
}
