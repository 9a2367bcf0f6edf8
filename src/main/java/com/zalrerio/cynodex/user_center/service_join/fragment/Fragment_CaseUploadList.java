/*
 * Shows the current user's uploaded cases in a pull-to-refresh list and reports taps to the host
 * through OnFragmentCallbackListener. Loading is a two-step chain: getCompanyId fetches the
 * provider record, its reply in _MyHandler yields a company id, and only a positive id triggers
 * getCaseList, whose reply fills the adapter. The host must implement the callback interface and
 * be an Activity_new_design, whose isExistCase flag the handler updates.
 */
package com.zalrerio.cynodex.user_center.service_join.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.shopping_mall.dialog.Dialog_hint;
import com.zalrerio.cynodex.user_center.entity.Entity_providers;
import com.zalrerio.cynodex.user_center.service_join.activity.Activity_new_design;
import com.zalrerio.cynodex.user_center.service_join.adapter.Adapter_Case_List;
import com.zalrerio.cynodex.user_center.service_join.entity.Entity_case_list;
import com.zalrerio.cynodex.user_center.service_join.imp.OnFragmentCallbackListener;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_CaseUploadList extends Fragment {
    /**
     * Request tags: each is passed to HttpUtil.get and comes back as msg.what, choosing the branch
     * in _MyHandler.
     */
    private final int getCaseListFlag = 0, getCompanyId_flag = 1;
    OnFragmentCallbackListener listener;
    Activity_new_design activity;
    @ViewInject(R.id.ptr)
    private PullToRefreshListView ptr;
    private Adapter_Case_List adapterCaseList;
    private List<Entity_case_list> listCase = new ArrayList<>();
    @ViewInject(R.id.tv_tips_case)
    private TextView tv_tips_case;
    private Dialog_hint dialog;
    @ViewInject(R.id.fl_add_case)
    private FrameLayout fl_add_case;
    private View view;
    private Entity_providers entity;
    private int companyId;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            listener = (OnFragmentCallbackListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        initView(inflater, container);
        return view;
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        // ViewUtils.inject fills the @ViewInject fields from this view, so it must run before ptr
        // is used below.
        view = inflater.inflate(R.layout.fragment_case_upload_list, container, false);
        ViewUtils.inject(this, view);
        adapterCaseList = new Adapter_Case_List(getActivity());
        // The adapter starts with the same, still empty, listCase instance; the handler later
        // swaps in a new list.
        adapterCaseList.setData(listCase);
        ptr.setAdapter(adapterCaseList);
        dialog = new Dialog_hint(getActivity(), "您还没添加案例，请添加", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.isShowCancle = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws if the host is not an Activity_new_design; the reference is needed for
        // isExistCase in the handler.
        activity = (Activity_new_design) getActivity();
        getCompanyId();
        ptr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // List positions run one ahead of listCase, so position - 1 maps a tap back: the
                // first case arrives as position 1 and reads index 0.
                listener.giveIdToCaseListDetail(listCase.get(position - 1).getId());
                // A case whose status is 3 sends message status 2; every other status sends 1.
                if (listCase.get(position - 1).getStatus() != 3) {
                    listener.setMsgStatus(1);
                } else {
                    listener.setMsgStatus(2);
                }
            }
        });
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // A pull restarts the whole chain from the company id, not just the case list.
                getCompanyId();
            }
        });
    }

    @OnClick(R.id.fl_add_case)
    private void myOnClick(View view) {
        // Id 0 with message status 0 is the same pair the handler sends when no cases exist.
        listener.giveIdToCaseListDetail(0);
        listener.setMsgStatus(0);
    }


    private void getCaseList(int companyId) {
        // User id, token and company id go into the path as segments; the reply is tagged
        // getCaseListFlag.
        HttpUtil.getInstance(getActivity()).get("Providers/Register/case_lists/user_id/" + UserCache.getInstance(getActivity())
                .getUserId() + "/token/" + UserCache.getInstance(getActivity()).getToken()
                + "/company_id/" + companyId, null, true, getCaseListFlag, _MyHandler);
    }

    private void getCompanyId() {
        HttpUtil.getInstance(getActivity()).get("Providers/Register/index/user_id/" + UserCache.getInstance(getActivity())
                .getUserId() + "/token/" + UserCache.getInstance(getActivity()).getToken()
                , null, false, getCompanyId_flag, _MyHandler);
    }

    private MyHandler _MyHandler = new MyHandler(getActivity()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply ends the refresh indicator first, whichever request it answers.
            ptr.onRefreshComplete();
            switch (msg.what) {

                case getCaseListFlag:
                    JSONObject object = (JSONObject) msg.obj;
                    JSONArray array = object.optJSONObject("data").optJSONArray("lists");
                    // Parsing yields a new list object, so the field and the adapter are both
                    // repointed at it; the click listener reads the field and stays in step.
                    listCase = JSON.parseArray(array.toString(), Entity_case_list.class);
                    adapterCaseList.setData(listCase);
                    adapterCaseList.notifyDataSetChanged();
                    // An empty result clears isExistCase and sends id 0 and message status 0, as
                    // the add button does; otherwise the tips text is hidden.
                    if (listCase.size() == 0) {
                        activity.isExistCase = false;
                        listener.giveIdToCaseListDetail(0);
                        listener.setMsgStatus(0);
                    } else {
                        activity.isExistCase = true;
                        tv_tips_case.setVisibility(View.GONE);
                    }
                    break;

                case getCompanyId_flag:
                    JSONObject object2 = (JSONObject) msg.obj;
                    JSONObject userObj = object2.optJSONObject("data");
                    entity = JSON.parseObject(userObj.toString(), Entity_providers.class);
                    companyId = entity.getCompany_id();
                    // A company id of 0 or less ends the chain, leaving the previous list on
                    // screen.
                    if (companyId > 0) {
                        getCaseList(companyId);
                    }
                    break;
            }

        }
    };

}
