package com.dorlevo.hshare.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.HttpHelper;
import com.lanvaza.sdk.SdkTestState;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.api.InterestRequest;
import com.lanvaza.sdk.fragment.message.FragmentCallback;
import com.lanvaza.sdk.fragment.message.FragmentMessage;
import com.lanvaza.sdk.social.QqManager;
import com.lanvaza.sdk.social.SinaWeiboManager;
import com.lanvaza.sdk.social.TencentBinding;
import com.lanvaza.sdk.ui.SdkPage;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import stubserver.Store;

/**
 * LoginActivity as the app starts it, against the stand-in server, with each task run to its end
 * before the next step (tasks run in place; the main looper is idled after each step).
 */
public final class LoginHost {
	/**
	 * Counter shared by unique() and phone() for the whole JVM, so two calls within the same
	 * nanosecond still get different values.
	 */
	private static int seq;

	private LoginHost() {
	}

	/**
	 * A fresh process of the app (no session, no social sign-in) past its start (its first request has
	 * loaded the server's config and set up the social sign-ins), and LoginActivity open on its login page.
	 */
	public static LoginActivity open() throws Exception {
		SdkTestState.start();
		HttpHelper.requestJson("m=system&a=getconfig", "");
		// Social sign-ins and interests left by an earlier test in this JVM are cleared so that
		// each test starts signed out of all of them.
		SinaWeiboManager.getInstance().clear();
		TencentBinding.getInstance().clear();
		QqManager.getInstance().clear();
		InterestRequest.getInstance().clear();
		// AsyncTasks run on the calling thread, so a task's result is in place once the step that
		// started it returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Runs what setup() posted to the main looper, so the login page is showing when open()
		// returns.
		idle();
		return activity;
	}

	/** Logs in (as the app does) as a new user named after the prefix, whose password is secret1; returns its record. */
	public static JSONObject logIn(String prefix) throws Exception {
		String account = unique(prefix) + "@x.org";
		// The username comes from a separate unique() call on the upper-cased prefix, so it never
		// equals the account's local part.
		JSONObject user = store().addUser(account, "secret1").put("username", unique(prefix.toUpperCase()));
		UserSession.login(account, "secret1");
		return user;
	}

	public static Store store() {
		return ApiServer.store();
	}

	/** A name no other test uses in this JVM (the stand-in's data lives as long as it). */
	public static String unique(String prefix) {
		return prefix + System.nanoTime() % 100000 + (++seq);
	}

	/** A mobile number no other test uses in this JVM. */
	public static String phone() {
		return "13" + String.format("%09d", (System.nanoTime() / 1000 + ++seq) % 1000000000L);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Shows the page in the activity as a page opened from another one is shown. */
	public static SdkPage show(LoginActivity activity, SdkPage page) {
		activity.handleMsg(new FragmentMessage(page.init(activity), FragmentCallback.FROM_RIGHT));
		idle();
		return page;
	}

	/** The page on top. */
	public static SdkPage top(LoginActivity activity) {
		// Idles first so that pending fragment transactions are committed before the lookup by the
		// "top" tag.
		idle();
		return (SdkPage) activity.getSupportFragmentManager().findFragmentByTag("top");
	}

	public static View view(LoginActivity activity, int id) {
		return top(activity).findViewById(id);
	}

	public static void type(LoginActivity activity, int id, String text) {
		((TextView) view(activity, id)).setText(text);
	}

	public static String text(LoginActivity activity, int id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	public static void click(LoginActivity activity, int id) {
		view(activity, id).performClick();
		idle();
	}

	/** Taps a view of the latest dialog. */
	public static void clickInDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle();
	}

	/** Taps OK on the latest alert dialog: a confirmation, or the Weibo stand-in's sign-in as the given account. */
	public static void confirmAlert(String weiboAccount) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A null account means a plain confirmation. Otherwise the dialog's view is the account
		// field and is filled before OK is tapped.
		if (weiboAccount != null)
			((EditText) shadowOf(dialog).getView()).setText(weiboAccount);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The texts of the latest toast and of the latest toast-like dialog (ToastDialog). */
	public static String shown() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View label = dialog == null ? null : dialog.findViewById(R.id.lblToast);
		// The result has the form "toast|label", and the label part is empty when there is no
		// dialog or it has no lblToast. Tests check it with contains(), so either part can match.
		return ShadowToast.getTextOfLatestToast() + "|" + (label == null ? "" : ((TextView) label).getText());
	}
}
