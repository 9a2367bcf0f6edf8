/*
 * Records a voice message from the microphone into a temporary AMR file and hands it to a
 * listener, in a dialog that cannot be cancelled. Showing the dialog resets the UI through refresh
 * and runs a countdown runnable, which reposts itself through the handler once per second. When
 * the count reaches zero it calls startRecording, which ensures the folder exists and then calls
 * recording to start the chronometer, the animation and the MediaRecorder. Chronometer ticks turn
 * the elapsed text into recordTime and stop everything at two minutes. Confirm accepts only
 * recordings of five seconds or more, and cancel also deletes the file.
 */
package com.zalrerio.cynodex.home_page.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.utils.FileUtil;
import com.zalrerio.cynodex.utils.ToastUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 录音
 */

public class Dialog_record extends Dialog {

    /**
     * Parses the chronometer's mm:ss text so the tick listener can turn it back into a count of
     * seconds.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
    /**
     * Elapsed recording seconds, refreshed on every chronometer tick; the confirm button checks it
     * and the listener receives it.
     */
    private int recordTime = 0;

    private TextView tv;
    private TextView tv_time;
    private Chronometer chronometer;
    private ImageView iv;

    private Context context;
    private OnAffirmClickListener onAffirmClickListener;
    private AnimationDrawable animationDrawable;

    /**
     * Receives the finished recording file and its length in seconds once the user confirms.
     */
    public interface OnAffirmClickListener {
        void onAffirmClick(File file, int recordTime);
    }

    public Dialog_record(Context context, OnAffirmClickListener onAffirmClickListener) {
        super(context, R.style.Dialog);
        // Back press and outside touches do not close the dialog; only the buttons or an explicit
        // dismiss end it.
        setCancelable(false);
        this.context = context;
        this.onAffirmClickListener = onAffirmClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_record);

        tv = (TextView) findViewById(R.id.tv);
        tv_time = (TextView) findViewById(R.id.tv_time);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        iv = (ImageView) findViewById(R.id.iv);
        // Cancel calls dismiss first, which stops and releases the recorder before the file is
        // deleted.
        findViewById(R.id.ib_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
        });
        findViewById(R.id.ib_affirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text still shows the waiting prompt set by refresh only while no recording
                // has begun, so confirming is refused.
                if ("留言最多2分钟".equals(tv.getText().toString())) {
                    ToastUtil.show(context, "还未开始录音");
                    return;
                }

                // An empty file means the recorder wrote nothing, which matches the permission
                // hint in the toast; the dialog closes without calling the listener.
                if (file.length() == 0) {
                    ToastUtil.show(context, "录音失败，请检查录音权限是否开启");
                    dismiss();
                    return;
                }

                // Below five seconds the dialog stays open and recording continues, so the user
                // can confirm again later.
                if (recordTime < 5) {
                    ToastUtil.show(context, "时间过短");
                } else {
                    ToastUtil.show(context, "录音成功");
                    dismiss();
                    // dismiss runs before the callback, so the recorder has stopped and released
                    // the file before the listener reads it.
                    onAffirmClickListener.onAffirmClick(file, recordTime);
                }
            }
        });
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                try {
                    // Example: text 01:05 parses to 1 minute and 5 seconds, giving recordTime 65.
                    // Once it passes 119, at 02:00, the timer, the animation and the recorder all
                    // stop.
                    Date date = sdf.parse(chronometer.getText().toString());
                    recordTime = date.getMinutes() * 60 + date.getSeconds();
                    if (recordTime > 119) {
                        chronometer.stop();
                        animationDrawable.stop();
                        tv.setText("停止录音");
                        stopRecording();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Tapping the image skips the rest of the countdown; clearing canRun and recLen makes any
        // pending runnable step do nothing, so it cannot start a second recording.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"正在录音".equals(tv.getText().toString())) {
                    canRun = false;
                    recLen = 0;
                    startRecording();
                }
            }
        });
    }

    /**
     * Puts the dialog back into its waiting state, showing the prompt and countdown label instead
     * of the chronometer and arming the countdown at five seconds.
     */
    public void refresh() {
        tv.setText("留言最多2分钟");

        chronometer.setVisibility(View.GONE);
        tv_time.setVisibility(View.VISIBLE);

        canRun = true;
        recLen = 5;
    }

    @Override
    public void show() {
        super.show();

        refresh();
        // Runs the first countdown step at once. With recLen 5 the label shows 5 down to 1 over
        // five seconds, and the sixth run, at zero, starts recording.
        runnable.run();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Disarming the countdown stops an already posted step from starting a recording after the
        // dialog is gone.
        canRun = false;
        recLen = 0;

        chronometer.stop();

        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        // Puts back the still image that the recording animation replaced.
        iv.setImageResource(R.drawable.sound_plus3);

        stopRecording();
    }

    /**
     * Prefix for temporary files; createTempFile adds a unique middle part and the .amr suffix.
     */
    private final String strTempFile = "recaudio_";
    private MediaRecorder mMediaRecorder;
    private File file;
    private File folder;

    private void recording() {
        tv.setText("正在录音");

        tv_time.setVisibility(View.GONE);
        chronometer.setVisibility(View.VISIBLE);

        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();

        animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.animation_record);
        iv.setImageDrawable(animationDrawable);
        animationDrawable.start();

        // Any failure from setup through start shows the permission toast and closes the dialog,
        // and dismiss then tears down the timer, the animation and the recorder.
        try {
            // MediaRecorder needs this call order: source, output format, encoder, output file,
            // prepare, then start.
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 设置录制的文件的格式
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            // 设置音频文件编码
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            try {
                file = File.createTempFile(strTempFile, ".amr", folder);
            } catch (Exception e) {
                e.printStackTrace();
                // Rethrowing sends control to the outer handler, so the recorder is never given a
                // missing output file.
                throw e;
            }
            mMediaRecorder.setOutputFile(file.getAbsolutePath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(context, "录音失败，请检查录音权限是否开启");
            dismiss();
        }
    }

    /**
     * Recording starts only if the record folder exists or can be created; otherwise nothing
     * happens.
     */
    private void startRecording() {
        if (FileUtil.createFolder(FileUtil.RECORD_PATH)) {
            folder = new File(FileUtil.RECORD_PATH);
            recording();
        }
    }

    /**
     * Can be called repeatedly, because after the first call mMediaRecorder is null and later
     * calls return at once. Exceptions from stop are swallowed, and the finally block still
     * releases the recorder.
     */
    private void stopRecording() {
        if (file == null) {
            return;
        }

        if (mMediaRecorder == null) {
            return;
        }

        try {
            // stop
            mMediaRecorder.stop();
        } catch (Exception e) {
            // stop failures are ignored
        } finally {
            // release
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * Created on the dialog's thread, so each countdown step posted to it runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Gate and remaining seconds for the countdown. refresh arms them as true and 5, while dismiss
     * and a manual start disarm them as false and 0.
     */
    private boolean canRun = true;
    private int recLen = 0;

    // counts down once per second, then starts recording
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (canRun) {
                if (recLen == 0) {
                    startRecording();
                } else {
                    tv_time.setText(recLen + "秒后开始");
                    handler.postDelayed(this, 1000);
                }
                // Decremented after the branch, so the zero step leaves recLen at -1 and does not
                // post again.
                recLen--;
            }
        }
    };
}
