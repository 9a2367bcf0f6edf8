/*
 * Shows the details of one withdrawal. The static intent helper starts this screen with an integer
 * id under the ID extra, and init reads that id back and requests the record with the cached user
 * id and token. The handler then fills either the rejected section or the completed section,
 * depending on the record's status. The what code GET_WITHDRAWAL_DETAIL links the HTTP call to the
 * handler branch, and the id field keeps the id so onActivityResult can send the same request
 * again.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.StrUtil;

import org.json.JSONObject;

public class Activity_withdrawal_detail extends BaseFragmentActivity {
	/**
	 * Extra key shared by intent() and init(); the id only arrives if both use this same key.
	 */
	private static final String ID = "ID";
	private final int GET_WITHDRAWAL_DETAIL = 0;

	@ViewInject(R.id.tv_rej_reason)
	private TextView tv_rej_reason;
	@ViewInject(R.id.tv_rej_all_money)
	private TextView tv_rej_all_money;
	@ViewInject(R.id.tv_rej_status)
	private TextView tv_rej_status;
	@ViewInject(R.id.tv_rej_time)
	private TextView tv_rej_time;

	@ViewInject(R.id.tv_all_money)
	private TextView tv_all_money;
	@ViewInject(R.id.tv_status)
	private TextView tv_status;
	@ViewInject(R.id.tv_to_bank)
	private TextView tv_to_bank;
	@ViewInject(R.id.tv_account)
	private TextView tv_account;
	@ViewInject(R.id.tv_num)
	private TextView tv_num;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_act_money)
	private TextView tv_act_money;
	@ViewInject(R.id.tv_commission)
	private TextView tv_commission;
	@ViewInject(R.id.tv_serial_num)
	private TextView tv_serial_num;
	@ViewInject(R.id.tv_out_bank)
	private TextView tv_out_bank;

	@ViewInject(R.id.ll_rejected)
	private LinearLayout ll_rejected;
	@ViewInject(R.id.ll_pass)
	private LinearLayout ll_pass;

	/**
	 * Withdrawal id taken from the launching intent, or 0 when the extra is absent; kept so
	 * onActivityResult can reload the same record.
	 */
	private int id;

	private MyHandler _MyHandler = new MyHandler(this) {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Messages with any other what value are ignored. msg.obj is cast to JSONObject and
			// its "data" object is read with opt getters, so a missing text key gives an empty
			// string. A missing status reads as 0, which shows the rejected section.
			if (msg.what == GET_WITHDRAWAL_DETAIL) {
				JSONObject content = (JSONObject) msg.obj;
				JSONObject data = content.optJSONObject("data");
				int status = data.optInt("status");
				String money = data.optString("money");
				String to_bank = data.optString("to_bank");
				String bank_account = data.optString("bank_account");
				String bank_card_num = data.optString("bank_card_num");
				String create_time = data.optString("create_time");

				String real_money = data.optString("real_money");
				String commission = data.optString("commission");
				String out_serial_nums = data.optString("out_serial_nums");
				String out_bank = data.optString("out_bank");

				String reject_reason = data.optString("reject_reason");
				// Status 0 fills only the rejected section and status 1 only the passed section,
				// and each branch makes its own layout visible. Any other status changes no view.
				// Amounts get a ¥ prefix, e.g. money "50.00" is shown as ¥50.00.
				switch (status) {
				case 0:// 被驳回
					ll_rejected.setVisibility(View.VISIBLE);
					tv_rej_all_money.setText("¥" + money);
					tv_rej_status.setText("被驳回");
					tv_rej_time.setText(create_time);
					tv_rej_reason.setText(reject_reason);
					break;

				case 1:// 通过
					ll_pass.setVisibility(View.VISIBLE);
					tv_all_money.setText("¥" + money);
					tv_status.setText("已处理完成");
					tv_to_bank.setText(to_bank);
					tv_account.setText(bank_account);
					tv_num.setText(StrUtil.formatCardNumNoX(bank_card_num));
					tv_time.setText(create_time);
					tv_act_money.setText("¥" + real_money);
					tv_commission.setText("¥" + commission);
					tv_serial_num.setText(out_serial_nums);
					tv_out_bank.setText(out_bank);
					break;
				}
			}
		}

	};

	/**
	 * 提现详情
	 */
	private void get_withdrawal_detail(int id) {
		// The path is built from the id and the cached user id and token, e.g. id 12 gives
		// user/message/withdraw/id/12/user_id/…/token/…; the reply is delivered to _MyHandler
		// under GET_WITHDRAWAL_DETAIL.
		HttpUtil
				.getInstance(this)
				.get("user/message/withdraw/id/" + id + "/user_id/"
						+ UserCache.getInstance(this).getUserId() + "/token/"
						+ UserCache.getInstance(this).getToken(), null, true,
						GET_WITHDRAWAL_DETAIL, _MyHandler);

	}

	@Override
	public int getLayout() {
		return R.layout.activity_withdrawal_detail;
	}

	@Override
	public void init(Bundle bundle) {
		tb_tv.setText("提现详情");
		tb_ib_right.setVisibility(View.GONE);
		Intent intent = getIntent();
		// Defaults to 0 when no ID extra was passed, and the request is still sent with that id.
		id = intent.getIntExtra(ID, 0);
		get_withdrawal_detail(id);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request code 9999, an OK result reloads the same id and any other result closes this
		// screen; other request codes only reach the superclass.
		if (requestCode == 9999) {
			if (resultCode == RESULT_OK) {
				get_withdrawal_detail(id);
			} else {
				finish();
			}
		}

	}

	/**
	 * Launch helper that stores the id under the same ID key init() reads.
	 */
	public static void intent(Activity activity, int id) {
		Intent intent = new Intent(activity, Activity_withdrawal_detail.class);
		intent.putExtra(ID, id);
		activity.startActivity(intent);
	}

}
