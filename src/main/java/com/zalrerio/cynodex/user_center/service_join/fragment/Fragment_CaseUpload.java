/*
 * Drives one case's write, edit or view screen inside Activity_new_design, choosing between a
 * design form (title, cost, time, area, style attributes, picture and thumbnail grids, client
 * contact) and a supervisor form (project title, role, address, date, days, area). The host's
 * msgStatus picks the mode: 0 builds an empty editable form, 1 loads the saved case read-only, and
 * 2 loads it into separate "change" lists that stay editable. Pictures are chosen in other
 * activities, uploaded through HttpUtil.upload_single, and the server's url/name reply reaches
 * _MyHandler, which appends it to the list for the current mode. Saving validates whichever form
 * is visible, joins the lists into comma-separated strings and posts to add_case or edit_case. The
 * reply then makes the host switch fragments through OnFragmentCallbackListener.
 */
package com.zalrerio.cynodex.user_center.service_join.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_add_one_picture;
import com.zalrerio.cynodex.activity.Activity_choose_picture_to_view;
import com.zalrerio.cynodex.adapter.Adapter_thumbnail;
import com.zalrerio.cynodex.fragment.base.LazyFragment;
import com.zalrerio.cynodex.home_page.entity.Entity_accessory;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.adapter.Adapter_evaluate_picture;
import com.zalrerio.cynodex.user_center.service_join.activity.Activity_new_design;
import com.zalrerio.cynodex.user_center.service_join.adapter.Adapter_Service_Type;
import com.zalrerio.cynodex.user_center.service_join.dialog_popup.PopupWindow_date;
import com.zalrerio.cynodex.user_center.service_join.dialog_popup.PopupWindow_date.OnAffirmClickListener;
import com.zalrerio.cynodex.user_center.service_join.entity.Entity_shop_category;
import com.zalrerio.cynodex.user_center.service_join.entity.Entity_shop_service_style;
import com.zalrerio.cynodex.user_center.service_join.imp.OnFragmentCallbackListener;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.MyLog;
import com.zalrerio.cynodex.utils.ToastUtil;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.MyGridView;
import com.zalrerio.cynodex.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传案例界面
 */

public class Fragment_CaseUpload extends LazyFragment {

	/**
	 * Host activity, cast in onCreateView; its category, msgStatus, caseId and company_cat_id
	 * fields decide the layout, the mode and the save path throughout this fragment.
	 */
	Activity_new_design activity;
	/**
	 * Filled from "case_cat.id" in the getCaseMsgFlag reply only when the host category is not 5,
	 * then sent as cat_id on save; it stays 0 if that reply has not arrived before saving.
	 */
	int caseCategoryId;

	/**
	 * Full-size picture grid; its adapter is swapped between adapterCasePic, adapter_pic_preview
	 * and adapter_pic_change depending on mode and on which reply came last.
	 */
	@ViewInject(R.id.mgv_case_pic_big)
	private MyGridView mgv_case_pic_big;
	@ViewInject(R.id.et_case_title)
	private EditText et_case_title;
	@ViewInject(R.id.et_case_money)
	private EditText et_case_money;
	@ViewInject(R.id.tv_service_style)
	private TextView tv_service_style;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	/**
	 * Attribute groups of the case style; its adapter is rebuilt each time attributes are parsed
	 * from a server reply.
	 */
	@ViewInject(R.id.lv_case_style)
	private MyListView lv_case_style;
	@ViewInject(R.id.et_case_area)
	private EditText et_case_area;
	/**
	 * Thumbnail grid, handled like the big grid but with its own lists, adapters and request
	 * codes.
	 */
	@ViewInject(R.id.mgv_case_pic_small)
	private MyGridView mgv_case_pic_small;
	@ViewInject(R.id.et_client_name)
	private EditText et_client_name;
	@ViewInject(R.id.et_client_phone)
	private EditText et_client_phone;

	@ViewInject(R.id.btn_save)
	private Button btn_save;
	@ViewInject(R.id.et_project_title)
	private EditText et_project_title;  //项目标题
	@ViewInject(R.id.et_project_job)
	private EditText et_project_job;  //项目职务
	@ViewInject(R.id.et_project_addr)
	private EditText et_project_addr;  //项目地址
	@ViewInject(R.id.tv_project_date)
	private TextView tv_project_date;  //项目时间
	/**
	 * Injected as a TextView; when a saved case loads, its text gets "天" appended to the day
	 * count.
	 */
	@ViewInject(R.id.et_project_time)
	private TextView et_project_time;  //项目持续时间
	@ViewInject(R.id.et_project_area)
	private EditText et_project_area;  //项目面积
	/**
	 * Exactly one of this and ll_design_case_upload is visible; the save handler reads the design
	 * layout's visibility to decide which form to validate and send.
	 */
	@ViewInject(R.id.ll_supervisor_case_upload)
	private LinearLayout ll_supervisor_case_upload; //服务帐号案例布局
	@ViewInject(R.id.ll_design_case_upload)
	private LinearLayout ll_design_case_upload;  //设计帐号案例布局

	@ViewInject(R.id.et_case_introduce)
	private EditText et_case_introduce;  //案例介绍

	@ViewInject(R.id.tv_preview_case_img)
	private TextView tv_preview_case_img;

	@ViewInject(R.id.tv_preview_case_thumb)
	private TextView tv_preview_case_thumb;

	@ViewInject(R.id.sv)
	private ScrollView sv;
	/**
	 * The host activity itself, cast in onAttach; used to toggle preview mode and to switch to the
	 * case list after a save.
	 */
	OnFragmentCallbackListener listener;

	private View view;

	private Adapter_evaluate_picture adapterCasePic;
	/**
	 * Pictures for a new case; every path where msgStatus is not 2 reads and writes this list,
	 * while edit mode uses list_pic_change instead.
	 */
	private List<Entity_accessory> listCasePic = new ArrayList<Entity_accessory>();
	private Adapter_evaluate_picture adapterCaseThumb;
	private List<Entity_accessory> listCaseThumb = new ArrayList<Entity_accessory>();
	private Adapter_Service_Type adapterCaseStyle;
	/**
	 * Attribute groups parsed by fastjson; each group's values carry an is_checked flag that the
	 * save handler reads to build the attrs string and to check that every group has a choice.
	 */
	private List<Entity_shop_service_style> listCaseStyle = new ArrayList<Entity_shop_service_style>();
	/**
	 * These codes serve both as startActivityForResult request codes and as Message.what values:
	 * request_picBig and request_picThumb are also passed to upload_single, so the upload reply
	 * returns to _MyHandler under the same code. handleMessage and onActivityResult switch on
	 * them, so the values must stay distinct.
	 */
	private final int getCaseMsgFlag = 0;
	private final int request_picBig = 1;
	private final int request_picBig_delete = 5;
	/**
	 * Local path of the last picked big picture, kept between the pick and the upload reply so the
	 * handler can store it as the new entity's file path.
	 */
	private String bigImgPath;
	private String thumbPath;
	private final int request_picThumb = 2;
	private final int request_picThumb_delete = 6;

	private final int upload_flag = 3;

	private final int getCaseListDetail = 4;

	/**
	 * pop_time writes its picked date into tv_time and pop_date writes into tv_project_date; each
	 * dismisses itself after writing.
	 */
	private PopupWindow_date pop_time;

	private PopupWindow_date pop_date;

	/**
	 * Read-only preview data from the view_case reply: url strings shown by Adapter_thumbnail, and
	 * the matching names from photos_alt.
	 */
	private Adapter_thumbnail adapter_pic_preview;
	private List<String> list_pic_preview = new ArrayList<String>();
	private List<String> list_pic_preview_name = new ArrayList<String>();

	private Adapter_thumbnail adapter_thumb_preview;
	private List<String> list_thumb_preview = new ArrayList<String>();
	private List<String> list_thumb_preview_name = new ArrayList<String>();

	/**
	 * Edit-mode state: list_pic_change is seeded from the fetched case and grows with new uploads.
	 * Its adapter is only created in the getCaseListDetail reply when msgStatus is 2, so the
	 * result and handler paths that notify adapter_pic_change depend on that reply having arrived
	 * first.
	 */
	private Entity_accessory entity_pic_change;
	private Adapter_evaluate_picture adapter_pic_change;
	private List<Entity_accessory> list_pic_change = new ArrayList<Entity_accessory>();

	private Entity_accessory entity_thumb_change;
	private Adapter_evaluate_picture adapter_thumb_change;
	private List<Entity_accessory> list_thumb_change = new ArrayList<Entity_accessory>();

	/**
	 * Requires the host to implement OnFragmentCallbackListener; otherwise the cast failure is
	 * rethrown as a ClassCastException naming the activity, so attaching fails early instead of on
	 * first callback.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (OnFragmentCallbackListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedInstanceState) {
		// Caching the host here lets later lifecycle code and handlers read its mode fields; the
		// cast throws if the fragment sits in any other activity.
		activity = (Activity_new_design) getActivity();
		initView(inflater, group);
		return view;
	}

	private void initView(LayoutInflater inflater, ViewGroup group) {
		view = inflater.inflate(R.layout.fragment_case_upload, group, false);
		ViewUtils.inject(this, view);
	}

	/**
	 * Runs after onCreateView, so injected views and the cached host are available; it sets the
	 * layout, wires the mode and builds the two date popups.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Posted to the view's queue so the scroll to the top runs after the view has been laid
		// out.
		sv.post(new Runnable() {
			@Override
			public void run() {
				sv.smoothScrollTo(0, 0);
			}
		});
		Tools.setPricePoint(et_case_money);

		// These two adapters back the grids in new-case mode; edit and preview modes install other
		// adapters from the detail reply.
		adapterCasePic = new Adapter_evaluate_picture(getActivity(), 9);
		adapterCaseThumb = new Adapter_evaluate_picture(getActivity(), 1);

		// Category 5 shows the supervisor layout and any other value shows the design layout; for
		// saved cases the detail reply may switch this again based on its "job" field.
		if (activity.category == 5) {
			ll_supervisor_case_upload.setVisibility(View.VISIBLE);
			ll_design_case_upload.setVisibility(View.GONE);
		} else {
			ll_supervisor_case_upload.setVisibility(View.GONE);
			ll_design_case_upload.setVisibility(View.VISIBLE);
		}

		// Mode 0 calls getWriteCaseMsg, which requests the style data and installs adapters and
		// click listeners; this block then installs the same adapters again and new click
		// listeners. The later setOnItemClickListener calls replace the earlier ones, so these
		// listeners are the ones in effect, along with long-press removal.
		if (activity.msgStatus == 0) {// 无数据 有编辑功能 写内容
			getWriteCaseMsg();
			listener.isPreview(false);
			adapterCasePic.setData(listCasePic);
			mgv_case_pic_big.setAdapter(adapterCasePic);
			adapterCaseThumb.setData(listCaseThumb);
			mgv_case_pic_small.setAdapter(adapterCaseThumb);
			mgv_case_pic_big.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A position equal to the list size is treated as the cell after the last
					// picture and opens the single-picture picker. Any other position opens the
					// viewer with the whole list, whose result may return a shortened list under
					// request_picBig_delete.
					if (position == listCasePic.size()) {
						startActivityForResult(new Intent(getActivity(),
								Activity_add_one_picture.class), request_picBig);
					} else {
						Intent intent = new Intent(getActivity(),
								Activity_choose_picture_to_view.class);
						intent.putExtra("List<Entity_accessory>",
								(ArrayList<Entity_accessory>) listCasePic);
						intent.putExtra("position", position);
						startActivityForResult(intent, request_picBig_delete);
					}
				}
			});
			// 长按删除图片
			mgv_case_pic_big.setOnItemLongClickListener(new OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Removes the pressed picture locally only, skipping the trailing add cell;
					// returning true consumes the long press so no item click follows it.
					if (position != listCasePic.size()) {
						listCasePic.remove(position);
						adapterCasePic.notifyDataSetChanged();
					}
					return true;
				}
			});
			mgv_case_pic_small.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Same add-or-view rule as the big grid, using the thumbnail list and
					// thumbnail request codes.
					if (position == listCaseThumb.size()) {
						startActivityForResult(new Intent(getActivity(),
								Activity_add_one_picture.class), request_picThumb);
					} else {
						Intent intent = new Intent(getActivity(),
								Activity_choose_picture_to_view.class);
						intent.putExtra("List<Entity_accessory>",
								(ArrayList<Entity_accessory>) listCaseThumb);
						intent.putExtra("position", position);
						startActivityForResult(intent, request_picThumb_delete);
					}
				}
			});
			// 长按删除缩略图
			mgv_case_pic_small.setOnItemLongClickListener(new OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Long press removes a thumbnail the same way, again ignoring the trailing add
					// cell.
					if (position != listCaseThumb.size()) {
						listCaseThumb.remove(position);
						adapterCaseThumb.notifyDataSetChanged();
					}
					return true;
				}
			});
		} else {
			// Mode 1 only previews. Mode 2 also requests the style data, but the reply handler
			// skips the style list when msgStatus is 2 and only takes caseCategoryId. Every
			// non-zero mode then loads the case itself by activity.caseId.
			if (activity.msgStatus == 1) {// 数据已编写 没编辑功能 预览
				listener.isPreview(true);
			} else if (activity.msgStatus == 2) {// 数据已编写 有编辑功能 修改
				getCaseMsg();
				listener.isPreview(false);
			}
			getCaseListDetail(activity.caseId);
		}

		// Each popup's confirm callback receives the picked date string, writes it into its own
		// field and closes the popup.
		pop_time = new PopupWindow_date(getActivity(),
				new OnAffirmClickListener() {

					@Override
					public void onAffirmClick(String date) {
						tv_time.setText(date);
						pop_time.dismiss();
					}
				});
		pop_date = new PopupWindow_date(getActivity(),
				new OnAffirmClickListener() {

					@Override
					public void onAffirmClick(String date) {
						tv_project_date.setText(date);
						pop_date.dismiss();
					}
				});

	}

	// 编写案例信息
	private void getWriteCaseMsg() {

		// Requests the category and style attributes; the reply fills caseCategoryId and the style
		// list in _MyHandler under getCaseMsgFlag.
		getCaseMsg();

		adapterCasePic.setData(listCasePic);
		mgv_case_pic_big.setAdapter(adapterCasePic);
		mgv_case_pic_big.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (position == listCasePic.size()) {
					startActivityForResult(new Intent(getActivity(),
							Activity_add_one_picture.class), request_picBig);
				} else {
					// Opens the viewer through its static helper with the same list, position and
					// request code that the inline listener version passes by Intent extras.
					Activity_choose_picture_to_view.intent(getActivity(),
							(ArrayList<Entity_accessory>) listCasePic, position,
							request_picBig_delete);
				}
			}

		});
		adapterCaseThumb.setData(listCaseThumb);
		mgv_case_pic_small.setAdapter(adapterCaseThumb);
		mgv_case_pic_small.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (position == listCaseThumb.size()) {
					startActivityForResult(new Intent(getActivity(),
							Activity_add_one_picture.class), request_picThumb);
				} else {
					Activity_choose_picture_to_view.intent(getActivity(),
							(ArrayList<Entity_accessory>) listCaseThumb, position,
							request_picThumb_delete);
				}
			}

		});

	}

	// 图片选择回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as a cancelled picker or viewer, is ignored and
		// leaves the lists unchanged.
		if (resultCode != getActivity().RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case request_picBig:
			// Only the upload starts here; the list entry is added when _MyHandler receives the
			// server reply under request_picBig, carrying the url and name the server returns.
			bigImgPath = data.getStringExtra("imageAbsolutePath");
			HttpUtil.getInstance(getActivity()).upload_single(_MyHandler,
					bigImgPath, 1, request_picBig);
			break;
		case request_picBig_delete:
			// The viewer returns the whole edited list under the "List<Entity_accessory>" key. The
			// list for the current mode has its contents replaced in place and its adapter is
			// notified, so fields holding that list object see the change.
			if (activity.msgStatus == 2) {
				list_pic_change.clear();
				list_pic_change
						.addAll((List<Entity_accessory>) data
								.getSerializableExtra("List<Entity_accessory>"));
				adapter_pic_change.notifyDataSetChanged();
			} else {
				listCasePic.clear();
				listCasePic
						.addAll((List<Entity_accessory>) data
								.getSerializableExtra("List<Entity_accessory>"));
				adapterCasePic.notifyDataSetChanged();
			}

			break;
		case request_picThumb:
			// Same upload-then-reply flow as the big picture, with the thumbnail path and code.
			thumbPath = data.getStringExtra("imageAbsolutePath");
			HttpUtil.getInstance(getActivity()).upload_single(_MyHandler,
					thumbPath, 1, request_picThumb);
			break;
		case request_picThumb_delete:
			// Same in-place replacement as the big picture, on the thumbnail lists.
			if (activity.msgStatus == 2) {
				list_thumb_change.clear();
				list_thumb_change
						.addAll((List<Entity_accessory>) data
								.getSerializableExtra("List<Entity_accessory>"));
				adapter_thumb_change.notifyDataSetChanged();
			} else {
				listCaseThumb.clear();
				listCaseThumb
						.addAll((List<Entity_accessory>) data
								.getSerializableExtra("List<Entity_accessory>"));
				adapterCaseThumb.notifyDataSetChanged();
			}

			break;
		}
	}

	@OnClick(value = { R.id.btn_save, R.id.tv_time, R.id.tv_project_date })
	private void myOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			// The visible layout, not the category, decides which form is read, validated and
			// sent.
			if (ll_design_case_upload.getVisibility() == View.VISIBLE) {

				String title = et_case_title.getText().toString(); // 案例标题
				String money = et_case_money.getText().toString(); // 工程造价
				String date = tv_time.getText().toString(); // 案例时间
				String area = et_case_area.getText().toString(); // 案例面积
				String introduce = et_case_introduce.getText().toString();// 案例介绍
				String clientName = et_client_name.getText().toString();// 业主姓名
				String clientPhone = et_client_phone.getText().toString();// 业主电话

				// 案例类型
				StringBuilder sb_style = new StringBuilder();
				// Builds "groupId|value" for each checked value, grouped and ordered by group then
				// value, and joined by commas. For example, group 3 with "A" checked and group 7
				// with "B" and "C" checked gives "3|A,7|B,7|C"; no checks gives an empty string.
				Entity_shop_category temp_caseStyle;
				if (listCaseStyle.size() > 0) {
					for (int i = 0; i < listCaseStyle.size(); i++) {
						List<Entity_shop_category> listCaseAttrs = listCaseStyle
								.get(i).values;

						for (int j = 0; j < listCaseAttrs.size(); j++) {
							temp_caseStyle = listCaseAttrs.get(j);
							if (temp_caseStyle.isIs_checked()) {
								if (sb_style.length() == 0) {
									sb_style.append(listCaseStyle.get(i).id
											+ "|" + temp_caseStyle.getAttr_value());
								} else {
									sb_style.append("," + listCaseStyle.get(i).id
											+ "|" + temp_caseStyle.getAttr_value());
								}
							}
						}
					}
				}

				// 案例图片url
				StringBuilder sb_url_picture = new StringBuilder();
				// Comma-joins picture urls from list_pic_change in edit mode and from listCasePic
				// otherwise; two entries with urls u1 and u2 give "u1,u2", and an empty list gives
				// "".
				if (activity.msgStatus == 2) {
					Entity_accessory temp_entity_picture;
					for (int i = 0; i < list_pic_change.size(); i++) {
						temp_entity_picture = list_pic_change.get(i);
						if (sb_url_picture.length() == 0) {
							sb_url_picture.append(temp_entity_picture.getUrl());
						} else {
							sb_url_picture.append("," + temp_entity_picture.getUrl());
						}
					}
				} else {
					Entity_accessory temp_entity_picture;
					for (int i = 0; i < listCasePic.size(); i++) {
						temp_entity_picture = listCasePic.get(i);
						if (sb_url_picture.length() == 0) {
							sb_url_picture.append(temp_entity_picture.getUrl());
						} else {
							sb_url_picture.append("," + temp_entity_picture.getUrl());
						}
					}
				}

				// 案例图片名称
				StringBuilder sb_alt_picture = new StringBuilder();
				// Names are joined in the same order as the urls, so the i-th name pairs with the
				// i-th url on the server side.
				if (activity.msgStatus == 2) {
					Entity_accessory temp_entity_picture;
					for (int i = 0; i < list_pic_change.size(); i++) {
						temp_entity_picture = list_pic_change.get(i);
						if (sb_alt_picture.length() == 0) {
							sb_alt_picture.append(temp_entity_picture.getName());
						} else {
							sb_alt_picture.append("," + temp_entity_picture.getName());
						}
					}
				} else {
					Entity_accessory temp_entity_picture;
					for (int i = 0; i < listCasePic.size(); i++) {
						temp_entity_picture = listCasePic.get(i);
						if (sb_alt_picture.length() == 0) {
							sb_alt_picture.append(temp_entity_picture.getName());
						} else {
							sb_alt_picture.append("," + temp_entity_picture.getName());
						}
					}
				}

				// 案例略图
				StringBuilder sb_url_thumb = new StringBuilder();
				// The thumbnail urls are joined the same way from the mode's thumbnail list.
				if (activity.msgStatus == 2) {
					Entity_accessory temp_entity_picture;
					for (int i = 0; i < list_thumb_change.size(); i++) {
						temp_entity_picture = list_thumb_change.get(i);
						if (sb_url_thumb.length() == 0) {
							sb_url_thumb.append(temp_entity_picture.getUrl());
						} else {
							sb_url_thumb.append("," + temp_entity_picture.getUrl());
						}
					}
				} else {
					Entity_accessory temp_entity_picture;
					for (int i = 0; i < listCaseThumb.size(); i++) {
						temp_entity_picture = listCaseThumb.get(i);
						if (sb_url_thumb.length() == 0) {
							sb_url_thumb.append(temp_entity_picture.getUrl());
						} else {
							sb_url_thumb.append("," + temp_entity_picture.getUrl());
						}
					}
				}

				// 选择过的案例服务属性名称数组
				List<String> choosedAttribute = new ArrayList<String>();
				// 全部案例服务属性名称数组
				List<String> allAttribute = new ArrayList<String>();
				// 两个数组的差集
				List<String> differentAttribute = new ArrayList<String>();
				// 全部属性值
				List<Entity_shop_category> tempAttributeList = new ArrayList<>();
				// 选中后的值
				Entity_shop_category tempAttribute;
				// allAttribute gets one name per group, while choosedAttribute gets the group's
				// name once per checked value, so a group with two checks appears twice.
				// differentAttribute is whatever the host's getDiffrent returns for these two
				// lists.
				for (int i = 0; i < listCaseStyle.size(); i++) {
					tempAttributeList = listCaseStyle.get(i).values;
					allAttribute.add(listCaseStyle.get(i).attr_name);
					for (int j = 0; j < tempAttributeList.size(); j++) {
						tempAttribute = tempAttributeList.get(j);
						if (tempAttribute.isIs_checked()) {
							choosedAttribute.add(listCaseStyle.get(i).attr_name);
						}
					}
				}
				differentAttribute = activity.getDiffrent(allAttribute,
						choosedAttribute);
				// Checks run in order and only the first failure shows a toast; nothing is sent
				// unless every check passes.
				if (TextUtils.isEmpty(title)) {
					ToastUtil.show(getActivity(), "请输入案例标题！");

				} else if (TextUtils.isEmpty(money)) {
					ToastUtil.show(getActivity(), "请输入案例金额！");

				} else if (TextUtils.isEmpty(date) && activity.company_cat_id == 5) {
					// Both date checks test the same emptiness and differ only in the message
					// chosen by company_cat_id 5.
					ToastUtil.show(getActivity(), "请选择完整的服务时间！");

				} else if (TextUtils.isEmpty(date)
						&& activity.company_cat_id != 5) {
					ToastUtil.show(getActivity(), "请选择案例时间！");

				} else if (TextUtils.isEmpty(area)) {
					ToastUtil.show(getActivity(), "请输入案例面积！");

				} else if (listCasePic.size() == 0 && activity.msgStatus != 2) {
					// Picture and thumbnail checks look at the list for the current mode,
					// listCasePic and listCaseThumb for new cases and the change lists in edit
					// mode.
					ToastUtil.show(getActivity(), "请上传案例图片！");

				} else if (list_pic_change.size() == 0 && activity.msgStatus == 2) {
					ToastUtil.show(getActivity(), "请上传案例图片！");

				} else if (listCaseThumb.size() == 0 && activity.msgStatus != 2) {
					ToastUtil.show(getActivity(), "请上传案例缩略图！");

				} else if (list_thumb_change.size() == 0 && activity.msgStatus == 2) {
					ToastUtil.show(getActivity(), "请上传案例缩略图！");

				} else if (choosedAttribute.size() == 0 && allAttribute.size() > 0) {
					// When no value is checked and a style exists, the prompt names the first style.
					ToastUtil.show(getActivity(), "请选择" + allAttribute.get(0).toString());

				} else if (choosedAttribute.size() > 0
						&& differentAttribute.size() > 0
						&& allAttribute.get(allAttribute.size() - 1).toString()
								.equals(choosedAttribute.get(0).toString())) {
					// This branch runs when the first checked name equals the last group's name,
					// and then names the last entry of differentAttribute. For example, with
					// groups [Style, Budget] and only Budget checked, choosedAttribute is
					// [Budget], which matches the last group, so the prompt takes the last missing
					// name.
					ToastUtil.show(getActivity(),
							"请选择"
									+ differentAttribute.get(
											differentAttribute.size() - 1)
											.toString());

				} else if (choosedAttribute.size() > 0
						&& differentAttribute.size() > 0) {

					// Otherwise a choice exists but some groups are still missing, and the prompt
					// names the first entry of differentAttribute.
					ToastUtil.show(getActivity(), "请选择"
							+ differentAttribute.get(0).toString());

				} else if (TextUtils.isEmpty(introduce)) {
					ToastUtil.show(getActivity(), "请输入案例介绍！");

				} else {
					// Edit mode sends activity.caseId through editCase, while other modes add a
					// new case. Both pass upload_flag, so the reply reaches the handler's
					// upload_flag case.
					if (activity.msgStatus == 2) {
						editCase(_MyHandler, activity.caseId, title, money,
								caseCategoryId, date, area,
								sb_url_thumb.toString(),
								sb_url_picture.toString(),
								sb_alt_picture.toString(), introduce,
								clientName, clientPhone,
								sb_style.toString(), upload_flag);
					} else {
						// 案例信息上传成功回调至Handler
						upload_enterMsg(_MyHandler, title, money,
								caseCategoryId, date, area,
								sb_url_thumb.toString(),
								sb_url_picture.toString(),
								sb_alt_picture.toString(), introduce,
								clientName, clientPhone,
								sb_style.toString(), upload_flag);
					}

					// Logs the joined picture names after the request is started.
					MyLog.e(sb_alt_picture.toString());
				}
			} else {

				// The supervisor form has no pictures or attributes; its six fields are checked
				// for emptiness in screen order.
				String project_title = et_project_title.getText().toString();//项目标题
				String project_job = et_project_job.getText().toString();//项目职务
				String project_addr = et_project_addr.getText().toString();//项目地址
				String project_date = tv_project_date.getText().toString();//项目时间
				String project_days = et_project_time.getText().toString();//项目天数
				String project_area = et_project_area.getText().toString();//项目面积

				if (TextUtils.isEmpty(project_title)) {
					ToastUtil.show(getActivity(), "请输入项目标题！");

				} else if (TextUtils.isEmpty(project_job)) {
					ToastUtil.show(getActivity(), "请输入项目职务！");

				} else if (TextUtils.isEmpty(project_addr)) {
					ToastUtil.show(getActivity(), "请输入项目地址！");

				} else if (TextUtils.isEmpty(project_date)) {
					ToastUtil.show(getActivity(), "请输入完整项目时间！");

				} else if (TextUtils.isEmpty(project_days)) {
					ToastUtil.show(getActivity(), "请输入项目工期！");

				} else if (TextUtils.isEmpty(project_area)) {
					ToastUtil.show(getActivity(), "请输入项目面积！");

				} else {
					// Edit mode includes the case id and posts to edit_case; other modes post a
					// new case to add_case.
					if (activity.msgStatus == 2) {
						edit_supervisor_msg(_MyHandler, activity.caseId, project_title, project_job, project_addr, project_date, project_days, project_area, upload_flag);
					} else {
						upload_supervisor_msg(_MyHandler, project_title, project_job, project_addr, project_date, project_days, project_area, upload_flag);
					}
				}
			}

			break;
		case R.id.tv_time:
			// Shows the date picker centred in the window that holds the tapped field.
			pop_time.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		case R.id.tv_project_date:
			pop_date.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		}
	}

	/**
	 * 获取案例信息
	 */
	private void getCaseMsg() {
		// A GET with the user id and token embedded in the path; the reply returns to _MyHandler
		// as getCaseMsgFlag.
		HttpUtil.getInstance(getActivity()).get(
				"Providers/Register/cases/user_id/"
						+ UserCache.getInstance(getActivity()).getUserId()
						+ "/token/"
						+ UserCache.getInstance(getActivity()).getToken(),
				null, true, getCaseMsgFlag, _MyHandler);
	}

	/**
	 * 上传案例信息(设计公司)
	 */
	public void upload_enterMsg(Handler handler, String case_tittle,
			String case_money, int cat_id, String case_time, String case_area,
			String thumb, String photos_url, String photos_alt,
			String case_content, String contactor, String contact, String attrs,
			int flag) {
		// Sends the design case as form body fields; cat_id is the caseCategoryId taken from the
		// style reply, and area_attrs_id is a fixed value.
		RequestParams rParams = new RequestParams();
		rParams.addBodyParameter("case_title", case_tittle);// 案例标题
		rParams.addBodyParameter("case_money", case_money);
		rParams.addBodyParameter("cat_id", cat_id + "");
		rParams.addBodyParameter("case_time", case_time);
		rParams.addBodyParameter("case_area", case_area);
		rParams.addBodyParameter("area_attrs_id", "2");
		rParams.addBodyParameter("thumb", thumb);
		rParams.addBodyParameter("photos_url", photos_url);
		rParams.addBodyParameter("photos_alt", photos_alt);
		rParams.addBodyParameter("case_content", case_content);
		rParams.addBodyParameter("contactor", contactor);
		rParams.addBodyParameter("contact", contact);
		rParams.addBodyParameter("attrs", attrs);
		// Posts to add_case with the user id and token in the path, and the result goes to the
		// given handler under flag.
		HttpUtil.getInstance(getActivity()).post(
				"Providers/Register/add_case/user_id/"
						+ UserCache.getInstance(getActivity()).getUserId()
						+ "/token/"
						+ UserCache.getInstance(getActivity()).getToken(),
				rParams, true, flag, handler);
	}

	/**
	 * 上传案例信息(服务公司)
	 */
	public void upload_supervisor_msg(Handler handler, String case_title, String job,
			String detail_addr, String case_time, String project_days,
			String case_area, int flag) {
		// Uses the same add_case endpoint as the design form but with supervisor fields: job,
		// detail_addr and project_days.
		RequestParams rParams = new RequestParams();
		rParams.addBodyParameter("case_title", case_title);
		rParams.addBodyParameter("job", job);
		rParams.addBodyParameter("detail_addr", detail_addr);
		rParams.addBodyParameter("case_time", case_time);
		rParams.addBodyParameter("project_days", project_days);
		rParams.addBodyParameter("case_area", case_area);
		HttpUtil.getInstance(getActivity()).post(
				"Providers/Register/add_case/user_id/"
						+ UserCache.getInstance(getActivity()).getUserId()
						+ "/token/"
						+ UserCache.getInstance(getActivity()).getToken(),
				rParams, true, flag, handler);
	}

	/**
	 * 编辑案例信息(服务公司)
	 */
	public void edit_supervisor_msg(Handler handler, int id, String case_title, String job,
			String detail_addr, String case_time, String project_days,
			String case_area, int flag) {
		// Same fields as upload_supervisor_msg plus the case id, posted to edit_case.
		RequestParams rParams = new RequestParams();
		rParams.addBodyParameter("id", id + "");
		rParams.addBodyParameter("case_title", case_title);
		rParams.addBodyParameter("job", job);
		rParams.addBodyParameter("detail_addr", detail_addr);
		rParams.addBodyParameter("case_time", case_time);
		rParams.addBodyParameter("project_days", project_days);
		rParams.addBodyParameter("case_area", case_area);
		HttpUtil.getInstance(getActivity()).post(
				"Providers/Register/edit_case/user_id/"
						+ UserCache.getInstance(getActivity()).getUserId()
						+ "/token/"
						+ UserCache.getInstance(getActivity()).getToken(),
				rParams, true, flag, handler);
	}

	/**
	 * 修改案例信息
	 */
	private void editCase(Handler handler, int id, String case_tittle,
			String case_money, int cat_id, String case_time, String case_area,
			String thumb, String photos_url, String photos_alt,
			String case_content, String contactor, String contact, String attrs,
			int flag) {
		// Mirrors upload_enterMsg with an added id field and a fixed price_attrs_id, posted to
		// edit_case.
		RequestParams rParams = new RequestParams();
		rParams.addBodyParameter("id", id + "");
		rParams.addBodyParameter("case_title", case_tittle);
		rParams.addBodyParameter("case_money", case_money);
		rParams.addBodyParameter("price_attrs_id", "13");
		rParams.addBodyParameter("cat_id", cat_id + "");
		rParams.addBodyParameter("case_time", case_time);
		rParams.addBodyParameter("case_area", case_area);
		rParams.addBodyParameter("area_attrs_id", "2");
		rParams.addBodyParameter("thumb", thumb);
		rParams.addBodyParameter("photos_url", photos_url);
		rParams.addBodyParameter("photos_alt", photos_alt);
		rParams.addBodyParameter("case_content", case_content);
		rParams.addBodyParameter("contactor", contactor);
		rParams.addBodyParameter("contact", contact);
		rParams.addBodyParameter("attrs", attrs);
		HttpUtil.getInstance(getActivity()).post(
				"Providers/Register/edit_case/user_id/"
						+ UserCache.getInstance(getActivity()).getUserId()
						+ "/token/"
						+ UserCache.getInstance(getActivity()).getToken(),
				rParams, true, flag, handler);
	}

	/**
	 * 按案例id获取案例详情
	 */
	private void getCaseListDetail(int case_id) {
		// Fetches one saved case, with its id appended as a "/id/" path segment; the reply is
		// handled under getCaseListDetail.
		HttpUtil.getInstance(getActivity()).get(
				"Providers/Register/view_case/user_id/"
						+ UserCache.getInstance(getActivity()).getUserId()
						+ "/token/"
						+ UserCache.getInstance(getActivity()).getToken()
						+ "/id/" + case_id, null, true, getCaseListDetail,
				_MyHandler);
	}

	/**
	 * Receives every network reply of this fragment; each case reads msg.obj as a JSONObject and
	 * takes its "data" object.
	 */
	private MyHandler _MyHandler = new MyHandler(getActivity()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case getCaseMsgFlag:
				JSONObject jsonObject_getCasePage = (JSONObject) msg.obj;
				JSONObject jsonObjectChild_getCasePage = jsonObject_getCasePage
						.optJSONObject("data");
				// Only design accounts read the category here. In edit mode the style list comes
				// from the detail reply instead, so this reply does not replace it.
				if (activity.category != 5) {
					JSONArray jsonArray_service_attrs_getCasePage = jsonObjectChild_getCasePage
							.optJSONArray("case_cat_attrs");
					JSONObject jsonObject_caseStyle_getCasePage = jsonObjectChild_getCasePage
							.optJSONObject("case_cat");
					caseCategoryId = jsonObject_caseStyle_getCasePage
							.optInt("id");
					String caseStyleName = jsonObject_caseStyle_getCasePage
							.optString("name");
					if (activity.msgStatus != 2) {
						tv_service_style.setText(caseStyleName);
						listCaseStyle = JSON.parseArray(
								jsonArray_service_attrs_getCasePage.toString(),
								Entity_shop_service_style.class);
						adapterCaseStyle = new Adapter_Service_Type(
								getActivity(), 1);
						adapterCaseStyle.setData(listCaseStyle);
						lv_case_style.setAdapter(adapterCaseStyle);
					}
				}
				break;
			// An upload reply becomes a new entity with the server's url and name and the local
			// path. It is appended to the mode's list, and the adapter is set again so the grid
			// rebuilds with the new cell.
			case request_picBig:
				if (activity.msgStatus == 2) {
					JSONObject jsonObject = (JSONObject) msg.obj;
					JSONObject jsonObjectChild = jsonObject
							.optJSONObject("data");
					Entity_accessory entity_accessory = new Entity_accessory();
					entity_accessory
							.setUrl(jsonObjectChild.optString("url"));
					entity_accessory
							.setName(jsonObjectChild.optString("name"));
					entity_accessory.setFilePath(bigImgPath);
					list_pic_change.add(entity_accessory);
					adapter_pic_change.notifyDataSetChanged();
					mgv_case_pic_big.setAdapter(adapter_pic_change);
				} else {
					JSONObject jsonObject = (JSONObject) msg.obj;
					JSONObject jsonObjectChild = jsonObject
							.optJSONObject("data");
					Entity_accessory entity_accessory = new Entity_accessory();
					entity_accessory.setUrl(jsonObjectChild.optString("url"));
					entity_accessory.setName(jsonObjectChild.optString("name"));
					entity_accessory.setFilePath(bigImgPath);
					listCasePic.add(entity_accessory);
					adapterCasePic.notifyDataSetChanged();
					mgv_case_pic_big.setAdapter(adapterCasePic);
				}

				break;
			case request_picThumb:
				// Thumbnail upload replies follow the same pattern with thumbPath and the
				// thumbnail lists.
				if (activity.msgStatus == 2) {
					JSONObject jsonObject = (JSONObject) msg.obj;
					JSONObject jsonObjectChild = jsonObject
							.optJSONObject("data");
					Entity_accessory entity_thumb = new Entity_accessory();
					entity_thumb.setUrl(jsonObjectChild
							.optString("url"));
					entity_thumb.setName(jsonObjectChild
							.optString("name"));
					entity_thumb.setFilePath(thumbPath);
					list_thumb_change.add(entity_thumb);
					adapter_thumb_change.notifyDataSetChanged();
					mgv_case_pic_small.setAdapter(adapter_thumb_change);
				} else {
					JSONObject jsonObject = (JSONObject) msg.obj;
					JSONObject jsonObjectChild = jsonObject
							.optJSONObject("data");
					Entity_accessory entity_thumb = new Entity_accessory();
					entity_thumb.setUrl(jsonObjectChild.optString("url"));
					entity_thumb.setName(jsonObjectChild.optString("name"));
					entity_thumb.setFilePath(thumbPath);
					listCaseThumb.add(entity_thumb);
					adapterCaseThumb.notifyDataSetChanged();
					mgv_case_pic_small.setAdapter(adapterCaseThumb);
				}
				break;

			case upload_flag:
				// After an add or edit, the host switches to the fragment named by this string;
				// the success toast appears only for mode 2 or mode 0.
				listener.startFragment("案例上传列表");
				if (activity.msgStatus == 2) {
					ToastUtil.show(getActivity(), "修改成功！");
				} else if (activity.msgStatus == 0) {
					ToastUtil.show(getActivity(), "添加成功！");
				}
				break;

			case getCaseListDetail:
				JSONObject jsonObject_caselist = (JSONObject) msg.obj;
				JSONObject jsonObjectChild_caselist = jsonObject_caselist
						.optJSONObject("data");

				// A non-empty "job" marks a supervisor case, and this overrides the category-based
				// layout chosen in onActivityCreated.
				String job = jsonObjectChild_caselist.optString("job");
				if (TextUtils.isEmpty(job)) {
					ll_design_case_upload.setVisibility(View.VISIBLE);
					ll_supervisor_case_upload.setVisibility(View.GONE);
				} else {
					ll_design_case_upload.setVisibility(View.GONE);
					ll_supervisor_case_upload.setVisibility(View.VISIBLE);
				}
				if (ll_design_case_upload.getVisibility() == View.VISIBLE) {
					JSONArray jsonArray_service_attrs_caselist = jsonObjectChild_caselist
							.optJSONArray("case_cat_attrs");
					JSONObject jsonObject_caseStyle_caselist = jsonObjectChild_caselist
							.optJSONObject("case_cat");

					et_case_title.setText(jsonObjectChild_caselist
							.optString("case_title"));

					et_case_money.setText(jsonObjectChild_caselist
							.optString("case_money"));

					tv_service_style.setText(jsonObject_caseStyle_caselist
							.optString("name"));
					tv_time.setText(jsonObjectChild_caselist
							.optString("case_time"));
					et_case_area.setText(jsonObjectChild_caselist
							.optString("case_area"));

					et_case_introduce.setText(jsonObjectChild_caselist
							.optString("case_content"));

					// An empty contact name or phone shows as a placeholder hint instead of text,
					// leaving the field empty for saving.
					if (TextUtils.isEmpty(jsonObjectChild_caselist
							.optString("contactor"))) {
						et_client_name.setHint("无");
					} else {
						et_client_name.setText(jsonObjectChild_caselist
								.optString("contactor"));
					}

					if (TextUtils.isEmpty(jsonObjectChild_caselist
							.optString("contact"))) {
						et_client_phone.setHint("无");
					} else {
						et_client_phone.setText(jsonObjectChild_caselist
								.optString("contact"));
					}

					JSONArray jsonArray_photoUrl_caselist = jsonObjectChild_caselist
							.optJSONArray("photos_url");
					JSONArray jsonArray_photoAlt_caselist = jsonObjectChild_caselist
							.optJSONArray("photos_alt");

					// photos_url and photos_alt are parsed as string lists by fastjson, and the
					// preview adapter shows the url list in the big grid.
					list_pic_preview = JSON.parseArray(
							jsonArray_photoUrl_caselist.toString(), String.class);
					list_pic_preview_name = JSON.parseArray(
							jsonArray_photoAlt_caselist.toString(), String.class);
					adapter_pic_preview = new Adapter_thumbnail(getActivity(),
							list_pic_preview);
					adapter_pic_preview.notifyDataSetChanged();
					mgv_case_pic_big.setAdapter(adapter_pic_preview);

					adapterCasePic.notifyDataSetChanged();

					tv_preview_case_img.setText("(点击查看大图)");

					// The single thumb url is appended to the preview list rather than replacing
					// it, so a repeated detail reply would add a second entry.
					list_thumb_preview.add(jsonObjectChild_caselist
							.optString("thumb"));

					adapter_thumb_preview = new Adapter_thumbnail(
							getActivity(), list_thumb_preview);
					adapter_thumb_preview.notifyDataSetChanged();
					mgv_case_pic_small.setAdapter(adapter_thumb_preview);
					tv_preview_case_thumb.setText("(点击查看大图)");

					// The style list is replaced from the case so its saved checks show in the
					// list view.
					listCaseStyle = JSON.parseArray(
							jsonArray_service_attrs_caselist.toString(),
							Entity_shop_service_style.class);
					adapterCaseStyle = new Adapter_Service_Type(getActivity(),
							1);
					adapterCaseStyle.setData(listCaseStyle);
					lv_case_style.setAdapter(adapterCaseStyle);

					// Preview mode disables every input, blocks attribute selection through
					// canChoose, hides save and strips field backgrounds. The zero-size drawable
					// bounds make the date field's icon take no space, and a wrap_content height
					// lets the introduction show its full text.
					if (activity.msgStatus == 1) {
						et_case_title.setEnabled(false);
						et_case_money.setEnabled(false);
						tv_time.setEnabled(false);
						et_case_area.setEnabled(false);

						et_case_introduce.setEnabled(false);
						et_client_name.setEnabled(false);
						et_client_phone.setEnabled(false);

						tv_time.setEnabled(false);
						adapterCaseStyle.canChoose = false;

						btn_save.setVisibility(View.GONE);

						et_case_title.setBackgroundColor(Color.TRANSPARENT);
						et_case_money.setBackgroundColor(Color.TRANSPARENT);
						tv_service_style.setBackgroundColor(Color.TRANSPARENT);
						tv_time.setBackgroundColor(Color.TRANSPARENT);

						Drawable drawable = getResources().getDrawable(
								R.drawable.icon_queding_unfocused);
						drawable.setBounds(0, 0, 0, 0);
						tv_time.setCompoundDrawables(null, null, drawable, null);

						et_case_area.setBackgroundColor(Color.TRANSPARENT);
						et_case_introduce.setBackgroundColor(Color.TRANSPARENT);
						et_client_name.setBackgroundColor(Color.TRANSPARENT);
						et_client_name.setBackgroundColor(Color.TRANSPARENT);
						et_client_name.setTextColor(getResources().getColor(
								R.color.font_color_3));
						et_client_phone.setBackgroundColor(Color.TRANSPARENT);

						LayoutParams params = et_case_introduce
								.getLayoutParams();
						params.height = LayoutParams.WRAP_CONTENT;
						et_case_introduce.setLayoutParams(params);

					} else {
						// Edit mode copies urls into new entities, then sets names by index. For
						// urls [a, b] and names [x, y] this gives entities (a, x) and (b, y). A
						// names array longer than the urls would make get(i) throw.
						if (activity.msgStatus == 2) {
							btn_save.setText("确认修改");
							List<String> list_picture = new ArrayList<String>();
							list_picture = JSON.parseArray(
									jsonArray_photoUrl_caselist.toString(),
									String.class);
							list_pic_preview_name = JSON
									.parseArray(
											jsonArray_photoAlt_caselist
													.toString(), String.class);

							for (int i = 0; i < list_picture.size(); i++) {
								entity_pic_change = new Entity_accessory();
								entity_pic_change.setUrl(list_picture.get(i)
										.toString());
								list_pic_change.add(entity_pic_change);
							}

							for (int i = 0; i < list_pic_preview_name.size(); i++) {
								list_pic_change.get(i).setName(
										list_pic_preview_name.get(i));
							}

							adapter_pic_change = new Adapter_evaluate_picture(
									getActivity(), 9, list_pic_change);
							adapter_pic_change.notifyDataSetChanged();
							mgv_case_pic_big.setAdapter(adapter_pic_change);
							adapter_pic_change.notifyDataSetChanged();
							tv_preview_case_img.setText("(点击查看大图)");

							// Replaces the grid listener so that adding and viewing act on
							// list_pic_change, which matches the edit-mode branches in
							// onActivityResult and the save handler.
							mgv_case_pic_big
									.setOnItemClickListener(new OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position, long id) {
											if (position == list_pic_change
													.size()) {
												startActivityForResult(
														new Intent(
																getActivity(),
																Activity_add_one_picture.class),
														request_picBig);
											} else {
												Intent intent = new Intent();
												intent.setClass(getActivity(),
														Activity_choose_picture_to_view.class);
												intent.putExtra(
														"List<Entity_accessory>",
														(ArrayList<Entity_accessory>) list_pic_change);
												intent.putExtra("position",
														position);
												startActivityForResult(intent,
														request_picBig_delete);
											}
										}
									});

							// The edit thumbnail list starts with one entity holding the saved
							// thumb url and no name.
							entity_thumb_change = new Entity_accessory();
							entity_thumb_change
									.setUrl(jsonObjectChild_caselist
											.optString("thumb"));
							list_thumb_change.add(entity_thumb_change);
							adapter_thumb_change = new Adapter_evaluate_picture(
									getActivity(), 1, list_thumb_change);
							adapter_thumb_change.notifyDataSetChanged();
							mgv_case_pic_small.setAdapter(adapter_thumb_change);
							tv_preview_case_img.setText("(点击查看大图)");

							mgv_case_pic_small
									.setOnItemClickListener(new OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position, long id) {
											// Same add-or-view rule on list_thumb_change,
											// returning through the thumbnail request codes.
											if (position == list_thumb_change
													.size()) {
												startActivityForResult(
														new Intent(
																getActivity(),
																Activity_add_one_picture.class),
														request_picThumb);
											} else {
												Intent intent = new Intent();
												intent.setClass(getActivity(),
														Activity_choose_picture_to_view.class);
												intent.putExtra(
														"List<Entity_accessory>",
														(ArrayList<Entity_accessory>) list_thumb_change);
												intent.putExtra("position",
														position);
												startActivityForResult(intent,
														request_picThumb_delete);
											}
										}
									});

						}
					}
				} else {
					// The supervisor case is shown with "天" appended to the days and "㎡" to the
					// area. Its fields are disabled, save is hidden and preview is set on in every
					// mode. Only mode 1 also strips the backgrounds and hides the introduction
					// field.
					et_project_title.setText(jsonObjectChild_caselist
							.optString("case_title"));

					et_project_job.setText(jsonObjectChild_caselist
							.optString("job"));

					et_project_addr.setText(jsonObjectChild_caselist
							.optString("detail_addr"));

					tv_project_date.setText(jsonObjectChild_caselist
							.optString("case_time"));
					et_project_time.setText(jsonObjectChild_caselist
							.optString("project_days") + "天");
					et_project_area.setText(jsonObjectChild_caselist
							.optString("case_area") + "㎡");

					et_project_title.setEnabled(false);
					et_project_job.setEnabled(false);
					et_project_addr.setEnabled(false);
					et_project_time.setEnabled(false);
					et_project_area.setEnabled(false);
					tv_project_date.setEnabled(false);

					btn_save.setVisibility(View.GONE);
					listener.isPreview(true);

					if (activity.msgStatus == 1) {
						et_project_title.setBackgroundColor(Color.TRANSPARENT);
						et_project_job.setBackgroundColor(Color.TRANSPARENT);
						et_project_addr.setBackgroundColor(Color.TRANSPARENT);
						tv_project_date.setBackgroundColor(Color.TRANSPARENT);
						Drawable drawable = getResources().getDrawable(R.drawable.icon_queding_unfocused);
						// Zero bounds keep the date icon from taking space once the field is
						// read-only.
						drawable.setBounds(0, 0, 0, 0);
						tv_project_date.setCompoundDrawables(null, null,
								drawable, null);
						et_project_time.setBackgroundColor(Color.TRANSPARENT);
						et_project_area.setBackgroundColor(Color.TRANSPARENT);
						et_case_introduce.setVisibility(View.GONE);
					}

				}

				break;
			}
		}
	};

}
