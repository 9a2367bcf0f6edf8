// Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api): the push service can't be
// had here, so the calls are accepted and the device never registers.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** The id JPush gives once the device has registered; empty, as before registration. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
