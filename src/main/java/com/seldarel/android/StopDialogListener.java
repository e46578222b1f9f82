/*
 * On the positive button of the stop dialog, stops a recording in progress with true and finishes
 * the capture; every click then dismisses the dialog.
 */
package com.seldarel.android;

import android.content.DialogInterface;

class StopDialogListener implements DialogInterface.OnClickListener {
    final VideoCapture capture;
    StopDialogListener(VideoCapture capture) {
        this.capture = capture;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (capture.state == CaptureState.RECORDING) {
                capture.stopRecorder(true);
            }
            capture.finish();
        }
        dialog.dismiss();
    }
}
