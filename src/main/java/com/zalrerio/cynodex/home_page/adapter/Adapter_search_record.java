package com.zalrerio.cynodex.home_page.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索记录: the saved search keywords, newest first, then a last row that clears the history.
 * The keywords are kept in the "search_record" preferences, so they are there the next time.
 */
public class Adapter_search_record extends BaseAdapter {

    private List<String> records = new ArrayList<String>();
    private LayoutInflater li;
    private SharedPreferences sp;

    public Adapter_search_record(Context context) {
        li = LayoutInflater.from(context);
        sp = context.getSharedPreferences("search_record", Context.MODE_PRIVATE);
        try {
            JSONArray saved = new JSONArray(sp.getString("records", "[]"));
            for (int i = 0; i < saved.length(); i++) {
                records.add(saved.getString(i));
            }
        } catch (JSONException e) {
            // Nothing readable is saved: the list starts empty.
        }
    }

    /** Puts the keyword first, once, and saves the list. */
    public void add(String keyword) {
        records.remove(keyword);
        records.add(0, keyword);
        save();
    }

    public void clear() {
        records.clear();
        save();
    }

    private void save() {
        sp.edit().putString("records", new JSONArray(records).toString()).apply();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < records.size() ? records.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = li.inflate(R.layout.item_search_record, null);
        }
        ((TextView) convertView.findViewById(R.id.tv)).setText(
                position < records.size() ? records.get(position) : "清除搜索历史");
        return convertView;
    }
}
