package com.zalrerio.cynodex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;

/**
 * Screen size and dp/px conversions.
 */
public class DisplayUtils {
    /** The screen's width (x) and height (y) in px. */
    public static Point getMyDisplayMetrics(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return point;
    }

    /** px as a float: MessageCenterActivity hands it to CrazyShadow's float radius and corner. */
    public static float dip2px(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
