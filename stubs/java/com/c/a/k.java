// Stand-in for the Sina Weibo SDK's token (Token, obfuscated com.c.a.k); expiry is kept as absolute milliseconds.
package com.c.a;

public class k extends com.oauth.token.AccessToken {
	public k(String token) {
		this.token = token;
	}

	public String a() {
		return getToken();
	}

	public long b() {
		return getExpiresTime();
	}

	/** Takes the lifetime in seconds as text. */
	public void a(String expiresIn) {
		expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
	}

	public void a(long expiresAt) {
		expiresTime = expiresAt;
	}
}
