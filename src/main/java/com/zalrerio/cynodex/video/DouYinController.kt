package com.zalrerio.cynodex.video

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.dueeeke.videoplayer.controller.BaseVideoController
import com.dueeeke.videoplayer.player.IjkVideoView
import com.zalrerio.cynodex.R

/**
 * Controller of the full-screen video feed: the cover shows until the video plays, a tap pauses
 * or resumes, and the play icon shows while paused.
 */
class DouYinController(context: Context) : BaseVideoController(context) {
    val thumb: ImageView = findViewById(R.id.iv_thumb)
    val ivPlay: ImageView = findViewById(R.id.play_btn)

    init {
        setOnClickListener {
            when (mMediaPlayer?.currentPlayState) {
                IjkVideoView.STATE_PLAYING -> mMediaPlayer.pause()
                IjkVideoView.STATE_PAUSED -> mMediaPlayer.resume()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.layout_douyin_controller

    override fun setPlayState(playState: Int) {
        if (playState == IjkVideoView.STATE_PLAYING) thumb.visibility = View.GONE
        ivPlay.visibility = if (playState == IjkVideoView.STATE_PAUSED) View.VISIBLE else View.GONE
    }

    /** false when a new video is about to play (cover back, no play icon); true when it shows again. */
    fun setSelect(select: Boolean) {
        if (!select) {
            thumb.visibility = View.VISIBLE
            ivPlay.visibility = View.GONE
        } else if (mMediaPlayer?.isPlaying == true) {
            thumb.visibility = View.GONE
        }
    }
}
