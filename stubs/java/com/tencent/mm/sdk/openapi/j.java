// Stand-in for the WeChat SDK's send request (SendMessageToWX.Req, obfuscated com.tencent.mm.sdk.openapi.j): transaction, message and scene (0 chat, 1 timeline).
package com.tencent.mm.sdk.openapi;

public class j {
	public String a;
	public WXMediaMessage b;
	public int c_3;
}
