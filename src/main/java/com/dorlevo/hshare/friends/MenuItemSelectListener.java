/*
 * Receives the tapped title-menu button; its id is the chosen menu id.
 */
package com.dorlevo.hshare.friends;

import android.view.View;

public interface MenuItemSelectListener {
	public void onItemPicked(View menuItem);
}
