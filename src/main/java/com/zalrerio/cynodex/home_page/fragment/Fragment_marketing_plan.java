/*
 * The fragment shows a bar of four filter views above a grid of cases and a list of companies.
 * Tapping a filter drops down a PopMenu built in initPopMenu. Picking an entry writes its name
 * into that filter view and leaves only that entry selected. The case/company menu also swaps
 * which of the grid and the list is visible. Tapping a grid item opens Activity_case_home, and
 * tapping a list item opens Activity_company_home; neither passes any data. The menus and their
 * lists are rebuilt on every onCreateView, and their listeners write into the injected views.
 */
package com.zalrerio.cynodex.home_page.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.entity.Entity_category;
import com.zalrerio.cynodex.home.activity.Activity_company_home;
import com.zalrerio.cynodex.home_page.activity.Activity_case_home;
import com.zalrerio.cynodex.home_page.adapter.Adapter_list_page_case;
import com.zalrerio.cynodex.home_page.adapter.Adapter_list_page_company;
import com.zalrerio.cynodex.widget.PopMenu;

import java.util.ArrayList;
import java.util.List;

public class Fragment_marketing_plan extends Fragment {

    /**
     * The tv_category view carries the design-type filter; onCreateView sets its starting label.
     */
    @ViewInject(R.id.tv_category)
    private TextView tv_design_type;
    /**
     * The view with id tv_price carries the design-style filter, not a price, and is opened by the
     * tv_price click case.
     */
    @ViewInject(m.xin.com.cynodex.R.id.tv_price)
    private TextView tv_design_style;
    /**
     * Area filter; its text stays as the layout sets it until an area is picked.
     */
    @ViewInject(m.xin.com.cynodex.R.id.tv_area)
    private TextView tv_area;
    @ViewInject(R.id.tv_case_or_company)
    private TextView tv_case_or_company;

    @ViewInject(R.id.gv)
    private GridView gv;
    @ViewInject(m.xin.com.cynodex.R.id.lv)
    private ListView lv;

    /**
     * Each menu pairs with the list of the same suffix. Its listener indexes that list by the
     * clicked position, so menu data and list order must stay the same.
     */
    private PopMenu pm_design_type;
    private PopMenu pm_design_style;
    private PopMenu pm_shop_area;
    private PopMenu pm_case_or_company;

    /**
     * Entries hold a name and a selected flag. The listeners keep at most one flag true per list.
     */
    private List<Entity_category> list_design_type;
    private List<Entity_category> list_design_style;
    private List<Entity_category> list_shop_area;
    private List<Entity_category> list_case_or_company;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 设置fragment的layout
        View view = inflater.inflate(R.layout.fragment_list_page, container, false);
        // Injection fills the @ViewInject fields and binds myOnClick. It must come before the
        // setText calls and before initPopMenu, whose listeners use these fields.
        ViewUtils.inject(this, view);

        tv_design_type.setText("设计类型");
        tv_design_style.setText("设计风格");
        // The menus are built here, before the view is returned, so myOnClick always finds them
        // created.
        initPopMenu();

        // Both adapters are attached up front; which view is visible is left to the layout until
        // the case/company menu is used.
        gv.setAdapter(new Adapter_list_page_case(getActivity()));

        lv.setAdapter(new Adapter_list_page_company(getActivity()));

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is ignored, so every case item opens the same screen.
                getActivity().startActivity(new Intent(getActivity(), Activity_case_home.class));
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getActivity().startActivity(new Intent(getActivity(), Activity_company_home.class));
            }
        });
        return view;
    }


    /**
     * One handler serves all four filter views. It picks the menu by view id and drops it down
     * anchored under the tapped view.
     */
    @OnClick({R.id.tv_category, m.xin.com.cynodex.R.id.tv_area, m.xin.com.cynodex.R.id.tv_price, R.id.tv_case_or_company})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_case_or_company:
                pm_case_or_company.showAsDropDown(v);
                break;
            case R.id.tv_category:
                pm_design_type.showAsDropDown(v);
                break;
            case m.xin.com.cynodex.R.id.tv_area:
                pm_shop_area.showAsDropDown(v);
                break;
            // The tv_price view opens the design-style menu, matching the field it is injected
            // into.
            case m.xin.com.cynodex.R.id.tv_price:
                pm_design_style.showAsDropDown(v);
                break;
        }
    }

    private void initPopMenu() {
        // Each name array becomes a list of Entity_category with only the name set. Array order is
        // both the display order and the index the listeners use.
        String arr_design_type[] = new String[]{"日常促销企划案", "节庆企划案", "开业企划案", "VI形象企划案", "LOGO设计"};
        list_design_type = new ArrayList<Entity_category>();
        for (int i = 0; i < arr_design_type.length; i++) {
            Entity_category e = new Entity_category();
            e.setName(arr_design_type[i]);
            list_design_type.add(e);
        }
        String arr_shop_area[] = new String[]{"20-50m²", "50-80m²", "80-120m²", "120-200m²", "200-300m²", "300-500m²", "500m²以上"};
        list_shop_area = new ArrayList<Entity_category>();
        for (int i = 0; i < arr_shop_area.length; i++) {
            Entity_category e = new Entity_category();
            e.setName(arr_shop_area[i]);
            list_shop_area.add(e);
        }
        String arr_design_style[] = new String[]{"简约时尚", "喜庆", "温馨", "复古", "综合"};
        list_design_style = new ArrayList<Entity_category>();
        for (int i = 0; i < arr_design_style.length; i++) {
            Entity_category e = new Entity_category();
            e.setName(arr_design_style[i]);
            list_design_style.add(e);
        }
        String arr_case_or_company[] = new String[]{"案例", "公司"};
        list_case_or_company = new ArrayList<Entity_category>();
        for (int i = 0; i < arr_case_or_company.length; i++) {
            Entity_category e = new Entity_category();
            e.setName(arr_case_or_company[i]);
            // Only the case/company list starts with an entry flagged, the first one ("案例"). The
            // other three lists start with nothing selected.
            if (i == 0) {
                e.setSelected(true);
            }
            list_case_or_company.add(e);
        }


        pm_design_type = new PopMenu(getActivity());
        pm_design_type.setData(list_design_type);
        pm_design_type.setOnPopItemClickListener(new PopMenu.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(int position) {
                tv_design_type.setText(list_design_type.get(position).getName());
                // Single-select pass: picking position 2 of the five types leaves the flags as
                // false, false, true, false, false.
                for (int i = 0; i < list_design_type.size(); i++) {
                    if (i == position) {
                        list_design_type.get(i).setSelected(true);
                    } else {
                        list_design_type.get(i).setSelected(false);
                    }
                }
            }
        });


        pm_shop_area = new PopMenu(getActivity());
        pm_shop_area.setData(list_shop_area);
        pm_shop_area.setOnPopItemClickListener(new PopMenu.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(int position) {
                tv_area.setText(list_shop_area.get(position).getName());
                for (int i = 0; i < list_shop_area.size(); i++) {
                    if (i == position) {
                        list_shop_area.get(i).setSelected(true);
                    } else {
                        list_shop_area.get(i).setSelected(false);
                    }
                }
            }
        });


        pm_design_style = new PopMenu(getActivity());
        pm_design_style.setData(list_design_style);
        pm_design_style.setOnPopItemClickListener(new PopMenu.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(int position) {
                tv_design_style.setText(list_design_style.get(position).getName());
                for (int i = 0; i < list_design_style.size(); i++) {
                    if (i == position) {
                        list_design_style.get(i).setSelected(true);
                    } else {
                        list_design_style.get(i).setSelected(false);
                    }
                }
            }
        });

        pm_case_or_company = new PopMenu(getActivity());
        pm_case_or_company.setData(list_case_or_company);
        pm_case_or_company.setOnPopItemClickListener(new PopMenu.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(int position) {
                tv_case_or_company.setText(list_case_or_company.get(position).getName());

                // Position 0 shows the case grid and hides the company list, and position 1 does
                // the reverse. The list has only two entries, so no other position reaches here.
                switch (position) {
                    case 0://案例
                        lv.setVisibility(View.GONE);
                        gv.setVisibility(View.VISIBLE);
                        break;
                    case 1://公司
                        gv.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);
                        break;
                }

                // Same single-select pass as the other menus, run after the visibility switch.
                for (int i = 0; i < list_case_or_company.size(); i++) {
                    if (i == position) {
                        list_case_or_company.get(i).setSelected(true);
                    } else {
                        list_case_or_company.get(i).setSelected(false);
                    }
                }
            }
        });

    }
}
