// Stand-in for the app's API server: events and their votes, and the category tree (app module).
package stubserver;

import static stubserver.ApiServer.fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class EventActions {

	static void register(ApiServer s) {
		s.on("events", "geteventlist", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject event : r.store.events.values())
				if (r.in.optInt("eventstatus") == 0 || r.in.optInt("eventstatus") == status(event))
					found.add(eventJson(r.store, event, r.in.optInt("geteventuser") == 1));
			Collections.sort(found, Comparator.comparingLong((JSONObject e) -> -e.optLong("starttime")));
			return new JSONArray(Store.page(found, r.in));
		});
		s.on("events", "geteventinfo", r -> eventJson(r.store, event(r.store, r.in.getString("eventid")), false));
		s.on("events", "vote", r -> {
			String uid = r.uid(), id = r.in.getString("id");
			JSONObject event = event(r.store, r.in.getString("eventid"));
			if (status(event) != 3)
				throw fail(-191, "the event is not running");
			JSONObject info = InfoActions.info(r.store, id);
			int mine = 0;
			for (JSONObject vote : r.store.votes) {
				if (!uid.equals(vote.optString("uid")) || !event.optString("eventid").equals(vote.optString("eventid")))
					continue;
				if (id.equals(vote.optString("id")))
					throw fail(-156, "voted already");
				mine++;
			}
			if (mine >= event.optInt("votelimit", Integer.MAX_VALUE))
				throw fail(-155, "no votes left in this event");
			r.store.votes.add(new JSONObject().put("uid", uid).put("id", id).put("idtype", r.in.optString("idtype"))
					.put("eventid", event.optString("eventid")).put("ct", Store.now()));
			r.store.feed(info.optString("uid"), uid, "vote", id, "info", info.optString("title"));
			return null;
		});
		// The entries under catid, down to idlevel levels (1: its children, 2: also theirs).
		s.on("app", "gettopcategory", r -> {
			JSONArray out = new JSONArray();
			Set<String> parents = Collections.singleton(r.in.optString("catid"));
			for (int level = 0; level < r.in.optInt("idlevel", 1) && !parents.isEmpty(); level++) {
				Set<String> next = new HashSet<String>();
				for (JSONObject c : r.store.categories.values())
					if (parents.contains(c.optString("pid")) && next.add(c.optString("id")))
						out.put(c);
				parents = next;
			}
			return out;
		});
	}

	/** 2 not started, 3 running, 4 over; 0 for no event. */
	static int status(JSONObject event) {
		long now = Store.now();
		return event == null ? 0 : now < event.optLong("starttime") ? 2 : now > event.optLong("endtime") ? 4 : 3;
	}

	static JSONObject event(Store store, String eventid) {
		return ApiServer.found(store.events.get(eventid), -191, "no such event");
	}

	/** The event with its status and, when asked, its hot users (the authors whose entries have most votes). */
	private static JSONObject eventJson(Store store, JSONObject event, boolean hotUsers) throws Exception {
		JSONObject out = Store.copy(event).put("eventstatus", status(event));
		if (hotUsers) {
			Map<String, Integer> votes = new HashMap<String, Integer>();
			for (JSONObject info : store.infos.values())
				if (event.optString("eventid").equals(info.optString("eventid")))
					votes.merge(info.optString("uid"), store.infoJson(info.optString("_id")).optInt("votenum"), Integer::sum);
			List<String> uids = new ArrayList<String>(votes.keySet());
			Collections.sort(uids, (a, b) -> votes.get(b) - votes.get(a));
			JSONArray hot = new JSONArray();
			for (String uid : uids.subList(0, Math.min(10, uids.size())))
				if (store.users.containsKey(uid))
					hot.put(store.userJson(uid));
			out.put("hotuser", hot);
		}
		return out;
	}
}
