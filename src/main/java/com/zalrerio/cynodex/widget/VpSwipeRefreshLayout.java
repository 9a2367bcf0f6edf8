/*
 * A SwipeRefreshLayout that stops claiming a gesture once it proves horizontal, so a horizontally
 * scrolling child such as a ViewPager keeps it. onInterceptTouchEvent decides this for each
 * gesture from the start point saved on ACTION_DOWN and the mIsVpDragger flag. The flag is cleared
 * on down, up and cancel.
 */
package com.zalrerio.cynodex.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * <p>Description: 自定义SwipeRefreshLayout解决和ViewPager滑动冲突的问题</p>
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
	
	/** 
	 * 手指按下Y的坐标 
	 */       
	private float startY;
	private float startX;

	private final int mTouchSlop;
	private boolean mIsVpDragger;  
	
	public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
	}

	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	            startY = ev.getY();
	            startX = ev.getX();
	            mIsVpDragger = false;
	        break;
	        case MotionEvent.ACTION_MOVE:
	        	// Once a gesture has been judged horizontal, every later move in it is left to the
	        	// child.
	        	if(mIsVpDragger){
	                return false;
	        	}
	            float endY = ev.getY();
	            float endX = ev.getX();
	            // With a touch slop of 16, a move of 20 across and 5 down sets the flag and leaves
	            // the gesture to the child. A move of 10 across and 30 down falls through to the
	            // normal pull-to-refresh check.
	            float distanceX = Math.abs(endX - startX);  
	            float distanceY = Math.abs(endY - startY);  
	            // 如果X轴位移大于Y轴位移，则由ViewPager处理。  
	            if (distanceX > mTouchSlop && distanceX > distanceY) {  
	            	 mIsVpDragger = true;  
	                 return false;  
	            }
	        break;
            
	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_CANCEL:
	            mIsVpDragger = false;
	        break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
