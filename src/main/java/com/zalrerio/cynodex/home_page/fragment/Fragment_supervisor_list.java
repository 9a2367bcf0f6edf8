/*
 * Shows a paged, sortable list of supervision units loaded from the server, with pull-down to
 * reload and pull-up to append the next page. index() builds the request path from the shared page
 * counter p, the sort code order, the checkbox filter and attr_str. The response arrives in
 * _MyHandler, which highlights the active sort tab, merges the "company" array into list, and
 * advances p and max_page. A scroll listener works out which page of six rows is on screen and
 * shows a page indicator, and a one-second Runnable fades that indicator out once scrolling stops.
 */
package com.zalrerio.cynodex.home_page.fragment;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.home_page.activity.Activity_supervisor_individual_page;
import com.zalrerio.cynodex.home_page.activity.Activity_supervisor_list;
import com.zalrerio.cynodex.home_page.adapter.Adapter_list_page_supervisor;
import com.zalrerio.cynodex.home_page.entity.Entity_supervisor;
import com.zalrerio.cynodex.utils.DateUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 监理单位
 *
 */
public class Fragment_supervisor_list extends Fragment {
	
	@ViewInject(R.id.ptr)
	private PullToRefreshListView ptr;
	
	@ViewInject(R.id.tv_default)
	private TextView tv_default;
	@ViewInject(R.id.tv_good_reputation)
	private TextView tv_good_reputation;
	@ViewInject(R.id.tv_turnover)
	private TextView tv_turnover;
	@ViewInject(R.id.tv_turnover_quantity)
	private TextView tv_turnover_quantity;
	
	@ViewInject(R.id.cb)
	private CheckBox cb;
	
	@ViewInject(R.id.ll_page)
	private LinearLayout ll_page;
	@ViewInject(R.id.tv_current_page)
	private TextView tv_current_page;
	@ViewInject(R.id.tv_total_pages)
	private TextView tv_total_pages;
	
	/**
	 * Rows per page used only by the page-indicator arithmetic in onScroll; it is never sent with
	 * the request.
	 */
	private final int MAX_PER_PAGE_COMPANY=6;
	private AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
	/**
	 * Idle countdown: the runnable decrements it every second and onScroll resets it to 1, so the
	 * fade starts on the first tick with no scrolling. Below zero it keeps falling and does not
	 * fade again until a scroll resets it.
	 */
	private int recLen=1;
	private Handler handler=new Handler();
	private Runnable runnable =new Runnable() {
		@Override
		public void run() {
			recLen--;
			if(recLen==0){
				ll_page.startAnimation(alphaAnimation);
			}
			// Reposts itself every second until onDestroyView removes it.
			handler.postDelayed(this, 1000);
		}
	};
	
	private Adapter_list_page_supervisor adapter;
	
	private View view;
	private Activity_supervisor_list activity;
	private boolean isUp=false;
	/**
	 * Page to request next. After a response it holds the returned page plus one, and a value of 1
	 * makes the handler replace the list rather than append to it.
	 */
	public int p=1;
	/**
	 * Stays -1 until the first response, so the indicator stays hidden and pull-up compares
	 * against no real limit.
	 */
	private int max_page=-1;
	private int order = 0;
	public String attr_str="";
	
	private List<Entity_supervisor> list = new ArrayList<Entity_supervisor>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (Activity_supervisor_list)getActivity();
		view=inflater.inflate(R.layout.fragment_supervisor_list, container,false);
		ViewUtils.inject(this,view);
		
		ptr.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新");
        ptr.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在刷新…");
        ptr.getLoadingLayoutProxy(false, true).setReleaseLabel("松开刷新");
        tv_default.setSelected(true);
        
		adapter = new Adapter_list_page_supervisor(getActivity());
		ptr.setAdapter(adapter);
		alphaAnimation.setDuration(3000);
		alphaAnimation.setFillAfter(true);
		// Calling run() directly takes recLen from 1 to 0 at once, so the indicator starts fading,
		// then the one-second loop begins.
		runnable.run();
		
		setListener();
		index();
		return view;
	}
	
	@Override
	public void onDestroyView() {
		// Without this the runnable keeps reposting itself and animating ll_page after the view is
		// gone.
		handler.removeCallbacks(runnable);
		super.onDestroyView();
	}
	
	private void setListener() {
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				p = 1;
				index();
			}
		});
		
		ptr.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions count the pull-to-refresh header row, hence the offset of one into
				// list.
				Activity_supervisor_individual_page.intent(getActivity(),list.get(position-1).id);
			}
		});
		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isUp=false;
				p = 1;
				index();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isUp = true;
				// Example: page 3 of max_page 3 leaves p at 4, so 3>=4 fails and the toast is
				// shown.
				if(max_page>=p){
					index();
				}else{
					ToastUtil.show(getActivity(), "暂无更多数据");
					isUp = false;
					// Message 99 differs from index (0), so the handler only calls
					// onRefreshComplete to close the footer spinner.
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
				int lastVisibleItem_index = firstVisibleItem+visibleItemCount-1;	//最后一个可见模块的索引
				int lastVisibleItem_page;
				// Rounds the index up to a page. First 5 plus 4 visible gives index 8, 8%6 is 2,
				// so page 8/6+1=2. Index 6 gives exactly page 1.
				if(lastVisibleItem_index%MAX_PER_PAGE_COMPANY==0){
					lastVisibleItem_page = lastVisibleItem_index/MAX_PER_PAGE_COMPANY;
				}else{
					lastVisibleItem_page = lastVisibleItem_index/MAX_PER_PAGE_COMPANY+1;
				}
				
				// Removes the header and footer rows; 14 rows total means 12 loaded, which rounds
				// up to 2 pages.
				int currentTotalItemCount = totalItemCount-2;	//适配器中已载入的项数
				int total_pages_int;
				if(currentTotalItemCount%MAX_PER_PAGE_COMPANY==0){
					total_pages_int = currentTotalItemCount/MAX_PER_PAGE_COMPANY;
				}else{
					total_pages_int = currentTotalItemCount/MAX_PER_PAGE_COMPANY+1;
				}
				
				// The footer row can be visible past the loaded data, so the page is clamped to
				// what is loaded.
				if(lastVisibleItem_page > total_pages_int){
					lastVisibleItem_page = total_pages_int;
				}
				
				tv_current_page.setText(lastVisibleItem_page+"");	//更新底部TV
				if(max_page>0){
					ll_page.setVisibility(View.VISIBLE);
				}
				// Cancels any fade in progress and restarts the countdown, so the indicator stays
				// visible while the list moves.
				ll_page.clearAnimation();
				recLen=1;
			}
		});
	}

	/**
	 * Reloads only when the tapped tab is not already selected. The tab is highlighted later in
	 * the handler, only after a successful response. Order codes used are 0, 4, 2 and 1.
	 */
	@OnClick({R.id.tv_default,R.id.tv_good_reputation,R.id.tv_turnover,R.id.tv_turnover_quantity})
	private void myOnClick(View v){
		switch(v.getId()){
			case R.id.tv_default:
				if(!tv_default.isSelected()){
					p = 1;
					order = 0;
					index();
				}
				break;
			case R.id.tv_good_reputation:
				if(!tv_good_reputation.isSelected()){
					p = 1;
					order = 4;
					index();
				}
				break;
			case R.id.tv_turnover:
				if(!tv_turnover.isSelected()){
					p = 1;
					order = 2;
					index();
				}
				break;
			case R.id.tv_turnover_quantity:
				if(!tv_turnover_quantity.isSelected()){
					p = 1;
					order = 1;
					index();
				}
				break;
		}
	}
	
	private MyHandler _MyHandler=new MyHandler(getActivity()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ptr.onRefreshComplete();
			// Only the list request (index, 0) updates data; other messages just end the refresh
			// animation.
			if (msg.what==index) {
				switch(order){
					case 0:	//默认
						tv_default.setSelected(true);
						tv_good_reputation.setSelected(false);
						tv_turnover.setSelected(false);
						tv_turnover_quantity.setSelected(false);
						break;
					case 1:	//接单量
						tv_default.setSelected(false);
						tv_good_reputation.setSelected(false);
						tv_turnover.setSelected(false);
						tv_turnover_quantity.setSelected(true);
						break;
					case 2:	//营业额
						tv_default.setSelected(false);
						tv_good_reputation.setSelected(false);
						tv_turnover.setSelected(true);
						tv_turnover_quantity.setSelected(false);
						break;
					case 4:	//评价
						tv_default.setSelected(false);
						tv_good_reputation.setSelected(true);
						tv_turnover.setSelected(false);
						tv_turnover_quantity.setSelected(false);
						break;
				}
				// isUp picks whether the header (pull-down) or footer (pull-up) label gets the
				// update time.
				if(!isUp){
					ptr.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最近更新:"+DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
				}else{
					ptr.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("最近更新:"+DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
				}
				isUp=false;
				
				JSONObject obj = ((JSONObject)msg.obj).optJSONObject("data");
				
				List<Entity_supervisor> temp_list = JSON.parseArray(obj.optJSONArray("company").toString(),Entity_supervisor.class);
				// p still holds the requested page here, so page 1 replaces the list and later
				// pages append to it.
				if(p==1){
					list.clear();
				}
				list.addAll(temp_list);
				adapter.setData(list);
				adapter.notifyDataSetChanged();
				// p becomes the server's page plus one; a returned page 2 makes the next pull-up
				// ask for page 3.
				p = obj.optInt("page")+1;
				max_page = obj.optInt("max_page");
				tv_total_pages.setText(max_page+"");
				// The empty-list placeholder is set only when nothing at all was loaded.
				if(list.size()<1){
					ptr.setEmptyView(activity.getEmptyView((TextView)view.findViewById(R.id.tv_empty_list),R.drawable.search_empty,"暂无监理~"));
				}
			}
		}
	};
	
	/**
	 * Chooses one of four paths from attr_str and the checkbox. For example, p=2, order=4, checked
	 * and empty attr_str gives "xdb/supervision/index/p/2/order/4/is_order_receiving/1".
	 */
	public void index() {
		if("".equals(attr_str)){
			if(cb.isChecked()){
				HttpUtil.getInstance(getActivity()).get("xdb/supervision/index/p/"+p+"/order/"+order+"/is_order_receiving/1",null,true,index,_MyHandler);
			}else{
				HttpUtil.getInstance(getActivity()).get("xdb/supervision/index/p/"+p+"/order/"+order,null,true,index,_MyHandler);
			}
		}else{
			if(cb.isChecked()){
				HttpUtil.getInstance(getActivity()).get("xdb/supervision/index/p/"+p+"/order/"+order+"/attr_str/"+attr_str+"/is_order_receiving/1",null,true,index,_MyHandler);
			}else{
				HttpUtil.getInstance(getActivity()).get("xdb/supervision/index/p/"+p+"/order/"+order+"/attr_str/"+attr_str,null,true,index,_MyHandler);
			}
		}
	}
	
	/**
	 * Message code for the list request, checked in handleMessage against the separate 99 used to
	 * end an empty pull-up.
	 */
	private final int index=0;
}
