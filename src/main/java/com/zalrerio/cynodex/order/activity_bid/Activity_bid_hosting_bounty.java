/*
 * Runs an order payment screen. It reads amounts and identifiers from its launch Intent, shows
 * them, and offers balance, Alipay, financing and payment-code actions. For the three escrow
 * titles it first asks for the order's coupons; for any other title it goes straight to the
 * balance query. Replies arrive on _MyHandler, which may apply a bound coupon, build a coupon
 * picker, reveal balance payment when the balance covers actual_payment, and check whether a pay
 * password exists. When a coupon is chosen, a payment first sends pre_handle and stores the method
 * in payment so the what-72 reply can resume it.
 */
package com.zalrerio.cynodex.order.activity_bid;

import alipay.PayResult;
import alipay.PayUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.dialog_pop.PopupWindow_coupon;
import com.zalrerio.cynodex.entity.Entity_coupon;
import com.zalrerio.cynodex.order.activity.Activity_invite_financial_payment;
import com.zalrerio.cynodex.order.adapter.Adapter_time;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.InputMethodUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 托管赏金
 */
public class Activity_bid_hosting_bounty extends BaseFragmentActivity {

  @ViewInject(R.id.sv)
  private ScrollView sv;
  @ViewInject(R.id.mlv_time)
  private MyListView mlv_time;
  @ViewInject(R.id.tv_order_total)
  private TextView tv_order_total;
  @ViewInject(R.id.tv_unpaid_amount)
  private TextView tv_unpaid_amount;
  @ViewInject(R.id.tv_amount_paid)
  private TextView tv_amount_paid;
  @ViewInject(R.id.tv_sum_payable)
  private TextView tv_sum_payable;
  @ViewInject(R.id.tv_favorable)
  private TextView tv_favorable;
  @ViewInject(R.id.tv_special_offer)
  private TextView tv_special_offer;
  @ViewInject(R.id.ll_special_offer)
  private LinearLayout ll_special_offer;
  @ViewInject(R.id.ll_balance_paid)
  private LinearLayout ll_balance_paid;
  @ViewInject(R.id.tv_account_balance)
  private TextView tv_account_balance;
  @ViewInject(R.id.btn_balance_paid)
  private Button btn_balance_paid;
  @ViewInject(R.id.tv_payment)
  private TextView tv_payment;
  @ViewInject(R.id.fl_alipay)
  private FrameLayout fl_alipay;
  @ViewInject(R.id.fl_wechat_payment)
  private FrameLayout fl_wechat_payment;
  @ViewInject(R.id.fl_invite_financial_payment)
  private FrameLayout fl_invite_financial_payment;
  @ViewInject(R.id.view)
  private View view;
  @ViewInject(R.id.tv_payment_code)
  private TextView tv_payment_code;
  @ViewInject(R.id.et_payment_code)
  private EditText et_payment_code;

  private String order_no = "";
  private String order_name = "";
  private String title = "";
  private String order_total = "";
  private String unpaid_amount = "";
  private String amount_paid = "";
  private String sum_payable = "";
  private String out_trade_no = "";
  /**
   * Payment method waiting on the coupon pre-handle reply: 1 resumes balance payment and 2 resumes
   * Alipay. It is read only in the what-72 branch.
   */
  private int payment;
  /**
   * Strings passed through from the caller. They are shown by Adapter_time and forwarded unchanged
   * to the financing screen.
   */
  private List<String> list;

  private List<Entity_coupon> list_coupon;    //优惠券列表
  /**
   * myOnClick treats an id of 0 as no coupon chosen, so the pre_handle step is skipped until
   * selectCoupon replaces this object.
   */
  private Entity_coupon entity_coupon = new Entity_coupon();  //已选优惠券
  private boolean isBindingCoupon;    //是否已绑定优惠券
  private PopupWindow_coupon popupWindow_coupon;

  /**
   * This value, not sum_payable, is what Alipay charges, what the balance is compared against and
   * what the financing screen receives.
   */
  private String actual_payment = "";  // 实际支付金额
  private String pay_pass = "";   //支付密码
  public static final String TITLE = "TITLE";
  public static final String ORDER_TOTAL = "ORDER_TOTAL";
  public static final String UNPAID_AMOUNT = "UNPAID_AMOUNT";
  public static final String AMOUNT_PAID = "AMOUNT_PAID";
  public static final String SUM_PAYABLE = "SUM_PAYABLE";
  public static final String ORDER_NO = "ORDER_NO";
  public static final String ORDER_NAME = "ORDER_NAME";
  public static final String OUT_TRADE_NO = "OUT_TRADE_NO";

  @Override
  public void init(Bundle savedInstanceState) {
    tb_ib_right.setVisibility(View.GONE);
    order_no = getIntent().getStringExtra(ORDER_NO);
    order_name = getIntent().getStringExtra(ORDER_NAME);
    title = getIntent().getStringExtra(TITLE);
    order_total = getIntent().getStringExtra(ORDER_TOTAL);
    unpaid_amount = getIntent().getStringExtra(UNPAID_AMOUNT);
    amount_paid = getIntent().getStringExtra(AMOUNT_PAID);
    sum_payable = getIntent().getStringExtra(SUM_PAYABLE);
    // actual_payment starts equal to sum_payable so payment works with no coupon. selectCoupon
    // always recomputes it from sum_payable, so choosing a second coupon replaces the first
    // discount instead of stacking it.
    actual_payment = getIntent().getStringExtra(SUM_PAYABLE);
    out_trade_no = getIntent().getStringExtra(OUT_TRADE_NO);
    list = (List<String>) getIntent().getSerializableExtra("List<String>");
    tb_tv.setText(title);
    tv_order_total.setText(order_total);
    // unpaid_amount must be a numeric string because it is parsed here. Only this amount is passed
    // through keepTwoDecimalPlaces; the others are shown as received.
    tv_unpaid_amount.setText(StrUtil.keepTwoDecimalPlaces(Double.parseDouble(unpaid_amount)));
    tv_amount_paid.setText(amount_paid);
    tv_sum_payable.setText(actual_payment);
    mlv_time.setAdapter(new Adapter_time(this, list));
    // The three escrow titles fetch coupons first, and the coupon reply then triggers the balance
    // query. Other titles skip coupons and query the balance at once.
    if ("托管赏金".equals(title) || "托管首款".equals(title) || "托管尾款".equals(title)) HttpUtil.getInstance(this).get_order_coupon(_MyHandler, order_no);
    else HttpUtil.getInstance(this).get_balance(_MyHandler);
  }

  /**
   * Stores each argument under the key init reads, including the literal "List<String>" key for
   * the list. Starts the screen for a result with request code 0, so the caller learns of a
   * finished payment through RESULT_OK.
   */
  public static void intent(Activity mActivity, String order_no, String order_name, String title, String order_total,
                            String unpaid_amount, String amount_paid, String sum_payable, String out_trade_no, ArrayList<String> list) {
    Intent intent = new Intent(mActivity, Activity_bid_hosting_bounty.class);
    intent.putExtra(ORDER_NO, order_no);
    intent.putExtra(ORDER_NAME, order_name);
    intent.putExtra(TITLE, title);
    intent.putExtra(ORDER_TOTAL, order_total);
    intent.putExtra(UNPAID_AMOUNT, unpaid_amount);
    intent.putExtra(AMOUNT_PAID, amount_paid);
    intent.putExtra(SUM_PAYABLE, sum_payable);
    intent.putExtra(OUT_TRADE_NO, out_trade_no);
    intent.putExtra("List<String>", list);
    mActivity.startActivityForResult(intent, 0);
  }

  @Override
  public int getLayout() {
    return R.layout.activity_bid_hosting_bounty;
  }

  @OnClick({R.id.tv_payment_code, R.id.btn_balance_paid, R.id.fl_alipay, R.id.fl_wechat_payment, R.id.fl_invite_financial_payment})
  private void myOnClick(View view) {
    switch (view.getId()) {
      case R.id.btn_balance_paid:
        pay_pass = et_payment_code.getText().toString();
        // Only the balance path requires the password; it is kept in pay_pass so the what-72
        // branch can reuse it after a coupon is bound.
        if ("".equals(pay_pass)) {
          showToast("请输入支付密码");
          return;
        }
        // With a coupon chosen, the coupon is bound through pre_handle first and the method is
        // remembered. The balance payment itself is then sent from the what-72 branch.
        if (entity_coupon.id != 0) {
          HttpUtil.getInstance(this).pre_handle(_MyHandler, order_no, out_trade_no, entity_coupon);
          payment = 1;
        } else {
          HttpUtil.getInstance(this).balance_paid(_MyHandler, out_trade_no, pay_pass);
        }
        break;
      case R.id.fl_alipay:
        if (entity_coupon.id != 0) {
          HttpUtil.getInstance(this).pre_handle(_MyHandler, order_no, out_trade_no, entity_coupon);
          payment = 2;
        } else {
          // The amount is actual_payment, so any coupon discount applies. The Alipay outcome is
          // delivered to mHandler with what 1.
          PayUtils.alipayPay(order_name, actual_payment, out_trade_no, "\"http://pay.example/notify/app_notify_url\"", this, mHandler);
        }
        break;
      case R.id.fl_invite_financial_payment:
        // The order number is read again from the Intent, and the coupon-reduced actual_payment is
        // passed where the sum payable goes.
        Activity_invite_financial_payment.intent(this, getIntent().getStringExtra(ORDER_NO), out_trade_no, order_total,
                 unpaid_amount, amount_paid, actual_payment, (ArrayList) list);
        break;
      case R.id.tv_payment_code:
        Tools.intentPaymentCode(this, tv_payment_code);
        break;
    }
  }

  private MyHandler _MyHandler = new MyHandler(this) {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 73:
          JSONObject object = (JSONObject) msg.obj;
          JSONArray data_array = object.optJSONArray("data");
          // The reply must hold a "data" array, because its string form is parsed straight into
          // coupons.
          list_coupon = JSON.parseArray(data_array.toString(), Entity_coupon.class);
          // The coupon row and picker appear only with more than one entry. With one or zero
          // coupons nothing is selected and the flow goes on to the balance query.
          if (list_coupon.size() > 1) {
            for (int i = 0; i < list_coupon.size(); i++) {
              // The first coupon with is_used equal to 1 counts as already bound. It is applied
              // and the picker is not built, so the user cannot change it.
              if (list_coupon.get(i).is_used == 1) {
                isBindingCoupon = true;
                selectCoupon(list_coupon.get(i));
                break;
              }
            }
            if (!isBindingCoupon) {
              Drawable drawable = getResources().getDrawable(R.drawable.icon_arrows_down_smallest);
              drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
              tv_special_offer.setCompoundDrawables(null, null, drawable, null);
              // Each pick re-queries the balance because actual_payment changed and the
              // balance-versus-payment check in what 93 must be redone.
              popupWindow_coupon = new PopupWindow_coupon(Activity_bid_hosting_bounty.this, list_coupon, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  selectCoupon(list_coupon.get(position));
                  HttpUtil.getInstance(Activity_bid_hosting_bounty.this).get_balance(_MyHandler);
                }
              });
              tv_special_offer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // The keyboard is closed so it does not cover the picker centred over the scroll
                  // view.
                  InputMethodUtil.closeInputMethod(Activity_bid_hosting_bounty.this);
                    popupWindow_coupon.showAtLocation(sv, Gravity.CENTER, 0, 0);
                }
              });
            }
            ll_special_offer.setVisibility(View.VISIBLE);
          }
          // The balance is queried on every pass through this branch, whether or not a coupon UI
          // was shown.
          HttpUtil.getInstance(Activity_bid_hosting_bounty.this).get_balance(_MyHandler);
          break;

        case 93:
          object = (JSONObject) msg.obj;
          object = object.optJSONObject("data");
          String balance = object.optString("balance");
          // Both strings must parse as numbers. Example: balance "50.00" against actual_payment
          // "48.50" reveals balance payment, while "40" leaves it hidden and no password check is
          // sent.
          if (Double.parseDouble(balance) >= Double.parseDouble(actual_payment)) {
            tv_account_balance.setText("账户余额：￥" + balance);
            ll_balance_paid.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            tv_payment.setText("其他支付方式:");
            // The pay-password check is sent only once balance payment is on offer, since only
            // that path uses the password.
            HttpUtil.getInstance(Activity_bid_hosting_bounty.this).check_pay_pass(_MyHandler);
          }
          break;

        case 72:
          // 优惠券已绑定到订单，继续所选的支付方式
          isBindingCoupon = true;
          // Removing the arrow and the click listener locks the bound coupon so the user cannot
          // switch it after the order has it.
          tv_special_offer.setCompoundDrawables(null, null, null, null);
          tv_special_offer.setOnClickListener(null);
          // Any other value of payment, including the initial 0, resumes nothing.
          switch (payment) {
            case 1:
              HttpUtil.getInstance(Activity_bid_hosting_bounty.this).balance_paid(_MyHandler, out_trade_no, pay_pass);
              break;
            case 2:
              PayUtils.alipayPay(order_name, actual_payment, out_trade_no, "\"http://pay.example/notify/app_notify_url\"",
                  Activity_bid_hosting_bounty.this, mHandler);
              break;
          }
          break;

        case 94:
          object = (JSONObject) msg.obj;
          object = object.optJSONObject("data");
          boolean isSetPaypass = object.optBoolean("is_set_paypass");
          // With no password set, the field cannot take focus, and tapping it shows a toast and
          // opens the payment-code screen. onActivityResult undoes this on RESULT_OK.
          if (!isSetPaypass) {
            et_payment_code.setFocusable(false);
            tv_payment_code.setText("设置支付密码");
            et_payment_code.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                showToast(getString(R.string.pay_password_is_not_set));
                Tools.intentPaymentCode(Activity_bid_hosting_bounty.this, tv_payment_code);
              }
            });
          }
          break;

        // Balance payment success reports RESULT_OK to the launcher before closing.
        case 82:
          showToast("订单支付成功");
          setResult(RESULT_OK);
          finish();
          break;
      }
    }
  };

  /**
   * 选择优惠券，并设置相应控件
   *
   * @param entity_coupon 优惠券实体类
   */
  private void selectCoupon(Entity_coupon entity_coupon) {
    this.entity_coupon = entity_coupon;
    tv_special_offer.setText(entity_coupon.name);
    // Example: sum_payable "100" with discount 15 gives 100 − 15 = 85, formatted by
    // keepTwoDecimalPlaces and shown as the sum payable.
    actual_payment = StrUtil.keepTwoDecimalPlaces(Double.parseDouble(sum_payable)- entity_coupon.discount);
    tv_sum_payable.setText(actual_payment);
    // A zero discount clears the discount label instead of showing a zero amount.
    if (entity_coupon.discount == 0) {
      tv_favorable.setText("");
    } else {
      // The HTML colours only the discount figure differently from its bracketed wording, and
      // Html.fromHtml turns it into styled text.
      String s = "<font color='#333333'>(优惠</font><font color='#fc566a'>" + StrUtil.keepTwoDecimalPlaces(entity_coupon.discount) +
          "</font><font color='#333333'>元)</font>";
      tv_favorable.setText(Html.fromHtml(s));
    }
  }

  /**
   * 支付宝支付
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // Only what 1, the Alipay result posted through PayUtils, is handled; other messages are
      // ignored.
      switch (msg.what) {
        case 1: {
          PayResult payResult = new PayResult((String) msg.obj);
          payResult.getResult();
          String resultStatus = payResult.getResultStatus();
          // Statuses "9000" and "8000" both close the screen with RESULT_OK, the second with a
          // processing toast. "6001" shows nothing and keeps the screen open. "6002" and any other
          // status show an error toast and stay.
          if (TextUtils.equals(resultStatus, "9000")) {
            showToast("订单支付成功");
            setResult(RESULT_OK);
            finish();
          } else if (TextUtils.equals(resultStatus, "8000")) {
            showToast("正在处理中");
            setResult(RESULT_OK);
            finish();
          } else if (TextUtils.equals(resultStatus, "6001")) {
          } else if (TextUtils.equals(resultStatus, "6002")) {
            showToast("网络连接出错");
          } else {
            showToast("订单支付失败");
          }
          break;
        }
      }
    }
  };

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A result for request code 9999 closes this screen whatever its resultCode.
    if (requestCode == 9999) {
      finish();
    } else {
      // Any other request returning RESULT_OK restores a focusable, tappable password field,
      // reversing the what-94 setup.
      if(resultCode == RESULT_OK){
        et_payment_code.setFocusable(true);
        et_payment_code.setFocusableInTouchMode(true);
        et_payment_code.setOnClickListener(null);
        tv_payment_code.setText("忘记支付密码？");
      }
    }
  }
}
