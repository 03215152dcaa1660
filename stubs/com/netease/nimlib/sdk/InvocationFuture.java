/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): what a service call returns. The
 * answer goes to the callback on the main looper, whether it came before or after setCallback.
 */
package com.netease.nimlib.sdk;

import android.os.Handler;

public class InvocationFuture<T> {
    private final Handler main;
    private RequestCallback<T> callback;
    private boolean done;
    private int code;
    private T result;
    private Throwable exception;

    InvocationFuture(Handler main) {
        this.main = main;
    }

    public synchronized void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        if (done) deliver();
    }

    synchronized void finish(int code, T result, Throwable exception) {
        this.done = true;
        this.code = code;
        this.result = result;
        this.exception = exception;
        if (callback != null) deliver();
    }

    private void deliver() {
        final RequestCallback<T> cb = callback;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (exception != null) {
                    cb.onException(exception);
                } else if (code == 200) {
                    cb.onSuccess(result);
                } else {
                    cb.onFailed(code);
                }
            }
        });
    }
}
