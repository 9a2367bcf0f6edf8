package com.zalrerio.cynodex.utils;

import android.content.Context;
import android.widget.Toast;

import com.zalrerio.cynodex.MyApplication;

/**
 * Short and long toasts.
 */
public class ToastUtil {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** A short toast at the given Gravity. */
    public static void show(Context context, String msg, int gravity) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /** A short toast on the application context, for callers without one at hand. */
    public static void showToast(String msg) {
        show(MyApplication.getContext(), msg);
    }
}
