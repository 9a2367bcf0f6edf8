/*
 * Shows one question with its asker, text, counts, favourite and like state and first answers,
 * plus a paged list of related questions below it and a bottom dialog holding the full, sortable,
 * paged answer list. getData loads the details into data and setUiText renders them; the share,
 * answer, like and favourite actions call getData instead of acting while data is still null.
 * getQueLst pages related questions with page, allSize and the comma-joined exclude ids, while
 * getCommentsData pages answers with dialog_page, dialog_allSize and rateOrder. Every request's
 * Disposable joins mDisposables, which onDestroy disposes. Tapping a related question swaps queId
 * and reloads both requests on this same screen.
 */
package com.zalrerio.cynodex.community

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lidroid.xutils.util.LogUtils
import com.net.BaseBean
import com.net.TaskObserver
import com.cynodex.mvp.demo.data.bean.Favbean
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.TitleBarBaseActivity
import com.zalrerio.cynodex.community.adapter.QueAdapter
import com.zalrerio.cynodex.community.adapter.QueDetailsRateAdapter
import com.zalrerio.cynodex.community.adapter.QueRateAdapter
import com.zalrerio.cynodex.community.bean.CommQueLstBean
import com.zalrerio.cynodex.community.bean.QueDetailsBean
import com.zalrerio.cynodex.community.bean.QueDetailsRateLstBean
import com.zalrerio.cynodex.dialog_pop.PopupWindow_share
import com.zalrerio.cynodex.http.HttpHandler
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.utils.BaseDialogUtils
import com.zalrerio.cynodex.utils.GlideUtils
import com.zalrerio.cynodex.utils.ShareUtil
import com.zalrerio.cynodex.utils.ViewUtils
import com.zalrerio.cynodex.widget.RecyclerLoadMoreView
import com.zhy.autolayout.utils.AutoUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 问答详情
 */

class QueDetailsActivity : TitleBarBaseActivity() {
    /**
     * max_page from the latest related-list response; the scroll listener requests another page
     * only while page is below it.
     */
    private var allSize=0
    /**
     * Latest details response, null until the first getData succeeds; share, posting, liking and
     * favouriting read the question id or url from it.
     */
    private var data:QueDetailsBean?=null
    /**
     * Replaced each time showCommDialog runs, so getCommentsData and the sort dialog always write
     * into the most recently opened answer dialog; getCommentsData needs showCommDialog to have
     * run first.
     */
    private var dialog_adapter:QueRateAdapter?=null
    /**
     * max_page from the latest answer-list response, bounding the dialog's load-more paging.
     */
    private var dialog_allSize:Int=0
    /**
     * Both text views belong to the most recently opened answer dialog and are rebound on each
     * open.
     */
    private var dialog_comm_num:TextView?=null
    private var dialog_comm_sx:TextView?=null
    /**
     * One empty-state view, inflated in initUi and used as the empty view of both the inline
     * answer list and the dialog answer list. Its click listener is replaced by whichever of
     * setUiText or showCommDialog ran last, which decides whether a post from it refreshes the
     * dialog list.
     */
    private var dialog_mReloadView:View?=null
    /**
     * Question like count, seeded from topic_like in setUiText and then moved by one up or down
     * per like toggle without a refetch.
     */
    private var likeNum:Int=0
    private var mAdapter:QueAdapter?=null
    /**
     * Holds only the latest subscription; mDisposables keeps all of them for disposal.
     */
    private var mDisposable: Disposable?=null
    private val mDisposables=CompositeDisposable()
    private var popupWindow_share:PopupWindow_share?=null
    /**
     * Sort value sent with every related-list request, read from the "order" extra with 1 as
     * default.
     */
    private var order=1//下面列表的排序方式
    private var rateOrder=1//筛选（1=按时间，2=按热度）默认为按时间
    private var dialog_page=1
    private var page=1
    /**
     * Current question id; starts from the "queId" extra and is replaced when a related question
     * is tapped.
     */
    private var queId:String=""
    /**
     * Each id is followed by a comma, e.g. "12,34,"; getQueLst strips the last comma before
     * sending. Ids are only appended, never removed, so a question reopened twice appears twice.
     */
    var exclude = StringBuffer()//已经看过问答id，就放到这里面

    /**
     * Lets only the first answer-list request after the dialog opens show the loading dialog;
     * later pages and re-sorts load silently.
     */
    private var isloadfirst=true
    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_que_details
    }

    override fun initTitleBar(): Boolean {
        return false
    }

    /**
     * Extras are read before initUi because initUi fires the first getData and getQueLst, which
     * need queId, order and exclude.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        queId=intent.getStringExtra("queId")
        order=intent.getIntExtra("order",1)
        // Seeds the exclusion list with the open question so the related list does not offer it
        // back.
        exclude.append(queId+",")
        initUi()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing every stored subscription stops later network callbacks from touching this
        // screen's views.
        mDisposables.dispose()
    }

    /**
     * Wires every click handler, builds the related list and its scroll paging, creates the share
     * popup, then starts the first details and related-list requests.
     */
    private fun initUi() {
        findViewById<RelativeLayout>(R.id.que_details_back).setOnClickListener{
            finish()
        }

        findViewById<TextView>(R.id.que_details_search).setOnClickListener {
            startActivity(Intent(this,CommSearchActivity::class.java)
                    .putExtra(CommSearchActivity.FORM_TYPE_KEY,CommSearchActivity.FORM_TYPE_QUE))
        }
        // Without loaded details the share actions have no url or text, so the tap only retries
        // the details fetch.
        findViewById<LinearLayout>(R.id.que_details_right).setOnClickListener {
            if(data==null){
                getData()
                return@setOnClickListener
            }
            popupWindow_share!!.showAtLocation(findViewById<LinearLayout>(R.id.que_details_right), Gravity.CENTER,0 ,0)
        }
        //评论
        findViewById<LinearLayout>(R.id.que_details_pl).setOnClickListener {
            if(!isLogin()){
                showLoginDialog()
                return@setOnClickListener
            }
            if(data==null){
                getData()
               return@setOnClickListener
            }
            showCommentPostDialog(false)
        }
        //已赞下
        findViewById<RelativeLayout>(R.id.que_details_zyx_linear).setOnClickListener {
            if(!isLogin()){
                showLoginDialog()
                return@setOnClickListener
            }
            if(data==null){
                getData()
                return@setOnClickListener
            }
            doQueDetailsLike()
        }
        //已赞下
        findViewById<LinearLayout>(R.id.que_zyx_top).setOnClickListener {
            if(!isLogin()){
                showLoginDialog()
                return@setOnClickListener
            }
            if(data==null){
                getData()
                return@setOnClickListener
            }
            doQueDetailsLike()
        }
        //显示更多回复
        findViewById<TextView>(R.id.que_details_more).setOnClickListener {
            showCommDialog()
        }
        //收藏
        findViewById<TextView>(R.id.que_details_sc).setOnClickListener {
            if(!isLogin()){
                showLoginDialog()
                return@setOnClickListener
            }
            if(data==null){
                getData()
                return@setOnClickListener
            }
            postQueDetailsColl()
        }
        //列表
        val mLayoutInflater = LayoutInflater.from(this)
        // The parent of que_details_recycler only supplies layout params; attachToRoot is false,
        // so the view is added later through setEmptyView.
        dialog_mReloadView = mLayoutInflater.inflate(R.layout.layout_empty_company,findViewById<RecyclerView>(R.id.que_details_recycler).parent as ViewGroup, false)
        dialog_mReloadView!!.findViewById<TextView>(R.id.tv_empty_list).text="暂无回答，点击抢个沙发~"

        // The related list does not scroll by itself; the enclosing NestedScrollView scrolls it,
        // and that scroll view's listener drives paging.
        findViewById<RecyclerView>(R.id.que_details_lst).layoutManager = object : LinearLayoutManager(this@QueDetailsActivity, OrientationHelper.VERTICAL,false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mAdapter=QueAdapter(R.layout.list_item_que)
        mAdapter!!.setLoadMoreView(RecyclerLoadMoreView())
        // Left empty because further related pages are requested from the scroll listener, not
        // from the adapter.
        mAdapter!!.setOnLoadMoreListener { }

        mAdapter!!.setOnItemClickListener { adapter, view, i ->
            val item=adapter.getItem(i) as CommQueLstBean.ListsBean
            if(item!=null){
                // Tapping a related question loads it in place; page is reset to 1 so the
                // refetched list replaces rather than appends.
                queId=item.id
                // Opening a related question reuses this screen. The id becomes the current
                // question and joins the exclusion list, then the details and the related list are
                // both fetched again for it, the list from its first page.
                exclude.append(item.id+",")
                page=1
                getData()
                getQueLst()
            }
        }
        findViewById<RecyclerView>(R.id.que_details_lst).adapter=mAdapter


        val scrollView = findViewById<NestedScrollView>(R.id.que_scroll)
        scrollView!!.setOnScrollChangeListener({ _, _, scrollY, _, _ ->
            val measuredHeight = scrollView.getChildAt(0).measuredHeight
            val viewportHeight = scrollView.measuredHeight
            if (scrollY == measuredHeight - viewportHeight) {
                //加载更多
                if(page<allSize){
                    page++
                    getQueLst()
                }
            }
        })

        // Positions 0 and 1 both call shareWebPageToWechat with the position as its first
        // argument; position 2 calls shareToQQ. All three use the details' url and doubt, and the
        // popup closes after any choice.
        popupWindow_share= PopupWindow_share(this,AdapterView.OnItemClickListener{ _, _, position, _ ->
            when(position){
                0->ShareUtil.getInstance(this).shareWebPageToWechat(0,data!!.url,data!!.doubt,"")
                1-> ShareUtil.getInstance(this).shareWebPageToWechat(1,data!!.url,data!!.doubt,"")
                2-> ShareUtil.getInstance(this).shareToQQ(this,data!!.doubt,"",data!!.url)
            }
            popupWindow_share!!.dismiss()
        })
        // The two requests are independent and run together; each callback updates only its own
        // part of the screen.
        getData()
        getQueLst()
    }

    /**
     * 显示回复列表
     */
    private fun showCommDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_que_comm, null)
        val dialog=BaseDialogUtils.getTopOrBottomDialog(this,view, Gravity.BOTTOM)
        AutoUtils.auto(view)

        view!!.findViewById<View>(R.id.dialog_comm_sx_layout).setOnClickListener {
            //筛选
            showRateDialog()
        }
        view!!.findViewById<View>(R.id.dialog_comm_pl).setOnClickListener {
            if(!isLogin()){
                showLoginDialog()
                return@setOnClickListener
            }
            if(data==null){
                getData()
                return@setOnClickListener
            }
            showCommentPostDialog(true)
        }
        view.findViewById<View>(R.id.dialog_comm_back).setOnClickListener { dialog.dismiss() }
        dialog_comm_num=view.findViewById(R.id.dialog_comm_num)
        dialog_comm_sx=view.findViewById(R.id.dialog_comm_sx)
        val dialog_recycler = view.findViewById<RecyclerView>(R.id.dialog_recycler)
        dialog_recycler.layoutManager=LinearLayoutManager(this)
        dialog_adapter = QueRateAdapter(R.layout.item_comm_details_rate)
        dialog_recycler.adapter=dialog_adapter
        // Rebinding with isDialog true makes a post made from the empty view also reload the
        // dialog list.
        dialog_mReloadView!!.setOnClickListener(View.OnClickListener {
            if(!isLogin()){
                showLoginDialog()
                return@OnClickListener
            }
            if(data==null){
                getData()
                return@OnClickListener
            }
            showCommentPostDialog(true)
        })
        dialog_adapter!!.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as QueDetailsRateLstBean.RateListsBean
            val imgLike = adapter.getViewByPosition(dialog_recycler, position, R.id.img_like) as ImageView
            val likeNumView = adapter.getViewByPosition(dialog_recycler, position, R.id.likeNum) as TextView
            // The count must be a decimal integer string for parseInt; it is the start value that
            // doRateLike moves by one.
            val rateLikeNum = Integer.parseInt(item.rate_points_count)
            doRateLike(item, imgLike, likeNumView, rateLikeNum)
        })
        dialog_adapter!!.setLoadMoreView(RecyclerLoadMoreView())
        // Each load-more step advances dialog_page by one while it is below dialog_allSize;
        // getCommentsData appends the result.
        dialog_adapter!!.setOnLoadMoreListener({
            if(dialog_page<dialog_allSize){
                dialog_page++
                getCommentsData()
            }
        })
        dialog.show()
        // Runs 800 ms after show; it resets isloadfirst and dialog_page so the first request shows
        // the loading dialog and replaces any old rows.
        dialog_recycler.postDelayed(Runnable {
            isloadfirst=true
            dialog_page=1
            getCommentsData()
        },800)

    }

    /**
     * 筛选
     */
    private fun showRateDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_item_selector_media, null)
        view.findViewById<TextView>(R.id.dialog_selector_media_img).text = "按时间"
        view.findViewById<TextView>(R.id.dialog_selector_media_video).text = "按热度"
        AutoUtils.auto(view)
        val dialog=BaseDialogUtils.getTopOrBottomDialog(this,view, Gravity.BOTTOM)

        view.findViewById<View>(R.id.dialog_selector_media_img).setOnClickListener {
            //按时间
            rateOrder=1
            dialog_page=1
            getCommentsData()
            dialog_comm_sx!!.text="按时间"
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.dialog_selector_media_video).setOnClickListener {
            //按热度

            rateOrder=2
            dialog_page=1
            getCommentsData()
            dialog_comm_sx!!.text="按热度"
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 点赞回复下
     */
    private fun doRateLike(item: QueDetailsBean.RateListsBean, imgLike: ImageView, likeNumView: TextView, rateLikeNum: Int) {
        var rateLikeNum = rateLikeNum
        LogUtils.d("json:::" + item.rate_id)
        HttpHandler.api.postQueDetailsPoints(UserCache.getInstance(this).userId, UserCache.getInstance(this).token, item.rate_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object :TaskObserver<Favbean>(){
                    override fun onSubscribe(d: Disposable) {
                        mDisposable=d
                        mDisposables.add(d)
                        showLoadingDialog()
                    }

                    override fun onSuccess(it: Favbean) {
                        dismissLoadingDialog()
                        if (it.status == 200) {
                            if(it.data.is_fav==1){
                                rateLikeNum++
                                imgLike.setImageResource(R.drawable.icon_video_collection_orang_x)
                            }else{
                                rateLikeNum--
                                imgLike.setImageResource(R.drawable.icon_video_collection_x)
                            }
                            likeNumView.text = rateLikeNum.toString() + ""
                            item.rate_points_count = rateLikeNum.toString() + ""
                        }
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }

                })
    }
    /**
     * 点赞回复下
     */
    private fun doRateLike(item: QueDetailsRateLstBean.RateListsBean, imgLike: ImageView, likeNumView: TextView, rateLikeNum: Int) {
        var rateLikeNum = rateLikeNum
        LogUtils.d("json:::" + item.rate_id)
        HttpHandler.api.postQueDetailsPoints(UserCache.getInstance(this).userId, UserCache.getInstance(this).token, item.rate_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object :TaskObserver<Favbean>(){
                    override fun onSubscribe(d: Disposable) {
                        mDisposable=d
                        mDisposables.add(d)
                        showLoadingDialog()
                    }

                    override fun onSuccess(it: Favbean) {
                        dismissLoadingDialog()
                        if (it.status == 200) {
                            if(it.data.is_fav==1){
                                rateLikeNum++
                                imgLike.setImageResource(R.drawable.icon_video_collection_orang_x)
                            }else{
                                rateLikeNum--
                                imgLike.setImageResource(R.drawable.icon_video_collection_x)
                            }
                            likeNumView.text = rateLikeNum.toString() + ""
                            item.rate_points_count = rateLikeNum.toString() + ""
                            getData()
                        }
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }

                })
    }
    /**
     * 提交评论
     * @param isDialog 是否是弹窗
     */
    private fun showCommentPostDialog(isDialog:Boolean){
        val view = layoutInflater.inflate(R.layout.dialog_reply_to_comment,null)
        val dialog = BaseDialogUtils.getTopOrBottomDialog(this, view,Gravity.BOTTOM)
        val mEdittext = view!!.findViewById<EditText>(R.id.dialog_ed)
        view.findViewById<View>(R.id.dialog_post).setOnClickListener {
            if(ViewUtils.isEdValueisNull(mEdittext)){
                showToast("请输入回答内容")
                return@setOnClickListener
            }
            dialog.dismiss()
            postQueDetailsRate(ViewUtils.getEdValue(mEdittext),isDialog)
        }
        dialog.show()
        // Focus and the soft keyboard are requested 100 ms after the dialog is shown.
        mEdittext.postDelayed(Runnable {
            mEdittext
                    .setFocusable(true)
            mEdittext.setFocusableInTouchMode(true)
            showInputMethod(mEdittext)
        },100)
    }
    /**
     * 提交评论
     */
    private fun postQueDetailsRate(content:String,isDialog:Boolean){
        HttpHandler.api.postQueDetailsRate(UserCache.getInstance(this).userId, UserCache.getInstance(this).token
                , data!!.id,"",content,"")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object :TaskObserver<BaseBean>(){
                    override fun onSubscribe(d: Disposable) {
                        mDisposable=d
                        mDisposables.add(d)
                        showLoadingDialog()
                    }

                    override fun onSuccess(value: BaseBean) {
                        dismissLoadingDialog()
                        //如果是弹窗调起，那么再请求弹窗数据
                        if(isDialog){
                            dialog_page=1
                            getCommentsData()
                        }
                        //请求问答详情
                        getData()
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }
    /**
     * 获取评论列表
     */
    private fun getCommentsData(){
        HttpHandler.api.getQueDetailsRate(UserCache.getInstance(this).userId, UserCache.getInstance(this).token
                , queId,rateOrder,dialog_page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object :TaskObserver<QueDetailsRateLstBean>(){
                    override fun onSubscribe(d: Disposable) {
                        mDisposable=d
                        mDisposables.add(d)
                        if(isloadfirst) {
                            showLoadingDialog()
                            isloadfirst=false
                        }
                    }

                    override fun onSuccess(value: QueDetailsRateLstBean) {
                        // Stored before the checks so the load-more listener uses the newest page
                        // count.
                        dialog_allSize=value.max_page
                        dismissLoadingDialog()
                        dialog_comm_num!!.text="${value.topic_rate_count}"+" 个回答"
                        if(dialog_allSize>0&&value.rate_lists!=null&&value.rate_lists.size>0) {
                            if(dialog_page==1){
                                dialog_adapter!!.setNewData(value.rate_lists)
                            }else{
                                dialog_adapter!!.addData(dialog_adapter!!.data.size,value.rate_lists)
                            }
                            if(dialog_page==dialog_allSize) {
                                dialog_adapter!!.loadMoreEnd()
                            }else{
                                dialog_adapter!!.loadMoreComplete()                            }
                        }else{
                            dialog_adapter!!.setNewData(ArrayList())
                            dialog_adapter!!.setEmptyView(dialog_mReloadView)
                        }
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        // Rolls the page back so the next load-more asks for the same page again;
                        // a failing page 3 resets to 2, and the retry requests 3.
                        if(dialog_page>1) dialog_page--
                        dialog_adapter!!.loadMoreFail()
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * 设置ui
     */
    @SuppressLint("SetTextI18n")
    private fun setUiText() {
        GlideUtils.loadCircleHeadImg(this,data!!.mid_avatar,findViewById(R.id.que_details_img))
        findViewById<TextView>(R.id.que_details_mc).text=data!!.user_name
        // The question text is shown after ViewUtils.utf8ToString, while sharing passes the raw
        // doubt.
        findViewById<TextView>(R.id.que_details_nr).text=ViewUtils.utf8ToString(data!!.doubt)
        findViewById<TextView>(R.id.que_details_ll).text="浏览"+data!!.topic_hits
        findViewById<TextView>(R.id.que_details_hf).text="回答"+data!!.topic_rate_count
        findViewById<TextView>(R.id.que_details_hd).text=data!!.topic_rate_count.toString() +"个回答"

        if(data!!.is_fav==1){
            findViewById<TextView>(R.id.que_details_sc).text="已收藏"
        }else{
            findViewById<TextView>(R.id.que_details_sc).text="收藏"
        }
        if(data!!.is_like==1){
            findViewById<TextView>(R.id.que_details_zyx).text="已赞"
        }else{
            findViewById<TextView>(R.id.que_details_zyx).text="赞一下"
        }
        findViewById<TextView>(R.id.que_details_like_num).text=data!!.topic_like
        // Later like toggles adjust this copy, not data.
        likeNum=data!!.topic_like.toInt()
        if(data!!.is_like==1){
            findViewById<ImageView>(R.id.que_details_like_num_img).setImageDrawable(resources.getDrawable(R.drawable.icon_video_collection_orang_x))
        }else{
            findViewById<ImageView>(R.id.que_details_like_num_img).setImageDrawable(resources.getDrawable(R.drawable.icon_video_collection_x))
        }
        val adapter = QueDetailsRateAdapter(R.layout.item_comm_details_rate)
        findViewById<RecyclerView>(R.id.que_details_recycler).layoutManager=object :LinearLayoutManager(this@QueDetailsActivity, OrientationHelper.VERTICAL,false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.que_details_recycler).adapter=adapter
        adapter.setNewData(data!!.rate_lists)
        // Rebinding with isDialog false means a post from the empty view here refreshes only the
        // details.
        dialog_mReloadView!!.setOnClickListener(View.OnClickListener {
            if(!isLogin()){
                showLoginDialog()
                return@OnClickListener
            }
            if(data==null){
                getData()
                return@OnClickListener
            }
            showCommentPostDialog(false)
        })
        adapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as QueDetailsBean.RateListsBean
            val imgLike = adapter.getViewByPosition(findViewById(R.id.que_details_recycler), position, R.id.img_like) as ImageView
            val likeNumView = adapter.getViewByPosition(findViewById(R.id.que_details_recycler), position, R.id.likeNum) as TextView
            val rateLikeNum = Integer.parseInt(item.rate_points_count)
            doRateLike(item, imgLike, likeNumView, rateLikeNum)
        })
        // The "more answers" row and its divider show only when the details carry answers;
        // otherwise the empty view stands in for the list.
        if(data!!.rate_lists!=null&&data!!.rate_lists.size>0){
            findViewById<View>(R.id.que_details_more_layout).visibility=View.VISIBLE
            findViewById<View>(R.id.que_details_view).visibility=View.VISIBLE
        }else{
            adapter.setEmptyView(dialog_mReloadView)
            findViewById<View>(R.id.que_details_more_layout).visibility=View.GONE
            findViewById<View>(R.id.que_details_view).visibility=View.GONE

        }
    }

    /**
     * 下面列表
     */
    private fun getQueLst() {

        var exclude=""
        if(this.exclude.length>0){
            exclude=this.exclude.substring(0,this.exclude.length-1)
        }
        LogUtils.d("json::过滤id::"+exclude)
        HttpHandler.api.getQueLst(UserCache
                .getInstance(this).userId,
                UserCache.getInstance(this).token,
                order,
                "",
                "${UserCache.getInstance(this).industryId}",
                exclude,
                page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<CommQueLstBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable=d
                        mDisposables.add(d)
                    }

                    override fun onSuccess(value: CommQueLstBean) {
                        allSize=value.max_page
                        dismissLoadingDialog()

                        // A non-empty page 1 replaces the rows, later pages append, and reaching
                        // max_page ends load-more. An empty page 1 clears the list; an empty later
                        // page only ends load-more.
                        if(allSize>0&&value.lists!=null&&value.lists.size>0) {
                            if(page==1){
                                mAdapter!!.setNewData(value.lists)
                            }else{
                                if(value.lists!=null&&value.lists.size>0) {
                                    mAdapter!!.addData(mAdapter!!.data.size,value.lists)
                                }
                            }
                            if(page==allSize) {
                                mAdapter!!.loadMoreEnd()
                            }else{
                                mAdapter!!.loadMoreComplete()
                            }
                        } else if(page==1) {
                            mAdapter!!.setNewData(ArrayList())
                            mAdapter!!.loadMoreEnd()
                        }else{
                            mAdapter!!.loadMoreEnd()
                        }
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        // Rolls the page back so reaching the bottom again retries the same page.
                        if(page>1) page--
                        mAdapter!!.loadMoreFail()
                    }
                })
    }

    /**
     * 点击收藏
     */
    private fun postQueDetailsColl() {
        HttpHandler.api.postQueDetailsColl(UserCache.getInstance(this).userId, UserCache.getInstance(this).token, data!!.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object: TaskObserver<Favbean>(){
                    override fun onSubscribe(d: Disposable) {
                        mDisposable=d
                        mDisposables.add(d)
                        showLoadingDialog()
                    }

                    override fun onSuccess(value: Favbean) {
                        dismissLoadingDialog()
                        if(value.data.is_fav==1){
                            findViewById<TextView>(R.id.que_details_sc).text="已收藏"
                        }else{
                            findViewById<TextView>(R.id.que_details_sc).text="收藏"
                        }
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * 问答点赞
     */
    private fun doQueDetailsLike() {
        HttpHandler.api.postQue_topic_like(UserCache.getInstance(this).userId, UserCache.getInstance(this).token, data!!.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object :TaskObserver<Favbean>(){
                    override fun onSubscribe(d: Disposable) {
                        mDisposable=d
                        mDisposables.add(d)
                        showLoadingDialog()
                    }

                    override fun onSuccess(it: Favbean) {
                        dismissLoadingDialog()
                        if (it.status == 200) {
                            if(it.data.is_like==1){
                                findViewById<TextView>(R.id.que_details_zyx).text = "已赞"
                                likeNum = likeNum + 1
                                findViewById<ImageView>(R.id.que_details_like_num_img).setImageDrawable(resources.getDrawable(R.drawable.icon_video_collection_orang_x))
                            }else{
                                findViewById<TextView>(R.id.que_details_zyx).text = "赞一下"
                                likeNum = likeNum - 1
                                findViewById<ImageView>(R.id.que_details_like_num_img).setImageDrawable(resources.getDrawable(R.drawable.icon_video_collection_x))
                            }
                            findViewById<TextView>(R.id.que_details_like_num).text = likeNum.toString() + ""

                        }

                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * 获取问答详情
     */
    private fun getData() {
        HttpHandler.api.getQueDetails(UserCache.getInstance(this).userId, UserCache
                .getInstance(this).token, queId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : TaskObserver<QueDetailsBean>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable=d
                        mDisposables.add(d)
                        showLoadingDialog()
                    }

                    override fun onSuccess(value: QueDetailsBean) {
                        dismissLoadingDialog()
                        data=value
                        // Scrolling to the top keeps a newly opened related question's header in
                        // view instead of the old scroll position.
                        findViewById<NestedScrollView>(R.id.que_scroll).scrollTo(0,0)
                        setUiText()
                    }

                    override fun onFailure(failureMessage: String, statue: Int) {
                        showToast(failureMessage)
                        dismissLoadingDialog()
                    }
                })
    }
}
