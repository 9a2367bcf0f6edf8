// Stand-in for dkplayer 2.x's IjkVideoView (com.dueeeke.videoplayer.player): no video can be
// decoded here, so the view keeps the URL and the player's state (playing, paused, released, full
// screen) and shows its controller (whose thumbnail stands for the picture).
package com.dueeeke.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;

public class IjkVideoView extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    private String url;
    private String title;
    private int screenScale;
    private int playState = STATE_IDLE;
    private PlayerConfig playerConfig = new PlayerConfig.Builder().build();
    private BaseVideoController controller;
    private boolean fullScreen;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The scale is only stored and nothing here reads it, whereas the library applies it to the
     * view that draws the picture.
     */
    public void setScreenScale(int screenScale) {
        this.screenScale = screenScale;
    }

    /**
     * Of the config, start reads only addToPlayerManager, so cache and looping have no effect
     * here, unlike the library, which applies them to its player.
     */
    public void setPlayerConfig(PlayerConfig config) {
        playerConfig = config;
    }

    public void setVideoController(BaseVideoController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        if (controller != null) {
            if (controller.getParent() != null) {
                ((ViewGroup) controller.getParent()).removeView(controller);
            }
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.setMediaPlayer(this);
            controller.setPlayState(playState);
        }
    }

    public int getCurrentPlayState() {
        return playState;
    }

    public boolean isPlaying() {
        return playState == STATE_PLAYING;
    }

    /** Plays the URL set; nothing happens without one. */
    public void start() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (playerConfig.addToPlayerManager) {
            VideoViewManager.instance().setCurrentVideoPlayer(this);
        }
        // The state goes straight to STATE_PLAYING, whereas the library passes through its
        // preparing states first.
        setPlayState(STATE_PLAYING);
    }

    public void pause() {
        if (playState == STATE_PLAYING) {
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (playState == STATE_PAUSED) {
            setPlayState(STATE_PLAYING);
        }
    }

    public void release() {
        stopFullScreen();
        VideoViewManager.instance().clear(this);
        setPlayState(STATE_IDLE);
    }

    public void stopPlayback() {
        release();
    }

    private void setPlayState(int state) {
        playState = state;
        if (controller != null) {
            controller.setPlayState(state);
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Moves the view over the whole activity content. */
    public void startFullScreen() {
        ViewGroup content = activityContent();
        if (fullScreen || content == null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalParent.removeView(this);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setFullScreen(true);
    }

    /** Puts the view back where it was before startFullScreen. */
    public void stopFullScreen() {
        if (!fullScreen) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalParams);
        normalParent = null;
        setFullScreen(false);
    }

    private void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (controller != null) {
            controller.setFullScreen(fullScreen);
        }
    }

    /** True when the back press was used to leave full screen. */
    public boolean onBackPressed() {
        if (fullScreen) {
            stopFullScreen();
            return true;
        }
        return false;
    }

    private ViewGroup activityContent() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (ViewGroup) ((Activity) context).findViewById(android.R.id.content) : null;
    }
}
