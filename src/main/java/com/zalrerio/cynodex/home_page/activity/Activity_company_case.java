/*
 * Lists a company's cases in a two-column staggered grid, fetching one page at a time for the id
 * in the "new_company_id" extra. getData subscribes on an IO thread and handles the result on the
 * main thread. page, allSize and loadFirst are shared by the load-more listener, pull-to-refresh
 * and the result callbacks. Refresh restarts at page 1, load-more advances only while page is
 * below the total page count, and a failure steps page back. Tapping an item opens the case detail
 * screen with its id.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.net.DisposableUtil;
import com.net.TaskObserver;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.base.TitleBarBaseActivity;
import com.zalrerio.cynodex.bean.NewCompanyCaseLstBean;
import com.zalrerio.cynodex.home.activity.Activity_case_detailsActivity;
import com.zalrerio.cynodex.home_page.adapter.Adapter_list_page_company_case;
import com.zalrerio.cynodex.http.HttpHandler;
import com.zalrerio.cynodex.utils.DensityUtil;
import com.zalrerio.cynodex.widget.RecyclerLoadMoreView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 公司精彩案例列表页面
 */
public class Activity_company_case extends TitleBarBaseActivity {

    @ViewInject(R.id.all_recycler)
    private EasyRecyclerView mRecyclerView;

    private Adapter_list_page_company_case mAdapter;

    private String new_company_id;

    /**
     * page is the 1-based page being requested. allSize is the total page count from the last
     * successful reply and stays 0 until then, so load-more requests nothing before the first
     * reply.
     */
    private int page = 1,allSize;

    private View mReloadView;

    private boolean loadFirst = true;//判断是否为第一次刷新

    // 订阅事件
    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("精彩案例");
        new_company_id = getIntent().getStringExtra("new_company_id");
        initUi();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_company_case;
    }

    @Override
    public boolean initTitleBar() {
        return true;
    }

    private void initUi() {
        mAdapter = new Adapter_list_page_company_case(R.layout.item_lp_company_case);

        // Inflated against the recycler's parent without attaching it, and shown only when page 1
        // comes back empty.
        mReloadView = LayoutInflater.from(Activity_company_case.this)
                .inflate(R.layout.layout_empty, (ViewGroup) mRecyclerView.getParent(), false);
        mAdapter.setLoadMoreView(new RecyclerLoadMoreView());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With allSize 3 and page 2, page becomes 3 and is fetched; at page 3 no further
                // request is made.
                if (page < allSize) {
                    page++;
                    getData();
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is cast to the bean type the adapter holds, and the null check skips
                // taps that have no item behind them.
                NewCompanyCaseLstBean.CasesListBean bean = (NewCompanyCaseLstBean.CasesListBean) adapter.getItem(position);
                if (bean != null) {
                    startActivity(new Intent(Activity_company_case.this, Activity_case_detailsActivity.class)
                            .putExtra("data",bean.getId()));
                }
            }
        });
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Automatic gap handling is off, so span assignments are invalidated whenever the scroll
        // state changes and the layout recomputes the columns.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                staggeredGridLayoutManager.invalidateSpanAssignments();
            }
        });
        // 10 dp spacing around items, converted to pixels for the decoration.
        SpaceDecoration itemDecoration = new SpaceDecoration(DensityUtil.dp2px(this, 10F));
        mRecyclerView.addItemDecoration(itemDecoration);

        mRecyclerView.setRefreshingColorResources(R.color.progressbar_color);
        mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh drops any pending request, restarts at page 1 and shows the
                // loading dialog again.
                DisposableUtil.dispose(mDisposable);
                page = 1;
                loadFirst = true;
                getData();
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DisposableUtil.dispose(mDisposable);
    }

    private void getData() {
        // page is read when the request is built, so it must already be incremented or reset by
        // the caller.
        HttpHandler.INSTANCE.getApi().getCompanyCaseLst(new_company_id, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new TaskObserver<NewCompanyCaseLstBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Kept so that pull-to-refresh and onDestroy can dispose the pending
                        // request.
                        mDisposable = disposable;
                        if (loadFirst) {
                            showLoadingDialog();//加载对话框
                            loadFirst = false;//下次不再显示加载对话框
                        }
                    }

                    @Override
                    public void onSuccess(NewCompanyCaseLstBean bean) {
                        allSize = bean.getTotal_pages();
                        dismissLoadingDialog();
                        // A reply with zero pages or an empty list clears the list and shows the
                        // empty view on page 1; on a later page it ends load-more.
                        if (allSize > 0 && bean.getCases_list() != null && bean.getCases_list().size() > 0) {
                            // Page 1 replaces the list, as on first load or refresh; later pages
                            // are appended after the existing items.
                            if (page == 1) {
                                mAdapter.setNewData(bean.getCases_list());//刷新
                            } else {
                                mAdapter.addData(mAdapter.getData().size(), bean.getCases_list());
                            }

                            // With allSize 3, page 3 ends load-more, while pages 1 and 2 mark the
                            // page done so another one can be requested.
                            if (page == allSize) {
                                mAdapter.loadMoreEnd();//没有更多
                            } else {
                                mAdapter.loadMoreComplete();//本页加载完成
                            }
                        } else if (page > 1) {
                            mAdapter.loadMoreEnd();//没有更多
                        } else {//无数据
                            mAdapter.setNewData(new ArrayList<>());
                            mAdapter.setEmptyView(mReloadView);
                        }
                        mRecyclerView.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        showToast(message);
                        dismissLoadingDialog();
                        // Steps back to the last shown page, marks load-more as failed and stops
                        // the refresh spinner.
                        if (page > 1) {
                            // If page 3 fails, page goes back to 2, so the next load-more request
                            // asks for page 3 again.
                            page--;
                        }
                        mAdapter.loadMoreFail();//加载出错
                        mRecyclerView.setRefreshing(false);
                    }
                });

    }
}
