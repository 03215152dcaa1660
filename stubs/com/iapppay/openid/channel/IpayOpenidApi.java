// Stand-in for the iapppay billing SDK (not served by any registry here): the openid channel.
// Plain billing stand-in: no openid account is signed in, so there is no voucher.
package com.iapppay.openid.channel;

import android.app.Activity;

import org.json.JSONObject;

public class IpayOpenidApi {
    private static final IpayOpenidApi sInstance = new IpayOpenidApi();

    public static IpayOpenidApi getInstance() {
        return sInstance;
    }

    public JSONObject getVoucher_AppId(Activity activity) {
        return null;
    }
}
