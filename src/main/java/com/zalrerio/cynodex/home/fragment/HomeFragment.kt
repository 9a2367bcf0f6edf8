/*
 * Builds the home tab of HomeActivity from a server response made of typed modules. getData
 * fetches the modules, and setUiText clears home_layout and sends each module by its model number
 * to an add...Layout method, which inflates a section and appends it through addView. The same
 * pass also starts the looping banner and fills the fixed recommendation list. getCommToYou pages
 * that list: reaching the bottom of home_scroll advances it, while pull-to-refresh and event types
 * 7 and 8 reset it to page 1. Banner auto-scroll is a Runnable that re-posts itself on mHandler;
 * initBanner and onStart start it and onStop removes it. Request subscriptions collect in
 * mCompositeDisposable, which onDestroy clears.
 */
package com.zalrerio.cynodex.home.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.chad.library.adapter.base.BaseViewHolder
import com.eventbus.BaseEvent
import com.eventbus.BaseJsonEvent
import com.lidroid.xutils.util.LogUtils
import com.net.TaskObserver
import com.ta.utdid2.android.utils.StringUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.adapter.HomeEntryAdapter
import com.zalrerio.cynodex.base.BaseFragment
import com.zalrerio.cynodex.brandtojoin.BrandToJoinLstActivity
import com.zalrerio.cynodex.community.CommDetailsActivity
import com.zalrerio.cynodex.entity.Entity_ad
import com.zalrerio.cynodex.entity.Entity_article
import com.zalrerio.cynodex.home.HomeActivity
import com.zalrerio.cynodex.home.activity.Activity_daily_store
import com.zalrerio.cynodex.home.activity.Activity_daily_store_detail
import com.zalrerio.cynodex.home.activity.DesignDecorationActivity
import com.zalrerio.cynodex.home.activity.HotMerchantActivity
import com.zalrerio.cynodex.home.activity.ToPromoteCreativityActivity
import com.zalrerio.cynodex.home.adapter.BannerAdapter
import com.zalrerio.cynodex.home.adapter.HeadlinesAdapter
import com.zalrerio.cynodex.home.adapter.HomeHotMerchantAdapter
import com.zalrerio.cynodex.home.adapter.RecommentToYouAdapter
import com.zalrerio.cynodex.home.bean.CommToYouBean
import com.zalrerio.cynodex.home.bean.HomeIndexBean
import com.zalrerio.cynodex.home_page.activity.Activity_project_details
import com.zalrerio.cynodex.home_page.activity.Activity_recommend_to_you
import com.zalrerio.cynodex.http.HttpHandler
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.message.MessageCenterActivity
import com.zalrerio.cynodex.message.bean.MessageNumBean
import com.zalrerio.cynodex.shopforlease.ShopForLeaseLstActivity
import com.zalrerio.cynodex.utils.DisplayUtils
import com.zalrerio.cynodex.utils.GlideUtils
import com.zalrerio.cynodex.utils.HttpUtil
import com.zalrerio.cynodex.utils.MyHandler
import com.zalrerio.cynodex.utils.Tools
import com.zalrerio.cynodex.video.VerticalVideoActivity
import com.zalrerio.cynodex.widget.AutoPollRecyclerView
import com.zalrerio.cynodex.widget.ChildViewPager
import com.zalrerio.cynodex.widget.ObservableNestScrollView
import com.zalrerio.cynodex.widget.RecyclerLoadMoreView
import com.zalrerio.cynodex.widget.ScrollSpeedLinearLayoutManger
import com.zhy.autolayout.utils.AutoUtils

import de.greenrobot.event.EventBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_home2.*

class HomeFragment : BaseFragment() {
    // Host activity, cast and stored in onViewCreated. Nearly every method dereferences it with
    // !!, so they all assume onViewCreated has already run.
    private var activity: HomeActivity? = null
    // Headline list from the latest addHeadLinesLayout. It stays null until a model-2 module with
    // messages arrives. onResume restarts its polling and onDestroy stops it.
    private var auto_recycler: AutoPollRecyclerView? = null
    // A new adapter is made on each initBanner. onStart restarts auto-scroll only once this is
    // non-null, that is, after the first banner has been built.
    private var bannerAdapter: BannerAdapter? = null
    // Banner height, measured once after the first layout. mScrollViewListener maps scroll offsets
    // from 1 to this height onto a title background alpha from 0 to 255.
    private var imageHeight: Int = 0
    // Set true by the first tick that advances the banner and cleared by stopScroll. autoScroll
    // checks it together with mRun, so a second self-posting loop is never started.
    private var isRuning: Boolean = false
    // Each request's onSubscribe overwrites this, so it holds only the most recent subscription;
    // every subscription is also added to mCompositeDisposable, which is what gets cleared.
    private var mDisposable: Disposable? = null
    private val mCompositeDisposable = CompositeDisposable()
    // True while the user drags the banner. Auto-scroll ticks then skip advancing the page but
    // keep rescheduling themselves.
    private var mIsDragging1: Boolean = false
    private var mRun: Runnable? = null
    // Assigned in setUiText for model 1 or 9 just before the layout call that runs initBanner. The
    // banner listeners and the auto-scroll Runnable that read it are attached only from initBanner
    // onward. A read before any assignment throws UninitializedPropertyAccessException.
    private lateinit var slider_lists: List<HomeIndexBean.DataBeanX.DetailBean.SliderListsBean>
    private var toyouAdapter: RecommentToYouAdapter? = null

    // Refilled by either industry layout and returned as the same instance by getIndustryLst. When
    // it is empty, a tap on tb_type reloads the data instead of opening the industry dialog.
    private val industry_lists = ArrayList<HomeIndexBean.DataBeanX.DetailBean.IndustryListsBean>()

    override fun getContentViewLayoutId(): Int = R.layout.fragment_home2
    // Recommendation page most recently requested or confirmed by the server. Refresh resets it to
    // 1, reaching the scroll bottom increments it, a failure steps it back, and a successful
    // response overwrites it with the server's page.
    private var page = 1
    // Server's max_page for the recommendations. It starts at 2, so the first bottom-of-scroll
    // check can request page 2 before any response has set it.
    private var allSize = 2
    // Filled from a tapped entry's cat_id in the all-industries grid. setindestry refuses to run
    // while it is empty, and myHandler later parses it into UserCache.
    private var industryId = ""
    private var industryName = ""
    // Used in milliseconds both for the first auto-scroll delay and for every repeat.
    private val DURATION_AUTO_SCROLL = 5000   //控制切换图片间的时间


    // Virtual page count given to BannerAdapter. The banner starts in the middle at 50000, so it
    // can be swiped left for a long way, and every position is folded onto a real slide with %
    // slider_lists.size. With 3 slides, position 50000 maps to slide 2 and 50001 maps to slide 0.
    private val COUNT_BANNER = 100000 //初始时轮播页面，避免向左滑动崩溃
    private val mImgIndicator1 = ArrayList<ImageView>()    //指示器
    // The auto-scroll Runnable is posted to this instance, and stopScroll must remove it from this
    // same instance.
    private val mHandler = Handler()
    // A tap on the banner turns the slide under the current position into an Entity_ad and hands
    // it to Tools.adIntent. The type, content_id and id fields must be numeric strings, because
    // Integer.parseInt throws on anything else.
    private val mOnSingleTouchListener: ChildViewPager.OnSingleTouchListener = object : ChildViewPager.OnSingleTouchListener {
        override fun onSingleTouch() {
            // With no slides, the modulo below would divide by zero, so the tap is ignored.
            if (slider_lists.isEmpty()) return
            val entity_ad = Entity_ad()
            entity_ad.type = Integer.parseInt(slider_lists.get(banner.currentItem % slider_lists.size).type)
            entity_ad.content_id = Integer.parseInt(slider_lists.get(banner.currentItem % slider_lists.size).content_id)
            entity_ad.content = slider_lists.get(banner.currentItem % slider_lists.size).content
            entity_ad.id = Integer.parseInt(slider_lists.get(banner.currentItem % slider_lists.size).id)
            entity_ad.name = slider_lists.get(banner.currentItem % slider_lists.size).name
            entity_ad.photo = slider_lists.get(banner.currentItem % slider_lists.size).photo
            entity_ad.url = slider_lists.get(banner.currentItem % slider_lists.size).url
            Tools.adIntent(activity, entity_ad)
        }
    }
    // Touch state for the home_scroll listener in initUi, carried from one MotionEvent to the next
    // within a gesture.
    private var downY: Float = 0.toFloat()
    private var isDown = true
    // Search page URL taken from module 1 or 9. ll_search opens it only when it is non-empty.
    private var serach_url = ""
    // Registers for events, stores the host, then runs initUi. The order matters because initUi
    // dereferences activity with !!.
    protected override fun onViewCreated(view: View) {
        EventBus.getDefault().register(this)
        activity = getActivity() as HomeActivity
        initUi()
    }

    //消息通知
    fun onEventMainThread(evnet: BaseEvent) {
        if (evnet is BaseJsonEvent) {
            if (evnet.eventType == 7 || evnet.eventType == 8) {
                page = 1
                industryName = UserCache.getInstance(activity).indstryName
                getData()
                getMessageNum()
                getCommToYou()
            }

        }
    }

    // Refreshes the unread badge every time the tab becomes visible, and restarts headline polling
    // if a headline section exists.
    override fun onResume() {
        super.onResume()
        getMessageNum()
        if (auto_recycler != null) {
            auto_recycler!!.start()
        }
    }

    // Builds the all-industries section as a 5-column grid and rebuilds the banner from
    // slider_lists. A tap on an entry records its cat_id and name, then asks the server to switch
    // industry through setindestry; the switch is committed only when myHandler receives the
    // reply.
    private fun addAllIndustryLayout(it: HomeIndexBean.DataBeanX) {
        industry_lists.clear()
        industry_lists.addAll(it.detail.industry_lists)
        initBanner()
        val contentView = LayoutInflater.from(activity).inflate(R.layout.home_all_industry, null)
        val recyclerView = contentView.findViewById(R.id.home_item_recycler) as RecyclerView
        recyclerView.setNestedScrollingEnabled(false)
        // Both scroll directions are disabled, so the grid lays out every row at full height
        // inside the outer scroll view instead of scrolling by itself.
        recyclerView.setLayoutManager(object : GridLayoutManager(activity, 5) {

            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        })
        val adapter = HomeEntryAdapter(activity)
        recyclerView.setAdapter(adapter)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val item = adapter.getItem(position) as HomeIndexBean.DataBeanX.DetailBean.EntryListsBean
                if (item != null) {
                    industryId = item.cat_id
                    industryName = item.name
                    LogUtils.d("刷新::json::" + industryId + ":::" + industryName)
                    setindestry()
                }
            }
        })
        adapter.setNewData(it.detail.entry_lists)
        addView(contentView)
    }

    // Builds the single-industry section as a 4-column grid, after rebuilding the banner. Each
    // entry's url decides where a tap leads: a keyed screen, the mall tab, or an H5 page.
    private fun addOneIndustryLayout(it: HomeIndexBean.DataBeanX) {
        industry_lists.clear()
        industry_lists.addAll(it.detail.industry_lists)
        initBanner()
        val contentView = LayoutInflater.from(activity).inflate(R.layout.home_one_industry, null)
        val recyclerView = contentView.findViewById(R.id.home_item_recycler) as RecyclerView
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setLayoutManager(object : GridLayoutManager(activity, 4) {

            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        })
        val adapter = HomeEntryAdapter(activity)
        recyclerView.setAdapter(adapter)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val item = adapter.getItem(position) as HomeIndexBean.DataBeanX.DetailBean.EntryListsBean
                if (item != null) {
                    // When the url contains '#', the segment after the first '#' selects the
                    // target, and the part before it is passed on as the share_url extra. For
                    // "x#b#c", only "b" is compared. A key that matches no branch does nothing.
                    // Urls without '#' always open as H5 pages.
                    if (item.url.indexOf("#") > -1) {
                        val str = item.url.split("#")
                        when (str[1]) {
                            "mallindex" ->//跳转mall首页
                                activity!!.setPageCurrentItem(2)
                            "dkdh" ->
                                startH5Activity(item.url)
                            "mdzx" -> startActivity(Intent(activity, DesignDecorationActivity::class.java).putExtra("share_url", str[0]))
                            "ppjm" -> startActivity(Intent(activity, BrandToJoinLstActivity::class.java).putExtra("share_url", str[0]))
                            "rczp" ->//人才招聘
                                startH5Activity(item.url)
                            "spzc" -> startActivity(Intent(activity, ShopForLeaseLstActivity::class.java).putExtra("share_url", str[0]))
                            "tgcy" -> startActivity(Intent(activity, ToPromoteCreativityActivity::class.java).putExtra("share_url", str[0]))
                            "videolist" -> startActivity(Intent(activity, VerticalVideoActivity::class.java))
                        }
                    } else {
                        startH5Activity(item.url)
                    }
                }
            }
        })
        adapter.setNewData(it.detail.entry_lists)
        addView(contentView)
    }

    // Adds the headline ticker only when msg_lists is non-empty. The recycler is stored in
    // auto_recycler so onResume and onDestroy can start and stop it. Polling starts right after
    // the data is set. The side image opens msg_url.
    private fun addHeadLinesLayout(item: HomeIndexBean.DataBeanX) {
        if (item.detail.msg_lists.isNotEmpty()) {
            val contentView = LayoutInflater.from(activity).inflate(R.layout.home_headlines, null)
            auto_recycler = contentView.findViewById(R.id.home_mdtt_recycler) as AutoPollRecyclerView
            val img = contentView.findViewById(R.id.home_mdtt_img) as ImageView
            GlideUtils.load(activity, item.detail.msg_img, img)
            img.setOnClickListener {
                startH5Activity(item.detail.msg_url)
            }
            val manager = ScrollSpeedLinearLayoutManger(activity)
            manager.setSmoothScrollbarEnabled(true)
            manager.setAutoMeasureEnabled(true)
            auto_recycler!!.setLayoutManager(manager)
            auto_recycler!!.setNestedScrollingEnabled(false)
            auto_recycler!!.setHasFixedSize(true)
            auto_recycler!!.setItemAnimator(DefaultItemAnimator())
            val adapter = HeadlinesAdapter(R.layout.item_home_headlines)
            auto_recycler!!.setAdapter(adapter)
            adapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    // This local item shadows the module parameter of the same name and refers to
                    // the tapped headline.
                    val item = adapter.getItem(position) as HomeIndexBean.DataBeanX.DetailBean.MsgLstItem
                    if (item != null) {
                        startH5Activity(item.url)
                    }
                }
            })
            adapter.setNewData(item.detail.msg_lists)
            auto_recycler!!.start()
            addView(contentView)
        }
    }

    // Shows the single top community post when the module has one. Title, author, hit count and
    // comment count are filled in, and a tap anywhere on the card opens CommDetailsActivity with
    // the post id as commId.
    private fun addCommLayout(it: HomeIndexBean.DataBeanX) {
        if (it.detail.top_community != null) {
            //帖子
            val contentView = LayoutInflater.from(activity).inflate(R.layout.home_top_community, null)
            val layout = contentView.findViewById(R.id.home_sqjl_linear) as LinearLayout
            val img_first = contentView.findViewById(R.id.home_sqjl_img1) as ImageView
            val img_two = contentView.findViewById(R.id.home_sqjl_img2) as ImageView
            val img_three = contentView.findViewById(R.id.home_sqjl_img3) as ImageView
            val title = contentView.findViewById(R.id.home_sqjl_title) as TextView
            val dm = contentView.findViewById(R.id.home_sqjl_dm) as TextView
            val ll = contentView.findViewById(R.id.home_sqjl_ll) as TextView
            val pl = contentView.findViewById(R.id.home_sqjl_pl) as TextView

            title.setText(it.detail.top_community!!.topic_title)
            dm.setText(it.detail.top_community!!.user_nicename)
            ll.setText("浏览  " + it.detail.top_community!!.topic_hits)
            pl.setText("评论  " + it.detail.top_community!!.topic_rate_count)
            val id = it.detail.top_community!!.id
            contentView.setOnClickListener {
                startActivity(Intent(activity, CommDetailsActivity::class.java).putExtra("commId", id))
            }
            // With pictures, the image row is shown and unused slots become INVISIBLE, so the
            // remaining images keep their positions. With none, the row and all three images are
            // GONE.
            if (it.detail.top_community!!.topic_pics.isNotEmpty()) {
                layout.setVisibility(View.VISIBLE)
                // Counts of 3 or more fill all three images with the first three pictures.
                when (it.detail.top_community!!.topic_pics.size) {
                    1 -> {
                        GlideUtils.load(activity, it.detail.top_community!!.topic_pics.get(0), img_first)
                        img_two.setVisibility(View.INVISIBLE)
                        img_three.setVisibility(View.INVISIBLE)
                    }
                    2 -> {

                        GlideUtils.load(activity, it.detail.top_community!!.topic_pics.get(0), img_first)
                        GlideUtils.load(activity, it.detail.top_community!!.topic_pics.get(1), img_two)
                        img_three.setVisibility(View.INVISIBLE)
                    }
                    else -> {
                        GlideUtils.load(activity, it.detail.top_community!!.topic_pics.get(0), img_first)
                        GlideUtils.load(activity, it.detail.top_community!!.topic_pics.get(1), img_two)
                        GlideUtils.load(activity, it.detail.top_community!!.topic_pics.get(2), img_three)
                    }
                }

            } else {
                layout.setVisibility(View.GONE)
                img_first.setVisibility(View.GONE)
                img_two.setVisibility(View.GONE)
                img_three.setVisibility(View.GONE)
            }
            addView(contentView)
        }
    }

    // Fills the mall section's eleven fixed image slots in order: entry i of mall_lists goes into
    // mall_img i. The list must hold at most eleven entries, or imgs.get(i) throws
    // IndexOutOfBoundsException. Slots past the end of the list keep their layout defaults and get
    // no click listener.
    private fun addMallLayout(it: HomeIndexBean.DataBeanX) {
        if (it.detail.mall_lists.isNotEmpty()) {
            val contentView = LayoutInflater.from(activity).inflate(R.layout.home_mall, null)
            val imgs = ArrayList<ImageView>()
            val img0 = contentView.findViewById(R.id.mall_img0) as ImageView
            val img1 = contentView.findViewById(R.id.mall_img1) as ImageView
            val img2 = contentView.findViewById(R.id.mall_img2) as ImageView
            val img3 = contentView.findViewById(R.id.mall_img3) as ImageView
            val img4 = contentView.findViewById(R.id.mall_img4) as ImageView
            val img5 = contentView.findViewById(R.id.mall_img5) as ImageView
            val img6 = contentView.findViewById(R.id.mall_img6) as ImageView
            val img7 = contentView.findViewById(R.id.mall_img7) as ImageView
            val img8 = contentView.findViewById(R.id.mall_img8) as ImageView
            val img9 = contentView.findViewById(R.id.mall_img9) as ImageView
            val img10 = contentView.findViewById(R.id.mall_img10) as ImageView
            imgs.add(img0)
            imgs.add(img1)
            imgs.add(img2)
            imgs.add(img3)
            imgs.add(img4)
            imgs.add(img5)
            imgs.add(img6)
            imgs.add(img7)
            imgs.add(img8)
            imgs.add(img9)
            imgs.add(img10)
            for (i in 0 until it.detail.mall_lists.size) {
                val item = it.detail.mall_lists.get(i)
                GlideUtils.load(activity, item.photo, imgs.get(i))

                // Each listener captures its own item, and the numeric fields are parsed only when
                // the image is tapped.
                imgs.get(i).setOnClickListener {
                    val entity_ad = Entity_ad()
                    entity_ad.type = Integer.parseInt(item.type)
                    entity_ad.content_id = Integer.parseInt(item.content_id)
                    entity_ad.content = item.content
                    entity_ad.id = Integer.parseInt(item.id)
                    entity_ad.name = item.name
                    entity_ad.photo = item.photo
                    entity_ad.url = item.url
                    Tools.adIntent(activity, entity_ad)
                }
            }
            addView(contentView)
        }
    }




    // Shows one advertising image when the module carries a banner. A tap builds an Entity_ad from
    // it, the same way the slider does.
    private fun addAdvBannerLayout(it: HomeIndexBean.DataBeanX) {
        if (it.detail.banner != null) {
            val contentView = LayoutInflater.from(activity).inflate(R.layout.home_adv_banner, null)
            val img = contentView.findViewById(R.id.home_adv_banner) as ImageView
            val item = it.detail.banner
            GlideUtils.load(activity, item.photo, img)
            contentView.setOnClickListener(View.OnClickListener {
                val entity_ad = Entity_ad()
                entity_ad.type = Integer.parseInt(item!!.type)
                entity_ad.content_id = Integer.parseInt(item.content_id)
                entity_ad.content = item.content
                entity_ad.id = Integer.parseInt(item.id)
                entity_ad.name = item.name
                entity_ad.photo = item.photo
                entity_ad.url = item.url
                Tools.adIntent(activity, entity_ad)
            })
            addView(contentView)
        }
    }

    // Adds the hot-shop list. The header's gd view opens HotMerchantActivity, and a tapped row
    // opens that shop's url as an H5 page.
    private fun addHotShopLayout(it: HomeIndexBean.DataBeanX) {
        if (it.detail.shop_lists.isNotEmpty()) {
            val contentView = LayoutInflater.from(activity).inflate(R.layout.home_recycler, null)
            val title = contentView.findViewById(R.id.recycler_title) as TextView
            title.setText("热门小店")
            val gd = contentView.findViewById(R.id.home_recycler_gd)as View
            gd.setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    startActivity(Intent(getActivity(),HotMerchantActivity::class.java))
                }
            })
            val recycler = contentView.findViewById(R.id.home_recycler_view) as RecyclerView
            recycler.setNestedScrollingEnabled(false)
            // Vertical scrolling is disabled so every row is measured and shown inside
            // home_scroll.
            recycler.setLayoutManager(object : LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            })
            val adapter = HomeHotMerchantAdapter(R.layout.item_hot_merchant)
            recycler.setAdapter(adapter)
            adapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    val item = adapter.getItem(position) as HomeIndexBean.DataBeanX.DetailBean.ShopListsBean
                    if (item != null) {
                        startH5Activity(item.url)
                    }
                }
            })
            adapter.setNewData(it.detail.shop_lists)
            addView(contentView)
        }
    }

    // Adds the daily-new-shop list. The header opens Activity_daily_store, and a tapped row opens
    // Activity_daily_store_detail with the shop id, which must be an integer string for toInt().
    private fun addDailyNewLayout(it: HomeIndexBean.DataBeanX) {
        if (it.detail.shop_lists.isNotEmpty()) {
            val contentView = LayoutInflater.from(activity).inflate(R.layout.home_recycler, null)
            val title = contentView.findViewById(R.id.recycler_title) as TextView
            title.setText("每日新店")
            val gd = contentView.findViewById(R.id.home_recycler_gd)as View
            gd.setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    startActivity(Intent(getActivity(),Activity_daily_store::class.java))
                }
            })
            val recycler = contentView.findViewById(R.id.home_recycler_view) as RecyclerView
            recycler.setNestedScrollingEnabled(false)
            recycler.setLayoutManager(object : LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            })
            val adapter = HomeHotMerchantAdapter(R.layout.item_hot_merchant)
            recycler.setAdapter(adapter)
            adapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    val item = adapter.getItem(position) as HomeIndexBean.DataBeanX.DetailBean.ShopListsBean
                    if (item != null) {
                        Activity_daily_store_detail.intent(getActivity(), item.id.toInt())
                    }
                }
            })
            adapter.setNewData(it.detail.shop_lists)
            addView(contentView)
        }
    }

    // Every section passes through here. AutoUtils.auto scales its sizes before it is appended, so
    // sections appear in the order of data.list.
    private fun addView(contentView: View) {
        AutoUtils.auto(contentView)
        home_layout.addView(contentView)
    }

    // Applies one home response. It clears home_layout first, so a reload replaces the sections
    // instead of stacking them. It sets the industry title and unread badge, then walks the
    // modules in server order; model numbers outside 1 to 9 are ignored. At the end it dismisses
    // the loading dialog shown in getData's onSubscribe and stops the swipe spinner.
    private fun setUiText(data: HomeIndexBean) {
        home_layout.removeAllViews()
        tb_type.setText(UserCache.getInstance(activity).indstryName)
        setMessageNum(data.msg_count)
        for (x in data.list) {
            when (x.model) {
                1 -> {
                    serach_url = x.detail.search_url
                    // slider_lists must be assigned before the layout call below, because that
                    // call runs initBanner, which reads it.
                    slider_lists = x.detail.slider_lists
                    addOneIndustryLayout(x)
                }
                2 -> {//头条
                    addHeadLinesLayout(x)
                }
                3 -> {//社区精选帖子
                    addCommLayout(x)
                }
                4 -> {//mall模块
                    addMallLayout(x)
                }
                5 -> {//广告
                    addAdvBannerLayout(x)
                }
                6 -> {//热门小店
                    addHotShopLayout(x)
                }
                7 -> {//每日新店
                    addDailyNewLayout(x)
                }
                8 -> {//为你推荐
                    // Model 8 adds no section. It fills or hides the fixed recommendation block,
                    // whose adapter initUi created.
                    if (x.detail.position_lists.isNotEmpty()) {
                        comm_toyou_layout.setVisibility(View.VISIBLE)
                        toyouAdapter!!.setNewData(x.detail.position_lists)
                    } else {
                        comm_toyou_layout.setVisibility(View.GONE)
                    }
                }
                9 -> {//全部行业
                    serach_url = x.detail.search_url
                    slider_lists = x.detail.slider_lists
                    addAllIndustryLayout(x)
                }
            }
        }
        activity!!.dismissLoadingDialog()
        home_swipe.setRefreshing(false)
    }


    private 
    // Fetches the unread message count, only for a logged-in user (userId above 0). The request
    // runs on the io scheduler and the callbacks arrive on the main thread. A failure only shows a
    // toast.
    fun getMessageNum() {
        if (UserCache.getInstance(activity).userId > 0) {
            HttpHandler.api.getMessageNum(UserCache.getInstance(activity).userId, UserCache.getInstance(activity).token).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : TaskObserver<MessageNumBean>() {
                override fun onSubscribe(d: Disposable) {
                    mDisposable = d
                    mCompositeDisposable.add(d)
                }

                override fun onSuccess(value: MessageNumBean) {
                    setMessageNum(value.data)
                }

                override fun onFailure(failureMessage: String, statue: Int) {
                    showToast(failureMessage)
                }
            })
        }
    }

    private 
    // Loads the home modules for the userId, token and industryId cached in UserCache. The loading
    // dialog appears when the request subscribes. setUiText dismisses it on success and onFailure
    // dismisses it on error; each path also stops the swipe spinner.
    fun getData() {
        HttpHandler.api.getHomeIndexData(UserCache.getInstance(activity).userId, UserCache.getInstance(activity).token, UserCache.getInstance(activity).industryId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : TaskObserver<HomeIndexBean>() {
            override fun onSubscribe(d: Disposable) {
                mDisposable = d
                mCompositeDisposable.add(d)
                activity!!.showLoadingDialog()
            }

            override fun onSuccess(value: HomeIndexBean) {
                setUiText(value)
            }

            override fun onFailure(failureMessage: String, statue: Int) {
                LogUtils.d("json_failure::" + failureMessage)
                showToast(failureMessage)
                activity!!.dismissLoadingDialog()
                home_swipe.setRefreshing(false)
            }
        })
    }

    // Rebuilds the banner on every module load. It creates a new adapter over COUNT_BANNER virtual
    // pages, attaches the page and tap listeners, and jumps to the middle page. Indicators and
    // auto-scroll are set up only for two or more slides, so a single slide shows without dots and
    // never moves.
    private fun initBanner() {

        bannerAdapter = BannerAdapter(childFragmentManager, slider_lists, COUNT_BANNER)
        banner.setAdapter(bannerAdapter)
        banner.setOnPageChangeListener(BannerPagerChangeListener1())
        banner.setCurrentItem(COUNT_BANNER / 2)
        banner.setOnSingleTouchListener(mOnSingleTouchListener)
        if (slider_lists.size > 0) {
            bannerAdapter!!.setNewData(slider_lists)
            if (slider_lists.size > 1) {
                //初始化指示器
                initImgIndicator()
                autoScroll()
            }
        }
    }

    // Resumes auto-scroll after onStop removed it. It is skipped until a banner has been built at
    // least once.
    override fun onStart() {
        super.onStart()
        if (bannerAdapter != null) {
            autoScroll()
        }
    }

    // Removes pending ticks so the banner does not advance while the fragment is stopped.
    override fun onStop() {
        super.onStop()
        stopScroll()
    }

    // Recreates one dot per slide. The first dot is added to its parent before its layoutParams
    // are read, because adding a view to a ViewGroup gives it default params when it has none. The
    // other dots get explicit LinearLayout params with a left margin, and AutoUtils.auto scales
    // each dot.
    private fun initImgIndicator() {
        mImgIndicator1.clear()
        banner_indicatior.removeAllViews()
        for (i in slider_lists.indices) {
            val img = ImageView(activity)
            //给小圆点指示器布局添加小圆点
            if (i == 0) {
                banner_indicatior.addView(img)
                img.setImageResource(R.drawable.circle_banner)
                val layoutParams = img.layoutParams
                layoutParams.height = 14
                layoutParams.width = 14
                img.layoutParams = layoutParams
                AutoUtils.auto(img)
            } else {
                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                layoutParams.setMargins(12, 0, 0, 0)
                layoutParams.width = 14
                layoutParams.height = 14
                img.layoutParams = layoutParams
                AutoUtils.auto(img)
                banner_indicatior.addView(img)
            }
            mImgIndicator1.add(img)
        }
    }

    // Posts a Runnable that advances the banner by one page every DURATION_AUTO_SCROLL ms and
    // re-posts itself while there is more than one slide. For example, after 5 s page 50000 moves
    // to 50001, and onPageSelected then lights dot 50001 % n. If the slide count drops to one or
    // fewer, the loop stops posting, but mRun stays set, so later calls do nothing until
    // stopScroll clears it.
    fun autoScroll() {
        if (mRun == null && !isRuning) {
            mRun = object : Runnable {
                override fun run() {
                    if (slider_lists.size > 1) {
                        // During a drag the page is left alone, but the next tick is still
                        // scheduled below.
                        if (!mIsDragging1) {
                            isRuning = true
                            val currentPostion = banner.currentItem
                            banner.setCurrentItem(currentPostion + 1)
                        }
                        mHandler.postDelayed(this, DURATION_AUTO_SCROLL.toLong())
                    }
                }
            }
            mHandler.postDelayed(mRun, DURATION_AUTO_SCROLL.toLong())
        }
    }

    // Removes any pending tick and clears both guards, so the next autoScroll posts a fresh loop.
    fun stopScroll() {
        if (mRun != null) {
            mHandler.removeCallbacks(mRun)
            mRun = null
            isRuning = false
        }

    }


    /**
     * 改变指示器图片
     * @param postion 当前选中的指示器位置
     */
    private fun changeInidcatorImg(postion: Int) {
        // Expects a position already folded into 0 until the slide count. The selected dot gets
        // the filled drawable and every other dot gets the white one.
        for (i in mImgIndicator1.indices) {
            val imgView = mImgIndicator1[i]
            if (i == postion) {
                imgView.setImageResource(R.drawable.circle_banner)
            } else {
                imgView.setImageResource(R.drawable.circle_banner_white)
            }
        }

    }


    // Wires the views that exist before any data arrives: refresh, title fade, the recommendation
    // list, the scroll and touch listeners, and the title bar clicks. Pull-to-refresh resets page
    // to 1 and reruns the three fetches, the same way event types 7 and 8 do. A user with no id
    // gets the login dialog.
    private fun initUi() {
        home_swipe.setColorSchemeColors(activity!!.getResources().getColor(R.color.progressbar_color))
        home_swipe.setOnRefreshListener {
            page = 1
            getData()
            getMessageNum()
            getCommToYou()
        }

        // The banner's height is known only after layout. The listener removes itself so the
        // height is read once, and the title fade listener is attached only after imageHeight
        // holds that height.
        banner.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                banner.getViewTreeObserver().removeGlobalOnLayoutListener(this)
                imageHeight = banner.height;
                home_scroll.setScrollViewListener(mScrollViewListener);
            }
        });
        recycler_title.setText("为你推荐")
        home_recycler_gd.setOnClickListener {
            startActivity(Intent(getActivity(), Activity_recommend_to_you::class.java))
        }
        home_recycler_view.setLayoutManager(object : LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        })
        toyouAdapter = RecommentToYouAdapter(R.layout.item_recommend_to_you)
        home_recycler_view.setAdapter(toyouAdapter)
        toyouAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val item = adapter.getItem(position) as HomeIndexBean.DataBeanX.DetailBean.PositionListsBean
                if (item != null) {
                    val article = Entity_article()
                    article.id = Integer.parseInt(item.id)
                    article.post_title = item.post_title
                    article.post_excerpt = item.post_excerpt
                    article.post_date = item.post_date
                    article.post_source = item.post_source
                    article.post_thumb = item.post_thumb
                    article.post_url = item.url
                    Activity_project_details.intent(getActivity(), article)
                }
            }
        })
        // The adapter's own load-more callback is left empty; paging is started only by the
        // bottom-of-scroll check in onScrollChange.
        toyouAdapter!!.setLoadMoreView(RecyclerLoadMoreView())
        //分页由下面的滚动监听处理
        toyouAdapter!!.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { })
        //scrollView监听
        home_scroll.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.getAction()) {
                    MotionEvent.ACTION_MOVE -> {
                        // The reference Y is taken at the first MOVE of each gesture and reset on
                        // UP, so distances are measured from where the drag started. Moving down
                        // more than 200 px calls setTabButtonState(View.VISIBLE); moving up more than 300 px
                        // calls setTabButtonState(View.GONE).
                        if (isDown) {
                            downY = event.getY()
                            isDown = false
                        }
                        if (event.getY() - downY > 200) {
                            activity!!.setTabButtonState(View.VISIBLE)
                        }
                        if (event.getY() - downY < -300) {
                            activity!!.setTabButtonState(View.GONE)
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        isDown = true
                    }
                }
                return false
            }
        })
        // At the very top, the tab buttons are forced visible. At the exact bottom, the next
        // recommendation page is requested when more pages remain and the section is visible. With
        // child height 3000 and viewport 1800, the bottom is reached at scrollY 1200.
        home_scroll.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                if (scrollY == 0) {
                    activity!!.setTabButtonState(View.VISIBLE)
                }
                var scrollViewMeasuredHeight = v.getMeasuredHeight()
                var scrollViewHeight = v.getChildAt(0).getMeasuredHeight()
                if (scrollY == scrollViewHeight - scrollViewMeasuredHeight) {
                    if (page < allSize && comm_toyou_layout.getVisibility() == View.VISIBLE) {
                        // page is incremented before the request, and onFailure steps it back, so
                        // a failed page is requested again at the next bottom.
                        page++
                        getCommToYou()
                    }
                }
            }
        })
        initListener()
        if (UserCache.getInstance(activity).userId <= 0) {
            activity!!.showLoginDialog()
        }
    }

    // Copies each CommToYouBean item into a PositionListsBean. This keeps one item type in
    // toyouAdapter, which also receives model-8 data from getData, and the click handler casts
    // items to PositionListsBean.
    private fun refreshLstData(value: CommToYouBean): ArrayList<HomeIndexBean.DataBeanX.DetailBean.PositionListsBean> {
        val lst = ArrayList<HomeIndexBean.DataBeanX.DetailBean.PositionListsBean>()
        for (item in value.position_lists) {
            val bean = HomeIndexBean.DataBeanX.DetailBean.PositionListsBean()
            bean.id = item.id
            bean.post_date = item.post_date
            bean.post_excerpt = item.post_excerpt
            bean.post_source = item.post_source
            bean.post_thumb = item.post_thumb
            bean.post_title = item.post_title
            bean.url = item.url
            lst.add(bean)
        }
        return lst
    }


    private 
    // Requests the recommendation page held in page. On success, the server's max_page and page
    // overwrite allSize and page, so later paging follows the server's numbers. Both paths stop
    // the swipe spinner.
    fun getCommToYou() {
        HttpHandler.api.getCommToYouLst(UserCache.getInstance(activity).userId, UserCache.getInstance(activity).token, UserCache.getInstance(activity).industryId, page).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : TaskObserver<CommToYouBean>() {
            override fun onSubscribe(d: Disposable) {
                mDisposable = d
                mCompositeDisposable.add(d)
            }

            override fun onSuccess(value: CommToYouBean) {
                allSize = value.max_page
                // The server returns page as a string, and parseInt requires it to be numeric.
                page = Integer.parseInt(value.page)
                LogUtils.d("jsono::" + page + ":::" + page + value.position_lists?.size)
                if (allSize > 0 && value.position_lists != null && value.position_lists.size > 0) {
                    // Page 1 replaces the list (a refresh); any later page is appended after the
                    // existing items.
                    if (page == 1) {
                        val lst = refreshLstData(value)
                        toyouAdapter!!.setNewData(lst)
                    } else {
                        val lst = refreshLstData(value)
                        toyouAdapter!!.addData(toyouAdapter!!.getData().size, lst)
                    }
                    // Reaching max_page ends load-more. For example, with max_page 3, receiving
                    // page 3 calls loadMoreEnd.
                    if (page == allSize) {
                        toyouAdapter!!.loadMoreEnd()
                    } else {
                        toyouAdapter!!.loadMoreComplete()
                    }
                } else if (page > 1) {
                    toyouAdapter!!.loadMoreEnd()
                } else {
                    // On page 1, an empty result or a max_page of 0 clears the list.
                    toyouAdapter!!.setNewData(ArrayList())
                    toyouAdapter!!.loadMoreComplete()
                }
                home_swipe.setRefreshing(false)
            }

            // A failure shows a toast, steps a later page back, and marks load-more as failed.
            override fun onFailure(failureMessage: String, statue: Int) {
                showToast(failureMessage)
                if (page > 1) page--
                toyouAdapter!!.loadMoreFail()
                home_swipe.setRefreshing(false)
            }
        })
    }

    // Clearing the composite disposes in-flight requests, so their callbacks no longer reach the
    // views. The unregister matches the register in onViewCreated, and the headline ticker is
    // stopped.
    override fun onDestroy() {
        super.onDestroy()
        mCompositeDisposable.clear()
        EventBus.getDefault().unregister(this)
        if (auto_recycler != null) {
            auto_recycler!!.stop()
        }
    }

    // Title bar clicks: industry picker, search and message center.
    private fun initListener() {
        tb_type.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // An empty industry list means no module data has arrived yet, so the tap retries
                // the load instead of showing an empty dialog.
                if (industry_lists.isEmpty()) {
                    getData()
                    return
                }
                activity!!.showIndustryDialog()
            }
        })
        ll_search.setOnClickListener {
            if (!StringUtils.isEmpty(serach_url)) {
                startH5Activity(serach_url)
            }
        }
        // The message center needs a login; otherwise the host's login dialog is shown.
        title_msg_layout.setOnClickListener {
            if (isLogin()) {
                startActivity(Intent(activity, MessageCenterActivity::class.java))
            } else {
                activity!!.showLoginDialog()
            }
        }
    }

    // Shows the unread badge for a positive count and hides it for an empty or non-positive one.
    // Counts above 999 show "···". For example, "12" shows 12 and "1200" shows the ellipsis. A
    // non-numeric string makes parseInt throw.
    private fun setMessageNum(msgNum: String) {
        if (!StringUtils.isEmpty(msgNum) && Integer.parseInt(msgNum) > 0) {
            home_msg_num.setVisibility(View.VISIBLE)
            if (Integer.parseInt(msgNum) > 999) {
                home_msg_num.setText("···")
            } else {
                home_msg_num.setText(msgNum)
            }
        } else {
            home_msg_num.setVisibility(View.GONE)
        }
    }


    // Returns the field itself, so callers see later refills.
    fun getIndustryLst(): List<HomeIndexBean.DataBeanX.DetailBean.IndustryListsBean> {
        return industry_lists
    }

    // Sends the chosen industryId to the server through HttpUtil, with myHandler as the reply
    // target. UserCache is updated only when myHandler gets a message. An empty id shows a toast
    // and stops.
    fun setindestry() {
        if (industryId.length == 0) {
            showToast("行业获取失败")
            return
        }
        HttpUtil.getInstance(activity).set_cur_industry(myHandler, Integer.parseInt(industryId), 0, false)
    }


    // On every message, this handler commits industryId and industryName to UserCache, updates the
    // title, and posts BaseEvent(7); handleMessage itself does not inspect msg.
    @SuppressLint("HandlerLeak")
    private val myHandler = object : MyHandler(activity) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            UserCache.getInstance(activity).industryId = Integer.parseInt(industryId)
            UserCache.getInstance(activity).indstryName = industryName
            tb_type.setText(industryName)
            EventBus.getDefault().post(BaseEvent(7))
        }
    }

    // Keeps the indicator and the drag flag in step with the banner pager.
    private inner class BannerPagerChangeListener1 : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {

        }

        /**
         * Folds the virtual page onto a slide before lighting its dot; the size check avoids a
         * modulo by zero.
         */
        override fun onPageSelected(postion: Int) {
            if (slider_lists.size > 0) {
                changeInidcatorImg(postion % slider_lists.size)
            }
        }

        /**
         * DRAGGING pauses auto-advance and IDLE resumes it. SETTLING changes nothing, so the flag
         * keeps its last value.
         */
        override fun onPageScrollStateChanged(arg0: Int) {
            when (arg0) {
                ViewPager.SCROLL_STATE_IDLE -> {
                    mIsDragging1 = false
                    LogUtils.e("time:::SCROLL_STATE_IDLE11111")
                }
                ViewPager.SCROLL_STATE_DRAGGING -> {
                    //设置正在滚动
                    mIsDragging1 = true
                    LogUtils.e("time:::SCROLL_STATE_DRAGGING2222")
                }

            }
        }


    }

    // Scrolls the home list back to the top after a 200 ms delay, run on home_scroll's message
    // queue.
    fun setScrollTop() {
        home_scroll.postDelayed(object : Runnable {
            override fun run() {
                home_scroll.scrollTo(0, 0)
            }
        }, 200)
    }


    // Fades the title bar in over the banner's height. At y 0 or above it is transparent with a
    // white icon. Between 1 and imageHeight, alpha is y / imageHeight * 255. Past the banner it is
    // opaque, the grey message icon replaces the white one, and home_title_view appears.
    private val mScrollViewListener = object : ObservableNestScrollView.ScrollViewListener {
        override fun onScrollChanged(scrollView: ObservableNestScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
            if (y <= 0) {
                home_title_layout.setBackgroundColor(Color.argb(0, 255, 255, 255));
                main_title_right.setImageDrawable(activity!!.getResources().getDrawable(R.drawable.icon_message_white))
                tb_type.setTextColor(activity!!.getResources().getColor(R.color.white))
                tb_search.setTextColor(activity!!.getResources().getColor(R.color.white))
                home_title_view.setVisibility(View.GONE)
            } else if (1 <= y && imageHeight >= y) {
                //滚动高度
                val scrollHeight = imageHeight.toFloat()
                //当前滚动高度
                val currentHeight = y.toFloat()
                // For example, with imageHeight 400 and y 100: 100 / 400 * 255 = 63.75, which
                // toInt truncates to an alpha of 63.
                val ratio = currentHeight / scrollHeight * 255
                tb_type.setTextColor(activity!!.getResources().getColor(R.color.white))
                tb_search.setTextColor(activity!!.getResources().getColor(R.color.white))
                home_title_layout.setBackgroundColor(Color.argb(ratio.toInt(), 255, 255, 255))
                main_title_right.setImageDrawable(activity!!.getResources().getDrawable(R.drawable.icon_message_white))
                home_title_view.setVisibility(View.GONE)
            } else {
                tb_type.setTextColor(activity!!.getResources().getColor(R.color.white))
                tb_search.setTextColor(activity!!.getResources().getColor(R.color.white))
                main_title_right.setImageDrawable(activity!!.getResources().getDrawable(R.drawable.icon_message_hui))
                home_title_layout.setBackgroundColor(Color.argb(255, 255, 255, 255))
                home_title_view.setVisibility(View.VISIBLE)
            }
        }

    }

}
