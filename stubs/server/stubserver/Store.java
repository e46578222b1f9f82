// Stand-in for the app's API server: the in-memory state that the stand-in's actions share.
package stubserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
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
			"tencent", "qq", "firstpassword", "lastday", "logindays", "exp", "disksize");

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
	/** Search categories (qsearchinfo cateid) that hold every post: 126 a user's or friends' posts, 127 the square, 128 event works. Other categories hold the infos whose cateid names them. */
	public final Set<String> openCategories = new HashSet<String>(java.util.Arrays.asList("126", "127", "128"));
	/** infoid -> info: _id, uid, title, brief, content, pic{1,3,4}, picwh, sst, ft, hasfile, nsids[], eventid, cateid, vts */
	public final Map<String, JSONObject> infos = new LinkedHashMap<String, JSONObject>();
	/** cid -> comment: _id, sid (target id), stype ("info"), auid (author), comment, ct, read, runm */
	public final Map<String, JSONObject> comments = new LinkedHashMap<String, JSONObject>();
	/** infoid -> uids who liked it */
	public final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
	/** favourites: _id, uid, favid (target id), idtype, ct */
	public final List<JSONObject> favorites = new ArrayList<JSONObject>();
	/** private letters: _id, type (1 text), msg, suid, sunm, tuid, tunm, read, readtype, ct, [msgid], [acme "kind|extra"] */
	public final List<JSONObject> messages = new ArrayList<JSONObject>();
	/** notifications: _id, touid (whose), uid (who acted), type (note/likens/favorite/comment/vote), ct, title, content, read, nsid (target), idtype */
	public final List<JSONObject> feeds = new ArrayList<JSONObject>();
	/** eventid -> event: eventid, title, poster, pcposter, ments, starttime, endtime (s), detail, reward, wlurl, eventtype, votelimit */
	public final Map<String, JSONObject> events = new LinkedHashMap<String, JSONObject>();
	/** votes: uid, id (target), idtype, eventid, ct */
	public final List<JSONObject> votes = new ArrayList<JSONObject>();
	/** id -> category tree entry (gettopcategory): id, pid (parent), type, name, code, url, homelevel, pic, widepic, showtype, uptime, title */
	public final Map<String, JSONObject> categories = new LinkedHashMap<String, JSONObject>();
	/** Sina uid -> the user's Sina friends: id, nick, name, avatar */
	public final Map<String, List<JSONObject>> snsFriends = new HashMap<String, List<JSONObject>>();
	/** uid -> feature codes of the user's uploaded contacts (MD5 of the last 11 digits of each number) */
	public final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
	/** invites sent: {uid, snstype, snsid, snsname, time} */
	public final List<JSONObject> invites = new ArrayList<JSONObject>();
	/** upload sessionId -> the file it will create (see DiskActions) */
	public final Map<String, JSONObject> uploads = new HashMap<String, JSONObject>();
	/** where the upload transfer listens (getuploadurl's port) */
	public int transferPort;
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
			seed();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The data the server starts with: events, the home banners (13), the entertainment blocks (26), help pictures (27). */
	private void seed() throws JSONException {
		long day = 86400, now = now();
		event("Short video contest", now - 7 * day, now + 30 * day, 0x3F7FBF);
		event("Photo contest", now - 60 * day, now - 30 * day, 0xBF7F3F);
		String music = category("26", "Music", 2, 0x7F3FBF), films = category("26", "Films", 1, 0x3FBF7F);
		category(music, "Songs", 0, 0x9F5FDF);
		category(films, "Trailers", 0, 0x5FDF9F);
		category("13", "Square", 0, 0xDF5F5F);
		category("13", "Events", 0, 0x5F5FDF);
		category("27", "Help", 0, 0x7F7F7F);
	}

	private void event(String title, long start, long end, int rgb) throws JSONException {
		String id = newId(), poster = putImage("event" + id + ".png", 320, 160, rgb);
		events.put(id, new JSONObject().put("eventid", id).put("title", title).put("poster", poster)
				.put("pcposter", poster).put("ments", title).put("detail", title).put("reward", "")
				.put("starttime", start).put("endtime", end).put("wlurl", "").put("eventtype", 1).put("votelimit", 3));
	}

	/** A category entry that lists its infos (type 11); returns its id. */
	private String category(String pid, String name, int homeLevel, int rgb) throws JSONException {
		String id = newId(), pic = putImage("category" + id + ".png", 320, 160, rgb);
		categories.put(id, new JSONObject().put("id", id).put("pid", pid).put("type", 11).put("name", name)
				.put("title", name).put("code", "").put("url", "").put("homelevel", homeLevel).put("pic", pic)
				.put("widepic", pic).put("showtype", "").put("uptime", now()));
		return id;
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
		int shares = 0, favs = 0, pms = 0, notes = 0, cmts = 0;
		for (JSONObject info : infos.values())
			shares += uid.equals(info.optString("uid")) ? 1 : 0;
		for (JSONObject fav : favorites)
			favs += uid.equals(fav.optString("uid")) ? 1 : 0;
		for (JSONObject pm : messages)
			pms += uid.equals(pm.optString("tuid")) && pm.optInt("read") == 0 ? 1 : 0;
		for (JSONObject feed : feeds)
			notes += uid.equals(feed.optString("touid")) && feed.optInt("read") == 0 ? 1 : 0;
		for (JSONObject c : comments.values()) {
			JSONObject info = infos.get(c.optString("sid"));
			cmts += info != null && uid.equals(info.optString("uid")) && !uid.equals(c.optString("auid"))
					&& c.optInt("read") == 0 ? 1 : 0;
		}
		put(out, "sharenum", shares);
		put(out, "favoritenum", favs);
		put(out, "newpm", pms);
		put(out, "newfeed", notes);
		put(out, "newcomment", cmts);
		return out;
	}

	/** The logged-in user's own view (the login reply): userJson plus token and the private fields it shows. */
	public synchronized JSONObject sessionJson(String uid, String token) {
		JSONObject u = users.get(uid);
		JSONObject out = userJson(uid);
		put(out, "token", token);
		put(out, "firstpassword", u.optString("firstpassword"));
		put(out, "mobile", u.optString("mobile"));
		long used = 0;
		for (JSONObject f : files.values())
			used += uid.equals(f.optString("uid")) ? f.optLong("fsize") : 0;
		put(out, "disksize", u.optLong("disksize"));
		return put(out, "diskusesize", used);
	}

	// ---------------------------------------------------------------- files, infos, notifications

	/** Stores a file of the user (an image gets its size and picture links); returns its record. */
	public synchronized JSONObject putFile(String uid, String name, byte[] data) {
		String nsid = newId(), url = BASE + "/file/" + nsid;
		int dot = name.lastIndexOf('.');
		JSONObject f = new JSONObject();
		put(f, "_id", nsid);
		put(f, "uid", uid);
		put(f, "nm", name);
		put(f, "title", dot > 0 ? name.substring(0, dot) : name);
		put(f, "ext", dot > 0 ? name.substring(dot + 1).toLowerCase() : "");
		put(f, "fsize", data.length);
		put(f, "fid", md5(data));
		put(f, "sst", now());
		put(f, "isdir", false);
		try {
			java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(data));
			if (image != null) {
				put(f, "width", image.getWidth());
				put(f, "height", image.getHeight());
				put(f, "pic", new JSONObject().put("1", url).put("3", url).put("4", url));
			}
		} catch (Exception e) {
			// not an image
		}
		files.put(nsid, f);
		fileData.put(nsid, data);
		return f;
	}

	/**
	 * Stores an upload's bytes as the file the getuploadurl input describes (uid, fn, pid,
	 * title, nm = folder); returns its nsid. The transfer calls it with uploads.remove(sessionId).
	 */
	public synchronized String completeUpload(JSONObject upload, byte[] data) {
		JSONObject f = putFile(upload.optString("uid"), upload.optString("fn"), data);
		put(f, "pid", upload.optString("pid"));
		put(f, "folder", upload.optString("nm"));
		put(f, "title", upload.optString("title", f.optString("title")));
		return f.optString("_id");
	}

	/** A solid PNG picture stored as a file of nobody; returns its URL (for seeded data). */
	public synchronized String putImage(String name, int width, int height, int rgb) {
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height,
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				image.setRGB(x, y, rgb);
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		try {
			javax.imageio.ImageIO.write(image, "png", png);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return BASE + "/file/" + putFile("", name, png.toByteArray()).optString("_id");
	}

	/** An info as lists show it: the record with its counts and comment ids. */
	public synchronized JSONObject infoJson(String infoid) {
		JSONObject info = copy(infos.get(infoid));
		JSONArray cmtids = commentIds(infoid);
		int favs = 0, vts = 0;
		for (JSONObject fav : favorites)
			favs += infoid.equals(fav.optString("favid")) ? 1 : 0;
		for (JSONObject vote : votes)
			vts += infoid.equals(vote.optString("id")) ? 1 : 0;
		put(info, "cmtids", cmtids);
		put(info, "cts", cmtids.length());
		put(info, "pts", likes(infoid).size());
		put(info, "dts", favs);
		put(info, "votenum", vts);
		JSONObject user = users.get(info.optString("uid"));
		return put(info, "username", user == null ? "" : user.optString("username"));
	}

	/** [{"$id": cid}] of the comments on a target (an info or a file) */
	public synchronized JSONArray commentIds(String targetId) {
		JSONArray cmtids = new JSONArray();
		for (JSONObject c : comments.values())
			if (targetId.equals(c.optString("sid")))
				cmtids.put(put(new JSONObject(), "$id", c.optString("_id")));
		return cmtids;
	}

	/** Adds credit and experience to the user and tells them as addcredit/addexp in the reply object. */
	public synchronized JSONObject award(String uid, int credit, int exp, JSONObject reply) {
		JSONObject u = users.get(uid);
		put(u, "credit", u.optInt("credit") + credit);
		put(u, "exp", u.optInt("exp") + exp);
		put(reply, "addcredit", credit);
		return put(reply, "addexp", exp);
	}

	public synchronized Set<String> likes(String infoid) {
		Set<String> set = likes.get(infoid);
		if (set == null)
			likes.put(infoid, set = new LinkedHashSet<String>());
		return set;
	}

	/** Tells touid that uid did something (type) to a target; nothing when one tells oneself. */
	public synchronized void feed(String touid, String uid, String type, String targetId, String idtype,
			String title) {
		if (touid == null || touid.equals(uid))
			return;
		JSONObject f = new JSONObject();
		put(f, "_id", newId());
		put(f, "touid", touid);
		put(f, "uid", uid);
		put(f, "type", type);
		put(f, "ct", now());
		put(f, "title", title);
		put(f, "content", "");
		put(f, "read", 0);
		put(f, "nsid", targetId);
		put(f, "idtype", idtype);
		feeds.add(f);
	}

	// ---------------------------------------------------------------- helpers

	/** The page of items that paging {skip, rows} asks for. */
	public static <T> List<T> page(Collection<T> items, JSONObject in) {
		List<T> all = new ArrayList<T>(items);
		int skip = Math.min(all.size(), Math.max(0, in.optInt("skip")));
		return all.subList(skip, Math.min(all.size(), skip + Math.max(0, in.optInt("rows", 20))));
	}

	public static JSONObject copy(JSONObject o) {
		try {
			return new JSONObject(o.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** lowercase hex MD5, as the client's FileHasher gives it */
	public static String md5(byte[] data) {
		try {
			return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(data)));
		} catch (java.security.NoSuchAlgorithmException e) {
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
