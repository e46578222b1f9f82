package com.seldarel.android.widget;

import android.view.View;

/**
 * A tap on the picture closes the viewer.
 */
class ViewerClickListener implements View.OnClickListener {

	final ImageViewerDialog viewer;

	ViewerClickListener(ImageViewerDialog viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onClick(View v) {
		// Closes the viewer, whichever view was tapped.
		this.viewer.dismiss();
	}

}
