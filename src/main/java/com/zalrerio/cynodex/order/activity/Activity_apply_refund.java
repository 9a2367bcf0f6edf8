/*
 * A screen for filing a new refund request for one order, or amending an existing one. init reads
 * the order number and reject id from the intent. When the reject id is positive it fetches the
 * existing request to prefill the form, and in every case it fetches the refund reasons, whose
 * reply builds the choice dialog. Voucher images are added one at a time: the picker returns a
 * local path in onActivityResult, that path is uploaded, and the upload reply appends the image to
 * voucher. Submit checks the form and posts the joined image URLs, and every server reply arrives
 * in myHandler, keyed by the code passed with its request.
 */
package com.zalrerio.cynodex.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_add_one_picture;
import com.zalrerio.cynodex.activity.Activity_choose_picture_to_view;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.entity.Entity_category;
import com.zalrerio.cynodex.home_page.dialog.Dialog_radio_button_list;
import com.zalrerio.cynodex.home_page.entity.Entity_accessory;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.adapter.Adapter_evaluate_picture;
import com.zalrerio.cynodex.order.entity.Entity_refund;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_apply_refund extends BaseFragmentActivity {
    /**
     * Intent extra keys shared by intent() when writing and by init() when reading, so callers
     * only pass plain arguments.
     */
    private static final String ORDER_NO = "ORDER_NO";
    private static final String REJECT_ID = "REJECT_ID";
    @ViewInject(R.id.sv)
    private ScrollView sv;
    @ViewInject(R.id.tv_reason)
    private TextView tv_reason;
    @ViewInject(R.id.et_reason)
    private EditText et_reason;
    @ViewInject(R.id.ll_refund_amount)
    private LinearLayout ll_refund_amount;
    @ViewInject(R.id.et_refund_amount)
    private EditText et_refund_amount;
    @ViewInject(R.id.view)
    private View view;
    @ViewInject(R.id.tv_explain)
    private TextView tv_explain;
    @ViewInject(R.id.et_explain)
    private EditText et_explain;
    @ViewInject(R.id.mgv)
    private MyGridView mgv;
    @ViewInject(R.id.btn)
    private Button btn;
    /**
     * Prefilled or uploaded voucher images. Both grid listeners treat index voucher.size() as the
     * cell after the last image, which is used for adding a new one.
     */
    private List<Entity_accessory> voucher = new ArrayList<>();
    private Adapter_evaluate_picture adapter;
    @ViewInject(R.id.et_request_service)
    private EditText et_request_service;
    @ViewInject(R.id.ll_reason)
    private LinearLayout ll_reason;

    private String order_no;
    /**
     * Holds 0 when the extra is absent, which means a new request. A positive value means
     * amending: it changes the button text, triggers the prefill in init and picks the success
     * toast.
     */
    private int reject_id;
    private Entity_refund entity;
    private List<Entity_category> list_refund_reason;
    /**
     * Submission gate. It is set only by choosing from the reason dialog or by loading an existing
     * request, so the placeholder text written into et_reason in init never counts as a reason.
     */
    private boolean isSelectReason;

    private Dialog_radio_button_list<Entity_category> dialog;

    /**
     * Kept from the start of an upload until its reply, so the new voucher can record the local
     * file next to the URL the server returns.
     */
    private String imageAbsolutePath;// 选择图片路径
    private final int requestCode_select_image = 0;// 请求码 选择图片
    private final int requestCode_delete_image = 1;// 请求码 删除图片

    private MyHandler myHandler=new MyHandler(this){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Amend prefill: the data object is parsed into Entity_refund, and its reason,
                // money and description are copied into the form.
                case edit_refund:// 编辑退款

                    JSONObject obj=((JSONObject) msg.obj).optJSONObject("data");
                    entity= JSON.parseObject(obj.toString(),Entity_refund.class);

                    et_reason.setText(entity.getReason());
                    et_refund_amount.setText(entity.getMoney());
                    et_explain.setText(entity.getDesc());

                    // Each existing picture URL becomes an accessory with no local path. The local
                    // variable hides the field, so the field is reached through
                    // Activity_apply_refund.this.
                    for(int i=0;i<entity.getPics_arr().size();i++){
                        Entity_accessory entity=new Entity_accessory();
                        entity.setUrl(Activity_apply_refund.this.entity.getPics_arr().get(i));
                        voucher.add(entity);
                    }
                    adapter.notifyDataSetChanged();

                    // A loaded request already carries a reason, so submit works without reopening
                    // the dialog.
                    isSelectReason = true;
                    break;
                case do_apply_refund://申请退款

                    // A reject_id below 1 means a new request, which only changes the toast.
                    // RESULT_OK lets the calling screen reload.
                    if(reject_id<1){
                        showToast("提交申请成功");
                    }else {
                        showToast("修改申请成功");
                    }
                    setResult(RESULT_OK);
                    finish();
                    break;
                case HttpUtil.get_reason_list:// 退款原因

                    JSONArray array=((JSONObject) msg.obj).optJSONArray("data");
                    list_refund_reason = JSON.parseArray(array.toString(),Entity_category.class);

                    // The dialog exists only after this reply arrives. Until then it is null, and
                    // tapping the reason row does nothing.
                    dialog=new Dialog_radio_button_list<Entity_category>(Activity_apply_refund.this,list_refund_reason,new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Marks the row in the dialog, shows the reason name in the form and
                            // unlocks submit.
                            dialog.setSelected(position);
                            et_reason.setText(list_refund_reason.get(position).getName());
                            isSelectReason = true;
                            dialog.dismiss();
                        }
                    }){
                        @Override
                        public void convert(TextView tv, Entity_category item) {
                            tv.setText(item.getName());
                        }
                    };
                    break;
                case HttpUtil.upload_single:// 上传单张图片

                    // Upload reply: the server URL and the local path form one voucher, which is
                    // appended as the last image before the add cell.
                    JSONObject obj1=((JSONObject) msg.obj).optJSONObject("data");

                    Entity_accessory entity=new Entity_accessory();
                    entity.setUrl(obj1.optString("url"));
                    entity.setFilePath(imageAbsolutePath);
                    voucher.add(entity);

                    adapter.notifyDataSetChanged();
                    mgv.setAdapter(adapter);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_returns_refunds;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        order_no=getIntent().getStringExtra(ORDER_NO);
        reject_id=getIntent().getIntExtra(REJECT_ID,0);

        tb_tv.setText("申请退款");
        tb_ib_right.setVisibility(View.GONE);

        et_request_service.setText("退款");
        tv_reason.setText("退款原因：");
        et_reason.setText("请选择退款原因");

        Tools.setPricePoint(et_refund_amount);
        ll_refund_amount.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);

        tv_explain.setText("退款说明：");

        // Amend mode: the existing request is loaded, and its reply is handled under edit_refund.
        if(reject_id > 0){
            btn.setText("修改申请");
            edit_refund();
        }

        // The reason list is requested in both new and amend mode.
        HttpUtil.getInstance(this).get_reason_list(myHandler,1);

        adapter = new Adapter_evaluate_picture(this,3);
        adapter.setData(voucher);
        mgv.setAdapter(adapter);

        // 点击添加照片或查看图片
        mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add cell opens the single-image picker. Any other cell opens the viewer at
                // that index. The cast holds because voucher is created as an ArrayList and is
                // never reassigned.
                if (position == voucher.size()) {
                    startActivityForResult(new Intent(Activity_apply_refund.this, Activity_add_one_picture.class),requestCode_select_image);
                }else {
                    Activity_choose_picture_to_view.intent(Activity_apply_refund.this, (ArrayList<Entity_accessory>) voucher, position,1);
                }
            }
        });

        // 长按删除图片
        mgv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press on the add cell is consumed and ignored. On an image it removes
                // that entry locally only, with no server call.
                if (position == voucher.size()) {
                    return true;
                }
                voucher.remove(position);
                adapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    @OnClick({R.id.ll_reason,R.id.et_reason,R.id.btn})
    private void myOnClick(View view){
        switch (view.getId()) {
            // The row and the text field both open the reason dialog, once it exists.
            case R.id.ll_reason:
            case R.id.et_reason:
                if(dialog!=null){
                    dialog.show();
                }
                break;
            case R.id.btn:
                String reason = et_reason.getText().toString();
                String money = et_refund_amount.getText().toString();
                String desc = et_explain.getText().toString();

                // The checks run in this order: reason, amount, description, then at least one
                // voucher. The first failure shows a toast and nothing is sent. The amount and
                // description are checked only for emptiness.
                if(!isSelectReason){
                    showToast("请选择退款原因");
                }else if("".equals(money)){
                    showToast("请输入退款金额");
                }else if("".equals(desc)){
                    showToast("请输入退款说明");
                }else if(voucher.size()<1){
                    showToast("请上传凭证");
                }else{

                    // Joins the voucher URLs with commas and no trailing separator; for example,
                    // three images give "u1,u2,u3".
                    StringBuilder pics = new StringBuilder();

                    for(int i=0;i<voucher.size();i++){
                        if(i==0){
                            pics.append(voucher.get(i).getUrl());
                        }else{
                            pics.append("," + voucher.get(i).getUrl());
                        }
                    }
                    do_apply_refund(reason,money,desc,pics.toString());
                }
                break;
        }
    }

    // 编辑退款
    private final int edit_refund=0;
    private void edit_refund(){
        // GET with user id, token, order number and reject id as path segments.
        HttpUtil.getInstance(this).get("Xdb/Refund/edit_refund/user_id/" + UserCache.getInstance(this).getUserId()
                + "/token/" + UserCache.getInstance(this).getToken() + "/order_no/" + order_no
                + "/reject_id/" + reject_id,null,true,edit_refund,myHandler);
    }

    private final int do_apply_refund=1;
    /**
     * POST whose form body carries reject_id even when it is 0, together with the joined picture
     * URLs. The user id and token go in the path.
     */
    private void do_apply_refund(String reason,String money,String desc,String pics){
        RequestParams params=new RequestParams();
        params.addBodyParameter("order_no", order_no);
        params.addBodyParameter("reject_id", reject_id + "");
        params.addBodyParameter("reason", reason);
        params.addBodyParameter("money", money);
        params.addBodyParameter("desc", desc);
        params.addBodyParameter("pics", pics);

        HttpUtil.getInstance(this).post("Xdb/Refund/do_apply_refund/user_id/" + UserCache.getInstance(this).getUserId()
                + "/token/" + UserCache.getInstance(this).getToken(),params,true,do_apply_refund,myHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled, so a cancelled picker leaves voucher unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestCode_select_image:// 选择单张图片

                    // The path is stored before the upload so the reply handler can attach it to
                    // the new voucher.
                    imageAbsolutePath=data.getStringExtra("imageAbsolutePath");
                    HttpUtil.getInstance(this).upload_single(myHandler,imageAbsolutePath);
                    break;
                case requestCode_delete_image:// 回显图片

                    // Replaces the whole list with the one sent back under this key, so the grid
                    // shows whatever the returning screen kept.
                    voucher.clear();
                    voucher.addAll((List<Entity_accessory>) data.getSerializableExtra("List<Entity_accessory>"));
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts this screen for a result with request code 0. Pass 0 as reject_id for a new request,
     * or an existing id to amend it.
     */
    public static void intent(Activity activity,String order_no,int reject_id){
        Intent intent=new Intent(activity,Activity_apply_refund.class);
        intent.putExtra(ORDER_NO,order_no);
        intent.putExtra(REJECT_ID,reject_id);

        activity.startActivityForResult(intent,0);
    }

}
