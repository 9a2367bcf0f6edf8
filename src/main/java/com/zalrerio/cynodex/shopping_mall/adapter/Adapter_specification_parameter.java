/*
 * Shows a product's specification levels as rows, each with a title and a grid of options, and
 * lets the user pick one option per level from top to bottom. setData keeps the spec tree in all
 * and builds the row list in allToList. Each tap in a row's grid records the choice, clears every
 * lower row, and calls changeNext to load the next row's options from the chosen path. It then
 * reports the tapped option's price and stock to OnSelectListener. getSpecification returns the
 * chosen type-to-name pairs once all levels are set.
 */
package com.zalrerio.cynodex.shopping_mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_goods_spec;
import com.zalrerio.cynodex.utils.ToastUtil;
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Adapter_specification_parameter extends BaseAdapter {
	private Context context;
	private LayoutInflater li;
	/**
	 * all holds the tree as given; list holds one row per level, built by allToList and partly
	 * replaced by changeNext as choices are made.
	 */
	private List<Entity_goods_spec> all,list = new ArrayList<Entity_goods_spec>();
	/**
	 * specification maps a row's type to its chosen option name; map maps a row index to its
	 * chosen option index, but only for rows above the last one.
	 */
	private Map<String,String> specification = new HashMap<String,String>();
	private Map<Integer,Integer> map = new HashMap<Integer,Integer>();
	private OnSelectListener onSelectListener;

	public Adapter_specification_parameter(Context context,OnSelectListener onSelectListener) {
		this.context=context;
		this.li=LayoutInflater.from(context);
		this.onSelectListener = onSelectListener;
	}
	
	/**
	 * The tree stays untouched in all for later path walks; a null list leaves the rows as they
	 * are.
	 */
	public void setData(List<Entity_goods_spec> list){
		all = list;
		if (list != null) {
			allToList(list);
		}
	}
	
	public List<Entity_goods_spec> getData(){
		return this.list;
	}
	
	public Map<String,String> getSpecification(){
		// Each chosen row adds one entry, so equal sizes mean every level has a pick; otherwise
		// null marks the choice as incomplete.
		if (specification.size() == this.list.size()) {
			return specification;
		}
		return null;
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row view and a new inner adapter bound to this row index are made on every call;
		// convertView is not reused.
		convertView = li.inflate(R.layout.item_specification_parameter, null);
		TextView tv = (TextView) convertView.findViewById(R.id.tv);
		MyGridView mgv = (MyGridView) convertView.findViewById(R.id.mgv);
		tv.setText(list.get(position).getType());
		Adapter adapter = new Adapter();
		adapter.setHierarchy(position);
		mgv.setAdapter(adapter);
		mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int item,
					long id) {
				// every level above this one must already have a choice
				boolean mark = true;
				for (int i = 0; i < position; i++) {
					if (map.get(i) == null) {
						mark = false;
					}
				}
				// Tapping an option that is already chosen or has no stock changes nothing; the
				// top-to-bottom hint appears only if a row above is still open.
				if (list.get(position).getNext().get(item).isSelected() || list.get(position).getNext().get(item).getStock() <= 0) {
					if (!mark) {
						ToastUtil.show(context, "请从上到下选择规格");
					}
				} else {
					if (mark) {
						// The last row is never stored in map, so map.size() always equals the
						// depth of the row that changeNext replaces.
						if (position < list.size() - 1) {
							map.put(position, item);
						}
						for (int i = 0; i < list.size(); i++) {
							if (i == position) {
								for (int j = 0; j < list.get(position).getNext().size(); j++) {
									if (j == item) {
										list.get(position).getNext().get(j).setSelected(true);
										specification.put(list.get(i).getType(), list.get(position).getNext().get(item).getName());
									} else {
										list.get(position).getNext().get(j).setSelected(false);
									}
								}
							}
							// A choice at one level clears all levels below it, because their
							// options depend on the path above.
							if (i > position) {
								for (int j = 0; j < list.get(i).getNext().size(); j++) {
									list.get(i).getNext().get(j).setSelected(false);
								}
								specification.remove(list.get(i).getType());
								map.remove(i);
							}
						}
						// Example: choosing option 2 in row 0 gives map {0:2}; changeNext steps
						// into all.get(2) and, at depth 1, which equals map.size(), puts that
						// node's children into row 1.
						if (position < list.size() - 1) {
							changeNext(all, map, 0);
						}
						onSelectListener.onSelect(list.get(position).getNext().get(item).getPrice(),list.get(position).getNext().get(item).getStock()+"");
						notifyDataSetChanged();
					} else {
						ToastUtil.show(context, "请从上到下选择规格");
					}
				}
				// This runs after both branches above, so every zero-stock tap also gets the
				// out-of-stock toast.
				if (list.get(position).getNext().get(item).getStock() == 0) {
					ToastUtil.show(context, "库存不足，无法选择");
				}
			}
		});
		return convertView;
	}

	private boolean isFirst = true;
	/**
	 * Builds one row per level by following the first entry at each depth. Each row's type is that
	 * of the last entry read, and its options are new objects holding the names. isFirst is shared
	 * by every call on this instance, so only the first level built copies price and stock.
	 */
	public void allToList(List<Entity_goods_spec> list) {
		if (list.size() > 0) {
			Entity_goods_spec entity_goods_spec = new Entity_goods_spec();
			List<Entity_goods_spec> next = new ArrayList<Entity_goods_spec>();
			for (int i = 0; i < list.size(); i++) {
				entity_goods_spec.setType(list.get(i).getType());
				Entity_goods_spec spec = new Entity_goods_spec();
				spec.setName(list.get(i).getName());
				if (isFirst) {
					spec.setPrice(list.get(i).getPrice());
					spec.setStock(list.get(i).getStock());
				}
				next.add(spec);
			}
			isFirst = false;
			entity_goods_spec.setNext(next);
			this.list.add(entity_goods_spec);
			if (list.get(0).getNext() != null && list.get(0).getNext().size() > 0) {
				allToList(list.get(0).getNext());
			}
		}
	}

	/**
	 * Follows map down from the top of list, one level per call. When the depth equals map.size(),
	 * the row at that depth gets the tree's own child list rather than copies, so selection flags
	 * then change the tree's nodes. A node without children ends the walk and leaves the row
	 * unchanged. map must hold keys 0 to map.size()-1.
	 */
	public void changeNext(List<Entity_goods_spec> list, Map<Integer, Integer> map,int position) {
		if (list.size() > 0) {
			if (position == map.size()) {
				this.list.get(position).setNext(list);
			} else {
				if (list.get(map.get(position)).getNext() != null && list.get(map.get(position)).getNext().size() > 0) {
					changeNext(list.get(map.get(position)).getNext(), map,position + 1);
				}
		    }
		}
	}
	
	/**
	 * The grid for row hierarchy reads list on every call, so a row whose next list was replaced
	 * shows its new options after notifyDataSetChanged.
	 */
	private class Adapter extends BaseAdapter{
		private int hierarchy;
		private ViewHolder vh;
		
		public void setHierarchy(int hierarchy) {
			this.hierarchy = hierarchy;
		}
		
		@Override
		public int getCount() {
			return list.get(hierarchy).getNext() == null ? 0 : list.get(hierarchy).getNext().size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(hierarchy).getNext().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = li.inflate(R.layout.item_specification_parameter_mgv, null);
				vh.ll = (LinearLayout) convertView.findViewById(R.id.ll);
				vh.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(vh);
			}else {
				vh = (ViewHolder) convertView.getTag();
			}
			Entity_goods_spec spec = list.get(hierarchy).getNext().get(position);
			vh.tv.setText(spec.getName());
			if (spec.isSelected()) {
				vh.ll.setBackgroundResource(R.drawable.sp_orange_bg);
				vh.tv.setTextColor(context.getResources().getColor(R.color.white));
			} else {
				vh.ll.setBackgroundResource(R.drawable.sp_gray_bg);
				vh.tv.setTextColor(context.getResources().getColor(R.color.font_color_3));
			}
			// A zero-stock option gets the gray style even if it is marked selected.
			if(spec.getStock()==0){
				vh.ll.setBackgroundResource(R.drawable.sp_gray_bg);
				vh.tv.setTextColor(context.getResources().getColor(R.color.font_color_9));
			}
			return convertView;
		}
		
		private class ViewHolder{
			LinearLayout ll;
			TextView tv;
		}
	}
	
	public interface OnSelectListener{
		public void onSelect(String price,String stock);
	}
}
