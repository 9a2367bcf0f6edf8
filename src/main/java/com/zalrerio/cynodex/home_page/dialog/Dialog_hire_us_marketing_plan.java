/*
 * Shows service names in a dialog list. The row at index selected is drawn enabled and all others
 * disabled, so the row layout's state styling marks the choice. Clicks go straight to the caller's
 * listener, and the mark moves only when the caller calls setSelected. The selection starts at the
 * first row.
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
import android.widget.ListView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.home_page.entity.Entity_company_service;

import java.util.List;

public class Dialog_hire_us_marketing_plan extends Dialog { //雇佣我们 营销方案
    private LayoutInflater inflater;
    private Context context;
    private List<Entity_company_service> itemList;
    private PopAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Index of the enabled row. It starts at 0, so the first row is marked before any choice is
     * made. An index outside the list marks no row.
     */
    private int selected = 0;

    public Dialog_hire_us_marketing_plan(Context context, List<Entity_company_service> itemList, AdapterView.OnItemClickListener onItemClickListener) {
        super(context, R.style.Dialog);
        this.context = context;
        this.itemList = itemList;
        this.onItemClickListener = onItemClickListener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popmenu);
        ListView lv = (ListView) findViewById(R.id.listView);
        adapter = new PopAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(onItemClickListener);
    }

    /**
     * The adapter is created in onCreate, so this must follow the first show. It rebinds the
     * visible rows to move the mark.
     */
    public void setSelected(int selected) {
        this.selected = selected;
        adapter.notifyDataSetChanged();
    }

    private class PopAdapter extends BaseAdapter {
        /**
         * The holder is reassigned on every getView call, so it is only meaningful within one
         * call.
         */
        private ViewHolder holder;

        @Override
        public int getCount() {
            return itemList == null ? 0 : itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The row is inflated once per new view and its TextView is cached in the tag. Reused
            // views take the cached holder instead of searching again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_after_sale_reason, null);

                holder = new ViewHolder();
                holder.groupItem = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(holder);
            } else{
                holder= (ViewHolder) convertView.getTag();
            }
            holder.groupItem.setText(itemList.get(position).getName());
            // Both branches set the enabled state because a recycled view would otherwise keep the
            // state of its previous row.
            if (selected == position) {
                holder.groupItem.setEnabled(true);
            } else {
                holder.groupItem.setEnabled(false);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView groupItem;
        }
    }
}
