/*
 * Confirmation dialog for accepting finished work, built from a fixed message with the money
 * amount inserted and highlighted. onCreate builds the text, colours only the inserted amount, and
 * wires the close icon to dismiss and the button to the caller's listener.
 */
package com.zalrerio.cynodex.orderext.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

public class MoneyDialog2 extends Dialog {

    private Context context;
    private String money;
    private View.OnClickListener onClickListener;

    public MoneyDialog2(Context context, String money, View.OnClickListener onClickListener) {
        super(context, R.style.Dialog);
        this.context = context;
        this.money = money;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderext_money_dialog2);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        Button btn = (Button) findViewById(R.id.btn);

        // The message says the provider receives part of the order's money, the given amount in
        // yuan, with the remaining 20% held as a warranty deposit and paid in batches 15 and 90
        // days after acceptance once conditions are met.
        String content = "确认验收完成后，服务商将收到订单的部分款项，合计" + money + "元，剩余20%款项，作质保金将在验收完成后15天及90天后，满足条件后分批支付给服务商。";
        SpannableString ss = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.font_color_fc566a));
        // The span starts right after the fixed prefix and covers money.length() characters; for a
        // prefix of n characters and money "1200.00" it spans n to n+7, so money must not be null
        // here.
        ss.setSpan(colorSpan, "确认验收完成后，服务商将收到订单的部分款项，合计".length(), "确认验收完成后，服务商将收到订单的部分款项，合计".length() + money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(ss);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn.setOnClickListener(onClickListener);
    }
}
