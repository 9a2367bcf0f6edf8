/*
 * Collects a name and a quantity in a dialog whose cancel and confirm buttons run the caller's
 * listeners. Both fields are cleared every time the dialog is shown. getName and getQuantity
 * return the trimmed text, so a confirm listener can read the values before dismissing the dialog.
 */
package com.zalrerio.cynodex.home_page.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zalrerio.cynodex.R;

public class Dialog_display_quantity_add extends Dialog {
    private Context context;
    private EditText et_name;
    private EditText et_quantity;
    private View.OnClickListener cancelListener;
    private View.OnClickListener affirmListener;

    public Dialog_display_quantity_add(Context context, View.OnClickListener cancelListener, View.OnClickListener affirmListener) {
        super(context, R.style.Dialog);
        this.context = context;
        this.cancelListener = cancelListener;
        this.affirmListener = affirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_display_quantity_add);
        et_name = (EditText) findViewById(R.id.et_name);
        et_quantity = (EditText) findViewById(R.id.et_quantity);
        findViewById(R.id.btn_cancel).setOnClickListener(cancelListener);
        findViewById(R.id.btn_affirm).setOnClickListener(affirmListener);
    }

    @Override
    public void show() {
        // super.show comes first because the first show runs onCreate, which finds the fields.
        // Clearing before that would touch null fields.
        super.show();
        refresh();
    }

    public void refresh() {
        et_name.setText("");
        et_quantity.setText("");
    }

    public String getName() {
        // Surrounding spaces are trimmed, so a field holding only spaces yields an empty string.
        return et_name.getText().toString().trim();
    }

    public String getQuantity() {
        return et_quantity.getText().toString().trim();
    }
}
