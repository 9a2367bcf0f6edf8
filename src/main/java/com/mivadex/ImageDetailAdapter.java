/*
 * Builds one zoomable picture page per item for ImageDetailActivity, loading each URL with Glide.
 * A long press, unless setIsNoShow(true) was called, opens a bottom dialog offering back, collect,
 * share and cancel. Share is not done here: it posts a BaseEvent carrying the picture URL through
 * EventBus. Collect calls the server with the id given to setId, and only when that id is a case
 * id. setId and setIsNoShow are called by the activity right after construction, before any page
 * can be long-pressed.
 */
package com.mivadex;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eventbus.BaseEvent;
import com.king.photo.zoom.PhotoView;
import com.net.TaskObserver;
import com.zalrerio.cynodex.bean.CaseNewDetailsBean;
import com.zalrerio.cynodex.bean.CollectionBean;
import com.zalrerio.cynodex.http.HttpHandler;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.utils.BaseDialogUtils;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import m.xin.com.cynodex.R;

// 图片查看界面的adapter
public class ImageDetailAdapter extends BasePagerAdapter<CaseNewDetailsBean.CaseBean.CasePicsArrBean> {

    private LayoutInflater layoutInflater;
    /**
     * Kept as the activity so the dialogs can finish it and show loading dialogs and toasts; the
     * constructor cast throws ClassCastException for any other Context.
     */
    private ImageDetailActivity context;
    private String title = "图片分享";
    private String desc = "";

    public ImageDetailAdapter(Context context, List<CaseNewDetailsBean.CaseBean.CasePicsArrBean> listData) {
        super(context, listData);
        layoutInflater = LayoutInflater.from(context);
        this.context = (ImageDetailActivity) context;
    }

    @Override
    public View getView(ViewGroup container, final CaseNewDetailsBean.CaseBean.CasePicsArrBean item, int position) {
        View view = layoutInflater.inflate(R.layout.list_girl_detail_item, container,
                    false);// 填充布局
            PhotoView img = (PhotoView) view.findViewById(R.id.photoView);
            // DiskCacheStrategy.SOURCE keeps the downloaded original on disk, so a page shown
            // again is not fetched again.
            Glide.with(context).load(item.getUrl())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(img);
        img.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Read at press time, so the value set after construction applies to every page.
                if (!isNoShow){
                    showDilaog(item.getUrl());
                }
                // Returning false leaves the long press unconsumed, so other handlers may still
                // react to it.
                return false;
            }
        });
        return view;
    }

    private void showDilaog(final String url) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tpfx, null);
        final Dialog zxDialog = BaseDialogUtils.getTopOrBottomDialog(context, view, Gravity.BOTTOM);
        ((TextView) view.findViewById(R.id.dialog_finish)).setText("返回");
        // Back closes the whole viewer activity, not just the dialog.
        view.findViewById(R.id.dialog_finish).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                context.finish();
            }
        });
        view.findViewById(R.id.dialog_sc).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {//点击收藏
                // For a merchant id nothing is sent, but the dialog still closes.
                if (isCase) {
                    postCase_Collection();
                }
                zxDialog.dismiss();
            }
        });

        view.findViewById(R.id.dialog_fx).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                EventBus.getDefault().post(new BaseEvent(url, 1));
                zxDialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_qx).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                zxDialog.dismiss();
            }
        });
        zxDialog.show();
    }

    private void postCase_Collection() {
        // The request runs on the io scheduler and results arrive on the main thread. TaskObserver
        // routes non-200 statuses to onFailure, so both callbacks hide the loading dialog shown in
        // onSubscribe.
        HttpHandler.INSTANCE.getApi()
                .postCase_Collection(UserCache.getInstance(context).getUserId(),
                        UserCache.getInstance(context).getToken(), id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new TaskObserver<CollectionBean>() {
                    @Override
                    public void onSuccess(CollectionBean collectionBean) {
                        context.dismissLoadingDialog();
                        context.showToast(collectionBean.getInfo());
                        // Posted with type 2 after a successful collect, for any subscriber
                        // listening for that type.
                        EventBus.getDefault().post(new BaseEvent(2));
                    }

                    @Override
                    public void onFailure(String msg, int status) {
                        context.showToast(msg);
                        context.dismissLoadingDialog();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        context.showLoadingDialog();
                    }
                });
    }

    /**
     * Set by setId; false means id is a merchant id, and collecting is then skipped.
     */
    private boolean isCase;//是否是案例
    private String id;

    public void setId(String id, boolean isCase) {
        this.id = id;
        this.isCase = isCase;
    }
    private boolean isNoShow = false; //是否隐藏分享和收藏对话框

    public void setIsNoShow(boolean isNoShow) {
        this.isNoShow = isNoShow;
    }
}
