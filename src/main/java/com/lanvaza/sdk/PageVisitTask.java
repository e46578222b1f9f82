/*
 * Runnable that reports one page visit: it builds a JSON object with the module and any non-empty
 * action and extend values, then posts it to the stat endpoint through HttpHelper.requestJson. The
 * request runs synchronously on the thread that calls run, and any failure ends the task silently.
 */
package com.lanvaza.sdk;

import android.util.Log;

import com.lanvaza.sdk.util.StringUtils;

import org.json.JSONObject;

class PageVisitTask implements Runnable {
	private String module;

	private String action;

	private String extend;

	public PageVisitTask(String module, String action, String extend) {
		this.module = module;
		this.action = action;
		this.extend = extend;
	}

	@Override
	public void run() {
		JSONObject params = new JSONObject();
		try {
			params.put("module", this.module);
			// Empty values are left out of the object rather than sent as empty strings.
			if (!StringUtils.isEmpty(this.action)) {
				params.put("action", this.action);
			}
			if (!StringUtils.isEmpty(this.extend)) {
				params.put("extend", this.extend);
			}
			JSONObject result = HttpHelper.requestJson(
					"m=stat&a=setpagevisitlog", params.toString());
			Log.v(BackgroundTasks.class.getSimpleName(), "Params: " + params
					+ ", result: " + result);
		} catch (Exception e) {
			// API, network and JSON failures are all swallowed, so nothing is logged or rethrown.
			e.toString();
		}
	}

}
