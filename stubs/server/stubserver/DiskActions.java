// Stand-in for the app's API server: the disk module (files, uploads, space info).
package stubserver;

import static stubserver.ApiServer.fail;
import static stubserver.Store.put;

import org.json.JSONArray;
import org.json.JSONObject;

class DiskActions {

	static void register(ApiServer s) {
		s.on("disk", "getdownurl", r -> Store.BASE + "/file/" + file(r.store, r.in.getString("nsid")).getString("_id"));
		s.on("disk", "getspacestatinfo", r -> ApiServer.found(r.store.userJson(r.in.has("uid") ? r.in.getString("uid")
				: r.uid()), -201, "no such user"));
		// A file whose hash (fid) the server holds is stored at once (result -3); otherwise the
		// reply names an upload session, whose bytes the transfer hands to Store.completeUpload.
		s.on("disk", "getuploadurl", r -> {
			String uid = r.uid();
			if (r.store.sessionJson(uid, "").getLong("diskusesize") + r.in.optLong("size") > r.user().optLong("disksize"))
				throw fail(-124, "no space left");
			JSONObject upload = Store.copy(r.in);
			put(upload, "uid", uid);
			for (JSONObject f : r.store.files.values())
				if (f.optString("fid").equals(r.in.getString("fid")) && r.store.fileData.containsKey(f.getString("_id")))
					return new JSONObject().put("result", -3)
							.put("nsid", r.store.completeUpload(upload, r.store.fileData.get(f.getString("_id"))));
			String sessionId = r.store.newId();
			r.store.uploads.put(sessionId, upload);
			return new JSONObject().put("result", 0).put("sessionId", sessionId).put("serverIP", "127.0.0.1")
					.put("port", r.store.transferPort);
		});
		s.on("disk", "deletefile", r -> {
			String uid = r.uid();
			for (String nsid : r.in.getString("nsids").split(",")) {
				if (!uid.equals(file(r.store, nsid).optString("uid")))
					throw fail(-1, "not your file");
				r.store.files.remove(nsid);
				r.store.fileData.remove(nsid);
				for (JSONObject info : r.store.infos.values()) {
					JSONArray nsids = info.optJSONArray("nsids");
					for (int i = nsids == null ? -1 : nsids.length() - 1; i >= 0; i--)
						if (nsid.equals(nsids.optString(i)))
							nsids.remove(i);
				}
			}
			return null;
		});
	}

	/** The stored file, or the refusal (-120) that the client shows for a deleted one. */
	static JSONObject file(Store store, String nsid) {
		return ApiServer.found(store.files.get(nsid), -120, "no such file");
	}
}
