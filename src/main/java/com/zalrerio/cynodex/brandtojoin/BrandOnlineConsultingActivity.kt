/*
 * Shows a brand passed in through the intent and lets the user send a consulting request for it,
 * but only once a location has been cached. onCreate fills the header and the service grid from
 * the "data" extra, wires both send buttons to postConsultingData, and starts the permission
 * check. When the permission dialog finishes, initLocation starts AMap location updates. The
 * listener writes the city, adCode, rounded coordinates, district and address into UserCache and
 * then stops the client. postConsultingData reads those cached values, so a submit made before any
 * fix is refused and restarts the permission and location flow. onDestroy releases the request
 * subscription and the location client.
 */
package com.zalrerio.cynodex.brandtojoin

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.hipermission.HiPermission
import com.hipermission.PermissionCallback
import com.hipermission.PermissionItem
import com.net.BaseBean
import com.net.DisposableUtil
import com.net.TaskObserver
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.TitleBarBaseActivity
import com.zalrerio.cynodex.brandtojoin.adapter.BrandToJoinItemAdapter
import com.zalrerio.cynodex.brandtojoin.bean.BrandListBean
import com.zalrerio.cynodex.http.HttpHandler
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.utils.GlideUtils
import com.zalrerio.cynodex.utils.ViewUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class BrandOnlineConsultingActivity : TitleBarBaseActivity() {

    /**
     * Brand record taken from the intent; postConsultingData reads its id for the request, so the
     * submit path relies on it being set.
     */
    private var data: BrandListBean.ListsBean? = null
    /**
     * Replaced on every initLocation call, and the previous instance is destroyed first.
     */
    private var mLocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null

    /**
     * Only a fix with errorCode 0 updates the cache and stops the client. Failed fixes leave the
     * client running, so it keeps retrying at the configured interval until one succeeds.
     */
    private val myLocationListener = object : AMapLocationListener {
        override fun onLocationChanged(amapLocation: AMapLocation?) {
            if (amapLocation != null) {
                if (amapLocation.errorCode == 0) {
                    UserCache.getInstance(this@BrandOnlineConsultingActivity)
                            .adCode = amapLocation.adCode
                    UserCache.getInstance(this@BrandOnlineConsultingActivity)
                            .cityName = amapLocation.city
                    // The coordinate is passed to getStrForNum with the argument 6, and the
                    // resulting string is what the submission later sends as lat and lng.
                    val Latitude = ViewUtils.getStrForNum(amapLocation.latitude.toString() + "", 6)
                    UserCache.getInstance(this@BrandOnlineConsultingActivity).setlat(Latitude)
                    val Longitude = ViewUtils.getStrForNum(amapLocation.longitude.toString() + "", 6)
                    UserCache.getInstance(this@BrandOnlineConsultingActivity).setlng(Longitude)
                    UserCache.getInstance(this@BrandOnlineConsultingActivity)
                            .cityName = amapLocation.city

                    UserCache.getInstance(this@BrandOnlineConsultingActivity)
                            .setDistrict(amapLocation.district)
                    UserCache.getInstance(this@BrandOnlineConsultingActivity)
                            .setAddress(amapLocation.address)

                    // Stopping after the first good fix keeps the continuous mode set in
                    // initLocation from polling for the rest of the screen's life.
                    mLocationClient!!.stopLocation()
                }
            }
        }
    }
    /**
     * Holds the in-flight submission so onDestroy can cancel it.
     */
    private var mDisposable: Disposable? = null

    override fun getContentViewLayoutId(): Int = R.layout.activity_brand_online_consulting

    override fun initTitleBar(): Boolean = true

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText("在线咨询")
        // The extra is expected to be a serialized BrandListBean.ListsBean put under the key
        // "data".
        data = intent.getSerializableExtra("data") as BrandListBean.ListsBean
        if (data != null) {
            GlideUtils.load(this, data!!.cp_thumb, findViewById(R.id.brand_img))
            findViewById<TextView>(R.id.brand_title).text = data!!.cp_title
            findViewById<TextView>(R.id.industry_name).text = "所属行业：" + data!!.industry_name
            findViewById<TextView>(R.id.cpy_opa_num).text = "门店数量：" + data!!.cpy_opa_num
            findViewById<TextView>(R.id.brand_tzed).text = data!!.investment
            findViewById<TextView>(R.id.brand_item_ysjjm).text = data!!.cpy_apply_num
            // Four-column grid for the brand's cp_service entries; auto-measure lets the list size
            // itself to its content.
            val layoutManager = GridLayoutManager(this, 4)
            layoutManager.isAutoMeasureEnabled = true
            findViewById<RecyclerView>(R.id.brand_item_recycler)?.layoutManager = layoutManager
            val adapter = BrandToJoinItemAdapter()
            findViewById<RecyclerView>(R.id.brand_item_recycler)!!.adapter = adapter
            adapter.setNewData(data!!.cp_service)
        }
        // The title-bar button and the bottom button both run the same submit.
        setRightButtonSecond("发送", View.OnClickListener {
            postConsultingData()
        })
        findViewById<Button>(R.id.btn_sure_lease).setOnClickListener {
            postConsultingData()
        }
        // The check runs on every open so that the cached location is refreshed before the user
        // can submit.
        checkedLocationPermission()
    }

    /**
     * Checks run in this order: location, name, mobile, content. The first one that fails shows a
     * toast and returns without sending. An empty cached latitude means no fix has been stored
     * yet, because in this screen only the location listener writes it.
     */
    private fun postConsultingData() {
        val user = UserCache.getInstance(this)
        if (user.getlat().isEmpty()) {
            showToast("请打开定位权限!!")
            checkedLocationPermission()
            return
        }
        val consultingName = ViewUtils.getEdValue(findViewById(R.id.consulting_name))
        if (consultingName.isEmpty()) {
            showToast("联系人不能为空")
            return
        }
        val consultingMobile = ViewUtils.getEdValue(findViewById(R.id.consulting_mobile))
        if (consultingMobile.isEmpty()) {
            showToast("手机号码不能为空")
            return
        }
        val consultingContent = ViewUtils.getEdValue(findViewById(R.id.consulting_content))
        if (consultingContent.isEmpty()) {
            showToast("咨询内容不能为空")
            return
        }
        // Sends the user id and token, the brand id, the cached location fields and the three form
        // values. The work is subscribed on the io scheduler and observed on the main thread, so
        // the callbacks can touch the UI.
        HttpHandler.api.postBrandOnlineConsultingData(user.userId, user.token, data!!.id,
                user.getlat(), user.getlng(), user.cityName, user.district, user.address,
                consultingName, consultingMobile, consultingContent)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<BaseBean>() {
                    // Keeps the disposable for onDestroy and shows the loading dialog before any
                    // response can arrive.
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        showLoadingDialog()
                    }

                    // On success the dialog is dismissed before finish(), so the page closes
                    // without leaving the dialog attached.
                    override fun onSuccess(value: BaseBean?) {
                        dismissLoadingDialog()
                        showToast("提交成功")
                        finish()
                    }

                    // On failure the page stays open with the form still filled in, so the user
                    // can send again.
                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }

                })
    }

    /**
     * Asks for coarse and fine location, phone state and storage. Location starts only from
     * onFinish, because the other three callbacks do nothing.
     */
    private fun checkedLocationPermission() {
        val permissions = ArrayList<PermissionItem>()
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
     * Destroying the old client first means repeated calls do not leave several clients reporting
     * to the same listener. Repeated calls happen after each refused submit.
     */
    private fun initLocation(mLocationListener: AMapLocationListener) {
        mLocationClient?.onDestroy()
        mLocationClient = AMapLocationClient(applicationContext)
        mLocationClient!!.setLocationListener(mLocationListener)
        mLocationOption = AMapLocationClientOption()
        mLocationOption!!.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置为高精度定位模式
        mLocationOption!!.isNeedAddress = true
        //设置定位参数
        mLocationOption!!.isOnceLocation = false
        // Active Wi-Fi scanning helps the high-accuracy mode, mock locations are rejected, and
        // 5000 ms is the gap between fixes while continuous mode is on.
        mLocationOption!!.isWifiActiveScan = true
        mLocationOption!!.isMockEnable = false
        mLocationOption!!.interval = 5000
        mLocationClient!!.setLocationOption(mLocationOption)
        mLocationClient!!.startLocation()// 启动定位
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps a late response from touching a finished activity. The location
        // client is stopped and destroyed too, since it keeps reporting until stopped.
        DisposableUtil.dispose(mDisposable)
        if (mLocationClient != null) {
            mLocationClient!!.stopLocation()
            mLocationClient!!.onDestroy()
        }
    }
}
