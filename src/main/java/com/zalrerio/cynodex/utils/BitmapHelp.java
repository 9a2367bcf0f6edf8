package com.zalrerio.cynodex.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * One xUtils BitmapUtils for the app, made on first use.
 */
public class BitmapHelp {
    private static BitmapUtils bitmapUtils;

    public static synchronized BitmapUtils getBitmapUtils(Context context) {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(context.getApplicationContext());
        }
        return bitmapUtils;
    }
}
