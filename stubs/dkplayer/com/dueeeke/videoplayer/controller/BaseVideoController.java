// Stand-in for dkplayer 2.x's BaseVideoController (com.dueeeke.videoplayer.controller): the view
// an IjkVideoView shows over its picture, told of each change of the player's state.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.IjkVideoView;

public abstract class BaseVideoController extends FrameLayout {
    /** The player this controller drives; set by IjkVideoView.setVideoController. */
    protected IjkVideoView mMediaPlayer;

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this);
        }
    }

    /** The controller's layout, inflated into it; 0 for none. */
    protected abstract int getLayoutId();

    public void setMediaPlayer(IjkVideoView mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    /** Called with IjkVideoView.STATE_* whenever the player's state changes. */
    public void setPlayState(int playState) {
    }

    /** Called when the player enters or leaves full screen. */
    public void setFullScreen(boolean fullScreen) {
    }
}
