/*
 * Loads the design drafts for one marketing-plan order and lets the user reject or confirm a
 * draft, each after a confirmation dialog. init reads the order number and designs id from the
 * intent and requests the list, and the handler fills the adapter and decides whether the two
 * buttons stay visible. Only the first entry's is_comfirm value drives the buttons: 0 opens a
 * dialog, 2 shows a toast, and 1 hides both buttons. When a reject or confirm response reaches the
 * handler, the screen sets RESULT_OK and closes, returning to a caller that started it with
 * request code 0.
 */
package com.zalrerio.cynodex.order.activity_marketing_plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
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

public class Activity_marketing_plan_designs_list extends BaseFragmentActivity {
    @ViewInject(R.id.lv)
    private ListView lv;
    @ViewInject(R.id.btn0)
    private Button btn0;
    @ViewInject(R.id.btn1)
    private Button btn1;

    private Adapter_designs_list adapter;
    /**
     * Both dialogs are built once in init; each one's click sends its request and then dismisses
     * that dialog.
     */
    private Dialog_ios dialog_weed_out, dialog_confirm;//淘汰与确认的dialog

    /**
     * Extra keys used by the intent method; init reads the same literal strings.
     */
    private static final String ORDER_NO = "ORDER_NO";
    private static final String DESIGNS_ID = "DESIGNS_ID";
    private String order_no = "";
    private int designs_id;
    private List<Entity_designs> list = new ArrayList<>();

    /**
     * Message codes handed to HttpUtil.get so the handler can tell the reject and confirm
     * responses apart; they share one switch with HttpUtil.get_designs_with_old_list, so all three
     * must differ.
     */
    private final int die_market_plan_designs = 1;
    private final int comfirm_market_plan_designs = 2;

    @Override
    public int getLayout() {
        return R.layout.activity_designs_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("设计稿");
        tb_ib_right.setVisibility(View.GONE);

        // A missing extra gives null for the order number and 0 for the designs id.
        order_no = getIntent().getStringExtra("ORDER_NO");
        designs_id = getIntent().getIntExtra("DESIGNS_ID", 0);

        adapter = new Adapter_designs_list(this);
        lv.setAdapter(adapter);

        dialog_weed_out = new Dialog_ios(this, "淘汰设计稿？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                die_market_plan_designs();
                dialog_weed_out.dismiss();
            }
        });
        dialog_confirm = new Dialog_ios(this, "确认设计稿？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comfirm_market_plan_designs();
                dialog_confirm.dismiss();
            }
        });

        // Sent after the adapter is set up, since the response handler writes into the adapter.
        HttpUtil.getInstance(this).get_designs_with_old_list(_MyHandler, designs_id);
    }

    @OnClick({R.id.btn0, R.id.btn1})
    private void myOnClick(View v) {
        // Until the list has loaded the buttons do nothing, which also keeps list.get(0) below
        // from running on an empty list.
        if (list.isEmpty()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn0:
                // Only the first entry is checked; a value other than 0 or 2 matches no case and
                // the click does nothing.
                switch (list.get(0).getIs_comfirm()) {
                    case 2:
                        showToast("该版本已淘汰");
                        break;
                    case 0:
                        dialog_weed_out.show();
                        break;
                }
                break;
            case R.id.btn1:
                switch (list.get(0).getIs_comfirm()) {
                    case 0:
                        dialog_confirm.show();
                        break;
                    case 2:
                        showToast("该版本已淘汰，请等待服务商上传最新版本再进行确认");
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void die_market_plan_designs() {
        // The user id and token from UserCache and the order number go into the path; the response
        // returns to _MyHandler with what set to die_market_plan_designs.
        HttpUtil.getInstance(this).get("Xdb/Order/die_market_plan_designs/user_id/" + UserCache.getInstance(this).getUserId() + "/token/"
                + UserCache.getInstance(this).getToken() + "/order_no/" + order_no, null, true, die_market_plan_designs, _MyHandler);
    }

    private void comfirm_market_plan_designs() {
        HttpUtil.getInstance(this).get("Xdb/Order/comfirm_market_plan_designs/user_id/" + UserCache.getInstance(this).getUserId() + "/token/"
                + UserCache.getInstance(this).getToken() + "/order_no/" + order_no, null, true, comfirm_market_plan_designs, _MyHandler);
    }

    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            // The base handler runs first for every message, before the cases below.
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpUtil.get_designs_with_old_list:
                    // A response without a data array leaves the list, adapter and buttons as they
                    // were.
                    JSONArray jsonArray = ((JSONObject) msg.obj).optJSONArray("data");
                    if (jsonArray == null) {
                        break;
                    }
                    // The parsed list replaces the field, so later button clicks read these new
                    // entries.
                    list = JSON.parseArray(jsonArray.toString(), Entity_designs.class);
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    // Already confirmed: no further actions available
                    if (list.get(0).getIs_comfirm() != 1) {
                        // For is_comfirm 0 or 2 both buttons stay visible with these labels; the
                        // click handler then picks a dialog or a toast.
                        btn0.setText("淘汰设计稿");
                        btn1.setText("确认设计稿");
                    } else {
                        btn0.setVisibility(View.GONE);
                        btn1.setVisibility(View.GONE);
                    }
                    break;
                case die_market_plan_designs:
                    showToast("淘汰设计稿成功");
                    // RESULT_OK carries no data, so the caller learns only that the draft state
                    // changed.
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                case comfirm_market_plan_designs:
                    showToast("确认设计稿成功");
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        }
    };

    public static void intent(Activity activity, String order_no, int designs_id) {
        Intent intent = new Intent(activity, Activity_marketing_plan_designs_list.class);
        intent.putExtra(ORDER_NO, order_no);
        intent.putExtra(DESIGNS_ID, designs_id);
        // Request code 0 lets the caller's onActivityResult tell this screen's result apart.
        activity.startActivityForResult(intent, 0);
    }
}
