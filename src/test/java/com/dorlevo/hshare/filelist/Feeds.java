package com.dorlevo.hshare.filelist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorlevo.hshare.AddedSortStore;
import com.dorlevo.hshare.R;
import com.dorlevo.hshare.ui.MainActivity;
import com.dorlevo.hshare.yule.YuleFragment;
import com.lanvaza.sdk.api.ItemList;
import com.lanvaza.sdk.SdkTestState;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.fragment.message.FragmentCallback;
import com.lanvaza.sdk.fragment.message.FragmentMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import stubserver.Store;

/**
 * What the feeds tests share: the app started against the stand-in server, its posts, and a look
 * at what the screen shows. Tasks run at once; their results arrive on idle().
 */
public final class Feeds {

	private Feeds() {
	}

	/** The categories the server starts with. */
	private static Set<String> seedBlocks;

	/**
	 * A fresh start of the app's SDK against the stand-in server, whose store the tests of this JVM
	 * share: the blocks earlier tests added are dropped, and users are made unique. Returns the store.
	 */
	public static Store start() throws Exception {
		// AsyncTasks run at once on the calling thread, so no test waits on a background thread.
		// Their results still post to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		SdkTestState.start();
		restart();
		Store store = ApiServer.store();
		// The first call in this JVM captures the server's seed categories. Later calls drop the
		// blocks earlier tests added, since the store is shared.
		if (seedBlocks == null)
			seedBlocks = new HashSet<String>(store.categories.keySet());
		store.categories.keySet().retainAll(seedBlocks);
		return store;
	}

	/** As a new process of the app has them: the entertainment blocks not fetched, no block added. */
	@SuppressWarnings("rawtypes")
	public static void restart() throws Exception {
		// These static lists outlive a single test, so they are emptied in place. The field is
		// opened by reflection because it is not reachable here.
		Field blocks = YuleFragment.class.getDeclaredField("yuleBlocks");
		blocks.setAccessible(true);
		((ItemList) blocks.get(null)).clear();
		Field added = AddedSortStore.class.getDeclaredField("addedSet");
		added.setAccessible(true);
		((Set) added.get(null)).clear();
	}

	/** A new user who is signed in; returns the uid. */
	public static String signIn(String name) throws Exception {
		String uid = user(name);
		// This logs in with the username as the account, relying on addUser giving both the same
		// value.
		UserSession.login(name(uid), "pw");
		return uid;
	}

	/** A new user (account and name: the given name made unique, password "pw"); returns the uid. */
	public static String user(String name) throws Exception {
		Store store = ApiServer.store();
		// Appending a new id keeps accounts unique in the shared store.
		return store.addUser(name + store.newId(), "pw").getString("uid");
	}

	/** The user's name. */
	public static String name(String uid) {
		return ApiServer.store().users.get(uid).optString("username");
	}

	/** A post of the user: file type ft, in category cateid (may be ""); returns its record. */
	public static JSONObject post(String uid, String title, int ft, String cateid) throws Exception {
		Store store = ApiServer.store();
		String id = store.newId();
		// The brief and content derive from the title: "Songs" gives "Songs brief" and "Songs
		// text", which the tests match. hasfile stays 0 until attach.
		JSONObject info = new JSONObject().put("_id", id).put("uid", uid).put("title", title)
				.put("brief", title + " brief").put("content", title + " text").put("sst", Store.now())
				.put("ft", ft).put("cateid", cateid).put("nsids", new JSONArray()).put("hasfile", 0);
		store.infos.put(id, info);
		return info;
	}

	/** Attaches a stored file of the post's author to the post; returns the file's record. */
	public static JSONObject attach(JSONObject info, String name) throws Exception {
		// The file's bytes are its own name in UTF-8.
		JSONObject file = ApiServer.store().putFile(info.getString("uid"), name, name.getBytes("UTF-8"));
		info.getJSONArray("nsids").put(file.getString("_id"));
		info.put("hasfile", 1);
		return file;
	}

	/** A comment by uid on the post; returns its id. */
	public static String comment(JSONObject info, String uid, String text) throws Exception {
		Store store = ApiServer.store();
		String id = store.newId();
		store.comments.put(id, new JSONObject().put("_id", id).put("sid", info.getString("_id")).put("stype", "info")
				.put("auid", uid).put("comment", text).put("ct", Store.now()).put("read", 0).put("runm", ""));
		return id;
	}

	/** An entertainment block (a category that lists its posts) under pid; returns its id. */
	public static String block(String pid, String name, String showType, int homeLevel) throws Exception {
		Store store = ApiServer.store();
		String id = store.newId();
		store.categories.put(id, new JSONObject().put("id", id).put("pid", pid).put("type", 11).put("name", name)
				.put("title", name).put("code", "").put("url", "").put("homelevel", homeLevel).put("pic", "")
				.put("widepic", "").put("showtype", showType).put("uptime", Store.now()));
		return id;
	}

	/** The app's main screen on a tab (3 entertainment, 4 space). */
	public static MainActivity main(int tab) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				MainActivity.createPage(org.robolectric.RuntimeEnvironment.getApplication()).setInitType(tab).build())
				.setup().get();
		// Idling lets the first loads finish. toast() then discards what opening showed, so a
		// later toast() sees only the test's own.
		idle();
		toast();
		return activity;
	}

	/** Shows a page as replaceRootPage does. */
	public static <T extends Fragment> T show(MainActivity activity, T page) {
		activity.handleMsg(new FragmentMessage(page, FragmentCallback.FROM_RIGHT));
		idle();
		return page;
	}

	/** The page on top of the main screen. */
	public static Fragment top(MainActivity activity) {
		// Idling first commits pending fragment transactions before the top is read.
		idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.layoutAppRoot);
	}

	public static void idle() {
		// Each round runs posted work and then advances the clock one second for delayed posts.
		// Chains of more than three rounds are not drained.
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		}
	}

	/** The text of the toast shown since the last call: a page's toast dialog or a plain toast. */
	public static String toast() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog counts as a toast only if it has lblToast. Otherwise the plain toast's
		// text is used, which may be null when none was shown.
		TextView label = dialog == null ? null : (TextView) dialog.findViewById(R.id.lblToast);
		String text = label != null ? label.getText().toString() : ShadowToast.getTextOfLatestToast();
		// Both are reset so the next call sees only newer toasts.
		ShadowDialog.reset();
		ShadowToast.reset();
		return text;
	}

	/** Lays a list out at phone size and returns its rows' texts (all TextViews of each row, joined). */
	public static List<String> rows(AdapterView<?> list) {
		// The list is laid out first so rows are bound at a fixed size.
		layout(list.getRootView());
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(texts(list.getAdapter().getView(i, null, (ViewGroup) list)));
		return rows;
	}

	/** The row view at a position, bound by the list's adapter. */
	public static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, (ViewGroup) list);
	}

	/** All texts shown in a view tree, joined by "|". */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// Hidden subtrees and empty texts are skipped. Each text ends with "|", so one text gives
		// "intro|" and none gives "".
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(((TextView) view).getText()).append('|');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}

	public static void layout(View root) {
		// The screen is a fixed 1080×1920 with EXACTLY specs, so row layout does not depend on the
		// host's display.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
	}
}
