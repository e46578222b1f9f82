// Stand-in for the app's API server: the system and stat modules (config, device token, feedback, page visits).
package stubserver;

import static stubserver.Store.put;

import org.json.JSONObject;

import stubserver.ApiServer.Request;

class SystemActions {

	static void register(ApiServer s) {
		s.on("system", "getconfig", r -> put(Store.copy(r.store.config), "systime", Store.now()));
		s.on("system", "setdevicetoken", r -> put(device(r), "devicetoken", r.in.getString("devicetoken")));
		s.on("messages", "setreceivemsg", r -> put(device(r), "receivemsg", r.in.getInt("flag")));
		s.on("system", "feedback", r -> {
			r.store.feedback.add(log(r));
			return null;
		});
		s.on("stat", "setpagevisitlog", r -> {
			r.store.visits.add(log(r));
			return null;
		});
	}

	/** The settings kept for the calling device. */
	static JSONObject device(Request r) {
		String id = String.valueOf(r.query.get("deviceid"));
		JSONObject device = r.store.devices.get(id);
		if (device == null)
			r.store.devices.put(id, device = new JSONObject());
		return put(device, "uid", r.uidOrNull());
	}

	/** The input with who sent it and when. */
	private static JSONObject log(Request r) {
		JSONObject entry = Store.copy(r.in);
		put(entry, "uid", r.uidOrNull());
		put(entry, "deviceid", r.query.get("deviceid"));
		return put(entry, "time", Store.now());
	}
}
