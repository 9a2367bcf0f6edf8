/*
 * Shows one product's detail page: it fetches the product by id, fills an image carousel, price,
 * rating and guarantee rows, and adds a tabbed lower section with HTML details, attributes and
 * recommended products. The request is sent from onResume, and also again when a countdown ends;
 * the reply reaches the shared _MyHandler under code 0, which rebuilds the page for one of three
 * product kinds: ordinary with an optional flash sale, group buy, or presale. A spec-selection
 * popup is built from each reply, and it feeds add-to-cart and buy-now posts, whose replies return
 * to the same handler under codes 1 and 2. The lower scroll view remembers an offset for each tab,
 * and it moves the tab strip between two containers so the strip stays pinned once the page is
 * scrolled.
 */
package com.zalrerio.cynodex.mall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_view_thumbnail;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_evaluate_list;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_shop_details;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_shopping_cart;
import com.zalrerio.cynodex.shopping_mall.adapter.Adapter_cd_commitment;
import com.zalrerio.cynodex.shopping_mall.adapter.Adapter_cd_product_attribute;
import com.zalrerio.cynodex.shopping_mall.adapter.Adapter_commodity;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_commodity;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_goods_pics;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_goods_spec;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_tg_ys_remaining_time;
import com.zalrerio.cynodex.shopping_mall.popup_window.PopupWindow_specification_parameter;
import com.zalrerio.cynodex.shopping_mall.popup_window.PopupWindow_top_menu;
import com.zalrerio.cynodex.user_chat.activity.Activity_dialog;
import com.zalrerio.cynodex.utils.DateUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.MyLog;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.MyGridView;
import com.zalrerio.cynodex.widget.MyImgScroll;
import com.zalrerio.cynodex.widget.MyListView;
import com.zalrerio.cynodex.widget.MyScrollView;
import com.zalrerio.cynodex.widget.RushBuyCountDownTimerView;
import com.zalrerio.cynodex.widget.ScrollViewContainer;
import com.zalrerio.cynodex.widget.TextProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The lint suppression covers setWebView, which turns JavaScript on so the injected image-click
 * script can call back into JsInterface.
 */
@SuppressLint("SetJavaScriptEnabled")
public class Activity_commodity_details extends BaseFragmentActivity {

    /**
     * Intent extra keys shared by the static intent helpers and init; the helpers write the extras
     * and init reads them back, so the two sides must use the same keys.
     */
    private static final String ID = "ID";
    private static final String ACTIVITY_DATE = "ACTIVITY_DATE";
    private static final String MESSAGE_ID = "MESSAGE_ID";
    /**
     * CSS put in front of the product's HTML body so every image is sized to the full width of the
     * web view and does not overflow horizontally.
     */
    private final String FLUID_IMAGE = "<style type=\"text/css\"> img {width:100%;} </style>";
    /**
     * Optional date segment for the detail request; it stays null or empty unless the caller used
     * the intent overload that takes a date, and view() adds it to the URL only when non-empty.
     */
    private String activity_date = "";
    /**
     * Product id and message id from the intent; both default to 0 when the caller did not supply
     * them, and both always go into the detail URL.
     */
    private int id, message_id;
    /**
     * Image views for the carousel; InitViewPager clears and refills this list on each detail
     * reply before it is handed to mis.start.
     */
    private List<View> views = new ArrayList<>();

    @ViewInject(R.id.layout_cd_product_attribute)
    private LinearLayout layout_cd_product_attribute;
    @ViewInject(R.id.rl_is_over)
    private RelativeLayout rl_is_over;
    @ViewInject(R.id.ll_indicate)
    private LinearLayout ll_indicate;
    @ViewInject(R.id.ll_tg_ys)
    private LinearLayout ll_tg_ys;
    @ViewInject(R.id.ll_pt_tj)
    private LinearLayout ll_pt_tj;
    @ViewInject(R.id.btn_remind)
    private Button btn_remind;
    @ViewInject(R.id.btn_add_cart)
    private Button btn_add_cart;
    @ViewInject(R.id.btn_buy)
    private Button btn_buy;

    @ViewInject(R.id.iv_return)
    private ImageView iv_return;
    @ViewInject(R.id.iv_cart)
    private ImageView iv_cart;
    @ViewInject(m.xin.com.cynodex.R.id.iv_more)
    private ImageView iv_more;
    @ViewInject(R.id.iv_to_top)
    private ImageView iv_to_top;
    @ViewInject(R.id.rl_title_bar)
    private RelativeLayout rl_title_bar;
    @ViewInject(R.id.v_title_bottom)
    private View v_title_bottom;
    /**
     * Top-right menu popup, created once in init and shown below the title bar.
     */
    private PopupWindow_top_menu popupWindow_top_menu;
    /**
     * Spec-selection popup; it stays null until the first detail reply arrives, because it needs
     * the parsed entity, and it is replaced on every later reply.
     */
    private PopupWindow_specification_parameter popupWindow_specification_parameter;

    private Adapter_cd_commitment adapter_cd_commitment;
    private Adapter_commodity adapter_mlhm;
    private Adapter_commodity adapter_recommended_product;
    private Adapter_cd_product_attribute adapter_cd_product_attribute;
    /**
     * Parsed product from the latest detail reply; it is null until the first reply, which is why
     * the click handlers check it before using it.
     */
    private Entity_commodity entity;
    /**
     * Quantity chosen in the spec popup; 0 means no choice is currently held, so add-to-cart and
     * buy open the popup instead of posting. onResume and the popup's dismiss listener reset it to
     * 0.
     */
    private int nums;
    /**
     * Chosen specs as "type:value," pairs, built in the popup confirm callback and sent as the
     * valStr body parameter.
     */
    private String valStr = "";
    /**
     * Price returned by the spec popup for the chosen combination; only buy_now sends it.
     */
    private String actual_price = "";
    /**
     * Visible page of the "buy more" grid: a prefix of entity.getBuy_more() that grows by 12 each
     * time the lower scroll view reaches the bottom. Because the grid's item clicks index into
     * getBuy_more() directly, this list must stay a prefix of it.
     */
    private List<Entity_commodity> list_mlhm = new ArrayList<>();
    @ViewInject(R.id.svc)
    private ScrollViewContainer svc;
    @ViewInject(R.id.msv_bottom)
    private MyScrollView msv_bottom;
    @ViewInject(R.id.msv_top)
    private MyScrollView msv_top;
    @ViewInject(R.id.mis)
    private MyImgScroll mis;
    @ViewInject(R.id.rb_evaluate)
    private RatingBar rb_evaluate;
    @ViewInject(R.id.fl_tab0)
    private FrameLayout fl_tab0;
    @ViewInject(R.id.fl_tab1)
    private FrameLayout fl_tab1;
    @ViewInject(R.id.rg)
    private RadioGroup rg;
    @ViewInject(R.id.wv_graphic_details)
    private WebView wv_graphic_details;
    @ViewInject(R.id.mlv_product_attribute)
    private MyListView mlv_product_attribute;
    @ViewInject(R.id.mgv_recommended_product)
    private MyGridView mgv_recommended_product;
    @ViewInject(R.id.tv_express_fee)
    private TextView tv_express_fee;
    @ViewInject(R.id.mgv_mlhm)
    private MyGridView mgv_mlhm;
    @ViewInject(m.xin.com.cynodex.R.id.tv_name)
    private TextView tv_name;
    @ViewInject(m.xin.com.cynodex.R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_market_price)
    private TextView tv_market_price;
    @ViewInject(R.id.tv_turnover)
    private TextView tv_turnover;
    @ViewInject(R.id.tv_select_size)
    private TextView tv_select_size;
    @ViewInject(R.id.tv_evaluate_average)
    private TextView tv_evaluate_average;
    @ViewInject(R.id.tv_evaluate_quantity)
    private TextView tv_evaluate_quantity;
    @ViewInject(R.id.mgv_commitment)
    private MyGridView mgv_commitment;
    @ViewInject(R.id.tv_ship_address)
    private TextView tv_ship_address;
    @ViewInject(R.id.tv_express_fee1)
    private TextView tv_express_fee1;
    @ViewInject(R.id.tv_estimated_shipping_time)
    private TextView tv_estimated_shipping_time;
    @ViewInject(R.id.tv_end_time)
    private TextView tv_end_time;
    @ViewInject(R.id.tv_service)
    private TextView tv_service;
    @ViewInject(R.id.tv_store)
    private TextView tv_store;
    @ViewInject(R.id.tv_share)
    private TextView tv_share;
    @ViewInject(R.id.tv_tg_ys)
    private TextView tv_tg_ys;
    @ViewInject(R.id.tpb)
    private TextProgressBar tpb;
    @ViewInject(R.id.tv_subscription)
    private TextView tv_subscription;
    @ViewInject(R.id.tv_final_payment)
    private TextView tv_final_payment;
    @ViewInject(R.id.tv_presell_price)
    private TextView tv_presell_price;
    @ViewInject(R.id.ll_price)
    private LinearLayout ll_price;
    @ViewInject(R.id.ll_ys)
    private LinearLayout ll_ys;
    @ViewInject(R.id.view_ys)
    private View view_ys;
    @ViewInject(R.id.tv_sale)
    private TextView tv_sale;
    @ViewInject(R.id.rl_sale)
    private RelativeLayout rl_sale;
    @ViewInject(R.id.tv_discount_price)
    private TextView tv_discount_price;
    @ViewInject(R.id.tv_cost_price)
    private TextView tv_cost_price;
    @ViewInject(R.id.tv_remark)
    private TextView tv_remark;
    @ViewInject(R.id.tv_jkq_jjj)
    private TextView tv_jkq_jjj;
    @ViewInject(R.id.tv_count_down)
    private RushBuyCountDownTimerView tv_count_down;
    @ViewInject(R.id.tv_start_time)
    private TextView tv_start_time;

    /**
     * Last scroll offset of the lower scroll view for each tab, so that switching tabs can restore
     * where the user left that tab.
     */
    private int y_graphic_details;
    private int y_product_attribute;
    private int y_recommended_product;

    /**
     * Runs once to wire the page; the network load happens in onResume, not here, so the data is
     * fetched again each time the page returns to the front.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        tb_rl.setVisibility(View.GONE);
        // The strike-through flag is added to the existing paint flags, so the others are kept.
        tv_market_price.setPaintFlags(tv_market_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        // Missing extras fall back to 0 for the ids and to null for the date; view() treats a null
        // date like an empty one.
        id = getIntent().getIntExtra(ID, 0);
        activity_date = getIntent().getStringExtra(ACTIVITY_DATE);
        message_id = getIntent().getIntExtra(MESSAGE_ID, 0);
        // Must run before any content loads, because the JavaScript bridge and the web view client
        // have to be in place for the image-click injection done in onPageFinished.
        setWebView(); //设置WebView属性，能够执行Javascript脚本

        popupWindow_top_menu = new PopupWindow_top_menu(Activity_commodity_details.this);

        adapter_cd_commitment = new Adapter_cd_commitment(Activity_commodity_details.this);
        mgv_commitment.setAdapter(adapter_cd_commitment);

        adapter_cd_product_attribute = new Adapter_cd_product_attribute(Activity_commodity_details.this);
        mlv_product_attribute.setAdapter(adapter_cd_product_attribute);

        adapter_recommended_product = new Adapter_commodity(Activity_commodity_details.this);
        mgv_recommended_product.setAdapter(adapter_recommended_product);

        adapter_mlhm = new Adapter_commodity(Activity_commodity_details.this);
        mgv_mlhm.setAdapter(adapter_mlhm);

        // Starts the lower scroll view at the top, so that the tab offsets begin at 0.
        msv_bottom.smoothScrollTo(0, 0);

        setListener();
    }

    /**
     * Reloads the product each time the activity resumes, for example after returning from the
     * cart or from the order page, so status, stock and reminder state are current.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Clears any held spec choice so the next add-to-cart or buy tap asks again, and puts the
        // size label back to its prompt text.
        nums = 0;
        tv_select_size.setText("请选择 规格");

        // The detail handler appends to list_mlhm, so the list must be emptied before a reload;
        // otherwise the first page would be added a second time.
        if (list_mlhm != null && list_mlhm.size() > 0) {
            list_mlhm.clear();
        }
        view();
    }

    /**
     * Configures the product-details web view: single-column layout, a wide viewport with overview
     * mode on newer Android versions, JavaScript, the image bridge and the custom client.
     */
    @SuppressLint("NewApi")
    private void setWebView() {
        wv_graphic_details.setHorizontalScrollBarEnabled(false);//水平不显示
        wv_graphic_details.setVerticalScrollBarEnabled(false); //垂直不显示
        WebSettings settings = wv_graphic_details.getSettings();
        //自适应固定尺寸
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The wide viewport and overview mode are only set above API 17; on older versions the
        // single-column layout alone fits the content.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
            settings.setLoadWithOverviewMode(true);
        }

        settings.setMixedContentMode(0);
        settings.setJavaScriptEnabled(true);
        // The bridge name must match the window.imagelistner object that addImageClickListner's
        // script calls, or image taps in the details HTML do nothing.
        wv_graphic_details.addJavascriptInterface(new JsInterface(this), "imagelistner");
        // The custom client cancels loads that hit certificate errors and injects the image-click
        // script once a page finishes.
        wv_graphic_details.setWebViewClient(new MyWebViewClient());
    }

    /**
     * Attaches the scroll, touch, tab, grid and bottom-reached listeners; it is called from init
     * after the adapters exist, because the grid click handlers read the entity lists behind those
     * adapters.
     */
    private void setListener() {
        msv_top.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
            }
        });

        msv_bottom.setOnScrollListener(new MyScrollView.OnScrollListener() {

            @Override
            public void onScroll(int scrollY) {
                // Stores the current offset under whichever tab is checked, so each tab keeps its
                // own position. For example, scrolling to 800 on the attributes tab sets only
                // y_product_attribute to 800.
                switch (rg.getCheckedRadioButtonId()) {
                    case R.id.rb0:
                        y_graphic_details = scrollY;
                        break;

                    case R.id.rb1:
                        y_product_attribute = scrollY;
                        break;

                    case R.id.rb2:
                        y_recommended_product = scrollY;
                        break;
                }

                // Any offset above 0 pins the tab strip into fl_tab1 and turns the title bar
                // opaque with its divider and back-to-top button; an offset of exactly 0 undoes
                // all of this.
                if (scrollY > 0) {
                    // The parent check matters because addView throws if the view already has a
                    // parent, and this runs on every scroll event.
                    if (rg.getParent() != fl_tab1) {
                        fl_tab0.removeView(rg);
                        fl_tab1.addView(rg);
                    }

                    rl_title_bar.setBackgroundColor(Color.parseColor("#ffffff"));
                    v_title_bottom.setVisibility(View.VISIBLE);
                    iv_to_top.setVisibility(View.VISIBLE);
                } else if (scrollY == 0) {
                    if (rg.getParent() != fl_tab0) {
                        fl_tab1.removeView(rg);
                        fl_tab0.addView(rg);
                    }

                    rl_title_bar.setBackgroundColor(Color.parseColor("#00000000"));
                    v_title_bottom.setVisibility(View.GONE);
                    iv_to_top.setVisibility(View.GONE);
                }
            }
        });
        // A tap on the carousel opens the full-screen viewer with all product image URLs, starting
        // at the image currently shown.
        mis.setOnSingleTouchListener(new MyImgScroll.OnSingleTouchListener() {
            @Override
            public void onSingleTouch(View view) {
                if (entity != null) {
                    Activity_view_thumbnail.intent(Activity_commodity_details.this, Entity_goods_pics.urls(entity.getGoods_pics()), mis.getCurrentItem());
                }
            }
        });
        // Shows only the panel for the chosen tab, then posts the runnable so the scroll position
        // is restored after the visibility change has been laid out.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb0:
                        wv_graphic_details.setVisibility(View.VISIBLE);
                        layout_cd_product_attribute.setVisibility(View.GONE);
                        mgv_recommended_product.setVisibility(View.GONE);
                        break;

                    case R.id.rb1:
                        wv_graphic_details.setVisibility(View.GONE);
                        layout_cd_product_attribute.setVisibility(View.VISIBLE);
                        mgv_recommended_product.setVisibility(View.GONE);
                        break;

                    case R.id.rb2:
                        wv_graphic_details.setVisibility(View.GONE);
                        layout_cd_product_attribute.setVisibility(View.GONE);
                        mgv_recommended_product.setVisibility(View.VISIBLE);
                        break;
                }

                // Posting rather than calling directly lets the new panel measure first; scrolling
                // right away could be clamped by the old panel's height.
                _MyHandler.post(runnable);
            }
        });
        mgv_recommended_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid adapter was given this same list in the handler, so the clicked
                // position indexes the same product.
                Tools.goToGoodsDetails(Activity_commodity_details.this, entity.getShop_position().get(position));
            }
        });
        mgv_mlhm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list_mlhm is always a prefix of getBuy_more(), so a visible position maps to the
                // same index in the full list.
                Tools.goToGoodsDetails(Activity_commodity_details.this, entity.getBuy_more().get(position));
            }
        });
        // Loads the next page of up to 12 "buy more" items each time the lower scroll view reaches
        // its bottom, and shows the end marker on the last page.
        msv_bottom.setScrollBottomListener(new MyScrollView.ScrollBottomListener() {
            @Override
            public void scrollBottom() {
                if (entity == null) return;

                // Nothing happens once the whole list is shown. Example with 30 items: the handler
                // shows 12; the first bottom adds 12–24; the second sees 24 + 12 = 36, which is
                // not below 30, so it adds 24–30 and shows the end marker.
                if (list_mlhm.size() < entity.getBuy_more().size()) {
                    // Strictly less-than: with exactly 24 items, the second page takes the else
                    // branch, so the end marker appears together with the last 12 items.
                    if (list_mlhm.size() + 12 < entity.getBuy_more().size()) {
                        list_mlhm.addAll(entity.getBuy_more().subList(list_mlhm.size(), list_mlhm.size() + 12));
                    } else {
                        list_mlhm.addAll(entity.getBuy_more().subList(list_mlhm.size(), entity.getBuy_more().size()));
                        rl_is_over.setVisibility(View.VISIBLE);
                    }
                    MyLog.e("-------------entity.getBuy_more().size()=========" + entity.getBuy_more().size());
                    MyLog.e("-------------list_mlhm.size()=========" + list_mlhm.size());
                    adapter_mlhm.notifyDataSetChanged();
                }
            }
        });
        msv_bottom.getView();
    }

    /**
     * Runs after a tab change: it scrolls to that tab's saved offset and sets the title bar and
     * tab strip to match, as the scroll listener would.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            int y = 0;
            switch (rg.getCheckedRadioButtonId()) {
                case R.id.rb0:
                    y = y_graphic_details;
                    break;

                case R.id.rb1:
                    y = y_product_attribute;
                    break;

                case R.id.rb2:
                    y = y_recommended_product;
                    break;
            }
            msv_bottom.smoothScrollTo(0, y);

            // With a saved offset above 0, the container's pull-down is turned off and the tab
            // strip is pinned; an offset of 0 restores the unscrolled header.
            if (y > 0) {
                svc.canPullDown = false;

                if (rg.getParent() != fl_tab1) {
                    fl_tab0.removeView(rg);
                    fl_tab1.addView(rg);
                }
                rl_title_bar.setBackgroundColor(Color.parseColor("#ffffff"));
                v_title_bottom.setVisibility(View.VISIBLE);
                iv_to_top.setVisibility(View.VISIBLE);
            } else if (y == 0) {
                if (rg.getParent() != fl_tab0) {
                    fl_tab1.removeView(rg);
                    fl_tab0.addView(rg);
                }
                rl_title_bar.setBackgroundColor(Color.parseColor("#00000000"));
                v_title_bottom.setVisibility(View.GONE);
                iv_to_top.setVisibility(View.GONE);
            }
        }
    };

    /**
     * One click handler for every bound control, dispatched by view id. Actions that need product
     * data check entity first, so taps made before the first reply are ignored.
     */
    @OnClick({R.id.btn_add_cart, R.id.btn_buy, R.id.iv_cart, R.id.btn_remind, m.xin.com.cynodex.R.id.iv_more, R.id.iv_to_top, R.id.iv_return, R.id.tv_store, R.id.tv_service, R.id.tv_share, R.id.ll_evaluate, R.id.tv_select_size})
    @SuppressLint("NewApi")
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;

            case R.id.iv_cart:
                startActivity(new Intent(Activity_commodity_details.this, Activity_shopping_cart.class));
                break;

            case m.xin.com.cynodex.R.id.iv_more:
                // Shows the menu right-aligned directly below the title bar.
                popupWindow_top_menu.showAsDropDown(rl_title_bar, 0, 0, Gravity.RIGHT);
                break;

            case R.id.iv_to_top:
                // Sends the container back to the top; the header reset that follows mirrors the
                // offset-0 branch of the scroll listener.
                svc.toTop();
                if (rg.getParent() != fl_tab0) {
                    fl_tab1.removeView(rg);
                    fl_tab0.addView(rg);
                }
                rl_title_bar.setBackgroundColor(Color.parseColor("#00000000"));
                v_title_bottom.setVisibility(View.GONE);
                iv_to_top.setVisibility(View.GONE);
                break;

            case R.id.tv_store:
                if (entity != null) {
                    Activity_shop_details.intent(Activity_commodity_details.this, entity.getShop_id());
                }
                break;

            case R.id.tv_service:
                if (entity != null) {
                    Activity_dialog.intent(Activity_commodity_details.this, entity.getShop_name(), entity.getCompany_id());
                }
                break;

            case R.id.ll_evaluate:
                Activity_evaluate_list.intent(Activity_commodity_details.this, id);
                break;

            case R.id.tv_select_size:
                // Only opens when the reply has arrived, since the popup is created together with
                // the entity.
                if (entity != null && popupWindow_specification_parameter != null) {
                    // Marks this opening as "just choose", so confirming only records the choice;
                    // the confirm switch has no case for this value.
                    addCartOrBuy = view;

                    popupWindow_specification_parameter.showAtLocation(svc, Gravity.CENTER, 0, 0);
                }
                break;

            case R.id.btn_add_cart:
                if (entity != null) {
                    // A goods status of 2 blocks both add-to-cart and buy with a toast.
                    if (entity.getGoods_status() == 2) {
                        showToast("该商品已下架");
                    } else {
                        // A held choice (nums above 0) posts immediately; otherwise the popup
                        // opens and its confirm callback finishes the action chosen through
                        // addCartOrBuy.
                        if (nums > 0) {
                            add_cart(nums, valStr);
                        } else {
                            addCartOrBuy = add_cart;

                            // The popup cannot be null here: it is created in the same handler
                            // step that sets entity, which was checked above.
                            popupWindow_specification_parameter.showAtLocation(svc, Gravity.CENTER, 0, 0);
                        }
                    }
                }
                break;

            case R.id.btn_buy:
                if (entity != null) {
                    if (entity.getGoods_status() == 2) {
                        showToast("该商品已下架");
                    } else {
                        if (nums > 0) {
                            buy_now(nums, valStr);
                        } else {
                            addCartOrBuy = buy_now;

                            popupWindow_specification_parameter.showAtLocation(svc, Gravity.CENTER, 0, 0);
                        }
                    }
                }
                break;

            case R.id.btn_remind:
                if (entity != null) {
                    // Ordinary products send today's date with the reminder toggle; group-buy and
                    // presale products send an empty date. The reply arrives under
                    // HttpUtil.set_goods_on.
                    if (entity.getIs_group_booking() == 0) {
                        HttpUtil.getInstance(this).set_goods_on(_MyHandler, id, DateUtil.getTodayDate());
                    } else {
                        HttpUtil.getInstance(this).set_goods_on(_MyHandler, id, "");
                    }
                }
                break;
        }
    }

    /**
     * Receives every network reply for this page and switches on msg.what: 0 builds the page, 1
     * confirms the cart add, 2 opens order confirmation, and set_goods_on flips the reminder.
     */
    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The detail reply's JSONObject carries the product under "data", which
                    // fastjson maps onto Entity_commodity.
                    JSONObject data = ((JSONObject) msg.obj).optJSONObject("data");
                    entity = JSON.parseObject(data.toString(), Entity_commodity.class);

                    // Resets every kind-specific section to the ordinary layout before branching,
                    // because this case runs again on each reload and a previous kind's layout
                    // would otherwise stay visible.
                    rl_sale.setVisibility(View.GONE);
                    ll_price.setVisibility(View.VISIBLE);
                    tv_sale.setVisibility(View.GONE);
                    ll_pt_tj.setVisibility(View.VISIBLE);
                    ll_tg_ys.setVisibility(View.GONE);
                    btn_add_cart.setVisibility(View.VISIBLE);
                    btn_buy.setVisibility(View.VISIBLE);
                    btn_remind.setVisibility(View.GONE);

                    // Rebuilds the carousel pages first, then starts the scroller with the
                    // indicator dots in ll_indicate.
                    InitViewPager(entity.getGoods_pics());
                    mis.start(Activity_commodity_details.this, views, 0, ll_indicate, R.layout.ad_bottom_item, R.id.ad_item_v, R.drawable.icon_more_green, R.drawable.icon_more_gray);

                    tv_name.setText(entity.getGoods_title());
                    // A non-empty price range is shown in place of the single mall price.
                    if (!"".equals(entity.getPrice_area())) {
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
                    tv_evaluate_average.setText("" + entity.getStar_avg());
                    tv_evaluate_quantity.setText("评价（" + entity.getGoods_comment_total_nums() + "）");

                    // A null base URL loads the HTML as inline data, with the image-width CSS put
                    // in front.
                    wv_graphic_details.loadDataWithBaseURL(null, FLUID_IMAGE + entity.getGoods_content(), "text/html", "utf-8", null);

                    adapter_cd_product_attribute.setData(entity.getGoods_attrs());
                    adapter_cd_product_attribute.notifyDataSetChanged();

                    adapter_recommended_product.setData(entity.getShop_position());
                    adapter_recommended_product.notifyDataSetChanged();

                    // Shows only the first 12 "buy more" items; if there are 12 or fewer, all are
                    // shown and the end marker appears at once. The scroll-bottom listener adds
                    // the rest.
                    if (entity.getBuy_more().size() > 12) {
                        list_mlhm.addAll(entity.getBuy_more().subList(0, 12));
                    } else {
                        list_mlhm.addAll(entity.getBuy_more());
                        rl_is_over.setVisibility(View.VISIBLE);
                    }
                    MyLog.e("-------------entity.getBuy_more().size()=========" + entity.getBuy_more().size());
                    MyLog.e("-------------list_mlhm.size()=========" + list_mlhm.size());
                    adapter_mlhm.setData(list_mlhm);
                    adapter_mlhm.notifyDataSetChanged();

                    // A new popup is built from each reply so its spec options match the latest
                    // entity; its confirm callback records the choice and then runs the pending
                    // cart or buy action.
                    popupWindow_specification_parameter = new PopupWindow_specification_parameter(Activity_commodity_details.this, entity, new PopupWindow_specification_parameter.OnConfirmListener() {
                        // The parameters shadow the fields of the same names, which is why the
                        // assignments below qualify the fields with
                        // Activity_commodity_details.this.
                        @Override
                        public void onConfirm(Map<String, String> map, int nums, String actual_price, List<Entity_goods_spec> listSpecialNum) {
                            StringBuilder valStr2 = new StringBuilder();
                            StringBuilder valStr22 = new StringBuilder();

                            // Builds two strings from the chosen value of each spec type. For
                            // colour=red and size=L, the label part becomes " ''red'' ''L''" and
                            // valStr becomes "colour:red,size:L,".
                            for (int i = 0; i < listSpecialNum.size(); i++) {
                                String type = listSpecialNum.get(i).getType();
                                valStr2.append(" ''" + map.get(type) + "''");

                                valStr22.append(type + ":" + map.get(type) + ",");
                            }

                            tv_select_size.setText("已选择：" + valStr2);

                            Activity_commodity_details.this.nums = nums;
                            Activity_commodity_details.this.actual_price = actual_price;
                            Activity_commodity_details.this.valStr = valStr22.toString();

                            // Uses the action stored when the popup was opened: 1 posts to the
                            // cart, 2 buys now, and the selection-only value 0 matches no case.
                            switch (addCartOrBuy) {
                                case add_cart:
                                    add_cart(Activity_commodity_details.this.nums, Activity_commodity_details.this.valStr);
                                    break;

                                case buy_now:
                                    buy_now(Activity_commodity_details.this.nums, Activity_commodity_details.this.valStr);
                                    break;
                            }
                            // Dismissing fires the dismiss listener below, so nums goes back to 0
                            // after each confirm and the next add-to-cart or buy tap opens the
                            // popup again.
                            popupWindow_specification_parameter.dismiss();
                        }
                    });
                    popupWindow_specification_parameter.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            nums = 0;
                        }
                    });

                    // Per the existing comments, 0 is an ordinary product, 1 a group buy and 2 a
                    // presale; the two time-limited kinds share most of their layout steps.
                    switch (entity.getIs_group_booking()) {
                        case 0: // 普通商品
                            tv_tg_ys.setText("");
                            mgv_commitment.setBackgroundColor(getResources().getColor(R.color.f9f9f9));

                            // Ordinary products get the sale banner only when a remaining time is
                            // present; otherwise the plain price row set above stays.
                            if (!TextUtils.isEmpty(entity.getTime().getRemaining_time())) {
                                // Status 0 shows a start countdown with a reminder button in place
                                // of buying; status 1 shows an end countdown with the sold-rate
                                // bar.
                                switch (entity.getTime().getActivity_status()) {
                                    case 0://未开始
                                        rl_sale.setBackgroundColor(Color.parseColor("#FF00B94D"));
                                        tv_cost_price.setTextColor(Color.parseColor("#ffffff"));
                                        tv_remark.setText(entity.getGoods_on_num() + "人关注");
                                        tv_jkq_jjj.setText("距开抢");
                                        tv_jkq_jjj.setTextColor(Color.parseColor("#FF00672F"));
                                        tv_count_down.setTimeBackgroundColor(Color.parseColor("#00000000"));
                                        tv_count_down.setTimeTextColor(Color.parseColor("#FF00672F"));
                                        tv_count_down.setColonTextColor(Color.parseColor("#FF00672F"));
                                        countDown(entity.getTime().getRemaining_time());
                                        tv_start_time.setText("今天10:00开抢");
                                        tv_start_time.setVisibility(View.VISIBLE);
                                        btn_add_cart.setVisibility(View.GONE);
                                        btn_buy.setVisibility(View.GONE);
                                        btn_remind.setVisibility(View.VISIBLE);
                                        switch (entity.getIs_goods_on()) {
                                            case 0://否
                                                btn_remind.setText("设置提醒");
                                                break;

                                            case 1://是
                                                btn_remind.setText("取消提醒");
                                                break;
                                        }
                                        break;

                                    case 1://进行中
                                        // At a sold rate of 100 or more, the handler returns here,
                                        // before the banner prices and visibility below are set,
                                        // so the plain price layout set earlier stays.
                                        if (entity.getSold_rate() >= 100) {
                                            return;
                                        }

                                        rl_sale.setBackgroundColor(Color.parseColor("#FFF22127"));
                                        tv_cost_price.setTextColor(Color.parseColor("#FFFE839B"));
                                        tv_remark.setText("已抢" + entity.getAll_sold_goods() + "件");
                                        tv_jkq_jjj.setText("距结束");
                                        tv_jkq_jjj.setTextColor(Color.parseColor("#FFFBEE00"));
                                        tv_count_down.setTimeBackgroundColor(Color.parseColor("#00000000"));
                                        tv_count_down.setTimeTextColor(Color.parseColor("#FFFBEE00"));
                                        tv_count_down.setColonTextColor(Color.parseColor("#FFFBEE00"));
                                        countDown(entity.getTime().getRemaining_time());

                                        tpb.setProgress(entity.getSold_rate());
                                        tpb.setText("已抢" + entity.getSold_rate() + "%");

                                        tv_start_time.setVisibility(View.GONE);
                                        break;
                                }

                                // Runs for both statuses: the discount price plus the market
                                // price, which is struck through by adding to the existing paint
                                // flags.
                                tv_discount_price.setText(entity.getGoods_discount_price());
                                tv_cost_price.setText("￥" + entity.getGoods_market_price());
                                tv_cost_price.setPaintFlags(tv_cost_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线

                                rl_sale.setVisibility(View.VISIBLE);
                                ll_price.setVisibility(View.GONE);
                                tv_sale.setVisibility(View.VISIBLE);
                            }
                            break;

                        // Group buy: the banner shows the group price over the struck-through
                        // market price, and the extra info block replaces the ordinary one.
                        case 1: // 团购商品
                            tv_discount_price.setText(entity.getGroup_booking_price());
                            tv_cost_price.setText("￥" + entity.getGoods_market_price());
                            tv_cost_price.setPaintFlags(tv_cost_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线

                            switch (entity.getGroup_booking_show()) {
                                case 0://未开始
                                    rl_sale.setBackgroundColor(Color.parseColor("#FF00B94D"));
                                    tv_cost_price.setTextColor(Color.parseColor("#ffffff"));
                                    tv_jkq_jjj.setTextColor(Color.parseColor("#FF00672F"));
                                    tv_count_down.setTimeBackgroundColor(Color.parseColor("#00000000"));
                                    tv_count_down.setTimeTextColor(Color.parseColor("#FF00672F"));
                                    tv_count_down.setColonTextColor(Color.parseColor("#FF00672F"));

                                    tv_remark.setText(entity.getGoods_on_num() + "人关注");
                                    // Whole days appear in the label text, and only hours, minutes
                                    // and seconds go to the countdown view.
                                    Entity_tg_ys_remaining_time entity_tg_ys_remaining_time = entity.getGroup_booking_time();
                                    if (entity_tg_ys_remaining_time.getDay() > 0) {
                                        tv_jkq_jjj.setText("距开抢" + entity_tg_ys_remaining_time.getDay() + "天");
                                    } else {
                                        tv_jkq_jjj.setText("距开抢");
                                    }
                                    // The time is built as "hour:minute:seconds" without zero
                                    // padding, so 3 h 5 min 9 s gives "3:5:9".
                                    countDown(entity_tg_ys_remaining_time.getHour() + ":" + entity_tg_ys_remaining_time.getMinute() + ":" + entity_tg_ys_remaining_time.getSeconds());

                                    tv_start_time.setText(entity.getGroup_booking_start_time() + "开团");
                                    tv_start_time.setVisibility(View.VISIBLE);
                                    btn_add_cart.setVisibility(View.GONE);
                                    btn_buy.setVisibility(View.GONE);
                                    btn_remind.setVisibility(View.VISIBLE);
                                    switch (entity.getIs_goods_on()) {
                                        case 0://否
                                            btn_remind.setText("设置提醒");
                                            break;

                                        case 1://是
                                            btn_remind.setText("取消提醒");
                                            break;
                                    }
                                    break;

                                case 1://进行中
                                    rl_sale.setBackgroundColor(Color.parseColor("#FFF22127"));
                                    tv_cost_price.setTextColor(Color.parseColor("#FFFE839B"));
                                    tv_jkq_jjj.setTextColor(Color.parseColor("#FFFBEE00"));
                                    tv_count_down.setTimeBackgroundColor(Color.parseColor("#00000000"));
                                    tv_count_down.setTimeTextColor(Color.parseColor("#FFFBEE00"));
                                    tv_count_down.setColonTextColor(Color.parseColor("#FFFBEE00"));

                                    tv_remark.setText("已团" + entity.getGroup_booking_sale_num() + "件");
                                    entity_tg_ys_remaining_time = entity.getGroup_booking_time();
                                    if (entity_tg_ys_remaining_time.getDay() > 0) {
                                        tv_jkq_jjj.setText("距结束" + entity_tg_ys_remaining_time.getDay() + "天");
                                    } else {
                                        tv_jkq_jjj.setText("距结束");
                                    }
                                    countDown(entity_tg_ys_remaining_time.getHour() + ":" + entity_tg_ys_remaining_time.getMinute() + ":" + entity_tg_ys_remaining_time.getSeconds());

                                    // In-progress group buys take the bar value from progress_bar,
                                    // not from sold_rate as flash sales do.
                                    tpb.setProgress(entity.getProgress_bar());
                                    tpb.setText("已团" + entity.getProgress_bar() + "%");

                                    tv_start_time.setVisibility(View.GONE);
                                    btn_add_cart.setVisibility(View.GONE);
                                    btn_buy.setVisibility(View.VISIBLE);
                                    btn_remind.setVisibility(View.GONE);
                                    break;
                            }

                            tv_tg_ys.setText("【团购】");
                            tv_tg_ys.setTextColor(getResources().getColor(R.color.btn_bg0));
                            tv_express_fee1.setText("快递 ￥" + entity.getGoods_freight());
                            tv_end_time.setText("团购结束时间：" + entity.getGroup_booking_end_time());
                            tv_estimated_shipping_time.setText("预计发货时间：" + entity.getEstimated_shipping_time());
                            mgv_commitment.setBackgroundColor(getResources().getColor(R.color.commodity_tg_ys_bg));
                            rl_sale.setVisibility(View.VISIBLE);
                            ll_pt_tj.setVisibility(View.GONE);
                            ll_tg_ys.setVisibility(View.VISIBLE);
                            break;

                        // Presale repeats the group-buy steps with presale wording, and also fills
                        // the deposit, balance and presale price rows.
                        case 2: // 预售商品
                            tv_discount_price.setText(entity.getGroup_booking_price());
                            tv_cost_price.setText("￥" + entity.getGoods_market_price());
                            tv_cost_price.setPaintFlags(tv_cost_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线

                            switch (entity.getGroup_booking_show()) {
                                case 0://未开始
                                    rl_sale.setBackgroundColor(Color.parseColor("#FF00B94D"));
                                    tv_cost_price.setTextColor(Color.parseColor("#ffffff"));
                                    tv_jkq_jjj.setTextColor(Color.parseColor("#FF00672F"));
                                    tv_count_down.setTimeBackgroundColor(Color.parseColor("#00000000"));
                                    tv_count_down.setTimeTextColor(Color.parseColor("#FF00672F"));
                                    tv_count_down.setColonTextColor(Color.parseColor("#FF00672F"));

                                    tv_remark.setText(entity.getGoods_on_num() + "人关注");
                                    Entity_tg_ys_remaining_time entity_tg_ys_remaining_time = entity.getGroup_booking_time();
                                    if (entity_tg_ys_remaining_time.getDay() > 0) {
                                        tv_jkq_jjj.setText("距开抢" + entity_tg_ys_remaining_time.getDay() + "天");
                                    } else {
                                        tv_jkq_jjj.setText("距开抢");
                                    }
                                    countDown(entity_tg_ys_remaining_time.getHour() + ":" + entity_tg_ys_remaining_time.getMinute() + ":" + entity_tg_ys_remaining_time.getSeconds());

                                    tv_start_time.setText(entity.getGroup_booking_start_time() + "开售");
                                    tv_start_time.setVisibility(View.VISIBLE);
                                    btn_add_cart.setVisibility(View.GONE);
                                    btn_buy.setVisibility(View.GONE);
                                    btn_remind.setVisibility(View.VISIBLE);
                                    switch (entity.getIs_goods_on()) {
                                        case 0://否
                                            btn_remind.setText("设置提醒");
                                            break;

                                        case 1://是
                                            btn_remind.setText("取消提醒");
                                            break;
                                    }
                                    break;

                                case 1://进行中
                                    rl_sale.setBackgroundColor(Color.parseColor("#FFF22127"));
                                    tv_cost_price.setTextColor(Color.parseColor("#FFFE839B"));
                                    tv_jkq_jjj.setTextColor(Color.parseColor("#FFFBEE00"));
                                    tv_count_down.setTimeBackgroundColor(Color.parseColor("#00000000"));
                                    tv_count_down.setTimeTextColor(Color.parseColor("#FFFBEE00"));
                                    tv_count_down.setColonTextColor(Color.parseColor("#FFFBEE00"));

                                    tv_remark.setText("已预定" + entity.getGroup_booking_sale_num() + "件");
                                    entity_tg_ys_remaining_time = entity.getGroup_booking_time();
                                    if (entity_tg_ys_remaining_time.getDay() > 0) {
                                        tv_jkq_jjj.setText("距结束" + entity_tg_ys_remaining_time.getDay() + "天");
                                    } else {
                                        tv_jkq_jjj.setText("距结束");
                                    }
                                    countDown(entity_tg_ys_remaining_time.getHour() + ":" + entity_tg_ys_remaining_time.getMinute() + ":" + entity_tg_ys_remaining_time.getSeconds());

                                    tpb.setProgress(entity.getProgress_bar());
                                    tpb.setText("已预定" + entity.getProgress_bar() + "%");

                                    tv_start_time.setVisibility(View.GONE);
                                    btn_add_cart.setVisibility(View.GONE);
                                    btn_buy.setVisibility(View.VISIBLE);
                                    btn_remind.setVisibility(View.GONE);
                                    break;
                            }

                            tv_tg_ys.setText("【预售】");
                            tv_tg_ys.setTextColor(getResources().getColor(R.color.title_font));
                            tv_express_fee1.setText("快递 ￥" + entity.getGoods_freight());
                            tv_presell_price.setText(entity.getGroup_booking_price());
                            tv_subscription.setText(entity.getBooking_money());
                            tv_final_payment.setText(entity.getBalance_payment());
                            ll_ys.setVisibility(View.VISIBLE);
                            tv_end_time.setText("预售结束时间：" + entity.getGroup_booking_end_time());
                            tv_estimated_shipping_time.setText("预计发货时间：" + entity.getEstimated_shipping_time());
                            mgv_commitment.setBackgroundColor(getResources().getColor(R.color.commodity_tg_ys_bg));
                            rl_sale.setVisibility(View.VISIBLE);
                            ll_pt_tj.setVisibility(View.GONE);
                            ll_tg_ys.setVisibility(View.VISIBLE);
                            break;
                    }
                    break;

                // Reply to the add_cart post.
                case 1:
                    showToast("添加成功");
                    break;

                // Reply to buy_now: the "data" object goes to order confirmation as a JSON string.
                case 2:
                    JSONObject data2 = ((JSONObject) msg.obj).optJSONObject("data");
                    Activity_confirm_order.intent(Activity_commodity_details.this, data2.toString(), 0);
                    break;

                // The reminder reply does not hold the new state; the page flips its own flag and
                // button text, which assumes the request toggled the reminder.
                case HttpUtil.set_goods_on:
                    switch (entity.getIs_goods_on()) {
                        case 0:
                            showToast("设置提醒成功");

                            btn_remind.setText("取消提醒");
                            entity.setIs_goods_on(1);
                            break;

                        case 1:
                            showToast("取消提醒成功");

                            btn_remind.setText("设置提醒");
                            entity.setIs_goods_on(0);
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Rebuilds the carousel page list with one full-stretch ImageView per picture, loaded by URL;
     * it must run before mis.start reads views.
     */
    private void InitViewPager(List<Entity_goods_pics> list_goods) {
        views.clear();

        for (int i = 0; i < list_goods.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageUtil.showImage(this, list_goods.get(i).getUrl(), imageView);
            views.add(imageView);
        }
    }

    /**
     * Starts the countdown on tv_count_down from the given time string; when it ends, the page
     * empties the list and reloads, so the product moves to its next status.
     */
    private void countDown(String remainingTime) {
        DateUtil.countDown(tv_count_down, remainingTime, new RushBuyCountDownTimerView.OnCountDownFinishListener() {
            @Override
            public void OnCountDownFinish() {
                MyLog.e("#################OnCountDownFinish################");
                // The list is emptied before reloading because the handler appends the first page
                // to it again.
                list_mlhm.clear();
                view();
            }
        });
    }

    /**
     * Requests the product details as a path-style GET with id, message id, an optional activity
     * date, and the cached user id and token; the reply comes back to _MyHandler under code 0.
     */
    private void view() {
        String url = "";
        // TextUtils.isEmpty treats a null date as empty, so the date segment is left out both when
        // it was never passed and when it is blank.
        if (TextUtils.isEmpty(activity_date)) {
            url = "Mall/Goods/view" +
                    "/id/" + id +
                    "/mess_id/" + message_id +
                    "/user_id/" + UserCache.getInstance(Activity_commodity_details.this).getUserId() +
                    "/token/" + UserCache.getInstance(Activity_commodity_details.this).getToken();
        } else {
            url = "Mall/Goods/view" +
                    "/id/" + id +
                    "/mess_id/" + message_id +
                    "/activity_date/" + activity_date +
                    "/user_id/" + UserCache.getInstance(Activity_commodity_details.this).getUserId() +
                    "/token/" + UserCache.getInstance(Activity_commodity_details.this).getToken();
        }

        HttpUtil.getInstance(Activity_commodity_details.this).get(url, null, true, 0, _MyHandler);
    }

    /**
     * Posts the product id, quantity and spec string to the cart endpoint; the reply arrives under
     * code 1. It reads entity, so it is only reached after the first reply.
     */
    private void add_cart(int nums, String valStr) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("goodsId", "" + entity.getId());
        params.addBodyParameter("nums", "" + nums);
        params.addBodyParameter("valStr", valStr);

        HttpUtil.getInstance(this).post("Mall/Mallcart/add_cart/" +
                "user_id/" + UserCache.getInstance(Activity_commodity_details.this).getUserId() +
                "/token/" + UserCache.getInstance(Activity_commodity_details.this).getToken(), params, true, 1, _MyHandler);
    }

    /**
     * Like add_cart, but it also sends the price from the spec popup and targets the order
     * endpoint; the reply arrives under code 2 and opens order confirmation.
     */
    private void buy_now(int nums, String valStr) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("goodsId", "" + entity.getId());
        params.addBodyParameter("nums", "" + nums);
        params.addBodyParameter("price", actual_price);
        params.addBodyParameter("valStr", valStr);

        HttpUtil.getInstance(this).post("Mall/Mallorder/buy_now/" +
                "user_id/" + UserCache.getInstance(Activity_commodity_details.this).getUserId() +
                "/token/" + UserCache.getInstance(Activity_commodity_details.this).getToken(), params, true, 2, _MyHandler);
    }

    /**
     * Web view client for the details HTML; after each page it injects the image-click script.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling ends the load instead of continuing past the certificate error.
            handler.cancel(); // 证书校验失败时不继续加载
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The image-click script is injected through a javascript: URL, so JavaScript must be
            // on when the page finishes.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // html加载完成之后，添加监听图片的点击js函数
            addImageClickListner();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }
    }

    /**
     * Injects a script that gives every img element a click handler calling
     * window.imagelistner.openImage with the image's src; it runs after load because the elements
     * only exist then.
     */
    private void addImageClickListner() {
        wv_graphic_details.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++)"
                + "  {"
                + "    objs[i].onclick=function()"
                + "      {"
                + "          window.imagelistner.openImage(this.src);" +
                "      }" +
                "  }" +
                "})()");
    }

    //js通信接口
    public class JsInterface {
        private Context context;

        public JsInterface(Context context) {
            this.context = context;
        }

        /**
         * The annotation exposes this method to page JavaScript on API 17 and later; it opens the
         * viewer with just the tapped image, at index 0.
         */
        @JavascriptInterface
        public void openImage(String img) {
            List<String> img_list = new ArrayList<>();
            img_list.add(img);
            Activity_view_thumbnail.intent(context, (ArrayList) img_list, 0);
        }
    }

    /**
     * Opens the page for a product with no message id or activity date; both default in init.
     */
    public static void intent(Context context, int id) {
        Intent intent = new Intent(context, Activity_commodity_details.class);
        intent.putExtra(ID, id);
        context.startActivity(intent);
    }

    /**
     * Opens the page for a product, adding the activity date segment to the detail request.
     */
    public static void intent(Context context, int id, String activity_date) {
        Intent intent = new Intent(context, Activity_commodity_details.class);
        intent.putExtra(ID, id);
        intent.putExtra(ACTIVITY_DATE, activity_date);
        context.startActivity(intent);
    }

    /**
     * Opens the page for a product together with a message id, which the detail request sends as
     * mess_id.
     */
    public static void intent(Context context, int id, int message_id) {
        Intent intent = new Intent(context, Activity_commodity_details.class);
        intent.putExtra(ID, id);
        intent.putExtra(MESSAGE_ID, message_id);
        context.startActivity(intent);
    }

    /**
     * The layout that the base class inflates and injects the annotated views from.
     */
    @Override
    public int getLayout() {
        return R.layout.activity_commodity_details;
    }

    /**
     * Action codes for the spec popup's confirm; they are final ints set from literals, so they
     * are compile-time constants and can serve as switch cases.
     */
    private final int view = 0;
    private final int add_cart = 1;
    private final int buy_now = 2;
    /**
     * Action chosen when the spec popup was opened; it starts at 0, the selection-only value.
     */
    private int addCartOrBuy;
}
