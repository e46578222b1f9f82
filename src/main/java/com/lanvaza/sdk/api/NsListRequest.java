/*
 * Shared base for lists of file entries. parseArray caches the page's user and comment maps before
 * returning nslist, and parseNs builds each FileItem and joins it with those maps. Removing an
 * item deletes it on the server first.
 */
package com.lanvaza.sdk.api;

import com.lanvaza.sdk.disk.FileItem;
import com.lanvaza.sdk.util.StringUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class NsListRequest extends PagedRequest {
	protected transient JSONObject userInfoList;
	protected transient JSONObject commentList;

	public boolean deleteNsItem(FileItem ns){
		boolean result = true;
		JSONObject params = new JSONObject();
		try {
			params.accumulate("nsids", ns.getNsid());
			// The local list changes only after the server call returns. On any exception the item
			// stays in the list and false is returned.
			request("m=disk&a=deletefile", params.toString());
			result= super.removeItem(ns);
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean remove(Serializable item) {
		return deleteNsItem((FileItem)item);
	}

	public FileItem parseNs(JSONObject json) {
		String id = json.optString("_id");
		// flushPage drops a null return, so rows without an id never reach the list.
		if (StringUtils.isEmpty(id))
			return null;
		FileItem item = new FileItem(id);
		item.fillFromJson(json);
		try {
			item.loadUser(json.optString("uid"), "", this.userInfoList);
			item.loadComments(json, this.commentList, this.userInfoList);
		} catch (Exception e) {
		}
		return item;
	}

	@Override
	protected JSONArray parseArray(JSONObject json) {
		JSONObject dataObj = json.optJSONObject("data");
		try {
			this.userInfoList = dataObj.optJSONObject("userinfolist");
		} catch (Exception e) {
			this.userInfoList = null;
		}
		try {
			this.commentList = dataObj.optJSONObject("commentlist");
		} catch (Exception e) {
			this.commentList = null;
		}
		try {
			return dataObj.getJSONArray("nslist");
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public Serializable parseItem(JSONObject json) {
		return parseNs(json);
	}

}
