/*
 * Drives the camera through the preview surface's lifecycle for the capture activity it is given.
 * The camera is opened when the surface is created, configured and started once the surface
 * reports its size, and stopped and released when the surface goes away, so surfaceChanged relies
 * on surfaceCreated having already set the capture's camera. Configuration picks the supported
 * preview size whose width is nearest 320 and the frame rate nearest 30, and writes both into
 * fields of the capture. It then hooks accelerometer and tap listeners that request autofocus, and
 * marks the capture as previewing.
 */
package com.seldarel.android;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.List;

//相机画面回调
class PreviewCallback implements SurfaceHolder.Callback {
    final VideoCapture2 capture;
    PreviewCallback(VideoCapture2 capture) {
        this.capture = capture;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            this.capture.camera.setPreviewDisplay(holder);
            Camera.Parameters params = this.capture.camera.getParameters();
            List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
            if (previewSizes != null && !previewSizes.isEmpty()) {
                this.capture.previewWidth = previewSizes.get(0).width;
                this.capture.previewHeight = previewSizes.get(0).height;
                // Example: sizes of width 640, 352 and 176 give differences of 320, 32 and 144, so
                // 352 wins; on a tie the earlier entry stays because the comparison is strict.
                int diff = Math.abs(previewSizes.get(0).width - 320);
                for (int i = 1, count = previewSizes.size(); i < count; i++) {
                    Camera.Size size = previewSizes.get(i);
                    if (Math.abs(size.width - 320) < diff) {
                        this.capture.previewWidth = size.width;
                        this.capture.previewHeight = size.height;
                        diff = Math.abs(size.width - 320);
                    }
                }
            }
            params.setPreviewSize(this.capture.previewWidth, this.capture.previewHeight);
            this.capture.camera.setParameters(params);
            List<Integer> rates = params.getSupportedPreviewFrameRates();
            if (rates != null && !rates.isEmpty()) {
                // The chosen rate is only stored on the capture; it is not set on the camera
                // parameters here, and ties keep the earlier rate.
                this.capture.frameRate = rates.get(0);
                for (int i = 1, count = rates.size(); i < count; i++) {
                    int rate = rates.get(i);
                    if (Math.abs(rate - 30) < Math.abs(this.capture.frameRate - 30)) {
                        this.capture.frameRate = rate;
                    }
                }
            }
            this.capture.camera.startPreview();

            SensorManager sensorMgr = (SensorManager) this.capture.getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // Without an accelerometer no shake-driven autofocus is registered, but tapping the
            // preview still triggers it.
            if (null != sensor) sensorMgr.registerListener(this.capture.sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            this.capture.surfaceView.setOnClickListener(new PreviewClickListener(this));

            // Any exception above skips this line, so the state keeps its previous value when
            // setup fails.
            this.capture.state = CaptureMode.PREVIEW;
        } catch (Exception e) {
            Log.e("VIDEO_CAPTRUE", e.toString());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.capture.camera = Camera.open();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            // The null check lets a repeated destroy call pass quietly, and clearing the field
            // lets the next surfaceCreated open a fresh camera.
            if (this.capture.camera != null) {
                this.capture.camera.stopPreview();
                this.capture.camera.release();
                this.capture.camera = null;
            }
        }catch (Exception e){}
    }
}
