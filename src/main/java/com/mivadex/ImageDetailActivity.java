/*
 * Full-screen pager that shows a list of case pictures passed in the launching Intent, starting at
 * a given index, with a "current / total" counter updated on every page change. It hands the
 * picture list, the case or merchant id and the hide-share flag to ImageDetailAdapter, which
 * builds each page. It stays registered with EventBus from onCreate to onDestroy, so a
 * BaseJsonEvent of type 1 can open the share popup on the main thread. The close button just
 * finishes the activity.
 */
package com.mivadex;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eventbus.BaseEvent;
import com.eventbus.BaseJsonEvent;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.utdid2.android.utils.StringUtils;
import com.zalrerio.cynodex.base.TitleBarBaseActivity;
import com.zalrerio.cynodex.bean.CaseNewDetailsBean;
import com.zalrerio.cynodex.dialog_pop.PopupWindow_share;
import com.zalrerio.cynodex.utils.ShareUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import m.xin.com.cynodex.R;

// 多图查看界面
public class ImageDetailActivity extends TitleBarBaseActivity {

    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    @ViewInject(R.id.tvpos)
    private TextView tvpos;
    @ViewInject(R.id.tvCount)
    private TextView tvCount;
    private ImageDetailAdapter adapter;
    /**
     * Picture list read from the "list" Intent extra; it may be null, in which case total is 0.
     */
    private List<CaseNewDetailsBean.CaseBean.CasePicsArrBean> listData;
    /**
     * position is the starting index from the Intent (default 0); total is the picture count shown
     * after the slash.
     */
    private int position, total;
    private PopupWindow_share popupWindow_share;
    /**
     * When true, the adapter skips the long-press dialog, so neither share nor collect can be
     * reached.
     */
    private boolean isNoShow = false;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_girl_detail;
    }

    @Override
    public boolean initTitleBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives events
        // while this screen exists.
        EventBus.getDefault().register(this);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        listData = (List<CaseNewDetailsBean.CaseBean.CasePicsArrBean>) getIntent().getSerializableExtra("list");
        position = getIntent().getIntExtra("position", 0);// 初始化显示的图片索引
        String caseId = getIntent().getStringExtra("case_id"); //案例的ID
        String merchantId = getIntent().getStringExtra("merchant_id"); //商家的ID
        isNoShow = getIntent().getBooleanExtra("isNoShow", false);//是否隐藏分享
        total = listData != null ? listData.size() : 0;// 图片总数
        LogUtils.d("json:::" + isNoShow);
        adapter = new ImageDetailAdapter(ImageDetailActivity.this, listData);
        // If caseId is empty, merchantId is used instead and isCase is false, which makes the
        // adapter skip collecting; otherwise the case id is used with isCase true.
        adapter.setId(StringUtils.isEmpty(caseId) ? merchantId : caseId,
                !StringUtils.isEmpty(caseId));// 传递案例id或商家id
        adapter.setIsNoShow(isNoShow);
        viewPager.setAdapter(adapter);
        // The page index is 0-based while the counter is 1-based, hence position + 1: starting at
        // index 2 of 5 pictures shows "3" and "/5".
        viewPager.setCurrentItem(position);// 从初始索引开始显示
        updateCurPostionView(position + 1);
        // Only onPageSelected matters; the scroll callbacks are left empty.
        viewPager.addOnPageChangeListener(new OnPageChangeListener() {
            // 滑动后拿到显示的图片对应的索引
            @Override
            public void onPageSelected(int arg0) {
                updateCurPostionView(arg0 + 1);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // 关闭界面
        findViewById(R.id.close_img).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 刷新当前显示的数字控件
    public void updateCurPostionView(int position) {
        // Appending an empty string turns the int into text; setText(int) would instead look up a
        // string resource id.
        tvpos.setText(position + "");
        tvCount.setText("/" + total);
    }

    /**
     * Called by EventBus on the main thread for each posted BaseEvent; only BaseJsonEvent
     * instances of type 1 open the share popup, with the event content as the link.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof BaseJsonEvent) {//动态分享
            if (event.getEventType() == 1) {
                shareDialog(event.getContent(), "分享", "");
                // A new popup is built by shareDialog for each such event, then shown centred in
                // the window with tvCount as the anchor view.
                popupWindow_share.showAtLocation(tvCount, Gravity.CENTER, 0, 0);
            }
        }
    }

    /**
     * The chosen row index picks the target; the first argument of shareWebPageToWechat (0 or 1)
     * separates chat from moments, and the QQ call takes its arguments in a different order.
     */
    private void shareDialog(final String url, final String title, final String desc) {
        popupWindow_share = new PopupWindow_share(ImageDetailActivity.this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0://分享给微信好友
                        ShareUtil.getInstance(ImageDetailActivity.this).shareWebPageToWechat(0, url, title, desc);
                        break;
                    case 1://分享到朋友圈
                        ShareUtil.getInstance(ImageDetailActivity.this).shareWebPageToWechat(1, url, title, desc);
                        break;
                    case 2://分享到QQ
                        ShareUtil.getInstance(ImageDetailActivity.this).shareToQQ(ImageDetailActivity.this, title, desc, url);
                        break;
                }
                // Dismissed after every choice, including an index that matches no case.
                popupWindow_share.dismiss();
            }
        });
    }
}
