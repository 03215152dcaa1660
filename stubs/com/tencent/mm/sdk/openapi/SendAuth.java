// Stand-in for the WeChat SDK (not served by any registry here): the sign-in request and answer.
// Plain stand-in for sign-in; WXAPIFactory answers a Req with a Resp whose token is the auth code.
package com.tencent.mm.sdk.openapi;

public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        /** The auth code, exchanged for an access token at the sns/oauth2/access_token address. */
        public String token;
        public String state;
    }
}
