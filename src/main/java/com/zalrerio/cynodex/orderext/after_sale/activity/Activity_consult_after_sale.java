/*
 * Shows the progress records of an order's after-sale request and offers the actions its
 * server-side state allows. init builds a reminder dialog and a confirmation dialog, then requests
 * the progress list. The reply fills the list and stores status, service_type, reject_id and
 * is_ok_kf, which decide which buttons show and what they do. Taps are ignored until that reply
 * supplies a non-zero reject_id. Action replies either refresh the progress or close the screen.
 * Child screens returning RESULT_OK trigger a refresh and pass RESULT_OK on to the opener.
 */
package com.zalrerio.cynodex.orderext.after_sale.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.dialog.Dialog_ios;
import com.zalrerio.cynodex.order.entity.Entity_refund;
import com.zalrerio.cynodex.orderext.after_sale.adapter.Adapter_consult_after_sale;
import com.zalrerio.cynodex.shopping_mall.dialog.Dialog_remind;
import com.zalrerio.cynodex.user_chat.activity.Activity_dialog;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;

import java.util.List;

import org.json.JSONObject;

/**
 * 协商售后页面
 */
public class Activity_consult_after_sale extends BaseFragmentActivity {

    private static final String ORDER_NO = "ORDER_NO";//订单编号
    private static final String COMPANY_NAME = "COMPANY_NAME";//公司名称
    private static final String COMPANY_ID = "COMPANY_ID";//公司ID

    @ViewInject(R.id.ll_2btn)
    private LinearLayout ll_2btn;

    @ViewInject(R.id.ll_btn)
    private LinearLayout ll_btn;

    @ViewInject(R.id.btn1)
    private Button btn1;

    @ViewInject(R.id.btn01)
    private Button btn01;

    @ViewInject(R.id.btn00)
    private Button btn00;

    @ViewInject(R.id.lv)
    private ListView lv;

    private Adapter_consult_after_sale adapter;
    private List<Entity_refund> list;

    private Dialog_remind dialog;
    private Dialog_ios dialog_ios;

    private String order_no;
    private int status;
    private int service_type;
    private int reject_id;
    /**
     * Stays -1 until the first reply. btn1 acts only at 0 (reminder dialog) or 1 (intervention
     * request), and 2 disables it.
     */
    private int is_ok_kf = -1;

    @Override
    public int getLayout() {
        return R.layout.activity_consult_refund;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("协商售后");
        tb_ib_right.setVisibility(View.GONE);
        order_no = getIntent().getStringExtra(ORDER_NO);
        adapter = new Adapter_consult_after_sale(this);
        lv.setAdapter(adapter);

        /**
         * 申请客服介入---提示对话框
         */
        dialog = new Dialog_remind(this, "申请新店宝客服介入", "退款申请发起3天后才可以申请客服介入", "我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        /**
         * 确认回寄信息---信息提示框
         */
        dialog_ios = new Dialog_ios(this, "请您仔细确认回寄信息", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the confirmation and closes at once without waiting for its reply.
                do_check_customer_addr();
                finish();
            }
        });
        get_broadcast_list();
    }

    @OnClick({R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn00, R.id.btn01})
    private void myOnClick(View view) {
        // reject_id is 0 before the progress reply or when the reply omits it, so every button is
        // inert in that case.
        if (reject_id == 0) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn1:
                switch (is_ok_kf) {
                    case 0:
                        dialog.show();
                        break;
                    case 1:
                        // The type argument doubles as the reply code: 2 leads to a refresh in the
                        // handler, and 1 to the cancel toast and finish.
                        cancel_involved(2);
                        break;
                }
                break;
            case R.id.btn2:
                cancel_involved(1);
                break;
            case R.id.btn01:
                // btn01 acts only for status 2 or 4; any other status makes the tap do nothing.
                switch (status) {
                    case 2://上传物流信息
                        Activity_fill_in_logistics_information.intent(Activity_consult_after_sale.this, order_no, reject_id);
                        break;
                    case 4://确认回寄信息
                        dialog_ios.show();
                        break;
                }
                break;
            case R.id.btn0://修改申请
                // A successful edit returns RESULT_OK, and onActivityResult then reloads the
                // progress.
                Activity_apply_after_sale.intent(Activity_consult_after_sale.this, order_no, reject_id);
                break;
            case R.id.btn00://消息
                // Opens the chat screen with the company name and id from the launch intent; the
                // id defaults to 0 when absent.
                Activity_dialog.intent(Activity_consult_after_sale.this, getIntent().getStringExtra(COMPANY_NAME),
                        getIntent().getIntExtra(COMPANY_ID, 0));
                break;
        }
    }

    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case get_broadcast_list://进度详情
                    JSONObject jsonObject = ((JSONObject) msg.obj).optJSONObject("data");

                    // The progress entries come from the data object's broadcast_lists array.
                    list = JSON.parseArray(jsonObject.optJSONArray("broadcast_lists").toString(), Entity_refund.class);

                    status = jsonObject.optInt("status");
                    service_type = jsonObject.optInt("service_type");
                    reject_id = jsonObject.optInt("reject_id");
                    is_ok_kf = jsonObject.optInt("is_ok_kf");
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();

                    // Only statuses 2, 4 and 5 swap the single-button row for the two-button row.
                    // For status 2, btn01 stays visible only when service_type is 2. Other
                    // statuses leave the layout unchanged.
                    switch (status) {
                        case 2:
                            ll_btn.setVisibility(View.GONE);
                            ll_2btn.setVisibility(View.VISIBLE);
                            if (service_type != 2) {
                                btn01.setVisibility(View.GONE);
                            }
                            break;
                        case 4:
                            ll_btn.setVisibility(View.GONE);
                            ll_2btn.setVisibility(View.VISIBLE);
                            btn01.setText("确认无误");
                            btn01.setVisibility(View.VISIBLE);
                            break;
                        case 5:
                            ll_btn.setVisibility(View.GONE);
                            ll_2btn.setVisibility(View.VISIBLE);
                            btn01.setVisibility(View.GONE);
                            break;
                    }

                    // At 2, btn1 is greyed and made unclickable, and nothing here turns it back
                    // on.
                    if (is_ok_kf == 2) {
                        btn1.setBackgroundResource(R.drawable.shape_btn_bg_gray);
                        btn1.setTextColor(Color.parseColor("#ffffff"));
                        btn1.setClickable(false);
                    }
                    break;
                // Cases 1 and 2 match the type values passed to cancel_involved.
                case 1://撤销申请
                    showToast("撤销申请成功");
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 2://申请客服介入
                    get_broadcast_list();
                    break;
                case do_check_customer_addr://确认回寄信息
                    get_broadcast_list();
                    break;
            }

        }
    };

    /**
     * Reply code for the progress fetch; it must not collide with 1, 2 or 3.
     */
    private final int get_broadcast_list = 0;

    /**
     * 进度详情
     */
    private void get_broadcast_list() {


        HttpUtil.getInstance(this).get("Xdb/Saleservice/get_broadcast_list" + "/user_id/" + UserCache.getInstance(this).getUserId()
                + "/token/" + UserCache.getInstance(this).getToken() + "/order_no/" + order_no, null, true, get_broadcast_list, _MyHandler);

    }

    /**
     * 申请新店宝客服介入 && 撤销申请
     */
    private void cancel_involved(int type) {


        // The same type goes into the URL path and serves as msg.what, so the handler branches on
        // the requested action.
        HttpUtil.getInstance(this).get("Xdb/Saleservice/cancel_involved" + "/user_id/" + UserCache.getInstance(this).getUserId()
                + "/token/" + UserCache.getInstance(this).getToken() + "/order_no/" + order_no + "/reject_id/" + reject_id + "/type/" + type, null, true, type, _MyHandler);

    }

    private final int do_check_customer_addr = 3;

    /**
     * 确认回寄信息
     */
    private void do_check_customer_addr() {


        HttpUtil.getInstance(this).get("Xdb/Saleservice/do_check_customer_addr" + "/user_id/" + UserCache.getInstance(this).getUserId()
                + "/token/" + UserCache.getInstance(this).getToken() + "/order_no/" + order_no + "/reject_id/" + reject_id, null, true, do_check_customer_addr, _MyHandler);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child result of RESULT_OK reloads the progress and marks this screen's own result OK
        // for its opener.
        if (resultCode == RESULT_OK) {
            get_broadcast_list();
            setResult(RESULT_OK);
        }
    }

    /**
     * @param order_no 订单编号
     */
    public static void intent(Activity activity, String order_no, String company_name, int company_id) {
        Intent intent = new Intent(activity, Activity_consult_after_sale.class);
        intent.putExtra(ORDER_NO, order_no);
        intent.putExtra(COMPANY_NAME, company_name);
        intent.putExtra(COMPANY_ID, company_id);
        // Request code 0; the opener's onActivityResult sees RESULT_OK after a cancellation or a
        // change made from here.
        activity.startActivityForResult(intent, 0);
    }
}
