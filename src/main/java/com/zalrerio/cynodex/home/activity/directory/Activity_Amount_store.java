/*
 * Shows a list of design entries with a daily count and a background image, and collects a store
 * request form (phone, name, city, area, remarks, sex) that it posts to the server. onCreate sets
 * up the radio buttons and the auto-scrolling list, then starts two requests: one for the entry
 * list and one for the province/city list. Tapping the city field opens a picker only once the
 * province/city list has loaded. Submitting checks the fields in a fixed order and posts only if
 * all of them pass, while isUpload blocks a second post. Every request is tracked in a
 * CompositeDisposable, which onDestroy disposes before stopping the list's scrolling.
 */
package com.zalrerio.cynodex.home.activity.directory;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.net.BaseBean;
import com.net.DisposableUtil;
import com.net.TaskObserver;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.base.TitleBarBaseActivity;
import com.zalrerio.cynodex.bean.NewDesignLstBean;
import com.zalrerio.cynodex.bean.ProvincesCitiesLstBean;
import com.zalrerio.cynodex.home_page.adapter.ActivityDesignAdapter;
import com.zalrerio.cynodex.http.HttpHandler;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.user_center.dialog.DialogProvincesCitys;
import com.zalrerio.cynodex.utils.AnimShakeUtil;
import com.zalrerio.cynodex.utils.GlideUtils;
import com.zalrerio.cynodex.utils.RegexUtils;
import com.zalrerio.cynodex.utils.ViewUtils;
import com.zalrerio.cynodex.widget.AutoPollRecyclerView;
import com.zalrerio.cynodex.widget.ScrollSpeedLinearLayoutManger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 要量店 入口
 */

public class Activity_Amount_store extends TitleBarBaseActivity {

    @ViewInject(R.id.design_num)
    private TextView design_num;
    @ViewInject(R.id.recycler)
    private AutoPollRecyclerView mRecycler;
    private List<NewDesignLstBean.ListBean> list = new ArrayList<>();
    private ActivityDesignAdapter mAdapter;
    @ViewInject(R.id.bottom_img)
    private ImageView bottom_img;
    @ViewInject(m.xin.com.cynodex.R.id.et_area)
    private EditText et_area;
    @ViewInject(m.xin.com.cynodex.R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_input_phone)
    private EditText et_input_phone;
    @ViewInject(R.id.et_input_require)
    private EditText et_input_require;
    @ViewInject(R.id.tv_city)
    private TextView tv_city;
    @ViewInject(R.id.rb_lady)
    private RadioButton rb_lady;
    @ViewInject(R.id.rb_man)
    private RadioButton rb_man;

    /**
     * Null until getProvincesCities succeeds; the city tap checks it to choose between opening the
     * picker and fetching the list again.
     */
    private ProvincesCitiesLstBean procityLst;
    /**
     * Empty until the picker confirms a choice, and sent as they are with the post; validation
     * checks tv_city's text, not these ids.
     */
    private String provinceId = "", cityId = "";
    /**
     * "1" goes with rb_man and "2" with rb_lady; if neither radio button fires, the default "1" is
     * sent.
     */
    private String sex = "1";//性别
    /**
     * Set just before the post request and cleared on failure or on a status 200 reply, so
     * repeated taps on submit send one request at a time.
     */
    private boolean isUpload = false;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity__amount_store;
    }

    @Override
    public boolean initTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("要量店");
        initUi();
        // Both requests start together, and the list and the province/city data arrive
        // independently of each other.
        getData();
        getProvincesCities();

    }



    @OnClick({R.id.tv_post, R.id.tv_city})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_city://选择地区
                // If the list has not arrived yet because the first request failed or is still
                // pending, the tap fetches it again instead of opening the dialog, and the user
                // must tap again once it loads.
                if (procityLst == null) {
                    getProvincesCities();
                    return;
                }
                new DialogProvincesCitys(Activity_Amount_store.this, procityLst.getList(), new DialogProvincesCitys.OnAffirm2ClickListener() {
                    @Override
                    public void onAffirmClick(String province, String city, String provinceId, String cityId) {
                        // Shows the choice as "province/city" and keeps both ids for the
                        // submission.
                        tv_city.setText(province + "/" + city);
                        Activity_Amount_store.this.provinceId = provinceId;
                        Activity_Amount_store.this.cityId = cityId;
                    }
                }).show();
                break;
            case R.id.tv_post://提交
                // Fields are checked in this order: phone (empty or not a mobile number), name,
                // city, area, remarks. Only the first failing field gets a toast and a shake, and
                // the post runs only when every check passes.
                if (ViewUtils.isEdValueisNull(et_input_phone) || !RegexUtils.isMobilePhoneNumber(ViewUtils.getEdValue(et_input_phone))) {
                    showToast("请输入正确的联系电话");
                    AnimShakeUtil.shake(et_input_phone);
                } else if (ViewUtils.isEdValueisNull(et_name)) {
                    showToast("请输入联系人姓名");
                    AnimShakeUtil.shake(et_name);
                } else if (ViewUtils.isTvValueisNull(tv_city)) {
                    showToast("请选择所在城市");
                    AnimShakeUtil.shake(tv_city);
                } else if (ViewUtils.isEdValueisNull(et_area)) {
                    showToast("请输入您的店铺面积");
                    AnimShakeUtil.shake(et_area);
                } else if (ViewUtils.isEdValueisNull(et_input_require)) {
                    showToast("备注不能为空");
                    AnimShakeUtil.shake(et_input_require);
                } else {
                    postAmountStore();
                }
                break;
        }
    }

    /**
     * 提交要量店数据
     */
    private void postAmountStore() {

        // Returns at once while an earlier post is still pending.
        if (isUpload)
            return;
        isUpload = true;
        HttpHandler.INSTANCE.getApi()
                .postAmount_store(UserCache.getInstance(this).getUserId(), UserCache.getInstance(this).getToken(),
                        ViewUtils.getEdValue(et_name), sex,
                        ViewUtils.getEdValue(et_input_phone),
                        provinceId, cityId, ViewUtils.getEdValue(et_area),
                        ViewUtils.getEdValue(et_input_require))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new TaskObserver<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // All three requests share this one field, and each subscription overwrites it.
                // Each request is also added to mDisposables, which onDestroy disposes.
                mDisposable = d;
                mDisposables.add(d);
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                dismissLoadingDialog();
                // On status 200 the server's info message is shown and the screen closes.
                if (baseBean.getStatus() == 200) {
                    isUpload = false;
                    showToast(baseBean.getInfo());
                    finish();
                }
            }

            @Override
            public void onFailure(String s, int i) {
                // Clears isUpload so that the user can submit again after an error.
                showToast(s);
                dismissLoadingDialog();
                isUpload = false;
            }
        });
    }

    /**
     * Holds the most recently subscribed request; the full set is tracked in mDisposables.
     */
    private Disposable mDisposable;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    private void initUi() {
        // Each listener acts only when its button becomes checked. Unchecking the other button in
        // the group does not change sex, so the last checked button decides the value.
        rb_lady.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    Activity_Amount_store.this.sex = "2";
            }
        });
        rb_man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    Activity_Amount_store.this.sex = "1";
            }
        });


        // The list uses the custom ScrollSpeedLinearLayoutManger with auto-measure on and nested
        // scrolling off, so it sizes to its content inside the page.
        LinearLayoutManager linearLayoutManager = new ScrollSpeedLinearLayoutManger(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRecycler.setLayoutManager(linearLayoutManager);
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.setHasFixedSize(true);
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts empty, and getData fills it once the entry list arrives.
        mAdapter = new ActivityDesignAdapter(R.layout.item_design);
        mRecycler.setAdapter(mAdapter);
    }

    /**
     * 获取省市列表
     */
    private void getProvincesCities() {
        HttpHandler.INSTANCE.getApi()
                .getProvinces_Cities(UserCache.getInstance(this).getUserId(), UserCache.getInstance(this).getToken())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new TaskObserver<ProvincesCitiesLstBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
                mDisposables.add(d);
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ProvincesCitiesLstBean baseBean) {
                dismissLoadingDialog();
                // Only stores the result; the picker opens on the next tap of the city field.
                procityLst = baseBean;
            }

            @Override
            public void onFailure(String s, int i) {
                showToast(s);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 获取要量店列表
     */
    private void getData() {
        HttpHandler.INSTANCE.getApi()
                .getAmount_storeLst(UserCache.getInstance(this).getUserId(), UserCache.getInstance(this).getToken())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new TaskObserver<NewDesignLstBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
                mDisposables.add(d);
                showLoadingDialog();
            }

            @Override
            public void onSuccess(NewDesignLstBean baseBean) {
                dismissLoadingDialog();
                // Only a non-empty list replaces the adapter data and starts the auto-scroll, so a
                // null or empty list leaves the recycler empty and still. The count and the
                // background image are set in both cases.
                if (baseBean.getList() != null && baseBean.getList().size() > 0) {
                    mAdapter.setNewData(baseBean.getList());
                    mRecycler.start();
                }
                // Html.fromHtml renders the font tag, so only the day count is drawn in the accent
                // color inside the sentence.
                design_num.setText(Html.fromHtml("今日已有<font color='#F54C01'>" + baseBean.getDaynumber() + "</font>人发布设计装修需求"));
                GlideUtils.load(Activity_Amount_store.this, baseBean.getBgt(), bottom_img);
            }

            @Override
            public void onFailure(String s, int i) {
                showToast(s);
                dismissLoadingDialog();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the latest request and then every tracked request, so no callback from an
        // unfinished request reaches the closed screen's views.
        DisposableUtil.dispose(mDisposable);
        mDisposables.dispose();
        // Stops the recycler's automatic scrolling, which getData started when the list was
        // non-empty.
        mRecycler.stop();
    }
}
