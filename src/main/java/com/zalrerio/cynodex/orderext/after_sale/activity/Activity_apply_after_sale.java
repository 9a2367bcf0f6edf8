/*
 * Collects an after-sale request for one order and posts it to the server. The user must pick a
 * reason from a server-supplied list shown in a radio dialog, type a problem description, and
 * upload at least one proof picture. When the launching intent carries a reject_id above 0, the
 * screen first loads that existing request and pre-fills it, so that submitting modifies it
 * instead. Every network reply comes back to _MyHandler keyed by msg.what, and it updates the
 * shared state: the voucher list that backs the picture grid, the isSelectReason flag and the
 * reason dialog. A picked image's local path waits in imageAbsolutePath until its upload reply
 * adds the image to voucher.
 */
package com.zalrerio.cynodex.orderext.after_sale.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.zalrerio.cynodex.entity.Entity_category;
import com.zalrerio.cynodex.home_page.dialog.Dialog_radio_button_list;
import com.zalrerio.cynodex.home_page.entity.Entity_accessory;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.adapter.Adapter_evaluate_picture;
import com.zalrerio.cynodex.order.entity.Entity_refund;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提交退换货申请页面
 */
public class Activity_apply_after_sale extends BaseFragmentActivity {

    /**
     * Intent extra keys written by intent() and read back in init().
     */
    private static final String ORDER_NO = "ORDER_NO";
    private static final String REJECT_ID = "REJECT_ID";

    @ViewInject(R.id.tv_reason)
    private TextView tv_reason;

    @ViewInject(R.id.et_request_service)
    private EditText et_request_service;

    @ViewInject(R.id.tv_explain)
    private TextView tv_explain;

    @ViewInject(R.id.et_reason)
    private EditText et_reason;

    @ViewInject(R.id.et_explain)
    private EditText et_explain;

    @ViewInject(R.id.btn)
    private Button btn;

    @ViewInject(R.id.mgv)
    private MyGridView mgv;

    @ViewInject(R.id.ll_reason)
    private LinearLayout ll_reason;

    @ViewInject(R.id.sv)
    private ScrollView sv;

    private Dialog_radio_button_list<Entity_category> dialog;

    private String order_no;
    /**
     * Holds 0 when the extra is absent. A value above 0 means an existing request is being edited,
     * and the value is sent unchanged on submit.
     */
    private int reject_id;
    /**
     * et_reason starts with placeholder text, so this flag rather than the field's text shows
     * whether a real reason exists. It is set by a dialog pick or by loading an existing request.
     */
    private boolean isSelectReason;
    /**
     * Backs the grid adapter. The grid position equal to its size is handled as the add-picture
     * cell.
     */
    private List<Entity_accessory> voucher = new ArrayList<>();
    /**
     * Carries the picked file's path from onActivityResult to the upload reply; a second pick
     * before that reply arrives overwrites it.
     */
    private String imageAbsolutePath;
    private Adapter_evaluate_picture adapter;
    private Entity_refund entity;
    private List<Entity_category> list_reason;

    private final int requestCode_select_image = 0;
    private final int requestCode_delete_image = 1;

    @Override
    public int getLayout() {
        return R.layout.activity_returns_refunds;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        order_no = getIntent().getStringExtra(ORDER_NO);
        reject_id = getIntent().getIntExtra(REJECT_ID, 0);
        tb_tv.setText("申请售后");
        tb_ib_right.setVisibility(View.GONE);
        et_request_service.setText("售后");
        tv_reason.setText("申请原因：");
        et_reason.setText("请选择申请原因");
        tv_explain.setText("问题描述：");

        // Edit mode: relabel the button and fetch the existing request, whose reply arrives under
        // edit_refund.
        if (reject_id > 0) {
            btn.setText("修改申请");
            edit_refund();
        }

        // The reason dialog is built only when this reply arrives, so taps on the reason row do
        // nothing until then.
        HttpUtil.getInstance(this).get_reason_list(_MyHandler, 3);

        adapter = new Adapter_evaluate_picture(this, 3);
        adapter.setData(voucher);
        mgv.setAdapter(adapter);
        mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping past the last picture, e.g. position 2 with two pictures, opens the
                // picker; any lower position opens the viewer.
                if (i == voucher.size()) {
                    startActivityForResult(new Intent(Activity_apply_after_sale.this, Activity_add_one_picture.class), requestCode_select_image);
                } else {
                    // The viewer hands back the possibly shortened list under
                    // requestCode_delete_image.
                    Activity_choose_picture_to_view.intent(Activity_apply_after_sale.this, (ArrayList<Entity_accessory>) voucher, i, requestCode_delete_image);
                }
            }
        });

        mgv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Long-pressing a picture removes it at once with no confirmation; the add cell is
                // ignored.
                if (i != voucher.size()) {
                    voucher.remove(i);
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        });

    }

    @OnClick({R.id.et_reason, R.id.btn, R.id.ll_reason})
    private void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn:
                // Still holds the placeholder unless a reason was chosen, which is why the
                // isSelectReason check comes first.
                String selectReason = et_reason.getText().toString();
                String problemDescription = et_explain.getText().toString();

                if (!isSelectReason) {
                    showToast("请选择申请原因");
                    return;
                }

                // Only an exactly empty description is rejected; text made of spaces passes.
                if ("".equals(problemDescription)) {
                    showToast("请输入问题描述");
                    return;
                }

                if (voucher.size() < 1) {
                    showToast("请上传凭证");
                    return;
                }

                // Joins the uploaded URLs with commas, e.g. URLs "a" and "b" give "a,b"; one
                // picture gives just its URL.
                StringBuilder stringBuilder = new StringBuilder();
                for (int k = 0; k < voucher.size(); k++) {
                    if (k == 0) {
                        stringBuilder.append(voucher.get(k).getUrl());
                    } else {
                        stringBuilder.append("," + voucher.get(k).getUrl());
                    }
                }

                do_apply_refund(selectReason, problemDescription, stringBuilder.toString());

                break;
            case R.id.et_reason:
            case R.id.ll_reason:
                if (dialog != null) {
                    dialog.show();
                }
                break;
        }
    }

    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case edit_refund://编辑售后
                    // Edit reply: fills the reason and description and appends each stored picture
                    // URL to voucher without a local file path. Voucher is not cleared first.
                    JSONObject jsonObject = ((JSONObject) msg.obj).optJSONObject("data");
                    entity = JSON.parseObject(jsonObject.toString(), Entity_refund.class);
                    et_reason.setText(entity.getReason());
                    et_explain.setText(entity.getDesc());
                    for (int k = 0; k < entity.getPics_arr().size(); k++) {
                        Entity_accessory _Entity_accessory = new Entity_accessory();
                        _Entity_accessory.setUrl(entity.getPics_arr().get(k));
                        voucher.add(_Entity_accessory);
                    }
                    adapter.notifyDataSetChanged();
                    // A loaded request already has a reason, so submission is allowed without
                    // reopening the dialog.
                    isSelectReason = true;
                    break;
                case HttpUtil.get_reason_list://通过接口来获取退换货原因
                    JSONArray jsonArray = ((JSONObject) msg.obj).optJSONArray("data");
                    list_reason = JSON.parseArray(jsonArray.toString(), Entity_category.class);

                    // Each dialog pick marks the row, writes the chosen name into et_reason, sets
                    // the flag and closes the dialog.
                    dialog = new Dialog_radio_button_list<Entity_category>(Activity_apply_after_sale.this, list_reason, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            dialog.setSelected(position);
                            et_reason.setText(list_reason.get(position).getName());
                            isSelectReason = true;
                            dialog.dismiss();

                        }

                    }) {
                        @Override
                        public void convert(TextView textView, Entity_category arg2) {
                            textView.setText(arg2.getName());
                        }
                    };
                    break;
                case do_apply_refund://提交售后申请
                    // reject_id decides the toast text. RESULT_OK lets the opener refresh before
                    // this screen closes.
                    if (reject_id < 1) {
                        showToast("提交申请成功");
                    } else {
                        showToast("修改申请成功");
                    }

                    setResult(RESULT_OK);
                    finish();

                    break;
                case HttpUtil.upload_single://上传凭证图片
                    // Upload reply: pairs the server URL, which is what gets submitted, with the
                    // local path of the picked file.
                    JSONObject jsonObject2 = ((JSONObject) msg.obj).optJSONObject("data");
                    Entity_accessory _Entity_accessory = new Entity_accessory();
                    _Entity_accessory.setUrl(jsonObject2.optString("url"));
                    _Entity_accessory.setFilePath(imageAbsolutePath);
                    voucher.add(_Entity_accessory);
                    adapter.notifyDataSetChanged();
                    mgv.setAdapter(adapter);
                    break;
            }
        }
    };

    /**
     * 返回回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored; on RESULT_OK, data is read without a null check.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case requestCode_select_image:
                    imageAbsolutePath = data.getStringExtra("imageAbsolutePath");
                    HttpUtil.getInstance(this).upload_single(_MyHandler, imageAbsolutePath);
                    break;
                case requestCode_delete_image:
                    voucher.clear();
                    // Replaces the contents of the same list object instead of assigning a new
                    // one, so the adapter, which was given voucher, sees the change.
                    voucher.addAll((List<Entity_accessory>) data.getSerializableExtra("List<Entity_accessory>"));
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Reply code for the edit fetch; it must differ from every other case value in the handler.
     */
    private final int edit_refund = 0;

    /**
     * 获取待修改的售后申请
     */
    private void edit_refund() {
        // GET request whose path carries the user id, token, order number and reject_id.
        HttpUtil.getInstance(this).get("Xdb/Saleservice/edit_refund" + "/user_id/" + UserCache.getInstance(this).getUserId()
                + "/token/" + UserCache.getInstance(this).getToken() + "/order_no/" + order_no + "/reject_id/" + reject_id, null, true, edit_refund, _MyHandler);

    }

    private final int do_apply_refund = 1;

    /**
     * 提交售后申请
     */
    private void do_apply_refund(String reason, String desc, String pics) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_no", order_no);
        // Sent as "0" for a new request, or as the edited request's id.
        params.addBodyParameter("reject_id", "" + reject_id);
        params.addBodyParameter("reason", reason);
        params.addBodyParameter("desc", desc);
        params.addBodyParameter("pics", pics);


        HttpUtil.getInstance(Activity_apply_after_sale.this).post("Xdb/Saleservice/do_apply_refund" + "/user_id/" + UserCache.getInstance(Activity_apply_after_sale.this).getUserId()
                + "/token/" + UserCache.getInstance(Activity_apply_after_sale.this).getToken(), params, true, do_apply_refund, _MyHandler);

    }

    /**
     * @param order_no  订单编号
     * @param reject_id 售后服务单号
     */
    public static void intent(Activity activity, String order_no, int reject_id) {
        Intent intent = new Intent(activity, Activity_apply_after_sale.class);
        intent.putExtra(ORDER_NO, order_no);
        intent.putExtra(REJECT_ID, reject_id);
        // Started for a result with request code 0, so the opener's onActivityResult learns of a
        // successful submit.
        activity.startActivityForResult(intent, 0);
    }
}
