/*
 * Models a favorite record that points at a target. It is built from server JSON, and the info and
 * user objects are attached later through setters. isDeleted combines the target type with which
 * of these are set.
 */
package com.lanvaza.sdk.disk;

import com.lanvaza.sdk.util.StringUtils;

import org.json.JSONObject;

public class Favorite extends Target {
	private String id;
	private String uid;
	private Info info;
	private FileItem user;
	private boolean checked;

	public Favorite(String id, String targetId, String targetType, String uid) {
		super(targetId, targetType);
		this.id = id;
		this.uid = uid;
		this.checked = false;
	}

	public static Favorite fromJson(JSONObject json) {
		Favorite fav = null;
		try {
			String targetId = json.optString("favid");
			// Falls back to nsid when favid is missing or empty.
			if (StringUtils.isEmpty(targetId)) {
				targetId = json.optString("nsid");
			}
			fav = new Favorite(json.optString("_id"), targetId,
					json.optString("idtype"), json.optString("uid"));
		} catch (Exception localException) {
		}
		return fav;
	}

	public String getId() {
		return this.id;
	}

	public void setInfo(Info info) {
		this.info = info;
	}

	public void setUser(FileItem user) {
		this.user = user;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public Info getInfo() {
		return this.info;
	}

	/**
	 * A favorite counts as deleted when a required user or info is missing; once both
	 * requirements are met, it follows checked.
	 */
	public boolean isDeleted() {
		// E.g. a resource-type favorite with no user counts as deleted whatever checked is, while
		// an info-type one with info set returns checked.
		return ((!isResourceType()) || (this.user != null))
				&& ((!isInfoType()) || (this.info != null)) ? this.checked : true;
	}
}
