/*
 * Splits a list of category entities into pages of rows*cols cells and shows each page as a grid
 * inside this pager. show() builds one MyGridView per page into list_gridview, gives each a
 * GridViewAdapter bound to its page index, and installs ViewPagerAdapter, which hands those same
 * grids to the pager. An optional LinearLayout of dots follows the selected page through oldIndex
 * and curIndex. The grid adapters read context, type and the click listener from this outer
 * instance, so show() must run before any grid is drawn. Touch handling keeps the parent from
 * stealing swipes, and onMeasure sizes the pager to its tallest page.
 */
package com.zalrerio.cynodex.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.entity.Entity_home_category;
import com.zalrerio.cynodex.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class GridViewViewPager extends ViewPager {

  /**
   * Set by show() and read by the inner adapters; type picks which entity fields a cell shows.
   */
  private Context context;
  private List<GridView> list_gridview;
  private int type;
  private OnGridViewItemClickListener onGridViewItemClickListener;

  /**
   * Page index of the dot currently styled as selected and of the page just selected; show()
   * resets both to 0 for a fresh list.
   */
  private int oldIndex = 0, curIndex = 0;
  MyImgScroll.OnSingleTouchListener onSingleTouchListener;

  public interface OnGridViewItemClickListener {
    public void onItemClick(int pos);
  }

  public GridViewViewPager(Context context) {
    super(context);
  }

  public GridViewViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Rebuilds every page from scratch on each call, replacing the previous grids and adapter;
   * ovalLayout may be null, in which case no dots are drawn.
   */
  public void show(Context context, int rows, int cols, List<Entity_home_category> list, int type,
      LinearLayout ovalLayout, OnGridViewItemClickListener onGridViewItemClickListener) {
    this.context = context;
    this.type = type;
    this.onGridViewItemClickListener = onGridViewItemClickListener;
    list_gridview = new ArrayList<GridView>();

    oldIndex = 0;
    curIndex = 0;
    ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter();
    int pageCount = rows * cols;
    // Rounds up so a partly filled last page still gets a grid, e.g. rows 2, cols 4 gives 8 cells
    // per page and 19 entities give ceil(19/8.0) = 3 pages; an empty list gives 0 pages.
    int vpCount = (int) Math.ceil(list.size() * 1.0 / pageCount);
    for (int i = 0; i < vpCount; i++) {
      MyGridView gridview = new MyGridView(context);
      gridview.setNumColumns(cols);
      GridViewAdapter gridViewAdapter = new GridViewAdapter();
      gridViewAdapter.setData(list, i, pageCount);
      gridview.setAdapter(gridViewAdapter);
      list_gridview.add(gridview);
    }

    setAdapter(viewPagerAdapter);

    // Dots only make sense with more than one page, so a single page or none hides the indicator
    // row.
    if (vpCount > 1) {
      setOvalLayout(ovalLayout, R.layout.ad_bottom_item, R.id.ad_item_v, R.drawable.icon_more_green,
          R.drawable.icon_more_gray);
    } else {
      if (ovalLayout != null) {
        ovalLayout.setVisibility(View.GONE);
      }
    }
  }

  /**
   * @param id : 选中时风格
   * @param id2 : 未选中时风格
   */
  private void setOvalLayout(final LinearLayout ll, int itemRes, final int itemId, final int id,
      final int id2) {

    // One indicator view is inflated per page, so the dot index equals the page index.
    if (ll != null) {
      ll.setVisibility(View.VISIBLE);

      ll.removeAllViews();

      LayoutInflater inflater = LayoutInflater.from(context);
      for (int i = 0; i < list_gridview.size(); i++) {
        ll.addView(inflater.inflate(itemRes, null));
      }
      // The first page starts selected, so only dot 0 gets the selected style here.
      ll.getChildAt(0).findViewById(itemId).setBackgroundResource(id);

      setOnPageChangeListener(new OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {


          // 切换小圆点
          curIndex = arg0 % list_gridview.size();
          // Restyling the previous dot before the new one keeps exactly one dot marked, and
          // oldIndex is moved forward for the next change.
          ll.getChildAt(oldIndex).findViewById(itemId).setBackgroundResource(id2);
          ll.getChildAt(curIndex).findViewById(itemId).setBackgroundResource(id);
          oldIndex = curIndex;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {}

        @Override
        public void onPageScrollStateChanged(int arg0) {}
      });
    } else {
      setOnPageChangeListener(new OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {

          // Without an indicator row only curIndex is kept in step with the page.
          curIndex = arg0 % list_gridview.size();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {}

        @Override
        public void onPageScrollStateChanged(int arg0) {}
      });
    }
  }

  /**
   * Shows one page's slice of the shared list: position p on page mIndex maps to list index p +
   * mIndex * mPageSize.
   */
  public class GridViewAdapter extends BaseAdapter {
    private List<Entity_home_category> list;
    private int mIndex;
    private int mPageSize;
    private LayoutInflater li;
    private LinearLayout.LayoutParams params;
    private ViewHolder vh;

    public GridViewAdapter() {
      super();
      this.li = LayoutInflater.from(context);
      // Cell images are made square, 3.7 times the margin dimension on each side.
      int width =
          (int) (context.getResources().getDimension(R.dimen.margin) * 3.7);
      params = new LinearLayout.LayoutParams(width, width);
    }

    public void setData(List<Entity_home_category> list, int index, int pageSize) {
      this.list = list;
      this.mIndex = index;
      this.mPageSize = pageSize;
    }

    @Override
    public int getCount() {

      // Full pages report mPageSize and the last page reports the remainder, e.g. 19 items, page
      // size 8: page 0 gives 8, page 2 gives 19 - 16 = 3.
      return list.size() > (mIndex + 1) * mPageSize ? mPageSize : (list.size() - (mIndex) * mPageSize);
    }


    @Override
    public Object getItem(int position) {
      return list.get(position + mIndex * mPageSize);
    }

    @Override
    public long getItemId(int position) {
      return position + mIndex * mPageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        vh = new ViewHolder();
        convertView = li.inflate(R.layout.item_home_category, null);
        vh.iv = (ImageView) convertView.findViewById(R.id.iv);
        vh.tv = (TextView) convertView.findViewById(R.id.tv);
        // Only types 0 and 1 force the square image size; other types keep the layout's own size.
        switch (type) {
          case 0:
          case 1:
            vh.iv.setLayoutParams(params);
            break;
          default:

            break;
        }
        convertView.setTag(vh);
      } else {
        vh = (ViewHolder) convertView.getTag();
      }
      // The absolute index into the full list, not the cell position, is what the click listener
      // later receives.
      final int pos = position + mIndex * mPageSize;
      Entity_home_category entity = list.get(pos);
      // Type 0 reads industry_icon and industry_name, types 1 and 2 read pic and name, and any
      // other type leaves the recycled views as they were.
      switch (type) {
        case 0:
          ImageUtil.showImage(context, entity.industry_icon, vh.iv);
          vh.tv.setText(entity.industry_name);
          break;
        case 1:
          ImageUtil.showImage(context, entity.pic, vh.iv);
          vh.tv.setText(entity.name);
          break;
        case 2:
          ImageUtil.showImage(context, entity.pic, vh.iv);
          vh.tv.setText(entity.name);
          break;
        default:

          break;
      }

      convertView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {

          onGridViewItemClickListener.onItemClick(pos);

        }
      });

      return convertView;

    }

    private class ViewHolder {
      public ImageView iv;
      public TextView tv;

    }
  }

  public class ViewPagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
      return list_gridview.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
      return arg0 == arg1;
    }

    /**
     * Returns the prebuilt grid itself as the page key, which is why isViewFromObject can compare
     * by identity.
     */
    @Override
    public Object instantiateItem(View container, final int position) {
      ((ViewPager) container).addView(list_gridview.get(position));

      return list_gridview.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {

      ((ViewPager) container).removeView((View) object);
    }
  }



  PointF downPoint = new PointF();

  @Override
  public boolean onInterceptTouchEvent(MotionEvent arg0) {
    // An IllegalArgumentException from the pager's own interception is logged and treated as "do
    // not intercept" rather than thrown.
    try {
      return super.onInterceptTouchEvent(arg0);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        this.downPoint.x = event.getX();
        this.downPoint.y = event.getY();
        // With more than one child the parent is asked not to intercept, so horizontal swipes stay
        // with this pager.
        if (getChildCount() > 1)
          getParent().requestDisallowInterceptTouchEvent(true);
        break;
      case MotionEvent.ACTION_MOVE:
        if (getChildCount() > 1)
          getParent().requestDisallowInterceptTouchEvent(true);
        break;
      case MotionEvent.ACTION_UP:
        // Movement under 5 pixels between down and up counts as a tap: the up is consumed here and
        // not passed to the pager, leaving it to the grid cells.
        float dis = PointF.length(event.getX() - this.downPoint.x, event.getY() - this.downPoint.y);
        if (dis < 5) {
          return true;
        }
    }
    return super.onTouchEvent(event);
  }

  // 以子View中最大的测量高度作为ViewPager的高度
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int height = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      // Each child is measured with unlimited height, and the pager then takes the largest result
      // exactly, e.g. children of 120 and 90 pixels give 120; with no children the height is 0.
      child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      int h = child.getMeasuredHeight();
      if (h > height)
        height = h;
    }
    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

}
