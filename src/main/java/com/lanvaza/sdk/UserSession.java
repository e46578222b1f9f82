/*
 * Keeps the logged-in user's session in static fields and wraps the account requests made through
 * HttpHelper. Each successful login path (login, register, checkUnicomMobile, autoLogin) ends in
 * saveUserInfo. That method fills the fields, reloads the noted-uid set, loads any third-party
 * bindings not yet loaded, and writes the token and user type to SharedPreferences named by TAG.
 * loadPrefs must run first so autoLogin has a stored token to send, and logout writes an empty
 * token back. Methods that read currentUser need a completed login, since it is null before and
 * after.
 */
package com.lanvaza.sdk;

import java.io.IOException;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.lanvaza.sdk.disk.UserInfo;
import com.lanvaza.sdk.util.StringUtils;
import com.lanvaza.sdk.social.QqManager;
import com.lanvaza.sdk.social.SinaWeiboManager;
import com.lanvaza.sdk.social.TencentBinding;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前登录用户
 */
public class UserSession {

	public static final String TAG = UserSession.class.getName();

	/** 用户登录状态 */
	private static String token;

	/** 最后的登录方式参数 */
	private static String lastUserType;

	/** 用户登录Type */
	private static String userType;

	/** 生成默认密码 */
	private static String firstPassword;

	/** 网络硬盘容量 → 全部大小 */
	private static long diskSize;

	/** 网络硬盘容量 → 已用大小 */
	private static long diskUseSize;

	/** 当前登录用户 */
	private static UserInfo currentUser;

	/** 用户关注 Uid 列表 */
	private static Set noteUids = new HashSet();

	/** 手机号码 */
	private static String mobile;

	/** 登录签到自动增量 积分 */
	private static int addCredit;

	/** 登录签到自动增量 经验 */
	private static int addExp;

	/** 连续签到天数 */
	private static int cycleLoginDays;

	static {
		currentUser = null;
	};

	// ******************************************************************************************************

	public static UserInfo getCurrentUser() {
		return currentUser;
	}

	protected static JSONObject request(String options, String params) throws ApiException, JSONException, IOException {
		return HttpHelper.requestJson(options, params);
	}

	protected static JSONObject upload(String options, String fieldName, byte[] data) throws ApiException, JSONException, IOException {
		return HttpHelper.uploadJson(options, fieldName, data, null);
	}

	// ******************************************************************************************************

	public static void loadPrefs(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		token = prefs.getString("kValidate", "");
		// Defaults are an empty token and the account type; userType starts equal to the stored
		// type, and lastUserType changes only here and in saveSession.
		lastUserType = prefs.getString("kUserType", "account");
		userType = lastUserType;
	}

	public static void setUserType(String userType) {
		UserSession.userType = userType;
	}

	public static void resetPassword(String phoneNumber, String newPassword, String captcha) throws ApiException,
			JSONException , IOException {
		JSONObject param = new JSONObject();
		param.accumulate("account", phoneNumber);
		param.accumulate("password", newPassword);
		param.accumulate("captcha", captcha);
		request("m=users&a=modifypassword2", param.toString());
	}

	public static void register(String phoneNumber, String screenName, String password, int accountType,
			boolean checkCaptcha, String captcha) throws ApiException, JSONException, IOException {
		JSONObject param = new JSONObject();
		param.accumulate("account", phoneNumber);
		param.accumulate("accounttype", accountType);
		// 注册渠道值
		if (accountType == 1)
			param.accumulate("registermode", 5);
		else
			param.accumulate("registermode", 0);
		param.accumulate("username", screenName);
		param.accumulate("password", password);
		param.accumulate("checkcaptcha", checkCaptcha ? 1 : 0);
		// The captcha is sent only when checkCaptcha is set.
		if (checkCaptcha)
			param.accumulate("captcha", captcha);
		HttpHelper.requestJson("m=users&a=register", param.toString());
		// Logging in with the same credentials fills the session; if this throws, the registration
		// has already gone through but no session is set.
		login(phoneNumber, password);
	}

	public static void modifyProfile(String screenName, String intro, String interest, boolean female)
			throws ApiException, JSONException , IOException {
		JSONObject param = new JSONObject();
		// Each null argument falls back to the current value, so a caller can change one field;
		// this needs currentUser to be non-null.
		if (screenName == null)
			screenName = currentUser.getUsername();
		param.accumulate("username", screenName);
		if (intro == null)
			intro = currentUser.getMood();
		param.accumulate("mood", intro);
		if (interest == null)
			interest = currentUser.getInterest();
		param.accumulate("interest", interest);
		// Example: female true sends sex 2, false sends 1.
		int sex = female ? 2 : 1;
		param.accumulate("sex", sex);
		request("m=users&a=modifyusername", param.toString());
		// The local copy is updated only after the request returns without throwing.
		currentUser.setUsername(screenName);
		currentUser.setMood(intro);
		currentUser.setInterest(interest);
		currentUser.setSex(sex);
	}

	public static void saveUserInfo(JSONObject user) {
		token = user.optString("token");
		firstPassword = user.optString("firstpassword");
		diskSize = user.optLong("disksize");
		diskUseSize = user.optLong("diskusesize");
		// currentUser is built before loadNoteUids because that method writes the note count into
		// it; missing keys become empty strings or zero through the opt getters.
		currentUser = new UserInfo(user.optString("uid"), user.optString("username"));
		currentUser.applyJson(user);
		mobile = user.optString("mobile");
		loadNoteUids();
		// load the third-party binding states not yet loaded
		if (!SinaWeiboManager.getInstance().isLoaded()) {
			SinaWeiboManager.getInstance().loadBindingInfo();
		}
		if (!TencentBinding.getInstance().isLoaded()) {
			TencentBinding.getInstance().loadBindingInfo();
		}
		if (!QqManager.getInstance().isLoaded()) {
			QqManager.getInstance().loadBindingInfo();
		}
		// Token and userType are written here, so the reward counts read below are not persisted.
		saveSession(HttpHelper.getContext());
		addCredit = user.optInt("addcredit");
		addExp = user.optInt("addexp");
		cycleLoginDays = user.optInt("cyclelogindays");
	}

	public static boolean uploadAvatar(Bitmap bitmap) {
		boolean ok = false;
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
			byte[] srcData = os.toByteArray();
			JSONObject jo = upload("m=users&a=modifyavatar", "Filedata", srcData);
			jo = jo.getJSONObject("data");
			// A millisecond timestamp is appended as a query so the avatar URL differs after every
			// upload.
			currentUser.setAvatar(jo.getString("small_avatar") + "?t=" + new Date().getTime());
			currentUser.markNeedsRefresh();
			ok = true;
		} catch (Exception e) {
			ok = false;
		}
		return ok;
	}

	private static boolean setNote(String noteUids, boolean unnote) {
		boolean ok = true;
		JSONObject param = new JSONObject();
		try {
			param.accumulate("noteuid", noteUids);
			if (unnote)
				param.accumulate("flag", 1);// 取关
			else
				param.accumulate("flag", 0);// 关注
			request("m=users&a=note", param.toString());
			// The local set changes only after the request succeeds; empty pieces are skipped, so
			// "12,,34" adds or removes 12 and 34.
			String[] uids = noteUids.split(",");
			for (int i = 0; i < uids.length; i++) {
				if (StringUtils.isEmpty(uids[i]))
					continue;
				if (unnote) // 取关
					UserSession.noteUids.remove(uids[i]);
				else
					UserSession.noteUids.add(uids[i]);
			}
			currentUser.markNeedsRefresh();
		} catch (Exception e) {
			ok = false;
		}
		return ok;
	}

	private static void saveSession(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		// commit writes synchronously; lastUserType then follows the type just saved.
		prefs.edit().putString("kValidate", token).putString("kUserType", userType).commit();
		lastUserType = userType;
	}

	public static void setMobile(String mobile) {
		UserSession.mobile = mobile;
	}

	public static void login(String phoneNumber, String password) throws ApiException, JSONException , IOException {
		JSONObject param = new JSONObject();
		param.accumulate("account", phoneNumber);
		param.accumulate("password", password);
		JSONObject jo = request("m=users&a=login", param.toString()).getJSONObject("data");
		// The type is set before saveUserInfo so saveSession persists account as the login method.
		setUserType("account");
		saveUserInfo(jo);
	}

	public static boolean isLoggedIn() {
		// After loadPrefs alone the token may be set while currentUser is still null, so this
		// stays false until a login or autoLogin succeeds.
		return !StringUtils.isEmpty(token) && currentUser != null;
	}

	public static String getToken() {
		return token;
	}

	public static void changePassword(String oldPassword, String newPassword) throws ApiException, JSONException , IOException {
		JSONObject param = new JSONObject();
		param.accumulate("uid", currentUser.getUid());
		param.accumulate("oldpassword", oldPassword);
		param.accumulate("password", newPassword);
		request("m=users&a=modifypassword", param.toString());
		// firstPassword is cleared only after the request succeeds.
		firstPassword = null;
	}

	public static boolean checkUnicomMobile(String mobile) {
		boolean ok = true;
		try {
			JSONObject param = new JSONObject();
			param.accumulate("phone", mobile);
			param.accumulate("autologin", 1);
			JSONObject jo = request("m=users&a=checkunicommobile", param.toString()).getJSONObject("data");
			// A failing request returns false before the type is changed to 3g.
			setUserType("3g");
			saveUserInfo(jo);
		} catch (Exception e) {
			ok = false;
		}
		return ok;
	}

	public static String getFirstPassword() {
		return firstPassword;
	}

	public static boolean isNoted(String uid) {
		return noteUids.contains(uid);
	}

	public static String getMobile() {
		return mobile;
	}

	public static boolean noteUser(String uid) {
		return setNote(uid, false);
	}

	public static int getAddCredit() {
		return addCredit;
	}

	public static boolean unnoteUser(String uid) {
		return setNote(uid, true);
	}

	public static int getCycleLoginDays() {
		return cycleLoginDays;
	}

	public static void addNoteUid(String uid) {
		noteUids.add(uid);
	}

	public static boolean autoLogin() {
		boolean ok = false;
		try {
			// With no stored token it returns false without making a request.
			if (!StringUtils.isEmpty(token)) {
				JSONObject param = new JSONObject();
				param.accumulate("token", token);
				saveUserInfo(request("m=users&a=loginbytoken", param.toString()).getJSONObject("data"));
				ok = true;
			}
		} catch (Exception e) {
			ok = false;
		}
		return ok;
	}

	public static boolean sendFeedback(String msg) {
		JSONObject param = new JSONObject();
		try {
			param.accumulate("title", currentUser == null ? "游客" : currentUser.getDisplayName());
			param.accumulate("content", msg);
			request("m=system&a=feedback", param.toString());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static void loadNoteUids() {
		// The set is cleared first, so a failed request leaves it empty; errors are printed, not
		// thrown.
		noteUids.clear();
		try {
			JSONArray data = request("m=users&a=getnoteuids", "").getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				noteUids.add(data.optString(i));
			}
			// The count is the set size, so a uid repeated in the response counts once.
			currentUser.setNoteNum(noteUids.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getNoteUidsJson() {
		String noteUids = "!@#$%^123456";
		// An empty set yields the fixed literal above rather than an empty JSON array.
		if (UserSession.noteUids.size() >= 1) {
			JSONArray jo = new JSONArray(UserSession.noteUids);
			noteUids = jo.toString();
		}
		return noteUids;
	}

	public static void logout() {
		// Writing the empty token means the next loadPrefs restores nothing and autoLogin returns
		// false; diskSize, firstPassword and the user type are left as they are.
		token = "";
		noteUids.clear();
		diskUseSize = 0;
		currentUser = null;
		mobile = "";
		saveSession(HttpHelper.getContext());
	}

}
