/*
 * Lists goods of the activity's goods type in a pull-to-refresh grid, with four sort tabs,
 * optional attribute, group and booking filters, and a fading page indicator. onCreateView reads
 * the initial sort code from the activity's intent, marks the matching tab, starts the indicator
 * timer and requests page 1 at once. Tab clicks, refresh() and pull-down all reset p to 1 and call
 * index(); myHandler then replaces or extends list and stores the next page and max_page.
 * Scrolling shows the indicator and restarts its countdown, and runnable fades it out.
 */
package com.zalrerio.cynodex.shopping_mall.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_commodity_list;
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

public class Fragment_commodity_list extends Fragment {

	@ViewInject(R.id.ptr)
	private PullToRefreshGridView ptr;
	
	@ViewInject(R.id.tv_default)
	private TextView tv_default;	//默认排序
	
	@ViewInject(R.id.tv_sales_volume)
	private TextView tv_sales_volume;	//销量
	
	@ViewInject(R.id.tv_price)
	private TextView tv_price;	//价格
	
	@ViewInject(R.id.tv_good_reputation)
	private TextView tv_good_reputation;	//好评率	
	
	@ViewInject(R.id.ll_page)
	private LinearLayout ll_page;// 下拉分页信息层
	@ViewInject(R.id.tv_current_page)
	private TextView tv_current_page;
	@ViewInject(R.id.tv_total_pages)
	private TextView tv_total_pages;
	
	private Activity_commodity_list activity_commodity_list;
	
	private View view;
	
	private Adapter_commodity adapter;
	
	/**
	 * Used only by the scroll indicator; if the server returns a different number of goods per
	 * page, the shown page number drifts from the server's pages.
	 */
	private final int MAX_PER_PAGE_COMMODITY = 12;// 每页显示12个商品
	private int recLen = 1; // 设置消失时间
	private Handler handler = new Handler();;
	private boolean isUp = false;
	/**
	 * Next page to request; each list response sets it to the returned page plus one.
	 */
	public int p = 1;  
	private int max_page = -1;
	/**
	 * Sort code sent in the URL: 0 default, 2 sales, 6 rating, and 3 or 4 for price depending on
	 * the price tab's activated state.
	 */
	private int order = 0;
	/**
	 * An empty string means no attribute filter, and index() then adds no attr_str body parameter.
	 */
	public String  attr_str="";  //属性搜索字段
	private int is_group = 0;//是不是拼团商品
	private int is_booking = 0;//是不是预约商品
	
	private List<Entity_commodity> list = new ArrayList<Entity_commodity>();
	
	/**
	 * Fades from opaque to transparent; with fillAfter set in onCreateView the layer stays
	 * invisible after the fade until clearAnimation runs on the next scroll.
	 */
	private AlphaAnimation alphaAnimation= new AlphaAnimation(1, 0);// 定义动画
	
	/**
	 * 动画消失部分
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Ticks once a second until onDestroyView removes it. The fade starts only on the tick
			// that reaches exactly 0, about one second after the last scroll.
			recLen--;
			if (recLen == 0) {
				ll_page.startAnimation(alphaAnimation);
			}
			handler.postDelayed(this, 1000);
		}
	};
	
	
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		activity_commodity_list = (Activity_commodity_list) getActivity();
		view = inflater.inflate(R.layout.fragment_shop_list, container,false);
		ViewUtils.inject(this,view);
		//上拉刷新设置
		ptr.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新");
		ptr.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在刷新…");
		ptr.getLoadingLayoutProxy(false, true).setReleaseLabel("松开刷新");
		// Only codes 0 and 3 preselect a tab here; 3 also activates the price tab, so the next
		// click on it switches to 4.
		order = getActivity().getIntent().getIntExtra("ORDER", 0);
		if(order==0){//默认排序
			tv_default.setSelected(true);
		}else if(order == 3){
			tv_price.setSelected(true);
			tv_price.setActivated(true);
		}
		adapter = new Adapter_commodity(getActivity());
		ptr.setAdapter(adapter);
		alphaAnimation.setDuration(3000);// 设置动画持续时间
		alphaAnimation.setFillAfter(true);
		// Calling run directly does the first tick at once: recLen drops from 1 to 0, the fade
		// starts, and the one-second loop keeps going on handler.
		runnable.run();
		setListener();
		index();
		return view;
	}


	private void setListener() {
		//设置item的点击事件
		ptr.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				//商品详情
				Tools.goToGoodsDetails(getActivity(), list.get(position));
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
				if(max_page>=p){
					index();
				}else{
					ToastUtil.show(getActivity(),"暂无更多数据");
					// isUp is cleared before message 99 because the handler only ends the refresh
					// animation for that code and would never reset it.
					isUp = false;
					myHandler.sendEmptyMessage(99);
				}
			}
		});
		
		// 定义滑动监听器
		ptr.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				int lastPage;//数据分页当前页码
				// Ceiling division of the count through the last visible item by the page size.
				// Example: firstVisibleItem 20 and visibleItemCount 6 give 26, 26 % 12 is 2, so
				// lastPage is 3.
				if((firstVisibleItem+visibleItemCount)%MAX_PER_PAGE_COMMODITY==0){
					lastPage = (firstVisibleItem+visibleItemCount)/MAX_PER_PAGE_COMMODITY;
				}else{
					lastPage = (firstVisibleItem+visibleItemCount)/MAX_PER_PAGE_COMMODITY + 1;
				}
				int totalPage;//数据总页码
				if(totalItemCount%MAX_PER_PAGE_COMMODITY == 0){
					totalPage = totalItemCount/MAX_PER_PAGE_COMMODITY ;
				}else{
					totalPage = totalItemCount/MAX_PER_PAGE_COMMODITY + 1;
				}
				// Clamped to totalPage, itself the ceiling of totalItemCount / 12, so the number
				// never exceeds the pages loaded; with 30 items that is 3.
				if(lastPage>totalPage){
					lastPage = totalPage;//修正页码
				}
				tv_current_page.setText(lastPage+"");
				// The layer is made visible only after a response set a positive max_page, so
				// before the first load it stays hidden.
				if(max_page>0){
					ll_page.setVisibility(View.VISIBLE);
				}
				// Cancels a running or finished fade so the layer shows again while scrolling.
				ll_page.clearAnimation();
				recLen = 1;
			}
		});
		
	}
	

	@SuppressLint("NewApi")
	@OnClick({R.id.tv_default,R.id.tv_sales_volume,R.id.tv_price,R.id.tv_good_reputation})
	private void myOnClick(View v){
		switch (v.getId()) {
		case R.id.tv_default://默认排序
			// Clicking the tab that is already selected does nothing, so the same sort is not
			// requested twice; price is the one tab that reloads on a repeat click.
			if(!tv_default.isSelected()){
				tv_default.setSelected(true);
				tv_sales_volume.setSelected(false);
				tv_price.setSelected(false);
				tv_good_reputation.setSelected(false);
				p = 1;
				order = 0;
				index();
			}
			break;
		case R.id.tv_sales_volume://销量
			if(!tv_sales_volume.isSelected()){
				tv_default.setSelected(false);
				tv_sales_volume.setSelected(true);
				tv_price.setSelected(false);
				tv_good_reputation.setSelected(false);
				p = 1;
				order = 2;
				index();
			}
			break;
		case R.id.tv_price://价格	
			if(!tv_price.isSelected()){//未被选中
				tv_default.setSelected(false);
				tv_sales_volume.setSelected(false);
				tv_price.setSelected(true);
				tv_good_reputation.setSelected(false);
				// A newly selected price tab keeps its activated state: not activated sends 4,
				// activated sends 3, and the state is not flipped.
				if(!tv_price.isActivated()){//未激活状态
					order = 4;
				}else{
					order = 3;
				}
			}else{
				// Clicking the selected price tab flips its activated state and switches between 3
				// and 4.
				if(!tv_price.isActivated()){//未激活状态
					order = 3;
					tv_price.setActivated(true);
				}else{
					order = 4;
					tv_price.setActivated(false);
				}
			}
			p = 1;
			index();
			break;
		case R.id.tv_good_reputation://好评率
			if(!tv_good_reputation.isSelected()){
				tv_default.setSelected(false);
				tv_sales_volume.setSelected(false);
				tv_price.setSelected(false);
				tv_good_reputation.setSelected(true);
				p = 1;
				order = 6;
				index();
			}
			break;
		}
	}
	
	
	
	@SuppressLint("HandlerLeak")
	private MyHandler myHandler = new MyHandler(getActivity()){
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			ptr.onRefreshComplete();
			if(message.what==index){
				if(!isUp){
					ptr.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最近更新:"+DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
				}else{
					ptr.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("最近更新:"+DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
				}
				isUp = false;
				JSONObject jsonObject = (JSONObject)message.obj;
				JSONObject data = jsonObject.optJSONObject("data");
				List<Entity_commodity> list = JSON.parseArray(data.optJSONArray("items").toString(), Entity_commodity.class);
				// p still holds the requested page here, so a first-page response replaces the
				// list and later pages append; p is advanced only afterwards.
				if(p==1){
					Fragment_commodity_list.this.list.clear();
				}
				Fragment_commodity_list.this.list.addAll(list);
				adapter.setData(Fragment_commodity_list.this.list);
				adapter.notifyDataSetChanged();
				p = data.optInt("page") + 1;
				max_page =data.optInt("max_page");
				// The total shown in the indicator is the server's max_page, while the current
				// number comes from onScroll's own count.
				tv_total_pages.setText(max_page+"");
				if(Fragment_commodity_list.this.list.size()<1){
					ptr.setEmptyView(activity_commodity_list.getEmptyView((TextView)view.findViewById(R.id.tv_empty_list),R.drawable.search_empty, "暂无商品"));
				}
			}
		}
	};
	
	
	/**
	 * 
	 * @param attr_str 筛选属性
	 * @param is_group 是否是拼团商品
	 * @param is_booking 是否是预约商品
	 */
	public void refresh(String attr_str,int is_group,int is_booking){
		// Changes only the filters and the page; the current sort code and tab selection are kept.
		this.attr_str = attr_str;
		this.is_group = is_group;
		this.is_booking = is_booking;
		p = 1;
		index();
	}
	
	//获取商品列表
	private final int index = 0;
	public void index(){
		RequestParams params = new RequestParams();
		// attr_str is the only value sent in the POST body; all other parameters go in the path.
		if(!"".equals(attr_str)){
			params.addBodyParameter("attr_str", attr_str);
		}
		// goods_type_id is read from the hosting activity at each call, including the first one
		// from onCreateView.
		HttpUtil.getInstance(getActivity()).post("Mall/Goods/index/p/"+p+"/order/"+order+"/type_id/"+activity_commodity_list.goods_type_id+"/is_group/"+is_group+"/is_booking/"+is_booking, params, true, index, myHandler);
	}

	@Override
	public void onDestroyView() {
		// Removed before super so the endless one-second loop stops and never touches ll_page
		// after the view is torn down.
		handler.removeCallbacks(runnable);
		super.onDestroyView();
	}

}
