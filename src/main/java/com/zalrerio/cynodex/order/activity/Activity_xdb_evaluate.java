/*
 * Collects an evaluation for a finished order and posts it. intent() puts the order number,
 * company and completion time into the Intent, and init() reads them back to show the company. The
 * radio group sets an overall rate of 1 to 3. Each of three star bars writes its rating into a
 * text view, and submit reads the ratings back from those views. Picking a picture returns a local
 * path, which is uploaded. The upload reply and the rate reply both arrive on _MyHandler, and a
 * picture is only added to the list once its upload reply is back.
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
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_add_one_picture;
import com.zalrerio.cynodex.activity.Activity_choose_picture_to_view;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home_page.entity.Entity_accessory;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.adapter.Adapter_evaluate_picture;
import com.zalrerio.cynodex.order.entity.Entity_order_company;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能:订单评价界面
 */
public class Activity_xdb_evaluate extends BaseFragmentActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_xdb_evaluate;
    }

    /**
     * These extra keys are shared by intent(), which writes them, and init(), which reads them
     * back.
     */
    private static final String ORDER_NO = "ORDER_NO";
    private static final String COMPLETION_TIME = "COMPLETION_TIME";

    @ViewInject(R.id.sv)
    private ScrollView sv;
    @ViewInject(R.id.rg)
    private RadioGroup rg;
    @ViewInject(R.id.iv)
    private ImageView iv;
    @ViewInject(R.id.tv_company)
    private TextView tv_company;
    @ViewInject(R.id.tv_completion_time)
    private TextView tv_completion_time;
    @ViewInject(R.id.et)
    private EditText et;
    @ViewInject(R.id.tv_service_attitude)
    private TextView tv_service_attitude;
    @ViewInject(R.id.tv_technical_execution)
    private TextView tv_technical_execution;
    @ViewInject(R.id.tv_work_pacing)
    private TextView tv_work_pacing;
    @ViewInject(R.id.mgv_insert_picture)
    private MyGridView mgv_insert_picture;
    @ViewInject(R.id.tv_insert_picture)
    private TextView tv_insert_picture;
    @ViewInject(R.id.btn_evaluate)
    private Button btn_evaluate;
    @ViewInject(R.id.rb_service_attitude)
    private RatingBar rb_service_attitude;
    @ViewInject(R.id.rb_technical_execution)
    private RatingBar rb_technical_execution;
    @ViewInject(R.id.rb_work_pacing)
    private RatingBar rb_work_pacing;


    private String order_no = "";
    private String completion_time = "";
    private Entity_order_company company;

    private Adapter_evaluate_picture adapter;
    private List<Entity_accessory> list = new ArrayList<>();//选择的图片URL列表

    private int rate = 1;//评价等级:rb0=1/rb1=2/rb2=3

    /**
     * The picture viewer is launched with 1 as its last argument, the same value as
     * requestCode_delete_image. The picker is launched with requestCode_select_image.
     */
    private final int requestCode_select_image = 0, requestCode_delete_image = 1;

    /**
     * 初始化界面操作
     *
     * @param savedInstanceState
     */
    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("评价");
        tb_ib_right.setVisibility(View.GONE);

        order_no = getIntent().getStringExtra(ORDER_NO);
        company = (Entity_order_company) getIntent().getSerializableExtra("Entity_order_company");
        completion_time = getIntent().getStringExtra(COMPLETION_TIME);

        // company is used straight from the Intent, so this screen expects to be started through
        // intent() with a company attached.
        ImageUtil.showImage(this, company.getLogo(), iv);
        tv_company.setText(company.getName());
        tv_completion_time.setText("订单完成时间：" + completion_time);

        // The adapter and this screen share the same list instance. Adding, removing or replacing
        // items in place is shown after notifyDataSetChanged.
        adapter = new Adapter_evaluate_picture(this, 5);
        adapter.setData(list);
        mgv_insert_picture.setAdapter(adapter);

        setListener();
    }

    /**
     * 设置各种监听器
     */
    private void setListener() {
        mgv_insert_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to list.size() lies just past the last picture. For example,
                // with 2 pictures a click on position 2 opens the picker, and a click on positions
                // 0 or 1 opens the viewer at that index.
                if (position == list.size()) {
                    startActivityForResult(new Intent(Activity_xdb_evaluate.this, Activity_add_one_picture.class), requestCode_select_image);
                } else {
                    Activity_choose_picture_to_view.intent(Activity_xdb_evaluate.this, (ArrayList<Entity_accessory>) list, position, 1);
                }
            }
        });
        mgv_insert_picture.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press on a picture removes it, and a long press on the cell past the end
                // is ignored. Returning true consumes the long press.
                if (position != list.size()) {
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb0:
                        rate = 1;
                        break;
                    case R.id.rb1:
                        rate = 2;
                        break;
                    case R.id.rb2:
                        rate = 3;
                        break;
                }
            }
        });

        rb_service_attitude.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Each bar shows its rating as float text, for example 3.5 becomes "3.5" and zero
                // stars becomes "0.0". Submit checks these texts against "0.0".
                tv_service_attitude.setText("" + rating);
            }
        });
        rb_technical_execution.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                tv_technical_execution.setText("" + rating);
            }
        });
        rb_work_pacing.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                tv_work_pacing.setText("" + rating);
            }
        });
    }

    @OnClick({R.id.btn_evaluate})
    private void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_evaluate:
                String content = et.getText().toString();
                String attitude = tv_service_attitude.getText().toString();
                String quality = tv_technical_execution.getText().toString();
                String speed = tv_work_pacing.getText().toString();
                // The uploaded URLs are joined with commas, for example "a,b,c". With no pictures
                // the result is "".
                StringBuilder photos = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    if (i == 0) {
                        photos.append(list.get(i).getUrl());
                    } else {
                        photos.append("," + list.get(i).getUrl());
                    }

                }

                // The checks run in this order, and the first one that fails shows its toast and
                // sends nothing.
                if ("".equals(content)) {
                    showToast("请填写您的评价内容");
                } else if ("0.0".equals(attitude)) {
                    showToast("请选择服务态度星级");
                } else if ("0.0".equals(quality)) {
                    showToast("请选择完成质量星级");
                } else if ("0.0".equals(speed)) {
                    showToast("请选择工作速度星级");
                } else {
                    rate(content, attitude, quality, speed, photos.toString());
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so a cancelled pick or view leaves the list as
        // it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestCode_select_image:
                    // The path is kept in a field so that the upload reply can attach it to the
                    // new picture entry.
                    imageAbsolutePath = data.getStringExtra("imageAbsolutePath");
                    HttpUtil.getInstance(this).upload_single(_MyHandler, imageAbsolutePath);
                    break;
                case requestCode_delete_image:
                    // The list is refilled in place rather than reassigned, so the adapter keeps
                    // showing the same instance.
                    list.clear();
                    list.addAll((List<Entity_accessory>) data.getSerializableExtra("List<Entity_accessory>"));
                    adapter.notifyDataSetChanged();
                    break;

            }

        }
    }

    /**
     * This field is written when a picture is picked and read when its upload reply arrives.
     */
    private String imageAbsolutePath;

    /**
     * 评价请求的消息标识
     */
    private final int msg_rate = 0;

    private void rate(String content, String attitude, String quality, String speed, String photos) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_no", order_no);
        // type is always sent as "1". rate is the radio value from 1 to 3, and photos may be an
        // empty string.
        params.addBodyParameter("type", "1");
        params.addBodyParameter("content", content);
        params.addBodyParameter("rate", "" + rate);
        params.addBodyParameter("attitude", attitude);
        params.addBodyParameter("quality", quality);
        params.addBodyParameter("speed", speed);
        params.addBodyParameter("photos", photos);
        // The user id and token go into the URL path, and the form fields go in the POST body.
        HttpUtil.getInstance(this).post("Xdb/Order/rate/user_id/" + UserCache.getInstance(this).getUserId()
                + "/token/" + UserCache.getInstance(this).getToken(), params, true, msg_rate, _MyHandler);
    }

    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msg_rate:
                    showToast("发表评价成功");
                    // The caller receives RESULT_OK in onActivityResult under request code 0, the
                    // code that intent() uses.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case HttpUtil.upload_single://单张图片上传结果
                    // The upload reply carries the stored URL under data.url. That URL is what
                    // later goes into the photos field.
                    JSONObject jsonobject_upload_single = ((JSONObject) msg.obj).optJSONObject("data");
                    Entity_accessory entity = new Entity_accessory();
                    entity.setUrl(jsonobject_upload_single.optString("url"));
                    entity.setFilePath(imageAbsolutePath);
                    list.add(entity);
                    adapter.notifyDataSetChanged();
                    // After notifying the adapter, the grid is given the adapter again.
                    mgv_insert_picture.setAdapter(adapter);
                    break;
            }
        }
    };

    /**
     * Starts this screen for a result with request code 0, using the same extra keys that init()
     * reads.
     */
    public static void intent(Activity activity, String order_no, Entity_order_company company, String completion_time) {
        Intent intent = new Intent(activity, Activity_xdb_evaluate.class);
        intent.putExtra(ORDER_NO, order_no);
        intent.putExtra("Entity_order_company", company);
        intent.putExtra(COMPLETION_TIME, completion_time);
        activity.startActivityForResult(intent, 0);
    }
}
