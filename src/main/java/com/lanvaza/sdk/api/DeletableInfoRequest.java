/*
 * Deletes posts on the server and then drops them from the paged list. Because remove is routed
 * here, any generic removal also deletes the post remotely.
 */
package com.lanvaza.sdk.api;

import com.lanvaza.sdk.HttpHelper;
import com.lanvaza.sdk.disk.Info;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class DeletableInfoRequest extends PagedRequest {
	/**
	 * 删除指定的贴子
	 * 
	 * @param info
	 *            贴子
	 * @return 是否删除成功
	 */
	public boolean deleteInfo(Info info){
		boolean result = true;
		JSONObject params = new JSONObject();
		try {
			params.accumulate("infoid", info.getId());
			// Goes straight through HttpHelper rather than request(), so the list's cache policy
			// is not applied to the delete.
			HttpHelper.requestJson("m=infos&a=deleteinfo", params.toString());
			result = super.removeItem(info);
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean remove(Serializable item) {
		return deleteInfo((Info) item);
	}

}
