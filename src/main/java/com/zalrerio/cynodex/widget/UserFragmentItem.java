/*
 * A list-item view that inflates item_user_fragment into itself, with a clickable header row
 * holding a left title and an optional right title, above a MyTableLayout filled from
 * Entity_user_table entries. Header clicks and table-cell clicks go to the one
 * onUserItemClickListener set from outside, and a cell click carries its position. Callers fill
 * the view with setTitle and setData, and clearTable removes the table's child views.
 */
package com.zalrerio.cynodex.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.entity.Entity_user_table;

import java.util.ArrayList;

public class UserFragmentItem extends LinearLayout {
	private RelativeLayout rl_top;
	private TextView tv_left,tv_right;
	private MyTableLayout mtl;
	private View item_view;
	
	public UserFragmentItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		listener();
	}

	private void initView() {
		// Passing this as the root attaches the inflated layout to this view, so the findViewById
		// lookups below search its own children.
		item_view = View.inflate(getContext(),R.layout.item_user_fragment,this);
		rl_top = (RelativeLayout) item_view.findViewById(R.id.rl_top);
		tv_left = (TextView) item_view.findViewById(R.id.tv_left);
		tv_right = (TextView) item_view.findViewById(R.id.tv_right);
		mtl = (MyTableLayout) item_view.findViewById(R.id.mtl);
	}
	
	
	private void listener(){
		rl_top.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onUserTopClick();
			}
		});
		
		mtl.setOnItemClickListener(new MyTableLayout.OnItemClickListener() {
			@Override
			public void onItemClick(View v,int pos) {
				listener.onUserTableClick(pos);
			}
		});
	}
	
	
	public void setTitle(String left,String right){
		tv_left.setText(left);
		// A null or empty right title hides tv_right with GONE, so it takes no space; its text is
		// still set in both cases.
		if(TextUtils.isEmpty(right)){
			tv_right.setVisibility(View.GONE);
		}else{
			tv_right.setVisibility(View.VISIBLE);
		}
		tv_right.setText(right);
	}
	
	public void setData(ArrayList<Entity_user_table> list){
		mtl.addChildViews(list);
	}
	
	public void clearTable(){
		if(mtl.getChildCount()>0) mtl.removeAllViews();
	}

	onUserItemClickListener listener;
	public void setOnUserItemClickListener(onUserItemClickListener listener){
		this.listener = listener;
	}
	
	public interface onUserItemClickListener{
		public void onUserTopClick();
		public void onUserTableClick(int pos);
	}
}
