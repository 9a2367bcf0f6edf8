/*
 * Edits one of three record kinds picked by the "address_type" intent extra: a shipping address
 * (0), a bill-receiving address (1) or company billing details (2). init shows the matching form
 * and fills it, either from a passed entity or from a server fetch. It also prepares the region
 * picker from cached or downloaded province data, and builds the delete confirmation dialog.
 * Tapping the toolbar's right text checks the fields for the active type, turns region names into
 * ids and posts an add or edit request. Each request carries a message code that _MyHandler
 * switches on, and the add, edit and delete success codes each show a toast, set RESULT_OK and
 * finish.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home_page.dialog.Dialog_radio_button_list;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.shopping_mall.dialog.Dialog_hint;
import com.zalrerio.cynodex.user_center.dialog.Dialog_select_province_city_district;
import com.zalrerio.cynodex.user_center.entity.Entity_city;
import com.zalrerio.cynodex.user_center.entity.Entity_district;
import com.zalrerio.cynodex.user_center.entity.Entity_my_shipping_address;
import com.zalrerio.cynodex.user_center.entity.Entity_province;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//个人地址的修改和增加

public class Activity_my_shipping_address_details extends BaseFragmentActivity {

	/**
	 * Record being edited, or null when creating; it starts as the intent extra, and for types 1
	 * and 2 the EDIT_BILLS_INFO or EDIT_BILLS_COMPANY response replaces it, which turns the next
	 * save into an edit.
	 */
	private Entity_my_shipping_address entity;
	@ViewInject(R.id.cb)
	private CheckBox cb;//是否设为默认的按钮
	@ViewInject(m.xin.com.cynodex.R.id.tv_delete)
	private TextView tv_delete;//删除按钮
	@ViewInject(R.id.et_province_city_district)
	private EditText et_province_city_district;//省市区
	@ViewInject(R.id.et_zip_code)

	private EditText et_zip_code;//邮政编码
	@ViewInject(R.id.ll_province_city_district)
	private LinearLayout ll_province_city_district;//省市区
	@ViewInject(R.id.ll_postcode)
	private LinearLayout ll_postcode;//邮政编码
	@ViewInject(R.id.tv_collect_tip)
	private TextView tv_collect_tip;//收货人
	@ViewInject(R.id.et_consignee)
	private EditText et_consignee;//收货人
	@ViewInject(m.xin.com.cynodex.R.id.et_phone)
	private EditText et_phone;//电话
	@ViewInject(R.id.et_detailed_address)
	private EditText et_detailed_address;//详细地址
	@ViewInject(R.id.tv_auto_set_default_address)
	private TextView tv_auto_set_default_address;//自动设置为默认地址
	@ViewInject(R.id.ll_person_info)
	private LinearLayout ll_person_info;
	@ViewInject(R.id.ll_company_info)
	private LinearLayout ll_company_info;
	@ViewInject(R.id.et_company_name)
	private EditText et_company_name;//公司名称
	@ViewInject(R.id.et_taxpayer_code)
	private EditText et_taxpayer_code;//纳税人识别码
	@ViewInject(R.id.et_register_address)
	private EditText et_register_address;//注册地址
	@ViewInject(R.id.et_register_phone)
	private EditText et_register_phone;//注册电话
	@ViewInject(R.id.et_bank_name)
	private EditText et_bank_name;//开户银行
	@ViewInject(R.id.et_bank_account)
	private EditText et_bank_account;//银行账号
	@ViewInject(R.id.cb_default_company)
	private CheckBox cb_default_company;//默认的公司
	@ViewInject(R.id.tv_delete_company)
	private TextView tv_delete_company;//删除的按钮

	//0收货地址  1收票地址  2公司信息
	private int address_type;
	/**
	 * Built once province data is available, either in init from the cache or in the handler after
	 * download; until then, taps on the region row are ignored.
	 */
	private Dialog_select_province_city_district dialog_select_province_city_district;

	private Dialog_hint dialog_hint;
	/**
	 * Province tree with nested city_list and area_list; it stays null until the cache or the
	 * download fills it, and saving types 0 and 1 stops with a toast while it is null.
	 */
	private List<Entity_province> pro_city_area;
	/**
	 * The selected region names are set by prefill or by the picker callback, and the ids below
	 * are worked out from them at save time; an empty province blocks saving types 0 and 1.
	 */
	private String province = "";
	private String provinceid = "";
	private String city = "";
	private String cityid = "";
	private String area = "";
	private String areaid = "";
	/**
	 * Server id of the bill address or company record, 0 when creating; it decides between a blank
	 * form and a fetch in init, and it is the id used for company edits and for deletes of types 1
	 * and 2.
	 */
	private int bills_id;
	/**
	 * Built when the bank list response arrives; it is null before that, so a tap on the bank
	 * field does nothing.
	 */
	private Dialog_radio_button_list<String> dialog_bank_account;
	/**
	 * Replaced by the parsed server list; the picker's row click reads the chosen name from it by
	 * position.
	 */
	private List<String> list_bank = new ArrayList<>();

	@Override
	public int getLayout() {
		return R.layout.activity_my_shipping_address_details;
	}

	/**
	 * The three intent extras are read before any branch, because the title, which panel shows,
	 * the prefill and the fetches to start all depend on them.
	 */
	@Override
	public void init(Bundle savedInstanceState) {

		// Hides the image button and makes the right text the save action handled in myOnClick.
		tb_ib_right.setVisibility(View.GONE);
		tb_tv_right.setText("保存");

		address_type = getIntent().getIntExtra("address_type", 0);
		entity = (Entity_my_shipping_address) getIntent().getSerializableExtra("Entity_my_shipping_address");
		bills_id = getIntent().getIntExtra("bills_id", 0);

		if (address_type == 0) {//收货地址

			tb_tv.setText("我的收货地址");
			tv_collect_tip.setText("收货人");

			ll_person_info.setVisibility(View.VISIBLE);
			ll_company_info.setVisibility(View.GONE);

			// New shipping address. When the list screen reports no default yet, the checkbox is
			// hidden but forced checked and a notice shows, so the first address is saved with
			// is_default 1.
			if (entity == null) {

				if (Activity_my_shipping_address.isHaveDefault) {//已有默认地址
					tv_delete.setVisibility(View.GONE);
				} else {//没有默认地址
					cb.setVisibility(View.GONE);
					tv_delete.setVisibility(View.GONE);
					cb.setChecked(true);
					tv_auto_set_default_address.setVisibility(View.VISIBLE);
				}
			} else {//编辑已有地址

				et_consignee.setText(entity.getName());
				et_phone.setText(entity.getMobile());
				et_zip_code.setText(entity.getPost_code());
				// Names are joined with no separator, e.g. "A" + "B" + "C" shows "ABC"; the fields
				// also keep the names so the picker can preselect them and a save can turn them
				// into ids.
				et_province_city_district.setText(entity.getProvince() + entity.getCity() + entity.getArea());
				province = entity.getProvince();
				city = entity.getCity();
				area = entity.getArea();
				et_detailed_address.setText(entity.getDetail());

				// Only 0 and 1 are handled; any other value leaves the checkbox as the layout set
				// it.
				switch (entity.getIs_default()) {
					case 0:
						cb.setChecked(false);
						break;
					case 1:
						cb.setChecked(true);
						break;
				}
			}
		} else if (address_type == 1) {//收票地址

			tb_tv.setText("我的收票地址");
			tv_collect_tip.setText("收票人");

			ll_postcode.setVisibility(View.GONE);
			tv_auto_set_default_address.setVisibility(View.GONE);

			ll_person_info.setVisibility(View.VISIBLE);
			ll_company_info.setVisibility(View.GONE);

			// Bill addresses start checked as default; a fetched record's flag overrides this when
			// EDIT_BILLS_INFO arrives.
			cb.setChecked(true);
			// With no id the form stays blank for a new record; otherwise the fetch runs in the
			// background and the fields fill later in _MyHandler.
			if (bills_id == 0) {
				tv_delete.setVisibility(View.GONE);
			} else {
				edit_bills_info(bills_id);
			}

		} else if (address_type == 2) {//公司信息

			tb_tv.setText("我的公司信息");

			ll_person_info.setVisibility(View.GONE);
			ll_company_info.setVisibility(View.VISIBLE);

			et_company_name.setHint("");
			cb_default_company.setChecked(true);

			// The bank list is requested for both new and edited company records, since the bank
			// field can only be filled through its picker.
			BankAccount_index();

			if (bills_id == 0) {
				tv_delete_company.setVisibility(View.GONE);
			} else {
				tv_delete_company.setVisibility(View.VISIBLE);
				edit_bills_company(bills_id);
			}
		}

		// Reuses the province tree saved under "pro_city_area" by an earlier download (unchecked
		// cast); otherwise it downloads, and the handler builds the dialog. The dialog gets the
		// names held at this moment, so names a later fetch fills in are not passed to it.
		pro_city_area = (List<Entity_province>) UserCache.getInstance(this).getObject("pro_city_area");
		if (pro_city_area != null) {

			dialog_select_province_city_district = new Dialog_select_province_city_district(this, pro_city_area, province, city, area, onAffirmClickListener);
		} else {

			HttpUtil.getInstance(this).get_pro_city_area(_MyHandler);
		}

		// Delete prompt text per type; for any other type value the title stays null.
		String title = null;
		if (address_type == 0) {
			title = "确认删除此收货地址吗？";
		} else if (address_type == 1) {
			title = "确认删除此收票地址吗？";
		} else if (address_type == 2) {
			title = "确认删除此公司信息吗？";
		}
		// Confirming dismisses the prompt and then sends the delete for the active type: type 0
		// uses the entity's id, types 1 and 2 use bills_id.
		dialog_hint = new Dialog_hint(this, title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_hint.dismiss();
				if (address_type == 0) {
					delete(entity.getId());
				} else if (address_type == 1) {
					delete_bills_info(bills_id);
				} else if (address_type == 2) {
					delete_company_info(bills_id);
				}
			}
		});
	}

	/**
	 * One annotated handler for all listed views; the save branch runs its checks in order and
	 * returns at the first failure with a toast, so the request goes out only when every check for
	 * that type passes.
	 */
	@OnClick({R.id.tb_tv_right,//按钮
			m.xin.com.cynodex.R.id.tv_delete,//删除按钮
			R.id.ll_province_city_district,//省市区
			R.id.tv_delete_company,//删除的按钮
			R.id.et_province_city_district,//省市区
			R.id.et_bank_name,//银行名称
	})
	private void myOnClick(View view) {

		// Declared once for all branches; each save branch assigns just the ones it uses.
		String consignee;//收货或者收票地址
		String mobile;//手机号码
		String zip_code;//邮政编码
		String detailed_address;//详细地址
		int is_default;//是否为默认地址
		String company_name;//公司名称
		String company_taxer_id;//纳税人识别码
		String company_addr;//注册地址
		String company_tel;//注册电话
		String company_bank_name;//开户银行
		String company_card_num;//银行账号

		switch (view.getId()) {
			// Delete for the person forms; the company form uses tv_delete_company, and both open
			// the same confirmation dialog.
			case m.xin.com.cynodex.R.id.tv_delete://删除按钮

				dialog_hint.show();

				break;
			case R.id.tb_tv_right://右上角按钮

				if (address_type == 0) {//收货地址

					consignee = et_consignee.getText().toString();
					mobile = et_phone.getText().toString();
					zip_code = et_zip_code.getText().toString();
					detailed_address = et_detailed_address.getText().toString();

					// Compares with "" exactly, so text made only of spaces, such as " ", passes
					// this check.
					if ("".equals(consignee)) {
						showToast("请输入收货人");
						return;
					}

					// The mobile and zip format rules are kept in StrUtil; a failing value stops
					// the save with a toast.
					if (!StrUtil.isMobileNO(mobile)) {
						showToast("请输入正确的手机号码");
						return;
					}

					if (!StrUtil.isZipNO(zip_code)) {
						showToast("请输入正确的邮政编码");
						return;
					}

					// Only province is checked, because the picker callback sets province, city
					// and area together, so an empty province means no region was ever picked.
					if ("".equals(province)) {
						showToast("请选择省市区");
						return;
					}

					if ("".equals(detailed_address)) {
						showToast("请输入详细地址");
						return;
					}

					// Checked becomes 1 and unchecked 0, the values the server takes for
					// is_default.
					is_default = cb.isChecked() ? 1 : 0;

					// Maps the chosen names back to ids by exact string match. A name with no
					// match leaves its id at the previous value, which is empty on the first save.
					// The area loop stops at its first match, but the province and city loops keep
					// scanning. Saving waits until pro_city_area has loaded.
					if (pro_city_area == null) {
						showToast("省市区数据加载中，请稍候");
						return;
					}
					for (int i = 0; i < pro_city_area.size(); i++) {
						Entity_province province1 = pro_city_area.get(i);
						if (province.equals(province1.province)) {
							provinceid = province1.provinceid;

							if (province1.city_list != null) {
								for (int j = 0; j < province1.city_list.size(); j++) {
									Entity_city city1 = province1.city_list.get(j);
									if (city.equals(city1.city)) {
										cityid = city1.cityid;

										for (int k = 0; k < city1.area_list.size(); k++) {
											Entity_district area1 = city1.area_list.get(k);

											if (area.equals(area1.area)) {
												areaid = area1.areaid;
												break;
											}
										}
									}
								}
							}
						}
					}

					// With no entity, the names and resolved ids are added as a new address;
					// otherwise edit puts the record's id in the path.
					if (entity == null) {
						add(consignee, mobile, province, provinceid, city, cityid, area, areaid, detailed_address, zip_code, is_default);
					} else {
						edit(entity.getId(), consignee, mobile, province, provinceid, city, cityid, area, areaid, detailed_address, zip_code, is_default);
					}

				} else if (address_type == 1) {//收票地址

					consignee = et_consignee.getText().toString();
					mobile = et_phone.getText().toString();
					detailed_address = et_detailed_address.getText().toString();

					if ("".equals(consignee)) {
						showToast("请输入收票人");
						return;
					}

					if (!StrUtil.isMobileNO(mobile)) {
						showToast("请输入正确的手机号码");
						return;
					}

					// Same region rule as shipping, but there is no zip field for bill addresses;
					// the ids are resolved the same way.
					if ("".equals(province)) {
						showToast("请选择省市区");
						return;
					}

					if ("".equals(detailed_address)) {
						showToast("请输入详细地址");
						return;
					}

					if (pro_city_area == null) {
						showToast("省市区数据加载中，请稍候");
						return;
					}
					for (int i = 0; i < pro_city_area.size(); i++) {
						Entity_province province1 = pro_city_area.get(i);
						if (province.equals(province1.province)) {
							provinceid = province1.provinceid;

							if (province1.city_list != null) {
								for (int j = 0; j < province1.city_list.size(); j++) {
									Entity_city city1 = province1.city_list.get(j);
									if (city.equals(city1.city)) {
										cityid = city1.cityid;

										for (int k = 0; k < city1.area_list.size(); k++) {
											Entity_district area1 = city1.area_list.get(k);

											if (area.equals(area1.area)) {
												areaid = area1.areaid;
												break;
											}
										}
									}
								}
							}
						}
					}

					// Reads the same checkbox as the shipping form, since both person forms share
					// ll_person_info.
					is_default = cb.isChecked() ? 1 : 0;

					// entity is set by the EDIT_BILLS_INFO response, so a fetched record is saved
					// through put_edit_bills_info; if that response has not arrived, the intent
					// extra still decides.
					if (entity == null) {
						add_bills_info(consignee, mobile, provinceid, cityid, areaid, detailed_address, is_default);
					} else {
						put_edit_bills_info(entity.getId(), consignee, mobile, provinceid, cityid, areaid, detailed_address, is_default);
					}

				} else if (address_type == 2) {//公司信息

					company_name = et_company_name.getText().toString();
					company_taxer_id = et_taxpayer_code.getText().toString();
					company_addr = et_register_address.getText().toString();
					company_tel = et_register_phone.getText().toString();
					company_bank_name = et_bank_name.getText().toString();
					company_card_num = et_bank_account.getText().toString();
					// TextUtils.isEmpty treats "" as empty, so each required company field must
					// hold at least one character.
					if (TextUtils.isEmpty(company_name)) {
						showToast("请输入单位名称");
						return;
					}
					if (TextUtils.isEmpty(company_taxer_id)) {
						showToast("请输入纳税人识别码");
						return;
					}
					if (TextUtils.isEmpty(company_addr)) {
						showToast("请输入注册地址");
						return;
					}
					if (TextUtils.isEmpty(company_tel)) {
						showToast("请输入注册电话");
						return;
					}
					if (TextUtils.isEmpty(company_bank_name)) {
						showToast("请选择开户银行");
						return;
					}
					// Only length is checked: 15 characters are rejected and 16 of any kind are
					// accepted.
					if (company_card_num.length() < 16) {
						showToast("请输入正确的银行账号");
						return;
					}
					is_default = cb_default_company.isChecked() ? 1 : 0;
					// As with bill addresses, a fetched entity switches to edit, but the edit
					// sends bills_id rather than the entity's id.
					if (entity == null) {
						add_bills_company(company_name, company_tel, company_taxer_id, company_addr, company_bank_name, company_card_num, is_default);
					} else {
						put_edit_bills_company(bills_id, company_name, company_tel, company_taxer_id, company_addr, company_bank_name, company_card_num, is_default);
					}
				}


				break;
			case R.id.ll_province_city_district://省市区
			case R.id.et_province_city_district://省市区
				// Both the region row and its text field open the picker; they do nothing until
				// province data has built it.
				if (dialog_select_province_city_district != null) {
					dialog_select_province_city_district.show();
				}
				break;
			case R.id.et_bank_name://银行名称
				if (dialog_bank_account != null) {
					dialog_bank_account.show();
				}
				break;
			case R.id.tv_delete_company:
				dialog_hint.show();
				break;
		}
	}

	/**
	 * 确定按钮事件
	 */
	private Dialog_select_province_city_district.OnAffirmClickListener onAffirmClickListener = new Dialog_select_province_city_district.OnAffirmClickListener() {
		// The picker returns the chosen names, which are shown joined and stored; the ids are not
		// taken from here but are found by name in pro_city_area when saving.
		@Override
		public void onAffirmClick(String province1, String city1, String area1, String areacode) {

			et_province_city_district.setText(province1 + city1 + area1);
			province = province1;
			city = city1;
			area = area1;
		}
	};

	/**
	 * Message codes given to HttpUtil and matched in _MyHandler; every add shares add and every
	 * delete shares delete, so one success path serves all three types. Java rejects duplicate
	 * case labels, so each must differ from HttpUtil.get_pro_city_area.
	 */
	private final int add = 0;
	private final int edit = 1;
	private final int delete = 2;
	private static final int EDIT_BILLS_INFO = 4;//请求编辑收票地址信息数据
	private static final int PUT_EDIT_BILLS_INFO = 5;//提交修改收票地址或公司信息
	private static final int BANK_NAME_LIST = 6;//银行名称列表
	private static final int EDIT_BILLS_COMPANY = 7;//请求编辑公司信息
	/**
	 * 获取http数据的handler的回调
	 */
	private MyHandler _MyHandler = new MyHandler(this) {

		// Dispatches on msg.what; for responses that carry data, msg.obj is the parsed JSONObject
		// from HttpUtil.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			JSONObject json;
			switch (msg.what) {
				case HttpUtil.get_pro_city_area://省市区数据
					json = (JSONObject) msg.obj;
					// The "data" array is turned back into text and parsed by fastjson into
					// Entity_province objects with nested city and area lists.
					JSONArray data = json.optJSONArray("data");
					pro_city_area = JSON.parseArray(data.toString(), Entity_province.class);

					// Walks from the end so that removing index i does not shift entries not yet
					// visited; with 34 entries, removing index 33 leaves indexes 0 to 32 where
					// they were.
					for (int i = pro_city_area.size() - 1; i >= 0; i--) {//令香港、台湾、澳门数据从根源忽略
						if ("台湾省".equals(pro_city_area.get(i).province)) {
							pro_city_area.remove(i);
						} else if ("香港特别行政区".equals(pro_city_area.get(i).province)) {
							pro_city_area.remove(i);
						} else if ("澳门特别行政区".equals(pro_city_area.get(i).province)) {
							pro_city_area.remove(i);
						}
					}

					// Built after filtering, so the picker and the save-time id lookup use the
					// same reduced list, and it is cached so later screens skip the download.
					dialog_select_province_city_district = new Dialog_select_province_city_district(Activity_my_shipping_address_details.this, pro_city_area, province, city, area, onAffirmClickListener);

					UserCache.getInstance(Activity_my_shipping_address_details.this).saveObject("pro_city_area", pro_city_area);

					break;
				// Add, edit and delete success all report RESULT_OK to the starting activity and
				// close this screen.
				case add://添加成功

					showToast("添加成功");
					setResult(RESULT_OK);
					finish();

					break;
				case edit://编辑成功

					showToast("保存成功");
					setResult(RESULT_OK);
					finish();

					break;
				case delete://删除成功

					showToast("删除成功");
					setResult(RESULT_OK);
					finish();

					break;
				case EDIT_BILLS_INFO://请求编辑收票地址数据
					json = (JSONObject) msg.obj;
					// Fills the bill form from the response and stores the record in entity and
					// the names in the region fields, so the next save edits and can resolve ids.
					JSONObject jsonObject = json.optJSONObject("data");
					entity = JSON.parseObject(jsonObject.toString(), Entity_my_shipping_address.class);
					if (entity.getIs_default() == 0) {
						cb.setChecked(false);
					} else {
						cb.setChecked(true);
					}
					et_consignee.setText(entity.getName());
					et_phone.setText(entity.getMobile());
					et_province_city_district.setText(entity.getProvince() + entity.getCity() + entity.getArea());
					et_detailed_address.setText(entity.getDetail());
					province = entity.getProvince();
					city = entity.getCity();
					area = entity.getArea();
					break;
				case PUT_EDIT_BILLS_INFO://修改收票地址或公司信息成功
					showToast("修改成功");
					setResult(RESULT_OK);
					finish();
					break;
				case BANK_NAME_LIST://银行名称
					json = (JSONObject) msg.obj;
					// The "data" value is read as text and parsed as a JSON array of bank name
					// strings.
					String s = json.optString("data").toString();
					list_bank = JSON.parseArray(s, String.class);
					//开户银行
					dialog_bank_account = new Dialog_radio_button_list<String>(Activity_my_shipping_address_details.this, list_bank, (new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							dialog_bank_account.setSelected(position);
							et_bank_name.setText(list_bank.get(position).toString());
							dialog_bank_account.dismiss();
						}
					})) {
						@Override
						public void convert(TextView textView, String s) {
							textView.setText(s);
						}
					};
					break;
				case EDIT_BILLS_COMPANY://请求编辑公司信息
					json = (JSONObject) msg.obj;
					JSONObject jsonObject1 = json.optJSONObject("data");
					// Fills the company form; setting entity here makes the next save go through
					// put_edit_bills_company.
					entity = JSON.parseObject(jsonObject1.toString(), Entity_my_shipping_address.class);
					if (entity.getIs_default() == 0) {
						cb_default_company.setChecked(false);
					} else {
						cb_default_company.setChecked(true);
					}
					et_company_name.setText(entity.getCompany_name());
					et_taxpayer_code.setText(entity.getCompany_taxer_id());
					et_register_address.setText(entity.getCompany_addr());
					et_register_phone.setText(entity.getCompany_tel());
					et_bank_name.setText(entity.getCompany_bank_name());
					et_bank_account.setText(entity.getCompany_card_num());
					break;
			}

		}
	};

	/**
	 * 保存新的数据
	 *
	 * @param name           收货人姓名
	 * @param mobile         收货人手机号码
	 * @param province       省
	 * @param provinceid     省id
	 * @param city           市
	 * @param cityid         市id
	 * @param area           区县
	 * @param areaid         区县id
	 * @param detail         详细地址
	 * @param post_code      邮政编码
	 * @param is_ding_address 是否设为默认地址  0不是  1是
	 */
	private void add(String name, String mobile, String province, String provinceid, String city, String cityid, String area, String areaid, String detail, String post_code, int is_ding_address) {

		// Sends names and resolved ids as form fields with is_default as "0" or "1"; user id and
		// token go in the path, and the reply reaches the handler as add.
		RequestParams params = new RequestParams();
		params.addBodyParameter("name", name);
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("province", province);
		params.addBodyParameter("provinceid", provinceid);
		params.addBodyParameter("city", city);
		params.addBodyParameter("cityid", cityid);
		params.addBodyParameter("area", area);
		params.addBodyParameter("areaid", areaid);
		params.addBodyParameter("detail", detail);
		params.addBodyParameter("post_code", post_code);
		params.addBodyParameter("is_default", is_ding_address + "");

		HttpUtil.getInstance(this).post("Mall/MallAddress/add/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken(), params, true, add, _MyHandler);
	}

	/**
	 * 编辑数据
	 *
	 * @param id             收货地址id
	 * @param name           收货人姓名
	 * @param mobile         收货人手机号码
	 * @param province       省
	 * @param provinceid     省id
	 * @param city           市
	 * @param cityid         市id
	 * @param area           区县
	 * @param areaid         区县id
	 * @param detail         详细地址
	 * @param post_code      邮政编码
	 * @param is_ding_address 是否设为默认地址  0不是  1是
	 */
	private void edit(int id, String name, String mobile, String province, String provinceid, String city, String cityid, String area, String areaid, String detail, String post_code, int is_ding_address) {

		// Same body as add; the record id is added to the path after "/id/", and the reply code is
		// edit.
		RequestParams params = new RequestParams();
		params.addBodyParameter("name", name);
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("province", province);
		params.addBodyParameter("provinceid", provinceid);
		params.addBodyParameter("city", city);
		params.addBodyParameter("cityid", cityid);
		params.addBodyParameter("area", area);
		params.addBodyParameter("areaid", areaid);
		params.addBodyParameter("detail", detail);
		params.addBodyParameter("post_code", post_code);
		params.addBodyParameter("is_default", is_ding_address + "");

		HttpUtil.getInstance(this).post("Mall/MallAddress/edit/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken() + "/id/" + id, params, true, edit, _MyHandler);
	}

	/**
	 * 删除收货地址
	 *
	 * @param id 收货地址id
	 */
	private void delete(int id) {

		// Empty body; user, token and record id all travel in the path.
		RequestParams params = new RequestParams();

		HttpUtil.getInstance(this).post("Mall/MallAddress/delete/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken() + "/id/" + id, params, true, delete, _MyHandler);
	}

	/**
	 * 添加收票地址
	 *
	 * @param name 收票人姓名
	 * @param mobile 手机号
	 * @param provinceid 省id
	 * @param cityid 市id
	 * @param areaid 区/县id
	 * @param detail 详细地址
	 * @param isDefault 设置默认 1设置  0没有设置
	 */
	private void add_bills_info(String name, String mobile, String provinceid, String cityid, String areaid, String detail, int isDefault) {
		// Bill addresses send ids but no region names and no zip; success shares the add code.
		RequestParams params = new RequestParams();
		params.addBodyParameter("name", name);
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("provinceid", provinceid);
		params.addBodyParameter("cityid", cityid);
		params.addBodyParameter("areaid", areaid);
		params.addBodyParameter("detail", detail);
		params.addBodyParameter("is_default", isDefault + "");
		HttpUtil.getInstance(this).post("Xdb/Bills/add_bills_info/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken(), params, true, add, _MyHandler);
	}

	/**
	 * 获取要编辑的收票地址
	 *
	 * @param id 收票地址id
	 */
	public void edit_bills_info(int id) {

		// GET with no params; the response fills the form in the EDIT_BILLS_INFO case.
		HttpUtil.getInstance(this).get("Xdb/Bills/edit_bills_info/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken() + "/id/" + id, null, true, EDIT_BILLS_INFO, _MyHandler);
	}

	/**
	 * 提交修改的收票地址
	 *
	 * @param id 收票地址id
	 * @param name 收票人姓名
	 * @param mobile 手机号
	 * @param provinceid 省id
	 * @param cityid 市id
	 * @param areaid 区/县id
	 * @param detail 详细地址
	 * @param is_default 设置默认 1设置  0没有设置
	 */
	public void put_edit_bills_info(int id, String name, String mobile, String provinceid, String cityid, String areaid, String detail, int is_default) {
		// The id goes in the body, and the request is posted to the add_bills_info path; reply
		// code PUT_EDIT_BILLS_INFO gives the "修改成功" toast instead of the add one.
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id + "");
		params.addBodyParameter("name", name);
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("provinceid", provinceid);
		params.addBodyParameter("cityid", cityid);
		params.addBodyParameter("areaid", areaid);
		params.addBodyParameter("detail", detail);
		params.addBodyParameter("is_default", is_default + "");
		HttpUtil.getInstance(this).post("Xdb/Bills/add_bills_info/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken(), params, true, PUT_EDIT_BILLS_INFO, _MyHandler);
	}

	/**
	 * 删除收票地址
	 *
	 * @param id 收票地址id
	 */
	private void delete_bills_info(int id) {
		// GET with the id in the path; success shares the delete code with the other types.
		HttpUtil.getInstance(this).get("Xdb/Bills/delete_bills_info/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken() + "/id/" + id, null, true, delete, _MyHandler);
	}

	/**
	 * 银行名称
	 */
	public void BankAccount_index() {
		// No user id or token in this path; the reply builds the bank picker.
		HttpUtil.getInstance(this).get("Admin/Bank/bank_lists", null, true, BANK_NAME_LIST, _MyHandler);
	}

	/**
	 * 添加公司信息
	 *
	 * @param company_name 公司名称
	 * @param company_tel 注册电话
	 * @param company_taxer_id 纳税人识别码
	 * @param company_addr 注册地址
	 * @param company_bank_name 开户银行
	 * @param company_card_num 银行账号
	 * @param is_default 是否默认 1默认  0不是
	 */
	public void add_bills_company(String company_name, String company_tel, String company_taxer_id, String company_addr, String company_bank_name, String company_card_num, int is_default) {
		// Company fields as typed, plus is_default; success shares the add code.
		RequestParams params = new RequestParams();
		params.addBodyParameter("company_name", company_name);
		params.addBodyParameter("company_tel", company_tel);
		params.addBodyParameter("company_taxer_id", company_taxer_id);
		params.addBodyParameter("company_addr", company_addr);
		params.addBodyParameter("company_bank_name", company_bank_name);
		params.addBodyParameter("company_card_num", company_card_num);
		params.addBodyParameter("is_default", is_default + "");
		HttpUtil.getInstance(this).post("Xdb/Bills/add_bills_company/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken(), params, true, add, _MyHandler);
	}

	/**
	 * 编辑公司信息
	 * @param id 公司id
	 */
	public void edit_bills_company(int id) {

		// GET by company id; the EDIT_BILLS_COMPANY case fills the form and sets entity.
		HttpUtil.getInstance(this).get("Xdb/Bills/edit_bills_company/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken() + "/id/" + id, null, true, EDIT_BILLS_COMPANY, _MyHandler);
	}

	/**
	 * 提交修改的公司信息
	 *
	 * @param id 公司id
	 * @param company_name 公司名称
	 * @param company_tel 注册电话
	 * @param company_taxer_id 纳税人识别码
	 * @param company_addr 注册地址
	 * @param company_bank_name 开户银行
	 * @param company_card_num 银行账号
	 * @param is_default 是否默认 1默认  0不是
	 */
	public void put_edit_bills_company(int id, String company_name, String company_tel, String company_taxer_id, String company_addr, String company_bank_name, String company_card_num, int is_default) {
		// Id in the body, posted to the add_bills_company path; the reply uses
		// PUT_EDIT_BILLS_INFO, the same code as bill address edits, so both show the same toast.
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id + "");
		params.addBodyParameter("company_name", company_name);
		params.addBodyParameter("company_tel", company_tel);
		params.addBodyParameter("company_taxer_id", company_taxer_id);
		params.addBodyParameter("company_addr", company_addr);
		params.addBodyParameter("company_bank_name", company_bank_name);
		params.addBodyParameter("company_card_num", company_card_num);
		params.addBodyParameter("is_default", is_default + "");
		HttpUtil.getInstance(this).post("Xdb/Bills/add_bills_company/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken(), params, true, PUT_EDIT_BILLS_INFO, _MyHandler);
	}


	/**
	 * 删除公司信息
	 * @param id 公司id
	 */
	public void delete_company_info(int id) {

		// GET with bills_id in the path; success goes through the shared delete code.
		HttpUtil.getInstance(this).get("Xdb/Bills/delete_bills_company/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken() + "/id/" + id, null, true, delete, _MyHandler);
	}
}
