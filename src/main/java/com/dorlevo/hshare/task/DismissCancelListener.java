/*
 * Cancels the owning task, interrupting it if it is running, whenever its progress dialog is
 * dismissed; errors from cancel are ignored.
 */
package com.dorlevo.hshare.task;

import android.content.DialogInterface;

class DismissCancelListener implements DialogInterface.OnDismissListener {
	final ProgressTask task;

	DismissCancelListener(ProgressTask task) {
		this.task = task;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		try {
			this.task.cancel(true);
		} catch (Exception e) {
		}
	}
}
