// Stand-in for xUtils 2 (com.lidroid.xutils): logging tagged with the calling class and method.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    /**
     * Only d and e exist here; xUtils 2 also has v, i and w.
     */
    public static boolean allowD = true;
    public static boolean allowE = true;

    private LogUtils() {
    }

    private static String tag() {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String className = caller.getClassName();
        className = className.substring(className.lastIndexOf('.') + 1);
        return className + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")";
    }

    public static void d(String content) {
        if (allowD) {
            Log.d(tag(), String.valueOf(content));
        }
    }

    public static void e(String content) {
        if (allowE) {
            Log.e(tag(), String.valueOf(content));
        }
    }
}
