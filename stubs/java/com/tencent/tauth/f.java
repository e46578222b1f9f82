// Stand-in for the QQ open SDK's error (UiError, obfuscated com.tencent.tauth.f): a code and a detail.
package com.tencent.tauth;

public class f {
	public int a;
	public String c;

	public f(int code, String detail) {
		a = code;
		c = detail;
	}
}
