/*
 * Dialog for the service provider agreement whose cancel and confirm buttons run click listeners
 * supplied by the caller. The constructor stores the listeners and onCreate attaches them once the
 * layout exists. The dialog adds no dismiss logic of its own, so each listener decides whether to
 * close it.
 */
package com.zalrerio.cynodex.home_page.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zalrerio.cynodex.R;

/**
 * 服务商协议弹窗
 */

public class Dialog_service_providers_by_agreement extends Dialog {

    private Context context;
    private View.OnClickListener cancelListener, affirmListener;

    public Dialog_service_providers_by_agreement(Context context, View.OnClickListener cancelListener, View.OnClickListener affirmListener) {
        super(context, R.style.Dialog);
        this.context = context;
        this.cancelListener = cancelListener;
        this.affirmListener = affirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_service_providers_by_agreement);

        findViewById(R.id.btn_cancel).setOnClickListener(cancelListener);
        findViewById(R.id.btn_affirm).setOnClickListener(affirmListener);
    }
}
