/*
 * Shows the signed-in user's profile page and routes each row tap to a detail screen or an in-app
 * web page. On view creation it registers with EventBus, wires every click handler in initUi, then
 * calls getData; the network result passes through TaskObserver.onSuccess into setUiText.
 * setUiText fills the views and caches the response in mineBean and companybean, which later taps
 * read for URLs and company type. Data reloads on view creation, on every onResume while logged
 * in, on pull-to-refresh, on event type 7, and on some taps made before data has arrived. Requests
 * are collected for cancellation in onDestroyView, and the EventBus registration is dropped in
 * onDestroy.
 */
package com.zalrerio.cynodex.me

import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.eventbus.BaseEvent
import com.eventbus.BaseJsonEvent
import com.net.TaskObserver
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.activity.H5HomeActivity
import com.zalrerio.cynodex.base.BaseFragment
import com.zalrerio.cynodex.home.HomeActivity
import com.zalrerio.cynodex.http.HttpHandler
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.me.activity.Activity_account_data
import com.zalrerio.cynodex.me.bean.MineBean
import com.zalrerio.cynodex.me.order.BuyersOrderActivity
import com.zalrerio.cynodex.me.order.DecorateOrderActivity
import com.zalrerio.cynodex.me.order.SellOrderActivity
import com.zalrerio.cynodex.message.MessageCenterActivity
import com.zalrerio.cynodex.serviceProvider.CaseListActivity
import com.zalrerio.cynodex.serviceProvider.PerfectInfoActivity
import com.zalrerio.cynodex.serviceProvider.RequestActivity
import com.zalrerio.cynodex.serviceProvider.SettingActivity
import com.zalrerio.cynodex.user_center.activity.Activity_account_setting
import com.zalrerio.cynodex.user_center.activity.Activity_my_coupon
import com.zalrerio.cynodex.user_center.activity.Activity_my_wallet
import com.zalrerio.cynodex.user_center.activity.Activity_share_xdb
import com.zalrerio.cynodex.utils.GlideUtils
import com.zalrerio.cynodex.widget.VpSwipeRefreshLayout
import de.greenrobot.event.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Must be hosted by HomeActivity: the cast in onViewCreated and the many activity!! calls depend
 * on that host for login state, dialogs and finishing.
 */
class MineFragment : BaseFragment() {

    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_me
    }

    /**
     * Host cast once in onViewCreated; every handler dereferences it with !!, so any use before
     * onViewCreated throws.
     */
    private var activity: HomeActivity? = null
    /**
     * Holds only the Disposable of the most recent request and is replaced each time getData
     * subscribes.
     */
    private var mDisposable: Disposable? = null
    /**
     * Collects every request's Disposable. clear() in onDestroyView cancels them, and unlike
     * dispose() it leaves the container usable for requests made after the view is recreated.
     */
    private val mViewDisposables = CompositeDisposable()
    /**
     * Last successful response, null until the first onSuccess. Rows whose target comes from this
     * response check it, and while it is null they show the login dialog even for a logged-in
     * user.
     */
    private var mineBean: MineBean? = null
    /**
     * Set only when a response carries new_company; a later response without it leaves the earlier
     * value in place.
     */
    private var companybean: MineBean.NewCompanyBean? = null

    override fun onViewCreated(view: View) {
        // EventBus 2 finds onEventMainThread by its name once the fragment is registered here; the
        // matching unregister happens in onDestroy.
        EventBus.getDefault().register(this)
        // A null activity stays null through the nullable cast; a host of another type throws
        // ClassCastException.
        activity = getActivity() as HomeActivity?
        initUi()
        // Runs after initUi and does not check login; a 401 answer is handled in onFailure by
        // showing the login dialog.
        getData()
    }

    /**
     * EventBus delivers this on the main thread. Only a BaseJsonEvent of type 7 matters, and it
     * reloads only when the host reports a login; every other event is ignored.
     */
    fun onEventMainThread(evnet: BaseEvent) {
        if (evnet is BaseJsonEvent) {
            when (evnet.eventType) {
                7 -> if (activity!!.isLogin) {
                    getData()
                }
            }
        }
    }

    /**
     * Cancels pending requests before the view goes away, so onSuccess and onFailure never reach
     * their view!! calls on a destroyed view.
     */
    override fun onDestroyView() {
        mViewDisposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Caches the response, fills the header, counters and balance, then picks which of the two
     * provider blocks is visible.
     */
    private fun setUiText(value: MineBean) {
        mineBean=value
        //设置头像 昵称等
       GlideUtils.loadCircleHeadImg(
            activity, value.avatar,
           view!!.findViewById(R.id.me_img)
        )
        view!!.findViewById<TextView>(R.id.me_yhm).text =value.user_name
        // This label is always cleared, whatever the response holds.
        view!!.findViewById<TextView>(R.id.me_cs).text =""
        // Prefix and number are simply joined: attention_count 12 shows as 关注12, and fensi_count 3
        // as 粉丝3.
        view!!.findViewById<TextView>(R.id.me_gz).text ="关注" + value.attention_count
        view!!.findViewById<TextView>(R.id.me_fs).text ="粉丝" + value.fensi_count
        view!!.findViewById<TextView>(R.id.me_wdfb_num).text =value.publish_total_count.toString()
        view!!.findViewById<TextView>(R.id.me_wdsc_num).text=value.store_total_count.toString()
        view!!.findViewById<TextView>(R.id.me_wdpl_num).text=value.rate_total_count.toString()
        view!!.findViewById<TextView>(R.id.me_wdqb_tv).text ="金额" + value.balance


        // Three outcomes. With a company whose enter_status and datum_status are both 2, the
        // settled-provider block me_fws_yrz shows and the join row me_fws_rz hides. With any other
        // pair, such as 2 and 1, or with no company at all, the join row shows and the settled
        // block hides.
        if (value.new_company != null) {
            // Stored before the status check, so the store management and certification rows can
            // read company_type whatever the status is.
            companybean = value.new_company
            //入驻状态和资料状态都为2时，显示已入驻服务商的布局
            if (value.new_company.enter_status.toInt() == 2 && value.new_company.datum_status.toInt() == 2) {
                view!!.findViewById<RelativeLayout>(R.id.me_fws_rz).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.me_fws_yrz).visibility =View.VISIBLE
            } else {
                view!!.findViewById<RelativeLayout>(R.id.me_fws_rz).visibility =View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.me_fws_yrz).visibility =View.GONE
            }
        } else {
            view!!.findViewById<RelativeLayout>(R.id.me_fws_rz).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.me_fws_yrz).visibility = View.GONE
        }
    }

    /**
     * Reads the user id and token from UserCache, runs the request on the io scheduler and
     * delivers the result on the main thread. Calls are not merged: each starts its own
     * subscription, and whichever response finishes last is the one shown.
     */
    private fun getData() {
        val cache = UserCache.getInstance(activity)
        HttpHandler.api.getMineData(cache.userId, cache.token)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : TaskObserver<MineBean>() {
                override fun onSubscribe(d: Disposable) {
                    // Registering each subscription here is what lets onDestroyView cancel it.
                    mDisposable = d
                    mViewDisposables.add(d)
                }

                override fun onSuccess(value: MineBean) {
                    // Both outcomes dismiss the loading dialog and stop the refresh spinner, so a
                    // pull-to-refresh never keeps spinning after a reply.
                    activity!!.dismissLoadingDialog()
                    setUiText(value)
                    view!!.findViewById<VpSwipeRefreshLayout>(R.id.mine_swipe).isRefreshing=false
                }

                override fun onFailure(failureMessage: String, statue: Int) {
                    activity!!.dismissLoadingDialog()
                    view!!.findViewById<VpSwipeRefreshLayout>(R.id.mine_swipe).isRefreshing=false
                    // Status 401 opens the login dialog and shows the server's message. Any other
                    // status shows a fixed network-error toast and ignores failureMessage.
                    if (statue == 401) {
                      activity!!.showLoginDialog()
                        showToast(failureMessage)
                    } else {
                        showToast("网络连接失败,请检查网络!!")
                    }
                }
            })
    }

    private fun initUi() {
        view!!.findViewById<TextView>(R.id.me_share_xdb).text = " 分享\"新店宝\"给好友"

        //刷新
        view!!.findViewById<VpSwipeRefreshLayout>(R.id.mine_swipe)
            .setColorSchemeColors(activity!!.resources.getColor(R.color.progressbar_color))
        // A pull simply calls getData again; the spinner is switched off in both onSuccess and
        // onFailure.
        view!!.findViewById<VpSwipeRefreshLayout>(R.id.mine_swipe)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    getData()
                }
            })

        // Finishes the whole host activity, not just this fragment.
        view!!.findViewById<ImageView>(R.id.me_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                  activity!!.finish()
            }
        })
        //进入消息页面
        view!!.findViewById<LinearLayout>(R.id.me_message).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Gated rows share one pattern: when isLogin() is false, the host's login dialog
                // opens instead of the target screen.
                if (isLogin()) {
                     startActivity(
                    (Intent(activity, MessageCenterActivity::class.java))
                      )
                } else {
                    activity!!.showLoginDialog()
                }
            }
        })
        //进入基本信息
        view!!.findViewById<LinearLayout>(R.id.me_info).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin()) {
                    // Started from the fragment with request code 115, so the result is routed
                    // back to this fragment's onActivityResult.
                    startActivityForResult(
                        (Intent(
                            getActivity(),
                            Activity_account_data::class.java
                        )), 115
                    )
                } else {
                    activity!!.showLoginDialog()
                }
            }
        })
        //我的发布
        view!!.findViewById<LinearLayout>(R.id.me_wdfb).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The web-page rows take their URLs from the cached response, so they also need
                // mineBean to be loaded.
                if (isLogin() && mineBean != null) {
                        startH5Activity(mineBean!!.my_publish)
                } else {
                    activity!!.showLoginDialog()
                }
            }
        })
        //我的收藏
        view!!.findViewById<LinearLayout>(R.id.me_wdsc).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin() && mineBean != null) {
                    startH5Activity(mineBean!!.my_store)
                } else {
                    activity!!.showLoginDialog()
                }
            }
        })
        //我的评论
        view!!.findViewById<LinearLayout>(R.id.me_wdpl).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin() && mineBean != null) {
                    startH5Activity(mineBean!!.my_rate)

                } else {
                    activity!!.showLoginDialog()
                }
            }
        })
        //进入钱包
        view!!.findViewById<RelativeLayout>(R.id.me_wdqb).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin()) {
                    startActivity(
                        (Intent(
                            activity,
                            Activity_my_wallet::class.java
                        ))
                    )
                } else {
                    activity!!.showLoginDialog()
                }
            }
        })
        //进入优惠券管理
        view!!.findViewById<RelativeLayout>(R.id.me_yhq).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin()) {
                    startActivity(
                        (Intent(
                            activity,
                            Activity_my_coupon::class.java
                        ))
                    )
                } else {
                    activity!!.showLoginDialog()
                }
            }
        })
        //进入我的订单（买方）
        view!!.findViewById<RelativeLayout>(R.id.me_wdes).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Also requires a loaded mineBean, though no field of it is passed to the order
                // screen.
                if (isLogin()&&mineBean!=null) {
                    startActivity(
                        (Intent(
                            activity,
                            BuyersOrderActivity::class.java
                        ))
                    )
                } else {
                    activity!!.showLoginDialog()
                }
            }
        })
        //进入售出订单 （卖方）
        view!!.findViewById<RelativeLayout>(R.id.me_scdd).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin()) {
                    startActivity(
                        (Intent(
                            activity,
                            SellOrderActivity::class.java
                        ))
                    )
                } else {
                    activity!!.showLoginDialog()
                }
            }
        })
        //进入装修订单 （服务商）
        view!!.findViewById<RelativeLayout>(R.id.me_zxdd_fws).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // DecorateOrderActivity is shared by two rows: this one passes is_provider 1 and
                // the row below passes 2.
                if (isLogin() && mineBean != null) {
                    startActivity(
                        (Intent(
                            activity,
                            DecorateOrderActivity::class.java
                        ).putExtra("is_provider", 1))
                    )
                } else {
                    activity!!.showLoginDialog()
                }
            }
        })
        //进入装修订单（个主）
        view!!.findViewById<RelativeLayout>(R.id.me_zxdd_gz).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Same screen as the row above, opened with is_provider 2.
                if (isLogin() && mineBean != null) {
                    startActivity(
                        (Intent(
                            activity,
                            DecorateOrderActivity::class.java
                        ).putExtra("is_provider", 2))
                    )
                } else {
                    activity!!.showLoginDialog()
                }
            }
        })
        // 入驻
        view!!.findViewById<RelativeLayout>(R.id.me_fws_rz).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin()) {
                    startActivity(
                        (Intent(
                            activity,
                            SettingActivity::class.java
                        ))
                    )
                } else {
                    activity!!.showLoginDialog()
                }
            }
        })
        //门店管理
        view!!.findViewById<RelativeLayout>(R.id.me_fws_dpgl).setOnClickListener(object : View.OnClickListener {
            // company_type 1 opens PerfectInfoActivity with type 1; any other value opens it with
            // type 2, both with isRevise "2". Without cached company data the tap only refetches,
            // and the user must tap again once the data arrives.
            override fun onClick(v: View?) {
                if (isLogin()) {
                    if (companybean != null) {
                        if (companybean!!.company_type.toInt() == 1) {
                            startActivity(
                                (Intent(
                                    activity,
                                    PerfectInfoActivity::class.java
                                ).putExtra("isRevise", "2").putExtra("type", 1))
                            )
                        } else {
                            //公司信息修改
                            startActivity(
                                (Intent(
                                    activity,
                                    PerfectInfoActivity::class.java
                                ).putExtra("isRevise", "2").putExtra("type", 2))
                            )
                        }
                    } else {
                        getData()
                    }

                } else {
                    activity!!.showLoginDialog()
                }
            }
        })
        //案例管理
        view!!.findViewById<RelativeLayout>(R.id.me_fws_algl).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin()) {
                    startActivity((Intent(activity, CaseListActivity::class.java)))
                } else {
                    activity!!.showLoginDialog()
                }
            }
        })
        //认证信息
        view!!.findViewById<RelativeLayout>(R.id.me_fws_rzxx).setOnClickListener(object : View.OnClickListener {
            // Mirrors store management. company_type 1 maps to type 1 and anything else to type 2,
            // always with state 3 and isRevise "2". With no company cached, the tap only triggers
            // getData.
            override fun onClick(v: View?) {
                if (isLogin()) {
                    if (companybean != null) {
                        if (companybean!!.company_type.toInt() == 1) {
                            startActivity(
                                Intent(
                                    activity,
                                    RequestActivity::class.java
                                ).putExtra("state", 3).putExtra("type", 1).putExtra("isRevise", "2")
                            )
                        } else {
                            startActivity(
                                Intent(
                                    activity,
                                    RequestActivity::class.java
                                ).putExtra("state", 3).putExtra("type", 2).putExtra("isRevise", "2")
                            )
                        }
                    } else {
                        getData()
                    }

                } else {
                    activity!!.showLoginDialog()
                }
            }
        })
        //商城入驻
        view!!.findViewById<RelativeLayout>(R.id.me_sc_rz).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin() && mineBean != null) {
                    startH5Activity(mineBean!!.mall_join)

                } else {
                    activity!!.showLoginDialog()
                }
            }
        })
        //我的简历
        view!!.findViewById<RelativeLayout>(R.id.me_wdjl).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin() && mineBean != null) {
                    startH5Activity(mineBean!!.resume)
                } else {
                    activity!!.showLoginDialog()
                }
            }
        })
        //设置
        view!!.findViewById<RelativeLayout>(R.id.me_sz).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin()) {
                    // Launched from the host activity with its login_error code, so the result
                    // arrives in HomeActivity's onActivityResult, not this fragment's.
                    activity!!.startActivityForResult(
                        (Intent(
                            activity,
                            Activity_account_setting::class.java
                        )), activity!!.login_error
                    )

                } else {
                    activity!!.showLoginDialog()
                }
            }
        })
        //分享
        view!!.findViewById<RelativeLayout>(R.id.me_share).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The only row with no login check; it opens the share screen directly.
                startActivity(
                    (Intent(
                        getActivity(),
                        Activity_share_xdb::class.java
                    ))
                )
            }
        })
        //分享连接
        view!!.findViewById<RelativeLayout>(R.id.me_xdblm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin()) {
                    // When the invite link has not loaded yet, the tap starts a fetch and returns
                    // without navigating, so a second tap is needed.
                    if (mineBean == null) {
                        getData()
                        return
                    }
                    startActivity(
                        (Intent(getActivity(), H5HomeActivity::class.java))
                            .putExtra("url", mineBean!!.invite)
                    )

                } else {
                    activity!!.showLoginDialog()
                }
            }
        })
    }

    /**
     * Refreshes each time the fragment resumes while the host reports a login, so values changed
     * on screens such as the wallet or settings show up on return.
     */
    override fun onResume() {
        super.onResume()
        if (activity!!.isLogin) {
            getData()
        }
    }
}
