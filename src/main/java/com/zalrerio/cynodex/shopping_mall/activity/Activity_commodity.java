/*
 * Shows one product's detail screen. init() reads the product id from the intent and requests its
 * details. When the `view` reply arrives, the handler parses it into `entity`, fills the image
 * carousel, prices, commitments and rating, opens the first tab and builds the spec popup.
 * Add-to-cart and buy send their request at once if a quantity was already confirmed. Otherwise
 * they open the popup with the isAddCart or isBuy flag set, and the popup's confirm callback
 * finishes the action. `entity`, `nums` and `valStr` are shared by the handler, the click handler
 * and that callback.
 */
package com.zalrerio.cynodex.shopping_mall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_view_thumbnail;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.mall.Activity_confirm_order;
import com.zalrerio.cynodex.shopping_mall.adapter.Adapter_cd_commitment;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_commodity;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_goods_pics;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_goods_spec;
import com.zalrerio.cynodex.shopping_mall.fragment.Fragment_graphic_details;
import com.zalrerio.cynodex.shopping_mall.fragment.Fragment_product_attribute;
import com.zalrerio.cynodex.shopping_mall.fragment.Fragment_recommended_product;
import com.zalrerio.cynodex.shopping_mall.popup_window.PopupWindow_specification_parameter;
import com.zalrerio.cynodex.shopping_mall.popup_window.PopupWindow_specification_parameter.OnConfirmListener;
import com.zalrerio.cynodex.user_center.activity.Activity_message_center;
import com.zalrerio.cynodex.user_chat.activity.Activity_dialog;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.widget.MyGridView;
import com.zalrerio.cynodex.widget.MyImgScroll;
import com.zalrerio.cynodex.widget.MyImgScroll.OnSingleTouchListener;
import com.zalrerio.cynodex.widget.MyScrollView;
import com.zalrerio.cynodex.widget.MyScrollView.OnScrollListener;
import com.zalrerio.cynodex.widget.ScrollViewContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Activity_commodity extends BaseFragmentActivity {
	/**
	 * Intent extra key for the product id. intent() writes it and init() reads it, falling back to
	 * 0 when it is absent.
	 */
	private static final String ID = "ID";

	private Adapter_cd_commitment adapter_cd_commitment;

	@ViewInject(R.id.msv_top)
	private MyScrollView msv_top;
	@ViewInject(R.id.msv_bottom)
	private MyScrollView msv_bottom;

	@ViewInject(R.id.rl_title_bar)
	private RelativeLayout rl_title_bar;
	@ViewInject(R.id.v_title_bottom)
	private View v_title_bottom;
	@ViewInject(R.id.iv_to_top)
	private ImageView iv_to_top;

	@ViewInject(R.id.svc)
	private ScrollViewContainer svc;
	@ViewInject(R.id.mis)
	private MyImgScroll mis;
	@ViewInject(R.id.ll_indicate)
	private LinearLayout ll_indicate;

	@ViewInject(m.xin.com.cynodex.R.id.tv_name)
	private TextView tv_name;
	@ViewInject(m.xin.com.cynodex.R.id.tv_price)
	private TextView tv_price;
	@ViewInject(R.id.tv_market_price)
	private TextView tv_market_price;
	@ViewInject(R.id.tv_turnover)
	private TextView tv_turnover;
	@ViewInject(R.id.tv_express_fee)
	private TextView tv_express_fee;
	@ViewInject(R.id.tv_ship_address)
	private TextView tv_ship_address;
	@ViewInject(R.id.mgv_commitment)
	private MyGridView mgv_commitment;
	@ViewInject(R.id.rb_evaluate)
	private RatingBar rb_evaluate;
	@ViewInject(R.id.tv_evaluate_average)
	private TextView tv_evaluate_average;
	@ViewInject(R.id.tv_evaluate_quantity)
	private TextView tv_evaluate_quantity;
	@ViewInject(R.id.tv_select_size)
	private TextView tv_select_size;
	@ViewInject(R.id.tv_store)
	private TextView tv_store;
	@ViewInject(R.id.tv_service)
	private TextView tv_service;
	@ViewInject(R.id.tv_share)
	private TextView tv_share;
	@ViewInject(R.id.rg)
	private RadioGroup rg;
	@ViewInject(R.id.fl_tab0)
	private FrameLayout fl_tab0;
	@ViewInject(R.id.fl_tab1)
	private FrameLayout fl_tab1;
	@ViewInject(R.id.fl_content)
	private FrameLayout fl_content;

	@ViewInject(R.id.iv_message)
	private ImageView iv_message;
	@ViewInject(R.id.iv_cart)
	private ImageView iv_cart;
	@ViewInject(R.id.iv_return)
	private ImageView iv_return;
	@ViewInject(R.id.btn_add_cart)
	private Button btn_add_cart;
	@ViewInject(R.id.btn_buy)
	private Button btn_buy;

	/**
	 * 请求index
	 */
	private final int view = 0;
	/**
	 * These values go out with each HttpUtil request and come back as msg.what, so the handler's
	 * switch needs all three to be distinct.
	 */
	private final int add_cart = 1;
	private final int buy_now = 2;

	private Fragment_graphic_details fragment_graphic_details;
	private Fragment_product_attribute fragment_product_attribute;
	private Fragment_recommended_product fragment_recommended_product;

	private PopupWindow_specification_parameter popupWindow_specification_parameter;

	/**
	 * Null until the `view` reply is parsed. The carousel, store and service clicks check it
	 * before use.
	 */
	public Entity_commodity entity;
	private int id;// 商品id
	private List<View> views = new ArrayList<View>();// viewpager的view
	/**
	 * Quantity from the last popup confirm. It stays 0 until then, and the cart and buy buttons
	 * treat 0 as "open the popup first".
	 */
	private int nums;// 数量
	/**
	 * Built in the confirm callback as "type:value," pairs, for example "color:red,size:L,".
	 */
	private String valStr = "";// 商品那个规格

	@Override
	public int getLayout() {
		return R.layout.activity_commodity;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// The inherited title bar is hidden; this screen styles its own rl_title_bar from the
		// scroll listener instead.
		tb_rl.setVisibility(View.GONE);
		// 删除线
		tv_market_price.setPaintFlags(tv_market_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// With no extra, id is 0, and the detail request goes to ".../id/0".
		id = getIntent().getIntExtra(ID, 0);
		adapter_cd_commitment = new Adapter_cd_commitment(this);
		mgv_commitment.setAdapter(adapter_cd_commitment);
		msv_bottom.smoothScrollTo(0, 0);

		// Listeners are set before the request goes out, so they are in place by the time the
		// reply fills the views.
		setListener();
		view();
	}

	private void setListener() {
		msv_top.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {

			}
		});
		msv_bottom.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {
				// Any scroll above 0 moves the tab group into fl_tab1 and makes the title bar
				// opaque white with its divider and back-to-top icon shown. At 0 everything
				// reverts. The getParent() checks stop the group being moved again on every scroll
				// event. Removing it before addView matters, because Android rejects adding a view
				// that still has a parent.
				if (scrollY > 0) {
					if (rg.getParent() != fl_tab1) {
						fl_tab0.removeView(rg);
						fl_tab1.addView(rg);
					}
					rl_title_bar.setBackgroundColor(Color
							.parseColor("#ffffff"));
					v_title_bottom.setVisibility(View.VISIBLE);
					iv_to_top.setVisibility(View.VISIBLE);
				} else {
					if (rg.getParent() != fl_tab0) {
						fl_tab1.removeView(rg);
						fl_tab0.addView(rg);
					}
					rl_title_bar.setBackgroundColor(Color
							.parseColor("#00000000"));
					v_title_bottom.setVisibility(View.GONE);
					iv_to_top.setVisibility(View.GONE);
				}
			}
		});

		// Opens the full-screen viewer with every picture URL, starting at the carousel's current
		// page. Taps before the details load are ignored.
		mis.setOnSingleTouchListener(new OnSingleTouchListener() {
			@Override
			public void onSingleTouch(View v) {
				if (entity != null) {
					Activity_view_thumbnail.intent(Activity_commodity.this,
							Entity_goods_pics.urls(entity.getGoods_pics()),
							mis.getCurrentItem());
				}
			}
		});
		rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked radio button to a tab index for setTab.
				switch (checkedId) {
				case R.id.rb0:// 图文详情
					setTab(0);
					break;
				case R.id.rb1:// 产品参数
					setTab(1);
					break;
				case R.id.rb2:// 推荐商品
					setTab(2);
					break;
				}
			}
		});
	}

	/**
	 * Records which button opened the popup, so the confirm callback knows whether to add to cart
	 * or buy. When both are false (opened from tv_select_size), confirm only stores the selection.
	 */
	private boolean isAddCart;
	private boolean isBuy;

	@OnClick({ R.id.iv_return, R.id.iv_message, R.id.iv_cart, R.id.tv_select_size, R.id.tv_store,
			R.id.tv_service, R.id.iv_to_top, R.id.ll_evaluate, R.id.btn_add_cart, R.id.btn_buy,
			R.id.tv_share })
	private void myOnClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		case R.id.iv_message:
			startActivity(new Intent(this, Activity_message_center.class));
			break;
		case R.id.iv_cart:
			startActivity(new Intent(this, Activity_shopping_cart.class));
			break;

		case R.id.tv_select_size:
			isAddCart = false;
			isBuy = false;
			// The popup is created only in the `view` reply, so taps before the details load do
			// nothing.
			if (popupWindow_specification_parameter != null) {
				popupWindow_specification_parameter.showAtLocation(svc,
						Gravity.CENTER, 0, 0);
			}
			break;
		case R.id.tv_store:
			if (entity != null) {
				Activity_shop_details.intent(this, entity.getShop_id());
			}
			break;
		case R.id.tv_service:
			if (entity != null) {
				Activity_dialog.intent(Activity_commodity.this,
						entity.getShop_name(), entity.getCompany_id());
			}
			break;
		case R.id.iv_to_top:
			// Resets the title bar and tab group at once, the same way the scrollY 0 branch does,
			// rather than waiting for a scroll callback.
			svc.toTop();
			if (rg.getParent() != fl_tab0) {
				fl_tab1.removeView(rg);
				fl_tab0.addView(rg);
			}
			rl_title_bar.setBackgroundColor(Color.parseColor("#00000000"));
			v_title_bottom.setVisibility(View.GONE);
			iv_to_top.setVisibility(View.GONE);
			break;
		case R.id.ll_evaluate:
			Activity_evaluate_list.intent(this, id);
			break;
		case R.id.btn_add_cart:// 加入购物车
			// A positive nums means a selection was already confirmed, so the request reuses it.
			// Otherwise the popup opens and its confirm callback sends the request.
			if (nums > 0) {
				add_cart(nums, valStr);
			} else {
				isAddCart = true;
				isBuy = false;
				if (popupWindow_specification_parameter != null) {
					popupWindow_specification_parameter.showAtLocation(svc,
							Gravity.CENTER, 0, 0);
				}
			}
			break;
		case R.id.btn_buy:// 立即购买
			if (nums > 0) {
				buy_now(nums, valStr);
			} else {
				isBuy = true;
				isAddCart = false;
				if (popupWindow_specification_parameter != null) {
					popupWindow_specification_parameter.showAtLocation(svc,
							Gravity.CENTER, 0, 0);
				}
			}
			break;
		}
	}

	private void InitViewPager(List<Entity_goods_pics> list) {
		// Cleared first so that a repeated detail reply replaces the carousel pages instead of
		// appending to them. mis.start() consumes this list.
		views.clear();
		for (int i = 0; i < list.size(); i++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ScaleType.FIT_XY);
			ImageUtil.showImage(this, list.get(i).getUrl(), iv);
			views.add(iv);
		}
	}

	/**
	 * 获取商品详情
	 */
	private void view() {
		// The reply is delivered to _MyHandler with msg.what equal to `view`.
		HttpUtil.getInstance(this).get(
				"Mall/Goods/view/id/" + id, null, true, view,
				_MyHandler);
	}

	/**
	 * 添加购物车
	 */
	private void add_cart(int nums, String valStr) {
		RequestParams param = new RequestParams();
		// Reads entity without a null check. This is reached only after nums > 0 or from the
		// popup, and both exist only after entity is parsed.
		param.addBodyParameter("goodsId", "" + entity.getId());
		param.addBodyParameter("nums", "" + nums);
		param.addBodyParameter("valStr", valStr);
		HttpUtil.getInstance(this).post(
				"Mall/Mallcart/add_cart/user_id/"
						+ UserCache.getInstance(this).getUserId() + "/token/"
						+ UserCache.getInstance(this).getToken(), param, true,
				add_cart, _MyHandler);
	}

	/**
	 * 立即购买
	 */
	private void buy_now(int nums, String valStr) {
		RequestParams param = new RequestParams();
		param.addBodyParameter("goodsId", "" + entity.getId());
		param.addBodyParameter("nums", "" + nums);
		param.addBodyParameter("price", entity.getGoods_mall_price());
		param.addBodyParameter("valStr", valStr);
		// User id and token travel in the URL path, taken from UserCache at call time.
		HttpUtil.getInstance(this).post(
				"Mall/Mallorder/buy_now/user_id/"
						+ UserCache.getInstance(this).getUserId() + "/token/"
						+ UserCache.getInstance(this).getToken(), param, true,
				buy_now, _MyHandler);
	}

	private void setTab(int i) {
		// Hides every fragment already created, then adds the chosen one on first use or shows it
		// afterwards, so each tab's fragment is built once and kept. For example, tabs 0, 1, 0 add
		// the first fragment, add the second while hiding the first, then show the first again.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		hideFragments(ft);
		switch (i) {
		case 0:
			if (fragment_graphic_details == null) {
				fragment_graphic_details = new Fragment_graphic_details();
				ft.add(R.id.fl_content, fragment_graphic_details);
			} else {
				ft.show(fragment_graphic_details);
			}
			break;
		case 1:
			if (fragment_product_attribute == null) {
				fragment_product_attribute = new Fragment_product_attribute();
				ft.add(R.id.fl_content, fragment_product_attribute);
			} else {
				ft.show(fragment_product_attribute);
			}
			break;
		case 2:
			if (fragment_recommended_product == null) {
				fragment_recommended_product = new Fragment_recommended_product();
				ft.add(R.id.fl_content, fragment_recommended_product);
			} else {
				ft.show(fragment_recommended_product);
			}
			break;
		}
		ft.commit();
	}

	/**
	 * 隐藏所有已创建的fragment
	 */
	private void hideFragments(FragmentTransaction ft) {
		if (fragment_graphic_details != null)
			ft.hide(fragment_graphic_details);
		if (fragment_product_attribute != null)
			ft.hide(fragment_product_attribute);
		if (fragment_recommended_product != null)
			ft.hide(fragment_recommended_product);
	}

	private MyHandler _MyHandler = new MyHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case view:
				// Each case reads msg.obj as the JSON reply and its "data" object.
				JSONObject json = (JSONObject) msg.obj;
				JSONObject data = json.optJSONObject("data");
				entity = JSON.parseObject(data.toString(),
						Entity_commodity.class);

				InitViewPager(entity.getGoods_pics());
				mis.start(Activity_commodity.this, views, 0, ll_indicate,
						R.layout.ad_bottom_item, R.id.ad_item_v,
						R.drawable.icon_more_green,
						R.drawable.icon_more_gray);

				tv_name.setText(entity.getGoods_title());
				// An empty price_area (no price range across specs) falls back to the single mall
				// price.
				if (!"".equals(entity.getPrice_area())) {// 规格价格区间
					tv_price.setText(entity.getPrice_area());
				} else {
					tv_price.setText(entity.getGoods_mall_price());
				}
				tv_market_price.setText(entity.getGoods_market_price());
				tv_turnover.setText("成交" + entity.getGoods_sales_nums() + "笔");
				tv_express_fee.setText("快递 ￥" + entity.getGoods_freight());
				adapter_cd_commitment.setData(entity.getEnsure());
				adapter_cd_commitment.notifyDataSetChanged();

				rb_evaluate.setRating(entity.getStar_avg());
				tv_evaluate_average.setText(entity.getStar_avg() + "");
				tv_evaluate_quantity.setText("评价（"
						+ entity.getGoods_comment_total_nums() + "）");

				// Shows the first tab directly; the checked state of the radio group is not
				// changed here.
				setTab(0);
				// The popup is rebuilt with the freshly parsed entity on every detail reply.
				popupWindow_specification_parameter = new PopupWindow_specification_parameter(
						Activity_commodity.this, entity,
						new OnConfirmListener() {
							@Override
							public void onConfirm(Map<String, String> map,
									int num, String actualPrice,
									List<Entity_goods_spec> list) {

								// Walks the spec types in list order to build two strings: the
								// display text and valStr. For example, types color and size with
								// red and L chosen give " ''red'' ''L''" and "color:red,size:L,".
								StringBuilder sb = new StringBuilder();
								StringBuilder sb2 = new StringBuilder();
								for (int i = 0; i < list.size(); i++) {
									String type = list.get(i).getType();
									sb.append(" ''" + map.get(type) + "''");
									sb2.append(type + ":" + map.get(type) + ",");
								}
								tv_select_size.setText("已选择:" + sb);
								nums = num;
								valStr = sb2.toString();

								// Both flags false means the popup was opened only to choose, so
								// nothing is sent.
								if (isAddCart) {
									add_cart(nums, valStr);
								}
								if (isBuy) {
									buy_now(nums, valStr);
								}
								popupWindow_specification_parameter.dismiss();
							}
						});

				// Scrolls back to the top after the filled content has changed the layout.
				msv_bottom.smoothScrollTo(0, 0);
				break;
			case add_cart:
				showToast("添加成功");
				break;
			case buy_now:
				// Hands the reply's data object, as a JSON string, to the order confirmation
				// screen.
				JSONObject json1 = (JSONObject) msg.obj;
				JSONObject data1 = json1.optJSONObject("data");
				Activity_confirm_order
						.intent(Activity_commodity.this, data1.toString(), 0);
				break;
			}
		}
	};

	/**
	 * Launches this screen for a product id, stored under the ID extra.
	 */
	public static void intent(Context context, int id) {
		Intent intent = new Intent(context, Activity_commodity.class);
		intent.putExtra(ID, id);
		context.startActivity(intent);
	}

}
