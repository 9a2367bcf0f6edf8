/*
 * Records voice clips with MediaRecorder while the button is held. A touch down runs start, which
 * creates the output file and the recorder; moves only relabel the button; up or cancel runs stop,
 * which releases the recorder and either passes the file to the listener or deletes it. The
 * recorder field is the state shared between the two: null means nothing is recording, and stop
 * then returns early.
 */
package com.zalrerio.cynodex.user_chat.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.zalrerio.cynodex.utils.FileUtil;
import com.zalrerio.cynodex.utils.ToastUtil;

import java.io.File;
import java.io.IOException;

/**
 * The chat's hold-to-talk button: pressing starts recording into FileUtil.RECORD_PATH, releasing
 * stops and hands the file and its length in seconds to the listener; a clip under a second, or
 * one the finger slid off the button to cancel, is dropped.
 */
public class RecordVoiceBtnController extends Button {

    public interface OnRecordFinishListener {
        void onFinish(String path, int record_time);
    }

    private OnRecordFinishListener listener;
    /**
     * Non-null only between a successful start and the next stop.
     */
    private MediaRecorder recorder;
    private File file;
    /**
     * Set only after recording has actually started, so the measured length excludes setup time.
     */
    private long startTime;

    public RecordVoiceBtnController(Context context) {
        this(context, null);
    }

    public RecordVoiceBtnController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    public void setOnRecordFinishListener(OnRecordFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start();
                // Returning true on down is what makes the button receive the later move and up
                // events.
                return true;
            case MotionEvent.ACTION_MOVE:
                setText(inside(event) ? "松开 结束" : "松开手指，取消发送");
                return true;
            case MotionEvent.ACTION_UP:
                // Whether the finger was lifted over the button decides between send and discard.
                stop(inside(event));
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture always discards the clip.
                stop(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean inside(MotionEvent event) {
        // Event coordinates are relative to this view, so its own bounds run from 0 to width and
        // from 0 to height.
        return event.getX() >= 0 && event.getY() >= 0 && event.getX() <= getWidth() && event.getY() <= getHeight();
    }

    private void start() {
        if (!FileUtil.createFolder(FileUtil.RECORD_PATH)) {
            ToastUtil.show(getContext(), "录音失败，请检查录音权限是否开启");
            return;
        }
        // The timestamped name gives each recording its own file.
        file = new File(FileUtil.RECORD_PATH, "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            setText("松开 结束");
        } catch (IOException | RuntimeException e) {
            // On any setup or start failure the recorder is released and nulled, so stop treats
            // the press as no recording.
            recorder.release();
            recorder = null;
            ToastUtil.show(getContext(), "录音失败，请检查录音权限是否开启");
        }
    }

    private void stop(boolean send) {
        setText("按住 说话");
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop throws when almost nothing was recorded, and the clip is then discarded rather
            // than sent.
            send = false;
        }
        recorder.release();
        recorder = null;
        // Integer division truncates, so 999 ms gives 0 and is rejected as too short, while 1999
        // ms gives 1. The too-short toast appears only when the clip was still meant to be sent.
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (send && seconds < 1) {
            ToastUtil.show(getContext(), "录音时间太短");
            send = false;
        }
        if (send && listener != null) {
            listener.onFinish(file.getAbsolutePath(), seconds);
        } else {
            // Discarded clips are deleted so they do not pile up in the record folder.
            file.delete();
        }
    }
}
