/*
 * Lets a personal user (type 1) or an organisation (type 2) fill in a profile and submit it: logo
 * or avatar, company name, industries, service provinces, postal address, introduction,
 * certificate images and grouped project cases. On start, initData loads the pick lists and, for
 * isRevise "1", "2" or "3", the saved profile, then fills the views and the shared selection state
 * (selectIndustry, areaIds, the address fields, logoPath, selImageList, the case rows). Images
 * picked in the album are uploaded one at a time, and only the returned URLs are kept. Cases made
 * in AddCaseActivity come back over EventBus and are grouped by project name. postInfo checks the
 * fields in a fixed order and sends everything in one request; on status 200 it opens
 * AuditingActivity.
 */
package com.zalrerio.cynodex.serviceProvider

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.util.SparseBooleanArray
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lidroid.xutils.util.LogUtils
import com.lzy.imagepicker.bean.ImageItem
import com.cynodex.mvp.demo.data.http.HttpUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.activity.base.LoadingDialogBaseActivity
import com.zalrerio.cynodex.adapter.AreaAdapter
import com.zalrerio.cynodex.adapter.IndustryPerctInfoAdapter
import com.zalrerio.cynodex.adapter.PerfectInfoCaseAdapter
import com.zalrerio.cynodex.bean.PerfectBean
import com.zalrerio.cynodex.bean.PerfectInfoLstBean
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.user_center.dialog.Dialog_select_province_city_district
import com.zalrerio.cynodex.user_center.entity.Entity_province
import com.zalrerio.cynodex.utils.GlideUtils
import com.zalrerio.cynodex.utils.ImagePickerUtils
import com.zalrerio.cynodex.utils.ToastUtil

import de.greenrobot.event.EventBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_perfect_info.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class PerfectInfoActivity : LoadingDialogBaseActivity(){
    private lateinit var imagePicker: ImagePickerUtils  //证照图片选择
    private lateinit var logo_imagePicker: ImagePickerUtils  //LOGO图片选择
    /**
     * Holds at most the one current logo item, rebuilt on each tap so the browser can show the
     * uploaded logo.
     */
    private lateinit var selImageList_logo: MutableList<ImageItem>
    /**
     * Shows the certificate images from selImageList; postInfo reads its images to build the
     * comma-joined certificate path list.
     */
    private lateinit var certificationAdapter: ImagePickerAdapter
    /**
     * Starts empty because postInfo treats an empty mProvince as "no address picked". mProvinceId
     * is lateinit and is assigned alongside it; the city and region fields also start empty.
     */
    private var mProvince: String = ""
    private var mCity: String = ""
    private var mStreet: String = ""
    private lateinit var mProvinceId: String
    private var mCityId: String = ""
    private var mStreetId: String = ""
    private var logoPath: String = ""
    /**
     * Assigned only in the initData success callback when status is 200; the industry drawer's
     * adapter is filled from this list.
     */
    private lateinit var industryLists: List<PerfectBean.DataBean.IndustryListsBean>
    /**
     * Province pick list from the server; showAreaPop loads all of it into a fresh AreaAdapter
     * each time the drawer opens.
     */
    private lateinit var province: List<PerfectBean.DataBean.ProvinceListsBean>
    /**
     * Province data used both to match saved service-area ids in setCompanyInfo and to feed the
     * address dialog in selectArea.
     */
    private lateinit var pcaData: List<Entity_province>
    private lateinit var companyCertArr: List<PerfectBean.DataBean.NewCompanyBean.CompanyCertArrBean>
    private lateinit var companyInfo: PerfectBean.DataBean.NewCompanyBean
    private lateinit var  sp: UserCache
    /**
     * Last list returned by the album or the preview screen in onActivityResult.
     */
    private  var images: List<ImageItem>?=null
    /**
     * Provinces ticked in the area drawer, kept in step with mChecks (adapter position to true);
     * setArea turns it into areaIds.
     */
    private val selectProvince=ArrayList<PerfectBean.DataBean.ProvinceListsBean>()
    /**
     * Chosen industries, at most five. toAddCase passes this list to AddCaseActivity, and postInfo
     * joins its ids; an industry that already has a case cannot be removed.
     */
    private val selectIndustry=ArrayList<PerfectBean.DataBean.IndustryListsBean>()
    private lateinit var selImageList: MutableList<ImageItem>
    private lateinit var areaAdapter: AreaAdapter
    private lateinit var caseAdapter: PerfectInfoCaseAdapter
    /**
     * Rows of cases grouped by project name; postInfo rebuilds it from caseAdapter.data before
     * reading it.
     */
    private var caseBeanList = ArrayList<PerfectInfoLstBean>()
    /**
     * Project names already shown as rows; a case whose name is in this list is appended to the
     * matching row instead of opening a new one.
     */
    private var caseValueList = ArrayList<String>()
    private var imagePaths = ArrayList<String>()
    /**
     * imageSize is the number of images sent for upload and currintPos counts successful
     * certificate uploads; the loading dialog closes when the two are equal.
     */
    private var imageSize=0
    private var currintPos=0
    /**
     * Routes picker and preview results: true means the single logo, false means the certificate
     * grid.
     */
    private  var isLogo=true
    /**
     * The industry drawer's adapter is built only on the first opening, so its checkbox states
     * persist across later openings.
     */
    private  var isFirst=true
    private var isRevise: String="0"//为"1"或"2"时只可查看，不可编辑
    private var type=1//1:个人用户  2:机构企业
    /**
     * Area-drawer checkbox state by adapter position; its size is compared with the adapter's data
     * size to drive the select-all box.
     */
    private var mChecks = SparseBooleanArray()
    private  val maxImgCount = 6               //允许选择图片最大数
    /**
     * Comma-joined province ids of the service area, for example "11,12"; postInfo refuses to
     * submit while it is empty.
     */
    private var areaIds=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_perfect_info)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        sp = UserCache.getInstance(this)
        // A missing extra becomes "" and then "0", so the page is editable by default.
        isRevise=intent.getStringExtra("isRevise") ?: ""
        if ("" == isRevise) {
            isRevise = "0"
        }
        // A missing extra defaults to type 1, the personal layout.
        type=intent.getIntExtra("type",1)
        back.setOnClickListener {
            finish()
        }
        // initView must run before initData, because the load callback writes into selImageList,
        // certificationAdapter and caseAdapter, which initView creates.
        initView()
        initData()
        // Registration lets onEventMainThread receive cases from AddCaseActivity; onDestroy
        // unregisters.
        EventBus.getDefault().register(this)
        // Modes "1" and "2" are view-only: the save, add and next controls are hidden and the text
        // fields stop taking focus.
        if (isRevise == "1" || isRevise == "2") {
            perfect_add.visibility=View.GONE
            perfect_save.visibility=View.GONE
            btn_next.visibility=View.GONE
            edt_addr_detail.isFocusable=false
            edt_desc.isFocusable=false
            iv_logo.isFocusable=false
            edt_companyName.isFocusable=false
            perfect_info_top_linear.visibility=View.GONE
        }
    }
    /**
     * Hides the soft keyboard using the clicked view's window token; every click handler calls
     * this first.
     */
    private fun hidInputFromWinow(v: View) {
        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    /**
     * Loads the pick lists and the saved company, then, for modes 1 to 3, fills the form, the
     * certificate grid, the chosen industries and the grouped cases. The loading dialog is closed
     * in both the success and the error callback. A non-200 status only closes the dialog and
     * leaves the lateinit lists unassigned.
     */
    private fun initData() {
        showLoadingDialog()
        HttpUtils.api.getPerfectData(sp.userId,sp.token,sp.companyID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    dismissLoadingDialog()
                    if (it.status == 200) {
                        province = it.data.province_lists
                        industryLists = it.data.industry_lists
                        pcaData = it.data.pca_data
                        companyInfo = it.data.new_company
                        if (isRevise == "1" || isRevise == "2"||isRevise=="3") {
                                setCompanyInfo(companyInfo)
                                companyCertArr = it.data.new_company.company_cert_arr
                                for (bean in companyCertArr) {
                                    var item=ImageItem()
                                    item.path=bean.url
                                    // The certificate's status is kept in mimeType as text; images
                                    // uploaded from this screen get "1" instead.
                                    item.mimeType=""+bean.status
                                    selImageList.add(item)
                                }
                              if(isRevise == "1" || isRevise == "2"){
                                  // In view-only mode the adapter's limit is set to the number of
                                  // loaded images, and the delete control is hidden.
                                  certificationAdapter.setmaxImgCount(selImageList.size)
                                  delete_perfect_info.visibility=View.GONE
                              }else{
                                  delete_perfect_info.visibility=View.VISIBLE
                              }
                                certificationAdapter.setImages(selImageList)

                            // Turns saved industry ids into names. For example, ids [3, 7]
                            // matching industries "A" and "B" build "A丶B丶", and the last separator
                            // is cut before display.
                            if(it.data.new_company.industry_ids_arr.size>0&&!industryLists.isEmpty()){
                                selectIndustry.clear()
                                val sb = StringBuilder()
                                for (businessBean in it.data.new_company.industry_ids_arr) {
                                    for (bean in industryLists) {
                                        if (businessBean == bean.id) {
                                            // A name is appended only if no selected industry
                                            // already has it, and only then is the bean marked
                                            // checked and added.
                                            if (selectIndustry.none { it.industry_name == bean.industry_name }) {
                                                sb.append(bean.industry_name + "丶")
                                                bean.is_checked=1
                                                selectIndustry.add(bean)
                                            }
                                        }
                                    }
                                }
                                if(sb.isNotEmpty()){
                                    edt_industry.text=sb.substring(0, sb.length - 1)
                                }

                            }
                            // Groups saved cases into rows by project name. Example: cases P1 "X",
                            // P2 "X" and P3 "Y" give two rows, "X" holding P1 and P2 and "Y"
                            // holding P3.
                            if(!it.data.new_company.case_lists_arr.isEmpty()){
                                for (bean in it.data.new_company.case_lists_arr) {
                                    val lst = PerfectInfoLstBean()
                                    val detailBeans = ArrayList<PerfectBean.DataBean.NewCompanyBean.CaseListsArrBean>()
                                    if (caseAdapter.data.isEmpty()) {
                                        detailBeans.add(bean)
                                        lst.project_name = bean.project_name
                                        lst.industry_id = bean.industry_id
                                        lst.list = detailBeans
                                        caseBeanList.add(lst)
                                        caseValueList.add(bean.project_name)
                                        caseAdapter.addData(lst)
                                        caseAdapter.notifyDataSetChanged()
                                    } else {
                                        // A case joins an existing row only when its name is
                                        // already in caseValueList and is non-empty, so a
                                        // case with an empty project name always starts its own
                                        // row.
                                        if (caseValueList.contains(bean.project_name) && bean.project_name.isNotEmpty()) {
                                            for (lstBean in caseAdapter.data) {
                                                if (lstBean.project_name == bean.project_name) {
                                                    lstBean.list.add(bean)
                                                }
                                            }
                                        } else {
                                            detailBeans.add(bean)
                                            lst.project_name = bean.project_name
                                            lst.industry_id = bean.industry_id
                                            lst.list = detailBeans
                                            caseBeanList.add(lst)
                                            caseValueList.add(bean.project_name)
                                            caseAdapter.addData(lst)
                                        }
                                        caseAdapter.notifyDataSetChanged()
                                    }
                                }
                                // Passing the list through a LinkedHashSet removes entries equal
                                // under the bean's equals while keeping their first-seen order.
                                var hs = LinkedHashSet<PerfectBean.DataBean.IndustryListsBean>()
                                hs.addAll(selectIndustry)
                                selectIndustry.clear()
                                selectIndustry.addAll(hs)
                            }



                        }
                    }
                },Consumer{
                    // A network or parse failure closes the dialog, shows a toast and logs the
                    // error; the form stays empty.
                    dismissLoadingDialog()
                    ToastUtil.show(this,"网络链接失败,请稍后重试")
                    Log.e("ss",it.toString())
                })
    }

    /**
     * Rebuilds the saved service area by matching company_services ids against pcaData. For
     * example, "11, 12" is split on commas, each part is trimmed and matched, giving names "A丶B"
     * and areaIds "11,12". Ids with no match are dropped.
     */
    private fun setCompanyInfo(companyInfo: PerfectBean.DataBean.NewCompanyBean) {
        val sb = StringBuilder()
        val sbServices = StringBuilder()
        if (pcaData!!.isNotEmpty()) {
            if (companyInfo.company_services.isNotEmpty()) {
                if (companyInfo.company_services.indexOf(",") > -1) {
                    val company_services = companyInfo.company_services.split(",")
                    for (s in company_services) {
                        for (bean in pcaData) {
                            if (s.trim() == bean.provinceid.trim()) {
                                sb.append(bean.province + "丶")
                                sbServices.append(bean.provinceid + ",")
                            }
                        }
                    }
                } else {
                    for (bean in pcaData) {
                        if (companyInfo.company_services.trim() == bean.provinceid.trim()) {
                            sb.append(bean.province + "丶")
                            sbServices.append(bean.provinceid + ",")
                        }
                    }
                }
                // edt_area and areaIds are set only when at least one id matched; otherwise
                // areaIds stays "" and postInfo stops at the area prompt.
                if (sb.isNotEmpty()) {
                    edt_area.text = sb.substring(0, sb.length - 1)
                    areaIds=sbServices.substring(0, sbServices.length - 1)
                }
            }
        }
        // Province, city and region are joined with no separator, and each id and name pair is
        // stored only when that part is non-empty.
        var sbaddress = StringBuilder()
        if (companyInfo.province.isNotEmpty()) {
            sbaddress.append(companyInfo.province)
            mProvinceId=companyInfo.provinceid
            mProvince=companyInfo.province
        }
        if (companyInfo.city.isNotEmpty()) {
           sbaddress.append(companyInfo.city)
            mCityId=companyInfo.cityid
            mCity=companyInfo.city
        }
        if (companyInfo.region.isNotEmpty()) {
            sbaddress.append(companyInfo.region)
            mStreetId=companyInfo.regionid
            mStreet=companyInfo.region
        }
        select_area.text=sbaddress.toString()
        // The remote logo URL is kept as logoPath, so a later submit can go ahead without
        // uploading the logo again.
        logoPath=companyInfo.company_logo
        GlideUtils.load(this,companyInfo.company_logo,iv_logo)
        edt_companyName.setText(companyInfo.company_name)
        edt_addr_detail.setText(companyInfo.detail_addr)
        edt_desc.setText(companyInfo.company_intro)
}

    /**
     * Wires every click handler and builds the certificate and case lists. For type 1, the
     * company-name and certificate sections are hidden, and the labels read as a personal profile
     * with an avatar.
     */
    private fun initView() {
         logo_imagePicker = ImagePickerUtils(1)
        selImageList_logo= ArrayList()
       if(type==1){
           ll_company.visibility=View.GONE
           ll_certicate.visibility=View.GONE
           detail.text="个人简介："
           logo_text.text="头像"
       }
        //行業
        edt_industry.setOnClickListener {
            hidInputFromWinow(it)
            showIndustryPop()
        }
        //服务区域
        edt_area.setOnClickListener {
            hidInputFromWinow(it)
            showAreaPop()
        }
        //行業确定
        btn_ok_industry_sure.setOnClickListener {
            hidInputFromWinow(it)
            selectIndustry()
        }

        //区域
        select_area.setOnClickListener {
            hidInputFromWinow(it)
            selectArea()
        }
        //完成
        btn_next.setOnClickListener {
            hidInputFromWinow(it)
            postInfo()
        }
        perfect_save.setOnClickListener {
            hidInputFromWinow(it)
            postInfo()
        }
        // Editable modes only. With no logo yet it opens the album for one image; otherwise it
        // opens the browser on the current logo, whose result returns through request code 1003.
        iv_logo.setOnClickListener {
           hidInputFromWinow(it)
           if (isRevise != "1" && isRevise != "2") {
               isLogo=true
               if(logoPath.isEmpty()){
                   logo_imagePicker.openPhotoAlbum(this,1,false)
               }else {
                   selImageList_logo.clear()
                   var item=ImageItem()
                   item.path=logoPath
                   item.mimeType="1"
                   selImageList_logo.add(item)
                   logo_imagePicker.openBrowse(this, selImageList_logo,0)
               }
           }

        }
        // Select-all box. Checking it marks every position and adds every province. Unchecking
        // clears all only when every item was ticked, so that when an item click unticks one
        // province and sets this box to false, the remaining ticks survive because mChecks is then
        // one short of the data size.
        area_qg.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                selectProvince.clear()
                mChecks.clear()
                var index: Int = 0
                for (bean in areaAdapter.data) {
                    mChecks.put(index, true)
                    selectProvince.add(bean)
                    index++
                }
                areaAdapter.setChecked(mChecks)

            } else {
                if (areaAdapter.data.size == mChecks.size()) {
                    selectProvince.clear()
                    mChecks.clear()
                    areaAdapter.setChecked(mChecks)
                }
            }
        }
        //添加案例
        iv_addCase.setOnClickListener {
            toAddCase()
        }
        //区域确定
        btn_ok.setOnClickListener { setArea() }

        initCertificationRecycleView()
        initAddCase()
    }

    /**
     * Requires at least one chosen industry. The new case is not returned as an activity result;
     * it arrives through EventBus in onEventMainThread.
     */
    private fun toAddCase() {
        if(selectIndustry.isEmpty()){
            ToastUtil.show(this,"请先选择行业")
        }else{
            val intent = Intent(this@PerfectInfoActivity, AddCaseActivity::class.java)
            intent.putExtra("industryLists", selectIndustry)
            intent.putExtra("form_type", "0")
            startActivity(intent)
        }
    }

    /**
     * Checks the form in a fixed order: name and logo (type 2) or avatar (type 1), then industry,
     * service area, address, detail address and introduction. The first failure shows a toast and
     * returns. It then joins the case ids and their child industry ids in parallel and submits
     * everything in one request.
     */
    private fun postInfo() {
        val companyName = edt_companyName.text.toString()   //公司名称
        val industry = edt_industry.text.toString()   //行業
        val addr_detail = edt_addr_detail.text.toString()     //详细地址
        val company_intro = edt_desc.text.toString()  //公司简介
        var company_cert_arr=""
        val company_cert_arr_str = StringBuffer()
        // Certificate paths are joined with commas, for example ["u1", "u2"] becomes "u1,u2"; with
        // no images the field is sent as "".
        if (certificationAdapter.images.isNotEmpty()) {
            for (imageItem in certificationAdapter.images) {
                    company_cert_arr_str.append(imageItem.path + ",")
            }
        }
        if (company_cert_arr_str.isNotEmpty()) {
            company_cert_arr = company_cert_arr_str.substring(0, company_cert_arr_str.length - 1)
        }
        if(type==2){
            if (companyName.isEmpty()) {
                ToastUtil.show(this, "请输入公司名称")
                return
            }
            if (logoPath.isEmpty()) {
                ToastUtil.show(this, "请先上传公司LOGO")
                return
            }

        }else{
            if(logoPath.isEmpty()){
                ToastUtil.show(this, "请先上传头像")
                return
            }
        }

        // Both the displayed text and the selected list must be non-empty, which also gives the id
        // builder below at least one trailing comma to strip.
        if (industry.isEmpty() || selectIndustry.isEmpty()) {
            ToastUtil.show(this, "请先选择行业")
            return
        }
        val jsonIndustryIds=StringBuffer()
        for (bean in selectIndustry) {
           jsonIndustryIds.append(bean.id+",")
        }
        LogUtils.d("json::::"+selectIndustry.size)
        val indusryids=jsonIndustryIds.substring(0, jsonIndustryIds.length - 1)
        if (areaIds.isEmpty()) {
            ToastUtil.show(this, "请先选择区域")
            return
        }
        // mProvince is set only by the address dialog or by a saved profile that has a province.
        if (mProvince.isEmpty()) {
            ToastUtil.show(this, "请先选择地址")
            return
        }
        if (addr_detail.isEmpty()) {
            ToastUtil.show(this, "请先填写详细地址")
            return
        }
        if (company_intro.isEmpty()) {
            if(type==2){
                ToastUtil.show(this, "请填写公司简介")
            }else{
                ToastUtil.show(this, "请填写个人简介")
            }

            return
        }
        //保存案例数据
        val case_lst_id_str = StringBuffer()
        val industry_id_arr = StringBuffer()
        // Each row's list is walked in order, so the nth case id and the nth child industry id
        // always refer to the same case.
        caseBeanList.clear()
        caseBeanList.addAll(caseAdapter.data)
        if (caseBeanList.size > 0) {
            for (bean in caseBeanList) {
                for (item in bean.list) {
                    case_lst_id_str.append(item.id + ",")
                    industry_id_arr.append(item.child_industry_id+",")
                }
            }
        }
        var child_industry_id_arr=""
        if (industry_id_arr.isNotEmpty()) {
            child_industry_id_arr=industry_id_arr.substring(0,industry_id_arr.length-1)
        }
        var new_case_id_arr=""
        if (case_lst_id_str.isNotEmpty()) {
            new_case_id_arr= case_lst_id_str.substring(0, case_lst_id_str.length-1)
        }
        LogUtils.d("json:上传案例ID:"+new_case_id_arr+":行业id：："+indusryids.toString()+"行业细分id：："+child_industry_id_arr.toString())
        HttpUtils.api.postInfomation(sp.userId,sp.token,sp.companyID,logoPath,companyName,child_industry_id_arr.toString(),indusryids.toString(),areaIds,mProvinceId,mProvince,mCityId,mCity,mStreetId,mStreet,addr_detail,company_intro,company_cert_arr,"",new_case_id_arr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    dismissLoadingDialog()
                    // Only status 200 moves on to AuditingActivity and closes this screen; any
                    // other status is only logged and the form stays as it is.
                    if(it.status==200){
                        startActivity(Intent(this,AuditingActivity::class.java))
                        finish()
                    }else{
                        LogUtils.d("json::图片上传失败!")
                    }
                },Consumer{
                    dismissLoadingDialog()
                    ToastUtil.show(this,"网络链接失败,请稍后重试")
                    Log.e("ss",it.toString())
                })


    }


    /**
     * The certificate grid holds up to maxImgCount (6) images in five columns. Tapping any cell
     * clears isLogo first, so picker and preview results go to the certificate list. The add cell
     * opens the album; any other cell opens the browser at that position.
     */
    private fun initCertificationRecycleView() {
        imagePicker = ImagePickerUtils(maxImgCount)
        selImageList = ArrayList()
        certificationAdapter = ImagePickerAdapter(this, selImageList, maxImgCount)
        certificationAdapter.setOnItemClickListener(object : ImagePickerAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                isLogo=false
                if (position == ImagePickerUtils.IMAGE_ITEM_ADD) {
                    imagePicker.openPhotoAlbum(this@PerfectInfoActivity,selImageList.size,true)
                } else {
                    imagePicker.openBrowse(this@PerfectInfoActivity,certificationAdapter.images,position)
                }
            }
        })
        var gridLayoutManager: GridLayoutManager = GridLayoutManager(this, 5)
        recycleView_certificate.layoutManager = gridLayoutManager
        recycleView_certificate.setHasFixedSize(true)
        recycleView_certificate.adapter = certificationAdapter
    }

    /**
     * Joins the ticked provinces into display text and an id list. For example, provinces A (11)
     * and B (12) give "A丶B" and "11,12". With nothing ticked it shows a toast and leaves the
     * drawer open and areaIds unchanged.
     */
    private fun setArea() {
        val sb = StringBuilder()
        //服务ID
        val sbService = StringBuilder()
        for (bean in selectProvince) {
            sb.append(bean.province + "丶")
            sbService.append(bean.provinceid + ",")
        }
        if (sb.isEmpty()) {
            ToastUtil.show(this, "请选择服务区域")
            return
        }
        drawerLayout.closeDrawers()
        edt_area.setText(sb.substring(0, sb.length - 1))
        areaIds=sbService.substring(0,sbService.length-1)
    }
    /**
     * Opens the province, city and district dialog only in editable modes; the choice comes back
     * through SelectClickLisener.
     */
    private fun selectArea() {
        if (isRevise != "1" && isRevise != "2") {

            val areaDialog = Dialog_select_province_city_district(this,pcaData, "", "", "", SelectClickLisener())
            areaDialog.show()
        }

    }

    /**
     * Writes the chosen industry names into the field. With no selection the field keeps its old
     * text, but the drawer closes either way.
     */
    private fun selectIndustry() {
        val sbindustry = StringBuilder()
        for (bean in selectIndustry) {
                sbindustry.append(bean.industry_name+"丶")
        }
        if (sbindustry.isNotEmpty()) {
            edt_industry.setText(sbindustry.substring(0, sbindustry.length-1))
        }
        drawerLayout.closeDrawers()
    }

    /**
     * Receives the dialog's choice and stores all six names and ids, which postInfo sends. Each
     * value is asserted non-null with !!.
     */
    inner class SelectClickLisener : Dialog_select_province_city_district.OnAffirm2ClickListener {
        @SuppressLint("SetTextI18n")
        override fun onAffirmClick(mCurrentProviceName: String?, mCurrentCityName: String?, mCurrentDistrictName: String?, provinceId: String?, cityId: String?, districtId: String?) {
            LogUtils.d("json:::" + mCurrentProviceName)
            mProvinceId=provinceId!!
            mCityId=cityId!!
            mStreetId=districtId!!
            this@PerfectInfoActivity.mProvince = mCurrentProviceName!!
            this@PerfectInfoActivity.mCity = mCurrentCityName!!
            this@PerfectInfoActivity.mStreet = mCurrentDistrictName!!
            select_area.text = mCurrentProviceName + mCurrentCityName + mCurrentDistrictName
        }
    }

    /**
     * Passes isRevise to the case adapter.
     */
    private fun initAddCase() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.setAutoMeasureEnabled(true)
        recycleView_addCase.layoutManager = linearLayoutManager
        caseAdapter = PerfectInfoCaseAdapter()
        caseAdapter.setIsRevise(isRevise)
        recycleView_addCase.adapter = caseAdapter
    }


    /**
     * Editable modes only. Each opening clears selectProvince and mChecks and builds a new adapter
     * with every province, so earlier ticks are not shown again. areaIds keeps its old value until
     * btn_ok calls setArea.
     */
    private fun showAreaPop() {
        if (isRevise != "1" && isRevise != "2") {
            selectProvince.clear()
            mChecks.clear()
            area_qg.isChecked = false
            drawerLayout.openDrawer(Gravity.RIGHT)
            ll_industry.visibility = View.GONE
            ll_area.visibility = View.VISIBLE
            recycleView_area.layoutManager = GridLayoutManager(this, 3)
            areaAdapter = AreaAdapter()
            recycleView_area.adapter = areaAdapter
            areaAdapter.addData(province!!)
            areaAdapter.setChecked(mChecks)
            areaAdapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                val id = view.id
                if (id == R.id
                                .cb_province) {
                    val cb: CheckBox = view as CheckBox
                    val provinceBean: PerfectBean.DataBean.ProvinceListsBean = adapter.getItem(position) as PerfectBean.DataBean.ProvinceListsBean
                    // Ticking a province adds it and sets the select-all box once every position
                    // is ticked; unticking removes it and clears the select-all box.
                    if (cb.isChecked) {
                        mChecks.put(position, true)
                        selectProvince.add(provinceBean)
                        area_qg.isChecked = mChecks.size() == areaAdapter.data.size
                    } else {
                        mChecks.delete(position)
                        selectProvince.remove(provinceBean)
                        area_qg.isChecked = false
                    }

                }
            })
        }

    }


    /**
     * Receives a case posted from AddCaseActivity on the main thread. If a row already has its
     * project name, the case is appended there; otherwise a new row is added. Here, unlike the
     * grouping in initData, an empty project name can also join an existing row.
     */
    fun onEventMainThread(data: PerfectBean.DataBean.NewCompanyBean.CaseListsArrBean) {
        val lst = PerfectInfoLstBean()
        val detailBeans = ArrayList<PerfectBean.DataBean.NewCompanyBean.CaseListsArrBean>()
        if (caseAdapter.data.isEmpty()) {
            detailBeans.add(data)
            lst.project_name = data.project_name
            lst.industry_id= data.industry_id
            lst.list = detailBeans
            caseBeanList.add(lst)
            caseValueList.add(data.project_name)
            caseAdapter.addData(lst)
            caseAdapter.notifyDataSetChanged()
        } else {
            if(caseValueList.contains(data.project_name)){
                for (bean in caseAdapter.data) {
                    if(bean.project_name==data.project_name){
                        bean.list.add(data)
                    }
                }
            caseAdapter.notifyDataSetChanged()
            } else{
                detailBeans.add(data)
                lst.industry_id= data.industry_id
                lst.project_name = data.project_name
                lst.list = detailBeans
                caseBeanList.add(lst)
                caseValueList.add(data.project_name)
                caseAdapter.addData(lst)
                caseAdapter.notifyDataSetChanged()
            }

        }

    }
    
    /**
     * Opens the industry half of the drawer. The adapter and its listener are set up once
     * (isFirst), so the checkbox states and selectIndustry stay in step across openings.
     */
    private fun showIndustryPop() {
        drawerLayout.openDrawer(Gravity.RIGHT)
        ll_industry.visibility = View.VISIBLE
        ll_area.visibility = View.GONE
        if(isFirst){
            isFirst=false
            recycleView_select_industry.layoutManager = GridLayoutManager(this, 3)
            var adapter= IndustryPerctInfoAdapter();
            adapter.setIsRevise(isRevise)
            recycleView_select_industry.adapter = adapter
            adapter.addData(industryLists)

            adapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                val id = view.id
                 if(isRevise != "1" && isRevise != "2"){
                    if (id == R.id.cb_province) {
                        val cb: CheckBox = view as CheckBox
                       if(isRevise != "1" && isRevise != "2"){
                           val industryBean = adapter.getItem(position) as PerfectBean.DataBean.IndustryListsBean
                           if (cb.isChecked) {
                               selectIndustry.add(industryBean)
                           } else {

                               // An industry can be unticked only when no case row has its id as
                               // industry_id; otherwise the box is re-ticked and the selection
                               // stays.
                               if(caseAdapter.data.isEmpty()){
                                   selectIndustry.remove(industryBean)
                               }else{
                                   for(bean in caseAdapter.data){
                                       if(bean.industry_id==industryBean.id){
                                           ToastUtil.show(this,"当前行业已有案例存在，不支持删除")
                                           cb.isChecked=true
                                           return@OnItemChildClickListener
                                       }
                                   }
                                   selectIndustry.remove(industryBean)
                               }

                           }
                           // A sixth pick goes over the limit of five, so that box is unticked and
                           // the industry is removed again.
                           if (selectIndustry.size > 5) {
                               ToastUtil.show(this, "最多只能选择5个行业")
                               cb.isChecked = false
                               selectIndustry.remove(industryBean)
                               return@OnItemChildClickListener
                           }
                       }else{
                           cb.isFocusable=false
                           cb.isClickable=false
                           cb.isFocusableInTouchMode=false
                       }


                    }
                }

            })
        }

    }



    /**
     * Album results upload each picked image; imageSize and currintPos are reset first so the
     * loading dialog closes after the last certificate upload. Request 1003 is the preview
     * returning the images kept after deletion. For the logo, an empty list clears logoPath and
     * restores the add icon. For certificates, the list replaces selImageList.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(data!=null){
                if (requestCode == ImagePickerUtils.OPEN_PHOTO_ALBUM) {
                    // 选择图片
                    images = data?.getSerializableExtra("extra_result_items") as? ArrayList<ImageItem>
                    if(images!=null){
                        imageSize=images!!.size
                        currintPos=0
                        for (item in images!!) {
                            uploadFront(item)
                        }
                    }
                } else if (requestCode == 1003) {
                    // 图片预览返回
                    images = data?.getSerializableExtra("extra_image_items") as ArrayList<ImageItem>
                    if(images!=null){
                        if(images!!.size>0){
                            if(!isLogo){
                                delete_perfect_info.visibility=View.VISIBLE
                                selImageList.clear()
                                selImageList.addAll(images!!)
                                certificationAdapter.setImages(selImageList)
                            }

                        }else {
                            if(isLogo){
                                logoPath=""
                                iv_logo.setImageDrawable(resources.getDrawable(R.drawable.btn_add))
                                delete_perfect_info.visibility=View.GONE
                            }else {
                                selImageList.clear()
                                selImageList.addAll(images!!)
                                certificationAdapter.setImages(selImageList)
                            }

                        }
                    }
            }

        }



    }

    private fun getPath(uri: Uri): String {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = managedQuery(uri, projection, null, null, null)
        val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        cursor.moveToFirst()
        return cursor.getString(column_index)
    }
    /**
     * Sends one image as the multipart part "file" along with a fixed text part. On success the
     * returned URL becomes the logo or is added to the certificate list. For certificates the
     * dialog closes only when currintPos reaches imageSize, for example after the third of three
     * uploads. Any failure closes the dialog at once, shows a toast and hides the delete control.
     */
    private fun uploadFront(path: ImageItem) {
            showLoadingDialog("上传中...")
            val statementFile = File(path.path)
            val requestFile = RequestBody.create(MediaType.parse("application/otcet-stream"), statementFile)
            val body = MultipartBody.Part.createFormData("file", statementFile.name, requestFile)
            val datakey = RequestBody.create(MediaType.parse("multipart/form-data"), "this is file")
            HttpUtils.api.uploadFile(sp.userId.toString(),sp.token,datakey, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        if(it.status==200){
                            if (isLogo) {
                                logoPath=it.data.url
                                delete_perfect_info.visibility=View.VISIBLE
                                GlideUtils.load(this, logoPath,iv_logo)
                                dismissLoadingDialog()
                            } else {
                                currintPos++
                                var url=it.data.url
                                var item=ImageItem()
                                item.path=url
                                item.mimeType="1"
                                selImageList.add(item)
                                certificationAdapter.setImages(selImageList)
                                if(currintPos==imageSize){
                                    dismissLoadingDialog()
                                }
                            }
                        }else{
                            dismissLoadingDialog()
                            ToastUtil.show(this, "图片上传失败")
                            delete_perfect_info.visibility=View.GONE
                            LogUtils.d("json::图片上传失败!")
                        }
                    },Consumer{
                        dismissLoadingDialog()
                        ToastUtil.show(this, "图片上传失败")
                        delete_perfect_info.visibility=View.GONE
                        Log.e("ss",it.toString())
                    })
    }

    private fun zoomBitmap(bitmap: Bitmap, w: Int, h: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val matrix = Matrix()
        val scaleWidht = w.toFloat() / width
        val scaleHeight = h.toFloat() / height
        matrix.postScale(scaleWidht, scaleHeight)
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }

    /**
     * Balances the EventBus registration made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
