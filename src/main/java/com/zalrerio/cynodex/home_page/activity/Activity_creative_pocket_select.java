/*
 * Lets the user pick cases from their creative pocket and hands them back to the caller as
 * accessory entries. The caller passes its already chosen accessories through intent(), and each
 * page that index() loads is matched against them so those rows start selected. Tapping a row
 * toggles that case's selected flag and keeps selected_quantity in step. The preview button works
 * only with exactly one selection. The confirm button turns every selected loaded case into an
 * Entity_accessory and returns the list with RESULT_OK. Labels, paging and pull-to-refresh use the
 * same p, max_page, isUp and attr_value rules as Activity_creative_pocket_home.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home_page.adapter.Adapter_cph_label;
import com.zalrerio.cynodex.home_page.adapter.Adapter_cps_originality;
import com.zalrerio.cynodex.home_page.entity.Entity_accessory;
import com.zalrerio.cynodex.home_page.entity.Entity_case;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.utils.DateUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.ToastUtil;
import com.zalrerio.cynodex.widget.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能：创意袋选择
 */
public class Activity_creative_pocket_select extends BaseFragmentActivity {

    @ViewInject(R.id.mgv)
    private MyGridView mgv;

    @ViewInject(R.id.ptr)
    private PullToRefreshGridView ptr;

    @ViewInject(R.id.tv_search_empty)
    private TextView tv_search_empty;

    /**
     * Made non-clickable in init; updatePreview enables it only when exactly one case is selected.
     */
    @ViewInject(R.id.tv_preview)
    private TextView tv_preview;

    private Adapter_cph_label adapter_cph_label;

    /**
     * Gets "全部" once in init, and the labels response appends to it without clearing it.
     */
    private List<String> labels = new ArrayList<String>();

    private int selected = 0;

    /**
     * Request codes: HttpUtil is given these, and they come back as msg.what, where _MyHandler's
     * switch uses them to choose the parser.
     */
    private final int get_list = 0;//标签

    private final int index = 1;//文件列表

    /**
     * Next page to request: the server's page plus one after each index response, or 1 to restart
     * the list and its selection count.
     */
    private int p = 1;//分页数

    /**
     * Stays -1 until the first index response, so an early pull-up shows the no-more-data toast.
     */
    private int max_page = -1;//最大页数

    private boolean isUp = false;//是否是上拉

    private Adapter_cps_originality adapter;

    private String attr_value = "";//文件列表所需标签

    /**
     * Loaded cases, each carrying its own selected flag. Taps, preview and confirm all read it by
     * position.
     */
    private List<Entity_case> list = new ArrayList<Entity_case>();

    /**
     * These are the cases the caller already picked. They are applied to the newly loaded rows
     * of every list response.
     */
    private List<Entity_accessory> list_selected = new ArrayList<Entity_accessory>();
    //已选的

    @ViewInject(R.id.tv_affirm)
    private TextView tv_affirm;//确定

    /**
     * Number of selected rows in list. A page-1 reload sets it back to 0, and both taps and
     * preselection change it.
     */
    private int selected_quantity = 0;//选择的数量

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("上传案例");
        tb_ib_right.setVisibility(View.GONE);

        // This can be null when the caller passed no list, and the handler checks for null before
        // matching. The key must equal the one used in intent().
        list_selected = (List<Entity_accessory>) getIntent().getSerializableExtra("List<Entity_accessory>");

        ptr.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_up));
        ptr.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        ptr.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.loosen));

        tv_preview.setClickable(false);

        // Added before the labels request, so "全部" stays at position 0.
        labels.add("全部");
        adapter_cph_label = new Adapter_cph_label(Activity_creative_pocket_select.this);
        mgv.setAdapter(adapter_cph_label);

        mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                attr_value = labels.get(position);
                if ("全部".equals(attr_value))
                    attr_value = "";
                p = 1;
                index();
                selected = position;
            }
        });

        adapter = new Adapter_cps_originality(Activity_creative_pocket_select.this);
        ptr.setAdapter(adapter);

        setListener();
        get_list();
        // Labels and the first page of cases are both requested here, so the case request does not
        // wait for the labels response.
        index();
    }

    private void setListener() {
        mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // The "全部" label maps to an empty filter. Setting p to 1 makes the response clear
                // list and reset selected_quantity.
                attr_value = labels.get(position);
                if ("全部".equals(attr_value))
                    attr_value = "";
                p = 1;
                index();
                selected = position;
            }
        });

        ptr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // Flips the tapped case and moves selected_quantity by one in the same direction,
                // then refreshes the preview button.
                if (list.get(position).isSelected()) {
                    list.get(position).setSelected(false);
                    selected_quantity--;
                } else {
                    list.get(position).setSelected(true);
                    selected_quantity++;
                }
                adapter.notifyDataSetChanged();
                updatePreview();
            }
        });

        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                isUp = false;
                // Pull-down restarts at page 1, which drops the current rows and their count on
                // response.
                p = 1;
                index();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                isUp = true;
                // Example: after the server answers page 2 with max_page 3, p is 3 and this
                // pull-up loads page 3; after that p is 4 and the toast shows.
                if (max_page >= p) {
                    index();
                } else {
                    ToastUtil.show(Activity_creative_pocket_select.this, "暂无更多数据");
                    // Message 99 matches no case in the switch, but handleMessage still calls
                    // onRefreshComplete, which stops the pull-up spinner.
                    _MyHandler.sendEmptyMessage(99);
                }
            }
        });
    }

    private void updatePreview() {
        // Preview needs exactly one selection; with 0 or with 2 or more selected, the button is
        // greyed and cannot be clicked.
        if (selected_quantity == 1) {
            tv_preview.setTextColor(getResources().getColor(R.color.font_color_3));
            tv_preview.setClickable(true);
        } else {
            tv_preview.setTextColor(getResources().getColor(R.color.font_color_9));
            tv_preview.setClickable(false);
        }
    }

    @OnClick({
            R.id.tv_preview//预览
            , R.id.tv_affirm//确定
    })
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_preview:
                // Opens the first selected case in list order; since preview is clickable only
                // with one selection, that is the only selected case.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelected()) {
                        Activity_case_home.intent(Activity_creative_pocket_select.this, list.get(i).getId());
                        return;
                    }
                }
                break;
            case R.id.tv_affirm:
                // At least one case must be selected before confirming.
                if (selected_quantity < 1) {
                    showToast("请选择案例");
                } else {
                    List<Entity_accessory> list_temp = new ArrayList<Entity_accessory>();
                    for (int i = 0; i < list.size(); i++) {
                        Entity_case entity_case = list.get(i);
                        if (entity_case.isSelected()) {
                            Entity_accessory entity = new Entity_accessory();
                            // Status 2 is the same status the handler checks when preselecting, so
                            // passing these entries back into intent() marks the same cases again.
                            entity.setStatus(2);
                            entity.setCaseId(entity_case.getId());
                            // The case thumbnail becomes the accessory's case URL.
                            entity.setCaseUrl(entity_case.getThumb());
                            list_temp.add(entity);
                        }
                    }
                    // The result is attached to the intent that launched this screen, under
                    // "accessories", and returned with RESULT_OK.
                    getIntent().putExtra("accessories", (Serializable) list_temp);
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
                break;
        }
    }

    private void get_list() {
        // The user id and token from UserCache go into the URL path; the response returns to
        // _MyHandler tagged get_list.
        HttpUtil.getInstance(Activity_creative_pocket_select.this).get
                ("xdb/creativepocket/get_list/user_id/" + UserCache.getInstance(Activity_creative_pocket_select.this).getUserId() +
                        "/token/" +
                        UserCache.getInstance(Activity_creative_pocket_select.this).getToken(),
                        null, true, get_list, _MyHandler);
    }

    private void index() {
        // Reads p and attr_value at call time, so callers must set them before calling.
        HttpUtil.getInstance(Activity_creative_pocket_select.this).get
                ("xdb/creativepocket/index/user_id/" + UserCache.getInstance(Activity_creative_pocket_select.this).getUserId() +
                        "/token/" + UserCache.getInstance(Activity_creative_pocket_select.this).getToken() + "/p/" + p +
                        "/attr_value/" + attr_value,
                        null, true, index, _MyHandler);
    }

    private MyHandler _MyHandler = new MyHandler(Activity_creative_pocket_select.this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message, including 99, so any pending refresh animation ends.
            ptr.onRefreshComplete();
            switch (msg.what) {
                case get_list:
                    List<String> labels_temp = JSON.parseArray(((JSONObject) msg.obj).
                            optJSONArray("data").toString(), String.class);
                    // Appends without clearing, so the "全部" added in init stays first.
                    labels.addAll(labels_temp);
                    adapter_cph_label.setData(labels);
                    adapter_cph_label.notifyDataSetChanged();
                    break;
                case index:
                    adapter_cph_label.setSelected(selected);
                    adapter_cph_label.notifyDataSetChanged();
                    if (!isUp) {
                        ptr.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最近更新:" +
                                DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
                    } else {
                        ptr.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("最近更新:" +
                                DateUtil.getInstance().getNowTime("yyyy年MM月dd日 HH:mm"));
                    }
                    JSONObject object = ((JSONObject) msg.obj).optJSONObject("data");
                    List<Entity_case> case_temp = JSON.parseArray(object.optJSONArray("creativepocket").toString(), Entity_case.class);
                    // A page-1 response replaces the rows, so the count restarts at 0 and the
                    // preselection below rebuilds it. Taps made on the dropped rows stop counting.
                    if (p == 1) {
                        list.clear();
                        selected_quantity = 0;
                    }
                    list.addAll(case_temp);

                    // This runs on every list response for the newly loaded rows. Only status-2
                    // entries are matched to rows by case id, and each newly marked row adds one
                    // to selected_quantity.
                    if (list_selected != null) {//把已选的选上
                        for (int i = 0; i < list_selected.size(); i++) {
                            Entity_accessory bean = list_selected.get(i);
                            if (bean.getStatus() == 2) {
                                for (int j = 0; j < case_temp.size(); j++) {
                                    // The !isSelected check keeps a row from being counted twice
                                    // when list_selected holds the same case id more than once.
                                    if (bean.getCaseId() == case_temp.get(j).getId() && !case_temp.get(j).isSelected()) {
                                        case_temp.get(j).setSelected(true);
                                        selected_quantity++;
                                    }
                                }
                            }
                        }
                    }

                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    // Re-evaluates the preview button, because preselection may have changed the
                    // count.
                    updatePreview();
                    // The server's page plus one becomes the next page to request, for example
                    // page 2 gives p 3.
                    p = object.optInt("page");
                    p++;
                    max_page = object.optInt("max_page");

                    // The empty view replaces the grid only when no cases are loaded; the return
                    // skips showing the grid again.
                    if (list.size() < 1) {
                        tv_search_empty.setVisibility(View.VISIBLE);
                        ptr.setVisibility(View.GONE);
                        return;
                    }
                    tv_search_empty.setVisibility(View.GONE);
                    ptr.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    public static void intent(Activity _this_, List<Entity_accessory> accessories) {
        // Starts the picker for a result under Activity_hire_us_new_design's request code. The
        // chosen accessories travel under the key that init reads back.
        Intent intent = new Intent(_this_, Activity_creative_pocket_select.class);
        intent.putExtra("List<Entity_accessory>", (Serializable) accessories);
        _this_.startActivityForResult(intent, Activity_hire_us_new_design.requestCode_Activity_creative_pocket_select);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_creative_pocket_select;
    }
}
