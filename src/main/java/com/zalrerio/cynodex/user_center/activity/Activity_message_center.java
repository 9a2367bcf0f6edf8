/*
 * Shows a message center with system-message categories in a list placed inside the header of a
 * conversation list. On init the service list is fetched first; when that reply reaches the
 * handler, the service adapter is refreshed and only then is the conversation list requested, so
 * the two requests run one after the other. Tapping a category opens Activity_service with its
 * type and name, and tapping a conversation opens the chat dialog for that company. Coming back to
 * the screen reloads both lists unless the activity is finishing.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.user_center.adapter.Adapter_message_center;
import com.zalrerio.cynodex.user_center.adapter.Adapter_message_center_dialog;
import com.zalrerio.cynodex.user_center.entity.Entity_message_center;
import com.zalrerio.cynodex.user_center.entity.Entity_message_center_dialog;
import com.zalrerio.cynodex.user_chat.activity.Activity_dialog;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Activity_message_center extends BaseFragmentActivity {

    @ViewInject(R.id.lv)
    private ListView lv;
    @ViewInject(R.id.ll_no_message)
    private LinearLayout ll_no_message;
    private View view_header;
    private MyListView mlv;
    /**
     * Set only when a result for request code 9999 is not RESULT_OK, so that onRestart does not
     * start a fetch for a screen that is closing.
     */
    private boolean isFinish;

    private Adapter_message_center serviceAdapter;
    private Adapter_message_center_dialog dialogAdapter;

    private List<Entity_message_center> list_service;
    private List<Entity_message_center_dialog> list_dialogue;

    public Activity_message_center() {
        list_service = new ArrayList<>();
        list_dialogue = new ArrayList<>();
    }

    /**
     * Message codes handed to HttpUtil so that the single handler can tell which reply arrived.
     */
    private final int SERVICE = 0;
    private final int DIALOG = 1;

    private MyHandler _mHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject js;
            switch (msg.what) {
                case SERVICE:
                    js = (JSONObject) msg.obj;
                    // optJSONArray gives null when "data" is missing or is not an array, so either
                    // case is parsed as "[]" and yields an empty list instead of a failure.
                    String js_str = js.optJSONArray("data") == null ? "[]" : js.optJSONArray("data").toString();
                    // The list is replaced, not filled in place, and the header click listener
                    // reads from this field, so it must stay the same object the adapter was
                    // given.
                    list_service = JSON.parseArray(js_str, Entity_message_center.class);
                    serviceAdapter.setData(list_service);
                    serviceAdapter.notifyDataSetChanged();
                    // The conversation request is chained here, so every getService call (init and
                    // onRestart) also refreshes the conversations.
                    getDialogue();
                    break;
                case DIALOG:
                    js = (JSONObject) msg.obj;
                    // A missing "data" becomes the text "null", which has no "[" and is skipped;
                    // in that case the previous conversation list and adapter stay as they were.
                    String js_dia = String.valueOf(js.opt("data"));
                    if (js_dia.indexOf("[") > -1) {
                        list_dialogue = JSON.parseArray(js_dia, Entity_message_center_dialog.class);
                        dialogAdapter.setData(list_dialogue);
                        dialogAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("消息中心");
        tb_ib_right.setVisibility(View.GONE);

        // The header holds its own MyListView for services and is added to lv before lv gets its
        // adapter, which older ListView versions require.
        view_header = LayoutInflater.from(this).inflate(R.layout.layout_message_center_header, null);
        mlv = (MyListView) view_header.findViewById(R.id.mlv);
        serviceAdapter = new Adapter_message_center(this);
        mlv.setAdapter(serviceAdapter);
        lv.addHeaderView(view_header);
        dialogAdapter = new Adapter_message_center_dialog(this);
        lv.setAdapter(dialogAdapter);
        setListener();
        getService();
    }

    private void setListener() {
        mlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Activity_message_center.this, Activity_service.class);
                intent.putExtra("type", list_service.get(position).getType() + "");
                intent.putExtra("name", list_service.get(position).getName());
                startActivity(intent);
            }
        });
        // lv positions count the header, so position 3 is the third conversation and reads
        // list_dialogue index 2.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (position > 0)
                    Activity_dialog.intent(Activity_message_center.this, list_dialogue.get(position - 1).getName(), list_dialogue.get(position - 1).getCompany_id());
            }
        });
    }

    // 获取系统消息
    public void getService() {
        // User id and token are sent as path segments; SERVICE routes the reply to the handler's
        // first case.
        HttpUtil.getInstance(this).get("user/message/index/user_id/" + UserCache.getInstance(this).getUserId()
                + "/token/" + UserCache.getInstance(this).getToken(), null, false, SERVICE, _mHandler);
    }

    //获取对话列表
    public void getDialogue() {
        HttpUtil.getInstance(this).get("user/Chatrecord/index/user_id/" + UserCache.getInstance(this).getUserId()
                + "/token/" + UserCache.getInstance(this).getToken(), null, false, DIALOG, _mHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any outcome for request 9999 other than RESULT_OK closes this screen as well.
        if (requestCode == 9999 && resultCode != RESULT_OK) {
            isFinish = true;
            finish();
        }
    }

    @Override
    protected void onRestart() {
        // Reload runs before super.onRestart, and is suppressed once isFinish is set.
        if (!isFinish)
            getService();
        super.onRestart();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_message_center;
    }
}
