// Stand-in for the AMap location SDK (not served by any registry here): plain device stand-in,
// no positioning. startLocation reports one fix on the main looper, at latitude/longitude from
// system properties standin.lat / standin.lng (defaults 30.2741, 120.1551), unless stopLocation
// came first.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private AMapLocationListener mListener;
    private boolean mStarted;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        mStarted = true;
        final AMapLocation fix = new AMapLocation(
                Double.parseDouble(System.getProperty("standin.lat", "30.2741")),
                Double.parseDouble(System.getProperty("standin.lng", "120.1551")));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mStarted && mListener != null) {
                    mListener.onLocationChanged(fix);
                }
            }
        });
    }

    public void stopLocation() {
        mStarted = false;
    }
}
