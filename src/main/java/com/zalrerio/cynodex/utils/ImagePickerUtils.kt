/*
 * Launches the ImagePicker screens for taking a photo, picking from the album or previewing chosen
 * images, and turns content URIs into file paths. Each launch first requests storage and camera
 * permissions through checkedPermission. Only when that request finishes does the launch configure
 * the ImagePicker from getInstance via initImagePicker, narrow selectLimit to the remaining slots
 * and call startActivityForResult on the given Activity or Fragment with TAKE_REQUEST_CODE,
 * OPEN_PHOTO_ALBUM or 1003. getPath picks a lookup by URI authority and hands queries to
 * getDataColumn.
 */
package com.zalrerio.cynodex.utils

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.support.annotation.RequiresApi
import android.support.v4.app.Fragment
import android.widget.Toast

import com.hipermission.HiPermission
import com.hipermission.PermissionCallback
import com.hipermission.PermissionItem
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.ui.ImagePreviewDelActivity
import com.lzy.imagepicker.view.CropImageView
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.widget.GlideImageLoader

/**
 * maxImgCount is the total number of images allowed; the launch methods subtract the count already
 * chosen from it.
 */
public class ImagePickerUtils(private val maxImgCount: Int) {
    //请求状态码
    companion object {
        val IMAGE_ITEM_ADD = -1
        /**
         * The results of these launches come back to the caller's onActivityResult under these
         * request codes.
         */
        val TAKE_REQUEST_CODE=1001
        val OPEN_PHOTO_ALBUM=1002
    }

    /**
     * 检测权限（需要读、写、相机权限）
     */
    fun checkedPermission(activity: Context, permissionSuccess: PermissionSuccess?) {
        //1、构造权限请求
        val permissions = ArrayList<PermissionItem>()
        permissions.add(PermissionItem("android.permission.READ_EXTERNAL_STORAGE", "读取权限", R.drawable.permission_ic_storage))
        permissions.add(PermissionItem("android.permission.WRITE_EXTERNAL_STORAGE", "写入权限", R.drawable.permission_ic_storage))
        permissions.add(PermissionItem("android.permission.CAMERA", "相机权限", R.drawable.permission_ic_camera))

        //2、申请权限
        HiPermission.create(activity)
                .permissions(permissions)
                .animStyle(R.style.PermissionDefaultBlueStyle)
                .checkMutiPermission(object : PermissionCallback {
                    // Closing the permission request does nothing, so the pending launch is
                    // dropped without notice.
                    override fun onClose() {}

                    // success is called only from here; onDeny just shows a toast, so a denied
                    // request never starts the launch and the caller gets no callback.
                    override fun onFinish() {
                        permissionSuccess?.success()
                    }

                    override fun onDeny(permission: String, position: Int) {
                        Toast.makeText(activity,"权限获取失败",Toast.LENGTH_LONG).show()
                    }

                    override fun onGuarantee(permission: String, position: Int) {}
                })
    }

    /**
     * Sets every option on each call, so settings from an earlier launch do not carry over. Crop
     * is off, so the focus and output sizes below take effect only if crop is switched on.
     */
    private fun initImagePicker(multimode:Boolean):ImagePicker{
        val imagePicker = ImagePicker.getInstance()
        imagePicker.isMultiMode = multimode //选择模式
        imagePicker.imageLoader = GlideImageLoader() //设置图片加载器
        imagePicker.isShowCamera = true    //显示拍照按钮
        imagePicker.isCrop = false         //是否裁剪
        imagePicker.isSaveRectangle = true //是否按矩形区域保存
        // The take and album methods overwrite this limit with the remaining count, while
        // openBrowse keeps maxImgCount.
        imagePicker.selectLimit = maxImgCount  //选中数量限制
        imagePicker.style = CropImageView.Style.RECTANGLE  //裁剪框的形状
        imagePicker.focusWidth = 800       //裁剪框的宽度。单位像素（圆形自动取宽高最小值
        imagePicker.focusHeight = 800      //裁剪框的高度。单位像素（圆形自动取宽高最小值
        imagePicker.outPutX = 1000         //保存文件的宽度。单位像素
        imagePicker.outPutY = 1000         //保存文件的高度。单位像素
        return imagePicker;
    }
    /**
     * 拍照
     *
     * @param context     上下文
     * @param multimode 是否多选
     */
    fun takePhoto(context: Activity, checkedSize:Int,multimode:Boolean) {
        checkedPermission(context, object :PermissionSuccess{
            override fun success() {
                // This is the remaining count: with maxImgCount 9 and checkedSize 3, the picker
                // allows 6 more.
                initImagePicker(multimode).selectLimit = maxImgCount-checkedSize
                val intent = Intent(context, ImageGridActivity::class.java)
                intent.putExtra("TAKE", true) // 是否是直接打开相机
                // The result returns to this Activity with TAKE_REQUEST_CODE.
                context.startActivityForResult(intent, TAKE_REQUEST_CODE);
            }
        })
    }
    /**
     * 拍照
     *
     * @param context     上下文
     * @param multimode 是否多选
     */
    fun takePhoto(context: Context,fragment: Fragment, checkedSize:Int,multimode:Boolean) {
        checkedPermission(context, object :PermissionSuccess{
            override fun success() {
                initImagePicker(multimode).selectLimit = maxImgCount-checkedSize
                val intent = Intent(context, ImageGridActivity::class.java)
                intent.putExtra("TAKE", true) // 是否是直接打开相机
                // Starting from the Fragment sends the result to the fragment's onActivityResult.
                // The Context is used only for the permission request and the Intent.
                fragment.startActivityForResult(intent, TAKE_REQUEST_CODE)
            }
        })
    }
    /**
     * 打开相册获取图片
     *
     * @param context     上下文
     * @param multimode 是否多选
     */
    fun openPhotoAlbum(context: Activity, checkedSize:Int,multimode:Boolean) {
        checkedPermission(context, object :PermissionSuccess{
            override fun success() {
                // Uses the same limit as takePhoto but without the TAKE extra, and reports under
                // OPEN_PHOTO_ALBUM.
                initImagePicker(multimode).selectLimit = maxImgCount-checkedSize
                val intent = Intent(context, ImageGridActivity::class.java)
                context.startActivityForResult(intent,OPEN_PHOTO_ALBUM)
            }
        })
    }
    /**
     * 打开相册获取图片
     *
     * @param context     上下文
     * @param multimode 是否多选
     */
    fun openPhotoAlbum(context: Context,fragment: Fragment, checkedSize:Int,multimode:Boolean) {
        checkedPermission(context, object :PermissionSuccess{
            override fun success() {
                initImagePicker(multimode).selectLimit = maxImgCount-checkedSize
                val intent = Intent(context, ImageGridActivity::class.java)
                // The fragment receives the result with OPEN_PHOTO_ALBUM.
                fragment.startActivityForResult(intent,OPEN_PHOTO_ALBUM)
            }
        })
    }

    /**
     * 浏览已选图片
     *@param context 上下文
     */
    fun openBrowse(context: Activity,imgs:List<ImageItem>,position:Int) {
        checkedPermission(context, object :PermissionSuccess{
            override fun success() {
                // Always uses multi mode here, unlike the Fragment overload, which takes multimode
                // from the caller.
                initImagePicker(true)
                val   intent =  Intent(context, ImagePreviewDelActivity::class.java)
                // The cast requires imgs to really be a java.util.ArrayList; any other List
                // implementation throws ClassCastException before the preview starts.
                intent.putExtra("extra_image_items", imgs as java.util.ArrayList<ImageItem>)
                // position is an index into imgs and picks the image shown first.
                intent.putExtra("selected_image_position", position)
                intent.putExtra("extra_from_items",true)
                // The result returns under request code 1003.
                context.startActivityForResult(intent, 1003)
            }
        })
    }
    /**
     * 浏览已选图片
     *@param context 上下文
     */
    fun openBrowse(context: Context,fragment: Fragment,imgs:List<ImageItem>,position:Int,multimode:Boolean) {
        checkedPermission(context, object :PermissionSuccess{
            override fun success() {
                initImagePicker(multimode)
                val   intent =  Intent(context, ImagePreviewDelActivity::class.java)
                intent.putExtra("extra_image_items", imgs as java.util.ArrayList<ImageItem>)
                intent.putExtra("selected_image_position", position)
                intent.putExtra("extra_from_items",true)
                fragment.startActivityForResult(intent, 1003)
            }
        })
    }
    /**
     * Called by checkedPermission once the permission request reaches onFinish.
     */
    public interface PermissionSuccess{
        fun success()
    }

    /**
     * 获取路径
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun getPath(context:Context,uri:Uri):String?{
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context,uri)){
            if (isExternalStorageDocument(uri)){
                val docId = DocumentsContract.getDocumentId(uri)
                // For example, "primary:DCIM/a.jpg" splits into primary and DCIM/a.jpg.
                // dropLastWhile removes trailing empty pieces, so "primary:" yields only primary.
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val type = split[0]
                // Only the primary volume is resolved, compared case-insensitively; any other
                // volume falls through to the final return null.
                if ("primary".equals(type,true)) {
                    // getOrElse supplies an empty string when no path piece follows the colon,
                    // which gives the storage root plus a slash.
                    return Environment.getExternalStorageDirectory().toString() + "/" + split.getOrElse(1) { "" }
                }
            }else{
                if (isDownloadsDocument(uri)) {
                    val id = DocumentsContract.getDocumentId(uri)
                    // The id is parsed as a numeric row id, so id 42 becomes row 42 of
                    // public_downloads. A non-numeric id returns null.
                    val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id.toLongOrNull() ?: return null)
                    return getDataColumn(context,contentUri, null, null)
                }else{
                    if (isMediaDocument(uri)){
                        val docId = DocumentsContract.getDocumentId(uri)
                        // The id is split into a type and a row id; for example, image:35 selects
                        // the Images table and uses 35 as the _id argument.
                        val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val type = split[0]
                        var contentUri : Uri? = null
                        if (type == "image") {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        }else if(type == "video"){
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        }else if(type == "audio"){
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }
                        val selection = "_id=?";
                        val selectionArgs = arrayOf(split[1])
                        // Any type other than image, video or audio leaves contentUri null, so the
                        // method returns null without querying.
                        if (contentUri == null) return null
                        return getDataColumn(context,contentUri,selection,selectionArgs)
                    }
                }
            }
        } else if ("content".equals(uri.scheme,true)){
            // Content URIs that are not document URIs are queried for _data on the URI itself.
            return getDataColumn(context,uri,null,null)
        } else if ("file".equals(uri.scheme,true)){
            return uri.path
        }
        // Reached by other schemes, non-primary volumes and document URIs from authorities not
        // matched above.
        return null;
    }

    /**
     * 查询_data列（文件路径）
     */
    fun getDataColumn(context:Context,uri:Uri?,selection:String?,selectionArgs:Array<String>?):String?{
        // Reads the _data column from the first row of the query. It returns null when the
        // resolver gives no cursor or the result is empty, and throws when uri is null or the
        // column is missing.
        var cursor:Cursor? = null
        var column = "_data"
        var projection = arrayOf(column)
        try {
            cursor = context.contentResolver.query(uri!!,projection,selection,selectionArgs,null)
            if (cursor!=null && cursor.moveToFirst()){
                val colunmIndex = cursor.getColumnIndexOrThrow(column)
                // The return inside try still runs the finally block, so the cursor is closed on
                // every path.
                return cursor.getString(colunmIndex)
            }
        }finally {
            // The close sits in finally so that exceptions from the query or the column lookup
            // still release the cursor.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null

    }
    /**
     * Matches the external storage document provider by exact authority; a URI with no authority
     * never matches.
     */
    fun isExternalStorageDocument(uri:Uri):Boolean {
        return "com.android.externalstorage.documents" == uri.getAuthority()
    }
    /**
     * Matches the downloads document provider by authority.
     */
    fun isDownloadsDocument(uri:Uri):Boolean {
        return "com.android.providers.downloads.documents" == uri.getAuthority()
    }
    /**
     * Matches the media document provider, whose ids are split into a type and a row id in
     * getPath.
     */
    fun isMediaDocument(uri:Uri):Boolean {
        return "com.android.providers.media.documents" == uri.getAuthority()
    }
}
