/*
 * Shows a paged, sortable list of service providers, or a list of supervisors when cat_id is 5,
 * inside a pull-to-refresh list. Each load goes through index(). It builds a request path from the
 * page counter p, the sort code order, cat_id, attr_str and the idle checkbox, and passes it to
 * HttpUtil with myHandler. The handler then highlights the sort tab, replaces or extends the list,
 * and moves p to the next page. Pull-down, the checkbox and the sort tabs restart at page 1;
 * pull-up loads p only while it does not exceed max_page. Scrolling updates a current/total page
 * badge, which a one-second timer fades once scrolling stops.
 */
package com.zalrerio.cynodex.home_page.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.activity.CompanyListActivity;
import com.zalrerio.cynodex.activity.base.BaseSlidingFragmentActivity;
import com.zalrerio.cynodex.fragment.Fragment_menu_left_case;
import com.zalrerio.cynodex.fragment.base.LazyFragment;
import com.zalrerio.cynodex.home.activity.Activity_company_home;
import com.zalrerio.cynodex.home.activity.directory.Activity_mm_help_new;
import com.zalrerio.cynodex.home_page.activity.Activity_supervisor_individual_page;
import com.zalrerio.cynodex.home_page.adapter.Adapter_list_page_company;
import com.zalrerio.cynodex.home_page.adapter.Adapter_list_page_supervisor;
import com.zalrerio.cynodex.home_page.entity.Entity_company;
import com.zalrerio.cynodex.home_page.entity.Entity_supervisor;
import com.zalrerio.cynodex.utils.DateUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import m.xin.com.cynodex.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公司列表页面
 */
public class Fragment_company_list extends LazyFragment {


    /**
     * Category sent as cat_id in the company path. The value 5 switches the whole fragment to
     * supervisor mode: a different endpoint, entity, adapter, padding and empty text, and the idle
     * checkbox is shown.
     */
    public int cat_id = 2;

    /**
     * Filter appended as an attr_str segment only when non-empty; the empty string leaves that
     * segment out of every request path.
     */
    public String attr_str = "";
    private View view;
    private MyHandler myHandler;
    /**
     * Company rows for non-supervisor mode. A page-1 answer clears them, a later page appends to
     * them, and a click reads them at position - 1.
     */
    private List<Entity_company> list = new ArrayList<>();
    @ViewInject(com.zalrerio.cynodex.R.id.tb_rl)
    public RelativeLayout tb_rl;
    @ViewInject(com.zalrerio.cynodex.R.id.tb_ib_left)
    public ImageButton tb_ib_left;
    @ViewInject(com.zalrerio.cynodex.R.id.tb_ib_left1)
    public ImageButton tb_ib_left1;
    @ViewInject(R.id.tb_ib_right)
    public ImageButton tb_ib_right;
    @ViewInject(com.zalrerio.cynodex.R.id.tb_tv)
    public TextView tb_tv;
    private Adapter_list_page_company adapter;
    @ViewInject(com.zalrerio.cynodex.R.id.ptr)
    private PullToRefreshListView ptr;
    @ViewInject(com.zalrerio.cynodex.R.id.tv_default)
    private TextView tv_default;
    @ViewInject(com.zalrerio.cynodex.R.id.tv_turnover)
    private TextView tv_turnover;
    @ViewInject(com.zalrerio.cynodex.R.id.tv_turnover_quantity)
    private TextView tv_turnover_quantity;
    @ViewInject(com.zalrerio.cynodex.R.id.tv_good_reputation)
    private TextView tv_good_reputation;
    @ViewInject(com.zalrerio.cynodex.R.id.tv_search_empty)
    private TextView tv_search_empty;
    @ViewInject(com.zalrerio.cynodex.R.id.tv_total_pages)
    private TextView tv_total_pages;
    @ViewInject(com.zalrerio.cynodex.R.id.tv_current_page)
    private TextView tv_current_page;
    @ViewInject(com.zalrerio.cynodex.R.id.ll_page)
    private LinearLayout ll_page;
    @ViewInject(R.id.ll_want_mm)
    private LinearLayout ll_want_mm;
    @ViewInject(com.zalrerio.cynodex.R.id.tv_tip)
    private TextView tv_tip;
    /** CompanyListActivity (and Activity_main, one of them), or Activity_company_list with a menu of its own. */
    private BaseSlidingFragmentActivity activity_main;
    @ViewInject(R.id.cb_show_only_idle)
    private CheckBox cb_show_only_idle;
    /**
     * Rows per page used only by the scroll badge to turn row positions into page numbers; no
     * request uses it.
     */
    private final int MAX_PER_PAGE_COMPANY = 6;
    @ViewInject(com.zalrerio.cynodex.R.id.iv_close)
    private ImageView iv_close;
    /**
     * Set when the help banner is closed with ib_close. While it is true, scrolling no longer
     * shows or hides ll_want_mm. A pull-down resets it so the banner can return.
     */
    private boolean is_close_banner = false;

    /**
     * Fades from opaque to transparent over 3000 ms with fill-after (both set in onCreateView), so
     * the page badge stays hidden after fading until a scroll clears the animation.
     */
    private AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
    /**
     * Countdown in seconds. The fade starts only on the tick that brings it exactly to 0; after
     * that it goes negative and stays quiet until onScroll sets it back to 1.
     */
    private int recLen = 1;        //计时器开始的时候
    private Handler handler = new Handler();
    /**
     * Ticks once a second on the main-thread handler. Example: a scroll sets recLen to 1; the next
     * tick, within at most 1000 ms, lowers it to 0 and fades ll_page; later ticks lower it to -1,
     * -2 and do nothing.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            recLen--;
            if (recLen == 0) {
                ll_page.startAnimation(alphaAnimation);
            }
            // Reposts itself whatever recLen holds, so the loop runs until onDestroyView removes
            // it.
            handler.postDelayed(this, 1000);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity_main = (BaseSlidingFragmentActivity) getActivity();
        view = inflater.inflate(com.zalrerio.cynodex.R.layout.fragment_company_list, container, false);
        ViewUtils.inject(this, view);
        tb_ib_left1.setVisibility(View.VISIBLE);
        tb_ib_right.setImageResource(com.zalrerio.cynodex.R.drawable.icon_more);
        tb_tv.setText("找服务商");
        // These labels go on the footer proxy (false, true) only, so they apply to the pull-up
        // end.
        ptr.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新");
        ptr.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在刷新…");
        ptr.getLoadingLayoutProxy(false, true).setReleaseLabel("松开刷新");
        // The default tab starts selected, so tapping it before any other tab sends no request.
        tv_default.setSelected(true);
        // Both adapters are created up front; the handler picks one for each answer by cat_id.
        adapter = new Adapter_list_page_company(getActivity());
        adapter_list_page_supervisor = new Adapter_list_page_supervisor(getActivity());
        alphaAnimation.setDuration(3000);
        alphaAnimation.setFillAfter(true);
        runnable.run();
        setListener();
        index();
        tv_tip.setText("需要客服MM帮你挑选服务商吗？");
        return view;
    }

    private void setListener() {
        cb_show_only_idle.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                // Toggling the filter restarts at page 1, so the page-1 answer replaces the list
                // instead of appending to it.
                p = 1;
                index();
            }
        });
        ptr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (cat_id == 5) {
                    // position - 1 skips the pull-to-refresh header, which the wrapped ListView
                    // counts as position 0; row 1 maps to index 0.
                    Activity_supervisor_individual_page.intent(getActivity(), list_supervisor.get(position - 1).id);
                } else {
                    Activity_company_home.intent(getActivity(), list.get(position - 1).getId());
                }
            }
        });
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With isUp false, the handler writes the timestamp on the header loader.
                isUp = false;
                is_close_banner = false;
                p = 1;
                index();
                // Only CompanyListActivity supplies a left category menu. When that menu has no
                // categories yet, a pull-down also asks it to load them.
                Fragment_menu_left_case menu_left = activity_main instanceof CompanyListActivity
                        ? ((CompanyListActivity) activity_main).fragment_menu_left_company : null;
                if (menu_left != null && menu_left.list.size() < 1) {
                    menu_left.getCategory();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isUp = true;
                // p already holds the next page (the answered page + 1). Example: after page 3 of
                // 3, p is 4, and 3 >= 4 fails, so a toast appears instead of a request.
                if (max_page >= p) {
                    index();
                } else {
                    ToastUtil.show(getActivity(), "暂无更多数据");
                    isUp = false;
                    // 99 is not the index code, so the handler only calls onRefreshComplete,
                    // ending the footer spinner without touching the list.
                    myHandler.sendEmptyMessage(99);
                }
            }
        });

        ptr.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Kept so the handler can restore this scroll position after it re-sets the
                // adapter on a later-page answer.
                mFirstVisibleItem = firstVisibleItem;

                // Position of the last visible row. Because the header sits at 0, this equals the
                // 1-based number of the last visible data row.
                int max_now = firstVisibleItem + visibleItemCount - 1;

                // Ceiling of max_now / 6. Example: rows 0 to 7 visible gives max_now 7; 7 % 6 = 1,
                // so the page is 7 / 6 + 1 = 2.
                int current_page = (max_now % MAX_PER_PAGE_COMPANY == 0) ? max_now / MAX_PER_PAGE_COMPANY : max_now / MAX_PER_PAGE_COMPANY + 1;

                // Subtracts 2 for the two loading rows the refresh list wraps around the data,
                // then takes the ceiling over 6. Example: 14 counted rows leave 12 data rows,
                // exactly 2 pages.
                int total_page = (totalItemCount - 2) % MAX_PER_PAGE_COMPANY == 0 ? (totalItemCount - 2) / MAX_PER_PAGE_COMPANY : (totalItemCount - 2) / MAX_PER_PAGE_COMPANY + 1;

                // The clamp keeps the badge from showing a page past the total when the trailing
                // loading row is in view.
                current_page = current_page > total_page ? total_page : current_page;

                tv_current_page.setText(current_page + "");


                // max_page starts at -1 and becomes positive only from an answer, so the badge
                // stays hidden before the first load and whenever the server reports no pages.
                if (max_page > 0) {
                    ll_page.setVisibility(View.VISIBLE);
                }
                // Each scroll event cancels a running or finished fade and restarts the countdown.
                // The badge therefore shows while scrolling and fades about a second after
                // scrolling stops.
                ll_page.clearAnimation();
                recLen = 1;
                if (!is_close_banner) {
                    // The help banner appears once the view has scrolled beyond the first page.
                    if (current_page >= 2) {
                        ll_want_mm.setVisibility(View.VISIBLE);
                    } else {
                        ll_want_mm.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Each sort tab sets an order code (default 0, turnover_quantity 1, turnover 2,
     * good_reputation 4) and restarts at page 1. Only the handler updates a tab's selected state,
     * after the answer arrives, so a tab counts as current only once its results have loaded.
     */
    @OnClick({R.id.ib_close, com.zalrerio.cynodex.R.id.tb_ib_left, com.zalrerio.cynodex.R.id.tb_ib_left1, R.id.tb_ib_right, com.zalrerio.cynodex.R.id.tv_turnover, com.zalrerio.cynodex.R.id.tv_good_reputation, R.id.tv_want, com.zalrerio.cynodex.R.id.tv_tip, com.zalrerio.cynodex.R.id.tv_default, com.zalrerio.cynodex.R.id.tv_turnover_quantity})
    private void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.ib_close:
                ll_want_mm.setVisibility(View.GONE);
                is_close_banner = true;
                break;
            case com.zalrerio.cynodex.R.id.tb_ib_left:
                getActivity().finish();
                break;
            case com.zalrerio.cynodex.R.id.tb_ib_left1:
                // tb_ib_left1 opens the host activity's primary sliding menu; tb_ib_right opens
                // its secondary one.
                activity_main.getSlidingMenu().showMenu();
                break;
            case R.id.tb_ib_right:
                activity_main.getSlidingMenu().showSecondaryMenu();
                break;
            case com.zalrerio.cynodex.R.id.tv_default:
                // Skipping the tab that is already selected avoids reloading the same sort.
                if (!tv_default.isSelected()) {
                    p = 1;
                    order = 0;
                    index();
                }
                break;
            case com.zalrerio.cynodex.R.id.tv_turnover:
                if (!tv_turnover.isSelected()) {
                    p = 1;
                    order = 2;
                    index();
                }
                break;
            case com.zalrerio.cynodex.R.id.tv_good_reputation:
                if (!tv_good_reputation.isSelected()) {
                    p = 1;
                    order = 4;
                    index();
                }
                break;
            case com.zalrerio.cynodex.R.id.tv_tip:
            case R.id.tv_want:
                Activity_mm_help_new.intent(
                        getActivity());
                break;
            case com.zalrerio.cynodex.R.id.tv_turnover_quantity:
                if (!tv_turnover_quantity.isSelected()) {
                    p = 1;
                    order = 1;
                    index();
                }
                break;
        }
    }

    /**
     * Next page to request. Every restart resets it to 1, and the handler sets it to the answered
     * page + 1.
     */
    private int p = 1;
    /**
     * Stays -1 until the first answer sets the server's page count.
     */
    private int max_page = -1;
    /**
     * Sort code sent in the path. The handler also reads it to pick the highlighted tab, so a code
     * other than 0, 1, 2 or 4 leaves the tabs unchanged.
     */
    private int order = 0;
    private int mFirstVisibleItem;
    /**
     * True only while a pull-up load is pending. It decides which loader gets the timestamp, and
     * it is cleared after each answer or when pull-up has nothing left to load.
     */
    private boolean isUp = false;

    /**
     * Sends one GET per call, with the answer routed to myHandler as message code index. Nothing
     * is cleared here; the list resets only when the answer reports page 1.
     */
    private void index() {
        // The checkbox stays null until ViewUtils.inject runs in onCreateView, so a call from
        // onFirstUserVisible before that does nothing.
        if (cb_show_only_idle == null) {
            return;
        }
        if (cat_id == 5) {
            // Example path: p 2, order 4, empty filter, box checked gives
            // "xdb/supervision/index/p/2/order/4/is_order_receiving/1".
            cb_show_only_idle.setVisibility(View.VISIBLE);

            if ("".equals(attr_str)) {
                if (cb_show_only_idle.isChecked()) {
                    HttpUtil.getInstance(getActivity()).get("xdb/supervision/index/p/" + p + "/order/" + order + "/is_order_receiving/1", null, true, index, myHandler);
                } else {
                    HttpUtil.getInstance(getActivity()).get("xdb/supervision/index/p/" + p + "/order/" + order, null, true, index, myHandler);
                }
            } else {
                if (cb_show_only_idle.isChecked()) {
                    HttpUtil.getInstance(getActivity()).get("xdb/supervision/index/p/" + p + "/order/" + order + "/attr_str/" + attr_str + "/is_order_receiving/1", null, true, index, myHandler);
                } else {
                    HttpUtil.getInstance(getActivity()).get("xdb/supervision/index/p/" + p + "/order/" + order + "/attr_str/" + attr_str, null, true, index, myHandler);
                }
            }
        } else {
            // INVISIBLE rather than GONE keeps the checkbox's space in the layout.
            cb_show_only_idle.setVisibility(View.INVISIBLE);
            if ("".equals(attr_str)) {
                // Example path: p 1, order 0, cat_id 2 gives
                // "xdb/companylist/lists/p/1/order/0/cat_id/2".
                HttpUtil.getInstance(getActivity()).get("xdb/companylist/lists/p/" + p + "/order/" + order + "/cat_id/" + cat_id, null, true, index, myHandler);
            } else {
                HttpUtil.getInstance(getActivity()).get("xdb/companylist/lists/p/" + p + "/order/" + order + "/cat_id/" + cat_id + "/attr_str/" + attr_str, null, true, index, myHandler);
            }

        }
    }

    /**
     * Message code passed with every request and checked in handleMessage; any other code only
     * ends the refresh.
     */
    private final int index = 0;
    private List<Entity_supervisor> list_supervisor = new ArrayList<>();
    private Adapter_list_page_supervisor adapter_list_page_supervisor;

    /**
     * The handler is built here so it exists before any request. handleMessage calls
     * onRefreshComplete first, so every message, including 99, stops a spinner.
     */
    public Fragment_company_list() {
        myHandler = new MyHandler(getActivity()) {
            @Override
            public void handleMessage(Message msg) {
                ptr.onRefreshComplete();
                if (msg.what == index) {
                    // Highlights the tab matching the order that was requested; codes 0, 1, 2 and
                    // 4 map to one tab each.
                    switch (order) {
                        case 0:
                            tv_default.setSelected(true);
                            tv_turnover.setSelected(false);
                            tv_turnover_quantity.setSelected(false);
                            tv_good_reputation.setSelected(false);
                            break;
                        case 2:
                            tv_default.setSelected(false);
                            tv_turnover.setSelected(true);
                            tv_turnover_quantity.setSelected(false);
                            tv_good_reputation.setSelected(false);
                            break;
                        case 1:
                            tv_default.setSelected(false);
                            tv_turnover.setSelected(false);
                            tv_turnover_quantity.setSelected(true);
                            tv_good_reputation.setSelected(false);
                            break;
                        case 4:
                            tv_default.setSelected(false);
                            tv_turnover.setSelected(false);
                            tv_turnover_quantity.setSelected(false);
                            tv_good_reputation.setSelected(true);
                            break;
                    }
                    // isUp picks the header (pull-down) or footer (pull-up) loader for the
                    // last-updated timestamp.
                    if (!isUp) {
                        ptr.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最近更新:" + DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
                    } else {
                        ptr.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("最近更新:" + DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
                    }
                    isUp = false;
                    // Expects msg.obj to be a JSONObject holding data.company; optJSONObject and
                    // optJSONArray return null when a key is missing.
                    JSONObject root = (JSONObject) msg.obj;
                    JSONObject data = root.optJSONObject("data");
                    JSONArray ja_company = data.optJSONArray("company");
                    if (cat_id == 5) {
                        // Supervisor mode pads the list left and right by the margin dimension;
                        // company mode resets the padding to zero.
                        ptr.setPadding((int) getResources().getDimension(com.zalrerio.cynodex.R.dimen.margin), 0, (int) getResources().getDimension(com.zalrerio.cynodex.R.dimen.margin), 0);

                        List<Entity_supervisor> list = JSON.parseArray(ja_company.toString(), Entity_supervisor.class);
                        // The answer's page decides: page 1 replaces the list instead of appending
                        // to it (onCreateView and onFirstUserVisible both load page 1 on first show).
                        if (data.optInt("page") == 1) {
                            list_supervisor.clear();
                            mFirstVisibleItem = 1;
                        }
                        list_supervisor.addAll(list);
                        adapter_list_page_supervisor.setData(list_supervisor);
                        // Setting the adapter on every answer resets the scroll position, which is
                        // why setSelection at the end restores mFirstVisibleItem.
                        ptr.setAdapter(adapter_list_page_supervisor);
                        // p moves past the page the server reported, not the page that was
                        // requested.
                        p = data.optInt("page") + 1;
                        max_page = data.optInt("max_page");
                        // The empty view is attached only when the merged list is still empty.
                        if (list_supervisor.size() < 1) {
                            ptr.setEmptyView(activity_main.getEmptyView((TextView) view.findViewById(com.zalrerio.cynodex.R.id.tv_empty_list), com.zalrerio.cynodex.R.drawable.search_empty, "专业监理持续入驻中，敬请期待..."));
                        }
                    } else {
                        ptr.setPadding(0, 0, 0, 0);

                        List<Entity_company> list = JSON.parseArray(ja_company.toString(), Entity_company.class);
                        if (data.optInt("page") == 1) {
                            Fragment_company_list.this.list.clear();
                            mFirstVisibleItem = 1;
                        }
                        Fragment_company_list.this.list.addAll(list);
                        adapter.setData(Fragment_company_list.this.list);
                        ptr.setAdapter(adapter);
                        p = data.optInt("page") + 1;
                        max_page = data.optInt("max_page");
                        if (Fragment_company_list.this.list.size() < 1) {
                            ptr.setEmptyView(activity_main.getEmptyView((TextView) view.findViewById(com.zalrerio.cynodex.R.id.tv_empty_list), com.zalrerio.cynodex.R.drawable.search_empty, "服务商持续入驻中，敬请期待..."));
                        }
                    }

                    tv_total_pages.setText(max_page + "");
                    // Restores the scroll position. After a page-1 answer this is 1, the first
                    // data row under the header; after a later page it is the first row visible at
                    // the last scroll.
                    ptr.getRefreshableView().setSelection(mFirstVisibleItem);
                }
            }
        };
    }

    @Override
    public void onFirstUserVisible() {
        p = 1;
        index();
    }

    @Override
    public void onDestroyView() {
        // Stops the one-second loop, which would otherwise keep reposting itself and touching
        // ll_page after the view is gone.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }
}
