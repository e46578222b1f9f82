/*
 * Receives the cropped bitmap that the image picker produces after a successful crop.
 */
package com.seldarel.android.widget;

import android.graphics.Bitmap;

public interface ImageCallback {
	public void onImageReady(Bitmap bitmap);
}
