/*
 * Updates a mm:ss label and a progress bar for the recording capture on each countdown tick,
 * counting from the capture's maximum duration.
 */
package com.seldarel.android;

import android.os.CountDownTimer;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DecimalFormat;

class RecordCountdownTimer extends CountDownTimer {
    private final TextView timeView;
    final VideoCapture capture;
    RecordCountdownTimer(VideoCapture capture, long millisInFuture, long countDownInterval, TextView timeView) {
        super(millisInFuture, countDownInterval);
        this.capture = capture;
        this.timeView = timeView;
    }

    @Override
    public void onFinish() {
        timeView.setText("00:00");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long elapse = ((capture.maxDuration - millisUntilFinished) / 1000);
        long minutes = elapse / 60;
        // Adds one second before computing the percent and the seconds, so the display leads by a
        // second: with maxDuration 60000 and 45500 ms left, elapse is 14, the bar shows 25 and the
        // label reads 00:15.
        float percent = (((elapse + 1) * 1000) / (float) capture.maxDuration) * 100;
        ((ProgressBar) capture.findViewById(R.id.progressBar)).setProgress((int) percent);
        long seconds = elapse;
        if (minutes > 0)
            seconds -= (minutes * 60);

        DecimalFormat df = new DecimalFormat("00");
        this.timeView.setText(df.format(minutes) + ":" + df.format(seconds + 1));
    }
}
