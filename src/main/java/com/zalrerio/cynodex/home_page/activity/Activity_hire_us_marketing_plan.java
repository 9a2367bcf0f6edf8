/*
 * Lets a user hire a company for a marketing plan. The company id comes from the launch intent,
 * and the company's shop data is fetched at startup. That data fills the header, the default
 * service type and project, and the detail options. Every network reply comes back through
 * _MyHandler, which branches on the request code given to each HttpUtil call. The chosen project's
 * type decides how the detail field works: in type 1 it is picked in another screen, in type 2 it
 * is typed by hand and reference pictures may be added. Picture and detail results return through
 * onActivityResult into shared lists that the submit step reads.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_add_one_picture;
import com.zalrerio.cynodex.activity.Activity_choose_picture_to_view;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home_page.dialog.Dialog_hire_us_marketing_plan;
import com.zalrerio.cynodex.home_page.entity.Entity_accessory;
import com.zalrerio.cynodex.home_page.entity.Entity_company;
import com.zalrerio.cynodex.home_page.entity.Entity_company_service;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.activity_marketing_plan.Activity_detail_demand;
import com.zalrerio.cynodex.order.activity_marketing_plan.Activity_marketing_plan_order_details;
import com.zalrerio.cynodex.order.adapter.Adapter_evaluate_picture;
import com.zalrerio.cynodex.order.dialog.Dialog_ios;
import com.zalrerio.cynodex.user_center.activity.Activity_message_center;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 雇佣我们（营销方案）
 */
public class Activity_hire_us_marketing_plan extends BaseFragmentActivity {
    /**
     * Intent extra key for the company id; intent() writes it and init() reads it back, with 0
     * when it is absent.
     */
    private static final String ID = "ID";
    /**
     * Request codes that tell the picture and detail results apart in onActivityResult; they must
     * stay distinct from one another.
     */
    private final int requestCode_Image = 0;
    public static final int requestCode_Activity_detail_demand = 2;
    private final int requestCode_Image_delete = 1;
    @ViewInject(R.id.ll_reference_picture)
    private LinearLayout ll_reference_picture;// 参考图片
    @ViewInject(R.id.mgv_picture)
    private MyGridView mgv_picture;// 参考图片
    @ViewInject(R.id.btn_upload_pictures)
    private Button btn_upload_pictures;
    @ViewInject(R.id.iv_head_portrait)
    private ImageView iv_head_portrait;// 头像
    @ViewInject(m.xin.com.cynodex.R.id.tv_name)
    private TextView tv_name;// 名称
    @ViewInject(R.id.tv_turnover)
    private TextView tv_turnover;// 成交额
    @ViewInject(R.id.tv_trading_volume)
    private TextView tv_trading_volume;// 成交量
    @ViewInject(R.id.et_bid)
    private EditText et_bid;// 出价
    @ViewInject(R.id.et_services)
    private EditText et_services;// 服务项目
    @ViewInject(R.id.sv)
    private ScrollView sv;
    @ViewInject(R.id.et_detail)
    private EditText et_detail;// 详细需求
    @ViewInject(R.id.et_service_type)
    private EditText et_service_type;// 服务类型
    @ViewInject(R.id.btn)
    private Button btn;

    /**
     * Set only when the shop reply arrives; add() reads its first server_type_opt entry, so an
     * order can be sent only after that reply.
     */
    private Entity_company entity;
    /**
     * The currently chosen service project; it stays null until the shop reply, and while it is
     * null the submit button does nothing.
     */
    private Entity_company_service services;
    private int company_id;
    private Dialog_ios dialog_ios;
    private Dialog_hire_us_marketing_plan dialog;
    /**
     * Uploaded reference pictures, each with its server url, name and local path; the grid adapter
     * is given this same list, so it is changed in place rather than reassigned.
     */
    private List<Entity_accessory> list_reference_picture = new ArrayList<Entity_accessory>();// 参考图片
    /**
     * Detail options wrapped as service entities, so the detail screen can mark which ones are
     * selected.
     */
    private List<Entity_company_service> list_detail = new ArrayList<Entity_company_service>();// 服务详情
    /**
     * Local path of the picture being uploaded; the upload reply handler copies it into the new
     * accessory.
     */
    private String imageAbsolutePath;
    private MyHandler _MyHandler = new MyHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case matches the request code passed to the HttpUtil call that produced the
            // reply.
            switch (msg.what) {
                case to_market_plan_demand:// 雇佣店铺详情
                    JSONObject obj = (JSONObject) msg.obj;
                    JSONObject data = obj.optJSONObject("data");
                    entity = JSON.parseObject(data.toString(), Entity_company.class);
                    ImageUtil.showImage(Activity_hire_us_marketing_plan.this, entity.getLogo(), iv_head_portrait);
                    tv_name.setText(entity.getShop_name());
                    Tools.setShopLevel(Activity_hire_us_marketing_plan.this, tv_name, entity.getShop_level());
                    tv_turnover.setText(entity.getSum());
                    tv_trading_volume.setText(entity.getStroke());

                    // The first service type and the first project are the defaults; setServices
                    // then sets up the detail field for that project's type.
                    et_service_type.setText(entity.getServer_type_opt().get(0).getName());
                    services = entity.getServer_project().get(0);
                    // Each detail item string becomes an unselected entity; e.g. items A and B
                    // give two entries that the detail screen can mark.
                    for (int i = 0; i < entity.getDetail_items().size(); i++) {
                        Entity_company_service s = new Entity_company_service();
                        s.setName(entity.getDetail_items().get(i));
                        list_detail.add(s);
                    }

                    setServices();

                    // The project dialog is built only here, so tapping the project field before
                    // the reply does nothing, because myOnClick checks for null.
                    dialog = new Dialog_hire_us_marketing_plan(Activity_hire_us_marketing_plan.this, entity.getServer_project(),
                            new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> arg0, View arg1,
                                                        int position, long arg3) {
                                    // Choosing a project marks it in the dialog and runs
                                    // setServices, which clears any detail already entered.
                                    dialog.setSelected(position);
                                    services = entity.getServer_project().get(position);
                                    setServices();
                                    dialog.dismiss();
                                }
                            });
                    break;
                case add:// 雇佣
                    JSONObject json = (JSONObject) msg.obj;
                    // The reply's data string goes to the order details screen, and this screen
                    // then closes so the user does not come back to the submitted form.
                    Activity_marketing_plan_order_details.intent(Activity_hire_us_marketing_plan.this, (json.optString("data")));
                    showToast("雇佣成功");
                    finish();
                    break;
                case HttpUtil.upload_single:// 上传图片
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    JSONObject data2 = jsonObject.optJSONObject("data");
                    Entity_accessory entity_accessory = new Entity_accessory();
                    entity_accessory.setUrl(data2.optString("url"));
                    entity_accessory.setName(data2.optString("name"));
                    entity_accessory.setFilePath(imageAbsolutePath);
                    // The new picture is added to the shared list, and the grid replaces the
                    // upload button; the grid's extra last cell lets the user add more.
                    list_reference_picture.add(entity_accessory);
                    adapter.notifyDataSetChanged();
                    mgv_picture.setAdapter(adapter);
                    btn_upload_pictures.setVisibility(View.GONE);
                    mgv_picture.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    private Adapter_evaluate_picture adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_hire_us_marketing_plan;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("雇佣我们");
        Tools.setPricePoint(et_bid);

        // company_id is 0 when the extra is missing, and it is sent as-is in both requests.
        company_id = getIntent().getIntExtra(ID, 0);

        // The adapter holds list_reference_picture itself, so later changes show up after
        // notifyDataSetChanged.
        adapter = new Adapter_evaluate_picture(this, 4);
        adapter.setData(list_reference_picture);
        mgv_picture.setAdapter(adapter);

        setListener();

        // One confirmation dialog serves both the toolbar back button and the hardware back key;
        // confirming closes the screen.
        dialog_ios = new Dialog_ios(this, "编辑未完成，您确认要离开？", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog_ios.dismiss();
                finish();
            }
        });
        tb_ib_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog_ios.show();
            }
        });
        // The shop request starts at once; the form stays mostly empty until the handler gets the
        // reply.
        to_market_plan_demand();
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

    /**
     * Attached to the detail field only in type 1 mode; it opens the selection screen with the
     * current list_detail, so earlier selections are carried along.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            Activity_detail_demand.intent(Activity_hire_us_marketing_plan.this, (ArrayList<Entity_company_service>) list_detail);
        }
    };

    private void setListener() {
        mgv_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid shows one extra cell after the pictures, at index size, which acts as
                // the add button; with 2 pictures, position 2 opens the picker and positions 0 and
                // 1 open the viewer.
                if (position == list_reference_picture.size()) {
                    startActivityForResult(new Intent(Activity_hire_us_marketing_plan.this, Activity_add_one_picture.class), requestCode_Image);
                } else {
                    Activity_choose_picture_to_view.intent(Activity_hire_us_marketing_plan.this, (ArrayList<Entity_accessory>) list_reference_picture, position, requestCode_Image_delete);
                }
            }
        });
        mgv_picture.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press on a picture removes it at once; a long press on the add cell is
                // ignored, and returning true consumes the event.
                if (position != list_reference_picture.size()) {
                    list_reference_picture.remove(position);
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        });

    }

    @OnClick({m.xin.com.cynodex.R.id.tb_ib_right, R.id.et_services, R.id.btn_upload_pictures, R.id.btn})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case m.xin.com.cynodex.R.id.tb_ib_right:
                startActivity(new Intent(this, Activity_message_center.class));
                break;
            case R.id.et_services:// 服务项目
                if (dialog != null) {
                    dialog.show();
                }
                break;
            case R.id.btn_upload_pictures:// 上传图片
                startActivityForResult(new Intent(this, Activity_add_one_picture.class), requestCode_Image);
                break;
            case R.id.btn:// 提交
                String detail = et_detail.getText().toString();
                String price = et_bid.getText().toString();
                // No project exists before the shop reply, so a submit at that point is dropped
                // without a message.
                if (services == null) {
                    return;
                }
                // Only project types 1 and 2 lead to a request; any other type falls through
                // without sending.
                switch (services.getType()) {
                    case 1:// 从列表中选择详细需求
                        if ("".equals(detail)) {
                            showToast("请选择详细需求");
                            return;
                        }
                        if ("".equals(price)) {
                            showToast("请输入出价");
                            return;
                        }
                        // A price that parses to zero, such as "0" or "0.00", is refused.
                        if (Double.parseDouble(price) == 0) {
                            showToast("出价不能为0元");
                            return;
                        }
                        // Type 1 sends no pictures, so both picture fields are empty strings.
                        add("", "", detail, price);
                        break;
                    case 2:// 手动输入详细需求，可附参考图片
                        if ("".equals(detail)) {
                            showToast("请输入详细需求");
                            return;
                        }
                        if ("".equals(price)) {
                            showToast("请输入出价");
                            return;
                        }
                        if (Double.parseDouble(price) == 0) {
                            showToast("出价不能为0元");
                            return;
                        }
                        // Builds two comma-joined lists, urls and names, in the same order;
                        // pictures with urls u1 and u2 give "u1,u2", and no pictures give empty
                        // strings.
                        StringBuilder sb = new StringBuilder();
                        StringBuilder sb2 = new StringBuilder();
                        for (int i = 0; i < list_reference_picture.size(); i++) {
                            Entity_accessory e = list_reference_picture.get(i);
                            if (sb.length() == 0) {
                                sb.append(e.getUrl());
                            } else {
                                sb.append("," + e.getUrl());
                            }
                            if (sb2.length() == 0) {
                                sb2.append(e.getName());
                            } else {
                                sb2.append("," + e.getName());
                            }
                        }
                        add(sb.toString(), sb2.toString(), detail, price);
                        break;
                }
                break;
        }
    }

    private void setServices() {
        et_services.setText(services.getName());
        // The detail text is cleared because it belongs to the previous project.
        et_detail.setText("");
        switch (services.getType()) {
            case 1:// 从列表中选择详细需求
                ll_reference_picture.setVisibility(View.GONE);
                // Turning off focus makes a tap fire the click listener instead of opening the
                // keyboard.
                et_detail.setFocusable(false);
                et_detail.setOnClickListener(onClickListener);
                break;
            case 2:// 手动输入详细需求，可附参考图片
                ll_reference_picture.setVisibility(View.VISIBLE);
                et_detail.setFocusable(true);
                et_detail.setFocusableInTouchMode(true);
                // The listener is removed so that typing in type 2 mode does not open the
                // selection screen.
                et_detail.setOnClickListener(null);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 登录失效重新登录后的返回
        if (requestCode == 9999) {
            if (resultCode == RESULT_OK) {
                to_market_plan_demand();
            } else {
                finish();
            }
            return;
        }
        // Cancelled or failed results are ignored for the picture and detail requests.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestCode_Image:// 上传参考图片
                    imageAbsolutePath = data.getStringExtra("imageAbsolutePath");
                    // The upload runs asynchronously; its reply arrives under
                    // HttpUtil.upload_single in the handler, which adds the picture.
                    HttpUtil.getInstance(this).upload_single(_MyHandler, imageAbsolutePath, 1);
                    break;
                case requestCode_Image_delete:// 删除参考图片
                    // clear and addAll keep the same list object that the adapter holds, so the
                    // grid shows the kept pictures.
                    list_reference_picture.clear();
                    list_reference_picture.addAll((List<Entity_accessory>) data.getSerializableExtra("List<Entity_accessory>"));
                    adapter.notifyDataSetChanged();
                    break;
                case requestCode_Activity_detail_demand:// 详细需求
                    // The returned list replaces list_detail, so the next visit to the detail
                    // screen starts from these selections.
                    list_detail = (List<Entity_company_service>) data.getSerializableExtra("List<Entity_company_service>");
                    StringBuilder sb = new StringBuilder();
                    // Joins the selected names with "、"; with A and C selected out of A, B and C,
                    // the field shows "A、C".
                    for (int i = 0; i < list_detail.size(); i++) {
                        Entity_company_service e = list_detail.get(i);
                        if (e.isSelected()) {
                            if (sb.length() == 0) {
                                sb.append(e.getName());
                            } else {
                                sb.append("、" + e.getName());
                            }
                        }
                    }
                    et_detail.setText(sb.toString());
                    break;
            }
        }
    }

    /**
     * Request code for the shop fetch and its case label in the handler; it must differ from the
     * other codes handled there.
     */
    private final int to_market_plan_demand = 0;

    private void to_market_plan_demand() {
        // User id, token and company id all go into path segments; no body parameters are sent.
        HttpUtil.getInstance(this).get("Xdb/Demand/to_market_plan_demand/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" +
                UserCache.getInstance(this).getToken() + "/company_id/" + company_id, null, true, to_market_plan_demand, _MyHandler);
    }

    private final int add = 1;

    /**
     * plane_pics and plane_alt are the comma-joined picture urls and names. The method reads
     * entity and services, so it must run only after the shop data has loaded.
     */
    private void add(String plane_pics, String plane_alt, String detail_request, String total_price) {
        RequestParams params = new RequestParams();
        // category and mode are fixed values; the service type and its name come from the first
        // server_type_opt entry, matching the type shown in et_service_type.
        params.addBodyParameter("category", "6");
        params.addBodyParameter("server_type", entity.getServer_type_opt().get(0).getType() + "");
        params.addBodyParameter("mode", "1");
        params.addBodyParameter("company_id", company_id + "");
        params.addBodyParameter("server_type_name", entity.getServer_type_opt().get(0).getName());
        params.addBodyParameter("server_project", services.getName());
        params.addBodyParameter("detail_request", detail_request);
        params.addBodyParameter("plane_pics", plane_pics);
        params.addBodyParameter("plane_alt", plane_alt);
        params.addBodyParameter("total_price", total_price);
        HttpUtil.getInstance(this).post("Xdb/Demand/add/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" +
                UserCache.getInstance(this).getToken(), params, true, add, _MyHandler);
    }

    /**
     * Starts this screen for a company by putting company_id under the ID extra.
     */
    public static void intent(Context context, int company_id) {
        Intent intent = new Intent(context, Activity_hire_us_marketing_plan.class);
        intent.putExtra(ID, company_id);
        context.startActivity(intent);
    }
}
