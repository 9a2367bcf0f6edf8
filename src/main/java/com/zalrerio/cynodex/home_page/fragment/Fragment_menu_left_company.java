/*
 * The fragment is a side menu listing industry categories for the case library. It inflates its
 * view once and reuses it, then asks HttpUtil for the categories. The reply reaches _MyHandler,
 * which parses it into list and hands that list to the adapter. When the host is
 * Activity_case_list, the category whose name equals the host entity's name starts selected.
 * Tapping a row makes it the only selected one, and tapping the search field opens
 * Activity_search.
 */
package com.zalrerio.cynodex.home_page.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.adapter.Adapter_menu_left;
import com.zalrerio.cynodex.entity.Entity_xdb_sideslip_left_category;
import com.zalrerio.cynodex.home.activity.Activity_case_list;
import com.zalrerio.cynodex.home_page.activity.Activity_search;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_menu_left_company extends Fragment {

    /**
     * Stays null when the host is another activity, and the handler skips the preselection in that
     * case.
     */
    private Activity_case_list activity_case_list;
    /**
     * Cached root view, returned unchanged on later onCreateView calls.
     */
    private View mView;

    @ViewInject(R.id.tv)
    private TextView tv;
    @ViewInject(R.id.et)
    private EditText et;

    @ViewInject(m.xin.com.cynodex.R.id.lv)//行业分类
    private ListView lv;


    private Adapter_menu_left adapter;
    /**
     * The handler replaces this whole list. The click listener always reads the current one, so
     * before the reply arrives it is empty.
     */
    private List<Entity_xdb_sideslip_left_category> list=new ArrayList<Entity_xdb_sideslip_left_category>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 设置fragment的layout
        if (mView == null) {
            // Runs only while no view is cached, so the category request is sent once per fragment
            // instance.
            initView(inflater, container);
        }
        return mView;
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.fragment_menu_left_case, container, false);
        ViewUtils.inject(this, mView);

        // On Activity_case_list the handler marks the category of its entity; Activity_company_list
        // has none.
        activity_case_list = getActivity() instanceof Activity_case_list ? (Activity_case_list) getActivity() : null;

        tv.setText("案例库");
        adapter = new Adapter_menu_left(getActivity());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already selected does nothing. Any other row becomes the
                // only selected one, and then the rows redraw.
                if(!list.get(position).isSelected){
                    for(int i=0;i<list.size();i++){
                        if(position==i){
                            list.get(i).isSelected=true;
                        }else{
                            list.get(i).isSelected=false;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // The result comes back as a message to _MyHandler with what equal to
        // HttpUtil.categorys_case.
        HttpUtil.getInstance(getActivity()).categorys_case(_MyHandler);
    }

    private MyHandler _MyHandler = new MyHandler(getActivity()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpUtil.categorys_case://行业分类
                    JSONObject jo_categorys_case = (JSONObject)msg.obj;
                    // The reply is expected to hold the array under data, then categorys.
                    JSONArray ja_categorys = jo_categorys_case.optJSONObject("data").optJSONArray("categorys");
                    // fastjson maps each array element to an entity. The fresh list drops any
                    // selection made before.
                    list = JSON.parseArray(ja_categorys.toString(), Entity_xdb_sideslip_left_category.class);

                    // The null check in the loop condition makes it run zero times outside
                    // Activity_case_list. The break stops at the first name match, so at most one
                    // row starts selected.
                    for(int i=0;activity_case_list != null && i<list.size();i++){
                        if(list.get(i).name.equals(activity_case_list.entity.name)){
                            list.get(i).isSelected=true;
                            break;
                        }
                    }
                    // The adapter gets the same list object the click listener edits, so flag
                    // changes show after notifyDataSetChanged.
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();

                    break;
            }
        }

    };

    @OnClick({R.id.et})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.et://搜索
                // Tapping the search field opens the search screen instead of typing here; 0 is
                // passed as given.
                Activity_search.intent(getActivity(), 0);
                break;

        }
    }
}
