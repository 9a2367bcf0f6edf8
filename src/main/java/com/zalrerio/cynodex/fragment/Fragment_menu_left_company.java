/*
 * Shows the case-library categories in a left slide-out menu, using the same layout and adapter as
 * the service-provider menu. refresh requests the categories, and _MyHandler swaps the parsed list
 * into the adapter. Tapping a row opens Activity_case_list for that category. No selection state
 * is kept, and nothing is shared with other fragments.
 */
package com.zalrerio.cynodex.fragment;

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

public class Fragment_menu_left_company extends Fragment
{
    @ViewInject(R.id.et)
    private EditText et;
    @ViewInject(R.id.tv)
    private TextView tv;
    @ViewInject(m.xin.com.cynodex.R.id.lv)
    private ListView lv;
    
    private View mView;
    private Adapter_menu_left adapter;
    private List<Entity_xdb_sideslip_left_category> list = new ArrayList<>();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and the request sent only on the first onCreateView; later calls
        // return the cached view.
        if (mView == null)
        {
            initView(inflater, container);
        }
        return mView;
    }
    
    private void initView(LayoutInflater inflater, ViewGroup container)
    {
        // Reuses the service-provider menu layout, so the same view ids are injected below.
        mView = inflater.inflate(R.layout.fragment_menu_left_case,container, false);
        ViewUtils.inject(this, mView);
        
        // The shared layout is told apart only by this title text.
        tv.setText("案例库");
    
        adapter = new Adapter_menu_left(getActivity());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Reads the row from list, which the handler replaces on each reply; before the
                // first reply the list is empty and no rows are showing.
                Activity_case_list.intent(getActivity(),list.get(position));
            }
        });
        refresh();
    }
    
    /**
     * Public, so the categories can be fetched again; each reply fully replaces the previous list.
     */
    public void refresh()
    {
        HttpUtil.getInstance(getActivity()).categorys_case(_MyHandler);
    }
    
    private MyHandler _MyHandler = new MyHandler(getActivity())
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == HttpUtil.categorys_case)
            {
                JSONObject jsonObject = (JSONObject) msg.obj;
                // Expects a data object holding a categorys array; if either is missing, the next
                // line throws.
                JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("categorys");
                list = JSON.parseArray(jsonArray.toString(), Entity_xdb_sideslip_left_category.class);
                adapter.setData(list);
                adapter.notifyDataSetChanged();
            }
        }
    };
    
    /**
     * A tap on the search field opens the search screen with argument 1; the service-provider menu
     * passes 0.
     */
    @OnClick({R.id.et})
    private void myOnClick(View v)
    {
        switch (v.getId())
        {
            case R.id.et:
                Activity_search.intent(getActivity(),1);
                break;
        }
    }
}
