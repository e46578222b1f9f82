/*
 * When the file opener's progress dialog is dismissed, sets the listener of its current download
 * task to null.
 */
package com.seldarel.android.widget;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
	
	final FileOpener helper;
	
	DismissListener(FileOpener helper) {
		this.helper = helper;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.helper.currentTask.setListener(null);
	}

}
