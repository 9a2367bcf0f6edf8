/*
 * Shows one category's cases as a paged, pull-to-refresh grid that can be sorted three ways. Every
 * load goes through index(), which builds the URL from the host Activity_case_list's category id,
 * its optional attr_str, the page counter p and the sort order. HttpUtil hands the reply to
 * _MyHandler, which highlights the matching sort tab, replaces or appends rows in list, and moves
 * p and max_page forward. A scroll listener shows which 12-item page is on screen, and a runnable
 * that ticks once a second fades that page label out after scrolling pauses.
 */
package com.zalrerio.cynodex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.fragment.base.LazyFragment;
import com.zalrerio.cynodex.home.activity.Activity_case_list;
import com.zalrerio.cynodex.home_page.activity.Activity_case_home;
import com.zalrerio.cynodex.home_page.adapter.Adapter_list_page_case;
import com.zalrerio.cynodex.home_page.entity.Entity_case;
import com.zalrerio.cynodex.utils.DateUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Fragment_case_list extends LazyFragment{
	private Adapter_list_page_case adapter;
	private Activity_case_list activity;
	@ViewInject(R.id.ptr)
	private PullToRefreshGridView ptr; 
	@ViewInject(R.id.tv_default)																	//默认排序
	private TextView tv_default;
	@ViewInject(R.id.tv_collect) 																	//人气排序
	private TextView tv_collect;
	@ViewInject(R.id.tv_release_time)
	private TextView tv_release_time; 																//发布时间															
	@ViewInject(R.id.tv_search_empty)																//提示信息
	private TextView tv_search_empty;
	@ViewInject(R.id.tv_current_page)																//滚动显示
	private TextView tv_current_page;
	@ViewInject(R.id.tv_total_pages)
	private TextView tv_total_pages; 																//列表总页数
	@ViewInject(R.id.ll_page)
	private LinearLayout ll_page; 																	//滚动显示容器
	/**
	 * onScroll divides item counts by this to turn them into page numbers.
	 */
	private final int MAX_PER_PAGE_CASE = 12;														//列表页每页显示个数	
	/**
	 * Fades ll_page from fully opaque to invisible. onCreateView sets it to 3000 ms and keeps its
	 * end state, so the label stays hidden until onScroll clears the animation.
	 */
	private AlphaAnimation alphaAnimation = new AlphaAnimation(1f,0.0f);
	private int recLen = 1;																			//滚动显示数消失前的倒计时(秒)
	private Handler handler=new Handler();
	/**
	 * Each run lowers recLen and starts the fade only on the run where recLen reaches exactly 0.
	 * Later runs push it below 0 without restarting the animation. Because onScroll resets recLen
	 * to 1, the fade starts on the first tick after the last scroll event.
	 */
	private Runnable runnable=new Runnable(){
		@Override
		public void run() {
			recLen--;
			if(recLen==0){
				ll_page.startAnimation(alphaAnimation);
			}
			//每隔1s循环执行run方法   
		    handler.postDelayed(this, 1000);    
		}  
	};

	private View view;
	private Activity_case_list activity_case_list;
	private int p = 1; 																				// 加载的页数
	private int max_page = -1; 																		// 最大页数
	private int order = 0; 																			// 0是默认排序,1为人气排序，2为时间排序
	/**
	 * True while a pull-up load for the next page is pending, so the handler stamps the footer
	 * instead of the header with the update time.
	 */
	private boolean isUp = false;
	/**
	 * Holds every page loaded so far, in order. The adapter and the item click listener both index
	 * into it.
	 */
	private List<Entity_case> list = new ArrayList<Entity_case>();

	/**
	 * Also receives what 99 from onPullUpToRefresh when no pages remain. Since 99 never equals
	 * index, that message only runs onRefreshComplete to end the footer spinner.
	 */
	private MyHandler _MyHandler = new MyHandler(getActivity()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ptr.onRefreshComplete();
			if (msg.what == index) {
				// The highlight follows the order of the request that just returned, so a tapped
				// tab lights up only once its data has arrived.
				switch (order) {
				case 0:
					tv_default.setSelected(true);
					tv_collect.setSelected(false);
					tv_release_time.setSelected(false);
					break;
				case 1:
					tv_default.setSelected(false);
					tv_collect.setSelected(true);
					tv_release_time.setSelected(false);
					break;
				case 2:
					tv_default.setSelected(false);
					tv_collect.setSelected(false);
					tv_release_time.setSelected(true);
					break;
				}

				if (!isUp) {
					ptr.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
							"最近更新:"
									+ DateUtil.getInstance().getNowTime(
											"yyyy年MM月dd日 HH:mm"));
				} else {
					ptr.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
							"最近更新:"
									+ DateUtil.getInstance().getNowTime(
											"yyyy年MM月dd日 HH:mm"));
				}
				isUp = false;

				JSONObject json = (JSONObject) msg.obj;
				JSONObject obj = json.optJSONObject("data");
				List<Entity_case> list_p = JSON.parseArray(obj.optJSONArray("list").toString(), Entity_case.class);
				
				// A first page replaces the list; this covers refresh, pull-down and a sort
				// change. Later pages append to it.
				if (p == 1) {
					list.clear();
				}
								
				list.addAll(list_p);
				
				adapter.setData(list);
				adapter.notifyDataSetChanged();

				// The next request asks for the page after the one returned. Example: a reply with
				// page 2 and total_pages 3 leaves p at 3 and max_page at 3. One more pull-up then
				// loads page 3, after which p is 4 and onPullUpToRefresh stops loading.
				p = obj.optInt("page") + 1;
				max_page = obj.optInt("total_pages"); 													// 最大页数
				tv_total_pages.setText(max_page + "");
				list.size();
			}
		}
	};

	/**
	 * Message code passed to HttpUtil for list requests and compared in handleMessage.
	 */
	private final int index = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (Activity_case_list) getActivity();
		view = inflater.inflate(R.layout.fragment_case_list, container, false);
		ViewUtils.inject(this, view);
		activity_case_list = (Activity_case_list) getActivity();
		ptr.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_up));
		ptr.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
		ptr.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.loosen));
		tv_default.setSelected(true);
		adapter = new Adapter_list_page_case(getActivity());
		ptr.setAdapter(adapter);
		alphaAnimation.setDuration(3000);
		alphaAnimation.setFillAfter(true);
		// Calling run directly starts the ticking at once. This first run already drops recLen
		// from 1 to 0 and fades the label.
		runnable.run();
		setListener();
		refresh();
		return view;
	}

	/**
	 * Reloads from page 1 with the current sort order, so the handler replaces the list.
	 */
	public void refresh() {
		p = 1;
	
		index();
	}

	private void setListener() {
		ptr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Activity_case_home.intent(getActivity(),list.get(position).getId());
			}

		});
		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				isUp = false;
				p = 1;
				index();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				isUp = true;
				// Loads only while p has not passed max_page. Because max_page starts at -1, a
				// pull-up before any reply ends with the toast.
				if (max_page >= p) {
					index();
				} else {
					ToastUtil.show(getActivity(), "暂无更多数据");
					_MyHandler.sendEmptyMessage(99);
				}
			}
		});
		
		ptr.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: firstVisibleItem 10 and visibleItemCount 6 give 16. Since 16 is not a
				// multiple of 12, visiblePage is 16/12+1 = 2. With 20 items loaded, totalPages is
				// also 2, so the label reads 2. Both divisions round up.
				int lastVisibleCount = firstVisibleItem + visibleItemCount;
				int visiblePage;
				if(lastVisibleCount%MAX_PER_PAGE_CASE==0){
			   		visiblePage = lastVisibleCount/MAX_PER_PAGE_CASE;
			   	}else{
			   		visiblePage = lastVisibleCount/MAX_PER_PAGE_CASE+1;	
			   	}
				int totalPages;
				if(totalItemCount%MAX_PER_PAGE_CASE==0){
			   		totalPages = totalItemCount/MAX_PER_PAGE_CASE;
			   	}else{
			   		totalPages = totalItemCount/MAX_PER_PAGE_CASE+1;	
			   	}
				// Caps the shown page at the number of pages actually loaded.
				int currentPage = visiblePage>totalPages?totalPages:visiblePage;
				tv_current_page.setText(currentPage+"");
				// The label becomes visible only after a reply has set a positive page total.
				if(max_page>0){
					ll_page.setVisibility(View.VISIBLE);
				}
				
				// Scrolling cancels any running fade and restarts the one-second countdown.
				ll_page.clearAnimation();
				recLen = 1;
				
			}
		});

	}

	@OnClick({R.id.tv_default,R.id.tv_collect,R.id.tv_release_time})
	private void myOnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_default:
			// Tapping the already selected tab does nothing. Any other tab loads its order from
			// page 1.
			if (!tv_default.isSelected()) {
				p = 1;
				order = 0;
				index();
			}
			break;
		case R.id.tv_collect:
			if (!tv_collect.isSelected()) {
				p = 1;
				order = 1;
				index();
			}
			break;
		case R.id.tv_release_time:
			if (!tv_release_time.isSelected()) {
				p = 1;
				order = 2;
				index();
			}
			break;
		}
	}
	
	private void index() {
		// With no attribute filter, the URL leaves out the attr_str segment. Otherwise that
		// segment goes between cat_id and p.
		if(TextUtils.isEmpty(activity_case_list.attr_str)){
			HttpUtil.getInstance(getActivity()).get(
					"Xdb/CaseList/index/cat_id/" + activity_case_list.entity.cat_id + "/p/" + p + "/order/" +  order, null, true, index,
					_MyHandler);
			
		}else{
			HttpUtil.getInstance(getActivity()).get(
					"Xdb/CaseList/index/cat_id/" + activity_case_list.entity.cat_id + "/attr_str/" + activity_case_list.attr_str + "/p/" + p + "/order/" +  order, null, true, index,
					_MyHandler);
			
		}
	}

	@Override
	public void onFirstUserVisible() {
		// Loads with the current p and order when the base class calls this hook.
		index();
	}

	@Override
	public void onDestroyView() {
		// Stops the runnable, which otherwise reposts itself every second and keeps touching
		// ll_page.
		handler.removeCallbacks(runnable);
		super.onDestroyView();
	}
}
