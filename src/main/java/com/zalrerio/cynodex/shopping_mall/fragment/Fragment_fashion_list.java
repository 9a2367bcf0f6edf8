/*
 * Shows one category's fashion goods in a pull-to-refresh list that is fetched from the server
 * page by page. The first load waits until the fragment is first shown to the user and then fires
 * 500 ms later. Pull-down starts again at page 1, and pull-up asks for page p unless p is past
 * max_page. Every request replies to _MyHandler, which stops the refresh animation, replaces or
 * extends list_fashion, and stores the next page number and the page count. Scroll events show the
 * back-to-top button once the estimated scroll offset passes 1.5 screen heights.
 */
package com.zalrerio.cynodex.shopping_mall.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.fragment.base.LazyFragment;
import com.zalrerio.cynodex.mall.Activity_commodity_details;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_fashion_new;
import com.zalrerio.cynodex.shopping_mall.adapter.Adapter_fashion_new;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_fashion_new;
import com.zalrerio.cynodex.utils.DateUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.ToastUtil;
import com.zalrerio.cynodex.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 

* @ClassName: Fragment_fashion_list

* @Description: 时尚版块里的商品列表

 */ 
public class Fragment_fashion_list extends LazyFragment {

	/**
	 * Request code passed to HttpUtil and matched again in _MyHandler.handleMessage.
	 */
	private static final int GET_FASHION_LIST_INDEX = 0;

	@ViewInject(R.id.ptr)
	private PullToRefreshListView ptr;
	@ViewInject(R.id.iv_back_top)
	private ImageView iv_back_top;

	private View view;
	private Activity_fashion_new activity;
	private ListView listView;
	private List<Entity_fashion_new> list_fashion = new ArrayList<>();
	private Adapter_fashion_new adapter_fashion;

	/**
	 * True when the latest request came from a pull-up, so the reply stamps the footer's label
	 * instead of the header's.
	 */
	private boolean isUp = false;
	private int p = 1;// 加载更多起始页

	/**
	 * Last page number reported by the server. It stays -1 until the first reply, so a pull-up
	 * before any load is treated as having no more pages.
	 */
	private int max_page = -1;
	private int cat_id = 0;// 列表类型id
	
	private Handler mHandler=new Handler();// 延迟触发首次刷新
	/**
	 * Posted from onFirstUserVisible; the ptr check skips the load when the views were never
	 * injected.
	 */
	private Runnable r=new Runnable(){
		@Override
		public void run() {
			if (ptr!=null) {
				ptr.setRefreshing();
				get_fashion_list(cat_id);
			}
		}
		
	};
	// 定义Handler
	private MyHandler _MyHandler = new MyHandler(getActivity()) {
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, including the what value 99 sent by pull-up when no pages
			// remain, so the spinner stops in every case.
			ptr.onRefreshComplete();
			switch (msg.what) {
			// 请求商品列表
			case GET_FASHION_LIST_INDEX:
				// isUp decides which loading layout gets the time stamp: the header after a
				// pull-down, the footer after a pull-up.
				if (!isUp){
					ptr.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
							"最近更新:" + DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
				}
				else{
					ptr.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
							"最近更新:" + DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));;
				}
				JSONObject jo = ((JSONObject) msg.obj).optJSONObject("data");
				JSONArray ja = jo.optJSONArray("goods_list");
				List<Entity_fashion_new> list = JSON.parseArray(ja.toString(),
						Entity_fashion_new.class);
				// p still holds the page that was just requested, because it is only advanced
				// below. A page-1 reply therefore replaces the list, and any later page is
				// appended.
				if (p == 1){
					list_fashion.clear();
				}
				list_fashion.addAll(list);
				adapter_fashion.setData(list_fashion);
				adapter_fashion.notifyDataSetChanged();
				// Example: a reply with page 2 sets p to 3, which is the page the next pull-up
				// will request.
				p = jo.optInt("page") + 1;
				max_page= jo.optInt("max_page");
				// When the merged list is empty, the host activity builds the empty view with its
				// placeholder text and image.
				if (list_fashion.size() < 1) {
					ptr.setEmptyView(activity.getEmptyView((TextView) view.findViewById(R.id.tv_search_empty), R.drawable.search_empty, "暂无商品~"));
					return;
				}
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host must be Activity_fashion_new, because the handler calls its getEmptyView.
		activity = (Activity_fashion_new) getActivity();
		// The arguments must carry catId, which selects the goods type in every request URL.
		cat_id = getArguments().getInt("catId");
		initView(inflater, container);
		return view;
	}

	private void initView(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.fragment_fashion_list, container,
				false);
		ViewUtils.inject(this, view);
	}

	@OnClick({ R.id.iv_back_top })
	private void MyOnClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back_top:
			listView.requestFocusFromTouch();
			listView.setSelection(0);
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView has injected ptr; the inner ListView receives the adapter and
		// all listeners.
		listView = ptr.getRefreshableView();
		adapter_fashion = new Adapter_fashion_new(getActivity());
		listView.setAdapter(adapter_fashion);
		setListener();
		
	}
	
	@Override
	public void onFirstUserVisible() {
		super.onFirstUserVisible();
		// The first load is delayed by 500 ms through r rather than started inline.
		mHandler.postDelayed(r, 500);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops a first load that is still pending, so it cannot run after the fragment is
		// destroyed.
		mHandler.removeCallbacks(r);
		mHandler=null;
	}
	private void setListener(){
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@SuppressLint("NewApi") 
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@SuppressLint("NewApi") 
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Example: with a 1920 px screen, the button appears once getScrollY exceeds 2880
				// and hides again below that.
				if (getScrollY() > Tools.getScreenHeight(getActivity()) * 1.5) {
					iv_back_top.setVisibility(View.VISIBLE);
				} else {
					iv_back_top.setVisibility(View.GONE);
				}
			}
		});
		// 下拉刷新 上拉加载更多事件
		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isUp = false;
				// Resetting p to 1 makes the reply replace the list instead of appending to it.
				p = 1;
				get_fashion_list(cat_id);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isUp = true;
				// Example: after a reply with page 3 and max_page 3, p is 4, so 3 < 4 and no
				// request is made. Message 99 reaches the handler only to end the refresh.
				if (max_page < p) {
					ToastUtil.show(getActivity(), "暂无更多时尚新品！");
					_MyHandler.sendEmptyMessage(99);
					return;
				} 
				get_fashion_list(cat_id);
			}
		});
		//monitor item by click 
		ptr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The refreshable list reports positions one higher than the index in
				// list_fashion, hence arg2-1.
				Activity_commodity_details.intent(getActivity(), list_fashion.get(arg2-1).goods_id);
			}
		});
	}
	/**
	 * 

	* @Title: getScrollY

	* @Description: TODO(获取ListView列表一共滚动了多少个px)

	* @return int 返回ListView列表一共滚动了多少个px

	 */
	public int getScrollY() {
		// Estimates the offset by assuming every row is as tall as the first visible child; with
		// no children it returns 0.
		View c = listView.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = listView.getFirstVisiblePosition();
		int top = c.getTop();

		// Example: with first visible position 3, row height 200, top -50 and list height 1000,
		// the result is 50 + 600 + 1000 = 1650.
		return -top + firstVisiblePosition * c.getHeight()
				+ (firstVisiblePosition >= 1 ? listView.getHeight() : 0);
	}
	/**
	 * 

	* @Title: get_fashion_list

	* @Description: TODO(获取具体每一个商品列表)

	* @param @param id 列表id(cat_id)

	* @return void 返回类型

	 */
	private void get_fashion_list(int id){
		// Example: id 5 with p 2 requests ".../goods_type_id/5/p/2", and the reply arrives on
		// _MyHandler as GET_FASHION_LIST_INDEX.
		HttpUtil.getInstance(getActivity()).get(
				"mall/activity/fashion_product/goods_type_id/"+ id + "/p/" + p,
				null, true, GET_FASHION_LIST_INDEX, _MyHandler);
	}
}
