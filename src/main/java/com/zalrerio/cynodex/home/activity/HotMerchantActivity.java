/*
 * Shows a searchable, paged list of merchants from the API, with pull-to-refresh, load-more and
 * tap-to-open. onCreate wires the views and then loads page 1. The search button, the Enter key
 * and pull-to-refresh all reset page to 1 before calling getData; load-more advances page only
 * while it is below the last known page count. getData snapshots the page it asks for, so its
 * success and failure handlers know whether to replace the list, append to it or roll back.
 * Tapping a row opens H5HomeActivity with that row's url.
 */
package com.zalrerio.cynodex.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.net.DisposableUtil;
import com.net.TaskObserver;
import com.ta.utdid2.android.utils.StringUtils;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.H5HomeActivity;
import com.zalrerio.cynodex.base.TitleBarBaseActivity;
import com.zalrerio.cynodex.home.adapter.HotMerchantLstAdapter;
import com.zalrerio.cynodex.home.bean.HotMerchantBean;
import com.zalrerio.cynodex.http.HttpHandler;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.utils.ViewUtils;
import com.zalrerio.cynodex.widget.RecyclerLoadMoreView;
import com.zalrerio.cynodex.widget.VpSwipeRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class HotMerchantActivity extends TitleBarBaseActivity {
    @ViewInject(R.id.search_hot)
    private EditText search_hot;
    @ViewInject(R.id.recycler_hot)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.swipe_hot)
    private VpSwipeRefreshLayout mSwipe;
    private HotMerchantLstAdapter mAdapter;
    private View mReloadView;
    private Disposable mDisposable;
    /**
     * Current 1-based page to request; getData reads it and onFailure can move it back.
     */
    private int page = 1;
    /**
     * Total page count from the latest successful response; it stays 0 until the first success, so
     * load-more cannot advance before then.
     */
    private int allSize;
    /**
     * Makes the loading dialog appear only for the first request's subscription; later requests
     * show only the swipe or load-more indicators.
     */
    private boolean loadFirst = true;
    /**
     * Sent with every request, starting empty; only a non-empty search replaces it, so a
     * pull-to-refresh reloads the last searched keyword.
     */
    private String keyword = "";

    /**
     * Back closes the screen; search rejects empty input with a toast, otherwise it stores the new
     * keyword and restarts from page 1.
     */
    @OnClick({R.id.back_new_hot, R.id.search_btn})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_new_hot:
                finish();
                break;
            case R.id.search_btn:
                if (StringUtils.isEmpty(ViewUtils.getEdValue(search_hot))) {
                    showToast("搜索条件不能为空");
                } else {
                    page = 1;
                    keyword = ViewUtils.getEdValue(search_hot);
                    getData();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();
        getData();
    }

    private void initUi() {
        mSwipe.setColorSchemeColors(getResources().getColor(R.color.progressbar_color));
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HotMerchantLstAdapter(R.layout.item_hot_merchant);
        // The parent is passed only for layout params with attach set to false; the view is handed
        // to the adapter as its empty view when page 1 comes back empty.
        mReloadView = LayoutInflater.from(this).inflate(R.layout.layout_empty, (ViewGroup) mRecyclerView.getParent(), false);
        mAdapter.setLoadMoreView(new RecyclerLoadMoreView());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With allSize 3, successive load-more calls request pages 2 and 3 and then do
                // nothing; with allSize 0 nothing is requested.
                if (page < allSize) {
                    page++;
                    getData();
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HotMerchantBean.ListsBean item = (HotMerchantBean.ListsBean) adapter.getItem(position);
                if (item != null) {
                    startActivity(new Intent(HotMerchantActivity.this, H5HomeActivity.class).putExtra("url", item.getUrl()));
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        search_hot.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 如果是回车键
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (StringUtils.isEmpty(ViewUtils.getEdValue(search_hot))) {
                        showToast("搜索条件不能为空");
                        // Returning false leaves the empty Enter press unconsumed; a started
                        // search returns true to consume it.
                        return false;
                    } else {
                        page = 1;
                        keyword = ViewUtils.getEdValue(search_hot);
                        getData();
                    }

                    return true;
                }

                return false;
            }
        });
    }

    private void getData() {
        // Captured because page can change before the response arrives, for example through
        // another load-more or a refresh; the handlers compare against this snapshot instead of
        // the field.
        final int requestPage = page;
        HttpHandler.INSTANCE.getApi()
                .getHotMerchant(UserCache.getInstance(this).getUserId(),
                        UserCache.getInstance(this).getToken(),
                        keyword,
                        UserCache.getInstance(this).getIndustryId(),
                        page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new TaskObserver<HotMerchantBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The previous request's disposable goes to DisposableUtil.dispose before
                        // the new one is stored, so the field only ever holds the latest request's
                        // disposable.
                        if (mDisposable != null) {
                            DisposableUtil.dispose(mDisposable);
                        }
                        mDisposable = disposable;
                        if (loadFirst) {
                            showLoadingDialog();
                            loadFirst = false;
                        }

                    }

                    @Override
                    public void onSuccess(HotMerchantBean data) {
                        // Refreshed from each response, so a new search or refresh also resets the
                        // limit that load-more checks.
                        allSize = data.getTotal_pages();
                        dismissLoadingDialog();
                        // A first page with no pages or an empty list clears the list and shows the
                        // empty view; an empty later page ends load-more.
                        if (allSize > 0 && data.getLists() != null && data.getLists().size() > 0) {
                            // Page 1 replaces the list, which covers both a new search and a
                            // refresh; later pages are appended after the current last item.
                            if (requestPage == 1) {
                                mAdapter.setNewData(data.getLists());
                            } else {
                                mAdapter.addData(mAdapter.getData().size(), data.getLists());
                            }
                            // Equal to the last page ends load-more; for example, with total_pages
                            // 1 the first response ends it right away.
                            if (requestPage == allSize) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                            }
                        } else if (requestPage == 1) {
                            mAdapter.setNewData(new ArrayList<HotMerchantBean.ListsBean>());
                            mAdapter.setEmptyView(mReloadView);
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        showToast(msg);
                        dismissLoadingDialog();
                        // If page 3 fails, page goes back to 2, so the next load-more request asks
                        // for page 3 again; page 1 has nothing to roll back to.
                        if (requestPage > 1) {
                            page = requestPage - 1;
                        }
                        mAdapter.loadMoreFail();
                        mSwipe.setRefreshing(false);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands the latest request's disposable to DisposableUtil.dispose when the activity is
        // destroyed.
        DisposableUtil.dispose(mDisposable);
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_hot_merchant;
    }

    @Override
    public boolean initTitleBar() {
        return false;
    }
}
