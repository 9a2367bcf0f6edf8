/*
 * Shows the service-provider categories in a left slide-out menu, fetched from the server and
 * drawn by Adapter_menu_left. getCategory sends the request, and _MyHandler parses the reply into
 * the public list, marks one row selected and passes that row to the right menu. A row tap narrows
 * the host CompanyListActivity's company list to that category and reloads it. The tap also closes
 * the menu, refreshes the right menu with the chosen entity, and sets whether the right menu can
 * open. All cross-fragment state lives on the host activity, so the host must be a
 * CompanyListActivity.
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
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.CompanyListActivity;
import com.zalrerio.cynodex.adapter.Adapter_menu_left;
import com.zalrerio.cynodex.entity.Entity_xdb_sideslip_left_category;
import com.zalrerio.cynodex.home_page.activity.Activity_search;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_menu_left_case extends Fragment
{
    @ViewInject(R.id.et)
    private EditText et;
    @ViewInject(R.id.tv)
    private TextView tv;
    @ViewInject(m.xin.com.cynodex.R.id.lv)
    private ListView lv;
    
    private View mView;
    private Adapter_menu_left adapter;
    /**
     * The host activity, set in initView; it gives access to the company list, the right menu
     * fragment, the SlidingMenu and the isShowRightSideslip flag.
     */
    private CompanyListActivity activity_main;
    /**
     * Public and replaced wholesale by the handler on each reply; the click listener indexes it by
     * row position, so it must stay in step with the adapter's data.
     */
    public List<Entity_xdb_sideslip_left_category> list = new ArrayList<>();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflation, injection and the category request run only while mView is null, so a
        // recreated view reuses the cached one and does not fetch again.
        if (mView == null)
        {
            initView(inflater, container);
        }
        return mView;
    }
    
    private void initView(LayoutInflater inflater, ViewGroup container)
    {
        // This cast throws ClassCastException if the fragment is attached to any other activity.
        activity_main = (CompanyListActivity)getActivity();
        mView = inflater.inflate(R.layout.fragment_menu_left_case,container, false);
        // Injection must follow inflation and come before tv and lv are used, or those fields are
        // still null.
        ViewUtils.inject(this, mView);
        
        tv.setText("服务商");
        
        adapter = new Adapter_menu_left(getActivity());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Single selection: only the tapped row is flagged. With four rows and position 2,
                // rows 0, 1 and 3 become false and row 2 true.
                for (int i = 0; i < list.size(); i++)
                {
                    if(i==position)list.get(i).isSelected = true;else list.get(i).isSelected = false;
                }
                adapter.notifyDataSetChanged();
                // The highlight has already changed, but nothing else is updated while the host
                // has no company list fragment.
                if(activity_main.fragment_company_list == null)return;
                Entity_xdb_sideslip_left_category entity_xdb_sideslip_left_category = list.get(position);
                activity_main.fragment_company_list.cat_id = entity_xdb_sideslip_left_category.cat_id;
                
                // Only type 2 entries carry their own attribute filter; any other type clears the
                // filter, so a filter from an earlier category never carries over.
                if (entity_xdb_sideslip_left_category.type == 2)
                {
                    activity_main.fragment_company_list.attr_str = entity_xdb_sideslip_left_category.attr_str;
                }else
                {
                    activity_main.fragment_company_list.attr_str = "";
                }
                // Runs after cat_id and attr_str are set, so the reload uses the new filter.
                activity_main.fragment_company_list.onFirstUserVisible();
                
                activity_main.menu.showContent();
    
                // The entity must be assigned before refresh, because refresh reads its cat_id.
                activity_main.fragment_menu_right_case.entity = entity_xdb_sideslip_left_category;
                activity_main.fragment_menu_right_case.refresh();
                if(activity_main.fragment_company_list.tb_tv !=null)activity_main.fragment_company_list.tb_tv.setText(entity_xdb_sideslip_left_category.name + "-服务商");
                // The entry named "个人设计" locks the menu to the left side and hides the toolbar
                // button that opens the right menu; every other entry turns both back on.
                if("个人设计".equals(entity_xdb_sideslip_left_category.name))
                {
                    activity_main.isShowRightSideslip = false;
                    // left menu only
                    activity_main.menu.setMode(SlidingMenu.LEFT);
                    if(activity_main.fragment_company_list.tb_ib_right != null)activity_main.fragment_company_list.tb_ib_right.setVisibility(View.GONE);
                }else 
                {
                    activity_main.isShowRightSideslip = true;
                    // left and right menus
                    activity_main.menu.setMode(SlidingMenu.LEFT_RIGHT);
                    if(activity_main.fragment_company_list.tb_ib_right != null)activity_main.fragment_company_list.tb_ib_right.setVisibility(View.VISIBLE);
                }
            }
        });
        // Sent only after the adapter and listener exist, because the reply handler writes into
        // the adapter.
        getCategory();
    }
    
    public void getCategory()
    {
        HttpUtil.getInstance(getActivity()).categorys_company(_MyHandler);
    }
    
    /**
     * Gets replies for the category request; other message codes are left to MyHandler.
     */
    private MyHandler _MyHandler = new MyHandler(getActivity())
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == HttpUtil.categorys_company)
            {
    
                JSONObject jsonObject = (JSONObject)msg.obj;
                // Assumes the reply has a data object holding a categorys array; if either is
                // missing, the next line throws.
                JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("categorys");
                list = JSON.parseArray(jsonArray.toString(), Entity_xdb_sideslip_left_category.class);
                // When parsing gives null, the adapter receives that null and the selection pass
                // is skipped.
                if (list == null)
                {
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    return;
                }
                
                for(int i=0;i<list.size();i++)
                {
                    list.get(i).isSelected = false;
                    // A default row is chosen only once the right menu fragment exists, because
                    // the chosen row also feeds that fragment.
                    if(activity_main.fragment_menu_right_case != null)
                    {
                        // If the company list's cat_id is anything but 5, the first row is
                        // selected. If it is 5, the row with the matching cat_id is selected: with
                        // row cat_ids 3, 5 and 7, row 1 is selected and sent to the right menu.
                        if(activity_main.fragment_company_list.cat_id != 5)
                        {
                            if(i==0)
                            {
                                list.get(i).isSelected = true;
                                activity_main.fragment_menu_right_case.entity = list.get(i);
                                activity_main.fragment_menu_right_case.refresh();
                                if(activity_main.fragment_company_list.tb_tv != null)activity_main.fragment_company_list.tb_tv.setText(list.get(i).name+"-服务商");
                            }
                        }else
                        {
                            if (list.get(i).cat_id == activity_main.fragment_company_list.cat_id)
                            {
                                list.get(i).isSelected = true;
                                activity_main.fragment_menu_right_case.entity = list.get(i);
                                activity_main.fragment_menu_right_case.refresh();
                                if(activity_main.fragment_company_list.tb_tv != null)activity_main.fragment_company_list.tb_tv.setText(list.get(i).name+"-服务商");
                            }
                        }
                    }
                }
                adapter.setData(list);
                adapter.notifyDataSetChanged();
            }
        }
    };
    
    /**
     * Bound by ViewUtils to taps on the search field. It opens the search screen with argument 0,
     * where the case menu passes 1.
     */
    @OnClick({R.id.et})
    private void myOnClick(View v)
    {
        switch (v.getId())
        {
            case R.id.et:
                Activity_search.intent(getActivity(),0);
                break;
        }
    }
}
