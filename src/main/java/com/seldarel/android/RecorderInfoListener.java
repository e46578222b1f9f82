/*
 * Listens for media recorder info events and ends recording on the capture once the maximum
 * duration or maximum file size limit is hit, ignoring all other codes.
 */
package com.seldarel.android;

import android.media.MediaRecorder;

class RecorderInfoListener implements MediaRecorder.OnInfoListener {
    final VideoCapture capture;
    RecorderInfoListener(VideoCapture capture) {
        this.capture = capture;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        switch (what) {
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED :
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED :
                capture.stopRecording();
                break;
        }
    }
}
