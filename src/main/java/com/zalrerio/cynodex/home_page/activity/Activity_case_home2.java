/*
 * Shows one case: it loads the case's detail by the id from the intent, then fills a photo pager,
 * the title and text, the creative pocket button and the first rating. The user can page through
 * photos, share the current photo, add or remove the case from the creative pocket, or contact the
 * company. Each network call posts its reply to the shared _MyHandler with a what code that picks
 * the branch updating the UI. photos stays null until the detail reply arrives, so the share and
 * next buttons check it first. Swiping past the last photo moves to the next case, and swiping
 * back past the first photo closes the screen.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.tauth.Tencent;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_view_thumbnail;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.dialog_pop.PopupWindow_share;
import com.zalrerio.cynodex.home.activity.Activity_company_home;
import com.zalrerio.cynodex.home_page.entity.Entity_case;
import com.zalrerio.cynodex.home_page.entity.Entity_case_evaluate;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.shopping_mall.dialog.Dialog_hint;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.InputMethodUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.ShareUtil;
import com.zalrerio.cynodex.utils.ToastUtil;
import com.zalrerio.cynodex.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_case_home2 extends BaseFragmentActivity {
    /**
     * Intent extra keys read in init; a missing CASE_ID becomes 0 and a missing IS_FIRST becomes
     * true.
     */
    public static final String CASE_ID = "CASE_ID";
    public static final String IS_FIRST = "IS_FIRST";
    @ViewInject(R.id.vp_case)
    private MyViewPager vp_case;
    @ViewInject(R.id.iv_last)
    private ImageView iv_last;
    @ViewInject(R.id.iv_next)
    private ImageView iv_next;
    @ViewInject(R.id.ll_et_btn)
    private LinearLayout ll_et_btn;
    @ViewInject(R.id.ll_2btn)
    private LinearLayout ll_2btn;
    @ViewInject(R.id.btn_put_in_creative_pocket)
    private Button btn_put_in_creative_pocket;
    @ViewInject(R.id.tv_page)
    private TextView tv_page;
    /**
     * Photo URLs of the case, set only in the CaseDetail branch. The adapter, page label and share
     * menu all index into it, so it must be loaded before any of them runs.
     */
    private String[] photos;
    @ViewInject(R.id.tv_owner_comment)
    private TextView tv_owner_comment;
    @ViewInject(R.id.tv_case_name)
    private TextView tv_case_name;
    @ViewInject(R.id.tv_case_detail)
    private TextView tv_case_detail;
    @ViewInject(R.id.tv_comment)
    private TextView tv_comment;
    @ViewInject(R.id.tv_company_evaluate)
    private TextView tv_company_evaluate;
    @ViewInject(R.id.rb_quality)
    private RatingBar rb_quality;
    @ViewInject(R.id.rb_attitude)
    private RatingBar rb_attitude;
    @ViewInject(R.id.rb_rate)
    private RatingBar rb_rate;
    @ViewInject(R.id.tv_quality)
    private TextView tv_quality;
    @ViewInject(R.id.tv_attitude)
    private TextView tv_attitude;
    @ViewInject(R.id.tv_rate)
    private TextView tv_rate;
    @ViewInject(R.id.et)
    private EditText et;
    private Entity_case entity;
    private int id;
    private List<Entity_case_evaluate> list_evaluate = new ArrayList<>();
    private Entity_case_evaluate entity_case_evaluate, entity_case_evaluate_add;
    /**
     * When true, the previous arrow is hidden on the first photo and shown on later ones; when
     * false, its visibility is left as the layout sets it.
     */
    private boolean isFirst = true;
    /**
     * Copy of the photo URLs handed to the thumbnail viewer when a page is tapped.
     */
    ArrayList<String> list_pic = new ArrayList<>();
    /**
     * isDown, x1 and x2 track one drag on the pager: x1 is the x of the first move event, and x2
     * is the x at release.
     */
    private boolean isDown;
    private float x1 = 0, x2 = 0;
    private Dialog_hint dialog;
    private PopupWindow_share popupWindow_share;
    /**
     * Message what codes; each request passes one of these to HttpUtil so the handler can tell the
     * replies apart.
     */
    private final int CaseDetail = 0, add_creative_pocket = 1, del_creative_pocket = 2;
    private MyHandler _MyHandler = new MyHandler(this) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CaseDetail:
                    // The reply's "data" object holds "case_detail", parsed into Entity_case, and
                    // "rate_info", parsed into a list of Entity_case_evaluate.
                    JSONObject data = ((JSONObject) msg.obj).optJSONObject("data");
                    JSONObject case_detail = data.optJSONObject("case_detail");
                    JSONArray rate_info = data.optJSONArray("rate_info");
                    entity = JSON.parseObject(case_detail.toString(), Entity_case.class);
                    list_evaluate = JSON.parseArray(rate_info.toString(), Entity_case_evaluate.class);


                    // photos is filled before the adapter is set, because getCount reads
                    // photos.length.
                    photos = entity.getPhotos();
                    for (int i = 0; i < photos.length; i++) {
                        list_pic .add( photos[i]);
                    }
                    vp_case.setAdapter(new Adapter());
                    tv_case_name.setText(entity.getCase_title());
                    tv_case_detail.setText(entity.getCase_content());

                    // is_collect 0 means not collected and 1 means collected. The button label
                    // then serves as the collected state, since myOnClick compares against the
                    // remove text; other values leave the label unchanged.
                    switch (entity.getIs_collect()) {
                        case 0:
                            btn_put_in_creative_pocket.setText("放入创意口袋");
                            break;
                        case 1:
                            btn_put_in_creative_pocket.setText("移出创意口袋");
                            break;
                    }
                    // Only the first evaluation feeds the three rating bars.
                    if (list_evaluate.size() > 0) {
                        entity_case_evaluate = list_evaluate.get(0);
                        rb_quality.setRating(entity_case_evaluate.quality);
                        rb_attitude.setRating(entity_case_evaluate.attitude);
                        rb_rate.setRating(entity_case_evaluate.rate);
                    } else if (list_evaluate.size() > 1){
                        entity_case_evaluate_add = list_evaluate.get(1);
                    }
                    break;
                case add_creative_pocket:
                    // After a successful add, the label switches to the remove text and the entry
                    // row is swapped back for the two-button row, with the keyboard hidden.
                    btn_put_in_creative_pocket.setText("移出创意口袋");
                    ll_et_btn.setVisibility(View.GONE);
                    ll_2btn.setVisibility(View.VISIBLE);
                    ToastUtil.show(Activity_case_home2.this, "放入成功", Gravity.CENTER);
                    InputMethodUtil.HideKeyboard(et);
                    break;
                case del_creative_pocket:
                    btn_put_in_creative_pocket.setText("放入创意口袋");
                    ToastUtil.show(Activity_case_home2.this, "移出成功", Gravity.CENTER);
                    break;
            }
        }

        ;
    };

    @Override
    public int getLayout() {
        return R.layout.activity_case_home2;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("案例");
        tb_ib_right.setImageResource(R.drawable.icon_share_green);
        // A launch without CASE_ID requests case 0.
        id = getIntent().getIntExtra(CASE_ID, 0);
        isFirst = getIntent().getBooleanExtra(IS_FIRST, true);
        if (isFirst) {
            iv_last.setVisibility(View.GONE);
        }
        // Confirm dialog shown only when the button already reads remove; confirming sends the
        // delete request and closes the dialog.
        dialog = new Dialog_hint(this, "确认移出创意口袋？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                del_creative_pocket();
                dialog.dismiss();
            }
        });
        //创建分享菜单
        popupWindow_share = new PopupWindow_share(this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shares the photo on screen; the menu can only open after photos has loaded,
                // because myOnClick checks for null first.
                String pic = photos[vp_case.getCurrentItem()];

                // Positions 0 and 1 share to WeChat with scene 0 or 1, and position 2 shares to
                // QQ, whose result returns through onActivityResult.
                switch (position) {
                    case 0:
                        ShareUtil.getInstance(Activity_case_home2.this).shareWebPageToWechat(0, pic, entity.getCase_title(), entity.getCase_content());
                        break;
                    case 1:
                        ShareUtil.getInstance(Activity_case_home2.this).shareWebPageToWechat(1, pic, entity.getCase_title(), entity.getCase_content());
                        break;
                    case 2:
                        ShareUtil.getInstance(Activity_case_home2.this).shareToQQ(Activity_case_home2.this, entity.getCase_title(), entity.getCase_content(), pic);
                        break;
                }
                popupWindow_share.dismiss();
            }
        });
        // The detail request is sent now, but the pager gets its adapter only when the reply is
        // handled.
        CaseDetail();
        setListener();
    }

    private void setListener() {
        vp_case.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The label is 1-based: position 2 of 5 photos shows "3/5".
                tv_page.setText(position + 1 + "/" + photos.length);
                if (isFirst) {
                    if (position > 0) {
                        iv_last.setVisibility(View.VISIBLE);
                    } else {
                        iv_last.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vp_case.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The start x is taken at the first move event of a drag rather than at the down
                // event; isDown is cleared on release so the next drag records a fresh start.
                if (event.getAction() == MotionEvent.ACTION_MOVE && !isDown) {
                    x1 = event.getX();
                    isDown = true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isDown = false;
                    x2 = event.getX();
                    // On the last photo, a leftward drag of more than 50 px (x1 300, x2 200 gives
                    // 100) opens the next case. On the first photo, a rightward drag of more than
                    // 50 px closes the screen. With a single photo, both checks apply.
                    if (vp_case.getCurrentItem() == vp_case.getAdapter().getCount() - 1) {
                        if (x1 - x2 > 50) {
                            nextCase();
                        }
                    }
                    if (vp_case.getCurrentItem() == 0) {
                        if (x2 - x1 > 50) {
                            finish();
                        }
                    }
                }
                // Returning false lets the ViewPager still handle the gesture and scroll.
                return false;
            }
        });

    }

    /**
     * Builds one full-size ImageView per photo. The view itself is the page key, so
     * isViewFromObject compares by identity and destroyItem removes that view.
     */
    public class Adapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        public Object instantiateItem(final ViewGroup container, final int position) {
            ImageView iv = new ImageView(container.getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageUtil.showImage(Activity_case_home2.this, photos[position], iv);
            container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a photo opens the thumbnail viewer on list_pic at this page's
                    // position.
                    Activity_view_thumbnail.intent(container.getContext(),list_pic,position);
                }
            });
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @OnClick({R.id.tb_ib_right, R.id.iv_last, R.id.iv_next, R.id.btn_put_in, R.id.btn_put_in_creative_pocket, R.id.btn_contact_us})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.tb_ib_right:
                if (photos != null)
                    popupWindow_share.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.btn_put_in_creative_pocket:
                // Unless the label reads remove, the entry row is shown, where btn_put_in sends
                // the add. Otherwise the remove confirmation opens.
                if (!"移出创意口袋".equals(btn_put_in_creative_pocket.getText())) {
                    ll_2btn.setVisibility(View.INVISIBLE);
                    ll_et_btn.setVisibility(View.VISIBLE);
                } else {
                    dialog.show();
                }
                break;
            case R.id.btn_put_in:
                add_creative_pocket();
                break;
            case R.id.iv_last:
                // Steps back one photo, or closes the screen when already on the first one.
                if (vp_case.getCurrentItem() > 0) {
                    vp_case.setCurrentItem(vp_case.getCurrentItem() - 1);
                } else {
                    finish();
                }
                break;
            case R.id.iv_next:
                if (photos == null) return;
                // Steps forward one photo, or moves on to the next case from the last one.
                if (vp_case.getCurrentItem() < photos.length - 1) {
                    vp_case.setCurrentItem(vp_case.getCurrentItem() + 1);
                } else {
                    nextCase();
                }
                break;
            case R.id.btn_contact_us:
                // entity is null until the detail reply arrives, so the button does nothing before
                // then.
                if (entity != null) {
                    Activity_company_home.intent(this, entity.getCompany_id());
                }
                break;
        }
    }

    private void CaseDetail() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("case_id", id + "");

        // The user id and token go into the URL path and the case id into the POST body. The reply
        // reaches _MyHandler tagged CaseDetail.
        HttpUtil.getInstance(this).post("Xdb/CaseDetail/index/user_id/" + UserCache.getInstance(this).getUserId()+ "/token/" + UserCache.getInstance(this).getToken(), params, true, CaseDetail, _MyHandler);
    }

    private void add_creative_pocket() {
        // Add and delete are GET requests with the case id in the path; the add also names the
        // model "providers_case".
        HttpUtil.getInstance(this).get("xdb/creativepocket/add_creative_pocket/user_id/" + UserCache.getInstance(this).getUserId()
                +"/token/"+ UserCache.getInstance(this).getToken()+"/id/" + id + "/model/providers_case", null, true, add_creative_pocket, _MyHandler);
    }

    private void del_creative_pocket() {
        HttpUtil.getInstance(this).get("xdb/creativepocket/del_creative_pocket/user_id/" + UserCache.getInstance(this).getUserId()+"/token/"+ UserCache.getInstance(this).getToken() + "/id/" + id, null, true, del_creative_pocket, _MyHandler);
    }


    /**
     * Omits IS_FIRST, so the opened screen behaves as if isFirst were true.
     */
    public static void intent(Context context, int id) {
        Intent intent = new Intent(context, Activity_case_home2.class);
        intent.putExtra(CASE_ID, id);
        context.startActivity(intent);
    }

    public static void intent(Context context, int id, boolean isFirst) {
        Intent intent = new Intent(context, Activity_case_home2.class);
        intent.putExtra(CASE_ID, id);
        intent.putExtra(IS_FIRST, isFirst);
        context.startActivity(intent);
    }

    private void nextCase() {
        // A next_id of 0 marks the last case. Otherwise Activity_case_home opens with the next id
        // and isFirst false. entity must already be loaded.
        if (entity.getNext_id() == 0) {
            showToast("已经到最后一个案例啦~");
        } else {
            Activity_case_home.intent(Activity_case_home2.this, entity.getNext_id(), false);
        }
    }

    /**
     * QQ分享的结果在onActivityResult中交给Tencent处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode ,resultCode,data , ShareUtil.getInstance(this).qqShareListener());
    }
}
