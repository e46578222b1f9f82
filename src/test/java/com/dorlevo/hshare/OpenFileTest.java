/*
 * Robolectric tests of how the home page opens remote files and how the video player walks its url
 * list. The first test opens a video, audio, image, PDF and GIF in turn. It checks that each lands
 * in the player activity, the image viewer dialog, or an external viewer registered on the shadow
 * package manager. The second test drives the player's video view callbacks and its volume
 * buttons.
 */
package com.dorlevo.hshare;

import static com.dorlevo.hshare.AppRun.run;
import static com.dorlevo.hshare.AppRun.start;
import static com.dorlevo.hshare.AppRun.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.VideoView;

import com.dorlevo.hshare.page.ContentPage;
import com.dorlevo.hshare.ui.LauncherActivity;
import com.lanvaza.sdk.disk.FileItem;
import com.seldarel.android.widget.ImageViewerDialog;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class OpenFileTest {

	/**
	 * Stores the bytes on the stub server and builds, from the stored record keyed by its _id, the
	 * FileItem the app would receive.
	 */
	private static FileItem file(String name, byte[] data) {
		JSONObject record = ApiServer.store().putFile("", name, data);
		FileItem item = new FileItem(record.optString("_id"));
		item.fillFromJson(record);
		return item;
	}

	private static byte[] png() throws Exception {
		// The server stores an image and returns its url. The text after the last slash keys its
		// bytes in fileData.
		String url = ApiServer.store().putImage("p.png", 8, 8, 0x3366CC);
		return ApiServer.store().fileData.get(url.substring(url.lastIndexOf('/') + 1));
	}

	/** Another app that views the type from the scheme. */
	private static void viewer(String ext, String type, String scheme) throws Exception {
		// Maps the extension to the type, then registers an activity whose filter takes
		// ACTION_VIEW of that type and scheme. The filter is in the default category, which
		// implicit intents resolve against.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping(ext, type);
		ComponentName viewer = new ComponentName("viewer", "viewer." + ext);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW, type);
		filter.addDataScheme(scheme);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
	}

	@Test
	public void eachKindOfFileOpensInItsViewer() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		LauncherActivity launcher = start();
		ContentPage home = (ContentPage) top(launcher);
		FileItem video = file("clip.mp4", new byte[] { 1 });
		// A video goes to PlayViedoActivity with a one-item url list holding its cached download
		// url.
		home.openNetFile(video);
		run(100);
		Intent player = shadowOf(app).getNextStartedActivity();
		assertEquals(PlayViedoActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(Arrays.asList(video.getCachedDownloadUrl()), player.getStringArrayListExtra("urls"));
		// An mp3 is sent to the same player activity.
		home.openNetFile(file("song.mp3", new byte[] { 2 }));
		run(100);
		assertEquals(PlayViedoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// The png gets real image bytes and opens in the in-app viewer dialog, not another
		// activity.
		home.openNetFile(file("photo.png", png()));
		run(100);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ImageViewerDialog);
		// The viewer is registered before the pdf is opened so the view intent resolves. It
		// accepts http, the scheme of the cached download url the intent carries.
		viewer("pdf", "application/pdf", "http");
		FileItem pdf = file("paper.pdf", new byte[] { 3 });
		home.openNetFile(pdf);
		run(100);
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(pdf.getCachedDownloadUrl(), view.getDataString());
		// This viewer accepts only file: uris. The test expects the gif to be handed over as a
		// local .gif file.
		viewer("gif", "image/gif", "file");
		home.openNetFile(file("funny.gif", png()));
		// peek leaves the intent queued, and the wait allows time for the file to be fetched
		// before the intent appears.
		AppRun.until(() -> {
			Intent next = shadowOf(app).peekNextStartedActivity();
			return next != null && next.getDataString().startsWith("file:") && next.getDataString().endsWith(".gif");
		});
	}

	@Test
	public void playerPlaysTheListAndSetsTheVolume() throws Exception {
		start();
		String[] urls = { "http://127.0.0.1:18089/file/a", "http://127.0.0.1:18089/file/b", "http://127.0.0.1:18089/file/c" };
		// The player starts at index 1 of three urls, so it should begin with the second.
		PlayViedoActivity player = Robolectric.buildActivity(PlayViedoActivity.class,
				PlayViedoActivity.createIntent(RuntimeEnvironment.getApplication(), Arrays.asList(urls), 1)).setup().get();
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
		assertEquals(urls[1], video.getVideoPath());
		// Calls the listeners that the activity set on the video view directly. Prepared should
		// hide the progress bar, each completion should move to the next url, and completion of
		// the last should finish the activity.
		video.getOnPreparedListener().onPrepared(null);
		assertEquals(View.GONE, player.findViewById(R.id.progBar).getVisibility());
		video.getOnCompletionListener().onCompletion(null);
		assertEquals(urls[2], video.getVideoPath());
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());
		AudioManager audio = (AudioManager) player.getSystemService(Application.AUDIO_SERVICE);
		// Plus raises the music stream one step, up to its maximum. The two minus presses should
		// then end one step below the starting volume, never below 0.
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		player.findViewById(R.id.btnPlus).performClick();
		assertEquals(Math.min(volume + 1, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)),
				audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		player.findViewById(R.id.btnMinus).performClick();
		player.findViewById(R.id.btnMinus).performClick();
		assertEquals(Math.max(volume - 1, 0), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
