/*
 * Lists voice recordings as tappable rows and plays them through one MediaManager shared by all
 * rows. playAudioPosition records the row drawn as playing, with -1 meaning none. Clicks and
 * playback completion update it and call notifyDataSetChanged, and getView redraws from it, giving
 * the playing row an animated icon and every other row a static one. Each row's label is its
 * recorded time followed by two apostrophes.
 */
package com.zalrerio.cynodex.user_center.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.home_page.entity.Entity_accessory;
import com.zalrerio.cynodex.utils.MediaManager;
import com.zalrerio.cynodex.utils.MyLog;

import java.util.List;

public class Adapter_od_addition_voice extends BaseAdapter {
	private List<Entity_accessory> list;
	private Context context;
	private LayoutInflater li;
	private Drawable top;
	/**
	 * Public, so the owner can reach the same player and the playback started here.
	 */
	public MediaManager mediaManager;
	private int playAudioPosition = -1;

	public Adapter_od_addition_voice(Context context) {
		this.context = context;
		li = LayoutInflater.from(context);
		// When playback finishes, no row is drawn as playing, and the list redraws to restore the
		// static icon.
		mediaManager = new MediaManager(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				setPlayAudioPosition(-1);
				notifyDataSetChanged();
			}
		});
		// setCompoundDrawables draws using the drawable's own bounds, so they are set once here to
		// its minimum size.
		top = context.getResources().getDrawable(R.drawable.icon_sound_small3);
		top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
	}

	private ViewHolder vh;

	public void setData(List<Entity_accessory> list) {
		this.list = list;
	}

	public void setPlayAudioPosition(int playAudioPosition) {
		this.playAudioPosition = playAudioPosition;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		if (null == v) {
			vh = new ViewHolder();
			v = li.inflate(R.layout.item_od_addition_voice, null);
			vh.tv = (TextView) v.findViewById(R.id.tv);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		// A fresh AnimationDrawable is loaded on each bind and started after it is attached, so
		// only the row that matches playAudioPosition animates.
		if (playAudioPosition == position) {
			AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.animation_play_audio);
			animationDrawable.setBounds(0, 0, animationDrawable.getMinimumWidth(), animationDrawable.getMinimumHeight());
			vh.tv.setCompoundDrawables(null, animationDrawable, null, null);
			animationDrawable.start();
		} else {
			vh.tv.setCompoundDrawables(null, top, null, null);
		}
		// A record time of 12 shows as "12''".
		vh.tv.setText(list.get(position).getRecordTime() + "''");
		// Set on every bind so that the listener carries the row's current position, not one from
		// before the view was recycled.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If isLastAudio is true for this position and the player is playing, it is paused
				// and the highlight is cleared. If it is not playing, the isPause flag chooses
				// between resuming and starting the URL again, and the row is highlighted. Any
				// other row starts its own URL.
				if (mediaManager.isLastAudio(position)) {
					if (mediaManager.isPlaying()) {
						MyLog.e("----------暂停");
						mediaManager.pause();
						setPlayAudioPosition(-1);
						notifyDataSetChanged();
					} else {
						if (mediaManager.isPause) {
							MyLog.e("----------继续播放");
							mediaManager.resumePlay();
						} else {
							MyLog.e("----------重新播放");
							mediaManager.playSound(list.get(position).getUrl(), position);
						}
						setPlayAudioPosition(position);
						notifyDataSetChanged();
					}
				} else {
					MyLog.e("----------开始播放");
					mediaManager.playSound(list.get(position).getUrl(), position);
					setPlayAudioPosition(position);
					notifyDataSetChanged();
				}
			}
		});
		return v;
	}

	private class ViewHolder {
		TextView tv;
	}
}
