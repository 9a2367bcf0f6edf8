/*
 * Settings screen that shows two review statuses from the server and routes taps on its three rows
 * to other screens based on them. onCreate wires the click listeners once, and onResume reloads
 * the statuses, so returning from a launched screen shows fresh values. The request result fills
 * enterState, companyState and company_type, and every listener reads these fields. Until the
 * first successful response arrives, enterState is empty and all three row taps do nothing.
 */
package com.zalrerio.cynodex.serviceProvider

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cynodex.mvp.demo.data.http.HttpUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.TitleBarBaseActivity
import com.zalrerio.cynodex.bean.StateBean
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SettingActivity : TitleBarBaseActivity() {

    // Empty until the state has been loaded from the server
    private var enterState: String = ""
    /**
     * Filled from datum_status, like enterState; a non-200 response sets it to "0".
     */
    private var companyState: String = ""
    /**
     * Every launch converts this with toInt() for the "type" extra, so it must hold a decimal
     * integer string.
     */
    private var company_type: String = "1"

    /**
     * Kept so that a reload and onDestroy can cancel the request still in flight.
     */
    private var stateDisposable: Disposable? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText("设置")
        initView()
    }

    override fun onResume() {
        super.onResume()
        initData()
    }

    override fun onDestroy() {
        // Disposing before super stops a late response from touching views after the screen is
        // destroyed.
        stateDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * 进行审核状态的判断
     */
    private fun initData() {
        // The dialog is dismissed in both the success and the error consumer; an error leaves
        // every field unchanged.
        showLoadingDialog()
        val sp = UserCache.getInstance(this)
        // Cancels any earlier request, so only the latest response updates the fields.
        stateDisposable?.dispose()
        // The request runs on the io scheduler and is observed on the main thread, because the
        // callback writes to TextViews.
        stateDisposable = HttpUtils.api.getState(sp.userId, sp.token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<StateBean> {
                    override fun accept(bean: StateBean) {
                        dismissLoadingDialog()
                        // The labels are only rewritten for codes "1", "2" and "3" (under review,
                        // approved, rejected); any other code keeps the previous label text.
                        if (bean.status == 200) {
                            sp.setCompanyId(bean.data.id)
                            enterState = bean.data.enter_status
                            companyState = bean.data.datum_status
                            company_type = bean.data.company_type
                            when (enterState) {
                                "1" -> findViewById<TextView>(R.id.tv_enterState).text = "审核中"
                                "2" -> findViewById<TextView>(R.id.tv_enterState).text = "已通过"
                                "3" -> findViewById<TextView>(R.id.tv_enterState).text = "驳回"
                            }
                            when (companyState) {
                                "1" -> findViewById<TextView>(R.id.tv_companyState).text = "审核中"
                                "2" -> findViewById<TextView>(R.id.tv_companyState).text = "已通过"
                                "3" -> findViewById<TextView>(R.id.tv_companyState).text = "驳回"
                            }
                        } else {
                            // "0" marks a non-200 reply, which enables the row taps and treats
                            // both reviews as not yet submitted.
                            enterState = "0"
                            companyState = "0"
                        }

                    }
                }, Consumer<Throwable> { dismissLoadingDialog() })
    }

    /**
     * 设置界面点击事件监听器
     */
    private fun initView() {
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.ll_request).setOnClickListener {
            if(enterState.length>0){
                var state = 1
                // Maps enterState to the "state" extra: "1"→2, "2"→3, "3"→2, and anything else
                // (such as "0") keeps 1.
                when (enterState) {
                    "1" -> state = 2
                    "2" -> state = 3
                    "3" -> state = 2
                }
                when {
                    // With enterState "1", companyState "0" or "3" opens PerfectInfoActivity, "1"
                    // opens AuditingActivity, "2" opens RequestActivity, and other codes do
                    // nothing. Any enterState besides "1" or "2" falls to the else branch and goes
                    // straight to RequestActivity.
                    enterState == "1" -> when (companyState) {
                        "0" -> startActivity(Intent(this, PerfectInfoActivity::class.java).putExtra("isRevise", companyState).putExtra("type", company_type.toInt()))
                        "1" -> startActivity(Intent(this, AuditingActivity::class.java))
                        "2" -> startActivity(Intent(this, RequestActivity::class.java).putExtra("state", state).putExtra("type", company_type.toInt()).putExtra("isRevise", companyState))
                        "3" -> startActivity(Intent(this, PerfectInfoActivity::class.java).putExtra("isRevise", companyState).putExtra("type", company_type.toInt()))
                    }
                    // With enterState "2", companyState "1" and "2" both open RequestActivity,
                    // with state 3.
                    enterState == "2" -> when (companyState) {
                        "0" -> startActivity(Intent(this, PerfectInfoActivity::class.java).putExtra("isRevise", companyState).putExtra("type", company_type.toInt()))
                        "1" -> startActivity(Intent(this, RequestActivity::class.java).putExtra("state", state).putExtra("type", company_type.toInt()).putExtra("isRevise", companyState))
                        "2" -> startActivity(Intent(this, RequestActivity::class.java).putExtra("state", state).putExtra("type", company_type.toInt()).putExtra("isRevise", companyState))
                        "3" -> startActivity(Intent(this, PerfectInfoActivity::class.java).putExtra("isRevise", companyState).putExtra("type", company_type.toInt()))
                    }
                    else -> startActivity(Intent(this, RequestActivity::class.java).putExtra("state", state).putExtra("type", company_type.toInt()).putExtra("isRevise", companyState))
                }
            }
        }
        findViewById<LinearLayout>(R.id.ll_case).setOnClickListener {
            if(enterState.length>0){
                // The case list opens only when neither status is "0", "1" or "3", e.g. both "2".
                // Otherwise a toast says which review to wait for, and the real-name check comes
                // first.
                if (enterState != "1" && enterState != "0" && enterState != "3") {
                    if (companyState != "0" && companyState != "1" && companyState != "3") {
                        startActivity(Intent(this, CaseListActivity::class.java))
                    } else {
                        ToastUtil.show(this, "请等待店铺资料通过")
                    }
                } else {
                    ToastUtil.show(this, "请等待实名认证通过")
                }
            }
        }
        findViewById<LinearLayout>(R.id.ll_perfect).setOnClickListener {
            if(enterState.length>0){
                // Only "0" blocks with a toast; every other enterState routes on companyState. "1"
                // opens AuditingActivity, while "0", "2" and "3" open PerfectInfoActivity with
                // isRevise set to that code.
                if (enterState == "0") {
                    ToastUtil.show(this, "请先完成实名认证")
                } else {
                    when (companyState) {
                        "0" -> startActivity(Intent(this, PerfectInfoActivity::class.java).putExtra("isRevise", companyState).putExtra("type", company_type.toInt()))
                        "1" -> startActivity(Intent(this, AuditingActivity::class.java))
                        "2" -> startActivity(Intent(this, PerfectInfoActivity::class.java).putExtra("isRevise", companyState).putExtra("type", company_type.toInt()))
                        "3" -> startActivity(Intent(this, PerfectInfoActivity::class.java).putExtra("isRevise", companyState).putExtra("type", company_type.toInt()))
                    }
                }
            }
        }
    }

    override fun getContentViewLayoutId(): Int = R.layout.activity_setting

    override fun initTitleBar(): Boolean = true
}
