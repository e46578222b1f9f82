package com.dorlevo.hshare.friends;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.DirectorActivity;
import com.lanvaza.sdk.HttpHelper;
import com.lanvaza.sdk.SdkSetup;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.fragment.message.FragmentCallback;
import com.lanvaza.sdk.fragment.message.FragmentMessage;
import com.lanvaza.sdk.social.SinaWeiboManager;

import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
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
		SdkSetup.clearAll();
		if (account != null)
			signIn(account);
		return Robolectric.buildActivity(PageHost.class).setup().get();
	}

	/** Signs the account in, adding it to the server first when it is new; returns its uid. */
	public static String signIn(String account) throws Exception {
		if (user(account) == null)
			ApiServer.store().addUser(account, "secret");
		UserSession.login(account, "secret");
		return user(account).getString("uid");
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
		return list().getAdapter().getView(position, null, list());
	}

	public void clickRow(int position) {
		list().performItemClick(null, position, position);
		idle();
	}

	/** Presses a button of the last dialog shown. */
	public static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	/** Types the account into the Weibo stand-in's sign-in dialog and signs it in. */
	public static void signInOnDialog(String account) {
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(account);
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	/** Signs a Weibo account in, as the share pages do. */
	public void signInWeibo(String account) {
		SinaWeiboManager.getInstance().startBinding(this, null);
		signInOnDialog(account);
	}

	public static JSONObject last(List<JSONObject> records) {
		return records.get(records.size() - 1);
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
