/*
 * Requests autofocus on the capture when the accelerometer shows movement, keeping the last
 * reading and a running sum of change between events.
 */
package com.seldarel.android;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class ShakeDetector implements SensorEventListener {
    final VideoCapture2 capture;
    ShakeDetector(VideoCapture2 capture) {
        this.capture = capture;
        lastX = 0;
        lastY = 0;
        lastZ = 0;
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
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float change = Math.abs(x - lastX) + Math.abs(y - lastY) + Math.abs(z - lastZ);
        shakeAccum += change;
        // Fires on one jump above 2 or on smaller changes summing past 5. For example, changes of
        // 1.5, 1.8 and 2.0 total 5.3 and trigger on the third event, after which the sum restarts
        // from zero.
        if (change > 2.0f || shakeAccum > 5.0f) {
            this.capture.autoFocus();
            shakeAccum = 0.0f;
        }
        lastX = x;
        lastY = y;
        lastZ = z;
    }
}
