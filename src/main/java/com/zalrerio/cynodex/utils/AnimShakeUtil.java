package com.zalrerio.cynodex.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Shakes a field that failed its check, and slides the bottom bar in and out.
 */
public class AnimShakeUtil {
    public static void shake(View view) {
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(5));
        view.startAnimation(shake);
    }

    /** Slides a view up from below into its place. */
    public static TranslateAnimation moveToViewLocation() {
        TranslateAnimation move = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        move.setDuration(300);
        return move;
    }

    /** Slides a view down out of its place. */
    public static TranslateAnimation moveToViewBottom() {
        TranslateAnimation move = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        move.setDuration(300);
        return move;
    }
}
