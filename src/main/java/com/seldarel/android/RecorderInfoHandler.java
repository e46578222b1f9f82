/*
 * Stops the capture's recording when the media recorder reports that its maximum duration or
 * maximum file size has been reached; other info codes are ignored.
 */
package com.seldarel.android;

import android.media.MediaRecorder;

class RecorderInfoHandler implements MediaRecorder.OnInfoListener {

    final VideoCapture2 capture;

    RecorderInfoHandler(VideoCapture2 owner) {
        this.capture = owner;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        switch (what) {
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
                capture.stopRecording();
                break;
        }
    }
}
