/*
 * Lets a service provider add a case: choose a child industry, upload case images, fill in text
 * fields and submit. onCreate reads form_type and the industry list from the intent, then initView
 * wires the buttons and two grids, one for child industries and one for images. Images picked in
 * the album come back through onActivityResult and each goes to uploadFront. Every upload that
 * succeeds adds its returned URL to selImageList, which certificationAdapter displays. addCase
 * then joins those URLs, sends the case and posts the new case bean on EventBus. child_id must be
 * set by a child tap before submitting, and isloading blocks repeated submits.
 */
package com.zalrerio.cynodex.serviceProvider

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lidroid.xutils.util.LogUtils
import com.lzy.imagepicker.bean.ImageItem
import com.cynodex.mvp.demo.data.http.HttpUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.activity.base.LoadingDialogBaseActivity
import com.zalrerio.cynodex.adapter.ChildIndustryAdapter
import com.zalrerio.cynodex.adapter.IndustryAdapter
import com.zalrerio.cynodex.bean.PerfectBean
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.utils.ImagePickerUtils
import com.zalrerio.cynodex.utils.ToastUtil
import com.zalrerio.cynodex.widget.AddCaseIndustryDialog

import de.greenrobot.event.EventBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileInputStream
import java.io.IOException

import kotlinx.android.synthetic.main.activity_add_case.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class AddCaseActivity : LoadingDialogBaseActivity() {

    /**
     * Copied from the intent; its first entry is the default parent industry shown on open.
     */
    private var industryLists=mutableListOf<PerfectBean.DataBean.IndustryListsBean>()
    private lateinit var industryDialog: AddCaseIndustryDialog
    private var selectIndustryAdapter: IndustryAdapter? = null
    private lateinit var industryAdapter: ChildIndustryAdapter
    /**
     * Empty means no child industry is chosen; addCase refuses to submit until a child item is
     * tapped.
     */
    private var child_id = ""
    /**
     * When equal to "1", a successful submit sets a result before finishing.
     */
    private var formType = ""

    private lateinit var certificationAdapter: ImagePickerAdapter
    private lateinit var imagePicker: ImagePickerUtils
    private lateinit var selImageList: MutableList<ImageItem>
    private var images: MutableList<ImageItem>? = null //选中的图片集合
    private val maxImgCount = 15               //允许选择图片最大数

    /**
     * imageSize is the size of the current album batch and currintPos counts its successful
     * uploads; the loading dialog closes when they match, e.g. after the third success of a batch
     * of 3.
     */
    private var imageSize = 0
    private var currintPos = 0
    /**
     * Set when a submit starts; cleared only on failure, so a successful submit keeps blocking
     * until finish.
     */
    private var isloading=false

    private lateinit var sp: UserCache
    private lateinit var name:String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_case)
        sp = UserCache.getInstance(this)
        // Both extras are read without defaults, so the launching intent must carry form_type and
        // a serializable industryLists list.
        formType = intent.getStringExtra("form_type")
        var industries=intent.getSerializableExtra("industryLists") as MutableList<PerfectBean.DataBean.IndustryListsBean>
        if(!industries.isEmpty()){
            industryLists.addAll(industries)
        }
        initView()

    }

    private fun initView(){
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

        btn_ok_industry.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                addCase()
            }

        })

        ll_selectIndustry.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
               // Shows the child grid again, since picking a child hides it.
               recycleView_industry.visibility = View.VISIBLE
                showIndustryDialog()
            }
        })
        // Uses the same addCase as btn_ok_industry; the isloading check keeps the two from sending
        // duplicates.
        case_add.setOnClickListener({
            addCase()
        }
        )
        initIndustryRecycleView()
        initCertificationRecycleView()
    }

    // 初始化行业
    private fun initIndustryRecycleView() {
        recycleView_industry.layoutManager = GridLayoutManager(this,4)
        industryAdapter= ChildIndustryAdapter()
        recycleView_industry.adapter=industryAdapter
        // Tapping a child stores its id and name, shows its name as the label and hides the grid.
        industryAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                var item = adapter!!.getItem(position) as PerfectBean.DataBean.IndustryListsBean.ChildIndustryBean
                tv_industry.text=item.industry_name
                name=item.industry_name
                child_id=item.id
                recycleView_industry.visibility=View.GONE
            }

        })
        // Shows the first parent's children but leaves child_id empty, so the user still has to
        // tap a child.
        if(!industryLists.isEmpty()){
            tv_industry.text=industryLists[0].industry_name
            industryAdapter.setNewData(industryLists[0].child_industry)
        }
    }
    private fun showIndustryDialog() {
        industryDialog = AddCaseIndustryDialog(this,industryLists)
        industryDialog.show()
    }
    //行业改变时调用
    fun setIndustry(data: List<PerfectBean.DataBean.IndustryListsBean.ChildIndustryBean>, name:String, groupId: String){
        industryAdapter.setNewData(data)
        child_id = ""
        tv_industry.setText(name)
        industryAdapter.notifyDataSetChanged()
    }

    /**
     * Checks run in order: busy, no child industry, empty title, no images. Each failed check
     * shows a toast and returns before any request is sent.
     */
    private fun addCase() {
        if (isloading){
            return
        }
        if(child_id.isEmpty()){
            ToastUtil.show(this,"请选择子行业")
            return
        }
        sp.getCompanyID()
        var title=et_name.text.toString()
        var addr=et_addr.text.toString()
        var area=et_area.text.toString()
        var price=et_price.text.toString()
        var explain=et_explain.text.toString()
        if (title.isEmpty()){
            ToastUtil.show(this,"请输入标题")
            return
        }
        // Joins image paths with a trailing comma and then drops the last character, e.g. "a" and
        // "b" give "a,b," then "a,b". The empty check before it keeps substring from getting a
        // negative end.
        val str = StringBuffer()
        for(path in certificationAdapter.images){
           str.append(path.path+",")
        }
        if (str.isEmpty()){
            ToastUtil.show(this,"请上传案例图片")
            return
        }
        var img_path= str.substring(0,str.length-1)
        LogUtils.d("json:::::::::::::::::::::::::::::::细分id"+child_id)
        isloading=true
        showLoadingDialog()
        // trim strips leading and trailing characters at or below a space from the joined paths.
        HttpUtils.api.addCase(sp.getToken()!!, sp.getCompanyID()!!, child_id, title,
                addr, img_path.trim { it <= ' ' },sp.getUserId(),area,price,explain)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({data ->
                    dismissLoadingDialog()
                    // Builds the case bean from the response and the current industry label so
                    // listeners on EventBus can show the new case without reloading.
                    if (data.status==200){
                        var case=PerfectBean.DataBean.NewCompanyBean.CaseListsArrBean()
                        case.id=data.data.id
                        case.case_status="1"
                        case.project_name = tv_industry.text.toString()
                        case.case_logo=data.data.first_pic
                        case.child_industry_id=child_id
                        case.industry_id = data.data.industry_id
                        EventBus.getDefault().post(case)
                        // The result code is 0 and the intent has no extras; the caller can only
                        // tell that a case was added.
                        if (formType.length>0&&formType.equals("1")){
                            val intent = Intent()
                           setResult(0, intent)
                        }
                        finish()
                    }else{
                        // Clearing isloading here lets the user retry after a failed response.
                        isloading=false
                        ToastUtil.show(this,"添加案例失败")
                        LogUtils.d("json::图片上传失败!")
                    }

                },{throwable ->
                        isloading=false
                        // Network or parsing errors also clear isloading and show the throwable's
                        // message.
                        dismissLoadingDialog()
                        ToastUtil.show(this,throwable.message)
                        Log.e("ss",throwable.toString())
                })


    }


    //-----------------------案例图片start---------------------
    private fun initCertificationRecycleView() {
        // Caps the selection at maxImgCount, 15 images.
        imagePicker = ImagePickerUtils(maxImgCount)
        selImageList = ArrayList<ImageItem>()
        certificationAdapter = ImagePickerAdapter(this, selImageList, maxImgCount)
        certificationAdapter.setOnItemClickListener(object : ImagePickerAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The add tile opens the album and passes how many images are already selected;
                // any other tile opens the browse screen at that position.
                if (position == ImagePickerUtils.IMAGE_ITEM_ADD) {
                    imagePicker.openPhotoAlbum(this@AddCaseActivity, selImageList.size,true)
                } else {
                    imagePicker.openBrowse(this@AddCaseActivity, certificationAdapter.images, position)
                }
            }
        })
        // Five images per row.
        val layoutManager = GridLayoutManager(this, 5)

        recycleView.layoutManager = layoutManager
        recycleView.setHasFixedSize(true)
        recycleView.adapter = certificationAdapter
    }

    /**
     * 隐藏软键盘
     * @param view
     */
    private  fun hidInputFromWinow( view: View) {
        //隐藏输入法键盘
        val m = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard for the window that holds the given view.
        m.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /* * 打开相册之后的回调  */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null intent, e.g. a cancelled picker, leaves the list unchanged.
        if (data != null) {
            when (requestCode) {
                ImagePickerUtils.OPEN_PHOTO_ALBUM -> {
                    // The safe cast yields null for a missing or different extra, and then nothing
                    // is uploaded.
                    images = data.getSerializableExtra("extra_result_items") as? ArrayList<ImageItem>
                    //上传图片并添加到适配器
                    images?.apply {
                       imageSize=size
                       currintPos=0
                        // All uploads start at once, so URLs are appended in the order responses
                        // arrive, not the order picked.
                        for (item in this){
                            uploadFront(item)
                        }
                    }
                }
                // Result from the browse screen; the returned list replaces the whole selection so
                // deletions made there take effect.
                1003 -> {
                    //根据返回的数据判断，是否是删除按钮，需要更新整个图片集合
                    images = data.getSerializableExtra("extra_image_items") as ArrayList<ImageItem>
                    selImageList.clear()
                    selImageList.addAll(images!!)
                    certificationAdapter.setImages(selImageList)
                }
            }
        }
    }



    @Suppress("DEPRECATION")
    private fun getPath(uri: Uri?): String {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        // Reads the DATA column of the first row the URI returns, which holds the image's file
        // path.
        val cursor = managedQuery(uri, projection, null, null, null)
        val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        cursor.moveToFirst()
        return cursor.getString(column_index)
    }

    //获取文件大小
    @Throws(IOException::class)
    private fun getFileSize(file: File): Long {
        // Uses available() on a fresh stream as the size; a missing file is created empty and 0 is
        // returned.
        var size: Long = 0
        if (file.exists()) {
            val fis1 = FileInputStream(file)
            size = fis1.available().toLong()
        } else {
            file.createNewFile()
            LogUtils.d("获取文件大小不存在!")
        }
        return size
    }
    /**
     * Uploads one picked file and, on success, appends the server URL as a new ImageItem with
     * mimeType "1". A failed response or error closes the loading dialog and does not advance
     * currintPos.
     */
    private fun uploadFront(path: ImageItem){
        showLoadingDialog("上传中...")

        val front = File(path.path)

        // Streams the file as the body of the "file" form part, under its own file name.
        val requestBody =  RequestBody.create(MediaType.parse("application/otcet-stream"), front)
        val imgPart = MultipartBody.Part.createFormData("file", front.name, requestBody);
        // Fixed text part sent with each upload.
        val datakey =  RequestBody.create(MediaType.parse("multipart/form-data"),"this is file");

        HttpUtils.api
                .uploadFile(sp.getUserId().toString(),sp.getToken()!!,datakey,imgPart)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    if (data.status==200){
                        currintPos+=1
                        var path=data.data.url
                        var image=ImageItem()
                        image.path = path
                        image.mimeType="1"
                        selImageList.add(image)
                        certificationAdapter.setImages(selImageList)
                        if (currintPos==imageSize){
                            dismissLoadingDialog()
                        }
                    }else{
                        dismissLoadingDialog()
                        LogUtils.d("json::图片上传失败!")
                    }

                },{throwable ->
                        dismissLoadingDialog()
                        ToastUtil.show(this,"图片上传失败")
                        Log.e("ss",throwable.toString())
                })

    }
    /**
     * Scales a bitmap to w by h with separate x and y factors, e.g. 200x100 to 100x100 gives 0.5
     * and 1.0, with filtering on.
     */
    private  fun zoomBitmap( bitmap:Bitmap,  w:Int,  h:Int):Bitmap {
         var width= bitmap.getWidth();
        var  height= bitmap.getHeight();
        val matrix = Matrix();
        var  scaleWidht= w.toFloat() / width;
        var  scaleHeight= h.toFloat() / height;
        matrix.postScale(scaleWidht, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

}
