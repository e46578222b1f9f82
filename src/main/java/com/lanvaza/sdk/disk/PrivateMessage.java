/*
 * Models a private message between two users and wraps the messages API for sending, marking read
 * and parsing server records. markRead calls markAsRead with read type 1 and leaves read false
 * when that returns null. The acme field splits into a kind, checked by isLink and isInfo, and an
 * extra value.
 */
package com.lanvaza.sdk.disk;

import com.lanvaza.sdk.HttpHelper;
import com.lanvaza.sdk.util.StringUtils;

import org.json.JSONObject;

public class PrivateMessage extends ApiObject implements Readable {
	private int type;
	private String toUserId;
	private String toUserName;
	private String senderId;
	private String senderName;
	private String content;
	private boolean read;
	private int readType;
	private long time;
	private String id;
	private String kind;
	private String extra;

	public PrivateMessage(String id, int type, String content,
			String toUserId, String toUserName, String senderId,
			String senderName, boolean read, int readType, long time) {
		this.id = id;
		this.type = type;
		this.content = content;
		this.toUserId = toUserId;
		this.toUserName = toUserName;
		this.senderId = senderId;
		this.senderName = senderName;
		this.read = read;
		this.readType = readType;
		this.time = time;
	}

	/**
	 * Returns the message parsed from the response data, or null when the request, the data object
	 * or the parsing fails.
	 */
	public static PrivateMessage markAsRead(String id, int type) {
		JSONObject json = new JSONObject();
		JSONObject result = null;
		try {
			json.accumulate("pmid", id);
			json.accumulate("readtype", Integer.valueOf(type));
			result = HttpHelper.requestJson(
					"m=messages&a=completeread", json.toString());
			result = result.getJSONObject("data");
			return fromJson(result);
		} catch (Exception localException) {
		}
		return null;
	}

	public static PrivateMessage fromJson(JSONObject json) {
		PrivateMessage msg = null;
		try {
			// getString makes _id required, so a record without it yields null.
			msg = new PrivateMessage(json.getString("_id"),
					json.optInt("type"), json.optString("msg"),
					json.optString("tuid"), json.optString("tunm"),
					json.optString("suid"), json.optString("sunm"),
					json.optInt("read") == 1, json.optInt("readtype"),
					json.optLong("ct") * 1000l);
			// "acme" holds kind and extra separated by "|"; a value without "|" leaves extra null.
			String acme = json.optString("acme");
			if (!StringUtils.isEmpty(acme)) {
				// Only the first two pieces are kept, e.g. link|abc|x gives kind link and extra
				// abc.
				String[] parts = acme.split("\\|");
				msg.kind = parts[0];
				msg.extra = parts.length > 1 ? parts[1] : null;
			}
		} catch (Exception localException) {
			msg = null;
		}
		return msg;
	}

	/**
	 * Returns null on success and the caught exception on failure instead of throwing; msgId is
	 * sent only when non-empty.
	 */
	public static Exception sendMessage(String body, String toUserId,
			String msgId) {
		JSONObject json = new JSONObject();
		try {
			json.accumulate("msg", body);
			json.accumulate("touid", toUserId);
			if (!StringUtils.isEmpty(msgId))
				json.accumulate("msgid", msgId);
			HttpHelper.requestJson("m=messages&a=sendmsg",
					json.toString());
		} catch (Exception e) {
			return e;
		}
		return null;
	}

	public boolean isTextMessage() {
		return this.type == 1;
	}

	public String getContent() {
		return this.content;
	}

	public String getSenderId() {
		return this.senderId;
	}

	@Override
	public boolean isRead() {
		return this.read;
	}

	public long getTime() {
		return this.time;
	}

	public boolean isLink() {
		// kind is compared ignoring case, so LINK also counts.
		return (!StringUtils.isEmpty(this.kind))
				&& (this.kind.equalsIgnoreCase("link"));
	}

	public boolean isInfo() {
		return (!StringUtils.isEmpty(this.kind))
				&& (this.kind.equalsIgnoreCase("info"));
	}

	public String getExtra() {
		return this.extra;
	}

	@Override
	public boolean markRead() {
		boolean success = false;
		if (!this.read) {
			// A failed call leaves read false, so a later markRead sends the request again.
			this.read = (markAsRead(this.id, 1) != null);
			success = this.read;
		}
		return success;
	}
}
