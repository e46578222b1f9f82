/*
 * Ties a VideoCapture activity's camera to its preview surface. The camera is opened when the
 * surface is created, configured and started when it changes, and stopped and released when it is
 * destroyed. Each change picks the supported preview size whose width is nearest 320 and the frame
 * rate nearest 30, and stores them in VideoCapture's static fields. It then registers the
 * activity's accelerometer listener, sets a RecordClickListener on the surface and moves the
 * activity to PREVIEW.
 */
package com.seldarel.android;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.List;

class CameraSurfaceCallback implements SurfaceHolder.Callback {
	final VideoCapture activity;

	CameraSurfaceCallback(VideoCapture activity) {
		this.activity = activity;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Any exception, such as a null camera from surfaceCreated, is only logged, and the
		// activity's state keeps its previous value.
		try {

			activity.camera.setPreviewDisplay(holder);

			Camera.Parameters params = activity.camera.getParameters();
			List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
			if (previewSizes != null && !previewSizes.isEmpty()) {
				VideoCapture.previewWidth = previewSizes.get(0).width;
				VideoCapture.previewHeight = previewSizes.get(0).height;
				// The width nearest 320 wins, and a tie keeps the earlier entry: widths 640, 352
				// and 176 give deltas 320, 32 and 144, so 352 is chosen.
				int delta = Math.abs(previewSizes.get(0).width - 320);
				for (int i = 1; i < previewSizes.size(); i += 1) {
					if (Math.abs(previewSizes.get(i).width - 320) < delta) {
						VideoCapture.previewWidth = previewSizes.get(i).width;
						VideoCapture.previewHeight = previewSizes.get(i).height;
						delta = Math.abs(previewSizes.get(i).width - 320);
					}
				}
			}

			params.setPreviewSize(VideoCapture.previewWidth,
					VideoCapture.previewHeight);
			activity.camera.setParameters(params);

			// get frame rates
			List<Integer> rates = params.getSupportedPreviewFrameRates();
			if (rates != null && !rates.isEmpty()) {
				VideoCapture.frameRate = rates.get(0);
				for (int i = 1; i < rates.size(); i += 1) {
					// The same strict nearest rule applies: rates 15, 24 and 30 are 15, 6 and 0
					// away from 30, so 30 is kept.
					if (Math.abs(rates.get(i) - 30) < Math
							.abs(VideoCapture.frameRate - 30)) {
						VideoCapture.frameRate = rates.get(i);
					}
				}
			}

			activity.camera.startPreview();

			SensorManager sensorManager = (SensorManager) activity
					.getSystemService(Context.SENSOR_SERVICE);
			Sensor accelerometer = sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (accelerometer != null) {
				sensorManager.registerListener(activity.sensorListener,
						accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
			}
			activity.surfaceView.setOnClickListener(new RecordClickListener(
					this));
			activity.state = CaptureState.PREVIEW;

		} catch (Exception ex) {
			Log.e("VIDEO_CAPTRUE", ex.toString());
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		// Camera.open() returns the first back-facing camera, or null when there is none.
		activity.camera = Camera.open();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		// The null check lets this run after stopRecorder or releaseCamera has already nulled the
		// camera; errors are swallowed.
		try {
			if (activity.camera != null) {
				activity.camera.stopPreview();
				activity.camera.release();
				activity.camera = null;
			}
		} catch (Exception ex) {
		}
	}
}
