/*
 * Checks UploadTask and TransferTaskManager against ApiServer. The first upload of a file sends
 * its bytes. A second upload of the same file creates a new entry without another transfer. A
 * submitted transfer is gone after clearAll and is restored when the same user logs in again.
 */
package com.lanvaza.sdk.disk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvaza.sdk.SdkSetup;
import com.lanvaza.sdk.SdkTestState;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.api.TransferTaskManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class UploadTaskTest {

	@Test
	public void aFileTravelsToTheServerOnceAndAgainOnlyByItsHash() throws Exception {
		SdkTestState.start();
		Store store = ApiServer.store();
		store.addUser("uploader@x.org", "pw");
		UserSession.login("uploader@x.org", "pw");
		byte[] bytes = new byte[100 * 1024];
		// The fixed seed 7 gives the same 100 KiB of content on every run.
		new Random(7).nextBytes(bytes);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		}

		UploadTask upload = new UploadTask("", "HShare", file);
		upload.run();
		assertTrue(upload.isFinished());
		assertArrayEquals(bytes, store.fileData.get(upload.getNsid()));
		// The stored title is the file name without its extension, so clip.mp4 becomes clip.
		assertEquals("clip", store.files.get(upload.getNsid()).getString("title"));

		int transfers = store.uploads.size();
		UploadTask again = new UploadTask("", "HShare", file);
		again.run();
		assertTrue(again.isFinished());
		// The second upload gets its own nsid, yet store.uploads does not grow, so the bytes were
		// not sent again.
		assertFalse(upload.getNsid().equals(again.getNsid()));
		assertEquals(transfers, store.uploads.size());
	}

	@Test
	public void anUnfinishedTransferIsListedAgainAfterLogoutAndLogin() throws Exception {
		SdkTestState.start();
		ApiServer.store().addUser("returner@x.org", "pw");
		UserSession.login("returner@x.org", "pw");
		TransferTaskManager transfers = TransferTaskManager.getInstance();
		transfers.clear();
		transfers.submit(UploadTask.fromJson(new JSONObject().put("localpath", "/sdcard/DCIM/clip.mp4")
				.put("pid", "").put("foldernm", "HShare")));

		// After clearAll, restoreState finds no tasks; once the same user logs in again, it
		// restores the one submitted task with its path.
		SdkSetup.clearAll();
		transfers.restoreState();
		assertEquals(0, transfers.size());
		UserSession.login("returner@x.org", "pw");
		transfers.restoreState();
		assertEquals(1, transfers.size());
		assertEquals("/sdcard/DCIM/clip.mp4", ((TransferTask) transfers.get(0)).getPath());
	}
}
