/*
 * Shows a paged list of shop-for-lease entries fetched from the server, filtered by region, four
 * menu ids, a cash range and a keyword. The user changes these filters through a region panel,
 * bottom pop-up lists and a right-hand drawer. onCreate builds the UI, asks for location
 * permissions and loads the menu options. When permissions finish, an AMap location fix stores
 * adCode, city and coordinates in UserCache, and that fix decides whether the located city's areas
 * or the full province/city/area tree is loaded. Filter state lives in this activity's fields, and
 * each filter change resets page to 1 and calls getData, which reads all of them; every request's
 * Disposable goes into mDisposables so onDestroy can cancel it.
 */
package com.zalrerio.cynodex.shopforlease

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hipermission.HiPermission
import com.hipermission.PermissionCallback
import com.hipermission.PermissionItem
import com.net.DisposableUtil
import com.net.TaskObserver
import com.ta.utdid2.android.utils.StringUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.TitleBarBaseActivity
import com.zalrerio.cynodex.dialog_pop.PopupWindow_share
import com.zalrerio.cynodex.http.HttpHandler
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.shopforlease.adapter.AreaAdapter
import com.zalrerio.cynodex.shopforlease.adapter.CityAdapter
import com.zalrerio.cynodex.shopforlease.adapter.CityAreaAdapter
import com.zalrerio.cynodex.shopforlease.adapter.LeaseFlAdapter
import com.zalrerio.cynodex.shopforlease.adapter.LeaseLxAdapter
import com.zalrerio.cynodex.shopforlease.adapter.Menu_Lease_Money
import com.zalrerio.cynodex.shopforlease.adapter.Menu_Lease_fl
import com.zalrerio.cynodex.shopforlease.adapter.Menu_Lease_lx
import com.zalrerio.cynodex.shopforlease.adapter.Menu_Lease_mj
import com.zalrerio.cynodex.shopforlease.adapter.Menu_Lease_qy
import com.zalrerio.cynodex.shopforlease.adapter.ProvinceAdapter
import com.zalrerio.cynodex.shopforlease.adapter.ShopForLeaseLstAdapter
import com.zalrerio.cynodex.shopforlease.bean.AreaDataBean
import com.zalrerio.cynodex.shopforlease.bean.AreaLstBean
import com.zalrerio.cynodex.shopforlease.bean.LeaseDetailsBean
import com.zalrerio.cynodex.shopforlease.bean.LeaseLstItemBean
import com.zalrerio.cynodex.shopforlease.bean.LeaseMenuDataBean
import com.zalrerio.cynodex.utils.AnimShakeUtil
import com.zalrerio.cynodex.utils.BaseDialogUtils
import com.zalrerio.cynodex.utils.RegexUtils
import com.zalrerio.cynodex.utils.ShareUtil
import com.zalrerio.cynodex.utils.ViewUtils
import com.zalrerio.cynodex.widget.GridDividerItemDecoration
import com.zalrerio.cynodex.widget.RecyclerLoadMoreView
import com.zhy.autolayout.utils.AutoUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.Serializable
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_shop_for_lease_lst.*

class ShopForLeaseLstActivity : TitleBarBaseActivity() {

    // Backs lease_recycler; getData replaces its data when page is 1 and appends to it on later
    // pages.
    private var mAdapter: ShopForLeaseLstAdapter? = null
    // 1-based page sent to getLeaseLstData. A filter change, a pull-to-refresh or a return from
    // another screen resets it to 1, and load-more increments it.
    private var page = 1
    // Holds max_page from the last successful list response; load-more only advances page while
    // page < allSize.
    private var allSize: Int = 0
    // This field and the next three hold the selected option id of each menu. They start at 0 and
    // are sent unchanged by getData.
    private var lease_fl_id = 0
    private var lease_lx_id = 0
    private var lease_mj_id = 0
    private var lease_money_id = 0
    // Empty-state view attached to mAdapter when page 1 comes back with no rows.
    private var mReloadView: View? = null
    // Keeps only the latest subscription; mDisposables keeps all of them for onDestroy.
    private var mDisposable: Disposable? = null
    private val mDisposables = CompositeDisposable()
    // checkedCity and checkedArea are the region filters sent by getData. Each picker clears them
    // in its own combination, so which of them are set depends on the last picker used.
    private var checkedCity = ""
    private var checkedArea: String = ""
    private var menuAreaAdapter: Menu_Lease_qy? = null
    private var cityAreaAdapter: CityAreaAdapter? = null
    private var provinceAdapter:ProvinceAdapter? = null
    private var cityAdapter:CityAdapter? = null
    private var areaAdapter:AreaAdapter? = null
    private var areaData:AreaDataBean? = null
    private var menuFlAdapter: Menu_Lease_fl? = null
    private var menuLxAdapter: Menu_Lease_lx? = null
    private var menuData: LeaseMenuDataBean? = null
    // The located city as a synthetic first entry with statue 1, followed by that city's areas;
    // rebuilt on each successful getCityAreaData.
    private var cityAreaLst: MutableList<AreaLstBean.AreaListBean> = ArrayList()
    // Both panels are inflated once and cached here, so switching between them re-adds the same
    // view with its adapters instead of rebuilding it.
    private var areaLayout:View? = null
    private var locationView:View? = null
    // Tells myLocationListener which region data to load after a fix: the full tree when true, the
    // located city's areas when false.
    private var isAllArea:Boolean = false
    private var mLocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null
    private var checkedProvince = ""
    private var checkedCityName = ""
    private var popupWindow_share: PopupWindow_share? = null
    // Kept in step by the drawer listener in initUi and read by onBackPressed.
    private var isOpenDrawerLayout = false

    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_shop_for_lease_lst
    }

    override fun initTitleBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitleText("商铺招租")
        // The same URL is handed to every share target in initShareDialog.
        val url = intent.getStringExtra("share_url")

        initShareDialog(url)
        getRightButtonFirst().visibility = View.VISIBLE
        rightButtonFirst.setImageDrawable(resources.getDrawable(R.drawable.icon_share))
        rightButtonFirst.setOnClickListener { v ->
            if (popupWindow_share == null) return@setOnClickListener
            popupWindow_share!!.showAtLocation(v, Gravity.CENTER, 0, 0)
        }
        initUi()
        isAllArea = false
        // Location starts only after the permission callback finishes. The located city then
        // triggers the first list load through getCityAreaData, while getMenuData runs in
        // parallel.
        checkedLocationPermission()
        getMenuData()
    }

    // Fetches the option lists for the drawer grids. On success it stores them and builds the
    // grids through initMenu; on failure menuData stays null, so the pop-up dialogs will request
    // it again.
    private fun getMenuData() {
        HttpHandler.api
                .getLeaseMenuData(UserCache.getInstance(this).userId, UserCache.getInstance(this).token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<LeaseMenuDataBean>() {

                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        mDisposables.add(d)
                        showLoadingDialog()
                    }

                    override fun onSuccess(leaseMenuDataBean: LeaseMenuDataBean?) {
                        dismissLoadingDialog()
                        if (leaseMenuDataBean != null) {
                            menuData = leaseMenuDataBean
                            initMenu()
                        }
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    // Builds a 3-column grid for each non-empty option list, with vertical scrolling turned off on
    // the grid itself. Picking an option here only stores the id and moves the highlight, and the
    // list is not re-queried until btn_sure_lease is pressed.
    private fun initMenu() {
        if (menuData == null) {
            getMenuData()
            return
        }
        if (!menuData!!.rent_sort.isEmpty()) {
            lease_fl_recycler.layoutManager = object : GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            lease_fl_recycler.addItemDecoration(GridDividerItemDecoration(18, 3))
            menuFlAdapter = Menu_Lease_fl(R.layout.item_lease_menu)
            // Passing the current id keeps a previous choice highlighted when the grid is built.
            menuFlAdapter!!.setCheckedData(lease_fl_id, menuData!!.rent_sort)
            menuFlAdapter!!.setOnItemClickListener { adapter, _, position ->
                val bean = adapter.getItem(position) as LeaseMenuDataBean.RentSortBean
                if (bean != null) {
                    lease_fl_id = bean.id
                    menuFlAdapter!!.setCheckedId(bean.id)
                }
            }
            lease_fl_recycler.adapter = menuFlAdapter
        }

        if (!menuData!!.rent_type.isEmpty()) {
            lease_lx_recycler.layoutManager = object : GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            lease_lx_recycler.addItemDecoration(GridDividerItemDecoration(18, 3))
            menuLxAdapter = Menu_Lease_lx(R.layout.item_lease_menu)
            menuLxAdapter!!.setCheckedData(lease_lx_id, menuData!!.rent_type)
            menuLxAdapter!!.setOnItemClickListener { adapter, _, position ->
                val bean = adapter.getItem(position) as LeaseMenuDataBean.RentTypeBean
                if (bean != null) {
                    lease_lx_id = bean.id
                    menuLxAdapter!!.setCheckedId(bean.id)
                }
            }
            lease_lx_recycler.adapter = menuLxAdapter
        }

        if (!menuData!!.rent_area.isEmpty()) {
            lease_mj_recycler.layoutManager = object : GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            lease_mj_recycler.addItemDecoration(GridDividerItemDecoration(18, 3))
            // The mj and money adapters stay local because nothing outside this method re-syncs
            // them. The fl and lx adapters are fields because the pop-up dialogs and the lease_gd
            // button update them.
            val menuMjAdapter = Menu_Lease_mj(R.layout.item_lease_menu)
            menuMjAdapter.setCheckedData(lease_mj_id, menuData!!.rent_area)
            menuMjAdapter.setOnItemClickListener { adapter, _, position ->
                val bean = adapter.getItem(position) as LeaseMenuDataBean.RentAreaBean
                if (bean != null) {
                    lease_mj_id = bean.id
                    menuMjAdapter.setCheckedId(bean.id)
                }
            }
            lease_mj_recycler.adapter = menuMjAdapter
        }

        if (!menuData!!.rent_money.isEmpty()) {
            lease_je_recycler.layoutManager = object : GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            lease_je_recycler.addItemDecoration(GridDividerItemDecoration(18, 3))
            val menuMoneyAdapter = Menu_Lease_Money(R.layout.item_lease_menu)
            menuMoneyAdapter.setCheckedData(lease_money_id, menuData!!.rent_money)
            menuMoneyAdapter.setOnItemClickListener { adapter, _, position ->
                val bean = adapter.getItem(position) as LeaseMenuDataBean.RentMoneyBean
                if (bean != null) {
                    lease_money_id = bean.id
                    menuMoneyAdapter.setCheckedId(bean.id)
                }
            }
            lease_je_recycler.adapter = menuMoneyAdapter
        }
    }

    // Opens a bottom pop-up list anchored at lease_view. If the menu data isn't loaded, it
    // requests it and returns, so the user must tap again. A pick also moves the drawer grid's
    // highlight so both show the same id, then closes the pop-up and reloads from page 1.
    private fun showLeaseFlDialog() {
        if (menuData == null || menuData!!.rent_sort == null) {
            getMenuData()
            return
        }

        val contentView = layoutInflater.inflate(R.layout.one_recyclerview, null)
        val dialog = BaseDialogUtils.getPopWindowDialogForView(this@ShopForLeaseLstActivity,
                findViewById(R.id.lease_view),
                contentView,
                Gravity.BOTTOM,
                null)

        val recyclerView = contentView.findViewById<RecyclerView>(R.id.one_recycler)
        val view4d = contentView.findViewById<View>(R.id.view_4d)
        // view_4d is the area of the pop-up outside the list; tapping it dismisses without
        // changing the filter.
        view4d.setOnClickListener { dialog.dismiss() }
        recyclerView.layoutManager = LinearLayoutManager(this@ShopForLeaseLstActivity)
        val leaselFlAdapter = LeaseFlAdapter(R.layout.dialog_area_province)
        recyclerView.adapter = leaselFlAdapter
        leaselFlAdapter.setCheckedData(lease_fl_id, menuData!!.rent_sort)
        leaselFlAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as LeaseMenuDataBean.RentSortBean
            if (bean != null) {
                lease_fl_id = bean.id
                if (menuFlAdapter != null)
                    menuFlAdapter!!.setCheckedId(bean.id)
                leaselFlAdapter.setCheckeddId(bean.id)
                dialog.dismiss()
                page = 1
                getData()
            }
        }
    }

    // Same flow as showLeaseFlDialog, but for the rent_type list, lease_lx_id and menuLxAdapter.
    private fun showLeaseLxDialog() {
        if (menuData == null || menuData!!.rent_type == null) {
            getMenuData()
            return
        }

        val contentView = layoutInflater.inflate(R.layout.one_recyclerview, null)
        val dialog = BaseDialogUtils.getPopWindowDialogForView(this@ShopForLeaseLstActivity,
                findViewById(R.id.lease_view),
                contentView,
                Gravity.BOTTOM,
                null)

        val recyclerView = contentView.findViewById<RecyclerView>(R.id.one_recycler)
        val view4d = contentView.findViewById<View>(R.id.view_4d)
        view4d.setOnClickListener { dialog.dismiss() }
        recyclerView.layoutManager = LinearLayoutManager(this@ShopForLeaseLstActivity)
        val leaselLxAdapter = LeaseLxAdapter(R.layout.dialog_area_province)
        recyclerView.adapter = leaselLxAdapter
        leaselLxAdapter.setCheckedData(lease_lx_id, menuData!!.rent_type)
        leaselLxAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as LeaseMenuDataBean.RentTypeBean
            if (bean != null) {
                lease_lx_id = bean.id
                if (menuLxAdapter != null)
                    menuLxAdapter!!.setCheckedId(bean.id)
                leaselLxAdapter.setCheckeddId(bean.id)
                dialog.dismiss()
                page = 1
                getData()
            }
        }
    }

    // Asks for four permissions through HiPermission. Only onFinish continues, by starting
    // location with myLocationListener; the close, deny and grant callbacks do nothing, so this
    // path then starts no location and no list load.
    private fun checkedLocationPermission() {
        val pList = ArrayList<PermissionItem>()
        pList.add(PermissionItem(Manifest.permission.ACCESS_COARSE_LOCATION, "网络定位权限", R.drawable.permission_ic_location))
        pList.add(PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, "GPS定位权限", R.drawable.permission_ic_location))
        pList.add(PermissionItem(Manifest.permission.READ_PHONE_STATE, "手机状态权限", R.drawable.permission_ic_phone))
        pList.add(PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "SD卡写入权限", R.drawable.permission_ic_storage))

        HiPermission.create(this)
                .title("权限请求")
                .permissions(pList)
                .msg("使用定位,需允许的权限:")
                .animStyle(R.style.PermissionDefaultBlueStyle)
                .checkMutiPermission(object : PermissionCallback {

                    override fun onFinish() {
                        initLocation(myLocationListener)
                    }

                    override fun onClose() {

                    }

                    override fun onDeny(permission: String, position: Int) {

                    }

                    override fun onGuarantee(permission: String, position: Int) {

                    }
                })
    }

    // Destroys any earlier client first, so repeated permission flows from the area buttons don't
    // leave two clients reporting. The options ask for continuous fixes every 5000 ms, but
    // myLocationListener stops the client after its first result, so each call yields one fix.
    private fun initLocation(mLocationListener: AMapLocationListener) {
        if (mLocationClient != null) {
            mLocationClient!!.onDestroy()
        }
        mLocationClient = AMapLocationClient(applicationContext)
        mLocationClient!!.setLocationListener(mLocationListener)
        mLocationOption = AMapLocationClientOption()
        //设置定位模式
        mLocationOption!!.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //获取逆地理位置
        mLocationOption!!.isNeedAddress = true
        //持续定位
        mLocationOption!!.isOnceLocation = false
        //使用设备WiFi模块监测刷新位置
        mLocationOption!!.isWifiActiveScan = true
        //不允许模拟位置
        mLocationOption!!.isMockEnable = false
        //设置连续定位的间隔时间,毫秒级
        mLocationOption!!.interval = 5000L
        mLocationClient!!.setLocationOption(mLocationOption)
        mLocationClient!!.startLocation()
    }

    // Handles one location result; the client is stopped in both branches, so later fixes don't
    // re-trigger the area and list loads.
    private val myLocationListener = AMapLocationListener { location ->
        if (location != null) {
            // errorCode 0 is AMap's success code. adCode, city and the coordinates (passed through
            // ViewUtils.getStrForNum with 6) are stored in UserCache, and getCityAreaData reads
            // adCode from there.
            if (location.errorCode == 0) {
                UserCache.getInstance(this@ShopForLeaseLstActivity).adCode = location.adCode
                UserCache.getInstance(this@ShopForLeaseLstActivity).cityName = location.city
                val strlat = ViewUtils.getStrForNum("" + location.latitude.toString(), 6)
                UserCache.getInstance(this@ShopForLeaseLstActivity).setlat(strlat)
                val strlng = ViewUtils.getStrForNum("" + location.longitude.toString(), 6)
                UserCache.getInstance(this@ShopForLeaseLstActivity).setlng(strlng)
                mLocationClient!!.stopLocation()
                if (isAllArea) {
                    getAllAreaData()
                }else{
                    getCityAreaData()
                }

            } else {
                // On failure the list still loads with the current filters, and the city areas are
                // requested too unless the full-tree panel asked for this fix.
                mLocationClient!!.stopLocation()
                if (!isAllArea) {
                    getCityAreaData()
                }
                getData()
            }
        }
    }

    // Disposes every request subscription, and stops and releases location so no fix arrives
    // after destroy.
    override fun onDestroy() {
        super.onDestroy()

        DisposableUtil.dispose(mDisposable)
        mDisposables.dispose()
        if (mLocationClient != null) {
            mLocationClient!!.stopLocation()
            mLocationClient!!.onDestroy()
        }
    }

    // Fetches the full province/city/area tree, stores it in areaData and builds the three-column
    // panel through addAreaLayout.
    private fun getAllAreaData() {
        HttpHandler.api
                .getPcaDataLst(UserCache.getInstance(this).userId,
                        UserCache.getInstance(this).token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<AreaDataBean>() {

                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        mDisposables.add(d)
                        showLoadingDialog()
                    }

                    override fun onSuccess(t: AreaDataBean?) {
                        dismissLoadingDialog()
                        areaData = t
                        addAreaLayout()
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    // Builds the drawer's region grid from cityAreaLst, which always starts with the city entry.
    private fun initMenuArea() {
        if (cityAreaLst.isNotEmpty()) {
            lease_qy_recycler.layoutManager = object : GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            lease_qy_recycler.addItemDecoration(GridDividerItemDecoration(18, 3))
            menuAreaAdapter = Menu_Lease_qy(R.layout.item_lease_menu)
            // With no area chosen, the city entry becomes the checked one. For example,
            // cityAreaLst [city c1 (statue 1), area a1, area a2] with checkedArea "" sets
            // checkedCity to c1.
            if (StringUtils.isEmpty(checkedArea) && cityAreaLst[0].statue == 1) {
                checkedCity = cityAreaLst[0].areaid
            }
            menuAreaAdapter!!.setCheckedCityAredData(checkedCity, cityAreaLst)
            menuAreaAdapter!!.setOnItemClickListener { adapter, _, position ->
                val bean = adapter.getItem(position) as AreaLstBean.AreaListBean
                if (bean != null) {
                    // A city pick clears the area. An area pick keeps checkedCity, so the query
                    // then carries both city and area; the location panel instead clears the city
                    // on an area pick.
                    if (bean.statue == 1) {
                        checkedCity = bean.areaid
                        checkedArea = ""
                    }else{
                        checkedArea = bean.areaid
                    }
                    menuAreaAdapter!!.setCheckedCityAredId(bean.areaid)
                    if (cityAreaAdapter != null)
                        cityAreaAdapter!!.setCheckedCityAredId(bean.areaid)
                }
            }
            lease_qy_recycler.adapter = menuAreaAdapter
        }
    }

    // Loads the areas of the city identified by the cached adCode. On success it rebuilds
    // cityAreaLst, updates the panel and the drawer grid, and loads the list.
    private fun getCityAreaData() {
        HttpHandler.api
                .getCityAreaLst(UserCache.getInstance(this).userId,
                        UserCache.getInstance(this).token,
                        UserCache.getInstance(this).adCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<AreaLstBean>() {

                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        mDisposables.add(d)
                        showLoadingDialog()
                    }

                    override fun onSuccess(t: AreaLstBean?) {
                        dismissLoadingDialog()
                        if (t != null) {
                            // A null area_list returns before clearing, so the previous list and
                            // panels stay as they were.
                            if (t.area_list == null)
                                return
                            cityAreaLst.clear()
                            // Synthetic entry for the whole city, marked statue 1 so both pickers
                            // treat it as a city choice.
                            val bean = AreaLstBean.AreaListBean()
                            checkedCityName = t.city
                            bean.area = t.city
                            bean.areaid = t.cityid
                            bean.statue = 1
                            cityAreaLst.add(bean)
                            cityAreaLst.addAll(t.area_list)
                            menu_qy_city.text = checkedCityName
                            addLoactionLayout()
                            initMenuArea()
                            getData()
                        }
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    // Builds the location panel from cityAreaLst, requesting the data first if the list is empty.
    // It marks lease_dwdq_tv as the active tab and adds the cached view to lease_area_content.
    private fun addLoactionLayout() {
        if (cityAreaLst.isEmpty()) {
            getCityAreaData()
        }else{
            setBaseTextColor(R.color.font_color_3, lease_qhcs_tv)
            setBaseTextColor(R.color.btn_bg0, lease_dwdq_tv)

            locationView = layoutInflater.inflate(R.layout.one_recyclerview, null)
            val recyclerView = locationView!!.findViewById<RecyclerView>(R.id.one_recycler)
            val view4d = locationView!!.findViewById<View>(R.id.view_4d)
            // Tapping view_4d only hides the panel; no filter changes.
            view4d.setOnClickListener { lease_area.visibility = View.GONE }

            recyclerView.layoutManager = LinearLayoutManager(this)
            cityAreaAdapter = CityAreaAdapter(R.layout.dialog_area_province)
            recyclerView.adapter = cityAreaAdapter
            // Same default as in initMenuArea, so both pickers start on the city entry when no
            // area is chosen.
            if (StringUtils.isEmpty(checkedArea) && cityAreaLst[0].statue == 1) {
                checkedCity = cityAreaLst[0].areaid
            }
            cityAreaAdapter!!.setCheckedCityAredData(checkedCity, cityAreaLst)
            cityAreaAdapter!!.setOnItemClickListener { adapter, _, position ->
                val bean = adapter.getItem(position) as AreaLstBean.AreaListBean
                if (bean != null) {
                    // A city pick clears the area, and an area pick clears the city, so the query
                    // filters by one of them. checkedProvince is cleared in both cases, so a
                    // province from the full-tree panel doesn't carry over.
                    if (bean.statue == 1) {
                        checkedCity = bean.areaid
                        checkedArea = ""
                    }else{
                        checkedCity = ""
                        checkedArea = bean.areaid

                    }
                    checkedProvince = ""
                    cityAreaAdapter!!.setCheckedCityAredId(bean.areaid)
                    if (menuAreaAdapter != null)
                        // Passes checkedArea, which is empty after a city pick, so the drawer
                        // grid's highlight follows the area choice.
                        menuAreaAdapter!!.setCheckedCityAredId(checkedArea)
                    lease_area.visibility = View.GONE
                    page = 1
                    getData()
                }
            }

            AutoUtils.auto(locationView)
            lease_area_content.addView(locationView)
        }
    }

    // Builds the province, city and area columns from areaData, requesting the data first if it's
    // null. With no province chosen, the first one is checked. Only a tap in the area column
    // closes the panel and queries; province and city taps just refill the columns to their right.
    private fun addAreaLayout() {
        if (areaData == null) {
            getAllAreaData()
        }else{
            setBaseTextColor(R.color.btn_bg0, lease_qhcs_tv)
            setBaseTextColor(R.color.font_color_3, lease_dwdq_tv)

            areaLayout = layoutInflater.inflate(R.layout.dialog_recycler_three, null)
            val provinceRecyclerView = areaLayout!!.findViewById<RecyclerView>(R.id.province_recycler)
            val cityRecyclerView = areaLayout!!.findViewById<RecyclerView>(R.id.city_recycler)
            val areaRecyclerView = areaLayout!!.findViewById<RecyclerView>(R.id.area_recycler)

            provinceRecyclerView.layoutManager = LinearLayoutManager(this)
            provinceAdapter = ProvinceAdapter(R.layout.dialog_area_province, areaData!!.list)
            provinceRecyclerView.adapter = provinceAdapter
            if (checkedProvince.isEmpty()) {
                checkedProvince = areaData!!.list[0].provinceid
            }
            provinceAdapter!!.setCheckedId(checkedProvince)
            provinceAdapter!!.setOnItemClickListener { adapter, _, position ->
                val bean = adapter.getItem(position) as AreaDataBean.ProvinceLstBean
                // The city and area adapters are created further down this method, so after it
                // returns both are set and this guard passes.
                if (bean != null && cityAdapter != null && areaAdapter != null) {
                    checkedProvince = bean.provinceid
                    // Changing the province drops the city and area and empties the area column,
                    // so no stale area stays selectable.
                    checkedCity = ""
                    checkedArea = ""
                    cityAdapter!!.setCheckedData(checkedCity, bean.city_list)
                    areaAdapter!!.setNewData(ArrayList())
                    provinceAdapter!!.setCheckedId(checkedProvince)
                }
            }

            cityRecyclerView.layoutManager = LinearLayoutManager(this)
            cityAdapter = CityAdapter()
            cityRecyclerView.adapter = cityAdapter
            // With no city chosen, the first province's cities are shown. Otherwise the checked
            // province's cities are restored, falling back to the first province if its id isn't
            // found.
            if (checkedCity.isEmpty()) {
                cityAdapter!!.setCheckedData(checkedCity, areaData!!.list[0].city_list)
            } else {
                cityAdapter!!.setCheckedData(checkedCity, (areaData!!.list.firstOrNull { it.provinceid == checkedProvince } ?: areaData!!.list[0]).city_list)
            }
            cityAdapter!!.setCheckedId(checkedCity)
            cityAdapter!!.setOnItemClickListener { adapter, _, position ->
                val bean = adapter.getItem(position) as AreaDataBean.ProvinceLstBean.CityListBean
                // Picking a city resets the area and fills the area column with that city's areas,
                // without querying yet.
                if (bean != null && areaAdapter != null) {
                    checkedCity = bean.cityid
                    checkedArea = ""
                    cityAdapter!!.setCheckedId(checkedCity)
                    areaAdapter!!.setCheckedData(checkedArea, bean.area_list)
                    if (!checkedCity.isEmpty()) {
                        checkedCityName = bean.city
                    }
                }
            }

            areaRecyclerView.layoutManager = LinearLayoutManager(this)
            areaAdapter = AreaAdapter()
            areaRecyclerView.adapter = areaAdapter
            // At this point checkedProvince and checkedCity are still set, so getData sends
            // province, city and area together.
            areaAdapter!!.setOnItemClickListener { adapter, _, position ->
                val bean = adapter.getItem(position) as AreaDataBean.ProvinceLstBean.CityListBean.AreaListBean
                if (bean != null) {
                    checkedArea = bean.areaid
                    areaAdapter!!.setCheckedId(checkedArea)
                    lease_area.visibility = View.GONE
                    page = 1
                    getData()
                }
            }
            AutoUtils.auto(areaLayout)
            lease_area_content.addView(areaLayout)
        }
    }

    // Wires the filter tabs, the region panel switches, the drawer and the list, including its
    // load-more and item clicks.
    private fun initUi() {
        // Toggles the region panel. The first time it opens with no content, it either starts the
        // permission and location flow (no adCode cached yet) or shows the location panel, reusing
        // locationView when it exists.
        lease_qy.setOnClickListener {
            setBaseTextColor(R.color.btn_bg0, lease_qy_tv)
            setBaseTextColor(R.color.font_color_3, lease_fl_tv, lease_lx_tv, lease_gd_tv)
            setBaseImageDrawable(R.drawable.icon_up, lease_qy_img)
            setBaseImageDrawable(R.drawable.icon_down, lease_fl_img, lease_lx_img, lease_gd_img)
            drawerLayout.closeDrawers()
            if (lease_area.visibility == View.GONE) {
                lease_area.visibility = View.VISIBLE
            }else{
                lease_area.visibility = View.GONE
            }
            if (lease_area_content.childCount == 0) {
                if (StringUtils.isEmpty(UserCache.getInstance(this@ShopForLeaseLstActivity).adCode)) {
                    isAllArea = false
                    checkedLocationPermission()
                }else{
                    if (locationView != null) {
                        lease_area_content.addView(locationView)
                    }else{
                        addLoactionLayout()
                    }
                }
            }
        }
        lease_fl.setOnClickListener {
            setBaseTextColor(R.color.btn_bg0, lease_fl_tv)
            setBaseTextColor(R.color.font_color_3, lease_qy_tv, lease_lx_tv, lease_gd_tv)
            setBaseImageDrawable(R.drawable.icon_up, lease_fl_img)
            setBaseImageDrawable(R.drawable.icon_down, lease_qy_img, lease_lx_img, lease_gd_img)
            lease_area.visibility = View.GONE
            drawerLayout.closeDrawers()
            showLeaseFlDialog()
        }
        lease_lx.setOnClickListener {
            setBaseTextColor(R.color.btn_bg0, lease_lx_tv)
            setBaseTextColor(R.color.font_color_3, lease_qy_tv, lease_fl_tv, lease_gd_tv)
            setBaseImageDrawable(R.drawable.icon_up, lease_lx_img)
            setBaseImageDrawable(R.drawable.icon_down, lease_qy_img, lease_fl_img, lease_gd_img)
            lease_area.visibility = View.GONE
            drawerLayout.closeDrawers()
            showLeaseLxDialog()
        }
        // Opens the drawer and re-applies the fl and lx ids to their grids, so the drawer shows
        // the current choices.
        lease_gd.setOnClickListener {
            setBaseTextColor(R.color.btn_bg0, lease_gd_tv)
            setBaseTextColor(R.color.font_color_3, lease_qy_tv, lease_fl_tv, lease_lx_tv)
            setBaseImageDrawable(R.drawable.icon_up, lease_gd_img)
            setBaseImageDrawable(R.drawable.icon_down, lease_qy_img, lease_lx_img, lease_fl_img)
            lease_area.visibility = View.GONE
            drawerLayout.openDrawer(Gravity.RIGHT)
            hidInputMethod(lease_gd)
            if (menuFlAdapter != null)
                menuFlAdapter!!.setCheckedId(lease_fl_id)
            if (menuLxAdapter != null)
                menuLxAdapter!!.setCheckedId(lease_lx_id)
        }
        // Switches the panel to the full tree. removeAllViews first keeps a single child in
        // lease_area_content. Missing tree data is fetched by running the permission and location
        // flow with isAllArea set.
        lease_qhcs.setOnClickListener {
            lease_area_content.removeAllViews()
            if (areaData == null || areaData!!.list.isEmpty()) {
                isAllArea = true
                checkedLocationPermission()
            }else{
                if (areaLayout != null) {
                    lease_area_content.addView(areaLayout)
                    // The three adapters are set together with areaLayout, so they exist here.
                    // Re-applying the ids restores the highlights after picks in the other panel
                    // changed the shared fields.
                    provinceAdapter!!.setCheckedId(checkedProvince)
                    cityAdapter!!.setCheckedId(checkedCity)
                    areaAdapter!!.setCheckedId(checkedArea)
                }else{
                    addAreaLayout()
                }
            }
        }
        // Switches the panel back to the located city's areas, running the permission and location
        // flow when cityAreaLst is still empty.
        lease_hqdw.setOnClickListener {
            lease_area_content.removeAllViews()
            if (cityAreaLst.isEmpty()) {
                isAllArea = false
                checkedLocationPermission()
            } else {
                if (locationView != null) {
                    lease_area_content.addView(locationView)
                    cityAreaAdapter!!.setCheckedCityAredId(checkedArea)
                }else{
                    addLoactionLayout()
                }
            }
        }

        btn_sure_lease.setOnClickListener {
            // Each cash field is checked only when non-empty, so an empty field leaves that bound
            // open. The first invalid field shows a toast and is shaken, and the query runs only
            // when both pass.
            if (!StringUtils.isEmpty(ViewUtils.getEdValue(lease_search_cash_start)) && !RegexUtils.isMoneyNumber(ViewUtils.getEdValue(lease_search_cash_start))) {
                showToast("请输入正确的金额")
                AnimShakeUtil.shake(lease_search_cash_start)
            }else if (!StringUtils.isEmpty(ViewUtils.getEdValue(lease_search_cash_end)) && !RegexUtils.isMoneyNumber(ViewUtils.getEdValue(lease_search_cash_end))) {
                showToast("请输入正确的金额")
                AnimShakeUtil.shake(lease_search_cash_end)
            } else {
                drawerLayout.closeDrawers()
                page = 1
                getData()
            }
        }

        // Publishing requires login and opens PublishActivity with an empty RentInfoBean. It uses
        // request code 0x17, the same as the detail screen, so returning from either reloads the
        // list.
        lease_publish.setOnClickListener {
            if (!isLogin()) {
                showLoginDialog()
                return@setOnClickListener
            }

            val intent = Intent(this, PublishActivity::class.java)
            intent.putExtra("data", LeaseDetailsBean.RentInfoBean() as Serializable)
            startActivityForResult(intent, 0x17)
        }

        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

            }

            override fun onDrawerOpened(drawerView: View) {
                isOpenDrawerLayout = true
            }

            override fun onDrawerClosed(drawerView: View) {
                isOpenDrawerLayout = false
            }

            override fun onDrawerStateChanged(newState: Int) {

            }
        })

        lease_swipe.setColorSchemeColors(resources.getColor(R.color.progressbar_color))
        lease_swipe.setOnRefreshListener {
            page = 1
            getData()
        }

        lease_recycler.layoutManager = LinearLayoutManager(this)
        mAdapter = ShopForLeaseLstAdapter()

        val mInflater = LayoutInflater.from(this)
        // Inflated against the list's parent for layout params, but not attached; the adapter
        // shows it as its empty view.
        mReloadView = mInflater.inflate(R.layout.layout_empty_centent, lease_recycler.parent as ViewGroup, false)
        mReloadView!!.findViewById<View>(R.id.tv_empty_list).visibility = View.VISIBLE

        mAdapter!!.setLoadMoreView(RecyclerLoadMoreView())
        // Requests the next page only while page < allSize. For example, with allSize 3 and page 2
        // it asks for page 3, and that response calls loadMoreEnd.
        mAdapter!!.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            if (page < allSize) {
                page += 1
                getData()
            }
        })
        mAdapter!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as LeaseLstItemBean.ListBean
            if (bean != null) {
                val intent = Intent(this@ShopForLeaseLstActivity, ShopForLeaseDetailsActivity::class.java)
                intent.putExtra("id", bean.id)
                startActivityForResult(intent, 0x17)
            }
        }
        lease_recycler.adapter = mAdapter
    }

    // Reloads from page 1 only when the returning screen set a result intent; a return without
    // data leaves the list unchanged.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null)
            return
        when(requestCode) {
            0x17 -> {
                page = 1
                getData()
            }
        }
    }

    // Queries one page using all current filter state. Unset text fields are sent as whatever
    // ViewUtils.getEdValue returns, and unset ids stay 0.
    private fun getData() {
        HttpHandler.api
                .getLeaseLstData(UserCache.getInstance(this).userId,
                        UserCache.getInstance(this).token,
                        page,
                        checkedCity,
                        checkedArea,
                        lease_lx_id,
                        lease_fl_id,
                        lease_mj_id,
                        lease_money_id,
                        ViewUtils.getEdValue(lease_search_cash_start),
                        ViewUtils.getEdValue(lease_search_cash_end),
                        ViewUtils.getEdValue(lease_search_keyword),
                        checkedProvince)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<LeaseLstItemBean>() {

                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        mDisposables.add(d)
                        showLoadingDialog()
                    }

                    override fun onSuccess(leaseLstItemBean: LeaseLstItemBean) {
                        // max_page is stored before the branch so the load-more listener compares
                        // against the latest total.
                        allSize = leaseLstItemBean.max_page
                        dismissLoadingDialog()
                        // Rows are used only when max_page is positive and the list is non-empty;
                        // otherwise the response counts as no data.
                        if (allSize > 0 && leaseLstItemBean.list != null && leaseLstItemBean.list.size > 0) {
                            if (page == 1) {
                                mAdapter!!.setNewData(leaseLstItemBean.list)
                            } else {
                                if (leaseLstItemBean.list != null && leaseLstItemBean.list.size > 0) {
                                    mAdapter!!.addData(mAdapter!!.data.size, leaseLstItemBean.list)
                                }
                            }
                            // With max_page 3, a page-3 response ends load-more and pages 1 and 2
                            // re-arm it.
                            if (page == allSize) {
                                mAdapter!!.loadMoreEnd()
                            } else {
                                mAdapter!!.loadMoreComplete()
                            }
                        } else {
                            // No rows on page 1 clears the list and shows mReloadView; no rows on
                            // a later page just ends load-more.
                            if (page == 1) {
                                mAdapter!!.setNewData(ArrayList())
                                mAdapter!!.setEmptyView(mReloadView)
                            } else {
                                mAdapter!!.loadMoreEnd()
                            }
                        }
                        // Stops the pull-to-refresh spinner on every success path.
                        lease_swipe.isRefreshing = false
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                        // Marks the footer as failed so the user can retry the same load-more;
                        // page steps back so the retry asks for the same page.
                        if (page > 1) page--
                        mAdapter!!.loadMoreFail()
                        lease_swipe.isRefreshing = false
                    }
                })
    }



    // Back closes the region panel first, then an open drawer, and only then leaves the activity.
    override fun onBackPressed() {
        if (lease_area.visibility == View.VISIBLE){
            lease_area.visibility = View.GONE
        }else{
            if(isOpenDrawerLayout){
                drawerLayout.closeDrawers()
            }else{
                super.onBackPressed()
            }
        }
    }
    // Positions 0 and 1 call shareWebPageToWechat with 0 and 1 as the first argument, and position
    // 2 shares to QQ. Any pick, including one outside 0 to 2, dismisses the pop-up.
    private fun initShareDialog(url: String) {
        popupWindow_share = PopupWindow_share(this, AdapterView.OnItemClickListener { parent, view, position, id ->
            when (position) {
                0 -> ShareUtil.getInstance(this@ShopForLeaseLstActivity).shareWebPageToWechat(0, url, "商铺招租", "商铺招租")
                1 -> ShareUtil.getInstance(this@ShopForLeaseLstActivity).shareWebPageToWechat(1, url, "商铺招租", "商铺招租")
                2 -> ShareUtil.getInstance(this@ShopForLeaseLstActivity).shareToQQ(this@ShopForLeaseLstActivity, "商铺招租", "商铺招租", url)
            }
            popupWindow_share!!.dismiss()
        })

    }
}
