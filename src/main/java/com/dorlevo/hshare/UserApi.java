package com.dorlevo.hshare;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.HttpHelper;

/**
 * 本机号码获取、验证码发送接口
 */
public class UserApi {

	/**
	 * 获取本机号码（由运营商网络识别），失败返回 null
	 */
	public static String fetchMobile() {
		try {
			return HttpHelper.requestJson("m=users&a=getmobile", "").optString("data");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 发送短信验证码
	 */
	public static String sendSmsCaptcha(String phone, String type) throws ApiException, JSONException, IOException {
		return sendCaptcha("m=users&a=sendsmscaptcha", "mobile", phone, type);
	}

	/**
	 * 发送邮件验证码
	 */
	public static String sendEmailCaptcha(String email, String type) throws ApiException, JSONException, IOException {
		return sendCaptcha("m=users&a=sendemailcaptcha", "email", email, type);
	}

	private static String sendCaptcha(String action, String key, String account, String type) throws ApiException,
			JSONException, IOException {
		JSONObject request = new JSONObject();
		request.accumulate(key, account);
		request.accumulate("type", type);
		return HttpHelper.requestJson(action, request.toString()).optString("data");
	}
}
