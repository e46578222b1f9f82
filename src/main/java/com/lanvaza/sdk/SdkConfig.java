package com.lanvaza.sdk;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.lanvaza.sdk.social.AuthToken;

public class SdkConfig {

	private static int avatarHeight = 200;

	private static int avatarWidth = 200;

	private static int captchaFailTime = 120;

	private static String defaultBrief = "";

	private static String defaultMood = "";

	private static String defaultLastBrief = "";

	private static String launchImgUrl = "";

	private static String downloadUrl;

	private static String description;

	private static int version;

	private static int minVersion;

	private static String source;

	private static boolean loaded;

	private static AuthToken sinaConfig;

	private static AuthToken smsConfig;

	private static AuthToken weixinConfig;

	private static AuthToken qqConfig;

	private static AuthToken tencentConfig;

	private static String useProtocolUrl;

	private static String resourceDownloadUrl;

	private static int asPeriodStart;

	private static int asPeriodEnd;

	private static String unasPromptIn;

	private static String unasPromptOut;

	private static String unasSharePrompt;

	private static boolean unasShareStatus;

	private static boolean uploadShare;

	private static boolean submitLog;

	private static long lastUpdateTime;

	private static long timeOffset;

	private static long linkUpdateLimit;

	private static String dlDownUrl;

	public static boolean isLoaded() {
		return loaded;
	}

	public static String getDownloadUrl() {
		return downloadUrl;
	}

	public static String getDescription() {
		return description;
	}

	public static int getVersion() {
		return version;
	}

	public static int getMinVersion() {
		return minVersion;
	}

	public static int getAvatarHeight() {
		return avatarHeight;
	}

	public static int getAvatarWidth() {
		return avatarWidth;
	}

	public static int getCaptchaFailTime() {
		return captchaFailTime;
	}

	public static String getDefaultMood() {
		return defaultMood;
	}

	public static String getUseProtocolUrl() {
		return useProtocolUrl;
	}

	public static String getResourceDownloadUrl() {
		return resourceDownloadUrl;
	}

	public static AuthToken getSinaConfig() {
		return sinaConfig;
	}

	public static AuthToken getSmsConfig() {
		return smsConfig;
	}

	public static AuthToken getWeixinConfig() {
		return weixinConfig;
	}

	public static AuthToken getQqConfig() {
		return qqConfig;
	}

	public static AuthToken getTencentConfig() {
		return tencentConfig;
	}

	public static boolean needsLinkUpdate() {
		// linkUpdateLimit is in hours. With 24, this is true once server time passes
		// lastUpdateTime + 86,400,000 ms; with 0 (key absent), it is true as soon as server time
		// passes lastUpdateTime.
		return (new Date().getTime()) + timeOffset > lastUpdateTime + linkUpdateLimit
				* 3600 * 1000;
	}

	/**
	 * Stores server-adjusted time (local time plus timeOffset), the clock that needsLinkUpdate and
	 * ludateline use.
	 */
	public static void markUpdateTime() {
		lastUpdateTime = (new Date().getTime()) + timeOffset;
	}

	public static synchronized boolean loadConfig() {
		// 只有本次调用实际完成加载时才返回true
		boolean loadedNow = false;
		// The method is synchronized, so concurrent callers wait and only the first performs the
		// load; later calls return false without fetching. After a failure, loaded stays false and
		// the next call retries.
		if (!loaded) {
			try {
				// With forceRefresh true, every call posts; the cached copy is used only when the
				// post fails, so the timeout value has no effect here.
				String response = HttpHelper
						.requestWithCache(
								"m=system&a=getconfig",
								"",
								new CacheOption(
										true,
										3600 * 1000));
				JSONObject json = new JSONObject(response)
						.getJSONObject("data");

				parseCopyrightInfo(json.optJSONObject("copyrightinfo"));
				JSONObject thirdUser = json.optJSONObject("thirduser");
				// If "thirduser" is absent, optJSONObject returns null and this line throws,
				// failing the whole load; fields set earlier in the try keep their new values.
				sinaConfig = new AuthToken(thirdUser.optJSONObject("sina"));
				smsConfig = new AuthToken(thirdUser.optJSONObject("sms"));
				weixinConfig = new AuthToken(thirdUser.optJSONObject("weixin"));
				qqConfig = new AuthToken(thirdUser.optJSONObject("qq"));
				tencentConfig = new AuthToken(thirdUser.optJSONObject("tencent"));
				parseDefaultInfo(json.optJSONObject("defaultinfo"));
				source = json.optString("source", "");

				// Server seconds times 1000, minus the local time in ms. For example, systime
				// 1,000,000 against a local 999,995,000 ms gives +5000 ms. A missing systime
				// throws and fails the load.
				timeOffset = json.getLong("systime") * 1000
						- (new Date().getTime());
				// Server seconds converted to ms; 0 when the key is absent.
				lastUpdateTime = json.optLong("ludateline") * 1000;
				loaded = true;
			} catch (Exception e) {
				loaded = false;
			}
			loadedNow = loaded;
		}

		return loadedNow;
	}

	/**
	 * 解析copyright的数据
	 * 
	 * @param json
	 */
	private static void parseCopyrightInfo(final JSONObject json)
			throws JSONException {
		// These use getString and getInt, so a missing key here fails the whole load.
		downloadUrl = json.getString("downloadurl");
		description = json.getString("description");
		// Each run of two spaces becomes a newline: four spaces become "\n\n".
		description = description.replaceAll("  ", "\n");
		version = json.getInt("version");
		minVersion = json.getInt("minversion");
	}

	/**
	 * These reads share one try block. When the avatar object is missing, every field after it
	 * keeps its previous value, and only the avatar size is reset. A missing asperiod object leaves
	 * the asperiod and unasprompt fields as they were, a missing unasprompt object just its own;
	 * the reads after them go on.
	 */
	private static void parseDefaultInfo(final JSONObject json) {
		// Read before the try, so it is set even when the avatar object is missing.
		submitLog = json.optInt("submitlog") == 1;
		try {
			avatarHeight = json.optJSONObject("avatar").getInt("height");
			avatarWidth = json.optJSONObject("avatar").getInt("width");
			try {
				asPeriodStart = json.optJSONObject("asperiod").getInt("start");
				asPeriodEnd = json.optJSONObject("asperiod").getInt("end");
				unasPromptIn = json.optJSONObject("unasprompt").getString("in");
				unasPromptOut = json.optJSONObject("unasprompt").getString("out");
			} catch (Exception e) {
				// 不存在时保留原值，继续读后面的字段
			}
			unasSharePrompt = json.optString("unasshareprompt");
			unasShareStatus = json.optInt("unassharestatus") == 1;
			uploadShare = json.optInt("uploadshare") == 1;

			// The default of 120 stays when the key is absent.
			captchaFailTime = json.optInt("captchafailtime", captchaFailTime);
			
			defaultBrief = json.optString("defaultbrief");
			defaultMood = json.optString("defaultmood");
			defaultLastBrief = json.optString("defaultlastbrief");
			launchImgUrl = json.optString("launchimgurl");
			useProtocolUrl = json.optString("useprotocolurl");
			// 0 when absent, which makes needsLinkUpdate depend only on lastUpdateTime.
			linkUpdateLimit = json.optInt("linkupdatelimit");
			dlDownUrl = json.optString("dldownurl");
			resourceDownloadUrl = json.optString("resourcedownurl");
		} catch (Exception e) {
			// 如果不存在则采用默认大小显示
			avatarHeight = 200;
			avatarWidth = 200;
		}

	}

	public static String getSource() {
		return source;
	}

}
