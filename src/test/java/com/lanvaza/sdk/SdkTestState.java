package com.lanvaza.sdk;

import android.content.Context;

import com.dorlevo.hshare.R;
import com.lanvaza.cache.CacheManager;
import com.lanvaza.image.ImageLoader;

import java.lang.reflect.Field;
import java.util.HashSet;

import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

/**
 * The SDK's static state as a new process of the app has it. Statics outlive a test in the JVM, so
 * a test that talks to the server calls start() first.
 */
public final class SdkTestState {

	private SdkTestState() {
	}

	/**
	 * A process restart: HttpHelper, SdkConfig and UserSession as before SdkSetup.init, the image
	 * loader and cache manager not built yet; stored preferences stay.
	 */
	public static void restart() {
		set(HttpHelper.class, "appContext", null);
		set(HttpHelper.class, "baseUrl", "");
		set(HttpHelper.class, "prefs", null);
		set(HttpHelper.class, "channel", null);
		set(SdkConfig.class, "loaded", false);
		set(UserSession.class, "token", null);
		set(UserSession.class, "currentUser", null);
		set(UserSession.class, "noteUids", new HashSet());
		set(ImageLoader.class, "instance", null);
		set(CacheManager.class, "instance", null);
	}

	/** restart(), the stand-in server up, and the SDK set up as the launcher does: SdkSetup.init(app, server_url). */
	public static Context start() {
		// restart() must run before SdkSetup.init so init starts from cleared statics. Otherwise
		// the session and config left by the previous test in this JVM would be reused.
		restart();
		ApiServer.start();
		Context app = RuntimeEnvironment.getApplication();
		SdkSetup.init(app, app.getString(R.string.server_url));
		return app;
	}

	/**
	 * Writes a private static field by reflection. A renamed or missing field throws
	 * IllegalStateException, so the reset fails loudly instead of leaving old state behind.
	 */
	private static void set(Class<?> owner, String name, Object value) {
		try {
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
