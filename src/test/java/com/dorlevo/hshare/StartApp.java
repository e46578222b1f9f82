/*
 * Runs the app from its launcher in Robolectric against ApiServer and lets it settle for about ten
 * seconds. It then prints the visible texts of the launcher window and of each dialog still
 * showing, and writes the launcher window's drawing to target/screen.png. Native graphics mode is
 * what lets draw() produce real pixels for the PNG.
 */
package com.dorlevo.hshare;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlevo.hshare.ui.LauncherActivity;

import stubserver.ApiServer;

/**
 * The start command (README): starts the stand-in server and the app's launcher in its host,
 * prints the texts on the screen and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		ApiServer.start();
		LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// Each of the 100 rounds sleeps 100 ms of real time, so replies from other threads can
		// arrive, then advances the main looper by 100 ms so posted work and timers run. That
		// gives about 10 s of each.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		}
		View screen = activity.getWindow().getDecorView();
		// Width and height come from the laid-out decor view. Both must be above zero, or
		// createBitmap throws.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		System.out.println("[" + activity.getClass().getSimpleName() + "]");
		print(screen);
		screen.draw(canvas);
		// the windows open above it, such as the popup pictures (not drawn)
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("[" + dialog.getClass().getSimpleName() + "]");
				print(dialog.getWindow().getDecorView());
			}
		}
		try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Walks the tree depth first and prints each non-empty TextView text on its own line. A view
	 * that is GONE or INVISIBLE is skipped together with all its children.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
