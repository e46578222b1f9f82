/*
 * Tests image handling in the widget package. ImagePickerFragment picks a picture from the albums,
 * crops it and hands it back. VideoOpener and FileOpener open stored files: a PNG shows in
 * ImageViewerDialog, and a GIF is downloaded and handed to another app through ACTION_VIEW. Stored
 * files come from stored(), which starts a fresh session with AppSession.login and puts the bytes
 * into the ApiServer store. Downloads finish on worker threads, so these tests wait with
 * AppSession.waitUntil before reading the dialog or the started activity.
 */
package com.seldarel.android.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.VideoOpener;
import com.lanvaza.sdk.SdkConfig;
import com.lanvaza.sdk.disk.FileItem;
import com.seldarel.android.AppSession;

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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ImageWidgetsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Encodes a bitmap of the given size as PNG at quality 100; its pixels are left as created, so
     * only the bytes and size matter.
     */
    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void aPickedPictureIsCroppedSquareAndHandedBack() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File picture = dir.newFile("picked.png");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(png(40, 30));
        out.close();
        final Bitmap[] ready = new Bitmap[1];
        ImagePickerFragment picker = new ImagePickerFragment();
        // The callback stores the final bitmap so its size can be checked after the crop reply.
        picker.setCallback(bitmap -> ready[0] = bitmap);
        picker.showIn(host.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();

        // Choosing albums starts an ACTION_PICK for result. Replying with the file's Uri leads the
        // fragment to start a crop of that Uri.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSelFromAlbums).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ShadowActivity.IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(picture), crop.intent.getData());
        // The crop asks for a 1:1 aspect ratio and an output width equal to
        // SdkConfig.getAvatarWidth().
        assertEquals(1, crop.intent.getIntExtra("aspectX", 0));
        assertEquals(1, crop.intent.getIntExtra("aspectY", 0));
        assertEquals(SdkConfig.getAvatarWidth(), crop.intent.getIntExtra("outputX", -1));
        Bitmap square = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        // The crop reply carries its bitmap in the data extra. The 30 by 30 bitmap must reach the
        // callback at that size, and the fragment must then be gone from the manager.
        shadowOf(host).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", square));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(30, ready[0].getWidth());
        assertEquals(30, ready[0].getHeight());
        assertNull(host.getSupportFragmentManager().findFragmentByTag(ImagePickerFragment.TAG));
    }

    /**
     * Each call runs AppSession.login, which restarts the SDK state and signs in a new account
     * made unique with a new id. It then stores the bytes under that uid and fills a FileItem from
     * the returned record.
     */
    private static FileItem stored(String account, String name, byte[] data) throws Exception {
        String uid = AppSession.login(account);
        JSONObject record = ApiServer.store().putFile(uid, name, data);
        FileItem item = new FileItem(record.getString("_id"));
        item.fillFromJson(record);
        return item;
    }

    @Test
    public void aPictureOpensInTheViewer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FileItem item = stored("viewer", "photo.png", png(64, 48));
        new VideoOpener(activity).openFile(item);
        // Waits for both the viewer dialog and its loaded drawable; once the drawable is set, the
        // progress bar must be GONE.
        AppSession.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ImageViewerDialog
                && ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.imageView)).getDrawable() != null);
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, viewer.findViewById(R.id.progBar).getVisibility());
    }

    @Test
    public void aGifIsDownloadedThenOpenedInAnotherApp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        byte[] gif = "GIF89a-test-bytes".getBytes("UTF-8");
        FileItem item = stored("opener", "moving.gif", gif);
        Application app = RuntimeEnvironment.getApplication();
        ComponentName viewerApp = new ComponentName("org.example.viewer", "org.example.viewer.View");
        // Registers an activity that accepts ACTION_VIEW of image/gif over file URIs in the
        // default category, so the opener has an app to hand the GIF to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewerApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType("image/gif");
        filter.addDataScheme("file");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewerApp, filter);

        // a partial file from an earlier try: the stand-in server ignores the range and sends the whole file
        File part = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "lanvaza/" + item.getFileId() + ".gif");
        // The leftover file is named by file id with the .gif extension under lanvaza in
        // Downloads. The viewed file must equal the full GIF bytes, so the download did not simply
        // append to the six bytes already there.
        part.getParentFile().mkdirs();
        Files.write(part.toPath(), "GIF89a".getBytes("UTF-8"));
        new VideoOpener(activity).openFile(item);
        AppSession.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertArrayEquals(gif, Files.readAllBytes(new File(view.getData().getPath()).toPath()));
        // By the time the other app is started, the download dialog is closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        byte[] other = "GIF89a-other-bytes".getBytes("UTF-8");
        // This stored() call signs in a further new account. One FileOpener then opens both files
        // in turn, and the second view must carry the second file's bytes, not the first's.
        FileItem second = stored("opener", "other.gif", other);
        FileOpener opener = new FileOpener(activity);
        opener.openFile(item);
        AppSession.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Taking the first open's intent off the queue makes the next wait see only the second
        // open.
        shadowOf(app).getNextStartedActivity();
        opener.openFile(second);
        AppSession.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        view = shadowOf(app).getNextStartedActivity();
        assertArrayEquals(other, Files.readAllBytes(new File(view.getData().getPath()).toPath()));
    }
}
