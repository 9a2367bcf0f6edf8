/*
 * Shows a paged list of companies that can be narrowed by a search box, three quick filter tabs
 * and a right-hand drawer with three selection grids (company types, industries, provinces). The
 * filter state lives in fields: is_all, case_max, keyword, company_type, com_services,
 * child_industry_id, is_all_services and page. Each filter handler rewrites these fields and then
 * calls getData, which sends all of them in one request. getData replaces the list when page is 1
 * and appends to it otherwise. onCreate runs initUi before getData and getScreening because both
 * request callbacks write into adapters that initUi creates. getScreening fills the drawer grids,
 * and onDestroy disposes every subscription.
 */
package com.zalrerio.cynodex.home.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.net.DisposableUtil;
import com.net.TaskObserver;
import com.ta.utdid2.android.utils.StringUtils;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.adapter.Adapter_Company_rz_new;
import com.zalrerio.cynodex.base.TitleBarBaseActivity;
import com.zalrerio.cynodex.bean.NewCompanyLstBean;
import com.zalrerio.cynodex.bean.NewScreeningBean;
import com.zalrerio.cynodex.home_page.adapter.Adapter_Company_fwqy_new;
import com.zalrerio.cynodex.home_page.adapter.Adapter_Company_xfhy_new;
import com.zalrerio.cynodex.home_page.adapter.NewCompanyLstAdapter;
import com.zalrerio.cynodex.http.HttpHandler;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.utils.ViewUtils;
import com.zalrerio.cynodex.widget.RecyclerLoadMoreView;
import com.zalrerio.cynodex.widget.VpSwipeRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业列表
 *
 */
public class NewCompanyLstActivity extends TitleBarBaseActivity {



    @ViewInject(R.id.company_swipe)
    private VpSwipeRefreshLayout mSwipe;
    @ViewInject(R.id.company_recycler)
    private RecyclerView company_recycler;

    /**
     * Routes the back button, the search button, the three quick tabs, the drawer-opening tab and
     * the drawer's confirm button. Each tab case that queries colours its own tab with btn_bg0 and
     * the other three with font_color_6, so exactly one tab looks active after the request.
     */
    @OnClick({R.id.back_new_company,R.id.tv_zh,R.id.tv_alzd,R.id.tv_qg,R.id.tv_gd,R.id.company_search_btn,R.id.btn_sure_company})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.back_new_company:
                finish();
                break;
            case R.id.company_search_btn:
                // An empty search box shows a toast and returns early, leaving page, keyword and
                // the current list untouched.
                if (StringUtils.isEmpty(ViewUtils.getEdValue(company_search))){
                    showToast("搜索条件不能为空");
                    return;
                }
                // A search keeps whatever drawer filters are already set and only clears is_all.
                // Page goes back to 1 so the results replace the list. loadFirst is not set here,
                // so no loading dialog is shown.
                page = 1;
                is_all = 0;
                keyword = ViewUtils.getEdValue(company_search);
                getData();
                break;
            case R.id.tv_zh:
                tv_zh.setTextColor(getResources().getColor(R.color.btn_bg0));
                tv_alzd.setTextColor(getResources().getColor(R.color.font_color_6));
                tv_qg.setTextColor(getResources().getColor(R.color.font_color_6));
                tv_gd.setTextColor(getResources().getColor(R.color.font_color_6));
                drawerLayout.closeDrawers();
                // This tab clears every filter field and the keyword and sets is_all to 1. That is
                // the same combination the fields start with, so it brings back the initial list.
                is_all_services = 0;
                is_all = 1;
                company_type = 0;
                com_services = "";
                child_industry_id = "";
                case_max = 0;
                keyword = "";
                // Clears the selection shown in the drawer grids so they match the filter fields
                // that were just reset.
                setMoreEntity();
                page = 1;
                // Setting loadFirst makes the next onSubscribe show the loading dialog once and
                // then clear the flag.
                loadFirst = true;
                getData();
                break;
            case R.id.tv_alzd:
                tv_zh.setTextColor(getResources().getColor(R.color.font_color_6));
                tv_alzd.setTextColor(getResources().getColor(R.color.btn_bg0));
                tv_qg.setTextColor(getResources().getColor(R.color.font_color_6));
                tv_gd.setTextColor(getResources().getColor(R.color.font_color_6));
                drawerLayout.closeDrawers();
                is_all_services = 0;
                // Differs from the tv_zh case only in sending case_max 1 and is_all 0.
                case_max = 1;
                keyword = "";
                is_all = 0;
                company_type = 0;
                com_services = "";
                child_industry_id = "";
                setMoreEntity();
                page = 1;
                loadFirst = true;
                getData();
                break;

            case R.id.tv_qg:
                tv_zh.setTextColor(getResources().getColor(R.color.font_color_6));
                tv_alzd.setTextColor(getResources().getColor(R.color.font_color_6));
                tv_qg.setTextColor(getResources().getColor(R.color.btn_bg0));
                tv_gd.setTextColor(getResources().getColor(R.color.font_color_6));
                drawerLayout.closeDrawers();
                List<NewScreeningBean.ProvinceListBean> listQG = fwqyAdapter.getData();
                for (int i=0;i<listQG.size();i++){
                    listQG.get(i).setState(1);
                }
                fwqyAdapter.setNewData(listQG);
                // is_all_services 1 is sent alongside an empty com_services, with the other
                // filters cleared.
                is_all_services = 1;
                case_max = 0;
                keyword = "";
                is_all = 0;
                company_type = 0;
                com_services = "";
                child_industry_id = "";
                setMoreEntity();
                page = 1;
                loadFirst = true;
                getData();
                break;
            case R.id.tv_gd:
                // Hides the soft keyboard before the filter drawer slides in from the right edge.
                hidInputMethod(tv_gd);
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.btn_sure_company:
                drawerLayout.closeDrawers();
                tv_zh.setTextColor(getResources().getColor(R.color.font_color_6));
                tv_alzd.setTextColor(getResources().getColor(R.color.font_color_6));
                tv_qg.setTextColor(getResources().getColor(R.color.font_color_6));
                tv_gd.setTextColor(getResources().getColor(R.color.btn_bg0));
                // Joins the ids of the selected provinces with commas. For example, if ids 11 and
                // 12 are selected the buffer holds "11,12,", and the trim below turns it into
                // "11,12". If nothing is selected the buffer stays empty and com_services keeps
                // its earlier value.
                StringBuffer buffer = new StringBuffer();
                if (fwqyAdapter.getData()!=null && fwqyAdapter.getData().size()>0){
                    for (int i=0;i<fwqyAdapter.getData().size();i++){
                        if (fwqyAdapter.getData().get(i).getState() == 1){
                            buffer.append(fwqyAdapter.getData().get(i).getProvinceid()+",");
                        }
                    }
                }

                if (buffer.length()>0) com_services = buffer.substring(0,buffer.length() - 1);
                // The quick-tab flags are cleared so that only the drawer's choices apply.
                // company_type and child_industry_id were already set by the grid clicks, and the
                // keyword is kept.
                is_all_services = 0;
                case_max = 0;
                is_all = 0;
                loadFirst = true;
                page = 1;
                getData();
                break;
            default:
                break;
        }
    }

    @ViewInject(R.id.company_search)
    private EditText company_search;
    @ViewInject(R.id.company_rz_recycler)
    private RecyclerView company_rz_recycler;
    @ViewInject(R.id.company_xfhy_recycler)
    private RecyclerView company_xfhy_recycler;
    @ViewInject(R.id.company_fwqy_recycler)
    private RecyclerView company_fwqy_recycler;
    @ViewInject(R.id.tv_zh)
    private TextView tv_zh;
    @ViewInject(R.id.tv_alzd)
    private TextView tv_alzd;
    @ViewInject(R.id.tv_qg)
    private TextView tv_qg;
    @ViewInject(R.id.tv_gd)
    private TextView tv_gd;
    @ViewInject(m.xin.com.cynodex.R.id.drawerLayout)
    private DrawerLayout drawerLayout;

    /**
     * Adapters for the three drawer grids. Company type and industry are single choices held in
     * company_type and child_industry_id. Provinces allow several choices, held in each item's
     * state until confirm reads them.
     */
    private Adapter_Company_fwqy_new fwqyAdapter;
    private Adapter_Company_xfhy_new xfhyAdapter;
    private Adapter_Company_rz_new rzAdapter;

    /**
     * mDisposable holds the handle of the most recent request. mDisposables collects every handle
     * so they can all be disposed together.
     */
    private Disposable mDisposable;
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private NewCompanyLstAdapter mAdapter;
    private NewScreeningBean mScreening;
    /**
     * Empty-state view that getData attaches when page 1 comes back with no companies.
     */
    private View mReloadView;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_new_company_lst;
    }

    @Override
    public boolean initTitleBar() {
        return false;
    }

    /**
     * page counts from 1. allSize holds the total page count from the latest list response, and
     * the load-more listener compares page against it.
     */
    private int page = 1;
    private int allSize;
    private boolean loadFirst = true;
    private int is_all_services = 0;
    /**
     * is_all starts at 1, so the first request from onCreate asks for the unfiltered list.
     */
    private int is_all = 1;
    private int case_max = 0;
    private String keyword = "";
    private int company_type = 0;
    private String com_services="";
    private String child_industry_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();
        getData();
        getScreening();
    }

    /**
     * Loads the drawer's filter options using the cached user id, token and industry id. Each list
     * that arrives non-null replaces its grid's data, and a null list leaves that grid as it was.
     */
    private void getScreening(){
        HttpHandler.INSTANCE.getApi()
                .getScreening(UserCache.getInstance(this).getUserId(),
                        UserCache.getInstance(this).getToken(),
                        UserCache.getInstance(this).getIndustryId()+"")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new TaskObserver<NewScreeningBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                        mDisposables.add(d);
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(NewScreeningBean newScreeningBean) {
                        mScreening = newScreeningBean;
                        if (newScreeningBean != null){
                            if (newScreeningBean.getCompany_type_list() != null){
                                rzAdapter.setNewData(newScreeningBean.getCompany_type_list());
                            }

                            if (newScreeningBean.getIndustry_list() != null){
                                xfhyAdapter.setNewData(newScreeningBean.getIndustry_list());
                            }

                            if (newScreeningBean.getProvince_list() != null){
                                fwqyAdapter.setNewData(newScreeningBean.getProvince_list());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        showToast(msg);
                        dismissLoadingDialog();
                    }
                });
    }
    private void initUi(){
        // Pull-to-refresh reloads page 1 with the current filters, so the response replaces the
        // list.
        mSwipe.setColorSchemeColors(getResources().getColor(R.color.progressbar_color));
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }
        });

        company_recycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NewCompanyLstAdapter(R.layout.item_lp_company_new);
        // The view is inflated against the recycler's parent to get layout params but is not
        // attached (false). The adapter later shows it as its empty view.
        mReloadView = LayoutInflater.from(this).inflate(R.layout.layout_empty_centent, (ViewGroup) company_recycler.getParent(), false);
        ((TextView) mReloadView.findViewById(R.id.tv_empty_list)).setVisibility(View.VISIBLE);
        mAdapter.setLoadMoreView(new RecyclerLoadMoreView());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // More is requested only while pages remain. With allSize 3, pages 2 and 3 load,
                // and at page 3 the check fails. page is raised before getData so that onSuccess
                // appends rather than replaces.
                if (page < allSize) {
                    page++;
                    getData();
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the company's home screen. The bean's string id is parsed with
                // Integer.valueOf, which throws NumberFormatException for a non-numeric id.
                NewCompanyLstBean.CompanyListsBean bean = (NewCompanyLstBean.CompanyListsBean) adapter.getItem(position);
                if (bean != null)
                    Activity_company_home.intent(NewCompanyLstActivity.this, Integer.valueOf(bean.getId()));
            }
        });

        company_recycler.setAdapter(mAdapter);

        // Vertical scrolling is turned off on this three-column grid, so the grid never scrolls by
        // itself.
        company_rz_recycler.setLayoutManager(new GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rzAdapter = new Adapter_Company_rz_new(R.layout.item_industry_new);
        company_rz_recycler.setAdapter(rzAdapter);
        rzAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single-choice toggle. The loop finds entries whose type matches the clicked one
                // and flips the clicked bean's state. Selecting stores its type in company_type,
                // and tapping it again resets company_type to 0. The resulting value is passed to
                // setCheckedValues.
                NewScreeningBean.CompanyTypeListBean bean = (NewScreeningBean.CompanyTypeListBean) adapter.getItem(position);
                List<NewScreeningBean.CompanyTypeListBean> beans = rzAdapter.getData();
                for (int i=0;i<beans.size();i++){
                    if (bean.getType() == beans.get(i).getType()){
                        if (bean.getState() == 1){
                            bean.setState(0);
                            company_type = 0;
                        }else{
                            bean.setState(1);
                            company_type = bean.getType();
                        }
                    }
                }
                rzAdapter.setCheckedValues(company_type);
            }
        });
        company_xfhy_recycler.setLayoutManager(new GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        xfhyAdapter = new Adapter_Company_xfhy_new(R.layout.item_industry_new);
        company_xfhy_recycler.setAdapter(xfhyAdapter);
        xfhyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same toggle as the company-type grid, but matched by id. child_industry_id holds
                // the selected id, or "" after deselecting.
                NewScreeningBean.IndustryListBean bean = (NewScreeningBean.IndustryListBean) adapter.getItem(position);
                List<NewScreeningBean.IndustryListBean> beans = xfhyAdapter.getData();
                for (int i=0;i<beans.size();i++){
                    if (bean.getId().equals(beans.get(i).getId())){
                        if (bean.getState() == 1){
                            bean.setState(0);
                            child_industry_id = "";
                        }else{
                            bean.setState(1);
                            child_industry_id = bean.getId();
                        }
                    }

                }
                xfhyAdapter.setCheckedValues(child_industry_id);
            }
        });
        company_fwqy_recycler.setLayoutManager(new GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        fwqyAdapter = new Adapter_Company_fwqy_new(R.layout.item_industry_new);
        company_fwqy_recycler.setAdapter(fwqyAdapter);
        fwqyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Multi-choice toggle. Only the clicked province's state flips, and no filter
                // field changes until the confirm button collects the states.
                List<NewScreeningBean.ProvinceListBean> data = fwqyAdapter.getData();
                NewScreeningBean.ProvinceListBean dataItem = (NewScreeningBean.ProvinceListBean) adapter.getItem(position);
                for (int i=0;i<data.size();i++){

                    if ( dataItem.getProvinceid().equals(data.get(i).getProvinceid())){
                        if (dataItem.getState() == 1){
                            dataItem.setState(0);
                        }else{
                            dataItem.setState(1);
                        }

                    }
                }
                // The same list is passed back in so the grid redraws with the new states.
                fwqyAdapter.setNewData(data);
            }


        });
        company_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter pressed down runs the same search as the search button, and returning true
                // consumes the key. The empty-box path and every other key return false, so the
                // event continues to the EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
                    if (StringUtils.isEmpty(ViewUtils.getEdValue(company_search))){
                        showToast("搜索条件不能为空");
                        return false;
                    }
                    page = 1;
                    is_all = 0;
                    keyword = ViewUtils.getEdValue(company_search);
                    getData();
                    return true;
                }
                return false;
            }
        });

        // Keeps isOpenDrawerLayout in step with the drawer so onBackPressed can close the drawer
        // first.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                isOpenDrawerLayout = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                isOpenDrawerLayout = false;

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

    }

    /**
     * Sends every filter field plus page and the cached industry id in one request. The callbacks
     * decide between replacing and appending by page, and between ending and continuing load-more
     * by comparing page with the total page count.
     */
    private void getData(){
        HttpHandler.INSTANCE.getApi()
                .getNewCompanyLst(is_all,case_max,keyword,company_type,com_services,child_industry_id,page,UserCache.getInstance(this).getIndustryId()+"",is_all_services)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new TaskObserver<NewCompanyLstBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each request replaces this handle, and every handle is also kept in
                        // mDisposables, which onDestroy disposes.
                        mDisposable = d;
                        mDisposables.add(d);
                        if (loadFirst){
                            showLoadingDialog();
                            loadFirst = false;
                        }
                    }

                    @Override
                    public void onSuccess(NewCompanyLstBean newCompanyLstBean) {
                        // allSize is updated before any branch, so the load-more listener
                        // immediately sees the new total.
                        allSize = newCompanyLstBean.getTotal_pages();
                        dismissLoadingDialog();
                        // A non-empty page is added to the list. For example, with 3 total pages,
                        // page 2 is appended and followed by loadMoreComplete, while page 3 is
                        // appended and followed by loadMoreEnd, so no further request fires.
                        if (allSize > 0 && newCompanyLstBean.getCompany_lists() != null && newCompanyLstBean.getCompany_lists().size() > 0){
                            if (page == 1){
                                mAdapter.setNewData(newCompanyLstBean.getCompany_lists());
                            }else{
                                if (newCompanyLstBean.getCompany_lists() != null && newCompanyLstBean.getCompany_lists().size() > 0)
                                    mAdapter.addData(mAdapter.getData().size(), newCompanyLstBean.getCompany_lists());
                            }
                            if (page == allSize) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                            }
                        }else{
                            // An empty first page clears the list and shows the empty view. An
                            // empty later page only marks the end of loading.
                            if (page == 1) {
                                mAdapter.setNewData(new ArrayList<NewCompanyLstBean.CompanyListsBean>());
                                mAdapter.setEmptyView(mReloadView);
                            } else {
                                //加载完成
                                mAdapter.loadMoreEnd();
                            }
                        }

                        // Both branches stop the refresh spinner and hide the soft keyboard left
                        // open by a search.
                        mSwipe.setRefreshing(false);
                        hidInputMethod(company_search);

                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        showToast(msg);
                        dismissLoadingDialog();
                        // The footer switches to its failed state so the user can retry the same
                        // page. The page number is stepped back, so the retry asks for it again.
                        if (page > 1) page--;
                        mAdapter.loadMoreFail();
                        mSwipe.setRefreshing(false);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the latest handle and then the whole composite, which also holds it, ending any
        // requests still running.
        DisposableUtil.dispose(mDisposable);
        mDisposables.dispose();
    }



    /**
     * Set and cleared by the drawer listener registered in initUi.
     */
    private boolean isOpenDrawerLayout=false;

    @Override
    public void onBackPressed() {
        // With the drawer open, back only closes the drawer and the activity stays.
        if (isOpenDrawerLayout){
            drawerLayout.closeDrawers();
        }else{
            super.onBackPressed();
        }

    }

    /**
     * Clears the selection shown in all three grids: no company type (0), no industry (null) and
     * every province state set to 0, followed by a redraw. It changes no filter fields, so callers
     * reset those themselves.
     */
    private void setMoreEntity() {
        rzAdapter.setCheckedValues(0);
        xfhyAdapter.setCheckedValues(null);
        List<NewScreeningBean.ProvinceListBean> fwqyData = fwqyAdapter.getData();
        for (int i = 0;i<fwqyData.size();i++){
            fwqyData.get(i).setState(0);
        }
        fwqyAdapter.setNewData(fwqyData);
    }

}
