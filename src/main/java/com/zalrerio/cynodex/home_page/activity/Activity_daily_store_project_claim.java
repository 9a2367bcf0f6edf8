/*
 * Lets a user claim a new-store project by attaching pictures and a reason, after first checking
 * the user's service-provider record. On start it requests that record, and the reply's
 * check_status decides the screen: the join prompt, the claim form, or a redirect to the service
 * category screen. Three picture grids (plan, sketch, other) each launch a picker; the picked file
 * is uploaded, and the upload reply arrives in the shared handler under the same request code,
 * where it is added to that grid's list. Submitting joins each list's urls and names into
 * comma-separated strings and posts them with the reason and store id. A successful claim returns
 * RESULT_OK to the caller.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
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
import com.zalrerio.cynodex.user_center.entity.Entity_providers;
import com.zalrerio.cynodex.user_center.service_join.activity.Activity_new_design;
import com.zalrerio.cynodex.user_center.service_join.activity.Activity_service_category;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.MyLog;
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Activity_daily_store_project_claim extends BaseFragmentActivity {

    /**
     * Extra key written by intent() and read in init(); both sides must use this same constant.
     */
    private static final String NEW_SHOPS_ID = "new_shops_id";
    @ViewInject(R.id.mgv_plan)
    private MyGridView mgv_plan;
    @ViewInject(R.id.mgv_sketch)
    private MyGridView mgv_sketch;
    @ViewInject(R.id.mgv_other)
    private MyGridView mgv_other;
    @ViewInject(R.id.et_reason)
    private EditText et_reason;
    @ViewInject(R.id.btn_sure_claim)
    private Button btn_sure_claim;

    private Adapter_evaluate_picture adapter_plan;
    private List<Entity_accessory> list_plan = new ArrayList<>();
    private String imageAbsolutePath_plan;
    /**
     * Each pick code is used twice: as the activity request code for the picker and as the handler
     * message code for that picture's upload reply. Codes 0 to 5 must therefore stay different
     * from PROVIDER_INDEX and SURE_CLAIM_INDEX.
     */
    private final int requestCode_plan = 0;
    private final int requestCode_plan_delete = 1;

    private Adapter_evaluate_picture adapter_sketch;
    private List<Entity_accessory> list_sketch = new ArrayList<>();
    private String imageAbsolutePath_sketch;
    private final int requestCode_sketch = 2;
    private final int requestCode_sketch_delete = 3;

    private Adapter_evaluate_picture adapter_other;
    private List<Entity_accessory> list_other = new ArrayList<>();
    private String imageAbsolutePath_other;
    private final int requestCode_other = 4;
    private final int requestCode_other_delete = 5;

    /**
     * Stays 0 when the launching intent carries no extra.
     */
    private int new_shops_id;
    /**
     * Set only when the provider reply is parsed in the handler; the join button reads its
     * check_status.
     */
    private Entity_providers entity;
    /**
     * Handler message codes for the provider lookup and claim replies.
     */
    private static final int PROVIDER_INDEX = 6;
    private static final int SURE_CLAIM_INDEX = 7;
    @ViewInject(R.id.ll_noJoinService)
    private LinearLayout ll_noJoinService;
    @ViewInject(R.id.btn_join_service)
    private Button btn_join_service;
    @ViewInject(R.id.ll_write)
    private LinearLayout ll_write;

    @Override
    public int getLayout() {
        return R.layout.activity_daily_store_project_claim;
    }

    @Override public void init(Bundle savedInstanceState) {
        tb_ib_right.setVisibility(View.GONE);
        tb_tv.setText("每日新店项目认领");
        // getIntExtra falls back to 0 if the extra is absent.
        new_shops_id = getIntent().getIntExtra(NEW_SHOPS_ID, 0);
        // The provider reply, not this call, decides which section of the layout becomes visible.
        providers();

        // Each grid's adapter is given its list; the click handlers and upload replies below
        // change those same lists and then call notifyDataSetChanged.
        adapter_plan = new Adapter_evaluate_picture(this, 3);
        adapter_plan.setData(list_plan);
        mgv_plan.setAdapter(adapter_plan);

        adapter_sketch = new Adapter_evaluate_picture(this, 5);
        adapter_sketch.setData(list_sketch);
        mgv_sketch.setAdapter(adapter_sketch);

        adapter_other = new Adapter_evaluate_picture(this, 5);
        adapter_other.setData(list_other);
        mgv_other.setAdapter(adapter_other);
        setListener();
    }

    private void setListener() {
        mgv_plan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position one past the last picture is treated as the add cell. For example,
                // with 2 plan pictures, positions 0 and 1 open the viewer and position 2 opens the
                // picker.
                if (position == list_plan.size()) {
                    startActivityForResult(new Intent(Activity_daily_store_project_claim.this, Activity_add_one_picture.class), requestCode_plan);
                } else {
                    // The viewer gets the list and tapped index; its result under
                    // requestCode_plan_delete replaces list_plan's contents.
                    Activity_choose_picture_to_view.intent(Activity_daily_store_project_claim.this, (ArrayList) list_plan, position, requestCode_plan_delete);
                }

            }
        });
        mgv_plan.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long-press removes the picture at once but ignores the add cell. Returning true
                // consumes the long press, so no click follows it.
                if (position != list_plan.size()) {
                    list_plan.remove(position);
                    adapter_plan.notifyDataSetChanged();
                }
                return true;
            }
        });

        // Same add/view/remove pattern as the plan grid, using the sketch list and codes 2 and 3.
        mgv_sketch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == list_sketch.size()) {
                    startActivityForResult(new Intent(Activity_daily_store_project_claim.this, Activity_add_one_picture.class), requestCode_sketch);
                } else {
                    Activity_choose_picture_to_view.intent(Activity_daily_store_project_claim.this, (ArrayList) list_sketch, position, requestCode_sketch_delete);
                }
            }
        });
        mgv_sketch.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != list_sketch.size()) {
                    list_sketch.remove(position);
                    adapter_sketch.notifyDataSetChanged();
                }
                return true;
            }
        });

        // Same pattern again for the optional other pictures, using codes 4 and 5.
        mgv_other.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == list_other.size()) {
                    startActivityForResult(new Intent(Activity_daily_store_project_claim.this, Activity_add_one_picture.class), requestCode_other);
                } else {
                    Activity_choose_picture_to_view.intent(Activity_daily_store_project_claim.this, (ArrayList) list_other, position, requestCode_other_delete);
                }
            }
        });
        mgv_other.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != list_other.size()) {
                    list_other.remove(position);
                    adapter_other.notifyDataSetChanged();
                }
                return true;
            }
        });
    }

    @OnClick(value = {R.id.btn_join_service, R.id.btn_sure_claim})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_join_service:
                // Status 0 opens the sign-up screen with a settingMsg extra; any other status
                // opens the service category screen. This screen finishes in both cases.
                if (entity.getCheck_status() == 0) {
                    Intent intent = new Intent(Activity_daily_store_project_claim.this, Activity_new_design.class);
                    intent.putExtra("settingMsg", "入驻信息");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(Activity_daily_store_project_claim.this, Activity_service_category.class));
                }
                finish();
                break;
            case R.id.btn_sure_claim:
                // The reason is trimmed, but an empty reason is not blocked.
                String claimReason = et_reason.getText().toString().trim();
                StringBuilder planes_pics;
                StringBuilder planes_pics_alt;
                StringBuilder sketchs_pics;
                StringBuilder sketchs_pics_alt;
                StringBuilder other_pics;
                StringBuilder other_pics_alt;
                // Plan and sketch pictures are required. Other pictures are optional, and an empty
                // other list sends empty strings.
                if (list_plan.size() == 0) {
                    showToast("请添加平面图");
                } else if (list_sketch.size() == 0) {
                    showToast("请添加效果图");
                } else {
                    planes_pics = new StringBuilder();
                    planes_pics_alt = new StringBuilder();
                    // Only the first item is appended with no separator; later ones get a leading
                    // comma. For example, urls u1 and u2 with names n1 and n2 give "u1,u2" and
                    // "n1,n2", so entry i of the alt string belongs to entry i of the pics string.
                    for (int i = 0; i < list_plan.size(); i++) {
                        Entity_accessory entity_accessory = list_plan.get(i);
                        if (planes_pics.length() == 0) {
                            planes_pics.append(entity_accessory.getUrl());
                            planes_pics_alt.append(entity_accessory.getName());
                        } else {
                            planes_pics.append("," + entity_accessory.getUrl());
                            planes_pics_alt.append("," + entity_accessory.getName());
                        }
                    }
                    sketchs_pics = new StringBuilder();
                    sketchs_pics_alt = new StringBuilder();
                    // Same join for sketch pictures.
                    for (int i = 0; i < list_sketch.size(); i++) {
                        Entity_accessory entity_accessory = list_sketch.get(i);
                        if (sketchs_pics.length() == 0) {
                            sketchs_pics.append(entity_accessory.getUrl());
                            sketchs_pics_alt.append(entity_accessory.getName());
                        } else {
                            sketchs_pics.append("," + entity_accessory.getUrl());
                            sketchs_pics_alt.append("," + entity_accessory.getName());
                        }
                    }

                    other_pics = new StringBuilder();
                    other_pics_alt = new StringBuilder();
                    // Same join for other pictures; the loop body never runs when the list is
                    // empty.
                    for (int i = 0; i < list_other.size(); i++) {
                        Entity_accessory entity_accessory = list_other.get(i);
                        if (other_pics.length() == 0) {
                            other_pics.append(entity_accessory.getUrl());
                            other_pics_alt.append(entity_accessory.getName());
                        } else {
                            other_pics.append("," + entity_accessory.getUrl());
                            other_pics_alt.append("," + entity_accessory.getName());
                        }
                    }
                    MyLog.e(planes_pics.toString() + "\n" + planes_pics_alt.toString() + "\n"
                            + sketchs_pics.toString() + "\n" + sketchs_pics_alt.toString() + "\n"
                            + other_pics.toString() + "\n" + other_pics_alt.toString() + "\n"
                            + claimReason + "\n" + new_shops_id);
                    // Sends the joined strings in the same order as the parameter list of
                    // sure_claim.
                    sure_claim(planes_pics.toString(),
                            planes_pics_alt.toString(),
                            sketchs_pics.toString(),
                            sketchs_pics_alt.toString(),
                            other_pics.toString(),
                            other_pics_alt.toString(),
                            claimReason, new_shops_id);
                }
                break;
        }
    }

    /**
     * One handler receives the upload, provider lookup and claim replies, told apart by msg.what.
     */
    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case requestCode_plan:
                    // The upload reply's data object supplies the server url and name. The local
                    // path saved in onActivityResult is attached so the grid can show the file.
                    JSONObject res = ((JSONObject) msg.obj).optJSONObject("data");
                    Entity_accessory entity_accessory = new Entity_accessory();
                    entity_accessory.setUrl(res.optString("url"));
                    entity_accessory.setName(res.optString("name"));
                    entity_accessory.setFilePath(imageAbsolutePath_plan);
                    // Adding to list_plan makes the new picture appear before the add cell.
                    list_plan.add(entity_accessory);
                    adapter_plan.notifyDataSetChanged();
                    mgv_plan.setAdapter(adapter_plan);
                    break;
                case requestCode_sketch:
                    JSONObject res1 = ((JSONObject) msg.obj).optJSONObject("data");
                    Entity_accessory entity1 = new Entity_accessory();
                    entity1.setUrl(res1.optString("url"));
                    entity1.setName(res1.optString("name"));
                    entity1.setFilePath(imageAbsolutePath_sketch);
                    list_sketch.add(entity1);
                    adapter_sketch.notifyDataSetChanged();
                    mgv_sketch.setAdapter(adapter_sketch);
                    break;
                // The other grid uses the same handling with its own saved path.
                case requestCode_other:
                    JSONObject res2 = ((JSONObject) msg.obj).optJSONObject("data");
                    Entity_accessory entity2 = new Entity_accessory();
                    entity2.setUrl(res2.optString("url"));
                    entity2.setName(res2.optString("name"));
                    entity2.setFilePath(imageAbsolutePath_other);
                    list_other.add(entity2);
                    adapter_other.notifyDataSetChanged();
                    mgv_other.setAdapter(adapter_other);
                    break;
                // The claim succeeded, so the caller that started this screen through intent()
                // receives RESULT_OK.
                case SURE_CLAIM_INDEX:
                    setResult(RESULT_OK, new Intent());
                    finish();
                    break;
                case PROVIDER_INDEX:
                    JSONObject res3 = ((JSONObject) msg.obj).optJSONObject("data");
                    // fastjson maps the data object onto Entity_providers.
                    entity = JSON.parseObject(res3.toString(), Entity_providers.class);
                    // Status 0 shows the join prompt and status 2 shows the claim form. Statuses 1
                    // and 3 show a toast, open the service category screen and close this one. Any
                    // other value makes no section visible here.
                    if (entity.getCheck_status() == 0) {
                        ll_noJoinService.setVisibility(View.VISIBLE);
                    } else if (entity.getCheck_status() == 1) {
                        showToast("服务商审核中，无法认领!");
                        startActivity(new Intent(Activity_daily_store_project_claim.this, Activity_service_category.class));
                        finish();
                    } else if (entity.getCheck_status() == 2) {
                        ll_write.setVisibility(View.VISIBLE);
                    } else if (entity.getCheck_status() == 3) {
                        showToast("服务商被驳回，无法认领！");
                        startActivity(new Intent(Activity_daily_store_project_claim.this, Activity_service_category.class));
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 9999 reloads the provider record on RESULT_OK; any other result closes this
        // screen.
        if (requestCode == 9999) {
            if (resultCode == RESULT_OK) {
                providers();
            } else {
                finish();
            }
            return;
        }
        // Cancelled picker or viewer results are ignored, leaving the lists unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestCode_plan:
                    // The path is kept in a field so the upload reply handler can attach it to the
                    // new entry.
                    imageAbsolutePath_plan = data.getStringExtra("imageAbsolutePath");
                    // The upload reply is tagged requestCode_plan, so the handler's plan case adds
                    // the result.
                    HttpUtil.getInstance(this).upload_single(_MyHandler, imageAbsolutePath_plan, 1, requestCode_plan);
                    break;
                case requestCode_plan_delete:
                    // The viewer returns the whole remaining list under this key. Clearing and
                    // refilling keeps the same list object that the adapter was given.
                    list_plan.clear();
                    list_plan.addAll((List<Entity_accessory>) data.getSerializableExtra("List<Entity_accessory>"));
                    adapter_plan.notifyDataSetChanged();
                    break;
                case requestCode_sketch:
                    imageAbsolutePath_sketch = data.getStringExtra("imageAbsolutePath");
                    HttpUtil.getInstance(this).upload_single(_MyHandler, imageAbsolutePath_sketch, 1, requestCode_sketch);
                    break;
                case requestCode_sketch_delete:
                    list_sketch.clear();
                    list_sketch.addAll((List<Entity_accessory>) data.getSerializableExtra("List<Entity_accessory>"));
                    adapter_sketch.notifyDataSetChanged();
                    break;
                case requestCode_other:
                    imageAbsolutePath_other = data.getStringExtra("imageAbsolutePath");
                    HttpUtil.getInstance(this).upload_single(_MyHandler, imageAbsolutePath_other, 1, requestCode_other);
                    break;
                case requestCode_other_delete:
                    list_other.clear();
                    list_other.addAll((List<Entity_accessory>) data.getSerializableExtra("List<Entity_accessory>"));
                    adapter_other.notifyDataSetChanged();
                    break;
            }
        }
    }

    //服务商详情
    private void providers() {
        // GET request with the user id and token in the path; its reply arrives as PROVIDER_INDEX.
        HttpUtil.getInstance(this).get("Providers/Register/index/user_id/" + UserCache.getInstance(this).getUserId()
                        + "/token/" + UserCache.getInstance(this).getToken(),
                null,
                true,
                PROVIDER_INDEX,
                _MyHandler);
    }


    //认领
    private void sure_claim(String planes_pics, String planes_pics_alt, String sketchs_pics, String sketchs_pics_alt, String other_pics, String otherPics_alt, String claimReason, int new_shops_id) {
        // Form body for the claim; the numeric store id is sent as text.
        RequestParams params = new RequestParams();
        params.addBodyParameter("planes_pics", planes_pics);
        params.addBodyParameter("planes_pics_alt", planes_pics_alt);
        params.addBodyParameter("sketchs_pics", sketchs_pics);
        params.addBodyParameter("sketchs_pics_alt", sketchs_pics_alt);
        params.addBodyParameter("other_pics", other_pics);
        params.addBodyParameter("other_pics_alt", otherPics_alt);
        params.addBodyParameter("claim_reason", claimReason);
        params.addBodyParameter("new_shops_id", "" + new_shops_id);

        // POST request with the user id and token in the path; its reply arrives in the handler as
        // SURE_CLAIM_INDEX.
        HttpUtil.getInstance(this).post("Xdb/Newshops/claim/user_id/" + UserCache.getInstance(this).getUserId()
                        + "/token/" + UserCache.getInstance(this).getToken(),
                params,
                true,
                SURE_CLAIM_INDEX,
                _MyHandler);
    }


    /**
     * Starts the claim screen for a result, so the caller learns of a successful claim in its
     * onActivityResult under requestCode.
     */
    public static void intent(Activity context, int new_shops_id, int requestCode) {
        Intent intent = new Intent(context, Activity_daily_store_project_claim.class);
        intent.putExtra(NEW_SHOPS_ID, new_shops_id);
        context.startActivityForResult(intent, requestCode);
    }
}
