/*
 * Base for user lists that replace a parsed row with the logged-in account's session object when
 * the uid matches, so the list holds that same instance.
 */
package com.lanvaza.sdk.api;

import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.disk.UserInfo;

import org.json.JSONObject;

abstract public class SessionUserRequest extends PagedRequest {

	/**
	 * 如果是当前账号，则返回当前账号
	 */
	public UserInfo parseCurrentUser(JSONObject obj) {
		UserInfo user = UserInfo.fromJson(obj);
		if (user != null && UserSession.isLoggedIn() && user.getUid().equals(UserSession.getCurrentUser().getUid()))
			return UserSession.getCurrentUser();
		else
			return user;
	}

}
