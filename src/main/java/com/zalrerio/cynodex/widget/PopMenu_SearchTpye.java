/*
 * Popup list of the fixed TYPES labels, shown through an ArrayAdapter on the shared popmenu
 * layouts and 100 dp wide. A tap dismisses it and reports the row position, which is the index
 * into TYPES.
 */
package com.zalrerio.cynodex.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalrerio.cynodex.R;

/**
 * The search type drop-down: 0 公司, 1 案例, 2 商城. A tap closes it and reports the index.
 */
public class PopMenu_SearchTpye extends PopupWindow {
    /**
     * The order is the contract: the index a listener receives is a position in this array, so
     * reordering changes what each index means.
     */
    static final String[] TYPES = {"公司", "案例", "商城"};

    public interface OnPopItemClickListener {
        void onPopItemClick(int index);
    }

    private OnPopItemClickListener onPopItemClickListener;

    public PopMenu_SearchTpye(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popmenu, null);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        // ArrayAdapter writes each label into the R.id.textView of a popmenu_item row.
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.popmenu_item, R.id.textView, TYPES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                dismiss();
                if (onPopItemClickListener != null) {
                    onPopItemClickListener.onPopItemClick(position);
                }
            }
        });
        setContentView(view);
        float density = context.getResources().getDisplayMetrics().density;
        // 100 dp in pixels, for example 200 px at density 2.
        setWidth((int) (100 * density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focusable, outside-touchable and given a transparent background, so an outside tap or
        // the back key closes it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setOnPopItemClickListener(OnPopItemClickListener onPopItemClickListener) {
        this.onPopItemClickListener = onPopItemClickListener;
    }
}
