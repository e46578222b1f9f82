/*
 * Called by FollowToggleTask after a follow toggle on a PeopleAdapter row succeeds.
 */
package com.dorlevo.hshare.infolist;

import com.lanvaza.sdk.disk.UserInfo;

public interface FollowListener {

	void onFollowChanged(PeopleAdapter adapter,
			UserInfo user);

}
