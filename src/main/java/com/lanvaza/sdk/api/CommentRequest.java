package com.lanvaza.sdk.api;

import java.io.IOException;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.HttpHelper;
import com.lanvaza.sdk.disk.Comment;
import com.lanvaza.sdk.disk.ExpCredit;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表：一个目标（帖子）下的评论，以及发表评论和回复
 */
public class CommentRequest extends PagedRequest {
	private String targetId;
	private String targetType;
	// for dynamic gen only
	private transient JSONObject userInfoList;

	private CommentRequest(String targetId, String targetType) {
		this.targetId = targetId;
		this.targetType = targetType;
	}

	public static CommentRequest forInfo(String infoId) {
		return new CommentRequest(infoId, "info");
	}

	@Override
	protected JSONObject buildRequest(JSONObject params) throws ApiException,
			JSONException, IOException {
		params.put("sid", targetId);
		params.put("stype", targetType);
		return request("m=comments&a=getcommentlist", params.toString());
	}

	@Override
	protected JSONArray parseArray(JSONObject json) {
		JSONObject dataObj = json.optJSONObject("data");
		if (dataObj == null)
			return null;
		// Kept for the parseItem calls that follow in flushPage.
		this.userInfoList = dataObj.optJSONObject("userinfolist");
		return dataObj.optJSONArray("commentlist");
	}

	@Override
	public Serializable parseItem(JSONObject json) {
		return Comment.fromJson(json, userInfoList);
	}

	public ExpCredit addComment(String content) throws ApiException,
			JSONException, IOException {
		return addReply(content, null);
	}

	/** 回复评论：commentId 为被回复的评论，为 null 时是对目标的评论 */
	public ExpCredit addReply(String content, String commentId)
			throws ApiException, JSONException, IOException {
		JSONObject params = new JSONObject();
		params.put("sid", targetId);
		params.put("stype", targetType);
		params.put("comment", content);
		if (commentId != null)
			params.put("cid", commentId);
		// Credit and experience come in the top-level reply, as for a like.
		return ExpCredit.fromJson(HttpHelper.requestJson("m=comments&a=addcomment",
				params.toString()));
	}

	/** Deletes the comment on the server, then from the list. */
	@Override
	public boolean remove(Serializable item) {
		try {
			return ((Comment) item).delete() && removeItem(item);
		} catch (Exception e) {
			return false;
		}
	}
}
