package com.zalrerio.cynodex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * Number, phone, card and mail formats and checks.
 */
public class StrUtil {
    private static final StrUtil INSTANCE = new StrUtil();

    public static StrUtil getInstance() {
        return INSTANCE;
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Digits only (an id in a url). */
    public boolean isStrNum(String s) {
        return s != null && Pattern.matches("\\d+", s);
    }

    /** The amount with exactly two decimals, rounded half up: 3 -> "3.00", 2.345 -> "2.35". */
    public static String keepTwoDecimalPlaces(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static double keepTwoDecimalPlacesToDouble(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static boolean isMobileNO(String s) {
        return s != null && Pattern.matches("1[3-9]\\d{9}", s);
    }

    public static boolean isEmail(String s) {
        return s != null && Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", s);
    }

    /** A six-digit postcode. */
    public static boolean isZipNO(String s) {
        return s != null && Pattern.matches("\\d{6}", s);
    }

    /** A mobile number with its middle four digits hidden: 138****5678; anything else as given. */
    public static String changePhone(String phone) {
        if (!isMobileNO(phone)) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static String phoneReplaceAsterisk(String phone) {
        return changePhone(phone);
    }

    /** A card number shown by its last four digits: **** **** **** 1234. */
    public static String formatCardNum(String num) {
        if (num == null) return "";
        String digits = num.replace(" ", "");
        return "**** **** **** " + (digits.length() > 4 ? digits.substring(digits.length() - 4) : digits);
    }

    /** A card number in groups of four: 6222 0000 1111 2. */
    public static String formatCardNumNoX(String num) {
        if (num == null) return "";
        String digits = num.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) sb.append(' ');
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    /** Keeps a card number field in groups of four as the user types. */
    public static void bankCardNumAddSpace(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String formatted = formatCardNumNoX(s.toString());
                if (!formatted.equals(s.toString())) {
                    editText.removeTextChangedListener(this);
                    editText.setText(formatted);
                    editText.setSelection(formatted.length());
                    editText.addTextChangedListener(this);
                }
            }
        });
    }

    /** 0 for empty, else how many of digits, letters and other characters the password mixes (1-3). */
    public static int passwordStrengthJudgment(String password) {
        if (password == null || password.isEmpty()) return 0;
        int kinds = 0;
        if (Pattern.compile("\\d").matcher(password).find()) kinds++;
        if (Pattern.compile("[a-zA-Z]").matcher(password).find()) kinds++;
        if (Pattern.compile("[^a-zA-Z0-9]").matcher(password).find()) kinds++;
        return kinds;
    }
}
