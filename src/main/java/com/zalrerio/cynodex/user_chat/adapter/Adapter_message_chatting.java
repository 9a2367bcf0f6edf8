/*
 * Shows a list of chat message entities as list rows, using one of six row layouts chosen by each
 * entity's msg_type, and caches each row's child views in a matching holder stored as the row's
 * tag. getView inflates a row or reuses a recycled one, fills in time, avatar and content, shows
 * the send state of outgoing messages, and attaches tap handlers for resend, image preview and
 * voice playback. The shared field playAudioPosition connects the voice tap handlers to drawing: a
 * handler sets it and calls notifyDataSetChanged, and the redraw starts the playing animation only
 * on the row at that position. The completion callback given to mediaManager sets it back to -1,
 * and destryMedia releases mediaManager and sets it to null.
 */
package com.zalrerio.cynodex.user_chat.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.zalrerio.cynodex.MyApplication;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_view_thumbnail;
import com.zalrerio.cynodex.user_chat.entity.Entity_message_chat;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.MediaManager;
import com.zalrerio.cynodex.utils.MyLog;
import com.zalrerio.cynodex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class Adapter_message_chatting extends BaseAdapter{

    /**
     * These values must equal the msg_type values stored on the entities, because getItemViewType
     * returns msg_type unchanged and both switches in getView compare it against these constants.
     * They run from 0 to 5, which fits the count returned by getViewTypeCount.
     */
    public final int TYPE_RECEIVER_TXT=0;
    public final int TYPE_SEND_TXT=1;
    public final int TYPE_SEND_IMAGE=2;
    public final int TYPE_RECEIVER_IMAGE=3;
    public final int TYPE_SEND_VOICE=4;
    public final int TYPE_RECEIVER_VOICE=5;
    private LayoutInflater mInflater;
    private Context context;
    private List<Entity_message_chat> list_chat;
    /**
     * Holds only the most recent animation started in getView; each bind of the playing row
     * replaces it.
     */
    private AnimationDrawable animationDrawable;
    /**
     * One instance is shared by every voice row; tap handlers ask it whether the tapped position
     * was the last one played, and whether that clip is playing or paused.
     */
    public MediaManager mediaManager ;
    /**
     * Separate from mediaManager and used only to read a clip's duration; while it is non-null, a
     * new measurement is skipped until it is released and set back to null.
     */
    private MediaPlayer mediaPlayer=null;
    /**
     * List position of the row whose voice animation runs, or -1 for none; it is compared with the
     * adapter position in getView, so it refers to list indices, not message ids.
     */
    private int playAudioPosition=-1;

    public Adapter_message_chatting(Context context, List<Entity_message_chat> list_chat){
        this.context=context;
        this.list_chat=list_chat;
        mInflater= LayoutInflater.from(context);


        // On completion the playing position is cleared and the list is redrawn, so the finished
        // row goes back from the animation to the still sound icon.
        mediaManager = new MediaManager(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                setPlayAudioPosition(-1);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 当语音播放停止或播放完毕的时候将标志设置为-1，这样开始播放音频下一条之后重绘就能将那个显示层隐藏
     */
    public void setPlayAudioPosition(int playAudioPosition) {
        // Only stores the value; the list changes only after notifyDataSetChanged, which every
        // caller in this adapter calls afterwards.
        this.playAudioPosition = playAudioPosition;
    }

    @Override
    public int getCount() {
        return list_chat.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the entity itself; i must be in 0..getCount()-1 or List.get throws.
        return list_chat.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids change when messages are inserted or removed
        // before a row.
        return i;
    }


    @Override
    public int getViewTypeCount() {
        // Must match the range of getItemViewType: ListView expects type values from 0 up to this
        // count minus one, so every msg_type must lie in 0..5.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // Because the type comes from msg_type, ListView only passes getView a recycled row of the
        // same type, which keeps the tag casts in getView matching their holder classes.
        return list_chat.get(position).msg_type;
    }
    OnReSendMessageListener listener;
    /**
     * Called when the failed-send icon of an outgoing row is tapped; send_type is "text", "photo"
     * or "voice" depending on the row type, and position is the adapter position when the row was
     * bound.
     */
    public interface OnReSendMessageListener{
        void reSend(int position,String send_type);
    }
    /**
     * Must be set before any failed-send icon can be tapped, because the click handlers call
     * listener directly.
     */
    public void setOnReSendMessageListener(OnReSendMessageListener listener){
        this.listener=listener;
    }
    /**
     * Works in two passes: first create or reuse the row and get its holder, then bind the
     * entity's fields and tap handlers by type. Only the holder variable for the current type is
     * assigned; the other five stay null.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        viewHolder_receive_voice viewHolder_receive_voice=null;
        viewHolder_send_voice viewHolder_send_voice=null;
        viewHolder_receive_img viewHolder_receive_img=null;
        viewHolder_send_img viewHolder_send_img=null;
        viewHolder_send_text viewHolder_send_text=null;
        viewHolder_receive_text viewHolder_receive_text=null;
        // The click handlers below capture this entity and position; each bind attaches new
        // handlers, so the ones in use belong to the message bound most recently.
        final Entity_message_chat entity = list_chat.get(position);

        int type = entity.msg_type;
        // With no recycled row, the layout for this type is inflated once and its child views are
        // looked up and kept in a holder set as the tag, so later binds skip findViewById.
        if (view==null){
            switch (type){
                case TYPE_RECEIVER_TXT://接收文本
                    // With a null parent, the item root's layout parameters are not resolved
                    // against the ListView at inflate time.
                    view=mInflater.inflate(R.layout.item_chat_receiced_message,null);
                    viewHolder_receive_text = new viewHolder_receive_text();
                    viewHolder_receive_text.tv_time = (TextView) view.findViewById(R.id.tv_time);
                    viewHolder_receive_text.iv_head = (ImageView) view.findViewById(R.id.iv_head);
                    viewHolder_receive_text.tv_content = (TextView) view.findViewById(R.id.tv_content);
                    view.setTag(viewHolder_receive_text);
                    break;
                case TYPE_SEND_TXT://发送文本
                    view=mInflater.inflate(R.layout.item_chat_send_message,null);
                    viewHolder_send_text = new viewHolder_send_text();
                    viewHolder_send_text.tv_time = (TextView) view.findViewById(R.id.tv_time);
                    viewHolder_send_text.iv_head = (ImageView) view.findViewById(R.id.iv_head);
                    viewHolder_send_text.tv_content = (TextView) view.findViewById(R.id.tv_content);
                    viewHolder_send_text.iv_sendFail= (ImageView) view.findViewById(R.id.iv_sendFail);
                    viewHolder_send_text.pg_sending= (ProgressBar) view.findViewById(R.id.pb_sending);
                    view.setTag(viewHolder_send_text);
                    break;
                case TYPE_SEND_IMAGE://发送图片
                    view=mInflater.inflate(R.layout.item_chat_send_image,null);
                    viewHolder_send_img = new viewHolder_send_img();
                    viewHolder_send_img.tv_time = (TextView) view.findViewById(R.id.tv_time);
                    viewHolder_send_img.iv_head = (ImageView) view.findViewById(R.id.iv_head);
                    viewHolder_send_img.iv_content = (ImageView) view.findViewById(R.id.iv_content);
                    viewHolder_send_img.iv_sendFail= (ImageView) view.findViewById(R.id.iv_sendFail);
                    viewHolder_send_img.pg_sending= (ProgressBar) view.findViewById(R.id.pb_sending);
                    view.setTag(viewHolder_send_img);
                    break;
                case TYPE_RECEIVER_IMAGE://接收图片
                    view=mInflater.inflate(R.layout.item_chat_received_image,null);
                    viewHolder_receive_img = new viewHolder_receive_img();
                    viewHolder_receive_img.tv_time = (TextView) view.findViewById(R.id.tv_time);
                    viewHolder_receive_img.iv_head = (ImageView) view.findViewById(R.id.iv_head);
                    viewHolder_receive_img.iv_content = (ImageView) view.findViewById(R.id.iv_content);
                    view.setTag(viewHolder_receive_img);
                    break;
                case TYPE_SEND_VOICE://发送语音
                    view=mInflater.inflate(R.layout.item_chat_send_voice,null);
                    viewHolder_send_voice = new viewHolder_send_voice();
                    viewHolder_send_voice.tv_time = (TextView) view.findViewById(R.id.tv_time);
                    viewHolder_send_voice.iv_content = (ImageView) view.findViewById(R.id.iv_content);
                    viewHolder_send_voice.tv_voice_time = (TextView) view.findViewById(R.id.tv_voice_time);
                    viewHolder_send_voice.iv_head = (ImageView) view.findViewById(R.id.iv_head);
                    viewHolder_send_voice.iv_voice_anim = (ImageView) view.findViewById(R.id.iv_voice_anim);
                    viewHolder_send_voice.iv_sendFail= (ImageView) view.findViewById(R.id.iv_sendFail);
                    viewHolder_send_voice.pg_sending= (ProgressBar) view.findViewById(R.id.pb_sending);
                    view.setTag(viewHolder_send_voice);
                    break;
                case TYPE_RECEIVER_VOICE://接收语音
                    view=mInflater.inflate(R.layout.item_chat_received_voice,null);
                    viewHolder_receive_voice = new viewHolder_receive_voice();
                    viewHolder_receive_voice.tv_time = (TextView) view.findViewById(R.id.tv_time);
                    viewHolder_receive_voice.iv_content = (ImageView) view.findViewById(R.id.iv_content);
                    viewHolder_receive_voice.tv_voice_time = (TextView) view.findViewById(R.id.tv_voice_time);
                    viewHolder_receive_voice.iv_voice_anim = (ImageView) view.findViewById(R.id.iv_voice_anim);
                    viewHolder_receive_voice.iv_head = (ImageView) view.findViewById(R.id.iv_head);
                    view.setTag(viewHolder_receive_voice);
                    break;
            }

        }else {
            // A recycled row has the same view type as this position, so its tag is the holder
            // class for that type and the cast holds.
            switch (type ){
                case TYPE_RECEIVER_TXT://接收文本

                        viewHolder_receive_text = (viewHolder_receive_text) view.getTag();
                    break;
                case TYPE_SEND_TXT://发送文本

                        viewHolder_send_text = (viewHolder_send_text) view.getTag();
                    break;
                case TYPE_SEND_IMAGE://发送图片

                        viewHolder_send_img = (viewHolder_send_img) view.getTag();
                    break;
                case TYPE_RECEIVER_IMAGE:
                    //接收图片
                        viewHolder_receive_img = (viewHolder_receive_img) view.getTag();
                    break;
                case TYPE_SEND_VOICE:
                    //发送语音

                        viewHolder_send_voice = (viewHolder_send_voice) view.getTag();

                    break;
                case TYPE_RECEIVER_VOICE:
                    //接收语音
                        viewHolder_receive_voice = (viewHolder_receive_voice) view.getTag();

            }
        }

        // Binding runs for new and recycled rows alike, so every state set in one branch must be
        // reset in the others; for this reason the failed icon and progress bar are always set as
        // a pair.
        switch (type){
            case TYPE_RECEIVER_TXT://接收文本
                viewHolder_receive_text.tv_time.setText(entity.time);
                viewHolder_receive_text.tv_content.setText(entity.content);
                ImageUtil.showImage(context,entity.from_user_avatar, viewHolder_receive_text.iv_head);
                break;
            case TYPE_SEND_TXT://发送文本
                viewHolder_send_text.tv_time.setText(entity.time);
                viewHolder_send_text.tv_content.setText(entity.content);
                ImageUtil.showImage(context,entity.from_user_avatar, viewHolder_send_text.iv_head);
                viewHolder_send_text.iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                // send_status 0 means the send failed, 1 means it is still sending, and any other
                // value means it was delivered; exactly one of the failed icon and the progress
                // bar is visible, or neither once delivered.
                if (entity.send_status==0){//发送失败
                    viewHolder_send_text.iv_sendFail.setVisibility(View.VISIBLE);
                    viewHolder_send_text.pg_sending.setVisibility(View.GONE);
                    viewHolder_send_text.iv_sendFail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes the bound position and the type string only; the resend
                            // itself is left to the listener.
                            listener.reSend(position,"text");
                        }
                    });
                }else if (entity.send_status==1){//正在发送
                    viewHolder_send_text.pg_sending.setVisibility(View.VISIBLE);
                    viewHolder_send_text.iv_sendFail.setVisibility(View.GONE);
                }else{//发送成功
                    viewHolder_send_text.pg_sending.setVisibility(View.GONE);
                    viewHolder_send_text.iv_sendFail.setVisibility(View.GONE);
                }
                break;
            case TYPE_SEND_IMAGE://发送图片
                viewHolder_send_img.tv_time.setText(entity.time);
                ImageUtil.showImage(context,entity.from_user_avatar, viewHolder_send_img.iv_head);
                // For image rows content holds the image source, which is loaded through ImageUtil
                // in the same way as the avatar.
                ImageUtil.showImage(context,entity.content, viewHolder_send_img.iv_content);
                // Cleared first so a recycled row that last showed a delivered image stops opening
                // the preview while this message has failed or is still sending; only the
                // delivered branch sets the handler again.
                viewHolder_send_img.iv_content.setOnClickListener(null);
                viewHolder_send_img.iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                if (entity.send_status==0){//发送失败
                    viewHolder_send_img.iv_sendFail.setVisibility(View.VISIBLE);
                    viewHolder_send_img.pg_sending.setVisibility(View.GONE);
                    viewHolder_send_img.iv_sendFail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.reSend(position,"photo");
                        }
                    });
                }else if (entity.send_status==1){//正在发送
                    viewHolder_send_img.pg_sending.setVisibility(View.VISIBLE);
                    viewHolder_send_img.iv_sendFail.setVisibility(View.GONE);
                }else{//发送成功
                    viewHolder_send_img.pg_sending.setVisibility(View.GONE);
                    viewHolder_send_img.iv_sendFail.setVisibility(View.GONE);
                    viewHolder_send_img.iv_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Opens the preview with a list of one entry and start index 0.
                            List<String> list = new ArrayList<String>();
                            list.add(entity.content);
                            Activity_view_thumbnail.intent(context, (ArrayList) list, 0);

                        }
                    });
                }
                break;
            case TYPE_RECEIVER_IMAGE://接收图片
                viewHolder_receive_img.tv_time.setText(entity.time);
                ImageUtil.showImage(context,entity.from_user_avatar, viewHolder_receive_img.iv_head);
                ImageUtil.showImage(context,entity.content, viewHolder_receive_img.iv_content);
                // Received images can always be tapped for preview, while sent images only can
                // after delivery.
                viewHolder_receive_img.iv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<String> list = new ArrayList<String>();
                        list.add(entity.content);
                        Activity_view_thumbnail.intent(context, (ArrayList) list, 0);
                    }
                });
                break;
            case TYPE_SEND_VOICE://发送语音
                viewHolder_send_voice.tv_time.setText(entity.time);
                ImageUtil.showImage(context,entity.from_user_avatar, viewHolder_send_voice.iv_head);
                // time_voice is in whole seconds, and 0 means no length is stored yet, shown as
                // empty text instead of 0''; for example 7 shows as 7''.
                if (entity.time_voice==0){
                    viewHolder_send_voice.tv_voice_time.setText("");
                }else{
                    viewHolder_send_voice.tv_voice_time.setText(entity.time_voice + "''");
                }
                // Only the row equal to playAudioPosition gets the animation as background and
                // starts it; any other row, including a recycled row that was animating, gets the
                // still icon back.
                if (playAudioPosition==position){
                    viewHolder_send_voice.iv_voice_anim.setBackgroundResource(R.drawable.animation_play_audio);
                    // The background was just set to animation_play_audio, so this cast relies on
                    // that drawable being an animation list.
                    animationDrawable= (AnimationDrawable) viewHolder_send_voice.iv_voice_anim.getBackground();
                    animationDrawable.start();
                }else{
                    viewHolder_send_voice.iv_voice_anim.setBackgroundResource(R.drawable.icon_sound_small3);
                }
                // If the tapped position was the last one played, the tap pauses it, resumes it,
                // or replays it; any other position starts that clip and, when no measurement is
                // pending, also reads its duration.
                viewHolder_send_voice.iv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mediaManager.isLastAudio(position)){//是上一次播放语音
                            if (mediaManager.isPlaying()){//暂停
                                MyLog.e("----------暂停");
                                // Pausing clears the playing position so that the redraw shows the
                                // still icon.
                                mediaManager.pause();
                                setPlayAudioPosition(-1);
                                notifyDataSetChanged();
                            }else{//继续播放或重新播放
                                // isPause separates a paused clip, which resumes where it stopped,
                                // from a stopped one, which plays again from the start.
                                if (mediaManager.isPause){
                                    MyLog.e("----------继续播放");
                                    mediaManager.resumePlay();
                                }else{
                                    MyLog.e("----------重新播放");
                                    // Sent clips play from record_local_path, while received clips
                                    // use content.
                                    mediaManager.playSound(entity.record_local_path,position);
                                }
                                setPlayAudioPosition(position);
                                notifyDataSetChanged();
                            }
                        }else{//非上一次播放的语音
                            MyLog.e("----------开始播放");
                            mediaManager.playSound(entity.record_local_path, position);
                            setPlayAudioPosition(position);

                            // The duration is read with a second player, apart from mediaManager,
                            // and only while no earlier measurement is holding the field.
                            if (mediaPlayer==null){
                                try {
                                    mediaPlayer=new MediaPlayer();
                                    mediaPlayer.setDataSource(entity.record_local_path);
                                    // prepare() runs synchronously and throws on a bad path or an
                                    // unreadable file; the catch below then releases the partly
                                    // set up player.
                                    mediaPlayer.prepare();
                                    // When the listener runs, it divides milliseconds by 1000 as
                                    // integers: a 4500 ms clip stores 4, and a clip under 1000 ms
                                    // stores 0, so it still shows no length.
                                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer player) {
                                            //读取语音时长并保存到数据库
                                            entity.time_voice = mediaPlayer.getDuration() / 1000;
                                            MyLog.e("=============time_voice=========" + entity.time_voice);
                                            try {
                                                // The stored row is reloaded by id and only its
                                                // time_voice column is updated, so other stored
                                                // columns are left as they are; if no row has that
                                                // id, nothing is written.
                                                Entity_message_chat entity_message_chat0 = MyApplication.db.findById(Entity_message_chat.class, entity.id);
                                                if (entity_message_chat0!=null) {
                                                    entity_message_chat0.time_voice=entity.time_voice;
                                                    MyApplication.db.update(entity_message_chat0, WhereBuilder.b("id", "=", entity.id), "time_voice");
                                                }
                                            } catch (DbException e) {
                                                e.printStackTrace();
                                            }
                                            // Releasing the player and clearing the field lets the
                                            // next new clip start its own measurement.
                                            mediaPlayer.release();
                                            mediaPlayer=null;
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // On failure the player is released and the field set back to
                                    // null, so a later tap can try the measurement again.
                                    if (mediaPlayer!=null){
                                        mediaPlayer.release();
                                        mediaPlayer=null;
                                    }
                                }
                            }
                        }
                        // Redraws after every branch so the animated icon moves to the row at
                        // playAudioPosition, or disappears when it is -1.
                        notifyDataSetChanged();
                    }
                });
                viewHolder_send_voice.iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                // Same three send states as for text rows, with "voice" as the type string given
                // to the resend listener.
                if (entity.send_status==0){//发送失败
                    viewHolder_send_voice.iv_sendFail.setVisibility(View.VISIBLE);
                    viewHolder_send_voice.pg_sending.setVisibility(View.GONE);
                    viewHolder_send_voice.iv_sendFail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.reSend(position,"voice");
                        }
                    });
                }else if (entity.send_status==1){//正在发送
                    viewHolder_send_voice.pg_sending.setVisibility(View.VISIBLE);
                    viewHolder_send_voice.iv_sendFail.setVisibility(View.GONE);
                }else{//发送成功
                    viewHolder_send_voice.pg_sending.setVisibility(View.GONE);
                    viewHolder_send_voice.iv_sendFail.setVisibility(View.GONE);
                }
                break;
            case TYPE_RECEIVER_VOICE://接收语音
                viewHolder_receive_voice.tv_time.setText(entity.time);
                ImageUtil.showImage(context,entity.from_user_avatar, viewHolder_receive_voice.iv_head);
                // Same length display as for sent clips: 0 shows nothing, any other value shows as
                // seconds followed by ''.
                if (entity.time_voice==0){
                    viewHolder_receive_voice.tv_voice_time.setText("");
                }else{
                    viewHolder_receive_voice.tv_voice_time.setText(entity.time_voice + "''");
                }
                // Same rule as for sent voice: only the playing position animates, and every other
                // row gets the still icon.
                if (playAudioPosition==position){
                    viewHolder_receive_voice.iv_voice_anim.setBackgroundResource(R.drawable.animation_play_audio);
                    animationDrawable= (AnimationDrawable) viewHolder_receive_voice.iv_voice_anim.getBackground();
                    animationDrawable.start();
                }else{
                    viewHolder_receive_voice.iv_voice_anim.setBackgroundResource(R.drawable.icon_sound_small3);
                }
                // Same toggle as for sent voice, except the source is content, and an empty
                // content shows a toast instead of playing.
                viewHolder_receive_voice.iv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mediaManager.isLastAudio(position)){//是上一次播放语音
                            if (mediaManager.isPlaying()){//暂停
                                MyLog.e("----------暂停");
                                mediaManager.pause();
                                setPlayAudioPosition(-1);
                                notifyDataSetChanged();
                            }else{//继续播放或重新播放
                                if (mediaManager.isPause){
                                    MyLog.e("----------继续播放");
                                    mediaManager.resumePlay();
                                }else{
                                    MyLog.e("----------重新播放");
                                    mediaManager.playSound(entity.content,position);
                                }
                                // Resuming or replaying marks this row as playing; the redraw
                                // comes from the notifyDataSetChanged call after the branches.
                                setPlayAudioPosition(position);
                            }
                        }else {//非上一次播放的语音
                            MyLog.e("----------开始播放" + entity.record_local_path + "====content====" + entity.content);
                            // TextUtils.isEmpty is true for both null and "", so in either case
                            // nothing plays and playAudioPosition keeps its value.
                            if (TextUtils.isEmpty(entity.content)) {
                                ToastUtil.show(context, "找不到该文件");
                            }else {
                                mediaManager.playSound(entity.content, position);
                                setPlayAudioPosition(position);

                                // Same length measurement as for sent voice, but it reads
                                // content, the same source as playback above.
                                if (mediaPlayer==null){
                                    try {
                                        mediaPlayer=new MediaPlayer();
                                        mediaPlayer.setDataSource(entity.content);
                                        mediaPlayer.prepare();
                                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                            @Override
                                            public void onPrepared(MediaPlayer player) {

                                                // Same whole-second division as for sent clips,
                                                // written back to the entity so the next redraw
                                                // shows the length.
                                                entity.time_voice = mediaPlayer.getDuration() / 1000;
                                                MyLog.e("=============time_voice=========" + entity.time_voice);

                                                try {
                                                    Entity_message_chat entity_message_chat0 = MyApplication.db.findById(Entity_message_chat.class, entity.id);
                                                    if (entity_message_chat0!=null) {
                                                        entity_message_chat0.time_voice=entity.time_voice;
                                                        MyApplication.db.update(entity_message_chat0, WhereBuilder.b("id", "=", entity.id), "time_voice");
                                                    }
                                                } catch (DbException e) {
                                                    e.printStackTrace();
                                                }
                                                mediaPlayer.release();
                                                mediaPlayer=null;
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (mediaPlayer!=null){
                                            mediaPlayer.release();
                                            mediaPlayer=null;
                                        }
                                    }
                                }
                            }
                        }
                        // A single redraw after the branches covers resume, replay and a new
                        // start; the pause branch has already redrawn.
                        notifyDataSetChanged();
                    }
                });
                break;
        }
        return view;
    }

    /**
     * Releases mediaManager and then sets it to null in finally, so the field is cleared even if
     * release throws, and any exception from release is ignored; a second call does nothing
     * because the field is already null.
     */
    public void destryMedia() {
        if (mediaManager != null) {
            try {
                //停止播放，释放资源
                mediaManager.release();
            } catch (Exception e) {

            } finally {
                mediaManager = null;
            }
        }
    }
    /**
     * 部分更新
     */
    public void updateItemView(ListView listView, int position) {
        //得到第一个可显示控件的位置，
        int visiblePosition = listView.getFirstVisiblePosition();
        //只有当要更新的view在可见的位置时才更新，不可见时，跳过不更新
        if (position >= visiblePosition && position <= listView.getLastVisiblePosition()) {
            //得到要更新的item的view
            View view = listView.getChildAt(position - visiblePosition);
            //调用adapter更新界面
            getView(position, view, listView);
        }
    }
    /**
     * Holders keep the child views found at inflate time; received-text rows have no failed icon
     * or progress bar, because send states are only shown on outgoing rows.
     */
    static class viewHolder_receive_text {
        TextView tv_time;
        TextView tv_content;
        ImageView iv_head;
    }
    /**
     * Adds the failed icon and the progress bar whose visibility shows the send_status of an
     * outgoing text.
     */
    static class viewHolder_send_text {
        TextView tv_time;
        TextView tv_content;
        ImageView iv_head;
        ImageView iv_sendFail;
        ProgressBar pg_sending;
    }

    /**
     * iv_content shows the sent image, and its click handler is set only once the image is
     * delivered.
     */
    static class viewHolder_send_img {
        TextView tv_time;
        ImageView iv_head;
        ImageView iv_content;
        ImageView iv_sendFail;
        ProgressBar pg_sending;
    }
    /**
     * iv_content shows the received image and always opens the preview when tapped.
     */
    static class viewHolder_receive_img {
        TextView tv_time;
        ImageView iv_head;
        ImageView iv_content;
    }
    /**
     * Voice holders add the length text and iv_voice_anim, whose background changes between the
     * playing animation and the still icon; iv_content is the tap target for playback.
     */
    static class viewHolder_send_voice {
        TextView tv_time;
        ImageView iv_content;
        TextView tv_voice_time;
        ImageView iv_head;
        ImageView iv_voice_anim;
        ImageView iv_sendFail;
        ProgressBar pg_sending;
    }
    /**
     * Same as the sent voice holder but with no send-state views, because received clips have no
     * send status to show.
     */
    static class viewHolder_receive_voice {
        TextView tv_time;
        ImageView iv_content;
        TextView tv_voice_time;
        ImageView iv_head;
        ImageView iv_voice_anim;
    }

}
