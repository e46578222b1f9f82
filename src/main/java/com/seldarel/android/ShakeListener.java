/*
 * Watches accelerometer events and asks the capture to autofocus when the summed absolute change
 * across the three axes signals movement.
 */
package com.seldarel.android;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class ShakeListener implements SensorEventListener {
    final VideoCapture capture;
    ShakeListener(VideoCapture capture) {
        this.capture = capture;
        lastX = 0.0f;
        lastY = 0.0f;
        lastZ = 0.0f;
        shakeAccum = 0.0f;
    }

    private float lastX;
    private float lastY;
    private float lastZ;
    private float shakeAccum;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public void onSensorChanged(SensorEvent event) {
        float change = Math.abs(event.values[0] - lastX) + Math.abs(event.values[1] - lastY) + Math.abs(event.values[2] - lastZ);
        shakeAccum += change;
        // A single change above 2, or accumulated changes above 5, triggers focus and clears the
        // sum; the stored axes start at zero, so the first event is measured against zero.
        if (change > 2.0f || shakeAccum > 5.0f) {
            capture.autoFocus();
            shakeAccum = 0.0f;
        }
        lastX = event.values[0];
        lastY = event.values[1];
        lastZ = event.values[2];
    }
}
