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

    /**
     * Runs once the surface has its size: binds the preview, picks a size and frame rate, starts
     * preview, then arms shake and tap focus.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            this.capture.camera.setPreviewDisplay(holder);
            Camera.Parameters p = this.capture.camera.getParameters();
            List<Camera.Size> ss = p.getSupportedPreviewSizes();
            // Chooses the supported preview size whose width is closest to 320; ties keep the
            // earlier entry. If none are listed, the existing preview size is kept.
            if (ss != null && !ss.isEmpty()) {
                this.capture.previewWidth = ss.get(0).width;
                this.capture.previewHeight = ss.get(0).height;
                int diff = Math.abs(ss.get(0).width - 320);
                for (int i = 1, count = ss.size(); i < count; i++) {
                    Camera.Size s = ss.get(i);
                    if (Math.abs(s.width - 320) < diff) {
                        this.capture.previewWidth = s.width;
                        this.capture.previewHeight = s.height;
                        diff = Math.abs(s.width - 320);
                    }
                }
            }
            p.setPreviewSize(this.capture.previewWidth, this.capture.previewHeight);
            this.capture.camera.setParameters(p);
            List<Integer> ir = p.getSupportedPreviewFrameRates();
            // Chooses the supported frame rate closest to 30; the camera parameters were already
            // applied above, so this only sets capture.frameRate.
            if (ir != null && !ir.isEmpty()) {
                this.capture.frameRate = ir.get(0);
                for (int i = 1, count = ir.size(); i < count; i++) {
                    int fr = ir.get(i);
                    if (Math.abs(fr - 30) < Math.abs(this.capture.frameRate - 30)) {
                        this.capture.frameRate = fr;
                    }
                }
            }
            // Preview starts before the focus listeners are armed, so autofocus is never requested
            // on a stopped camera.
            this.capture.camera.startPreview();

            SensorManager sensorMgr = (SensorManager) this.capture.getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // Devices without an accelerometer simply get no shake focus.
            if (null != sensor) sensorMgr.registerListener(this.capture.sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            this.capture.surfaceView.setOnClickListener(new PreviewClickListener(this));

            this.capture.state = CaptureMode.PREVIEW;
        } catch (Exception e) {
            Log.e("VIDEO_CAPTRUE", e.toString());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the default camera; surfaceChanged relies on this being non-null.
        this.capture.camera = Camera.open();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases the camera and clears the field so a later surface creation opens it fresh;
        // errors while releasing are ignored.
        try {
            if (this.capture.camera != null) {
                this.capture.camera.stopPreview();
                this.capture.camera.release();
                this.capture.camera = null;
            }
        }catch (Exception e){}
    }
}
