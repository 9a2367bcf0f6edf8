/*
 * Shows a full-screen popup, anchored at the bottom, that lists fixed payment percentages from 10
 * to 50 in steps of 5 and highlights the caller's current choice. The constructor inflates the
 * layout once and sets a tap on the top area to dismiss the popup. show() stores the caller's
 * index and selected value, refreshes the adapter and displays the window. Tapping a row sends the
 * stored index and the tapped percentage to the listener, then dismisses. The inner adapter reads
 * paymentProportions and mSelected from the outer instance, so show() must set mSelected before
 * rows are drawn.
 */
package com.zalrerio.cynodex.order.popup_window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

public class PopupWindow_select_payment_proportion extends
        PopupWindow {

    private TextView tv;
    /**
     * index is a caller-chosen slot passed back to the listener unchanged, so one popup can serve
     * several fields; mSelected holds a percentage value, not a row position.
     */
    private int index, mSelected;
    private Context mContext;
    private Adapter adapter;
    /**
     * getCount, getView and the click handler all read this public array directly, so any change
     * to it changes both the rows shown and the values reported.
     */
    public int[] paymentProportions = new int[]{10, 15, 20, 25, 30, 35, 40, 45, 50};
    private OnSingleSelectionListener mOnSingleSelectionListener;

    public PopupWindow_select_payment_proportion(Context context, OnSingleSelectionListener onSingleSelectionListener) {
        mContext = context;
        mOnSingleSelectionListener = onSingleSelectionListener;

        View contentView = View.inflate(context, R.layout.popupwindow_select_payment_proportion, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background is what lets PopupWindow react to outside touches and the back key
        // by dismissing.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
        update();

        // The window fills the screen, so this top view stands in for the area outside the list;
        // clicking it closes the popup.
        View outSide = contentView.findViewById(R.id.top);
        tv = (TextView) contentView.findViewById(R.id.tv);
        ListView lv = (ListView) contentView.findViewById(R.id.lv);
        adapter = new Adapter(context);
        lv.setAdapter(adapter);

        outSide.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: after show(v, 2, title, 20), tapping position 3 calls
                // OnSingleSelection(2, 25).
                mOnSingleSelectionListener.OnSingleSelection(index, paymentProportions[position]);
                dismiss();
            }
        });

    }

    public void show(View parent, int index, String title, int selected) {
        this.index = index;
        tv.setText(title);
        mSelected = selected;
        // The same popup instance is reused, so rows must be redrawn to pick up the new mSelected
        // highlight.
        adapter.notifyDataSetChanged();
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public class Adapter extends BaseAdapter {
        private LayoutInflater li;
        private ViewHolder vh;

        public Adapter(Context context) {
            li = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return paymentProportions.length;
        }

        @Override
        public Object getItem(int position) {
            return paymentProportions[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = li.inflate(R.layout.item_payment_proportion, null);
                vh.tv = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tv.setText(paymentProportions[position] + "%");
            // Rows match by value: a selected value of 30 highlights position 4, and a value not
            // in the array, such as 0, highlights no row.
            if (mSelected == paymentProportions[position]) {
                vh.tv.setBackgroundColor(mContext.getResources().getColor(R.color.f4f4f4));
            } else {
                vh.tv.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            return convertView;
        }

        private class ViewHolder {
            TextView tv;
        }
    }

    public interface OnSingleSelectionListener {
        void OnSingleSelection(int index, int proportion);
    }

}
