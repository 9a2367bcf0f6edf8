/*
 * Shows the read-only agreement attached to the order passed in the intent as orderDetail. It
 * displays both parties, the period, the effective date, the two installment amounts, the total
 * and any attachment thumbnails. When the order's schedule is 2, the bottom bar offers a chat with
 * the company or agreeing; agreeing returns result code 106 to the caller and closes the page. For
 * any other schedule the buttons are hidden and the page only displays the agreement.
 */
package com.zalrerio.cynodex.orderext;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.adapter.Adapter_thumbnail;
import com.zalrerio.cynodex.orderext.dataobject.Agreement;
import com.zalrerio.cynodex.orderext.dataobject.OrderDetail;
import com.zalrerio.cynodex.orderext.ui.DoubleButtonView;
import com.zalrerio.cynodex.user_chat.activity.Activity_dialog;
import com.zalrerio.cynodex.widget.MyGridView;

public class AgreementActivity extends BaseFragmentActivity {


    @ViewInject(R.id.sv)
    ScrollView sv;

    @ViewInject(R.id.a_name)
    TextView aName;
    @ViewInject(R.id.a_platform_id)
    TextView aPlatformId;
    @ViewInject(R.id.a_shop_address)
    TextView aShopAddress;
    @ViewInject(R.id.b_name)
    TextView bName;
    @ViewInject(R.id.b_platform_id)
    TextView bPlatformId;

    @ViewInject(R.id.trade_duration)
    TextView tradeDuration;
    @ViewInject(R.id.take_effect_time)
    TextView takeEffectTime;
    @ViewInject(R.id.first_money)
    TextView firstMoney;
    @ViewInject(R.id.second_money)
    TextView secondMoney;

    @ViewInject(R.id.double_button)
    DoubleButtonView doubleButtonView;

    @ViewInject(R.id.mgv_addition_picture)
    MyGridView mgv_picture;
    @ViewInject(R.id.tv_total_money)
    TextView totalMoney;

    /**
     * 详情
     */
    OrderDetail orderDetail = null;

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("协议");
        tb_ib_right.setVisibility(View.GONE);
        if (getIntent() != null) {
            orderDetail = (OrderDetail) getIntent().getSerializableExtra("orderDetail");
        }

        if (orderDetail.order_info.schedule == 2 || orderDetail.order_info.schedule == 2) {
            doubleButtonView.setBtnLeftText("发起在线聊天");
            doubleButtonView.setBtnRightText("同意协议");
            doubleButtonView.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity_dialog.intent(AgreementActivity.this, orderDetail.company.name, orderDetail.company.real_company_id);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmAgreement();
                }
            });

        } else {
            doubleButtonView.setVisibility(View.GONE);
        }
        updateUI();
        // Scrolls back to the top once the fields are filled, so the page opens at the first
        // party's details.
        sv.smoothScrollTo(0, 0);

    }

    public void updateUI() {
        // Without an order the views keep their layout defaults.
        if (orderDetail == null)
            return;
        Agreement agreement = orderDetail.agreement;
        aName.setText("甲方: " + agreement.party_a);
        aPlatformId.setText("甲方平台ID: " + agreement.party_a_id);
        aShopAddress.setText("甲方店铺地址: " + agreement.party_a_address);

        bName.setText("乙方: " + agreement.party_b);
        bPlatformId.setText("乙方平台ID: " + agreement.party_b_id);
        tradeDuration.setText("交易周期: " + agreement.period + "天");
        takeEffectTime.setText("协议生效日期: " + agreement.effective_date);

        // The first two trusteeship entries are the first and second payments; with fewer than two
        // entries, get throws IndexOutOfBoundsException.
        String first = orderDetail.order_info.trusteeship_and_pay_price.trusteeship.get(0);
        String second = orderDetail.order_info.trusteeship_and_pay_price.trusteeship.get(1);
        String total = orderDetail.order_info.total_price;

        firstMoney.setText(first);
        secondMoney.setText(second);
        totalMoney.setText(total);

        // The grid is given an adapter only when attachments exist; otherwise it stays empty.
        if (agreement.attchement != null && agreement.attchement.size() > 0) {
            Adapter_thumbnail adapter_thumbnail = new Adapter_thumbnail(this, agreement.attchement);
            mgv_picture.setAdapter(adapter_thumbnail);
        }


    }


    private void confirmAgreement() {
        // 106 is a custom result code for the caller to check in place of RESULT_OK; no data
        // intent is returned.
        setResult(106, null);
        finish();
    }


    @Override
    public int getLayout() {
        return R.layout.orderext_activity_agreement;
    }
}
