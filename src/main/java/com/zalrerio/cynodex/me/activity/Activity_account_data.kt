/*
 * Shows the signed-in user's account profile and lets the user change the avatar, nickname and
 * email. onCreate requests the profile, and HttpUtil replies through _MyHandler, whose msg.what
 * picks either the branch that fills the views or the one that confirms an avatar upload. A picked
 * photo arrives in onActivityResult and is uploaded. The nickname and email rows open
 * Activity_modify_account_information, and their results update the text views directly. UserCache
 * supplies userId and token for both requests and stores the new avatar URL.
 */
package com.zalrerio.cynodex.me.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lidroid.xutils.http.RequestParams
import com.lidroid.xutils.view.annotation.ViewInject
import com.lidroid.xutils.view.annotation.event.OnClick
import com.lzy.imagepicker.bean.ImageItem
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.TitleBarBaseActivity
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.user_center.activity.Activity_modify_account_information
import com.zalrerio.cynodex.utils.GlideUtils
import com.zalrerio.cynodex.utils.HttpUtil
import com.zalrerio.cynodex.utils.ImagePickerUtils
import com.zalrerio.cynodex.utils.MyHandler

import java.io.File

import org.json.JSONObject

/**
 * 账户资料
 */
class Activity_account_data : TitleBarBaseActivity() {
    @ViewInject(R.id.riv)
    private val riv: ImageView? = null

    @ViewInject(R.id.ll_head_portrait)
    private val ll_head_portrait: LinearLayout? = null

    @ViewInject(R.id.ll_nickname)
    private val ll_nickname: LinearLayout? = null

    @ViewInject(R.id.ll_email)
    private val ll_email: LinearLayout? = null

    @ViewInject(R.id.tv_account)
    private val tv_account: TextView? = null

    @ViewInject(R.id.tv_nickname)
    private val tv_nickname: TextView? = null

    @ViewInject(R.id.tv_email)
    private val tv_email: TextView? = null

    @ViewInject(R.id.tv_phone)
    private val tv_phone: TextView? = null

    //账户信息接口
    private val account_info = 0

    //修改信息接口
    private val account_info_edit = 1


    /**
     * Shared by both requests: msg.what carries the request code given to HttpUtil (account_info
     * or account_info_edit), and msg.obj is cast to the JSON body.
     */
    private val _MyHandler = object : MyHandler(this) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val what = msg.what
            if (what == account_info) {
                val jsonObject = msg.obj as JSONObject
                val data = jsonObject.optJSONObject("data")
                val avatar = data.optString("avatar")

                // An empty avatar string keeps the current image and leaves the cached URL
                // untouched.
                if ("" != avatar) {
                    GlideUtils.loadCircle(this@Activity_account_data, avatar, riv)
                    UserCache.getInstance(this@Activity_account_data).setAvatar_url(avatar)
                }


                val user_login = data.optString("user_login")
                tv_account!!.text = user_login
                // Also stored in the field because the nickname row passes it to the edit screen;
                // an empty name still overwrites the field but leaves the text view unchanged.
                nickname = data.optString("user_nicename")
                if ("" != nickname) {
                    tv_nickname!!.text = nickname
                }

                val user_email = data.optString("user_email")
                tv_email!!.text = user_email
                val mobile = data.optString("mobile")
                tv_phone!!.text = mobile

            } else if (what == account_info_edit) {
                showToast("修改头像成功")
                val jsonObject = msg.obj as JSONObject
                val data = jsonObject.optJSONObject("data")
                UserCache.getInstance(this@Activity_account_data).setAvatar_url(data.optString("avatar"))
                // Shows the local file that was just uploaded rather than the returned URL, so
                // images must already be set in onActivityResult.
                GlideUtils.loadCircle(this@Activity_account_data, images!![0].path, riv)
            }
        }
    }


    /**
     * The edit screen gets type 0 with the nickname or type 1 with the email; onActivityResult
     * applies request code 0 to the nickname and 1 to the email.
     */
    @OnClick(R.id.ll_head_portrait, R.id.ll_nickname, R.id.ll_email)
    private fun myOnClick(v: View) {
        when (v.id) {
            //修改头像
            R.id.ll_head_portrait -> imagePicker!!.openPhotoAlbum(this@Activity_account_data, 1, false)
            //修改昵称
            R.id.ll_nickname -> Activity_modify_account_information.intent(this@Activity_account_data, 0, nickname)
            //修改邮箱
            R.id.ll_email -> Activity_modify_account_information.intent(this@Activity_account_data, 1, tv_email!!.text.toString())
        }
    }


    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_account_data
    }

    override fun initTitleBar(): Boolean {
        return true
    }

    /**
     * Reports RESULT_CANCELED to the caller before the default back handling finishes the
     * activity.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED, Intent())
        super.onBackPressed()
    }

    private var imagePicker: ImagePickerUtils? = null
    private var nickname = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText("账户资料")
        // Must exist before the avatar row is tapped, since myOnClick dereferences it with !!.
        imagePicker = ImagePickerUtils(1)
        account_info()
    }

    private var images: List<ImageItem>? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 9999: an OK result reloads the profile, and any other result closes this
        // screen.
        if (requestCode == 9999) {
            if (resultCode == Activity.RESULT_OK) {
                account_info()
            } else {
                finish()
            }
            return
        }

        // Only a non-empty picker result is kept; its first item is uploaded, and the list is read
        // again when the upload response arrives.
        if (requestCode == ImagePickerUtils.OPEN_PHOTO_ALBUM) {
            if (data != null) {
                val picked = data.getSerializableExtra("extra_result_items") as? List<ImageItem>
                if (picked != null && picked.isNotEmpty()) {
                    images = picked
                    val account_icon_phone_path = images!![0].path
                    account_info_edit(File(account_icon_phone_path))
                }
            }
            return
        }

        // Other results apply only when OK and the code is not 99: code 0 carries a new nickname,
        // code 1 a new email.
        if (resultCode == Activity.RESULT_OK && requestCode != 99) {
            when (requestCode) {
                0 -> {
                    nickname = data!!.getStringExtra("")
                    tv_nickname!!.text = nickname
                }
                1 -> tv_email!!.text = data!!.getStringExtra("")
                else -> {
                }
            }
        }
    }

    /**
     * 获取账户信息
     */
    private fun account_info() {
        // No body parameters; user id and token are embedded in the URL path.
        val params: RequestParams? = null
        HttpUtil.getInstance(this)
                .get("User/User/account_info/user_id/" + UserCache.getInstance(this).userId + "/token/" + UserCache.getInstance(this).token, params, true, account_info, _MyHandler)
    }

    /**
     * 修改头像信息
     */
    private fun account_info_edit(file: File) {
        val params = RequestParams()
        // The image file goes as the avatar body parameter, answered under code account_info_edit.
        params.addBodyParameter("avatar", file)
        HttpUtil.getInstance(this)
                .post("User/User/account_info_edit/user_id/" + UserCache.getInstance(this).userId + "/token/" + UserCache.getInstance(this).token, params, true, account_info_edit, _MyHandler)

    }

}
