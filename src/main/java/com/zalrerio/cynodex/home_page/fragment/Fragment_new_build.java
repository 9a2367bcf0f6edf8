/*
 * Shows a filterable listing that swaps between a grid of cases and a list of companies, with
 * drop-down filter menus and a fading page indicator. onCreateView injects the views, builds the
 * menus and their data, and picks grid or list from the hosting activity's intent extra. It then
 * starts a once-per-second countdown on the shared Handler. Scrolling the company list recomputes
 * the current and total pages in groups of six and resets the countdown, and onDestroyView stops
 * the repeating callback. After any pick in a menu, exactly one entry of that menu's
 * Entity_category list is marked selected.
 */
package com.zalrerio.cynodex.home_page.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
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

public class Fragment_new_build extends Fragment {
    @ViewInject(R.id.tv_category)
    private TextView tv_shop_style;
    @ViewInject(m.xin.com.cynodex.R.id.tv_area)
    private TextView tv_area;
    @ViewInject(m.xin.com.cynodex.R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_case_or_company)
    private TextView tv_case_or_company;
    @ViewInject(m.xin.com.cynodex.R.id.lv)
    private ListView lv; // the plain ListView of fragment_list_page, as the other list fragments have it
    @ViewInject(R.id.gv)
    private GridView gv;
    @ViewInject(R.id.ll_page)
    private LinearLayout ll_page;
    @ViewInject(R.id.tv_current_page)
    private TextView tv_current_page;
    @ViewInject(R.id.tv_total_pages)
    private TextView tv_total_pages;
    /**
     * Starts fully opaque and ends transparent; its 3000 ms duration and fill-after are set at the
     * end of onCreateView, so the indicator stays hidden once it has faded.
     */
    private AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
    /**
     * Seconds left before the fade; onScroll resets it to 3 and each runnable tick lowers it by
     * one.
     */
    private int recLen = 3;
    Handler handler = new Handler();
    // Fades out the page indicator once the list has been idle for a few seconds
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Ticks keep running after zero, so the count goes negative, and only the tick that
            // lands exactly on 0 starts the fade; for example, after a scroll three idle ticks
            // take it from 3 down to 0.
            recLen--;
            if (recLen == 0) {
                ll_page.startAnimation(alphaAnimation);
            }
            // Reposts itself every second for as long as the view lives; onDestroyView removes it.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * One menu and one backing list per filter header; initPopMenu fills them, and the menu click
     * handlers index the same lists by position.
     */
    private PopMenu pm_shop_style, pm_shop_area, pm_price, pm_case_or_company;
    private List<Entity_category> list_shop_style, list_shop_area, list_price, list_case_or_company;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_page, container, false);
        ViewUtils.inject(this, view);
        tv_shop_style.setText("店铺风格");
        // Must run before setCaseOrCompany below, which reads list_case_or_company built here.
        initPopMenu();
        gv.setAdapter(new Adapter_list_page_case(getActivity()));
        lv.setAdapter(new Adapter_list_page_company(getActivity()));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getActivity().startActivity(new Intent(getActivity(), Activity_case_home.class));
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getActivity().startActivity(new Intent(getActivity(), Activity_company_home.class));
            }
        });
        // Extra 0 shows the case grid and 1 the company list; the extra defaults to 0 when absent,
        // and any value other than 0 or 1 makes the list lookup throw.
        setCaseOrCompany(getActivity().getIntent().getIntExtra("CASE_OR_COMPANY", 0));
        // Only the company ListView drives the page indicator; the grid has no scroll listener.
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pages hold six items: first visible index 13 gives 13/6+1 = 3, index 12 gives
                // 12/6 = 2, and index 0 is forced to page 1.
                if (firstVisibleItem == 0) {
                    tv_current_page.setText("1");
                } else {
                    if (firstVisibleItem % 6 == 0) {
                        tv_current_page.setText("" + firstVisibleItem / 6);
                    } else {
                        tv_current_page.setText("" + (firstVisibleItem / 6 + 1));
                    }
                }
                // Two items are left out of the total before paging; for example, 20 items give
                // 18, which is 3 pages, and 21 give 19, which rounds up to 4.
                int totalItemCounts = totalItemCount - 2;
                if (totalItemCounts % 6 == 0) {
                    tv_total_pages.setText("" + (totalItemCounts / 6));
                } else {
                    tv_total_pages.setText("" + (totalItemCounts / 6 + 1));
                }
                // The indicator is only made visible here, when there are more than six counted
                // items; nothing in this class hides it again apart from the fade.
                if (totalItemCounts > 6) {
                    ll_page.setVisibility(View.VISIBLE);
                }
                // Any scroll cancels a running fade and restarts the three-second countdown.
                ll_page.clearAnimation();
                recLen = 3;
            }
        });
        alphaAnimation.setDuration(3000);
        alphaAnimation.setFillAfter(true);
        // Runs the first tick directly, which lowers recLen to 2 and schedules the next tick one
        // second later.
        runnable.run();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops the repeating tick so it no longer touches ll_page after the view is torn down.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }

    /**
     * Shared by the intent-driven start and the case/company menu: sets the header text, shows one
     * of grid or list, and marks only the chosen entry selected. position must be a valid index
     * into the two-entry list.
     */
    private void setCaseOrCompany(int position) {
        tv_case_or_company.setText(list_case_or_company.get(position).getName());
        switch (position) {
            case 0:
                lv.setVisibility(View.GONE);
                gv.setVisibility(View.VISIBLE);
                break;
            case 1:
                gv.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);
                break;
        }
        for (int i = 0; i < list_case_or_company.size(); i++) {
            if (i == position) {
                list_case_or_company.get(i).setSelected(true);
            } else {
                list_case_or_company.get(i).setSelected(false);
            }
        }
    }

    /**
     * Bound by xUtils when ViewUtils.inject runs; this one handler sends each header view to its
     * own drop-down, anchored under the tapped view.
     */
    @OnClick({m.xin.com.cynodex.R.id.tv_area, R.id.tv_case_or_company, R.id.tv_category, m.xin.com.cynodex.R.id.tv_price})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_category:
                pm_shop_style.showAsDropDown(v);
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
     * Builds the four label lists and their menus; of all entries, only the first case/company
     * entry starts selected, which matches the default intent extra of 0.
     */
    private void initPopMenu() {
        String[] shop_style = new String[]{"快时尚", "奢华", "眼科", "综合", "临街", "商场", "社区", "写字楼"};
        list_shop_style = new ArrayList<>();
        for (int i = 0; i < shop_style.length; i++) {
            Entity_category ec = new Entity_category();
            ec.setName(shop_style[i]);
            list_shop_style.add(ec);
        }

        String[] shop_area = new String[]{"20-50m²", "50-120m²", "120-200m²", "200-300m²", "300-500m²", "500m²以上"};
        list_shop_area = new ArrayList<>();
        for (int i = 0; i < shop_area.length; i++) {
            Entity_category ec = new Entity_category();
            ec.setName(shop_area[i]);
            list_shop_area.add(ec);
        }

        String[] price = new String[]{"1万-3万", "3万-5万", "5万-10万", "10万-20万", "20万-50万", "50万-100万", "100万以上"};
        list_price = new ArrayList<>();
        for (int i = 0; i < price.length; i++) {
            Entity_category ec = new Entity_category();
            ec.setName(price[i]);
            list_price.add(ec);
        }

        String[] case_or_company = new String[]{"案例", "公司"};
        list_case_or_company = new ArrayList<>();
        for (int i = 0; i < case_or_company.length; i++) {
            Entity_category ec = new Entity_category();
            ec.setName(case_or_company[i]);
            if (i == 0) {
                ec.setSelected(true);
            }
            list_case_or_company.add(ec);
        }

        pm_shop_style = new PopMenu(getActivity());
        pm_shop_style.setData(list_shop_style);
        // Each pick copies the label into its header and rewrites every selected flag so only the
        // picked entry stays set; the area and price menus repeat this pattern.
        pm_shop_style.setOnPopItemClickListener(new PopMenu.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(int position) {
                tv_shop_style.setText(list_shop_style.get(position).getName());
                for (int i = 0; i < list_shop_style.size(); i++) {
                    if (i == position) {
                        list_shop_style.get(i).setSelected(true);
                    } else {
                        list_shop_style.get(i).setSelected(false);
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
        pm_price = new PopMenu(getActivity());
        pm_price.setData(list_price);
        pm_price.setOnPopItemClickListener(new PopMenu.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(int position) {
                tv_price.setText(list_price.get(position).getName());
                for (int i = 0; i < list_price.size(); i++) {
                    if (i == position) {
                        list_price.get(i).setSelected(true);
                    } else {
                        list_price.get(i).setSelected(false);
                    }
                }
            }
        });
        pm_case_or_company = new PopMenu(getActivity());
        pm_case_or_company.setData(list_case_or_company);
        // Goes through setCaseOrCompany, so choosing here also swaps the grid and list, not just
        // the label.
        pm_case_or_company.setOnPopItemClickListener(new PopMenu.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(int position) {
                setCaseOrCompany(position);
            }
        });
    }
}
