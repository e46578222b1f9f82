/*
 * Checks that an SdkPage loads a network image from the ApiServer store into an ImageView, keeps
 * it in the page's drawable cache, and that CacheManager reports a nonzero size until clearAll()
 * empties it.
 */
package com.lanvaza.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.lanvaza.cache.CacheManager;
import com.lanvaza.sdk.SdkTestState;
import com.lanvaza.sdk.ui.SdkPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	@Test
	public void aPageLoadsANetworkImageIntoAnImageViewAndKeepsItInTheCache() throws Exception {
		SdkTestState.start();
		String url = ApiServer.store().putImage("probe.png", 48, 24, 0x336699);
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		SdkPage page = new SdkPage();
		// Pending transactions are run right away so the page is attached to the activity before
		// loadImage uses it.
		activity.getSupportFragmentManager().beginTransaction().add(page, "page").commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		ImageView view = new ImageView(activity);

		page.loadImage(view, url, android.R.drawable.ic_menu_gallery);
		// Polls up to 500 times at 10 ms, about five seconds. Each pass idles the main looper so a
		// result posted to it reaches the view.
		for (int i = 0; i < 500 && !isLoaded(view.getDrawable()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(isLoaded(view.getDrawable()));
		assertTrue(page.getCacheDrawable(url) != null);

		CacheManager cache = CacheManager.getInstance(activity);
		assertTrue(cache.getCacheSize() > 0);
		// clearAll() must bring the reported cache size back to 0.
		cache.clearAll();
		assertEquals(0, cache.getCacheSize());
	}

	/**
	 * Only a bitmap of exactly 48 by 24, the size stored above, counts as loaded. Any other
	 * drawable or size does not count.
	 */
	private static boolean isLoaded(Drawable drawable) {
		if (!(drawable instanceof BitmapDrawable))
			return false;
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		return bitmap.getWidth() == 48 && bitmap.getHeight() == 24;
	}
}
