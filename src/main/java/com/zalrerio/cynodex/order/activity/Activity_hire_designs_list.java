/*
 * Shows one design drawing of an order together with its earlier versions and lets the customer
 * confirm or eliminate it. init reads the order number and the entity from the launching intent,
 * seeds the list with that entity, sets the title and button texts from its type (1 to 4) and
 * requests the older versions. Confirm and eliminate each go through a dialog, then send a request
 * whose reply reaches _MyHandler under the what code comfirm_designs or die_designs. Either
 * success sets RESULT_OK and finishes the screen.
 */
package com.zalrerio.cynodex.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.adapter.Adapter_designs_list;
import com.zalrerio.cynodex.order.dialog.Dialog_ios;
import com.zalrerio.cynodex.order.entity.Entity_designs;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_hire_designs_list extends BaseFragmentActivity {
    @Override
    public int getLayout() {
        return R.layout.activity_designs_list;
    }

    /**
     * What codes passed to HttpUtil so the replies can be told apart in _MyHandler; the switch
     * there only compiles while they differ from HttpUtil.get_designs_with_old_list.
     */
    private final int comfirm_designs = 0;
    private final int die_designs = 1;

    @ViewInject(R.id.lv)
    private ListView lv;
    @ViewInject(R.id.btn0)
    private Button btn0;
    @ViewInject(R.id.btn1)
    private Button btn1;

    private static final String ORDER_NO = "ORDER_NO";

    private Adapter_designs_list adapter;
    private String order_no = "";
    /**
     * The entity passed in by the caller; confirm and eliminate use its id and type even after the
     * list is replaced by the server's data.
     */
    private Entity_designs entity_designs;
    private List<Entity_designs> list = new ArrayList<>();

    private Dialog_ios dialog_weed_out, dialog_confirm;


    @Override
    public void init(Bundle savedInstanceState) {
        tb_ib_right.setVisibility(View.GONE);
        order_no = getIntent().getStringExtra(ORDER_NO);
        entity_designs = (Entity_designs) getIntent().getSerializableExtra("Entity_designs");
        // The list shows the passed entity at once, before the older versions arrive.
        list.add(entity_designs);
        // A type outside 1 to 4 leaves the title unset here, the button texts unset below and both
        // dialog messages empty.
        switch (entity_designs.getType()) {
            case 1:
                tb_tv.setText("平面图");
                break;
            case 2:
                tb_tv.setText("效果图");
                break;
            case 3:
                tb_tv.setText("下单图");
                break;
            case 4:
                tb_tv.setText("施工图");
                break;
        }
        adapter = new Adapter_designs_list(this);
        adapter.setData(list);
        lv.setAdapter(adapter);
        HttpUtil.getInstance(this).get_designs_with_old_list(_MyHandler, entity_designs.getId());
        // An is_comfirm of 1 hides both buttons and builds no dialogs, so myOnClick only runs for
        // other values.
        if (entity_designs.getIs_comfirm() == 1) {
            btn0.setVisibility(View.GONE);
            btn1.setVisibility(View.GONE);
        } else {
            String message0 = "", message1 = "";
            switch (entity_designs.getType()) {
                case 1:
                    btn0.setText("淘汰平面图");
                    btn1.setText("确认平面图");
                    message0 = "淘汰平面图？";
                    message1 = "确认平面图？";
                    break;
                case 2:
                    btn0.setText("淘汰效果图");
                    btn1.setText("确认效果图");
                    message0 = "淘汰效果图？";
                    message1 = "确认效果图？";
                    break;
                case 3:
                    btn0.setText("淘汰下单图");
                    btn1.setText("确认下单图");
                    message0 = "淘汰下单图？";
                    message1 = "确认下单图？";
                    break;
                case 4:
                    btn0.setText("淘汰施工图");
                    btn1.setText("确认施工图");
                    message0 = "淘汰施工图？";
                    message1 = "确认施工图？";
                    break;
            }
            // Built once with the type-specific message and shown from myOnClick; each runs its
            // request and then dismisses itself.
            dialog_weed_out = new Dialog_ios(Activity_hire_designs_list.this, message0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    die_designs();
                    dialog_weed_out.dismiss();
                }
            });
            dialog_confirm = new Dialog_ios(Activity_hire_designs_list.this, message1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing comfirm_designs as the what code routes the reply to the confirm
                    // case of _MyHandler.
                    HttpUtil.getInstance(Activity_hire_designs_list.this).comfirm_designs(_MyHandler, order_no, entity_designs.getId(), comfirm_designs);
                    dialog_confirm.dismiss();
                }
            });
        }
    }

    @OnClick({R.id.btn0, R.id.btn1})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn0:
                //淘汰
                switch (entity_designs.getIs_comfirm()) {
                    case 0:
                        //未评价
                        dialog_weed_out.show();
                        break;
                    case 2:
                        //已淘汰
                        showToast("该版本已淘汰");
                        break;
                }
                break;
            case R.id.btn1:
                //确认
                switch (entity_designs.getIs_comfirm()) {
                    case 0:
                        //未评价
                        dialog_confirm.show();
                        break;
                    case 2:
                        //已淘汰
                        showToast("该版本已淘汰，请等待服务商上传最新版本再进行确认");
                        break;
                }
                break;
        }
    }

    /**
     * 淘汰
     */
    private void die_designs() {
        // Posts order_no and designs_id to the eliminate endpoint, with the user id and token from
        // UserCache placed in the URL path; the reply arrives under the what code die_designs.
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_no", order_no);
        params.addBodyParameter("designs_id", entity_designs.getId() + "");
        HttpUtil.getInstance(this).post("Xdb/Orderdesignhire/die_designs/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" +
                UserCache.getInstance(this).getToken(), params, true, die_designs, _MyHandler);
    }

    /**
     * Receives the replies of the three requests started in this screen and dispatches them by
     * msg.what.
     */
    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpUtil.get_designs_with_old_list:
                    // Expects a JSONObject for this code; optJSONArray gives null when "data" is
                    // missing or is not an array.
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    JSONArray array = jsonObject.optJSONArray("data");
                    if (array == null) {
                        break;
                    }
                    // The parsed "data" array replaces the list, so the seeded entity stays only
                    // if the server returns it. A reply without "data" keeps the current list.
                    list = JSON.parseArray(array.toString(), Entity_designs.class);
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    break;
                case comfirm_designs:
                    switch (entity_designs.getType()) {
                        case 1:
                            showToast("确认平面图成功");
                            break;
                        case 2:
                            showToast("确认效果图成功");
                            break;
                        case 3:
                            showToast("确认下单图成功");
                            break;
                        case 4:
                            showToast("确认施工图成功");
                            break;
                    }
                    // The caller started this screen with request code 0 and can refresh on this
                    // result.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case die_designs:
                    switch (entity_designs.getType()) {
                        case 1:
                            showToast("淘汰平面图成功");
                            break;
                        case 2:
                            showToast("淘汰效果图成功");
                            break;
                        case 3:
                            showToast("淘汰下单图成功");
                            break;
                        case 4:
                            showToast("淘汰施工图成功");
                            break;
                    }
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    };

    /**
     * Both extras are read back in init; the entity travels as a Serializable extra and is cast
     * back to Entity_designs there.
     */
    public static void intent(Activity activity, String order_no, Entity_designs entity_designs) {
        Intent intent = new Intent(activity, Activity_hire_designs_list.class);
        intent.putExtra(ORDER_NO, order_no);
        intent.putExtra("Entity_designs", entity_designs);
        activity.startActivityForResult(intent, 0);
    }
}
