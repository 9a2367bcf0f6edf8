/*
 * Shows a paged set of design items for the user's industry, fetched by one request whose
 * DesignItemBean list drives the tab bar, the pager fragments and a grid picker dialog. The bean's
 * url is used to build a share popup. The tab bar, pager, dialog and EventBus messages stay in
 * step through checkedCurrItemPosition and the statue flag on each list item, where 1 marks the
 * chosen item. The share button fetches again if the popup was never built. Registering with
 * EventBus in onCreate is matched by unregistering in onDestroy, which also disposes the request.
 */
package com.zalrerio.cynodex.home.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.AdapterView

import com.eventbus.BaseEvent
import com.eventbus.BaseJsonEvent
import com.net.DisposableUtil
import com.net.TaskObserver
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.TitleBarBaseActivity
import com.zalrerio.cynodex.dialog_pop.PopupWindow_share
import com.zalrerio.cynodex.home.activity.directory.Activity_mm_help_new
import com.zalrerio.cynodex.home.adapter.ToPromoteCreatiAdapter
import com.zalrerio.cynodex.home.bean.DesignItemBean
import com.zalrerio.cynodex.home.fragment.ToPromoteImgFragment
import com.zalrerio.cynodex.home.fragment.ToPromoteTvFragment
import com.zalrerio.cynodex.http.HttpHandler
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.utils.BaseDialogUtils
import com.zalrerio.cynodex.utils.ShareUtil
import com.zalrerio.cynodex.widget.GridDividerItemDecoration
import com.zhy.autolayout.utils.AutoUtils

import de.greenrobot.event.EventBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_to_promote_creativity.*

/**创意设计
 */
class ToPromoteCreativityActivity : TitleBarBaseActivity() {

    // Holds only the subscription of the latest getDesignItem call, so onDestroy disposes that one
    // alone.
    private var mDisposable: Disposable? = null
    private var itemData: DesignItemBean? = null

    // Filled in the same order as itemData's list, so a pager index is also a list index.
    private val mFragments = ArrayList<Fragment>()
    // Stays null until a fetch succeeds; the share button uses that to decide between fetching and
    // showing.
    private var popupWindow_share: PopupWindow_share? = null

    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_to_promote_creativity;
    }

    override fun initTitleBar(): Boolean {
        return true;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setTitleText("创意设计" + "-" + UserCache.getInstance(this).indstryName);
        setDesignDecoration(R.drawable.icon_to_help) {
            startActivity(Intent(this, Activity_mm_help_new::class.java))
        }
        rightButtonFirst.visibility = View.VISIBLE
        rightButtonFirst.setImageDrawable(resources.getDrawable(R.drawable.icon_share))
        // A tap before data has loaded starts a new fetch instead; the popup is then built in
        // onSuccess but not shown until the next tap.
        rightButtonFirst.setOnClickListener { view: View ->
            if (popupWindow_share == null)
                getDesignItemData();
            else popupWindow_share!!.showAtLocation(view, Gravity.CENTER, 0, 0)
        }
        // The picker dialog reads itemData, so taps before the first fetch succeeds are ignored.
        top_tab_right.setOnClickListener {
            if (itemData == null) return@setOnClickListener
            else showAllDesignItemDialog()
        }
        getDesignItemData()
    }

    // Event type 9 carries a page index after '#', e.g. content "x#2" splits to ["x","2"] and
    // moves the pager to page 2; content without '#' is ignored.
    fun onEventMainThread(ene: BaseEvent) {
        if (ene is BaseJsonEvent) {
            when (ene.eventType) {
                9 -> {
                    if (ene.content.indexOf("#") > -1) {
                        val list = ene.content.split("#")
                        design_vp.currentItem = Integer.parseInt(list[1])
                        checkedCurrItemPosition = Integer.parseInt(list[1])
                    }
                }
            }
        }
    }

    // Index of the page last selected; 0 matches the pager's first page.
    private var checkedCurrItemPosition: Int = 0
    // Marks exactly one item with statue 1 and clears the rest, e.g. position 2 in a list of 4
    // gives 0,0,1,0; a position outside the list clears all.
    private fun setCheckedPosition(position: Int) {
        for (i in 0 until itemData!!.list.size) {
            if (i == position)
                itemData!!.list[i].statue = 1
            else itemData!!.list[i].statue = 0
        }
    }

    // Builds a bottom dialog with a 4-column grid of every item; picking one marks it, moves the
    // tabs and pager, and closes the dialog.
    private fun showAllDesignItemDialog() {
        if (itemData!!.list.isEmpty()) return
        // Swiping changes the page without touching statue, so the marks are refreshed from the
        // current page before the grid is drawn.
        setCheckedPosition(checkedCurrItemPosition)
        val view = layoutInflater.inflate(R.layout.recyclerview, null)
        val dialog = BaseDialogUtils.getPopWindowDialogForView(
                this, topromote_view, view, Gravity.BOTTOM, null)

        // Tapping view_4d closes the dialog without changing the page.
        view.findViewById<View>(R.id.view_4d).setOnClickListener { dialog.dismiss() }

        val recycler = view.findViewById<View>(R.id.recycler) as RecyclerView
        recycler.layoutManager = GridLayoutManager(this, 4)
        recycler.addItemDecoration(GridDividerItemDecoration(15, 4))
        val list = itemData!!.list
        // The adapter gets the same list objects, so the marks set by setCheckedPosition are what
        // it shows.
        val adapter = ToPromoteCreatiAdapter(R.layout.item_topromote_new, list)
        recycler.adapter = adapter
        adapter.setOnItemClickListener { adapter, view1, position ->
            if (adapter.getItem(position) as DesignItemBean.ListBean != null) {
                setCheckedPosition(position)
            }
            // Moving the pager fires onPageSelected, which also stores the new position.
            setCurrentItem(position)
            dialog.dismiss()
        }
        AutoUtils.auto(view)
    }

    private fun setCurrentItem(position: Int) {
        tabhost.setCheckedPosition(position)
        design_vp.currentItem = position
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the stored subscription of the latest request as the screen goes away.
        DisposableUtil.dispose(mDisposable)
        EventBus.getDefault().unregister(this)
    }

    // Runs the request on the io scheduler and delivers results on the main thread; the loading
    // dialog opens on subscribe and closes on success or failure.
    private fun getDesignItemData() {
        HttpHandler.api
                .getDesignItem(UserCache.getInstance(this).userId, UserCache.getInstance(this).token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<DesignItemBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        showLoadingDialog()
                    }

                    override fun onSuccess(value: DesignItemBean) {
                        dismissLoadingDialog()
                        itemData = value
                        // When there is at least one item, the first is marked checked before the
                        // tabs are drawn, to match the pager's first page; the tabs need one item.
                        if (itemData!!.list.isNotEmpty()) {
                            itemData!!.list[0].statue = 1
                            tabhost.diaplay(itemData!!.list)
                        }
                        // The popup is built before the pages, so sharing works as soon as data
                        // arrives.
                        initShareDialog()
                        // data_type 1 gets an image fragment; any other value gets a text
                        // fragment.
                        itemData!!.list.forEach {
                            if (it.data_type == 1)
                                mFragments.add(ToPromoteImgFragment().newInstance(it))
                            else
                                mFragments.add(ToPromoteTvFragment().newInstance(it))
                        }
                        initPager()
                    }

                    // itemData and the popup are left as they were, so a later share tap fetches
                    // again while the popup is still null.
                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }

                })
    }

    private fun initPager() {
        val adapter = MyPagerAdapter(supportFragmentManager)
        design_vp.adapter = adapter
        design_vp.setScrollble(true)
        // Keeps every page alive, so swiping never rebuilds a fragment.
        design_vp.offscreenPageLimit = mFragments.size
        design_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Keeps the tab bar and the stored position following swipes.
            override fun onPageSelected(position: Int) {
                tabhost.setCheckedPosition(position)
                checkedCurrItemPosition = position
            }
        })
    }

    private fun initShareDialog() {
        // Called only from onSuccess, where itemData has just been set, so the else branch is the
        // one that runs.
        if (itemData == null) getDesignItemData()
        else {
            val share_url: String = itemData!!.url
            // Popup rows by index: 0 and 1 call shareWebPageToWechat with 0 or 1 as the first
            // argument, 2 shares to QQ; all use the fixed title "创意设计" and the server url, and
            // every row closes the popup.
            popupWindow_share = PopupWindow_share(this@ToPromoteCreativityActivity, AdapterView.OnItemClickListener { view, view1, i, l ->
                when (i) {
                    0 ->
                        ShareUtil.getInstance(this@ToPromoteCreativityActivity).shareWebPageToWechat(
                                0,
                                share_url,
                                "创意设计",
                                "创意设计"
                        )
                    1 ->
                        ShareUtil.getInstance(this@ToPromoteCreativityActivity).shareWebPageToWechat(
                                1,
                                share_url,
                                "创意设计",
                                "创意设计"
                        )
                    2 ->
                        ShareUtil.getInstance(this@ToPromoteCreativityActivity).shareToQQ(
                                this@ToPromoteCreativityActivity,
                                "创意设计",
                                "创意设计",
                                share_url
                        )
                }
                popupWindow_share!!.dismiss()
            })
        }
    }

    // Serves the fragments straight from mFragments and gives empty page titles, since the tab bar
    // is drawn by tabhost.
    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return "";
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

    }
}
