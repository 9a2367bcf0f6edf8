/*
 * Shows a full-screen popup listing coupons and lets the user pick one. Tapping a row clears
 * isSelected on every coupon in the caller's list and sets it on the tapped one. It then closes
 * the popup and forwards the click to the caller's listener. The inner adapter reads that same
 * list and the shared check drawable, drawing the selected row in a highlight color with the check
 * on its right. Tapping rl or btn only closes the popup and leaves the flags as they were.
 */
package com.zalrerio.cynodex.dialog_pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.entity.Entity_coupon;

import java.util.List;

public class PopupWindow_coupon extends PopupWindow implements View.OnClickListener {
    private Context context;
    private Adapter adapter;
    /**
     * The caller's list is kept by reference, so isSelected changes made here stay visible to the
     * caller after the popup closes.
     */
    private List<Entity_coupon> list_coupon;
    /**
     * Must be non-null by the time a row is tapped; it runs after the selection update and the
     * dismiss.
     */
    private AdapterView.OnItemClickListener listener;
    /**
     * Loaded once and shared by every selected row, so its bounds only need setting once.
     */
    private Drawable drawable;


    public PopupWindow_coupon(Context context, List<Entity_coupon> list_coupon, AdapterView.OnItemClickListener listener) {
        this.context = context;
        this.list_coupon = list_coupon;
        this.listener = listener;

        View rootView = View.inflate(context, R.layout.popupwindow_shipping_method,
                null);
        ListView lv = (ListView) rootView.findViewById(m.xin.com.cynodex.R.id.lv);
        RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.rl);
        Button btn = (Button) rootView.findViewById(R.id.btn);
        TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);

        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);

        // 设置弹出窗体的背景
        setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体可获得焦点
        setFocusable(true);
        // 设置弹出窗体外部可点击
        setOutsideTouchable(true);

        setContentView(rootView);
        update();

        tv_title.setText("请选择优惠券");

        // 选择标记
        drawable = context.getResources().getDrawable(R.drawable.icon_check);
        // setCompoundDrawables draws nothing for a drawable without bounds, so they are set here
        // to its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());

        adapter = new Adapter();
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Single choice: with three coupons, a tap on position 1 leaves the flags false,
                // true, false.
                for (int i = 0; i < PopupWindow_coupon.this.list_coupon.size(); i++) {
                    if (i == position)
                        PopupWindow_coupon.this.list_coupon.get(i).isSelected = true;
                    else
                        PopupWindow_coupon.this.list_coupon.get(i).isSelected = false;
                }
                PopupWindow_coupon.this.adapter.notifyDataSetChanged();
                // Dismiss comes before the callback, so the caller finds the popup closed and the
                // flags already updated; position is an index into list_coupon.
                dismiss();
                PopupWindow_coupon.this.listener.onItemClick(parent, view, position, id);
            }
        });

        rl.setOnClickListener(this);
        btn.setOnClickListener(this);
    }

    /**
     * Backed directly by list_coupon; vh only carries the holder of the row being bound inside
     * getView.
     */
    private class Adapter extends BaseAdapter {
        private ViewHolder vh;
        private LayoutInflater li = LayoutInflater.from(context);

        @Override
        public int getCount() {
            int count = 0;
            // A null list shows as zero rows instead of failing.
            if (null == list_coupon) count = 0;
            else count = list_coupon.size();
            return count;
        }

        @Override
        public Object getItem(int position) {
            return list_coupon.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                vh = new ViewHolder();
                convertView = li.inflate(R.layout.item_shipping_method, null);
                vh.tv = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(vh);
            } else vh = (ViewHolder) convertView.getTag();

            // Both branches reset the color and the drawable because a recycled row still carries
            // the state of the coupon it showed before.
            Entity_coupon coupon = list_coupon.get(position);
            vh.tv.setText(coupon.name);

            if (coupon.isSelected) {
                vh.tv.setTextColor(context.getResources().getColor(R.color.title_font));
                // 给TextView加右边的勾
                vh.tv.setCompoundDrawables(null, null, drawable, null);
            } else {
                vh.tv.setTextColor(context.getResources().getColor(R.color.font_color_6));
                vh.tv.setCompoundDrawables(null, null, null, null);
            }

            return convertView;
        }

        private class ViewHolder {
            TextView tv;
        }
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }
}
