/*
 * Hides the GIF view of the image viewer when the dialog closes, reaching it through the image
 * load listener.
 */
package com.seldarel.android.widget;

import android.content.DialogInterface;
import android.view.View;

/**
 * Stops the GIF animation when the viewer closes.
 */
class ViewerDismissListener implements DialogInterface.OnDismissListener {

	final ImageLoadListener listener;

	ViewerDismissListener(ImageLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Follows listener.viewer, so the load listener must already hold its viewer by the time
		// the dialog is dismissed.
		this.listener.viewer.gifView.setVisibility(View.GONE);
	}

}
