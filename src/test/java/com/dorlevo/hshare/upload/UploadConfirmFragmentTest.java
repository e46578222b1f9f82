/*
 * Robolectric tests for the upload confirm screen. open() signs a user in with AppSession,
 * registers a receiver that collects upload-success broadcasts into published, starts
 * UploadActivity with the file and huodong extras, and returns the fragment tagged "top". The
 * tests add attachments through the chooser dialog and activity results, record a clip with
 * VideoCapture, publish posts and check them in the ApiServer store and through SearchInfoRequest,
 * and toggle Weibo sharing. Publishing completes later than the click, so tests wait on published
 * with AppSession.waitUntil, or poll with sleeps, then idle the main looper before asserting.
 */
package com.dorlevo.hshare.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.WebPage;
import com.lanvaza.sdk.SdkConfig;
import com.lanvaza.sdk.api.SearchInfoRequest;
import com.lanvaza.sdk.disk.Event;
import com.lanvaza.sdk.disk.FileItem;
import com.lanvaza.sdk.disk.Info;
import com.lanvaza.sdk.social.SinaWeiboManager;
import com.seldarel.android.AppSession;
import com.seldarel.android.VideoCapture;
import com.seldarel.android.VideoCaptureTest;
import com.seldarel.android.ViewIds;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class UploadConfirmFragmentTest {
    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so file names can
     * repeat across tests.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Set by open(). Tests use it to read results and started intents through its shadow.
     */
    private UploadActivity activity;
    /**
     * The signed-in user's id from open(). postsOf() matches posts in the store against it.
     */
    private String uid;
    /**
     * Filled by the receiver in open(), one entry per upload-success broadcast, in arrival order.
     * Tests count its entries or read the infoid extra.
     */
    private final List<Intent> published = new ArrayList<Intent>();

    /**
     * write(int) keeps only the low 8 bits, so byte i is i mod 256. For size 300 the file holds
     * 0..255 then 0..43. Files of different sizes differ, and the upload test compares stored
     * bytes against them.
     */
    private File file(String name, int size) throws Exception {
        File file = dir.newFile(name);
        FileOutputStream out = new FileOutputStream(file);
        for (int i = 0; i < size; i++)
            out.write(i);
        out.close();
        return file;
    }

    /** Signs a user in and opens the upload screen as its starters do (extras file and huodong). */
    private UploadConfirmFragment open(String account, File file, Event event) throws Exception {
        // The returned uid is kept in the field for postsOf() and the feed query.
        uid = AppSession.login(account);
        // Registered on the application context before the activity starts, so a broadcast sent as
        // soon as publishing ends is still caught.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                published.add(intent);
            }
        }, new IntentFilter("com.dorlevo.upload.UploadSuccess"));
        // Either extra may be null: several tests open the screen with no file or no event.
        Intent intent = new Intent().putExtra("file", file).putExtra("huodong", event);
        activity = Robolectric.buildActivity(UploadActivity.class, intent).setup().get();
        return (UploadConfirmFragment) activity.getSupportFragmentManager().findFragmentByTag("top");
    }

    /**
     * The first file goes in through the intent and the rest through onMediaFilePicked, in
     * argument order. At least one file is required, since files[0] is read.
     */
    private UploadConfirmFragment filled(String account, Event event, File... files) throws Exception {
        UploadConfirmFragment page = open(account, files[0], event);
        for (int i = 1; i < files.length; i++)
            page.onMediaFilePicked(files[i]);
        ((EditText) page.findViewById(R.id.txtTitle)).setText("Two files");
        ((EditText) page.findViewById(R.id.txtBrief)).setText("a picture and a clip");
        return page;
    }

    /**
     * Scans every post in the store and keeps those whose uid string matches. The list is empty
     * when the user has none.
     */
    private List<JSONObject> postsOf(String uid) {
        List<JSONObject> posts = new ArrayList<JSONObject>();
        for (JSONObject info : ApiServer.store().infos.values())
            if (uid.equals(info.optString("uid")))
                posts.add(info);
        return posts;
    }

    /**
     * The position is also passed as the row id. Idling the main looper lets the click's posted
     * work, such as the chooser dialog, run before the caller reads it.
     */
    private void click(GridView grid, int position) {
        grid.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void attachmentsArePickedIntoTheGridAndOneIsRemoved() throws Exception {
        File first = file("first.jpg", 10), second = file("second.jpg", 20);
        UploadConfirmFragment page = open("grid", first, null);
        GridView grid = (GridView) page.findViewById(R.id.gridEmpty);
        // One file gives two grid entries: the file's tile and a trailing tile that opens the
        // chooser, which the next click uses at position 1.
        assertEquals(2, grid.getAdapter().getCount());

        click(grid, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSelFromAlbums).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Delivering the pick result adds the second file, so the grid grows from 2 to 3 entries.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(second)));
        assertEquals(3, grid.getAdapter().getCount());

        // Clicking a file's tile removes it: the count drops back to 2 and the second file moves
        // to index 0.
        click(grid, 0);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(second, page.files.get(0));
    }

    @Test
    public void aRecordedVideoIsHandedIntoTheGrid() throws Exception {
        // With no file the grid holds only the chooser tile, at position 0.
        UploadConfirmFragment page = open("video", null, null);
        GridView grid = (GridView) page.findViewById(R.id.gridEmpty);
        click(grid, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNewVideo).performClick();
        ShadowActivity.IntentForResult start = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VideoCapture.class.getName(), start.intent.getComponent().getClassName());

        VideoCapture capture = VideoCaptureTest.open(VideoCapture.class, start.intent);
        // Two clicks on the record control must end the capture with RESULT_OK and a filename in
        // the result intent.
        capture.findViewById(ViewIds.record).performClick();
        capture.findViewById(ViewIds.record).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        File video = new File(result.getStringExtra("filename"));
        // The clip must be saved directly in the savepath folder the fragment passed to
        // VideoCapture.
        assertEquals(new File(start.intent.getStringExtra("savepath")), video.getParentFile());
        // Writes 64 bytes into the clip so the file has content before the result is handed back.
        FileOutputStream frames = new FileOutputStream(video);
        frames.write(new byte[64]);
        frames.close();

        // Handing VideoCapture's result to the upload activity adds the clip as the first file,
        // next to the chooser tile.
        shadowOf(activity).receiveResult(start.intent, Activity.RESULT_OK, result);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(video, page.files.get(0));
    }

    @Test
    public void aPostWithTwoAttachmentsIsUploadedPublishedAndListed() throws Exception {
        // The first event in the store is passed as the huodong extra.
        JSONObject running = ApiServer.store().events.values().iterator().next();
        Event event = Event.fromJson(running);
        File picture = file("one.jpg", 3000), clip = file("two.mp4", 5000);
        UploadConfirmFragment page = filled("poster", event, picture, clip);
        // With an event extra, the huodong row must be shown with that event's title.
        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutHuodong).getVisibility());
        assertEquals(event.getTitle(), ((TextView) page.findViewById(R.id.lblSelectedHuodong)).getText().toString());

        page.findViewById(R.id.btnConfirm).performClick();
        // Waits for the success broadcast. Publishing must also finish the activity.
        AppSession.waitUntil(() -> !published.isEmpty());
        assertTrue(activity.isFinishing());

        // The query is narrowed to this user and this event, so exactly one post must come back.
        // refresh() and flushPage() are both called before size() is read.
        SearchInfoRequest feed = new SearchInfoRequest(null, true).setUid(uid).setEventId(event.getId());
        feed.refresh();
        feed.flushPage();
        assertEquals(1, feed.size());
        Info info = (Info) feed.get(0);
        assertEquals(published.get(0).getStringExtra("infoid"), info.getId());
        assertEquals("Two files", info.getTitle());
        // The post's file type must be 1 although one of its two attachments is a .jpg.
        assertEquals(1, info.getFileType());
        List files = info.getFiles();
        assertEquals(2, files.size());
        // Each attachment's bytes, looked up in the store by its nsid, must equal the local file,
        // in the order the files were added.
        assertArrayEquals(Files.readAllBytes(picture.toPath()),
                ApiServer.store().fileData.get(((FileItem) files.get(0)).getNsid()));
        assertArrayEquals(Files.readAllBytes(clip.toPath()),
                ApiServer.store().fileData.get(((FileItem) files.get(1)).getNsid()));
    }

    @Test
    public void cancellingTheProgressAfterTheUploadsPublishesOnce() throws Exception {
        UploadConfirmFragment page = filled("canceller", null, file("one.jpg", 3000), file("two.jpg", 4000));
        page.findViewById(R.id.btnConfirm).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Polls for up to 15 seconds until both uploads are recorded in uploadedUrls, so the
        // cancel below comes after the uploads and before or during publishing.
        long end = System.currentTimeMillis() + 15000;
        while (page.uploadedUrls.size() < 2 && System.currentTimeMillis() < end)
            Thread.sleep(10);
        progress.cancel();
        AppSession.waitUntil(() -> !published.isEmpty());
        // The sleep and looper idle give any second publish time to arrive, so the counts below
        // would show it.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling at this point still gives exactly one broadcast and one stored post.
        assertEquals(1, published.size());
        assertEquals(1, postsOf(uid).size());
    }

    @Test
    public void aPostWithoutTextIsRefused() throws Exception {
        // The screen opens with a file but no title or brief.
        UploadConfirmFragment page = open("empty", file("pic.jpg", 10), null);
        page.findViewById(R.id.btnConfirm).performClick();
        // The refusal appears as the text of the latest dialog's lblToast view.
        TextView toast = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.lblToast);
        assertEquals("请为您的发布取一个标题", toast.getText().toString());
        // The sleep and idle let any upload that had started be recorded, so the checks below
        // would see it: no results and no post.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.uploadResults.isEmpty());
        assertTrue(postsOf(uid).isEmpty());
    }

    @Test
    public void theTermsOpenInAWebPage() throws Exception {
        UploadConfirmFragment page = open("terms", null, null);
        page.findViewById(R.id.lblProtocolTips).performClick();
        // Waits because the WebPage may replace the top fragment only after the click's work runs.
        AppSession.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("top") instanceof WebPage);
    }

    @Test
    public void theWeiboSwitchSignsInThenTurnsSharingOffAndOn() throws Exception {
        // Clearing the Weibo manager first makes the status label start with the no_user_login
        // text.
        SinaWeiboManager.getInstance().clear();
        UploadConfirmFragment page = open("sina", null, null);
        TextView status = (TextView) page.findViewById(R.id.lblSinaStatus);
        assertEquals(activity.getString(R.string.no_user_login), status.getText().toString());

        page.findViewById(R.id.iconSina).performClick();
        AlertDialog signIn = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's positive button signs in. The wait ends when the status label reads
        // "weibo", and sharing must then be on.
        signIn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.waitUntil(() -> "weibo".equals(status.getText().toString()));
        assertTrue(page.shareToSina);
        // The label colour while sharing is on, compared below to show that turning sharing off
        // changes it.
        int on = status.getCurrentTextColor();

        // Each further tap on the icon toggles sharing: off, then on again.
        page.findViewById(R.id.iconSina).performClick();
        assertFalse(page.shareToSina);
        assertNotEquals(on, status.getCurrentTextColor());
        page.findViewById(R.id.iconSina).performClick();
        assertTrue(page.shareToSina);

        ((EditText) page.findViewById(R.id.txtTitle)).setText("Shared too");
        ((EditText) page.findViewById(R.id.txtBrief)).setText("to weibo");
        page.findViewById(R.id.btnConfirm).performClick();
        AppSession.waitUntil(() -> !published.isEmpty());
        // The expected link is the configured info URL followed directly by the published infoid.
        String link = SdkConfig.getSinaConfig().getInfoUrl() + published.get(0).getStringExtra("infoid");
        // The brief followed by the link, with no separator, must equal the status value of the
        // last entry in the posts list.
        assertEquals("to weibo" + link, com.c.a.r.posts.get(com.c.a.r.posts.size() - 1).get("status"));
    }
}
