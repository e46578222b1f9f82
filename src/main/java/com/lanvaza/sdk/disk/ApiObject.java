/*
 * Base for the SDK's serializable model objects: it keeps one cache option per object and sends
 * JSON requests through HttpHelper with it. Event and Info set that option in their constructors,
 * and sendUncachedRequest passes no option for calls that must bypass it.
 */
package com.lanvaza.sdk.disk;

import java.io.IOException;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.CacheOption;
import com.lanvaza.sdk.HttpHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiObject implements Serializable {
	private CacheOption cacheOption;

	/**
	 * cacheOption stays null until setCacheParams is called.
	 */
	protected JSONObject sendRequest(String args, String data)
			throws ApiException, JSONException, IOException {
		return HttpHelper.requestJsonWithOptions(args, data, this.cacheOption);
	}

	/**
	 * Replaces any earlier option; every later sendRequest from this object uses the new one.
	 */
	public void setCacheParams(boolean forceRefresh, long cacheSeconds) {
		this.cacheOption = new CacheOption(forceRefresh, cacheSeconds);
	}

	protected JSONObject sendUncachedRequest(String cmd, String data)
			throws ApiException, JSONException, IOException {
		return HttpHelper.requestJsonWithOptions(cmd, data, null);
	}
}
