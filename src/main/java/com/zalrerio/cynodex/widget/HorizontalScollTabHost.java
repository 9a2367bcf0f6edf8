/*
 * Builds a horizontally scrolling row of tabs above a ViewPager and keeps the two in step. The
 * constructors read text size and background colour from attributes and inflate the scroll view,
 * menu row and pager. A diaplay() overload stores the data and builds one tab per list entry, each
 * carrying a ViewHolder as its tag. A tab click highlights the tab, posts a BaseEvent carrying the
 * tab's id and index to the default EventBus, switches the pager and scrolls the tab to the screen
 * centre; swiping the pager marks the tab selected and centres it too.
 */
package com.zalrerio.cynodex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eventbus.BaseEvent;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.home.bean.DesignItemBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HorizontalScollTabHost extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final String TAG = "HorizontalScollTabHost";
    private Context mContext;
    private HorizontalScrollView hscrollview;
    private LinearLayout mMenuLayout;
    private ViewPager viewpager;
    private List<Fragment> fragmentList;
    private List<DesignItemBean.ListBean> list;
    /**
     * Read from attributes in init; the colour defaults to 0x20999999 and the text size to 12sp
     * converted to pixels.
     */
    private int mBgColor;
    private int mTextSize;
    boolean isFalst = false;
    private final int SELCT_SUCCESS = 291;
    private int typeId = 0;
    private Handler mHandler;
    private List<Integer> listNum = new ArrayList<Integer>();
    private Bundle bundle;

    public HorizontalScollTabHost(Context context) {
        this(context, null);
    }

    public HorizontalScollTabHost(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalScollTabHost(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HorizontalScollTabhost);
        // Attributes are read by index within R.styleable.HorizontalScollTabhost, so the reads
        // depend on the order of that styleable.
        mBgColor = ta.getColor(1, 0x20999999);
        mTextSize = (int) ta.getDimension(0, TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));

        ta.recycle();
        initView();
    }

    private void initView() {
        // Inflating with this as root and attach set to true puts the layout directly inside this
        // LinearLayout.
        View root = LayoutInflater.from(mContext).inflate(R.layout.horizontal_scroll_tabhost, this, true);
        hscrollview = (HorizontalScrollView) root.findViewById(R.id.horizontalScrollView);
        viewpager = (ViewPager) root.findViewById(R.id.viewpager_fragment);
        // Registering this as listener lets swipes drive the tab highlight through onPageSelected.
        viewpager.addOnPageChangeListener(this);
        mMenuLayout = (LinearLayout) root.findViewById(R.id.layout_menu);
    }

    /**
     * The overloads differ only in whether fragmentList and the Handler are replaced; each one
     * builds the tabs again.
     */
    public void diaplay(List<DesignItemBean.ListBean> list, List<Fragment> fragmentList, Handler mHandler) {
        this.list = list;
        this.fragmentList = fragmentList;
        this.mHandler = mHandler;
        drawUi();
    }

    public void diaplay(List<DesignItemBean.ListBean> list, Handler mHandler) {
        this.list = list;
        this.mHandler = mHandler;
        drawUi();
    }

    public void diaplay(List<DesignItemBean.ListBean> list) {
        this.list = list;
        drawUi();
    }


    private void drawUi() {
        drawHorizontal();
    }

    /**
     * Recolours every tab, switching the pager and centring only the matching one; a position
     * outside the tab count leaves every tab unhighlighted and the pager where it was.
     */
    public void setCheckedPosition(int position) {
        for (int i = 0; i < mMenuLayout.getChildCount(); i++) {
            View vChild = mMenuLayout.getChildAt(i);
            ViewHolder holder = (ViewHolder) vChild.getTag();
                if (position == i) {
                    holder.mTitle.setTextColor(getContext().getResources().getColor(R.color.to_p_c_checked));
                    holder.mView.setVisibility(VISIBLE);
                    viewpager.setCurrentItem(i);
                    moveItemToCenter(mMenuLayout.getChildAt(i));
                } else {
                    holder.mTitle.setTextColor(getContext().getResources().getColor(R.color.font_color_3));
                    holder.mView.setVisibility(INVISIBLE);
                }
        }

    }

    /*
    * 绘制水平布局
    * */
    int finalI;


    private void drawHorizontal() {

        // Tabs are appended to whatever mMenuLayout already holds, so each call adds one full set.
        for (int i = 0; i < list.size(); i++) {

            final DesignItemBean.ListBean title = list.get(i);
            View vChild = View.inflate(mContext, R.layout.news_top_tv_item, null);
            ViewHolder holder = new ViewHolder();
            holder.mTitle = (TextView) vChild.findViewById(R.id.title);
            holder.mView = (TextView) vChild.findViewById(R.id.view);
            holder.mHot = (TextView) vChild.findViewById(R.id.hot);
            vChild.setTag(holder);

            // The entry's id rides on the underline view's tag and becomes the first part of the
            // posted event string.
            holder.mView.setTag(title.getId());
            holder.mTitle.setText(title.getType_name());
            finalI = i;
            final int index = i;
            if (title.getIs_host() == 1) {
                holder.mHot.setVisibility(VISIBLE);
            } else {
                holder.mHot.setVisibility(INVISIBLE);
            }

            vChild.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked tab is found by comparing title text, so every tab sharing that
                    // title is highlighted and posts its own event.
                    ViewHolder holder1 = (ViewHolder) v.getTag();
                    for (int i = 0; i < mMenuLayout.getChildCount(); i++) {
                        View vChild = mMenuLayout.getChildAt(i);
                        ViewHolder holder = (ViewHolder) vChild.getTag();
                        if (holder1.mTitle.getText().equals(holder.mTitle.getText())) {
                            holder.mTitle.setTextColor(getContext().getResources().getColor(R.color.to_p_c_checked));
                            holder.mView.setVisibility(VISIBLE);
                            // The payload is id, "#" and the tab's index, e.g. id 7 on the third
                            // tab gives "7#2", posted with code 9.
                            EventBus.getDefault().post(new BaseEvent(String.valueOf(holder.mView.getTag() + "#" + i), 9));
                        } else {
                            holder.mTitle.setTextColor(getContext().getResources().getColor(R.color.font_color_3));
                            holder.mView.setVisibility(INVISIBLE);
                        }
                    }
                    viewpager.setCurrentItem(index);
                    moveItemToCenter(v);

                }
            });

            mMenuLayout.addView(vChild);

        }
        // After building, the first tab starts highlighted without moving the pager.
        ViewHolder holder = (ViewHolder) mMenuLayout.getChildAt(0).getTag();
        holder.mTitle.setTextColor(getContext().getResources().getColor(R.color.to_p_c_checked));
        holder.mView.setVisibility(VISIBLE);
    }


    /*
    * 把选中的item移动到中间来
    * */
    private void moveItemToCenter(View v) {

        int mParentWidth = getResources().getDisplayMetrics().widthPixels; // 屏幕的宽度

        int location[] = new int[2];
        v.getLocationInWindow(location);

        int mCurrentX = location[0];
        int mCurrentWidth = v.getWidth();
        // Scrolls by the gap between the tab's centre and the screen's centre, e.g. a 1080-pixel
        // screen and a 200-wide tab at x 900 give 900 + 100 - 540 = 460 to the right; a negative
        // result scrolls left.
        int scrollX = mCurrentX + mCurrentWidth / 2 - mParentWidth / 2;
        hscrollview.smoothScrollBy(scrollX, 0);

    }

    private class ViewHolder {

        TextView mTitle, mView, mHot;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        if (mMenuLayout != null && mMenuLayout.getChildCount() > 0) {


            for (int i = 0; i < mMenuLayout.getChildCount(); i++) {

                // Swipes change only the selected state of the tab views, not the title colours
                // and underline that clicks and setCheckedPosition set.
                if (i == position) {

                    mMenuLayout.getChildAt(i).setSelected(true);

                } else {

                    mMenuLayout.getChildAt(i).setSelected(false);
                }

            }
        }

        moveItemToCenter(mMenuLayout.getChildAt(position));


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
