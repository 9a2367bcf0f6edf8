/*
 * Shows the current state of one refund or return-and-refund request and offers the next action
 * for it. init reads the request id and a seller flag from the launching Intent, then prepares two
 * state icons and a reminder dialog. Each onResume refetches the request through HttpUtil, and the
 * reply comes back to _MyHandler under the reject_info code. The handler parses the "data" object
 * into entity, then uses is_agree, reject_status and handle_status to choose the status text, the
 * icon and which of the three buttons to show. The click handler reads entity, which is set only
 * after a reply has been handled.
 */
package com.zalrerio.cynodex.shopping_mall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.shopping_mall.dialog.Dialog_remind;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_refund_returns;
import com.zalrerio.cynodex.utils.HttpUtil;

import org.json.JSONObject;

public class Activity_check_changing_refunding extends BaseFragmentActivity {

    /**
     * Intent extra key for the request id. The seller flag uses the literal key "issell" instead,
     * both in intent and in init.
     */
    private static final String REJECT_ID = "REJECT_ID";
    /**
     * Taken from the launching Intent, and 0 when the extra is absent.
     */
    private int reject_id;
    /**
     * left0 is the warning icon, used for the rejected and pending states; left1 is the completion
     * icon, used for the agreed state.
     */
    private Drawable left0;
    private Drawable left1;
    /**
     * Reminder shown by btn1. Its own button only dismisses it.
     */
    private Dialog_remind dialog;
    /**
     * False unless the launcher passed true. When true, it changes the agreed return-and-refund
     * text and what btn2 does.
     */
    private boolean isSell;
    /**
     * Null until the first server reply has been parsed.
     */
    private Entity_refund_returns entity;

    @ViewInject(R.id.tv_content)
    private TextView tv_content;
    @ViewInject(R.id.tv_state)
    private TextView tv_state;
    @ViewInject(R.id.btn0)
    private Button btn0;
    @ViewInject(R.id.btn1)
    private Button btn1;
    @ViewInject(R.id.btn2)
    private Button btn2;

    /**
     * Results from started screens are not read here, because onResume reloads the request when
     * this screen returns to the front.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public int getLayout() {
        return R.layout.activity_check_changing_refunding;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("申请退款");
        tb_ib_right.setVisibility(View.GONE);

        reject_id = getIntent().getIntExtra(REJECT_ID, 0);
        isSell=getIntent().getBooleanExtra("issell",false);

        // setCompoundDrawables draws with each drawable's own bounds, so the bounds must be set or
        // the icons would not appear.
        left0 = getResources().getDrawable(R.drawable.icon_warning);
        left0.setBounds(0, 0, left0.getMinimumWidth(), left0.getMinimumHeight());
        left1 = getResources().getDrawable(R.drawable.icon_complete);
        left1.setBounds(0, 0, left1.getMinimumWidth(), left1.getMinimumHeight());
        dialog = new Dialog_remind(this, "申请新店宝客服介入", "退款/退货申请发起3天后才可以申请客服介入", "我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume means that after returning from the edit or logistics screen,
        // the updated request state is shown.
        reject_info();
    }

    @OnClick({R.id.btn0, R.id.btn1, R.id.btn2})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn0:
                // Opens the screen for editing the request, passing its type, 0 and the parsed
                // entity.
                Activity_returns_refunds.intent(this, entity.getReject_status(),0,entity);
                break;
            case R.id.btn1:
                dialog.show();
                break;
            case R.id.btn2:
                // Only a buyer (isSell false) viewing a return-and-refund (reject_status 2) can go
                // anywhere but finish. For example, with express_no "" the logistics screen opens;
                // with any other value, including null, the screen finishes.
                if(!(entity.getReject_status()==2&&!isSell))
                    finish();
                else {
                    if("".equals(entity.getExpress_no())){
                        Activity_logistics_information.intent(this, entity);
                        break;
                    }
                    else {
                        finish();
                    }
                }

                break;
        }
    }

    /**
     * A compile-time constant, so it can serve as the case label in the handler and as the request
     * code passed to HttpUtil.
     */
    private final int reject_info = 0;

    private void reject_info() {
        // The user id, token and request id are embedded as path segments of a GET request. The
        // reply is delivered to _MyHandler with what set to reject_info.
        HttpUtil.getInstance(this).get("User/Mallorder/reject_info/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken() + "/"
                + "reject_id/" + reject_id, null, true, reject_info, _MyHandler);
    }

    /**
     * Returns false, so the Handler's own handleMessage also runs after this callback.
     */
    private Handler _MyHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case reject_info: {
                    // Assumes msg.obj is a JSONObject. optJSONObject gives null if "data" is
                    // missing or is not an object.
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    jsonObject = jsonObject.optJSONObject("data");

                    entity = JSON.parseObject(jsonObject.toString(), Entity_refund_returns.class);
                    // The id this screen was opened with overwrites the parsed id, so screens
                    // launched with entity receive it.
                    entity.setId(reject_id);
                    // According to the case comments, 1 means rejected, 2 agreed and 3 awaiting
                    // the merchant. Any other value leaves the views as they were.
                    switch (entity.getIs_agree()) {
                        case 1: {//被拒绝
                            tv_state.setCompoundDrawables(left0, null, null, null);

                            switch (entity.getReject_status()) {
                                case 1: {//退款
                                    tv_state.setText("商家拒绝退款申请");
                                    tv_content.setText("1.商家拒绝您的退款申请，请修改退款申请信息。\n" +
                                            "2.如果7天12小时内您未处理，退款申请将自动关闭且款自动打到商家账户上。");
                                    break;
                                }

                                case 2: {//退货退款
                                    tv_state.setText("商家拒绝退款退货申请");
                                    tv_content.setText("1.商家拒绝您的退款退货申请，请修改退款退货申请信息。\n" +
                                            "2.如果7天12小时内您未处理，退款退货申请将自动关闭且款自动打到商家账户上。");
                                    break;
                                }
                            }
                            // In the rejected state the buyer can edit the request (btn0) or ask
                            // for customer service (btn1); btn2 is hidden.
                            btn0.setVisibility(View.VISIBLE);
                            btn1.setVisibility(View.VISIBLE);
                            btn2.setVisibility(View.GONE);
                            break;
                        }

                        case 2: {//达成
                            tv_state.setCompoundDrawables(left1, null, null, null);

                            switch (entity.getReject_status()){
                                case 1: {//退款
                                    tv_state.setText("退款成功");
                                    tv_content.setText("商家已同意退款申请，买家所付的金额已通过原渠道打回买家账户。");
                                    btn0.setVisibility(View.GONE);
                                    btn1.setVisibility(View.GONE);
                                    btn2.setVisibility(View.VISIBLE);
                                    break;
                                }

                                case 2: {//退货退款
                                    btn0.setVisibility(View.GONE);
                                    btn1.setVisibility(View.GONE);
                                    btn2.setVisibility(View.VISIBLE);

                                    // Seller view: handle_status 1 means still waiting for the
                                    // goods and 2 means finished. The break at the end skips the
                                    // buyer texts below, and btn2, labelled as confirm, just
                                    // finishes.
                                    if(isSell) {
                                        tv_state.setText("等待买家寄回货品");
                                        btn2.setText("确认");
                                        switch (entity.getHandle_status()) {
                                            case 1: {
                                                tv_content.setText("等待买家填写物流信息。");
                                                break;
                                            }

                                            case 2: {
                                                tv_state.setText("退货成功");
                                                tv_content.setText("您所申请的退款金额已退至您的余额，请注意查收。");
                                                break;
                                            }
                                        }
                                        break;
                                    }

                                    tv_state.setText("商家同意退款退货");
                                    // Buyer with no tracking number yet: btn2 is relabelled for
                                    // entering logistics, matching the click path that opens the
                                    // logistics screen. The break skips the confirm label set
                                    // below.
                                    if("".equals(entity.getExpress_no())){
                                        tv_content.setText("商家已同意退款退货申请，买家应尽快退货给商家，且填写物流信息。");
                                        btn2.setText("填写物流信息");
                                        break;
                                    }
                                    // A tracking number exists, so the texts follow handle_status:
                                    // 1 means waiting for the merchant to receive, 2 means
                                    // refunded.
                                    switch (entity.getHandle_status()) {
                                        case 1: {
                                            tv_content.setText("您已上传物流单号，请及时跟进物流状态并联系商家，商家收货后您申请的退款款项将退至您的余额中。");
                                            break;
                                        }

                                        case 2: {
                                            tv_state.setText("退货成功");
                                            tv_content.setText("您所申请的退款金额已退至您的余额，请注意查收。");
                                            break;
                                        }
                                    }
                                    // Once a tracking number exists, btn2 only confirms, and
                                    // clicking it finishes the screen.
                                    btn2.setText("确认");
                                    break;
                                }

                            }

                            break;
                        }

                        case 3: {//待商家处理
                            tv_state.setCompoundDrawables(left0, null, null, null);

                            switch (entity.getReject_status()){
                                case 1: {//退款
                                    tv_state.setText("等待商家处理退款申请");
                                    tv_content.setText("1.如果商家同意，退款申请将达成。\n" +
                                            "2.如果商家拒绝，将需要您修改退款申请。\n" +
                                            "3.如果7天12小时内商家未处理，退款申请将达成。");
                                    break;
                                }

                                case 2: {//退货退款
                                    tv_state.setText("等待商家处理退款退货申请");
                                    tv_content.setText("1.如果商家同意，退款退货申请将达成并需要您退货给商家。\n" +
                                            "2.如果商家拒绝，将需要您修改退款退货申请。\n" +
                                            "3.如果7天12小时内商家未处理，退款退货申请将达成。");
                                    break;
                                }
                            }
                            // Awaiting the merchant shows the same buttons as the rejected state,
                            // so the request can still be edited or escalated.
                            btn0.setVisibility(View.VISIBLE);
                            btn1.setVisibility(View.VISIBLE);
                            btn2.setVisibility(View.GONE);

                            break;
                        }
                    }
                    break;
                }
            }
            return false;
        }
    });

    /**
     * Starts this screen with the request id and seller flag, under the same keys that init reads.
     */
    public static void intent(Context context, int reject_id,boolean isSell) {
        Intent it = new Intent(context, Activity_check_changing_refunding.class);
        it.putExtra(REJECT_ID, reject_id);
        it.putExtra("issell",isSell);
        context.startActivity(it);
    }
}
