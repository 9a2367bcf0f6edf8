/*
 * Shows server-side cases as a paged two-column grid, with a right-hand drawer of child industries
 * the user can toggle to filter the list. onCreate reads an optional intent entity, then initUi
 * wires the adapter and listeners and starts both requests. getData builds its request from the
 * shared fields page, is_all, order and checked_industrys. The click handler, swipe refresh and
 * load-more set those fields before each call, and loadFirst decides whether a loading dialog
 * appears. Each request's latest subscription is kept so onDestroy can dispose it.
 */
package com.zalrerio.cynodex.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.net.DisposableUtil;
import com.net.TaskObserver;
import com.zalrerio.cynodex.base.TitleBarBaseActivity;
import com.zalrerio.cynodex.bean.NewCaseLstBean;
import com.zalrerio.cynodex.bean.NewChildIndustryLstBean;
import com.zalrerio.cynodex.entity.Entity_xdb_sideslip_left_category;
import com.zalrerio.cynodex.entity.Entity_xdb_sideslip_right_category;
import com.zalrerio.cynodex.home_page.adapter.Adapter_list_case_industry_new;
import com.zalrerio.cynodex.home_page.adapter.Adapter_list_page_case_new;
import com.zalrerio.cynodex.http.HttpHandler;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.utils.DensityUtil;
import com.zalrerio.cynodex.widget.RecyclerLoadMoreView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import m.xin.com.cynodex.R;

public class Activity_case_list extends TitleBarBaseActivity {


    @ViewInject(R.id.drawerLayout)
    private DrawerLayout drawerLayout;
    @ViewInject(com.zalrerio.cynodex.R.id.industry_recycler)
    private RecyclerView industry_recycler;
    @ViewInject(com.zalrerio.cynodex.R.id.all_recycler)
    private EasyRecyclerView mRecyclerView;
    @ViewInject(com.zalrerio.cynodex.R.id.tv_time)
    private TextView tv_time;
    @ViewInject(com.zalrerio.cynodex.R.id.iv_time)
    private ImageView iv_time;
    @ViewInject(com.zalrerio.cynodex.R.id.tv_all)
    private TextView tv_all;
    @ViewInject(R.id.tv_industry)
    private TextView tv_industry;
    @ViewInject(com.zalrerio.cynodex.R.id.tv_industry_checked)
    private TextView tv_industry_checked;
    @ViewInject(com.zalrerio.cynodex.R.id.ll_right)
    private LinearLayout ll_right;
    @ViewInject(com.zalrerio.cynodex.R.id.titlebar_text_title)
    private TextView titlebar_text_title;

    private Adapter_list_page_case_new mAdapter;
    private View mReloadView;
    private Adapter_list_case_industry_new industryAdapter;
    private Disposable mDisposable;
    private Disposable mIndustryDisposable;

    /**
     * 1-based page index sent to getNewCaseLst; load-more increments it and a failed request rolls
     * it back.
     */
    private int page = 1;
    /**
     * Holds total_pages from the last successful response; load-more only advances while page is
     * below it.
     */
    private int allSize;
    /**
     * When true, the next request's onSubscribe shows the loading dialog and clears the flag;
     * refresh and load-more set it false so only the swipe spinner or load-more footer shows
     * progress.
     */
    private boolean loadFirst = true;
    private List<NewCaseLstBean.CaseListsBean> caseLst = new ArrayList<>();
    public Entity_xdb_sideslip_left_category entity;
    public String attr_str = "";
    private List<Entity_xdb_sideslip_right_category> list = new ArrayList<>();
    /**
     * Comma-separated ids of the industries chosen in the drawer, built by the btn_sure click; an
     * empty string is sent while none has been chosen.
     */
    private String checked_industrys = "";
    /**
     * Both are sent with every case request and start at 0: tv_all sets is_all to 1 and btn_sure
     * sets it to 0, while tv_time flips order between 1 and 0.
     */
    private int is_all,order;
    /**
     * Remembers which order tv_time chose last, so the next tap picks the other one and swaps the
     * arrow icon.
     */
    private boolean isTimeUp = false;
    private List<String> checkedValues = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read under the same key the static intent() method writes; attr_str is copied only when
        // the entity's type is 2.
        entity = (Entity_xdb_sideslip_left_category) getIntent().getSerializableExtra("Entity_xdb_sideslip_left_category");
        if (entity != null) {
            if (entity.type == 2) {
                attr_str = entity.attr_str;
            }
        }
        initUi();
    }


    private void initUi() {
        mAdapter = new Adapter_list_page_case_new(com.zalrerio.cynodex.R.layout.item_lp_case_new);
        // Inflated with the recycler's parent only for layout params and not attached; it becomes
        // the adapter's empty view when page 1 comes back empty.
        mReloadView = LayoutInflater.from(this).inflate(com.zalrerio.cynodex.R.layout.layout_empty_case, (ViewGroup) mRecyclerView.getParent(), false);
        mAdapter.setLoadMoreView(new RecyclerLoadMoreView());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: page 2 with allSize 3 requests page 3; at page 3 nothing is requested.
                // The footer has normally been ended already by loadMoreEnd when page reached
                // allSize.
                if (page < allSize) {
                    page++;
                    loadFirst = false;
                    getData();
                }

            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewCaseLstBean.CaseListsBean nrb = (NewCaseLstBean.CaseListsBean) adapter.getItem(position);
                if (nrb != null) {

                    // Only the case id is passed on, under the extra key "data".
                    startActivity(new Intent(Activity_case_list.this, Activity_case_detailsActivity.class).putExtra("data", nrb.getId()));
                }

            }
        });
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        // Gap handling is off, so the scroll listener below invalidates span assignments on every
        // scroll state change to make the layout manager re-place items across the two columns.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                staggeredGridLayoutManager.invalidateSpanAssignments();
            }
        });
        SpaceDecoration itemDecoration = new SpaceDecoration(DensityUtil.dp2px(this, 10));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setRefreshingColorResources(com.zalrerio.cynodex.R.color.progressbar_color);
        mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from page 1 without the dialog, relying on the swipe
                // spinner that onSuccess and onFailure stop.
                page = 1;
                loadFirst = false;
                getData();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        getData();
        getIndustryList();

    }

    /**
     * Sends the current filter fields plus the user's industy id from UserCache as a string;
     * subscription runs on the io scheduler and results are handled on the main thread.
     */
    private void getData() {
        HttpHandler.INSTANCE.getApi().getNewCaseLst(checked_industrys, page, is_all, order,
                "" + UserCache.getInstance(this).getIndustryId()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                subscribe(new TaskObserver<NewCaseLstBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The most recently started case-list request is stored here and
                        // disposed in onDestroy.
                        mDisposable = d;
                        if (loadFirst == true) {
                            showLoadingDialog();
                            loadFirst = false;
                        }

                    }

                    @Override
                    public void onSuccess(NewCaseLstBean data) {
                        // Stored before the emptiness check, so an empty response also resets
                        // allSize, which stops further load-more requests.
                        allSize = data.getTotal_pages();
                        dismissLoadingDialog();
                        // An empty or pageless first page clears the whole list and shows the empty
                        // view; an empty later page ends load-more.
                        if (allSize > 0 && data.getCase_lists() != null && data.getCase_lists().size() > 0) {
                            // Page 1 replaces the adapter's data, for example after a filter
                            // change; later pages are appended after the existing items.
                            if (page == 1) {
                                mAdapter.setNewData(data.getCase_lists());
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mAdapter.addData(mAdapter.getData().size(), data.getCase_lists());
                            }
                            // Example with total_pages 3: pages 1 and 2 call loadMoreComplete so
                            // the footer can trigger again, page 3 calls loadMoreEnd.
                            if (page == allSize) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                            }
                        } else if (page == 1) {
                            mAdapter.setNewData(new ArrayList<NewCaseLstBean.CaseListsBean>());
                            mAdapter.setEmptyView(mReloadView);
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                        // Every success branch ends here, so the swipe spinner always stops.
                        mRecyclerView.setRefreshing(false);

                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        showToast(msg);
                        dismissLoadingDialog();
                        mAdapter.loadMoreFail();
                        mRecyclerView.setRefreshing(false);
                        // Steps page back so the next load-more asks for the same page again; page
                        // 1 is never decremented below 1.
                        if (page > 1) {
                            page--;
                        }
                    }
                });

    }

    /**
     * Fetches the child industries of the user's industry and, on success, builds a three-column
     * grid adapter for the drawer. Called from initUi and again when tv_industry is tapped before
     * any adapter exists.
     */
    private void getIndustryList() {

        HttpHandler.INSTANCE.getApi().getNewChildIndustryLst("" + UserCache.getInstance(this).getIndustryId()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                subscribe(new TaskObserver<NewChildIndustryLstBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mIndustryDisposable = d;
                        // Unlike getData, the dialog is shown on every call.
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(NewChildIndustryLstBean data) {
                        dismissLoadingDialog();
                        if (data != null  && data.getData()!= null && data.getData().size() > 0) {
                            industry_recycler.setLayoutManager(new GridLayoutManager(Activity_case_list.this, 3));
                            industryAdapter = new Adapter_list_case_industry_new(com.zalrerio.cynodex.R.layout.item_industry_new, data.getData());
                            industry_recycler.setAdapter(industryAdapter);
                            industryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    NewChildIndustryLstBean.DataBean tab = (NewChildIndustryLstBean.DataBean) adapter.getItem(position);
                                    // Selection lives in each item's state field (1 chosen, 0
                                    // not), which btn_sure reads later. The tapped item is flipped
                                    // once for every entry whose id equals its own, so with unique
                                    // ids it flips exactly once.
                                    for (int i = 0; i < industryAdapter.getData().size(); i++) {
                                        if(tab.getId().equals(industryAdapter.getData().get(i).getId())){
                                            if (tab.getState() == 1) {
                                                tab.setState(0);
                                            } else {
                                                tab.setState(1);
                                            }
                                        }
                                    }

                                    industryAdapter.notifyDataSetChanged();
                                }
                            });


                        } else {
               showToast("当前暂无行业列表");
                        }

                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        dismissLoadingDialog();
                        showToast(msg);
                    }
                });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        DisposableUtil.dispose(mDisposable);
        DisposableUtil.dispose(mIndustryDisposable);
    }

    @Override
    public boolean initTitleBar() {
        // Returns false; leaving the screen is handled by the back_new_caselist click in onClick.
        return false;
    }

    @Override
    public int getContentViewLayoutId() {
        return com.zalrerio.cynodex.R.layout.fragment_case_list_new;
    }

    /**
     * The three filter tabs highlight themselves with btn_bg0 and grey the other two with
     * font_color_6. Each filter change resets page to 1 and loadFirst to true before getData, so a
     * fresh first page loads behind the dialog.
     */
    @OnClick({com.zalrerio.cynodex.R.id.back_new_caselist, com.zalrerio.cynodex.R.id.tv_all,
            com.zalrerio.cynodex.R.id.tv_time, R.id.tv_industry,
            com.zalrerio.cynodex.R.id.tv_industry_checked, com.zalrerio.cynodex.R.id.btn_sure})
    private void onClick(View v) {
        switch (v.getId()) {
            case com.zalrerio.cynodex.R.id.back_new_caselist:
                finish();
                break;
            case com.zalrerio.cynodex.R.id.tv_all:
                tv_all.setTextColor(getResources().getColor(com.zalrerio.cynodex.R.color.btn_bg0));
                tv_time.setTextColor(getResources().getColor(com.zalrerio.cynodex.R.color.font_color_6));
                tv_industry.setTextColor(getResources().getColor(com.zalrerio.cynodex.R.color.font_color_6));
                is_all = 1;
                drawerLayout.closeDrawers();
                // Showing all clears the industry filter, so a later request with is_all 0 starts
                // without ids unless btn_sure sets new ones.
                checked_industrys = "";
                loadFirst = true;
                page = 1;
                getData();

                break;

            case R.id.tv_industry:
                drawerLayout.openDrawer(Gravity.RIGHT);
                // With an adapter already built, showIndustryPop just opens the drawer again;
                // otherwise the industry list is fetched anew.
                if (industryAdapter != null && industryAdapter.getData() != null) {
                    showIndustryPop();

                } else {
                    getIndustryList();

                }
                tv_all.setTextColor(getResources().getColor(com.zalrerio.cynodex.R.color.font_color_6));
                tv_time.setTextColor(getResources().getColor(com.zalrerio.cynodex.R.color.font_color_6));
                tv_industry.setTextColor(getResources().getColor(com.zalrerio.cynodex.R.color.btn_bg0));


                break;
            case com.zalrerio.cynodex.R.id.btn_sure:
                drawerLayout.closeDrawers();
                // Example: items with ids 4 and 9 chosen give "4,9,", and the trailing comma is
                // cut below to send "4,9".
                StringBuffer buffer = new StringBuffer();
                if (industryAdapter != null && industryAdapter.getData() != null && industryAdapter.getData().size() > 0) {
                    for (int i = 0; i < industryAdapter.getData().size(); i++) {
                        if (industryAdapter.getData().get(i).getState() == 1) {
                            buffer.append(industryAdapter.getData().get(i).getId() + ",");
                        }
                    }
                }

                // With nothing chosen, a toast asks for a selection and checked_industrys keeps
                // its previous value; the request below is still sent with is_all 0.
                if (buffer.length() > 0) {
                    checked_industrys = buffer.substring(0, buffer.length() - 1);
                } else {
                    showToast("请选择筛选行业");
                }

                is_all = 0;
                page = 1;
                loadFirst = true;
                getData();
                break;

            case com.zalrerio.cynodex.R.id.tv_time:
                drawerLayout.closeDrawers();
                tv_all.setTextColor(getResources().getColor(com.zalrerio.cynodex.R.color.font_color_6));
                tv_time.setTextColor(getResources().getColor(com.zalrerio.cynodex.R.color.btn_bg0));
                tv_industry.setTextColor(getResources().getColor(com.zalrerio.cynodex.R.color.font_color_6));
                // The first tap sets order 1 with the upward icon, the next sets order 0 with the
                // plain icon, and so on.
                if (!isTimeUp) {
                    order = 1;
                    isTimeUp = true;
                    iv_time.setImageDrawable(getResources().getDrawable(com.zalrerio.cynodex.R.drawable.icon_down_solid_top));
                } else {
                    order = 0;
                    isTimeUp = false;
                    iv_time.setImageDrawable(getResources().getDrawable(com.zalrerio.cynodex.R.drawable.icon_down_solid));
                }
                loadFirst = true;
                page = 1;
                getData();
                break;

        }

    }


    private void showIndustryPop() {
        drawerLayout.openDrawer(Gravity.RIGHT);

    }

    /**
     * Launches this screen with the entity under the key onCreate reads back.
     */
    public static void intent(Context ctx, Entity_xdb_sideslip_left_category enity) {
        Intent intent = new Intent(ctx, Activity_case_list.class);
        intent.putExtra("Entity_xdb_sideslip_left_category", enity);
        ctx.startActivity(intent);
    }

}
