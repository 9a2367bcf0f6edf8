/*
 * Promoter screen that sets its toolbar title, hides the toolbar's right button and sends taps on
 * its views to other screens. The layout comes from getLayout and the views are injected through
 * the xUtils annotations. myOnClick opens the invite, withdrawal and extension-detail screens from
 * the matching views.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;

public class Activity_xdb_extension extends BaseFragmentActivity{
	@ViewInject(R.id.tv_top_tip)
	private TextView tv_top_tip;
	@ViewInject(R.id.ll_new_user)
	private LinearLayout ll_new_user;
	@ViewInject(R.id.ll_old_user)
	private LinearLayout ll_old_user;
	@ViewInject(R.id.cb_agree)
	private CheckBox cb_agree;
	@ViewInject(R.id.btn_open)
	private Button btn_open;
	@ViewInject(R.id.tv_receive_red)
	private TextView tv_receive_red;
	@ViewInject(R.id.tv_withdrawal)
	private TextView tv_withdrawal;
	@ViewInject(R.id.tv_order_num)
	private TextView tv_order_num;
	@ViewInject(R.id.tv_user_num)
	private TextView tv_user_num;
	@ViewInject(R.id.tv_nosettle)
	private TextView tv_nosettle;
	@ViewInject(R.id.tv_noreceive)
	private TextView tv_noreceive;
	@ViewInject(R.id.tv_extension_course)
	private TextView tv_extension_course;
	@ViewInject(R.id.iv_invite)
	private ImageView iv_invite;
	@ViewInject(R.id.tv_extension_detail)
	private TextView tv_extension_detail;
	
	/**
	 * Only the toolbar is set up here; none of the injected views is written by this class.
	 */
	@Override
	public void init(Bundle savedInstanceState) {
		tb_ib_right.setVisibility(View.GONE);
		tb_tv.setText("新店宝推广员");
	}

	@Override
	public int getLayout() {
		return R.layout.activity_xdb_extension;
	}
	/**
	 * xUtils binds this method to the listed ids. Each handled case starts a new activity with a
	 * plain intent that carries no extras.
	 */
	@OnClick({R.id.iv_invite,R.id.tv_extension_detail,R.id.tv_withdrawal,R.id.tv_noreceive,R.id.tv_nosettle})
	private void myOnClick(View v){
		switch(v.getId()){
		case R.id.iv_invite:
			startActivity(new Intent(this,Activity_invite_new_user.class));
			break;
		case R.id.tv_withdrawal:
			startActivity(new Intent(this,Activity_with_drawal.class));
			break;
		case R.id.tv_extension_detail:
			startActivity(new Intent(this,Activity_extension_detail.class));
			break;
		}
	}
}
