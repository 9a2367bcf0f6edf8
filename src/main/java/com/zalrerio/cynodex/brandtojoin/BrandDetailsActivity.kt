/*
 * Shows one brand's details, loaded by the id in the starting intent, and lets the user share it,
 * favourite it, call its phone number, browse its pictures, submit an online consulting form, and
 * post, reply to or like comments. onCreate wires the title-bar buttons, then initUi creates every
 * adapter and click handler, then the location permission flow starts, then getData fetches the
 * details. getData stores the response in detailsData and setUiText copies it into the views,
 * adapters, share popup and favourite icon. Most handlers check or assume detailsData, and the
 * consulting form also needs a location fix cached in UserCache and a region in addressBean. Each
 * network call stores its subscription in mDisposable.
 */
package com.zalrerio.cynodex.brandtojoin

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hipermission.HiPermission
import com.hipermission.PermissionCallback
import com.hipermission.PermissionItem
import com.mivadex.ImageDetailActivity
import com.net.BaseBean
import com.net.TaskObserver
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.TitleBarBaseActivity
import com.zalrerio.cynodex.bean.CaseNewDetailsBean.CaseBean.CasePicsArrBean
import com.zalrerio.cynodex.bean.CollectionBean
import com.zalrerio.cynodex.brandtojoin.adapter.BrandDetailsAboutAdapter
import com.zalrerio.cynodex.brandtojoin.adapter.BrandDetailsAdAdapter
import com.zalrerio.cynodex.brandtojoin.adapter.BrandDetailsCommentsAdapter
import com.zalrerio.cynodex.brandtojoin.adapter.GoodsPicAdapter
import com.zalrerio.cynodex.brandtojoin.adapter.ImageAdapter
import com.zalrerio.cynodex.brandtojoin.bean.BrandDetailsBean
import com.zalrerio.cynodex.brandtojoin.bean.BrandDetailsBean.ListsBean
import com.zalrerio.cynodex.brandtojoin.bean.BrandDetailsBean.SendShopBean
import com.zalrerio.cynodex.dialog_pop.PopupWindow_share
import com.zalrerio.cynodex.http.HttpHandler
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.shopforlease.bean.AddressBean
import com.zalrerio.cynodex.shopforlease.bean.LeaseDetailsBean
import com.zalrerio.cynodex.user_center.dialog.Dialog_select_province_city_area
import com.zalrerio.cynodex.utils.BaseDialogUtils
import com.zalrerio.cynodex.utils.GlideUtils
import com.zalrerio.cynodex.utils.ShareUtil
import com.zalrerio.cynodex.utils.ViewUtils
import com.zalrerio.cynodex.widget.GridDividerItemDecoration
import com.zalrerio.cynodex.widget.ScrollSpeedLinearWrapLayoutManger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_brand_details.*

import java.io.Serializable

/**
 * 品牌详情
 */
class BrandDetailsActivity : TitleBarBaseActivity() {
    /**
     * Stays null until the first getData succeeds. It is replaced after each successful comment or
     * reply, which calls getData again. The share, favourite, phone and comment handlers return
     * early, or reload, while it is null.
     */
    private var detailsData: BrandDetailsBean? = null
    /**
     * Read from the "id" extra. The related-brand list opens this same activity with another
     * brand's id.
     */
    private var brandId: String = ""
    /**
     * Created in initUi. setUiText dereferences it with !!, so initUi must run before any details
     * response arrives; onCreate calls initUi before getData.
     */
    private var aboutAdapter: BrandDetailsAboutAdapter? = null
    /**
     * Shows the goods pictures in a two-column grid. It holds either the full list or the
     * three-item goodsLst, depending on the toggle.
     */
    private var mGoodsAdapter: GoodsPicAdapter? = null
    /**
     * Shows the brand pictures in a vertical list. It holds either the full list or the three-item
     * spjmLst.
     */
    private var mSpjmAdapter: ImageAdapter? = null
    /**
     * Replaced on each initLocation call. Stopped and destroyed in onDestroy.
     */
    private var mLocationClient: AMapLocationClient? = null
    /**
     * Rebuilt on every initLocation call, then handed to the client before startLocation.
     */
    var mLocationOption: AMapLocationClientOption? = null
    /**
     * Backs brand_recycler. setUiText starts that list's auto-scrolling only when it has four or
     * more entries.
     */
    private var mAdapter: BrandDetailsAdAdapter? = null
    /**
     * Backs the comment list. Like and reply taps reach this activity through its child-click
     * listener.
     */
    private var commentAdapter: BrandDetailsCommentsAdapter? = null
    /**
     * Empty view for the comment list, set when the loaded comment list is empty. Tapping it opens
     * the comment dialog, or reloads if the details are missing.
     */
    private var mReloadView: View? = null
    /**
     * Built in setUiText once the share URL is known. Until then the share button does nothing.
     */
    private var popupWindow_share: PopupWindow_share? = null
    /**
     * Region chosen for the consulting form, set by SelectClickLisener or onActivityResult.
     * postConsultingData reads its city and area; it is kept after a successful submit.
     */
    private var addressBean: LeaseDetailsBean.RentInfoBean? = null
    /**
     * Province/city/area tree, fetched once by getAddressData and reused for every later opening
     * of the picker.
     */
    private var addressData: AddressBean? = null
    /**
     * Each request stores its subscription here as it subscribes, replacing the previous one.
     * onDestroy disposes whatever is stored at that moment.
     */
    private var mDisposable: Disposable? = null
    override fun getContentViewLayoutId(): Int = R.layout.activity_brand_details

    /**
     * Order matters: the buttons are wired first, then initUi builds the adapters that setUiText
     * needs, then location starts, then getData issues the details request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText("详情")
        // The starting intent must carry an "id" string extra; a missing extra cannot be stored in
        // this non-null String.
        brandId = intent.getStringExtra("id")
        rightButtonFirst.visibility = View.VISIBLE
        rightButtonFirst.setImageDrawable(resources.getDrawable(R.drawable.icon_share))
        rightButtonFirst.setOnClickListener {
            // Sharing needs a login and loaded details. The popup only exists after setUiText has
            // run.
            if (!isLogin) {
                showLoginDialog()
                return@setOnClickListener
            }
            if (detailsData == null) {
                return@setOnClickListener
            }
            if (popupWindow_share != null) {
                popupWindow_share!!.showAtLocation(it, Gravity.CENTER, 0, 0)
            }
        }
        rightButtonThirdly.visibility = View.VISIBLE
        // Starts gray. setUiText or postCollection later switch it to orange when is_fav is 1.
        rightButtonThirdly.setImageDrawable(resources.getDrawable(R.drawable.icon_liked_gray))
        rightButtonThirdly.setOnClickListener {
            if (!isLogin) {
                showLoginDialog()
                return@setOnClickListener
            }
            if (detailsData == null) {
                return@setOnClickListener
            }
            // Login and loaded details are required, because postCollection reads
            // detailsData!!.shop!! unchecked.
            postCollection()
        }
        initUi()
        checkedLocationPermission()
        getData()
    }

    /**
     * 检查是否有定位权限
     */
    private fun checkedLocationPermission() {
        // Requests the two location permissions plus phone-state and storage. Location starts only
        // from onFinish; the close, deny and grant callbacks do nothing.
        val permissions = java.util.ArrayList<PermissionItem>()
        permissions.add(PermissionItem(Manifest.permission.ACCESS_COARSE_LOCATION, "网络定位权限", R.drawable.permission_ic_location))
        permissions.add(PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, "GPS定位权限", R.drawable.permission_ic_location))
        permissions.add(PermissionItem(Manifest.permission.READ_PHONE_STATE, "手机状态权限", R.drawable.permission_ic_phone))
        permissions.add(PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "SD卡写入权限", R.drawable.permission_ic_storage))
        HiPermission.create(this)
                .title("权限请求")
                .permissions(permissions)
                .msg("使用定位,需允许的权限:")
                .animStyle(R.style.PermissionDefaultBlueStyle)
                .checkMutiPermission(object : PermissionCallback {
                    override fun onClose() {
                    }

                    // Begins continuous location with the listener that writes the fix into
                    // UserCache.
                    override fun onFinish() {
                        initLocation(myLocationListener)
                    }

                    override fun onDeny(permission: String, position: Int) {
                    }

                    override fun onGuarantee(permission: String, position: Int) {
                    }
                })
    }

    /**
     * 定位
     */
    private fun initLocation(mLocationListener: AMapLocationListener) {
        // Each call destroys any earlier client and makes a new one. postConsultingData() can
        // start the permission flow again.
        mLocationClient?.onDestroy()
        // Each call builds a fresh client and option set. Repeated calls from postConsultingData
        // therefore restart location from scratch.
        mLocationClient = AMapLocationClient(applicationContext)
        mLocationClient!!.setLocationListener(mLocationListener)
        mLocationOption = AMapLocationClientOption()
        // High-accuracy mode with address lookup, so the fix carries the city, district and
        // address that the listener caches.
        mLocationOption!!.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // 是否返回地址信息
        mLocationOption!!.isNeedAddress = true
        // 关闭单次定位,持续定位
        mLocationOption!!.isOnceLocation = false
        // 开启wifi扫描
        mLocationOption!!.isWifiActiveScan = true
        // 不允许使用模拟位置
        mLocationOption!!.isMockEnable = false
        // 设置定位请求时间间隔,单位毫秒
        mLocationOption!!.interval = 5000
        // The options must be set before startLocation, so they apply from the first request.
        mLocationClient!!.setLocationOption(mLocationOption)
        mLocationClient!!.startLocation()
    }

    /**
     * Acts only on a fix with errorCode 0. It writes the area code, city, latitude, longitude,
     * district and address into UserCache, then stops updates. A failed fix leaves updates
     * running, so the client tries again on the next 5-second interval.
     */
    private val myLocationListener = AMapLocationListener { location ->
        if (location != null) {
            if (location.errorCode == 0) {
                UserCache.getInstance(this@BrandDetailsActivity).adCode = location.adCode
                UserCache.getInstance(this@BrandDetailsActivity).cityName = location.city
                // The latitude is converted to text and passed with 6 to ViewUtils.getStrForNum
                // before caching. The same is done for the longitude below.
                val lat = ViewUtils.getStrForNum("" + location.latitude.toString(), 6)
                UserCache.getInstance(this@BrandDetailsActivity).setlat(lat)
                val lng = ViewUtils.getStrForNum("" + location.longitude.toString(), 6)
                UserCache.getInstance(this@BrandDetailsActivity).setlng(lng)
                UserCache.getInstance(this@BrandDetailsActivity).cityName = location.city
                UserCache.getInstance(this@BrandDetailsActivity).district = location.district
                UserCache.getInstance(this@BrandDetailsActivity).address = location.address
                // Stopping here means one good fix per initLocation call. postConsultingData
                // treats a non-empty cached latitude as proof that this has happened.
                mLocationClient!!.stopLocation()
            }
        }
    }
    /**
     * 提交在线加盟
     */
    private fun postConsultingData() {
        // The checks run in order: loaded details, cached location, name, phone, then address. The
        // first one that fails shows its toast and aborts; only the location failure also restarts
        // the permission flow.
        if (detailsData == null) {
            return
        }
        // An empty cached latitude means no fix has been stored yet. Re-running the permission
        // flow leads to initLocation again.
        if (UserCache.getInstance(this).getlat().isEmpty()) {
            showToast("请打开定位权限!!")
            checkedLocationPermission()
            return
        }
        if (ViewUtils.getEdValue(brand_details_name).isEmpty()) {
            showToast("联系人不能为空")
            return
        }
        if (ViewUtils.getEdValue(brand_details_phone).isEmpty()) {
            showToast("手机号码不能为空")
            return
        }
        // The address text is only set together with addressBean, by the picker or
        // onActivityResult, so non-empty text implies the addressBean!! reads below succeed.
        if (ViewUtils.getTvValue(brand_details_address).isEmpty()) {
            showToast("地址不能为空")
            return
        }
        // Sends the user id, token, shop id, cached latitude and longitude, the chosen city and
        // area, an empty string, the name, the phone and a final empty string.
        HttpHandler.api.postBrandOnlineConsultingData(
                UserCache.getInstance(this).getUserId(),
                UserCache.getInstance(this).getToken(),
                detailsData!!.shop!!.getId(),
                UserCache.getInstance(this).getlat(),
                UserCache.getInstance(this).getlng(),
                addressBean!!.city,
                addressBean!!.area,
                "",
                ViewUtils.getEdValue(brand_details_name),
                ViewUtils.getEdValue(brand_details_phone),
                "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<BaseBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        showLoadingDialog()
                    }

                    // Clears the three form fields. addressBean keeps the last region, so the next
                    // submit passes the address check only after the text is set again.
                    override fun onSuccess(`object`: BaseBean?) {
                        dismissLoadingDialog()
                        showToast("提交成功")
                        brand_details_name.setText("")
                        brand_details_phone.setText("")
                        brand_details_address.text = ""
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * 收藏
     */
    private fun postCollection() {
        // The server reports the resulting state in is_fav. The icon follows that value rather
        // than being flipped locally.
        HttpHandler.api.postBrand_Collection(
                UserCache.getInstance(this).getUserId(),
                UserCache.getInstance(this).getToken(),
                detailsData!!.shop!!.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<CollectionBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        showLoadingDialog()
                    }

                    override fun onSuccess(`object`: CollectionBean) {
                        dismissLoadingDialog()
                        showToast(`object`.info)
                        // 1 means favourited and shows the orange icon; any other value shows
                        // gray.
                        if (`object`.is_fav == 1) {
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
     * 初始化数据
     */
    private fun getData() {
        // Shows no loading dialog. It runs at start, after a successful comment or reply, and from
        // the comment entry points when details are still missing.
        HttpHandler.api.postBrandDetailsData(
                UserCache.getInstance(this).getUserId(),
                UserCache.getInstance(this).getToken(),
                brandId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<BrandDetailsBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                    }

                    // The result is stored before setUiText, because every line of setUiText reads
                    // detailsData!!.
                    override fun onSuccess(`object`: BrandDetailsBean) {
                        detailsData = `object`
                        setUiText()
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                    }
                })
    }

    /**
     * Ends auto-scrolling, disposes the stored request, and stops and destroys the location client
     * if one was created.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with brand_recycler.start(), which setUiText calls when there are four or more
        // entries.
        brand_recycler.stop()
        mDisposable?.dispose()
        if (mLocationClient != null) {
            mLocationClient!!.stopLocation()
            mLocationClient!!.onDestroy()
        }
    }

    /**
     * 赋值
     */
    private fun setUiText() {
        // Assumes the response has a non-null shop; every shop read below uses !!.
        GlideUtils.load(this, detailsData!!.shop!!.getCp_thumb(), brand_details_img)//头像
        brand_details_title.text = detailsData!!.shop!!.getCp_title()               //标题
        brand_details_money.text = detailsData!!.shop!!.getInvestment()             //投资额
        brand_details_zyd.text = detailsData!!.shop!!.getCpy_opa_num()              //营业店
        brand_details_jmd.text = detailsData!!.shop!!.getCpy_join_num()             //加盟店
        brand_details_sqjm.text = detailsData!!.shop!!.getCpy_apply_num()           //申请加盟
        // The apply count fills two views.
        brand_sqjm_num.text = detailsData!!.shop!!.getCpy_apply_num()
        brand_details_gsmc.text = "公司名称：" + detailsData!!.shop!!.getCpy_name()            //公司名
        brand_details_gsdz.text = "公司地址：" + detailsData!!.shop!!.getCpy_address()         //公司地址
        brand_details_jmdh.text = "加盟电话：" + detailsData!!.shop!!.getCp_mobile()           //加盟电话
        brand_details_ppmc.text = detailsData!!.shop!!.getBrand_title()             //品牌名称
        brand_details_zyxm.text = detailsData!!.shop!!.getBrand_project()           //主营项目
        brand_details_ppzcsj.text = detailsData!!.shop!!.getBrand_createtime()            //品牌注册时间
        brand_details_zsqy.text = detailsData!!.shop!!.getAgent_area()              //招商区域
        expand_text_view.text = detailsData!!.shop!!.getCp_content()                      //品牌介绍
        GlideUtils.load(this, detailsData!!.shop!!.getCp_goods_ad(), brand_details_ad)             //品牌简介图
        // An empty list leaves the adapter as it was. With more than 3 pictures, only the first
        // three go in and the toggle shows; for example 5 pictures show 3, and a tap shows all 5.
        // With 1 to 3 pictures, all are shown and the toggle is hidden.
        if (!detailsData!!.shop!!.getCp_pics().isEmpty()) {
            if (detailsData!!.shop!!.getCp_pics().size > 3) {
                brand_details_spjm_img.visibility = View.VISIBLE
                // Cleared first because setUiText runs again after each reload, and the list would
                // otherwise grow.
                spjmLst.clear()
                spjmLst.add(detailsData!!.shop!!.getCp_pics()[0])
                spjmLst.add(detailsData!!.shop!!.getCp_pics()[1])
                spjmLst.add(detailsData!!.shop!!.getCp_pics()[2])
                mSpjmAdapter!!.setNewData(spjmLst)
            } else {
                brand_details_spjm_img.visibility = View.GONE
                mSpjmAdapter!!.setNewData(detailsData!!.shop!!.getCp_pics())
            }
        }
        if (!detailsData!!.shop!!.getCp_goods_pics().isEmpty()) {
            // The threshold here is 6, but the collapsed list still takes three items. So 7
            // pictures show 3 with the toggle visible, while 6 pictures show all 6 with the toggle
            // hidden.
            if (detailsData!!.shop!!.getCp_goods_pics().size > 6) {
                brand_details_gg_img.visibility = View.VISIBLE
                goodsLst.clear()
                goodsLst.add(detailsData!!.shop!!.getCp_goods_pics()[0])
                goodsLst.add(detailsData!!.shop!!.getCp_goods_pics()[1])
                goodsLst.add(detailsData!!.shop!!.getCp_goods_pics()[2])
                mGoodsAdapter!!.setNewData(goodsLst)
            } else {
                brand_details_gg_img.visibility = View.GONE
                mGoodsAdapter!!.setNewData(detailsData!!.shop!!.getCp_goods_pics())
            }
        }
        // The consulting list is hidden when empty. Auto-scrolling starts only at four or more
        // entries.
        if (!detailsData!!.msg_data.isEmpty()) {
            brand_details_ljzx_linear.visibility = View.VISIBLE
            mAdapter!!.setNewData(detailsData!!.msg_data)
            if (detailsData!!.msg_data.size >= 4) {
                brand_recycler.start()
            }
        } else {
            brand_details_ljzx_linear.visibility = View.GONE
        }
        // The shop must carry a URL. The share popup is rebuilt on every setUiText, so reloads
        // capture the current URL.
        val shareUrl = detailsData!!.shop!!.getUrl()
        initShareDialog(shareUrl!!)
        aboutAdapter!!.setNewData(detailsData!!.send_shop)
        //品牌公司详信息 评论
        if (detailsData!!.lists.isEmpty()) {
            commentAdapter!!.emptyView = mReloadView
        } else {
            commentAdapter!!.setNewData(detailsData!!.lists)
        }
        // The same rule as postCollection: 1 gives the orange icon, anything else gray.
        if (detailsData!!.shop!!.getIs_fav() == 1) {
            rightButtonThirdly.setImageDrawable(resources.getDrawable(R.drawable.icon_liked_orang))
        } else {
            rightButtonThirdly.setImageDrawable(resources.getDrawable(R.drawable.icon_liked_gray))
        }
    }

    /**
     * Fetches the region tree, caches it in addressData and opens the picker with no preselected
     * province, city or area. Later taps reuse the cache without a request.
     */
    private fun getAddressData() {
        val manager = UserCache.getInstance(this)
        HttpHandler.api.getPublishAddressData(manager.getUserId(), manager.getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<AddressBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        showLoadingDialog()
                    }

                    override fun onSuccess(`object`: AddressBean) {
                        dismissLoadingDialog()
                        addressData = `object`
                        Dialog_select_province_city_area(this@BrandDetailsActivity, addressData!!.list, "", "", "",
                                SelectClickLisener()).show()
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * Three-item collapsed copies built by setUiText. The toggle handlers swap between these and
     * the full lists.
     */
    private val spjmLst: MutableList<String?> = ArrayList()
    private val goodsLst: MutableList<String?> = ArrayList()
    /**
     * onActivityResult reads the "address_data" extra only for results that come back with this
     * request code.
     */
    val REQUEST_CODE_ADDRESS = 0x38
    private fun initUi() {
        // When checked, the phone field is filled from the number cached in UserCache; when
        // unchecked, it is cleared.
        cb_show_only_idle.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                brand_details_phone.setText(UserCache.getInstance(this@BrandDetailsActivity).getPhone())
            } else {
                brand_details_phone.setText("")
            }
        }
        // The first tap fetches the region tree; later taps open the picker straight from
        // addressData.
        brand_details_address.setOnClickListener {
            if (addressData == null) {
                getAddressData()
            } else {
                Dialog_select_province_city_area(this, addressData!!.list, "", "", "",
                        SelectClickLisener()).show()
            }
        }
        // All three phone entries open the same confirm-and-call dialog.
        brand_details_tell1.setOnClickListener { showTellPhoneDialog() }                      //咨询电话
        brand_details_tell2.setOnClickListener { showTellPhoneDialog() }                      //咨询电话
        brand_details_tell3.setOnClickListener { showTellPhoneDialog() }
        //提交信息
        brand_details_hqjmzx.setOnClickListener {
            if (!isLogin) {
                showLoginDialog()
                return@setOnClickListener
            }
            postConsultingData()
        }
        //商品经营图片加载更多
        brand_details_spjm_img.setOnClickListener(View.OnClickListener {
            // A size of exactly 3 is read as the collapsed state. For example, with 5 pictures,
            // the first tap shows all 5 and the "hidden" icon, and the next tap returns to the
            // three-item list.
            if (mSpjmAdapter!!.data.size == 3) {
                mSpjmAdapter!!.setNewData(detailsData!!.shop!!.getCp_pics())
                brand_details_spjm_img.setImageDrawable(getBaseDrawable(R.drawable.icon_more_hidden))
            } else {
                mSpjmAdapter!!.setNewData(spjmLst)
                brand_details_spjm_img.setImageDrawable(getBaseDrawable(R.drawable.icon_more_drop_down))
            }
        })
        //公司简介完整广告加载更多
        brand_details_gg_img.setOnClickListener(View.OnClickListener {
            // Same toggle for the goods grid, also keyed on the collapsed size of 3.
            if (mGoodsAdapter!!.data.size == 3) {
                mGoodsAdapter!!.setNewData(detailsData!!.shop!!.getCp_goods_pics())
                brand_details_gg_img.setImageDrawable(getBaseDrawable(R.drawable.icon_more_hidden))
            } else {
                mGoodsAdapter!!.setNewData(goodsLst)
                brand_details_gg_img.setImageDrawable(getBaseDrawable(R.drawable.icon_more_drop_down))
            }
        })
        //商品图片列表
        brand_details_spjm_recycler!!.layoutManager = object : LinearLayoutManager(this@BrandDetailsActivity, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
//关闭即可禁止滑动
                return false
            }
        }
        mSpjmAdapter = ImageAdapter()
        brand_details_spjm_recycler!!.adapter = mSpjmAdapter
        // Always passes the full cp_pics list, each entry with status 0, plus the tapped position.
        // A position in the collapsed list points at the same picture, because the collapsed list
        // holds the first three in order.
        mSpjmAdapter!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val dataList: MutableList<CasePicsArrBean> = ArrayList()
            val intent = Intent(this@BrandDetailsActivity, ImageDetailActivity::class.java)
            for (i in 0 until detailsData!!.shop!!.getCp_pics().size) {
                val casePicsArrBean = CasePicsArrBean()
                casePicsArrBean.url = detailsData!!.shop!!.getCp_pics()[i]
                casePicsArrBean.status = 0
                dataList.add(casePicsArrBean)
            }
            intent.putExtra("list", dataList as Serializable)
            intent.putExtra("position", position)
            intent.putExtra("case_id", "")
            intent.putExtra("merchant_id", "")
            intent.putExtra("isNoShow", true)
            startActivity(intent)
        }
        //公司简介完整广告列表
        brand_details_gg_recycler!!.layoutManager = object : GridLayoutManager(this@BrandDetailsActivity, 2, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                //关闭即可禁止滑动
                return false
            }
        }
        mGoodsAdapter = GoodsPicAdapter()
        // The decoration's second argument matches the grid's two columns.
        brand_details_gg_recycler!!.addItemDecoration(GridDividerItemDecoration(25, 2))
        brand_details_gg_recycler!!.adapter = mGoodsAdapter
        // Same viewer launch as the brand pictures, but built from cp_goods_pics.
        mGoodsAdapter!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val dataList: MutableList<CasePicsArrBean> = ArrayList()
            val intent = Intent(this@BrandDetailsActivity, ImageDetailActivity::class.java)
            for (i in 0 until detailsData!!.shop!!.getCp_goods_pics().size) {
                val casePicsArrBean = CasePicsArrBean()
                casePicsArrBean.url = detailsData!!.shop!!.getCp_goods_pics()[i]
                casePicsArrBean.status = 0
                dataList.add(casePicsArrBean)
            }
            intent.putExtra("list", dataList as Serializable)
            intent.putExtra("position", position)
            intent.putExtra("case_id", "")
            intent.putExtra("merchant_id", "")
            intent.putExtra("isNoShow", true)
            startActivity(intent)
        }
        //立即咨询商，不能滑动，接口
        val manger = ScrollSpeedLinearWrapLayoutManger(this@BrandDetailsActivity)
        manger.isSmoothScrollbarEnabled = true
        manger.isAutoMeasureEnabled = true
        brand_recycler.layoutManager = manger
        brand_recycler.isNestedScrollingEnabled = false
        brand_recycler.setHasFixedSize(true)
        brand_recycler.itemAnimator = DefaultItemAnimator()
        mAdapter = BrandDetailsAdAdapter(R.layout.item_design)
        brand_recycler.adapter = mAdapter

        aboutAdapter = BrandDetailsAboutAdapter()                                              //更多品牌公司信息
        about_recycler.layoutManager = LinearLayoutManager(this@BrandDetailsActivity)
        about_recycler.adapter = aboutAdapter
        // Opens a new instance of this activity for the tapped related brand, passing that brand's
        // id.
        aboutAdapter!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as SendShopBean
            startActivity(Intent(this@BrandDetailsActivity, BrandDetailsActivity::class.java)
                    .putExtra("id", data.id))
        }
        brand_details_comment_recycler.layoutManager = LinearLayoutManager(this@BrandDetailsActivity)   //品牌评论
        commentAdapter = BrandDetailsCommentsAdapter()
        brand_details_comment_recycler.adapter = commentAdapter
        // Liking needs a login, but opening the reply dialog does not check it here. Taps on other
        // child views are ignored.
        commentAdapter!!.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as ListsBean?
            if (data != null) {
                if (view.id == R.id.comments_zan_linear) {
                    if (!isLogin) {
                        showLoginDialog()
                        return@OnItemChildClickListener
                    }
                    postGiveLike(data)
                } else if (view.id == R.id.comments_hf) {
                    showReplyCommentDialog(data)
                }
            }
        }
        // Inflated against the list's parent for layout params but not attached; the adapter
        // attaches it as its empty view.
        mReloadView = LayoutInflater.from(this@BrandDetailsActivity).inflate(R.layout.layout_empty_company1, brand_details_comment_recycler.parent as ViewGroup, false)
        // Needs a login. If the details never loaded, the tap retries getData instead of opening
        // the dialog.
        mReloadView!!.setOnClickListener {
            if (!isLogin) {
                showLoginDialog()
                return@setOnClickListener
            }
            if (detailsData == null) {
                getData()
                return@setOnClickListener
            }
            showCommentDialog()
        }
        // Same rules as the empty view's tap: login, reload if missing, otherwise open the comment
        // dialog.
        company_pl.setOnClickListener {
            if (!isLogin) {
                showLoginDialog()
                return@setOnClickListener
            }
            if (detailsData == null) {
                getData()
                return@setOnClickListener
            }
            showCommentDialog()
        }
    }

    /**
     * 评论点赞
     */
    private fun postGiveLike(data: ListsBean) {
        // The server returns the new like state. The count is then adjusted locally by one: for
        // example "12" becomes 13 when is_fav is 1, or 11 otherwise. getPoint_count must hold an
        // integer string for toInt to succeed.
        HttpHandler.api.postBrandGiveLike(UserCache.getInstance(this).getUserId(),
                UserCache.getInstance(this).getToken(),
                data.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<CollectionBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        showLoadingDialog()
                    }

                    override fun onSuccess(`object`: CollectionBean) {
                        dismissLoadingDialog()
                        data.setIs_fav(`object`.is_fav)
                        var point_count = data.getPoint_count().toInt()
                        if (data.is_fav == 1) {
                            point_count++
                        } else {
                            point_count--
                        }
                        data.setPoint_count(point_count.toString())
                        // The ListsBean is edited in place, so a full refresh redraws its like
                        // count and state.
                        commentAdapter!!.notifyDataSetChanged()
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * 回复评论
     */
    private fun showReplyCommentDialog(data: ListsBean) {                                        //回复别人的评论
        // Bottom dialog whose hint names the user being replied to.
        val dialogView = layoutInflater.inflate(R.layout.dialog_reply_to_comment, null)
        val postDialog = BaseDialogUtils.getTopOrBottomDialog(this, dialogView, Gravity.BOTTOM)
        val mEdittext = dialogView.findViewById<View>(R.id.dialog_ed) as EditText
        mEdittext.hint = "回复 : " + data.getUser_name()
        // Empty input only shows a toast. Otherwise the dialog closes and the reply is sent with
        // the comment id, the text and the comment author's user id.
        dialogView.findViewById<View>(R.id.dialog_post).setOnClickListener {
            if (ViewUtils.isEdValueisNull(mEdittext)) {
                showToast("请输入评论内容")
                return@setOnClickListener
            }
            postDialog.dismiss()
            postReplyToComment(data.id, ViewUtils.getEdValue(mEdittext), data.getUser_id())
        }
        // Runs 100 ms later, after postDialog.show below, so focus and the keyboard go to a field
        // that is on screen.
        mEdittext.postDelayed(Runnable { //强制获取焦点弹出输入法
            mEdittext.isFocusable = true
            mEdittext.isFocusableInTouchMode = true
            showInputMethod(mEdittext)
        }, 100)
        postDialog.show()
    }

    //回复别人评论
    private fun postReplyToComment(rate_id: String, reply_content: String, reply_to_user_id: String) {
        // onSubscribe shows no loading dialog here. On success the whole page is reloaded so the
        // new reply appears.
        HttpHandler.api.postBrandDetailsCommentReply(UserCache.getInstance(this).getUserId(),
                UserCache.getInstance(this).getToken(),
                rate_id,
                reply_content,
                reply_to_user_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<BaseBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                    }

                    override fun onSuccess(`object`: BaseBean) {
                        dismissLoadingDialog()
                        getData()
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * 评论
     */
    private fun showCommentDialog() {                                                                   //  增加一个评论
        // Reuses the reply layout without a hint. The text is posted as a new comment on this
        // shop.
        val dialogView = layoutInflater.inflate(R.layout.dialog_reply_to_comment, null)
        val postDialog = BaseDialogUtils.getTopOrBottomDialog(this, dialogView, Gravity.BOTTOM)
        val mEdittext = dialogView.findViewById<View>(R.id.dialog_ed) as EditText
        dialogView.findViewById<View>(R.id.dialog_post).setOnClickListener {
            if (ViewUtils.isEdValueisNull(mEdittext)) {
                showToast("请输入评论内容")
                return@setOnClickListener
            }
            postDialog.dismiss()
            postComment(ViewUtils.getEdValue(mEdittext))
        }
        postDialog.show()
        // The 100 ms delay lets the dialog finish showing before the field takes focus and the
        // keyboard opens.
        mEdittext.postDelayed(Runnable { //强制获取焦点弹出输入法
            mEdittext.isFocusable = true
            mEdittext.isFocusableInTouchMode = true
            showInputMethod(mEdittext)
        }, 100)
    }

    //增加一个评论
    private fun postComment(contentValue: String) {
        // Posts against detailsData's shop id, which is why every entry point checks detailsData
        // first. Success reloads the page.
        HttpHandler.api.postBrandDetailsComments(UserCache.getInstance(this).getUserId(),
                UserCache.getInstance(this).getToken(),
                detailsData!!.shop!!.getId(),
                contentValue)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<BaseBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                    }

                    override fun onSuccess(`object`: BaseBean) {
                        dismissLoadingDialog()
                        getData()
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * Results without data are ignored. For REQUEST_CODE_ADDRESS, the "address_data" extra is cast
     * to RentInfoBean and its rent_region is shown as the address.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            if (requestCode == REQUEST_CODE_ADDRESS) {
                addressBean = data.getSerializableExtra("address_data") as LeaseDetailsBean.RentInfoBean
                if (addressBean != null) {
                    brand_details_address.setText(addressBean!!.rent_region)
                }
            }
        }
    }

    /**
     * 拨打电话
     */
    private fun showTellPhoneDialog() {
        // Returns silently before the details load, and shows a toast when the shop has no mobile
        // number.
        if (detailsData == null) {
            return
        }
        if (detailsData!!.shop!!.getCp_mobile().isEmpty()) {
            showToast("联系方式为空")
            return
        }
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_twobtn_cancel, null)
        val messageDialog = BaseDialogUtils.getDialog(this, dialogView)
        dialogView!!.findViewById<TextView>(R.id.dialog_message).text = "是否拨打电话 " + detailsData!!.shop!!.getCp_mobile() + "?"
        messageDialog.findViewById<View>(R.id.cancel).setOnClickListener { messageDialog.dismiss() }
        // Confirming closes the dialog and hands the shop's mobile number to tellPhone.
        messageDialog.findViewById<View>(R.id.sure).setOnClickListener {
            messageDialog.dismiss()
            tellPhone(detailsData!!.shop!!.getCp_mobile())
        }
        messageDialog.show()
    }

    /**
     * 分享
     *
     * @param shareUrl 链接
     */
    private fun initShareDialog(shareUrl: String) {
        // Position 0 calls shareWebPageToWechat with 0 and position 1 with 1; position 2 calls
        // shareToQQ. Every tap, including any other position, dismisses the popup.
        popupWindow_share = PopupWindow_share(this@BrandDetailsActivity, AdapterView.OnItemClickListener { parent, view, position, id ->
            when (position) {
                0 ->
                    ShareUtil.getInstance(this@BrandDetailsActivity).shareWebPageToWechat(0, shareUrl,
                            "品牌加盟", "品牌加盟")
                1 ->
                    ShareUtil.getInstance(this@BrandDetailsActivity).shareWebPageToWechat(1, shareUrl,
                            "品牌加盟", "品牌加盟")
                2 -> //QQ
                    ShareUtil.getInstance(this@BrandDetailsActivity).shareToQQ(this@BrandDetailsActivity, "品牌加盟",
                            "品牌加盟", shareUrl)
            }
            popupWindow_share!!.dismiss()
        })
    }

    override fun initTitleBar(): Boolean {
        return true
    }

    /**
     * Replaces addressBean with a new bean built from the picked names and ids. rent_region is the
     * plain concatenation of province, city and district; for example "A", "B" and "C" give "ABC",
     * which is then shown in the address view.
     */
    inner class SelectClickLisener : Dialog_select_province_city_area.OnAffirm2ClickListener {
        @SuppressLint("SetTextI18n")
        override fun onAffirmClick(mCurrentProviceName: String?, mCurrentCityName: String?, mCurrentDistrictName: String?, provinceId: String?, cityId: String?, districtId: String?) {
            addressBean = LeaseDetailsBean.RentInfoBean()
            addressBean!!.province_id = (provinceId)
            addressBean!!.province = (mCurrentProviceName)
            addressBean!!.city_id = (cityId)
            addressBean!!.city = (mCurrentCityName)
            addressBean!!.area_id = (districtId)
            addressBean!!.area = (mCurrentDistrictName)
            addressBean!!.rent_region = (mCurrentProviceName + mCurrentCityName + mCurrentDistrictName)
            if (addressBean != null) {
                brand_details_address.text = addressBean!!.rent_region
            }
        }
    }
}
