/*
 * Shows two stage rows, each with a time field that opens a calendar popup. The chosen date is
 * kept in one adapter-wide field, selected_time. After a date is confirmed, notifyDataSetChanged
 * rebinds both rows, and each row writes that text into its time view. Each ViewHolder owns its
 * own PopupWindow_calendar, created once when the row is first inflated and kept through the tag.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.home_page.popup_window.PopupWindow_calendar;

import java.util.List;

public class Adapter_stage_template extends BaseAdapter {

    private LayoutInflater li;
    private Context context;
    private List<String> list;

    private ViewHolder vh;

    /**
     * Initial label shown in every time field until a date is confirmed in the calendar.
     */
    private String selected_time = "选择时间";

    public Adapter_stage_template(Context context) {
        this.context = context;
        li = LayoutInflater.from(context);
    }

    public void setData(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // Fixed at two rows, regardless of the list given to setData.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView tv_project_phase;
        FrameLayout fl_selection_time;
        TextView tv_time;
        TextView tv_payment_proportion;
        TextView tv_payment_amount;
        PopupWindow_calendar popupWindow_calendar;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            vh = new ViewHolder();

            convertView = li.inflate(R.layout.item_stage_template, null);

            vh.tv_project_phase = (TextView) convertView.findViewById(R.id.tv_project_phase);
            vh.fl_selection_time = (FrameLayout) convertView.findViewById(R.id.fl_selection_time);
            vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            vh.tv_payment_proportion = (TextView) convertView.findViewById(R.id.tv_payment_proportion);
            vh.tv_payment_amount = (TextView) convertView.findViewById(R.id.tv_payment_amount);

            // The popup is built only for a new row, so recycled rows keep theirs. On confirm, the
            // date replaces selected_time, the rows are rebound to show it, and the popup
            // dismisses itself.
            vh.popupWindow_calendar = new PopupWindow_calendar(context, new PopupWindow_calendar.OnAffirmClickListener() {
                @Override
                public void onAffirmClick(String date, PopupWindow_calendar popupWindow_calendar) {
                    selected_time = date;
                    notifyDataSetChanged();
                    popupWindow_calendar.dismiss();
                }
            });

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Set on every bind, whether the row is fresh or recycled, so the text follows the latest
        // confirmed date.
        vh.tv_time.setText(selected_time);

        // Tapping the time field shows the calendar popup centered in the window of the tapped
        // view, with zero offset.
        vh.fl_selection_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vh.popupWindow_calendar.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });

        return convertView;
    }
}
