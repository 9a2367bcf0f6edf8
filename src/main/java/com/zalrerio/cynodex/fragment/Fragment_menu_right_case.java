/*
 * Shows the right slide-out menu of attribute filters for the category picked in the left
 * service-provider menu. The left fragment assigns entity and calls refresh, and _MyHandler turns
 * each attribute's value strings into selectable Entity_category items, preselecting some.
 * Pressing the button joins the selected values into an attribute string on the host's company
 * list, reloads that list and closes the menu. It reads and clears the static
 * Activity_main.industry_child_name and industry_child_id, so a preset industry is applied once.
 */
package com.zalrerio.cynodex.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_main;
import com.zalrerio.cynodex.activity.CompanyListActivity;
import com.zalrerio.cynodex.entity.Entity_category;
import com.zalrerio.cynodex.entity.Entity_xdb_sideslip_left_category;
import com.zalrerio.cynodex.entity.Entity_xdb_sideslip_right_category;
import com.zalrerio.cynodex.home_page.adapter.Adapter_menu_right;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_menu_right_case extends Fragment {
    @ViewInject(R.id.tv)
    private TextView tv;
    @ViewInject(R.id.btn)
    private Button btn;
    @ViewInject(m.xin.com.cynodex.R.id.lv)
    private ListView lv;

    private View mView;
    private Adapter_menu_right adapter;
    /**
     * Set by the left menu before each refresh; refresh and the reply handler both read it, so it
     * must not be null when they run.
     */
    public Entity_xdb_sideslip_left_category entity;
    /**
     * Replaced by each reply; the button handler reads the selections held in its values lists.
     */
    private List<Entity_xdb_sideslip_right_category> list = new ArrayList<>();
    private CompanyListActivity activity_main;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            initView(inflater, container);
        }
        return mView;
    }

    /**
     * The cast means the host must be a CompanyListActivity; the button handler uses it to reach
     * the company list and the menu.
     */
    private void initView(LayoutInflater inflater, ViewGroup container) {
        activity_main = (CompanyListActivity) getActivity();
        mView = inflater.inflate(R.layout.fragment_menu_right, container, false);
        ViewUtils.inject(this, mView);

        adapter = new Adapter_menu_right(getActivity());
        lv.setAdapter(adapter);
    }

    /**
     * A cat_id of 0 or below sends no request, so the list still shows the previous category's
     * attributes.
     */
    public void refresh() {
        if (entity.cat_id > 0)
            HttpUtil.getInstance(getActivity()).get_attributes_company(_MyHandler,entity.cat_id);
    }


    private MyHandler _MyHandler = new MyHandler(getActivity()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HttpUtil.get_attributes_company) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                // Expects a data object holding an attributes array; if either is missing, the
                // next line throws.
                JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("attributes");
                list = JSON.parseArray(jsonArray.toString(), Entity_xdb_sideslip_right_category.class);
                for (int i = 0; i < list.size(); i++) {
                    List<String> value = list.get(i).value;
                    // Each value string becomes its own selectable item, appended to that
                    // attribute's values in the order the server sent them.
                    for (int j = 0; j < value.size(); j++) {
                        Entity_category entity_category = new Entity_category();
                        entity_category.setName(value.get(j));
                        // When the chosen category's attr_value is "个人", the values "新店设计" and
                        // "个人" start selected wherever they appear.
                        if("个人".equals(entity.attr_value) )
                        {
                            if("新店设计".equals(entity_category.getName()))
                            {
                                entity_category.setSelected(true);
                            }
                            if("个人".equals(entity_category.getName()))
                            {
                                entity_category.setSelected(true);
                            }
                        }


                        list.get(i).values.add(entity_category);
                        if(!TextUtils.isEmpty(Activity_main.industry_child_name))
                        {
                            // values.get(j) is the item just added only if values held nothing
                            // before this loop.
                            if(Activity_main.industry_child_name.equals(list.get(i).values.get(j).getName()))
                            {
                                list.get(i).values.get(j).setSelected(true);
                                // The preset name is cleared on its first match, so later
                                // attributes with the same value stay unselected and the preset is
                                // not applied again.
                                Activity_main.industry_child_id = 0;
                                Activity_main.industry_child_name = "";
                            }
                        }
                    }
                }
                adapter.setData(list);
                adapter.notifyDataSetChanged();

            }
        }
    };

    @OnClick({R.id.btn})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                // Selected values are joined as id:name pairs with ";" between them. With value A
                // selected under attribute id 3 and value B under id 7, attr_str becomes
                // "3:A;7:B". If nothing is selected the string is empty, and the reload then runs
                // with no attribute filter.
                if (list.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < list.size(); i++) {
                                List<Entity_category> values = list.get(i).values;
                                for (int j = 0; j < values.size(); j++) {
                                    Entity_category entity_category = values.get(j);
                                    if (entity_category.isSelected()) {
                                        if (builder.length() == 0) {
                                            builder.append(list.get(i).id + ":" + entity_category.getName());
                                        } else {
                                            builder.append(";" + list.get(i).id + ":" + entity_category.getName());
                                        }
                                    }
                                }
                    }

                    activity_main.fragment_company_list.attr_str = builder.toString();
                    activity_main.fragment_company_list.onFirstUserVisible();
                }
                // The menu closes even when no attributes are loaded; in that case attr_str and
                // the company list are left as they were.
                activity_main.menu.showContent();
                break;
        }
    }
}
