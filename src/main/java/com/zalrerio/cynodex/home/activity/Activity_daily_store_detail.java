/*
 * Shows one daily new store project. init reads the store id and an optional message id from the
 * launching intent, sets up the adapters and popups, then requests the detail. The JSON reply
 * arrives in _MyHandler, which fills the cover, counters, ranking, pictures, related goods,
 * comments and claim area. The parsed entity_new_shop_info is shared state that the share popup
 * and the claim-result dialog read after a detail has loaded. Liking goes through the upvote popup
 * and a second request whose reply flips isUpvote and the shown count locally, while favouriting
 * uses an RxJava call whose disposable is released in onDestroy.
 */
package com.zalrerio.cynodex.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.net.DisposableUtil;
import com.net.TaskObserver;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.bean.CollectionBean;
import com.zalrerio.cynodex.dialog_pop.Dialog_free_login;
import com.zalrerio.cynodex.dialog_pop.Dialog_single_tip;
import com.zalrerio.cynodex.dialog_pop.PopupWindow_share;
import com.zalrerio.cynodex.home_page.activity.Activity_daily_store_project_claim;
import com.zalrerio.cynodex.home_page.activity.Activity_daily_store_write_evaluate;
import com.zalrerio.cynodex.home_page.adapter.Adapter_new_shop_about_commodity;
import com.zalrerio.cynodex.home_page.adapter.Adapter_new_shop_evaluate;
import com.zalrerio.cynodex.home_page.adapter.Adapter_new_shop_pic;
import com.zalrerio.cynodex.home_page.entity.Entity_new_shop_evaluate;
import com.zalrerio.cynodex.home_page.entity.Entity_new_shop_info;
import com.zalrerio.cynodex.home_page.popup_window.PopupWindow_upvote;
import com.zalrerio.cynodex.http.HttpHandler;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_commodity;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.ShareUtil;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.AlignTextView;
import com.zalrerio.cynodex.widget.MyGridView;
import com.zalrerio.cynodex.widget.MyListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 每日新店详情
 */
public class Activity_daily_store_detail extends BaseFragmentActivity {


    /**
     * Read from the launching intent, it is 0 when the page is started through intent(), and it is
     * sent unchanged in every detail URL.
     */
    private int mess_id = 0;//新店消息ID
    /**
     * Replaced by each detail response and null until the first one arrives; initShareDialog
     * returns early while it is null.
     */
    private Entity_new_shop_info entity_new_shop_info;



    @ViewInject(R.id.iv_icon)//项目封面
            private ImageView iv_icon;
    @ViewInject(R.id.iv_icon_company)//项目头像
            private ImageView iv_icon_company;
    @ViewInject(R.id.tv_view)//浏览数
            private TextView tv_view;
    @ViewInject(R.id.tv_like)//项目点赞数
            private TextView tv_like;
    @ViewInject(R.id.tv_evaluate)//评论数
            private TextView tv_evaluate;
    @ViewInject(R.id.tv_content)//项目描述
            private AlignTextView tv_content;
    @ViewInject(R.id.mlv_shop_pic)//附图列表
            private MyListView mlv_shop_pic;
    @ViewInject(R.id.mgv_goods)//相关项目商品
            private MyGridView mgv_goods;
    @ViewInject(R.id.mlv_evaluate)//项目评论列表
            private MyListView mlv_evaluate;
    @ViewInject(R.id.tv_input_evaluate)//我要评论
            private TextView tv_input_evaluate;
    @ViewInject(R.id.tv_tooClickLike)//点赞
            private TextView tv_tooClickLike;
    @ViewInject(R.id.tv_to_claim)//我要认领
            private TextView tv_to_claim;
    @ViewInject(R.id.tv_waiting_claim)//等待认领标语
            private TextView tv_waiting_claim;
    @ViewInject(R.id.tv_ranking)//排名
            private TextView tv_ranking;
    @ViewInject(R.id.sv)//滚动视图
            private ScrollView sv;
    @ViewInject(R.id.ll_evaluate_tip)//评论标题
            private LinearLayout ll_evaluate_tip;
    @ViewInject(R.id.tv_evaluate_count)//底部 评论
            private TextView tv_evaluate_count;
    @ViewInject(R.id.tv_about_goods_tip)//提示相关商品
            private TextView tv_about_goods_tip;
    @ViewInject(R.id.tv_all_evaluate)//全部评论
            private TextView tv_all_evaluate;
    /**
     * Its click listener is replaced on every load, chosen by the entity's is_claim value.
     */
    @ViewInject(R.id.ll_to_claimOrhomePage)//去认领
            private LinearLayout ll_to_claimOrhomePage;
    @ViewInject(R.id.store_detail_coll)//每日新店收藏
            private TextView store_detail_coll;
    @ViewInject(R.id.ll_bottom)
            private LinearLayout ll_bottom;


    /**
     * Filled from chaim_rs only when the project is shown as claimed; shop_id stays a string until
     * the company page is opened.
     */
    private String new_shop_name,shop_id;
    private Dialog_single_tip dialog_return;
    private PopupWindow_share popupWindow_share;
    /**
     * These are the what codes the request helpers hand to _MyHandler; TO_CLAIM_INDEX is instead
     * used as the request code for the claim page, and the handler switch has no case for it.
     */
    private static final int NEW_SHOPS_DETAIL_INDEX = 0;//项目详情
    private static final int TO_CLAIM_INDEX = 1;//认领
    private static final int UPVOTE_INDEX = 2;//点赞

    /**
     * Copied from the server's is_upvote on each load and flipped locally after each upvote reply,
     * so the next reply knows whether to decrement or increment.
     */
    private boolean isUpvote;//true为点赞
    private PopupWindow_upvote popup_upvote;

    /**
     * Replaced by the pics list of each loaded entity rather than appended to.
     */
    private List<String> list_pic = new ArrayList<>();
    private Adapter_new_shop_pic adapter_new_shop_pic;
    private Adapter_new_shop_about_commodity adapter_about_goods;
    /**
     * Null until a reply carries goods_lists; the grid click listener indexes into it by position.
     */
    private List<Entity_commodity> list_about_goods;

    private List<Entity_new_shop_evaluate> list_evaluate;
    private Adapter_new_shop_evaluate adapter_evaluate;

    /**
     * Receives both HTTP replies, with msg.obj cast to the parsed JSONObject of the response body.
     */
    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case NEW_SHOPS_DETAIL_INDEX:
                    // Marks the result as OK as soon as any detail arrives, so the page that
                    // opened this one with startActivityForResult sees RESULT_OK on return.
                    setResult(RESULT_OK);
                    // Everything sits under data: goods_lists and rate_lists arrays, new_shop_info
                    // parsed with fastjson into the entity, and chaim_rs holding the claiming
                    // shop's name, id and logo.
                    JSONObject data = ((JSONObject) msg.obj).optJSONObject("data");
                    JSONArray goods_lists = data.optJSONArray("goods_lists");
                    JSONArray rate_lists = data.optJSONArray("rate_lists");
                    JSONObject new_shop_info = data.optJSONObject("new_shop_info");
                    LogUtils.d("json:::"+new_shop_info.toString());
                    JSONObject chaim_rs = data.optJSONObject("chaim_rs");
                    entity_new_shop_info = JSON.parseObject(new_shop_info.toString(), Entity_new_shop_info.class);

                    tb_tv.setText(entity_new_shop_info.title);
                    // An is_fav of 1 shows 已收藏 and any other value shows 收藏, the same rule
                    // postCase_Collection applies to its reply.
                    store_detail_coll.setText(entity_new_shop_info.is_fav == 1 ? "已收藏" : "收藏");
                    ImageUtil.showImage(Activity_daily_store_detail.this, entity_new_shop_info.thumb, iv_icon);
                    tv_view.setText("浏览 " + entity_new_shop_info.attention_count);
                    tv_like.setText(entity_new_shop_info.like_count);
                    tv_evaluate.setText("评论 " + entity_new_shop_info.rate_count);
                    // The ranking row keeps its layout visibility unless the entity has a
                    // non-empty ranking, which is then shown as a gray label and a pink value
                    // through Html.fromHtml.
                    if (!TextUtils.isEmpty(entity_new_shop_info.ranking)){
                        tv_ranking.setVisibility(View.VISIBLE);
                        String ranking = "<font color='#333333'>排名：</font><font color='#FC566A'>"+entity_new_shop_info.ranking+"</font>";
                        tv_ranking.setText(Html.fromHtml(ranking));
                    }

                    //配置分享
                    initShareDialog();

                    tv_content.setText(entity_new_shop_info.content);

                    //配置附图列表
                    list_pic = entity_new_shop_info.pics;
                    // The adapter is given the entity's list object itself, and
                    // notifyDataSetChanged redraws the picture list.
                    adapter_new_shop_pic.setData(list_pic);
                    adapter_new_shop_pic.notifyDataSetChanged();

                    // Only 0 and 1 change the like state; any other is_upvote value leaves the
                    // label, the flag and the popup icon as they were.
                    if (entity_new_shop_info.is_upvote == 0) {
                        tv_tooClickLike.setText("赞一下");
                        isUpvote = false;
                        popup_upvote.setUpvoteIcon(R.drawable.pic_to_upvote);
                    } else if (entity_new_shop_info.is_upvote == 1){
                        tv_tooClickLike.setText("已赞");
                        isUpvote = true;
                        popup_upvote.setUpvoteIcon(R.drawable.pic_no_upvote);
                    }


                    // With is_claim equal to 1 the row invites a claim and opens the claim page
                    // with TO_CLAIM_INDEX as request code, whose result comes back to
                    // onActivityResult. Otherwise the row is hidden and the label names the
                    // claiming shop from chaim_rs.
                    if (entity_new_shop_info.is_claim==1){//未认领
                        ll_to_claimOrhomePage.setVisibility(View.VISIBLE);
                        tv_waiting_claim.setText("本项目等待服务商认领中");
                        tv_to_claim.setText("我要认领");
                        tv_waiting_claim.setEnabled(false);
                        iv_icon_company.setImageResource(R.drawable.icon_no_claim);
                        ll_to_claimOrhomePage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // new_shop_id here is the field read in init, not a value taken
                                // from this response.
                                Activity_daily_store_project_claim.intent(Activity_daily_store_detail.this, new_shop_id, TO_CLAIM_INDEX);
                            }
                        });
                    }else {
                        ll_to_claimOrhomePage.setVisibility(View.GONE);
                        tv_waiting_claim.setEnabled(true);
                        new_shop_name = chaim_rs.optString("shop_name");
                        shop_id = chaim_rs.optString("shop_id");

                        ImageUtil.showImage(Activity_daily_store_detail.this, chaim_rs.optString("shop_logo"), iv_icon_company);
                        String tip = "<font color='#999999'><b>本项目由</b></font><font color='#1BADA6'><b>" + new_shop_name + "</b></font><font color='#999999'><b>设计</b></font>";
                        tv_waiting_claim.setText(Html.fromHtml(tip));
                        tv_to_claim.setVisibility(View.GONE);
                        ll_to_claimOrhomePage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the claiming shop's home page, converting the shop_id
                                // string from chaim_rs with Integer.parseInt.
                                Activity_company_home.intent(Activity_daily_store_detail.this, Integer.parseInt(shop_id));

                            }
                        });
                    }

                    //相关商品
                    if (goods_lists != null){
                        // The tip and grid are hidden only when goods_lists is absent; a present
                        // but empty array leaves them visible with no items.
                        list_about_goods = JSON.parseArray(goods_lists.toString(), Entity_commodity.class);
                        adapter_about_goods.setData(list_about_goods);
                        adapter_about_goods.notifyDataSetChanged();
                    }else {
                        tv_about_goods_tip.setVisibility(View.GONE);
                        mgv_goods.setVisibility(View.GONE);
                    }
                    //配置项目评论列表
                    list_evaluate = JSON.parseArray(rate_lists.toString(), Entity_new_shop_evaluate.class);
                    // The comment list from rate_lists drives both counters below. With three
                    // entries the header reads 全部评论(3) and the bottom label 评论 3. With none, the
                    // header and list are hidden.
                    adapter_evaluate.setData(list_evaluate);
                    adapter_evaluate.notifyDataSetChanged();
                    LogUtils.d("json::评论::"+new Gson().toJson(rate_lists.toString()));
                    //配置评论数量
                    tv_all_evaluate.setText("全部评论(" + list_evaluate.size() + ")");
                    if (list_evaluate.size() < 1) {//无评论
                        ll_evaluate_tip.setVisibility(View.GONE);
                        mlv_evaluate.setVisibility(View.GONE);
                    } else {
                        ll_evaluate_tip.setVisibility(View.VISIBLE);
                        mlv_evaluate.setVisibility(View.VISIBLE);
                    }
                    tv_evaluate_count.setText("评论 " + list_evaluate.size());

                    break;
                // Toggles locally instead of reloading. The count is read back from tv_like, so
                // "12" with isUpvote false becomes 13 and the label 已赞, and the next reply brings
                // it back to 12.
                case UPVOTE_INDEX://点赞
                    // The popup is closed first because this reply comes from the request its own
                    // click sent.
                    popup_upvote.dismiss();
                    int oldLikes = Integer.parseInt(tv_like.getText().toString());
                    int newLikes;
                    if (isUpvote){
                        newLikes = oldLikes - 1;
                        isUpvote = false;
                        tv_tooClickLike.setText("赞一下");
                        popup_upvote.setUpvoteIcon(R.drawable.pic_to_upvote);
                    }else {
                        newLikes = oldLikes + 1;
                        isUpvote = true;
                        tv_tooClickLike.setText("已赞");
                        popup_upvote.setUpvoteIcon(R.drawable.pic_no_upvote);
                    }
                    tv_like.setText(newLikes+"");
                    break;
            }
        }
    };
    /**
     * Builds a new share popup from the current entity on every detail load. Items 0 and 1 send
     * the page url, title and content to WeChat with scene 0 or 1, item 2 sends them to QQ, and
     * any choice then closes the popup.
     */
    private void initShareDialog(){
        if (entity_new_shop_info == null){
            return;
        }
        popupWindow_share = new PopupWindow_share(this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The url is read at click time, so it matches the entity from the latest load.
                String url = entity_new_shop_info.url;
                switch (i) {
                    case 0:
                        //分享微信好友
                        ShareUtil.getInstance(Activity_daily_store_detail.this).shareWebPageToWechat(0,url, entity_new_shop_info.title, entity_new_shop_info.content);
                        break;
                    case 1:
                        //分享朋友圈
                        ShareUtil.getInstance(Activity_daily_store_detail.this).shareWebPageToWechat(1,url, entity_new_shop_info.title, entity_new_shop_info.content);
                        break;
                    case 2:
                        //分享QQ
                        ShareUtil.getInstance(Activity_daily_store_detail.this).shareToQQ(Activity_daily_store_detail.this, entity_new_shop_info.title, entity_new_shop_info.content, url);
                        break;
                }
                popupWindow_share.dismiss();
            }
        });
    }

    private int new_shop_id;


    /**
     * Page set-up hook: the adapters and the upvote popup must exist before getNewShopsDetail,
     * because the handler writes to all of them when the reply arrives.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        //配置标题
        tb_ib_right.setVisibility(View.VISIBLE);
        tb_ib_right.setImageResource(R.drawable.icon_share_s);
        tb_ib_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//分享
                // 详情加载完成前分享弹窗尚未创建
                if (popupWindow_share != null) {
                    popupWindow_share.showAtLocation(view, Gravity.CENTER, 0, 0);
                }
            }
        });

        // The literal key equals DAILY_STORE_ID; a missing extra gives 0 for either id.
        new_shop_id = getIntent().getIntExtra("daily_store_id", 0);
        mess_id = getIntent().getIntExtra(DAILY_STORE_MSG_ID,0);

        //配置附图列表
        adapter_new_shop_pic = new Adapter_new_shop_pic(this);
        mlv_shop_pic.setAdapter(adapter_new_shop_pic);
        //配置相关商品列表
        adapter_about_goods = new Adapter_new_shop_about_commodity(this);
        mgv_goods.setAdapter(adapter_about_goods);
        mgv_goods.setFocusable(false);
        //配置项目评论列表
        adapter_evaluate = new Adapter_new_shop_evaluate(this);
        mlv_evaluate.setAdapter(adapter_evaluate);
        mlv_evaluate.setFocusable(false);
        //配置附图列表
        mlv_shop_pic.setFocusable(false);
        //配置点赞点击
        popup_upvote = new PopupWindow_upvote(this, new View.OnClickListener() {
            // Tapping inside the upvote popup sends the request; the popup stays open until the
            // UPVOTE_INDEX reply dismisses it.
            @Override
            public void onClick(View view) {
                //点赞
                upvote(new_shop_id);
            }
        });

        setListener();

        // The detail request goes last, after every view it fills has its adapter.
        getNewShopsDetail(new_shop_id, mess_id);
    }
    private static final String DAILY_STORE_MSG_ID = "daily_store_msg_id";

    private static final String DAILY_STORE_ID = "daily_store_id";

    private static final String DAILY_STORE_NAME = "daily_store_name";

    /**
     * Only the goods grid needs a listener set in code. A click opens goods details for the item
     * at the same position in list_about_goods.
     */
    private void setListener() {

        mgv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //商品详情
                Tools.goToGoodsDetails(Activity_daily_store_detail.this, list_about_goods.get(i));
            }
        });
    }

    /**
     * xUtils binds the listed view ids to this method; the switch has cases for the collection,
     * comment and like views.
     */
    @OnClick({R.id.tv_input_evaluate,R.id.tv_tooClickLike,R.id.store_detail_coll,R.id.tv_to_claim,R.id.tv_waiting_claim})
    private void myOnclick(View v){

        switch (v.getId()){
            case R.id.store_detail_coll://每日新店收藏
                postCase_Collection();

                break;

            // Writing a comment needs a logged-in user. A user id of 0 or less shows the login
            // dialog and stops. Otherwise the write page opens with request code 10058, which
            // onActivityResult handles.
            case R.id.tv_input_evaluate://我要评论
                //先检测登录   再进入评价 页
                if (UserCache.getInstance(this).getUserId() <= 0) {
                    new Dialog_free_login(this).show();
                    return;
                }
                Intent intent = new Intent(this, Activity_daily_store_write_evaluate.class);
                intent.putExtra("new_shop_id", new_shop_id);
                startActivityForResult(intent, 10058);
                break;
            case R.id.tv_tooClickLike://赞一下
                // The animation style is set before each show, so the popup opens with the upvote
                // animation centred over the scroll view.
                popup_upvote.setAnimationStyle(R.style.popwin_anim_upvote_style);
                popup_upvote.showAtLocation(sv, Gravity.CENTER, 0, 0);
                break;
        }
    }
    /**
     * Holds only the most recent favourite request's subscription, because onSubscribe overwrites
     * it each time.
     */
    private Disposable mDisposable;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands the last favourite request's subscription to DisposableUtil when the page is
        // destroyed.
        DisposableUtil.dispose(mDisposable);

    }
    /**
     * Toggles the favourite for this store on the server using the cached user id and token. The
     * call runs on the io scheduler and its callbacks are observed on the main thread, so they can
     * update views directly.
     */
    private void postCase_Collection() {

        HttpHandler.INSTANCE.getApi().postDaily_Store_Collection(UserCache.getInstance(this).getUserId(), UserCache.getInstance(this).getToken(), new_shop_id+"")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new TaskObserver<CollectionBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The loading dialog shown here is dismissed in both the success and the
                        // failure callback.
                        mDisposable = disposable;
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(CollectionBean collectionBean) {
                        dismissLoadingDialog();
                        showToast(collectionBean.getInfo());
                        // The label follows the server's is_fav in the reply rather than flipping
                        // the current text.
                        if (collectionBean.getIs_fav()==1){
                            store_detail_coll.setText("已收藏");

                        }else{
                            store_detail_coll.setText("收藏");
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg, int code) {
                        showToast(errorMsg);
                        dismissLoadingDialog();
                        // After the error toast, a 401 code also opens the login dialog.
                        if (code == 401){
                            new Dialog_free_login(Activity_daily_store_detail.this).show();
                        }
                    }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 10058://评论
                // After the comment page returns, the detail reloads whenever an intent comes
                // back, whatever the resultCode.
                if (data != null){
                    LogUtils.d("json::返回");
                    getNewShopsDetail(new_shop_id, mess_id);
                }
                break;
            // For request code 9999, RESULT_OK reloads the detail and closes an open upvote popup;
            // any other result closes this page.
            case 9999:
                if (resultCode == RESULT_OK) {
                    getNewShopsDetail(new_shop_id, mess_id);
                    if (popup_upvote != null && popup_upvote.isShowing()) {
                        popup_upvote.dismiss();
                    }
                } else {
                    finish();
                }
                break;
            // On success, shows the confirmation dialog with the project title.
            // entity_new_shop_info is set by then, because the claim row only gets its listener
            // from a loaded detail.
            case TO_CLAIM_INDEX://提交认领成功，
                if (resultCode == RESULT_OK) {
                    dialog_return = new Dialog_single_tip(this, "您认领"+entity_new_shop_info.title+"新店项目提交成功，新店宝客服将在三个工作日内审核", "返回每日新店");
                    dialog_return.show();
                }

                break;
        }
    }


    /**
     * @param new_shop_id 新店id
     * @param mess_id     新店消息id，为0表示不是从消息列表进入
     */
    private void getNewShopsDetail(int new_shop_id, int mess_id) {
        // Builds a path-style URL, for example Xdb/Newshops/view/id/5/mess_id/0/user_id/7/token/
        // followed by the cached token, and routes the reply to _MyHandler under
        // NEW_SHOPS_DETAIL_INDEX.
        HttpUtil.getInstance(this).get("Xdb/Newshops/view" + "/id/" + new_shop_id + "/mess_id/" + mess_id +
                "/user_id/" + UserCache.getInstance(Activity_daily_store_detail.this).getUserId() +
                "/token/" + UserCache.getInstance(Activity_daily_store_detail.this).getToken(), null, true, NEW_SHOPS_DETAIL_INDEX, _MyHandler);
    }
    /**
     * @param new_shop_id 新店id
     */
    private void upvote(int new_shop_id) {
        // Same path style with the store id last. The third argument is false here and true for
        // the detail request, and the reply lands in the UPVOTE_INDEX case.
        HttpUtil.getInstance(this).get("Xdb/Newshops/upvote" + "/user_id/" + UserCache.getInstance(Activity_daily_store_detail.this).getUserId() +
                "/token/" + UserCache.getInstance(Activity_daily_store_detail.this).getToken() + "/new_shops_id/" + new_shop_id, null, false, UPVOTE_INDEX, _MyHandler);
    }

    /**
     * 进入新店详情
     *
     * @param activity
     * @param new_shop_id 新店id
     */
    public static void intent(Activity activity, int new_shop_id) {
        // No message id extra is added, so init reads mess_id as 0.
        Intent intent = new Intent(activity, Activity_daily_store_detail.class);
        intent.putExtra(DAILY_STORE_ID, new_shop_id);
        // Both launchers use request code 0; the caller receives RESULT_OK once a detail has
        // loaded.
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Like intent, but also passes the message id that becomes mess_id in the detail URL.
     */
    public static void intentByMsgId(Activity activity, int new_shop_id,int msg_id) {
        Intent intent = new Intent(activity, Activity_daily_store_detail.class);
        intent.putExtra(DAILY_STORE_ID, new_shop_id);
        intent.putExtra(DAILY_STORE_MSG_ID, msg_id);

        activity.startActivityForResult(intent, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_daily_store_detail;
    }

}
