/*
 * Screen for asking customer service for help. The user picks a request type from a four-column
 * grid loaded from the server, then enters a name, a phone number and optional text, and may
 * record a voice note by long-pressing a circular progress widget. The widget's listener drives
 * recording through startRecording, initRecoder and stopRecording, while recordingRunnable polls
 * the microphone to animate a volume line. When recording finishes, a long enough clip is
 * uploaded, and _MyHandler stores the returned url and name in audio_url and audio_alt. Submitting
 * validates the fields and posts them with those audio values; the same handler then shows a
 * success popup whose listeners reset the form.
 */
package com.zalrerio.cynodex.home.activity.directory;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.net.DisposableUtil;
import com.net.TaskObserver;
import com.ta.utdid2.android.utils.StringUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.base.TitleBarBaseActivity;
import com.zalrerio.cynodex.home_page.adapter.HelpMmAdapter;
import com.zalrerio.cynodex.home_page.entity.HelpMmDataBean;
import com.zalrerio.cynodex.home_page.popup_window.PopupWindow_send_success;
import com.zalrerio.cynodex.http.HttpHandler;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.dialog.Dialog_ios;
import com.zalrerio.cynodex.utils.FileUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.InputMethodUtil;
import com.zalrerio.cynodex.utils.MediaManager;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.ToastUtil;
import com.zalrerio.cynodex.utils.ViewUtils;
import com.zalrerio.cynodex.widget.CircularProgressBar;
import com.zalrerio.cynodex.widget.GridDividerItemDecoration;
import com.zalrerio.cynodex.widget.VoiceLineView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.json.JSONObject;

public class Activity_mm_help_new extends TitleBarBaseActivity {

    /**
     * Prefix for the temporary file that initRecoder creates in FileUtil.RECORD_PATH for each new
     * recording.
     */
    private final String strTempFile = "help_recaudio_";
    private PopupWindow_send_success popupWindow_send_success = null;
    private MediaManager mediaManager = null;
    private MediaRecorder mMediaRecorder = null;
    private Handler handler = new Handler();
    /**
     * Gates the amplitude loop: startRecording sets it true and stopRecording sets it false, so
     * recordingRunnable stops rescheduling itself.
     */
    private boolean isAlive = true;
    /**
     * Stays empty until a voice upload succeeds. While it is empty, submitting requires typed
     * text, and the phone watcher leaves the button style alone.
     */
    private String audio_url = "";
    private String audio_alt = "";
    /**
     * Set true by the first successful upload and not cleared in this class. After that, failure
     * messages keep the finished-recording look instead of resetting the widget to its ready
     * state.
     */
    private boolean isSumitVoiceSuccess = false;
    private Dialog_ios dialog_ios = null;
    private boolean isSendSuccess = false;
    /**
     * "1" when rb_man is checked, "2" when rb_lady is; starts as "1" and is sent as the sex body
     * parameter.
     */
    private String sex = "1";

    @ViewInject(R.id.sv)
    private ScrollView sv;

    @ViewInject(R.id.voiceLine)
    private VoiceLineView voiceLine;

    private File folder = null;
    /**
     * file is the current recording and is replaced by a new temp file on each initRecoder.
     * temp_audio_file is the last recording whose upload succeeded and is preferred for playback.
     */
    private File file = null, temp_audio_file;

    @ViewInject(R.id.btn_send)
    private Button btn_send;

    @ViewInject(R.id.tv_status)
    private TextView tv_status;

    @ViewInject(R.id.et_input_phone)
    private EditText et_input_phone;

    @ViewInject(m.xin.com.cynodex.R.id.et_name)
    private EditText et_name;

    @ViewInject(R.id.circularPb)
    private CircularProgressBar circularPb;

    @ViewInject(R.id.rb_man)
    private RadioButton rb_man;

    @ViewInject(R.id.rb_lady)
    private RadioButton rb_lady;

    @ViewInject(R.id.et_input_require)
    private EditText et_input_require;

    /**
     * Reschedules itself every 10 ms before reading the recorder, so the loop keeps running
     * through a null recorder until isAlive turns false.
     */
    private Runnable recordingRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAlive) {
                handler.postDelayed(recordingRunnable, 10);
                if (mMediaRecorder == null)
                    return;
                // getMaxAmplitude reports the peak since the previous call. For example, a peak of
                // 10000 gives ratio 100, log10 gives 2, and the volume is 100; any peak of 100 or
                // less leaves the volume at 0.
                double ratio = (double) mMediaRecorder.getMaxAmplitude() / 100;
                double db = 0;
                if (ratio > 1)
                    db = 50 * Math.log10(ratio);
                voiceLine.setVolume((int) db);
            }
        }
    };

    /**
     * Used both as the upload request code and as the handler's case label for a successful
     * upload, so it must differ from PUT_HELP_INDEX and the HttpUtil failure codes.
     */
    private final int requestCode_additional_voice = 0;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_mm_help_new;
    }

    @Override
    public boolean initTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resize mode shrinks the window when the keyboard opens, so the scroll view can still
        // bring the lower fields into view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setTitleText("客服帮帮忙");
        tv_status.setText("长按录音");
        //动态权限适配
        requestPermisson();
        circularPb.showReadyRecordImg();
        // The widget reports gestures through these callbacks: long press starts a recording,
        // release finishes it, and taps play or pause it.
        circularPb.setOnRecorderListener(new CircularProgressBar.OnRecorderListener() {
            @Override
            public void doRecording() {
                // Playback is released before recording starts, and both text inputs stay disabled
                // until doFinish enables them again.
                tv_status.setText("录音中，最长3分钟");
                stopPlaying();
                startRecording();
                et_input_phone.setEnabled(false);
                et_input_require.setEnabled(false);
            }

            @Override
            public void doPlaying() {
                // When the widget flags the press as too short, nothing plays and the ready state
                // is shown again.
                if (!circularPb.isTimeShort) {
                    if (file != null && file.length() > 0) {
                        tv_status.setText("录音播放中，点击暂停");
                        circularPb.playVoice();
                        // The player is created lazily and then reused. stopPlaying sets it to
                        // null, so the next play builds a fresh one with the same completion
                        // callback.
                        if (mediaManager == null) {
                            /**
                             * 点击播放结束后回调
                             */
                            mediaManager = new MediaManager(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    tv_status.setText("点击回放，长按2秒后重新录音");
                                    circularPb.showRecordFinishImg();
                                }
                            });
                        }
                        // A paused player resumes where it stopped; otherwise playback starts from
                        // the beginning, using the last uploaded recording when it exists and
                        // falling back to the current file.
                        if (mediaManager.isPause) {
                            mediaManager.resumePlay();
                        } else {
                            if (temp_audio_file != null && temp_audio_file.exists()) {
                                mediaManager.playSound(temp_audio_file.getPath(), 0);
                            } else {
                                mediaManager.playSound(file.getPath(), 0);
                            }
                        }
                    }
                    // A file with a length above zero exists, so this branch and the one above
                    // never both run. This branch covers a current file that is gone while an
                    // earlier uploaded recording remains.
                    if (!file.exists() && temp_audio_file != null && temp_audio_file.exists()) {
                        tv_status.setText("录音播放中，点击暂停");
                        circularPb.playVoice();
                        if (mediaManager == null) {
                            /**
                             * 点击播放结束后回调
                             */
                            mediaManager = new MediaManager(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    tv_status.setText("点击回放，长按2秒后重新录音");
                                    circularPb.showRecordFinishImg();
                                }
                            });
                        }
                        if (mediaManager.isPause) {
                            mediaManager.resumePlay();
                        } else {
                            if (temp_audio_file.exists()) {
                                mediaManager.playSound(temp_audio_file.getPath(), 0);
                            } else {
                                mediaManager.playSound(file.getPath(), 0);
                            }
                        }
                    }
                } else {
                    tv_status.setText("长按录音");
                    circularPb.showReadyRecordImg();
                }
            }

            @Override
            public void doPause() {
                // Pausing only happens while the player is actually playing; with no recorded
                // data, only the ready prompt is restored.
                if (file != null && file.length() > 0) {
                    tv_status.setText("暂停中，点击播放");
                    if (mediaManager.isPlaying()) {
                        mediaManager.pause();
                        circularPb.showRecordFinishImg();
                    }
                } else {
                    tv_status.setText("长按录音");
                }
            }

            @Override
            public void doFinish() {
                // The inputs are enabled first, so they come back on every path below, including
                // failed recordings.
                et_input_phone.setEnabled(true);
                et_input_require.setEnabled(true);
                //停止录音
                stopRecording();
                // Recordings with a widget progress of at least 3 are uploaded. The result reaches
                // _MyHandler under requestCode_additional_voice or a failure code. Shorter clips
                // are kept locally, and the prompt depends on whether the widget counter shows an
                // earlier recording.
                if ((file != null) && (file.exists()) && (file.length() > 0)) {
                    if (circularPb.mProgress >= 3) {
                        HttpUtil.getInstance(Activity_mm_help_new.this).upload_single(_MyHandler, file.getAbsolutePath(), 1, requestCode_additional_voice);
                    } else {
                        showToast("请长按2秒后重新录音");
                        if (circularPb.mCounter > 1) {
                            tv_status.setText("点击回放，长按2秒后重新录音");
                        } else {
                            tv_status.setText("长按录音");
                        }
                    }
                } else {
                    // A missing or empty output file is reported as a permission problem, and an
                    // empty file is deleted so it is not replayed.
                    ToastUtil.show(Activity_mm_help_new.this, "录音失败，请检查录音权限是否开启");
                    circularPb.showReadyRecordImg();
                    tv_status.setText("长按录音");
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                }
            }

            @Override
            public void refusePermission() {
                tv_status.setText("长按录音");
            }

            @Override
            public void recordTimeShort() {
                showToast("请长按2秒后重新录音");
                tv_status.setText("长按录音");
            }
        });

        //实例化成功弹框PopupWindow
        popupWindow_send_success = new PopupWindow_send_success(this, new PopupWindow_send_success.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming deletes the current file and clears audio_url and audio_alt, so the
                // next submission needs new text or a new recording; the widget counter is also
                // reset.
                if (popupWindow_send_success != null) {
                    popupWindow_send_success.dismiss();
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    audio_alt = "";
                    audio_url = "";
                    tv_status.setText("长按录音");
                    circularPb.showReadyRecordImg();
                    circularPb.mCounter = 0;
                    //清空反馈内容信息
                    et_input_require.setText("");
                }
            }
        });
        //成功弹框消失时候清空数据
        popupWindow_send_success.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether triggered by confirm or by any other way of
                // closing the popup, and clears the phone, name and requirement fields.
                ViewUtils.setEdEmpty(et_input_phone, et_name, et_input_require);
            }
        });

        //提交按钮默认灰色背景
        btn_send.setBackgroundResource(R.drawable.shape_btn_bg_gray);
        // The gray style is only visual; myOnclick does its own validation regardless of how the
        // button looks.
        btn_send.setTextColor(Color.parseColor("#ffffff"));

        et_input_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //音频已上传成功时，根据手机号长度切换提交按钮样式
                if (!TextUtils.isEmpty(audio_url)) {
                    // Only takes effect once audio has been uploaded; exactly 11 characters
                    // switches to the active style. The requirement watcher also restyles the
                    // button, so whichever field changed last decides the look.
                    if (s.length() == 11) {
                        btn_send.setBackgroundResource(R.drawable.selector_btn_bg);
                        btn_send.setTextColor(Activity_mm_help_new.this.getResources().getColorStateList(R.color.selector_btn_text_color));
                    } else {
                        btn_send.setBackgroundResource(R.drawable.shape_btn_bg_gray);
                        btn_send.setTextColor(Color.parseColor("#ffffff"));
                    }
                }
            }
        });

        et_input_require.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //有输入内容时提交按钮设置背景选择器背景
                if (s.length() > 0) {
                    // Any typed requirement text switches on the active style; clearing the text
                    // turns it gray again.
                    btn_send.setBackgroundResource(R.drawable.selector_btn_bg);
                    btn_send.setTextColor(Activity_mm_help_new.this.getResources().getColorStateList(R.color.selector_btn_text_color));
                } else {
                    btn_send.setBackgroundResource(R.drawable.shape_btn_bg_gray);
                    btn_send.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        });


        // The listener passed here dismisses the dialog and then finishes the activity; the other
        // button is handled inside Dialog_ios.
        dialog_ios = new Dialog_ios(Activity_mm_help_new.this, "继续使用或者确认离开", "继续", "确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_ios.dismiss();
                finish();
            }
        });

        rb_lady.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the checked event writes sex; the unchecked event fired on the other radio
                // button is ignored.
                if (isChecked) {
                    sex = "2";
                }
            }
        });

        rb_man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sex = "1";
                }
            }
        });

        sv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch-down anywhere in the scroll view hides the keyboard; returning false
                // lets the scroll view still handle the gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    InputMethodUtil.closeInputMethod(Activity_mm_help_new.this);
                }
                return false;
            }
        });
        // initUi must create mAdapter before getData, because the request's success callback
        // writes into the adapter.
        initUi();
        getData();
    }

    private Disposable mDisposable;

    private void getData() {
        // Fetches the request types with the cached user id and token. The work runs on io and
        // results arrive on the main thread, and the disposable is kept so onDestroy can cancel
        // it. A null data list leaves the grid unchanged.
        HttpHandler.INSTANCE.getApi().getMmHelp(UserCache.getInstance(this).getUserId(), UserCache.getInstance(this).getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new TaskObserver<HelpMmDataBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                        mDisposable = d;
                    }

                    @Override
                    public void onSuccess(HelpMmDataBean entity) {
                        dismissLoadingDialog();
                        if (entity.getData() != null) {
                            mAdapter.setNewData(entity.getData());
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        showToast(message);
                        dismissLoadingDialog();
                    }
                });
    }

    @ViewInject(R.id.mm_help_recycler)
    private RecyclerView mm_help_recycler;

    private HelpMmAdapter mAdapter;

    private void initUi() {
        mm_help_recycler.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new HelpMmAdapter(R.layout.item_industry_new2);
        mm_help_recycler.addItemDecoration(new GridDividerItemDecoration(15, 4));
        mm_help_recycler.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HelpMmDataBean.DataBean dataBean = (HelpMmDataBean.DataBean) adapter.getItem(position);
                // Stores the clicked item's id as a string; getCheckedId is later validated on
                // submit and sent as the type parameter.
                mAdapter.setCheckedValues(dataBean.getId() + "");
            }
        });
    }

    /**
     * 动态权限适配
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestPermisson() {
        // RxPermissions emits one combined result for the three permissions, false unless all of
        // them are granted; a denial only shows a toast and the screen stays usable.
        new RxPermissions(this)
                .request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (!granted) {
                            showToast("权限已被禁用，可能会造成功能无法正常使用");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //控件监听事件
    @OnClick({R.id.tb_ib_left, R.id.btn_send})
    private void myOnclick(View view) {
        // Playback is paused first. The checks then run in this order: name, selected type, empty
        // phone (focus and keyboard), phone shorter than 11, and finally the choice between audio
        // and text.
        switch (view.getId()) {
            case R.id.btn_send:
                if (mediaManager != null && mediaManager.isPlaying()) {
                    mediaManager.pause();
                    circularPb.showRecordFinishImg();
                }
                String phone = et_input_phone.getText().toString().trim();
                String require = et_input_require.getText().toString().trim();
                String username = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    showToast("请输入您的姓名");
                    return;
                }
                if (StringUtils.isEmpty(mAdapter.getCheckedId())) {
                    showToast("请选择需求");
                    return;
                }

                if (TextUtils.isEmpty(phone)) {
                    et_input_phone.setFocusable(true);
                    et_input_phone.setFocusableInTouchMode(true);
                    et_input_phone.requestFocus();
                    et_input_phone.findFocus();
                    et_input_phone.setCursorVisible(true);
                    InputMethodUtil.showInput(this, et_input_phone);
                    showToast("请输入您的手机");
                } else if (phone.length() < 11) {
                    showToast("请输入正确的手机号码");
                } else {
                    //发送，如果没有语音，addtional文字必填
                    if (TextUtils.isEmpty(audio_url)) {
                        // With no uploaded audio, the requirement field is focused and the
                        // keyboard opened, and the request is only sent when text was typed.
                        et_input_require.setFocusable(true);
                        et_input_require.setFocusableInTouchMode(true);
                        et_input_require.requestFocus();
                        et_input_require.findFocus();
                        et_input_require.setCursorVisible(true);
                        InputMethodUtil.showInput(this, et_input_require);
                        if (TextUtils.isEmpty(require)) {
                            showToast("您可以录音，或者您可以在这里写点什么...");
                        } else {
                            put_help_msg(phone, username, require, audio_url, audio_alt);
                        }
                    } else {
                        put_help_msg(phone, username, require, audio_url, audio_alt);
                    }
                }
                break;
            case R.id.tb_ib_left:
                //点击返回键会出现弹框确认离开或者继续使用
                dialog_ios.show();
                break;
        }
    }

    /***********************************
     * 通用帮帮忙
     ***********************************/

    //【1】开始启动录制
    public void startRecording() {
        // Nothing is recorded unless the folder can be created. Calling run directly starts the
        // amplitude loop at once on the main thread, after which it reschedules itself.
        isAlive = true;
        if (FileUtil.createFolder(FileUtil.RECORD_PATH)) {
            folder = new File(FileUtil.RECORD_PATH);
            initRecoder();
            recordingRunnable.run();
        }
    }

    //【2】初始化录制器
    private void initRecoder() {
        // MediaRecorder needs this order: source, then format, then encoder, then output file,
        // then prepare, then start. Any exception is printed and swallowed, and doFinish then
        // judges success only by the file's length.
        try {
            mMediaRecorder = new MediaRecorder();
            //1.setAudioSource/设置音源 MediaRecorder.AudioSource.MIC是指麦克风
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            //2.设置音频文件的输出格式
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            //3.设置默认的音频编码方式为AudioEncoder.AMR_NB
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            //4.设置录音的最长时间
            mMediaRecorder.setMaxDuration(3 * 60 * 1000);
            //5.每次录音创建新的录音文件
            file = File.createTempFile(strTempFile, ".amr", folder);
            //6.指定录音存放的位置
            mMediaRecorder.setOutputFile(file.getAbsolutePath());
            //7.准备录音
            mMediaRecorder.prepare();
            //8.开始录音
            mMediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //【3】停止录制
    public void stopRecording() {
        // isAlive is cleared first so the loop stops. stop can throw when little or no audio was
        // captured, so release runs in finally, and nulling the recorder makes repeated calls
        // harmless.
        isAlive = false;
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (Exception e) {

            } finally {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        }
        // Removes any tick already queued, so no amplitude update fires after the recorder is
        // released.
        handler.removeCallbacks(recordingRunnable);
    }

    //【4】停止播放语音
    public void stopPlaying() {
        // Releases the player only when both a file and a player exist; the player is nulled even
        // if release throws.
        if (file != null && mediaManager != null) {
            try {
                mediaManager.release();
            } catch (Exception e) {
            } finally {
                mediaManager = null;
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Cancels the type request, stops recording and playback, resets the widget and dismisses
        // both windows so none outlive the activity.
        super.onDestroy();
        DisposableUtil.dispose(mDisposable);
        stopRecording();
        stopPlaying();
        circularPb.mCounter = 0;
        circularPb.destroy();
        handler.removeCallbacks(recordingRunnable);
        if (dialog_ios != null) {
            dialog_ios.dismiss();
            dialog_ios = null;
        }
        if (popupWindow_send_success != null) {
            popupWindow_send_success.dismiss();
            popupWindow_send_success = null;
        }
    }

    /**
     * Handler code for the submit response, kept distinct from the upload code 0.
     */
    private static final int PUT_HELP_INDEX = 0x1;

    //发送帮忙请求
    private void put_help_msg(String mobile, String username, String introduce, String audio_url, String audio_alt) {
        // Audio fields are sent even when empty, for text-only requests; type comes from the
        // selected grid item, and the reply arrives at _MyHandler as PUT_HELP_INDEX.
        UserCache instance = UserCache.getInstance(this);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("mobile", mobile);
        requestParams.addBodyParameter("username", username);
        requestParams.addBodyParameter("sex", sex);
        requestParams.addBodyParameter("introduce", introduce);
        requestParams.addBodyParameter("audio_url", audio_url);
        requestParams.addBodyParameter("audio_alt", audio_alt);
        requestParams.addBodyParameter("type", mAdapter.getCheckedId());
        requestParams.addBodyParameter("user_id", "" + instance.getUserId());
        requestParams.addBodyParameter("token", instance.getToken());
        HttpUtil.getInstance(this).post("Xdb/Kfhelp/add_kf_help", requestParams, true, PUT_HELP_INDEX, _MyHandler);
    }



    /**
     * Receives both upload and submit results. FAILURE and NETWORK_BROKEN are handled the same way
     * without knowing which request failed, so a failed submit also stops recording and resets the
     * widget.
     */
    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpUtil.FAILURE:
                    stopRecording();
                    // Before any upload has succeeded, a failure returns the widget to its ready
                    // state with a cleared counter; afterwards it keeps the finished look with
                    // progress zero.
                    if (!isSumitVoiceSuccess) {
                        tv_status.setText("长按录音");
                        circularPb.showReadyRecordImg();
                        circularPb.mCounter = 0;
                    } else {
                        circularPb.showRecordFinishImg();
                        circularPb.setProgress(0);
                    }
                    return;
                case HttpUtil.NETWORK_BROKEN:
                    stopRecording();
                    if (!isSumitVoiceSuccess) {
                        tv_status.setText("长按录音");
                        circularPb.showReadyRecordImg();
                        circularPb.mCounter = 0;
                    } else {
                        circularPb.showRecordFinishImg();
                        circularPb.setProgress(0);
                    }
                    return;
                case requestCode_additional_voice://success
                    // The reply's data object supplies url and name. The previous uploaded file is
                    // deleted and the current file takes its place, so only the latest uploaded
                    // recording is kept for playback.
                    JSONObject data = ((JSONObject) msg.obj).optJSONObject("data");
                    audio_url = data.optString("url");
                    audio_alt = data.optString("name");
                    isSumitVoiceSuccess = true;
                    if (temp_audio_file != null && temp_audio_file.exists()) {
                        temp_audio_file.delete();
                    }
                    temp_audio_file = file;
                    tv_status.setText("点击回放，长按2秒后重新录音");
                    circularPb.stopRecord();
                    circularPb.showRecordFinishImg();
                    //音频上传成功后停止录音
                    stopRecording();
                    //当音频已经上传成功，并且手机号不为空，提交按钮设置背景选择器背景
                    if (!TextUtils.isEmpty(et_input_phone.getText().toString().trim())) {
                        btn_send.setBackgroundResource(R.drawable.selector_btn_bg);
                        btn_send.setTextColor(Activity_mm_help_new.this.getResources().getColorStateList(R.color.selector_btn_text_color));
                    }
                    return;
                // A successful submit shows the popup centred over the scroll view; its confirm
                // and dismiss listeners then reset the form.
                case PUT_HELP_INDEX:
                    if (popupWindow_send_success != null) {
                        popupWindow_send_success.showAtLocation(sv, Gravity.CENTER, 0, 0);
                    }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While isSendSuccess is false, Back opens the leave dialog. Returning true consumes Back,
        // so the page only closes through the dialog.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) // 覆写返回键的方法和功能
        {
            if (!isSendSuccess) {
                dialog_ios.show();
            } else {
                if (dialog_ios != null && dialog_ios.isShowing()) {
                    dialog_ios.dismiss();
                }
            }
            return true;
        }
        // Keys other than Back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts this screen with a plain intent that carries no extras.
     */
    public static void intent(Context context){
        Intent intent= new Intent(context,Activity_mm_help_new.class);
        context.startActivity(intent);
    }
}
