/*
 * Shows one company's or one individual's profile page, loaded by an int id that the static intent
 * helper puts in the launching Intent. onCreate reads the id, initUi wires three inner lists, the
 * empty-comments view and the share popup, and then getData and getCommentsData run in parallel on
 * the io scheduler, with results delivered on the main thread. Comments are paged: page and
 * allSize are shared between getCommentsData and the scroll listener. Liking, commenting and
 * replying each reset page to 1 and reload. Actions that need company data call getData instead of
 * acting while detailsBean is still null.
 */
package com.zalrerio.cynodex.home.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivadex.ImageDetailActivity;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.net.BaseBean;
import com.net.DisposableUtil;
import com.net.TaskObserver;
import com.ta.utdid2.android.utils.StringUtils;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.base.TitleBarBaseActivity;
import com.zalrerio.cynodex.bean.CaseNewDetailsBean;
import com.zalrerio.cynodex.bean.CollectionBean;
import com.zalrerio.cynodex.bean.CompanyCommentsBean;
import com.zalrerio.cynodex.bean.NewCompanyDetailsBean;
import com.zalrerio.cynodex.dialog_pop.PopupWindow_share;
import com.zalrerio.cynodex.home_page.activity.Activity_company_case;
import com.zalrerio.cynodex.home_page.adapter.NewCompanyCommentsAdapter;
import com.zalrerio.cynodex.home_page.adapter.NewCompanyDetailsCaseAdapter;
import com.zalrerio.cynodex.home_page.adapter.NewCompanyDetailsQyzsAdapter;
import com.zalrerio.cynodex.http.HttpHandler;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.utils.AnimShakeUtil;
import com.zalrerio.cynodex.utils.BaseDialogUtils;
import com.zalrerio.cynodex.utils.GlideUtils;
import com.zalrerio.cynodex.utils.RegexUtils;
import com.zalrerio.cynodex.utils.ShareUtil;
import com.zalrerio.cynodex.utils.ViewUtils;
import com.zalrerio.cynodex.widget.RecyclerLoadMoreView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class Activity_company_home extends TitleBarBaseActivity {
    @ViewInject(R.id.company_img)
    private ImageView company_img;
    @ViewInject(R.id.company_title)
    private TextView company_title;
    @ViewInject(R.id.company_fwqy)
    private TextView company_fwqy;
    @ViewInject(R.id.company_alsl)
    private TextView company_alsl;
    @ViewInject(R.id.company_rb)
    private RatingBar company_rb;
    @ViewInject(R.id.company_ll)
    private TextView company_ll;
    /**
     * Holds the company or personal introduction, set in getData from getCompany_intro.
     */
    @ViewInject(m.xin.com.cynodex.R.id.expand_text_view)
    private ExpandableTextView company_desc;

    /**
     * Founding date line; getData hides it when the server value is empty.
     */
    @ViewInject(R.id.company_clrq)
    private TextView company_clrq;
    /**
     * Registration authority line, hidden when the value is empty.
     */
    @ViewInject(R.id.company_djjg)
    private TextView company_djjg;
    /**
     * Registered capital line, hidden when empty; getData adds a unit suffix after the number.
     */
    @ViewInject(R.id.company_zczj)
    private TextView company_zczj;

    @ViewInject(R.id.company_lxdh)
    private TextView company_lxdh;
    @ViewInject(R.id.company_gsdz)
    private TextView company_gsdz;
    /**
     * Certification label; getData picks its text by company type.
     */
    @ViewInject(R.id.company_rz)
    private TextView company_rz;

    // 案例
    @ViewInject(R.id.company_jcal_sl)
    private TextView company_jcal_sl;
    /**
     * Arrow shown only when nine or more cases are loaded, next to the "更多" label.
     */
    @ViewInject(R.id.company_jcal_gd)
    private ImageView company_jcal_gd;
    /**
     * Three-column grid of cases, filled from the details response's case list.
     */
    @ViewInject(R.id.company_jcal_recycler)
    private RecyclerView company_jcal_recycler;

    // 资质
    @ViewInject(R.id.company_qyzs_recycler)
    private RecyclerView company_qyzs_recycler;

    /**
     * Comment list backed by pjAdapter; it grows page by page as the outer scroll view reaches its
     * bottom.
     */
    @ViewInject(R.id.company_pj_recycler)
    private RecyclerView company_pj_recycler;

    /**
     * Outer scroller for the whole page. The inner lists refuse vertical scrolling, so this view
     * alone scrolls, and its listener drives comment paging.
     */
    @ViewInject(R.id.neste_scroll)
    private NestedScrollView mScrollView;

    /**
     * Requests the current value of page for this company, sending id as a string along with the
     * cached user id and token. Callers set page first: onCreate uses the initial 1, the scroll
     * listener increments it, and the like, comment and reply callbacks reset it to 1. Callbacks
     * run on the main thread, so they may touch the adapter directly.
     */
    private void getCommentsData() {
        HttpHandler.INSTANCE.getApi().getCommentsData(UserCache.getInstance(this).getUserId(), UserCache.getInstance(this).getToken(), id + "", page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new TaskObserver<CompanyCommentsBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // All requests on this screen share mDisposable, and each new subscription
                        // overwrites it. Comments and details requests are also kept in
                        // mDisposables, so onDestroy disposes them as well.
                        mDisposable = d;
                        mDisposables.add(d);
                        // The loading dialog is shown for every page, including pages fetched by
                        // scrolling.
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(CompanyCommentsBean json) {
                        // Logs the item count, or 0 when the list is null, so the log line itself
                        // cannot throw.
                        LogUtils.d("json::::" + (json.getList() == null ? 0 : json.getList().size()));
                        dismissLoadingDialog();

                        // allSize holds the total page count, not the item count; the scroll
                        // listener compares page against it.
                        allSize = json.getTotal_pages();
                        dismissLoadingDialog();
                        // A first page with no items replaces the list with an empty one and shows
                        // mReloadView in its place. An empty later page ends load-more.
                        if (allSize > 0 && json.getList() != null && json.getList().size() > 0) {
                            // With 3 total pages, page 1 replaces whatever the adapter held, and
                            // pages 2 and 3 append to it.
                            if (page == 1) {
                                pjAdapter.setNewData(json.getList());
                            } else {
                                // Inserting at the current data size places the new page after
                                // every row already shown.
                                pjAdapter.addData(pjAdapter.getData().size(), json.getList());
                            }
                            // On page 3 of 3, loadMoreEnd ends paging in the footer; on page 2 of
                            // 3, loadMoreComplete leaves it ready for the next page.
                            if (page == allSize) {
                                pjAdapter.loadMoreEnd();
                            } else {
                                pjAdapter.loadMoreComplete();
                            }
                        } else if (page == 1) {
                            pjAdapter.setNewData(new ArrayList<>());
                            pjAdapter.setEmptyView(mReloadView);
                        } else {
                            pjAdapter.loadMoreEnd();
                        }

                    }

                    // Failure undoes the scroll listener's increment so the same page is retried.
                    // For example, if page went from 2 to 3 and page 3 failed, page returns to 2
                    // and the next bottom scroll asks for 3 again. Page 1 is never decremented.
                    @Override
                    public void onFailure(String msg, int code) {
                        showToast(msg);
                        if (page > 1) {
                            page--;
                        }
                        pjAdapter.loadMoreFail();
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Starts at 0, so the scroll listener's page < allSize check blocks paging until the first
     * response reports a total.
     */
    private int allSize;
    /**
     * One-based page number of the last comments request.
     */
    private int page = 1;
    private NewCompanyCommentsAdapter pjAdapter;

    /**
     * Must run before getData and getCommentsData, since their callbacks fill the adapters created
     * here. Each inner list gets a layout manager that refuses vertical scrolling, so it lays out
     * all of its rows and the outer NestedScrollView scrolls them.
     */
    private void initUi() {

        // Returning false from canScrollVertically keeps the grid from scrolling on its own inside
        // the outer scroller.
        company_jcal_recycler.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        company_jcal_recycler.setHasFixedSize(true);
        // Turning nested scrolling off sends flings to the outer scroll view instead of this grid.
        company_jcal_recycler.setNestedScrollingEnabled(false);
        jcalAdapter = new NewCompanyDetailsCaseAdapter(R.layout.item_new_company_case);
        company_jcal_recycler.setAdapter(jcalAdapter);
        jcalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items are the CaseListBean objects that getData passed to setNewData. The tapped
                // item's other_id is sent as the "data" extra to the case details screen.
                List data = adapter.getData();
                startActivity(new Intent(Activity_company_home.this, Activity_case_detailsActivity.class)
                        .putExtra("data", ((NewCompanyDetailsBean.CaseListBean) data.get(position)).getOther_id()));
            }
        });

        company_qyzs_recycler.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        company_qyzs_recycler.setHasFixedSize(true);
        company_qyzs_recycler.setNestedScrollingEnabled(false);
        qyzsAdapter = new NewCompanyDetailsQyzsAdapter(R.layout.item_new_company_case);
        company_qyzs_recycler.setAdapter(qyzsAdapter);
        qyzsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Wraps every certificate URL in a picture bean with status 0, so the image viewer
                // gets the whole set and opens it at the tapped position.
                List<CaseNewDetailsBean.CaseBean.CasePicsArrBean> list = new ArrayList<>();
                Intent intent = new Intent(Activity_company_home.this, ImageDetailActivity.class);
                for (int i = 0; i < qyzsAdapter.getData().size(); i++) {
                    CaseNewDetailsBean.CaseBean.CasePicsArrBean bean = new CaseNewDetailsBean.CaseBean.CasePicsArrBean();
                    bean.setUrl(qyzsAdapter.getData().get(i));
                    bean.setStatus(0);
                    list.add(bean);
                }
                intent.putExtra("list", (ArrayList<CaseNewDetailsBean.CaseBean.CasePicsArrBean>) list);
                // Position indexes the list built above, because that list has one entry per
                // adapter item, in the same order.
                intent.putExtra("position", position);
                intent.putExtra("case_id", "");
                intent.putExtra("merchant_id", "");
                intent.putExtra("isNoShow", true);
                startActivity(intent);
            }
        });

        company_pj_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        pjAdapter = new NewCompanyCommentsAdapter(R.layout.item_new_company_comments);
        company_pj_recycler.setAdapter(pjAdapter);
        // Child clicks go by view id: the like area needs login, and the reply button opens the
        // reply dialog. The null check skips positions that have no item.
        pjAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CompanyCommentsBean.ListBean item = (CompanyCommentsBean.ListBean) adapter.getItem(position);
                if (item != null) {
                    if (view.getId() == R.id.comments_zan_linear) {
                        if (!isLogin()) {
                            showLoginDialog();
                            return;
                        }
                        // The like request reloads page 1 on success, so the updated like count
                        // replaces the current list.
                        postGiveLike(item.getId());
                    } else if (view.getId() == R.id.comments_hf) {
                        showReplyCommentDialog(item);
                    }
                }
            }
        });
        // The empty view is inflated against the recycler's parent for layout params but not
        // attached; getCommentsData installs it when page 1 comes back empty. Tapping it fetches
        // the details if they are still missing, and otherwise opens the comment dialog.
        mReloadView = LayoutInflater.from(this)
                .inflate(R.layout.layout_empty_company, (ViewGroup) company_pj_recycler.getParent(), false);
        mReloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailsBean == null) {
                    getData();
                    return;
                }
                showCommentDialog();
            }
        });
        pjAdapter.setLoadMoreView(new RecyclerLoadMoreView());
        // Fires when the scroll offset equals the content height minus the viewport height, which
        // is the bottom. For example, with 3000 px of content in a 1800 px viewport, that happens
        // at scrollY 1200. The page < allSize check stops requests after the last page.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()
                        && page < allSize) {
                    page++;
                    getCommentsData();
                }
            }
        });
        pjAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        });

        // Positions 0 and 1 both call shareWebPageToWechat, passing the position as the first
        // argument; position 2 shares to QQ. Any other position only dismisses the popup.
        // detailsBean is read here without a null check, but onClick shows the popup only once
        // detailsBean is set.
        popupWindow_share = new PopupWindow_share(this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        ShareUtil.getInstance(Activity_company_home.this).shareWebPageToWechat(0,
                                detailsBean.getCompany().getUrl(),
                                detailsBean.getCompany().getCompany_name(),
                                detailsBean.getCompany().getCompany_intro());
                        break;
                    case 1:
                        ShareUtil.getInstance(Activity_company_home.this).shareWebPageToWechat(1,
                                detailsBean.getCompany().getUrl(),
                                detailsBean.getCompany().getCompany_name(),
                                detailsBean.getCompany().getCompany_intro());
                        break;
                    case 2:
                        ShareUtil.getInstance(Activity_company_home.this)
                                .shareToQQ(Activity_company_home.this, detailsBean.getCompany().getCompany_name(),
                                        detailsBean.getCompany().getCompany_intro(),
                                        detailsBean.getCompany().getUrl());
                        break;
                }
                // Dismisses after every choice, including positions with no case.
                popupWindow_share.dismiss();
            }
        });

    }

    /**
     * Opens a bottom dialog for replying to one comment, with the author's name in the hint. Empty
     * input shows a toast and keeps the dialog open. Otherwise the dialog closes and the reply is
     * posted with the comment id, the text and the comment author's user id.
     */
    private void showReplyCommentDialog(CompanyCommentsBean.ListBean item) {
        View view = getLayoutInflater().inflate(R.layout.dialog_reply_to_comment, null);

        final Dialog postDialog = BaseDialogUtils.getTopOrBottomDialog(this, view, Gravity.BOTTOM);

        final EditText mEdittext = (EditText) view.findViewById(R.id.dialog_ed);

        mEdittext.setHint("回复 : " + item.getUser_name());
        view.findViewById(R.id.dialog_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ViewUtils.isEdValueisNull(mEdittext)) {
                    showToast("请输入评论内容");
                    return;
                }
                postDialog.dismiss();
                postReplyToComment(item.getId(), ViewUtils.getEdValue(mEdittext), item.getUser_id());
            }
        });

        // The 100 ms delay lets postDialog.show() below attach the dialog before focus is set and
        // the keyboard is requested.
        mEdittext.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEdittext.setFocusable(true);
                mEdittext.setFocusableInTouchMode(true);
                showInputMethod(mEdittext);
            }
        }, 100);
        postDialog.show();
    }

    /**
     * Reuses the reply layout without a hint to post a top-level comment on the company. Its
     * callers open it only after detailsBean is set, which postComment needs for the company id.
     */
    private void showCommentDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_reply_to_comment, null);

        final Dialog postDialog = BaseDialogUtils.getTopOrBottomDialog(this, view, Gravity.BOTTOM);

        final EditText mEdittext = (EditText) view.findViewById(R.id.dialog_ed);

        view.findViewById(R.id.dialog_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ViewUtils.isEdValueisNull(mEdittext)) {
                    showToast("请输入评论内容");
                    return;
                }
                postDialog.dismiss();
                postComment(ViewUtils.getEdValue(mEdittext));
            }
        });
        // Unlike the reply dialog, this one is shown before the delayed focus is scheduled; in
        // both cases the focus runs 100 ms later.
        postDialog.show();
        mEdittext.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEdittext.setFocusable(true);
                mEdittext.setFocusableInTouchMode(true);
                showInputMethod(mEdittext);
            }
        }, 100);

    }

    /**
     * Sends a like for one comment and then reloads comments from page 1, as in postComment.
     */
    private void postGiveLike(String commentId) {
        // No loading dialog is shown here; the page-1 reload on success shows its own.
        HttpHandler.INSTANCE.getApi().postGiveLike(UserCache.getInstance(this).getUserId(), UserCache.getInstance(this).getToken(), commentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new TaskObserver<CollectionBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onSuccess(CollectionBean json) {
                        // Reloads from page 1 so the list is replaced rather than appended.
                        page = 1;
                        getCommentsData();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        showToast(msg);
                        // Dismisses a loading dialog that may still be showing from an earlier
                        // request.
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Reads the company id from detailsBean, so this must only be called once getData has
     * succeeded.
     */
    private void postComment(String content) {
        HttpHandler.INSTANCE.getApi().postComment(UserCache.getInstance(this).getUserId(), UserCache.getInstance(this).getToken(), detailsBean.getCompany().getId(), content)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new TaskObserver<BaseBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onSuccess(BaseBean json) {
                        // Resets page to 1 so the new comment appears in a fresh first page rather
                        // than being appended.
                        page = 1;
                        getCommentsData();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        showToast(msg);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * replyUserId is the author of the comment being answered, taken from the tapped list item.
     */
    private void postReplyToComment(String commentId, String content, String replyUserId) {

        HttpHandler.INSTANCE.getApi().postReplyToComment(UserCache.getInstance(this).getUserId(), UserCache.getInstance(this).getToken(), commentId, content, replyUserId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new TaskObserver<BaseBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onSuccess(BaseBean json) {
                        // Reloads from page 1 so the list is replaced rather than appended.
                        page = 1;
                        getCommentsData();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        showToast(msg);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Adapter for the case grid; onClick and getData compare its size against nine.
     */
    private NewCompanyDetailsCaseAdapter jcalAdapter;
    /**
     * Adapter for the certificate grid; its items are image URL strings, which the click handler
     * wraps for the image viewer.
     */
    private NewCompanyDetailsQyzsAdapter qyzsAdapter;

    /**
     * Intent extra key shared by the intent helper and onCreate.
     */
    private static final String ID = "ID";

    /**
     * Launches this screen for a company id. Without the extra, onCreate reads 0.
     */
    public static void intent(Context context, int id) {
        Intent intent = new Intent(context, Activity_company_home.class);
        intent.putExtra(ID, id);
        context.startActivity(intent);
    }

    /**
     * Page title; getData sets it to the personal or the company heading.
     */
    @ViewInject(R.id.company_home_title)
    private TextView company_home_title;
    @ViewInject(R.id.gsjj_tv)
    private TextView gsjj_tv;
    /**
     * Block of company registration details, hidden for the individual type.
     */
    @ViewInject(R.id.company_gs_layout)
    private LinearLayout company_gs_layout;
    /**
     * Certificate section, shown only when the company has at least one certificate.
     */
    @ViewInject(R.id.company_gszs_layout)
    private LinearLayout company_gszs_layout;
    /**
     * Favourite icon; getData and postCompany_Collection set it from the server's is_fav.
     */
    @ViewInject(R.id.case_details_sc)
    private ImageView case_details_sc;
    /**
     * Frame around the logo; its background changes between round and plain by company type.
     */
    @ViewInject(R.id.head_relative)
    private RelativeLayout head_relative;
    /**
     * Case section, hidden when the case list is null or empty.
     */
    @ViewInject(R.id.jcal_layout)
    private LinearLayout jcal_layout;

    /**
     * Company id from the Intent, sent as a string in the details and comments requests.
     */
    private int id;

    /**
     * Null until getData gets a non-null response. Handlers that need company fields fetch the
     * details instead of acting while it is null.
     */
    private NewCompanyDetailsBean detailsBean;

    /**
     * Dispatches the header and bottom-bar buttons. Except for back, each branch checks
     * detailsBean, and favourite also checks login first.
     */
    @OnClick({R.id.back_new_company, R.id.case_details_fx, R.id.case_details_ljzx, R.id.company_jcal_sl,
            m.xin.com.cynodex.R.id.company_pl, R.id.company_ljzx, R.id.case_details_sc})
    private void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_new_company:
                finish();
                break;
            case R.id.case_details_fx:
                if (detailsBean == null) {
                    getData();
                    return;
                }
                popupWindow_share.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            // Both consult buttons build a new bottom dialog on every tap. It is stored in
            // zxDialog so that a successful request can close it.
            case R.id.case_details_ljzx:
            case R.id.company_ljzx:
                if (detailsBean == null) {
                    getData();
                    return;
                }
                View view = getLayoutInflater().inflate(R.layout.dialog_ljzx, null);
                zxDialog = BaseDialogUtils.getTopOrBottomDialog(this, view, Gravity.BOTTOM);
                final EditText mPhone = view.findViewById(R.id.dialog_phone);
                final EditText mName = view.findViewById(R.id.dialog_name);
                RadioButton rb_man = view.findViewById(R.id.rb_man);
                RadioButton rb_lady = view.findViewById(R.id.rb_lady);
                // The radio buttons write sex as "2" for lady and "1" for man. The field starts
                // from the new dialog's checked button, so it matches what is shown.
                sex = rb_lady.isChecked() ? "2" : "1";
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
                view.findViewById(R.id.case_ljzx).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The phone must be non-empty and pass RegexUtils.isMobilePhoneNumber
                        // before the name is checked; the invalid field shakes. On failure the
                        // dialog stays open.
                        if (ViewUtils.isEdValueisNull(mPhone) ||
                                !RegexUtils.isMobilePhoneNumber(ViewUtils.getEdValue(mPhone))) {
                            showToast("请输入正确的联系方式");
                            AnimShakeUtil.shake(mPhone);
                            return;
                        }
                        if (ViewUtils.isEdValueisNull(mName)) {
                            AnimShakeUtil.shake(mName);
                            showToast("请输入联系人姓名");
                            return;
                        }
                        // The dialog closes only in postNowConsulting's onSuccess, so a failed
                        // request leaves the typed values in place.
                        postNowConsulting(ViewUtils.getEdValue(mPhone), ViewUtils.getEdValue(mName));
                    }
                });
                // The close icon dismisses the dialog without sending anything.
                view.findViewById(R.id.delete_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zxDialog.dismiss();
                    }
                });
                zxDialog.show();

                break;
            // Login is checked before the details, so a logged-out tap shows the login dialog
            // without fetching anything.
            case R.id.case_details_sc:
                if (!isLogin()) {
                    showLoginDialog();
                    return;
                }
                if (detailsBean == null) {
                    getData();
                    return;
                }
                postCompany_Collection();
                break;
            case R.id.company_jcal_sl:
                if (detailsBean == null) {
                    getData();
                    return;
                }
                // Only opens the full case list when nine or more cases are loaded, matching the
                // "更多" label set in getData. With fewer cases the tap does nothing.
                if (jcalAdapter.getData().size() >= 9) {
                    startActivity(new Intent(Activity_company_home.this, Activity_company_case.class)
                            .putExtra("new_company_id", detailsBean.getCompany().getId()));
                }
                break;
            // Opens the comment dialog once the details exist.
            case m.xin.com.cynodex.R.id.company_pl:
                if (detailsBean == null) {
                    getData();
                    return;
                }
                showCommentDialog();
                break;
        }
    }

    /**
     * Toggles the favourite on the server and sets the icon from the returned is_fav, orange for 1
     * and gray otherwise, instead of flipping it locally.
     */
    private void postCompany_Collection() {
        HttpHandler.INSTANCE.getApi().postCompany_Collection(UserCache.getInstance(this).getUserId(),
                UserCache.getInstance(this).getToken(), detailsBean.getCompany().getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new TaskObserver<CollectionBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(CollectionBean json) {
                        dismissLoadingDialog();
                        showToast(json.getInfo());
                        if (json.getIs_fav() == 1) {
                            case_details_sc.setImageDrawable(getResources().getDrawable(R.drawable.icon_liked_orang));
                        } else {
                            case_details_sc.setImageDrawable(getResources().getDrawable(R.drawable.icon_liked_gray));
                        }
                        if (zxDialog != null) {
                            zxDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        showToast(msg);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * "1" or "2", written by the radio buttons in the consult dialog and sent by
     * postNowConsulting.
     */
    private String sex = "1";

    /**
     * Sends the name, phone, company id, sex and an empty final argument. No user id or token is
     * passed, so this path has no login check.
     */
    private void postNowConsulting(String phone, String name) {

        HttpHandler.INSTANCE.getApi().postNowConsulting(name, phone, detailsBean.getCompany().getId(),
                sex, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new TaskObserver<BaseBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BaseBean json) {
                        dismissLoadingDialog();
                        showToast(json.getInfo());
                        if (zxDialog != null) {
                            zxDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        showToast(msg);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 获取企业详情
     */
    private void getData() {

        // Fetches the details, then fills the header, the case grid, the favourite icon and the
        // certificate grid. A null response leaves the screen and detailsBean unchanged.
        HttpHandler.INSTANCE.getApi().getCompanyDetails(UserCache.getInstance(this).getUserId(), UserCache.getInstance(this).getToken(), id + "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new TaskObserver<NewCompanyDetailsBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                        mDisposables.add(d);
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(NewCompanyDetailsBean json) {
                        dismissLoadingDialog();
                        if (json != null) {
                            // Stored before any view is updated, so the action handlers can use it
                            // even if the company object inside is null.
                            detailsBean = json;
                            if (null != json.getCompany()) {
                                company_title.setText(json.getCompany().getCompany_name());
                                company_fwqy.setText(json.getCompany().getServices_str());
                                company_alsl.setText("案例数量: " + json.getCompany().getCase_num());
                                company_rb.setRating(json.getCompany().getPoint());
                                company_ll.setText(json.getCompany().getClick_num() + "");
                                company_desc.setText(json.getCompany().getCompany_intro());

                                // Each optional registration field is hidden when empty and
                                // otherwise shown with its label prefix.
                                if (StringUtils.isEmpty(json.getCompany().getEstab_time())) {
                                    company_clrq.setVisibility(View.GONE);
                                } else {
                                    company_clrq.setText("成立日期：" + json.getCompany().getEstab_time());
                                }
                                if (StringUtils.isEmpty(json.getCompany().getRegister_authority())) {
                                    company_djjg.setVisibility(View.GONE);
                                } else {
                                    company_djjg.setText("登记机关：" + json.getCompany().getRegister_authority());
                                }
                                if (StringUtils.isEmpty(json.getCompany().getRegister_money())) {
                                    company_zczj.setVisibility(View.GONE);
                                } else {
                                    company_zczj.setText("注册资金：" + json.getCompany().getRegister_money() + "万元");
                                }

                                // Company type "1" switches to the individual layout: round
                                // avatar, personal labels and no registration block. Any other
                                // value gets the company layout and shows that block.
                                if ("1".equals(json.getCompany().getCompany_type())) {
                                    company_rz.setText("个人认证");
                                    gsjj_tv.setText("个人简介");
                                    company_home_title.setText("个人详情");
                                    company_gs_layout.setVisibility(View.GONE);
                                    head_relative.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_line));
                                    GlideUtils.loadCircleHeadImg(Activity_company_home.this, json.getCompany().getCompany_logo(), company_img);
                                } else {
                                    gsjj_tv.setText("公司简介");
                                    GlideUtils.load(Activity_company_home.this, json.getCompany().getCompany_logo(), company_img);
                                    company_rz.setText("企业认证");
                                    company_home_title.setText("公司详情");
                                    head_relative.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_white_f4));
                                    company_gs_layout.setVisibility(View.VISIBLE);
                                }
                            }

                            // The case section appears only for a non-empty list. setNewData
                            // replaces earlier data, so a repeat getData does not duplicate cases.
                            if (json.getCase_list() != null && json.getCase_list().size() > 0) {
                                jcal_layout.setVisibility(View.VISIBLE);
                                jcalAdapter.setNewData(json.getCase_list());

                                // With 12 cases, the arrow and "更多" appear and a tap opens the
                                // full list. With 5 cases, the label shows the count 5 and the
                                // arrow is hidden.
                                if (jcalAdapter.getData().size() >= 9) {
                                    company_jcal_gd.setVisibility(View.VISIBLE);
                                    company_jcal_sl.setText("更多");
                                } else {
                                    company_jcal_sl.setText("全部案例" + jcalAdapter.getData().size() + "个");
                                    company_jcal_gd.setVisibility(View.GONE);
                                }

                            } else {
                                jcal_layout.setVisibility(View.GONE);
                            }
                            // The icon is gray whenever the company object is missing or is_fav is
                            // anything but 1.
                            if (json.getCompany() != null && json.getCompany().getIs_fav() == 1) {
                                case_details_sc.setImageDrawable(getResources().getDrawable(R.drawable.icon_liked_orang));
                            } else {
                                case_details_sc.setImageDrawable(getResources().getDrawable(R.drawable.icon_liked_gray));
                            }
                            // Certificates are shown only when the company, its certificate list
                            // and at least one entry all exist.
                            if (json.getCompany() != null && json.getCompany().getCompany_cert() != null && json.getCompany().getCompany_cert().size() > 0) {
                                company_gszs_layout.setVisibility(View.VISIBLE);
                                qyzsAdapter.setNewData(json.getCompany().getCompany_cert());

                            } else {
                                company_gszs_layout.setVisibility(View.GONE);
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

    /**
     * Latest consult dialog, kept so request callbacks can dismiss it after success.
     */
    private Dialog zxDialog;

    /**
     * Created once in initUi; its item handler reads detailsBean at click time.
     */
    private PopupWindow_share popupWindow_share;
    /**
     * Holds only the most recent subscription from any request on this screen.
     */
    private Disposable mDisposable;
    /**
     * Collects the details and comments subscriptions; disposing it in onDestroy ends them.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Disposes the request held in mDisposable and those in mDisposables when the screen is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DisposableUtil.dispose(mDisposable);
        mDisposables.dispose();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // id is read first, because both requests below send it.
        id = getIntent().getIntExtra(ID, 0);
        // Creates the adapters that the request callbacks use, so it has to come before the
        // requests.
        initUi();
        getData();
        getCommentsData();
    }

    @Override
    public boolean initTitleBar() {
        return false;
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_company_home_new;
    }

    /**
     * Empty-state view for the comment list, created in initUi and installed when page 1 has no
     * items.
     */
    private View mReloadView;
}
