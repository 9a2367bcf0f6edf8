/*
 * Shows the refund or return-and-refund form for one order, chosen by the state extra, and submits
 * it as a new application or as an edit of the existing one passed in. init fills the labels and
 * any prefilled values and wires the proof-photo grid. Reasons are fetched lazily on the first
 * tap, then kept in refundData and shown in a bottom dialog. Picked photos are uploaded one at a
 * time, and each returned URL is added to voucher through _MyHandler. The submit button checks the
 * reason and amount, joins the photo URLs and posts. On success the screen returns RESULT_OK and
 * finishes.
 */
package com.zalrerio.cynodex.shopping_mall.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.net.DisposableUtil;
import com.net.TaskObserver;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_add_one_picture;
import com.zalrerio.cynodex.activity.Activity_choose_picture_to_view;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.entity.Entity_category;
import com.zalrerio.cynodex.home_page.entity.Entity_accessory;
import com.zalrerio.cynodex.http.HttpHandler;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.me.order.adapter.RefundWhyAdapter;
import com.zalrerio.cynodex.me.order.bean.RefundWhyBean;
import com.zalrerio.cynodex.order.adapter.Adapter_evaluate_picture;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_refund_returns;
import com.zalrerio.cynodex.utils.BaseDialogUtils;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.MyGridView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Activity_returns_refunds extends BaseFragmentActivity {

    /**
     * Not read or written anywhere below; the reason options are held in refundData instead.
     */
    private List<Entity_category> list_refund_reason = new ArrayList<>();
    /**
     * Proof photos shown in the grid, in display order. The list is changed in place and each
     * change is followed by notifyDataSetChanged. Its URLs become the comma-joined pics parameter
     * on submit.
     */
    private List<Entity_accessory> voucher = new ArrayList<>();
    /**
     * Cached reason options from the server. While it is empty, a tap on the reason field fetches
     * it instead of opening the dialog.
     */
    private List<RefundWhyBean.RefundWhyItem> refundData=new ArrayList<>();
    /**
     * Request codes for onActivityResult: one for picking a new photo, one for the viewer screen
     * that can remove photos.
     */
    private final int requestCode_select_image = 0, requestCode_delete_image = 1;
    private static final String STATE = "STATE", ID = "ID";
    private Entity_refund_returns entity;
    private Adapter_evaluate_picture adapter;
    /**
     * Local path of the last picked image. It is kept here so the upload callback can store it
     * next to the URL the server returns.
     */
    private String imageAbsolutePath;
    /**
     * state 1 is refund only and state 2 is return and refund, as the labels set in init show. id
     * is the order id sent when applying.
     */
    private int state, id;
    /**
     * Becomes true once a reason is picked from the dialog or prefilled from an existing
     * application. Submitting is blocked while it is false.
     */
    private boolean isSelectReason;
    //申请退款原因option
    @ViewInject(R.id.et_reason)
    private EditText et_reason;
    @ViewInject(R.id.btn)
    private Button btn;
    @ViewInject(R.id.view)
    private View view;
    @ViewInject(R.id.ll_reason)
    private LinearLayout ll_reason;
    @ViewInject(R.id.ll_refund_amount)
    private LinearLayout ll_refund_amount;
    @ViewInject(R.id.mgv)
    private MyGridView mgv;
    @ViewInject(m.xin.com.cynodex.R.id.et_explain)
    private EditText et_explain;
    @ViewInject(R.id.et_request_service)
    private EditText et_request_service;
    @ViewInject(R.id.et_refund_amount)
    private EditText et_refund_amount;
    @ViewInject(R.id.sv)
    private ScrollView sv;
    @ViewInject(R.id.tv_reason)
    private TextView tv_reason;
    @ViewInject(R.id.tv_explain)
    private TextView tv_explain;
    private Disposable mDisposable;
    /**
     * Opens the form for a result with request code 0. Pass a non-null entity to edit an existing
     * application; pass null to create a new one for order id.
     */
    public static void intent(Activity from, int state, int id, Entity_refund_returns entity) {
        Intent intent = new Intent(from, Activity_returns_refunds.class);
        intent.putExtra(STATE, state);
        intent.putExtra(ID, id);
        intent.putExtra("Entity_refund_returns", entity);
        from.startActivityForResult(intent, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_returns_refunds;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Any state other than 1 or 2 skips the switch and leaves the labels and hidden amount row
        // from the layout.
        tb_ib_right.setVisibility(View.GONE);
        state = getIntent().getIntExtra(STATE, 0);
        id = getIntent().getIntExtra(ID, 0);
        entity = (Entity_refund_returns) getIntent().getSerializableExtra("Entity_refund_returns");
        switch (state) {
            case 1:
                tb_tv.setText("申请退款");
                et_request_service.setText("仅退款");
                tv_reason.setText("退款原因：");
                et_reason.setText("请选择退款原因");
                tv_explain.setText("退款说明：");
                break;
            case 2:
                tb_tv.setText("申请退货");
                et_request_service.setText("退货退款");
                tv_reason.setText("退货原因：");
                et_reason.setText("请选择退货原因");
                // Only the return flow shows and restricts the amount field, so the money check on
                // submit applies only when state is 2.
                Tools.setPricePoint(et_refund_amount);
                ll_refund_amount.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                tv_explain.setText("退货说明：");
                break;
        }

        // In edit mode the stored reason, amount, description and photo URLs replace the
        // placeholders. Setting isSelectReason lets the stored reason be submitted without picking
        // it again.
        if (entity != null) {
            et_reason.setText(entity.getReason());
            et_refund_amount.setText(entity.getMoney());
            et_explain.setText(entity.getDesc());
            for (int i = 0; i < entity.getPics().length; i++) {
                Entity_accessory entity_accessory=new Entity_accessory();
                entity_accessory.setUrl(entity.getPics()[i]);
                voucher.add(entity_accessory);
            }
            isSelectReason = true;
        }
        adapter = new Adapter_evaluate_picture(this, 3);
        adapter.setData(voucher);
        mgv.setAdapter(adapter);
        mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the photo count is the extra cell after the last photo, so
                // it opens the image picker. Any lower position opens the viewer on the current
                // photos.
                if (position == voucher.size()) {
                    startActivityForResult(new Intent(Activity_returns_refunds.this, Activity_add_one_picture.class), requestCode_select_image);
                } else {
                    Activity_choose_picture_to_view.intent(Activity_returns_refunds.this, (ArrayList<Entity_accessory>) voucher, position, requestCode_delete_image);
                }
            }
        });
        mgv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The extra picker cell is skipped, and only real photos are removed. Returning
                // true consumes the long press, so the normal click does not also fire.
                if (position != voucher.size()) {
                    voucher.remove(position);//删除一条照片数据
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        });
    }

    private void showRefundWhyDialog() {
        // When refundData is empty, getRefundWhyData fills it and calls this method again. If the
        // server returns no reasons, no dialog opens and no further fetch starts.
        if(refundData.size()>0){
            View dialogView=getLayoutInflater().inflate(R.layout.dialog_recyclerview,null);
            Dialog dialog= BaseDialogUtils.getTopOrBottomDialog(this,dialogView,Gravity.BOTTOM);
            ((TextView) dialogView.findViewById(R.id.dialog_sure)).setText("退款原因");
            RecyclerView dialog_recycler=dialogView.findViewById(R.id.dialog_recycler);
            dialog_recycler.setLayoutManager(new LinearLayoutManager(this));
            RefundWhyAdapter refundWhyAdapter=new RefundWhyAdapter(R.layout.item_textview);
            dialog_recycler.setAdapter(refundWhyAdapter);
            refundWhyAdapter.setNewData(refundData);
            refundWhyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    RefundWhyBean.RefundWhyItem item= (RefundWhyBean.RefundWhyItem) adapter.getItem(position);
                    if(item!=null){
                        et_reason.setText(item.getReason());
                        // Marks the reason as chosen so the submit check passes. Closing the
                        // dialog without a choice leaves the flag as it was.
                        isSelectReason = true;
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }else{
            getRefundWhyData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the pending reason request, so its callbacks do not run on a destroyed
        // activity.
        DisposableUtil.dispose(mDisposable);
    }

    private void getRefundWhyData(){
        // The request runs on the IO scheduler and its results arrive on the main thread, where
        // the dialog and views are touched.
        HttpHandler.INSTANCE.getApi().refundWhyData(UserCache.getInstance(this).getUserId(),UserCache.getInstance(this).getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new TaskObserver<RefundWhyBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The disposable is stored so onDestroy can cancel this request. Only the
                        // most recent request is held.
                        mDisposable=disposable;
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(RefundWhyBean refundWhyBean) {
                        dismissLoadingDialog();
                        // A null or empty list keeps the old cache and opens no dialog. This stops
                        // showRefundWhyDialog from fetching again in a loop.
                        if(refundWhyBean.getList()!=null&&refundWhyBean.getList().size()>0){
                            refundData.clear();
                            refundData.addAll(refundWhyBean.getList());
                            showRefundWhyDialog();
                        }
                    }

                    @Override
                    public void onFailure(String s, int i) {
                        showToast(s);
                        dismissLoadingDialog();
                    }
                });
    }

    @OnClick({R.id.btn, R.id.ll_reason, R.id.et_reason})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.et_reason:
            case R.id.ll_reason://选择退款，退货原因
                showRefundWhyDialog();
                break;
            case R.id.btn:
                String reason = et_reason.getText().toString();
                String money = et_refund_amount.getText().toString();
                String desc = et_explain.getText().toString();

                boolean isGo = true;
                // The amount is required only in the return flow (state 2). In the refund-only
                // flow an empty amount is sent as is.
                if (state == 2 && "".equals(money)) {
                    isGo = false;
                }

                if (!isSelectReason) {
                    // Builds the prompt from the label by dropping its last character, the colon.
                    // For example, "退货原因：" gives the toast "请选择退货原因". The reason check comes
                    // before the amount check, so a missing reason is reported first.
                    showToast("请选择" + tv_reason.getText().toString().substring(0, tv_reason.getText().toString().length() - 1));
                    return;
                }
                if (isGo == false) {
                    showToast("请输入退款金额");
                    return;
                }
                StringBuilder sb = new StringBuilder();
                // Every URL is followed by a comma. Two photos a and b give "a,b,", and no photos
                // give an empty string.
                for (int i = 0; i < voucher.size(); i++) {
                    sb.append(voucher.get(i).getUrl() + ",");
                }
                // A null entity means a new application for order id. Otherwise the existing
                // application is updated by its own id.
                if (entity == null) {//申请
                    apply_reject(reason, money, desc, sb.toString());
                } else {//修改
                    do_reject(entity.getId(), reason, money, desc, sb.toString());
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so a cancelled picker adds nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestCode_select_image:
                    imageAbsolutePath = data.getStringExtra("imageAbsolutePath");
                    // Uploads the picked file. The photo appears only when the handler gets the
                    // upload_single message with the server URL.
                    HttpUtil.getInstance(this).upload_single(_MyHandler, imageAbsolutePath);
                    break;
                case requestCode_delete_image://删除凭证照片
                    // The viewer returns the full remaining list, which replaces voucher wholesale
                    // instead of removing single items.
                    voucher.clear();
                    voucher.addAll((List<Entity_accessory>) data.getSerializableExtra("List<Entity_accessory>"));//添加新数据
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }


    /**
     * Message codes passed to HttpUtil.post, which tell the handler which request finished.
     */
    private final int apply_reject = 0, do_reject = 1;

    /**
     * Creates a new application. The state is sent as type, so the server can tell refund only (1)
     * from return and refund (2). The user id and token go in the URL path; the form fields go in
     * the body.
     */
    private void apply_reject(String reason, String money, String desc, String pics) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id + "");
        params.addBodyParameter("reason", reason);
        params.addBodyParameter("money", money);
        params.addBodyParameter("desc", desc);
        params.addBodyParameter("type", state + "");
        params.addBodyParameter("pics", pics);
        HttpUtil.getInstance(this).post("User/Mallorder/apply_reject/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken(), params, true, apply_reject, _MyHandler);
    }

    /**
     * Edits an existing application by its refund id. Unlike apply_reject, it sends no type.
     */
    private void do_reject(int refund_id, String reason, String money, String desc, String pics) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", refund_id + "");
        params.addBodyParameter("reason", reason);
        params.addBodyParameter("money", money);
        params.addBodyParameter("desc", desc);
        params.addBodyParameter("pics", pics);
        HttpUtil.getInstance(this).post("User/Mallorder/do_reject/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken(), params, true, do_reject, _MyHandler);
    }


    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpUtil.upload_single://拿到服务器图片凭证的URL地址
                    // The server's response holds the uploaded file's URL under data.url. The new
                    // entry keeps both that URL, used for submit, and the local path.
                    JSONObject data = ((JSONObject) msg.obj).optJSONObject("data");
                    Entity_accessory e = new Entity_accessory();
                    e.setUrl(data.optString("url"));
                    e.setFilePath(imageAbsolutePath);
                    voucher.add(e);
                    adapter.notifyDataSetChanged();
                    mgv.setAdapter(adapter);
                    break;
                case apply_reject://提交申请
                    showToast("提交申请成功");
                    // RESULT_OK reaches the caller that opened this screen through intent(), since
                    // that call uses startActivityForResult.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case do_reject://修改申请
                    showToast("修改成功");
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    };
}
