/*
 * Shows a two-button confirmation dialog with a message. The cancel button dismisses the dialog,
 * and the confirm button hands the click to the caller's listener. The button labels can be set
 * through the longer constructor.
 */
package com.zalrerio.cynodex.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

public class Dialog_ios extends Dialog {
    private String content;
    private View.OnClickListener onClickListener;
    /**
     * Default labels kept by the three-argument constructor; the five-argument one replaces both.
     */
    private String cancle = "取消";
    private String sure = "确认";

    public Dialog_ios(Context context, String content, View.OnClickListener onClickListener) {
        super(context, R.style.Dialog);
        this.content = content;
        this.onClickListener = onClickListener;
    }

    public Dialog_ios(Context context, String content, String cancle, String sure, View.OnClickListener onClickListener) {
        super(context, R.style.Dialog);
        this.content = content;
        this.onClickListener = onClickListener;
        this.cancle = cancle;
        this.sure = sure;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ios);

        TextView tv = findViewById(R.id.tv);
        Button btn0 = findViewById(R.id.btn0);
        Button btn1 = findViewById(R.id.btn1);

        tv.setText(content);
        btn0.setText(cancle);
        btn1.setText(sure);

        findViewById(R.id.btn0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The confirm button only runs the caller's listener and does not dismiss, so the listener
        // must close the dialog itself.
        findViewById(R.id.btn1).setOnClickListener(onClickListener);
    }
}
