/*
 * Hosts four pages (HomeFragment, CommunityFragment, Fragment_mall_home_new, MineFragment) in a
 * ViewPager driven by a custom bottom tab bar, with a left drawer menu and a floating publish
 * button. onCreate sends the cached industry through HttpUtil, builds the pages and the drawer
 * fragment, wires the tabs, then loads industryId and industryName from UserCache. Each reply to
 * an industry request reaches myHandler, which copies those two fields back into UserCache and
 * posts BaseEvent(7) on EventBus. The tab handlers, setPageCurrentItem and onBackPressed all
 * assume positions 0 to 3 in the order initFragment adds the pages, and they share
 * isOpenDrawableMenu so an open drawer is closed first.
 */
package com.zalrerio.cynodex.home

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.eventbus.BaseEvent
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.adapter.HomeIndustryAdapter
import com.zalrerio.cynodex.base.TitleBarBaseActivity
import com.zalrerio.cynodex.brandtojoin.BrandPublishActivity
import com.zalrerio.cynodex.community.CommunityFragment
import com.zalrerio.cynodex.community.EditorActivity
import com.zalrerio.cynodex.community.EditorQueActivity
import com.zalrerio.cynodex.dialog_pop.Dialog_find_new_version
import com.zalrerio.cynodex.home.activity.directory.Activity_mm_help_new
import com.zalrerio.cynodex.home.bean.HomeIndexBean
import com.zalrerio.cynodex.home.fragment.HomeFragment
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.mall.fragment.Fragment_mall_home_new
import com.zalrerio.cynodex.mall.fragment.Fragment_menu_left_mall
import com.zalrerio.cynodex.me.MineFragment
import com.zalrerio.cynodex.shopforlease.PublishActivity
import com.zalrerio.cynodex.shopforlease.bean.LeaseDetailsBean
import com.zalrerio.cynodex.utils.AnimShakeUtil
import com.zalrerio.cynodex.utils.BaseDialogUtils
import com.zalrerio.cynodex.utils.HttpUtil
import com.zalrerio.cynodex.utils.MyHandler
import com.zalrerio.cynodex.widget.CustomViewPager
import com.zalrerio.cynodex.widget.GridDividerItemDecoration

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_home.*

class HomeActivity : TitleBarBaseActivity() {

    // Set by initFragment and dereferenced with !! in showIndustryDialog and the home tab handler,
    // so those must only run after onCreate.
    private var homefragment: HomeFragment? = null
    private var communityFragment:CommunityFragment? = null
    var fragment_menu_left_mall:Fragment_menu_left_mall? = null
    // Page list in position order; MyPagerAdapter serves pages straight from it, so its instances
    // must be the ones the FragmentManager actually shows.
    private val mFragments = ArrayList<Fragment>()
    // Time of the last "press again" toast, compared against the two-second window in
    // onBackPressed; 0 means no toast shown yet.
    private var mExitTime: Long = 0
    private var dialog_find_new_version: Dialog_find_new_version? = null
    // Pending industry choice. It is written to UserCache only when myHandler gets a reply, not
    // when the user picks.
    private var industryId = 0
    private var industryName = ""
    // Drawer state as tracked by this class: set only by showMenu and cleared by the tab handlers
    // and onBackPressed.
    private var isOpenDrawableMenu = false

    @SuppressLint("HandlerLeak")
    private val myHandler = object : MyHandler(this) {
        // Acts on every message without reading it, so a failed request still copies the current
        // fields into UserCache and fires the event.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            UserCache.getInstance(this@HomeActivity).industryId = industryId
            UserCache.getInstance(this@HomeActivity).indstryName = industryName
            // Event code 7 is how other screens learn that the current industry changed.
            EventBus.getDefault().post(BaseEvent(7))
        }
    }

    // Request code that, when it comes back with result data, makes onActivityResult show the
    // login dialog.
    val login_error = 509

    public override fun getContentViewLayoutId(): Int = R.layout.activity_home

    override fun initTitleBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The request goes out before the fields are filled from the cache below. The handler
        // writes whatever industryId and industryName hold when the reply is handled.
        setindestry()
        initFragment()
        initUi()
        industryId = UserCache.getInstance(this).industryId
        // An empty cached name is replaced by a default label, so industryName and the cache are
        // never left empty after onCreate.
        if (UserCache.getInstance(this).indstryName.isEmpty()) {
            UserCache.getInstance(this).indstryName = "全行业"
        }
        industryName = UserCache.getInstance(this).indstryName
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data is ignored even for login_error, and any other request code is
        // ignored.
        if (null != data) {
            when (requestCode) {
                login_error -> showLoginDialog()

            }
        }
    }

    //初始化Fragment并设置ViewPager缓存为Fragment数量
    private fun initFragment() {
        // After recreation the FragmentManager has already restored the pages under their pager
        // tags. Reusing them keeps mFragments, homefragment and communityFragment pointing at the
        // attached instances instead of new fragments that are never shown.
        homefragment = findPagerFragment(0) as? HomeFragment ?: HomeFragment()
        communityFragment = findPagerFragment(1) as? CommunityFragment ?: CommunityFragment()
        // The add order fixes page positions: 0 home, 1 community, 2 mall, 3 mine.
        mFragments.add(homefragment!!)
        mFragments.add(communityFragment!!)
        mFragments.add(findPagerFragment(2) as? Fragment_mall_home_new ?: Fragment_mall_home_new())
        mFragments.add(findPagerFragment(3) as? MineFragment ?: MineFragment())
        val adapter = MyPagerAdapter(supportFragmentManager)
        home_vp.adapter = adapter
        home_vp.setScrollble(false)
        home_vp.offscreenPageLimit = mFragments.size
    }

    // Builds the same "android:switcher:<viewId>:<position>" tag FragmentPagerAdapter gives its
    // fragments. It depends on home_vp keeping its layout id across recreation.
    private fun findPagerFragment(position: Int): Fragment? =
        supportFragmentManager.findFragmentByTag("android:switcher:${home_vp.id}:$position")

    fun setTabButtonState(state:Int){
        // Only the tabs view is checked, so tabs and tab_pushing must stay in the same state,
        // which this method alone keeps by setting both. Returning early also avoids restarting
        // the animation when nothing changes.
        if (tabs.visibility==state){
            return
        }
        // The animation is assigned before the visibility change, so it plays as the bar appears
        // or disappears.
        if (state==View.VISIBLE){
            tabs.animation = AnimShakeUtil.moveToViewLocation()
            tab_pushing.animation = AnimShakeUtil.moveToViewLocation()
        }else{
            tabs.animation = AnimShakeUtil.moveToViewBottom()
            tab_pushing.animation = AnimShakeUtil.moveToViewBottom()
        }
        tabs.visibility = state
        tab_pushing.visibility = state
    }


    fun showIndustryDialog() {
        // No dialog is shown until the home page has loaded its industry list.
        if (homefragment!!.getIndustryLst().isEmpty()){
            return
        }
        val view = LayoutInflater.from(this).inflate(R.layout.item_recyclerview, null)
        val dialog = BaseDialogUtils.getDialog(this, view)
        val recycler = view.findViewById<View>(R.id.item_recycler)
        (recycler as RecyclerView).layoutManager = GridLayoutManager(this, 4)
        // The 4 matches the GridLayoutManager span count above.
        recycler.addItemDecoration(GridDividerItemDecoration(15, 4))
        val adapter = HomeIndustryAdapter(this)
        recycler.adapter = adapter
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                val bean: HomeIndexBean.DataBeanX.DetailBean.IndustryListsBean = baseQuickAdapter.getItem(i) as HomeIndexBean.DataBeanX.DetailBean.IndustryListsBean
                // bean.id must be a decimal integer string for parseInt to succeed.
                industryId = Integer.parseInt(bean.id)
                industryName = bean.industry_name
                // At this point the choice lives only in industryId and industryName, so the
                // request names industryId itself; myHandler copies both into UserCache on the reply.
                HttpUtil.getInstance(this@HomeActivity).set_cur_industry(myHandler, industryId, 0, false)
                // The dialog closes before the reply arrives. Until then, UserCache, and so the
                // industry check in showCommunityPostDialog, still holds the previous industry.
                dialog.dismiss()
            }
        })
        adapter.addData(homefragment!!.getIndustryLst())
        dialog.show()
    }

    // Switches the page and restyles every tab: the selected one gets the checked drawable and
    // title colour, the rest the unchecked drawable and grey. Any pos outside 0..3 restyles
    // nothing.
    fun setPageCurrentItem(pos:Int){
        home_vp.currentItem = pos
        when(pos) {
            0 -> {
                home.background = getBaseDrawable(R.drawable.tab_home_checked)
                community.background = getBaseDrawable(R.drawable.tab_community_unchecked)
                mall.background = getBaseDrawable(R.drawable.tab_buying_unchecked)
                mine.background = getBaseDrawable(R.drawable.tab_my_unchecked)
                setBaseTextColor(R.color.title_font, home_tv)
                setBaseTextColor(R.color.font_color_9, community_tv, mall_tv, mine_tv)
                // Only page 0 shows the help button, and only page 0 leaves the tab bar in
                // whatever state it was in. Pages 1 to 3 force it visible.
                home_help.visibility = View.VISIBLE
            }
            1 -> {
                home.background = getBaseDrawable(R.drawable.tab_home_unchecked)
                community.background = getBaseDrawable(R.drawable.tab_community_checked)
                mall.background = getBaseDrawable(R.drawable.tab_buying_unchecked)
                mine.background = getBaseDrawable(R.drawable.tab_my_unchecked)
                setBaseTextColor(R.color.title_font, community_tv)
                setBaseTextColor(R.color.font_color_9, home_tv, mall_tv, mine_tv)
                home_help.visibility = View.GONE
                setTabButtonState(View.VISIBLE)
            }
            2 -> {
                home.background = getBaseDrawable(R.drawable.tab_home_unchecked)
                community.background = getBaseDrawable(R.drawable.tab_community_unchecked)
                mall.background = getBaseDrawable(R.drawable.tab_buying_checked)
                mine.background = getBaseDrawable(R.drawable.tab_my_unchecked)
                setBaseTextColor(R.color.title_font, mall_tv)
                setBaseTextColor(R.color.font_color_9, home_tv, mine_tv, community_tv)
                home_help.visibility = View.GONE
                setTabButtonState(View.VISIBLE)
            }
            3 -> {
                home.background = getBaseDrawable(R.drawable.tab_home_unchecked)
                community.background = getBaseDrawable(R.drawable.tab_community_unchecked)
                mall.background = getBaseDrawable(R.drawable.tab_buying_unchecked)
                mine.background = getBaseDrawable(R.drawable.tab_my_checked)
                setBaseTextColor(R.color.title_font, mine_tv)
                setBaseTextColor(R.color.font_color_9, home_tv, mall_tv, community_tv)
                home_help.visibility = View.GONE
                setTabButtonState(View.VISIBLE)
            }
        }
    }

    fun showMenu() {
        // The flag is set before opening the drawer so the next tab tap or back press closes it.
        isOpenDrawableMenu = true
        drawable_layout.openDrawer(Gravity.LEFT)
        if (fragment_menu_left_mall!=null){
            // The drawer's menu data is loaded lazily: only when its list is null or empty, so
            // reopening a filled menu sends no request.
            if (fragment_menu_left_mall!!.list==null || fragment_menu_left_mall!!.list.size==0){
                fragment_menu_left_mall!!.refresh()
            }
        }
    }

    // Sends the cached id as the current industry. The reply goes through myHandler like a choice
    // made in showIndustryDialog.
    fun setindestry(){
        val id = UserCache.getInstance(this).industryId
        HttpUtil.getInstance(this).set_cur_industry(myHandler, id, 0, false)
    }

    private fun initUi() {
        tab_home.setOnClickListener {
            // Every tab tap closes an open drawer first and then acts on the tab.
            if (isOpenDrawableMenu){
                drawable_layout.closeDrawers()
                isOpenDrawableMenu = false
            }
            // Tapping the tab of the page already shown scrolls home to the top instead of
            // reselecting it.
            if (home_vp.currentItem == 0) {
                homefragment!!.setScrollTop()
            } else {
                setPageCurrentItem(0)
            }

        }
        tab_comm.setOnClickListener {
            if (isOpenDrawableMenu){
                drawable_layout.closeDrawers()
                isOpenDrawableMenu = false
            }
            if (home_vp.currentItem == 1 && communityFragment != null) {
                // Re-tapping community hands the tap to the fragment. The boolean it returns is
                // ignored here.
                communityFragment!!.commCanBack()
            } else {
                setPageCurrentItem(1)
            }
        }
        tab_mall.setOnClickListener {
            if (isOpenDrawableMenu){
                drawable_layout.closeDrawers()
                isOpenDrawableMenu = false
            }
            setPageCurrentItem(2)
        }
        tab_my.setOnClickListener {
            if (isOpenDrawableMenu){
                drawable_layout.closeDrawers()
                isOpenDrawableMenu = false
            }
            setPageCurrentItem(3)
        }

        tab_pushing.setOnClickListener {
            // The publish button is shared: on the community page it offers post or question, on
            // any other page the publish choices.
            if (home_vp.currentItem == 1) {
                showCommunityPostDialog()
            }else{
                showPushingDialog()
            }
        }
        home_help.setOnClickListener {
            startActivity(Intent(this@HomeActivity, Activity_mm_help_new::class.java))
        }

        initDrawableLayout()
        // Built and shown on every onCreate, including after recreation.
        dialog_find_new_version = Dialog_find_new_version(this, false)
        dialog_find_new_version!!.showDialog()
    }

    private fun initDrawableLayout(){
        val ft = supportFragmentManager.beginTransaction()
        // Reuses a drawer fragment restored into R.id.ll_left so recreation does not add a second
        // one.
        fragment_menu_left_mall = fragment_menu_left_mall ?: supportFragmentManager.findFragmentById(R.id.ll_left) as? Fragment_menu_left_mall
        if (fragment_menu_left_mall==null) {
            fragment_menu_left_mall = Fragment_menu_left_mall()
            ft.add(R.id.ll_left, fragment_menu_left_mall!!)
        }else{
            ft.show(fragment_menu_left_mall!!)
        }
        // Commits even if state was already saved, at the cost of the transaction possibly being
        // lost on restore.
        ft.commitAllowingStateLoss()
    }


    // 接口地址为正式环境时使用正式页面地址，否则使用测试地址
    private fun showPushingDialog() {
        var url = ""
        val view = layoutInflater.inflate(R.layout.dialog_home_pushing, null)
        val dialog = BaseDialogUtils.getDialog(this, view)
        dialog.findViewById<View>(R.id.dialog_push_sp).setOnClickListener ( object:View.OnClickListener{
            override fun onClick(v: View?) {
                // All three choices require login. Without it the login dialog opens and this
                // dialog stays up.
                if (!isLogin){
                    showLoginDialog()
                    return
                }
                url = if ("https://api.shop.example/" == "https://api.shop.example/") {
                    "https://m.shop.example/Xdb/Shoprent/publish.html"
                } else {
                    "http://203.0.113.10:84/Xdb/Shoprent/publish.html"
                }

                // Opens the shop publish screen with an empty RentInfoBean as "data".
                startActivity(Intent(this@HomeActivity, PublishActivity::class.java).putExtra("data",
                        LeaseDetailsBean.RentInfoBean()))
                dialog.dismiss()
            }
        } )
        dialog.findViewById<View>(R.id.dialog_push_rc).setOnClickListener { v ->
            if (!isLogin){
                showLoginDialog()
                return@setOnClickListener
            }
            url = if ("https://api.shop.example/" == "https://api.shop.example/") {
                "https://m.shop.example/Xdb/Jobs/index.html"
            } else {
                "http://203.0.113.10:84/Xdb/Jobs/index.html"
            }

            // Only the recruitment choice opens a web page. The other two open native screens.
            startH5Activity(url)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.dialog_push_pp).setOnClickListener { v ->
            if (!isLogin){
                showLoginDialog()
                return@setOnClickListener
            }
            url = if ("https://api.shop.example/" == "https://api.shop.example/") {
                "https://m.shop.example/Xdb/Cooper/publish.html"
            } else {
                "http://203.0.113.10:84/Xdb/Cooper/publish.html"
            }
            // Opens the brand publish screen with no extras.
            startActivity(Intent(this@HomeActivity,BrandPublishActivity::class.java))
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun showCommunityPostDialog() {
        var industry = UserCache.getInstance(this).industryId
        // An industryId of 0 in the cache counts as no industry chosen. Because the cache is read,
        // a choice still awaiting its reply does not count yet.
        if (industry==0){
            showToast("请选择行业!")
            return
        }
        val view = layoutInflater.inflate(R.layout.dialog_comm_que, null)
        val dialog = BaseDialogUtils.getDialog(this, view)
        dialog.findViewById<View>(R.id.dialog_comm_dismiss).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.dialog_comm_ftz).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Both editors get their title through the "title" extra.
                startActivity(Intent(this@HomeActivity, EditorActivity::class.java).putExtra("title", "发帖子"))
                dialog.dismiss()
            }
        })
        dialog.findViewById<View>(R.id.dialog_comm_twt).setOnClickListener(object : View.OnClickListener{
        override fun onClick(v: View?) {
            startActivity(Intent(this@HomeActivity, EditorQueActivity::class.java).putExtra("title", "提问"))
            dialog.dismiss()
        }
    })
        dialog.show()
    }

    override fun onBackPressed() {
        // An open drawer consumes the back press and nothing else happens.
        if (isOpenDrawableMenu){
            drawable_layout.closeDrawers()
            isOpenDrawableMenu = false
            return
        }
        if (home_vp.currentItem == 1) {
            // The community page gets the press first: if the fragment reports false, or is
            // missing, the press is consumed. Only true lets the exit check below run.
            if (communityFragment == null || !communityFragment!!.commCanBack()) {
                return
            }
            // Two presses within 2000 ms exit. For example, with mExitTime 0 a press at 10000
            // shows the toast and stores 10000; a press at 11500 (gap 1500) exits, while one at
            // 12500 (gap 2500) only shows the toast again.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                showToast("再按一次退出")
                mExitTime = System.currentTimeMillis()
            } else {
                super.onBackPressed()
            }
        } else {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                showToast("再按一次退出")
                mExitTime = System.currentTimeMillis()
            } else {
                super.onBackPressed()
            }
        }
    }

    // Pages come straight from mFragments. FragmentPagerAdapter calls getItem only when no
    // fragment with the position's tag exists yet, which is why initFragment reuses restored ones.
    private inner class MyPagerAdapter internal constructor(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Pages have no titles; the custom tab bar labels them.
            return ""
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

    }
}
