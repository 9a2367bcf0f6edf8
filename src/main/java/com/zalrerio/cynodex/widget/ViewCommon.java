/*
 * A selectable list that inflates layout_top_classi, shows a list of Entity_category through an
 * Adapter_text, and reports the row the user picks. The text-and-list constructor supplies both
 * the list and a starting title. The attribute constructors keep the empty default list and an
 * empty title. When a row is clicked and an OnSelectListener is set, that row's name becomes the
 * title returned by getShowText, and the listener gets the position and the name. show and hide do
 * nothing here.
 */
package com.zalrerio.cynodex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.adapter.Adapter_text;
import com.zalrerio.cynodex.entity.Entity_category;

import java.util.ArrayList;
import java.util.List;

public class ViewCommon extends RelativeLayout implements ViewBaseAction {

	private Context mContext;
	private String title="";
	
	public List<Entity_category> list = new ArrayList<Entity_category>();

	private Adapter_text adapter;
	private ListView mListView;

	public ViewCommon(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public ViewCommon(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewCommon(Context context, String text,
			List<Entity_category> list2) {
		super(context);
		this.title = text;
		// The list must be assigned before init, because init gives this list to the adapter; in
		// the other order the adapter would hold the empty default list.
		this.list=list2;
		init(context);
	}
	
	public String getShowText() {
		return title;
	}
	
	private void init(Context context) {
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.layout_top_classi, this, true);
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new Adapter_text(mContext, list, R.drawable.icon_check,R.color.white);
		adapter.setTextSize(15);
		mListView.setAdapter(adapter);
		adapter.setOnItemClickListener(new Adapter_text.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// With no listener set, a click is ignored and title keeps its earlier value.
				if (mOnSelectListener != null) {
					title = list.get(position).getName();
					mOnSelectListener.getValue(position, list.get(position).getName());
				}
			}
		});
	}

	@Override
	public void show() {
		
	}

	@Override
	public void hide() {
	}
	
	
	
	private OnSelectListener mOnSelectListener;

	public void setOnSelectListener(OnSelectListener mOnSelectListener) {
		this.mOnSelectListener = mOnSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(int postion, String showText);
	}
}
