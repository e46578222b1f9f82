/*
 * Models a server notification about a target file, with a type string, a creation time in
 * milliseconds, read and deleted flags, and a user attached later through setUser. It counts as
 * read when already read or when unavailable, meaning it has no user or is deleted. markRead
 * reports completion to the messages API once.
 */
package com.lanvaza.sdk.disk;

import org.json.JSONObject;

public class Notification extends Target implements Readable {
	private String id;
	private String type;
	private long createTime;
	private String title;
	private boolean read;
	private boolean deleted;
	private UserInfo user;
	private String thumbUrl;
	private String content;

	public Notification(String id, String type, long createTime, String title,
			String content, boolean read, String fileId, String fileType,
			String thumbUrl, boolean deleted) {
		super(fileId, fileType);
		this.id = id;
		this.type = type;
		this.createTime = (createTime * 1000l);
		this.title = title;
		this.content = content;
		this.read = read;
		this.thumbUrl = thumbUrl;
		this.deleted = deleted;
	}

	public static Notification fromJson(JSONObject json) {
		Notification note = null;
		try {
			// read and deleted are true only for the value 1; nsid and idtype become the target id
			// and type.
			note = new Notification(json.optString("_id"),
					json.optString("type"), json.optLong("ct"),
					json.optString("title"), json.optString("content"),
					json.optInt("read") == 1, json.optString("nsid"),
					json.optString("idtype"), json.optString("thumburl"),
					json.optInt("deleted") == 1);
		} catch (Exception localException) {
		}
		return note;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public long getCreateTime() {
		return this.createTime;
	}

	public String getTitle() {
		return this.title;
	}

	@Override
	public boolean isRead() {
		// Unavailable notifications count as read even when the server flag is false, e.g. one
		// whose user was never set.
		return (isUnavailable()) || (this.read);
	}

	public boolean isNote() {
		return "note".equalsIgnoreCase(this.type);
	}

	public boolean isLikens() {
		return "likens".equalsIgnoreCase(this.type);
	}

	public boolean isFavorite() {
		return "favorite".equalsIgnoreCase(this.type);
	}

	public boolean isComment() {
		return "comment".equalsIgnoreCase(this.type);
	}

	public boolean isVote() {
		return "vote".equalsIgnoreCase(this.type);
	}

	public boolean isUnavailable() {
		return (this.user == null) || (this.deleted);
	}

	@Override
	public boolean markRead() {
		boolean success = false;
		// An item already read returns false without a request; the flag flips only after the
		// request returns without an exception.
		if (!this.read) {
			JSONObject json = new JSONObject();
			try {
				json.accumulate("feedid", this.id);
				sendRequest("m=messages&a=completereadfeeds",
						json.toString());
				this.read = true;
				success = true;
			} catch (Exception localException) {
			}
		}
		return success;
	}
}
