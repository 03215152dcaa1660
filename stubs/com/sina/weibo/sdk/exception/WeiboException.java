// Stand-in for the Weibo SDK (not served by any registry here): an error handed to
// WeiboAuthListener.onWeiboException. Plain stand-in; the stand-in itself never reports one.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
