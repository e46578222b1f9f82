// Stand-in for the Tencent Weibo SDK's post API (TAPI, obfuscated com.tencent.weibo.a.c), sent to the in-memory Tencent Weibo.
package com.tencent.weibo.a;

import org.apache.http.message.BasicNameValuePair;

public class c {
	/**
	 * Version ignored: always OAuth 2 here; the SDK picks its OAuth by it.
	 */
	public c(String oauthVersion) {
	}

	public String a(com.tencent.weibo.f.a oauth, String format, String content, String clientip) throws Exception {
		return a(oauth, format, content, clientip, null);
	}

	/** Posts the text with a picture: a local file, or a link when it starts with http. */
	public String a(com.tencent.weibo.f.a oauth, String format, String content, String clientip, String pic) throws Exception {
		com.tencent.weibo.g.a params = new com.tencent.weibo.g.a();
		params.a(new BasicNameValuePair("format", format));
		params.a(new BasicNameValuePair("content", content));
		params.a(new BasicNameValuePair("clientip", clientip));
		String path = "t/add";
		if (pic != null) {
			path = pic.startsWith("http") ? "t/add_pic_url" : "t/add_pic";
			params.a(new BasicNameValuePair(pic.startsWith("http") ? "pic_url" : "pic", pic));
		}
		return new com.tencent.weibo.f.c().a("/api/" + path, params, oauth);
	}

	public void a() {
	}
}
