package com.dorlevo.hshare.market;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An app of the market: one record of the app category's info list, with the app's own fields.
 */
public class ApkInfo implements Serializable {
	private String title;
	private String brief;
	private String content;
	private String iconUrl;
	private String downloadUrl;
	private String version;
	private String platform;
	private String size;
	private int score;
	private List<String> imageUrls = new ArrayList<String>();

	/**
	 * Missing keys give empty strings, a zero score and no screenshots.
	 */
	public static ApkInfo fromJson(JSONObject json) {
		ApkInfo apk = new ApkInfo();
		apk.title = json.optString("title");
		apk.brief = json.optString("brief");
		apk.content = json.optString("content");
		JSONObject pic = json.optJSONObject("pic");
		apk.iconUrl = pic == null ? "" : pic.optString("3");
		apk.downloadUrl = json.optString("downurl");
		apk.version = json.optString("version");
		apk.platform = json.optString("platform");
		apk.size = json.optString("size");
		apk.score = json.optInt("score");
		JSONArray images = json.optJSONArray("images");
		for (int i = 0; images != null && i < images.length(); i++) {
			apk.imageUrls.add(images.optString(i));
		}
		return apk;
	}

	public String getTitle() {
		return title;
	}

	public String getBrief() {
		return brief;
	}

	public String getContent() {
		return content;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getVersion() {
		return version;
	}

	public String getPlatform() {
		return platform;
	}

	public String getSize() {
		return size;
	}

	/**
	 * From 0 to 5.
	 */
	public int getScore() {
		return score;
	}

	public List<String> getImageUrls() {
		return imageUrls;
	}
}
