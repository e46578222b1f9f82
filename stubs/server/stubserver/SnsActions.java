// Stand-in for the app's API server: friends found through Sina Weibo (sns module) and the phone's contacts (link module).
package stubserver;

import static stubserver.ApiServer.fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.ApiServer.Request;

class SnsActions {

	static void register(ApiServer s) {
		// The caller's Sina friends who have no account here, to be invited.
		s.on("sns", "getinvitelist", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject friend : sinaFriends(r))
				if (sinaUser(r.store, friend) == null)
					out.add(friend);
			return new JSONArray(Store.page(out, r.in));
		});
		// The caller's Sina friends who have an account here, with their Sina names.
		s.on("sns", "getsearchlist", r -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject friend : sinaFriends(r)) {
				JSONObject u = sinaUser(r.store, friend);
				if (u != null)
					out.add(r.store.userJson(u.getString("uid")).put("sinaname", friend.optString("nick")));
			}
			return new JSONArray(Store.page(out, r.in));
		});
		// The users whose mobile is among the caller's uploaded contacts.
		s.on("link", "getsearchlist", r -> {
			Set<String> codes = r.store.contacts.get(r.uid());
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject u : r.store.users.values())
				if (codes != null && !u.optString("mobile").isEmpty() && codes.contains(code(u.optString("mobile"))))
					out.add(r.store.userJson(u.getString("uid")));
			return new JSONArray(Store.page(out, r.in));
		});
	}

	private static List<JSONObject> sinaFriends(Request r) {
		JSONObject sina = r.user().optJSONObject("sina");
		if (sina == null)
			throw fail(-201, "no sina user bound");
		List<JSONObject> friends = r.store.snsFriends.get(sina.optString("thirduid"));
		return friends == null ? Collections.<JSONObject>emptyList() : friends;
	}

	private static JSONObject sinaUser(Store store, JSONObject friend) {
		return UserActions.bound(store, "sina", friend.optString("id"));
	}

	/** The feature code of a phone number (as the client uploads contacts): MD5 hex of its last 11 digits. */
	static String code(String number) throws Exception {
		String digits = number.replaceAll("[^0-9]", "");
		digits = digits.substring(Math.max(0, digits.length() - 11));
		return Store.md5(digits.getBytes("UTF-8"));
	}
}
