/*
 * Static HTTP layer for the SDK's server API. init stores the application context and base URL
 * once. buildUrl joins the base URL, a query path and common parameters (app id, client type,
 * channel, device id, version, and a token when logged in). requestJsonWithOptions first makes
 * sure the server config is loaded, then posts through requestWithCache, parses the reply as JSON
 * and throws ApiException unless its status is 1. All requests share one lazily built HttpClient,
 * and cached replies live in a private SharedPreferences file, so init must run before any request
 * or helper that reads the context.
 */
package com.lanvaza.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.Toast;

import com.lanvaza.sdk.util.ChannelUtils;
import com.lanvaza.sdk.util.StringUtils;
import com.lanvaza.sdk.social.QqManager;
import com.lanvaza.sdk.social.SinaWeiboManager;
import com.lanvaza.sdk.social.TencentBinding;
import com.lanvaza.sdk.social.WeChatShare;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {

	/**
	 * Also used as the name of the SharedPreferences file that holds cached responses.
	 */
	public static final String TAG = HttpHelper.class.getName();

	/**
	 * Null until init is called; toasts, version lookups, the channel, the device id and the cache
	 * all read it.
	 */
	private static Context appContext;

	/**
	 * buildUrl appends "?" to this field in place, so the change persists for later calls.
	 */
	private static String baseUrl = "";

	/**
	 * Filled only once SdkConfig reports a non-empty source, and kept from then on.
	 */
	private static String channel;

	/**
	 * Opened on the first cached request, so clearCache does nothing before that.
	 */
	private static SharedPreferences prefs;

	public static Context getContext() {
		return appContext;
	}

	/**
	 * 发起服务器请求并解析为json结构
	 * 
	 * @param url
	 * @param params
	 * @return JSONObject
	 * @throws ApiException
	 * @throws JSONException
	 * @throws IOException
	 */
	public static JSONObject requestJson(String url, String params)
			throws ApiException, JSONException, IOException {
		// Passes no cache option, so every call posts to the server.
		return requestJsonWithOptions(url, params, null);
	}

	public static JSONObject requestJsonWithOptions(String url, String params,
			CacheOption cacheOption) throws ApiException, JSONException,
			IOException {
		// The first request triggers the config fetch and the social SDK registration before its
		// own post.
		ensureConfigLoaded();

		String response = requestWithCache(url, params, cacheOption);
		JSONObject json = new JSONObject(response);
		// getInt throws JSONException when "status" is absent; for {"status":0,"data":"x"} this
		// throws ApiException(0, "x").
		int status = json.getInt("status");
		if (status != 1) {
			Log.e(url, response);
			throw new ApiException(json.getInt("status"), json
					.optString("data"));
		}

		return json;
	}

	/**
	 * Unlike requestJsonWithOptions, this neither loads the config first nor uses the cache, but
	 * it applies the same status-1 rule.
	 */
	public static JSONObject uploadJson(String url, String fieldName,
			byte[] content, String stringParam) throws ApiException,
			JSONException, IOException {
		String response = httpPostImage(buildUrl(url), fieldName, content,
				stringParam);
		JSONObject json = new JSONObject(response);
		int status = json.getInt("status");
		if (status != 1) {
			Log.e(url, response);
			throw new ApiException(json.getInt("status"), json
					.optString("data"));
		}

		return json;
	}

	public static void init(Context context, final String url) {
		// Only the first call takes effect; a later call with another URL is ignored.
		if (appContext == null) {
			appContext = context;
			baseUrl = url;
		}
	}

	public static void showToast(String msg) {
		Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
	}

	public static String httpGet(String url) throws IOException {
		// On a non-200 status this returns null instead of throwing, and consume releases the
		// connection back to the pool.
		HttpResponse response = getHttpClient().execute(new HttpGet(url));
		String result = null;

		int statusCode = response.getStatusLine().getStatusCode();
		if (statusCode == HttpStatus.SC_OK) {
			result = EntityUtils.toString(response.getEntity());
		} else {
			Log.v(TAG, "Http get status code: " + statusCode);
			EntityUtils.consume(response.getEntity());
		}

		return result;
	}

	public static String httpPost(String url, String stringParam)
			throws ClientProtocolException, IOException {
		HttpClient httpClient = getHttpClient();
		HttpPost httpPost = new HttpPost(url);

		// use post param
		if (stringParam != null && !stringParam.equals("")) {
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("input", stringParam));
			HttpEntity entity = new UrlEncodedFormEntity(nvps, HTTP.UTF_8);
			httpPost.setEntity(entity);
		}

		HttpResponse response = httpClient.execute(httpPost);
		String result = null;

		int statusCode = response.getStatusLine().getStatusCode();
		if (statusCode == HttpStatus.SC_OK) {
			result = EntityUtils.toString(response.getEntity());
		} else {
			Log.v(TAG, "Http post status code: " + statusCode);
			EntityUtils.consume(response.getEntity());
			// Throwing here means callers never receive an error page's body as a result.
			throw new IOException("Http post status code: " + statusCode);
		}

		return result;
	}

	/**
	 * 向服务器发起请求，支持缓存接收数据并对后续请求进行缓存控制，如果无缓存需要
	 * 
	 * @param url
	 * @param stringParam
	 * @param option
	 *            缓存选项
	 * @return 返回的数据内容，要求必须为json的字符串格式，不添加“？”和“&”等初始化字符将默认会对url内容进行初始化并追加appid、
	 *         deviceid等通用信息
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static String requestWithCache(String url, String stringParam,
			CacheOption option) throws IOException {
		String result;
		if (option != null) {
			// The key hashes url plus stringParam, so the same path with different parameters is
			// cached separately.
			String nameBase = StringUtils.hashKey(url + stringParam);
			final String cacheKey = nameBase + "result";
			final String lastTimeKey = nameBase + "lasttime";

			if (prefs == null) {
				prefs = appContext.getSharedPreferences(TAG,
						Activity.MODE_PRIVATE);
			}

			// 尝试获取缓存值
			result = prefs.getString(cacheKey, "").trim();

			// A missing timestamp reads as 0, which always counts as expired. With cacheSeconds
			// 60, a reply saved at time T is reused until T+59999 ms and refetched at T+60000,
			// since the test is <=.
			boolean cacheTimeout = prefs.getLong(lastTimeKey, 0)
					+ option.cacheTimeoutMillis <= (new Date().getTime());
			if (option.forceRefresh || cacheTimeout || StringUtils.isEmpty(result)) {
				try {
					result = httpPost(buildUrl(url), stringParam);
					// A non-200 response throws in httpPost before result is replaced, so the cached
					// value is kept. The exception is rethrown only if there was no usable cached
					// text.
					prefs.edit().putString(cacheKey, result.trim()).putLong(
							lastTimeKey, (new Date().getTime())).commit();
				} catch (Exception e) {
					// 如果缓存或当前串为空则继续向上抛出异常
					if (StringUtils.isEmpty(result)) {
						throw e;
					}
				}
			}

		} else {
			// Without an option, the preferences are neither read nor written.
			result = httpPost(buildUrl(url), stringParam);
		}

		return result;
	}

	/**
	 * 上传图片
	 * 
	 * @param url
	 * @param fieldName
	 * @param content
	 * @param stringParam
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static String httpPostImage(String url, String fieldName,
			byte[] content, String stringParam) throws IOException {
		HttpClient httpClient = getHttpClient();
		HttpPost httpPost = new HttpPost(url);

		// The image part is always labelled image/jpeg with the file name image.jpg, whatever the
		// bytes hold.
		MultipartEntity entity = new MultipartEntity();
		if (stringParam != null) {
			entity.addPart("input", new StringBody(stringParam, Charset
					.forName("UTF-8")));
		}
		entity.addPart(fieldName, new ByteArrayBody(content,
				"image/jpeg", "image.jpg"));

		httpPost.setEntity(entity);

		HttpResponse response = httpClient.execute(httpPost);
		String result = null;

		int statusCode = response.getStatusLine().getStatusCode();
		if (statusCode == HttpStatus.SC_OK) {
			result = EntityUtils.toString(response.getEntity());
		} else {
			Log.e(TAG, "Http status code: " + statusCode);
			EntityUtils.consume(response.getEntity());
			throw new IOException("Http status code: " + statusCode);
		}

		return result;
	}

	public static void clearCache() {
		if (prefs != null) {
			// Clears the whole file: every cached reply and timestamp, not just one entry.
			prefs.edit().clear().commit();
		}
	}

	/**
	 * With base "B" and path "m=system&a=getconfig", this gives
	 * "B?m=system&a=getconfig&appid=1&clienttype=android&source=...&deviceid=...&version=...".
	 */
	public static String buildUrl(String path) {
		if (!baseUrl.endsWith("?")) {
			baseUrl += "?";
		}

		String finalPath = path;
		if (!path.endsWith("&")) {
			finalPath += "&";
		}
		return baseUrl + finalPath + buildCommonParams();
	}

	private static HttpClient httpClient;

	/**
	 * Synchronized so that concurrent first calls build only one client. The thread-safe
	 * connection manager lets requests share it: 2000 ms to get a pooled connection, 5000 ms to
	 * connect and 5000 ms per socket read.
	 */
	public static synchronized HttpClient getHttpClient() {
		if (null == httpClient) {
			final HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpProtocolParams.setUseExpectContinue(params, true);

			ConnManagerParams.setTimeout(params, 2000);

			// 设置连接超时和 Socket 超时
			HttpConnectionParams.setConnectionTimeout(params, 5000);
			HttpConnectionParams.setSoTimeout(params, 5000);

			final SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));
			final ClientConnectionManager connMgr = new ThreadSafeClientConnManager(
					params, schReg);

			httpClient = new DefaultHttpClient(connMgr, params);
		}

		return httpClient;
	}

	public static String getAppVersionName() {
		// Kept when the package lookup fails.
		String appVersion = "Unknown Version";
		try {
			String pkgName = appContext.getPackageName();
			PackageInfo pi = appContext.getPackageManager().getPackageInfo(
					pkgName, 0);
			appVersion = pi.versionName;
		} catch (Exception e) {
		}
		return appVersion;
	}

	public static int getAppVersionCode() {
		// Kept when the package lookup fails, so any comparison against a required version treats
		// the app as newest.
		int cversion = Integer.MAX_VALUE;
		try {
			String pkgName = appContext.getPackageName();
			PackageInfo pi = appContext.getPackageManager().getPackageInfo(
					pkgName, 0);
			cversion = pi.versionCode;
		} catch (Exception e) {
		}
		return cversion;
	}

	public static String getChannel() {
		if (StringUtils.isEmpty(channel)) {
			// Before the config supplies a source, the manifest meta-data is read on every call
			// and not cached; "official" is returned if that lookup throws.
			if (StringUtils.isEmpty(SdkConfig.getSource())) {
				// 服务端未下发来源时不缓存，直接读取清单中的渠道
				try {
					ApplicationInfo appInfo = appContext
							.getPackageManager()
							.getApplicationInfo(appContext.getPackageName(),
									PackageManager.GET_META_DATA);
					return appInfo.metaData.getString("UMENG_CHANNEL");
				} catch (Exception e) {
					return "official";
				}
			}
			channel = SdkConfig.getSource();
		}

		return channel;
	}

	public static String getDeviceId() {
		String deviceId = ChannelUtils.getDeviceId(getContext());

		// Falls back to the Wi-Fi MAC address when ChannelUtils reports "not_found".
		if (deviceId.equals("not_found")) {
			WifiManager wifiManager = (WifiManager) appContext
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			deviceId = info.getMacAddress();
		}

		return deviceId;
	}

	public static String buildCommonParams() {
		String http_params = new StringBuilder()
				.append("appid=1&").append("clienttype=android&")
				.append("source=").append(Uri.encode(getChannel())).append("&")
				.append("deviceid=").append(Uri.encode(getDeviceId())).append("&").append(
						"version=").append(Uri.encode(getAppVersionName())).toString();
		// The session token is appended as "v" only for a logged-in user.
		if (UserSession.isLoggedIn()) {
			http_params += "&v=" + Uri.encode(UserSession.getToken());
		}

		return http_params;
	}

	private static void ensureConfigLoaded() {
		if (!SdkConfig.isLoaded()) {
			// loadConfig returns true only on the call that actually loaded, so the SDK
			// registration and the update check run once per successful load.
			if (SdkConfig.loadConfig()) {
				SinaWeiboManager.getInstance().register(
						SdkConfig.getSinaConfig());
				WeChatShare.getInstance()
						.register(SdkConfig.getWeixinConfig());
				TencentBinding.getInstance().applyCredentials(
						SdkConfig.getTencentConfig());
				QqManager.getInstance().register(SdkConfig.getQqConfig());

				// 检查并处理程序更新
				if (appContext instanceof Activity) {
					UpdateChecker updater = new UpdateChecker((Activity) appContext);
					updater.postToUiThread();
				}
			}
		}

	}

}
