package com.zalrerio.cynodex.utils;

import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reading and clearing form fields, and the text and time formats the forms send.
 */
public class ViewUtils {
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** The field's text, trimmed. */
    public static String getEdValue(EditText editText) {
        return editText.getText().toString().trim();
    }

    public static String getTvValue(TextView textView) {
        return textView.getText().toString().trim();
    }

    public static boolean isEdValueisNull(EditText editText) {
        return getEdValue(editText).isEmpty();
    }

    public static boolean isTvValueisNull(TextView textView) {
        return getTvValue(textView).isEmpty();
    }

    public static void setEdEmpty(EditText... editTexts) {
        for (EditText editText : editTexts) {
            editText.setText("");
        }
    }

    public static void setTvEmpty(TextView... textViews) {
        for (TextView textView : textViews) {
            textView.setText("");
        }
    }

    /** Text (emoji included) as the server stores it: UTF-8 url-encoded. */
    public static String stringToUtf8(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** Back from stringToUtf8; text that is not encoded comes back as given. */
    public static String utf8ToString(String text) {
        if (text == null) return "";
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return text;
        }
    }

    /** A decimal number cut to at most the given number of decimals: ("30.1234567", 6) -> "30.123456". */
    public static String getStrForNum(String num, int decimals) {
        try {
            return new BigDecimal(num.trim()).setScale(decimals, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return num;
        }
    }

    /** Now, as yyyy-MM-dd HH:mm:ss. */
    public static String getSystemTime() {
        return new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).format(new Date());
    }

    /** Whether at least the given minutes lie between two yyyy-MM-dd HH:mm:ss times. */
    public static boolean calculateTimeByMin(String start, String end, int minutes) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA);
        long diff = format.parse(end).getTime() - format.parse(start).getTime();
        return diff >= minutes * 60000L;
    }
}
