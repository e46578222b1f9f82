/*
 * Cancels the task, with interruption, whenever its progress dialog is dismissed, and ignores any
 * exception from the cancel.
 */
package com.lanvaza.sdk.ui;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
	final LoadingTask task;

	DismissListener(LoadingTask task) {
		this.task = task;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		try {
			task.cancel(true);
		} catch (Exception e) {
		}

	}
}
