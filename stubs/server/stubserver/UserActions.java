// Stand-in for the app's API server: the users module (accounts, login, profile, follows).
package stubserver;

import static stubserver.ApiServer.fail;
import static stubserver.Store.put;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubserver.ApiServer.Request;

class UserActions {

	static void register(ApiServer s) {
		s.on("users", "login", r -> {
			JSONObject u = account(r.store, r.in.getString("account"));
			if (u == null)
				throw fail(-110, "no such account");
			if (!u.optString("password").equals(r.in.optString("password")))
				throw fail(-111, "wrong password");
			return login(r, u.getString("uid"));
		});
		s.on("users", "loginbytoken", r -> {
			String uid = r.store.tokens.get(r.in.optString("token"));
			if (uid == null)
				throw fail(-107, "token not valid");
			return signIn(r, uid, r.in.optString("token"));
		});
		s.on("users", "register", r -> {
			String account = r.in.getString("account");
			if (account(r.store, account) != null)
				throw fail(-119, "account exists");
			if (r.in.optInt("checkcaptcha") == 1)
				checkCaptcha(r, account);
			String name = r.in.optString("username", account);
			if (r.store.findUser("username", name) != null)
				throw fail(-117, "username taken");
			JSONObject u = r.store.addUser(account, r.in.getString("password"));
			put(u, "username", name);
			if (r.in.optInt("accounttype") == 1)
				put(u, "mobile", account);
			else
				put(u, "email", account);
			return null;
		});
		s.on("users", "getnoteuids", r -> new JSONArray(r.store.follows(r.uid())));
		s.on("users", "checkunicommobile", r -> {
			String phone = r.in.getString("phone");
			JSONObject u = r.store.findUser("mobile", phone);
			if (u == null) {
				String password = Long.toString((long) (Math.random() * 1e8), 36);
				u = r.store.newUser(phone, password);
				put(u, "mobile", phone);
				put(u, "firstpassword", password);
			}
			return login(r, u.getString("uid"));
		});
		s.on("users", "modifypassword", r -> {
			JSONObject u = r.user();
			if (!u.optString("password").equals(r.in.optString("oldpassword")))
				throw fail(-111, "wrong password");
			put(u, "password", r.in.getString("password"));
			u.remove("firstpassword");
			return null;
		});
		s.on("users", "modifyusername", r -> {
			JSONObject u = r.user();
			String name = r.in.getString("username").trim();
			JSONObject other = r.store.findUser("username", name);
			if (other != null && other != u)
				throw fail(-117, "username taken");
			if (name.isEmpty() || name.length() > 20)
				throw fail(-118, "username too long or empty");
			put(u, "username", name);
			put(u, "mood", r.in.optString("mood"));
			put(u, "interest", r.in.optString("interest"));
			put(u, "sex", r.in.optInt("sex", 1));
			return null;
		});
		s.on("users", "modifyavatar", r -> {
			byte[] image = r.files.get("Filedata");
			if (image == null)
				throw fail(-1, "no Filedata");
			String url = Store.BASE + "/file/" + r.store.putFile(r.uid(), "avatar.jpg", image).getString("_id");
			put(r.user(), "avatar", url);
			return new JSONObject().put("small_avatar", url).put("big_avatar", url);
		});
		s.on("users", "bindmobile", r -> {
			String mobile = r.in.getString("mobile");
			JSONObject u = r.user(), other = r.store.findUser("mobile", mobile);
			if (other != null && other != u)
				throw fail(-136, "mobile bound to another account");
			if (r.in.optInt("checkcaptcha") == 1)
				checkCaptcha(r, mobile);
			put(u, "mobile", mobile);
			return null;
		});
		s.on("users", "unbindmobile", r -> {
			unbind(r.user(), "mobile");
			return null;
		});
		s.on("users", "note", r -> {
			String uid = r.uid();
			for (String noteuid : r.in.getString("noteuid").split(",")) {
				if (!r.store.users.containsKey(noteuid) || noteuid.equals(uid))
					continue;
				if (r.in.optInt("flag") == 1) {
					r.store.follows(uid).remove(noteuid);
				} else if (r.store.follows(uid).add(noteuid)) {
					r.store.feed(noteuid, uid, "note", uid, "user", r.user().optString("username"));
				}
			}
			return null;
		});
		s.on("users", "getnotelist", r -> {
			String uid = r.in.has("uid") ? r.in.getString("uid") : r.uid();
			JSONArray out = new JSONArray();
			if (r.in.optInt("flag") == 2)
				return users(r, r.store.fans(uid));
			for (String noteuid : Store.page(r.store.follows(uid), r.in)) {
				JSONObject u = r.store.userJson(noteuid);
				out.put(u.put("noteuid", noteuid).put("notename", u.getString("username")));
			}
			return out;
		});
		s.on("users", "searchuserinfo", r -> {
			String key = r.in.optString("username").toLowerCase();
			List<String> found = new ArrayList<String>();
			for (JSONObject u : r.store.users.values())
				if (u.optString("username").toLowerCase().contains(key))
					found.add(u.getString("uid"));
			return users(r, found);
		});
		s.on("users", "gethotuserlist", r -> {
			List<String> all = new ArrayList<String>(r.store.users.keySet());
			Collections.sort(all, (a, b) -> r.store.fans(b).size() - r.store.fans(a).size());
			return users(r, all);
		});
		for (String p : new String[] { "sina", "tencent", "qq" })
			registerSocial(s, p);
	}

	/** The login, registration and binding of an account of a social service (sina, tencent, qq). */
	private static void registerSocial(ApiServer s, String p) {
		s.on("users", "get" + p + "authinfo", r -> {
			JSONObject u = bound(r.store, p, r.in.getString("thirduid"));
			if (u == null)
				throw fail(-201, "no account bound to this " + p + " user");
			put(u, p, auth(r.in));
			return r.in.optInt("autologin") == 1 ? login(r, u.getString("uid")) : u.get(p);
		});
		s.on("users", "bind" + p + "user", r -> {
			if (bound(r.store, p, r.in.getString("thirduid")) != null)
				throw fail(-132, "this " + p + " user is bound to another account");
			String name = r.in.getString("username");
			if (r.store.findUser("username", name) != null)
				throw fail(-117, "username taken");
			JSONObject u = r.store.newUser(name, r.in.optString("password"));
			String uid = u.getString("uid");
			put(u, "mood", r.in.optString("mood"));
			put(u, p, auth(r.in));
			if (r.files.containsKey("Filedata"))
				put(u, "avatar", Store.BASE + "/file/" + r.store.putFile(uid, "avatar.jpg", r.files.get("Filedata"))
						.getString("_id"));
			return login(r, uid);
		});
		s.on("users", "get" + p + "authinfobyuid", r -> {
			if (!r.user().has(p))
				throw fail(-201, "no " + p + " user bound");
			return r.user().get(p);
		});
		s.on("users", "bind" + p + "userbyuid", r -> {
			JSONObject other = bound(r.store, p, r.in.getString("thirduid"));
			if (other != null && other != r.user())
				throw fail(-132, "this " + p + " user is bound to another account");
			put(r.user(), p, auth(r.in));
			return null;
		});
		s.on("users", "unbind" + p + "user", r -> {
			unbind(r.user(), p);
			return null;
		});
	}

	private static JSONObject auth(JSONObject in) throws JSONException {
		return new JSONObject().put("thirduid", in.getString("thirduid")).put("token", in.optString("token"))
				.put("expiration", in.optLong("expiration"));
	}

	/** The user to whom the account thirduid of the social service p is bound, or null. */
	static JSONObject bound(Store store, String p, String thirduid) {
		for (JSONObject u : store.users.values())
			if (u.has(p) && thirduid.equals(u.optJSONObject(p).optString("thirduid")))
				return u;
		return null;
	}

	/** Drops a way to log in (mobile or a social binding), refused (-133) when it is the last one. */
	private static void unbind(JSONObject u, String way) {
		int ways = u.has("account") ? 1 : 0;
		for (String key : new String[] { "mobile", "sina", "tencent", "qq" })
			ways += u.optString(key).isEmpty() ? 0 : 1;
		if (ways <= 1 && !u.optString(way).isEmpty())
			throw fail(-133, "the account could not be entered any more");
		u.remove(way);
	}

	/** A page of the given users as lists show them. */
	static JSONArray users(Request r, List<String> uids) {
		JSONArray out = new JSONArray();
		for (String uid : Store.page(uids, r.in))
			out.put(r.store.userJson(uid));
		return out;
	}

	/** The user whose account or bound mobile is the given one. */
	static JSONObject account(Store store, String account) {
		JSONObject u = store.findUser("account", account);
		return u != null ? u : store.findUser("mobile", account);
	}

	static void checkCaptcha(Request r, String to) {
		String sent = r.store.captchas.get(to);
		if (sent == null || !sent.equals(r.in.optString("captcha")))
			throw fail(-112, "wrong captcha");
		r.store.captchas.remove(to);
	}

	/** A new session for the user: its token and the user's own view (the login reply). */
	static JSONObject login(Request r, String uid) throws JSONException {
		return signIn(r, uid, r.store.newToken(uid));
	}

	/** The first login of a day adds credit and experience; consecutive days count up. */
	static JSONObject signIn(Request r, String uid, String token) throws JSONException {
		JSONObject u = r.store.users.get(uid);
		long today = Store.now() / 86400, last = u.optLong("lastday", -1);
		int credit = 0, exp = 0;
		if (last != today) {
			put(u, "logindays", last == today - 1 ? u.optInt("logindays") + 1 : 1);
			put(u, "lastday", today);
			credit = 5;
			exp = 10;
		}
		r.store.award(uid, credit, exp, new JSONObject());
		JSONObject out = r.store.sessionJson(uid, token);
		return out.put("addcredit", credit).put("addexp", exp).put("cyclelogindays", u.optInt("logindays"));
	}
}
