// Stand-in for the QQ open SDK's Util (com.tencent.open.utils): only getLocation, read from the
// device's last known location.
package com.tencent.open.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class Util {
    /** "latitude*longitude" of the last known location, or "" when there is none or no permission. */
    public static String getLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return "";
        }
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location.getLatitude() + "*" + location.getLongitude();
                }
            }
        } catch (SecurityException e) {
            // location permission not granted
        }
        return "";
    }
}
