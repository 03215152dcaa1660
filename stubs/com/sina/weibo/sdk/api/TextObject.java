// Stand-in for the Weibo SDK (not served by any registry here): the text of a shared message.
// Plain stand-in for share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
