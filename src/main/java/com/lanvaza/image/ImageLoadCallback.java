package com.lanvaza.image;

import android.graphics.drawable.Drawable;

/**
 * Told when an image that ImageLoader fetched in the background is ready; the drawable is null when
 * the fetch failed.
 */
public interface ImageLoadCallback {
	void onImageLoaded(long id, String fileId, Drawable drawable);
}
