// Stand-in for the AMap location SDK's AMapLocation (com.amap.api.location): the SDK needs AMap's
// servers and a key, neither of which can be had, so a fix is the device's own last known location
// with the address the device's Geocoder gives for it. adCode is always empty: the device has no
// AMap area codes.
package com.amap.api.location;

public class AMapLocation {
    private final int errorCode;
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String district;
    private final String address;

    AMapLocation(int errorCode, double latitude, double longitude, String city, String district, String address) {
        this.errorCode = errorCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.district = district;
        this.address = address;
    }

    /** 0 for a fix; AMapLocationClient.NO_LOCATION when the device knows no location. */
    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The Geocoder's locality, or "". */
    public String getCity() {
        return city;
    }

    /** The Geocoder's sub-locality, or "". */
    public String getDistrict() {
        return district;
    }

    /** The Geocoder's first address line, or "". */
    public String getAddress() {
        return address;
    }

    public String getAdCode() {
        return "";
    }
}
