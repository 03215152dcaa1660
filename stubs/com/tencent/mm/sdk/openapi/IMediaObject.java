// Stand-in for the WeChat SDK (not served by any registry here): the content of a shared message.
// Plain stand-in for share.
package com.tencent.mm.sdk.openapi;

public interface IMediaObject {
}
