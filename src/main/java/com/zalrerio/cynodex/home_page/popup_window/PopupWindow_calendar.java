/*
 * Shows a full-screen calendar popup in which the user picks a day and confirms it. The
 * constructor inflates the layout, starts the fade and slide-in animations, configures the window,
 * then wires the KCalendar, the month arrows and the two buttons. The chosen day is kept in date
 * as a dash-separated string with the month between the first and last dash. Confirming hands that
 * string and the popup to the caller's listener, and the popup does not dismiss itself on confirm,
 * so the listener decides when to close it.
 */
package com.zalrerio.cynodex.home_page.popup_window;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.utils.ToastUtil;
import com.zalrerio.cynodex.widget.KCalendar;

public class PopupWindow_calendar extends PopupWindow {
	
	public interface OnAffirmClickListener{
		public void onAffirmClick(String date,PopupWindow_calendar popupWin);
	}
	
	/**
	 * Empty means no day has been chosen. It is set only when the user clicks a day of the month
	 * currently shown.
	 */
	private String date = "";
	
	public PopupWindow_calendar(final Context mContext,final OnAffirmClickListener onAffirmClickListener){
		View view = View.inflate(mContext, R.layout.popupwindow_calendar, null);
		Animation animation_bottombar = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
		view.startAnimation(animation_bottombar);
		//获取自定义布局中的控件
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_1));
		
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  //设置弹出窗体的宽
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);  //设置弹出窗体的高
        // A non-null background is set alongside focusable and outside-touchable so that touches
        // outside the content can dismiss the window on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());  //设置弹出窗体的背景
        setFocusable(true); // 设置PopupWindow可获得焦点  
        setOutsideTouchable(true);  //点击屏幕  使popupwindow消失
        setContentView(view);  //设置弹出窗体的布局
        update();

		final TextView popupwindow_calendar_month = (TextView) view.findViewById(R.id.popupwindow_calendar_month);
		final KCalendar calendar = (KCalendar) view.findViewById(R.id.popupwindow_calendar);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_affirm = (Button) view.findViewById(R.id.btn_affirm);
		
		// The header starts at the calendar's current year and month. After that it is kept in
		// step by the date-changed listener below.
		popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");
		
		//显示上次选择的日期
		if(!"".equals(date)){
			int year = Integer.parseInt(date.substring(0,date.indexOf("-")));
			int month = Integer.parseInt(date.substring(date.indexOf("-")+1, date.lastIndexOf("-")));
			popupwindow_calendar_month.setText(year + "年" + month + "月");
			calendar.showCalendar(year,month);
			calendar.setCalendarDayBgColor(date,R.drawable.calendar_date_focused);
		}

		// Clicking a day that belongs to the previous or next month only turns the calendar to
		// that month and selects nothing, so the user must click again. A day in the shown month
		// clears every highlight, highlights that day and stores its string in date.
		calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
					public void onCalendarClick(int row, int col, String dateFormat) {
							int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-")+1,dateFormat.lastIndexOf("-")));
							// The -11 case covers the year boundary. For example, with month 1
							// shown and a day from month 12 clicked, 1 - 12 = -11, so the calendar
							// goes back; with 12 shown and month 1 clicked, 1 - 12 = -11 in the
							// second test, so it goes forward.
							if(calendar.getCalendarMonth() - month==1//跨年跳转
							|| calendar.getCalendarMonth() - month==-11){
								calendar.lastMonth();
							}else if(month - calendar.getCalendarMonth()==1 //跨年跳转
								   || month - calendar.getCalendarMonth()==-11){
								calendar.nextMonth();
							}else{
								calendar.removeAllBgColor();
								calendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);
								date = dateFormat;
							}
					}
				});
		
		// Fires whenever lastMonth or nextMonth changes the shown month, including changes caused
		// by clicking an adjacent month's day, so the header text always matches the grid.
		calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
			public void onCalendarDateChanged(int year, int month) {
					popupwindow_calendar_month.setText(year+ "年" + month + "月");
					}
			});
		
		RelativeLayout last_month = (RelativeLayout) view.findViewById(R.id.popupwindow_calendar_last_month);
		last_month.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				calendar.lastMonth();
			}
		});
		RelativeLayout next_month = (RelativeLayout) view.findViewById(R.id.popupwindow_calendar_next_month);
		next_month.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				calendar.nextMonth();
			}
		});
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		btn_affirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// With no day chosen, a toast asks the user to pick one and the listener is not
				// called.
				if("".equals(date)){
					ToastUtil.show(mContext,"请选择日期");
				}else{
					// Inside the anonymous listener, this refers to the listener, so the accessor
					// below is used to pass the popup itself.
					onAffirmClickListener.onAffirmClick(date,getPopupWindow_calendar());
				}
			}
		});
	}

	/**
	 * Returns the popup instance so that inner listener classes can hand it to callers.
	 */
	public PopupWindow_calendar getPopupWindow_calendar(){
		return this;
	}
}
