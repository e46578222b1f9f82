// Stand-in for the Sina Weibo SDK's sign-in dialog error (DialogError, obfuscated com.c.a.b).
package com.c.a;

public class b extends Exception {
	public b(String message) {
		super(message);
	}
}
