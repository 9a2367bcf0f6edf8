/*
 * Shows one case, whose id arrives as the "data" intent extra, together with its company and a
 * grid of recommended cases. onCreate registers for events, reads the id, builds the adapters and
 * popup in initUi, and then calls getData, whose success callback fills every section and stores
 * the response in caseBean. The share, favourite, consult and company buttons read caseBean, and
 * while it or the part they need is null they call getData again instead of acting. The three
 * network calls all share mDisposable, mDisposables and the loading dialog, and onDestroy releases
 * the disposables and the event registration.
 */
package com.zalrerio.cynodex.home.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eventbus.BaseEvent;
import com.eventbus.BaseJsonEvent;
import com.mivadex.ImageDetailActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.net.BaseBean;
import com.net.DisposableUtil;
import com.net.TaskObserver;
import com.ta.utdid2.android.utils.StringUtils;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.base.TitleBarBaseActivity;
import com.zalrerio.cynodex.bean.CaseNewDetailsBean;
import com.zalrerio.cynodex.bean.CollectionBean;
import com.zalrerio.cynodex.dialog_pop.PopupWindow_share;
import com.zalrerio.cynodex.home.activity.directory.Activity_To_quote;
import com.zalrerio.cynodex.home_page.adapter.CaseDetailsImgAdapter;
import com.zalrerio.cynodex.home_page.adapter.CaseDetailsTjAdapter;
import com.zalrerio.cynodex.http.HttpHandler;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.utils.AnimShakeUtil;
import com.zalrerio.cynodex.utils.BaseDialogUtils;
import com.zalrerio.cynodex.utils.GlideUtils;
import com.zalrerio.cynodex.utils.RegexUtils;
import com.zalrerio.cynodex.utils.ShareUtil;
import com.zalrerio.cynodex.utils.ViewUtils;
import com.zalrerio.cynodex.widget.GridDividerItemDecoration;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * @desc 案例详情
 */
public class Activity_case_detailsActivity extends TitleBarBaseActivity {


    @ViewInject(R.id.company_fwqy)
    private TextView company_fwqy;
    @ViewInject(R.id.company_ll)
    private TextView company_ll;
    @ViewInject(R.id.case_tjal)
    private RecyclerView case_tjal_recycler;
    @ViewInject(R.id.case_xmmj)
    private TextView case_xmmj;
    @ViewInject(R.id.case_zxfy)
    private TextView case_zxfy;
    @ViewInject(R.id.case_xmdz)
    private TextView case_xmdz;
    @ViewInject(R.id.case_title)
    private TextView case_title;
    @ViewInject(R.id.company_rz)
    private TextView company_rz;
    @ViewInject(R.id.company_title)
    private TextView company_title;
    @ViewInject(R.id.company_img)
    private ImageView company_img;
    @ViewInject(R.id.case_img_recycler)
    private RecyclerView case_img_recycler;
    @ViewInject(R.id.case_details_sc)
    private ImageView case_details_sc;

    @ViewInject(R.id.company_rb)
    private RatingBar company_rb;
    @ViewInject(R.id.company_alsl)
    private TextView company_alsl;
    /**
     * Holds the case's picture list; its data is also passed whole to the image viewer when a
     * picture is tapped.
     */
    private CaseDetailsImgAdapter caseImgAdapter;
    /**
     * Points to whichever request subscribed most recently, because each onSubscribe overwrites
     * it.
     */
    private Disposable mDisposable;
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Id of the case being shown, read once in onCreate and sent with every details request.
     */
    private String caseId;
    private CaseDetailsTjAdapter caseTjAdapter;
    /**
     * Last details response. It is null until the first successful load, and again after a success
     * that returns null, and every click action checks it first.
     */
    private CaseNewDetailsBean caseBean;
    private PopupWindow_share popupWindow_share;
    /**
     * Consult dialog. A new one is built on each consult click, and the success callbacks dismiss
     * whichever one is current.
     */
    private Dialog zxDialog;
    /**
     * Gender code sent with a consult request: "2" when the lady radio button is checked and "1"
     * otherwise, the default.
     */
    private String sex = "1";
    @ViewInject(R.id.case_linear)
    private LinearLayout case_linear;
    @ViewInject(R.id.case_details_entity)
    private TextView case_details_entity;
    @ViewInject(R.id.case_details_linear)
    private LinearLayout case_details_linear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class is expected to set the layout and inject the @ViewInject fields here, so
        // the views must not be used before this call.
        super.onCreate(savedInstanceState);
        // Registered before the first load so that a reload event arriving while the page is open
        // is not missed, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        caseId = getIntent().getStringExtra("data");
        // Adapters must exist before getData, because its success callback pushes data into them.
        initUi();
        getData();
    }

    /**
     * Reloads the details only for a BaseJsonEvent whose type is 2. Any other event, or a
     * BaseJsonEvent with a different type, is ignored.
     */
    public void onEventMainThread(BaseEvent baseEvent) {
        if(baseEvent instanceof BaseJsonEvent&&baseEvent.getEventType()==2){
            getData();
        }
    }
    /**
     * Wires the picture list, the recommendation grid and the share popup. None of them needs
     * loaded data, so this runs once, before the first request.
     */
    private void initUi() {
        caseImgAdapter = new CaseDetailsImgAdapter(R.layout.item_new_case_details_img);
        // Vertical scrolling is turned off so the list lays out all its pictures inside the page's
        // own scrolling container instead of scrolling by itself.
        case_img_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        case_img_recycler.setAdapter(caseImgAdapter);
        caseImgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(Activity_case_detailsActivity.this,ImageDetailActivity.class);
                // Passes the adapter's current list and the tapped index, so the viewer can open
                // at that picture and page through the rest.
                intent.putExtra("list",(ArrayList)caseImgAdapter.getData());
                intent.putExtra("position",position);
                // Images can outlive a reload that clears caseBean or its case part, so the click
                // is ignored until the details are loaded again.
                if (caseBean == null || caseBean.getCaseX() == null) {
                    return;
                }
                intent.putExtra("case_id",caseBean.getCaseX().getId());
                intent.putExtra("merchant_id","");
                startActivity(intent);
            }
        });
        //推荐
        caseTjAdapter = new CaseDetailsTjAdapter(R.layout.item_new_case_details_tj);
        // Two columns, with scrolling turned off for the same reason as the picture list. The
        // decoration adds 10-unit gaps for a span count of 2.
        case_tjal_recycler.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        case_tjal_recycler.addItemDecoration(new GridDividerItemDecoration(10, 2));
        case_tjal_recycler.setAdapter(caseTjAdapter);
        caseTjAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each recommended item opens a new instance of this same activity, using the
                // item's other_id as the case id in the "data" extra.
                CaseNewDetailsBean.CaseListItemBean item = (CaseNewDetailsBean.CaseListItemBean) adapter.getItem(position);
                startActivity(new Intent(Activity_case_detailsActivity.this,Activity_case_detailsActivity.class).putExtra("data",item.getOther_id()));
            }
        });
        // Positions 0 and 1 call the web-page share method with 0 and 1 as its first argument, and
        // position 2 calls shareToQQ. All three send the case's url, title and description.
        popupWindow_share = new PopupWindow_share(this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    //分享
                    case 0:
                        ShareUtil.getInstance(Activity_case_detailsActivity.this).shareWebPageToWechat(0, caseBean.getCaseX().getUrl(), caseBean.getCaseX().getCase_title(), caseBean.getCaseX().getCase_desc());
                        break;
                    case 1:
                        ShareUtil.getInstance(Activity_case_detailsActivity.this).shareWebPageToWechat(1, caseBean.getCaseX().getUrl(), caseBean.getCaseX().getCase_title(), caseBean.getCaseX().getCase_desc());
                        break;
                    case 2:
                        ShareUtil.getInstance(Activity_case_detailsActivity.this).shareToQQ(Activity_case_detailsActivity.this, caseBean.getCaseX().getCase_title(), caseBean.getCaseX().getCase_desc(), caseBean.getCaseX().getUrl());
                        break;
                }
                // Runs after every item tap, including positions with no matching case, so the
                // popup always closes.
                popupWindow_share.dismiss();
            }
        });
    }

    /**
     * Loads the details for caseId with the cached user id and token. Requests run on the io
     * scheduler and callbacks arrive on the main thread, so the callbacks may touch views
     * directly.
     */
    private void getData() {

        HttpHandler.INSTANCE.getApi().getNewCaseDetails(UserCache.getInstance(this).getUserId(), UserCache.getInstance(this).getToken(), caseId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new TaskObserver<CaseNewDetailsBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each request here and in the two post methods overwrites this field and
                        // is also added to mDisposables, which onDestroy disposes.
                        mDisposable = d;
                        mDisposables.add(d);
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(CaseNewDetailsBean bean) {
                        dismissLoadingDialog();
                        // Stored before the null check, so a null response clears the previous
                        // data and the buttons go back to reloading.
                        caseBean = bean;
                        if (bean != null) {
                            if (bean.getCaseX() != null) {
                                case_linear.setVisibility(View.VISIBLE);
                                // When the picture array is null the adapter keeps the pictures
                                // from any earlier load, because only a non-null list replaces
                                // them.
                                if (bean.getCaseX().getCase_pics_arr() != null) {
                                    caseImgAdapter.setNewData(bean.getCaseX().getCase_pics_arr());
                                }
                                case_title.setText(bean.getCaseX().getCase_title());
                                // Each of address, area and price is hidden when empty and
                                // otherwise shown with its label and unit. For example, an area of
                                // "120" displays as "项目面积: 120m²".
                                if (StringUtils.isEmpty(bean.getCaseX().getCase_addr())) {
                                    case_xmdz.setVisibility(View.GONE);
                                } else {
                                    case_xmdz.setVisibility(View.VISIBLE);
                                    case_xmdz.setText("项目地址: " + bean.getCaseX().getCase_addr());
                                }
                                if (StringUtils.isEmpty(bean.getCaseX().getCase_area())) {
                                    case_xmmj.setVisibility(View.GONE);
                                } else {
                                    case_xmmj.setVisibility(View.VISIBLE);
                                    case_xmmj.setText("项目面积: " + bean.getCaseX().getCase_area() + "m²");

                                }
                                if (StringUtils.isEmpty(bean.getCaseX().getCase_price())) {
                                    case_zxfy.setVisibility(View.GONE);
                                }else {
                                    case_zxfy.setVisibility(View.VISIBLE);
                                    case_zxfy.setText("装修费用: " + bean.getCaseX().getCase_price() + "元");

                                }
                                // The three visibilities just set decide the fallback. If all
                                // three are gone, the case_details_entity view is shown instead of
                                // the details row, and if any one is visible the row is shown.
                                if (case_xmdz.getVisibility() == View.GONE && case_xmmj.getVisibility() == View.GONE && case_zxfy.getVisibility() == View.GONE) {
                                    case_details_entity.setVisibility(View.VISIBLE);
                                    case_details_linear.setVisibility(View.GONE);
                                } else {
                                    case_details_entity.setVisibility(View.GONE);
                                    case_details_linear.setVisibility(View.VISIBLE);
                                }
                                // An is_fav of 1 shows the orange icon, and any other value shows
                                // the gray one. postCase_Collection uses the same rule with its
                                // own response.
                                if (bean.getCaseX().getIs_fav() == 1) {
                                    case_details_sc.setImageDrawable(getResources().getDrawable(R.drawable.icon_liked_orang));
                                } else {
                                    case_details_sc.setImageDrawable(getResources().getDrawable(R.drawable.icon_liked_gray));
                                }
                            } else {
                                case_linear.setVisibility(View.GONE);
                            }
                            if (bean.getCompany() != null) {
                                company_title.setText(bean.getCompany().getCompany_name());
                                // Company type "1" gets the personal label and a circular logo.
                                // Every other value, including null, gets the enterprise label and
                                // the plain logo.
                                if ("1".equals(bean.getCompany().getCompany_type())) {
                                    company_rz.setText("个人认证");
                                    GlideUtils.loadCircle(Activity_case_detailsActivity.this, bean.getCompany().getCompany_logo(), company_img);
                                } else {
                                    GlideUtils.load(Activity_case_detailsActivity.this, bean.getCompany().getCompany_logo(), company_img);
                                    company_rz.setText("企业认证");
                                }
                                company_alsl.setText("案例数量: " + bean.getCompany().getCase_num());
                                company_fwqy.setText(bean.getCompany().getServices_str());
                                // The point value is parsed as a float for the rating bar, so for
                                // example "4.5" fills four and a half stars.
                                company_rb.setRating(Float.valueOf(bean.getCompany().getPoint()));
                                company_ll.setText(bean.getCompany().getClick_num() + "");

                            }
                            // A null or empty list leaves the previous recommendations in place
                            // instead of clearing the grid.
                            if (bean.getCase_list() != null && bean.getCase_list().size() > 0) {
                                caseTjAdapter.setNewData(bean.getCase_list());
                            }

                        }
                    }

                    @Override
                    public void onFailure(String e, int code) {
                        showToast(e);
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the requests stops their callbacks from touching views or dialogs after
        // the activity is gone.
        mDisposables.dispose();
        DisposableUtil.dispose(mDisposable);
        EventBus.getDefault().unregister(this);

    }

    /**
     * Each handled id except the back and free-quote buttons first checks that caseBean and the
     * part it needs are loaded. If not, it starts another load instead of acting, so the user has
     * to tap again once the data arrives.
     */
    @OnClick({R.id.back_new_caselist, R.id.company_gd, R.id.case_details_fx,R.id.case_details_sc,R.id.case_details_ljzx  ,R.id.case_details_mfbj})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_new_caselist:
                finish();
                break;
            case R.id.company_gd:
                //点击更多企业
                if(caseBean == null || caseBean.getCompany() == null){
                    getData();
                }else{
                    // The company id comes back as a string and is parsed to an int for the
                    // company home screen.
                    Activity_company_home.intent(this,Integer.parseInt(caseBean.getCompany().getNew_company_id()));
                }
                break;
            case R.id.case_details_fx:
                //点击分享
                if(caseBean == null || caseBean.getCaseX() == null){
                    getData();
                }else{
                    // The popup is attached to the tapped view and centred on screen, and it
                    // closes itself after a choice in its item listener.
                    popupWindow_share.showAtLocation(v, Gravity.CENTER, 0, 0);
                }

                break;
            case R.id.case_details_sc:
                //案例收藏
                if(caseBean == null || caseBean.getCaseX() == null){
                    getData();
                }else{
                    postCase_Collection();
                }
                break;
            case R.id.case_details_ljzx:
                //立即咨询
                if(caseBean == null || caseBean.getCompany() == null){
                    getData();
                }else {
                    // The dialog layout is inflated fresh on each tap, so the fields start empty
                    // and the listeners below belong only to this dialog instance.
                    View view = getLayoutInflater().inflate(R.layout.dialog_ljzx, null);
                    zxDialog = BaseDialogUtils.getTopOrBottomDialog(this, view, Gravity.BOTTOM);
                    final EditText mPhone = (EditText) view.findViewById(R.id.dialog_phone);
                    final EditText mName = (EditText) view.findViewById(R.id.dialog_name);
                    RadioButton mNan = (RadioButton) view.findViewById(R.id.rb_man);
                    RadioButton mNv = (RadioButton) view.findViewById(R.id.rb_lady);
                    // Seeds sex from whichever button the layout checks initially, because the
                    // listeners below fire only on later changes.
                    sex = mNv.isChecked() ? "2" : "1";
                    // Each listener reacts only when its button becomes checked, so the unchecking
                    // of the other button does not overwrite the value just set.
                    mNv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                sex = "2";
                            }
                        }
                    });
                    mNan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                sex = "1";
                            }
                        }
                    });
                    view.findViewById(R.id.case_ljzx).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The phone is checked first, for being non-empty and matching the
                            // mobile-number pattern, and then the name. The first failing field is
                            // shaken and named in a toast, and nothing is sent.
                            if (ViewUtils.isEdValueisNull(mPhone)||!RegexUtils.isMobilePhoneNumber(ViewUtils.getEdValue(mPhone))) {
                                showToast("请输入正确的联系方式");
                                AnimShakeUtil.shake(mPhone);
                                return;
                            }
                            if (ViewUtils.isEdValueisNull(mName)) {
                                AnimShakeUtil.shake(mName);
                                showToast("请输入联系人姓名");
                                return;
                            }
                            // The dialog stays open while the request runs, and only the request's
                            // success callback dismisses it.
                            postNowConsulting(ViewUtils.getEdValue(mPhone), ViewUtils.getEdValue(mName));

                        }
                    });
                    view.findViewById(R.id.delete_img).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the field rather than a local variable, so it closes the
                            // dialog most recently created by a consult click.
                            zxDialog.dismiss();
                        }
                    });
                    zxDialog.show();
                }
                break;
            case R.id.case_details_mfbj:

                // Opens the quote screen without any data, so it works before the details are
                // loaded.
                startActivity(new Intent(this, Activity_To_quote.class));
                break;
        }
    }

    //案例收藏
    private void postCase_Collection() {
        HttpHandler.INSTANCE.getApi().postCase_Collection(UserCache.getInstance(this).getUserId(), UserCache.getInstance(this).getToken(),caseBean.getCaseX().getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new TaskObserver<CollectionBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                        mDisposables.add(d);
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(CollectionBean bean) {
                        // The server's info text is shown as a toast, and the heart icon follows
                        // the returned is_fav rather than being flipped locally.
                        dismissLoadingDialog();
                        showToast(bean.getInfo());
                        if (bean.getIs_fav() == 1) {
                            case_details_sc.setImageDrawable(getResources().getDrawable(R.drawable.icon_liked_orang));
                        } else {
                            case_details_sc.setImageDrawable(getResources().getDrawable(R.drawable.icon_liked_gray));
                        }
                        // Also closes the consult dialog if one has been created, whether or not
                        // it is showing.
                        if(zxDialog!=null){
                            zxDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(String e, int code) {
                        showToast(e);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Sends a consult request to the loaded company. The argument order is name, phone, an empty
     * string, the sex code and the company id. It needs caseBean's company, which onClick checks
     * before opening the dialog.
     */
    private void postNowConsulting(String phone, String name) {
        HttpHandler.INSTANCE.getApi().postNowConsulting(name, phone, "", sex, caseBean.getCompany().getNew_company_id())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new TaskObserver<BaseBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                        mDisposables.add(d);
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BaseBean bean) {
                        dismissLoadingDialog();
                        showToast(bean.getInfo());
                        // On success the dialog is closed and its entries are dropped. On failure
                        // it stays open with them, so the user can retry.
                        if(zxDialog!=null){
                            zxDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(String e, int code) {
                        showToast(e);
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_case_details;
    }

    /**
     * Returning false presumably tells the base class not to set up its shared title bar; the
     * layout has its own back button, handled in onClick.
     */
    @Override
    public boolean initTitleBar() {
        return false;
    }
}
