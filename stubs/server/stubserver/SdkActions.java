// Stand-in for the app's API server: the actions of the SDK's lists (comments, favourites, notifications, interests, contact matching) and the upload transfer.
package stubserver;

import static stubserver.ApiServer.fail;
import static stubserver.Store.put;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class SdkActions {

	/** The interests a user can pick (users/getinterestlist). */
	private static final String[] INTERESTS = { "Music", "Films", "Travel", "Food", "Sports", "Games", "Reading", "Photography" };

	static void register(ApiServer s) {
		s.on("comments", "getcommentlist", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject c : r.store.comments.values())
				if (c.optString("sid").equals(r.in.getString("sid")))
					found.add(0, c);
			List<JSONObject> page = Store.page(found, r.in);
			JSONObject users = new JSONObject();
			for (JSONObject c : page)
				users.put(c.optString("auid"), r.store.userJson(c.optString("auid")));
			return new JSONObject().put("commentlist", new JSONArray(page)).put("userinfolist", users);
		});
		// A comment on an info, or with cid a reply to one of its comments (runm: whom it answers).
		s.on("comments", "addcomment", r -> {
			String uid = r.uid();
			JSONObject info = InfoActions.info(r.store, r.in.getString("sid"));
			String answered = "";
			if (r.in.has("cid")) {
				JSONObject c = ApiServer.found(r.store.comments.get(r.in.getString("cid")), -120, "no such comment");
				answered = r.store.users.get(c.optString("auid")).optString("username");
			}
			JSONObject c = new JSONObject().put("_id", r.store.newId()).put("sid", info.getString("_id"))
					.put("stype", r.in.optString("stype", "info")).put("auid", uid).put("comment", r.in.getString("comment"))
					.put("ct", Store.now()).put("read", 0).put("runm", answered);
			r.store.comments.put(c.getString("_id"), c);
			r.store.feed(info.optString("uid"), uid, "comment", info.getString("_id"), "info", info.optString("title"));
			r.store.award(uid, 1, 2, r.reply);
			return c;
		});
		s.on("favorite", "addfavorite", r -> {
			String uid = r.uid(), id = r.in.getString("favid");
			JSONObject info = InfoActions.info(r.store, id);
			for (JSONObject fav : r.store.favorites)
				if (uid.equals(fav.optString("uid")) && id.equals(fav.optString("favid")))
					throw fail(-141, "favourite already");
			r.store.favorites.add(new JSONObject().put("_id", r.store.newId()).put("uid", uid).put("favid", id)
					.put("idtype", r.in.optString("idtype", "info")).put("ct", Store.now()));
			r.store.feed(info.optString("uid"), uid, "favorite", id, "info", info.optString("title"));
			return null;
		});
		// A user's favourites, the latest first, with the infos they point to (infoid); deleted infos are left out of infolist.
		s.on("favorite", "getfavoritelist", r -> {
			String uid = r.in.has("uid") ? r.in.getString("uid") : r.uid();
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject fav : r.store.favorites)
				if (uid.equals(fav.optString("uid")))
					found.add(0, Store.copy(fav).put("infoid", fav.optString("favid")));
			List<JSONObject> page = Store.page(found, r.in), infos = new ArrayList<JSONObject>();
			JSONObject infolist = new JSONObject();
			for (JSONObject fav : page)
				if (r.store.infos.containsKey(fav.getString("infoid"))) {
					JSONObject info = r.store.infoJson(fav.getString("infoid"));
					infolist.put(info.getString("_id"), info);
					infos.add(info);
				}
			return InfoActions.sides(r.store, infos, new JSONObject().put("favoritelist", new JSONArray(page))
					.put("infolist", infolist));
		});
		// The caller's notifications, the latest first; type "all" or one kind (note, likens, favorite, comment, vote).
		s.on("messages", "getfeedlist", r -> {
			String uid = r.uid(), type = r.in.optString("type", "all");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject f : r.store.feeds)
				if (uid.equals(f.optString("touid")) && (type.equals("all") || type.equals(f.optString("type"))))
					found.add(0, f);
			List<JSONObject> page = Store.page(found, r.in);
			JSONObject users = new JSONObject();
			for (JSONObject f : page)
				if (r.store.users.containsKey(f.optString("uid")))
					users.put(f.optString("uid"), r.store.userJson(f.optString("uid")));
			return new JSONObject().put("feedlist", new JSONArray(page)).put("userinfolist", users);
		});
		s.on("users", "getinterestlist", r -> {
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (int i = 0; i < INTERESTS.length; i++)
				all.add(new JSONObject().put("interestid", String.valueOf(i + 1)).put("name", INTERESTS[i]));
			return new JSONArray(Store.page(all, r.in));
		});
		// The feature codes of the caller's address book replace the ones uploaded before.
		s.on("sns", "uploadcontacts", r -> {
			Set<String> codes = new HashSet<String>(InfoActions.strings(r.in.getJSONArray("codes")));
			r.store.contacts.put(r.uid(), codes);
			return codes.size();
		});
		// The other users whose mobile is in the caller's uploaded address book, with the code that matched.
		s.on("sns", "getcontactlist", r -> {
			String me = r.uid();
			Set<String> codes = r.store.contacts.get(me);
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject u : r.store.users.values()) {
				String mobile = u.optString("mobile");
				if (codes != null && !mobile.isEmpty() && !me.equals(u.getString("uid")) && codes.contains(SnsActions.code(mobile)))
					found.add(new JSONObject().put("uid", u.getString("uid")).put("username", u.optString("username"))
							.put("avatar", u.optString("avatar")).put("code", SnsActions.code(mobile)));
			}
			return new JSONArray(Store.page(found, r.in));
		});
		new Transfer(s.getStore()).start();
	}

	/**
	 * The upload transfer that getuploadurl points at (127.0.0.1, store.transferPort). Per connection:
	 * the client sends "SESSION <sessionId>\n"; each reply is one JSON line {"result":n,"value":v}.
	 * Replies: whether the session is known (1, else -4), then the bytes already held for this file
	 * (an earlier, broken transfer of the same user and hash); the client sends the rest and closes its
	 * side; the last reply is {"result":1,"value":nsid} once all getuploadurl's size arrived, else
	 * {"result":-2} and the bytes are kept for a resume.
	 */
	private static class Transfer extends Thread {
		private final Store store;
		private final ServerSocket socket;
		private final Map<String, ByteArrayOutputStream> held = new HashMap<String, ByteArrayOutputStream>();

		Transfer(Store store) {
			this.store = store;
			try {
				socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			store.transferPort = socket.getLocalPort();
			setDaemon(true);
		}

		@Override
		public void run() {
			while (true) {
				try {
					final Socket client = socket.accept();
					Thread t = new Thread(() -> serve(client));
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
					return;
				}
			}
		}

		private void serve(Socket client) {
			try (Socket c = client) {
				InputStream in = c.getInputStream();
				OutputStream out = c.getOutputStream();
				String sessionId = readLine(in).replaceFirst("^SESSION ", "");
				JSONObject upload;
				ByteArrayOutputStream data;
				synchronized (store) {
					upload = store.uploads.get(sessionId);
					data = upload == null ? null : held.computeIfAbsent(upload.optString("uid") + "/"
							+ upload.optString("fid"), key -> new ByteArrayOutputStream());
				}
				if (data == null) {
					reply(out, -4, null);
					return;
				}
				reply(out, 1, null);
				reply(out, 1, data.size());
				long size = upload.optLong("size");
				byte[] buf = new byte[8192];
				for (int n; data.size() < size && (n = in.read(buf)) > 0;)
					data.write(buf, 0, n);
				if (data.size() < size) {
					reply(out, -2, null);
					return;
				}
				String nsid;
				synchronized (store) {
					held.values().remove(data);
					nsid = store.completeUpload(store.uploads.remove(sessionId), data.toByteArray());
				}
				reply(out, 1, nsid);
			} catch (Exception e) {
				// the client went away: the bytes received so far stay held
			}
		}

		private static String readLine(InputStream in) throws IOException {
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != '\n';) {
				if (b < 0)
					throw new IOException("closed");
				line.write(b);
			}
			return new String(line.toByteArray(), StandardCharsets.UTF_8);
		}

		private static void reply(OutputStream out, int result, Object value) throws IOException {
			JSONObject line = put(new JSONObject(), "result", result);
			if (value != null)
				put(line, "value", value);
			out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
		}
	}
}
