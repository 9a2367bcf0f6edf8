// Stand-in for the WordPress utils library (org.wordpress.android.util): tagged logging.
package org.wordpress.android.util;

import android.util.Log;

public class AppLog {

    public enum T {
        EDITOR
    }

    private AppLog() {
    }

    public static void d(T tag, String message) {
        Log.d("WordPress-" + tag.name(), message);
    }
}
