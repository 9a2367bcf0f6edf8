package com.king.photo.util;

import android.content.Context;

/**
 * Keeps the application context of the form that opens the picture screens.
 */
public class Res {
    static Context context;

    public static void init(Context context) {
        Res.context = context.getApplicationContext();
    }
}
