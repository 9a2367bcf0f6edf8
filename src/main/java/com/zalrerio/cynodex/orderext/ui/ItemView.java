/*
 * A ListView that shows every row at full height, so it can sit inside a scrolling parent. Each
 * constructor runs init, which sets the background, removes dividers and installs the inner
 * adapter. Callers pass a list of ItemObject to setData, which hands it to the adapter and
 * triggers a rebind, so each row shows that object's left and right text.
 */
package com.zalrerio.cynodex.orderext.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

import java.util.ArrayList;

public class ItemView extends ListView {
	Context context;
	public ItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ItemView(Context context) {
		super(context);
		init(context);
	}

	public ItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE>>2 is the largest size that fits beside the two mode bits of a
		// MeasureSpec. With AT_MOST, the list measures the height of all its rows rather than
		// being limited to the parent's height.
		heightMeasureSpec=MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST); 
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	private void init(Context context){
		this.context=context;
		setBackgroundResource(R.color.default_bg);
		setDivider(null);
		adapter = new MyAdapter(getContext());
		setAdapter(adapter);
	}
	
	MyAdapter adapter;

	class MyAdapter extends BaseAdapter {
		private ViewHolder vh;
		Context context;
		ArrayList<ItemObject> data=new ArrayList<ItemObject>();
		LayoutInflater inflater;

		public MyAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * A null list is replaced by an empty one, so getCount returns 0 instead of failing. A
		 * non-null list is kept by reference.
		 */
		public void setData(ArrayList<ItemObject> data){
			if(data==null){
				this.data=new ArrayList<ItemObject>();
			}else{
				this.data=data;
			}
		}
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only a freshly inflated row looks up its TextViews. A recycled row gets them back
			// from the holder stored in its tag.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.orderext_item_view_1, null);
				vh.textLeft=(TextView) convertView.findViewById(R.id.text_left);
				vh.textRight=(TextView) convertView.findViewById(R.id.text_right);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			ItemObject obj=data.get(position);
			vh.textLeft.setText(obj.textLeft);
			vh.textRight.setText(obj.textRight);
			return convertView;
		}
		
		private class ViewHolder {
			TextView textRight;
			TextView textLeft;
		}

	}

	/**
	 * The adapter does not notify by itself, so the list is redrawn only because of this call.
	 */
	public void setData(ArrayList<ItemObject> data) {
		this.adapter.setData(data);
		this.adapter.notifyDataSetChanged();
	}
	
}
