/*
 * Shows a product detail web page in a WebView. Under it sits a recommendation grid that slides up
 * over the page. init reads the URL, name and goods id from the intent extras that intent() puts
 * there, loads the page and requests recommended goods over HttpUtil. _MyHandler fills the shared
 * list and the adapter from the reply. shouldOverrideUrlLoading sets tb_or_tm from the URL host,
 * and the scroll and touch listeners use it together with list, wvIsBottom and isTop to decide
 * when to animate the panel in or out. isError links onReceivedError, the progress callback and
 * the retry panel.
 */
package com.zalrerio.cynodex.mall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nineoldandroids.animation.ObjectAnimator;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.shopping_mall.adapter.Adapter_commodity;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_commodity;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.MyLog;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.Dialog_Loading;
import com.zalrerio.cynodex.widget.ScrollWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_taobao_detail_h5 extends BaseFragmentActivity {
	@ViewInject(R.id.wv)
	private ScrollWebView wv;
	@ViewInject(R.id.pb) 
	private ProgressBar pb;
	@ViewInject(R.id.ib_finish)
	private ImageButton ib_finish;
	@ViewInject(R.id.ll_good_recommendation)
	private LinearLayout ll_good_recommendation;
	@ViewInject(R.id.gv)
	private GridView gv;
	@ViewInject(R.id.rl_title)
	private RelativeLayout rl_title;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.ll_h5_error)
	private LinearLayout ll_h5_error;
	private static final String TAOBAO_URL = "taobao_url";
	private static final String GOODS_NAME = "goods_name";
	private static final String GOODS_ID = "goods_id";
	private String url;
	private String name;
	private Dialog_Loading dialog;
	private Adapter_commodity adapter;
	private ObjectAnimator showAnimator;
	private ObjectAnimator hideAnimator;
	private boolean isTop;// gridview是否在顶部
	/**
	 * Finger y at ACTION_DOWN on the grid, compared at ACTION_UP to detect a downward swipe.
	 */
	private float down_y;
	/**
	 * 淘宝1或天猫2
	 */
	private int tb_or_tm;
	private int goods_id;
	/**
	 * Set once the page has been held just above the recommendation band, so an upward swipe on
	 * the WebView may bring the panel back.
	 */
	private boolean wvIsBottom = false;
	private int wv_down_y = 0;
	/**
	 * Vertical swipe distance on the WebView; a negative value means the finger moved up.
	 */
	private int wv_dis_y = 0;
	private int screenWidth;
	/**
	 * Set by onReceivedError and cleared by a successful retry tap, so a later progress of 100
	 * doesn't hide the error panel while the failure still stands.
	 */
	private boolean isError;
	
	@Override
	public void init(Bundle savedInstanceState) {
		// Only acts on KitKat and older; see setConfigCallback.
		setConfigCallback((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
		
		url = getIntent().getStringExtra(TAOBAO_URL);
		name = getIntent().getStringExtra(GOODS_NAME);
		// Defaults to 0 when the extra is missing, and that 0 is then sent in the recommendation
		// request path.
		goods_id = getIntent().getIntExtra(GOODS_ID, 0);
		tb_rl.setVisibility(View.GONE);
		tb_ib_right.setVisibility(View.GONE);
		tb_tv.setText(name);
		tv_title.setText(name);
		
		dialog = new Dialog_Loading(this);
		
		initWebView(url);
		
		initGoodRecommendation();
		
		screenWidth = Tools.getScreenWidth(this);
		
		// The error panel doubles as a retry button. It reloads only when the network check
		// passes, and clears isError so the next progress of 100 can hide the panel.
		ll_h5_error.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (StrUtil.getInstance().isNetworkAvailable(Activity_taobao_detail_h5.this)) {
					wv.reload();
					isError = false;
				} else {
					showToast("网络不给力");
				}
			}
		});
	}

	/**
	 * The finish button behaves like the back key: it steps back through page history before
	 * closing. The "more" label asks the server for a fresh random set.
	 */
	@OnClick(value = {R.id.ib_finish, R.id.tv_good_recommendation_more})
	private void myOnClick(View v) {
		switch (v.getId()) {
		case R.id.ib_finish:
			if (wv.canGoBack()) {
				wv.goBack();
			} else {
				finish();	
			}
			break;
		case R.id.tv_good_recommendation_more:
			get_rand_goods();
			break;
		default:
			break;
		}
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView(String url) {
		// Forces software rendering on KitKat and older; newer builds keep the default layer type.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null); 
		}
		
		// 关闭滚动条
		wv.setHorizontalScrollBarEnabled(false);
		wv.setVerticalScrollBarEnabled(false);
		
		// 获取WebSettings,进行相关设定
		WebSettings ws = wv.getSettings();
		// 自适应屏幕大小的方式
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// 自适应屏幕
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		// 隐藏缩放控件
		ws.setDisplayZoomControls(false);
		// 设置默认字体编码
		ws.setDefaultTextEncodingName("utf-8");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		
		// 不开启缓存
		ws.setCacheMode(ws.LOAD_NO_CACHE);
		// 设置是否让WebView支持js运行
		ws.setJavaScriptEnabled(true);
		// 设置是否让WebView具备文件读取功能
		ws.setAllowFileAccess(true);
		// 让WebView  支持缓存html
		ws.setAppCacheEnabled(true);
		// 可以进行定位
		ws.setGeolocationEnabled(true);
		// 启用DOM存储
		ws.setDomStorageEnabled(true);
		// 启用数据库功能
		ws.setDatabaseEnabled(true);
		// 设置加载图片
		ws.setBlockNetworkImage(false);
		
		wv.setWebViewClient(new MyWebViewClient());
		wv.setWebChromeClient(new MyWebChromeClient());
		wv.loadUrl(url);
		
		// 设置滚动监听
		wv.setOnScrollChangeListener(new ScrollWebView.OnScrollChangeListener() {

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// Cleared on every scroll and set again only when the page is held at the
				// recommendation band, so any scroll away resets it.
				wvIsBottom = false;
				// Content height is in CSS pixels, so it is scaled to compare with view pixels.
				// Example: content 3000 × scale 1.5 = 4500. With the view 1600 high and scrollY
				// 2500, webnow = 4100.
				float webcontent = wv.getContentHeight() * wv.getScale();
				float webnow = wv.getHeight() + wv.getScrollY();
				int bottomHeight = screenWidth / 2;
				MyLog.e("webcontent===" + webcontent);
				MyLog.e("webnow===" + webnow);
				MyLog.e("wv.getHeight()===" + wv.getHeight());
				// Pages of 2000 px or less never trigger the panel here.
				if (webcontent > 2000) {
					// 淘宝页面滚动到底部附近时，停在推荐区之上并显示推荐
					if (Math.abs(webcontent - webnow) <= bottomHeight && tb_or_tm == 1) {
						MyLog.e("(webcontent - bottomHeight - wv.getHeight())===" + (webcontent - bottomHeight - wv.getHeight()));
						// Continuing the example with screenWidth 1080: bottomHeight is 540, and
						// |4500 − 4100| = 400 ≤ 540, so the page scrolls to 4500 − 540 − 1600 =
						// 2360. The last 540 px of content stay off screen, even when no
						// recommendations arrived and the method returns below.
						wv.scrollTo(0, (int) (webcontent - bottomHeight - wv.getHeight()));
						if (list.size() < 1) {
							return;
						}
						wvIsBottom = true;
						ll_good_recommendation.setVisibility(View.VISIBLE);
						showRecommendation();
					}
				}
			}

			@Override
			public void onPageTop(int l, int t, int oldl, int oldt) {
				wvIsBottom = false;
			}

			@Override
			public void onPageEnd(int l, int t, int oldl, int oldt) {
				// Taobao pages only clamp the scroll here. Tmall pages show the panel once the
				// reported scroll top t passes 5000 and recommendations exist.
				switch (tb_or_tm) {
				case 1://淘宝
					float webcontent = wv.getContentHeight() * wv.getScale();
					MyLog.e("(webcontent - (screenWidth / 2) - wv.getHeight())===" + (webcontent - (screenWidth / 2) - wv.getHeight()));
					if (webcontent > 2000) {
						wv.scrollTo(0, (int) (webcontent - (screenWidth / 2) - wv.getHeight()));
					}

					break;
				case 2://天猫
					if (list.size() < 1) {
						return;
					}
	
					if (t > 5000) {
						wvIsBottom = true;
						ll_good_recommendation.setVisibility(View.VISIBLE);
						showRecommendation();
					}
					
					break;
				default:
					break;
				}
			}
		});
		
		wv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					wv_down_y = (int) event.getY();
					break;
				case MotionEvent.ACTION_UP:
					// The move is measured from ACTION_DOWN to ACTION_UP. A swipe up of more than
					// 100 px while wvIsBottom holds re-shows the panel. Returning false leaves
					// normal WebView scrolling in place.
					wv_dis_y = (int) event.getY() - wv_down_y;
					if (wvIsBottom && wv_dis_y < -100) {
						ll_good_recommendation.setVisibility(View.VISIBLE);
						showRecommendation();
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
	}
	
	public class MyWebChromeClient extends WebChromeClient {
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			
			MyLog.e("===onProgressChanged===newProgress===" + newProgress);
			pb.setProgress(newProgress);
			// Progress 100 ends a load started in onPageStarted: it hides the bar and dismisses
			// the loading dialog. Dismiss is guarded because the window may already be gone.
			if (newProgress == 100) {
				pb.setVisibility(View.GONE);
				if (dialog != null && dialog.isShowing()) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					
					}
				}
				
				if (!isError) {
					ll_h5_error.setVisibility(View.GONE);
				}
			} else {
				pb.setVisibility(View.VISIBLE);	
			}
		}
	}
	
	public class MyWebViewClient extends WebViewClient {
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any SSL error cancels that load; nothing is shown to the user beyond what
			// onReceivedError does.
			handler.cancel();
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			MyLog.e("shouldOverrideUrlLoading---url---" + url);
			// This is the only place tb_or_tm is set. Loads the app starts with loadUrl don't pass
			// through this callback, so it stays 0 until a navigation is intercepted, and the
			// scroll logic does nothing for value 0.
			if (url.indexOf("detail.m.tmall.com") != -1) {//天猫
				tb_or_tm = 2;
				rl_title.setVisibility(View.GONE);
				tb_rl.setVisibility(View.VISIBLE);
			} else if (url.indexOf("h5.m.taobao.com") != -1) {//淘宝
				tb_or_tm = 1;
				rl_title.setVisibility(View.VISIBLE);
				tb_rl.setVisibility(View.GONE);
			}
			
			// Each injected script runs in whichever document is current at that moment. getClass
			// is only defined here. hideOther hides the element with id detail-base-smart-banner
			// and pads the content element by 41px.
			view.loadUrl("javascript:function getClass(parent,sClass) { var aEle=parent.getElementsByTagName('div'); var aResult=[]; var i=0; for(i<0;i<aEle.length;i++) { if(aEle[i].className==sClass) { aResult.push(aEle[i]); } }; return aResult; } ");
			view.loadUrl("javascript:function hideOther() {document.getElementById('detail-base-smart-banner').style.display='none';document.getElementById('content').style.paddingTop='41px';}");
			view.loadUrl("javascript:hideOther();");
			// Returning false lets the WebView itself load the new URL.
			return false;
		}
		
		@SuppressLint("NewApi")
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			MyLog.e("========onPageStarted===========" + url);

			// The dialog is shown only while the activity is alive, so showing it during teardown
			// is avoided.
			if (!isFinishing()) {
        		try {
    				if (dialog!= null && !dialog.isShowing()) {
    					dialog.show();
    				}
        		} catch (Exception e) {
					MyLog.e("===网络请求加载框show异常===" + e.getMessage());
				}
    		}
			
			//进入店铺相关页面时，停止加载
			if (url.indexOf("shop.dentrance") != -1 || 
					url.indexOf("shop.dcategory") != -1 || 
					url.indexOf("action.dstore") != -1 
					) {
				pb.setVisibility(View.GONE);
				view.stopLoading();
			}
			
			//天猫带spm参数的页面，停止加载
			if (url.indexOf("m.tmall.com") != -1 && url.indexOf("?spm=") != -1) {
				pb.setVisibility(View.GONE);
				view.stopLoading();
			}
			
			//跳转到错误页时，重新加载商品链接
			if (url.indexOf("error2.php") != -1) {
				// The outer field url, not the parameter, is loaded here, which sends the user
				// back to the product link the activity was opened with.
				view.loadUrl(Activity_taobao_detail_h5.this.url);
			}
			
			//跳到提交订单页时，隐藏标题栏
			if (url.indexOf("h5.m.taobao.com/cart/order.html") != -1) {
				rl_title.setVisibility(View.GONE);
				tb_rl.setVisibility(View.VISIBLE);
			}
			
			super.onPageStarted(view, url, favicon);
		}
		
		@SuppressLint("NewApi")
		public void onPageFinished(WebView view, String url) {
			MyLog.e("==========onPageFinished============" + url);
			
			super.onPageFinished(view, url);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			MyLog.e("===onReceivedError===" + errorCode);
			super.onReceivedError(view, errorCode, description, failingUrl);
			
			// The panel stays visible after loading ends, because the progress callback checks
			// isError.
			ll_h5_error.setVisibility(View.VISIBLE);
			isError = true;
		}
	}
	
	private void showRecommendation() {
		// Built lazily, with the start offset taken from the WebView's height at the first call.
		// Later calls reuse that offset until cancleAllAnimation clears the animator.
		if (showAnimator == null) {
			showAnimator = ObjectAnimator.ofFloat(ll_good_recommendation, "translationY", wv.getMeasuredHeight(), 0);
		}
		showAnimator.setDuration(500);
		showAnimator.start();
	}
	
	private void hideRecommendation() {
		if (hideAnimator == null) {
			// Moves the panel down by the WebView height but leaves it VISIBLE, so
			// showRecommendation can slide it back from the same place.
			hideAnimator = ObjectAnimator.ofFloat(ll_good_recommendation, "translationY", 0, wv.getMeasuredHeight());
		}
		hideAnimator.setDuration(500);
		hideAnimator.start();
	}
	
	private void cancleAllAnimation() {
		ll_good_recommendation.clearAnimation();
		if (showAnimator != null) {
			showAnimator.cancel();
			showAnimator = null;
		}
		if (hideAnimator != null) {
			hideAnimator.cancel();
			hideAnimator = null;
		}
	}
	
	protected void onDestroy() {
		// Clears the WindowManager reference on old WebView builds before the view is torn down.
		setConfigCallback(null);
		
		if (wv != null) {
			// The WebView is detached from its parent before destroy, and the field is nulled, so
			// nothing later uses a destroyed view.
			wv.removeAllViews();
			((ViewGroup) wv.getParent()).removeView(wv);
			 wv.setTag(null);
			 wv.clearHistory();
			 wv.removeAllViews();
			 wv.destroy();
			 wv = null;
		 }
		// Animators are cancelled and dropped so no running animation outlives the activity.
		cancleAllAnimation();
		super.onDestroy();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		  
        // Back walks the WebView's history first and closes the activity only when there is
        // nothing to go back to. The event is always consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {  
            //网页后退，否则关闭页面
        	if (wv.canGoBack()) {  
                wv.goBack();
            } else {	
                finish();
            }  
            return true;  
        } 
        return super.onKeyDown(keyCode, event);  
	}
	
	//----------------------------------------猜你喜欢-----------------------------------------
	private List<Entity_commodity> list = new ArrayList<Entity_commodity>();
	private final int get_rand_goods = 0;
	private MyHandler _MyHandler = new MyHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case get_rand_goods:
				JSONObject json = (JSONObject) msg.obj;
				JSONArray jsonArr_data = json.optJSONArray("data");
				// The parsed array replaces list rather than adding to it. The item click handler
				// indexes the same list, so grid positions line up with the adapter data.
				list = JSON.parseArray(jsonArr_data.toString(), Entity_commodity.class);
				adapter.setData(list);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	private void initGoodRecommendation() {
		adapter = new Adapter_commodity(this);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position maps directly into list, since the adapter was given that same list.
				Tools.goToGoodsDetails(Activity_taobao_detail_h5.this, list.get(position));
			}
		});
		gv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// isTop is true only when the first cell is visible with its top edge at exactly
				// 0. Any other scroll position clears it.
				if (firstVisibleItem == 0) {
					View firstView = gv.getChildAt(0);
					if (firstView != null && firstView.getTop() == 0) {
						isTop = true;
						return;
					}
				}
				
				isTop  = false;
			}
		});
		gv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Swipes are tracked only while the grid is at its top. A downward drag of more
				// than 100 px hides the panel, and false still lets the grid scroll.
				if (isTop) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						down_y = event.getY();
						break;
					case MotionEvent.ACTION_UP:
						float disY = event.getY() - down_y;
						if (disY > 100) {
							hideRecommendation();
						}
						break;
					default:
						break;
					}
				}
				return false;
			}
		});
		
		// Recommendations are requested as soon as the grid is ready, so list is usually filled
		// before the user reaches the page bottom.
		get_rand_goods();
	}
	
	private void get_rand_goods() {
		HttpUtil.getInstance(this).get("Mall/goods/get_rand_goods/goods_id/" + goods_id, null, true, get_rand_goods, _MyHandler);
	}
	
	// 旧版WebView的sConfigCallback持有WindowManager，通过反射设置以避免内存泄漏
	public void setConfigCallback(android.view.WindowManager windowManager) {
        // Newer builds return at once. On older ones, the code walks WebView.mWebViewCore, then
        // mBrowserFrame, then the static sConfigCallback through their declared types, and sets
        // that object's mWindowManager.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            return;
        }
        Field field;
        try {
            field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            // A null static callback means no WebView has created it yet, so there is nothing to
            // update.
            Object configCallback = field.get(null);

            if (null == configCallback) {
                return;
            }

            field = field.getType().getDeclaredField("mWindowManager");
            field.setAccessible(true);
            field.set(configCallback, windowManager);
        } catch (Exception e) {
        }
    }
	
	@Override
	public int getLayout() {
		return R.layout.activity_taobao_detail_h5;
	}
	
	//----------------------------外部调用-----------------------------
	public static void intent(Activity activity, String url, String name, int goods_id) {
		Intent intent = new Intent(activity, Activity_taobao_detail_h5.class);
		intent.putExtra(TAOBAO_URL, url);
		intent.putExtra(GOODS_NAME, name);
		intent.putExtra(GOODS_ID, goods_id);
		activity.startActivity(intent);
	}
}
