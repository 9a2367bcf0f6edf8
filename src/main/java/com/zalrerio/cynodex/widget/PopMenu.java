/*
 * Shows Entity_category names in a full-width popup anchored below a view. setData replaces the
 * list that the inner adapter reads from. showAsDropDown refreshes the adapter before showing, so
 * the drawn selection state is current. Tapping a row dismisses the popup first, then reports the
 * row position, which indexes the list given to setData.
 */
package com.zalrerio.cynodex.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.entity.Entity_category;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of category names (the list page filters); the selected ones show enabled.
 * A tap closes it and reports the position.
 */
public class PopMenu extends PopupWindow {

    public interface OnPopItemClickListener {
        void onPopItemClick(int position);
    }

    private final Context context;
    /**
     * The adapter reads this on every call. setData replaces the reference rather than copying it,
     * so the caller's list and its selected flags drive what is drawn.
     */
    private List<Entity_category> list = new ArrayList<>();
    /**
     * The adapter reads list and context only inside its methods, which the ListView calls after
     * the constructor has set context.
     */
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return list.size();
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
            if (convertView == null) {
                // Reuses a recycled row and inflates only when the ListView has none to give.
                convertView = LayoutInflater.from(context).inflate(R.layout.popmenu_item, parent, false);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.textView);
            tv.setText(list.get(position).getName());
            // Selection is carried by the enabled state: a selected category is enabled and the
            // others are disabled, styled however the item layout styles those states.
            tv.setEnabled(list.get(position).isSelected());
            return convertView;
        }
    };
    private OnPopItemClickListener onPopItemClickListener;

    public PopMenu(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popmenu, null);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Dismisses first so the listener runs with this popup already closed.
                dismiss();
                if (onPopItemClickListener != null) {
                    onPopItemClickListener.onPopItemClick(position);
                }
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with outside touch, focus lets an outside tap or the back key close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own look shows. A
        // non-null background is also what PopupWindow relies on for outside-touch dismissal on
        // older Android versions.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setData(List<Entity_category> list) {
        // Turns null into an empty list, so getCount never sees null.
        this.list = list == null ? new ArrayList<Entity_category>() : list;
        adapter.notifyDataSetChanged();
    }

    public void setOnPopItemClickListener(OnPopItemClickListener onPopItemClickListener) {
        this.onPopItemClickListener = onPopItemClickListener;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Refreshes before showing, so selected flags the caller changed since setData are drawn.
        adapter.notifyDataSetChanged();
        super.showAsDropDown(anchor);
    }
}
