/*
 * Lets the user pick a lease location by drilling from province to city to area and, optionally,
 * to street, using four stacked RecyclerViews with one shown at a time. The whole
 * province/city/area tree is fetched once by getAddressData; streets are fetched per area by
 * getStreetData. Each item click either drills one level deeper, when the item's has-child flag is
 * 1, or writes the chosen ids and names into detailsInfo and finishes, returning it under
 * "address_data". Back and the title bar's left button step up one level based on which list is
 * visible, clearing the deeper level's fields, and finish from the top level.
 */
package com.zalrerio.cynodex.shopforlease

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.net.DisposableUtil
import com.net.TaskObserver
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.TitleBarBaseActivity
import com.zalrerio.cynodex.http.HttpHandler
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.shopforlease.adapter.PublishAreaAdapter
import com.zalrerio.cynodex.shopforlease.adapter.PublishCityAdapter
import com.zalrerio.cynodex.shopforlease.adapter.PublishProvinceAdapter
import com.zalrerio.cynodex.shopforlease.adapter.PublishStreetAdapter
import com.zalrerio.cynodex.shopforlease.bean.AddressBean
import com.zalrerio.cynodex.shopforlease.bean.LeaseDetailsBean
import com.zalrerio.cynodex.shopforlease.bean.StreetBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

class PublishAddressActivity : TitleBarBaseActivity() {
    private var provinceAdapter: PublishProvinceAdapter? = null
    private var cityAdapter: PublishCityAdapter? = null
    private var areaAdapter: PublishAreaAdapter? = null
    private var streetAdapter: PublishStreetAdapter? = null
    private var addressData: AddressBean? = null
    /**
     * Accumulates the selection across levels; each level sets its id and name plus rent_region,
     * which is the plain concatenation of every chosen name so far.
     */
    private var detailsInfo: LeaseDetailsBean.RentInfoBean? = null
    /**
     * Holds only the most recent subscription; getStreetData overwrites the one set by
     * getAddressData.
     */
    private var mDisposable: Disposable? = null

    /**
     * Read from the launching intent and defaults to true; when false, area clicks never fetch
     * streets and selection ends at the area level.
     */
    private var is_stree = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText("位置")
        is_stree = intent.getBooleanExtra("is_stree", true)
        leftButton.setOnClickListener { backStatue() }
        // Created fresh on every launch, so no earlier selection is restored; it must exist before
        // initUi because every click listener dereferences it with !!.
        detailsInfo = LeaseDetailsBean.RentInfoBean()
        initUi()
    }

    override fun onBackPressed() {
        backStatue()
    }

    /**
     * Checks lists from deepest to shallowest, and the first visible one decides the step. For
     * example, with the area list visible it shows the city list, clears the area fields and sets
     * the header to province plus city. rent_region is not reset here; the next selection rewrites
     * it.
     */
    private fun backStatue() {
        if (findViewById<RecyclerView>(R.id.address_recycler_street).visibility == View.VISIBLE) {
            findViewById<RecyclerView>(R.id.address_recycler_province).visibility = View.GONE
            findViewById<RecyclerView>(R.id.address_recycler_city).visibility = View.GONE
            findViewById<RecyclerView>(R.id.address_recycler_area).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.address_recycler_street).visibility = View.GONE
            // Only the street fields are cleared, because the area list shown again still reflects
            // the chosen area.
            detailsInfo!!.town_id = ""
            detailsInfo!!.town = ""
            findViewById<TextView>(R.id.address_tv).text = "" + detailsInfo!!.province + detailsInfo!!.city + detailsInfo!!.area

        } else if (findViewById<RecyclerView>(R.id.address_recycler_area).visibility == View.VISIBLE) {
            findViewById<RecyclerView>(R.id.address_recycler_province).visibility = View.GONE
            findViewById<RecyclerView>(R.id.address_recycler_city).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.address_recycler_area).visibility = View.GONE
            findViewById<RecyclerView>(R.id.address_recycler_street).visibility = View.GONE
            detailsInfo!!.area = ""
            detailsInfo!!.area_id = ""
            findViewById<TextView>(R.id.address_tv).text = "" + detailsInfo!!.province + detailsInfo!!.city
        } else if (findViewById<RecyclerView>(R.id.address_recycler_city).visibility == View.VISIBLE) {
            findViewById<RecyclerView>(R.id.address_recycler_province).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.address_recycler_city).visibility = View.GONE
            findViewById<RecyclerView>(R.id.address_recycler_area).visibility = View.GONE
            findViewById<RecyclerView>(R.id.address_recycler_street).visibility = View.GONE
            detailsInfo!!.city_id = ""
            detailsInfo!!.city = ""
            findViewById<TextView>(R.id.address_tv).text = "" + detailsInfo!!.province
        } else {
            // Reached when no deeper list is visible, including the initial province list, so the
            // activity closes without calling setResult.
            finish()
        }
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_publish_address
    }

    override fun initTitleBar(): Boolean {
        return true
    }

    /**
     * Adapters are created in the order province, city, area, street. The province and city
     * listeners dereference adapters assigned later in this method, which works because clicks can
     * only arrive after initUi returns. The data request is started last, once all lists are
     * wired.
     */
    private fun initUi() {
        findViewById<RecyclerView>(R.id.address_recycler_province).layoutManager = LinearLayoutManager(this)
        provinceAdapter = PublishProvinceAdapter(R.layout.address_textview).apply {
            findViewById<RecyclerView>(R.id.address_recycler_province).adapter = this
            setOnItemClickListener { adapter, view, position ->
                val bean = adapter.getItem(position) as AddressBean.ProvinceBean
                // Only a flag value of 1 drills into cities; any other value ends the selection at
                // the province.
                if (bean.pro_has_child == 1) {
                    findViewById<LinearLayout>(R.id.my_address_linear).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.address_recycler_province).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.address_recycler_city).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.address_recycler_area).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.address_recycler_street).visibility = View.GONE
                    provinceAdapter!!.setCheckedId(bean.provinceid)
                    // The city list comes from the province item's nested city_list, so drilling
                    // down needs no network call.
                    cityAdapter!!.setNewData(bean.city_list)
                    detailsInfo!!.province_id = bean.provinceid
                    detailsInfo!!.province = bean.province
                    detailsInfo!!.rent_region = bean.province
                    findViewById<TextView>(R.id.address_tv).text = bean.province

                } else {
                    detailsInfo!!.province_id = bean.provinceid
                    detailsInfo!!.province = bean.province
                    detailsInfo!!.rent_region = bean.province
                    // Every finishing path returns the bean with RESULT_CANCELED, so the caller
                    // has to read the "address_data" extra regardless of the result code.
                    setResult(Activity.RESULT_CANCELED, Intent().putExtra("address_data", detailsInfo as Serializable?))
                    finish()
                }

            }
        }
        findViewById<RecyclerView>(R.id.address_recycler_city).layoutManager = LinearLayoutManager(this)
        cityAdapter = PublishCityAdapter(R.layout.address_textview).apply {
            findViewById<RecyclerView>(R.id.address_recycler_city).adapter = this
            setOnItemClickListener { adapter, view, position ->
                val bean = adapter.getItem(position) as AddressBean.ProvinceBean.CityListBean
                // areaAdapter is always assigned by the time a click arrives, so in practice only
                // city_has_child decides whether to drill down.
                if (bean.city_has_child == 1 && areaAdapter != null) {
                    findViewById<RecyclerView>(R.id.address_recycler_province).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.address_recycler_city).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.address_recycler_area).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.address_recycler_street).visibility = View.GONE
                    cityAdapter!!.setCheckedId(bean.cityid)
                    areaAdapter!!.setNewData(bean.area_list)
                    detailsInfo!!.city_id = bean.cityid
                    detailsInfo!!.city = bean.city
                    // Names are joined without a separator, so province "A" and city "B" give "AB"
                    // both in the header and in rent_region.
                    findViewById<TextView>(R.id.address_tv).text = "${detailsInfo!!.province}${bean.city}"
                    detailsInfo!!.rent_region = "${detailsInfo!!.province}${bean.city}"

                } else {
                    detailsInfo!!.city_id = bean.cityid
                    detailsInfo!!.city = bean.city
                    detailsInfo!!.rent_region = "${detailsInfo!!.province}${bean.city}"
                    setResult(Activity.RESULT_CANCELED, Intent().putExtra("address_data", detailsInfo as Serializable?))
                    finish()
                }
            }
        }
        findViewById<RecyclerView>(R.id.address_recycler_area).layoutManager = LinearLayoutManager(this)
        areaAdapter = PublishAreaAdapter(R.layout.address_textview).apply {
            findViewById<RecyclerView>(R.id.address_recycler_area).adapter = this
            setOnItemClickListener { adapter, view, position ->
                val bean = adapter.getItem(position) as AddressBean.ProvinceBean.CityListBean.AreaListBean
                // Streets are fetched only when all four conditions hold. A null areaid or
                // is_stree false finishes at the area level even if the area has children.
                if (bean.area_has_child == 1 && streetAdapter != null && bean.areaid != null && is_stree) {
                    // The area fields are not written here; getStreetData writes them only after a
                    // non-null street list arrives.
                    getStreetData(bean)
                } else {
                    detailsInfo!!.area = bean.area
                    detailsInfo!!.area_id = bean.areaid
                    detailsInfo!!.rent_region = "${detailsInfo!!.province}${detailsInfo!!.city}${detailsInfo!!.area}"
                    setResult(Activity.RESULT_CANCELED, Intent().putExtra("address_data", detailsInfo as Serializable?))
                    finish()
                }

            }
        }
        findViewById<RecyclerView>(R.id.address_recycler_street).layoutManager = LinearLayoutManager(this)
        streetAdapter = PublishStreetAdapter(R.layout.address_textview).apply {
            findViewById<RecyclerView>(R.id.address_recycler_street).adapter = this
            // Street is the deepest level, so any street click finishes the activity.
            setOnItemClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as StreetBean.StreetItem
                detailsInfo!!.town_id = item.id
                detailsInfo!!.town = item.shortname
                // rent_region joins all four chosen names, for example "A"+"B"+"C"+"D" gives
                // "ABCD".
                detailsInfo!!.rent_region = "${detailsInfo!!.province}${detailsInfo!!.city}${detailsInfo!!.area}${item.shortname}"
                setResult(Activity.RESULT_CANCELED, Intent().putExtra("address_data", detailsInfo as Serializable?))
                finish()
            }
        }
        getAddressData()
    }

    /**
     * Only the province list is filled from the response; the deeper lists are filled from nested
     * data as the user clicks.
     */
    private fun setUiText() {
        provinceAdapter!!.setNewData(addressData!!.list)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes whichever request subscribed last, since both requests share mDisposable.
        DisposableUtil.dispose(mDisposable)
    }

    /*
    * 获取发布页面地址信息
    * */
    private fun getAddressData() {
        // The request is authenticated with the cached user id and token.
        val cache = UserCache.getInstance(this)
        HttpHandler.api.getPublishAddressData(cache.userId, cache.token)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : TaskObserver<AddressBean>() {
                override fun onSubscribe(d: Disposable) {
                    // The loading dialog is shown as soon as the request is subscribed and is
                    // dismissed in both onSuccess and onFailure.
                    mDisposable = d
                    showLoadingDialog()
                }

                override fun onSuccess(value: AddressBean) {
                    dismissLoadingDialog()
                    addressData = value
                    setUiText()
                }

                // On failure the province list stays empty, and this screen makes no retry.
                override fun onFailure(failureMessage: String, statue: Int) {
                    showToast(failureMessage)
                    dismissLoadingDialog()
                }
            })
    }

    /*
    * 获取街道信息
    * */
    private fun getStreetData(item: AddressBean.ProvinceBean.CityListBean.AreaListBean) {
        val cache = UserCache.getInstance(this)
        HttpHandler.api.getPublishStreetData(cache.userId, cache.token, item.areaid)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : TaskObserver<StreetBean>() {
                override fun onSubscribe(d: Disposable) {
                    // This replaces the address request's disposable, which has normally completed
                    // by the time an area can be clicked.
                    mDisposable = d
                    showLoadingDialog()
                }

                override fun onSuccess(value: StreetBean) {
                    dismissLoadingDialog()
                    // If list is null, only the dialog is dismissed: the area list stays visible
                    // and nothing is written. A non-null empty list still switches to an empty
                    // street list.
                    if (value.list != null) {
                        findViewById<RecyclerView>(R.id.address_recycler_province).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.address_recycler_city).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.address_recycler_area).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.address_recycler_street).visibility = View.VISIBLE
                        // Marks the clicked area as checked so it shows selected if the user steps
                        // back to the area list.
                        areaAdapter!!.setCheckedId(item.areaid)
                        streetAdapter!!.setNewData(value.list)
                        detailsInfo!!.area_id = item.areaid
                        detailsInfo!!.area = item.area
                        findViewById<TextView>(R.id.address_tv).text = "${detailsInfo!!.province}${detailsInfo!!.city}${item.area}"
                        // The area is committed only here, so a failed street request leaves
                        // detailsInfo at the city level.
                        detailsInfo!!.rent_region = "${detailsInfo!!.province}${detailsInfo!!.city}${item.area}"
                    }
                }

                // Failure shows the message and leaves the area list visible, so the user can pick
                // another area.
                override fun onFailure(failureMessage: String, statue: Int) {
                    showToast(failureMessage)
                    dismissLoadingDialog()
                }
            })
    }
}
