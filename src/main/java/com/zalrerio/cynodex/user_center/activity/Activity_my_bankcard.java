/*
 * Shows the signed-in user's bank cards in a swipe-menu list, lets the user add, edit or delete a
 * card, and, when opened with "isChoose", returns the tapped card to the caller. init sets up the
 * swipe hint and the two swipe actions, then fetches the list, and every network reply comes back
 * through the single handler, which dispatches on msg.what. Deleting a card takes several steps: a
 * pay-password check, a dialog built from an inflated layout, an SMS code request that may first
 * demand an image code, and then the delete post. The fields at the bottom carry state between
 * those asynchronous steps, and onActivityResult reloads the list or re-enables password entry
 * when the user comes back from another screen.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.user_center.adapter.Adapter_my_bank;
import com.zalrerio.cynodex.user_center.dialog.Dialog_remind_complex;
import com.zalrerio.cynodex.user_center.entity.Entity_my_bankcard;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.SendValidateButton;
import com.zalrerio.cynodex.widget.Swipemenulistview.SwipeMenu;
import com.zalrerio.cynodex.widget.Swipemenulistview.SwipeMenuCreator;
import com.zalrerio.cynodex.widget.Swipemenulistview.SwipeMenuItem;
import com.zalrerio.cynodex.widget.Swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_my_bankcard extends BaseFragmentActivity {
    @ViewInject(R.id.mlv)
    private SwipeMenuListView smlv;

    private Adapter_my_bank adapter;
    @ViewInject(R.id.tv_add_card)
    private TextView tv_add_card;
    /**
     * Key handed to UserCache to remember that the user dismissed the swipe hint on this screen.
     */
    private final String hintIsShow = "hintIsShow_bank";

    /**
     * Request codes 0 and 1 come back as msg.what, and the handler's switch also uses HttpUtil's
     * constants as labels, so any collision would be a duplicate case label and would not compile.
     */
    private static final int REQUEST_CODE_INDEX = 0;
    private static final int REQUEST_CODE_DELETE = REQUEST_CODE_INDEX + 1;
    /**
     * Replaced wholesale by each list reply; swipe and tap positions index straight into it.
     */
    private List<Entity_my_bankcard> list_card = new ArrayList<>();
    private final int EDIT_SUCCESS = 0;

    @Override
    public int getLayout() {
        return R.layout.activity_my_bankcard;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("我的银行卡");
        tb_ib_right.setVisibility(View.GONE);
        // The hint is hidden once it has been dismissed and shown with its drawable otherwise.
        if (UserCache.getInstance(Activity_my_bankcard.this).getHintIsShow(hintIsShow)) {
            iv_swipetip.setVisibility(View.GONE);
        }
        else{
            iv_swipetip.setBackgroundResource(R.drawable.swipe_tip);
            iv_swipetip.setVisibility(View.VISIBLE);
        }
        adapter = new Adapter_my_bank(this);
        // Menu items get indexes in the order they are added, so the edit item is 0 and the delete
        // item is 1, which is what the switch in the click listener expects.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem alterItem = new SwipeMenuItem(Activity_my_bankcard.this);
                alterItem.setBackground(new ColorDrawable(Color.rgb(201, 201,
                        206)));
                // The width is converted to pixels; for example, on a screen whose density is 2.0,
                // dp2px(90) gives 180 px.
                alterItem.setWidth(dp2px(90));
                alterItem.setTitle("修改");
                alterItem.setTitleSize(18);
                alterItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(alterItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(Activity_my_bankcard.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
                        37)));
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        smlv.setMenuCreator(creator);
        smlv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Edit opens the same screen the add button opens with 0, 0, 0, but with 1
                        // and the card's id.
                        int cardId = list_card.get(position).id;
                        Activity_add_bankcard.intent(Activity_my_bankcard.this, 1, cardId, 0);
                        break;
                    case 1:
                        // The position and the card are stored before the asynchronous
                        // pay-password check, because the handler later removes delete_position
                        // and the confirm button posts entity_bankcard.id.
                        delete_position = position;
                        entity_bankcard = list_card.get(position);
                        HttpUtil.getInstance(Activity_my_bankcard.this).check_pay_pass(_mHandler);
                        break;
                }
                return false;
            }
        });

        // Tapping a row returns a card only when the caller passed isChoose=true; otherwise rows
        // have no tap action.
        if (getIntent().getBooleanExtra("isChoose", false)) {
            smlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent data = new Intent();
                    data.putExtra("entity_card", list_card.get(position));
                    // The caller gets result code 1 with the card under "entity_card", and this
                    // screen closes.
                    Activity_my_bankcard.this.setResult(1, data);
                    Activity_my_bankcard.this.finish();
                }
            });
        }


        // First load; the list is filled when the REQUEST_CODE_INDEX reply reaches the handler.
        BankList_index();
    }

    @OnClick(value = {R.id.iv_swipetip, R.id.tv_add_card})
    private void myOnClick(View v) {

        switch (v.getId()) {
            case R.id.iv_swipetip:
                iv_swipetip.setVisibility(View.GONE);
                // Persisting the dismissal makes init hide the hint on later visits.
                UserCache.getInstance(Activity_my_bankcard.this).setHintIsShow(hintIsShow);
                break;
            case R.id.tv_add_card:
                Activity_add_bankcard.intent(Activity_my_bankcard.this, 0, 0, 0);
                break;
        }

    }

    public void BankList_index() {
        // User id and token travel in the URL path, and the reply arrives as REQUEST_CODE_INDEX.
        HttpUtil.getInstance(this).get("Admin/Bank/index/user_id/" + UserCache.getInstance(this).getUserId()
                + "/token/" + UserCache.getInstance(this).getToken(), null,
                true, REQUEST_CODE_INDEX, _mHandler);
    }

    /**
     * Sends the card id, the pay password and the SMS code as form fields, and the reply arrives
     * as REQUEST_CODE_DELETE.
     */
    public void DeleteBankCard_index(int id, String pay_pass,String sms_code) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id + "");
        params.addBodyParameter("pay_pass", pay_pass);
        params.addBodyParameter("sms_code", sms_code);
        HttpUtil.getInstance(this).post("Admin/Bank/delete/user_id/" + UserCache.getInstance(this).getUserId()
                + "/token/" + UserCache.getInstance(this).getToken(), params, true, REQUEST_CODE_DELETE,
                _mHandler);
    }


    private MyHandler _mHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_CODE_INDEX:
                    try {
                        // The reply is unwrapped in two stages, data and then lists; if "data" is
                        // missing, optString yields "" and new JSONObject("") throws
                        // JSONException, which is caught, so the old list stays.
                        String data = ((JSONObject) msg.obj).optString("data").toString();
                        JSONObject object = new JSONObject(data);
                        String lists = object.optString("lists").toString();
                        list_card = JSON.parseArray(lists, Entity_my_bankcard.class);
                        adapter.setData(list_card);
                        // The adapter is set again on every reload, after its data has been
                        // replaced.
                        smlv.setAdapter(adapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case REQUEST_CODE_DELETE:
                    showToast("删除成功");
                    // dialog_delete is null until the first pay-password reply has built it.
                    if (dialog_delete != null) {
                        dialog_delete.dismiss();
                    }
                    // Removes by the position recorded when delete was swiped, then refreshes the
                    // rows.
                    list_card.remove(delete_position);
                    adapter.notifyDataSetChanged();
                    break;
                // A new dialog and new views are built on every reply, overwriting the view
                // fields, so the listeners and the SMS handler always act on the latest dialog.
                case HttpUtil.check_pay_pass://是否已设置支付密码
                    boolean is_set_paypass = ((JSONObject) msg.obj).optJSONObject("data")
                            .optBoolean("is_set_paypass");
                    View view_input_pass = LayoutInflater.from(Activity_my_bankcard.this).inflate(R.layout
                            .layout_input_password_content, null);
                    et_pay_password = (EditText) view_input_pass.findViewById(R.id.et_pay_password);
                    tv_forget_password = (TextView) view_input_pass.findViewById(R.id.tv_forget_password);
                    et_varify_code = (EditText) view_input_pass.findViewById(R.id.et_varify_code);
                    btn_getVarify_code = (SendValidateButton) view_input_pass.findViewById(R.id
                            .btn_getVarify_code);
                    ll_image_authentication_code = (LinearLayout) view_input_pass.findViewById(R.id
                            .ll_image_authentication_code);
                    et_image_authentication_code = (EditText) view_input_pass.findViewById(R.id
                            .et_image_authentication_code);
                    iv_image_authentication_code = (ImageView) view_input_pass.findViewById(R.id
                            .iv_image_authentication_code);
                    iv_image_authentication_code.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImageUtil.showImage(Activity_my_bankcard.this, iv_image_authentication_code);
                        }
                    });
                    tv_forget_password.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tools.intentPaymentCode(Activity_my_bankcard.this, tv_forget_password);
                        }
                    });
                    btn_getVarify_code.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The number comes from the cache, not from user input, and is checked
                            // before any SMS request.
                            phone = UserCache.getInstance(Activity_my_bankcard.this).getPhone();
                            if (!StrUtil.isMobileNO(phone)) {
                                showToast("请输入正确的手机号");
                            } else {
                                // While the image-code row is hidden, the last stored image code
                                // is sent (initially ""); once it is visible, the user must type a
                                // code first.
                                if (ll_image_authentication_code.getVisibility() != View.VISIBLE) {
                                    HttpUtil.getInstance(Activity_my_bankcard.this).sendsmscode(phone,
                                            image_authentication_code, _mHandler);
                                } else {
                                    image_authentication_code = et_image_authentication_code.getText().toString();
                                    if (TextUtils.isEmpty(image_authentication_code)){
                                        showToast("请输入图片验证码");
                                    }
                                    else{
                                        HttpUtil.getInstance(Activity_my_bankcard.this).sendsmscode
                                                (phone, image_authentication_code, _mHandler);
                                    }
                                }


                            }

                        }
                    });
                    // Confirm checks, in order, a non-empty password, a non-empty SMS code, and a
                    // match with the code stored from the SMS reply, and only then posts the
                    // delete.
                    dialog_delete = new Dialog_remind_complex(Activity_my_bankcard.this, "请输入支付密码", view_input_pass, "确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pay_password = et_pay_password.getText().toString();
                            String varifyCode = et_varify_code.getText().toString();
                            if (TextUtils.isEmpty(pay_password)){
                                showToast("请输入密码");
                            }else if (TextUtils.isEmpty(varifyCode)){
                                showToast("请输入验证码");
                            }else if (!varifyCode.equals(code)){
                                showToast("请输入正确的验证码");
                            }
                            else{
                                DeleteBankCard_index(entity_bankcard.id,pay_password,varifyCode);
                            }

                        }
                    });
                    // The dialog cannot be dismissed with back; it closes on a successful delete.
                    dialog_delete.setCancelable(false);
                    dialog_delete.show();
                    // With no pay password set, the field cannot take focus, and tapping it sends
                    // the user to set one; onActivityResult undoes this on RESULT_OK.
                    if (!is_set_paypass) {
                        et_pay_password.setFocusable(false);
                        tv_forget_password.setText("设置支付密码");
                        et_pay_password.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showToast(getString(R.string.pay_password_is_not_set));
                                Tools.intentPaymentCode(Activity_my_bankcard.this, tv_forget_password);
                            }
                        });
                    }
                    break;
                case HttpUtil.sendsmscode://短信验证码发送结果
                    JSONObject object = ((JSONObject) msg.obj).optJSONObject("data");
                    // The returned code is stored before error_type is checked, so confirm
                    // compares against the latest reply even when that reply reports an error.
                    code = object.optString("code");
                    switch (object.optInt("error_type")){
                        // Error type 1 means an image code is needed: load the image and reveal
                        // the row so the next send includes it.
                        case 1:
                            ImageUtil.showImage(Activity_my_bankcard.this, iv_image_authentication_code);
                            ll_image_authentication_code.setVisibility(View.VISIBLE);
                            showToast("请输入图片验证码");
                            break;
                        // Error type 2 means the image code was wrong: clear the field and load a
                        // new image.
                        case 2:
                            et_image_authentication_code.setText("");
                            ImageUtil.showImage(Activity_my_bankcard.this, iv_image_authentication_code);
                            showToast("图片验证码不正确");
                            break;
                        default:
                            // Any other error type counts as sent and starts the button's
                            // countdown.
                            btn_getVarify_code.startTickWork();
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Holds the most recent delete dialog so the delete reply can dismiss it.
     */
    private Dialog_remind_complex dialog_delete;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9999 reloads the list on RESULT_OK and otherwise closes this screen; it
        // returns early, skipping the password handling below.
        switch (requestCode) {
            case 9999:
                if (resultCode == RESULT_OK) {
                    BankList_index();
                } else {
                    finish();
                }
                return;
            // No break here: after a successful reload this case falls through into default, so
            // the password field is also re-enabled if a dialog exists.
            case REQUEST_CODE_INDEX:
                if (resultCode == RESULT_OK) {
                    BankList_index();
                }
            default:
                // 支付密码输入框只在删除对话框弹出后存在
                if (resultCode == RESULT_OK && et_pay_password != null) {
                    // Restores what the no-pay-password branch turned off: focus, touch focus, the
                    // redirecting click listener and the link text.
                    et_pay_password.setFocusable(true);
                    et_pay_password.setFocusableInTouchMode(true);
                    et_pay_password.setOnClickListener(null);
                    tv_forget_password.setText("忘记支付密码？");
                }
                break;
        }
    }

    /**
     * Index into list_card of the card being deleted; valid only while the list is not reloaded
     * between the swipe and the delete reply.
     */
    private int delete_position;

    /**
     * Converts density-independent pixels to pixels with the display metrics, truncating to int.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    private Entity_my_bankcard entity_bankcard;
    /**
     * Views of the latest inflated password dialog; null until the first check_pay_pass reply,
     * hence the null guard in onActivityResult.
     */
    private EditText et_pay_password, et_varify_code, et_image_authentication_code;
    private TextView tv_forget_password;
    private String phone = "";
    /**
     * SMS code taken from the last sendsmscode reply and compared with the user's entry on
     * confirm.
     */
    private String code = "";
    private SendValidateButton btn_getVarify_code;
    private LinearLayout ll_image_authentication_code;
    private ImageView iv_image_authentication_code;
    /**
     * Image code last sent with an SMS request; "" until the user types one.
     */
    private String image_authentication_code = "";
}
