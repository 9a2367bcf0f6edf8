/*
 * Hosts a rich-text editor fragment for writing a community post; each picked image or video is
 * uploaded at once, and the title and HTML body are published at the end. Picking runs
 * onAddMediaClicked, then the permission check, the takePhoto dialog and onActivityResult, which
 * routes to uploadFront or upLoadVideo according to isVideo. Each successful upload appends the
 * media to the editor and starts a background thread that reports progress and then the server
 * URL. postData reads media URLs back out of the editor HTML, rewrites video markup and sizes
 * media with Jsoup before calling addComm. State shared between these paths lives in isVideo,
 * videoPath, video_img, imageLst and mFailedUploads, all of which need mEditorFragment to have
 * been attached first.
 */
package com.zalrerio.cynodex.community

import android.Manifest
import android.app.Fragment
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.annotation.RequiresApi
import android.text.SpannableString
import android.util.Log
import android.view.DragEvent
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.eventbus.BaseEvent
import com.hipermission.HiPermission
import com.hipermission.PermissionCallback
import com.hipermission.PermissionItem
import com.lidroid.xutils.util.LogUtils
import com.ta.utdid2.android.utils.StringUtils
import com.cynodex.mvp.demo.data.http.HttpUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.TitleBarBaseActivity
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.utils.BaseDialogUtils
import com.zalrerio.cynodex.utils.ImagePickerUtils
import com.zalrerio.cynodex.utils.ImageUtils
import com.zalrerio.cynodex.utils.ToastUtil
import com.zhy.autolayout.utils.AutoUtils

import de.greenrobot.event.EventBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.jsoup.Jsoup
import org.wordpress.android.editor.EditorFragmentAbstract
import org.wordpress.android.editor.EditorMediaUploadListener
import org.wordpress.android.editor.HtmlStyleUtils
import org.wordpress.android.editor.ImageSettingsDialogFragment
import org.wordpress.android.util.AppLog
import org.wordpress.android.util.helpers.MediaFile

class EditorActivity : TitleBarBaseActivity(), EditorFragmentAbstract.EditorFragmentListener, EditorFragmentAbstract.EditorDragAndDropListener {

    /**
     * Request code for the normal pick flow; onActivityResult sends results with this code to the
     * real upload methods.
     */
    val ADD_MEDIA_ACTIVITY_REQUEST_CODE = 1111

    /**
     * Request code whose result appends the media and then runs simulateFileUploadFail, so the
     * editor shows a failed upload that can be retried.
     */
    val ADD_MEDIA_FAIL_ACTIVITY_REQUEST_CODE = 1112

    /**
     * Request code whose result appends the media and then runs simulateSlowFileUpload, which has
     * a long initial delay and slow progress steps.
     */
    val ADD_MEDIA_SLOW_NETWORK_REQUEST_CODE = 1113

    /**
     * Remote id given to every MediaFile reported as succeeded by the upload progress threads,
     * whatever file was sent.
     */
    val MEDIA_REMOTE_ID_SAMPLE = "123"

    /**
     * Created in onCreate with argument 1 and used only to turn a picked content Uri into a file
     * path.
     */
    private var imagePicker: ImagePickerUtils? = null

    /**
     * Guards against double submission: set before addComm is sent and cleared in both the success
     * and error callbacks.
     */
    private var isPost = false

    private var mEditorFragment: EditorFragmentAbstract? = null

    /**
     * Maps a local media id to its URL for uploads reported as failed, so onMediaRetryClicked can
     * start them again; entries are removed when a later progress run succeeds.
     */
    private var mFailedUploads: MutableMap<String, String>? = null


    /**
     * Image URLs taken from the editor HTML by checkedImg; postData joins them into the
     * comma-separated list it sends.
     */
    private var imageLst = mutableListOf<String>()

    /**
     * Server URL of the uploaded video, set by upLoadVideo and overwritten by checkedVideo from
     * the editor HTML at publish time.
     */
    private var videoPath = ""
    /**
     * Server URL of the video cover image, set only when uploadVideoFront succeeds; it stays empty
     * until then and postData writes it into the poster attribute.
     */
    private var video_img = ""
    /**
     * Set by the chosen dialog button and read in onActivityResult to choose between the image and
     * video upload paths.
     */
    private var isVideo = false

    /**
     * Shows a bottom dialog offering image or video, then starts a system chooser for the chosen
     * type. content is captured once when the dialog opens, so both buttons check the HTML as it
     * was at that moment.
     */
    fun takePhoto() {
        isVideo = false
        var content = mEditorFragment?.getContent().toString()
        var intent = Intent(Intent.ACTION_PICK)

        val view = layoutInflater.inflate(R.layout.dialog_item_selector_media, null)
        AutoUtils.auto(view)
        val dialog = BaseDialogUtils.getTopOrBottomDialog(this, view, Gravity.BOTTOM)

        view.findViewById<View>(R.id.dialog_selector_media_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Refreshing imageLst here is a side effect only; the image branch never refuses a
                // pick.
                if (content.indexOf("<img src=") > -1) {
                    checkedImg(content)
                }
                isVideo = false
                intent.type = "image/*"
                intent.action = Intent.ACTION_GET_CONTENT
                // createChooser wraps the ACTION_GET_CONTENT intent, and the result still comes
                // back under ADD_MEDIA_ACTIVITY_REQUEST_CODE.
                intent = Intent.createChooser(intent, getString(R.string.select_image))
                startActivityForResult(intent, ADD_MEDIA_ACTIVITY_REQUEST_CODE)
                dialog.dismiss()
            }
        })

        view.findViewById<View>(R.id.dialog_selector_media_video).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // At most one video per post: if the content already holds a video tag, the picker
                // is not opened.
                if (content.indexOf("video src=") > 0) {
                    showToast("视频最多上传1个")
                    return
                }
                isVideo = true
                intent.type = "video/*"
                intent.action = Intent.ACTION_GET_CONTENT
                intent = Intent.createChooser(intent, getString(R.string.select_video))
                startActivityForResult(intent, ADD_MEDIA_ACTIVITY_REQUEST_CODE)
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Resize mode keeps the editor above the soft keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        setTitleText(intent.getStringExtra("title"))
        // The publish button checks that the title and content are not empty, and it only calls
        // postData when no publish is already in flight.
        setRightButtonSecond("发布", View.OnClickListener {
            if (StringUtils.isEmpty(mEditorFragment?.getTitle().toString())) {
                showToast("标题不能为空")
                return@OnClickListener
            }
            if (StringUtils.isEmpty(mEditorFragment?.getContent().toString())) {
                showToast("内容不能为空")
                return@OnClickListener
            }
            if (!isPost) {
                postData()
            }
        })
        imagePicker = ImagePickerUtils(1)
        mFailedUploads = HashMap()
    }

    /**
     * Builds the final post from the editor content and sends it. The steps must keep this order:
     * media URLs are pulled from the raw HTML first, then the text is styled, video markup is
     * rewritten, newlines become br tags and Jsoup sizes every img and video.
     */
    private fun postData() {
        showLoadingDialog()
        isPost = true
        val text = mEditorFragment!!.getContent().toString()
        // If the HTML has no images, imageLst is cleared so URLs from earlier edits are not sent.
        if (text.indexOf("<img src=") > -1) {
            checkedImg(text)
        } else {
            imageLst.clear()
        }
        // Likewise, with no video tag both video fields are reset to empty, so the request carries
        // no stale video or cover.
        if (text.indexOf("video src=") > -1) {
            checkedVideo(text)
        } else {
            videoPath = ""
            video_img = ""
        }

        // Joins the image URLs with a trailing comma, for example "a.png" and "b.png" give
        // "a.png,b.png,".
        val tup = StringBuffer()
        imageLst.forEach {
            tup.append(it.trim() + ",")
        }
        LogUtils.d("json:::tup::" + tup.toString());


        var spanned = SpannableString(text)
        HtmlStyleUtils.styleHtmlForDisplay(spanned)
        var content = spanned.toString()

        val poster = "> poster=\"$video_img\""


        // Turns the video shortcode into an HTML5 video element whose poster is video_img, and
        // closes it by replacing the shortcode tail that has an empty poster.
        val html = content
                .replace("[video src=", "<video poster=\"$video_img\" width=\"100%\" height=\"auto\" controls><source src=")
                .replace("poster=\"\"][/video]", "></video>")

        LogUtils.d("html:::" + getNewContent(html));
        // The double newline is replaced first, so a paragraph break becomes a single br instead
        // of two.
        val tupContent = html.replace("\n\n", "<br>").replace("\n", "<br>")
        LogUtils.d("json:::" + getNewContent(tupContent));

        val instance = UserCache.getInstance(this)
        // The network call runs on the IO scheduler and its callbacks on the main thread, so the
        // dialog and finish calls are on the UI thread.
        HttpUtils.api.addComm(instance.userId, instance.token, instance.industryId, mEditorFragment!!.getTitle().toString()
                , getNewContent(tupContent), tup.toString(), videoPath, video_img)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(Consumer {
                    dismissLoadingDialog()
                    isPost = false
                    // On status 200 a BaseEvent(4) is posted on EventBus and the screen closes;
                    // any other status just ends the loading state and leaves the editor open.
                    if (it.status == 200) {
                        EventBus.getDefault().post(BaseEvent(4))
                        finish()
                    }

                }, Consumer {
                    dismissLoadingDialog()
                    isPost = false
                    ToastUtil.show(this, "网络链接失败,请稍后重试");

                })
    }

    /**
     * Parses the HTML twice with Jsoup: the first pass sets width 100% and height auto on every
     * img and appends a br inside each one. The second pass, on the re-serialized document, gives
     * every video the same sizing. Jsoup.parse wraps fragments in html, head and body, so the
     * returned string is a full document.
     */
    fun getNewContent(text: String): String {
        var doc = Jsoup.parse(text)
        var elements = doc.getElementsByTag("img") //这里可以是其他的标签,比如div span img a 等等
        for (element in elements) {
            element.attr("width", "100%").attr("height", "auto")
            element.append("<br> ")
        }
        var doc_1 = Jsoup.parse(doc.toString())
        var elementsV = doc_1.getElementsByTag("video") //这里可以是其他的标签,比如div span img a 等等
        for (element in elementsV) {
            element.attr("width", "100%").attr("height", "auto")
        }
        return doc_1.toString()
    }

    /**
     * The editor fragment is captured here when it attaches; every later editor call depends on
     * this reference.
     */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if (fragment is EditorFragmentAbstract) {
            mEditorFragment = fragment
        }
    }

    /**
     * If the image settings dialog is showing, Back only closes it and leaves the activity open.
     */
    override fun onBackPressed() {
        val imageSettings = fragmentManager.findFragmentByTag("image-settings")
        if (imageSettings != null && imageSettings.isVisible) {
            (imageSettings as ImageSettingsDialogFragment).dismissFragment()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * A null result, such as a cancelled pick, is ignored. Otherwise the local media id is the
     * current time in milliseconds, and it ties the appended media to later progress, success or
     * failure callbacks.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }

        val mediaUri = data.data
        val mediaFile = MediaFile()
        val mediaId = System.currentTimeMillis().toString()
        mediaFile.mediaId = mediaId
        mediaFile.isVideo = isVideo


        if (requestCode == ADD_MEDIA_ACTIVITY_REQUEST_CODE) {
            // Paths that cannot be resolved yield null, and then nothing is uploaded.
            val path = imagePicker?.getPath(this, data.data)
            if (mediaFile.isVideo) {
                if (path != null) {
                    upLoadVideo(path, mediaFile, mediaUri, mediaId)
                }
            } else if (path != null) {
                uploadFront(path, mediaFile, mediaUri, mediaId)

            }
        } else if (requestCode == ADD_MEDIA_FAIL_ACTIVITY_REQUEST_CODE) {
            // The fail and slow-network codes append the picked Uri directly without any server
            // upload, then only drive the editor's progress callbacks.
            if (mEditorFragment != null) {
                mEditorFragment!!.appendMediaFile(mediaFile, mediaUri.toString(), null)
            }
            if (mEditorFragment is EditorMediaUploadListener) {
                simulateFileUploadFail(mediaId, mediaUri.toString())
            }
        } else if (requestCode == ADD_MEDIA_SLOW_NETWORK_REQUEST_CODE) {
            if (mEditorFragment != null) {
                mEditorFragment!!.appendMediaFile(mediaFile, mediaUri.toString(), null)
            }
            if (mEditorFragment is EditorMediaUploadListener) {
                simulateSlowFileUpload(mediaId, mediaUri.toString())
            }
        }
    }

    override fun saveMediaFile(mediaFile: MediaFile) {
        // NO-OP - This method needs to be implemented, but for this app we don't need to save the media file for later usage
    }


    override fun getContentViewLayoutId() = R.layout.activity_editor

    override fun initTitleBar() = true

    override fun onMediaDropped(mediaUri: ArrayList<Uri>) {

    }

    override fun onSettingsClicked() {
    }

    override fun onVideoPressInfoRequested(videoId: String) {
    }

    /**
     * No auth header is sent for media URLs loaded in the editor.
     */
    override fun onAuthHeaderRequested(url: String): String {
        return ""
    }

    /**
     * Asks for storage and camera permissions through HiPermission; takePhoto runs from onFinish,
     * while each denied permission only shows a toast.
     */
    override fun onAddMediaClicked() {
        var permissionItems = ArrayList<PermissionItem>()
        permissionItems.add(PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "读取权限", R.drawable.permission_ic_storage))
        permissionItems.add(PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "写入权限", R.drawable.permission_ic_storage))
        permissionItems.add(PermissionItem(Manifest.permission.CAMERA, "相机权限", R.drawable.permission_ic_camera))

        HiPermission.create(this)
                .permissions(permissionItems)
                .animStyle(R.style.PermissionDefaultBlueStyle)
                .checkMutiPermission(object : PermissionCallback {
                    override fun onClose() {
                    }

                    override fun onFinish() {
                        takePhoto()
                    }

                    override fun onDeny(permission: String, position: Int) {
                        showToast("权限获取失败")
                    }

                    override fun onGuarantee(permission: String, position: Int) {

                    }
                })
    }

    /**
     * Retries only ids that simulateFileUploadFail stored; the stored URL is replayed through the
     * normal progress-then-success sequence.
     */
    override fun onMediaRetryClicked(mediaId: String) {
        if (mFailedUploads!!.containsKey(mediaId)) {
            val mediaUrl = mFailedUploads!![mediaId]
            if (mediaUrl != null) {
                simulateFileUpload(mediaId, mediaUrl)
            }
        }
    }

    override fun onMediaUploadCancelClicked(mediaId: String, delete: Boolean) {
    }

    /**
     * Starts the editor blank with placeholders, a 600 maximum image width, featured image support
     * and debug mode on.
     */
    override fun onEditorFragmentInitialized() {
        mEditorFragment?.setFeaturedImageSupported(true)
        mEditorFragment?.setBlogSettingMaxImageWidth("600")
        mEditorFragment?.setDebugModeEnabled(true)
        mEditorFragment?.setTitle("")
        mEditorFragment?.setContent("")
        mEditorFragment?.setTitlePlaceholder("请输入标题")
        mEditorFragment?.setContentPlaceholder("请输入内容")

        mEditorFragment?.setLocalDraft(true)
    }

    override fun onTrackableEvent(event: EditorFragmentAbstract.TrackableEvent) {
        AppLog.d(AppLog.T.EDITOR, "Trackable event: " + event)
    }

    /**
     * On a new thread, reports progress every 500 ms at 0.1, 0.4, 0.7 and 1.0 (the next value,
     * 1.3, ends the loop), about two seconds in all. It then reports success with mediaUrl as the
     * file URL and drops any failed entry for mediaId. The listener methods are called from this
     * worker thread.
     */
    private fun simulateFileUpload(mediaId: String, mediaUrl: String?) {
        object : Thread() {
            override fun run() {
                try {
                    var progress = 0.1f
                    while (progress < 1.1) {
                        sleep(500)
                        (mEditorFragment as EditorMediaUploadListener)
                                .onMediaUploadProgress(mediaId, progress)
                        progress += 0.3f
                    }

                    val mediaFile = MediaFile()
                    mediaFile.mediaId = MEDIA_REMOTE_ID_SAMPLE
                    mediaFile.fileURL = mediaUrl
                    (mEditorFragment as EditorMediaUploadListener).onMediaUploadSucceeded(mediaId, mediaFile)
                    if (mFailedUploads!!.containsKey(mediaId)) {
                        mFailedUploads!!.remove(mediaId)
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }.start()
    }

    /**
     * Uploads the picked video as multipart part "file". On status 200 it appends the video to the
     * editor, runs the progress sequence with the server URL and stores that URL in videoPath. It
     * then builds a MICRO_KIND thumbnail, saves it as a timestamped png and uploads it as the
     * cover, so the cover is sent only after the video itself succeeds.
     */
    private fun upLoadVideo(path: String, mediaFile: MediaFile, mediaUri: Uri, mediaId: String) {
        val file = File(path)
        val vidioFile = RequestBody.create(MediaType.parse("application/otcet-stream"), file)
        val pic = MultipartBody.Part.createFormData("file", file.name, vidioFile)
        val submit = RequestBody.create(MediaType.parse("multipart/form-data"), "this is file")
        val instance = UserCache.getInstance(this);

        showLoadingDialog("上传中...");

        HttpUtils.api.uploadFile(instance.userId.toString(), instance.token, submit, pic)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    if (it.status == 200) {
                        val url = it.data.url
                        dismissLoadingDialog()
                        if (mEditorFragment != null) {
                            mEditorFragment!!.appendMediaFile(mediaFile, mediaUri.toString(), null)
                        }
                        if (mEditorFragment is EditorMediaUploadListener) {
                            simulateFileUpload(mediaId, url)
                        }
                        videoPath = url
                        // A failure to build or save the thumbnail is only logged; the video stays
                        // inserted and video_img is left unchanged.
                        try {
                            val videoThumbnail = createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND)
                            if (videoThumbnail != null) {
                                val fileName = System.currentTimeMillis().toString() + ".png"
                                val catherFile = ImageUtils.saveMyBitmap(fileName, videoThumbnail)
                                uploadVideoFront(catherFile!!)
                            }
                        } catch (e: Exception) {
                            LogUtils.d("json:::视频缩略图开始失败")
                        }
                    } else {
                        dismissLoadingDialog()
                        ToastUtil.show(this, it.info)
                        LogUtils.d("json::视频上传失败!")
                    }
                }, Consumer {
                    dismissLoadingDialog()
                    ToastUtil.show(this, "视频上传失败")
                    LogUtils.d("json::视频上传失败::" + it.toString())
                })

    }

    /**
     * Takes a representative frame from the file (a negative time asks MediaMetadataRetriever for
     * one of its own choice) and scales it by kind. Errors from the retriever reach the caller,
     * but release still runs in the finally block.
     */
    @Throws(IOException::class)
    fun createVideoThumbnail(filePath: String, kind: Int): Bitmap? {
        //MediaMetadataRetriever 是android中定义好的一个类，提供了统一
        //的接口，用于从输入的媒体文件中取得帧和元数据；
        var bitmap: Bitmap? = null
        var retriever: MediaMetadataRetriever? = null
        try {
            retriever = MediaMetadataRetriever()
            //根据文件路径获取缩略图
            retriever.setDataSource(filePath)
            //获得一帧代表性图片
            bitmap = retriever.getFrameAtTime(-1)
        } finally {
            retriever?.release()
        }
        // Return null if it failed.
        if (bitmap == null) {
            return null
        }

        // MINI_KIND caps the longer side at 512 and keeps the aspect ratio: 1920x1080 gives scale
        // 512/1920 = 0.2667 and a 512x288 bitmap.
        if (kind == MediaStore.Images.Thumbnails.MINI_KIND) {
            var w = bitmap.width
            var h = bitmap.height
            var max = Math.max(w, h)
            if (max > 512) {
                var scale = 512f / max
                var w2 = Math.round(scale * w)
                var h2 = Math.round(scale * h)
                bitmap = Bitmap.createScaledBitmap(bitmap, w2, h2, true)
            }
        } else if (kind == MediaStore.Images.Thumbnails.MICRO_KIND) {
            // MICRO_KIND center-crops and scales to a fixed 480x800 and recycles the source frame.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 10 * 48, 800, ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
        }

        return bitmap
    }


    /**
     * Lets ThumbnailUtils decode the frame for the given kind, then crops it to width by height,
     * recycling the intermediate bitmap.
     */
    private fun getVideoThumbnail(videoPath: String, width: Int, height: Int, kind: Int): Bitmap {
        //创建缩略图/* * kind:缩略图类型，可选值为MICRO_KIND（微型）或MINI_KIND（迷你） * MediaStore.Video.Thumbnails类中 */
        val bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind)

        System.out.println("w" + bitmap.width)
        System.out.println("h" + bitmap.height)

        //按指定大小创建缩略图，已指定的大小来创建缩略图
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
    }

    /**
     * Compresses the picked image to a new file before upload, then sends it the same way as a
     * video. On status 200 it clears the image cache, appends the image and runs the progress
     * sequence with the server URL; other statuses are only logged.
     */
    private fun uploadFront(path: String, mediaFile: MediaFile, mediaUri: Uri, mediaId: String) {

        val imagePath = ImageUtils.compressImageUpload(path)

        val file = File(imagePath)
        val sfile = RequestBody.create(MediaType.parse("application/otcet-stream"), file)
        val pic = MultipartBody.Part.createFormData("file", file.name, sfile)
        val submit = RequestBody.create(MediaType.parse("multipart/form-data"), "this is file")
        showLoadingDialog("上传中...");

        val instance = UserCache.getInstance(this);

        HttpUtils.api.uploadFile(instance.userId.toString(), instance.token, submit, pic)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    dismissLoadingDialog()
                    if (it.status == 200) {
                        ImageUtils.deleteCacheFile()
                        val url = it.data.url
                        dismissLoadingDialog()
                        if (mEditorFragment != null) {
                            mEditorFragment!!.appendMediaFile(mediaFile, mediaUri.toString(), null)
                        }
                        if (mEditorFragment is EditorMediaUploadListener) {
                            simulateFileUpload(mediaId, url)
                        }
                    } else {
                        LogUtils.d("json::图片上传失败!")
                    }
                }, Consumer {
                    dismissLoadingDialog()
                    ToastUtil.show(this, "图片上传失败")
                    Log.e("ss", it.toString());
                })
    }

    /**
     * On a new thread, reports progress every 500 ms from 0.1 in steps of 0.1 until the value
     * reaches 0.6. It then marks the upload failed with a tap-to-retry message and records the URL
     * in mFailedUploads for onMediaRetryClicked.
     */
    private fun simulateFileUploadFail(mediaId: String, mediaUrl: String) {
        object : Thread() {
            override fun run() {
                try {
                    var progress = 0.1f
                    while (progress < 0.6) {
                        Thread.sleep(500)
                        (mEditorFragment as EditorMediaUploadListener).onMediaUploadProgress(mediaId, progress)
                        progress += 0.1f
                    }
                    (mEditorFragment as EditorMediaUploadListener).onMediaUploadFailed(mediaId, getString(R.string.tap_to_try_again))
                    mFailedUploads!![mediaId] = mediaUrl
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }.start()
    }

    override fun onFeaturedImageChanged(mediaId: Long) {

    }

    override fun onRequestDragAndDropPermissions(dragEvent: DragEvent) {

    }


    /**
     * Reads the first video src from the editor HTML; the value must be followed by a poster
     * attribute, otherwise the result is empty.
     */
    private fun checkedVideo(text: String) {
        videoPath = subString(text, "video src=\"", "\" poster=")
    }

    /**
     * Splits the HTML at each link opening and takes the first img src from each piece, so one
     * image per linked block is collected. For example, two linked images give two pieces with one
     * URL each, and pieces without an image are skipped.
     */
    private fun checkedImg(text: String) {
        imageLst.clear()
        var imgTar = text.split("<a href=")
        for (img in imgTar) {
            var imgUrl = subString(img, "<img src=\"", "\" alt=")
            if (!StringUtils.isEmpty(imgUrl)) {
                imageLst.add(imgUrl);
            }
        }
    }

    /**
     * 截取 str 中 strStart 与 strEnd 之间的内容，找不到时返回空字符串
     */
    fun subString(str: String, strStart: String, strEnd: String): String {

        /* 找出指定的2个字符在 该字符串里面的 位置 */
        var strStartIndex = str.indexOf(strStart)
        // Both markers are looked up from the start of str, and only their first occurrences are
        // used. For str = <img src="a.png" alt="x">, the start is at 0, the end at the quote after
        // a.png, and cutting the start marker's length off the slice leaves a.png.
        var strEndIndex = str.indexOf(strEnd)
        /* index 为负数 即表示该字符串中 没有该字符 */
        if (strStartIndex < 0) {
            return ""
        }
        if (strEndIndex < 0) {
            return ""
        }
        /* 开始截取 */
        return str.substring(strStartIndex, strEndIndex).substring(strStart.length)
    }

    /**
     * Same sequence as simulateFileUpload but slower: a 5 second wait, then a progress update
     * every 2 seconds in 0.1 steps from 0.1 while the value stays below 1.1, then success with the
     * remote sample id.
     */
    private fun simulateSlowFileUpload(mediaId: String, mediaUrl: String?) {
        object : Thread() {
            override fun run() {
                try {
                    // Simulate network delay
                    Thread.sleep(5000)
                    var progress = 0.1f
                    while (progress < 1.1) {
                        Thread.sleep(2000)
                        (mEditorFragment as EditorMediaUploadListener)
                                .onMediaUploadProgress(mediaId, progress)
                        progress += 0.1f
                    }
                    val mediaFile = MediaFile()
                    mediaFile.mediaId = MEDIA_REMOTE_ID_SAMPLE
                    mediaFile.fileURL = mediaUrl

                    (mEditorFragment as EditorMediaUploadListener).onMediaUploadSucceeded(mediaId, mediaFile)
                    if (mFailedUploads!!.containsKey(mediaId)) {
                        mFailedUploads!!.remove(mediaId)
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

            }
        }.start()
    }

    /**
     * Uploads the saved thumbnail file and, on status 200, stores its URL in video_img and clears
     * the image cache. Failures are only logged, so the post is then sent with an empty poster.
     */
    private fun uploadVideoFront(path: String) {

        LogUtils.d("json::视频封面图片:::" + path)
        val file = File(path)
        val sfile = RequestBody.create(MediaType.parse("application/otcet-stream"), file)
        val pic = MultipartBody.Part.createFormData("file", file.name, sfile)
        val submit = RequestBody.create(MediaType.parse("multipart/form-data"), "this is file")
        showLoadingDialog("视频封面上传中...");

        val instance = UserCache.getInstance(this);

        HttpUtils.api.uploadFile(instance.userId.toString(), instance.token, submit, pic)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    dismissLoadingDialog()
                    if (it.status == 200) {
                        val url = it.data.url
                        video_img = url
                        ImageUtils.deleteCacheFile()
                    } else {
                        LogUtils.d("json::图片上传失败!")
                    }
                }, Consumer {
                    dismissLoadingDialog()
                    LogUtils.d("json::视频封面图片上传失败" + it.toString());
                })
    }
}
