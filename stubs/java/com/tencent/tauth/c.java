// Stand-in for the QQ open SDK's result listener (IUiListener, obfuscated com.tencent.tauth.c).
package com.tencent.tauth;

import org.json.JSONObject;

public interface c {
	void onComplete(JSONObject values);

	void onCancel();

	void onError(f error);
}
