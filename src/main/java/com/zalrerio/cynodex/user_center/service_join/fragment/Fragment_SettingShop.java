/*
 * A shop-settings form in a multi-step join flow, hosted by Activity_new_design, which supplies
 * category, companyId and checkStatus. onActivityCreated either fetches defaults for a new shop
 * (getShopMsg) or loads an existing shop (getCompanyShopData). Every HTTP reply comes back to the
 * single _MyHandler, keyed by its message code, and fills the shared lists and adapters. Picking
 * an industry calls get_shop_attrs, which replaces the service-style groups. btn_next validates
 * the form, joins the selections into comma strings and posts them. On success the handler either
 * finishes the activity (checkStatus 3) or asks the host listener to open the next fragment.
 */
package com.zalrerio.cynodex.user_center.service_join.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.activity.Activity_add_one_picture;
import com.zalrerio.cynodex.activity.Activity_choose_picture_to_view;
import com.zalrerio.cynodex.adapter.Adapter_thumbnail;
import com.zalrerio.cynodex.home_page.dialog.Dialog_radio_button_list;
import com.zalrerio.cynodex.home_page.entity.Entity_accessory;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.adapter.Adapter_evaluate_picture;
import com.zalrerio.cynodex.user_center.service_join.activity.Activity_new_design;
import com.zalrerio.cynodex.user_center.service_join.adapter.Adapter_Service_Area;
import com.zalrerio.cynodex.user_center.service_join.adapter.Adapter_Service_Type;
import com.zalrerio.cynodex.user_center.service_join.entity.Entity_shop_category;
import com.zalrerio.cynodex.user_center.service_join.entity.Entity_shop_industry_area;
import com.zalrerio.cynodex.user_center.service_join.entity.Entity_shop_service_style;
import com.zalrerio.cynodex.user_center.service_join.imp.OnFragmentCallbackListener;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.MyLog;
import com.zalrerio.cynodex.utils.ToastUtil;
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import m.xin.com.cynodex.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_SettingShop extends Fragment {

	/**
	 * Set in onAttach from the host activity. It is used to open the next fragment by name and to
	 * switch the host into preview mode.
	 */
	OnFragmentCallbackListener listener;
	/**
	 * Assigned in onActivityCreated before any request starts. The handler reads checkStatus from
	 * it, so no reply can be handled before it is set.
	 */
	Activity_new_design activity;

	@ViewInject(R.id.btn_next)
	private Button btn_next;

	@ViewInject(com.zalrerio.cynodex.R.id.et_shop_name)
	private EditText et_shop_name;

	@ViewInject(com.zalrerio.cynodex.R.id.tv_shop_name)
	private TextView tv_shop_name;

	@ViewInject(com.zalrerio.cynodex.R.id.tv_industry_tip)
	private TextView tv_industry_tip;

	@ViewInject(com.zalrerio.cynodex.R.id.et_shop_introduce)
	private EditText et_shop_introduce;

	@ViewInject(com.zalrerio.cynodex.R.id.tv_select_all)
	private TextView tv_select_all;

	@ViewInject(com.zalrerio.cynodex.R.id.lv_service_style)
	private ListView lv_service_style;

	@ViewInject(R.id.tv_industry)
	private TextView tv_industry;

	@ViewInject(com.zalrerio.cynodex.R.id.mgv_head)
	private MyGridView mgv_head;

	@ViewInject(com.zalrerio.cynodex.R.id.mgv_service_area)
	private MyGridView mgv_service_area;

	@ViewInject(com.zalrerio.cynodex.R.id.ll_upload_head)
	private LinearLayout ll_upload_head;

	@ViewInject(com.zalrerio.cynodex.R.id.rl_shop_introduce)
	private RelativeLayout rl_shop_introduce;

	/**
	 * Stays null until an info reply builds it, and some branches never build it (shop_cat 6 for a
	 * new shop, preview mode). The tv_industry click checks for null before showing it.
	 */
	private Dialog_radio_button_list<Entity_shop_industry_area> dialog_list;
	private List<Entity_shop_industry_area> listIndustry = new ArrayList<Entity_shop_industry_area>();
	private List<Entity_shop_industry_area> listAreas = new ArrayList<Entity_shop_industry_area>();
	private List<Entity_shop_service_style> listServiceStyle = new ArrayList<Entity_shop_service_style>();
	/**
	 * Logo entries for a new shop. listHeadChange plays the same role when checkStatus is 3, and
	 * validation and submit pick the list by that status.
	 */
	private List<Entity_accessory> listHead = new ArrayList<Entity_accessory>();
	private Adapter_evaluate_picture adapterHead;
	private Adapter_thumbnail adapterHeadPreview;
	private Adapter_Service_Type adapterServiceStyle;
	private Adapter_Service_Area adapterAreas;

	/**
	 * These codes are used as activity request codes, and request_head is also the message code of
	 * the upload reply. It must stay apart from the flags 2 to 4. request_head_delete equals
	 * getMsgFlag, which is harmless only because it never reaches the handler.
	 */
	private final int request_head = 0;
	private final int request_head_delete = 1;

	/**
	 * Remembered between the image picker result and the upload reply, so the handler can attach
	 * the local file path to the new entry.
	 */
	private String imageHeadPath;
	private boolean isAllSelect;
	/**
	 * Starts as activity.category and is replaced by company_cat_id when an existing shop reply
	 * carries a positive value. It is sent as shop_cat in every request.
	 */
	private int shop_cat;

	/**
	 * All message codes must stay compile-time constants with distinct values, since they serve as
	 * case labels in the handler switch.
	 */
	private final int getMsgFlag = 1;
	private final int uploadMsgFlag = 2;

	public Fragment_SettingShop() {

		// A single handler receives every network reply and routes it by msg.what to the branch
		// that updates the lists and views.
		_MyHandler = new MyHandler(getActivity()) {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {

				// 上传头像
				case request_head:

					// Upload reply: in edit mode the new logo joins listHeadChange, otherwise
					// listHead. Resetting the grid adapter makes the grid redraw with the added
					// cell.
					if (activity.checkStatus == 3) {
						JSONObject dataObject = ((JSONObject) msg.obj).optJSONObject("data");
						Entity_accessory entity = new Entity_accessory();
						entity.setUrl(dataObject.optString("url"));
						entity.setName(dataObject.optString("name"));
						entity.setFilePath(imageHeadPath);
						listHeadChange.add(entity);
						adapterHeadChange.notifyDataSetChanged();
						mgv_head.setAdapter(adapterHeadChange);
					} else {
						ll_upload_head.setFocusable(true);
						JSONObject dataObject = ((JSONObject) msg.obj).optJSONObject("data");
						Entity_accessory entity = new Entity_accessory();
						entity.setUrl(dataObject.optString("url"));
						entity.setName(dataObject.optString("name"));
						entity.setFilePath(imageHeadPath);
						listHead.add(entity);
						adapterHead.notifyDataSetChanged();
						mgv_head.setAdapter(adapterHead);
					}

					break;

				// Submit reply: edit mode closes the activity and shows a toast; otherwise the
				// listener opens the next fragment, identified by its name string.
				case uploadMsgFlag:
					if (activity.checkStatus == 3) {
						getActivity().finish();
						ToastUtil.show(getActivity(), "修改成功！");
					} else
						listener.startFragment("案例上传列表");
					break;

				// 获取信息
				case getMsgFlag:
					// New-shop defaults: three arrays are parsed into industries, areas and
					// service-style groups. The style list stays hidden (see onActivityCreated)
					// until a get_shop_attrs reply makes it visible.
					JSONObject dataObject = ((JSONObject) msg.obj).optJSONObject("data");
					JSONArray industryArray = dataObject.optJSONArray("industry_arr");
					JSONArray areasArray = dataObject.optJSONArray("areas");
					JSONArray choiceArray = dataObject.optJSONArray("company_cat_attrs");

					listIndustry = JSON.parseArray(industryArray.toString(), Entity_shop_industry_area.class);
					listAreas = JSON.parseArray(areasArray.toString(), Entity_shop_industry_area.class);
					adapterAreas.setData(listAreas);
					mgv_service_area.setAdapter(adapterAreas);

					listServiceStyle = JSON.parseArray(choiceArray.toString(), Entity_shop_service_style.class);
					adapterServiceStyle.setData(listServiceStyle);
					lv_service_style.setAdapter(adapterServiceStyle);

					// For shop_cat 6 the industry row is hidden and attributes for the first
					// industry load at once. This needs listIndustry to be non-empty, and
					// dialog_list stays null. isChooseIndustry stays false, which validation
					// tolerates because it skips the industry check when category is 6.
					if (shop_cat == 6) {
						tv_industry.setVisibility(View.GONE);
						tv_industry_tip.setVisibility(View.GONE);
						get_shop_attrs(listIndustry.get(0).getId());
					} else {

						// Choosing an industry marks it chosen, shows its name, and requests that
						// industry's attributes. The reply replaces listServiceStyle and shows the
						// list.
						dialog_list = new Dialog_radio_button_list<Entity_shop_industry_area>(getActivity(),
								listIndustry, new OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

										isChooseIndustry = true;
										tv_industry.setText(listIndustry.get(position).getName());
										dialog_list.setSelected(position);
										dialog_list.dismiss();
										get_shop_attrs(listIndustry.get(position).getId());
									}
								}) {

							@Override
							public void convert(TextView textView, Entity_shop_industry_area t) {
								textView.setText(t.getName());
							}
						};
					}

					break;

				// 获取信息
				case getCompanyShopDataFlag:
					// Existing-shop reply. Unlike the defaults reply, areas are nested under an
					// object's "lists" array, and company_cat_id may override the local shop_cat.
					JSONObject dataObject2 = ((JSONObject) msg.obj).optJSONObject("data");
					JSONArray industryArray2 = dataObject2.optJSONArray("industry_arr");
					JSONObject areasObject = dataObject2.optJSONObject("areas");
					JSONArray areasArray2 = areasObject.optJSONArray("lists");
					JSONArray choiceArray2 = dataObject2.optJSONArray("company_cat_attrs");
					int shop_cat2 = dataObject2.optInt("company_cat_id");
					listIndustry = JSON.parseArray(industryArray2.toString(), Entity_shop_industry_area.class);

					if (shop_cat2 > 0) {
						shop_cat = shop_cat2;
					}

					// shop_cat 5 fills the name field with hire_price; all other categories fill
					// the shop name, intro and logo preview.
					if (shop_cat != 5) {
						// Only category 2 shows the checked industry name here. If several
						// industries are checked, the last one wins.
						if (shop_cat == 2) {
							for (int i = 0; i < listIndustry.size(); i++) {
								if (listIndustry.get(i).isIs_checked()) {
									tv_industry.setText(listIndustry.get(i).getName());
								}
							}
						} else if (shop_cat == 6) {
							tv_industry_tip.setVisibility(View.GONE);
							tv_industry.setVisibility(View.GONE);
						}

						et_shop_name.setText(dataObject2.optString("shop_name"));
						// org.json returns a JSON null from optString as the text "null", so that
						// text is left out and "无" shows as the hint.
						if (dataObject2.optString("shop_intro").equals("null")) {
							et_shop_introduce.setHint("无");
						} else
							et_shop_introduce.setText(dataObject2.optString("shop_intro"));

						// The logo URL is shown through a fresh thumbnail adapter over
						// listHeadPreview. The list is appended to, so a second reply would add a
						// second thumbnail.
						listHeadPreview.add(dataObject2.optString("logo"));
						adapterHeadPreview = new Adapter_thumbnail(getActivity(), listHeadPreview);
						adapterHeadPreview.notifyDataSetChanged();
						mgv_head.setAdapter(adapterHeadPreview);

						listAreas = JSON.parseArray(areasArray2.toString(), Entity_shop_industry_area.class);
						adapterAreas.setData(listAreas);
						mgv_service_area.setAdapter(adapterAreas);
						adapterAreas.notifyDataSetChanged();

						listServiceStyle = JSON.parseArray(choiceArray2.toString(), Entity_shop_service_style.class);
						adapterServiceStyle.setData(listServiceStyle);
						lv_service_style.setAdapter(adapterServiceStyle);
						// Outside edit mode the shop is only previewed. Inputs are disabled, both
						// adapters refuse selection, the next button is hidden and the host is
						// told it is in preview. Zero bounds make the right-hand drawable take no
						// space, and background colour 0 is transparent.
						if (activity.checkStatus != 3) {
							tv_industry.setEnabled(false);
							et_shop_name.setEnabled(false);
							et_shop_name.setFocusable(false);
							adapterServiceStyle.canChoose = false;
							tv_select_all.setEnabled(false);
							adapterAreas.canChoose = false;
							btn_next.setVisibility(View.GONE);
							listener.isPreview(true);
							et_shop_introduce.setEnabled(false);
							et_shop_name.setBackgroundColor(0);
							tv_industry.setBackgroundColor(0);
							et_shop_introduce.setBackgroundColor(0);
							Drawable drawable1 = getResources()
									.getDrawable(com.zalrerio.cynodex.R.drawable.icon_queding_unfocused);
									drawable1.setBounds(0, 0, 0, 0);
									tv_industry.setCompoundDrawables(null, null, drawable1, null);
							tv_industry.setTextColor(getResources().getColor(com.zalrerio.cynodex.R.color.font_color_3));
							// Wrap-content height lets the read-only intro grow to its full text.
							LayoutParams layoutParams = et_shop_introduce.getLayoutParams();
							layoutParams.height = LayoutParams.WRAP_CONTENT;
							et_shop_introduce.setLayoutParams(layoutParams);
						} else {
							et_shop_name.setFocusable(true);
							et_shop_name.setFocusableInTouchMode(true);
							et_shop_introduce.setFocusable(true);
							et_shop_introduce.setFocusableInTouchMode(true);

							dialog_list = new Dialog_radio_button_list<Entity_shop_industry_area>(getActivity(),
									listIndustry, new OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position,
												long id) {

											isChooseIndustry = true;
											tv_industry.setText(listIndustry.get(position).getName());
											dialog_list.dismiss();
											get_shop_attrs(listIndustry.get(position).getId());
										}
									}) {

								@Override
								public void convert(TextView textView, Entity_shop_industry_area t) {
									textView.setText(t.getName());
								}
							};
							btn_next.setText("确认修改");

							// The current logo is seeded as an entry that has only a URL. If the
							// user keeps it, the same URL is sent back on submit.
							entityHeadChange = new Entity_accessory();
							entityHeadChange.setUrl(dataObject2.optString("logo"));
							listHeadChange.add(entityHeadChange);
							adapterHeadChange.setData(listHeadChange);
							adapterHeadChange.notifyDataSetChanged();
							mgv_head.setAdapter(adapterHeadChange);

							// A position equal to the list size is the cell past the last logo,
							// which opens the picker. Any other position opens the viewer with the
							// whole list, and its result replaces listHeadChange in
							// onActivityResult. The cast holds because the field is an ArrayList
							// that is only cleared and refilled.
							mgv_head.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

									if (position == listHeadChange.size()) {
										Intent intent = new Intent(getActivity(), Activity_add_one_picture.class);
										startActivityForResult(intent, request_head);
									} else {
										Intent intent = new Intent(getActivity(), Activity_choose_picture_to_view.class);
										intent.putExtra("List<Entity_accessory>",
												(ArrayList<Entity_accessory>) listHeadChange);
										intent.putExtra("position", position);
										startActivityForResult(intent, request_head_delete);
									}
								}
							});

						}
					} else {

						// Category 5 always shows the checked industry name, regardless of edit
						// mode. It also recreates the style adapter before binding the parsed
						// groups.
						for (int i = 0; i < listIndustry.size(); i++) {
							if (listIndustry.get(i).isIs_checked()) {
								tv_industry.setText(listIndustry.get(i).getName());
							}
						}
						et_shop_name.setFocusable(true);
						et_shop_name.setFocusableInTouchMode(true);
						et_shop_introduce.setFocusable(true);
						et_shop_introduce.setFocusableInTouchMode(true);
						// For category 5 the name field holds the hire price, matching the
						// relabelling done in onActivityCreated.
						et_shop_name.setText(dataObject2.optString("hire_price"));
						listHeadPreview.add(dataObject2.optString("logo"));
						adapterHeadPreview.notifyDataSetChanged();
						mgv_head.setAdapter(adapterHeadPreview);

						listServiceStyle = JSON.parseArray(choiceArray2.toString(), Entity_shop_service_style.class);
						adapterServiceStyle = new Adapter_Service_Type(getActivity(), 0);
						adapterServiceStyle.setData(listServiceStyle);
						lv_service_style.setAdapter(adapterServiceStyle);

						listAreas = JSON.parseArray(areasArray2.toString(), Entity_shop_industry_area.class);
						adapterAreas.setData(listAreas);
						mgv_service_area.setAdapter(adapterAreas);
						adapterAreas.notifyDataSetChanged();

						// Same preview lockdown as the other branch, minus the intro field, which
						// is hidden for category 5.
						if (activity.checkStatus != 3) {
							tv_industry.setEnabled(false);
							et_shop_name.setEnabled(false);
							et_shop_name.setFocusable(false);
							adapterServiceStyle.canChoose = false;
							tv_select_all.setEnabled(false);
							adapterAreas.canChoose = false;
							btn_next.setVisibility(View.GONE);
							listener.isPreview(true);
							tv_industry.setBackgroundColor(0);
							Drawable drawable1 = getResources()
									.getDrawable(com.zalrerio.cynodex.R.drawable.icon_queding_unfocused);
									drawable1.setBounds(0, 0, 0, 0);
							tv_industry.setCompoundDrawables(null, null, drawable1, null);
							tv_industry.setTextColor(getResources().getColor(com.zalrerio.cynodex.R.color.font_color_3));
							et_shop_name.setBackgroundColor(0);
						} else {
							dialog_list = new Dialog_radio_button_list<Entity_shop_industry_area>(getActivity(),
									listIndustry, new OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position,
												long id) {

											isChooseIndustry = true;
											tv_industry.setText(listIndustry.get(position).getName());
											dialog_list.dismiss();
											get_shop_attrs(listIndustry.get(position).getId());
										}
									}) {

								@Override
								public void convert(TextView textView, Entity_shop_industry_area t) {
									textView.setText(t.getName());
								}
							};

							btn_next.setText("确认修改");

							entityHeadChange = new Entity_accessory();
							entityHeadChange.setUrl(dataObject2.optString("logo"));
							listHeadChange.add(entityHeadChange);
							adapterHeadChange.setData(listHeadChange);
							adapterHeadChange.notifyDataSetChanged();
							mgv_head.setAdapter(adapterHeadChange);

							mgv_head.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

									if (position == listHeadChange.size()) {
										Intent intent = new Intent(getActivity(), Activity_add_one_picture.class);
										startActivityForResult(intent, request_head);
									} else {
										Intent intent = new Intent(getActivity(), Activity_choose_picture_to_view.class);
										intent.putExtra("List<Entity_accessory>",
												(ArrayList<Entity_accessory>) listHeadChange);
										intent.putExtra("position", position);
										startActivityForResult(intent, request_head_delete);
									}
								}
							});
						}
					}
					break;

				case getShopAttrsFlag:
					// Here "data" is the array of groups itself, not an object. It replaces the
					// current groups and reveals the list.
					JSONArray jsonData = ((JSONObject) msg.obj).optJSONArray("data");
					listServiceStyle = JSON.parseArray(jsonData.toString(), Entity_shop_service_style.class);
					adapterServiceStyle.setData(listServiceStyle);
					lv_service_style.setAdapter(adapterServiceStyle);
					lv_service_style.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
			};
		};
	}

	/**
	 * The host must implement OnFragmentCallbackListener. A failed cast is rethrown with the
	 * host's description, so the error names the offending activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {

			listener = (OnFragmentCallbackListener) activity;

		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
		}
	}

	/**
	 * The inflated view is cached in a field, so inflation and injection happen only once per
	 * fragment instance, even if the view is requested again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (null == view) {
			initView(inflater, container);
		}

		return view;
	}

	private void initView(LayoutInflater inflater, ViewGroup container) {

		view = inflater.inflate(com.zalrerio.cynodex.R.layout.fragment_setting_shop, container, false);
		ViewUtils.inject(this, view);
	}

	private View view;

	@Override
	@SuppressLint("NewApi")
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The host must be Activity_new_design. Its category, companyId and checkStatus drive
		// every branch below.
		activity = (Activity_new_design) getActivity();

		lv_service_style.setVisibility(View.GONE);

		shop_cat = activity.category;
		// Category 5 turns the name field into a hire-price field and hides the intro.
		if (shop_cat == 5) {
			tv_shop_name.setText("雇佣价格：");
			et_shop_name.setHint("请填写您的雇佣价格(元/天)");
			// This restricts the price to digits.
			et_shop_name.setInputType(InputType.TYPE_CLASS_NUMBER);
			rl_shop_introduce.setVisibility(View.GONE);
		}

		// All adapters are created before any request is sent, because the handler calls setData
		// on them without null checks.
		adapterHead = new Adapter_evaluate_picture(getActivity(), 1);
		adapterHeadPreview = new Adapter_thumbnail(getActivity(), listHeadPreview);
		adapterHeadChange = new Adapter_evaluate_picture(getActivity(), 1);
		adapterServiceStyle = new Adapter_Service_Type(getActivity(), 0);
		adapterAreas = new Adapter_Service_Area(getActivity());

		// A non-zero companyId means an existing shop. Text fields stay unfocusable until the
		// reply decides between preview and edit mode.
		if (activity.companyId != 0) {
			lv_service_style.setVisibility(View.VISIBLE);
			et_shop_name.setFocusable(false);
			et_shop_name.setFocusableInTouchMode(false);
			et_shop_introduce.setFocusable(false);
			et_shop_introduce.setFocusableInTouchMode(false);
			getCompanyShopData(activity.companyId);
		} else {
			et_shop_name.setFocusable(true);
			et_shop_introduce.setFocusable(true);
			getShopMsg(shop_cat);
			adapterHead.setData(listHead);
			mgv_head.setAdapter(adapterHead);

			mgv_head.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					if (position == listHead.size()) {
						Intent intent = new Intent(getActivity(), Activity_add_one_picture.class);
						startActivityForResult(intent, request_head);
					} else {
						Intent intent = new Intent(getActivity(), Activity_choose_picture_to_view.class);
						intent.putExtra("List<Entity_accessory>", (ArrayList<Entity_accessory>) listHead);
						intent.putExtra("position", position);
						startActivityForResult(intent, request_head_delete);
					}
				}
			});

			// 长按删除头像
			mgv_head.setOnItemLongClickListener(new OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View itemView, final int position, long id) {
					if (position != listHead.size()) {
						listHead.remove(position);
						adapterHead.notifyDataSetChanged();
					}
					return true;
				}
			});

		}
	}

	/**
	 * tv_industry opens the dialog and pre-selects the row whose name matches the current text.
	 * btn_next validates and submits. tv_select_all toggles the area selection.
	 */
	@OnClick({ R.id.tv_industry, com.zalrerio.cynodex.R.id.tv_select_all, R.id.btn_next })
	private void myOnClick(View view) {
		switch (view.getId()) {

		case R.id.tv_industry:
			if (dialog_list != null) {
				dialog_list.show();
				for (int i = 0; i < listIndustry.size(); i++) {
					if (listIndustry.get(i).getName().equals(tv_industry.getText().toString().trim())) {
						dialog_list.setSelected(i);
					}
				}
			}
			break;

		case R.id.btn_next:
			final String shop_industry = tv_industry.getText().toString();
			String name_shop = et_shop_name.getText().toString();
			String introduce = et_shop_introduce.getText().toString();
			int headSize = listHead.size();
			int headChangeSzie = listHeadChange.size();

			List<String> list = new ArrayList<String>();
			List<String> list_Header = new ArrayList<String>();
			List<String> list_choices = new ArrayList<String>();
			List<Entity_shop_category> listChoice;

			// list_Header gets every group name once, while list gets a group's name once per
			// checked value. A group with two checked values therefore appears twice in list.
			for (int i = 0; i < listServiceStyle.size(); i++) {
				listChoice = listServiceStyle.get(i).values;
				list_Header.add(listServiceStyle.get(i).attr_name);
				for (int j = 0; j < listChoice.size(); j++) {

					if (listChoice.get(j).isIs_checked()) {
						list.add(listServiceStyle.get(i).attr_name);
					}
				}
			}

			// The first entry of differences is named in the prompt when some groups have
			// selections and others do not.
			List<String> differences = activity.getDiffrent(list_Header, list);
			boolean isCheckedAll = false;
			// Despite its name, isCheckedAll becomes true as soon as any single area is checked.
			for (int i = 0; i < listAreas.size(); i++) {
				if (listAreas.get(i).isIs_checked()) {
					isCheckedAll = true;
				}
			}

			// The first failing check shows a toast and nothing is sent. For example, a new
			// category-5 shop with an industry chosen and an empty price stops at the price
			// prompt. Checks on shop_cat and activity.category only diverge after company_cat_id
			// has overridden shop_cat.
			if (!isChooseIndustry && activity.checkStatus != 3 && activity.category != 6) {
				ToastUtil.show(getActivity(), "请选择入驻行业");
			} else if (TextUtils.isEmpty(name_shop) && shop_cat == 5) {
				ToastUtil.show(getActivity(), "请填写您的雇佣价格！");
			} else if (TextUtils.isEmpty(name_shop) && activity.category == 5) {
				ToastUtil.show(getActivity(), "请填写您的雇佣价格！");
			} else if (TextUtils.isEmpty(name_shop) && shop_cat != 5) {
				ToastUtil.show(getActivity(), "请输入店铺名称！");
			} else if (TextUtils.isEmpty(name_shop) && activity.category != 5) {
				ToastUtil.show(getActivity(), "请输入店铺名称！");
			} else if (TextUtils.isEmpty(introduce) && shop_cat == 2) {
				ToastUtil.show(getActivity(), "请输入店铺介绍！");
			} else if (headSize == 0 && activity.checkStatus != 3) {
				ToastUtil.show(getActivity(), "请上传头像！");
			} else if (headChangeSzie == 0 && activity.checkStatus == 3) {
				ToastUtil.show(getActivity(), "请上传头像！");
			} else if (list.size() == 0 && list_Header.size() > 0) {
				// This is reached only when no value is checked and at least one group exists.
				ToastUtil.show(getActivity(), "请选择" + list_Header.get(0).toString());
			} else if (list.size() > 0 && differences.size() > 0) {
				ToastUtil.show(getActivity(), "请选择" + differences.get(0).toString());
			} else if (!isCheckedAll) {
				ToastUtil.show(getActivity(), "请选择服务区域");
			} else {

				// Logo URLs are joined with commas from the list matching the mode. For example,
				// URLs a and b become "a,b".
				StringBuilder sb = new StringBuilder();

				if (activity.checkStatus == 3) {
					for (int j = 0; j < listHeadChange.size(); j++) {
						Entity_accessory entity = listHeadChange.get(j);
						if (sb.length() == 0) {
							sb.append(entity.getUrl());
						} else {
							sb.append("," + entity.getUrl());
						}
					}
				} else {
					for (int j = 0; j < listHead.size(); j++) {
						Entity_accessory entity = listHead.get(j);
						if (sb.length() == 0) {
							sb.append(entity.getUrl());
						} else {
							sb.append("," + entity.getUrl());
						}
					}
				}
				// Each checked value is encoded as groupId|value and joined with commas. For
				// example, group 3 with values x and y gives "3|x,3|y".
				StringBuilder sb1 = new StringBuilder();

				if (listServiceStyle.size() > 0) {
					for (int i = 0; i < listServiceStyle.size(); i++) {
						listChoice = listServiceStyle.get(i).values;
						Entity_shop_category entity_shop_category;
						for (int j = 0; j < listChoice.size(); j++) {
							entity_shop_category = listChoice.get(j);
							if (entity_shop_category.isIs_checked()) {
								if (sb1.length() == 0) {
									sb1.append(listServiceStyle.get(i).id + "|" +entity_shop_category.getAttr_value());
								} else {
									sb1.append("," + listServiceStyle.get(i).id +"|"+ entity_shop_category.getAttr_value());
								}
							}
						}
					}
				}

				// Checked area ids are joined with commas. For example, areas 4 and 7 give "4,7".
				StringBuilder sb2 = new StringBuilder();

				if (listAreas.size() > 0) {
					Entity_shop_industry_area entity_shop_industry_area;
					for (int i = 0; i < listAreas.size(); i++) {
						entity_shop_industry_area = listAreas.get(i);
						if (entity_shop_industry_area.isIs_checked()) {
							if (sb2.length() == 0) {
								sb2.append(entity_shop_industry_area.getId() + "");
							} else {
								sb2.append("," + entity_shop_industry_area.getId());
							}
						}
					}
				}
				// Category 5 posts the hire price without an intro; every other category posts the
				// shop name and intro. Both replies arrive as uploadMsgFlag.
				if (shop_cat == 5) {
					MyLog.e(shop_industry + "\n" + name_shop + "\n" + sb + "\n" + sb2 + "\n" + sb1);
					upload_enterSupervisorMsg(_MyHandler, shop_industry, name_shop, sb.toString(), sb2.toString(),
							sb1.toString(), uploadMsgFlag);
				} else {
					upload_enterMsg(_MyHandler, shop_industry, name_shop, introduce, sb.toString(), sb2.toString(), sb1.toString(),
							uploadMsgFlag);
				}
			}
			break;

		case com.zalrerio.cynodex.R.id.tv_select_all:
			// The toggle inverts only when every area is checked. For [checked, unchecked], isAllSelect
			// ends false and everything gets selected. With no areas, the previous value is kept.
			for (int i = 0; i < listAreas.size(); i++) {
				isAllSelect = listAreas.get(i).isIs_checked() && (i == 0 || isAllSelect);
			}
			// When every area was already checked, the adapter inverts the selection; otherwise
			// all areas are selected. The label and style flip to match the new state.
			if (isAllSelect) {
				adapterAreas.setInvertSelect();
				tv_select_all.setText("全选");
				tv_select_all.setBackgroundResource(com.zalrerio.cynodex.R.drawable.shape_menu_right_item_gray);
				tv_select_all.setTextColor(getActivity().getResources().getColor(com.zalrerio.cynodex.R.color.font_color_6));
			} else {
				adapterAreas.setAllSelect(true);
				tv_select_all.setText("反选");
				tv_select_all.setBackgroundResource(com.zalrerio.cynodex.R.drawable.shape_menu_right_item_green);
				tv_select_all.setTextColor(Color.WHITE);
			}
			break;
		}
	}

	private List<String> listHeadPreview = new ArrayList<String>();
	private Adapter_evaluate_picture adapterHeadChange;
	private boolean isChooseIndustry;
	private Entity_accessory entityHeadChange;
	private List<Entity_accessory> listHeadChange = new ArrayList<Entity_accessory>();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled results are ignored entirely.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {

			case request_head:
				// The picked file's path is uploaded at once. The reply arrives in the handler
				// under request_head and appends the entry there.
				imageHeadPath = data.getStringExtra("imageAbsolutePath");
				HttpUtil.getInstance(getActivity()).upload_single(_MyHandler, imageHeadPath, 1, request_head);
				break;

			// The viewer returns the edited list, which replaces the current one in place. The
			// field therefore keeps the same ArrayList instance that the click listeners cast and
			// pass on.
			case request_head_delete:
				if (activity.checkStatus == 3) {
					listHeadChange.clear();
					listHeadChange.addAll((List<Entity_accessory>) data.getSerializableExtra("List<Entity_accessory>"));
					adapterHeadChange.notifyDataSetChanged();
				} else {
					listHead.clear();
					listHead.addAll((List<Entity_accessory>) data.getSerializableExtra("List<Entity_accessory>"));
					adapterHead.notifyDataSetChanged();
				}

				break;

			default:
				break;
			}
		}
	}

	private final int getShopAttrsFlag = 4;

	/**
	 * Posts the industry id and shop_cat. User id and token from UserCache are URL path segments,
	 * and the reply goes to getShopAttrsFlag.
	 */
	private void get_shop_attrs(int industry_id) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("industry_id", industry_id + "");
		params.addBodyParameter("shop_cat", shop_cat + "");

		HttpUtil.getInstance(getActivity()).post(
				"Providers/Register/get_shop_attrs/user_id/" + UserCache.getInstance(getActivity()).getUserId()
						+ "/" + "token/" + UserCache.getInstance(getActivity()).getToken(), params, true,
				getShopAttrsFlag, _MyHandler);
	}

	private MyHandler _MyHandler;

	/**
	 * Fetches new-shop defaults for the given category. The reply is handled under getMsgFlag.
	 */
	private void getShopMsg(int shop_cat) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("shop_cat", shop_cat + "");
		HttpUtil.getInstance(getActivity())
				.post("Providers/Register/shop/user_id/" + UserCache.getInstance(getActivity()).getUserId() + "/"
						+ "token/" + UserCache.getInstance(getActivity()).getToken(), params, true, getMsgFlag,
						_MyHandler);
	}

	/**
	 * The handler and message code are parameters, but shop_cat always comes from the field.
	 */
	public void upload_enterMsg(Handler _MyHandler, String shop_industry, String shop_name, String shop_intro,
			String logo, String area_ids, String attrs, int what) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("industry", shop_industry);
		params.addBodyParameter("shop_name", shop_name);
		params.addBodyParameter("shop_intro", shop_intro);
		params.addBodyParameter("logo", logo);
		params.addBodyParameter("area_ids", area_ids);
		params.addBodyParameter("attrs", attrs);
		params.addBodyParameter("shop_cat", shop_cat + "");

		HttpUtil.getInstance(getActivity()).post(
				"Providers/Register/add_shop/user_id/" + UserCache.getInstance(getActivity()).getUserId() + "/"
						+ "token/" + UserCache.getInstance(getActivity()).getToken(), params, true, what, _MyHandler);
	}

	// 雇佣价格方式提交入驻信息
	public void upload_enterSupervisorMsg(Handler _MyHandler, String shop_industry, String hire_price, String logo,
			String area_ids, String attrs, int what) {
		// Same endpoint as upload_enterMsg, but sends hire_price in place of a shop name, no
		// intro, and a fixed price_attrs_id.
		RequestParams params = new RequestParams();
		params.addBodyParameter("industry", shop_industry);
		params.addBodyParameter("hire_price", hire_price);
		params.addBodyParameter("price_attrs_id", "25");
		params.addBodyParameter("logo", logo);
		params.addBodyParameter("area_ids", area_ids);
		params.addBodyParameter("attrs", attrs);
		params.addBodyParameter("shop_cat", shop_cat + "");

		HttpUtil.getInstance(getActivity()).post(
				"Providers/Register/add_shop/user_id/" + UserCache.getInstance(getActivity()).getUserId() + "/"
						+ "token/" + UserCache.getInstance(getActivity()).getToken(), params, true, what, _MyHandler);
	}

	private final int getCompanyShopDataFlag = 3;

	/**
	 * Uses GET with the shop id appended to the path and no body. The reply is handled under
	 * getCompanyShopDataFlag.
	 */
	private void getCompanyShopData(int companyId) {

		HttpUtil.getInstance(getActivity()).get(
				"Providers/Register/view_shop/user_id/" + UserCache.getInstance(getActivity()).getUserId() + "/"
						+ "token/" + UserCache.getInstance(getActivity()).getToken() + "/shop_id/" + companyId, null,
				true, getCompanyShopDataFlag, _MyHandler);
	}
}
