/*
 * Lets the user type a question and submit it from the title bar's second right button. The click
 * handler rejects empty text, and the isPost flag blocks a second submit while one is in flight.
 * postData sends the user's id, token and industry id from UserCache, plus the encoded text, on an
 * IO thread and handles the reply on the main thread. A 200 status posts BaseEvent(5) and closes
 * the screen. onDestroy disposes the request.
 */
package com.zalrerio.cynodex.community

import android.os.Bundle
import android.view.View

import com.eventbus.BaseEvent
import com.net.BaseBean
import com.ta.utdid2.android.utils.StringUtils
import com.cynodex.mvp.demo.data.http.HttpUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.TitleBarBaseActivity
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.utils.ToastUtil
import com.zalrerio.cynodex.utils.ViewUtils

import de.greenrobot.event.EventBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_editor_que.*

class EditorQueActivity : TitleBarBaseActivity() {

    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_editor_que
    }

    // True from the start of postData until either callback runs, so repeated taps send only one
    // request.
    private var isPost = false
    // Held so onDestroy can cancel a pending request before its callbacks touch a destroyed
    // activity.
    private var disposable: Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText(intent.getStringExtra("title"))
        setRightButtonSecond("提交", View.OnClickListener {
            // Blank input shows a prompt and returns before any request or flag change.
            if (StringUtils.isEmpty(ViewUtils.getEdValue(que_edit))) {
                showToast("请描述您的问题")
                return@OnClickListener
            }
            if (!isPost) {
                postData()
            }
        })
    }

    override fun initTitleBar(): Boolean {
        return true
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    private fun postData() {
        showLoadingDialog()
        isPost = true
        val instance = UserCache.getInstance(this)
        // The text goes through ViewUtils.stringToUtf8 before sending. CommDetailsRateAdapter
        // applies the reverse, utf8ToString, to comment text it shows.
        disposable = HttpUtils.api.postAdd_Que(instance.userId, instance.token, instance.industryId, ViewUtils.stringToUtf8(ViewUtils.getEdValue(que_edit)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean: BaseBean ->
                dismissLoadingDialog()
                isPost = false
                // Any status other than 200 only hides the dialog and clears the flag, so the
                // screen and its text stay open.
                if (bean.status == 200) {
                    EventBus.getDefault().post(BaseEvent(5));
                    finish()
                }
            }, { e: Throwable? ->
                isPost = false
                dismissLoadingDialog()
                ToastUtil.show(this , "网络链接失败,请稍后重试")
            })
    }
}
