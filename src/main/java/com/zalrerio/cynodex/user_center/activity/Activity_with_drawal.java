/*
 * Runs a wallet withdrawal screen: it fetches the user's saved withdrawal card and balance, then
 * lets the user withdraw either to that card or to a new card typed into a form. Each request goes
 * out through HttpUtil with a request code and comes back to _mHandler, where msg.what picks the
 * branch. The response codes chain the steps: deposit info, then (if there is no card) the bank
 * list; pressing roll out triggers a pay-password check; that reply builds the password and SMS
 * dialog, and its confirm button posts the withdrawal. balance, crash, code, re and the bank_* and
 * re_bank_* fields are shared between these steps, so each reply relies on the state left by the
 * one before.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home_page.dialog.Dialog_radio_button_list;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.user_center.dialog.Dialog_remind_complex;
import com.zalrerio.cynodex.user_center.entity.Entity_my_bankcard;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.MyLog;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.SendValidateButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 类名称:Activity_with_drawal
 * 类描述:提现
 */


public class Activity_with_drawal extends BaseFragmentActivity {


    /**
     * Request codes passed to HttpUtil and matched against msg.what in _mHandler; each must stay
     * distinct from the others and from HttpUtil.check_pay_pass and HttpUtil.sendsmscode, or two
     * responses would land in the same branch.
     */
    private static final int PURSE_DEPOSIT_REQUEST_CODE_INDEX = 0;
    private static final int WITH_DRAWAL_APPLE_CODE_INDEX = 1;
    private static final int BANK_LIST_REQUEST_CODE_INDEX = 2;
    @ViewInject(R.id.iv_bank_icon)
    private ImageView iv_bank_icon;                 //提现卡标的
    @ViewInject(R.id.iv_clear_card_num)
    private ImageView iv_clear_card_num;
    @ViewInject(R.id.iv_clear_card_num_sure)
    private ImageView iv_clear_card_num_sure;


    @ViewInject(R.id.tv_bank_name)
    private TextView tv_bank_name;                 //提现卡标名
    @ViewInject(R.id.tv_bank_content)
    private TextView tv_bank_content;              //提现卡内容

    //有银行卡情况下操作
    @ViewInject(R.id.ll_have_card)
    private LinearLayout ll_have_card;             //含有银行卡
    @ViewInject(R.id.et_input_amount)
    private EditText et_input_amount;             //输入提现金额
    @ViewInject(R.id.btn_roll_out)
    private Button btn_roll_out;                   //转出
    private TextView tv_withDrawal_tip;            //弹窗提现提示
    private TextView tv_withDrawal_attention;      //弹窗提现注意
    private EditText et_pay_password;              //支付密码
    private TextView tv_forget_password;           //忘记密码
    private EditText et_varify_code;               //验证码
    private SendValidateButton btn_getVarify_code; //获取验证码
    private LinearLayout ll_image_authentication_code;//图形认证码父容器
    private EditText et_image_authentication_code;//图形验证码
    private ImageView iv_image_authentication_code;//图形验证码

    //没有银行卡情况下操作
    @ViewInject(R.id.ll_no_card)
    private LinearLayout ll_no_card;//没有银行卡的区域
    @ViewInject(R.id.tv_top)
    private TextView tv_top;        //最上方提示
    @ViewInject(R.id.et_card_name)
    private EditText et_card_name;                 //开户银行
    @ViewInject(R.id.et_card_num)
    private EditText et_card_num;                  //银行卡号
    @ViewInject(R.id.et_card_sure)
    private EditText et_card_sure;                 //确认卡号
    @ViewInject(R.id.et_withdrawal_money)
    private EditText et_withdrawal_money;          //输入提现金额
    /**
     * Stays null until the bank list reply arrives, which is why the bank name field's click
     * listener checks for null before showing it.
     */
    private Dialog_radio_button_list<String> dialog_bank_account;
    /**
     * Rebuilt with a fresh inflated view on every pay-password check reply, so the dialog fields
     * declared above always point at the latest dialog.
     */
    private Dialog_remind_complex dialog_roll_out;  //提现弹窗

    private List<String> list_bank = new ArrayList<>();    //银行卡列表展示
    @ViewInject(R.id.rl_choose_bank)
    private RelativeLayout rl_choose_bank;
    @ViewInject(R.id.et_card_account)
    private EditText et_card_account;              //持卡人姓名
    /**
     * bank_account, bank_name, bank_card_num and re_bank_card_num are filled from the saved card
     * when one exists, or from the form on roll out; they are sent when re is not 1.
     */
    private String bank_account;                   //提现卡持卡人姓名
    private String phone = "";                     //用户手机号
    private String bank_name;                      //提现卡银行名称
    /**
     * The re_* fields hold the card returned by the card picker and are sent instead of the bank_*
     * fields once re is 1.
     */
    private String re_bank_account;                //所选银行卡持卡人姓名
    private String re_bank_name;                   //所选银行卡银行名称
    private String re_bank_num;                    //所选银行卡卡号
    /**
     * Amount string sent as the crash parameter; it is read from whichever amount field the
     * current layout uses, just before the password check.
     */
    private String crash;                          //金额
    /**
     * SMS code taken from the sendsmscode reply; the dialog's confirm button compares the typed
     * code against this value before posting.
     */
    private String code = "";
    /**
     * Kept between taps so the image code typed for the previous SMS request is reused when the
     * image row is hidden.
     */
    private String image_authentication_code = "";
    /**
     * Parsed from the deposit reply; the amount watcher and roll-out checks compare against it,
     * and it stays 0 until that reply arrives.
     */
    private double balance;                        //可提取金额
    private String bank_card_num;                  //提现卡银行卡号
    private String re_bank_card_num;               //再次输入银行卡号获取的银行卡号
    private Entity_my_bankcard entity_my_bankcard; //银行卡实体

    /**
     * Every network reply for this screen arrives here, and msg.obj is cast to an org.json
     * JSONObject in each branch.
     */
    private MyHandler _mHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PURSE_DEPOSIT_REQUEST_CODE_INDEX:        //获取提现银行卡及余额
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    // Both fields come back as strings: the bank object as a JSON string that
                    // fastjson turns into the entity, and the balance as text parsed to a double.
                    JSONObject data = jsonObject.optJSONObject("data");
                    String bankinfo = data.optString("bank").toString();
                    String balance_str = data.optString("balance").toString();
                    entity_my_bankcard = JSON.parseObject(bankinfo, Entity_my_bankcard.class);
                    balance = Double.parseDouble(balance_str);
                    // A card id of 0 is read as meaning no saved card: the form for a new card is
                    // shown and the bank list is fetched so the bank name field can open a picker.
                    if (entity_my_bankcard.id == 0) {
                        BankAccount_index();
                        StrUtil.bankCardNumAddSpace(et_card_num);
                        StrUtil.bankCardNumAddSpace(et_card_sure);
                        ll_no_card.setVisibility(View.VISIBLE);
                        btn_roll_out.setVisibility(View.VISIBLE);
                        btn_roll_out.setVisibility(View.VISIBLE);
                        tv_top.setText("您的可提现金额为：" + balance_str + "元");
                        // The bank name field opens the radio list when tapped; it does nothing
                        // until BANK_LIST_REQUEST_CODE_INDEX has built the dialog.
                        et_card_name.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (dialog_bank_account != null) {
                                    dialog_bank_account.show();
                                }
                            }
                        });

                    } else {
                        // Both card number fields are set to the saved number, so the withdrawal
                        // sends the same value as number and confirmation.
                        ll_have_card.setVisibility(View.VISIBLE);
                        bank_card_num = entity_my_bankcard.bank_card_num;
                        re_bank_card_num = entity_my_bankcard.bank_card_num;
                        bank_account = entity_my_bankcard.bank_account;
                        bank_name = entity_my_bankcard.bank_name;
                        crash = et_input_amount.getText().toString().trim();
                        btn_roll_out.setVisibility(View.VISIBLE);

                        // The button starts greyed out and disabled; the amount watcher in init
                        // enables it only for an amount above 0 and at or below balance.
                        btn_roll_out.setBackgroundColor(Color.parseColor("#cccccc"));
                        btn_roll_out.setTextColor(Color.parseColor("#ffffff"));
                        btn_roll_out.setEnabled(false);

                        ImageUtil.showImage(Activity_with_drawal.this, entity_my_bankcard.bank_icons, iv_bank_icon);
                        tv_bank_name.setText(entity_my_bankcard.bank_name);
                        // Card numbers under five characters once spaces are removed are shown
                        // whole; longer ones show the last five characters with spaces removed, so
                        // "6222 0212 3456 7890" gives substring " 7890" and shows "7890".
                        if (entity_my_bankcard.bank_card_num.replace(" ", "").length() < 5) {
                            tv_bank_content.setText("尾号" + entity_my_bankcard.bank_card_num.replace(" ", "") + " 储蓄卡");
                        } else {
                            String last_five = "";
                            last_five = entity_my_bankcard.bank_card_num.substring(entity_my_bankcard.bank_card_num.length() - 5, entity_my_bankcard.bank_card_num.length());
                            tv_bank_content.setText("尾号" + last_five.replace(" ", "") + " 储蓄卡");
                        }

                        et_input_amount.setHint("可以转出金额为" + balance_str + "元");
                    }
                    break;
                case WITH_DRAWAL_APPLE_CODE_INDEX:    //提现申请已提交
                    showToast("您的提现申请已提交，预计在2-3个工作日内到账");
                    finish();
                    break;

                // Sent after either roll-out path passes its checks; is_set_paypass decides
                // whether the password field can be typed into.
                case HttpUtil.check_pay_pass:              //检查支付密码是否设置

                    jsonObject = (JSONObject) msg.obj;
                    data = jsonObject.optJSONObject("data");
                    boolean is_set_paypass = data.optBoolean("is_set_paypass");
                    //弹出密码输入弹窗
                    View view = LayoutInflater.from(Activity_with_drawal.this).inflate(R.layout.layout_input_password_content, null);
                    tv_withDrawal_tip = (TextView) view.findViewById(R.id.tv_withDrawal_tip);
                    tv_withDrawal_attention = (TextView) view.findViewById(R.id.tv_withDrawal_attention);
                    et_pay_password = (EditText) view.findViewById(R.id.et_pay_password);
                    tv_forget_password = (TextView) view.findViewById(R.id.tv_forget_password);
                    et_varify_code = (EditText) view.findViewById(R.id.et_varify_code);
                    btn_getVarify_code = (SendValidateButton) view.findViewById(R.id.btn_getVarify_code);

                    ll_image_authentication_code = (LinearLayout) view.findViewById(R.id.ll_image_authentication_code);
                    et_image_authentication_code = (EditText) view.findViewById(R.id.et_image_authentication_code);

                    iv_image_authentication_code = (ImageView) view.findViewById(R.id.iv_image_authentication_code);
                    // Tapping the image code reloads it through ImageUtil.
                    iv_image_authentication_code.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImageUtil.showImage(Activity_with_drawal.this, iv_image_authentication_code);
                        }
                    });
                    tv_forget_password.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tools.intentPaymentCode(Activity_with_drawal.this, tv_forget_password);
                        }
                    });


                    // The confirm handler checks, in order, that the password is not empty, that
                    // the SMS code is not empty, and that it equals the code stored from the last
                    // sendsmscode reply; only then does it post.
                    dialog_roll_out = new Dialog_remind_complex(Activity_with_drawal.this, "请输入支付密码", view, "确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pay_password = et_pay_password.getText().toString();
                            String code = et_varify_code.getText().toString();
                            if (TextUtils.isEmpty(pay_password)) {
                                showToast("请输入密码");
                                return;
                            }
                            if (TextUtils.isEmpty(code)) {
                                showToast("请输入验证码");
                                return;
                            }
                            if (!code.equals(Activity_with_drawal.this.code)) {
                                showToast("请输入正确的验证码");
                                return;
                            }
                            // re is 1 once a card came back from the picker; the picked card
                            // number is passed as both number and confirmation.
                            if (re == 1) {
                                WithDrawalApply_index(re_bank_num, re_bank_num, re_bank_account, re_bank_name, crash, code, pay_password);

                            } else {
                                WithDrawalApply_index(bank_card_num, re_bank_card_num, bank_account, bank_name, crash, code, pay_password);
                            }
                        }
                    });
                    MyLog.e("re===" + re);

                    // Not cancelable, so the dialog closes only through its own buttons.
                    dialog_roll_out.setCancelable(false);
                    dialog_roll_out.show();
                    // Without a pay password the field loses focus, the link text changes to "set
                    // pay password", and tapping the field shows a toast and opens the payment
                    // code screen.
                    if (!is_set_paypass) {
                        et_pay_password.setFocusable(false);
                        tv_forget_password.setText("设置支付密码");
                        et_pay_password.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showToast(getString(R.string.pay_password_is_not_set));
                                Tools.intentPaymentCode(Activity_with_drawal.this, tv_forget_password);
                            }
                        });
                    }
                    // Sets the same forget-password action again, replacing the one set above;
                    // both open the payment code screen.
                    tv_forget_password.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tools.intentPaymentCode(Activity_with_drawal.this, tv_forget_password);
                        }
                    });


                    // Reads the phone from UserCache rather than from an input field; the image
                    // code is read from its field only once the image row has been made visible by
                    // an earlier reply.
                    btn_getVarify_code.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            phone = UserCache.getInstance(Activity_with_drawal.this).getPhone();
                            if (!StrUtil.isMobileNO(phone)) {
                                showToast("请输入正确的手机号");
                                return;
                            }
                            if (ll_image_authentication_code.getVisibility() != View.VISIBLE) {
                                HttpUtil.getInstance(Activity_with_drawal.this).sendsmscode(phone, image_authentication_code, _mHandler);
                            } else {
                                image_authentication_code = et_image_authentication_code.getText().toString();
                                if (TextUtils.isEmpty(image_authentication_code)) {
                                    showToast("请输入图片验证码");
                                    return;
                                }
                                HttpUtil.getInstance(Activity_with_drawal.this).sendsmscode(phone, image_authentication_code, _mHandler);
                            }

                        }
                    });
                    break;
                // The reply's data is a JSON array of bank names, parsed into list_bank and shown
                // one name per row.
                case BANK_LIST_REQUEST_CODE_INDEX:                 //获取银行卡列表信息
                    jsonObject = (JSONObject) msg.obj;
                    String info_bank = jsonObject.optString("data").toString();
                    list_bank = JSON.parseArray(info_bank, String.class);

                    // Picking a row marks it selected, copies the name into the bank name field
                    // and closes the list.
                    dialog_bank_account = new Dialog_radio_button_list<String>(Activity_with_drawal.this, list_bank, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            dialog_bank_account.setSelected(position);
                            et_card_name.setText(list_bank.get(position).toString());

                            dialog_bank_account.dismiss();
                        }
                    }) {
                        @Override
                        public void convert(TextView tv, String item) {
                            tv.setText(item);
                        }
                    };
                    break;
                // error_type 1 shows the image code row with a new image, 2 clears the typed image
                // code and reloads the image, and any other value, 0 included, starts the resend
                // countdown.
                case HttpUtil.sendsmscode://图片验证码
                    jsonObject = (JSONObject) msg.obj;
                    JSONObject data2 = jsonObject.optJSONObject("data");
                    // Stored in the activity's code field (not a local), because the dialog's
                    // confirm button reads it later.
                    code = data2.optString("code");
                    int error_type = data2.optInt("error_type");
                    switch (error_type) {
                        case 1:
                            ImageUtil.showImage(Activity_with_drawal.this, iv_image_authentication_code);
                            ll_image_authentication_code.setVisibility(View.VISIBLE);
                            showToast("请输入图片验证码");
                            break;
                        case 2:
                            et_image_authentication_code.setText("");
                            ImageUtil.showImage(Activity_with_drawal.this, iv_image_authentication_code);
                            showToast("图片验证码不正确");
                            break;
                        default:
                            btn_getVarify_code.startTickWork();
                            break;
                    }
                    break;
            }
        }
    };
    /**
     * Set to 1 only in onActivityResult when the card picker returns result code 1; it then stays
     * 1 for the rest of the activity's life.
     */
    private int re = 0;                            //1表示已从银行卡列表选择了提现卡


    /**
     * The roll-out button is hidden until the deposit reply decides which layout to show.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("提现");
        tb_ib_right.setVisibility(View.GONE);
        btn_roll_out.setVisibility(View.GONE);
        PurseDeposit_index();
        Tools.setPricePoint(et_input_amount);
        et_input_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence input_amount, int start, int before, int count) {
                // Each change re-evaluates the button: empty text, 0 or less, or more than balance
                // disable it; e.g. typing 150 with balance 120.0 rewrites the field to "120.0",
                // which fires this method again and enables the button.
                if (input_amount.length() > 0) {
                    double input_money = Double.parseDouble(input_amount.toString());
                    if (input_money > 0) {
                        if (input_money <= balance) {
                            btn_roll_out.setBackgroundResource(R.drawable.selector_btn_bg);
                            btn_roll_out.setEnabled(true);
                            // A new click listener is set on every valid change, so it captures
                            // the amount typed last.
                            btn_roll_out.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // An amount above zero and within balance is still refused
                                    // below 100, e.g. 80 with balance 500 enables the button but
                                    // the tap only shows the toast.
                                    if (input_money < 100) {//提现金额限制为至少100元
                                        showToast("提现金额至少100元");
                                        return;
                                    }
                                    // Re-read from the field at tap time so crash matches what the
                                    // user sees, then the pay-password check opens the dialog
                                    // through its reply.
                                    crash = et_input_amount.getText().toString().trim();
                                    //弹出密码输入弹窗
                                    HttpUtil.getInstance(Activity_with_drawal.this).check_pay_pass(_mHandler);


                                }
                            });
                        } else {
                            // balance + "" gives the double's string form, e.g. 120 becomes
                            // "120.0".
                            et_input_amount.setText(balance + "");
                            btn_roll_out.setBackgroundColor(Color.parseColor("#cccccc"));
                            btn_roll_out.setTextColor(Color.parseColor("#ffffff"));
                            btn_roll_out.setEnabled(false);

                        }
                    } else {
                        btn_roll_out.setBackgroundColor(Color.parseColor("#cccccc"));
                        btn_roll_out.setTextColor(Color.parseColor("#ffffff"));
                        btn_roll_out.setEnabled(false);
                    }
                } else {
                    btn_roll_out.setBackgroundColor(Color.parseColor("#cccccc"));
                    btn_roll_out.setTextColor(Color.parseColor("#ffffff"));
                    btn_roll_out.setEnabled(false);
                }

            }


            @Override
            public void afterTextChanged(Editable s) {

            }


        });//保留2位小数
        // The new-card form's amount field gets the same decimal limit but no watcher; its checks
        // run only in myOnClick.
        Tools.setPricePoint(et_withdrawal_money);

    }

    /**
     * 获取提现银行卡及余额
     */
    public void PurseDeposit_index() {
        // User id and token are path segments of the URL; the reply goes to _mHandler under
        // PURSE_DEPOSIT_REQUEST_CODE_INDEX.
        String url = "Admin/Purse/deposit/user_id/" + UserCache.getInstance(Activity_with_drawal.this).getUserId() + "/token/" + UserCache.getInstance(Activity_with_drawal.this).getToken();
        HttpUtil.getInstance(this).get(url, null, true, PURSE_DEPOSIT_REQUEST_CODE_INDEX, _mHandler);
    }

    /**
     * 确认提现
     */
    public void WithDrawalApply_index(String bank_card_num, String re_bank_card_num, String bank_account, String bank_name, String crash, String sms_code, String pay_pass) {
        // The form fields are sent as POST body parameters; sms_code is the value the dialog
        // already matched against the stored code.
        RequestParams params = new RequestParams();
        params.addBodyParameter("bank_card_num", bank_card_num);
        params.addBodyParameter("re_bank_card_num", re_bank_card_num);
        params.addBodyParameter("bank_account", bank_account);
        params.addBodyParameter("bank_name", bank_name);
        params.addBodyParameter("crash", crash);
        params.addBodyParameter("sms_code", sms_code);
        params.addBodyParameter("pay_pass", pay_pass);
        String url = "Admin/Purse/do_deposit/user_id/" + UserCache.getInstance(Activity_with_drawal.this).getUserId() + "/token/" + UserCache.getInstance(Activity_with_drawal.this).getToken();
        // A reply under WITH_DRAWAL_APPLE_CODE_INDEX shows the submitted toast and closes the
        // screen.
        HttpUtil.getInstance(this).post(url, params, true, WITH_DRAWAL_APPLE_CODE_INDEX, _mHandler);
    }

    /**
     * 获取开户银行
     */
    public void BankAccount_index() {
        // Needs no user id or token, unlike the other two URLs.
        String url = "Admin/Bank/bank_lists";
        HttpUtil.getInstance(this).get(url, null, true, BANK_LIST_REQUEST_CODE_INDEX, _mHandler);
    }

    /**
     * Bound by the xUtils annotation; btn_roll_out is handled here and also gets a listener from
     * the amount watcher when an amount is valid.
     */
    @OnClick({R.id.btn_roll_out, R.id.rl_choose_bank})
    private void myOnClick(View v) {
        switch (v.getId()) {
            // Checks run in order (name, bank, card length, confirmation, amount, match, balance,
            // minimum, funds) and the first failure shows its toast and stops.
            case R.id.btn_roll_out://提现
                //持卡人姓名
                bank_account = et_card_account.getText().toString().trim();
                //银行卡名称
                bank_name = et_card_name.getText().toString().trim();
                //银行卡号
                bank_card_num = et_card_num.getText().toString().trim();
                //再次确认银行卡号
                re_bank_card_num = et_card_sure.getText().toString().trim();
                //提现金额
                crash = et_withdrawal_money.getText().toString().trim();
                if (TextUtils.isEmpty(bank_account)) {
                    showToast("请输入持卡人姓名");
                    return;
                }

                if (TextUtils.isEmpty(bank_name)) {
                    showToast("请选择开户银行");
                    return;
                }
                // The length is counted with spaces removed, so "6222 0212 3456 7890" is 16 digits
                // and passes, while 15 or 20 digits fail.
                if (bank_card_num.replace(" ", "").length() >= 16 && bank_card_num.replace(" ", "").length() <= 19) {
                } else {
                    showToast("银行卡位数不对");
                    return;
                }
                if (TextUtils.isEmpty(re_bank_card_num)) {
                    showToast("请输入确认卡号");
                    return;
                }
                if (TextUtils.isEmpty(crash)) {
                    showToast("请输入提现金额");
                    return;
                }

                // Compared as typed, spaces included, so the two fields must match exactly.
                if (!bank_card_num.equals(re_bank_card_num)) {
                    showToast("确认卡号与卡号不一致");
                    return;
                }
                // Only the balance comparison below uses this processed value; the minimum check
                // parses the raw text again.
                double sub_input_amount = Double.parseDouble(StrUtil.keepTwoDecimalPlaces(Double.parseDouble(et_withdrawal_money.getText().toString().trim())));//保留2位小数
                // A balance of 0 is caught before the minimum and funds checks, so that toast wins
                // over them.
                if (balance == 0) {
                    showToast("当前余额为0元");
                    return;
                }
                if (Double.parseDouble(et_withdrawal_money.getText().toString().trim()) < 100) {
                    showToast("提现金额至少100元");
                    return;
                }
                // e.g. 150.00 against balance 120 is refused; when all checks pass, the reply to
                // the pay-password check opens the dialog.
                if (sub_input_amount > balance) {
                    showToast("余额不足");
                    return;
                }
                //检测支付密码是否设置
                HttpUtil.getInstance(this).check_pay_pass(_mHandler);
                break;
            // Opens the card list in pick mode under request code 1; the card chosen there comes
            // back in onActivityResult.
            case R.id.rl_choose_bank://选择提现银行卡
                Intent intent = new Intent(this, Activity_my_bankcard.class);
                intent.putExtra("isChoose", true);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 9999, RESULT_OK reloads the deposit info so the screen shows the new
        // card; any other result closes this screen.
        if (requestCode == 9999) {//添加银行卡
            if (resultCode == RESULT_OK) {
                PurseDeposit_index();
            } else {
                this.finish();
            }
        } else {
            // Any other request code is handled only when the result code is 1, and then the
            // "entity_card" extra replaces entity_my_bankcard and fills the re_* fields used by
            // the confirm button.
            if (resultCode == 1) {
                re = 1;
                entity_my_bankcard = (Entity_my_bankcard) data.getSerializableExtra("entity_card");
                re_bank_account = entity_my_bankcard.bank_account;
                re_bank_name = entity_my_bankcard.bank_name;
                re_bank_num = entity_my_bankcard.bank_card_num;

                ImageUtil.showImage(Activity_with_drawal.this, entity_my_bankcard.bank_icons, iv_bank_icon);
                tv_bank_name.setText(entity_my_bankcard.bank_name);
                if (entity_my_bankcard.bank_card_num.replace(" ", "").length() < 5) {
                    tv_bank_content.setText("尾号" + entity_my_bankcard.bank_card_num.replace(" ", "") + " 储蓄卡");
                } else {
                    String last_five = "";
                    // Same tail rule as the deposit reply, but taken from the trimmed number, so
                    // trailing spaces are not counted in the last five.
                    last_five = entity_my_bankcard.bank_card_num.trim().substring(entity_my_bankcard.bank_card_num.trim().toString().length() - 5, entity_my_bankcard.bank_card_num.trim().toString().length());
                    tv_bank_content.setText("尾号" + last_five.replace(" ", "") + " 储蓄卡");
                }
            }
        }


    }


    @Override
    public int getLayout() {
        // Layout that the base activity inflates and binds the @ViewInject fields from.
        return R.layout.activity_with_drawal;
    }
}
