/*
 * Lets the user hire a supervisor from one company. It loads that company's profile and daily
 * rate, takes a start date and an end date from two calendar popups, takes a city and a workplace,
 * then posts a hire request. The company id comes in as an intent extra, and the load request is
 * sent at the end of init. The reply goes through the shared handler, which fills the header
 * views, sets hire_price and builds the city picker. Each accepted date change recomputes days and
 * total once both dates exist, and submitting reads the visible field texts rather than the date
 * fields.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home_page.dialog.Dialog_radio_button_list;
import com.zalrerio.cynodex.home_page.entity.Entity_supervisor;
import com.zalrerio.cynodex.home_page.popup_window.PopupWindow_calendar;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.activity_supervisor.Activity_supervisor_order_details;
import com.zalrerio.cynodex.order.dialog.Dialog_ios;
import com.zalrerio.cynodex.user_center.activity.Activity_message_center;
import com.zalrerio.cynodex.utils.DateUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.utils.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Activity_hire_us_supervisor extends BaseFragmentActivity {

    @ViewInject(R.id.iv_head_portrait)
    private ImageView iv_head_portrait;
    @ViewInject(m.xin.com.cynodex.R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_turnover)
    private TextView tv_turnover;
    @ViewInject(R.id.tv_trading_volume)
    private TextView tv_trading_volume;
    @ViewInject(R.id.tv_hire_price)
    private TextView tv_hire_price;
    @ViewInject(R.id.et_service_type)
    private EditText et_service_type;
    @ViewInject(R.id.et_work_city)
    private EditText et_work_city;
    @ViewInject(R.id.et_workplace)
    private EditText et_workplace;
    @ViewInject(R.id.tv_hire_days)
    private TextView tv_hire_days;
    @ViewInject(R.id.tv_hire_total_price)
    private TextView tv_hire_total_price;
    /**
     * Two separate calendar popups. Each one's listener checks against the date chosen in the
     * other, so they share date_start_time, date_end_time and the start_time and end_time strings.
     */
    private PopupWindow_calendar pop_select_start_time;
    private PopupWindow_calendar pop_select_end_time;
    /**
     * Built in the profile branch of the handler and built again each time that branch runs.
     */
    private Dialog_radio_button_list<String> dialog_radio_button_list;
    @ViewInject(R.id.et_start_time)
    private EditText et_start_time;
    @ViewInject(R.id.et_end_time)
    private EditText et_end_time;
    @ViewInject(R.id.btn)
    private Button btn;
    @ViewInject(R.id.sv)
    private ScrollView sv;
    /**
     * One pattern parses both the day chosen in a popup and the text already in the date fields,
     * so both must stay in yyyy-MM-dd form.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * An empty string means that date has not been accepted yet. Each listener checks the other
     * side's string to decide whether a range check and a price calculation are possible.
     */
    private String start_time = "";
    private String end_time = "";
    /**
     * Set on every pick, even a refused one, and then rolled back by parsing the field text again.
     * These dates feed the comparisons and calculate().
     */
    private Date date_start_time;
    private Date date_end_time;
    private int hire_days;
    /**
     * Daily rate parsed from the profile reply. It stays 0.0 until that reply is handled.
     */
    private double hire_price;
    private double hire_total_price;
    private int company_id;
    private static final String ID = "ID";
    private Entity_supervisor entity;
    private Dialog_ios dialog_ios;

    @Override
    public int getLayout() {
        return R.layout.activity_hire_us_supervisor;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("雇佣我们");
        // Defaults to 0 when the extra is missing. intent() below is the launcher that sets it.
        company_id = getIntent().getIntExtra(ID, 0);
        //开始时间选择日历的弹出窗口
        pop_select_start_time = new PopupWindow_calendar(this,
                new PopupWindow_calendar.OnAffirmClickListener() {
                    @Override
                    public void onAffirmClick(String year_month_day, PopupWindow_calendar pop) {
                        try {
                            date_start_time = sdf.parse(year_month_day);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Date now = new Date();
                        // Parsed dates fall at midnight, so picking today gives a moment already
                        // past and is refused; tomorrow is the earliest day accepted. A refused
                        // pick leaves the popup open, because dismiss is reached only in the
                        // accepting branch.
                        if (now.after(date_start_time)) {
                            showToast("开始时间需在今天之后");
                            // The rejected date is rolled back to the shown one, as below.
                            try {
                                date_start_time = sdf.parse(et_start_time.getText().toString());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // With no end date yet there is nothing to compare or price, so the
                            // pick is only recorded and shown.
                            if ("".equals(end_time)) {
                                start_time = year_month_day;
                                et_start_time.setText(year_month_day);
                            } else {
                                // Equal start and end dates pass this check, because before() is
                                // strict.
                                if (date_end_time.before(date_start_time)) {
                                    showToast("开始时间需在结束时间之前");
                                    try {
                                        date_start_time = sdf.parse(et_start_time.getText().toString());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // Returning here skips dismiss, so the popup stays open for
                                    // another pick.
                                    return;
                                } else {
                                    start_time = year_month_day;
                                    et_start_time.setText(year_month_day);
                                    // Both dates are now accepted, so the days and total can be
                                    // recomputed.
                                    calculate();
                                }
                            }
                            pop_select_start_time.dismiss();
                        }
                    }
                });
        pop_select_end_time = new PopupWindow_calendar(this,
                new PopupWindow_calendar.OnAffirmClickListener() {
                    @Override
                    public void onAffirmClick(String year_month_day, PopupWindow_calendar pop) {
                        try {
                            date_end_time = sdf.parse(year_month_day);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Date now = new Date();
                        // Same midnight rule as the start picker: today is refused and the popup
                        // stays open.
                        if (now.after(date_end_time)) {
                            showToast("结束时间需在今天之后");
                            try {
                                date_end_time = sdf.parse(et_end_time.getText().toString());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if ("".equals(start_time)) {
                                end_time = year_month_day;
                                et_end_time.setText(year_month_day);
                            } else {
                                // An end on the same day as the start passes; only an end strictly
                                // earlier than the start is refused.
                                if (date_end_time.before(date_start_time)) {
                                    showToast("结束时间需在开始时间之后");
                                    try {
                                        date_end_time = sdf.parse(et_end_time.getText().toString());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    return;
                                } else {
                                    end_time = year_month_day;
                                    et_end_time.setText(year_month_day);
                                    calculate();
                                }
                            }
                            pop_select_end_time.dismiss();
                        }
                    }
                });
        // Shared confirmation used by the toolbar's left button and by the back key. Only its
        // confirm action closes the screen.
        dialog_ios = new Dialog_ios(this, "编辑未完成，您确认要离开？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_ios.dismiss();
                finish();
            }
        });
        tb_ib_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_ios.show();
            }
        });
        // Loads the company profile. The views and the city picker are filled when the reply
        // reaches _MyHandler.
        to_supervisor_demand();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the confirmation instead of closing and is consumed; other keys pass on.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dialog_ios.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({m.xin.com.cynodex.R.id.tb_ib_right, R.id.et_start_time, R.id.et_end_time, R.id.et_work_city, R.id.btn})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case m.xin.com.cynodex.R.id.tb_ib_right:
                startActivity(new Intent(this, Activity_message_center.class));
                break;
            case R.id.et_start_time:
                pop_select_start_time.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.et_end_time:
                pop_select_end_time.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.et_work_city:
                // Before the profile reply there are no cities to pick, so the tap does nothing.
                if (dialog_radio_button_list != null) {
                    dialog_radio_button_list.show();
                }
                break;
            case R.id.btn:
                // Values are read back from what the screen shows, and these locals shadow the
                // start_time and end_time fields. Days and total are sent as the displayed text
                // and are not checked here.
                String hire_days = tv_hire_days.getText().toString();
                String start_time = et_start_time.getText().toString();
                String end_time = et_end_time.getText().toString();
                String work_city = et_work_city.getText().toString();
                String total_price = tv_hire_total_price.getText().toString();
                String work_address = et_workplace.getText().toString();
                // Checks run in this order and only the first empty field is reported. When all
                // four are filled, the request is sent.
                if ("".equals(start_time)) {
                    showToast("请选择监理工作开始日期");
                } else if ("".equals(end_time)) {
                    showToast("请选择监理工作结束日期");
                } else if ("".equals(work_city)) {
                    showToast("请选择监理需要工作的城市");
                } else if ("".equals(work_address)) {
                    showToast("请填写工作地点");
                } else {
                    add(hire_days, start_time, end_time, work_city, total_price, work_address);
                }
                break;
        }
    }

    private void calculate() {
        // Called only once both dates are accepted. Example: a rate of 300.0 with an interval of 5
        // gives 1500.0, shown with two decimals. The day count is whatever
        // DateUtil.getIntervalDays returns for the two midnight dates.
        hire_days = DateUtil.getIntervalDays(date_start_time, date_end_time);
        hire_total_price = hire_price * hire_days;
        tv_hire_days.setText(hire_days + "");
        tv_hire_total_price.setText(StrUtil.keepTwoDecimalPlaces(hire_total_price));
    }

    /**
     * Request codes passed to HttpUtil and matched against msg.what in the handler below.
     */
    private final int to_supervisor_demand = 0;
    private final int add = 1;
    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case to_supervisor_demand:
                    // msg.obj is cast to JSONObject and its data object is parsed into
                    // Entity_supervisor, which feeds every view below.
                    JSONObject obj = ((JSONObject) msg.obj).optJSONObject("data");
                    entity = JSON.parseObject(obj.toString(), Entity_supervisor.class);
                    ImageUtil.showImage(Activity_hire_us_supervisor.this, entity.logo, iv_head_portrait);
                    tv_name.setText(entity.name);
                    Tools.setShopLevel(Activity_hire_us_supervisor.this, tv_name, entity.shop_level);
                    tv_turnover.setText(entity.sum);
                    tv_trading_volume.setText(entity.stroke + "");
                    tv_hire_price.setText(entity.hire_price);
                    // Shows only the first service type offered.
                    et_service_type.setText(entity.server_type_opt.get(0));
                    // The rate text must parse as a number. It is kept for calculate().
                    hire_price = Double.parseDouble(entity.hire_price);
                    // Choosing a city marks it as selected, copies it into the city field and
                    // closes the dialog. convert shows each city string as it is.
                    dialog_radio_button_list = new Dialog_radio_button_list<String>(Activity_hire_us_supervisor.this, entity.service_area_arr, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            dialog_radio_button_list.setSelected(position);
                            et_work_city.setText(entity.service_area_arr.get(position));
                            dialog_radio_button_list.dismiss();
                        }
                    }) {
                        @Override
                        public void convert(TextView textView, String s) {
                            textView.setText(s);
                        }
                    };
                    break;
                case add:
                    JSONObject obj1 = (JSONObject) msg.obj;
                    // On success, the reply's data string is passed to the order details screen,
                    // and then this screen closes.
                    Activity_supervisor_order_details.intent(Activity_hire_us_supervisor.this, obj1.optString("data"));
                    showToast("雇佣成功");
                    finish();
                    break;
            }
        }
    };

    private void to_supervisor_demand() {
        // User id, token and company id go in as path segments. The code to_supervisor_demand and
        // the handler are passed so the reply lands in the matching branch.
        HttpUtil.getInstance(this).get("Xdb/Demand/to_supervisor_demand/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken() + "/company_id/" + company_id, null, true, to_supervisor_demand, _MyHandler);
    }

    private void add(String hire_days, String start_time, String end_time, String work_city, String total_price, String work_address) {
        RequestParams params = new RequestParams();
        // Fixed values for category, server_type and mode are sent with every hire request,
        // alongside the user's entries.
        params.addBodyParameter("category", "5");
        params.addBodyParameter("server_type", "1");
        params.addBodyParameter("mode", "1");
        params.addBodyParameter("company_id", company_id + "");
        params.addBodyParameter("supervisor_hire_days", hire_days);
        params.addBodyParameter("supervisor_start_time", start_time);
        params.addBodyParameter("supervisor_end_time", end_time);
        params.addBodyParameter("supervisor_city", work_city);
        params.addBodyParameter("total_price", total_price);
        params.addBodyParameter("supervisor_address", work_address);
        // The reply is handled in the add branch of the handler.
        HttpUtil.getInstance(this).post("Xdb/Demand/add/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken(), params, true, add, _MyHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // For request code 9999, a successful result reloads the profile and any other result
            // closes this screen.
            case 9999:
                if (resultCode == Activity.RESULT_OK) {
                    to_supervisor_demand();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Starts this screen for one company, storing its id under the ID key that init reads.
     */
    public static void intent(Context context, int company_id) {
        Intent intent = new Intent(context, Activity_hire_us_supervisor.class);
        intent.putExtra(ID, company_id);
        context.startActivity(intent);
    }
}
