/*
 * Runs CommentTask and DingTask in a launcher started through AppRun, then checks the toast dialog
 * and the ApiServer store. Each test signs a user in and has post create a fresh info under a
 * separate new author. It then starts the launcher, executes the task and waits with until for the
 * task's callback before asserting.
 */
package com.dorlevo.hshare.task;

import static com.dorlevo.hshare.AppRun.call;
import static com.dorlevo.hshare.AppRun.shows;
import static com.dorlevo.hshare.AppRun.signedIn;
import static com.dorlevo.hshare.AppRun.start;
import static com.dorlevo.hshare.AppRun.token;
import static com.dorlevo.hshare.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.ui.LauncherActivity;
import com.lanvaza.sdk.api.CommentRequest;
import com.lanvaza.sdk.disk.Comment;
import com.lanvaza.sdk.disk.Info;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

	/**
	 * newId makes each author name unique across runs. The body is a single-quoted JSON literal,
	 * ft 4 is sent as given, and the returned _id is the id of the new info.
	 */
	private static String post(String title) throws Exception {
		String author = token(ApiServer.store().addUser("stauthor" + ApiServer.store().newId(), "pw").optString("uid"));
		return ((JSONObject) call("m=infos&a=addinfo", author, "{title:'" + title + "',ft:4}")).getString("_id");
	}

	/**
	 * Searches the latest dialog's whole view tree for the text; toast dialogs are read this way
	 * here.
	 */
	private static boolean toasted(String text) {
		return shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	@Test
	public void commentAndReplyReachThePostWithTheirCredit() throws Exception {
		String uid = signedIn("stcommenter");
		String infoId = post("commented");
		LauncherActivity launcher = start();
		// Array slots let the callbacks store results that until then polls.
		final boolean[] done = new boolean[2];
		CommentTask comment = new CommentTask(launcher, CommentRequest.forInfo(infoId), null);
		comment.setCallback((target, ok) -> done[0] = ok);
		comment.execute("first!");
		until(() -> done[0]);
		assertTrue(toasted("评论成功\n获得分享币1个"));
		JSONObject first = null;
		// Keeps the last comment in iteration order whose sid is this info, and first stays null
		// if none matches.
		for (JSONObject c : ApiServer.store().comments.values()) {
			first = infoId.equals(c.optString("sid")) ? c : first;
		}
		assertEquals(uid, first.getString("auid"));
		assertEquals("first!", first.getString("comment"));
		// Passing the stored comment as target makes the second task a reply to it.
		Comment target = Comment.fromJson(first, new JSONObject());
		CommentTask reply = new CommentTask(launcher, CommentRequest.forInfo(infoId), target);
		reply.setCallback((t, ok) -> done[1] = ok);
		reply.execute("me too");
		until(() -> done[1]);
		// Both the comment and the reply end up listed under the info.
		assertEquals(2, ApiServer.store().commentIds(infoId).length());
	}

	@Test
	public void likeCountsOncePerUser() throws Exception {
		String uid = signedIn("stliker");
		String infoId = post("liked");
		LauncherActivity launcher = start();
		final Info[] liked = new Info[1];
		DingTask ding = new DingTask(launcher, new Info(infoId));
		ding.setCallback(info -> liked[0] = info);
		ding.execute();
		until(() -> liked[0] != null);
		assertTrue(toasted("顶成功"));
		assertTrue(ApiServer.store().likes(infoId).contains(uid));
		new DingTask(launcher, new Info(infoId)).execute();
		// A repeated like toasts something other than the success text, so the wait ends once a
		// toast dialog shows different text. After that, the like count must still be one.
		until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lblToast) != null && !toasted("顶成功"));
		assertEquals(1, ApiServer.store().likes(infoId).size());
	}
}
