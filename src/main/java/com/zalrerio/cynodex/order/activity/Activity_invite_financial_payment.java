/*
 * Lets the user invite a finance contact, by phone number, to pay an order. init reads order
 * identifiers, amounts and a list from the intent, fills the labels and list, then posts the index
 * request. Its reply, matched on msg.what in _MyHandler, sets the screen by the server's exist
 * value: an expired invite, an existing invite, or any other value, which leaves the phone field
 * editable. The main button's label selects its action. "Invite" checks the number, asks for
 * confirmation in Dialog_ios and posts load_url, whose reply shows the link and the copy button.
 * "Re-invite" resets the form. The static intent method is the entry point that packs the extras.
 */
package com.zalrerio.cynodex.order.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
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
import com.zalrerio.cynodex.order.adapter.Adapter_time;
import com.zalrerio.cynodex.order.dialog.Dialog_ios;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 邀请财务付款
 * 
 */
public class Activity_invite_financial_payment extends BaseFragmentActivity
{
	
	@ViewInject(R.id.et_finance_phone)
	private EditText et_finance_phone;
	@ViewInject(R.id.tv_order_total)
	private TextView tv_order_total;
	@ViewInject(R.id.tv_unpaid_amount)
	private TextView tv_unpaid_amount;
	@ViewInject(R.id.tv_amount_paid)
	private TextView tv_amount_paid;
	@ViewInject(R.id.tv_sum_payable)
	private TextView tv_sum_payable;
	@ViewInject(R.id.mlv_time)
	private MyListView mlv_time;
	@ViewInject(R.id.btn_invite_financial_payment)
	private Button btn_invite_financial_payment;
	@ViewInject(R.id.tv_invite_payment_links)
	private TextView tv_invite_payment_links;
	@ViewInject(R.id.tv_succeed)
	private TextView tv_succeed;
	@ViewInject(R.id.tv_surplus)
	private TextView tv_surplus;
	@ViewInject(R.id.ll_bottom)
	private LinearLayout ll_bottom;
	@ViewInject(R.id.btn_copylink)
	private Button btn_copylink;
	@ViewInject(R.id.sv)
	private ScrollView sv;

	/**
	 * Extra keys shared by intent() and init. They must stay identical in both places.
	 */
	public static final String ORDER_NO = "ORDER_NO";
	public static final String OUT_TRADE_NO = "OUT_TRADE_NO";
	public static final String ORDER_TOTAL = "ORDER_TOTAL";
	public static final String UNPAID_AMOUNT = "UNPAID_AMOUNT";
	public static final String AMOUNT_PAID = "AMOUNT_PAID";
	public static final String SUM_PAYABLE = "SUM_PAYABLE";

	private String order_no = "";
	private String out_trade_no = "";
	private String order_total = "";
	private String unpaid_amount = "";
	private String amount_paid = "";
	private String sum_payable = "";
	/**
	 * Stays "" until an index or load_url reply sets it. The copy button checks for "" before
	 * writing to the clipboard.
	 */
	private String url = "";
	/**
	 * Holds the typed number when inviting, and is overwritten by each server reply.
	 */
	private String mobile = "";

	private Dialog_ios dialog;
	/**
	 * Comes from the extra "List<String>" and is handed to Adapter_time as is.
	 * Activity_hosting_bounty passes null here.
	 */
	private List<String> list;

	// 请求标识
	private final int index = 0;
	/**
	 * index and load_url are the request codes passed to HttpUtil.post and matched as msg.what in
	 * _MyHandler. They must be compile-time constants to serve as case labels, and they share
	 * their names with the index() and load_url() methods.
	 */
	private final int load_url = 1;

	@Override
	public int getLayout()
	{
		return R.layout.activity_invite_financial_payment;
	}

	@Override
	public void init(Bundle savedInstanceState)
	{
		tb_tv.setText("邀请财务付款");
		tb_ib_right.setVisibility(View.GONE);
		order_no = getIntent().getStringExtra(ORDER_NO);
		out_trade_no = getIntent().getStringExtra(OUT_TRADE_NO);
		order_total = getIntent().getStringExtra(ORDER_TOTAL);
		unpaid_amount = getIntent().getStringExtra(UNPAID_AMOUNT);
		amount_paid = getIntent().getStringExtra(AMOUNT_PAID);
		sum_payable = getIntent().getStringExtra(SUM_PAYABLE);
		list = (List<String>) getIntent().getSerializableExtra("List<String>");
		tv_order_total.setText(order_total);
		// Only the unpaid amount is parsed. A null or non-numeric UNPAID_AMOUNT throws here, while
		// the other amounts are shown verbatim.
		tv_unpaid_amount.setText(StrUtil.keepTwoDecimalPlaces(Double.parseDouble(unpaid_amount)));
		tv_amount_paid.setText(amount_paid);
		tv_sum_payable.setText(sum_payable);
		mlv_time.setAdapter(new Adapter_time(this, list));
		// The request is posted last, so its reply finds the labels and list already filled.
		index();
	}

	@SuppressLint("NewApi")
	@OnClick({ R.id.btn_invite_financial_payment, R.id.btn_copylink })
	private void myOnClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btn_invite_financial_payment:
				// The button's text acts as the mode flag. It must match exactly the labels set in
				// the re-invite branch and in the expired case of the index reply.
				if ("邀请财务付款".equals(btn_invite_financial_payment.getText().toString()))
				{
					mobile = et_finance_phone.getText().toString();
					// A number goes to the dialog only if StrUtil.isMobileNO accepts it. Otherwise
					// a toast asks for a valid number and nothing is sent.
					if (StrUtil.isMobileNO(mobile))
					{
						dialog = new Dialog_ios(this, "付款邀请将以短信的形式通知：" + mobile + "，请确认。", new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// The request is posted only after the user confirms in the
								// dialog. The reply arrives asynchronously on _MyHandler.
								load_url(mobile);
								dialog.dismiss();
							}
						});
						dialog.show();
					} else
						showToast("请输入正确的手机号");
				} else if ("重新邀请财务付款".equals(btn_invite_financial_payment.getText().toString()))
				{
					// Resets to the editable state: the field is emptied, its background and focus
					// are restored, the result block is hidden, and the label is changed back so
					// the next tap takes the invite branch.
					et_finance_phone.setText("");
					et_finance_phone.setBackgroundResource(R.drawable.shape_pd_et_bg);
					et_finance_phone.setFocusable(true);
					et_finance_phone.setFocusableInTouchMode(true);
					ll_bottom.setVisibility(View.GONE);
					btn_invite_financial_payment.setText("邀请财务付款");
				}
				break;
			case R.id.btn_copylink:
				if (!"".equals(url))
				{
					ClipboardManager cmbManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					cmbManager.setText(url);
					showToast("复制成功！");
				}
				break;
		}
	}

	// 付款邀请链接生成
	private void load_url(String mobile)
	{
		// Sends the phone number with both order identifiers. The user id and token are placed in
		// the URL path, not in the body.
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("order_no", order_no);
		params.addBodyParameter("out_trade_no", out_trade_no);
		HttpUtil.getInstance(this).post("Xdb/Finance/load_url/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken(), params, true, load_url, _MyHandler);
	}

	// 数据初始化
	private void index()
	{
		// Asks the server whether an invite already exists for this order, identified by order_no
		// and out_trade_no.
		RequestParams params = new RequestParams();
		params.addBodyParameter("order_no", order_no);
		params.addBodyParameter("out_trade_no", out_trade_no);
		HttpUtil.getInstance(this).post("Xdb/Finance/index/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken(), params, true, index, _MyHandler);
	}

	private MyHandler _MyHandler = new MyHandler(this)
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			JSONObject data;
			Drawable d;
			switch (msg.what)
			{
				case index:// 付款邀请初始化
					// optInt yields 0 when "exist" is missing. 0 matches neither case, so the
					// phone field stays editable and the button keeps its layout label.
					data = ((JSONObject) msg.obj).optJSONObject("data");
					int exist = data.optInt("exist");
					mobile = data.optString("mobile");
					url = data.optString("url");
					switch (exist)
					{
						// Expired invite: the old number and link are shown read-only, but the
						// copy button is hidden. The relabelled button takes the re-invite branch
						// on its next tap.
						case -1:// 付款邀请已失效，需要重新邀请财务付款
							et_finance_phone.setFocusable(false);
							et_finance_phone.setBackgroundDrawable(null);
							et_finance_phone.setText(mobile);
							tv_invite_payment_links.setText(url);
							btn_copylink.setVisibility(View.GONE);
							d = getResources().getDrawable(R.drawable.icon_warning);
							// setCompoundDrawables draws with the drawable's own bounds, so bounds
							// must be set first or the icon has no size.
							d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
							tv_succeed.setCompoundDrawables(d, null, null, null);
							tv_succeed.setText("邀请付款失败");
							tv_surplus.setText("由于被邀请财务人员没有在48小时内进行操作，为保障您的付款安全性，您需要重新邀请财务付款。");
							ll_bottom.setVisibility(View.VISIBLE);
							btn_invite_financial_payment.setText("重新邀请财务付款");
							break;
						// Live invite: the number and link are shown and the invite button is
						// hidden. The copy button keeps the visibility from the layout.
						case 1:// 付款邀请记录存在，不需要输入邀请付款者手机号，直接显示邀请结果
							et_finance_phone.setFocusable(false);
							et_finance_phone.setBackgroundDrawable(null);
							et_finance_phone.setText(mobile);
							tv_invite_payment_links.setText(url);
							ll_bottom.setVisibility(View.VISIBLE);
							btn_invite_financial_payment.setVisibility(View.GONE);
							break;
					}
					break;
				// A new link was generated: the field is locked with the returned number, and the
				// copy button hidden by the expired case is shown again.
				case load_url:// 付款邀请链接
					data = ((JSONObject) msg.obj).optJSONObject("data");
					mobile = data.optString("mobile");
					url = data.optString("url");
					et_finance_phone.setFocusable(false);
					et_finance_phone.setBackgroundDrawable(null);
					et_finance_phone.setText(mobile);
					tv_invite_payment_links.setText(url);
					btn_copylink.setVisibility(View.VISIBLE);
					d = getResources().getDrawable(R.drawable.icon_check);
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					tv_succeed.setCompoundDrawables(d, null, null, null);
					tv_succeed.setText("付款邀请发送成功。");
					tv_surplus.setText("温馨提示：本链接将在48小时后失效，失效后需要重新邀请财务付款。");
					ll_bottom.setVisibility(View.VISIBLE);
					btn_invite_financial_payment.setVisibility(View.GONE);
					break;
			}
		}
	};

	/** 跳转此activity使用 */
	public static void intent(Activity activity, String ORDER_NO, String OUT_TRADE_NO, String ORDER_TOTAL, String UNPAID_AMOUNT, String AMOUNT_PAID, String SUM_PAYABLE, ArrayList<String> list)
	{
		// Packs each argument under its key. The list goes under the literal "List<String>", which
		// init reads back with getSerializableExtra.
		Intent i = new Intent(activity, Activity_invite_financial_payment.class);
		i.putExtra(Activity_invite_financial_payment.ORDER_NO, ORDER_NO);
		i.putExtra(Activity_invite_financial_payment.OUT_TRADE_NO, OUT_TRADE_NO);
		i.putExtra(Activity_invite_financial_payment.ORDER_TOTAL, ORDER_TOTAL);
		i.putExtra(Activity_invite_financial_payment.UNPAID_AMOUNT, UNPAID_AMOUNT);
		i.putExtra(Activity_invite_financial_payment.AMOUNT_PAID, AMOUNT_PAID);
		i.putExtra(Activity_invite_financial_payment.SUM_PAYABLE, SUM_PAYABLE);
		i.putExtra("List<String>", list);
		// Started with request code 0. The calling activity receives the outcome in its
		// onActivityResult.
		activity.startActivityForResult(i, 0);
	}
}
