package com.dorlevo.hshare.share;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.DirectorActivity;
import com.lanvaza.sdk.HttpHelper;
import com.lanvaza.sdk.SdkTestState;
import com.lanvaza.sdk.fragment.message.FragmentCallback;
import com.lanvaza.sdk.fragment.message.FragmentMessage;
import com.lanvaza.sdk.fragment.message.Message;
import com.lanvaza.sdk.social.SinaWeiboManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The host the share pages run in for the tests: a DirectorActivity (which shows the pages and routes
 * activity results to the QQ and Tencent managers) that also records the messages the pages send up.
 */
public class ShareHost extends DirectorActivity {
	/**
	 * Ids of every message that passes through handleMsg, in arrival order; tests look for
	 * SHARE_RESULT_MSG.
	 */
	public final List<Integer> messages = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		// The root carries the id that getContainerId returns, so shown pages have a container.
		root.setId(R.id.layoutAppRoot);
		setContentView(root);
	}

	@Override
	public int getContainerId() {
		return R.id.layoutAppRoot;
	}

	@Override
	public void handleMsg(Message msg) {
		// Recorded before the super call, so a message is logged even if handling it throws.
		messages.add(msg.id);
		super.handleMsg(msg);
	}

	/**
	 * Starts the stand-in server and the SDK as a new process has them, loads the config (which sets the social SDKs
	 * up) and opens the host. Tasks run at once; their results wait for idle().
	 */
	public static ShareHost open() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		SdkTestState.start();
		HttpHelper.requestJson("m=system&a=getconfig", "");
		return Robolectric.buildActivity(ShareHost.class).setup().get();
	}

	/** Shows a page as the share menus do. */
	public <T extends Fragment> T show(T page) {
		// Going through handleMsg means showing a page is also recorded in messages.
		handleMsg(new FragmentMessage(page, FragmentCallback.FROM_RIGHT));
		// Idle lets the fragment transaction commit before the caller uses the page.
		idle();
		return page;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the last toast: a page's toast dialog or a plain toast, whichever came last. */
	public static String toast() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView label = dialog == null ? null : (TextView) dialog.findViewById(R.id.lblToast);
		// A dialog's label counts only while that dialog is showing; otherwise this falls back to
		// the latest plain toast, which may be null.
		return label != null && dialog.isShowing() ? label.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** Signs the named account in on the Weibo sign-in dialog that startBinding opened. */
	public static void signInOnDialog(String account) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The sign-in dialog's custom view is the account field itself.
		EditText field = (EditText) shadowOf(dialog).getView();
		field.setText(account);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idle so the sign-in result is delivered before the caller goes on.
		idle();
	}

	/** Signs a Sina Weibo account in through the manager, as the share pages do. */
	public void signInSina(String account) {
		SinaWeiboManager.getInstance().startBinding(this, null);
		signInOnDialog(account);
	}
}
