/*
 * Shows a received red-packet amount, passed in as the "red_money" extra, with a back button and a
 * share popup. Callers start it through Intent(context, amount). init hides the title bar, fills
 * in the amount and builds the popup. onActivityResult hands results to the QQ SDK so share
 * callbacks reach the listener from ShareUtil.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.tauth.Tencent;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.dialog_pop.PopupWindow_share;
import com.zalrerio.cynodex.utils.ShareUtil;

/**
 * 领取到的红包Activity
 */
public class Activity_red_money extends BaseFragmentActivity {

	@ViewInject(R.id.tv_red_money) private TextView tv_red_money;

	private PopupWindow_share pop_share;

	private String red_money;

	@Override public void init(Bundle savedInstanceState) {
		tb_rl.setVisibility(View.GONE);

		red_money = getIntent().getStringExtra("red_money");

		tv_red_money.setText(red_money);

		// Any item click in the popup only dismisses it; the listener reads pop_share when it
		// runs, by which time the field has been assigned.
		pop_share = new PopupWindow_share(this, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pop_share.dismiss();
			}
		});
	}

	@OnClick({
			R.id.iv_top_return, R.id.tv_share
	})
	private void myOnclick(View view) {
		switch (view.getId()) {
			case R.id.iv_top_return:
				finish();
				break;
			case R.id.tv_share:
				pop_share.showAtLocation(view, Gravity.CENTER, 0, 0);
				break;
		}
	}

	@Override public int getLayout() {
		return R.layout.activity_red_money;
	}

	public static void Intent(Context context, String red_money){
		Intent intent = new Intent(context, Activity_red_money.class);
		intent.putExtra("red_money", red_money);
		context.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards every result to the Tencent SDK, so a QQ share started from this screen reports
		// back to the ShareUtil listener.
		Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtil.getInstance(this).qqShareListener());
	}
}
