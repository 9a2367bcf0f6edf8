/*
 * Sets up a filter screen with four drop-down menus above a grid and a list. onCreateView inflates
 * the layout and lets xUtils ViewUtils fill the annotated view fields. It then builds the four
 * PopMenu instances and their label lists through initPopMenu, and attaches adapters and
 * item-click handlers. Tapping one of the four header TextViews opens the matching menu under it.
 * Choosing an entry copies that entry's name into the header and marks only that entry as
 * selected, and the case-or-company menu also swaps which of the grid and list is visible.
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

public class Fragment_display extends Fragment {

    /**
     * Each list is handed to its PopMenu through setData and is later changed in place by that
     * menu's click listener, so the menu and the listener share the same entry objects.
     */
    private List<Entity_category> list_type;
    private List<Entity_category> list_shop_area;
    private List<Entity_category> list_price;
    private List<Entity_category> list_case_or_company;

    /**
     * Created in initPopMenu during onCreateView; myOnClick dereferences them, so they must exist
     * before any header can be tapped.
     */
    private PopMenu pm_type;
    private PopMenu pm_shop_area;
    private PopMenu pm_price;
    private PopMenu pm_case_or_company;

    /**
     * The annotated fields stay null until ViewUtils.inject runs in onCreateView.
     */
    @ViewInject(R.id.tv_category)
    private TextView tv_type;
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
        // Injection must happen before any of these fields is touched. It also registers myOnClick
        // for the four header ids.
        ViewUtils.inject(this, v);
        // Only this header gets its text set in code. The other three keep whatever the layout
        // gives them until an entry is picked.
        tv_type.setText("类型");
        // Must run after inject, because the listeners it installs write to the injected TextViews
        // and to lv and gv.
        initPopMenu();
        // The grid shows cases and the list shows companies. Nothing here sets their starting
        // visibility, so the layout decides it until the fourth menu is used.
        gv.setAdapter(new Adapter_list_page_case(getActivity()));
        lv.setAdapter(new Adapter_list_page_company(getActivity()));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is ignored, so every grid item opens the same activity with
                // no extras.
                getActivity().startActivity(new Intent(getActivity(), Activity_case_home.class));
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getActivity().startActivity(new Intent(getActivity(), Activity_company_home.class));
            }
        });
        return v;
    }

    @OnClick({
            R.id.tv_category,
            m.xin.com.cynodex.R.id.tv_area,
            m.xin.com.cynodex.R.id.tv_price,
            R.id.tv_case_or_company
    })
    private void myOnClick(View v) {
        // Each id maps to its own menu, which drops down anchored to the tapped header. Any other
        // id does nothing.
        switch (v.getId()) {
            case R.id.tv_category:
                pm_type.showAsDropDown(v);
                break;
            case m.xin.com.cynodex.R.id.tv_area:
                pm_shop_area.showAsDropDown(v);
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
     * Turns four string arrays into Entity_category lists, one entry per string in array order, so
     * a PopMenu position equals the array index. It then creates each menu and wires its click
     * listener.
     */
    private void initPopMenu() {
        String[] type = {
                "平铺",
                "立式",
                "小道具"
        };
        list_type = new ArrayList<Entity_category>();
        for (int i = 0; i < type.length; i++) {
            Entity_category ec = new Entity_category();
            ec.setName(type[i]);
            list_type.add(ec);
        }

        String[] shop_area = {
                "20-50m²",
                "50-80m²",
                "80-120m²",
                "120-200m²",
                "200-300m²",
                "300-500m²",
                "500m²以上"
        };
        list_shop_area = new ArrayList<Entity_category>();
        for (int i = 0; i < shop_area.length; i++) {
            Entity_category ec = new Entity_category();
            ec.setName(shop_area[i]);
            list_shop_area.add(ec);
        }

        String[] price = {
                "2680元",
                "3680元",
                "4680元",
                "6680元"
        };
        list_price = new ArrayList<>();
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
            // Only index 0 of this list starts selected. The type, area and price lists start with
            // no entry selected.
            if (i == 0)
                ec.setSelected(true);
            list_case_or_company.add(ec);
        }

        pm_type = new PopMenu(getActivity());
        pm_type.setData(list_type);
        pm_type.setOnPopItemClickListener(new PopMenu.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(int position) {
                tv_type.setText(list_type.get(position).getName());
                // Keeps exactly one entry selected. For example, picking position 2 of the three
                // types leaves the flags false, false, true. The flags persist, so reopening the
                // menu sees the last pick.
                for (int i = 0; i < list_type.size(); i++) {
                    if (i == position)
                        list_type.get(i).setSelected(true);
                    else
                        list_type.get(i).setSelected(false);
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
                    if (i == position)
                        list_shop_area.get(i).setSelected(true);
                    else
                        list_shop_area.get(i).setSelected(false);
                }
            }
        });

        pm_price = new PopMenu(getActivity());
        pm_price.setData(list_price);
        pm_price.setOnPopItemClickListener(new PopMenu.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(int position) {
                tv_price.setText(list_price.get(position).getName());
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
                tv_case_or_company.setText(list_case_or_company.get(position).getName());
                // Position 0 hides the list and shows the grid, and position 1 does the reverse.
                // Any other position would only update the header text and the flags.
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
                // Unlike the other three lists, this one starts with index 0 selected. After a
                // pick, the loop moves that flag to the chosen entry.
                for (int i = 0; i < list_case_or_company.size(); i++) {
                    if (i == position)
                        list_case_or_company.get(i).setSelected(true);
                    else
                        list_case_or_company.get(i).setSelected(false);
                }
            }
        });
    }
}
