/*
 * Shows an industry news page with a scrolling image carousel, a comment list and several tappable
 * labels. init builds one ImageView for each of four fixed image addresses and then hands those
 * views to MyImgScroll, so InitViewPager must run before mis.start. The comment list uses
 * Adapter_ii_comment. The page is scrolled to its top and the list is made non-focusable.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home_page.adapter.Adapter_ii_comment;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.widget.MyImgScroll;
import com.zalrerio.cynodex.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class Activity_industry_information extends BaseFragmentActivity {

    @ViewInject(R.id.tv_share)
    private TextView tv_share;
    @ViewInject(R.id.tv_store_location)
    private TextView tv_store_location;
    @ViewInject(R.id.tv_praise_once)
    private TextView tv_praise_once;
    @ViewInject(R.id.tv_join_pocket)
    private TextView tv_join_pocket;
    @ViewInject(R.id.iv_head_portrait)
    private ImageView iv_head_portrait;
    @ViewInject(m.xin.com.cynodex.R.id.tv_name)
    private TextView tv_name;
    @ViewInject(m.xin.com.cynodex.R.id.tv_area)
    private TextView tv_area;
    @ViewInject(R.id.tv_money)
    private TextView tv_money;
    @ViewInject(R.id.tv_decorative_style)
    private TextView tv_decorative_style;
    @ViewInject(R.id.tv_hair_needs)
    private TextView tv_hair_needs;
    @ViewInject(R.id.tv_praise_quantity)
    private TextView tv_praise_quantity;
    @ViewInject(R.id.tv_introduce)
    private TextView tv_introduce;
    @ViewInject(R.id.mlv)
    private MyListView mlv;
    @ViewInject(R.id.et_comment)
    private EditText et_comment;
    @ViewInject(R.id.sv)
    private ScrollView sv;
    @ViewInject(R.id.mis)
    private MyImgScroll mis;
    @ViewInject(R.id.ll_indicate)
    private LinearLayout ll_indicate;
    /**
     * Image addresses and the ImageViews built from them, in the same order. views stays null
     * until InitViewPager runs.
     */
    private List<String> strings;
    private List<View> views;

    @Override
    public int getLayout() {
        return R.layout.activity_industry_information;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("行业资讯");
        strings = new ArrayList<>();
        strings.add("http://img2.imgtn.bdimg.com/it/u=2199763593,4070991891&fm=21&gp=0.jpg");
        strings.add("http://img1.3lian.com/img2008/06/019/ych.jpg");
        strings.add("http://img2.imgtn.bdimg.com/it/u=2888323273,139567297&fm=21&gp=0.jpg");
        strings.add("http://img0.imgtn.bdimg.com/it/u=3956359674,1504453504&fm=21&gp=0.jpg");
        InitViewPager(strings);
        // Needs the views filled by the line above. The indicator container, the item layout and
        // two drawables are passed in along with 5000.
        mis.start(this, views, 5000, ll_indicate, R.layout.ad_bottom_item, R.id.ad_item_v, R.drawable.icon_more_green, R.drawable.icon_more_gray);
        mlv.setAdapter(new Adapter_ii_comment(this));
        // Starts the page at the top. Keeping the list unfocusable stops it from taking focus
        // inside the scroll view.
        sv.smoothScrollTo(0,0);
        mlv.setFocusable(false);
    }

    @OnClick({R.id.tv_praise_quantity, R.id.tv_store_location, R.id.tv_share, R.id.tv_praise_once, R.id.tv_join_pocket, m.xin.com.cynodex.R.id.tb_ib_right})
    private void myOnClick(View v){
        // Each listed id reaches either an empty case or no case at all, so none of these taps
        // changes anything.
        switch (v.getId()){
            case R.id.tv_share:
                break;
            case m.xin.com.cynodex.R.id.tb_ib_right:
                break;
        }
    }

    private void InitViewPager(List<String> adverts) {
        views = new ArrayList<>();
        for (int i = 0; i < adverts.size(); i++) {
            ImageView iv = new ImageView(Activity_industry_information.this);
            // Each image gets a click listener whose body is empty.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // FIT_XY stretches each image to fill the view's bounds, ignoring its aspect ratio.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageUtil.showImage(Activity_industry_information.this, adverts.get(i), iv);
            views.add(iv);
        }
    }
}
