/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.auth): login against the stand-in
 * server's accounts.
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    /** Checks the account and token with the server; answers the same LoginInfo on success. */
    InvocationFuture<LoginInfo> login(LoginInfo info);

    /** Forgets the login and leaves every chatroom entered. */
    void logout();
}
