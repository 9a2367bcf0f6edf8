/*
 * Builds the mall home screen as one pull-to-refresh list. Two header views hold an ad pager and a
 * category grid, and the mall sections are the rows below them. Three requests (ads, categories
 * and the section list) go out when the activity is created, when the fragment is first visible
 * and on each pull. Their replies all come back to _MyHandler, keyed by msg.what, which parses the
 * JSON with fastjson and feeds the matching view. An event of type 7 sends the stored industry id
 * to the server, and that reply (what 666) reloads all three requests and the host's left mall
 * menu.
 */
package com.zalrerio.cynodex.mall.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.eventbus.BaseEvent;
import com.eventbus.BaseJsonEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_main;
import com.zalrerio.cynodex.activity.NewHomeActivity;
import com.zalrerio.cynodex.activity.base.BaseSlidingFragmentActivity;
import com.zalrerio.cynodex.adapter.Adapter_home_category;
import com.zalrerio.cynodex.entity.Entity_ad;
import com.zalrerio.cynodex.entity.Entity_home_category;
import com.zalrerio.cynodex.entity.Entity_home_mall;
import com.zalrerio.cynodex.fragment.base.LazyFragment;
import com.zalrerio.cynodex.home.HomeActivity;
import com.zalrerio.cynodex.home_page.activity.Activity_search;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.mall.adapter.Adapter_home_mall;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_commodity_list;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_fashion_new;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_shopping_cart;
import com.zalrerio.cynodex.user_center.activity.Activity_message_center;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.AdViewPager;
import com.zalrerio.cynodex.widget.MyGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_mall_home_new extends LazyFragment {

	@ViewInject(R.id.ptr)
	private PullToRefreshListView ptr;
	@ViewInject(R.id.tb_ib_left)
	public ImageButton tb_ib_left;
	@ViewInject(R.id.tb_rl)
	public RelativeLayout tb_rl;
	@ViewInject(R.id.tb_tv)
	private TextView tb_tv;
	@ViewInject(R.id.tb_ib_right)
	private ImageButton tb_ib_right;
	@ViewInject(R.id.tb_ib_right1)
	private ImageButton tb_ib_right1;

	private ListView lv;
	private View adView;
	private View catView;

	private AdViewPager advp;
	private MyGridView mgvCategory;
	private Adapter_home_category adapter_home_category;
	private Adapter_home_mall adapter_home_mall;

	private List<Entity_ad> list_ad = new ArrayList<>();
	private List<Entity_home_category> list_home_category = new ArrayList<>();
	private List<Entity_home_mall> list_home_shop = new ArrayList<>();
	/**
	 * Number of two-item rows made from the style-5 section's items in the shop_index reply; it is
	 * reset to 0 on each reply that has sections.
	 */
	private int rowCount;
	private Entity_home_mall currentRow = null;
	/**
	 * Items of the last style-5 section found in the list reply; the extra rows are subList views
	 * over it.
	 */
	private List<Entity_ad> list_cache = new ArrayList<>();

	/** The host: HomeActivity, or NewHomeActivity and Activity_main with their sliding menus. */
	private FragmentActivity activity;
	
	/**
	 * The three request codes come back as msg.what in _MyHandler.
	 */
	private final int shop_ad = 1;
	private final int shop_cat = 2;
	private final int shop_index = 3;
	private boolean isDown = true;
	private float downY;

	public Fragment_mall_home_new() {
	}
	
	@SuppressLint("SimpleDateFormat") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		// Registered here and unregistered in onDestroy; while registered, onEventMainThread
		// receives events on the main thread.
		EventBus.getDefault().register(this);
		View v = inflater.inflate(R.layout.fragment_mall_home_new, container,
				false);
		// Injection fills the @ViewInject fields and binds myOnClick, so every injected view is
		// null before this line.
		ViewUtils.inject(this, v);
		tb_ib_left.setImageResource(R.drawable.icon_screening);//商城列表图标
		tb_ib_right1.setVisibility(View.VISIBLE);

		// The headers go on the inner ListView and are added before the adapter is set, which
		// ListView needs on older Android versions; the ad pager is added first, so it sits above
		// the category grid.
		lv=ptr.getRefreshableView();
		// advp
		adView = View.inflate(getActivity(), R.layout.item_home_mall_advp,null);
		advp = (AdViewPager) adView.findViewById(R.id.advp);
		lv.addHeaderView(adView);
		// category
		adapter_home_category = new Adapter_home_category(getActivity());
		catView = View.inflate(getActivity(),R.layout.item_home_mall_category, null);
		mgvCategory = (MyGridView) catView.findViewById(R.id.mgv_category);
		mgvCategory.setAdapter(adapter_home_category);
		lv.addHeaderView(catView);
		// mall
		adapter_home_mall = new Adapter_home_mall(getActivity());
		// Starts with the empty list; each shop_index reply hands the adapter a new list object.
		adapter_home_mall.setData(list_home_shop);
		ptr.setAdapter(adapter_home_mall);

		setListener();
		
		return v;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	public void onEventMainThread(BaseEvent event) {
		if (event instanceof BaseJsonEvent) {
			switch (event.getEventType()) {
			// Only type 7 does anything, and it starts the reload through setIndustry; other event
			// types are ignored.
			case 7:// 刷新-商城
				setIndustry();
				LogUtils.d("刷新_商城"+UserCache.getInstance(activity).getIndustryId()+"::"+UserCache.getInstance(activity).getIndstryName());
				break;
			}
		}
	}
	private void setIndustry() {
		// The handler reloads the screen only when this reply arrives as what 666, so the three
		// requests are sent after this one has finished.
		HttpUtil.getInstance(activity).set_cur_industry(_MyHandler, UserCache
				.getInstance(activity).getIndustryId(), 666, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		get_shop_ad();
		get_shop_cat();
		get_shop_list();
	}

	// 监听
	private void setListener() {
		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull reloads the three sections and the host's left menu.
				onFirstUserVisible();
				refreshLeftMenu();
			}
		});

		advp.setOnAdItemClickListener(new AdViewPager.OnAdItemClickListener() {
			@Override
			public void onAdItemClick(int position) {
				LogUtils.d("json:::item");
				// position indexes list_ad, the same list the pager was given in the shop_ad
				// reply.
				Tools.adIntent(activity,list_ad.get(position));
			}
		});

		mgvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Entity_home_category entity=list_home_category.get(position);
				// A category whose name is this literal opens the fashion page instead of the
				// commodity list.
				if(entity.name.equals("时尚新品")){
					startActivity(new Intent(getActivity(),Activity_fashion_new.class));
					return;
				}
				Activity_commodity_list.intent(getActivity(),
						entity.cat_id,entity.name,entity.order, true);
			}
		});
	}

	/** Reloads the host's left mall menu (Activity_main adds it when its mall tab first shows). */
	private void refreshLeftMenu() {
		// A host that is neither HomeActivity nor NewHomeActivity is cast to Activity_main.
		Fragment_menu_left_mall menu = activity instanceof HomeActivity ? ((HomeActivity) activity).getFragment_menu_left_mall()
				: activity instanceof NewHomeActivity ? ((NewHomeActivity) activity).fragment_menu_left_mall
				: ((Activity_main) activity).fragment_menu_left_mall;
		if (menu != null) menu.refresh();
	}

	private void showMenu() {
		// HomeActivity opens its menu itself; any other host is treated as a
		// BaseSlidingFragmentActivity.
		if (activity instanceof HomeActivity) ((HomeActivity) activity).showMenu();
		else ((BaseSlidingFragmentActivity) activity).getSlidingMenu().showMenu();
	}

	// 第一次可见时调用 刷新
	@Override
	public void onFirstUserVisible() {
		// When the fragment is detached there is no Activity for HttpUtil, so nothing is
		// requested.
		if (getActivity() == null) {
			return;
		}

		get_shop_ad();
		get_shop_cat();
		get_shop_list();
	}

	// 处理事件
	@OnClick({ R.id.tb_ib_left, R.id.tb_ib_right, R.id.tb_ib_right1, R.id.et })
	private void myOnClick(View view) {
		switch (view.getId()) {
		case R.id.tb_ib_left:
			showMenu();
			break;
		case R.id.et:
			// 2 is the same argument the left mall menu passes to its search.
			Activity_search.intent(getActivity(), 2);
			break;
		case R.id.tb_ib_right:// 消息
			startActivity(new Intent(getActivity(), Activity_message_center.class));
			break;
		case R.id.tb_ib_right1:// 购物车
			startActivity(new Intent(getActivity(), Activity_shopping_cart.class));
			break;

		default:
			break;
		}
	}

	/**
	 * Becoming visible again requests nothing; reloads come from the first visible time, a pull or
	 * an industry change.
	 */
	@Override
	public void onUserVisible() {
	}

	// 网络_----------------------------------------------------

	private void get_shop_ad() {//广告位----------------------------------------
		// The reply arrives as shop_ad, with the ad array under data.
		HttpUtil.getInstance(getActivity()).get_content(_MyHandler,
				"app_shop_index_slider",shop_ad);
	}

	private void get_shop_cat() {//获取分类数据-------------------------------------------
		// The reply arrives as shop_cat, and its data object holds the categorys array.
		HttpUtil.getInstance(getActivity()).get("mall/index/categorys", null, true,
				shop_cat, _MyHandler);
	}

	private void get_shop_list() {//获取商城首页列表----------------------------------------
		RequestParams params = new RequestParams();
		 params.addBodyParameter("layout_type", "2");
		 params.addBodyParameter("platform", "2");
		// The reply arrives as shop_index, with the section array under data.
		HttpUtil.getInstance(getActivity()).post("Xdb/Ad/get_layout_identify_list", params, true, shop_index,
				_MyHandler);
	}

	// handler------------------------------------------
	@SuppressLint("HandlerLeak") private MyHandler _MyHandler = new MyHandler(
			getActivity()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// This runs for every reply, so whichever of the three answers first ends the
			// pull-to-refresh spinner.
			ptr.onRefreshComplete();

			switch (msg.what) {
			case 666://切换行业
				onFirstUserVisible();
				refreshLeftMenu();
				break;
			case shop_ad:
				JSONObject result1 = (JSONObject) msg.obj;
				JSONArray array1 = result1.optJSONArray("data");
				// list_ad is replaced, not appended to, so the pager and the click handler both
				// see the latest set.
				list_ad = JSON.parseArray(array1.toString(), Entity_ad.class);
				advp.setImagesUrl(list_ad);
				break;
			case shop_cat:
				JSONObject result2 = (JSONObject) msg.obj;
				JSONObject obj = result2.optJSONObject("data");
				list_home_category = JSON.parseArray(
						obj.optJSONArray("categorys").toString(),
						Entity_home_category.class);
				if (list_home_category != null & list_home_category.size() > 0) {
					adapter_home_category.setData(list_home_category);
					// Setting the adapter again makes the grid rebuild its cells from the new
					// data.
					mgvCategory.setAdapter(adapter_home_category);
				}
				break;
			case shop_index:
				JSONObject result3 = (JSONObject) msg.obj;
				JSONArray array3 = result3.optJSONArray("data");
				LogUtils.d("json_商城"+":::::"+array3.toString());
				list_home_shop = JSON.parseArray(array3.toString(),
						Entity_home_mall.class);
				
				if(list_home_shop!=null&&list_home_shop.size()>0){
					
					// If there are several style-5 sections, the last one found supplies
					// list_cache and rowCount.
					rowCount=0;
					for(int i=0;i<list_home_shop.size();i++){
						if(list_home_shop.get(i).style==5){
							list_cache=list_home_shop.get(i).list;
							// rowCount is n/2, rounded down. For example, 7 items give rowCount 3,
							// and 8 give 4, the last row holding item 7 alone.
							rowCount=list_cache.size()/2;
						}
					}
					// Rows start at i=1 and take items 1+2i and 2+2i, so items 0 to 2 go into no
					// extra row. Each new style-5 row is appended after every section the server
					// sent. With 7 items, rowCount is 3, so i runs 1 and 2 and gives rows of items
					// 3,4 and 5,6.
					for(int i=1;i<rowCount;i++){
						currentRow=new Entity_home_mall();
						currentRow.style=5;
						// subList returns views over list_cache, so these rows share its items.
						currentRow.list=list_cache.subList(1+i*2,Math.min(1+i*2+2,list_cache.size()));
						list_home_shop.add(currentRow);
					}
					adapter_home_mall.setData(list_home_shop);
					adapter_home_mall.notifyDataSetChanged();
					// Posted so the jump to the top runs after the list has taken the new data.
					lv.post(new Runnable() {
						@Override
						public void run() {
							lv.setSelection(0);
						}
					});
				}
				break;
			}
		}
	};
}
