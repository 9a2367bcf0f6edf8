/*
 * Shows a list of designs passed in the launching intent as a swipeable, zoomable image pager,
 * with a page counter, title, previous/next arrows and a share popup. The static intent method
 * puts the list and a start index into the intent; init reads them back, builds the pager adapter
 * and listeners, and jumps to the start index. The field position tracks the selected page, so the
 * share actions always use the design on screen. QQ share results come back through
 * onActivityResult.
 */
package com.zalrerio.cynodex.order.activity;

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
import com.zalrerio.cynodex.order.entity.Entity_design;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.ShareUtil;
import com.zalrerio.cynodex.widget.ZoomViewPager;

import java.util.ArrayList;
import java.util.List;

/**看大图页面*/
public class Activity_view_designs extends BaseFragmentActivity{
	/**popu分享*/
	private PopupWindow_share popuWindowShare;
    @ViewInject(R.id.zvp)
	private ZoomViewPager zvp;//放大缩小图片
    @ViewInject(R.id.ib_return)
    private ImageButton ib_return;//返回
    @ViewInject(R.id.ib_share)
	private ImageButton ib_share;//分享点击
    @ViewInject(R.id.tv_total_pages)
    private TextView tv_total_pages;//总页数
    @ViewInject(R.id.tv_current_page)
    private TextView tv_current_page;//当前页
    @ViewInject(R.id.iv_last)
    private ImageView iv_last;//换界面
    @ViewInject(R.id.iv_next)
    private ImageView iv_next;//换界面
    @ViewInject(R.id.tv_title)
    private TextView tv_title;//标题
    /**list*/
    private List<Entity_design> list = new ArrayList<>();
    /**位置*/
    private int position = 0;
	@Override
	public void init(Bundle savedInstanceState) {
		tb_rl.setVisibility(View.GONE);
		//获得集合
		list = (List<Entity_design>) getIntent().getSerializableExtra("Entity_design");
		position=getIntent().getIntExtra("position", 0);
		// Fills the title and counter for the first page; if a later start page is set below,
		// onPageSelected overwrites them.
		setPagination(1, list.size());
		zvp.setAdapter(new Adapter());
		//滑动滑动监听器
		zvp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Stores the selected index for the share actions, which read list.get(position).
				position = arg0;
				// Passes a 1-based page number; for example, index 2 of 5 shows "3" and "/5".
				setPagination(arg0+1,list.size());
				// The arrows are toggled only when there are at least two designs; a single design
				// keeps next hidden by the check further down.
				if(list.size()>1){
					if (arg0 > 0) {
						iv_last.setVisibility(View.VISIBLE);
					}else{
						iv_last.setVisibility(View.GONE);
					}
					if(arg0<list.size()-1){
						iv_next.setVisibility(View.VISIBLE);
					}else{
						iv_next.setVisibility(View.GONE);
					}
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		if (position>0) {
			// setCurrentItem fires onPageSelected, which updates the title, counter and arrows for
			// the start page.
			zvp.setCurrentItem(position);
		}
		if(list.size()<2){
			iv_next.setVisibility(View.GONE);
		}
		//分享popu
		popuWindowShare=new PopupWindow_share(this,new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				switch (pos) {
				// The first two rows both call the WeChat share method, passing the row index as
				// its first argument, and the third row calls the QQ share method; each uses the
				// current design's URL and name.
				case 0:
					ShareUtil.getInstance(getApplicationContext()).shareWebPageToWechat(0, list.get(position).getUrl()," ",list.get(position).getName());
					break;
				case 1:
					ShareUtil.getInstance(getApplicationContext()).shareWebPageToWechat(1, list.get(position).getUrl(), " ", list.get(position).getName());
					break;
				case 2:
					ShareUtil.getInstance(getApplicationContext()).shareToQQ(Activity_view_designs.this," ", list.get(position).getName(), list.get(position).getUrl());
					break;
				}
				// The popup closes after any row is clicked, including rows with no matching case.
				popuWindowShare.dismiss();
			}
		});
	}
	@OnClick({R.id.iv_last,R.id.ib_return,R.id.iv_next,R.id.ib_share})
	private void myOnClick(View v){
		switch (v.getId()) {
		case R.id.ib_return:
			finish();
			break;
		case R.id.iv_last:
			// Stops at the first page so the pager is never set to index -1.
			if (zvp.getCurrentItem()>0) {
				zvp.setCurrentItem(zvp.getCurrentItem()-1);
			}
			break;
		case R.id.iv_next:
			// Stops at the last page so the index never goes past the adapter's count.
			if (zvp.getCurrentItem()<list.size()-1) {
				zvp.setCurrentItem(zvp.getCurrentItem()+1);
			}
			break;
		case R.id.ib_share://分享
			popuWindowShare.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}
	}
	/**设置页数*/
    public void setPagination(int currrntPage,int totalPage){
    	// currrntPage is 1-based, so the title comes from index currrntPage-1.
    	tv_title.setText(list.get(currrntPage-1).getName());
		tv_current_page.setText(""+currrntPage);
		tv_total_pages.setText("/"+totalPage);
    }
    
	/**
	 * 页面跳转
	 */
	public static void intent(Context context,ArrayList<Entity_design> list,int position) {
		Intent intent=new Intent(context, Activity_view_designs.class);
		intent.putExtra("Entity_design", list);
		intent.putExtra("position", position);
		context.startActivity(intent);
	}
	/**
	 * Creates one zoomable PhotoView per page when the pager asks for it and removes it when the
	 * pager drops it; the view itself is the page key.
	 */
	public class Adapter extends PagerAdapter {
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Matches by identity, because instantiateItem returns the view it added.
			return arg0 == arg1;
		}
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// This position parameter hides the activity field and holds the index of the page
			// being built.
			PhotoView view = new PhotoView(Activity_view_designs.this);
			ImageUtil.showImage(Activity_view_designs.this, list.get(position).getUrl(), view);
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return view;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
	/** QQ分享 回调*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result to the Tencent SDK with ShareUtil's listener so the QQ share outcome
		// is reported.
		Tencent.onActivityResultData(requestCode, resultCode, data,
				ShareUtil.getInstance(this).qqShareListener());
	}
	@Override
	public int getLayout() {
		return R.layout.activity_view_image;
	}
}
