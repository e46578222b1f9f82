// Stand-in for the WeChat SDK's event handler (IWXAPIEventHandler, obfuscated com.tencent.mm.sdk.openapi.f): told the result code of a request (0 = done).
package com.tencent.mm.sdk.openapi;

public interface f {
	void a(int errCode);
}
