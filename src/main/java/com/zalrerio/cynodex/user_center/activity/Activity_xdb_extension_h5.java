/*
 * Shows a signed-in user's promotion pages in a WebView and turns the URLs those pages finish
 * loading on into native actions. initUrlData builds every page URL from the cached user id and
 * token, and MyWebViewClient.onPageFinished compares each finished URL against them to open the
 * withdrawal or invite screens, show the red-packet dialog, unlock a right-hand filter drawer, or
 * close the activity. The drawer holds date, type, status and user-name filters; their choices go
 * into an Entity_extension_screen and are passed to the page's list_filter script function as
 * JSON. Without a token, the login screen opens first with request code 9999, and onActivityResult
 * repeats the setup on success or finishes otherwise.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.entity.Entity_category;
import com.zalrerio.cynodex.login.Activity_login;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.user_center.dialog.Dialog_open_red;
import com.zalrerio.cynodex.user_center.entity.Entity_extension_screen;
import com.zalrerio.cynodex.user_center.service_join.dialog_popup.PopupWindow_date;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.MyLog;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.widget.MyGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("JavascriptInterface") public class Activity_xdb_extension_h5 extends
		BaseFragmentActivity implements OnClickListener {
	@ViewInject(R.id.dl) private DrawerLayout dl;
	@ViewInject(R.id.wv_extention) private WebView wv_extention;
	/**
	 * rl is the drawer panel that dl opens and closes, and initMenuRight adds the inflated filter
	 * menu into it.
	 */
	@ViewInject(R.id.rl) private RelativeLayout rl;
	@ViewInject(R.id.pb) private ProgressBar pb;
	/**
	 * Error overlay made visible by onReceivedError; tapping it reloads the page, but only when
	 * the network is available.
	 */
	@ViewInject(R.id.ll_h5_error) private LinearLayout ll_h5_error;
	@ViewInject(R.id.fl) private FrameLayout fl;
	/**
	 * These views live in the inflated drawer menu, so they stay null until initMenuRight runs;
	 * onActivityResult tests tv_time_area for null to know whether the menu was already built.
	 */
	private View v_bottom_divider;
	private TextView tv_time_area, tv_time_from, tv_time_to, tv_type,
			tv_status, tv_user_choose;
	private MyGridView mgv_type, mgv_status;
	private EditText et_find_count;
	private Button btn_reset, btn_finish;
	private LinearLayout ll_time_area;
	private PopupWindow_date pop_time;
	private int time_location; // 时间选择位置,0:起始时间,1:截止时间
	private MGVAdapter adapter_type, adapter_status;
	/**
	 * A position in list_type becomes the type code sent to the page: index i is sent as i + 1,
	 * and 0 means no type chosen.
	 */
	private List<Entity_category> list_type = new ArrayList<Entity_category>();
	private String[] s_type = { "注册红包", "交易返利", "提现" };
	/**
	 * Shared by adapter_status and refilled from one of the two arrays below on each filter page,
	 * so the same status code means a different label depending on which filter page opened the
	 * drawer.
	 */
	private List<Entity_category> list_status = new ArrayList<Entity_category>();
	private String[] s_extension_status = { "结算中", "已激活", "交易成功", "交易未完成" };// 推广收益筛选状态
	private String[] s_income_status = { "结算中", "已结算", "提现成功" }; // 收益明细筛选状态
	private Entity_category entity_type, entity_status;
	private Entity_extension_screen entity_ext_screen;
	/**
	 * isError keeps the error overlay up after progress reaches 100 until a retry clears it;
	 * isHome, set on every page finish, decides whether Back closes the activity.
	 */
	private boolean isError, isHome;
	/** 分别存放参数 */
	private String extension_home_page, extension_detail_home,
			extension_detail, extension_receive_red, extension_income_detail,
			extension_income_filter, extension_promote_filter,
			extension_deposit, extension_invite, extension_finish;
	/**
	 * Created once; red_id is filled from the URL fragment just before the dialog is shown, and
	 * its button passes red_id to Open_angpao.
	 */
	private Dialog_open_red dialog = null;
	private String red_id = "";
	/**
	 * Parses the drawer's from and to texts, so the range check applies only when the date
	 * picker's text matches yyyy-MM-dd.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	@OnClick(R.id.tb_ib_right) private void myOnClick(View view) {
		// Toggles the filter drawer from the title-bar button, using rl's open state rather than a
		// stored flag.
		if (view.getId() == R.id.tb_ib_right) {
			// 右边按钮打开抽屉菜单
			if (dl.isDrawerOpen(rl)) {
				dl.closeDrawer(rl);
			} else {
				dl.openDrawer(rl);
			}
		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_xdb_extension_h5;
	}

	@SuppressLint("JavascriptInterface") @Override
	public void init(Bundle savedInstanceState) {
		// The base title bar is hidden because the web pages supply their own header.
		tb_rl.setVisibility(View.GONE);
		ll_h5_error.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) { // 点击重新加载
				if (StrUtil.getInstance().isNetworkAvailable(
						Activity_xdb_extension_h5.this)) {
					wv_extention.reload();
					isError = false;
				} else {
					showToast("网络不给力");
				}

			}
		});
		// An empty token means no login yet; the setup below is deferred to onActivityResult,
		// which finishes the activity unless login returns RESULT_OK.
		if (TextUtils.isEmpty(UserCache.getInstance(this).getToken())) {
			showToast("您还未登录，请先登录");
			startActivityForResult(new Intent(this, Activity_login.class), 9999);
		} else {
			// Order matters: URLs must exist before loadUrl, and the drawer views must exist
			// before any page finishes, because onPageFinished calls resetData and touches those
			// views.
			entity_ext_screen = new Entity_extension_screen();
			initUrlData();
			initMenuRight(this);
			setWebView();
			// 设置WebViewClient类
			wv_extention.setWebViewClient(new MyWebViewClient());
			wv_extention.setWebChromeClient(new MyWebChromeClient());
			// Both clients are attached before this first load so the home page's progress, errors
			// and URL checks are all handled.
			wv_extention.loadUrl(extension_home_page);
			// 创建开启红包dialog
			if (dialog == null) {
				dialog = new Dialog_open_red(this, new View.OnClickListener() {

					@Override
					public void onClick(View v) { // 立即开启
						Open_angpao(red_id);
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
			}
		}
	}

	/** 设置WebView支持属性 */
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" }) private void setWebView() {
		// Runs from init and again from onActivityResult after a login, each time applied to the
		// same WebView.
		wv_extention.setHorizontalScrollBarEnabled(false);
		wv_extention.setVerticalScrollBarEnabled(false);
		// 获取WebSettings对象
		WebSettings settings = wv_extention.getSettings();
		// 设置布局算法
		settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		// 设置页面自适应 start
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// 设置加载进来的页面自适应手机屏幕
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);// 设置WebView自适应屏幕大小模式
		}
		// 设置页面自适应 end
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// From API 21, http subresources on the https pages are blocked.
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		settings.setJavaScriptEnabled(true);
		// 不使用缓存
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// From API 17 this activity is exposed to page scripts under the name "extention"; on
			// API 11 to 16 nothing is added and three built-in bridge names are removed instead.
			wv_extention.addJavascriptInterface(this, "extention");
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			wv_extention.removeJavascriptInterface("searchBoxJavaBridge_");
			wv_extention.removeJavascriptInterface("accessibility");
			wv_extention.removeJavascriptInterface("accessibilityTraversal");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed and the field nulled, so any later use of wv_extention in this
		// instance would find null.
		if (wv_extention != null) {
			wv_extention.destroy();
			wv_extention = null;
		}

	}

	private void initMenuRight(Context mContext) {
		// list_type is appended to here and never cleared, so building the menu twice would
		// duplicate the type labels; the tv_time_area null check in onActivityResult prevents
		// that.
		View view = getLayoutInflater().inflate(
				R.layout.fragment_menu_extension_detail_right, null);
		tv_time_area = (TextView) view.findViewById(R.id.tv_time_area);
		ll_time_area = (LinearLayout) view.findViewById(R.id.ll_time_area);
		tv_time_from = (TextView) view.findViewById(R.id.tv_time_from);
		tv_time_to = (TextView) view.findViewById(R.id.tv_time_to);
		tv_type = (TextView) view.findViewById(R.id.tv_type);
		tv_status = (TextView) view.findViewById(R.id.tv_status);
		tv_user_choose = (TextView) view.findViewById(R.id.tv_user_choose);
		mgv_type = (MyGridView) view.findViewById(R.id.mgv_type);
		et_find_count = (EditText) view.findViewById(R.id.et_find_count);
		btn_reset = (Button) view.findViewById(R.id.btn_reset);
		btn_finish = (Button) view.findViewById(R.id.btn_finish);
		v_bottom_divider = (View) view.findViewById(R.id.v_bottom_divider);
		// 类型list集合
		adapter_type = new MGVAdapter(mContext);
		for (int i = 0; i < s_type.length; i++) {
			entity_type = new Entity_category();
			entity_type.setName(s_type[i]);
			list_type.add(entity_type);
		}
		adapter_type.setData(list_type);
		mgv_type.setAdapter(adapter_type);
		// The status grid starts empty; onPageFinished fills list_status when a filter page loads.
		mgv_status = (MyGridView) view.findViewById(R.id.mgv_status);
		adapter_status = new MGVAdapter(this);
		adapter_status.setData(list_status);
		mgv_status.setAdapter(adapter_status);

		rl.addView(view);
		// The date popup writes its picked text into the from or to field according to
		// time_location, which onClick sets just before showing it.
		pop_time = new PopupWindow_date(this,
				new PopupWindow_date.OnAffirmClickListener() {

					@Override
					public void onAffirmClick(String text) {
						if (time_location == 0) {
							tv_time_from.setText(text);
						} else {
							tv_time_to.setText(text);
						}
						pop_time.dismiss();
					}
				});
		tv_time_area.setOnClickListener(this);
		tv_time_from.setOnClickListener(this);
		tv_time_to.setOnClickListener(this);
		tv_type.setOnClickListener(this);
		tv_status.setOnClickListener(this);
		tv_user_choose.setOnClickListener(this);
		btn_reset.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
	}

	/** 给各个url赋值并将url对应的值进行传值操作 */
	private void initUrlData() {
		// 首页url地址
		extension_home_page = "https://www.promo-portal.example"
				+ "/web/promote/index/user_id/"
				+ UserCache.getInstance(Activity_xdb_extension_h5.this).getUserId()
				+ "/token/"
				+ UserCache.getInstance(Activity_xdb_extension_h5.this).getToken()
				+ ".html";
		// 推广明细url地址
		extension_detail_home = "https://www.promo-portal.example"
				+ "/web/promote/promote_index/user_id/"
				+ UserCache.getInstance(Activity_xdb_extension_h5.this).getUserId()
				+ "/token/"
				+ UserCache.getInstance(Activity_xdb_extension_h5.this).getToken()
				+ ".html";
		// 推广明细列表的url地址
		extension_detail = "https://www.promo-portal.example"
				+ "/web/promote/promote_lists/user_id/"
				+ UserCache.getInstance(Activity_xdb_extension_h5.this).getUserId()
				+ "/token/"
				+ UserCache.getInstance(Activity_xdb_extension_h5.this).getToken()
				+ ".html";
		// 收益明细h5交易清单地址
		extension_income_detail = "https://www.promo-portal.example"
				+ "/web/promote/income_lists/user_id/"
				+ UserCache.getInstance(Activity_xdb_extension_h5.this).getUserId()
				+ "/token/"
				+ UserCache.getInstance(Activity_xdb_extension_h5.this).getToken()
				+ ".html";
		// 提现的url地址
		extension_deposit = extension_home_page + "#deposit";
		// 邀请地址
		extension_invite = extension_home_page + "#invite";
		// 领红包地址
		extension_receive_red = "https://www.promo-portal.example"
				+ "/web/promote/angpao_index/user_id/"
				+ UserCache.getInstance(Activity_xdb_extension_h5.this).getUserId()
				+ "/token/"
				+ UserCache.getInstance(Activity_xdb_extension_h5.this).getToken()
				+ ".html";
		// 收益明细的筛选的url地址
		extension_income_filter = "https://www.promo-portal.example"
				+ "/web/promote/income_lists/user_id/"
				+ UserCache.getInstance(Activity_xdb_extension_h5.this)
						.getUserId()
				+ "/token/"
				+ UserCache.getInstance(Activity_xdb_extension_h5.this)
						.getToken() + ".html#income_filter";
		// 推广明细的筛选的url地址
		extension_promote_filter = "https://www.promo-portal.example"
				+ "/web/promote/promote_lists/user_id/"
				+ UserCache.getInstance(Activity_xdb_extension_h5.this)
						.getUserId()
				+ "/token/"
				+ UserCache.getInstance(Activity_xdb_extension_h5.this)
						.getToken() + ".html#promote_filter";
		// 交易完成返回到推广首页的url地址
		extension_finish = "https://www.promo-portal.example"
				+ "/web/promote/index/user_id/"
				+ UserCache.getInstance(Activity_xdb_extension_h5.this)
						.getUserId()
				+ "/token/"
				+ UserCache.getInstance(Activity_xdb_extension_h5.this)
						.getToken() + ".html#user_index";

	}

	private void resetData() {
		// Clears all filter inputs and grid selections; besides the reset button, every page
		// finish calls this, so choices never carry over between pages.
		tv_time_from.setText("");
		tv_time_to.setText("");
		for (int i = 0; i < list_type.size(); i++) {
			list_type.get(i).setSelected(false);
		}
		adapter_type.notifyDataSetChanged();
		for (int i = 0; i < list_status.size(); i++) {
			list_status.get(i).setSelected(false);
		}
		adapter_status.notifyDataSetChanged();
		et_find_count.setText("");
	}

	@Override
	public void onClick(View view) {
		// Rows tap to show or hide their section, the date fields open the shared popup, and
		// btn_finish sends the filter to the page.
		switch (view.getId()) {
		case R.id.tv_time_area:
			if (ll_time_area.getVisibility() == View.GONE) {
				ll_time_area.setVisibility(View.VISIBLE);
			} else {
				ll_time_area.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_time_from:
			// 0 routes the popup's result to the start field, 1 to the end field.
			time_location = 0;
			pop_time.showAtLocation(view, Gravity.CENTER, 0, 0);
			break;
		case R.id.tv_time_to:
			time_location = 1;
			pop_time.showAtLocation(view, Gravity.CENTER, 0, 0);
			break;
		case R.id.tv_type:
			if (mgv_type.getVisibility() == View.GONE) {
				mgv_type.setVisibility(View.VISIBLE);
			} else {
				mgv_type.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_status:
			if (mgv_status.getVisibility() == View.GONE) {
				mgv_status.setVisibility(View.VISIBLE);
			} else {
				mgv_status.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_user_choose:
			if (et_find_count.getVisibility() == View.GONE) {
				et_find_count.setVisibility(View.VISIBLE);
			} else {
				et_find_count.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_reset:
			resetData();
			break;
		case R.id.btn_finish:
			String s_time = tv_time_from.getText().toString().trim();
			String e_time = tv_time_to.getText().toString().trim();
			String username = et_find_count.getText().toString().trim();
			// The loop keeps the last selected index plus one; MGVAdapter allows at most one
			// selection, so picking the second label gives 2 and picking none gives 0.
			int c_type = 0;
			for (int i = 0; i < list_type.size(); i++) {
				if (list_type.get(i).isSelected()) {
					c_type = i + 1;
				}
			}
			int status = 0;
			for (int i = 0; i < list_status.size(); i++) {
				if (list_status.get(i).isSelected()) {
					status = i + 1;
				}
			}
			// 提示语
			try {
				Date sdate = sdf.parse(s_time);
				Date edate = sdf.parse(e_time);
				if (edate.getTime() == sdate.getTime()) {
					showToast("起始时间与终止时间不能相同，请重新选择");
					return;
				} else if (edate.getTime() < sdate.getTime()) {
					showToast("起始时间必须小于终止时间");
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// The chosen values are copied into entity_ext_screen, which is recreated only by init
			// and onActivityResult, so each send overwrites all five fields.
			dl.closeDrawer(rl);
			entity_ext_screen.s_time = s_time;
			entity_ext_screen.e_time = e_time;
			entity_ext_screen.type = c_type;
			entity_ext_screen.status = status;
			entity_ext_screen.username = username;
			// 传值给前台
			String json = JSON.toJSONString(entity_ext_screen);
			// The JSON text is inlined as the argument expression of the page's list_filter
			// function.
			wv_extention.loadUrl("javascript:list_filter(" + json + ")");
		}
	}

	/**
	 * Single-choice grid adapter; it holds the caller's list by reference, so taps change
	 * list_type or list_status directly, which is what btn_finish reads.
	 */
	public class MGVAdapter extends BaseAdapter {
		private List<Entity_category> list;
		private Context mContext;
		private LayoutInflater li;
		private ViewHolder vh;

		public MGVAdapter(Context mContext) {
			this.mContext = mContext;
			li = LayoutInflater.from(mContext);
		}

		public void setData(List<Entity_category> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// A list not yet set counts as empty, so the grid can be bound before setData.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled rows reuse their ViewHolder from the tag; the vh field is only scratch for
			// the current call.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = li.inflate(R.layout.item_menu_right_mgv, null);
				vh.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// 赋值数据
			Entity_category model = list.get(position);
			vh.tv.setText(model.getName());
			if (model.isSelected()) {
				vh.tv.setBackgroundResource(R.drawable.shape_menu_right_item_green);
				vh.tv.setTextColor(Color.WHITE);
			} else {
				vh.tv.setBackgroundResource(R.drawable.shape_menu_right_item_gray);
				vh.tv.setTextColor(mContext.getResources().getColor(R.color.font_color_6));
			}
			// Rebound on each getView with the current position: tapping an item flips it and
			// clears every other item, so at most one is selected, and tapping the selected item
			// clears it.
			vh.tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int i = 0; i < list.size(); i++) {
						if (i == position) {
							list.get(i).setSelected(!list.get(i).isSelected());
						} else {
							list.get(i).setSelected(false);
						}
					}
					notifyDataSetChanged();
				}
			});

			return convertView;
		}

		private class ViewHolder {
			TextView tv;
		}

	}

	/** 管理一些界面控件变化 */
	public class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			pb.setProgress(newProgress);
			if (newProgress == 100) {
				pb.setVisibility(View.GONE);
				if (!isError) {
					ll_h5_error.setVisibility(View.GONE);
				}
			} else {
				pb.setVisibility(View.VISIBLE);
			}
		}

		// 处理js的alert弹窗
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Confirming first lets the page's script continue; the message "401" is treated as an
			// expired login and reopens login with 9999, whose success rebuilds the URLs with the
			// new token.
			result.confirm();
			if (message.equals("401")) {
				showToast("登录已失效，请重新登录");
				startActivityForResult(new Intent(Activity_xdb_extension_h5.this,
						Activity_login.class), 9999);
			} else {
				showToast(message);
			}
			return true;
		}
	}

	/** 打开红包 */
	private void Open_angpao(String red_id) {
		// The 0 passed with this request pairs with case 0 in _MyHandler, where the reply is read.
		String url = "User/Promote/" + "open_angpao/user_id/" + UserCache.getInstance(this).getUserId()
	                + "/token/" + UserCache.getInstance(this).getToken() + "/id/" + red_id;
		HttpUtil.getInstance(this).get(url, null, true, 0, _MyHandler);
	}

	private MyHandler _MyHandler = new MyHandler(this) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: // 开红包返回
				// Reads data.angpao from the reply; only a non-empty amount opens
				// Activity_red_money and reloads the page so it reflects the opened packet.
				JSONObject jobj = ((JSONObject) msg.obj)
						.optJSONObject("data");
				red_money = jobj.optString("angpao");
				if (!TextUtils.isEmpty(red_money)) {
					Activity_red_money.Intent(Activity_xdb_extension_h5.this, red_money);
					wv_extention.reload();
				}
				break;
			default:
				break;
			}
		};
	};
	private String red_money;

	@Override
	protected void onResume() {
		// Dismisses a still-visible red-packet dialog on return to this screen.
		super.onResume();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the init path and the 401 alert use 9999; on success the whole setup reruns with
		// fresh URLs, and any other result, including a cancelled login, closes the activity.
		if (requestCode == 9999 && resultCode == RESULT_OK) {
			entity_ext_screen = new Entity_extension_screen();
			initUrlData();
			if (tv_time_area == null) {
				initMenuRight(this);
			}
			setWebView();
			// 设置WebViewClient类
			wv_extention.setWebViewClient(new MyWebViewClient());
			wv_extention.setWebChromeClient(new MyWebChromeClient());
			wv_extention.loadUrl(extension_home_page);
			// 创建开启红包dialog
			if (dialog == null) {
				dialog = new Dialog_open_red(this, new View.OnClickListener() {

					@Override
					public void onClick(View v) { // 立即开启
						Open_angpao(red_id);
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
			}
		} else {
			finish();
		}
	}

	/** 管理Webview切换js到原生js */
	public class MyWebViewClient extends WebViewClient {

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error stops the load instead of proceeding.
			handler.cancel(); // 证书错误时停止加载
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			MyLog.e("shouldOverrideUrlLoading---url---");
			// js打开新页面时的处理
			if (!StrUtil.getInstance().isNetworkAvailable(
					Activity_xdb_extension_h5.this)) {
				view.stopLoading();
				showToast("网络出错，请重试");
			}
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Every page start passes its URL to HttpUtil.setCookies before the page loads.
			HttpUtil.getInstance(Activity_xdb_extension_h5.this).setCookies(url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			MyLog.e("========onPageFinished===========");
			// The drawer is locked closed on every page and unlocked again only by the two filter
			// URLs below.
			dl.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			resetData();
			isHome = false;
			// All branches compare full URL strings, so a change to any string in initUrlData must
			// keep these matches exact.
			if (url.equals(extension_home_page)) {
				isHome = true;
			} else if (url.indexOf("#") > 0
					&& StrUtil.getInstance().isStrNum(url.split("#")[1])) { // 领取红包
				red_id = url.split("#")[1];
				// 弹窗领取红包
				dialog.show();
				wv_extention.goBack();
			} else if (url.equals(extension_deposit)) { // 提现的url
				startActivity(new Intent(Activity_xdb_extension_h5.this,
						Activity_with_drawal.class));
				view.loadUrl(extension_home_page);
			} else if (url.equals(extension_invite)) { // 邀请
				startActivity(new Intent(Activity_xdb_extension_h5.this,
						Activity_invite_new_user.class));
				view.loadUrl(extension_home_page);
			} else if (url.equals(extension_income_filter)) { // 收益明细筛选
				// Income filter: the user-name row is hidden and the status grid gets the three
				// income labels before the drawer toggles.
				dl.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				tv_user_choose.setVisibility(View.GONE);
				et_find_count.setVisibility(View.GONE);
				v_bottom_divider.setVisibility(View.GONE);
				list_status.clear();
				for (int i = 0; i < s_income_status.length; i++) {
					entity_status = new Entity_category();
					entity_status.setName(s_income_status[i]);
					list_status.add(entity_status);
				}
				adapter_status.notifyDataSetChanged();
				if (dl.isDrawerOpen(rl)) {
					dl.closeDrawer(rl);
				} else {
					dl.openDrawer(rl);
				}
			} else if (url.equals(extension_promote_filter)) { // 推广明细筛选
				// Promotion filter: the user-name row is shown and the status grid gets the four
				// promotion labels.
				dl.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				tv_user_choose.setVisibility(View.VISIBLE);
				et_find_count.setVisibility(View.VISIBLE);
				v_bottom_divider.setVisibility(View.VISIBLE);
				list_status.clear();
				for (int i = 0; i < s_extension_status.length; i++) {
					entity_status = new Entity_category();
					entity_status.setName(s_extension_status[i]);
					list_status.add(entity_status);
				}
				adapter_status.notifyDataSetChanged();
				if (dl.isDrawerOpen(rl)) {
					dl.closeDrawer(rl);
				} else {
					dl.openDrawer(rl);
				}
			} else if (url.equals(extension_finish)) { // 交易完成返回到推广首页
				// Reaching the finish URL closes the activity.
				finish();
			}
			super.onPageFinished(view, url);
		}

		// 加载出错时的处理
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			MyLog.e("===onReceivedError===" + errorCode);
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Showing the overlay and setting isError keeps it visible after progress reaches 100,
			// until the overlay is tapped to retry.
			ll_h5_error.setVisibility(View.VISIBLE);
			isError = true;
		}
	}

	/** 重写物理返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only when the WebView has history: on home Back closes the activity; elsewhere it steps
		// back and closes any open dialog or drawer. Without history the default Back handling
		// applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_extention.canGoBack()) {
			if (isHome) {
				finish();
				wv_extention.destroy();
			} else {
				if (wv_extention.canGoBack()) {
				wv_extention.goBack();
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (dl.isDrawerOpen(rl)) {
					dl.closeDrawer(rl);
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
