/*
 * Shows a list of bid pictures full screen in a swipeable pager, starting at a chosen index. Each
 * page has a title from the picture's alt text, a page counter, previous and next arrows, and a
 * share popup. intent() puts the list and the start index into extras that init reads back. The
 * page-change listener then keeps the counter, title and arrows in step with the pager. The share
 * popup sends the URL and alt of the page on screen, and onActivityResult forwards results to the
 * Tencent SDK so its share listener gets the outcome.
 */
package com.zalrerio.cynodex.order.activity_bid;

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
import com.zalrerio.cynodex.order.entity.Entity_bid_picture;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.ShareUtil;
import com.zalrerio.cynodex.widget.ZoomViewPager;

import java.util.ArrayList;
import java.util.List;

public class Activity_view_bid_thumbnail extends BaseFragmentActivity {

	@ViewInject(R.id.ib_return)
	private ImageButton ib_return;
	@ViewInject(R.id.ib_share)
	private ImageButton ib_share;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	
	@ViewInject(R.id.zvp)
	private ZoomViewPager zvp;
	@ViewInject(R.id.tv_current_page)
	private TextView tv_current_page;
	@ViewInject(R.id.tv_total_pages)
	private TextView tv_total_pages;
	//上一张和下一张
	@ViewInject(R.id.iv_last)
	private ImageView iv_last;
	@ViewInject(R.id.iv_next)
	private ImageView iv_next;
	
	/**
	 * Replaced in init by the list from the extras; the pager, counter and share actions all index
	 * into it.
	 */
	private List<Entity_bid_picture> list = new ArrayList<>();
	
	/**
	 * Start index from the caller, later reused to hold the current page for sharing.
	 */
	private int position = 0;
	//弹窗
	private PopupWindow_share popupWindowShare;
	
	@Override
	public int getLayout() {
		return R.layout.activity_view_image;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		tb_rl.setVisibility(View.GONE);

		list = (List<Entity_bid_picture>)getIntent().getSerializableExtra("List<Entity_bid_picture>");
		position = getIntent().getIntExtra("position", 0);
		// Requires a non-empty list and a start index inside it, since setPagination reads
		// list.get(position).
		setPagination(position+1,list.size());

		zvp.setAdapter(new Adapter());
		zvp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			
			@Override
			public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageSelected(int page) {
				setPagination(page+1,list.size());
				
				// With a single picture the arrows keep their state from init, where next is
				// hidden.
				if(list.size() >1){
					if(page > 0){
						iv_last.setVisibility(View.VISIBLE);
					}else{
						iv_last.setVisibility(View.GONE);
					}
					
					if(page < list.size() - 1){
						iv_next.setVisibility(View.VISIBLE);
					}else{
						iv_next.setVisibility(View.GONE);
					}
				}
			}
		});
		
		// The pager starts at page 0, so only a later start page needs a move; the move fires
		// onPageSelected, which sets the arrows.
		if(position > 0){
			zvp.setCurrentItem(position);
		}
		
		if(list.size() < 2){
			iv_next.setVisibility(View.GONE);
		}

		popupWindowShare = new PopupWindow_share(this, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {

				// Reads the pager at tap time, so the share uses the picture on screen and not the
				// start index.
				position = zvp.getCurrentItem();

				// Indices 0 and 1 pass 0 or 1 as the first argument of the same share call, index
				// 2 shares to QQ through the activity, and any other index only closes the popup.
				switch (index) {
					case 0:
						// 分享给好友
						ShareUtil.getInstance(getApplicationContext()).shareWebPageToWechat(0, list.get(position).getUrl(), " ", list.get(position).getAlt());
						break;
					case 1:
						// 分享到朋友圈
						ShareUtil.getInstance(getApplicationContext()).shareWebPageToWechat(1, list.get(position).getUrl(), " ", list.get(position).getAlt());
						break;
					case 2:
						// qq好友
						ShareUtil.getInstance(getApplicationContext()).shareToQQ(Activity_view_bid_thumbnail.this," ",list.get(position).getAlt(),list.get(position).getUrl());
						break;
				}

				popupWindowShare.dismiss();
			}
		});

	}

	@OnClick({R.id.ib_return,R.id.ib_share,R.id.iv_last,R.id.iv_next})
	private void myOnClick(View view) {
		switch (view.getId()) {
		case R.id.ib_return:
			finish();
			break;
		case R.id.ib_share:
			popupWindowShare.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.iv_last:
			// These bounds checks keep the pager within 0..size-1; each page change then reaches
			// onPageSelected.
			if(zvp.getCurrentItem() > 0){
				zvp.setCurrentItem(zvp.getCurrentItem() - 1);
			}
			break;
		case R.id.iv_next:
			if(zvp.getCurrentItem() < list.size() -1){
				zvp.setCurrentItem(zvp.getCurrentItem() + 1);
			}
			break;
		}
	}
	
	/**
	 * cur_page is 1-based: for start index 2 of 5 pictures it is 3, the title comes from list
	 * index 2, and the counter reads 3 and /5.
	 */
	public void setPagination(int cur_page, int total_page) {
		tv_title.setText(list.get(cur_page-1).getAlt());
		tv_current_page.setText(cur_page + "");
		tv_total_pages.setText("/"+total_page);
	}
	
	public static void intent(Context mContext,ArrayList<Entity_bid_picture> list,int position){
		Intent intent = new Intent(mContext, Activity_view_bid_thumbnail.class);
		intent.putExtra("List<Entity_bid_picture>", list);
		intent.putExtra("position", position);
		mContext.startActivity(intent);
	} 
	
	public class Adapter extends PagerAdapter{

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (View)object;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// A new PhotoView is made for each page, and position here is the page index, not the
			// field; destroyItem removes the view, and isViewFromObject matches it by identity
			// because the view itself is the key object.
			PhotoView photoView = new PhotoView(Activity_view_bid_thumbnail.this);
			ImageUtil.showImage(Activity_view_bid_thumbnail.this, list.get(position).getUrl(), photoView);
			container.addView(photoView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every result to the Tencent SDK together with the share listener, so QQ share
        // callbacks arrive there.
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtil.getInstance(this).qqShareListener());
    }
}
