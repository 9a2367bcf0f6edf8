/*
 * ListView that shows three-column rows from ItemObject entries, colouring the right-hand text by
 * comparing the middle and right dates. It measures itself to the full height of all rows, builds
 * its adapter in init from every constructor, and takes new data through setData, which notifies
 * the adapter to redraw. Date comparison is handed to Utils.compareDate with the yyyy-MM-dd
 * pattern.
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
import com.zalrerio.cynodex.orderext.Utils;

import java.util.ArrayList;

public class ConfirmProgressView extends ListView {

    Context context;
    MyAdapter adapter;

    public ConfirmProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfirmProgressView(Context context) {
        super(context);
        init(context);
    }

    public ConfirmProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a large size makes the list measure every row and use their sum as its
        // height; the shift by two keeps the size within the bits MeasureSpec allows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST));
    }

    private void init(Context context) {
        this.context = context;
        this.setBackgroundResource(R.color.default_bg);
        this.setDivider(null);
        adapter = new MyAdapter(getContext());
        setAdapter(adapter);
    }

    /**
     * The list is held by reference; null becomes an empty list, and entries added later appear
     * only after another setData or notifyDataSetChanged.
     */
    public void setData(ArrayList<ItemObject> data) {
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    class MyAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;

        ArrayList<ItemObject> data = new ArrayList<>();

        public MyAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);

        }

        public void setData(ArrayList<ItemObject> data) {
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
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = inflater.inflate(R.layout.orderext_item_view_2, null);
                vh.textLeft = (TextView) convertView.findViewById(R.id.text_left);
                vh.textMiddle = (TextView) convertView.findViewById(R.id.text_middle);
                vh.textRight = (TextView) convertView.findViewById(R.id.text_right);
                convertView.setTag(vh);

            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            ItemObject object = data.get(position);
            // Compares the middle text against the right text; entries built with the two-argument
            // ItemObject constructor have a null middle text.
            int status = Utils.compareDate(object.textMiddle, object.textRight, "yyyy-MM-dd");
            vh.textLeft.setText(object.textLeft);
            vh.textMiddle.setText(object.textMiddle);
            vh.textRight.setText(object.textRight);
            // Only a result of -1 turns the right text red; 1 and every other result use the title
            // font colour, so the colour is set again on each recycled row.
            if (status == 1) {
                vh.textRight.setTextColor(getResources().getColor(R.color.title_font));
            } else if (status == -1) {
                vh.textRight.setTextColor(getResources().getColor(R.color.red));
            } else {
                vh.textRight.setTextColor(getResources().getColor(R.color.title_font));
            }

            return convertView;
        }

        private class ViewHolder {
            TextView textLeft;
            TextView textMiddle;
            TextView textRight;
        }
    }

}
