// Stand-in for the Sina Weibo SDK's OAuth2 access token (obfuscated com.c.a.a).
package com.c.a;

public class a extends k {
	public a(String token, String secret) {
		super(token);
	}
}
