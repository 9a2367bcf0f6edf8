/*
 * Collects a service-provider join application, either as a company or as a person, and also shows
 * a saved application so it can be viewed or edited. When the host's companyId is non-zero,
 * getCompanyData loads the saved record and _MyHandler fills the form; otherwise empty photo grids
 * are wired for adding. Each photo pick comes back through onActivityResult and is uploaded, and
 * the reply reaches _MyHandler, which appends an Entity_accessory to that grid's list. The host's
 * checkStatus chooses between two sets of photo lists: the change lists when it is 3 and the add
 * lists otherwise. Validation, upload replies and both submit methods all follow that same choice,
 * and a successful submit either finishes the screen or moves on to service category selection.
 */
package com.zalrerio.cynodex.user_center.service_join.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.activity.Activity_add_one_picture;
import com.zalrerio.cynodex.activity.Activity_choose_picture_to_view;
import com.zalrerio.cynodex.adapter.Adapter_thumbnail;
import com.zalrerio.cynodex.home_page.activity.Activity_rapid_inquiry;
import com.zalrerio.cynodex.home_page.dialog.Dialog_radio_button_list;
import com.zalrerio.cynodex.home_page.entity.Entity_accessory;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.adapter.Adapter_evaluate_picture;
import com.zalrerio.cynodex.user_center.service_join.activity.Activity_new_design;
import com.zalrerio.cynodex.user_center.service_join.activity.Activity_service_category;
import com.zalrerio.cynodex.user_center.service_join.entity.Entity_company_person;
import com.zalrerio.cynodex.user_center.service_join.imp.OnFragmentCallbackListener;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.utils.ToastUtil;
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import m.xin.com.cynodex.R;

import org.json.JSONObject;

/**
 * 入驻信息
 *
 */
public class Fragment_EnterInformation extends Fragment {
    /**
     * Root of the inflated layout. initView sets it and onCreateView returns it, so every injected
     * view exists before onActivityCreated runs.
     */
    private View view;

    /**
     * Only the type dialog sets this. After an add succeeds it is sent as the enter_type extra to
     * the service category page. Loading a saved record does not change it.
     */
    private int enter_type = 0;//入驻类型（0：公司，1：个人）

    /**
     * The host activity, cast in onAttach. Its isPreview(true) is called when a loaded record is
     * shown read-only.
     */
    OnFragmentCallbackListener listener;

    @ViewInject(R.id.btn_next)
    private Button btn_next;
    @ViewInject(com.zalrerio.cynodex.R.id.tv_enterStyle)
    private TextView tv_enterStyle;
    @ViewInject(com.zalrerio.cynodex.R.id.ll_enterStyle)
    private LinearLayout ll_enterStyle;
    @ViewInject(R.id.ll_company)
    private LinearLayout ll_company;
    @ViewInject(com.zalrerio.cynodex.R.id.ll_person)
    private LinearLayout ll_person;
    @ViewInject(com.zalrerio.cynodex.R.id.ll_service_agreement)
    private LinearLayout ll_service_agreement;
    @ViewInject(com.zalrerio.cynodex.R.id.tv_service_agreement)
    private TextView tv_service_agreement;
    @ViewInject(com.zalrerio.cynodex.R.id.cb)
    private CheckBox cb;

    /**
     * Add-path photo grid adapters: company license, legal-person identity, and personal identity,
     * plus the personal edit-path grid. onActivityCreated builds them, and each gets its list
     * through setData before it is attached to a grid.
     */
    private Adapter_evaluate_picture adapterLicense, adapterIdentity, adapterUserIdentity, adapterPersonalIdentityChange;
    /**
     * Thumbnail adapters that only display url strings from the preview lists. They are used when
     * a saved record is loaded, before any edit grids replace them.
     */
    private Adapter_thumbnail adapterCompanyLicensePreview, adapterCompanyIdentityPreview, adapterUserPreview;
    /**
     * Company edit-path adapters. They are bound to listLicenseChangeImg and listIdentityChangeImg
     * when checkStatus is 3.
     */
    private Adapter_evaluate_picture adapterCompanyLicenseChange, adapterCompanyIdentityChange;
    /**
     * These request codes also serve as handler message codes. 0, 1 and 4 go to
     * startActivityForResult for picking and then to upload_single, and _MyHandler has a case for
     * each of them. 9, 10 and 8 (below) return from the picture viewer. 2 and 3 tag the record
     * load and the submit. Case labels in onActivityResult and _MyHandler must stay distinct, so a
     * new code must avoid all of these values and HttpUtil.get_url.
     */
    private final int requestCode_license = 0, requestCode_license_delete = 10, requestCode_identity = 1, requestCode_identity_delete = 9, upload_enterMsg = 3, getCompanyEnterMenuDataFlag = 2;
    /**
     * Choices shown in the type dialog, filled in onActivityCreated. The dialog listener compares
     * the label text, not the position, to decide between the company and person forms.
     */
    private List<String> enterStyle = new ArrayList<String>();

    /**
     * Uploaded company license images for a new application. Each entry holds the server url and
     * name from the upload reply plus the local file path. upload_enterCompanyMsg joins the urls
     * with commas into licence_img.
     */
    private List<Entity_accessory> listLicense = new ArrayList<Entity_accessory>();
    /**
     * Same role as listLicense, but for legal-person identity card images, which are sent as
     * id_card_img.
     */
    private List<Entity_accessory> listIdentity = new ArrayList<Entity_accessory>();

    @ViewInject(com.zalrerio.cynodex.R.id.et_company_name)
    private EditText et_company_name;//公司名称
    @ViewInject(com.zalrerio.cynodex.R.id.mgv_license)
    private MyGridView mgv_license;//营业执照
    @ViewInject(com.zalrerio.cynodex.R.id.mgv_identity)
    private MyGridView mgv_identity;//身份证
    @ViewInject(com.zalrerio.cynodex.R.id.et_company_place)
    private EditText et_company_place;//公司所在地
    @ViewInject(com.zalrerio.cynodex.R.id.et_office_location)
    private EditText et_office_location;//办公地点
    @ViewInject(R.id.et_phone)
    private EditText et_phone;//固定电话
    @ViewInject(com.zalrerio.cynodex.R.id.et_cell_phone)
    private EditText et_cell_phone;//联系电话
    @ViewInject(com.zalrerio.cynodex.R.id.et_contact_name)
    private EditText et_contact_name;//联系人

    @ViewInject(com.zalrerio.cynodex.R.id.et_personal_name)
    private EditText et_personal_name;//姓名
    @ViewInject(com.zalrerio.cynodex.R.id.et_personal_addr)
    private EditText et_personal_addr;//联系地址
    @ViewInject(com.zalrerio.cynodex.R.id.et_personal_phone)
    private EditText et_personal_phone;//手机号码
    @ViewInject(com.zalrerio.cynodex.R.id.et_identity_num)
    private EditText et_identity_num;//身份证号码
    @ViewInject(com.zalrerio.cynodex.R.id.et_identity_addr)
    private EditText et_identity_addr;//身份证地址

    @ViewInject(com.zalrerio.cynodex.R.id.tv_personal_name)
    private TextView tv_personal_name;
    @ViewInject(com.zalrerio.cynodex.R.id.tv_personal_addr)
    private TextView tv_personal_addr;
    @ViewInject(com.zalrerio.cynodex.R.id.tv_personal_phone)
    private TextView tv_personal_phone;
    @ViewInject(com.zalrerio.cynodex.R.id.tv_identity_num)
    private TextView tv_identity_num;
    @ViewInject(com.zalrerio.cynodex.R.id.tv_identity_addr)
    private TextView tv_identity_addr;
    @ViewInject(com.zalrerio.cynodex.R.id.tv_add_identity_img)
    private TextView tv_add_identity_img;


    @ViewInject(com.zalrerio.cynodex.R.id.mgv_personal_identity)
    private MyGridView mgv_personal_identity;//身份证照片

    /**
     * Set just before upload_single and read when that upload's reply arrives in _MyHandler. The
     * stored entity therefore records the path picked most recently for license images.
     */
    private String imageLicensePath;// 营业执照图片路径
    private String imageIdentityPath;//身份证图片路径
    private String imageUserIdentityPath;//用户身份证图片路径
    /**
     * Passed to adapterCompanyLicensePreview at construction. It is later filled in place with the
     * loaded record's licence url, so it must not be replaced with a new list.
     */
    private List<String> listLicensePreviewImg = new ArrayList<String>();//预览公司营业执照列表
    private List<String> listIdentityPreviewImg = new ArrayList<String>();//预览公司身份证列表

    /**
     * Scratch holder, created anew each time a grid is seeded with the saved licence url. Only its
     * entry in listLicenseChangeImg matters afterwards.
     */
    private Entity_accessory entity_license_change;//编辑公司营业执照
    private Entity_accessory entity_identity_change;//编辑公司身份证
    /**
     * Edit-path license images. They are seeded with the saved url, extended by uploads while
     * checkStatus is 3, trimmed by the viewer, and joined into licence_img on submit.
     */
    private List<Entity_accessory> listLicenseChangeImg = new ArrayList<>();//编辑公司营业执照列表
    private List<Entity_accessory> listIdentityChangeImg = new ArrayList<>();//编辑公司身份证列表

    /**
     * Copied from the host in onActivityCreated. A non-zero value means a saved record exists and
     * is fetched with this id.
     */
    private int companyId;

    /**
     * Saved record parsed from the view_company reply, and null until that reply arrives.
     * previewUserIdentityPic and previewCompanyPic read its image urls, so they can only work
     * after the load has completed.
     */
    private Entity_company_person entityCompanyPerson;

    /**
     * Personal identity images for a new application. Submit requires at least two and sends index
     * 0 as user_licence_img and index 1 as user_id_card_img.
     */
    private List<Entity_accessory> listUserIdentity = new ArrayList<Entity_accessory>();
    /**
     * Request code for picking a personal identity image. It is also the upload flag and the
     * _MyHandler case that appends the uploaded image.
     */
    private final int requestCode_userIdentity = 4;
    private final int requestCode_userIdentity_delete = 8;

    /**
     * Thumbnail urls for a loaded personal record, with the licence image first and the identity
     * card image second.
     */
    private List<String> listPreviewImg = new ArrayList<String>();//预览用户身份证列表

    /**
     * Host activity, cast in onCreateView. It supplies companyId, category and checkStatus, which
     * steer most of the branches below.
     */
    Activity_new_design activity;

    private int company_cat_id;

    /**
     * Edit-path personal identity images. previewUserIdentityPic seeds them from the saved
     * record's two urls, and submit sends them by index, as it does for listUserIdentity.
     */
    private List<Entity_accessory> listPersonalIdentityChange = new ArrayList<Entity_accessory>();
    private Entity_accessory entity_personal_identity_change;

    /**
     * Binds the host as the callback listener. A host that does not implement
     * OnFragmentCallbackListener makes attach fail at once with a ClassCastException carrying the
     * host's toString.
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
     * Keeps the host as Activity_new_design before inflating. Placing this fragment in any other
     * activity throws ClassCastException here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (Activity_new_design) getActivity();
        initView(inflater, container);
        return view;
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(com.zalrerio.cynodex.R.layout.fragment_enter_msg, container, false);
        ViewUtils.inject(this, view);
    }


    /**
     * Runs after onCreateView, so the injected views are present. It ticks the agreement box by
     * default, copies the ids from the host, builds all adapters, and then either requests the
     * saved record or wires the add-path company grids.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cb.setChecked(true);
        companyId = activity.companyId;
        company_cat_id = activity.category;

        enterStyle.add("公司");
        enterStyle.add("个人");

        // All adapters are created before the branch below. That way the load reply, the type
        // dialog and upload replies find them non-null whichever path runs.
        adapterUserIdentity = new Adapter_evaluate_picture(getActivity(), 2);
        adapterPersonalIdentityChange = new Adapter_evaluate_picture(getActivity(), 2);
        adapterUserPreview = new Adapter_thumbnail(getActivity(), listPreviewImg);
        adapterLicense = new Adapter_evaluate_picture(getActivity(), 1);
        adapterIdentity = new Adapter_evaluate_picture(getActivity(), 1);
        adapterCompanyLicensePreview = new Adapter_thumbnail(getActivity(), listLicensePreviewImg);
        adapterCompanyIdentityPreview = new Adapter_thumbnail(getActivity(), listIdentityPreviewImg);
        adapterCompanyLicenseChange = new Adapter_evaluate_picture(getActivity(), 1);
        adapterCompanyIdentityChange = new Adapter_evaluate_picture(getActivity(), 1);
        //获取后台数据（编辑公司）
        if (activity.companyId != 0) {
            // Loads the saved record. For this path the grids are set up by the
            // getCompanyEnterMenuDataFlag case in _MyHandler, not here.
            getCompanyData(companyId);
        } else {
            //无数据时，正常添加
            if (ll_company.getVisibility() == View.VISIBLE) {
                // Company grids are wired here only when the layout starts with the company block
                // visible. Choosing company later in the type dialog only switches visibility,
                // unless checkStatus is 3. The personal grid is wired from the dialog instead.
                adapterLicense.setData(listLicense);
                mgv_license.setAdapter(adapterLicense);
                mgv_license.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position equal to the list size is the slot after the last image.
                        // With two licenses, taps at 0 and 1 open the viewer and a tap at 2 opens
                        // the picker.
                        if (position == listLicense.size()) {
                            startActivityForResult(new Intent(getActivity(), Activity_add_one_picture.class), requestCode_license);
                        } else {
                            // The viewer receives the whole list and returns the edited list under
                            // requestCode_license_delete, which onActivityResult copies back.
                            startToViewPic(listLicense, position, requestCode_license_delete);
                        }
                    }
                });
                // A long press removes the tapped image from the local list only, and the trailing
                // add slot is ignored. Returning true consumes the press, so no click follows it.
                mgv_license.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position != listLicense.size()) {
                            listLicense.remove(position);
                            adapterLicense.notifyDataSetChanged();
                        }
                        return true;
                    }
                });
                // The identity grid follows the same add-slot, viewer and long-press rules as the
                // license grid, using its own request codes.
                adapterIdentity.setData(listIdentity);
                mgv_identity.setAdapter(adapterIdentity);
                mgv_identity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == listIdentity.size()) {
                            startActivityForResult(new Intent(getActivity(), Activity_add_one_picture.class), requestCode_identity);
                        } else {
                            startToViewPic(listIdentity, position, requestCode_identity_delete);
                        }
                    }
                });
                mgv_identity.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position != listIdentity.size()) {
                            listIdentity.remove(position);
                            adapterIdentity.notifyDataSetChanged();
                        }
                        return true;
                    }
                });
            }
        }

    }

    /**
     * Opens the image viewer at the given position. The ArrayList cast lets the list travel as a
     * Serializable extra, and each list passed here is created as an ArrayList. The viewer's
     * result arrives under requestCode, with the edited list under the same extra key.
     */
    private void startToViewPic(List<Entity_accessory> list, int position, int requestCode) {
        Intent intent = new Intent(getActivity(), Activity_choose_picture_to_view.class);
        intent.putExtra("List<Entity_accessory>", (ArrayList<Entity_accessory>) list);
        intent.putExtra("position", position);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Wires the personal identity grid for a new application. It marks the required labels, binds
     * listUserIdentity, and applies the same add-slot and long-press rules as the company grids.
     * It runs on every pick of person in the dialog, so labels and listeners are simply set again.
     */
    private void initUserIdentityAdapter() {
        // In each label, the first font tag colours the required-field asterisk separately from
        // the label text that follows.
        tv_personal_name.setText(Html.fromHtml("<font color='#fe5073'>*</font><font color='#333333'>姓名：</font>"));
        tv_personal_addr.setText(Html.fromHtml("<font color='#fe5073'>*</font><font color='#333333'>联络地址：</font>"));
        tv_personal_phone.setText(Html.fromHtml("<font color='#fe5073'>*</font><font color='#333333'>手机号码：</font>"));
        tv_identity_num.setText(Html.fromHtml("<font color='#fe5073'>*</font><font color='#333333'>身份证号码：</font>"));
        tv_identity_addr.setText(Html.fromHtml("<font color='#fe5073'>*</font><font color='#333333'>身份证地址：</font>"));
        tv_add_identity_img.setText(Html.fromHtml("<font color='#fe5073'>*</font><font color='#333333'>请添加您的身份证照片：</font>"));

        adapterUserIdentity.setData(listUserIdentity);
        mgv_personal_identity.setAdapter(adapterUserIdentity);
        mgv_personal_identity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps follow the same size rule, so a grid holding front and back has its add
                // slot at position 2.
                if (position == listUserIdentity.size()) {
                    startActivityForResult(new Intent(getActivity(), Activity_add_one_picture.class), requestCode_userIdentity);
                } else {
                    startToViewPic(listUserIdentity, position, requestCode_userIdentity_delete);
                }
            }
        });
        mgv_personal_identity.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != listUserIdentity.size()) {
                    listUserIdentity.remove(position);
                    adapterUserIdentity.notifyDataSetChanged();
                }
                return true;
            }
        });
    }

    /**
     * Sets up the edit-path personal grid. It rebuilds listPersonalIdentityChange from the saved
     * record's two urls, licence image at index 0 and identity card at index 1, which is the order
     * upload_enterUserMsg sends. It needs entityCompanyPerson to be loaded. No long-press listener
     * is set, so images are removed through the viewer.
     */
    private void previewUserIdentityPic() {
        tv_personal_name.setText(Html.fromHtml("<font color='#fe5073'>*</font><font color='#333333'>姓名：</font>"));
        tv_personal_addr.setText(Html.fromHtml("<font color='#fe5073'>*</font><font color='#333333'>联络地址：</font>"));
        tv_personal_phone.setText(Html.fromHtml("<font color='#fe5073'>*</font><font color='#333333'>手机号码：</font>"));
        tv_identity_num.setText(Html.fromHtml("<font color='#fe5073'>*</font><font color='#333333'>身份证号码：</font>"));
        tv_identity_addr.setText(Html.fromHtml("<font color='#fe5073'>*</font><font color='#333333'>身份证地址：</font>"));
        tv_add_identity_img.setText(Html.fromHtml("<font color='#fe5073'>*</font><font color='#333333'>请添加您的身份证照片：</font>"));
        // Cleared first so that a repeat call does not stack a second pair of saved urls onto the
        // list.
        listPersonalIdentityChange.clear();
        entity_personal_identity_change = new Entity_accessory();
        entity_personal_identity_change.setUrl(entityCompanyPerson.getLicence_img());
        listPersonalIdentityChange.add(entity_personal_identity_change);
        entity_personal_identity_change = new Entity_accessory();
        entity_personal_identity_change.setUrl(entityCompanyPerson.getId_card_img());
        listPersonalIdentityChange.add(entity_personal_identity_change);
        adapterPersonalIdentityChange.setData(listPersonalIdentityChange);
        adapterPersonalIdentityChange.notifyDataSetChanged();
        mgv_personal_identity.setAdapter(adapterPersonalIdentityChange);
        mgv_personal_identity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add slot follows the same size rule. Picks and viewer results use the
                // add-path codes, and onActivityResult and _MyHandler send them to the change list
                // while checkStatus is 3.
                if (position == listPersonalIdentityChange.size()) {
                    startActivityForResult(new Intent(getActivity(), Activity_add_one_picture.class), requestCode_userIdentity);
                } else {
                    Intent intent = new Intent(getActivity(), Activity_choose_picture_to_view.class);
                    intent.putExtra("List<Entity_accessory>", (ArrayList<Entity_accessory>) listPersonalIdentityChange);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, requestCode_userIdentity_delete);
                }
            }
        });
    }

    /**
     * Sets up the edit-path company grids. Each change list is cleared and reseeded with one saved
     * url, then bound to its change adapter with viewer taps. The type dialog calls this when
     * checkStatus is 3, and entityCompanyPerson must already be loaded.
     */
    private void previewCompanyPic() {
        listLicenseChangeImg.clear();
        listIdentityChangeImg.clear();
        entity_license_change = new Entity_accessory();
        entity_license_change.setUrl(entityCompanyPerson.getLicence_img());
        listLicenseChangeImg.add(entity_license_change);
        adapterCompanyLicenseChange.setData(listLicenseChangeImg);
        adapterCompanyLicenseChange.notifyDataSetChanged();
        mgv_license.setAdapter(adapterCompanyLicenseChange);
        mgv_license.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With one saved image, a tap at position 1 opens the picker, and the upload reply
                // then appends to listLicenseChangeImg.
                if (position == listLicenseChangeImg.size()) {
                    startActivityForResult(new Intent(getActivity(), Activity_add_one_picture.class), requestCode_license);
                } else {
                    Intent intent = new Intent(getActivity(), Activity_choose_picture_to_view.class);
                    intent.putExtra("List<Entity_accessory>", (ArrayList<Entity_accessory>) listLicenseChangeImg);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, requestCode_license_delete);
                }
            }
        });
        // The identity grid is seeded the same way from the saved identity card url and uses the
        // identity request codes.
        entity_identity_change = new Entity_accessory();
        entity_identity_change.setUrl(entityCompanyPerson.getId_card_img());
        listIdentityChangeImg.add(entity_identity_change);
        adapterCompanyIdentityChange.setData(listIdentityChangeImg);
        adapterCompanyIdentityChange.notifyDataSetChanged();
        mgv_identity.setAdapter(adapterCompanyIdentityChange);
        mgv_identity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == listIdentityChangeImg.size()) {
                    startActivityForResult(new Intent(getActivity(), Activity_add_one_picture.class), requestCode_identity);
                } else {
                    Intent intent = new Intent(getActivity(), Activity_choose_picture_to_view.class);
                    intent.putExtra("List<Entity_accessory>", (ArrayList<Entity_accessory>) listIdentityChangeImg);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, requestCode_identity_delete);
                }
            }
        });
    }

    /**
     * Handles the three ids registered through xUtils: submit, the agreement link and the type
     * selector. On submit, fields are checked in order and only the first failure is shown as a
     * toast.
     */
    @OnClick({R.id.btn_next, com.zalrerio.cynodex.R.id.tv_enterStyle, com.zalrerio.cynodex.R.id.tv_service_agreement})
    private void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Which form is validated depends on which block is visible, not on enter_type.
                if (ll_company.getVisibility() == View.VISIBLE) {
                    String company_name = et_company_name.getText().toString();
                    int license_size = listLicense.size();
                    int license_change_size = listLicenseChangeImg.size();
                    int identity_size = listIdentity.size();
                    int identity_change_size = listIdentityChangeImg.size();
                    String company_place = et_company_place.getText().toString();
                    String office_location = et_office_location.getText().toString();
                    String phone = et_phone.getText().toString();
                    String cell_phone = et_cell_phone.getText().toString();
                    String contact_name = et_contact_name.getText().toString();

                    boolean isChecked = cb.isChecked();
                    // The add and edit paths each check only their own lists. With checkStatus 3,
                    // an empty listLicense and one entry in listLicenseChangeImg, both license
                    // checks pass.
                    if (TextUtils.isEmpty(company_name)) {
                        ToastUtil.show(getActivity(), "请输入公司名称！");
                    } else if (license_size == 0 && activity.checkStatus != 3) {
                        ToastUtil.show(getActivity(), "请添加您的营业执照！");
                    } else if (identity_size == 0 && activity.checkStatus != 3) {
                        ToastUtil.show(getActivity(), "请添加您的法人身份证！");
                    } else if (license_change_size == 0 && activity.checkStatus == 3) {
                        ToastUtil.show(getActivity(), "请添加您的营业执照！");
                    } else if (identity_change_size == 0 && activity.checkStatus == 3) {
                        ToastUtil.show(getActivity(), "请添加您的法人身份证！");
                    } else if (TextUtils.isEmpty(company_place)) {
                        ToastUtil.show(getActivity(), "请输入公司所在地！");
                    } else if (TextUtils.isEmpty(office_location)) {
                        ToastUtil.show(getActivity(), "请输入办公地点！");
                    } else if (!StrUtil.isMobileNO(cell_phone)) {
                        ToastUtil.show(getActivity(), "请输入正确的手机号码！");
                    } else if (TextUtils.isEmpty(contact_name)) {
                        ToastUtil.show(getActivity(), "请输入联系人！");
                    } else if (!isChecked) {
                        ToastUtil.show(getActivity(), "请阅读并同意《新店宝服务商协议》！");
                    } else {
                        // company_name is passed as both username and name, and contact_name as
                        // both contacter and contacter1. The method posts username as name and
                        // contacter1 as contacter.
                        upload_enterCompanyMsg(_MyHandler, company_name, contact_name, company_name, company_place, office_location, phone, cell_phone, contact_name, upload_enterMsg);
                    }
                } else {
                    String personal_name = et_personal_name.getText().toString();
                    String personal_addr = et_personal_addr.getText().toString();
                    String personal_phone = et_personal_phone.getText().toString();
                    String identity_num = et_identity_num.getText().toString();
                    String identity_addr = et_identity_addr.getText().toString();
                    int user_identity_size = listUserIdentity.size();
                    int change_user_identity_size = listPersonalIdentityChange.size();
                    boolean isChecked = cb.isChecked();
                    if (TextUtils.isEmpty(personal_name)) {
                        ToastUtil.show(getActivity(), "请输入姓名！");
                    } else if (TextUtils.isEmpty(personal_addr)) {
                        ToastUtil.show(getActivity(), "请输入联络地址！");
                    } else if (!StrUtil.isMobileNO(personal_phone)) {
                        ToastUtil.show(getActivity(), "请输入正确的手机号码！");
                    } else if (identity_num.length() < 18) {
                        ToastUtil.show(getActivity(), "请输入18位身份证号码！");
                    } else if (TextUtils.isEmpty(identity_addr)) {
                        ToastUtil.show(getActivity(), "请输入身份证地址！");
                    } else if (user_identity_size < 2 && activity.checkStatus != 3) {
                        ToastUtil.show(getActivity(), "请添加完整的身份证正反面！");
                    } else if (change_user_identity_size < 2 && activity.checkStatus == 3) {
                        ToastUtil.show(getActivity(), "请添加完整的身份证正反面！");
                    } else if (!isChecked) {
                        ToastUtil.show(getActivity(), "请阅读并同意《新店宝服务商协议》！");
                    } else {
                        upload_enterUserMsg(_MyHandler, personal_name, personal_addr, personal_phone, identity_num, identity_addr, upload_enterMsg);
                    }
                }
                break;
            // Requests the agreement text. The HttpUtil.get_url case in _MyHandler opens it in
            // Activity_rapid_inquiry, titled with the agreement name and showing the reply's data
            // string.
            case com.zalrerio.cynodex.R.id.tv_service_agreement:
                //获取服务商协议页面
                HttpUtil.getInstance(getActivity()).get_url(_MyHandler, 2, getCompanyEnterMenuDataFlag);
                break;
            case com.zalrerio.cynodex.R.id.tv_enterStyle:
                // Builds a one-use radio dialog over enterStyle, where convert shows each label as
                // it is. A pick sets enter_type, swaps the company and person blocks, and prepares
                // that block's photo grid. It then dismisses the dialog and drops it.
                dialog_list = new Dialog_radio_button_list<String>(getActivity(), enterStyle, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tv_enterStyle.setText(enterStyle.get(position).toString());
                        if (enterStyle.get(position).toString().equals("公司")) {
                            enter_type = 0;
                            ll_company.setVisibility(View.VISIBLE);
                            ll_person.setVisibility(View.GONE);
                            // On the edit path the company grids are reseeded from the saved
                            // record, which discards any unsubmitted changes to those two lists.
                            if (activity.checkStatus == 3) {
                                previewCompanyPic();
                            }
                        } else {
                            enter_type = 1;
                            ll_company.setVisibility(View.GONE);
                            ll_person.setVisibility(View.VISIBLE);
                            // On the edit path the personal grid is reseeded from the saved
                            // record. Otherwise the empty add grid is bound.
                            if (activity.checkStatus == 3) {
                                previewUserIdentityPic();
                            } else {
                                initUserIdentityAdapter();
                            }
                        }
                        // Clearing the field after dismiss means the next tap on the selector
                        // builds a fresh dialog.
                        if (dialog_list != null) {
                            dialog_list.dismiss();
                            dialog_list = null;
                        }
                    }
                }) {
                    @Override
                    public void convert(TextView tv, String item) {
                        tv.setText(item);
                    }
                };
                dialog_list.show();
                break;
        }
    }

    /**
     * onActivityResult获取文件路径重写
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This local activity shadows the host field, so the checkStatus checks below go through
        // this.activity. Cancelled results skip every case and change nothing.
        Activity activity = getActivity();
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                case requestCode_license:
                    // The picker returns a local file path. It is stored in a field and uploaded
                    // with requestCode as the flag, and the _MyHandler case with the same constant
                    // later adds the uploaded image to a list.
                    imageLicensePath = data.getStringExtra("imageAbsolutePath");
                    HttpUtil.getInstance(getActivity()).upload_single(_MyHandler, imageLicensePath, 1, requestCode);
                    break;
                case requestCode_identity:
                    imageIdentityPath = data.getStringExtra("imageAbsolutePath");
                    HttpUtil.getInstance(getActivity()).upload_single(_MyHandler, imageIdentityPath, 1, requestCode);
                    break;
                // The viewer returns the full list after any deletions. The existing list object
                // is cleared and refilled rather than replaced, because grid listeners, validation
                // and submit all read these fields.
                case requestCode_license_delete:
                    if (this.activity.checkStatus == 3) {
                        listLicenseChangeImg.clear();
                        listLicenseChangeImg.addAll((List<Entity_accessory>) data.getSerializableExtra("List<Entity_accessory>"));
                        adapterCompanyLicenseChange.notifyDataSetChanged();
                    } else {
                        listLicense.clear();
                        listLicense.addAll((List<Entity_accessory>) data.getSerializableExtra("List<Entity_accessory>"));
                        adapterLicense.notifyDataSetChanged();
                    }
                    break;
                // Identity viewer result, handled like the license one: the change list on the
                // edit path, the add list otherwise.
                case requestCode_identity_delete:
                    if (this.activity.checkStatus == 3) {
                        listIdentityChangeImg.clear();
                        listIdentityChangeImg.addAll((List<Entity_accessory>) data.getSerializableExtra("List<Entity_accessory>"));
                        adapterCompanyIdentityChange.notifyDataSetChanged();
                    } else {
                        listIdentity.clear();
                        listIdentity.addAll((List<Entity_accessory>) data.getSerializableExtra("List<Entity_accessory>"));
                        adapterIdentity.notifyDataSetChanged();
                    }
                    break;
                // Personal identity pick. It is uploaded like the company images, and the handler
                // case for requestCode_userIdentity appends the result.
                case requestCode_userIdentity:
                    imageUserIdentityPath = data.getStringExtra("imageAbsolutePath");
                    HttpUtil.getInstance(getActivity()).upload_single(_MyHandler, imageUserIdentityPath, 1, requestCode);
                    break;
                // Personal viewer result. It refills whichever personal list the grid was built
                // from, as chosen by checkStatus.
                case requestCode_userIdentity_delete:
                    if (this.activity.checkStatus == 3) {
                        listPersonalIdentityChange.clear();
                        listPersonalIdentityChange.addAll((List<Entity_accessory>) data.getSerializableExtra("List<Entity_accessory>"));
                        adapterPersonalIdentityChange.notifyDataSetChanged();
                    } else {
                        listUserIdentity.clear();
                        listUserIdentity.addAll((List<Entity_accessory>) data.getSerializableExtra("List<Entity_accessory>"));
                        adapterUserIdentity.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * Receives the network replies sent through this fragment, keyed by msg.what: the agreement
     * text, three upload results, the submit result and the saved record. Except on submit,
     * msg.obj is read as a JSONObject with a data member.
     */
    private MyHandler _MyHandler = new MyHandler(getActivity()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpUtil.get_url:
                    JSONObject obj = (JSONObject) msg.obj;
                    String data = obj.optString("data");
                    Activity_rapid_inquiry.intent(getActivity(), "新店宝服务商协议", data);
                    break;
                // Builds an attachment from the reply's data url and name plus the path picked
                // earlier. It is appended to the change list or the add list depending on
                // checkStatus, and setting the adapter again redraws the grid.
                case requestCode_license:
                    JSONObject object_license = (JSONObject) msg.obj;
                    JSONObject resultObj_license = object_license.optJSONObject("data");
                    Entity_accessory entity_license = new Entity_accessory();
                    entity_license.setUrl(resultObj_license.optString("url"));
                    entity_license.setName(resultObj_license.optString("name"));
                    entity_license.setFilePath(imageLicensePath);
                    if (activity.checkStatus == 3) {
                        listLicenseChangeImg.add(entity_license);
                        adapterCompanyLicenseChange.notifyDataSetChanged();
                        mgv_license.setAdapter(adapterCompanyLicenseChange);
                    } else {
                        listLicense.add(entity_license);
                        adapterLicense.notifyDataSetChanged();
                        mgv_license.setAdapter(adapterLicense);
                    }
                    break;
                // Same as the license case, for identity images, using imageIdentityPath.
                case requestCode_identity:
                    JSONObject object_identity = (JSONObject) msg.obj;
                    JSONObject resultObj_identity = object_identity.optJSONObject("data");
                    Entity_accessory entity_identity = new Entity_accessory();
                    entity_identity.setUrl(resultObj_identity.optString("url"));
                    entity_identity.setName(resultObj_identity.optString("name"));
                    entity_identity.setFilePath(imageIdentityPath);
                    if (activity.checkStatus == 3) {
                        listIdentityChangeImg.add(entity_identity);
                        adapterCompanyIdentityChange.notifyDataSetChanged();
                        mgv_identity.setAdapter(adapterCompanyIdentityChange);
                    } else {
                        listIdentity.add(entity_identity);
                        adapterIdentity.notifyDataSetChanged();
                        mgv_identity.setAdapter(adapterIdentity);
                    }
                    break;
                // The submit succeeded. The edit path closes the screen with a toast. The add path
                // opens service category selection with come_type 1 and the chosen enter_type,
                // then closes this screen.
                case upload_enterMsg:
                    if (activity.checkStatus == 3) {
                        getActivity().finish();
                        ToastUtil.show(getActivity(), "修改成功！");
                    } else {
                        //跳转到服务类目页
                        Intent intent = new Intent(getActivity(), Activity_service_category.class);
                        intent.putExtra("come_type", 1);
                        intent.putExtra("enter_type", enter_type);
                        startActivity(intent);
                        getActivity().finish();
                    }
                    break;
                // Parses the saved record with fastjson and fills the form. An account_type of 1
                // is shown as a personal record, matching the account_type 1 that
                // upload_enterUserMsg sends, and any other value shows the company block. In
                // either block, checkStatus 3 leaves the form editable with change grids, and any
                // other value locks it read-only.
                case getCompanyEnterMenuDataFlag:
                    //获取公司详情
                    JSONObject object = (JSONObject) msg.obj;
                    JSONObject obj_data = object.optJSONObject("data");
                    entityCompanyPerson = JSON.parseObject(obj_data.toString(), Entity_company_person.class);
                    if (entityCompanyPerson.getAccount_type() == 1) {
                        ll_company.setVisibility(View.GONE);
                        ll_person.setVisibility(View.VISIBLE);
                        tv_personal_name.setText(Html.fromHtml("<font color='#fe5073'>*</font><font color='#333333'>姓名：</font>"));
                        tv_personal_addr.setText(Html.fromHtml("<font color='#fe5073'>*</font><font color='#333333'>联络地址：</font>"));
                        tv_personal_phone.setText(Html.fromHtml("<font color='#fe5073'>*</font><font color='#333333'>手机号码：</font>"));
                        tv_identity_num.setText(Html.fromHtml("<font color='#fe5073'>*</font><font color='#333333'>身份证号码：</font>"));
                        tv_identity_addr.setText(Html.fromHtml("<font color='#fe5073'>*</font><font color='#333333'>身份证地址：</font>"));

                        tv_enterStyle.setText("个人");
                        et_personal_name.setText(entityCompanyPerson.getName());
                        et_personal_addr.setText(entityCompanyPerson.getOffice_addr());
                        et_personal_phone.setText(entityCompanyPerson.getMobile());
                        et_identity_num.setText(entityCompanyPerson.getCard_num());
                        et_identity_addr.setText(entityCompanyPerson.getCard_addr());

                        // Both urls go to the thumbnail preview first. On the edit path,
                        // previewUserIdentityPic then replaces that adapter with the editable one.
                        listPreviewImg.add(entityCompanyPerson.getLicence_img());
                        listPreviewImg.add(entityCompanyPerson.getId_card_img());
                        mgv_personal_identity.setAdapter(adapterUserPreview);
                        adapterUserPreview.notifyDataSetChanged();

                        // Edit path: relabels the button and locks the type selector so the type
                        // cannot change, while the other fields stay editable.
                        if (activity.checkStatus == 3) {
                            btn_next.setText("确认修改");
                            tv_enterStyle.setEnabled(false);
                            tv_enterStyle.setText("个人");
                            tv_enterStyle.setBackgroundColor(0x00000000);
                            Drawable drawable = getResources().getDrawable(com.zalrerio.cynodex.R.drawable.icon_queding_unfocused);
                            // Zero bounds give the drawable no size, and setCompoundDrawables uses
                            // bounds exactly as set, so no arrow shows beside the locked type
                            // text.
                            drawable.setBounds(0, 0, 0, 0);
                            tv_enterStyle.setCompoundDrawables(null, null, drawable, null);
                            tv_enterStyle.setTextColor(getResources().getColor(com.zalrerio.cynodex.R.color.font_color_3));
                            //预览身份证照片
                            previewUserIdentityPic();
                        } else {
                            // Read-only view: the fields are disabled, the agreement row and the
                            // button are hidden, and the host is told through isPreview(true).
                            // Transparent backgrounds make the fields look like plain text.
                            tv_enterStyle.setEnabled(false);
                            //个人详情
                            et_personal_name.setEnabled(false);
                            et_personal_addr.setEnabled(false);
                            et_personal_phone.setEnabled(false);
                            et_identity_num.setEnabled(false);
                            et_identity_addr.setEnabled(false);
                            ll_service_agreement.setVisibility(View.GONE);
                            btn_next.setVisibility(View.GONE);

                            listener.isPreview(true);
                            tv_enterStyle.setBackgroundColor(0x00000000);
                            Drawable drawable = getResources().getDrawable(com.zalrerio.cynodex.R.drawable.icon_queding_unfocused);
                            drawable.setBounds(0, 0, 0, 0);
                            tv_enterStyle.setCompoundDrawables(null, null, drawable, null);
                            tv_enterStyle.setTextColor(getResources().getColor(com.zalrerio.cynodex.R.color.font_color_3));
                            et_personal_name.setBackgroundColor(0x00000000);
                            et_personal_addr.setBackgroundColor(0x00000000);
                            et_personal_phone.setBackgroundColor(0x00000000);
                            et_identity_num.setBackgroundColor(0x00000000);
                            et_identity_addr.setBackgroundColor(0x00000000);
                        }
                    } else {
                        ll_company.setVisibility(View.VISIBLE);
                        ll_person.setVisibility(View.GONE);
                        tv_enterStyle.setText("公司");
                        //显示后台数据
                        et_company_name.setText(entityCompanyPerson.getName());

                        // Each preview grid shows one thumbnail. The edit branch below may then
                        // replace it with the editable change grids.
                        listLicensePreviewImg.add(entityCompanyPerson.getLicence_img());
                        adapterCompanyLicensePreview.notifyDataSetChanged();
                        mgv_license.setAdapter(adapterCompanyLicensePreview);

                        listIdentityPreviewImg.add(entityCompanyPerson.getId_card_img());
                        adapterCompanyIdentityPreview.notifyDataSetChanged();
                        mgv_identity.setAdapter(adapterCompanyIdentityPreview);

                        et_company_place.setText(entityCompanyPerson.getLocation_addr());
                        et_office_location.setText(entityCompanyPerson.getOffice_addr());
                        // An empty landline shows blank on the edit path so the user can type one,
                        // and a word meaning none on the read-only view.
                        if (TextUtils.isEmpty(entityCompanyPerson.getPhone_num())) {
                            if (activity.checkStatus == 3) {
                                et_phone.setText("");
                            } else {
                                et_phone.setText("无");
                            }
                        } else {
                            et_phone.setText(entityCompanyPerson.getPhone_num());
                        }
                        et_cell_phone.setText(entityCompanyPerson.getMobile());
                        et_contact_name.setText(entityCompanyPerson.getContacter());

                        if (activity.checkStatus == 3) {
                            btn_next.setText("确认修改");
                            tv_enterStyle.setEnabled(false);
                            tv_enterStyle.setText("公司");
                            tv_enterStyle.setBackgroundColor(0x00000000);
                            Drawable drawable = getResources().getDrawable(com.zalrerio.cynodex.R.drawable.icon_queding_unfocused);
                            drawable.setBounds(0, 0, 0, 0);
                            tv_enterStyle.setCompoundDrawables(null, null, drawable, null);
                            tv_enterStyle.setTextColor(getResources().getColor(com.zalrerio.cynodex.R.color.font_color_3));

                            // Seeds each change list with its saved url and binds editable grids
                            // with viewer taps, the same setup previewCompanyPic performs after
                            // clearing the lists.
                            entity_license_change = new Entity_accessory();
                            entity_license_change.setUrl(entityCompanyPerson.getLicence_img());
                            listLicenseChangeImg.add(entity_license_change);
                            adapterCompanyLicenseChange.setData(listLicenseChangeImg);
                            adapterCompanyLicenseChange.notifyDataSetChanged();
                            mgv_license.setAdapter(adapterCompanyLicenseChange);
                            mgv_license.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    if (position == listLicenseChangeImg.size()) {
                                        startActivityForResult(new Intent(getActivity(), Activity_add_one_picture.class), requestCode_license);
                                    } else {
                                        Intent intent = new Intent(getActivity(), Activity_choose_picture_to_view.class);
                                        intent.putExtra("List<Entity_accessory>", (ArrayList<Entity_accessory>) listLicenseChangeImg);
                                        intent.putExtra("position", position);
                                        startActivityForResult(intent, requestCode_license_delete);
                                    }
                                }
                            });

                            entity_identity_change = new Entity_accessory();
                            entity_identity_change.setUrl(entityCompanyPerson.getId_card_img());
                            listIdentityChangeImg.add(entity_identity_change);
                            adapterCompanyIdentityChange.setData(listIdentityChangeImg);
                            adapterCompanyIdentityChange.notifyDataSetChanged();
                            mgv_identity.setAdapter(adapterCompanyIdentityChange);
                            mgv_identity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    if (position == listIdentityChangeImg.size()) {
                                        startActivityForResult(new Intent(getActivity(), Activity_add_one_picture.class), requestCode_identity);
                                    } else {
                                        Intent intent = new Intent(getActivity(), Activity_choose_picture_to_view.class);
                                        intent.putExtra("List<Entity_accessory>", (ArrayList<Entity_accessory>) listIdentityChangeImg);
                                        intent.putExtra("position", position);
                                        startActivityForResult(intent, requestCode_identity_delete);
                                    }
                                }
                            });
                        } else {
                            // Read-only company view, handled like the personal one: fields
                            // disabled and made transparent, agreement row and button hidden, and
                            // the host told through isPreview(true).
                            tv_enterStyle.setEnabled(false);
                            //显示后台数据
                            //公司详情
                            et_company_name.setEnabled(false);
                            et_company_place.setEnabled(false);
                            et_office_location.setEnabled(false);
                            et_phone.setEnabled(false);
                            et_cell_phone.setEnabled(false);
                            et_contact_name.setEnabled(false);
                            ll_service_agreement.setVisibility(View.GONE);
                            btn_next.setVisibility(View.GONE);

                            listener.isPreview(true);
                            tv_enterStyle.setBackgroundColor(0x00000000);
                            Drawable drawable = getResources().getDrawable(com.zalrerio.cynodex.R.drawable.icon_queding_unfocused);
                            drawable.setBounds(0, 0, 0, 0);
                            tv_enterStyle.setCompoundDrawables(null, null, drawable, null);
                            tv_enterStyle.setTextColor(getResources().getColor(com.zalrerio.cynodex.R.color.font_color_3));
                            et_company_name.setBackgroundColor(0x00000000);
                            et_company_place.setBackgroundColor(0x00000000);
                            et_office_location.setBackgroundColor(0x00000000);
                            et_phone.setBackgroundColor(0x00000000);
                            et_cell_phone.setBackgroundColor(0x00000000);
                            et_contact_name.setBackgroundColor(0x00000000);
                        }

                    }
                    break;
                // Personal upload result. It goes to listPersonalIdentityChange on the edit path
                // and to listUserIdentity otherwise, and the grid is rebound to match.
                case requestCode_userIdentity:
                    JSONObject object_user = (JSONObject) msg.obj;
                    JSONObject resultObj_user = object_user.optJSONObject("data");
                    Entity_accessory entity_user = new Entity_accessory();
                    entity_user.setUrl(resultObj_user.optString("url"));
                    entity_user.setName(resultObj_user.optString("name"));
                    entity_user.setFilePath(imageUserIdentityPath);
                    if (activity.checkStatus == 3) {
                        listPersonalIdentityChange.add(entity_user);
                        adapterPersonalIdentityChange.notifyDataSetChanged();
                        mgv_personal_identity.setAdapter(adapterPersonalIdentityChange);
                    } else {
                        listUserIdentity.add(entity_user);
                        adapterUserIdentity.setData(listUserIdentity);
                        adapterUserIdentity.notifyDataSetChanged();
                        mgv_personal_identity.setAdapter(adapterUserIdentity);
                    }
                    break;
            }
        }
    };

    /**
     * 公司提交
     */
    public void upload_enterCompanyMsg(Handler _MyHandler, String username, String contacter, String name, String location_addr, String office_addr,
                                       String phone_num, String mobile, String contacter1, final int flag) {
        // Posts the company form. Image urls from the list that matches checkStatus are joined
        // with commas: urls a and b become a,b, a single url is sent alone, and an empty list
        // sends an empty string.
        String licence_img = "";//营业执照
        String id_card_img = "";//身份证
        StringBuilder sb_licence_img = new StringBuilder();
        StringBuilder sb_id_card_img = new StringBuilder();

        if (activity.checkStatus == 3) {
            for (int i = 0; i < listLicenseChangeImg.size(); i++) {
                Entity_accessory entity_accessory = listLicenseChangeImg.get(i);
                // A comma is placed before each url except the first one appended.
                if (sb_licence_img.length() == 0) {
                    sb_licence_img.append(entity_accessory.getUrl());
                } else {
                    sb_licence_img.append("," + entity_accessory.getUrl());
                }
            }
            licence_img = sb_licence_img.toString();

            for (int i = 0; i < listIdentityChangeImg.size(); i++) {
                Entity_accessory entity_accessory = listIdentityChangeImg.get(i);
                if (sb_id_card_img.length() == 0) {
                    sb_id_card_img.append(entity_accessory.getUrl());
                } else {
                    sb_id_card_img.append("," + entity_accessory.getUrl());
                }
            }
            id_card_img = sb_id_card_img.toString();
        } else {
            for (int i = 0; i < listLicense.size(); i++) {
                Entity_accessory entity_accessory = listLicense.get(i);
                if (sb_licence_img.length() == 0) {
                    sb_licence_img.append(entity_accessory.getUrl());
                } else {
                    sb_licence_img.append("," + entity_accessory.getUrl());
                }
            }
            licence_img = sb_licence_img.toString();

            for (int i = 0; i < listIdentity.size(); i++) {
                Entity_accessory entity_accessory = listIdentity.get(i);
                if (sb_id_card_img.length() == 0) {
                    sb_id_card_img.append(entity_accessory.getUrl());
                } else {
                    sb_id_card_img.append("," + entity_accessory.getUrl());
                }
            }
            id_card_img = sb_id_card_img.toString();
        }

        // Fields are sent as form body parameters. account_type is fixed at 2 here, against 1 in
        // upload_enterUserMsg, and protocol is sent as a fixed 1.
        RequestParams params = new RequestParams();
        params.addBodyParameter("protocol", "1");
        params.addBodyParameter("account_type", "2");
        params.addBodyParameter("name", username);
        params.addBodyParameter("location_addr", location_addr);
        params.addBodyParameter("office_addr", office_addr);
        params.addBodyParameter("phone_num", phone_num);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("contacter", contacter1);
        params.addBodyParameter("licence_img", licence_img);
        params.addBodyParameter("id_card_img", id_card_img);
        // The path carries the cached user id and token. checkStatus 3 posts to edit_company and
        // any other value to add_company. flag is passed through, and myOnClick passes
        // upload_enterMsg, which is the handler's submit-success case.
        if (activity.checkStatus == 3) {
            HttpUtil.getInstance(getActivity()).post("Providers/Register/edit_company/user_id/" + UserCache.getInstance(getActivity()).getUserId()
                    + "/token/" + UserCache.getInstance(getActivity()).getToken(), params, true, flag, _MyHandler);
        } else {
            HttpUtil.getInstance(getActivity()).post("Providers/Register/add_company/user_id/" + UserCache.getInstance(getActivity()).getUserId()
                    + "/token/" + UserCache.getInstance(getActivity()).getToken(), params, true, flag, _MyHandler);
        }
    }

    /**
     * 个人提交
     */
    public void upload_enterUserMsg(Handler _MyHandler, String name, String office_addr, String mobile, String card_num, String card_addr, final int flag) {
        // Sends exactly two images by index, so the list in use must hold at least two entries or
        // get throws IndexOutOfBoundsException. myOnClick checks this before calling, and any
        // images past index 1 are not sent.
        String licence_img = "";//身份证正面
        String id_card_img = "";//身份证反面
        if (activity.checkStatus == 3) {
            licence_img = listPersonalIdentityChange.get(0).getUrl();
            id_card_img = listPersonalIdentityChange.get(1).getUrl();
        } else {
            licence_img = listUserIdentity.get(0).getUrl();
            id_card_img = listUserIdentity.get(1).getUrl();
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("protocol", "1");
        // account_type 1 is the value the load handler reads as a personal record. Field names
        // carry a user_ prefix, unlike the company form.
        params.addBodyParameter("account_type", "1");
        params.addBodyParameter("user_name", name);
        params.addBodyParameter("user_office_addr", office_addr);
        params.addBodyParameter("user_mobile", mobile);
        params.addBodyParameter("user_card_num", card_num);
        params.addBodyParameter("user_card_addr", card_addr);
        params.addBodyParameter("user_licence_img", licence_img);
        params.addBodyParameter("user_id_card_img", id_card_img);
        // Chooses the endpoint the same way as the company submit: edit_company when checkStatus
        // is 3, add_company otherwise.
        if (activity.checkStatus == 3) {
            HttpUtil.getInstance(getActivity()).post("Providers/Register/edit_company/user_id/" + UserCache.getInstance(getActivity()).getUserId()
                    + "/token/" + UserCache.getInstance(getActivity()).getToken(), params, true, flag, _MyHandler);
        } else {
            HttpUtil.getInstance(getActivity()).post("Providers/Register/add_company/user_id/" + UserCache.getInstance(getActivity()).getUserId()
                    + "/token/" + UserCache.getInstance(getActivity()).getToken(), params, true, flag, _MyHandler);
        }
    }

    /**
     * Type selector dialog. It is held only while open and reset to null once a choice is made.
     */
    private Dialog_radio_button_list<String> dialog_list;

    /**
     * 获取后台数据
     */
    private void getCompanyData(int company_id) {
        // Fetches the saved record by company_id, with the cached user id and token in the path.
        // The getCompanyEnterMenuDataFlag case in _MyHandler handles the reply and fills the form.
        HttpUtil.getInstance(getActivity()).get("Providers/Register/view_company/user_id/" + UserCache.getInstance(getActivity()).getUserId()
                + "/token/" + UserCache.getInstance(getActivity()).getToken() + "/company_id/" + company_id, null, true, getCompanyEnterMenuDataFlag, _MyHandler);
    }
}
