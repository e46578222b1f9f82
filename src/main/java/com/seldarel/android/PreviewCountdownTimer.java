/*
 * Shows recording progress for the capture as a mm:ss label and a progress bar, updated on each
 * countdown tick from the capture's maximum duration.
 */
package com.seldarel.android;

import android.os.CountDownTimer;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DecimalFormat;

class PreviewCountdownTimer extends CountDownTimer {//计时器
    private final TextView timeView;

    final VideoCapture2 capture;
    PreviewCountdownTimer(VideoCapture2 capture, long millisInFuture, long countDownInterval, TextView timeView) {
        super(millisInFuture, countDownInterval);
        this.capture = capture;
        this.timeView = timeView;
    }

    @Override
    public void onFinish() {
        // Resets the label rather than showing the final elapsed time.
        this.timeView.setText("00:00");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Elapsed whole seconds: with maxDuration 60000 and 45500 ms left, elapse is 14, the bar
        // shows 23 percent and the label reads 00:14.
        long elapse = ((this.capture.maxDuration - millisUntilFinished) / 1000);
        long minutes = elapse / 60;
        float percent = ((elapse * 1000) / (float) this.capture.maxDuration) * 100;
        ((ProgressBar) this.capture.findViewById(R.id.progressBar)).setProgress((int) percent);
        long seconds = elapse;
        if (minutes > 0) seconds -= (minutes * 60);
        DecimalFormat df = new DecimalFormat("00");
        this.timeView.setText(df.format(minutes) + ":" + df.format(seconds));
    }
}
