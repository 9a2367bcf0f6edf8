/*
 * Dialog styled with R.style.Dialog that shows a title, body text, a money amount row and one
 * action button. The constructor only stores the values; onCreate inflates orderext_money_dialog
 * and binds them, so they must be set before the dialog is first shown. The close icon dismisses
 * the dialog, while the action button only runs the caller's listener and does not dismiss on its
 * own.
 */
package com.zalrerio.cynodex.orderext.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

public class MoneyDialog extends Dialog {

    private Context context;
    private String title, content, btn_text, money;
    private View.OnClickListener onClickListener;

    public MoneyDialog(Context context, String title, String content, String money, String btn_text, View.OnClickListener onClickListener) {
        super(context, R.style.Dialog);
        this.context = context;
        this.title = title;
        this.content = content;
        this.btn_text = btn_text;
        this.money = money;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderext_money_dialog);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        TextView tvMoney = (TextView) findViewById(R.id.tv_money);
        LinearLayout wrapperMoney = (LinearLayout) findViewById(R.id.wrapper_money);

        Button btn = (Button) findViewById(R.id.btn);
        // A null or empty title leaves whatever title the layout already has.
        if (title != null && !"".equals(title)) {
            tvTitle.setText(title);
        }

        // A null money hides the whole amount row; any non-null value, even an empty one, shows
        // it.
        if (money != null) {
            wrapperMoney.setVisibility(View.VISIBLE);
            tvMoney.setText(money);
        } else {
            wrapperMoney.setVisibility(View.GONE);
        }

        tvContent.setText(content);
        btn.setText(btn_text);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The caller's listener is the button's only handler; passing null leaves the button with
        // no action.
        btn.setOnClickListener(onClickListener);
    }
}
