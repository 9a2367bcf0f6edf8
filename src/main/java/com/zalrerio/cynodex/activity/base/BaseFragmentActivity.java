/*
 * Base activity that places each subclass's layout inside a shared frame with a title bar.
 * onCreate inflates base_activity, looks up the title-bar views into static fields, inflates
 * getLayout() into the R.id.ll container, injects views with ViewUtils, calls init, and only then
 * registers a receiver that copies new-message counts into the static msgCount. Because the
 * title-bar fields are static, each created activity overwrites them with its own views. It also
 * manages one loading dialog, a dot badge, centered toasts and JPush resume and pause reporting.
 */
package com.zalrerio.cynodex.activity.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.utils.DisplayUtils;
import com.zalrerio.cynodex.widget.BadgeView;

public abstract class BaseFragmentActivity extends FragmentActivity {
	/**
	 * 新消息广播action
	 */
	public static final String MSG_COUNT_ACTION = "receive_new_msg";
	/**
	 * Static, so shared by every subclass: they point at the views of whichever activity ran
	 * onCreate most recently.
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
	/**
	 * Set when a loading dialog is created and cleared only by dismissLoadingDialog; while set,
	 * further show calls do nothing, even if the dialog was closed with back.
	 */
	private Dialog progDialog;

	private LayoutInflater layoutInflater;
	private LinearLayout contentLayout;
	


	// 接收广播，接收到新消息时，修改msgCount
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Overwrites the count rather than adding to it; a broadcast without the msgCount
			// extra sets it to 0.
			msgCount = intent.getIntExtra("msgCount", 0);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden on entry and resizes the window, rather than panning it, when
		// the keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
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
		// getLayout is called here, before init, so subclasses must return a valid layout id
		// without relying on state that init sets.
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
		// Runs after the title bar and content are in place and after injection, so subclasses can
		// use those views; the receiver is registered only after init returns.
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


	public void showLoadingDialog(String msg) {
		if (progDialog != null)
			return;
		// The dialog width below is five elevenths of the x value from DisplayUtils; multiplying
		// before the integer division keeps precision, e.g. 1080 gives 5400/11 = 490.
		progDialog = new Dialog(this, R.style.AlertDialogStyle);
		
		// 将xml布局转换为view对象
		android.view.ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DisplayUtils.getMyDisplayMetrics(this).x*5/11, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_loadding, null);
		TextView tv_message = (TextView) rootView.findViewById(R.id.tv_message);
		
		tv_message.setText(msg);
	
		progDialog.setCancelable(true);//返回键可以关闭
		progDialog.setCanceledOnTouchOutside(false);//点击外部不能关闭
		progDialog.setContentView(rootView, params);
		progDialog.show();
		
	}
	
	public void showLoadingDialog() {
		if (progDialog != null)
			return;
		progDialog = new Dialog(this, R.style.AlertDialogStyle);
		
		// 将xml布局转换为view对象
		android.view.ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DisplayUtils.getMyDisplayMetrics(this).x*5/11, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_loadding, null);
		TextView tv_message = (TextView) rootView.findViewById(R.id.tv_message);
		
		tv_message.setText("加载中...");
	
		progDialog.setCancelable(true);//返回键可以关闭
		progDialog.setCanceledOnTouchOutside(false);//点击外部不能关闭
		progDialog.setContentView(rootView, params);
		progDialog.show();
	}
	

	/**
	 * Clearing the field after closing the dialog is what lets the next show call create a fresh
	 * one.
	 */
	public void dismissLoadingDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
			progDialog.cancel();
			progDialog = null;
		}
	}

	/**
	 * Stores value in msgCount and replaces any previous badge with a text-less dot on target. The
	 * dot is shown only for a positive value on a visible target and hidden for 0; otherwise the
	 * new badge keeps its initial state.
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
	 * Puts the drawable res above the text and returns the same TextView it was given.
	 */
	public View getEmptyView(TextView tv_empty, int res,String content) {
		tv_empty.setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0);
		tv_empty.setText(content);
		return tv_empty;
	}


	
	@Override
	protected void onResume() {
		super.onResume();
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
		// Closes an open loading dialog so its window does not outlive the activity.
		dismissLoadingDialog();

		if (mBroadcastReceiver != null)
			unregisterReceiver(mBroadcastReceiver);

	}

}
