/*
 * Builds a full-screen popup from the red-packet layout. The close icon and the underlined text
 * close it. The main button runs only the caller's listener, which must close the popup itself if
 * that is wanted.
 */
package com.zalrerio.cynodex.dialog_pop;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

/**
 * pop--红包
 */
public class PopupWindow_red_packet extends PopupWindow implements View.OnClickListener {

    public PopupWindow_red_packet(Context context, View.OnClickListener click) {
        View rootView = View.inflate(context, R.layout.popupwindow_red_packet, null);
        ImageView iv_close = (ImageView) rootView.findViewById(R.id.iv_close);
        Button btn = (Button) rootView.findViewById(R.id.btn);
        TextView tv = (TextView) rootView.findViewById(R.id.tv);

        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);

        // 设置弹出窗体的背景
        setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体可获得焦点
        setFocusable(true);
        // 设置弹出窗体外部可点击
        setOutsideTouchable(true);

        setContentView(rootView);
        update();
        // setFlags replaces the paint's whole flag set with the underline flag rather than adding
        // it to the existing flags.
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线


        iv_close.setOnClickListener(this);
        tv.setOnClickListener(this);
        // Only the caller's listener handles this button; this class's onClick is not attached to
        // it.
        btn.setOnClickListener(click);
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }
}
