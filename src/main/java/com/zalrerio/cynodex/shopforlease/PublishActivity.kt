/*
 * Lets the user fill in and submit a shop-for-lease listing, either a new one or an existing
 * listing passed in for editing. onCreate reads the listing into detailsInfo and wires the form in
 * initUi. getCheckedItemData then loads the sort, type and unit option lists and either fills the
 * form from the listing or seeds default values. detailsInfo is the shared record: the picker
 * dialogs and onActivityResult write into it, and the publish button checks it together with the
 * text fields before postData sends everything.
 */
package com.zalrerio.cynodex.shopforlease

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.mivadex.ImageDetailActivity
import com.lzy.imagepicker.bean.ImageItem
import com.net.BaseBean
import com.net.DisposableUtil
import com.net.TaskObserver
import com.ta.utdid2.android.utils.StringUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.TitleBarBaseActivity
import com.zalrerio.cynodex.bean.CaseNewDetailsBean
import com.zalrerio.cynodex.http.HttpHandler
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.shopforlease.adapter.PublishSortAdapter
import com.zalrerio.cynodex.shopforlease.adapter.PublishTypeAdapter
import com.zalrerio.cynodex.shopforlease.adapter.PublishUnitAdapter
import com.zalrerio.cynodex.shopforlease.bean.LeaseDetailsBean
import com.zalrerio.cynodex.shopforlease.bean.PublishCheckedItem
import com.zalrerio.cynodex.utils.AnimShakeUtil
import com.zalrerio.cynodex.utils.BaseDialogUtils
import com.zalrerio.cynodex.utils.GlideUtils
import com.zalrerio.cynodex.utils.RegexUtils
import com.zalrerio.cynodex.utils.ViewUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_publish.*

class PublishActivity:TitleBarBaseActivity() {
    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_publish
    }

    override fun initTitleBar(): Boolean {
        return true
    }

    // detailsInfo must be set before initUi and getCheckedItemData, because their listeners and
    // callbacks dereference it with !!. The title bar's back button leads to the same confirmation
    // dialog as onBackPressed.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        leftButton.setOnClickListener{
            showBackDialog()
        }
        setTitleText("商铺出租")
        // The caller must pass a RentInfoBean under "data". For a new listing, its id is expected
        // to be empty.
        detailsInfo = intent.getSerializableExtra("data") as LeaseDetailsBean.RentInfoBean
        initUi()
        getCheckedItemData()
    }

    // Disposing the pending request stops its observer from touching dialogs or views after the
    // screen is gone. Both requests write to mDisposable, so only the most recent subscription is
    // disposed here.
    override fun onDestroy() {
        super.onDestroy()
        DisposableUtil.dispose(mDisposable)
    }

    // These codes tell onActivityResult which child screen returned: image picker, address picker
    // or description editor.
    val REQUEST_CODE_PHOTO = 55
    val REQUEST_CODE_ADDRESS = 56
    val REQUEST_CODE_DESC = 57
    // Holds the same paths as checkedPic, as ImageItems. This list is passed to the picker and the
    // previewer, and the publish check tests it for emptiness.
    private var pic_list: MutableList<ImageItem> = ArrayList()
    private var checkedPic = ""//多张图片以，隔开
    // Set in onSubscribe by both getCheckedItemData and postData, so it always refers to the
    // latest request.
    private var mDisposable: Disposable? = null
    private var detailsInfo:LeaseDetailsBean.RentInfoBean? = null
    // Stays null until getCheckedItemData succeeds. While it is null, the sort, unit and type
    // buttons fetch the options again instead of opening their dialog.
    private var itemData:PublishCheckedItem? = null

    // Runs the request on the io scheduler and handles the result on the main thread. The loading
    // dialog opens on subscribe and closes on both success and failure.
    private fun getCheckedItemData(){
        val userCache = UserCache.getInstance(this)
        HttpHandler.api
                .getPublishCheckedItemData(userCache.userId, userCache.token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object :TaskObserver<PublishCheckedItem>(){

                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        showLoadingDialog()
                    }

                    override fun onSuccess(value: PublishCheckedItem) {
                        dismissLoadingDialog()
                        itemData = value
                        //详情页编辑进入
                        if (detailsInfo != null && !StringUtils.isEmpty(detailsInfo!!.id)){
                            setEditData()
                            return
                        }
                        // New listing: each default is entry 0 of its option list, so every list
                        // must contain at least one entry. The transfer flag defaults to the
                        // "不可空转" string, with the checkboxes set to match.
                        detailsInfo!!.id = ""
                        //默认数据
                        detailsInfo!!.rent_sort = value.rent_sort[0].sort
                        detailsInfo!!.sort = value.rent_sort[0].id
                        publish_fl.text = value.rent_sort[0].sort

                        detailsInfo!!.rent_type = value.rent_type[0].type
                        detailsInfo!!.type = value.rent_type[0].id

                        detailsInfo!!.rent_unit = value.rent_unit[0]
                        publish_zjlx.text = value.rent_unit[0]

                        detailsInfo!!.rent_change_money = ""
                        detailsInfo!!.emptyshop = "不可空转"
                        publish_kykz.isChecked = false
                        publish_bkkz.isChecked = true

                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    // Only registers listeners. Picked values go into detailsInfo or the text fields, and the
    // publish button reads them back later.
    private fun initUi() {
        publish_img.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // The preview opens only when images are present. Each path becomes a
                // CasePicsArrBean with status 0, and viewing starts at position 0 with empty case
                // and merchant ids.
                if (pic_list.isEmpty()){
                    return
                }
                val list: ArrayList<CaseNewDetailsBean.CaseBean.CasePicsArrBean> = ArrayList()
                val intent = Intent(this@PublishActivity, ImageDetailActivity::class.java)
                for (i in pic_list.indices){
                    val bean = CaseNewDetailsBean.CaseBean.CasePicsArrBean()
                    bean.url = pic_list[i].path
                    bean.status = 0
                    list.add(bean)
                }
                intent.putExtra("list", list)
                intent.putExtra("position", 0)
                intent.putExtra("case_id","")
                intent.putExtra("merchant_id","")
                intent.putExtra("isNoShow",true)
                startActivity(intent)
            }
        })

        // The empty-state area and the camera button both open the picker with the current list,
        // so images already chosen are shown there. The picker's answer returns under
        // REQUEST_CODE_PHOTO. The cast holds because pic_list is created as an ArrayList.
        publish_no_img_linear.setOnClickListener{
            startActivityForResult(Intent(this, PublishCheckedImgActivity::class.java)
                    .putExtra("pic_list", pic_list as ArrayList<ImageItem>), REQUEST_CODE_PHOTO)
        }
        take_photo.setOnClickListener {
            startActivityForResult(Intent(this, PublishCheckedImgActivity::class.java)
                    .putExtra("pic_list", pic_list as ArrayList<ImageItem>), REQUEST_CODE_PHOTO)
        }

        //分类
        publish_fl.setOnClickListener {
            if (itemData == null){
                getCheckedItemData()
                return@setOnClickListener
            }
            showSortDialog()
        }

        //可以空转
        publish_kykz.setOnCheckedChangeListener { _, p1 ->
            if (p1) {
                publish_kykz.isChecked = true
                publish_bkkz.isChecked = false
                detailsInfo!!.emptyshop = "可以空转"
            }else{
                publish_kykz.isChecked = false
                publish_bkkz.isChecked = true
                detailsInfo!!.emptyshop = "不可空转"
            }
        }

        //不可空转
        publish_bkkz.setOnCheckedChangeListener { _, p1 ->
            if (p1) {
                publish_kykz.isChecked = false
                publish_bkkz.isChecked = true
                detailsInfo!!.emptyshop = "不可空转"
            }else{
                publish_kykz.isChecked = true
                publish_bkkz.isChecked = false
                detailsInfo!!.emptyshop = "可以空转"
            }
        }

        //租金类型
        publish_zjlx.setOnClickListener {
            if (itemData == null){
                getCheckedItemData()
                return@setOnClickListener
            }
            showUnitDialog()
        }

        //位置
        publish_wz.setOnClickListener {
            startActivityForResult(Intent(this, PublishAddressActivity::class.java), REQUEST_CODE_ADDRESS)
        }

        //商铺类型
        publish_splx.setOnClickListener {
            if (itemData == null){
                getCheckedItemData()
                return@setOnClickListener
            }
            showTypeDialog()
        }

        //商铺详情
        publish_xqms.setOnClickListener {
            // Passes the current description so the editor opens with it. The edited text returns
            // under "desc".
            startActivityForResult(Intent(this, PublishDescActivity::class.java).putExtra("desc",detailsInfo!!.rent_content),REQUEST_CODE_DESC)
        }

        //发布
        publish_publish.setOnClickListener {
                if (pic_list.isEmpty()) {
                    showToast("请上传图片")
                    return@setOnClickListener
                }
            //商铺标题
                if (StringUtils.isEmpty(ViewUtils.getEdValue(publish_bt)) || ViewUtils.getEdValue(publish_bt).length < 6 || ViewUtils.getEdValue(publish_bt).length > 32) {
                    AnimShakeUtil.shake(publish_bt)
                showToast("6-30个汉字或字母，不能填电话")
                    return@setOnClickListener
                }
            if (RegexUtils.isMobilePhoneNumber(ViewUtils.getEdValue(publish_bt))) {
                AnimShakeUtil.shake(publish_bt)
                showToast("不能只填写电话")
                return@setOnClickListener
            }
            if (RegexUtils.isNumPassWord(ViewUtils.getEdValue(publish_bt))) {
                AnimShakeUtil.shake(publish_bt)
                showToast("不能只是数字")
                return@setOnClickListener
            }

            //面积
            if (StringUtils.isEmpty(ViewUtils.getEdValue(publish_mj))){
                AnimShakeUtil.shake(publish_mj)
                showToast("面积不能为空")
                return@setOnClickListener
            }
            //分类
            if (StringUtils.isEmpty(detailsInfo!!.sort)){
                AnimShakeUtil.shake(publish_fl)
                showToast("商铺分类不能为空")
                return@setOnClickListener
            }
            // Sort id 2 additionally requires a transfer fee and a transfer type. parseInt throws
            // if sort is not numeric.
            if (Integer.parseInt(detailsInfo!!.sort) == 2) {
                if (StringUtils.isEmpty(ViewUtils.getEdValue(publish_zrf))){
                    showToast("转让费不能为空")
                    AnimShakeUtil.shake(publish_zrf)
                    return@setOnClickListener
                }
                //转让类型
                if (StringUtils.isEmpty(detailsInfo!!.emptyshop)){
                    showToast("转让类型不能为空")
                    return@setOnClickListener
                }
            }
            //位置
            if (StringUtils.isEmpty(ViewUtils.getTvValue(publish_wz))){
                AnimShakeUtil.shake(publish_wz)
                showToast("位置不能为空")
                return@setOnClickListener
            }
            //类型
            if (StringUtils.isEmpty(detailsInfo!!.type)){
                AnimShakeUtil.shake(publish_splx)
                showToast("商铺类型不能为空")
                return@setOnClickListener
            }
            //描述
            if (StringUtils.isEmpty(ViewUtils.getTvValue(publish_xqms))){
                AnimShakeUtil.shake(publish_xqms)
                showToast("详情描述不能为空")
                return@setOnClickListener
            }

            //联系人
            if (StringUtils.isEmpty(ViewUtils.getEdValue(publish_lxr)) || ViewUtils.getEdValue(publish_lxr).length  <2){
                AnimShakeUtil.shake(publish_lxr)
                showToast("联系人至少2字")
                return@setOnClickListener
            }

            //联系方式
            if (StringUtils.isEmpty(ViewUtils.getEdValue(publish_lxdh)) || !RegexUtils.isMobilePhoneNumber(ViewUtils.getEdValue(publish_lxdh))){
                AnimShakeUtil.shake(publish_lxdh)
                showToast("请输入正确的联系方式")
                return@setOnClickListener
            }

            //上传详情
            postData()

        }
    }

    // Text fields are read at the moment of sending, and everything else comes from detailsInfo.
    // The id is empty for a new listing and set when editing. Images go as the comma-joined
    // checkedPic string.
    private fun postData() {
        val userCache = UserCache.getInstance(this)
        HttpHandler.api
                .postPublishData(userCache.userId,userCache.token,
                        detailsInfo!!.id,ViewUtils.getEdValue(publish_bt),ViewUtils.getEdValue(publish_mj),
                        detailsInfo!!.sort,ViewUtils.getEdValue(publish_zj),detailsInfo!!.rent_region,
                        detailsInfo!!.type,detailsInfo!!.rent_content,
                        ViewUtils.getEdValue(publish_lsjy),ViewUtils.getEdValue(publish_lxr),
                        ViewUtils.getEdValue(publish_lxdh),userCache.industryId,checkedPic,
                        ViewUtils.getEdValue(publish_zrf), detailsInfo!!.emptyshop,
                        detailsInfo!!.province_id,detailsInfo!!.city_id,detailsInfo!!.area_id,detailsInfo!!.town_id,detailsInfo!!.rent_unit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<BaseBean>(){
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        showLoadingDialog()
                    }

                    override fun onSuccess(value: BaseBean) {
                        dismissLoadingDialog()
                        // For any other status, the loading dialog closes and the screen stays
                        // open with no message.
                        if (value.status == 200) {
                            // On status 200 the caller gets RESULT_OK with data="publish" and
                            // this screen closes.
                            setResult(RESULT_OK,Intent().putExtra("data","publish"))
                            finish()
                        }
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    override fun onBackPressed() {
       showBackDialog()
    }

    // "确定" dismisses the dialog and finishes without setting a result. The cancel button only
    // dismisses it.
    private fun showBackDialog() {
        val view = LayoutInflater.from(this@PublishActivity).inflate(R.layout.dialog_twobtn_cancel, null)
        val dialog = BaseDialogUtils.getDialog(this@PublishActivity, view)
        view.findViewById<TextView>(R.id.dialog_message).text = "信息尚未发布，确认离开吗？"
        dialog.findViewById<TextView>(R.id.sure).text = "确定"
        dialog.findViewById<View>(R.id.cancel)!!.setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.sure)!!.setOnClickListener { dialog.dismiss();finish() }
        dialog.show()
    }

    // A null data intent, such as a child screen closed without returning one, is ignored for
    // every request code. The unbraced if covers the whole if/else-if chain below.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null)
        if (requestCode == REQUEST_CODE_PHOTO){
            val stringExtra = data.getStringExtra("pic_str")
            // pic_str is a comma-separated list of paths. checkedPic is replaced by it, and
            // pic_list is rebuilt from the new paths. For example,
            // "a.jpg,b.jpg" adds 2 items and shows "您已上传2张图片".
            if (stringExtra.isNotEmpty()){
                publish_has_img_linear.visibility = View.VISIBLE
                publish_no_img_linear.visibility = View.GONE
                checkedPic = stringExtra
                pic_list.clear()
               if (stringExtra.indexOf(",") > -1){
                val split = stringExtra.split(",")
                publish_img_num.text = "您已上传" + split.size + "张图片"
                split.forEach {
                    val imageItem = ImageItem()
                        imageItem.path = it
                        pic_list.add(imageItem)
                    }
                   // The preview shows the last path in the list; with "a.jpg,b.jpg" it shows
                   // b.jpg.
                   GlideUtils.load(this@PublishActivity,pic_list[split.size - 1].path,  publish_img)
                }else{
                   val imageItem = ImageItem()
                   imageItem.path = stringExtra
                   pic_list.add(imageItem)

                   // In the single-path branch the count shown is pic_list.size.
                   publish_img_num.text = "您已上传" + pic_list.size + "张图片"
                   GlideUtils.load(this@PublishActivity,stringExtra,  publish_img)
               }

            }
        }else if (requestCode == REQUEST_CODE_ADDRESS){
            // Copies the region names and their province, city, area and town ids. postData sends
            // the ids, and the region text fills the location field.
            val addressData = data.getSerializableExtra("address_data") as LeaseDetailsBean.RentInfoBean
            if (addressData != null){

                detailsInfo!!.province = addressData.province
                detailsInfo!!.province_id = addressData.province_id
                detailsInfo!!.city = addressData.city
                detailsInfo!!.city_id = addressData.city_id
                detailsInfo!!.area = addressData.area
                detailsInfo!!.area_id = addressData.area_id
                detailsInfo!!.town = addressData.town
                detailsInfo!!.town_id = addressData.town_id
                detailsInfo!!.rent_region = addressData.rent_region
                publish_wz.text = detailsInfo!!.rent_region
            }
        }else if (requestCode == REQUEST_CODE_DESC){
            // The text view is set first and then read back, so rent_content always matches what
            // is displayed.
            publish_xqms.text = data.getStringExtra("desc")
            detailsInfo!!.rent_content = ViewUtils.getTvValue(publish_xqms)
        }
    }

    // Opens a bottom sheet listing the unit strings. setCheckedId receives the current unit along
    // with the list, which lets the adapter mark the selection. A tap stores the string in
    // detailsInfo and in the label, and the dialog closes whether or not an item was read.
    private fun showUnitDialog(){
        val view: View = layoutInflater.inflate(R.layout.dialog_recyclerview, null)
        val dialog = BaseDialogUtils.getTopOrBottomDialog(this@PublishActivity, view, Gravity.BOTTOM)
        view.findViewById<TextView>(R.id.dialog_sure).text = "租金类型"
        view.findViewById<View>(R.id.title_layout).visibility = View.GONE
        val recyclerView: RecyclerView = view.findViewById(R.id.dialog_recycler)
        recyclerView.layoutManager = LinearLayoutManager(this@PublishActivity)
        val unitAdapter = PublishUnitAdapter(R.layout.item_textview)
        recyclerView.adapter = unitAdapter
        val rent_unit = detailsInfo!!.rent_unit
        val itemData = itemData!!.rent_unit
        unitAdapter.setCheckedId(rent_unit, itemData)
        unitAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, v: View, i: Int) {
                val bean = adapter.getItem(i) as String
                if (bean != null) {
                    detailsInfo!!.rent_unit = bean
                    publish_zjlx.text = bean
                    unitAdapter.setCheckedId(bean)
                }
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    // The current sort id and the option list go to the adapter so it can mark the selection.
    // Choosing id 2 shows the transfer section, refilled from the stored fee and emptyshop; any
    // other id hides it. Both the name (rent_sort) and the id (sort) are stored.
    private fun showSortDialog() {
        val view: View = layoutInflater.inflate(R.layout.dialog_recyclerview, null)
        val dialog = BaseDialogUtils.getTopOrBottomDialog(this@PublishActivity, view, Gravity.BOTTOM)
        view.findViewById<TextView>(R.id.dialog_sure).text = "商铺分类"
        view.findViewById<View>(R.id.title_layout).visibility = View.GONE
        val recyclerView: RecyclerView = view.findViewById(R.id.dialog_recycler)
        recyclerView.layoutManager = LinearLayoutManager(this@PublishActivity)
        val sortAdapter = PublishSortAdapter(R.layout.item_textview)
        recyclerView.adapter = sortAdapter
        val sort = detailsInfo!!.sort
        val itemData = itemData!!.rent_sort
        sortAdapter.setCheckedId(sort, itemData)
        sortAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, v: View, i: Int) {
                val bean = adapter.getItem(i) as PublishCheckedItem.RentSortBean
                if (bean != null) {
                    if(Integer.parseInt(bean.id) == 2){
                        publish_zf_layout.visibility = View.VISIBLE
                        publish_zrf.setText(detailsInfo!!.rent_change_money)
                        if (detailsInfo!!.emptyshop == "不可空转"){
                            publish_kykz.isChecked = false
                            publish_bkkz.isChecked = true
                        }else{
                            publish_kykz.isChecked = true
                            publish_bkkz.isChecked = false
                        }
                    }else{
                        publish_zf_layout.visibility = View.GONE
                    }

                    detailsInfo!!.rent_sort = bean.sort
                    detailsInfo!!.sort = bean.id
                    publish_fl.text = bean.sort
                    sortAdapter.setCheckedId(bean.id)
                }

                dialog.dismiss()
            }
        })
        dialog.show()
    }

    // Works like the sort dialog: the name goes into rent_type and the id into type. The id is
    // what the publish check and postData use.
    private fun showTypeDialog() {
        val view: View = layoutInflater.inflate(R.layout.dialog_recyclerview, null)
        val dialog = BaseDialogUtils.getTopOrBottomDialog(this@PublishActivity, view, Gravity.BOTTOM)
        view.findViewById<TextView>(R.id.dialog_sure).text = "商铺分类"
        view.findViewById<View>(R.id.title_layout).visibility = View.GONE
        val recyclerView: RecyclerView = view.findViewById(R.id.dialog_recycler)
        recyclerView.layoutManager = LinearLayoutManager(this@PublishActivity)
        val typeAdapter = PublishTypeAdapter(R.layout.item_textview)
        recyclerView.adapter = typeAdapter
        val type = detailsInfo!!.type
        val itemData = itemData!!.rent_type
        typeAdapter.setCheckedId(type, itemData)
        typeAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, v: View, i: Int) {
                val bean = adapter.getItem(i) as PublishCheckedItem.RentTypeBean
                if (bean != null) {
                    detailsInfo!!.rent_type = bean.type
                    detailsInfo!!.type = bean.id
                    publish_splx.text = bean.type
                    typeAdapter.setCheckedId(bean.id)
                }
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    // Fills the form from the listing being edited. It runs only after itemData is set, because
    // the sort label lookup needs the option lists.
    private fun setEditData() {
        if (detailsInfo!!.rent_pics.isNotEmpty()){
            publish_has_img_linear.visibility = View.VISIBLE
            publish_no_img_linear.visibility = View.GONE
            GlideUtils.load(this@PublishActivity,detailsInfo!!.rent_pics[detailsInfo!!.rent_pics.size - 1],
                    publish_img)
            publish_img_num.text = "您已上传" + detailsInfo!!.rent_pics.size + "张图片"
            val sb = StringBuffer()
            // Rebuilds pic_list and the comma-joined checkedPic. For ["a","b"], sb becomes "a,b,"
            // and the trailing comma is cut off, giving "a,b". This requires rent_pics to be
            // non-empty, which the enclosing check ensures.
            detailsInfo!!.rent_pics.forEach {
                val imageItem = ImageItem()
                imageItem.path = it
                sb.append(it + ",")
                pic_list.add(imageItem)
            }
            checkedPic = sb.substring(0, sb.length - 1)
        }else{
            publish_has_img_linear.visibility = View.GONE
            publish_no_img_linear.visibility = View.VISIBLE
        }
        //标题
        publish_bt.setText(detailsInfo!!.rent_title)
        //面积
        publish_mj.setText(  detailsInfo!!.rent_area)
        //分类
        if (itemData != null && itemData!!.rent_sort.isNotEmpty()){
            itemData!!.rent_sort.forEach {bean ->
                val itemId = bean.id
                if (itemId == detailsInfo!!.rent_sort){
                    publish_fl.text = detailsInfo!!.sort
                }
            }
        }
        // The detail carries the sort id in rent_sort and its name in sort. sort takes the id, as
        // the publish check and postData read it.
        detailsInfo!!.sort = detailsInfo!!.rent_sort
        //转让费
        if (detailsInfo!!.rent_sort.toInt() == 2){
            publish_zf_layout.visibility = View.VISIBLE
            publish_zrf.setText(detailsInfo!!.rent_change_money)
            if (detailsInfo!!.emptyshop == "不可空转"){
                publish_kykz.isChecked = false
                publish_bkkz.isChecked = true
            }else{
                publish_kykz.isChecked = true
                publish_bkkz.isChecked = false
            }
        }else{
            publish_zf_layout.visibility = View.GONE
        }

        // The remaining fields are copied as stored. The unit, region and type labels show the
        // stored names, while their ids stay in detailsInfo.
        publish_zj.setText(detailsInfo!!.rent_money)
        //租金类型
        publish_zjlx.text = detailsInfo!!.rent_unit
        //位置
        publish_wz.text = detailsInfo!!.rent_region
        // 类型
        publish_splx.text = detailsInfo!!.rent_type
        //详情
        publish_xqms.text = detailsInfo!!.rent_content
        //历史
        publish_lsjy.setText(detailsInfo!!.rent_history)
        //联系人
        publish_lxr.setText(detailsInfo!!.rent_contactor)
        //联系方式
        publish_lxdh.setText(detailsInfo!!.rent_mobile)
    }
}
