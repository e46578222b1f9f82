/*
 * Opens a local file by turning it into a file: uri and passing the text after its last dot to
 * ExternalOpener.open as the extension.
 */
package com.lanvaza.sdk.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Opens a downloaded file in another app.
 */
public class FileLauncher extends ExternalOpener {

	public FileLauncher(Context context) {
		super(context);
	}

	public boolean open(File file) {
		String name = file.getName();
		// A name without a dot gives lastIndexOf -1, so the whole name is passed as the extension.
		// "a.tar.gz" passes "gz".
		return open(Uri.fromFile(file).toString(), name.substring(name.lastIndexOf('.') + 1));
	}
}
