/*
 * Shows service types as a list of text rows and passes item clicks to a listener supplied by the
 * caller. The constructor inflates the layout, attaches the inner adapter backed by the given list
 * and sets the view as content. The list therefore has to be ready before construction. The
 * adapter reads each entry's name and selected flag.
 */
package com.zalrerio.cynodex.home_page.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.home_page.entity.Entity_service_type;

import java.util.List;

/**
 * 服务类型选择窗口
 */

public class Dialog_select_service_type extends Dialog {

    private Context context;
    private ListView lv;
    private List<Entity_service_type> list;

    /**
     * The list is kept by reference, and the click listener's position equals the list index
     * because getItemId returns the position.
     */
    public Dialog_select_service_type(Context context, List<Entity_service_type> list, AdapterView.OnItemClickListener onItemClickListener) {
        super(context, R.style.Dialog);
        this.context = context;
        this.list = list;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_service_type, null);
        lv = (ListView) view.findViewById(R.id.lv);
        lv.setAdapter(new Adapter());
        lv.setOnItemClickListener(onItemClickListener);

        super.setContentView(view);
    }

    public class Adapter extends BaseAdapter {

        private LayoutInflater li;
        /**
         * Holder for the row bound most recently; it is valid only within a single getView call.
         */
        private ViewHolder vh;

        public Adapter() {
            li = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list shows no rows rather than failing in getCount.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new view gets a holder stored as its tag, and a reused view
            // takes its holder back from that tag.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = li.inflate(R.layout.item_service_type, null);
                vh.tv = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            Entity_service_type est = list.get(position);
            vh.tv.setText(est.getName());
            // The selected flag drives the text's enabled state, so each row's appearance follows
            // selection.
            if (est.isSelected()) {
                vh.tv.setEnabled(true);
            } else {
                vh.tv.setEnabled(false);
            }

            return convertView;
        }

        private class ViewHolder {
            TextView tv;
        }
    }
}
