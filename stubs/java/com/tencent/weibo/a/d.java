// Stand-in for the Tencent Weibo SDK's user API (UserAPI, obfuscated com.tencent.weibo.a.d), sent to the in-memory Tencent Weibo.
package com.tencent.weibo.a;

import org.apache.http.message.BasicNameValuePair;

public class d {
	/**
	 * Version ignored here; the SDK picks its OAuth by it.
	 */
	public d(String oauthVersion) {
	}

	public String a(com.tencent.weibo.f.a oauth, String format) throws Exception {
		com.tencent.weibo.g.a params = new com.tencent.weibo.g.a();
		params.a(new BasicNameValuePair("format", format));
		return new com.tencent.weibo.f.c().a("/api/user/info", params, oauth);
	}
}
