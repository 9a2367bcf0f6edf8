/*
 * Shows a list of plain strings in a dialog and passes item clicks to the caller's listener. Each
 * string is wrapped in a one-key map so a SimpleAdapter can bind it to the tv view of
 * item_delivery_method. The click position matches the string's index in the given list.
 */
package com.zalrerio.cynodex.home_page.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zalrerio.cynodex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Dialog_delivery_method extends Dialog { //配送方式
    private Context context;
    private List<String> list;
    private AdapterView.OnItemClickListener onItemClickListener;

    public Dialog_delivery_method(Context context, List<String> list, AdapterView.OnItemClickListener onItemClickListener) {
        super(context, R.style.Dialog);
        this.context = context;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delivery_method);
        ListView lv = (ListView) findViewById(R.id.lv);
        // The key "tv" must match the key getData puts in each map, or every row is left blank.
        lv.setAdapter(new SimpleAdapter(context, getData(), R.layout.item_delivery_method, new String[]{"tv"}, new int[]{R.id.tv}));
        lv.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Builds one map per string, in list order, so ["A","B"] becomes [{tv=A},{tv=B}]. The list is
     * read only when onCreate runs, so changes made after that are not shown.
     */
    private List<Map<String, Object>> getData() {
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("tv", list.get(i));
            data.add(map);
        }
        return data;
    }
}
