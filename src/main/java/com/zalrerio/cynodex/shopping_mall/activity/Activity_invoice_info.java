/*
 * Lets the user choose how an order is invoiced (no invoice, an ordinary invoice or a VAT invoice)
 * and submits that choice to the server. init builds the three grid options with the first one
 * selected, hides the detail panels and calls Bills_index. The BILLS_CODE response in _MyHandler
 * fills entity_ticket_address and entity_company_infos and shows the panels that fit the current
 * option. Tapping an address or company row starts Activity_choose_shipping_address for a result,
 * and onActivityResult stores the chosen entity and refills the views. The confirm button
 * validates the input for each selected option and calls Add_bills_index; the ADD_BILLS response
 * returns a type, an id and a summary to the caller and then closes the screen.
 */
package com.zalrerio.cynodex.shopping_mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.adapter.MGVAdapter;
import com.zalrerio.cynodex.entity.Entity_category;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.user_center.entity.Entity_my_shipping_address;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.MyLog;
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 发票信息页面
 */
public class Activity_invoice_info extends BaseFragmentActivity {

	@ViewInject(R.id.cb_head_person)
	private CheckBox cb_head_person;
	@ViewInject(R.id.cb_head_company)
	private CheckBox cb_head_company;
	@ViewInject(R.id.et_head_company)
	private EditText et_head_company;
	@ViewInject(R.id.cb_content_detail)
	private CheckBox cb_content_detail;
	@ViewInject(R.id.cb_content_other)
	private CheckBox cb_content_other;
	@ViewInject(R.id.et_content_other)
	private EditText et_content_other;
	@ViewInject(R.id.mgv_area)
	private MyGridView mgv_area;
	/**
	 * The position of each label here is the option index used in the OnItemChoose switch, in
	 * btn_sure and in the handler, so reordering these labels changes which request each option
	 * sends.
	 */
	private String[] s_area = { "不开发票", "普通发票", "增值税发票" };
	private MGVAdapter mAdapte;
	@ViewInject(R.id.ll_add_ticket)
	private LinearLayout ll_add_ticket;
	@ViewInject(R.id.ll_ordinany_ticket)
	private LinearLayout ll_ordinany_ticket;
	@ViewInject(R.id.btn_sure)
	private Button btn_sure;

	/**
	 * Order type read from the "order_type" extra in init, default 0; it is sent to add_bills as
	 * the "type" parameter, while the invoice kind goes in "bill_type".
	 */
	private int type;
	/**
	 * Read from the "order_no" extra; it is null if the starter did not put that extra.
	 */
	private String order_no;

	@ViewInject(R.id.tv_ticke_name_tip)
	private TextView tv_ticke_name_tip;
	@ViewInject(R.id.rl_ticket_info)
	private RelativeLayout rl_ticket_info;
	@ViewInject(R.id.tv_ticket_name)
	private TextView tv_ticket_name;
	@ViewInject(R.id.tv_ticket_phone)
	private TextView tv_ticket_phone;
	@ViewInject(R.id.tv_ticket_address)
	private TextView tv_ticket_address;
	@ViewInject(R.id.rl_no_info)
	private RelativeLayout rl_no_info;

	/**
	 * The two request codes tell onActivityResult which flow returned. Both flows open the same
	 * chooser activity, with mode 1 for addresses and mode 2 for company info.
	 */
	private static final int requestCode_Activity_choose_shipping_address = 0;
	/**
	 * Receipt address. It stays null until the BILLS_CODE response or a chooser result arrives,
	 * and every check treats null or an id of 0 as no address.
	 */
	private Entity_my_shipping_address entity_ticket_address;
	@ViewInject(R.id.rl_add_ticket)
	private RelativeLayout rl_add_ticket;
	@ViewInject(R.id.tv_register_company)
	private TextView tv_register_company;
	@ViewInject(R.id.tv_register_phone)
	private TextView tv_register_phone;
	@ViewInject(R.id.tv_register_address)
	private TextView tv_register_address;
	@ViewInject(R.id.tv_payTaxes_code)
	private TextView tv_payTaxes_code;
	@ViewInject(R.id.tv_bankcard_name)
	private TextView tv_bankcard_name;
	@ViewInject(R.id.tv_bankcard_account)
	private TextView tv_bankcard_account;
	@ViewInject(R.id.rl_no_company)
	private RelativeLayout rl_no_company;

	private static final int requestCode_Activity_choose_company_info = 1;
	/**
	 * Company details are carried by the address entity class through its company_* fields; an id
	 * of 0 means no company is set.
	 */
	private Entity_my_shipping_address entity_company_infos;

	/**
	 * One entry per s_area label. The selection flags on these entries decide the invoice kind in
	 * every later branch.
	 */
	private List<Entity_category> list_area = new ArrayList<Entity_category>();

	private Entity_category entity_area;

	@Override
	public void init(Bundle savedInstanceState) {

		tb_ib_right.setVisibility(View.GONE);
		tb_tv.setText("发票信息");

		type = getIntent().getIntExtra("order_type", 0);
		order_no = getIntent().getStringExtra("order_no");

		mAdapte = new MGVAdapter(Activity_invoice_info.this);

		// One entry is built per label, in order, so list_area.get(i) always matches s_area[i].
		for (int i = 0; i < s_area.length; i++) {

			entity_area = new Entity_category();
			entity_area.setName(s_area[i]);
			list_area.add(entity_area);
		}

		// The first option ("不开发票") is preselected so the data matches the hidden panels below;
		// with this default, confirming at once sends no_bill=1.
		list_area.get(0).setSelected(true);

		mAdapte.setData(list_area);
		mgv_area.setAdapter(mAdapte);

		// All detail panels start hidden, which fits option 0.
		ll_add_ticket.setVisibility(View.GONE);
		ll_ordinany_ticket.setVisibility(View.GONE);

		tv_ticke_name_tip.setVisibility(View.GONE);
		rl_ticket_info.setVisibility(View.GONE);

		// The listener shows panels by grid position. Position 1 shows the ordinary title and
		// content section plus the address, and position 2 shows the address plus the company
		// section. In both, a missing address (null or id 0) shows the rl_no_info placeholder
		// instead of the filled address row.
		mAdapte.setOnItemChooseListener(new MGVAdapter.OnItemChooseListener() {

			@Override
			public void OnItemChoose(int positon) {

				switch (positon) {
				case 0:// 不开发票
					ll_add_ticket.setVisibility(View.GONE);
					ll_ordinany_ticket.setVisibility(View.GONE);
					tv_ticke_name_tip.setVisibility(View.GONE);
					rl_ticket_info.setVisibility(View.GONE);
					rl_no_info.setVisibility(View.GONE);

					break;
				case 1:// 普通发票
					ll_ordinany_ticket.setVisibility(View.VISIBLE);
					ll_add_ticket.setVisibility(View.GONE);

					tv_ticke_name_tip.setVisibility(View.VISIBLE);

					rl_ticket_info.setVisibility(View.VISIBLE);
					if (entity_ticket_address == null
							|| entity_ticket_address.getId() == 0) {
						rl_no_info.setVisibility(View.VISIBLE);
						rl_ticket_info.setVisibility(View.GONE);
					} else {
						rl_no_info.setVisibility(View.GONE);
						rl_ticket_info.setVisibility(View.VISIBLE);
						tv_ticket_name.setText("收票人："
								+ entity_ticket_address.getName());
						tv_ticket_phone.setText(entity_ticket_address
								.getMobile());
						tv_ticket_address.setText("收票地址："
								+ entity_ticket_address.getAddress());
					}

					break;

				case 2://增值税发票

					if (entity_ticket_address == null
							|| entity_ticket_address.getId() == 0) {
						rl_no_info.setVisibility(View.VISIBLE);
						rl_ticket_info.setVisibility(View.GONE);
					} else {
						rl_no_info.setVisibility(View.GONE);
						rl_ticket_info.setVisibility(View.VISIBLE);
						tv_ticket_name.setText("收票人："
								+ entity_ticket_address.getName());
						tv_ticket_phone.setText(entity_ticket_address
								.getMobile());
						tv_ticket_address.setText("收票地址："
								+ entity_ticket_address.getAddress());
					}

					ll_add_ticket.setVisibility(View.VISIBLE);
					ll_ordinany_ticket.setVisibility(View.GONE);

					tv_ticke_name_tip.setVisibility(View.VISIBLE);

					// A missing company hides the filled company row and shows the rl_no_company
					// placeholder, which opens the company chooser when tapped.
					if (entity_company_infos == null
							|| entity_company_infos.getId() == 0) {
						rl_add_ticket.setVisibility(View.GONE);
						rl_no_company.setVisibility(View.VISIBLE);
					} else {
						rl_add_ticket.setVisibility(View.VISIBLE);
						rl_no_company.setVisibility(View.GONE);
						rl_no_company.setVisibility(View.GONE);
						tv_register_company.setText("注册公司："
								+ entity_company_infos.getCompany_name());
						tv_register_phone.setText("注册电话："
								+ entity_company_infos.getCompany_tel());
						tv_register_address.setText("注册地址："
								+ entity_company_infos.getCompany_addr());
						tv_payTaxes_code.setText("纳税人识别码："
								+ entity_company_infos.getCompany_taxer_id());
						tv_bankcard_name.setText("开户银行："
								+ entity_company_infos.getCompany_bank_name());
						tv_bankcard_account.setText("银行账号："
								+ entity_company_infos.getCompany_card_num());
					}

					break;

				default:
					break;
				}
			}
		});

		// Defaults are a personal title and detail content, so both free-text fields stay hidden.
		// btn_sure turns these defaults into "个人" and "明细".
		cb_head_person.setChecked(true);
		cb_content_detail.setChecked(true);
		et_head_company.setVisibility(View.GONE);
		et_content_other.setVisibility(View.GONE);

		// Runs after the views are set up; the reply comes back through _MyHandler under
		// BILLS_CODE.
		Bills_index();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@OnClick({ R.id.rl_ticket_info, R.id.ll_add_ticket, R.id.cb_head_person,
			R.id.cb_head_company, R.id.cb_content_detail,
			R.id.cb_content_other, R.id.btn_sure, R.id.rl_no_info,
			R.id.rl_no_company })
	private void myOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			// 确定

			String company = et_head_company.getText().toString();// 单位抬头
			String content = et_content_other.getText().toString();// 发票内容

			// These defaults are what gets sent for any field that a branch does not overwrite.
			int no_bill = 0;// 0要发票;1不要发票
			int bill_type = 0;// 0不开发票,1普通发票,2增值税发票
			int bill_info_id = 0;// 发票信息id(对应接口返回的id)
			int bill_company_id = 0;// 公司信息id(对应接口返回的id)

			String title = "";// 发票抬头(普通)

			// There are three separate ifs, not else-if, so every selected option is checked and
			// posted in turn. A break inside any of them leaves the whole switch and skips the
			// later ifs.
			if (list_area.get(0).isSelected()) {

				no_bill = 1;
				bill_type = 0;
				bill_info_id = 0;

				title = "";
				content = "";

				bill_company_id = 0;

				MyLog.e("no_bill" + no_bill);
				MyLog.e("bill_type" + bill_type);
				MyLog.e("bill_info_id" + bill_info_id);
				MyLog.e("type" + type);
				MyLog.e("order_no" + order_no);
				MyLog.e("title" + title);
				MyLog.e("content" + content);
				MyLog.e("bill_company_id" + bill_company_id);

				Add_bills_index(no_bill, bill_type, bill_info_id, type,
						order_no, title, content, bill_company_id);
			}
			if (list_area.get(1).isSelected()) {

				no_bill = 0;
				bill_type = 1;
				bill_company_id = 0;

				// The company title needs non-empty text; otherwise the title is "个人". Example:
				// company is checked and the field is empty, so a toast shows, break runs and no
				// request is sent.
				if (cb_head_person.isChecked() || cb_head_company.isChecked()) {
					if (cb_head_company.isChecked()) {
						title = company;

						if (TextUtils.isEmpty(title)) {
							showToast("请输入单位名称");
							break;
						}

					} else {
						title = "个人";
					}
				} else {
					showToast("请选择发票抬头");
					break;
				}

				// Other content needs typed text; the detail choice sends the fixed string "明细".
				if (cb_content_detail.isChecked()
						|| cb_content_other.isChecked()) {
					if (cb_content_other.isChecked()) {
						if (TextUtils.isEmpty(content)) {
							showToast("请输入发票内容");
							break;
						}
					} else {
						content = "明细";
					}
				} else {
					showToast("请选择发票内容");
					break;
				}

				// The ordinary invoice needs a receipt address, and its id becomes bill_info_id.
				if (entity_ticket_address == null || entity_ticket_address.getId() == 0) {
					showToast("请添加收票地址");
					break;
				} else {
					bill_info_id = entity_ticket_address.getId();
				}

				// Example: an address id of -1 passes the ==0 check above but fails the >0 test
				// here, so nothing is posted and no toast is shown.
				if (TextUtils.isEmpty(title) == false
						&& TextUtils.isEmpty(content) == false
						&& bill_info_id > 0) {
					Add_bills_index(no_bill, bill_type, bill_info_id, type,
							order_no, title, content, bill_company_id);
				}
			}
			// A VAT invoice sends an empty title and empty content. The company is checked before
			// the address, so if both are missing only the company toast appears.
			if (list_area.get(2).isSelected()) {// 增值税发票
				no_bill = 0;
				bill_type = 2;

				title = "";
				content = "";

				if (entity_company_infos == null || entity_company_infos.getId() == 0) {
					showToast("请添加公司信息");
					break;
				} else {
					bill_company_id = entity_company_infos.getId();
				}
				if (entity_ticket_address == null || entity_ticket_address.getId() == 0) {
					showToast("请添加收票地址");
					break;
				} else {
					bill_info_id = entity_ticket_address.getId();
				}

				if (entity_company_infos.getId() > 0
						&& entity_ticket_address.getId() > 0) {
					Add_bills_index(no_bill, bill_type, bill_info_id, type,
							order_no, title, content, bill_company_id);
				}
			}

			break;
		// Both company rows open the chooser in mode 2 with the current company entity, and the
		// result comes back under requestCode_Activity_choose_company_info.
		case R.id.rl_no_company:
			Activity_choose_shipping_address.intent(
					Activity_invoice_info.this, entity_company_infos, 2, requestCode_Activity_choose_company_info);
			break;
		case R.id.rl_no_info:
		// The placeholder and the filled address row both open the address chooser (mode 1), so
		// the user can add or change the address.
		case R.id.rl_ticket_info:
			Activity_choose_shipping_address.intent(
					Activity_invoice_info.this, entity_ticket_address, 1, requestCode_Activity_choose_shipping_address);
			break;
		case R.id.ll_add_ticket:
			Activity_choose_shipping_address.intent(
					Activity_invoice_info.this, entity_company_infos, 2, requestCode_Activity_choose_company_info);
			break;
		// Each checkbox pair works like a radio group: checking one unchecks the other. A click on
		// a box that is already checked unchecks it, leaving neither checked, and btn_sure then
		// shows "请选择发票抬头".
		case R.id.cb_head_person:
			if (cb_head_company.isChecked()) {
				cb_head_company.setChecked(false);
			}
			et_head_company.setVisibility(View.GONE);
			break;
		// The company name field is shown only while the company box is checked.
		case R.id.cb_head_company:
			if (cb_head_person.isChecked()) {
				cb_head_person.setChecked(false);
			}
			if (cb_head_company.isChecked()) {
				et_head_company.setVisibility(View.VISIBLE);
			} else {
				et_head_company.setVisibility(View.GONE);
			}
			break;
		// Same paired behaviour for content: choosing detail hides the free-text content field.
		case R.id.cb_content_detail:
			if (cb_content_other.isChecked()) {
				cb_content_other.setChecked(false);
			}
			et_content_other.setVisibility(View.GONE);
			break;
		case R.id.cb_content_other:
			if (cb_content_detail.isChecked()) {
				cb_content_detail.setChecked(false);
			}
			if (cb_content_other.isChecked()) {
				et_content_other.setVisibility(View.VISIBLE);
			} else {
				et_content_other.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK updates state, read from the "Entity_my_shipping_address" extra. A
		// cancelled chooser leaves the previous entity and the views as they were.
		switch (requestCode) {
		case requestCode_Activity_choose_shipping_address:
			if (resultCode == Activity.RESULT_OK) {
				entity_ticket_address = (Entity_my_shipping_address) data
						.getSerializableExtra("Entity_my_shipping_address");

				// The placeholder is swapped for the filled row, so a later confirm finds a
				// non-null address.
				rl_ticket_info.setVisibility(View.VISIBLE);
				rl_no_info.setVisibility(View.GONE);
				tv_ticket_name.setText("收票人：" + entity_ticket_address.getName());
				tv_ticket_phone.setText(entity_ticket_address.getMobile());
				tv_ticket_address.setText("收票地址："
						+ entity_ticket_address.getAddress());

			}
			break;
		case requestCode_Activity_choose_company_info:
			if (resultCode == Activity.RESULT_OK) {
				entity_company_infos = (Entity_my_shipping_address) data
						.getSerializableExtra("Entity_my_shipping_address");

				rl_add_ticket.setVisibility(View.VISIBLE);
				rl_no_company.setVisibility(View.GONE);

				tv_register_company.setText("注册公司："
						+ entity_company_infos.getCompany_name());
				tv_register_phone.setText("注册电话："
						+ entity_company_infos.getCompany_tel());
				tv_register_address.setText("注册地址："
						+ entity_company_infos.getCompany_addr());
				tv_payTaxes_code.setText("纳税人识别码："
						+ entity_company_infos.getCompany_taxer_id());
				tv_bankcard_name.setText("开户银行："
						+ entity_company_infos.getCompany_bank_name());
				tv_bankcard_account.setText("银行账号："
						+ entity_company_infos.getCompany_card_num());

			}
			break;
		default:
			break;
		}
	}

	/**
	 * These codes are passed to HttpUtil together with _MyHandler so that each reply is routed to
	 * its case below.
	 */
	private static final int BILLS_CODE = 2;
	private static final int ADD_BILLS = 3;
	private MyHandler _MyHandler = new MyHandler(Activity_invoice_info.this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case BILLS_CODE:
				// Both saved records come back as one response: data.bills_infos and
				// data.bills_companys are parsed by fastjson into the same entity class.
				JSONObject json = (JSONObject) msg.obj;

				JSONObject data_obj = json.optJSONObject("data");

				JSONObject obj_bills_infos = data_obj
						.optJSONObject("bills_infos");

				JSONObject obj_bills_companys = data_obj
						.optJSONObject("bills_companys");

				entity_ticket_address = JSON.parseObject(
						obj_bills_infos.toString(),
						Entity_my_shipping_address.class);

				entity_company_infos = JSON.parseObject(
						obj_bills_companys.toString(),
						Entity_my_shipping_address.class);

				// The views are refreshed for whichever option is selected when the reply arrives,
				// because the user may have switched options while the request was running.
				if (list_area.get(0).isSelected()) {
					tv_ticke_name_tip.setVisibility(View.GONE);
					rl_ticket_info.setVisibility(View.GONE);
				} else if (list_area.get(1).isSelected()) {
					// 判断有发票信息

					tv_ticke_name_tip.setVisibility(View.VISIBLE);

					rl_ticket_info.setVisibility(View.VISIBLE);

					// An id of 0 means the server has no saved address, so the placeholder is
					// shown.
					if (entity_ticket_address.getId() == 0) {
						rl_no_info.setVisibility(View.VISIBLE);
						rl_ticket_info.setVisibility(View.GONE);
					} else {
						rl_no_info.setVisibility(View.GONE);
						rl_ticket_info.setVisibility(View.VISIBLE);
						tv_ticket_name.setText("收票人："
								+ entity_ticket_address.getName());
						tv_ticket_phone.setText(entity_ticket_address
								.getMobile());
						tv_ticket_address.setText("收票地址："
								+ entity_ticket_address.getAddress());
					}

				} else if (list_area.get(2).isSelected()) {
					// 增值税发票
					tv_ticke_name_tip.setVisibility(View.VISIBLE);

					rl_ticket_info.setVisibility(View.VISIBLE);
					if (entity_ticket_address.getId() == 0) {
						rl_no_info.setVisibility(View.VISIBLE);
						rl_ticket_info.setVisibility(View.GONE);
					} else {
						rl_no_info.setVisibility(View.GONE);
						rl_ticket_info.setVisibility(View.VISIBLE);
						tv_ticket_name.setText("收票人："
								+ entity_ticket_address.getName());
						tv_ticket_phone.setText(entity_ticket_address
								.getMobile());
						tv_ticket_address.setText("收票地址："
								+ entity_ticket_address.getAddress());
					}

					// The company section uses the same id-0 rule as the address.
					if (entity_company_infos.getId() == 0) {
						rl_add_ticket.setVisibility(View.GONE);
						rl_no_company.setVisibility(View.VISIBLE);
					} else {
						rl_add_ticket.setVisibility(View.VISIBLE);
						rl_no_company.setVisibility(View.GONE);
						tv_register_company.setText("注册公司："
								+ entity_company_infos.getCompany_name());
						tv_register_phone.setText("注册电话："
								+ entity_company_infos.getCompany_tel());
						tv_register_address.setText("注册地址："
								+ entity_company_infos.getCompany_addr());
						tv_payTaxes_code.setText("纳税人识别码："
								+ entity_company_infos.getCompany_taxer_id());
						tv_bankcard_name.setText("开户银行："
								+ entity_company_infos.getCompany_bank_name());
						tv_bankcard_account.setText("银行账号："
								+ entity_company_infos.getCompany_card_num());
					}

				}

				break;

			case ADD_BILLS:
				// The "data" field of the add response is used as the invoice id returned to the
				// caller.
				JSONObject add_bills_obj = (JSONObject) msg.obj;

				// 发票id
				String bills_id = add_bills_obj.optString("data");

				String bills_type = "";
				String bills_content = "";

				// Builds the summary for the caller. No invoice gives an empty type and content.
				// An ordinary invoice gives "个人" or the typed company name, and a VAT invoice
				// gives the chosen company's name.
				if (list_area.get(0).isSelected()) {
					// 不开发票
					bills_type = "";
					bills_content = "";
				} else if (list_area.get(1).isSelected()) {
					// 普通发票
					showToast("开票成功");

					bills_type = "普通发票";

					if (cb_head_person.isChecked()) {
						bills_content = "个人";
					} else if (cb_head_company.isChecked()) {
						bills_content = et_head_company.getText().toString();
					}

				} else if (list_area.get(2).isSelected()) {
					// 增值税发票

					showToast("开票成功");

					bills_type = "增值税发票";
					bills_content = entity_company_infos.getCompany_name();
				}

				// The caller reads the "bills_type", "bills_id" and "bills_content" extras in its
				// onActivityResult for the request code it gave to intent().
				Intent mIntent = new Intent();
				mIntent.putExtra("bills_type", bills_type);
				mIntent.putExtra("bills_id", bills_id);
				mIntent.putExtra("bills_content", bills_content);

				setResult(Activity.RESULT_OK, mIntent);

				finish();

				break;
			default:
				break;
			}
		}
	};

	@Override
	public int getLayout() {
		// Every @ViewInject id declared above has to exist in this layout.
		return R.layout.item_invoice_info;
	}

	/**
	 * 购物车---发票信息
	 * 获取发票，企业信息列表
	 */
	private void Bills_index() {

		// GET request with the user id and token as path segments and no parameters; the JSON
		// reply arrives in _MyHandler as BILLS_CODE.
		HttpUtil.getInstance(Activity_invoice_info.this).get(
				"Xdb/Bills/index/user_id/"
						+ UserCache.getInstance(Activity_invoice_info.this)
								.getUserId()
						+ "/token/"
						+ UserCache.getInstance(Activity_invoice_info.this)
								.getToken(), null, true, BILLS_CODE, _MyHandler);
	}

	/**
	 * 购物车---发票信息
	 * 添加发票信息
	 * @param no_bill 1 表示不需要发票; 0 表示需要发票，这种情况需要传递之后的参数
	 * @param type 0 不开发票; 1 普通发票; 2 增值税发票
	 * @param bill_info_id 发票信息id
	 * @param order_type 订单的类型
	 * @param order_no 订单编号
	 * @param title 发票抬头 对于增值税发票时不用传递
	 * @param content 发票内容
	 * @param bill_company_id 公司信息id
	 */
	public void Add_bills_index(int no_bill, int type, int bill_info_id,
			int order_type, String order_no, String title, String content,
			int bill_company_id) {

		// Every value is sent as a string body parameter. Ints are turned into text by
		// concatenation, so bill_type 2 is sent as "2".
		RequestParams params = new RequestParams();
		params.addBodyParameter("no_bill", "" + no_bill);
		params.addBodyParameter("bill_type", "" + type);
		params.addBodyParameter("bill_info_id", "" + bill_info_id);
		params.addBodyParameter("type", "" + order_type);
		params.addBodyParameter("order_no", order_no);
		params.addBodyParameter("title", title);
		params.addBodyParameter("content", content);
		params.addBodyParameter("bill_company_id", "" + bill_company_id);

		// POST to add_bills with the same user id and token path; the reply arrives in _MyHandler
		// as ADD_BILLS.
		HttpUtil.getInstance(Activity_invoice_info.this).post(
				"Xdb/Bills/add_bills/user_id/"
						+ UserCache.getInstance(Activity_invoice_info.this)
								.getUserId()
						+ "/token/"
						+ UserCache.getInstance(Activity_invoice_info.this)
								.getToken(), params, true, ADD_BILLS,
				_MyHandler);
	}

	/**
	 * Starts this screen for a result. order_type and order_no become the extras that init reads,
	 * and the caller receives the invoice summary under requestCode.
	 */
	public static void intent(Activity activity, int order_type,
			String order_no, int requestCode) {
		Intent mIntent = new Intent(activity, Activity_invoice_info.class);
		mIntent.putExtra("order_type", order_type);
		mIntent.putExtra("order_no", order_no);
		activity.startActivityForResult(mIntent, requestCode);
	}
}
