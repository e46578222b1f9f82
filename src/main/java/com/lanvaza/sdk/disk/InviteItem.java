package com.lanvaza.sdk.disk;

import org.json.JSONObject;

/**
 * A registered user whose phone number is in the uploaded address book; code is the feature code
 * (hash) of that number.
 */
public class InviteItem extends ApiObject {
	private String uid;
	private String name;
	private String avatarUrl;
	private String code;

	public InviteItem(String uid, String name, String avatarUrl, String code) {
		this.uid = uid;
		this.name = name;
		this.avatarUrl = avatarUrl;
		this.code = code;
	}

	public static InviteItem fromJson(JSONObject json) {
		// A missing key gives an empty string, so an item from fromJson holds no null fields.
		return new InviteItem(json.optString("uid"), json.optString("username"),
				json.optString("avatar"), json.optString("code"));
	}

	public String getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getCode() {
		return code;
	}
}
