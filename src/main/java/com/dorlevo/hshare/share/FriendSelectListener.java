/*
 * Callback through which FriendSelectPage hands back the chosen friends when the user confirms.
 */
package com.dorlevo.hshare.share;

import java.util.List;

public interface FriendSelectListener {
	void onSelected(List selectedFriends);
}
