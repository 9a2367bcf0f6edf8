/*
 * Feeds a list of mall home-page sections to a list widget, drawing each section with one of six
 * row layouts picked by its style number. getView first inflates a new row for that style or
 * reuses a recycled one, keeping the row's image views in a holder stored as the view's tag. It
 * then binds the section's ad list to those images by index and makes each image open the matching
 * ad when clicked. showImage loads an ad photo or hides a slot that has no ad, and clickIntent
 * passes a clicked ad to Tools.adIntent. setData swaps the backing list that every other method
 * reads.
 */
package com.zalrerio.cynodex.mall.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.entity.Entity_ad;
import com.zalrerio.cynodex.entity.Entity_home_mall;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 商城第一界面
 *1:一个吊顶  四小块广告
 *2：一个吊顶  四小块广告
 *3：一个吊顶  上边一个大广告   下边两个小广告
 *4：一个吊顶  上边一个小广告   下边两个小广告
 *5：一个吊顶  大中广告
 *6：一个宽的广告   四小块广告
 * 
 */
public class Adapter_home_mall extends BaseAdapter {

	/**
	 * Kept as an Activity and passed both to ImageUtil.showImage for photo loading and to
	 * Tools.adIntent for ad navigation.
	 */
	private Activity context;
	/**
	 * Built once in the constructor and reused for every row that has to be inflated.
	 */
	private LayoutInflater li;
	/**
	 * Starts as an empty list, so getCount returns 0 until setData is called.
	 */
	private List<Entity_home_mall> list = new ArrayList<>();

	public Adapter_home_mall(Activity context) {
		this.context = context;
		this.li = LayoutInflater.from(context);

	}
	/**
	 * Keeps the caller's reference as given and does not refresh anything; the widget only redraws
	 * after the adapter is told its data changed.
	 */
	public void setData(List<Entity_home_mall> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// Only this method guards against a null list; the others call list.get directly.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// No bounds check: a position outside the list throws from the underlying List.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not follow a section when setData reorders
		// the list.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The section's style number is the view type, so the widget only hands back recycled rows
		// of the same style; this is why getView can cast the tag to that style's holder without
		// checking.
		return list.get(position).style;
	}

	@Override
	public int getViewTypeCount() {
		// Every view type must be below this count. Style values 1 to 6 fit, and the switches in
		// getView handle no others.
		return 8;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Entity_home_mall entity = list.get(position);
		int style = entity.style;

		View view = convertView;
		// Only the holder that matches the style gets filled. The other holders stay null, and the
		// second switch reads only the matching one.
		viewHolder1 holder1 = null;
		viewHolder2 holder2 = null;
		viewHolder3 holder3 = null;
		viewHolder4 holder4 = null;
		viewHolder5 holder5 = null;
		viewHolder6 holder6 = null;

		switch (style) {
		case 1:
			if (view == null) {
				// The null root means the row is inflated without a parent, so the layout is not
				// measured against the list at inflate time.
				view = li.inflate(R.layout.item_home_mall_1, null);
				holder1 = new viewHolder1();
				holder1.iv_top = (ImageView) view.findViewById(R.id.iv_top);
				holder1.iv1 = (ImageView) view.findViewById(R.id.iv1);
				holder1.iv2 = (ImageView) view.findViewById(R.id.iv2);
				holder1.iv3 = (ImageView) view.findViewById(R.id.iv3);
				holder1.iv4 = (ImageView) view.findViewById(R.id.iv4);
				// Storing the holder as the tag lets a recycled row skip the findViewById lookups.
				view.setTag(holder1);
			} else {
				holder1 = (viewHolder1) view.getTag();
			}
			break;
		case 2:
			if (view == null) {
				view = li.inflate(R.layout.item_home_mall_2, null);
				holder2 = new viewHolder2();
				holder2.iv_top = (ImageView) view.findViewById(R.id.iv_top);
				holder2.iv1 = (ImageView) view.findViewById(R.id.iv1);
				holder2.iv2 = (ImageView) view.findViewById(R.id.iv2);
				holder2.iv3 = (ImageView) view.findViewById(R.id.iv3);
				holder2.iv4 = (ImageView) view.findViewById(R.id.iv4);
				view.setTag(holder2);
			} else {
				holder2 = (viewHolder2) view.getTag();
			}
			break;
		case 3:
			if (view == null) {
				view = li.inflate(R.layout.item_home_mall_3, null);
				holder3 = new viewHolder3();
				holder3.iv_top = (ImageView) view.findViewById(R.id.iv_top);
				holder3.iv1 = (ImageView) view.findViewById(R.id.iv1);
				holder3.iv2 = (ImageView) view.findViewById(R.id.iv2);
				holder3.iv3 = (ImageView) view.findViewById(R.id.iv3);
				view.setTag(holder3);
			} else {
				holder3 = (viewHolder3) view.getTag();
			}
			break;
		case 4:
			if (view == null) {
				view = li.inflate(R.layout.item_home_mall_4, null);
				holder4 = new viewHolder4();
				holder4.iv_top = (ImageView) view.findViewById(R.id.iv_top);
				holder4.iv1 = (ImageView) view.findViewById(R.id.iv1);
				holder4.iv2 = (ImageView) view.findViewById(R.id.iv2);
				holder4.iv3 = (ImageView) view.findViewById(R.id.iv3);
				view.setTag(holder4);
			} else {
				holder4 = (viewHolder4) view.getTag();
			}
			break;
		case 5:
			if (view == null) {
				view = li.inflate(R.layout.item_home_mall_5, null);
				holder5 = new viewHolder5();
				holder5.iv_top = (ImageView) view.findViewById(R.id.iv_top);
				holder5.v_divider = view.findViewById(R.id.v_divider);
				holder5.iv1 = (ImageView) view.findViewById(R.id.iv1);
				holder5.iv2 = (ImageView) view.findViewById(R.id.iv2);
				view.setTag(holder5);
			} else {
				holder5 = (viewHolder5) view.getTag();
			}
			break;
		case 6:
			if (view == null) {
				view = li.inflate(R.layout.item_home_mall_6, null);
				holder6 = new viewHolder6();
				holder6.iv_top = (ImageView) view.findViewById(R.id.iv_top);
				holder6.iv1 = (ImageView) view.findViewById(R.id.iv1);
				holder6.iv2 = (ImageView) view.findViewById(R.id.iv2);
				holder6.iv3 = (ImageView) view.findViewById(R.id.iv3);
				holder6.iv4 = (ImageView) view.findViewById(R.id.iv4);
				view.setTag(holder6);
			} else {
				holder6 = (viewHolder6) view.getTag();
			}
			break;
		default:
			break;
		}

		// Binding step: slot n shows ad n from the section's list. For example, a style 1 section
		// with 3 ads fills iv_top, iv1 and iv2, and leaves iv3 and iv4 invisible.
		switch (entity.style) {
		case 1:
			showImage(entity.list, 0, holder1.iv_top);
			showImage(entity.list, 1, holder1.iv1);
			showImage(entity.list, 2, holder1.iv2);
			showImage(entity.list, 3, holder1.iv3);
			showImage(entity.list, 4, holder1.iv4);
			// Listeners are set again on every bind, so a recycled row opens the current section's
			// ads and not those of the row it last showed. Each listener reads entity.list only at
			// click time.
			holder1.iv_top.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clickIntent(entity.list.get(0));

				}
			});
			holder1.iv1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clickIntent(entity.list.get(1));

				}
			});
			holder1.iv2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clickIntent(entity.list.get(2));

				}
			});
			holder1.iv3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clickIntent(entity.list.get(3));

				}
			});
			holder1.iv4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clickIntent(entity.list.get(4));

				}
			});
			break;
		case 2:
			showImage(entity.list, 0, holder2.iv_top);
			showImage(entity.list, 1, holder2.iv1);
			showImage(entity.list, 2, holder2.iv2);
			showImage(entity.list, 3, holder2.iv3);
			showImage(entity.list, 4, holder2.iv4);
			holder2.iv_top.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clickIntent(entity.list.get(0));

				}
			});
			holder2.iv1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clickIntent(entity.list.get(1));

				}
			});
			holder2.iv2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clickIntent(entity.list.get(2));

				}
			});
			holder2.iv3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clickIntent(entity.list.get(3));

				}
			});
			holder2.iv4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clickIntent(entity.list.get(4));

				}
			});
			break;
		case 3:
			showImage(entity.list, 0, holder3.iv_top);
			showImage(entity.list, 1, holder3.iv1);
			showImage(entity.list, 2, holder3.iv2);
			showImage(entity.list, 3, holder3.iv3);
			holder3.iv_top.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clickIntent(entity.list.get(0));

				}
			});
			holder3.iv1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clickIntent(entity.list.get(1));

				}
			});
			holder3.iv2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clickIntent(entity.list.get(2));

				}
			});
			holder3.iv3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clickIntent(entity.list.get(3));

				}
			});
			break;
		case 4:
			showImage(entity.list, 0, holder4.iv_top);
			showImage(entity.list, 1, holder4.iv1);
			showImage(entity.list, 2, holder4.iv2);
			showImage(entity.list, 3, holder4.iv3);
			holder4.iv_top.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clickIntent(entity.list.get(0));

				}
			});
			holder4.iv1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clickIntent(entity.list.get(1));

				}
			});
			holder4.iv2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clickIntent(entity.list.get(2));

				}
			});
			holder4.iv3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clickIntent(entity.list.get(3));

				}
			});
			break;
		case 5:
			// Style 5 has two modes. With 3 or more ads, the top banner shows ad 0 and the two
			// lower slots show ads 1 and 2. With fewer, the banner and divider are hidden and ads
			// 0 and 1 move into the lower slots. For example, 2 ads put ad 0 in iv1 and ad 1 in
			// iv2.
			if (entity.list.size() >= 3) {
				holder5.v_divider.setVisibility(View.VISIBLE);
				showImage(entity.list, 0, holder5.iv_top);
				showImage(entity.list, 1, holder5.iv1);
				showImage(entity.list, 2, holder5.iv2);
			} else {
				holder5.iv_top.setVisibility(View.GONE);
				holder5.v_divider.setVisibility(View.GONE);
				showImage(entity.list, 0, holder5.iv1);
				showImage(entity.list, 1, holder5.iv2);
			}
			// Set in both modes; when iv_top is GONE it takes no touches, so this only fires in
			// the three-ad mode.
			holder5.iv_top.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clickIntent(entity.list.get(0));
				}
			});
			// The click index follows the same size test as the display above: iv1 opens ad 1 when
			// there are 3 or more ads, otherwise ad 0.
			holder5.iv1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (entity.list.size() >= 3) {
						clickIntent(entity.list.get(1));
					} else {
						clickIntent(entity.list.get(0));
					}
				}
			});
			// Same mapping for the second lower slot: ad 2 in the three-ad mode, otherwise ad 1.
			holder5.iv2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (entity.list.size() >= 3) {
						clickIntent(entity.list.get(2));
					} else {
						clickIntent(entity.list.get(1));
					}
				}
			});
			break;
		case 6:
			showImage(entity.list, 0, holder6.iv_top);
			showImage(entity.list, 1, holder6.iv1);
			showImage(entity.list, 2, holder6.iv2);
			showImage(entity.list, 3, holder6.iv3);
			showImage(entity.list, 4, holder6.iv4);
			holder6.iv_top.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clickIntent(entity.list.get(0));

				}
			});
			holder6.iv1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clickIntent(entity.list.get(1));

				}
			});
			holder6.iv2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clickIntent(entity.list.get(2));

				}
			});
			holder6.iv3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clickIntent(entity.list.get(3));

				}
			});
			holder6.iv4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clickIntent(entity.list.get(4));

				}
			});
			break;

		default:
			break;
		}
		return view;
	}

	/**
	 * Loads the photo at position into iv, or hides iv when the list is too short. INVISIBLE keeps
	 * the slot's space in the layout, unlike GONE. For example, position 4 with a 4-ad list hides
	 * the slot.
	 */
	private void showImage(List<Entity_ad> list, int position, ImageView iv) {
		if (list.size() > position) {
			iv.setVisibility(View.VISIBLE);
			ImageUtil.showImage(context, list.get(position).getPhoto(), iv);
		} else {
			iv.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 广告跳转
	 */
	private void clickIntent(Entity_ad entity) {
		// Every click in getView passes through here to Tools.adIntent with the page's Activity.
		Tools.adIntent(context, entity);
	}

	/**
	 * One holder class per style, each matching the views looked up for that style's layout.
	 * Holders 1, 2 and 6 have the same fields but are separate classes, as each is tied to its own
	 * layout.
	 */
	static class viewHolder1 {
		ImageView iv_top;
		ImageView iv1;
		ImageView iv2;
		ImageView iv3;
		ImageView iv4;
	}

	static class viewHolder2 {
		ImageView iv_top;
		ImageView iv1;
		ImageView iv2;
		ImageView iv3;
		ImageView iv4;
	}

	static class viewHolder3 {
		ImageView iv_top;
		ImageView iv1;
		ImageView iv2;
		ImageView iv3;
	}

	static class viewHolder4 {
		ImageView iv_top;
		ImageView iv1;
		ImageView iv2;
		ImageView iv3;
	}

	/**
	 * Holds the divider as a plain View, because style 5 only changes its visibility.
	 */
	static class viewHolder5 {
		ImageView iv_top;
		ImageView iv1;
		ImageView iv2;
		View v_divider;
	}

	static class viewHolder6 {
		ImageView iv_top;
		ImageView iv1;
		ImageView iv2;
		ImageView iv3;
		ImageView iv4;
	}
}
