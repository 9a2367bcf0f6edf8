/*
 * The fragment is a side menu for the company search screen. It has the same flow as the case
 * search menu: it inflates once, keeps single selection in list and, after any row tap, slides
 * Activity_search_company's static menu back to its content. Unlike the case menu, it leaves the
 * title view with whatever text the layout gives it.
 */
package com.zalrerio.cynodex.home_page.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.adapter.Adapter_menu_left;
import com.zalrerio.cynodex.entity.Entity_category;
import com.zalrerio.cynodex.home_page.activity.Activity_search_company;

import java.util.ArrayList;
import java.util.List;

import m.xin.com.cynodex.R;

public class Fragment_menu_left_search_company extends Fragment {

    /**
     * Cached root view, so later onCreateView calls return it without inflating again.
     */
    private View mView;


    @ViewInject(R.id.lv)
    private ListView lv;

    @ViewInject(com.zalrerio.cynodex.R.id.tv)
    private TextView tv;

    private Adapter_menu_left adapter;
    private List<Entity_category> list=new ArrayList<Entity_category>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 设置fragment的layout
        if (mView == null) {
            initView(inflater, container);
        }
        return mView;
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(com.zalrerio.cynodex.R.layout.fragment_menu_left_search, container, false);
        ViewUtils.inject(this, mView);

        // No title is set here, unlike the case search menu built from the same layout.
        adapter = new Adapter_menu_left(getActivity());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on a row that is not yet selected updates the flags, so at most one
                // row stays selected.
                if(!list.get(position).isSelected()){
                    for(int i=0;i<list.size();i++){
                        if(position==i){
                            list.get(i).setSelected(true);
                        }else{
                            list.get(i).setSelected(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

                // Closes the sliding menu after every row tap, whether or not the selection
                // changed; needs Activity_search_company.menu already set.
                Activity_search_company.menu.showContent();
            }
        });

    }

}
