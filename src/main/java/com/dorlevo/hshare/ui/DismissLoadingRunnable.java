/*
 * Runnable that dismisses the loading dialog owned by a PreloadTask, posted after preloading ends.
 */
package com.dorlevo.hshare.ui;

class DismissLoadingRunnable implements Runnable {

	final PreloadTask task;

	DismissLoadingRunnable(PreloadTask preloadTask) {
		this.task = preloadTask;
	}

	@Override
	public void run() {
		task.dialog.dismiss();
	}

}
