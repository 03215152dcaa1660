// Stand-in for the AMap location SDK (not served by any registry here): the fix callback.
// Plain device stand-in; see AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
