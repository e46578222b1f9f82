/*
 * Full-screen activity that previews the camera and records MPEG-4 with H.264 video and AAC audio
 * into a timestamped file. The file goes under the intent's savepath or the public Movies folder.
 * CameraSurfaceCallback opens and configures the shared camera field and sets PREVIEW; record
 * clicks then start recording, stop it, or move from STOP back to PREVIEW. Close or back during
 * recording opens a confirmation dialog. The recorder takes its size from the static preview
 * fields and its bit rate from QualityDialog. Stopping releases camera and recorder, tells the
 * media scanner about the file and finishes with RESULT_OK and its path.
 */
package com.seldarel.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.SensorEventListener;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoCapture extends Activity implements View.OnClickListener {

	/**
	 * Stays UNKNOWN until CameraSurfaceCallback sets PREVIEW; record clicks in UNKNOWN do nothing.
	 */
	CaptureState state;
	private View closeButton;
	private View recordButton;
	SurfaceView surfaceView;
	/**
	 * Shared with CameraSurfaceCallback, which opens and releases it; every release in this class
	 * also sets it to null.
	 */
	Camera camera;
	/**
	 * Milliseconds; sets both the recorder's limit and the countdown timer's length.
	 */
	int maxDuration;

	/**
	 * Starts at construction, so autoFocus ignores calls in the first second.
	 */
	private long lastFocusTime = System.currentTimeMillis();

	private MediaRecorder recorder;
	private SurfaceHolder.Callback surfaceCallback = new CameraSurfaceCallback(
			this);

	SensorEventListener sensorListener = new ShakeListener(this);
	private String savePath;
	private File outputFile;

	/**
	 * Names have one-second resolution. If this second's file already exists, createNewFile
	 * returns false and the loop retries until the formatted time changes. An IOException, such as
	 * one from a missing folder, reaches startRecording's catch.
	 */
	private void createOutputFile(String fileExt) throws IOException {
		while (true) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmss",
					Locale.getDefault());
			String filename = "video-" + formatter.format(new Date()) + fileExt;
			outputFile = new File(savePath, filename);
			if (outputFile.createNewFile())
				return;
		}
	}

	/**
	 * Static, so sizes chosen by CameraSurfaceCallback outlive this instance; these defaults hold
	 * only until a surfaceChanged call finds supported sizes or rates.
	 */
	static int frameRate = 15;
	static int previewWidth = 480;
	static int previewHeight = 320;

	// *************************************************************************
	// Stop recording
	// *************************************************************************

	void stopRecorder(boolean cancelRequested) {
		// Does nothing without a recorder. stop throws when no valid data was recorded, so the
		// exception is caught, and the finally still relocks the camera the recorder held,
		// releases it, and releases the recorder. Passing true leaves the activity open in STOP;
		// passing false finishes it with the result.
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				camera.lock();
				camera.stopPreview();
				camera.release();
				camera = null;
				recorder.reset();
				recorder.release();
				recorder = null;
				recordButton.clearAnimation();
			}
			// Runs after stop, so the scanner is told about a finished file.
			scanMediaFile();

			if (timer != null)
				timer.cancel();

			state = CaptureState.STOP;
			if (!cancelRequested)
				returnResult();
		}

	}

	/**
	 * Limits focus requests to one per second: with the last request at 0 ms, a call at 400 ms is
	 * dropped and one at 1200 ms focuses. Failures, including a null camera, are swallowed.
	 */
	final void autoFocus() {
		if (getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
			try {
				if (System.currentTimeMillis() - lastFocusTime > 1000) {
					camera.autoFocus(null);
					lastFocusTime = System.currentTimeMillis();
				}
			} catch (Exception e) {
			}
		}
	}

	final void stopRecording() {
		stopRecorder(false);
	}

	// *****
	// return result
	// *****

	private void returnResult() {
		// The result is always RESULT_OK, so callers must check for the filename extra.
		Intent intent = new Intent();
		if (outputFile != null && outputFile.exists()) {
			Bundle bundle = new Bundle();
			bundle.putString("filename", outputFile.getAbsolutePath());
			intent.putExtras(bundle);
		}
		this.setResult(Activity.RESULT_OK, intent);
		this.finish();
	}

	// *************************************************************************
	// Switch between front and back camera
	// *************************************************************************

	boolean frontCamera = false;

	/**
	 * Looks for the first camera facing the other way: from the back camera (frontCamera false) it
	 * seeks CAMERA_FACING_FRONT, and from the front camera any non-front one. The current camera
	 * is torn down, the new one is opened by index, and surfaceChanged reconfigures it and
	 * restarts the preview. frontCamera flips only after Camera.open(i) succeeds; otherwise the
	 * next matching index is tried.
	 */
	@SuppressLint("NewApi")
	private void switchCamera() {
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if ((frontCamera && cameraInfo.facing != Camera.CameraInfo.CAMERA_FACING_FRONT)
					|| (!frontCamera && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)) {
				try {
					surfaceCallback.surfaceDestroyed(surfaceView.getHolder());
					camera = Camera.open(i);
					surfaceCallback.surfaceChanged(surfaceView.getHolder(),
							PixelFormat.JPEG, surfaceView.getWidth(),
							surfaceView.getHeight());
					frontCamera = !frontCamera;
					break;
				} catch (RuntimeException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	private MediaRecorder.OnInfoListener infoListener = new RecorderInfoListener(this);

	private void showStopDialog() {
		new AlertDialog.Builder(this)
				.setTitle(getApplication().getApplicationInfo().name)
				.setMessage(StringIds.messageText)
				.setNegativeButton(StringIds.negativeLabel, dialogListener)
				.setPositiveButton(StringIds.positiveLabel, dialogListener)
				.create().show();
	}

	DialogInterface.OnClickListener dialogListener = new StopDialogListener(
			this);

	// *************************************************************************
	// Release camera before exiting application
	// *************************************************************************

	private void releaseCamera() {
		// lock first takes the camera back from a recorder that unlocked it; the null check makes
		// repeated calls do nothing.
		try {
			if (camera != null) {
				camera.lock();
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		} catch (Exception ex) {
		}
	}

	// *************************************************************************
	// Start recording
	// *************************************************************************

	public void startRecording() {
		// The calls follow MediaRecorder's required order: unlock and setCamera, then sources,
		// output format and encoders, then size, duration, file and bit rate, and finally prepare
		// and start. On any failure the recorder is reset and released and state is left
		// unchanged, so another record click retries.
		try {
			// 判断SD卡是否存在
			boolean isSDCardExist = Environment.getExternalStorageState()
					.equals(android.os.Environment.MEDIA_MOUNTED);// 判断SD卡是否存在
			if (!isSDCardExist) {
				Toast.makeText(this, "SD卡不可用，请正确安装SD卡后重试!",
						Toast.LENGTH_SHORT).show();
				return;
			}

			camera.unlock();
			recorder = new MediaRecorder();
			recorder.setCamera(camera);
			recorder.setOnInfoListener(infoListener);
			// Step 2: Set sources
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

			// Uses the preview size chosen by CameraSurfaceCallback, for example 352x288 if that
			// size was the one nearest 320 wide.
			recorder.setVideoSize(previewWidth, previewHeight);
			recorder.setMaxDuration(maxDuration);
			createOutputFile(".mp4");
			recorder.setOutputFile(outputFile.getAbsolutePath());
			int bitrate = QualityDialog.getSavedQuality(VideoCapture.this);
			Log.v("VIDEO_CAPTRUE", getPackageName() + ": bitrate " + bitrate);
			recorder.setVideoEncodingBitRate(bitrate);

			recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
			if (timer != null)
				timer.start();
			recorder.prepare();
			recorder.start();

			state = CaptureState.RECORDING;

			View recordView = findViewById(ViewIds.auto_record);

			recordView.setAnimation(AnimationUtils.loadAnimation(this,
					AnimationIds.recordAnimation));

		} catch (Exception ex) {
			Log.e("VIDEO_CAPTRUE", ex.toString());
			if (recorder != null) {
				recorder.reset();
				recorder.release();
				recorder = null;
			}
		}
	}

	protected void scanMediaFile() {
		if (outputFile != null && outputFile.exists()) {
			Uri fileUri = Uri.fromFile(outputFile);
			Intent scanFileIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
			sendBroadcast(scanFileIntent);

			sendStickyBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
							.fromFile(outputFile)));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.close) {
			if (state == CaptureState.RECORDING) {
				showStopDialog();
			} else
				finish();
		} else if (v.getId() == ViewIds.record) {
			switch (state) {
			case PREVIEW:
				startRecording();
				break;
			case RECORDING:
				stopRecording();
				break;
			case STOP:
				state = CaptureState.PREVIEW;
				break;
			default:
				break;
			}
		} else if (v.getId() == ViewIds.def) {
			if (state != CaptureState.RECORDING) {
				new QualityDialog(this).show();
			}
		} else if (v.getId() == ViewIds.overlay) {
			overlayView.setVisibility(View.GONE);
		} else if (v.getId() == ViewIds.camera_switch) {
			switchCamera();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = this.getWindow();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		try {
			Intent intent = this.getIntent();
			Bundle extras = intent.getExtras();
			savePath = extras.getString("savepath");
			// 毫秒 5分钟
			maxDuration = extras.getInt("maxtimelong", 5 * 60 * 100 * 10);
		} catch (Exception e) {
			// 毫秒 5分钟
			maxDuration = 5 * 60 * 100 * 10;
		}
		if (TextUtils.isEmpty(savePath)) {
			// 公共媒体
			savePath = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_MOVIES).getAbsolutePath();

		}

		// A path that is still not a directory after mkdirs finishes the activity.
		File outDir = new File(savePath);

		try {
			if (!outDir.exists()) {
				outDir.mkdirs();
			}
			if (!outDir.isDirectory()) {
				finish();
			}
		} catch (Exception e) {
			Toast.makeText(this, "未检测到SD卡，拍摄程序无法启动！", Toast.LENGTH_SHORT)
					.show();
			finish();
			return;
		}

		setContentView(LayoutIds.activityLayout);
		closeButton = findViewById(ViewIds.close);
		recordButton = findViewById(ViewIds.record);
		closeButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		findViewById(ViewIds.def).setOnClickListener(this);
		state = CaptureState.UNKNOWN;

		surfaceView = (SurfaceView) findViewById(ViewIds.preview);
		// PUSH_BUFFERS is needed for camera preview on early Android versions and is ignored on
		// later ones.
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().addCallback(surfaceCallback);
		TextView timerLabel = (TextView) findViewById(ViewIds.duration_label);

		// Counts down maxDuration in 1000 ms ticks; startRecording starts it and stopRecorder
		// cancels it.
		timer = new RecordCountdownTimer(this, maxDuration, 1 * 1000,
				timerLabel);

		overlayView = findViewById(ViewIds.overlay);
		overlayView.setOnClickListener(this);

		// The API level test runs first, so getNumberOfCameras, which was added after FROYO, is
		// only called where it exists.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO && Camera.getNumberOfCameras() >= 2) {
			findViewById(ViewIds.camera_switch).setOnClickListener(this);
		} else {
			findViewById(ViewIds.camera_switch).setVisibility(View.GONE);
		}
	}

	private CountDownTimer timer;
	private View overlayView;

	@Override
	protected void onDestroy() {

		// Recording is stopped first, since stopRecording relocks and releases the camera.
		if (state == CaptureState.RECORDING)
			this.stopRecording();
		// Covers the non-recording case; after stopRecording the camera is already null and this
		// call does nothing.
		this.releaseCamera();

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while recording is consumed and opens the confirmation dialog; otherwise the camera
		// is released before default key handling.
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (state == CaptureState.RECORDING) {
				showStopDialog();
				result = true;
				break;
			}
			this.releaseCamera();
			// falls through to the default key handling
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.b.b.g.b(getClass().getSimpleName());
		com.b.b.g.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.b.b.g.a(getClass().getSimpleName());
		com.b.b.g.b(this);
	}
}
