/*
 * Builds the discover screen: a title bar over a tabbed ViewPager whose tabs come from the server.
 * When first visible, it requests the classification list. The handler parses the "data" array,
 * creates a Fragment_discover_child for each entry using that entry's type_id, wires the pager and
 * styles the TabPageIndicator. Tapping a tab moves the pager to it.
 */
package com.zalrerio.cynodex.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.entity.Entity_discover_classify;
import com.zalrerio.cynodex.fragment.base.LazyFragment;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发现页面
 *
 */
public class Fragment_discover extends LazyFragment {

	@ViewInject(R.id.tb_ib_left)
	private ImageButton tb_ib_left;
	@ViewInject(R.id.tb_tv)
	private TextView tb_tv;
	@ViewInject(m.xin.com.cynodex.R.id.tb_ib_right)
	private ImageButton tb_ib_right;
	@ViewInject(R.id.tpi)
	private TabPageIndicator tpi;
	@ViewInject(R.id.nsvp)
	private ViewPager nsvp;
	/**
	 * Public because child pages show and hide this title bar during drags, reaching it through
	 * Activity_main.
	 */
	@ViewInject(R.id.tb_rl)
	public  RelativeLayout tb_rl; 
	
	private FragmentPagerAdapter mAdapter;
	
	private List<Entity_discover_classify> list_discover_classify = new ArrayList<Entity_discover_classify>();
	/**
	 * Pages follow the order of list_discover_classify, so tab i's title and page i both come from
	 * entry i.
	 */
	private List<Fragment> list_fragment = new ArrayList<Fragment>();
	private Fragment_discover_child fragment;

	private static final int get_child_terms_of_position = 0;

	private MyHandler _MyHandler = new MyHandler(getActivity()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == get_child_terms_of_position) {
				JSONObject json = (JSONObject) msg.obj;
				JSONArray arr_data = json.optJSONArray("data");
				
				list_discover_classify = JSON.parseArray(arr_data.toString(), Entity_discover_classify.class);
				initViewPager();
				// The mode chosen below replaces the one that setTabPagerIndicator sets, so it
				// must come after that call. With several tabs the width is shared by weight; a
				// single tab gets no weight.
				setTabPagerIndicator(nsvp);
				if(list_discover_classify.size()>1){
					tpi.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);					
				}else{
					tpi.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_NOEXPAND_SAME);
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_discover, container,
				false);
		ViewUtils.inject(this, view);
		tb_ib_left.setVisibility(View.GONE);
		tb_tv.setText("发现");
		tb_ib_right.setVisibility(View.GONE);
		setListener();
		return view;
	}
	
	/**初始化viewpager*/
	private void initViewPager() {
		for(int i=0;i<list_discover_classify.size();i++){
			// Each entry's type_id becomes the child's cat_id, which the child sends as term_id.
			fragment = new Fragment_discover_child(list_discover_classify.get(i).type_id);
			list_fragment.add(fragment);
		}
		mAdapter = new FragmentPagerAdapter(getActivity()
				.getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return list_fragment.size();
			}

			@Override
			public Fragment getItem(int i) {
				return list_fragment.get(i);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return list_discover_classify.get(position).type_name;
			}

		};
		nsvp.setAdapter(mAdapter);
		// A limit equal to the page count keeps every page attached off screen, so switching tabs
		// does not rebuild a child's view or lose its loaded list.
		nsvp.setOffscreenPageLimit(list_discover_classify.size());
	}
	
	private void setTabPagerIndicator(ViewPager pager){
				tpi.setViewPager(pager);
				// Opens on the first tab.
				pager.setCurrentItem(0);
				tpi.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_EXPAND_SAME);
				tpi.setDividerColor(Color.parseColor("#ffffff")); 				 //分割线的颜色
				tpi.setDividerPadding(Tools.dp2px(getActivity(), 0)); 			 //分割线的padding
				tpi.setIndicatorColor(Color.parseColor("#ffffff"));				 //指示器的颜色
				tpi.setTextColorSelected(Color.parseColor("#1BADA6"));			 //选中的字体颜色
				tpi.setTextBackgroundSelected(R.drawable.shape_menu_right_item_white);  //选中的背景色
				tpi.setTextColor(Color.parseColor("#666666")); 					 //未选中的字体颜色
				tpi.setTextSize(Tools.dp2px(getActivity(), 12)); 				 //字体大小  
				tpi.setUnderlineHeight(0); 
	}

	@Override
	public void onFirstUserVisible() {
		// HttpUtil is given the activity, so nothing is requested while the fragment is detached.
		if (getActivity() == null) {
			return;
		}
		get_child_terms_of_position();
	}
	
	private void setListener() {
		tpi.setOnTabSelectListener(new TabPageIndicator.OnTabSelectListener() {

			@Override
			public void onTabSelect(int position) {
				// Keeps the pager in step with a tapped tab.
				nsvp.setCurrentItem(position);
			}
		});

		
	}
	

	private void get_child_terms_of_position() {
		HttpUtil.getInstance(getActivity()).get(
				"Xdb/Index/get_child_terms_of_position", null, true, get_child_terms_of_position,
				_MyHandler);
	}
	
}
