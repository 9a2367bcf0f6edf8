/*
 * Lets the user bind a new bank card (action 0) or change an existing one (action 1), with both
 * paths ending in a confirmation dialog and a save request. init reads the intent extras and
 * requests either the bank name list or the stored card, and every network reply returns through
 * _mHandler, switched on msg.what. Pressing the button validates the form and asks the server
 * whether a pay password exists. The reply builds a dialog that collects the pay password, an SMS
 * code and, when the server demands it, an image code, then posts to Admin/Bank/do_save. The
 * card_* fields filled on the button press and the SMS code stored from the send reply are shared
 * between these steps.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home_page.dialog.Dialog_radio_button_list;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.user_center.dialog.Dialog_remind_complex;
import com.zalrerio.cynodex.user_center.entity.Entity_my_bankcard;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.SendValidateButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 添加银行卡界面
 */
public class Activity_add_bankcard extends BaseFragmentActivity implements TextWatcher, View.OnClickListener {

    /**
     * These injected views are used without null checks from init onward, so the layout must
     * contain every one of these ids.
     */
    @ViewInject(R.id.et_card_account)
    private EditText et_card_account;

    @ViewInject(R.id.et_card_name)
    private EditText et_card_name;

    @ViewInject(R.id.et_card_num)
    private EditText et_card_num;

    @ViewInject(R.id.et_card_sure)
    private EditText et_card_sure;

    @ViewInject(R.id.iv_clear_card_num)
    private ImageView iv_clear_card_num;

    @ViewInject(R.id.iv_clear_card_num_sure)
    private ImageView iv_clear_card_num_sure;

    @ViewInject(R.id.btn_next)
    private Button btn_next;

    @ViewInject(R.id.tv_top)
    private TextView tv_top;

    /**
     * Captured when the button is pressed and read later by the pay-password reply and the confirm
     * listener; card_num and card_sure hold the digits with spaces removed.
     */
    private String card_account;
    private String card_name;
    private String card_num;
    private String card_sure;

    /**
     * These dialog views are assigned only when a check_pay_pass reply builds the confirm dialog,
     * and each later reply reassigns them to a fresh view.
     */
    private EditText et_pay_password, et_varify_code;
    private ImageView iv_image_authentication_code;
    private LinearLayout ll_image_authentication_code;
    private EditText et_image_authentication_code;
    /**
     * Read from the "action" extra, which defaults to 0 when absent.
     */
    private int action;//0添加   1修改
    /**
     * These msg.what codes share one switch with HttpUtil.check_pay_pass and HttpUtil.sendsmscode,
     * so all six constants must be distinct or the switch will not compile.
     */
    private static final int SUMITE_CODE_INDEX = 1;
    private static final int REQUEST_CODE_INDEX = 0;
    private static final int EDIT_CODE_INDEX = 2;
    private static final int EDITCARD_CODE_INDEX = 3;
    /**
     * Stays null until the bank list reply arrives in add mode; in edit mode a new dialog is built
     * on every tap of the bank name field.
     */
    private Dialog_radio_button_list<String> dialog_bank_account;
    private Entity_my_bankcard entity_my_bankcard;
    /**
     * Read from the "card_id" extra, defaulting to 0; it is sent only by the edit fetch and the
     * edit save.
     */
    private int card_id;//修改专用
    private TextView tv_forget_password;
    private List<String> list_bank = new ArrayList<>();
    private String phone = "";
    private SendValidateButton btn_getVarify_code;
    /**
     * Holds the code from the most recent sendsmscode reply. Because it starts empty, any
     * non-empty typed code fails the comparison until a reply has arrived.
     */
    private String code = "";
    /**
     * Sent with every SMS request; it stays empty until the image-code row is shown and the user
     * types into it.
     */
    private String image_authentication_code = "";

    @Override
    public int getLayout() {
        return R.layout.activity_add_bankcard;
    }

    private Dialog_remind_complex dialog_remind;

    @Override
    public void init(Bundle savedInstanceState) {
        // The right toolbar button is hidden because this screen does not use it.
        tb_ib_right.setVisibility(View.GONE);
        action = getIntent().getIntExtra("action", 0);
        card_id = getIntent().getIntExtra("card_id", 0);
        et_card_name.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        et_card_num.addTextChangedListener(this);
        et_card_sure.addTextChangedListener(this);
        iv_clear_card_num.setOnClickListener(this);
        iv_clear_card_num_sure.setOnClickListener(this);
        // Both number fields get the same formatting, and the button handler strips spaces, so
        // spacing added here never affects validation.
        StrUtil.bankCardNumAddSpace(et_card_num);
        StrUtil.bankCardNumAddSpace(et_card_sure);
        // The action decides the titles, the button label and which first request is made; any
        // other value skips both requests.
        if (action == 0) {
            tb_tv.setText("添加银行卡");
            tv_top.setText("请绑定持您的银行卡");
            btn_next.setText("下一步");
            BankAccount_index();
        } else if (action == 1) {
            tb_tv.setText("修改银行卡");
            tv_top.setText("请您确保银行卡信息的正确");
            btn_next.setText("确认修改");
            BankEdit_index(card_id);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_card_name:
                // A tap that comes before the bank list reply does nothing. In edit mode this
                // listener is replaced at the EDIT_CODE_INDEX reply.
                if (dialog_bank_account != null) {
                    //弹出银行选择框
                    dialog_bank_account.show();
                }
                break;

            //点击清除银行卡号的叉叉
            case R.id.iv_clear_card_num:
                et_card_num.setText("");
                break;
            //点击清除确认银行卡号的叉叉
            case R.id.iv_clear_card_num_sure:
                et_card_sure.setText("");
                break;
            case R.id.btn_next:
                //持卡人姓名
                card_account = et_card_account.getText().toString().trim();
                //银行名
                card_name = et_card_name.getText().toString().trim();
                //银行卡号
                card_num = et_card_num.getText().toString().trim().replace(" ", "");
                //确认银行卡号
                card_sure = et_card_sure.getText().toString().trim().replace(" ", "");
                // The checks run in order and only the first failure is reported. The pay-password
                // check is sent only when every check passes.
                if (TextUtils.isEmpty(card_account)) {
                    showToast("请输入持卡人姓名");
                } else {
                    if (TextUtils.isEmpty(card_name)) {
                        showToast("请选择您的开户银行");
                    } else {
                        // Example: "1234 5678 9012 3456" becomes 16 digits and passes, while 15 or
                        // 20 digits are rejected. card_sure has no length check of its own, but it
                        // must equal card_num.
                        if (card_num.length() < 16 || card_num.length() > 19) {
                            showToast("银行卡位数不对");
                        } else {
                            if (TextUtils.isEmpty(card_sure)) {
                                showToast("请再输入一次银行卡号码");
                            } else {
                                if (!card_num.equals(card_sure)) {
                                    showToast("银行卡号与确认卡号不一致");
                                } else {
                                    // The reply arrives as HttpUtil.check_pay_pass, which opens
                                    // the confirmation dialog.
                                    HttpUtil.getInstance(this).check_pay_pass(_mHandler);
                                }
                            }
                        }
                    }
                }


                break;
            default:
                break;
        }
    }

    /**
     * Receives every reply from the requests in this activity, plus the SMS and pay-password
     * calls, and dispatches on msg.what.
     */
    private MyHandler _mHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String data;

            switch (msg.what) {
                case REQUEST_CODE_INDEX:
                    // The "data" field is expected to be a JSON array of bank name strings.
                    data = ((JSONObject) msg.obj).optString("data").toString();
                    list_bank = JSON.parseArray(data, String.class);
                    // Each row shows the plain string. A selection marks the row, copies the name
                    // into the bank field and closes the dialog.
                    dialog_bank_account = new Dialog_radio_button_list<String>(Activity_add_bankcard.this, list_bank, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            dialog_bank_account.setSelected(position);
                            et_card_name.setText(list_bank.get(position).toString());
                            dialog_bank_account.dismiss();
                        }
                    }) {
                        @Override
                        public void convert(TextView view, String s) {
                            view.setText(s);
                        }
                    };
                    break;
                case SUMITE_CODE_INDEX:
                    showToast("添加成功");
                    finish();
                    break;
                case EDIT_CODE_INDEX:
                    // The edit reply carries data.bank, which is mapped onto the card entity, and
                    // data.bank_lists, the choices used by the bank picker.
                    JSONObject jsonObject_edit = ((JSONObject) msg.obj).optJSONObject("data");
                    data = jsonObject_edit.optJSONObject("bank").toString();
                    final List<String> bank_list = JSON.parseArray(jsonObject_edit.optJSONArray("bank_lists").toString(), String.class);
                    entity_my_bankcard = JSON.parseObject(data, Entity_my_bankcard.class);
                    et_card_account.setText(entity_my_bankcard.bank_account);
                    et_card_name.setText(entity_my_bankcard.bank_name);
                    et_card_num.setText(entity_my_bankcard.bank_card_num);
                    // The confirm field gets the same stored number, so the equality check passes
                    // unless the user edits one of the two fields.
                    et_card_sure.setText(entity_my_bankcard.bank_card_num);
                    // Replaces the activity's listener on this field, so in edit mode each tap
                    // rebuilds the picker from bank_list rather than list_bank.
                    et_card_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog_bank_account = new Dialog_radio_button_list<String>(Activity_add_bankcard.this, bank_list, new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    dialog_bank_account.setSelected(position);
                                    et_card_name.setText(bank_list.get(position).toString());
                                    dialog_bank_account.dismiss();
                                }
                            }) {
                                @Override
                                public void convert(TextView view, String s) {
                                    view.setText(s);
                                }
                            };
                            dialog_bank_account.show();

                        }
                    });
                    break;
                case EDITCARD_CODE_INDEX:
                    showToast("修改成功");
                    finish();
                    break;
                // Runs on every button press that passes validation and inflates a new dialog view
                // each time, so the dialog fields always point at the latest view.
                case HttpUtil.check_pay_pass:
                    //弹出银行信息确认框，输入支付密码和短信验证码
                    boolean isSetPayPass = ((JSONObject) msg.obj).optJSONObject("data").optBoolean("is_set_paypass");
                    LayoutInflater layoutInflater = getLayoutInflater();
                    View view = layoutInflater.inflate(R.layout.layout_addbancard_remind_content, null);
                    TextView tv_card_name, tv_card_account, tv_card_num;
                    tv_card_name = (TextView) view.findViewById(R.id.tv_card_name);
                    tv_card_account = (TextView) view.findViewById(R.id.tv_card_account);
                    tv_card_num = (TextView) view.findViewById(R.id.tv_card_num);
                    et_pay_password = (EditText) view.findViewById(R.id.et_pay_password);
                    tv_forget_password = (TextView) view.findViewById(R.id.tv_forget_password);
                    btn_getVarify_code = (SendValidateButton) view.findViewById(R.id.btn_getVarify_code);
                    et_varify_code = (EditText) view.findViewById(R.id.et_varify_code);
                    ll_image_authentication_code = (LinearLayout) view.findViewById(R.id.ll_image_authentication_code);
                    et_image_authentication_code = (EditText) view.findViewById(R.id.et_image_authentication_code);
                    iv_image_authentication_code = (ImageView) view.findViewById(R.id.iv_image_authentication_code);
                    iv_image_authentication_code.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImageUtil.showImage(Activity_add_bankcard.this, iv_image_authentication_code);
                        }
                    });

                    // Shows the values taken at the button press, with card number spaces already
                    // removed.
                    tv_card_name.setText(card_name);
                    tv_card_account.setText(card_account);
                    tv_card_num.setText(card_num);

                    String leftMsg = "";
                    if (action == 0) {
                        leftMsg = "确认添加";
                    } else if (action == 1) {
                        leftMsg = "确认修改";
                        // In edit mode the fields are read again without trim or space removal, so
                        // card_num may contain spaces; the edit save strips them at the call
                        // below.
                        card_account = et_card_account.getText().toString();
                        card_name = et_card_name.getText().toString();
                        card_num = et_card_num.getText().toString();
                        tv_card_account.setText(card_account);
                        tv_card_name.setText(card_name);
                        tv_card_num.setText(card_num);
                    }
                    dialog_remind = new Dialog_remind_complex(Activity_add_bankcard.this,
                            "银行信息确认",
                            view,
                            leftMsg,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //确定按钮
                                    String pay_pass = et_pay_password.getText().toString();
                                    String verify = et_varify_code.getText().toString();
                                    // The checks run in order: pay password present, code present,
                                    // then the code must equal the one from the last SMS reply.
                                    // The dialog closes only after a save request has been sent.
                                    if (TextUtils.isEmpty(pay_pass)) {
                                        showToast("请输入密码");
                                    } else {
                                        if (TextUtils.isEmpty(verify)) {
                                            showToast("请输入验证码");
                                        } else {
                                            if (!code.equals(verify)) {
                                                showToast("请输入正确的验证码");
                                            } else {
                                                if (action == 0) {
                                                    // In add mode card_num and card_sure still hold the
                                                    // stripped values from the button press.
                                                    SumitBankMsg_index(card_num, card_sure, card_account, card_name, pay_pass, verify);
                                                }
                                                if (action == 1) {
                                                    EditBankMsg_index(card_num.trim().replace(" ", ""), card_sure.replace(" ", ""), card_account, card_name, pay_pass, verify, card_id);
                                                }
                                                dialog_remind.dismiss();
                                            }
                                        }
                                    }
                                }
                            }
                    );
                    dialog_remind.setCancelable(false);
                    dialog_remind.show();
                    // Without a pay password, the field cannot take focus and tapping it opens the
                    // payment-code screen. onActivityResult restores the field when that screen
                    // returns RESULT_OK.
                    if (!isSetPayPass) {
                        et_pay_password.setFocusable(false);
                        tv_forget_password.setText("设置支付密码");
                        et_pay_password.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showToast(getString(R.string.pay_password_is_not_set));
                                Tools.intentPaymentCode(Activity_add_bankcard.this, tv_forget_password);
                            }
                        });
                    }
                    tv_forget_password.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tools.intentPaymentCode(Activity_add_bankcard.this, tv_forget_password);
                        }
                    });
                    btn_getVarify_code.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The phone number comes from the cached user, not from any input, and
                            // is checked before any request is sent.
                            phone = UserCache.getInstance(Activity_add_bankcard.this).getPhone();
                            if (!StrUtil.isMobileNO(phone)) {
                                showToast("请输入正确的手机号");
                            } else {
                                // While the image-code row is hidden, the request carries the
                                // current image code, which is empty at first. Once the row is
                                // visible, the typed image code is required.
                                if (ll_image_authentication_code.getVisibility() != View.VISIBLE) {
                                    HttpUtil.getInstance(Activity_add_bankcard.this).sendsmscode(phone, image_authentication_code, _mHandler);
                                } else {
                                    image_authentication_code = et_image_authentication_code.getText().toString();
                                    if (TextUtils.isEmpty(image_authentication_code)) {
                                        showToast("请输入图片验证码");
                                    } else {
                                        HttpUtil.getInstance(Activity_add_bankcard.this).sendsmscode(phone, image_authentication_code, _mHandler);
                                    }
                                }
                            }
                        }
                    });
                    break;
                case HttpUtil.sendsmscode:
                    //发送验证码
                    JSONObject jsonObject_sendsmscode = ((JSONObject) msg.obj).optJSONObject("data");
                    // code is stored before error_type is examined, so an error reply still
                    // replaces the expected SMS code.
                    code = jsonObject_sendsmscode.optString("code");
                    int error_type = jsonObject_sendsmscode.optInt("error_type");
                    // 1 means an image code is required: load it and show the row. 2 means the
                    // image code was wrong: clear the entry and load a new image. Any other value
                    // starts the resend countdown on the button.
                    switch (error_type) {
                        case 1:
                            ImageUtil.showImage(Activity_add_bankcard.this, iv_image_authentication_code);
                            ll_image_authentication_code.setVisibility(View.VISIBLE);
                            showToast("请输入图片验证码");
                            break;
                        case 2:
                            et_image_authentication_code.setText("");
                            ImageUtil.showImage(Activity_add_bankcard.this, iv_image_authentication_code);
                            showToast("图片验证码不正确");
                            break;
                        default:
                            btn_getVarify_code.startTickWork();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both number fields share this watcher, so each edit recomputes both clear icons no
        // matter which field changed.
        if (et_card_sure.getText().toString().length() > 0) {
            //显示确认银行卡号的清除按钮
            iv_clear_card_num_sure.setVisibility(View.VISIBLE);
        } else {
            iv_clear_card_num_sure.setVisibility(View.GONE);
        }
        if (et_card_num.getText().toString().length() > 0) {
            //显示银行卡号的清除按钮
            iv_clear_card_num.setVisibility(View.VISIBLE);
        } else {
            iv_clear_card_num.setVisibility(View.GONE);
        }
    }

    public void BankAccount_index() {
        // Requests the list of bank names with no parameters; the reply arrives as
        // REQUEST_CODE_INDEX.
        HttpUtil.getInstance(this).get("Admin/Bank/bank_lists", null, true, REQUEST_CODE_INDEX, this._mHandler);
    }

    /**
     * The user id and token go in the URL path and the card fields go in the POST body. Success
     * arrives as SUMITE_CODE_INDEX, which shows a toast and finishes the activity.
     */
    public void SumitBankMsg_index(String card_num, String card_sure, String card_account, String card_name, String pay_pass, String mess) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("bank_card_num", card_num);
        params.addBodyParameter("re_bank_card_num", card_sure);
        params.addBodyParameter("bank_account", card_account);
        params.addBodyParameter("bank_name", card_name);
        params.addBodyParameter("pay_pass", pay_pass);
        params.addBodyParameter("sms_code", mess);
        HttpUtil.getInstance(this).post("Admin/Bank/do_save" + "/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken(),
                params, true,
                SUMITE_CODE_INDEX,
                this._mHandler);
    }

    /**
     * Uses the same endpoint as adding, but adds the card id to the body; the reply is routed to
     * EDITCARD_CODE_INDEX instead.
     */
    public void EditBankMsg_index(String card_num, String card_sure, String card_account, String card_name, String pay_pass, String mess, int card_id) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("bank_card_num", card_num);
        params.addBodyParameter("re_bank_card_num", card_sure);
        params.addBodyParameter("bank_account", card_account);
        params.addBodyParameter("bank_name", card_name);
        params.addBodyParameter("pay_pass", pay_pass);
        params.addBodyParameter("sms_code", mess);
        params.addBodyParameter("id", card_id + "");
        HttpUtil.getInstance(this).post("Admin/Bank/do_save" + "/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken(),
                params, true,
                EDITCARD_CODE_INDEX,
                this._mHandler);
    }

    /**
     * Fetches the stored card and the bank choices for card_id, with the user id and token in the
     * path; the reply arrives as EDIT_CODE_INDEX.
     */
    public void BankEdit_index(int card_id) {
        HttpUtil.getInstance(this).get("Admin/Bank/edit/" + "user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken() + "/id/" + card_id,
                null, true,
                EDIT_CODE_INDEX,
                this._mHandler);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code with RESULT_OK makes the password field editable again, removes the
        // redirect listener and restores the link text.
        if (resultCode == RESULT_OK) {
            et_pay_password.setFocusable(true);
            et_pay_password.setFocusableInTouchMode(true);
            et_pay_password.setOnClickListener(null);
            tv_forget_password.setText("忘记支付密码？");
        }
    }

    /**
     * The caller's requestCode is handed back to the caller's own onActivityResult when this
     * activity finishes.
     */
    public static void intent(Activity activity, int action, int card_id, int requestCode) {
        Intent intent = new Intent(activity, Activity_add_bankcard.class);
        intent.putExtra("action", action);
        intent.putExtra("card_id", card_id);
        activity.startActivityForResult(intent, requestCode);
    }
}
