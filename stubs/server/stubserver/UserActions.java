// Stand-in for the app's API server: the users module (accounts, login, profile, follows).
package stubserver;

import static stubserver.ApiServer.fail;
import static stubserver.Store.put;

import org.json.JSONArray;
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
	static JSONObject login(Request r, String uid) {
		return signIn(r, uid, r.store.newToken(uid));
	}

	/** The first login of a day adds credit and experience; consecutive days count up. */
	static JSONObject signIn(Request r, String uid, String token) {
		JSONObject u = r.store.users.get(uid);
		long today = Store.now() / 86400, last = u.optLong("lastday", -1);
		int credit = 0, exp = 0;
		if (last != today) {
			put(u, "logindays", last == today - 1 ? u.optInt("logindays") + 1 : 1);
			put(u, "lastday", today);
			credit = 5;
			exp = 10;
			put(u, "credit", u.optInt("credit") + credit);
			put(u, "exp", u.optInt("exp") + exp);
		}
		JSONObject out = r.store.sessionJson(uid, token);
		put(out, "addcredit", credit);
		put(out, "addexp", exp);
		put(out, "cyclelogindays", u.optInt("logindays"));
		return out;
	}
}
