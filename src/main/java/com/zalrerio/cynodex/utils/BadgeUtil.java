/*
 * Shows an unread count by posting one notification with a fixed id whose number is the count,
 * then sending a badge-count broadcast that names the app's launch activity. Any count of zero or
 * less cancels that notification and broadcasts 0 instead. Both public methods share the id, so
 * each new count replaces the previous notification and a reset removes it.
 */
package com.zalrerio.cynodex.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * The unread count on the app's launcher icon: launchers that show badges take it from a
 * notification carrying the number (and Samsung's from its badge broadcast).
 */
public class BadgeUtil {
    /**
     * Channel id, created on Android O and later; the builder is given it on every version.
     */
    private static final String CHANNEL = "badge";
    /**
     * Because the id is fixed, each notify overwrites the last badge notification, and cancel
     * finds it by this id.
     */
    private static final int NOTIFICATION_ID = 1001;

    public static void setBadgeCount(Context context, int count, int iconResId) {
        // Nothing unread, so -3 or 0 clears the badge instead of showing a number.
        if (count <= 0) {
            resetBadgeCount(context, iconResId);
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android O on; low importance keeps this notification
            // quiet.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "未读消息", NotificationManager.IMPORTANCE_LOW));
        }
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(iconResId)
                .setContentTitle("您有" + count + "条未读消息")
                .setNumber(count)
                .setAutoCancel(true)
                .build());
        broadcast(context, count);
    }

    public static void resetBadgeCount(Context context, int iconResId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        broadcast(context, 0);
    }

    private static void broadcast(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launchable component there is no class name for the broadcast, so none is
        // sent.
        if (launch == null || launch.getComponent() == null) return;
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
