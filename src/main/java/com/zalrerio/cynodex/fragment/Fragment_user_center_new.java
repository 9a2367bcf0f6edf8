/*
 * A user-centre tab fragment that shows the user's avatar, masked phone number and balance above
 * three tables of tappable items, and routes each tap to an activity or a web page. onCreateView
 * inflates and injects the views, fills the tables with zero counts, then attaches listeners. Each
 * time the tab becomes visible, the balance views are toggled by login state and index() clears
 * the counters and requests the user summary. _MyHandler parses that reply into the ten count
 * fields and the header views, then calls initData again. The count fields are shared state:
 * initData reads them, so it must run after they are set for the new numbers to appear.
 */
package com.zalrerio.cynodex.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_h5;
import com.zalrerio.cynodex.activity.Activity_main;
import com.zalrerio.cynodex.entity.Entity_user_table;
import com.zalrerio.cynodex.fragment.base.LazyFragment;
import com.zalrerio.cynodex.home_page.activity.Activity_creative_pocket_home;
import com.zalrerio.cynodex.home_page.activity.Activity_rapid_inquiry;
import com.zalrerio.cynodex.login.Activity_login;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.me.activity.Activity_account_data;
import com.zalrerio.cynodex.me.order.BuyersOrderActivity;
import com.zalrerio.cynodex.user_center.activity.Activity_about_us;
import com.zalrerio.cynodex.user_center.activity.Activity_account_setting;
import com.zalrerio.cynodex.user_center.activity.Activity_message_center;
import com.zalrerio.cynodex.user_center.activity.Activity_my_coupon;
import com.zalrerio.cynodex.user_center.activity.Activity_my_wallet;
import com.zalrerio.cynodex.user_center.activity.Activity_share_xdb;
import com.zalrerio.cynodex.user_center.activity.Activity_xdb_extension_h5;
import com.zalrerio.cynodex.user_center.service_join.activity.Activity_new_design;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.widget.MyScrollView;
import com.zalrerio.cynodex.widget.RoundImageView;
import com.zalrerio.cynodex.widget.UserFragmentItem;

import java.util.ArrayList;

import org.json.JSONObject;

public class Fragment_user_center_new extends LazyFragment {

    private View view;
    /**
     * Host activity, needed for showBadgeView on the message button; the cast in initView throws
     * ClassCastException if the fragment is placed in any other activity.
     */
    private Activity_main activity;
    /**
     * Request code passed to HttpUtil.get in index() and matched as msg.what in _MyHandler;
     * because it is final and set to a constant, it can serve as a case label there.
     */
    private final int index = 0;
    /**
     * Overlay opacity, recomputed from the scroll offset on every scroll event.
     */
    private float alpha;
    private String avatar = "";
    private String balance = "";
    /**
     * Unread count from the last summary reply, drawn as a badge on tb_ib_message.
     */
    private int msgCount;
    /**
     * Stays empty until the help-centre address is fetched once; after that the help entry opens
     * it without another request.
     */
    private String help_url = "";
    private int isServer;

    /**
     * Scroll container whose vertical offset drives the opacity of view_back.
     */
    @ViewInject(R.id.msv)
    private MyScrollView msv;
    /**
     * 头像
     */
    @ViewInject(R.id.riv)
    private RoundImageView riv;

    /**
     * Header backdrop that fades in as the page scrolls.
     */
    @ViewInject(R.id.view_back)
    private View view_back;
    /**
     * 手机号
     */
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    /**
     * 消息中心跳转
     */
    @ViewInject(R.id.tb_ib_message)
    private ImageButton tb_ib_message;
    /**
     * Balance label; hidden together with tv_yuan and tv_yue when no user is logged in.
     */
    @ViewInject(R.id.tv_yue_tip)
    private TextView tv_yue_tip;
    @ViewInject(R.id.tv_yuan)
    private TextView tv_yuan;
    /**
     * 余额
     */
    @ViewInject(R.id.tv_yue)
    private TextView tv_yue;
    /**
     * 我的钱包
     */
    @ViewInject(R.id.rl_purse)
    private RelativeLayout rl_purse;
    /**
     * 新店宝订单
     */
    @ViewInject(R.id.ufi_xdb)
    private UserFragmentItem ufi_xdb;
    /**
     * 商城订单
     */
    @ViewInject(R.id.ufi_shop)
    private UserFragmentItem ufi_shop;
    /**
     * 常用
     */
    @ViewInject(R.id.ufi_common)
    private UserFragmentItem ufi_common;

    //新店宝订单详情
    private ArrayList<Entity_user_table> list_xdb_order = new ArrayList<>();
    //商城订单详情
    private ArrayList<Entity_user_table> list_shop_order = new ArrayList<>();
    //常用
    private ArrayList<Entity_user_table> list_common = new ArrayList<>();

    /**
     * Order matters: initView must inject the view fields before initData and listener use them,
     * or those fields are still null.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        initView(inflater, container);

        initData();

        listener();

        return view;
    }

    private void initView(final LayoutInflater inflater, final ViewGroup container) {

        activity = (Activity_main) getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_user_center_new, container, false);
        // Fills every @ViewInject field from the inflated layout and binds myOnClick to the ids
        // listed in its @OnClick annotation.
        ViewUtils.inject(this, view);
    }

    /**
     * Order-status counters shared between the handler, which writes them, and initData, which
     * copies them into table rows; index() resets all ten to zero before each request.
     */
    int xdb_unpay = 0;
    int xdb_ongoing = 0;
    int xdb_finish = 0;
    int xdb_rating = 0;
    int xdb_refunding = 0;
    int mall_unpay = 0;
    int mall_behalf_delivery = 0;
    int mall_receipt = 0;
    int mall_rating = 0;
    int mall_refunding = 0;

    /**
     * Rebuilds all three tables from scratch, so it can run again each time the counters change;
     * it runs once from onCreateView, once per index() call and once per summary reply.
     */
    private void initData() {

        // Emptying the lists first keeps repeated calls from appending a second set of rows.
        if (list_xdb_order != null && list_xdb_order.size() > 0) {
            list_xdb_order.clear();
        }

        if (list_shop_order != null && list_shop_order.size() > 0) {
            list_shop_order.clear();
        }

        if (list_common != null && list_common.size() > 0) {
            list_common.clear();
        }

        // Resets the widgets as well, since setData is called again below with the refilled lists.
        ufi_xdb.clearTable();
        ufi_shop.clearTable();
        ufi_common.clearTable();

        //newshopbao_orders
        ufi_xdb.setTitle("我的新店宝订单", "查看全部新店宝订单");

        Entity_user_table xdb_order1 = new Entity_user_table();
        xdb_order1.name = "待付款";
        xdb_order1.icon = R.drawable.icon_obligation_new;
        // The count is copied as an int at this moment, so a later change to xdb_unpay shows only
        // after initData runs again.
        xdb_order1.count = xdb_unpay;

        Entity_user_table xdb_order2 = new Entity_user_table();
        xdb_order2.name = "进行中";
        xdb_order2.icon = R.drawable.icon_in_progress_new;
        xdb_order2.count = xdb_ongoing;

        Entity_user_table xdb_order3 = new Entity_user_table();
        xdb_order3.name = "交易完成";
        xdb_order3.icon = R.drawable.icon_ok_new;
        xdb_order3.count = xdb_finish;

        Entity_user_table xdb_order4 = new Entity_user_table();
        xdb_order4.name = "待评价";
        xdb_order4.icon = R.drawable.icon_evaluate_new;
        xdb_order4.count = xdb_rating;

        Entity_user_table xdb_order5 = new Entity_user_table();
        xdb_order5.name = "退款/售后";
        xdb_order5.icon = R.drawable.icon_drawback_new;
        xdb_order5.count = xdb_refunding;

        // The add order sets each cell's position: unpaid is 0 and refund/after-sales is 4, which
        // onUserTableClick turns into status 1 to 5.
        list_xdb_order.add(xdb_order1);
        list_xdb_order.add(xdb_order2);
        list_xdb_order.add(xdb_order3);
        list_xdb_order.add(xdb_order4);
        list_xdb_order.add(xdb_order5);

        // setData is called after all five rows are added, so the widget receives the full list.
        ufi_xdb.setData(list_xdb_order);

        ufi_shop.setTitle("我的商城订单", "查看全部商城订单");

        Entity_user_table shop_order1 = new Entity_user_table();
        shop_order1.name = "待付款";
        shop_order1.icon = R.drawable.icon_obligation_new;
        shop_order1.count = mall_unpay;

        Entity_user_table shop_order2 = new Entity_user_table();
        shop_order2.name = "待发货";
        shop_order2.icon = R.drawable.icon_send_out_goods_new;
        shop_order2.count = mall_behalf_delivery;

        Entity_user_table shop_order3 = new Entity_user_table();
        shop_order3.name = "待收货";
        shop_order3.icon = R.drawable.icon_logistics_new;
        shop_order3.count = mall_receipt;

        Entity_user_table shop_order4 = new Entity_user_table();
        shop_order4.name = "待评价";
        shop_order4.icon = R.drawable.icon_evaluate_new;
        shop_order4.count = mall_rating;

        Entity_user_table shop_order5 = new Entity_user_table();
        shop_order5.name = "退款/售后";
        shop_order5.icon = R.drawable.icon_drawback_new;
        shop_order5.count = mall_refunding;

        // Positions 0 to 4 here become index extras 1 to 5 for BuyersOrderActivity.
        list_shop_order.add(shop_order1);
        list_shop_order.add(shop_order2);
        list_shop_order.add(shop_order3);
        list_shop_order.add(shop_order4);
        list_shop_order.add(shop_order5);

        ufi_shop.setData(list_shop_order);

        //常用Common Use
        ufi_common.setTitle("常用", "");

        // Shortcut rows carry no count, only a name and an icon.
        Entity_user_table common1 = new Entity_user_table();
        common1.name = "消息中心";
        common1.icon = R.drawable.icon_sound_plus;

        Entity_user_table common2 = new Entity_user_table();
        common2.name = "分享“新店宝”给好友";
        common2.icon = R.drawable.icon_share_new;

        Entity_user_table common3 = new Entity_user_table();
        common3.name = "新店宝推广联盟";
        common3.icon = R.drawable.icon_money;

        Entity_user_table common4 = new Entity_user_table();
        common4.name = "我的钱包";
        common4.icon = R.drawable.icon_notecase_fill;

        Entity_user_table common5 = new Entity_user_table();
        common5.name = "帮助中心";
        common5.icon = R.drawable.icon_talk;

        Entity_user_table common6 = new Entity_user_table();
        common6.name = "创意口袋";
        common6.icon = R.drawable.icon_pocket_fill;

        Entity_user_table common7 = new Entity_user_table();
        common7.name = "关于我们";
        common7.icon = R.drawable.icon_about;

        Entity_user_table common8 = new Entity_user_table();
        common8.name = "服务商入驻";
        common8.icon = R.drawable.icon_user;

        Entity_user_table common9 = new Entity_user_table();
        common9.name = "设置";
        common9.icon = R.drawable.icon_set_up;

        Entity_user_table common10 = new Entity_user_table();
        common10.name = "优惠券";
        common10.icon = R.drawable.icon_coupons_2x;

        // The add order must match the switch in ufi_common's click listener: message centre is
        // case 0 and coupons are case 9, so inserting a row shifts every later case.
        list_common.add(common1);
        list_common.add(common2);
        list_common.add(common3);
        list_common.add(common4);
        list_common.add(common5);
        list_common.add(common6);
        list_common.add(common7);
        list_common.add(common8);
        list_common.add(common9);
        list_common.add(common10);


        ufi_common.setData(list_common);
    }

    private void listener() {

        ufi_xdb.setOnUserItemClickListener(new UserFragmentItem.onUserItemClickListener() {
            @Override
            public void onUserTopClick() {

                // Status 0 in the path opens the full order list; the user id and token from
                // UserCache go into the page path.
                Activity_h5.intent(getActivity(),
                        "https://m.shop-app.example/Xdb/Order2/app_index/status/0/user_id/"
                                + UserCache.getInstance(getActivity()).getUserId() + "/token/"
                                + UserCache.getInstance(getActivity()).getToken());

            }

            @Override
            public void onUserTableClick(int orderPosition) {

                // Position is zero-based and the web status starts at 1: tapping the third cell
                // (position 2) requests status 3.
                Activity_h5.intent(getActivity(),
                        "https://m.shop-app.example/Xdb/Order2/app_index/status/" + (orderPosition + 1) + "/user_id/"
                                + UserCache.getInstance(getActivity()).getUserId() + "/token/"
                                + UserCache.getInstance(getActivity()).getToken());

            }
        });

        ufi_shop.setOnUserItemClickListener(new UserFragmentItem.onUserItemClickListener() {
            @Override
            public void onUserTopClick() {

                startActivity(new Intent(getActivity(), BuyersOrderActivity.class));
            }

            @Override
            public void onUserTableClick(int position) {

                Intent intent = new Intent(getActivity(), BuyersOrderActivity.class);
                // Same shift as the web list: the first cell (position 0) opens the order screen
                // with index 1.
                intent.putExtra("index", position + 1);
                getActivity().startActivity(intent);
            }
        });

        ufi_common.setOnUserItemClickListener(new UserFragmentItem.onUserItemClickListener() {
            // This table's title has an empty subtitle, and its header tap does nothing.
            @Override
            public void onUserTopClick() {
            }

            @Override
            public void onUserTableClick(int position) {

                switch (position) {
                    case 0:
                        startActivity(new Intent(getActivity(), Activity_message_center.class));
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), Activity_share_xdb.class));
                        break;
                    case 2:
                        startActivity(new Intent(getActivity(), Activity_xdb_extension_h5.class));
                        break;
                    case 3:
                        startActivity(new Intent(getActivity(), Activity_my_wallet.class));
                        break;
                    case 4:

                        // A cached address opens at once. Otherwise get_url runs with _MyHandler,
                        // and its HttpUtil.get_url case stores the address and opens the page.
                        // Only the first tap needs the network round trip.
                        if (!TextUtils.isEmpty(help_url)) {

                            Activity_rapid_inquiry.intent(getActivity(), "帮助中心", help_url);

                        } else {
                            HttpUtil.getInstance(getActivity()).get_url(_MyHandler, 1, 0);
                        }
                        break;
                    case 5:
                        startActivity(new Intent(getActivity(), Activity_creative_pocket_home.class));
                        break;
                    case 6:
                        startActivity(new Intent(getActivity(), Activity_about_us.class));
                        break;
                    case 7:
                        // The extra tells Activity_new_design which settings text to show.
                        Intent intent = new Intent(getActivity(), Activity_new_design.class);
                        intent.putExtra("settingMsg", "入驻信息");
                        startActivity(intent);
                        break;
                    case 8:
                        // Settings need a logged-in user; without one the login screen opens
                        // instead.
                        if (isLogin()) {
                            startActivity(new Intent(getActivity(), Activity_account_setting.class));
                        } else {
                            startActivity(new Intent(getActivity(), Activity_login.class));
                        }
                        break;
                    case 9:
                        startActivity(new Intent(getActivity(), Activity_my_coupon.class));
                        break;
                    default:
                        break;
                }
            }
        });

        msv.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @SuppressLint("NewApi")
            @Override
            public void onScroll(int scrollY) {
                // The opacity reaches full after a quarter of the view's height. Example: height
                // 1000 and scrollY 125 give 125 * 4 / 1000 = 0.5; at scrollY 250 it is 1.0, and
                // deeper scrolling keeps increasing the value.
                alpha = scrollY * 4 * (1 / (float) msv.getHeight());
                // The colour is set again on every event; only the alpha changes between calls.
                view_back.setBackgroundColor(getResources().getColor(R.color.btn_bg1));
                view_back.setAlpha(alpha);
            }
        });
    }

    /**
     * The avatar and the top area behave the same way: account data when logged in, login
     * otherwise.
     */
    @OnClick({R.id.riv, R.id.tb_ib_message, R.id.rl_user_top, R.id.tb_btn_setting, R.id.rl_purse})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.riv:
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), Activity_account_data.class));
                } else
                    startActivity(new Intent(getActivity(), Activity_login.class));
                break;
            case R.id.tb_ib_message:

                startActivity(new Intent(getActivity(), Activity_message_center.class));
                break;
            case R.id.rl_user_top:
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), Activity_account_data.class));
                } else
                    startActivity(new Intent(getActivity(), Activity_login.class));
                break;
            case R.id.rl_purse:
                startActivity(new Intent(getActivity(), Activity_my_wallet.class));
                break;
            case R.id.tb_btn_setting:
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), Activity_account_setting.class));
                } else
                    startActivity(new Intent(getActivity(), Activity_login.class));
                break;
            default:
                break;
        }
    }

    /**
     * 是否登录过账号
     */
    private boolean isLogin() {
        // A cached user id of 0 means no user is stored; any other id counts as logged in.
        if (UserCache.getInstance(getActivity()).getUserId() != 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onFirstUserVisible() {
        // An 11-digit number is masked by keeping the first three and last four digits, e.g.
        // 12345678901 becomes 123****8901; any other length leaves the text unchanged.
        String phone = UserCache.getInstance(getActivity()).getPhone();
        if (phone.length() == 11) {
            tv_phone.setText(phone.substring(0, 3) + "****" + phone.substring(7, 11));
        }
        // The balance label, unit and amount are shown or hidden together. When logged out, the
        // default avatar and the login prompt replace the user's details.
        if (isLogin()) {
            tv_yue_tip.setVisibility(View.VISIBLE);
            tv_yuan.setVisibility(View.VISIBLE);
            tv_yue.setVisibility(View.VISIBLE);
        } else {
            riv.setImageResource(R.drawable.pic_member);
            tv_yue.setVisibility(View.GONE);
            tv_yue_tip.setVisibility(View.GONE);
            tv_yuan.setVisibility(View.GONE);
            tv_phone.setText("登录/注册");
        }
        // Requested on every first show; later shows go through onUserVisible.
        index();
    }

    @Override
    public void onUserVisible() {
        if (isLogin()) {
            tv_yue_tip.setVisibility(View.VISIBLE);
            tv_yuan.setVisibility(View.VISIBLE);
            tv_yue.setVisibility(View.VISIBLE);
        } else {
            riv.setImageResource(R.drawable.pic_member);
            tv_yue.setVisibility(View.GONE);
            tv_yue_tip.setVisibility(View.GONE);
            tv_yuan.setVisibility(View.GONE);
            tv_phone.setText("登录/注册");
        }
        index();

    }

    /**
     * Zeroes the counters and rebuilds the tables so stale counts vanish while the request is
     * pending. The wallet row and custom avatar stay hidden until the reply restores them.
     */
    private void index() {
        xdb_unpay = 0;
        xdb_ongoing = 0;
        xdb_finish = 0;
        xdb_rating = 0;
        xdb_refunding = 0;
        mall_unpay = 0;
        mall_behalf_delivery = 0;
        mall_receipt = 0;
        mall_rating = 0;
        mall_refunding = 0;

        initData();

        riv.setImageResource(R.drawable.pic_member);
        rl_purse.setVisibility(View.GONE);
        // The path carries the cached user id and token even when logged out (id 0). The reply
        // arrives in _MyHandler with what equal to index.
        HttpUtil.getInstance(getActivity()).get(
                "User/User/index/user_id/"
                        + UserCache.getInstance(getActivity()).getUserId() + "/token/"
                        + UserCache.getInstance(getActivity()).getToken(), null, true, index, _MyHandler);
    }

    /**
     * Handles replies for both requests this fragment makes, plus message 999; it runs in the
     * fragment's scope, so it can update views and fields directly.
     */
    private MyHandler _MyHandler = new MyHandler(getActivity()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case index:// index
                    // Expects data containing order_status_count, which in turn holds mall_order
                    // and xdb_order; each level is read with optJSONObject.
                    JSONObject resObj = (JSONObject) msg.obj;
                    JSONObject dataObj = resObj.optJSONObject("data");
                    JSONObject orderStatusCount = dataObj.optJSONObject("order_status_count");
                    JSONObject mall_order = orderStatusCount.optJSONObject("mall_order");
                    JSONObject xdb_order = orderStatusCount.optJSONObject("xdb_order");
                    avatar = dataObj.optString("avatar");
                    // The default member picture serves as both the loading and the error image.
                    ImageUtil.showImage(getActivity(), avatar, riv, R.drawable.pic_member, R.drawable.pic_member);
                    // The avatar address and the balance are written back to UserCache so other
                    // screens can reuse them.
                    UserCache.getInstance(getActivity()).setAvatar_url(avatar);
                    tv_phone.setText(dataObj.optString("user_login"));
                    balance = dataObj.optString("balance");
                    // Re-shows the wallet row that index() hid before the request.
                    rl_purse.setVisibility(View.VISIBLE);
                    isServer = dataObj.optInt("is_server");
                    tv_yue.setText(balance);
                    msgCount = dataObj.optInt("msg_count");
                    // The badge on the message button uses the server's unread count.
                    activity.showBadgeView(tb_ib_message, msgCount);
                    UserCache.getInstance(getActivity()).setBalance(balance);
                    // Visibility is decided from the cached user id, not from the reply, so a
                    // logged-out user still sees the phone and amount views hidden.
                    if (UserCache.getInstance(getActivity()).getUserId() != 0) {
                        tv_phone.setVisibility(View.VISIBLE);
                        tv_yue.setVisibility(View.VISIBLE);
                    } else {
                        tv_phone.setVisibility(View.GONE);
                        tv_yue.setVisibility(View.GONE);
                    }

                    //xdb
                    xdb_unpay = xdb_order.optInt("xdb_unpay");
                    // optInt yields 0 for a missing key, so absent statuses show a zero count.
                    xdb_ongoing = xdb_order.optInt("xdb_ongoing");
                    xdb_finish = xdb_order.optInt("xdb_finish");
                    xdb_rating = xdb_order.optInt("xdb_rating");
                    xdb_refunding = xdb_order.optInt("xdb_refunding");
                    //mall
                    mall_unpay = mall_order.optInt("mall_unpay");
                    mall_behalf_delivery = mall_order.optInt("mall_behalf_delivery");
                    mall_receipt = mall_order.optInt("mall_receipt");
                    mall_rating = mall_order.optInt("mall_rating");
                    mall_refunding = mall_order.optInt("mall_refunding");

                    // Runs after all ten counters are set so the rebuilt tables show the server's
                    // counts instead of the zeros set by index().
                    initData();

                    break;
                case HttpUtil.get_url:// 帮助中心
                    JSONObject helpObj = (JSONObject) msg.obj;
                    // The help address is the data string of the reply; it is kept in help_url so
                    // later taps skip the request.
                    help_url = helpObj.optString("data");
                    Activity_rapid_inquiry.intent(getActivity(), "帮助中心", help_url);
                    break;
                case 999:// 返回首页
                    // Looks up rb0 in the host activity's layout and checks it.
                    RadioButton rb0 = (RadioButton) getActivity().findViewById(R.id.rb0);
                    rb0.setChecked(true);
                    break;
            }
        }
    };
}
