/*
 * Drives a filter screen with four drop-down menus above a case grid and a company list, and reads
 * its starting mode from the hosting activity. onCreateView injects the views and builds the menus
 * and their label lists in initPopMenu. It then sets the adapters and item-click handlers and
 * reads the int extra "CASE_OR_COMPANY" from the activity's Intent. That value goes to
 * setCaseOrCompany, the same method the fourth menu's listener calls, so the initial state and
 * later picks follow one path. The other three menus only update their header text and keep a
 * single selected entry in their list.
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

public class Fragment_list_page extends Fragment {

    private List<Entity_category> list_category;
    private List<Entity_category> list_area;
    private List<Entity_category> list_price;
    private List<Entity_category> list_case_or_company;

    /**
     * These are built in initPopMenu and shown by myOnClick. They are null until onCreateView has
     * run.
     */
    private PopMenu pm_category;
    private PopMenu pm_area;
    private PopMenu pm_price;
    private PopMenu pm_case_or_company;

    /**
     * Filled by ViewUtils.inject; they are null before that call.
     */
    @ViewInject(R.id.tv_category)
    private TextView tv_category;
    @ViewInject(m.xin.com.cynodex.R.id.tv_area)
    private TextView tv_area;
    @ViewInject(m.xin.com.cynodex.R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_case_or_company)
    private TextView tv_case_or_company;
    @ViewInject(m.xin.com.cynodex.R.id.lv)
    private ListView lv;
    @ViewInject(R.id.gv)
    private GridView gv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list_page, container, false);
        // Must precede initPopMenu and setCaseOrCompany, which both write to the injected views.
        ViewUtils.inject(this, v);
        initPopMenu();
        // The grid holds cases and the list holds companies; setCaseOrCompany at the end of this
        // method decides which is visible.
        gv.setAdapter(new Adapter_list_page_case(getActivity()));
        lv.setAdapter(new Adapter_list_page_company(getActivity()));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is ignored, so every case opens the same activity with no extras.
                getActivity().startActivity(new Intent(getActivity(), Activity_case_home.class));
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getActivity().startActivity(new Intent(getActivity(), Activity_company_home.class));
            }
        });
        // Falls back to 0 when the extra is missing. The value is used directly as a list index,
        // so 0 or 1 work, while a value such as 2 makes list_case_or_company.get throw
        // IndexOutOfBoundsException.
        int case_or_company = getActivity().getIntent().getIntExtra("CASE_OR_COMPANY", 0);
        // Must come after initPopMenu, because it reads list_case_or_company, which is only
        // created there.
        setCaseOrCompany(case_or_company);
        return v;
    }

    /**
     * Applies mode position: it sets the header to that entry's name, swaps grid and list
     * visibility, and moves the single selected flag to that entry.
     */
    private void setCaseOrCompany(int position) {
        tv_case_or_company.setText(list_case_or_company.get(position).getName());
        // For 0 the grid shows and the list hides, and for 1 the reverse. Other values leave
        // visibility unchanged.
        switch (position) {
            case 0:
                lv.setVisibility(View.GONE);
                gv.setVisibility(View.VISIBLE);
                break;
            case 1:
                gv.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // For example, position 1 gives the flags false, true, which overrides the default
        // selection that initPopMenu put on index 0.
        for (int i = 0; i < list_case_or_company.size(); i++) {
            if (i == position)
                list_case_or_company.get(i).setSelected(true);
            else
                list_case_or_company.get(i).setSelected(false);
        }
    }

    @OnClick({
            R.id.tv_category,
            m.xin.com.cynodex.R.id.tv_area,
            m.xin.com.cynodex.R.id.tv_price,
            R.id.tv_case_or_company
    })
    private void myOnClick(View v) {
        // Picks the menu by the tapped header's id and drops it down under that header. Unlisted
        // ids are ignored.
        switch (v.getId()) {
            case R.id.tv_category:
                pm_category.showAsDropDown(v);
                break;
            case m.xin.com.cynodex.R.id.tv_area:
                pm_area.showAsDropDown(v);
                break;
            case m.xin.com.cynodex.R.id.tv_price:
                pm_price.showAsDropDown(v);
                break;
            case R.id.tv_case_or_company:
                pm_case_or_company.showAsDropDown(v);
                break;
        }
    }

    /**
     * Builds four label lists from string arrays of 7, 6, 7 and 2 entries, keeping array order so
     * that a menu position equals the array index. It then creates one PopMenu per list and wires
     * its listener.
     */
    private void initPopMenu() {
        String[] category = {
                "新店营造",
                "软陈陈列",
                "营销策划",
                "专业监理",
                "门店升级",
                "门面形象",
                "灯具照明"
        };
        list_category = new ArrayList<Entity_category>();
        for (int i = 0; i < category.length; i++) {
            Entity_category ec = new Entity_category();
            ec.setName(category[i]);
            list_category.add(ec);
        }

        String[] area = {
                "20-50m²",
                "50-120m²",
                "120-200m²",
                "200-300m²",
                "300-500m²",
                "500m²以上"
        };
        list_area = new ArrayList<Entity_category>();
        for (int i = 0; i < area.length; i++) {
            Entity_category ec = new Entity_category();
            ec.setName(area[i]);
            list_area.add(ec);
        }

        String[] price = {
                "1万-3万",
                "3万-5万",
                "5万-10万",
                "10万-20万",
                "20万-50万",
                "50万-100万",
                "100万以上"
        };
        list_price = new ArrayList<Entity_category>();
        for (int i = 0; i < price.length; i++) {
            Entity_category ec = new Entity_category();
            ec.setName(price[i]);
            list_price.add(ec);
        }

        String[] case_or_company = {
                "案例",
                "公司"
        };
        list_case_or_company = new ArrayList<Entity_category>();
        for (int i = 0; i < case_or_company.length; i++) {
            Entity_category ec = new Entity_category();
            ec.setName(case_or_company[i]);
            // Index 0 starts selected here. setCaseOrCompany then resets the flags to match the
            // Intent value, so a start value of 1 ends with only index 1 selected.
            if (i == 0)
                ec.setSelected(true);
            list_case_or_company.add(ec);
        }

        pm_category = new PopMenu(getActivity());
        pm_category.setData(list_category);
        pm_category.setOnPopItemClickListener(new PopMenu.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(int position) {
                tv_category.setText(list_category.get(position).getName());
                // Leaves exactly one entry selected. Picking position 3 of seven sets index 3 true
                // and the other six false, and the flags remain for the next time the menu opens.
                for (int i = 0; i < list_category.size(); i++) {
                    if (i == position)
                        list_category.get(i).setSelected(true);
                    else
                        list_category.get(i).setSelected(false);
                }
            }
        });

        pm_area = new PopMenu(getActivity());
        pm_area.setData(list_area);
        pm_area.setOnPopItemClickListener(new PopMenu.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(int position) {
                tv_area.setText(list_area.get(position).getName());
                // This uses the same single-selection rule as the category menu, applied to the
                // six area ranges.
                for (int i = 0; i < list_area.size(); i++) {
                    if (i == position)
                        list_area.get(i).setSelected(true);
                    else
                        list_area.get(i).setSelected(false);
                }
            }
        });

        pm_price = new PopMenu(getActivity());
        pm_price.setData(list_price);
        pm_price.setOnPopItemClickListener(new PopMenu.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(int position) {
                tv_price.setText(list_price.get(position).getName());
                // This uses the same single-selection rule again, applied to the seven price
                // ranges.
                for (int i = 0; i < list_price.size(); i++) {
                    if (i == position)
                        list_price.get(i).setSelected(true);
                    else
                        list_price.get(i).setSelected(false);
                }
            }
        });

        pm_case_or_company = new PopMenu(getActivity());
        pm_case_or_company.setData(list_case_or_company);
        pm_case_or_company.setOnPopItemClickListener(new PopMenu.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(int position) {
                // Delegating here keeps a menu pick and the startup value from the Intent on one
                // code path.
                setCaseOrCompany(position);
            }
        });
    }
}
