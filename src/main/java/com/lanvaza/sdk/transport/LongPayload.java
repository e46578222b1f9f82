package com.lanvaza.sdk.transport;

import org.json.JSONObject;

/**
 * One reply of the upload server: a JSON line {"result":n,"value":v}; result 1 is success, and the
 * value is the bytes already held (a long) or the stored file's nsid (a string).
 */
public class LongPayload {
	private final JSONObject reply;

	LongPayload(JSONObject reply) {
		this.reply = reply;
	}

	public boolean isSuccess() {
		// A missing or non-numeric result reads as 0, which counts as failure.
		return reply.optInt("result") == 1;
	}

	/** The whole reply; its text is what an ApiException(-994) reads the result from. */
	public Object getValue() {
		return reply;
	}

	public long getLongValue() {
		// 0 when value is missing or not a number.
		return reply.optLong("value");
	}

	public String getStringValue() {
		return reply.optString("value");
	}
}
