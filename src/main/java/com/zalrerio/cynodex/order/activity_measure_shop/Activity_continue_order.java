/*
 * Offers three follow-up actions: open the service company's home page for the company id from the
 * intent, go back to the main screen with its static company flag set, or open an H5 page whose
 * address carries the user's id and token. The static intent method passes the company id, and
 * init reads it once.
 */
package com.zalrerio.cynodex.order.activity_measure_shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_h5;
import com.zalrerio.cynodex.activity.Activity_main;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home.activity.Activity_company_home;
import com.zalrerio.cynodex.login.UserCache;

public class Activity_continue_order extends BaseFragmentActivity {
    @Override
    public int getLayout() {
        return R.layout.activity_continue_order;
    }

    private static final String COMPANY_ID = "COMPANY_ID";
    private int company_id;
    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("继续订单");
        tb_ib_right.setVisibility(View.GONE);
        // Defaults to 0 if the extra is absent.
        company_id = getIntent().getIntExtra(COMPANY_ID,0);
    }

    @OnClick({R.id.btn0, R.id.btn1, R.id.btn2})
    private void myOnclick(View v) {
        switch (v.getId()) {
            case R.id.btn0:
                //查看服务公司
                Activity_company_home.intent(this,company_id);
                break;
            case R.id.btn1:
                //继续订货
                Activity_main.isShowCompany = true;
                startActivity(new Intent(this, Activity_main.class));
                break;
            case R.id.btn2:
                // The user id and token from UserCache are appended to the page address as path
                // segments.
                Activity_h5.intent(this, "https://m.storefront.example/Xdb/Demand/app_to_design/user_id/"+UserCache.getInstance(this).getUserId()+"/token/"+UserCache.getInstance(this).getToken());
                break;
            default:
                break;
        }
    }

    public static void intent(Context context, int company_id){
        Intent intent = new Intent(context, Activity_continue_order.class);
        intent.putExtra(COMPANY_ID,company_id);
        context.startActivity(intent);
    }
}
