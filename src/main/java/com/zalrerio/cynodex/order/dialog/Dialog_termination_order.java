/*
 * Shows the figures for ending an order: running days, a date, the daily hire price, the order
 * total, the amount paid and the refund. All values arrive as ready-made strings through the
 * constructor and are shown as given. Only the days and the daily price get unit suffixes. One
 * button hands off to the caller, while the close icon and the other button both dismiss.
 */
package com.zalrerio.cynodex.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

public class Dialog_termination_order extends Dialog {
    private String runing_hour = "";
    private String date = "";
    private String hire_price = "";
    private String order_total = "";
    private String payment_amount = "";
    private String refund_amount = "";
    private View.OnClickListener onClickListener;

    public Dialog_termination_order(Context context, String runing_hour, String date, String hire_price, String order_total, String payment_amount, String refund_amount, View.OnClickListener onClickListener) {
        super(context, R.style.Dialog);
        this.runing_hour = runing_hour;
        this.date = date;
        this.hire_price = hire_price;
        this.order_total = order_total;
        this.payment_amount = payment_amount;
        this.refund_amount = refund_amount;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_termination_order);

        TextView tv_runing_hour = findViewById(R.id.tv_runing_hour);
        TextView tv_date = findViewById(R.id.tv_date);
        TextView tv_hire_price = findViewById(R.id.tv_hire_price);
        TextView tv_order_total = findViewById(R.id.tv_order_total);
        TextView tv_payment_amount = findViewById(R.id.tv_payment_amount);
        TextView tv_refund_amount = findViewById(R.id.tv_refund_amount);

        // Days get a "天" suffix and the hire price "元/天"; the total, payment and refund strings
        // are shown with no unit added.
        tv_runing_hour.setText(runing_hour + "天");
        tv_date.setText(date);
        tv_hire_price.setText(hire_price + "元/天");
        tv_order_total.setText(order_total);
        tv_payment_amount.setText(payment_amount);
        tv_refund_amount.setText(refund_amount);

        // Only this button reaches the caller's listener, which does not dismiss the dialog by
        // itself.
        findViewById(R.id.btn0).setOnClickListener(onClickListener);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // This second button just dismisses, the same as the close icon.
        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
