/*
 * ListView that lists agreement add-on items with their add time, content text and status label,
 * one orderext_item_agreement row each. Each constructor runs init, which removes dividers, sets
 * the default background and attaches the internal adapter; setData hands a list to that adapter
 * and triggers a redraw. Unlike AgreementItemList, each row shows the item's content as well as
 * its time.
 */
package com.zalrerio.cynodex.orderext.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.orderext.dataobject.AgreementItem;

import java.util.ArrayList;

public class AgreementItemList2 extends ListView {

    Context context;
    MyAdapter adapter;

    public AgreementItemList2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AgreementItemList2(Context context) {
        super(context);
        init(context);
    }

    public AgreementItemList2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A large AT_MOST height lets the list measure all rows and report their total height, so
        // it does not scroll on its own; shifting by two keeps the size inside MeasureSpec's size
        // bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST));
    }

    private void init(Context context) {
        this.context = context;
        this.setBackgroundResource(R.color.default_bg);
        this.setDivider(null);
        adapter = new MyAdapter(getContext());
        setAdapter(adapter);
    }

    public void setData(ArrayList<AgreementItem> data) {
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    class MyAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;

        ArrayList<AgreementItem> data = new ArrayList<>();

        public MyAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);

        }

        /**
         * The given list is kept by reference; null is swapped for a new empty list so getCount
         * never sees null.
         */
        public void setData(ArrayList<AgreementItem> data) {
            if (data == null) {
                this.data = new ArrayList<>();
            } else {
                this.data = data;
            }
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        ViewHolder vh;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when there is no recycled view; recycled rows reuse the
            // ViewHolder stored in their tag.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = inflater.inflate(R.layout.orderext_item_agreement, null);
                vh.time = (TextView) convertView.findViewById(R.id.tv_time);
                vh.content = (TextView) convertView.findViewById(R.id.tv_content);
                vh.status = (TextView) convertView.findViewById(R.id.tv_status);
                convertView.setTag(vh);

            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            AgreementItem item = data.get(position);
            vh.time.setText(item.add_time);
            vh.content.setText(item.content);
            // Status 0 is unconfirmed, 1 agreed, 2 refused; any other value leaves the label text
            // unchanged.
            if (item.status == 0) {
                vh.status.setText("未确认");
            } else if (item.status == 1) {
                vh.status.setText("同意");
            } else if (item.status == 2) {
                vh.status.setText("拒绝");
            }
            return convertView;
        }

        private class ViewHolder {
            TextView time;
            TextView content;
            TextView status;
        }
    }

}
