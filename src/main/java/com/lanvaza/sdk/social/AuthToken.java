package com.lanvaza.sdk.social;

import org.json.JSONObject;

/**
 * One third-party channel's settings from the config (data.thirduser.&lt;channel&gt;): the app's
 * credentials and the share text and link prefixes. A missing channel gives empty values.
 */
public class AuthToken {
	private JSONObject json;

	public AuthToken(JSONObject json) {
		// A null config becomes an empty object, so every getter gives an empty string instead of
		// failing.
		this.json = json == null ? new JSONObject() : json;
	}

	public String getAppKey() {
		return json.optString("appkey");
	}

	public String getAppSecret() {
		return json.optString("appsecret");
	}

	public String getRedirectUrl() {
		return json.optString("redirecturl");
	}

	/** Text put before the share link. */
	public String getShareText() {
		return json.optString("sharetext");
	}

	/** Link prefix for a file's share code. */
	public String getFileUrl() {
		return json.optString("fileurl");
	}

	/** Link prefix for an info item's share code. */
	public String getInfoUrl() {
		return json.optString("infourl");
	}
}
