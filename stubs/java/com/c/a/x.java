// Stand-in for the Sina Weibo SDK's API error (WeiboException, obfuscated com.c.a.x).
package com.c.a;

public class x extends Exception {
	public x(String message) {
		super(message);
	}
}
