// Stand-in for dkplayer 2.x's VideoViewManager (com.dueeeke.videoplayer.player): tracks the one
// player that plays (those whose PlayerConfig has addToPlayerManager).
package com.dueeeke.videoplayer.player;

public class VideoViewManager {
    private static final VideoViewManager INSTANCE = new VideoViewManager();

    private IjkVideoView currentVideoPlayer;

    public static VideoViewManager instance() {
        return INSTANCE;
    }

    /** Makes player the current one; the previous one is released, as only one plays at a time. */
    void setCurrentVideoPlayer(IjkVideoView player) {
        if (currentVideoPlayer != null && currentVideoPlayer != player) {
            currentVideoPlayer.release();
        }
        currentVideoPlayer = player;
    }

    void clear(IjkVideoView player) {
        if (currentVideoPlayer == player) {
            currentVideoPlayer = null;
        }
    }

    public IjkVideoView getCurrentVideoPlayer() {
        return currentVideoPlayer;
    }

    public void releaseVideoPlayer() {
        if (currentVideoPlayer != null) {
            currentVideoPlayer.release();
        }
    }

    public void stopPlayback() {
        if (currentVideoPlayer != null) {
            currentVideoPlayer.stopPlayback();
        }
    }

    /** True when the current player used the back press (to leave full screen). */
    public boolean onBackPressed() {
        return currentVideoPlayer != null && currentVideoPlayer.onBackPressed();
    }
}
