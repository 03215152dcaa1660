/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): the answer to a service call,
 * delivered on the main looper.
 */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    /** code: 302 wrong account/token, 403 no permission, 408 server unreachable, 417 already so, 13004 muted. */
    void onFailed(int code);

    void onException(Throwable exception);
}
