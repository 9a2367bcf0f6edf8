/*
 * Collects a help request (help type, name, phone, requirement text and an optional recorded voice
 * note) and posts it to the server. A recording from Dialog_record is uploaded with request code
 * 0, and _MyHandler stores the returned url and name, then swaps the recorder icon for a playback
 * bar with a delete badge. The send button checks the text fields and posts the form with code 1,
 * and the handler then shows a success popup. Confirming that popup posts help_type on EventBus,
 * opens Activity_main and finishes. audio_url and audio_alt are filled by the upload, cleared by
 * the badge and read on send, while audio_local_url drives local playback; both back paths go
 * through the leave-confirmation dialog.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_main;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home_page.dialog.Dialog_radio_button_list;
import com.zalrerio.cynodex.home_page.dialog.Dialog_record;
import com.zalrerio.cynodex.home_page.popup_window.PopupWindow_send_success;
import com.zalrerio.cynodex.order.dialog.Dialog_ios;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MediaManager;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.widget.BadgeView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Activity_mm_help extends BaseFragmentActivity {
    @ViewInject(R.id.iv_recorder)
    private ImageView iv_recorder;
    @ViewInject(R.id.tv_recorder_tip)
    private TextView tv_recorder_tip;
    @ViewInject(R.id.et_help_type)
    private EditText et_help_type;
    @ViewInject(R.id.et_input_name)
    private EditText et_input_name;
    @ViewInject(R.id.et_input_phone)
    private EditText et_input_phone;
    @ViewInject(R.id.et_input_require)
    private EditText et_input_require;
    @ViewInject(R.id.ll_play_record)
    private LinearLayout ll_play_record;
    @ViewInject(R.id.tv)
    private TextView tv_time;
    private AnimationDrawable animationDrawable;
    @ViewInject(R.id.sv)
    private ScrollView sv;
    @ViewInject(R.id.view_play_record)
    private View view_play_record;
    private PopupWindow_send_success popupWindow_send_success = null;
    /**
     * Read from the "help_type" intent extra with default 0; values 1 to 3 preselect a label in
     * init, and the same number is posted on EventBus when the success popup is confirmed.
     */
    private int help_type;//跳转的时候标记来自哪个界面
    private List<String> list_help_type;
    private Dialog_radio_button_list<String> dialog_help_type;
    private Dialog_ios dialog_ios = null;
    /**
     * audio_local_url is the path of the latest recording and is used for playback. audio_url and
     * audio_alt are the url and name returned by the upload; they stay empty until an upload
     * succeeds, the badge resets them, and they are sent unchanged, so empty strings mean a
     * request without voice.
     */
    private String audio_local_url = "", audio_url = "", audio_alt = "";
    private Drawable top;
    private BadgeView mBadgeView;
    private Dialog_record dialog_record;
    /**
     * Duration handed over by the recording dialog; the upload handler shows it in tv_time, so 5
     * is displayed as 5''.
     */
    private int record_time = 0;
    private MediaManager mediaManager;
    // 0 附加语音上传 1 提交求助
    private final static int PUT_HELP_INDEX = 1, requestCode_additional_voice = 0;

    /**
     * 入口
     */
    public static void intent(Context activity, int help_type) {
        // The caller's help_type goes into the extra that init reads back.
        Intent intent = new Intent(activity, Activity_mm_help.class);
        intent.putExtra("help_type", help_type);
        activity.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mm_help;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; onEventMainThread(int) is the subscriber
        // method EventBus looks up for this class.
        EventBus.getDefault().register(this);
        tb_tv.setText("客服帮帮忙");
        tb_ib_right.setVisibility(View.GONE);
        // With the default 0 no case below matches, so et_help_type keeps whatever text the layout
        // gives it.
        help_type = getIntent().getIntExtra("help_type", 0);

        list_help_type = new ArrayList<>();
        list_help_type.add("挑选服务商");
        list_help_type.add("跟进我的订单");
        list_help_type.add("帮我发布招标");

        // Each case writes the label at index help_type - 1 of list_help_type; for example, 2
        // gives the second label. This lets the picker loop find and preselect it later.
        switch (help_type) {
            case 1:
                et_help_type.setText("挑选服务商");
                break;
            case 2:
                et_help_type.setText("跟进我的订单");
                break;
            case 3:
                et_help_type.setText("帮我发布招标");
                break;
        }

        // Created once. Its confirm button dismisses it, clears the field and finishes the
        // activity, and both the back arrow and the back key only show it.
        if (dialog_ios == null) {
            dialog_ios = new Dialog_ios(Activity_mm_help.this, "编辑未完成，您确认要离开？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog_ios != null && dialog_ios.isShowing()) {
                        dialog_ios.dismiss();
                        dialog_ios = null;
                    }
                    finish();
                }
            });
        }

        // The path is saved before the existence check, so audio_local_url changes even when no
        // upload happens. record_time is stored for the handler to display once the upload result
        // arrives.
        dialog_record = new Dialog_record(this, new Dialog_record.OnAffirmClickListener() {

            @Override
            public void onAffirmClick(File file, int time) {

                audio_local_url = file.getPath();

                if (file.exists()) {
                    HttpUtil.getInstance(Activity_mm_help.this).upload_single(_MyHandler, file.getAbsolutePath(), 1, requestCode_additional_voice);
                    record_time = time;
                }
            }
        });

        mediaManager = new MediaManager(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                //停止后切换回小喇叭
                top = getResources().getDrawable(
                        R.drawable.icon_sound_small3);
                //必须设置图片大小，否则不显示
                top.setBounds(0, 0, top.getMinimumWidth(),
                        top.getMinimumHeight());
                tv_time.setCompoundDrawables(null, top, null, null);
                animationDrawable.stop();
            }
        });

        // The animated drawable is placed as tv_time's top image; playback clicks start and stop
        // this same instance, and playback completion swaps it for the static speaker icon.
        animationDrawable = (AnimationDrawable) Activity_mm_help.this.getResources().getDrawable(R.drawable.animation_play_audio);
        animationDrawable.setBounds(0, 0, animationDrawable.getMinimumWidth(), animationDrawable.getMinimumHeight());
        tv_time.setCompoundDrawables(null, animationDrawable, null, null);

        // The badge hangs on the playback bar. Tapping it restores the recorder views and clears
        // the server url and name, so a later send carries no audio. audio_local_url is left as it
        // is.
        mBadgeView = new BadgeView(Activity_mm_help.this, ll_play_record);
        mBadgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_play_record.setVisibility(View.GONE);
                iv_recorder.setVisibility(View.VISIBLE);
                tv_recorder_tip.setVisibility(View.VISIBLE);
                audio_url = "";
                audio_alt = "";
            }
        });

        popupWindow_send_success = new PopupWindow_send_success(this, new PopupWindow_send_success.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // help_type is posted as an int event before Activity_main starts; this class's
                // own onEventMainThread(int) also receives it while still registered.
                EventBus.getDefault().post(help_type);
                startActivity(new Intent(Activity_mm_help.this, Activity_main.class));
                finish();

                if (popupWindow_send_success != null) {
                    popupWindow_send_success.dismiss();
                    popupWindow_send_success = null;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(int type) {
    }

    /**
     * Receives both the upload result (requestCode_additional_voice) and the send result
     * (PUT_HELP_INDEX), identified by msg.what.
     */
    private MyHandler _MyHandler = new MyHandler(Activity_mm_help.this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // 发布
                case PUT_HELP_INDEX:
                    if (popupWindow_send_success != null) {
                        popupWindow_send_success.showAtLocation(sv, Gravity.CENTER, 0, 0);
                    }
                    break;

                // 附加语音
                case requestCode_additional_voice:
                    // msg.obj is read as a JSONObject whose "data" object carries "url" and
                    // "name"; these become audio_url and audio_alt.
                    JSONObject item = (JSONObject) msg.obj;
                    JSONObject jsonObject = item.optJSONObject("data");
                    audio_url = jsonObject.optString("url");
                    audio_alt = jsonObject.optString("name");

                    iv_recorder.setVisibility(View.GONE);
                    tv_recorder_tip.setVisibility(View.GONE);
                    ll_play_record.setVisibility(View.VISIBLE);
                    tv_time.setText(record_time + "''");
                    // The badge is styled only now, after a successful upload, as a red delete
                    // icon at the top right of the playback bar.
                    mBadgeView.setBackgroundResource(R.drawable.icon_delete_red);
                    mBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6);
                    mBadgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
                    mBadgeView.show();
                    break;
            }
        }
    };

    @OnClick({R.id.tb_ib_left, R.id.et_help_type, R.id.iv_recorder, R.id.view_play_record, R.id.btn_send})
    private void myOnClick(View v) {
        switch (v.getId()) {

            case R.id.tb_ib_left:
                // The back arrow never finishes directly: it shows the confirmation, and if the
                // dialog is gone it falls through and does nothing.
                if (dialog_ios != null) {
                    dialog_ios.show();
                    return;
                }
                break;

            // 求助类型
            case R.id.et_help_type:
                // A new picker is built on every tap. Choosing an item writes its label into
                // et_help_type, then dismisses the dialog and drops it.
                dialog_help_type = new Dialog_radio_button_list<String>(Activity_mm_help.this, list_help_type, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        et_help_type.setText(list_help_type.get(position));

                        dialog_help_type.setSelected(position);
                        if (dialog_help_type != null && dialog_help_type.isShowing()) {
                            dialog_help_type.dismiss();
                            dialog_help_type = null;
                        }
                    }
                }) {
                    @Override
                    public void convert(TextView tv, String bean) {
                        tv.setText(bean);
                    }
                };

                dialog_help_type.show();

                // Preselects the entry whose label equals the current text. If the text matches
                // none, for example when help_type was 0, nothing is selected.
                for (int i = 0; i < list_help_type.size(); i++) {
                    if (et_help_type.getText().toString().equals(list_help_type.get(i))) {
                        dialog_help_type.setSelected(i);
                    }
                }
                break;

            // 语音
            case R.id.iv_recorder:
                dialog_record.show();
                break;

            case R.id.view_play_record:
                // Every play uses id 0, so isLastAudio(0) tells whether this clip was played
                // before and picks pause, resume or a fresh start.
                animationDrawable.start();
                //如果是同一个音频文件，那么继续或暂停
                if (mediaManager.isLastAudio(0)) {
                    if (mediaManager.isPlaying()) {
                        mediaManager.pause();
                        animationDrawable.stop();
                    } else if (mediaManager.isPause) {
                        mediaManager.resumePlay();
                    } else {
                        //正常播放
                        mediaManager.playSound(audio_local_url, 0);
                    }
                } else {
                    //如果不是同一个，那么正常播放
                    mediaManager.playSound(audio_local_url, 0);
                }
                break;

            // 发布
            case R.id.btn_send:
                // Only name, phone and description are checked; type may be sent empty.
                String type = et_help_type.getText().toString().trim();
                String uname = et_input_name.getText().toString().trim();
                String phone = et_input_phone.getText().toString().trim();
                String desc = et_input_require.getText().toString().trim();

                // Checked in this order, and the first empty field shows its toast and ends the
                // click without a request.
                if (TextUtils.isEmpty(uname)) {
                    showToast("请输入您的称呼");

                    return;
                }

                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入您的手机号码");

                    return;
                }

                if (TextUtils.isEmpty(desc)) {
                    showToast("请输入具体要求");

                    return;
                }


                put_help_msg(type, uname, phone, desc, audio_url, audio_alt);
                break;
        }
    }

    /**
     * Sends all six fields as body parameters to the help endpoint; the reply comes back to
     * _MyHandler with what equal to PUT_HELP_INDEX.
     */
    private void put_help_msg(String type, String uname, String phone, String desc, String audio_url, String audio_alt) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("help_type", type);
        params.addBodyParameter("username", uname);
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("introduce", desc);
        params.addBodyParameter("audio_url", audio_url);
        params.addBodyParameter("audio_alt", audio_alt);

        HttpUtil.getInstance(Activity_mm_help.this).post("Xdb/Kfhelp/add_kf_help", params, true, PUT_HELP_INDEX, _MyHandler);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed: it shows the confirmation and returns false without calling
        // super, so the default back handling does not start.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dialog_ios != null) {
                dialog_ios.show();
            }

            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
