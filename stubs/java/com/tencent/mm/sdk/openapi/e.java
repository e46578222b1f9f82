// Stand-in for the WeChat SDK's API (IWXAPI, obfuscated com.tencent.mm.sdk.openapi.e).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface e {
	boolean a(Intent intent, f handler);

	boolean a(String appId);

	boolean a(j request);

	boolean a();
}
