// Stand-in for the app's API server: private letters and notifications (messages module).
package stubserver;

import static stubserver.ApiServer.fail;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class MessageActions {

	static void register(ApiServer s) {
		// Conversations, the latest first: a page of the other users, with the letters of each.
		s.on("messages", "getmymsglist", r -> {
			String uid = r.uid();
			Map<String, JSONArray> talks = new LinkedHashMap<String, JSONArray>();
			for (int i = r.store.messages.size() - 1; i >= 0; i--) {
				JSONObject pm = r.store.messages.get(i);
				String other = uid.equals(pm.optString("suid")) ? pm.optString("tuid")
						: uid.equals(pm.optString("tuid")) ? pm.optString("suid") : null;
				if (other != null) {
					if (!talks.containsKey(other))
						talks.put(other, new JSONArray());
					talks.get(other).put(pm);
				}
			}
			JSONObject msglist = new JSONObject();
			for (String other : Store.page(talks.keySet(), r.in))
				msglist.put("uid-" + other, talks.get(other));
			return new JSONObject().put("userinfolist", UserActions.users(r, new java.util.ArrayList<String>(talks.keySet())))
					.put("msglist", msglist);
		});
		s.on("messages", "sendmsg", r -> {
			JSONObject from = r.user(), to = ApiServer.found(r.store.users.get(r.in.getString("touid")), -201, "no such user");
			JSONObject pm = new JSONObject().put("_id", r.store.newId()).put("type", 1).put("msg", r.in.getString("msg"))
					.put("suid", from.get("uid")).put("sunm", from.get("username")).put("tuid", to.get("uid"))
					.put("tunm", to.get("username")).put("read", 0).put("readtype", 0).put("ct", Store.now())
					.put("msgid", r.in.optString("msgid", null));
			r.store.messages.add(pm);
			return pm;
		});
		// readtype 1 marks the letter read; 0 only fetches it (a pushed letter).
		s.on("messages", "completeread", r -> {
			String uid = r.uid();
			for (JSONObject pm : r.store.messages)
				if (pm.optString("_id").equals(r.in.getString("pmid"))
						&& (uid.equals(pm.optString("tuid")) || uid.equals(pm.optString("suid")))) {
					if (r.in.optInt("readtype") == 1 && uid.equals(pm.optString("tuid")))
						pm.put("read", 1).put("readtype", 1);
					return pm;
				}
			throw fail(-120, "no such letter");
		});
		s.on("messages", "completereadfeeds", r -> {
			String uid = r.uid();
			for (JSONObject feed : r.store.feeds)
				if (feed.optString("_id").equals(r.in.getString("feedid")) && uid.equals(feed.optString("touid")))
					return feed.put("read", 1);
			throw fail(-120, "no such notification");
		});
	}
}
