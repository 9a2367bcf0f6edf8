/*
 * Shows an input dialog for an extra bounty amount and checks the amount against a minimum. It
 * also shows the down payment that goes with the amount. setData must run before the dialog is
 * first shown, because onCreate reads the total, percentage and list it stores. A text watcher
 * tidies each edit, parses it and then updates the down-payment text. The caller's confirm
 * listener then reads getAdditionalMoney, which is non-zero only while that text is filled.
 */
package com.zalrerio.cynodex.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.order.entity.Entity_payment_method;
import com.zalrerio.cynodex.utils.StrUtil;

import java.util.List;

public class Dialog_additional_money extends Dialog {
    private String shoukuan = "";
    private int no;
    private double total_price;
    private double percentage;
    private double minAdditionalMoney;
    private double additionalMoney;
    private double down_payment_percentage;
    private TextView tv_shoukuan;
    private TextView tv_hint;
    private EditText et;
    private TextView tv_down_payment;
    private TextView tv_payment_proportion;
    private View.OnClickListener onClickListener;
    private List<Entity_payment_method> list;

    public Dialog_additional_money(Context context) {
        super(context, R.style.Dialog);
    }

    public void setData(double total_price, int no, List<Entity_payment_method> list, View.OnClickListener onClickListener) {
        this.total_price = total_price;
        this.no = no;
        this.list = list;
        this.onClickListener = onClickListener;
        // The round number picks the minimum share of the total: 1 gives 10%, 2 gives 20% and 3
        // gives 50%; any other value leaves percentage at 0 and the label empty, so the minimum
        // falls back to 50.
        switch (no) {
            case 1:
                percentage = 0.1;
                shoukuan = "第一次追加赏金支付首款：";
                break;
            case 2:
                percentage = 0.2;
                shoukuan = "第二次追加赏金支付首款：";
                break;
            case 3:
                percentage = 0.5;
                shoukuan = "第三次追加赏金支付首款：";
                break;
        }
        // With fewer than four payment entries the down-payment rate stays 0. Example: a first
        // entry of 30 gives 0.3; concatenating with "" turns any type of pay_percent into a string
        // before parsing.
        if (list.size() > 3)
            down_payment_percentage = Double.parseDouble("" + list.get(0).getPay_percent()) / 100;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_additional_money);
        et = findViewById(R.id.et);
        tv_hint = findViewById(R.id.tv_hint);
        tv_shoukuan = findViewById(R.id.tv_shoukuan);
        tv_down_payment = findViewById(R.id.tv_down_payment);
        tv_payment_proportion = findViewById(R.id.tv_payment_proportion);
        // The minimum is the larger of 50 and the rounded share, e.g. total 300 with round 1 gives
        // 30, so 50 is used; total 1000 with round 1 gives 100.
        if (50 > Double.parseDouble(StrUtil.keepTwoDecimalPlaces(total_price * percentage)))
            minAdditionalMoney = 50;
        else
            minAdditionalMoney = Double.parseDouble(StrUtil.keepTwoDecimalPlaces(total_price * percentage));
        et.setHint("金额必须≥" + StrUtil.keepTwoDecimalPlaces(minAdditionalMoney) + "元");
        tv_shoukuan.setText(shoukuan);
        // The four-part split text is only written when at least four payment entries exist;
        // otherwise the layout's own text stays.
        if (list.size() > 3)
            tv_payment_proportion.setText("追加款按比例（"
                    + list.get(0).getPay_percent() + "%、"
                    + list.get(1).getPay_percent() + "%、"
                    + list.get(2).getPay_percent() + "%、"
                    + list.get(3).getPay_percent() + "%）分4次支付。");

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The confirm button runs only the caller's listener, so closing the dialog after
        // confirming is up to the caller.
        findViewById(R.id.btn).setOnClickListener(onClickListener);

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 判断小数点后两位数字.
                if ("".equals(s.toString())) {
                    // Clearing the down payment here makes getAdditionalMoney return 0; returning
                    // early avoids parsing an empty string.
                    tv_down_payment.setText("");
                    return;
                }
                // Cuts input to two decimals, e.g. "12.345" becomes "12.34"; setText fires this
                // watcher again with the shorter text, and the cursor moves to the end.
                if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    et.setText(s);
                    et.setSelection(s.length());
                }
                // 判断点的位置.
                if (s.toString().trim().substring(0).equals(".")) {
                    // A lone "." becomes "0.", with the cursor placed after the dot.
                    s = "0" + s;
                    et.setText(s);
                    et.setSelection(2);
                }
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // A leading zero not followed by a dot is cut back to "0", e.g. "05" becomes
                    // "0"; the early return leaves parsing to the watcher call that setText
                    // triggers.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et.setText(s.subSequence(0, 1));
                        et.setSelection(1);
                        return;
                    }
                }

                // Example: an amount of 200 against a minimum of 100 with rate 0.3 hides the hint
                // and shows a down payment of 60; below the minimum the text is cleared instead.
                additionalMoney = Double.valueOf(s.toString());
                if (additionalMoney >= minAdditionalMoney) {
                    tv_hint.setVisibility(View.GONE);
                    tv_down_payment.setText(StrUtil.keepTwoDecimalPlaces(additionalMoney * down_payment_percentage));
                } else {
                    tv_hint.setVisibility(View.VISIBLE);
                    tv_down_payment.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Returns 0 whenever the down-payment text is empty, i.e. the field is empty or the last amount
     * checked was below the minimum.
     */
    public double getAdditionalMoney() {
        if ("".equals(tv_down_payment.getText().toString()))
            return 0;
        else return additionalMoney;
    }
}
