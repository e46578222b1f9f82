package com.seldarel.android;

import android.view.View;

/**
 * Forwards a tap on the record view to the activity's autofocus, so tapping refocuses the camera.
 */
class RecordClickListener implements View.OnClickListener {
    final CameraSurfaceCallback capture;
    RecordClickListener(CameraSurfaceCallback capture) {
        this.capture = capture;
    }

	@Override
	public void onClick(View v) {
		capture.activity.autoFocus();
	}
}
