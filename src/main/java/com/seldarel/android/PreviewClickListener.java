/*
 * Turns a tap on the camera preview into an autofocus request on the capture reached through the
 * preview callback.
 */
package com.seldarel.android;

import android.view.View;

class PreviewClickListener implements View.OnClickListener {

    final PreviewCallback owner;

    PreviewClickListener(PreviewCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.capture.autoFocus();
    }
}
