/*
 * A ViewPager whose paging can be switched off and which reports a rightward swipe made on the
 * first page. When scrollble is false, it neither handles nor intercepts touches. Otherwise
 * onTouchEvent measures the displacement from ACTION_DOWN to ACTION_UP and classifies it with
 * getOrientation. It still passes every event on to ViewPager.
 */
package com.zalrerio.cynodex.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {  
    PointF downP = new PointF();  
    PointF curP = new PointF();
     
    private FirstCurrentItemCallBack  rightCallBack;//第一个标签执行回调函数
    private float downY;
    private float downX;

      
    public CustomViewPager(Context context) {  
        super(context);  
    }  
      
    public CustomViewPager(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the gesture without any paging.
        if (!scrollble) {
            return true;
        }

        curP.x = event.getX();  
        curP.y = event.getY();  
        switch (event.getAction()) {  
        case MotionEvent.ACTION_DOWN:  
            downX = curP.x;  
            downY = curP.y;
            break;  
        case MotionEvent.ACTION_UP:
            float upX = curP.x-downX;
            float upY = curP.y-downY;
            // At least one axis must move more than 50 px, so a purely horizontal swipe can fire the
            // callback. For example, dx=120, dy=60 gives 'r'.
            if(Math.abs(upX) > 50 || Math.abs(upY) > 50){
                switch (getOrientation(upX,upY)){
                    case 'l':
                        break;
                    // A right swipe on page 0 has no earlier page to move to, so it goes to the
                    // callback instead.
                    case 'r':
                        //getCurrentItem()获取ViewPage当前下标（从0开始）
                        //rightCallBack是要往第0个标签传的数据的回调
                        if(getCurrentItem()==0 && rightCallBack!=null){
                            rightCallBack.firstItem();
                        }
                        break;
                    case 't':
                        break;
                    case 'b':
                        break;
                }
            }
            break;
        }

        return super.onTouchEvent(event);
    }

    //提供一个给外部监听事件的接口回调，第一个标签要执行不一样的事件
    public void setLeftCallBack(FirstCurrentItemCallBack call){
        this.rightCallBack = call;
    }

    //该接口在第一个标签执行
    public interface FirstCurrentItemCallBack{
        void firstItem();
    }

  
    /**
     * Returns a char code, and the larger axis wins. A tie counts as vertical: for example, dx=60,
     * dy=-60 gives 't'.
     */
    private int getOrientation(float dx, float dy) {
        if (Math.abs(dx) > Math.abs(dy)) {
            //X轴移动
            return dx > 0 ? 'r' : 'l';
        } else {
            //Y轴移动
            return dy > 0 ? 'b' : 't';

        }
    }
      
    @Override  
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting lets child views keep the touches while paging is off.
        if (!scrollble) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    public boolean isScrollble() {
        return scrollble;
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    private boolean scrollble = true;

}
