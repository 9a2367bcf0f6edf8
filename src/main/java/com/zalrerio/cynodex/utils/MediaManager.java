package com.zalrerio.cynodex.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one voice clip at a time (a file or a url) and remembers which row (position) it belongs
 * to, so a second tap on that row pauses or resumes it.
 */
public class MediaManager {
    private final MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer player;
    private int lastPosition = -1;
    /** Paused part-way (resumePlay goes on from there). */
    public boolean isPause;

    public MediaManager(MediaPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    /** Plays path from the start for row position, stopping whatever played before. */
    public void playSound(String path, int position) {
        release();
        lastPosition = position;
        isPause = false;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isPause = false;
                if (onCompletionListener != null) onCompletionListener.onCompletion(mp);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mp.reset();
                return false;
            }
        });
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            MyLog.e("MediaManager: cannot play " + path + ": " + e);
        }
    }

    public boolean isLastAudio(int position) {
        return player != null && position == lastPosition;
    }

    public boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            isPause = true;
        }
    }

    public void resumePlay() {
        if (player != null && isPause) {
            player.start();
            isPause = false;
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        isPause = false;
    }
}
