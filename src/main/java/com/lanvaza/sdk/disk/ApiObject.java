package com.lanvaza.sdk.disk;

import java.io.IOException;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.CacheOption;
import com.lanvaza.sdk.HttpHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses reach the server through these helpers; the cache option set by setCacheParams
 * applies to sendRequest only.
 */
public abstract class ApiObject implements Serializable {
	private CacheOption session;

	/**
	 * session stays null until setCacheParams is called.
	 */
	protected JSONObject sendRequest(String args, String data)
			throws ApiException, JSONException, IOException {
		return HttpHelper.requestJsonWithOptions(args, data, this.session);
	}

	public void setCacheParams(boolean fromCache, long expires) {
		this.session = new CacheOption(fromCache, expires);
	}

	/**
	 * Always passes no cache option, regardless of setCacheParams.
	 */
	protected JSONObject sendRequestWithoutSession(String cmd, String data)
			throws ApiException, JSONException, IOException {
		return HttpHelper.requestJsonWithOptions(cmd, data, null);
	}
}
