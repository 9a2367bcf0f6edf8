/*
 * Shows an order's payment amounts and trusteeship time list, then lets the user invite a finance
 * contact, by mobile number, to pay through a link. init reads the order number, bounty entity and
 * payable amount from the launching intent, then calls index() to ask the server whether an
 * unfinished payment link exists. The reply comes back through _MyHandler under the what code
 * index. Clicking the invite button checks the number and, after a confirm dialog, calls
 * load_url(), whose reply arrives under the what code load_url. The button's label doubles as
 * state: the invite label sends, the re-invite label resets the form. The fields mobile and url
 * hold the latest server values and feed the copy button.
 */
package com.zalrerio.cynodex.order.activity_supervisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.adapter.Adapter_order_time;
import com.zalrerio.cynodex.order.dialog.Dialog_ios;
import com.zalrerio.cynodex.order.entity2.Entity_hosting_bounty;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.widget.MyListView;

import org.json.JSONObject;

/**
 * 邀请财务付款
 * 
 */
public class Activity_invite_financial_payment extends BaseFragmentActivity {

	@ViewInject(R.id.sv)
	private ScrollView sv;

	@ViewInject(R.id.tv_order_total)
	private TextView tv_order_total;
	@ViewInject(R.id.tv_unpaid_amount)
	private TextView tv_unpaid_amount;
	@ViewInject(R.id.tv_amount_paid)
	private TextView tv_amount_paid;
	@ViewInject(R.id.tv_sum_payable)
	private TextView tv_sum_payable;

	@ViewInject(R.id.et_finance_phone)
	private EditText et_finance_phone;
	@ViewInject(R.id.tv_invite_payment_links)
	private TextView tv_invite_payment_links;
	@ViewInject(R.id.btn_copylink)
	private Button btn_copylink;
	@ViewInject(R.id.btn_invite_financial_payment)
	private Button btn_invite_financial_payment;

	@ViewInject(R.id.ll_bottom)
	private LinearLayout ll_bottom;

	@ViewInject(R.id.tv_succeed)
	private TextView tv_succeed;
	@ViewInject(R.id.tv_surplus)
	private TextView tv_surplus;

	@ViewInject(R.id.mlv_time)
	private MyListView mlv_time;


	/**
	 * Kept in a field so the dialog's own click listener can dismiss it after sending.
	 */
	private Dialog_ios dialog;
	/**
	 * Holds the number typed by the user, later overwritten by the number the server returns.
	 */
	private String mobile = "";
	/**
	 * Latest invite link; it stays empty until a server reply sets it, and while empty the copy
	 * button does nothing.
	 */
	private String url = "";
	/**
	 * Extra keys shared by intent() and init(); the entity travels under a literal key used the
	 * same way in both.
	 */
	private static final String ORDER_NO = "ORDER_NO";
	private static final String ACTUAL_PAYMENT = "ACTUAL_PAYMENT";
	private String order_no = "";
	private Entity_hosting_bounty entity;

	@Override
	public int getLayout() {
		return R.layout.activity_invite_financial_payment;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		tb_tv.setText("邀请财务付款");
		tb_ib_right.setVisibility(View.GONE);
		// Relies on intent() having set all three extras; the entity's money info and trusteeship
		// info are dereferenced without a null check.
		order_no = getIntent().getStringExtra(ORDER_NO);
		entity = (Entity_hosting_bounty) getIntent().getSerializableExtra(
				"Entity_hosting_bounty");

		tv_order_total.setText(entity.getOrder_money_info().getTotal_price());
		tv_unpaid_amount.setText(entity.getOrder_money_info().getNone_pay());
		tv_amount_paid.setText(entity.getOrder_money_info().getPay_price());
		tv_sum_payable.setText(getIntent().getStringExtra(ACTUAL_PAYMENT));
		
		mlv_time.setAdapter(new Adapter_order_time(this, entity
				.getTrusteeship_info()));

		// index() reads the entity's out_trade_no, so it has to run after the entity is read.
		index();
	}

	@OnClick({ R.id.btn_invite_financial_payment, R.id.btn_copylink })
	@SuppressLint("NewApi")
	private void myOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_invite_financial_payment:
			// Branches on the button text; the exist -1 reply from index switches the label to the
			// re-invite text.
			if ("邀请财务付款".equals(btn_invite_financial_payment.getText()
					.toString())) {
				mobile = et_finance_phone.getText().toString();
				// Confirming the dialog sends with the mobile field as it stands at that moment,
				// then dismisses the dialog.
				if (StrUtil.isMobileNO(mobile) == true) {
					dialog = new Dialog_ios(Activity_invite_financial_payment.this,
							"付款邀请将以短信的形式通知：" + mobile + "，请确认。",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									load_url(mobile);
									dialog.dismiss();
								}
							});
					dialog.show();
				} else {
					showToast("请输入正确的手机号");
				}
			} else if ("重新邀请财务付款".equals(btn_invite_financial_payment.getText()
					.toString())) {
				// Makes the field editable again; setFocusable(false) earlier also cleared focus
				// in touch mode, so both flags are restored. Hiding the result panel and restoring
				// the invite label makes the next click send.
				et_finance_phone.setText("");
				et_finance_phone
						.setBackgroundResource(R.drawable.shape_pd_et_bg);
				et_finance_phone.setFocusable(true);
				et_finance_phone.setFocusableInTouchMode(true);
				ll_bottom.setVisibility(View.GONE);
				btn_invite_financial_payment.setText("邀请财务付款");
			}
			break;
		case R.id.btn_copylink:
			// Copies only once a server reply has filled url.
			if (!"".equals(url)) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(url);
				showToast("复制成功！");
			}
			break;
		}
	}

	/**
	 * 查询是否存在没有完成付款的链接
	 */
	private void index() {
		// Posts the order number and trade number to the Finance index endpoint, with user id and
		// token in the path; the reply reaches _MyHandler as what code index.
		RequestParams params = new RequestParams();
		params.addBodyParameter("order_no", order_no);
		params.addBodyParameter("out_trade_no", entity.getOut_trade_no());
		HttpUtil.getInstance(Activity_invite_financial_payment.this).post(
				"Xdb/Finance/index/user_id/"
						+ UserCache.getInstance(
								Activity_invite_financial_payment.this)
								.getUserId()
						+ "/token/"
						+ UserCache.getInstance(
								Activity_invite_financial_payment.this)
								.getToken(), params, true, index, _MyHandler);
	}

	/**
	 * The what code of index(), also its case label in _MyHandler.
	 */
	private final int index = 0;

	/**
	 * Same path form as index(), plus the mobile number so the server sends the SMS invite; the
	 * reply reaches _MyHandler as what code load_url.
	 */
	private void load_url(String mobile) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("order_no", order_no);
		params.addBodyParameter("out_trade_no", entity.getOut_trade_no());
		HttpUtil.getInstance(Activity_invite_financial_payment.this).post(
				"Xdb/Finance/load_url/user_id/"
						+ UserCache.getInstance(
								Activity_invite_financial_payment.this)
								.getUserId()
						+ "/token/"
						+ UserCache.getInstance(
								Activity_invite_financial_payment.this)
								.getToken(), params, true, load_url, _MyHandler);
	}

	/**
	 * The what code of load_url(), also its case label in _MyHandler.
	 */
	private final int load_url = 1;
	
	

	private MyHandler _MyHandler = new MyHandler(
			Activity_invite_financial_payment.this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dispatches on the what code given in each post call; both cases read the JSON "data"
			// object.
			switch (msg.what) {

			case index: {// 查询是否存在没有完成付款的链接
				org.json.JSONObject data = ((JSONObject) msg.obj).optJSONObject("data");
				int exist = data.optInt("exist");
				mobile = data.optString("mobile");// 手机号
				url = data.optString("url");// 邀请链接

				// With exist 1 a live link exists, so it is shown locked with the copy button and
				// the invite button is hidden. With -1 the link expired, so there is no copy
				// button, a warning is shown and the label changes to re-invite. Any other value
				// leaves the form editable.
				switch (exist) {
				case 1:// 已存在
					et_finance_phone.setFocusable(false);
					et_finance_phone.setBackgroundDrawable(null);
					et_finance_phone.setText(mobile);
					tv_invite_payment_links.setText(url);
					ll_bottom.setVisibility(View.VISIBLE);
					btn_invite_financial_payment.setVisibility(View.GONE);
					break;
				case -1:
					et_finance_phone.setFocusable(false);
					et_finance_phone.setBackgroundDrawable(null);
					et_finance_phone.setText(mobile);
					tv_invite_payment_links.setText(url);
					btn_copylink.setVisibility(View.GONE);
					Drawable drawable1 = getResources().getDrawable(
							R.drawable.icon_warning);
					// setCompoundDrawables draws using the drawable's own bounds, so the bounds
					// are set to its minimum size first or the icon would not appear.
					drawable1.setBounds(0, 0, drawable1
							.getMinimumWidth(), drawable1.getMinimumHeight());
					tv_succeed.setCompoundDrawables(drawable1,
							null, null, null);
					tv_succeed.setText("邀请付款失败");
					tv_surplus
							.setText("由于被邀请财务人员没有在48小时内进行操作，为保障您的付款安全性，您需要重新邀请财务付款。");
					ll_bottom.setVisibility(View.VISIBLE);
					btn_invite_financial_payment.setText("重新邀请财务付款");
					break;
				default:
					break;
				}
				break;
			}
			case load_url: {// 发送短信
				org.json.JSONObject data = ((JSONObject) msg.obj).optJSONObject("data");

				mobile = data.optString("mobile");// 给谁发的短信 手机号
				url = data.optString("url");// 链接

				// Locks the field to the number the server used and shows the link and a check
				// icon. It also brings back the copy button, which an earlier -1 reply may have
				// hidden, and hides the invite button.
				et_finance_phone.setFocusable(false);
				et_finance_phone.setBackgroundDrawable(null);
				et_finance_phone.setText(mobile);
				tv_invite_payment_links.setText(url);
				
				Drawable drawable1 = getResources().getDrawable(
						R.drawable.icon_check);
				drawable1.setBounds(0, 0, drawable1
						.getMinimumWidth(), drawable1.getMinimumHeight());
				tv_succeed.setCompoundDrawables(drawable1,
						null, null, null);
				tv_succeed.setText("付款邀请发送成功。");
				tv_surplus
						.setText("温馨提示：本链接将在48小时后失效，失效后需要重新邀请财务付款。");
				btn_copylink.setVisibility(View.VISIBLE);
				ll_bottom.setVisibility(View.VISIBLE);
				btn_invite_financial_payment.setVisibility(View.GONE);
				break;
			}
			}
		}
	};

	/**
	 * 跳转
	 */
	public static void intent(Activity activity, String order_no,
			Entity_hosting_bounty entity, String actual_payment) {
		// Starts for result with request code 0; these extras are exactly what init reads.
		Intent intent = new Intent(activity,
				Activity_invite_financial_payment.class);
		intent.putExtra(ORDER_NO, order_no);
		intent.putExtra("Entity_hosting_bounty", entity);
		intent.putExtra(ACTUAL_PAYMENT, actual_payment);
		activity.startActivityForResult(intent, 0);
	}

}
