/*
 * Callback that receives the file a media picker produced.
 */
package com.lanvaza.sdk.media;

import java.io.File;

public interface MediaPickListener {
	public void onMediaFilePicked(File file);
}
