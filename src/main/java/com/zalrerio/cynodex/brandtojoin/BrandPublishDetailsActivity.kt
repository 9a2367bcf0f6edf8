/*
 * Final step of publishing a brand: it takes a BrandPublishData from the intent extra "data", lets
 * the user write a description of up to 2000 characters, and sends every field of that object in
 * one request. The publish button needs a logged-in user and a description of at least two
 * characters. The text is copied into data.cp_content before postData runs, so the request carries
 * it. The request subscription is kept in mDisposable and disposed in onDestroy. On success the
 * activity returns result code 0 with extra "result" set to "ok" and finishes.
 */
package com.zalrerio.cynodex.brandtojoin

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.net.BaseBean
import com.net.DisposableUtil
import com.net.TaskObserver
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.TitleBarBaseActivity
import com.zalrerio.cynodex.brandtojoin.bean.BrandPublishData
import com.zalrerio.cynodex.http.HttpHandler
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.utils.BaseDialogUtils
import com.zalrerio.cynodex.utils.ViewUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_brand_publish_details.*

/**
 * desc   : 发布品牌详情
 */
class BrandPublishDetailsActivity : TitleBarBaseActivity() {
    private var data: BrandPublishData? = null
    private val max_cont = 2000

    override fun getContentViewLayoutId(): Int = R.layout.activity_brand_publish_details

    override fun initTitleBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // The cast is non-null, so a missing or wrongly typed "data" extra throws here. Every
        // later data!! relies on this having succeeded.
        data = intent.getSerializableExtra("data") as BrandPublishData
        setTitleText("发布品牌详情")
        initUi()
    }

    private fun initUi() {
        desc_clear.setOnClickListener { showDeleteDialog() }
        publish_publish.setOnClickListener {
            if (!isLogin) {
                showLoginDialog()
                return@setOnClickListener
            }
            // The length == 0 test is already covered by < 2: "a" (length 1) shows the toast,
            // while "ab" (length 2) is published.
            if (ViewUtils.getEdValue(desc_edit).length == 0 || ViewUtils.getEdValue(desc_edit).length < 2) {
                showToast("最少输入2个字")
            } else {
                data!!.cp_content = ViewUtils.getEdValue(desc_edit)
                postData()
            }
        }
        desc_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Pasting past the limit, for example to 2050 characters with the cursor at 2050,
            // keeps the first 2000 and moves the cursor to 2000. A cursor at 10 stays at 10.
            // setText triggers this watcher again, but that pass sees 2000 characters, so it only
            // refreshes the counter.
            override fun afterTextChanged(s: Editable) {
                val textContent = desc_edit.text
                if (textContent.length > max_cont) {
                    val selEndIndex = Selection.getSelectionEnd(textContent)
                    val str = textContent.toString()
                    //截取新字符串
                    val newStr = str.substring(0, max_cont)
                    desc_edit!!.setText(newStr)
                    val newContent = desc_edit.text

                    //新字符串的长度
                    val newLen = newContent.length
                    //旧光标位置超过字符串长度
                    val selection = if (selEndIndex > newLen) newContent.length else selEndIndex
                    //设置新光标所在的位置
                    Selection.setSelection(newContent, selection)
                    showToast("字数已达限制,无法输入更多")
                }
                // Runs after every change, including truncation and clearing, so the counter reads
                // like "150/2000".
                desc_input_length.text = ViewUtils.getEdValue(desc_edit).length.toString() + "/" + max_cont
            }
        })
    }

    // Set in onSubscribe so that a request still running is disposed when the activity is
    // destroyed.
    private var mDisposable: Disposable? = null
    override fun onDestroy() {
        super.onDestroy()
        DisposableUtil.dispose(mDisposable)
    }

    private fun postData() {
        // Arguments are positional, so their order must match postBrandPublishData: user id and
        // token first, then the data fields, with cp_content last. Work runs on the io scheduler
        // and the callbacks arrive on the main thread, where they touch dialogs and finish the
        // activity.
        HttpHandler.api.postBrandPublishData(UserCache.getInstance(this).userId, UserCache.getInstance(this).token, data!!.cp_thumb, data!!.cp_goods_ad, data!!.provinceid, data!!.province, data!!.cityid, data!!.city, data!!.areaid, data!!.area, data!!.cp_contactor, data!!.cp_mobile, data!!.cp_title, data!!.cp_pics, data!!.cp_goods_pics, data!!.brand_title, data!!.industry_id, data!!.brand_project, data!!.brand_createtime, data!!.agent_area, data!!.cp_investment_id, data!!.join_cost, data!!.cp_service, data!!.cpy_opa_num, data!!.cpy_join_num,
                data!!.cpy_name, data!!.cpy_address1, data!!.cpy_address, data!!.cp_content)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<BaseBean>() {
                    override fun onSubscribe(disposable: Disposable) {
                        mDisposable = disposable
                        showLoadingDialog()
                    }

                    // The parameter data shadows the field of the same name. The caller sees
                    // result code 0 with "result" set to "ok".
                    override fun onSuccess(data: BaseBean) {
                        dismissLoadingDialog()
                        val intent = Intent()
                        intent.putExtra("result", "ok")
                        setResult(0, intent)
                        finish()
                    }

                    // The activity stays open with its text intact, so the user can publish again.
                    override fun onFailure(errorMessage: String, code: Int) {
                        showToast(errorMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    // Cancel only closes the dialog. Confirm clears the description, and the watcher then
    // refreshes the counter.
    private fun showDeleteDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_twobtn_cancel, null)
        val messageDialog = BaseDialogUtils.getDialog(this, view)

        view!!.findViewById<TextView>(R.id.dialog_message).text = "确定要清空描述内容？"
        messageDialog.findViewById<TextView>(R.id.sure).text = "确定"
        messageDialog.findViewById<View>(R.id.cancel).setOnClickListener {
            messageDialog.dismiss()
        }
        messageDialog.findViewById<View>(R.id.sure).setOnClickListener {
            messageDialog.dismiss()
            desc_edit.setText("")
        }
        messageDialog.show()
    }
}
