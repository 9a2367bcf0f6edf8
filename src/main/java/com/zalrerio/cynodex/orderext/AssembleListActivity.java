/*
 * Shows the acceptance check sheet of the order passed in as orderDetail, as a one-row list, and
 * offers a chat with the company or confirming acceptance. Confirming opens PaySecondMoneyActivity
 * with the same order for the second payment. When that screen returns RESULT_OK, this page passes
 * RESULT_OK on and closes. Whether the buttons show depends on server type and schedule, which are
 * checked in two passes.
 */
package com.zalrerio.cynodex.orderext;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.orderext.dataobject.CheckSheet;
import com.zalrerio.cynodex.orderext.dataobject.OrderDetail;
import com.zalrerio.cynodex.orderext.ui.DoubleButtonView;
import com.zalrerio.cynodex.user_chat.activity.Activity_dialog;

import java.util.ArrayList;

public class AssembleListActivity extends BaseFragmentActivity {

    @ViewInject(R.id.price_list)
    private ListView priceList;
    @ViewInject(R.id.double_button)
    private DoubleButtonView doubleButtonView;

    private AssembleListAdapter checkAdapter;

    private OrderDetail orderDetail;

    private int mOrderStatus;


    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("验收");
        tb_ib_right.setVisibility(View.GONE);
        checkAdapter = new AssembleListAdapter(this);

        if (getIntent() != null) {
            orderDetail = (OrderDetail) getIntent().getSerializableExtra("orderDetail");
            mOrderStatus = orderDetail.order_info.schedule;
            if (orderDetail != null) {
                // The adapter takes a list, so the single check_sheet is wrapped in a one-element
                // list.
                ArrayList<CheckSheet> checkSheets = new ArrayList<CheckSheet>();
                checkSheets.add(orderDetail.check_sheet);
                checkAdapter.setData(checkSheets);
                // Status and server type are set before setAdapter so the first draw already has
                // them.
                checkAdapter.setOrderStatus(mOrderStatus);
                checkAdapter.setServerType(orderDetail.order_info.server_type);
                priceList.setAdapter(checkAdapter);
            }
        }

        // First pass: a construction order hides the buttons unless its schedule is 9; any other
        // case sets the texts and listeners.
        if (orderDetail.order_info.server_type == OrderExtConstant.SERVER_TYPE_CONSTRUCTION && mOrderStatus != 9) {
            doubleButtonView.setVisibility(View.GONE);
        } else {
            doubleButtonView.setBtnLeftText("发起在线聊天");
            doubleButtonView.setBtnRightText("确认验收");
            doubleButtonView.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity_dialog.intent(AssembleListActivity.this, orderDetail.company.name, orderDetail.company.real_company_id);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmAssemble();
                }
            });
        }

        // Second pass: a counter order hides the buttons unless its schedule is 10. This branch
        // never makes the view visible again, so a construction order at schedule 5 stays hidden.
        // A counter order at schedule 10, or any other server type, keeps the buttons.
        if (orderDetail.order_info.server_type == OrderExtConstant.SERVER_TYPE_COUNTER && mOrderStatus != 10) {
            doubleButtonView.setVisibility(View.GONE);
        } else {
            doubleButtonView.setBtnLeftText("发起在线聊天");
            doubleButtonView.setBtnRightText("确认验收");
            doubleButtonView.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity_dialog.intent(AssembleListActivity.this, orderDetail.company.name, orderDetail.company.real_company_id);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmAssemble();
                }
            });
        }


    }

    public void confirmAssemble() {
        Intent intent = new Intent(this, PaySecondMoneyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderDetail", orderDetail);
        intent.putExtras(bundle);
        // onActivityResult does not check this request code, so any child screen that returns
        // RESULT_OK closes this page.
        startActivityForResult(intent, OrderExtConstant.REQUEST_CODE_CONFIRM_ASSEMBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code leaves this page open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    public int getLayout() {
        return R.layout.orderext_activity_confirm_assemble;
    }
}
