/*
 * A generic single-choice list dialog. Subclasses implement convert to write each item's text, and
 * the row at selected is shown with its TextView enabled while every other row is disabled. Clicks
 * go to the caller's listener, and the mark changes only through setSelected. In onCreate the
 * popup container is sized to the summed height of all rows plus dividers, capped at 600 pixels.
 */
package com.zalrerio.cynodex.home_page.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

import java.util.List;

/**
 * 单选列表对话框，条目文字由子类的 convert 设置
 */
public abstract class Dialog_radio_button_list<T> extends Dialog {
    private Context context;
    private List<T> list;
    private AdapterView.OnItemClickListener onItemClickListener;
    private Adapter adapter;
    private LayoutInflater li;
    /**
     * A value of -1 means no row is marked until setSelected is called.
     */
    private int selected = -1;

    public Dialog_radio_button_list(Context context, List<T> list, AdapterView.OnItemClickListener onItemClickListener) {
        super(context, R.style.Dialog);
        this.context = context;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
        li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popmenu);
        ListView listView = (ListView) findViewById(R.id.listView);
        LinearLayout ll_popMenu = (LinearLayout) findViewById(R.id.ll_popMenu);

        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);

        //按条目总高度设置弹窗高度
        int totalHeight = 0;
        // Every row is built and measured once with an unspecified size, so convert runs for each
        // item here as well as during display.
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams llp = ll_popMenu.getLayoutParams();
        // Dividers sit only between rows, so there is one fewer than the row count. Five rows of
        // 100 px with 2 px dividers give 500 + 8 = 508. Eight such rows give 814, which the next
        // line caps to 600, and the list then scrolls.
        llp.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        if (llp.height > 600) llp.height = 600; //设置最大高度
        ll_popMenu.setLayoutParams(llp);
    }

    private class Adapter extends BaseAdapter {
        private ViewHolder vh;

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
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
        public View getView(final int position, View view, ViewGroup parent) {
            if (view == null) {
                view = li.inflate(R.layout.item_after_sale_reason, null);

                vh = new ViewHolder();
                vh.textView = (TextView) view.findViewById(R.id.textView);
                view.setTag(vh);
            } else vh = (ViewHolder) view.getTag();
            // convert runs on every bind, including for recycled views, so it must set the text
            // every time.
            convert(vh.textView, list.get(position));
            if (selected == position) vh.textView.setEnabled(true);
            else vh.textView.setEnabled(false);
            return view;
        }

        private class ViewHolder {
            TextView textView;
        }
    }

    /**
     * Writes the display text of one item into the row's TextView. It also runs during the height
     * measurement in onCreate.
     */
    public abstract void convert(TextView tv, T item);

    /**
     * Only valid after onCreate has created the adapter. It rebinds the rows so that only the row
     * at the new index is enabled.
     */
    public void setSelected(int selected) {
        this.selected = selected;
        adapter.notifyDataSetChanged();
    }
}
