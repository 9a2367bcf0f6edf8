/*
 * Shows one case, whose id is read from the launching intent. A POST loads the case detail; the
 * handler parses it into Entity_case, feeds its photos to a zoomable pager, fills in the title,
 * text and page counter, and sets the pocket button from the collect flag. Swiping or tapping past
 * the last photo opens the case named by next_id in a fresh instance and finishes this one.
 * Swiping right on the first photo finishes the screen. Adding the case to the creative pocket and
 * removing it are GET requests that reply to the same handler under their own message codes. The
 * share popup builds a web link from the loaded case id.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.king.photo.zoom.PhotoView;
import com.king.photo.zoom.PhotoViewAttacher;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.tauth.Tencent;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.dialog_pop.PopupWindow_share;
import com.zalrerio.cynodex.home.activity.Activity_company_home;
import com.zalrerio.cynodex.home_page.entity.Entity_case;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.shopping_mall.dialog.Dialog_hint;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.InputMethodUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.ShareUtil;
import com.zalrerio.cynodex.utils.ToastUtil;
import com.zalrerio.cynodex.widget.ZoomViewPager;

import org.json.JSONObject;

public class Activity_case_home extends BaseFragmentActivity {

    /**
     * Intent extra keys: CASE_ID carries the case to load, and IS_FIRST says whether this screen
     * was opened directly rather than reached through nextCase.
     */
    public static final String CASE_ID = "CASE_ID";
    public static final String IS_FIRST = "IS_FIRST";
    @ViewInject(R.id.btn_put_in)
    private Button btn_put_in;
    @ViewInject(R.id.btn_put_in_creative_pocket)
    private Button btn_put_in_creative_pocket;
    @ViewInject(R.id.ib_return)
    private ImageButton ib_return;
    @ViewInject(R.id.ib_share)
    private ImageButton ib_share;
    @ViewInject(R.id.tv_introduce)
    private TextView tv_introduce;
    @ViewInject(m.xin.com.cynodex.R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_current_page)
    private TextView tv_current_page;
    @ViewInject(R.id.tv_total_pages)
    private TextView tv_total_pages;
    @ViewInject(R.id.tv_current_page1)
    private TextView tv_current_page1;
    @ViewInject(R.id.tv_total_pages1)
    private TextView tv_total_pages1;
    @ViewInject(R.id.zvp)
    private ZoomViewPager zvp;
    @ViewInject(R.id.rl_content)
    private RelativeLayout rl_content;
    @ViewInject(R.id.ll_page)
    private LinearLayout ll_page;
    @ViewInject(R.id.iv_last)
    private ImageView iv_last;
    @ViewInject(R.id.iv_next)
    private ImageView iv_next;
    @ViewInject(R.id.et)
    private EditText et;
    @ViewInject(R.id.ll_2btn)
    private LinearLayout ll_2btn;
    @ViewInject(R.id.ll_et_btn)
    private LinearLayout ll_et_btn;
    /**
     * Case id from the CASE_ID extra, 0 when the extra is absent; it is used by the detail, add
     * and remove requests.
     */
    private int id;

    /**
     * Stays null until the detail reply arrives; the pager adapter, the page counter and the share
     * and next buttons all rely on its length.
     */
    private String[] photos;
    private Entity_case entity;
    private Dialog_hint dialog;

    private PopupWindow_share popupWindow_share;
    /**
     * When true, the previous arrow is hidden on the first photo and shown on the others; cases
     * opened through nextCase pass false, so their arrow stays as the layout sets it.
     */
    private boolean isFirst = true;

    @Override
    public int getLayout() {
        return R.layout.activity_case_home;
    }


    @Override
    public void init(Bundle savedInstanceState) {
        tb_rl.setVisibility(View.GONE);
        tv_introduce.setMovementMethod(ScrollingMovementMethod.getInstance());
        id = getIntent().getIntExtra(CASE_ID, 0);
        isFirst = getIntent().getBooleanExtra(IS_FIRST, true);
        if (isFirst) {
            iv_last.setVisibility(View.GONE);
        }
        // Confirming the dialog sends the remove request, then closes the dialog; the button label
        // changes only when the reply comes back.
        dialog = new Dialog_hint(this, "确认移出创意口袋？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                del_creative_pocket();
                dialog.dismiss();
            }
        });

        // Popup positions 0 and 1 both share to WeChat and pass the position as the first
        // argument; position 2 shares to QQ. Each builds its link from entity's id and uses the
        // title and content.
        popupWindow_share = new PopupWindow_share(this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:
                        ShareUtil.getInstance(Activity_case_home.this).shareWebPageToWechat(0, "https://m.shop.example/Xdb/CaseList/case_details/case_id/" + entity.getId(), entity.getCase_title(), entity.getCase_content());
                        break;
                    case 1:
                        ShareUtil.getInstance(Activity_case_home.this).shareWebPageToWechat(1, "https://m.shop.example/Xdb/CaseList/case_details/case_id/" + entity.getId(), entity.getCase_title(), entity.getCase_content());
                        break;
                    case 2:
                        ShareUtil.getInstance(Activity_case_home.this).shareToQQ(Activity_case_home.this, entity.getCase_title(), entity.getCase_content(), "https://m.shop.example/Xdb/CaseList/case_details/case_id/" + entity.getId());
                        break;

                }

                popupWindow_share.dismiss();
            }
        });
        setListener();
        CaseDetail();
    }

    /**
     * Touch x coordinates used to detect a swipe past either end of the pager.
     */
    private float x1 = 0, x2 = 0;

    private void setListener() {
        zvp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based while the counter is one-based: selecting position 2 of 5
                // photos shows 3 and /5.
                setPagination(position + 1, photos.length);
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
        zvp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The start point is taken on the first MOVE rather than on DOWN; isDown keeps
                // later MOVE events from overwriting it until UP resets the flag.
                if (event.getAction() == MotionEvent.ACTION_MOVE && isDown == false) {
                    x1 = event.getX();
                    isDown = true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isDown = false;
                    x2 = event.getX();
                    //从右向左滑动
                    if (zvp.getAdapter() != null && zvp.getCurrentItem() == zvp.getAdapter().getCount() - 1 && x1 - x2 > 50) {
                        nextCase();
                    }
                    // On the first photo, a left-to-right swipe wider than 50 px closes the
                    // screen.
                    if (zvp.getCurrentItem() == 0 && x2 - x1 > 50) {
                        finish();
                    }
                }
                // Returning false leaves the event to the pager, so normal paging and zooming
                // still work alongside this detection.
                return false;
            }
        });
    }

    private boolean isDown;
    @OnClick({R.id.iv_last, R.id.iv_next, R.id.btn_put_in_creative_pocket, R.id.ib_return, R.id.ib_share, R.id.btn_put_in, R.id.btn_contact_us})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.ib_return:
                finish();
                break;
            case R.id.ib_share:
                // photos and entity are set in the same handler step, so a non-null photos means
                // entity is loaded before the popup can use it.
                if(photos!=null){
                    popupWindow_share.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.btn_put_in_creative_pocket:
                // Any label other than the one set when the case is collected means it is not
                // collected yet, so the two-button row is swapped for the input row; otherwise
                // removal is confirmed first.
                if (!"移出创意口袋".equals(btn_put_in_creative_pocket.getText())) {
                    ll_2btn.setVisibility(View.INVISIBLE);
                    ll_et_btn.setVisibility(View.VISIBLE);
                } else {
                    dialog.show();
                }
                break;
            case R.id.iv_last:
                // On the first photo, the previous arrow closes the screen instead of paging.
                if (zvp.getCurrentItem() > 0) {
                    zvp.setCurrentItem(zvp.getCurrentItem() - 1);
                } else {
                    finish();
                }
                break;
            case R.id.iv_next:
                if(photos==null){
                    return;
                }
                // On the last photo, the next arrow moves on to the next case, just as the swipe
                // does.
                if (zvp.getCurrentItem() < photos.length - 1) {
                    zvp.setCurrentItem(zvp.getCurrentItem() + 1);
                } else {
                    nextCase();
                }
                break;
            case R.id.btn_contact_us:
                if (entity != null) {
                    Activity_company_home.intent(this, entity.getCompany_id());
                }
                break;
            case R.id.btn_put_in:
                add_creative_pocket();
                break;
            default:
                break;
        }
    }

    /**
     * A next_id of 0 means there is no further case, so only a toast is shown; otherwise a new
     * instance is opened with isFirst false and this one finishes, so cases do not pile up on the
     * back stack.
     */
    private void nextCase() {
        if (entity.getNext_id() == 0) {
            showToast("已经到最后一个案例啦~");
        } else {
            Activity_case_home.intent(this, entity.getNext_id(),false);
            finish();
        }
    }

    /**
     * Creates one PhotoView per page and removes it in destroyItem; isViewFromObject can compare
     * identity because instantiateItem returns the view itself as the page key.
     */
    public class Adapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public View instantiateItem(final ViewGroup container, final int position) {
            final PhotoView photoView = new PhotoView(Activity_case_home.this);
            ImageUtil.showImage(Activity_case_home.this, photos[position], photoView);
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // A tap toggles between the text panel and the page indicator, so that exactly
                    // one of the two is visible after each tap.
                    if (rl_content.getVisibility() == View.VISIBLE) {
                        rl_content.setVisibility(View.GONE);
                        ll_page.setVisibility(View.VISIBLE);
                    } else {
                        ll_page.setVisibility(View.GONE);
                        rl_content.setVisibility(View.VISIBLE);
                    }
                }
            });
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    /**
     * Writes the same numbers into both sets of page labels, so the counter is correct whichever
     * panel the tap toggle is showing.
     */
    public void setPagination(int num, int cou) {
        tv_current_page.setText(num + "");
        tv_total_pages.setText("/" + cou);
        tv_current_page1.setText(num + "");
        tv_total_pages1.setText("/" + cou);
    }


    private MyHandler _MyHandler = new MyHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The detail sits under data.case_detail. photos is assigned before the adapter is
                // set, because getCount reads photos.length as soon as the pager asks for pages.
                case CaseDetail:
                    JSONObject data = (JSONObject) msg.obj;

                    JSONObject jsonObject = data.optJSONObject("data").optJSONObject("case_detail");
                    entity = JSON.parseObject(jsonObject.toString(), Entity_case.class);

                    photos = entity.getPhotos();

                    zvp.setAdapter(new Adapter());
                    tv_name.setText(entity.getCase_title());
                    tv_introduce.setText(entity.getCase_content());
                    setPagination(1, photos.length);

                    // An is_collect of 0 or 1 picks the label; any other value leaves the label as
                    // it is.
                    switch (entity.getIs_collect()) {
                        case 0:
                            btn_put_in_creative_pocket.setText("放入创意口袋");
                            break;
                        case 1:
                            btn_put_in_creative_pocket.setText("移出创意口袋");
                            break;
                    }
                    break;
                // After a successful add, the label changes to the collected one, the two-button
                // row returns in place of the input row, and the keyboard opened for et is hidden.
                case add_creative_pocket:
                    btn_put_in_creative_pocket.setText("移出创意口袋");

                    ll_et_btn.setVisibility(View.GONE);
                    ll_2btn.setVisibility(View.VISIBLE);

                    ToastUtil.show(Activity_case_home.this, "放入成功", Gravity.CENTER);
                    InputMethodUtil.HideKeyboard(et);
                    break;
                case del_creative_pocket:
                    btn_put_in_creative_pocket.setText("放入创意口袋");

                    ToastUtil.show(Activity_case_home.this, "移出成功", Gravity.CENTER);
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Message codes that route the three replies to their branches in handleMessage; they must
     * differ from each other, and being final with constant values lets them serve as case labels.
     */
    private final int CaseDetail = 0;
    private final int add_creative_pocket = 1;
    private final int del_creative_pocket = 2;

    /**
     * Sends case_id as a body parameter, while the user id and token from UserCache go into the
     * path.
     */
    private void CaseDetail() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("case_id", id + "");
        HttpUtil.getInstance(this).post("Xdb/CaseDetail/index/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken(), params, true, CaseDetail, _MyHandler);
    }

    /**
     * Adds this case id under the model name providers_case; the remove request sends only the id.
     */
    private void add_creative_pocket() {
        HttpUtil.getInstance(this).get("xdb/creativepocket/add_creative_pocket/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken() + "/id/" + id + "/model/providers_case", null, true, add_creative_pocket, _MyHandler);
    }

    private void del_creative_pocket() {
        HttpUtil.getInstance(this).get("xdb/creativepocket/del_creative_pocket/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken() + "/id/" + id, null, true, del_creative_pocket, _MyHandler);
    }

    /**
     * Sets no IS_FIRST extra, so the opened screen reads it as true.
     */
    public static void intent(Context context, int case_id) {
        Intent intent = new Intent(context, Activity_case_home.class);
        intent.putExtra(CASE_ID, case_id);
        context.startActivity(intent);
    }

    public static void intent(Context context, int case_id,boolean isFirst) {
        Intent intent = new Intent(context, Activity_case_home.class);
        intent.putExtra(CASE_ID, case_id);
        intent.putExtra(IS_FIRST,isFirst);
        context.startActivity(intent);
    }

    /**
     * Forwards the activity result to the Tencent SDK together with ShareUtil's QQ listener, which
     * is how the outcome of a QQ share comes back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtil.getInstance(this).qqShareListener());
    }
}
