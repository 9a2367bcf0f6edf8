/*
 * Runs the design-request screen: a form for phone, contact name, sex, city, shop area and
 * remarks, above an auto-scrolling list of earlier design requests, a count of today's requests
 * and a bottom image. onCreate builds the views and starts two requests. getData fills the list,
 * the count and the image, and getProvincesCities caches the region list that the city dialog
 * needs. Tapping post checks the fields in order and calls postDesign, which sends them with the
 * cached user id and token and closes the screen on status 200. onDestroy disposes the stored
 * subscriptions and stops the list's auto-scroll.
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
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class Activity_design extends TitleBarBaseActivity {

    @ViewInject(R.id.recycler)
    private AutoPollRecyclerView mRecycler;
    private ActivityDesignAdapter mAdapter;
    private List<NewDesignLstBean.ListBean> list = new ArrayList<>();
    @ViewInject(R.id.et_input_phone)
    private EditText et_input_phone;
    @ViewInject(m.xin.com.cynodex.R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_input_require)
    private EditText et_input_require;
    @ViewInject(R.id.rb_man)
    private RadioButton rb_man;
    @ViewInject(R.id.rb_lady)
    private RadioButton rb_lady;
    @ViewInject(R.id.tv_city)
    private TextView tv_city;
    @ViewInject(m.xin.com.cynodex.R.id.et_area)
    private EditText et_area;
    @ViewInject(R.id.design_num)
    private TextView design_num;
    @ViewInject(R.id.bottom_img)
    private ImageView bottom_img;
    /**
     * Ids set only by the city dialog's callback. They stay empty until a city is picked there,
     * and postDesign sends them as they are.
     */
    private String provinceId = "", cityId = "";
    /**
     * Holds the subscription of whichever of getProvincesCities and postDesign subscribed last,
     * since both store into this one field.
     */
    private Disposable mDisposable;
    private Disposable mDataDisposable;
    /**
     * Sex code sent by postDesign: "1" for rb_man and "2" for rb_lady. It starts at "1" until a
     * radio button is checked.
     */
    private String sex = "1";
    /**
     * Null until getProvincesCities succeeds. While it is null, tapping the city field fetches the
     * list again instead of opening the dialog.
     */
    private ProvincesCitiesLstBean procityLst;
    /**
     * True while a submit request is in flight, so repeated taps on post send only one request.
     * Both result callbacks of postDesign reset it.
     */
    private boolean isUpload = false;

    @OnClick({R.id.tv_post, R.id.tv_city})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_post:
                // Fields are checked top-down, phone first, and the phone must be non-empty and
                // pass the mobile-number pattern. The first failing field gets a toast and a shake
                // and stops the submit, so later fields are not checked.
                if (ViewUtils.isEdValueisNull(et_input_phone) || !RegexUtils.isMobilePhoneNumber(ViewUtils.getEdValue(et_input_phone))) {
                    showToast("请输入正确的联系电话");
                    AnimShakeUtil.shake(et_input_phone);
                    return;
                }
                if (ViewUtils.isEdValueisNull(et_name)) {
                    showToast("请输入联系人姓名");
                    AnimShakeUtil.shake(et_name);
                    return;
                }
                if (ViewUtils.isTvValueisNull(tv_city)) {
                    showToast("请选择所在城市");
                    AnimShakeUtil.shake(tv_city);
                    return;
                }
                if (ViewUtils.isEdValueisNull(et_area)) {
                    showToast("请输入您的店铺面积");
                    AnimShakeUtil.shake(et_area);
                    return;
                }
                if (ViewUtils.isEdValueisNull(et_input_require)) {
                    showToast("备注不能为空");
                    AnimShakeUtil.shake(et_input_require);
                    return;
                }
                postDesign();
                break;
            case R.id.tv_city:
                // With no region list cached, the tap only starts another fetch. The user has to
                // tap again after it arrives to see the dialog.
                if (procityLst == null) {
                    getProvincesCities();
                    return;
                }
                DialogProvincesCitys mDialog = new DialogProvincesCitys(this, procityLst.getList(), new DialogProvincesCitys.OnAffirm2ClickListener() {
                    @Override
                    public void onAffirmClick(String provinceName, String cityName, String provinces_id, String city_id) {
                        // Shows the pick as province and city joined by a slash, so A and B appear
                        // as "A/B". The ids are kept for postDesign.
                        tv_city.setText(provinceName + "/" + cityName);
                        provinceId = provinces_id;
                        cityId = city_id;
                    }
                });
                mDialog.show();
                break;
        }
    }

    private void postDesign() {
        if (isUpload) {
            return;
        }
        isUpload = true;
        HttpHandler.INSTANCE.getApi().postDesign(UserCache.getInstance(this).getUserId(),
                UserCache.getInstance(this).getToken(),
                ViewUtils.getEdValue(et_name),
                sex,
                ViewUtils.getEdValue(et_input_phone),
                provinceId,
                cityId,
                ViewUtils.getEdValue(et_area),
                ViewUtils.getEdValue(et_input_require))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new TaskObserver<BaseBean>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // The loading dialog opens here and is dismissed in both result callbacks.
                        mDisposable = d;
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        dismissLoadingDialog();
                        isUpload = false;
                        // Only status 200 shows the server's message and closes the screen. Any
                        // other status just dismisses the dialog and leaves the form as it was,
                        // with isUpload already cleared so it can be sent again.
                        if (baseBean.getStatus() == 200) {
                            showToast(baseBean.getInfo());
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        showToast(msg);
                        dismissLoadingDialog();
                        isUpload = false;
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("要设计");
        // initUi has to run before getData, because getData's success callback uses mAdapter and
        // mRecycler, which are set up there.
        initUi();
        // getData and getProvincesCities run at the same time. Each shows and dismisses the
        // loading dialog. getData keeps its Disposable in mDataDisposable and getProvincesCities
        // keeps its own in mDisposable.
        getData();
        getProvincesCities();
    }

    private void initUi() {
        // Each listener acts only on being checked and ignores the unchecked event, so sex follows
        // the button checked last.
        rb_lady.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sex = "2";
                }
            }
        });
        rb_man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sex = "1";
                }
            }
        });
        LinearLayoutManager manager = new ScrollSpeedLinearLayoutManger(this);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        mRecycler.setLayoutManager(manager);
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.setHasFixedSize(true);
        //设置默认动画,默认透明度动画
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ActivityDesignAdapter(R.layout.item_design);
        mRecycler.setAdapter(mAdapter);
    }

    private void getProvincesCities() {
        HttpHandler.INSTANCE.getApi().getProvinces_Cities(UserCache.getInstance(this).getUserId(), UserCache.getInstance(this).getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new TaskObserver<ProvincesCitiesLstBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mDisposable = disposable;
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ProvincesCitiesLstBean mBean) {
                        dismissLoadingDialog();
                        procityLst = mBean;
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        showToast(msg);
                        dismissLoadingDialog();
                    }
                });
    }

    private void getData() {
        HttpHandler.INSTANCE.getApi().getDesignLst(UserCache.getInstance(this).getUserId(), UserCache.getInstance(this).getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new TaskObserver<NewDesignLstBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mDataDisposable = disposable;
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(NewDesignLstBean mBean) {
                        dismissLoadingDialog();
                        // A null or empty list leaves the adapter and the auto-scroll untouched,
                        // but the count and the bottom image below are still set.
                        if (mBean.getList() != null && mBean.getList().size() > 0) {
                            mAdapter.setNewData(mBean.getList());
                            mRecycler.start();
                        }
                        // The day's count is wrapped in an HTML font tag so that only the number
                        // is drawn in the highlight colour.
                        design_num.setText(Html.fromHtml("今日已有<font color='#F54C01'>" + mBean.getDaynumber() + "</font>人发布设计装修需求"));
                        GlideUtils.load(Activity_design.this, mBean.getBgt(), bottom_img);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        showToast(msg);
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DisposableUtil.dispose(mDisposable);
        DisposableUtil.dispose(mDataDisposable);
        // Ends the auto-scroll that getData started with start().
        mRecycler.stop();
    }

    @Override
    public boolean initTitleBar() {
        return true;
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_design;
    }
}
