// Stand-in for AutoLayout (com.zhy.autolayout.utils.AutoUtils): scales a view's sizes from the
// design screen to this one.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Sizes are scaled by screen width / design_width (widths, horizontal margins and padding, text
 * size) and screen height / design_height (heights, vertical margins and padding); the design size
 * comes from the manifest meta-data design_width and design_height. Without that meta-data the
 * sizes stay as they are. Each view is scaled once.
 */
public class AutoUtils {

    private static final Set<View> SIZED = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    private static final Set<View> SCALED = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    private AutoUtils() {
    }

    /** Scales size, padding, margins and text size. */
    public static void auto(View view) {
        if (view == null || !SCALED.add(view)) {
            return;
        }
        autoSize(view);
        float[] scale = scale(view.getContext());
        if (scale == null) {
            return;
        }
        view.setPadding(Math.round(view.getPaddingLeft() * scale[0]), Math.round(view.getPaddingTop() * scale[1]),
                Math.round(view.getPaddingRight() * scale[0]), Math.round(view.getPaddingBottom() * scale[1]));
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.leftMargin = Math.round(lp.leftMargin * scale[0]);
            lp.topMargin = Math.round(lp.topMargin * scale[1]);
            lp.rightMargin = Math.round(lp.rightMargin * scale[0]);
            lp.bottomMargin = Math.round(lp.bottomMargin * scale[1]);
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * scale[0]);
        }
    }

    /** Scales the layout width and height (fixed sizes only). */
    public static void autoSize(View view) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        float[] scale = scale(view.getContext());
        if (scale == null || !SIZED.add(view)) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp.width > 0) {
            lp.width = Math.round(lp.width * scale[0]);
        }
        if (lp.height > 0) {
            lp.height = Math.round(lp.height * scale[1]);
        }
    }

    private static float[] scale;
    private static boolean scaleRead;

    /** {width factor, height factor}, or null when the manifest names no design size (read once). */
    private static float[] scale(Context context) {
        if (!scaleRead) {
            scale = readScale(context);
            scaleRead = true;
        }
        return scale;
    }

    private static float[] readScale(Context context) {
        Bundle meta;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            meta = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        int designWidth = meta == null ? 0 : meta.getInt("design_width");
        int designHeight = meta == null ? 0 : meta.getInt("design_height");
        if (designWidth <= 0 || designHeight <= 0) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new float[]{metrics.widthPixels / (float) designWidth, metrics.heightPixels / (float) designHeight};
    }
}
