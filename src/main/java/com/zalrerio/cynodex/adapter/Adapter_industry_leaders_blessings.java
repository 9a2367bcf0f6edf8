/*
 * Shows articles as list rows. setData stores the list. getView inflates a row only when none is
 * recycled, then fills its picture, title, excerpt and date from the article at that position.
 */
package com.zalrerio.cynodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.entity.Entity_article;
import com.zalrerio.cynodex.utils.GlideUtils;

import java.util.List;

/**
 * The industry leaders' wishes: articles, each its picture beside its title, summary and date.
 */
public class Adapter_industry_leaders_blessings extends BaseAdapter {
    private final Context context;
    private List<Entity_article> list;

    public Adapter_industry_leaders_blessings(Context context) {
        this.context = context;
    }

    /**
     * Stores the list without calling notifyDataSetChanged, so the caller must refresh the view
     * (or set the adapter afterwards) for the rows to change.
     */
    public void setData(List<Entity_article> list) {
        this.list = list;
    }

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
        // The position serves as the id, so an item's id changes when the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the previous article's contents; every field is overwritten
        // below, so none of it remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_industry_leaders_blessings, parent, false);
        }
        Entity_article article = list.get(position);
        GlideUtils.load(context, article.post_thumb, (ImageView) convertView.findViewById(R.id.iv_pic));
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(article.post_title);
        ((TextView) convertView.findViewById(R.id.tv_excerpt)).setText(article.post_excerpt);
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(article.post_date);
        return convertView;
    }
}
