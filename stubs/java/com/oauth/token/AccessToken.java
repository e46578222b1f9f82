// Stand-in for the OAuth access token type that the Sina Weibo SDK's token (com.c.a.k) extends.
package com.oauth.token;

public class AccessToken {
	protected String token;
	protected long expiresTime;

	public String getToken() {
		return token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}
}
