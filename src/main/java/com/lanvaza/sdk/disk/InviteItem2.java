package com.lanvaza.sdk.disk;

import com.lanvaza.sdk.util.StringUtils;

import org.json.JSONObject;

/**
 * A friend on a third-party network (Sina, Tencent) to mention or invite.
 */
public class InviteItem2 extends ApiObject {
	private String uid;
	private String nick;
	private String name;
	private String avatarUrl;

	public InviteItem2(String uid, String nick, String name, String avatarUrl) {
		this.uid = uid;
		this.nick = nick;
		this.name = name;
		this.avatarUrl = avatarUrl;
	}

	public static InviteItem2 fromJson(JSONObject json) {
		// The friend's id comes from the key "id", not "uid".
		return new InviteItem2(json.optString("id"), json.optString("nick"), json.optString("name"),
				json.optString("avatar"));
	}

	public String getUid() {
		return uid;
	}

	/** The account name used to mention the friend, or the nickname when there is none. */
	public String getName() {
		// An empty name, as fromJson gives for a missing key, falls back to nick.
		return StringUtils.isEmpty(name) ? nick : name;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}
}
