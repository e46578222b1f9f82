/*
 * Handles the stop confirmation dialog: the positive button stops an active recording, passing
 * true, and closes the capture activity, while any button dismisses the dialog.
 */
package com.seldarel.android;

import android.content.DialogInterface;

class StopDialogHandler implements DialogInterface.OnClickListener {
    final VideoCapture2 capture;
    StopDialogHandler(VideoCapture2 capture) {
        this.capture = capture;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (this.capture.state == CaptureMode.RECORDING) {
                this.capture.stopRecorder(true);
            }
            this.capture.finish();
        }
        dialog.dismiss();
    }
}
