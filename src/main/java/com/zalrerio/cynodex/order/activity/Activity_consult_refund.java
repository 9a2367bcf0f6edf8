/*
 * A screen showing the negotiation history of one order's refund, with three actions: amend,
 * request or cancel customer-service intervention, and withdraw. get_broadcast_list loads the
 * history and status fields, and myHandler fills the list and sets up the action bar from them.
 * The buttons do nothing until a nonzero reject_id has loaded. Both cancel actions pass their type
 * as the reply code: reply 1 closes the screen and reply 2 reloads it. A successful return from
 * the amend screen reloads the data and passes RESULT_OK up.
 */
package com.zalrerio.cynodex.order.activity;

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
import com.zalrerio.cynodex.order.adapter.Adapter_consult_refund;
import com.zalrerio.cynodex.order.entity.Entity_refund;
import com.zalrerio.cynodex.shopping_mall.dialog.Dialog_remind;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;

import java.util.List;

import org.json.JSONObject;

public class Activity_consult_refund extends BaseFragmentActivity {
    private static final String ORDER_NO = "ORDER_NO";
    @ViewInject(R.id.lv)
    private ListView lv;
    private List<Entity_refund> list;
    private Adapter_consult_refund adapter;
    @ViewInject(R.id.ll_btn)
    private LinearLayout ll_btn;
    @ViewInject(R.id.btn1)
    private Button btn1;

    private String order_no;
    private int refund_status;
    private int reject_id;
    /**
     * Stays -1 until the first reply. In the btn1 switch, 0 shows the notice dialog, 1 cancels
     * intervention, and any other value (such as 2 or -1) does nothing.
     */
    private int is_ok_kf = -1;

    private Dialog_remind dialog;

    private MyHandler myHandler=new MyHandler(this){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case get_broadcast_list:// 协商退款列表

                    JSONObject obj=((JSONObject) msg.obj).optJSONObject("data");
                    // Besides the history list, three status fields drive the buttons:
                    // refund_status, reject_id and is_ok_kf.
                    list=JSON.parseArray(obj.optJSONArray("broadcast_lists").toString(),Entity_refund.class);

                    refund_status = obj.optInt("refund_status");
                    reject_id = obj.optInt("reject_id");
                    is_ok_kf = obj.optInt("is_ok_kf");

                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    // refund_status == 1 时隐藏操作栏
                    if(refund_status == 1){
                        ll_btn.setVisibility(View.GONE);
                    }else{
                        // 发起客服介入按钮置灰(is_ok_kf=2)
                        if(is_ok_kf == 2){
                            btn1.setBackgroundResource(R.drawable.shape_btn_bg_gray);
                            btn1.setTextColor(Color.parseColor("#ffffff"));
                            btn1.setClickable(false);
                        }
                    }
                    break;
                // The labels 1 and 2 must equal the type values passed to cancel_involved, because
                // that type is used as the reply code. The value 0 already belongs to
                // get_broadcast_list.
                case 1:// 撤销申请

                    showToast("撤销申请成功");
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 2:// 撤销客服介入后刷新数据

                    get_broadcast_list();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_consult_refund;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("协商退款");// 顶部标题
        tb_ib_right.setVisibility(View.GONE);

        order_no=getIntent().getStringExtra(ORDER_NO);

        adapter = new Adapter_consult_refund(this);
        lv.setAdapter(adapter);

        // Informational only: its single button just closes it. It is shown when is_ok_kf is 0.
        dialog=new Dialog_remind(this,"申请新店宝客服介入","退款申请发起3天后才可以申请客服介入","我知道了",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        get_broadcast_list();
    }

    @OnClick({R.id.btn0,R.id.btn1,R.id.btn2})
    private void myOnClick(View view){

        // A reject_id of 0 means nothing has loaded or no request exists, so every button is
        // ignored.
        if(reject_id == 0){
            return;
        }

        switch (view.getId()) {
            case R.id.btn0:// 修改申请
                // Opens the amend screen for a result. Its success comes back through
                // onActivityResult, which reloads this list.
                Activity_apply_refund.intent(this,order_no,reject_id);
                break;
            case R.id.btn1:// 发起客服介入

                switch (is_ok_kf) {
                    case 0:// 申请店宝客服介入
                        dialog.show();
                        break;
                    case 1:// 撤销客服介入
                        cancel_involved(2);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.btn2:// 撤销申请
                cancel_involved(1);
                break;
        }
    }

    private final int get_broadcast_list=0;
    private void get_broadcast_list(){
        // GET with user id, token and order number as path segments. The reply is handled under
        // get_broadcast_list.
        HttpUtil.getInstance(this).get("Xdb/Refund/get_broadcast_list/user_id/"
                + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken()
                + "/order_no/" + order_no,null,true,get_broadcast_list,myHandler);
    }

    // type==1撤销申请  type==2撤销客服介入
    private void cancel_involved(int type){
        // Builds the path with reject_id and type. The same type is passed as the handler code, so
        // the reply lands in case 1 or case 2.
        HttpUtil.getInstance(this).get("Xdb/Refund/cancel_involved/user_id/" + UserCache.getInstance(this).getUserId()
                + "/token/" + UserCache.getInstance(this).getToken() + "/order_no/" + order_no
                + "/reject_id/" + reject_id + "/type/" + type,null,true,type,myHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result reloads the history and forwards RESULT_OK so the calling screen can
        // refresh too.
        if (resultCode == RESULT_OK) {
            get_broadcast_list();
            setResult(RESULT_OK);
        }
    }

    /**
     * Starts this screen for a result with request code 0.
     */
    public static void intent(Activity activity, String order_no){
        Intent intent=new Intent(activity,Activity_consult_refund.class);
        intent.putExtra(ORDER_NO,order_no);
        activity.startActivityForResult(intent, 0);
    }
}
