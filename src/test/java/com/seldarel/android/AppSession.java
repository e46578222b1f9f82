package com.seldarel.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvaza.sdk.SdkTestState;
import com.lanvaza.sdk.UserSession;

import java.util.concurrent.Callable;

import stubserver.ApiServer;

/** The stand-in server, a signed-in user, and waiting for the app's background work. */
public final class AppSession {

    /** Starts the SDK and the server as a new process has them and signs a new user in; returns the uid. */
    public static String login(String account) throws Exception {
        SdkTestState.start();
        // A new id makes the account unique, so calls with the same name each get their own user.
        String unique = account + "-" + ApiServer.store().newId();
        String uid = ApiServer.store().addUser(unique, "pw").getString("uid");
        UserSession.login(unique, "pw");
        return uid;
    }

    /** Runs the main looper until the condition holds (worker threads go on meanwhile). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // A 15 s limit. The looper is idled every round so callbacks posted by worker threads run.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle, so work posted along with the condition's final change runs before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
