/*
 * Runnable that dismisses its QualityDialog; the dialog posts it 300 ms after a choice.
 */
package com.seldarel.android;

class DismissTask implements Runnable {
	final QualityDialog dialog;

	DismissTask(QualityDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.dismiss();
	}
};
