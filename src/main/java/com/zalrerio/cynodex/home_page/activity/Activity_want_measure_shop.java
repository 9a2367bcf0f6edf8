/*
 * Collects a shop-measurement request (optional area, expected opening date, city, address,
 * contact, phone and description), checks the required fields and posts them to the server. On
 * success it opens the bid order details screen with the returned data and closes itself. Province
 * and city data comes from UserCache, or on the first tap of the city field from HttpUtil; the
 * handler filters that list, caches it and builds the region dialog. The calendar popup fills the
 * opening date, and the back key and left toolbar button both ask before leaving. The province,
 * city and area fields are shared: they seed the region dialog and are updated by its listener.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home_page.popup_window.PopupWindow_calendar;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.activity_measure_shop.Activity_measure_shop_bid_order_details;
import com.zalrerio.cynodex.order.dialog.Dialog_ios;
import com.zalrerio.cynodex.user_center.dialog.Dialog_select_province_city_district;
import com.zalrerio.cynodex.user_center.entity.Entity_province;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.InputMethodUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 要量店
 */
public class Activity_want_measure_shop extends BaseFragmentActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_want_measure_shop;
    }

    /**
     * Builds the leave dialog, the calendar popup and, when cached region data exists, the region
     * dialog, so the click handler can reuse them; a null region dialog later tells myOnClick that
     * the data must be fetched.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("要量店");
        tb_ib_right.setVisibility(View.GONE);
        Tools.setPricePoint(et_shop_area);
        dialog_return = new Dialog_ios(this, "编辑未完成，您确认要离开？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_return.dismiss();
                finish();
            }
        });
        popupWindow_calendar = new PopupWindow_calendar(this, new PopupWindow_calendar.OnAffirmClickListener() {
            @Override
            public void onAffirmClick(String date, PopupWindow_calendar window_calendar) {
                try {
                    // The picked date parses to midnight of that day. For example, picking today
                    // while it is 10:00 gives today 00:00, which now is after, so today is
                    // rejected as well as past days.
                    date_expected_time_opening = new SimpleDateFormat("yyyy-MM-dd").parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //预计开业时间需在今天之后
                if (new Date().after(date_expected_time_opening)) {
                    showToast("预计开业时间需在今天之后");
                    return;
                }
                // Only a date later than the current instant gets here; on rejection the popup
                // stays open so another date can be picked.
                et_expected_time_opening.setText(date);
                popupWindow_calendar.dismiss();
            }
        });
        // The cache returns a plain object and it is cast unchecked; it is null when no region
        // list has been saved yet.
        pro_city_area = (List<Entity_province>) UserCache.getInstance(this).getObject("pro_city_area");
        if (pro_city_area != null) {
            // The dialog is seeded with the current province, city and area, which are empty
            // strings before any choice is made.
            dialog_select_province_city_district = new Dialog_select_province_city_district(this, pro_city_area, province, city, area, false, onAffirmClickListener);
        }
    }

    /**
     * One dispatcher for the four clickable views, bound by the xUtils annotation.
     */
    @OnClick({R.id.tb_ib_left, R.id.et_expected_time_opening, R.id.et_city, R.id.btn})
    private void myOnClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tb_ib_left:
                dialog_return.show();
                break;

            case R.id.et_expected_time_opening://预计开业时间
                InputMethodUtil.closeInputMethod(this);
                popupWindow_calendar.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;

            case R.id.et_city://所属城市
                // Null means no region list was cached at startup; the handler builds and shows
                // the dialog once the request returns.
                if (dialog_select_province_city_district == null) {
                    HttpUtil.getInstance(this).get_pro_city_area(_MyHandler);
                } else {
                    dialog_select_province_city_district.show();
                }
                break;

            case R.id.btn://立即要量店

                // Values are trimmed and kept in fields before validation, so whitespace-only
                // input counts as empty.
                shop_area = et_shop_area.getText().toString().trim();
                expected_time_open = et_expected_time_opening.getText().toString().trim();
                province_city = et_city.getText().toString().trim();
                address_detail = et_detailed_address.getText().toString().trim();
                contact = et_contacts.getText().toString().trim();
                phone = et_phone.getText().toString().trim();
                desc = et_detailed_description.getText().toString().trim();

                // Fields are checked in form order and only the first empty one is reported; the
                // shop area is not checked because it is optional.
                if (TextUtils.isEmpty(expected_time_open)) {
                    showToast("请选择预计开业时间");
                    return;
                } else if (TextUtils.isEmpty(province_city)) {
                    showToast("请选择所属城市");
                    return;
                } else if (TextUtils.isEmpty(address_detail)) {
                    showToast("请输入详细地址");
                    return;
                } else if (TextUtils.isEmpty(contact)) {
                    showToast("请输入联系人");
                    return;
                } else if (TextUtils.isEmpty(phone)) {
                    showToast("请输入联系电话");
                    return;
                } else if (TextUtils.isEmpty(desc)) {
                    showToast("请输入详细说明");
                    return;
                }

                add(shop_area, expected_time_open, province_city, address_detail, contact, phone, desc);
                break;
        }
    }

    //区域
    private Dialog_select_province_city_district.OnAffirmClickListener onAffirmClickListener = new Dialog_select_province_city_district.OnAffirmClickListener() {
        // Shows province and city joined with no separator, for example a province and city pair
        // becomes one string; areaId is ignored. The stored names seed the dialog if it is built
        // again.
        @Override
        public void onAffirmClick(String province, String city, String area, String areaId) {
            //省市区
            et_city.setText(province + city);
            Activity_want_measure_shop.this.province = province;
            Activity_want_measure_shop.this.city = city;
            Activity_want_measure_shop.this.area = area;
        }
    };

    /**
     * Trimmed form values from the last submit attempt.
     */
    private String address_detail;
    private String contact;
    private String phone;
    private String desc;


    /**
     * Posts the demand with fixed category, server_type and mode values. The area is sent only
     * when it is non-empty and above zero, so "0" is dropped while "12.5" is sent. The user id and
     * token are added to the URL path, and the add code sends the response to this screen's
     * handler.
     */
    private void add(String shop_area,
                     String expected_time_open,
                     String province_city,
                     String address_detail,
                     String contact,
                     String phone,
                     String desc) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("category", "2");
        params.addBodyParameter("server_type", "4");
        params.addBodyParameter("mode", "2");
        if (!TextUtils.isEmpty(shop_area) && Double.parseDouble(shop_area) > 0) {
            params.addBodyParameter("area", shop_area);//面积
        }
        params.addBodyParameter("expected_time_open", expected_time_open);//预计开业时间
        params.addBodyParameter("city", province_city);//所在城市
        params.addBodyParameter("address_detail", address_detail);//详细地址
        params.addBodyParameter("contact", contact);//联系人
        params.addBodyParameter("phone", phone);//联系号码
        params.addBodyParameter("desc", desc);//信息描述
        HttpUtil.getInstance(this).post("Xdb/Demand/add/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken(), params, true, add, _MyHandler);
    }

    /**
     * Handles HTTP results by message code; each case casts msg.obj to a JSONObject.
     */
    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case add:
                    JSONObject json = (JSONObject) msg.obj;
                    // The "data" string from the response is handed to the details screen before
                    // this form finishes.
                    Activity_measure_shop_bid_order_details.intent(Activity_want_measure_shop.this, json.optString("data"));
                    showToast("发布成功");
                    finish();
                    break;
                case HttpUtil.get_pro_city_area://省市区数据
                    JSONObject object = (JSONObject) msg.obj;
                    JSONArray array = object.optJSONArray("data");
                    pro_city_area = JSON.parseArray(array.toString(), Entity_province.class);
                    // Walks backwards so removing an entry does not shift the indexes that are
                    // still to be visited.
                    for (int i = pro_city_area.size() - 1; i >= 0; i--) {
                        if ("台湾省".equals(pro_city_area.get(i).province))
                            pro_city_area.remove(i);
                        else if ("香港特别行政区".equals(pro_city_area.get(i).province))
                            pro_city_area.remove(i);
                        else if ("澳门特别行政区".equals(pro_city_area.get(i).province))
                            pro_city_area.remove(i);
                    }
                    // The dialog is built from the fresh list and shown at once, and the list is
                    // cached so later launches skip the request.
                    dialog_select_province_city_district = new Dialog_select_province_city_district(Activity_want_measure_shop.this, pro_city_area, province, city, area, false, onAffirmClickListener);
                    dialog_select_province_city_district.show();
                    UserCache.getInstance(Activity_want_measure_shop.this).saveObject("pro_city_area", pro_city_area);
                    break;
            }
        }
    };

    /**
     * Message code for the submit response; as a switch label next to HttpUtil.get_pro_city_area,
     * the two values must differ for the handler to compile.
     */
    private final int add = 0;

    /**
     * For request code 9999, any result other than RESULT_OK closes this screen; RESULT_OK leaves
     * it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 9999:
                if (resultCode == RESULT_OK) {
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * 返回键控制
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the leave-confirm dialog instead of closing; other keys pass on.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {//单击了返回键
            dialog_return.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private List<Entity_province> pro_city_area;//省市区数据
    private Dialog_ios dialog_return;
    private Dialog_select_province_city_district dialog_select_province_city_district;
    /**
     * Empty defaults are the region dialog's starting selection until the user confirms one.
     */
    private String province = "";
    private String provinceid = "";
    private String city = "";
    private String cityid = "";
    private String area = "";
    private String areaid = "";
    private PopupWindow_calendar popupWindow_calendar;/* 日期的弹出框 */
    /**
     * Last date parsed from the calendar popup, used for the after-today check.
     */
    private Date date_expected_time_opening;

    private String shop_area;
    private String expected_time_open;
    private String province_city;

    /**
     * The area field is the only optional input; add() checks it is numeric and above zero.
     */
    @ViewInject(R.id.et_shop_area)//诉求面积
    private EditText et_shop_area;
    @ViewInject(R.id.et_expected_time_opening)//预计开业时间
    private EditText et_expected_time_opening;
    @ViewInject(R.id.et_city)//所属城市
    private EditText et_city;
    @ViewInject(R.id.et_detailed_address)//详细地址
    private EditText et_detailed_address;
    @ViewInject(R.id.et_contacts)//联系人
    private EditText et_contacts;
    @ViewInject(R.id.et_phone)//手机号码
    private EditText et_phone;
    @ViewInject(R.id.et_detailed_description)//详细描述
    private EditText et_detailed_description;
    @ViewInject(R.id.btn)//立即要量店
    private Button btn;

}
