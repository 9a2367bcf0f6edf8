/*
 * Chooses between a first-run guide and a launch ad, then hands off to HomeActivity. On first run,
 * per UserCache, a four-page guide is shown in MyImgScroll, and reaching its last page starts a
 * countdown. Otherwise the ad is requested and the handler passed to HttpUtil reads the image and
 * countdown length from the reply; when offline, the countdown starts at once. The handler and
 * runnable share recLen, and every exit path goes through enterHome, which stops pending ticks,
 * clears the first-run flag and finishes.
 */
package com.zalrerio.cynodex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.util.LogUtils;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home.HomeActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.utils.BadgeUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.widget.MyImgScroll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends BaseFragmentActivity {

	private ImageView img;

	private Button welcome_btn;

	private MyImgScroll mis_guide;

	private List<View> views_guide = new ArrayList<View>();
	private boolean is_first;
	/**
	 * Set by the first countdown tick and never cleared, so swiping back to the last guide page
	 * cannot start a second countdown.
	 */
	private boolean isRun;

	@Override
	public int getLayout() {
		return R.layout.activity_splash;
	}

	@Override
	public void init(final Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// The splash fills the screen, so the shared title bar is hidden; tb_rl is already
		// assigned because the base onCreate calls init after looking it up.
		tb_rl.setVisibility(View.GONE);

		img = (ImageView) findViewById(R.id.img);
		welcome_btn = (Button) findViewById(R.id.welcome_btn);
		mis_guide = (MyImgScroll) findViewById(R.id.mis_guide);

		is_first = UserCache.getInstance(this).getIsFirst();

		if (is_first) {
			img.setVisibility(View.GONE);
			BadgeUtil.resetBadgeCount(this, R.drawable.xdb_new_logo);// 清空数字角标

			initGuidancePage();
			mis_guide.start(this, views_guide, 0, null, 0, 0, 0, 0);
			mis_guide.setVisibility(View.VISIBLE);
			// 监听引导页翻页
			mis_guide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageSelected(int position) {
							// 划到最后一页执行
							if (position == (views_guide.size() - 1)) {
								if (!SplashActivity.this.isRun) {
									// Calling run directly shows 2 at once, then 1 and 0 a second
									// apart, so home opens about two seconds after the last page
									// is selected.
									recLen = 3;
									runnable.run();
								}
							}
						}

						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {
						}

						@Override
						public void onPageScrollStateChanged(int arg0) {
						}
					});

		} else {
			img.setVisibility(View.VISIBLE);

			if (StrUtil.getInstance().isNetworkAvailable(SplashActivity.this)) {// 网络正常
				HttpUtil.getInstance(this).get_content(handler,"app_loadingad_ios", 0);
			} else {
				// Offline there is no ad reply to set recLen, so a fixed three-count countdown
				// runs instead.
				recLen = 3;
				runnable.run();
			}

		}

		welcome_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				enterHome();
			}
		});

	}

	/**
	 * Shared exit for the skip button, the last guide image, the countdown and every ad failure;
	 * removing runnable first keeps an already posted tick from calling this a second time.
	 */
	private void enterHome() {

		if (runnable != null) {
			handler.removeCallbacks(runnable);
		}
		startActivity(new Intent(SplashActivity.this, HomeActivity.class));
		// 已经进入app了，把它设置成false，下次进入不再显示引导页。
		UserCache.getInstance(SplashActivity.this).setIsFirst(false);
		finish();
	}

	/**
	 * A countdown tick or the ad's reply still queued would otherwise start HomeActivity after the
	 * user has left with back.
	 */
	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initGuidancePage() {
		ImageView imageView;
		imageView = new ImageView(SplashActivity.this);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(R.drawable.guide1);
		views_guide.add(imageView);
		imageView = new ImageView(SplashActivity.this);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(R.drawable.guide2);
		views_guide.add(imageView);
		imageView = new ImageView(SplashActivity.this);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(R.drawable.guide3);
		views_guide.add(imageView);
		imageView = new ImageView(SplashActivity.this);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(R.drawable.guide4);
		// Only the last guide page is tappable, entering home without waiting for the countdown.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enterHome();
			}
		});
		views_guide.add(imageView);
	}

	/**
	 * Seconds left on the countdown, shared by handler and runnable; every path reassigns it
	 * before a countdown starts.
	 */
	private int recLen = 1;

	// 处理启动广告数据：显示广告图并开始倒计时
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {	
			  try{
					JSONObject json = (JSONObject) msg.obj;
					JSONArray data = json.optJSONArray("data");
					json = (JSONObject) data.get(0);
					
					String photo = (String) json.get("photo");
					String content = (String) json.get("content");

					LogUtils.d("json::::"+photo);
					// content is the countdown length in seconds; a non-numeric value throws into
					// the catch and goes home, and zero or less goes home at once. With 5, the
					// button shows 5 and home opens after five one-second ticks.
					recLen = Integer.parseInt(content);
					if (recLen > 0) {
						welcome_btn.setVisibility(View.VISIBLE);
						welcome_btn.setText("跳过 " + recLen);
						Glide.with(SplashActivity.this).load(photo ).error(R.drawable.guide0).placeholder(R.drawable.guide0).into(img);
						handler.postDelayed(runnable, 1000); // 启动倒计时
					} else {
						enterHome();
					}
												
				} catch (Exception e) {
					enterHome();
				}
		};
	};
				
	
	// 每秒倒计时一次，归零时进入首页
	private Runnable runnable = new Runnable() {

		public void run() {
			isRun = true;
			// The next tick is posted before the zero check, so stopping at zero relies on
			// enterHome removing it.
			handler.postDelayed(this, 1000);

			recLen--;

			welcome_btn.setText("跳过 " + recLen);
			if (recLen == 0) {
				enterHome();
				};
		};
	};
}
