/*
 * Shows the goods of one category in a pull-to-refresh grid that loads page by page. The category
 * id comes from the constructor and is read back from the arguments in onCreateView. The first
 * load waits until the fragment first becomes visible: a delayed runnable puts the grid into its
 * refreshing state, the refresh listener calls index(), and myHandler receives the response,
 * replaces or extends the list and stores the next page and max_page. Pull-up fetches another page
 * only while max_page has not been passed.
 */
package com.zalrerio.cynodex.shopping_mall.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.fragment.base.LazyFragment;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_commodity_category;
import com.zalrerio.cynodex.shopping_mall.adapter.Adapter_commodity;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_commodity;
import com.zalrerio.cynodex.utils.DateUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.ToastUtil;
import com.zalrerio.cynodex.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A non-default constructor is declared. It also keeps type_id in the arguments, which the
 * framework hands back when it recreates this fragment with the no-arg constructor.
 */
@SuppressLint("ValidFragment")
public class Fragment_commodity_category extends LazyFragment {

	@ViewInject(R.id.ptr)
	private PullToRefreshGridView ptr;
	@ViewInject(R.id.iv_back_top)
	private ImageView iv_back_top;//回到顶部
	
	private View view;
	
	private Activity_commodity_category activity;
	
	private List<Entity_commodity> list = new ArrayList<Entity_commodity>();
	
	private Adapter_commodity adapter;
	
	private boolean isUp = false;
	
	 /**
	  * Number of the next page to request; each list response sets it to the returned page plus
	  * one.
	  */
	 private int page = 1;  
	 
	 /**
	  * Stays -1 until the first response arrives, so a pull-up before then always takes the
	  * no-more-data branch.
	  */
	 private int max_page = -1;
	 
	 private int type_id = 0;
	 
	 public Fragment_commodity_category(int type_id){
	     super();
	     this.type_id = type_id;
	     Bundle arguments = new Bundle();
	     arguments.putInt("type_id", type_id);
	     setArguments(arguments);
	 }
	 public Fragment_commodity_category(){
	     super();
	 }
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		activity = (Activity_commodity_category) getActivity();
		// Without this, an instance recreated through the no-arg constructor would request type_id
		// 0.
		if (getArguments() != null) type_id = getArguments().getInt("type_id");
		initView(inflater,container);
		return view;
	}


	private void initView(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.fragment_fashion_list_2, container,false);
		ViewUtils.inject(this,view);
		
		//上拉刷新设置
		ptr.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新");
		ptr.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在刷新…");
		ptr.getLoadingLayoutProxy(false, true).setReleaseLabel("松开刷新");
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new Adapter_commodity(getActivity());
		ptr.setAdapter(adapter);
		setListener();
	}

	private Handler mHandler = new Handler();
	
	@Override
	public void onFirstUserVisible() {
		super.onFirstUserVisible();
		// The load runs 500 ms after first visibility and goes through setRefreshing, so the grid
		// shows its loading indicator while the request runs.
		mHandler.postDelayed(refreshRunnable, 500);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The pending runnable is removed first so it cannot fire after destruction; mHandler is
		// null afterwards, so nothing may post to it later.
		mHandler.removeCallbacks(refreshRunnable);
		mHandler =null;
	}
	
	private Runnable refreshRunnable = new Runnable() {  
		@Override  
		public void run() {
			if(ptr!=null){
				ptr.setRefreshing();
			}
		}  
	};
	
	
	private void setListener() {
		//设置item的点击事件
		ptr.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Tools.goToGoodsDetails(getActivity(), list.get(position));
			}
		});
		
		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				isUp = false;
				page = 1;
				index();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				isUp = true;
				// Example: after a response with page 2 and max_page 3, page is 3 and this fetches
				// page 3; that response sets page to 4, so the following pull-up shows the toast
				// instead.
				if(max_page>=page){
					index();
				}else{
					ToastUtil.show(getActivity(),"暂无更多数据");
					// 99 is not the index code, so the handler only ends the refresh animation;
					// isUp stays true until the next list response resets it.
					myHandler.sendEmptyMessage(99);
				}
			}
		});
		
	}
	
	@SuppressLint("HandlerLeak")
	private MyHandler myHandler = new MyHandler(getActivity()){
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			// Runs for every message, so the pull indicator stops spinning whatever the request
			// code.
			ptr.onRefreshComplete();
			// index is the request code passed in index(), so only list responses reach this branch.
			if(message.what==index){
				// isUp picks which loading layout gets the timestamp: the header after a
				// pull-down, the footer after a pull-up.
				if(!isUp){
					ptr.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最近更新:"+DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
				}else{
					ptr.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("最近更新:"+DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
				}
				isUp = false;
				JSONObject jsonObject = (JSONObject)message.obj;
				JSONObject data = jsonObject.optJSONObject("data");
				List<Entity_commodity> list = JSON.parseArray(data.optJSONArray("items").toString(), Entity_commodity.class);
				// page still holds the requested page at this point, so a first-page response
				// replaces the list instead of appending; page is advanced only below.
				if(page==1){
					Fragment_commodity_category.this.list.clear();
				}
				Fragment_commodity_category.this.list.addAll(list);
				adapter.setData(Fragment_commodity_category.this.list);
				adapter.notifyDataSetChanged();
				page = data.optInt("page") + 1;
				max_page =data.optInt("max_page");
				if(Fragment_commodity_category.this.list.size()<1){
					ptr.setEmptyView(activity.getEmptyView((TextView)view.findViewById(R.id.tv_empty_list),R.drawable.search_empty, "暂无商品"));
				}
			}
		}
	};
	
	
	
	//获取商品列表
	private final static int index = 0;
	public void index(){
		// Page and category travel in the URL path; the request code index is what lets myHandler
		// recognise the reply.
		HttpUtil.getInstance(getActivity()).get("Mall/Goods/index/p/"+page+"/type_id/"+type_id, null, true, index, myHandler);
	}

}
