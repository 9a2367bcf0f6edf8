/*
 * Shows one discover category's articles as a paged pull-to-refresh list, and hides or shows the
 * main screen's bars as the user drags. The category id arrives through the constructor. The first
 * load is delayed after first visibility; after that, pull-down loads page 1 and pull-up loads the
 * next page. Each reply reaches _MyHandler, which replaces or appends rows, advances p and
 * max_page, and installs an empty view when no rows have arrived. The touch listener reaches into
 * Activity_main to toggle the discover title bar and rg.
 */
package com.zalrerio.cynodex.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_main;
import com.zalrerio.cynodex.adapter.Adapter_recommend_to_you;
import com.zalrerio.cynodex.entity.Entity_article;
import com.zalrerio.cynodex.fragment.base.LazyFragment;
import com.zalrerio.cynodex.home_page.activity.Activity_project_details;
import com.zalrerio.cynodex.utils.DateUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Suppresses the lint warning about a fragment with a non-default constructor.
 */
@SuppressLint("ValidFragment")
public class Fragment_discover_child extends LazyFragment {
	private Activity_main activity_main;
	private View view;
	@ViewInject(R.id.ptr)
	private PullToRefreshListView ptr; 
	private List<Entity_article> list_recommend_to_you = new ArrayList<Entity_article>();
	@ViewInject(R.id.tv_empty_list)
	private TextView tv_empty_list;
	private Adapter_recommend_to_you adapter_recommend_to_you;
	private boolean isUp = false;
	private int p = 1;
	/**
	 * Starts at -1, so a pull-up before any reply shows the no-more toast.
	 */
	private int max_page = -1;
	/**
	 * Y of the first move event in the current gesture; the drag distance is measured from it.
	 */
	private float downY;	
	private static final int recommend_to_you = 1;
	/**
	 * Sent as term_id. It stays 0 when the no-argument constructor is used.
	 */
	private int cat_id = 0;
	
	public Fragment_discover_child(int cat_id) {
		this.cat_id = cat_id;
	}
	
	public Fragment_discover_child(){
		
	}

	/**
	 * Also receives what 99 from the pull-up path. Since 99 never equals recommend_to_you, that
	 * message only ends the refresh spinner.
	 */
	private MyHandler _MyHandler = new MyHandler(getActivity()) { 
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ptr.onRefreshComplete();
			if (msg.what == recommend_to_you) {
				JSONObject json = (JSONObject) msg.obj;
				JSONObject data = json.optJSONObject("data");
				List<Entity_article> list_p = JSON.parseArray(data.optJSONArray("position_data").toString(), Entity_article.class);
				
				// Page 1 replaces the list; later pages append.
				if (p == 1) {
					list_recommend_to_you.clear();
				}
				list_recommend_to_you.addAll(list_p);
				adapter_recommend_to_you.setData(list_recommend_to_you);
				adapter_recommend_to_you.notifyDataSetChanged();
				
				// Example: a reply with page 1 and max_page 2 sets p to 2. One pull-up then loads
				// page 2, after which p is 3, exceeds max_page, and pull-up shows the toast.
				p = data.optInt("page") + 1;
				max_page = data.optInt("max_page");
				
				if (!isUp) {
					ptr.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最近更新:"+ DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
				} else {
					ptr.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("最近更新:"+ DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
				}
				
				// 列表为空时显示提示
				if (list_recommend_to_you.size() < 1) {
					// The empty view is set only after a reply leaves the list with no rows.
					ptr.setEmptyView(getEmptyView(tv_empty_list, R.drawable.search_empty, "暂无数据~"));
				}

			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity_main = (Activity_main) getActivity();
		initView(inflater, container);
		return view;
	}

	private void initView(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.fragment_discover_child, container,false);
		ViewUtils.inject(this, view);
	}
	
	
	@Override
	public void onFirstUserVisible() {
		super.onFirstUserVisible();
		// Waits 500 ms, then shows the refresh header and loads page 1.
		mHandler.postDelayed(r, 500);
	}
	
	private Handler mHandler = new Handler();

	private Runnable r = new Runnable() {
		
		@Override
		public void run() {
			// Skips the load if the view has not been injected.
			if (ptr != null) {
				ptr.setRefreshing();
				recommend_to_you(cat_id);
			}
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops a pending delayed load so it cannot run after destruction.
		mHandler.removeCallbacks(r);
		mHandler = null;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView has injected ptr, so the adapter and listeners can attach to it.
		adapter_recommend_to_you = new Adapter_recommend_to_you(getActivity());
		ptr.setAdapter(adapter_recommend_to_you);
		setListener();
	}
	/**
	 * True between gestures. The first MOVE of each gesture records downY and clears the flag, and
	 * ACTION_UP sets it again.
	 */
	private boolean isDown = true;
	
	private void setListener() {
		ptr.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// 当手指按下的时候
				case MotionEvent.ACTION_DOWN:

					break;
				// 当手指移动的时候
				case MotionEvent.ACTION_MOVE:
					if (isDown) {
						downY = event.getY();
						isDown = false;
					} 
					// 向下滑动超过100时显示标题栏和底部导航
					if (event.getY() - downY > Activity_main.SLIDE_DISTANCE) {
						activity_main.fragment_discover.tb_rl.setVisibility(View.VISIBLE);
						activity_main.rg.setVisibility(View.VISIBLE);
					}
					// 向上滑动超过100时隐藏标题栏和底部导航
					if (event.getY() - downY < -Activity_main.SLIDE_DISTANCE) {
						activity_main.fragment_discover.tb_rl.setVisibility(View.GONE);
						activity_main.rg.setVisibility(View.GONE);
					}
					break;
				// 当手指移起的时候
				case MotionEvent.ACTION_UP:
					isDown = true;
					break;
				}
				// Returning false leaves the event to the list, so it still scrolls and refreshes.
				return false;
			}
		});

		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isUp = false;
				p = 1;
				recommend_to_you(cat_id);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isUp = true;
				// Same rule as the case list: loads only while p has not passed max_page.
				if (max_page >= p) {
					recommend_to_you(cat_id);
				} else {
					ToastUtil.show(getActivity(), "暂无更多数据！");
					_MyHandler.sendEmptyMessage(99);
				}
			}
		});
		
		/**设置Listview的item的点击监听事件*/
		ptr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Shifts the position down by one, so position 1 opens the first article.
				Activity_project_details.intent(getActivity(),
						list_recommend_to_you.get(position-1));
			}

		});
	}
	
	private void recommend_to_you(int catId) {
		// The reply comes back with message code recommend_to_you, which routes it to the branch
		// in handleMessage.
		HttpUtil.getInstance(getActivity()).get(
				"Xdb/Index/position_for_you_in_paging/p/" + p + "/term_id/" + catId,
				null, true, recommend_to_you, _MyHandler);
	}

}
