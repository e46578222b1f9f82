/*
 * Full-screen activity that records MPEG-4 with H.264 video and AAC audio from the camera into a
 * timestamped file, then returns the file's path to its caller. The save folder comes from the
 * intent's savepath extra, else the public Movies folder when external storage is mounted, else
 * the data directory. PreviewCallback is registered on the preview surface. Record clicks start
 * recording from PREVIEW and stop it from RECORDING, and close or back during recording asks for
 * confirmation. Stopping releases camera and recorder, notifies the media scanner and finishes
 * with RESULT_OK and the filename, or RESULT_CANCELED when no file is left.
 */
package com.seldarel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.SensorEventListener;
import android.media.MediaRecorder;
import android.net.Uri;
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

public class VideoCapture2 extends Activity implements View.OnClickListener {

	/**
	 * Set to UNKNOWN in onCreate; within this class only a record click in STOP sets PREVIEW, and
	 * recording starts only from PREVIEW.
	 */
	CaptureMode state;
	private View closeButton;
	private View recordButton;
	SurfaceView surfaceView;
	/**
	 * Never opened in this class; stopRecorder and releaseCamera release it and set it to null.
	 */
	Camera camera;
	int maxDuration;

	private MediaRecorder recorder;
	private SurfaceHolder.Callback surfaceCallback = new PreviewCallback(this);
	SensorEventListener sensorListener = new ShakeDetector(this);
	private String savePath;
	private File outputFile;

	/**
	 * Names have one-second resolution, so when this second's file exists, createNewFile returns
	 * false and the loop spins until the formatted time changes. An IOException goes to
	 * startRecording's catch.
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
	 * previewWidth and previewHeight become the recorder's video size; nothing in this class
	 * assigns them.
	 */
	static int frameRate = 15;
	static int previewWidth = 480;
	static int previewHeight = 320;

	// *************************************************************************
	// Stop recording
	// *************************************************************************

	void stopRecorder(boolean cancelRequested) {
		// Does nothing without a recorder. Whether or not stop succeeds, the finally relocks the
		// camera the recorder held, releases it, and releases the recorder. Passing true leaves
		// the activity open in STOP; passing false finishes it with the result.
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (Exception ex) {
				ex.printStackTrace();
				// A failed stop leaves no usable video: the file is deleted, so no file is returned.
				outputFile.delete();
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
			scanMediaFile();

			if (timer != null)
				timer.cancel();

			state = CaptureMode.STOP;
			if (!cancelRequested)
				returnResult();
		}

	}

	private long lastFocusTime = System.currentTimeMillis();

	/**
	 * Sends at most one focus request per second, timed from construction or the last request; any
	 * failure, a null camera included, is swallowed.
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
		Intent intent = new Intent();
		// The filename extra is added only when the file exists; without it RESULT_CANCELED is sent.
		if (outputFile != null && outputFile.exists()) {
			Bundle bundle = new Bundle();
			bundle.putString("filename", outputFile.getAbsolutePath());
			intent.putExtras(bundle);
		}
		this.setResult(intent.hasExtra("filename") ? Activity.RESULT_OK
				: Activity.RESULT_CANCELED, intent);
		this.finish();
	}

	private MediaRecorder.OnInfoListener infoListener = new RecorderInfoHandler(this);

	private void showStopDialog() {
		new AlertDialog.Builder(this)
				.setTitle(getApplication().getApplicationInfo().name)
				.setMessage(StringIds.messageText)
				.setNegativeButton(StringIds.negativeLabel, dialogListener)
				.setPositiveButton(StringIds.positiveLabel, dialogListener)
				.create().show();
	}

	DialogInterface.OnClickListener dialogListener = new StopDialogHandler(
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
		// Setup follows MediaRecorder's required order: unlock and setCamera, then sources, format
		// and encoders, then size, duration, file and bit rate, and finally prepare and start. On
		// failure the recorder is reset and released and state stays as it was.
		try {
			// 判断SD卡是否存在
			boolean isSDCardExist = Environment.getExternalStorageState()
					.equals(android.os.Environment.MEDIA_MOUNTED);// 判断SD卡是否存在
			// Returning here, before unlock, leaves the camera with the preview.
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

			recorder.setVideoSize(previewWidth, previewHeight);
			recorder.setMaxDuration(maxDuration);
			createOutputFile(".mp4");
			recorder.setOutputFile(outputFile.getAbsolutePath());
			// 400000 unless another value was saved through QualityDialog.
			int bitrate = QualityDialog.getSavedQuality(VideoCapture2.this);
			Log.v("VIDEO_CAPTRUE", getPackageName() + ": bitrate " + bitrate);
			recorder.setVideoEncodingBitRate(bitrate);

			recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
			if (timer != null)
				timer.start();
			recorder.prepare();
			recorder.start();

			state = CaptureMode.RECORDING;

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
		// Does nothing when the file is gone, for example after a failed stop deleted it.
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

	/**
	 * The quality dialog opens only outside recording, since the bit rate is read when recording
	 * starts; record clicks in other states do nothing.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.close) {
			if (state == CaptureMode.RECORDING) {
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
				state = CaptureMode.PREVIEW;
				break;
			default:
				break;
			}
		} else if (v.getId() == ViewIds.def) {
			if (state != CaptureMode.RECORDING) {
				new QualityDialog(this).show();
			}
		} else if (v.getId() == ViewIds.overlay) {
			overlayView.setVisibility(View.GONE);
		}
	}

	/**
	 * Missing extras throw into the catch, which gives the 300000 ms default and leaves savePath
	 * null for the storage fallback.
	 */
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
			maxDuration = extras.getInt("maxtimelong", 5 * 60 * 1000);// 毫秒 5分钟
		} catch (Exception e) {
			maxDuration = 5 * 60 * 1000;// 毫秒 5分钟
		}
		if (TextUtils.isEmpty(savePath)) {
			// 公共媒体
			boolean isSDCardExist = Environment.getExternalStorageState()
					.equals(android.os.Environment.MEDIA_MOUNTED);// 判断SD卡是否存在
			if (isSDCardExist) {
				savePath = Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_MOVIES).getAbsolutePath();
			} else {
				// 没有SD卡，使用内存
				savePath = Environment.getDataDirectory().getAbsolutePath();
			}

		}

		File outDir = new File(savePath);

		try {
			if (!outDir.exists()) {
				outDir.mkdirs();
			}
			// A path that is still not a directory after mkdirs finishes the activity.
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
		state = CaptureMode.UNKNOWN;

		surfaceView = (SurfaceView) findViewById(ViewIds.preview);
		// PUSH_BUFFERS is needed for camera preview on early Android versions and is ignored on
		// later ones.
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().addCallback(surfaceCallback);
		TextView timerLabel = (TextView) findViewById(ViewIds.duration_label);

		// Counts down maxDuration in 1000 ms ticks; startRecording starts it and stopRecorder
		// cancels it.
		timer = new PreviewCountdownTimer(this, maxDuration, 1 * 1000,
				timerLabel);

		overlayView = findViewById(ViewIds.overlay);
		overlayView.setOnClickListener(this);
	}

	private CountDownTimer timer;
	private View overlayView;

	@Override
	protected void onDestroy() {

		// Recording is stopped first, since stopRecording relocks and releases the camera.
		if (state == CaptureMode.RECORDING)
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
			if (state == CaptureMode.RECORDING) {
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
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
