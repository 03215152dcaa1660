// Stand-in for the AMap location SDK (not served by any registry here): a location fix.
// Plain device stand-in; see AMapLocationClient.
package com.amap.api.location;

public class AMapLocation {
    private final double mLatitude;
    private final double mLongitude;

    public AMapLocation(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
