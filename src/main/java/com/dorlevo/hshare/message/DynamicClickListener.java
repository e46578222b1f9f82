/*
 * Opens the space page of a notification's actor when the avatar on its row is tapped. It stores
 * the row position rather than the notification, reads the item from the adapter at click time,
 * and does nothing for unavailable notifications.
 */
package com.dorlevo.hshare.message;

import android.view.View;

import com.dorlevo.hshare.infolist.SpacePage;
import com.lanvaza.sdk.disk.Notification;

public class DynamicClickListener implements View.OnClickListener {
	final DynamicAdapter adapter;
	private int position;
	
	public DynamicClickListener(DynamicAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The item is read at click time, so the result follows the adapter's contents at that
		// moment, not at bind time.
		Notification notification = (Notification) adapter.getItemAt(position);
		if(!notification.isUnavailable()){
			SpacePage page = new SpacePage().withUser(adapter.page, notification.getUser());
			adapter.page.replaceRootPage(page);
		}
	}

}
