/*
 * Lets the user pick an industry in two levels: the parent categories are loaded into a list, and
 * choosing one fills a grid with its sub-categories. When the chosen parent has no sub-categories,
 * or when a grid entry is tapped, a set_cur_industry request is sent. Both the category list and
 * the set_cur_industry request reply to the same handler, which tells them apart by message code.
 * When the set_cur_industry reply arrives, the industry is saved to UserCache, the selection is
 * written into static fields of Activity_main, that activity is started, and this one finishes.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_main;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.entity.Entity_category;
import com.zalrerio.cynodex.home_page.adapter.Adapter_all_industry;
import com.zalrerio.cynodex.home_page.adapter.Adapter_all_industry_child;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_all_industry_child extends BaseFragmentActivity {


    @ViewInject(R.id.gv_current_industry)
    private GridView gv_current_industry;

    /**
     * These two message codes tell the two replies apart in handleMessage, so they must stay
     * distinct; both are compile-time constants, which lets them serve as case labels.
     */
    private static final int SERVICE_INDUSTRY_INDEX = 0;
    private final int set_cur_industry = 1;
    @ViewInject(R.id.lv_industry)
    private ListView lv_industry;

    private Adapter_all_industry adapter_all_industry;
    private Adapter_all_industry_child adapter_all_industry_child;

    @Override
    public int getLayout() {
        return R.layout.activity_all_industry_child;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tb_ib_right.setVisibility(View.GONE);
        tb_tv.setText("全部行业");
        adapter_all_industry=new Adapter_all_industry(this);
        lv_industry.setAdapter(adapter_all_industry);
        adapter_all_industry.setOnItemIndustrySelectListener(new Adapter_all_industry.OnItemIndustrySelectListener() {
            @Override
            public void onItemIndustrySelect(int position) {
                // sCat is kept so that a later grid tap can read the sub-category values and id
                // that are shown right now.
                sCat = list_category.get(position).getSub_cat();
                adapter_all_industry_child.setData(list_category.get(position).getSub_cat().value);
                adapter_all_industry_child.notifyDataSetChanged();
                industry_id = list_category.get(position).getId();
                industry_name = list_category.get(position).getIndustry_name();
                // A parent with no sub-categories is committed at once, because its grid is empty
                // and offers nothing to tap; in that case industry_child_id and
                // industry_child_name keep their previous values (0 and null if never set).
                if (list_category.get(position).getSub_cat().value.size() == 0) {
                    industry_id = list_category.get(position).getId();
                    HttpUtil.getInstance(Activity_all_industry_child.this).set_cur_industry(_MyHandler, industry_id, set_cur_industry, true);
                }
            }
        });
        adapter_all_industry_child=new Adapter_all_industry_child(this);
        gv_current_industry.setAdapter(adapter_all_industry_child);
        get_industry();
    }

    /**
     * Holds the sub-category group of the last selected parent; it is written in
     * onItemIndustrySelect and read by the grid click handler.
     */
    private Entity_category.sub_cat sCat;


    @OnItemClick(R.id.gv_current_industry)
    private void onIndustryItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position indexes sCat.value, which is the same list handed to the grid adapter
        // on selection; the child id comes from the group as a whole, so every entry in one group
        // yields the same id.
        industry_child_name = sCat.value.get(position);
        industry_child_id = sCat.id;
        // Only industry_id is sent with the request; the child id and name travel to Activity_main
        // through its static fields once the reply arrives.
        HttpUtil.getInstance(this).set_cur_industry(_MyHandler, industry_id, set_cur_industry, true);
    }

    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SERVICE_INDUSTRY_INDEX:
                    // The reply is expected to be a JSONObject whose "data" array holds the
                    // categories; fastjson turns it into Entity_category objects, and these back
                    // both the list adapter and the later lookups by position.
                    JSONObject data = (JSONObject) msg.obj;
                    JSONArray array = data.optJSONArray("data");
                    list_category = JSON.parseArray(array.toString(), Entity_category.class);
                    adapter_all_industry.setData(list_category);
                    adapter_all_industry.notifyDataSetChanged();
                    break;

                case set_cur_industry:
                    // The industry is written to the cache and the static fields of Activity_main
                    // are filled before startActivity, so the main screen already finds the new
                    // selection when it runs.
                    UserCache.getInstance(Activity_all_industry_child.this).setIndustryId(industry_id);
                    UserCache.getInstance(Activity_all_industry_child.this).saveObject("industry_name", industry_name);

                    Intent intent = new Intent(Activity_all_industry_child.this, Activity_main.class);


                    Activity_main.industry_name = industry_name;
                    Activity_main.industry_child_id = industry_child_id;
                    Activity_main.industry_child_name = industry_child_name;

                    Activity_main.isChooseAllIndustry = true;
                    Activity_main.isSetIndustry = true;//标记用户是否通过全部行业进行了选择

                    startActivity(intent);
                    finish();

                    break;
                default:
                    break;

            }

        }

    };


    private int industry_id;
    private String industry_name;
    private int industry_child_id;
    private String industry_child_name;


    private List<Entity_category> list_category;

    /**
     * Sends the category request with no parameters, passing SERVICE_INDUSTRY_INDEX so that the
     * reply is routed to the list-filling branch of the handler.
     */
    private void get_industry() {

        HttpUtil.getInstance(this).get("Util/Industry/get_industry_cat_list", null, true, SERVICE_INDUSTRY_INDEX, _MyHandler);
    }


}
