// Stand-in for the AMap location SDK's AMapLocationClient (com.amap.api.location): the SDK needs
// AMap's servers and a key, neither of which can be had, so this reports the device's own location:
// the last known location of the GPS or network provider, with the locality, sub-locality and
// address line the device's Geocoder gives for it (empty where it gives none). Reports come on the
// main thread, once per start and again every interval until stopLocation or onDestroy (once only with
// onceLocation). With no known location, or no permission to read it, errorCode is NO_LOCATION.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    /** The errorCode of a report without a location. */
    public static final int NO_LOCATION = 12;

    private final Context context;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            // The next report is planned first, so a listener that stops the client cancels it.
            if (!option.isOnceLocation()) {
                mainThread.postDelayed(this, option.getInterval());
            }
            AMapLocation location = locate();
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        mainThread.removeCallbacks(report);
        mainThread.post(report);
    }

    public void stopLocation() {
        mainThread.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return withAddress(location.getLatitude(), location.getLongitude());
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no location permission, or no such provider on this device
            }
        }
        return new AMapLocation(NO_LOCATION, 0, 0, "", "", "");
    }

    private AMapLocation withAddress(double latitude, double longitude) {
        Address found = null;
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(latitude, longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    found = addresses.get(0);
                }
            } catch (IOException | IllegalArgumentException e) {
                // the geocoder did not answer
            }
        }
        if (found == null) {
            return new AMapLocation(0, latitude, longitude, "", "", "");
        }
        return new AMapLocation(0, latitude, longitude, orEmpty(found.getLocality()),
                orEmpty(found.getSubLocality()), orEmpty(found.getAddressLine(0)));
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
