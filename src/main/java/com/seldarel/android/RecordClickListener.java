/*
 * Forwards a tap to an autofocus request on the activity held by the camera surface callback it is
 * built with.
 */
package com.seldarel.android;

import android.view.View;

class RecordClickListener implements View.OnClickListener {
    final CameraSurfaceCallback callback;
    RecordClickListener(CameraSurfaceCallback callback) {
        this.callback = callback;
    }

	@Override
	public void onClick(View v) {
		callback.activity.autoFocus();
	}
}
