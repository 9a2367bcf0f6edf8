/*
 * Static helpers shared by the screens: display-unit conversion, network, package and device
 * queries, MD5 hashing, EditText watchers, bitmaps drawn in code (a level badge and a QR code),
 * and dispatch from ads and orders to the screen that shows them. The class has no fields, so its
 * methods share no state and need no call order. getVersionCode and getVersionName both go through
 * packageInfo, and setShopLevel sizes its badge with dp2px.
 */
package com.zalrerio.cynodex.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.zalrerio.cynodex.activity.Activity_view_thumbnail;
import com.zalrerio.cynodex.activity.H5HomeActivity;
import com.zalrerio.cynodex.entity.Entity_ad;
import com.zalrerio.cynodex.mall.Activity_commodity_details;
import com.zalrerio.cynodex.order.activity.Activity_design_employ_order_details;
import com.zalrerio.cynodex.order.activity_bid.Activity_design_bid_order_details;
import com.zalrerio.cynodex.order.activity_marketing_plan.Activity_marketing_plan_order_details;
import com.zalrerio.cynodex.order.activity_supervisor.Activity_supervisor_order_details;
import com.zalrerio.cynodex.order.entity.Entity_design_employ_order;
import com.zalrerio.cynodex.orderext.construction.ConstructionOrderExtActivity;
import com.zalrerio.cynodex.orderext.counter.CounterOrderExtActivity;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_commodity;
import com.zalrerio.cynodex.user_center.activity.Activity_payment_security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

/**
 * Device, app and input helpers the screens share.
 */
public class Tools {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds a positive result to the nearest pixel: with
        // density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        // The inverse of dp2px with the same rounding: 28 px at density 2.75 gives 10.18 + 0.5 =
        // 10.68, cast to 10 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** "WIFI", "MOBILE" (the connected network's type name), or "" without a connection. */
    public static String networkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return "";
        // Only TYPE_WIFI is reported as "WIFI"; any other connected type comes back as "MOBILE".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    /**
     * Returns null when the package manager cannot resolve this app's own package; getVersionCode
     * maps that to 0 and getVersionName maps it to "".
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // versionName is checked separately because a PackageInfo can carry a null name, and
        // callers always get a non-null string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** This device's id (ANDROID_ID), sent at login. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** An application meta-data value of the manifest, as text ("" when absent). */
    public static String getMetaValue(Context context, String key) {
        try {
            // GET_META_DATA is passed because metaData is only filled in when that flag is given;
            // info.metaData can still be null if the manifest has no meta-data at all.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // toString lets numeric meta-data come back as text too, so a value stored as the
            // integer 123 returns "123".
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The MD5 of text as 32 lower-case hex digits. */
    public static String getMD5Str(String text) {
        try {
            // text must not be null, because getBytes is called on it directly; UTF-8 fixes the
            // bytes hashed for non-ASCII text.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // b & 0xff stops sign extension, so byte -1 prints "ff", and %02x pads small bytes, so
            // 0x0a prints "0a"; the 16 digest bytes therefore always give 32 characters.
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps an amount field to two decimals; a leading point becomes "0.". */
    public static void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // A leading point gets a zero in front, so ".5" becomes "0.5".
                String fixed = text.startsWith(".") ? "0" + text : text;
                int point = fixed.indexOf('.');
                // Digits after the first point beyond two are cut: in "12.345" the point is at 2,
                // 6 - 2 - 1 = 3 > 2, so substring(0, 5) gives "12.34".
                if (point >= 0 && fixed.length() - point - 1 > 2) {
                    fixed = fixed.substring(0, point + 3);
                }
                // setText fires afterTextChanged again; on that pass the text is already fixed, so
                // this equality check ends the repeat.
                if (!fixed.equals(text)) {
                    editText.setText(fixed);
                    // Moves the cursor to the end, because setText would otherwise leave it at the
                    // start.
                    editText.setSelection(fixed.length());
                }
            }
        });
    }

    /** Shows a shop's level as a small "Lv n" badge after its name (none for level 0). */
    public static void setShopLevel(Context context, TextView textView, int level) {
        // A recycled TextView may still hold a badge from an earlier row, so level 0 or below
        // clears the drawables instead of just returning.
        if (level <= 0) {
            textView.setCompoundDrawables(null, null, null, null);
            return;
        }
        String text = "Lv" + level;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(dp2px(context, 10));
        int pad = dp2px(context, 3);
        // The width is the measured text plus one pad on each side; the height is the font's
        // ascent-to-descent span plus one pad, split half above and half below the text.
        int width = (int) paint.measureText(text) + 2 * pad;
        int height = (int) (paint.descent() - paint.ascent()) + pad;
        Bitmap badge = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(badge);
        paint.setColor(0xffff8a00);
        // The rounded background is drawn first in the fill colour, then the paint is switched to
        // the text colour so the label lands on top of it.
        canvas.drawRoundRect(new RectF(0, 0, width, height), pad, pad, paint);
        paint.setColor(0xffffffff);
        // ascent is negative, so pad / 2 - ascent puts the baseline where the text's top sits half
        // a pad below the badge's top edge.
        canvas.drawText(text, pad, pad / 2f - paint.ascent(), paint);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), badge);
        // setCompoundDrawables uses the drawable's own bounds, so without setBounds the badge
        // would have no size and would not show.
        drawable.setBounds(0, 0, width, height);
        textView.setCompoundDrawablePadding(pad);
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /** Shows one picture (a url or a local file) full screen. */
    public static void viewImage(Context context, String path) {
        // The viewer takes a list and a start index, so the single path goes in a one-element list
        // opened at index 0.
        ArrayList<String> list = new ArrayList<>();
        list.add(path);
        Activity_view_thumbnail.intent(context, list, 0);
    }

    /**
     * An ad with a url opens it in the H5 screen, whose router hands known pages on to native
     * screens; one without a url but with a content id opens that goods' details.
     */
    public static void adIntent(Context context, Entity_ad entity_ad) {
        // A url wins even when content_id is also set; an ad with neither opens nothing.
        if (!TextUtils.isEmpty(entity_ad.url)) {
            H5HomeActivity.intent(context, entity_ad.url);
        } else if (entity_ad.content_id > 0) {
            Activity_commodity_details.intent(context, entity_ad.content_id);
        }
    }

    public static void goToGoodsDetails(Context context, Entity_commodity entity) {
        Activity_commodity_details.intent(context, entity.getId());
    }

    /** The payment password screen: set it when the row offers to, else recover it. */
    public static void intentPaymentCode(Activity activity, TextView textView) {
        // Only an exact match with the set-password label gives mode 0; any other label text gives
        // mode 2.
        Activity_payment_security.intent(activity, "设置支付密码".equals(textView.getText().toString()) ? 0 : 2);
    }

    /** The order's detail screen, routed as Activity_service.goToMsgDetail routes order messages. */
    public static void goToOrderDetail(Context context, Entity_design_employ_order order) {
        String no = order.getOrder_no();
        // Category 2 is split further by server type, and types 1 and 6 by mode: category 2,
        // server type 6, mode 2 opens the bid details. Any other category, server type or mode
        // opens nothing.
        switch (order.getCategory()) {
            case 2:
                switch (order.getServer_type()) {
                    case 1:
                    case 6:
                        if (order.getMode() == 1) {
                            Activity_design_employ_order_details.intent(context, no);
                        } else if (order.getMode() == 2) {
                            Activity_design_bid_order_details.intent(context, no);
                        }
                        break;
                    case 2:
                        CounterOrderExtActivity.intent(context, no);
                        break;
                    case 3:
                        ConstructionOrderExtActivity.intent(context, no);
                        break;
                }
                break;
            case 5:
                Activity_supervisor_order_details.intent(context, no);
                break;
            case 6:
                Activity_marketing_plan_order_details.intent(context, no);
                break;
        }
    }

    /** A QR code of the text, width x height, with the logo drawable at its centre. */
    public static Bitmap createQRImageByLogo(Context context, String text, int logoRes, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H is the highest QR error correction, which lets the code still scan with the
            // logo covering its centre.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // The matrix becomes row-major ARGB pixels at index y * width + x, with set
                    // modules black and the rest white.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            Bitmap logo = BitmapFactory.decodeResource(context.getResources(), logoRes);
            if (logo != null) {
                // The logo is a square one fifth of the width, centred: width 500 gives 100 px
                // from (200, 200) to (300, 300). The null source rect scales the whole logo into
                // that square.
                int size = width / 5;
                new Canvas(bitmap).drawBitmap(logo, null,
                        new RectF((width - size) / 2f, (height - size) / 2f, (width + size) / 2f, (height + size) / 2f), null);
            }
            return bitmap;
        } catch (WriterException e) {
            // Returns null when encoding fails, so callers have to check the result before showing
            // it.
            return null;
        }
    }
}
