/*
 * Counterpart of BaseFragmentActivity built on the SlidingMenu library's SlidingFragmentActivity,
 * with the same frame setup in the same order: base_activity with a title bar, the subclass layout
 * from getLayout() in R.id.ll, ViewUtils injection, then init, then registration of the
 * new-message receiver. It has no loading dialog and does not set the soft-input mode. Its static
 * title-bar fields are separate from those in BaseFragmentActivity, so each set tracks only
 * activities built on its own base class.
 */
package com.zalrerio.cynodex.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.lidroid.xutils.ViewUtils;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.widget.BadgeView;

public abstract class BaseSlidingFragmentActivity extends SlidingFragmentActivity {
	/**
	 * 新消息广播action
	 */
	public static final String MSG_COUNT_ACTION = "receive_new_msg";
	/**
	 * Static and reassigned in every onCreate, so they refer to the newest activity built on this
	 * base class.
	 */
	public static ImageButton tb_ib_left, tb_ib_right, tb_ib_left1, tb_ib_right1;
	public static RelativeLayout tb_rl;
	public static TextView tb_tv,tb_tv_left, tb_tv_right, tb_tv_right1, tb_type, tb_tv_search;
	public static ImageView iv_swipetip;
	// 新消息角标
	private BadgeView mBadgeView;
	/**
	 * 显示消息数量
	 */
	public static int msgCount = 0;
	/**
	 * 新消息广播过滤器
	 */
	private IntentFilter filter;


	private LayoutInflater layoutInflater;
	private LinearLayout contentLayout;
	

	
	// 接收广播，接收到新消息时，修改msgCount
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Replaces the count; a broadcast without the extra sets it to 0.
			msgCount = intent.getIntExtra("msgCount", 0);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.base_activity);

		layoutInflater = getLayoutInflater();
		tb_rl = (RelativeLayout) findViewById(R.id.tb_rl);
		tb_ib_left = (ImageButton) findViewById(R.id.tb_ib_left);
		tb_tv_left = (TextView) findViewById(R.id.tb_tv_left);
		tb_tv = (TextView) findViewById(R.id.tb_tv);
		tb_tv_search = (TextView) findViewById(R.id.tb_tv_search);
		tb_ib_right = (ImageButton) findViewById(m.xin.com.cynodex.R.id.tb_ib_right);
		tb_tv_right = (TextView) findViewById(R.id.tb_tv_right);
		tb_ib_left1 = (ImageButton) findViewById(R.id.tb_ib_left1);
		tb_ib_right1 = (ImageButton) findViewById(R.id.tb_ib_right1);
		tb_tv_right1 = (TextView) findViewById(R.id.tb_tv_right1);
		tb_type = (TextView) findViewById(m.xin.com.cynodex.R.id.tb_type);
		iv_swipetip = (ImageView) findViewById(R.id.iv_swipetip);

		contentLayout = (LinearLayout) findViewById(R.id.ll);
		// Inflated with a null parent, so layout params are set by hand to make the view fill the
		// container.
		View v = layoutInflater.inflate(getLayout(), null);
		v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		contentLayout.removeAllViews();
		contentLayout.addView(v);

		tb_ib_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ViewUtils.inject(this);
		// Subclass init sees the title bar and injected views, but the receiver is not yet
		// registered.
		init(savedInstanceState);
		
		filter = new IntentFilter();
		filter.addAction(MSG_COUNT_ACTION);
		registerReceiver(mBroadcastReceiver, filter);
	}

	/** 初始化界面和数据 */
	public void init(Bundle savedInstanceState) {
	}
	
	public  abstract int getLayout(); 
	



	/** 显示短Toast */
	public void showToast(String msg) {
		Toast toast = Toast.makeText(this,
				msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/** 显示长Toast */
	public void showToastLong(String msg) {
		Toast toast = Toast.makeText(this,
				msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}


	
	/**
	 * Stores value in msgCount and swaps in a fresh dot badge on target. The badge shows only when
	 * value is positive and target is visible and hides on 0; otherwise it keeps the new badge's
	 * initial state.
	 */
	public void showBadgeView(View target, int value) {
		msgCount = value;
		if (mBadgeView != null) {
			mBadgeView.hide();
			mBadgeView = null;
		}
		mBadgeView = new BadgeView(this, target);
		mBadgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		mBadgeView.setBadgeMargin(30);
		mBadgeView.setTextSize(0);
		mBadgeView.setBackgroundResource(R.drawable.ic_dot);
		if (value > 0 && target.getVisibility() == View.VISIBLE)
			mBadgeView.show();
		else if (value == 0)
			mBadgeView.hide();
	}

	/**
	 * Puts res above the text of tv_empty and returns that same view.
	 */
	public View getEmptyView(TextView tv_empty, int res,String content) {
		tv_empty.setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0);
		tv_empty.setText(content);
		return tv_empty;
	}


	
	@Override
	protected void onResume() {
		super.onResume();
		// JPush is told of every resume and pause of activities built on this base.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unregisters the receiver added at the end of onCreate.
		if (mBroadcastReceiver != null)
			unregisterReceiver(mBroadcastReceiver);

	}

}
