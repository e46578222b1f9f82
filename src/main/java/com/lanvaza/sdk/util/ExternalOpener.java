package com.lanvaza.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

/**
 * Opens a url in another app that views its type, chosen by the file extension.
 */
public class ExternalOpener {
	protected final Context context;

	public ExternalOpener(Context context) {
		this.context = context;
	}

	/** @return false when no app can view it */
	public boolean open(String url, String ext) {
		return openWithPackage(url, ext, null);
	}

	public boolean openWithPackage(String url, String ext, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// ".PDF" and "pdf" both become "pdf"; an extension that MimeTypeMap does not know leaves
		// the type null.
		String type = ext == null ? null : MimeTypeMap.getSingleton()
				.getMimeTypeFromExtension(ext.replace(".", "").toLowerCase());
		intent.setDataAndType(Uri.parse(url), type == null ? "*/*" : type);
		// Needed when context is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (packageName != null)
			intent.setPackage(packageName);
		// Checked first, because startActivity throws ActivityNotFoundException when nothing
		// matches.
		if (intent.resolveActivity(context.getPackageManager()) == null)
			return false;
		context.startActivity(intent);
		return true;
	}
}
