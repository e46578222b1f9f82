/*
 * Handles the exit prompt of LoadingDialog: the positive button finishes the activity that owns
 * the loading dialog, and the negative one only closes the prompt.
 */
package com.dorlevo.hshare.ui;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {

	final LoadingDialog loadingDialog;

	ExitConfirmListener(LoadingDialog loading) {
		this.loadingDialog = loading;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			this.loadingDialog.owner.finish();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

}
