// Stand-in for the app's API server: the invites users send (SMS to phone contacts, a Weibo post to a Sina friend).
package stubserver;

import static stubserver.Store.put;

class InviteActions {

	static void register(ApiServer s) {
		// An invite sent through a channel: snstype "link" (snsid: the numbers) or "sina" (snsid: the Sina id).
		s.on("sns", "setinvitelog", r -> {
			r.store.invites.add(put(put(Store.copy(r.in), "uid", r.uid()), "time", Store.now()));
			return null;
		});
	}
}
