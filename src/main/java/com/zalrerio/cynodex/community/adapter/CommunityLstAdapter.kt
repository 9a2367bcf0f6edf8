/*
 * Binds community posts to list rows in one of several shapes, chosen per item in convert: a video
 * player when the post has a video address, one picture, a strip of up to three pictures, or a
 * text-only row. getItemView inflates rows through data binding and keeps the binding in the view
 * tag for VideoViewHolder.getBinding. The order value set through setStatue decides, at bind time,
 * whether delete buttons are shown and clickable.
 */
package com.zalrerio.cynodex.community.adapter

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dueeeke.videocontroller.StandardVideoController
import com.dueeeke.videoplayer.player.IjkVideoView
import com.dueeeke.videoplayer.player.PlayerConfig
import com.ta.utdid2.android.utils.StringUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.community.bean.CommLstBean
import com.zalrerio.cynodex.utils.GlideUtils

/**
 * 社区列表adapter
 */
class CommunityLstAdapter(layoutResId: Int) :
        BaseQuickAdapter<CommLstBean.CommunityListBean, CommunityLstAdapter.VideoViewHolder>(layoutResId) {
    /**
     * Mode flag read only inside convert. The values 3 and 4 turn on the delete buttons; any other
     * value, including the default 0, hides them.
     */
    private var order = 0

    /**
     * Holders are recycled between rows of different shapes, so each branch sets the visibility of
     * the containers it uses instead of relying on the inflated defaults.
     */
    override fun convert(helper: VideoViewHolder, item: CommLstBean.CommunityListBean) {
        // A non-empty video address wins over pictures, so a post that has both is shown only as a
        // video.
        if (!StringUtils.isEmpty(item.topic_url)) {//是否选择的视频

            helper.player_linear.visibility = View.VISIBLE
            helper.auto_play_img1_linear.visibility = View.GONE
            helper.auto_play_img3_linear.visibility = View.GONE
            helper.ijkVideoView.visibility = View.VISIBLE

            // The thumbnail goes into the controller's thumb view and shows black until it loads,
            // so the row has a cover before playback starts.
            Glide.with(mContext).load(item.topic_url_thume).crossFade().placeholder(android.R.color.black).into(helper.controller.thumb)

            helper.ijkVideoView.setPlayerConfig(helper.mPlayerConfig)
            helper.ijkVideoView.setUrl(item.topic_url) //设置视频地址
            helper.ijkVideoView.setTitle(item.topic_title) //设置视频标题
            helper.ijkVideoView.setVideoController(helper.controller) //设置控制器
            helper.title.text = item.topic_title
            helper.auto_play_img3_ll.text =
                    "浏览${item.topic_hits} · ${item.create_time}"
        } else {
            // A null or empty picture list falls through to the text-only row further down.
            if (item.topic_pics != null && item.topic_pics.size > 0) {
                // Exactly one picture uses the separate one-image layout, which carries its own
                // title and hits line instead of the shared title.
                if (item.topic_pics.size == 1) {
                    val img = helper.getView<ImageView>(R.id.auto_play_img1_img)
                    helper.player_linear.visibility = View.GONE
                    helper.auto_play_img1_linear.visibility = View.VISIBLE

                    helper.auto_play_img1_title.text = item.topic_title
                    helper.auto_play_img1_ll.text = "浏览${item.topic_hits} · ${item.create_time}"

                    GlideUtils.load(mContext, item.topic_pics[0].toString(), img)
                } else {
                    // Two or more pictures reuse the player container, with the video view hidden
                    // and the three-image strip shown.
                    helper.auto_play_img1_linear.visibility = View.GONE
                    helper.player_linear.visibility = View.VISIBLE
                    helper.auto_play_img3_linear.visibility = View.VISIBLE
                    helper.ijkVideoView.visibility = View.GONE

                    helper.title.text = item.topic_title
                    val img1 = helper.getView<ImageView>(R.id.auto_play_img3_img1)
                    val img2 = helper.getView<ImageView>(R.id.auto_play_img3_img2)
                    val img3 = helper.getView<ImageView>(R.id.auto_play_img3_img3)
                    if (item.topic_pics.size == 1) {
                        GlideUtils.load(mContext, item.topic_pics[0].toString(), img1)
                        img2.visibility = View.INVISIBLE
                        img3.visibility = View.INVISIBLE
                    } else if (item.topic_pics.size == 2) {
                        // With two pictures the third slot is made INVISIBLE rather than GONE, so
                        // the strip keeps that slot's space.
                        GlideUtils.load(mContext, item.topic_pics[0].toString(), img1)
                        GlideUtils.load(mContext, item.topic_pics[1].toString(), img2)
                        img2.visibility = View.VISIBLE
                        img3.visibility = View.INVISIBLE
                    } else {
                        // Three or more pictures fill the slots from indices 0 to 2, so a list of
                        // 5 shows only the first 3. Both slots are made visible again in case the
                        // recycled holder last showed two pictures.
                        GlideUtils.load(mContext, item.topic_pics[0].toString(), img1)
                        GlideUtils.load(mContext, item.topic_pics[1].toString(), img2)
                        GlideUtils.load(mContext, item.topic_pics[2].toString(), img3)
                        img2.visibility = View.VISIBLE
                        img3.visibility = View.VISIBLE
                    }
                    // Hits and time are joined as 浏览<hits> · <create_time>; for example,
                    // topic_hits 12 gives text beginning 浏览12 · .
                    helper.auto_play_img3_ll.text =
                            "浏览${item.topic_hits} · ${item.create_time}"
                }
            } else {
                helper.auto_play_img1_linear.visibility = View.GONE
                helper.player_linear.visibility = View.VISIBLE
                helper.auto_play_img3_linear.visibility = View.GONE
                helper.ijkVideoView.visibility = View.GONE

                helper.title.text = item.topic_title
                helper.auto_play_img3_ll.text =
                        "浏览${item.topic_hits} · ${item.create_time}"
            }
        }
        // Delete buttons are shown and registered for child clicks only in modes 3 and 4, and the
        // host tells the two buttons apart by view id.
        if (order == 4 || order == 3) {
            helper.auto_delete.visibility = View.VISIBLE
            helper.auto_delete_one.visibility = View.VISIBLE
            helper.addOnClickListener(R.id.auto_delete)
            helper.addOnClickListener(R.id.auto_delete_one)
        } else {
            helper.auto_delete_one.visibility = View.GONE
            helper.auto_delete.visibility = View.GONE
        }
    }

    /**
     * DataBindingUtil.inflate returns null for a layout that is not set up for data binding. The
     * row then falls back to the base adapter's inflation, and no binding is stored in the tag.
     */
    override fun getItemView(layoutResId: Int, parent: ViewGroup): View {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(mLayoutInflater, layoutResId, parent, false)
        return if (null != binding) {
            val view = binding.root
            view.setTag(R.id.BaseQuickAdapter_databinding_support, binding)
            view
        } else {
            super.getItemView(layoutResId, parent)
        }
    }

    /**
     * Looks up every row view once at creation so convert can use them as fields. Each holder also
     * gets its own video controller and player config, which are reused every time the holder is
     * bound.
     */
    class VideoViewHolder(view: View) : BaseViewHolder(view) {

        var player_linear: LinearLayout

        var ijkVideoView: IjkVideoView

        var controller: StandardVideoController

        var title: TextView

        var mPlayerConfig: PlayerConfig

        var auto_play_img3_linear: LinearLayout//三张图片item
        var auto_play_img3_img1: ImageView
        var auto_play_img3_img2: ImageView
        var auto_play_img3_img3: ImageView
        var auto_play_img3_ll: TextView

        var auto_play_img1_linear: LinearLayout//一张图片item
        var auto_play_img1_title: TextView
        var auto_play_img1_ll: TextView
        var auto_play_img1_img: ImageView

        var auto_delete:TextView
        var auto_delete_one: TextView//删除

        init {
            player_linear = view.findViewById(R.id.player_linear)
            ijkVideoView = view.findViewById(R.id.video_player)
            //创建控制器
            controller = StandardVideoController(view.context)
            title = view.findViewById(R.id.tv_title)
            //播放器配置
            mPlayerConfig = PlayerConfig.Builder()
                    .enableCache()//启用边播边存
                    .addToPlayerManager()//添加到管理器中
                    .build()

            auto_play_img3_linear = view.findViewById(R.id.auto_play_img3_linear)
            auto_play_img3_img1 = view.findViewById(R.id.auto_play_img3_img1)
            auto_play_img3_img2 = view.findViewById(R.id.auto_play_img3_img2)
            auto_play_img3_img3 = view.findViewById(R.id.auto_play_img3_img3)
            auto_play_img3_ll = view.findViewById(R.id.auto_play_img3_ll)

            auto_play_img1_linear = view.findViewById(R.id.auto_play_img1_linear)
            auto_play_img1_title = view.findViewById(R.id.auto_play_img1_title)
            auto_play_img1_ll = view.findViewById(R.id.auto_play_img1_ll)
            auto_play_img1_img = view.findViewById(R.id.auto_play_img1_img)

            auto_delete=view.findViewById(R.id.auto_delete)
            auto_delete_one = view.findViewById(R.id.auto_delete_one)
        }

        /**
         * Works only for rows inflated through the data-binding path in getItemView; for a
         * fallback row the tag is null and the cast throws.
         */
        fun getBinding(): ViewDataBinding {
            return itemView.getTag(R.id.BaseQuickAdapter_databinding_support) as ViewDataBinding
        }
    }

    /**
     * Changes the mode for rows bound afterwards; rows already on screen keep their delete-button
     * state until they are bound again.
     */
    fun setStatue(order: Int) {
        this.order = order
    }
}
