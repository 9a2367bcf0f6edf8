/*
 * Writes error-level log lines under one fixed tag and skips null messages.
 */
package com.zalrerio.cynodex.utils;

import android.util.Log;

public class MyLog {

    public static void e(String message){
        if (message!=null) {
            Log.e("新店宝.....", message);
        }
    }
}
