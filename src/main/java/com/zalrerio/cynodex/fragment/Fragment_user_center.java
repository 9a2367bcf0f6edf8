/*
 * Builds the user-center tab and keeps it in step with the cached login state and the server's
 * profile data. When the tab first shows and on each later return, it reads the login state from
 * UserCache, sets which header is visible and calls index() to request the profile. The handler
 * gets the response, updates the avatar, phone, balance, message badge, service-provider icon and
 * red-packet hint, and writes the avatar and balance back to UserCache. Taps open other screens.
 * The help URL is fetched only on the first tap and then kept in a field.
 */
package com.zalrerio.cynodex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.fragment.base.LazyFragment;
import com.zalrerio.cynodex.home_page.activity.Activity_creative_pocket_home;
import com.zalrerio.cynodex.home_page.activity.Activity_rapid_inquiry;
import com.zalrerio.cynodex.login.Activity_login;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.user_center.activity.Activity_about_us;
import com.zalrerio.cynodex.user_center.activity.Activity_account_setting;
import com.zalrerio.cynodex.user_center.activity.Activity_message_center;
import com.zalrerio.cynodex.user_center.activity.Activity_my_order_select;
import com.zalrerio.cynodex.user_center.activity.Activity_my_wallet;
import com.zalrerio.cynodex.user_center.activity.Activity_share_xdb;
import com.zalrerio.cynodex.user_center.activity.Activity_xdb_extension_h5;
import com.zalrerio.cynodex.user_center.service_join.activity.Activity_new_design;
import com.zalrerio.cynodex.user_center.service_join.activity.Activity_service_category;
import com.zalrerio.cynodex.utils.BadgeUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.widget.RoundImageView;

import org.json.JSONObject;

public class Fragment_user_center extends LazyFragment {

	@ViewInject(R.id.riv)
	private RoundImageView riv;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.tv_balance)
	private TextView tv_balance;
	@ViewInject(R.id.tv_my_wallet)
	private TextView tv_my_wallet;
	@ViewInject(R.id.tv_my_order)
	private TextView tv_my_order;
	@ViewInject(R.id.tv_creative_pocket)
	private TextView tv_creative_pocket;
	@ViewInject(R.id.tv_message_quantity)
	private TextView tv_message_quantity;
	@ViewInject(R.id.rl_account_setting)
	private RelativeLayout rl_account_setting;
	@ViewInject(R.id.tv_share_xdb)
	private TextView tv_share_xdb;
	@ViewInject(R.id.tv_help_center)
	private TextView tv_help_center;
	@ViewInject(R.id.tv_about_us)
	private TextView tv_about_us;
	@ViewInject(R.id.sv)
	private ScrollView sv;
	@ViewInject(R.id.ll_login)
	private LinearLayout ll_login;// 未登录状态展示
	@ViewInject(R.id.rl_service_join)
	private RelativeLayout rl_service_join;// 服务商入驻
	@ViewInject(R.id.iv_service_status)
	private ImageView iv_service_status;// 服务商状态
	@ViewInject(R.id.tv_service_join)
	private TextView tv_service_join;// 服务商入驻
	@ViewInject(R.id.ll_message_center)
	private LinearLayout ll_message_center;// 消息中心
	@ViewInject(R.id.tv_red_packet_remind)
	private TextView tv_red_packet_remind;// 红包领取提醒

	/**
	 * Set from the profile response. isServer is 0, 1 (applying) or 2 (provider), and serverType
	 * picks one of three icons. Both stay 0 until the first response arrives, so a tap on the join
	 * row before then takes the non-provider path.
	 */
	private int isServer, serverType;// 用户是否为服务商

	/**
	 * Serves both as the request tag passed to HttpUtil and as the handler case label, so it must
	 * be a compile-time constant.
	 */
	private final int index = 0;

	private String avatar = "", balance = "";
	private View view;
	/**
	 * Empty until the first help-center URL response; after that, taps open the page without
	 * another request.
	 */
	private String help_url = "";

	/**
	 * Runs on the main thread and splits on msg.what: index for the profile, HttpUtil.get_url for
	 * the help page, and 999 to switch tabs.
	 */
	private MyHandler handler = new MyHandler(getActivity()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case index:// 用户首页
				JSONObject object = (JSONObject) msg.obj;
				JSONObject obj = object.optJSONObject("data");
				avatar = obj.optString("avatar");
				ImageUtil.showImage(getActivity(), avatar, riv,
						R.drawable.pic_member, R.drawable.pic_member);
				// 头像存入sp
				UserCache.getInstance(getActivity()).setAvatar_url(avatar);
				tv_phone.setText(obj.optString("user_login"));
				balance = obj.optString("balance");
				tv_balance.setText(balance);
				// 金额存入sp
				UserCache.getInstance(getActivity()).setBalance(balance);

				// Login state comes from the cache, not the response, so the header matches what
				// onFirstUserVisible and onUserVisible showed.
				int id = UserCache.getInstance(getActivity()).getUserId();
				if (id != 0) {
					// 登录状态，展示个人资料页
					ll_login.setVisibility(View.GONE);
					rl_account_setting.setVisibility(View.VISIBLE);
				} else {
					// 未登录，隐藏个人资料页面
					ll_login.setVisibility(View.VISIBLE);
					rl_account_setting.setVisibility(View.GONE);
				}
				// A count of 0 hides the number and clears the launcher badge; a count of 5 shows
				// "5" and sets the badge to 5.
				int msg_count = obj.optInt("msg_count");
				if (msg_count == 0) {
					tv_message_quantity.setVisibility(View.GONE);

				} else {
					tv_message_quantity.setText("" + msg_count);
					tv_message_quantity.setVisibility(View.VISIBLE);
				}
				BadgeUtil.setBadgeCount(getActivity(), msg_count,
						R.drawable.app_icon);
				// 是否为服务商
				isServer = obj.optInt("is_server");
				serverType = obj.optInt("server_type");
				// An isServer or serverType outside the handled values leaves the icon as it was.
				// onUserVisible hides it before each request, so in that case it stays hidden.
				switch (isServer) {
				case 0:
					// 隐藏服务商状态
					iv_service_status.setVisibility(View.GONE);
					break;

				case 1:
					// 服务商申请中
					switch (serverType) {
					case 1:
						// 新装家
						iv_service_status.setVisibility(View.VISIBLE);
						iv_service_status
								.setBackgroundResource(R.drawable.icon_new_build_fill_60);
						break;
					case 2:
						// 专业家装监理
						iv_service_status.setVisibility(View.VISIBLE);
						iv_service_status
								.setBackgroundResource(R.drawable.icon_professional_supervision_fill_60);
						break;

					case 3:
						// 营销规划策划
						iv_service_status.setVisibility(View.VISIBLE);
						iv_service_status
								.setBackgroundResource(R.drawable.icon_marketing_planning_fill_60);
						break;
					}
					break;

				case 2:
					// 成为服务商
					switch (serverType) {
					case 1:
						// 新装家
						iv_service_status.setVisibility(View.VISIBLE);
						iv_service_status
								.setBackgroundResource(R.drawable.icon_new_build_60);
						break;
					case 2:
						// 专业家装监理
						iv_service_status.setVisibility(View.VISIBLE);
						iv_service_status
								.setBackgroundResource(R.drawable.icon_professional_supervision_60);
						break;

					case 3:
						// 营销规划策划
						iv_service_status.setVisibility(View.VISIBLE);
						iv_service_status
								.setBackgroundResource(R.drawable.icon_marketing_planning_60);
						break;
					}
					break;
				}
				// 返回的是未领取的红包个数，需根据数量显示提醒
				int unget_angpao_count = obj.optInt("unget_angpao_count");
				// Zero or negative counts use INVISIBLE, not GONE, so the hint keeps its layout
				// space.
				if (unget_angpao_count < 1) {
					tv_red_packet_remind.setVisibility(View.INVISIBLE);
				} else {
					tv_red_packet_remind.setVisibility(View.VISIBLE);
				}
				break;
			// Stores the URL before opening the page, so later help-center taps take the direct
			// branch in myOnClick.
			case HttpUtil.get_url:// 帮助中心
				JSONObject obj8 = (JSONObject) msg.obj;
				help_url = obj8.optString("data");
				Activity_rapid_inquiry.intent(getActivity(), "帮助中心", help_url);
				break;
			// Finds rb0 in the host activity's layout and checks it, which moves the user to the
			// first tab.
			case 999:// 切换到首页
				RadioButton rb0 = (RadioButton) getActivity().findViewById(
						R.id.rb0);
				rb0.setChecked(true);
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls, so inflation and injection happen
		// once and the injected fields keep pointing at the live widgets.
		if (view == null) {
			view = initView(inflater, container);
		}
		return view;
	}

	private View initView(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.fragment_user_center, container, false);
		// 注入控件
		ViewUtils.inject(this, view);// 必须在初始化成功后进行注入，否则会导致空指针异常
		return view;
	}

	/**
	 * 第一次展示用户登陆状态
	 */
	@Override
	public void onFirstUserVisible() {
		// 从SP中获取手机号
		String phone = UserCache.getInstance(getActivity()).getPhone();
		// Masks only an 11-character number, e.g. "13812345678" becomes "138****5678". Any other
		// length leaves tv_phone unchanged until the profile response sets it.
		if (phone.length() == 11) {
			// 手机号中间四位用*代替，
			tv_phone.setText(phone.substring(0, 3) + "****"
					+ phone.substring(7, 11));
		}

		// 从SP中获取用户头像地址
		avatar = UserCache.getInstance(getActivity()).getAvatar_url();
		// The cached avatar is shown right away, before the network result replaces it.
		ImageUtil.showImage(getActivity(), avatar, riv, R.drawable.pic_member,
				R.drawable.pic_member);

		int id = UserCache.getInstance(getActivity()).getUserId();
		if (id != 0) {
			// 登录状态，展示个人资料页
			ll_login.setVisibility(View.GONE);
			rl_account_setting.setVisibility(View.VISIBLE);
		} else {
			// 未登录，隐藏个人资料页面
			ll_login.setVisibility(View.VISIBLE);
			rl_account_setting.setVisibility(View.GONE);
		}
		// The first profile request is made only after the cached values are on screen, so the
		// response overwrites them.
		index();
	}

	@Override
	public void onUserVisible() {

		// Each return to the tab repeats the login check, since the user may have logged in or out
		// on another screen.
		int id = UserCache.getInstance(getActivity()).getUserId();
		if (id != 0) {
			// 登录状态，展示个人资料页
			ll_login.setVisibility(View.GONE);
			rl_account_setting.setVisibility(View.VISIBLE);
		} else {
			// 未登录，隐藏个人资料页面
			ll_login.setVisibility(View.VISIBLE);
			rl_account_setting.setVisibility(View.GONE);
		}
		// 隐藏消息数量及角标
		tv_message_quantity.setVisibility(View.GONE);
		BadgeUtil.setBadgeCount(getActivity(), 0, R.drawable.app_icon);
		// 隐藏服务商状态
		iv_service_status.setVisibility(View.GONE);
		// 隐藏红包提醒
		tv_red_packet_remind.setVisibility(View.INVISIBLE);

		// 每次切换回前台先调用获取用户信息接口，Tab页切换可见时
		index();

	}

	/**
	 * 请求用户资料接口，返回后更新个人信息
	 */
	private void index() {
		// The path is built from the cached user id and token. When logged out, the id is 0 and
		// the request is still sent.
		String url = "User/User/index/user_id/"
				+ UserCache.getInstance(getActivity()).getUserId()
				+ "/token/"
				+ UserCache.getInstance(getActivity()).getToken();
		// Passing index as the tag routes the response to the handler's first case.
		HttpUtil.getInstance(getActivity()).get(url, null, true, index, handler);
	}

	@OnClick({ R.id.tv_share_xdb, R.id.tv_about_us, R.id.ll_login,
			R.id.rl_account_setting, R.id.rl_service_join,
			R.id.ll_message_center, R.id.tv_my_wallet, R.id.tv_my_order,
			R.id.tv_help_center, R.id.tv_creative_pocket, R.id.ll_extention })
	private void myOnClick(View view) {
		switch (view.getId()) {
		case R.id.tv_share_xdb:// 分享心点宝
			Intent intent8 = new Intent(getActivity(), Activity_share_xdb.class);
			startActivity(intent8);
			break;
		case R.id.tv_about_us:// 关于我们
			Intent intent9 = new Intent(getActivity(), Activity_about_us.class);
			startActivity(intent9);
			break;
		case R.id.ll_login:// 用户登陆或注册
			Intent intent = new Intent(getActivity(), Activity_login.class);
			startActivity(intent);
			break;
		case R.id.rl_service_join:// 服务商入驻
			// isServer 0 opens the new-design form with the "入驻信息" extra. Any other value opens
			// the provider category list.
			if (isServer == 0) {
				Intent intent3 = new Intent(getActivity(),
						Activity_new_design.class);
				intent3.putExtra("settingMsg", "入驻信息");
				startActivity(intent3);// 跳转新装家填写页面
			} else {
				Intent intent4 = new Intent(getActivity(),
						Activity_service_category.class);
				startActivity(intent4);// 跳转服务商类别选择界面
			}
			break;
		case R.id.ll_message_center:// 消息中心
			Intent intent5 = new Intent(getActivity(),
					Activity_message_center.class);
			startActivity(intent5);
			break;
		case R.id.rl_account_setting:// 登录后可见，账号设置
			Intent intent6 = new Intent(getActivity(),
					Activity_account_setting.class);
			startActivity(intent6);
			break;
		case R.id.tv_my_wallet:// 我的钱包
			Intent intent10 = new Intent(getActivity(), Activity_my_wallet.class);
			startActivity(intent10);
			break;
		case R.id.tv_my_order:// 我的订单
			Intent intent11 = new Intent(getActivity(), Activity_my_order_select.class);
			startActivity(intent11);
			break;
		case R.id.tv_help_center:// 帮助中心
			// A URL from an earlier response is used directly; otherwise the fetch result reaches
			// the handler's get_url case, which opens the page.
			if (!TextUtils.isEmpty(help_url)) {
				Activity_rapid_inquiry.intent(getActivity(), "帮助中心", help_url);
			} else {
				// 访问接口获取url进行跳转
				HttpUtil.getInstance(getActivity()).get_url(handler, 1, 0);
			}
			break;
		case R.id.tv_creative_pocket:// 创意口袋
			Intent intent12 = new Intent(getActivity(), Activity_creative_pocket_home.class);
			startActivity(intent12);
			break;
		case R.id.ll_extention:// 推广
			Intent intent17 = new Intent(getActivity(), Activity_xdb_extension_h5.class);
			startActivity(intent17);
			break;
		}

	}
}
