/*
 * Lets the user build a list of photos, shown as a three-column grid with an add tile, and returns
 * their paths joined by commas under "pic_str". The starting list comes from the "pic_list" extra.
 * Album picks are uploaded one file at a time, and each server URL is appended as a new item. The
 * browse screen's result replaces the list wholesale. selImageList is shared with the adapter and
 * changed in place, then pushed back with setImages. imageSize and currintPos track one upload
 * batch so the loading dialog closes once every upload in it has succeeded.
 */
package com.zalrerio.cynodex.shopforlease

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.View

import com.lidroid.xutils.util.LogUtils
import com.lzy.imagepicker.bean.ImageItem
import com.cynodex.mvp.demo.data.http.HttpUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.TitleBarBaseActivity
import com.zalrerio.cynodex.bean.UploadBean
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.shopforlease.adapter.PublishImagePickerAdapter
import com.zalrerio.cynodex.utils.ImagePickerUtils
import com.zalrerio.cynodex.utils.ToastUtil
import com.zalrerio.cynodex.widget.GridDividerItemDecoration

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_publish_checked_img.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class PublishCheckedImgActivity : TitleBarBaseActivity() {

    private var imagePicker: ImagePickerUtils? = null
    /**
     * Backing list for the grid, set in onCreate and changed in place by uploads and browse
     * results.
     */
    private var selImageList: ArrayList<ImageItem>? = null
    private val maxImgCount = 10
    private var adapter: PublishImagePickerAdapter? = null
    /**
     * imageSize is the number of images in the current album batch, and currintPos counts the
     * uploads from that batch that have succeeded so far.
     */
    private var imageSize: Int = 0
    private var currintPos = 0

    override fun initTitleBar(): Boolean = true

    override fun getContentViewLayoutId(): Int = R.layout.activity_publish_checked_img

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the extra is absent, the cast yields null and an empty list is used instead, so later
        // code can rely on a non-null list.
        selImageList = intent.getSerializableExtra("pic_list") as ArrayList<ImageItem>?
        if (selImageList == null) {
            selImageList = ArrayList<ImageItem>()
        }
        // The title shows the current number of selected images and is refreshed after every
        // change to the list.
        setTitleText("已选中${selImageList!!.size}张照片")
        initUi()
    }

    private fun initUi() {
        imagePicker = ImagePickerUtils(maxImgCount)
        adapter = PublishImagePickerAdapter(this, selImageList!!, maxImgCount)
        // IMAGE_ITEM_ADD marks the add tile, which opens the album with the current count. Any
        // other position opens the browser at that index of the adapter's images.
        adapter!!.setOnItemClickListener(object : PublishImagePickerAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                if (position == ImagePickerUtils.IMAGE_ITEM_ADD) {
                    imagePicker!!.openPhotoAlbum(this@PublishCheckedImgActivity, selImageList!!.size, true)
                } else {
                    imagePicker!!.openBrowse(this@PublishCheckedImgActivity, adapter!!.images!!, position)
                }
            }
        })
        image_recycler.layoutManager = GridLayoutManager(this, 3)
        image_recycler.setHasFixedSize(true)
        // The divider is given 3 to match the grid's span of 3.
        image_recycler.addItemDecoration(GridDividerItemDecoration(15, 3))
        image_recycler.adapter = adapter

        image_qr.setOnClickListener {
            if (!selImageList!!.isEmpty()) {
                // Joins paths with a trailing comma and then cuts the last character, so paths a
                // and b become "a,b," and then "a,b". The isEmpty guard keeps substring from
                // getting an end index of -1.
                val pathBuffer = StringBuffer()
                for (imgItem in selImageList!!) {
                    pathBuffer.append(imgItem.path + ",")
                }
                val picStr = pathBuffer.substring(0, pathBuffer.length - 1)

                setResult(Activity.RESULT_CANCELED, Intent().putExtra("pic_str", picStr))
                finish()
            } else {
                showToast("请选择图片")

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A picker closed without a result delivers null data, so nothing is changed.
        if (data == null) {
            return
        }
        if (requestCode == ImagePickerUtils.OPEN_PHOTO_ALBUM) {
            //打开相册选择照片
            val imgList = data.getSerializableExtra("extra_result_items") as? ArrayList<ImageItem> ?: return
            // The counters are reset before the uploads start. Each image then gets its own
            // request, so responses may arrive in any order.
            imageSize = imgList.size
            currintPos = 0
            for (imgInfo in imgList) {
                uploadFront(imgInfo)
            }


        } else if (requestCode == 1003) {
            val imgList = data.getSerializableExtra("extra_image_items") as ArrayList<ImageItem>
            selImageList!!.clear()
            selImageList!!.addAll(imgList)
            adapter!!.setImages(selImageList as MutableList<ImageItem>)
            setTitleText("已选中${selImageList!!.size}张照片")

        }
    }

    /**
     * Uploads one local file as a multipart part named "file", sending the cached user id and
     * token. On status 200 it appends an item whose path is the returned URL, so "pic_str" later
     * holds the server URLs.
     */
    private fun uploadFront(image: ImageItem) {
        val userCache = UserCache.getInstance(this)
        // This is called once per image, so the loading dialog is shown again for each upload in a
        // batch.
        showLoadingDialog("上传中...")

        val file = File(image.path)

        // 创建 RequestBody，用于封装构建RequestBody
        val requestFile = RequestBody.create(MediaType.parse("application/otcet-stream"), file)

        // MultipartBody.Part，这里的partName是用file
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)

        // 添加描述
        val description = RequestBody.create(MediaType.parse("multipart/form-data"), "this is file")

        // 执行请求
        val call = HttpUtils.api.uploadFile(userCache.userId.toString(), userCache.token, description, body)
        // The network call runs on an IO thread, and results are handled on the main thread, where
        // the list, adapter and title are updated.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer<UploadBean> { t ->
                            if (t.status == 200) {
                                currintPos += 1
                                val url = t.data.url
                                val item = ImageItem()
                                item.path = url
                                item.mimeType = "1"
                                selImageList!!.add(item)
                                adapter!!.setImages(selImageList as MutableList<ImageItem>)
                                // The dialog closes only when the success count reaches the batch
                                // size. For example, with 3 images picked it closes after the
                                // third success, when 3 equals 3.
                                if (currintPos == imageSize) {
                                    dismissLoadingDialog()
                                }
                                setTitleText("已选中${selImageList!!.size}张照片")


                            } else {
                                // A non-200 status closes the dialog right away, whether or not
                                // other uploads in the batch are still pending.
                                dismissLoadingDialog()
                                LogUtils.d("json::图片上传失败!")

                            }
                        },
                        Consumer<Throwable> { t ->
                            dismissLoadingDialog()
                            ToastUtil.show(this, "图片上传失败")
                            Log.e("ss", t.toString())
                        }
                )


    }
}
