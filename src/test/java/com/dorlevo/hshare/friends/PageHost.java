package com.dorlevo.hshare.friends;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.DirectorActivity;
import com.lanvaza.sdk.HttpHelper;
import com.lanvaza.sdk.SdkSetup;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.fragment.message.FragmentCallback;
import com.lanvaza.sdk.fragment.message.FragmentMessage;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/**
 * The activity the friends, events, message and settings pages run in for the tests, over the
 * stand-in server. Tasks run at once when started; their results wait for idle().
 */
public class PageHost extends DirectorActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		root.setId(R.id.layoutAppRoot);
		setContentView(root);
	}

	@Override
	public int getContainerId() {
		return R.id.layoutAppRoot;
	}

	/** Starts the server and the SDK, loads the config and, with an account, signs a new user in. */
	public static PageHost open(String account) throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ApiServer.start();
		Application app = RuntimeEnvironment.getApplication();
		SdkSetup.init(app, app.getString(R.string.server_url));
		HttpHelper.requestJson("m=system&a=getconfig", "");
		UserSession.logout();
		if (account != null) {
			ApiServer.store().addUser(account, "secret");
			UserSession.login(account, "secret");
		}
		return Robolectric.buildActivity(PageHost.class).setup().get();
	}

	/** Shows a page, as the menus do, and lets it load. */
	public <T extends Fragment> T show(T page) {
		handleMsg(new FragmentMessage(page, FragmentCallback.FROM_RIGHT));
		idle();
		return page;
	}

	/** The page on top. */
	public Fragment top() {
		return getSupportFragmentManager().findFragmentById(R.id.layoutAppRoot);
	}

	/** The record of a user of the stand-in server. */
	public static JSONObject user(String account) {
		return ApiServer.store().findUser("account", account);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the last toast: a page's toast dialog or a plain toast, whichever came last. */
	public static String toast() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView label = dialog == null ? null : (TextView) dialog.findViewById(R.id.lblToast);
		return label != null && dialog.isShowing() ? label.getText().toString() : ShadowToast.getTextOfLatestToast();
	}
}
