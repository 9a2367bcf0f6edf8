/*
 * Shows the items of one order so the user can add follow-up review text and images, then submits
 * them all at once. init() loads the order's items from the server, and the adapter edits the same
 * Entity_commodity objects in place. Picked images come back through onActivityResult: request 99
 * uploads an image and request 98 replaces an item's image list. Every server reply arrives in
 * _MyHandler, which fills the list, attaches uploaded images or closes the screen after a
 * successful submit.
 */
package com.zalrerio.cynodex.shopping_mall.activity;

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
import com.zalrerio.cynodex.home_page.entity.Entity_accessory;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.shopping_mall.adapter.Adapter_shop_additional_evaluation;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_commodity;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺-追加评价
 */

public class Activity_shop_additional_evaluation extends BaseFragmentActivity {
    /**
     * Intent extra key that intent() writes and init() reads to get the order number.
     */
    private static final String ORDER_NO = "ORDER_NO";
    @ViewInject(R.id.lv)
    private ListView lv;
    @ViewInject(R.id.btn)
    private Button btn;
    private Adapter_shop_additional_evaluation adapter;
    private String order_no = "";
    /**
     * Starts empty so the adapter has data before the first reply; the append_comment reply
     * replaces it as a whole.
     */
    private List<Entity_commodity> list = new ArrayList<>();
    /**
     * Item index and local path of the image being uploaded, set on request 99 and read when the
     * upload reply arrives to attach the image to that item.
     */
    private int position;
    private String imageAbsolutePath;
    @Override
    public int getLayout() {
        return R.layout.activity_shop_additional_evaluation;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("追加评价");
        tb_ib_right.setVisibility(View.GONE);

        order_no = getIntent().getStringExtra(ORDER_NO);
        adapter = new Adapter_shop_additional_evaluation(this);
        adapter.setData(list);
        lv.setAdapter(adapter);

        // Loads the order's items; the reply is handled in the append_comment branch of
        // _MyHandler.
        append_comment();
    }

    @OnClick({R.id.btn})
    private void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn:
                // An item counts as unfilled only when its content equals the empty string, and
                // one such item blocks submitting the whole order.
                boolean valid = true;
                for (int i = 0; i < list.size(); i++) {
                    if ("".equals(list.get(i).getEvaluation_content())) {
                        valid = false;
                    }
                }
                if (!valid) {
                    showToast("请填写评价内容");
                } else {
                    do_append_comment();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // Request 98 returns the full edited image list for the item at extra position0,
                // so that item's images are replaced, not added to.
                case 98:
                    position = data.getIntExtra("position0", 0);
                    list.get(position).getEvaluation_image().clear();
                    list.get(position).getEvaluation_image().addAll((List<Entity_accessory>) data.getSerializableExtra("List<Entity_accessory>"));
                    adapter.notifyDataSetChanged();
                    break;
                // Request 99 returns one newly picked image, which is uploaded first and added to
                // the item only when the upload reply arrives.
                case 99:
                    position = data.getIntExtra("position", 0);
                    imageAbsolutePath = data.getStringExtra("imageAbsolutePath");
                    HttpUtil.getInstance(this).upload_single(_MyHandler, imageAbsolutePath);
                    break;
            }
        }
    }

    private void append_comment() {
        HttpUtil.getInstance(this).get("user/mallcomments/append_comment/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" +
                UserCache.getInstance(this).getToken() + "/order_no/" + order_no, null, true, append_comment, _MyHandler);
    }

    /**
     * Builds {order_no, comment_lists:[{itemId, content, pics}]} with one entry per item in list
     * order.
     */
    private void do_append_comment() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("order_no", order_no);
            JSONArray array = new JSONArray();

            for (int i = 0; i < list.size(); i++) {
                Entity_commodity entity = list.get(i);
                JSONObject object = new JSONObject();
                object.put("itemId", entity.getItem_id());
                object.put("content", entity.getEvaluation_content());

                // Each URL is followed by a comma, so images u1 and u2 give "u1,u2," and an item
                // without images sends an empty string.
                StringBuilder builder = new StringBuilder();
                for (int j = 0; j < entity.getEvaluation_image().size(); j++) {
                    builder.append(entity.getEvaluation_image().get(j).getUrl() + ",");
                }
                object.put("pics", builder.toString());
                array.put(object);
            }
            obj.put("comment_lists", array);
            HttpUtil.getInstance(this).post("user/mallcomments/do_append_comment/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" +
                            UserCache.getInstance(this).getToken(),
                    obj.toString(), true, do_append_comment, _MyHandler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void intent(Activity activity, String order_no) {
        Intent intent = new Intent(activity, Activity_shop_additional_evaluation.class);
        intent.putExtra(ORDER_NO, order_no);
        // The caller gets RESULT_OK only after the submit reply arrives, when the handler sets it
        // and finishes.
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Message codes handed to HttpUtil and matched in the handler's switch.
     */
    private final int append_comment = 0, do_append_comment = 1;
    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case append_comment:
                    // The new list replaces the old reference, so it must also be passed to the
                    // adapter with setData.
                    JSONArray array = ((JSONObject) msg.obj).optJSONObject("data").optJSONArray("comment_lists");
                    list = JSON.parseArray(array.toString(), Entity_commodity.class);
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    break;
                case do_append_comment:
                    showToast("追加评价成功");
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                // Adds the uploaded image with its server URL for submission and its local path,
                // to the item chosen on request 99.
                case HttpUtil.upload_single:
                    JSONObject data = ((JSONObject) msg.obj).optJSONObject("data");
                    Entity_accessory accessory = new Entity_accessory();
                    accessory.setUrl(data.optString("url"));
                    accessory.setFilePath(imageAbsolutePath);
                    list.get(position).getEvaluation_image().add(accessory);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
}
