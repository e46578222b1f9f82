// Stand-in for the app's API server: the in-memory state that the stand-in's actions share.
package stubserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records are JSONObjects in the keys the client reads, so a handler can hand them out as they are.
 * Areas add their own collections here. Tests reach it through ApiServer.store(); the server calls
 * handlers one at a time while holding this object's lock.
 */
public class Store {

	public static final String BASE = "http://127.0.0.1:" + ApiServer.PORT;

	/** Record keys kept from clients: the user's secrets and bindings. */
	static final List<String> PRIVATE = java.util.Arrays.asList("account", "password", "mobile", "sina",
			"tencent", "qq", "firstpassword", "lastday", "logindays", "exp");

	/** uid -> user: uid, username, account, password, mobile, avatar, mood, sex, interest, credit, ... */
	public final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	/** token -> uid */
	public final Map<String, String> tokens = new HashMap<String, String>();
	/** uid -> uids that this user follows (notes) */
	public final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();
	/** account, mobile or e-mail -> the captcha last sent to it */
	public final Map<String, String> captchas = new HashMap<String, String>();
	/** deviceid -> {devicetoken, receivemsg} */
	public final Map<String, JSONObject> devices = new HashMap<String, JSONObject>();
	/** feedback, page visits: {uid, ...input} */
	public final List<JSONObject> feedback = new ArrayList<JSONObject>();
	public final List<JSONObject> visits = new ArrayList<JSONObject>();
	/** nsid -> file: _id, uid, nm, title, ext, fid (hash), fsize, sst, pid, pic{1,3,4}, width, height, ... */
	public final Map<String, JSONObject> files = new LinkedHashMap<String, JSONObject>();
	/** nsid -> the file's bytes, served at BASE/file/<nsid> */
	public final Map<String, byte[]> fileData = new HashMap<String, byte[]>();
	/** the getconfig data (systime is added per request) */
	public final JSONObject config;

	private int seq = 1000;

	public Store() {
		try {
			config = new JSONObject()
					.put("copyrightinfo", new JSONObject().put("version", 1).put("minversion", 1)
							.put("downloadurl", BASE + "/file/hshare.apk").put("description", "hshare 1.0"))
					.put("thirduser", new JSONObject()
							.put("sina", social("stand-in-sina-key", "sina"))
							.put("tencent", social("stand-in-tencent-key", "tencent"))
							.put("qq", social("stand-in-qq-key", "qq"))
							.put("weixin", social("stand-in-weixin-key", "weixin"))
							.put("sms", social("", "sms")))
					.put("defaultinfo", new JSONObject().put("submitlog", 0)
							.put("avatar", new JSONObject().put("width", 200).put("height", 200))
							.put("asperiod", new JSONObject().put("start", 0).put("end", 24))
							.put("unasprompt", new JSONObject().put("in", "").put("out", ""))
							.put("unasshareprompt", "").put("unassharestatus", 0).put("uploadshare", 0)
							.put("captchafailtime", 60).put("defaultbrief", "").put("defaultmood", "")
							.put("defaultlastbrief", "").put("launchimgurl", "")
							.put("useprotocolurl", BASE + "/file/protocol").put("linkupdatelimit", 24)
							.put("dldownurl", BASE + "/file/").put("resourcedownurl", BASE + "/file/"))
					.put("source", "official").put("ludateline", 0);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The stand-in keys of a social service (not real ones) and the links its shares carry. */
	private static JSONObject social(String appKey, String name) throws JSONException {
		return new JSONObject().put("appkey", appKey).put("appsecret", appKey.isEmpty() ? "" : appKey + "-secret")
				.put("redirecturl", BASE + "/oauth/" + name).put("sharetext", "hshare")
				.put("defaulttext", "hshare").put("fileurl", BASE + "/file/").put("infourl", BASE + "/info/")
				.put("sharelinkprefix", BASE + "/info/");
	}

	public synchronized String newId() {
		return String.valueOf(++seq);
	}

	public static long now() {
		return System.currentTimeMillis() / 1000;
	}

	// ---------------------------------------------------------------- users

	/** Adds a user who logs in with account/password; returns the record. */
	public synchronized JSONObject addUser(String account, String password) {
		JSONObject u = newUser(account, password);
		put(u, "account", account);
		return u;
	}

	/** A new user record with a unique username made from the given one. */
	synchronized JSONObject newUser(String username, String password) {
		String name = username;
		for (int i = 2; findUser("username", name) != null; i++)
			name = username + i;
		String uid = newId();
		JSONObject u = new JSONObject();
		put(u, "uid", uid);
		put(u, "username", name);
		put(u, "password", password);
		put(u, "avatar", "");
		put(u, "mood", "");
		put(u, "sex", 1);
		put(u, "credit", 0);
		put(u, "disksize", 1L << 30);
		put(u, "regtime", now());
		users.put(uid, u);
		return u;
	}

	/** The user whose field (account, mobile, username) equals value, or null. */
	public synchronized JSONObject findUser(String field, String value) {
		for (JSONObject u : users.values())
			if (value != null && value.equals(u.optString(field, null)))
				return u;
		return null;
	}

	/** A new token for the user. */
	public synchronized String newToken(String uid) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, uid);
		return token;
	}

	public synchronized Set<String> follows(String uid) {
		Set<String> set = follows.get(uid);
		if (set == null)
			follows.put(uid, set = new LinkedHashSet<String>());
		return set;
	}

	/** uids of the users who follow uid */
	public synchronized List<String> fans(String uid) {
		List<String> fans = new ArrayList<String>();
		for (Map.Entry<String, Set<String>> e : follows.entrySet())
			if (e.getValue().contains(uid))
				fans.add(e.getKey());
		return fans;
	}

	/** What anyone may see of a user, with the counts computed from the store; null for no such user. */
	public synchronized JSONObject userJson(String uid) {
		JSONObject u = users.get(uid);
		if (u == null)
			return null;
		JSONObject out = copy(u);
		for (String key : PRIVATE)
			out.remove(key);
		put(out, "fansnum", fans(uid).size());
		put(out, "notenum", follows(uid).size());
		JSONObject sina = u.optJSONObject("sina");
		if (sina != null)
			put(out, "sinaauthinfo", sina);
		return out;
	}

	/** The logged-in user's own view (the login reply): userJson plus token and the private fields it shows. */
	public synchronized JSONObject sessionJson(String uid, String token) {
		JSONObject u = users.get(uid);
		JSONObject out = userJson(uid);
		put(out, "token", token);
		put(out, "firstpassword", u.optString("firstpassword"));
		put(out, "mobile", u.optString("mobile"));
		return out;
	}

	// ---------------------------------------------------------------- helpers

	/** The page of items that paging {skip, rows} asks for. */
	public static JSONArray page(Collection<?> items, JSONObject in) {
		int skip = Math.max(0, in.optInt("skip")), rows = in.optInt("rows", 20), i = 0;
		JSONArray out = new JSONArray();
		for (Iterator<?> it = items.iterator(); it.hasNext() && out.length() < rows; i++) {
			Object item = it.next();
			if (i >= skip)
				out.put(item);
		}
		return out;
	}

	public static JSONObject copy(JSONObject o) {
		try {
			return new JSONObject(o.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** JSONObject.put without the checked exception. */
	public static JSONObject put(JSONObject o, String key, Object value) {
		try {
			return o.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
