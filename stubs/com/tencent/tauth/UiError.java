// Stand-in for the QQ SDK (not served by any registry here): an error handed to
// IUiListener.onError. Plain stand-in; the stand-in itself never reports one.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    @Override
    public String toString() {
        return "errorCode: " + errorCode + ", errorMsg: " + errorMessage + ", errorDetail: " + errorDetail;
    }
}
