/*
 * Drives the two capture screens, VideoCapture and VideoCapture2, under Robolectric. The tests
 * cover the quality choice, record start and stop, the returned file, camera release when the
 * activity is recreated, and failure paths. open() marks external storage as mounted and builds
 * the activity. It then calls surfaceCreated and surfaceChanged on each registered surface
 * callback itself, so the preview is up before a test clicks anything. Each test passes its own
 * temporary folder as savepath.
 */
package com.seldarel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoCaptureTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Opens a capture screen and brings its preview up, as the surface's callbacks do on a device. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Storage is marked mounted before the activity is built, so the screen sees it from
        // creation on.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        SurfaceView preview = (SurfaceView) activity.findViewById(ViewIds.preview);
        SurfaceHolder holder = preview.getHolder();
        // Every registered callback gets both calls in the order a surface goes through them:
        // created first, then changed to 640 by 480.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBX_8888, 640, 480);
        }
        return activity;
    }

    private Intent intent() {
        // savepath points at the per-test temporary folder, which starts empty, so the result file
        // or its absence can be checked there.
        return new Intent().putExtra("savepath", dir.getRoot().getAbsolutePath()).putExtra("maxtimelong", 60000);
    }

    @Test
    public void choosingAQualityMovesTheCheckAndIsSaved() {
        VideoCapture capture = open(VideoCapture.class, intent());
        // The saved quality starts at 400000. The normal button, rb_def2, carries the check
        // drawable at index 2 of getCompoundDrawables, which is the right-hand drawable.
        assertEquals(400000, QualityDialog.getSavedQuality(capture));
        capture.findViewById(ViewIds.def).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof QualityDialog);
        Button high = (Button) dialog.findViewById(ViewIds.rb_def1);
        Button normal = (Button) dialog.findViewById(ViewIds.rb_def2);
        assertNotNull(normal.getCompoundDrawables()[2]);
        assertNull(high.getCompoundDrawables()[2]);

        high.performClick();
        // Clicking high saves 600000 and moves the check.
        assertEquals(600000, QualityDialog.getSavedQuality(capture));
        assertNotNull(high.getCompoundDrawables()[2]);
        assertNull(normal.getCompoundDrawables()[2]);
        // The dialog closes after a delay, so the looper is advanced 300 ms before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theSecondScreenRecordsAndReturnsTheFile() {
        VideoCapture2 capture = open(VideoCapture2.class, intent());
        // state moves from PREVIEW to RECORDING on the first record click. The second click moves
        // it to STOP and finishes the screen with RESULT_OK.
        assertEquals(CaptureMode.PREVIEW, capture.state);
        capture.findViewById(ViewIds.record).performClick();
        assertEquals(CaptureMode.RECORDING, capture.state);
        capture.findViewById(ViewIds.record).performClick();

        assertEquals(CaptureMode.STOP, capture.state);
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        File file = new File(shadowOf(capture).getResultIntent().getStringExtra("filename"));
        assertEquals(dir.getRoot(), file.getParentFile());
        // The name must be video-, a group of 8 digits, a dash, a group of 6 digits, then .mp4.
        assertTrue(file.getName().matches("video-\\d{8}-\\d{6}\\.mp4"));
        assertTrue(file.exists());
    }

    @Test
    public void destroyedWhileRecordingStopsThenFreesTheCamera() {
        VideoCapture first = open(VideoCapture.class, intent());
        first.findViewById(ViewIds.record).performClick();
        // The camera reference is taken before recreate, since recreate replaces the activity;
        // idling then lets the old screen's teardown release that camera.
        Camera camera = first.camera;
        first.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(camera).isReleased());
        VideoCapture2 second = open(VideoCapture2.class, intent());
        second.findViewById(ViewIds.record).performClick();
        camera = second.camera;
        second.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void aRecordPressWithTheCameraGoneStaysInPreview() {
        // On both screens every callback first gets surfaceDestroyed, and then a record press must
        // not finish the activity.
        for (Activity capture : new Activity[] { open(VideoCapture.class, intent()), open(VideoCapture2.class, intent()) }) {
            SurfaceView preview = (SurfaceView) capture.findViewById(ViewIds.preview);
            for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
                callback.surfaceDestroyed(preview.getHolder());
            capture.findViewById(ViewIds.record).performClick();
            assertFalse(capture.isFinishing());
        }
    }

    /** A recorder whose stop fails, as a device's does when a recording is stopped right after it starts. */
    @Implements(MediaRecorder.class)
    public static class StopFails extends ShadowMediaRecorder {
        @Implementation
        protected void stop() {
            throw new RuntimeException("stop failed");
        }
    }

    @Test
    @Config(shadows = StopFails.class)
    public void aFailedStopReturnsNoFile() {
        VideoCapture2 capture = open(VideoCapture2.class, intent());
        capture.findViewById(ViewIds.record).performClick();
        capture.findViewById(ViewIds.record).performClick();
        // With stop throwing, the screen returns RESULT_CANCELED and leaves no file in savepath.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
        assertEquals(0, dir.getRoot().list().length);
    }
}
