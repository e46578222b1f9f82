/*
 * Searches posts by category, keyword, event, order, uid and filter type, and can optionally ask
 * for attached entries. parseArray stores the page's user, comment and optional nslist maps before
 * returning infolist. parseSearchInfo then joins each post row with those maps, and server-side
 * deletion is inherited from DeletableInfoRequest.
 */
package com.lanvaza.sdk.api;

import java.io.IOException;

import com.lanvaza.sdk.CacheOption;
import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.disk.Info;
import com.lanvaza.sdk.util.StringUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索帖子
 * 
 */
public class SearchInfoRequest extends DeletableInfoRequest {

	private String cateId;
	private String order;
	private String keyword;
	private String eventId;
	private String uid;
	// for dynamic gen only
	protected transient JSONObject userInfoList;
	protected transient JSONObject commentList;
	protected transient JSONObject nsList;
	private boolean withNs;
	/**
	 * The filter type defaults to 0, so ft=0 is sent unless setFilterType(-1) is called.
	 */
	private int filterType;

	public SearchInfoRequest(String cateId) {
		this(cateId, false);
	}

	/**
	 * 创建对象
	 * 
	 * @param cateId
	 *            分类ID, 为空则表示不指定分类
	 * @param withNs
	 *            是否获取钮豆
	 */
	public SearchInfoRequest(String cateId, boolean withNs) {
		this.cateId = cateId;
		this.keyword = null;// 表示普通搜索
		this.withNs = withNs;
	}

	/**
	 * 设置搜索关键字
	 * 
	 * @param keyword
	 *            关键字
	 * @return this
	 */
	public SearchInfoRequest setKeyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	/**
	 * 设置事件id
	 * 
	 * @param eventId
	 *            事件id
	 * @return this
	 */
	public SearchInfoRequest setEventId(String eventId) {
		this.eventId = eventId;
		return this;
	}

	@Override
	protected JSONObject buildRequest(JSONObject params) throws ApiException,
			JSONException , IOException {
		if (!StringUtils.isEmpty(cateId))
			params.accumulate("cateid", cateId);

		if (!StringUtils.isEmpty(eventId))
			params.put("eventid", eventId);

		if (!StringUtils.isEmpty(order))
			params.put("order", order);

		if (!StringUtils.isEmpty(uid)) {
			// A value written as a JSON array, such as ["1","2"], is sent as an array of uids. Any
			// other value is sent as a single string.
			if (uid.startsWith("[") && uid.endsWith("]")) {
				params.put("uid", new JSONArray(uid));
			} else {
				params.put("uid", uid);
			}
		}

		// The policy is swapped out only for this request. Keyword searches skip the cache, and
		// later non-keyword loads use the saved policy again.
		CacheOption savedPolicy = getCachePolicy();
		if (!StringUtils.isEmpty(this.keyword)) {
			params.accumulate("key", keyword);
			setCachePolicy(null);// 有关键字时不缓存
		}
		// 是否获取钮豆
		if (withNs) {
			params.put("getns", 1);
		}

		// 过滤类型
		if (filterType != -1)
			params.put("ft", filterType);

		JSONObject result;
		try {
			result = request("m=common&a=qsearchinfo",
					params.toString());
		} finally {
			// Also put back when request throws.
			setCachePolicy(savedPolicy);
		}
		return result;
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
		if (withNs) {// 获取钮豆实体列表
			try {
				// getJSONObject throws when nslist is missing, which leaves nsList null for this
				// page.
				this.nsList = dataObj.getJSONObject("nslist");
			} catch (Exception e) {
				this.nsList = null;
			}
		}

		try {
			// A missing infolist yields null, which loadNextPage treats as no new data.
			return dataObj.getJSONArray("infolist");
		} catch (Exception e) {
			return null;
		}

	}

	public Info parseSearchInfo(JSONObject infoJson) {
		Info info = Info.fromJson(infoJson);
		try {
			// Any failure here is printed, and the post is still returned, possibly without its
			// user, comments or participants.
			info.updateUser(infoJson.optString("uid"), "", userInfoList);
			info.loadComments(infoJson, commentList, userInfoList);
			if (withNs) {// 解析钮豆
				info.loadParticipants(infoJson, nsList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return info;
	}

	@Override
	public Serializable parseItem(JSONObject json) {
		return parseSearchInfo(json);
	}

	/**
	 * 设置过滤类型
	 * 
	 * @param filterType
	 *            为-1时不传过滤类型
	 */
	public void setFilterType(int filterType) {
		this.filterType = filterType;
	}

	/**
	 * 获取排序类型
	 * 
	 */
	public String getOrder() {
		return order;
	}

	/**
	 * 获取过滤类型
	 * 
	 */
	public int getFilterType() {
		return filterType;
	}

	/**
	 * 设置排序类型
	 * 
	 * @param order
	 *            值为空,表示不指定排序
	 */
	public SearchInfoRequest setOrder(String order) {
		this.order = order;
		return this;
	}

	/**
	 * 设置UID
	 */
	public SearchInfoRequest setUid(String uid) {
		this.uid = uid;
		return this;
	}

}
