package com.lanvaza.sdk.disk;

import org.json.JSONObject;

/**
 * One entry of the category tree from app/gettopcategory: a banner, an entertainment block or a
 * popup picture. A type of 9 opens the url as a web page, 11 lists the infos of the category.
 */
public class PictureInfo extends ApiObject {
	/** Levels of the category tree asked for: the category and its children. */
	public static final int TOP_ITER_ID = 2;

	private String id;
	/**
	 * 9 opens url as a web page, 11 lists the category's infos; a missing key reads as 0.
	 */
	private int type;
	private String parentId;
	private String name;
	private String code;
	private String url;
	/** 2: fixed on the home list; 1: on it by default; 0: only when the user adds it. */
	private int homeLevel;
	private String imageUrl;
	private String wideImageUrl;
	private String showType;
	private long updateTime;
	private String title;

	public PictureInfo(String id, int type, String parentId, String name, String code, String url,
			int homeLevel, String imageUrl, String wideImageUrl, String showType, long updateTime,
			String title) {
		this.id = id;
		this.type = type;
		this.parentId = parentId;
		this.name = name;
		this.code = code;
		this.url = url;
		this.homeLevel = homeLevel;
		this.imageUrl = imageUrl;
		this.wideImageUrl = wideImageUrl;
		this.showType = showType;
		this.updateTime = updateTime;
		this.title = title;
	}

	public static PictureInfo fromJson(JSONObject json) {
		// Keys differ from the field names: pid, homelevel, pic, widepic, uptime. Missing numbers
		// read as 0, so a missing homelevel shows the entry only when the user adds it.
		return new PictureInfo(json.optString("id"), json.optInt("type"), json.optString("pid"),
				json.optString("name"), json.optString("code"), json.optString("url"),
				json.optInt("homelevel"), json.optString("pic"), json.optString("widepic"),
				json.optString("showtype"), json.optLong("uptime"), json.optString("title"));
	}

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getParentId() {
		return parentId;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Only level 2 is fixed on the home list.
	 */
	public boolean isFixed() {
		return homeLevel >= 2;
	}

	/**
	 * True for levels 1 and 2, so every fixed entry is also on the home list by default.
	 */
	public boolean isDefaultHome() {
		return homeLevel >= 1;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getWideImageUrl() {
		return wideImageUrl;
	}

	public String getShowType() {
		return showType;
	}

	public String getTitle() {
		return title;
	}
}
