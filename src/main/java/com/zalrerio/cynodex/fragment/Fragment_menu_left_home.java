/*
 * Builds the home screen's left slide-out menu from five categories defined in code, not loaded
 * from the server. getCategories fills list, and initView turns each entry into a row for
 * Adapter_menu_left. That one adapter backs two lists, each shown or hidden by its own checkbox.
 * The two checkbox listeners keep at most one list expanded by unchecking the other box.
 */
package com.zalrerio.cynodex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.adapter.Adapter_menu_left;
import com.zalrerio.cynodex.entity.Entity_category;
import com.zalrerio.cynodex.entity.Entity_xdb_sideslip_left_category;
import com.zalrerio.cynodex.home_page.activity.Activity_search;

import java.util.ArrayList;
import java.util.List;

public class Fragment_menu_left_home extends Fragment
{
    @ViewInject(R.id.et)
    private EditText et;
    @ViewInject(R.id.cb_company)
    private CheckBox cb_company;
    @ViewInject(R.id.lv_company)
    private ListView lv_company;
    @ViewInject(R.id.cb_case)
    private CheckBox cb_case;
    @ViewInject(R.id.lv_case)
    private ListView lv_case;
    
    private View mView;
    /**
     * Filled only by getCategories; it is read once in initView to build the adapter rows.
     */
    private List<Entity_category> list = new ArrayList<>();
    private Adapter_menu_left adapter_menu_left;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The mView guard keeps initView to a single run, so getCategories never appends a second
        // copy of the five entries.
        if (mView == null)
        {
            initView(inflater, container);
        }
        return mView;
    }
    
    private void initView(LayoutInflater inflater, ViewGroup container)
    {
        mView = inflater.inflate(R.layout.fragment_menu_left_home,container, false);
        ViewUtils.inject(this, mView);
        // Must run before the loop below, which would otherwise find list empty and give the
        // adapter no rows.
        getCategories();
        adapter_menu_left = new Adapter_menu_left(getActivity());
        // Each fixed entry becomes a row: its name, with its introduction as the remark.
        List<Entity_xdb_sideslip_left_category> rows = new ArrayList<>();
        for (Entity_category category : list)
        {
            Entity_xdb_sideslip_left_category row = new Entity_xdb_sideslip_left_category();
            row.name = category.getName();
            row.remark = category.getIntroduce();
            rows.add(row);
        }
        // Both lists share this adapter, so they show the same five rows.
        adapter_menu_left.setData(rows);
        lv_company.setAdapter(adapter_menu_left);
        // One adapter backs both lists, so a later change to its data shows in both.
        lv_case.setAdapter(adapter_menu_left);
        cb_company.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Checking this box unchecks the case box, whose listener then hides the case
                // list. Only one list stays open, though both can be closed at once.
                if (isChecked)
                {
                    lv_company.setVisibility(View.VISIBLE);
                    cb_case.setChecked(false);
                }else
                {
                    lv_company.setVisibility(View.GONE);
                }
            }
        });
        cb_case.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Mirror of the company checkbox: expanding the case list collapses the company
                // list through that box's own listener.
                if (isChecked)
                {
                    lv_case.setVisibility(View.VISIBLE);
                    cb_company.setChecked(false);
                }else
                {
                    lv_case.setVisibility(View.GONE);
                }
            }
        });
    }
    
    @OnClick({R.id.et})
    private void myOnClick(View v)
    {
        switch (v.getId())
        {
            case R.id.et:
                // Unlike the other menus, this starts the search screen with a plain Intent and no
                // extra argument.
                startActivity(new Intent(getActivity(),Activity_search.class));
                break;
        }
    }
    
    /**
     * Appends five name and introduction pairs in a fixed order, which is the order of the rows on
     * screen.
     */
    private void getCategories()
    {
        Entity_category entity_category = new Entity_category();
        entity_category.setName("新店营造");
        entity_category.setIntroduce("塑造个性空间");
        list.add(entity_category);

        Entity_category entity_category1 = new Entity_category();
        entity_category1.setName("软装陈列");
        entity_category1.setIntroduce("装饰提升品牌价值");
        list.add(entity_category1);

        Entity_category entity_category2 = new Entity_category();
        entity_category2.setName("灯光照明");
        entity_category2.setIntroduce("散发光影魅力");
        list.add(entity_category2);

        Entity_category entity_category3 = new Entity_category();
        entity_category3.setName("专业监理");
        entity_category3.setIntroduce("有责任、有保障");
        list.add(entity_category3);

        Entity_category entity_category4 = new Entity_category();
        entity_category4.setName("营销策划");
        entity_category4.setIntroduce("营业额翻倍的利器");
        list.add(entity_category4);
    }
}
