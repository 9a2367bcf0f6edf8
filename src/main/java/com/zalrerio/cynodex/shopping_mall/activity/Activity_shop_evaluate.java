/*
 * Collects a buyer's review of an order and posts it. intent() passes in the order number and the
 * ordered commodities, init binds those commodities to the list adapter, and each of the three
 * rating bars echoes its value into the text view beside it. On the button, myOnClick checks that
 * every commodity has review text and that all three ratings are above zero; docomment then
 * serialises everything and posts it. The reply reaches _MyHandler under docomment, which returns
 * RESULT_OK and closes the screen. Images for each commodity arrive through onActivityResult,
 * either as a replacement list or as a file path that is uploaded first, with position and
 * imageAbsolutePath carrying the target between the result and the upload reply.
 */
package com.zalrerio.cynodex.shopping_mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home_page.entity.Entity_accessory;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.shopping_mall.adapter.Adapter_shop_evaluate;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_commodity;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.widget.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城——发表评价
 */
public class Activity_shop_evaluate extends BaseFragmentActivity {

    /**
     * Extra key shared by intent() and init for the order number.
     */
    private static final String ORDER_NO = "ORDER_NO";
    @ViewInject(R.id.sv)
    private ScrollView sv;
    @ViewInject(R.id.rb0)
    private RatingBar rb0;
    @ViewInject(R.id.rb1)
    private RatingBar rb1;
    @ViewInject(R.id.rb2)
    private RatingBar rb2;
    @ViewInject(R.id.tv0)
    private TextView tv0;
    @ViewInject(R.id.tv1)
    private TextView tv1;
    @ViewInject(R.id.tv2)
    private TextView tv2;
    @ViewInject(R.id.btn)
    private Button btn;
    @ViewInject(R.id.mlv)
    private MyListView mlv;
    private Adapter_shop_evaluate adapter;
    private String order_no = "";
    /**
     * Commodities under review, shared with the adapter; each entity carries its own content,
     * grade and image list, which the adapter and onActivityResult fill in and docomment reads.
     */
    private List<Entity_commodity> list = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_shop_evaluate;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("发表评价");
        tb_ib_right.setVisibility(View.GONE);

        order_no = getIntent().getStringExtra(ORDER_NO);
        // The extra is keyed by the literal "List<Entity_commodity>", which must match the key
        // written in intent().
        list = (List<Entity_commodity>) getIntent().getSerializableExtra("List<Entity_commodity>");

        adapter = new Adapter_shop_evaluate(this);
        adapter.setData(list);
        mlv.setAdapter(adapter);

        setListener();
    }

    private void setListener() {
        rb0.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Shows the raw float, so a rating of 4 appears as "4.0".
                tv0.setText("" + rating);
            }
        });
        rb1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                tv1.setText("" + rating);
            }
        });
        rb2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                tv2.setText("" + rating);
            }
        });
    }

    @OnClick(R.id.btn)
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                boolean valid = true;
                // The loop does not stop early; one commodity whose content equals the empty
                // string is enough to block submission.
                for (int i = 0; i < list.size(); i++) {
                    if ("".equals(list.get(i).getEvaluation_content())) {
                        valid = false;
                    }
                }
                if (false == valid) {
                    showToast("请填写评价内容");
                } else {
                    // A rating of 0 on any bar means it was never set, so all three must be set
                    // before posting.
                    if(0 == rb0.getRating()||0 == rb1.getRating() || 0 == rb2.getRating()){
                        showToast("请给店铺评价");
                    }else {
                        // Argument order maps rb0, rb1 and rb2 to the description, service and
                        // logistics stars.
                        docomment(rb0.getRating(), rb1.getRating(), rb2.getRating());
                    }
                }
                break;
        }
    }

    /**
     * Index of the commodity that the latest image result targets; it is set in onActivityResult
     * and read again when the upload reply arrives.
     */
    private int position;
    private String imageAbsolutePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 98 returns a whole image list for the commodity at "position0"; the
                // existing list is cleared first so that the returned list replaces it instead of
                // being appended.
                case 98: {
                    position = data.getIntExtra("position0", 0);
                    list.get(position).getEvaluation_image().clear();
                    list.get(position).getEvaluation_image().addAll((List<Entity_accessory>) data.getSerializableExtra("List<Entity_accessory>"));
                    adapter.notifyDataSetChanged();
                    break;
                }
                // Request 99 returns one picked image path, which is only uploaded here; the
                // entity is added later, when the reply arrives under HttpUtil.upload_single.
                case 99: {
                    position = data.getIntExtra("position", 0);
                    imageAbsolutePath = data.getStringExtra("imageAbsolutePath");
                    HttpUtil.getInstance(Activity_shop_evaluate.this).upload_single(_MyHandler, imageAbsolutePath);
                    break;
                }
            }
        }
    }

    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case docomment: {
                    showToast("发表评价成功");
                    setResult(RESULT_OK);
                    finish();
                    break;
                }
                // single image upload result
                case HttpUtil.upload_single: {
                    // The reply's data object supplies the remote url, and the local path kept
                    // from request 99 is stored alongside it.
                    JSONObject jo = ((JSONObject) msg.obj).optJSONObject("data");
                    Entity_accessory entity_accessory = new Entity_accessory();
                    entity_accessory.setUrl(jo.optString("url"));
                    entity_accessory.setFilePath(imageAbsolutePath);
                    list.get(position).getEvaluation_image().add(entity_accessory);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };
    /**
     * Message code linking the post in docomment to the success branch of the handler.
     */
    private final int docomment = 0;

    /**
     * Builds one body holding the order number, the three stars and comment_lists, with one object
     * per commodity giving its grade, item id, content and pictures.
     */
    private void docomment(float description_star, float service_star, float logistics_star) {
        try {
            JSONObject main = new JSONObject();
            main.put("order_no", order_no);
            main.put("description_star", description_star);
            main.put("service_star", service_star);
            main.put("logistics_star", logistics_star);
            JSONArray ja = new JSONArray();

            for (int i = 0; i < list.size(); i++) {
                Entity_commodity entity_commodity = list.get(i);
                JSONObject jo = new JSONObject();
                jo.put("grade", entity_commodity.getEvaluation_grade());
                jo.put("itemId", entity_commodity.getItem_id());
                jo.put("content", entity_commodity.getEvaluation_content());

                StringBuilder sb = new StringBuilder();
                // Picture URLs are joined with a trailing comma: two images with urls a and b give
                // "a,b,", and no images give an empty string.
                for (int j = 0; j < entity_commodity.getEvaluation_image().size(); j++) {
                    sb.append(entity_commodity.getEvaluation_image().get(j).getUrl() + ",");
                }
                jo.put("pics", sb.toString());

                ja.put(jo);
            }
            main.put("comment_lists", ja);

            // User id and token travel in the URL path, while the JSON is sent as the post body.
            HttpUtil.getInstance(this).post("user/mallcomments/docomment" +
                            "/user_id/" + UserCache.getInstance(this).getUserId() +
                            "/token/" + UserCache.getInstance(this).getToken()
                    , main.toString(), true, docomment, _MyHandler);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void intent(Activity activity, List<Entity_commodity> list, String order_no) {
        Intent intent = new Intent(activity, Activity_shop_evaluate.class);
        intent.putExtra("List<Entity_commodity>", (Serializable) list);
        intent.putExtra(ORDER_NO, order_no);
        // Started for a result with request code 0, so the caller learns of a successful post
        // through RESULT_OK.
        activity.startActivityForResult(intent, 0);
    }

}
