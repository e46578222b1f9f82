// Stand-in for the Tencent Weibo SDK's OAuth 2 state (OAuthV2, obfuscated com.tencent.weibo.f.a): the app's client id, secret and redirect uri, and the signed-in account's open id, token and lifetime.
package com.tencent.weibo.f;

import java.io.Serializable;

public class a implements Serializable {
	String clientId, clientSecret, redirectUri, openid, accessToken, expiresIn;

	public String a() {
		return openid;
	}

	public void b(String openid) {
		this.openid = openid;
	}

	public String d() {
		return accessToken;
	}

	public void i(String accessToken) {
		this.accessToken = accessToken;
	}

	/** Remaining lifetime in seconds, as text. */
	public String e() {
		return expiresIn;
	}

	public void j(String expiresIn) {
		this.expiresIn = expiresIn;
	}

	public void f(String clientId) {
		this.clientId = clientId;
	}

	public void g(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public void e(String redirectUri) {
		this.redirectUri = redirectUri;
	}

	/** Signs the named account in for this app: its open id and token are made from the name and client id. */
	public boolean signIn(String name) {
		if (clientId == null || clientId.length() == 0 || name.length() == 0)
			return false;
		openid = Integer.toHexString(name.hashCode());
		accessToken = openid + "." + Integer.toHexString((clientId + name).hashCode());
		expiresIn = "604800";
		c.accounts.put(openid, name);
		c.tokens.put(accessToken, openid);
		return true;
	}
}
