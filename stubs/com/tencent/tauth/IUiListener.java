// Stand-in for the QQ SDK (not served by any registry here): the callback of sign-in, user info
// and share. Plain stand-in; see Tencent.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
