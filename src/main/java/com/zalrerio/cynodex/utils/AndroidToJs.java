package com.zalrerio.cynodex.utils;

import android.app.Activity;

/**
 * The object H5HomeActivity hands to its pages as "JsToAndroid". The app's code calls nothing on
 * it; the pages' own calls are not known here, so it offers none yet.
 */
public class AndroidToJs {
    private final Activity activity;

    public AndroidToJs(Activity activity) {
        this.activity = activity;
    }
}
