// Stand-in for dkplayer 2.x's StandardVideoController (com.dueeeke.videocontroller): shows the
// video's thumbnail and title, a play/pause button and a full-screen button.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;

public class StandardVideoController extends BaseVideoController {
    private final ImageView thumb;
    private final TextView title;
    private final TextView playButton;
    private final TextView fullScreenButton;

    public StandardVideoController(Context context) {
        this(context, null);
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = label(context, Gravity.TOP | Gravity.START);
        playButton = label(context, Gravity.CENTER);
        fullScreenButton = label(context, Gravity.BOTTOM | Gravity.END);
        fullScreenButton.setText("全屏");
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaPlayer == null) {
                    return;
                }
                switch (mMediaPlayer.getCurrentPlayState()) {
                    case IjkVideoView.STATE_PLAYING:
                        mMediaPlayer.pause();
                        break;
                    case IjkVideoView.STATE_PAUSED:
                        mMediaPlayer.resume();
                        break;
                    default:
                        mMediaPlayer.start();
                }
            }
        });
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaPlayer == null) {
                    return;
                }
                if (mMediaPlayer.isFullScreen()) {
                    mMediaPlayer.stopFullScreen();
                } else {
                    mMediaPlayer.startFullScreen();
                }
            }
        });
        setPlayState(IjkVideoView.STATE_IDLE);
    }

    private TextView label(Context context, int gravity) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x80000000);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    /**
     * Returns 0, so BaseVideoController inflates nothing and every view of this controller is
     * built in code, whereas the library's StandardVideoController returns its own layout here.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    /** The thumbnail shown in place of the picture. */
    public ImageView getThumb() {
        return thumb;
    }

    @Override
    public void setMediaPlayer(IjkVideoView mediaPlayer) {
        super.setMediaPlayer(mediaPlayer);
        title.setText(mediaPlayer.getTitle());
        title.setVisibility(mediaPlayer.getTitle() == null ? GONE : VISIBLE);
    }

    @Override
    public void setPlayState(int playState) {
        playButton.setText(playState == IjkVideoView.STATE_PLAYING ? "暂停" : "播放");
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        fullScreenButton.setText(fullScreen ? "退出全屏" : "全屏");
    }
}
