/*
 * Full-screen pager over a list of image URLs, with a page counter, previous and next arrows, and
 * sharing of the current image to WeChat or QQ. Callers start it through the static intent
 * helpers, which write the list, the start index and an optional title as extras. init reads these
 * extras, sets the adapter and jumps to the start page. The page listener keeps the counter and
 * arrows in step with the pager. The share popup reads the pager's current item at click time, and
 * onActivityResult hands QQ results to the Tencent SDK.
 */
package com.zalrerio.cynodex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.king.photo.zoom.PhotoView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.tauth.Tencent;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.dialog_pop.PopupWindow_share;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.ShareUtil;
import com.zalrerio.cynodex.widget.ZoomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看图片
 */
public class Activity_view_thumbnail extends BaseFragmentActivity {

    /**
     * This key must match the literal "TITLE" that the second intent helper writes.
     */
    private final static String TITLE = "TITLE";

    @ViewInject(R.id.zvp)
    private ZoomViewPager zvp;//页面
    @ViewInject(R.id.ib_share)
    private ImageButton ib_share;
    @ViewInject(R.id.ib_return)
    private ImageButton ib_return;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_current_page)
    private TextView tv_current_page;
    @ViewInject(R.id.tv_total_pages)
    private TextView tv_total_pages;
    @ViewInject(R.id.iv_last)
    private ImageView iv_last;
    @ViewInject(R.id.iv_next)
    private ImageView iv_next;
    private PopupWindow_share popupWindowShare;

    /**
     * init replaces this with the list from the starting intent, and the adapter, the counter, the
     * arrows and the share actions all index into it.
     */
    private List<String> list = new ArrayList<String>();//url源

    /**
     * Starts as the index from the intent, and each share click overwrites it with the pager's
     * current item.
     */
    private int position = 0;

    @Override
    public void init(Bundle savedInstanceState) {

        // Hides the base class's title bar, since this layout has its own title, return and share
        // buttons.
        tb_rl.setVisibility(View.GONE);

        tv_title.setText(getIntent().getStringExtra(TITLE));

        // Reads the list under the literal key "List<String>" that the intent helpers write; a
        // caller must supply it, because size() is called right after.
        list = (List<String>) getIntent().getSerializableExtra("List<String>");//取出
        position = getIntent().getIntExtra("position", 0);
        // The counter is 1-based: with five images and a start index of 2, it shows "3" and "/5".
        setPagination(position + 1, list.size());//初始化页码
        zvp.setAdapter(new Adapter());

        // The listener is registered before the jump below, so the page-selected callback fired by
        // setCurrentItem also updates the counter and arrows.
        zvp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                setPagination(position + 1, list.size());
                // Arrows change only when there are several images. With three images, page 0
                // hides the previous arrow and shows next, page 1 shows both, and page 2 shows
                // previous and hides next.
                if (list.size() > 1) {
                    if (position > 0) {
                        iv_last.setVisibility(View.VISIBLE);
                    } else {
                        iv_last.setVisibility(View.GONE);
                    }
                    if (position < list.size() - 1) {
                        iv_next.setVisibility(View.VISIBLE);
                    } else {
                        iv_next.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // The pager already starts at page 0, so the jump is needed only for a later start page.
        if (position > 0)
            zvp.setCurrentItem(position);

        // For a single image only the next arrow is hidden here; the previous arrow keeps the
        // visibility the layout gives it.
        if (list.size() < 2) {//只有一张时没有控制按钮
            iv_next.setVisibility(View.GONE);
        }

        popupWindowShare = new PopupWindow_share(this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The outer field takes the current page, while the listener's own position
                // parameter is the row tapped in the share popup.
                Activity_view_thumbnail.this.position = zvp.getCurrentItem();

                // Rows 0 and 1 both share the image URL through shareWebPageToWechat, passing 0 or
                // 1 as its first argument. Row 2 shares to QQ, and any other row only dismisses
                // the popup.
                switch (position) {
                    case 0:
                        ShareUtil.getInstance(getApplicationContext()).shareWebPageToWechat(0, list.get(Activity_view_thumbnail.this.position).toString(), " ", " ");
                        break;
                    case 1:
                        ShareUtil.getInstance(getApplicationContext()).shareWebPageToWechat(1, list.get(Activity_view_thumbnail.this.position).toString(), " ", " ");
                        break;
                    case 2:
                        ShareUtil.getInstance(getApplicationContext()).shareToQQ(Activity_view_thumbnail.this, " ", " ", list.get(Activity_view_thumbnail.this.position).toString());
                        break;
                    default:
                        break;
                }
                popupWindowShare.dismiss();
            }
        });
    }

    /**
     * xUtils binds these four views to this method through the annotation.
     */
    @OnClick({R.id.ib_return, R.id.ib_share, R.id.iv_last, R.id.iv_next})
    private void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.ib_return:
                finish();
                break;
            case R.id.ib_share:
                popupWindowShare.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_last:
                // The bounds checks keep the arrows from moving past the first or last page, even
                // if an arrow is still visible.
                if (zvp.getCurrentItem() > 0)
                    zvp.setCurrentItem(zvp.getCurrentItem() - 1);
                break;
            case R.id.iv_next:
                if (zvp.getCurrentItem() < list.size() - 1)
                    zvp.setCurrentItem(zvp.getCurrentItem() + 1);
                break;
        }
    }

    /**
     * 设置页码
     *
     * @param currentPage
     * @param totalPages
     */
    public void setPagination(int currentPage, int totalPages) {
        // With one image or none the counter is never written, so it keeps whatever text the
        // layout gives it.
        if (totalPages > 1) {
            tv_current_page.setText(currentPage + "");
            tv_total_pages.setText("/" + totalPages);
        }

    }

    /**
     * 页面跳转
     *
     * @param list 设置图片URL
     */
    public static void intent(Context context, ArrayList<String> list, int position) {
        // This variant sets no title, so init passes null from getStringExtra to tv_title.
        Intent intent = new Intent(context, Activity_view_thumbnail.class);
        intent.putExtra("List<String>", list);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Same extras as the helper above, plus the title under the key that init reads through TITLE.
     */
    public static void intent(Context context, ArrayList<String> list, int position, String title) {
        Intent intent = new Intent(context, Activity_view_thumbnail.class);
        intent.putExtra("List<String>", list);
        intent.putExtra("position", position);
        intent.putExtra("TITLE", title);
        context.startActivity(intent);
    }

    /**
     * Forwards every result to the Tencent SDK so that ShareUtil's QQ share listener receives the
     * outcome of a QQ share.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ分享
        Tencent.onActivityResultData(requestCode, resultCode, data,
                ShareUtil.getInstance(this).qqShareListener());
    }

    /**
     * 实现图片展示的截面
     */
    public class Adapter extends PagerAdapter {

        @Override
        public int getCount() {
            // There is one page per URL, so an empty list gives an empty pager.
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page is identified by its own view, because instantiateItem returns the
            // PhotoView itself as the key.
            return view == o;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A new zoomable view is built for each page and loaded from its URL by ImageUtil. It
            // is added to fill the container, and destroyItem removes it again when the pager
            // drops that page.
            PhotoView mPhotoView = new PhotoView(Activity_view_thumbnail.this);//实例化
            ImageUtil.showImage(Activity_view_thumbnail.this, list.get(position), mPhotoView);
            container.addView(mPhotoView, ViewPager.LayoutParams.FILL_PARENT, ViewPager.LayoutParams.FILL_PARENT);//添加
            return mPhotoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_view_image;
    }
}
