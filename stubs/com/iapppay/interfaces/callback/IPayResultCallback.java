// Stand-in for the iapppay billing SDK (not served by any registry here): the pay result callback.
// Plain billing stand-in; see IAppPay.
package com.iapppay.interfaces.callback;

public interface IPayResultCallback {
    void onPayResult(int resultCode, String signvalue, String resultInfo);
}
