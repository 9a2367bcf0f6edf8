/*
 * Builds the community screen as one pager of eight child pages: community pages 0 to 3 and
 * question pages 4 to 7, each group with its own row of tab buttons and a shared header.
 * onViewCreated runs initCommTabLayout, which fills mFragments and attaches MyPagerAdapter, and
 * then initUi, which wires the header buttons. Tab clicks go through setCommCurrentItem, which
 * stops any playing video, moves the pager and restyles the active row. setQue shows one row or
 * the other and sets the header from IS_QUE, the flag that every handler reads. commCanBack lets a
 * caller hand a back press to this screen, which leaves question mode when it is on.
 */
package com.zalrerio.cynodex.community

import com.zalrerio.cynodex.base.requireView
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dueeeke.videoplayer.player.VideoViewManager
import com.eventbus.BaseEvent
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.BaseFragment
import com.zalrerio.cynodex.community.fragment.CommHotFragment
import com.zalrerio.cynodex.community.fragment.CommNewFragment
import com.zalrerio.cynodex.community.fragment.CommPostFragment
import com.zalrerio.cynodex.community.fragment.CommQueFragment
import com.zalrerio.cynodex.community.fragment.QueHotFragment
import com.zalrerio.cynodex.community.fragment.QueMyQueFragment
import com.zalrerio.cynodex.community.fragment.QueReleaseFragment
import com.zalrerio.cynodex.community.fragment.QueReplyFragment
import com.zalrerio.cynodex.home.HomeActivity
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.widget.CustomViewPager

import de.greenrobot.event.EventBus

/**
 * Must be hosted by HomeActivity, because onViewCreated casts the host to that type and the
 * handlers rely on its login state and dialogs.
 */
class CommunityFragment : BaseFragment() {
    /**
     * Set once in onViewCreated; every later use unwraps it with !!, so no handler may run before
     * the view is created.
     */
    private var activity: HomeActivity? = null
    private var hotFragment: CommHotFragment? = null
    private var newFragment: CommNewFragment? = null
    private var queFragment: CommQueFragment? = null
    private var postFragment: CommPostFragment? = null
    private var queHotFragment: QueHotFragment? = null
    private var queReplyFragment: QueReplyFragment? = null
    private var queReleaseFragment: QueReleaseFragment? = null
    private var quemyQueFragment: QueMyQueFragment? = null
    /**
     * Pager pages in adapter order: 0 hot, 1 new, 2 question list, 3 post, 4 question hot, 5
     * reply, 6 release, 7 my questions. Every position passed to the pager below indexes into this
     * list.
     */
    private val mFragments = ArrayList<Fragment>()
    private var IS_QUE = false//当前是否为提问模块
    private var isLeft = true//选择位置2时：true进入提问模块，false留在社区模块

    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_community_home
    }

    /**
     * The order matters: initCommTabLayout must attach the adapter before any handler from initUi
     * reads comm_vp.currentItem.
     */
    override fun onViewCreated(view: View) {
        // The cast fails at once if the host is not a HomeActivity, rather than at the first
        // click.
        activity = getActivity() as HomeActivity
        initCommTabLayout()
        initUi()
    }

    //初始化分页和标签
    private fun initCommTabLayout() {
        // The fragment fields are only used to call newInstance. The list holds whatever
        // newInstance returns, which need not be these same objects.
        hotFragment = CommHotFragment()
        newFragment = CommNewFragment()
        queFragment = CommQueFragment()
        postFragment = CommPostFragment()
        queHotFragment = QueHotFragment()
        queReplyFragment = QueReplyFragment()
        queReleaseFragment = QueReleaseFragment()
        quemyQueFragment = QueMyQueFragment()
        // The numeric and empty-string arguments go straight into each page's newInstance. Their
        // meaning lives in those fragment classes.
        mFragments.add(hotFragment!!.newInstance(1))
        mFragments.add(newFragment!!.newInstance(2))
        mFragments.add(queFragment!!.newInstance(""))
        mFragments.add(postFragment!!.newInstance(3))
        mFragments.add(queHotFragment!!.newInstance(1))
        mFragments.add(queReplyFragment!!.newInstance(2))
        mFragments.add(queReleaseFragment!!.newInstance(3))
        mFragments.add(quemyQueFragment!!.newInstance(4))
        // The pager uses childFragmentManager, so the eight pages are owned by this fragment and
        // go away with it.
        requireView().findViewById<CustomViewPager>(R.id.comm_vp).adapter = MyPagerAdapter(childFragmentManager)
        requireView().findViewById<CustomViewPager>(R.id.comm_vp).setScrollble(false)
        // With the limit equal to the page count (8), the pager keeps every created page alive
        // instead of destroying pages far from the current one.
        requireView().findViewById<CustomViewPager>(R.id.comm_vp).offscreenPageLimit = mFragments.size

        // The hot and new tabs need no login. The post tab (page 3) and the my-questions tab (page
        // 7) open the login dialog instead while the user is logged out.
        requireView().findViewById<TextView>(R.id.comm_hot).setOnClickListener { setCommCurrentItem(0) }
        requireView().findViewById<TextView>(R.id.comm_new).setOnClickListener { setCommCurrentItem(1) }
        requireView().findViewById<TextView>(R.id.comm_tz).setOnClickListener {
            if (activity!!.isLogin) {
                setCommCurrentItem(3)
            } else {
                activity!!.showLoginDialog()
            }
        }
        // Both buttons sit in home_dialog_linear, which only setCommCurrentItem(3) makes visible.
        // Each one posts its own BaseEvent for subscribers elsewhere and then hides the panel
        // again.
        requireView().findViewById<TextView>(R.id.comm_home_xhf).setOnClickListener {
            EventBus.getDefault().post(BaseEvent(4, 6))
            requireView().findViewById<LinearLayout>(R.id.home_dialog_linear).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.comm_home_xfb).setOnClickListener {
            EventBus.getDefault().post(BaseEvent(3, 6))
            requireView().findViewById<LinearLayout>(R.id.home_dialog_linear).visibility = View.GONE
        }
        // The question entry enters question mode directly. It stops video, sets IS_QUE before
        // setQue so the question row and ask header appear, and jumps to page 4. It does not call
        // setCommCurrentItem, so the question-row tab styles keep whatever they last had.
        requireView().findViewById<TextView>(R.id.comm_que).setOnClickListener {
            if (VideoViewManager.instance().currentVideoPlayer != null) {
                VideoViewManager.instance().currentVideoPlayer.stopPlayback()
            }
            IS_QUE = true
            setQue()
            requireView().findViewById<CustomViewPager>(R.id.comm_vp).currentItem = 4
        }

        // These four tabs map to pages 4 to 7. They assume IS_QUE is already true, because
        // setCommCurrentItem only reads the flag and never sets it for these positions.
        requireView().findViewById<TextView>(R.id.comm_hot_que).setOnClickListener { setCommCurrentItem(4) }
        requireView().findViewById<TextView>(R.id.comm_new_hf).setOnClickListener { setCommCurrentItem(5) }
        requireView().findViewById<TextView>(R.id.comm_new_que).setOnClickListener { setCommCurrentItem(6) }
        requireView().findViewById<TextView>(R.id.comm_new_wd).setOnClickListener {
            if (activity!!.isLogin) {
                setCommCurrentItem(7)
            } else {
                activity!!.showLoginDialog()
            }
        }
    }

    /**
     * Returns false only when it turned question mode off and moved to page 1. It returns true
     * both when VideoViewManager reports that it handled the press and when the screen is already
     * in community mode.
     */
    fun commCanBack(): Boolean {
        // The video player gets the press first. If it handles it, question mode is left
        // unchanged.
        return if (!VideoViewManager.instance().onBackPressed()) {
            if (IS_QUE) {
                // setQue runs right after these two lines and sets the same two icons again for
                // the community state.
                requireView().findViewById<ImageView>(R.id.comm_top_back).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.comm_top_search).visibility = View.GONE
                IS_QUE = false
                setQue()
                requireView().findViewById<CustomViewPager>(R.id.comm_vp).currentItem = 1
                false
            } else {
                true
            }
        } else {
            true
        }
    }

    /**
     * Shared path for tab clicks. Position 2 is the only case that changes IS_QUE here. For every
     * other position the header follows the current flag and the tab row for that position is
     * restyled. Example: while in community mode, position 1 gives the post header, the search
     * icon and page 1, with comm_new checked and the panel hidden.
     */
    private fun setCommCurrentItem(position: Int) {
        // Stopping playback on every switch keeps a video from one page running after its page is
        // left. The pages are kept alive, so nothing else would stop it.
        if (VideoViewManager.instance().currentVideoPlayer != null) {
            VideoViewManager.instance().currentVideoPlayer.stopPlayback()
        }
        //位置2为提问入口，按isLeft决定进入的页面
        if (position == 2) {
            if (isLeft) {
                IS_QUE = true
                setQue()
                requireView().findViewById<CustomViewPager>(R.id.comm_vp).currentItem = 4
            } else {
                IS_QUE = false
                setQue()
                requireView().findViewById<CustomViewPager>(R.id.comm_vp).currentItem = 2

            }
        } else {
            // Like setQue(), this branch also swaps top_img between the ask and post icons.
            if (IS_QUE) {
                // Unlike setQue, this branch does not toggle que_linear or comm_linear. The
                // visible tab row stays as it was, and only the header texts and icons change.
                requireView().findViewById<TextView>(R.id.top_text).text = "提问"
                requireView().findViewById<ImageView>(R.id.top_img).setImageDrawable(activity!!.resources.getDrawable(R.drawable.icon_ask_questions))
                requireView().findViewById<ImageView>(R.id.comm_top_back).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.comm_top_search).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.top_text).text = "发帖"
                requireView().findViewById<ImageView>(R.id.top_img).setImageDrawable(activity!!.resources.getDrawable(R.drawable.icon_post_comm))
                requireView().findViewById<ImageView>(R.id.comm_top_back).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.comm_top_search).visibility = View.VISIBLE
            }
            // The pager moves before the tab styles are set. The when below covers only the tabs
            // of the row that belongs to the position.
            requireView().findViewById<CustomViewPager>(R.id.comm_vp).currentItem = position
            when (position) {
                // Each case gives the chosen tab the checked background with white text and sets
                // the other three tabs in its row to the f4 background with font_color_3. Any
                // other position value moves the pager but restyles nothing.
                0 -> {
                    requireView().findViewById<TextView>(R.id.comm_hot).background = ContextCompat.getDrawable(activity, R.drawable.radius_5_btn_comm_checked)
                    requireView().findViewById<TextView>(R.id.comm_hot).setTextColor(ContextCompat.getColor(activity, R.color.white))
                    requireView().findViewById<TextView>(R.id.comm_new).background = ContextCompat.getDrawable(activity, R.drawable.radius_5_btn_f4)
                    requireView().findViewById<TextView>(R.id.comm_new).setTextColor(ContextCompat.getColor(activity, R.color.font_color_3))
                    requireView().findViewById<TextView>(R.id.comm_que).background = ContextCompat.getDrawable(activity, R.drawable.radius_5_btn_f4)
                    requireView().findViewById<TextView>(R.id.comm_que).setTextColor(ContextCompat.getColor(activity, R.color.font_color_3))
                    requireView().findViewById<TextView>(R.id.comm_tz).background = ContextCompat.getDrawable(activity, R.drawable.radius_5_btn_f4)
                    requireView().findViewById<TextView>(R.id.comm_tz).setTextColor(ContextCompat.getColor(activity, R.color.font_color_3))
                    requireView().findViewById<LinearLayout>(R.id.home_dialog_linear).visibility = View.GONE
                }
                1 -> {
                    requireView().findViewById<TextView>(R.id.comm_hot).background = ContextCompat.getDrawable(activity, R.drawable.radius_5_btn_f4)
                    requireView().findViewById<TextView>(R.id.comm_hot).setTextColor(ContextCompat.getColor(activity, R.color.font_color_3))
                    requireView().findViewById<TextView>(R.id.comm_new).background = ContextCompat.getDrawable(activity, R.drawable.radius_5_btn_comm_checked)
                    requireView().findViewById<TextView>(R.id.comm_new).setTextColor(ContextCompat.getColor(activity, R.color.white))
                    requireView().findViewById<TextView>(R.id.comm_que).background = ContextCompat.getDrawable(activity, R.drawable.radius_5_btn_f4)
                    requireView().findViewById<TextView>(R.id.comm_que).setTextColor(ContextCompat.getColor(activity, R.color.font_color_3))
                    requireView().findViewById<TextView>(R.id.comm_tz).background = ContextCompat.getDrawable(activity, R.drawable.radius_5_btn_f4)
                    requireView().findViewById<TextView>(R.id.comm_tz).setTextColor(ContextCompat.getColor(activity, R.color.font_color_3))
                    requireView().findViewById<LinearLayout>(R.id.home_dialog_linear).visibility = View.GONE
                }
                // Page 3 is the only case that shows home_dialog_linear and posts BaseEvent(6).
                // Every other case hides the panel.
                3 -> {
                    requireView().findViewById<TextView>(R.id.comm_tz).background = ContextCompat.getDrawable(activity, R.drawable.radius_5_btn_comm_checked)
                    requireView().findViewById<TextView>(R.id.comm_tz).setTextColor(ContextCompat.getColor(activity, R.color.white))
                    requireView().findViewById<TextView>(R.id.comm_new).background = ContextCompat.getDrawable(activity, R.drawable.radius_5_btn_f4)
                    requireView().findViewById<TextView>(R.id.comm_new).setTextColor(ContextCompat.getColor(activity, R.color.font_color_3))
                    requireView().findViewById<TextView>(R.id.comm_que).background = ContextCompat.getDrawable(activity, R.drawable.radius_5_btn_f4)
                    requireView().findViewById<TextView>(R.id.comm_que).setTextColor(ContextCompat.getColor(activity, R.color.font_color_3))
                    requireView().findViewById<TextView>(R.id.comm_hot).background = ContextCompat.getDrawable(activity, R.drawable.radius_5_btn_f4)
                    requireView().findViewById<TextView>(R.id.comm_hot).setTextColor(ContextCompat.getColor(activity, R.color.font_color_3))
                    EventBus.getDefault().post(BaseEvent(6))
                    requireView().findViewById<LinearLayout>(R.id.home_dialog_linear).visibility = View.VISIBLE
                }
                // Cases 4 to 7 style only the question row. The community row keeps its last
                // styles while it is hidden.
                4 -> {
                    requireView().findViewById<TextView>(R.id.comm_hot_que).background = ContextCompat.getDrawable(activity, R.drawable.radius_5_btn_comm_checked)
                    requireView().findViewById<TextView>(R.id.comm_hot_que).setTextColor(ContextCompat.getColor(activity, R.color.white))
                    requireView().findViewById<TextView>(R.id.comm_new_hf).background = ContextCompat.getDrawable(activity, R.drawable.radius_5_btn_f4)
                    requireView().findViewById<TextView>(R.id.comm_new_hf).setTextColor(ContextCompat.getColor(activity, R.color.font_color_3))
                    requireView().findViewById<TextView>(R.id.comm_new_que).background = ContextCompat.getDrawable(activity, R.drawable.radius_5_btn_f4)
                    requireView().findViewById<TextView>(R.id.comm_new_que).setTextColor(ContextCompat.getColor(activity, R.color.font_color_3))
                    requireView().findViewById<TextView>(R.id.comm_new_wd).background = ContextCompat.getDrawable(activity, R.drawable.radius_5_btn_f4)
                    requireView().findViewById<TextView>(R.id.comm_new_wd).setTextColor(ContextCompat.getColor(activity, R.color.font_color_3))
                    requireView().findViewById<LinearLayout>(R.id.home_dialog_linear).visibility = View.GONE
                }
                5 -> {
                    requireView().findViewById<TextView>(R.id.comm_hot_que).background = ContextCompat.getDrawable(activity, R.drawable.radius_5_btn_f4)
                    requireView().findViewById<TextView>(R.id.comm_hot_que).setTextColor(ContextCompat.getColor(activity, R.color.font_color_3))
                    requireView().findViewById<TextView>(R.id.comm_new_hf).background = ContextCompat.getDrawable(activity, R.drawable.radius_5_btn_comm_checked)
                    requireView().findViewById<TextView>(R.id.comm_new_hf).setTextColor(ContextCompat.getColor(activity, R.color.white))
                    requireView().findViewById<TextView>(R.id.comm_new_que).background = ContextCompat.getDrawable(activity, R.drawable.radius_5_btn_f4)
                    requireView().findViewById<TextView>(R.id.comm_new_que).setTextColor(ContextCompat.getColor(activity, R.color.font_color_3))
                    requireView().findViewById<TextView>(R.id.comm_new_wd).background = ContextCompat.getDrawable(activity, R.drawable.radius_5_btn_f4)
                    requireView().findViewById<TextView>(R.id.comm_new_wd).setTextColor(ContextCompat.getColor(activity, R.color.font_color_3))
                    requireView().findViewById<LinearLayout>(R.id.home_dialog_linear).visibility = View.GONE
                }
                6 -> {
                    requireView().findViewById<TextView>(R.id.comm_hot_que).background = ContextCompat.getDrawable(activity, R.drawable.radius_5_btn_f4)
                    requireView().findViewById<TextView>(R.id.comm_hot_que).setTextColor(ContextCompat.getColor(activity, R.color.font_color_3))
                    requireView().findViewById<TextView>(R.id.comm_new_hf).background = ContextCompat.getDrawable(activity, R.drawable.radius_5_btn_f4)
                    requireView().findViewById<TextView>(R.id.comm_new_hf).setTextColor(ContextCompat.getColor(activity, R.color.font_color_3))
                    requireView().findViewById<TextView>(R.id.comm_new_que).background = ContextCompat.getDrawable(activity, R.drawable.radius_5_btn_comm_checked)
                    requireView().findViewById<TextView>(R.id.comm_new_que).setTextColor(ContextCompat.getColor(activity, R.color.white))
                    requireView().findViewById<TextView>(R.id.comm_new_wd).background = ContextCompat.getDrawable(activity, R.drawable.radius_5_btn_f4)
                    requireView().findViewById<TextView>(R.id.comm_new_wd).setTextColor(ContextCompat.getColor(activity, R.color.font_color_3))
                    requireView().findViewById<LinearLayout>(R.id.home_dialog_linear).visibility = View.GONE
                }
                7 -> {
                    requireView().findViewById<TextView>(R.id.comm_hot_que).background = ContextCompat.getDrawable(activity, R.drawable.radius_5_btn_f4)
                    requireView().findViewById<TextView>(R.id.comm_hot_que).setTextColor(ContextCompat.getColor(activity, R.color.font_color_3))
                    requireView().findViewById<TextView>(R.id.comm_new_hf).background = ContextCompat.getDrawable(activity, R.drawable.radius_5_btn_f4)
                    requireView().findViewById<TextView>(R.id.comm_new_hf).setTextColor(ContextCompat.getColor(activity, R.color.font_color_3))
                    requireView().findViewById<TextView>(R.id.comm_new_que).background = ContextCompat.getDrawable(activity, R.drawable.radius_5_btn_f4)
                    requireView().findViewById<TextView>(R.id.comm_new_que).setTextColor(ContextCompat.getColor(activity, R.color.font_color_3))
                    requireView().findViewById<TextView>(R.id.comm_new_wd).background = ContextCompat.getDrawable(activity, R.drawable.radius_5_btn_comm_checked)
                    requireView().findViewById<TextView>(R.id.comm_new_wd).setTextColor(ContextCompat.getColor(activity, R.color.white))
                    requireView().findViewById<LinearLayout>(R.id.home_dialog_linear).visibility = View.GONE
                }

            }
        }
    }

    /**
     * The only place that switches which tab row is visible. Callers set IS_QUE first, and this
     * reads it to show que_linear or comm_linear and to set the header text, header icon, back
     * icon and search icon together.
     */
    private fun setQue() {
        if (IS_QUE) {
            requireView().findViewById<LinearLayout>(R.id.que_linear).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.comm_linear).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.top_text).text = "提问"
            requireView().findViewById<ImageView>(R.id.top_img).setImageDrawable(activity!!.resources.getDrawable(R.drawable.icon_ask_questions))
            requireView().findViewById<ImageView>(R.id.comm_top_back).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.comm_top_search).visibility = View.GONE

        } else {
            requireView().findViewById<LinearLayout>(R.id.que_linear).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.comm_linear).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.top_text).text = "发帖"
            requireView().findViewById<ImageView>(R.id.top_img).setImageDrawable(activity!!.resources.getDrawable(R.drawable.icon_post_comm))
            requireView().findViewById<ImageView>(R.id.comm_top_back).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.comm_top_search).visibility = View.VISIBLE
        }
    }

    /**
     * Wires the header after the pager exists. Each handler reads IS_QUE and the pager's current
     * page at click time, not at setup time.
     */
    private fun initUi() {
        // The back icon's visibility decides what this area does. When the icon is visible the
        // area acts as back, and otherwise it opens search.
        requireView().findViewById<RelativeLayout>(R.id.comm_back).setOnClickListener {
            if (requireView().findViewById<ImageView>(R.id.comm_top_back).visibility == View.VISIBLE) {
                // With the back icon visible and IS_QUE false, the click does nothing.
                if (IS_QUE) {
                    IS_QUE = false
                    setQue()
                    requireView().findViewById<CustomViewPager>(R.id.comm_vp).currentItem = 1
                }
            } else {
                val intent = Intent(activity, CommSearchActivity::class.java)
                if (IS_QUE) {
                    intent.putExtra(CommSearchActivity.FORM_TYPE_KEY, CommSearchActivity.FORM_TYPE_QUE)
                    // The order extra is the current page plus one. Example: page 1 gives 2, and
                    // page 5 in question mode gives 6.
                    intent.putExtra("order", requireView().findViewById<CustomViewPager>(R.id.comm_vp).currentItem + 1)
                } else {
                    intent.putExtra(CommSearchActivity.FORM_TYPE_KEY, CommSearchActivity.FORM_TYPE_COMM)
                    intent.putExtra("order", requireView().findViewById<CustomViewPager>(R.id.comm_vp).currentItem + 1)
                }
                startActivity(intent)
            }
        }
        // Same search launch as the header area's search branch. The form type comes from IS_QUE
        // and the order from the current page plus one.
        requireView().findViewById<TextView>(R.id.comm_search).setOnClickListener {
            val intent = Intent(activity, CommSearchActivity::class.java)
            if (IS_QUE) {
                intent.putExtra(CommSearchActivity.FORM_TYPE_KEY, CommSearchActivity.FORM_TYPE_QUE)
                intent.putExtra("order", requireView().findViewById<CustomViewPager>(R.id.comm_vp).currentItem + 1)
            } else {
                intent.putExtra(CommSearchActivity.FORM_TYPE_KEY, CommSearchActivity.FORM_TYPE_COMM)
                intent.putExtra("order", requireView().findViewById<CustomViewPager>(R.id.comm_vp).currentItem + 1)
            }
            startActivity(intent)
        }
        // Compose button, with checks run in order: login first, then an industryId other than 0.
        // Only after both does IS_QUE choose between the question editor and the post editor.
        requireView().findViewById<LinearLayout>(R.id.comm_top_tx).setOnClickListener {
            if (activity!!.isLogin) {
                // An industryId of 0 shows a toast and opens HomeActivity's industry dialog
                // instead of any editor.
                if (UserCache.getInstance(activity).industryId != 0) {
                    if (IS_QUE) {
                        startActivity(Intent(activity, EditorQueActivity::class.java).putExtra("title", "提问"))
                    } else {
                        startActivity(Intent(activity, EditorActivity::class.java).putExtra("title", "发帖子"))
                    }
                } else {
                    showToast("请选择行业!")
                    activity!!.showIndustryDialog()
                }
            } else {
                activity!!.showLoginDialog()
            }
        }
    }

    /**
     * An inner class, so it reads the outer mFragments directly. The list must be filled before
     * the adapter is attached, or the pager would see zero pages.
     */
    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Pages have no titles, and the tab buttons above take that role.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return ""
        }

        /**
         * FragmentPagerAdapter only asks for a page that its manager does not already hold, so a
         * page may be created once and reused.
         */
        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        /**
         * Always 8 once initCommTabLayout has run.
         */
        override fun getCount(): Int {
            return mFragments.size
        }
    }
}
