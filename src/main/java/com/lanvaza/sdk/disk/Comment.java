/*
 * Models one comment attached to a target item, built from a server JSON record plus a lookup
 * object of user records, and able to delete itself through the comments API. The target id and
 * type go to Target, and the author is found by the record's auid.
 */
package com.lanvaza.sdk.disk;

import java.io.IOException;

import com.lanvaza.sdk.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

public class Comment extends Target {
	private String id;
	private long time;
	private String content;
	private UserInfo author;
	private String runMode;
	private boolean read;

	public Comment(String id, long time, String content, UserInfo author, boolean read, String targetId, String targetType,
			String runMode) {
		super(targetId, targetType);
		this.id = id;
		// The server sends seconds; the value is kept in milliseconds, e.g. 1500 becomes 1500000.
		this.time = time * 1000l;
		this.content = content;
		this.author = author;
		this.read = read;
		this.runMode = runMode;
	}

	public static Comment fromJson(JSONObject json, JSONObject userInfoSet) {
		String auid = json.optString("auid");
		UserInfo author = UserInfo.fromJsonField(auid, userInfoSet);
		// read is true only when the field equals 1; a missing field gives 0 and so false.
		return new Comment(json.optString("_id"), json.optLong("ct"),
				json.optString("comment"), author, json.optInt("read") == 1,
				json.optString("sid"), json.optString("stype"),
				json.optString("runm"));
	}

	public String getId() {
		return id;
	}

	public UserInfo getAuthor() {
		return author;
	}

	public long getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public String getRunMode() {
		return runMode;
	}

	public boolean delete() throws ApiException, JSONException , IOException {
		JSONObject json = new JSONObject();
		json.put("cid", this.id);
		sendRequest("m=comments&a=delcomment", json.toString());
		return true;
	}
}
