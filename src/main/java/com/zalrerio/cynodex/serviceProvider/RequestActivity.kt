/*
 * Collects identity details for a person or a company, uploads two document photos, and submits
 * them as one service-provider request. onCreate reads state, type and isRevise from the launching
 * intent, initView wires every listener and sets labels for the type, and for state 2 or 3
 * initData fetches the saved record, which setView copies into the form. Tapping an empty image
 * slot sets isfront and opens the album. onActivityResult passes the picked image to uploadFront
 * or uploadBack, which store the server URL in frontImg or backImg. doRequest validates the
 * fields, sends them with both URLs, and on success opens AuditingActivity or PerfectInfoActivity
 * depending on isRevise.
 */
package com.zalrerio.cynodex.serviceProvider

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.lidroid.xutils.util.LogUtils
import com.lzy.imagepicker.bean.ImageItem
import com.cynodex.mvp.demo.data.http.HttpUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.activity.base.LoadingDialogBaseActivity
import com.zalrerio.cynodex.bean.Data3
import com.zalrerio.cynodex.bean.RequestInfo
import com.zalrerio.cynodex.bean.UploadBean
import com.zalrerio.cynodex.bean.requestBean
import com.zalrerio.cynodex.home_page.popup_window.PopupWindow_calendar
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.user_center.service_join.dialog_popup.PopupWindow_date
import com.zalrerio.cynodex.utils.GlideUtils
import com.zalrerio.cynodex.utils.ImagePickerUtils
import com.zalrerio.cynodex.utils.RegexUtils
import com.zalrerio.cynodex.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class RequestActivity : LoadingDialogBaseActivity() {
    /**
     * Comes from the intent's "state" extra, default 0. A value of 2 or 3 loads the saved record.
     * A value of 3 also makes the form read-only and hides the delete icons and the submit button.
     */
    private var state: Int = 0
    /**
     * Tells onActivityResult which slot the next picker or browse result belongs to. Every front
     * or back tap sets it before opening a screen.
     */
    private var isfront: Boolean = true
    /**
     * An empty string means the front slot has no image; otherwise it holds an uploaded or loaded
     * URL. Emptiness decides whether a tap opens the album or the browser, and doRequest refuses
     * to submit while it is empty.
     */
    private var frontImg: String = ""
    /**
     * Same role as frontImg for the back slot, but doRequest sends it as it is, empty or not.
     */
    private var backImg: String = ""
    private var type: Int = 1   //1不是企业  2是企业
    private lateinit var imagePicker: ImagePickerUtils
    private var images: List<ImageItem>? = null
    /**
     * A scratch list that is cleared and refilled with one item each time a slot is opened for
     * browsing.
     */
    private lateinit var selImageList: MutableList<ImageItem>
    private val maxImgCount = 1               //允许选择图片最大数
    private lateinit var sp: UserCache
    private lateinit var popTime: PopupWindow_date
    /**
     * Empty for a new request. setView sets it to the loaded record's id, and doRequest passes it
     * as the last argument of the request call.
     */
    private var re_userId: String = ""
    /**
     * Only "1" or "2" change the success path, sending the user to AuditingActivity instead of
     * PerfectInfoActivity.
     */
    private var isRevise: String? = "0"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both image URLs start empty, so each slot opens the album until an upload or the loaded
        // record fills it.
        frontImg = ""
        backImg = ""
        setContentView(R.layout.activity_request)
        state = intent.getIntExtra("state", 0)
        // The intent decides the starting labels; initView reads this value when it sets up the
        // form.
        type = intent.getIntExtra("type", 1)   //1不是企业  2是企业
        isRevise = intent.getStringExtra("isRevise")
        // A missing or empty extra becomes "0", so later comparisons never meet null.
        if (isRevise == null || "" == isRevise) {
            isRevise = "0"
        }
        initView()
        // sp must be assigned before initData, which reads sp.userId and sp.token at once. The
        // click handlers read it later as well.
        sp = UserCache.getInstance(this)
        // initView runs first, so setView's labels and visibility changes override the defaults
        // that initView set from type.
        if (state == 2 || state == 3) {
            initData()
        }
    }

    /**
     * 清空页面数据
     */
    private fun setEntityView() {
        // Clears the three text fields and both image slots, putting each slot back to its add
        // placeholder. The company-only fields et_time, et_office and et_money are left unchanged.
        findViewById<EditText>(R.id.et_name).setText(null)
        findViewById<EditText>(R.id.et_id).setText(null)
        findViewById<EditText>(R.id.et_phone).setText(null)
        frontImg = ""
        findViewById<ImageView>(R.id.iv_front).setVisibility(View.GONE)
        findViewById<ImageView>(R.id.front_delete).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.ll_card_front).setVisibility(View.VISIBLE)
        backImg = ""
        findViewById<ImageView>(R.id.iv_back).setVisibility(View.GONE)
        findViewById<ImageView>(R.id.back_delete).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.ll_card_back).setVisibility(View.VISIBLE)

    }


    private fun initData() {
        // When status is not 200 nothing happens, and the form stays as initView left it.
        HttpUtils.api.getRequestData(sp.userId, sp.token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<requestBean> { bean ->
                    if (bean.status == 200) {
                        setView(bean.data)
                    }
                }, Consumer<Throwable> { throwable ->
                    ToastUtil.show(this@RequestActivity, "网络请求失败")
                    // On a network failure the user sees a toast and the error is logged; no retry
                    // follows.
                    Log.e("sss", throwable.toString())
                })
    }

    /**
     * Fills the form from the saved record. data, new_company, its id and both card URLs must be
     * non-null, or the !! operators throw a NullPointerException. The type choice row is hidden so
     * a loaded record cannot switch between person and company.
     */
    private fun setView(data: Data3?) {
        findViewById<LinearLayout>(R.id.ll_type).setVisibility(View.GONE)
        val new_company = data!!.new_company
        re_userId = new_company!!.id!!
        findViewById<EditText>(R.id.et_name).setText(new_company.company_real_name)
        findViewById<EditText>(R.id.et_id).setText(new_company.id_card_num)
        findViewById<EditText>(R.id.et_phone).setText(new_company.telephone)
        // Both URLs are stored, so taps on the images open the browser and doRequest's front check
        // passes without a new upload.
        frontImg = new_company.id_card_front!!
        backImg = new_company.id_card_back!!
        findViewById<LinearLayout>(R.id.ll_card_front).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.ll_card_back).setVisibility(View.GONE)
        GlideUtils.load(this, new_company.id_card_front, findViewById<ImageView>(R.id.iv_front))
        GlideUtils.load(this, new_company.id_card_back, findViewById<ImageView>(R.id.iv_back))
        // In read-only state 3 the delete icons stay hidden, so the loaded images cannot be
        // removed.
        if (state != 3) {
            findViewById<ImageView>(R.id.front_delete).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.back_delete).setVisibility(View.VISIBLE)
        }
        // A company_type of "2" uses the same company labels and field block that type 2 shows in
        // initView.
        if (new_company.company_type == "2") {
            findViewById<TextView>(R.id.tv_name).text = "法人名称："
            findViewById<TextView>(R.id.tv_front).text = "营业执照："
            findViewById<TextView>(R.id.tv_back).text = "法人身份证正面："
            findViewById<LinearLayout>(R.id.ll_company).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.et_time).text = new_company.estab_time
            findViewById<EditText>(R.id.et_office).setText(new_company.register_authority)
            findViewById<EditText>(R.id.et_money).setText(new_company.register_money)
        } else {
            findViewById<TextView>(R.id.tv_name).text = "真实姓名："
            findViewById<TextView>(R.id.tv_front).text = "身份证正面："
            findViewById<TextView>(R.id.tv_back).text = "身份证反面："
            findViewById<LinearLayout>(R.id.ll_company).setVisibility(View.GONE)
        }
        // Read-only view: the header and submit button are hidden, and every input is disabled and
        // made unfocusable.
        if (state == 3) {
            findViewById<LinearLayout>(R.id.ll_top).setVisibility(View.GONE)
            findViewById<Button>(R.id.btn_next).setVisibility(View.GONE)
            findViewById<EditText>(R.id.et_name).setEnabled(false)
            findViewById<EditText>(R.id.et_name).setFocusable(false)
            findViewById<EditText>(R.id.et_id).setEnabled(false)
            findViewById<EditText>(R.id.et_phone).setEnabled(false)
            findViewById<EditText>(R.id.et_office).setEnabled(false)
            findViewById<EditText>(R.id.et_money).setEnabled(false)
            findViewById<EditText>(R.id.et_id).setFocusable(false)
            findViewById<EditText>(R.id.et_phone).setFocusable(false)
            findViewById<EditText>(R.id.et_office).setFocusable(false)
            findViewById<EditText>(R.id.et_money).setFocusable(false)
            findViewById<TextView>(R.id.et_time).setClickable(false)
        }
    }

    /**
     * Creates the picker with a limit of maxImgCount (1), wires every listener, and finally sets
     * the labels for the starting type.
     */
    private fun initView() {
        imagePicker = ImagePickerUtils(maxImgCount)
        selImageList = ArrayList()
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        //日期选择
        findViewById<TextView>(R.id.et_time).setOnClickListener {
            dateSelect()
        }
        //正面添加
        findViewById<ImageView>(R.id.front_add).setOnClickListener {
            // Hides the soft keyboard before the album screen opens.
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(findViewById<ImageView>(R.id.front_add).windowToken, 0)
            isfront = true
            // A slot that already holds a URL ignores this tap; the user must delete the image
            // first.
            if (frontImg.length == 0) {
                imagePicker.openPhotoAlbum(this, 1, false)
            }
        }
        //正面查看
        findViewById<ImageView>(R.id.iv_front).setOnClickListener{
            // With an image present, the tap opens the browser on a one-item list. Without one, it
            // behaves like the add button.
            if (frontImg!!.length > 0) {
                isfront = true
                selImageList!!.clear()
                var imageItem: ImageItem = ImageItem()
                imageItem.path = frontImg
                imageItem.mimeType = "1"
                selImageList!!.add(imageItem)
                // If onActivityResult later receives an empty list under request code 1003, it
                // clears the slot that isfront points to, which is set here.
                imagePicker.openBrowse(this, selImageList, 0)

            } else{
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(findViewById<ImageView>(R.id.front_add).windowToken, 0)
                isfront = true
                if (frontImg.length == 0) {
                    imagePicker.openPhotoAlbum(this, 1, false)
                }
            }
        }

        //反面添加
        findViewById<ImageView>(R.id.back_add).setOnClickListener {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(findViewById<ImageView>(R.id.back_add).windowToken, 0)
            // false routes the next album result to uploadBack.
            isfront = false
            if (backImg.length == 0) {
                imagePicker.openPhotoAlbum(this, 1, false)
            }
        }
        //反面查看
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            if (backImg!!.length > 0) {
                isfront = false
                selImageList!!.clear()
                var imageItem: ImageItem = ImageItem()
                imageItem.path = backImg
                imageItem.mimeType = "1"
                selImageList!!.add(imageItem)
                imagePicker.openBrowse(this, selImageList, 0)

            } else{
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(findViewById<ImageView>(R.id.back_add).windowToken, 0)
                isfront = false
                if (backImg.length == 0) {
                    imagePicker.openPhotoAlbum(this, 1, false)
                }
            }
        }
        findViewById<Button>(R.id.btn_next).setOnClickListener {
            doRequest()
        }
        // Checking either radio button switches type, relabels the fields and clears entered data
        // through setEntityView, so details typed for one type never carry over to the other.
        findViewById<RadioButton>(R.id.rb_person).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    type = 1
                    findViewById<TextView>(R.id.tv_name).text = "真实姓名："
                    findViewById<TextView>(R.id.tv_front).text = "身份证正面："
                    findViewById<TextView>(R.id.tv_back).text = "身份证反面："
                    findViewById<LinearLayout>(R.id.ll_company).setVisibility(View.GONE)
                    setEntityView()
                }
            }
        })
        findViewById<RadioButton>(R.id.rb_company).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    type = 2
                    findViewById<TextView>(R.id.tv_name).text = "法人名称："
                    findViewById<TextView>(R.id.tv_front).text = "营业执照："
                    findViewById<TextView>(R.id.tv_back).text = "法人身份证正面："
                    findViewById<LinearLayout>(R.id.ll_company).setVisibility(View.VISIBLE)
                    setEntityView()
                }
            }
        })
        // This second listener on et_time replaces the one set earlier, so taps open the
        // year-month popup in selectTime.
        findViewById<TextView>(R.id.et_time).setOnClickListener {
            selectTime()
        }
        // Deleting only clears the local URL and restores the placeholder; the server is not
        // contacted.
        findViewById<ImageView>(R.id.front_delete).setOnClickListener {
            frontImg = ""
            findViewById<ImageView>(R.id.iv_front).setVisibility(View.GONE)
            findViewById<ImageView>(R.id.front_delete).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ll_card_front).setVisibility(View.VISIBLE)
        }
        findViewById<ImageView>(R.id.back_delete).setOnClickListener {
            backImg = ""
            findViewById<ImageView>(R.id.iv_back).setVisibility(View.GONE)
            findViewById<ImageView>(R.id.back_delete).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ll_card_back).setVisibility(View.VISIBLE)
        }
        // type 1 shows the personal labels and hides the company block; any other value shows the
        // company layout.
        if (type == 1) {
            findViewById<TextView>(R.id.tv_name).text = "真实姓名："
            findViewById<TextView>(R.id.tv_front).text = "身份证正面："
            findViewById<TextView>(R.id.tv_back).text = "身份证反面："
            findViewById<LinearLayout>(R.id.ll_company).setVisibility(View.GONE)
        } else {
            findViewById<TextView>(R.id.tv_name).text = "法人名称："
            findViewById<TextView>(R.id.tv_front).text = "营业执照："
            findViewById<TextView>(R.id.tv_back).text = "法人身份证正面："
            findViewById<LinearLayout>(R.id.ll_company).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Builds a new popup on each call. The confirmed year-month string goes into et_time, which
     * doRequest later reads as the establishment date.
     */
    private fun selectTime() {
        popTime = PopupWindow_date(this, object : PopupWindow_date.OnAffirmClickListener {
            override fun onAffirmClick(yearMonth: String) {
                findViewById<TextView>(R.id.et_time).text = yearMonth
                popTime.dismiss()
            }
        })
        //显示窗口
        popTime.showAtLocation(findViewById<LinearLayout>(R.id.scrollView), Gravity.CENTER, 0, 0)
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns. The order is
     * name, ID number (non-empty and matching RegexUtils.isIdCard), phone (non-empty and a mobile
     * number), then the company fields for type 2 only, then the front image. For example, type 1
     * with an empty office field still passes, because that check is skipped.
     */
    private fun doRequest() {
        val name = findViewById<EditText>(R.id.et_name).text.toString()
        val id = findViewById<EditText>(R.id.et_id).text.toString()
        val phone = findViewById<EditText>(R.id.et_phone).text.toString()
        val time = findViewById<TextView>(R.id.et_time).text.toString()
        val office = findViewById<EditText>(R.id.et_office).text.toString()
        val money = findViewById<EditText>(R.id.et_money).text.toString()
        if (name.length == 0) {
            ToastUtil.show(this@RequestActivity, "请输入名字")
            return
        }
        if (id.length == 0) {
            ToastUtil.show(this@RequestActivity, "请输入身份证号码")
            return
        }
        if (!RegexUtils.isIdCard(id)) {
            ToastUtil.show(this@RequestActivity, "请输入正确的身份证号码")
            return
        }
        if (phone.length == 0) {
            ToastUtil.show(this@RequestActivity, "请输入电话号码")
            return
        }
        if (!RegexUtils.isMobilePhoneNumber(phone)) {
            ToastUtil.show(this@RequestActivity, "请输入正确的手机号码")
            return
        }
        if (type == 2) {
            if (time.length == 0) {
                ToastUtil.show(this@RequestActivity, "请输入成立日期")
                return
            }
            if (office.length == 0) {
                ToastUtil.show(this@RequestActivity, "请输入登记机关")
                return
            }
            if (money.length == 0) {
                ToastUtil.show(this@RequestActivity, "请输入注册资金")
                return
            }
        }
        // Only the front image is required. The message names a business licence for companies and
        // an ID front for persons.
        if (frontImg.length == 0) {
            if (type == 1) {
                ToastUtil.show(this@RequestActivity, "请先上传身份证正面照")
            } else {
                ToastUtil.show(this@RequestActivity, "请先上传营业执照")
            }
            return
        }
        // Both the success and error callbacks dismiss this dialog.
        showLoadingDialog()
        HttpUtils.api.request(sp.userId, sp.token, type, name, id, phone, frontImg, backImg,
                time, office, money, re_userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<RequestInfo> { information ->
                    dismissLoadingDialog()
                    // A non-200 status closes the dialog with no message, and the user stays on
                    // the form.
                    if (information.status==200) {
                        // Saves the returned company_id in the user cache before leaving this
                        // screen.
                        sp.setCompanyId(information.data.company_id)
                        if (isRevise == "1" || isRevise == "2") {
                            startActivity(Intent(this@RequestActivity, AuditingActivity::class.java))
                            finish()
                        } else {
                            // Passes type and isRevise on so the next screen keeps the same type
                            // and revise mode.
                            startActivity(Intent(this@RequestActivity, PerfectInfoActivity::class.java).putExtra("type", type).putExtra("isRevise", isRevise))
                            finish()
                        }
                    }
                }, Consumer<Throwable> { throwable ->
                    dismissLoadingDialog()
                    ToastUtil.show(this@RequestActivity, "网络请求失败")
                    Log.e("sss", throwable.toString())
                })
    }

    //时间选择
    private fun dateSelect() {
        PopupWindow_calendar(this@RequestActivity, PopupWindow_calendar.OnAffirmClickListener { time, window_calendar ->
            findViewById<TextView>(R.id.et_time).text = time
            window_calendar.dismiss()
        })
    }

     override fun onActivityResult(requestCode:Int, resultCode:Int, data: Intent?)  {
        super.onActivityResult(requestCode, resultCode, data)
        // A null intent, as when the picker is cancelled, leaves everything unchanged.
        if (data != null) {
            if (requestCode == ImagePickerUtils.OPEN_PHOTO_ALBUM) {
                // The safe cast yields null when the extra is missing or of another type, and the
                // branch then does nothing.
                images = data!!.getSerializableExtra("extra_result_items") as? ArrayList<ImageItem>
                if (images != null) {
                    for (item in images!!) {
                        // isfront was set by the tap that opened the picker, so the image goes to
                        // the matching slot.
                        if (isfront) {
                            uploadFront(images!![0])
                        } else {
                            uploadBack(images!![0])
                        }
                    }
                }
            } else if (requestCode == 1003) {
                // An unchecked hard cast: a non-null extra of another type throws here.
                images = data.getSerializableExtra("extra_image_items") as ArrayList<ImageItem>
                // A null or empty list clears the slot that isfront points to and shows its add
                // placeholder again.
                if (null == images || images!!.size <= 0) {
                    if (isfront) {
                        frontImg = ""
                        findViewById<ImageView>(R.id.iv_front).setVisibility(View.GONE)
                        findViewById<ImageView>(R.id.front_delete).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.ll_card_front).setVisibility(View.VISIBLE)
                    } else {
                        backImg = ""
                        findViewById<ImageView>(R.id.iv_back).setVisibility(View.GONE)
                        findViewById<ImageView>(R.id.back_delete).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.ll_card_back).setVisibility(View.VISIBLE)
                    }
                }
            }
        }
    }


    private fun getPath(uri: Uri): String {
        var projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = managedQuery(uri, projection, null, null, null)
        var column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        cursor.moveToFirst()
        return cursor.getString(column_index)
    }

    //上传正面
    private fun uploadFront(path: ImageItem) {
        // Sends the picked file as a multipart part named "file", using the file's own name,
        // together with a fixed text body, the user id as a string, and the token.
        showLoadingDialog("上传中...")
        val file = File(path.path)
        val requestFile = RequestBody.create(MediaType.parse("application/otc" + "et-stream"), file)
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), "this is file")
        val photo = MultipartBody.Part.createFormData("file", file.name, requestFile)
        HttpUtils.api.uploadFile("" + sp.userId, sp.token, body, photo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<UploadBean> { bean ->
                    dismissLoadingDialog()
                    // Only a 200 status stores the returned URL and swaps the placeholder for the
                    // loaded image. Any other status leaves the slot empty, with no message.
                    if (bean.status==200) {
                        frontImg = bean.data.url
                        findViewById<LinearLayout>(R.id.ll_card_front).setVisibility(View.GONE)
                        findViewById<ImageView>(R.id.front_delete).setVisibility(View.VISIBLE)
                        findViewById<ImageView>(R.id.iv_front).setVisibility(View.VISIBLE)
                        GlideUtils.load(this@RequestActivity, frontImg, findViewById(R.id.iv_front))
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        // On failure the slot keeps its previous state; the error is only logged.
                        ToastUtil.show(this@RequestActivity, "图片上传失败")
                        dismissLoadingDialog()
                        LogUtils.d("json:::图片上传失败::$throwable")
                    }
                })
    }

    //上传反面
    private fun uploadBack(path: ImageItem) {
        // Follows the same steps as uploadFront but fills the back slot. On success, backImg holds
        // the returned URL.
        showLoadingDialog("上传中...")
        val file = File(path.path)
        val requestFile = RequestBody.create(MediaType.parse("application/otc" + "et-stream"), file)
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), "this is file")
        val photo = MultipartBody.Part.createFormData("file", file.name, requestFile)
        HttpUtils.api.uploadFile("" + sp.userId, sp.token, body, photo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<UploadBean> { bean ->
                    dismissLoadingDialog()
                    // Any status other than 200 only closes the dialog, leaving backImg and the
                    // placeholder unchanged.
                    if (bean.status==200) {
                        backImg = bean.data.url
                        findViewById<LinearLayout>(R.id.ll_card_back).setVisibility(View.GONE)
                        findViewById<ImageView>(R.id.iv_back).setVisibility(View.VISIBLE)
                        GlideUtils.load(this@RequestActivity, backImg, findViewById(R.id.iv_back))
                        findViewById<ImageView>(R.id.back_delete).setVisibility(View.VISIBLE)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        dismissLoadingDialog()
                        ToastUtil.show(this@RequestActivity, "图片上传失败")
                        Log.e("sss", throwable.toString())
                    }
                })
    }

    private fun zoomBitmap(bitmap: Bitmap, w: Int, h: Int): Bitmap {
        val width = bitmap.getWidth()
        val height = bitmap.getHeight()
        val matrix = Matrix()
        val scaleWidht = w.toFloat() / width
        val scaleHeight = h.toFloat() / height
        matrix.postScale(scaleWidht, scaleHeight)
        return Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true)
    }
}
