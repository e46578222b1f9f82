// Stand-in for the app's API server: posts (infos), their search, likes, comments and favourites.
package stubserver;

import static stubserver.ApiServer.fail;
import static stubserver.Store.put;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InfoActions {

	static void register(ApiServer s) {
		s.on("common", "qsearchinfo", r -> {
			String cate = r.in.optString("cateid"), event = r.in.optString("eventid");
			String key = r.in.optString("key").toLowerCase(), order = r.in.optString("order");
			Set<String> uids = uids(r.in.opt("uid"));
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (String id : r.store.infos.keySet()) {
				JSONObject info = r.store.infoJson(id);
				if ((cate.isEmpty() || r.store.openCategories.contains(cate) || cate.equals(info.optString("cateid")))
						&& (uids == null || uids.contains(info.optString("uid")))
						&& (event.isEmpty() || event.equals(info.optString("eventid")))
						&& (r.in.optInt("ft") == 0 || r.in.optInt("ft") == info.optInt("ft"))
						&& (info.optString("title") + " " + info.optString("brief")).toLowerCase().contains(key))
					found.add(0, info);
			}
			String by = order.equals("click") ? "vts" : order.equals("fine") ? "votenum" : "sst";
			Collections.sort(found, Comparator.comparingLong((JSONObject info) -> -info.optLong(by)));
			List<JSONObject> page = Store.page(found, r.in);
			JSONObject data = sides(r.store, page, new JSONObject().put("infolist", new JSONArray(page)));
			if (r.in.optInt("getns") == 1) {
				JSONObject nslist = new JSONObject();
				for (JSONObject info : page)
					for (String nsid : strings(info.optJSONArray("nsids")))
						if (r.store.files.containsKey(nsid))
							nslist.put(nsid, r.store.files.get(nsid));
				data.put("nslist", nslist);
			}
			return data;
		});
		s.on("infos", "getinfoinfo", r -> {
			JSONObject stored = info(r.store, r.in.getString("infoid"));
			put(stored, "vts", stored.optInt("vts") + 1);
			JSONObject info = r.store.infoJson(stored.getString("_id"));
			JSONObject data = sides(r.store, Collections.singletonList(info), new JSONObject().put("infoinfo", info));
			if (r.in.optInt("getcomment", 1) == 0)
				data.remove("commentlist");
			return data;
		});
		s.on("infos", "getinfolist", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (String id : strings(r.in.getJSONArray("infoids")))
				if (r.store.infos.containsKey(id))
					found.add(r.store.infoJson(id));
			return sides(r.store, found, new JSONObject().put("infolist", new JSONArray(found)));
		});
		s.on("infos", "getinfonslist", r -> {
			List<JSONObject> files = new ArrayList<JSONObject>();
			for (String nsid : strings(info(r.store, r.in.getString("infoid")).optJSONArray("nsids")))
				if (r.store.files.containsKey(nsid))
					files.add(Store.copy(r.store.files.get(nsid)).put("cmtids", r.store.commentIds(nsid)));
			List<JSONObject> page = Store.page(files, r.in);
			return sides(r.store, page, new JSONObject().put("nslist", new JSONArray(page)));
		});
		s.on("infos", "addinfo", r -> {
			String uid = r.uid(), event = r.in.optString("eventid");
			JSONArray nsids = r.in.optJSONArray("nsids");
			if (!event.isEmpty() && EventActions.status(r.store.events.get(event)) != 3)
				throw fail(-191, "the event is not running");
			String id = r.store.newId();
			JSONObject info = new JSONObject().put("_id", id).put("uid", uid).put("pid", r.in.optString("pid"))
					.put("eventid", event).put("title", r.in.optString("title")).put("brief", r.in.optString("brief"))
					.put("sst", Store.now()).put("ft", r.in.optInt("ft")).put("vts", 0)
					.put("nsids", nsids == null ? new JSONArray() : nsids).put("hasfile", nsids != null && nsids.length() > 0 ? 1 : 0);
			for (String nsid : strings(nsids)) {
				JSONObject f = DiskActions.file(r.store, nsid);
				if (!uid.equals(f.optString("uid")))
					throw fail(-120, "not your file");
				if (f.has("pic") && !info.has("pic"))
					info.put("pic", f.get("pic")).put("picwh", new JSONObject().put("picw", f.optInt("width"))
							.put("pich", f.optInt("height")));
			}
			r.store.infos.put(id, info);
			return r.store.award(uid, 2, 5, r.store.infoJson(id));
		});
		s.on("infos", "deleteinfo", r -> {
			JSONObject info = info(r.store, r.in.getString("infoid"));
			String id = info.getString("_id");
			if (!r.uid().equals(info.optString("uid")))
				throw fail(-1, "not your info");
			r.store.infos.remove(id);
			r.store.likes.remove(id);
			r.store.comments.values().removeIf(c -> id.equals(c.optString("sid")));
			r.store.favorites.removeIf(f -> id.equals(f.optString("favid")));
			return null;
		});
		s.on("infos", "likeinfo", r -> {
			String uid = r.uid();
			JSONObject info = info(r.store, r.in.getString("infoid"));
			if (!r.store.likes(info.getString("_id")).add(uid))
				throw fail(-151, "liked already");
			r.store.feed(info.optString("uid"), uid, "likens", info.getString("_id"), "info", info.optString("title"));
			r.store.award(uid, 1, 1, r.reply);
			return r.store.likes(info.getString("_id")).size();
		});
		s.on("infos", "getlikeinfolist", r -> {
			JSONArray likes = new JSONArray();
			JSONObject users = new JSONObject();
			for (String uid : Store.page(r.store.likes(info(r.store, r.in.getString("infoid")).getString("_id")), r.in)) {
				likes.put(new JSONObject().put("uid", uid));
				users.put(uid, r.store.userJson(uid));
			}
			return new JSONObject().put("likeinfolist", likes).put("userinfolist", users);
		});
		s.on("comments", "delcomment", r -> {
			JSONObject c = ApiServer.found(r.store.comments.get(r.in.getString("cid")), -120, "no such comment");
			JSONObject info = r.store.infos.get(c.optString("sid"));
			if (!r.uid().equals(c.optString("auid")) && (info == null || !r.uid().equals(info.optString("uid"))))
				throw fail(-1, "not your comment");
			r.store.comments.remove(c.getString("_id"));
			return null;
		});
		s.on("favorite", "getfavoriteuserlist", r -> {
			Set<String> uids = new LinkedHashSet<String>();
			for (JSONObject fav : r.store.favorites)
				if (fav.optString("favid").equals(r.in.getString("favid")))
					uids.add(fav.optString("uid"));
			return UserActions.users(r, new ArrayList<String>(uids));
		});
	}

	/** The stored info, or the refusal (-120) that the client shows for a deleted one. */
	static JSONObject info(Store store, String infoid) {
		return ApiServer.found(store.infos.get(infoid), -120, "no such info");
	}

	/** Adds data.userinfolist {uid: user} and data.commentlist {cid: comment} for the items' authors and comments. */
	static JSONObject sides(Store store, Collection<JSONObject> items, JSONObject data) throws JSONException {
		JSONObject users = new JSONObject(), comments = new JSONObject();
		Set<String> uids = new HashSet<String>();
		for (JSONObject item : items) {
			uids.add(item.optString("uid"));
			JSONArray cmtids = item.optJSONArray("cmtids");
			for (int i = 0; cmtids != null && i < cmtids.length(); i++) {
				JSONObject c = store.comments.get(cmtids.getJSONObject(i).optString("$id"));
				comments.put(c.getString("_id"), c);
				uids.add(c.optString("auid"));
			}
		}
		for (String uid : uids)
			if (store.users.containsKey(uid))
				users.put(uid, store.userJson(uid));
		return data.put("userinfolist", users).put("commentlist", comments);
	}

	/** The uids a search asks for: one uid, or a JSON array of them; null for any. */
	private static Set<String> uids(Object uid) {
		if (uid == null)
			return null;
		return uid instanceof JSONArray ? new HashSet<String>(strings((JSONArray) uid))
				: Collections.singleton(uid.toString());
	}

	static List<String> strings(JSONArray array) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; array != null && i < array.length(); i++)
			out.add(array.optString(i));
		return out;
	}
}
