/*
 * Models a posted info item: its title, texts, picture URLs, counters, file entries and comments,
 * all filled from server JSON. Objects come from fromJson, from createInfo after an addinfo
 * request, or from the constructor followed by refresh. refresh fetches getinfoinfo, applies it,
 * updates the user and reloads comments from the same response. loadParticipants and loadComments
 * resolve ids against lookup objects of user and comment records. like goes through
 * sendUncachedRequest and returns the credit earned.
 */
package com.lanvaza.sdk.disk;

import java.io.IOException;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.CacheOption;
import com.lanvaza.sdk.HttpHelper;
import com.lanvaza.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Info extends ApiObject {
	private String infoId;
	private int commentCount;
	private String title;
	private String content;
	private String bigPicUrl;
	private String middlePicUrl;
	private String smallPicUrl;
	private UserInfo user;
	private long startTime;
	private int forwardCount;
	private int likeCount;
	private int favoriteCount;
	private String brief;
	private boolean hasFile;
	private int fileType;
	private int viewCount;
	private int picWidth;
	private int picHeight;
	private int actionStatus;
	private long actionTime;
	private String actionDesc;
	private int shareCount;
	private List files;
	private List comments;

	public Info(String id) {
		this.infoId = id;
		this.comments = new ArrayList();
		this.files = new ArrayList();
		// Requests from this object may be served from a cache kept for 6000 seconds.
		setCacheParams(false, 6000L);
	}

	public static Info createInfo(String parentId, String eventId,
			String title, String brief, Collection participants, int fileType,
			ExpCredit ec) {
		Info info = null;
		JSONObject json = new JSONObject();
		try {
			json.accumulate("pid", parentId);
			json.accumulate("eventid", eventId);
			json.accumulate("title", title);
			json.accumulate("brief", brief);
			json.accumulate("nsids", new JSONArray(participants));
			json.accumulate("ft", Integer.valueOf(fileType));
			// Any exception from the request or the JSON is swallowed, so the method returns null,
			// or the parsed info if parsing got that far.
			JSONObject result = HttpHelper.requestJson("m=infos&a=addinfo",
					json.toString());
			result = result.optJSONObject("data");
			info = fromJson(result);
			// ec receives the addcredit and addexp values from the same data object.
			if (ec != null)
				ec.updateFromJson(result);
		} catch (Exception localException) {
		}
		return info;
	}

	public static Info createInfoForEvent(String eventId, String title,
			String brief, Collection participants, int fileType, ExpCredit ec) {
		return createInfo("", eventId, title, brief, participants, fileType, ec);
	}

	public static Info fromJson(JSONObject json) {
		Info info = null;
		try {
			// getString throws when _id is missing, so a record without an id yields null rather
			// than an empty Info.
			info = new Info(json.getString("_id"));
			info.applyJson(json);
		} catch (Exception localException) {
		}
		return info;
	}

	/**
	 * Returns an empty string when pic is missing or has no entry for the key.
	 */
	private String extractPicUrl(JSONObject json, String type) {
		String url = "";
		try {
			json = json.getJSONObject("pic");
			url = json.getString(type);
		} catch (Exception localException) {
		}
		return url;
	}

	public static JSONObject fetchInfoList(Set infoIds)
			throws ApiException, JSONException, IOException {
		JSONObject json = new JSONObject();
		json.put("infoids", new JSONArray(infoIds));
		json.put("getuserinfo", 1);
		json.put("getcomment", 1);
		// Forced-refresh option with a 600-second lifetime; only the data object is returned, and
		// JSONException is thrown when it is absent.
		json = HttpHelper.requestJsonWithOptions("m=infos&a=getinfolist",
				json.toString(), new CacheOption(true, 600L));
		return json.getJSONObject("data");
	}

	private void applyJson(JSONObject json) {
		this.title = json.optString("title");
		// Keys 1, 4 and 3 of the pic object supply the big, middle and small URLs.
		this.bigPicUrl = extractPicUrl(json, "1");
		this.middlePicUrl = extractPicUrl(json, "4");
		this.smallPicUrl = extractPicUrl(json, "3");
		this.brief = json.optString("brief");
		this.content = json.optString("content");
		this.startTime = (json.optLong("sst") * 1000l);
		this.commentCount = json.optInt("cts");
		this.forwardCount = json.optInt("fts");
		this.favoriteCount = json.optInt("dts");
		this.likeCount = json.optInt("pts");
		this.shareCount = json.optInt("tts");
		this.hasFile = (json.optInt("hasfile") == 1);
		this.fileType = json.optInt("ft");
		this.viewCount = json.optInt("vts");
		parsePicSize(json);
		this.actionStatus = json.optInt("as");
		this.actionTime = json.optLong("at");
		this.actionDesc = json.optString("asd");
	}

	private void parsePicSize(JSONObject json) {
		try {
			JSONObject pwh = json.optJSONObject("picwh");
			if (pwh != null) {
				// Both sizes are read with getInt, so a missing or non-numeric value is swallowed;
				// picWidth may already be stored when pich fails.
				this.picWidth = pwh.getInt("picw");
				this.picHeight = pwh.getInt("pich");
			}
		} catch (Exception localException) {
		}
	}

	public int getPicWidth() {
		return this.picWidth;
	}

	public void setForwardCount(int count) {
		this.forwardCount = count;
	}

	public void updateUser(String id, String oldName, JSONObject userJson) {
		if (StringUtils.isEmpty(id))
			return;
		// The user object is created once with the given id and name and then reused; later calls
		// only apply new JSON to it, so a different id does not replace it.
		if (this.user == null) {
			this.user = new UserInfo(id, oldName);
		}
		if (userJson != null)
			this.user.applyJson(userJson.optJSONObject(id));
	}

	public void loadParticipants(JSONObject json, JSONObject userJson) {
		if ((json == null) || (userJson == null))
			return;
		try {
			JSONArray nsids = json.getJSONArray("nsids");
			for (int i = 0; i < nsids.length(); i++) {
				// Each nsid needs a record in userJson; a missing one throws, stops the loop and
				// keeps the entries added before it.
				JSONObject nsJson = userJson.getJSONObject(nsids.getString(i));
				FileItem nsInfo = new FileItem(nsids.getString(i));
				nsInfo.fillFromJson(nsJson);
				// Entries share this info's current user, which is null if updateUser has not run
				// yet.
				nsInfo.setUser(this.user);
				this.files.add(nsInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadComments(JSONObject json, JSONObject cList, JSONObject uList) {
		if (cList == null)
			return;
		try {
			// Each cmtids entry is an object whose $id names a key in cList; ids with no record
			// are skipped, and a missing cmtids array ends the method through the catch.
			JSONArray cmtids = json.optJSONArray("cmtids");
			for (int i = 0; i < cmtids.length(); i++) {
				json = cList.optJSONObject(cmtids.getJSONObject(i).optString(
						"$id"));
				if (json != null)
					this.comments.add(Comment.fromJson(json, uList));
			}
		} catch (Exception localException) {
		}
	}

	public int getPicHeight() {
		return this.picHeight;
	}

	public void setViewCount(int count) {
		this.viewCount = count;
	}

	public boolean refresh() {
		boolean success = true;
		JSONObject json = new JSONObject();
		try {
			json.accumulate("infoid", this.infoId);
			json.put("getuserinfo", 1);
			json.put("getcomment", 0);
			JSONObject data = sendRequest("m=infos&a=getinfoinfo",
					json.toString());
			data = data.optJSONObject("data");
			json = data.optJSONObject("infoinfo");
			// A missing data or infoinfo object makes this call throw, which ends in success
			// false.
			applyJson(json);

			JSONObject uJson = data.optJSONObject("userinfolist");
			updateUser(json.optString("uid"), json.optString("username"), uJson);

			JSONObject cList = data.optJSONObject("commentlist");
			// Comments are cleared before reloading so repeated refreshes don't duplicate them;
			// participant files are not reloaded here.
			this.comments.clear();
			loadComments(json, cList, uJson);
		} catch (Exception e) {
			success = false;
		}
		return success;
	}

	public ExpCredit like() throws ApiException, JSONException , IOException {
		JSONObject json = new JSONObject();
		json.accumulate("infoid", this.infoId);
		JSONObject resp = sendUncachedRequest("m=infos&a=likeinfo",
				json.toString());
		// The data field holds the new like count; the credit fields are read from the top level
		// of the same response.
		this.likeCount = resp.optInt("data");
		return ExpCredit.fromJson(resp);
	}

	public String getId() {
		return this.infoId;
	}

	public String getTitle() {
		return this.title;
	}

	public String getBigPicUrl() {
		return this.bigPicUrl;
	}

	public String getMiddlePicUrl() {
		return this.middlePicUrl;
	}

	public String getSmallPicUrl() {
		return this.smallPicUrl;
	}

	public String getSummary() {
		// The summary prefers brief and the description prefers content; each falls back to the
		// other when empty.
		return StringUtils.isEmpty(this.brief) ? this.content : this.brief;
	}

	public String getDescription() {
		return StringUtils.isEmpty(this.content) ? this.brief : this.content;
	}

	public String getDateText() {
		return StringUtils.formatTime(this.startTime);
	}

	public long getStartTime() {
		return this.startTime;
	}

	public int getForwardCount() {
		return this.forwardCount;
	}

	public int getFavoriteCount() {
		return this.favoriteCount;
	}

	public int getLikeCount() {
		return this.likeCount;
	}

	public int getViewCount() {
		return this.viewCount;
	}

	public UserInfo getUser() {
		return this.user;
	}

	public boolean hasFile() {
		return this.hasFile;
	}

	public int getFileType() {
		// fileType is reported only when hasFile is set, otherwise 0.
		return this.hasFile ? this.fileType : 0;
	}

	public List getFiles() {
		return this.files;
	}
}
