package com.dorlevo.hshare.friends;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.share.ShareHost;
import com.lanvaza.sdk.HttpHelper;
import com.lanvaza.sdk.SdkSetup;
import com.lanvaza.sdk.SdkTestState;
import com.lanvaza.sdk.UserSession;

import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.ApiServer;

/**
 * The host the friends, events, message and settings pages run in for the tests (the share pages'
 * host), with a user signed in and the views of the page on top at hand.
 */
public class PageHost extends ShareHost {

	/** Starts the server and the SDK, loads the config and, with an account, signs a new user in. */
	public static PageHost open(String account) throws Exception {
		// AsyncTasks run inline on the calling thread, so a click's work is done by the time it
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		SdkTestState.start();
		HttpHelper.requestJson("m=system&a=getconfig", "");
		SdkSetup.clearAll();
		if (account != null)
			signIn(account);
		// With a null account, no one is signed in.
		return Robolectric.buildActivity(PageHost.class).setup().get();
	}

	/** Signs the account in, adding it to the server first when it is new; returns its uid. */
	public static String signIn(String account) throws Exception {
		// Accounts created here all get the password "secret", which the login below uses.
		if (user(account) == null)
			ApiServer.store().addUser(account, "secret");
		UserSession.login(account, "secret");
		return user(account).getString("uid");
	}

	/** The page on top. */
	public Fragment top() {
		// The fragment in layoutAppRoot, or null when there is none. view() and everything built
		// on it then fail.
		return getSupportFragmentManager().findFragmentById(R.id.layoutAppRoot);
	}

	/** The view of the page on top. */
	public View view(int id) {
		return top().getView().findViewById(id);
	}

	/** Clicks a view of the page on top and lets what it starts finish. */
	public void click(int id) {
		view(id).performClick();
		idle();
	}

	public String text(int id) {
		return text(top().getView(), id);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The list (lstEmpty) of the page on top. */
	public ListView list() {
		return (ListView) view(R.id.lstEmpty);
	}

	/** A row of that list, as the list draws it. */
	public View row(int position) {
		// Built fresh with no convertView, so it reflects the adapter's current data and
		// listeners.
		return list().getAdapter().getView(position, null, list());
	}

	public void clickRow(int position) {
		list().performItemClick(null, position, position);
		idle();
	}

	/** Presses a button of the last dialog shown. */
	public static void answer(int button) {
		// Fails if no alert dialog has been shown yet.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	public static JSONObject last(List<JSONObject> records) {
		// Fails on an empty list.
		return records.get(records.size() - 1);
	}

	/** The record of a user of the stand-in server. */
	public static JSONObject user(String account) {
		return ApiServer.store().findUser("account", account);
	}
}
