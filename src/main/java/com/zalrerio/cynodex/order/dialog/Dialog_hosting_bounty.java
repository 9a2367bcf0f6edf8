/*
 * Shows a notice with the demand price struck through beside a total price. Its cancel button
 * dismisses the dialog, and its confirm button runs the caller's listener.
 */
package com.zalrerio.cynodex.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

public class Dialog_hosting_bounty extends Dialog {
    private String demand_price;
    private String total_price;
    private View.OnClickListener onClickListener;

    public Dialog_hosting_bounty(Context context, String demand_price, String total_price, View.OnClickListener onClickListener) {
        super(context, R.style.Dialog);
        this.demand_price = demand_price;
        this.total_price = total_price;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hosting_bounty);

        TextView tv_demand_price = findViewById(R.id.tv_demand_price);
        TextView tv_total_price = findViewById(R.id.tv_total_price);
        // ORing in the strike-through flag keeps the text view's other paint flags.
        tv_demand_price.setPaintFlags(tv_demand_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_demand_price.setText(demand_price + "元");
        tv_total_price.setText("为" + total_price + "元");

        findViewById(R.id.btn0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The confirm button does not dismiss by itself; the caller's listener must do so if
        // needed.
        findViewById(R.id.btn1).setOnClickListener(onClickListener);

    }
}
