/*
 * Shows one design image full screen, fetched by the id passed in the launching intent, and lets a
 * long press open a bottom sheet for going back, toggling the favourite and sharing. onCreate
 * stores the id and calls getData, whose success stores the bean in data, loads pic_url into the
 * zoomable PhotoView and builds the share popup, so the sheet's favourite and share actions rely
 * on that fetch having finished. postCollection writes the server's returned favourite flag back
 * into data so the next sheet shows the matching label. Each request's subscription is kept so
 * onDestroy can dispose it.
 */
package com.zalrerio.cynodex.home.activity

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.king.photo.zoom.PhotoView
import com.net.DisposableUtil
import com.net.TaskObserver
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.TitleBarBaseActivity
import com.zalrerio.cynodex.bean.CollectionBean
import com.zalrerio.cynodex.dialog_pop.PopupWindow_share
import com.zalrerio.cynodex.home.bean.ToPromoteDetailsBean
import com.zalrerio.cynodex.http.HttpHandler
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.utils.BaseDialogUtils
import com.zalrerio.cynodex.utils.ShareUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PromoteCreativityDetailsActivity :TitleBarBaseActivity() {

    /**
     * Created only in a successful getData, so it stays null until the first detail fetch
     * succeeds.
     */
    private var popupWindow_share: PopupWindow_share? = null
    /**
     * Last fetched details; null until getData succeeds, and its is_fav is overwritten in place by
     * postCollection.
     */
    private var data: ToPromoteDetailsBean? = null
    /**
     * Design id read from the "id" intent extra in onCreate and sent with each detail request.
     */
    private var id_2 :String = ""
    /**
     * Replaced on every getData call, so only the most recent detail request is disposed in
     * onDestroy.
     */
    private var mDisposable: Disposable? = null
    private var mCollectionDisposable: Disposable? = null
    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_promote_creativity_details
    }

    override fun initTitleBar():Boolean {
        return false
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen and keep-screen-on flags hide the status bar and keep the display awake
        // while the image is shown.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        id_2 = getIntent().getStringExtra("id")

        initUi()
        getData()
    }

    private fun initUi(){
        findViewById<ImageView>(R.id.close_img).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }

        })
        // A long press on the image is the only way to reach the action sheet.
        findViewById<PhotoView>(R.id.photoView).setOnLongClickListener(object :View.OnLongClickListener{
            override fun onLongClick(view: View?): Boolean {
                showDilaog()
                return false
            }

        })
    }
    override fun onDestroy() {
        super.onDestroy()
        DisposableUtil.dispose(mDisposable)
        DisposableUtil.dispose(mCollectionDisposable)
    }
    private fun getData(){
        // Uses the cached user id and token; the request runs on the io scheduler and callbacks
        // arrive on the main thread, so the Glide load and view changes in onSuccess happen on the
        // UI thread.
        HttpHandler.api.getDesignDetails(UserCache.getInstance(this).userId,UserCache.getInstance(this).token,id_2).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<ToPromoteDetailsBean>(){
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                        showLoadingDialog()

                    }

                    override fun onSuccess(value: ToPromoteDetailsBean) {
                        dismissLoadingDialog()
                        data = value

                        Glide.with(this@PromoteCreativityDetailsActivity).load(value.pic_url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(findViewById<PhotoView>(R.id.photoView))
                        // Builds a new share popup on each successful fetch, replacing any earlier
                        // instance.
                        shareDialog()
                    }

                    // On failure data keeps its previous value, so a long press while it is still
                    // null retries the fetch.
                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }

                })

    }

    private fun showDilaog(){
        // Without details the sheet has no favourite state or share url, so a long press before a
        // successful fetch just requests them again instead of opening it.
        if(data==null){
            getData()
            return
        }

        val view=LayoutInflater.from(this@PromoteCreativityDetailsActivity).inflate(R.layout.dialog_tpfx,null)
        val zxDialog = BaseDialogUtils.getTopOrBottomDialog(this@PromoteCreativityDetailsActivity,view,Gravity.BOTTOM)
        view.findViewById<TextView>(R.id.dialog_finish).setText("返回")
        view.findViewById<View>(R.id.dialog_finish).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })
        val sc=view.findViewById<TextView>(R.id.dialog_sc)
        // An is_fav of 1 means favourited and shows 取消收藏; any other value shows 收藏.
        if(data!!.is_fav ==1){
            sc.setText("取消收藏")
        }else{
            sc.setText("收藏")
        }
        sc.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // The sheet closes at once while the request runs; the later label change lands on
                // this dismissed view, and the next sheet reads data.is_fav instead.
                postCollection(sc)
                zxDialog.dismiss()
            }
        })
        view.findViewById<View>(R.id.dialog_fx).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                popupWindow_share!!.showAtLocation(findViewById<TextView>(R.id.tvCount),Gravity.CENTER,0,0)
                zxDialog.dismiss()

            }
        })
        view.findViewById<View>(R.id.dialog_qx).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                zxDialog.dismiss()
            }
        })
        zxDialog.show()
    }
    private fun postCollection( textView: TextView){
        // Sends data.id from the fetched details rather than id_2; the request carries no desired
        // state, so the new flag comes only from the response.
        HttpHandler.api.postDesignCollection(UserCache.getInstance(this).userId,UserCache.getInstance(this).token,data!!.id).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<CollectionBean>(){
                    override fun onSubscribe(d: Disposable) {
                        mCollectionDisposable = d
                        showLoadingDialog()

                    }
                    override fun onSuccess(value: CollectionBean) {
                        dismissLoadingDialog()
                        showToast(value.info)
                        // Copying the returned flag into data keeps the next showDilaog label in
                        // step with the server.
                        data!!.is_fav = value.is_fav
                        if(value.is_fav ==1){
                            textView.setText("已收藏")
                        }else{
                            textView.setText("收藏")
                        }
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()

                    }

                })
    }

    /**
     * 分享弹窗
     */
    private fun shareDialog() {
        popupWindow_share = PopupWindow_share(this@PromoteCreativityDetailsActivity,object: AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Positions 0 and 1 pass that same number as the first argument to
                // shareWebPageToWechat with data.url; position 2 goes to shareToQQ; any other
                // position shares nothing but still closes the popup.
                when (position) {
                    0 ->
                        ShareUtil.getInstance(this@PromoteCreativityDetailsActivity).shareWebPageToWechat(0,data!!.url,"图片分享","图片分享")
                    1 ->
                        ShareUtil.getInstance(this@PromoteCreativityDetailsActivity).shareWebPageToWechat(1,data!!.url,"图片分享","图片分享")
                    2 ->//qq
                        ShareUtil.getInstance(this@PromoteCreativityDetailsActivity).shareToQQ(this@PromoteCreativityDetailsActivity, "图片分享", "图片分享", data!!.url)
                }
                popupWindow_share!!.dismiss()
            }
        })
    }
}
