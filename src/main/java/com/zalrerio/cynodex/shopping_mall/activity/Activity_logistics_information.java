/*
 * Lets the user enter return-shipment details for a refund. The seller's address, recipient and
 * phone are prefilled from the Entity_refund_returns passed in the intent, the carrier is picked
 * from a radio-list dialog, and the tracking number is typed in. On submit the entries are
 * checked, then posted with the refund id to an endpoint whose path carries the user id and token.
 * When _MyHandler gets the do_logistics reply it shows a toast, returns RESULT_OK and finishes,
 * which reaches the caller because intent() starts this screen for a result.
 */
package com.zalrerio.cynodex.shopping_mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.entity.Constants;
import com.zalrerio.cynodex.entity.Entity_category;
import com.zalrerio.cynodex.home_page.dialog.Dialog_radio_button_list;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_refund_returns;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;

import java.util.List;

/**
 * description：物流信息
 */

public class Activity_logistics_information extends BaseFragmentActivity {

    @ViewInject(R.id.et_seller_address)
    private EditText et_seller_address;
    @ViewInject(R.id.et_recipients)
    private EditText et_recipients;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.et_logistics_company)
    private EditText et_logistics_company;
    @ViewInject(R.id.et_returns_number)
    private EditText et_returns_number;
    @ViewInject(R.id.btn)
    private Button btn;
    /**
     * Carrier choices from Constants, indexed by the same positions as the dialog rows.
     */
    private List<Entity_category> list_logistics_company;
    private Dialog_radio_button_list<Entity_category> dialog;
    private Entity_refund_returns entity;
    /**
     * Becomes true once a carrier is picked in the dialog and is never reset, so submit needs only
     * one pick.
     */
    private boolean isSelect;

    /**
     * Request code tagging the submit request; the handler reacts only to replies that carry it.
     */
    private final int do_logistics = 0;
    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == do_logistics) {
                showToast("提交物流信息成功");
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("填写物流信息");
        tb_ib_right.setVisibility(View.GONE);
        // The extra must be present, as intent() ensures, because the prefill below dereferences
        // it.
        entity = (Entity_refund_returns) getIntent().getSerializableExtra("Entity_refund_returns");
        et_seller_address.setText(entity.getRefund_address());
        et_recipients.setText(entity.getRefund_taker_name());
        et_phone.setText(entity.getRefund_tel());
        list_logistics_company = Constants.getLogisticsCompany();
        dialog = new Dialog_radio_button_list<Entity_category>(Activity_logistics_information.this, list_logistics_company, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the picked row, copies its name into the carrier field and closes the
                // dialog.
                dialog.setSelected(position);
                et_logistics_company.setText(list_logistics_company.get(position).getName());
                isSelect = true;
                dialog.dismiss();
            }
        }) {
            @Override
            public void convert(TextView tv, Entity_category entity) {
                tv.setText(entity.getName());
            }
        };
    }

    @OnClick({R.id.et_logistics_company, R.id.btn})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.et_logistics_company:
                dialog.show();
                break;
            case R.id.btn:
                // The carrier sent is the text of the field, which the dialog filled in.
                String logistics_company = et_logistics_company.getText().toString();
                String returns_number = et_returns_number.getText().toString();
                if (!isSelect) {
                    showToast("请选择物流公司");
                } else if ("".equals(returns_number)) {
                    showToast("请填写退货单号");
                } else {
                    do_logistics(logistics_company, returns_number);
                }
                break;
        }
    }

    private void do_logistics(String express, String express_no) {
        RequestParams params = new RequestParams();
        // id is the refund record's id; express and express_no are the carrier name and the
        // tracking number.
        params.addBodyParameter("id", entity.getId() + "");
        params.addBodyParameter("express", express);
        params.addBodyParameter("express_no", express_no);
        HttpUtil.getInstance(Activity_logistics_information.this).post("User/Mallorder/do_logistics/user_id/" + UserCache.getInstance(Activity_logistics_information.this).getUserId() + "/token/" + UserCache.getInstance(Activity_logistics_information.this).getToken(), params, true, do_logistics, _MyHandler);
    }

    public static void intent(Activity context, Entity_refund_returns entity) {
        Intent intent = new Intent(context, Activity_logistics_information.class);
        intent.putExtra("Entity_refund_returns", entity);
        // Request code 0, together with RESULT_OK on success, lets the caller detect the
        // submission in onActivityResult.
        context.startActivityForResult(intent, 0);

    }

    @Override
    public int getLayout() {
        return R.layout.activity_logistics_information;
    }
}
