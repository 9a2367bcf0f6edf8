package com.zalrerio.cynodex.user_chat.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat's emoji: each is written in the text as its key, e.g. "[ee_3]" (the field ee_3 names it
 * for the emoji grid), and shown as the drawable of the same name.
 */
public class SmileUtils {
    public static final String ee_1 = "[ee_1]", ee_2 = "[ee_2]", ee_3 = "[ee_3]", ee_4 = "[ee_4]", ee_5 = "[ee_5]";
    public static final String ee_6 = "[ee_6]", ee_7 = "[ee_7]", ee_8 = "[ee_8]", ee_9 = "[ee_9]", ee_10 = "[ee_10]";
    public static final String ee_11 = "[ee_11]", ee_12 = "[ee_12]", ee_13 = "[ee_13]", ee_14 = "[ee_14]", ee_15 = "[ee_15]";
    public static final String ee_16 = "[ee_16]", ee_17 = "[ee_17]", ee_18 = "[ee_18]", ee_19 = "[ee_19]", ee_20 = "[ee_20]";
    public static final String ee_21 = "[ee_21]", ee_22 = "[ee_22]", ee_23 = "[ee_23]", ee_24 = "[ee_24]", ee_25 = "[ee_25]";
    public static final String ee_26 = "[ee_26]", ee_27 = "[ee_27]", ee_28 = "[ee_28]", ee_29 = "[ee_29]", ee_30 = "[ee_30]";
    public static final String ee_31 = "[ee_31]", ee_32 = "[ee_32]", ee_33 = "[ee_33]", ee_34 = "[ee_34]", ee_35 = "[ee_35]";

    private static final Pattern KEY = Pattern.compile("\\[ee_(\\d+)]");
    private static final int COUNT = 35;

    /** Whether key is exactly one emoji's key. */
    public static boolean containsKey(String key) {
        Matcher m = KEY.matcher(key);
        try {
            return m.matches() && Integer.parseInt(m.group(1)) >= 1 && Integer.parseInt(m.group(1)) <= COUNT;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** text with each emoji key drawn as its picture. */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        SpannableString spannable = new SpannableString(text);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        Matcher m = KEY.matcher(text);
        while (m.find()) {
            if (!containsKey(m.group())) continue;
            int id = context.getResources().getIdentifier("ee_" + m.group(1), "drawable", context.getPackageName());
            if (id == 0) continue;
            Drawable drawable = context.getResources().getDrawable(id);
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
