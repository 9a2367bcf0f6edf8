/*
 * Shows one message's time and text from a list item passed in the launching Intent, and reports a
 * message whose status is 1 to the server. The request runs on the io scheduler, and its result is
 * observed on the main thread. A successful report sets a flag that onBackPressed reads to attach
 * a result Intent. onDestroy disposes the stored subscription.
 */
package com.zalrerio.cynodex.message

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.lidroid.xutils.util.LogUtils
import com.net.TaskObserver
import com.ta.utdid2.android.utils.StringUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.TitleBarBaseActivity
import com.zalrerio.cynodex.http.HttpHandler
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.message.bean.MessageLstBean
import com.zalrerio.cynodex.utils.ViewUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MessageDetailsActivity : TitleBarBaseActivity() {

    private var mDisposable: Disposable? = null

    override fun initTitleBar(): Boolean {
        return true
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_message_details
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText("查看全文")
        // The non-null cast throws if the "data" extra is missing or of another type.
        val bean = intent.getSerializableExtra("data") as MessageLstBean.ListBean
        val fullText = bean.full_text
            // With full_text, the body is its data, remark and decoded contents joined by
            // newlines; otherwise the item's own content and create_time are shown.
            if (fullText != null) {
            findViewById<TextView>(R.id.msg_details_time).text = fullText.time
            findViewById<TextView>(R.id.msg_details_content).text = fullText.data + "\n" + fullText.remark + "\n" + ViewUtils.utf8ToString(fullText.contents)
        } else {
            findViewById<TextView>(R.id.msg_details_content).text = ViewUtils.utf8ToString(bean.content)
            findViewById<TextView>(R.id.msg_details_time).text = bean.create_time
        }
        if (!StringUtils.isEmpty(bean.message_status))
            // isEmpty guards empty text, but toInt still throws for non-numeric status.
            if (bean.message_status.toInt() == 1){
                postMessageStatue(bean.id)
            }

    }

    /**
     * Becomes true only after the server accepts the status post.
     */
    private var isRefresh = false
    private fun postMessageStatue(messageId : String){

        HttpHandler.api.postMessageStatue(UserCache.getInstance(this@MessageDetailsActivity).userId,
                UserCache.getInstance(this@MessageDetailsActivity).token, messageId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<MessageLstBean>() {

                    override fun onSubscribe(d: Disposable) {
                        // Kept so onDestroy can cancel a pending request.
                        mDisposable = d
                    }

                    override fun onSuccess(value: MessageLstBean) {
                        isRefresh = true
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        dismissLoadingDialog()
                        isRefresh = false
                    }

                })
    }

    override fun onBackPressed() {
        LogUtils.d("json::::onBackPressed")
        // The caller gets result code 0 with a data Intent only when the status post succeeded.
        if (isRefresh) setResult(0,Intent())

        super.onBackPressed()
    }

    override fun onDestroy() {
        mDisposable?.dispose()
        super.onDestroy()
    }

}
