package com.dorlevo.hshare;

import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlevo.hshare.page.RefreshablePage;
import com.dorlevo.hshare.ui.LauncherActivity;
import com.lanvaza.sdk.UserSession;

import stubserver.ApiServer;

/**
 * Runs the app as Android starts it (LauncherActivity) against the stand-in server, for the tests.
 */
public final class AppRun {

	/** A new user whose token the app kept from an earlier login, so that it starts logged in. */
	public static String signedIn(String account) {
		// The user record the store returns holds the uid that tokens are made for.
		String uid = ApiServer.store().addUser(account, "pw").optString("uid");
		RuntimeEnvironment.getApplication().getSharedPreferences(UserSession.TAG, 0).edit()
				.putString("kValidate", token(uid)).commit();
		return uid;
	}

	public static String token(String uid) {
		return ApiServer.store().newToken(uid);
	}

	public static LauncherActivity start() throws Exception {
		return start(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
	}

	/** Starts the launcher with the intent and waits until the loading screen is gone and the home page shows. */
	public static LauncherActivity start(Intent intent) throws Exception {
		// The server must be running before the activity starts loading.
		ApiServer.start();
		// on wifi, so that the start does not log in with the mobile number that the server knows for this device
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// setup runs create, start and resume.
		final LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
		// Waits for the top page first. A null top is not a RefreshablePage, so loaded alone would
		// return before the page exists.
		until(() -> top(launcher) != null);
		loaded(launcher);
		return launcher;
	}

	/** Waits until the page on top has loaded its list. */
	public static void loaded(final FragmentActivity activity) throws Exception {
		// Runs 500 ms first, so a refresh has time to begin; checking at once could pass before
		// isRefreshing turns true.
		run(500);
		until(() -> !(top(activity) instanceof RefreshablePage)
				|| !((RefreshablePage) top(activity)).getPullView().isRefreshing());
	}

	/** Lets the app's background work and its main looper run for about ms milliseconds. */
	public static void run(int ms) throws InterruptedException {
		// Steps of 50 ms, rounded up: ms 120 runs three steps, 150 ms in all.
		for (int t = 0; t < ms; t += 50) {
			// The real sleep lets background threads work, and idleFor then moves the main looper
			// on by the same 50 ms.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Runs the app until the condition holds (at most 15 s); fails otherwise. */
	public static void until(Callable<Boolean> condition) throws Exception {
		// The condition is checked before any waiting, so one that already holds returns at once.
		for (int t = 0; !condition.call(); t += 50) {
			// A limit of about 15 s of waiting, counted in 50 ms steps.
			if (t > 15000) {
				throw new AssertionError("timed out");
			}
			run(50);
		}
	}

	/** The page on top of the activity's pages. */
	public static Fragment top(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentByTag("top");
	}

	/** Whether a visible text view under root shows a text containing text. */
	public static boolean shows(View root, String text) {
		// A hidden view hides its whole subtree, so its children are not searched.
		if (root.getVisibility() != View.VISIBLE) {
			return false;
		}
		// contains, so a partial match counts.
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
			return true;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			if (shows(((ViewGroup) root).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** Calls an action of the stand-in server as the user of token, as the app does; returns the reply's data. */
	public static Object call(String action, String token, String input) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(
				RuntimeEnvironment.getApplication().getString(R.string.server_url) + "?" + action + "&v=" + token)
				.openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("input=" + URLEncoder.encode(input, "UTF-8")).getBytes("UTF-8"));
		try (InputStream in = c.getInputStream()) {
			// Throws JSONException when the reply has no data field.
			return new JSONObject(new String(in.readAllBytes(), "UTF-8")).get("data");
		}
	}
}
