/*
 * Shows a list of attachments in a swipeable, zoomable pager that opens at a given page. Paging
 * works by swipe or by the previous and next arrows. The share button is reused as delete: after
 * the user confirms, the current item is removed and the remaining list goes back to the caller.
 * The static `intent` helpers start the screen for a result, and the list extra key and
 * "position0" must match between launch and result.
 */
package com.zalrerio.cynodex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.king.photo.zoom.PhotoView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home_page.entity.Entity_accessory;
import com.zalrerio.cynodex.shopping_mall.dialog.Dialog_hint;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.widget.ZoomViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Activity_choose_picture_to_view extends  BaseFragmentActivity{
	/**
	 * Replaced in `init` by the list from the launch intent. Deletions change it in place, and it
	 * is also the list sent back.
	 */
	private List<Entity_accessory> list = new ArrayList<>();
	@ViewInject(R.id.zvp)
	private ZoomViewPager zvp;
	
	@ViewInject(R.id.ib_return)
	private ImageButton ib_return;
	
	@ViewInject(R.id.ib_share)
	private ImageButton ib_share;
	
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	/**
	 * Index of the page currently shown. `onPageSelected` keeps it in sync, and the delete handler
	 * reads it.
	 */
	private int position = 0;
	
	@ViewInject(R.id.iv_last)
	private ImageView iv_last;
	
	@ViewInject(R.id.iv_next)
	private ImageView iv_next;
	
	@ViewInject(R.id.tv_current_page)
	private TextView tv_current_page;
	
	@ViewInject(R.id.tv_total_pages)
	private TextView tv_total_pages;
	
	public static final int Activity_choose_picture_to_view_2 = 98;
	private Intent intent;
	private Dialog_hint dialog;
	@Override
	public void init(Bundle savedInstanceState) {
		
		// Hides the `tb_rl` bar; the share button gets a delete icon because it now acts as
		// delete.
		tb_rl.setVisibility(View.GONE);
		
		ib_share.setImageResource(R.drawable.icon_delete_image);
		
		
		list = (List<Entity_accessory>) getIntent().getSerializableExtra("List<Entity_accessory>");
		position = getIntent().getIntExtra("position", 0);
		zvp.setAdapter(new Adapter());
		
		zvp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageSelected(int position) {
				Activity_choose_picture_to_view.this.position = position;
				setPagination(Activity_choose_picture_to_view.this.position+1, list.size());
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		
		// Selecting a different page fires `onPageSelected`, which updates the page counter. Page
		// 0 is already current, so the counter is set directly there.
		if (position>0) {
			zvp.setCurrentItem(position);
		}else{
			setPagination(position+1, list.size());
		}
		
		intent = new Intent();
		// 确认后删除当前图片
		dialog = new Dialog_hint(this, "确认删除该图片？", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With more than one item, the adapter is rebuilt and the same index is shown
				// again, or the one before it if the last item was removed. For example, removing
				// index 2 of 3 leaves size 2, so index 1 is shown.
				if (list.size()>1) {
					list.remove(position);
					
					zvp.setAdapter(new Adapter());
					if (position == list.size()) {
						zvp.setCurrentItem(position-1);
					}else{
						zvp.setCurrentItem(position);
					}
					
					if (list.size()==1) {
						position = 0;
					}
					
					setPagination(Activity_choose_picture_to_view.this.position+1, list.size());
					
					
					// The result is updated after each deletion while the screen stays open, so
					// the caller receives the list as it stands when the screen closes.
					intent.putExtra("List<Entity_accessory>", (Serializable)list);
					// Returns the "position0" passed at launch, or 0 if none was given.
					intent.putExtra("position0", getIntent().getIntExtra("position0", 0));
					
					setResult(RESULT_OK, intent);
					dialog.dismiss();
					
				}else if(list.size()==1){
					// Removing the only item sends back an empty list and closes the screen.
					list.remove(position);
					
					intent.putExtra("List<Entity_accessory>", (Serializable)list);
					intent.putExtra("position0", getIntent().getIntExtra("position0", 0));
					
					setResult(RESULT_OK, intent);
					dialog.dismiss();
					finish();
				}
			}
		});
	}
	
	@OnClick({R.id.ib_return,R.id.ib_share,R.id.iv_last,R.id.iv_next})
	private void myOnClick(View v){
		switch (v.getId()) {
		case R.id.ib_return:
			finish();
			break;
		case R.id.ib_share:
			
			dialog.show();
			
			break;
			
		case R.id.iv_last:
			// The arrows stay within 0 and size - 1, so they do nothing at either end.
			if (zvp.getCurrentItem()>0) {
				zvp.setCurrentItem(zvp.getCurrentItem()-1);
			}
			break;
		case R.id.iv_next:
			if (zvp.getCurrentItem()<list.size()-1) {
				zvp.setCurrentItem(zvp.getCurrentItem()+1);
			}
			break;
		}
	}
	
	/**
	 * Each page is a new `PhotoView` that is added on demand and removed in `destroyItem`.
	 */
	public class Adapter extends PagerAdapter{

		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView pv = new PhotoView(Activity_choose_picture_to_view.this);
			
			Entity_accessory entity_accessory = list.get(position);
			
			
			// A null or empty local path falls back to the item's URL; otherwise the local file is
			// shown.
			if (entity_accessory.getFilePath()==null || "".equals(entity_accessory.getFilePath())) {
				ImageUtil.showImage(Activity_choose_picture_to_view.this, entity_accessory.getUrl(), pv);
			}else{
				ImageUtil.showImage(Activity_choose_picture_to_view.this, entity_accessory.getFilePath(), pv);
			}
			
			container.addView(pv,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			return pv;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
	
	/**
	 * 设置页码
	 * @param current
	 * @param totalPages
	 */
	public void setPagination(int current,int totalPages){
		// `current` is 1-based. For example, page 1 of 3 hides the previous arrow, shows the next
		// arrow, and displays "1" and "/3".
		if (current > 1){
			iv_last.setVisibility(View.VISIBLE);
		}else{
			iv_last.setVisibility(View.GONE);
		}
		
		if (current < totalPages){
			iv_next.setVisibility(View.VISIBLE);
		}else{
			iv_next.setVisibility(View.GONE);
		}
		
		tv_current_page.setText(current+"");
		tv_total_pages.setText("/"+totalPages);

	}

	@Override
	public int getLayout() {
		return R.layout.activity_view_image;
	}
	
	
	public static void intent(Activity activity,ArrayList<Entity_accessory> list,int position,int Activity_choose_picture_to_view_2){
		Intent i = new Intent(activity,Activity_choose_picture_to_view.class);
		i.putExtra("List<Entity_accessory>", list);
		i.putExtra("position", position);
		activity.startActivityForResult(i, Activity_choose_picture_to_view_2);
	}
	
	/**
	 * Like the overload above, but also passes `position0`, which the delete result sends back.
	 */
	public static void intent(Activity activity,ArrayList<Entity_accessory> list,int position,int Activity_choose_picture_to_view_2,int position0){
		Intent i = new Intent(activity,Activity_choose_picture_to_view.class);
		i.putExtra("List<Entity_accessory>", list);
		i.putExtra("position", position);
		i.putExtra("position0", position0);
		activity.startActivityForResult(i, Activity_choose_picture_to_view_2);
	}
}
