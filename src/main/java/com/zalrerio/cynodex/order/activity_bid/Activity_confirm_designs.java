/*
 * Shows the fees of one design order stage and lets the user confirm that stage with a payment
 * password. Callers open it through intent(), which packs the order data into extras. init reads
 * them back, fills the amounts, the time list and the stage texts, and asks the server whether a
 * payment password is set. A button tap stores the typed password and opens a MoneyDialog;
 * confirming the dialog posts final_comfirm_and_pay. The shared _MyHandler receives both server
 * replies, and on success the activity returns RESULT_OK to its caller and closes.
 */
package com.zalrerio.cynodex.order.activity_bid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.adapter.Adapter_time;
import com.zalrerio.cynodex.orderext.dialog.MoneyDialog;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Activity_confirm_designs extends BaseFragmentActivity{



    //传递参数
    //实际支付金额
    private static final String MONEY = "MONEY";
    //当前阶段
    private static final String SCHEDULE = "SCHEDULE";
    //订单号
    private static final String ORDER_NO = "ORDER_NO";
    //方案设计费用
    private static final String ORDER_TOTAL = "ORDER_TOTAL";
    //需要支付余款
    public static final String UNPAID_AMOUNT = "UNPAID_AMOUNT";
    //已支付金额
    public static final String AMOUNT_PAID = "AMOUNT_PAID";
    private static final String DESIGNS_ID = "DESIGNS_ID";

    /**
     * Stage code from the caller; only 5, 7, 9 and 12 get their own title, button text and
     * reminder in init.
     */
    private int schedule;
    private String order_no = "";
    private String order_total = "";
    private String unpaid_amount = "";
    private String amount_paid = "";
    /**
     * Filled from the password field on each button tap and sent unchanged by
     * final_comfirm_and_pay, so the request carries the text present when the dialog was opened.
     */
    private String pay_pass = "";
    private List<String> list;
    private int designs_id;

    //最终确认并支付
    private final int final_comfirm_and_pay = 0x00;

    @ViewInject(R.id.sv)
    private ScrollView sv;

    @ViewInject(R.id.tv_order_total)
    private TextView tv_order_total;

    @ViewInject(R.id.tv_unpaid_amount)
    private TextView tv_unpaid_amount;

    @ViewInject(R.id.tv_amount_paid)
    private TextView tv_amount_paid;

    @ViewInject(R.id.mlv_time)
    private MyListView mlv_time;

    @ViewInject(R.id.et_payment_code)
    private EditText et_payment_code;
    
    @ViewInject(R.id.tv_payment_code)
    private TextView tv_payment_code;

    //提醒
    @ViewInject(R.id.tv_remind)
    private  TextView tv_remind;

    //按钮
    @OnClick({R.id.btn,R.id.tv_payment_code})
    private void myOnClick(View view){
        // The button only opens the confirmation dialog when some password was typed; the request
        // itself waits for the dialog's confirm click.
        switch (view.getId()){
            case R.id.btn:
                pay_pass = et_payment_code.getText().toString();
                if("".equals(pay_pass)){
                    showToast("请输入支付密码");
                }else{
                    dialog.show();
                }
                break;
            case R.id.tv_payment_code:
                Tools.intentPaymentCode(this,tv_payment_code);
                break;

        }
    }

    @ViewInject(R.id.btn)
    private Button btn;

    private MoneyDialog dialog;

    /**
     * Receives both server replies, told apart by msg.what: 0 equals the request code passed in
     * final_comfirm_and_pay, and 94 carries the JSON reply of the password check.
     */
    private MyHandler _MyHandler = new MyHandler(this){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    showToast("确认成功");
                    // The opener used startActivityForResult in intent(), so RESULT_OK tells it
                    // this stage was confirmed.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 94:
                    JSONObject obj = (JSONObject)msg.obj;

                    JSONObject data = obj.optJSONObject("data");
                    boolean is_set_paypass = data.optBoolean("is_set_paypass");
                    // Without a password the field cannot take focus, so a tap runs the listener
                    // below instead of opening the keyboard; onActivityResult undoes these
                    // changes.
                    if(!is_set_paypass){
                        et_payment_code.setFocusable(false);
                        tv_payment_code.setText("设置支付密码");
                        et_payment_code.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showToast(getString(R.string.pay_password_is_not_set));
                                Tools.intentPaymentCode(Activity_confirm_designs.this,tv_payment_code);
                            }
                        });
                    }
                    break;
            }
        }
    };


    @Override
    public void init(Bundle savedInstanceState) {
        tb_ib_right.setVisibility(View.GONE);

        // Missing extras fall back to 0 for the ints and null for the strings.
        schedule = getIntent().getIntExtra(SCHEDULE, 0);

        order_no = getIntent().getStringExtra(ORDER_NO);
        order_total = getIntent().getStringExtra(ORDER_TOTAL);
        unpaid_amount = getIntent().getStringExtra(UNPAID_AMOUNT);
        amount_paid = getIntent().getStringExtra(AMOUNT_PAID);
        list = (List<String>)getIntent().getSerializableExtra("List<String>");
        designs_id = getIntent().getIntExtra(DESIGNS_ID,0);

        String title = "";
        String btnContent = "";
        String money = getIntent().getStringExtra(MONEY);

        // Any other stage leaves title and button text empty and the reminder at its layout text.
        switch (schedule){
            case 5:
                title = "确认平面图";
                btnContent = "确认平面图";
                tv_remind.setText("我已确认平面图，同意支付相应款项予服务商");
                break;
            case 7:
                title = "确认效果图";
                btnContent = "确认效果图";
                tv_remind.setText("我已确认效果图，同意支付相应款项予服务商");
                break;
            case 9:
                title = "确认下单图";
                btnContent = "确认下单图";
                tv_remind.setText("我已确认下单图，同意支付相应款项予服务商");
                break;
            case 12:
                title = "设计稿验收";
                btnContent = "确认完整设计稿";
                tv_remind.setText("我已确认完整设计稿，并同意完成设计稿验收");
                break;
        }
        tv_order_total.setText(order_total);
        // unpaid_amount must be numeric text, since Double.parseDouble throws on null or on other
        // text and init stops here; the other two amounts are shown exactly as received.
        tv_unpaid_amount.setText(StrUtil.keepTwoDecimalPlaces(Double.parseDouble(unpaid_amount)));
        tv_amount_paid.setText(amount_paid);
        mlv_time.setAdapter(new Adapter_time(this,list));

        tb_tv.setText(title);
        btn.setText(btnContent);
        // Built once per screen; its confirm click sends the request first and then closes the
        // dialog.
        dialog = new MoneyDialog(this, title, btnContent+"后，服务商将收到订单的部分款项", money+"元", btnContent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final_comfirm_and_pay();
                dialog.dismiss();
            }
        });

        // Runs after the views are filled, so the reply handled in _MyHandler can change the
        // password field.
        HttpUtil.getInstance(this).check_pay_pass(_MyHandler);
    }


    //最终确认和支付
    private void final_comfirm_and_pay(){
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_no", order_no);
        // The int goes out as decimal text, so 37 is sent as "37".
        params.addBodyParameter("designs_id", designs_id+"");
        params.addBodyParameter("pay_pass",pay_pass);

        // User id and token go into the URL path and the order data into the body;
        // final_comfirm_and_pay is the what value that the handler's case 0 waits for.
        HttpUtil.getInstance(this).post("Xdb/Orderdesignbid/final_comfirm_and_pay/user_id/"+
                UserCache.getInstance(this).getUserId()+"/token/"+UserCache.getInstance(this).getToken(),
                params,true,final_comfirm_and_pay, _MyHandler);

    }

    @Override
    public int getLayout() {
        return R.layout.activity_confirm_designs;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked: any RESULT_OK is taken to mean a password now exists,
        // so the field takes input again and its tap listener is removed.
        switch (resultCode) {
            case Activity.RESULT_OK:
                et_payment_code.setFocusable(true);
                et_payment_code.setFocusableInTouchMode(true);
                et_payment_code.setOnClickListener(null);
                tv_payment_code.setText("忘记支付密码？");
                break;

            default:
                break;
        }
    }

    /**
     * 其他界面启动该Activity的方式
     */
    public static void intent(Activity activity,int schedule,String order_no,String order_total,String unpaid_amount,String amount_paid,ArrayList<String> list,int designs_id,String money){
        Intent intent = new Intent(activity,Activity_confirm_designs.class);
        intent.putExtra(SCHEDULE, schedule);

        intent.putExtra(ORDER_NO, order_no);
        intent.putExtra(ORDER_TOTAL,order_total);
        intent.putExtra(UNPAID_AMOUNT,unpaid_amount);
        intent.putExtra(AMOUNT_PAID,amount_paid);
        intent.putExtra("List<String>",list);
        intent.putExtra(DESIGNS_ID,designs_id);
        intent.putExtra(MONEY, money);

        // Request code 0; the caller sees RESULT_OK only after the confirm request succeeded.
        activity.startActivityForResult(intent,0);
    }
}
