/*
 * Shows one order, passed in as a Serializable Entity_shop_order, and lets the user confirm
 * receipt by entering a payment password. On start it asks the server whether a payment password
 * is set. If not, the field is made unfocusable and both the field and the link send the user to
 * the password setup screen, and a RESULT_OK coming back re-enables the field. Submitting posts
 * the order id and password, and the success reply finishes the screen with RESULT_OK for the
 * caller that started it for a result.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.mall.Activity_commodity_details;
import com.zalrerio.cynodex.shopping_mall.adapter.Adapter_order_commodity;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_shop_order;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.MyListView;

import org.json.JSONObject;

/**
 * 确认收货
 */
public class Activity_confirm_receiving extends BaseFragmentActivity {
    /**
     * Extra key shared by the static intent helper and init.
     */
    private static final String ENTITY_SHOP_ORDER = "ENTITY_SHOP_ORDER";

    @ViewInject(R.id.tv_order_number)
    private TextView tv_order_number;//订单编号
    @ViewInject(R.id.tv_creation_time)
    private TextView tv_creation_time;//创建时间
    @ViewInject(R.id.fl_shop_name)
    private FrameLayout fl_shop_name;
    @ViewInject(R.id.tv_shop_name)
    private TextView tv_shop_name;//商铺名称
    @ViewInject(R.id.tv_freight)
    private TextView tv_freight;//运费
    @ViewInject(R.id.tv_actually_paid)
    private TextView tv_actually_paid;//实际支付
    @ViewInject(R.id.mlv)
    private MyListView mlv;//内容
    @ViewInject(R.id.et_payment_code)
    private EditText et_payment_code;//支付密码
    @ViewInject(R.id.tv_payment_code)
    private TextView tv_payment_code;//忘记支付密码？
    @ViewInject(R.id.btn)
    private Button btn;//提交

    private Adapter_order_commodity adapter;
    private Entity_shop_order entity;
    @Override
    public void init(Bundle savedInstanceState) {

        tb_tv.setText("确认收货");
        tb_ib_right.setVisibility(View.GONE);
        // The order must be present, because its fields are read straight away to fill the header.
        entity = (Entity_shop_order) getIntent().getSerializableExtra(ENTITY_SHOP_ORDER);

        tv_order_number.setText("订单编号：" + entity.getOrder_no());
        tv_creation_time.setText("创建时间：" + entity.getCreate_time());
        tv_shop_name.setText(entity.getShop_name());
        tv_freight.setText("￥"+entity.getTotal_freight());
        // Unlike the freight line above, the total is shown without a currency prefix.
        tv_actually_paid.setText(entity.getTotal_money());


        adapter = new Adapter_order_commodity(this);
        adapter.setData(entity.getItems());
        mlv.setAdapter(adapter);

        // Positions index entity.getItems(), the same list given to the adapter, so rows and items
        // line up.
        mlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item's id opens the details page.
                Activity_commodity_details.intent(Activity_confirm_receiving.this, entity.getItems().get(position).getId());
            }
        });

        //判断支付密码
        HttpUtil.getInstance(this).check_pay_pass(_MyHandler);
    }
    @OnClick({R.id.fl_shop_name, R.id.tv_payment_code, R.id.btn})
    private void myOnClick(View v){
        switch (v.getId()){
            case R.id.fl_shop_name:
                // Opens the shop page for the order's shop id.
                if(entity!=null){
                    Activity_shop_details.intent(this,entity.getShop_id());
                }
                break;
            case R.id.tv_payment_code:

                //设置支付密码
                Tools.intentPaymentCode(this,tv_payment_code);
                break;
            case R.id.btn:
                // An empty password is rejected locally with a toast, and no request is sent.
                String pay_pass=et_payment_code.getText().toString();
                if("".equals(pay_pass)){
                    showToast("请输入支付密码");
                }else {
                    receiving_goods(pay_pass);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted. RESULT_OK from the setup screen makes the field typeable
        // again, drops the redirect click listener and restores the "forgot password" label.
        if(resultCode==RESULT_OK){
            et_payment_code.setFocusable(true);
            et_payment_code.setFocusableInTouchMode(true);
            et_payment_code.setOnClickListener(null);
            tv_payment_code.setText("忘记支付密码？");

        }
    }

    /**
     * Request code for the confirm-receipt post, matched in handleMessage.
     */
    private final int receiving_goods=1;
    private MyHandler _MyHandler=new MyHandler(this){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case HttpUtil.check_pay_pass:
                    //检查支付密码是否设置
                    JSONObject json1= (JSONObject) msg.obj;
                    JSONObject data1=json1.optJSONObject("data");
                    // optBoolean yields false when the key is missing, so a reply without the flag
                    // is treated as password not set.
                    if(!data1.optBoolean("is_set_paypass")){
                        et_payment_code.setFocusable(false);
                        tv_payment_code.setText("设置支付密码");
                        et_payment_code.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showToast(getString(R.string.pay_password_is_not_set));
                                Tools.intentPaymentCode(Activity_confirm_receiving.this,tv_payment_code);
                            }
                        });
                    }
                    break;
                case receiving_goods:
                    showToast("确认收货成功");
                    // Tells the caller, started through intent() with request code 0, that receipt
                    // was confirmed before this screen closes.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    };


    @Override
    public int getLayout() {
        return R.layout.activity_confirm_receiving;
    }
    //确认收货接口

    /**
     * @param pay_pass   支付密码
     */
    private void receiving_goods( String pay_pass) {
        RequestParams params = new RequestParams();
        // Order id sent as a string body field alongside the password.
        params.addBodyParameter("id",entity.getId()+"");//订单ID
        params.addBodyParameter("pay_pass", pay_pass);//支付密码
        // The user id and token from UserCache are embedded in the URL path, not sent as body
        // parameters.
        HttpUtil.getInstance(this).post("User/Mallorder/receiving_goods/user_id/"+ UserCache.getInstance(this).getUserId()+"/token/"+UserCache.getInstance(this).getToken(), params, true, receiving_goods, _MyHandler);
    }


    public static void intent(Activity activity, Entity_shop_order entity){
        Intent intent=new Intent(activity,Activity_confirm_receiving.class);
        intent.putExtra(ENTITY_SHOP_ORDER,entity);
        // Started for a result with request code 0, so the calling activity learns about a
        // successful confirmation through its onActivityResult.
        activity.startActivityForResult(intent,0);
    }
}
