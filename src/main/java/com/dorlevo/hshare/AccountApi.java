/*
 * Binds and unbinds the account's mobile number through JSON requests to HttpHelper, then mirrors
 * the result in UserSession, which getMobile and hasMobile read back. The session changes only
 * after requestJson returns, so a thrown exception leaves the stored mobile as it was.
 */
package com.dorlevo.hshare;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.HttpHelper;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.util.StringUtils;

public class AccountApi {

	protected static JSONObject requestJson(String action, String request) throws ApiException, JSONException, IOException {
		return HttpHelper.requestJson(action, request);
	}

	/**
	 * 检测登录是否有效
	 */
	public static boolean loginByMobile() {
		// At most three attempts; the first whose fetched mobile is non-empty and passes
		// checkUnicomMobile returns true, otherwise false.
		for (int i = 0; i < 3; i++) {
			String mobile = UserApi.fetchMobile();
			if (!StringUtils.isEmpty(mobile) && UserSession.checkUnicomMobile(mobile)) {
				return true;
			}
		}
		return false;
	}

	public static void unbindMobile() throws ApiException, JSONException , IOException {
		String action = "m=users&a=unbindmobile";
		JSONObject request = new JSONObject();

		// The body sent is an empty JSON object, "{}".
		requestJson(action, request.toString());

		UserSession.setMobile("");
	}

	public static void bindMobile(String phone, String vcode) throws ApiException, JSONException , IOException {
		String action = "m=users&a=bindmobile";
		JSONObject request = new JSONObject();
		request.accumulate("mobile", phone);
		request.accumulate("captcha", vcode);
		request.accumulate("checkcaptcha", 1);

		requestJson(action, request.toString());
		UserSession.setMobile(phone);
	}

	public static String getMobile() {
		return UserSession.getMobile();
	}

	public static boolean hasMobile() {
		return !StringUtils.isEmpty(UserSession.getMobile());
	}

}
