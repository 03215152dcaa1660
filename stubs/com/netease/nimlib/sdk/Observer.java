/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): an event observer.
 */
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
