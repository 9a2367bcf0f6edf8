/*
 * Collects a brand franchise listing form and passes the checked result to
 * BrandPublishDetailsActivity. The tap handlers set photoType before opening ImagePickerUtils.
 * Each picked file is compressed and sent through uploadFront, and photoType then routes the
 * returned URL to one of two single slots (photo_fm, photo_gg) or one of two grids
 * (imageList_spjm, imageList_zssp). Option data for main projects, services, provinces, investment
 * amounts and addresses is fetched with RxJava and kept in fields, so in several places the first
 * tap only loads the data and a later tap opens the choice. postBrandData checks the fields in a
 * fixed order and builds a BrandPublishData, and onActivityResult closes this screen when the
 * details screen returns "ok".
 */
package com.zalrerio.cynodex.brandtojoin

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lidroid.xutils.util.LogUtils
import com.lzy.imagepicker.bean.ImageItem
import com.net.TaskObserver
import com.ta.utdid2.android.utils.StringUtils
import com.cynodex.mvp.demo.data.http.HttpUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.TitleBarBaseActivity
import com.zalrerio.cynodex.brandtojoin.adapter.BrandImagePickerAdapter
import com.zalrerio.cynodex.brandtojoin.adapter.BrandIndustryAdapter
import com.zalrerio.cynodex.brandtojoin.adapter.BrandInvestmentAdapter
import com.zalrerio.cynodex.brandtojoin.adapter.BrandProvinceAdapter
import com.zalrerio.cynodex.brandtojoin.adapter.PreferredServiceAdapter
import com.zalrerio.cynodex.brandtojoin.adapter.PublishMainProjectAdapter
import com.zalrerio.cynodex.brandtojoin.bean.BrandProvinceBean
import com.zalrerio.cynodex.brandtojoin.bean.BrandPublishData
import com.zalrerio.cynodex.brandtojoin.bean.BrandPublishTypeBean
import com.zalrerio.cynodex.brandtojoin.bean.InudstryListBean
import com.zalrerio.cynodex.http.HttpHandler
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.shopforlease.bean.AddressBean
import com.zalrerio.cynodex.shopforlease.bean.LeaseDetailsBean
import com.zalrerio.cynodex.user_center.dialog.Dialog_select_province_city_area
import com.zalrerio.cynodex.utils.BaseDialogUtils
import com.zalrerio.cynodex.utils.GlideUtils
import com.zalrerio.cynodex.utils.ImagePickerUtils
import com.zalrerio.cynodex.utils.ImageUtils
import com.zalrerio.cynodex.utils.ToastUtil
import com.zalrerio.cynodex.utils.ViewUtils.getEdValue
import com.zalrerio.cynodex.utils.ViewUtils.getTvValue
import com.zalrerio.cynodex.widget.GridDividerItemDecoration

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_brand_publish.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class BrandPublishActivity : TitleBarBaseActivity() {
    /**
     * Says which image slot the next picker or browse result belongs to: 1 is photo_fm, 2 is
     * photo_gg, 3 is imageList_spjm and 4 is imageList_zssp. onActivityResult and uploadFront both
     * read it, so it must be set before the picker opens.
     */
    private var photoType = 0
    /**
     * Shared picker for both grids and for browsing; it is created in initUi with maxImgCount, so
     * the browse handlers must not run before initUi.
     */
    private var imagePicker: ImagePickerUtils? = null

    /**
     * Grid adapter that displays imageList_spjm; every add or delete is followed by setImages so
     * the grid matches the list.
     */
    private var adapter_spjm: BrandImagePickerAdapter? = null
    /**
     * Uploaded URL for the type 1 slot; an empty string means nothing is set, which postBrandData
     * rejects and the publish_img tap handler ignores.
     */
    private var photo_fm = ""
    // 商品广告相关
    private var photo_gg = ""

    // 店铺图片
    private var imageList_spjm = mutableListOf<ImageItem>()

    // 展示商品相关
    private var imageList_zssp = mutableListOf<ImageItem>()
    private var adapter_zssp: BrandImagePickerAdapter? = null
    /**
     * Limit handed to the shared picker and to both grid adapters.
     */
    private val maxImgCount = 20

    /**
     * Adapter for the province grid in the drawer; it receives province_lists once
     * getBrandProvinceData succeeds.
     */
    private var provinceAdapter:BrandProvinceAdapter? = null

    /**
     * Cached response from getBrandProvinceData; it supplies both the province list and the
     * investment list, so it is fetched again when either list is null or empty.
     */
    private var brandProvinceBean: BrandProvinceBean? = null
    /**
     * Starts as the cached user's industry and is replaced when an industry is picked in
     * getAllIndustry; it is sent as the industry_id and used to fetch main project and service
     * options.
     */
    private var industryId = UserCache.getInstance(this).industryId
    /**
     * Comma-joined province ids, e.g. "11,12", built by the drawer's confirm button.
     */
    private var province_value = ""
    /**
     * Id of the single chosen investment amount; empty until a value is confirmed in
     * showInvestmentDialog.
     */
    private var brand_investment_value = ""
    /**
     * Main project and service options for the current industryId; set to null after an industry
     * change so the next tap fetches them again.
     */
    var typeBeanLst: BrandPublishTypeBean? =null //品牌发布相关信息
    /**
     * Comma-joined ids of the checked main projects, written only when at least one is checked on
     * confirm.
     */
    var mainproject_value = ""
    /**
     * Comma-joined ids of the checked preferred services, built the same way as mainproject_value.
     */
    var perferredService_value = ""
    /**
     * Region tree for the province/city/area dialog; fetched once, then reused for later taps.
     */
    private var addressData:AddressBean? = null
    /**
     * Address chosen in the region dialog; postBrandData requires it and copies its ids and names.
     */
    private var addressBean:LeaseDetailsBean.RentInfoBean? = null


    /**
     * Number of images in the current album result; uploadFront closes the loading dialog when the
     * success count reaches it.
     */
    private var imageSize = 0
    /**
     * Counts successful uploads for the current batch; it is reset to 0 before each batch starts.
     */
    private var currintPos = 0//当前上传图片所在队列的位置

    /**
     * Holds the subscription of the most recently started request; each new request overwrites it.
     */
    var mDisposable: Disposable? = null


    /**
     * Layout that the base class inflates, which provides every synthetic view used below.
     */
    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_brand_publish
    }

    override fun initTitleBar(): Boolean {
        return true
    }

    /**
     * The title is set before initUi, which wires every view and starts the first two fetches.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText("发布品牌加盟信息")
        initUi()
    }

    /**
     * Wires every control on the form. It builds both image grids and the province drawer, then
     * starts loading type options and province data so they are usually ready before the user
     * taps.
     */
    private fun initUi() {
        // The empty cover area and the take_photo button both choose type 1 and open a
        // single-image album.
        publish_no_img_linear.setOnClickListener {
            photoType = 1
            ImagePickerUtils(1).openPhotoAlbum(this@BrandPublishActivity, 0, true)
        }

        take_photo.setOnClickListener {
            photoType = 1
            ImagePickerUtils(1).openPhotoAlbum(this@BrandPublishActivity, 0, true)
        }

        // 浏览大图
        publish_img.setOnClickListener {
            if (!StringUtils.isEmpty(photo_fm)) {
                val imageList = mutableListOf<ImageItem>()
                val imageItem = ImageItem()
                imageItem.path = photo_fm
                imageList.add(imageItem)
                imagePicker!!.openBrowse(this, imageList, 0)
            }
        }

        // Type 2 has a single slot too, so the album is opened with a picker limited to one image.
        brand_cpgg_layout.setOnClickListener {
            photoType = 2
            ImagePickerUtils(1).openPhotoAlbum(this@BrandPublishActivity, 0, true)
        }
        // Browsing sets photoType to 2 so a returned image list is applied to photo_gg in
        // onActivityResult.
        brand_cpgg_img.setOnClickListener {
            photoType = 2
            if (!StringUtils.isEmpty(photo_gg)) {
                val imageList = mutableListOf<ImageItem>()
                val imageItem = ImageItem()
                imageItem.path = photo_gg
                imageList.add(imageItem)
                imagePicker!!.openBrowse(this@BrandPublishActivity, imageList, 0)
            }
        }

        // Opens the same browse view as brand_cpgg_img. Clearing photo_gg happens only when the
        // browse result is handled as type 2.
        brand_cpgg_delete.setOnClickListener {
            photoType = 2
            if (!StringUtils.isEmpty(photo_gg)) {
                val imageList = mutableListOf<ImageItem>()
                val imageItem = ImageItem()
                imageItem.path = photo_gg
                imageList.add(imageItem)
                imagePicker!!.openBrowse(this@BrandPublishActivity, imageList, 0)
            }
        }

        // Validation and navigation happen in postBrandData; nothing is uploaded at this point.
        publish_publish.setOnClickListener {
            postBrandData()
        }


        //加盟店铺
        imagePicker = ImagePickerUtils(maxImgCount)
        // The adapter gets the same list instance that this activity edits, and setImages is
        // called after each change to refresh the grid.
        adapter_spjm = BrandImagePickerAdapter(this, imageList_spjm, maxImgCount)
        adapter_spjm?.setOnDeleteImageListener(object : BrandImagePickerAdapter.DeleteImageListener {
            override fun setOnDeleteImageListener(item: ImageItem) {
                // Removes every entry whose path matches, so duplicate URLs disappear together.
                imageList_spjm.removeAll { it.path == item.path }
                adapter_spjm?.setImages(imageList_spjm)
            }
        })

        // Tapping the add tile opens the album with the current count; tapping any other tile
        // browses the adapter's images starting at that position.
        adapter_spjm?.setOnItemClickListener(object : BrandImagePickerAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                photoType = 3
                if (position == ImagePickerUtils.IMAGE_ITEM_ADD) {
                    imagePicker!!.openPhotoAlbum(this@BrandPublishActivity, imageList_spjm.size, true)
                } else {
                    imagePicker!!.openBrowse(this@BrandPublishActivity, adapter_spjm!!.images!!, position)
                }
            }
        })
        // Four columns with a divider of 15, the same grid setup used for the second image grid.
        bradn_jmdp_recycler.setLayoutManager(GridLayoutManager(this, 4))
        bradn_jmdp_recycler.setHasFixedSize(true)
        bradn_jmdp_recycler.addItemDecoration(GridDividerItemDecoration(15, 4))
        bradn_jmdp_recycler.setAdapter(adapter_spjm)

        //展示商品
        adapter_zssp = BrandImagePickerAdapter(this, imageList_zssp, maxImgCount)
        // Mirrors the first grid but uses photoType 4 and imageList_zssp.
        adapter_zssp?.setOnItemClickListener(object : BrandImagePickerAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                photoType = 4
                if (position == ImagePickerUtils.IMAGE_ITEM_ADD) {
                    imagePicker!!.openPhotoAlbum(this@BrandPublishActivity, imageList_zssp.size, true)
                } else {
                    imagePicker!!.openBrowse(this@BrandPublishActivity, adapter_zssp!!.images!!, position)
                }
            }
        })

        adapter_zssp?.setOnDeleteImageListener(object : BrandImagePickerAdapter.DeleteImageListener {
            override fun setOnDeleteImageListener(item: ImageItem) {
                // Same path-based removal as the first grid, applied to imageList_zssp.
                imageList_zssp.removeAll { it.path == item.path }
                adapter_zssp?.setImages(imageList_zssp)
            }
        })

        brand_zssp_recycler.setLayoutManager(GridLayoutManager(this, 4))
        brand_zssp_recycler.setHasFixedSize(true)
        brand_zssp_recycler.addItemDecoration(GridDividerItemDecoration(15, 4))
        brand_zssp_recycler.setAdapter(adapter_zssp)
        //所有行业
        ms_right.setOnClickListener {
            // Industries are fetched on every tap and are not cached.
            getAllIndustry()
        }
        //主营项目获取信息
        ms_right1.setOnClickListener {
            // On the first tap, or after an industry change, this only starts the fetch; the
            // dialog opens on a later tap once typeBeanLst is set.
            if (typeBeanLst == null)
                getBrandPublishTypeData()
            else
               showMainProjectDialog()
        }
        //注册时间
        publish_lxr.setOnClickListener {
            // The date dialog writes the chosen date straight into publish_lxr, and postBrandData
            // reads it back from there.
            BaseDialogUtils.showDateDialog(this, publish_lxr, "注册时间")
        }
        // 省份信息
        ms_right12.setOnClickListener {
            // Fetches again when there is no data or the province list is empty; the drawer opens
            // only when data is already present.
            if(brandProvinceBean == null || brandProvinceBean?.province_lists!!.isEmpty()){
                getBrandProvinceData()
            }else{
                drawerLayout.openDrawer(Gravity.RIGHT)
            }
        }
        // A three-column province grid inside the drawer.
        brand_publish_recycler.setLayoutManager(object :GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false){
            override fun canScrollVertically(): Boolean {
                return true
            }
        })
        // The province grid reuses the item layout of the investment, main project and service
        // dialogs.
        provinceAdapter = BrandProvinceAdapter(R.layout.item_industry_new2)
        brand_publish_recycler.addItemDecoration(GridDividerItemDecoration(25,3))
        brand_publish_recycler.setAdapter(provinceAdapter)
        provinceAdapter?.setOnItemClickListener(object: BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Toggles the tapped province's state between 1 and 0; any number may be selected,
                // and the whole grid is redrawn afterwards.
                val provinceListsBean:BrandProvinceBean.ProvinceListsBean = adapter.getItem(position) as BrandProvinceBean.ProvinceListsBean
                if(provinceListsBean.state == 1){
                    provinceListsBean.state = 0
                }else{
                    provinceListsBean.state = 1
                }
                provinceAdapter?.notifyDataSetChanged()

            }
        })

        //确定省份选择
        publish_publish_sure.setOnClickListener {
            // Joins the ids and names of provinces whose state is 1, each followed by a comma; for
            // ids 11 and 12 this gives "11,12," and the trailing comma is cut below.
            var valueStr = StringBuffer()
            var textStr = StringBuffer()
            for (bean in provinceAdapter!!.data){
                if(bean.state == 1){
                    valueStr.append(bean.provinceid.toString()+",")
                    textStr.append(bean.province.toString()+",")
                }
            }
            // When nothing is selected the previous value and label stay, but the drawer still
            // closes.
            if (valueStr.isNotEmpty()) {
                province_value = valueStr.substring(0,valueStr.length-1)
                brand_zsqy.setText(textStr.substring(0,textStr.length-1))
            }
            drawerLayout.closeDrawers()
        }

        //投资金额
        ms_right122.setOnClickListener {
            // Shows the investment choices, or fetches province data first if the investment list
            // is missing.
            showInvestmentDialog()
        }
        //优选服务
        ms_right123.setOnClickListener {
            // Same lazy pattern as main projects: the first tap may only fetch typeBeanLst.
            if(typeBeanLst == null)
                getBrandPublishTypeData()
            else
                showPreferredServiceDialog()
        }

        ms_right1234.setOnClickListener {
            // The first tap fetches the regions and opens the dialog on success; later taps reuse
            // addressData.
            if(addressData == null)
                getAddressData()
            else
               Dialog_select_province_city_area(this,addressData!!.list,"", "", "", SelectClickLisener()).show()

        }
        // Both fetches start at once; each shows or sets its own state and records its
        // subscription in mDisposable.
        getBrandPublishTypeData()
        getBrandProvinceData()
    }

    /**
     * Loads the region tree with the user's id and token, then opens the region dialog as soon as
     * it arrives.
     */
    private fun getAddressData(){
        val userCache = UserCache.getInstance(this)
        // The call runs on the io scheduler, and its results are handled on the main thread where
        // views are touched.
        HttpHandler.api.getPublishAddressData(userCache.userId,userCache.token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<AddressBean>() {
                    override fun onSuccess(value: AddressBean) {
                        dismissLoadingDialog()
                        addressData = value
                        // The dialog is given empty starting names and SelectClickLisener receives
                        // the chosen region.
                        Dialog_select_province_city_area(this@BrandPublishActivity,addressData!!.list,"", "", "", SelectClickLisener()).show()
                    }
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        showLoadingDialog()
                    }
                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * Receives the confirmed region and stores its ids and names in a new addressBean, replacing
     * any earlier choice.
     */
    inner class SelectClickLisener : Dialog_select_province_city_area.OnAffirm2ClickListener {
        @SuppressLint("SetTextI18n")
        override fun onAffirmClick(mCurrentProviceName: String?, mCurrentCityName: String?, mCurrentDistrictName: String?, provinceId: String?, cityId: String?, districtId: String?) {
            addressBean = LeaseDetailsBean.RentInfoBean()
            addressBean?.province_id = provinceId
            addressBean?.province = mCurrentProviceName
            addressBean?.city_id = cityId
            addressBean?.city = mCurrentCityName
            addressBean?.area_id = districtId
            addressBean?.area = mCurrentDistrictName
            // The label joins the three names with no separator, and the same text is shown in
            // brand_publish_address.
            addressBean?.rent_region = mCurrentProviceName+mCurrentCityName+mCurrentDistrictName
            addressBean?.let {
                brand_publish_address.text = it.rent_region
            }
        }
    }

    /**
     * Checks the required fields in a fixed order and stops at the first gap with a toast. It then
     * copies every value into a BrandPublishData and opens the details screen with request code
     * 5631. Nothing is sent to the server here.
     */
    private fun postBrandData(){
        // Both image lists are tested before they are joined, so the substrings below always cut a
        // real trailing comma.
        if (photo_fm.isEmpty()){
            showToast("封面不能为空")
            return
        }
        if (getEdValue(publish_bt).isEmpty()){
            showToast("联系人不能为空")
            return
        }
        if (getEdValue(publish_mj).isEmpty()){
            showToast("联系方式不能为空")
            return

        }
        if (getEdValue(publish_jmbt).isEmpty()){
            showToast("加盟标题不能为空")
            return

        }
        if (imageList_spjm.isEmpty()){
            showToast("店铺图片不能为空")
            return
        }
        // Joins the upload URLs with commas; "a" and "b" give "a,b," and the last comma is removed
        // when cp_pics is set.
        var imageSPJM = StringBuffer()
        for (item in imageList_spjm){
            imageSPJM.append(item.path+",")
        }
        if (photo_gg.isEmpty()){
            showToast("产品广告不能为空")
            return
        }
        if (imageList_zssp.isEmpty()){
            showToast("展示商品不能为空")
            return
        }
        var imageZSSP = StringBuffer()
        for (item in imageList_zssp){
            imageZSSP.append(item.path+",")
        }
        if (getEdValue(publish_lsjy).isEmpty()){
            showToast("品牌名称不能为空")
            return
        }
        if (getTvValue(publish_xqms).isEmpty()){
            showToast("行业不能为空")
            return
        }
        if (getTvValue(brand_zyxm).isEmpty()){
            showToast("主营项目不能为空")
            return
        }
        if (getTvValue(publish_lxr).isEmpty()){
            showToast("注册时间不能为空")
            return
        }
        if (getTvValue(brand_zsqy).isEmpty()){
            showToast("招商区域不能为空")
            return
        }
        if (brand_investment_value.isEmpty()){
            showToast("投资金额不能为空")
            return
        }
        if (getTvValue(brand_yxfw).isEmpty()){
            showToast("优选服务不能为空")
            return
        }
        if (getEdValue(publish_zydsl).isEmpty()){
            showToast("直营店数量不能为空")
            return
        }
        if (getEdValue(publish_jmdsl).isEmpty()){
            showToast("加盟店数量不能为空")
            return
        }
        if (getEdValue(publish_qymc).isEmpty()){
            showToast("企业名称不能为空")
            return
        }
        // Both the label and addressBean are required, because the address ids and names are read
        // from addressBean with !! below.
        if (getTvValue(brand_publish_address).isEmpty() || addressBean == null ){
            showToast("企业地址不能为空")
            return
        }
        if (getEdValue(publish_xxdz).isEmpty()){
            showToast("企业详细地址不能为空")
            return
        }

        // 封面、联系人、联系方式、加盟标题、店铺图片、详情描述、品牌信息
        var brandPublish = BrandPublishData()
        // From here every check has passed, so empty values can only come from the optional
        // fields.
        brandPublish.cp_thumb = photo_fm
        brandPublish.cp_contactor = getEdValue(publish_bt)
        brandPublish.cp_mobile = getEdValue(publish_mj)
        brandPublish.cp_title = getEdValue(publish_jmbt)
        // imageList_spjm is known to be non-empty, so its length is at least 2 and the substring
        // only removes the final comma.
        brandPublish.cp_pics = imageSPJM.substring(0,imageSPJM.length-1)
        brandPublish.cp_goods_ad = photo_gg
        brandPublish.cp_goods_pics = imageZSSP.substring(0,imageZSSP.length-1)
        brandPublish.brand_title = getEdValue(publish_lsjy)
        // The industry id is sent from the field, which may differ from the cached one after an
        // industry was picked.
        brandPublish.industry_id = industryId.toString()
        brandPublish.brand_project = mainproject_value
        brandPublish.brand_createtime = getTvValue(publish_lxr)
        brandPublish.agent_area = province_value
        brandPublish.cp_investment_id = brand_investment_value
        // publish_lxdh is optional and is sent as "0" when left blank.
        if (getEdValue(publish_lxdh).isEmpty()) {
            brandPublish.join_cost = "0"
        }else{
            brandPublish.join_cost = getEdValue(publish_lxdh)
        }

        brandPublish.cp_service = perferredService_value
        brandPublish.cpy_opa_num = getEdValue(publish_zydsl)
        brandPublish.cpy_join_num = getEdValue(publish_jmdsl)
        brandPublish.cpy_name = getEdValue(publish_qymc)
        brandPublish.cpy_address1 = getTvValue(brand_publish_address)
        brandPublish.provinceid = addressBean!!.province_id
        brandPublish.province = addressBean!!.province
        brandPublish.cityid = addressBean!!.city_id
        brandPublish.city = addressBean!!.city
        brandPublish.areaid = addressBean!!.area_id
        brandPublish.area = addressBean!!.area
        brandPublish.cpy_address = getEdValue(publish_xxdz)

        // The details activity returns "ok" under "result" to close this form; see
        // onActivityResult.
        var intent = Intent(this,BrandPublishDetailsActivity::class.java)
        intent.putExtra("data",brandPublish)
        startActivityForResult(intent,5631)
    }

    //投资金额
    private fun showInvestmentDialog(){
        // Fetches province data when the investment list is missing. Otherwise it builds a
        // single-choice dialog, and this tap does not open the dialog after a fetch.
        if(brandProvinceBean == null || brandProvinceBean?.investment_lists!!.isEmpty()){
            getBrandProvinceData()
        }else{
            val dialogContent =layoutInflater.inflate(R.layout.dialog_recycler, null);
            val dialog = BaseDialogUtils.getDialog(this, dialogContent)
            dialogContent.findViewById<TextView>(R.id.dialog_title).text = "选择投资金额"
            val recyclerView = dialogContent.findViewById<RecyclerView>(R.id.dialog_recycler_view)
            recyclerView.setLayoutManager(object : GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false){
                override fun canScrollVertically(): Boolean {
                    return true
                }
            })
            val adapter = BrandInvestmentAdapter(R.layout.item_industry_new2)
            recyclerView.addItemDecoration(GridDividerItemDecoration(25, 3))
            recyclerView.setAdapter(adapter)
            // Holds the item tapped in this dialog instance; it stays null if the user confirms
            // without tapping, and then the previous choice is kept.
            var investmentLists:BrandProvinceBean.InvestmentListsBean? = null
            adapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Only the tapped id is passed to the adapter as checked, so exactly one item
                    // is marked.
                    investmentLists = adapter1.getItem(position) as BrandProvinceBean.InvestmentListsBean
                    investmentLists?.let {
                        adapter.setCheckedValues(it.id)
                    }
                }
            })

            // Pre-marks the item matching the stored brand_investment_value before the dialog is
            // shown.
            adapter.setCheckedValues(brandProvinceBean!!.investment_lists,brand_investment_value)
            dialogContent.findViewById<View>(R.id.case_ljzx).setOnClickListener {
                // Confirming writes the tapped item's id and label, and the dialog closes either
                // way.
                investmentLists?.let {
                    brand_investment_value = it.id
                    publish_tzzj.text = it.investment
                }
                dialog.dismiss()
            }
            dialogContent.findViewById<View>(R.id.delete_img).setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
        }

    }
    //省份信息
    private  fun getBrandProvinceData(){
        // Requests province and investment data with the cached user's id, token and industry; on
        // success the province grid is filled at once.
        HttpHandler.api.getBrandProvinceData(UserCache.getInstance(this).userId,
                UserCache.getInstance(this).token,UserCache.getInstance(this).industryId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object :TaskObserver<BrandProvinceBean>(){

                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        showLoadingDialog()
                    }

                    override fun onSuccess(value: BrandProvinceBean) {
                        dismissLoadingDialog()
                        brandProvinceBean = value
                        // Only the province grid is updated here; the investment list is read
                        // later from brandProvinceBean when its dialog opens.
                        provinceAdapter?.setNewData(brandProvinceBean!!.province_lists)
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    //所有行业
    private fun getAllIndustry(){
        // Fetches all industries and shows them in a four-column dialog. Picking one changes the
        // industry used for the next option fetch.
        HttpHandler.api.getAllAudustryData(UserCache.getInstance(this).userId,
                UserCache.getInstance(this).token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object :TaskObserver<InudstryListBean>(){

                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        showLoadingDialog()
                    }

                    override fun onSuccess(value: InudstryListBean) {
                        dismissLoadingDialog()
                        val dialogContent = LayoutInflater.from(this@BrandPublishActivity).inflate(R.layout.item_recyclerview, null)

                        val dialog = BaseDialogUtils.getDialog(this@BrandPublishActivity, dialogContent)
                        val recycler = dialogContent.findViewById<RecyclerView>(R.id.item_recycler)
                        recycler.setLayoutManager(GridLayoutManager(this@BrandPublishActivity, 4))
                        recycler.addItemDecoration(GridDividerItemDecoration(15, 4))
                        var adapter = BrandIndustryAdapter()
                        recycler.setAdapter(adapter)
                        adapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
                            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                                var listItem = adapter.getItem(position) as InudstryListBean.InudstryListItem

                                // Changing industry clears the chosen main projects and services
                                // and drops typeBeanLst, so the next main project or service tap
                                // fetches options for the new industryId.
                                mainproject_value = ""
                                brand_zyxm.text = mainproject_value
                                perferredService_value = ""
                                brand_yxfw.text = perferredService_value
                                typeBeanLst = null
                                // listItem.id is parsed as an Int, so a non-numeric id would throw
                                // NumberFormatException here.
                                industryId = listItem.id.toInt()
                                publish_xqms.text = listItem.industry_name
                                dialog.dismiss()
                            }
                        })
                        adapter.setNewData(value.list)
                        dialog.show()
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    //主营项目
    private fun showMainProjectDialog(){
        // Builds a multi-choice dialog over typeBeanLst.project_lists; callers open it only when
        // typeBeanLst is non-null.
        val dialogContent =layoutInflater.inflate(R.layout.dialog_recycler, null);
        val dialog = BaseDialogUtils.getDialog(this, dialogContent)
        dialogContent.findViewById<TextView>(R.id.dialog_title).text = "选择主营项目"
        val recyclerView = dialogContent.findViewById<RecyclerView>(R.id.dialog_recycler_view)
        recyclerView.setLayoutManager(object : GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false){
            override fun canScrollVertically(): Boolean {
                return true
            }
        })
        val adapter = PublishMainProjectAdapter(R.layout.item_industry_new2)
        recyclerView.addItemDecoration(GridDividerItemDecoration(25, 3))
        recyclerView.setAdapter(adapter)
        adapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Unchecking always succeeds. Checking first counts the items already at state 1.
                val projectListsBean = adapter1.getItem(position) as BrandPublishTypeBean.ProjectListsBean
                if (projectListsBean.state ==1){
                    projectListsBean.state = 0
                }else{
                    var checkCount = 0
                    for (item in adapter.data){
                        if (item.state == 1) {
                            checkCount++
                        }
                    }
                    // With 5 already checked, tapping a sixth shows the limit toast and returns
                    // before the state changes or the grid is redrawn.
                    if (checkCount >=5){
                        showToast("最多选择5个")
                        return
                    }
                    projectListsBean.state = 1
                }
                adapter1.notifyDataSetChanged()
            }
        })
        // The option beans are shown directly, so their state values persist between openings of
        // the dialog while typeBeanLst is kept.
        adapter.setNewData(typeBeanLst!!.project_lists)
        dialogContent.findViewById<View>(R.id.case_ljzx).setOnClickListener {
            val strBuffer = StringBuffer()
            val strBufferId = StringBuffer()
            if(!adapter.data.isEmpty()){
                for(item in adapter.data){
                    if(item.state == 1){
                        strBuffer.append(item.project_name+",")
                        strBufferId.append(item.id.toString()+",")
                    }
                }
            }
            // When nothing is checked, confirming keeps the previous label and mainproject_value.
            if (!strBuffer.isEmpty()){
                brand_zyxm.setText(strBuffer.substring(0,strBuffer.length-1))
                mainproject_value = strBufferId.substring(0,strBufferId.length-1)
            }
            dialog.dismiss()
        }
        dialogContent.findViewById<View>(R.id.delete_img).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    //优选服务
    private fun showPreferredServiceDialog(){
        // Same multi-choice pattern as the main project dialog, over service_lists, with a limit
        // of 3.
        val dialogContent = layoutInflater.inflate(R.layout.dialog_recycler, null)
        val dialog = BaseDialogUtils.getDialog(this, dialogContent)
        dialogContent.findViewById<TextView>(R.id.dialog_title).text = "选择优选服务"
        val recyclerView = dialogContent.findViewById<RecyclerView>(R.id.dialog_recycler_view)
        // Unlike the other option grids, this one reports that it cannot scroll vertically.
        recyclerView.setLayoutManager(object: GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false){
            override fun canScrollVertically(): Boolean {
                return false
            }
        })
        val adapter2 = PreferredServiceAdapter(R.layout.item_industry_new2)
        recyclerView.addItemDecoration(GridDividerItemDecoration(25, 3))
        recyclerView.setAdapter(adapter2)
        adapter2.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val projectListsBean = adapter1.getItem(position) as BrandPublishTypeBean.ServiceListsBean
                if (projectListsBean.state ==1){
                    projectListsBean.state = 0
                }else{
                    var checkCount = 0
                    for (item in adapter2.data){
                        if (item.state == 1) {
                            checkCount++
                        }
                    }
                    // With 3 already checked, a fourth tap is refused with a toast and nothing
                    // changes.
                    if (checkCount >=3){
                        showToast("最多选择3个")
                        return
                    }
                    projectListsBean.state = 1
                }
                adapter1.notifyDataSetChanged()
            }
        })
        adapter2.setNewData(typeBeanLst!!.service_lists)
        dialogContent.findViewById<View>(R.id.case_ljzx).setOnClickListener {
            val strBuffer = StringBuffer()
            val strBufferId = StringBuffer()
            if(!adapter2.data.isEmpty()){
                for(item in adapter2.data){
                    if(item.state == 1) {
                        strBuffer.append(item.service_name + ",")
                        strBufferId.append(item.id.toString()+",")
                    }
                }
            }
            // Fields are updated only when at least one service is checked, so an empty confirm
            // keeps the previous values.
            if (strBufferId.isNotEmpty()) {
                perferredService_value = strBufferId.substring(0,strBufferId.length-1)
                brand_yxfw.setText(strBuffer.substring(0,strBuffer.length-1))
            }
            dialog.dismiss()
        }
        dialogContent.findViewById<View>(R.id.delete_img).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

//发布品牌页面
    private fun getBrandPublishTypeData(){
        // Loads the main project and service options for the current industryId. No loading dialog
        // is shown and no dialog is opened on success; the fetched value is only stored.
        HttpHandler.api.getBrandPublishTypeData(industryId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object :TaskObserver<BrandPublishTypeBean>(){
                    // The outer class is named because the observer is an anonymous object.
                    override fun onSubscribe(d: Disposable) {
                        this@BrandPublishActivity.mDisposable = d
                    }
                    // After this, ms_right1 and ms_right123 open their dialogs instead of
                    // fetching.
                    override fun onSuccess(value: BrandPublishTypeBean) {
                        typeBeanLst = value
                    }
                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                    }
                })
    }

    /**
     * Handles three kinds of result. An album result starts uploads, a result under request code
     * 1003 replaces or clears the slot chosen by photoType, and a 5631 result from the details
     * screen may close this form.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing Intent, as on a cancelled picker, is ignored for every request code.
        if (data == null) {
            return
        }
        // The album result is read with a safe cast, so a missing or differently typed extra is
        // skipped.
        if (requestCode == ImagePickerUtils.OPEN_PHOTO_ALBUM) {
            val mResultImages:MutableList<ImageItem>? = data.getSerializableExtra("extra_result_items") as? ArrayList<ImageItem>
            mResultImages?.let { it ->
                imageSize = it.size
                // The counters are reset before the loop so uploadFront can tell when the last
                // upload of this batch succeeds.
                currintPos = 0
                for (item in mResultImages) {
                    val compressImageUpload = ImageUtils.compressImageUpload(item.path)
                    // Each file is compressed and then uploaded separately; uploads may finish in
                    // any order, and grid entries are added in the order the responses arrive.
                    uploadFront(compressImageUpload)
                }
            }
        } else if (requestCode == 1003) {
            // The returned list replaces the state of the slot chosen by photoType.
            val images:MutableList<ImageItem>? = data.getSerializableExtra("extra_image_items") as ArrayList<ImageItem>
            images?.let<MutableList<ImageItem>, Unit> {
                when(photoType){
                    // The cover returns to its placeholder only when the returned list is empty;
                    // otherwise the cover is left unchanged.
                    1->{
                        if (it.size == 0) {
                            publish_img.setImageDrawable(getBaseDrawable(R.drawable.lease_bg))
                            publish_no_img_linear.visibility = View.VISIBLE
                            take_photo.visibility = View.GONE
                            photo_fm = ""
                        }
                    }
                    2->{
                        // For type 2 the returned list is not inspected, and the image and
                        // photo_gg are always cleared.
                        brand_cpgg_delete.visibility = View.GONE
                        brand_cpgg_img.visibility = View.GONE
                        brand_cpgg_layout.visibility = View.VISIBLE
                        brand_cpgg_img.setImageDrawable(null)
                        photo_gg = ""
                    }
                    3-> {
                        // The grid list is cleared and refilled from the returned list, keeping
                        // the same list instance the adapter holds.
                        imageList_spjm.clear()
                        imageList_spjm.addAll(it)
                        adapter_spjm?.setImages(imageList_spjm)
                    }
                    4->{
                        imageList_zssp.clear()
                        imageList_zssp.addAll(it)
                        adapter_zssp?.setImages(imageList_zssp)
                    }
                }
            }
        }else if(requestCode  == 5631){
            // The form is finished only when "result" equals "ok"; any other value leaves it open.
            var result = data!!.getStringExtra("result")
            if (result == "ok") { //关闭当前页面
                this@BrandPublishActivity.finish()
            }
        }
    }
    /**
     * Uploads one compressed file as the multipart part "file", along with the user's id and
     * token. A response with status 200 stores the returned URL in the slot chosen by photoType at
     * the moment the response arrives.
     */
    private fun uploadFront(compressImageUpload: String) {
        var userCache = UserCache.getInstance(this)
        showLoadingDialog("上传中...")
        val file = File(compressImageUpload)
        val requestBody = RequestBody.create(MediaType.parse("application/otcet-stream"), file)
        val body = MultipartBody.Part.createFormData("file", file.name, requestBody)
        val description = RequestBody.create(MediaType.parse("multipart/form-data"), "this is file")
        // This request uses HttpUtils.api, which is a different client from the HttpHandler.api
        // used for the form's option data.
        val uploadFileFlowable = HttpUtils.api.uploadFile(userCache.userId.toString(),userCache.token,description,body)
        uploadFileFlowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { bean ->
                    if (bean.status == 200) {
                        // Only successful uploads are counted, so a batch of 3 closes the loading
                        // dialog after the third success.
                        currintPos++
                        val url = bean.data.url
                        val imageItem = ImageItem()
                        imageItem.path = url
                        // Uploaded items carry mimeType "1", which sets them apart from items that
                        // come straight from the picker.
                        imageItem.mimeType = "1"

                        // The compressed cache is cleared after each response, whether the upload
                        // succeeded, was refused or failed.
                        ImageUtils.deleteCacheFile()
                        // Types 1 and 2 overwrite their single URL, and types 3 and 4 append to
                        // their grid.
                        when(photoType){
                            1->{
                                GlideUtils.load(this@BrandPublishActivity, url, publish_img)
                                photo_fm = url
                                publish_no_img_linear.visibility = View.GONE
                                take_photo.visibility = View.VISIBLE
                            }
                            2->{
                                brand_cpgg_delete.visibility = View.VISIBLE
                                brand_cpgg_img.visibility = View.VISIBLE
                                brand_cpgg_layout.visibility = View.GONE
                                GlideUtils.load(this@BrandPublishActivity, url, brand_cpgg_img)
                                photo_gg = url
                            }
                            3->{
                                imageList_spjm.add(imageItem)
                                adapter_spjm?.setImages(imageList_spjm)
                            }
                            4->{
                                imageList_zssp.add(imageItem)
                                adapter_zssp?.setImages(imageList_zssp)
                            }
                        }

                        // The loading dialog shown for each upload is closed only once the success
                        // count equals the batch size.
                        if (currintPos==imageSize)
                            dismissLoadingDialog()
                    } else {
                        // A response with any status other than 200 closes the loading dialog at
                        // once and only writes a log entry; the user gets no toast.
                        dismissLoadingDialog()
                        ImageUtils.deleteCacheFile()
                        LogUtils.d("json::图片上传失败!")
                    }
                }, Consumer { throwable ->
                    dismissLoadingDialog()
                    // On a network or parsing error the cache is cleared and the user is shown a
                    // toast.
                    ImageUtils.deleteCacheFile()
                    ToastUtil.show(this@BrandPublishActivity, "图片上传失败")
                    Log.e("ss", throwable.toString())
                })
    }

}
