/*
 * Shows and hides the soft keyboard through InputMethodManager. showInputMethod stores the
 * application context in a static field and posts the view to a static Handler with a delay. The
 * handler later calls showInput with that stored context, so a message must never arrive before
 * mContext is set; only showInputMethod sets it. Both methods that take a Context catch and ignore
 * any exception, which makes a failed hide a silent no-op.
 */
package com.zalrerio.cynodex.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputMethodUtil {

    public static Context mContext;
    /**
     * new Handler() binds to the looper of the thread that first initializes this class, so that
     * thread must have a looper, normally the main thread.
     */
    public static Handler inputHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            View view = (View) msg.obj;
            showInput(mContext,view);
        }
    };

    public static void showInputMethod(Context context,View view, long delay) {
        mContext = context.getApplicationContext();
        // 发送一个延时消息，延时让输入法最后显示
        Message msg = inputHandler.obtainMessage();
        // The message holds a reference to the view until it is delivered after the delay.
        msg.obj = view;
        inputHandler.sendMessageDelayed(msg, delay);
    }

    public static void showInput(Context context,View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, 0); // 显示
    }

    /**
     * 隐藏输入法
     */
    public static void closeInputMethod(Context context) {
        // getCurrentFocus returns null when nothing has focus, and the cast fails when the context
        // is not an Activity; both exceptions are caught below, so nothing is hidden.
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // 隐藏输入法
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
    }

    /**
     * 关闭弹起的输入法
     *
     * @param context
     */
    public static void closeOpenedInputMethod(Activity context, EditText editText) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // isInputMethodTarget is true only while this field is the one the IME is attached to,
            // so a keyboard opened for another field is left as it is.
            if (editText.isInputMethodTarget()) {
                // Hides the keyboard for the edit field's window; never shows it.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 强制隐藏输入法键盘
     *
     * @param v
     */
    public static void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() with no argument checks the IME for any view; the application window token
        // targets the top-level window holding v.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

}
