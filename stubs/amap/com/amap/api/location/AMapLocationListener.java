// Stand-in for the AMap location SDK's AMapLocationListener (com.amap.api.location): the SDK needs
// AMap's servers and a key, neither of which can be had; AMapLocationClient reports to this.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
