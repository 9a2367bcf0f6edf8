/*
 * Edits a list of name and quantity entries in a dialog, with one extra last row that acts as an
 * add button. Typing in a row's quantity field writes straight back into the shared entry, so the
 * caller reads edited values from the same list it passed in. The caller supplies listeners for
 * add, cancel and confirm, and a callback that receives each row's clear icon so it can wire up
 * removal. After changing the list the caller calls refresh, which needs the adapter that onCreate
 * creates.
 */
package com.zalrerio.cynodex.home_page.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.home_page.entity.Entity_display_quantity;

import java.util.List;

public class Dialog_display_quantity extends Dialog {
    private Context context;
    private List<Entity_display_quantity> list;
    private View.OnClickListener addListener;
    private View.OnClickListener cancelListener;
    private View.OnClickListener affirmListener;
    /**
     * Called for every data row each time that row is built, with the row's position and its clear
     * icon.
     */
    private OnClearPositionListener positionListener;
    private ListView lv;
    private Adapter adapter;

    public Dialog_display_quantity(Context context, List<Entity_display_quantity> list, View.OnClickListener addListener, View.OnClickListener cancelListener, View.OnClickListener affirmListener, OnClearPositionListener positionListener) {
        super(context, R.style.Dialog);
        this.context = context;
        this.list = list;
        this.addListener = addListener;
        this.cancelListener = cancelListener;
        this.affirmListener = affirmListener;
        this.positionListener = positionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_display_quantity);
        lv = (ListView) findViewById(R.id.lv);
        findViewById(R.id.btn_cancel).setOnClickListener(cancelListener);
        findViewById(R.id.btn_affirm).setOnClickListener(affirmListener);
        adapter = new Adapter();
        lv.setAdapter(adapter);
    }

    /**
     * The adapter exists only after onCreate has run, so the dialog must have been shown before
     * this is called.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public class Adapter extends BaseAdapter {
        private LayoutInflater inflater = LayoutInflater.from(context);

        @Override
        public int getCount() {
            // There is one row more than there are entries, for the add row. Three entries give
            // four rows, positions 0 to 2 for data and 3 for add. A null list yields only the add
            // row.
            return list != null ? list.size() + 1 : 1;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored. Because of this,
            // the text watcher added below is never stacked onto a reused view.
            View v = inflater.inflate(R.layout.item_display_quantity, null);
            TextView tv = (TextView) v.findViewById(R.id.tv);
            ImageView iv = (ImageView) v.findViewById(R.id.iv_clear);
            FrameLayout fl = (FrameLayout) v.findViewById(R.id.fl);
            final EditText et = (EditText) v.findViewById(R.id.et);
            if (list != null && position < list.size()) {
                Entity_display_quantity entity = list.get(position);
                tv.setText(entity.name);
                // The initial text is set before the watcher is attached, so filling the field
                // does not trigger a write-back.
                et.setText(entity.quantity);
                et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The position is captured when the row is built, and each edit replaces
                        // that entry's quantity with the field's whole current text.
                        list.get(position).quantity = s.toString();
                    }
                });
                positionListener.setOnClearPosition(position, iv);
            } else {
                // 最后一行为添加按钮
                et.setVisibility(View.INVISIBLE);
                fl.setOnClickListener(addListener);
                // The add row keeps the layout's own tv text, hides the input and clear icon, and
                // sends clicks on fl to the caller's add listener.
                iv.setVisibility(View.INVISIBLE);
            }
            return v;
        }
    }

    public interface OnClearPositionListener {
        void setOnClearPosition(int position, ImageView iv);
    }
}
