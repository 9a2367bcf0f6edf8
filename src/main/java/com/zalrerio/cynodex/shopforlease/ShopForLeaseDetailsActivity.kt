/*
 * Shows one lease listing, loaded by the id passed in the intent, and lets the user share it,
 * toggle its collected state, call the publisher, or delete or edit it. onCreate sets up the
 * title-bar buttons and the share popup, then getData fetches a LeaseDetailsBean into detailsData,
 * and setUiText fills the text views, picture banner and recommended list from it. Most action
 * handlers check login first, and they call getData again instead of acting while detailsData is
 * still null. Each request registers its subscription in onSubscribe so onDestroy can dispose it,
 * and shows a loading dialog that onSuccess or onFailure dismisses.
 */
package com.zalrerio.cynodex.shopforlease

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView

import com.mivadex.ImageDetailActivity
import com.net.BaseBean
import com.net.DisposableUtil
import com.net.TaskObserver
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.TitleBarBaseActivity
import com.zalrerio.cynodex.bean.CaseNewDetailsBean.CaseBean.CasePicsArrBean
import com.zalrerio.cynodex.bean.CollectionBean
import com.zalrerio.cynodex.dialog_pop.PopupWindow_share
import com.zalrerio.cynodex.home.activity.directory.Activity_mm_help_new
import com.zalrerio.cynodex.home.adapter.BannerAdapter
import com.zalrerio.cynodex.home.bean.HomeIndexBean
import com.zalrerio.cynodex.http.HttpHandler
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.shopforlease.adapter.ShopForLeaseDetailsAdapter
import com.zalrerio.cynodex.shopforlease.bean.LeaseDetailsBean
import com.zalrerio.cynodex.utils.BaseDialogUtils
import com.zalrerio.cynodex.utils.ShareUtil
import com.zalrerio.cynodex.widget.ChildViewPager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_shop_for_lease_details.*

import java.io.Serializable

class ShopForLeaseDetailsActivity : TitleBarBaseActivity() {
    

    /**
     * Read from the "id" extra in onCreate and sent by getData along with the cached user id and
     * token.
     */
    private var leaseId = ""
    private var popupWindow_share: PopupWindow_share? = null
    /**
     * Null until the first successful getData. The handlers dereference it with !!, so every path
     * that uses it first checks for null and refetches instead.
     */
    private var detailsData: LeaseDetailsBean? = null
    /**
     * Holds only the most recent request's subscription, because each request overwrites it.
     * onDestroy disposes that one, and every subscription kept in mDisposables.
     */
    private var mDisposable: Disposable? = null
    /**
     * Collects the subscription of every request made here, so onDestroy can stop all of them, not
     * only the latest one.
     */
    private val mDisposables = CompositeDisposable()
    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_shop_for_lease_details
    }

    override fun initTitleBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText("详情")
        leaseId = intent.getStringExtra("id")
        rightButtonFirst.visibility = View.VISIBLE
        rightButtonFirst.setImageDrawable(resources.getDrawable(R.drawable.icon_share))
        rightButtonThirdly.visibility = View.VISIBLE
        rightButtonThirdly.setImageDrawable(resources.getDrawable(R.drawable.icon_liked_gray))

        // The share popup must exist before initUi wires the share button, because that click
        // handler uses popupWindow_share!!. getData runs last, so the views and listeners are
        // ready when the response is rendered.
        initShareDialog()
        initUi()
        getData()
    }

    /**
     * Sends a collect toggle for the loaded listing's id. The icon follows the server's answer,
     * not a local flip: is_fav 1 shows the orange icon, and any other value shows the gray one.
     * Callers must make sure detailsData is loaded first.
     */
    private fun postCompany_Collection() {
        HttpHandler.api.postLeaseDetailsCollection(
                UserCache.getInstance(this).getUserId(), UserCache.getInstance(this).getToken(),
                detailsData!!.rent_info.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<CollectionBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        mDisposables.add(d)
                        showLoadingDialog()
                    }

                    override fun onSuccess(value: CollectionBean) {
                        dismissLoadingDialog()
                        showToast(value.info)
                        if (value.is_fav == 1) {
                            rightButtonThirdly.setImageDrawable(resources.getDrawable(R.drawable.icon_liked_orang))
                        } else {
                            rightButtonThirdly.setImageDrawable(resources.getDrawable(R.drawable.icon_liked_gray))
                        }
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * Maps the popup's item position to a share target. Positions 0 and 1 both call
     * shareWebPageToWechat, passing the position as the first argument, and position 2 calls
     * shareToQQ. Each one shares the listing's url, title and content. The popup is dismissed
     * after any click, including a position that matches no branch.
     */
    private fun initShareDialog() {
        popupWindow_share = PopupWindow_share(this, AdapterView.OnItemClickListener { parent, view, position, id ->
            when (position) {
                0 ///weixin
                -> {
                    ShareUtil.getInstance(this@ShopForLeaseDetailsActivity).shareWebPageToWechat(
                            0, detailsData!!.rent_info.url, detailsData!!.rent_info.rent_title, detailsData!!.rent_info.rent_content)
                }
                1 ///pyq
                -> {
                    ShareUtil.getInstance(this@ShopForLeaseDetailsActivity).shareWebPageToWechat(
                            1, detailsData!!.rent_info.url, detailsData!!.rent_info.rent_title, detailsData!!.rent_info.rent_content)
                }
                2 ///qq
                -> {
                    ShareUtil.getInstance(this@ShopForLeaseDetailsActivity).shareToQQ(this@ShopForLeaseDetailsActivity, detailsData!!.rent_info.rent_title, detailsData!!.rent_info.rent_content, detailsData!!.rent_info.url)
                }
            }
            popupWindow_share!!.dismiss()
        })
    }

    private fun initUi() {

        // The share button needs a login, and also loaded data, because the share targets read
        // detailsData!!.
        rightButtonFirst.setOnClickListener {
            if (!isLogin) {
                showLoginDialog()
            } else {
                if (detailsData == null) {
                    getData()
                } else {
                    popupWindow_share!!.showAtLocation(it, Gravity.CENTER, 0, 0)
                }
            }
        }
        // Collecting needs both a login and a loaded listing id. Without data, a tap only starts a
        // refetch, and the user must tap again after it arrives.
        rightButtonThirdly.setOnClickListener {
            if (!isLogin) {
                showLoginDialog()
            } else {
                if (detailsData == null) {
                    getData()
                } else {
                    postCompany_Collection()
                }
            }
        }
        lease_details_tell_me.setOnClickListener {
            if (!isLogin) {
                showLoginDialog()
            } else {
                startActivity(Intent(this, Activity_mm_help_new::class.java))
            }
        }
        // Unlike the other actions, calling the publisher does not check login. It only needs the
        // loaded mobile number.
        lease_details_tell_he.setOnClickListener {
            if (detailsData == null) {
                getData()
            } else {
                showTellPhoneDialog()
            }
        }
        lease_details_delete.setOnClickListener {
            if (!isLogin) {
                showLoginDialog()
            } else {
                if (detailsData == null) {
                    getData()
                } else {
                    showDeleteDialog()
                }
            }
        }
        lease_details_edit.setOnClickListener {
            if (!isLogin) {
                showLoginDialog()
            } else {
                // Editing also checks rent_info itself. That object is handed to PublishActivity
                // as a Serializable under the "data" extra.
                if (detailsData == null || detailsData!!.rent_info == null) {
                    getData()
                } else {
                    startActivity(Intent(this, PublishActivity::class.java).putExtra("data", detailsData!!.rent_info as Serializable))
                }
            }
        }
    }

    /**
     * A two-button confirm dialog. Only the sure button goes on to deleteData, and both buttons
     * dismiss the dialog first.
     */
    private fun showDeleteDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_twobtn_cancel, null)
        val messageDialog = BaseDialogUtils.getDialog(this, view)
        view.findViewById<TextView>(R.id.dialog_message).text = "确认删除本内容 ？"
        messageDialog.findViewById<TextView>(R.id.sure).text = "确认"
        messageDialog.findViewById<View>(R.id.cancel).setOnClickListener { messageDialog.dismiss() }
        messageDialog.findViewById<View>(R.id.sure).setOnClickListener {
            messageDialog.dismiss()
            deleteData()
        }
        messageDialog.show()
    }

    /**
     * Builds the prompt from rent_mobile, and passes that same number to tellPhone once the user
     * confirms.
     */
    private fun showTellPhoneDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_twobtn_cancel, null)
        val messageDialog = BaseDialogUtils.getDialog(this, view)
        view.findViewById<TextView>(R.id.dialog_message).text = "是否拨打电话 " + detailsData!!.rent_info.rent_mobile + " ？"
        messageDialog.findViewById<View>(R.id.cancel).setOnClickListener { messageDialog.dismiss() }
        messageDialog.findViewById<View>(R.id.sure).setOnClickListener {
            messageDialog.dismiss()
            tellPhone(detailsData!!.rent_info.rent_mobile)
        }
        messageDialog.show()
    }

    /**
     * Deletes the loaded listing. Only a response status of 200 sets result code 0 and closes the
     * screen. Any other status just shows the server's info text and stays on the page.
     */
    private fun deleteData() {
        HttpHandler.api.postLeaseDetailsDelete(
                UserCache.getInstance(this).getUserId(), UserCache.getInstance(this).getToken(),
                detailsData!!.rent_info.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<BaseBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        mDisposables.add(d)
                        showLoadingDialog()
                    }

                    override fun onSuccess(value: BaseBean) {
                        dismissLoadingDialog()
                        showToast(value.info)
                        if (value.status == 200) {
                            setResult(0, Intent())
                            finish()
                        }
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the latest subscription, then clears the composite, which disposes every
        // subscription added to it.
        DisposableUtil.dispose(mDisposable)
        mDisposables.clear()
    }

    /**
     * The rent_info null check guards only the listing fields. The recommended list below is built
     * from detailsData.list in either case.
     */
    private fun setUiText() {
        if (detailsData!!.rent_info != null) {
            val rent_info = detailsData!!.rent_info
            lease_details_title.text = rent_info.rent_title
            lease_details_money.text = rent_info.rent_money
            lease_details_time.text = "发布：" + rent_info.create_time
            lease_details_hist.text = "浏览：" + rent_info.rent_hits + "人"
            // The change-money row is shown in three ways. An empty value hides it. A value
            // containing a '0' character is shown, together with the emptyshop status, only if it
            // parses to more than zero: "3000" shows, but "0" or "0.0" hides it, and an unparsable
            // "a0" counts as 0.0 and hides it. A value with no '0', such as "25", is shown without
            // setting the status text.
            if (rent_info.rent_change_money.isNotEmpty()) {
                if (rent_info.rent_change_money.indexOf("0") > -1) {
                    if ((rent_info.rent_change_money.toDoubleOrNull() ?: 0.0) > 0) {
                        lease_details_change_layout.visibility = View.VISIBLE
                        lease_details_change_statue.text = rent_info.emptyshop
                        lease_details_change_money.text = rent_info.rent_change_money

                    } else {//有0不显示

                        lease_details_change_layout.visibility = View.GONE

                    }
                } else {
                    lease_details_change_layout.visibility = View.VISIBLE
                    lease_details_change_money.text = rent_info.rent_change_money
                }
            } else {
                lease_details_change_layout.visibility = View.GONE
            }
            lease_details_area.text = rent_info.rent_area
            lease_details_type.text = rent_info.sort
            lease_details_industry.text = rent_info.industry_name
            lease_details_history.text = rent_info.rent_history
            lease_details_address.text = rent_info.rent_region
            expand_text_view.text = rent_info.rent_content

            // is_collect from the details sets the initial icon. Later, postCompany_Collection
            // replaces it with the server's is_fav.
            if (rent_info.is_collect == 1) {///是否收藏
                rightButtonThirdly.setImageDrawable(resources.getDrawable(R.drawable.icon_liked_orang))
            } else {
                rightButtonThirdly.setImageDrawable(resources.getDrawable(R.drawable.icon_liked_gray))
            }
            // The publisher (is_author 1) sees the delete and edit bar instead of the contact bar.
            // Everyone else sees the reverse.
            if (rent_info.is_author == 1) { ////是文章作者
                lease_details_bottom_mobile.visibility = View.GONE
                lease_details_bottom_delete.visibility = View.VISIBLE
            } else {
                lease_details_bottom_mobile.visibility = View.VISIBLE
                lease_details_bottom_delete.visibility = View.GONE
            }
            val rent_pics = rent_info.rent_pics
            // With no pictures, the banner is never set up, and neither the total nor the current
            // counter is written.
            if (rent_pics.isNotEmpty()) {///banner 轮播
                lease_details_all.text = rent_pics.size.toString()
                initBanner(rent_pics)
            }
        }

        lease_details_recommended.layoutManager = LinearLayoutManager(this)
        // A new adapter is built on each call, so every refetch replaces the list rather than
        // appending to it.
        val adapter = ShopForLeaseDetailsAdapter(detailsData!!.list)
        val emptyView = LayoutInflater.from(this@ShopForLeaseDetailsActivity).inflate(R.layout.layout_empty_centent, lease_details_recommended.parent as ViewGroup, false)
        emptyView.findViewById<View>(R.id.tv_empty_list).visibility=View.VISIBLE
        // A tapped recommendation opens a new instance of this same screen, with that item's id as
        // the "id" extra.
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as LeaseDetailsBean.ListBean
            if (item != null) {
                startActivity(Intent(this@ShopForLeaseDetailsActivity, ShopForLeaseDetailsActivity::class.java).putExtra("id", item.id))
            }
        }
        lease_details_recommended.adapter = adapter
        // The empty-state view is attached only when the recommended list has no items.
        if(detailsData!!.list.isEmpty()){
            adapter.setEmptyView(emptyView)
        }
    }

    /**
     * Shared by initBanner, the single-touch listener and the page-change listener. All of them
     * map a pager position to a picture as position modulo this list's size.
     */
    private var slider_lists = mutableListOf<HomeIndexBean.DataBeanX.DetailBean.SliderListsBean>()

    private fun initBanner(rent_pics: MutableList<String>) {
        slider_lists.clear()
        rent_pics.forEach {
            val sliderListsBean = HomeIndexBean.DataBeanX.DetailBean.SliderListsBean()
            sliderListsBean.photo = (it)
            slider_lists.add(sliderListsBean)
        }

        // The pager starts at page 50000, so any page index is reduced modulo the picture count.
        // With 3 pictures, 50000 % 3 = 2, and the counter reads "3".
        val bannerAdapter = BannerAdapter(supportFragmentManager, slider_lists, 100000)
        lease_details_banner.adapter = bannerAdapter
        // The listener is set before currentItem, so the jump to page 50000 can update the counter
        // through onPageSelected.
        lease_details_banner.setOnPageChangeListener(BannerPagerChangeListener1())
        lease_details_banner.currentItem = 50000
        lease_details_banner.setOnSingleTouchListener(mOnSingleTouchListener)
        if (slider_lists!!.size > 0) {
            bannerAdapter.setNewData(slider_lists)
        }
    }


    /**
     * On a tap, opens ImageDetailActivity with every banner picture, each with status 0, starting
     * at the picture currently shown. Empty case and merchant ids are passed, and isNoShow is
     * true.
     */
    private val mOnSingleTouchListener = object : ChildViewPager.OnSingleTouchListener {
        override fun onSingleTouch() {
            val list = ArrayList<CasePicsArrBean>()

            val intent = Intent(this@ShopForLeaseDetailsActivity, ImageDetailActivity::class.java)
            slider_lists.forEach {
                val bean = CasePicsArrBean()
                bean.url = it.photo
                bean.status = 0
                list.add(bean)
            }
            intent.putExtra("list", list as Serializable)
            // currentItem modulo the picture count gives the real picture index. For example, page
            // 50004 with 3 pictures gives index 1.
            intent.putExtra("position", lease_details_banner.currentItem % slider_lists!!.size)
            intent.putExtra("case_id", "")
            intent.putExtra("merchant_id", "")
            intent.putExtra("isNoShow", true)
            startActivity(intent)
        }
    }

    private inner class BannerPagerChangeListener1 : ViewPager.OnPageChangeListener {

        override fun onPageSelected(postion: Int) {
            // The size check avoids a modulo by zero. The counter is 1-based: page 50000 with 3
            // pictures shows "3".
            if (slider_lists!!.size > 0) {
                lease_details_curr.text = ((postion % slider_lists!!.size) + 1).toString()
            }
        }

        override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {

        }

        override fun onPageScrollStateChanged(arg0: Int) {

        }
    }

    /**
     * Loads the listing for leaseId. On success it replaces detailsData and redraws everything
     * through setUiText. The action handlers call it again as a retry whenever data is still
     * missing.
     */
    private fun getData() {
        HttpHandler.api.getLeaseDetailsData(
                (UserCache.getInstance(this)).getUserId(), (UserCache.getInstance(this)).getToken(), leaseId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<LeaseDetailsBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        mDisposables.add(d)
                        showLoadingDialog()
                    }

                    override fun onSuccess(value: LeaseDetailsBean) {
                        dismissLoadingDialog()
                        detailsData = value
                        setUiText()
                    }

                    // On failure, detailsData keeps its previous value, which stays null if
                    // nothing has loaded yet.
                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }
}
