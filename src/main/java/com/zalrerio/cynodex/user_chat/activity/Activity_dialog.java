/*
 * Runs a customer-to-company chat screen. It starts a background chat service and fetches a chat
 * token over HTTP. It then drives a login, link and get_history exchange by sending JSON strings
 * to the service through a package-scoped broadcast and reacting to the JSON frames the service
 * broadcasts back. Messages live in one list shown by the chat adapter and are mirrored into the
 * local database under a "companyId-userId" key, with older pages loaded when the list is scrolled
 * to the top. Text, photo and voice sends are added locally with a status first; HttpUtil upload
 * results arrive on the shared handler, and the server's echo or a ping count later settles each
 * status. The shared field entity ties a send to its upload result and echo, so these are expected
 * in that order on the main thread.
 */
package com.zalrerio.cynodex.user_chat.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.king.photo.util.FileUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.MyApplication;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.Activity_login;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.user_chat.adapter.Adapter_expression;
import com.zalrerio.cynodex.user_chat.adapter.Adapter_expressionPager;
import com.zalrerio.cynodex.user_chat.adapter.Adapter_message_chatting;
import com.zalrerio.cynodex.user_chat.entity.Entity_message_chat;
import com.zalrerio.cynodex.user_chat.entity.Entity_message_chat_history;
import com.zalrerio.cynodex.user_chat.service.ServiceChat;
import com.zalrerio.cynodex.user_chat.utils.RecordVoiceBtnController;
import com.zalrerio.cynodex.user_chat.utils.SmileUtils;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.InputMethodUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.MyLog;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.widget.Dialog_Loading;
import com.zalrerio.cynodex.widget.MyGridView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * init and getLayout override BaseFragmentActivity. The title views tb_tv and tb_ib_right and the
 * showToast helper are not declared here, so they are inherited from it.
 */
public class Activity_dialog extends BaseFragmentActivity {
    /**
     * Codes 0 and 1 serve twice: as startActivityForResult codes for the gallery and camera, and
     * as handler message codes for the matching upload results. Code 2 is only used as the handler
     * code for the voice upload.
     */
    public static final int REQUEST_CODE_LOCAL = 0;
    public static final int REQUEST_CODE_CAMERA = 1;
    public static final int REQUEST_CODE_RECORD = 2;

    /**
     * Intent extra keys written by the static intent helper and read in init. A missing company id
     * reads as 0.
     */
    private static final String COMPANY_NAME = "COMPANY_NAME";
    private static final String COMPANY_ID = "COMPANY_ID";
    /**
     * Handler-only codes: 3 carries the chat-token HTTP reply, and 4 is posted by this activity to
     * itself, after a delay, to insert an older history page.
     */
    private static final int REQUEST_CODE_USER_TOKEN = 3;
    private static final int REQUEST_CODE_CHAT_LIST = 4;

    @ViewInject(R.id.lv_chat)
    private ListView lv_chat;
    @ViewInject(R.id.voice_btn)
    private RecordVoiceBtnController mVoiceBtn;
    @ViewInject(R.id.et_sendmessage)
    private EditText mEditTextContent;// 输入框
    @ViewInject(R.id.btn_set_mode_voice)
    private Button buttonSetModeVoice;
    @ViewInject(R.id.btn_set_mode_keyboard)
    private Button buttonSetModeKeyboard;
    @ViewInject(R.id.btn_send)
    private Button buttonSend;
    @ViewInject(R.id.edittext_layout)
    private RelativeLayout edittext_layout;
    @ViewInject(R.id.iv_emoticons_normal)
    private ImageView iv_emoticons_normal;
    @ViewInject(R.id.iv_emoticons_checked)
    private ImageView iv_emoticons_checked;
    @ViewInject(R.id.ll_btn_container)
    private LinearLayout btnContainer;
    @ViewInject(R.id.ll_face_container)
    private LinearLayout emojiIconContainer;
    @ViewInject(R.id.recording_container)
    private RelativeLayout recordingContainer;
    @ViewInject(R.id.recording_hint)
    private TextView recordingHint;
    @ViewInject(R.id.mic_image)
    private ImageView micImage;
    @ViewInject(R.id.btn_more)
    private Button btnMore;
    @ViewInject(R.id.ll_picture)
    private LinearLayout ll_picture;
    @ViewInject(R.id.ll_photograph)
    private LinearLayout ll_photograph;
    @ViewInject(R.id.more)
    private LinearLayout more;
    @ViewInject(R.id.vPager)
    private ViewPager expressionViewpager;

    /**
     * Header row of the list that shows a small spinner while an older page is inserted. Because
     * it is a header, every message sits one list position further down than its index in
     * list_chat.
     */
    private LinearLayout loadLayout;
    private ProgressBar loadInfo;

    private IntentFilter filter;
    private IntentFilter filter_isNet;
    private IntentFilter filter_finish;

    /**
     * Id of the company-side user this chat talks to. It is seeded from local history in init,
     * then replaced by to_user_id from the link reply, and it is sent as to_user_id in every
     * outgoing say frame.
     */
    private int from_user_id;
    private int company_id;
    private int status;
    private int to_user_id;
    /**
     * Counts ping frames received since the last status sweep; see the ping branch of mReceiver.
     */
    private int ping;


    private String shop_name;
    private String from_user_name;
    private String recordPath = "";
    /**
     * Duration and local file of the last finished recording. They are kept between the
     * record-finish callback and the upload result so the voice row can show both.
     */
    private int record_duration;
    private String record_local_path = "";

    private Intent chatServiceIntent;
    /**
     * The message most recently sent or resent. The upload handler and the say echo in mReceiver
     * both update this same object, so it must still be the row those replies belong to when they
     * arrive.
     */
    private Entity_message_chat entity;
    private List<Entity_message_chat> list_chat = new ArrayList<Entity_message_chat>();;
    private Adapter_message_chatting adapter_chat;
    private Dialog_Loading dialog_Loading = null;
    /**
     * list_history is reused for every local page query. The delayed REQUEST_CODE_CHAT_LIST
     * message reads it again, so nothing may overwrite it during that 500 ms. list_history_net
     * holds the parsed server history.
     */
    List<Entity_message_chat> list_history = new ArrayList<Entity_message_chat>();
    List<Entity_message_chat_history> list_history_net = new ArrayList<Entity_message_chat_history>();
    /**
     * Zero-based index of the last local page loaded. Every idle stop at the top of the list
     * advances it, even when the previous query returned no rows.
     */
    int page = 0;
    private final int PAGE_COUNT = 10;
    private List<String> reslist;
    private InputMethodManager manager;
    /**
     * Static, so the token from the last request is shared by every instance of this activity and
     * stays set until a later token reply replaces it.
     */
    private static String userChatToken;

    private Intent sendMsgIntent;

    /**
     * When isResend is true, the echo for the message is written back at resendPosition instead of
     * over the last list row.
     */
    private boolean isResend;
    private int resendPosition;

    /**
     * One pattern for stored message times and for parsing server times. Times are compared by
     * parsing them with it, not as strings.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    @SuppressLint("InlinedApi")
    public void init(Bundle savedInstanceState) {
        // Restores the camera target file when the activity was recreated while the camera app was
        // in front. Without it, onActivityResult would see imageFile as null and drop the photo.
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("imageAbsolutePath"))) {
            imageAbsolutePath = savedInstanceState.getString("imageAbsolutePath");
            imageFile = new File(imageAbsolutePath);
        }

        company_id = getIntent().getIntExtra(COMPANY_ID, 0);
        shop_name = getIntent().getStringExtra(COMPANY_NAME);
        MyLog.e("company_id----->" + company_id + "|company_name----->" + shop_name);

        // 设置标题栏
        tb_tv.setText("连接中...");
        tb_ib_right.setVisibility(View.GONE);
        // 输入法管理
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Tapping the input closes the emoji and more panels, leaving room for the keyboard.
        mEditTextContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                more.setVisibility(View.GONE);
                iv_emoticons_normal.setVisibility(View.VISIBLE);
                iv_emoticons_checked.setVisibility(View.INVISIBLE);
                emojiIconContainer.setVisibility(View.GONE);
                btnContainer.setVisibility(View.GONE);
            }
        });
        // Swaps the more button for send as soon as any text is present, even only spaces. The
        // second watcher added further down runs in afterTextChanged, after this one, and hides
        // send again for whitespace-only text.
        mEditTextContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    btnMore.setVisibility(View.GONE);
                    buttonSend.setVisibility(View.VISIBLE);
                } else {
                    btnMore.setVisibility(View.VISIBLE);
                    buttonSend.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 录音动画
        animationDrawable = (AnimationDrawable) micImage.getDrawable();

        // 表情list
        reslist = getExpressionRes(35);
        List<View> views = new ArrayList<View>();
        View gv1 = getGridChildView(1);
        View gv2 = getGridChildView(2);
        views.add(gv1);
        views.add(gv2);
        expressionViewpager.setAdapter(new Adapter_expressionPager(views));

        // 设置adapter
        list_chat = new ArrayList<Entity_message_chat>();
        adapter_chat = new Adapter_message_chatting(this, list_chat);

        // loading_head
        loadLayout = new LinearLayout(this);
        loadLayout.setGravity(Gravity.CENTER);
        loadInfo = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);
        loadLayout.addView(loadInfo, new ViewGroup.LayoutParams(-1, -2));
        loadLayout.setVisibility(View.GONE);
        lv_chat.addHeaderView(loadLayout);

        // 设置adapter
        lv_chat.setAdapter(adapter_chat);
        // Resend reuses the existing row. It sends the content again with the same c_type, stamps
        // the current time, and sets status 1 when online or 0 when offline. The echo branch then
        // finds the row through resendPosition.
        adapter_chat.setOnReSendMessageListener(new Adapter_message_chatting.OnReSendMessageListener() {
            @Override
            public void reSend(int position, String type) {
                resendPosition = position;
                isResend = true;
                entity = list_chat.get(position);
                sendMsgToYou(type, entity.content);
                String currTime = format.format(new Date());
                entity.time = currTime;
                entity.content = entity.content;
                if (StrUtil.getInstance().isNetworkAvailable(Activity_dialog.this))
                    entity.send_status = 1;
                else
                    entity.send_status = 0;
                list_chat.set(position, entity);
                adapter_chat.notifyDataSetChanged();
            }
        });

        dialog_Loading = new Dialog_Loading(this);

        // 开启服务接收消息
        chatServiceIntent = new Intent(this, ServiceChat.class);
        startService(chatServiceIntent);

        // 获取用户token
        getChatToken();

        // Action on which the service delivers each received frame, as a JSON string in the extra
        // receiveMsg.
        filter = new IntentFilter();
        filter.addAction("com.zalrerio.cynodex.user_center.service_chat.ACTION_RECEIVER");
        filter.setPriority(50);
        // As in ServiceChat, only this app may send the chat broadcasts: from API 33 the receivers
        // are not exported, and before that a sender needs the app's signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter, getPackageName() + ".permission.C2D_MESSAGE", null);
        }

        // Listens for connectivity changes and closes the screen once no active network is left.
        filter_isNet = new IntentFilter();
        filter_isNet.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter_isNet.setPriority(1000);
        registerReceiver(mBroadcastReceiverIsNet, filter_isNet);

        // Any broadcast on this action closes the screen.
        filter_finish = new IntentFilter();
        filter_finish.addAction("com.zalrerio.cynodex.user_center.service_chat.ACTION_FINISH");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiveFinish, filter_finish, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiveFinish, filter_finish, getPackageName() + ".permission.C2D_MESSAGE", null);
        }
        // 设置录音完成监听
        mVoiceBtn.setOnRecordFinishListener(new RecordVoiceBtnController.OnRecordFinishListener() {
            @Override
            public void onFinish(String path, int record_time) {
                MyLog.e("=================record_local_path=========" + path);
                if (!TextUtils.isEmpty(path)) {
                    record_duration = record_time;
                    record_local_path = path;
                    HttpUtil.getInstance(Activity_dialog.this).upload_single(_mHandler, path, 1,
                            REQUEST_CODE_RECORD);
                }
            }
        });
        // Loads the ten newest stored rows of this chat, matched on find_chat built as
        // "companyId-userId"; company 12 and user 345 give "12-345". Ordering id descending makes
        // the query return newest first.
        try {
            // 加载本地数据
            list_history = MyApplication.db
                    .findAll(
                            Selector.from(Entity_message_chat.class)
                                    .where("find_chat", "=",
                                            getIntent().getIntExtra(COMPANY_ID, 0) + "-" + UserCache.getInstance(this).getUserId())
                                    .orderBy("id", true).limit(PAGE_COUNT));
            if (list_history != null) {
                // Takes the peer id and name from the newest row that has both, so history rows
                // built later carry the peer name even before the server is reached.
                for (int i = 0; i < list_history.size(); i++) {
                    if (list_history.get(i).from_user_id > 0 && list_history.get(i).from_user_name != null) {
                        from_user_id = list_history.get(i).from_user_id;
                        from_user_name = list_history.get(i).from_user_name;
                        break;
                    }
                }
                // Reversed to oldest first, the order the list shows from top to bottom.
                Collections.reverse(list_history);
                list_chat.addAll(list_history);
                adapter_chat.notifyDataSetChanged();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        lv_chat.setSelection(130);

        // listView手指触摸其它地方关闭键盘
        lv_chat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodUtil.HideKeyboard(v);
                return false;
            }
        });

        // 下拉加载更多
        lv_chat.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only an idle stop with position 0 (the header) at the top loads more, so a fling
                // through the top does not.
                if (lv_chat.getFirstVisiblePosition() == 0) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        page++;
                        try {
                            // The offset is page * 10: page 1 skips the 10 newest rows and reads
                            // rows 11 to 20, page 2 reads rows 21 to 30, each still newest first.
                            list_history = MyApplication.db
                                    .findAll(
                                            Selector.from(Entity_message_chat.class)
                                                    .where("find_chat", "=", company_id + "-" + UserCache.getInstance(Activity_dialog.this).getUserId())
                                                    .orderBy("id", true).limit(PAGE_COUNT)
                                                    .offset(page * PAGE_COUNT));
                            if (list_history != null) {
                                // Shows the spinner and defers insertion by 500 ms through
                                // REQUEST_CODE_CHAT_LIST. An empty result leaves the list and
                                // spinner untouched.
                                if (list_history.size() > 0) {
                                    loadLayout.setVisibility(View.VISIBLE);
                                    _mHandler.sendEmptyMessageDelayed(REQUEST_CODE_CHAT_LIST, 500);
                                }
                            } else {
                                loadLayout.setVisibility(View.GONE);
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });

        mEditTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For whitespace-only text such as "  ", this hides send and shows more,
                // overriding what the first watcher just did.
                if (s.length() > 0 && !TextUtils.isEmpty(s.toString().trim())) {
                    buttonSend.setVisibility(View.VISIBLE);
                } else {
                    buttonSend.setVisibility(View.GONE);
                    btnMore.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // 网络状态改变时触发
    private BroadcastReceiver mBroadcastReceiverIsNet = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActiveNetwork(context) == null) {
                showToast("网络已断开，请重新连接");
                finish();
            }
        }
    };

    // 获取活动网络连接
    public static NetworkInfo getActiveNetwork(Context context) {
        if (context == null)
            return null;
        ConnectivityManager mConnectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivity == null)
            return null;
        return mConnectivity.getActiveNetworkInfo();
    }

    /**
     * Lets another component close this screen by broadcasting the finish action.
     */
    private BroadcastReceiver mReceiveFinish = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Dispatches on the type field of each frame from the service. Receivers registered this way
     * run on the main thread, so each branch changes list_chat and the adapter directly.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getStringExtra("receiveMsg");
            MyLog.e("================receiveMsg===========" + s);
            Entity_message_chat entity_me = JSON.parseObject(s, Entity_message_chat.class);
            if (entity_me.type.equals("login")) {
                MyLog.e("===============login success===========");
                // 登录成功后连接
                JSONObject json_link = new JSONObject();
                json_link.put("type", "link");
                json_link.put("to_company_id", company_id);
                json_link.put("bychannel", "Android");
                json_link.put("token", userChatToken);
                sendDataToService(json_link.toString());
                MyLog.e("===============send link===========");
                // 顶部显示连接中
                dialog_Loading.show();
                tb_tv.setText("连接中...");
            } else if (entity_me.type.equals("link")) {
                MyLog.e("===============link success===========");
                // The link reply's to_user_id is the peer id. From here on, outgoing say frames
                // are addressed to it.
                from_user_id = entity_me.to_user_id;
                // 显示商家名称
                tb_tv.setText(shop_name);
                // 连接成功后请求聊天记录
                JSONObject json_history = new JSONObject();
                json_history.put("type", "get_history");
                json_history.put("talk_to_user_id", from_user_id);
                json_history.put("user_id", UserCache.getInstance(context).getUserId());
                json_history.put("company_id", company_id);
                json_history.put("bychannel", "Android");
                MyLog.e("=======send json get_history=======" + json_history.toString());
                sendDataToService(json_history.toString());

                dialog_Loading.dismiss();
            } else if (entity_me.type.equals("error")) {
                MyLog.e("========error===========" + s);
                showToast("连接出错，请重试");
                finish();
            } else if (entity_me.type.equals("get_history")) {
                MyLog.e("========return get_history===========" + s);
                // History is ignored until the link reply or local history has produced a positive
                // peer id.
                if (from_user_id > 0) {
                    try {
                        org.json.JSONObject json_get_history = new org.json.JSONObject(s);
                        org.json.JSONArray array_history = json_get_history.optJSONArray("history");
                        String history = array_history.toString();
                        list_history_net = JSON.parseArray(history, Entity_message_chat_history.class);
                        Date date_time = null;
                        // Finds the newest stored time as a cutoff, so only server rows newer than
                        // it are added. When the table or the chat has no rows, the fixed string
                        // is parsed as the cutoff instead.
                        if (MyApplication.db.tableIsExist(Entity_message_chat.class)) {
                            list_history = MyApplication.db
                                    .findAll(
                                            Selector.from(Entity_message_chat.class)
                                                    .where("find_chat", "=",
                                                            getIntent().getIntExtra(COMPANY_ID, 0) + "-" + UserCache.getInstance(Activity_dialog.this).getUserId())
                                                    .orderBy("id", true).limit(PAGE_COUNT));
                            // After reversing, the last element is the newest stored row, and its
                            // time becomes the cutoff.
                            Collections.reverse(list_history);
                            if (list_history != null && list_history.size() > 0) {
                                date_time = format
                                        .parse((list_history.get(list_history.size() - 1)).time);
                            } else {
                                date_time = format.parse("0000-00-00 00:00:00");
                            }
                        } else {
                            date_time = format.parse("0000-00-00 00:00:00");
                        }

                        for (int i = 0; i < list_history_net.size(); i++) {
                            // The comparison is strict, so a server row whose time equals the
                            // cutoff is treated as already stored. A parse or database failure on
                            // any row ends the loop; rows handled before it stay added and saved.
                            if (format.parse(list_history_net.get(i).create_time).getTime() > date_time
                                    .getTime()) {
                                entity = new Entity_message_chat();
                                entity.content = list_history_net.get(i).content;
                                entity.time = list_history_net.get(i).create_time;
                                entity.from_user_avatar = list_history_net.get(i).user_logo;
                                entity.find_chat = getIntent().getIntExtra(COMPANY_ID, 0) + "-"
                                        + UserCache.getInstance(context).getUserId();
                                entity.company_id = getIntent().getIntExtra(COMPANY_ID, 0);
                                entity.from_user_id = from_user_id;
                                entity.from_user_name = from_user_name;
                                entity.to_user_id = UserCache.getInstance(context).getUserId();
                                entity.time_voice = 0;
                                // Rows addressed to this user are incoming: server types 0, 1 and
                                // 2 (text, photo, voice) map to msg_type 0, 3 and 5. Rows sent by
                                // this user map to 1, 2 and 4 and get send_status 2. For voice,
                                // the content URL also fills record_local_path.
                                if (list_history_net.get(i).to_user_id == entity.to_user_id) {
                                    if (list_history_net.get(i).type == 0) {
                                        entity.msg_type = 0;
                                    } else if (list_history_net.get(i).type == 1) {
                                        entity.msg_type = 3;
                                    } else if (list_history_net.get(i).type == 2) {
                                        entity.msg_type = 5;
                                        entity.record_local_path = entity.content;
                                    }
                                } else {
                                    if (list_history_net.get(i).type == 0) {
                                        entity.msg_type = 1;
                                    } else if (list_history_net.get(i).type == 1) {
                                        entity.msg_type = 2;
                                    } else if (list_history_net.get(i).type == 2) {
                                        entity.msg_type = 4;
                                        entity.record_local_path = entity.content;
                                    }
                                    entity.send_status = 2;
                                }
                                list_chat.add(entity);

                                // Saving each added row moves the next get_history cutoff past it,
                                // so the same row is not added twice.
                                MyApplication.db.save(entity);
                            }
                        }
                        adapter_chat.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (entity_me.type.equals("say")) {
                MyLog.e("========say===========" + s);
                // content_type 2 frames are taken as new messages from the company side. The
                // parsed frame object itself becomes the list row.
                if (entity_me.content_type == 2) {
                    Entity_message_chat entity = entity_me;
                    if (entity_me.c_type.equals("text")) {
                        entity.msg_type = 0;
                    } else if (entity_me.c_type.equals("photo")) {
                        entity.msg_type = 3;
                    } else if (entity_me.c_type.equals("voice")) {
                        entity.msg_type = 5;

                        // MediaPlayer.create on the remote URL reads the length synchronously on
                        // the main thread. Milliseconds are truncated to whole seconds, so 4700 ms
                        // gives 4. If create returns null, time_voice keeps the value parsed from
                        // the frame.
                        String voiceUrl = entity.content;
                        MediaPlayer mediaPlayer = MediaPlayer.create(Activity_dialog.this,
                                Uri.parse(voiceUrl));
                        if (mediaPlayer != null) {
                            int duration = mediaPlayer.getDuration();
                            int duration_format = duration / 1000;
                            entity.time_voice = duration_format;
                            mediaPlayer.release();
                        }
                    }

                    entity.find_chat = company_id + "-" + UserCache.getInstance(Activity_dialog.this).getUserId();
                    try {
                        // Parsing and reformatting brings the server time into the local pattern.
                        // On a parse failure, the server string is kept unchanged.
                        Date date = format.parse(entity_me.time);
                        entity.time = format.format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Frames for another company are dropped: they are neither shown nor stored.
                    if (company_id == entity_me.company_id) {
                        list_chat.add(entity);
                        adapter_chat.notifyDataSetChanged();
                        try {
                            MyApplication.db.save(entity);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (entity_me.content_type == 1) {
                    // An empty content marks the last row, taken from the shared entity and not
                    // from the frame, with status 0.
                    if (TextUtils.isEmpty(entity_me.content)) {
                        entity.send_status = 0;
                        list_chat.set(list_chat.size() - 1, entity);
                        adapter_chat.notifyDataSetChanged();
                    } else if (entity_me.to_user_id != UserCache.getInstance(Activity_dialog.this).getUserId()) {
                        if (entity.content.trim().equals(entity_me.content.trim())) {
                            entity.send_status = 2;
                            entity.find_chat = company_id + "-"
                                    + UserCache.getInstance(Activity_dialog.this).getUserId();
                            try {
                                Date date = format.parse(entity_me.time);
                                entity.time = format.format(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // A resent row sits at resendPosition. A fresh send is the last row
                            // when its echo arrives, because it was appended right after its frame
                            // went out.
                            if (isResend) {
                                list_chat.set(resendPosition, entity);
                            } else {
                                list_chat.set(list_chat.size() - 1, entity);
                            }
                            adapter_chat.notifyDataSetChanged();
                            try {
                                MyApplication.db.save(entity);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }

                    } else if (entity_me.to_user_id == UserCache.getInstance(Activity_dialog.this)
                            .getUserId()) {
                        try {
                            Entity_message_chat entity = entity_me;
                            entity.find_chat = company_id + "-"
                                    + UserCache.getInstance(Activity_dialog.this).getUserId();
                            Date date = format.parse(entity_me.time);
                            entity.time = format.format(date);
                            entity.content = entity_me.content;
                            if (entity_me.c_type.equals("text")) {
                                entity.msg_type = 0;
                            } else if (entity_me.c_type.equals("photo")) {
                                entity.msg_type = 3;
                            } else if (entity_me.c_type.equals("voice")) {
                                entity.msg_type = 5;

                                String voiceUrl = entity.content;
                                MediaPlayer mediaPlayer = MediaPlayer.create(Activity_dialog.this,
                                        Uri.parse(voiceUrl));
                                if (mediaPlayer != null) {
                                    int duration = mediaPlayer.getDuration();
                                    int duration_format = duration / 1000;
                                    entity.time_voice = duration_format;
                                    mediaPlayer.release();
                                }
                            }
                            list_chat.add(entity);
                            adapter_chat.notifyDataSetChanged();

                            MyApplication.db.save(entity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (entity_me.type.equals("ping")) {
                MyLog.e("========ping===========" + s);
                // Each ping adds one. When the count reaches 10 (10 / 2 == 5), every row still at
                // status 1 is set to 0 and the count restarts. A send not confirmed within about
                // ten pings therefore ends at status 0.
                ping++;
                if (ping / 2 == 5) {
                    for (int i = 0; i < list_chat.size(); i++) {
                        if (list_chat.get(i).send_status == 1) {
                            list_chat.get(i).send_status = 0;
                        }
                    }
                    adapter_chat.notifyDataSetChanged();
                    ping = 0;
                }
            }
        }
    };


    /**
     * Recording animation taken from the mic image in init.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Receives HTTP results (token, uploads, relogin) and the delayed page insertion. For the HTTP
     * cases, msg.obj is an org.json JSONObject.
     */
    private MyHandler _mHandler = new MyHandler(this) {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_CODE_USER_TOKEN:
                    org.json.JSONObject json = (org.json.JSONObject) msg.obj;
                    userChatToken = json.optString("data");
                    MyLog.e("===return success userToken=====");
                    // The login frame goes out only with a non-empty token. Otherwise a toast is
                    // shown, and the handshake stops here with the title left at the connecting
                    // text.
                    if (!TextUtils.isEmpty(userChatToken)) {
                        JSONObject json_login = new JSONObject();
                        json_login.put("type", "login");
                        json_login.put("token", userChatToken);
                        json_login.put("user_type", 1);
                        json_login.put("bychannel", "Android");
                        MyLog.e("====send_login=====");
                        sendDataToService(json_login.toString());
                    } else {
                        showToast("request userToken is null");
                        MyLog.e("=========request userToken is null============");
                    }
                    break;

                // Upload result for a gallery photo. The server URL from data.url is sent, then
                // replaces the local path on entity, which must still be the row added in
                // onActivityResult; a send in between would redirect it.
                case REQUEST_CODE_LOCAL:
                    org.json.JSONObject json_album = (org.json.JSONObject) msg.obj;
                    json_album = json_album.optJSONObject("data");
                    imageChoosePath = json_album.optString("url");
                    isResend = false;
                    sendMsgToYou("photo", imageChoosePath);
                    entity.content = imageChoosePath;
                    adapter_chat.notifyDataSetChanged();
                    break;
                // Same as the gallery case, for the photo taken by the camera.
                case REQUEST_CODE_CAMERA:
                    org.json.JSONObject json_camera = (org.json.JSONObject) msg.obj;
                    json_camera = json_camera.optJSONObject("data");
                    imageCameraPath = json_camera.optString("url");
                    isResend = false;
                    sendMsgToYou("photo", imageCameraPath);
                    entity.content = imageCameraPath;
                    adapter_chat.notifyDataSetChanged();
                    break;
                // Voice differs from photos: no row exists before the upload, so the row (msg_type
                // 4) is created here after the frame is sent. It uses the duration and local file
                // kept by the record callback.
                case REQUEST_CODE_RECORD:
                    org.json.JSONObject json_voice = (org.json.JSONObject) msg.obj;
                    json_voice = json_voice.optJSONObject("data");
                    recordPath = json_voice.optString("url");
                    isResend = false;
                    sendMsgToYou("voice", recordPath);
                    String currTime = format.format(new Date());
                    entity = new Entity_message_chat();
                    entity.time_voice = record_duration;
                    entity.time = currTime;
                    entity.from_user_avatar = UserCache.getInstance(Activity_dialog.this)
                            .getAvatar_url();
                    if (StrUtil.getInstance().isNetworkAvailable(Activity_dialog.this))
                        entity.send_status = 1;
                    else
                        entity.send_status = 0;
                    entity.msg_type = 4;
                    entity.content = recordPath;
                    entity.record_local_path = record_local_path;
                    list_chat.add(entity);
                    adapter_chat.notifyDataSetChanged();
                    break;
                // HttpUtil.RELOGIN shares this switch, so its value must differ from the codes 0
                // to 4 above.
                case HttpUtil.RELOGIN:
                    startActivity(new Intent(Activity_dialog.this, Activity_login.class));
                    finish();
                    break;
                // Reverses the older page to oldest first and inserts it above the current rows.
                // Selecting list_history.size() + 1 keeps the former top row in view, the extra 1
                // covering the header. With 10 inserted rows, the header is at 0, the new rows at
                // 1 to 10, and the former top row at 11.
                case REQUEST_CODE_CHAT_LIST:
                    Collections.reverse(list_history);
                    list_chat.addAll(0, list_history);
                    adapter_chat.notifyDataSetChanged();
                    dialog_Loading.dismiss();
                    loadLayout.setVisibility(View.GONE);
                    lv_chat.setSelection(list_history.size() + 1);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_dialog;
    }

    /**
     * Stops the chat service and unregisters the three receivers registered in init, nulling each
     * one after unregistering. adapter_chat.destryMedia is called before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (chatServiceIntent != null) {
            stopService(chatServiceIntent);
            chatServiceIntent = null;
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mBroadcastReceiverIsNet != null) {
            unregisterReceiver(mBroadcastReceiverIsNet);
            mBroadcastReceiverIsNet = null;
        }
        if (mReceiveFinish != null) {
            unregisterReceiver(mReceiveFinish);
            mReceiveFinish = null;
        }
        filter = null;
        filter_isNet = null;
        sendMsgIntent = null;
        adapter_chat.destryMedia();
        MyLog.e("-----Service----destroy----");
        super.onDestroy();
    }

    /**
     * Click handler bound by the OnClick annotation for send, the two emoji toggles, and the
     * picture and photograph entries.
     */
    @OnClick({R.id.ll_photograph, R.id.ll_picture, R.id.btn_send, R.id.iv_emoticons_normal,
            R.id.iv_emoticons_checked})
    @SuppressLint("SimpleDateFormat")
    private void myOnClick(View view) {
        switch (view.getId()) {
            // The frame goes out before the row exists. The echo, however, can only be handled
            // after this method returns, because receivers run on this same thread, and by then
            // entity is the new msg_type 1 row. Text is trimmed and stripped of newlines in both
            // places, so the echo comparison can match.
            case R.id.btn_send:
                isResend = false;
                sendMsgToYou("text", mEditTextContent.getText().toString().trim().replace("\n", ""));
                String currTime = format.format(new Date());
                entity = new Entity_message_chat();
                entity.time = currTime;
                entity.content = mEditTextContent.getText().toString().trim().replace("\n", "");
                entity.from_user_avatar = UserCache.getInstance(this).getAvatar_url();
                if (StrUtil.getInstance().isNetworkAvailable(this))
                    entity.send_status = 1;
                else
                    entity.send_status = 0;
                entity.msg_type = 1;
                list_chat.add(entity);
                adapter_chat.notifyDataSetChanged();
                mEditTextContent.setText("");
                // With the header taking position 0, list_chat.size() is the list position of the
                // last message.
                lv_chat.setSelection(list_chat.size());
                break;
            case R.id.iv_emoticons_checked:
                iv_emoticons_normal.setVisibility(View.VISIBLE);
                iv_emoticons_checked.setVisibility(View.INVISIBLE);
                btnContainer.setVisibility(View.VISIBLE);
                emojiIconContainer.setVisibility(View.GONE);
                more.setVisibility(View.GONE);
                break;
            case R.id.iv_emoticons_normal:
                more.setVisibility(View.VISIBLE);
                iv_emoticons_normal.setVisibility(View.INVISIBLE);
                iv_emoticons_checked.setVisibility(View.VISIBLE);
                btnContainer.setVisibility(View.GONE);
                emojiIconContainer.setVisibility(View.VISIBLE);
                hideKeyboard();
                break;
            case R.id.ll_picture:
                selectPicFromLocal();
                break;
            case R.id.ll_photograph:
                selectPicFromCamera();
                break;
            default:
                break;
        }
    }

    /**
     * 发送广播通知Service发送消息
     */
    public void sendDataToService(String str) {
        sendMsgIntent = new Intent();
        sendMsgIntent.setAction("com.zalrerio.cynodex.user_center.service_chat.ACTION_SEND");
        sendMsgIntent.setPackage(getPackageName());
        sendMsgIntent.putExtra("sendMsg", str);
        sendBroadcast(sendMsgIntent);
    }

    /**
     * 获取服务器token
     */
    public void getChatToken() {
        MyLog.e("=========request userToken==========");
        HttpUtil.getInstance(this).get(
                "Xdb/Order/chart/user_id/" + UserCache.getInstance(this).getUserId()
                        + "/token/" + UserCache.getInstance(this).getToken(), null, false, REQUEST_CODE_USER_TOKEN, _mHandler);
    }

    /**
     * 发送消息给对方
     */
    private void sendMsgToYou(String type, String content) {
        JSONObject json_chat = new JSONObject();
        json_chat.put("type", "say");
        json_chat.put("content_type", 1);
        json_chat.put("to_user_id", from_user_id);
        json_chat.put("to_company_id", company_id);
        json_chat.put("content", content);
        json_chat.put("c_type", type);
        json_chat.put("token", userChatToken);
        json_chat.put("user_type", 1);
        json_chat.put("bychannel", "Android");
        sendDataToService(json_chat.toString());
        MyLog.e("send_to_you ===== " + type);
    }

    /**
     * 显示语音图标按钮
     */
    public void setModeVoice(View view) {
        hideKeyboard();
        edittext_layout.setVisibility(View.GONE);
        more.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        buttonSetModeKeyboard.setVisibility(View.VISIBLE);
        buttonSend.setVisibility(View.GONE);
        btnMore.setVisibility(View.VISIBLE);
        mVoiceBtn.setVisibility(View.VISIBLE);
        iv_emoticons_normal.setVisibility(View.VISIBLE);
        iv_emoticons_checked.setVisibility(View.INVISIBLE);
        btnContainer.setVisibility(View.VISIBLE);
        emojiIconContainer.setVisibility(View.GONE);
    }

    /**
     * 切换到键盘输入
     */
    public void setModeKeyboard(View view) {
        edittext_layout.setVisibility(View.VISIBLE);
        more.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        buttonSetModeVoice.setVisibility(View.VISIBLE);
        mEditTextContent.requestFocus();
        mVoiceBtn.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mEditTextContent.getText())) {
            btnMore.setVisibility(View.VISIBLE);
            buttonSend.setVisibility(View.GONE);
        } else {
            btnMore.setVisibility(View.GONE);
            buttonSend.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 点击文字输入框
     */
    public void editClick(View view) {
        if (more.getVisibility() == View.VISIBLE) {
            more.setVisibility(View.GONE);
            iv_emoticons_normal.setVisibility(View.VISIBLE);
            iv_emoticons_checked.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 显示更多
     */
    public void toggleMore(View view) {
        if (more.getVisibility() == View.GONE) {
            hideKeyboard();
            more.setVisibility(View.VISIBLE);
            btnContainer.setVisibility(View.VISIBLE);
            emojiIconContainer.setVisibility(View.GONE);
        } else {
            if (emojiIconContainer.getVisibility() == View.VISIBLE) {
                emojiIconContainer.setVisibility(View.GONE);
                btnContainer.setVisibility(View.VISIBLE);
                iv_emoticons_normal.setVisibility(View.VISIBLE);
                iv_emoticons_checked.setVisibility(View.INVISIBLE);
            } else {
                more.setVisibility(View.GONE);
            }

        }

    }

    /**
     * 从图库获取图片
     */
    public void selectPicFromLocal() {
        // Before KitKat, asks any app for image content. From KitKat on, picks directly from the
        // external image store. Both return through REQUEST_CODE_LOCAL.
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    /**
     * The camera target file and its paths. imageAbsolutePath survives recreation through the
     * saved state, and the image path fields hold the server URLs after upload.
     */
    private File imageFile;
    private Uri imageUri;
    private String imageCameraPath = "";
    private String imageAbsolutePath = "";
    private String imageChoosePath = "";

    /**
     * 拍照获取图片
     */
    public void selectPicFromCamera() {
        // The camera path requires mounted external storage; without it, a toast is shown and
        // nothing starts.
        if (!Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            showToast("未找到存储卡，无法照相");
            return;
        }
        FileUtils.createRecordFolder();
        // The millisecond timestamp gives each shot its own name, image_<millis>.jpg, under
        // FileUtils.SDPATH.
        imageAbsolutePath = FileUtils.SDPATH + "image_"
                + String.valueOf(System.currentTimeMillis()) + ".jpg";
        imageFile = new File(imageAbsolutePath);

        try {
            imageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The file Uri is passed as EXTRA_OUTPUT, so the camera writes the full image there. The
        // result Intent is therefore not read, and onActivityResult checks the file instead.
        imageUri = Uri.fromFile(imageFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target path across recreation; init reads it back.
        outState.putString("imageAbsolutePath", imageAbsolutePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled pick, is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_LOCAL: // 发送本地图片
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        if (selectedImage != null) {
                            // A null path, which getPicPathByUri also reports with a toast, aborts
                            // the send. Otherwise the row is added with the local path and
                            // msg_type 2 so it shows at once, and the upload result later replaces
                            // its content with the server URL.
                            String imagePath = getPicPathByUri(selectedImage);
                            if (imagePath == null)
                                break;
                            String currTime = format.format(new Date());
                            entity = new Entity_message_chat();
                            entity.time = currTime;
                            entity.from_user_avatar = UserCache.getInstance(this)
                                    .getAvatar_url();
                            if (StrUtil.getInstance().isNetworkAvailable(this))
                                entity.send_status = 1;
                            else
                                entity.send_status = 0;
                            entity.msg_type = 2;
                            entity.content = imagePath;
                            list_chat.add(entity);
                            adapter_chat.notifyDataSetChanged();
                            HttpUtil.getInstance(this).upload_single_no_dialog(_mHandler, imagePath, 1,
                                    REQUEST_CODE_LOCAL);
                        }

                    }
                    break;
                case REQUEST_CODE_CAMERA: // 发送照相图片
                    // The camera case relies on the pre-created file under imageFile rather than
                    // on data, which is null here when EXTRA_OUTPUT was used.
                    if (imageFile != null && imageFile.exists()) {
                        imageCameraPath = imageFile.getAbsolutePath();
                        MyLog.e("=======imageFile======" + imageCameraPath);
                        String currTime = format.format(new Date());
                        entity = new Entity_message_chat();
                        entity.time = currTime;
                        entity.from_user_avatar = UserCache.getInstance(this)
                                .getAvatar_url();
                        if (StrUtil.getInstance().isNetworkAvailable(this))
                            entity.send_status = 1;
                        else
                            entity.send_status = 0;
                        entity.msg_type = 2;
                        entity.content = imageCameraPath;
                        list_chat.add(entity);
                        adapter_chat.notifyDataSetChanged();
                        HttpUtil.getInstance(this).upload_single_no_dialog(_mHandler, imageCameraPath, 1,
                                REQUEST_CODE_CAMERA);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 根据uri获取图片地址
     */
    private String getPicPathByUri(Uri uri) {
        // Queries the media DATA column, which holds a filesystem path for media store URIs, and
        // reads it from the first row.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null,
                null);
        if (cursor != null) {

            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();

            // Both a null value and the literal text "null" are rejected with a centered toast and
            // a null return.
            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return null;
            }
            MyLog.e("picturePath======" + picturePath);
            return picturePath;
        } else {
            File file = new File(uri.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return null;
            }
            MyLog.e("file.getAbsolutePath()======" + file.getAbsolutePath());
            return file.getAbsolutePath();
        }

    }

    // 获取表情list
    public List<String> getExpressionRes(int n) {
        List<String> reslist = new ArrayList<String>();
        for (int i = 1; i <= n; i++) {
            reslist.add("ee_" + i);
        }
        return reslist;

    }

    /**
     * 获取表情的gridview的子view
     */
    private View getGridChildView(int i) {
        View view = View.inflate(this, R.layout.item_expression_gridview, null);
        MyGridView gv = (MyGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        if (i == 1) {
            list.addAll(reslist.subList(0, 20));
        } else if (i == 2) {
            list.addAll(reslist.subList(20, reslist.size()));
        }
        list.add("delete_expression");
        final Adapter_expression expressionAdapter = new Adapter_expression(this, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                String filename = expressionAdapter.getItem(position);
                try {
                    // Taps only act while the keyboard-mode button is hidden, that is, while the
                    // text field is shown rather than the record button.
                    if (buttonSetModeKeyboard.getVisibility() != View.VISIBLE) {

                        if (filename != "delete_expression") { // 不是删除键，显示表情

                            // Reads a public static field of SmileUtils named after the icon and
                            // passes its value to getSmiledText, appending the result to the
                            // input. Any failure is swallowed by the empty catch below.
                            Field field = Class.forName("com.zalrerio.cynodex.user_chat.utils.SmileUtils")
                                    .getField(filename);
                            mEditTextContent.append(SmileUtils.getSmiledText(Activity_dialog.this,
                                    (String) field.get(null)));
                        } else { // 删除文字或者表情
                            if (!TextUtils.isEmpty(mEditTextContent.getText())) {

                                int selectionStart = mEditTextContent.getSelectionStart();// 获取光标的位置
                                if (selectionStart > 0) {
                                    String body = mEditTextContent.getText().toString()
                                            .substring(0, selectionStart);
                                    // Deletion removes a whole emoji token when the text from the
                                    // last "[" before the cursor up to the cursor is a SmileUtils
                                    // key. Otherwise it removes only the one character before the
                                    // cursor; nothing happens with the cursor at 0.
                                    int tempSelectStart = body.lastIndexOf("[");// 获取最后一个表情的位置
                                    if (tempSelectStart != -1) {
                                        String temp = body.substring(tempSelectStart, selectionStart)
                                                .toString();
                                        if (SmileUtils.containsKey(temp)) {// 判断是否删除表情
                                            mEditTextContent.getEditableText().delete(tempSelectStart,
                                                    selectionStart);
                                        } else {
                                            mEditTextContent.getEditableText().delete(selectionStart - 1,
                                                    selectionStart);
                                        }
                                    } else {
                                        mEditTextContent.getEditableText().delete(selectionStart - 1,
                                                selectionStart);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }

            }
        });
        return view;
    }

    /**
     * 隐藏软keyboard
     */
    private void hideKeyboard() {
        // Skips hiding when the window's soft-input mode is exactly STATE_HIDDEN. It needs a
        // focused view to supply the window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 启动activity
    public static void intent(Context activity, String company_name, int company_id) {
        Intent intent = new Intent(activity, Activity_dialog.class);
        intent.putExtra(COMPANY_NAME, company_name);
        intent.putExtra(COMPANY_ID, company_id);
        activity.startActivity(intent);
    }
}
