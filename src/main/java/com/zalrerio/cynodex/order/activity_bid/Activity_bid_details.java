/*
 * Shows one supplier's bid on an order and lets the user judge it or comment on it. The header
 * first comes from the Entity_bid_supplier passed in the launching Intent, then is refreshed by a
 * bid_detail POST whose reply lands in _MyHandler. The win, alternative and eliminate buttons open
 * confirmation dialogs that send change_status. The comment panel sends add_rate. Every request
 * reuses order_no, the entity's shop id and the first bid record, and the handler routes each
 * reply by its message code, re-fetching details after a status change or a comment.
 */
package com.zalrerio.cynodex.order.activity_bid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.adapter.Adapter_bid_details;
import com.zalrerio.cynodex.order.entity.Entity_bid_content;
import com.zalrerio.cynodex.order.entity.Entity_bid_supplier;
import com.zalrerio.cynodex.shopping_mall.dialog.Dialog_remind;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.InputMethodUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.widget.MyListView;

import org.json.JSONObject;

/**
 * 投标详情界面
 */

public class Activity_bid_details extends BaseFragmentActivity {

    @ViewInject(R.id.iv)
    private ImageView iv;

    @ViewInject(R.id.tv_company)
    private TextView tv_company;

    @ViewInject(R.id.tv_bid)
    private TextView tv_bid;

    @ViewInject(R.id.tv_turnover)
    private TextView tv_turnover;

    @ViewInject(R.id.tv_win_bid)
    private TextView tv_win_bid;

    @ViewInject(R.id.tv_alternative)
    private TextView tv_alternative;

    @ViewInject(R.id.tv_weed_out)
    private TextView tv_weed_out;

    @ViewInject(R.id.mlv)
    private MyListView mlv;

    @ViewInject(R.id.et_comment)
    private EditText et_comment;

    @ViewInject(R.id.tv_comment)
    private TextView tv_comment;

    @ViewInject(R.id.ll_send_comment)
    private LinearLayout ll_send_comment;

    @ViewInject(R.id.tv_send)
    private TextView tv_send;

    @ViewInject(R.id.sv)
    private ScrollView sv;

    @ViewInject(R.id.iv_state)
    private ImageView iv_state;

    /**
     * Each confirmation dialog is built once in init with the shop name from the intent's entity,
     * so its text is not rebuilt when a later bid_detail reply replaces entity.
     */
    private Dialog_remind dialog_win_bid;

    private Dialog_remind dialog_alternative;

    private Dialog_remind dialog_weed_out;

    /**
     * Intent extra key for the order number; the supplier entity travels under the literal key
     * "Entity_bid_supplier", used in both intent() and init.
     */
    private static final String ORDER_NO = "ORDER_NO";

    private String order_no = "";

    /**
     * Set from the Intent in init and replaced by every bid_detail reply; clicks and requests all
     * read element 0 of its bid record list, so that list must hold at least one record.
     */
    private Entity_bid_supplier entity;

    private Adapter_bid_details adapter;

    /**
     * Reply codes handed to HttpUtil.post and matched by the handler's switch, so the three values
     * must stay distinct.
     */
    private final int bid_detail = 0;

    private final int change_status = 1;

    private final int add_rate = 2;

    //消息回调接口
    private MyHandler _MyHandler = new MyHandler(this) {
        // Runs on the main thread for each finished request and dispatches on msg.what to the
        // matching bid_detail, change_status or add_rate reply.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case bid_detail:
                    // The reply's "data" object is re-serialised and parsed with fastjson,
                    // replacing the entity that came from the Intent.
                    JSONObject obj = ((JSONObject) msg.obj).optJSONObject("data");
                    entity = JSON.parseObject(obj.toString(), Entity_bid_supplier.class);
                    ImageUtil.showImage(Activity_bid_details.this, entity.getShop_logo(), iv);
                    tv_company.setText(entity.getShop_name());
                    tv_bid.setText(entity.getSum());
                    tv_turnover.setText(entity.getStroke());
                    if (entity.getBid_record().get(0).getStatus() == 1) {//判断是否中标
                        iv_state.setVisibility(View.VISIBLE);
                    } else {
                        iv_state.setVisibility(View.INVISIBLE);
                    }
                    // Status of the first bid record picks the highlighted button: 1 won, 2
                    // alternative, 3 eliminated; any other value leaves the three selection states
                    // as they were.
                    switch (entity.getBid_record().get(0).getStatus()) {
                        case 1:
                            tv_win_bid.setSelected(true);
                            tv_alternative.setSelected(false);
                            tv_weed_out.setSelected(false);
                            break;
                        case 2:
                            tv_win_bid.setSelected(false);
                            tv_alternative.setSelected(true);
                            tv_weed_out.setSelected(false);
                            break;
                        case 3:
                            tv_win_bid.setSelected(false);
                            tv_alternative.setSelected(false);
                            tv_weed_out.setSelected(true);
                            break;
                    }
                    // The same record list feeds the adapter, and notifyDataSetChanged redraws the
                    // rows.
                    adapter.setData(entity.getBid_record());
                    adapter.notifyDataSetChanged();
                    break;
                case change_status:
                    showToast("操作成功");
                    // Re-fetches so the buttons reflect the new status, and sets RESULT_OK so the
                    // caller that used startActivityForResult sees that a change happened.
                    bid_detail();
                    setResult(RESULT_OK);
                    break;
                case add_rate:
                    showToast("发表评论成功");
                    // After a posted comment the input is cleared, details reloaded and the panel
                    // hidden again.
                    et_comment.setText("");
                    bid_detail();
                    ll_send_comment.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Starts this screen for a result with request code 0; the entity must be Serializable, since
     * init reads it back with getSerializableExtra.
     */
    public static void intent(Activity from, String order_no,
                              Entity_bid_supplier entity_bid_supplier) {
        Intent intent = new Intent(from, Activity_bid_details.class);
        intent.putExtra(ORDER_NO, order_no);
        intent.putExtra("Entity_bid_supplier", entity_bid_supplier);
        from.startActivityForResult(intent, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_bid_details;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("投标详情");
        tb_ib_right.setVisibility(View.GONE);

        order_no = getIntent().getStringExtra(ORDER_NO);
        entity = (Entity_bid_supplier) getIntent().getSerializableExtra("Entity_bid_supplier");

        // Fills the header from the passed entity at once, so the screen has content before the
        // network reply, using the same status rules as the handler.
        ImageUtil.showImage(this, entity.getShop_logo(), iv);
        tv_company.setText(entity.getShop_name());
        tv_bid.setText(entity.getSum());
        tv_turnover.setText(entity.getStroke());
        if (entity.getBid_record().get(0).getStatus() == 1) {//判断是否中标
            iv_state.setVisibility(View.VISIBLE);
        } else {
            iv_state.setVisibility(View.INVISIBLE);
        }
        switch (entity.getBid_record().get(0).getStatus()) {
            case 1:
                tv_win_bid.setSelected(true);
                tv_alternative.setSelected(false);
                tv_weed_out.setSelected(false);
                break;
            case 2:
                tv_win_bid.setSelected(false);
                tv_alternative.setSelected(true);
                tv_weed_out.setSelected(false);
                break;
            case 3:
                tv_win_bid.setSelected(false);
                tv_alternative.setSelected(false);
                tv_weed_out.setSelected(true);
                break;
        }
        // The adapter is created here but stays empty until the first bid_detail reply sets its
        // data.
        adapter = new Adapter_bid_details(Activity_bid_details.this);
        mlv.setAdapter(adapter);
        sv.smoothScrollTo(0, 0);
        mlv.setFocusable(false);//设置listview不获取焦点
        // Confirming sends change_status with 1 and dismisses; the alternative and eliminate
        // dialogs below send 2 and 3 the same way.
        dialog_win_bid = new Dialog_remind(this, "确认中标", "确认选择【" + entity
                .getShop_name() + "】中标？", "确认", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                change_status(1);
                dialog_win_bid.dismiss();
            }
        });
        dialog_alternative = new Dialog_remind(this, "确认备选", "确认选择【" + entity
                .getShop_name() + "】备选？", "确认", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                change_status(2);
                dialog_alternative.dismiss();
            }
        });
        dialog_weed_out = new Dialog_remind(this, "确认淘汰", "确认淘汰【" + entity
                .getShop_name() + "】？", "确认", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                change_status(3);
                dialog_weed_out.dismiss();
            }
        });
        // Loads fresh details for this order and shop right after setup.
        bid_detail();
    }

    /**
     * Guards each status button against the current first-record status before any request is
     * sent.
     */
    @OnClick({R.id.tv_win_bid, R.id.tv_alternative, R.id.tv_weed_out, R.id.tv_send,
            R.id.tv_comment})
    private void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_win_bid:
                // Win: status 1 does nothing, 3 shows a toast, anything else opens the dialog. For
                // example, an alternative bid (2) tapped here goes through the dialog to
                // change_status(1).
                int win_bid = entity.getBid_record().get(0).getStatus();
                if (win_bid == 1) {
                    //已中标，不做处理
                } else if (win_bid == 3) {
                    showToast("该投标已被淘汰");
                } else {
                    dialog_win_bid.show();
                }
                break;
            case R.id.tv_alternative:
                // Alternative: 1 and 3 show toasts, 2 does nothing, any other status opens the
                // dialog, so a won bid cannot be moved back to alternative here.
                switch (entity.getBid_record().get(0).getStatus()) {
                    case 1:
                        showToast("该投标已中标");
                        break;
                    case 2:
                        break;
                    case 3:
                        showToast("该投标已被淘汰");
                        break;
                    default:
                        dialog_alternative.show();
                        break;
                }
                break;
            case R.id.tv_weed_out:
                // Eliminate: status 1 shows a toast, 3 does nothing, so both an unset bid and an
                // alternative (2) can be eliminated.
                int weed_out = entity.getBid_record().get(0).getStatus();
                if (weed_out == 1) {
                    showToast("该投标已中标");
                } else if (weed_out == 3) {
                } else {
                    dialog_weed_out.show();
                }
                break;
            case R.id.tv_comment:
                // Toggles the comment panel. Showing it makes the EditText focusable, focuses it
                // and opens the keyboard; hiding it closes the keyboard.
                if (ll_send_comment.getVisibility() == View.GONE) {
                    ll_send_comment.setVisibility(View.VISIBLE);
                    et_comment.setFocusable(true);
                    et_comment.setFocusableInTouchMode(true);
                    et_comment.requestFocus();
                    InputMethodUtil.showInput(this, et_comment);
                } else {
                    ll_send_comment.setVisibility(View.GONE);
                    InputMethodUtil.HideKeyboard(et_comment);
                }
                break;
            case R.id.tv_send:
                String text = et_comment.getText().toString();
                // Only a completely empty string is rejected; text of spaces alone is still sent.
                if ("".equals(text)) {
                    showToast("请输入评论内容");
                } else {
                    add_rate(text);
                }
                break;
        }
    }

    /**
     * 投标详情
     */
    private void bid_detail() {
        // The user id and token from UserCache go into the URL path, and the bid_detail code
        // routes the reply to the handler's first case.
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_no", order_no);
        // shop_id is appended to an empty string to send it as text.
        params.addBodyParameter("shop_id", entity.getShop_id() + "");
        HttpUtil.getInstance(Activity_bid_details.this).post("Xdb/Orderdesignbid/bid_detail/user_id/" +
                UserCache.getInstance(Activity_bid_details.this).getUserId() + "/token/" +
                UserCache.getInstance(Activity_bid_details.this).getToken(), params,
                true, bid_detail, _MyHandler);
    }

    /**
     * 状态改变
     */
    private void change_status(int status) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_no", order_no);
        params.addBodyParameter("shop_id", entity.getShop_id() + "");
        // Sends the first record's id with the chosen status, e.g. confirming alternative posts
        // status "2" for that record.
        params.addBodyParameter("bid_record_id", entity.getBid_record().get(0).getId() + "");
        params.addBodyParameter("status", status + "");
        HttpUtil.getInstance(Activity_bid_details.this).post("Xdb/Orderdesignbid/change_status/user_id/" +
                UserCache.getInstance(Activity_bid_details.this).getUserId() + "/token/" +
                UserCache.getInstance(Activity_bid_details.this).getToken(), params,
                true, change_status, _MyHandler);
    }

    /**
     * 添加评论
     */
    private void add_rate(String content) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_no", order_no);
        // A comment is tied to the order and the first bid record only; unlike the other two
        // requests, no shop_id is sent.
        params.addBodyParameter("bid_record_id", entity.getBid_record().get(0).getId() + "");
        params.addBodyParameter("content", content);
        HttpUtil.getInstance(Activity_bid_details.this).post("Xdb/Orderdesignbid/add_rate/user_id/" +
                UserCache.getInstance(Activity_bid_details.this).getUserId()
                + "/token/" + UserCache.getInstance(Activity_bid_details.this).getToken(),
                params, true, add_rate, _MyHandler);
    }
}
